/*
 * Hosts a PanelDesigner in a top-level frame that is maximized and shown as soon as it is built,
 * and can also be started from the command line. The string constructors pass the path through
 * ConvertUtil.fileEscape before making a File, and every constructor ends in the File-and-flag
 * one. A 700 ms timer mirrors the panel title and button states while the frame is active. Closing
 * goes ahead only after the panel's save prompt agrees, and can then end the JVM.
 */
package com.calbevex.jpal;

import com.calbevex.jpal.util.ConvertUtil;
import com.calbevex.jpal.util.GUIUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.Timer;

public class FrameDesigner extends JFrame {
	PanelDesigner ctrlPanel;

	public FrameDesigner(final String designFilePath,
			final boolean isExitOnClose) {
		this(new File(ConvertUtil.fileEscape(designFilePath)), isExitOnClose);
	}

	public FrameDesigner(final String designFilePath) {
		this(new File(ConvertUtil.fileEscape(designFilePath)), false);
	}

	public FrameDesigner(final File designFile) {
		this(designFile, false);
	}

	/**
	 * When isExitOnClose is true, a confirmed close ends with System.exit(0), after the frame has
	 * been cleaned up and disposed.
	 */
	public FrameDesigner(final File designFile, final boolean isExitOnClose) {
		// prompt
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// add PanelDesigner
		ctrlPanel = new PanelDesigner(designFile);
		getContentPane().add(ctrlPanel);
		// periodic visual states checking
		final Timer stateChecker = new Timer(700, new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				setTitle(ctrlPanel.getTitle());
				ctrlPanel.checkButtonState();
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowOpened(final WindowEvent e) {
				stateChecker.start();
			}

			public void windowClosing(final WindowEvent e) {
				if (ctrlPanel.promptSave()) {
					stateChecker.stop();
					setVisible(false);
					ctrlPanel.cleanUp();
					dispose();
					GUIUtil.emptyContainer(FrameDesigner.this);
					if (isExitOnClose)
						System.exit(0);
				}
			}

			public void windowActivated(final WindowEvent e) {
				stateChecker.restart();
			}

			public void windowDeactivated(final WindowEvent e) {
				stateChecker.stop();
			}
		});
		pack();
		// maximum size
		setExtendedState(MAXIMIZED_BOTH);
		// The frame is already visible when the constructor returns.
		setVisible(true);
	}

	/**
	 * Usage: FrameDesigner /Path/to/design/file [isExitOnclose]
	 * 
	 * @param args
	 */
	public static void main(final String[] args) {
		FrameDesigner frame = null;
		// With no arguments, a usage line is printed and a frame still opens, with a null file
		// handed to PanelDesigner and exit on close.
		if (args.length == 0) {
			System.out
					.println("Usage : java com.calbevex.jpal.FrameDesigner \"/path/to/design file\" isExitOnClose");
			frame = new FrameDesigner((File) null, true);
		} else {
			// The flag defaults to true; if there is no second argument, args[1] throws, the
			// exception is swallowed, and the default stays. Boolean.valueOf yields false for any
			// text except a case-insensitive "true".
			boolean b = true;
			try {
				b = Boolean.valueOf(args[1]).booleanValue();
			} catch (final Exception ignore) {
			}
			frame = new FrameDesigner(args[0], b);
		}
	}
}
