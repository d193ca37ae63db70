/*
 * Second quote selector table with the same renderer layout as QuoteSelectorTable: a label column,
 * a quantity renderer in row 0 and money below. It paints every cell with the uneditable color and
 * still uses the owner's tce editor for every cell.
 */
package valnolia;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

// QUOTE SELECTOR TABLE 2-------------------------------------------------------------------------------------------------------------------------
class QuoteSelectorTable2 extends JTable
{
    private final Job_Record_Prop_Item_Dlg.QuoteSelectorDialog dialog;

    QuoteSelectorTable2 (Job_Record_Prop_Item_Dlg.QuoteSelectorDialog dialog, TableModel dm)
    {
        super(dm);
        this.dialog = dialog;
    }

    //RENDERERS
    @Override
    public TableCellRenderer getCellRenderer (int row, int column)
    {
        if (column == 0)
        {
            dialog.owner.CRLabels.setBackground(Job_Record_Prop_Item_Dlg.uColor);
            return(dialog.owner.CRLabels);
        } // min col. Labels.
        else
        {
            // Setting uColor here is needed because QuoteSelectorTable sets eColor on these same
            // renderer objects; without it, cells would keep the other table's color.
            if (row == 0)
            {
                dialog.owner.CRQTY.setBackground(Job_Record_Prop_Item_Dlg.uColor);
                return(dialog.owner.CRQTY);
            }
            else
            {
                dialog.owner.CRMoney.setBackground(Job_Record_Prop_Item_Dlg.uColor);
                return(dialog.owner.CRMoney);
            }
        }
    }

    //EDITORS
    @Override
    public TableCellEditor getCellEditor(int row, int column) {return(dialog.owner.tce);}
}
