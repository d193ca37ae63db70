/*
 * Passes the window closing event on to the dialog's own handler and, when the window opens, sets
 * up the QB controls only if isExtAcctOn is set.
 */
package valnolia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class Job_Record_Proposal_Dialog_WindowAdapter extends WindowAdapter {
    private final Job_Record_Proposal_Dialog dialog;

    Job_Record_Proposal_Dialog_WindowAdapter(Job_Record_Proposal_Dialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        dialog.thisWindowClosing(e);
    }

    /**
     * AWT sends windowOpened only the first time the window is shown, so this setup does not
     * repeat on later shows.
     */
    public void windowOpened(WindowEvent e) {
        if (dialog.isExtAcctOn)
            dialog.initializeQBControls();
    }
}
