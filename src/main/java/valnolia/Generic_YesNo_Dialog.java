/*
 * Shows a modal, fixed-size dialog with a read-only, word-wrapped message above a single button
 * labelled OK. Both constructors store the note type and call initComponents, which places each
 * component at absolute pixel positions and sizes the text area from the caller's height. Pressing
 * the button and closing the window both hide and dispose the dialog. The close path goes through
 * WindowCloseListener, which calls back into thisWindowClosing.
 */
package valnolia;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Generic_YesNo_Dialog extends JDialog {
  JDialog     our_this        = null;
  int         notetype     = 0;
  int         termstat      = 0;
  String      title          = "";
  JLabel      jLabel_title  = new JLabel ();
  JTextArea   jTextArea1     = new JTextArea ();
  JScrollPane jScrollPane_txtarea = new JScrollPane ();
  JButton     jButton_Cancel  = new JButton ();
  JButton     jButton_Yes      = new JButton ();
  Data_User_Settings userinfo     = Data_User_Settings.get_Pointer();

  public Generic_YesNo_Dialog(JFrame parent, int ntyp, String msg,
                              int hght, String title1) {
    super(parent, true);
    our_this = this;
    notetype = ntyp;
    initComponents(msg, hght, title1);
    setResizable(false);
    setLocationRelativeTo(parent);
  }

  public Generic_YesNo_Dialog(Dialog parent, int ntyp, String msg,
                              int hght, String title1) {
    // The owner is the frame that Global.getParentFrame returns for the dialog, but placement is
    // still relative to the dialog passed in.
    super(Global.getParentFrame(parent), true);
    our_this = this;
    notetype = ntyp;
    initComponents(msg, hght, title1);
    setResizable(false);
    setLocationRelativeTo(parent);
  }

  void initComponents(String msg, int hght, String title1) {
    
    //{{INIT_CONTROLS
    int bcnt = 1;
    int vscrlbrwd = 10;
    int vscrlbrht = 200;
    int  labely = 1;
    int  buttonywd = 90;
    String  yesbuttonmsg = "Yes";
    String  nobuttonmsg =  "No";
    int  buttonygap = 10;
    int buttonyoff = 20;
    int lindent = 20;
    String  okbuttonmsg =  "OK";

    int   mxwdth=350;

    jButton_Cancel.setSize(new Dimension(buttonywd, 30));
    // Centres the button across the dialog width: with mxwdth 350, lindent 20 and one 90-pixel
    // button, x = 390/2 - 90/2 = 150, and y sits 20 pixels below the text area's height.
    jButton_Cancel.setLocation(new Point((mxwdth + lindent + 20)/2 -
                (buttonywd*bcnt-(bcnt-1)*buttonygap)/2, hght + buttonyoff));
    jButton_Cancel.setVisible(true);
    // The only button shown carries the OK label, so every path closes the dialog the same way.
    jButton_Cancel.setText(okbuttonmsg);

    jScrollPane_txtarea.setSize(new Dimension(mxwdth, hght));
    // The scroll pane starts 20 pixels from the left and vscrlbrwd/2 = 5 pixels from the top.
    jScrollPane_txtarea.setLocation(new Point(lindent, vscrlbrwd/2));
    jScrollPane_txtarea.setVisible(true);

    jTextArea1.setWrapStyleWord(true);
    jTextArea1.setTabSize(2);
    jTextArea1.setLineWrap(true);
    jTextArea1.setVisible(true);
    jTextArea1.setEditable(false);
    jTextArea1.setRequestFocusEnabled(false);
    jTextArea1.setOpaque(false);
    jTextArea1.setForeground(new Color(0, 0, 0));
    jTextArea1.setBackground(new Color(255, 255, 255));
    // Style 1 is Font.BOLD.
    jTextArea1.setFont(new Font("Dialog", 1, 12));
    jTextArea1.setText(msg);
    jScrollPane_txtarea.getViewport().add(jTextArea1);
    setLocation(new Point(0, 0));
    // With a null layout the sizes and locations set above are used as given; a layout manager
    // would override them.
    getContentPane().setLayout(null);
    setTitle(title1);
    getContentPane().add(jScrollPane_txtarea);
    getContentPane().add(jButton_Cancel);
    // The window is 390 wide and hght + 100 tall. For hght 100 that is 200, while the button ends
    // at 150, leaving room for the title bar.
    setSize(new Dimension(mxwdth + lindent + 20, hght + vscrlbrht / 2));
    //}}

    jButton_Cancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent a) {
          jButton_CancelMouseClicked (a);
        }
    });
    addWindowListener(new WindowCloseListener(this));
  }

  void thisWindowClosing(WindowEvent ev) {
    setVisible(false);
    dispose();
  }

  public void jButton_CancelMouseClicked(ActionEvent ev) {
    setVisible(false);
    dispose();
  }
}
