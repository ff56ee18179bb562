/*
 * A modal dialog that edits a report design's groups through a GroupPanel hosted in a BasePanel.
 * Apply writes the panel's data into the design and refreshes group references. It then clears the
 * canvas selection, revalidates and repaints the canvas, drops its undo history and marks the file
 * changed.
 */
package com.calbevex.jpal.gui;

import com.calbevex.jpal.DesignContainer;
import com.calbevex.jpal.util.CloneUtil;

import net.sf.jasperreports.engine.design.JasperDesign;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class GroupDialog extends JDialog{

	/** Creates a new instance of GroupDialog */
	public GroupDialog(final DesignContainer canvasPanel, final JasperDesign design) {
		super(JOptionPane.getFrameForComponent(canvasPanel));
		setModal(true);
		initComponents();

		final BasePanel basePanel = new BasePanel(true);

		final GroupPanel groupPanel = new GroupPanel(basePanel, design);
		basePanel.addPanel(groupPanel);

		basePanel.addApplyButtonActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent e) {
				groupPanel.applyData();
				CloneUtil.refreshGroupReference(design);
				canvasPanel.unSelectAllElements();
				canvasPanel.revalidateContainer();
				canvasPanel.repaintCanvas();
				// Undo edits recorded before the group change are discarded rather than kept
				// against the changed design.
				canvasPanel.discardUndoEdits();
				canvasPanel.setFileChanged(true);
			}
		});

		basePanel.linkParentDialog(this);
		// Because the dialog is modal, the constructor blocks here until the dialog is hidden.
		setVisible(true);
	}

	private void initComponents() {
		setTitle("Edit Groups");
		
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});
		
		pack();
	}

	/** Closes the dialog */
	final void closeDialog(java.awt.event.WindowEvent evt) {
		setVisible(false);
		dispose();
	}
}
