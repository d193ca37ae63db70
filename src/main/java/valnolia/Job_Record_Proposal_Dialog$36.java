package valnolia;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Job_Record_Proposal_Dialog$36 extends FocusAdapter {
    private final Job_Record_Proposal_Dialog dialog;

    Job_Record_Proposal_Dialog$36(Job_Record_Proposal_Dialog dialog) {
        this.dialog = dialog;
    }

    public void focusLost(FocusEvent e) {
        // Exact string comparison, so any difference from the stored INVPONUM, even whitespace or
        // case, turns the sync button red.
        if (!dialog.jtfPONum.getText().equals(dialog.project.budget_Header.getStringValue("INVPONUM"))) {
            dialog.jButton_QBSync.setText("Sync Invoice To "+Global.jniext.extacctname);
            dialog.jButton_QBSync.setForeground(Color.red);
        }
    }
}
