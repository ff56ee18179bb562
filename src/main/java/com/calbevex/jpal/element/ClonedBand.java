package com.calbevex.jpal.element;

import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignGroup;

/**
 * A band copied for editing. It knows its place in the report (its type, and for group bands its
 * group); a dummy band stands for one the design does not have.
 */
public class ClonedBand extends JRDesignBand {

	public static final BandType BACKGROUND = new BandType("Background");
	public static final BandType TITLE = new BandType("Title");
	public static final BandType PAGE_HEADER = new BandType("PageHeader");
	public static final BandType COLUMN_HEADER = new BandType("ColumnHeader");
	public static final BandType DETAIL = new BandType("Detail");
	public static final BandType COLUMN_FOOTER = new BandType("ColumnFooter");
	public static final BandType PAGE_FOOTER = new BandType("PageFooter");
	public static final BandType SUMMARY = new BandType("Summary");
	public static final BandType GROUP_HEADER = new BandType("Header");
	public static final BandType GROUP_FOOTER = new BandType("Footer");

	private final BandType type;
	private final JRDesignGroup parentGroup;
	private boolean dummy;

	public ClonedBand(BandType type) {
		this(type, null, false);
	}

	public ClonedBand(BandType type, JRDesignGroup parentGroup) {
		this(type, parentGroup, false);
	}

	public ClonedBand(BandType type, boolean dummy) {
		this(type, null, dummy);
	}

	public ClonedBand(BandType type, JRDesignGroup parentGroup, boolean dummy) {
		this.type = type;
		this.parentGroup = parentGroup;
		this.dummy = dummy;
	}

	public BandType getType() {
		return type;
	}

	public JRDesignGroup getParentGroup() {
		return parentGroup;
	}

	public boolean isDummy() {
		return dummy;
	}

	public void setDummy(boolean dummy) {
		this.dummy = dummy;
	}

	/**
	 * Named as JDHandler.getBandName names bands: a group band is its group's name followed by
	 * "Header" or "Footer".
	 */
	public String getBandName() {
		if(type == GROUP_HEADER || type == GROUP_FOOTER) {
			return parentGroup.getName() + type.name;
		}
		return type.name;
	}

	/**
	 * The place of a band in the report; constants are compared by identity.
	 */
	public static class BandType {
		private final String name;

		private BandType(String name) {
			this.name = name;
		}
	}
}
