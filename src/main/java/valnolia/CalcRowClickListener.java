package valnolia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class CalcRowClickListener extends MouseAdapter
{
    private final Job_Record_Prop_Item_Dlg dlg;

    CalcRowClickListener (Job_Record_Prop_Item_Dlg dlg) { this.dlg = dlg; }


    @Override
    public void mouseClicked (MouseEvent e)
    {
        if(e.getClickCount()>0)
        {
            // acol holds the selected row. Row 0 is quantity, and rows 1 to size map to calcLines
            // index acol-1.
            int acol = dlg.jtCalculator.getSelectedRow();
            if (dlg.jtCalculator.getSelectedColumn()!=0) {return;}
            if (acol==0) {return;}
            if (acol>dlg.item.calcLines.size()) {return;} // could only happen on an empty line
            // The flag blocks a second sub-dialog while one is launching, and it is cleared once
            // the launch call returns.
            if (dlg.subDialogAlreadyOpen) {return;} // prevent pileup
            dlg.subDialogAlreadyOpen=true;
            dlg.jtCalculator.paintImmediately(0,0,300,200); // to get editor to lose focus
            XML_List_FixedDecimals tx = (XML_List_FixedDecimals) dlg.item.calcLines.get(acol-1); // get right calc line
            if (tx.getNodeParm("calctype").equals("quote")) {dlg.launchQuoteSelector(tx,acol);} // quote calculator
            if (tx.getNodeParm("calctype").equals("paper")) {dlg.launchPaperCalculator(tx,acol);} // paper calculator
            dlg.subDialogAlreadyOpen=false;
        }
    }
}
