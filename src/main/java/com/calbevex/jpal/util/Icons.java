/*
 * Loads the application's toolbar, menu and palette pictures once, when the class is first
 * initialised, and exposes each one as a shared static Swing Icon. Each entry pairs an Image with
 * an ImageIcon built from it. The Image is fetched through the default AWT Toolkit from a
 * classpath resource under com/calbevex/jpal/icon. Static initialisers run in textual order, so tk
 * must already be set before the first image field is evaluated. Callers read the public fields
 * directly; IMAGE_IMG and SUBREPORT_IMG are also public as raw Image objects.
 */
package com.calbevex.jpal.util;

import java.awt.Image;
import java.awt.Toolkit;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Icons {

  /**
   * Declared ahead of every image field because Java runs static initialisers from top to bottom;
   * moving it below them would leave tk null while they evaluate.
   */
  private static Toolkit tk = Toolkit.getDefaultToolkit();
  private static ClassLoader cl = ClassLoader.getSystemClassLoader();

  /**
   * getSystemResource resolves the path against the system class loader's classpath root, so the
   * path has no leading slash and must match the packaged resource exactly, including case.
   */
  static private Image NEW_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/New16.gif"));
  /**
   * ImageIcon waits on a MediaTracker for the Toolkit image, which loads asynchronously, so each
   * icon has finished loading or failed by the time class initialisation completes.
   */
  static public Icon NEW = new ImageIcon(NEW_IMG);

  static private Image OPEN_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/Open16.gif"));
  static public Icon OPEN = new ImageIcon(OPEN_IMG);

  static private Image SAVE_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/Save16.gif"));
  static public Icon SAVE = new ImageIcon(SAVE_IMG);

  static private Image SAVEAS_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/SaveAs16.gif"));
  static public Icon SAVEAS = new ImageIcon(SAVEAS_IMG);

  static private Image COMPILE_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/Export16.gif"));
  /**
   * The compile action is drawn with the Export16.gif picture.
   */
  static public Icon COMPILE = new ImageIcon(COMPILE_IMG);

  static private Image COPY_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/Copy16.gif"));
  static public Icon COPY = new ImageIcon(COPY_IMG);

  static private Image CUT_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/Cut16.gif"));
  static public Icon CUT = new ImageIcon(CUT_IMG);

  static private Image PASTE_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/Paste16.gif"));
  static public Icon PASTE = new ImageIcon(PASTE_IMG);

  static private Image UNDO_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/Undo16.gif"));
  static public Icon UNDO = new ImageIcon(UNDO_IMG);

  static private Image REDO_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/Redo16.gif"));
  static public Icon REDO = new ImageIcon(REDO_IMG);

  /**
   * The palette pictures from here to the band and group entries are PNG files, while the action
   * icons above are GIFs.
   */
  static private Image POINTER_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/pointer.png"));
  static public Icon POINTER = new ImageIcon(POINTER_IMG);

  static private Image LINE_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/line.png"));
  static public Icon LINE = new ImageIcon(LINE_IMG);

  static private Image RECTANGLE_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/rectangle.png"));
  static public Icon RECTANGLE = new ImageIcon(RECTANGLE_IMG);

  static private Image ELLIPSE_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/ellipse.png"));
  static public Icon ELLIPSE = new ImageIcon(ELLIPSE_IMG);

  static private Image STATICTEXT_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/statictext.png"));
  static public Icon STATICTEXT = new ImageIcon(STATICTEXT_IMG);

  static private Image TEXTFIELD_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/textfield.png"));
  static public Icon TEXTFIELD = new ImageIcon(TEXTFIELD_IMG);

  /**
   * Kept public as an Image, unlike most entries, so callers can use this picture where an Image
   * rather than an Icon is required.
   */
  static public Image IMAGE_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/image.png"));
  static public Icon IMAGE = new ImageIcon(IMAGE_IMG);

  /**
   * Public as an Image for the same reason as IMAGE_IMG.
   */
  static public Image SUBREPORT_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/subreport.png"));
  static public Icon SUBREPORT = new ImageIcon(SUBREPORT_IMG);

  static private Image PROPERTY_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/property.png"));
  static public Icon PROPERTY = new ImageIcon(PROPERTY_IMG);

  static private Image PFV_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/pfv.png"));
  static public Icon PFV = new ImageIcon(PFV_IMG);

  static private Image GROUP_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/group.png"));
  static public Icon GROUP = new ImageIcon(GROUP_IMG);

  static private Image BAND_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/band.png"));
  static public Icon BAND = new ImageIcon(BAND_IMG);

  static private Image EG_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/elementgroup.png"));
  static public Icon EG = new ImageIcon(EG_IMG);

  static private Image ALIGN_TOP_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/AlignTop16.gif"));
  static public Icon ALIGN_TOP = new ImageIcon(ALIGN_TOP_IMG);

  /**
   * Reads the same AlignCenter16.gif file as ALIGN_CENTER_IMG, so the vertical-middle and
   * horizontal-centre icons look identical.
   */
  static private Image ALIGN_MIDDLE_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/AlignCenter16.gif"));
  static public Icon ALIGN_MIDDLE = new ImageIcon(ALIGN_MIDDLE_IMG);

  static private Image ALIGN_BOTTOM_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/AlignBottom16.gif"));
  static public Icon ALIGN_BOTTOM = new ImageIcon(ALIGN_BOTTOM_IMG);

  static private Image ALIGN_LEFT_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/AlignLeft16.gif"));
  static public Icon ALIGN_LEFT = new ImageIcon(ALIGN_LEFT_IMG);

  static private Image ALIGN_CENTER_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/AlignCenter16.gif"));
  static public Icon ALIGN_CENTER = new ImageIcon(ALIGN_CENTER_IMG);

  static private Image ALIGN_RIGHT_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/AlignRight16.gif"));
  static public Icon ALIGN_RIGHT = new ImageIcon(ALIGN_RIGHT_IMG);

  static private Image ALIGN_JUSTIFY_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/AlignJustifyHorizontal16.gif"));
  static public Icon ALIGN_JUSTIFY = new ImageIcon(ALIGN_JUSTIFY_IMG);

  static private Image ABOUT_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/About16.gif"));
  static public Icon ABOUT = new ImageIcon(ABOUT_IMG);

  /**
   * The error-enable toggle uses the verify.png picture.
   */
  static private Image ERROR_ENABLE_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/verify.png"));
  static public Icon ERROR_ENABLE = new ImageIcon(ERROR_ENABLE_IMG);

  static private Image UP_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/Up16.gif"));
  static public Icon UP = new ImageIcon(UP_IMG);

  static private Image DOWN_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/Down16.gif"));
  static public Icon DOWN = new ImageIcon(DOWN_IMG);

  static private Image ADD_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/Add16.gif"));
  static public Icon ADD = new ImageIcon(ADD_IMG);

  /**
   * The remove action is drawn from Delete16.gif.
   */
  static private Image REMOVE_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/Delete16.gif"));
  static public Icon REMOVE = new ImageIcon(REMOVE_IMG);
  
  /**
   * New icons follow the same two-field pattern: an Image loaded from the resource, then an
   * ImageIcon wrapping it.
   */
  static private Image TOOL_IMG =
     tk.getImage(ClassLoader.getSystemResource("com/calbevex/jpal/icon/tool.png"));
  static public Icon TOOL = new ImageIcon(TOOL_IMG);
  
}
