package valnolia;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Job_Record_Proposal_Dialog$34 extends FocusAdapter {
    private final Job_Record_Proposal_Dialog dialog;

    Job_Record_Proposal_Dialog$34(Job_Record_Proposal_Dialog dialog) {
        this.dialog = dialog;
    }

    public void focusLost(FocusEvent e) {
        // The sync button turns red only when the date text differs from the stored INVDATE;
        // matching text leaves it unchanged.
        if (!dialog.jtfInvDate.getText().equals(dialog.project.budget_Header.getStringValue("INVDATE"))) {
            dialog.jButton_QBSync.setText("Sync Invoice To "+Global.jniext.extacctname);
            dialog.jButton_QBSync.setForeground(Color.red);
        }
    }
}
