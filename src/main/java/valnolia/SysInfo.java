/*
 * Builds and shows a fixed-size dialog with a text report on the running system: OS, Java version,
 * memory, configured server addresses, permission status and the installed look-and-feels. Each
 * constructor resolves the owning frame and hands it to commonconstr, which builds the text,
 * places every component by absolute position under a null layout, and centres the dialog on that
 * frame. Side buttons open two global performance queues, and one of them is shown only to remote
 * data users. Closing hides and disposes the dialog; only the Close button also copies the
 * checkbox state back into Global.commcatch.
 */
package valnolia;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

public class SysInfo extends JDialog {

    JLabel jLabel_comout = new JLabel();
    JButton jButton_close = new JButton();
    JButton jButton_showNPQ = new JButton();
    JButton jButton_showSRQ = new JButton();
    JScrollPane jspinfo = new JScrollPane();
    JTextArea jTextArea_info = new JTextArea();
    JScrollPane jspco = new JScrollPane();
    JTextArea jTextArea_co = new JTextArea();
    JScrollPane jspci = new JScrollPane();
    JTextArea jTextArea_ci = new JTextArea();
    JScrollPane jspcommin = new JScrollPane();
    JTextArea jTextArea_commin = new JTextArea();
    JScrollPane jspcommout = new JScrollPane();
    JTextArea jTextArea_commout = new JTextArea();
    JCheckBox jcb_common = new JCheckBox();
    /**
     * Settings instance from get_Pointer; it supplies the server addresses and decides whether the
     * NetPlus Access button is added.
     */
    Data_User_Settings user;
    /**
     * Kept so the anonymous button listeners can pass this dialog as the owner of the queue
     * dialogs they open.
     */
    JDialog dialog = null;

    public SysInfo(JFrame parentframe, boolean modal) {
        super(parentframe, modal);
        commonconstr(parentframe);
    }

    public SysInfo(Dialog parentdialog, boolean modal) {
        // Given a dialog as parent, it finds the owning frame through Global.getParentFrame and
        // uses it both as owner and for centring.
        super(Global.getParentFrame(parentdialog), modal);
        commonconstr(Global.getParentFrame(parentdialog));
    }

    void commonconstr(Frame p) {
        dialog = this;
        user = Data_User_Settings.get_Pointer();

        // The report is built as one string, with one labelled line per item, and shown in
        // jTextArea_info.
        String infoz = "System Information:\n";
        infoz += "   OS: ";
        // Each lookup has its own try block, so a failure such as a security exception from
        // getProperty adds "N/A" for that line only and the rest of the report is still built.
        try {
            infoz += System.getProperty("os.name", "") + "\n";
        } catch (Exception e) {
            infoz += "N/A\n";
        }
        infoz += "   OS Version: ";
        try {
            infoz += System.getProperty("os.version", "") + "\n";
        } catch (Exception e) {
            infoz += "N/A\n";
        }
        infoz += "   Java Version: ";
        try {
            infoz += System.getProperty("java.version", "") + "\n";
        } catch (Exception e) {
            infoz += "N/A\n";
        }
        infoz += "   Total Memory: ";
        try {
            // Runtime memory figures are raw byte counts, appended without formatting.
            infoz += Runtime.getRuntime().totalMemory() + "\n";
        } catch (Exception e) {
            infoz += "N/A\n";
        }
        infoz += "   Free Memory: ";
        try {
            infoz += Runtime.getRuntime().freeMemory() + "\n";
        } catch (Exception e) {
            infoz += "N/A\n";
        }
        infoz += "   Comm Server: ";
        try {
            infoz += user.getComURL() + "\n";
        } catch (Exception e) {
            infoz += "N/A\n";
        }
        infoz += "NetPlus Server: ";
        try {
            infoz += user.script_URL + "\n";
        } catch (Exception e) {
            infoz += "N/A\n";
        }
        infoz += "License Server: ";
        try {
            infoz += user.getLicURL() + "\n";
        } catch (Exception e) {
            infoz += "N/A\n";
        }
        // Permission status is appended as returned, so it must bring its own line breaks.
        infoz += Global.permissions.getPermsStatus();
        infoz += "   Look & Feel: " + UIManager.getLookAndFeel().getDescription() + "\n";
        // Lists every installed look-and-feel with its display name and implementing class, after
        // a count line.
        UIManager.LookAndFeelInfo[] f = UIManager.getInstalledLookAndFeels();
        infoz += "Number of L&Fs: " + "" + f.length + "\n";
        for (int i = 0; i < f.length; i++) {
            infoz += "      " + f[i].getName() + " - " + f[i].getClassName() + "\n";
        }

        // Base dialog size; the positions below are derived from it, such as the buttons at x =
        // 670 - 200 = 470 and the info pane at 450 by 300.
        int ht = 350;
        int wd = 670;
        jButton_close.setLocation(new Point(wd - 200, 5));
        jButton_close.setSize(new Dimension(180, 30));
        jButton_close.setText("Close");
        jButton_close.setVisible(true);
        getContentPane().add(jButton_close);

        jButton_showNPQ.setLocation(new Point(wd - 200, 40));
        jButton_showNPQ.setSize(new Dimension(180, 30));
        jButton_showNPQ.setText("Server Request");
        jButton_showNPQ.setVisible(true);
        getContentPane().add(jButton_showNPQ);
        jButton_showNPQ.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                Global.serverRequestPerfQueue.showDialog(dialog);
            }
        });

        jButton_showSRQ.setLocation(new Point(wd - 200, 75));
        jButton_showSRQ.setSize(new Dimension(180, 30));
        jButton_showSRQ.setText("NetPlus Access");
        jButton_showSRQ.setVisible(true);
        // The button is always set up and given its listener, but it is added to the content pane
        // only for remote data users.
        if (user.isRemoteDataUser()) {
            getContentPane().add(jButton_showSRQ);
        }
        jButton_showSRQ.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                Global.netPlusPerfQueue.showDialog(dialog);
            }
        });

        jspinfo.setLocation(new Point(5, 5));
        jspinfo.setSize(new Dimension(wd - 220, ht - 50));
        jspinfo.setVisible(true);
        jspinfo.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jspinfo.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        jTextArea_info.setWrapStyleWord(true);
        jTextArea_info.setTabSize(2);
        jTextArea_info.setLineWrap(true);
        jTextArea_info.setVisible(true);
        jTextArea_info.setEditable(true);
        jTextArea_info.setRequestFocusEnabled(false);
        jTextArea_info.setOpaque(true);
        jTextArea_info.setForeground(new Color(221, 0, 0));
        jTextArea_info.setBackground(new Color(238, 238, 238));
        jTextArea_info.setFont(new Font("Dialog", 1, 10));
        jTextArea_info.setText(infoz);
        // Needs non-empty text, which holds because the report always starts with its heading
        // line; position 1 keeps the view at the top.
        jTextArea_info.setCaretPosition(1);
        jspinfo.getViewport().add(jTextArea_info);

        jLabel_comout.setSize(new Dimension(200, 25));
        jLabel_comout.setLocation(new Point(5, 120));
        jLabel_comout.setVisible(true);
        // Shows the lengths of Global.commout and Global.commin, in that order, as "(out,in)".
        jLabel_comout.setText("(" + Global.commout.length() + "," + Global.commin.length() + ")");
        jLabel_comout.setFont(new Font("Dialog", 1, 12));
        jLabel_comout.setForeground(new Color(170, 0, 0));

        jspco.setLocation(new Point(5, 145));
        jspco.setSize(new Dimension(350, 280));
        jspco.setVisible(true);
        jspco.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jspco.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        jTextArea_co.setTabSize(2);
        jTextArea_co.setVisible(true);
        jTextArea_co.setEditable(true);
        jTextArea_co.setOpaque(false);
        jTextArea_co.setForeground(new Color(170, 0, 0));
        jTextArea_co.setFont(new Font("Dialog", 1, 10));
        // Outgoing and incoming text are shown one after the other, split by a dashed separator
        // line.
        jTextArea_co.setText(Global.commout + "\n-----------------------------------------\n\n" + Global.commin);
        jTextArea_co.setCaretPosition(0);
        jspco.getViewport().add(jTextArea_co);

        getContentPane().add(jspinfo);

        // The checkbox starts from the current Global.commcatch value and is positioned only when
        // that value is true; the dialog size is the same in both branches.
        jcb_common.setSelected(Global.commcatch);
        if (Global.commcatch) {
            jcb_common.setLocation(new Point(330, ht - 60));
            jcb_common.setSize(new Dimension(30, 20));
            jcb_common.setText("");
            jcb_common.setVisible(true);
            this.setSize(new Dimension(wd, ht));
        } else {
            this.setSize(new Dimension(wd, ht));
        }

        // Null layout makes the setLocation and setSize calls above decide placement; with a
        // layout manager they would be overridden.
        getContentPane().setLayout(null);

        jButton_close.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jButton_closeActionPerformed(e);
            }
        });
        // Closing from the window frame does not store the checkbox state, unlike the Close
        // button.
        this.addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                thisWindowClosing2();
            }
        });
        this.setTitle("System Information");
        this.setResizable(false);
        setLocationRelativeTo(p); //Center the window
    }

    /**
     * Stores the checkbox state before closing, so whether Global.commcatch is set depends on how
     * the dialog is closed.
     */
    void jButton_closeActionPerformed(ActionEvent e) {
        Global.commcatch = jcb_common.isSelected();
        thisWindowClosing2();
    }

    /**
     * Hides the dialog first, then disposes it to release its native window resources.
     */
    void thisWindowClosing2() {
        setVisible(false);
        dispose();
    }
}
