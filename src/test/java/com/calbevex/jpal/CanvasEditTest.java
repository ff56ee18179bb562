/*
 * Exercises the designer's canvas by sending synthetic mouse and key events to it on the event
 * thread, then reading back the JasperReports design objects that the edits change. Each test
 * opens a fresh designer on a saved temporary design and disposes it afterwards. The helpers build
 * gestures in layers: mouse sends one event, drag builds a full gesture from it, click is a drag
 * that does not move, and draw picks a tool and drags out an element. Toolbar and popup commands
 * go through press, which calls checkButtonState before clicking.
 */
package com.calbevex.jpal;

import static com.calbevex.jpal.GuiTestUtil.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignEllipse;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignRectangle;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.calbevex.jpal.util.Const;
import com.calbevex.jpal.util.JDHandler;

/**
 * The canvas editing jobs from the designer's start, driven by mouse and key events on the canvas
 * and by the toolbar and popup. The design has a Title band (50) and a Detail band (60); at the
 * starting zoom of 125% the Detail band spans screen y 100 to 175 from x 25.
 */
public class CanvasEditTest {
    /**
     * Modifier mask passed to click for the Ctrl-click selection toggles.
     */
    private static final int CTRL = InputEvent.CTRL_DOWN_MASK;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FrameDesigner frame;
    private PanelDesigner panel;
    /**
     * The painted component inside the design container; every event and screenshot targets it
     * rather than the frame.
     */
    private Component canvas;
    private JRDesignBand title;
    private JRDesignBand detail;

    /**
     * Builds a design with a 50-unit Title band, writes it to a temporary file as UTF-8 XML and
     * opens the designer on that file.
     */
    @Before
    public void start() throws Exception {
        JasperDesign d = JDHandler.getNewDesign();
        JRDesignBand band = new JRDesignBand();
        band.setHeight(50);
        d.setTitle(band);
        File file = tmp.newFile("canvas.xml");
        Files.write(file.toPath(), JRXmlWriter.writeReport(d, "UTF-8").getBytes("UTF-8"));
        frame = startDesigner(file);
        // A fixed frame size keeps the layout, and so the screen coordinates used by the tests,
        // the same on every run.
        edt(() -> {
            frame.setSize(1000, 800);
            frame.validate();
        });
        panel = frame.ctrlPanel;
        // The bands are taken from the design the frame loaded, so assertSame checks against
        // detail compare with the objects the canvas edits.
        canvas = field(canvas(frame), "canvas");
        title = (JRDesignBand) design(frame).getTitle();
        detail = (JRDesignBand) design(frame).getDetail();
    }

    @After
    public void close() throws Exception {
        dispose(frame);
    }

    /**
     * Sends one MouseEvent straight to the canvas on the event thread; the click count is 1 only
     * for MOUSE_CLICKED, and popup sets the popup-trigger flag.
     */
    private void mouse(final int id, final int x, final int y, final int mods, final int button, final boolean popup)
            throws Exception {
        edt(() -> canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), mods, x, y,
                id == MouseEvent.MOUSE_CLICKED ? 1 : 0, popup, button)));
    }

    /** Moves to the start, presses, drags and releases; a press without moving is also a click. */
    private void drag(int x1, int y1, int x2, int y2, int mods) throws Exception {
        mouse(MouseEvent.MOUSE_MOVED, x1, y1, mods, MouseEvent.NOBUTTON, false);
        mouse(MouseEvent.MOUSE_PRESSED, x1, y1, mods | InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1, false);
        // A drag event is sent only when the end point differs, so a zero-length drag reaches the
        // canvas as move, press, release and click, the sequence a real click produces.
        if (x1 != x2 || y1 != y2) {
            mouse(MouseEvent.MOUSE_DRAGGED, x2, y2, mods | InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1, false);
        }
        mouse(MouseEvent.MOUSE_RELEASED, x2, y2, mods, MouseEvent.BUTTON1, false);
        if (x1 == x2 && y1 == y2) {
            mouse(MouseEvent.MOUSE_CLICKED, x2, y2, mods, MouseEvent.BUTTON1, false);
        }
    }

    private void click(int x, int y, int mods) throws Exception {
        drag(x, y, x, y, mods);
    }

    /** Chooses the tool on the toolbar and drags a new element out on the canvas. */
    private JRDesignElement draw(final JToggleButton tool, int x1, int y1, int x2, int y2) throws Exception {
        edt(() -> tool.doClick());
        drag(x1, y1, x2, y2, 0);
        // The new element is read as the first selected one, which relies on the canvas selecting
        // what it has just drawn.
        return (JRDesignElement) selected().get(0);
    }

    private List<?> selected() throws Exception {
        return canvas(frame).getSelectedElements();
    }

    /** Refreshes the toolbar as the designer's timer does, then clicks the named control. */
    private void press(String name) throws Exception {
        final AbstractButton b = field(panel, name);
        // checkButtonState and the click run together in one queued task, and flush follows before
        // the caller's next assertion.
        later(() -> {
            panel.checkButtonState();
            b.doClick();
        });
        flush();
    }

    private void pasteInto(final String band) throws Exception {
        press("btnPaste");
        JDialog dialog = waitDialog("Paste Element");
        // The dialog's first combo lists the bands by name, such as "Title" or "Detail"; OK pastes
        // into the chosen band.
        final JComboBox<?> bands = findAll(dialog, JComboBox.class).get(0);
        edt(() -> bands.setSelectedItem(band));
        GuiTestUtil.click(dialog, "OK");
        waitClosed("Paste Element");
    }

    /**
     * Paints the canvas into an RGB image of its own size on the event thread, so pixel checks
     * read what the canvas draws.
     */
    private BufferedImage shot() throws Exception {
        return onEdt(() -> {
            BufferedImage img = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics g = img.getGraphics();
            canvas.paint(g);
            g.dispose();
            return img;
        });
    }

    /**
     * Compares position and size as one list, so a failure shows all four values at once.
     */
    private static void assertBounds(JRDesignElement e, int x, int y, int w, int h) {
        assertEquals(Arrays.asList(x, y, w, h), Arrays.asList(e.getX(), e.getY(), e.getWidth(), e.getHeight()));
    }

    @Test
    public void drawsEachKindOnABand() throws Exception {
        // Tools and the element classes they create are paired by index; each element is drawn 60
        // screen px right of the one before, which is 48 units at 125%.
        JToggleButton[] tools = { panel.getLineButton(), panel.getRectangleButton(), panel.getEllipseButton(),
                panel.getImageButton(), panel.getStaticTextButton(), panel.getTextFieldButton(),
                panel.getSubreportButton() };
        Class<?>[] kinds = { JRDesignLine.class, JRDesignRectangle.class, JRDesignEllipse.class, JRDesignImage.class,
                JRDesignStaticText.class, JRDesignTextField.class, JRDesignSubreport.class };
        for (int i = 0; i < tools.length; i++) {
            JRDesignElement e = draw(tools[i], 150 + 60 * i, 115, 200 + 60 * i, 155);
            assertSame(kinds[i], e.getClass());
            assertSame(detail, e.getElementGroup());
            // screen 150 / 1.25 less the left margin of 20, band top 80 taken from 115 / 1.25
            assertBounds(e, 100 + 48 * i, 12, 40, 32);
            assertTrue(panel.getPointerButton().isSelected());
        }
        assertEquals(7, detail.getChildren().size());
        // the rectangle's top edge is drawn in its black pen
        assertEquals(Color.black.getRGB(), shot().getRGB(230, 115));
        // a static text left with no text still shows its grey bounds
        ((JRDesignStaticText) detail.getChildren().get(4)).setText("");
        // Element 4 spans screen x 390 to 440 with its top at y 115, so (410,115) lies on its top
        // edge.
        assertEquals(Const.COLOR_ELEMENT_BOUNDS.getRGB(), shot().getRGB(410, 115));
    }

    @Test
    public void selectsByClickCtrlClickAndRubberBand() throws Exception {
        // The rectangle covers screen x 150 to 250 and the ellipse x 300 to 400, both y 115 to
        // 155; (700,165) is empty Detail band, so clicking there clears the selection.
        JRDesignElement rect = draw(panel.getRectangleButton(), 150, 115, 250, 155);
        JRDesignElement ellipse = draw(panel.getEllipseButton(), 300, 115, 400, 155);
        click(700, 165, 0);
        assertTrue(selected().isEmpty());
        click(200, 130, 0);
        assertEquals(Arrays.asList(rect), selected());
        click(350, 130, CTRL);
        assertEquals(Arrays.asList(rect, ellipse), selected());
        // A Ctrl-click on an element that is already selected removes only that element from the
        // selection.
        click(200, 130, CTRL);
        assertEquals(Arrays.asList(ellipse), selected());
        // The band from (140,105) to (410,165) encloses both elements whole and replaces the
        // earlier selection.
        drag(140, 105, 410, 165, 0);
        assertEquals(Arrays.asList(rect, ellipse), selected());
        // a rubber band over only part of the rectangle selects nothing
        drag(140, 105, 240, 165, 0);
        assertTrue(selected().isEmpty());
        // Reselecting the rectangle shows its grips; the pixel (147,112) checked next is 3 px
        // above and left of its corner at (150,115).
        click(200, 130, 0);
        // the north-west grip of the selected rectangle is drawn blue
        assertEquals(Color.blue.getRGB(), shot().getRGB(147, 112));
    }

    @Test
    public void movesAndResizesByEachGrip() throws Exception {
        // screen (150,115)-(250,155) is x 100, y 12, width 80, height 32 in the band
        JRDesignElement rect = draw(panel.getRectangleButton(), 150, 115, 250, 155);
        // Dragging the body by (25,10) px moves it by (20,8) units without resizing; undo restores
        // (100,12) and the click reselects it for the grip drags below.
        drag(200, 130, 225, 140, 0);
        assertBounds(rect, 120, 20, 80, 32);
        press("btnUndo");
        click(200, 130, 0);
        // each grip by column and row (0 left/top, 1 middle, 2 right/bottom), dragged 10 px = 8 units
        int[][] grips = { { 1, 0 }, { 1, 2 }, { 0, 1 }, { 2, 1 }, { 0, 0 }, { 2, 0 }, { 0, 2 }, { 2, 2 } };
        for (int[] g : grips) {
            // Grips sit 3 px outside the rectangle's edges: columns 0, 1, 2 give x 147, 200, 253
            // and rows 0, 1, 2 give y 112, 135, 158, for a rectangle spanning x 150 to 250 and y
            // 115 to 155.
            int gx = 150 + 50 * g[0] + 3 * (g[0] - 1);
            int gy = 115 + 20 * g[1] + 3 * (g[1] - 1);
            drag(gx, gy, gx + 10, gy + 10, 0);
            int x = 100, y = 12, w = 80, h = 32;
            // A left or top grip moves that edge, so the origin grows by 8 and the size shrinks by
            // 8; a right or bottom grip only adds 8 to the size; a middle grip leaves that axis
            // unchanged.
            if (g[0] == 0) { x += 8; w -= 8; } else if (g[0] == 2) { w += 8; }
            if (g[1] == 0) { y += 8; h -= 8; } else if (g[1] == 2) { h += 8; }
            assertBounds(rect, x, y, w, h);
            // Each grip change is undone, checked back at the original bounds and reselected, so
            // every round starts from the same rectangle.
            press("btnUndo");
            assertBounds(rect, 100, 12, 80, 32);
            click(200, 130, 0);
        }
    }

    @Test
    public void resizesBandByItsEdge() throws Exception {
        // the Detail band's lower edge is at (80 + 60) * 1.25 = 175
        drag(600, 175, 600, 200, 0);
        // The 25 px drag is 20 units at 125%, lifting the Detail height from 60 to 80.
        assertEquals(80, detail.getHeight());
        flush();
        // Checked after flush; (30 + 50 + 80 + 30) * 1.25 is 237.5, which the cast truncates to
        // 237.
        assertEquals((int) ((30 + 50 + 80 + 30) * 1.25f), canvas.getHeight());
    }

    @Test
    public void copiesCutsDeletesAndPastesIntoAChosenBand() throws Exception {
        // Copy leaves Detail unchanged and pastes a new rectangle into Title with the same in-band
        // bounds.
        JRDesignElement rect = draw(panel.getRectangleButton(), 150, 115, 250, 155);
        JRDesignElement ellipse = draw(panel.getEllipseButton(), 300, 115, 400, 155);
        click(200, 130, 0);
        press("btnCopy");
        pasteInto("Title");
        assertEquals(1, title.getChildren().size());
        JRDesignElement copy = (JRDesignElement) title.getChildren().get(0);
        assertTrue(copy instanceof JRDesignRectangle && copy != rect);
        assertBounds(copy, 100, 12, 80, 32);
        assertEquals(Arrays.asList(rect, ellipse), detail.getChildren());

        // Cut removes the ellipse from Detail, and pasting into Detail appends that same ellipse
        // object back at the end of the list.
        click(350, 130, 0);
        press("btnCut");
        assertEquals(Arrays.asList(rect), detail.getChildren());
        pasteInto("Detail");
        assertEquals(Arrays.asList(rect, ellipse), detail.getChildren());

        // The Delete key, sent as KEY_PRESSED, removes the selected rectangle; the following paste
        // puts that same rect object into Title after the earlier copy, so Delete also fills what
        // Paste takes.
        click(200, 130, 0);
        edt(() -> canvas.dispatchEvent(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED)));
        assertEquals(Arrays.asList(ellipse), detail.getChildren());
        pasteInto("Title");
        assertEquals(Arrays.asList(copy, rect), title.getChildren());
        assertSame(title, rect.getElementGroup());
        // Undo takes back only the last paste and leaves the earlier copy in Title.
        press("btnUndo");
        assertEquals(Arrays.asList(copy), title.getChildren());
    }

    @Test
    public void undoesAndRedoesEachEdit() throws Exception {
        // Four undoable edits are made in order: draw, move by (20,8), band height 60 to 80, and
        // cut; the two clicks only change the selection.
        JRDesignElement rect = draw(panel.getRectangleButton(), 150, 115, 250, 155);
        drag(200, 130, 225, 140, 0);
        click(700, 165, 0);
        drag(600, 175, 600, 200, 0);
        click(200, 130, 0);
        press("btnCut");
        assertTrue(detail.getChildren().isEmpty());

        final JComponent ruler = field(canvas(frame), "vRuler");
        // Undos run in reverse: the cut, the band resize, the move, then the draw.
        press("btnUndo");
        assertEquals(Arrays.asList(rect), detail.getChildren());
        press("btnUndo");
        assertEquals(60, detail.getHeight());
        flush();
        // Once the band resize is undone, the vertical ruler is 4 px taller than the canvas.
        assertEquals(canvas.getHeight() + 4, ruler.getHeight());
        press("btnUndo");
        assertBounds(rect, 100, 12, 80, 32);
        press("btnUndo");
        assertTrue(detail.getChildren().isEmpty());

        // Three redos replay the draw, move and band resize; the fourth replays the cut and leaves
        // nothing to redo.
        for (int i = 0; i < 3; i++) {
            press("btnRedo");
        }
        assertEquals(Arrays.asList(rect), detail.getChildren());
        assertBounds(rect, 120, 20, 80, 32);
        assertEquals(80, detail.getHeight());
        press("btnRedo");
        assertTrue(detail.getChildren().isEmpty());
        assertFalse(canvas(frame).canRedo());
    }

    @Test
    public void movesToFrontAndBackFromThePopup() throws Exception {
        JRDesignElement rect = draw(panel.getRectangleButton(), 150, 115, 250, 155);
        // The ellipse, drawn second, overlaps the rectangle over screen x 200 to 250 and y 125 to
        // 155; (160,120) lies only inside the rectangle.
        JRDesignElement ellipse = draw(panel.getEllipseButton(), 200, 125, 300, 165);
        click(160, 120, 0);
        // The right-button press carries the popup-trigger flag, which opens the context popup
        // while the rectangle is selected.
        mouse(MouseEvent.MOUSE_PRESSED, 160, 120, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3, true);
        mouse(MouseEvent.MOUSE_RELEASED, 160, 120, 0, MouseEvent.BUTTON3, false);
        mouse(MouseEvent.MOUSE_CLICKED, 160, 120, 0, MouseEvent.BUTTON3, false);
        assertTrue(panel.getContextPopup().isVisible());
        assertEquals(Arrays.asList(rect), selected());
        press("miMoveToFront");
        // Move to Front places the element last in the band's children; the click at (230,140)
        // inside the overlap then picks the last child, so list order is also hit order.
        assertEquals(Arrays.asList(ellipse, rect), detail.getChildren());
        // the overlap now picks the rectangle, drawn on top
        click(230, 140, 0);
        assertEquals(Arrays.asList(rect), selected());
        press("miMoveToBack");
        assertEquals(Arrays.asList(rect, ellipse), detail.getChildren());
        click(230, 140, 0);
        assertEquals(Arrays.asList(ellipse), selected());
    }

    @Test
    public void zoomsByTheCombo() throws Exception {
        JRDesignElement rect = draw(panel.getRectangleButton(), 150, 115, 250, 155);
        click(700, 165, 0);
        final JComboBox<?> zoom = field(panel, "cbZoom");
        // At 200% the canvas width becomes the 595-unit page width times 2, that is 1190 px.
        edt(() -> zoom.setSelectedItem("200%"));
        flush();
        assertEquals(595 * 2, canvas.getWidth());
        // the rectangle, at 120,92 on the page, is hit at twice its coordinates
        click(245, 189, 0);
        assertEquals(Arrays.asList(rect), selected());
        // At 200% the rectangle spans screen x 240 to 400 and y 184 to 248, so (300,184) lies on
        // its top edge.
        assertEquals(Color.black.getRGB(), shot().getRGB(300, 184));
    }

    @Test
    public void switchesRulerUnitByTheCorner() throws Exception {
        DesignContainer container = canvas(frame);
        JScrollPane pane = field(container, "designerScrollPane");
        // The scroll pane's upper-left corner holds the unit toggle, which starts as "cm".
        final AbstractButton corner = (AbstractButton) pane.getCorner(JScrollPane.UPPER_LEFT_CORNER);
        assertEquals("cm", corner.getText());
        String[] labels = { "inch", "pt", "cm" };
        // Each click advances both rulers' unit 0 to 1 to 2 and back to 0, while the corner label
        // reads "inch", then "pt", then "cm".
        for (int i = 0; i < 3; i++) {
            edt(() -> corner.doClick());
            assertEquals(labels[i], corner.getText());
            assertEquals((i + 1) % 3, (int) (Integer) field(field(container, "hRuler"), "unit"));
            assertEquals((i + 1) % 3, (int) (Integer) field(field(container, "vRuler"), "unit"));
        }
    }
}
