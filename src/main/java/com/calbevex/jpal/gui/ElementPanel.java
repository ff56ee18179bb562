/*
 * Shows one report element's common properties in a form and writes them back. The caller fills
 * the group box with initCBGroup, copies an element in with loadData, and copies the form out with
 * applyData, which sets every property the form shows on the element it is given. The position and
 * mode boxes hold Byte constants, the spinners Integer values and the group box JRGroup objects,
 * and applyData casts each selection back to these types. The form is three stacked sub-panels
 * built in initComponents through the addCell helper.
 */
package com.calbevex.jpal.gui;

import com.calbevex.jpal.util.GUIUtil;

import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JasperDesign;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

/**
 * Edits what every report element has: key, bounds, position type, mode, colours, the print flags,
 * the group whose change prints it and the print-when expression.
 */
public class ElementPanel extends JPanel {

    public ElementPanel() {
        initComponents();

        // Each box holds Byte wrappers of the JRElement constants, paired by position with the
        // strings. loadData selects by an equal Byte, and applyData casts the selection back to
        // Byte.
        GUIUtil.setComboBoxModel(cbPositionType, new Byte[]{ new Byte(JRElement.POSITION_TYPE_FLOAT),
                                                             new Byte(JRElement.POSITION_TYPE_FIX_RELATIVE_TO_TOP),
                                                             new Byte(JRElement.POSITION_TYPE_FIX_RELATIVE_TO_BOTTOM) },
                                                 new String[]{ "Float", "FixRelativeToTop", "FixRelativeToBottom" },
                                                 false);
        GUIUtil.setComboBoxModel(cbMode, new Byte[]{ new Byte(JRElement.MODE_OPAQUE),
                                                     new Byte(JRElement.MODE_TRANSPARENT) },
                                         new String[]{ "Opaque", "Transparent" },
                                         false);
        // The tooltip names the type that applyData always gives the expression.
        printWhenExpressionPanel.txtExpression.setToolTipText("java.lang.Boolean");
    }

    /**
     * Fills the group box with a blank entry and the design's groups, each shown by its name. Call
     * it before loadData so the element's group can be matched.
     */
    public void initCBGroup(JasperDesign design) {
        GUIUtil.setGroupComboBoxModel(cbPrintWhenGroupChanges, design.getGroups());
    }

    public void loadData(JRDesignElement elem) {
        txtKey.setText(elem.getKey());
        spX.setValue(new Integer(elem.getX()));
        spY.setValue(new Integer(elem.getY()));
        spWidth.setValue(new Integer(elem.getWidth()));
        spHeight.setValue(new Integer(elem.getHeight()));
        // setSelectedItem matches by equals, so a fresh Byte of the same value picks the listed
        // entry, not a new one.
        cbPositionType.setSelectedItem(new Byte(elem.getPositionType()));
        cbMode.setSelectedItem(new Byte(elem.getMode()));
        // A null colour leaves the swatch as a gray outline only.
        btnForecolor.setColor(elem.getForecolor());
        btnBackcolor.setColor(elem.getBackcolor());

        chbIsPrintRepeatedValues.setSelected(elem.isPrintRepeatedValues());
        chbIsRemoveLineWhenBlank.setSelected(elem.isRemoveLineWhenBlank());
        chbIsPrintInFirstWholeBand.setSelected(elem.isPrintInFirstWholeBand());
        chbIsPrintWhenDetailOverflows.setSelected(elem.isPrintWhenDetailOverflows());
        // The element's group object is matched against the entries initCBGroup loaded from the
        // design.
        cbPrintWhenGroupChanges.setSelectedItem(elem.getPrintWhenGroupChanges());

        if (elem.getPrintWhenExpression() != null)
            printWhenExpressionPanel.txtExpression.setText(elem.getPrintWhenExpression().getText());
    }

    /**
     * A blank key is stored as null, and a blank print-when expression removes the expression.
     */
    public void applyData(JRDesignElement elem) {
        // The stored key is trimmed, so " a " becomes "a".
        elem.setKey(txtKey.getText().trim().length() > 0 ? txtKey.getText().trim() : null);
        // The spinner models built in initComponents hold Integer values from 0 up, so the casts
        // hold and no coordinate or size can be negative.
        elem.setX(((Integer) spX.getValue()).intValue());
        elem.setY(((Integer) spY.getValue()).intValue());
        elem.setWidth(((Integer) spWidth.getValue()).intValue());
        elem.setHeight(((Integer) spHeight.getValue()).intValue());
        elem.setPositionType(((Byte) cbPositionType.getSelectedItem()).byteValue());
        elem.setMode(((Byte) cbMode.getSelectedItem()).byteValue());
        elem.setForecolor(btnForecolor.getColor());
        elem.setBackcolor(btnBackcolor.getColor());

        elem.setPrintRepeatedValues(chbIsPrintRepeatedValues.isSelected());
        elem.setRemoveLineWhenBlank(chbIsRemoveLineWhenBlank.isSelected());
        elem.setPrintInFirstWholeBand(chbIsPrintInFirstWholeBand.isSelected());
        elem.setPrintWhenDetailOverflows(chbIsPrintWhenDetailOverflows.isSelected());
        // The chosen group object is stored as it is, so it must be one of the design's own groups
        // loaded by initCBGroup.
        elem.setPrintWhenGroupChanges((JRGroup) cbPrintWhenGroupChanges.getSelectedItem());

        if (printWhenExpressionPanel.txtExpression.getText().trim().length() > 0) {
            // An existing expression object is edited in place; a new one is attached only when
            // the element had none.
            JRDesignExpression expr = (JRDesignExpression) elem.getPrintWhenExpression();
            if (expr == null) {
                expr = new JRDesignExpression();
                elem.setPrintWhenExpression(expr);
            }
            // The value class is set to Boolean every time, including on a reused expression, as
            // the tooltip says.
            expr.setValueClass(Boolean.class);
            expr.setText(printWhenExpressionPanel.txtExpression.getText().trim());
        } else {
            elem.setPrintWhenExpression(null);
        }
    }

    /** Adds c to p in column x, row y; components after a label column take the spare width. */
    static void addCell(JPanel p, Component c, int x, int y, int width) {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = x;
        gridBagConstraints.gridy = y;
        gridBagConstraints.gridwidth = width;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        // Labels keep their natural width and stay left. Other components stretch and share the
        // spare width by weight, so in a row with two spinners each gets half of it.
        if (!(c instanceof JLabel)) {
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.weightx = 1.0;
        }
        p.add(c, gridBagConstraints);
    }

    /**
     * Builds three sub-panels and places them in column 1, rows 1 to 3 of this panel: the values
     * grid, the print flags, and the expression area.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jPanel3 = new JPanel();
        txtKey = new JTextField();
        spX = new JSpinner();
        spY = new JSpinner();
        spWidth = new JSpinner();
        spHeight = new JSpinner();
        cbPositionType = new JComboBox();
        cbMode = new JComboBox();
        btnForecolor = new ColorButton();
        btnBackcolor = new ColorButton();
        chbIsPrintRepeatedValues = new JCheckBox("Print Repeated Values");
        chbIsRemoveLineWhenBlank = new JCheckBox("Remove Line When Blank");
        chbIsPrintInFirstWholeBand = new JCheckBox("Print In First Whole Band");
        chbIsPrintWhenDetailOverflows = new JCheckBox("Print When Detail Overflows");
        cbPrintWhenGroupChanges = new JComboBox();
        printWhenExpressionPanel = new ExpressionPanel();

        setLayout(new GridBagLayout());
        setBorder(new TitledBorder("Element"));

        JSpinner[] spinners = new JSpinner[]{ spX, spY, spWidth, spHeight };
        for (int i = 0; i < spinners.length; i++) {
            // Each spinner gets its own model starting at 0, with minimum 0 and step 1; one shared
            // model would tie the four values together.
            spinners[i].setModel(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
            spinners[i].setPreferredSize(new Dimension(60, 25));
        }

        jPanel1.setLayout(new GridBagLayout());
        addCell(jPanel1, new JLabel(" Key"), 1, 1, 1);
        // The key spans three columns so it reaches under both value columns of the rows below.
        addCell(jPanel1, txtKey, 2, 1, 3);
        addCell(jPanel1, new JLabel(" X"), 1, 2, 1);
        addCell(jPanel1, spX, 2, 2, 1);
        addCell(jPanel1, new JLabel(" Y"), 3, 2, 1);
        addCell(jPanel1, spY, 4, 2, 1);
        addCell(jPanel1, new JLabel(" Width"), 1, 3, 1);
        addCell(jPanel1, spWidth, 2, 3, 1);
        addCell(jPanel1, new JLabel(" Height"), 3, 3, 1);
        addCell(jPanel1, spHeight, 4, 3, 1);
        addCell(jPanel1, new JLabel(" Position Type"), 1, 4, 1);
        addCell(jPanel1, cbPositionType, 2, 4, 1);
        addCell(jPanel1, new JLabel(" Mode"), 3, 4, 1);
        addCell(jPanel1, cbMode, 4, 4, 1);
        addCell(jPanel1, new JLabel(" Forecolor"), 1, 5, 1);
        addCell(jPanel1, btnForecolor, 2, 5, 1);
        addCell(jPanel1, new JLabel(" Backcolor"), 3, 5, 1);
        addCell(jPanel1, btnBackcolor, 4, 5, 1);
        addCell(this, jPanel1, 1, 1, 1);

        jPanel2.setLayout(new GridBagLayout());
        jPanel2.setBorder(new TitledBorder("Print"));
        addCell(jPanel2, chbIsPrintRepeatedValues, 1, 1, 1);
        addCell(jPanel2, chbIsRemoveLineWhenBlank, 2, 1, 1);
        addCell(jPanel2, chbIsPrintInFirstWholeBand, 1, 2, 1);
        addCell(jPanel2, chbIsPrintWhenDetailOverflows, 2, 2, 1);
        addCell(jPanel2, new JLabel(" Print When Group Changes"), 1, 3, 1);
        addCell(jPanel2, cbPrintWhenGroupChanges, 2, 3, 1);
        addCell(this, jPanel2, 1, 2, 1);

        jPanel3.setLayout(new GridBagLayout());
        jPanel3.setBorder(new TitledBorder("Print When Expression"));
        printWhenExpressionPanel.setPreferredSize(new Dimension(225, 50));
        // The expression area alone has weighty 1.0, so any extra height goes to it; the rows
        // added through addCell keep weighty 0.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel3.add(printWhenExpressionPanel, gridBagConstraints);
        // GridBagLayout copies constraints on add, so changing gridx and gridy afterwards does not
        // move the expression panel already placed in jPanel3.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        add(jPanel3, gridBagConstraints);
    }

    // Variables declaration
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JTextField txtKey;
    private JSpinner spX;
    private JSpinner spY;
    private JSpinner spWidth;
    private JSpinner spHeight;
    private JComboBox cbPositionType;
    private JComboBox cbMode;
    private ColorButton btnForecolor;
    private ColorButton btnBackcolor;
    private JCheckBox chbIsPrintRepeatedValues;
    private JCheckBox chbIsRemoveLineWhenBlank;
    private JCheckBox chbIsPrintInFirstWholeBand;
    private JCheckBox chbIsPrintWhenDetailOverflows;
    private JComboBox cbPrintWhenGroupChanges;
    private ExpressionPanel printWhenExpressionPanel;
    // End of variables declaration
}
