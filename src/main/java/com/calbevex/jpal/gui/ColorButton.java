package com.calbevex.jpal.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;

/**
 * Button showing a colour swatch. Pressing it opens a JColorChooser, and the chosen colour replaces
 * the shown one. Change listeners hear only colour changes, not presses or rollovers.
 */
public class ColorButton extends JButton implements ActionListener {
    private Color color;
    private boolean colorChanging = false;

    public ColorButton() {
        setIcon(new Icon() {

            public void paintIcon(Component c, Graphics g, int x, int y) {
                if (color != null) {
                    g.setColor(color);
                    g.fillRect(x, y, getIconWidth(), getIconHeight());
                }
                g.setColor(Color.gray);
                g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
            }

            public int getIconWidth() {
                return 40;
            }

            public int getIconHeight() {
                return 12;
            }

        });
        setPreferredSize(new Dimension(60, 25));
        addActionListener(this);
    }

    public Color getColor() {
        return color;
    }

    /**
     * Shows c and notifies the change listeners when it differs from the colour shown before.
     */
    public void setColor(Color c) {
        if (c == null ? color == null : c.equals(color)) {
            return;
        }
        color = c;
        setToolTipText(c == null ? null : "RGB " + c.getRed() + ", " + c.getGreen() + ", " + c.getBlue());
        repaint();
        colorChanging = true;
        fireStateChanged();
        colorChanging = false;
    }

    /**
     * The button model's own state changes are not passed on; the button still repaints them.
     */
    protected void fireStateChanged() {
        if (colorChanging) {
            super.fireStateChanged();
        }
    }

    /** A cancelled chooser keeps the colour. */
    public void actionPerformed(ActionEvent e) {
        Color c = JColorChooser.showDialog(this, "Select Color", color);
        if (c != null) {
            setColor(c);
        }
    }
}
