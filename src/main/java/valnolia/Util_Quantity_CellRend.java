package valnolia;

import java.text.NumberFormat;

import javax.swing.table.DefaultTableCellRenderer;

/** Renders a quantity cell, right aligned */
public class Util_Quantity_CellRend extends DefaultTableCellRenderer{
	
	NumberFormat format = Global.quantityFormat;
	public Util_Quantity_CellRend()
	{
		super();
		setHorizontalAlignment(RIGHT);		
	}
	
	/** strips away formatting characters and any non numeric characters, keeping only the first dot*/
	protected String cleanNumberString(String intString) {
		// foundDot stays true until the first dot is copied, and every later dot is dropped, so
		// "1.2.3" becomes "1.2".
		boolean foundDot = true;

		char[] chars = intString.toCharArray();
		char[] newChars = new char[chars.length];
		int newCharCnt = 0;
		
		for (int i = 0; i < newChars.length; i++)
		{
			if (Character.isDigit(chars[i]) ) newChars[newCharCnt++] = chars[i];
			else if ( (chars[i] == '.') & foundDot)
			{
				newChars[newCharCnt++] = chars[i];
				foundDot = false;
			}
		}
		return new String (newChars,0,newCharCnt);
		
	}	
	
	/**  Sets object to a clean Format.*/
	public void setValue(Object value) {
		try {
			// A value that is not a String, or a string left empty after cleaning, throws here,
			// and the catch then shows the value's own text unformatted.
			double valueD = new Double (cleanNumberString((String) value)).doubleValue();
			setText(format.format (valueD));

		} catch (Exception e)
		{
			setText(value == null ? "" : value.toString()); 
		}
	}

}
