/*
 * Lets the user view, add, remove and edit a report design's parameters, and writes the
 * user-defined ones back to the JasperDesign when applyData runs. The constructor splits the
 * design's parameters into an editable user list and a read-only system-defined list, each holding
 * what CloneUtil.cloneParameter returns. Selecting an entry fills the Setting fields through
 * showValue. Each later edit of those fields goes through MyEditListener into updateValue, which
 * writes every field into the selected parameter. Adding, removing and editing all mark the owning
 * BaseTabbedPanel as changed, and applyData replaces the design's user-defined parameters with the
 * list contents.
 */
package com.calbevex.jpal.gui;

import com.calbevex.jpal.util.CloneUtil;
import com.calbevex.jpal.util.GUIUtil;

import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignParameter;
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
import javax.swing.JCheckBox;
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

public class ParameterPanel extends JPanel
{
	/**
	 * Receives setContentChanged(true) on every add, remove or field edit, so the owner can tell
	 * that the tab holds unapplied changes.
	 */
	private BaseTabbedPanel tabbedPanel;
	/**
	 * Read in the constructor to fill the lists, and written only by applyData.
	 */
	private JasperDesign design;
	/**
	 * User-defined parameters: the entries the Setting fields edit and the ones applyData writes
	 * back, in this order.
	 */
	private DefaultListModel parameterModel;
	/**
	 * System-defined parameters, shown read-only; applyData never writes this list back.
	 */
	private DefaultListModel builtInReferenceModel;
	
	/**
	 * One shared instance, so removeEditListeners detaches exactly what addEditListeners attached.
	 */
	private MyEditListener editListener;
	
	/**
	 * Static, so it is shared by every ParameterPanel and keeps rising across panels; it supplies
	 * the number in generated names such as Parameter1 and Parameter2.
	 */
	private static int counter=1;

	/** Creates new form ParameterPanel */
	public ParameterPanel(BaseTabbedPanel tp, JasperDesign d)
	{
		// Builds the widgets first, since everything below configures the lists and fields it
		// creates.
		initComponents();
		
		tabbedPanel = tp;
		design = d;
		
		parameterModel = new DefaultListModel();
		builtInReferenceModel = new DefaultListModel();
		
		JRParameter[] params = design.getParameters();
		for(int i=0; i<params.length; i++)
		{
			// Each parameter goes to exactly one list, chosen by isSystemDefined; the cast assumes
			// the design holds JRDesignParameter objects.
			JRDesignParameter p = (JRDesignParameter)params[i];
			if(p.isSystemDefined())
			{
				builtInReferenceModel.addElement(CloneUtil.cloneParameter(p));
			}
			else
			{
				parameterModel.addElement(CloneUtil.cloneParameter(p));
			}
		}
		
		lstParameter.setModel(parameterModel);
		lstParameter.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstBuiltInReference.setModel(builtInReferenceModel);
		lstBuiltInReference.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		ParameterListCellRenderer renderer = new ParameterListCellRenderer();
		lstParameter.setCellRenderer(renderer);
		lstBuiltInReference.setCellRenderer(renderer);
		
		editListener = new MyEditListener();
		
		// Shared by both lists, it keeps at most one entry selected across them. Clearing the
		// other list's selection fires a second event from that list. At that point this list
		// still has a selection and the other has none, so no branch runs and the fields keep what
		// was just shown.
		ListSelectionListener selectionListener = new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				//ignore extra messages
				if (e.getValueIsAdjusting()) 
				{
					return;
				}
						
				// Reached when the only selection is gone, for example after the remove button
				// deletes the selected entry; the fields then blank out and lock.
				if(lstParameter.getSelectedIndex()==-1 && 
				   lstBuiltInReference.getSelectedIndex()==-1)
				{
					setEditEnabled(false);
					showValue(null);
				}
				if(e.getSource()==lstParameter)
				{
					if(lstParameter.getSelectedIndex()!=-1)
					{
						lstBuiltInReference.clearSelection();
						setEditEnabled(true);
						showValue((JRDesignParameter)lstParameter.getSelectedValue());
					}
				}
				if(e.getSource()==lstBuiltInReference)
				{
					if(lstBuiltInReference.getSelectedIndex()!=-1)
					{
						lstParameter.clearSelection();
						// System-defined entries are shown but locked, since applyData does not
						// write that list back.
						setEditEnabled(false);
						showValue((JRDesignParameter)lstBuiltInReference.getSelectedValue());
					}
				}
			}
		};
		
		lstParameter.addListSelectionListener(selectionListener);
		lstBuiltInReference.addListSelectionListener(selectionListener);
		
		// Only additions and removals are flagged here; field edits change the parameter object
		// without going through the model, so MyEditListener flags those itself.
		parameterModel.addListDataListener(new ListDataListener()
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
		
		btnAddParameter.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Adding to the model fires intervalAdded, which marks the tab changed; selecting
				// the new entry then fills and unlocks the fields through the selection listener.
				JRDesignParameter p = new JRDesignParameter();
				// Counter values whose name a parameter in the list already has are skipped.
				do
				{
					// Example: with counter at 1 and Parameter1 already listed, Parameter1 is
					// tried and rejected, Parameter2 is taken, and counter is left at 3.
					p.setName("Parameter"+(counter++));
				}
				while(isNameUsed(p));
				// New parameters default to String.
				p.setValueClass(String.class);
				
				parameterModel.addElement(p);
				
				// The selection event this fires runs showValue and setEditEnabled(true) before
				// the name field takes focus.
				lstParameter.setSelectedValue(p, true);
				txtName.requestFocus();
			}
		});
		
		btnRemoveParameter.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// With no selection the click does nothing. Removing fires intervalRemoved, which
				// marks the tab changed, and the emptied selection clears the fields.
				if(lstParameter.getSelectedValue()!=null)
				{
					parameterModel.removeElement(lstParameter.getSelectedValue());
				}
			}
		});
		
		// showValue also attaches the edit listeners for the first time, because the fields have
		// none before this call; editListener must already exist here.
		showValue(null);
		setEditEnabled(false);
	}
	
	/**
	 * Replaces every user-defined parameter in the design with clones of the list contents, in list
	 * order, so edits after an Apply stay out of the design. System-defined parameters stay as they
	 * are. If one add throws, the error is shown and the loop goes on, so only that parameter is
	 * left out.
	 */
	public void applyData()
	{
		// The returned array keeps its length while parameters are removed from the design, so
		// removing inside the loop skips no entry.
		JRParameter[] params = design.getParameters();
		for(int i=0; i<params.length; i++)
		{
			if(!params[i].isSystemDefined())
			{
				design.removeParameter(params[i]);
			}
		}
		for(int i=0; i<parameterModel.getSize(); i++)
		{
			try
			{
				design.addParameter(CloneUtil.cloneParameter((JRDesignParameter)parameterModel.getElementAt(i)));
			}
			catch(Exception ex)
			{
				GUIUtil.showException(this, ex);
			}
		}
	}
	
	/**
	 * Attaches the one editListener to every editable field, so typing, pasting or toggling writes
	 * straight into the selected parameter through updateValue.
	 */
	private void addEditListeners()
	{
		txtName.getDocument().addDocumentListener(editListener);
		txtClass.getDocument().addDocumentListener(editListener);
		chbIsForPrompting.addItemListener(editListener);
		txtParameterDescription.getDocument().addDocumentListener(editListener);
                defaultValueExpressionPanel.txtExpression.getDocument().addDocumentListener(editListener);
	}
	
	/**
	 * Detaching a listener that was never attached, as on the first showValue call, does nothing.
	 */
	private void removeEditListeners()
	{
		txtName.getDocument().removeDocumentListener(editListener);
		txtClass.getDocument().removeDocumentListener(editListener);
		chbIsForPrompting.removeItemListener(editListener);
		txtParameterDescription.getDocument().removeDocumentListener(editListener);
                defaultValueExpressionPanel.txtExpression.getDocument().removeDocumentListener(editListener);
	}
	
	/**
	 * Fills the Setting fields from p, or blanks them for null. The edit listeners are off while
	 * the fields are set, because setText fires document events. With the listeners on, blanking
	 * txtName would run updateValue and give the selected parameter a generated name, and every
	 * load would mark the tab changed.
	 */
	private void showValue(JRDesignParameter p)
	{
		removeEditListeners();
		if(p==null)
		{
			txtName.setText(null);
			txtClass.setText(null);
			chbIsForPrompting.setSelected(false);
			txtParameterDescription.setText(null);
                        defaultValueExpressionPanel.txtExpression.setText(null);
		}
		else
		{
			txtName.setText(p.getName());
			// A parameter with no value class shows an empty Class field.
			if(p.getValueClass()!=null)
			{
				txtClass.setText(p.getValueClass().getName());
			}
			else
			{
				txtClass.setText(null);
			}
			chbIsForPrompting.setSelected(p.isForPrompting());
			txtParameterDescription.setText(p.getDescription());
                        if(p.getDefaultValueExpression()!=null)
                        {
                            defaultValueExpressionPanel.txtExpression.setText(p.getDefaultValueExpression().getText());
                        }
                        else
                        {
                            defaultValueExpressionPanel.txtExpression.setText(null);
                        }
		}
		addEditListeners();
	}
	
	/**
	 * Tells whether a parameter in the list other than p has p's name.
	 */
	private boolean isNameUsed(JRDesignParameter p)
	{
		// Compares by reference to skip p itself, so p may or may not be in the list; p's name
		// must not be null for the equals call.
		for(int i=0;i<parameterModel.getSize();i++)
		{
			if(parameterModel.getElementAt(i)!=p && p.getName().equals(((JRDesignParameter)parameterModel.getElementAt(i)).getName()))
				return true;
		}
		return false;
	}
	
	/**
	 * Writes every Setting field into p, and does nothing for null. MyEditListener calls it on
	 * each keystroke or toggle with the selected entry of lstParameter, so partly typed input is
	 * applied as it stands.
	 */
	public void updateValue(JRDesignParameter p)
	{
		if(p==null)
			return;
		if(txtName.getText().trim().length()>0)
		{
			// A typed name is stored trimmed.
			p.setName(txtName.getText().trim());
		}
		else
		{
			// A blank name gets a generated, unused one. Each call made while the field is blank
			// uses up a new counter value.
			do
			{
				p.setName("Parameter"+(counter++));
			}
			while(isNameUsed(p));
		}
		try
		{
			// Needs a fully qualified class name; anything Class.forName rejects, including an
			// empty field, falls back to String. Example: while java.lang.Integer is being typed,
			// a partial name such as java.lang.Int sets String, and only the complete name sets
			// Integer.
			p.setValueClass(Class.forName(txtClass.getText().trim()));
		}
		catch(Exception ex)
		{
			p.setValueClass(String.class);
		}
		p.setForPrompting(chbIsForPrompting.isSelected());
		// The description is stored untrimmed, unlike the name, class and expression.
		p.setDescription(txtParameterDescription.getText());
		
		// A blank expression removes the default value. Otherwise the existing expression object
		// is reused, or a new one is made, and its value class follows the parameter's.
		if(defaultValueExpressionPanel.txtExpression.getText().trim().length()>0)
		{
                JRDesignExpression expr = (JRDesignExpression) p.getDefaultValueExpression();
                if(expr==null)
                {
					expr = new JRDesignExpression();
                    p.setDefaultValueExpression(expr);
                }	
		expr.setValueClass(p.getValueClass());
		expr.setText(defaultValueExpressionPanel.txtExpression.getText().trim());
		}
		else
		{
			p.setDefaultValueExpression(null);
		}
	}

	/**
	 * Text fields use setEditable so their contents stay readable when locked; a check box has no
	 * such setting and is disabled instead.
	 */
	private void setEditEnabled(boolean enabled)
	{
		txtName.setEditable(enabled);
		txtClass.setEditable(enabled);
		chbIsForPrompting.setEnabled(enabled);
		txtParameterDescription.setEditable(enabled);
		defaultValueExpressionPanel.txtExpression.setEditable(enabled);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		jPanel1 = new JPanel();
		jPanel3 = new JPanel();
		btnAddParameter = new JButton();
		btnRemoveParameter = new JButton();
		jScrollPane1 = new JScrollPane();
		lstParameter = new JList<>();
		jLabel4 = new JLabel();
		jScrollPane2 = new JScrollPane();
		lstBuiltInReference = new JList<>();
		jPanel2 = new JPanel();
		jLabel2 = new JLabel();
		txtName = new JTextField();
		jLabel3 = new JLabel();
		txtClass = new JTextField();
		chbIsForPrompting = new JCheckBox();
		jPanel4 = new JPanel();
		jScrollPane3 = new JScrollPane();
		txtParameterDescription = new JTextArea();
		jPanel5 = new JPanel();
		defaultValueExpressionPanel = new ExpressionPanel();

		// West side: jPanel1 with the add and remove buttons, the user list and the system-defined
		// list. Centre: jPanel2 with the name, class, prompting flag, description and default
		// expression editors.
		setLayout(new BorderLayout());

		jPanel1.setLayout(new GridBagLayout());

		jPanel1.setBorder(new TitledBorder("Parameter"));
		jPanel3.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 0));

		btnAddParameter.setIcon(com.calbevex.jpal.util.Icons.ADD);
		btnAddParameter.setToolTipText("Add parameter");
		btnAddParameter.setMaximumSize(new Dimension(23, 23));
		btnAddParameter.setMinimumSize(new Dimension(23, 23));
		btnAddParameter.setPreferredSize(new Dimension(23, 23));
		jPanel3.add(btnAddParameter);

		btnRemoveParameter.setIcon(com.calbevex.jpal.util.Icons.REMOVE);
		btnRemoveParameter.setToolTipText("Remove parameter");
		btnRemoveParameter.setMaximumSize(new Dimension(23, 23));
		btnRemoveParameter.setMinimumSize(new Dimension(23, 23));
		btnRemoveParameter.setPreferredSize(new Dimension(23, 23));
		jPanel3.add(btnRemoveParameter);

		// jPanel1 stacks top to bottom: buttons in row 1, user list in row 2, the System Defined
		// label in row 3 and the system list in row 4; both lists share the spare height through
		// weighty 1.0.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jPanel3, gridBagConstraints);

		jScrollPane1.setBorder(new LineBorder(new Color(102, 102, 102)));
		jScrollPane1.setPreferredSize(new Dimension(150, 120));
		lstParameter.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstParameter.setVisibleRowCount(6);
		jScrollPane1.setViewportView(lstParameter);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jScrollPane1, gridBagConstraints);

		jLabel4.setText("System Defined");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jLabel4, gridBagConstraints);

		jScrollPane2.setBorder(new LineBorder(new Color(102, 102, 102)));
		jScrollPane2.setPreferredSize(new Dimension(150, 120));
		lstBuiltInReference.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstBuiltInReference.setVisibleRowCount(6);
		jScrollPane2.setViewportView(lstBuiltInReference);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel1.add(jScrollPane2, gridBagConstraints);

		add(jPanel1, BorderLayout.WEST);

		jPanel2.setLayout(new GridBagLayout());

		jPanel2.setBorder(new TitledBorder("Setting"));
		jLabel2.setText(" Name");
		// jPanel2 rows: 1 name, 2 class, 3 check box across both columns, 4 description, 5 default
		// value expression. Labels get weightx 0.1 and fields 1.0, so the fields take most of the
		// width.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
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

		chbIsForPrompting.setText("For Prompting");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel2.add(chbIsForPrompting, gridBagConstraints);

		jPanel4.setLayout(new GridBagLayout());

		jPanel4.setBorder(new TitledBorder("Parameter Description"));
		jScrollPane3.setBorder(new LineBorder(new Color(102, 102, 102)));
		jScrollPane3.setPreferredSize(new Dimension(200, 75));
		txtParameterDescription.setColumns(8);
		txtParameterDescription.setLineWrap(true);
		txtParameterDescription.setRows(3);
		txtParameterDescription.setTabSize(2);
		txtParameterDescription.setWrapStyleWord(true);
		txtParameterDescription.setMargin(new Insets(2, 2, 2, 2));
		jScrollPane3.setViewportView(txtParameterDescription);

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
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 0, 2);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel2.add(jPanel4, gridBagConstraints);

		jPanel5.setLayout(new GridBagLayout());

		jPanel5.setBorder(new TitledBorder("Default Value Expression"));
		defaultValueExpressionPanel.setPreferredSize(new Dimension(200, 75));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel5.add(defaultValueExpressionPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 0, 2);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel2.add(jPanel5, gridBagConstraints);

		add(jPanel2, BorderLayout.CENTER);

}

	// Variables declaration
	private JButton btnAddParameter;
	private JButton btnRemoveParameter;
	private JCheckBox chbIsForPrompting;
        private ExpressionPanel defaultValueExpressionPanel;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
        private JPanel jPanel5;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private JList lstBuiltInReference;
	private JList lstParameter;
	private JTextField txtClass;
	private JTextField txtName;
	private JTextArea txtParameterDescription;
	// End of variables declaration
	
	private static class ParameterListCellRenderer extends DefaultListCellRenderer
	{
		/**
		 * Shows a parameter's name, or Parameter? when the name is null; any other value keeps the
		 * default text. Used by both lists.
		 */
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus)
		{
			JLabel result = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			
			if(value!=null && value instanceof JRDesignParameter)
			{
				JRDesignParameter p = (JRDesignParameter)value;
				String name = (p.getName()==null?"Parameter?":(p.getName()));
				result.setText(name);
			}
			return result;
		}
	}
	
	/**
	 * Draws labels the same way as ParameterListCellRenderer; it also stores the panel passed to
	 * its private constructor.
	 */
	private static class ParameterListRenderer extends DefaultListCellRenderer
	{
		private final ParameterPanel parentPanel;
		
		private ParameterListRenderer(ParameterPanel parentPanel)
		{
			this.parentPanel = parentPanel;
		}
		
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus)
		{
			JLabel result = (JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			
			if(value!=null && value instanceof JRDesignParameter)
			{
				JRDesignParameter p = (JRDesignParameter)value;
				String name = (p.getName()==null?"Parameter?":(p.getName()));
				result.setText(name);
			}
			return result;
		}
	}
	
	/**
	 * Turns every document change in the Setting fields and every check-box state change into one
	 * full write of all fields into the selected parameter.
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
		
		private void doUpdate()
		{
			// Writes all fields, not only the one that changed. The repaint is needed because a
			// rename fires no model event, so lstParameter would keep drawing the old name.
			updateValue((JRDesignParameter)lstParameter.getSelectedValue());
			lstParameter.repaint();
			tabbedPanel.setContentChanged(true);
		}
	}
}
