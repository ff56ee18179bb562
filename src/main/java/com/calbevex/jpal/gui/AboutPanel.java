package com.calbevex.jpal.gui;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * What the program is, and the Java it runs on; shown by the About button.
 */
public class AboutPanel extends JPanel
{
    public AboutPanel()
    {
        initComponents();
    }

    private void initComponents()
    {
        setLayout(new GridLayout(0, 1, 0, 4));
        setBorder(new EmptyBorder(8, 8, 8, 8));

        add(new JLabel("A visual designer for JasperReports XML report designs."));
        add(new JLabel("It opens, draws, edits, verifies, saves and compiles report designs."));
        add(new JLabel("Java " + System.getProperty("java.version") + ", "
                + System.getProperty("java.vendor")));
    }
}
