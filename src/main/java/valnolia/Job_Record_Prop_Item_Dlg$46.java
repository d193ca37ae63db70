package valnolia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class Job_Record_Prop_Item_Dlg$46 extends WindowAdapter {
    private final Job_Record_Prop_Item_Dlg.QuoteSelectorDialog dialog;

    Job_Record_Prop_Item_Dlg$46(Job_Record_Prop_Item_Dlg.QuoteSelectorDialog dialog) { this.dialog = dialog; }

    public void windowClosing(WindowEvent e) { dialog.owner.thisWindowClosing(e); }

    /**
     * windowOpened fires only on first display, so the quote line is loaded once, not on every
     * reshow.
     */
    public void windowOpened(WindowEvent e) { dialog.setJob(dialog.quoteline); }
}
