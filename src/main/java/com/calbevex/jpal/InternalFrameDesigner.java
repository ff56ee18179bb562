/*
 * Embeds a PanelDesigner in an internal frame meant for a JDesktopPane, with resizing, closing,
 * maximizing and iconifying chosen by the caller. The path constructor wraps the string in a File
 * without escaping and delegates to the File one. A 700 ms timer copies the panel title and
 * refreshes its buttons. The timer starts on open, restarts on activation and stops on
 * deactivation. Closing waits on the panel's save prompt.
 */
package com.calbevex.jpal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.Timer;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import com.calbevex.jpal.util.GUIUtil;

public class InternalFrameDesigner extends JInternalFrame {
	private PanelDesigner ctrlPanel;

	public InternalFrameDesigner(final String designFilePath,
			final boolean resizeable, final boolean closeable,
			final boolean maximizable, final boolean iconifiable) {
		this(new File(designFilePath), resizeable, closeable, maximizable,
				iconifiable);
	}

	public InternalFrameDesigner(final File designFile,
			final boolean resizeable, final boolean closeable,
			final boolean maximizable, final boolean iconifiable) {
		// The title starts empty; the first timer tick fills it from the panel.
		super("", resizeable, closeable, maximizable, iconifiable);
		// prompt
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// add PanelDesigner
		final PanelDesigner ctrlPanel = new PanelDesigner(designFile);
		getContentPane().add(ctrlPanel);
		// periodic visual states checking
		final Timer stateChecker = new Timer(700, new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				setTitle(ctrlPanel.getTitle());
				ctrlPanel.checkButtonState();
			}
		});
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameOpened(
					final InternalFrameEvent internalFrameEvent) {
				stateChecker.start();
			}

			public void internalFrameClosing(
					final InternalFrameEvent internalFrameEvent) {
				if (ctrlPanel.promptSave()) {
					stateChecker.stop();
					// If the frame sits in a desktop, it is removed and the desktop repainted
					// before disposal; a frame with no desktop skips this step.
					final JDesktopPane desktop = getDesktopPane();
					if (desktop != null) {
						desktop.remove(InternalFrameDesigner.this);
						desktop.repaint();
					}
					setVisible(false);
					ctrlPanel.cleanUp();
					dispose();
					GUIUtil.emptyContainer(InternalFrameDesigner.this);
				}
			}

			public void internalFrameActivated(
					final InternalFrameEvent internalFrameEvent) {
				stateChecker.restart();
			}

			public void internalFrameDeactivated(
					final InternalFrameEvent internalFrameEvent) {
				stateChecker.stop();
			}
		});
		// pack sizes the frame to the panel, but the frame is not shown here; the caller adds it
		// to a desktop and makes it visible.
		pack();
	}
}
