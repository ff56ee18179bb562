/*
 * Edits the hyperlink settings of a JasperReports design text field or image: an optional anchor
 * name expression, a hyperlink type and up to three target expressions (reference, anchor, page).
 * loadData copies an element's expressions and type into the Swing fields. The combo box listener
 * then keeps only the target fields that the selected type uses editable. applyData writes the
 * fields back, reusing the element's existing expression objects or creating new ones, and sets to
 * null each target expression the type does not use. Each direction has one overload per element
 * class, and both overloads follow identical steps.
 */
package com.calbevex.jpal.gui;

import com.calbevex.jpal.util.GUIUtil;

import net.sf.jasperreports.engine.JRHyperlink;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignImage;
import net.sf.jasperreports.engine.design.JRDesignTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * The panel keeps no model state of its own; the widgets are the only state between a loadData
 * call and the matching applyData call.
 */
public class HyperlinkPanel extends javax.swing.JPanel {

	private JPanel jPanel1;
	private JPanel jPanel3;
	private JLabel jLabel1;
	private JPanel jPanel6;
	/**
	 * Its items are Byte hyperlink type codes, and applyData casts the selected item straight to
	 * Byte, so the model must hold Byte values.
	 */
	private JComboBox cbHyperlinkType;
	private JPanel jPanel4;
	private JPanel jPanel5;
	/**
	 * Each ExpressionPanel's txtExpression field is read and written directly here, both for its
	 * text and, in the listener, for its enabled state and background.
	 */
	private ExpressionPanel referenceExpressionPanel;
	private ExpressionPanel anchorNameExpressionPanel;
	private ExpressionPanel anchorExpressionPanel;
	private ExpressionPanel pageExpressionPanel;

	/**
	 * initComponents must run first, because every widget field used below stays null until it
	 * does.
	 */
	public HyperlinkPanel() {
		initComponents();

		// Six type codes are paired by position with six display labels, so both arrays must keep
		// the same order and length.
		GUIUtil.setComboBoxModel(
				cbHyperlinkType,
				new Byte[] { new Byte(JRHyperlink.HYPERLINK_TYPE_NONE),
						new Byte(JRHyperlink.HYPERLINK_TYPE_REFERENCE),
						new Byte(JRHyperlink.HYPERLINK_TYPE_LOCAL_ANCHOR),
						new Byte(JRHyperlink.HYPERLINK_TYPE_LOCAL_PAGE),
						new Byte(JRHyperlink.HYPERLINK_TYPE_REMOTE_ANCHOR),
						new Byte(JRHyperlink.HYPERLINK_TYPE_REMOTE_PAGE) },
				new String[] { "None", "Reference", "LocalAnchor", "LocalPage",
						"RemoteAnchor", "RemotePage" }, false);

		// Enables exactly the target fields the chosen type uses, and clears and grays the rest:
		// none, reference, local anchor, local page, remote anchor (reference and anchor), remote
		// page (reference and page). The anchor name field is never touched here. A selected item
		// that is no hyperlink type changes nothing.
		cbHyperlinkType.addActionListener(new ActionListener() {
			// Branches enable only the fields the chosen type uses and never set their text, so
			// switching from Reference to RemotePage keeps the typed reference, while a field that
			// gets disabled loses its text at once.
			public void actionPerformed(ActionEvent e) {
				if (new Byte(JRHyperlink.HYPERLINK_TYPE_NONE)
						.equals(cbHyperlinkType.getSelectedItem())) {
					referenceExpressionPanel.txtExpression.setEnabled(false);
					referenceExpressionPanel.txtExpression.setText(null);
					referenceExpressionPanel.txtExpression
							.setBackground(Color.gray);

					anchorExpressionPanel.txtExpression.setEnabled(false);
					anchorExpressionPanel.txtExpression.setText(null);
					anchorExpressionPanel.txtExpression
							.setBackground(Color.gray);

					pageExpressionPanel.txtExpression.setEnabled(false);
					pageExpressionPanel.txtExpression.setText(null);
					pageExpressionPanel.txtExpression.setBackground(Color.gray);

				} else if (new Byte(JRHyperlink.HYPERLINK_TYPE_REFERENCE)
						.equals(cbHyperlinkType.getSelectedItem())) {
					referenceExpressionPanel.txtExpression.setEnabled(true);
					referenceExpressionPanel.txtExpression
							.setBackground(ExprBGColor);

					anchorExpressionPanel.txtExpression.setEnabled(false);
					anchorExpressionPanel.txtExpression.setText(null);
					anchorExpressionPanel.txtExpression
							.setBackground(Color.gray);

					pageExpressionPanel.txtExpression.setEnabled(false);
					pageExpressionPanel.txtExpression.setText(null);
					pageExpressionPanel.txtExpression.setBackground(Color.gray);

				} else if (new Byte(JRHyperlink.HYPERLINK_TYPE_LOCAL_ANCHOR)
						.equals(cbHyperlinkType.getSelectedItem())) {
					referenceExpressionPanel.txtExpression.setEnabled(false);
					referenceExpressionPanel.txtExpression.setText(null);
					referenceExpressionPanel.txtExpression
							.setBackground(Color.gray);

					anchorExpressionPanel.txtExpression.setEnabled(true);
					anchorExpressionPanel.txtExpression
							.setBackground(ExprBGColor);

					pageExpressionPanel.txtExpression.setEnabled(false);
					pageExpressionPanel.txtExpression.setText(null);
					pageExpressionPanel.txtExpression.setBackground(Color.gray);

				} else if (new Byte(JRHyperlink.HYPERLINK_TYPE_LOCAL_PAGE)
						.equals(cbHyperlinkType.getSelectedItem())) {
					referenceExpressionPanel.txtExpression.setEnabled(false);
					referenceExpressionPanel.txtExpression.setText(null);
					referenceExpressionPanel.txtExpression
							.setBackground(Color.gray);

					anchorExpressionPanel.txtExpression.setEnabled(false);
					anchorExpressionPanel.txtExpression.setText(null);
					anchorExpressionPanel.txtExpression
							.setBackground(Color.gray);

					pageExpressionPanel.txtExpression.setEnabled(true);
					pageExpressionPanel.txtExpression
							.setBackground(ExprBGColor);

				} else if (new Byte(JRHyperlink.HYPERLINK_TYPE_REMOTE_ANCHOR)
						.equals(cbHyperlinkType.getSelectedItem())) {
					referenceExpressionPanel.txtExpression.setEnabled(true);
					referenceExpressionPanel.txtExpression
							.setBackground(ExprBGColor);

					anchorExpressionPanel.txtExpression.setEnabled(true);
					anchorExpressionPanel.txtExpression
							.setBackground(ExprBGColor);

					pageExpressionPanel.txtExpression.setEnabled(false);
					pageExpressionPanel.txtExpression.setText(null);
					pageExpressionPanel.txtExpression.setBackground(Color.gray);

				} else if (new Byte(JRHyperlink.HYPERLINK_TYPE_REMOTE_PAGE)
						.equals(cbHyperlinkType.getSelectedItem())) {
					referenceExpressionPanel.txtExpression.setEnabled(true);
					referenceExpressionPanel.txtExpression
							.setBackground(ExprBGColor);

					anchorExpressionPanel.txtExpression.setEnabled(false);
					anchorExpressionPanel.txtExpression.setText(null);
					anchorExpressionPanel.txtExpression
							.setBackground(Color.gray);

					pageExpressionPanel.txtExpression.setEnabled(true);
					pageExpressionPanel.txtExpression
							.setBackground(ExprBGColor);

				}

			}
		});

		// Each tooltip names the value class that applyData gives to a newly created expression of
		// that field: String for anchor name, reference and anchor, and Integer for page.
		anchorNameExpressionPanel.txtExpression
				.setToolTipText("java.lang.String");
		referenceExpressionPanel.txtExpression
				.setToolTipText("java.lang.String");
		anchorExpressionPanel.txtExpression.setToolTipText("java.lang.String");
		pageExpressionPanel.txtExpression.setToolTipText("java.lang.Integer");

	}

	/**
	 * A field is overwritten only when the element has the matching expression, so a null
	 * expression leaves whatever text the field already held.
	 */
	public void loadData(JRDesignTextField elem) {

		if (elem.getAnchorNameExpression() != null) {
			anchorNameExpressionPanel.txtExpression.setText(elem
					.getAnchorNameExpression().getText());
		}
		// The type is selected before the target texts are loaded, so the listener clears the
		// disabled fields first and the element's own expressions are written afterwards. Loading
		// in the other order would let the listener erase just-loaded text.
		cbHyperlinkType.setSelectedItem(new Byte(elem.getHyperlinkType()));
		if (elem.getHyperlinkReferenceExpression() != null) {
			referenceExpressionPanel.txtExpression.setText(elem
					.getHyperlinkReferenceExpression().getText());
		}
		if (elem.getHyperlinkAnchorExpression() != null) {
			anchorExpressionPanel.txtExpression.setText(elem
					.getHyperlinkAnchorExpression().getText());
		}
		if (elem.getHyperlinkPageExpression() != null) {
			pageExpressionPanel.txtExpression.setText(elem
					.getHyperlinkPageExpression().getText());
		}

	}

	/**
	 * The steps and their order are the same as the text field overload, applied to an image
	 * element.
	 */
	public void loadData(JRDesignImage elem) {

		if (elem.getAnchorNameExpression() != null) {
			anchorNameExpressionPanel.txtExpression.setText(elem
					.getAnchorNameExpression().getText());
		}
		cbHyperlinkType.setSelectedItem(new Byte(elem.getHyperlinkType()));
		if (elem.getHyperlinkReferenceExpression() != null) {
			referenceExpressionPanel.txtExpression.setText(elem
					.getHyperlinkReferenceExpression().getText());
		}
		if (elem.getHyperlinkAnchorExpression() != null) {
			anchorExpressionPanel.txtExpression.setText(elem
					.getHyperlinkAnchorExpression().getText());
		}
		if (elem.getHyperlinkPageExpression() != null) {
			pageExpressionPanel.txtExpression.setText(elem
					.getHyperlinkPageExpression().getText());
		}

	}

	/**
	 * The anchor name and the type are written first. The type's branch then writes each target it
	 * uses and sets every target it does not use to null. If the selected Byte matches none of the
	 * six codes, the type is stored but the target expressions stay as they were.
	 */
	public void applyData(JRDesignTextField elem) {

		// A field holding only spaces counts as empty and removes the anchor name expression. Any
		// other text is stored trimmed.
		if (anchorNameExpressionPanel.txtExpression.getText().trim().length() > 0) {
			JRDesignExpression expr = (JRDesignExpression) elem
					.getAnchorNameExpression();
			// An existing expression is reused and keeps its value class; only a new one gets
			// String here.
			if (expr == null) {
				expr = new JRDesignExpression();
				expr.setValueClass(String.class);
				elem.setAnchorNameExpression(expr);
			}
			expr.setText(anchorNameExpressionPanel.txtExpression.getText()
					.trim());
		} else {
			elem.setAnchorNameExpression(null);
		}
		// The selected item must be a non-null Byte, or the cast or the unboxing throws before the
		// element's targets are touched.
		elem.setHyperlinkType(((Byte) cbHyperlinkType.getSelectedItem())
				.byteValue());
		// With type None, all three targets are set to null, whatever text the fields still hold.
		if (new Byte(JRHyperlink.HYPERLINK_TYPE_NONE)
				.equals(cbHyperlinkType.getSelectedItem())) {
			elem.setHyperlinkReferenceExpression(null);
			elem.setHyperlinkAnchorExpression(null);
			elem.setHyperlinkPageExpression(null);
		} else if (new Byte(JRHyperlink.HYPERLINK_TYPE_REFERENCE)
				.equals(cbHyperlinkType.getSelectedItem())) {
			JRDesignExpression expr = (JRDesignExpression) elem
					.getHyperlinkReferenceExpression();
			if (expr == null) {
				expr = new JRDesignExpression();
				expr.setValueClass(String.class);
				elem.setHyperlinkReferenceExpression(expr);
			}
			// The target fields have no emptiness check, unlike the anchor name, so an empty
			// reference field still yields a reference expression with empty text.
			expr.setText(referenceExpressionPanel.txtExpression.getText()
					.trim());

			elem.setHyperlinkAnchorExpression(null);
			elem.setHyperlinkPageExpression(null);
		} else if (new Byte(JRHyperlink.HYPERLINK_TYPE_LOCAL_ANCHOR)
				.equals(cbHyperlinkType.getSelectedItem())) {
			elem.setHyperlinkReferenceExpression(null);

			JRDesignExpression expr = (JRDesignExpression) elem
					.getHyperlinkAnchorExpression();
			if (expr == null) {
				expr = new JRDesignExpression();
				expr.setValueClass(String.class);
				elem.setHyperlinkAnchorExpression(expr);
			}
			expr.setText(anchorExpressionPanel.txtExpression.getText().trim());

			elem.setHyperlinkPageExpression(null);
		} else if (new Byte(JRHyperlink.HYPERLINK_TYPE_LOCAL_PAGE)
				.equals(cbHyperlinkType.getSelectedItem())) {
			elem.setHyperlinkReferenceExpression(null);
			elem.setHyperlinkAnchorExpression(null);

			// Page expressions are the only ones created with Integer as the value class, matching
			// the page field's tooltip.
			JRDesignExpression expr = (JRDesignExpression) elem
					.getHyperlinkPageExpression();
			if (expr == null) {
				expr = new JRDesignExpression();
				expr.setValueClass(Integer.class);
				elem.setHyperlinkPageExpression(expr);
			}
			expr.setText(pageExpressionPanel.txtExpression.getText().trim());

		} else if (new Byte(JRHyperlink.HYPERLINK_TYPE_REMOTE_ANCHOR)
				.equals(cbHyperlinkType.getSelectedItem())) {
			// Remote anchor needs both a reference and an anchor. The one local variable first
			// holds the reference expression and is then reassigned to the anchor expression.
			JRDesignExpression expr = (JRDesignExpression) elem
					.getHyperlinkReferenceExpression();
			if (expr == null) {
				expr = new JRDesignExpression();
				expr.setValueClass(String.class);
				elem.setHyperlinkReferenceExpression(expr);
			}
			expr.setText(referenceExpressionPanel.txtExpression.getText()
					.trim());

			expr = (JRDesignExpression) elem.getHyperlinkAnchorExpression();
			if (expr == null) {
				expr = new JRDesignExpression();
				expr.setValueClass(String.class);
				elem.setHyperlinkAnchorExpression(expr);
			}
			expr.setText(anchorExpressionPanel.txtExpression.getText().trim());

			elem.setHyperlinkPageExpression(null);
		} else if (new Byte(JRHyperlink.HYPERLINK_TYPE_REMOTE_PAGE)
				.equals(cbHyperlinkType.getSelectedItem())) {
			// For example, the type RemotePage with a reference field reading "  $F{url}  " stores
			// the text "$F{url}" in a String reference expression, nulls the anchor, and stores
			// the page field's trimmed text in an Integer page expression.
			JRDesignExpression expr = (JRDesignExpression) elem
					.getHyperlinkReferenceExpression();
			if (expr == null) {
				expr = new JRDesignExpression();
				expr.setValueClass(String.class);
				elem.setHyperlinkReferenceExpression(expr);
			}
			expr.setText(referenceExpressionPanel.txtExpression.getText()
					.trim());

			elem.setHyperlinkAnchorExpression(null);

			expr = (JRDesignExpression) elem.getHyperlinkPageExpression();
			if (expr == null) {
				expr = new JRDesignExpression();
				expr.setValueClass(Integer.class);
				elem.setHyperlinkPageExpression(expr);
			}
			expr.setText(pageExpressionPanel.txtExpression.getText().trim());
		}

	}

	/**
	 * Same logic as the text field overload; a change made to one overload has to be made to the
	 * other, or the two element kinds will diverge.
	 */
	public void applyData(JRDesignImage elem) {

		if (anchorNameExpressionPanel.txtExpression.getText().trim().length() > 0) {
			JRDesignExpression expr = (JRDesignExpression) elem
					.getAnchorNameExpression();
			if (expr == null) {
				expr = new JRDesignExpression();
				expr.setValueClass(String.class);
				elem.setAnchorNameExpression(expr);
			}
			expr
					.setText(anchorNameExpressionPanel.txtExpression.getText()
							.trim());
		} else {
			elem.setAnchorNameExpression(null);
		}
		// As in the text field overload, a null or non-Byte selection fails here.
		elem.setHyperlinkType(((Byte) cbHyperlinkType.getSelectedItem())
				.byteValue());
		if (new Byte(JRHyperlink.HYPERLINK_TYPE_NONE)
				.equals(cbHyperlinkType.getSelectedItem())) {
			elem.setHyperlinkReferenceExpression(null);
			elem.setHyperlinkAnchorExpression(null);
			elem.setHyperlinkPageExpression(null);
		} else if (new Byte(JRHyperlink.HYPERLINK_TYPE_REFERENCE)
				.equals(cbHyperlinkType.getSelectedItem())) {
			JRDesignExpression expr = (JRDesignExpression) elem
					.getHyperlinkReferenceExpression();
			if (expr == null) {
				expr = new JRDesignExpression();
				expr.setValueClass(String.class);
				elem.setHyperlinkReferenceExpression(expr);
			}
			expr
					.setText(referenceExpressionPanel.txtExpression.getText()
							.trim());

			elem.setHyperlinkAnchorExpression(null);
			elem.setHyperlinkPageExpression(null);
		} else if (new Byte(JRHyperlink.HYPERLINK_TYPE_LOCAL_ANCHOR)
				.equals(cbHyperlinkType.getSelectedItem())) {
			elem.setHyperlinkReferenceExpression(null);

			JRDesignExpression expr = (JRDesignExpression) elem
					.getHyperlinkAnchorExpression();
			if (expr == null) {
				expr = new JRDesignExpression();
				expr.setValueClass(String.class);
				elem.setHyperlinkAnchorExpression(expr);
			}
			expr.setText(anchorExpressionPanel.txtExpression.getText().trim());

			elem.setHyperlinkPageExpression(null);
		} else if (new Byte(JRHyperlink.HYPERLINK_TYPE_LOCAL_PAGE)
				.equals(cbHyperlinkType.getSelectedItem())) {
			elem.setHyperlinkReferenceExpression(null);
			elem.setHyperlinkAnchorExpression(null);

			JRDesignExpression expr = (JRDesignExpression) elem
					.getHyperlinkPageExpression();
			if (expr == null) {
				expr = new JRDesignExpression();
				expr.setValueClass(Integer.class);
				elem.setHyperlinkPageExpression(expr);
			}
			expr.setText(pageExpressionPanel.txtExpression.getText().trim());

		} else if (new Byte(JRHyperlink.HYPERLINK_TYPE_REMOTE_ANCHOR)
				.equals(cbHyperlinkType.getSelectedItem())) {
			JRDesignExpression expr = (JRDesignExpression) elem
					.getHyperlinkReferenceExpression();
			if (expr == null) {
				expr = new JRDesignExpression();
				expr.setValueClass(String.class);
				elem.setHyperlinkReferenceExpression(expr);
			}
			expr
					.setText(referenceExpressionPanel.txtExpression.getText()
							.trim());

			expr = (JRDesignExpression) elem.getHyperlinkAnchorExpression();
			if (expr == null) {
				expr = new JRDesignExpression();
				expr.setValueClass(String.class);
				elem.setHyperlinkAnchorExpression(expr);
			}
			expr.setText(anchorExpressionPanel.txtExpression.getText().trim());

			elem.setHyperlinkPageExpression(null);
		} else if (new Byte(JRHyperlink.HYPERLINK_TYPE_REMOTE_PAGE)
				.equals(cbHyperlinkType.getSelectedItem())) {
			JRDesignExpression expr = (JRDesignExpression) elem
					.getHyperlinkReferenceExpression();
			if (expr == null) {
				expr = new JRDesignExpression();
				expr.setValueClass(String.class);
				elem.setHyperlinkReferenceExpression(expr);
			}
			expr
					.setText(referenceExpressionPanel.txtExpression.getText()
							.trim());

			elem.setHyperlinkAnchorExpression(null);

			expr = (JRDesignExpression) elem.getHyperlinkPageExpression();
			if (expr == null) {
				expr = new JRDesignExpression();
				expr.setValueClass(Integer.class);
				elem.setHyperlinkPageExpression(expr);
			}
			expr.setText(pageExpressionPanel.txtExpression.getText().trim());
		}

	}

	/**
	 * Builds one vertical GridBagLayout column. Anchor name is in row 1, type in row 2, reference
	 * in row 3, anchor in row 4 and page in row 5. An empty label takes row 6. Each expression
	 * panel sits inside its own titled sub-panel.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		anchorNameExpressionPanel = new ExpressionPanel();
		jLabel1 = new JLabel();
		jPanel6 = new JPanel();
		cbHyperlinkType = new JComboBox();
		jPanel3 = new JPanel();
		referenceExpressionPanel = new ExpressionPanel();
		jPanel4 = new JPanel();
		anchorExpressionPanel = new ExpressionPanel();
		jPanel5 = new JPanel();
		pageExpressionPanel = new ExpressionPanel();

		setLayout(new GridBagLayout());

		jPanel1.setLayout(new GridBagLayout());

		jPanel1.setBorder(new TitledBorder("Anchor Name Expression"));
		// A preferred size of 225 by 50 gives each expression field the same starting size. The
		// weights of 1.0 on the inner constraints let it grow with its sub-panel.
		anchorNameExpressionPanel.setPreferredSize(new Dimension(225, 50));
		// A fresh GridBagConstraints is created before each add, so no fill, weight or inset
		// carries over to the next component.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel1.add(anchorNameExpressionPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// The outer constraints use zero top and bottom insets, so the titled sub-panels stack
		// tightly in the column.
		gridBagConstraints.insets = new Insets(0, 2, 0, 2);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(jPanel1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// The label has no text; its weights of 1.0 on both axes make it share leftover space with
		// the expression rows.
		add(jLabel1, gridBagConstraints);

		jPanel6.setLayout(new GridBagLayout());

		jPanel6.setBorder(new TitledBorder("Hyperlink Type"));
		cbHyperlinkType.setPreferredSize(new Dimension(180, 25));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		// The combo box fills its sub-panel horizontally, starting from a preferred width of 180.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		jPanel6.add(cbHyperlinkType, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(0, 2, 0, 2);
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		// The type sub-panel has no fill and no weight, so it keeps its preferred height and sits
		// left-aligned. All the extra height goes to the expression rows and the trailing label.
		add(jPanel6, gridBagConstraints);

		jPanel3.setLayout(new GridBagLayout());

		jPanel3.setBorder(new TitledBorder("Reference Expression"));
		referenceExpressionPanel.setPreferredSize(new Dimension(225, 50));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel3.add(referenceExpressionPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 0, 2);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(jPanel3, gridBagConstraints);

		jPanel4.setLayout(new GridBagLayout());

		jPanel4.setBorder(new TitledBorder("Anchor Expression"));
		anchorExpressionPanel.setPreferredSize(new Dimension(225, 50));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel4.add(anchorExpressionPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 0, 2);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(jPanel4, gridBagConstraints);

		jPanel5.setLayout(new GridBagLayout());

		jPanel5.setBorder(new TitledBorder("Page Expression"));
		pageExpressionPanel.setPreferredSize(new Dimension(225, 50));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel5.add(pageExpressionPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 2, 0, 2);
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(jPanel5, gridBagConstraints);

	}

	/**
	 * The listener paints enabled target fields with this background and disabled ones with
	 * Color.gray.
	 */
	private static final Color ExprBGColor = new Color(204, 204, 255);

}
