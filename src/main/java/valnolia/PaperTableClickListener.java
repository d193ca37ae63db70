/*
 * Handles clicks in the paper table's label column. The selected row 1 calls changePerPieceMethod
 * and row 7 calls changePriceUnits, the rows PaperCalcTable draws as buttons.
 */
package valnolia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PaperTableClickListener extends MouseAdapter
{
    private final Job_Record_Prop_Item_Dlg.PaperCalculationDialog dialog;

    PaperTableClickListener (Job_Record_Prop_Item_Dlg.PaperCalculationDialog dialog) { this.dialog = dialog; }

    @Override
    public void mouseClicked (MouseEvent e)
    {
        if(e.getClickCount() > 0)
        {
            int acol = dialog.jtPaperCalc.getSelectedRow();
            if (dialog.jtPaperCalc.getSelectedColumn() != 0) return;
            if (acol == 1) dialog.changePerPieceMethod();
            if (acol == 7) dialog.changePriceUnits();
        }
    }
}
