/*
 * Provides a Swing form for a JasperReports graphic element. The constructor builds the layout and
 * fills each choice box with library constants paired with display names. loadData copies an
 * element's values into the controls and applyData writes them back onto the element it is given.
 * Pen, fill and stretch type apply to every element, while the line, rectangle and image sections
 * are chosen by the same three instanceof tests in both methods, so a new subtype needs a branch
 * in each. For images, initCBGroup has to run before loadData so the evaluation group can be
 * selected. The panel keeps no reference to an element between calls.
 */
package com.calbevex.jpal.gui;

import com.calbevex.jpal.util.GUIUtil;
import com.calbevex.jpal.util.Icons;

import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRGraphicElement;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRImage;
import net.sf.jasperreports.engine.JRLine;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignGraphicElement;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignRectangle;
import net.sf.jasperreports.engine.design.JasperDesign;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * Edits pen, fill and stretch type of a graphic element, then the properties of its subtype: a
 * line's direction, a rectangle's radius or an image's scaling, alignment, cache, evaluation and
 * expression. loadData shows only the part for the element's subtype.
 */
public class GraphicElementPanel extends JPanel {

    /**
     * initComponents runs first because the combo boxes and spinner must exist before their models
     * are set. Every box here holds Byte items, because loadData selects by a fresh Byte of the
     * element's value and applyData casts the selection back to Byte.
     */
    public GraphicElementPanel() {
        initComponents();

        // Each value is shown by the name at the same index, so picking "Thin" hands
        // JRGraphicElement.PEN_THIN to applyData.
        GUIUtil.setComboBoxModel(cbPen, new Byte[]{ new Byte(JRGraphicElement.PEN_NONE),
                                                    new Byte(JRGraphicElement.PEN_THIN),
                                                    new Byte(JRGraphicElement.PEN_1_POINT),
                                                    new Byte(JRGraphicElement.PEN_2_POINT),
                                                    new Byte(JRGraphicElement.PEN_4_POINT),
                                                    new Byte(JRGraphicElement.PEN_DOTTED) },
                                        new String[]{ "None", "Thin", "1Point", "2Point", "4Point", "Dotted" },
                                        false);
        GUIUtil.setComboBoxModel(cbFill, new Byte[]{ new Byte(JRGraphicElement.FILL_SOLID) }, new String[]{ "Solid" }, false);
        GUIUtil.setComboBoxModel(cbStretchType, new Byte[]{ new Byte(JRElement.STRETCH_TYPE_NO_STRETCH),
                                                            new Byte(JRElement.STRETCH_TYPE_RELATIVE_TO_TALLEST_OBJECT),
                                                            new Byte(JRElement.STRETCH_TYPE_RELATIVE_TO_BAND_HEIGHT) },
                                                new String[]{ "NoStretch", "RelativeToTallestObject", "RelativeToBandHeight" },
                                                false);
        GUIUtil.setComboBoxModel(cbDirection, new Byte[]{ new Byte(JRLine.DIRECTION_TOP_DOWN),
                                                          new Byte(JRLine.DIRECTION_BOTTOM_UP) },
                                              new String[]{ "TopDown", "BottomUp" },
                                              false);
        GUIUtil.setComboBoxModel(cbScaleImage, new Byte[]{ new Byte(JRImage.SCALE_IMAGE_CLIP),
                                                           new Byte(JRImage.SCALE_IMAGE_FILL_FRAME),
                                                           new Byte(JRImage.SCALE_IMAGE_RETAIN_SHAPE) },
                                               new String[]{ "Clip", "FillFrame", "RetainShape" },
                                               false);
        // Images align left, center or right only; justified is for text.
        GUIUtil.setComboBoxModel(cbHorizontalAlignment, new Byte[]{ new Byte(JRImage.HORIZONTAL_ALIGN_LEFT),
                                                                    new Byte(JRImage.HORIZONTAL_ALIGN_CENTER),
                                                                    new Byte(JRImage.HORIZONTAL_ALIGN_RIGHT) },
                                                        new JLabel[]{ new JLabel("Left", Icons.ALIGN_LEFT, SwingConstants.LEFT),
                                                                      new JLabel("Center", Icons.ALIGN_CENTER, SwingConstants.LEFT),
                                                                      new JLabel("Right", Icons.ALIGN_RIGHT, SwingConstants.LEFT) },
                                                        false);
        GUIUtil.setComboBoxModel(cbVerticalAlignment, new Byte[]{ new Byte(JRImage.VERTICAL_ALIGN_TOP),
                                                                  new Byte(JRImage.VERTICAL_ALIGN_MIDDLE),
                                                                  new Byte(JRImage.VERTICAL_ALIGN_BOTTOM) },
                                                      new JLabel[]{ new JLabel("Top", Icons.ALIGN_TOP, SwingConstants.LEFT),
                                                                    new JLabel("Middle", Icons.ALIGN_MIDDLE, SwingConstants.LEFT),
                                                                    new JLabel("Bottom", Icons.ALIGN_BOTTOM, SwingConstants.LEFT) },
                                                      false);
        // Reuses the package-visible arrays from TextFieldPanel, so images and text fields offer
        // the same evaluation times in the same order.
        GUIUtil.setComboBoxModel(cbEvaluationTime, TextFieldPanel.EVALUATION_TIMES, TextFieldPanel.EVALUATION_TIME_NAMES, false);
        // The hint shows a quoted file path, which fits the String value class that applyData
        // gives a newly made image expression.
        imageExpressionPanel.txtExpression.setToolTipText("java.lang.String  (Hint : \"images/logo.gif\")");
    }

    /**
     * Fills the evaluation group box with a blank entry and the design's groups, each shown by its
     * name. Call it before loadData so the image's group can be matched.
     */
    public void initCBGroup(JasperDesign design) {
        // loadData later selects the image's own group object among these items, so the design
        // passed here must be the one the image belongs to; groups of another design would match
        // no entry.
        GUIUtil.setGroupComboBoxModel(cbEvaluationGroup, design.getGroups());
    }

    /**
     * Fills the boxes from elem and hides the parts of other subtypes, so an ellipse shows only
     * pen, fill and stretch type.
     */
    public void loadData(JRDesignGraphicElement elem) {
        // setSelectedItem looks the entry up with equals, and Byte compares by value, so this new
        // Byte matches the Byte already in the model.
        cbPen.setSelectedItem(new Byte(elem.getPen()));
        cbFill.setSelectedItem(new Byte(elem.getFill()));
        cbStretchType.setSelectedItem(new Byte(elem.getStretchType()));

        // All three sections are set on every load, so reusing the panel for another element hides
        // the section that the previous subtype showed.
        linePanel.setVisible(elem instanceof JRDesignLine);
        rectanglePanel.setVisible(elem instanceof JRDesignRectangle);
        imagePanel.setVisible(elem instanceof JRDesignImage);

        // Only the matching subtype's controls are filled; controls in the hidden sections keep
        // what an earlier load put there.
        if (elem instanceof JRDesignLine) {
            cbDirection.setSelectedItem(new Byte(((JRDesignLine) elem).getDirection()));
        } else if (elem instanceof JRDesignRectangle) {
            // Wrapped as Integer to match the spinner's number model, whose value applyData casts
            // back to Integer.
            spRadius.setValue(new Integer(((JRDesignRectangle) elem).getRadius()));
        } else if (elem instanceof JRDesignImage) {
            JRDesignImage image = (JRDesignImage) elem;
            cbScaleImage.setSelectedItem(new Byte(image.getScaleImage()));
            cbHorizontalAlignment.setSelectedItem(new Byte(image.getHorizontalAlignment()));
            cbVerticalAlignment.setSelectedItem(new Byte(image.getVerticalAlignment()));
            chbIsUsingCache.setSelected(image.isUsingCache());
            cbEvaluationTime.setSelectedItem(new Byte(image.getEvaluationTime()));
            // Matched by equality against the group objects that initCBGroup put in the box.
            cbEvaluationGroup.setSelectedItem(image.getEvaluationGroup());
            if (image.getExpression() != null)
                imageExpressionPanel.txtExpression.setText(image.getExpression().getText());
        }
    }

    /**
     * A blank image expression removes it. Otherwise the image's expression is reused, keeping its
     * class, or a new one of class String is made.
     */
    public void applyData(JRDesignGraphicElement elem) {
        // Each cast needs the box to have a selection; with none, getSelectedItem returns null and
        // byteValue throws.
        elem.setPen(((Byte) cbPen.getSelectedItem()).byteValue());
        elem.setFill(((Byte) cbFill.getSelectedItem()).byteValue());
        elem.setStretchType(((Byte) cbStretchType.getSelectedItem()).byteValue());

        // The same subtype tests as loadData, so only the values of the section that loadData made
        // visible are written.
        if (elem instanceof JRDesignLine) {
            ((JRDesignLine) elem).setDirection(((Byte) cbDirection.getSelectedItem()).byteValue());
        } else if (elem instanceof JRDesignRectangle) {
            ((JRDesignRectangle) elem).setRadius(((Integer) spRadius.getValue()).intValue());
        } else if (elem instanceof JRDesignImage) {
            JRDesignImage image = (JRDesignImage) elem;
            image.setScaleImage(((Byte) cbScaleImage.getSelectedItem()).byteValue());
            image.setHorizontalAlignment(((Byte) cbHorizontalAlignment.getSelectedItem()).byteValue());
            image.setVerticalAlignment(((Byte) cbVerticalAlignment.getSelectedItem()).byteValue());
            image.setUsingCache(chbIsUsingCache.isSelected());
            image.setEvaluationTime(((Byte) cbEvaluationTime.getSelectedItem()).byteValue());
            image.setEvaluationGroup((JRGroup) cbEvaluationGroup.getSelectedItem());

            // Blankness is judged after trimming, so a box holding only spaces removes the
            // expression, and text such as  "a.gif"  padded with spaces is stored without the
            // padding.
            if (imageExpressionPanel.txtExpression.getText().trim().length() > 0) {
                // The existing expression is cast to the design class so its text can be replaced
                // in place.
                JRDesignExpression expr = (JRDesignExpression) image.getExpression();
                if (expr == null) {
                    expr = new JRDesignExpression();
                    expr.setValueClass(String.class);
                    image.setExpression(expr);
                }
                expr.setText(imageExpressionPanel.txtExpression.getText().trim());
            } else {
                image.setExpression(null);
            }
        }
    }

    /**
     * Builds the common section and the line, rectangle and image sections once; loadData only
     * toggles their visibility and never adds or removes them. The image section sits in row 4 and
     * a filler label in row 5.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        linePanel = new JPanel();
        rectanglePanel = new JPanel();
        imagePanel = new JPanel();
        jPanel2 = new JPanel();
        cbPen = new JComboBox();
        cbFill = new JComboBox();
        cbStretchType = new JComboBox();
        cbDirection = new JComboBox();
        spRadius = new JSpinner();
        cbScaleImage = new JComboBox();
        cbHorizontalAlignment = new JComboBox();
        cbVerticalAlignment = new JComboBox();
        chbIsUsingCache = new JCheckBox("Using Cache");
        cbEvaluationTime = new JComboBox();
        cbEvaluationGroup = new JComboBox();
        imageExpressionPanel = new ExpressionPanel();

        setLayout(new GridBagLayout());
        setBorder(new TitledBorder("Graphic Element"));

        jPanel1.setLayout(new GridBagLayout());
        ElementPanel.addCell(jPanel1, new JLabel(" Pen"), 1, 1, 1);
        ElementPanel.addCell(jPanel1, cbPen, 2, 1, 1);
        ElementPanel.addCell(jPanel1, new JLabel(" Fill"), 1, 2, 1);
        ElementPanel.addCell(jPanel1, cbFill, 2, 2, 1);
        ElementPanel.addCell(jPanel1, new JLabel(" Stretch Type"), 1, 3, 1);
        ElementPanel.addCell(jPanel1, cbStretchType, 2, 3, 1);
        ElementPanel.addCell(this, jPanel1, 1, 1, 1);

        linePanel.setLayout(new GridBagLayout());
        linePanel.setBorder(new TitledBorder("Line"));
        ElementPanel.addCell(linePanel, new JLabel(" Direction"), 1, 1, 1);
        ElementPanel.addCell(linePanel, cbDirection, 2, 1, 1);
        ElementPanel.addCell(this, linePanel, 1, 2, 1);

        rectanglePanel.setLayout(new GridBagLayout());
        rectanglePanel.setBorder(new TitledBorder("Rectangle"));
        // The radius may range from 0 to Integer.MAX_VALUE in steps of 1 and starts at 0; the
        // model's values are Integers, which the cast in applyData depends on.
        spRadius.setModel(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        spRadius.setPreferredSize(new Dimension(60, 25));
        ElementPanel.addCell(rectanglePanel, new JLabel(" Radius"), 1, 1, 1);
        ElementPanel.addCell(rectanglePanel, spRadius, 2, 1, 1);
        ElementPanel.addCell(this, rectanglePanel, 1, 3, 1);

        imagePanel.setLayout(new GridBagLayout());
        imagePanel.setBorder(new TitledBorder("Image"));
        ElementPanel.addCell(imagePanel, new JLabel(" Scale Image"), 1, 1, 1);
        ElementPanel.addCell(imagePanel, cbScaleImage, 2, 1, 1);
        ElementPanel.addCell(imagePanel, chbIsUsingCache, 3, 1, 2);
        ElementPanel.addCell(imagePanel, new JLabel(" Horizontal"), 1, 2, 1);
        ElementPanel.addCell(imagePanel, cbHorizontalAlignment, 2, 2, 1);
        ElementPanel.addCell(imagePanel, new JLabel(" Vertical"), 3, 2, 1);
        ElementPanel.addCell(imagePanel, cbVerticalAlignment, 4, 2, 1);
        ElementPanel.addCell(imagePanel, new JLabel(" Evaluation Time"), 1, 3, 1);
        ElementPanel.addCell(imagePanel, cbEvaluationTime, 2, 3, 1);
        ElementPanel.addCell(imagePanel, new JLabel(" Group"), 3, 3, 1);
        ElementPanel.addCell(imagePanel, cbEvaluationGroup, 4, 3, 1);

        jPanel2.setLayout(new GridBagLayout());
        jPanel2.setBorder(new TitledBorder("Image Expression"));
        imageExpressionPanel.setPreferredSize(new Dimension(225, 50));
        // GridBagLayout keeps its own copy of the constraints on each add, so this one object can
        // be changed and reused for the next add.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(imageExpressionPanel, gridBagConstraints);
        // Places the expression section in row 4 of the image grid, four columns wide, starting at
        // column 1.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 4;
        imagePanel.add(jPanel2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // A vertical weight of 1.0 lets the visible image section take the spare height.
        add(imagePanel, gridBagConstraints);

        // Takes the spare height when the image part is hidden, so the other parts stay on top.
        gridBagConstraints.gridy = 5;
        // While the image section is shown, rows share spare height by weight, so this filler gets
        // only 0.01 / 1.01, about 1%, and the image section about 99%.
        gridBagConstraints.weighty = 0.01;
        add(new JLabel(), gridBagConstraints);
    }

    // Variables declaration
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel linePanel;
    private JPanel rectanglePanel;
    private JPanel imagePanel;
    private JComboBox cbPen;
    private JComboBox cbFill;
    private JComboBox cbStretchType;
    private JComboBox cbDirection;
    private JSpinner spRadius;
    private JComboBox cbScaleImage;
    private JComboBox cbHorizontalAlignment;
    private JComboBox cbVerticalAlignment;
    private JCheckBox chbIsUsingCache;
    private JComboBox cbEvaluationTime;
    private JComboBox cbEvaluationGroup;
    /**
     * Its txtExpression is read and written directly by the constructor, loadData and applyData.
     */
    private ExpressionPanel imageExpressionPanel;
    // End of variables declaration
}
