/*
 * Opens a modal DialogDesigner at 150,50 for a fixed absolute design file, going through the
 * File-taking constructor rather than the path-string one.
 */
package com.calbevex.jpal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFrame;

class FileDialogListener
		implements
			ActionListener {

	private final JFrame frame;

	FileDialogListener(final JFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(final ActionEvent e) {
		final File file = new File(
				"C:\\jasperreports-0.5.0\\demo\\samples\\fonts\\FontsReport.xml");
		final DialogDesigner d = new DialogDesigner(file, frame, true);
		d.setLocation(150, 50);
		d.setVisible(true);
	}
}
