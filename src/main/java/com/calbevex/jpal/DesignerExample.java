/*
 * Builds a test window for the designer. A row of left-aligned buttons runs along the top, each
 * wired to one host-style listener. A desktop pane fills the rest and holds one designer internal
 * frame opened on a class-path sample. main creates and shows the window on the Swing event
 * thread, and the constructor finishes all wiring and sizing before it is shown.
 */
package com.calbevex.jpal;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Example host program: five buttons open the designer through the listeners a host would use,
 * and a desktop pane holds an InternalFrameDesigner on the sample design.
 */
public class DesignerExample extends JFrame {

	public DesignerExample() {
		super("Designer example");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		addButton(buttons, "Dialog (absolute path)", new AbsolutePathDialogListener(this));
		addButton(buttons, "Dialog (file)", new FileDialogListener(this));
		addButton(buttons, "Dialog (resource)", new ResourceDialogListener(this));
		addButton(buttons, "Frame (resource)", new ResourceFrameListener());
		addButton(buttons, "Frame ending the example (resource)", new ResourceModalFrameListener());
		getContentPane().add(buttons, BorderLayout.NORTH);

		final JDesktopPane desktop = new JDesktopPane();
		getContentPane().add(desktop, BorderLayout.CENTER);
		// The sample must exist on the class path inside a plain directory. Otherwise
		// getSystemResource returns null, or File(URI) rejects the non-file URI that a resource
		// inside a jar gives.
		final File sample = new File(URI.create(ClassLoader.getSystemResource(
				"fonts/FontsReport.xml").toString()));
		final InternalFrameDesigner designer = new InternalFrameDesigner(sample, true, true,
				true, true);
		desktop.add(designer);
		designer.setVisible(true);

		setSize(1100, 800);
	}

	private static void addButton(final JPanel panel, final String text,
			final java.awt.event.ActionListener listener) {
		final JButton button = new JButton(text);
		button.addActionListener(listener);
		panel.add(button);
	}

	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Creating the frame inside invokeLater keeps every Swing component built on the
				// event dispatch thread.
				new DesignerExample().setVisible(true);
			}
		});
	}
}
