/*
 * Captures an element's position and size before and after a move or resize, so undo and redo can
 * set all four values back together. The constructor reads the old bounds, so create it before the
 * change. Call storeNewValue after the change and before any redo, or redo sets every value to 0.
 */
package com.calbevex.jpal.undo;

import net.sf.jasperreports.engine.design.JRDesignElement;

import javax.swing.undo.AbstractUndoableEdit;

public class ElementAdjustUndoableEdit extends AbstractUndoableEdit {

	private static final String PRESENTATION_NAME = "Element Adjust";

	private JRDesignElement elem;
	
	private int oldX;
	private int oldY;
	private int oldWidth;
	private int oldHeight;

	private int newX;
	private int newY;
	private int newWidth;
	private int newHeight;	
	
	public ElementAdjustUndoableEdit(JRDesignElement elem) {
		this.elem = elem;
		oldX = elem.getX();
		oldY = elem.getY();
		oldWidth = elem.getWidth();
		oldHeight = elem.getHeight();
	}

	public void storeNewValue() {
		newX = elem.getX();
		newY = elem.getY();
		newWidth = elem.getWidth();
		newHeight = elem.getHeight();
	}
	
	public void undo() {
		super.undo();
		elem.setX(oldX);
		elem.setY(oldY);
		elem.setWidth(oldWidth);
		elem.setHeight(oldHeight);
	}
	
	public void redo() {
		super.redo();
		elem.setX(newX);
		elem.setY(newY);
		elem.setWidth(newWidth);
		elem.setHeight(newHeight);
	}
	
	public String getPresentationName() {
		return PRESENTATION_NAME;
	}
}
