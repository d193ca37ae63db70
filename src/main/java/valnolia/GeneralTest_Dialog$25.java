package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the request with sendrequest(false); the other button passes true.
 */
class GeneralTest_Dialog$25 implements ActionListener {

    private final GeneralTest_Dialog.EmailTestPanel2 panel;

    GeneralTest_Dialog$25(GeneralTest_Dialog.EmailTestPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.sendrequest(false);
    }
}
