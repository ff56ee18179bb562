package com.calbevex.jpal.element;

import net.sf.jasperreports.engine.design.JRDesignGroup;

/**
 * A group copied for editing; the source is the group it was cloned from, kept until
 * CloneUtil.refreshGroupReference has pointed the design's references at the copy.
 */
public class ClonedGroup extends JRDesignGroup {
	private JRDesignGroup source;

	public JRDesignGroup getSource() {
		return source;
	}

	public void setSource(JRDesignGroup source) {
		this.source = source;
	}
}
