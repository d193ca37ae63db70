/*
 * Opens the same billing help page as BillingHelpListener, Global.helpURL plus "billing.html", for
 * the quote selector, and swallows exceptions from the launch.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuoteHelpListener implements ActionListener
{
    private final Job_Record_Prop_Item_Dlg.QuoteSelectorDialog dialog;

    QuoteHelpListener (Job_Record_Prop_Item_Dlg.QuoteSelectorDialog dialog) { this.dialog = dialog; }

    @Override
    public void actionPerformed (ActionEvent e) {try{BrowserLauncher.openURL(Global.helpURL + "billing.html");}catch(Exception ue) {}}
}
