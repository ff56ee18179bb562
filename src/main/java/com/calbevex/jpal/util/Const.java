/*
 * Static drawing resources shared across the code: mouse cursors, strokes, colours, checkerboard
 * paints, fonts and integer codes for drag modes. Every member is built once when the class
 * initializes. The two selection paints come from a private helper that renders a small
 * checkerboard tile. The drag codes are consecutive integers handed out in declaration order by a
 * private counter.
 */
package com.calbevex.jpal.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class Const {

	// mouse cursors
	public static final Cursor CURSOR_DEFAULT = Cursor.getDefaultCursor();
	public static final Cursor CURSOR_MOVE = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
	public static final Cursor CURSOR_N_RESIZE = Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
	public static final Cursor CURSOR_S_RESIZE = Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
	public static final Cursor CURSOR_W_RESIZE = Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
	public static final Cursor CURSOR_E_RESIZE = Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
	public static final Cursor CURSOR_NE_RESIZE = Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
	public static final Cursor CURSOR_NW_RESIZE = Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
	public static final Cursor CURSOR_SE_RESIZE = Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
	public static final Cursor CURSOR_SW_RESIZE = Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
	public static final Cursor CURSOR_CROSSHAIR = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
	/**
	 * Reuses the south-resize cursor instance, so both constants refer to the same Cursor object.
	 */
	public static final Cursor CURSOR_BAND_RESIZE = Const.CURSOR_S_RESIZE;

	// strokes
	public static final Stroke STROKE_PEN_DOTTED
			= new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0, new float[] {5, 3}, 0);
	public static final Stroke STROKE_PEN_4_POINT = new BasicStroke(4);
	public static final Stroke STROKE_PEN_2_POINT = new BasicStroke(2);
	public static final Stroke STROKE_PEN_1_POINT = new BasicStroke(1);
	public static final Stroke STROKE_PEN_THIN = new BasicStroke(.5f);
	public static final Stroke STROKE_ELEMENT_SELECTED = new BasicStroke(6);

	// drawing colors
	public static final Color COLOR_ELEMENT_BOUNDS = new Color(153, 153, 153);
	public static final Color COLOR_ELEMENT_BOUNDS_OUT_OF_BAND = new Color(255, 102, 102);
	public static final Color COLOR_ELEMENT_GRIPS = Color.blue;
	public static final Color COLOR_BAND_BOUNDS = new Color(153, 153, 255);

	// paint
	public static final Paint PAINT_ELEMENT_SELECTED = getTexturePaint(new Color(255, 224, 0));
	public static final Paint PAINT_ELEMENT_SELECTED_OUT_OF_BAND = getTexturePaint(new Color(225, 102, 102));

	// helper method
	private static Paint getTexturePaint(Color baseColor) {
		// The 10x10 tile is split into four 5x5 quadrants. Top-left and bottom-right take the base
		// colour and the other two take grey (200,200,200), which gives a checkerboard.
		BufferedImage textureImg = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D p = textureImg.createGraphics();
		p.setColor(baseColor);
		p.fillRect(0, 0, 5, 5);
		p.fillRect(5, 5, 5, 5);
		p.setColor(new Color(200, 200, 200));
		p.fillRect(0, 5, 5, 5);
		p.fillRect(5, 0, 5, 5);
		// The anchor rectangle maps the whole 10x10 image onto 3x3 user-space units offset by half
		// a unit. The pattern therefore repeats every 3 units, with each square about 1.5 units
		// wide.
		return new TexturePaint(textureImg, new Rectangle2D.Float(.5f, .5f, 3, 3));
	}

	// fonts
	public static final Font FONT_DEFAULT = new Font("SansSerif", Font.PLAIN, 10);
	public static final Font FONT_BAND_DESC = new Font("SansSerif", Font.PLAIN, 16);

	// drag actions
	private static int dragCount = 0;
	public static final int DRAG_NONE = dragCount++;
	public static final int DRAG_BAND_RESIZE = dragCount++;
	public static final int DRAG_NEW_LINE = dragCount++;
	public static final int DRAG_NEW_RECTANGLE = dragCount++;
	public static final int DRAG_NEW_ELLIPSE = dragCount++;
	public static final int DRAG_NEW_IMAGE = dragCount++;
	public static final int DRAG_NEW_STATIC_TEXT = dragCount++;
	public static final int DRAG_NEW_TEXT_FIELD = dragCount++;
	public static final int DRAG_NEW_SUBREPORT = dragCount++;
	public static final int DRAG_ELEMENT_MOVE = dragCount++;
	public static final int DRAG_ELEMENT_NORTH_RESIZE = dragCount++;
	public static final int DRAG_ELEMENT_WEST_RESIZE = dragCount++;
	public static final int DRAG_ELEMENT_SOUTH_RESIZE = dragCount++;
	public static final int DRAG_ELEMENT_EAST_RESIZE = dragCount++;
	public static final int DRAG_ELEMENT_NORTH_WEST_RESIZE = dragCount++;
	public static final int DRAG_ELEMENT_NORTH_EAST_RESIZE = dragCount++;
	public static final int DRAG_ELEMENT_SOUTH_WEST_RESIZE = dragCount++;
	public static final int DRAG_ELEMENT_SOUTH_EAST_RESIZE = dragCount++;

}
