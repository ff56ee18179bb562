/*
 * Provides a Swing form for a JasperReports text field. The constructor builds the controls and
 * fills the class and evaluation-time boxes, initCBGroup loads the design's groups, loadData
 * copies a text field into the controls and applyData writes them back. The evaluation-time arrays
 * are package-visible and shared with GraphicElementPanel. Unlike the image form there, applyData
 * sets the expression's value class from the class box on every save, for a new expression and for
 * an existing one alike.
 */
package com.calbevex.jpal.gui;

import com.calbevex.jpal.util.GUIUtil;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Edits a text field's expression and its class, pattern, blank-when-null and
 * stretch-with-overflow flags, evaluation time and evaluation group.
 */
public class TextFieldPanel extends JPanel {
    /** Evaluation times, shown by the names at the same index; images use them too. */
    static final Byte[] EVALUATION_TIMES = new Byte[]{ new Byte(JRExpression.EVALUATION_TIME_NOW),
                                                       new Byte(JRExpression.EVALUATION_TIME_REPORT),
                                                       new Byte(JRExpression.EVALUATION_TIME_PAGE),
                                                       new Byte(JRExpression.EVALUATION_TIME_COLUMN),
                                                       new Byte(JRExpression.EVALUATION_TIME_GROUP) };
    /**
     * Index i of these names labels index i of EVALUATION_TIMES, so the two arrays must change
     * together; index 4, for instance, pairs "Group" with EVALUATION_TIME_GROUP.
     */
    static final String[] EVALUATION_TIME_NAMES = new String[]{ "Now", "Report", "Page", "Column", "Group" };

    /** The classes a text field expression may have. */
    private static final Class[] EXPRESSION_CLASSES = new Class[]{ Boolean.class,
                                                                   Byte.class,
                                                                   java.util.Date.class,
                                                                   java.sql.Timestamp.class,
                                                                   java.sql.Time.class,
                                                                   Double.class,
                                                                   Float.class,
                                                                   Integer.class,
                                                                   Long.class,
                                                                   Short.class,
                                                                   java.math.BigDecimal.class,
                                                                   Number.class,
                                                                   String.class };

    /**
     * The class box holds Class objects shown by their full names, such as java.lang.Boolean, and
     * String is preselected so a field with no expression is saved as String.
     */
    public TextFieldPanel() {
        initComponents();

        String[] classNames = new String[EXPRESSION_CLASSES.length];
        for (int i = 0; i < EXPRESSION_CLASSES.length; i++)
            classNames[i] = EXPRESSION_CLASSES[i].getName();
        GUIUtil.setComboBoxModel(cbClass, EXPRESSION_CLASSES, classNames, false);
        cbClass.setSelectedItem(String.class);

        GUIUtil.setComboBoxModel(cbEvaluationTime, EVALUATION_TIMES, EVALUATION_TIME_NAMES, false);
    }

    /**
     * Fills the evaluation group box with a blank entry and the design's groups, each shown by its
     * name. Call it before loadData so the text field's group can be matched.
     */
    public void initCBGroup(JasperDesign design) {
        // loadData matches the text field's group against the group objects taken from this
        // design.
        GUIUtil.setGroupComboBoxModel(cbEvaluationGroup, design.getGroups());
    }

    public void loadData(JRDesignTextField elem) {
        // A null pattern leaves the field empty, since setText(null) clears a text component.
        txtPattern.setText(elem.getPattern());
        chbIsBlankWhenNull.setSelected(elem.isBlankWhenNull());
        chbIsStretchWithOverflow.setSelected(elem.isStretchWithOverflow());
        // A fresh Byte matches the model's entry because Byte equality compares values.
        cbEvaluationTime.setSelectedItem(new Byte(elem.getEvaluationTime()));
        cbEvaluationGroup.setSelectedItem(elem.getEvaluationGroup());

        // Without an expression the class stays String.
        if (elem.getExpression() != null) {
            // Class objects are matched by equality, so a value class outside EXPRESSION_CLASSES
            // matches no entry.
            cbClass.setSelectedItem(elem.getExpression().getValueClass());
            textFieldExpressionPanel.txtExpression.setText(elem.getExpression().getText());
        }
    }

    /**
     * A blank pattern is stored as null, and a blank expression removes the expression.
     */
    public void applyData(JRDesignTextField elem) {
        // Trimmed text is stored, so " #,##0 " is saved as "#,##0"; mapping blank back to null
        // undoes the null-to-empty step that loadData performs.
        elem.setPattern(txtPattern.getText().trim().length() > 0 ? txtPattern.getText().trim() : null);
        elem.setBlankWhenNull(chbIsBlankWhenNull.isSelected());
        elem.setStretchWithOverflow(chbIsStretchWithOverflow.isSelected());
        elem.setEvaluationTime(((Byte) cbEvaluationTime.getSelectedItem()).byteValue());
        elem.setEvaluationGroup((JRGroup) cbEvaluationGroup.getSelectedItem());

        // Spaces alone count as blank and remove the expression.
        if (textFieldExpressionPanel.txtExpression.getText().trim().length() > 0) {
            JRDesignExpression expr = (JRDesignExpression) elem.getExpression();
            if (expr == null) {
                expr = new JRDesignExpression();
                elem.setExpression(expr);
            }
            // Set on new and reused expressions alike, so a change in the class box always changes
            // the saved value class.
            expr.setValueClass((Class) cbClass.getSelectedItem());
            expr.setText(textFieldExpressionPanel.txtExpression.getText().trim());
        } else {
            elem.setExpression(null);
        }
    }

    /**
     * The upper section holds the pattern, flags and evaluation settings, and the lower one the
     * class and expression; only the lower one has vertical weight, so it takes the spare height.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        cbClass = new JComboBox();
        textFieldExpressionPanel = new ExpressionPanel();
        txtPattern = new JTextField();
        chbIsBlankWhenNull = new JCheckBox("Blank When Null");
        chbIsStretchWithOverflow = new JCheckBox("Stretch With Overflow");
        cbEvaluationTime = new JComboBox();
        cbEvaluationGroup = new JComboBox();

        setLayout(new GridBagLayout());
        setBorder(new TitledBorder("Text Field"));

        jPanel1.setLayout(new GridBagLayout());
        ElementPanel.addCell(jPanel1, new JLabel(" Pattern"), 1, 1, 1);
        ElementPanel.addCell(jPanel1, txtPattern, 2, 1, 3);
        ElementPanel.addCell(jPanel1, chbIsBlankWhenNull, 1, 2, 2);
        ElementPanel.addCell(jPanel1, chbIsStretchWithOverflow, 3, 2, 2);
        ElementPanel.addCell(jPanel1, new JLabel(" Evaluation Time"), 1, 3, 1);
        ElementPanel.addCell(jPanel1, cbEvaluationTime, 2, 3, 1);
        ElementPanel.addCell(jPanel1, new JLabel(" Group"), 3, 3, 1);
        ElementPanel.addCell(jPanel1, cbEvaluationGroup, 4, 3, 1);
        ElementPanel.addCell(this, jPanel1, 1, 1, 1);

        jPanel2.setLayout(new GridBagLayout());
        jPanel2.setBorder(new TitledBorder("Text Field Expression"));
        cbClass.setPreferredSize(new Dimension(180, 25));
        ElementPanel.addCell(jPanel2, new JLabel(" Class"), 1, 1, 1);
        ElementPanel.addCell(jPanel2, cbClass, 2, 1, 1);
        textFieldExpressionPanel.setPreferredSize(new Dimension(225, 50));
        // Row 2 of the expression section, two columns wide, beneath the class label and box.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(textFieldExpressionPanel, gridBagConstraints);

        // A weight of 1.0 in both directions lets the expression section grow with the panel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jPanel2, gridBagConstraints);
    }

    // Variables declaration
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JComboBox cbClass;
    private ExpressionPanel textFieldExpressionPanel;
    private JTextField txtPattern;
    private JCheckBox chbIsBlankWhenNull;
    private JCheckBox chbIsStretchWithOverflow;
    private JComboBox cbEvaluationTime;
    private JComboBox cbEvaluationGroup;
    // End of variables declaration
}
