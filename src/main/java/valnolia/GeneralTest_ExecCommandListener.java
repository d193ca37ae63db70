/*
 * Runs the text of the misc panel's first field as an external command, and shows a warning box
 * only when the command cannot be started.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JOptionPane;

class GeneralTest_ExecCommandListener implements ActionListener {

    private final GeneralTest_Dialog.MiscPanel panel;

    GeneralTest_ExecCommandListener(GeneralTest_Dialog.MiscPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        String appname = panel.jTF1.getText();
        try {
            // Runtime.exec splits the text on whitespace into a program and its arguments, uses no
            // shell, and neither waits for the process nor reads its output.
            Runtime.getRuntime().exec(appname);
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(null,
                    "There was an error executing:\n" + appname,
                    "P3Update Startup Error",
                    JOptionPane.WARNING_MESSAGE);
        }
    }
}
