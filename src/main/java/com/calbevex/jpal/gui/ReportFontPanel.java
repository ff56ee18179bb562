/*
 * Swing editor for the report fonts of a JasperDesign: a list on the left holds one
 * JRDesignReportFont per font, and the fields on the right show and change the selected one.
 * Selecting an entry loads it through showValue. Each field change then goes through
 * MyEditListener into updateValue, which writes straight into that selected list entry. Adding or
 * removing entries and every edit mark the owning tabbed panel as changed, but the design itself
 * only changes when applyData swaps its fonts for the list entries. The PDF section switches
 * between iText built-in names and TrueType file paths, rebuilds the encoding choices to match,
 * and can try loading the chosen font with BaseFont.createFont.
 */
package com.calbevex.jpal.gui;

import com.calbevex.jpal.util.CloneUtil;
import com.calbevex.jpal.util.ConvertUtil;
import com.calbevex.jpal.util.GUIUtil;
import com.calbevex.jpal.util.Icons;
import com.lowagie.text.pdf.BaseFont;

import net.sf.jasperreports.engine.JRReportFont;
import net.sf.jasperreports.engine.design.JRDesignReportFont;
import net.sf.jasperreports.engine.design.JasperDesign;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * One actionPerformed serves the add and remove buttons, both radio buttons, the PDF font-name
 * combo, the file-chooser button and the eval button, telling them apart by event source.
 */
public class ReportFontPanel extends JPanel implements ActionListener {
    /**
     * Receives setContentChanged(true) whenever an entry is added or removed and on every field
     * edit.
     */
    private BaseTabbedPanel tabbedPanel;
    private JasperDesign design;
    /**
     * Holds JRDesignReportFont entries; their order here is the order in which applyData adds them
     * to the design.
     */
    private DefaultListModel reportFontModel;

    /**
     * A single instance is kept so that removeEditListeners detaches exactly the object that
     * addEditListeners attached.
     */
    private ReportFontPanel.MyEditListener editListener;

    /**
     * Choices for the PDF font-name combo in built-in mode: a leading null, then every key of
     * GUIUtil.ITEXT_PDF_FONT_NAMES_ENCS.
     */
    private Vector builtInFontVector;
    /**
     * Encoding choices offered in TrueType mode: a leading null, then the two Identity encodings.
     */
    private Vector ttfEncodingVector;
    /**
     * File chooser taken from GUIUtil; the constructor sets its title and font file filter.
     */
    private JFileChooser fc;

    /**
     * Suffix for generated names of the form ReportFont<n>; it only grows, and it is used both by
     * the add button and by updateValue for blank names.
     */
    private static int counter = 1;

    private JButton btnAddFont;
    private JButton btnEval;
    private JButton btnRemoveFont;
    private JButton btnTTFFileChooser;
    private ButtonGroup buttonGroup1;
    private JComboBox cbFontName;
    public JComboBox cbPdfEncoding;
    public JComboBox cbPdfFontName;
    private JComboBox cbSize;
    private JCheckBox chbIsBold;
    private JCheckBox chbIsDefault;
    private JCheckBox chbIsItalic;
    private JCheckBox chbIsPdfEmbedded;
    private JCheckBox chbIsStrikeThrough;
    private JCheckBox chbIsUnderline;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JScrollPane jScrollPane1;
    private JList lstReportFont;
    private JRadioButton rdBuiltIn;
    private JRadioButton rdTTF;
    private JTextField txtName;

    /**
     * initComponents must run first, because every component field is null until it does. The
     * ListDataListener is attached only after the model has been filled, so loading the design's
     * existing fonts does not mark the content as changed.
     */
    public ReportFontPanel(BaseTabbedPanel tp, JasperDesign d) {
        initComponents();
        this.tabbedPanel = tp;
        this.design = d;
        this.reportFontModel = new DefaultListModel();
        // The list is filled with the results of CloneUtil.cloneReportFont for each design font,
        // and from then on edits go to those list entries.
        JRReportFont[] repFonts = this.design.getFonts();

        for (int i = 0; i < repFonts.length; ++i) {
            this.reportFontModel.addElement(CloneUtil.cloneReportFont((JRDesignReportFont) repFonts[i]));
        }

        this.lstReportFont.setModel(this.reportFontModel);
        // doUpdate writes to getSelectedValue, so only one font is edited at a time.
        this.lstReportFont.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.lstReportFont.setCellRenderer(new ReportFontPanel.ReportFontListCellRenderer());
        this.editListener = new ReportFontPanel.MyEditListener();
        // The font-name combo is editable, so a name outside GUIUtil.OS_FONT_NAMES can still be
        // typed.
        GUIUtil.setComboBoxModel(this.cbFontName, GUIUtil.OS_FONT_NAMES, null, false);
        // Preset sizes from 3 to 48; the combo is editable, so other values can be typed as well.
        GUIUtil.setComboBoxModel(this.cbSize, new Integer[]{new Integer(3), new Integer(5), new Integer(8),
                        new Integer(10), new Integer(12), new Integer(14), new Integer(18), new Integer(24),
                        new Integer(36), new Integer(48)}, null,
                false);
        // The input verifier can only be attached when the editor component is a JTextField.
        if (this.cbSize.getEditor().getEditorComponent() instanceof JTextField) {
            ((JTextField) this.cbSize.getEditor().getEditorComponent())
                    .setInputVerifier(GUIUtil.POSITIVE_NULLABLE_INT_VERIFIER);
        }

        this.builtInFontVector = new Vector();
        // The leading null gives the combo a blank choice. It also stops
        // DefaultComboBoxModel.addElement from auto-selecting the first real name, since the model
        // only auto-selects when the first element it receives is not null.
        this.builtInFontVector.add(null);
        this.builtInFontVector.addAll(GUIUtil.ITEXT_PDF_FONT_NAMES_ENCS.keySet());
        this.ttfEncodingVector = new Vector();
        this.ttfEncodingVector.add(null);
        this.ttfEncodingVector.add("Identity-H");
        this.ttfEncodingVector.add("Identity-V");
        this.fc = GUIUtil.FILECHOOSER;
        this.fc.setDialogTitle("Select TTF Font File");
        this.fc.setFileFilter(GUIUtil.FILE_FILTER_FONT);

        // Keeps the editor in step with the list selection: no selection blanks and disables the
        // fields, and a selection loads and enables them.
        this.lstReportFont.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events fired while a selection gesture is still in
                // progress, so showValue runs once per change.
                if (e.getValueIsAdjusting()) {
                    return;
                }

                if (ReportFontPanel.this.lstReportFont.getSelectedIndex() == -1) {
                    ReportFontPanel.this.showValue(null);
                    ReportFontPanel.this.setEditEnabled(false);
                } else {
                    ReportFontPanel.this
                            .showValue((JRDesignReportFont) ReportFontPanel.this.lstReportFont.getSelectedValue());
                    ReportFontPanel.this.setEditEnabled(true);
                }

            }
        });
        // Adding or removing entries marks the tab as changed.
        this.reportFontModel.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                ReportFontPanel.this.tabbedPanel.setContentChanged(true);
            }

            public void intervalRemoved(ListDataEvent e) {
                ReportFontPanel.this.tabbedPanel.setContentChanged(true);
            }

            // Left empty because field edits already mark the tab as changed through
            // MyEditListener.doUpdate.
            public void contentsChanged(ListDataEvent e) {
            }
        });
        // From here on, any field change is written into the selected entry.
        this.addEditListeners();
        this.btnAddFont.addActionListener(this);
        this.btnRemoveFont.addActionListener(this);
        this.rdBuiltIn.addActionListener(this);
        this.rdTTF.addActionListener(this);
        // Picking a PDF font name rebuilds the encoding choices in actionPerformed. This listener
        // is not removed by removeEditListeners, so it also runs while showValue fills the fields.
        this.cbPdfFontName.addActionListener(this);
        this.btnTTFFileChooser.addActionListener(this);
        this.btnEval.addActionListener(this);
        // Starts with nothing selected: the fields are blank and cannot be edited.
        this.showValue(null);
        this.setEditEnabled(false);
    }

    /**
     * Replaces the design's fonts with the list entries in list order. It is the only place where
     * this panel changes the design.
     */
    public void applyData() {
        JRReportFont[] repFonts = this.design.getFonts();

        // getFonts returned an array whose length is fixed, so removing fonts from the design
        // inside this loop does not shorten it.
        int i;
        for (i = 0; i < repFonts.length; ++i) {
            this.design.removeFont(repFonts[i]);
        }

        for (i = 0; i < this.reportFontModel.getSize(); ++i) {
            // addFont can throw. Each failure is reported and the loop goes on, so later entries
            // are still added.
            try {
                this.design.addFont((JRDesignReportFont) this.reportFontModel.getElementAt(i));
            } catch (Exception ex) {
                GUIUtil.showException(this, ex);
            }
        }

    }

    /**
     * Attaches the shared edit listener to every editable field. It must be called the same number
     * of times as removeEditListeners, or events would reach doUpdate twice or not at all.
     */
    private void addEditListeners() {
        this.txtName.getDocument().addDocumentListener(this.editListener);
        this.chbIsDefault.addItemListener(this.editListener);
        this.cbFontName.addItemListener(this.editListener);
        this.cbSize.addItemListener(this.editListener);
        this.chbIsBold.addItemListener(this.editListener);
        this.chbIsItalic.addItemListener(this.editListener);
        this.chbIsUnderline.addItemListener(this.editListener);
        this.chbIsStrikeThrough.addItemListener(this.editListener);
        this.cbPdfFontName.addItemListener(this.editListener);
        this.cbPdfEncoding.addItemListener(this.editListener);
        this.chbIsPdfEmbedded.addItemListener(this.editListener);
    }

    /**
     * Detaches the edit listener from the same fields addEditListeners covers.
     */
    private void removeEditListeners() {
        this.txtName.getDocument().removeDocumentListener(this.editListener);
        this.chbIsDefault.removeItemListener(this.editListener);
        this.cbFontName.removeItemListener(this.editListener);
        this.cbSize.removeItemListener(this.editListener);
        this.chbIsBold.removeItemListener(this.editListener);
        this.chbIsItalic.removeItemListener(this.editListener);
        this.chbIsUnderline.removeItemListener(this.editListener);
        this.chbIsStrikeThrough.removeItemListener(this.editListener);
        this.cbPdfFontName.removeItemListener(this.editListener);
        this.cbPdfEncoding.removeItemListener(this.editListener);
        this.chbIsPdfEmbedded.removeItemListener(this.editListener);
    }

    /**
     * Fills the fields from repFont, or clears them when it is null. The edit listeners are
     * detached first. Otherwise the first setter, such as txtName.setText, would fire doUpdate,
     * and updateValue would copy the other fields, still showing the previous font, into this one.
     */
    private void showValue(JRDesignReportFont repFont) {
        this.removeEditListeners();
        // Index -1 clears the combo selections. The radio buttons are not set from the font in the
        // non-null branch below.
        if (repFont == null) {
            this.txtName.setText(null);
            this.chbIsDefault.setSelected(false);
            this.cbFontName.setSelectedIndex(-1);
            this.cbSize.setSelectedIndex(-1);
            this.chbIsBold.setSelected(false);
            this.chbIsItalic.setSelected(false);
            this.chbIsUnderline.setSelected(false);
            this.chbIsStrikeThrough.setSelected(false);
            this.rdBuiltIn.setSelected(false);
            this.rdTTF.setSelected(false);
            this.cbPdfFontName.setSelectedIndex(-1);
            this.cbPdfEncoding.setSelectedIndex(-1);
            this.chbIsPdfEmbedded.setSelected(false);
        } else {
            this.txtName.setText(repFont.getName());
            this.chbIsDefault.setSelected(repFont.isDefault());
            // The combo is editable, so a name that is not in its list is still set as the
            // selected item.
            this.cbFontName.setSelectedItem(repFont.getFontName());
            // The int size is boxed so it can match the Integer items in the size combo.
            this.cbSize.setSelectedItem(new Integer(repFont.getSize()));
            this.chbIsBold.setSelected(repFont.isBold());
            this.chbIsItalic.setSelected(repFont.isItalic());
            this.chbIsUnderline.setSelected(repFont.isUnderline());
            this.chbIsStrikeThrough.setSelected(repFont.isStrikeThrough());
            this.cbPdfFontName.setSelectedItem(repFont.getPdfFontName());
            this.cbPdfEncoding.setSelectedItem(repFont.getPdfEncoding());
            this.chbIsPdfEmbedded.setSelected(repFont.isPdfEmbedded());
        }

        this.addEditListeners();
    }

    /**
     * Tells whether a font in the list other than repFont has repFont's name.
     */
    private boolean isNameUsed(JRDesignReportFont repFont) {
        // Entries are compared by identity, so repFont never matches itself. repFont's name must
        // be non-null, while other entries with a null name simply fail equals. For example, with
        // ReportFont1 and ReportFont2 in the list and counter at 2, the add loop tries
        // ReportFont2, finds it used, and settles on ReportFont3, leaving counter at 4.
        for (int i = 0; i < this.reportFontModel.getSize(); i++) {
            if (this.reportFontModel.getElementAt(i) != repFont && repFont.getName().equals(((JRDesignReportFont) this.reportFontModel.getElementAt(i)).getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies every field into repFont, using a fallback value for each field that is empty. It is
     * called by doUpdate with the selected entry, so a null repFont, meaning nothing is selected,
     * is ignored.
     */
    public void updateValue(JRDesignReportFont repFont) {
        if (repFont == null) {
            return;
        }

        // The name is stored trimmed, so "  Title " becomes "Title".
        if (this.txtName.getText().trim().length() > 0) {
            repFont.setName(this.txtName.getText().trim());
        } else {
            // counter is static, so the numbers are shared by every panel of this class. A blank
            // name takes a new number on every edit event, skipping names of other fonts in the
            // list. With counter at 3, clearing the field names the font ReportFont3 and leaves
            // counter at 4; the next event makes it ReportFont4.
            do {
                repFont.setName("ReportFont" + counter++);
            } while (this.isNameUsed(repFont));
        }

        repFont.setDefault(this.chbIsDefault.isSelected());
        // A missing or blank font name is stored as SansSerif.
        if (this.cbFontName.getSelectedItem() != null && this.cbFontName.getSelectedItem().toString().trim().length() > 0) {
            repFont.setFontName(this.cbFontName.getSelectedItem().toString().trim());
        } else {
            repFont.setFontName("SansSerif");
        }

        // An item that is not an Integer, such as text typed into the editable combo, makes the
        // cast throw, and the catch stores 10 instead.
        try {
            repFont.setSize((Integer) this.cbSize.getSelectedItem());
        } catch (Exception e) {
            repFont.setSize(10);
        }

        repFont.setBold(this.chbIsBold.isSelected());
        repFont.setItalic(this.chbIsItalic.isSelected());
        repFont.setUnderline(this.chbIsUnderline.isSelected());
        repFont.setStrikeThrough(this.chbIsStrikeThrough.isSelected());
        // A missing or blank PDF font name is stored as Helvetica.
        if (this.cbPdfFontName.getSelectedItem() != null && this.cbPdfFontName.getSelectedItem().toString().trim().length() > 0) {
            repFont.setPdfFontName(this.cbPdfFontName.getSelectedItem().toString().trim());
        } else {
            repFont.setPdfFontName("Helvetica");
        }

        // A missing or blank PDF encoding is stored as CP1252.
        if (this.cbPdfEncoding.getSelectedItem() != null && this.cbPdfEncoding.getSelectedItem().toString().trim().length() > 0) {
            repFont.setPdfEncoding(this.cbPdfEncoding.getSelectedItem().toString().trim());
        } else {
            repFont.setPdfEncoding("CP1252");
        }

        // Embedding is copied as shown. The radio handler checks the box in TrueType mode and
        // clears it in built-in mode.
        repFont.setPdfEmbedded(this.chbIsPdfEmbedded.isSelected());
    }

    /**
     * Turns editing of all font fields on or off together. The name field uses setEditable rather
     * than setEnabled. The TrueType file button is not covered here; only the radio handler
     * enables it.
     */
    private void setEditEnabled(boolean b) {
        this.txtName.setEditable(b);
        this.chbIsDefault.setEnabled(b);
        this.cbFontName.setEnabled(b);
        this.cbSize.setEnabled(b);
        this.chbIsBold.setEnabled(b);
        this.chbIsItalic.setEnabled(b);
        this.chbIsUnderline.setEnabled(b);
        this.chbIsStrikeThrough.setEnabled(b);
        this.rdBuiltIn.setEnabled(b);
        this.rdTTF.setEnabled(b);
        this.cbPdfFontName.setEnabled(b);
        this.cbPdfEncoding.setEnabled(b);
        this.chbIsPdfEmbedded.setEnabled(b);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // A new font gets the first free ReportFont<n> name. Selecting it fires the list selection
        // listener, which loads it into the fields and enables them, and focus then goes to the
        // name field.
        if (source == this.btnAddFont) {
            JRDesignReportFont repFont = new JRDesignReportFont();
            // Counter values whose name a font in the list already has are skipped.
            do {
                repFont.setName("ReportFont" + counter++);
            } while (this.isNameUsed(repFont));
            this.reportFontModel.addElement(repFont);
            this.lstReportFont.setSelectedValue(repFont, true);
            this.txtName.requestFocus();
        } else if (source == this.btnRemoveFont) {
            // The entry is removed by value. The intervalRemoved event marks the tab as changed,
            // and losing the selection blanks and disables the fields through the selection
            // listener.
            if (this.lstReportFont.getSelectedValue() != null) {
                this.reportFontModel.removeElement(this.lstReportFont.getSelectedValue());
            }
        } else if (source != this.rdBuiltIn && source != this.rdTTF) {
            // This branch handles every source except the two radio buttons, which are handled in
            // the final else.
            int i;
            if (source == this.cbPdfFontName) {
                // The current encoding is saved so it can be reselected after the choices below
                // are rebuilt.
                Object selectedEnc = this.cbPdfEncoding.getSelectedItem();
                if (this.cbPdfFontName.getSelectedItem() != null && this.cbPdfFontName.getSelectedItem().toString().trim().length() != 0) {
                    String[] enc;
                    // Built-in encodings are loaded only when built-in mode is on and the name is
                    // one of the known keys. A typed name that is not a key, in built-in mode,
                    // leaves the current choices as they are.
                    if (this.rdBuiltIn.isSelected() && this.builtInFontVector.contains(this.cbPdfFontName.getSelectedItem())) {
                        ((DefaultComboBoxModel) this.cbPdfEncoding.getModel()).removeAllElements();
                        ((DefaultComboBoxModel) this.cbPdfEncoding.getModel()).addElement(null);
                        // The map's value for a built-in name is the array of encodings offered
                        // for it; a null entry goes first as the blank choice.
                        enc = (String[]) GUIUtil.ITEXT_PDF_FONT_NAMES_ENCS.get(this.cbPdfFontName.getSelectedItem());

                        for (i = 0; i < enc.length; ++i) {
                            ((DefaultComboBoxModel) this.cbPdfEncoding.getModel()).addElement(enc[i]);
                        }
                    } else if (this.rdTTF.isSelected()) {
                        ((DefaultComboBoxModel) this.cbPdfEncoding.getModel()).removeAllElements();

                        // In TrueType mode the encoding choices become blank, Identity-H and
                        // Identity-V, whatever the file is.
                        for (i = 0; i < this.ttfEncodingVector.size(); ++i) {
                            ((DefaultComboBoxModel) this.cbPdfEncoding.getModel()).addElement(this.ttfEncodingVector.get(i));
                        }
                    }
                } else {
                    // With no PDF font name, the encoding choices shrink to a single blank entry.
                    if (this.cbPdfEncoding.getModel().getSize() > 0) {
                        ((DefaultComboBoxModel) this.cbPdfEncoding.getModel()).removeAllElements();
                    }

                    ((DefaultComboBoxModel) this.cbPdfEncoding.getModel()).addElement(null);
                }

                // Clearing and then reselecting keeps the earlier encoding if it was not blank,
                // even when it is not in the rebuilt list, because the combo is editable. For
                // example, CP1250 stays selected after switching to TrueType, where only the
                // Identity encodings are listed.
                this.cbPdfEncoding.setSelectedItem(null);
                if (selectedEnc != null && selectedEnc.toString().trim().length() > 0) {
                    this.cbPdfEncoding.setSelectedItem(selectedEnc);
                }
            } else if (source == this.btnTTFFileChooser) {
                // The chosen path goes through ConvertUtil.fileEscape before it becomes the PDF
                // font name. Setting it fires this handler again with the font-name combo as
                // source, which refreshes the encodings.
                int option = this.fc.showOpenDialog(this);
                if (option == JFileChooser.APPROVE_OPTION && this.fc.getSelectedFile() != null) {
                    String path = ConvertUtil.fileEscape(this.fc.getSelectedFile().getPath());
                    this.cbPdfFontName.setSelectedItem(path);
                }
            } else if (source == this.btnEval) {
                // Evaluation needs both a non-blank PDF font name or file and a non-blank
                // encoding; a missing one shows a warning and stops.
                if (this.cbPdfFontName.getSelectedItem() == null
                        || this.cbPdfFontName.getSelectedItem().toString().trim().length() == 0) {
                    JOptionPane.showConfirmDialog(this, "Please specify PDF font name/file for eval.",
                            "iText PDF Font Eval", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                    return;
                }

                if (this.cbPdfEncoding.getSelectedItem() == null
                        || this.cbPdfEncoding.getSelectedItem().toString().trim().length() == 0) {
                    JOptionPane.showConfirmDialog(this, "Please specify PDF encoding for eval.",
                            "iText PDF Font Eval", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
                    return;
                }

                StringBuffer buff = new StringBuffer();
                try {
                    // iText loads the font with the chosen name or file, encoding and embedding
                    // flag. Any failure is reported by the catch below instead of showing a
                    // result.
                    BaseFont baseFont = BaseFont.createFont(this.cbPdfFontName.getSelectedItem().toString(),
                            this.cbPdfEncoding.getSelectedItem().toString(), this.chbIsPdfEmbedded.isSelected());
                    buff.append("O.K.\n ").append(baseFont.getClass().getName()).append(" ");
                    // When the font reports no code pages, the result shows only "O.K." and the
                    // font class name.
                    String[] encSupport = baseFont.getCodePagesSupported();
                    if (encSupport.length > 0) {
                        buff.append("support code pages : \n");

                        for (i = 0; i < encSupport.length; ++i) {
                            buff.append("\t").append(encSupport[i]).append("\n");
                        }
                    }

                    // The result is shown in a read-only, scrollable text area with the caret at
                    // the top, so long code page lists start at their first line.
                    JTextArea txt = new JTextArea(5, 30);
                    txt.setEditable(false);
                    txt.setTabSize(2);
                    txt.setText(buff.toString());
                    txt.setCaretPosition(0);
                    JOptionPane.showConfirmDialog(this, new JScrollPane(txt), "PDF Font Eval", JOptionPane.DEFAULT_OPTION,
                            JOptionPane.INFORMATION_MESSAGE);
                } catch (Exception ex) {
                    // Errors from createFont, such as an unreadable file or an unknown encoding,
                    // are shown to the user here.
                    GUIUtil.showException(this, ex);
                }
            }
        } else {
            // Switching mode rebuilds the PDF font-name choices and keeps the typed name or file
            // if it was not blank. The rebuild fires item events that reach the edit listener, so
            // the selected entry is rewritten as the combo changes.
            Object selectedFont = this.cbPdfFontName.getSelectedItem();
            if (this.rdBuiltIn.isSelected()) {
                // Built-in mode offers the blank entry plus the iText names and disables the
                // TrueType file button.
                if (this.cbPdfFontName.getModel().getSize() > 0) {
                    ((DefaultComboBoxModel) this.cbPdfFontName.getModel()).removeAllElements();
                }

                for (int i = 0; i < this.builtInFontVector.size(); ++i) {
                    ((DefaultComboBoxModel) this.cbPdfFontName.getModel()).addElement(this.builtInFontVector.get(i));
                }

                this.btnTTFFileChooser.setEnabled(false);
                this.chbIsPdfEmbedded.setSelected(false);
            } else if (this.rdTTF.isSelected()) {
                // TrueType mode offers only a blank entry, because the name is a file path picked
                // with the chooser button, which becomes enabled, and embedding is checked.
                if (this.cbPdfFontName.getModel().getSize() > 0) {
                    ((DefaultComboBoxModel) this.cbPdfFontName.getModel()).removeAllElements();
                }

                ((DefaultComboBoxModel) this.cbPdfFontName.getModel()).addElement(null);
                this.btnTTFFileChooser.setEnabled(true);
                this.chbIsPdfEmbedded.setSelected(true);
            }

            // The reselection fires this class's action handler with the font-name combo as
            // source, so the encoding choices follow the new mode.
            this.cbPdfFontName.setSelectedItem(null);
            if (selectedFont != null && selectedFont.toString().trim().length() > 0) {
                this.cbPdfFontName.setSelectedItem(selectedFont);
            }
        }

    }

    /**
     * Routes every document event from the name field and every item event from the combos and
     * checkboxes to one doUpdate. It is active only while addEditListeners is in effect.
     */
    private class MyEditListener implements DocumentListener, ItemListener {
        private MyEditListener() {
        }

        public void changedUpdate(DocumentEvent e) {
            this.doUpdate();
        }

        public void insertUpdate(DocumentEvent e) {
            this.doUpdate();
        }

        public void removeUpdate(DocumentEvent e) {
            this.doUpdate();
        }

        public void itemStateChanged(ItemEvent e) {
            this.doUpdate();
        }

        /**
         * Writes the fields into the selected entry and repaints the list so a renamed entry shows
         * its new name. With nothing selected, updateValue does nothing, but the tab is still
         * marked as changed.
         */
        private void doUpdate() {
            ReportFontPanel.this
                    .updateValue((JRDesignReportFont) ReportFontPanel.this.lstReportFont.getSelectedValue());
            ReportFontPanel.this.lstReportFont.repaint();
            ReportFontPanel.this.tabbedPanel.setContentChanged(true);
        }
    }

    /**
     * Shows each list entry by its font name instead of the object's default text.
     */
    private static class ReportFontListCellRenderer extends DefaultListCellRenderer {
        private ReportFontListCellRenderer() {
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            JLabel result = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // A font without a name is shown as "ReportFont?". Values that are not fonts keep the
            // default rendering.
            if (value != null && value instanceof JRDesignReportFont) {
                JRDesignReportFont repFont = (JRDesignReportFont) value;
                String name = repFont.getName() == null ? "ReportFont?" : repFont.getName();
                result.setText(name);
            }

            return result;
        }
    }


    /**
     * Builds the layout: the font list with add and remove buttons on the west side, and the
     * settings panel in the centre. The settings panel holds the name, font, size, default and
     * style rows, then the PDF font section.
     */
    private void initComponents() {
        this.buttonGroup1 = new ButtonGroup();
        this.jPanel1 = new JPanel();
        this.jPanel3 = new JPanel();
        this.btnAddFont = new JButton();
        this.btnRemoveFont = new JButton();
        this.jScrollPane1 = new JScrollPane();
        this.lstReportFont = new JList();
        this.jPanel2 = new JPanel();
        this.jLabel2 = new JLabel();
        this.txtName = new JTextField();
        this.jLabel6 = new JLabel();
        this.cbFontName = new JComboBox();
        this.jLabel7 = new JLabel();
        this.cbSize = new JComboBox();
        this.chbIsDefault = new JCheckBox();
        this.jPanel4 = new JPanel();
        this.chbIsBold = new JCheckBox();
        this.jLabel8 = new JLabel();
        this.chbIsUnderline = new JCheckBox();
        this.jLabel9 = new JLabel();
        this.chbIsItalic = new JCheckBox();
        this.jLabel10 = new JLabel();
        this.chbIsStrikeThrough = new JCheckBox();
        this.jLabel11 = new JLabel();
        this.jPanel7 = new JPanel();
        this.jPanel8 = new JPanel();
        this.rdBuiltIn = new JRadioButton();
        this.rdTTF = new JRadioButton();
        this.jPanel9 = new JPanel();
        this.jLabel13 = new JLabel();
        this.jLabel14 = new JLabel();
        this.cbPdfFontName = new JComboBox();
        this.cbPdfEncoding = new JComboBox();
        this.btnTTFFileChooser = new JButton();
        this.btnEval = new JButton();
        this.chbIsPdfEmbedded = new JCheckBox();
        this.jLabel3 = new JLabel();
        // The panel uses a BorderLayout, so the list keeps its preferred width on the left and the
        // settings panel takes the remaining space.
        this.setLayout(new BorderLayout());
        this.jPanel1.setLayout(new GridBagLayout());
        this.jPanel1.setBorder(new TitledBorder("ReportFont"));
        this.jPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 0));
        this.btnAddFont.setIcon(Icons.ADD);
        this.btnAddFont.setToolTipText("Add ReportFont");
        this.btnAddFont.setMaximumSize(new Dimension(23, 23));
        this.btnAddFont.setMinimumSize(new Dimension(23, 23));
        this.btnAddFont.setPreferredSize(new Dimension(23, 23));
        this.jPanel3.add(this.btnAddFont);
        this.btnRemoveFont.setIcon(Icons.REMOVE);
        this.btnRemoveFont.setToolTipText("Remove ReportFont");
        this.btnRemoveFont.setMaximumSize(new Dimension(23, 23));
        this.btnRemoveFont.setMinimumSize(new Dimension(23, 23));
        this.btnRemoveFont.setPreferredSize(new Dimension(23, 23));
        this.jPanel3.add(this.btnRemoveFont);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.jPanel1.add(this.jPanel3, gridBagConstraints);
        this.jScrollPane1.setPreferredSize(new Dimension(150, 180));
        // The list uses single selection.
        this.lstReportFont.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.jScrollPane1.setViewportView(this.lstReportFont);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.jPanel1.add(this.jScrollPane1, gridBagConstraints);
        this.add(this.jPanel1, BorderLayout.WEST);
        this.jPanel2.setLayout(new GridBagLayout());
        this.jPanel2.setBorder(new TitledBorder("Setting"));
        this.jLabel2.setText(" Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.jPanel2.add(this.jLabel2, gridBagConstraints);
        this.txtName.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.jPanel2.add(this.txtName, gridBagConstraints);
        this.jLabel6.setText(" FontName");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.jPanel2.add(this.jLabel6, gridBagConstraints);
        this.cbFontName.setEditable(true);
        this.cbFontName.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.jPanel2.add(this.cbFontName, gridBagConstraints);
        this.jLabel7.setText(" Size");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.jPanel2.add(this.jLabel7, gridBagConstraints);
        this.cbSize.setEditable(true);
        this.cbSize.setPreferredSize(new Dimension(60, 25));
        // The prototype value sets the combo width to fit about four characters.
        this.cbSize.setPrototypeDisplayValue("XXXX");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.jPanel2.add(this.cbSize, gridBagConstraints);
        this.chbIsDefault.setText("Default Font");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.jPanel2.add(this.chbIsDefault, gridBagConstraints);
        // The style row alternates each checkbox with an icon label in grid columns 0 to 7, and
        // the labels share the spare width.
        this.jPanel4.setLayout(new GridBagLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(2, 0, 2, 0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        this.jPanel4.add(this.chbIsBold, gridBagConstraints);
        // The icon is loaded from the classpath, and setLabelFor ties the label to its checkbox.
        this.jLabel8.setIcon(new ImageIcon(this.getClass().getResource("/com/calbevex/jpal/icon/Bold16.gif")));
        this.jLabel8.setLabelFor(this.chbIsBold);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(0, 0, 0, 6);
        this.jPanel4.add(this.jLabel8, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(2, 0, 2, 0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        this.jPanel4.add(this.chbIsUnderline, gridBagConstraints);
        this.jLabel9.setIcon(new ImageIcon(this.getClass().getResource("/com/calbevex/jpal/icon/Underline16.gif")));
        this.jLabel9.setLabelFor(this.chbIsUnderline);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(0, 0, 0, 6);
        this.jPanel4.add(this.jLabel9, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(2, 0, 2, 0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        this.jPanel4.add(this.chbIsItalic, gridBagConstraints);
        this.jLabel10.setIcon(new ImageIcon(this.getClass().getResource("/com/calbevex/jpal/icon/Italic16.gif")));
        this.jLabel10.setLabelFor(this.chbIsItalic);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(0, 0, 0, 6);
        this.jPanel4.add(this.jLabel10, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(2, 0, 2, 0);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        this.jPanel4.add(this.chbIsStrikeThrough, gridBagConstraints);
        this.jLabel11.setIcon(new ImageIcon(this.getClass().getResource("/com/calbevex/jpal/icon/strikethrough.png")));
        this.jLabel11.setLabelFor(this.chbIsStrikeThrough);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(0, 0, 0, 6);
        this.jPanel4.add(this.jLabel11, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.jPanel2.add(this.jPanel4, gridBagConstraints);
        this.jPanel7.setLayout(new GridBagLayout());
        this.jPanel7.setBorder(new TitledBorder("PDF Font"));
        // A zero-row GridLayout stacks the two mode radios in one column, and the ButtonGroup lets
        // only one of them be selected.
        this.jPanel8.setLayout(new GridLayout(0, 1, 2, 2));
        this.rdBuiltIn.setText("Use iText Built-in fonts");
        this.buttonGroup1.add(this.rdBuiltIn);
        this.jPanel8.add(this.rdBuiltIn);
        this.rdTTF.setText("Use TrueType font files");
        this.buttonGroup1.add(this.rdTTF);
        this.jPanel8.add(this.rdTTF);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        this.jPanel7.add(this.jPanel8, gridBagConstraints);
        this.jPanel9.setLayout(new GridBagLayout());
        this.jLabel13.setText(" Name/File");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.jPanel9.add(this.jLabel13, gridBagConstraints);
        this.jLabel14.setText(" Encoding");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.jPanel9.add(this.jLabel14, gridBagConstraints);
        // Both PDF combos are editable and are built with the no-argument constructor, so their
        // models are DefaultComboBoxModel instances, as the casts in actionPerformed require.
        this.cbPdfFontName.setEditable(true);
        this.cbPdfFontName.setPreferredSize(new Dimension(120, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.jPanel9.add(this.cbPdfFontName, gridBagConstraints);
        this.cbPdfEncoding.setEditable(true);
        this.cbPdfEncoding.setPreferredSize(new Dimension(120, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.jPanel9.add(this.cbPdfEncoding, gridBagConstraints);
        this.btnTTFFileChooser.setIcon(Icons.OPEN);
        this.btnTTFFileChooser.setToolTipText("Select true-type font file");
        this.btnTTFFileChooser.setMaximumSize(new Dimension(23, 23));
        this.btnTTFFileChooser.setMinimumSize(new Dimension(23, 23));
        this.btnTTFFileChooser.setPreferredSize(new Dimension(23, 23));
        // The file button starts disabled; only selecting TrueType mode enables it.
        this.btnTTFFileChooser.setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.jPanel9.add(this.btnTTFFileChooser, gridBagConstraints);
        this.btnEval.setIcon(Icons.TOOL);
        this.btnEval.setToolTipText("Eval PdfFontName/File with encoding");
        this.btnEval.setMaximumSize(new Dimension(23, 23));
        this.btnEval.setMinimumSize(new Dimension(23, 23));
        this.btnEval.setPreferredSize(new Dimension(23, 23));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.jPanel9.add(this.btnEval, gridBagConstraints);
        this.chbIsPdfEmbedded.setText("PDF Embedded");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        this.jPanel9.add(this.chbIsPdfEmbedded, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        this.jPanel7.add(this.jPanel9, gridBagConstraints);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        gridBagConstraints.weightx = 1.0;
        this.jPanel2.add(this.jPanel7, gridBagConstraints);
        // The empty label in the last row takes all the extra height, which keeps the settings
        // rows packed at the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        this.jPanel2.add(this.jLabel3, gridBagConstraints);
        this.add(this.jPanel2, BorderLayout.CENTER);
    }
}
