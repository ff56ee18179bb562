/*
 * Checks that a static text tied to a report font follows the font's rename and resize. The test
 * builds a design whose text sits inside an element group and adds a font in the Report Fonts tab.
 * It double-clicks the text on the canvas to pick that font, then edits the font again. It checks
 * the live element by identity and the saved XML by name. A last round checks that adding a font
 * skips a default name already in use, then cancels.
 */
package com.calbevex.jpal.gui;

import static com.calbevex.jpal.GuiTestUtil.*;
import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElementGroup;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.engine.xml.JRXmlWriter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.calbevex.jpal.FrameDesigner;
import com.calbevex.jpal.util.JDHandler;

/**
 * The Report Fonts tab of Report Properties from the designer's start: a text element that uses a
 * report font follows the font's edits.
 */
public class ReportFontTest {
    /**
     * Gives the test its own directory for r.xml, deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FrameDesigner frame;

    @After
    public void close() throws Exception {
        // Skipping dispose when startDesigner never ran keeps a setup failure from being hidden.
        if (frame != null) {
            dispose(frame);
        }
    }

    /** Opens Report Properties on its Report Fonts tab, as the popup's item does. */
    private ReportFontPanel openFonts() throws Exception {
        // The Report Fonts item is a field of the frame's ctrlPanel; its click goes through later,
        // and the first ReportFontPanel of the dialog is returned.
        final AbstractButton item = field(field(frame, "ctrlPanel"), "miEditReportFonts");
        later(new Runnable() {
            public void run() {
                item.doClick();
            }
        });
        return findAll(waitDialog("Edit Report Properties"), ReportFontPanel.class).get(0);
    }

    /** Selects font i in the list, then names it and gives it the size. */
    private static void editFont(final ReportFontPanel fp, final int i, final String name, final int size)
            throws Exception {
        // Runs on the event thread; the size is chosen as an Integer item of cbSize.
        edt(new Runnable() {
            public void run() {
                try {
                    ((JList) field(fp, "lstReportFont")).setSelectedIndex(i);
                    ((JTextField) field(fp, "txtName")).setText(name);
                    ((JComboBox) field(fp, "cbSize")).setSelectedItem(new Integer(size));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @Test
    public void textElementFollowsEditedReportFont() throws Exception {
        JasperDesign d = JDHandler.getNewDesign();
        d.setName("R");
        JRDesignStaticText st = new JRDesignStaticText();
        st.setX(10);
        st.setY(10);
        st.setWidth(100);
        st.setHeight(20);
        st.setText("Hello");
        // nested in an element group, which the font's references reach as well
        JRDesignElementGroup eg = new JRDesignElementGroup();
        // The static text is placed inside an element group rather than directly in the band.
        eg.addElement(st);
        ((JRDesignBand) d.getDetail()).addElementGroup(eg);
        File file = new File(tmp.getRoot(), "r.xml");
        Files.write(file.toPath(), JRXmlWriter.writeReport(d, "UTF-8").getBytes("UTF-8"));
        frame = startDesigner(file);

        // Add a report font.
        final ReportFontPanel fp = openFonts();
        edt(new Runnable() {
            public void run() {
                try {
                    ((AbstractButton) field(fp, "btnAddFont")).doClick();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // Index 0 is the font just added, which the assert below reads back as Body.
        editFont(fp, 0, "Body", 12);
        // The panel's root pane is the dialog's, so the OK button is found there.
        click(fp.getRootPane(), "OK");
        waitClosed("Edit Report Properties");
        assertEquals("Body", design(frame).getFonts()[0].getName());

        // Double-click the static text and choose the font in its TextElement tab.
        final JComponent canvas = field(canvas(frame), "canvas");
        // getElements also reaches into element groups, so index 0 is the static text inside eg.
        final JRDesignStaticText text = (JRDesignStaticText) ((JRDesignBand) design(frame).getDetail()).getElements()[0];
        // Bounds are taken at the canvas's current scale, so the point r.x + 5, r.y + 5 falls
        // inside the drawn element.
        final Rectangle r = JDHandler.getElementBounds(design(frame), text,
                ((Float) field(canvas(frame), "scale")).floatValue());
        later(new Runnable() {
            public void run() {
                // A MOUSE_CLICKED event with click count 2, sent straight to the canvas, acts as
                // the double-click that opens Edit Element.
                canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_CLICKED, 0L, 0,
                        r.x + 5, r.y + 5, 2, false));
            }
        });
        JDialog elementDialog = waitDialog("Edit Element");
        final TextElementPanel tp = findAll(elementDialog, TextElementPanel.class).get(0);
        edt(new Runnable() {
            public void run() {
                try {
                    ((JComboBox) field(tp, "cbReportFont")).setSelectedItem(design(frame).getFonts()[0]);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        click(elementDialog, "OK");
        waitClosed("Edit Element");
        assertSame(design(frame).getFonts()[0], text.getFont().getReportFont());

        // Rename and resize the font: the element follows it.
        final ReportFontPanel fp2 = openFonts();
        // Renames Body to Heading and changes its size from 12 to 18.
        editFont(fp2, 0, "Heading", 18);
        click(fp2.getRootPane(), "OK");
        waitClosed("Edit Report Properties");
        // The fonts map is keyed by the new name, and the element still points at that same
        // object, with its size now 18.
        assertSame(design(frame).getFontsMap().get("Heading"), text.getFont().getReportFont());
        assertEquals(18, text.getFont().getSize());

        edt(new Runnable() {
            public void run() {
                try {
                    // Saves on the event thread; a false from doSaveFile fails the test.
                    assertTrue(canvas(frame).doSaveFile(false));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        JasperDesign saved = JRXmlLoader.load(file);
        JRDesignStaticText savedText = (JRDesignStaticText) ((JRDesignBand) saved.getDetail()).getElements()[0];
        // After the reload the link is checked by name and size.
        assertEquals("Heading", savedText.getFont().getReportFont().getName());
        assertEquals(18, savedText.getFont().getSize());

        // Add skips a default name in use: the font is named as the counter would name the next
        // one (clearing the name field while typing takes one counter value), then another added.
        final ReportFontPanel fp3 = openFonts();
        edt(new Runnable() {
            public void run() {
                try {
                    JTextField name = field(fp3, "txtName");
                    ((AbstractButton) field(fp3, "btnAddFont")).doClick();
                    String next = "ReportFont" + ((Integer) field(fp3, "counter") + 1);
                    name.setText(next);
                    ((AbstractButton) field(fp3, "btnAddFont")).doClick();
                    // The second add must not reuse next.
                    assertNotEquals(next, name.getText());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // Cancel drops both fonts added in this round.
        click(fp3.getRootPane(), "Cancel");
        waitClosed("Edit Report Properties");
    }
}
