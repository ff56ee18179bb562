/*
 * A styled document that recolors expression text after every insert or removal. insertString and
 * remove call the superclass first, then doDecoration, which resets each affected line (a child of
 * the root element) to the normal style and rescans it. During the rescan, tokens such as
 * $V{name}, $F{name} or $P{name} get the keyword color and single operator characters get the
 * operator color. The three attribute sets are static, built once and shared by every instance.
 */
package com.calbevex.jpal.gui;

import java.awt.Color;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

public class ExpressionStyledDocument extends DefaultStyledDocument {

	private static SimpleAttributeSet normalAttrs;
	private static SimpleAttributeSet keywordAttrs;
	private static SimpleAttributeSet operatorAttrs;
	
	/**
	 * A dollar sign, one of V, F or P, then word characters in braces; for example "$F{amount}"
	 * matches but "$X{a}" does not.
	 */
	private static String keywordPattern = "\\$[VFP]\\{\\w+}";
	private static String operator = "{}[](),.;+-*/%'\"<>!=&|";
	
	private DefaultStyledDocument doc = this;
	/**
	 * The default root holds one paragraph element per line, which doDecoration uses to find line
	 * bounds.
	 */
	private Element root = doc.getDefaultRootElement();

	// Initialize fonts and sets
	static {
		normalAttrs = new SimpleAttributeSet();
		StyleConstants.setFontFamily(normalAttrs, "SansSerif");
		StyleConstants.setFontSize(normalAttrs, 12);
		StyleConstants.setForeground(normalAttrs, Color.black);
		TabStop[] tabStops = new TabStop[40];
		for (int i = 0; i < tabStops.length; i++) {
			// Stops every 30 points, from 0 to 1170 across 40 stops.
			tabStops[i] = new TabStop(30 * i);
		}
		TabSet tabSet = new TabSet(tabStops);
		StyleConstants.setTabSet(normalAttrs, tabSet);

		keywordAttrs = new SimpleAttributeSet(normalAttrs);
		StyleConstants.setForeground(keywordAttrs, new Color(0xcc));

		operatorAttrs = new SimpleAttributeSet(normalAttrs);
		StyleConstants.setForeground(operatorAttrs, new Color(0x660066));
	}

	public void insertString(int offset, String text, AttributeSet attrs) throws BadLocationException {
		super.insertString(offset, text, attrs);
		// Passing the inserted length makes a multi-line paste recolor every line it spans.
		doDecoration(offset, text.length());
	}
	
	public void remove(int offset, int length) throws BadLocationException {
		super.remove(offset, length);
		// After removal, the changed text now sits on the single line holding offset, so a length
		// of 0 suffices.
		doDecoration(offset, 0);
	}

	private void doDecoration(int offset, int length) {
		try {
			String content = doc.getText(0, doc.getLength());

			// Determine indices
			int startLineNo = root.getElementIndex(offset);
			int endLineNo = root.getElementIndex(offset + length);
			
			// Reset attribute for changed parts
			for (int i = startLineNo; i <= endLineNo; i++) {
				Element elem = root.getElement(i);
				int startOffset = elem.getStartOffset();
				// Minus one leaves the line's trailing newline out of the styled range.
				int endOffset = elem.getEndOffset() - 1;

				// With replace set to true, earlier keyword and operator colors are wiped before
				// the rescan.
				doc.setParagraphAttributes(startOffset, endOffset - startOffset, normalAttrs, true);
				doc.setCharacterAttributes(startOffset, endOffset - startOffset, normalAttrs, true);
							
				// Scan through doc and update attributes for keywords and operators
				for (int pos = startOffset; pos < endOffset; pos++) {				
					// Check for keywords
					char ch = content.charAt(pos);
					if (ch == '$') {
						String lineContent = content.substring(pos, endOffset);
						if (lineContent.matches(keywordPattern + ".*")) {
							// This is the index just past the first closing brace; for "$V{x} + 1"
							// starting at 10, indexOf gives 4, so posEnd is 15.
							int posEnd = pos + lineContent.indexOf('}') + 1;
							if (content.substring(pos, posEnd).matches(keywordPattern)
									&& posEnd <= endOffset) {
								doc.setCharacterAttributes(pos, posEnd - pos, keywordAttrs, true);
								// The loop's increment then lands right after the token, and
								// skipping the operator check keeps its braces in keyword color.
								pos = posEnd - 1;
								continue; // Don't highlight operators
							}
						}
					}
					// Check for operators
					if (operator.indexOf(ch) != -1) {
						doc.setCharacterAttributes(pos, 1, operatorAttrs, true);
					}
				}
			}
		} catch (Exception ex) {
			// Errors are only printed, so the text stays but its coloring may be stale.
			ex.printStackTrace();
		} 
	}
}
