/*
 * Totals table that picks one of the owning dialog's shared renderers for each cell from its row
 * and column, then colors it by editability. Column 0 always gets the label renderer. In other
 * columns, row 0 is a quantity, row 2 a percent, and every other row, including negative ones,
 * money. The model dlg.item.dtmTotals decides the color, and editing uses dtce in column 0 and tce
 * elsewhere.
 */
package valnolia;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

//TOTALS TABLE----------------------------------------------------------------------------------------------
class TotalsTable extends JTable
{
    private final Job_Record_Prop_Item_Dlg dlg;

    TotalsTable (Job_Record_Prop_Item_Dlg dlg, TableModel dm)
    {
        super(dm);
        this.dlg = dlg;
    }

    //RENDERERS
    @Override
    public TableCellRenderer getCellRenderer (int row, int column)
    {

        // This default is overwritten by every branch below, so only column 0 keeps the label
        // renderer.
        DefaultTableCellRenderer rtn = dlg.CRLabels;

        // OK what do we have ???
        if (column == 0)
        {

            rtn = dlg.CRLabels;
        }    // min col. Labels.
        else
        {

            if (row < 0)
            {

                rtn = dlg.CRMoney;
            }

            if (row == 0)
            {

                rtn = dlg.CRQTY;
            }

            if (row == 1)
            {

                rtn = dlg.CRMoney;
            }

            if (row == 2)
            {

                rtn = dlg.CRPCT;
            }

            if (row == 3)
            {

                rtn = dlg.CRMoney;
            }

            if (row == 4)
            {

                rtn = dlg.CRMoney;
            }

            if (row == 5)
            {

                rtn = dlg.CRMoney;
            }

            if (row == 6)
            {

                rtn = dlg.CRMoney;
            }

            if (row > 6)
            {

                rtn = dlg.CRMoney;
            }
        }

        // we have selected a renderer...
        // what color????
        if (dlg.item.dtmTotals.isCellEditable(row, column))
        {

            // The background is set on every call because the same renderer instances also draw
            // cells in the other tables, which set their own colors.
            rtn.setBackground(Job_Record_Prop_Item_Dlg.eColor);
        }
        else
        {

            rtn.setBackground(Job_Record_Prop_Item_Dlg.uColor);
        }

        return (rtn);
    }

    //EDITORS
    @Override
    public TableCellEditor getCellEditor (int row, int column)
    {

        TableCellEditor rtn = dlg.tce;
        if (column == 0)
        {

            rtn = dlg.dtce;
        }

        return rtn;
    }
}
