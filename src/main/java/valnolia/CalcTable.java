package valnolia;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

// CALC TABLE------------------------------------------------------------------------------------------------
class CalcTable extends JTable
{
    private final Job_Record_Prop_Item_Dlg dlg;

    CalcTable (Job_Record_Prop_Item_Dlg dlg, TableModel dm)
    {
        super(dm);
        this.dlg = dlg;
    }

    //RENDERERS
    @Override
    public TableCellRenderer getCellRenderer (int row, int column)
    {

        DefaultTableCellRenderer rtn = dlg.CRLabels;

        // what is the calc line for this cell ???
        String calc = "";
        int aru = 0;
        // Row 0 is the quantity row. Rows 1 to size map to calcLines index row-1, so row 3 reads
        // calcLines.get(2). Any other row leaves calc empty.
        if (row > 0 && row < dlg.item.calcLines.size()+1)
        {

            aru = row - 1;
            XML_List_FixedDecimals tx = (XML_List_FixedDecimals) dlg.item.calcLines.get(aru);

            calc = tx.getNodeParm("calctype");
        }

        // and okay, what about string type calculation ???
        if (column == 0 && calc.equals("paper")) {return dlg.CRBTN;}
        // Like paper lines, quote lines show CRBTN in column 0 and return early, before any
        // background is set.
        if (column == 0 && calc.equals("quote")) {return dlg.CRBTN;}

        // OK out of the special cases...
        // OK what do we have ???
         if (column == 0) {rtn = dlg.CRLabels;} // min col. Labels.
         else
             {
             if (row < 0) {rtn = dlg.CRMoney;}
             if (row == 0) {rtn = dlg.CRQTY;}
             if (row > 0) {rtn = dlg.CRMoney;}
             if (row > 0) {
                 // Unit calc lines switch their data columns to CRCPU.
                 if (calc.equals("unit")) {rtn = dlg.CRCPU;}
             }
            }

        // we have selected a renderer...
        // what color????
        if (dlg.item.dtmCalculator.isCellEditable(row, column)) {rtn.setBackground(Job_Record_Prop_Item_Dlg.eColor);}
         else {rtn.setBackground(Job_Record_Prop_Item_Dlg.uColor);}

        return(rtn);}

    //EDITORS
    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        TableCellEditor rtn = dlg.tce;
        if (column == 0) {rtn = dlg.dtce;}
        return(rtn);}
}
