package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Makes two calls in order: first the typed number with "10" and "Y", then "*" alone. The
 * resulting fields are then printed.
 */
class GeneralTest_Dialog$18 implements ActionListener {

    private final GeneralTest_Dialog.MiscPanel panel;

    GeneralTest_Dialog$18(GeneralTest_Dialog.MiscPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.dialog.user.getsetAutoJobNum(panel.jTFjobnumo.getText(), "10", "Y");
        panel.dialog.user.getsetAutoJobNum("*", "", "");
        panel.jTextArea1.append("\nIndex: " + panel.dialog.user.autoJobNumIndex
                + " max: " + panel.dialog.user.autoJobNumMax + " lead: " + panel.dialog.user.autoJobNumLead);
    }
}
