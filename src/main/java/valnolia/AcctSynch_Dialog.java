package valnolia;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Shows the P3 and accounting-package copies of a supplier side by side and lets the user pick
 * which one to use. The choice is written only on OK, into the parent's updateExt and
 * updateFromExt flags.
 */
public class AcctSynch_Dialog extends JDialog
{

  // Class components.
  JLabel msg = new JLabel();
  JButton jButtonOK     = new JButton();
  JButton jButtonCANCEL = new JButton();
  JCheckBox jCheckBox1    = new JCheckBox();
  JCheckBox jCheckBox2    = new JCheckBox();
  JLabel    useThis1    = new JLabel();
  JLabel    useThis2    = new JLabel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JScrollPane jScrollPane2 = new JScrollPane();
  JTextArea jTextArea1 = new JTextArea();
  JTextArea jTextArea2 = new JTextArea();

   // Member vars.
   String itemtype = "", p3Info = "Empty", externalInfo = "Empty";

  //
  // Other class components
  //

  // Our instance.
  JDialog ourinst = null;

  // Who called us.
  Dialog parent = null;

  /**
   * parent must be a Supplier_Record_Dialog, because OK casts it and would otherwise throw
   * ClassCastException.
   */
  public AcctSynch_Dialog(Dialog parent, boolean modal, String p3Info, String externalInfo)
  {
    // Finish creating the dialog window.
    super(Global.getParentFrame(parent), modal);

    // Remember our instance.
    ourinst = this;

    // Remember who called us.
    this.parent = parent;

    // Do the window setup stuff.
    initComponents();

    // Inhibit re-size
    setResizable(false);

    // Goto the center.
    setLocationRelativeTo(parent);

    // Capture the contact data.
    this.p3Info = p3Info;
    this.externalInfo = externalInfo;

    // Remember for display.
    jTextArea1.setText(this.p3Info);
    // Resetting the caret to 0 keeps the view on the first line of the text.
    jTextArea1.setCaretPosition(0);
    jTextArea2.setText(this.externalInfo);
    jTextArea2.setCaretPosition(0);
  } // end AcctSynch_Dialog()

  void initComponents()
  {
    // Set size
    this.setSize(new Dimension(550, 490));

    // Setup the message label.
    msg.setSize(new Dimension(380, 25));
    msg.setLocation(new Point(0, 10));
    msg.setVisible(true);
    msg.setText("Select source of supplier information to use:");
    msg.setFont(new Font("Dialog", Font.BOLD, 12));;
    msg.setForeground(new Color(136, 0, 0));
    msg.setHorizontalAlignment(SwingConstants.CENTER);

    // Setup the ok button.
    jButtonOK.setVisible(true);
    jButtonOK.setSize(new Dimension(100, 30));
    jButtonOK.setText("Ok");
    jButtonOK.setLocation(new Point(72, 415));

    // Setup the cancel button.
    jButtonCANCEL.setVisible(true);
    jButtonCANCEL.setSize(new Dimension(100, 30));
    jButtonCANCEL.setText("Cancel");
    jButtonCANCEL.setLocation(new Point(326, 415));

    // Stup de dialog
    this.setLocation(new Point(0, 0));
    // With a null layout, every component needs its own size and location.
    this.getContentPane().setLayout(null);

    // Get pkg name.
    String title, pkname = Global.jniext.pkgname();

    // Set title.
    title = "Accounting System Supplier Synchronization";
    // An empty package name keeps the generic title, and the same rule sets the second checkbox
    // label below.
    if(pkname.length() > 0)
      title = pkname+" Supplier Synchronization";
    this.setTitle(title);
    this.getContentPane().add(msg);
    this.getContentPane().add(jButtonOK);
    this.getContentPane().add(jButtonCANCEL);
    this.getContentPane().add(jCheckBox1);
    this.getContentPane().add(jCheckBox2);
    this.getContentPane().add(useThis1);
    this.getContentPane().add(useThis2);
    this.getContentPane().add(jScrollPane1);
    this.getContentPane().add(jScrollPane2);

    // Setup check box.
    jCheckBox1.setVisible(true);
    jCheckBox1.setSize(new Dimension(20, 20));
    jCheckBox1.setLocation(new Point(32, 375));
    useThis1.setVisible(true);
    useThis1.setSize(new Dimension(150, 20));
    useThis1.setLocation(new Point(62, 375));
    useThis1.setText("Use P3Software Data");

    // Setup check box.
    jCheckBox2.setVisible(true);
    jCheckBox2.setSize(new Dimension(20, 20));
    jCheckBox2.setLocation(new Point(286, 375));
    useThis2.setVisible(true);
    useThis2.setSize(new Dimension(150, 20));
    useThis2.setLocation(new Point(316, 375));
    useThis2.setText("Use Quickbooks Data");
    if(pkname.length() > 0)
       useThis2.setText("Use "+pkname+" Data");

    // Setup text area.
    jTextArea1.setVisible(true);
    jTextArea1.setFont(new Font("Monospaced", Font.PLAIN, 11));;
    jTextArea1.setEditable(false);
    jTextArea1.setBackground(new Color(239, 255, 255));

    // Fit scroller in width.
    jScrollPane1.setSize(new Dimension(230, 315));
    jScrollPane1.setLocation(new Point(32, 40));
    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPane1.setVisible(true);
    jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane1.getViewport().add(jTextArea1);

    // Setup text area.
    jTextArea2.setVisible(true);
    jTextArea2.setFont(new Font("Monospaced", Font.PLAIN, 11));;
    jTextArea2.setEditable(false);
    jTextArea2.setBackground(new Color(239, 255, 255));

    // Fit scroller in width.
    jScrollPane2.setSize(new Dimension(230, 315));
    jScrollPane2.setLocation(new Point(286, 40));
    jScrollPane2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPane2.setVisible(true);
    jScrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane2.getViewport().add(jTextArea2);

    // Trap the old close operation on the window.
    this.addWindowListener(new AcctSynch_DialogWindowListener(this));

    // Setup the cancel action.
    jButtonCANCEL.addActionListener(new ActionListener()
    {
      // Cancel leaves the parent's flags untouched.
      public void actionPerformed(ActionEvent e)
      {
        // Hide this dialog.
        setVisible(false);

        // Get rid of this.
        dispose();
      }
    });

    // The OK button.
    jButtonOK.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Read the selected data source.
        boolean useP3Data = jCheckBox1.isSelected();
        boolean useExtData = jCheckBox2.isSelected();

        // Pick up parent reference.
        Supplier_Record_Dialog srd = (Supplier_Record_Dialog)parent;

        // These make it happen.
        srd.updateExt = useP3Data;
        srd.updateFromExt = useExtData;

        // Hide this dialog.
        setVisible(false);

        // Get rid of this.
        dispose();
      }
    });

    // The boxes exclude each other only on ticking. Unticking one leaves both clear, which OK
    // accepts.
    jCheckBox1.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(jCheckBox1.isSelected())
        {
          jCheckBox2.setSelected(false);
        }
      }
    });

    jCheckBox2.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(jCheckBox2.isSelected())
        {
          jCheckBox1.setSelected(false);
        }
      }
    });
   }
}
