/*
 * Records a band's height around a resize so Swing undo can set either value back. Build this
 * before the resize to capture the old height, then call storeNewValue after it.
 */
package com.calbevex.jpal.undo;

import net.sf.jasperreports.engine.design.JRDesignBand;

import javax.swing.undo.AbstractUndoableEdit;

public class BandResizeUndoableEdit extends AbstractUndoableEdit {

	private static final String PRESENTATION_NAME = "Band Resize";
	
	private JRDesignBand band;
	private int oldHeight;
	private int newHeight;
	
	public BandResizeUndoableEdit(JRDesignBand band) {
		this.band = band;
		this.oldHeight = band.getHeight();
	}

	public void storeNewValue() {
		newHeight = band.getHeight();
	}
	
	public void undo() {
		// Throws before the height changes if this edit cannot be undone now.
		super.undo();
		band.setHeight(oldHeight);
	}
	
	public void redo() {
		super.redo();
		band.setHeight(newHeight);
	}
	
	public String getPresentationName() {
		return PRESENTATION_NAME;
	}
}
