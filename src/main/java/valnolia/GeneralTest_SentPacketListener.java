/*
 * Writes the outgoing request held in Global.serverRequest to debug.xml through PrintHTML and
 * displays it. The reply listener uses the same file name, and the write comes between open and
 * close.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// display the xml request
class GeneralTest_SentPacketListener implements ActionListener {

    private final GeneralTest_Dialog.CommTestPanel panel;

    GeneralTest_SentPacketListener(GeneralTest_Dialog.CommTestPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PrintHTML hp = new PrintHTML();
        hp.filename = "debug.xml";
        hp.open();
        if (Global.serverRequest == null) {
            hp.write("<xml><title>No Comm object</title></xml>");
        } else {
            // The node and packet strings are joined with nothing between them.
            hp.write(Global.serverRequest.requestNode + Global.serverRequest.requestPacket);
        }
        hp.close("dummy");
        hp.displayInBrowser();
    }
}
