/*
 * Table cell renderer that sets each cell's text to the value formatted through the owning
 * dialog's MoneyFormat, passing true as the third argument.
 */
package valnolia;

import javax.swing.table.DefaultTableCellRenderer;

class MoneyFormatRenderer extends DefaultTableCellRenderer
{
    private final Job_Record_Prop_Item_Dlg dlg;

    MoneyFormatRenderer (Job_Record_Prop_Item_Dlg dlg) { this.dlg = dlg; }

    @Override
    protected void setValue (Object val)
    {
        setText(dlg.convertToFormattedString(val,dlg.MoneyFormat,true));
    }
}
