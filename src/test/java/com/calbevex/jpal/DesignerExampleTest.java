package com.calbevex.jpal;

import static com.calbevex.jpal.GuiTestUtil.*;
import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;

import org.junit.After;
import org.junit.Test;

/**
 * The embedding example from its start: each button opens its designer on the sample, and the
 * internal frame designer edits, compiles and closes inside the desktop.
 */
public class DesignerExampleTest {
    private DesignerExample example;

    @After
    public void close() throws Exception {
        edt(new Runnable() {
            public void run() {
                for (Window w : Window.getWindows()) {
                    w.dispose();
                }
            }
        });
    }

    private static DesignerExample start() throws Exception {
        return onEdt(new Callable<DesignerExample>() {
            public DesignerExample call() {
                DesignerExample e = new DesignerExample();
                e.setVisible(true);
                return e;
            }
        });
    }

    /** Closes the window as its close box does. */
    private static void closeWindow(final Window w) {
        later(new Runnable() {
            public void run() {
                w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
            }
        });
    }

    /**
     * Waits for the showing designer window on the file. It is found by its canvas, as its title
     * is set only while the window is active.
     */
    private static Window waitDesigner(final String fileName) throws Exception {
        for (int i = 0; i < 200; i++) {
            Window found = onEdt(new Callable<Window>() {
                public Window call() {
                    for (Window w : Window.getWindows()) {
                        if (w.isShowing() && (w instanceof DialogDesigner || w instanceof FrameDesigner)
                                && findAll(w, DesignContainer.class).get(0).getFileName().endsWith(fileName)) {
                            return w;
                        }
                    }
                    return null;
                }
            });
            if (found != null) {
                return found;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no designer on " + fileName);
    }

    /**
     * Clicks the button (and OK on the warning of a missing file) and waits for its designer
     * dialog. With no window manager, the toolkit now and then moves a new window back to (0,0)
     * from a stale configure event; such a dialog is closed and opened once more.
     */
    private Window openDialog(String button, boolean warns, int x) throws Exception {
        for (int i = 0;; i++) {
            click(example, button);
            if (warns) {
                click(waitDialog("Warning"), "OK");
            }
            Window d = waitDesigner("FontsReport.xml");
            if (d.getX() == x || i == 2) {
                return d;
            }
            closeWindow(d);
            flush();
        }
    }

    @Test
    public void eachButtonOpensItsDesigner() throws Exception {
        example = start();
        // the fixed paths do not exist here: the designer warns and starts a new design
        Window d = openDialog("Dialog (absolute path)", true, 50);
        assertTrue(((JDialog) d).isModal());
        assertEquals(50, d.getX());
        assertEquals(0, design(d).getFonts().length);
        closeWindow(d);
        flush();
        // the closed designer is emptied of its components
        assertEquals(0, d.getComponentCount());

        d = openDialog("Dialog (file)", true, 150);
        assertEquals(150, d.getX());
        closeWindow(d);
        flush();

        d = openDialog("Dialog (resource)", false, 250);
        assertEquals(250, d.getX());
        assertEquals("FontsReport", design(d).getName());
        assertEquals(3, design(d).getFonts().length);
        closeWindow(d);
        flush();

        click(example, "Frame (resource)");
        Window f = waitDesigner("FontsReport.xml");
        assertTrue(f instanceof FrameDesigner);
        assertEquals("FontsReport", GuiTestUtil.design((FrameDesigner) f).getName());
        closeWindow(f);
        flush();
        assertFalse(f.isDisplayable());
        assertTrue(example.isDisplayable());
    }

    private static net.sf.jasperreports.engine.design.JasperDesign design(Window w) throws Exception {
        return field(field(((DialogDesigner) w).ctrlPanel, "canvasPanel"), "design");
    }

    @Test
    public void internalFrameDesignerCompilesAndAsksBeforeClosing() throws Exception {
        example = start();
        JDesktopPane desktop = findAll(example, JDesktopPane.class).get(0);
        final InternalFrameDesigner inner = (InternalFrameDesigner) desktop.getAllFrames()[0];
        final DesignContainer canvas = findAll(inner, DesignContainer.class).get(0);
        assertEquals("FontsReport.xml", canvas.getFileName());

        later(new Runnable() {
            public void run() {
                canvas.doCompile();
            }
        });
        click(waitDialog("Compilation Done"), "OK");
        File sample = new File(java.net.URI.create(
                ClassLoader.getSystemResource("fonts/FontsReport.xml").toString()));
        File jasper = new File(sample.getParentFile(), "FontsReport.jasper");
        assertTrue(jasper.exists());
        jasper.delete();
        new File(sample.getPath() + ".Backup").delete();

        canvas.setFileChanged(true);
        later(new Runnable() {
            public void run() {
                inner.doDefaultCloseAction();
            }
        });
        click(waitDialog("Save Changed File"), "Cancel");
        waitClosed("Save Changed File");
        assertSame(desktop, inner.getDesktopPane());
        later(new Runnable() {
            public void run() {
                inner.doDefaultCloseAction();
            }
        });
        click(waitDialog("Save Changed File"), "No");
        waitClosed("Save Changed File");
        assertEquals(0, desktop.getAllFrames().length);
    }

    @Test
    public void closingTheEndingFrameEndsTheExample() throws Exception {
        Process p = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                System.getProperty("java.class.path"), EndsOnClose.class.getName())
                .inheritIO().start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
    }

    /** Opens the ending frame from the example and closes it; exits 3 if that does not end it. */
    public static class EndsOnClose {
        public static void main(String[] args) throws Exception {
            DesignerExample e = start();
            click(e, "Frame ending the example (resource)");
            closeWindow(waitDesigner("FontsReport.xml"));
            Thread.sleep(20000);
            System.exit(3);
        }
    }
}
