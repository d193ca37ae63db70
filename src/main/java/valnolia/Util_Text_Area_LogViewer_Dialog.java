/*
 * Shows a log text read-only in a modal dialog whose extra button opens an email form, prefilled
 * with user, license, version and system details and with the log attached. showLog stores the log
 * and name in static fields, builds a fresh dialog into the static me and shows it. The button's
 * listener reads those statics and me only when clicked.
 */
package valnolia;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class Util_Text_Area_LogViewer_Dialog extends Util_TextAreaDialog {
    public static String log = "";
    public static String name = "";
    public static String subject = "Support Request: ";
    public static String toEM = "TechSupport@vendor.example";
private static Util_Text_Area_LogViewer_Dialog me = null;
    private Util_Text_Area_LogViewer_Dialog(Dialog parent, boolean modal){
        super(parent, modal);
        // Fetched once at construction, but the user details are read from it only when the button
        // is clicked.
        final Data_User_Settings user = Data_User_Settings.get_Pointer();
        this.jbSave.setSize(300,30);
        this.jbSave.setVisible(true);
        this.jbSave.setText("Email Log To P3Software Support");
        this.jbSave.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
                Send_Email_Dialog sed = new Send_Email_Dialog(me, false, null, 'G', subject + " " + name + " Log Details",
                       "       User Name: " + user.user_Name + "\n" +
                       "    User Company: " + user.user_Company + "\n" +
                       "      User Phone: " + user.user_Phone + "\n" +
                       " License Details: " + user.getLicenseString() + "\n" +
                       " ValnoLia Ver: " + Global.p3eVersion + "\n" +
                       "Operating System: " + System.getProperty("os.name") + " - " + System.getProperty("os.version") + "\n" +
                       " Java VM Version: " + System.getProperty("java.version") + "\n" +
                       "Request Comments: " + "\n",
                      toEM, "TechSupport Email Message");
                sed.showWebLink(false);

                // The log is attached, wrapped in a PRE block, only when it is non-empty.
                if(!log.equals(""))sed.includeDoc("<PRE>" + valnolia.ParseXML.makxmldatastr(log.toString()) + "</PRE>", "Log");
                sed.resizeMessageBox();
                // Shown modally over me, so the log viewer takes no input until the email form
                // closes.
                sed.setModal(true);                
                sed.setVisible(true);
          }

        });
    }
    public static void showLog(Dialog parent, String lg, String nm){
       Util_Text_Area_LogViewer_Dialog.log = lg;
       Util_Text_Area_LogViewer_Dialog.name = nm;
       // Each call replaces me and the statics, and every open viewer's listener reads them at
       // click time.
       me = new Util_Text_Area_LogViewer_Dialog(parent, false);
       me.setText(log);
       me.setTitle(name + " Log Viewer");
       me.jta.setEditable(false);
       me.jta.setFont(new Font("Monospaced", 0, 10));
       me.setSize(500,400);
       me.setLocationRelativeTo(parent);
       // Built non-modal, then made modal before showing, so this call blocks until the viewer
       // closes.
       me.setModal(true);
       me.setVisible(true);
    }
}
