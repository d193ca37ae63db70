/*
 * A press does no work here beyond calling sendrequest on the EmailTestPanel given at
 * construction, so all sending and its output live in that panel.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the button press to the panel's sendrequest.
 */
class GeneralTest_SendPacketListener implements ActionListener {

    private final GeneralTest_Dialog.EmailTestPanel panel;

    GeneralTest_SendPacketListener(GeneralTest_Dialog.EmailTestPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.sendrequest();
    }
}
