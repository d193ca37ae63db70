package valnolia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Sorted view of a job's bidders (Job_Record_Data.bidder_Table_Model) for the supplier table of
 * the job master: Company, Contact and the Bid In/Awarded mark. A header click sorts by that
 * column; clicking it again reverses the order. indexes maps view rows to bidder rows.
 */
public class Job_Record_Mst_Bid_Sort extends TableMap {

	int[] indexes = new int[0];
	int column_Count = 3;
	/**
	 * View columns to bidder model columns: BDNAME, BDCONTACT, BIDRECD.
	 */
	int[] column_Index = { 1, 4, 36 };
	Vector<Integer> sortingColumns = new Vector<>();
	boolean ascending = true;
	int oldColumn = -1;

	public void setModel(TableModel model) {
		super.setModel(model);
		reallocateIndexes();
	}

	public int compareRowsByColumn(int row1, int row2, int column) {
		Object o1 = model.getValueAt(row1, column);
		Object o2 = model.getValueAt(row2, column);
		if (o1 instanceof Boolean) {
			boolean b1 = ((Boolean) o1).booleanValue();
			boolean b2 = ((Boolean) o2).booleanValue();
			if (b1 == b2)
				return 0;
			else if (b1) // Define false < true
				return 1;
			else
				return -1;
		}
		int result = o1.toString().compareToIgnoreCase(o2.toString());
		if (result < 0)
			return -1;
		else if (result > 0)
			return 1;
		else
			return 0;
	}

	public int compare(int row1, int row2) {
		for (int level = 0; level < sortingColumns.size(); level++) {
			int result = compareRowsByColumn(row1, row2, sortingColumns.elementAt(level).intValue());
			if (result != 0)
				return ascending ? result : -result;
		}
		return 0;
	}

	public void reallocateIndexes() {
		int rowCount = model.getRowCount();
		indexes = new int[rowCount];
		for (int row = 0; row < rowCount; row++)
			indexes[row] = row;
	}

	/**
	 * Bidders added or removed: the row map is rebuilt, and the chosen sort applied again.
	 */
	public void tableChanged(TableModelEvent e) {
		reallocateIndexes();
		sort();
		super.tableChanged(e);
	}

	public void sort() {
		shuttlesort(indexes.clone(), indexes, 0, indexes.length);
	}

	// Stable merge sort that shuttles the values between the two arrays.
	public void shuttlesort(int from[], int to[], int low, int high) {
		if (high - low < 2)
			return;
		int middle = (low + high) / 2;
		shuttlesort(to, from, low, middle);
		shuttlesort(to, from, middle, high);

		int p = low;
		int q = middle;
		for (int i = low; i < high; i++) {
			if (q >= high || (p < middle && compare(from[p], from[q]) <= 0))
				to[i] = from[p++];
			else
				to[i] = from[q++];
		}
	}

	// Mapping from view row index -> bidder row index
	public int getRealRowAt(int index) {
		return indexes[index];
	}

	public void sortByColumn(int column, boolean ascending) {
		this.ascending = ascending;
		sortingColumns.removeAllElements();
		sortingColumns.addElement(Integer.valueOf(column));
		sort();
		super.tableChanged(new TableModelEvent(this));
	}

	// Add a mouse listener to the Table to trigger a table sort
	// when a column heading is clicked in the JTable.
	public void addMouseListenerToHeaderInTable(JTable table) {
		final Job_Record_Mst_Bid_Sort sorter = this;
		final JTable tableView = table;
		tableView.setColumnSelectionAllowed(false);
		tableView.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				TableColumnModel columnModel = tableView.getColumnModel();
				int viewColumn = columnModel.getColumnIndexAtX(e.getX());
				int column = tableView.convertColumnIndexToModel(viewColumn);
				if (e.getClickCount() == 1 && column != -1) {
					// Clicking the same header again flips the direction.
					boolean asc = (viewColumn == sorter.oldColumn) ? !sorter.ascending : true;
					sorter.sortByColumn(sorter.column_Index[column], asc);
					sorter.oldColumn = viewColumn;
				}
			}
		});
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(indexes[row], column_Index[column]);
	}

	public int getRowCount() {
		return indexes.length;
	}

	public int getColumnCount() {
		return column_Count;
	}

	public String getColumnName(int column) {
		return model.getColumnName(column_Index[column]);
	}

	public Class getColumnClass(int column) {
		return model.getColumnClass(column_Index[column]);
	}
}
