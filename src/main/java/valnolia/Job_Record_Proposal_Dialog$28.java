package valnolia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Job_Record_Proposal_Dialog$28 extends FocusAdapter {
    private final Job_Record_Proposal_Dialog dialog;

    Job_Record_Proposal_Dialog$28(Job_Record_Proposal_Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Reloads the proposal item list every time this component gains focus.
     */
    public void focusGained(FocusEvent e) { dialog.loadPropItemList(); }
}
