/*
 * Steps both rulers of a designer corner to their next measuring unit, then relabels the corner to
 * match the unit code from the horizontal ruler.
 */
package com.calbevex.jpal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CornerUnitListener
		implements
			ActionListener {
	private final DesignContainer.Corner corner;

	CornerUnitListener(final DesignContainer.Corner corner) {
		this.corner = corner;
	}

	public void actionPerformed(final ActionEvent e) {
		int unit = corner.hRuler.switchUnit();
		corner.vRuler.switchUnit();

		// Codes 0, 1 and 2 become cm, inches and points; any other code leaves the label
		// unchanged.
		if (unit == 0)
			corner.setText("cm");
		else if (unit == 1)
			corner.setText("in.");
		else if (unit == 2)
			corner.setText("pt.");
	}
}
