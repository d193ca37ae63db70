/*
 * Tracks the selected row of the remote file table and shows the chosen item's listitem1 text in
 * the panel's title label.
 */
package valnolia;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

  class RemoteSelectionListener implements ListSelectionListener {
    private final GeneralTest_Dialog.RemoteTestPanel panel;

    RemoteSelectionListener(GeneralTest_Dialog.RemoteTestPanel p) { panel = p; }

    public void valueChanged(ListSelectionEvent event) {
      // Skips events fired while the selection is still changing, so only the settled selection is
      // handled.
      if (event.getValueIsAdjusting())
        return;
      ListSelectionModel lsm = (ListSelectionModel)event.getSource();
      if (lsm.isSelectionEmpty()) {
        panel.selectedRow = -1;
      } else {
        // With an empty backing list, returns before updating selectedRow, so the previous value
        // stays.
        if (panel.rmtVec.size() < 1)
          return;
        panel.selectedRow = lsm.getMinSelectionIndex();
        // Maps the view row through the sorter to the model row, so a sorted table still reads the
        // matching element of rmtVec.
        int rw = panel.blSorter.getRealRowAt(panel.selectedRow);
        GeneralTest_Dialog.RemoteTestPanel.remoteListItem rmtli =
            (GeneralTest_Dialog.RemoteTestPanel.remoteListItem)panel.rmtVec.elementAt(rw);
        panel.jlabel_title.setText(rmtli.listitem1);
        panel.repaint();
      }
    }
  }
