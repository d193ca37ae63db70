/*
 * Copies the invoice date field into the project's budget header when the field loses focus, then
 * refreshes the invoice text.
 */
package valnolia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Job_Record_Proposal_Dialog_InvDateFocusAdapter extends FocusAdapter {
    private final Job_Record_Proposal_Dialog dialog;

    Job_Record_Proposal_Dialog_InvDateFocusAdapter(Job_Record_Proposal_Dialog dialog) {
        this.dialog = dialog;
    }

    public void focusLost(FocusEvent e) {
        // The typed text goes through the user's dateEuro2US before it is stored, so INVDATE holds
        // the converted form, not the on-screen text.
        dialog.project.budget_Header.setValue("INVDATE", dialog.user.dateEuro2US(dialog.jtfInvDate.getText()));
        dialog.setInvoiceText();
    }
}
