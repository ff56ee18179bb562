/*
 * Records the deletion of one element so Swing undo can put it back into the group that held it.
 * The group is read from the element in the constructor, so build this before the removal.
 */
package com.calbevex.jpal.undo;

import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignElementGroup;

import javax.swing.undo.AbstractUndoableEdit;

public class ElementDelUndoableEdit extends AbstractUndoableEdit {

	private static final String PRESENTATION_NAME = "Element Del";
	
	private JRDesignElementGroup eg;
	private JRDesignElement elem;
	
	public ElementDelUndoableEdit(JRDesignElement elem) {
		eg = (JRDesignElementGroup)elem.getElementGroup();
		this.elem = elem;
	}

	public void undo() {
		super.undo();
		eg.addElement(elem);
	}

	public void redo() {
		super.redo();
		eg.removeElement(elem);		
	}
	
	public String getPresentationName() {
		return PRESENTATION_NAME;
	}
}
