package valnolia;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Job_Record_Proposal_Dialog$35 extends FocusAdapter {
    private final Job_Record_Proposal_Dialog dialog;

    Job_Record_Proposal_Dialog$35(Job_Record_Proposal_Dialog dialog) {
        this.dialog = dialog;
    }

    public void focusLost(FocusEvent e) {
        // A changed invoice number prompts a sync: the button names the external account and turns
        // red.
        if (!dialog.jtfInvNum.getText().equals(dialog.project.budget_Header.getStringValue("INVNUM"))) {
            dialog.jButton_QBSync.setText("Sync Invoice To "+Global.jniext.extacctname);
            dialog.jButton_QBSync.setForeground(Color.red);
        }
    }
}
