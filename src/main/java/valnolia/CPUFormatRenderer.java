/*
 * Table cell renderer that sets each cell's text to the value formatted by the owning dialog with
 * its CPUFormat and true.
 */
package valnolia;

import javax.swing.table.DefaultTableCellRenderer;

class CPUFormatRenderer extends DefaultTableCellRenderer
{
    private final Job_Record_Prop_Item_Dlg dlg;

    CPUFormatRenderer (Job_Record_Prop_Item_Dlg dlg) { this.dlg = dlg; }

    @Override
    protected void setValue (Object val) {setText(dlg.convertToFormattedString(val,dlg.CPUFormat,true));}
}
