/*
 * Edits a subreport element: its cache flag, its data source and its subreport expression with a
 * value class. The data source is either a connection expression or a data source expression,
 * chosen by two grouped radio buttons that share one expression field. loadData fills the controls
 * from an element, and applyData writes them back, creating expressions that do not yet exist.
 * itemStateChanged unlocks, locks or clears the shared field whenever the radio selection changes.
 */
package com.calbevex.jpal.gui;

import com.calbevex.jpal.util.GUIUtil;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignSubreport;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class SubreportExpressionPanel extends JPanel implements ItemListener
{
    /**
     * This is the background of the shared source field while it is editable; a locked field turns
     * gray instead.
     */
    private static final Color ExprBGColor = new Color(204, 204, 255);

    private JCheckBox chbIsUsingCache;

    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel6;

    private JComboBox cbClass;
    private JRadioButton rdDataSourceExpression;
    private JRadioButton rdConnectionExpression;

    private ExpressionPanel subreportExpressionPanel;
    /**
     * This one text field holds whichever source expression the selected radio names, connection
     * or data source.
     */
    private ExpressionPanel sourceExpressionPanel;
    /**
     * The group makes the two radios exclusive, and neither is selected until loadData or the user
     * picks one.
     */
    private ButtonGroup datasourceBG;


    public SubreportExpressionPanel()
    {
        initComponents();

        // Listeners are registered before setSelected, so any later selection change, including
        // one made by loadData, updates the source field's state.
        rdConnectionExpression.addItemListener(this);
        rdDataSourceExpression.addItemListener(this);

        rdConnectionExpression.setSelected(false);
        rdDataSourceExpression.setSelected(false);
        // Neither radio was selected, so no item event fired; the source field is locked here.
        itemStateChanged(null);

        // The combo offers the five value classes a subreport expression may have, each shown by
        // its fully qualified name.
        GUIUtil.setComboBoxModel(cbClass, new Class[]{
                                     String.class,
                                     File.class,
                                     URL.class,
                                     InputStream.class,
                                     JasperReport.class
                                 },
                                 new String[]{"java.lang.String", "java.io.File", "java.net.URL", "java.io.InputStream", "net.sf.jasperreports.engine.JasperReport"},
                                 false);
    }

    public void loadData(JRDesignSubreport elem)
    {
        chbIsUsingCache.setSelected(elem.isUsingCache());


        // If an element has both expressions, the data source check runs second: it selects its
        // own radio, which deselects the connection radio through the group, and it overwrites the
        // text.
        if (elem.getConnectionExpression() != null)
        {
            // This fires itemStateChanged, which makes the source field editable before its text
            // is set.
            rdConnectionExpression.setSelected(true);

            JRExpression expr = elem.getConnectionExpression();

            sourceExpressionPanel.txtExpression.setText(expr.getText());
        }


        if (elem.getDataSourceExpression() != null)
        {
            rdDataSourceExpression.setSelected(true);

            JRExpression expr = elem.getDataSourceExpression();

            sourceExpressionPanel.txtExpression.setText(expr.getText());
        }


        // When neither source expression exists, the radios and the source field keep whatever
        // state they already had.
        JRExpression expr = elem.getExpression();

        // Without a subreport expression, the class falls back to String and the expression text
        // is left as it was.
        if (expr == null)
        {
            cbClass.setSelectedItem(String.class);

            return;
        }

        cbClass.setSelectedItem(expr.getValueClass());

        subreportExpressionPanel.txtExpression.setText(expr.getText());
    }

    public void applyData(JRDesignSubreport elem)
    {
        elem.setUsingCache(chbIsUsingCache.isSelected());


        // If neither radio is selected, both source expressions on the element are left untouched.
        if (rdConnectionExpression.isSelected())
        {
            // An existing expression is reused, and the cast assumes it is a JRDesignExpression.
            JRDesignExpression expr = (JRDesignExpression) elem.getConnectionExpression();

            if (expr == null)
            {
                expr = new JRDesignExpression();
                elem.setConnectionExpression(expr);
            }


            expr.setValueClass(Connection.class);

            expr.setText(sourceExpressionPanel.txtExpression.getText().trim());

            // Clearing the other expression leaves the element with at most one data source.
            elem.setDataSourceExpression(null);
        }


        if (rdDataSourceExpression.isSelected())
        {
            JRDesignExpression expr = (JRDesignExpression) elem.getDataSourceExpression();

            if (expr == null)
            {
                expr = new JRDesignExpression();
                elem.setDataSourceExpression(expr);
            }


            expr.setValueClass(JRDataSource.class);

            expr.setText(sourceExpressionPanel.txtExpression.getText().trim());

            // The connection expression is cleared for the same reason, so only the data source
            // expression remains.
            elem.setConnectionExpression(null);
        }


        // Only the String class with blank text removes the expression. For example, "   " trims
        // to length 0 and gives null, but the File class with empty text still stores a File
        // expression whose text is "".
        if (String.class.equals(cbClass.getSelectedItem())
                && subreportExpressionPanel.txtExpression.getText().trim().length() <= 0)
        {
            elem.setExpression(null);
            return;
        }

        JRDesignExpression expr = (JRDesignExpression) elem.getExpression();

        if (expr == null)
        {
            expr = new JRDesignExpression();
            elem.setExpression(expr);
        }

        // The combo items are Class objects, so the selection is used directly as the value class.
        expr.setValueClass((Class) cbClass.getSelectedItem());
        expr.setText(subreportExpressionPanel.txtExpression.getText().trim());
    }

    /**
     * The event is ignored and the radio states are read instead, which lets the constructor call
     * this with null.
     */
    public void itemStateChanged(ItemEvent e)
    {
        if (rdConnectionExpression.isSelected())
        {
            sourceExpressionPanel.txtExpression.setEditable(true);
            sourceExpressionPanel.txtExpression.setBackground(ExprBGColor);
            // The tooltip names the type the expression must return, along with a parameter hint.
            sourceExpressionPanel.txtExpression.setToolTipText("java.sql.Connection  (Hint : $P{REPORT_CONNECTION})");
        }
        else if (rdDataSourceExpression.isSelected())
        {
            sourceExpressionPanel.txtExpression.setEditable(true);
            sourceExpressionPanel.txtExpression.setBackground(ExprBGColor);
            sourceExpressionPanel.txtExpression.setToolTipText("net.sf.jasperreports.engine.JRDataSource");
        }
        else
        {
            // With no source chosen, the text is cleared so stale input is not shown in a field
            // that cannot be edited.
            sourceExpressionPanel.txtExpression.setText(null);
            sourceExpressionPanel.txtExpression.setEditable(false);
            sourceExpressionPanel.txtExpression.setBackground(Color.gray);
        }
    }

    private void initComponents()
    {
        datasourceBG = new ButtonGroup();

        GridBagConstraints gridBagConstraints;

        chbIsUsingCache = new JCheckBox();
        jPanel3 = new JPanel();
        sourceExpressionPanel = new ExpressionPanel();
        rdConnectionExpression = new JRadioButton();
        rdDataSourceExpression = new JRadioButton();
        jPanel4 = new JPanel();
        jPanel6 = new JPanel();
        cbClass = new JComboBox();
        subreportExpressionPanel = new ExpressionPanel();

        // The rows from top to bottom are the cache checkbox, the Data Source panel and the
        // Subreport Expression panel.
        setLayout(new GridBagLayout());

        setBorder(new TitledBorder("Subreport"));

        chbIsUsingCache.setText("Using Cache");

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 3, 3, 3);
        add(chbIsUsingCache, gridBagConstraints);


        jPanel3.setLayout(new GridBagLayout());

        jPanel3.setBorder(new TitledBorder("Data Source"));

        sourceExpressionPanel.setPreferredSize(new Dimension(225, 50));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        // The shared field spans both radio columns, so it sits under the two radios as one wide
        // row.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel3.add(sourceExpressionPanel, gridBagConstraints);


        rdConnectionExpression.setText("Connection Expression");
        datasourceBG.add(rdConnectionExpression);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Equal weights of 0.5 split the row's spare width evenly between the two radios.
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel3.add(rdConnectionExpression, gridBagConstraints);


        rdDataSourceExpression.setText("DataSource Expression");
        datasourceBG.add(rdDataSourceExpression);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel3.add(rdDataSourceExpression, gridBagConstraints);


        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jPanel3, gridBagConstraints);


        jPanel4.setLayout(new GridBagLayout());

        jPanel4.setBorder(new TitledBorder("Subreport Expression"));

        jPanel6.setLayout(new GridBagLayout());

        jPanel6.setBorder(new TitledBorder("Class"));

        cbClass.setPreferredSize(new Dimension(180, 25));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel6.add(cbClass, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel4.add(jPanel6, gridBagConstraints);

        subreportExpressionPanel.setPreferredSize(new Dimension(225, 50));

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel4.add(subreportExpressionPanel, gridBagConstraints);

        // Both expression panels have a vertical weight of 1.0, so they share any extra height
        // equally.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 2, 0, 2);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jPanel4, gridBagConstraints);
    }

}
