package valnolia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Job_Record_Proposal_Dialog$54 extends MouseAdapter {
    private final Job_Record_Proposal_Dialog dialog;

    Job_Record_Proposal_Dialog$54(Job_Record_Proposal_Dialog dialog) {
        this.dialog = dialog;
    }

    public void mouseClicked(MouseEvent e) {
        // Read-only dialogs ignore all clicks; otherwise only double clicks open the item editor.
        if (dialog.readOnly)
            return;
        if (e.getClickCount() > 1)
            dialog.editPropItem();
    }
}
