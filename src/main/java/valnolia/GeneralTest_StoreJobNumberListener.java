/*
 * Calls getsetAutoJobNum with the typed job number, "10" and "Y", then again with "*" and two
 * empty strings. It then appends the resulting index, max and lead to the misc panel's log area.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeneralTest_StoreJobNumberListener implements ActionListener {

    private final GeneralTest_Dialog.MiscPanel panel;

    GeneralTest_StoreJobNumberListener(GeneralTest_Dialog.MiscPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.owner.user.getsetAutoJobNum(panel.jTFjobnumo.getText(), "10", "Y");
        // This call runs after the store, so the fields printed below are the ones this call
        // leaves.
        panel.owner.user.getsetAutoJobNum("*", "", "");
        panel.jTextArea1.append("\nIndex: " + panel.owner.user.autoJobNumIndex
                + " max: " + panel.owner.user.autoJobNumMax + " lead: " + panel.owner.user.autoJobNumLead);
    }
}
