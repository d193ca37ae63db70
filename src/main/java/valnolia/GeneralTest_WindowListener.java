/*
 * Forwards the closing of the dialog's window to the dialog's thisWindowClosing method.
 */
package valnolia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class GeneralTest_WindowListener extends WindowAdapter {

    private final GeneralTest_Dialog dialog;

    GeneralTest_WindowListener(GeneralTest_Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        dialog.thisWindowClosing(e);
    }
}
