/*
 * Shows a dialog for viewing and editing one supplier record, which is a Vector of fields
 * addressed by position and taken from the shared supplier list. The constructor first picks the
 * record, either an existing row or a blank one. It then builds the form with absolute positions
 * and copies the record's fields into the controls. Save & Close copies the controls back into the
 * same Vector, appends the record to the list when it is new, and writes the list file. A category
 * combo box is rebuilt from every record's comma-separated categories, leaving out those already
 * typed. For users with the external accounting link, extra menu items and a button fetch a
 * supplier number or show the linked record; each of these starts with an open call that must
 * return "Good".
 */
package valnolia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class Supplier_Record_Dialog extends javax.swing.JDialog {

  /**
   * Index of the edited record in the supplier list, or -1 for a new record.
   * load_Supplier_Row_N_List sets it, and jButton_OKmouseclicked reads it to decide whether the
   * saved record must be appended to the list.
   */
  int row=-1;   /*** row out of supplierlist table to edit ***/

  Data_User_Settings user = Data_User_Settings.get_Pointer();

  /**
   * Shared supplier list. It supplies the edited record and also the choices for categories and
   * payment terms; every save goes through its save_Supplier_List_File.
   */
  Data_Supplier_List data_Supplier_List = Data_Supplier_List.get_Pointer();
  /**
   * initComponents reads elements 18 and 22 from this record. For a valid existing row the
   * constructor points it at that row first; otherwise they come from this blank record.
   */
  Vector supplier = data_Supplier_List.make_Blank_Supplier_Record();
  /**
   * True only while updateCatSelector rebuilds the combo. removeAllItems and addItem fire the
   * combo's action listener, and this flag makes any nested rebuild return at once.
   */
  boolean changingCats = false;  // used for preventing recursive calling
  /**
   * Copied from the user settings in the constructor before initComponents runs. It decides
   * whether the sync and view menu items and the sync button appear, and whether Supplier # can be
   * typed by hand.
   */
  boolean extflag = false;
  String extData = "";  // no external data available at this point.
  String extcode = "";
  boolean updateExt = false;  // don't force an update yet.
  boolean updateFromExt = false;  // don't import anything on startup
  boolean askSynch = true;
  /**
   * The dialog itself, kept so that anonymous listeners can use it as the parent of message boxes
   * and of the code selector.
   */
  JDialog ourinst = null;


  /***  System  Interface Definition  **************************************/

  JPanel Top_Panel = new JPanel();
  JPanel Addr_Panel = new JPanel();
  JPanel Bot_Panel = new JPanel();
  JPanel Acct_Panel = new JPanel();
  JComboBox jCB_PmtTerms = new JComboBox();
  JComboBox jComboBox_Category = new JComboBox();
  JCheckBox alwaysAdd = new JCheckBox();
  JTextField jTextField_Company = new JTextField();
  JTextField jTextField_Contact = new JTextField();
  JTextField jTextField_Title = new JTextField();

  JTextField jTextField_Address1 = new JTextField();
  JTextField jTextField_Address2 = new JTextField();
  JTextField jTextField_City = new JTextField();
  JTextField jTextField_State = new JTextField();
  JTextField jTextField_Zip = new JTextField();
  JTextField jTextField_Country = new JTextField();

  JTextField jTextField_Phone = new JTextField();
  JTextField jTextField_Fax = new JTextField();
  JTextField jTextField_Cell = new JTextField();
  JTextField jTextField_Web = new JTextField();

  JTextField jTextField_Tax_ID = new JTextField();
  JTextField jTextField_Supnum = new JTextField();

  JTextField jTextField_Email = new JTextField();
  JTextField jTextField_CCEmail = new JTextField();

  JTextArea jTextArea_Categories = new JTextArea();
  JScrollPane jScrollPane_Cats = new JScrollPane();

  JTextArea jTextArea_Notes = new JTextArea();
  JScrollPane jScrollPane_Notes = new JScrollPane();

  JLabel jLabel_Category = new JLabel("Categories ");
  JLabel jLabel_Company = new JLabel("Company ");
  JLabel jLabel_Contact = new JLabel("Contact ");
  JLabel jLabel_Title = new JLabel("Title ");
  JLabel jLabel_Address = new JLabel("Address ");
  JLabel jLabel_City = new JLabel("City ");
  JLabel jLabel_State = new JLabel("State/Prov. ");
  JLabel jLabel_Zip = new JLabel("Post Code ");
  JLabel jLabel_Country = new JLabel("Country ");
  JLabel jLabel_Phone = new JLabel("Phone ");
  JLabel jLabel_Fax = new JLabel("Fax ");
  JLabel jLabel_Cell = new JLabel("Cell ");
  JLabel jLabel_Web = new JLabel("Web Site ");
  JLabel jLabel_Tax_ID = new JLabel("Tax ID ");
  JLabel jLabel_Supnum = new JLabel("Supplier #");
  JLabel jLabel_PmtTerms = new JLabel("Pmt. Terms");
  JLabel jLabel_Email = new JLabel("Email ");
  JLabel jLabel_CCEmail = new JLabel("CC Email ");
  JLabel jLabel_Notes = new JLabel("Notes ");

  JButton jButton_OpenWeb = new JButton("Open Supplier's Website");

  JButton jButton_getSupnum = new JButton("Synchronize to QB");
  JButton jButton_OK = new JButton("Save & Close");
  JButton jButton_AddCat = new JButton("<= ADD");

  JMenuBar jmb = new JMenuBar();
  JMenu jmRecord = new JMenu("Record",false);
  JMenu jmP3SN = new JMenu("P3SupplierNetwork",false);
  JMenu jmHelp = new JMenu("Help",false);
  JMenuItem jmiSave = new JMenuItem("Save & Close");
  JMenuItem jmiCancel = new JMenuItem("Cancel Changes");
  JMenuItem jmiHelp = new JMenuItem("Supplier Editor");

  JMenuItem jmiQBSync = new JMenuItem("Synchronize with QB");
  JMenuItem jmiQBView = new JMenuItem("View QB Information");
  JMenuItem jmiP3SN = new JMenuItem("View P3SN Profile");

  /**
   * Plain 10-point Dialog font shared by the field labels; buttons and combos set their own
   * 12-point font.
   */
  Font labelFont = new java.awt.Font("Dialog", 0, 10);


  /***  Constructor - Form Initialization  *********************************/

  public Supplier_Record_Dialog(Dialog frm, boolean modal, int selectedRow,
                    Data_Supplier_List list) {
    // Global.getParentFrame supplies the owner window from the passed dialog, and the modal flag
    // is passed straight through.
    super(Global.getParentFrame(frm),modal);
    ourinst = this;
    try {
      // extflag and the record must both be set before initComponents, because it reads extflag
      // for the menus and button and reads elements 18 and 22 of the record for edit locking and
      // the profile menu.
      extflag=user.isExtAcctUser();
      // An out-of-range index leaves the blank record from the field initializer in place;
      // load_Supplier_Row_N_List below then reports the error.
      if (selectedRow>-1 && selectedRow<data_Supplier_List.getRowCount()) supplier = data_Supplier_List.get_Supplier_Record(selectedRow);
      initComponents();  // Build Interface
      // Runs after initComponents so the payment-terms list is already filled when the record's
      // terms are selected; it also sets row.
      load_Supplier_Row_N_List(selectedRow);  // loads desired record
      setResizable(false);
      setLocationRelativeTo(frm);
    } catch (Exception ex) {
      System.out.println("exception caught: ");
      ex.printStackTrace();
    }
  }


  /***  Build Interface  ***************************************************/

  public void initComponents() throws Exception {
    // Runs first, against the record chosen in the constructor, so a read-only record has its
    // controls locked before anything is added.
    setEditOnOff();

    /*** setup the menu items ***/
    setJMenuBar(jmb);
    jmb.add(jmRecord);
    // The accounting-link items are added only when extflag is set; their listeners are attached
    // further down in every case.
    if(extflag) jmRecord.add(jmiQBSync);
    if(extflag) jmRecord.add(jmiQBView);
    jmRecord.add(jmiCancel);
    jmRecord.add(jmiSave);
    // The profile menu appears only when element 22 of the record is non-empty; its listener
    // builds the profile address from that same element.
    if (!((String)supplier.elementAt(22)).equals("")) {
      jmb.add(jmP3SN);
      jmP3SN.add(jmiP3SN);
    }
    jmb.add(jmHelp);
    jmHelp.add(jmiHelp);

    // OK/Apply  Button
    jButton_OK.setToolTipText("Save Changes & Exit");
    jButton_OK.setVisible(true);
    jButton_OK.setSize(new Dimension(150, 25));
    // Every container here uses a null layout, so each component keeps exactly the bounds set on
    // it; moving or resizing one control means adjusting its neighbours by hand.
    jButton_OK.setLocation(new Point(640, 5));
    getContentPane().add(jButton_OK);

    /***  Top Panel - Basic user defined info  *****************************/

    Top_Panel.setSize(new Dimension(785, 155));
    // Panels are stacked with 5-pixel gaps inside the 800 by 580 dialog: top from y 35 to 190,
    // address from 195 to 295, bottom from 300 to 475, and accounting from 480 to 515.
    Top_Panel.setLocation(new Point(5, 35));
    Top_Panel.setVisible(true);
    Top_Panel.setLayout(null);

    /****  Contact Editors  *************/

    Addr_Panel.setSize(new Dimension(785, 100));
    Addr_Panel.setLocation(new Point(5, 195));
    Addr_Panel.setVisible(true);
    Addr_Panel.setLayout(null);

    /*** Bottom Panel - Phone, Web Site and Notes  *************************/

    Bot_Panel.setSize(new Dimension(785, 175));
    Bot_Panel.setLocation(new Point(5, 300));
    Bot_Panel.setVisible(true);
    Bot_Panel.setLayout(null);

    /*** Acct Panel - Interface Accounting Fields  ****
    *
    * Includes:
    * Tax ID
    * Supplier Number
    * Payment Terms
    *
    *******************************************************/

    Acct_Panel.setSize(new Dimension(785, 35));
    Acct_Panel.setLocation(new Point(5, 480));
    Acct_Panel.setVisible(true);
    Acct_Panel.setLayout(null);

    jLabel_Company.setSize(new Dimension(85, 25));
    jLabel_Company.setLocation(new Point(20, 5));
    jLabel_Company.setVisible(true);
    jLabel_Company.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_Company.setFont(labelFont);

    jTextField_Company.setToolTipText("Company Name");
    jTextField_Company.setVisible(true);
    jTextField_Company.setSize(new Dimension(180, 25));
    jTextField_Company.setLocation(new Point(105, 5));
    // Starts unchecked here; load_Supplier_Record later sets it from the first character of
    // element 18.
    alwaysAdd.setLocation(new Point(385,5));
    alwaysAdd.setSize(new Dimension(250,20));
    alwaysAdd.setText("Always add this supplier to new jobs");
    alwaysAdd.setSelected(false);

    jLabel_Contact.setSize(new Dimension(85, 25));
    jLabel_Contact.setLocation(new Point(20, 35));
    jLabel_Contact.setVisible(true);
    jLabel_Contact.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_Contact.setFont(labelFont);

    jTextField_Contact.setToolTipText("Contact Name");
    jTextField_Contact.setVisible(true);
    jTextField_Contact.setSize(new Dimension(180, 25));
    jTextField_Contact.setLocation(new Point(105, 35));

    jLabel_Title.setSize(new Dimension(100, 25));
    jLabel_Title.setLocation(new Point(285, 35));
    jLabel_Title.setVisible(true);
    jLabel_Title.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_Title.setFont(labelFont);

    jTextField_Title.setToolTipText("Contact Title");
    jTextField_Title.setVisible(true);
    jTextField_Title.setSize(new Dimension(200, 25));
    jTextField_Title.setLocation(new Point(385, 35));

    jLabel_Email.setSize(new Dimension(100, 25));
    jLabel_Email.setLocation(new Point(5, 65));
    jLabel_Email.setVisible(true);
    jLabel_Email.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_Email.setFont(labelFont);

    jTextField_Email.setToolTipText("Contact Email Address");
    jTextField_Email.setVisible(true);
    jTextField_Email.setSize(new Dimension(180, 25));
    jTextField_Email.setLocation(new Point(105, 65));
    // On focus loss the text is passed through Send_Email_Dialog.cleanUpEmails and written back,
    // so the field shows that method's result before it is saved.
    jTextField_Email.addFocusListener(new FocusAdapter(){
      public void focusLost(FocusEvent e){
        String s = jTextField_Email.getText();
        jTextField_Email.setText(Send_Email_Dialog.cleanUpEmails(s));
      }
    });

    jLabel_CCEmail.setSize(new Dimension(100, 25));
    jLabel_CCEmail.setLocation(new Point(285, 65));
    jLabel_CCEmail.setVisible(true);
    jLabel_CCEmail.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_CCEmail.setFont(labelFont);

    jTextField_CCEmail.setSize(new Dimension(390, 25));
    jTextField_CCEmail.setLocation(new Point(385, 65));
    jTextField_CCEmail.setToolTipText("Contact CC Email Address");
    jTextField_CCEmail.setVisible(true);
    // Same focus-loss normalization as the primary email field.
    jTextField_CCEmail.addFocusListener(new FocusAdapter(){
      public void focusLost(FocusEvent e){
        String s = jTextField_CCEmail.getText();
        jTextField_CCEmail.setText(Send_Email_Dialog.cleanUpEmails(s));
      }
    });

    jLabel_Category.setSize(new Dimension(85, 25));
    jLabel_Category.setLocation(new Point(20, 95));
    jLabel_Category.setVisible(true);
    jLabel_Category.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_Category.setFont(labelFont);

    jTextArea_Categories.setWrapStyleWord(true);
    jTextArea_Categories.setLineWrap(true);
    jTextArea_Categories.setTabSize(4);
    jTextArea_Categories.setToolTipText("Type in search categories or keywords separated by commas or use category selector");
    jTextArea_Categories.setVisible(true);
    // Leaving the categories area rebuilds the selector, so categories just typed drop out of the
    // combo.
    jTextArea_Categories.addFocusListener(new FocusAdapter(){
      public void focusLost(FocusEvent e){updateCatSelector();}
    });
    // A text area otherwise keeps Tab for itself. Here Tab moves focus on to the category combo,
    // and Shift+Tab moves it back to the CC email field.
    jTextArea_Categories.addKeyListener(new KeyAdapter(){
      public void keyPressed(KeyEvent e){
        if (e.getKeyCode()==KeyEvent.VK_TAB){
          if (!e.isShiftDown()) jComboBox_Category.requestFocus();
          else jTextField_CCEmail.requestFocus();
        }
      }
    });


    // Scroll Pane for Categories
    jScrollPane_Cats.setSize(new Dimension(525, 55));
    jScrollPane_Cats.setLocation(new Point(105, 95));
    jScrollPane_Cats.setVerticalScrollBarPolicy(
      JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPane_Cats.setHorizontalScrollBarPolicy(
      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane_Cats.setVisible(true);

    /*** Add Category Button  ***/
    jButton_AddCat.setToolTipText("Adds selected category to keyword list.");
    jButton_AddCat.setVisible(true);
    jButton_AddCat.setMargin(new Insets(2, 2, 2, 2));
    jButton_AddCat.setSize(new Dimension(100, 25));
    jButton_AddCat.setLocation(new Point(535, 95));
    jButton_AddCat.setFont(new java.awt.Font("Dialog", 0, 12));

    /*** Category List  ***/
    jComboBox_Category.setSize(new Dimension(140, 25));
    jComboBox_Category.setLocation(new Point(635, 95));
    jComboBox_Category.setVisible(true);
    jComboBox_Category.setAutoscrolls(true);
    jComboBox_Category.setToolTipText("Select keywords to add to this supplier's search categories.");
    jComboBox_Category.setEditable(false);
    jComboBox_Category.setFont(new java.awt.Font("Dialog", 0, 12));
    jComboBox_Category.setMaximumRowCount(20);
    // Picking an item appends it at once. The blank entry, and the null selection that occurs
    // while the combo is emptied, are both ignored by addComboSelectionToList.
    jComboBox_Category.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        addComboSelectionToList();
      }
    });

    // user defined information panel
    Top_Panel.add(jLabel_Category);
    Top_Panel.add(jComboBox_Category);
    Top_Panel.add(alwaysAdd);
    Top_Panel.add(jLabel_Title);
    Top_Panel.add(jLabel_Contact);
    Top_Panel.add(jLabel_Company);
    Top_Panel.add(jTextField_Company);
    Top_Panel.add(jTextField_Contact);
    Top_Panel.add(jTextField_Title);
    Top_Panel.add(jLabel_Email);
    Top_Panel.add(jLabel_CCEmail);
    Top_Panel.add(jTextField_Email);
    Top_Panel.add(jTextField_CCEmail);
    // The text area sits in the viewport so the scroll pane supplies the vertical bar; line
    // wrapping stands in for horizontal scrolling, which is turned off.
    jScrollPane_Cats.getViewport().add(jTextArea_Categories);
    Top_Panel.add(jScrollPane_Cats);

    getContentPane().add(Top_Panel);

    // address editor panel
    jLabel_Address.setSize(new Dimension(85, 25));
    jLabel_Address.setLocation(new Point(20, 10));
    jLabel_Address.setVisible(true);
    jLabel_Address.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_Address.setFont(labelFont);

    jTextField_Address1.setToolTipText("Contact Address Line 1");
    jTextField_Address1.setVisible(true);
    jTextField_Address1.setSize(new Dimension(300, 25));
    jTextField_Address1.setLocation(new Point(105, 10));

    jTextField_Address2.setToolTipText("Contact Address Line 2");
    jTextField_Address2.setVisible(true);
    jTextField_Address2.setSize(new Dimension(300, 25));
    jTextField_Address2.setLocation(new Point(105, 40));

    jLabel_City.setSize(new Dimension(85, 25));
    jLabel_City.setLocation(new Point(20, 70));
    jLabel_City.setVisible(true);
    jLabel_City.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_City.setFont(labelFont);

    jTextField_City.setToolTipText("Contact Address City");
    jTextField_City.setVisible(true);
    jTextField_City.setSize(new Dimension(145, 25));
    jTextField_City.setLocation(new Point(105, 70));

    jLabel_State.setSize(new Dimension(80, 25));
    jLabel_State.setLocation(new Point(250, 70));
    jLabel_State.setVisible(true);
    jLabel_State.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_State.setFont(labelFont);

    jTextField_State.setToolTipText("Contact Address State");
    jTextField_State.setVisible(true);
    jTextField_State.setSize(new Dimension(75, 25));
    jTextField_State.setLocation(new Point(330, 70));

    jLabel_Zip.setSize(new Dimension(75, 25));
    jLabel_Zip.setLocation(new Point(405, 70));
    jLabel_Zip.setVisible(true);
    jLabel_Zip.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_Zip.setFont(labelFont);

    jTextField_Zip.setSize(new Dimension(80, 25));
    jTextField_Zip.setLocation(new Point(480, 70));
    jTextField_Zip.setToolTipText("Contact Address Postal Code");
    jTextField_Zip.setVisible(true);

    jLabel_Country.setSize(new Dimension(75, 25));
    jLabel_Country.setLocation(new Point(560, 70));
    jLabel_Country.setVisible(true);
    jLabel_Country.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_Country.setFont(labelFont);

    jTextField_Country.setSize(new Dimension(145, 25));
    jTextField_Country.setLocation(new Point(635, 70));
    jTextField_Country.setToolTipText("Contact country");
    jTextField_Country.setVisible(true);

    Addr_Panel.add(jTextField_Address1);
    Addr_Panel.add(jTextField_Address2);
    Addr_Panel.add(jLabel_City);
    Addr_Panel.add(jTextField_City);
    Addr_Panel.add(jLabel_State);
    Addr_Panel.add(jTextField_State);
    Addr_Panel.add(jTextField_Zip);
    Addr_Panel.add(jLabel_Zip);
    Addr_Panel.add(jLabel_Country);
    Addr_Panel.add(jTextField_Country);
    Addr_Panel.add(jLabel_Address);

    getContentPane().add(Addr_Panel);

    // phone, web site and notes panel
    jLabel_Phone.setSize(new Dimension(85, 25));
    jLabel_Phone.setLocation(new Point(20, 10));
    jLabel_Phone.setVisible(true);
    jLabel_Phone.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_Phone.setFont(labelFont);

    jTextField_Phone.setToolTipText("Contact Phone Number");
    jTextField_Phone.setVisible(true);
    jTextField_Phone.setSize(new Dimension(105, 25));
    jTextField_Phone.setLocation(new Point(105, 10));

    jLabel_Fax.setSize(new Dimension(35, 25));
    jLabel_Fax.setLocation(new Point(215, 10));
    jLabel_Fax.setVisible(true);
    jLabel_Fax.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_Fax.setFont(labelFont);

    jTextField_Fax.setToolTipText("Contact Fax Number");
    jTextField_Fax.setVisible(true);
    jTextField_Fax.setSize(new Dimension(105, 25));
    jTextField_Fax.setLocation(new Point(250, 10));

    jLabel_Cell.setSize(new Dimension(35, 25));
    jLabel_Cell.setLocation(new Point(360, 10));
    jLabel_Cell.setVisible(true);
    jLabel_Cell.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_Cell.setFont(labelFont);

    jTextField_Cell.setToolTipText("Contact Cell Number");
    jTextField_Cell.setVisible(true);
    jTextField_Cell.setSize(new Dimension(105, 25));
    jTextField_Cell.setLocation(new Point(400, 10));

    jLabel_Web.setSize(new Dimension(85, 25));
    jLabel_Web.setLocation(new Point(20, 40));
    jLabel_Web.setVisible(true);
    jLabel_Web.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_Web.setFont(labelFont);

    jTextField_Web.setSize(new Dimension(285, 25));
    jTextField_Web.setLocation(new Point(105, 40));
    jTextField_Web.setToolTipText("Suppliers website address");
    jTextField_Web.setVisible(true);

    jButton_OpenWeb.setLocation(new Point(400, 40));
    jButton_OpenWeb.setSize(new Dimension(200, 25));
    jButton_OpenWeb.setToolTipText("Open Website");
    jButton_OpenWeb.setVisible(true);
    jButton_OpenWeb.setFont(new java.awt.Font("Dialog", 0, 12));

    jLabel_Notes.setSize(new Dimension(85, 25));
    jLabel_Notes.setLocation(new Point(15, 70));
    jLabel_Notes.setVisible(true);
    jLabel_Notes.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_Notes.setFont(labelFont);

    jTextArea_Notes.setToolTipText("Supplier Notes");
    jTextArea_Notes.setVisible(true);
    jTextArea_Notes.setFont(new java.awt.Font("Monospaced", 0, 12));
    jTextArea_Notes.setWrapStyleWord(true);
    jTextArea_Notes.setLineWrap(true);
    jTextArea_Notes.setTabSize(5);

    jScrollPane_Notes.setSize(new Dimension(400, 100));
    jScrollPane_Notes.setLocation(new Point(105, 70));
    jScrollPane_Notes.setVerticalScrollBarPolicy(
      JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPane_Notes.setHorizontalScrollBarPolicy(
      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jScrollPane_Notes.setVisible(true);

    Bot_Panel.add(jLabel_Phone);
    Bot_Panel.add(jTextField_Phone);
    Bot_Panel.add(jLabel_Fax);
    Bot_Panel.add(jTextField_Fax);
    Bot_Panel.add(jLabel_Cell);
    Bot_Panel.add(jTextField_Cell);
    Bot_Panel.add(jLabel_Web);
    Bot_Panel.add(jTextField_Web);
    Bot_Panel.add(jButton_OpenWeb);
    jScrollPane_Notes.getViewport().add(jTextArea_Notes);
    Bot_Panel.add(jScrollPane_Notes);
    Bot_Panel.add(jLabel_Notes);

    getContentPane().add(Bot_Panel);

    // accounting fields panel

    jLabel_Tax_ID.setSize(new Dimension(85, 25));
    jLabel_Tax_ID.setLocation(new Point(20, 5));
    jLabel_Tax_ID.setVisible(true);
    jLabel_Tax_ID.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_Tax_ID.setFont(labelFont);

    jTextField_Tax_ID.setSize(new Dimension(95, 25));
    jTextField_Tax_ID.setLocation(new Point(105, 5));
    jTextField_Tax_ID.setToolTipText("TaxID of Supplier");
    jTextField_Tax_ID.setVisible(true);

    jLabel_PmtTerms.setSize(new Dimension(75, 25));
    jLabel_PmtTerms.setLocation(new Point(205, 5));
    jLabel_PmtTerms.setVisible(true);
    jLabel_PmtTerms.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_PmtTerms.setFont(labelFont);

    jCB_PmtTerms.setSize(new Dimension(100, 25));
    jCB_PmtTerms.setLocation(new Point(285, 5));
    jCB_PmtTerms.setVisible(true);
    jCB_PmtTerms.setAutoscrolls(true);
    jCB_PmtTerms.setToolTipText("Select an existing value or enter a new one.");
    // Editable, so getDataFromDialog may store typed terms that are not in the list.
    jCB_PmtTerms.setEditable(true);
    jCB_PmtTerms.setFont(new java.awt.Font("Dialog", 0, 12));
    jCB_PmtTerms.setMaximumRowCount(20);
    // Fills the list from every record before load_Supplier_Record selects this record's own
    // value.
    populatePmtTermsList();

    jLabel_Supnum.setSize(new Dimension(75, 25));
    jLabel_Supnum.setLocation(new Point(390, 5));
    jLabel_Supnum.setVisible(true);
    jLabel_Supnum.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_Supnum.setFont(labelFont);

    jTextField_Supnum.setSize(new Dimension(150, 25));
    jTextField_Supnum.setLocation(new Point(470, 5));
    jTextField_Supnum.setToolTipText("Enter the supplier's record number from your accounting system");
    jTextField_Supnum.setVisible(true);
    jTextField_Supnum.setEditable(true);

    jButton_getSupnum.setSize(new Dimension(150, 25));
    jButton_getSupnum.setLocation(new Point(625, 5));
    jButton_getSupnum.setText("Synchronize to QB");
    // With the accounting link, Supplier # can only be set through the sync button or menu item.
    // Without the link the field is typed by hand and the button stays hidden.
    if (extflag) {
      jTextField_Supnum.setEditable(false);
      jButton_getSupnum.setVisible(true);
      jButton_getSupnum.setForeground(Color.red);
    } else jButton_getSupnum.setVisible(false);

    Acct_Panel.add(jLabel_Tax_ID);
    Acct_Panel.add(jTextField_Tax_ID);
    Acct_Panel.add(jLabel_Supnum);
    Acct_Panel.add(jLabel_PmtTerms);
    Acct_Panel.add(jTextField_Supnum);
    Acct_Panel.add(jButton_getSupnum);
    Acct_Panel.add(jCB_PmtTerms);

    getContentPane().add(Acct_Panel);

    EtchedBorder eb = new EtchedBorder();
    Top_Panel.setBorder(eb);
    Addr_Panel.setBorder(eb);
    Bot_Panel.setBorder(eb);
    Acct_Panel.setBorder(eb);
    jTextArea_Categories.setBorder(eb);

    // form defs
    setSize(new Dimension(800, 580));
    setLocation(new Point(0, 0));
    // With a null layout every child keeps the size and location set above.
    getContentPane().setLayout(null);
    setTitle("Supplier Record Details");
    // The categories area is still empty here, because load_Supplier_Record runs later, so no
    // category is excluded yet. The next focus loss or addition rebuilds the list.
    updateCatSelector();
    // Closing the window takes the same path as Cancel: the dialog is hidden and disposed without
    // writing the record.
    addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent e){
        thisWindowClosing(e);
      }
    });
    jmiQBSync.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        getSupNum();
      }
    });
    jButton_getSupnum.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        getSupNum();
      }
    });
    jButton_OpenWeb.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        String url = jTextField_Web.getText();
        if (url.equals("")) return;
        String goto_url = url;
        if (url.length()<7) goto_url = "http://"+url;
        else if (!url.substring(0,7).equalsIgnoreCase("http://") && !url.toLowerCase().startsWith("https://"))
          goto_url = "http://"+url;
        // Any failure to launch the browser is reported in an error box parented to this dialog.
        try{
          BrowserLauncher.openURL(goto_url);
        }catch(Exception ex){
          JOptionPane.showMessageDialog(ourinst, "Unable to open the web browser.", "Browser Error", JOptionPane.ERROR_MESSAGE);
        }
      }
    });
    jmiHelp.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // The help page name is appended to Global.helpURL.
        String url = Global.helpURL+"supplieredit.html";
        try{
          BrowserLauncher.openURL(url);
        }catch(Exception ex){
          JOptionPane.showMessageDialog(ourinst, "Unable to open the web browser.", "Browser Error", JOptionPane.ERROR_MESSAGE);
        }
      }
    });
    jmiP3SN.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        // The profile address passes element 22 of the record and the user's custid as query
        // parameters.
        String url = "http://www.supplier-network.example/supdb/supinfo.php?"+
                "uid="+(String)supplier.elementAt(22)+
                "&cid="+user.custid;
        try{
          BrowserLauncher.openURL(url);
        }catch(Exception ex){
          JOptionPane.showMessageDialog(ourinst, "Unable to open the web browser.", "Browser Error", JOptionPane.ERROR_MESSAGE);
        }
      }
    });
    // The button and the Save menu item both go through jButton_OKmouseclicked; the Cancel menu
    // item goes through the close path.
    jButton_OK.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent a){
        jButton_OKmouseclicked();
      }
    });
    jButton_AddCat.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent a){
        addComboSelectionToList();
      }
    });
    jmiSave.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        jButton_OKmouseclicked();
      }
    });
    jmiQBView.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        showExtAcctData();
      }
    });
    jmiCancel.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        jButton_Cancelmouseclicked();
      }
    });
  }  // ends initComponents()

  // add selection in the combo box to the category list
  public void addComboSelectionToList(){
    // Called by the combo's action listener and by the Add button's listener. A null selection,
    // which occurs while the combo is being emptied, ends the method at once.
    String selection = (String)jComboBox_Category.getSelectedItem();
    if (selection==null) return;
    // the add-new entry asks the user for a new category
    if (selection.equals("<Add New Category>")){
      // The sentinel entry asks for a free-text category; pressing Cancel returns null, which ends
      // the method on the next check.
      selection = JOptionPane.showInputDialog(
      null, "Please enter the new keyword/category you would like to add.",
       "New Category Dialog", JOptionPane.QUESTION_MESSAGE);
    }
    if (selection == null) return;  // user cancelled
    selection = selection.trim();
    if (selection.equals("")) return;
    String categories = jTextArea_Categories.getText();
    // Appends with a comma separator: "Paint" plus the selection "Lumber" gives "Paint, Lumber",
    // while an empty area gets just "Lumber".
    if (!categories.equals("")) categories+=", ";
    categories+=selection;
    jTextArea_Categories.setText(categories);
    // The rebuild drops the category just added from the combo, since it now appears in the typed
    // text.
    updateCatSelector();
    // Resetting to the blank entry may fire the action listener again; the empty-string check then
    // stops that call without adding anything.
    jComboBox_Category.setSelectedItem("");
  }

  // builds/updates the Category selector combo box
  public void updateCatSelector(){
    // A nested call made while the combo is being rebuilt returns here without doing anything.
    if (changingCats) return;
    changingCats = true;
    int num = data_Supplier_List.getRowCount();
    TreeMap tm = new TreeMap();
    Vector supplier_record;
    StringTokenizer st;
    String s;
    String cat;
    boolean flag;
    String existingList = "";
    String typedCats = jTextArea_Categories.getText();
    if (typedCats==null) typedCats = "";
    // the categories typed so far are merged in with the first record
    existingList = typedCats;
    for (int ii=0; ii<num; ii++){
      supplier_record = data_Supplier_List.get_Supplier_Record(ii);
      cat = (String)supplier_record.elementAt(19);
      // Each record's element 19 is split on commas and trimmed, and the TreeMap keeps one sorted
      // copy of each name. The comparison is case-sensitive: with "Paint" typed and records
      // holding "Lumber, Paint" and "paint", the keys are Lumber, Paint and paint.
      cat = existingList+", "+cat;
      existingList="";
      if (cat.equals("")) continue;
      st = new StringTokenizer(cat,",");
      while (st.hasMoreElements()){
        s = (st.nextToken()).trim();
        if (!s.equals("")) tm.put(s,s);
      }
    }
    // The blank key sorts first, so the blank entry is the first item added and becomes the
    // combo's initial selection.
    tm.put("","");
    // The sentinel's key is chosen to sort after ordinary names. Its value is what the combo shows
    // and what addComboSelectionToList compares against.
    tm.put("zzzzzzz","<Add New Category>");  // stick that at the end
    // removeAllItems and each addItem can fire the action listener; changingCats stops those calls
    // from starting another rebuild.
    jComboBox_Category.removeAllItems();
    for (Iterator it=tm.values().iterator(); it.hasNext();){
      s = it.next().toString();
      if (s.equals("")) jComboBox_Category.addItem(s);
      else{
        // skip categories this supplier already has
        flag = false;
        // Names already in the typed text, compared after trimming, are left out. In the example
        // above with "Paint" typed, the combo ends up holding blank, Lumber, paint and the
        // sentinel, in that order.
        StringTokenizer st2 = new StringTokenizer(typedCats,",");
        while (st2.hasMoreTokens()){
          if (s.equals((st2.nextToken()).trim())) flag=true;
        }
        if (flag==false) jComboBox_Category.addItem(s);
      }
    }

    changingCats = false;
  }

  public void showExtAcctData(){
    // Uses the saved id in element 21, not the Supplier # field, so a number picked by getSupNum
    // but not yet saved is not looked up here.
    String id = (String)supplier.elementAt(21);
    if (id.equals("")) {
      JOptionPane.showMessageDialog(this,
      "This Supplier is not Synchronized with a record in the accounting system. "+
              "\nSo, we cannot display information from the accounting system.",
               "Supplier Not Synchronized Message",JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    // JniExtPkg.open() returns "Good" or an error message

    String retdata = Global.jniext.open();
    // Any reply other than "Good" is passed to ExtAcctUtil.doOpenError, and no further accounting
    // call is made.
    if (!retdata.equals("Good")){
      ExtAcctUtil.doOpenError(retdata);
      return;
    }

    // getSupplier leaves its result in static fields of JniExtPkg, vendor on success and reply on
    // failure; these are read immediately below.
    retdata = Global.jniext.getSupplier(id);
    // One read-only text dialog serves both outcomes. It is made modal before it is shown, so this
    // method returns only after the viewer closes.
    Util_TextAreaDialog dialog = new Util_TextAreaDialog(this,false);
    dialog.jta.setEditable(false);
    if (retdata.equals("Good")){
      ParseXML parsexml = JniExtPkg.vendor;
      dialog.setTitle("QuickBooks Information Viewer");
      dialog.setText(parsexml.sub.getPlainText(""));
      dialog.setModal(true);
      dialog.setVisible(true);
    }else{ 
      dialog.setTitle("QuickBooks Error Viewer");
      dialog.setText("Quick Books Error:\n"+retdata+"\n"+
              JniExtPkg.reply.getPlainText(""));
      dialog.setModal(true);
      dialog.setVisible(true);
    }
  }

  void getSupNum(){
    // JniExtPkg.open() returns "Good" or an error message

    setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
    String retdata = Global.jniext.open();
    if (!retdata.equals("Good")){
      ExtAcctUtil.doOpenError(retdata);
      setCursor(java.awt.Cursor.getDefaultCursor());
      return;
    }
    // Pushes the current field edits into a copy of the record so the selector sees them. The
    // Supplier # text is only set here; nothing is saved until Save & Close.
    Vector orig = supplier;
    // Vector.clone gives a new slot list, and getDataFromDialog replaces slots with setElementAt,
    // so the original record keeps its old values.
    supplier = (Vector)orig.clone();
    Vector edited = getDataFromDialog();
    supplier = orig;
    // The selector receives the edited copy and blocks until it closes. An empty Itemselection
    // leaves the Supplier # field untouched.
    AcctCodeSelector dialog = new AcctCodeSelector(ourinst,true,edited);
    dialog.setModal(true);
    dialog.setVisible(true);
    if (dialog.Itemselection.equals("")){
      setCursor(Cursor.getDefaultCursor());
      return;
    }
    jTextField_Supnum.setText(dialog.Itemselection);
    setCursor(Cursor.getDefaultCursor());
  
  }
  
  void populatePmtTermsList(){
    // Reads element 25 of every record in the list and collects the distinct values in key order
    // after a leading blank. For example, terms "Net 30", "COD" and "Net 30" give the items blank,
    // COD and Net 30.
    Iterator it = data_Supplier_List.supplier_List.iterator();
    Vector row;
    TreeMap tm = new TreeMap();
    tm.put("","");
    while(it.hasNext()){
      row = (Vector)it.next();
      Object o = row.elementAt(25);
      tm.put(o,o);
    }
    it = tm.keySet().iterator();
    while(it.hasNext()){
      jCB_PmtTerms.addItem(it.next());
    }
  }


  /***  Define any external signal responses  *****************************/

  // Window Exit Event *********************************************

  void thisWindowClosing(WindowEvent e){
    // Nothing is copied into the record on this path, so any pending edits are dropped.
    setVisible(false);
    dispose();
  }

  void jButton_Cancelmouseclicked(){
    setVisible(false);
    dispose();
  }

  void jButton_OKmouseclicked(){
    // Writes every control into the supplier Vector in place and keeps the returned reference.
    supplier = getDataFromDialog();
    // A new record is appended to the shared list and the table is told that its data changed. For
    // an existing row, only the in-place update and the file save follow.
    if (row==-1){
      data_Supplier_List.supplier_List.addElement(supplier);
      data_Supplier_List.fireTableDataChanged();
    }
    // The whole list is written to file on every save, whether the record is new or existing.
    data_Supplier_List.save_Supplier_List_File();
    updateExt=false;
    updateFromExt=false;
    // The dialog is only hidden here, not disposed as it is on the cancel and close paths.
    setVisible(false);
  }
  
  protected void load_Supplier_Record(){
    // Element 18 is a flag string whose first character holds the always-add setting, so it must
    // be non-empty at this point.
    alwaysAdd.setSelected(((String) (supplier.elementAt(18))).charAt(0) == 'Y');
    jTextField_Company.setText((String) supplier.elementAt(0));
    jTextField_Contact.setText((String) supplier.elementAt(1));
    jTextField_Title.setText((String) supplier.elementAt(2));

    jTextField_Email.setText((String) supplier.elementAt(12));
    jTextField_CCEmail.setText((String) supplier.elementAt(13));

    jTextArea_Categories.setText((String) supplier.elementAt(19));

    jTextField_Address1.setText((String) supplier.elementAt(3));
    jTextField_Address2.setText((String) supplier.elementAt(4));
    jTextField_City.setText((String) supplier.elementAt(5));
    jTextField_State.setText((String) supplier.elementAt(6));
    jTextField_Zip.setText((String) supplier.elementAt(7));
    jTextField_Country.setText((String)supplier.elementAt(8));

    jTextField_Phone.setText((String) supplier.elementAt(9));
    // Fax is read from element 11 and cell from element 10, the same slots that getDataFromDialog
    // writes them back to.
    jTextField_Fax.setText((String) supplier.elementAt(11));
    jTextField_Cell.setText((String) supplier.elementAt(10));
    jTextField_Web.setText((String) supplier.elementAt(23));

    jTextArea_Notes.setText((String) supplier.elementAt(15));

    jTextField_Tax_ID.setText((String) supplier.elementAt(14));
    jTextField_Supnum.setText((String) supplier.elementAt(21));
    // Selects the stored terms; because the combo is editable, a value that is missing from the
    // list is still shown.
    jCB_PmtTerms.setSelectedItem(supplier.elementAt(25));
  }

  protected void load_Supplier_Row_N_List(int passedRow){
    int numrow = data_Supplier_List.getRowCount();
    // row is assigned before it is checked, so an out-of-range value stays in row and a later save
    // does not take the append branch.
    row = passedRow;
    if (row==-1){
      // A new record starts from a fresh blank record, which replaces the one set by the
      // constructor.
      supplier = data_Supplier_List.make_Blank_Supplier_Record();
      load_Supplier_Record();
    }else{
      if (row<numrow && row>-1){ // row is valid row number
        supplier = data_Supplier_List.get_Supplier_Record(row);
        load_Supplier_Record();
      } else {
        // For an out-of-range row, only this message is shown, and the controls keep the contents
        // they were built with.
        JOptionPane.showMessageDialog(this,
                "Error - Selected Row Out of Table Range",
                "Error - Selected Row Out of Table Range",
                JOptionPane.ERROR_MESSAGE);
      }
    }
   }
  /**
   * Copies every control back into the supplier Vector in place, using the same indices that
   * load_Supplier_Record reads, and returns that same Vector. A caller that must not change the
   * record swaps in a copy first, as getSupNum does.
   */
  public Vector getDataFromDialog(){
    String yn = "N";
    if (alwaysAdd.isSelected()) yn = "Y";
    // first flag character is the always-add setting
    String label = yn + ((String) supplier.elementAt(18)).substring(1);
    supplier.setElementAt(label,18);
    supplier.setElementAt(jTextField_Company.getText(),0);
    supplier.setElementAt(jTextField_Contact.getText(),1);
    supplier.setElementAt(jTextField_Title.getText(),2);

    supplier.setElementAt(jTextField_Email.getText(),12);
    supplier.setElementAt(jTextField_CCEmail.getText(),13);

    supplier.setElementAt(jTextArea_Categories.getText(),19);

    supplier.setElementAt(jTextField_Address1.getText(),3);
    supplier.setElementAt(jTextField_Address2.getText(),4);
    supplier.setElementAt(jTextField_City.getText(),5);
    supplier.setElementAt(jTextField_State.getText(),6);
    supplier.setElementAt(jTextField_Zip.getText(),7);
    supplier.setElementAt(jTextField_Country.getText(),8);

    supplier.setElementAt(jTextField_Phone.getText(),9);
    supplier.setElementAt(jTextField_Fax.getText(),11);
    supplier.setElementAt(jTextField_Cell.getText(),10);
    supplier.setElementAt(jTextField_Web.getText(),23);

    supplier.setElementAt(jTextArea_Notes.getText(),15);

    supplier.setElementAt(jTextField_Tax_ID.getText(),14);
    supplier.setElementAt(jTextField_Supnum.getText(),21);
    // Stores whatever object the editable terms combo reports, which may be newly typed text.
    supplier.setElementAt(jCB_PmtTerms.getSelectedItem(),25);

    return supplier;
  }

  void setEditOnOff(){
    // A fourth character of 'N' in element 18 locks the record: the listed text fields become
    // read-only, and the check box and both combos are disabled. Element 18 must therefore have at
    // least four characters. Any other fourth character leaves the controls as they were built.
    if (((String) supplier.elementAt(18)).charAt(3) == 'N') { //NON-EDITABLE
      alwaysAdd.setEnabled(false);
      jTextField_Company.setEditable(false);
      jTextField_Contact.setEditable(false);
      jTextField_Title.setEditable(false);
      jTextField_Address1.setEditable(false);
      jTextField_Address2.setEditable(false);
      jTextField_City.setEditable(false);
      jTextField_State.setEditable(false);
      jTextField_Zip.setEditable(false);
      jTextField_Country.setEditable(false);
      jTextField_Phone.setEditable(false);
      jTextField_Fax.setEditable(false);
      jTextField_Cell.setEditable(false);
      jTextField_Tax_ID.setEditable(false);
      jTextField_Email.setEditable(false);
      jTextField_CCEmail.setEditable(false);
      jTextArea_Notes.setEditable(false);
      jComboBox_Category.setEditable(false);
      jComboBox_Category.setEnabled(false);
      jCB_PmtTerms.setEnabled(false);
    }
  }
}
