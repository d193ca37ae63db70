/*
 * Handles the attach button of an e-mail test panel. It asks for one file, then passes that file's
 * path and the name typed in the panel's attachment field to the panel's email object. A message
 * box reports whether the email object accepted the attachment, and a cancelled chooser does
 * nothing.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class GeneralTest_AddAttachmentListener implements ActionListener {

    private final GeneralTest_Dialog.EmailTestPanel2 panel;

    GeneralTest_AddAttachmentListener(GeneralTest_Dialog.EmailTestPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle("Choose File to Attach");
        fc.setDialogType(JFileChooser.OPEN_DIALOG);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        File mydocs = new File("My Documents");
        fc.setCurrentDirectory(mydocs);
        fc.setApproveButtonText("Attach File");
        String currentdir = "";
        int result = fc.showDialog(null, "Attach File");
        String filename = "Empty";

        if (result == JFileChooser.APPROVE_OPTION) {
            currentdir = fc.getCurrentDirectory().getPath();
            long sizer = fc.getSelectedFile().length();
            filename = fc.getSelectedFile().getPath();
            // Only the path is passed, and the file is not read here. The attachment name field is
            // read when the file is chosen, so it must already be filled in at that point.
            boolean goodattachment = panel.emailobject.addAttachment(panel.jtfattachname.getText(), filename);
            if (goodattachment) {
                JOptionPane.showMessageDialog(null, "Attachment successfully added", "Successful",
                        JOptionPane.INFORMATION_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(null, "Attempt to add attachment failed", "Add Failed",
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }
}
