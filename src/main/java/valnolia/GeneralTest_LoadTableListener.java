/*
 * Passes the text of the DB test panel's selected table entry to the panel's jbTestMouseClicked.
 * With no selection, getSelectedItem returns null and toString throws.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeneralTest_LoadTableListener implements ActionListener {

    private final GeneralTest_Dialog.DBTestPanel panel;

    GeneralTest_LoadTableListener(GeneralTest_Dialog.DBTestPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.jbTestMouseClicked(panel.jcbTableSelector.getSelectedItem().toString());
    }
}
