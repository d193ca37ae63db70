/*
 * Adds a run of generated test clients through Global.jniext. The run starts at the number in the
 * start field, and the number field gives how many records to add. Each record differs only by its
 * number. The connection is opened first, and a failed open ends the action with an error box. The
 * reply of the last add is shown when the loop ends.
 */
package valnolia;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class GeneralTest_QBTestCustomersListener implements ActionListener {

    private final GeneralTest_Dialog.QBPanel1 panel;

    GeneralTest_QBTestCustomersListener(GeneralTest_Dialog.QBPanel1 panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        String addname = null;
        String contact = null;
        String title = null;
        String adr1 = null;
        String adr2 = null;
        String city = null;
        String state = null;
        String zip = null;
        String phone = null;
        String fax = null;
        String email = null;

        String taxid = null;
        String notes = null;
        String clientcolor = "Cat1";
        String ret = "";

        String rets = "";

        // A count of zero or less skips the loop, and the box at the end then shows an empty
        // reply.
        int startrn = P3Util.stringToInt(panel.jTFstart.getText());
        int numberrecs = P3Util.stringToInt(panel.jTFnumber.getText());

        rets = Global.jniext.open();

        if (!rets.equals("Good")) {
            JOptionPane.showMessageDialog(null, rets, "QuickBooks Open Error", JOptionPane.INFORMATION_MESSAGE);
            // The cursor is restored here because the early return skips the restore at the end.
            panel.setCursor(Cursor.getDefaultCursor());
            return;
        }

        // For example, start 100 and number 3 add "Test Clientname 100", 101 and 102, and leave
        // the label at "Added 102".
        for (int ix = 0; ix < numberrecs; ix++) {
            title = "title";
            addname = "Test Clientname " + startrn;
            contact = "clientcontact " + startrn;
            adr1 = "987654321 Maple, Ste " + startrn;
            adr2 = "adr2";
            city = "Anytown";
            state = "MA";
            zip = "01760";
            phone = "555-010-0000";
            fax = "fax";
            email = "user" + startrn + "@test.example";
            taxid = "04-1234567";

            notes = "Auto generated test client";
            clientcolor = "Cat1";

            String country = "USA";
            String cellphone = "cell " + startrn;
            // ret is overwritten on each pass, so only the last add's reply reaches the message
            // box.
            ret = Global.jniext.addClient(addname, contact, title, adr1, adr2, city, state, zip, country, phone, cellphone, fax, email, "", taxid, notes, clientcolor);

            panel.jlabel_counter.setText("Added " + startrn);
            // The label is painted at once because the loop holds the event thread, which would
            // otherwise draw the label only after the last add.
            panel.jlabel_counter.paintImmediately(0, 0, 440, 35);
            startrn++;
        }
        JOptionPane.showMessageDialog(null, ret, "QuickBooks Add Client Return",
                JOptionPane.INFORMATION_MESSAGE);
        panel.setCursor(Cursor.getDefaultCursor());
    }
}
