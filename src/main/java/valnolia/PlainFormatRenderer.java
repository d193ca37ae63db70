/*
 * Table cell renderer that sets cell text from the owning dialog's convertToFormattedString, using
 * PlainFormat and false as the third argument.
 */
package valnolia;

import javax.swing.table.DefaultTableCellRenderer;

class PlainFormatRenderer extends DefaultTableCellRenderer
{
    private final Job_Record_Prop_Item_Dlg dlg;

    PlainFormatRenderer (Job_Record_Prop_Item_Dlg dlg) { this.dlg = dlg; }

    @Override
    protected void setValue (Object val) {
        setText(dlg.convertToFormattedString(val,dlg.PlainFormat,false));
    }
}
