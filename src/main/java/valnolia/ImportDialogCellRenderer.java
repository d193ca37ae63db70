/*
 * Colors a Boolean table cell red when true and white when false, without setting any text.
 */
package valnolia;

import java.awt.Color;

import javax.swing.table.DefaultTableCellRenderer;

class ImportDialogCellRenderer extends DefaultTableCellRenderer
{
	private final Import_Dialog dialog;

	ImportDialogCellRenderer(Import_Dialog ngclass)
	{
		dialog = ngclass;
	}

	public void setValue(Object cV)
	{
		// Null or non-Boolean values throw at this cast.
		if(((Boolean)(cV)).booleanValue())
		{
			setBackground(Color.red);
		}
		else
		{
			setBackground(Color.white);
		}
	}
}
