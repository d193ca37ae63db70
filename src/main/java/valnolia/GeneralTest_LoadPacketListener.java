/*
 * Reads a chosen file byte by byte and inserts it as text at the caret of the e-mail test panel's
 * request area. Each byte becomes the char with the same value from 0 to 255, so the content is
 * taken as ISO-8859-1 and not decoded in any other charset. A file that cannot be opened or read
 * inserts an empty string.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JFileChooser;

class GeneralTest_LoadPacketListener implements ActionListener {

    private final GeneralTest_Dialog.EmailTestPanel panel;

    GeneralTest_LoadPacketListener(GeneralTest_Dialog.EmailTestPanel panel) {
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

        if (result == JFileChooser.APPROVE_OPTION) {
            currentdir = fc.getCurrentDirectory().getPath();
            long sizer = fc.getSelectedFile().length();
            filename = fc.getSelectedFile().getPath();
        }
        byte bb[] = new byte[1];
        int done = 0;

        String line = "";
        StringBuffer sb = new StringBuffer();
        // try-with-resources closes both streams on every path, before either catch block runs.
        try (FileInputStream fis = new FileInputStream(filename);
                BufferedInputStream bf = new BufferedInputStream(fis)) {
            // The loop reads one byte per call, and the BufferedInputStream fills its buffer in
            // larger reads. read returns -1 at the end of the file, which ends the loop.
            do {
                done = bf.read(bb, 0, 1);
                if (done >= 1) {
                    // Masking with 0xFF makes a byte read as -23 become char 233 instead of a
                    // negative value.
                    sb.append((char) (bb[0] & 0xFF));
                }
            } while (done > 0);

            line = new String(sb);

        } catch (FileNotFoundException ie) {
            // A read error throws away all text collected so far, not just the unread part.
            line = "";
        } catch (IOException je) {
            line = "";
        }
        panel.jTextAreaREQ.insert(line, panel.jTextAreaREQ.getCaretPosition());
    }
}
