/*
 * A JTable for purchase-order lines that, when a cell edit ends, writes the value through the
 * panel's sorter model and keeps quantity, price and each consistent. It then has the panel
 * recalculate, refreshes the table and closes the editor. It needs a model of type
 * POPanel.items_Sorter and the POPanel given at construction; the private no-argument constructor
 * leaves panel null.
 */
package valnolia;

import javax.swing.CellEditor;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;

class POTable extends JTable
{
    POPanel panel = null;

    public POTable (POPanel p)
    {  super();
	this.panel = p;
    }
    
    private POTable () 
    {
    }
    
    /**
     * Replaces JTable's own handling: the edited value is stored by hand and the editor is removed
     * by cancelling it, so the default stop path never writes the cell again. Returns early while
     * no cell is in edit or the edited cell lies outside the model's rows or columns.
     */
    public void editingStopped (ChangeEvent e)
    {
	if ( (editingColumn < 0) || (editingRow < 0) )
	    return;

	// get the table model
	POPanel.items_Sorter sortmodel;
	sortmodel = (POPanel.items_Sorter)this.getModel();
        int aims = sortmodel.getColumnCount();

	if (aims <= 0)
	    return;

	aims = sortmodel.getRowCount();

	if (aims <= 0)
	    return;

	if (editingRow > (aims-1))
	    return;

	if (editingColumn > (sortmodel.getColumnCount() -1))
        return;
	    
	CellEditor editor = (CellEditor)e.getSource();
	
	if (editor != null)
	{
	    Object oodle = editor.getCellEditorValue();
     	    String s1 = oodle.toString();
	    sortmodel.setValueAt(s1, editingRow, editingColumn);
	    // keep qty, price and each consistent
	    float price, extnd;
	    int qty;
	    qty = 0;

	    // Price edited: each becomes price divided by qty, e.g. price 10.0 with qty 4 gives each
	    // 2.5; a qty of 0 or less leaves each unchanged.
	    if (editingColumn == 3) // price
	    {
		price = ((Float)oodle).floatValue();
		qty = ((Integer)sortmodel.getValueAt(editingRow, 0)).intValue();

		if (qty > 0)
		{
		    extnd = price/qty;
		    oodle = new Float(extnd);
		    s1 = oodle.toString();
		    sortmodel.setValueAt(s1, editingRow, 4);
		}
	    }
	    else if (editingColumn == 4) // each
	    {
		price = ((Float)oodle).floatValue();
		qty = ((Integer)sortmodel.getValueAt(editingRow, 0)).intValue();

		if (qty > 0)
		{
		    // Each edited: price becomes each times qty, e.g. 2.5 with qty 4 gives 10.0.
		    extnd = price * qty;
		    oodle = new Float(extnd);
		    s1 = oodle.toString();
		    sortmodel.setValueAt(s1, editingRow, 3);
		}
	    }
	    else if (editingColumn == 0) // qty
	    {
		qty = ((Integer)oodle).intValue();

		// Each is read from column 4 of the same row; column 3 holds the price it can be derived
		// from.
		price = ((Float)sortmodel.getValueAt(editingRow, 4)).floatValue();

		// no usable each: derive it from the price
		if ((price == 0.0f || Float.isNaN(price) || price == Float.POSITIVE_INFINITY || price == Float.NEGATIVE_INFINITY) && qty > 0)
		{
		    price = ((Float)sortmodel.getValueAt(editingRow, 3)).floatValue();
		    extnd = price / qty;
		    oodle = new Float(extnd);
		    s1 = oodle.toString();
		    sortmodel.setValueAt(s1, editingRow, 4);
		}
		else // use each to set price/ext
		{
		    extnd = price * qty;
		    oodle = new Float(extnd);
		    s1 = oodle.toString();
		    sortmodel.setValueAt(s1, editingRow, 3);
		}
	    }

	    // recalc runs only after the row's derived values are written, so it sees the settled qty,
	    // price and each.
	    panel.recalc();

	    AbstractTableModel table_model;
	    table_model = (AbstractTableModel)this.getModel();
	    table_model.fireTableCellUpdated(editingRow, editingColumn);
	    table_model.fireTableDataChanged(); 	

	    // Cancelling removes the editor; resetting the editing indices marks that no cell is being
	    // edited.
	    cellEditor.cancelCellEditing(); // aka editorremove
	    editingColumn = -1;
	    editingRow = -1;
	}
    }
}
