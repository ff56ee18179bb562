/*
 * Opens a FrameDesigner for the FontsReport.xml class-path resource and moves it to 350,50;
 * closing it leaves the JVM running.
 */
package com.calbevex.jpal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;
import java.net.URL;

class ResourceFrameListener
		implements
			ActionListener {

	public void actionPerformed(final ActionEvent e) {
		final URL url = ClassLoader.getSystemResource("fonts/FontsReport.xml");
		final File file = new File(URI.create(url.toString()));
		final FrameDesigner f = new FrameDesigner(file, false);
		f.setLocation(350, 50);
		f.setVisible(true);
	}
}
