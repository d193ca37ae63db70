package valnolia;

import javax.swing.CellEditor;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Line table of a JobControlPanel. Estimates show quantity, item, description, total cost, unit
 * cost, markup, tax, unit price and sale price (columns 0-8); invoices show quantity, item,
 * description, tax, unit price and sale price (columns 0-5).
 */
class JobControlTable extends JTable
{
    JobControlPanel panel = null;
    int doctype = 0;	// 0=est 1=inv

    public JobControlTable (JobControlPanel p, int doctype)
    {  super();
	this.panel = p;
	this.doctype = doctype;
    }

    /**
     * Replaces JTable's own handling. The value is stored through the sorter, the other amounts of
     * the line are brought in step with it, the totals are recalculated and the editor is then
     * removed by cancelling it.
     */
    public void editingStopped (ChangeEvent e)
    {
	if ( (editingColumn < 0) || (editingRow < 0) )
	    return;

	// The model must be a JobControlPanel.items_Sorter, or this cast throws.
	JobControlPanel.items_Sorter sortmodel = (JobControlPanel.items_Sorter)this.getModel();

	if (sortmodel.getColumnCount() <= 0 || sortmodel.getRowCount() <= 0)
	    return;

	// Editing coordinates left over after rows were removed are ignored.
	if (editingRow > (sortmodel.getRowCount()-1))
	    return;

	if (editingColumn > (sortmodel.getColumnCount() -1))
	    return;

	CellEditor editor = (CellEditor)e.getSource();

	if (editor != null)
	{
	    LineItem li = panel.getItemByIndex(sortmodel.getRealRowAt(editingRow));
	    String oldmarkup = li.markup;
	    // The model parses the text; a value it cannot parse leaves the line unchanged.
	    sortmodel.setValueAt(editor.getCellEditorValue().toString(), editingRow, editingColumn);
	    int qty = li.quantity.intValue();

	    if (doctype == 0)
	    {
		// Estimates: the sale is the cost plus the markup (EstimatePanel.calc derives cost,
		// unit and unit price back from sale and markup).
		if (editingColumn == 0 || editingColumn == 4) // qty or unit cost: keep the unit cost
		{
		    if (!li.unit.isNaN() && !li.unit.isInfinite())
			li.cost = new Float(li.unit.floatValue() * qty);
		}
		if (editingColumn == 0 || editingColumn == 3 || editingColumn == 4 || editingColumn == 5)
		{
		    try {
			li.sale = new Float(markedUp(li.cost.floatValue(), li.markup));
		    } catch (NumberFormatException ex) {
			li.markup = oldmarkup; // not a number: keep the markup it had
		    }
		}
		else if (editingColumn == 7 || editingColumn == 8) // unit price or sale: the markup follows
		{
		    if (editingColumn == 7)
			li.sale = new Float(li.price.floatValue() * qty);
		    // the markup becomes the dollar amount between cost and sale
		    li.markup = Float.toString(Math.round((li.sale.floatValue() - li.cost.floatValue()) * 100) / 100f);
		}
	    }
	    else if (editingColumn == 0 || editingColumn == 4) // invoices: qty or unit price sets the sale
	    {
		if (!li.price.isNaN() && !li.price.isInfinite())
		    li.sale = new Float(li.price.floatValue() * qty);
	    }

	    panel.recalc();

	    AbstractTableModel table_model;
	    table_model = (AbstractTableModel)this.getModel();
	    table_model.fireTableCellUpdated(editingRow, editingColumn);
	    table_model.fireTableDataChanged();

	    // The value is already stored, so cancelling removes the editor without storing it again.
	    cellEditor.cancelCellEditing();
	    editingColumn = -1;
	    editingRow = -1;
	}
    }

    /**
     * Cost plus markup: "25%" gives cost * 1.25, "10" gives cost + 10 (the percentage rule of
     * EstimatePanel.calc).
     */
    static float markedUp(float cost, String markup)
    {
	if (markup.length() >= 2 && markup.indexOf("%") == markup.length() - 1)
	    return cost * (100f + Float.valueOf(markup.substring(0, markup.length() - 1)).floatValue()) / 100f;
	return cost + Float.valueOf(markup).floatValue();
    }
}
