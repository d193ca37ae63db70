/*
 * Passes each action event unchanged to the database test panel's jbGetJobMouseClicked handler.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class GetJobListener implements ActionListener {
    private final GeneralTest_Dialog.DBTestPanel panel;
    GetJobListener(GeneralTest_Dialog.DBTestPanel p) { panel = p; }
    public void actionPerformed(ActionEvent a) { panel.jbGetJobMouseClicked(a); }
  }
