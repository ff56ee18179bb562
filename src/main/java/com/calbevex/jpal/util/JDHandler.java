package com.calbevex.jpal.util;

import com.calbevex.jpal.DesignContainer;

import net.sf.jasperreports.engine.JRBand;
import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRElementGroup;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.JRFont;
import net.sf.jasperreports.engine.JRGraphicElement;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRImage;
import net.sf.jasperreports.engine.JRLine;
import net.sf.jasperreports.engine.JRTextElement;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignElementGroup;
import net.sf.jasperreports.engine.design.JRDesignEllipse;
import net.sf.jasperreports.engine.design.JRDesignFont;
import net.sf.jasperreports.engine.design.JRDesignGraphicElement;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignRectangle;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignTextElement;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.util.JRImageLoader;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.GeneralPath;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Various helper methods for handling JasperDesign objects
 *
 */
public class JDHandler {

	/**
	 * Returns an array of all bands in the specified JasperDesign object
	 *
	 * @param design	JasperDesign object whose bands are to be obtained
	 *
	 * @return	JRDesignBand array of all bands in the specified JasperDesign object
	 */
	public static JRDesignBand[] getBands(JasperDesign design) {
		// Bands are collected in the order they appear on a design page, and null ones are
		// skipped. getBandYOffset and getUsedPageHeight depend on this order. The background band
		// is listed first, and its height is counted like that of any other band.
		ArrayList ls = new ArrayList();

		JRBand band = null;
		// background band
		band = design.getBackground();
		if (band != null) {
			ls.add(band);
		}

		// title band
		band = design.getTitle();
		if (band != null) {
			ls.add(band);
		}

		// page header band
		band = design.getPageHeader();
		if (band != null) {
			ls.add(band);
		}

		// column header band
		band = design.getColumnHeader();
		if (band != null) {
			ls.add(band);
		}

		// group header bands
		JRGroup[] grp = design.getGroups();
		// Headers are added in group order and footers in reverse order. For groups A and B the
		// sequence is A header, B header, detail, B footer, A footer.
		for (int i = 0; i < grp.length; i++) {
			band = ((JRDesignGroup)grp[i]).getGroupHeader();
			if (band != null) {
				ls.add(band);
			}
		}

		// detail band
		band = design.getDetail();
		if (band != null) {
			ls.add(band);
		}

		// group footer bands
		for (int i = grp.length - 1; i >= 0; i--) {
			band = ((JRDesignGroup)grp[i]).getGroupFooter();
			if (band != null) {
				ls.add(band);
			}
		}

		// column footer band
		band = design.getColumnFooter();
		if (band != null) {
			ls.add(band);
		}

		// page footer band
		band = design.getPageFooter();
		if (band != null) {
			ls.add(band);
		}

		// summary band
		band = design.getSummary();
		if (band != null) {
			ls.add(band);
		}

		// convert ArrayList to JRDesignBand[] and return
        JRDesignBand[] bands = new JRDesignBand[ls.size()];
		// The casts expect every band the design returns to be a JRDesignBand.
		for (int i = 0; i < bands.length; i++) {
			bands[i] = (JRDesignBand)ls.get(i);
		}
		return bands;
	}

	/**
	 * Returns the page height used by the top and bottom margins and all report bands
	 *
	 * @param design		JasperDesign object whose bands are to be used
	 *
	 * @return	int containing the sum of the margins and the heights of all bands
	 */
	public static int getUsedPageHeight(JasperDesign design) {
		// Example: a top margin of 20, bands of 50 and 60, and a bottom margin of 20 give 150.
		int result = design.getTopMargin();

		JRDesignBand[] bands = getBands(design);

		for (int i = 0; i < bands.length; i++) {
			result += bands[i].getHeight();
		}

		result += design.getBottomMargin();
		return result;
	}

	/**
	 * Returns the x offset of the specified report band from the left edge of report page
	 *
	 * @param design		JasperDesign object whose bands are to be used
	 * @param band			JRDesignBand object whose offset is to be calculated
	 *
	 * @return	int containing the offset of the specified JRDesignBand object from the left edge of the report page
	 */
	public static int getBandXOffset(JasperDesign design, JRDesignBand band) {
		// Every band starts at the left margin, and the band argument is not used.
		return design.getLeftMargin();
	}

	/**
	 * Returns the y offset of the specified report band from the top of report page
	 *
	 * @param design		JasperDesign object whose bands are to be used
	 * @param band			JRDesignBand object whose offset is to be calculated
	 *
	 * @return	int containing the offset of the specified JRDesignBand object from the top of the report page
	 */
	public static int getBandYOffset(JasperDesign design, JRDesignBand band) {
		// Adds the heights of all bands that getBands lists before this one, comparing by
		// identity. A band not found in the design, including null, yields the top margin plus the
		// height of every band.
		int offset = 0;

		offset += design.getTopMargin();

		JRDesignBand[] bands = getBands(design);

		for (int i = 0; i < bands.length; i++) {
			if (band == bands[i]) {
				break;
			} else {
				offset += bands[i].getHeight();
			}
		}

		return offset;
	}

	/**
	 * Returns the width of the specified report band
	 *
	 * @param design		JasperDesign object whose bands are to be used
	 * @param band			JRDesignBand object whose width is to be calculated
	 *
	 * @return	int containing the width of the specified band
	 */
	public static int getBandWidth(JasperDesign design, JRDesignBand band) {
		// Background, title, summary, page header and page footer span the printable page width,
		// while all other bands span one column. Example: a page width of 595 with margins of 20
		// and 20 gives 555. getBandBounds repeats this test and must stay in step with it.
		if ((band == design.getBackground()) || (band == design.getTitle()) ||
		(band == design.getSummary()) || (band == design.getPageHeader()) ||
		(band == design.getPageFooter())) {
			return design.getPageWidth() - design.getLeftMargin() - design.getRightMargin();
		}

		return design.getColumnWidth();
	}

	/**
	 * Returns the bounds of the specified report band
	 *
	 * @param design		JasperDesign object whose bands are to be used
	 * @param band			JRDesignBand object whose bounds are to be calculated
	 * @param scale			float scaling to be used
	 *
	 * @return	Rectangle representing the bounds of the specified report band
	 */
	public static Rectangle getBandBounds(JasperDesign design, JRDesignBand band, float scale) {
		Rectangle r = new Rectangle();

		// Each value is scaled and then truncated by the int cast, so a margin of 15 at scale 1.5
		// becomes 22.
		r.x = (int)(design.getLeftMargin() * scale);
		if ((band == design.getBackground()) || (band == design.getTitle()) ||
		(band == design.getSummary()) || (band == design.getPageHeader()) ||
		(band == design.getPageFooter())) {
			r.width = (int)((design.getPageWidth() - design.getLeftMargin() - design.getRightMargin()) * scale);
		} else {
			r.width = (int)(design.getColumnWidth() * scale);
		}
		r.y = (int)(JDHandler.getBandYOffset(design, band) * scale);
		r.height = (int)(band.getHeight() * scale);

		return r;
	}

	/**
	 * Returns the bounds of the grip for resizing the specified report band
	 *
	 * @param design		JasperDesign object whose bands are to be used
	 * @param band			JRDesignBand object whose resizing grip is to be calculated
	 * @param scale			float scaling to be used
	 *
	 * @return	Rectangle representing the bounds of the grip for resizing specified report band
	 */
	public static Rectangle getBandGrip(JasperDesign design, JRDesignBand band, float scale) {
		// The grip is a strip 4 pixels high centred on the band's lower edge. For a band ending at
		// 100 at scale 1, it covers y 98 to 101. It spans the whole page width from x 0, margins
		// included, and its height does not scale.
		Rectangle r = new Rectangle();

		r.x = 0;
		r.width = (int)(design.getPageWidth() * scale);
		r.y = (int)((JDHandler.getBandYOffset(design, band) + band.getHeight()) * scale - 2);
		r.height = 4;

		return r;
	}

	/**
	 * Returns the name of the specified report band
	 *
	 * @param design		JasperDesign object whose bands are to be used
	 * @param band			JRDesignBand object whose name is to be obtained
	 *
	 * @return	String with the name of the specified report band
	 */
	public static String getBandName(JasperDesign design, JRDesignBand band) {
		// background band
		if (band == design.getBackground()) {
			// Fixed bands are compared first, then group headers and footers, whose names are the
			// group name plus "Header" or "Footer". An unknown band gives "Band?".
			return "Background";
		}

		// title band
		if (band == design.getTitle()) {
			return "Title";
		}

		// page header band
		if (band == design.getPageHeader()) {
			return "PageHeader";
		}

		// column header band
		if (band == design.getColumnHeader()) {
			return "ColumnHeader";
		}

		// detail band
		if (band == design.getDetail()) {
			return "Detail";
		}

		// column footer band
		if (band == design.getColumnFooter()) {
			return "ColumnFooter";
		}

		// page footer band
		if (band == design.getPageFooter()) {
			return "PageFooter";
		}

		// summary band
		if (band == design.getSummary()) {
			return "Summary";
		}

		// group header/footer bands
		JRGroup[] g = design.getGroups();
		for (int i = 0; i < g.length; i++) {
			JRDesignGroup grp = (JRDesignGroup)g[i];
			if (band == grp.getGroupHeader()) {
				return grp.getName() + "Header";
			}
			if (band == grp.getGroupFooter()) {
				return grp.getName() + "Footer";
			}
		}

		// band not found
		return "Band?";
	}

	/**
	 * Returns parent JRDesignBand of the specified report element
	 *
	 * @param elem		JRDesignElement object whose parent report band is to be obtained
	 *
	 * @return	JRDesignBand object which is the parent of the specified JRDesignElement
	 */
	public static JRDesignBand getParentBand(JRDesignElement elem) {
		JRDesignBand band = null;
		// Walks up the enclosing element groups until a band is reached, and returns null if the
		// chain ends without one.
		JRElementGroup eg = elem.getElementGroup();
		while (eg != null) {
			if (eg instanceof JRDesignBand) {
				band = (JRDesignBand)eg;
				break;
			}
			eg = eg.getElementGroup();
		}
		return band;
	}

	/**
	 * Returns parent JRDesignBand of the specified report element group
	 *
	 * @param eg		JRDesignElementGroup object whose parent report band is to be obtained
	 *
	 * @return	JRDesignBand object which is the parent of the specified JRDesignElementGroup
	 */
	public static JRDesignBand getParentBand(JRDesignElementGroup eg) {
		JRDesignBand band = null;
		while (eg != null) {
			if (eg instanceof JRDesignBand) {
				band = (JRDesignBand)eg;
				break;
			}
			// Each parent is cast to JRDesignElementGroup, so this overload expects an ancestry
			// made only of design element groups.
			eg = (JRDesignElementGroup)eg.getElementGroup();
		}
		return band;
	}

	/**
	 * Returns info about specific report element in a string
	 *
	 * @param elem	JRDesignElement object whose info is to obtain
	 *
	 * @return	String containing info about the specific report element
	 */
	public static String getElementInfo(JRDesignElement elem) {
		// Produces text such as "Rectangle [10,5,100,20]": the kind, then x, y, width and height
		// in unscaled, band-relative units.
		StringBuffer buff = new StringBuffer();

		if (elem instanceof JRDesignLine) {
			buff.append("Line");
		} else if (elem instanceof JRDesignEllipse) {
			buff.append("Ellipse");
		} else if (elem instanceof JRDesignRectangle) {
			buff.append("Rectangle");
		} else if (elem instanceof JRDesignImage) {
			buff.append("Image");
		} else if (elem instanceof JRDesignSubreport) {
			buff.append("Subreport");
		} else if (elem instanceof JRDesignStaticText) {
			buff.append("StaticText");
		} else if (elem instanceof JRDesignTextField) {
			buff.append("TextField");
		} else {
			buff.append("Element?");
		}

		buff.append(" [" + elem.getX() + "," + elem.getY() + "," + elem.getWidth() + "," + elem.getHeight() + "]");

		return buff.toString();
	}

	/**
	 * Returns absolute x offset of the specified report element
	 *
	 * @param design	JasperDesign object whose report elements are to be used
	 * @param elem		JRDesignElement object whose x offset is to be calculated
	 *
	 * @return	int containing the absolute x offset of the specified report element
	 */
	public static int getAbsoluteX(JasperDesign design, JRDesignElement elem) {
		JRDesignBand band = JDHandler.getParentBand(elem);
		return elem.getX() + JDHandler.getBandXOffset(design, band);
	}

	/**
	 * Returns absolute y offset of the specified report element
	 *
	 * @param design	JasperDesign object whose report elements are to be used
	 * @param elem		JRDesignElement object whose y offset is to be calculated
	 *
	 * @return	int containing the absolute y offset of the specified report element
	 */
	public static int getAbsoluteY(JasperDesign design, JRDesignElement elem) {
		// With no parent band, null is passed on, and getBandYOffset then counts the heights of
		// all bands.
		JRDesignBand band = JDHandler.getParentBand(elem);
		return elem.getY() + JDHandler.getBandYOffset(design, band);
	}

	/**
	 * Returns bounds of the specified report element with respect to specified JasperDesign object
	 *
	 * @param design	JasperDesign object whose report elements are to be used
	 * @param elem	JRDesignElement object whose bounds are to obtain
	 * @param scale					scaling to be used
	 *
	 * @return		Rectangle object containing bounds of the specified report element
	 */
	public static Rectangle getElementBounds(JasperDesign design, JRDesignElement elem, float scale) {
		Rectangle rect = new Rectangle();

		rect.x = (int)(JDHandler.getAbsoluteX(design, elem) * scale);
		rect.y = (int)(JDHandler.getAbsoluteY(design, elem) * scale);
		rect.width = (int)(elem.getWidth() * scale);
		rect.height = (int)(elem.getHeight() * scale);

		// Special handling for JRDesignLine
        if (elem instanceof JRDesignLine) {
            // A horizontal or vertical line scales to zero height or width. It is widened to 2
            // pixels and moved back by one, so the rectangle straddles the line and is not empty.
            if (rect.height==0){
            	rect.y--;
            	rect.height = 2;
            }
            if (rect.width==0){
            	rect.x--;
            	rect.width = 2;
            }
        }

		return rect;
	}

	/**
	 * Returns the bounds of the North grip to resize a report element
	 *
	 * @param design	JasperDesign object whose report elements are to be used
	 * @param elem		JRDesignElement object whose resizing grips are to be obtained
	 * @param scale					scaling to be used
	 *
	 * @return		Rectangle representing the bounds of the north grip of the specific report element
	 */
	public static Rectangle getNGrip(JasperDesign design, JRDesignElement elem, float scale) {
		Rectangle r = new Rectangle();

		// Grips are 6-pixel squares placed just outside the element, and their size does not
		// change with scale. The -3 centres a grip on an edge midpoint, and the -6 puts it beyond
		// the top or left edge. Example: an element at x 100 with width 50 at scale 1 puts the
		// north grip at x 122.
		r.x = (int)(JDHandler.getAbsoluteX(design, elem) * scale + elem.getWidth() * scale / 2 - 3);
		r.y = (int)(JDHandler.getAbsoluteY(design, elem) * scale - 6);
		r.height = 6;
		r.width = 6;

		return r;
	}

	/**
	 * Returns the bounds of the South grip to resize a report element
	 *
	 * @param design	JasperDesign object whose report elements are to be used
	 * @param elem		JRDesignElement object whose resizing grips are to be obtained
	 * @param scale					scaling to be used
	 *
	 * @return		Rectangle representing the bounds of the south grip of the specific report element
	 */
	public static Rectangle getSGrip(JasperDesign design, JRDesignElement elem, float scale) {
		Rectangle r = new Rectangle();

		r.x = (int)(JDHandler.getAbsoluteX(design, elem) * scale + elem.getWidth() * scale / 2 - 3);
		r.y = (int)(JDHandler.getAbsoluteY(design, elem) * scale + elem.getHeight() * scale);
		r.height = 6;
		r.width = 6;

		return r;
	}

	/**
	 * Returns the bounds of the East grip to resize a report element
	 *
	 * @param design	JasperDesign object whose report elements are to be used
	 * @param elem		JRDesignElement object whose resizing grips are to be obtained
	 * @param scale					scaling to be used
	 *
	 * @return		Rectangle representing the bounds of the east grip of the specific report element
	 */
	public static Rectangle getEGrip(JasperDesign design, JRDesignElement elem, float scale) {
		Rectangle r = new Rectangle();

		r.x = (int)(JDHandler.getAbsoluteX(design, elem) * scale + elem.getWidth() * scale);
		r.y = (int)(JDHandler.getAbsoluteY(design, elem) * scale + elem.getHeight() * scale / 2 - 3);
		r.height = 6;
		r.width = 6;

		return r;
	}

	/**
	 * Returns the bounds of the West grip to resize a report element
	 *
	 * @param design	JasperDesign object whose report elements are to be used
	 * @param elem		JRDesignElement object whose resizing grips are to be obtained
	 * @param scale					scaling to be used
	 *
	 * @return		Rectangle representing the bounds of the west grip of the specific report element
	 */
	public static Rectangle getWGrip(JasperDesign design, JRDesignElement elem, float scale) {
		Rectangle r = new Rectangle();

		r.x = (int)(JDHandler.getAbsoluteX(design, elem) * scale - 6);
		r.y = (int)(JDHandler.getAbsoluteY(design, elem) * scale + elem.getHeight() * scale / 2 - 3);
		r.height = 6;
		r.width = 6;

		return r;
	}

	/**
	 * Returns the bounds of the North-West grip to resize a report element
	 *
	 * @param design	JasperDesign object whose report elements are to be used
	 * @param elem		JRDesignElement object whose resizing grips are to be obtained
	 * @param scale					scaling to be used
	 *
	 * @return		Rectangle representing the bounds of the north west grip of the specific report element
	 */
	public static Rectangle getNWGrip(JasperDesign design, JRDesignElement elem, float scale) {
		Rectangle r = new Rectangle();

		r.x = (int)(JDHandler.getAbsoluteX(design, elem) * scale - 6);
		r.y = (int)(JDHandler.getAbsoluteY(design, elem) * scale - 6);
		r.height = 6;
		r.width = 6;

		return r;
	}

	/**
	 * Returns the bounds of the South-West grip to resize a report element
	 *
	 * @param design	JasperDesign object whose report elements are to be used
	 * @param elem		JRDesignElement object whose resizing grips are to be obtained
	 * @param scale					scaling to be used
	 *
	 * @return		Rectangle representing the bounds of the south west grip of the specific report element
	 */
	public static Rectangle getSWGrip(JasperDesign design, JRDesignElement elem, float scale) {
		Rectangle r = new Rectangle();

		r.x = (int)(JDHandler.getAbsoluteX(design, elem) * scale - 6);
		r.y = (int)(JDHandler.getAbsoluteY(design, elem) * scale + elem.getHeight() * scale);
		r.height = 6;
		r.width = 6;

		return r;
	}

	/**
	 * Returns the bounds of the North East grip to resize a report element
	 *
	 * @param design	JasperDesign object whose report elements are to be used
	 * @param elem		JRDesignElement object whose resizing grips are to be obtained
	 * @param scale					scaling to be used
	 *
	 * @return		Rectangle representing the bounds of the north east grip of the specific report element
	 */
	public static Rectangle getNEGrip(JasperDesign design, JRDesignElement elem, float scale) {
		Rectangle r = new Rectangle();

		r.x = (int)(JDHandler.getAbsoluteX(design, elem) * scale + elem.getWidth() * scale);
		r.y = (int)(JDHandler.getAbsoluteY(design, elem) * scale - 6);
		r.height = 6;
		r.width = 6;

		return r;
	}

	/**
	 * Returns the bounds of the South East grip to resize a report element
	 *
	 * @param design	JasperDesign object whose report elements are to be used
	 * @param elem		JRDesignElement object whose resizing grips are to be obtained
	 * @param scale					scaling to be used
	 *
	 * @return		Rectangle representing the bounds of the south east grip of the specific report element
	 */
	public static Rectangle getSEGrip(JasperDesign design, JRDesignElement elem, float scale) {
		Rectangle r = new Rectangle();

		r.x = (int)(JDHandler.getAbsoluteX(design, elem) * scale + elem.getWidth() * scale);
		r.y = (int)(JDHandler.getAbsoluteY(design, elem) * scale + elem.getHeight() * scale);
		r.height = 6;
		r.width = 6;

		return r;
	}

	/**
	 * Draws the bounds and resizing grips of the specified report element
	 *
	 * @param design		JasperDesign object whose report elements are to be used
	 * @param elem			JRDesignElement object whose selection bounds are to be drawn
	 * @param g				Graphics context
	 * @param scale			scaling to be used
	 */
	public static void drawSelectionBounds(JasperDesign design, JRDesignElement elem, Graphics2D g, float scale) {

		// The outline runs through the centres of grips[5] (NW) and grips[6] (SE), which lie 3
		// pixels outside the element on each side. Reordering this array changes the outline.
		Rectangle[] grips = { getNGrip(design, elem, scale), getWGrip(design, elem, scale), getSGrip(design, elem, scale),
				getEGrip(design, elem, scale), getNEGrip(design, elem, scale),
				getNWGrip(design, elem, scale), getSEGrip(design, elem, scale), getSWGrip(design, elem, scale) };

		float x1 = (float)grips[5].getCenterX(), y1 = (float)grips[5].getCenterY();
		float x2 = (float)grips[6].getCenterX(), y2 = (float)grips[6].getCenterY();

		GeneralPath path = new GeneralPath();
		path.moveTo(x1, y1);
		path.lineTo(x1, y2);
		path.lineTo(x2, y2);
		path.lineTo(x2, y1);
		path.closePath();

		JRDesignBand band = JDHandler.getParentBand(elem);
		// The colour test uses unscaled, band-relative coordinates, and the element counts as
		// inside only if it lies wholly within the band width and band height. The element must
		// have a parent band, since band.getHeight() is called.
		if ((elem.getX() >= 0) && (elem.getY() >= 0) &&
		(elem.getX() + elem.getWidth() <= JDHandler.getBandWidth(design, band)) &&
		(elem.getY() + elem.getHeight() <= band.getHeight())) {
			g.setPaint(Const.PAINT_ELEMENT_SELECTED);
		} else {
			g.setPaint(Const.PAINT_ELEMENT_SELECTED_OUT_OF_BAND);
		}
		g.setStroke(Const.STROKE_ELEMENT_SELECTED);
		g.draw(path);

		g.setColor(Const.COLOR_ELEMENT_GRIPS);
		for (int i = 0; i < grips.length; i++) {
			g.fill(grips[i] );
		}
	}

	/**
	 * Draws the specified JRDesignElement using the specified Graphics context
	 *
	 * @param design	JasperDesign object whose report elements are to be used
	 * @param band		JRDesignBand in which the report element is placed
	 * @param elem		JRDesignElement to be drawn
	 * @param scale		scaling to be used
	 * @param canvasPanel	DesignContainer used for displaying the design
	 * @param g			Graphics context
	 */
	public static void drawElement(JasperDesign design, JRDesignBand band, JRDesignElement elem, float scale, DesignContainer canvasPanel, Graphics2D g) {
		// The position comes from the band passed in, not from the element's own parent band.
		int x = (int)((JDHandler.getBandXOffset(design, band) + elem.getX()) * scale);
		int y = (int)((JDHandler.getBandYOffset(design, band) + elem.getY()) * scale);
		int width = (int)(elem.getWidth() * scale);
		int height = (int)(elem.getHeight() * scale);

		if (elem instanceof JRDesignTextElement) {
			// JRDesignTextElement subclasses: JRDesignStaticText and JRDesignTextField
			String text = null;

			if (elem instanceof JRDesignStaticText) {
				text = ((JRDesignStaticText)elem).getText();
			}
			if (elem instanceof JRDesignTextField) {
				if (((JRDesignTextField)elem).getExpression() != null) {
					text = ((JRDesignTextField)elem).getExpression().getText();
				}
			}
			// A text element with no text still gets its background and border, with no lines.
			if (text == null) {
				text = "";
			}

			if (elem.getMode() == JRElement.MODE_OPAQUE) {
				g.setColor(elem.getBackcolor());
				g.fillRect(x, y, width, height);
			}

			g.setColor(Const.COLOR_ELEMENT_BOUNDS);
			g.setStroke(Const.STROKE_PEN_1_POINT);
			g.drawRect(x, y, width-1, height-1);

			JRDesignTextElement textElem = (JRDesignTextElement)elem;
			JRFont font = textElem.getFont();
			// The font falls back from the element's font to the design's default font, and then
			// to a new JRDesignFont.
			if (font == null) {
				font = design.getDefaultFont();
				if (font == null) {
					font = new JRDesignFont();
				}
		    }

			// The font size is adjusted for scale.
			Map fontAttributes = new HashMap(font.getAttributes());
			// The attribute map is copied, so scaling the size and setting the foreground leave
			// the font's own map untouched. The map must hold a Float under TextAttribute.SIZE.
			// Example: size 10 at scale 1.5 is drawn at 15.
			float newSize = ((Float)fontAttributes.get(TextAttribute.SIZE)).floatValue() * scale;
			fontAttributes.put(TextAttribute.SIZE, new Float(newSize));
			fontAttributes.put(TextAttribute.FOREGROUND, elem.getForecolor());

			String allText = text.replaceAll("\r\n|\r", "\n");

			float wrapWidth = width;
			int maxHeight = height;
			float lineSpacing = 1f;
			// One and a half and double spacing multiply only the ascent of each line, by 1.5 and 2.
			// Any other value keeps single spacing.
			if (textElem.getLineSpacing() == JRTextElement.LINE_SPACING_1_1_2) {
				lineSpacing = 1.5f;
			}
			if (textElem.getLineSpacing() == JRTextElement.LINE_SPACING_DOUBLE) {
				lineSpacing = 2f;
			}

			String paragr_text = null;
			AttributedString attrString = null;
			AttributedCharacterIterator acIterator = null;
			FontRenderContext fontRenderContext = g.getFontRenderContext();
			LineBreakMeasurer lineMeasurer = null;
			TextLayout layout = null;
			float drawPosY = 0;
			float drawPosX = 0;
			boolean isMaxHeightReached = false;

			// Determine text height
			StringTokenizer tkzer = new StringTokenizer(allText, "\n");
			while (tkzer.hasMoreTokens() && !isMaxHeightReached) {
				paragr_text = tkzer.nextToken();
				attrString = new AttributedString(paragr_text, fontAttributes);
				acIterator = attrString.getIterator();
				lineMeasurer = new LineBreakMeasurer(acIterator, fontRenderContext);
				lineMeasurer.setPosition(acIterator.getBeginIndex());
				while ((lineMeasurer.getPosition() < acIterator.getEndIndex()) && !isMaxHeightReached) {
					layout = lineMeasurer.nextLayout(wrapWidth);
					drawPosY += layout.getLeading() + lineSpacing * layout.getAscent();
					// A line is kept only if its baseline plus its descent fits within the element
					// height. Otherwise the advance just added is taken back and no further lines
					// are laid out.
					if (drawPosY + layout.getDescent() <= maxHeight) {
						drawPosY += layout.getDescent();
					} else {
						drawPosY -= (layout.getLeading() + lineSpacing * layout.getAscent());
						isMaxHeightReached = true;
					}
				}
			}

			float textHeight = drawPosY + 1;
			float verticalOffset = 0;

			if (textElem.getVerticalAlignment() == JRTextElement.VERTICAL_ALIGN_MIDDLE) {
				// Example: a height of 40 and a measured text height of 21 give an offset of 9.5
				// for middle and 19 for bottom.
				verticalOffset = (height - textHeight) / 2;
			} else if (textElem.getVerticalAlignment() == JRTextElement.VERTICAL_ALIGN_BOTTOM) {
				verticalOffset = height - textHeight;
			}

			// Now start writing the text
			drawPosY = 0;
			drawPosX = 0;
			isMaxHeightReached = false;

			tkzer = new StringTokenizer(allText, "\n");
			while (tkzer.hasMoreTokens() && !isMaxHeightReached) {
				paragr_text = tkzer.nextToken();
				attrString = new AttributedString(paragr_text, fontAttributes);
				acIterator = attrString.getIterator();
				lineMeasurer = new LineBreakMeasurer(acIterator, fontRenderContext);
				lineMeasurer.setPosition(acIterator.getBeginIndex());
				while ((lineMeasurer.getPosition() < acIterator.getEndIndex()) && !isMaxHeightReached) {
					layout = lineMeasurer.nextLayout(wrapWidth);
					drawPosY += layout.getLeading() + lineSpacing * layout.getAscent();

					if (drawPosY + layout.getDescent() <= maxHeight) {
						if (textElem.getTextAlignment() == JRTextElement.TEXT_ALIGN_JUSTIFIED) {
							if (layout.isLeftToRight()) {
								drawPosX = 0;
							} else {
								drawPosX = wrapWidth - layout.getAdvance();
							}
		
							// The last line of each paragraph is never justified, because once it
							// has been taken the measurer's position equals the end index.
							if (lineMeasurer.getPosition() < acIterator.getEndIndex()) {
								layout = layout.getJustifiedLayout(wrapWidth);
							}
						} else if (textElem.getTextAlignment() == JRTextElement.TEXT_ALIGN_CENTER) {
							drawPosX = (wrapWidth - layout.getAdvance()) / 2;
						} else if (textElem.getTextAlignment() == JRTextElement.TEXT_ALIGN_RIGHT) {
							if (layout.isLeftToRight()) {
								drawPosX = wrapWidth - layout.getAdvance();
							} else {
								drawPosX = wrapWidth;
							}
						} else {
							if (layout.isLeftToRight()) {
								drawPosX = 0;
							} else {
								drawPosX = wrapWidth - layout.getAdvance();
							}
						}
						// drawPosY holds the baseline, so the layout is drawn there and its
						// descent is added afterwards.
						layout.draw(g, drawPosX + (float)x, drawPosY + (float)y + verticalOffset);
						drawPosY += layout.getDescent();
					} else {
						drawPosY -= (layout.getLeading() + lineSpacing * layout.getAscent());
						isMaxHeightReached = true;
					}
				}
			}
		} else if (elem instanceof JRDesignSubreport) {
			if (elem.getMode() == JRElement.MODE_OPAQUE) {
				g.setColor(elem.getBackcolor());
				g.fillRect(x, y, width, height);
			}

			Image image = null;
			try {
				// If loading fails, Icons.SUBREPORT_IMG is used instead. The image is drawn at its
				// own size, 2 pixels in from the corner, without scaling.
				image = JRImageLoader.getImage(JRImageLoader.SUBREPORT_IMAGE);
			} catch (Exception e) {
				image = Icons.SUBREPORT_IMG;
			}
			g.drawImage(image, x + 2, y + 2, image.getWidth(null), image.getHeight(null), canvasPanel);

			g.setColor(Const.COLOR_ELEMENT_BOUNDS);
			g.setStroke(Const.STROKE_PEN_1_POINT);
			g.drawRect(x, y, width - 1, height - 1);
		} else if (elem instanceof JRDesignGraphicElement) {
			JRDesignGraphicElement graphicElem = (JRDesignGraphicElement)elem;

			Stroke stroke = null;
			int borderOffset = 0;

			if (graphicElem.getPen() == JRGraphicElement.PEN_DOTTED) {
				// The dash length scales but the gap of 3 does not. The thin pen is 0.5 regardless
				// of scale.
				float [] dash = {5 * scale, 3};
				stroke = new BasicStroke(1 * scale, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, dash, 0);
			} else if (graphicElem.getPen() == JRGraphicElement.PEN_4_POINT) {
				// borderOffset is half the stroke width, so images sit inside thick borders. A
				// 4-point pen at scale 1 insets the image by 2 on every side.
				borderOffset = (int)(2 * scale);
				stroke = new BasicStroke(4 * scale);
			} else if (graphicElem.getPen() == JRGraphicElement.PEN_2_POINT) {
				borderOffset = (int)(1 * scale);
				stroke = new BasicStroke(2 * scale);
			} else if (graphicElem.getPen() == JRGraphicElement.PEN_1_POINT) {
				stroke = new BasicStroke(1 * scale);
			} else if (graphicElem.getPen() == JRGraphicElement.PEN_THIN) {
				stroke = new BasicStroke((float)0.5);
			} else if (graphicElem.getPen() == JRGraphicElement.PEN_NONE) {
				stroke = null;
			} else {	// default is 1 point stroke
				stroke = new BasicStroke(1 * scale);
			}

			if (elem instanceof JRDesignLine) {
				if (stroke != null) {
					g.setColor(elem.getForecolor());
					g.setStroke(stroke);
					if (((JRDesignLine)elem).getDirection() == JRLine.DIRECTION_TOP_DOWN) {
						// Top down draws from top-left to bottom-right, and any other direction
						// from bottom-left to top-right. The -1 keeps the end point inside the
						// element.
						g.drawLine(x, y, x + width - 1, y + height - 1);
					} else {
						g.drawLine(x, y + height - 1, x + width - 1, y);
					}
				}
			} else if (elem instanceof JRDesignEllipse) {
				if (elem.getMode() == JRElement.MODE_OPAQUE) {
					g.setColor(elem.getBackcolor());
					g.fillOval(x, y, width, height);
				}
				if (stroke != null) {
					g.setColor(elem.getForecolor());
					g.setStroke(stroke);
					g.drawOval(x, y, width - 1, height - 1);
				}
			} else if (elem instanceof JRDesignRectangle) {
				JRDesignRectangle rect = (JRDesignRectangle)elem;
				int rad = rect.getRadius();

				if (elem.getMode() == JRElement.MODE_OPAQUE) {
					g.setColor(elem.getBackcolor());
					// The radius is doubled because fillRoundRect and drawRoundRect take arc width
					// and height, which are diameters.
					g.fillRoundRect(x, y, width, height, 2 * rad, 2 * rad);
				}
				if (stroke != null) {
					g.setColor(elem.getForecolor());
					g.setStroke(stroke);
					g.drawRoundRect(x, y, width - 1, height - 1, 2 * rad, 2 * rad);
				}
			} else if (elem instanceof JRDesignImage) {
				if (elem.getMode() == JRElement.MODE_OPAQUE) {
					g.setColor(elem.getBackcolor());
					g.fillRect(x, y, width, height);
				}

				int availableImageWidth = width - 2 * borderOffset;
				// Sizes are clamped at zero, and nothing is drawn inside unless both are positive.
				availableImageWidth = availableImageWidth < 0 ? 0 : availableImageWidth;
				int availableImageHeight = height - 2 * borderOffset;
				availableImageHeight = availableImageHeight < 0 ? 0 : availableImageHeight;
				JRDesignImage jrImage = (JRDesignImage) elem;

				if (availableImageWidth > 0 && availableImageHeight > 0) {
					Image awtImage = cacheImage(canvasPanel, jrImage, false);
					if (awtImage != null) {
						int awtWidth = awtImage.getWidth(null);
						int awtHeight = awtImage.getHeight(null);

						float xalignFactor = 0f;
						switch (jrImage.getHorizontalAlignment()) {
							case JRImage.HORIZONTAL_ALIGN_CENTER:
								xalignFactor = 0.5f;
								break;
							case JRImage.HORIZONTAL_ALIGN_RIGHT:
								xalignFactor = 1f;
								break;
							default:
								xalignFactor = 0f;
								break;
						}
						float yalignFactor = 0f;
						switch (jrImage.getVerticalAlignment()) {
							case JRImage.VERTICAL_ALIGN_MIDDLE:
								yalignFactor = 0.5f;
								break;
							case JRImage.VERTICAL_ALIGN_BOTTOM:
								yalignFactor = 1f;
								break;
							default:
								yalignFactor = 0f;
								break;
						}
						switch (jrImage.getScaleImage()) {
							case JRImage.SCALE_IMAGE_CLIP: {
								// In clip mode the image keeps its natural size. Offsets may be
								// negative when the image is larger than the box, and the clip
								// cuts it to the box intersected with any existing clip. The
								// original clip is restored afterwards, so later drawing is not
								// confined to this element.
								int xoffset = (int) (xalignFactor * (availableImageWidth - awtWidth));
								int yoffset = (int) (yalignFactor * (availableImageHeight - awtHeight));

								Shape defaultClip = g.getClip();
								Rectangle clipRegion = new Rectangle(x + borderOffset, y + borderOffset, availableImageWidth, availableImageHeight);

								if (defaultClip != null) {
									clipRegion = clipRegion.intersection(defaultClip.getBounds());
								}

								g.setClip(clipRegion);
								g.drawImage(awtImage, x + xoffset + borderOffset, y + yoffset + borderOffset, awtWidth, awtHeight, canvasPanel);
								g.setClip(defaultClip);
							}
							break;
							case JRImage.SCALE_IMAGE_FILL_FRAME:
								g.drawImage(awtImage, x + borderOffset, y + borderOffset, availableImageWidth, availableImageHeight, canvasPanel);
								break;
							default:
								// This mode fits the image inside the box and keeps its aspect
								// ratio. Example: a 200 by 100 image (ratio 2) in a 100 by 100 box
								// is drawn 100 by 50, and with middle alignment it moves down by
								// 25.
								if (jrImage.getHeight() > 0) {
									double ratio = ((double) awtWidth) / awtHeight;

									if (ratio > ((double) availableImageWidth) / availableImageHeight) {
										awtWidth = availableImageWidth;
										awtHeight = (int) (availableImageWidth / ratio);
									} else {
										awtWidth = (int) (availableImageHeight * ratio);
										awtHeight = availableImageHeight;
									}

									int xoffset = (int) (xalignFactor * (availableImageWidth - awtWidth));
									int yoffset = (int) (yalignFactor * (availableImageHeight - awtHeight));

									g.drawImage(awtImage, x + xoffset + borderOffset, y + yoffset + borderOffset, awtWidth, awtHeight, canvasPanel);
								}
								break;
						}
					} else {
						try {
							// When nothing could be loaded from the expression, an image from
							// JRImageLoader is drawn at its own size, clipped to the box.
							// Icons.IMAGE_IMG is used if that load fails.
							awtImage = JRImageLoader.getImage(JRImageLoader.NO_IMAGE);
						} catch (JRException e) {
							e.printStackTrace();
							awtImage = Icons.IMAGE_IMG;
						}

						Shape defaultClip = g.getClip();
						Rectangle clipRegion = new Rectangle(x + borderOffset, y + borderOffset, availableImageWidth, availableImageHeight);

						if (defaultClip != null) {
							clipRegion = clipRegion.intersection(defaultClip.getBounds());
						}

						g.setClip(clipRegion);
						g.drawImage(awtImage, x + borderOffset + 2, y + borderOffset + 2, awtImage.getWidth(null), awtImage.getHeight(null), canvasPanel);
						g.setClip(defaultClip);
					}
				}

				// Without a pen, a 1-point bounds outline is drawn instead.
				if (stroke != null) {
					g.setColor(jrImage.getForecolor());
					g.setStroke(stroke);
					g.drawRect(x, y, width - 1, height - 1);
				} else {
					g.setColor(Const.COLOR_ELEMENT_BOUNDS);
					g.setStroke(Const.STROKE_PEN_1_POINT);
					g.drawRect(x, y, width - 1, height - 1);
				}
			}
		}
	}

	/**
	 * Caches the AWT image corresponding to the specific instance of JRDesignImage
	 *
	 * @param canvasPanel		DesignContainer used for displaying the design
	 * @param jrImage		instance of JRDesignImage to be cached
	 * @param forceReload		if true image is reloaded again and again. If false image is cached
	 *
	 * @return		instance of Image containing the image loaded
	 */
	public static Image cacheImage(DesignContainer canvasPanel, JRDesignImage jrImage, boolean forceReload) {
		// The cache is keyed by the JRDesignImage object itself. Only successful loads are stored,
		// so an image that cannot be loaded is retried on every call. forceReload skips the
		// lookup, but its result still replaces the cached entry.
		if (canvasPanel.getCacheImagesMap().get(jrImage) != null && !forceReload) {
			return (Image) canvasPanel.getCacheImagesMap().get(jrImage);
		}

		Image awtImage = null;
		JRExpression jrExpression = jrImage.getExpression();
		// Only an expression made of a single text chunk holding a quoted literal is loaded;
		// anything else returns null.
		if (jrExpression != null && jrExpression.getChunks().length == 1) {
			JRExpressionChunk firstChunk = jrExpression.getChunks()[0];
			if (firstChunk.getType() == JRExpressionChunk.TYPE_TEXT) {
				String location = firstChunk.getText().trim();

				if (location.startsWith("\"") && location.endsWith("\"")) {
					// Only the surrounding quotes are removed, and the rest of the literal is
					// passed on unchanged.
					location = location.substring(1, location.length() - 1);

					try {
						awtImage = JRImageLoader.loadImage(JRImageLoader.loadImageDataFromLocation(location));
					} catch (JRException e) {
						// ignore, we're returning null
					}
				}
			}
		}

		if (awtImage != null) {
			canvasPanel.getCacheImagesMap().put(jrImage, awtImage);
			return awtImage;
		}

		return null;
	}

	/**
	 * Returns a newly created JasperDesign object
	 *
	 * @return	JasperDesign object
	 */
	public static JasperDesign getNewDesign() {
		// Only a detail band, 60 high, is set, and the name is "Untitled".
		JasperDesign design = new JasperDesign();
		design.setName("Untitled");

		JRDesignBand detail = new JRDesignBand();
		detail.setHeight(60);
		design.setDetail(detail);

		return design;
	}

	/**
	 * Returns the encoding specified in the XML header of specified XML file
	 *
	 * @param xmlFile	XML file whose encoding is to be checked
	 *
	 * @return	String containing the specified encoding, or "UTF-8" if not found
	 */
	public static String getSpecifiedEncoding(File xmlFile) {
		BufferedReader br = null;
		String encoding = "UTF-8"; // default encoding

		try {
			br = new BufferedReader(new FileReader(xmlFile));

			String line = null;
			StringBuffer buff = new StringBuffer();
			boolean start = false;
			int n = 0;
			// look at at most first 10 lines
			// look at all the lines from where we find "<?xml" to the line containing "?>"
			while ((line = br.readLine()) != null) {
				n++;
				if (line.startsWith("<?xml")) {
					start = true;
				}
				if (start) {
					buff.append(line);
				}
				// Reading stops at the first line containing "?>" or once n exceeds 10, so a file
				// with no XML declaration near the top keeps the default.
				if ((line.indexOf("?>") != -1) || (n > 10)) {
					break;
				}
				// The space is appended only when reading continues, so declaration lines are
				// joined by single spaces and a declaration split over several lines is still
				// found.
				buff.append(" ");
			}

			// obtain the encoding
			line = buff.toString();
			// Example: for <?xml version="1.0" encoding="ISO-8859-1"?> the text after "encoding"
			// (8 characters) is ="ISO-8859-1"?>. Dropping "=" and the opening quote leaves a name
			// that runs up to the matching quote, giving ISO-8859-1. Either quote character works,
			// because the first character read is the one searched for.
			int offset = line.indexOf("encoding");
			if (offset != -1) {
				line = line.substring(offset + 8).trim();
				if (line.startsWith("=")) {
					line = line.substring(1).trim();
					// If no closing quote follows, substring throws, the Throwable handler
					// swallows it, and UTF-8 is returned.
					if (line.length() > 2) {
						char quote = line.charAt(0);
						line = line.substring(1);
						encoding = line.substring(0, line.indexOf(quote));
					}
				}
			}

			// A name that was found but is not supported falls back to UTF-8.
			if (!JDHandler.isValidEncoding(encoding)) {
				encoding = "UTF-8";
			}
		} catch (Throwable ignore) {
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception ignore) {
				}
			}
		}
		return encoding;
	}

	/**
	 * Returns true if the specified encoding is present in the current JVM or in a supported
	 * extension package, otherwise returns false
	 *
	 * @param encoding	encoding string to be checked
	 *
	 * @return	true if the specified encoding is valid and supported, false otherwise
	 */
	public static boolean isValidEncoding(String encoding) {
		if (encoding == null) {
			return false;
		}

		// UTF-8, the default of getSpecifiedEncoding, is accepted without a probe parse.
		if (encoding.equals("UTF-8")) {
			return true;
		}

		// System.out and System.err are swapped for an in-memory stream while the probe document
		// is parsed, so anything the loader prints does not reach the console. The finally block
		// restores the originals on every path, including the early return of false.
		PrintStream originalOut = System.out;
		PrintStream originalErr = System.err;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		PrintStream psOut = new PrintStream(baos);
		PrintStream psErr = new PrintStream(baos);

		System.setOut(psOut);
		System.setErr(psErr);

		try {
			// The name is accepted only if String.getBytes accepts it and the loader also parses a
			// minimal report declared with it. Any exception from either step makes the method
			// return false.
			String text = "<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>" +
			"<!DOCTYPE jasperReport PUBLIC \"-//JasperReports//DTD Report Design//EN\" " +
			"\"http://jasperreports.sourceforge.net/dtds/jasperreport.dtd\">" +
			"<jasperReport name=\"TEST\"></jasperReport>";
			JRXmlLoader.load(new ByteArrayInputStream(text.getBytes(encoding)));
		} catch (Exception ex) {
			return false;
		} finally {
			System.setOut(originalOut);
			System.setErr(originalErr);
			try {
				baos.close();
			} catch (Exception ignore) {}
		}

		return true;
	}
}
