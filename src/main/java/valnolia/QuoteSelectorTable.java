/*
 * Quote selector table whose cells use the owning main dialog's shared renderers and, for every
 * cell, its tce editor. Column 0 gets the label renderer on the uneditable color. In other
 * columns, row 0 gets the quantity renderer and later rows the money renderer, both on the
 * editable color.
 */
package valnolia;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

// QUOTE SELECTOR TABLE---------------------------------------------------------------------------------------------------------------------------
class QuoteSelectorTable extends JTable
{
    private final Job_Record_Prop_Item_Dlg.QuoteSelectorDialog dialog;

    QuoteSelectorTable (Job_Record_Prop_Item_Dlg.QuoteSelectorDialog dialog, TableModel dm)
    {
        super(dm);
        this.dialog = dialog;
    }

    //RENDERERS
    @Override
    public TableCellRenderer getCellRenderer (int row, int column)
    {
        // The color is set on every call because these renderer objects are shared with the
        // owner's other tables, which set different backgrounds.
        if (column == 0)
        {
            dialog.owner.CRLabels.setBackground(Job_Record_Prop_Item_Dlg.uColor);
            return(dialog.owner.CRLabels);
        } // min col. Labels.
        else
        {
            if (row == 0)
            {
                dialog.owner.CRQTY.setBackground(Job_Record_Prop_Item_Dlg.eColor);
                return(dialog.owner.CRQTY);
            }
            else
            {
                dialog.owner.CRMoney.setBackground(Job_Record_Prop_Item_Dlg.eColor);
                return(dialog.owner.CRMoney);
            }
        }
    }

    //EDITORS
    @Override
    public TableCellEditor getCellEditor(int row, int column) {return(dialog.owner.tce);}
}
