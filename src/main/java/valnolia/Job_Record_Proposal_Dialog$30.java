package valnolia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Job_Record_Proposal_Dialog$30 extends FocusAdapter {
    private final Job_Record_Proposal_Dialog dialog;

    Job_Record_Proposal_Dialog$30(Job_Record_Proposal_Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Rebuilds the inv item list each time this component receives focus.
     */
    public void focusGained(FocusEvent e) { dialog.loadInvItemList(); }
}
