/*
 * Handles the add-image button of an e-mail test panel. It asks for one file and registers it with
 * the panel's email object as an image for the HTML body, under the name and type typed in the
 * panel's image fields. A message box reports whether the email object accepted it, and a
 * cancelled chooser does nothing.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class GeneralTest_AddImageListener implements ActionListener {

    private final GeneralTest_Dialog.EmailTestPanel2 panel;

    GeneralTest_AddImageListener(GeneralTest_Dialog.EmailTestPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle("Choose File to Add as an Image");
        fc.setDialogType(JFileChooser.OPEN_DIALOG);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        File mydocs = new File("My Documents");
        fc.setCurrentDirectory(mydocs);
        fc.setApproveButtonText("Add Image File");
        String currentdir = "";
        int result = fc.showDialog(null, "Add File");
        String filename = "Empty";

        if (result == JFileChooser.APPROVE_OPTION) {
            currentdir = fc.getCurrentDirectory().getPath();
            long sizer = fc.getSelectedFile().length();
            filename = fc.getSelectedFile().getPath();
            // The same image name field supplies the IMG SRC that GeneralTest_AddImgTextListener
            // writes into the HTML text, so the name given here is the one the body refers to.
            boolean goodattachment = panel.emailobject.addHTMLImage(panel.jtfimagename.getText(), panel.jtfimagetype.getText(), filename);
            if (goodattachment) {
                JOptionPane.showMessageDialog(null, "Image successfully added", "Successful",
                        JOptionPane.INFORMATION_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(null, "Attempt to add image failed", "Add Failed",
                        JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }
}
