package valnolia;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * Dialog that matches a supplier against vendor records in the accounting package. After it hides,
 * Itemselection holds the chosen vendor ListID. It is an empty string on cancel, and null when the
 * placeholder entry was chosen.
 */
public class AcctCodeSelector extends JDialog
{

  boolean doSynch = true;
  //
  // Class Data Members
  //

  // Dialog components.
  JLabel msg        = new JLabel();
  JLabel msg2       = new JLabel();
  JLabel msg3       = new JLabel();
  JButton jButtonOK       = new JButton();
  JButton jButtonCANCEL   = new JButton();
  JButton jButtonADDNEW   = new JButton();
  JComboBox jComboBox_Item = new JComboBox();

  //
  // Other class components
  //

  // Text of choice
  public String Itemselection = "";

  //
  //  Accounting Email
  //
  public String EMailOut = "";

  // Flags for status
  boolean addedNew = false;
  
  boolean failedAddNew = false;

  // Supplier Lists
  Vector supcodes, vendors, emails;

  // Supplier Vendor Record
  Vector supplier = new Vector();

  // Our instance.
  JDialog ourinst = null;

  // Who called us.
  Dialog parent = null;

  // Db Pointer.
  Data_User_Settings user = Data_User_Settings.get_Pointer();

  // Supplier names_values
  TreeMap slvalues = new TreeMap();

  ///////////////////////////////////////////////
  //  name of the accounting package currently
  //  loaded
  ///////////////////////////////////////////////
  String pkname = Global.jniext.pkgname();
  
  /**
   * supplier is read by index. Elements 0 to 15 and 19 are sent on Add, 12 is matched as an email
   * and 21 as the external key. It must therefore hold at least 22 String elements.
   */
  public AcctCodeSelector(Dialog parent, boolean modal, Vector supplier)
  {
    // Finish creating the dialog window.
    super(Global.getParentFrame(parent), modal);

    // Remember our instance.
    ourinst = this;

    // Remember who called us.
    this.parent = parent;

    // Use the supplier fields to try and match.
    this.supplier = supplier;

    // Likely un-necessary, but initiz again.
    Itemselection = "";

    // Setup the dialog.
    initComponents();

    // Inhibit resize.
    this.setResizable(false);

    // Goto the center.
    this.setLocationRelativeTo(parent);

    // Try and setup the JNI 
    String stat = "Empty", mtitle = "";

    // Open connecton to QB edit and process.
    if ((stat = Global.jniext.open()).equals("Good"))
    {
      // Update with ...
      updateSupplierList();
    }
    else
    {
      // Report the conneciton error here.
      String pkg = Global.jniext.pkgname();
      // When the connection cannot be opened, the vendor list is never loaded and the combo box
      // stays empty.
      mtitle = pkg+" Open Error";
      JOptionPane.showMessageDialog(ourinst, stat,  mtitle, 1);
    }
  } // end AcctCodeSelector()

  /**
   *  Setup the visual settings of the dialog.
   */
  void initComponents()
  {
    // Set size.
    this.setSize(new Dimension(467, 195));

    // Setup the 'ok' button alert.
    msg.setSize(new Dimension(440, 25));
    msg.setLocation(new Point(5, 5));
    msg.setVisible(true);
    msg.setText("To sync to an existing record, select a match and click select.");
    msg.setFont(new Font("Dialog", Font.BOLD, 12));;
    msg.setForeground(new Color(136, 0, 0));
    msg.setHorizontalAlignment(SwingConstants.LEFT);

    // Setup the 'add' button alert.
    msg2.setSize(new Dimension(350, 25));
    msg2.setLocation(new Point(5, 80));
    msg2.setVisible(true);
    msg2.setText("or, add supplier as a new record in accounting system");
    msg2.setFont(new Font("Dialog", Font.BOLD, 12));;
    msg2.setForeground(new Color(136, 0, 0));
    msg2.setHorizontalAlignment(SwingConstants.RIGHT);

    // Setup the 'cancel' button alert.
    msg3.setSize(new Dimension(350, 25));
    msg3.setLocation(new Point(5, 125));
    msg3.setVisible(true);
    msg3.setText("or, cancel synchronization");
    msg3.setFont(new Font("Dialog", Font.BOLD, 12));;
    msg3.setForeground(new Color(136, 0, 0));
    msg3.setHorizontalAlignment(SwingConstants.RIGHT);

    // Setup the combo box.
    jComboBox_Item.setSize(new Dimension(350, 30));
    jComboBox_Item.setLocation(new Point(5, 35));
    jComboBox_Item.setVisible(true);
    jComboBox_Item.setAutoscrolls(true);
    jComboBox_Item.setToolTipText("Selects a supplier");
    jComboBox_Item.setEditable(false);
    jComboBox_Item.setFont(new Font("Dialog", Font.PLAIN, 12));

    // Setup the OK button.
    jButtonOK.setVisible(true);
    jButtonOK.setSize(new Dimension(95, 30));
    jButtonOK.setText("<= Select");
    jButtonOK.setLocation(new Point(360, 35));

    // Setup the ADDNEW button.
    jButtonADDNEW.setVisible(user.getUserSupUpd());
    jButtonADDNEW.setSize(new Dimension(95, 30));
    jButtonADDNEW.setText("Add");
    jButtonADDNEW.setLocation(new Point(360, 80));

    // Setup the CANCEL button.
    jButtonCANCEL.setVisible(true);
    jButtonCANCEL.setSize(new Dimension(95, 30));
    jButtonCANCEL.setText("Cancel");
    jButtonCANCEL.setLocation(new Point(360, 125));

    // Stup de dialog
    this.setLocation(new Point(0, 0));
    // With a null layout nothing is sized or placed automatically. Every component above needs its
    // own setSize and setLocation, or it shows at zero size.
    this.getContentPane().setLayout(null);
    this.setTitle("Supplier Accounting Code Synchronizer");
    this.getContentPane().add(msg);
    this.getContentPane().add(msg2);
    this.getContentPane().add(msg3);
    this.getContentPane().add(jButtonOK);
    this.getContentPane().add(jButtonCANCEL);
    this.getContentPane().add(jButtonADDNEW);
    this.getContentPane().add(jComboBox_Item);

    // Use our own window listener.
    this.addWindowListener(new AcctCodeSelectorWindowListener(this));

    // The CANCEL button.
    jButtonCANCEL.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Exit with no changes.
        Itemselection = "";
        EMailOut = "";
        setVisible(false);
      }
    });

    // The OK button.
    jButtonOK.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Itemselection = EMailOut = "";
        // The placeholder entry is never a key in slvalues; it leaves Itemselection "".
        Itemselection = (String)slvalues.getOrDefault(jComboBox_Item.getSelectedItem(), "");
        setVisible(false);
      }
    });

    // The ADDNEW button.
    jButtonADDNEW.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        String stat = Global.jniext.open();
        if (stat.equals("Good"))
        {
          // Arguments are positional, and element 19 follows 15 directly, so 16 to 18 are not
          // sent. A non-String element throws ClassCastException.
          if (Global.jniext.addSupplier((String)supplier.elementAt(0),
                                        (String)supplier.elementAt(1),
                                        (String)supplier.elementAt(2),
                                        (String)supplier.elementAt(3),
                                        (String)supplier.elementAt(4),
                                        (String)supplier.elementAt(5),
                                        (String)supplier.elementAt(6),
                                        (String)supplier.elementAt(7),
                                        (String)supplier.elementAt(8),
                                        (String)supplier.elementAt(9),
                                        (String)supplier.elementAt(10),
                                        (String)supplier.elementAt(11),
                                        (String)supplier.elementAt(12),
                                        (String)supplier.elementAt(13),
                                        (String)supplier.elementAt(14),
                                        (String)supplier.elementAt(15),
                                        (String)supplier.elementAt(19)).equals("Good"))
          {
            // Assign the selection to the new vendor code.
            Itemselection = Global.jniext.vendor.findFirst("ListID").dataValue;

            // Report the success.
            JOptionPane.showMessageDialog(null, "New Supplier Added to "+pkname, "Supplier Added", 1);
          }
          else
          {
            // Report the failure.
            JOptionPane.showMessageDialog(null, "Couldn't Add Supplier to "+pkname, "Add New Supplier Failed", 1);
            // Print the raw reply so the cause of the rejected add can be read on the console.
            System.out.println(Global.jniext.reply.getXML(""));
          }

          // Hide after any add attempt that reached the package, whether it succeeded or not. Only
          // an open failure leaves the dialog up for another try.
          setVisible(false);
        }
        else
        {
          JOptionPane.showMessageDialog(ourinst, stat,  pkname+" Open Error", 1);
        }
      }
    });
  } // end initComponents()

  ///////////////////////////
  //
  //  Update Supplier List
  //
  ///////////////////////////
  public void updateSupplierList()
  {
    // Open connection to accounting package.
    String stat; if (!(stat = Global.jniext.open()).equals("Good"))
    {
      // Report and return.
      System.out.println("Error opening JNI: "+stat);
      // Nothing is reloaded here, so the combo box keeps whatever it already held.
      return;
    }

    // Setup the vendor query.
    String[] oids1 = {"ListID", "CompanyName", "Email", "Contact"};
    // loadComboBox reads exactly these four field names from each vendor record, so the two lists
    // must stay in step.
    Global.jniext.loadVendorData(oids1);
    System.out.println("Loading Complete");
    loadComboBox(supplier);
  }

  /**
   * Fills the combo box with one entry per vendor, shown as "CompanyName - Contact - Email" and
   * mapped to its ListID. A vendor whose ListID equals element 21 is preselected outright.
   * Otherwise the first vendor whose email matches element 12, ignoring case, is preselected, and
   * failing that the placeholder. Vendors with identical display text collapse to one entry
   * holding the last ListID. slvalues is not cleared here, so entries from an earlier call stay
   * listed.
   */
  public void loadComboBox(Vector p3supplier)
  {
    // Holder vars.
    System.err.println("Begin Loading Combobox");
    Iterator vi = Global.jniext.vendorList.iterator();
    ParseXML px = new ParseXML();
    // noMatch is both the top entry and the "nothing matched yet" marker that the email test
    // checks.
    String dispStr, extKey = "", noMatch = "No QB Supplier Selected", slkey = noMatch;

    // Pull some new values.
    String p3Email = (String)p3supplier.elementAt(12);
    String extPKGkey = (String)p3supplier.elementAt(21);

    // Loop the vendorlist data.
    while (vi.hasNext())
    {
      // A record that throws is printed and skipped, and the rest still load.
      try
      {
        // Pickup next record.
        px = (ParseXML)vi.next();

        // Format & build a string to display.
        dispStr = px.getValueOfFirstSubNode("CompanyName")+" - "+
          px.getValueOfFirstSubNode("Contact")+" - "+
          px.getValueOfFirstSubNode("Email");

        // See if extAcctgNum matches QuickBooks
        if (extPKGkey.equals(px.getValueOfFirstSubNode("ListID")))
        {
          // Set the selector to this value.
          slkey = dispStr;
        }
        else if (p3Email.equalsIgnoreCase(px.getValueOfFirstSubNode("Email")) && slkey.equals(noMatch))
        {
          // Use this one as the match.
          slkey = dispStr;
        }

        // Add name=value pair.
        slvalues.put(dispStr, px.getValueOfFirstSubNode("ListID"));
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    // Clear out prior elments.
    jComboBox_Item.removeAllItems();

    // Put a 'Do nothing' option at top.
    jComboBox_Item.addItem(noMatch);

    // Insert the live ones from the sorted list.
    Iterator i = slvalues.keySet().iterator();
    while(i.hasNext())
    {
      // TreeMap keys come out in ascending string order, so vendors follow the placeholder sorted
      // by display text.
      jComboBox_Item.addItem(i.next());
    }

    // With slkey set to a listing match, set combo
    // to this value when exitting.
    jComboBox_Item.setSelectedItem(slkey);

    // Report completion.
    System.out.println("End Loading Combobox records: "+slvalues.size());
  } // end loadComboBox()
} // end class AcctCodeSelector
