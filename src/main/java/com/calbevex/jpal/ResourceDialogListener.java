/*
 * Opens a modal DialogDesigner at 250,50 for the FontsReport.xml design found on the system class
 * path.
 */
package com.calbevex.jpal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;
import java.net.URL;

import javax.swing.JFrame;

class ResourceDialogListener
		implements
			ActionListener {

	private final JFrame frame;

	ResourceDialogListener(final JFrame frame) {
		this.frame = frame;
	}

	public void actionPerformed(final ActionEvent e) {
		// getSystemResource returns null when the resource is absent, and url.toString() then
		// throws NullPointerException. A resource inside a jar has no file URI, so File(URI)
		// rejects it.
		final URL url = ClassLoader.getSystemResource("fonts/FontsReport.xml");
		// The File is the resource's own path, read from its file URI.
		final File file = new File(URI.create(url.toString()));
		final DialogDesigner d = new DialogDesigner(file, frame, true);
		d.setLocation(250, 50);
		d.setVisible(true);
	}
}
