/*
 * Reads a whole chosen file into memory and inserts its Base64 text at the caret of the e-mail
 * test panel's request area. A failure to open or read the file ends the action and leaves the
 * text area unchanged.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JFileChooser;

class GeneralTest_InsertBinaryListener implements ActionListener {

    private final GeneralTest_Dialog.EmailTestPanel panel;

    GeneralTest_InsertBinaryListener(GeneralTest_Dialog.EmailTestPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {

        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle("Choose File to Load");
        fc.setDialogType(JFileChooser.OPEN_DIALOG);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        File mydocs = new File("My Documents");
        fc.setCurrentDirectory(mydocs);
        fc.setApproveButtonText("Load File");
        String currentdir = "";
        int result = fc.showDialog(null, "Load File");
        String filename = "Empty";

        // On cancel, filename stays "Empty", and the read below is still tried on that path.
        if (result == JFileChooser.APPROVE_OPTION) {
            currentdir = fc.getCurrentDirectory().getPath();
            long sizer = fc.getSelectedFile().length();
            filename = fc.getSelectedFile().getPath();
        }
        byte bb[] = new byte[1];
        int done = 0;

        byte[] byBuffer = null;
        try {
            RandomAccessFile randFile = new RandomAccessFile(filename, "r");

            long length = randFile.length();
            randFile.seek(0);

            // The buffer is sized from the file length, and readFully either fills it completely
            // or throws, so exactly the file's bytes are encoded.
            byBuffer = new byte[(int) randFile.length()];
            randFile.readFully(byBuffer);

            randFile.close();

        } catch (FileNotFoundException ie) {
            return;
        } catch (IOException je) {
            return;
        }
        //let's convert to a base64 string
        String encodedByteStr = "";
        // With true, the MIME encoder puts a newline every 76 characters. For example, 100 bytes
        // give 136 characters, which come out as a line of 76 and a line of 60.
        encodedByteStr = Base64.encodeBytes(byBuffer, true);

        // The text is inserted at the caret rather than appended, so text already in the area
        // stays on both sides of it.
        panel.jTextAreaREQ.insert(encodedByteStr, panel.jTextAreaREQ.getCaretPosition());
    }
}
