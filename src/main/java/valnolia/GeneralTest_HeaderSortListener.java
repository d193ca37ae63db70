/*
 * Sorts a table when its header is clicked. A click on the same column as the last click flips the
 * direction, and a click on another column keeps it. The clicked column is mapped through the
 * owner's column_Index before sortByColumn is called.
 */
package valnolia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

class GeneralTest_HeaderSortListener extends MouseAdapter {

    private final JTable tableView;
    private final GeneralTest_Dialog.RemoteTestPanel.tableSorter sorter;
    private final GeneralTest_Dialog.RemoteTestPanel.tableSorter owner;

    GeneralTest_HeaderSortListener(GeneralTest_Dialog.RemoteTestPanel.tableSorter owner, JTable tableView, GeneralTest_Dialog.RemoteTestPanel.tableSorter sorter) {
        this.owner = owner;
        this.tableView = tableView;
        this.sorter = sorter;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        TableColumnModel colModel = tableView.getColumnModel();

        int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
        int modelIndex = tableView.convertColumnIndexToModel(columnModelIndex);
        // XOR with true flips the direction and XOR with false keeps it. For example, ascending
        // true plus a second click on column 2 gives false, and a following click on column 3
        // leaves it false.
        owner.ascending = (owner.ascending ^ (columnModelIndex == owner.oldColumn));
        if (e.getClickCount() == 1 && modelIndex != -1) {
            sorter.sortByColumn(owner.column_Index[modelIndex], owner.ascending);
        }
        // This is stored even when no sort ran, so the next click compares against this column.
        owner.oldColumn = columnModelIndex;
    }
}
