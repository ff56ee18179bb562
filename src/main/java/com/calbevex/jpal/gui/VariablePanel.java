/*
 * Provides a Swing editor for the variables of a JasperReports design. The constructor passes each
 * design variable through CloneUtil.cloneVariable into one of two list models, user-defined or
 * system-defined, fills the choice boxes and attaches the listeners. Selecting a user variable
 * loads it into the setting fields through showValue, and each later edit is copied back into that
 * list entry by MyEditListener through updateValue. List additions, removals and field edits mark
 * the owning tab changed. applyData then removes the design's user variables and adds the result
 * of cloneVariable on each list entry, in list order.
 */
package com.calbevex.jpal.gui;

import com.calbevex.jpal.util.CloneUtil;
import com.calbevex.jpal.util.GUIUtil;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRGroup;
import net.sf.jasperreports.engine.JRVariable;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignVariable;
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

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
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
 * Edits the design's variables as clones in two lists: user variables, which can be edited, and
 * system-defined ones, which are shown read-only. The design itself changes only when applyData
 * runs.
 */
public class VariablePanel extends JPanel
{
	/**
	 * Receives setContentChanged(true) on every user-list addition or removal and on every field
	 * edit.
	 */
	private BaseTabbedPanel tabbedPanel;
	/**
	 * Read in the constructor for its variables and groups; changed only by applyData.
	 */
	private JasperDesign design;
	/**
	 * User variables that updateValue edits in place; their order is the order in which applyData
	 * adds them.
	 */
	private DefaultListModel variableModel;
	/**
	 * System-defined variables, shown for reference and never written back by applyData.
	 */
	private DefaultListModel builtInReferenceModel;
	/**
	 * A single instance, so removeEditListeners can detach exactly what addEditListeners attached.
	 */
	private MyEditListener editListener;
	/**
	 * Static, so generated names keep counting across all VariablePanel instances: if one panel
	 * made Variable1 and Variable2, the next panel's first add tries Variable3. Names already in
	 * the list are skipped through isNameUsed.
	 */
	private static int counter=1;

	/** Creates new form VariablePanel */
	public VariablePanel(BaseTabbedPanel tp, JasperDesign d)
	{
		// The components must exist before the models and listeners below are attached to them.
		initComponents();
		
		tabbedPanel = tp;
		design = d;
		
		variableModel = new DefaultListModel();
		builtInReferenceModel = new DefaultListModel();
		
		JRVariable[] vars = design.getVariables();
		for(int i=0; i<vars.length; i++)
		{
			JRDesignVariable v = (JRDesignVariable)vars[i];
			// This split decides editability, because only entries of variableModel are enabled
			// for editing by the selection listener.
			if(v.isSystemDefined())
			{
				builtInReferenceModel.addElement(CloneUtil.cloneVariable(v));
			}
			else
			{
				variableModel.addElement(CloneUtil.cloneVariable(v));
			}
		}
		
		lstVariable.setModel(variableModel);
		lstBuiltInReference.setModel(builtInReferenceModel);
		VariableListCellRenderer renderer = new VariableListCellRenderer();
		lstVariable.setCellRenderer(renderer);
		lstBuiltInReference.setCellRenderer(renderer);
		
		// Each calculation is a Byte, matching the Byte.valueOf lookup in showValue and the cast
		// in updateValue.
		GUIUtil.setComboBoxModel(cbCalculation,
				new Byte[]{ Byte.valueOf(JRVariable.CALCULATION_NOTHING),
							Byte.valueOf(JRVariable.CALCULATION_COUNT),
							Byte.valueOf(JRVariable.CALCULATION_SUM),
							Byte.valueOf(JRVariable.CALCULATION_AVERAGE),
							Byte.valueOf(JRVariable.CALCULATION_LOWEST),
							Byte.valueOf(JRVariable.CALCULATION_HIGHEST),
							Byte.valueOf(JRVariable.CALCULATION_STANDARD_DEVIATION),
							Byte.valueOf(JRVariable.CALCULATION_VARIANCE),
							Byte.valueOf(JRVariable.CALCULATION_SYSTEM) },
				new String[]{ "Nothing", "Count", "Sum", "Average", "Lowest", "Highest",
							  "StandardDeviation", "Variance", "System" },
				false);
		GUIUtil.setComboBoxModel(cbResetType,
				new Byte[]{ Byte.valueOf(JRVariable.RESET_TYPE_NONE),
							Byte.valueOf(JRVariable.RESET_TYPE_REPORT),
							Byte.valueOf(JRVariable.RESET_TYPE_PAGE),
							Byte.valueOf(JRVariable.RESET_TYPE_COLUMN),
							Byte.valueOf(JRVariable.RESET_TYPE_GROUP) },
				new String[]{ "None", "Report", "Page", "Column", "Group" },
				false);
		// The reset group is one of the design's own groups, with a blank entry for none.
		GUIUtil.setGroupComboBoxModel(cbResetGroup, design.getGroups());
		
		editListener = new MyEditListener();
		
		// As in ParameterPanel: a selection in one list clears the other, and built-in variables
		// are shown locked.
		ListSelectionListener selectionListener = new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Skips the intermediate events of a mouse drag, so the fields are loaded once for
				// the final selection.
				if (e.getValueIsAdjusting()) 
				{
					return;
				}
				// With nothing selected in either list, the fields are blanked and locked.
				if(lstVariable.getSelectedIndex()==-1 && 
				   lstBuiltInReference.getSelectedIndex()==-1)
				{
					setEditEnabled(false);
					showValue(null);
				}
				if(e.getSource()==lstVariable && lstVariable.getSelectedIndex()!=-1)
				{
					// Clearing the other list fires that list's own event with no selection; by
					// then this list has an index, so none of the branches acts on it.
					lstBuiltInReference.clearSelection();
					setEditEnabled(true);
					showValue((JRDesignVariable)lstVariable.getSelectedValue());
				}
				if(e.getSource()==lstBuiltInReference && lstBuiltInReference.getSelectedIndex()!=-1)
				{
					lstVariable.clearSelection();
					// Editing is turned off before the values are shown, so built-in variables can
					// be read but not changed.
					setEditEnabled(false);
					showValue((JRDesignVariable)lstBuiltInReference.getSelectedValue());
				}
			}
		};
		lstVariable.addListSelectionListener(selectionListener);
		lstBuiltInReference.addListSelectionListener(selectionListener);
		
		// Attached only after the models are filled, so loading the design's variables does not
		// mark the tab changed.
		variableModel.addListDataListener(new ListDataListener()
		{
			public void intervalAdded(ListDataEvent e)
			{
				tabbedPanel.setContentChanged(true);
			}
			
			public void intervalRemoved(ListDataEvent e)
			{
				tabbedPanel.setContentChanged(true);
			}
			
			// Field edits never arrive here, because updateValue changes the variable object and
			// not the model; MyEditListener marks those edits instead.
			public void contentsChanged(ListDataEvent e)
			{
			}
		});
		
		btnAddVariable.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Starting from the shared counter, the loop tries Variable1, Variable2 and so on
				// until no list entry has that name; v is not in the list yet, so it is compared
				// with every entry.
				JRDesignVariable v = new JRDesignVariable();
				do
				{
					v.setName("Variable"+(counter++));
				}
				while(isNameUsed(v));
				// The new variable has class String, no calculation and a report-level reset, and
				// selecting it below loads these into the fields.
				v.setValueClass(String.class);
				v.setCalculation(JRVariable.CALCULATION_NOTHING);
				v.setResetType(JRVariable.RESET_TYPE_REPORT);
				variableModel.addElement(v);
				// Selecting the new entry runs the selection listener, which enables and fills the
				// fields before the name field takes focus.
				lstVariable.setSelectedValue(v, true);
				txtName.requestFocus();
			}
		});
		
		btnRemoveVariable.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Only lstVariable is read, so built-in entries can never be removed, and with no
				// user selection nothing happens.
				if(lstVariable.getSelectedValue()!=null)
				{
					variableModel.removeElement(lstVariable.getSelectedValue());
				}
			}
		});
		
		showValue(null);
		setEditEnabled(false);
	}
	
	/**
	 * Replaces every user-defined variable in the design with clones of the list contents, in list
	 * order, as FieldPanel.applyData does. System-defined variables stay as they are. A variable whose add throws is shown and left out.
	 */
	public void applyData()
	{
		// Removals change the design and not this array, so every entry is still visited.
		JRVariable[] vars = design.getVariables();
		for(int i=0; i<vars.length; i++)
		{
			if(!vars[i].isSystemDefined())
			{
				design.removeVariable(vars[i]);
			}
		}
		// Variables are added in list order. JasperDesign.addVariable throws on a name the design
		// already has, for example a user variable named like the system variable PAGE_NUMBER.
		for(int i=0; i<variableModel.getSize(); i++)
		{
			try
			{
				design.addVariable(CloneUtil.cloneVariable((JRDesignVariable)variableModel.getElementAt(i)));
			}
			catch(Exception ex)
			{
				GUIUtil.showException(this, ex);
			}
		}
	}
	
	/**
	 * Must attach the same listeners that removeEditListeners detaches, or showValue would start
	 * updates while it fills the fields.
	 */
	private void addEditListeners()
	{
		txtName.getDocument().addDocumentListener(editListener);
		txtClass.getDocument().addDocumentListener(editListener);
		cbCalculation.addItemListener(editListener);
		cbResetType.addItemListener(editListener);
		cbResetGroup.addItemListener(editListener);
		expressionPanel.txtExpression.getDocument().addDocumentListener(editListener);
		initialValueExpressionPanel.txtExpression.getDocument().addDocumentListener(editListener);
	}
	
	private void removeEditListeners()
	{
		txtName.getDocument().removeDocumentListener(editListener);
		txtClass.getDocument().removeDocumentListener(editListener);
		cbCalculation.removeItemListener(editListener);
		cbResetType.removeItemListener(editListener);
		cbResetGroup.removeItemListener(editListener);
		expressionPanel.txtExpression.getDocument().removeDocumentListener(editListener);
		initialValueExpressionPanel.txtExpression.getDocument().removeDocumentListener(editListener);
	}
	
	/**
	 * Listeners are detached while the fields are filled, as in ParameterPanel.showValue.
	 */
	private void showValue(JRDesignVariable v)
	{
		// Without this, each setText would run updateValue on the newly selected variable while
		// the other fields still hold the previous variable's values, copying for example the old
		// class into the new variable.
		removeEditListeners();
		txtName.setText(v==null ? null : v.getName());
		// A variable with no class shows an empty field.
		txtClass.setText(v==null || v.getValueClass()==null ? null : v.getValueClass().getName());
		// A null item clears the box; for a variable, Byte.valueOf boxes the code so it matches
		// the model's Byte entries.
		cbCalculation.setSelectedItem(v==null ? null : Byte.valueOf(v.getCalculation()));
		cbResetType.setSelectedItem(v==null ? null : Byte.valueOf(v.getResetType()));
		cbResetGroup.setSelectedItem(v==null ? null : v.getResetGroup());
		expressionPanel.txtExpression.setText(v==null || v.getExpression()==null ? null : v.getExpression().getText());
		initialValueExpressionPanel.txtExpression.setText(v==null || v.getInitialValueExpression()==null ? null : v.getInitialValueExpression().getText());
		// The listeners are reattached even for a null variable, and the constructor's first call
		// is what attaches them at all.
		addEditListeners();
	}
	
	/**
	 * Tells whether a variable in the list other than v has v's name.
	 */
	private boolean isNameUsed(JRDesignVariable v)
	{
		// Only the user list is searched, and the entry that is v itself is skipped by identity,
		// so v never clashes with its own name.
		for(int i=0;i<variableModel.getSize();i++)
		{
			if(variableModel.getElementAt(i)!=v && v.getName().equals(((JRDesignVariable)variableModel.getElementAt(i)).getName()))
				return true;
		}
		return false;
	}
	
	/**
	 * Copies the edit fields into v. A null v is ignored. A blank name gets a generated one and
	 * text that names no loadable class gives String, as in ParameterPanel.updateValue.
	 */
	private void updateValue(JRDesignVariable v)
	{
		if(v==null)
			return;
		// This runs on every keystroke, so emptying the name field gives the variable a generated
		// name such as Variable5 while the field itself stays blank.
		if(txtName.getText().trim().length()>0)
		{
			v.setName(txtName.getText().trim());
		}
		else
		{
			do
			{
				v.setName("Variable"+(counter++));
			}
			while(isNameUsed(v));
		}
		try
		{
			// The text must be a fully qualified name: "java.lang.Integer" loads, while "Integer"
			// or an empty field throws and falls back to String.
			v.setValueClass(Class.forName(txtClass.getText().trim()));
		}
		catch(Exception ex)
		{
			v.setValueClass(String.class);
		}
		v.setCalculation(((Byte)cbCalculation.getSelectedItem()).byteValue());
		v.setResetType(((Byte)cbResetType.getSelectedItem()).byteValue());
		v.setResetGroup((JRGroup)cbResetGroup.getSelectedItem());
		// The class is set above first, so both expressions take the class that was just parsed.
		v.setExpression(updateExpression(v.getExpression(), expressionPanel, v.getValueClass()));
		v.setInitialValueExpression(updateExpression(v.getInitialValueExpression(), initialValueExpressionPanel, v.getValueClass()));
	}
	
	/**
	 * Blank text gives no expression. Otherwise the existing expression is reused, or created if
	 * absent, with the variable's class as its value class.
	 */
	private static JRExpression updateExpression(JRExpression old, ExpressionPanel panel, Class valueClass)
	{
		// The trimmed text is what gets stored, so " $F{x} " becomes "$F{x}".
		String text = panel.txtExpression.getText().trim();
		if(text.length()==0)
		{
			return null;
		}
		// Reusing the old object keeps the same expression instance across keystrokes instead of
		// making a new one each time.
		JRDesignExpression expr = (old==null ? new JRDesignExpression() : (JRDesignExpression)old);
		expr.setValueClass(valueClass);
		expr.setText(text);
		return expr;
	}

	private void setEditEnabled(boolean enabled)
	{
		// The text fields become read-only rather than disabled, so built-in values stay
		// selectable; combo boxes have no read-only mode and are disabled instead.
		txtName.setEditable(enabled);
		txtClass.setEditable(enabled);
		cbCalculation.setEnabled(enabled);
		cbResetType.setEnabled(enabled);
		cbResetGroup.setEnabled(enabled);
		expressionPanel.txtExpression.setEditable(enabled);
		initialValueExpressionPanel.txtExpression.setEditable(enabled);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		jPanel1 = new JPanel();
		jPanel3 = new JPanel();
		btnAddVariable = new JButton();
		btnRemoveVariable = new JButton();
		jScrollPane1 = new JScrollPane();
		lstVariable = new JList<>();
		jScrollPane2 = new JScrollPane();
		lstBuiltInReference = new JList<>();
		jPanel2 = new JPanel();
		txtName = new JTextField();
		txtClass = new JTextField();
		cbCalculation = new JComboBox<>();
		cbResetType = new JComboBox<>();
		cbResetGroup = new JComboBox<>();
		expressionPanel = new ExpressionPanel();
		initialValueExpressionPanel = new ExpressionPanel();

		// The list panel on the west gets its preferred width, and the settings in the centre take
		// the rest.
		setLayout(new BorderLayout());

		jPanel1.setLayout(new GridBagLayout());

		jPanel1.setBorder(new TitledBorder("Variable"));
		jPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 0));

		btnAddVariable.setIcon(com.calbevex.jpal.util.Icons.ADD);
		btnAddVariable.setToolTipText("Add variable");
		btnAddVariable.setMaximumSize(new Dimension(23, 23));
		btnAddVariable.setMinimumSize(new Dimension(23, 23));
		btnAddVariable.setPreferredSize(new Dimension(23, 23));
		jPanel3.add(btnAddVariable);

		btnRemoveVariable.setIcon(com.calbevex.jpal.util.Icons.REMOVE);
		btnRemoveVariable.setToolTipText("Remove variable");
		btnRemoveVariable.setMaximumSize(new Dimension(23, 23));
		btnRemoveVariable.setMinimumSize(new Dimension(23, 23));
		btnRemoveVariable.setPreferredSize(new Dimension(23, 23));
		jPanel3.add(btnRemoveVariable);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jPanel3, gridBagConstraints);

		// In the list panel, row 1 holds the buttons, row 2 the user list, row 3 the label and row
		// 4 the system list.
		addList(jScrollPane1, lstVariable, 2);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(new JLabel("System Defined"), gridBagConstraints);

		addList(jScrollPane2, lstBuiltInReference, 4);

		add(jPanel1, BorderLayout.WEST);

		jPanel2.setLayout(new GridBagLayout());

		jPanel2.setBorder(new TitledBorder("Setting"));
		addSetting(" Name", txtName, 1);
		addSetting(" Class", txtClass, 2);
		addSetting(" Calculation", cbCalculation, 3);
		addSetting(" Reset Type", cbResetType, 4);
		addSetting(" Reset Group", cbResetGroup, 5);
		addExpression("Variable Expression", expressionPanel, 6);
		addExpression("Initial Value Expression", initialValueExpressionPanel, 7);

		add(jPanel2, BorderLayout.CENTER);
	}
	
	/** Adds a bordered list at row gridy of the list panel. */
	private void addList(JScrollPane scrollPane, JList list, int gridy)
	{
		// Both lists get the same size and single selection, which lets the selection listener
		// read a single selected value.
		scrollPane.setBorder(new LineBorder(new Color(102, 102, 102)));
		scrollPane.setPreferredSize(new Dimension(150, 120));
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setVisibleRowCount(6);
		scrollPane.setViewportView(list);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = gridy;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(scrollPane, gridBagConstraints);
	}
	
	/** Adds a labelled input at row gridy of the setting panel. */
	private void addSetting(String label, Component input, int gridy)
	{
		// The label and the input share this constraints object, which GridBagLayout copies on
		// add. Spare width splits 0.1 to 1.0 between the columns, so the label column gets about
		// 9% and the input column about 91%.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = gridy;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel2.add(new JLabel(label), gridBagConstraints);

		input.setPreferredSize(new Dimension(120, 25));
		gridBagConstraints.gridx = 2;
		gridBagConstraints.weightx = 1.0;
		jPanel2.add(input, gridBagConstraints);
	}
	
	/** Adds an expression panel under a titled border at row gridy of the setting panel. */
	private void addExpression(String title, ExpressionPanel panel, int gridy)
	{
		// The expression rows have vertical weight 1.0 and the setting rows none, so the two
		// expression boxes split the spare height equally.
		JPanel borderPanel = new JPanel(new GridBagLayout());
		borderPanel.setBorder(new TitledBorder(title));
		panel.setPreferredSize(new Dimension(200, 75));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		borderPanel.add(panel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = gridy;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 0, 2);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel2.add(borderPanel, gridBagConstraints);
	}

	// Variables declaration
	private JButton btnAddVariable;
	private JButton btnRemoveVariable;
	private JComboBox cbCalculation;
	private JComboBox cbResetGroup;
	private JComboBox cbResetType;
	private ExpressionPanel expressionPanel;
	private ExpressionPanel initialValueExpressionPanel;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JList lstBuiltInReference;
	private JList lstVariable;
	private JTextField txtClass;
	private JTextField txtName;
	// End of variables declaration
	
	/**
	 * Shows the variable name instead of the object's toString. One instance serves both lists.
	 */
	private static class VariableListCellRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus)
		{
			// The superclass sets colours, font and the selection look; only the text is replaced
			// below.
			JLabel result = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			
			if(value instanceof JRVariable)
			{
				// A variable with no name shows "Variable?" instead of null.
				result.setText(((JRVariable)value).getName()==null ? "Variable?" : ((JRVariable)value).getName());
			}
			return result;
		}
	}
	
	/**
	 * Every text change or combo box choice writes all fields back into the selected user
	 * variable, repaints the list so a rename shows at once, and marks the tab changed.
	 */
	private class MyEditListener implements DocumentListener, ItemListener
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
		
		public void itemStateChanged(ItemEvent e)
		{
			doUpdate();
		}
		
		/**
		 * With no user variable selected, updateValue receives null and changes nothing.
		 */
		private void doUpdate()
		{
			updateValue((JRDesignVariable)lstVariable.getSelectedValue());
			// The model is not told of the change, so this repaint is what makes the renderer show
			// a new name.
			lstVariable.repaint();
			tabbedPanel.setContentChanged(true);
		}
	}
}
