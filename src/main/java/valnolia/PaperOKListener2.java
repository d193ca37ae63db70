/*
 * Also calls the paper dialog's jButtonOKActionPerformed on any action, the same handler that
 * PaperOKListener and PaperWindowListener's close event reach.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PaperOKListener2 implements ActionListener
{
    private final Job_Record_Prop_Item_Dlg.PaperCalculationDialog dialog;

    PaperOKListener2 (Job_Record_Prop_Item_Dlg.PaperCalculationDialog dialog) { this.dialog = dialog; }

    @Override
    public void actionPerformed (ActionEvent e) {dialog.jButtonOKActionPerformed();}
}
