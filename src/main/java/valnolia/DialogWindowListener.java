package valnolia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// DIALOG EVENTS
class DialogWindowListener extends WindowAdapter
{
    private final Job_Record_Prop_Item_Dlg dlg;

    DialogWindowListener (Job_Record_Prop_Item_Dlg dlg) { this.dlg = dlg; }

    /**
     * Closing defers to thisWindowClosing. On open, an empty calcLines gets one line added through
     * addCalcLineAction.
     */
    @Override
    public void windowClosing (WindowEvent e) { dlg.thisWindowClosing(e); }
    //------------------------------------------------------------------------------------------------------------------
    @Override
    public void windowOpened (WindowEvent e) {
        // we MUST have at least one calculation in the calculator box...
        if (dlg.item.calcLines.size() == 0) { dlg.addCalcLineAction(); }
    }
}
