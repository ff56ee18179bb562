/*
 * A read-only, pale-yellow log pane where each appendLine adds one message line. Each line has a
 * bold header, either a time stamp or a bracketed title, in blue or red for alarms, followed by
 * the message in the body style. After each append the oldest lines are dropped until the document
 * has at most maxLines paragraph elements. The caret then moves to the end so the newest message
 * is shown.
 */
package com.calbevex.jpal.gui;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class MessagePane extends JTextPane {

	private SimpleAttributeSet headAttrs;
	private SimpleAttributeSet alarmHeadAttrs;
	private SimpleAttributeSet bodyAttrs;
	private SimpleDateFormat format;
	private DefaultStyledDocument doc;
	private Element root;
	/**
	 * This counts root elements, including the empty one after the last newline, so 250 keeps 249
	 * message lines; a message containing newlines uses several.
	 */
	private int maxLines = 250;

	public MessagePane() {
		super();
		setEditable(false);
		setBackground(new Color(0xFFFFDD));
		// This produces headers such as "[ 14:05:09 ] ".
		format = new SimpleDateFormat("[ HH:mm:ss ] ");
		headAttrs = new SimpleAttributeSet();
		StyleConstants.setFontFamily(headAttrs, "SansSerif");
		StyleConstants.setForeground(headAttrs, new Color(0x3333FF));
		StyleConstants.setFontSize(headAttrs, 12);
		StyleConstants.setBold(headAttrs, true);

		alarmHeadAttrs = new SimpleAttributeSet(headAttrs);
		StyleConstants.setForeground(alarmHeadAttrs, new Color(0xFF0000));

		bodyAttrs = new SimpleAttributeSet();
		StyleConstants.setFontFamily(bodyAttrs, "SansSerif");
		StyleConstants.setFontSize(bodyAttrs, 12);

		doc = (DefaultStyledDocument) getDocument();
		root = doc.getDefaultRootElement();

	}

	/** Appends a new line */
	public void appendLine(String message, boolean isAlarm) {
		try {
			if (isAlarm)
				doc.insertString(doc.getLength(), format.format(new Date()), alarmHeadAttrs);
			else
				doc.insertString(doc.getLength(), format.format(new Date()), headAttrs);
			doc.insertString(doc.getLength(), message + "\n", bodyAttrs);

			// Each pass removes the first paragraph along with its newline; at 251 elements with a
			// limit of 250, one pass runs.
			while (root.getElementCount() > maxLines) {
				Element elem = root.getElement(0);
				doc.remove(elem.getStartOffset(), elem.getEndOffset() - elem.getStartOffset());
			}
			setCaretPosition(doc.getLength());
		} catch (BadLocationException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Non-alarm shorthand with a time-stamp header.
	 */
	public void appendLine(String message) {
		appendLine(message, false);
	}

	/** Appends a new line */
	public void appendLine(String title, String message, boolean isAlarm) {
		try {
			if (isAlarm) {
				doc.insertString(doc.getLength(), "[ " + title + " ] ", alarmHeadAttrs);
			} else {
				doc.insertString(doc.getLength(), "[ " + title + " ] ", headAttrs);
			}
			doc.insertString(doc.getLength(), message + "\n", bodyAttrs);

			while (root.getElementCount() > maxLines) {
				Element head = root.getElement(0);
				doc.remove(head.getStartOffset(), head.getEndOffset() - head.getStartOffset());
			}
			setCaretPosition(doc.getLength());
		} catch (BadLocationException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Non-alarm shorthand with a title header.
	 */
	public void appendLine(String title, String message) {
		appendLine(title, message, false);
	}

	/** Sets the maximum number of lines to be cached */
	public void setMaxLines(int max) {
		// The new limit is applied only on the next append; existing lines are not trimmed here.
		maxLines = max;
	}
}
