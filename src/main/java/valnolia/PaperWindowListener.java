/*
 * Routes the window's close request to jButtonOKActionPerformed, so closing runs the same handler
 * as the paper OK listeners.
 */
package valnolia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PaperWindowListener extends WindowAdapter
{
    private final Job_Record_Prop_Item_Dlg.PaperCalculationDialog dialog;

    PaperWindowListener (Job_Record_Prop_Item_Dlg.PaperCalculationDialog dialog) { this.dialog = dialog; }

    @Override
    public void windowClosing (WindowEvent e) {dialog.jButtonOKActionPerformed();}
}
