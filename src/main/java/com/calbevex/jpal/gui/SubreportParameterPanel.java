/*
 * Edits the parameters of a JasperReports subreport element in a Swing panel: one field holds the
 * parameters map expression, and a two-column Name/Expression table holds the named parameters.
 * loadData copies the element into the field and the table. The user then edits rows by hand, or
 * fetches parameter names from another report file. applyData writes the panel back and replaces
 * the element's whole parameter list. Fetched rows carry placeholder text of the form "(put a
 * <class> reference here)", which applyData recognises and stores as a parameter with no
 * expression.
 */
package com.calbevex.jpal.gui;

import com.calbevex.jpal.util.GUIUtil;
import com.calbevex.jpal.util.Icons;

import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRSubreportParameter;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignSubreport;
import net.sf.jasperreports.engine.design.JRDesignSubreportParameter;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;
import net.sf.jasperreports.engine.xml.JRXmlWriter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class SubreportParameterPanel extends JPanel implements ActionListener
{
  /**
   * This is the object held in GUIUtil.FILECHOOSER, not a copy, so the title and filter set in the
   * constructor are set on that object.
   */
  private JFileChooser fc;
  
  /**
   * Constructor for SubreportParameterPanel.java
   */
  public SubreportParameterPanel()
  {
    // Must run first, because it creates every component the following lines use; without it they
    // would throw NullPointerException.
    initComponents();
    parametersMapExpressionPanel.txtExpression.setToolTipText("java.util.Map  (Hint : new HashMap($P{REPORT_PARAMETER_MAP}))");
    
    fc = GUIUtil.FILECHOOSER;
    fc.setDialogTitle("Select JasperReport Design File");
    fc.setFileFilter(GUIUtil.FILE_FILTER_XML_JASPER);
    // Single selection lets the remove button act on exactly the one row that getSelectedRow
    // returns.
    parameterTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    //add actionlistener
    btnAddParameter.addActionListener(this);
    btnRemoveParameter.addActionListener(this);
    btnFetchParameter.addActionListener(this);
  }

  /**
   * Rows are appended to whatever the table already holds, and the map expression field is left
   * untouched when the element has none.
   */
  public void loadData(JRDesignSubreport elem)
  {
    // parametersMapExpression
    if (elem.getParametersMapExpression() != null)
    {
      parametersMapExpressionPanel.txtExpression.setText(elem.getParametersMapExpression().getText());
    }
    
    // parameter & parameterExpression
    JRSubreportParameter[] subreportParams = elem.getParameters();
    for (int i = 0; i < subreportParams.length; i++)
    {
      String pName = subreportParams[i].getName();
      // A parameter without an expression becomes a null cell in the Expression column.
      String pExprText = null;
      if (subreportParams[i].getExpression() != null)
      {
        pExprText = subreportParams[i].getExpression().getText();
      }
      ((DefaultTableModel) parameterTable.getModel()).addRow(new String[] {pName, pExprText});
    }
  }

  /**
   * A field that is empty or only whitespace removes the map expression; otherwise the trimmed
   * text is stored with value class Map.
   */
  public void applyData(JRDesignSubreport elem)
  {
    // parametersMapExpression
    if (parametersMapExpressionPanel.txtExpression.getText().trim().length() > 0)
    {
      // An existing expression object is reused and only its text and class are overwritten, so a
      // new one is created only when the element has none yet.
      JRDesignExpression expr = (JRDesignExpression) elem.getParametersMapExpression();
      if (expr == null)
      {
        expr = new JRDesignExpression();
        elem.setParametersMapExpression(expr);
      }
      expr.setValueClass(Map.class);
      expr.setText(parametersMapExpressionPanel.txtExpression.getText().trim());
    }
    else
    {
      elem.setParametersMapExpression(null);
    }
    
    // parameter & parameterExpression
    // A cell still being typed in is committed before the table is read.
    if (parameterTable.isEditing())
    {
      parameterTable.getCellEditor().stopCellEditing();
    }
    // The casts here and in the other methods rely on the model installed by initComponents being
    // a DefaultTableModel.
    DefaultTableModel model = (DefaultTableModel) parameterTable.getModel();
    // The element's parameters are cleared before the rows are re-added, so the table fully
    // replaces them: with rows a and b applied over an element holding a, b and c, only a and b
    // remain.
    elem.getParametersMap().clear();
    for (int i = 0; i < model.getRowCount(); i++)
    {
      String pName = model.getValueAt(i, 0) == null ? null : model.getValueAt(i, 0).toString();
      String pExprText = model.getValueAt(i, 1) == null ? null : model.getValueAt(i, 1).toString();
      // Rows with a null or empty name are skipped entirely, including any expression typed next
      // to them.
      if (pName != null && pName.length() > 0)
      {
        JRDesignSubreportParameter subreportParam = new JRDesignSubreportParameter();
        subreportParam.setName(pName);
        
        JRDesignExpression subreportParamExpr = null;
        // Text that starts with "(put a" or ends with "reference here)" counts as a fetched
        // placeholder, for example "(put a java.lang.String reference here)". Such a row is saved
        // with a null expression, as is a row whose expression cell is null.
        if (pExprText != null && ! (pExprText.startsWith("(put a") || pExprText.endsWith("reference here)")))
        {
          subreportParamExpr = new JRDesignExpression();
          subreportParamExpr.setValueClass(Object.class);
          subreportParamExpr.setText(pExprText);
        }
        subreportParam.setExpression(subreportParamExpr);
        
        try
        {
          // A failing add is shown in a dialog, and the loop goes on, so the remaining rows are
          // still applied.
          elem.addParameter(subreportParam);
        }
        catch (Exception ex)
        {
          GUIUtil.showException(this, ex);
        }
      }
    }
    
  }
  
  public void actionPerformed(ActionEvent e)
  {
    // One listener serves all three buttons, and the branch is chosen by comparing the event
    // source with each button.
    Object source = e.getSource();
    
    if (source == btnAddParameter)
    {
      ((DefaultTableModel) parameterTable.getModel()).addRow(new String[]{null, null});
    }
    else if (source == btnRemoveParameter)
    {
      // Nothing is removed when no row is selected or a cell is still being edited.
      if (parameterTable.getSelectedRow() != -1 && ! parameterTable.isEditing())
        ((DefaultTableModel) parameterTable.getModel()).removeRow(parameterTable.getSelectedRow());
    }
    else if (source == btnFetchParameter)
    {
      int option = fc.showOpenDialog(this);
      if (option == JFileChooser.APPROVE_OPTION && fc.getSelectedFile() != null)
      {
        File file = fc.getSelectedFile();
        
        JasperDesign subreportDesign = null;
        try
        {
          // The format is chosen only from the file extension; a name ending in neither ".xml" nor
          // ".jasper" leaves subreportDesign null.
          if (file.getName().endsWith(".xml"))
          {
            subreportDesign = JRXmlLoader.load(file);
          }
          else if (file.getName().endsWith(".jasper"))
          {
            JasperReport report = JasperManager.loadReport(file.getPath());
            // A compiled report is not a JasperDesign, so it is written out as a UTF-8 XML string
            // and parsed back to get one; the same charset is used both ways so the bytes match.
            subreportDesign = JRXmlLoader.load(new ByteArrayInputStream(JRXmlWriter.writeReport(report, "UTF-8").getBytes("UTF-8")));
          }
        }
        catch (Exception ex)
        {
          GUIUtil.showException(this, ex);
          // On a load failure the error is shown and the table is left unchanged.
          return;
        }
        
        // neither a .xml nor a .jasper file was chosen
        if (subreportDesign == null)
        {
          return;
        }
        
        // Fetched rows are appended to the existing ones, so fetching twice or fetching a name
        // already present gives duplicate rows.
        JRParameter[] subreportParams = subreportDesign.getParameters();
        for (int i = 0; i < subreportParams.length; i++)
        {
          // Built-in parameters that the report defines for itself are not offered, only the ones
          // declared by the report author.
          if (! subreportParams[i].isSystemDefined())
          {
            String pName = subreportParams[i].getName();
            // The fully qualified class name tells the user which type to supply, for example
            // "(put a java.lang.Integer reference here)".
            String pExpr = "(put a " + subreportParams[i].getValueClass().getName() + " reference here)";
            ((DefaultTableModel) parameterTable.getModel()).addRow(new String[] {pName, pExpr});
          }
        }
      }
    }
  }
  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    jPanel1 = new JPanel();
    parametersMapExpressionPanel = new com.calbevex.jpal.gui.ExpressionPanel();
    jPanel2 = new JPanel();
    btnAddParameter = new JButton();
    btnRemoveParameter = new JButton();
    btnFetchParameter = new JButton();
    jLabel2 = new JLabel();
    jScrollPane1 = new JScrollPane();
    parameterTable = new JTable();

    // The outer grid has the map expression box in row 1, filling only horizontally, and the
    // parameter box in row 2, which takes all extra height.
    setLayout(new GridBagLayout());

    jPanel1.setLayout(new GridBagLayout());

    jPanel1.setBorder(new TitledBorder("ParametersMap Expression"));
    parametersMapExpressionPanel.setPreferredSize(new Dimension(225, 50));
    GridBagConstraints gridBagConstraints;
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    jPanel1.add(parametersMapExpressionPanel, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(0, 2, 0, 2);
    add(jPanel1, gridBagConstraints);

    jPanel2.setLayout(new GridBagLayout());

    jPanel2.setBorder(new TitledBorder("Subreport Parameter"));
    btnAddParameter.setIcon(Icons.ADD);
    btnAddParameter.setToolTipText("Add subreportParameter");
    btnAddParameter.setMaximumSize(new Dimension(23, 23));
    btnAddParameter.setMinimumSize(new Dimension(23, 23));
    btnAddParameter.setPreferredSize(new Dimension(23, 23));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new Insets(2, 0, 2, 2);
    jPanel2.add(btnAddParameter, gridBagConstraints);

    btnRemoveParameter.setIcon(Icons.REMOVE);
    btnRemoveParameter.setToolTipText("Remove subreportParameter");
    btnRemoveParameter.setMaximumSize(new Dimension(23, 23));
    btnRemoveParameter.setMinimumSize(new Dimension(23, 23));
    btnRemoveParameter.setPreferredSize(new Dimension(23, 23));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new Insets(2, 0, 2, 2);
    jPanel2.add(btnRemoveParameter, gridBagConstraints);

    btnFetchParameter.setIcon(Icons.TOOL);
    btnFetchParameter.setToolTipText("Fetch parameter names from another report");
    btnFetchParameter.setMaximumSize(new Dimension(23, 23));
    btnFetchParameter.setMinimumSize(new Dimension(23, 23));
    btnFetchParameter.setPreferredSize(new Dimension(23, 23));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.insets = new Insets(2, 0, 2, 2);
    jPanel2.add(btnFetchParameter, gridBagConstraints);

    // This label has no text; in column 1 with weightx 1 it absorbs the spare width and pushes the
    // three buttons to the right edge.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    jPanel2.add(jLabel2, gridBagConstraints);

    jScrollPane1.setBorder(new LineBorder(new Color(102, 102, 102)));
    parameterTable.setModel(new DefaultTableModel(
      new Object [][] {

      },
      new String [] {
        "Name", "Expression"
      }
    ) {
      // Both columns report String, so the table edits and renders every cell as plain text, which
      // matches the string values the other methods read and write.
      Class[] types = new Class [] {
        String.class, String.class
      };

      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }
    });
    parameterTable.setToolTipText("");
    parameterTable.setPreferredScrollableViewportSize(new Dimension(300, 150));
    jScrollPane1.setViewportView(parameterTable);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    // Spanning four columns lets the table sit under the filler label and all three buttons.
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    jPanel2.add(jScrollPane1, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(0, 2, 0, 2);
    add(jPanel2, gridBagConstraints);

  }//GEN-END:initComponents
  
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton btnAddParameter;
  private JButton btnFetchParameter;
  private JButton btnRemoveParameter;
  private JLabel jLabel2;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JScrollPane jScrollPane1;
  /**
   * Holds the rows read and written by loadData, applyData and the button actions; column 0 is the
   * name and column 1 is the expression text.
   */
  private JTable parameterTable;
  /**
   * Its txtExpression field holds the map expression text that loadData fills and applyData reads.
   */
  private com.calbevex.jpal.gui.ExpressionPanel parametersMapExpressionPanel;
  // End of variables declaration//GEN-END:variables

}
