/*
 * Renders a cell with the supplied combo box, showing the value as its selected item, when the
 * table's model reports the cell editable; other cells fall back to a plain
 * DefaultTableCellRenderer. The combo's editor component takes the selection background only when
 * the cell is selected but not focused.
 */
package valnolia;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * <p>Description: Renders editable cells with a COMBOBOX and all other
 *    cells with the default renderer</p>
 *
 */
public class Util_ComboBox_CellRend implements TableCellRenderer {

  JComboBox           renderer    = new JComboBox();
  DefaultTableCellRenderer defRenderer = new DefaultTableCellRenderer();

  public Util_ComboBox_CellRend(JComboBox renderer) {
    // The combo box built at the field declaration is replaced by the caller's.
    this.renderer = renderer;
  }

  protected void setValue(Object value) {
    renderer.setSelectedItem(value);
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
    boolean isSelected, boolean hasFocus, int row, int column) {
    if (isSelected & !hasFocus)
      renderer.getEditor().getEditorComponent().setBackground(
          table.getSelectionBackground());
    else
      renderer.getEditor().getEditorComponent().setBackground(
          table.getBackground());
    // The item is set before the editability test, so rendering a non-editable cell still changes
    // the combo's selection.
    renderer.setSelectedItem(value);

    TableModel tableModel = table.getModel();
    if(tableModel.isCellEditable(row, column))
      return renderer;
    else
      return defRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
  }

  public void validate() {}

  public void revalidate() {}

  void repaint(long tm, int x, int y, int width, int height) {}

  void repaint(Rectangle r) {}

  protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {

  }
}
