/*
 * Builds and shows a modal dialog that edits one JasperReports design element through a
 * BaseTabbedPanel. The constructor picks tabs from the element's runtime type and loads each panel
 * from the element. It then registers one Apply listener that writes every panel back using the
 * same type tests, repaints the canvas and marks the file changed. Because the dialog is modal,
 * the constructor returns only after it closes.
 */
package com.calbevex.jpal.gui;

import com.calbevex.jpal.DesignContainer;
import com.calbevex.jpal.util.JDHandler;

import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignGraphicElement;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignTextElement;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class ElementDialog extends JDialog {
    /**
     * Only the panels that match the element's type are created and the rest stay null; the Apply
     * listener repeats the same type tests, so it touches only panels that exist.
     */
    private ElementPanel elementPanel;
    private GraphicElementPanel graphicElementPanel;
    private HyperlinkPanel hyperlinkPanel;
    private TextElementPanel textElementPanel;
    private StaticTextPanel staticTextPanel;
    private TextFieldPanel textFieldPanel;
    private SubreportExpressionPanel subreportExpressionPanel;
    private SubreportParameterPanel subreportParameterPanel;    
    /** Creates a modal dialog for editing the given element */
    public ElementDialog(final DesignContainer canvasPanel, JasperDesign design, final JRDesignElement elem) {
        // The owner is the frame that contains the canvas component.
        super(JOptionPane.getFrameForComponent(canvasPanel));

        this.setModal(true);
        initComponents();

        // creating tabbedpanel from basetabbed panel
        BaseTabbedPanel tabbedPanel = new BaseTabbedPanel();
        // Every element gets the Element tab. In each case loadData runs before addTab, so filling
        // the fields happens before change listeners are attached and does not mark the content as
        // changed.
        elementPanel = new ElementPanel();
        elementPanel.initCBGroup(design);
        elementPanel.loadData(elem);
        tabbedPanel.addTab("Element", elementPanel);

        if (elem instanceof JRDesignGraphicElement) {
            graphicElementPanel = new GraphicElementPanel();
            graphicElementPanel.initCBGroup(design);
            graphicElementPanel.loadData((JRDesignGraphicElement) elem);
            tabbedPanel.addTab("GraphicElement", graphicElementPanel);

            // Images also get a Hyperlink tab; other graphic elements do not.
            if (elem instanceof JRDesignImage) {
                hyperlinkPanel = new HyperlinkPanel();
                hyperlinkPanel.loadData((JRDesignImage) elem);
                tabbedPanel.addTab("Hyperlink", hyperlinkPanel);
            }
        } else if (elem instanceof JRDesignTextElement) {
            textElementPanel = new TextElementPanel();
            textElementPanel.initCBReportFont(design);
            textElementPanel.loadData((JRDesignTextElement) elem);
            tabbedPanel.addTab("TextElement", textElementPanel);

            if (elem instanceof JRDesignStaticText) {
                staticTextPanel = new StaticTextPanel();
                staticTextPanel.loadData((JRDesignStaticText) elem);
                tabbedPanel.addTab("StaticText", staticTextPanel);
            } else if (elem instanceof JRDesignTextField) {
                textFieldPanel = new TextFieldPanel();
                textFieldPanel.initCBGroup(design);
                textFieldPanel.loadData((JRDesignTextField) elem);
                tabbedPanel.addTab("TextField", textFieldPanel);

                hyperlinkPanel = new HyperlinkPanel();
                hyperlinkPanel.loadData((JRDesignTextField) elem);
                tabbedPanel.addTab("Hyperlink", hyperlinkPanel);

            }
        } else if (elem instanceof JRDesignSubreport) {

            subreportExpressionPanel = new SubreportExpressionPanel();
            subreportExpressionPanel.loadData((JRDesignSubreport) elem);
            tabbedPanel.addTab("SubreportExpression", subreportExpressionPanel);

            subreportParameterPanel = new SubreportParameterPanel();
            subreportParameterPanel.loadData((JRDesignSubreport) elem);
            tabbedPanel.addTab("SubreportParameter", subreportParameterPanel);
            
        }

        // Runs when Apply is clicked and, through doApply, when OK is pressed with pending
        // changes.
        tabbedPanel.addApplyButtonActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                elementPanel.applyData(elem);

                if (elem instanceof JRDesignGraphicElement) {
                    graphicElementPanel.applyData((JRDesignGraphicElement) elem);

                    if (elem instanceof JRDesignImage) {
                        hyperlinkPanel.applyData((JRDesignImage) elem);

                        // After an image's data is written, JDHandler.cacheImage is called with
                        // the canvas before the repaint below.
                        JDHandler.cacheImage(canvasPanel, (JRDesignImage) elem, true);
                    }
                } else if (elem instanceof JRDesignTextElement) {
                    textElementPanel.applyData((JRDesignTextElement) elem);

                    if (elem instanceof JRDesignStaticText) {
                        staticTextPanel.applyData((JRDesignStaticText) elem);
                    } else if (elem instanceof JRDesignTextField) {
                        textFieldPanel.applyData((JRDesignTextField) elem);
                        hyperlinkPanel.applyData((JRDesignTextField) elem);

                    }
                } else if(elem instanceof JRDesignSubreport) {
                    subreportExpressionPanel.applyData((JRDesignSubreport) elem);
                    subreportParameterPanel.applyData((JRDesignSubreport) elem);

                }
                
                // The canvas is repainted and the file marked changed on every apply, whichever
                // tabs were edited.
                canvasPanel.repaintCanvas();
                canvasPanel.setFileChanged(true);
            }
        });

        // Must follow the creation of all tabs and the Apply listener, because it packs the dialog
        // around the finished panel.
        tabbedPanel.linkParentDialog(this);
        // Blocks here until the modal dialog is closed.
        this.setVisible(true);

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        setTitle("Edit Element");
        // Also reached when OK or Cancel close the dialog, since BaseTabbedPanel.doClose calls
        // every window listener of this dialog.
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }

        });

        pack();

    }

    /** Closes the dialog */
    final void closeDialog(java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
    }
}
