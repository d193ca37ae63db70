/*
 * Applies a preset paper size chosen in jcbSizeQP: copies its length and width into jtfLength and
 * jtfWidth, recalculates totals, then resets the combo to index 0.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PaperSizeListener implements ActionListener
{
    private final Job_Record_Prop_Item_Dlg.PaperCalculationDialog dialog;

    PaperSizeListener (Job_Record_Prop_Item_Dlg.PaperCalculationDialog dialog) { this.dialog = dialog; }

    @Override
    public void actionPerformed (ActionEvent e)
    {
        // Items whose text is empty return early, before the cast to Global.PaperSize.
        if(dialog.jcbSizeQP.getSelectedItem().toString().equals("")) {return;}
        Global.PaperSize item = (Global.PaperSize)dialog.jcbSizeQP.getSelectedItem();
        dialog.jtfLength.setText("" + item.length);
        dialog.jtfWidth.setText("" + item.width);
        dialog.recalculateTotals();
        dialog.jcbSizeQP.setSelectedIndex(0);
    }
}
