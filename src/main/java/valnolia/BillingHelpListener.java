/*
 * Opens the billing help page (Global.helpURL followed by "billing.html") through BrowserLauncher
 * when the action fires, and swallows any exception the launch throws.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BillingHelpListener implements ActionListener
{
    private final Job_Record_Prop_Item_Dlg.PaperCalculationDialog dialog;

    BillingHelpListener (Job_Record_Prop_Item_Dlg.PaperCalculationDialog dialog) { this.dialog = dialog; }

    @Override
    public void actionPerformed (ActionEvent e) {try{BrowserLauncher.openURL(Global.helpURL + "billing.html");}catch(Exception ue) {}}
}
