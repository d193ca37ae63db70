/*
 * Price renderer variant that keeps a leading minus sign and shows percentage strings as given,
 * without the currency symbol.
 */
package valnolia;

public class Util_Number_Currency_CellRend extends Util_Price_CellRend {
	public Util_Number_Currency_CellRend(int numdig, Job_Record_Data job) {
		super(numdig,job);
	}
	public Util_Number_Currency_CellRend(Job_Record_Data job) {
		super(job);
	}

	protected String cleanNumberString(String s) {
		char[] c = s.toCharArray();
		char[] nc = new char[c.length];
		int pos=0;
		boolean dotAvailable = true;
		for (int i=0; i<nc.length; i++) {
			// Unlike the base version, which drops every '-', a '-' survives here when it is the
			// first character, so "-$1,234.5" cleans to "-1234.5".
			if (Character.isDigit(c[i]) || (i==0&&c[i]=='-')) {
				nc[pos++] = c[i];
			} else if ( dotAvailable & (c[i]=='.') ) {
				nc[pos++] = c[i];
				dotAvailable = false;
			}
		}
		return new String(nc,0,pos);
	}
	
	public void setValue(Object object) {
		String value = object.toString();
		int i = value.indexOf("%");
		// Only a '%' in the last position counts, and the text before it must parse as a Float;
		// otherwise the method returns and the cell's text is left as it was.
		if ( i >= 0 && i == value.length()-1 ) {
			String temp = value.substring(0,i);
			try {
				new Float(temp);  //test it for validity
			} catch (NumberFormatException nfe) {
				return;
			}
			setText(value);
		} else {
			try {
				int exponentAt = value.indexOf("E-");
				// NaN, the infinities and anything containing "E-" are handed to the base class as
				// "0.0".
				if (value.equals("NaN") || value.equals("Infinity") || value.equals("-Infinity") || exponentAt >= 0) { // no can display
					super.setValue("0.0");
			} else super.setValue(value);
		} catch (NumberFormatException nfe) {
			System.out.println("Util_Number_Currency_CellRend rendering exception: " + value);
			nfe.printStackTrace();
			return;
		}
	}
}
}
