/*
 * Writes the invoice number field into the budget header under INVNUM whenever the field loses
 * focus, then refreshes the invoice text.
 */
package valnolia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class Job_Record_Proposal_Dialog_InvNumFocusAdapter extends FocusAdapter {
    private final Job_Record_Proposal_Dialog dialog;

    Job_Record_Proposal_Dialog_InvNumFocusAdapter(Job_Record_Proposal_Dialog dialog) {
        this.dialog = dialog;
    }

    public void focusLost(FocusEvent e) {
        // No conversion is applied here; an empty field stores an empty string.
        dialog.project.budget_Header.setValue("INVNUM", dialog.jtfInvNum.getText());
        dialog.setInvoiceText();
    }
}
