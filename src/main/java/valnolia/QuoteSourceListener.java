/*
 * On any action, calls selectNewJob with the quote line's SRCJOB parameter, keeps the result as
 * the dialog's bidSourceFileName, and then calls loadJob.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuoteSourceListener implements ActionListener
{
    private final Job_Record_Prop_Item_Dlg.QuoteSelectorDialog dialog;

    QuoteSourceListener (Job_Record_Prop_Item_Dlg.QuoteSelectorDialog dialog) { this.dialog = dialog; }

    @Override
    public void actionPerformed (ActionEvent e)
    {
        dialog.bidSourceFileName = dialog.selectNewJob(dialog.quoteline.getNodeParm("SRCJOB"));
        dialog.loadJob();
    }
}
