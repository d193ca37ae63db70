/*
 * Presents the supplier list as a four-column, filtered and sorted view over a Data_Supplier_List.
 * It keeps a row map (indexes) from view rows to model rows and a column map (column_Index) from
 * view columns to model columns 0, 1, 12 and 19. Each filter setter or data change rebuilds the
 * row map from the four substring filters and re-sorts it on model column 0 ascending. A header
 * click re-sorts on the clicked column. Every cell access, record fetch and delete goes through
 * both maps.
 */
package valnolia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class Supplier_List_Sorter extends TableMap {

    /**
     * View-to-model row map; its length is the visible row count, so filtered-out rows simply have
     * no entry.
     */
    int[] indexes;
    int column_Count = 4;
    /**
     * Filled by setModel; until then every view column maps to model column 0.
     */
    int[] column_Index = new int[column_Count];

    /**
     * Model column numbers (already mapped through column_Index) compared in order by compare;
     * sortByColumn always leaves exactly one entry here.
     */
    Vector sortingColumns = new Vector();
    boolean ascending = true;
    /**
     * View column of the previous header click, so a repeat click on the same header can be
     * detected; -1 means no click yet.
     */
    int oldColumn = -1;
    /**
     * Record fetches and deletes go to the instance returned by get_Pointer, not to the model
     * field, and use the same row mapping.
     */
    Data_Supplier_List modelx = Data_Supplier_List.get_Pointer();

    int compares;
    int sortIndex = 0; //currently selected column in the unsorted table

    /**
     * Case-insensitive substring filters: thecat is matched against model column 19, cofilter
     * against 0, nafilter against 1 and emfilter against 12.
     */
    String thecat = "";
    String cofilter = "";
    String nafilter = "";
    String emfilter = "";

    public Supplier_List_Sorter() {
        indexes = new int[0];
    }

    public Supplier_List_Sorter(Data_Supplier_List data_Supplier_List) {
        setModel(data_Supplier_List);
    }

    /**
     * The column map has to be filled before reallocateIndexes runs, because later cell reads go
     * through both maps.
     */
    public void setModel(Data_Supplier_List xmodel) {
        super.setModel(xmodel);
        model = xmodel;
        column_Index[0] = 0;
        column_Index[1] = 1;
        column_Index[2] = 12;
        column_Index[3] = 19;
        reallocateIndexes();
    }

    /**
     * Returns the live row map rather than a copy, so a later filter or sort replaces what a
     * caller sees only when it asks again.
     */
    public int[] getrowmap() {
        int[] bob = indexes;
        return bob;
    }

    public int getRealRowAt(int row) {
        checkModel();
        return indexes[row];
    }

    /**
     * Rebuilding through tableChanged resets the sort to model column 0 ascending, so a filter
     * change discards any header-chosen order.
     */
    public void FilterCat(String cat) { //used to filter what is displayed                 
        thecat = cat;
        tableChanged(new TableModelEvent(this));
    }

    public void FilterCo(String co) { //used to filter what is displayed             
        cofilter = co;
        tableChanged(new TableModelEvent(this));
    }

    public void FilterNa(String na) { //used to filter what is displayed             
        nafilter = na;
        tableChanged(new TableModelEvent(this));
    }

    public void FilterEm(String em) { //used to filter what is displayed                 
        emfilter = em;
        tableChanged(new TableModelEvent(this));
    }

    /**
     * Compares two model rows on one model column and returns only -1, 0 or 1, choosing the rule
     * from the column's declared class.
     */
    public int compareRowsByColumn(int row1, int row2, int column) {
        Class type = model.getColumnClass(column);
        TableModel data = model;

        // Check for nulls
        Object o1 = data.getValueAt(row1, column);
        Object o2 = data.getValueAt(row2, column);

        // If both values are null return 0
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) { // Define null less than everything.
            return -1;
        } else if (o2 == null) {
            return 1;
        }

        // Matches only classes whose direct superclass is Number, such as Integer or Double, and
        // compares them as doubles, so 2 sorts before 10 where a string comparison would put "10"
        // first.
        if (type.getSuperclass() == (numberClass == null ? (numberClass
                = loadClass("java.lang.Number")) : numberClass)) {
            Number n1 = (Number) data.getValueAt(row1, column);
            double d1 = n1.doubleValue();
            Number n2 = (Number) data.getValueAt(row2, column);
            double d2 = n2.doubleValue();
            if (d1 < d2) {
                return -1;
            } else if (d1 > d2) {
                return 1;
            } else {
                return 0;
            }
        }

        // Dates are compared by their millisecond time values.
        if (type == (dateClass == null ? (dateClass
                = loadClass("java.util.Date")) : dateClass)) {
            Date d1 = (Date) data.getValueAt(row1, column);
            long n1 = d1.getTime();
            Date d2 = (Date) data.getValueAt(row2, column);
            long n2 = d2.getTime();
            if (n1 < n2) {
                return -1;
            } else if (n1 > n2) {
                return 1;
            } else {
                return 0;
            }
        } else if (type == (stringClass == null ? (stringClass
                = loadClass("java.lang.String")) : stringClass)) {
            String s1 = (String) data.getValueAt(row1, column);
            String s2 = (String) data.getValueAt(row2, column);
            int result = s1.compareTo(s2);
            if (result < 0) {
                return -1;
            } else if (result > 0) {
                return 1;
            } else {
                return 0;
            }
        } else if (type == (booleanClass == null ? (booleanClass
                = loadClass("java.lang.Boolean")) : booleanClass)) {
            Boolean bool1 = (Boolean) data.getValueAt(row1, column);
            boolean b1 = bool1.booleanValue();
            Boolean bool2 = (Boolean) data.getValueAt(row2, column);
            boolean b2 = bool2.booleanValue();

            if (b1 == b2) {
                return 0;
            } else if (b1) { // Define false < true
                return 1;
            } else {
                return -1;
            }
        } else {
            // For any other class the rows are ordered by their toString text, compared
            // lexicographically.
            Object v1 = data.getValueAt(row1, column);
            String s1 = v1.toString();
            Object v2 = data.getValueAt(row2, column);
            String s2 = v2.toString();
            int result = s1.compareTo(s2);

            if (result < 0) {
                return -1;
            } else if (result > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Walks the sort columns in priority order and returns the first non-zero result, negated when
     * descending, so a tie on every column returns 0.
     */
    public int compare(int row1, int row2) {
        compares++;
        for (int level = 0; level < sortingColumns.size(); level++) {
            Integer column = (Integer) sortingColumns.elementAt(level);
            int result = compareRowsByColumn(row1, row2, column.intValue());
            if (result != 0) {
                return ascending ? result : -result;
            }
        }
        return 0;
    }

    /**
     * Rebuilds the row map from the current filters, keeping model order, into a full-size scratch
     * array that is then trimmed to the number of matches.
     */
    public void reallocateIndexes() {
        int rowCount = model.getRowCount();

        // Set up a new array of indexes with the right number of elements
        // for the new data model.
        int[] tempa = new int[rowCount];
        int tempn = 0;
        if (thecat == null) {
            thecat = "";
        }
        if (cofilter == null) {
            cofilter = "";
        }
        // When all four filters are empty, every row is kept in model order.
        String filter = thecat + cofilter + nafilter + emfilter;
        if (filter.equals("")) {
            // Initialise with the identity mapping.
            for (int row = 0; row < rowCount; row++) {
                tempa[tempn] = row;
                tempn++;
            }
        } else {
            String a = thecat.toLowerCase();
            String b = cofilter.toLowerCase();
            String c = nafilter.toLowerCase();
            String d = emfilter.toLowerCase();
            for (int row = 0; row < rowCount; row++) {
                boolean test = false;
                // A row is kept only when each filter appears in its column; an empty filter
                // matches any text, since indexOf("") is 0. For example, cofilter "ab" keeps a row
                // whose column 0 is "Cabot", because "cabot" contains "ab".
                if (((String) model.getValueAt(row, 19)).toLowerCase().indexOf(a) != -1
                        && ((String) model.getValueAt(row, 0)).toLowerCase().indexOf(b) != -1
                        && ((String) model.getValueAt(row, 1)).toLowerCase().indexOf(c) != -1
                        && ((String) model.getValueAt(row, 12)).toLowerCase().indexOf(d) != -1) {
                    test = true;
                }
                if (test) {
                    tempa[tempn] = row;
                    tempn++;
                }
            }
        }
        // Copy into an exactly sized array so that getRowCount, which is indexes.length, reports
        // only matching rows.
        indexes = new int[tempn];
        for (int row = 0; row < tempn; row++) {
            indexes[row] = tempa[row];
        }
    }

    /**
     * The row map is rebuilt before listeners are notified, so they read the new row count.
     * sortByColumn then sends a second event once the rows are re-sorted.
     */
    public void tableChanged(TableModelEvent e) {
        reallocateIndexes();
        super.tableChanged(e);
        sortByColumn(0, true);
    }

    public void checkModel() {
    }

    /**
     * The clone is the source and indexes is the destination, so the sorted order ends up in
     * indexes in place.
     */
    public void sort(Object sender) {
        checkModel();
        compares = 0;
        shuttlesort((int[]) indexes.clone(), indexes, 0, indexes.length);
    }

    public void n2sort() {
        for (int i = 0; i < getRowCount(); i++) {
            for (int j = i + 1; j < getRowCount(); j++) {
                if (compare(indexes[i], indexes[j]) == -1) {
                    swap(i, j);
                }
            }
        }
    }

    // Stable merge sort that shuttles the values between the two arrays.
    public void shuttlesort(int[] from, int[] to, int low, int high) {
        // Ranges of zero or one element are already sorted.
        if (high - low < 2) {
            return;
        }
        // Split point, for example low 0 and high 5 give middle 2. The halves are sorted with the
        // arrays swapped, so their results land in from, ready to be merged into to.
        int middle = (low + high) / 2;
        shuttlesort(to, from, low, middle);
        shuttlesort(to, from, middle, high);

        int p = low;
        int q = middle;

        /* Optional short-cut: if the elements in this subset are already
        ordered, no further comparisons are needed and the sub-array is
        just copied. The copy is skipped for three elements or less. */

        if (high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0) {
            for (int i = low; i < high; i++) {
                to[i] = from[i];
            }
            return;
        }

        // A normal merge.

        for (int i = low; i < high; i++) {
            // On ties the left half wins (<= 0), which keeps equal rows in their prior relative
            // order; once q reaches high, only left elements remain.
            if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
                to[i] = from[p++];
            } else {
                to[i] = from[q++];
            }
        }
    }

    public void swap(int i, int j) {
        int swap_Temp = indexes[i];
        indexes[i] = indexes[j];
        indexes[j] = swap_Temp;
    }

    public void sortByColumn(int column) {
        sortByColumn(column, true);
    }

    public void sortByColumn() {
        sortByColumn(sortIndex, ascending);
    }

    /**
     * Replaces any previous sort columns with this one model column, sorts, then notifies
     * listeners without rebuilding the row map.
     */
    public void sortByColumn(int column, boolean ascending) {
        this.ascending = ascending;
        sortingColumns.removeAllElements();
        sortingColumns.addElement(new Integer(column));
        sort(this);
        super.tableChanged(new TableModelEvent(this));
    }

    // Add a mouse listener to the Table to trigger a table sort
    // when a column heading is clicked in the JTable.
    public void addMouseListenerToHeaderInTable(JTable table) {
        final Supplier_List_Sorter sorter = this;
        final JTable tableView = table;
        tableView.setColumnSelectionAllowed(false);
        MouseAdapter listMouseListener = new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {
                TableColumnModel columnModel = tableView.getColumnModel();
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                // Stores the view column index as it stands; sortByColumn() with no arguments
                // later passes this value directly as the sort column.
                sortIndex = viewColumn;
                // Converts the clicked view column to a model column of this sorter, and
                // column_Index then maps it to the underlying model column; -1 means no column was
                // under the click.
                int column = tableView.convertColumnIndexToModel(viewColumn);
                // A repeat single click on the same header flips the direction. A click on a new
                // header keeps the current one.
                if (e.getClickCount() == 1) ascending = ascending ^ (viewColumn == oldColumn);
                // Only single clicks sort; other click counts still update sortIndex and oldColumn
                // below.
                if (e.getClickCount() == 1 && column != -1) {
                    // sort the column indicated
                    sorter.sortByColumn(column_Index[column], ascending);
                }
                oldColumn = viewColumn;
            }
        };
        JTableHeader th = tableView.getTableHeader();
        th.addMouseListener(listMouseListener);
    }

    //**********************overwritten 
    public void setValueAt(Object aValue, int row, int column) {
        checkModel();
        // Both the row and the column are translated, so view cell (r, c) writes model cell
        // (indexes[r], column_Index[c]).
        model.setValueAt(aValue, indexes[row], column_Index[column]);
    }

    public Object getValueAt(int row, int column) {
        checkModel();

        // The view row must be below getRowCount(), otherwise the array access throws.
        return model.getValueAt(indexes[row], column_Index[column]);
    }

    public Vector get_Supplier_Record(int row) {
        checkModel();

        // Translates the view row through the row map before fetching the supplier record.
        return modelx.get_Supplier_Record(indexes[row]);
    }

    public void delete_Row(int row) {
        // Deletes the mapped model row; the row map is not rebuilt here.
        modelx.delete_Row(indexes[row]);
    }

    public int getColumnCount() {
        // Reports zero columns until a model is set, otherwise the fixed four mapped columns.
        return (model == null) ? 0 : column_Count;
    }

    public int getRowCount() {
        return indexes.length;
    }

    public String getColumnName(int column) {
        return model.getColumnName(column_Index[column]);
    }

    public Class getColumnClass(int column) {
        return model.getColumnClass(column_Index[column]);
    }

    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(row, column);
    }

    public int get_Real_Row(int row) {
        return indexes[row];
    }

    /**
     * A missing class is rethrown as NoClassDefFoundError, so a failed lookup is not silently
     * ignored.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Class objects filled lazily on first use by compareRowsByColumn and shared by all instances.
     */
    static Class numberClass;
    static Class dateClass;
    static Class stringClass;
    static Class booleanClass;
}
