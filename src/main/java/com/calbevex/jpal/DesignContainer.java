/*
 * Hosts one report design being edited: a JasperDesign loaded from or saved to a single file,
 * drawn on a scaled canvas with rulers, with a message history and a verification pane below a
 * split. The nested canvas turns hover, drag and release into selection, new elements, element
 * moves or resizes and band resizes, registers most of these with the UndoManager and sets
 * fileChanged. Copy, cut and paste go through editBuffer, while load, save, compile and verify
 * report into the message pane. The scale field is read by the canvas and both rulers on every
 * paint and size query, so setScale repaints and revalidates all three. Whenever loadDesign
 * replaces the design it also resets the selection, undo history, edit buffer and image cache.
 */
package com.calbevex.jpal;

import com.calbevex.jpal.gui.BandDialog;
import com.calbevex.jpal.gui.ElementDialog;
import com.calbevex.jpal.gui.GroupDialog;
import com.calbevex.jpal.gui.MessagePane;
import com.calbevex.jpal.gui.PFVDialog;
import com.calbevex.jpal.gui.ReportPropertyDialog;
import com.calbevex.jpal.undo.BandResizeUndoableEdit;
import com.calbevex.jpal.undo.ElementAddUndoableEdit;
import com.calbevex.jpal.undo.ElementAdjustUndoableEdit;
import com.calbevex.jpal.undo.ElementDelUndoableEdit;
import com.calbevex.jpal.undo.ElementPasteUndoableEdit;
import com.calbevex.jpal.util.CloneUtil;
import com.calbevex.jpal.util.Const;
import com.calbevex.jpal.util.GUIUtil;
import com.calbevex.jpal.util.Icons;
import com.calbevex.jpal.util.JDHandler;
import com.calbevex.jpal.util.JDVerifier;

import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRElementGroup;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignElementGroup;
import net.sf.jasperreports.engine.design.JRDesignEllipse;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignRectangle;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.engine.xml.JRXmlWriter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.undo.UndoManager;

/**
 * the container of design canvas, horizontal ruler, vertical ruler, corner
 */
public class DesignContainer extends JPanel {

    /**
     * Design file on disk; null means the design is untitled, and doSaveFile then asks for a path
     * before writing. After a .jasper load it points at a derived .reversed.xml file instead of
     * the file that was opened.
     */
    private File file;
    /**
     * The design being edited; the canvas, rulers and every dialog opened here work on this
     * object, and loadDesign replaces it wholesale.
     */
    private JasperDesign design;
    /**
     * Set by the editing paths here and in the canvas, cleared only by a successful save or by
     * loadDesign; promptSave reads it to decide whether to ask.
     */
    private boolean fileChanged = false; // design changed since created or saved

    // ToolBar buttons of the designer
    private JToggleButton btnPointer;
    /**
     * The seven new-element buttons are read in exactly this order by getNewElementButtonType,
     * which turns the index of the selected one into a drag type.
     */
    private JToggleButton btnNewLine;
    private JToggleButton btnNewRectangle;
    private JToggleButton btnNewEllipse;
    private JToggleButton btnNewImage;
    private JToggleButton btnNewStaticText;
    private JToggleButton btnNewTextField;
    private JToggleButton btnNewSubreport;
    /**
     * May be null; mouseClicked shows it only when present.
     */
    private JPopupMenu contextPopup; // context menu on canvas

    private MessagePane messagePane;  // designer message history

    /**
     * Created in the constructor before loadDesign runs; its selectedElements list is read and
     * cleared directly from this outer class, and it writes labelStatus directly in return.
     */
    private DesignCanvas canvas;
    private HRuler hRuler;
    private VRuler vRuler;
    /**
     * Pixels per design unit, shared by canvas, rulers and the conversions done on mouse release;
     * at 1.25 an element 100 units wide is drawn 125 pixels wide. setScale keeps it positive.
     */
    private float scale = 1.25f; // 1.25
    /**
     * Handed out through getCacheImagesMap and cleared by loadDesign, so entries gathered for a
     * previous design do not carry over to the next one.
     */
    private Map cacheImagesMap = new HashMap(); // cache of ImgIcon for draw image

    /**
     * Holds clones after doCopy but the original, detached elements after doCut. doPaste adds
     * whatever it holds to one band and then empties it, so each buffer content is pasted at most
     * once.
     */
    private ArrayList editBuffer = new ArrayList(); // for cut/copy/paste
    /**
     * Receives add, delete, paste, adjust and band-resize edits; loadDesign discards all of them
     * whenever the design is replaced.
     */
    private UndoManager undoManager = new UndoManager();

    /**
     * Charset used both for the XML written by JRXmlWriter and for encoding its bytes in
     * doSaveFile. An XML load replaces it with the encoding read from the file; new designs,
     * .jasper loads and rejected values fall back to UTF-8.
     */
    private String encoding = "UTF-8";

    /**
     * Wires the view around the toolbar buttons and popup taken from the designer, then loads
     * designFile, or a fresh design when it is null. initComponents must run first because the
     * panels filled below are created there, and the message pane, canvas and rulers must exist
     * before loadDesign, which logs to the pane and revalidates the canvas and rulers.
     */
    public DesignContainer(File designFile, Designer designer) {
        initComponents();

        // initialize buttons of container
        btnPointer = designer.getPointerButton();
        btnNewLine = designer.getLineButton();
        btnNewRectangle = designer.getRectangleButton();
        btnNewEllipse = designer.getEllipseButton();
        btnNewImage = designer.getImageButton();
        btnNewStaticText = designer.getStaticTextButton();
        btnNewTextField = designer.getTextFieldButton();
        btnNewSubreport = designer.getSubreportButton();
        contextPopup = designer.getContextPopup();

        messagePane = new MessagePane();
        messageBufferPanel.add(messagePane);

        // The canvas and both rulers keep a back reference to this container and read its design
        // and scale directly on every paint.
        canvas = new DesignCanvas(this);
        canvasPanel.add(canvas);
        hRuler = new HRuler(this);
        hRulerPanel.add(hRuler);
        // As scroll pane headers the rulers scroll along with the canvas in their own direction
        // but stay fixed in the other, so the marks stay lined up with the page.
        designerScrollPane.setColumnHeaderView(hRulerPanel);
        vRuler = new VRuler(this);
        vRulerPanel.add(vRuler);
        designerScrollPane.setRowHeaderView(vRulerPanel);
        // The corner button sits where the two headers meet and advances both rulers to the next
        // unit together.
        Corner corner = new Corner(this, hRuler, vRuler);
        corner.setToolTipText("Switch ruler unit");
        designerScrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER, corner);

        // file is assigned before loadDesign because loadDesign reads it to decide what to open.
        file = designFile;
        loadDesign();

        // bind accelerate keys
        registerKeyboardAction(new ActionListener() {
            // Each accelerator checks its can* guard first, so pressing a key with nothing
            // selected or nothing buffered does nothing. WHEN_IN_FOCUSED_WINDOW makes the keys
            // work whichever component of the window has focus.
            public void actionPerformed(ActionEvent e) {
                if (canCopy()) doCopy();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
        registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (canPaste()) doPaste();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_V, Event.CTRL_MASK),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
        registerKeyboardAction(new ActionListener() {
            // Delete is bound to cut as well, so deleted elements land in the edit buffer and can
            // be pasted back or restored with undo.
            public void actionPerformed(ActionEvent e) {
                if (canCut()) doCut();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
        registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (canCut()) doCut();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_X, Event.CTRL_MASK),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
        registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (canRedo()) doRedo();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_Y, Event.CTRL_MASK),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
        registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (canUndo()) doUndo();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_Z, Event.CTRL_MASK),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
        registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Ctrl+S saves to the current file, or asks for one when the design is untitled;
                // the boolean result is not used here.
                doSaveFile(false);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_S, Event.CTRL_MASK),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
        registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Open and New both go through promptSave inside doOpenFile and doNewFile, so
                // unsaved changes are offered for saving first.
                doOpenFile();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_O, Event.CTRL_MASK),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
        registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doNewFile();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_N, Event.CTRL_MASK),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
        registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // F9 compiles, which saves first and stops there if the save fails or is
                // cancelled.
                doCompile();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String enc) {
        encoding = enc;
    }

    /**
     * Values of zero or below fall back to 1.0, because the canvas divides pointer positions by
     * the scale to get design units and sizes every component by multiplying with it.
     */
    public void setScale(float s) {
        if (s <= 0)
            s = 1.0f;
        scale = s;
        // Repainting alone is not enough: the preferred sizes of canvas and rulers depend on
        // scale, so the layout must be redone as well.
        repaintCanvas();
        revalidateContainer();
    }

    public void repaintCanvas() {
        canvas.repaint();
    }

    /**
     * Makes the layout requery preferred sizes, which the canvas and rulers compute from page
     * width, used page height and scale.
     */
    public void revalidateContainer() {
        canvas.revalidate();
        hRuler.revalidate();
        vRuler.revalidate();
    }

    /**
     * Returns the live map, so every caller shares and fills the same cache.
     */
    public Map getCacheImagesMap() {
        return cacheImagesMap;
    }

    /**
     * Returns the canvas's own list rather than a copy; changes made through it alter the
     * selection directly.
     */
    public ArrayList getSelectedElements() {
        return canvas.getSelectedElements();
    }

    public void unSelectAllElements() {
        canvas.unSelectAllElements();
    }

    public void setFileChanged(boolean b) {
        fileChanged = b;
    }

    public boolean isFileChanged() {
        return fileChanged;
    }

    /**
     * Used in the save prompt; Untitled stands in when no file is set.
     */
    public String getFileName() {
        return (file == null) ? "Untitled" : file.getName();
    }

    public boolean canUndo() {
        return undoManager.canUndo();
    }

    public boolean canRedo() {
        return undoManager.canRedo();
    }

    /**
     * The names come from the edits held by the UndoManager and are shown in the status bar by
     * doUndo and doRedo.
     */
    public String getUndoPresentation() {
        return undoManager.getUndoPresentationName();
    }

    public String getRedoPresentation() {
        return undoManager.getRedoPresentationName();
    }

    public void discardUndoEdits() {
        undoManager.discardAllEdits();
    }

    /**
     * Copy and cut need at least one selected element. Paste needs a non-empty buffer, which is
     * never the case right after a paste until the next copy or cut.
     */
    public boolean canCopy() {
        return canvas.selectedElements.size() > 0;
    }

    public boolean canCut() {
        return canvas.selectedElements.size() > 0;
    }

    public boolean canPaste() {
        return editBuffer.size() > 0;
    }

    /**
     * Replaces the buffer with clones made by CloneUtil, so later changes to the selected elements
     * do not alter what gets pasted, and pasting adds new elements instead of moving the
     * originals. No undo edit is recorded because the design itself is unchanged.
     */
    public void doCopy() {
        if (canvas.selectedElements.size() == 0) return;
        editBuffer.clear();
        for (int i = 0; i < canvas.selectedElements.size(); i++) {
            JRDesignElement elem = (JRDesignElement) canvas.selectedElements.get(i);
            JRDesignElement newElem = CloneUtil.cloneElement(elem);
            editBuffer.add(newElem);
        }
    }

    /**
     * Moves the selected elements themselves into the buffer and detaches each from whatever
     * element group holds it, band or nested group, recording one delete edit per element. The
     * loop walks the buffer, not the selection, and the selection is cleared afterwards because
     * its entries are no longer part of any band.
     */
    public void doCut() {
        if (canvas.selectedElements.size() == 0) return;
        editBuffer.clear();
        editBuffer.addAll(canvas.selectedElements);
        for (int i = 0; i < editBuffer.size(); i++) {
            JRDesignElement elem = (JRDesignElement) editBuffer.get(i);
            // The edit is created before the removal, while the element still reports its group.
            undoManager.addEdit(new ElementDelUndoableEdit(elem));
            ((JRDesignElementGroup) elem.getElementGroup()).removeElement(elem);
        }
        fileChanged = true;
        canvas.unSelectAllElements();
        canvas.repaint();
    }

    /**
     * Asks which band should receive the buffered elements, listing every band by its JDHandler
     * name. Cancelling the dialog returns null and leaves buffer and design as they are. The
     * chosen name is mapped back to a band by position, so if two bands shared a name the first
     * would be used. Each element keeps its own x and y, which are relative to its band, and is
     * appended at the band's top level even if it came from a group.
     */
    public void doPaste() {
        if (editBuffer.size() == 0) return;
        // ask for the target band
        JRDesignBand[] bands = JDHandler.getBands(design);
        String[] bandNames = new String[bands.length];
        for (int i = 0; i < bands.length; i++) {
            bandNames[i] = JDHandler.getBandName(design, bands[i]);
        }
        String pasteBandName = (String) JOptionPane.showInputDialog(
                this, "Select Band to paste the copied elements : ",
                "Paste Element", JOptionPane.QUESTION_MESSAGE,
                null, bandNames, null);
        if (pasteBandName != null) {
            // confirmed
            JRDesignBand pasteBand = null;
            for (int i = 0; i < bandNames.length; i++) {
                if (pasteBandName.equals(bandNames[i])) {
                    pasteBand = bands[i];
                    break;
                }
            }
            if (pasteBand != null) {
                for (int i = 0; i < editBuffer.size(); i++) {
                    JRDesignElement elem = (JRDesignElement) editBuffer.get(i);
                    // One paste edit per element, created before the element is added to the band.
                    undoManager.addEdit(new ElementPasteUndoableEdit(elem, pasteBand));
                    pasteBand.addElement(elem);
                }
                fileChanged = true;
                // Clearing means the same element objects are never added a second time; copying
                // or cutting again is needed to paste again.
                editBuffer.clear();
                canvas.repaint();
            }
        }
    }

    /**
     * The selection is cleared first because the undone edit may take selected elements out of the
     * design. The status text is read before undo() since afterwards the manager names the next
     * edit instead of this one. fileChanged is set even when undoing returns the design to its
     * saved state.
     */
    public void doUndo() {
        if (undoManager.canUndo()) {
            canvas.unSelectAllElements();
            labelStatus.setText(getUndoPresentation());
            undoManager.undo();
            canvas.repaint();
            revalidateContainer();
            fileChanged = true;
        }
    }

    /**
     * Mirrors doUndo: the name is captured before redo() moves the manager past the edit, and
     * revalidation follows because a redone band resize changes the canvas height.
     */
    public void doRedo() {
        if (undoManager.canRedo()) {
            canvas.unSelectAllElements();
            labelStatus.setText(getRedoPresentation());
            undoManager.redo();
            canvas.repaint();
            revalidateContainer();
            fileChanged = true;
        }
    }

    /*** open edit element dialog */
    public void openEditElementDialog() {
        // Edits the last entry of the selection, which after a plain click is the only one and
        // after ctrl-clicks is the element picked most recently. The dialog receives container,
        // design and element and is not kept.
        if (canvas.selectedElements.size() < 1) return;
        JRDesignElement elem =
            (JRDesignElement) canvas.selectedElements.get(canvas.selectedElements.size() - 1);
        labelStatus.setText("Edit " + JDHandler.getElementInfo(elem));
        new ElementDialog(this, design, elem);
    }

    /*** move selected elements to Front, complicated for groups
     * elements in groups should be moved to Front individually if any*/
    public void doMoveToFront() {
        if (canvas.selectedElements.size() == 0) {
            return;
        }
        // Front here means last in child order: the canvas paints each band's elements in list
        // order and click selection scans them from the end, so the last element is both drawn on
        // top and picked first. A band-level element is simply removed and appended again.
        for (int i = 0; i < canvas.selectedElements.size(); i++) {
            JRDesignElement elem = (JRDesignElement) canvas.selectedElements.get(i);
            JRDesignBand band = JDHandler.getParentBand(elem);
            // Elements placed directly in a band report the band itself as their element group.
            if (elem.getElementGroup() == band) {  // elem not in any group
                // remove and add to the same elem group
                band.removeElement(elem);
                band.addElement(elem);
            } else {  // elem in some group
                // remove and add to the same elem group
                JRElementGroup eg = elem.getElementGroup();
                ((JRDesignElementGroup) eg).removeElement(elem);
                ((JRDesignElementGroup) eg).addElement(elem);
                // move up the element group
                while (eg != band && eg != null && eg.getElementGroup() != band) {
                    eg = eg.getElementGroup();
                }
                band.removeElementGroup((JRDesignElementGroup) eg);
                band.addElementGroup((JRDesignElementGroup) eg);
            }
        }
        fileChanged = true;
        canvas.repaint();
    }

    /*** move selected elements to Back, complicated for groups
     * elements in groups should be moved to Back individually if any*/
    public void doMoveToBack() {
        if (canvas.selectedElements.size() == 0) {
            return;
        }
        // Back means first in child order. addElement only appends, so the element is inserted at
        // index 0 of the children list directly; because that bypasses addElement, its element
        // group is set by hand after removeElement.
        for (int i = 0; i < canvas.selectedElements.size(); i++) {
            JRDesignElement elem = (JRDesignElement) canvas.selectedElements.get(i);
            JRDesignBand band = JDHandler.getParentBand(elem);
            if (elem.getElementGroup() == band) {  // elem not in any group
                // remove and add to the same elem group
                band.removeElement(elem);
                elem.setElementGroup(band);
                band.getChildren().add(0, elem);
            } else {  // elem in some group
                // remove and add to the same elem group
                JRElementGroup eg = elem.getElementGroup();
                ((JRDesignElementGroup) eg).removeElement(elem);
                elem.setElementGroup(eg);
                eg.getChildren().add(0, elem);
                // move down the elem group
                while (eg != band && eg != null && eg.getElementGroup() != band) {
                    eg = eg.getElementGroup();
                }
                band.removeElementGroup((JRDesignElementGroup) eg);
                ((JRDesignElementGroup) eg).setElementGroup(band);
                band.getChildren().add(0, eg);
            }
        }
        fileChanged = true;
        canvas.repaint();
    }

    /*** open properties dialogs */
    public void openPropertyDialog() {
        // The three report-property openers differ only in the index 0, 1 or 2 passed to the same
        // dialog class; each call builds a new dialog over the current design.
        new ReportPropertyDialog(this, design, 0);
    }

    public void openReportFontDialog() {
        new ReportPropertyDialog(this, design, 1);
    }

    public void openQueryStringDialog() {
        new ReportPropertyDialog(this, design, 2);
    }

    public void openParameterDialog() {
        // Parameters, fields and variables share PFVDialog and are told apart by the index 0, 1 or
        // 2.
        new PFVDialog(this, design, 0);
    }

    public void openFieldDialog() {
        new PFVDialog(this, design, 1);
    }

    public void openVariableDialog() {
        new PFVDialog(this, design, 2);
    }

    public void openGroupDialog() {
        new GroupDialog(this, design);
    }

    public void openBandDialog() {
        new BandDialog(this, design);
    }

    /*** new file with confirmation */
    public void doNewFile() {
        // promptSave returns false when the user cancels or the save fails, and then the current
        // design stays open. Otherwise file becomes null so loadDesign starts an untitled design.
        if (!promptSave()) {
            return;
        }
        file = null;
        loadDesign();
    }

    /*** open file with confirmation */
    public void doOpenFile() {
        if (!promptSave()) {
            return;
        }
        // The chooser is a single shared instance from GUIUtil that doSaveFile also reconfigures,
        // so title and filter are set again on every use.
        JFileChooser fc = GUIUtil.FILECHOOSER;
        fc.setDialogTitle("Open JasperReport Design File");
        fc.setFileFilter(GUIUtil.FILE_FILTER_XML_JASPER);
        int option = fc.showOpenDialog(this);
        // A cancelled chooser leaves file and design untouched, even if the save prompt was
        // already answered with No.
        if (option == JFileChooser.APPROVE_OPTION && fc.getSelectedFile() != null) {
            file = fc.getSelectedFile();
            loadDesign();
        }
    }

    /*** load design */
    private boolean loadDesign() {
        // Replaces design from file in one of four ways: a null file gives a new design; a missing
        // file gives a new design but keeps the path, so the first save writes there; a .xml file
        // is parsed and its declared encoding kept; a .jasper file is turned back into a design.
        // Any failure, including an unknown extension, shows an error, forgets the file and starts
        // a new design. The editing state tied to the old design is reset on every path, and the
        // result reports success.
        boolean ok = true;
        if (file == null) {
            design = JDHandler.getNewDesign();
            encoding = "UTF-8";
            messagePane.appendLine("Start a new design.");
        } else {
            if (!file.exists()) {
                design = JDHandler.getNewDesign();
                encoding = "UTF-8";
                messagePane.appendLine("File \"" + file.getPath() +
                                                "\" does not exist.", true);
                messagePane.appendLine("Start a new design.");
                // pop-out warning message
                JLabel label = new JLabel("<html>File \"" + file.getPath() +
                                          "\" does not exist.<br>Start a new design." +
                                          "<br></html>");
                JOptionPane.showConfirmDialog(this, label,
                                              "Warning",
                                              JOptionPane.DEFAULT_OPTION,
                                              JOptionPane.WARNING_MESSAGE);
            } else {
                // The extension test is case-sensitive, so a name ending in .XML falls to the
                // final else and is reported as a load error.
                if (file.getName().endsWith(".xml")) {
                    try {
                        messagePane.appendLine("Start loading \"" + file.getPath() + "\" ...");
                        // JRXmlLoader parses the file into a JasperDesign; the encoding is read
                        // separately so a later save writes with the same charset.
                        design = JRXmlLoader.load(file);
                        encoding = JDHandler.getSpecifiedEncoding(file);
                        messagePane.appendLine("End loading.");
                    }
                    catch (Exception ex) {
                        messagePane.appendLine("Errors found in loading \"" + file.getPath() + "\". \n" +
                                                        GUIUtil.getExceptionDetails(ex), true);
                        ok = false;
                    }
                } else if (file.getName().endsWith(".jasper")) {
                    try {
                        messagePane.appendLine("Start loading \"" + file.getPath() + "\" ...");
                        // A compiled report cannot be edited as a design, so it is written out as
                        // XML in UTF-8 and parsed back into a JasperDesign.
                        JasperReport report = JasperManager.loadReport(file.getPath());
                        design = JRXmlLoader.load(new ByteArrayInputStream(
                            JRXmlWriter.writeReport(report, "UTF-8").getBytes("UTF-8")));
                        encoding = "UTF-8";
                        // The file is redirected to the same name plus .reversed.xml in the same
                        // folder, so report.jasper becomes report.jasper.reversed.xml and saving
                        // never overwrites the compiled file.
                        file = new File(file.getParentFile(), file.getName() + ".reversed.xml");
                        messagePane.appendLine("Saved .jasper is opened as \"" + file.getPath() + "\" for edit.");
                        messagePane.appendLine("Encoding is set as \"UTF-8\"");
                        messagePane.appendLine("End loading.");
                    }
                    catch (Exception ex) {
                        messagePane.appendLine("Errors found in loading \"" + file.getPath() + "\". \n" +
                                                        GUIUtil.getExceptionDetails(ex), true);
                        ok = false;
                    }
                } else {
                    ok = false;
                }
                // Reached for parse errors in either branch and for unsupported extensions; the
                // dialog uses file before it is reset to null.
                if (!ok) {
                    JLabel label = new JLabel("<html>Errors found in loading \"" + file.getPath() + "\"." +
                                              "<br>Start a new design.<br></html>");
                    JOptionPane.showConfirmDialog(this, label,
                                                  "Error",
                                                  JOptionPane.DEFAULT_OPTION,
                                                  JOptionPane.ERROR_MESSAGE);
                    file = null;
                    design = JDHandler.getNewDesign();
                    encoding = "UTF-8";
                }
            }
        }
        // These resets run on every path: the old selection, buffered elements, undo edits and
        // cached images all belong to the replaced design and would otherwise refer to objects
        // that are no longer in it.
        fileChanged = false;
        cacheImagesMap.clear();
        canvas.selectedElements.clear();
        undoManager.discardAllEdits();
        editBuffer.clear();
        // Canvas and ruler sizes follow the new page size, so layout is redone before the repaint.
        revalidateContainer();
        repaintCanvas();
        return ok;
    }

    /**
     * Returns true when it is fine to discard the current design: nothing changed, the user chose
     * No, or chose Yes and the save succeeded. Cancel, closing the dialog, or a cancelled or
     * failed save all return false.
     */
    public boolean promptSave() {
        if (!fileChanged) {
            return true;
        }
        int option = JOptionPane.showConfirmDialog(
                        this, getFileName() + " is changed. Save file ?", "Save Changed File",
                        JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (option == JOptionPane.YES_OPTION) {
            return doSaveFile(false);
        } else if (option == JOptionPane.NO_OPTION) {
            return true;
        }
        return false;
    }

    /*** save file */
    public boolean doSaveFile(boolean saveAs) {
        // Writes the design as XML to file, asking for a path when saveAs is set or no file exists
        // yet. Returns false if the chooser is cancelled or writing fails; only success clears
        // fileChanged.
        if (saveAs || file == null) {
            JFileChooser fc = GUIUtil.FILECHOOSER;
            fc.setDialogTitle("Save File As ...");
            fc.setFileFilter(GUIUtil.FILE_FILTER_XML);
            int option = fc.showSaveDialog(this);
            if (option != JFileChooser.APPROVE_OPTION || fc.getSelectedFile() == null) {
                // user cancelled save or no file selected
                return false;
            } else {
                // force ending of ".xml"
                file = fc.getSelectedFile();
                // A chosen name without .xml gets it appended, so report becomes report.xml;
                // report.XML becomes report.XML.xml because the test is case-sensitive.
                if (!file.getPath().endsWith(".xml")) {
                    file = new File(file.getPath() + ".xml");
                }
            }
        }
        // if existed old version, backup to Name.xml.Backup
        if (file.exists()) {
            // An existing file is renamed to the same name plus .Backup before writing, after
            // deleting any older backup, so only the previous saved version is kept. If the rename
            // fails, the write below truncates and overwrites the file in place.
            File backup = new File(file.getPath() + ".Backup");
            if (backup.exists()) {
                backup.delete();
            }
            if (file.renameTo(backup)) {
                messagePane.appendLine("\"" + file.getName() +
                                                "\" is backup as \"" + backup.getName() + "\".");
            }
        }

        // check the specified encoding is valid
        if (!JDHandler.isValidEncoding(encoding)) {
            // A value that JDHandler.isValidEncoding rejects is replaced by UTF-8 and the change
            // is logged, since the same value is handed to JRXmlWriter and to getBytes below.
            String oldEncoding = encoding;
            encoding = "UTF-8";
            messagePane.appendLine("Specified encoding \"" + oldEncoding +
                                            "\" does not supported. Encoding is set to \"UTF-8\"", true);
        }

        // write file
        FileOutputStream fos = null;
        try {
            byte[] bytes = null;
            // The whole document is built and encoded in memory before the stream is opened, so a
            // writer or encoding failure happens before anything is written to the target file.
            bytes = JRXmlWriter.writeReport(design, encoding).getBytes(encoding);
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fileChanged = false;
            messagePane.appendLine("\"" + file.getPath() + "\" is saved.");
            return true;
        }
        catch (Exception ex) {
            // A failure is logged with details and also shown in a modal dialog; fileChanged stays
            // true, so promptSave will ask again later.
            messagePane.appendLine("Error occured in saving \"" + file.getPath() + "\". \n" +
                                            GUIUtil.getExceptionDetails(ex), true);
            // popup error message
            JLabel label = new JLabel("<html>Error occured in saving " + file.getPath() +
                                      ".<br>Please check and save later.<br>" + "</html>");
            JOptionPane.showConfirmDialog(this, label,
                                          "Error",
                                          JOptionPane.DEFAULT_OPTION,
                                          JOptionPane.ERROR_MESSAGE);
            return false;
        }
        finally {
            // Closing in finally covers both outcomes; a failure to close is ignored because the
            // return value has already been decided.
            if (fos != null) {
                try {fos.close();} catch (Exception ignore) {}
            }
        }
    }

    /***
     * save and compile the design, collecting the console output
     * of the compiler into the message pane
     */
    public void doCompile() {
        // save file
        if (!doSaveFile(false)) {
            return;
        }
        // redirect console output
        PrintStream originalOut = System.out;
        PrintStream originalErr = System.err;
        ByteArrayOutputStream baosOut = new ByteArrayOutputStream();
        ByteArrayOutputStream baosErr = new ByteArrayOutputStream();
        PrintStream psOut = new PrintStream(baosOut);
        PrintStream psErr = new PrintStream(baosErr);
        System.setOut(psOut);
        System.setErr(psErr);
        // set & save jasper.reports.compile.class.path
        String originalCP = System.getProperty("jasper.reports.compile.class.path");
        // The compile class path gets the design file's folder appended, after the existing
        // property or, when that is blank, after java.class.path. On a Unix-style system with
        // java.class.path app.jar and the design at /reports/sales.xml, the property becomes
        // app.jar:/reports/.
        if (originalCP != null && originalCP.trim().length() != 0) {
            System.setProperty("jasper.reports.compile.class.path",
                               originalCP +
                               File.pathSeparator + file.getParentFile().getPath() +
                               File.separator);
        } else { // default to the java class path
            // originalCP becomes an empty string here, and that is the value the finally block
            // writes back once compiling ends.
            originalCP = "";
            System.setProperty("jasper.reports.compile.class.path",
                               System.getProperty("java.class.path") +
                               File.pathSeparator + file.getParentFile().getPath() +
                               File.separator);
        }
        messagePane.appendLine("Set \"jasper.reports.compile.class.path\" as " +
                                        System.getProperty("jasper.reports.compile.class.path"));
        messagePane.appendLine("Start compiling \"" + file.getName() + "\" ...");
        // compile file
        try {
            // compileReportToFile works from the file path, which is why the design is saved
            // first, and returns the name of the file it wrote.
            String destFileName = JasperCompileManager.compileReportToFile(file.getPath());
            messagePane.appendLine("Compile O.K. \"" + destFileName + "\" is saved.");
            // popup success info
            JOptionPane.showConfirmDialog(this, "\"" + destFileName + "\" is saved.",
                                          "Compilation Done", JOptionPane.DEFAULT_OPTION,
                                          JOptionPane.INFORMATION_MESSAGE);
        }
        catch (Exception ex) {
            messagePane.appendLine("Errors/Exceptions found in compiling \"" +
                                            file.getName() + "\"", true);
            messagePane.appendLine(GUIUtil.getExceptionDetails(ex), true);
            // popup exceptions
            GUIUtil.showException(this, ex, "<html>Exceptions found in compiling " +
                                  file.getName() + "<br></html>", "Compilation Error");
        }
        finally {
            // restore saved jasper.reports.compile.class.path
            System.setProperty("jasper.reports.compile.class.path", originalCP);
        }
        // get console out
        try {
            psOut.flush();
            psErr.flush();
            // Captured output is flushed, then shown only when not blank: standard output as a
            // normal entry, standard error flagged like the other error messages.
            if (baosOut.toString().trim().length() > 0) {
                messagePane.appendLine("Compilation Message", baosOut.toString().trim(), false);
            }
            if (baosErr.toString().trim().length() > 0) {
                messagePane.appendLine("Compilation Error Message", baosErr.toString().trim(), true);
            }
            // ByteArrayOutputStream.close declares IOException, which is why this block ends in an
            // empty catch.
            psOut.close();
            psErr.close();
            baosOut.close();
            baosErr.close();
        } catch (IOException ignore) {
        }
        // restore System.out/err
        System.setOut(originalOut);
        System.setErr(originalErr);
    }

    /*** verify design, return false if exceptions or invalid items */
    public boolean doVerify() {
        // Runs JDVerifier on the design and reflects the result in the two toggle buttons under
        // the split. With no broken rules the message card is selected and the verify button
        // disabled to show the pass. Otherwise the verify button stays enabled and the numbered
        // list, or the exception details, are put into the verify text area for the user to open.
        try {
            Collection brokenRules = JDVerifier.verifyDesign(design);
            if (brokenRules.size() == 0) {
                // Selecting btnMessage fires its item listener, which switches the card panel back
                // to the message history.
                btnMessage.setSelected(true); // show messages
                btnVerify.setEnabled(false);
                btnVerify.setToolTipText("Design pass basic verification test");
                return true;
            } else {
                btnVerify.setEnabled(true);
                btnVerify.setToolTipText("Press to view invalid items...");
                StringBuffer buff = new StringBuffer("Invalid Items :\n");
                Iterator it = brokenRules.iterator();
                int no = 0;
                // Each rule becomes a tab-indented numbered line made from its toString; with two
                // broken rules the text reads Invalid Items followed by entries 1. and 2.
                while (it.hasNext()) {
                    buff.append("\t" + (++no) + ". " +
                                it.next().toString() + "\n");
                }
                txtVerifyResult.setText(buff.toString());
                return false;
            }
        } catch (Exception ex) {
            btnVerify.setEnabled(true);
            btnVerify.setToolTipText("Press to view exceptions in verifying design...");
            txtVerifyResult.setText(GUIUtil.getExceptionDetails(ex));
            return false;
        }
    }

    /*** The horizontal ruler hRuler */
    static class HRuler extends javax.swing.JLabel {
        /**
         * offset shifts the zero mark right and is added to the preferred width. unit cycles 0
         * centimeters, 1 inches, 2 points and is changed only by switchUnit, which the corner
         * button calls.
         */
        private int offset;
        private Font font;
        private Color c;
        private int unit;

        /**
         * Read on every paint for scale and design, so the ruler follows zoom and page changes
         * without keeping its own copies.
         */
        private final DesignContainer container;

        public HRuler(DesignContainer container) {
            this.container = container;

            offset = 4;
            unit = 0;
            font = new Font("SansSerif", Font.PLAIN, 8);
            c = new Color(0x000066);
            setOpaque(true);
            setBackground(new Color(0xFFFFDD));
        }

        /*** switch Unit, return new unit type */
        public int switchUnit() {
            // Wraps after 2, giving 0, 1, 2, 0 and so on; the new value is returned so the corner
            // button can relabel itself.
            unit = (unit + 1) % 3;
            repaint();
            return unit;
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            g.setFont(font);
            g.setColor(c);
            // Lengths come from getPreferredSize rather than the actual bounds, so the marks
            // always span exactly the scaled page width.
            Dimension d = getPreferredSize();
            int width = d.width;
            int height = d.height;
            // The origin moves to the bottom edge, offset pixels from the left; marks are then
            // drawn upward with negative y, major ticks 6 pixels high and labels with their
            // baseline at -10.
            g.translate(offset, height);

            FontMetrics fm = g.getFontMetrics();
            if (unit == 0) { // centimeters
                // 1 cm = 72 / 2.54 points
                int cm = (int) (28.34645669291339 * container.scale);
                for (int i = 0; i * cm < width; i++) {
                    // graduations
                    int x = i * cm;
                    g.drawLine(x, 0, x, -6);
                    // text
                    String text = "" + i;
                    // Labels are centred on their tick by moving left half the string width, so
                    // the 0 label starts slightly left of the origin, inside the offset margin.
                    x = i * cm - fm.stringWidth(text) / 2;
                    g.drawString(text, x, -10);
                    // sub-graduations
                    if ((x = i * cm + cm / 2) < width) {
                            g.drawLine(x, 0, x, -3);
                    }
                }
            } else if (unit == 1) { // inches
                // At scale 1.25 an inch is 90 pixels; the half mark sits at 45 and the quarter
                // marks at 45 minus and plus 22, that is 23 and 67. The right quarter mark is
                // skipped when it would fall past the width.
                int inch = (int)(72 * container.scale);
                for (int i = 0; i * inch < width; i++) {
                    // graduations
                    int x = i * inch;
                    g.drawLine(x, 0, x, -6);
                    // text
                    String text = "" + i;
                    x = i * inch - fm.stringWidth(text) / 2;
                    g.drawString(text, x, -10);
                    // sub-graduations
                    if ((x = i * inch + inch / 2) < width) {
                            g.drawLine(x, 0, x, -4);
                            g.drawLine(x - inch / 4, 0, x - inch / 4, -2);
                            if (x + inch / 4 < width) {
                                g.drawLine(x + inch / 4, 0, x + inch / 4, -2);
                            }
                    }
                }
            } else if (unit == 2) { // points, labelled per 100
                // Points are marked every 100 units, so at scale 1.25 the step is 125 pixels and
                // labels read 0, 100, 200 and so on, with the half tick at 62 and quarter ticks at
                // 31 and 93 pixels into each step.
                int pt = (int)(100 * container.scale);
                for (int i = 0; i * pt < width; i++) {
                    // graduations
                    int x = i * pt;
                    g.drawLine(x, 0, x, -6);
                    // text
                    String text = "" + i * 100;
                    x = i * pt - fm.stringWidth(text) / 2;
                    g.drawString(text, x, -10);
                    // sub-graduations
                    if ((x = i * pt + pt / 2) < width) {
                            g.drawLine(x, 0, x, -4);
                            g.drawLine(x - pt / 4, 0, x - pt / 4, -2);
                            if (x + pt / 4 < width) {
                                g.drawLine(x + pt / 4, 0, x + pt / 4, -2);
                            }
                    }
                }
            }
        }

        /**
         * Width is the scaled page width plus offset and height a fixed 18; a page width of 595 at
         * scale 1.25 gives 743 plus 4, so 747 pixels. A null design gives a zero size.
         */
        public Dimension getPreferredSize() {
            if (container.design == null) {
                return new Dimension(0, 0);
            }
            return new Dimension((int) (container.design.getPageWidth() * container.scale)
                                 + offset, 18);
        }

        /**
         * Minimum and maximum equal the preferred size so the BoxLayout of the header panel
         * neither stretches nor shrinks the ruler.
         */
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        public Dimension getMaximumSize() {
            return getPreferredSize();
        }
    }
    /*** The vertical vRuler */
    static class VRuler extends javax.swing.JLabel {
        /**
         * Same unit cycle, font and colours as the horizontal ruler, but only tick marks are
         * drawn, no numbers, and the length follows JDHandler.getUsedPageHeight rather than the
         * page width.
         */
        private int offset;
        private Font font;
        private Color c;
        private int unit;

        private final DesignContainer container;

        public VRuler(DesignContainer container) {
            this.container = container;

            offset = 4;
            unit = 0;
            font = new Font("SansSerif", Font.PLAIN, 8);
            c = new Color(0x000066);
            setOpaque(true);
            setBackground(new Color(0xFFFFDD));
        }

        /**
         * Called in the same click as the horizontal ruler's switchUnit; both start at 0, so they
         * always show the same unit.
         */
        public int switchUnit() {
            unit = (unit + 1) % 3;
            repaint();
            return unit;
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            g.setFont(font);
            g.setColor(c);
            Dimension d = getPreferredSize();
            int width = d.width;
            int height = d.height;
            // The origin moves to the right edge, offset pixels down, and ticks extend leftward
            // with negative x.
            g.translate(width, offset);

            g.getFontMetrics();
            if (unit == 0) { // centimeters
                // 1 cm = 72 / 2.54 points
                int cm = (int) (28.34645669291339 * container.scale);
                for (int i = 0; i * cm < height; i++) {
                    // graduations
                    int y = i * cm;
                    g.drawLine(0, y, -6, y);
                    // sub-graduations
                    if ((y = i * cm + cm / 2) < height) {
                        g.drawLine(0, y, -3, y);
                    }
                }
            } else if (unit == 1) { // inches
                int inch = (int)(72 * container.scale);
                for (int i = 0; i * inch < height; i++) {
                    // graduations
                    int y = i * inch;
                    g.drawLine(0, y, -6, y);
                    // sub-graduations
                    if ((y = i * inch + inch / 2) < height) {
                            g.drawLine(0, y, -4, y);
                            g.drawLine(0, y - inch / 4, -2, y - inch / 4);
                            if (y + inch / 4 < height) {
                                g.drawLine(0, y + inch / 4, -2, y + inch / 4);
                            }
                    }
                }
            } else if (unit == 2) { // points
                // Major ticks every 100 points, which at scale 1.25 is every 125 pixels.
                int pt = (int)(100 * container.scale);
                for (int i = 0; i * pt < height; i++) {
                    // graduations
                    int y = i * pt;
                    g.drawLine(0, y, -6, y);
                    // sub-graduations
                    if ((y = i * pt + pt / 2) < height) {
                            g.drawLine(0, y, -4, y);
                            g.drawLine(0, y - pt / 4, -2, y - pt / 4);
                            if (y + pt / 4 < height) {
                                g.drawLine(0, y + pt / 4, -2, y + pt / 4);
                            }
                    }
                }
            }
        }

        public Dimension getPreferredSize() {
            if (container.design == null) {
                return new Dimension(0, 0);
            }
            // Fixed 18 pixels wide; the height is the used page height times scale plus offset,
            // the canvas height plus the same offset shift.
            return new Dimension(18, (int)(JDHandler.getUsedPageHeight(container.design) * container.scale) + offset);
        }

        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        public Dimension getMaximumSize() {
            return getPreferredSize();
        }
    }
    /*** The corner to switch ruler units */
    static class Corner extends JButton {
        /**
         * Fixed 18 by 18 size, matching the rulers' thickness, returned as preferred, minimum and
         * maximum size.
         */
        private Dimension d;
        HRuler hRuler;
        VRuler vRuler;
        private boolean useCM;

        private final DesignContainer container;

        public Corner(DesignContainer container,HRuler hr, VRuler vr) {
            this.container = container;

            d = new Dimension(18, 18);
            useCM = true;
            hRuler = hr;
            vRuler = vr;
            setOpaque(true);
            setBackground(new Color(0xFFFFDD));
            setForeground(new Color(0x000066));
            setFont(new Font("SansSerif", Font.PLAIN, 10));
            setMargin(new Insets(0, 0, 0, 0));
            setFocusPainted(false);
            setText("cm");
            addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // switch both rulers to the next unit
                    int unit = hRuler.switchUnit();
                    vRuler.switchUnit();
                    useCM = unit == 0;
                    if (unit == 0) {
                        setText("cm");
                    } else if (unit == 1) {
                        setText("inch");
                    } else if (unit == 2) {
                        setText("pt");
                    }
                }
            });
        }

        public Dimension getPreferredSize() {
            return d;
        }

        public Dimension getMinimumSize() {
            return d;
        }

        public Dimension getMaximumSize() {
            return d;
        }
    }
    /**
     * This is where design is drawn
     */
    public static class DesignCanvas extends JComponent implements MouseListener, MouseMotionListener {
        /**
         * The band the pointer was over when mouseMoved chose a band-resize or new-element drag;
         * mouseReleased resizes this band or adds the new element to it.
         */
        private JRDesignBand selectedBand; // drag to add new element
        /**
         * Order matters: openEditElementDialog uses the last entry. The outer container reads and
         * clears this list directly.
         */
        private ArrayList selectedElements; // selected elements for operations
        /**
         * Outlines painted on top of the design as a preview during a drag; emptied on every
         * release.
         */
        private Rectangle[] tempRectangles;// rubber band, drag selection area
        /**
         * Where the current press started; drags and releases measure their vector from here.
         */
        private Point pPress;
        /**
         * Chosen by mouseMoved from the hover position, not on press, so the drag mode is fixed by
         * where the pointer rested just before the button went down. The range checks below rely
         * on the DRAG_NEW_* constants and the DRAG_ELEMENT_* constants each forming a contiguous
         * run.
         */
        private int dragType;
        /**
         * Set on press or release and read by mouseClicked, which AWT delivers after the release.
         */
        private boolean popupTrigger; // whether mouse press is context-popup trigger

        private final DesignContainer container;

        public DesignCanvas(DesignContainer container) {
            this.container = container;

            selectedBand = null;
            selectedElements = new ArrayList();
            tempRectangles = new Rectangle[0];
            setOpaque(true);
            setDoubleBuffered(true);
            addMouseListener(this);
            addMouseMotionListener(this);
        }

        private ArrayList getSelectedElements() {
            return selectedElements;
        }

        private void unSelectAllElements() {
            selectedElements.clear();
        }

        private void setTempRectangles(Rectangle[] r) {
            tempRectangles = r;
        }

        public void mousePressed(MouseEvent e) {
            // The popup trigger is recorded here and checked again in mouseReleased because,
            // depending on the platform, isPopupTrigger is true on press or on release.
            pPress = e.getPoint();
            popupTrigger = false;
            if (e.isPopupTrigger()) {
                popupTrigger = true;
            }
        }

        /**
         * A plain click clears the selection, then takes the first hit: bands in JDHandler order,
         * and inside each band elements from last to first, since later elements are painted above
         * earlier ones. Clicking empty space therefore just deselects everything. With ctrl held,
         * the topmost hit is toggled in or out of the selection instead.
         */
        public void mouseClicked(MouseEvent e) {
            if (!popupTrigger) { // handle for single selection
                if (!e.isControlDown()) { // no pressing ctrl-key
                    // only one element can be selected, find the top one
                    unSelectAllElements();
                    Point pClick = e.getPoint();
                    JRDesignBand[] bands = JDHandler.getBands(container.design);
                    bandLoop: for (int i = 0; i < bands.length; i++) {
                        JRElement[] elems = bands[i].getElements();
                        for (int j = elems.length - 1; j >= 0; j--) {
                            JRDesignElement elem = (JRDesignElement) elems[j];
                            if (JDHandler.getElementBounds(container.design, elem, container.scale).contains(pClick)) {
                                selectedElements.add(elem);
                                container.labelStatus.setText(JDHandler.getElementInfo(elem) + " is selected." +
                                                                       " Selected elements (" + selectedElements.size() + ")");
                                // The labelled break leaves both loops, so at most one element is
                                // taken per click.
                                break bandLoop;
                            }
                        }
                    }
                    repaint();
                } else { // multi-select by pressing ctrl-key
                    // only one element can be de-selected, find the top one
                    Point pClick = e.getPoint();
                    JRDesignBand[] bands = JDHandler.getBands(container.design);
                    bandLoopDeselect: for (int i = 0; i < bands.length; i++) {
                        JRElement[] elems = bands[i].getElements();
                        for (int j = elems.length - 1; j >= 0; j--) {
                            JRDesignElement elem = (JRDesignElement) elems[j];
                            if (JDHandler.getElementBounds(container.design, elem, container.scale).contains(pClick)) {
                                if (!selectedElements.contains(elem)) { // not contains, add
                                    selectedElements.add(elem);
                                    container.labelStatus.setText(JDHandler.getElementInfo(elem) + " is Selected." +
                                                                           " Selected Elements (" + selectedElements.size() + ")");
                                } else { // contains, remove
                                    selectedElements.remove(elem);
                                    container.labelStatus.setText(JDHandler.getElementInfo(elem) + " is De-selected");
                                }
                                break bandLoopDeselect;
                            }
                        }
                    }
                    repaint();
                }
                // In a plain double click the second click reselects the element picked by the
                // first, so exactly one is selected and the dialog opens. With ctrl held the
                // second click toggles that element off again, leaving none and opening nothing.
                if (e.getClickCount() >= 2 && selectedElements.size() == 1) {
                    container.openEditElementDialog();
                }
            } else { // context-popup
                // The menu appears at the click point in canvas coordinates; the selection is left
                // unchanged.
                if (container.contextPopup != null) {
                    container.contextPopup.show(DesignCanvas.this, e.getX(), e.getY());
                }
            }
        }

        /**
         * Decides cursor, status text and dragType from the hover point. While anything is
         * selected only the selected elements are tested, each first for its body and then its
         * grips in the order N, W, S, E, NW, NE, SW, SE; the first match returns. If none matches
         * the mode is DRAG_NONE, so a drag does rubber-band selection and band resizing or adding
         * elements waits until the selection is empty.
         */
        public void mouseMoved(MouseEvent e) {
            // set mouse cursor by position
            Point pMove = e.getPoint();
            int selectedElementsSize = selectedElements.size();
            if (selectedElementsSize > 0) {  // if element(s) selected, only drag move/resize element
                for (int i = 0; i < selectedElementsSize; i++) {
                    JRDesignElement elem = (JRDesignElement) selectedElements.get(i);
                    // The body is tested before the grips, so wherever a grip overlaps the
                    // element's bounds the move wins.
                    if (JDHandler.getElementBounds(container.design, elem, container.scale).contains(pMove)) {
                        setCursor(Const.CURSOR_MOVE);
                        dragType = Const.DRAG_ELEMENT_MOVE;
                        if (selectedElementsSize > 1) {
                            container.labelStatus.setText("Drag to Move Selected Elements (" + selectedElementsSize + ")");
                        } else {
                            container.labelStatus.setText("Drag to Move " + JDHandler.getElementInfo(elem));
                        }
                        return;
                    } else if (JDHandler.getNGrip(container.design, elem, container.scale).contains(pMove)) {
                        setCursor(Const.CURSOR_N_RESIZE);
                        dragType = Const.DRAG_ELEMENT_NORTH_RESIZE;
                        if (selectedElementsSize > 1) {
                            container.labelStatus.setText("Drag to Resize Selected Elements (" + selectedElementsSize + ")");
                        } else {
                            container.labelStatus.setText("Drag to Resize " + JDHandler.getElementInfo(elem));
                        }
                        return;
                    } else if (JDHandler.getWGrip(container.design, elem, container.scale).contains(pMove)) {
                        setCursor(Const.CURSOR_W_RESIZE);
                        dragType = Const.DRAG_ELEMENT_WEST_RESIZE;
                        if (selectedElementsSize > 1) {
                            container.labelStatus.setText("Drag to Resize Selected Elements (" + selectedElementsSize + ")");
                        } else {
                            container.labelStatus.setText("Drag to Resize " + JDHandler.getElementInfo(elem));
                        }
                        return;
                    } else if (JDHandler.getSGrip(container.design, elem, container.scale).contains(pMove)) {
                        setCursor(Const.CURSOR_S_RESIZE);
                        dragType = Const.DRAG_ELEMENT_SOUTH_RESIZE;
                        if (selectedElementsSize > 1) {
                            container.labelStatus.setText("Drag to Resize Selected Elements (" + selectedElementsSize + ")");
                        } else {
                            container.labelStatus.setText("Drag to Resize " + JDHandler.getElementInfo(elem));
                        }
                        return;
                    } else if (JDHandler.getEGrip(container.design, elem, container.scale).contains(pMove)) {
                        setCursor(Const.CURSOR_E_RESIZE);
                        dragType = Const.DRAG_ELEMENT_EAST_RESIZE;
                        if (selectedElementsSize > 1) {
                            container.labelStatus.setText("Drag to Resize Selected Elements ("
                                                                   + selectedElementsSize + ")");
                        } else {
                            container.labelStatus.setText("Drag to Resize "
                                                                   + JDHandler.getElementInfo(elem));
                        }
                        return;
                    } else if (JDHandler.getNWGrip(container.design, elem, container.scale).contains(pMove)) {
                        setCursor(Const.CURSOR_NW_RESIZE);
                        dragType = Const.DRAG_ELEMENT_NORTH_WEST_RESIZE;
                        if (selectedElementsSize > 1) {
                            container.labelStatus.setText("Drag to Resize Selected Elements ("
                                                                   + selectedElementsSize + ")");
                        } else {
                            container.labelStatus.setText("Drag to Resize "
                                                                   + JDHandler.getElementInfo(elem));
                        }
                        return;
                    } else if (JDHandler.getNEGrip(container.design, elem, container.scale).contains(pMove)) {
                        setCursor(Const.CURSOR_NE_RESIZE);
                        dragType = Const.DRAG_ELEMENT_NORTH_EAST_RESIZE;
                        if (selectedElementsSize > 1) {
                            container.labelStatus.setText("Drag to Resize Selected Elements ("
                                                                   + selectedElementsSize + ")");
                        } else {
                            container.labelStatus.setText("Drag to Resize "
                                                                   + JDHandler.getElementInfo(elem));
                        }
                        return;
                    } else if (JDHandler.getSWGrip(container.design, elem, container.scale).contains(pMove)) {
                        setCursor(Const.CURSOR_SW_RESIZE);
                        dragType = Const.DRAG_ELEMENT_SOUTH_WEST_RESIZE;
                        if (selectedElementsSize > 1) {
                            container.labelStatus.setText("Drag to Resize Selected Elements ("
                                                                   + selectedElementsSize + ")");
                        } else {
                            container.labelStatus.setText("Drag to Resize "
                                                                   + JDHandler.getElementInfo(elem));
                        }
                        return;
                    } else if (JDHandler.getSEGrip(container.design, elem, container.scale).contains(pMove)) {
                        setCursor(Const.CURSOR_SE_RESIZE);
                        dragType = Const.DRAG_ELEMENT_SOUTH_EAST_RESIZE;
                        if (selectedElementsSize > 1) {
                            container.labelStatus.setText("Drag to Resize Selected Elements (" + selectedElementsSize + ")");
                        } else {
                            container.labelStatus.setText("Drag to Resize " + JDHandler.getElementInfo(elem));
                        }
                        return;
                    }
                }
                setCursor(Const.CURSOR_DEFAULT);
                dragType = Const.DRAG_NONE;
                container.labelStatus.setText(null);
                return;
            }
            // no element selected, must in drag resize Band/Add New Element
            JRDesignBand[] bands = JDHandler.getBands(container.design);
            // With no selection each band is checked in turn: its resize grip first, then its
            // body, but the body only counts when a new-element tool is active. A band grip
            // therefore wins over adding an element, and with no tool active the search falls
            // through to DRAG_NONE.
            for (int i = 0; i < bands.length; i++) {
                if (JDHandler.getBandGrip(container.design, bands[i], container.scale).contains(pMove)) {
                    selectedBand = bands[i];
                    setCursor(Const.CURSOR_BAND_RESIZE);
                    dragType = Const.DRAG_BAND_RESIZE;
                    container.labelStatus.setText("Drag to Resize " + JDHandler.getBandName(container.design, bands[i]));
                    return;
                }

                if (JDHandler.getBandBounds(container.design, bands[i], container.scale).contains(pMove)) {
                    int type = getNewElementButtonType();
                    if (type != Const.DRAG_NONE) {
                        selectedBand = bands[i];
                        setCursor(Const.CURSOR_CROSSHAIR);
                        dragType = type;
                        if (type == Const.DRAG_NEW_LINE)
                            container.labelStatus.setText("Drag to Add New Line");
                        else if (type == Const.DRAG_NEW_RECTANGLE)
                            container.labelStatus.setText("Drag to Add New Rectangle");
                        else if (type == Const.DRAG_NEW_ELLIPSE)
                            container.labelStatus.setText("Drag to Add New Ellipse");
                        else if (type == Const.DRAG_NEW_IMAGE)
                            container.labelStatus.setText("Drag to Add New Image");
                        else if (type == Const.DRAG_NEW_STATIC_TEXT)
                            container.labelStatus.setText("Drag to Add New StaticText");
                        else if (type == Const.DRAG_NEW_TEXT_FIELD)
                            container.labelStatus.setText("Drag to Add New TextField");
                        else if (type == Const.DRAG_NEW_SUBREPORT)
                            container.labelStatus.setText("Drag to Add New Subreport");
                        return;
                    }
                }
            }
            // out of all bands, must be DRAG_NONE
            setCursor(Const.CURSOR_DEFAULT);
            // Reached outside every band, or inside bands while no new-element tool is selected.
            dragType = Const.DRAG_NONE;
            container.labelStatus.setText(null);
        }

        /*** return dragType according to selected ToolBar Button */
        private int getNewElementButtonType() {
            // Returns DRAG_NEW_LINE plus the index of the first selected button in this array, so
            // the DRAG_NEW_* constants must follow the same order: the third button, the ellipse,
            // gives DRAG_NEW_LINE + 2. A null in any position makes the method return DRAG_NONE,
            // so without these buttons no element can be added by dragging.
            JToggleButton[] btn = new JToggleButton[]{
                                  container.btnNewLine, container.btnNewRectangle, container.btnNewEllipse, container.btnNewImage,
                                  container.btnNewStaticText, container.btnNewTextField, container.btnNewSubreport};
            int type = Const.DRAG_NEW_LINE;
            for (int i = 0; i < btn.length; i++) {
                if (btn[i] == null) {
                	// fail safe
                    return Const.DRAG_NONE;
                }
                if (btn[i].isSelected()) {
                    return type + i;
                }
            }
            return Const.DRAG_NONE;
        }

        /**
         * Builds preview rectangles in pixel coordinates only; the design changes in
         * mouseReleased, which repeats the same arithmetic. r holds fresh bounds of every selected
         * element on each event, and vector is the total offset from the press point, not the step
         * since the previous event.
         */
        public void mouseDragged(MouseEvent e) {
            //rubber band selection or drag move/resize element, BAND is similar
            Rectangle[] r = new Rectangle[selectedElements.size()];
            for (int i = 0; i < r.length; i++)
                r[i] = JDHandler.getElementBounds(container.design, (JRDesignElement) selectedElements.get(i), container.scale);
            Point vector = new Point(e.getX() - pPress.x, e.getY() - pPress.y);

            // The rubber band and the new-element preview both normalise the press and current
            // points: pressing at (100, 50) and dragging to (60, 80) gives vector (-40, 30) and a
            // rectangle at x 60, y 50, width 40, height 30.
            if (dragType == Const.DRAG_NONE) {  // rubber band selection
                Rectangle tr = new Rectangle();
                tr.x = Math.min(pPress.x, pPress.x + vector.x);
                tr.y = Math.min(pPress.y, pPress.y + vector.y);
                tr.width = Math.abs(vector.x);
                tr.height = Math.abs(vector.y);
                setTempRectangles(new Rectangle[] {tr});
                repaint();
            } else if (dragType >= Const.DRAG_NEW_LINE && dragType <= Const.DRAG_NEW_SUBREPORT) {
            	// new element drag
                Rectangle tr = new Rectangle();
                tr.x = Math.min(pPress.x, pPress.x + vector.x);
                tr.y = Math.min(pPress.y, pPress.y + vector.y);
                tr.width = Math.abs(vector.x);
                tr.height = Math.abs(vector.y);
                setTempRectangles(new Rectangle[] {tr});
                repaint();
            } else if (dragType == Const.DRAG_BAND_RESIZE) {
            	// band resize
                Rectangle origin = JDHandler.getBandGrip(container.design, selectedBand, container.scale);
                Rectangle temp = new Rectangle(origin.x,
                                               origin.y + vector.y - origin.height / 2,
                                               origin.width, 1);
                setTempRectangles(new Rectangle[] {temp});
                repaint();
            } else if (dragType == Const.DRAG_ELEMENT_MOVE) {
                for (int i = 0; i < r.length; i++) {
                    r[i].x = r[i].x + vector.x;
                    r[i].y = r[i].y + vector.y;
                }
                setTempRectangles(r);
                repaint();
            } else if (dragType == Const.DRAG_ELEMENT_NORTH_RESIZE) {
                for (int i = 0; i < r.length; i++) {
                    // Moving the top edge past the bottom collapses the box to height 0 at the old
                    // bottom instead of flipping it; the test reduces to vector.y greater than the
                    // height. With y 40 and height 30, vector.y 50 gives y 70 and height 0, while
                    // vector.y 10 gives y 50 and height 20.
                    if (r[i].y + vector.y > r[i].y + r[i].height) {  // vector.y longer than original height
                        r[i].y = r[i].y + r[i].height;
                        r[i].height = 0;
                    } else {
                        r[i].y = r[i].y + vector.y;
                        r[i].height = r[i].height - vector.y;
                    }
                }
                setTempRectangles(r);
                repaint();
            } else if (dragType == Const.DRAG_ELEMENT_WEST_RESIZE) {
                for (int i = 0; i < r.length; i++) {
                    // The left edge follows the same rule sideways: once vector.x exceeds the
                    // width the box collapses to width 0 at its right edge.
                    if (r[i].x + vector.x > r[i].x + r[i].width) {
                        r[i].x = r[i].x + r[i].width;
                        r[i].width = 0;
                    } else {
                        r[i].x = r[i].x + vector.x;
                        r[i].width = r[i].width - vector.x;
                    }
                }
                setTempRectangles(r);
                repaint();
            } else if (dragType == Const.DRAG_ELEMENT_SOUTH_RESIZE) {
                for (int i = 0; i < r.length; i++) {
                    // Bottom and right edges clamp at zero size when dragged past the opposite
                    // edge; height 30 with vector.y -40 gives height 0.
                    if (r[i].height + vector.y < 0) {
                        r[i].height = 0;
                    } else {
                        r[i].height = r[i].height + vector.y;
                    }
                }
                setTempRectangles(r);
                repaint();
            } else if (dragType == Const.DRAG_ELEMENT_EAST_RESIZE) {
                for (int i = 0; i < r.length; i++) {
                    if (r[i].width + vector.x < 0) {
                        r[i].width = 0;
                    } else {
                        r[i].width = r[i].width + vector.x;
                    }
                }
                setTempRectangles(r);
                repaint();
            } else if (dragType == Const.DRAG_ELEMENT_NORTH_WEST_RESIZE) {
                // Corner drags apply the horizontal and vertical edge rules independently, each
                // with its own clamp.
                for (int i = 0; i < r.length; i++) {
                    if (r[i].x + vector.x > r[i].x + r[i].width) {
                        r[i].x = r[i].x + r[i].width;
                        r[i].width = 0;
                    } else {
                        r[i].x = r[i].x + vector.x;
                        r[i].width = r[i].width - vector.x;
                    }
                    if (r[i].y + vector.y > r[i].y + r[i].height) {  // vector.y longer than original height
                        r[i].y = r[i].y + r[i].height;
                        r[i].height = 0;
                    } else {
                        r[i].y = r[i].y + vector.y;
                        r[i].height = r[i].height - vector.y;
                    }
                }
                setTempRectangles(r);
                repaint();
            } else if (dragType == Const.DRAG_ELEMENT_NORTH_EAST_RESIZE) {
                for (int i = 0; i < r.length; i++) {
                    if (r[i].width + vector.x < 0) {
                        r[i].width = 0;
                    } else {
                        r[i].width = r[i].width + vector.x;
                    }
                    if (r[i].y + vector.y > r[i].y + r[i].height) {  // vector.y longer than original height
                        r[i].y = r[i].y + r[i].height;
                        r[i].height = 0;
                    } else {
                        r[i].y = r[i].y + vector.y;
                        r[i].height = r[i].height - vector.y;
                    }
                }
                setTempRectangles(r);
                repaint();
            } else if (dragType == Const.DRAG_ELEMENT_SOUTH_WEST_RESIZE) {
                for (int i = 0; i < r.length; i++) {
                    if (r[i].x + vector.x > r[i].x + r[i].width) {
                        r[i].x = r[i].x + r[i].width;
                            r[i].width = 0;
                    } else {
                        r[i].x = r[i].x + vector.x;
                        r[i].width = r[i].width - vector.x;
                    }
                    if (r[i].height + vector.y < 0) {
                        r[i].height = 0;
                    } else {
                        r[i].height = r[i].height + vector.y;
                    }
                }
                setTempRectangles(r);
                repaint();
            } else if (dragType == Const.DRAG_ELEMENT_SOUTH_EAST_RESIZE) {
                for (int i = 0; i < r.length; i++) {
                    if (r[i].width + vector.x < 0) {
                        r[i].width = 0;
                    } else {
                        r[i].width = r[i].width + vector.x;
                    }
                    if (r[i].height + vector.y < 0) {
                        r[i].height = 0;
                    } else {
                        r[i].height = r[i].height + vector.y;
                    }
                }
                setTempRectangles(r);
                repaint();
            }
        }

        public void mouseReleased(MouseEvent e) {
            // The preview is dropped first on every release. If the press or the release was a
            // popup trigger nothing is changed, and popupTrigger is set so the click event that
            // follows shows the menu instead of selecting.
            setTempRectangles(new Rectangle[0]);
            if (e.isPopupTrigger() || popupTrigger) {
                // context-popup, no drag handling
                popupTrigger = true;
                repaint();
                return;
            }

            // only in drag move/move and Band-resize/new-element
            // rubber band selection should check ctrlDown first
            Point pRelease = e.getPoint();
            // Measured from the press point exactly as in mouseDragged, so the result matches the
            // last preview shown.
            Point vector = new Point(pRelease.x - pPress.x, pRelease.y - pPress.y);
            // A rubber band selects only elements lying entirely inside it, because
            // Rectangle.contains with a rectangle requires full containment. Without ctrl it
            // replaces the selection; with ctrl it only adds, never removes. A click without
            // movement gives an empty rectangle that contains nothing, so a plain click clears the
            // selection before mouseClicked picks again.
            if (dragType == Const.DRAG_NONE) {  // rubber band selection
                Rectangle r = new Rectangle();
                r.x = Math.min(pPress.x, pPress.x + vector.x);
                r.y = Math.min(pPress.y, pPress.y + vector.y);
                r.width = Math.abs(vector.x);
                r.height = Math.abs(vector.y);
                if (!e.isControlDown()) {
                    unSelectAllElements();
                    JRDesignBand[] bands = JDHandler.getBands(container.design);
                    for (int i = 0; i < bands.length; i++) {
                        JRElement[] elems = bands[i].getElements();
                        for (int j = 0; j < elems.length; j++) {
                            JRDesignElement elem = (JRDesignElement) elems[j];
                            if (r.contains(JDHandler.getElementBounds(container.design, elem, container.scale))) {
                                selectedElements.add(elem);
                                container.labelStatus.setText(JDHandler.getElementInfo(elem) + " is Selected." +
                                                                       " Selected Elements (" + selectedElements.size() + ")");
                            }
                        }
                    }
                } else { // multi-select by pressing ctrl-key
                    JRDesignBand[] bands = JDHandler.getBands(container.design);
                    for (int i = 0; i < bands.length; i++) {
                        JRElement[] elems = bands[i].getElements();
                        for (int j = 0; j < elems.length; j++) {
                            JRDesignElement elem = (JRDesignElement) elems[j];
                            if (r.contains(JDHandler.getElementBounds(container.design, elem, container.scale))) {
                                if (!selectedElements.contains(elem)) {
                                    // only selected elements not in selectedElements
                                    selectedElements.add(elem);
                                    container.labelStatus.setText(JDHandler.getElementInfo(elem) + " is Selected." +
                                                                           " Selected Elements (" + selectedElements.size() + ")");
                                }
                            }
                        }
                    }
                }
                repaint();
            } else if (dragType >= Const.DRAG_NEW_LINE && dragType <= Const.DRAG_NEW_SUBREPORT) {
                // new element drag
                Rectangle r = new Rectangle();
                r.x = Math.min(pPress.x, pPress.x + vector.x);
                r.y = Math.min(pPress.y, pPress.y + vector.y);
                r.width = Math.abs(vector.x);
                r.height = Math.abs(vector.y);
                JRDesignElement elem = null;
                // Each tool creates a bare element of its type and attaches it to the band chosen
                // on hover. Static text gets placeholder text, and a text field gets a String
                // expression whose text is a quoted Java string literal.
                if (dragType == Const.DRAG_NEW_LINE) {
                    elem = new JRDesignLine();
                    selectedBand.addElement(elem);
                } else if (dragType == Const.DRAG_NEW_RECTANGLE) {
                    elem = new JRDesignRectangle();
                    selectedBand.addElement(elem);
                } else if (dragType == Const.DRAG_NEW_ELLIPSE) {
                    elem = new JRDesignEllipse();
                    selectedBand.addElement(elem);
                } else if (dragType == Const.DRAG_NEW_IMAGE) {
                    elem = new JRDesignImage();
                    selectedBand.addElement(elem);
                } else if (dragType == Const.DRAG_NEW_STATIC_TEXT) {
                    JRDesignStaticText staticText = new JRDesignStaticText();
                    staticText.setText("static text");
                    elem = staticText;
                    selectedBand.addElement(elem);
                } else if (dragType == Const.DRAG_NEW_TEXT_FIELD) {
                    JRDesignTextField textField = new JRDesignTextField();
                    textField.setExpression(new JRDesignExpression());
                    ( (JRDesignExpression) textField.getExpression()).setValueClass(String.class);
                    ( (JRDesignExpression) textField.getExpression()).setText("\"text field\"");
                    elem = textField;
                    selectedBand.addElement(elem);
                } else if (dragType == Const.DRAG_NEW_SUBREPORT) {
                    elem = new JRDesignSubreport();
                    selectedBand.addElement(elem);
                }
                // Converts the pixel rectangle to band-relative design units: divide by scale,
                // then subtract the band's offset, which is already in design units. At scale 1.25
                // a top at 150 pixels in a band starting 100 units down gives y = 120 - 100 = 20.
                // Casting truncates, and a release without movement still adds an element of width
                // and height 0.
                elem.setX((int)(r.x / container.scale - JDHandler.getBandXOffset(container.design, selectedBand)));
                elem.setY((int)(r.y / container.scale - JDHandler.getBandYOffset(container.design, selectedBand)));
                elem.setWidth((int)(r.width / container.scale));
                elem.setHeight((int)(r.height / container.scale));
                // The new element becomes the only selection, so it can be moved or resized at
                // once; its add edit is recorded after it is already in the band.
                unSelectAllElements();
                selectedElements.add(elem);
                // undo/redo
                container.undoManager.addEdit(new ElementAddUndoableEdit(selectedBand, elem));
                container.labelStatus.setText(JDHandler.getElementInfo(elem) + " is Added to " +
                                                       JDHandler.getBandName(container.design, selectedBand));
                container.fileChanged = true;
                if (container.btnPointer != null) {
                    container.btnPointer.setSelected(true); // back to pointer
                }
                repaint();
            } else if (dragType == Const.DRAG_BAND_RESIZE) {
                // A release with no vertical movement leaves the band alone and records no edit.
                if (vector.y == 0) {
                    return;
                }
                // Created before setHeight, while the band still has its old height.
                BandResizeUndoableEdit edit = new BandResizeUndoableEdit(selectedBand);
                // The new height is worked out in pixels, clamped at 0 and converted back: a
                // 50-unit band at scale 1.25 is 62.5 pixels, dragging up 20 gives 42.5 pixels and
                // a height of 34, and dragging up 100 gives 0.
                float newHeight = selectedBand.getHeight() * container.scale + vector.y;
                newHeight = (newHeight < 0) ? 0 : newHeight;
                selectedBand.setHeight((int)(newHeight / container.scale));
                // undo/redo, store after setting the new value
                edit.storeNewValue();
                container.undoManager.addEdit(edit);
                container.labelStatus.setText(JDHandler.getBandName(container.design, selectedBand) + " is Resized");
                container.fileChanged = true;
                repaint();
                // Band height changes the used page height, so the canvas and rulers are
                // revalidated as well as repainted.
                container.revalidateContainer();
            } else if (dragType >= Const.DRAG_ELEMENT_MOVE && dragType <= Const.DRAG_ELEMENT_SOUTH_EAST_RESIZE) {
                // Pressing and releasing on a selected element without moving records nothing;
                // selection is then left to mouseClicked.
                if (vector.x == 0 && vector.y == 0) {
                    return;
                }
                // Each selected element gets its own adjust edit, created before its bounds
                // change.
                for (int i = 0; i < selectedElements.size(); i++) {
                    JRDesignElement elem = (JRDesignElement) selectedElements.get(i);
                    ElementAdjustUndoableEdit edit = new ElementAdjustUndoableEdit(elem);
                    // Works on the element's current pixel bounds with the same clamps as the
                    // preview, then converts back. Moving an element drawn at x 100 pixels by 25
                    // at scale 1.25, in a band offset 20 units from the left, gives (100 + 25) /
                    // 1.25 - 20 = 80.
                    Rectangle r = JDHandler.getElementBounds(container.design, elem, container.scale);
                    int x = r.x;
                    int y = r.y;
                    int w = r.width;
                    int h = r.height;
                    if (dragType == Const.DRAG_ELEMENT_MOVE) {
                        x += vector.x;
                        y += vector.y;
                    } else if (dragType == Const.DRAG_ELEMENT_NORTH_RESIZE) {
                        if (y + vector.y > y + h) {  // vector.y longer than original height
                            y += h;
                            h = 0;
                        } else {
                            y += vector.y;
                            h -= vector.y;
                        }
                    } else if (dragType == Const.DRAG_ELEMENT_SOUTH_RESIZE) {
                        if (h + vector.y < 0) {
                            h = 0;
                        } else {
                            h += vector.y;
                        }
                    } else if (dragType == Const.DRAG_ELEMENT_WEST_RESIZE) {
                        if (x + vector.x > x + w) {
                            x += w;
                            w = 0;
                        } else {
                            x += vector.x;
                            w -= vector.x;
                        }
                    } else if (dragType == Const.DRAG_ELEMENT_EAST_RESIZE) {
                        if (w + vector.x < 0) {
                            w = 0;
                        } else {
                            w += vector.x;
                        }
                    } else if (dragType == Const.DRAG_ELEMENT_NORTH_EAST_RESIZE) {
                        if (w + vector.x < 0) {
                            w = 0;
                        } else {
                            w += vector.x;
                        }
                        if (y + vector.y > y + h) {  // vector.y longer than original height
                            y += h;
                            h = 0;
                        } else {
                            y += vector.y;
                            h -= vector.y;
                        }
                    } else if (dragType == Const.DRAG_ELEMENT_SOUTH_EAST_RESIZE) {
                        if (w + vector.x < 0) {
                            w = 0;
                        } else {
                            w += vector.x;
                        }
                        if (h + vector.y < 0) {
                            h = 0;
                        } else {
                            h += vector.y;
                        }
                    } else if (dragType == Const.DRAG_ELEMENT_NORTH_WEST_RESIZE) {
                        if (x + vector.x > x + w) {
                            x += w;
                            w = 0;
                        } else {
                            x += vector.x;
                            w -= vector.x;
                        }
                        if (y + vector.y > y + h) {  // vector.y longer than original height
                            y += h;
                            h = 0;
                        } else {
                            y += vector.y;
                            h -= vector.y;
                        }
                    } else if (dragType == Const.DRAG_ELEMENT_SOUTH_WEST_RESIZE) {
                        if (x + vector.x > x + w) {
                            x += w;
                            w = 0;
                        } else {
                            x += vector.x;
                            w -= vector.x;
                        }
                        if (h + vector.y < 0) {
                            h = 0;
                        } else {
                            h += vector.y;
                        }
                    }
                    // The offset comes from the element's own band, so a selection spanning
                    // several bands is converted correctly per element, and moving never transfers
                    // an element to another band.
                    JRDesignBand band = JDHandler.getParentBand(elem);
                    elem.setX((int)(x / container.scale - JDHandler.getBandXOffset(container.design, band)));
                    elem.setY((int)(y / container.scale - JDHandler.getBandYOffset(container.design, band)));
                    elem.setWidth((int)(w / container.scale));
                    elem.setHeight((int)(h / container.scale));
                    // undo/redo, store after setting the new values
                    edit.storeNewValue();
                    container.undoManager.addEdit(edit);
                }
                if (dragType == Const.DRAG_ELEMENT_MOVE) {
                    container.labelStatus.setText("Selected Elements(" + selectedElements.size() + ") is Moved");
                } else {
                    container.labelStatus.setText("Selected Elements(" + selectedElements.size() + ") is Resized");
                }
                container.fileChanged = true;
                repaint();
            }
        }

        public void mouseEntered(MouseEvent e) {}

        public void mouseExited(MouseEvent e) {
            // Clears the status line so hover hints do not linger after the pointer leaves the
            // canvas.
            container.labelStatus.setText(null);
        }

        /**
         * Paints in this order: white background, margin and band lines with band names, column
         * divisions, every element, selection marks and finally the drag previews, so each later
         * layer appears over the earlier ones. Only the visible rectangle is filled and set as
         * clip, which limits drawing to what the viewport shows.
         */
        public void paintComponent(Graphics graphics) {
            super.paintComponent(graphics);
            if (container.design == null) {
                return;
            }
            Graphics2D g = (Graphics2D) graphics;

            // Fractional metrics keep text measured at its exact scaled width instead of rounding
            // glyph advances to whole pixels.
            g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                               RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            // paint all background & whole page
            g.setColor(Color.white);
            g.fill(getVisibleRect());
            g.setClip(getVisibleRect());

            // draw page
            int pWidth = (int) (container.design.getPageWidth() * container.scale);
            // Uses the used page height, the same value behind the canvas preferred size and the
            // vertical ruler.
            int pHeight = (int) (JDHandler.getUsedPageHeight(container.design) * container.scale);

            // draw band lines/grip/desc
            g.setColor(Const.COLOR_BAND_BOUNDS);
            g.setStroke(Const.STROKE_PEN_1_POINT);

            JRDesignBand[] bands = JDHandler.getBands(container.design);
            int x = 0;
            int y = 0;
            // draw bandLines/Margins
            // top margin line
            y = (int)(container.design.getTopMargin() * container.scale);
            // The top margin line spans the whole page width; the bottom one is measured up from
            // the used page height.
            g.drawLine(0, y, pWidth, y);
            // bottom margin line
            y = (int)(pHeight - container.design.getBottomMargin() * container.scale);
            g.drawLine(0, y, pWidth, y);
            // left/right margins for bands will draw later
            // draw band lines/desc
            FontMetrics fmOriginalFont = g.getFontMetrics(Const.FONT_BAND_DESC);
            x = (int)(container.design.getLeftMargin() * container.scale);
            int x2 = pWidth - (int)(container.design.getRightMargin() * container.scale);
            for (int i = 0; i < bands.length; i++) {
                // Band y offsets are kept in design units and scaled here; the first band gets no
                // separator line.
                y = (int)(JDHandler.getBandYOffset(container.design, bands[i]) * container.scale);
                Rectangle bandRect = JDHandler.getBandBounds(container.design, bands[i], container.scale);
                // draw lines/grip
                if (i > 0) {
                    g.drawLine(0, y, pWidth, y);
                }
                // draw desc
                String bandName = JDHandler.getBandName(container.design, bands[i]);
                // Band names are centred across the band bounds and placed three quarters of the
                // font ascent below the band's top line; a band of height 0 gets no name.
                int stringXPosition = bandRect.x
                                      + (bandRect.width - fmOriginalFont.stringWidth(bandName)) / 2;
                int stringYPosition = y + fmOriginalFont.getAscent() * 3 / 4;
                if (bandRect.height > 0) {
                    g.setFont(Const.FONT_BAND_DESC);
                    g.drawString(bandName, stringXPosition, stringYPosition);
                }
            }
            // draw left/right margins
            y = pHeight;
            // right margin
            x = pWidth - (int)(container.design.getRightMargin() * container.scale);
            g.drawLine(x, 0, x, y);
            // left margin
            x = (int)(container.design.getLeftMargin() * container.scale);
            g.drawLine(x, 0, x, y);

            // draw column division lines
            int columnCount = container.design.getColumnCount();
            // Column lines run from the top of the first column-related band to the bottom of the
            // last. The forward scan stops at the first column header or detail band; a group
            // header match only ends the inner loop, so a later column header or detail band still
            // replaces it. The backward scan does the same with column footer, detail and group
            // footers, and if either end is missing no lines are drawn.
            if (columnCount > 1) { // only draw column divisions when more than one column
                int y2 = -1;
                y = -1;
                JRGroup[] grps = container.design.getGroups();
                // get column division line y-length : header-footer band
                for (int i = 0; i < bands.length; i++) {
                    if (bands[i] == container.design.getColumnHeader() ||
                            bands[i] == container.design.getDetail()) {
                        y = (int)(JDHandler.getBandYOffset(container.design, bands[i]) * container.scale);
                        break;
                    }
                    for (int j = 0; j < grps.length; j++) {
                        if (bands[i] == ((JRDesignGroup) grps[j]).getGroupHeader()) {
                            y = (int)(JDHandler.getBandYOffset(container.design, bands[i]) * container.scale);
                            break;
                        }
                    }
                }
                for (int i = bands.length - 1; i >= 0; i--) {
                    if (bands[i] == container.design.getColumnFooter() ||
                            bands[i] == container.design.getDetail()) {
                        y2 = (int)((JDHandler.getBandYOffset(container.design, bands[i]) + bands[i].getHeight()) * container.scale);
                        break;
                    }
                    for (int j = 0; j < grps.length; j++) {
                        if (bands[i] == ((JRDesignGroup) grps[j]).getGroupFooter()) {
                            y2 = (int)((JDHandler.getBandYOffset(container.design, bands[i]) + bands[i].getHeight()) * container.scale);
                            break;
                        }
                    }
                }
                if (y != -1 && y2 != -1) {
                    // x still holds the left margin here; each column adds its width and draws a
                    // line, then adds the spacing and draws a second one. With left margin 20,
                    // column width 250 and spacing 15 at scale 1, two columns give lines at 270
                    // and 285.
                    for (int colNumber = 1; colNumber < columnCount; colNumber++) {
                        x += (int)(container.design.getColumnWidth() * container.scale);
                        g.drawLine(x, y, x, y2);
                        x += (int)(container.design.getColumnSpacing() * container.scale);
                        g.drawLine(x, y, x, y2);
                    }
                }
            }

            // draw all elements
            for (int i = 0; i < bands.length; i++) {
                JRElement[] elems = bands[i].getElements();
                for (int j = 0; j < elems.length; j++) {
                    JRDesignElement elem = (JRDesignElement) elems[j];
                    JDHandler.drawElement(container.design, bands[i], elem, container.scale, container, g);
                    // Elements reaching outside their band, tested in design units against band
                    // width and height, get an extra outline in the out-of-band colour. Drawing 1
                    // pixel short in width and height keeps that outline inside the element's
                    // bounds.
                    if (elem.getX() < 0
                            || elem.getY() < 0
                            || elem.getX() + elem.getWidth() > JDHandler.getBandWidth(container.design, bands[i])
                            || elem.getY() + elem.getHeight() > bands[i].getHeight()) {
                                // out of band rectangle
                                g.setStroke(Const.STROKE_PEN_THIN);
                                g.setColor(Const.COLOR_ELEMENT_BOUNDS_OUT_OF_BAND);
                                Rectangle elemRect = JDHandler.getElementBounds(container.design, elem, container.scale);
                                g.drawRect(elemRect.x, elemRect.y, elemRect.width - 1, elemRect.height - 1);
                    }
                }
            }
            // draw selection
            for (int i = 0; i < selectedElements.size(); i++) {
                // Selection marks are drawn after every element, so no element covers them.
                JRDesignElement elem = (JRDesignElement) selectedElements.get(i);
                JDHandler.drawSelectionBounds(container.design, elem, g, container.scale);
            }
            // draw rubber band and all temp rectangles
            for (int i = 0; i < tempRectangles.length; i++) {
                // These are the drag previews; the array is empty whenever no drag is in progress.
                g.setColor(Const.COLOR_ELEMENT_BOUNDS);
                g.setStroke(Const.STROKE_PEN_1_POINT);
                g.draw(tempRectangles[i]);
            }
        }

        public Dimension getPreferredSize() {
            if (container.design == null) {
                return new Dimension(0, 0);
            }
            // The canvas is exactly the scaled page, page width and used height each multiplied by
            // scale and truncated; minimum and maximum return the same so layouts that honour them
            // keep it at that size.
            return new Dimension((int)(container.design.getPageWidth() * container.scale),
                                 (int)(JDHandler.getUsedPageHeight(container.design) * container.scale));
        }

        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        public Dimension getMaximumSize() {
            return getPreferredSize();
        }
    }

    private JPanel canvasPanel;
    private JPanel designerPanel;
    private JScrollPane designerScrollPane;
    private JPanel hRulerPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel6;
    private JSplitPane jSplitPane1;
    /**
     * Also written by the canvas for hover and selection hints and by undo, redo and edit actions
     * here.
     */
    private JLabel labelStatus;
    private JPanel messageBufferPanel;
    private JScrollPane messageScrollPane;
    private ButtonGroup mvButtonGroup;
    private CardLayout mvCardLayout;
    private JPanel mvPanel;
    private JPanel statusPanel;
    /**
     * Filled by doVerify with broken rules or exception details; read-only for the user.
     */
    private JTextArea txtVerifyResult;
    private JPanel vRulerPanel;
    private JScrollPane verifyScrollPane;
    /**
     * btnVerify and btnMessage share a button group and decide which card mvPanel shows.
     */
    private JToggleButton btnVerify;
    private JToggleButton btnMessage;

    /**
     * Builds a vertical split: the top holds the scrolling design area with the status line below
     * it, the bottom a card panel that switches between message history and verification text,
     * with the two toggle buttons on its right. The rulers, canvas and message pane are added
     * afterwards by the constructor into panels created here.
     */
    private void initComponents() {
        hRulerPanel = new JPanel();
        vRulerPanel = new JPanel();
        messageScrollPane = new JScrollPane();
        messageBufferPanel = new JPanel();
        verifyScrollPane = new JScrollPane();
        txtVerifyResult = new JTextArea();
        mvCardLayout = new CardLayout();
        mvButtonGroup = new ButtonGroup();
        jSplitPane1 = new JSplitPane();
        designerPanel = new JPanel();
        designerScrollPane = new JScrollPane();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        canvasPanel = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        statusPanel = new JPanel();
        labelStatus = new JLabel();
        jPanel4 = new JPanel();
        mvPanel = new JPanel();
        jPanel6 = new JPanel();
        btnMessage = new JToggleButton();
        btnVerify = new JToggleButton();
        jLabel1 = new JLabel();

        // Each ruler panel lays out a single ruler; the 3-pixel empty border below the horizontal
        // ruler and right of the vertical one spaces them from the canvas.
        hRulerPanel.setLayout(new BoxLayout(hRulerPanel, BoxLayout.X_AXIS));

        hRulerPanel.setBorder(new EmptyBorder(new Insets(0, 0, 3, 0)));
        vRulerPanel.setLayout(new BoxLayout(vRulerPanel, BoxLayout.Y_AXIS));

        vRulerPanel.setBorder(new EmptyBorder(new Insets(0, 0, 0, 3)));
        messageScrollPane.setBorder(new LineBorder(new Color(102, 102, 102)));
        messageBufferPanel.setLayout(new BorderLayout());

        messageScrollPane.setViewportView(messageBufferPanel);

        verifyScrollPane.setBorder(new LineBorder(new Color(102, 102, 102)));
        txtVerifyResult.setBackground(new Color(204, 204, 204));
        txtVerifyResult.setEditable(false);
        txtVerifyResult.setForeground(new Color(255, 0, 0));
        txtVerifyResult.setTabSize(2);
        txtVerifyResult.setMargin(new Insets(2, 2, 2, 2));
        verifyScrollPane.setViewportView(txtVerifyResult);

        setLayout(new BorderLayout());

        setBorder(new EmptyBorder(new Insets(2, 2, 2, 2)));
        jSplitPane1.setBorder(null);
        jSplitPane1.setDividerSize(8);
        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // Resize weight 0.8 gives the design area 80 percent of any extra height; the preferred
        // size sets the initial 600 by 400.
        jSplitPane1.setResizeWeight(0.8);
        jSplitPane1.setOneTouchExpandable(true);

        jSplitPane1.setPreferredSize(new Dimension(600, 400));
        designerPanel.setLayout(new BorderLayout());

        designerScrollPane.setBorder(new LineBorder(new Color(102, 102, 102)));
        jPanel1.setLayout(new GridBagLayout());

        jPanel2.setLayout(new GridBagLayout());

        canvasPanel.setLayout(new BorderLayout());

        canvasPanel.setBorder(new LineBorder(new Color(0, 0, 0)));
        // jPanel2 is a 3 by 3 grid: the canvas panel spans the top-left 2 by 2 cells, jLabel2 and
        // jLabel3 are 5-pixel spacers at the top right and bottom left, and jLabel4, jLabel5 and
        // jLabel6 are gray 5-pixel strips along the right edge, the bottom edge and the corner,
        // set off by those spacers.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.gridheight = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        jPanel2.add(canvasPanel, gridBagConstraints1);

        jLabel2.setMaximumSize(new Dimension(5, 5));
        jLabel2.setMinimumSize(new Dimension(5, 5));
        jLabel2.setPreferredSize(new Dimension(5, 5));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        jPanel2.add(jLabel2, gridBagConstraints1);

        jLabel3.setMaximumSize(new Dimension(5, 5));
        jLabel3.setMinimumSize(new Dimension(5, 5));
        jLabel3.setPreferredSize(new Dimension(5, 5));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        jPanel2.add(jLabel3, gridBagConstraints1);

        jLabel4.setBackground(new Color(102, 102, 102));
        jLabel4.setMaximumSize(new Dimension(5, 1200));
        jLabel4.setMinimumSize(new Dimension(5, 5));
        jLabel4.setPreferredSize(new Dimension(5, 5));
        jLabel4.setOpaque(true);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints1.weighty = 1.0;
        jPanel2.add(jLabel4, gridBagConstraints1);

        jLabel5.setBackground(new Color(102, 102, 102));
        jLabel5.setMaximumSize(new Dimension(1200, 5));
        jLabel5.setMinimumSize(new Dimension(5, 5));
        jLabel5.setPreferredSize(new Dimension(5, 5));
        jLabel5.setOpaque(true);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        jPanel2.add(jLabel5, gridBagConstraints1);

        jLabel6.setBackground(new Color(102, 102, 102));
        jLabel6.setMaximumSize(new Dimension(5, 5));
        jLabel6.setMinimumSize(new Dimension(5, 5));
        jLabel6.setPreferredSize(new Dimension(5, 5));
        jLabel6.setOpaque(true);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        jPanel2.add(jLabel6, gridBagConstraints1);

        // jPanel2 is anchored north-west in jPanel1 with full weights, so extra viewport space
        // collects to the right and below instead of stretching the canvas.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(3, 3, 3, 3);
        jPanel1.add(jPanel2, gridBagConstraints1);

        designerScrollPane.setViewportView(jPanel1);

        designerPanel.add(designerScrollPane, BorderLayout.CENTER);

        statusPanel.setLayout(new BorderLayout(1, 0));

        statusPanel.setBorder(new EmptyBorder(new Insets(2, 0, 0, 0)));
        labelStatus.setFont(new Font("Dialog", Font.PLAIN, 12));
        labelStatus.setForeground(new Color(0, 0, 102));
        labelStatus.setBorder(new LineBorder(new Color(102, 102, 102)));
        // The size bounds keep the status line one row high while letting it grow in width.
        labelStatus.setMaximumSize(new Dimension(1200, 20));
        labelStatus.setMinimumSize(new Dimension(400, 20));
        labelStatus.setPreferredSize(new Dimension(600, 20));
        labelStatus.setOpaque(true);
        statusPanel.add(labelStatus, BorderLayout.CENTER);

        designerPanel.add(statusPanel, BorderLayout.SOUTH);

        jSplitPane1.setTopComponent(designerPanel);

        jPanel4.setLayout(new BorderLayout());

        mvPanel.setLayout(null);

        mvPanel.setLayout(mvCardLayout);

        // The card names message and verify are the keys showMessagePanel switches between.
        mvPanel.add(messageScrollPane, "message");

        mvPanel.add(verifyScrollPane, "verify");

        jPanel4.add(mvPanel, BorderLayout.CENTER);

        jPanel6.setLayout(new GridBagLayout());

        btnMessage.setIcon(new ImageIcon(getClass().getResource("/com/calbevex/jpal/icon/message.png")));
        // Starts on the message view, which is also the first card added and so the one the card
        // layout shows initially.
        btnMessage.setSelected(true);
        btnMessage.setToolTipText("View designer history");
        mvButtonGroup.add(btnMessage);
        btnMessage.setBorder(new LineBorder(new Color(102, 102, 102)));
        btnMessage.setMaximumSize(new Dimension(20, 25));
        btnMessage.setMinimumSize(new Dimension(20, 25));
        btnMessage.setPreferredSize(new Dimension(20, 25));
        btnMessage.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                btnMessageItemStateChanged(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
        jPanel6.add(btnMessage, gridBagConstraints1);

        btnVerify.setIcon(Icons.ERROR_ENABLE);
        btnVerify.setToolTipText("View design verification results");
        mvButtonGroup.add(btnVerify);
        btnVerify.setBorder(new LineBorder(new Color(102, 102, 102)));
        btnVerify.setMaximumSize(new Dimension(20, 25));
        btnVerify.setMinimumSize(new Dimension(20, 25));
        btnVerify.setPreferredSize(new Dimension(20, 25));
        btnVerify.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                btnVerifyItemStateChanged(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(1, 1, 1, 1);
        jPanel6.add(btnVerify, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints1.weighty = 1.0;
        // jLabel1 is an empty filler in a far lower grid row with all the vertical weight, pushing
        // both buttons to the top.
        jPanel6.add(jLabel1, gridBagConstraints1);

        jPanel4.add(jPanel6, BorderLayout.EAST);

        jSplitPane1.setBottomComponent(jPanel4);

        add(jSplitPane1, BorderLayout.CENTER);
    }

    private void btnVerifyItemStateChanged(ItemEvent evt) {
        // Both buttons route every state change, selection or deselection, to showMessagePanel;
        // since they share a button group one switch fires it twice, and both calls show the same
        // card because the result depends only on btnMessage.
        showMessagePanel();
    }

    private void btnMessageItemStateChanged(ItemEvent evt) {
        showMessagePanel();
    }

    private void showMessagePanel() {
        // Only btnMessage is inspected, so the verify card appears whenever it is not selected;
        // this relies on the button group keeping one of the two selected.
        if (btnMessage.isSelected()) {
            mvCardLayout.show(mvPanel, "message");
        } else { // btnVerify
            mvCardLayout.show(mvPanel, "verify");
        }
    }

}
