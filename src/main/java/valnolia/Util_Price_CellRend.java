/*
 * Renders a String cell value as a right-aligned price. The text is stripped to digits and one
 * dot, parsed, and formatted with exactly numdig fraction digits in Global.locale. It is then
 * prefixed with the job's CURSYMBOL or, without a job, the user settings' currency.
 */
package valnolia;

import java.text.NumberFormat;

import javax.swing.table.DefaultTableCellRenderer;

public class Util_Price_CellRend extends DefaultTableCellRenderer {
	NumberFormat format;
	int numdig = 0;
	Job_Record_Data job;
	String currencySymbol = "$";
	public Util_Price_CellRend(int numdig, Job_Record_Data job) {
		this.job=job;
		if(this.job!=null) {
			currencySymbol = this.job.job_Record.getStringValue("CURSYMBOL");
		} else currencySymbol = Data_User_Settings.get_Pointer().currency;
		
		this.numdig = numdig;
		this.format = NumberFormat.getNumberInstance(Global.locale);
		this.format.setMaximumFractionDigits(this.numdig);
		this.format.setMinimumFractionDigits(this.numdig);
		setHorizontalAlignment(RIGHT); // override left default for label
	}
	public Util_Price_CellRend(Job_Record_Data job) {
		this(0,job); //default to no decimals
	}
	protected String cleanNumberString(String s) {
		char[] c = s.toCharArray();
		char[] nc = new char[c.length];
		int pos=0;
		// Only the first '.' is kept, and minus signs, grouping commas and symbols are dropped, so
		// "$-1,234.5" becomes "1234.5".
		boolean dotAvailable = true;
		for (int i=0; i<nc.length; i++) {
			if (Character.isDigit(c[i])) {
				nc[pos++] = c[i];
			} else if ( dotAvailable & (c[i]=='.') ) {
				nc[pos++] = c[i];
				dotAvailable = false;
			}
		}
		return new String(nc,0,pos);
	}
	public void setValue(Object object) {
		try {
			String text = format.format( new Double( cleanNumberString((String)object) ).doubleValue() ); 
			setText(currencySymbol + text);
		}catch (Exception nfe) {
			setText("");
		}
	}
}
