package valnolia;

import java.text.NumberFormat;

import javax.swing.table.DefaultTableCellRenderer;

public class Util_Pct_CellRend extends DefaultTableCellRenderer {
	NumberFormat format;
	int numdig = 0;
	public Util_Pct_CellRend(int numdig) {
		this.numdig = numdig;
		// A percent format multiplies by 100: "0.25" shows as "25%" with no decimals.
		this.format = NumberFormat.getPercentInstance(Global.locale);
		this.format.setMaximumFractionDigits(this.numdig);
		this.format.setMinimumFractionDigits(this.numdig);
	}
	public Util_Pct_CellRend() {
		this(0); //set default number of decimals to display
	}
	
	public void setValue(Object object) {
		double d;
		try {
			// Only String values are shown. Any other type, or text that does not parse, leaves
			// the cell blank.
			String value = (String)object;
			d = (Double.valueOf(value)).doubleValue();  // get the precise value (contained in some form of text string)
			setText( format.format(d) );
		} catch (Exception nfe) {
			setText("");
		}
	}
}
