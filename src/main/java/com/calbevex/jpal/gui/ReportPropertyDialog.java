/*
 * Builds a modal dialog that edits a JasperDesign in three tabs: report properties, fonts and the
 * query string. All three panels and the canvas share the same design object. Apply pushes each
 * panel's edits into the design, refreshes font references, then relayouts and repaints the canvas
 * and marks the file as changed. Because the dialog is modal, the constructor does not return
 * until the window is closed.
 */
package com.calbevex.jpal.gui;

import com.calbevex.jpal.DesignContainer;
import com.calbevex.jpal.util.CloneUtil;

import net.sf.jasperreports.engine.design.JasperDesign;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Modal dialog for editing the report properties, fonts and query string.
 */

public class ReportPropertyDialog extends JDialog
{
    public ReportPropertyDialog(DesignContainer canvasPanel, final JasperDesign design, int tabIndex)
    {
        super(JOptionPane.getFrameForComponent(canvasPanel));

        // Modality has to be set before setVisible(true) so that showing the dialog blocks the
        // caller.
        setModal(true);

        initComponents();

        BaseTabbedPanel tabbedPanel = new BaseTabbedPanel(true);

        final ReportPropertyPanel propertyPanel = new ReportPropertyPanel(tabbedPanel, design, canvasPanel);
        final ReportFontPanel fontPanel = new ReportFontPanel(tabbedPanel, design);
        final QueryStringPanel queryPanel = new QueryStringPanel(tabbedPanel, design);

        tabbedPanel.addTab("JasperReport", propertyPanel);
        tabbedPanel.addTab("ReportFont", fontPanel);
        tabbedPanel.addTab("QueryString", queryPanel);

        // Each panel writes its own fields into the shared design, and the canvas is refreshed
        // only after all of them have.
        tabbedPanel.addApplyButtonActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    propertyPanel.applyData();
                    fontPanel.applyData();
                    queryPanel.applyData();

                    // This runs after fontPanel.applyData so that references point at the font
                    // definitions just written.
                    CloneUtil.refreshReportFontReference(design);

                    canvasPanel.revalidateContainer();
                    canvasPanel.repaintCanvas();
                    canvasPanel.setFileChanged(true);
                }
            });

        tabbedPanel.setSelectedTab(tabIndex);

        tabbedPanel.linkParentDialog(this);

        // This is the last step because it blocks until the dialog closes; anything after it would
        // run only on close.
        setVisible(true);
    }

    private void initComponents()
    {
        setTitle("Edit Report Properties");

        addWindowListener(new WindowCloseListener(this));

        pack();
    }

    /**
     * WindowCloseListener calls this on a window-closing event; dispose releases the dialog's
     * native resources.
     */
    final void closeDialog(WindowEvent evt)
    {
        setVisible(false);
        dispose();
    }
}
