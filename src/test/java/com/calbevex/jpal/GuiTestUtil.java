package com.calbevex.jpal;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlWriter;

import com.calbevex.jpal.util.JDHandler;

/**
 * Drives the designer's windows from tests: runs code on the event thread, waits for modal
 * dialogs, finds components and reads private state.
 */
public final class GuiTestUtil {
    private GuiTestUtil() {
    }

    /** Runs the call on the event thread and returns its result; its exception is thrown here. */
    public static <T> T onEdt(final Callable<T> call) throws Exception {
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Exception> error = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    result.set(call.call());
                } catch (Exception e) {
                    error.set(e);
                }
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** Runs the code on the event thread. */
    public static void edt(final Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Starts the code later on the event thread, where a modal dialog it opens may block. */
    public static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    /** Waits up to ten seconds for a showing dialog with the title. */
    public static JDialog waitDialog(String title) throws Exception {
        for (int i = 0; i < 200; i++) {
            final JDialog[] found = new JDialog[1];
            final String t = title;
            edt(new Runnable() {
                public void run() {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing() && t.equals(((JDialog) w).getTitle())) {
                            found[0] = (JDialog) w;
                        }
                    }
                }
            });
            if (found[0] != null) {
                return found[0];
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog \"" + title + "\"");
    }

    /** Waits up to ten seconds until no dialog with the title is showing. */
    public static void waitClosed(String title) throws Exception {
        for (int i = 0; i < 200; i++) {
            try {
                waitDialogNow(title);
            } catch (AssertionError gone) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("dialog \"" + title + "\" still open");
    }

    private static void waitDialogNow(final String title) throws Exception {
        boolean showing = onEdt(new Callable<Boolean>() {
            public Boolean call() {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                        return true;
                    }
                }
                return false;
            }
        });
        if (!showing) {
            throw new AssertionError();
        }
    }

    /** Clicks, on the event thread, the button with the text inside the container. */
    public static void click(final Container c, final String text) throws Exception {
        final AbstractButton b = button(c, text);
        later(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
        flush();
    }

    /** The first button with the text inside the container. */
    public static AbstractButton button(Container c, String text) {
        for (AbstractButton b : findAll(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button \"" + text + "\"");
    }

    /** Every component of the type inside the container, in tree order. */
    public static <T> List<T> findAll(Container c, Class<T> type) {
        List<T> list = new ArrayList<T>();
        for (Component comp : c.getComponents()) {
            if (type.isInstance(comp)) {
                list.add(type.cast(comp));
            }
            if (comp instanceof Container) {
                list.addAll(findAll((Container) comp, type));
            }
        }
        return list;
    }

    /** Reads a field, private or not, declared by the object's class or a superclass. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException next) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Waits until the events queued so far have run. */
    public static void flush() throws Exception {
        edt(new Runnable() {
            public void run() {
            }
        });
    }

    /** Starts the designer on the file as FrameDesigner's start does, not exiting on close. */
    public static FrameDesigner startDesigner(final File file) throws Exception {
        return onEdt(new Callable<FrameDesigner>() {
            public FrameDesigner call() {
                return new FrameDesigner(file, false);
            }
        });
    }

    /** The canvas of a started designer. */
    public static DesignContainer canvas(FrameDesigner frame) throws Exception {
        return field(frame.ctrlPanel, "canvasPanel");
    }

    /** The design the canvas of a started designer edits. */
    public static JasperDesign design(FrameDesigner frame) throws Exception {
        return field(canvas(frame), "design");
    }

    /** Closes the designer without the save prompt. */
    public static void dispose(final FrameDesigner frame) throws Exception {
        edt(new Runnable() {
            public void run() {
                frame.dispose();
            }
        });
    }

    /** Writes a design with one text field whose expression is the text given. */
    public static File writeDesign(File file, String name, String expression, String encoding) throws Exception {
        JasperDesign design = JDHandler.getNewDesign();
        design.setName(name);
        JRDesignTextField tf = new JRDesignTextField();
        tf.setX(10);
        tf.setY(5);
        tf.setWidth(200);
        tf.setHeight(20);
        JRDesignExpression exp = new JRDesignExpression();
        exp.setValueClass(String.class);
        exp.setText(expression);
        tf.setExpression(exp);
        ((JRDesignBand) design.getDetail()).addElement(tf);
        Files.write(file.toPath(), JRXmlWriter.writeReport(design, encoding).getBytes(encoding));
        return file;
    }
}
