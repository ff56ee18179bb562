/*
 * Drives the designer's dialogs from a started frame and checks what they change in the design and
 * on disk. Each command is clicked through a queued task; the test then waits for the dialog by
 * its title, edits its components on the event thread and closes it with OK or Cancel. The
 * properties test saves and reloads the file with JRXmlLoader, so its values are checked as
 * written, and the eval test reads each answer from the message of a Return Type option pane. The
 * frame is disposed after a test only if one was started.
 */
package com.calbevex.jpal;

import static com.calbevex.jpal.GuiTestUtil.*;
import static org.junit.Assert.*;

import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.calbevex.jpal.gui.ExpressionPanel;

/**
 * The designer's Report Properties dialog, the expression panel's eval and About, from its start.
 */
public class DesignerDialogTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Null until a test starts the designer, which close checks before disposing.
     */
    private FrameDesigner frame;

    @After
    public void close() throws Exception {
        if (frame != null) {
            dispose(frame);
        }
    }

    /**
     * Queues the click with later and returns at once; the caller then waits, with waitDialog, for
     * the dialog the click opens.
     */
    private void press(String name) throws Exception {
        final AbstractButton b = field(frame.ctrlPanel, name);
        later(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
    }

    @Test
    public void reportPropertiesAndQueryStringReachTheSavedDesign() throws Exception {
        File xml = writeDesign(tmp.newFile("props.xml"), "props", "\"a\"", "UTF-8");
        frame = startDesigner(xml);

        press("btnReportProperty");
        final JDialog d = waitDialog("Edit Report Properties");
        // The panel's controls are reached by field name and set on the event thread; any
        // exception is rethrown unchecked so that it ends the test.
        final Object panel = findAll(d, com.calbevex.jpal.gui.ReportPropertyPanel.class).get(0);
        edt(new Runnable() {
            public void run() {
                try {
                    ((JTextField) field(panel, "txtName")).setText("renamed");
                    ((JComboBox) field(panel, "cbPageSize")).setSelectedItem("A5");
                    ((JComboBox) field(panel, "cbOrientation")).setSelectedIndex(1);
                    ((JComboBox) field(panel, "cbWhenNoDataType")).setSelectedItem(new Byte((byte) 3));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // OK applies the form: A5 at orientation index 1 gives 595 by 420, the A5 portrait sizes
        // swapped, and the when-no-data type becomes 3.
        click(d, "OK");
        waitClosed("Edit Report Properties");
        JasperDesign design = design(frame);
        assertEquals("renamed", design.getName());
        assertEquals(595, design.getPageWidth());
        assertEquals(420, design.getPageHeight());
        assertTrue(canvas(frame).isFileChanged());
        assertEquals(3, design.getWhenNoDataType());

        // The query command opens a dialog with the same title; its combo still shows type 3, the
        // value set through the first dialog.
        press("miEditQueryString");
        final JDialog q = waitDialog("Edit Report Properties");
        edt(new Runnable() {
            public void run() {
                findAll(q, JTextArea.class).get(0).setText("select * from t");
            }
        });
        final Object shown = onEdt(new java.util.concurrent.Callable<Object>() {
            public Object call() throws Exception {
                Object p = findAll(q, com.calbevex.jpal.gui.ReportPropertyPanel.class).get(0);
                return ((JComboBox) field(p, "cbWhenNoDataType")).getSelectedItem();
            }
        });
        assertEquals(new Byte((byte) 3), shown);
        click(q, "OK");
        waitClosed("Edit Report Properties");
        // doSaveFile(false) must return true; the file is then reloaded from disk, and its raw
        // text shows type 3 written as AllSectionsNoDetail.
        assertTrue(onEdtSave());
        JasperDesign saved = JRXmlLoader.load(xml);
        assertEquals("renamed", saved.getName());
        assertEquals("select * from t", saved.getQuery().getText());
        assertEquals(595, saved.getPageWidth());
        assertEquals(3, saved.getWhenNoDataType());
        assertTrue(new String(java.nio.file.Files.readAllBytes(xml.toPath()), "UTF-8").contains("whenNoDataType=\"AllSectionsNoDetail\""));
    }

    private boolean onEdtSave() throws Exception {
        return onEdt(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() throws Exception {
                return canvas(frame).doSaveFile(false);
            }
        });
    }

    /** Evaluates the text in the panel's eval item and returns the answer shown. */
    private String eval(final ExpressionPanel panel, final String text, String trialValue) throws Exception {
        edt(new Runnable() {
            public void run() {
                try {
                    ((JTextComponent) field(panel, "txtExpression")).setText(text);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        final AbstractButton eval = field(panel, "miEval");
        later(new Runnable() {
            public void run() {
                eval.doClick();
            }
        });
        // A trial value is requested only when trialValue is given, as for the expression using
        // parameter a; the value goes into row 0, column 1 of the dialog's table.
        if (trialValue != null) {
            final JDialog input = waitDialog("Input Trial Value");
            final String value = trialValue;
            edt(new Runnable() {
                public void run() {
                    // typed into the cell, whose editor is still open when OK is pressed
                    JTable table = findAll(input, JTable.class).get(0);
                    table.editCellAt(0, 1);
                    ((JTextComponent) table.getEditorComponent()).setText(value);
                }
            });
            click(input, "OK");
        }
        // The option-pane message is returned as text after OK closes the dialog, so each eval
        // call leaves no dialog open.
        JDialog answer = waitDialog("Return Type");
        String message = String.valueOf(findAll(answer, JOptionPane.class).get(0).getMessage());
        click(answer, "OK");
        waitClosed("Return Type");
        return message;
    }

    @Test
    public void expressionEvalTellsTheReturnType() throws Exception {
        frame = startDesigner(null);
        // The expression panel is taken from the Edit Groups dialog of a new design, and that
        // dialog is cancelled at the end.
        press("btnGroup");
        JDialog groups = waitDialog("Edit Groups");
        ExpressionPanel panel = findAll(groups, ExpressionPanel.class).get(0);
        // The cases are an Integer sum, a String from parameter a with the quoted trial value, a
        // null literal with no value, and a syntax error that cannot be evaluated.
        assertEquals("Return type of expression : java.lang.Integer", eval(panel, "1 + 2", null));
        assertEquals("Return type of expression : java.lang.String", eval(panel, "$P{a}.substring(1)", "\"yz\""));
        assertEquals("No value will be returned.", eval(panel, "null", null));
        assertEquals("Unable to eval the expression.", eval(panel, "1 +* 2", null));
        click(groups, "Cancel");
        waitClosed("Edit Groups");
    }

    @Test
    public void aboutShowsWhatTheProgramIs() throws Exception {
        frame = startDesigner(null);
        press("btnAbout");
        JDialog about = null;
        // The About dialog is found by its AboutPanel instead of a title, polling every 50 ms up
        // to 200 times, about 10 seconds, and stopping at the first showing match.
        for (int i = 0; i < 200 && about == null; i++) {
            Thread.sleep(50);
            about = onEdt(new java.util.concurrent.Callable<JDialog>() {
                public JDialog call() {
                    for (java.awt.Window w : java.awt.Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing()
                                && !findAll((JDialog) w, com.calbevex.jpal.gui.AboutPanel.class).isEmpty()) {
                            return (JDialog) w;
                        }
                    }
                    return null;
                }
            });
        }
        // All label texts are joined with newlines, so the description and the running Java
        // version can be found anywhere in the panel.
        String text = "";
        for (javax.swing.JLabel l : findAll(about, javax.swing.JLabel.class)) {
            text += l.getText() + "\n";
        }
        assertTrue(text.contains("visual designer for JasperReports XML report designs"));
        assertTrue(text.contains(System.getProperty("java.version")));
        click(about, "OK");
        waitClosed(about.getTitle());
    }
}
