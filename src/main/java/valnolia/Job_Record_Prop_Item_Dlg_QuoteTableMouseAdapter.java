/*
 * Listens for clicks on the quote selector dialog's table and hands double-clicks to that dialog's
 * click action.
 */
package valnolia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Class used to trap table click-events.
 */
class Job_Record_Prop_Item_Dlg_QuoteTableMouseAdapter extends MouseAdapter {
    private final Job_Record_Prop_Item_Dlg.QuoteSelectorDialog dialog;

    Job_Record_Prop_Item_Dlg_QuoteTableMouseAdapter(Job_Record_Prop_Item_Dlg.QuoteSelectorDialog dialog) { this.dialog = dialog; }

    public void mouseClicked(MouseEvent e) {
        // Single clicks do nothing; each click fires its own event, so a triple-click runs the
        // action twice (at counts 2 and 3).
        if (e.getClickCount() > 1) {
            dialog.quoteTableClickAction();
        }
    }
}
