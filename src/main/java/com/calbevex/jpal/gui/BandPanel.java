/*
 * Edits the bands of a JasperReports design on a working copy. The constructor clones every fixed
 * band, and each group's header and footer, into a separate JasperDesign; absent bands are stood
 * in for by ClonedBand objects flagged as dummy. Two lists split the copy's bands by that flag,
 * and the add and remove buttons flip it. Selecting a used band loads its height, split flag and
 * print-when expression into editors whose listeners write edits straight back to that band. A
 * tree shows the selected band's element groups and elements, and its popup menus create or
 * dissolve groups, cut and paste elements and set stretch types. The real design changes only when
 * applyData copies the working bands back, and each edit is reported through the BasePanel's
 * content-changed flag.
 */
package com.calbevex.jpal.gui;

import com.calbevex.jpal.element.ClonedBand;
import com.calbevex.jpal.util.CloneUtil;
import com.calbevex.jpal.util.GUIUtil;
import com.calbevex.jpal.util.Icons;
import com.calbevex.jpal.util.JDHandler;

import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignElement;
import net.sf.jasperreports.engine.design.JRDesignElementGroup;
import net.sf.jasperreports.engine.design.JRDesignEllipse;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignGraphicElement;
import net.sf.jasperreports.engine.design.JRDesignGroup;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignLine;
import net.sf.jasperreports.engine.design.JRDesignRectangle;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.ToolTipManager;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Edit Bands.
 */
public class BandPanel extends javax.swing.JPanel implements ActionListener
{
	/**
	 * Owner panel; list moves, field edits and tree actions all report to it through
	 * setContentChanged(true).
	 */
	private BasePanel basePanel;
	/**
	 * design is the report being edited: it is only read here until applyData writes into it.
	 * dummyDesign is the working copy whose bands the lists, editors and tree operate on.
	 */
	private JasperDesign design, dummyDesign;
	/**
	 * Both models hold the ClonedBand objects of dummyDesign, split by their dummy flag.
	 * updateListModels rebuilds them from scratch rather than editing them item by item.
	 */
	private DefaultListModel usedBandModel, unusedBandModel;
	/**
	 * A single instance, so the same object can be detached and reattached around each showValue
	 * call.
	 */
	private MyEditListener editListener;
    /**
     * Created in the constructor rather than in initComponents so it can override getToolTipText;
     * showValue replaces its model each time a band is loaded.
     */
    protected JTree bandTree;
    private DefaultTreeModel bandTreeModel;
    /**
     * Holds the BandTreeNodes marked by "Cut Element" until a paste moves their elements; being a
     * set, it keeps one entry if the same node is cut twice. It is emptied by a paste and whenever
     * showValue rebuilds the tree for a band, which drops pending cuts.
     */
    HashSet editBuffer = new HashSet();
    
    //-----------------------------------------------------------------------
    public BandPanel(BasePanel bp, JasperDesign d)
    {
        // Must run first, because every statement below uses the components it creates.
        initComponents();
        
        basePanel = bp;
        design = d;
        // A fresh design that receives only the cloned bands and groups; nothing else of the
        // report is placed in it.
        dummyDesign = new JasperDesign();
        // The hint matches updateValue, which always sets the print-when expression's value class
        // to Boolean.
        printWhenExpressionPanel.txtExpression.setToolTipText("java.lang.Boolean");

        // initial list model data
        usedBandModel = new DefaultListModel();
        unusedBandModel = new DefaultListModel();
        // Order matters: cloneBands fills dummyDesign, updateListModels reads its bands through
        // JDHandler.getBands, and only then are the filled models attached to the lists.
        cloneBands();
        updateListModels();
        lstUsedBand.setModel(usedBandModel);
        lstUnusedBand.setModel(unusedBandModel);

        lstUsedBand.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstUnusedBand.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // set list cell renderer
        BandListCellRenderer listRenderer = new BandListCellRenderer();
        lstUsedBand.setCellRenderer(listRenderer);
        lstUnusedBand.setCellRenderer(listRenderer);
        
        // Sync selected lists
        ListSelectionListener selectionListener = new ListSelectionListener()
        {
            // Both lists share this listener. The three checks are independent ifs, so the source
            // list decides which branch runs. Clearing the other list inside a branch fires one
            // more event from that list; it matches none of the branches because this list still
            // has a selection.
            public void valueChanged(ListSelectionEvent e) 
            {
                // Skips the intermediate events sent while the selection is still changing, so a
                // band is loaded only once the selection settles.
                if (e.getValueIsAdjusting())
                {
                    return;
                }
                // no selection at all
                if (lstUsedBand.getSelectedIndex() == -1 && 
                    lstUnusedBand.getSelectedIndex() == -1)
                {
                    // button state
                    btnRemoveBand.setEnabled(false);
                    btnAddBand.setEnabled(false);
                    // band edit state
                    setEditEnabled(false);
                    showValue(null);
                }
                // selection in the used band list
                if (e.getSource() == lstUsedBand && lstUsedBand.getSelectedIndex() != -1)
                {
                    lstUnusedBand.clearSelection();
                    // button state
                    btnRemoveBand.setEnabled(true);
                    btnAddBand.setEnabled(false);
                    // band edit state
                    setEditEnabled(true);
                    // The used list holds only bands, so the cast holds. Enabling editing before
                    // showValue means the editors are live when the listeners are reattached.
                    showValue((JRDesignBand)lstUsedBand.getSelectedValue());
                }
                // selection in the unused band list
                if (e.getSource() == lstUnusedBand && lstUnusedBand.getSelectedIndex() != -1)
                {
                    // An unused band is shown read-only: its values appear, but the editors and
                    // the tree stay disabled, so adding it is the only action offered.
                    lstUsedBand.clearSelection();
                    // button state
                    btnRemoveBand.setEnabled(false);
                    btnAddBand.setEnabled(true);
                    // band edit state
                    setEditEnabled(false);
                    showValue((JRDesignBand)lstUnusedBand.getSelectedValue());
                }
            }
        };
        lstUsedBand.addListSelectionListener(selectionListener);
        lstUnusedBand.addListSelectionListener(selectionListener);
        // mark content changed when bands are moved between lists
        usedBandModel.addListDataListener(new ListDataListener()
        {
            // Attached only after the initial fill, so loading the lists does not flag the report
            // as changed. Later, updateListModels' clear-and-refill of the used list fires these
            // events each time a band is added or removed.
            public void contentsChanged(ListDataEvent e) {}
            public void intervalAdded(ListDataEvent e) 
            {
               basePanel.setContentChanged(true);
            }
            public void intervalRemoved(ListDataEvent e) 
            {
               basePanel.setContentChanged(true);
            }
        });

        // add tooltip for tree
        bandTree = new JTree()
        {
            // The same hint comes back for every mouse position; registering the tree with the
            // ToolTipManager below is what makes Swing ask for it.
            public String getToolTipText(MouseEvent e)
            {
                return "use contextual menu to edit Band Hierarchy";
            }
        };
        ToolTipManager.sharedInstance().registerComponent(bandTree);

        // set a dummy treeModel here to avoid nullPointerException for sel path
        bandTreeModel = new DefaultTreeModel(new DefaultMutableTreeNode());
        // The placeholder root has no user object, so the renderer draws it as an empty row.
        bandTree.setModel(bandTreeModel);
        treeScrollPane.setViewportView(bandTree);
        bandTree.setCellRenderer(new BandTreeCellRenderer());
        bandTree.setShowsRootHandles(true);
        bandTree.getSelectionModel().setSelectionMode(
            TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Nodes cannot be edited in place; every change to the hierarchy goes through the popup
        // menus.
        bandTree.setEditable(false);

        // mouse listener for popup
        bandTree.addMouseListener(new MouseAdapter()
        {
            // The popup is checked on both press and release because platforms differ on which one
            // is the popup trigger. A disabled tree, as for unused bands or no selection, shows no
            // menu.
            public void mousePressed(MouseEvent e) 
            {
                if (e.isPopupTrigger() && bandTree.isEnabled())
                {
                    doPopup(e);
                }
            }
            public void mouseReleased(MouseEvent e) 
            {
                if (e.isPopupTrigger() && bandTree.isEnabled())
                {
                    doPopup(e);
                }
            }
            private void doPopup(MouseEvent e) 
            {
                TreePath path = bandTree.getPathForLocation(
                    e.getX(), e.getY());
                // right click on empty area
                if (path == null)
                {
                    return;
                }
                // The clicked node becomes the selection because actionPerformed reads its target
                // from getLastSelectedPathComponent, not from the mouse position.
                bandTree.setSelectionPath(path);
                bandTree.scrollPathToVisible(path);

                DefaultMutableTreeNode node = 
                    (DefaultMutableTreeNode)bandTree.getLastSelectedPathComponent();
                // The user object picks the menu. Bands are tested before element groups because a
                // JRDesignBand is itself a JRDesignElementGroup (showValue hands the band to
                // addChildNodes as one). Otherwise a band would get the group menu with its "Break
                // ElementGroup" item.
                Object userObject = node.getUserObject();
                // band node
                if (userObject instanceof JRDesignBand)
                {
                    bandPopupMenu.show(bandTree, e.getX(), e.getY());
                    // set paste state enabled
                    if (editBuffer.size() == 0)
                    {
                        // Paste is offered only when at least one node has been cut since the tree
                        // was last rebuilt.
                        miPasteElementToBand.setEnabled(false);
                    }
                    else
                    {
                        miPasteElementToBand.setEnabled(true);
                    }
                }
                // ElementGroup Node
                else if (userObject instanceof JRDesignElementGroup)
                {
                    egPopupMenu.show(bandTree, e.getX(), e.getY());
                    // set paste state enabled
                    if (editBuffer.size() == 0)
                    {
                        miPasteElementToEG.setEnabled(false);
                    }
                    else
                    {
                        miPasteElementToEG.setEnabled(true);
                    }
                }
                // Element Node
                else if (userObject instanceof JRDesignElement)
                {
                    // Every element gets the cut item, but the stretch-type submenu is active only
                    // for graphic elements such as lines, rectangles, ellipses and images.
                    elemPopupMenu.show(bandTree, e.getX(), e.getY());
                    // only JRDesignGraphicElement has StretchType
                    if (userObject instanceof JRDesignGraphicElement)
                    {
                        mnuStretchType.setEnabled(true);
                        byte stretchType = ((JRDesignGraphicElement)userObject).
                            getStretchType();
                        // The item for the current stretch type is checked and disabled, the other
                        // two unchecked and enabled. For example, RELATIVE_TO_BAND_HEIGHT leaves
                        // only NoStretch and RelativeToTallestObject clickable. A value matching
                        // none of the three leaves the items as the previous popup set them.
                        if (stretchType == JRElement.STRETCH_TYPE_NO_STRETCH)
                        {
                            chbmiNoStretch.setSelected(true);
                            chbmiNoStretch.setEnabled(false);
                            chbmiRelativeToTallestObject.setSelected(false);
                            chbmiRelativeToTallestObject.setEnabled(true);
                            chbmiRelativeToBandHeight.setSelected(false);
                            chbmiRelativeToBandHeight.setEnabled(true);
                        }
                        else if (stretchType == JRElement.STRETCH_TYPE_RELATIVE_TO_TALLEST_OBJECT)
                        {
                            chbmiNoStretch.setSelected(false);
                            chbmiNoStretch.setEnabled(true);
                            chbmiRelativeToTallestObject.setSelected(true);
                            chbmiRelativeToTallestObject.setEnabled(false);
                            chbmiRelativeToBandHeight.setSelected(false);
                            chbmiRelativeToBandHeight.setEnabled(true);
                        }
                        else if (stretchType == JRElement.STRETCH_TYPE_RELATIVE_TO_BAND_HEIGHT)
                        {
                            chbmiNoStretch.setSelected(false);
                            chbmiNoStretch.setEnabled(true);
                            chbmiRelativeToTallestObject.setSelected(false);
                            chbmiRelativeToTallestObject.setEnabled(true);
                            chbmiRelativeToBandHeight.setSelected(true);
                            chbmiRelativeToBandHeight.setEnabled(false);
                        }
                    }
                    else
                    {
                        // Other elements, such as text fields and subreports, get the whole
                        // submenu disabled.
                        mnuStretchType.setEnabled(false);
                    }
                }
            }
        });

    	// init edit listener
        editListener = new MyEditListener();

        // register action listener which handle buttons up/down
        btnRemoveBand.addActionListener(this);
        // Buttons and menu items all route to actionPerformed, which dispatches on the event
        // source.
        btnAddBand.addActionListener(this);
        miCreateEGAtBand.addActionListener(this);
        miCreateEGAtEG.addActionListener(this);
        miBreakEG.addActionListener(this);
        miPasteElementToEG.addActionListener(this);
        miPasteElementToBand.addActionListener(this);
     	miCutElement.addActionListener(this);
        // StretchType
    	chbmiNoStretch.addActionListener(this);
    	chbmiRelativeToTallestObject.addActionListener(this);
    	chbmiRelativeToBandHeight.addActionListener(this);
        
        // set band value to default state
        showValue(null);
        // set edit components disabled
        setEditEnabled(false);
    }

    /**
     * apply user's changes on design, dummy bands are removed from it
     */
    public void applyData()
    {
    	// Walks the working copy's bands. The cast relies on cloneBands having filled dummyDesign
    	// only with CloneUtil.cloneBand results and new ClonedBand objects.
    	JRDesignBand[] bands = JDHandler.getBands(dummyDesign);
    	for (int i = 0; i < bands.length; i++)
    	{
    		ClonedBand band = (ClonedBand)bands[i];
            if (band.getType() == ClonedBand.BACKGROUND)
            {
                // A band still flagged dummy sets the design's slot to null, so removing a band in
                // the list deletes it when applied. A used band goes through CloneUtil.cloneBand
                // again with its type before being set.
                design.setBackground(band.isDummy() ? 
                        null : CloneUtil.cloneBand(band, ClonedBand.BACKGROUND));
            }
            else if (band.getType() == ClonedBand.TITLE)
            {
                design.setTitle(band.isDummy() ? 
                        null : CloneUtil.cloneBand(band, ClonedBand.TITLE));
            }
            else if (band.getType() == ClonedBand.PAGE_HEADER)
            {
                design.setPageHeader(band.isDummy() ? 
                        null : CloneUtil.cloneBand(band, ClonedBand.PAGE_HEADER));
            }
            else if (band.getType() == ClonedBand.COLUMN_HEADER)
            {
                design.setColumnHeader(band.isDummy() ? 
                        null : CloneUtil.cloneBand(band, ClonedBand.COLUMN_HEADER));
            }
            else if (band.getType() == ClonedBand.DETAIL)
            {
                design.setDetail(band.isDummy() ? 
                        null : CloneUtil.cloneBand(band, ClonedBand.DETAIL));
            }
            else if (band.getType() == ClonedBand.COLUMN_FOOTER)
            {
                design.setColumnFooter(band.isDummy() ? 
                        null : CloneUtil.cloneBand(band, ClonedBand.COLUMN_FOOTER));
            }
            else if (band.getType() == ClonedBand.PAGE_FOOTER)
            {
                design.setPageFooter(band.isDummy() ? 
                        null : CloneUtil.cloneBand(band, ClonedBand.PAGE_FOOTER));
            }
            else if (band.getType() == ClonedBand.SUMMARY)
            {
                design.setSummary(band.isDummy() ? 
                        null : CloneUtil.cloneBand(band, ClonedBand.SUMMARY));
            }
            else if (band.getType() == ClonedBand.GROUP_HEADER)
            {
                // The parent group stored in a group band is the design's own group, because
                // cloneBands passes groups[i], not the cloned group. So the header is set straight
                // onto the original JRDesignGroup, which is also passed to cloneBand.
                JRDesignGroup originalGroup = band.getParentGroup();
                originalGroup.setGroupHeader(band.isDummy()
                            ? null : CloneUtil.cloneBand(band, ClonedBand.GROUP_HEADER, originalGroup));
            }
            else if (band.getType() == ClonedBand.GROUP_FOOTER)
            {
                // Same as the header case: the footer is written onto the design's own group
                // recorded in the band.
                JRDesignGroup originalGroup = band.getParentGroup();
                originalGroup.setGroupFooter(band.isDummy()
                            ? null : CloneUtil.cloneBand(band, ClonedBand.GROUP_FOOTER, originalGroup));
            }
    	}
    }
    /** actionPerformed for buttons and popup menus */
    public void actionPerformed(ActionEvent e) 
    {
        Object source = e.getSource();
        // add button
        if (source == btnAddBand)
        {
        	// Add clears the dummy flag of the selected unused band so applyData will write it to
        	// the design. updateListModels then rebuilds both lists, which moves the band to the
        	// used list.
        	if (lstUnusedBand.getSelectedValue() == null)
        	{
        		return;
        	}
        	// remove dummy state, update band list
        	ClonedBand band = (ClonedBand)lstUnusedBand.getSelectedValue();
        	band.setDummy(false);
            updateListModels();
            lstUsedBand.repaint();
            lstUnusedBand.repaint();
        }
        // remove button
        else if (source == btnRemoveBand)
        {
            // Remove only sets the dummy flag; updateListModels then moves the band to the unused
            // list, and applyData will set that slot of the design to null.
            if (lstUsedBand.getSelectedValue() == null)
            {
                return;
            }
            // set dummy state, update band list
            ClonedBand band = (ClonedBand)lstUsedBand.getSelectedValue();
            band.setDummy(true);
            updateListModels();
            lstUsedBand.repaint();
            lstUnusedBand.repaint();
        }
        else if (source == miCreateEGAtBand || source == miCreateEGAtEG)
        {
 			// Both create items act on the selected node. From the band menu that node is the
 			// band, which passes the JRDesignElementGroup check.
 			DefaultMutableTreeNode node = 
				(DefaultMutableTreeNode)bandTree.getLastSelectedPathComponent();
 			if (node == null || !(node.getUserObject() instanceof JRDesignElementGroup))
 			{
 				return;
 			}
 			JRDesignElementGroup eg = (JRDesignElementGroup)node.getUserObject();
 			// The new empty group is appended to the selected band or group. showValue then
 			// rebuilds the whole tree from the owning band, which also empties editBuffer.
 			eg.addElementGroup(new JRDesignElementGroup());
 			showValue(JDHandler.getParentBand(eg));
 			basePanel.setContentChanged(true);
        }
        else if (source == miBreakEG)
        {
        	// Reachable only from the element-group menu, so eg.getElementGroup() is the enclosing
        	// group or band. Each child, nested group or element, is added to that parent; the
        	// owning band is looked up while eg is still attached; then the emptied group is
        	// detached from the parent.
        	DefaultMutableTreeNode node =
        		(DefaultMutableTreeNode)bandTree.getLastSelectedPathComponent();
        	if (node == null || !(node.getUserObject() instanceof JRDesignElementGroup))
        	{
        		return;
        	}
        	JRDesignElementGroup eg = (JRDesignElementGroup)node.getUserObject();
        	List children = eg.getChildren();
        	// change the owner of children - eg || element
        	for (int i = 0; i < children.size(); i++)
        	{
        		if (children.get(i) instanceof JRDesignElementGroup)
        		{
        			((JRDesignElementGroup)(eg.getElementGroup())).addElementGroup(
        				(JRDesignElementGroup)children.get(i));
        		}
        		else if (children.get(i) instanceof JRDesignElement )
        		{
        			((JRDesignElementGroup)(eg.getElementGroup())).addElement(
        				(JRDesignElement)children.get(i));
        		}
        	}
        	// get band where the broken eg belongs to
        	JRDesignBand band = JDHandler.getParentBand(eg);
        	((JRDesignElementGroup)(eg.getElementGroup())).removeElementGroup(eg);
        	// Clears only the local reference; the group has already been removed from its parent.
        	eg = null;
        	// update band value
        	showValue(band);
        	basePanel.setContentChanged(true);
        }
        else if (source == miCutElement)
        {
 			// Cutting moves nothing yet. The node is stored in editBuffer and flagged so the
 			// renderer draws it gray, and the element stays where it is until a paste.
 			BandTreeNode node =
				(BandTreeNode)bandTree.getLastSelectedPathComponent();
 			if (node == null || !(node.getUserObject() instanceof JRDesignElement))
 			{
 				return;
 			}
 			editBuffer.add(node);
 			node.setCut(true);
 			// update tree display
 			bandTree.repaint();
        }
        else if(source == miPasteElementToEG || source == miPasteElementToBand)
        {
 			BandTreeNode node =
				(BandTreeNode)bandTree.getLastSelectedPathComponent();
 			// The paste target is the selected band or group, both of which are accepted as
 			// JRDesignElementGroup.
 			if (node == null || !(node.getUserObject() instanceof JRDesignElementGroup))
 			{
 				return;
 			}
 			JRDesignElementGroup eg = (JRDesignElementGroup)node.getUserObject();
	 		// Each cut element is removed from the group it currently sits in and appended to the
	 		// target. Pasting into its own group therefore moves it to the end. HashSet iteration
	 		// gives several pasted elements no fixed order.
	 		for (Iterator it = editBuffer.iterator(); it.hasNext();)
	 		{
	 			BandTreeNode storedNode = (BandTreeNode)it.next();
		 		if (storedNode.getUserObject() instanceof JRDesignElement)
		 		{
		 			JRDesignElement elem = (JRDesignElement)storedNode.getUserObject();
					((JRDesignElementGroup)
							(elem.getElementGroup())).removeElement(elem);
					eg.addElement(elem);
		 		}
	 			storedNode.setCut(false);
	 		}
	 		// Empties the buffer by removing all of its own entries; the showValue call below
	 		// would clear it too when it rebuilds the tree.
	 		editBuffer.removeAll(editBuffer);
	 		showValue(JDHandler.getParentBand(eg));
	 		basePanel.setContentChanged(true);
        }
        // SetStretchType
        else if(source == chbmiNoStretch ||
        		source == chbmiRelativeToTallestObject || 
        		source == chbmiRelativeToBandHeight)
        {
 			// The target is the selected node, which the popup set to the clicked element.
 			DefaultMutableTreeNode node = 
 				(DefaultMutableTreeNode)bandTree.getLastSelectedPathComponent();
 			// element group/simple element doesn't have stretchType
 			if (node == null || !(node.getUserObject() instanceof JRDesignGraphicElement))
 			{
 				return;
 			}
			JRDesignGraphicElement ge = (JRDesignGraphicElement)node.getUserObject();
			// Each item writes its matching JRElement constant. The check marks are recomputed
			// from the element the next time its popup opens, not here.
			if (source == chbmiNoStretch)
			{
				ge.setStretchType(JRElement.STRETCH_TYPE_NO_STRETCH);
 				basePanel.setContentChanged(true);
			}
			else if (source == chbmiRelativeToTallestObject)
			{
				ge.setStretchType(JRElement.STRETCH_TYPE_RELATIVE_TO_TALLEST_OBJECT);
 				basePanel.setContentChanged(true);
			}
			else if (source == chbmiRelativeToBandHeight)
			{
				ge.setStretchType(JRElement.STRETCH_TYPE_RELATIVE_TO_BAND_HEIGHT);
 				basePanel.setContentChanged(true);
			}
        }
    }

    /** 
     * clone every band and group at the design to the dummyDesign.<br>
     * missing bands are represented by dummy bands
     */
    private void cloneBands()
    {
        // clone fixed bands
        JRDesignBand band = (JRDesignBand)design.getBackground();
        // Each of the eight fixed slots gets either a typed clone of the design's band or a new
        // ClonedBand flagged dummy. Every slot of dummyDesign is therefore filled, so absent bands
        // can appear in the unused list.
        if (band != null)
        {
            dummyDesign.setBackground(
                    CloneUtil.cloneBand(band, ClonedBand.BACKGROUND));
        }
        else
        {
            dummyDesign.setBackground(new ClonedBand(ClonedBand.BACKGROUND, true));
        }
        band = (JRDesignBand)design.getTitle();
        if (band != null)
        {
            dummyDesign.setTitle(
                    CloneUtil.cloneBand(band, ClonedBand.TITLE));
        }
        else
        {
            dummyDesign.setTitle(new ClonedBand(ClonedBand.TITLE, true));
        }
        band = (JRDesignBand)design.getPageHeader();
        if (band != null)
        {
            dummyDesign.setPageHeader(
                    CloneUtil.cloneBand(band, ClonedBand.PAGE_HEADER));
        }
        else
        {
            dummyDesign.setPageHeader(new ClonedBand(ClonedBand.PAGE_HEADER, true));
        }
        band = (JRDesignBand)design.getColumnHeader();
        if (band != null)
        {
            dummyDesign.setColumnHeader(
                    CloneUtil.cloneBand(band, ClonedBand.COLUMN_HEADER));
        }
        else
        {
            dummyDesign.setColumnHeader(new ClonedBand(ClonedBand.COLUMN_HEADER, true));
        }
        band = (JRDesignBand)design.getDetail();
        if (band != null)
        {
            dummyDesign.setDetail(
                    CloneUtil.cloneBand(band, ClonedBand.DETAIL));
        }
        else
        {
            dummyDesign.setDetail(new ClonedBand(ClonedBand.DETAIL, true));
        }
        band = (JRDesignBand)design.getColumnFooter();
        if (band != null)
        {
            dummyDesign.setColumnFooter(
                    CloneUtil.cloneBand(band, ClonedBand.COLUMN_FOOTER));
        }
        else
        {
            dummyDesign.setColumnFooter(new ClonedBand(ClonedBand.COLUMN_FOOTER, true));
        }
        band = (JRDesignBand)design.getPageFooter();
        if (band != null)
        {
            dummyDesign.setPageFooter(
                    CloneUtil.cloneBand(band, ClonedBand.PAGE_FOOTER));
        }
        else
        {
            dummyDesign.setPageFooter(new ClonedBand(ClonedBand.PAGE_FOOTER, true));
        }
        band = (JRDesignBand)design.getSummary();
        if (band != null)
        {
            dummyDesign.setSummary(
                    CloneUtil.cloneBand(band, ClonedBand.SUMMARY));
        }
        else
        {
            dummyDesign.setSummary(new ClonedBand(ClonedBand.SUMMARY, true));
        }
        
        // clone groups
        JRGroup[] groups = design.getGroups();
        for (int i = 0; i < groups.length; i++)
        {
            try
            {
                // A group whose clone throws is reported in a dialog, and the loop moves on to the
                // next group.
                dummyDesign.addGroup(CloneUtil.cloneGroup((JRDesignGroup)groups[i]));
            }
            catch (Exception ex)
            {
                GUIUtil.showException(this, ex);
            }
        }
        // In the loops below, clonedGroups is paired with groups by index.
        JRGroup[] 
            clonedGroups = dummyDesign.getGroups();
        for (int i = 0; i < groups.length; i++)
        {
            // clone groupHeader
            band = (JRDesignBand)groups[i].getGroupHeader();
            // Header clones are given the original group, groups[i], as parent; applyData later
            // uses it to write back. An absent header becomes a dummy ClonedBand tied to the same
            // original group.
            if (band != null)
            {
                ((JRDesignGroup)clonedGroups[i]).setGroupHeader(
                        CloneUtil.cloneBand(
                                (JRDesignBand)groups[i].getGroupHeader(), 
                                ClonedBand.GROUP_HEADER,
                                (JRDesignGroup)groups[i]));
            }
            else
            {
                ((JRDesignGroup)clonedGroups[i]).setGroupHeader(
                        new ClonedBand(ClonedBand.GROUP_HEADER, (JRDesignGroup)groups[i], true));
            }
        }
        // clone groupFooter
        for (int i = groups.length - 1; i >= 0; i--)
        {
            // Footers are visited from the last group to the first, the reverse of the header
            // loop. Each footer is still set on its own clonedGroups[i] and tied to groups[i].
            band = (JRDesignBand)groups[i].getGroupFooter();
            if (band != null)
            {
                ((JRDesignGroup)clonedGroups[i]).setGroupFooter(
                        CloneUtil.cloneBand(
                                (JRDesignBand)groups[i].getGroupFooter(), 
                                ClonedBand.GROUP_FOOTER,
                                (JRDesignGroup)groups[i]));
            }
            else
            {
                ((JRDesignGroup)clonedGroups[i]).setGroupFooter(
                        new ClonedBand(ClonedBand.GROUP_FOOTER, (JRDesignGroup)groups[i], true));
            }       
        }
    }
    /** update band lists' model to fill up with dummy data */
    private void updateListModels()
    {
        // Both models are cleared and refilled in the order JDHandler.getBands returns the bands.
        // Each list therefore keeps that order, whatever the order in which bands were moved.
        usedBandModel.removeAllElements();
        unusedBandModel.removeAllElements();
        JRDesignBand[] bands = JDHandler.getBands(dummyDesign);
        for (int i = 0; i < bands.length; i++)
        {
            if (((ClonedBand)bands[i]).isDummy())
            {
                unusedBandModel.addElement(bands[i]);
            }
            else
            {
                usedBandModel.addElement(bands[i]);
            }
        }
    }

    /** add edit listeners to spinner, text field and check box */
    private void addEditListeners()
    {
        // The spinner reports through ChangeListener, the expression document through
        // DocumentListener and the checkbox through ItemListener; all three reach
        // MyEditListener.doUpdate.
        spHeight.addChangeListener(editListener);
        printWhenExpressionPanel.txtExpression.getDocument().addDocumentListener(editListener);
        chbIsSplitAllowed.addItemListener(editListener);
    }

    /** remove edit listeners from spinner, text field and check box */
    private void removeEditListeners()
    {
        // Must mirror addEditListeners exactly; a listener left attached would fire during the
        // programmatic updates in showValue.
        spHeight.removeChangeListener(editListener);
        printWhenExpressionPanel.txtExpression.getDocument().removeDocumentListener(editListener);
        chbIsSplitAllowed.removeItemListener(editListener);
    }

    /** show band information to user interface */
    private void showValue(JRDesignBand band)
    {
        // Detaching first stops the setValue, setText and setSelected calls below from firing
        // doUpdate. That would write the displayed values back into the selected used band and
        // flag the report as changed.
        removeEditListeners();

        if (band == null)
        {
            // Null resets the editors to height 0, empty expression and unchecked split.
            spHeight.setValue(new Integer(0));
            printWhenExpressionPanel.txtExpression.setText(null);
            chbIsSplitAllowed.setSelected(false);
            // set an empty treeModel to avoid NPE for sel path
            bandTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode()));
        }
        else
        {
            spHeight.setValue(new Integer(band.getHeight()));
            if (band.getPrintWhenExpression() != null)
            {
                printWhenExpressionPanel.txtExpression.setText(
                        band.getPrintWhenExpression().getText());
            }
            else
            {
                printWhenExpressionPanel.txtExpression.setText(null);
            }
            chbIsSplitAllowed.setSelected(band.isSplitAllowed());
            
            // rebuild the element hierarchy tree of the band
            BandTreeNode bandNode = new BandTreeNode(band, true);
            addChildNodes(band, bandNode);
            bandTreeModel = new DefaultTreeModel(bandNode);
            bandTree.setModel(bandTreeModel);
            bandTree.revalidate();
            bandTree.repaint();
            // Rebuilding throws away the nodes whose cut flags were set, so the buffer is emptied
            // to match.
            editBuffer.removeAll(editBuffer);
        }

        // Reattached in both branches, so user edits after this point are written to the selected
        // used band again.
        addEditListeners();        
    }
    
    /**
     * add child nodes to the parent node
     * 
     * @param eg
     * @param parentNode
     */
    private void addChildNodes(JRDesignElementGroup eg, 
            DefaultMutableTreeNode parentNode)
    {
    	// Walks the children in list order. Nested groups become nodes that allow children and
    	// recurse; elements become leaves. For example, a band holding a line and a group of two
    	// texts gives band → [line, group → [text, text]]. A child of any other type is skipped.
    	List children = eg.getChildren();

    	for (int i = 0; i < children.size(); i++)
    	{
    		if (children.get(i) instanceof JRDesignElementGroup)
    		{
    			JRDesignElementGroup childEG = (JRDesignElementGroup)children.get(i); 
    			BandTreeNode childEGNode = new BandTreeNode(childEG, true);
    			addChildNodes(childEG, childEGNode);
    			parentNode.add(childEGNode);
    		}
    		else if (children.get(i) instanceof JRDesignElement)
    		{
    			JRDesignElement elem = (JRDesignElement)children.get(i);     			
    			BandTreeNode childElemNode = new BandTreeNode(elem, false);
    			parentNode.add(childElemNode);
    		}
    	}
    }
    
    /** update selected band from user interface */
    private void updateValue(JRDesignBand band)
    {
        // doUpdate passes the used list's selection, which is null when no used band is selected;
        // nothing is written then.
        if (band == null)
        {
            return;
        }
        // The spinner model keeps the height between 0 and Integer.MAX_VALUE.
        band.setHeight(((Integer)spHeight.getValue()).intValue());
        band.setSplitAllowed(chbIsSplitAllowed.isSelected());
        // expression
        if (printWhenExpressionPanel.txtExpression.getText().trim().length() > 0)
        {
            JRDesignExpression expr = (JRDesignExpression)band.getPrintWhenExpression();
            if (expr == null)
            {
                expr = new JRDesignExpression();
                band.setPrintWhenExpression(expr);
            }
            expr.setValueClass(Boolean.class);
            expr.setText(printWhenExpressionPanel.txtExpression.getText().trim());
        }
        else
        {
            band.setPrintWhenExpression(null);
        }
    }
    
    /** set user interface which used to edit band information */
    private void setEditEnabled(boolean b)
    {
        // Disabling the tree also suppresses its popup menus, because the mouse listener checks
        // bandTree.isEnabled(). The expression field is made read-only rather than disabled.
        spHeight.setEnabled(b);
        chbIsSplitAllowed.setEnabled(b);
        printWhenExpressionPanel.txtExpression.setEditable(b);
        bandTree.setEnabled(b);
    }
    
    
    /**
     * Builds the popups and layout. The band popup offers create group and paste; the group popup
     * offers paste, create and break; the element popup offers cut and the stretch-type submenu.
     * The left column stacks the used list, the arrow buttons and the unused list; the center
     * holds height, split flag, print-when expression and the element tree.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        bandPopupMenu = new JPopupMenu();
        miCreateEGAtBand = new JMenuItem();
        jSeparator4 = new JSeparator();
        miPasteElementToBand = new JMenuItem();
        egPopupMenu = new JPopupMenu();
        miPasteElementToEG = new JMenuItem();
        jSeparator2 = new JSeparator();
        miCreateEGAtEG = new JMenuItem();
        miBreakEG = new JMenuItem();
        elemPopupMenu = new JPopupMenu();
        miCutElement = new JMenuItem();
        jSeparator3 = new JSeparator();
        mnuStretchType = new JMenu();
        chbmiNoStretch = new JCheckBoxMenuItem();
        chbmiRelativeToTallestObject = new JCheckBoxMenuItem();
        chbmiRelativeToBandHeight = new JCheckBoxMenuItem();
        jPanel1 = new JPanel();
        jPanel3 = new JPanel();
        jScrollPane1 = new JScrollPane();
        lstUsedBand = new JList();
        jPanel5 = new JPanel();
        btnAddBand = new JButton();
        btnRemoveBand = new JButton();
        jPanel4 = new JPanel();
        jScrollPane2 = new JScrollPane();
        lstUnusedBand = new JList();
        jPanel2 = new JPanel();
        jLabel3 = new JLabel();
        spHeight = new JSpinner();
        chbIsSplitAllowed = new JCheckBox();
        jPanel6 = new JPanel();
        printWhenExpressionPanel = new ExpressionPanel();
        jPanel7 = new JPanel();
        treeScrollPane = new JScrollPane();

        miCreateEGAtBand.setText("Create ElementGroup");
        bandPopupMenu.add(miCreateEGAtBand);

        bandPopupMenu.add(jSeparator4);

        miPasteElementToBand.setText("Paste Element");
        bandPopupMenu.add(miPasteElementToBand);

        miPasteElementToEG.setText("Paste Element");
        egPopupMenu.add(miPasteElementToEG);

        egPopupMenu.add(jSeparator2);

        miCreateEGAtEG.setText("Create ElementGroup");
        egPopupMenu.add(miCreateEGAtEG);

        miBreakEG.setText("Break ElementGroup");
        egPopupMenu.add(miBreakEG);

        miCutElement.setText("Cut Element");
        elemPopupMenu.add(miCutElement);

        elemPopupMenu.add(jSeparator3);

        mnuStretchType.setText("Set StretchType");
        chbmiNoStretch.setText("NoStretch");
        mnuStretchType.add(chbmiNoStretch);

        chbmiRelativeToTallestObject.setText("RelativeToTallestObject");
        mnuStretchType.add(chbmiRelativeToTallestObject);

        chbmiRelativeToBandHeight.setText("RelativeToBandHeight");
        mnuStretchType.add(chbmiRelativeToBandHeight);

        elemPopupMenu.add(mnuStretchType);

        setLayout(new BorderLayout());

        jPanel1.setLayout(new GridBagLayout());

        jPanel3.setLayout(new GridBagLayout());

        jPanel3.setBorder(new TitledBorder("Used Band"));
        jScrollPane1.setBorder(new LineBorder(new Color(102, 102, 102)));
        jScrollPane1.setPreferredSize(new Dimension(150, 120));
        lstUsedBand.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstUsedBand.setVisibleRowCount(6);
        jScrollPane1.setViewportView(lstUsedBand);

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
        jPanel3.add(jScrollPane1, gridBagConstraints1);

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        // Rows 3, 5 and 7 of jPanel1 stack the used list, the arrow buttons and the unused list
        // from top to bottom.
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new Insets(0, 2, 0, 2);
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.weighty = 1.0;
        jPanel1.add(jPanel3, gridBagConstraints2);

        jPanel5.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 0));

        // The up arrow moves a band from the unused list below into the used list above, and the
        // down arrow does the reverse. Both start disabled until the selection listener enables
        // one.
        btnAddBand.setIcon(Icons.UP);
        btnAddBand.setToolTipText("Add band to design");
        btnAddBand.setMaximumSize(new Dimension(23, 23));
        btnAddBand.setMinimumSize(new Dimension(23, 23));
        btnAddBand.setPreferredSize(new Dimension(23, 23));
        btnAddBand.setEnabled(false);
        jPanel5.add(btnAddBand);

        btnRemoveBand.setIcon(Icons.DOWN);
        btnRemoveBand.setToolTipText("Remove band from design");
        btnRemoveBand.setMaximumSize(new Dimension(23, 23));
        btnRemoveBand.setMinimumSize(new Dimension(23, 23));
        btnRemoveBand.setPreferredSize(new Dimension(23, 23));
        btnRemoveBand.setEnabled(false);
        jPanel5.add(btnRemoveBand);

        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 5;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints3.anchor = GridBagConstraints.WEST;
        gridBagConstraints3.weightx = 1.0;
        jPanel1.add(jPanel5, gridBagConstraints3);

        jPanel4.setLayout(new GridBagLayout());

        jPanel4.setBorder(new TitledBorder("Unused Band"));
        jScrollPane2.setBorder(new LineBorder(new Color(102, 102, 102)));
        jScrollPane2.setPreferredSize(new Dimension(150, 120));
        lstUnusedBand.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        lstUnusedBand.setVisibleRowCount(6);
        jScrollPane2.setViewportView(lstUnusedBand);

        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = GridBagConstraints.BOTH;
        gridBagConstraints4.weightx = 1.0;
        gridBagConstraints4.weighty = 1.0;
        gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
        jPanel4.add(jScrollPane2, gridBagConstraints4);

        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 7;
        gridBagConstraints5.fill = GridBagConstraints.BOTH;
        gridBagConstraints5.insets = new Insets(0, 2, 0, 2);
        gridBagConstraints5.weightx = 1.0;
        gridBagConstraints5.weighty = 1.0;
        jPanel1.add(jPanel4, gridBagConstraints5);

        add(jPanel1, BorderLayout.WEST);

        jPanel2.setLayout(new GridBagLayout());

        jPanel2.setBorder(new TitledBorder("Setting"));
        jLabel3.setText("Height");
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.anchor = GridBagConstraints.WEST;
        gridBagConstraints6.weightx = 0.1;
        gridBagConstraints6.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(jLabel3, gridBagConstraints6);

        spHeight.setBorder(null);
        // Starts at 0, bounded from 0 to Integer.MAX_VALUE in steps of 1, so a negative band
        // height cannot be entered.
        spHeight.setModel(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        spHeight.setPreferredSize(new Dimension(60, 25));
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 2;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.anchor = GridBagConstraints.WEST;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(spHeight, gridBagConstraints7);

        chbIsSplitAllowed.setText("Split Allowed");
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 1;
        gridBagConstraints8.gridy = 2;
        gridBagConstraints8.gridwidth = 2;
        gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.anchor = GridBagConstraints.WEST;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.insets = new Insets(2, 2, 2, 2);
        jPanel2.add(chbIsSplitAllowed, gridBagConstraints8);

        jPanel6.setLayout(new GridBagLayout());

        jPanel6.setBorder(new TitledBorder("Print When Expression"));
        printWhenExpressionPanel.setPreferredSize(new Dimension(180, 60));
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 1;
        gridBagConstraints9.fill = GridBagConstraints.BOTH;
        gridBagConstraints9.weightx = 1.0;
        gridBagConstraints9.weighty = 1.0;
        gridBagConstraints9.insets = new Insets(2, 2, 2, 2);
        jPanel6.add(printWhenExpressionPanel, gridBagConstraints9);

        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 3;
        gridBagConstraints10.gridwidth = 2;
        gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints10.insets = new Insets(0, 2, 0, 2);
        gridBagConstraints10.weightx = 1.0;
        jPanel2.add(jPanel6, gridBagConstraints10);

        jPanel7.setLayout(new GridBagLayout());

        jPanel7.setBorder(new TitledBorder("Element Hierarchy"));
        // The viewport is left empty here; the constructor later places bandTree into
        // treeScrollPane.
        treeScrollPane.setBorder(new LineBorder(new Color(102, 102, 102)));
        treeScrollPane.setPreferredSize(new Dimension(180, 150));
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 1;
        gridBagConstraints11.gridy = 1;
        gridBagConstraints11.gridwidth = 3;
        gridBagConstraints11.fill = GridBagConstraints.BOTH;
        gridBagConstraints11.weightx = 1.0;
        gridBagConstraints11.weighty = 1.0;
        gridBagConstraints11.insets = new Insets(2, 2, 2, 2);
        jPanel7.add(treeScrollPane, gridBagConstraints11);

        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.gridx = 1;
        gridBagConstraints12.gridy = 4;
        gridBagConstraints12.gridwidth = 2;
        gridBagConstraints12.fill = GridBagConstraints.BOTH;
        gridBagConstraints12.insets = new Insets(0, 2, 0, 2);
        gridBagConstraints12.weightx = 1.0;
        gridBagConstraints12.weighty = 1.0;
        jPanel2.add(jPanel7, gridBagConstraints12);

        add(jPanel2, BorderLayout.CENTER);

    }//GEN-END:initComponents

    /** list cell renderer which displays just the name of the band */
    private static class BandListCellRenderer extends DefaultListCellRenderer
    {
        /**
         * Shows ClonedBand.getBandName instead of the object's toString; any other value keeps the
         * default label text.
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, 
                                                      boolean isSelected, boolean cellHasFocus)
        {
            JLabel result = (JLabel)super.getListCellRendererComponent(list, 
                    value, index, isSelected, cellHasFocus);
            if (value != null && value instanceof ClonedBand)
            {
                ClonedBand b = (ClonedBand)value;
                String name = b.getBandName();
                result.setText(name);
            }
            return result;
        }
    }
    /** private class used as manager for various listeners */
    private class MyEditListener implements DocumentListener, ChangeListener, ItemListener
    {
        /**
         * Every kind of edit event ends in doUpdate. Each keystroke in the expression field, each
         * spinner step or each checkbox toggle rewrites all three properties of the selected band.
         */
        public void changedUpdate(DocumentEvent e) { doUpdate(); }
        public void insertUpdate(DocumentEvent e) { doUpdate(); }
        public void removeUpdate(DocumentEvent e) { doUpdate(); }
        public void stateChanged(ChangeEvent e) { doUpdate(); }
        public void itemStateChanged(ItemEvent e) { doUpdate(); }
        
        private void doUpdate()
        {
            // Writes only to the used list's selection, so an unused band is never changed this
            // way. The content flag is set even when updateValue found no band.
            updateValue((JRDesignBand)lstUsedBand.getSelectedValue());
            basePanel.setContentChanged(true);
        }
    }
    
    /** tree cell renderer */
    private static class BandTreeCellRenderer extends DefaultTreeCellRenderer
    {
        public BandTreeCellRenderer()
        {
            // With the three default icons removed, only the per-type icons set below appear; a
            // node whose type matches none of them shows no icon.
            setOpenIcon(null);
            setClosedIcon(null);
            setLeafIcon(null);
        }
        
        public Component getTreeCellRendererComponent(JTree tree, 
            Object value, boolean sel, boolean expanded, boolean leaf, 
            int row, boolean hasFocus)
        {
            // call superClass method first
            JLabel result = (JLabel)super.getTreeCellRendererComponent(
                    tree, value, sel, expanded, leaf, row, hasFocus);
        	// The color is set on every call because the same label renders each row; a cut node
        	// is drawn gray and every other BandTreeNode black.
        	if (value instanceof BandTreeNode)
        	{
        		BandTreeNode bNode = (BandTreeNode)value;
        		// modify forecolor for cut node
        		if (bNode.isCut())
        		{
        			result.setForeground(Color.gray);
        		}
        		else
        		{
        			result.setForeground(Color.black);
        		}
        	}

            // The placeholder root used before any band is shown has a null user object and
            // renders as blank text.
            Object userObject = ((DefaultMutableTreeNode)value).getUserObject();   
            // root node or null
            if (userObject == null)
            {
                result.setText(null);
                return result;
            }
            // band node
            if (userObject instanceof ClonedBand)
            {
                // ClonedBand is tested before JRDesignElementGroup because a band is also an
                // element group; a band that is not a ClonedBand would be labelled "ElementGroup".
                result.setText("Band [" + ((ClonedBand)userObject).getBandName() + "]");
                result.setIcon(Icons.BAND);
            }
            
            else if (userObject instanceof JRDesignElementGroup)
            {
                result.setText("ElementGroup");
                result.setIcon(Icons.EG);
            }
            
            else if (userObject instanceof JRDesignElement)
            {
                // The label text comes from JDHandler.getElementInfo, and the icon from the
                // concrete class; classes matching none of the branches keep no icon.
                result.setText(JDHandler.getElementInfo((JRDesignElement)userObject));
                // line icon
                if (userObject instanceof JRDesignLine)
                {
                    result.setIcon(Icons.LINE);
                }
                // rectangle icon
                else if (userObject instanceof JRDesignRectangle)
                {
                    result.setIcon(Icons.RECTANGLE);
                }
                // ellipse icon 
                else if (userObject instanceof JRDesignEllipse)
                {
                    result.setIcon(Icons.ELLIPSE);
                }
                // image icon
                else if (userObject instanceof JRDesignImage)
                {
                    result.setIcon(Icons.IMAGE);
                }
                // static text icon
                else if (userObject instanceof JRDesignStaticText)
                {
                    result.setIcon(Icons.STATICTEXT);
                }
                // text field icon 
                else if (userObject instanceof JRDesignTextField)
                {
                    result.setIcon(Icons.TEXTFIELD);
                }
                // subreport icon
                else if (userObject instanceof JRDesignSubreport)
                {
                    result.setIcon(Icons.SUBREPORT);
                }
            }
            return result;
        }
    }
    /** tree node that can be marked as cut */ 
    private static class BandTreeNode extends DefaultMutableTreeNode
    {
   		/**
   		 * Set by "Cut Element" and cleared by a paste; it changes only how the renderer colors the
   		 * node.
   		 */
   		private boolean isCut = false;
    	
    	public BandTreeNode(Object userObject, boolean allowsChildren)
    	{
    		super(userObject, allowsChildren);
    	}
    	
    	public void setCut(boolean b)
    	{
    		isCut = b;
    	}
    	
    	public boolean isCut()
    	{
    		return isCut;
    	}
    }
    
    
    // variable declarations - do not modify//GEN-BEGIN:variables
    private JButton btnAddBand;
    private JButton btnRemoveBand;
    private JCheckBox chbIsSplitAllowed;
    JCheckBoxMenuItem chbmiNoStretch;
    JCheckBoxMenuItem chbmiRelativeToTallestObject;
    JCheckBoxMenuItem chbmiRelativeToBandHeight;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane1;
    private JLabel jLabel3;
    private JPanel jPanel7;
    private JPanel jPanel6;
    private JSpinner spHeight;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JPanel jPanel1;
    private JList lstUnusedBand;
    private JList lstUsedBand;
    private ExpressionPanel printWhenExpressionPanel;
    private JScrollPane treeScrollPane;
    /**
     * Shown for element-group nodes other than bands; bandPopupMenu covers band nodes and
     * elemPopupMenu plain elements.
     */
    JPopupMenu egPopupMenu;
    JPopupMenu bandPopupMenu;
    JPopupMenu elemPopupMenu;
    private JMenuItem miCreateEGAtBand;
    private JMenuItem miCutElement;
    JMenuItem miPasteElementToBand;
    private JMenuItem miCreateEGAtEG;
    private JMenuItem miBreakEG;
    JMenuItem miPasteElementToEG;
    
    /**
     * Enabled on each popup only when the clicked element is a JRDesignGraphicElement.
     */
    JMenu mnuStretchType;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    
    // End of variables declaration//GEN-END:variables
}
