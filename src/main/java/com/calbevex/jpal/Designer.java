/*
 * Declares what a designer host can reach: one tool toggle button per element kind, a context
 * popup, a save prompt, a title, and refresh and cleanup hooks.
 */
package com.calbevex.jpal;

import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;

public interface Designer {
	public JToggleButton getPointerButton();

	public JToggleButton getLineButton();

	public JToggleButton getRectangleButton();

	public JToggleButton getEllipseButton();

	public JToggleButton getImageButton();

	public JToggleButton getStaticTextButton();

	public JToggleButton getTextFieldButton();

	public JToggleButton getSubreportButton();

	public JPopupMenu getContextPopup();

	/**
	 * The window hosts here go ahead with closing only when this returns true.
	 */
	public boolean promptSave();

	public String getTitle();

	public void checkButtonState();

	public void cleanUp();
}
