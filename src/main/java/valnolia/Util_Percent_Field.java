/*
 * Percentage input field whose double value is the source of truth, with each setter rebuilding
 * the shown text from it. Gaining focus switches to edit mode, and losing focus parses the typed
 * text back into the value and reformats it. The displayOn flag is shared with the document
 * filter, which admits '%' in display mode but drops it in edit mode. The same formatted text
 * therefore shows with the sign when displayed and without it while editing.
 */
package valnolia;

import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.NumberFormat;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class Util_Percent_Field extends JTextField {
	private Toolkit toolkit;
	private NumberFormat format;
	private double value;
	boolean displayOn;
	/**
	 * Constructs a percent field with the given
	 * initial value and the number of columns to display.
	 */
	public Util_Percent_Field(double value, int columns) {
		super(columns);
		this.toolkit = Toolkit.getDefaultToolkit();
		// The field is zeroed here, but setValue below receives the constructor argument, which
		// shadows the field.
		this.value = 0;
		this.displayOn = true;
		format = Global.precisionFormat;
		setHorizontalAlignment(RIGHT);
		addFocusListener(
			new FocusListener() {
				public void focusGained(FocusEvent fe) {
					setToEdit();
				}
				public void focusLost(FocusEvent fe) {
					setToDisplay();
				}
			}
		);
		setValue(value);
	}
	protected void setToDisplay(){
		// Reads super.getText(), the raw typed text, because the overriding getText returns the
		// formatted value instead.
		value = getValueForPctString(super.getText());
		displayOn = true;
		setText(); 
	}
	protected void setToEdit(){
		// displayOn must be cleared before setText so the filter strips the '%' from the
		// re-rendered text.
		displayOn = false;
		setText(); 
		selectAll();
	}
	public double getValue() {
		return value;
	}
	public void setValue(double value) {
		this.value = value;
		setText(); //updates the text value from $value
	}
	public void setValue(String sval) {
		value = getValueForPctString(sval); //updates the $value member from the passed sval
		setText(); //updates the display text from the updated $value
	}
	public String getText() {
		// A zero value renders as an empty field, so a cleared field and an entered 0 look the
		// same.
		if (value==0) return "";
		try {
			return format.format(value) + "%";
		} catch (Exception e) {
			System.out.println("formatting thrown in Util_Percent_Field.getText()" );
		}
		return "";
	}
	public void setText() {
		super.setText(getText());
	}
	public void setText(String s) {
		value = getValueForPctString(s);
		setText();
	}
	protected Document createDefaultModel() {
		return new pctDocument(this);
	}
	public static double getValueForPctString(String pctString){
		double d=0;
		try {
			pctString = ParseXML.replace(pctString,"%","");
			pctString = ParseXML.replace(pctString," ","");
			// E.g. "12.5 %" loses its '%' and space and parses to 12.5; an empty or unparsable
			// string yields 0.
			if (pctString.equals("")) d=0;
			else d = Double.parseDouble(pctString);
		} catch (Exception nfe) {
			System.out.println("Exception thrown in Util_Percent_Field.getValueForPctString('"+pctString+"') ");
		}
		return d;
	}
	protected static class pctDocument extends PlainDocument {
		private final Util_Percent_Field owner;
		protected pctDocument(Util_Percent_Field owner) {
			this.owner = owner;
		}
		public void insertString(int offset, String s, AttributeSet attributeSet) throws BadLocationException {
			char [] c = s.toCharArray();
			char [] nc = new char[c.length];
			int pos = 0;
			String cur = getText(0, getLength());
			boolean dot = cur.indexOf('.') >= 0;
			// A '-' is admitted only as the first inserted character at offset 0, and only if the
			// text doesn't already start with one; a second '.' is rejected against the existing
			// text too.
			if (owner.displayOn) {
				for (int i=0; i<nc.length; i++) {
					if ( Character.isDigit(c[i]) || c[i]=='%' ) nc[pos++] = c[i];
					else if ( c[i]=='.' && !dot ) { nc[pos++] = c[i]; dot = true; }
					else if ( c[i]=='-' && pos==0 && offset==0 && !cur.startsWith("-") ) nc[pos++] = c[i];
					else System.err.println("Util_Percent_Filed cannot insert String: "+c[i]);
				}
			} else {
				for (int i=0; i<nc.length; i++) {
					if ( Character.isDigit(c[i]) ) nc[pos++] = c[i];
					else if ( c[i]=='.' && !dot ) { nc[pos++] = c[i]; dot = true; }
					else if ( c[i]=='-' && pos==0 && offset==0 && !cur.startsWith("-") ) nc[pos++] = c[i];
					else System.err.println("Util_Percent_Filed cannot insert String: "+c[i]);
				}
			}
			super.insertString(offset,new String(nc,0,pos),attributeSet);
		}
	}
}
