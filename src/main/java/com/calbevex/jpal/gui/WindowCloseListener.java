/*
 * Forwards a window-closing event to the ReportPropertyDialog it was built with, which hides and
 * disposes itself.
 */
package com.calbevex.jpal.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter
{
    private final ReportPropertyDialog dialog;

    WindowCloseListener(ReportPropertyDialog dialog)
    {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent evt)
    {
        dialog.closeDialog(evt);
    }
}
