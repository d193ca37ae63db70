package valnolia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

class ImportDialogHeaderMouseAdapter extends MouseAdapter
{
	private final Import_Dialog.selJob_Sorter sorter;
	private final JTable tableView;
	private final Import_Dialog.selJob_Sorter outer;

	ImportDialogHeaderMouseAdapter(Import_Dialog.selJob_Sorter rtcd, JTable jTable_ClientOrders_Key, Import_Dialog.selJob_Sorter sorter1)
	{
		outer = rtcd;
		tableView = jTable_ClientOrders_Key;
		sorter = sorter1;
	}

	public void mouseClicked(MouseEvent e)
	{

		TableColumnModel colModel = tableView.getColumnModel();
		int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
		int modelIndex = tableView.convertColumnIndexToModel(columnModelIndex);

		// Compared by view index, so clicking the same header again flips direction, while a new
		// column keeps the current direction. Only single clicks flip, matching the clicks that
		// sort.
		if(e.getClickCount() == 1 && columnModelIndex == outer.oldColumn)
		{
			outer.ascending = !outer.ascending;
		}

		// Clicks past the last column give -1 and are ignored. column_Index maps the model column
		// to its sort key.
		if(e.getClickCount() == 1 && modelIndex != -1)
		{
			sorter.sortByColumn(outer.column_Index[ modelIndex ], outer.ascending);
		}
		outer.oldColumn = columnModelIndex;
	}
}
