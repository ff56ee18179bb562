/*
 * Opens a FrameDesigner for the FontsReport.xml class-path resource at 350,50 with isExitOnClose
 * true, so a confirmed close of this frame ends the whole JVM.
 */
package com.calbevex.jpal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;
import java.net.URL;

class ResourceModalFrameListener
		implements
			ActionListener {

	public void actionPerformed(final ActionEvent e) {
		final URL url = ClassLoader.getSystemResource("fonts/FontsReport.xml");
		final File file = new File(URI.create(url.toString()));
		final FrameDesigner f = new FrameDesigner(file, true);
		f.setLocation(350, 50);
		f.setVisible(true);
	}
}
