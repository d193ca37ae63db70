/*
 * Routes any action event it receives to the paper calculation dialog's jButtonOKActionPerformed
 * and ignores the event itself.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//PAPER CALCULATOR EVENTS
class PaperOKListener implements ActionListener
{
    private final Job_Record_Prop_Item_Dlg.PaperCalculationDialog dialog;

    PaperOKListener (Job_Record_Prop_Item_Dlg.PaperCalculationDialog dialog) { this.dialog = dialog; }

    @Override
    public void actionPerformed (ActionEvent e) {dialog.jButtonOKActionPerformed();}
}
