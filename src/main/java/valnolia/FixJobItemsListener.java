/*
 * On each action, runs the panel's fixJobItems and replaces the output text area's contents with
 * the string it returns.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class FixJobItemsListener implements ActionListener {
    private final GeneralTest_Dialog.FixJobItemsPanel panel;
    FixJobItemsListener(GeneralTest_Dialog.FixJobItemsPanel p) { panel = p; }
    public void actionPerformed(ActionEvent a) {
      panel.jtaOutput.setText(panel.fixJobItems());
    }
  }
