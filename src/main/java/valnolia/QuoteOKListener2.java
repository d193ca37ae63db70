/*
 * Like QuoteOKListener, forwards any action to the quote selector dialog's
 * jButtonOKActionPerformed, so both sources share one handler.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuoteOKListener2 implements ActionListener
{
    private final Job_Record_Prop_Item_Dlg.QuoteSelectorDialog dialog;

    QuoteOKListener2 (Job_Record_Prop_Item_Dlg.QuoteSelectorDialog dialog) { this.dialog = dialog; }

    @Override
    public void actionPerformed (ActionEvent e) {dialog.jButtonOKActionPerformed();}
}
