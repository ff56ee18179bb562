package com.calbevex.jpal.gui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * BaseTabbedPanel's OK, Cancel and Apply frame around one panel instead of tabs.
 */
public class BasePanel extends BaseTabbedPanel {

    public BasePanel(boolean turnOnPassiveMode) {
        super(turnOnPassiveMode);
    }

    /**
     * The panel is linked as a tab would be, then takes the tabbed area's place.
     */
    public void addPanel(JPanel panel) {
        Component tabs = ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.CENTER);
        addTab(null, panel);
        remove(tabs);
        add(panel, BorderLayout.CENTER);
    }
}
