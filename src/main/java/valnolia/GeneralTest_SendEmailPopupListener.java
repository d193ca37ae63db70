/*
 * Calls the e-mail test panel's sendrequest with true, which is its only difference from
 * GeneralTest_SendEmailListener, where false is passed.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeneralTest_SendEmailPopupListener implements ActionListener {

    private final GeneralTest_Dialog.EmailTestPanel2 panel;

    GeneralTest_SendEmailPopupListener(GeneralTest_Dialog.EmailTestPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.sendrequest(true);
    }
}
