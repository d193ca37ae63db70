package valnolia;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Base of the sorted and filtered table views. It holds the model it presents, listens to it and
 * passes its events on to the tables that show this map.
 */
public abstract class TableMap extends AbstractTableModel implements TableModelListener {

	protected TableModel model;

	public TableModel getModel() {
		return model;
	}

	/**
	 * Stores the model and listens to it. Fires nothing: subclass constructors call this before
	 * their own fields are set.
	 */
	public void setModel(TableModel m) {
		if (model != null)
			model.removeTableModelListener(this);
		model = m;
		model.addTableModelListener(this);
	}

	public int getRowCount() {
		return (model == null) ? 0 : model.getRowCount();
	}

	public void tableChanged(TableModelEvent e) {
		fireTableChanged(e);
	}
}
