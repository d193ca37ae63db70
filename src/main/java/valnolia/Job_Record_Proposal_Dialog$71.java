package valnolia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Job_Record_Proposal_Dialog$71 extends MouseAdapter {
    private final Job_Record_Proposal_Dialog dialog;

    Job_Record_Proposal_Dialog$71(Job_Record_Proposal_Dialog dialog) {
        this.dialog = dialog;
    }

    public void mouseClicked(MouseEvent e) {
        // The readOnly check comes first, so no click reaches editInvItem in read-only mode.
        if (dialog.readOnly)
            return;
        if (e.getClickCount() > 1)
            dialog.editInvItem();
    }
}
