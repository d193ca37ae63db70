/*
 * Saves the proposal number field into the budget header under PROPNUM on each focus loss, then
 * refreshes the proposal text.
 */
package valnolia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Class to handle edits for proposal num.
 */
class Job_Record_Proposal_Dialog_PropNumFocusAdapter extends FocusAdapter {
    private final Job_Record_Proposal_Dialog dialog;

    Job_Record_Proposal_Dialog_PropNumFocusAdapter(Job_Record_Proposal_Dialog dialog) {
        this.dialog = dialog;
    }

    public void focusLost(FocusEvent e) {
        // This runs on every focus loss, even when the text is unchanged, so the value is
        // rewritten and the text refreshed each time.
        dialog.project.budget_Header.setValue("PROPNUM", dialog.jtfPropNum.getText());
        dialog.setProposalText();
    }
}
