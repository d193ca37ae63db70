/*
 * Renders values through the owning dialog's MoneyFormat with false as the third argument, then
 * appends a "%" sign to the text.
 */
package valnolia;

import javax.swing.table.DefaultTableCellRenderer;

class PercentRenderer extends DefaultTableCellRenderer
{
    private final Job_Record_Prop_Item_Dlg dlg;

    PercentRenderer (Job_Record_Prop_Item_Dlg dlg) { this.dlg = dlg; }

    @Override
    protected void setValue (Object val)
    {
        setText(dlg.convertToFormattedString(val,dlg.MoneyFormat,false) + "%");
    }
}
