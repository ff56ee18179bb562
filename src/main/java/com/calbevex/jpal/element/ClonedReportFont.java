package com.calbevex.jpal.element;

import net.sf.jasperreports.engine.design.JRDesignReportFont;

/**
 * A report font copied for editing; the source is the font it was cloned from, kept until
 * CloneUtil.refreshReportFontReference has pointed the design's fonts at the copy.
 */
public class ClonedReportFont extends JRDesignReportFont {
	private JRDesignReportFont source;

	public JRDesignReportFont getSource() {
		return source;
	}

	public void setSource(JRDesignReportFont source) {
		this.source = source;
	}
}
