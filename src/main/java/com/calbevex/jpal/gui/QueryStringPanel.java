/*
 * Shows the report design's query text in a text area and writes it back to the JasperDesign when
 * applyData is called. The constructor loads any existing query text before attaching the document
 * listener, so loading does not mark the owning BaseTabbedPanel as changed, while each later edit
 * does.
 */
package com.calbevex.jpal.gui;

import net.sf.jasperreports.engine.design.JRDesignQuery;
import net.sf.jasperreports.engine.design.JasperDesign;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class QueryStringPanel extends JPanel
{
	private BaseTabbedPanel tabbedPanel;
	private JasperDesign design;
	
	/** Creates new form QueryStringPanel */
	public QueryStringPanel(BaseTabbedPanel tp, JasperDesign d)
	{
		initComponents();
		
		tabbedPanel = tp;
		design = d;
		
		// A design with no query, or a query without text, leaves the area empty.
		if(design.getQuery()!=null && design.getQuery().getText()!=null)
		{
			txtQueryString.setText(design.getQuery().getText());
		}
		
		txtQueryString.getDocument().addDocumentListener(new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e)
			{
				tabbedPanel.setContentChanged(true);
			}
			
			public void insertUpdate(DocumentEvent e)
			{
				tabbedPanel.setContentChanged(true);
			}
			
			public void removeUpdate(DocumentEvent e)
			{
				tabbedPanel.setContentChanged(true);
			}
		});
	}
	
	public void applyData()
	{
		// Blank or whitespace-only text leaves the design's query untouched, whatever it held.
		if(txtQueryString.getText().trim().length()>0)
		{
			// An existing query object is reused, and the cast assumes it is a JRDesignQuery;
			// otherwise a new one is created and set on the design. The stored text is trimmed.
			JRDesignQuery query = (JRDesignQuery)design.getQuery();
			if(query==null)
			{
				query = new JRDesignQuery();
				design.setQuery(query);
			}
			query.setText(txtQueryString.getText().trim());
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		jScrollPane1 = new JScrollPane();
		txtQueryString = new JTextArea();

		setLayout(new GridBagLayout());

		setBorder(new TitledBorder("QueryString"));
		jScrollPane1.setBorder(new LineBorder(new Color(102, 102, 102)));
		jScrollPane1.setPreferredSize(new Dimension(255, 100));
		txtQueryString.setLineWrap(true);
		txtQueryString.setTabSize(2);
		txtQueryString.setToolTipText("Hint : use $P!{} for dynamic table/column");
		txtQueryString.setWrapStyleWord(true);
		txtQueryString.setMargin(new Insets(2, 2, 2, 2));
		jScrollPane1.setViewportView(txtQueryString);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(jScrollPane1, gridBagConstraints);

}

	// Variables declaration
	private JScrollPane jScrollPane1;
	private JTextArea txtQueryString;
	// End of variables declaration
	
}
