/*
 * After refreshing the remote file list, keeps that list as the saved listing and sets the edit
 * button back to Edit. It then shows the list pane instead of the text pane and leaves edit mode.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class ListFilesListener implements ActionListener {
    private final GeneralTest_Dialog.RemoteTestPanel panel;
    ListFilesListener(GeneralTest_Dialog.RemoteTestPanel p) { panel = p; }
    public void actionPerformed(ActionEvent a) {
      panel.listfiles();
      panel.rmtlistsave = panel.rmtVec;
      panel.listflag = true;
      panel.jbEditFile.setText("Edit");
      panel.bidscrlpane.setVisible(true);
      panel.txtscrlpane.setVisible(false);
      panel.editing = false;
    }
  }
