/*
 * Lets the user add, remove and edit report fields on copies, then writes those copies into the
 * design. The constructor clones every design field into a list model. Selecting an entry loads it
 * into the name, class and description boxes, and each text change there writes all three back
 * into the selected clone through MyEditListener. Adding, removing and editing entries all flag
 * the owning tabbed panel as changed. applyData empties the design's fields and adds fresh clones
 * of the list, so later edits stay out of the design until the next apply.
 */
package com.calbevex.jpal.gui;

import com.calbevex.jpal.util.CloneUtil;
import com.calbevex.jpal.util.GUIUtil;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.design.JRDesignField;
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

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Edits the design's fields as clones in one list. The design itself changes only when applyData
 * runs.
 */
public class FieldPanel extends JPanel
{
	/**
	 * Receives the content-changed flag whenever the list or a field's text changes.
	 */
	private BaseTabbedPanel tabbedPanel;
	private JasperDesign design;
	private DefaultListModel fieldModel;
	private MyEditListener editListener;
	/**
	 * Static and never reset, so generated names keep counting across every FieldPanel. If one
	 * dialog made Field1 to Field3, the next starts at Field4.
	 */
	private static int counter=1;

	/** Creates new form FieldPanel */
	public FieldPanel(BaseTabbedPanel tp, JasperDesign d)
	{
		// Must run first so the list and text boxes exist before models and listeners are attached
		// to them.
		initComponents();
		
		tabbedPanel = tp;
		design = d;
		
		fieldModel = new DefaultListModel();
		JRField[] fields = design.getFields();
		for(int i=0; i<fields.length; i++)
		{
			// The list holds clones, so edits and removals touch copies, not the design's own
			// fields.
			fieldModel.addElement(CloneUtil.cloneField((JRDesignField)fields[i]));
		}
		
		lstField.setModel(fieldModel);
		lstField.setCellRenderer(new FieldListCellRenderer());
		
		editListener = new MyEditListener();
		
		lstField.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Skipping adjusting events reloads the form once per finished selection, not on
				// every drag step.
				if (e.getValueIsAdjusting()) 
				{
					return;
				}
				// With no selection, the boxes turn read-only and showValue(null) clears them.
				setEditEnabled(lstField.getSelectedIndex()!=-1);
				showValue((JRDesignField)lstField.getSelectedValue());
			}
		});
		
		// Adds and removes mark the tab changed here; text edits do so through MyEditListener
		// instead.
		fieldModel.addListDataListener(new ListDataListener()
		{
			public void intervalAdded(ListDataEvent e)
			{
				tabbedPanel.setContentChanged(true);
			}
			
			public void intervalRemoved(ListDataEvent e)
			{
				tabbedPanel.setContentChanged(true);
			}
			
			public void contentsChanged(ListDataEvent e)
			{
			}
		});
		
		btnAddField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JRDesignField f = new JRDesignField();
				// The counter always advances at least once and the loop ends only on a free name.
				// With Field1 in the list and counter at 1, Field1 is tried, found used, and
				// Field2 is taken.
				do
				{
					f.setName("Field"+(counter++));
				}
				while(isNameUsed(f));
				f.setValueClass(String.class);
				fieldModel.addElement(f);
				// Selecting the new field fires the selection listener, which loads it into the
				// form and makes the boxes editable before focus moves to the name.
				lstField.setSelectedValue(f, true);
				txtName.requestFocus();
			}
		});
		
		btnRemoveField.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(lstField.getSelectedValue()!=null)
				{
					// Only the list changes; the design loses the field at the next applyData.
					fieldModel.removeElement(lstField.getSelectedValue());
				}
			}
		});
		
		showValue(null);
		setEditEnabled(false);
	}
	
	/**
	 * Replaces every field in the design with clones of the list contents, in list order, so
	 * edits after an Apply stay out of the design until the next one. A field whose add throws is
	 * shown and left out.
	 */
	public void applyData()
	{
		// Every design field is removed first, since the design still holds its own objects, not
		// the clones in the list.
		JRField[] fields = design.getFields();
		for(int i=0; i<fields.length; i++)
		{
			// getFields gives an array, so removing fields while walking it does not disturb the
			// loop.
			design.removeField(fields[i]);
		}
		for(int i=0; i<fieldModel.getSize(); i++)
		{
			try
			{
				// Cloning again keeps the list's copies apart from what the design now holds.
				// JasperDesign.addField rejects a name already present, so of two entries named
				// "Price" the second is reported and dropped.
				design.addField(CloneUtil.cloneField((JRDesignField)fieldModel.getElementAt(i)));
			}
			catch(Exception ex)
			{
				GUIUtil.showException(this, ex);
			}
		}
	}
	
	private void addEditListeners()
	{
		txtName.getDocument().addDocumentListener(editListener);
		txtClass.getDocument().addDocumentListener(editListener);
		txtFieldDescription.getDocument().addDocumentListener(editListener);
	}
	
	private void removeEditListeners()
	{
		txtName.getDocument().removeDocumentListener(editListener);
		txtClass.getDocument().removeDocumentListener(editListener);
		txtFieldDescription.getDocument().removeDocumentListener(editListener);
	}
	
	/**
	 * Listeners are detached while the fields are filled, as in ParameterPanel.showValue.
	 */
	private void showValue(JRDesignField f)
	{
		// setText fires document events. Without detaching first, setting the name right after a
		// selection change would run updateValue on the new field with the class and description
		// boxes still showing the previous field's text, copying those into it.
		removeEditListeners();
		txtName.setText(f==null ? null : f.getName());
		// A field with no value class shows an empty class box.
		txtClass.setText(f==null || f.getValueClass()==null ? null : f.getValueClass().getName());
		txtFieldDescription.setText(f==null ? null : f.getDescription());
		addEditListeners();
	}
	
	/**
	 * Tells whether a field in the list other than f has f's name.
	 */
	private boolean isNameUsed(JRDesignField f)
	{
		for(int i=0;i<fieldModel.getSize();i++)
		{
			// f itself is skipped by identity, not by name, so a field never counts as clashing
			// with its own name; f's name must be non-null.
			if(fieldModel.getElementAt(i)!=f && f.getName().equals(((JRDesignField)fieldModel.getElementAt(i)).getName()))
				return true;
		}
		return false;
	}
	
	/**
	 * Copies the edit fields into f. A null f is ignored. A blank name gets a generated one and
	 * text that names no loadable class gives String, as in ParameterPanel.updateValue.
	 */
	private void updateValue(JRDesignField f)
	{
		if(f==null)
			return;
		if(txtName.getText().trim().length()>0)
		{
			f.setName(txtName.getText().trim());
		}
		else
		{
			// Clearing the name box while typing fires an update that gives the field a FieldN
			// name, while the box itself stays empty.
			do
			{
				f.setName("Field"+(counter++));
			}
			while(isNameUsed(f));
		}
		try
		{
			// Class.forName needs a full class name, so "Integer", or "java.lang.Int" typed on the
			// way to "java.lang.Integer", gives String until the name is complete.
			f.setValueClass(Class.forName(txtClass.getText().trim()));
		}
		catch(Exception ex)
		{
			f.setValueClass(String.class);
		}
		// Unlike name and class, the description is stored untrimmed.
		f.setDescription(txtFieldDescription.getText());
	}

	private void setEditEnabled(boolean enabled)
	{
		// setEditable, unlike setEnabled, keeps the text selectable while blocking input.
		txtName.setEditable(enabled);
		txtClass.setEditable(enabled);
		txtFieldDescription.setEditable(enabled);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		jPanel1 = new JPanel();
		jPanel3 = new JPanel();
		btnAddField = new JButton();
		btnRemoveField = new JButton();
		jScrollPane1 = new JScrollPane();
		lstField = new JList<>();
		jPanel2 = new JPanel();
		jLabel2 = new JLabel();
		txtName = new JTextField();
		jLabel3 = new JLabel();
		txtClass = new JTextField();
		jPanel4 = new JPanel();
		jScrollPane3 = new JScrollPane();
		txtFieldDescription = new JTextArea();

		setLayout(new BorderLayout());

		jPanel1.setLayout(new GridBagLayout());

		jPanel1.setBorder(new TitledBorder("Field"));
		jPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 0));

		btnAddField.setIcon(com.calbevex.jpal.util.Icons.ADD);
		btnAddField.setToolTipText("Add field");
		btnAddField.setMaximumSize(new Dimension(23, 23));
		btnAddField.setMinimumSize(new Dimension(23, 23));
		btnAddField.setPreferredSize(new Dimension(23, 23));
		jPanel3.add(btnAddField);

		btnRemoveField.setIcon(com.calbevex.jpal.util.Icons.REMOVE);
		btnRemoveField.setToolTipText("Remove field");
		btnRemoveField.setMaximumSize(new Dimension(23, 23));
		btnRemoveField.setMinimumSize(new Dimension(23, 23));
		btnRemoveField.setPreferredSize(new Dimension(23, 23));
		jPanel3.add(btnRemoveField);

		// The add and remove buttons sit right-aligned in row 1 above the list, which fills row 2
		// and takes all spare space.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jPanel3, gridBagConstraints);

		jScrollPane1.setBorder(new LineBorder(new Color(102, 102, 102)));
		jScrollPane1.setPreferredSize(new Dimension(150, 120));
		lstField.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstField.setVisibleRowCount(6);
		jScrollPane1.setViewportView(lstField);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jScrollPane1, gridBagConstraints);

		// The list panel at WEST keeps its preferred width; the settings panel at CENTER takes the
		// rest.
		add(jPanel1, BorderLayout.WEST);

		jPanel2.setLayout(new GridBagLayout());

		jPanel2.setBorder(new TitledBorder("Setting"));
		jLabel2.setText(" Name");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		// Labels weigh 0.1 against 1.0 for the text boxes, so of 110 spare pixels the label column
		// gets 10 and the box column 100.
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel2.add(jLabel2, gridBagConstraints);

		txtName.setPreferredSize(new Dimension(120, 25));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel2.add(txtName, gridBagConstraints);

		jLabel3.setText(" Class");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel2.add(jLabel3, gridBagConstraints);

		txtClass.setPreferredSize(new Dimension(120, 25));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel2.add(txtClass, gridBagConstraints);

		jPanel4.setLayout(new GridBagLayout());

		jPanel4.setBorder(new TitledBorder("Field Description"));
		jScrollPane3.setBorder(new LineBorder(new Color(102, 102, 102)));
		jScrollPane3.setPreferredSize(new Dimension(200, 75));
		txtFieldDescription.setColumns(8);
		txtFieldDescription.setLineWrap(true);
		txtFieldDescription.setRows(3);
		txtFieldDescription.setTabSize(2);
		txtFieldDescription.setWrapStyleWord(true);
		txtFieldDescription.setMargin(new Insets(2, 2, 2, 2));
		jScrollPane3.setViewportView(txtFieldDescription);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel4.add(jScrollPane3, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		// The description spans both columns in row 3 and, being the only row with weighty, takes
		// all extra height.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 0, 2);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel2.add(jPanel4, gridBagConstraints);

		add(jPanel2, BorderLayout.CENTER);
	}

	// Variables declaration
	private JButton btnAddField;
	private JButton btnRemoveField;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane3;
	private JList lstField;
	private JTextField txtClass;
	private JTextField txtName;
	private JTextArea txtFieldDescription;
	// End of variables declaration
	
	/**
	 * Shows the field name instead of the object's toString.
	 */
	private static class FieldListCellRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus)
		{
			// The superclass sets the text from toString; it is replaced below with the field
			// name, or "Field?" when the name is null.
			JLabel result = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			
			if(value instanceof JRField)
			{
				result.setText(((JRField)value).getName()==null ? "Field?" : ((JRField)value).getName());
			}
			return result;
		}
	}
	
	/**
	 * Every text change writes all fields back into the selected field, repaints the list so a
	 * rename shows at once, and marks the tab changed.
	 */
	private class MyEditListener implements DocumentListener
	{
		public void changedUpdate(DocumentEvent e)
		{
			doUpdate();
		}
		
		public void insertUpdate(DocumentEvent e)
		{
			doUpdate();
		}
		
		public void removeUpdate(DocumentEvent e)
		{
			doUpdate();
		}
		
		private void doUpdate()
		{
			// All three boxes are written back on any change, not only the one edited.
			updateValue((JRDesignField)lstField.getSelectedValue());
			lstField.repaint();
			tabbedPanel.setContentChanged(true);
		}
	}
}
