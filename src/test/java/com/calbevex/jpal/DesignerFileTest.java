/*
 * Drives a FrameDesigner through its file jobs: each test writes small report designs into a
 * per-test temporary folder with writeDesign, starts a designer on one, then acts through key
 * bindings, toolbar buttons and window-close events, and answers the modal dialogs these open by
 * their titles. The frame field holds the designer under test. Tests reassign it as they go, and
 * the After method disposes only the last one, so each test disposes its earlier designers itself.
 * Any action that may open a modal dialog is posted with later, which leaves the test thread free
 * to click that dialog.
 */
package com.calbevex.jpal;

import static com.calbevex.jpal.GuiTestUtil.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.calbevex.jpal.gui.MessagePane;

/**
 * The designer's file jobs from its start: starting on each kind of path, saving, compiling.
 */
public class DesignerFileTest {
    /**
     * A fresh folder is made before each test and deleted after it, so the .xml, .jasper and
     * .Backup files written here never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FrameDesigner frame;

    @After
    public void close() throws Exception {
        // Null when a test failed before any designer started; dispose skips the save prompt, so a
        // changed design cannot block teardown with a modal dialog.
        if (frame != null) {
            dispose(frame);
        }
    }

    /**
     * Read on the event thread; the control panel's title holds the file name in brackets, with "
     * *" added while the design is unsaved.
     */
    private String title() throws Exception {
        return onEdt(new Callable<String>() {
            public String call() {
                return frame.ctrlPanel.getTitle();
            }
        });
    }

    @Test
    public void startsOnEachKindOfPath() throws Exception {
        // A null file starts an untitled new design.
        frame = startDesigner(null);
        assertTrue(title().contains("Untitled"));
        dispose(frame);

        // The expression text is a Java string literal, so the design verifies and compiles.
        File xml = writeDesign(tmp.newFile("first.xml"), "first", "\"a\"", "UTF-8");
        frame = startDesigner(xml);
        assertEquals("first", design(frame).getName());
        assertTrue(title().endsWith("[first.xml]"));
        canvas(frame).setFileChanged(true);
        assertTrue(title().endsWith("[first.xml *]"));
        dispose(frame);

        // a missing path warns, then a new design is kept under that name
        final File missing = new File(tmp.getRoot(), "missing.xml");
        // The constructor shows the modal Warning while it runs, so it is posted with later;
        // startDesigner would block in invokeAndWait until that dialog closed, which only this
        // thread can do.
        later(new Runnable() {
            public void run() {
                frame = new FrameDesigner(missing, false);
            }
        });
        click(waitDialog("Warning"), "OK");
        waitClosed("Warning");
        // Lets the posted constructor finish and assign frame before title reads it.
        flush();
        assertTrue(title().contains("missing.xml"));
        assertTrue(onEdt(new Callable<Boolean>() {
            public Boolean call() {
                // doSaveFile returns true on success; the missing path is created by this first
                // save.
                return canvas(frame).doSaveFile(false);
            }
        }));
        assertTrue(missing.exists());
        dispose(frame);

        // a compiled report opens as NAME.jasper.reversed.xml
        JasperCompileManager.compileReportToFile(xml.getPath());
        // compileReportToFile wrote first.jasper beside first.xml; the loaded design still has the
        // single text field writeDesign added.
        frame = startDesigner(new File(tmp.getRoot(), "first.jasper"));
        assertTrue(title().endsWith("[first.jasper.reversed.xml]"));
        assertEquals(1, design(frame).getDetail().getElements().length);
    }

    /** Runs the canvas's own binding of the key stroke, later on the event thread. */
    private void key(final int keyCode, final int modifiers) throws Exception {
        // The stroke's action is fetched from the canvas and run directly, so no keyboard focus is
        // needed; it is posted with later because Ctrl+S, O, N and F9 may open modal dialogs.
        final DesignContainer c = canvas(frame);
        later(new Runnable() {
            public void run() {
                c.getActionForKeyStroke(KeyStroke.getKeyStroke(keyCode, modifiers))
                        .actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, null));
            }
        });
    }

    /** Picks the file in the shared chooser's dialog with the title. */
    private static void choose(String title, File file) throws Exception {
        // Waiting for the dialog first makes sure the chooser exists before its selection is set;
        // waitClosed returns only once approveSelection has dismissed it and the designer has the
        // file.
        final JDialog d = waitDialog(title);
        final File f = file;
        later(new Runnable() {
            public void run() {
                JFileChooser fc = findAll(d, JFileChooser.class).get(0);
                fc.setSelectedFile(f);
                fc.approveSelection();
            }
        });
        waitClosed(title);
    }

    private void toolbar(String name) throws Exception {
        // Reads the private toolbar button by its field name, such as btnSaveAs, and clicks it
        // later on the event thread.
        final AbstractButton b = field(frame.ctrlPanel, name);
        later(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    private String messages() throws Exception {
        return ((MessagePane) field(canvas(frame), "messagePane")).getText();
    }

    @Test
    public void savesInItsEncodingKeepingABackupAndSavesAs() throws Exception {
        // The accented text fits ISO-8859-1 but not ASCII, so the saved bytes show whether the
        // design kept its declared encoding.
        File xml = writeDesign(tmp.newFile("latin.xml"), "latin", "\"\u00e9t\u00e9\"", "ISO-8859-1");
        frame = startDesigner(xml);
        canvas(frame).setFileChanged(true);
        key(KeyEvent.VK_S, InputEvent.CTRL_MASK);
        flush();
        assertTrue(new File(xml.getPath() + ".Backup").exists());
        assertFalse(canvas(frame).isFileChanged());
        // Decoded as ISO-8859-1: had the file been written as UTF-8, each accented letter would
        // decode as two characters and the contains check would fail.
        String saved = new String(Files.readAllBytes(xml.toPath()), "ISO-8859-1");
        assertTrue(saved.startsWith("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"));
        assertTrue(saved.contains("\u00e9t\u00e9"));

        toolbar("btnSaveAs");
        // The name is given without an extension; the saved file and title both end in copy.xml.
        choose("Save File As ...", new File(tmp.getRoot(), "copy"));
        assertEquals("latin", JRXmlLoader.load(new File(tmp.getRoot(), "copy.xml")).getName());
        assertTrue(title().endsWith("[copy.xml]"));
    }

    @Test
    public void promptsToSaveBeforeOpenNewAndClose() throws Exception {
        File other = writeDesign(tmp.newFile("other.xml"), "other", "\"b\"", "UTF-8");
        File xml = writeDesign(tmp.newFile("mine.xml"), "mine", "\"a\"", "UTF-8");
        frame = startDesigner(xml);

        // No: opens without saving
        canvas(frame).setFileChanged(true);
        key(KeyEvent.VK_O, InputEvent.CTRL_MASK);
        // No discards the change and goes on to the chooser; the missing mine.xml backup shows
        // nothing was saved.
        click(waitDialog("Save Changed File"), "No");
        choose("Open JasperReport Design File", other);
        assertEquals("other", design(frame).getName());
        assertFalse(new File(xml.getPath() + ".Backup").exists());

        // Cancel: keeps the design; Yes: saves it, then starts a new one
        canvas(frame).setFileChanged(true);
        toolbar("btnNewFile");
        // Cancel stops the New action, so the design is still the opened one.
        click(waitDialog("Save Changed File"), "Cancel");
        waitClosed("Save Changed File");
        assertEquals("other", design(frame).getName());
        key(KeyEvent.VK_N, InputEvent.CTRL_MASK);
        // Yes saves other.xml first, which leaves its backup, then the untitled design replaces
        // it.
        click(waitDialog("Save Changed File"), "Yes");
        waitClosed("Save Changed File");
        assertTrue(new File(other.getPath() + ".Backup").exists());
        assertTrue(title().contains("Untitled"));

        // closing the window asks too
        canvas(frame).setFileChanged(true);
        // Dispatches the close-box event; Cancel leaves the window displayable, while No disposes
        // it once the queued events run.
        later(new Runnable() {
            public void run() {
                frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            }
        });
        click(waitDialog("Save Changed File"), "Cancel");
        waitClosed("Save Changed File");
        assertTrue(frame.isDisplayable());
        later(new Runnable() {
            public void run() {
                frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            }
        });
        click(waitDialog("Save Changed File"), "No");
        waitClosed("Save Changed File");
        flush();
        assertFalse(frame.isDisplayable());
    }

    @Test
    public void compilesOnlyAVerifiedDesignAndReportsCompilerErrors() throws Exception {
        // A valid expression using a built-in variable, so verification passes and Compile is
        // enabled.
        File xml = writeDesign(tmp.newFile("good.xml"), "good", "\"a\" + $V{PAGE_NUMBER}", "UTF-8");
        frame = startDesigner(xml);
        // Runs the state check on the event thread so the button reflects the loaded design before
        // it is read.
        edt(new Runnable() {
            public void run() {
                frame.ctrlPanel.checkButtonState();
            }
        });
        assertTrue(((AbstractButton) field(frame.ctrlPanel, "btnCompile")).isEnabled());
        toolbar("btnCompile");
        // Compilation writes good.jasper beside good.xml and logs the success line to the message
        // pane.
        click(waitDialog("Compilation Done"), "OK");
        assertTrue(new File(tmp.getRoot(), "good.jasper").exists());
        assertTrue(messages().contains("Compile O.K."));
        dispose(frame);

        // a field the design lacks breaks verification: no compile, the pane lists the rule
        frame = startDesigner(writeDesign(tmp.newFile("unknown.xml"), "unknown", "$F{nothing}", "UTF-8"));
        // Refers to a field the design never declares; verification lists it in the result area,
        // and only Verify stays enabled.
        edt(new Runnable() {
            public void run() {
                frame.ctrlPanel.checkButtonState();
            }
        });
        assertFalse(((AbstractButton) field(frame.ctrlPanel, "btnCompile")).isEnabled());
        assertTrue(((AbstractButton) field(canvas(frame), "btnVerify")).isEnabled());
        assertTrue(((JTextArea) field(canvas(frame), "txtVerifyResult")).getText().contains("nothing"));
        dispose(frame);

        // a broken expression passes verification, and F9 reports the compiler's errors
        frame = startDesigner(writeDesign(tmp.newFile("broken.xml"), "broken", "\"a\" +* 2", "UTF-8"));
        // The text is not valid Java, so only the compiler rejects it: an error dialog, no .jasper
        // file and an error line in the pane.
        key(KeyEvent.VK_F9, 0);
        click(waitDialog("Compilation Error"), "OK");
        waitClosed("Compilation Error");
        assertFalse(new File(tmp.getRoot(), "broken.jasper").exists());
        assertTrue(messages().contains("Errors/Exceptions found in compiling"));
    }

    /**
     * Wraps the checked exception so the anonymous call methods above, which declare none, can use
     * it.
     */
    private static DesignContainer canvas(FrameDesigner f) {
        try {
            return GuiTestUtil.canvas(f);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
