/*
 * Exercises the Groups and Bands dialogs end to end on a design that writeDesign writes into a
 * temporary folder. Each test starts the designer on that file and opens a dialog through a button
 * of the frame's ctrlPanel. It sets the dialog panel's widgets, looked up by field name, inside
 * edt blocks, then closes the dialog with OK, Apply or Cancel. It checks the live design from
 * design(frame) and, after save(), the XML reloaded with JRXmlLoader. The frame field is set by
 * each test and read by the @After hook, which disposes it.
 */
package com.calbevex.jpal.gui;

import static com.calbevex.jpal.GuiTestUtil.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElementGroup;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignRectangle;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JRDesignVariable;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.engine.xml.JRXmlWriter;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.calbevex.jpal.FrameDesigner;
import com.calbevex.jpal.element.ClonedBand;
import com.calbevex.jpal.util.JDHandler;

/**
 * The Groups and Bands dialogs from the designer's start: edit, OK or Cancel, save, reload.
 */
public class GroupBandDialogTest {
    /**
     * Gives each test its own directory for r.xml, which JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Stays null if a test fails before startDesigner returns, which close() checks.
     */
    private FrameDesigner frame;

    @After
    public void close() throws Exception {
        // Skipping dispose when no frame was started keeps a failure in setup from being hidden by
        // a second error here.
        if (frame != null) {
            dispose(frame);
        }
    }

    /**
     * Builds a design expression from a value class and its Java source text; it serves the group,
     * variable and text field expressions below.
     */
    static JRDesignExpression expr(Class c, String text) {
        JRDesignExpression e = new JRDesignExpression();
        e.setValueClass(c);
        e.setText(text);
        return e;
    }

    /**
     * A design with group G0, a variable reset by it and a detail text field evaluated on it.
     */
    private File writeDesign() throws Exception {
        JasperDesign d = JDHandler.getNewDesign();
        d.setName("R");
        JRDesignGroup g = new JRDesignGroup();
        g.setName("G0");
        // The text is a Java string literal, hence the escaped quotes.
        g.setExpression(expr(Object.class, "\"g\""));
        d.addGroup(g);
        JRDesignVariable v = new JRDesignVariable();
        v.setName("V");
        v.setValueClass(Integer.class);
        v.setCalculation(JRVariable.CALCULATION_COUNT);
        // Resetting V on G0 is one of the references to the group that the groups test expects to
        // follow a rename.
        v.setResetType(JRVariable.RESET_TYPE_GROUP);
        v.setResetGroup(g);
        v.setExpression(expr(Integer.class, "new Integer(1)"));
        d.addVariable(v);
        JRDesignTextField tf = new JRDesignTextField();
        tf.setWidth(100);
        tf.setHeight(20);
        // Evaluating the text field at group time on G0 is the second such reference.
        tf.setEvaluationTime(JRExpression.EVALUATION_TIME_GROUP);
        tf.setEvaluationGroup(g);
        tf.setExpression(expr(Integer.class, "$V{V}"));
        ((JRDesignBand) d.getDetail()).addElement(tf);
        // Placed below the text field at y 20; the bands test later moves it into an element
        // group.
        JRDesignRectangle rect = new JRDesignRectangle();
        rect.setY(20);
        rect.setWidth(100);
        rect.setHeight(20);
        ((JRDesignBand) d.getDetail()).addElement(rect);
        File file = new File(tmp.getRoot(), "r.xml");
        // The XML string is written as UTF-8 bytes, matching the encoding passed to writeReport.
        Files.write(file.toPath(), JRXmlWriter.writeReport(d, "UTF-8").getBytes("UTF-8"));
        return file;
    }

    /**
     * Clicks the named button of the frame's ctrlPanel through later, then returns the dialog that
     * waitDialog finds by its title.
     */
    private JDialog open(String button, String title) throws Exception {
        final AbstractButton b = field(field(frame, "ctrlPanel"), button);
        later(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
        return waitDialog(title);
    }

    /**
     * AbstractButton.doClick runs the button's listeners before it returns, so callers use it
     * inside an edt block.
     */
    private static void press(Object panel, String button) throws Exception {
        ((AbstractButton) field(panel, button)).doClick();
    }

    /**
     * Keeps the order of getGroups, so the asserts check list order as well as names.
     */
    private static String[] groupNames(JasperDesign d) {
        String[] names = new String[d.getGroups().length];
        for (int i = 0; i < names.length; i++) {
            names[i] = d.getGroups()[i].getName();
        }
        return names;
    }

    /**
     * Saves through the canvas's doSaveFile(false) on the event thread and fails if it returns
     * false; checked exceptions are wrapped because Runnable.run cannot throw them.
     */
    private void save() throws Exception {
        edt(new Runnable() {
            public void run() {
                try {
                    assertTrue(canvas(frame).doSaveFile(false));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @Test
    public void groupsDialogAddsReordersRemovesAndKeepsReferences() throws Exception {
        final File file = writeDesign();
        // a second text field evaluated on G0, nested in an element group
        JasperDesign nested = JRXmlLoader.load(file);
        // A third detail element at y 40, held in an element group, so the rename must also reach
        // a reference that is not a direct child of the band.
        JRDesignTextField inner = new JRDesignTextField();
        inner.setY(40);
        inner.setWidth(100);
        inner.setHeight(20);
        inner.setEvaluationTime(JRExpression.EVALUATION_TIME_GROUP);
        inner.setEvaluationGroup(nested.getGroups()[0]);
        inner.setExpression(expr(Integer.class, "$V{V}"));
        JRDesignElementGroup eg = new JRDesignElementGroup();
        eg.addElement(inner);
        ((JRDesignBand) nested.getDetail()).addElementGroup(eg);
        // The file is rewritten before the designer starts, so the designer loads the nested
        // version.
        Files.write(file.toPath(), JRXmlWriter.writeReport(nested, "UTF-8").getBytes("UTF-8"));
        frame = startDesigner(file);

        // Cancel leaves the design alone, even after edits.
        JDialog dialog = open("btnGroup", "Edit Groups");
        final GroupPanel gp = findAll(dialog, GroupPanel.class).get(0);
        edt(new Runnable() {
            public void run() {
                try {
                    JList list = field(gp, "lstGroup");
                    JTextField name = field(gp, "txtName");
                    // The rename of G0 and the added groups are all thrown away by the Cancel
                    // below.
                    list.setSelectedIndex(0);
                    name.setText("Changed");
                    press(gp, "btnAddGroup");
                    // a default name already in the list is not given again (clearing the field
                    // while typing the name takes one counter value)
                    String next = "Group" + ((Integer) field(gp, "counter") + 1);
                    name.setText(next);
                    press(gp, "btnAddGroup");
                    assertNotEquals(next, name.getText());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        click(dialog, "Cancel");
        waitClosed("Edit Groups");
        // Only G0 is left: neither the rename to Changed nor the added groups reached the design.
        assertArrayEquals(new String[] {"G0"}, groupNames(design(frame)));

        // Add GA and GB, move GB above GA, remove GA, rename G0; OK.
        dialog = open("btnGroup", "Edit Groups");
        final GroupPanel gp2 = findAll(dialog, GroupPanel.class).get(0);
        edt(new Runnable() {
            public void run() {
                try {
                    JTextField name = field(gp2, "txtName");
                    ExpressionPanel exp = field(gp2, "groupExpressionPanel");
                    JList list = field(gp2, "lstGroup");
                    press(gp2, "btnAddGroup");
                    name.setText("GA");
                    exp.txtExpression.setText("\"a\"");
                    press(gp2, "btnAddGroup");
                    name.setText("GB");
                    exp.txtExpression.setText("\"b\"");
                    // After the two adds the list reads G0, GA, GB with GB selected; moving it up
                    // gives G0, GB, GA, so index 2 below is GA.
                    press(gp2, "btnMoveUp");
                    list.setSelectedIndex(2);
                    press(gp2, "btnRemoveGroup");
                    // With GA removed the list is G0, GB; index 0 is G0, which is renamed to Main.
                    list.setSelectedIndex(0);
                    name.setText("Main");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        click(dialog, "OK");
        waitClosed("Edit Groups");

        JasperDesign d = design(frame);
        assertArrayEquals(new String[] {"Main", "GB"}, groupNames(d));
        // assertSame checks identity: the variable and both text fields must point at the very
        // group object now named Main.
        JRDesignGroup main = (JRDesignGroup) d.getGroupsMap().get("Main");
        assertSame(main, ((JRVariable) d.getVariablesMap().get("V")).getResetGroup());
        // A band's getElements also lists the contents of its element groups in order, so index 0
        // is the first text field, 1 the rectangle and 2 the nested text field.
        JRElement tf = ((JRDesignBand) d.getDetail()).getElements()[0];
        assertSame(main, ((JRDesignTextField) tf).getEvaluationGroup());
        tf = ((JRDesignBand) d.getDetail()).getElements()[2];
        assertSame(main, ((JRDesignTextField) tf).getEvaluationGroup());
        // OK alone must mark the design as changed, before any save.
        assertTrue(canvas(frame).isFileChanged());

        save();
        JasperDesign saved = JRXmlLoader.load(file);
        assertArrayEquals(new String[] {"Main", "GB"}, groupNames(saved));
        // GB is second after the move and keeps the expression typed for it.
        assertEquals("\"b\"", saved.getGroups()[1].getExpression().getText());
        assertEquals("Main", ((JRVariable) saved.getVariablesMap().get("V")).getResetGroup().getName());
        tf = ((JRDesignBand) saved.getDetail()).getElements()[0];
        assertEquals("Main", ((JRDesignTextField) tf).getEvaluationGroup().getName());
        tf = ((JRDesignBand) saved.getDetail()).getElements()[2];
        assertEquals("Main", ((JRDesignTextField) tf).getEvaluationGroup().getName());
    }

    /** Selects, in the list, the band with the name. */
    private static void selectBand(JList list, String name) {
        // Matches on ClonedBand.getBandName; a name not in the list ends in an AssertionError
        // rather than leaving the old selection in place.
        for (int i = 0; i < list.getModel().getSize(); i++) {
            if (name.equals(((ClonedBand) list.getModel().getElementAt(i)).getBandName())) {
                list.setSelectedIndex(i);
                return;
            }
        }
        throw new AssertionError("no band " + name);
    }

    /** Selects the nth node (from 0), in tree order, whose object is of the type. */
    private static void selectNode(JTree tree, Class type, int nth) {
        // Preorder visits a node before its children and the children top to bottom, so nth counts
        // matches in the order the tree shows them.
        Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).preorderEnumeration();
        while (e.hasMoreElements()) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            // nth-- compares before it decrements: with nth 1 the first match sees 1 and is passed
            // over, the second sees 0 and is chosen.
            if (type.isInstance(n.getUserObject()) && nth-- == 0) {
                tree.setSelectionPath(new TreePath(n.getPath()));
                return;
            }
        }
        throw new AssertionError("no node " + type);
    }

    @Test
    public void bandsDialogEditsBandsAndElementHierarchy() throws Exception {
        final File file = writeDesign();
        frame = startDesigner(file);
        JDialog dialog = open("btnBand", "Edit Bands");
        final BandPanel bp = findAll(dialog, BandPanel.class).get(0);
        edt(new Runnable() {
            public void run() {
                try {
                    JList used = field(bp, "lstUsedBand");
                    JList unused = field(bp, "lstUnusedBand");
                    // Title and the group's header in, Summary in and out again.
                    for (String band : new String[] {"Title", "G0Header", "Summary"}) {
                        selectBand(unused, band);
                        press(bp, "btnAddBand");
                    }
                    selectBand(used, "Summary");
                    press(bp, "btnRemoveBand");
                    // Selecting Title makes the height, split and print-when edits below apply to
                    // it.
                    selectBand(used, "Title");
                    ((JSpinner) field(bp, "spHeight")).setValue(30);
                    ((JCheckBox) field(bp, "chbIsSplitAllowed")).setSelected(false);
                    ((ExpressionPanel) field(bp, "printWhenExpressionPanel")).txtExpression.setText("Boolean.TRUE");

                    // Detail: group A in the band, B in A, the rectangle cut into B, A broken.
                    selectBand(used, "Detail");
                    JTree tree = bp.bandTree;
                    // JRDesignBand extends JRDesignElementGroup, so the band itself is element
                    // group 0 in the tree; group A, once created, is 1, and B inside it becomes 2.
                    selectNode(tree, JRDesignBand.class, 0);
                    press(bp, "miCreateEGAtBand");
                    selectNode(tree, JRDesignElementGroup.class, 1);
                    press(bp, "miCreateEGAtEG");
                    selectNode(tree, JRDesignRectangle.class, 0);
                    press(bp, "miCutElement");
                    // Group 2 is B, so the cut rectangle is pasted into B.
                    selectNode(tree, JRDesignElementGroup.class, 2);
                    press(bp, "miPasteElementToEG");
                    // Breaking A, group 1, lifts B with its rectangle up to the band, as the saved
                    // children below show.
                    selectNode(tree, JRDesignElementGroup.class, 1);
                    press(bp, "miBreakEG");
                    selectNode(tree, JRDesignRectangle.class, 0);
                    press(bp, "chbmiRelativeToBandHeight");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        // Polls up to 100 times at 50 ms, about five seconds, for Apply to become enabled after
        // the edits; the click below follows either way.
        final AbstractButton apply = button(dialog, "Apply");
        for (int i = 0; i < 100 && !apply.isEnabled(); i++) {
            Thread.sleep(50);
        }
        click(dialog, "Apply");
        // Cancel after Apply only closes the dialog; the asserts show the applied edits stay in
        // the design.
        click(dialog, "Cancel");
        waitClosed("Edit Bands");

        JasperDesign d = design(frame);
        assertEquals(30, d.getTitle().getHeight());
        assertEquals(3, JDHandler.getBands(d).length);
        assertTrue(canvas(frame).isFileChanged());
        save();
        JasperDesign saved = JRXmlLoader.load(file);
        assertEquals(30, saved.getTitle().getHeight());
        assertFalse(saved.getTitle().isSplitAllowed());
        assertEquals("Boolean.TRUE", saved.getTitle().getPrintWhenExpression().getText());
        // Summary was added and removed again, so the saved design has none; G0 gets a header but
        // no footer.
        assertNull(saved.getSummary());
        assertNotNull(saved.getGroups()[0].getGroupHeader());
        assertNull(saved.getGroups()[0].getGroupFooter());
        // getChildren keeps the nesting, unlike getElements: the text field, then group B holding
        // the rectangle.
        List children = ((JRDesignBand) saved.getDetail()).getChildren();
        assertEquals(2, children.size());
        assertTrue(children.get(0) instanceof JRDesignTextField);
        JRDesignElementGroup b = (JRDesignElementGroup) children.get(1);
        JRDesignRectangle rect = (JRDesignRectangle) b.getChildren().get(0);
        assertEquals(JRElement.STRETCH_TYPE_RELATIVE_TO_BAND_HEIGHT, rect.getStretchType());
    }
}
