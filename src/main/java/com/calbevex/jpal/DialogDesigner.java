/*
 * Wraps a PanelDesigner for a design file in a Swing dialog, modal or not, owned by a frame or by
 * another dialog. Each constructor builds the File if needed and funnels into init. init installs
 * the panel and a 700 ms timer that copies the panel's title and refreshes its button states. It
 * also adds window handlers that run the timer only while the dialog is active and close it only
 * when the panel's save prompt allows.
 */
package com.calbevex.jpal;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.Timer;

import com.calbevex.jpal.util.GUIUtil;

public class DialogDesigner extends JDialog {
	PanelDesigner ctrlPanel;

	public DialogDesigner(final String designFilePath, final Frame parent,
			final boolean modal) {
		super(parent, modal);
		final File designFile = new File(designFilePath);
		init(designFile);
	}

	public DialogDesigner(final String designFilePath, final Dialog parent,
			final boolean modal) {
		super(parent, modal);
		final File designFile = new File(designFilePath);
		init(designFile);
	}

	public DialogDesigner(final File designFile, final Frame parent,
			final boolean modal) {
		super(parent, modal);
		init(designFile);
	}

	public DialogDesigner(final File designFile, final Dialog parent,
			final boolean modal) {
		super(parent, modal);
		init(designFile);
	}

	/**
	 * Closing is left to the windowClosing handler, so the dialog stays open whenever promptSave
	 * returns false.
	 */
	private void init(final File designFile) {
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
		// The timer starts on first open, restarts on each activation and stops on deactivation,
		// so ticks happen only while this dialog is active.
		addWindowListener(new WindowAdapter() {
			public void windowOpened(final WindowEvent e) {
				stateChecker.start();
			}

			public void windowClosing(final WindowEvent e) {
				if (ctrlPanel.promptSave()) {
					// Teardown runs in order: stop the timer so no tick calls into the panel after
					// cleanUp, hide, clean up the panel, dispose, then empty the container.
					stateChecker.stop();
					setVisible(false);
					ctrlPanel.cleanUp();
					dispose();
					GUIUtil.emptyContainer(DialogDesigner.this);
				}
			}

			public void windowActivated(final WindowEvent e) {
				stateChecker.restart();
			}

			public void windowDeactivated(final WindowEvent e) {
				stateChecker.stop();
			}
		});
		// pack sizes the dialog to the panel's preferred size; callers set its location
		// afterwards.
		pack();
	}
}
