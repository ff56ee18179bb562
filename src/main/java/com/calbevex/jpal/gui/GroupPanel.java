/*
 * Edits the report groups of a JasperDesign through a list of groups beside a settings form. The
 * constructor fills a list model with what CloneUtil.cloneGroup returns for each design group.
 * Adding, removing, reordering and form edits all act on those model objects, and the design's own
 * group list changes only when applyData rebuilds it from the model in list order. Selecting a row
 * calls showValue to load the form, and a single MyEditListener writes each form change back into
 * the selected group through updateValue. A dialog built on pfvPanel lists parameter, field and
 * variable references and can copy one of them into the group expression.
 */
package com.calbevex.jpal.gui;

import com.calbevex.jpal.util.CloneUtil;
import com.calbevex.jpal.util.GUIUtil;
import com.calbevex.jpal.util.Icons;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JasperDesign;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel for managing groups in the report.
 */
public class GroupPanel extends JPanel {
    /** Base panel containting this panel. */
    private BasePanel basePanel;
    /** JasperDesign object. */
    private JasperDesign design;
    /** Model for holding the group list. */
    private DefaultListModel groupModel;
    /** Edit listener for updating the value of the selected group. */
    private MyEditListener editListener;
    /** Counter for default group names. */
    private static int counter = 1;

    /**
     * Every widget below is created in initComponents and is null until that method runs, so the
     * constructor has to call it before it wires listeners or models.
     */
    private JButton btnAddGroup;
    private JButton btnGetPFV;
    private JButton btnMoveDown;
    private JButton btnMoveUp;
    private JButton btnRemoveGroup;
    private JComboBox cbPFV;
    private JCheckBox chbIsReprintHeaderOnEachPage;
    private JCheckBox chbIsResetPageNumber;
    private JCheckBox chbIsStartNewColumn;
    private JCheckBox chbIsStartNewPage;
    /**
     * Other code in this panel reads and writes this panel's txtExpression field directly, both to
     * show and store the group expression and to attach the edit listener.
     */
    private ExpressionPanel groupExpressionPanel;
    private JLabel jLabel2;
    private JLabel jLabel5;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JList lstGroup;
    /**
     * Content of the reference picker; it is never added to this panel's layout and is only passed
     * to JOptionPane by the btnGetPFV action.
     */
    private JPanel pfvPanel;
    /**
     * Its model in initComponents limits it to 0 through Integer.MAX_VALUE in steps of 1, so
     * updateValue never reads a negative minimum height.
     */
    private JSpinner spMinHeightToStartNewPage;
    private JTextField txtName;
    private JTextArea txtQueryString;
    
    
    /** Creates new form GroupPanel */
    public GroupPanel(BasePanel basePanel, JasperDesign design) {
        // Must come first, because every statement after it dereferences the widgets this call
        // creates.
        initComponents();
        this.basePanel = basePanel;
        this.design = design;
        this.groupModel = new DefaultListModel();
        JRGroup[] groups = design.getGroups();
        for (int i = 0; i < groups.length; i++) {
            // The list holds the objects returned here, and all later edits go to them; the design
            // sees those objects only when applyData adds them back.
            groupModel.addElement(CloneUtil.cloneGroup((JRDesignGroup)groups[i]));
        }
        lstGroup.setModel(groupModel);
        // Single selection matters because the edit path always writes to getSelectedValue,
        // meaning exactly one group.
        lstGroup.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstGroup.setCellRenderer(new GroupListCellRenderer());
        // Created before showValue is first called at the end of the constructor, because
        // showValue removes and re-adds this listener on every form field.
        this.editListener = new MyEditListener();
        lstGroup.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events of a drag or key-held selection so the form is
                // loaded once, when the selection settles.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                // With no row selected the form is cleared and locked, so typing can't reach a
                // group; updateValue also returns early on a null group.
                if (lstGroup.getSelectedIndex() == -1) { // Nothing is selected.
                    setEditEnabled(false);
                    showValue(null);
                } else {
                    setEditEnabled(true);
                    showValue((JRDesignGroup)lstGroup.getSelectedValue());
                }
            }
        });
        // Adding or removing a row flags the report as changed. A move up or down is a remove
        // followed by an insert, so it fires this twice. Reselection fires contentsChanged, which
        // does nothing.
        groupModel.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
                basePanel.setContentChanged(true);
            }
            public void intervalRemoved(ListDataEvent e) {
                basePanel.setContentChanged(true);
            }
            public void contentsChanged(ListDataEvent e) {}
        });
        btnAddGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JRDesignGroup g = new JRDesignGroup();
                // Counter values whose name a group in the list already has are skipped.
                do {
                    // counter is static, so every GroupPanel draws from the same sequence.
                    // Example: with counter at 1 and Group1 already listed, Group1 is rejected,
                    // Group2 is accepted, and counter ends at 3.
                    g.setName("Group" + (counter++));
                } while (isNameUsed(g));
                // Selecting the new row fires the selection listener, which enables the form and
                // shows the new name before focus moves to the name field.
                groupModel.addElement(g);
                lstGroup.setSelectedValue(g, true);
                txtName.requestFocus();
            }
        });
        btnRemoveGroup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (lstGroup.getSelectedValue() != null) {
                    // removeElement drops the first element equal to the selected one; the emptied
                    // selection then clears and locks the form through the selection listener.
                    groupModel.removeElement(lstGroup.getSelectedValue());
                }
            }
        });
        btnMoveUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int index = lstGroup.getSelectedIndex();
                // The top row can't move up. Example: with [A, B, C] and C selected at index 2, C
                // is removed and reinserted at 1, giving [A, C, B].
                if (index > 0) {
                    Object g = lstGroup.getSelectedValue();
                    groupModel.removeElementAt(index);
                    groupModel.add(index-1, g);
                    // The removal cleared the selection and the form; reselecting reloads C into
                    // the form and scrolls it into view.
                    lstGroup.setSelectedValue(g, true);
                }
            }
        });
        btnMoveDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int index = lstGroup.getSelectedIndex();
                // The bottom row can't move down, and -1 (no selection) is excluded. Example: with
                // [A, B, C] and A at 0, A is reinserted at 1, giving [B, A, C].
                if (index >= 0 && index < groupModel.size() - 1) {
                    Object g = lstGroup.getSelectedValue();
                    groupModel.removeElementAt(index);
                    groupModel.add(index+1, g);
                    lstGroup.setSelectedValue(g, true);
                }
            }
        });
        btnGetPFV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Two parallel vectors: vector holds the reference text that can be inserted, such
                // as $F{name}, and renderVector holds the same entry with its value class added
                // for display. Matching indexes describe the same item.
                Vector vector = new Vector();
                Vector renderVector = new Vector();
                List list = design.getParametersList();
                // Parameters, then fields, then variables, so the combo lists them in that order,
                // each in the design's list order.
                for (int i = 0; i < list.size(); i++) {
                    JRParameter p = (JRParameter)list.get(i);
                    vector.add("$P{" + p.getName() + "}");
                    renderVector.add("$P{" + p.getName() + "} (" + p.getValueClass() + ")");
                }
                list = design.getFieldsList();
                for (int i = 0; i < list.size(); i++) {
                    JRField f = (JRField)list.get(i);
                    vector.add("$F{" + f.getName() + "}");
                    renderVector.add("$F{" + f.getName() + "} (" + f.getValueClass() + ")");
                }
                list = design.getVariablesList();
                for (int i = 0; i < list.size(); i++) {
                    JRVariable v = (JRVariable)list.get(i);
                    vector.add("$V{" + v.getName() + "}");
                    renderVector.add("$V{" + v.getName() + "} (" + v.getValueClass() + ")");
                }
                // Hands GUIUtil the insertable values and their display strings as two arrays of
                // equal length.
                GUIUtil.setComboBoxModel(
                    cbPFV,
                    (String[])vector.toArray(new String[vector.size()]),
                    (String[])renderVector.toArray(new String[renderVector.size()]),
                    false
                );
                // Starts with nothing chosen, so pressing OK without picking leaves the expression
                // unchanged.
                cbPFV.setSelectedIndex(-1);
                // With no query the text area keeps whatever an earlier opening put there. Moving
                // the caret to 0 scrolls a long query back to its start.
                if (design.getQuery() != null) {
                    txtQueryString.setText(design.getQuery().getText());
                    txtQueryString.setCaretPosition(0);
                }
                
                int option = JOptionPane.showConfirmDialog(
                    GroupPanel.this, pfvPanel, "Edit GroupExpression", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE
                );
                // Replaces the whole expression rather than inserting at the caret. The button is
                // enabled only while a group is selected, so the edit listener is attached and the
                // change is written into that group.
                if (option == JOptionPane.OK_OPTION && cbPFV.getSelectedItem() != null) {
                    groupExpressionPanel.txtExpression.setText(cbPFV.getSelectedItem().toString());
                }
            }
        });
        // Starts with an empty, locked form, since nothing is selected yet.
        showValue(null);
        setEditEnabled(false);
    } // GroupPanel



    /**
     * Apply data in the panel
     */
    public void applyData() {
        // Remove all groups in the report
        JRGroup[] groups = design.getGroups();
        // The group array is fetched once before the loop, so removing groups doesn't change the
        // array being walked.
        for (int i = 0; i < groups.length; i++) {
            design.removeGroup(groups[i]);
        }

        // Add groups from the model to the report
        for (int i = 0; i < groupModel.getSize(); i++) {
            // Each group is added on its own, so a group the design rejects is reported and the
            // loop goes on with the rest; the rejected group is then missing from the design.
            try {
                design.addGroup((JRDesignGroup)groupModel.getElementAt(i));
            } catch (Exception ex) {
                GUIUtil.showException(this, ex);
            }
        }
    }



    /**
     * Add all edit listeners to some fields.
     */
    private void addEditListeners() {
        // One listener object covers the name, the four flags, the height and the expression, so
        // any change to them ends in doUpdate.
        txtName.getDocument().addDocumentListener(editListener);
        chbIsStartNewColumn.addItemListener(editListener);
        chbIsStartNewPage.addItemListener(editListener);
        chbIsResetPageNumber.addItemListener(editListener);
        chbIsReprintHeaderOnEachPage.addItemListener(editListener);
        spMinHeightToStartNewPage.addChangeListener(editListener);
        groupExpressionPanel.txtExpression.getDocument().addDocumentListener(editListener);
    } // addEditListeners



    /**
     * Remove all edit listeners from some fields.
     */
    private void removeEditListeners() {
        txtName.getDocument().removeDocumentListener(editListener);
        chbIsStartNewColumn.removeItemListener(editListener);
        chbIsStartNewPage.removeItemListener(editListener);
        chbIsResetPageNumber.removeItemListener(editListener);
        chbIsReprintHeaderOnEachPage.removeItemListener(editListener);
        spMinHeightToStartNewPage.removeChangeListener(editListener);
        groupExpressionPanel.txtExpression.getDocument().removeDocumentListener(editListener);
    } // removeEditListeners



    /**
     * Show values of the selected group to edit panel.
     */
    private void showValue(JRDesignGroup g) {
        // Filling the fields fires document, item and change events. Without this step, doUpdate
        // would run while the form is half loaded; for example, clearing the name fires a removal
        // with an empty field, and updateValue would then give the group a new GroupN name.
        removeEditListeners();
        if (g == null) {
            txtName.setText(null);
            chbIsStartNewColumn.setSelected(false);
            chbIsStartNewPage.setSelected(false);
            chbIsResetPageNumber.setSelected(false);
            chbIsReprintHeaderOnEachPage.setSelected(false);
            // Zero matches the spinner's minimum, so the value is always inside its model's range.
            spMinHeightToStartNewPage.setValue(new Integer(0));
            groupExpressionPanel.txtExpression.setText(null);
        } else {
            txtName.setText(g.getName());
            chbIsStartNewColumn.setSelected(g.isStartNewColumn());
            chbIsStartNewPage.setSelected(g.isStartNewPage());
            chbIsResetPageNumber.setSelected(g.isResetPageNumber());
            chbIsReprintHeaderOnEachPage.setSelected(g.isReprintHeaderOnEachPage());
            spMinHeightToStartNewPage.setValue(new Integer(g.getMinHeightToStartNewPage()));
            // A group with no expression shows an empty text area, which updateValue maps back to
            // a null expression.
            if (g.getExpression() != null) {
                groupExpressionPanel.txtExpression.setText(g.getExpression().getText());
            } else {
                groupExpressionPanel.txtExpression.setText(null);
            }
        }
        addEditListeners();
    } // showValue



    /**
     * Tells whether a group in the list other than g has g's name.
     */
    private boolean isNameUsed(JRDesignGroup g) {
        for (int i = 0; i < groupModel.getSize(); i++) {
            // The comparison is by reference, so g never matches itself while it sits in the list.
            // g's own name must not be null; list entries with a null name simply never match.
            // Example: renaming B to A while A exists returns true.
            if (groupModel.getElementAt(i) != g && g.getName().equals(((JRDesignGroup) groupModel.getElementAt(i)).getName())) {
                return true;
            }
        }
        return false;
    }



    /**
     * Update values of the selected group.
     */
    private void updateValue(JRDesignGroup g) {
        // Guards the event path: doUpdate passes getSelectedValue, which is null when nothing is
        // selected.
        if (g == null) return;
        
        // A blank or all-space name is replaced, never stored. Each update while the field is
        // blank draws a new unused counter value, so toggling a checkbox with an empty name
        // renames the group again, for example from Group4 to Group5, while the field itself
        // stays empty.
        if (txtName.getText().trim().length() > 0) {
            // Surrounding spaces are trimmed, so typing " Totals " stores Totals while the field
            // keeps the spaces.
            g.setName(txtName.getText().trim());
        } else {
            do {
                g.setName("Group" + (counter++));
            } while (isNameUsed(g));
        }
        g.setStartNewColumn(chbIsStartNewColumn.isSelected());
        g.setStartNewPage(chbIsStartNewPage.isSelected());
        g.setResetPageNumber(chbIsResetPageNumber.isSelected());
        g.setReprintHeaderOnEachPage(chbIsReprintHeaderOnEachPage.isSelected());
        // The spinner's model yields Integer values, so the cast holds; the value is between 0 and
        // Integer.MAX_VALUE.
        g.setMinHeightToStartNewPage(((Integer)spMinHeightToStartNewPage.getValue()).intValue());
        if (groupExpressionPanel.txtExpression.getText().trim().length() > 0) {
            // An existing expression object is reused and its text overwritten, and one is created
            // only when the group has none yet. The cast assumes that any expression already on
            // the group is a JRDesignExpression.
            JRDesignExpression expr = (JRDesignExpression)g.getExpression();
            if (expr == null) {
                expr = new JRDesignExpression();
                g.setExpression(expr);
            }
            // set default valueClass
            expr.setValueClass(Object.class);
            // Each update resets the value class to Object, so a class set elsewhere on this
            // expression is replaced as soon as the text is edited here.
            expr.setText(groupExpressionPanel.txtExpression.getText().trim());
        } else {
            // An empty or all-space expression removes the expression from the group rather than
            // storing blank text.
            g.setExpression(null);
        }
    } // updateValue



    /**
     * Set enabling state for some edit fields.
     */
    private void setEditEnabled(boolean enabled) {
        // The two text fields use setEditable rather than setEnabled, so they stay readable while
        // locked; the check boxes, spinner and button are disabled outright.
        txtName.setEditable(enabled);
        chbIsStartNewColumn.setEnabled(enabled);
        chbIsStartNewPage.setEnabled(enabled);
        chbIsResetPageNumber.setEnabled(enabled);
        chbIsReprintHeaderOnEachPage.setEnabled(enabled);
        spMinHeightToStartNewPage.setEnabled(enabled);
        groupExpressionPanel.txtExpression.setEditable(enabled);
        btnGetPFV.setEnabled(enabled);
    } // setEditEnabled

    
    
    /**
     * Private inner class.
     * Listener for editing values of the selected group.
     */
    private class MyEditListener implements DocumentListener, ItemListener, ChangeListener {
        /**
         * All five event methods funnel into doUpdate, so the whole form is written back on each
         * event, not only the field that changed.
         */
        public void changedUpdate(DocumentEvent e) {
            doUpdate();
        }
        public void insertUpdate(DocumentEvent e) {
            doUpdate();
        }
        public void removeUpdate(DocumentEvent e) {
            doUpdate();
        }
        public void itemStateChanged(ItemEvent e) {
            doUpdate();
        }
        public void stateChanged(ChangeEvent e) {
            doUpdate();
        }
        /**
         * updateValue rewrites every property of the selected group from the form, repaint shows a
         * name change in the list at once, and the report is flagged as changed.
         */
        private void doUpdate() {
            updateValue((JRDesignGroup)lstGroup.getSelectedValue());
            lstGroup.repaint();
            basePanel.setContentChanged(true);
        }
    } // MyEditListener





    /**
     * Custom list renderer
     */
    private static class GroupListCellRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The default renderer supplies colours, borders and a toString text, and the text is
            // then replaced for group objects.
            JLabel result = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value != null && value instanceof JRDesignGroup) {
                JRDesignGroup g = (JRDesignGroup)value;
                // A group with a null name is shown as Group? instead of an empty row.
                String name = g.getName() == null ? "Group?" : g.getName();
                result.setText(name);
            }
            return result;
        }
    } // GroupListCellRenderer





    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds the pfvPanel dialog content and this panel's layout: the group list with its
        // buttons on the west side and the settings form in the centre.
        pfvPanel = new JPanel();
        jPanel7 = new JPanel();
        cbPFV = new JComboBox<>();
        jPanel6 = new JPanel();
        jScrollPane2 = new JScrollPane();
        txtQueryString = new JTextArea();
        jLabel8 = new JLabel();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        btnAddGroup = new JButton();
        btnRemoveGroup = new JButton();
        btnMoveUp = new JButton();
        btnMoveDown = new JButton();
        jScrollPane1 = new JScrollPane();
        lstGroup = new JList<>();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        txtName = new JTextField();
        chbIsStartNewColumn = new JCheckBox();
        chbIsStartNewPage = new JCheckBox();
        chbIsResetPageNumber = new JCheckBox();
        chbIsReprintHeaderOnEachPage = new JCheckBox();
        btnGetPFV = new JButton();
        jPanel4 = new JPanel();
        jLabel5 = new JLabel();
        spMinHeightToStartNewPage = new JSpinner();
        jPanel5 = new JPanel();
        groupExpressionPanel = new ExpressionPanel();

        // pfvPanel stacks the reference combo at row 1, the query box at row 2 and an empty
        // stretch label at row 3.
        pfvPanel.setLayout(new GridBagLayout());
        pfvPanel.setBorder(new EmptyBorder(new Insets(3, 3, 3, 3)));

        jPanel7.setLayout(new GridBagLayout());
        jPanel7.setBorder(new TitledBorder("Available References"));

        cbPFV.setPreferredSize(new Dimension(180, 25));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel7.add(cbPFV, gridBagConstraints);

        GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
        gridBagConstraints_1.gridx = 1;
        gridBagConstraints_1.gridy = 1;
        gridBagConstraints_1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_1.weightx = 1.0;
        gridBagConstraints_1.insets = new Insets(2, 2, 2, 2);
        pfvPanel.add(jPanel7, gridBagConstraints_1);

        jPanel6.setLayout(new GridBagLayout());
        jPanel6.setBorder(new TitledBorder("Report QueryString"));

        jScrollPane2.setBorder(new LineBorder(new Color(102, 102, 102)));
        jScrollPane2.setPreferredSize(new Dimension(300, 75));

        // The query is shown only as context for choosing a reference and can't be edited here;
        // word wrapping keeps long queries inside the 300-pixel-wide box.
        txtQueryString.setEditable(false);
        txtQueryString.setLineWrap(true);
        txtQueryString.setTabSize(2);
        txtQueryString.setWrapStyleWord(true);
        txtQueryString.setMargin(new Insets(2, 2, 2, 2));
        jScrollPane2.setViewportView(txtQueryString);

        GridBagConstraints gridBagConstraints_4 = new GridBagConstraints();
        gridBagConstraints_4.gridx = 1;
        gridBagConstraints_4.gridy = 1;
        gridBagConstraints_4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_4.weightx = 1.0;
        gridBagConstraints_4.insets = new Insets(2, 2, 2, 2);
        jPanel6.add(jScrollPane2, gridBagConstraints_4);

        GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
        gridBagConstraints_2.gridx = 1;
        gridBagConstraints_2.gridy = 2;
        gridBagConstraints_2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_2.weightx = 1.0;
        gridBagConstraints_2.insets = new Insets(2, 2, 2, 2);
        pfvPanel.add(jPanel6, gridBagConstraints_2);

        GridBagConstraints gridBagConstraints_4_1 = new GridBagConstraints();
        gridBagConstraints_4_1.gridx = 1;
        gridBagConstraints_4_1.gridy = 3;
        gridBagConstraints_4_1.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints_4_1.weighty = 1.0;
        // jLabel8 has no text; its vertical weight takes all spare height in the dialog, which
        // keeps the two boxes at the top.
        pfvPanel.add(jLabel8, gridBagConstraints_4_1);

        setLayout(new BorderLayout());

        jPanel1.setLayout(new GridBagLayout());
        jPanel1.setBorder(new TitledBorder("Group"));

        // The four buttons sit in one centred row with 2-pixel gaps and a fixed size of 23 by 23.
        jPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 0));

        btnAddGroup.setIcon(Icons.ADD);
        btnAddGroup.setToolTipText("Add group");
        btnAddGroup.setMaximumSize(new Dimension(23, 23));
        btnAddGroup.setMinimumSize(new Dimension(23, 23));
        btnAddGroup.setPreferredSize(new Dimension(23, 23));
        jPanel3.add(btnAddGroup);

        btnRemoveGroup.setIcon(Icons.REMOVE);
        btnRemoveGroup.setToolTipText("Remove group");
        btnRemoveGroup.setMaximumSize(new Dimension(23, 23));
        btnRemoveGroup.setMinimumSize(new Dimension(23, 23));
        btnRemoveGroup.setPreferredSize(new Dimension(23, 23));
        jPanel3.add(btnRemoveGroup);

        btnMoveUp.setIcon(Icons.UP);
        btnMoveUp.setToolTipText("Move up");
        btnMoveUp.setMaximumSize(new Dimension(23, 23));
        btnMoveUp.setMinimumSize(new Dimension(23, 23));
        btnMoveUp.setPreferredSize(new Dimension(23, 23));
        jPanel3.add(btnMoveUp);

        btnMoveDown.setIcon(Icons.DOWN);
        btnMoveDown.setToolTipText("Move down");
        btnMoveDown.setMaximumSize(new Dimension(23, 23));
        btnMoveDown.setMinimumSize(new Dimension(23, 23));
        btnMoveDown.setPreferredSize(new Dimension(23, 23));
        jPanel3.add(btnMoveDown);

        GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
        gridBagConstraints_3.gridx = 1;
        gridBagConstraints_3.gridy = 1;
        gridBagConstraints_3.anchor = GridBagConstraints.EAST;
        gridBagConstraints_3.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(jPanel3, gridBagConstraints_3);

        jScrollPane1.setBorder(new LineBorder(new Color(102, 102, 102)));
        jScrollPane1.setPreferredSize(new Dimension(150, 180));

        lstGroup.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(lstGroup);

        // The list is the only cell in jPanel1 with weight, so it takes all extra width and height
        // while the buttons stay compact above it.
        GridBagConstraints gridBagConstraints_2_1 = new GridBagConstraints();
        gridBagConstraints_2_1.gridx = 1;
        gridBagConstraints_2_1.gridy = 2;
        gridBagConstraints_2_1.fill = GridBagConstraints.BOTH;
        gridBagConstraints_2_1.weightx = 1.0;
        gridBagConstraints_2_1.weighty = 1.0;
        gridBagConstraints_2_1.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(jScrollPane1, gridBagConstraints_2_1);

        add(jPanel1, BorderLayout.WEST);

        jPanel2.setLayout(new GridBagLayout());
        jPanel2.setBorder(new TitledBorder("Setting"));

        jLabel2.setText(" Name");
        GridBagConstraints gridBagConstraints_3_1 = new GridBagConstraints();
        gridBagConstraints_3_1.gridx = 1;
        gridBagConstraints_3_1.gridy = 1;
        gridBagConstraints_3_1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_3_1.anchor = GridBagConstraints.WEST;
        gridBagConstraints_3_1.weightx = 0.1;
        gridBagConstraints_3_1.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(jLabel2, gridBagConstraints_3_1);

        txtName.setPreferredSize(new Dimension(120, 25));
        GridBagConstraints gridBagConstraints_2_2 = new GridBagConstraints();
        gridBagConstraints_2_2.gridx = 2;
        gridBagConstraints_2_2.gridy = 1;
        gridBagConstraints_2_2.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_2_2.anchor = GridBagConstraints.WEST;
        gridBagConstraints_2_2.weightx = 1.0;
        gridBagConstraints_2_2.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(txtName, gridBagConstraints_2_2);

        // The flags span both columns of the settings grid at rows 2 to 5, under the name row.
        chbIsStartNewColumn.setText("Start New Column");
        GridBagConstraints gridBagConstraints_3_2 = new GridBagConstraints();
        gridBagConstraints_3_2.gridx = 1;
        gridBagConstraints_3_2.gridy = 2;
        gridBagConstraints_3_2.gridwidth = 2;
        gridBagConstraints_3_2.anchor = GridBagConstraints.WEST;
        gridBagConstraints_3_2.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(chbIsStartNewColumn, gridBagConstraints_3_2);

        chbIsStartNewPage.setText("Start New Page");
        GridBagConstraints gridBagConstraints_3_3 = new GridBagConstraints();
        gridBagConstraints_3_3.gridx = 1;
        gridBagConstraints_3_3.gridy = 3;
        gridBagConstraints_3_3.gridwidth = 2;
        gridBagConstraints_3_3.anchor = GridBagConstraints.WEST;
        gridBagConstraints_3_3.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(chbIsStartNewPage, gridBagConstraints_3_3);

        chbIsResetPageNumber.setText("Reset Page Number");
        GridBagConstraints gridBagConstraints_3_4 = new GridBagConstraints();
        gridBagConstraints_3_4.gridx = 1;
        gridBagConstraints_3_4.gridy = 4;
        gridBagConstraints_3_4.gridwidth = 2;
        gridBagConstraints_3_4.anchor = GridBagConstraints.WEST;
        gridBagConstraints_3_4.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(chbIsResetPageNumber, gridBagConstraints_3_4);

        chbIsReprintHeaderOnEachPage.setText("Reprint Header On Each Page");
        GridBagConstraints gridBagConstraints_3_5 = new GridBagConstraints();
        gridBagConstraints_3_5.gridx = 1;
        gridBagConstraints_3_5.gridy = 5;
        gridBagConstraints_3_5.gridwidth = 2;
        gridBagConstraints_3_5.anchor = GridBagConstraints.WEST;
        gridBagConstraints_3_5.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(chbIsReprintHeaderOnEachPage, gridBagConstraints_3_5);

        btnGetPFV.setIcon(Icons.TOOL);
        btnGetPFV.setToolTipText("Get parameter, field, variable references");
        btnGetPFV.setMaximumSize(new Dimension(23, 23));
        btnGetPFV.setMinimumSize(new Dimension(23, 23));
        btnGetPFV.setPreferredSize(new Dimension(23, 23));
        GridBagConstraints gridBagConstraints_3_6 = new GridBagConstraints();
        gridBagConstraints_3_6.gridx = 2;
        gridBagConstraints_3_6.gridy = 8;
        gridBagConstraints_3_6.anchor = GridBagConstraints.EAST;
        gridBagConstraints_3_6.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(btnGetPFV, gridBagConstraints_3_6);

        // jPanel4 pairs the height label and spinner in their own grid, which jPanel2 places
        // across both columns at row 6.
        jPanel4.setLayout(new GridBagLayout());

        jLabel5.setText(" Min Height To Start New Page");
        GridBagConstraints gridBagConstraints_3_1_1 = new GridBagConstraints();
        gridBagConstraints_3_1_1.gridx = 1;
        gridBagConstraints_3_1_1.gridy = 6;
        gridBagConstraints_3_1_1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_3_1_1.anchor = GridBagConstraints.WEST;
        gridBagConstraints_3_1_1.weightx = 0.1;
        gridBagConstraints_3_1_1.insets = new Insets(2, 2, 2, 2);
        jPanel4.add(jLabel5, gridBagConstraints_3_1_1);

        spMinHeightToStartNewPage.setBorder(null);
        // Values start at 0 and range from 0 to Integer.MAX_VALUE in steps of 1.
        spMinHeightToStartNewPage.setModel(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        spMinHeightToStartNewPage.setPreferredSize(new Dimension(50, 25));
        GridBagConstraints gridBagConstraints_2_2_1 = new GridBagConstraints();
        gridBagConstraints_2_2_1.gridx = 2;
        gridBagConstraints_2_2_1.gridy = 6;
        gridBagConstraints_2_2_1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_2_2_1.weightx = 1.0;
        gridBagConstraints_2_2_1.insets = new Insets(2, 2, 2, 2);
        jPanel4.add(spMinHeightToStartNewPage, gridBagConstraints_2_2_1);

        GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
        gridBagConstraints_5.gridx = 1;
        gridBagConstraints_5.gridy = 6;
        gridBagConstraints_5.gridwidth = 2;
        gridBagConstraints_5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_5.anchor = GridBagConstraints.WEST;
        gridBagConstraints_5.weightx = 1.0;
        jPanel2.add(jPanel4, gridBagConstraints_5);

        jPanel5.setLayout(new GridBagLayout());
        jPanel5.setBorder(new TitledBorder("Group Expression"));

        groupExpressionPanel.setPreferredSize(new Dimension(180, 60));
        GridBagConstraints gridBagConstraints_3_7 = new GridBagConstraints();
        gridBagConstraints_3_7.gridx = 1;
        gridBagConstraints_3_7.gridy = 1;
        gridBagConstraints_3_7.fill = GridBagConstraints.BOTH;
        gridBagConstraints_3_7.weightx = 1.0;
        gridBagConstraints_3_7.weighty = 1.0;
        gridBagConstraints_3_7.insets = new Insets(2, 2, 2, 2);
        jPanel5.add(groupExpressionPanel, gridBagConstraints_3_7);

        // The expression box at row 7 has both weights, so it takes the spare room in the settings
        // form, and the reference button sits at row 8 below it on the right.
        GridBagConstraints gridBagConstraints_6 = new GridBagConstraints();
        gridBagConstraints_6.gridx = 1;
        gridBagConstraints_6.gridy = 7;
        gridBagConstraints_6.gridwidth = 2;
        gridBagConstraints_6.fill = GridBagConstraints.BOTH;
        gridBagConstraints_6.insets = new Insets(0, 2, 0, 2);
        gridBagConstraints_6.weightx = 1.0;
        gridBagConstraints_6.weighty = 1.0;
        jPanel2.add(jPanel5, gridBagConstraints_6);

        // Centre placement gives the settings form whatever width the west-side group list leaves
        // over.
        add(jPanel2, BorderLayout.CENTER);
    }

}
