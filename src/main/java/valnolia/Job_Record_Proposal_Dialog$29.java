package valnolia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Job_Record_Proposal_Dialog$29 extends FocusAdapter {
    private final Job_Record_Proposal_Dialog dialog;

    Job_Record_Proposal_Dialog$29(Job_Record_Proposal_Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Refreshes the jobs list on each focus gain, not once.
     */
    public void focusGained(FocusEvent e) { dialog.loadJobsList(); }
}
