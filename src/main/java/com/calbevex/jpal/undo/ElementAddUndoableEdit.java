/*
 * Lets Swing undo and redo adding one element to a band: undo removes it from the band, and redo
 * adds the same instance back. The constructor only keeps both references and does not add
 * anything.
 */
package com.calbevex.jpal.undo;

import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;

import javax.swing.undo.AbstractUndoableEdit;

public class ElementAddUndoableEdit extends AbstractUndoableEdit {

	private static final String PRESENTATION_NAME = "Element Add";
	
	private JRDesignBand band;
	private JRDesignElement elem;
	
	public ElementAddUndoableEdit(JRDesignBand band, JRDesignElement elem) {
		this.band = band;
		this.elem = elem;
	}

	public void undo() {
		super.undo();
		band.removeElement(elem);
	}

	public void redo() {
		super.redo();
		band.addElement(elem);
	}
	
	public String getPresentationName() {
		return PRESENTATION_NAME;
	}
}
