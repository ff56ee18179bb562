/*
 * Builds a report-design panel: a toolbar strip at the top, a right-click popup menu, and one
 * DesignContainer canvas in the centre, opened on the given file. Nearly every toolbar button and
 * popup item is registered with this panel as its ActionListener. actionPerformed finds which
 * control fired by reference and forwards the request to the canvas (file, clipboard, undo,
 * dialogs, zoom, compile). The Designer methods go the other way: they either hand out the popup
 * and the element toggle buttons, or refresh which controls are enabled from the canvas's current
 * state. cleanUp ends the panel's use by emptying the canvas and then the panel itself.
 */
package com.calbevex.jpal;

import com.calbevex.jpal.gui.AboutPanel;
import com.calbevex.jpal.util.GUIUtil;
import com.calbevex.jpal.util.Icons;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.Timer;

/**
 * Implements Designer, whose methods here either return the panel's own controls or forward to the
 * canvas, and is its own ActionListener so one dispatch method serves every registered control.
 */
public class PanelDesigner extends javax.swing.JPanel implements Designer, ActionListener {

    /**
     * Holds the pointer toggle and the seven new-element toggles, so selecting any one of them
     * deselects the others; the pointer starts out selected.
     */
    private javax.swing.ButtonGroup bgNewElement;
    private javax.swing.JButton btnAbout;
    private javax.swing.JButton btnBand;
    private javax.swing.JButton btnCompile;
    private javax.swing.JButton btnCopy;
    private javax.swing.JButton btnCut;
    private javax.swing.JButton btnGroup;
    private javax.swing.JToggleButton btnNewEllipse;
    private javax.swing.JButton btnNewFile;
    private javax.swing.JToggleButton btnNewImage;
    private javax.swing.JToggleButton btnNewLine;
    private javax.swing.JToggleButton btnNewRectangle;
    private javax.swing.JToggleButton btnNewStaticText;
    private javax.swing.JToggleButton btnNewSubreport;
    private javax.swing.JToggleButton btnNewTextField;
    private javax.swing.JButton btnOpenFile;
    private javax.swing.JButton btnPFV;
    private javax.swing.JButton btnPaste;
    private javax.swing.JToggleButton btnPointer;
    private javax.swing.JButton btnRedo;
    private javax.swing.JButton btnReportProperty;
    private javax.swing.JButton btnSave;
    private javax.swing.JButton btnSaveAs;
    private javax.swing.JButton btnUndo;
    private javax.swing.JPanel buttonPanel;
    /**
     * The order of its items matters: actionPerformed maps the selected index, not the item text,
     * to a scale factor, so the list in initComponents and the index chain there must change
     * together.
     */
    private javax.swing.JComboBox cbZoom;
    /**
     * Built in initComponents but never shown by this class; it is handed out through
     * getContextPopup, and checkButtonState sets which of its items are enabled.
     */
    private javax.swing.JPopupMenu contextPopup;
    private javax.swing.JPanel designerButtonPanel;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator10;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JSeparator jSeparator8;
    private javax.swing.JMenuItem miCompile;
    private javax.swing.JMenuItem miEditBand;
    private javax.swing.JMenuItem miEditElement;
    private javax.swing.JMenuItem miEditFields;
    private javax.swing.JMenuItem miEditGroup;
    private javax.swing.JMenuItem miEditParameters;
    private javax.swing.JMenuItem miEditProperties;
    private javax.swing.JMenuItem miEditQueryString;
    private javax.swing.JMenuItem miEditReportFonts;
    private javax.swing.JMenuItem miEditVariables;
    private javax.swing.JMenuItem miMoveToBack;
    private javax.swing.JMenuItem miMoveToFront;
    private javax.swing.JPanel utilButtonPanel;
    /**
     * Created after initComponents and given this panel; almost every action and state query in
     * this class is forwarded to it.
     */
    private DesignContainer canvasPanel;
    private Timer buttonChecker;

    /**
     * initComponents must run first: the registrations below dereference the controls it creates,
     * and the canvas is added under BorderLayout.CENTER, which relies on the BorderLayout that
     * initComponents installs with the toolbar already at NORTH.
     */
    public PanelDesigner(File designFile) {
        initComponents();
        canvasPanel = new DesignContainer(designFile, this);

        this.add(canvasPanel, BorderLayout.CENTER);

        // Each control that actionPerformed handles must be registered here, because the dispatch
        // compares event sources by reference; a control left out of this list never reaches the
        // handler.
        btnNewFile.addActionListener(this);
        btnOpenFile.addActionListener(this);
        btnSave.addActionListener(this);
        btnSaveAs.addActionListener(this);
        btnCompile.addActionListener(this);
        btnUndo.addActionListener(this);
        btnRedo.addActionListener(this);
        btnPointer.addActionListener(this);
        btnNewLine.addActionListener(this);
        btnNewRectangle.addActionListener(this);
        btnNewEllipse.addActionListener(this);
        btnNewImage.addActionListener(this);
        btnNewStaticText.addActionListener(this);
        btnNewTextField.addActionListener(this);
        btnNewSubreport.addActionListener(this);
        cbZoom.addActionListener(this);

        btnCopy.addActionListener(this);
        btnCut.addActionListener(this);
        btnPaste.addActionListener(this);
        btnReportProperty.addActionListener(this);

        btnPFV.addActionListener(this);
        btnGroup.addActionListener(this);
        btnBand.addActionListener(this);

        miMoveToFront.addActionListener(this);
        miMoveToBack.addActionListener(this);
        miEditElement.addActionListener(this);
        miEditProperties.addActionListener(this);
        miEditReportFonts.addActionListener(this);
        miEditQueryString.addActionListener(this);
        miEditParameters.addActionListener(this);
        miEditFields.addActionListener(this);
        miEditVariables.addActionListener(this);
        miEditGroup.addActionListener(this);
        miEditBand.addActionListener(this);
        miCompile.addActionListener(this);

        btnAbout.addActionListener(this);

        // Runs after cbZoom has its listener, so the ActionEvent fired by this selection goes
        // through actionPerformed, which takes index 3 and calls setScale(1.25f); placed before
        // the registration, the handler would not see this event.
        cbZoom.setSelectedItem("125%");
    }

    @Override
    public boolean promptSave() {
        // Returns the canvas's answer unchanged; this panel keeps no file state of its own.
        return canvasPanel.promptSave();
    }

    @Override
    public String getTitle() {
        // The only difference between the two titles is the " *" marker for unsaved changes; for a
        // changed file whose name is "a.xml", the text ends in "[a.xml *]".
        if (canvasPanel.isFileChanged()) {
            return "JasperPal Designer [" + canvasPanel.getFileName() + " *]";
        } else {
            return "JasperPal Designer [" + canvasPanel.getFileName() + "]";
        }
    }

    @Override
    public void checkButtonState() {

        // The undo and redo tooltips take the canvas's presentation text, so they change along
        // with the enabled state whenever this method runs.
        btnUndo.setEnabled(canvasPanel.canUndo());
        btnUndo.setToolTipText(canvasPanel.getUndoPresentation());
        btnRedo.setEnabled(canvasPanel.canRedo());
        btnRedo.setToolTipText(canvasPanel.getRedoPresentation());

        btnCopy.setEnabled(canvasPanel.canCopy());
        btnCut.setEnabled(canvasPanel.canCut());
        btnPaste.setEnabled(canvasPanel.canPaste());

        // Move to Front and Move to Back need at least one selected element, and Edit Selected
        // Element needs exactly one; with two selected, the first two are enabled and the edit
        // item is disabled.
        int selected = canvasPanel.getSelectedElements().size();

        miMoveToFront.setEnabled(selected > 0);
        miMoveToBack.setEnabled(selected > 0);
        miEditElement.setEnabled(selected == 1);

        // A single doVerify call sets both the toolbar button and the popup item, so the two
        // compile controls are always enabled or disabled together.
        if (canvasPanel.doVerify()) {
            btnCompile.setEnabled(true);
            miCompile.setEnabled(true);
        } else {
            btnCompile.setEnabled(false);
            miCompile.setEnabled(false);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Sources are matched by reference, one branch per control or pair of controls; an event
        // from any source not listed falls through all branches and does nothing.
        Object src = e.getSource();

        if (src == btnNewFile) {
            canvasPanel.doNewFile();
        } else if (src == btnOpenFile) {
            canvasPanel.doOpenFile();
        } else if (src == btnSave) {
            canvasPanel.doSaveFile(false);
        } else if (src == btnSaveAs) {
            canvasPanel.doSaveFile(true);
        } else if ((src == btnCompile) || (src == miCompile)) {
            canvasPanel.doCompile();
        } else if (src == btnUndo) {
            canvasPanel.doUndo();
        } else if (src == btnRedo) {
            canvasPanel.doRedo();
        } else if ((src == btnNewLine) || (src == btnNewRectangle) || (src == btnNewEllipse)
                || (src == btnNewImage) || (src == btnNewStaticText) || (src == btnNewTextField)
                || (src == btnNewSubreport)) {
            // These toggles only clear the selection and repaint here; which element kind is
            // active is read from their selection state through the getters below, as they share
            // bgNewElement.
            canvasPanel.unSelectAllElements();
            canvasPanel.repaintCanvas();
        } else if (src == cbZoom) {
            // The index follows the model order 50%, 75%, 100%, 125%, 150%, 175%, 200%, 250%, so
            // choosing "175%" gives index 5 and scale 1.75f; an index outside 0 to 7, such as -1
            // with nothing selected, leaves the scale unchanged.
            int option = cbZoom.getSelectedIndex();
            if (option == 0) {
                canvasPanel.setScale(0.5f);
            } else if (option == 1) {
                canvasPanel.setScale(0.75f);
            } else if (option == 2) {
                canvasPanel.setScale(1.0f);
            } else if (option == 3) {
                canvasPanel.setScale(1.25f);
            } else if (option == 4) {
                canvasPanel.setScale(1.5f);
            } else if (option == 5) {
                canvasPanel.setScale(1.75f);
            } else if (option == 6) {
                canvasPanel.setScale(2.0f);
            } else if (option == 7) {
                canvasPanel.setScale(2.5f);
            }

        } else if (src == btnCopy) {
            canvasPanel.doCopy();
        } else if (src == btnCut) {
            canvasPanel.doCut();
        } else if (src == btnPaste) {
            canvasPanel.doPaste();
        } else if (src == miMoveToFront) {
            canvasPanel.doMoveToFront();
        } else if (src == miMoveToBack) {
            canvasPanel.doMoveToBack();
        } else if ((src == btnReportProperty) || (src == miEditProperties)) {
            // Here and in the branches below, a toolbar button and a popup item that share a
            // branch open the same canvas dialog.
            canvasPanel.openPropertyDialog();
        } else if (src == miEditReportFonts) {
            canvasPanel.openReportFontDialog();
        } else if (src == miEditQueryString) {
            canvasPanel.openQueryStringDialog();
        } else if ((src == btnPFV) || (src == miEditParameters)) {
            canvasPanel.openParameterDialog();
        } else if (src == miEditFields) {
            canvasPanel.openFieldDialog();
        } else if (src == miEditVariables) {
            canvasPanel.openVariableDialog();
        } else if ((src == btnGroup) || (src == miEditGroup)) {
            canvasPanel.openGroupDialog();
        } else if ((src == btnBand) || (src == miEditBand)) {
            canvasPanel.openBandDialog();
        } else if (src == miEditElement) {
            canvasPanel.openEditElementDialog();
        } else if (src == btnAbout) {
            // A confirm dialog with DEFAULT_OPTION and PLAIN_MESSAGE acts as a simple modal box
            // with no icon around the AboutPanel; the returned option is ignored.
            JOptionPane.showConfirmDialog(this, new AboutPanel(), "About JasperPal", JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE);
        }
    }

    @Override
    public JPopupMenu getContextPopup() {
        return contextPopup;
    }

    /**
     * This getter and those below return the live toggle instances in bgNewElement, so callers see
     * the current selection rather than a snapshot.
     */
    @Override
    public JToggleButton getPointerButton() {
        return btnPointer;
    }

    @Override
    public JToggleButton getEllipseButton() {
        return btnNewEllipse;
    }

    @Override
    public JToggleButton getImageButton() {
        return btnNewImage;
    }

    @Override
    public JToggleButton getLineButton() {
        return btnNewLine;
    }

    @Override
    public JToggleButton getRectangleButton() {
        return btnNewRectangle;
    }

    @Override
    public JToggleButton getStaticTextButton() {
        return btnNewStaticText;
    }

    @Override
    public JToggleButton getSubreportButton() {
        return btnNewSubreport;
    }

    @Override
    public JToggleButton getTextFieldButton() {
        return btnNewTextField;
    }

    @Override
    public void cleanUp() {
        // The canvas is emptied before this panel, which contains it as its centre component.
        buttonChecker = null;
        GUIUtil.emptyContainer(canvasPanel);
        GUIUtil.emptyContainer(this);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // All components are created first, so the configuration steps below can add any of them
        // to any container without depending on creation order.
        bgNewElement = new javax.swing.ButtonGroup();
        contextPopup = new javax.swing.JPopupMenu();
        miMoveToFront = new javax.swing.JMenuItem();
        miMoveToBack = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JSeparator();
        miEditElement = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JSeparator();
        jMenu1 = new javax.swing.JMenu();
        miEditProperties = new javax.swing.JMenuItem();
        miEditReportFonts = new javax.swing.JMenuItem();
        miEditQueryString = new javax.swing.JMenuItem();
        jSeparator7 = new javax.swing.JSeparator();
        miEditParameters = new javax.swing.JMenuItem();
        miEditFields = new javax.swing.JMenuItem();
        miEditVariables = new javax.swing.JMenuItem();
        jSeparator8 = new javax.swing.JSeparator();
        miEditGroup = new javax.swing.JMenuItem();
        miEditBand = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JSeparator();
        miCompile = new javax.swing.JMenuItem();
        buttonPanel = new javax.swing.JPanel();
        utilButtonPanel = new javax.swing.JPanel();
        jSeparator4 = new javax.swing.JSeparator();
        jSeparator10 = new javax.swing.JSeparator();
        jLabel7 = new javax.swing.JLabel();
        btnNewFile = new javax.swing.JButton();
        btnOpenFile = new javax.swing.JButton();
        btnSave = new javax.swing.JButton();
        btnSaveAs = new javax.swing.JButton();
        btnCompile = new javax.swing.JButton();
        jLabel9 = new javax.swing.JLabel();
        btnCopy = new javax.swing.JButton();
        btnCut = new javax.swing.JButton();
        btnPaste = new javax.swing.JButton();
        jLabel8 = new javax.swing.JLabel();
        btnUndo = new javax.swing.JButton();
        btnRedo = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jSeparator2 = new javax.swing.JSeparator();
        jLabel6 = new javax.swing.JLabel();
        btnAbout = new javax.swing.JButton();
        designerButtonPanel = new javax.swing.JPanel();
        btnReportProperty = new javax.swing.JButton();
        btnPFV = new javax.swing.JButton();
        btnGroup = new javax.swing.JButton();
        btnBand = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        btnPointer = new javax.swing.JToggleButton();
        btnNewRectangle = new javax.swing.JToggleButton();
        btnNewEllipse = new javax.swing.JToggleButton();
        btnNewLine = new javax.swing.JToggleButton();
        btnNewStaticText = new javax.swing.JToggleButton();
        btnNewTextField = new javax.swing.JToggleButton();
        btnNewImage = new javax.swing.JToggleButton();
        btnNewSubreport = new javax.swing.JToggleButton();
        jLabel3 = new javax.swing.JLabel();
        cbZoom = new javax.swing.JComboBox<String>();

        // The popup holds, in order: Move to Front, Move to Back, Edit Selected Element, the "Open
        // Dialog" submenu, and Compile, with separators between them.
        miMoveToFront.setMnemonic('F');
        miMoveToFront.setText("Move to Front");
        contextPopup.add(miMoveToFront);

        miMoveToBack.setMnemonic('B');
        miMoveToBack.setText("Move to Back");
        contextPopup.add(miMoveToBack);
        contextPopup.add(jSeparator5);

        miEditElement.setMnemonic('E');
        miEditElement.setText("Edit Selected Element");
        contextPopup.add(miEditElement);
        contextPopup.add(jSeparator6);

        // This submenu collects the same dialogs the designer toolbar buttons open, grouped by
        // separators into report settings, parameters/fields/variables, and groups/bands.
        jMenu1.setMnemonic('O');
        jMenu1.setText("Open Dialog ...   ");

        miEditProperties.setIcon(Icons.PROPERTY);
        miEditProperties.setText("Report Properties");
        jMenu1.add(miEditProperties);

        miEditReportFonts.setIcon(Icons.PROPERTY);
        miEditReportFonts.setText("Report Fonts");
        jMenu1.add(miEditReportFonts);

        miEditQueryString.setIcon(Icons.PROPERTY);
        miEditQueryString.setText("Query String");
        jMenu1.add(miEditQueryString);
        jMenu1.add(jSeparator7);

        miEditParameters.setIcon(Icons.PFV);
        miEditParameters.setText("Parameters");
        jMenu1.add(miEditParameters);

        miEditFields.setIcon(Icons.PFV);
        miEditFields.setText("Fields");
        jMenu1.add(miEditFields);

        miEditVariables.setIcon(Icons.PFV);
        miEditVariables.setText("Variables");
        jMenu1.add(miEditVariables);
        jMenu1.add(jSeparator8);

        miEditGroup.setIcon(Icons.GROUP);
        miEditGroup.setText("Groups");
        jMenu1.add(miEditGroup);

        miEditBand.setIcon(Icons.BAND);
        miEditBand.setText("Bands");
        jMenu1.add(miEditBand);

        contextPopup.add(jMenu1);
        contextPopup.add(jSeparator3);

        miCompile.setText("Compile");
        miCompile.setToolTipText("Compile .xml  to .jasper");
        contextPopup.add(miCompile);

        // The panel uses BorderLayout: the toolbar strip goes at NORTH at the end of this method,
        // and the constructor adds the canvas at CENTER.
        setLayout(new java.awt.BorderLayout());

        buttonPanel.setLayout(new java.awt.BorderLayout());

        // Outside is an empty border with 1-pixel insets on the top, left and right and none at
        // the bottom; inside it is a raised soft bevel around the whole toolbar.
        buttonPanel.setBorder(new javax.swing.border.CompoundBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 0, 1)), new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED)));

        utilButtonPanel.setLayout(new javax.swing.BoxLayout(utilButtonPanel, javax.swing.BoxLayout.X_AXIS));

        // A vertical separator that is 2 pixels wide and may grow to any height, so in the
        // horizontal BoxLayout it fills the strip's height without taking more width.
        jSeparator4.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator4.setMaximumSize(new java.awt.Dimension(2, 32767));
        jSeparator4.setMinimumSize(new java.awt.Dimension(2, 0));
        utilButtonPanel.add(jSeparator4);

        jSeparator10.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator10.setMaximumSize(new java.awt.Dimension(2, 32767));
        jSeparator10.setMinimumSize(new java.awt.Dimension(2, 0));
        utilButtonPanel.add(jSeparator10);

        // Empty label used as a fixed 5x10 gap between button groups. The 3pt size keeps the
        // label's own text metrics from enlarging it.
        jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 3));
        jLabel7.setMaximumSize(new java.awt.Dimension(5, 10));
        jLabel7.setMinimumSize(new java.awt.Dimension(5, 10));
        jLabel7.setPreferredSize(new java.awt.Dimension(5, 10));
        utilButtonPanel.add(jLabel7);

        btnNewFile.setIcon(Icons.NEW);
        btnNewFile.setToolTipText("New");
        // BoxLayout honours maximum sizes, so pinning minimum, preferred and maximum to 23x23
        // keeps each button square instead of stretching to the strip's height or spare width.
        btnNewFile.setMaximumSize(new java.awt.Dimension(23, 23));
        btnNewFile.setMinimumSize(new java.awt.Dimension(23, 23));
        btnNewFile.setPreferredSize(new java.awt.Dimension(23, 23));
        utilButtonPanel.add(btnNewFile);

        btnOpenFile.setIcon(Icons.OPEN);
        btnOpenFile.setToolTipText("Open");
        btnOpenFile.setMaximumSize(new java.awt.Dimension(23, 23));
        btnOpenFile.setMinimumSize(new java.awt.Dimension(23, 23));
        btnOpenFile.setPreferredSize(new java.awt.Dimension(23, 23));
        utilButtonPanel.add(btnOpenFile);

        btnSave.setIcon(Icons.SAVE);
        btnSave.setToolTipText("Save (*.xml)");
        btnSave.setMaximumSize(new java.awt.Dimension(23, 23));
        btnSave.setMinimumSize(new java.awt.Dimension(23, 23));
        btnSave.setPreferredSize(new java.awt.Dimension(23, 23));
        utilButtonPanel.add(btnSave);

        btnSaveAs.setIcon(Icons.SAVEAS);
        btnSaveAs.setToolTipText("Save as ... (*.xml)");
        btnSaveAs.setMaximumSize(new java.awt.Dimension(23, 23));
        btnSaveAs.setMinimumSize(new java.awt.Dimension(23, 23));
        btnSaveAs.setPreferredSize(new java.awt.Dimension(23, 23));
        utilButtonPanel.add(btnSaveAs);

        btnCompile.setIcon(Icons.COMPILE);
        btnCompile.setToolTipText("Compile (*.jasper)");
        btnCompile.setMaximumSize(new java.awt.Dimension(23, 23));
        btnCompile.setMinimumSize(new java.awt.Dimension(23, 23));
        btnCompile.setPreferredSize(new java.awt.Dimension(23, 23));
        utilButtonPanel.add(btnCompile);

        jLabel9.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 3));
        jLabel9.setMaximumSize(new java.awt.Dimension(5, 10));
        jLabel9.setMinimumSize(new java.awt.Dimension(5, 10));
        jLabel9.setPreferredSize(new java.awt.Dimension(5, 10));
        utilButtonPanel.add(jLabel9);

        btnCopy.setIcon(Icons.COPY);
        btnCopy.setToolTipText("Copy");
        btnCopy.setMaximumSize(new java.awt.Dimension(23, 23));
        btnCopy.setMinimumSize(new java.awt.Dimension(23, 23));
        btnCopy.setPreferredSize(new java.awt.Dimension(23, 23));
        utilButtonPanel.add(btnCopy);

        btnCut.setIcon(Icons.CUT);
        btnCut.setToolTipText("Cut");
        btnCut.setMaximumSize(new java.awt.Dimension(23, 23));
        btnCut.setMinimumSize(new java.awt.Dimension(23, 23));
        btnCut.setPreferredSize(new java.awt.Dimension(23, 23));
        utilButtonPanel.add(btnCut);

        btnPaste.setIcon(Icons.PASTE);
        btnPaste.setToolTipText("Paste");
        btnPaste.setMaximumSize(new java.awt.Dimension(23, 23));
        btnPaste.setMinimumSize(new java.awt.Dimension(23, 23));
        btnPaste.setPreferredSize(new java.awt.Dimension(23, 23));
        utilButtonPanel.add(btnPaste);

        jLabel8.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 3));
        jLabel8.setMaximumSize(new java.awt.Dimension(5, 10));
        jLabel8.setMinimumSize(new java.awt.Dimension(5, 10));
        jLabel8.setPreferredSize(new java.awt.Dimension(5, 10));
        utilButtonPanel.add(jLabel8);

        btnUndo.setIcon(Icons.UNDO);
        btnUndo.setToolTipText("Undo");
        btnUndo.setMaximumSize(new java.awt.Dimension(23, 23));
        btnUndo.setMinimumSize(new java.awt.Dimension(23, 23));
        btnUndo.setPreferredSize(new java.awt.Dimension(23, 23));
        utilButtonPanel.add(btnUndo);

        btnRedo.setIcon(Icons.REDO);
        btnRedo.setToolTipText("Redo");
        btnRedo.setMaximumSize(new java.awt.Dimension(23, 23));
        btnRedo.setMinimumSize(new java.awt.Dimension(23, 23));
        btnRedo.setPreferredSize(new java.awt.Dimension(23, 23));
        utilButtonPanel.add(btnRedo);

        jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 3));
        jLabel5.setMaximumSize(new java.awt.Dimension(5, 10));
        jLabel5.setMinimumSize(new java.awt.Dimension(5, 10));
        jLabel5.setPreferredSize(new java.awt.Dimension(5, 10));
        utilButtonPanel.add(jLabel5);

        jSeparator1.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator1.setMaximumSize(new java.awt.Dimension(2, 32767));
        jSeparator1.setMinimumSize(new java.awt.Dimension(2, 0));
        utilButtonPanel.add(jSeparator1);

        jSeparator2.setOrientation(javax.swing.SwingConstants.VERTICAL);
        jSeparator2.setMaximumSize(new java.awt.Dimension(2, 32767));
        jSeparator2.setMinimumSize(new java.awt.Dimension(2, 0));
        utilButtonPanel.add(jSeparator2);

        jLabel6.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 3));
        jLabel6.setMaximumSize(new java.awt.Dimension(5, 10));
        jLabel6.setMinimumSize(new java.awt.Dimension(5, 10));
        jLabel6.setPreferredSize(new java.awt.Dimension(5, 10));
        utilButtonPanel.add(jLabel6);

        // The strip is itself a BorderLayout: file, clipboard and undo controls at WEST, the About
        // button alone at EAST, and the designer tools in CENTER taking the remaining width.
        buttonPanel.add(utilButtonPanel, java.awt.BorderLayout.WEST);

        btnAbout.setIcon(Icons.ABOUT);
        btnAbout.setToolTipText("About JasperPal");
        btnAbout.setMaximumSize(new java.awt.Dimension(23, 23));
        btnAbout.setMinimumSize(new java.awt.Dimension(23, 23));
        btnAbout.setPreferredSize(new java.awt.Dimension(23, 23));
        buttonPanel.add(btnAbout, java.awt.BorderLayout.EAST);

        designerButtonPanel.setLayout(new javax.swing.BoxLayout(designerButtonPanel, javax.swing.BoxLayout.X_AXIS));

        btnReportProperty.setIcon(Icons.PROPERTY);
        btnReportProperty.setToolTipText("Edit properties");
        btnReportProperty.setMaximumSize(new java.awt.Dimension(23, 23));
        btnReportProperty.setMinimumSize(new java.awt.Dimension(23, 23));
        btnReportProperty.setPreferredSize(new java.awt.Dimension(23, 23));
        designerButtonPanel.add(btnReportProperty);

        btnPFV.setIcon(Icons.PFV);
        btnPFV.setToolTipText("Edit parameters, fields, variables");
        btnPFV.setMaximumSize(new java.awt.Dimension(23, 23));
        btnPFV.setMinimumSize(new java.awt.Dimension(23, 23));
        btnPFV.setPreferredSize(new java.awt.Dimension(23, 23));
        designerButtonPanel.add(btnPFV);

        btnGroup.setIcon(Icons.GROUP);
        btnGroup.setToolTipText("Edit group");
        btnGroup.setMaximumSize(new java.awt.Dimension(23, 23));
        btnGroup.setMinimumSize(new java.awt.Dimension(23, 23));
        btnGroup.setPreferredSize(new java.awt.Dimension(23, 23));
        designerButtonPanel.add(btnGroup);

        btnBand.setIcon(Icons.BAND);
        btnBand.setToolTipText("Edit band");
        btnBand.setMaximumSize(new java.awt.Dimension(23, 23));
        btnBand.setMinimumSize(new java.awt.Dimension(23, 23));
        btnBand.setPreferredSize(new java.awt.Dimension(23, 23));
        designerButtonPanel.add(btnBand);

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 3));
        jLabel2.setMaximumSize(new java.awt.Dimension(5, 10));
        jLabel2.setMinimumSize(new java.awt.Dimension(5, 10));
        jLabel2.setPreferredSize(new java.awt.Dimension(5, 10));
        designerButtonPanel.add(jLabel2);

        // The pointer is marked selected before it joins bgNewElement, so the group takes it as
        // its initial selection; the toggles added after it start unselected.
        btnPointer.setIcon(Icons.POINTER);
        btnPointer.setSelected(true);
        btnPointer.setToolTipText("Pointer mode");
        bgNewElement.add(btnPointer);
        btnPointer.setMaximumSize(new java.awt.Dimension(23, 23));
        btnPointer.setMinimumSize(new java.awt.Dimension(23, 23));
        btnPointer.setPreferredSize(new java.awt.Dimension(23, 23));
        designerButtonPanel.add(btnPointer);

        btnNewRectangle.setIcon(Icons.RECTANGLE);
        btnNewRectangle.setToolTipText("Add new Rectangle");
        bgNewElement.add(btnNewRectangle);
        btnNewRectangle.setMaximumSize(new java.awt.Dimension(23, 23));
        btnNewRectangle.setMinimumSize(new java.awt.Dimension(23, 23));
        btnNewRectangle.setPreferredSize(new java.awt.Dimension(23, 23));
        designerButtonPanel.add(btnNewRectangle);

        btnNewEllipse.setIcon(Icons.ELLIPSE);
        btnNewEllipse.setToolTipText("Add new Ellipse");
        bgNewElement.add(btnNewEllipse);
        btnNewEllipse.setMaximumSize(new java.awt.Dimension(23, 23));
        btnNewEllipse.setMinimumSize(new java.awt.Dimension(23, 23));
        btnNewEllipse.setPreferredSize(new java.awt.Dimension(23, 23));
        designerButtonPanel.add(btnNewEllipse);

        btnNewLine.setIcon(Icons.LINE);
        btnNewLine.setToolTipText("Add new Line");
        bgNewElement.add(btnNewLine);
        btnNewLine.setMaximumSize(new java.awt.Dimension(23, 23));
        btnNewLine.setMinimumSize(new java.awt.Dimension(23, 23));
        btnNewLine.setPreferredSize(new java.awt.Dimension(23, 23));
        designerButtonPanel.add(btnNewLine);

        btnNewStaticText.setIcon(Icons.STATICTEXT);
        btnNewStaticText.setToolTipText("Add new StaticText");
        bgNewElement.add(btnNewStaticText);
        btnNewStaticText.setMaximumSize(new java.awt.Dimension(23, 23));
        btnNewStaticText.setMinimumSize(new java.awt.Dimension(23, 23));
        btnNewStaticText.setPreferredSize(new java.awt.Dimension(23, 23));
        designerButtonPanel.add(btnNewStaticText);

        btnNewTextField.setIcon(Icons.TEXTFIELD);
        btnNewTextField.setToolTipText("Add new TextField");
        bgNewElement.add(btnNewTextField);
        btnNewTextField.setMaximumSize(new java.awt.Dimension(23, 23));
        btnNewTextField.setMinimumSize(new java.awt.Dimension(23, 23));
        btnNewTextField.setPreferredSize(new java.awt.Dimension(23, 23));
        designerButtonPanel.add(btnNewTextField);

        btnNewImage.setIcon(Icons.IMAGE);
        btnNewImage.setToolTipText("Add new Image");
        bgNewElement.add(btnNewImage);
        btnNewImage.setMaximumSize(new java.awt.Dimension(23, 23));
        btnNewImage.setMinimumSize(new java.awt.Dimension(23, 23));
        btnNewImage.setPreferredSize(new java.awt.Dimension(23, 23));
        designerButtonPanel.add(btnNewImage);

        btnNewSubreport.setIcon(Icons.SUBREPORT);
        btnNewSubreport.setToolTipText("Add new Subreport");
        bgNewElement.add(btnNewSubreport);
        btnNewSubreport.setMaximumSize(new java.awt.Dimension(23, 23));
        btnNewSubreport.setMinimumSize(new java.awt.Dimension(23, 23));
        btnNewSubreport.setPreferredSize(new java.awt.Dimension(23, 23));
        designerButtonPanel.add(btnNewSubreport);

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 3));
        jLabel3.setMaximumSize(new java.awt.Dimension(5, 10));
        jLabel3.setMinimumSize(new java.awt.Dimension(5, 10));
        jLabel3.setPreferredSize(new java.awt.Dimension(5, 10));
        designerButtonPanel.add(jLabel3);

        // The model's first item starts out selected, but no listener is registered yet; the
        // constructor later switches to "125%", and that switch applies the scale.
        cbZoom.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "50%", "75%", "100%", "125%", "150%", "175%", "200%", "250%" }));
        cbZoom.setToolTipText("Zoom");
        cbZoom.setMaximumSize(new java.awt.Dimension(65, 23));
        cbZoom.setMinimumSize(new java.awt.Dimension(65, 23));
        cbZoom.setPreferredSize(new java.awt.Dimension(65, 23));
        designerButtonPanel.add(cbZoom);

        buttonPanel.add(designerButtonPanel, java.awt.BorderLayout.CENTER);

        // Adding the strip at NORTH completes the toolbar; the centre stays empty until the
        // constructor inserts the canvas.
        add(buttonPanel, java.awt.BorderLayout.NORTH);
    }
}
