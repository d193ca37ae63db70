/*
 * Table for the remote test panel that recolours each cell as it is rendered, depending on whether
 * the panel owner's user is a sponsor.
 */
package valnolia;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

  class RemoteTestTable extends JTable {
    private final GeneralTest_Dialog.RemoteTestPanel panel;

    RemoteTestTable(GeneralTest_Dialog.RemoteTestPanel tp) { panel = tp; }

    public Component prepareRenderer(TableCellRenderer renderer
                                   , int rowIndex, int vColIndex) {
      Component component = super.prepareRenderer(renderer
                                                , rowIndex
                                                , vColIndex);
      // For sponsor users, every column except the first renders white on black. Otherwise the
      // cell takes the table's background, and its foreground is left as the renderer set it.
      if ((vColIndex > 0) && (panel.owner.user.isSponsor())) {
        component.setBackground(Color.black);
        component.setForeground(Color.white);
      } else {
        component.setBackground(getBackground());
      }
      return component;
    }
  }
