/*
 * Table that gives every cell the owner dialog's single shared renderer, first setting that
 * renderer's background from the owner list manager's editability test for the cell.
 */
package valnolia;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class SettingsTable
	extends JTable
{
	private final User_Settings_Dialog owner;

	SettingsTable(			
		User_Settings_Dialog _owner
		,TableModel tm
	)
	{
		super(tm);
		owner				= _owner;
	}

	// Editable cells get the edit color, others the uneditable color
	public TableCellRenderer getCellRenderer(int row, int col)
	{
		if (
			owner.dtmListManager.isCellEditable(row, col)
		)
				owner.dtcr.setBackground(owner.ecolor);
	    else
				owner.dtcr.setBackground(owner.ucolor);
	    // The same renderer object is returned for every cell, so its background has to be reset
	    // on each call.
	    return owner.dtcr;
  }
}
