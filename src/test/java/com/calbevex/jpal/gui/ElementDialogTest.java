/*
 * Tests the modal Edit Element dialog that opens on a double-click on a canvas element. setUp
 * writes a report with one group and one element of each of seven kinds side by side in the detail
 * band, then starts a designer on it; element index i is KINDS[i], as the band keeps file order.
 * Each test opens the dialog for one index, sets inputs inside its panels on the event thread, and
 * closes it with OK, Apply or Cancel. It then checks the live design, the file as saved and
 * reopened in a second designer, or the painted canvas.
 */
package com.calbevex.jpal.gui;

import static com.calbevex.jpal.GuiTestUtil.*;
import static org.junit.Assert.*;

import com.calbevex.jpal.DesignContainer;
import com.calbevex.jpal.FrameDesigner;
import com.calbevex.jpal.util.JDHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.design.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ElementDialogTest {
    /**
     * Each name is both a JRXML tag and, by position, the index of that element in the detail
     * band.
     */
    private static final String[] KINDS = { "line", "rectangle", "ellipse", "image", "staticText", "textField", "subreport" };
    /**
     * A new temporary directory per test, removed with its files in tearDown.
     */
    private File dir, file;
    /**
     * reopened is set only by the test that saves and reloads, and is disposed only when set.
     */
    private FrameDesigner frame, reopened;

    @Before
    public void setUp() throws Exception {
        dir = Files.createTempDirectory("elemdlg").toFile();
        file = new File(dir, "r.xml");
        StringBuilder band = new StringBuilder();
        for (int i = 0; i < KINDS.length; i++) {
            // Kinds 0 to 3 take an empty graphicElement child, the static text gets its text, the
            // text field a string expression, and the subreport no child.
            String inner = i < 4 ? "<graphicElement/>" : i == 4 ? "<text>st</text>"
                    : i == 5 ? "<textFieldExpression>\"tf\"</textFieldExpression>" : "";
            // x steps by 60 with width 50, so for example index 3 spans x 180 to 230 and a
            // 10-pixel gap separates neighbours, keeping each centre click on one element.
            band.append("<" + KINDS[i] + "><reportElement x=\"" + (60 * i) + "\" y=\"10\" width=\"50\" height=\"30\"/>"
                    + inner + "</" + KINDS[i] + ">");
        }
        // Group g1 gives the print-when-group and evaluation-group combos a choice to select.
        Files.write(file.toPath(), ("<?xml version=\"1.0\"?><!DOCTYPE jasperReport PUBLIC \"-//JasperReports//DTD Report Design//EN\""
                + " \"http://jasperreports.sourceforge.net/dtds/jasperreport.dtd\"><jasperReport name=\"r\">"
                + "<group name=\"g1\"><groupExpression>\"g\"</groupExpression></group>"
                + "<detail><band height=\"100\">" + band + "</band></detail></jasperReport>").getBytes("UTF-8"));
        frame = startDesigner(file);
    }

    @After
    public void tearDown() throws Exception {
        // Tests only create files directly in dir, such as r.xml, its backup and red.png, so
        // deleting them lets dir.delete succeed.
        dispose(frame);
        if (reopened != null) dispose(reopened);
        for (File f : dir.listFiles()) f.delete();
        dir.delete();
    }

    private JRDesignElement elem(int i) throws Exception {
        // Returns the live element from the design, so changes made by OK or Apply show here at
        // once.
        return (JRDesignElement) design(frame).getDetail().getElements()[i];
    }

    /** Double-clicks the element on the canvas and waits for the modal Edit Element dialog. */
    private JDialog open(int i) throws Exception {
        // getElementBounds maps the element to canvas pixels at the current scale; a synthetic
        // click with click count 2 is dispatched at the centre, posted with later because the
        // dialog it opens is modal.
        final DesignContainer container = canvas(frame);
        final Component c = field(container, "canvas");
        float scale = (Float) field(container, "scale");
        final Rectangle r = JDHandler.getElementBounds(design(frame), elem(i), scale);
        later(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                (int) r.getCenterX(), (int) r.getCenterY(), 2, false, MouseEvent.BUTTON1)));
        return waitDialog("Edit Element");
    }

    /** Sets the named input of the first panel of the type inside the dialog, as a user would. */
    private void set(JDialog d, Class<?> panelType, String name, Object value) throws Exception {
        // The component is read by field name from the first panel of the type; expression panels
        // are checked first and take the text, text components take it directly, combos select a
        // matching item, spinners take the value, and any other input is a toggle.
        Object comp = field(findAll(d, panelType).get(0), name);
        edt(() -> {
            if (comp instanceof ExpressionPanel) ((ExpressionPanel) comp).txtExpression.setText((String) value);
            else if (comp instanceof JTextComponent) ((JTextComponent) comp).setText((String) value);
            else if (comp instanceof JComboBox) ((JComboBox) comp).setSelectedItem(value);
            else if (comp instanceof JSpinner) ((JSpinner) comp).setValue(value);
            else ((AbstractButton) comp).setSelected((Boolean) value);
        });
    }

    private void close(JDialog d, String button) throws Exception {
        // Waiting for the close keeps the next open from finding this dialog under the same title.
        click(d, button);
        waitClosed("Edit Element");
    }

    /**
     * setSelectedItem matches by equals, and an Integer never equals a Byte, so byte-valued
     * choices are passed as Byte.
     */
    private static Byte b(int v) {
        return Byte.valueOf((byte) v);
    }

    @Test
    public void everyTabOfEveryKindIsSavedWithOkAndSurvivesReopening() throws Exception {
        // The group object itself, as the group combos hold it.
        Object g1 = design(frame).getGroups()[0];
        JDialog d = open(0);
        set(d, ElementPanel.class, "txtKey", "k0");
        set(d, ElementPanel.class, "cbPrintWhenGroupChanges", g1);
        set(d, ElementPanel.class, "printWhenExpressionPanel", "Boolean.TRUE");
        set(d, GraphicElementPanel.class, "cbDirection", b(2));
        close(d, "OK");

        d = open(1);
        set(d, ElementPanel.class, "txtKey", "k1");
        set(d, GraphicElementPanel.class, "spRadius", 7);
        close(d, "OK");

        d = open(2);
        set(d, ElementPanel.class, "txtKey", "k2");
        set(d, ElementPanel.class, "spWidth", 33);
        set(d, ElementPanel.class, "chbIsRemoveLineWhenBlank", true);
        set(d, GraphicElementPanel.class, "cbPen", b(4));
        close(d, "OK");

        d = open(3);
        set(d, ElementPanel.class, "txtKey", "k3");
        set(d, ElementPanel.class, "cbMode", b(1));
        set(d, GraphicElementPanel.class, "cbScaleImage", b(1));
        set(d, GraphicElementPanel.class, "cbHorizontalAlignment", b(3));
        set(d, GraphicElementPanel.class, "chbIsUsingCache", false);
        set(d, GraphicElementPanel.class, "cbEvaluationTime", b(5));
        set(d, GraphicElementPanel.class, "cbEvaluationGroup", g1);
        set(d, GraphicElementPanel.class, "imageExpressionPanel", "\"img.png\"");
        set(d, HyperlinkPanel.class, "cbHyperlinkType", b(2));
        set(d, HyperlinkPanel.class, "referenceExpressionPanel", "\"http://a\"");
        close(d, "OK");

        d = open(4);
        set(d, ElementPanel.class, "txtKey", "k4");
        set(d, TextElementPanel.class, "cbTextAlignment", b(2));
        set(d, StaticTextPanel.class, "txtText", "changed");
        close(d, "OK");

        d = open(5);
        set(d, ElementPanel.class, "txtKey", "k5");
        set(d, TextElementPanel.class, "cbTextAlignment", b(3));
        set(d, TextFieldPanel.class, "cbClass", Integer.class);
        set(d, TextFieldPanel.class, "textFieldExpressionPanel", "$V{PAGE_NUMBER}");
        set(d, TextFieldPanel.class, "txtPattern", "#0");
        set(d, TextFieldPanel.class, "chbIsBlankWhenNull", true);
        set(d, TextFieldPanel.class, "cbEvaluationTime", b(2));
        set(d, HyperlinkPanel.class, "cbHyperlinkType", b(2));
        set(d, HyperlinkPanel.class, "referenceExpressionPanel", "\"http://b\"");
        close(d, "OK");

        d = open(6);
        set(d, ElementPanel.class, "txtKey", "k6");
        set(d, SubreportExpressionPanel.class, "subreportExpressionPanel", "\"sub.jasper\"");
        JTable params = field(findAll(d, SubreportParameterPanel.class).get(0), "parameterTable");
        edt(() -> ((DefaultTableModel) params.getModel()).addRow(new String[]{ "p1", "\"v\"" }));
        // the second row's expression is still being typed when OK is pressed
        edt(() -> {
            ((DefaultTableModel) params.getModel()).addRow(new String[]{ "p2", null });
            // editCellAt starts the editor on row 1, column 1, and the text goes only into the
            // editor, whose model cell still holds null, so the expected value appears only if OK
            // commits the pending edit.
            params.editCellAt(1, 1);
            ((JTextComponent) params.getEditorComponent()).setText("\"w\"");
        });
        close(d, "OK");

        // The save writes r.xml, and a second designer loads it from disk, so the checks below
        // test the written JRXML rather than objects in memory.
        assertTrue(canvas(frame).isFileChanged());
        assertTrue(onEdt(() -> canvas(frame).doSaveFile(false)));
        reopened = startDesigner(file);
        JRElement[] e = design(reopened).getDetail().getElements();
        // Keys k0 to k6 and unchanged x positions of 60 times the index show that each element
        // kept its place and got its own edits.
        for (int i = 0; i < e.length; i++) {
            assertEquals("k" + i, e[i].getKey());
            assertEquals(60 * i, e[i].getX());
        }
        assertEquals("g1", e[0].getPrintWhenGroupChanges().getName());
        assertEquals("Boolean.TRUE", e[0].getPrintWhenExpression().getText());
        assertEquals(2, ((JRDesignLine) e[0]).getDirection());
        assertEquals(7, ((JRDesignRectangle) e[1]).getRadius());
        assertEquals(33, e[2].getWidth());
        assertTrue(e[2].isRemoveLineWhenBlank());
        assertEquals(4, ((JRDesignEllipse) e[2]).getPen());
        JRDesignImage img = (JRDesignImage) e[3];
        assertEquals(1, img.getMode());
        assertEquals(1, img.getScaleImage());
        assertEquals(3, img.getHorizontalAlignment());
        assertFalse(img.isUsingCache());
        assertEquals(5, img.getEvaluationTime());
        assertEquals("g1", img.getEvaluationGroup().getName());
        assertEquals("\"img.png\"", img.getExpression().getText());
        assertEquals("\"http://a\"", img.getHyperlinkReferenceExpression().getText());
        assertEquals(2, ((JRDesignStaticText) e[4]).getTextAlignment());
        assertEquals("changed", ((JRDesignStaticText) e[4]).getText());
        JRDesignTextField tf = (JRDesignTextField) e[5];
        assertEquals(3, tf.getTextAlignment());
        assertEquals(Integer.class, tf.getExpression().getValueClass());
        assertEquals("$V{PAGE_NUMBER}", tf.getExpression().getText());
        assertEquals("#0", tf.getPattern());
        assertTrue(tf.isBlankWhenNull());
        assertEquals(2, tf.getEvaluationTime());
        assertEquals("\"http://b\"", tf.getHyperlinkReferenceExpression().getText());
        JRDesignSubreport sub = (JRDesignSubreport) e[6];
        assertEquals("\"sub.jasper\"", sub.getExpression().getText());
        assertEquals("p1", sub.getParameters()[0].getName());
        assertEquals("\"w\"", sub.getParameters()[1].getExpression().getText());
    }

    @Test
    public void colorAloneIsSavedByOkApplyActsAtOnceAndCancelChangesNothing() throws Exception {
        // The colour button opens a modal Select Color dialog, so it is clicked later.
        JDialog d = open(1);
        ColorButton fore = field(findAll(d, ElementPanel.class).get(0), "btnForecolor");
        later(fore::doClick);
        JDialog chooser = waitDialog("Select Color");
        edt(() -> findAll(chooser, JColorChooser.class).get(0).setColor(Color.red));
        click(chooser, "OK");
        // OK applies only a changed dialog, so the colour alone must count as a change.
        close(d, "OK");
        assertEquals(Color.red, elem(1).getForecolor());

        d = open(1);
        set(d, GraphicElementPanel.class, "spRadius", 5);
        // Apply is enabled by a poll every 500 ms.
        Thread.sleep(600);
        AbstractButton apply = button(d, "Apply");
        // Waits up to 100 times 50 ms more, about five seconds, for Apply to enable.
        for (int i = 0; i < 100 && !apply.isEnabled(); i++) Thread.sleep(50);
        // Apply writes radius 5 into the element at once, marks the file changed, and leaves the
        // dialog open.
        click(d, "Apply");
        assertEquals(5, ((JRDesignRectangle) elem(1)).getRadius());
        assertTrue(canvas(frame).isFileChanged());
        set(d, GraphicElementPanel.class, "spRadius", 9);
        set(d, ElementPanel.class, "txtKey", "gone");
        // Cancel drops radius 9 and key "gone": the element keeps the applied radius 5, the key
        // setUp never set, and the red from the earlier OK.
        close(d, "Cancel");
        assertEquals(5, ((JRDesignRectangle) elem(1)).getRadius());
        assertNull(elem(1).getKey());
        assertEquals(Color.red, elem(1).getForecolor());
    }

    @Test
    public void imageWhoseExpressionNamesAFileIsDrawnFromIt() throws Exception {
        File png = new File(dir, "red.png");
        BufferedImage red = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        // Every pixel of the 8 by 8 image is pure red.
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) red.setRGB(x, y, 0xff0000);
        ImageIO.write(red, "png", png);
        JDialog d = open(3);
        set(d, GraphicElementPanel.class, "cbScaleImage", b(2));
        set(d, GraphicElementPanel.class, "imageExpressionPanel", "\"" + png.getPath() + "\"");
        close(d, "OK");

        DesignContainer container = canvas(frame);
        Component c = field(container, "canvas");
        Rectangle r = JDHandler.getElementBounds(design(frame), elem(3), (Float) field(container, "scale"));
        // Paints the canvas into an off-screen image on the event thread, then samples the image
        // element's centre; the mask drops the alpha byte getRGB adds.
        BufferedImage shot = onEdt(() -> {
            BufferedImage bi = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
            c.paint(bi.getGraphics());
            return bi;
        });
        assertEquals(0xff0000, shot.getRGB((int) r.getCenterX(), (int) r.getCenterY()) & 0xffffff);
    }

    @Test
    public void pdfFontEvalWarnsOnBlankNameAndAnswersForBuiltInFont() throws Exception {
        JDialog d = open(4);
        TextElementPanel p = findAll(d, TextElementPanel.class).get(0);
        AbstractButton eval = field(p, "btnEval");
        // With no PDF font name set, evaluation answers with the warning dialog titled "iText PDF
        // Font Eval".
        later(eval::doClick);
        click(waitDialog("iText PDF Font Eval"), "OK");
        waitClosed("iText PDF Font Eval");

        AbstractButton builtIn = field(p, "rdBuiltIn");
        // The built-in radio is clicked, not just selected, so its handler runs as for a user
        // before the font and encoding are chosen.
        edt(() -> {
            builtIn.doClick();
            p.cbPdfFontName.setSelectedItem("Helvetica");
            p.cbPdfEncoding.setSelectedItem("CP1252");
        });
        later(eval::doClick);
        // The answer for a built-in font comes in a dialog titled "PDF Font Eval" whose text
        // starts with "O.K."; Cancel then leaves the element as it was.
        JDialog answer = waitDialog("PDF Font Eval");
        assertTrue(findAll(answer, JTextArea.class).get(0).getText().startsWith("O.K."));
        click(answer, "OK");
        close(d, "Cancel");
    }
}
