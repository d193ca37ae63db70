/*
 * Opens the communication log through the global jniext object when a watched component is
 * double-clicked.
 */
package valnolia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Job_Record_Proposal_Dialog_CommLogMouseAdapter extends MouseAdapter {
    private final Job_Record_Proposal_Dialog dialog;

    Job_Record_Proposal_Dialog_CommLogMouseAdapter(Job_Record_Proposal_Dialog dialog) {
        this.dialog = dialog;
    }

    public void mouseClicked(MouseEvent e) {
        // Only a click count above one, as in a double-click, triggers the call.
        if (e.getClickCount() > 1)
            Global.jniext.showCommLog(null);
    }
}
