/*
 * Appends a line break and an IMG tag to the end of the panel's HTML text area, with the SRC taken
 * from the image name field.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GeneralTest_AddImgTextListener implements ActionListener {

    private final GeneralTest_Dialog.EmailTestPanel2 panel;

    GeneralTest_AddImgTextListener(GeneralTest_Dialog.EmailTestPanel2 panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.jtahtml.append("<BR>\n<IMG SRC=\"" + panel.jtfimagename.getText() + "\">\n");
    }
}
