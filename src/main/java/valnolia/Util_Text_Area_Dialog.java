/*
 * Shows a fixed-size dialog where the user edits a string passed in as copy, with OK and Cancel
 * buttons on a toolbar above a wrapping text area. The constructor builds the widgets through
 * initComponents, then fills in the title label and the text area. OK goes to closeWithSave, which
 * hides the dialog, sets save and stores the edited text back in copy. Cancel and the window's
 * close box go to closeNoSave, which asks first and may still end in closeWithSave. A caller reads
 * save and copy once the dialog is hidden.
 */
package valnolia;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;

public class Util_Text_Area_Dialog extends JDialog {
    JToolBar jToolBar1 = new JToolBar();
    JButton jButton_OK = new JButton();
    JButton jButton_Cancel = new JButton();
    JButton jButton_Help = new JButton();
    JLabel jLabel1 = new JLabel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextArea jTextArea1 = new JTextArea();
    JLabel jLabel3 = new JLabel();
    /**
     * Holds the incoming text while the dialog is open, and is replaced by the text area's
     * contents only when closeWithSave runs; a discard leaves it as it was passed in.
     */
    Object copy;
    /**
     * Starts false and becomes true only in closeWithSave, so it tells whether copy now holds
     * edited text.
     */
    boolean save = false;

    public Util_Text_Area_Dialog(Dialog parent, boolean modal, String title, Object copy){
        super(Global.getParentFrame(parent), modal);
        try {
            initComponents();
            this.copy = copy;
            EtchedBorder tbBorder = new EtchedBorder();
            jToolBar1.setBorder(tbBorder);
            // initComponents runs first because it sets this label to a default caption, which the
            // title overwrites here.
            jLabel1.setText(title);
            // copy must be a String or null; any other type throws ClassCastException, which the
            // catch below prints, and the resizable and placement steps are then skipped.
            jTextArea1.setText((String) this.copy);
            this.setResizable(false);
            this.setLocationRelativeTo(parent);
        } catch(Exception e) {
             System.out.println("exception caught: ");
             e.printStackTrace();
        }
    }

  public void initComponents()
          throws  Exception {
      Image imgOK = this.getToolkit().getImage(ClassLoader.getSystemResource("Images/BTN_OK.jpg"));
      Image imgCancel = this.getToolkit().getImage(ClassLoader.getSystemResource("Images/BTN_Cancel.jpg"));
      Image imgHelp = this.getToolkit().getImage(ClassLoader.getSystemResource("Images/BTN_Help2.jpg"));

      jToolBar1.setSize(new Dimension(600, 60));
      jToolBar1.setLocation(new Point(0, 0));
      jToolBar1.setVisible(true);
      // A null layout makes the toolbar keep the absolute sizes and points given to its children,
      // e.g. OK at x 545 with width 50 ends at 595 inside the 600-wide bar.
      jToolBar1.setLayout(null);
      jToolBar1.setFloatable(false);

      jButton_OK.setIcon(new ImageIcon((Image) imgOK));
      jButton_OK.setVisible(true);
      jButton_OK.setSize(new Dimension(50, 50));
      jButton_OK.setLocation(new Point(545, 5));

      jButton_Cancel.setIcon(new ImageIcon((Image) imgCancel));
      jButton_Cancel.setVisible(true);
      jButton_Cancel.setSize(new Dimension(50, 50));
      jButton_Cancel.setLocation(new Point(490, 5));

       jButton_Help.setIcon(new ImageIcon((Image) imgHelp));
      // Help is built and wired but stays hidden, so its listener fires only if something makes
      // the button visible.
      jButton_Help.setVisible(false);
      jButton_Help.setSize(new Dimension(50, 50));
      jButton_Help.setLocation(new Point(435, 5));

      jLabel1.setSize(new Dimension(325, 25));
      jLabel1.setLocation(new Point(5, 5));
      jLabel1.setVisible(true);
      jLabel1.setText("General Instructions");
      jLabel1.setFont(new Font("Dialog", 1, 14));

      jScrollPane1.setSize(new Dimension(570, 300));
      jScrollPane1.setVerticalScrollBarPolicy(22);
      jScrollPane1.setLocation(new Point(20, 100));
      jScrollPane1.setVisible(true);
      jScrollPane1.setHorizontalScrollBarPolicy(31);

      jTextArea1.setWrapStyleWord(true);
      jTextArea1.setLineWrap(true);
      jTextArea1.setVisible(true);
      jTextArea1.setTabSize(5);
      jTextArea1.setFont(new Font("Monospaced", 0, 12));

      setLocation(new Point(0, 0));
      // With a null content-pane layout, the toolbar and scroll pane keep the bounds set above.
      getContentPane().setLayout(null);
      setTitle("Text Area Editor");

      jToolBar1.add(jButton_OK);
      jToolBar1.add(jButton_Cancel);
      jToolBar1.add(jButton_Help);
      jToolBar1.add(jLabel1);

      // Adding to the viewport places the text area inside the scroll pane, so long text scrolls.
      jScrollPane1.getViewport().add(jTextArea1);

      getContentPane().add(jToolBar1);
      getContentPane().add(jScrollPane1);
      setSize(new Dimension(608, 470));

     jButton_OK.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jButton_OKActionPerformed(e);
          }
        });
    jButton_Cancel.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            jButton_CancelActionPerformed(e);
          }
        });
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        thisWindowClosing(e);
      }
    });

     jButton_Help.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            try {
                // Any failure to open the help page is swallowed, so the dialog stays open with no
                // message.
                BrowserLauncher.openURL(Global.helpURL + "generalinst.html");
            } 
            catch (Exception ex) {
            }
          }
        });
  }

    void thisWindowClosing(WindowEvent e) {
        //Closing the window asks whether to discard or save the changes.
        this.closeNoSave();
    }

  public void jButton_OKActionPerformed(ActionEvent e) {
      this.closeWithSave();
  }

    public void jButton_CancelActionPerformed(ActionEvent e) {
        this.closeNoSave();
    }
    
    public void closeNoSave() {
        String[] options = {"OK", "SAVE"};
        // showOptionDialog returns the chosen index: 0 for OK, 1 for SAVE, or CLOSED_OPTION (-1)
        // if the prompt itself is closed; SAVE is the preselected default.
        int i = JOptionPane.showOptionDialog(this, "Your changes will not be saved. \nClick OK to discard changes or SAVE to save them.", "Changes not saved", JOptionPane.YES_NO_OPTION,
                       JOptionPane.WARNING_MESSAGE, null, options, options[1]);
        // NO_OPTION equals 1, the index of SAVE, so this branch saves; OK or closing the prompt
        // falls to the discard branch.
        if(i ==JOptionPane.NO_OPTION) //The user selected SAVE, so close and save
            this.closeWithSave();
        else { //They've selected OK, close without save
            // Hiding without touching save or copy leaves the caller's text unchanged;
            // setVisible(false) also releases a caller blocked in a modal setVisible(true).
            this.setVisible(false);
            this.setModal(false);
        }
    }
  
    public void closeWithSave() {
       this.setVisible(false);
       this.setModal(false);
       // Setting save and copy here, rather than in the OK handler, means the SAVE choice in
       // closeNoSave stores the text as well.
       save = true;
       copy = jTextArea1.getText();
       System.out.println("Copy: " + copy);
       this.setModal(false);
    }
}
