/*
 * A modal dialog that edits a report design's parameters, fields and variables on three tabs,
 * opening on the tab given by tabIndex. Apply calls applyData on the parameter, field and variable
 * panels in that order, then marks the canvas file changed. The constructor blocks at setVisible
 * until the dialog closes.
 */
package com.calbevex.jpal.gui;

import com.calbevex.jpal.DesignContainer;

import net.sf.jasperreports.engine.design.JasperDesign;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class PFVDialog extends JDialog {

	/** Creates new form PFVDialog */
	public PFVDialog(final DesignContainer canvasPanel, final JasperDesign design, int tabIndex) {
		super(JOptionPane.getFrameForComponent(canvasPanel));
		setModal(true);
		initComponents();
		
		final BaseTabbedPanel tabbedPanel = new BaseTabbedPanel(true);
		final ParameterPanel parameterPanel = new ParameterPanel(tabbedPanel, design);
		final FieldPanel fieldPanel = new FieldPanel(tabbedPanel, design);
		final VariablePanel variablePanel = new VariablePanel(tabbedPanel, design);
		tabbedPanel.addTab("Parameter", parameterPanel);
		tabbedPanel.addTab("Field", fieldPanel);
		tabbedPanel.addTab("Variable", variablePanel);
		tabbedPanel.addApplyButtonActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				parameterPanel.applyData();
				fieldPanel.applyData();
				variablePanel.applyData();
				canvasPanel.setFileChanged(true);
			}
		});
		// Indexes follow the order the tabs were added: 0 Parameter, 1 Field, 2 Variable.
		tabbedPanel.setSelectedTab(tabIndex);
		tabbedPanel.linkParentDialog(this);
		
		setVisible(true);
	}
	
	private void initComponents() {
		setTitle("Edit Parameters, Fields, Variables");

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});
		pack();
	}

	/** Closes the dialog */
	final void closeDialog(java.awt.event.WindowEvent evt) {
		// The dialog is hidden first, then disposed so its window resources are released.
		setVisible(false);
		dispose();
	}
}
