/*
 * Sets a new status on the RFQ whose id is typed, through Fetch_Prices.resetRFQstatus, and shows
 * the reply in the misc panel's log area.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeneralTest_ResetRFQStatusListener implements ActionListener {

    private final GeneralTest_Dialog.MiscPanel panel;

    GeneralTest_ResetRFQStatusListener(GeneralTest_Dialog.MiscPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        String rfqid = panel.jTFrfqid.getText();
        String newst = panel.jTFrfqst.getText();
        // Only the exact single letters O, R or F are passed on. Lowercase letters or padded text
        // such as " O" are refused.
        if ((newst.equals("O")) || (newst.equals("R")) || (newst.equals("F"))) {
            panel.jTextArea1.setText(Fetch_Prices.resetRFQstatus(rfqid, newst));
        } else {
            panel.jTextArea1.setText("Invalid RFQ Status specified!");
        }
    }
}
