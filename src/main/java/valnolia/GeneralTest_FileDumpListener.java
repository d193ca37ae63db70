/*
 * Handles double clicks on the remote test panel's list. The clicked entry is offered to the
 * panel's getAfile. If that call does not return true, the current list is set aside and the
 * entry's content is formatted into a fresh list.
 */
package valnolia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

//  mouse listener for managing double clicks
class GeneralTest_FileDumpListener extends MouseAdapter {

    private final GeneralTest_Dialog.RemoteTestPanel panel;

    GeneralTest_FileDumpListener(GeneralTest_Dialog.RemoteTestPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() > 1) {
            int ilbrow = 0;
            boolean isavefile = false;
            // A double click with no selected row, or with rmtlistsave null, ends here.
            if (panel.selectedRow < 0) {
                return;
            }
            if (panel.rmtlistsave == null) {
                return;
            }

            ilbrow = panel.blSorter.getRealRowAt(panel.selectedRow);
//       the above gives you the actual row in the views data
            GeneralTest_Dialog.RemoteTestPanel.remoteListItem rli = (GeneralTest_Dialog.RemoteTestPanel.remoteListItem) panel.rmtVec.elementAt(ilbrow);
            String filepath = ((GeneralTest_Dialog.RemoteTestPanel.remoteListItem) panel.rmtVec.elementAt(ilbrow)).listitem1;
            isavefile = panel.getAfile(rli);
            if (isavefile) {
                return;
            }
            // The list in rmtVec is kept in rmtlistsave before rmtVec is replaced by an empty
            // Vector, which formatFileContent then fills for this entry.
            panel.rmtlistsave = panel.rmtVec;
            panel.rmtVec = new Vector();
            panel.formatFileContent(rli);
        }
    }
}
