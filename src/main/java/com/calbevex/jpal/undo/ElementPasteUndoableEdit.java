/*
 * Records pasting one element into a band so Swing undo can take it back out. The constructor
 * saves the element's current group before the paste. Undo removes the element from the band and
 * sets that saved group on it again. Redo only adds the element to the band.
 */
package com.calbevex.jpal.undo;

import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignElementGroup;

import javax.swing.undo.AbstractUndoableEdit;

public class ElementPasteUndoableEdit extends AbstractUndoableEdit {

	private static final String PRESENTATION_NAME = "Element Paste";
	
	private JRDesignElementGroup oldEG;	
	private JRDesignBand band;
	private JRDesignElement elem;
	
	public ElementPasteUndoableEdit(JRDesignElement elem, JRDesignBand band) {
		this.oldEG = (JRDesignElementGroup)elem.getElementGroup();
		this.band = band;
		this.elem = elem;
	}

	public void undo() {
		super.undo();
		band.removeElement(elem);
		elem.setElementGroup(oldEG);
	}
	
	public void redo() {
		super.redo();
		band.addElement(elem);
	}
	
	public String getPresentationName() {
		return PRESENTATION_NAME;
	}
}
