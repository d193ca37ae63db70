/*
 * Sends every action event to the quote selector dialog's jButtonOKActionPerformed, ignoring the
 * event's contents.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuoteOKListener implements ActionListener
{
    private final Job_Record_Prop_Item_Dlg.QuoteSelectorDialog dialog;

    QuoteOKListener (Job_Record_Prop_Item_Dlg.QuoteSelectorDialog dialog) { this.dialog = dialog; }

    @Override
    public void actionPerformed (ActionEvent e) {dialog.jButtonOKActionPerformed();}
}
