/*
 * Edits one client record in a modal Swing dialog, where the record is a Vector of strings whose
 * slots 0 to 18 map to the form fields. The first constructor builds fixed-position panels and
 * fills the category combo with the distinct non-empty categories of every listed client, sorted.
 * The four-argument constructor then loads a table row, or a blank record for row -1, into the
 * fields. Saving rejects a company name that another row already uses, copies the fields back into
 * the vector, appends it when it is new and writes the client list file. For users flagged for
 * external accounting, extra menu items and a button reach the accounting system through
 * Global.jniext to pick an account code or view that customer's data.
 */
package valnolia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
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
import javax.swing.border.EtchedBorder;

//****************************************Class Definition Section
public class Client_Record_Dialog extends JDialog 

  {
  //---------------------------------------Other Variables
  int selRow = -1;                                                              //to save the selected row in the table list - default to no selection
  /**
   * Set only by load_Client_Row_N_List; save appends the record to the list when this is -1 and
   * otherwise adds nothing to the list, relying on the vector already loaded from that row.
   */
  int row = -1; //row within the table - for a new client this equals -1       
  /**
   * Becomes true only after a successful save; closing the window or choosing Cancel Changes
   * leaves it false.
   */
  boolean saved = false;                                                        //used from calling method to check if a save happened 
  /**
   * Read from user settings before initComponents runs, because initComponents uses it to decide
   * which menu items and account-code controls appear.
   */
  boolean extflag = false;
  /**
   * Holds the last account-code selector so getClntNum can read its clientselection after it has
   * been shown.
   */
  ClientCodeSelector dialog = null;                                             //dialog to select client code
    
  /**
   * Starts empty and is replaced when a row or blank record is loaded; getDataFromDialog writes
   * the fields into whatever vector this currently refers to.
   */
  Vector client = new Vector();                                                 //of Data Client Table Model
  /**
   * The shared list is used while the first constructor builds the category combo;
   * load_Client_Row_N_List later swaps in the list passed by the caller.
   */
  Data_Client_List data_Client_List = Data_Client_List.get_Pointer();      
  Data_User_Settings user = Data_User_Settings.get_Pointer();
    
  

  //---------------------------------------Dialog Components
  JPanel Top_Panel  = new JPanel();
  JPanel Addr_Panel = new JPanel(); 
  JPanel Bot_Panel  = new JPanel(); 
  JPanel Acct_Panel = new JPanel();      
      
  //textfields, combos, labels, etc.
  JComboBox jComboBox_Category  = new JComboBox();   
  JTextField jTextField_Company = new JTextField();  
  JTextField jTextField_Contact = new JTextField(); 
  JTextField jTextField_Title   = new JTextField(); 
  JTextField jTextField_Address1= new JTextField(); 
  JTextField jTextField_Address2= new JTextField(); 
  JTextField jTextField_City    = new JTextField(); 
  JTextField jTextField_State   = new JTextField(); 
  JTextField jTextField_Zip     = new JTextField(); 
  JTextField jTextField_Country = new JTextField(); 
  JTextField jTextField_Phone   = new JTextField(); 
  JTextField jTextField_Fax     = new JTextField(); 
  JTextField jTextField_Cell    = new JTextField(); 
  JTextField jTextField_Tax_ID  = new JTextField(); 
  JTextField jTextField_Email   = new JTextField();   
  JTextField jTextField_CCEmail = new JTextField();   
  JLabel jLabel_Clntnum         = new JLabel();
  JTextField jTextField_Clntnum = new JTextField();   
  JButton jButton_getClntnum    = new JButton();
        
  JTextArea jTextArea_Notes     = new JTextArea(); 
  JScrollPane jScrollPane_Notes = new JScrollPane();     
               
  // labels
  JLabel jLabel_Category   = new JLabel("Category ");
  JLabel jLabel_Company    = new JLabel("Company ");
  JLabel jLabel_Contact    = new JLabel("Contact ");
  JLabel jLabel_Title      = new JLabel("Title ");
  JLabel jLabel_Address    = new JLabel("Address ");
  JLabel jLabel_City       = new JLabel("City "); 
  JLabel jLabel_State      = new JLabel("State/Prov. "); 
  JLabel jLabel_Zip        = new JLabel("Post Code "); 
  JLabel jLabel_Country    = new JLabel("Country ");   
  JLabel jLabel_Phone      = new JLabel("Phone "); 
  JLabel jLabel_Fax        = new JLabel("Fax ");  
  JLabel jLabel_Cell       = new JLabel("Cell ");  
  JLabel jLabel_Tax_ID     = new JLabel("TaxID ");  
  JLabel jLabel_Email      = new JLabel("Email ");  
  JLabel jLabel_CCEmail    = new JLabel("CC Email ");    
  JLabel jLabel_Notes      = new JLabel("Notes ");        
 

  //buttons
  JButton jButton_OK     = new JButton("Save & Close"); 
                    
  //menu bar stuff
  JMenuBar jmb         = new JMenuBar();          
  JMenu jmRecord         = new JMenu("Record", false);
  JMenu jmHelp         = new JMenu("Help", false);   
  JMenuItem jmiSave               = new JMenuItem("Save & Close");
  JMenuItem jmiCancel            = new JMenuItem("Cancel Changes");
  JMenuItem jmiHelp               = new JMenuItem("Customer Editor");  
  JMenuItem jmiQBSync            = new JMenuItem("Synchronize with QB");
  JMenuItem jmiQBView            = new JMenuItem("View QB Information");
      
//****************************************Constructor Section              

  public Client_Record_Dialog(Dialog parent, boolean modal) 
    { 
         
    // The owner window comes from Global.getParentFrame, but the dialog is still centred on the
    // parent dialog.
    super(Global.getParentFrame(parent), modal);   
    // Any exception while building the form is only printed, so construction continues even if
    // setup stopped partway.
    try 
      {   
      // Must run before initComponents, which reads extflag to add the accounting menu items and
      // show the account-code controls.
      extflag = user.isExtAcctUser();
      initComponents();  
      // The form uses absolute positions inside a fixed 800 by 580 window, so resizing would not
      // reflow anything.
      setResizable(false);
      setLocationRelativeTo(parent);
      // One border object is shared by all four panels.
      EtchedBorder etchbdr = new EtchedBorder();
      Top_Panel.setBorder(etchbdr);
      Addr_Panel.setBorder(etchbdr);
      Bot_Panel.setBorder(etchbdr);
      Acct_Panel.setBorder(etchbdr);
      } 
    catch (Exception e) 
      {
      System.out.println("exception caught: " );
      e.printStackTrace();
      }
    }

                             
  /**
   * Runs the base constructor to build the form, then loads the given row; selrow is kept for the
   * duplicate-name check at save.
   */
  public Client_Record_Dialog(Dialog parent, boolean modal, int selrow, Data_Client_List data_Client_List) 
    {
    this(parent,  modal); 
    this.selRow = selrow;
    load_Client_Row_N_List(selRow, data_Client_List);
    // load_Client_Record does not touch the combo, so the category in slot 18 is selected here;
    // because the combo is editable, a value missing from its list still shows.
    jComboBox_Category.setSelectedItem((String)client.elementAt(18));
    } 


            
  /**
   * Builds every component with explicit sizes and locations. It then fills the category list and
   * wires every listener to the save, cancel, sync, view and help actions.
   */
  public void initComponents() throws Exception 
    {

    setJMenuBar(jmb);        
    jmb.add(jmRecord);
    if (extflag) jmRecord.add(jmiQBSync);    
    if (extflag) jmRecord.add(jmiQBView);    
    jmRecord.add(jmiCancel);
    jmRecord.add(jmiSave);   
    jmb.add(jmHelp);
    jmHelp.add(jmiHelp);
        
    jButton_OK.setToolTipText("Save Changes & Exit");
    jButton_OK.setVisible(true);
    jButton_OK.setSize(new Dimension(150, 30));
    jButton_OK.setLocation(new Point(640,5));
    getContentPane().add(jButton_OK);
        
    // company
    int longedge = -25;    
        
    jLabel_Company.setSize(new Dimension(85, 25));
    jLabel_Company.setLocation(new Point(20, 5+longedge+25));
    jLabel_Company.setVisible(true);
    jLabel_Company.setHorizontalAlignment(JLabel.RIGHT);
    jTextField_Company.setToolTipText("Company Name");
    jTextField_Company.setVisible(true);
    jTextField_Company.setSize(new Dimension(180, 25));
    jTextField_Company.setLocation(new Point(105, 5+longedge+25));
    jLabel_Contact.setSize(new Dimension(85, 25));
    jLabel_Contact.setLocation(new Point(20, 5+longedge+55));
    jLabel_Contact.setVisible(true);
    jLabel_Contact.setHorizontalAlignment(JLabel.RIGHT);
    jTextField_Contact.setToolTipText("Contact Name");
    jTextField_Contact.setVisible(true);
    jTextField_Contact.setSize(new Dimension(180, 25));
    jTextField_Contact.setLocation(new Point(105, 5+longedge+55));
 
    jLabel_Title.setSize(new Dimension(100, 25));
    jLabel_Title.setLocation(new Point(290, 5+longedge+55));
    jLabel_Title.setVisible(true);
    jLabel_Title.setHorizontalAlignment(JLabel.RIGHT);
    jTextField_Title.setToolTipText("Contact Title");
    jTextField_Title.setVisible(true);
    jTextField_Title.setSize(new Dimension(100, 25));
    jTextField_Title.setLocation(new Point(390, 5+longedge+55));

    jLabel_Email.setSize(new Dimension(100, 25));
    jLabel_Email.setLocation(new Point(5, 5+longedge+85));
    jLabel_Email.setVisible(true);
    jLabel_Email.setHorizontalAlignment(JLabel.RIGHT);
    jTextField_Email.setToolTipText("Contact Email Address");
    jTextField_Email.setVisible(true);
    jTextField_Email.setSize(new Dimension(180, 25));
    jTextField_Email.setLocation(new Point(105, 5+longedge+85));
    // When focus leaves the email field, its text is replaced with the result of
    // Send_Email_Dialog.cleanUpEmails.
    jTextField_Email.addFocusListener
	(new FocusAdapter() 
	  {
	  public void focusLost(FocusEvent e)
	    {
	    String s = jTextField_Email.getText();
	    s = Send_Email_Dialog.cleanUpEmails(s);
	    jTextField_Email.setText(s);
	    }
	  });

    jLabel_CCEmail.setSize(new Dimension(100, 25));
    jLabel_CCEmail.setLocation(new Point(290, 5+longedge+85));
    jLabel_CCEmail.setVisible(true);
    jLabel_CCEmail.setHorizontalAlignment(JLabel.RIGHT);
    jTextField_CCEmail.setToolTipText("Contact CC Email Address(s) - separate with commas");
    jTextField_CCEmail.setVisible(true);
    jTextField_CCEmail.setSize(new Dimension(240, 25));
    jTextField_CCEmail.setLocation(new Point(390, 5+longedge+85));
    // The CC field gets the same normalisation, since it may hold several comma-separated
    // addresses.
    jTextField_CCEmail.addFocusListener
	(new FocusAdapter() 
	  {
	  public void focusLost(FocusEvent e)
	    {
	    String s = jTextField_CCEmail.getText();
	    s = Send_Email_Dialog.cleanUpEmails(s);
	    jTextField_CCEmail.setText(s);
	    }
	  });
    
    jLabel_Category.setSize(new Dimension(85, 25));
    jLabel_Category.setLocation(new Point(20, 5+longedge+115));
    jLabel_Category.setVisible(true);
    jLabel_Category.setHorizontalAlignment(JLabel.RIGHT);
    jComboBox_Category.setSize(new Dimension(180, 25));
    jComboBox_Category.setLocation(new Point(105, 5+longedge+115));
    jComboBox_Category.setVisible(true);
    jComboBox_Category.setAutoscrolls(true);
    jComboBox_Category.setToolTipText("Select or type in a category of your choice");
    // Editable so a new category can be typed; getDataFromDialog stores whatever getSelectedItem
    // returns.
    jComboBox_Category.setEditable(true);
    jComboBox_Category.setFont(new Font("Dialog", 0, 12));
    
    //top panel
    Top_Panel.setSize(new Dimension(785, 130));
    // Placed below the Save & Close button, which sits at y 5 with height 30 in the content pane.
    Top_Panel.setLocation(new Point(5, 40));

    Top_Panel.setVisible(true);
    // A null layout keeps the setLocation and setSize values given to each child.
    Top_Panel.setLayout(null);
    Top_Panel.add(jLabel_Category);
    Top_Panel.add(jComboBox_Category);
    Top_Panel.add(jLabel_Company);
    Top_Panel.add(jTextField_Company);
    Top_Panel.add(jTextField_Contact);
    Top_Panel.add(jTextField_Title);
    Top_Panel.add(jTextField_Email);  
    Top_Panel.add(jTextField_CCEmail);  
    Top_Panel.add(jLabel_Email);
    Top_Panel.add(jLabel_CCEmail);    
    Top_Panel.add(jLabel_Title);
    Top_Panel.add(jLabel_Contact);
    getContentPane().add(Top_Panel);

    // address
    jLabel_Address.setSize(new Dimension(85, 25));
    jLabel_Address.setLocation(new Point(20, 10));
    jLabel_Address.setVisible(true);
    jLabel_Address.setHorizontalAlignment(JLabel.RIGHT);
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
    jLabel_City.setHorizontalAlignment(JLabel.RIGHT);
    jTextField_City.setToolTipText("Contact Address City");
    jTextField_City.setVisible(true);
    jTextField_City.setSize(new Dimension(145, 25));
    jTextField_City.setLocation(new Point(105, 70));
    jLabel_State.setSize(new Dimension(80, 25));
    jLabel_State.setLocation(new Point(250, 70)); 
    jLabel_State.setVisible(true);
    jLabel_State.setHorizontalAlignment(JLabel.RIGHT);
    jTextField_State.setToolTipText("Address State");
    jTextField_State.setVisible(true);
    jTextField_State.setSize(new Dimension(75, 25));
    jTextField_State.setLocation(new Point(330, 70));
    jLabel_Zip.setSize(new Dimension(75, 25));
    jLabel_Zip.setLocation(new Point(405, 70));  
    jLabel_Zip.setVisible(true);
    jLabel_Zip.setHorizontalAlignment(JLabel.RIGHT);
    jTextField_Zip.setSize(new Dimension(80, 25));
    jTextField_Zip.setLocation(new Point(480, 70));
    jTextField_Zip.setToolTipText("Address Postal Code");
    jTextField_Zip.setVisible(true);
    jLabel_Country.setSize(new Dimension(75, 25));
    jLabel_Country.setLocation(new Point(560, 70));  
    jLabel_Country.setVisible(true);
    jLabel_Country.setHorizontalAlignment(JLabel.RIGHT);
    jTextField_Country.setSize(new Dimension(145, 25));
    jTextField_Country.setLocation(new Point(635, 70));
    jTextField_Country.setToolTipText("Country");
    jTextField_Country.setVisible(true);
       
    //address panel
    Addr_Panel.setSize(new Dimension(785, 105));
    Addr_Panel.setLocation(new Point(5, 175));
    Addr_Panel.setVisible(true);
    Addr_Panel.setLayout(null);
  
    // phones; notes                  
    jLabel_Phone.setSize(new Dimension(85, 25));
    jLabel_Phone.setLocation(new Point(20, 10));
    jLabel_Phone.setVisible(true);
    jLabel_Phone.setHorizontalAlignment(JLabel.RIGHT);
    jTextField_Phone.setToolTipText("Contact Phone Number");
    jTextField_Phone.setVisible(true);
    jTextField_Phone.setSize(new Dimension(115, 25));
    jTextField_Phone.setLocation(new Point(105, 10));
    jLabel_Fax.setSize(new Dimension(35, 25));
    jLabel_Fax.setLocation(new Point(225, 10));
    jLabel_Fax.setVisible(true);
    jLabel_Fax.setHorizontalAlignment(JLabel.RIGHT);
    jTextField_Fax.setToolTipText("Contact Fax Number");
    jTextField_Fax.setVisible(true);
    jTextField_Fax.setSize(new Dimension(115, 25));
    jTextField_Fax.setLocation(new Point(260, 10));
    jLabel_Cell.setSize(new Dimension(35, 25));
    jLabel_Cell.setLocation(new Point(385, 10));
    jLabel_Cell.setVisible(true);
    jLabel_Cell.setHorizontalAlignment(JLabel.RIGHT);
    jTextField_Cell.setToolTipText("Contact Cell Number");
    jTextField_Cell.setVisible(true);
    jTextField_Cell.setSize(new Dimension(135, 25));
    jTextField_Cell.setLocation(new Point(420, 10));

    jLabel_Notes.setSize(new Dimension(90, 25));
    jLabel_Notes.setLocation(new Point(15, 40));
    jLabel_Notes.setVisible(true);
    jLabel_Notes.setHorizontalAlignment(JLabel.RIGHT);    

    jTextArea_Notes.setToolTipText("Client Notes");
    jTextArea_Notes.setVisible(true);
    jTextArea_Notes.setFont(new Font("Monospaced", 0, 12));
    jTextArea_Notes.setWrapStyleWord(true);
    jTextArea_Notes.setLineWrap(true);
    jTextArea_Notes.setTabSize(5);
    jScrollPane_Notes.setVisible(true);
    jScrollPane_Notes.setSize(new Dimension(400, 80));
    jScrollPane_Notes.setLocation(new Point(105, 40));
    // The vertical bar always shows; there is no horizontal bar because the text area wraps lines
    // at word boundaries.
    jScrollPane_Notes.setVerticalScrollBarPolicy
      (JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPane_Notes.setHorizontalScrollBarPolicy
      (JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    // bot panel
    Bot_Panel.setSize(new Dimension(785, 130));
    Bot_Panel.setLocation(new Point(5, 285));
    Bot_Panel.setVisible(true);
    Bot_Panel.setLayout(null);

    // account panel
    jLabel_Tax_ID.setSize(new Dimension(85, 25));
    jLabel_Tax_ID.setLocation(new Point(20, 5));
    jLabel_Tax_ID.setVisible(true);
    jLabel_Tax_ID.setText("Tax ID: ");
    jLabel_Tax_ID.setHorizontalAlignment(JLabel.RIGHT);
    
    jTextField_Tax_ID.setToolTipText("TaxID of Client");
    jTextField_Tax_ID.setVisible(true);
    jTextField_Tax_ID.setSize(new Dimension(95, 25));
    jTextField_Tax_ID.setLocation(new Point(105, 5));
    
    jLabel_Clntnum.setSize(new Dimension(80, 25));
    jLabel_Clntnum.setLocation(new Point(215, 5));
    // The account-code label and field start hidden and are shown further down only for
    // external-accounting users.
    jLabel_Clntnum.setVisible(false);    
    jLabel_Clntnum.setText("Acct Code: ");
    jLabel_Clntnum.setHorizontalAlignment(JLabel.RIGHT);    
    
    jTextField_Clntnum.setToolTipText("QB Accounting system client record number");
    jTextField_Clntnum.setVisible(false);
    jTextField_Clntnum.setSize(new Dimension(150, 25));
    jTextField_Clntnum.setLocation(new Point(295, 5));
    // Read-only; its text comes from the loaded record or from a selection made in getClntNum.
    jTextField_Clntnum.setEditable(false);

    //synchronize with QB button
    jButton_getClntnum.setSize(new Dimension(200, 25));
    jButton_getClntnum.setLocation(new Point(450,5));
    jButton_getClntnum.setText("Synchronize with QB");
    
    if (extflag)
      {
      jLabel_Clntnum.setVisible(true);
      jTextField_Clntnum.setVisible(true);
      jButton_getClntnum.setVisible(true);
      jButton_getClntnum.setForeground(Color.red);
      }
    else
      {
      jButton_getClntnum.setVisible(false);      
      }

    //account panel
    Acct_Panel.setSize(new Dimension(785, 40));
    Acct_Panel.setLocation(new Point(5, 420));        
    Acct_Panel.setVisible(true);
    Acct_Panel.setLayout(null);
    Acct_Panel.add(jTextField_Tax_ID);
    Acct_Panel.add(jLabel_Tax_ID);
    Acct_Panel.add(jLabel_Clntnum);
    Acct_Panel.add(jTextField_Clntnum);
    Acct_Panel.add(jButton_getClntnum);    
    
    //dialog
    setLocation(new Point(0, 0));
    // This location is overridden when the constructor calls setLocationRelativeTo after
    // initComponents returns.
    getContentPane().setLayout(null);

    setTitle("Customer Record Details");
    
    Addr_Panel.add(jLabel_Address);
    Addr_Panel.add(jTextField_Address1);
    Addr_Panel.add(jTextField_Address2);
    Addr_Panel.add(jTextField_City);
    Addr_Panel.add(jTextField_State);
    Addr_Panel.add(jLabel_State);
    Addr_Panel.add(jTextField_Zip);
    Addr_Panel.add(jTextField_Country);
    Addr_Panel.add(jLabel_City);
    Addr_Panel.add(jLabel_Zip);
    Addr_Panel.add(jLabel_Country);       
    getContentPane().add(Addr_Panel);
               
    jScrollPane_Notes.getViewport().add(jTextArea_Notes);
    
    Bot_Panel.add(jScrollPane_Notes);
    Bot_Panel.add(jLabel_Phone);
    Bot_Panel.add(jTextField_Phone);
    Bot_Panel.add(jLabel_Fax);
    Bot_Panel.add(jTextField_Fax);
    Bot_Panel.add(jLabel_Cell);
    Bot_Panel.add(jTextField_Cell);    
    
    Bot_Panel.add(jLabel_Notes);
    // bot panel
    getContentPane().add(Bot_Panel);    
    
    // account number
    getContentPane().add(Acct_Panel);
 
    // form size last
    setSize(new Dimension(800, 580));
  
    //load categories from table
    int i=0; //row in Client_List Table
    // Builds a sorted list of distinct categories by insertion. For example, with the list [A, C],
    // B beats A and then meets C with diff below zero, so it is inserted at index 1. D ends the
    // loop with diff above zero and is appended. C stops on diff equal to zero and is skipped.
    int len = data_Client_List.getRowCount();
    Vector list = new Vector(); //of Strings
    String name = "";
    int d=0; //counter used in for loops
    int diff = 0; //holds result of the string comparison
    
    for (i=0; i<len; i++)
      {
      name = (String)data_Client_List.get_Client_Record(i).elementAt(18);      
      // Records with an empty category add nothing to the combo.
      if (name.equals("")) continue;
      //insert in sorted order, skipping duplicates
      if (list.size() == 0) list.addElement(name);
      else 
	{
	for (d=0; d<list.size(); d++)
	  {
	  diff = name.compareTo((String)list.elementAt(d));
	  if (diff < 0) 
	    {
	    list.insertElementAt(name, d);
	    break; //stop checking
	    }
	  else if (diff == 0) break; //tied
	  else continue; //keep looking
	  }
	// diff keeps the result of the last comparison, so only a name greater than every entry
	// reaches this append. The empty-list branch above is needed because with no comparisons diff
	// would still hold its old value.
	if (diff > 0) list.addElement(name);
	}
      }
    //add categories to list in dialog    
    for (d=0; d<list.size(); d++)
      {
      jComboBox_Category.addItem((String)list.elementAt(d));
      }
    
    // The close box hides and disposes the dialog without copying fields into the record, so saved
    // stays false.
    this.addWindowListener
      (new WindowAdapter()
	{
	public void windowClosing(WindowEvent e)
	  {
	  thisWindowClosing(e);
	  }
	});
      
      
    //----------------------------------Edit Menu System
    jmiHelp.addActionListener
      (new ActionListener() 
	{
	  public void actionPerformed(ActionEvent ae) 
	    {
	    // The help page address is built from Global.helpURL; if the browser cannot be opened, the
	    // exception is caught and nothing is shown.
	    String site = Global.helpURL + "clientedit.html";
	    try 
	      {
	      BrowserLauncher.openURL(site);
	      } 
	    catch (Exception ex) 
	      {
	      }
	    }
	 });
          
    // The button and the Save & Close menu item both lead to the same save routine.
    jButton_OK.addActionListener
	(new ActionListener() 
	  {
	  public void actionPerformed(ActionEvent ae) 
	    {
	    jButton_OKmouseclicked();
	    }
	  });


    jmiSave.addActionListener
      (new ActionListener() 
	{
	public void actionPerformed(ActionEvent ae) 
	  {
	  jButton_OKmouseclicked();
	  }
	});

    jmiCancel.addActionListener
      (new ActionListener() 
	{
	public void actionPerformed(ActionEvent ae) 
	  {
	  jButton_Cancelmouseclicked(ae);
	  }
	});



    // The sync button and the Synchronize with QB menu item share getClntNum; both exist only in
    // use for external-accounting users.
    jButton_getClntnum.addActionListener
	  (new ActionListener() 
    	{
    	public void actionPerformed(ActionEvent ae) 
    	  {
    	  getClntNum();
    	  }
    	});
    	
    jmiQBSync.addActionListener
      (new ActionListener() 
	{
	public void actionPerformed(ActionEvent ae) 
	  {
	  getClntNum();
	  }
	});
    
        
        
    jmiQBView.addActionListener
	  (new ActionListener() 
    	{
    	public void actionPerformed(ActionEvent ae) 
    	  {
    	  showExtAcctData();
    	  }
    	});

    } 

    /**
     * Reads the account code from slot 17 of the record rather than from the text field, so a code
     * picked by sync but not yet saved is not used here. With no stored code it shows an
     * information message and stops.
     */
    public void showExtAcctData()
      {
      String clntnum = (String)client.elementAt(17);
      if (clntnum.equals(""))
         {
         String msg = "This Customer is not Synchronized with a record in the accounting system.\n" +
                      "So, we cannot display information from the accounting system.";
         JOptionPane.showMessageDialog(this, msg, "Customer Not Synchronized Message", JOptionPane.INFORMATION_MESSAGE);	
         return;
         }
      // open returns the string "Good" on success; any other status is passed to
      // ExtAcctUtil.doOpenError and the view is abandoned.
      String status = Global.jniext.open();
      if (!status.equals("Good"))
         {
         ExtAcctUtil.doOpenError(status);	
         return;
         }
      // On success the customer details are read from the static JniExtPkg.customer result; on
      // failure the status and JniExtPkg.reply text are shown instead.
      status = Global.jniext.getCustomer(clntnum);
      Util_TextAreaDialog tad = new Util_TextAreaDialog(this, false);
      tad.jta.setEditable(false);
      if (status.equals("Good"))
	   {
	   ParseXML pxml = JniExtPkg.customer;
	   String title = "QuickBooks Information Viewer";
	   tad.setTitle(title);	   
	   String s = pxml.sub.getPlainText("");
	   tad.setText(s);
	   // The viewer is built non-modal and switched to modal before being shown, so it blocks this
	   // dialog until it is closed.
	   tad.setModal(true);
	   tad.setVisible(true);
	   }
      else
         {
	     String title = "QuickBooks Error Viewer";
	     tad.setTitle(title);	   
         String s = "Quick Books Error:\n";
         s+= status + "\n";
         s+= JniExtPkg.reply.getPlainText("");
         tad.setText(s);
	     tad.setModal(true);
	     tad.setVisible(true);      
         }
      }
    
    void getClntNum()
      {
      // The wait cursor is reset to the default on each of the three exit paths below.
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      String status = Global.jniext.open();
      if (!status.equals("Good"))
         {
         ExtAcctUtil.doOpenError(status);	
         setCursor(Cursor.getDefaultCursor());
         return;
         }
      // The current field values are copied into a copy of the client vector before
      // ClientCodeSelector receives it, so the selector sees any unsaved edits.
      Vector live = client;
      // Vector.clone is shallow, but getDataFromDialog replaces slots with setElementAt, so the
      // original vector keeps its values; client is pointed back at it right after the selector is
      // built.
      client = (Vector)live.clone();
      this.getDataFromDialog();
                 
      dialog = new ClientCodeSelector(this, true, client);
      client = live;
      
      dialog.setVisible(true);
      dialog.setModal(true);
      
      
      // clientselection is read once setVisible returns; an empty string means no code was chosen
      // and the field is left unchanged.
      if (dialog.clientselection.equals(""))
         {
         setCursor(Cursor.getDefaultCursor());
         return;
         }
      // Only the text field changes; the code reaches slot 17 when a later save calls
      // getDataFromDialog.
      jTextField_Clntnum.setText(dialog.clientselection);
      setCursor(Cursor.getDefaultCursor());
      }
      
    void thisWindowClosing(WindowEvent e) 
      {
      this.setVisible(false);
      this.dispose();
      }
      
    /**
     * Discards edits, because field values reach the record only in getDataFromDialog and
     * getClntNum restores the original vector.
     */
    void jButton_Cancelmouseclicked(ActionEvent ke)
      {  
      setVisible(false);
      dispose();
      }

    /**
     * Checks the company name against column 0 of every row with an exact, case-sensitive match,
     * skipping the row being edited. For example, re-saving row 3 unchanged skips the match at j =
     * 3. For a new client selRow is -1, so any match blocks the save.
     */
    void jButton_OKmouseclicked() 
      {                                                                        
      //each client must have a unique company name; check the table before saving
      String name = jTextField_Company.getText();      
      int j = 0; //counter
      String temp = null; //string used to get value in table
      boolean yes = true; //yes to can make insert        
        
      for (j=0; j<data_Client_List.getRowCount(); j++) 
        {
        temp = (String)data_Client_List.getValueAt(j, 0);
        if (name.equals(temp)) 
          {
          if (j == selRow) continue; //just itself esp. if typed again
          else
            {
            yes = false;
            break;
            }
          }
        }
      //now can make check for saving    
      if (yes) 
        {  
        // Copies every field into the current client vector before the list is saved.
        this.getDataFromDialog();
          //this might be a new client, so if row = -1 add record
	  if (row == -1) 
          {
          // A new record is added at the end of the list and the table is told to refresh.
          data_Client_List.client_List.addElement(client); 
          data_Client_List.fireTableDataChanged();            
          }  
	  //save the client list file
        data_Client_List.save_Client_List_File();
        saved = true;
        // Hides without disposing, so the caller can still read saved and the record after the
        // dialog closes.
        setVisible(false);
        setModal(false);
        }
      else 
        {
        String msg = "      Duplicate Company Name Address" +
                      "\n\n" + "We are sorry but each client must have a" +
                      "\n" + "unique Company Name." +
                      "\n\n" + "Please edit your entry and try again."; 

        String title = "Duplicate Company Name Error";
        JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
        }
      } //end of jButton_OKmouseclicked method
      

     /**
      * Slots are not in field order: 8 is phone, 9 cell, 10 fax, 11 email, 12 tax ID, 13 notes, 14
      * CC email, 15 country, 17 account code and 18 category. getDataFromDialog must use the same
      * mapping.
      */
     protected void load_Client_Record()
        {
        jTextField_Company.setText((String)client.elementAt(0));
        jTextField_Contact.setText((String)client.elementAt(1));
        jTextField_Title.setText((String)client.elementAt(2));
        jTextField_Address1.setText((String)client.elementAt(3));
        jTextField_Address2.setText((String)client.elementAt(4));
        jTextField_City.setText((String)client.elementAt(5));
        jTextField_State.setText((String)client.elementAt(6));
        jTextField_Zip.setText((String)client.elementAt(7));
        jTextField_Country.setText((String)client.elementAt(15));        
        jTextField_Phone.setText((String)client.elementAt(8));
        jTextField_Fax.setText((String)client.elementAt(10));
        jTextField_Cell.setText((String)client.elementAt(9));
        jTextField_Tax_ID.setText((String)client.elementAt(12));
        jTextField_Clntnum.setText((String)client.elementAt(17)); 
        jTextField_Email.setText((String)client.elementAt(11));
        jTextField_CCEmail.setText((String)client.elementAt(14));

        jTextArea_Notes.setText((String)client.elementAt(13));        
        // Slot 16 is read but not shown, and getDataFromDialog never writes it, so it keeps its
        // loaded value through a save.
        String ignore = (String)client.elementAt(16);//read but not used
        } 

	   //method to load client data from data_Client_List given the table's row
        
      protected void load_Client_Row_N_List(int table_row, Data_Client_List data_Client_List)
        {
        // Replaces the list field so that the duplicate check and the save use the caller's list.
        this.data_Client_List = data_Client_List;
        int count = this.data_Client_List.getRowCount();
        row = table_row;
        // A row of -1 loads a blank record for a new client. A row from 0 to count - 1 loads that
        // record, and any other value only shows an error and leaves client unloaded.
        if (row == -1)
          {
          //called for a new client
          this.client = this.data_Client_List.make_Blank_Client_Record();
          this.load_Client_Record();
          }
        else if (row < count & row > -1)
            {
            this.client = this.data_Client_List.get_Client_Record(row);
            this.load_Client_Record();
            }
        else
          {
          JOptionPane.showMessageDialog
            (this, "Error - Selected Row Out of Table Range", 
            "Error - Selected Row Out of Table Range", JOptionPane.ERROR_MESSAGE);
          }
        } 

           
     /**
      * Writes each field into its slot of the current client vector and returns that same vector,
      * used by the save path and by getClntNum. Slot 18 takes the combo's selected item, which for
      * this editable combo is the typed or chosen category.
      */
     public Vector getDataFromDialog()
       {
       client.setElementAt(jTextField_Company.getText(), 0);
       client.setElementAt(jTextField_Contact.getText(), 1);         
       client.setElementAt(jTextField_Title.getText(), 2);         
       client.setElementAt(jTextField_Address1.getText(), 3);         
       client.setElementAt(jTextField_Address2.getText(), 4);         
       client.setElementAt(jTextField_City.getText(), 5); 
       client.setElementAt(jTextField_State.getText(), 6); 
       client.setElementAt(jTextField_Zip.getText(), 7); 
       client.setElementAt(jTextField_Country.getText(), 15);              
       client.setElementAt(jTextField_Phone.getText(), 8); 
       client.setElementAt(jTextField_Fax.getText(), 10);         
       client.setElementAt(jTextField_Cell.getText(), 9); 
       client.setElementAt(jTextField_Tax_ID.getText(), 12); 
       client.setElementAt(jTextField_Clntnum.getText(), 17);               
       client.setElementAt(jTextField_Email.getText(), 11);         
       client.setElementAt(jTextField_CCEmail.getText(), 14); 

       client.setElementAt(jTextArea_Notes.getText(), 13); 

       String temp = (String)jComboBox_Category.getSelectedItem();   
       client.setElementAt(temp, 18);           

       return client;
       } 
  
  }  //end of class 
//****************************************End Class Definition Section
