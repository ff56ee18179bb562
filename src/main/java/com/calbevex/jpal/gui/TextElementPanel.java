/*
 * Builds a Swing panel that edits a JasperReports text element's horizontal and vertical
 * alignment, line spacing and font, including the iText PDF font name, encoding and embedding
 * flag. The constructor fills the combo-box models. initCBReportFont then loads the design's
 * report fonts, loadData copies an element's values into the boxes, and applyData writes the boxes
 * back into an element. While the user edits, actionPerformed keeps the PDF font-name list, the
 * encoding list and the embedded flag in step with the chosen radio mode. It also fills the font
 * name from a file chooser and tries the chosen PDF font through iText's BaseFont. The combo boxes
 * and the two candidate vectors are the state these methods share.
 */
package com.calbevex.jpal.gui;

import com.calbevex.jpal.util.ConvertUtil;
import com.calbevex.jpal.util.GUIUtil;
import com.calbevex.jpal.util.Icons;
import com.lowagie.text.pdf.BaseFont;

import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.JRTextElement;
import net.sf.jasperreports.engine.design.JRDesignFont;
import net.sf.jasperreports.engine.design.JRDesignTextElement;
import net.sf.jasperreports.engine.design.JasperDesign;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Listens to its own radio buttons, PDF font-name box and two small buttons, so every event it
 * handles comes from a component it built itself.
 */
public class TextElementPanel extends javax.swing.JPanel implements ActionListener {
    /**
     * Candidate PDF font names for built-in mode: a leading null, so "no PDF font" can be chosen,
     * then every key of GUIUtil.ITEXT_PDF_FONT_NAMES_ENCS. The cbPdfFontName branch also uses it
     * to tell whether a name is built-in before looking up its encodings.
     */
    private Vector builtInFontVector;
    /**
     * Encodings offered when a TrueType file is used: null, "Identity-H" and "Identity-V", copied
     * into the encoding box each time a font name is chosen in TTF mode.
     */
    private Vector ttfEncodingVector;

    /**
     * Refers to the chooser object held in GUIUtil.FILECHOOSER, so the title and filter set in the
     * constructor apply to that same chooser object wherever else it is used.
     */
    private JFileChooser fc;

    /** Creates new form TextElementPanel */
    public TextElementPanel() {
        // Must run first, because every combo box and button the rest of the constructor
        // configures is created inside initComponents.
        initComponents();

        // Set rich component for JCombobox
        JLabel lblLeft = new JLabel("Left", Icons.ALIGN_LEFT, SwingConstants.LEFT);
        // Each label carries an icon and is passed to GUIUtil.setComboBoxModel as the display for
        // the value at the same index.
        JLabel lblCenter = new JLabel("Center", Icons.ALIGN_CENTER, SwingConstants.LEFT);
        JLabel lblRight = new JLabel("Right", Icons.ALIGN_RIGHT, SwingConstants.LEFT);
        JLabel lblJustify = new JLabel("Justified", Icons.ALIGN_JUSTIFY, SwingConstants.LEFT);

        // Vertical-alignment labels, paired index by index with the three vertical Byte values
        // below.
        JLabel lblTop = new JLabel("Top", Icons.ALIGN_TOP, SwingConstants.LEFT);
        JLabel lblMiddle = new JLabel("Middle", Icons.ALIGN_MIDDLE, SwingConstants.LEFT);
        JLabel lblBottom = new JLabel("Bottom", Icons.ALIGN_BOTTOM, SwingConstants.LEFT);

        // Each Byte pairs with the label at the same index. loadData and applyData read and write
        // these Byte values directly.
        GUIUtil.setComboBoxModel(cbTextAlignment, new Byte[]{ new Byte(JRTextElement.TEXT_ALIGN_LEFT),
                                                              new Byte(JRTextElement.TEXT_ALIGN_CENTER),
                                                              new Byte(JRTextElement.TEXT_ALIGN_RIGHT),
                                                              new Byte(JRTextElement.TEXT_ALIGN_JUSTIFIED) },
                                                     new JLabel[]{ lblLeft, lblCenter, lblRight, lblJustify },
                                                     false);

        // Three vertical choices, top, middle and bottom, with the same value-label pairing as the
        // horizontal box.
        GUIUtil.setComboBoxModel(cbVerticalAlignment, new Byte[]{ new Byte(JRTextElement.VERTICAL_ALIGN_TOP),
                                                                  new Byte(JRTextElement.VERTICAL_ALIGN_MIDDLE),
                                                                  new Byte(JRTextElement.VERTICAL_ALIGN_BOTTOM) },
                                                         new JLabel[]{ lblTop, lblMiddle, lblBottom },
                                                         false);

        // Line spacing uses plain strings as labels. "1_1/2" stands for the LINE_SPACING_1_1_2
        // value at the same index.
        GUIUtil.setComboBoxModel(cbLineSpacing, new Byte[]{ new Byte(JRTextElement.LINE_SPACING_SINGLE),
                                                            new Byte(JRTextElement.LINE_SPACING_1_1_2),
                                                            new Byte(JRTextElement.LINE_SPACING_DOUBLE) },
                                                new String[]{ "Single", "1_1/2", "Double" },
                                                false);

        // Set Font-element model
        GUIUtil.setComboBoxModel(this.cbFontName, GUIUtil.OS_FONT_NAMES, null, true);
        // Offers common point sizes. cbSize is editable, so the user can also type any other
        // number, which applyData parses.
        GUIUtil.setComboBoxModel(this.cbSize, new Integer[]{ new Integer(3),
                                                             new Integer(5),
                                                             new Integer(8),
                                                             new Integer(10),
                                                             new Integer(12),
                                                             new Integer(14),
                                                             new Integer(18),
                                                             new Integer(24),
                                                             new Integer(36),
                                                             new Integer(48) }, null, true);
        // The input verifier can only be attached when the editor is a JTextField, so the check
        // guards against a look and feel that supplies some other editor component.
        if(this.cbSize.getEditor().getEditorComponent() instanceof JTextField)
            ((JTextField)this.cbSize.getEditor().getEditorComponent()).setInputVerifier(GUIUtil.POSITIVE_NULLABLE_INT_VERIFIER);

        // Each style box holds Boolean.TRUE and Boolean.FALSE with "true"/"false" labels.
        // applyData casts the selection back to Boolean, and a null selection means the style is
        // left unset on the font.
        GUIUtil.setComboBoxModel(this.cbIsBold, new Boolean[]{ Boolean.TRUE, Boolean.FALSE }, new String[]{ "true", "false" }, true);
        GUIUtil.setComboBoxModel(this.cbIsItalic, new Boolean[]{ Boolean.TRUE, Boolean.FALSE }, new String[]{ "true", "false" }, true);
        GUIUtil.setComboBoxModel(this.cbIsUnderline, new Boolean[]{ Boolean.TRUE, Boolean.FALSE }, new String[]{ "true", "false" }, true);
        GUIUtil.setComboBoxModel(this.cbIsStrikeThrough, new Boolean[]{ Boolean.TRUE, Boolean.FALSE }, new String[]{ "true", "false" }, true);

        // Set Pdf-font-element model
        this.builtInFontVector = new Vector();
        // The null first entry lets the built-in font list show an empty choice. It also matters
        // when switching modes, because the blank previous font is not restored.
        this.builtInFontVector.add(null);
        // The built-in names come from the keys of the same map that the cbPdfFontName branch
        // later reads to fill the encoding list.
        this.builtInFontVector.addAll(GUIUtil.ITEXT_PDF_FONT_NAMES_ENCS.keySet());

        this.ttfEncodingVector = new Vector();
        // TrueType fonts get only the two Identity encodings plus an empty choice.
        this.ttfEncodingVector.add(null);
        this.ttfEncodingVector.add("Identity-H");
        this.ttfEncodingVector.add("Identity-V");

        // Holds TRUE and FALSE. The radio handler forces FALSE for built-in fonts and TRUE for
        // TrueType files, and the eval button reads this box through toString.
        GUIUtil.setComboBoxModel(this.cbIsPdfEmbedded, new Boolean[]{Boolean.TRUE, Boolean.FALSE}, null, true);

        // The title and file filter are set on the chooser object taken from GUIUtil.
        this.fc = GUIUtil.FILECHOOSER;
        this.fc.setDialogTitle("Select TTF Font File");
        this.fc.setFileFilter(GUIUtil.FILE_FILTER_FONT);

        // All five sources route to the single actionPerformed, which tells them apart by
        // comparing the event source.
        this.rdBuiltIn.addActionListener(this);
        this.rdTTF.addActionListener(this);
        this.cbPdfFontName.addActionListener(this);
        this.btnTTFFileChooser.addActionListener(this);
        this.btnEval.addActionListener(this);
    }

    /**
     * Fills the report-font box from the design, and should be called before loadData so the
     * element's report font can be selected from the list. The name array runs parallel to the
     * font array and supplies the visible labels. A design with no fonts yields an empty list.
     * Example: fonts named "Arial_Normal" and "Arial_Bold" give a two-entry list whose selected
     * item is the JRReportFont object itself, which applyData casts back.
     */
    public void initCBReportFont(JasperDesign design) {
        JRReportFont[] repFonts = design.getFonts();
        String[] repFontNames = new String[repFonts.length];
        for(int i = 0; i < repFonts.length; i++)
            repFontNames[i] = repFonts[i].getName();

        GUIUtil.setComboBoxModel(this.cbReportFont, repFonts, repFontNames, true);
    }

    /**
     * Copies the element into the boxes. The Byte wrappers are equal by value to the model items,
     * so the matching alignment or spacing entry is selected.
     */
    public void loadData(JRDesignTextElement elem) {
        this.cbTextAlignment.setSelectedItem(new Byte(elem.getTextAlignment()));
        this.cbVerticalAlignment.setSelectedItem(new Byte(elem.getVerticalAlignment()));
        this.cbLineSpacing.setSelectedItem(new Byte(elem.getLineSpacing()));

        // Without an element font, a blank font clears the font boxes.
        JRDesignFont font = elem.getFont() == null ? new JRDesignFont() : (JRDesignFont)elem.getFont();
        // The getOwn and isOwn getters return the font's own settings, so a null value leaves the
        // box empty and does not show an inherited value.
        this.cbReportFont.setSelectedItem(font.getReportFont());
        this.cbFontName.setSelectedItem(font.getOwnFontName());
        this.cbSize.setSelectedItem(font.getOwnSize());

        this.cbIsBold.setSelectedItem(font.isOwnBold());
        this.cbIsItalic.setSelectedItem(font.isOwnItalic());
        this.cbIsUnderline.setSelectedItem(font.isOwnUnderline());
        this.cbIsStrikeThrough.setSelectedItem(font.isOwnStrikeThrough());

        // cbPdfFontName and cbPdfEncoding are editable, so names that are missing from their
        // current lists are still shown. Setting the font name also fires the cbPdfFontName branch
        // of actionPerformed.
        this.cbPdfFontName.setSelectedItem(font.getOwnPdfFontName());
        this.cbPdfEncoding.setSelectedItem(font.getOwnPdfEncoding());
        this.cbIsPdfEmbedded.setSelectedItem(font.isOwnPdfEmbedded());
    }

    /**
     * Writes the boxes back into the element. The three alignment and spacing boxes must hold a
     * Byte, or the cast fails. The font is rebuilt from scratch on every call rather than edited
     * in place.
     */
    public void applyData(JRDesignTextElement elem) {
        elem.setTextAlignment(((Byte)this.cbTextAlignment.getSelectedItem()).byteValue());
        elem.setVerticalAlignment(((Byte)this.cbVerticalAlignment.getSelectedItem()).byteValue());
        elem.setLineSpacing(((Byte)this.cbLineSpacing.getSelectedItem()).byteValue());

        // Every box that feeds the font, listed so one loop can test whether the user set any font
        // property at all.
        JComboBox[] fontCB = new JComboBox[]{ this.cbReportFont,
                                              this.cbFontName,
                                              this.cbSize,
                                              this.cbIsBold,
                                              this.cbIsItalic,
                                              this.cbIsUnderline,
                                              this.cbIsStrikeThrough,
                                              this.cbPdfFontName,
                                              this.cbPdfEncoding,
                                              this.cbIsPdfEmbedded };
        // A box counts as set only if its selection is non-null and its text is not blank.
        // Example: all ten empty gives allNull true, so the element gets no font of its own, while
        // a single size of 12 keeps allNull false.
        boolean allNull = true;
        for(int i = 0; i < fontCB.length; i++)
            if( fontCB[i].getSelectedItem() != null &&
                fontCB[i].getSelectedItem().toString().trim().length() > 0)
            {
                allNull = false;
                break;
            }
        if(allNull) {
            elem.setFont(null);
            return ;
        }


        // A fresh JRDesignFont means any property left unset here drops back to JRDesignFont's
        // defaults, whatever the element's old font held.
        JRDesignFont font = new JRDesignFont();

        elem.setFont(font);
        // Set unconditionally, so an empty report-font box clears the report font.
        font.setReportFont((JRReportFont)this.cbReportFont.getSelectedItem());

        // Blank or whitespace-only text becomes null rather than an empty name. Example: "  Serif
        // " is stored as "Serif".
        if( this.cbFontName.getSelectedItem() != null &&
            this.cbFontName.getSelectedItem().toString().trim().length() > 0)
        {
            font.setFontName(this.cbFontName.getSelectedItem().toString().trim());
        }else
            font.setFontName(null);

        // The size may be an Integer from the list or a String typed in the editor. Both go
        // through toString and parseInt.
        if( this.cbSize.getSelectedItem() != null &&
            this.cbSize.getSelectedItem().toString().trim().length() > 0)
        {
            // The editable size box yields a String once the user types a value
            try {
                // If the text is not a number, such as "abc", the exception is swallowed and the
                // size stays unset on the new font.
                font.setSize(Integer.parseInt(this.cbSize.getSelectedItem().toString().trim()));
            }catch(Exception ignore) { }
        }

        // Each style flag is copied only when a Boolean is chosen. Null leaves that flag unset on
        // the fresh font.
        if( this.cbIsBold.getSelectedItem() != null)
            font.setBold(((Boolean)this.cbIsBold.getSelectedItem()).booleanValue());

        if( this.cbIsItalic.getSelectedItem() != null )
            font.setItalic(((Boolean)this.cbIsItalic.getSelectedItem()).booleanValue());
        
        if( this.cbIsUnderline.getSelectedItem() != null )
            font.setUnderline(((Boolean)this.cbIsUnderline.getSelectedItem()).booleanValue());
        
        if( this.cbIsStrikeThrough.getSelectedItem() != null )
            font.setStrikeThrough(((Boolean)this.cbIsStrikeThrough.getSelectedItem()).booleanValue());

        // The PDF font name may be a built-in name or a file path placed here by the TTF chooser.
        // Both are trimmed, and blank becomes null.
        if( this.cbPdfFontName.getSelectedItem() != null &&
            this.cbPdfFontName.getSelectedItem().toString().trim().length() > 0)
        {
            font.setPdfFontName(this.cbPdfFontName.getSelectedItem().toString().trim());
        }else
            font.setPdfFontName(null);

        // Encoding follows the same blank-to-null rule as the font name.
        if( this.cbPdfEncoding.getSelectedItem() != null &&
            this.cbPdfEncoding.getSelectedItem().toString().trim().length() > 0)
        {
            font.setPdfEncoding(this.cbPdfEncoding.getSelectedItem().toString().trim());
        }else
            font.setPdfEncoding(null);

        // The embedded flag is copied only when TRUE or FALSE is chosen.
        if( this.cbIsPdfEmbedded.getSelectedItem() != null )
            font.setPdfEmbedded(((Boolean)this.cbIsPdfEmbedded.getSelectedItem()).booleanValue());
    }

    /**
     * Dispatches on the event source. Each branch returns, so one event runs one branch. Because
     * setSelectedItem on cbPdfFontName notifies this same listener, the radio and file-chooser
     * branches also cause the encoding branch to run.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        // Switching PDF font mode rebuilds the font-name list and remembers the current name so it
        // can be put back afterwards.
        if(source == rdBuiltIn || source == rdTTF) {
            Object selectedFont = this.cbPdfFontName.getSelectedItem();

            if(this.rdBuiltIn.isSelected()) {
                // The casts rely on cbPdfFontName and cbPdfEncoding keeping the
                // DefaultComboBoxModel that new JComboBox() creates, since neither is given a
                // model elsewhere in this class.
                if(this.cbPdfFontName.getModel().getSize() > 0)
                    ((DefaultComboBoxModel)this.cbPdfFontName.getModel()).removeAllElements();
                for(int i = 0; i < this.builtInFontVector.size(); i++)
                    ((DefaultComboBoxModel)this.cbPdfFontName.getModel()).addElement(this.builtInFontVector.get(i));

                // Built-in fonts are picked from the list, so the file button is turned off.
                this.btnTTFFileChooser.setEnabled(false);

                // iText should be not embedded in pdf file
                this.cbIsPdfEmbedded.setSelectedItem(Boolean.FALSE);
            }else if(this.rdTTF.isSelected()) {
                // In TTF mode the list holds only null. The name comes from typing or from the
                // file chooser.
                if(this.cbPdfFontName.getModel().getSize() > 0)
                    ((DefaultComboBoxModel)this.cbPdfFontName.getModel()).removeAllElements();
                ((DefaultComboBoxModel)this.cbPdfFontName.getModel()).addElement(null);

                this.btnTTFFileChooser.setEnabled(true);

                // should be embedded in pdf file
                this.cbIsPdfEmbedded.setSelectedItem(Boolean.TRUE);
            }

            // Clearing first leaves the box empty when the previous name was blank. A non-blank
            // name is put back even if it is not in the new list, which the editable box allows.
            // Example: switching from built-in with a font name selected to TTF keeps that name
            // shown.
            this.cbPdfFontName.setSelectedItem(null);
            if(selectedFont != null && selectedFont.toString().trim().length() > 0)
                this.cbPdfFontName.setSelectedItem(selectedFont);

            return ;
        }

        // Rebuilds the encoding list to suit the newly chosen font name, then puts back the
        // previous encoding if there was one.
        if(source == this.cbPdfFontName) {
            Object selectedEnc = this.cbPdfEncoding.getSelectedItem();

            // iTex-PDF font name is empty
            if( this.cbPdfFontName.getSelectedItem() == null ||
                this.cbPdfFontName.getSelectedItem().toString().trim().length() == 0)
            {
                // Remove all elements and keep null
                if(this.cbPdfEncoding.getModel().getSize() > 0)
                    ((DefaultComboBoxModel)this.cbPdfEncoding.getModel()).removeAllElements();
                ((DefaultComboBoxModel)this.cbPdfEncoding.getModel()).addElement(null);
            }

            // Use iTex built-in font
            else if(this.rdBuiltIn.isSelected() && this.builtInFontVector.contains(this.cbPdfFontName.getSelectedItem())) {
                ((DefaultComboBoxModel)this.cbPdfEncoding.getModel()).removeAllElements();
                ((DefaultComboBoxModel)this.cbPdfEncoding.getModel()).addElement(null);

                // The map value for a built-in name is a String array of encodings, appended after
                // a leading null. This lookup runs only when the name is in builtInFontVector, so
                // get cannot miss here.
                String[] enc = (String[])GUIUtil.ITEXT_PDF_FONT_NAMES_ENCS.get(this.cbPdfFontName.getSelectedItem());
                for(int i = 0; i < enc.length; i++)
                    ((DefaultComboBoxModel)this.cbPdfEncoding.getModel()).addElement(enc[i]);
            }

            // Use Embedded font
            else if(this.rdTTF.isSelected()) {
                ((DefaultComboBoxModel)this.cbPdfEncoding.getModel()).removeAllElements();

                // TTF mode always offers the same three entries, whatever file is chosen.
                for(int i = 0; i < this.ttfEncodingVector.size(); i++)
                    ((DefaultComboBoxModel)this.cbPdfEncoding.getModel()).addElement(this.ttfEncodingVector.get(i));
            }

            // Specify nothing
            this.cbPdfEncoding.setSelectedItem(null);
            // A built-in name typed while in built-in mode, but absent from the vector, matches
            // none of the branches above, so the encoding list stays as it was and only the
            // selection is reset and restored.
            if(selectedEnc != null && selectedEnc.toString().trim().length() > 0)
                this.cbPdfEncoding.setSelectedItem(selectedEnc);

            return ;
        }

        // The button is enabled only in TTF mode. Its result becomes the PDF font name, which in
        // turn refreshes the encoding list.
        if(source == this.btnTTFFileChooser) {
            int option = this.fc.showOpenDialog(this);
            if( option == JFileChooser.APPROVE_OPTION &&
                this.fc.getSelectedFile() != null)
            {
                // The selected file's path goes through ConvertUtil.fileEscape before it is stored
                // as the font name. Cancelling the dialog, or getting no file back, leaves the
                // name unchanged.
                String path = ConvertUtil.fileEscape(this.fc.getSelectedFile().getPath());
                cbPdfFontName.setSelectedItem(path);
            }

            return ;
        }

        // Checks name, encoding and embedded flag in that order, shows a warning and stops at the
        // first one that is blank, then asks iText to build the font.
        if(source == this.btnEval) {
            if( this.cbPdfFontName.getSelectedItem() == null ||
                this.cbPdfFontName.getSelectedItem().toString().trim().length() == 0)
            {
                // Used as a plain warning: with DEFAULT_OPTION the return value is ignored and the
                // method returns right away.
                JOptionPane.showConfirmDialog(this,
                                              "Please specify PDF font name/file for eval.",
                                              "iText PDF Font Eval",
                                              JOptionPane.DEFAULT_OPTION,
                                              JOptionPane.WARNING_MESSAGE );
                return ;
            }

            if( this.cbPdfEncoding.getSelectedItem() == null ||
                this.cbPdfEncoding.getSelectedItem().toString().trim().length() == 0)
            {
                JOptionPane.showConfirmDialog(this,
                                              "Please specify PDF encoding for eval.",
                                              "iText PDF Font Eval",
                                              JOptionPane.DEFAULT_OPTION,
                                              JOptionPane.WARNING_MESSAGE );
                return ;
            }

            // The embedded box holds Booleans, so this fails only when nothing is chosen.
            if( this.cbIsPdfEmbedded.getSelectedItem() == null ||
                this.cbIsPdfEmbedded.getSelectedItem().toString().trim().length() == 0)
            {
                JOptionPane.showConfirmDialog(this,
                                              "Please specify embedded type.",
                                              "iText PDF Font Eval",
                                              JOptionPane.DEFAULT_OPTION,
                                              JOptionPane.WARNING_MESSAGE );
                return ;
            }

            StringBuffer buff = new StringBuffer();
            try {
                // The embedded flag is parsed from its text. new Boolean(String) is true only for
                // "true" ignoring case, so the Boolean.TRUE item gives true and Boolean.FALSE
                // gives false.
                BaseFont baseFont = BaseFont.createFont(this.cbPdfFontName.getSelectedItem().toString(),
                                                        this.cbPdfEncoding.getSelectedItem().toString(),
                                                        new Boolean(this.cbIsPdfEmbedded.getSelectedItem().toString()).booleanValue());
                // The report starts with "O.K." and the concrete BaseFont class iText returned,
                // which shows what kind of font the name or file was loaded as.
                buff.append("O.K.\n ").append(baseFont.getClass().getName()).append(" ");

                // Output supported code-pages
                String[] encSupport = baseFont.getCodePagesSupported();
                // The code-page heading and list are added only when iText reports at least one
                // code page. Otherwise the report is just the class name.
                if(encSupport.length > 0) {
                    buff.append("support code pages : \n");
                    for(int i = 0; i < encSupport.length; i++)
                        buff.append("\t").append(encSupport[i]).append("\n");
                }

                // A read-only 5-row, 30-column area inside a scroll pane keeps long code-page
                // lists from stretching the dialog.
                JTextArea txt = new JTextArea(5, 30);
                txt.setEditable(false);
                txt.setTabSize(2);
                txt.setText(buff.toString());
                // The caret goes back to the start so the scroll pane shows the top of the report,
                // not the end that setText leaves it at.
                txt.setCaretPosition(0);
                JOptionPane.showConfirmDialog(this,
                                              new JScrollPane(txt),
                                              "PDF Font Eval",
                                              JOptionPane.DEFAULT_OPTION,
                                              JOptionPane.INFORMATION_MESSAGE );
            }catch(Exception ex) {
                // Any failure from createFont, such as a missing file or an unsupported encoding,
                // is passed to GUIUtil.showException instead of the result dialog.
                GUIUtil.showException(this, ex);
            }

            return ;
        }
    }

    /**
     * Builds the widget tree: an alignment and line-spacing row, a font section with name/size and
     * style sub-panels plus a PDF font panel, and a filler label. Component fields are created
     * before layout so the constraint code below can add them.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new ButtonGroup();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        cbTextAlignment = new JComboBox();
        cbVerticalAlignment = new JComboBox();
        jPanel4 = new JPanel();
        cbLineSpacing = new JComboBox();
        jLabel5 = new JLabel();
        jPanel2 = new JPanel();
        jPanel5 = new JPanel();
        jLabel4 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        cbReportFont = new JComboBox();
        cbFontName = new JComboBox();
        cbSize = new JComboBox();
        jLabel8 = new JLabel();
        jPanel6 = new JPanel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        cbIsBold = new JComboBox();
        cbIsItalic = new JComboBox();
        cbIsUnderline = new JComboBox();
        cbIsStrikeThrough = new JComboBox();
        jPanel7 = new JPanel();
        jPanel8 = new JPanel();
        rdBuiltIn = new JRadioButton();
        rdTTF = new JRadioButton();
        jPanel9 = new JPanel();
        jLabel13 = new JLabel();
        jLabel14 = new JLabel();
        jLabel15 = new JLabel();
        cbPdfFontName = new JComboBox();
        cbPdfEncoding = new JComboBox();
        cbIsPdfEmbedded = new JComboBox();
        btnTTFFileChooser = new JButton();
        btnEval = new JButton();
        jLabel1 = new JLabel();

        // The outer grid stacks three rows in column 1: the alignment/spacing row, the font
        // section and the jLabel1 filler.
        setLayout(new GridBagLayout());

        setBorder(new TitledBorder("Text Element"));
        jPanel1.setLayout(new GridBagLayout());

        jPanel3.setLayout(new GridBagLayout());

        jPanel3.setBorder(new TitledBorder("Alignment"));
        jLabel2.setText(" Horizontal");
        // One constraints object is reused by creating a new instance before each component, so no
        // setting leaks from one component to the next.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        // A weightx of 0.1 for labels against 0.5 for their boxes gives most extra width to the
        // combo boxes.
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel3.add(jLabel2, gridBagConstraints1);

        jLabel3.setText(" Vertical");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel3.add(jLabel3, gridBagConstraints1);

        cbTextAlignment.setPreferredSize(new Dimension(80, 25));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel3.add(cbTextAlignment, gridBagConstraints1);

        cbVerticalAlignment.setPreferredSize(new Dimension(80, 25));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel3.add(cbVerticalAlignment, gridBagConstraints1);

        // The alignment and line-spacing panels sit side by side in jPanel1 and split extra width
        // evenly with weight 0.5 each.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.insets = new Insets(0, 2, 0, 2);
        jPanel1.add(jPanel3, gridBagConstraints1);

        jPanel4.setLayout(new GridBagLayout());

        jPanel4.setBorder(new TitledBorder("Line Spacing"));
        cbLineSpacing.setPreferredSize(new Dimension(80, 25));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel4.add(cbLineSpacing, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        // jLabel5 has no text and weight 1.0 both ways, so it soaks up spare space and keeps the
        // spacing box pinned to the top of its panel.
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        jPanel4.add(jLabel5, gridBagConstraints1);

        // weighty 1.0 with BOTH fill lets the line-spacing panel stretch to match the alignment
        // panel's height.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(0, 2, 0, 2);
        jPanel1.add(jPanel4, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        add(jPanel1, gridBagConstraints1);

        jPanel2.setLayout(new GridBagLayout());

        jPanel2.setBorder(new TitledBorder("Font"));
        jPanel5.setLayout(new GridBagLayout());

        jPanel5.setBorder(new TitledBorder(""));
        jLabel4.setText(" ReportFont");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel5.add(jLabel4, gridBagConstraints1);

        jLabel6.setText(" FontName");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel5.add(jLabel6, gridBagConstraints1);

        jLabel7.setText(" Size");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.1;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel5.add(jLabel7, gridBagConstraints1);

        cbReportFont.setPreferredSize(new Dimension(120, 25));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel5.add(cbReportFont, gridBagConstraints1);

        // An editable font-name box lets the user type a font missing from GUIUtil.OS_FONT_NAMES.
        cbFontName.setEditable(true);
        cbFontName.setPreferredSize(new Dimension(120, 25));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel5.add(cbFontName, gridBagConstraints1);

        cbSize.setEditable(true);
        cbSize.setPreferredSize(new Dimension(80, 25));
        // The prototype "XXXX" sizes the box to about four characters, enough for the listed
        // sizes, and stops a long typed value from widening it.
        cbSize.setPrototypeDisplayValue("XXXX");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel5.add(cbSize, gridBagConstraints1);

        // jLabel8 fills vertical space below the size row so the three rows stay at the top.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints1.weighty = 1.0;
        jPanel5.add(jLabel8, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(jPanel5, gridBagConstraints1);

        jPanel6.setLayout(new GridBagLayout());

        jPanel6.setBorder(new TitledBorder(""));
        // The icon is loaded from the classpath. getResource returns null when the file is
        // missing, and ImageIcon then throws, so these image files must be packaged for the panel
        // to be built.
        jLabel9.setIcon(new ImageIcon(getClass().getResource("/com/calbevex/jpal/icon/Bold16.gif")));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel6.add(jLabel9, gridBagConstraints1);

        jLabel10.setIcon(new ImageIcon(getClass().getResource("/com/calbevex/jpal/icon/Italic16.gif")));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel6.add(jLabel10, gridBagConstraints1);

        jLabel11.setIcon(new ImageIcon(getClass().getResource("/com/calbevex/jpal/icon/Underline16.gif")));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel6.add(jLabel11, gridBagConstraints1);

        jLabel12.setIcon(new ImageIcon(getClass().getResource("/com/calbevex/jpal/icon/strikethrough.png")));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel6.add(jLabel12, gridBagConstraints1);

        // Fixed 75x25 preferred sizes keep the four style boxes aligned in one column next to
        // their icons.
        cbIsBold.setPreferredSize(new Dimension(75, 25));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel6.add(cbIsBold, gridBagConstraints1);

        cbIsItalic.setPreferredSize(new Dimension(75, 25));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel6.add(cbIsItalic, gridBagConstraints1);

        cbIsUnderline.setPreferredSize(new Dimension(75, 25));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel6.add(cbIsUnderline, gridBagConstraints1);

        cbIsStrikeThrough.setPreferredSize(new Dimension(75, 25));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        jPanel6.add(cbIsStrikeThrough, gridBagConstraints1);

        // The style sub-panel sits in column 2 of the font section, to the right of the name/size
        // sub-panel.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(jPanel6, gridBagConstraints1);

        jPanel7.setLayout(new GridBagLayout());

        jPanel7.setBorder(new TitledBorder("PDF Font"));
        // One row with as many columns as it has children, with a 2-pixel gap, so the two radio
        // buttons sit side by side.
        jPanel8.setLayout(new GridLayout(1, 0, 2, 2));

        rdBuiltIn.setText("Use iText Built-in fonts");
        // The button group makes the two radios mutually exclusive. Neither is selected at start,
        // so the PDF name list stays empty until the user picks a mode.
        buttonGroup1.add(rdBuiltIn);
        jPanel8.add(rdBuiltIn);

        rdTTF.setText("Use TrueType font files");
        buttonGroup1.add(rdTTF);
        jPanel8.add(rdTTF);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        jPanel7.add(jPanel8, gridBagConstraints1);

        jPanel9.setLayout(new GridBagLayout());

        jLabel13.setText(" Name/File");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel9.add(jLabel13, gridBagConstraints1);

        jLabel14.setText(" Encoding");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel9.add(jLabel14, gridBagConstraints1);

        jLabel15.setText(" Embedded");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel9.add(jLabel15, gridBagConstraints1);

        // Editable, so loadData can show a saved name or path even before either mode has filled
        // the list.
        cbPdfFontName.setEditable(true);
        cbPdfFontName.setPreferredSize(new Dimension(120, 25));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel9.add(cbPdfFontName, gridBagConstraints1);

        // Editable, so the user can type an encoding that the suggested list does not contain.
        cbPdfEncoding.setEditable(true);
        cbPdfEncoding.setPreferredSize(new Dimension(120, 25));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 0.5;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel9.add(cbPdfEncoding, gridBagConstraints1);

        cbIsPdfEmbedded.setPreferredSize(new Dimension(80, 25));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel9.add(cbIsPdfEmbedded, gridBagConstraints1);

        btnTTFFileChooser.setIcon(Icons.OPEN);
        btnTTFFileChooser.setToolTipText("Select true-type font file");
        btnTTFFileChooser.setMaximumSize(new Dimension(23, 23));
        btnTTFFileChooser.setMinimumSize(new Dimension(23, 23));
        btnTTFFileChooser.setPreferredSize(new Dimension(23, 23));
        // Starts disabled. Only the TTF radio in actionPerformed turns it on, and the built-in
        // radio turns it off again.
        btnTTFFileChooser.setEnabled(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel9.add(btnTTFFileChooser, gridBagConstraints1);

        // The eval button is always enabled. Its own checks in actionPerformed stop it when name,
        // encoding or embedded flag is blank.
        btnEval.setIcon(Icons.TOOL);
        btnEval.setToolTipText("Eval PdfFontName/File with encoding");
        btnEval.setMaximumSize(new Dimension(23, 23));
        btnEval.setMinimumSize(new Dimension(23, 23));
        btnEval.setPreferredSize(new Dimension(23, 23));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel9.add(btnEval, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        jPanel7.add(jPanel9, gridBagConstraints1);

        // The PDF font panel spans both columns of the font section, under the name/size and style
        // sub-panels.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 2, 0, 2);
        jPanel2.add(jPanel7, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 2, 0, 2);
        add(jPanel2, gridBagConstraints1);

        // jLabel1 takes all leftover height, so the panel's sections stay packed at the top when
        // it is given more room.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        add(jLabel1, gridBagConstraints1);

    }//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup1;
    /**
     * Field declarations for the widgets built in initComponents. Those marked public can also be
     * read and changed directly by other classes, which bypasses the checks in actionPerformed.
     */
    private JButton btnEval;
    private JButton btnTTFFileChooser;
    private JComboBox cbFontName;
    private JComboBox cbLineSpacing;
    /**
     * The style and PDF boxes are public, while the name, size, report-font and alignment boxes
     * stay private and are reached only through loadData and applyData.
     */
    public JComboBox cbIsBold;
    public JComboBox cbIsItalic;
    public JComboBox cbIsUnderline;
    public JComboBox cbIsStrikeThrough;
    public JComboBox cbIsPdfEmbedded;
    private JComboBox cbReportFont;
    public JComboBox cbPdfEncoding;
    public JComboBox cbPdfFontName;
    private JComboBox cbSize;
    private JComboBox cbTextAlignment;
    private JComboBox cbVerticalAlignment;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JRadioButton rdBuiltIn;
    private JRadioButton rdTTF;
    // End of variables declaration//GEN-END:variables
}
