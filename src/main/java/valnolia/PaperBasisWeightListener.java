/*
 * On any action, recalculates the paper dialog's totals, then syncs jcbBasisWeight with the
 * BASISWEIGHT parameter of the dialog's pc node.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PaperBasisWeightListener implements ActionListener
{
    private final Job_Record_Prop_Item_Dlg.PaperCalculationDialog dialog;

    PaperBasisWeightListener (Job_Record_Prop_Item_Dlg.PaperCalculationDialog dialog) { this.dialog = dialog; }

    @Override
    public void actionPerformed (ActionEvent e) {
        dialog.recalculateTotals();
        String bws = dialog.pc.getNodeParm("BASISWEIGHT");
        // An empty BASISWEIGHT selects list index 8 instead.
        if (bws.equals("")) {dialog.jcbBasisWeight.setSelectedIndex(8);}
        else {dialog.jcbBasisWeight.setSelectedItem(bws);}
    }
}
