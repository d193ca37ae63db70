/*
 * Calls the user's getsetAutoJobNum with three empty strings. It then appends the auto job number
 * index, max and lead left after that call to the misc panel's log area.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeneralTest_ShowJobNumberListener implements ActionListener {

    private final GeneralTest_Dialog.MiscPanel panel;

    GeneralTest_ShowJobNumberListener(GeneralTest_Dialog.MiscPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.owner.user.getsetAutoJobNum("", "", "");
        panel.jTextArea1.append("\nIndex: " + panel.owner.user.autoJobNumIndex
                + " max: " + panel.owner.user.autoJobNumMax + " lead: " + panel.owner.user.autoJobNumLead);
    }
}
