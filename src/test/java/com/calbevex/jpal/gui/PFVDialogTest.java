/*
 * Exercises the dialog that edits parameters, fields and variables, opened on a design whose
 * single text field names P1, P2, F1, V1 and V2 while none of them is declared. Tests fill the
 * parameter, field and variable panels inside onEdt and check the live design through names(). One
 * test also checks the compiled .jasper file and the XML reloaded from disk. Each test closes the
 * dialog with OK or Cancel, and the @After hook disposes the frame.
 */
package com.calbevex.jpal.gui;

import static com.calbevex.jpal.GuiTestUtil.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.calbevex.jpal.DesignContainer;
import com.calbevex.jpal.FrameDesigner;

/**
 * The Parameters, Fields and Variables dialog from the designer's start: add, rename, remove, OK,
 * Apply or Cancel, then save, reload and compile.
 */
public class PFVDialogTest {
    /**
     * Used both to find the open dialog and to wait for it to close.
     */
    static final String TITLE = "Edit Parameters, Fields, Variables";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FrameDesigner frame;

    @After
    public void close() throws Exception {
        if (frame != null) {
            dispose(frame);
        }
    }

    /** Starts the designer on a design with group G1 and a text field using P1, P2, F1, V1, V2. */
    private File start() throws Exception {
        // The text field's expression refers to P1, P2, F1, V1 and V2, which the file does not
        // declare; okPutsThemInTheDesignWhichSavesAndCompiles adds them through the dialog before
        // compiling.
        File f = new File(tmp.getRoot(), "T.xml");
        Files.write(f.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!DOCTYPE jasperReport PUBLIC"
                + " \"-//JasperReports//DTD Report Design//EN\" \"http://jasperreports.sourceforge.net/dtds/jasperreport.dtd\">"
                + "<jasperReport name=\"T\"><group name=\"G1\"><groupExpression><![CDATA[\"g\"]]></groupExpression></group>"
                + "<detail><band height=\"60\"><textField><reportElement x=\"0\" y=\"0\" width=\"200\" height=\"20\"/>"
                + "<textFieldExpression><![CDATA[$P{P1} + $P{P2} + $F{F1} + $V{V1} + $V{V2}]]></textFieldExpression>"
                + "</textField></band></detail></jasperReport>").getBytes("UTF-8"));
        // Stored in frame so the @After hook disposes it.
        frame = startDesigner(f);
        return f;
    }

    /** Opens the dialog through the designer's toolbar button or popup item. */
    private JDialog open(String action) throws Exception {
        // The action names a button or menu item field of the frame's ctrlPanel; the click goes
        // through later and the dialog is then found by TITLE.
        AbstractButton b = field(field(frame, "ctrlPanel"), action);
        later(() -> b.doClick());
        return waitDialog(TITLE);
    }

    /** Clicks the panel's add or remove button, if any, then sets the selected item's name and class. */
    private static void press(Object panel, String button, String... nameClass) throws Exception {
        // A null button only renames the current selection; when nameClass is given it must hold a
        // name at index 0 and a class at index 1.
        if (button != null) {
            ((AbstractButton) field(panel, button)).doClick();
        }
        if (nameClass.length > 0) {
            ((JTextField) field(panel, "txtName")).setText(nameClass[0]);
            ((JTextField) field(panel, "txtClass")).setText(nameClass[1]);
        }
    }

    private static void expression(Object panel, String expressionPanel, String text) throws Exception {
        ((ExpressionPanel) field(panel, expressionPanel)).txtExpression.setText(text);
    }

    private static String names(Object[] items) {
        // Joins names with single spaces and skips system-defined parameters and variables, so
        // built-ins never enter the comparison; all fields are kept. Parameters P1 and P2 give "P1
        // P2" once trim drops the trailing space, and no match gives an empty string.
        StringBuilder sb = new StringBuilder();
        for (Object o : items) {
            if (o instanceof JRParameter && !((JRParameter) o).isSystemDefined()) {
                sb.append(((JRParameter) o).getName()).append(' ');
            } else if (o instanceof JRField) {
                sb.append(((JRField) o).getName()).append(' ');
            } else if (o instanceof JRVariable && !((JRVariable) o).isSystemDefined()) {
                sb.append(((JRVariable) o).getName()).append(' ');
            }
        }
        return sb.toString().trim();
    }

    /**
     * Names the new item as the panel's counter would name the next one, then adds another: that
     * one gets a name not in use. Clearing the name field while typing takes one counter value.
     */
    private static void addSkipsNameInUse(Object panel, String button, String prefix) throws Exception {
        press(panel, button);
        String next = prefix + ((Integer) field(panel, "counter") + 1);
        press(panel, null, next, "java.lang.String");
        press(panel, button);
        // The second add must choose a name other than next.
        assertNotEquals(next, ((JTextField) field(panel, "txtName")).getText());
    }

    @Test
    public void addSkipsDefaultNamesInUse() throws Exception {
        start();
        JDialog d = open("btnPFV");
        // The lambda returns null because onEdt is given a block with a result.
        onEdt(() -> {
            addSkipsNameInUse(findAll(d, ParameterPanel.class).get(0), "btnAddParameter", "Parameter");
            addSkipsNameInUse(findAll(d, FieldPanel.class).get(0), "btnAddField", "Field");
            addSkipsNameInUse(findAll(d, VariablePanel.class).get(0), "btnAddVariable", "Variable");
            return null;
        });
        // Cancel discards the three items added and renamed above.
        click(d, "Cancel");
        waitClosed(TITLE);
    }

    /**
     * Two of each are added, renamed and one removed; OK puts them in the design, the compile
     * saves and builds NAME.jasper, and the saved XML holds them in list order.
     */
    @Test
    public void okPutsThemInTheDesignWhichSavesAndCompiles() throws Exception {
        File file = start();
        JDialog d = open("btnPFV");
        Object pp = findAll(d, ParameterPanel.class).get(0);
        Object fp = findAll(d, FieldPanel.class).get(0);
        Object vp = findAll(d, VariablePanel.class).get(0);
        onEdt(() -> {
            press(pp, "btnAddParameter", "P1", "java.lang.String");
            press(pp, "btnAddParameter", "P2", "java.lang.Integer");
            ((JTextArea) field(pp, "txtParameterDescription")).setText("second");
            press(fp, "btnAddField", "F1", "java.lang.String");
            // Gone is selected after its add, so the remove right after takes it out and leaves
            // F1.
            press(fp, "btnAddField", "Gone", "java.lang.String");
            press(fp, "btnRemoveField");
            press(vp, "btnAddVariable", "V1", "java.lang.String");
            ((JComboBox) field(vp, "cbResetType")).setSelectedIndex(4);
            ((JComboBox) field(vp, "cbResetGroup")).setSelectedIndex(1);
            expression(vp, "expressionPanel", "$F{F1}");
            press(vp, "btnAddVariable", "V2", "java.lang.Integer");
            ((JComboBox) field(vp, "cbCalculation")).setSelectedIndex(1);
            expression(vp, "expressionPanel", "Integer.valueOf(1)");
            expression(vp, "initialValueExpressionPanel", "Integer.valueOf(0)");
            return null;
        });
        click(d, "OK");
        waitClosed(TITLE);

        JasperDesign live = design(frame);
        assertEquals("P1 P2", names(live.getParameters()));
        assertEquals("F1", names(live.getFields()));
        assertEquals("V1 V2", names(live.getVariables()));

        DesignContainer c = canvas(frame);
        // doCompile goes through later and its Compilation Done dialog is dismissed here; T.jasper
        // takes the design name T.
        later(() -> c.doCompile());
        click(waitDialog("Compilation Done"), "OK");
        assertTrue(new File(tmp.getRoot(), "T.jasper").exists());

        // No save is called in this test, so the reloaded file holds the dialog's changes only if
        // the compile wrote it.
        JasperDesign saved = JRXmlLoader.load(file.getPath());
        assertEquals("P1 P2", names(saved.getParameters()));
        JRParameter p2 = (JRParameter) saved.getParametersMap().get("P2");
        assertEquals(Integer.class, p2.getValueClass());
        assertEquals("second", p2.getDescription());
        assertEquals("F1", names(saved.getFields()));
        assertEquals("V1 V2", names(saved.getVariables()));
        JRVariable v1 = (JRVariable) saved.getVariablesMap().get("V1");
        assertEquals(JRVariable.RESET_TYPE_GROUP, v1.getResetType());
        assertEquals("G1", v1.getResetGroup().getName());
        assertEquals("$F{F1}", v1.getExpression().getText());
        JRVariable v2 = (JRVariable) saved.getVariablesMap().get("V2");
        assertEquals(JRVariable.CALCULATION_COUNT, v2.getCalculation());
        assertEquals("Integer.valueOf(0)", v2.getInitialValueExpression().getText());
    }

    /**
     * The popup items open the dialog on their tabs; a blank name gets a generated one that Apply
     * puts in the design, and what is renamed or added after the Apply is dropped by Cancel.
     */
    @Test
    public void tabsApplyBlankNameAndCancel() throws Exception {
        start();
        // Each popup item should open the dialog on its own tab: parameters 0, variables 2, fields
        // 1.
        String[] actions = {"miEditParameters", "miEditVariables", "miEditFields"};
        JDialog d = null;
        for (int i = 0; i < actions.length; i++) {
            d = open(actions[i]);
            assertEquals(new int[] {0, 2, 1}[i], findAll(d, JTabbedPane.class).get(0).getSelectedIndex());
            // The first two dialogs are cancelled; the third, on the Fields tab, stays open for
            // the rest of the test.
            if (i < 2) {
                click(d, "Cancel");
                waitClosed(TITLE);
            }
        }
        Object fp = findAll(d, FieldPanel.class).get(0);
        onEdt(() -> {
            // An empty name with class Long leaves the name for the panel to generate.
            press(fp, "btnAddField", "", "java.lang.Long");
            return null;
        });
        AbstractButton apply = button(d, "Apply");
        // Polls up to 100 times at 50 ms, about five seconds, for Apply to become enabled; the
        // click follows either way.
        for (int i = 0; i < 100 && !apply.isEnabled(); i++) {
            Thread.sleep(50);
        }
        click(d, "Apply");
        JRField[] fields = design(frame).getFields();
        assertEquals(1, fields.length);
        // The generated name is also the failure message, so a mismatch shows what was produced.
        assertTrue(fields[0].getName(), fields[0].getName().matches("Field\\d+"));
        assertEquals(Long.class, fields[0].getValueClass());

        String name = fields[0].getName();
        onEdt(() -> {
            // After the Apply the field is renamed to F8 and F9 is added; the Cancel must drop
            // both, leaving the applied field with its generated name and Long class.
            press(fp, null, "F8", "java.lang.String");
            press(fp, "btnAddField", "F9", "java.lang.String");
            return null;
        });
        click(d, "Cancel");
        waitClosed(TITLE);
        fields = design(frame).getFields();
        assertEquals(1, fields.length);
        assertEquals(name, fields[0].getName());
        assertEquals(Long.class, fields[0].getValueClass());
    }
}
