package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls getsetAutoJobNum with three empty arguments, then prints the index, max and lead fields it
 * leaves.
 */
class GeneralTest_Dialog$17 implements ActionListener {

    private final GeneralTest_Dialog.MiscPanel panel;

    GeneralTest_Dialog$17(GeneralTest_Dialog.MiscPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.dialog.user.getsetAutoJobNum("", "", "");
        panel.jTextArea1.append("\nIndex: " + panel.dialog.user.autoJobNumIndex
                + " max: " + panel.dialog.user.autoJobNumMax + " lead: " + panel.dialog.user.autoJobNumLead);
    }
}
