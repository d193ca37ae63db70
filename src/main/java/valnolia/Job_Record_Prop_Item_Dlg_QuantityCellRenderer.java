/*
 * Draws quantity table cells as text built by the owning dialog's formatter, using that dialog's
 * QuantityFormat.
 */
package valnolia;

import javax.swing.table.DefaultTableCellRenderer;

class Job_Record_Prop_Item_Dlg_QuantityCellRenderer extends DefaultTableCellRenderer {
    private final Job_Record_Prop_Item_Dlg dialog;

    Job_Record_Prop_Item_Dlg_QuantityCellRenderer(Job_Record_Prop_Item_Dlg dlg) { this.dialog = dlg; }

    /**
     * The default renderer calls this for each cell it draws, after setting colours.
     */
    protected void setValue(Object value) {
        setText(dialog.convertToFormattedString(value, dialog.QuantityFormat, false));
    }
}
