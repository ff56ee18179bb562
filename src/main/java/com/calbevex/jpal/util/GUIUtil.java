/*
 * Static Swing helpers and prebuilt UI resources: window placement, stack-trace text and error
 * dialogs, recursive clearing of containers, combo-box models with display-name renderers, an
 * input verifier and file-type filters. Static blocks run in textual order. The first reads the
 * screen size once and falls back to 800x600 when the toolkit reports a headless environment. The
 * second fills the font-family list, a map from font names to encoding names, a map from driver
 * class names to URL templates, and one shared file chooser. setComboBoxModel pairs model values
 * with display values by index and hands both arrays to CBRenderer, which looks up the label for
 * each rendered item.
 */
package com.calbevex.jpal.util;

import net.sf.jasperreports.engine.JRGroup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

public class GUIUtil {

	public static final String LS // line separator
		 = System.getProperty("line.separator")
			 == null ? "\n" : System.getProperty("line.separator");

	/**
	 * Set once by the static block below and read by positionWindow.
	 */
	private static Dimension SD; // screen dimension

	static {
		try {
			SD = Toolkit.getDefaultToolkit().getScreenSize();
		} catch (HeadlessException ex) {
			SD = new Dimension(800, 600);
		}
	}

	/**
	 * The percentages are fractions of the free space, not of the screen, and are not clamped. For
	 * example, with a screen 1280 wide, a window 400 wide and hPercent 0.5, wSpace is 880 and x is
	 * 440, which centres the window. A window larger than the screen gets zero space and is pinned
	 * at 0.
	 */
	public static void positionWindow(Window window, double hPercent, double vPercent) {
		Dimension windowSize = window.getSize();

		int wSpace = Math.max(GUIUtil.SD.width - windowSize.width, 0);
		int hSpace = Math.max(GUIUtil.SD.height - windowSize.height, 0);

		int x = (int) (hPercent * wSpace);
		int y = (int) (vPercent * hSpace);

		window.setBounds(x, y, windowSize.width, windowSize.height);
	}

	/**
	 * Prints the stack trace into memory and returns it as text decoded with the platform default
	 * charset.
	 */
	public static String getExceptionDetails(Exception ex) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream printStream = new PrintStream(baos);
		ex.printStackTrace(printStream);
		printStream.flush();
		printStream.close();
		String result = baos.toString();

		try {
			baos.close();
		} catch (Exception ex1) {
		} finally {
			return result;
		}
	}

	/**
	 * Shows the full trace in a scrollable 5-row, 40-column text area inside a modal error dialog
	 * that has only the default button. The streams are closed after the dialog returns.
	 */
	public static void showException(Component parentComp, Exception ex) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream printStream = new PrintStream(baos);
		ex.printStackTrace(printStream);
		printStream.flush();

		JTextArea txt = new JTextArea(5, 40);
		txt.setTabSize(2);
		txt.setText(baos.toString());
		// Moving the caret to 0 makes the scroll pane open at the top of the trace instead of at
		// its end.
		txt.setCaretPosition(0);
		JOptionPane.showConfirmDialog(parentComp, new JScrollPane(txt), "Exception",
				JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);

		printStream.close();
		try {
			baos.close();
		} catch (IOException ex1) {
		}
	}

	/**
	 * Same as the two-argument variant, but the trace sits in a BorderLayout panel with an
	 * optional message label above it. A null message omits the label and a null title becomes
	 * "Exception".
	 */
	public static void showException(Component parentComp, Exception ex, String message, String title) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream printStream = new PrintStream(baos);
		ex.printStackTrace(printStream);
		printStream.flush();

        JPanel panel = new JPanel(new BorderLayout());
        if (message != null) {
            panel.add(new JLabel(message), BorderLayout.NORTH);
        }

		JTextArea txt = new JTextArea(5, 40);
		txt.setTabSize(2);
		txt.setText(baos.toString());
		txt.setCaretPosition(0);
		panel.add(new JScrollPane(txt), BorderLayout.CENTER);

        title = title == null ? "Exception" : title;
		JOptionPane.showConfirmDialog(parentComp, panel, title,
				JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);

		printStream.close();
		try {
			baos.close();
		} catch (IOException ex1) {
		}
	}

    /**
     * Depth-first: each nested container is emptied before its parent removes it, so every level
     * of the tree is cleared. Every JComponent is a Container, so all Swing children are recursed
     * into. Null input is ignored.
     */
    public static void emptyContainer(Container cntr) {
        if (cntr == null) return;

        Component[] comps = cntr.getComponents();

        for (int i = 0; i < comps.length; i++) {
            if (comps[i] instanceof Container) {
                emptyContainer((Container) comps[i]);
            }
            comps[i] = null;
        }
        cntr.removeAll();
        comps = null;
        cntr = null;
    }

	/**
	 * With insertNullItem, a null entry sits at index 0 ahead of the values as an empty choice,
	 * which CBRenderer shows as a blank with tooltip "null". When rendererValue is null the combo
	 * box keeps its current renderer. Otherwise rendererValue must align by index with modelValue
	 * and have at least as many entries.
	 */
	public static void setComboBoxModel(JComboBox cb, Object[] modelValue, Object[] rendererValue, boolean insertNullItem) {
		Vector values = new Vector();
		if (insertNullItem) {
			values.add(null);
			values.addAll(Arrays.asList(modelValue));
		} else {
			values.addAll(Arrays.asList(modelValue));
		}
        cb.setModel(new DefaultComboBoxModel(values));

        if (rendererValue == null) return;

		cb.setRenderer(new CBRenderer(modelValue, rendererValue));
	}

	/**
	 * Sets cb's model to groups after a null entry, each group shown by its name.
	 */
	public static void setGroupComboBoxModel(JComboBox cb, JRGroup[] groups) {
		// Names are taken in array order, so groupNames[i] labels groups[i]. A null array or null
		// element throws NullPointerException.
		String[] groupNames = new String[groups.length];
		for (int i = 0; i < groups.length; i++)
			groupNames[i] = groups[i].getName();
		setComboBoxModel(cb, groups, groupNames, true);
	}

	/**
	 * Finds a model value by equals() in modelValue and shows the rendererValue entry at the same
	 * index, a linear search per cell. Only String[] and JLabel[] are recognized, by the array's
	 * runtime type, so an Object[] holding strings falls back to the default rendering. Any value
	 * with no match also keeps the default text, which is its toString.
	 */
	public static class CBRenderer extends DefaultListCellRenderer {

		private Object[] modelValue;
		private Object[] rendererValue;

		public CBRenderer(Object[] mValue, Object[] rValue) {
			super();
			this.modelValue = mValue;
			this.rendererValue = rValue;
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			JLabel result = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			if (this.rendererValue instanceof String[]) {
				// list items are Strings
				if (value == null || value.toString().length() == 0) {
					result.setText(" ");
					result.setToolTipText("null");
					return result;
				}
				for (int i = 0; i < this.modelValue.length; i++) {
					if (value.equals(this.modelValue[i])) {
						result.setText(this.rendererValue[i].toString());
						result.setToolTipText(this.rendererValue[i].toString());
						return result;
					}
				}
			}

			if (this.rendererValue instanceof JLabel[]) {
				// list items are JLabels
				if (value == null || value.toString().length() == 0) {
					result.setText(" ");
					result.setToolTipText("null");
					return result;
				}
				for (int i = 0; i < this.modelValue.length; i++) {
					if (value.equals(this.modelValue[i])) {
						// Copies the text and icon from the stored label rather than returning
						// that label. The selection colours set by the default renderer therefore
						// still apply.
						result.setText(((JLabel) this.rendererValue[i]).getText());
						result.setIcon(((JLabel) this.rendererValue[i]).getIcon());
						result.setToolTipText(result.getText());
						return result;
					}
				}
				return result;
			}
			return result;
		}
	}
	public static final String[] OS_FONT_NAMES;

	public static final Map ITEXT_PDF_FONT_NAMES_ENCS;

	public static final Map JDBC_DRIVER_URL;

	public static final JFileChooser FILECHOOSER;

	static {
		OS_FONT_NAMES = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();

		// All fourteen standard font entries share the same westEnc array instance, so changing
		// one element changes it for every one of those keys.
		LinkedHashMap map = new LinkedHashMap();
		String[] westEnc = new String[] {
			"CP1250",
			"CP1251",
			"CP1252",
			"CP1253",
			"CP1254",
			"CP1257"};

		map.put("Courier", westEnc);
		map.put("Courier-Bold", westEnc);
		map.put("Courier-BoldOblique", westEnc);
		map.put("Courier-Oblique", westEnc);
		map.put("Helvetica", westEnc);
		map.put("Helvetica-Bold", westEnc);
		map.put("Helvetica-BoldOblique", westEnc);
		map.put("Helvetica-Oblique", westEnc);
		map.put("Symbol", westEnc);
		map.put("Times-Roman", westEnc);
		map.put("Times-Bold", westEnc);
		map.put("Times-BoldItalic", westEnc);
		map.put("Times-Italic", westEnc);
		map.put("ZapfDingbats", westEnc);

		// The seven extra font entries are added only when this resource is found through the
		// system class loader. A resource reachable only through another loader leaves them out.
		URL cjk = ClassLoader.getSystemResource("com/lowagie/text/pdf/fonts/MSung-Light.properties");
		if (cjk != null) {
			map.put("MHei-Medium", new String[] {
				"UniCNS-UCS2-H",
				"UniCNS-UCS2-V"});
			map.put("MSung-Light", new String[] {
				"UniCNS-UCS2-H",
				"UniCNS-UCS2-V"});
			map.put("STSong-Light", new String[] {
				"UniGB-UCS2-H",
				"UniGB-UCS2-V"});
			map.put("HeiseiKakuGo-W5", new String[] {
				"UniJIS-UCS2-H",
				"UniJIS-UCS2-V",
				"UniJIS-UCS2-HW-H",
				"UniJIS-UCS2-HW-V"});
			map.put("HeiseiMin-W3", new String[] {
				"UniJIS-UCS2-H",
				"UniJIS-UCS2-V",
				"UniJIS-UCS2-HW-H",
				"UniJIS-UCS2-HW-V"});
			map.put("HYGoThic-Medium", new String[] {
				"UniKS-UCS2-H",
				"UniKS-UCS2-V"});
			map.put("HYSMyeongJo-Medium", new String[] {
				"UniKS-UCS2-H",
				"UniKS-UCS2-V"});
		}
		// The copy keeps insertion order, so callers iterating the map see entries in the order
		// they were put. The encoding arrays themselves are shared, not duplicated.
		ITEXT_PDF_FONT_NAMES_ENCS = new LinkedHashMap(map);

		// Values are URL templates with placeholder words for the user to replace. LinkedHashMap
		// keeps them listed in insertion order.
		LinkedHashMap jdbc = new LinkedHashMap();
		jdbc.put("", "");
		jdbc.put("org.postgresql.Driver", "jdbc:postgresql://hostname/dbname");
		jdbc.put("org.gjt.mm.mysql.Driver", "jdbc:mysql://hostname/dbname");
		jdbc.put("org.hsqldb.jdbcDriver", "jdbc:hsqldb:hsql://hostname");
		jdbc.put("sun.jdbc.odbc.JdbcOdbcDriver", "jdbc:odbc:DSNname");
		jdbc.put("COM.ibm.db2.jdbc.net.DB2Driver", "jdbc:db2://hostname:port/dbname");
		jdbc.put("oracle.jdbc.driver.OracleDriver", "jdbc:oracle:thin:@hostname:1521:dbname");

		JDBC_DRIVER_URL = new LinkedHashMap(jdbc);

		// One chooser instance is shared by all callers, so settings such as the current directory
		// and file filter carry over between uses.
		FILECHOOSER = new JFileChooser();
		FILECHOOSER.setFileSelectionMode(JFileChooser.FILES_ONLY);
	}

	/**
	 * Input is trimmed, so " 7 " passes. Empty text counts as valid and leaves the foreground
	 * colour unchanged, and non-text components are always rejected. For example, "12" turns black
	 * and is accepted, while "0", "-3", "abc" or a number beyond int range turns red and is
	 * rejected.
	 */
	public static final InputVerifier POSITIVE_NULLABLE_INT_VERIFIER = new InputVerifier() {

		@Override
		public boolean verify(JComponent input) {

			String content = null;
			if (input instanceof JTextComponent) {
				content = ((JTextComponent) input).getText().trim();
			} else {
				return false;
			}

			if (content.length() == 0) {
				return true;
			}

			try {
				int i = Integer.parseInt(content);
				if (i > 0) {
					input.setForeground(Color.black);
					return true;
				}
                input.setForeground(Color.red);
				return false;
			} catch (Exception e) {
                input.setForeground(Color.red);
				return false;
			}
		}
	};

	public static final FileFilter FILE_FILTER_XML = new FileFilter() {

		@Override
		public boolean accept(File f) {
			// Directories are accepted so the chooser can navigate into them. The suffix test is
			// on the lower-cased path, so "A.XML" also matches.
			if (f.isDirectory() || f.getPath().toLowerCase().endsWith(".xml")) {
				return true;
			}
			return false;
		}

		@Override
		public String getDescription() {
			return "*.xml";
		}
	};

	public static final FileFilter FILE_FILTER_XML_JASPER = new FileFilter() {

		@Override
		public boolean accept(File f) {
			// Same rule as FILE_FILTER_XML, with ".jasper" accepted as well.
			if (f.isDirectory()
					|| f.getPath().toLowerCase().endsWith(".xml")
					|| f.getPath().toLowerCase().endsWith(".jasper")) {
				return true;
			}
			return false;
		}

		@Override
		public String getDescription() {
			return "*.xml, *.jasper";
		}
	};

	public static final FileFilter FILE_FILTER_FONT = new FileFilter() {

		@Override
		public boolean accept(File f) {
			// Case-insensitive suffix match on ".ttf" or ".ttc", with directories kept for
			// navigation.
			if (f.isDirectory() || f.getPath().toLowerCase().endsWith(".ttf")
					|| f.getPath().toLowerCase().endsWith(".ttc")) {
				return true;
			}
			return false;
		}

		@Override
		public String getDescription() {
			return "*.ttf, *.ttc";
		}
	};

	public static final FileFilter FILE_FILTER_IMAGE = new FileFilter() {

		@Override
		public boolean accept(File f) {
			// Case-insensitive suffix match, so ".jpeg" files are not accepted, only ".jpg".
			if (f.isDirectory() || f.getPath().toLowerCase().endsWith(".gif")
					|| f.getPath().toLowerCase().endsWith(".jpg") || f.getPath().toLowerCase().endsWith(".png")) {
				return true;
			}
			return false;
		}

		@Override
		public String getDescription() {
			return "*.gif, *.jpg, *.png";
		}
	};

}
