/*
 * Forwards each button action to the remote test panel's editfile method, for the panel given at
 * construction.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class EditFileListener implements ActionListener {
    private final GeneralTest_Dialog.RemoteTestPanel panel;
    EditFileListener(GeneralTest_Dialog.RemoteTestPanel p) { panel = p; }
    public void actionPerformed(ActionEvent a) { panel.editfile(); }
  }
