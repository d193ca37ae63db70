/*
 * Price input field holding a double Value that is rendered through one of two formats.
 * setToDisplay parses the typed text into Value and shows it with the currency symbol and fixed
 * fraction digits. setToEdit switches to a looser format without the symbol. The displayOn flag is
 * shared with the document filter, which admits the symbol and parentheses only in display mode.
 * getText returns a cleaned numeric string rather than the shown text.
 */
package valnolia;

import java.awt.Toolkit;
import java.text.NumberFormat;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class Util_Price_Field extends JTextField {
	private Toolkit toolkit;
	private NumberFormat editFormat=NumberFormat.getNumberInstance(Global.locale);
	private NumberFormat displayFormat=NumberFormat.getNumberInstance(Global.locale);
	private NumberFormat format;
	private double Value;
	boolean displayOn=true;
	private String currencySymbol = "";
	/**
	 * Constructs a price field with the given
	 * initial value and the number of columns to display.
	 */
	
	public Util_Price_Field(double d, int columns) {
		super(columns);
		this.toolkit = Toolkit.getDefaultToolkit();
		currencySymbol = Data_User_Settings.get_Pointer().currency;
		// format must be set before setValue, since setDisplayText swallows exceptions and a
		// missing format would leave the initial text blank.
		setFractionDigits(2);
		format = displayFormat;
		setValue(d);
		setHorizontalAlignment(RIGHT);
	}
	
	public void setjob(Job_Record_Data job) {
		if (job!=null) currencySymbol = job.job_Record.getStringValue("CURSYMBOL");
	}
	
	protected void setFractionDigits(int value){
		displayFormat.setMinimumFractionDigits(value);
		editFormat.setMinimumFractionDigits(0); //zero means no forced number of decimal digits
		displayFormat.setMaximumFractionDigits(value);
		// With 2 digits, 3.5 shows as "3.50" in display mode but "3.5" in edit mode, where up to 6
		// fraction digits are kept.
		editFormat.setMaximumFractionDigits(value+4);
	}
	
	protected String cleanNumberString(String s) {
		char[] c = s.toCharArray();
		char[] nc = new char[c.length];
		int pos=0;
		boolean dotAvailable = true;
		// Every '-' is kept, not only a leading one, along with the first '.'; commas, the symbol
		// and parentheses are dropped, so "$1,234.50" cleans to "1234.50".
		for (int i=0; i<nc.length; i++) {
			if (Character.isDigit(c[i])) {
				nc[pos++] = c[i];
			} else if (c[i]=='-') { 
				nc[pos++] = c[i];
			} else if ( (c[i]=='.') && dotAvailable ) {
				nc[pos++] = c[i];
				dotAvailable = false;
			}
		}
		return new String(nc,0,pos);
	}
	protected void setToDisplay(){
		// The typed text is parsed before setDisplayText overwrites it with the reformatted value.
		recordEditedValue();
		format = displayFormat;
		displayOn = true;
		setDisplayText();
	}
	protected void setToEdit(){
		format = editFormat;
		displayOn = false;
		setDisplayText();
		selectAll();
	}
	
	public double getValue() {
		return Value;
	}
	
	/**
	* Parses the cleaned current text content into $Value.
	* Returns the cleaned text.
	*/
	public String recordEditedValue() {
		String s = cleanNumberString(super.getText());
		// An empty cleaned string sets Value to 0; an unparsable one leaves Value unchanged and
		// only logs.
		if (s.equals("")) Value=0;
		else try { Value = Double.parseDouble(s); }
		catch (Exception nfe) { System.out.println("Util_Price_Field: exception parsing double from:"+s); }
		return s;
	}
	
	public String getText() {
		return cleanNumberString(super.getText());
	}
	
	public void setValue(double f) {
		Value = f;
		setDisplayText();
	}
	
	public void setValue(String stringValue) {
		if (stringValue.equals("")) Value=0;
		else try { Value = Double.parseDouble(cleanNumberString(stringValue)); }
		catch (Exception nfe) { System.out.println("Util_Price_Field: exception parsing double from:"+stringValue);}
		setDisplayText();
	}
	
	public void setDisplayText() {
		try {
			String s=format.format(Value);
			if (displayOn) s = currencySymbol+s;
			super.setText(s);
		}
		catch (Exception nfe) {
		}
	}
	
	public void setText(String stringValue) {
		// An empty string blanks the text but, unlike setValue(""), leaves Value unchanged.
		if (stringValue.equals("")) super.setText("");
		else {
			try {
				Value = Double.parseDouble(cleanNumberString(stringValue));
			} catch (Exception nfe) { System.out.println("Util_Price_Field: exception parsing double from:"+stringValue); }
			setDisplayText();
		}
	}
	
	protected Document createDefaultModel() {
		return new priceDocument(this);
	}
	protected static class priceDocument extends PlainDocument {
		private final Util_Price_Field owner;
		protected priceDocument(Util_Price_Field owner) {
			this.owner = owner;
		}
		public void insertString(int offset, String s, AttributeSet attributeSet) throws BadLocationException {
			char [] c = s.toCharArray();
			char [] nc = new char[c.length];
			int pos = 0;
			// Only the symbol's first character is admitted, and only in display mode; edit mode
			// accepts digits, '.', '-' and ','.
			char sym = owner.currencySymbol.charAt(0);
			if (owner.displayOn) {
				for (int i=0; i<nc.length; i++) {
					if ( Character.isDigit(c[i]) ) {
						nc[pos++] = c[i];
					} else if (c[i]=='.' | c[i]==',' ) { 
						nc[pos++] = c[i];
					} else if (c[i]==sym | c[i]=='-') { 
						nc[pos++] = c[i];
					} else if (c[i]=='(' | c[i]==')') { 
						nc[pos++] = c[i];
					} else {
						System.err.println("PriceDocument display mode cannot insert String: "+c[i]);
					}
				}
			} else {
				for (int i=0; i<nc.length; i++) {
					if ( Character.isDigit(c[i]) | c[i]=='.' | c[i]=='-' | c[i]==',' ) {
						nc[pos++] = c[i];
					} else {
						System.err.println("PriceDocument edit mode cannot insert String: "+c[i]);
					}

				}
			}
			super.insertString(offset,new String(nc,0,pos),attributeSet);
		}
	}
}
