/*
 * Paper calculator table that picks a shared renderer or editor from the owning main dialog for
 * each cell by fixed row position. Column 0 holds labels, except rows 1 and 7, which get the
 * button renderer. Other columns use the quantity, percent, plain or money renderer depending on
 * row. The renderers are shared instances, so each call sets the background from whether
 * dtmPaperCalc reports the cell editable.
 */
package valnolia;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

//PAPER TABLE--------------------------------------------------------------------------------------
class PaperCalcTable extends JTable
{
    private final Job_Record_Prop_Item_Dlg.PaperCalculationDialog dialog;

    PaperCalcTable (Job_Record_Prop_Item_Dlg.PaperCalculationDialog dialog, TableModel dm)
    {
        super(dm);
        this.dialog = dialog;
    }

    //RENDERERS
    @Override
    public TableCellRenderer getCellRenderer (int row, int column)
    {

        DefaultTableCellRenderer rtn = dialog.owner.CRLabels;

        // OK what do we have ???
        if (column == 0)
        {
            // Rows 1 and 7 return CRBTN before the color step, so its background is not set here
            // and stays as the last caller left it.
            if (row==1) {return(dialog.owner.CRBTN);}
            if (row==7) {return(dialog.owner.CRBTN);}
            rtn = dialog.owner.CRLabels;
        } // min col. Labels.
        else
        {
        if (row == 0) {rtn = dialog.owner.CRQTY;}
        if (row == 1) {rtn = dialog.owner.CRQTY;}
        if (row == 2) {rtn = dialog.owner.CRQTY;}
        if (row == 3) {rtn = dialog.owner.CRPCT;}
        if (row == 4) {rtn = dialog.owner.CRQTY;}
        if (row == 5) {rtn = dialog.owner.CRQTY;}
        if (row == 6) {rtn = dialog.owner.CRPlain;}
        if (row ==7) {rtn = dialog.owner.CRMoney;}
        if (row ==8) {rtn = dialog.owner.CRMoney;}
        // Rows above 8 or below 0 fall back to money.
        if (row > 8 || row < 0) {rtn = dialog.owner.CRMoney;}
        }

        // we have selected a renderer...
        // what color????
        if (dialog.dtmPaperCalc.isCellEditable(row, column)) {rtn.setBackground(Job_Record_Prop_Item_Dlg.eColor);}
        else {rtn.setBackground(Job_Record_Prop_Item_Dlg.uColor);}

        return(rtn);
    }

    //EDITORS
    @Override
    public TableCellEditor getCellEditor(int row, int column)
    {
        // Column 0 edits with dtce, every other column with tce.
        TableCellEditor rtn = dialog.owner.tce;
        if (column == 0) {rtn = dialog.owner.dtce;}
        return(rtn);
    }
}
