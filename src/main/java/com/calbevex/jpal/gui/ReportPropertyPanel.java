/*
 * Builds a Swing form for editing report-level settings of a JasperDesign: name, scriptlet class,
 * new-page flags, no-data behaviour, page size and orientation, margins and column layout, plus
 * the encoding held by the DesignContainer. The constructor creates and lays out the widgets,
 * fills the combo boxes, and wires listeners that keep width and height consistent with
 * orientation and recompute the read-only column width. It then copies the current values from the
 * design and container into the widgets. Only after that does it attach a shared listener that
 * marks the owning tab as changed, so the initial fill does not count as an edit. Edits stay in
 * the widgets until applyData writes them back.
 */
package com.calbevex.jpal.gui;

import com.calbevex.jpal.DesignContainer;
import com.calbevex.jpal.util.GUIUtil;
import com.calbevex.jpal.util.Pages;

import net.sf.jasperreports.engine.JRReport;
import net.sf.jasperreports.engine.design.JasperDesign;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Besides its widgets, the panel holds only the three references passed to the constructor. The
 * design and container are changed in place through their setters, not through a copy.
 */
public class ReportPropertyPanel extends javax.swing.JPanel
{
    
    /** Creates new form ReportPropertyPanel */
    public ReportPropertyPanel(BaseTabbedPanel tabPanel, JasperDesign reportDesign, DesignContainer container)
    {
        // Every later step reads or configures fields created here, so the widgets must exist
        // before anything else in the constructor runs.
        initComponents();
        
        // These references are kept for the panel's lifetime. tabbedPanel receives change
        // notifications, design supplies and receives report settings, and canvasPanel supplies
        // and receives the encoding.
        tabbedPanel = tabPanel;
        design = reportDesign;
        canvasPanel = container;
        
        // Each choice pairs a JRReport byte constant with a display label by position in the two
        // arrays. The listeners and applyData cast getSelectedItem() to Byte, so the model must
        // hold the Byte values, not the label strings.
        GUIUtil.setComboBoxModel(cbWhenNoDataType, new Byte[] { new Byte(JRReport.WHEN_NO_DATA_TYPE_NO_PAGES), new Byte(JRReport.WHEN_NO_DATA_TYPE_BLANK_PAGE),
                new Byte(JRReport.WHEN_NO_DATA_TYPE_ALL_SECTIONS_NO_DETAIL) },
                new String[] { "NoPages", "BlankPage", "AllSectionsNoDetail" }, false);
        
        // The page-size list gets names only, with no separate labels, and its listener casts the
        // selection to String. This combo is never loaded from or written to the design, so only
        // the width and height it fills in are kept.
        GUIUtil.setComboBoxModel(cbPageSize, Pages.getPageNames(), null, true);
        // Orientation must hold the two byte constants that both the orientation listener and the
        // page-size listener compare against ORIENTATION_LANDSCAPE.
        GUIUtil.setComboBoxModel(cbOrientation, new Byte[] { new Byte(JRReport.ORIENTATION_PORTRAIT), new Byte(JRReport.ORIENTATION_LANDSCAPE) },
                new String[] { "Portrait", "Landscape" }, false);
        // Print order uses the same value and label pairing, and applyData writes its selection
        // back as a byte.
        GUIUtil.setComboBoxModel(cbPrintOrder, new Byte[] { new Byte(JRReport.PRINT_ORDER_VERTICAL), new Byte(JRReport.PRINT_ORDER_HORIZONTAL) },
                new String[] { "Vertical", "Horizontal" }, false);
        
        //page size listener
        cbPageSize.addActionListener(new ActionListener()
        {
            // Fills the width and height spinners from the chosen page name, swapping the pair
            // when landscape is selected. A new width triggers calcColumnWidth. Once
            // addChangeListener has run, changed values also mark the tab as changed.
            public void actionPerformed(ActionEvent e)
            {
                // With nothing selected there is no size to look up, so the spinners keep their
                // current values.
                if (cbPageSize.getSelectedItem() == null)
                    return;
                
                String pageName = (String) cbPageSize.getSelectedItem();
                // The two-element array is read as width then height for portrait. A name Pages
                // does not recognise yields null, which leaves both spinners untouched.
                int[] wh = Pages.get(pageName);
                if (wh == null)
                    return;
                
                // Example: for wh = {600, 800}, landscape sets width 800 and height 600, while
                // portrait sets width 600 and height 800.
                if (((Byte) cbOrientation.getSelectedItem()).byteValue() == JRReport.ORIENTATION_LANDSCAPE)
                {
                    spPageWidth.setValue(new Integer(wh[1]));
                    spPageHeight.setValue(new Integer(wh[0]));
                }
                else
                {
                    spPageWidth.setValue(new Integer(wh[0]));
                    spPageHeight.setValue(new Integer(wh[1]));
                }
            }
        });
        //cb orientation listener
        cbOrientation.addActionListener(new ActionListener()
        {
            // Keeps the existing dimensions consistent with the chosen orientation by swapping
            // width and height rather than reloading them from a page size. Custom sizes typed
            // into the spinners therefore survive an orientation switch.
            public void actionPerformed(ActionEvent e)
            {
                // The values are read before any swap. Both spinners use integer
                // SpinnerNumberModels, so their values are Integer objects and these casts match.
                int pageWidth = ((Integer) spPageWidth.getValue()).intValue();
                int pageHeight = ((Integer) spPageHeight.getValue()).intValue();
                byte orientation = ((Byte) cbOrientation.getSelectedItem()).byteValue();
                
                // Landscape requires width not smaller than height. Example: width 600 and height
                // 800 switched to landscape become width 800 and height 600. A page already 800 by
                // 600 is left as it is.
                if (orientation == JRReport.ORIENTATION_LANDSCAPE)
                {
                    if (pageWidth < pageHeight)
                    {
                        // The old width is held before the width spinner is overwritten, then
                        // given to the height spinner. Setting the width recomputes the column
                        // width at once; the height change that follows does not affect that
                        // result.
                        Object originalWith = spPageWidth.getValue();
                        spPageWidth.setValue(spPageHeight.getValue());
                        spPageHeight.setValue(originalWith);
                    }
                }
                else
                {
                    // Portrait requires width not larger than height. A square page fails both
                    // tests, so it is never swapped in either direction.
                    if (pageWidth > pageHeight)
                    {
                        Object originalWith = spPageWidth.getValue();
                        spPageWidth.setValue(spPageHeight.getValue());
                        spPageHeight.setValue(originalWith);
                    }
                }
            }
        });
        
        //check column width
        JSpinner[] spinners = new JSpinner[] { spPageWidth, spLeftMargin, spRightMargin, spColumnCount, spColumnSpacing };
        // One shared listener recomputes the derived column width whenever any of the five inputs
        // listed above changes. Page height and the top and bottom margins play no part in it.
        ChangeListener checkColumnWidth = new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                calcColumnWidth();
            }
        };
        for (int i = 0; i < spinners.length; i++)
        {
            // These listeners are attached before values are loaded below, so each of those
            // spinner assignments recalculates the column width as it happens.
            spinners[i].addChangeListener(checkColumnWidth);
        }
        
        //set tooltips of page&margin
        JSpinner[] spinners2 = new JSpinner[] { spPageWidth, spPageHeight, spLeftMargin, spRightMargin, spTopMargin, spBottomMargin, spColumnSpacing };
        // Puts the points-per-inch hint on each editor's text field as well as on the spinner
        // itself. The column count spinner is left out because it counts columns, not points.
        for (int i = 0; i < spinners2.length; i++)
        {
            ((JSpinner.DefaultEditor) spinners2[i].getEditor()).getTextField().setToolTipText("1inch = 72pt");
        }
        
        //disabled column width
        spColumnWidth.setEnabled(false);
        ((JSpinner.DefaultEditor) spColumnWidth.getEditor()).getTextField().setBackground(new Color(0xCC, 0xCC, 0xFF));
        ((JSpinner.DefaultEditor) spColumnWidth.getEditor()).getTextField().setToolTipText("Edit Spacing to get Width");
        
        // Loading begins here. The text is set before addChangeListener runs, so these calls raise
        // no content-changed flag.
        txtName.setText(design.getName());
        
        // The encoding comes from the container rather than from the JasperDesign, and applyData
        // sends it back there.
        txtEncoding.setText(canvasPanel.getEncoding());
        
        txtScriptletClass.setText(design.getScriptletClass());
        
        // The two new-page flags map one to one onto the design's booleans.
        chbIsTitleNewPage.setSelected(design.isTitleNewPage());
        chbIsSummaryNewPage.setSelected(design.isSummaryNewPage());
        
        // Orientation is selected before width and height are loaded. Both spinners still hold 0
        // at this point, so the orientation listener, if it fires, sees equal sides and swaps
        // nothing. Loading orientation after the sizes could swap stored dimensions whose shape
        // does not match the stored orientation.
        cbOrientation.setSelectedItem(new Byte(design.getOrientation()));
        // The page-width and side-margin assignments here each fire calcColumnWidth. Along the way
        // this overwrites spColumnWidth with intermediate computed values.
        spPageWidth.setValue(new Integer(design.getPageWidth()));
        spPageHeight.setValue(new Integer(design.getPageHeight()));
        
        spLeftMargin.setValue(new Integer(design.getLeftMargin()));
        spRightMargin.setValue(new Integer(design.getRightMargin()));
        spTopMargin.setValue(new Integer(design.getTopMargin()));
        spBottomMargin.setValue(new Integer(design.getBottomMargin()));
        
        // Column count and spacing also feed calcColumnWidth, so setting them recomputes the width
        // once more.
        spColumnCount.setValue(new Integer(design.getColumnCount()));
        spColumnSpacing.setValue(new Integer(design.getColumnSpacing()));
        // The stored column width is set after every input to calcColumnWidth, so the design's own
        // value replaces the computed ones. If this line moved earlier, a later input assignment
        // would overwrite it with a computed width.
        spColumnWidth.setValue(new Integer(design.getColumnWidth()));
        
        // A fresh Byte works here because JComboBox finds the entry with equals, which compares
        // the byte value.
        cbPrintOrder.setSelectedItem(new Byte(design.getPrintOrder()));
        cbWhenNoDataType.setSelectedItem(new Byte(design.getWhenNoDataType()));
        
        // Registered only after every widget is loaded, so the tab starts unchanged. Anything that
        // fires afterwards, including a listener's own follow-up spinner updates, marks it
        // changed.
        addChangeListener();
    }
    
    /**
     * Copies the edited values into the design and container in one pass; nothing is written while
     * the user edits. Text values are trimmed, and blank text is stored as null rather than as an
     * empty string.
     */
    public void applyData()
    {
        // Example: "  Invoice  " is stored as "Invoice", while "   " trims to length 0 and is
        // stored as null.
        if (txtName.getText().trim().length() > 0)
        {
            design.setName(txtName.getText().trim());
        }
        else
        {
            design.setName(null);
        }
        
        // Follows the same trim-or-null rule, but the result goes to the container instead of the
        // design.
        if (txtEncoding.getText().trim().length() > 0)
        {
            canvasPanel.setEncoding(txtEncoding.getText().trim());
        }
        else
        {
            canvasPanel.setEncoding(null);
        }
        
        // The scriptlet class name is trimmed and stored as given; nothing here checks that the
        // class exists.
        if (txtScriptletClass.getText().trim().length() > 0)
        {
            design.setScriptletClass(txtScriptletClass.getText().trim());
        }
        else
        {
            design.setScriptletClass(null);
        }
        
        design.setTitleNewPage(chbIsTitleNewPage.isSelected());
        design.setSummaryNewPage(chbIsSummaryNewPage.isSelected());
        
        // Orientation is written as the raw byte of the selected entry, together with the width
        // and height the orientation listener kept consistent with it.
        design.setOrientation(((Byte) cbOrientation.getSelectedItem()).byteValue());
        design.setPageWidth(((Integer) spPageWidth.getValue()).intValue());
        design.setPageHeight(((Integer) spPageHeight.getValue()).intValue());
        
        // Margins are written in points, exactly as held by their Integer spinner models.
        design.setLeftMargin(((Integer) spLeftMargin.getValue()).intValue());
        design.setRightMargin(((Integer) spRightMargin.getValue()).intValue());
        design.setTopMargin(((Integer) spTopMargin.getValue()).intValue());
        design.setBottomMargin(((Integer) spBottomMargin.getValue()).intValue());
        
        design.setColumnCount(((Integer) spColumnCount.getValue()).intValue());
        design.setColumnSpacing(((Integer) spColumnSpacing.getValue()).intValue());
        // Column width comes from the disabled spinner. It holds whatever calcColumnWidth last
        // produced, or the design's original value if none of its inputs has changed since
        // loading.
        design.setColumnWidth(((Integer) spColumnWidth.getValue()).intValue());
        
        // Print order and no-data type are read back as the Byte values the constructor placed in
        // the combo models.
        design.setPrintOrder(((Byte) cbPrintOrder.getSelectedItem()).byteValue());
        design.setWhenNoDataType(((Byte) cbWhenNoDataType.getSelectedItem()).byteValue());
    }
    
    /**
     * Attaches one MyChangeListener to every editable widget except the page-size combo. Choosing
     * a page size still marks the tab changed, indirectly, whenever it changes the width or height
     * spinners.
     */
    private void addChangeListener()
    {
        MyChangeListener changeListener = new MyChangeListener();
        // Text fields are watched through their documents, so every insertion or removal, even of
        // a single character, raises the flag.
        txtName.getDocument().addDocumentListener(changeListener);
        txtEncoding.getDocument().addDocumentListener(changeListener);
        txtScriptletClass.getDocument().addDocumentListener(changeListener);
        
        // Checkboxes and combos report through ItemListener. A JComboBox selection change fires
        // item events for both the old and the new entry, which only sets the same flag twice.
        chbIsTitleNewPage.addItemListener(changeListener);
        chbIsSummaryNewPage.addItemListener(changeListener);
        cbWhenNoDataType.addItemListener(changeListener);
        
        // Orientation changes are caught here, and so are any width and height swaps the
        // orientation listener makes, through the two spinner listeners below.
        cbOrientation.addItemListener(changeListener);
        spPageWidth.addChangeListener(changeListener);
        spPageHeight.addChangeListener(changeListener);
        
        // All four margins are watched, including top and bottom, which do not feed
        // calcColumnWidth.
        spLeftMargin.addChangeListener(changeListener);
        spRightMargin.addChangeListener(changeListener);
        spTopMargin.addChangeListener(changeListener);
        spBottomMargin.addChangeListener(changeListener);
        
        spColumnCount.addChangeListener(changeListener);
        spColumnSpacing.addChangeListener(changeListener);
        // spColumnWidth cannot be edited, yet its listener fires whenever calcColumnWidth sets a
        // new value there. Changing the spacing therefore flags the tab through two listeners.
        spColumnWidth.addChangeListener(changeListener);
        cbPrintOrder.addItemListener(changeListener);
    }
    
    /**
     * Derives the width that fills the printable area. It takes the page width, subtracts both
     * side margins and the gaps between columns, and splits the rest evenly over the columns. The
     * result goes into the read-only spinner, and its text turns red when the result is negative.
     */
    private void calcColumnWidth()
    {
        int pageWidth = ((Integer) spPageWidth.getValue()).intValue();
        int leftMargin = ((Integer) spLeftMargin.getValue()).intValue();
        int rightMargin = ((Integer) spRightMargin.getValue()).intValue();
        int columnCount = ((Integer) spColumnCount.getValue()).intValue();
        int columnSpacing = ((Integer) spColumnSpacing.getValue()).intValue();
        
        // Integer division drops the remainder. Example: width 601, margins 20 and 20, 2 columns
        // and spacing 10 give (601 - 40 - 10) / 2 = 551 / 2 = 275. With width 100, margins 60 and
        // 60 and 1 column, the result is -20.
        int columnWidth = (pageWidth - leftMargin - rightMargin - (columnCount - 1) * columnSpacing) / columnCount;
        // The result is written even when it is negative, which is the case the red text below
        // marks.
        spColumnWidth.setValue(new Integer(columnWidth));
        // Zero or more shows in black, a negative width in red. The spinner is disabled, so the
        // disabled text colour is the one that is actually drawn and the one that must change.
        if (columnWidth >= 0)
        {
            ((JSpinner.DefaultEditor) spColumnWidth.getEditor()).getTextField().setDisabledTextColor(Color.black);
        }
        else
        {
            ((JSpinner.DefaultEditor) spColumnWidth.getEditor()).getTextField().setDisabledTextColor(Color.red);
        }
    }
    
    /**
     * Collapses text, item and spinner events into a single effect: marking the owning tab as
     * changed. It ignores the event details and never clears the flag, so repeated events only set
     * it to true again.
     */
    private class MyChangeListener implements DocumentListener, ItemListener, ChangeListener
    {
        /**
         * All three DocumentListener callbacks set the same flag, covering insertions, removals
         * and attribute changes alike.
         */
        public void changedUpdate(DocumentEvent e)
        {
            tabbedPanel.setContentChanged(true);
        }
        
        public void insertUpdate(DocumentEvent e)
        {
            tabbedPanel.setContentChanged(true);
        }
        
        public void removeUpdate(DocumentEvent e)
        {
            tabbedPanel.setContentChanged(true);
        }
        
        /**
         * Item events from checkboxes and combos carry no extra handling; the selected or
         * deselected state is not inspected.
         */
        public void itemStateChanged(ItemEvent e)
        {
            tabbedPanel.setContentChanged(true);
        }
        
        /**
         * Spinner change events, including those caused by code rather than by the user, are
         * treated the same as a user edit.
         */
        public void stateChanged(ChangeEvent e)
        {
            tabbedPanel.setContentChanged(true);
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        // Every widget is created up front, before any layout, so the add calls below and the
        // constructor can refer to any field.
        jPanel1 = new JPanel();
        jPanel4 = new JPanel();
        jLabel2 = new JLabel();
        jLabel17 = new JLabel();
        txtName = new JTextField();
        txtEncoding = new JTextField();
        jLabel15 = new JLabel();
        txtScriptletClass = new JTextField();
        jLabel3 = new JLabel();
        jPanel5 = new JPanel();
        jPanel10 = new JPanel();
        cbWhenNoDataType = new JComboBox<String>();
        chbIsTitleNewPage = new JCheckBox();
        chbIsSummaryNewPage = new JCheckBox();
        jPanel2 = new JPanel();
        jPanel6 = new JPanel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        cbPageSize = new JComboBox<String>();
        cbOrientation = new JComboBox<String>();
        spPageWidth = new JSpinner();
        spPageHeight = new JSpinner();
        jPanel7 = new JPanel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        spLeftMargin = new JSpinner();
        spRightMargin = new JSpinner();
        spTopMargin = new JSpinner();
        spBottomMargin = new JSpinner();
        jPanel3 = new JPanel();
        jPanel8 = new JPanel();
        jLabel12 = new JLabel();
        spColumnCount = new JSpinner();
        jLabel18 = new JLabel();
        cbPrintOrder = new JComboBox<String>();
        jPanel9 = new JPanel();
        jLabel16 = new JLabel();
        jLabel13 = new JLabel();
        spColumnSpacing = new JSpinner();
        jLabel14 = new JLabel();
        spColumnWidth = new JSpinner();
        jLabel1 = new JLabel();

        // The outer grid stacks three full-width boxes. The general settings sit at gridy 1, page
        // and margins at 2, and columns at 3, with an empty filler label at 4.
        setLayout(new GridBagLayout());

        setBorder(new TitledBorder("Report Properties"));
        // GridLayout(1, 0, 2, 0) means one row, as many equal-width columns as children, and a
        // 2-pixel horizontal gap. The two children are placed side by side.
        jPanel1.setLayout(new GridLayout(1, 0, 2, 0));

        jPanel1.setBorder(new TitledBorder(""));
        // Labels sit in grid column 1 with weight 0.1 and fields in column 2 with weight 0.8, so
        // most extra width goes to the fields.
        jPanel4.setLayout(new GridBagLayout());

        jLabel2.setText(" Name");
        // A new constraints object is made for each component so that settings from the previous
        // one cannot carry over. GridBagLayout keeps its own copy on add.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel4.add(jLabel2, gridBagConstraints);

        jLabel17.setText(" Encoding");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel4.add(jLabel17, gridBagConstraints);

        // The text fields get both a column count and a fixed preferred size of 88 by 25 pixels;
        // horizontal fill still stretches them with the panel.
        txtName.setColumns(8);
        txtName.setPreferredSize(new Dimension(88, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel4.add(txtName, gridBagConstraints);

        txtEncoding.setColumns(8);
        txtEncoding.setPreferredSize(new Dimension(88, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel4.add(txtEncoding, gridBagConstraints);

        jLabel15.setText(" Scriptlet Class");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel4.add(jLabel15, gridBagConstraints);

        txtScriptletClass.setColumns(8);
        txtScriptletClass.setPreferredSize(new Dimension(88, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel4.add(txtScriptletClass, gridBagConstraints);

        // jLabel3 is an empty label in row 4 with vertical weight 1. It absorbs spare height so
        // the three rows above stay packed at the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        jPanel4.add(jLabel3, gridBagConstraints);

        jPanel1.add(jPanel4);

        jPanel5.setLayout(new GridBagLayout());

        jPanel10.setLayout(new GridBagLayout());

        // The no-data combo gets its own titled box. That box spans three grid columns at the top
        // of jPanel5, above the two checkboxes.
        jPanel10.setBorder(new TitledBorder("When No Data Type"));
        cbWhenNoDataType.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel10.add(cbWhenNoDataType, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        jPanel5.add(jPanel10, gridBagConstraints);

        // Each checkbox spans two grid columns and fills horizontally, so its label text is not
        // cut to a single narrow cell.
        chbIsTitleNewPage.setText("Title New Page");
        chbIsTitleNewPage.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel5.add(chbIsTitleNewPage, gridBagConstraints);

        chbIsSummaryNewPage.setText("Summary New Page");
        chbIsSummaryNewPage.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel5.add(chbIsSummaryNewPage, gridBagConstraints);

        jPanel1.add(jPanel5);

        // First row of the outer grid. Horizontal fill with weight 1 stretches it across the
        // panel; with no vertical weight its height stays at its preferred size.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(jPanel1, gridBagConstraints);

        // GridLayout(1, 0) puts the page box and the margin box side by side with equal widths and
        // no gap.
        jPanel2.setLayout(new GridLayout(1, 0));

        jPanel6.setLayout(new GridBagLayout());

        // The page box has labels in grid column 1 and controls in column 2, with rows for size,
        // orientation, width and height.
        jPanel6.setBorder(new TitledBorder("Page"));
        jLabel4.setText(" Size");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel6.add(jLabel4, gridBagConstraints);

        jLabel5.setText(" Orientation");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel6.add(jLabel5, gridBagConstraints);

        jLabel6.setText(" Width (pt)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel6.add(jLabel6, gridBagConstraints);

        jLabel7.setText(" Height (pt)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel6.add(jLabel7, gridBagConstraints);

        cbPageSize.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel6.add(cbPageSize, gridBagConstraints);

        cbOrientation.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel6.add(cbOrientation, gridBagConstraints);

        spPageWidth.setToolTipText("1 inch = 72 pt");
        spPageWidth.setBorder(new LineBorder(new Color(102, 102, 102)));
        // The number model starts at 0, allows 0 up to Integer.MAX_VALUE and steps by 1. Its
        // values are Integer objects, matching the casts in the listeners and in applyData.
        spPageWidth.setModel(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        spPageWidth.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel6.add(spPageWidth, gridBagConstraints);

        spPageHeight.setToolTipText("1 inch = 72 pt");
        spPageHeight.setBorder(new LineBorder(new Color(102, 102, 102)));
        spPageHeight.setModel(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        spPageHeight.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel6.add(spPageHeight, gridBagConstraints);

        jPanel2.add(jPanel6);

        jPanel7.setLayout(new GridBagLayout());

        // The margin box uses the same two-column label and spinner layout as the page box.
        jPanel7.setBorder(new TitledBorder("Margin"));
        jLabel8.setText(" Left (pt)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel7.add(jLabel8, gridBagConstraints);

        jLabel9.setText(" Right (pt)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel7.add(jLabel9, gridBagConstraints);

        jLabel10.setText(" Top (pt)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel7.add(jLabel10, gridBagConstraints);

        jLabel11.setText(" Bottom (pt)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel7.add(jLabel11, gridBagConstraints);

        spLeftMargin.setToolTipText("1 inch = 72 pt");
        spLeftMargin.setBorder(new LineBorder(new Color(102, 102, 102)));
        // Margins share the page spinners' model shape: integer points starting at 0 and stepping
        // by 1.
        spLeftMargin.setModel(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        spLeftMargin.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel7.add(spLeftMargin, gridBagConstraints);

        spRightMargin.setToolTipText("1 inch = 72 pt");
        spRightMargin.setBorder(new LineBorder(new Color(102, 102, 102)));
        spRightMargin.setModel(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        spRightMargin.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel7.add(spRightMargin, gridBagConstraints);

        spTopMargin.setToolTipText("1 inch = 72 pt");
        spTopMargin.setBorder(new LineBorder(new Color(102, 102, 102)));
        spTopMargin.setModel(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        spTopMargin.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel7.add(spTopMargin, gridBagConstraints);

        spBottomMargin.setToolTipText("1 inch = 72 pt");
        spBottomMargin.setBorder(new LineBorder(new Color(102, 102, 102)));
        spBottomMargin.setModel(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        spBottomMargin.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel7.add(spBottomMargin, gridBagConstraints);

        jPanel2.add(jPanel7);

        // The page and margin row sits second in the outer grid and stretches horizontally like
        // the first.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        add(jPanel2, gridBagConstraints);

        // The column box holds two grids side by side: count and print order on the left, spacing
        // and width on the right.
        jPanel3.setLayout(new GridLayout(1, 0, 2, 0));

        jPanel3.setBorder(new TitledBorder("Column"));
        jPanel8.setLayout(new GridBagLayout());

        jLabel12.setText(" Count");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel8.add(jLabel12, gridBagConstraints);

        spColumnCount.setBorder(new LineBorder(new Color(102, 102, 102)));
        // The column count starts at 1 and the model's minimum is 1. Stepping down with the arrows
        // therefore stops at one column.
        spColumnCount.setModel(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
        spColumnCount.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel8.add(spColumnCount, gridBagConstraints);

        jLabel18.setText(" Print Order");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel8.add(jLabel18, gridBagConstraints);

        cbPrintOrder.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel8.add(cbPrintOrder, gridBagConstraints);

        // The count and print-order grid takes the left half of the column box.
        jPanel3.add(jPanel8);

        jPanel9.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        jPanel9.add(jLabel16, gridBagConstraints);

        jLabel13.setText(" Spacing (pt)");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel9.add(jLabel13, gridBagConstraints);

        spColumnSpacing.setToolTipText("1 inch = 72 pt");
        spColumnSpacing.setBorder(new LineBorder(new Color(102, 102, 102)));
        spColumnSpacing.setModel(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        spColumnSpacing.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel9.add(spColumnSpacing, gridBagConstraints);

        // The label carries a hint because the width cannot be typed. It changes only through the
        // inputs that calcColumnWidth reads.
        jLabel14.setText(" Width (pt)");
        jLabel14.setToolTipText("Hint : edit Spacing to get Width");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.2;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel9.add(jLabel14, gridBagConstraints);

        spColumnWidth.setToolTipText("Hint : edit Spacing to get Width");
        spColumnWidth.setBorder(new LineBorder(new Color(102, 102, 102)));
        // The model's minimum is 0, yet calcColumnWidth still writes negative results into this
        // spinner.
        spColumnWidth.setModel(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        spColumnWidth.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel9.add(spColumnWidth, gridBagConstraints);

        // The spacing and width grid takes the right half of the column box.
        jPanel3.add(jPanel9);

        // Third row of the outer grid, with 2-pixel side insets matching those of the no-data box.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        add(jPanel3, gridBagConstraints);

        // jLabel1 is an empty label with vertical weight 1. It takes all spare height of the
        // panel, which keeps the three boxes at the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        add(jLabel1, gridBagConstraints);

    }
    
    /**
     * The combo fields are declared raw. Three hold Byte values (orientation, print order and
     * no-data type), and the page-size combo holds String names, as the casts elsewhere expect.
     */
    private JComboBox cbOrientation;
    private JComboBox cbPageSize;
    private JComboBox cbPrintOrder;
    private JComboBox cbWhenNoDataType;
    private JCheckBox chbIsSummaryNewPage;
    private JCheckBox chbIsTitleNewPage;
    /**
     * The labels and panels declared from here on are used only for the layout built in
     * initComponents; no other method reads them after construction.
     */
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    /**
     * Every spinner uses an Integer number model, in points, except the column count.
     */
    private JSpinner spBottomMargin;
    private JSpinner spColumnCount;
    private JSpinner spColumnSpacing;
    private JSpinner spColumnWidth;
    private JSpinner spLeftMargin;
    private JSpinner spPageHeight;
    private JSpinner spPageWidth;
    private JSpinner spRightMargin;
    private JSpinner spTopMargin;
    private JTextField txtEncoding;
    private JTextField txtName;
    private JTextField txtScriptletClass;
    
    /**
     * MyChangeListener sets this tab's content-changed flag to true and never resets it.
     */
    private BaseTabbedPanel tabbedPanel;
    /**
     * Read once by the constructor to fill the widgets and written back by applyData; nothing else
     * here touches it.
     */
    private JasperDesign design;
    /**
     * Used only for the encoding, which is read in the constructor and written in applyData.
     */
    private DesignContainer canvasPanel;
    
}
