package com.calbevex.jpal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URL;

import javax.swing.JFrame;

/**
 * Opens a modal designer dialog on the design file found on the system classpath.
 */
class ResourceDialogListener
		implements
			ActionListener {

	private final JFrame frame;

	ResourceDialogListener(final JFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(final ActionEvent e) {
		final URL url = ClassLoader.getSystemResource("fonts/FontsReport.xml");
		// Drops the first six characters of the URL text. For example, "file:/C:/x.xml" becomes
		// "C:/x.xml".
		final File file = new File(url.toString().substring(6));
		final DialogDesigner d = new DialogDesigner(file, frame, true);
		d.setLocation(250, 50);
		d.setVisible(true);
	}
}
