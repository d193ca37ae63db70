/*
 * Stores the proposal date field into the budget header when it loses focus, then refreshes the
 * proposal text.
 */
package valnolia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Job_Record_Proposal_Dialog_PropDateFocusAdapter extends FocusAdapter {
    private final Job_Record_Proposal_Dialog dialog;

    Job_Record_Proposal_Dialog_PropDateFocusAdapter(Job_Record_Proposal_Dialog dialog) {
        this.dialog = dialog;
    }

    public void focusLost(FocusEvent e) {
        // The text passes through the user's dateEuro2US before it is saved under PROPDATE, and
        // the header is updated before the refresh call runs.
        dialog.project.budget_Header.setValue("PROPDATE", dialog.user.dateEuro2US(dialog.jtfPropDate.getText()));
        dialog.setProposalText();
    }
}
