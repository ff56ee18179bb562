/*
 * Provides an expression editor whose popup action trial-runs the text in a BeanShell interpreter.
 * References written as $V{name}, $P{name} or $F{name} are collected in order of first appearance.
 * If there are any, the user is asked for trial values in a two-column table, and those values are
 * substituted as plain text before the interpreter runs. The outcome is reported only as the class
 * name of the returned object, a no-value warning or a failure message.
 */
package com.calbevex.jpal.gui;

import bsh.Interpreter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;

public class ExpressionPanel extends JPanel {

    /** Creates new form ExpressionPanel */
    public ExpressionPanel() {
        initComponents();
        // The popup is checked on both press and release because which of the two is the popup
        // trigger differs between platforms.
        txtExpression.addMouseListener(new MouseAdapter() {

            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    popup.show(txtExpression, e.getX(), e.getY());
                }
            }

            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    popup.show(txtExpression, e.getX(), e.getY());
                }
            }

        });

        miEval.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                String content = txtExpression.getText().trim();
                // LinkedHashSet keeps first-appearance order and drops repeats, so each distinct
                // reference gets one table row.
                HashSet s = new LinkedHashSet();

                // startPos holds the last '$' that opens a well-formed reference, and endPos a '}'
                // that closes one; a substring is stored only when both are set in order, and then
                // both reset.
                int startPos = -1;
                int endPos = -1;


                for (int i = 0; i < content.length(); i++) {

                    char ch = content.charAt(i);
                    String prefix = content.substring(0, i);
                    String postfix = content.substring(i, content.length());

                    // Example: in "$F{qty} * 2" the '$' at 0 matches because the rest starts with
                    // "$F{qty}", and the '}' at 6 matches because "$F{qty" precedes it, so
                    // "$F{qty}" is added. Since \w+ needs at least one character, "$P{}" is never
                    // collected.
                    if (ch == '$' && postfix.matches("\\$[VPF]\\{\\w+}.*")) {
                        startPos = i;
                    }

                    if (ch == '}' && prefix.matches(".*\\$[VPF]\\{\\w+")) {
                        endPos = i;

                        if (startPos != -1 && endPos > startPos) {
                            s.add(content.substring(startPos, endPos + 1));
                            endPos = -1;
                            startPos = -1;
                        }
                    }
                }

                if (s.size() > 0) {
                    // merely for clearing all rows from the table
                    while (table.getRowCount() > 0) {
                        ((DefaultTableModel) table.getModel()).removeRow(0);
                    }

                    // adding all parameter to the table
                    Iterator i = s.iterator();
                    while (i.hasNext()) {
                        ((DefaultTableModel) table.getModel()).addRow(new String[]{i.next().toString(), null});
                    }

                    // The user types trial values into the editable Value column of this table.
                    int option = JOptionPane.showConfirmDialog(ExpressionPanel.this, inputPanel, "Input Trial Value", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
                    // A value still being typed in a cell is committed before it is read.
                    if (table.isEditing()) {
                        table.getCellEditor().stopCellEditing();
                    }

                    // Cancel or closing the input dialog skips evaluation altogether.
                    if (option == JOptionPane.OK_OPTION) {

                        evaluate(content);
                    }

                } else {
                    evaluate(content);
                }

            }

        });

    }

    private void evaluate(String content) {
        // A new interpreter per call, so no variables carry over between evaluations.
        Interpreter interpreter = new Interpreter();
        try {

            // appending semicolon to the last statement
            if (!content.endsWith(";")) {
                // Example: "a + 1" becomes "a + 1;" before evaluation.
                content = content + ";";
            }

            // substituting the defined variables with input value
            StringBuffer buff = new StringBuffer(content);
            // Each reference is replaced everywhere by the text of its Value cell. A cell left
            // empty still holds the null the row was added with, so it is replaced by the four
            // characters "null". Example: with $P{x} set to 5, "$P{x} * 2;" becomes "5 * 2;".
            for (int i = 0; i < table.getRowCount(); i++) {
                String var = table.getValueAt(i, 0).toString();
                while (buff.indexOf(var) != -1) {

                    buff.replace(buff.indexOf(var), buff.indexOf(var) + var.length(), "" + table.getValueAt(i, 1));
                }
            }

            content = buff.toString();

            // evaluating the expression through interpreter
            StringReader sr = new StringReader(content);
            Object object = interpreter.eval(sr);

            // A non-null result is reported by its class name only, never its value.
            if (object != null) {

                JOptionPane.showConfirmDialog(ExpressionPanel.this, "Return type of expression : " + object.getClass().getName(), "Return Type", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
            } else {
                JOptionPane.showConfirmDialog(ExpressionPanel.this, "No value will be returned.", "Return Type", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
            }
        } catch (Exception ex) {
            // Any exception, parse errors included, produces the same message with no detail.
            JOptionPane.showConfirmDialog(ExpressionPanel.this, "Unable to eval the expression.", "Return Type", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE);
        }
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        popup = new JPopupMenu();
        miEval = new JMenuItem();
        inputPanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        table = new JTable();
        jScrollPane1 = new JScrollPane();
        txtExpression = new JTextPane();

        miEval.setText("Eval expression");
        popup.add(miEval);

        inputPanel.setLayout(new BorderLayout());

        table.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
        table.setModel(new DefaultTableModel(
            new Object [][] {
                
            },
            new String [] {
                "Name", "Value"
            }
        ) {
            // Both columns hold strings and only Value is editable, so the collected reference
            // names cannot be altered in the input dialog.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean [] {
                false, true
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        table.setPreferredScrollableViewportSize(new Dimension(250, 100));
        jScrollPane2.setViewportView(table);

        inputPanel.add(jScrollPane2, BorderLayout.CENTER);

        setLayout(new BorderLayout());

        setPreferredSize(new Dimension(225, 75));
        jScrollPane1.setBorder(new LineBorder(new Color(102, 102, 102)));
        txtExpression.setBackground(new Color(204, 204, 255));
        txtExpression.setDocument(new ExpressionStyledDocument());
        txtExpression.setCaretColor(new Color(255, 0, 0));
        txtExpression.setMargin(new Insets(2, 2, 2, 2));
        txtExpression.setSelectionColor(new Color(255, 204, 204));
        jScrollPane1.setViewportView(txtExpression);

        add(jScrollPane1, BorderLayout.CENTER);

    }
    // Variables declaration
    private JPanel inputPanel;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JMenuItem miEval;
    JPopupMenu popup;
    private JTable table;
    public JTextPane txtExpression;
    // End of variables declaration
}
