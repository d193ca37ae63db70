/*
 * Sends the e-mail test panel's message through sendrequest(false).
 * GeneralTest_SendEmailPopupListener takes the same path with true.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeneralTest_SendEmailListener implements ActionListener {

    private final GeneralTest_Dialog.EmailTestPanel2 panel;

    GeneralTest_SendEmailListener(GeneralTest_Dialog.EmailTestPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.sendrequest(false);
    }
}
