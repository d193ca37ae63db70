/*
 * Opens the accounting connection through Global.jniext and sends the XML typed in the panel's
 * first area as a query. Status messages and the reply are shown in the second area, with a wait
 * cursor shown throughout.
 */
package valnolia;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeneralTest_QBQueryListener implements ActionListener {

    private final GeneralTest_Dialog.QBPanel1 panel;

    GeneralTest_QBQueryListener(GeneralTest_Dialog.QBPanel1 panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String rets = "";

        panel.jTextArea2.setText("Opening QuickBooks");
        // The action runs on the event thread, so the status is painted at once. Otherwise it
        // would appear only after the blocking call returns.
        panel.jTextArea2.paintImmediately(0, 0, 350, 150);
        rets = Global.jniext.open();

        // Any reply other than "Good" is shown as the open error, and no query is sent.
        if (!rets.equals("Good")) {
            panel.jTextArea2.setText("Open Error: " + rets);
        } else {
            panel.jTextArea2.setText("Good Open");
            panel.jTextArea2.paintImmediately(0, 0, 350, 150);
            rets = Global.jniext.doQBXMLQuery(panel.jTextArea1.getText());

            panel.jTextArea2.setText(rets);
        }
        panel.setCursor(Cursor.getDefaultCursor());
    }
}
