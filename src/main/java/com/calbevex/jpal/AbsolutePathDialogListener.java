/*
 * Each time the action fires, opens a modal DialogDesigner owned by the stored frame, placed at
 * 50,50, for one fixed absolute design path given as a string.
 */
package com.calbevex.jpal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

class AbsolutePathDialogListener
		implements
			ActionListener {

	private final JFrame frame;

	AbsolutePathDialogListener(final JFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(final ActionEvent e) {
		final DialogDesigner d = new DialogDesigner(
				"C:\\jasperreports-0.5.0\\demo\\samples\\fonts\\FontsReport.xml",
				frame, true);
		d.setLocation(50, 50);
		d.setVisible(true);
	}
}
