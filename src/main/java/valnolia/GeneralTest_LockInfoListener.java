/*
 * Looks up a typed lock name with NetLock and appends the lock info and the lock's email to the
 * misc panel's log area. The name is checked first.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeneralTest_LockInfoListener implements ActionListener {

    private final GeneralTest_Dialog.MiscPanel panel;

    GeneralTest_LockInfoListener(GeneralTest_Dialog.MiscPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        String lockname = panel.jTFlockname.getText();
        if (lockname.equals("")) {
            panel.jTextArea1.append("\nLock name must not be blank\n");
            return;
        }
        // Names of 1 to 3 characters are refused, and a 4-character name such as "abcd" passes.
        if (lockname.length() < 4) {
            panel.jTextArea1.append("\nLock name must be greater than 4 characters.\n");
            return;
        }
        NetLock nl = new NetLock(lockname);
        String locktxt = nl.getLockInfo();

        panel.jTextArea1.append("\nLock info for: " + lockname + "\n"
                + "result: " + locktxt + "\n"
                + "Email: " + nl.email + "\n");
    }
}
