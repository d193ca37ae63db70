/*
 * On every focus loss of its component, reruns the paper dialog's recalculateTotals, with the
 * focus event itself left unused.
 */
package valnolia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PaperRecalcFocusListener3 extends FocusAdapter
{
    private final Job_Record_Prop_Item_Dlg.PaperCalculationDialog dialog;

    PaperRecalcFocusListener3 (Job_Record_Prop_Item_Dlg.PaperCalculationDialog dialog) { this.dialog = dialog; }

    @Override
    public void focusLost (FocusEvent e) {dialog.recalculateTotals();}
}
