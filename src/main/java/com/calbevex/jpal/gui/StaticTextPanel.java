/*
 * Shows one static text element's text in a wrapping, scrollable text area. loadData copies the
 * element's text into the area and applyData writes the edited text back. A caller pairs the two
 * calls on the same element, and each one throws NullPointerException if the element is null.
 */
package com.calbevex.jpal.gui;

import net.sf.jasperreports.engine.design.JRDesignStaticText;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class StaticTextPanel extends JPanel
{
    private JScrollPane jScrollPane1;
    private JTextArea txtText;


    /**
     * The text area is empty until loadData is called.
     */
    public StaticTextPanel()
    {
        initComponents();
    }

    public void loadData(JRDesignStaticText elem)
    {
        txtText.setText(elem.getText());
    }

    public void applyData(JRDesignStaticText elem)
    {
        // The text is stored exactly as typed, without trimming, so leading and trailing spaces
        // and blank lines are kept.
        elem.setText(txtText.getText());
    }

    private void initComponents()
    {
        jScrollPane1 = new JScrollPane();
        txtText = new JTextArea();

        GridBagConstraints gridBagConstraints;

        setLayout(new GridBagLayout());

        setBorder(new TitledBorder("Static Text"));

        jScrollPane1.setBorder(new LineBorder(new Color(102, 102, 102)));
        jScrollPane1.setPreferredSize(new Dimension(225, 100));

        // With line and word wrap on, long lines break at word boundaries instead of scrolling
        // horizontally.
        txtText.setLineWrap(true);
        txtText.setTabSize(2);
        txtText.setWrapStyleWord(true);
        txtText.setMargin(new Insets(2, 2, 2, 2));
        jScrollPane1.setViewportView(txtText);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // BOTH fill with weights of 1.0 lets the scroll pane take all the space the titled panel
        // gets.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jScrollPane1, gridBagConstraints);
    }
}
