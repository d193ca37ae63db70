/*
 * Edits one enterprise network user's record, a ParseXML "user" node kept in the shared settings'
 * usersListData. The constructor either loads an existing row or, for a negative row, asks which
 * kind of user to add and fills the controls from a template record built by networkdata. The OK
 * handler checks that the email is non-blank and unique, then copies every control back into the
 * existing node, or into a fresh blank record appended to the list. Cancel and window closing
 * dispose the dialog without writing anything. Stored values are the lowercase codes and
 * "yes"/"no" strings, while controls show the labels.
 */
package valnolia;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * Dialog for editing the rights of an enterprise network user.
 *
 */

public class Network_Admin_Dialog extends JDialog
{
  /**
   * resourceRoles and storedResourceRoles are index-aligned: the label at index i is saved as the
   * code at index i, so "Shared Admin" (index 1) is stored as "netadm", and getLevelLabel maps the
   * other way.
   */
  final String[] resourceRoles = { "Use Local File", "Shared Admin", "Shared User" };
  final String[] storedResourceRoles = { "local", "netadm", "netusr" };
  /**
   * Same index pairing for the role drop list: selecting "Admin" (index 0) saves "admin", and
   * "User" saves "user".
   */
  final String[] adminRoles = { "Admin", "User" };
  final String[] storedAdminRoles = { "admin", "user" }; // order in both arrays match

  /**
   * Row of the edited user among the "user" nodes of usersListData; a negative value means a new
   * user is being added, which changes both the loading path and the duplicate-email rule in the
   * OK handler.
   */
  int netselrow = 0;
  boolean cancelled = false;   // the user-type chooser was cancelled
  /**
   * Shared settings object; its networkdata.usersListData is the list this dialog reads and writes
   * in place.
   */
  Data_User_Settings user = Data_User_Settings.get_Pointer();

  JPanel jpLeft = new JPanel();  // basic panel container
  JMenuBar jmb = new JMenuBar();
  JButton jButton_OK = new JButton("Save & Close");
  JButton jButton_Cancel = new JButton("Cancel Changes");
  JTabbedPane jtpRights = new JTabbedPane();  // tabs for the rights groups
  JPanel jpGeneral = new JPanel();
  JPanel jpSourcing = new JPanel();
  JPanel jpOrdering = new JPanel();
  JPanel jpReselling = new JPanel();

  JLabel jLabel_name = new JLabel("User Name", SwingConstants.LEFT);
  JTextField jtfname = new JTextField();

  JLabel jLabel_email = new JLabel("Email Address", SwingConstants.LEFT);
  JTextField jtfemail = new JTextField();

  JLabel jLabel_role = new JLabel("Enterprise Role", SwingConstants.LEFT);
  JComboBox roleDL = new JComboBox(adminRoles);

  JLabel jLabel_supplier = new JLabel("Suppliers Data", SwingConstants.LEFT);
  JComboBox supplierDL = new JComboBox(resourceRoles);

  JLabel jLabel_clients = new JLabel("Clients Data", SwingConstants.LEFT);
  JComboBox clientsDL = new JComboBox(resourceRoles);

  JLabel jLabel_templates = new JLabel("Flexi-Spec Templates", SwingConstants.LEFT);
  JComboBox templatesDL = new JComboBox(resourceRoles);

  JLabel jLabel_jobnum = new JLabel("Job Numbering", SwingConstants.LEFT);
  JComboBox jobnumDL = new JComboBox(resourceRoles);

  JCheckBox jcbReporting = new JCheckBox("Can access the aggregate reporting system");
  JCheckBox jcbJobCosting = new JCheckBox("Can Access Job Cost Panel and enter data");
  JCheckBox jcbSeesOtherUsers = new JCheckBox("Can see other non-admin users");

  JCheckBox jcbDeleteJobs = new JCheckBox("Can Delete Jobs Files");
  JCheckBox jcbSeeAllJobs = new JCheckBox("Can See Other User's Jobs & Projects");
  JCheckBox jcbEditAnyJob = new JCheckBox("Can Edit Other User's Jobs & Projects");

  JCheckBox jcbSelectsups = new JCheckBox("Can Select Suppliers");
  JCheckBox jcbSendRFQs = new JCheckBox("Can send RFQs & Reminders");
  JCheckBox jcbViewBids = new JCheckBox("Can View Bids");
  JCheckBox jcbManualEntry = new JCheckBox("Can Enter/Edit Supplier Bids Manually");
  JCheckBox jcbSealedBids = new JCheckBox("Must Use Sealed Bidding");
  
  JCheckBox jcbAward = new JCheckBox("Can Award Jobs");	
  JCheckBox jcbOrdering = new JCheckBox("Can Send Purchase Orders / Work Orders");
  JCheckBox jcbPORequired = new JCheckBox("Must Have A Purchase Order Number");
  JCheckBox jcbSpendLimit = new JCheckBox("Has A Limit On Spending");
  /**
   * Loaded from and saved to the "SpendLimit" value as plain text, whether or not the spend limit
   * box is checked.
   */
  Util_Price_Field jtfSpendLimit = new Util_Price_Field(0.0,12);
  JLabel jlSpendLimit = new JLabel("Maximum Order Value", SwingConstants.LEFT);

  JCheckBox jcbResellingView = new JCheckBox("Can View Proposals and Invoices");
  JCheckBox jcbResellingEdit = new JCheckBox("Can Edit Proposals and Invoices");
  JCheckBox jcbResellingSend = new JCheckBox("Can Send Proposals and Invoices");
  
  /**
   * These two buttons are grouped in bgMM, so only one can be selected; saving stores "yes" in
   * UseMarkUp when the Mark Up button is selected.
   */
  JRadioButton jrbMarkUp = new JRadioButton("Use Mark Up Calculation method");
  JRadioButton jrbMargin = new JRadioButton("Use Margin Calculation method");
  ButtonGroup bgMM = new ButtonGroup();

  JCheckBox jcbChangeMethod = new JCheckBox("Can Change Margin/Mark-Up Method on jobs");

  Util_Percent_Field jtfDefMUPct = new Util_Percent_Field(0.0,12);
  JLabel jlDefMUPct = new JLabel("Default Mark-Up/Margin Percentage", SwingConstants.LEFT);

  Util_Percent_Field jtfMinMUPct = new Util_Percent_Field(0.0,12);
  JLabel jlMinMUPct = new JLabel("Minimum Mark-Up/Margin Percentage", SwingConstants.LEFT);

  JScrollPane jsphelp = new JScrollPane();
  JTextArea jTextArea_help = new JTextArea("The drop lists to the left specify the various permissions/attributes for this network user.\r\n" +
      			"\r\nA users Role is either Admin or User. Because you can see this dialog, you are an Admin user. Admin " +
      			"users can also make changes to any user's jobs. A non-Admin user cannot modify network user permissions." +
      			"\n\nThe Supplier and Client databases as well as the Flexi Spec templates may reside on the users local " +
      			"computer or in the shared network directory. If local, the user can update these items as necessary. If they " +
      			"reside in the shared directory, a user can be restricted from changing by setting them as a Shared User. A Shared " +
      			"Admin can modify as if they are a local item but they are locked during modification to maintain integrity." +
      			"\n\nThe Delete Jobs indicates whether or not the Delete Jobs button is available on the Job List screen." +
      			"\n\nThe Manual Bid Entry indicates whether or not the Bid Details screen will allow manual entry of bids." +
      			"\n\nThe automatic job numbering settings can be obtained locally or from the shared network directory. " +
      			"If locally, each user has complete control over their job number generation. Otherwise, a user can be set as a Shared " +
      			"Admin or a Shared User. Shared Users can only change their job number prefix. The Shared Admin can set the value of the " +
      			"index as well as the precision and leading zeros indicator. ");

  /**
   * parmselrow of zero or more edits that row of the user list; a negative value adds a user after
   * asking for its type.
   */
  public Network_Admin_Dialog( Dialog parent, boolean modal, int parmselrow )
  {
    super( Global.getParentFrame(parent), modal );
    
    // With no layout manager, components appear only where explicit bounds are given, which is why
    // the window size is fixed later.
    this.getContentPane().setLayout(null);
    this.setTitle("Enterprise User Rights Editor");        
    this.setJMenuBar(jmb);
    // JMenuBar lays items out in a row, so the glue pushes the two buttons added next to the
    // right-hand end of the bar.
    jmb.add(Box.createHorizontalGlue());
    Global.p3init(jButton_Cancel,jmb,true,null,150,25,394,0);
    Global.p3init(jButton_OK,jmb,true,null,150,25,544,0);
    
    netselrow = parmselrow;
    try
    {
      // Components are built before the type chooser opens, because the chooser uses this dialog
      // as its parent.
      initComponents();
      ParseXML nn = null;
      if (netselrow >= 0)
        nn = user.networkdata.usersListData.getNthSubNode("user",netselrow);
      else
      {
        // ask which type of user to add
        final String typeA = "Standard";
        final String typeB = "Restricted";
        final String typeC = "Administrator";
        Object[] possibilities = { typeA, typeB, typeC };
        // showInputDialog returns null when the chooser is cancelled or closed, otherwise the
        // chosen string, which is matched below with equals.
        Object s = JOptionPane.showInputDialog(this,"Please select the type of user you want to add.","User Type Selector",
            JOptionPane.QUESTION_MESSAGE,null,possibilities,typeA);
        // Cancelling the type chooser adds nothing, and the dialog is not shown.
        if (s == null)
        {
          // Returning here also skips the sizing and placement at the end of the constructor; the
          // setVisible override then disposes instead of showing the dialog.
          cancelled = true;
          return;
        }
        else if (s.equals(typeA))
          nn = user.networkdata.make_Blank_Record("","");  // standard
        else if (s.equals(typeB))
          nn = user.networkdata.make_Restricted_Record("","");  // restricted
        else if (s.equals(typeC))
          nn = user.networkdata.make_Blank_Admin_Record("","");  // administrator
        else
          return;
      }
      // general tab
      jtfname.setText(nn.getValueOfFirstSubNode("name"));
      // Text fields get the stored strings as they are; the percentage and price fields receive
      // them as text.
      jtfemail.setText(nn.getValueOfFirstSubNode("email"));
      jtfDefMUPct.setText(nn.getValueOfFirstSubNode("DefaultMU"));
      jtfMinMUPct.setText(nn.getValueOfFirstSubNode("MinimumMU"));
      jtfSpendLimit.setText(nn.getValueOfFirstSubNode("SpendLimit"));
      // Only the exact value "admin" selects Admin; any other stored role shows as User.
      if (nn.getValueOfFirstSubNode("role").equals("admin"))
        roleDL.setSelectedItem("Admin");
      else
        roleDL.setSelectedItem("User");
      // Resource codes are turned into labels by getLevelLabel, so an unknown code shows as
      // "Shared User".
      supplierDL.setSelectedItem(getLevelLabel(nn.getValueOfFirstSubNode("supplier")));
      clientsDL.setSelectedItem(getLevelLabel(nn.getValueOfFirstSubNode("client")));
      templatesDL.setSelectedItem(getLevelLabel(nn.getValueOfFirstSubNode("template")));
      jobnumDL.setSelectedItem(getLevelLabel(nn.getValueOfFirstSubNode("jobnumbering")));
     
      // Each checkbox is checked only when its stored value is exactly "yes"; the key names here
      // must match those written in the OK handler.
      setJCB("EditAnyJob",jcbEditAnyJob,nn);
      setJCB("delete",jcbDeleteJobs,nn);
      setJCB("Reporting",jcbReporting,nn);
      setJCB("Costing",jcbJobCosting,nn);
      setJCB("SeeAllJobs",jcbSeeAllJobs,nn);
      setJCB("OthersVisible",jcbSeesOtherUsers,nn);
      
      // sourcing tab
      setJCB("SelectSups",jcbSelectsups,nn);
      setJCB("SendRFQs",jcbSendRFQs,nn);
      setJCB("ViewBids",jcbViewBids,nn);
      setJCB("manent",jcbManualEntry,nn);
      setJCB("SealedBids",jcbSealedBids,nn);

      // ordering tab
      setJCB("CanAward",jcbAward,nn);
      setJCB("CanOrder",jcbOrdering,nn);
      setJCB("HasSpendLimit",jcbSpendLimit,nn);
      setJCB("PORequired",jcbPORequired,nn);
      
      // reselling tab
      setJCB("ResaleEdit",jcbResellingEdit,nn);
      setJCB("ResaleView",jcbResellingView,nn);
      setJCB("ResaleSend",jcbResellingSend,nn);      
      setJCB("ModMUMethod",jcbChangeMethod,nn);
      // markup is true when UseMarkUp is "no", which selects Margin; "yes" or any other value
      // selects Mark Up.
      boolean markup = nn.getValueOfFirstSubNode("UseMarkUp").equals("no");
      jrbMargin.setSelected(markup);
      jrbMarkUp.setSelected(!markup);

    }
    catch( Exception e )
    {
      // A failure while loading is only printed; the dialog is still sized and shown with whatever
      // controls were filled before the failure.
      e.printStackTrace();
    }

    // Fixed size and no resizing, because every component sits at an absolute position.
    setSize(700,405);
    setLocationRelativeTo(parent);
    // shift it down a little
    Point p = getLocation();
    // Centred on the parent, then moved 50 pixels lower.
    setLocation(p.x,p.y+50);
    setResizable(false);
  }
  /**
   * Initializes the dialog and its contents.
   * @exception java.lang.Exception Thrown when there is a problem.
   */

  public void initComponents() throws Exception
  {
    // Vertical offset of the first row in each panel; the resource drop lists use fixed positions
    // from 100 instead.
    int top = 10;
    jpLeft.setLayout(null);
    jpGeneral.setLayout(null);
    jpSourcing.setLayout(null);
    jpOrdering.setLayout(null);
    jpReselling.setLayout(null);
    
    Global.p3init(jpLeft,this.getContentPane(),true,null,285,320,0,0);
    Global.p3init(jLabel_email,jpLeft,true,Global.D10P,120,20,5,top+0);
    Global.p3init(jtfemail,jpLeft,true,Global.D10P,140,20,130,top+0);
    Global.p3init(jLabel_name,jpLeft,true,Global.D10P,120,20,5,top+25);
    Global.p3init(jtfname,jpLeft,true,Global.D10P,140,20,130,top+25);
    Global.p3init(jLabel_role,jpLeft,true,Global.D10P,120,20,5,top+50);
    Global.p3init(roleDL,jpLeft,true,Global.D10P,140,20,130,top+50);
    
    Global.p3init(jLabel_supplier,jpLeft,true,Global.D10P,120,20,5,100);
    Global.p3init(supplierDL,jpLeft,true,Global.D10P,140,20,130,100);
    Global.p3init(jLabel_clients,jpLeft,true,Global.D10P,120,20,5,125);
    Global.p3init(clientsDL,jpLeft,true,Global.D10P,140,20,130,125);
    Global.p3init(jLabel_templates,jpLeft,true,Global.D10P,120,20,5,150);
    Global.p3init(templatesDL,jpLeft,true,Global.D10P,140,20,130,150);
    Global.p3init(jLabel_jobnum,jpLeft,true,Global.D10P,120,20,5,175);
    Global.p3init(jobnumDL,jpLeft,true,Global.D10P,140,20,130,175);

    Global.p3init(jtpRights,this.getContentPane(),true,Global.D10P,400,320,290,top);
    jtpRights.addTab("General",jpGeneral);
    jtpRights.addTab("Sourcing/RFQs",jpSourcing);
    jtpRights.addTab("Ordering/POs",jpOrdering);
    jtpRights.addTab("Proposals/Invoices",jpReselling);
    
    Global.p3init(jcbReporting,jpGeneral,true,Global.D10P,350,20,5,top+0);
    Global.p3init(jcbJobCosting,jpGeneral,true,Global.D10P,350,20,5,top+20);
    Global.p3init(jcbDeleteJobs,jpGeneral,true,Global.D10P,350,20,5,top+40);
    Global.p3init(jcbSeeAllJobs,jpGeneral,true,Global.D10P,350,20,5,top+60);
    Global.p3init(jcbSeesOtherUsers,jpGeneral,true,Global.D10P,350,20,5,top+80);
    Global.p3init(jcbEditAnyJob,jpGeneral,true,Global.D10P,350,20,5,top+100);
    
    Global.p3init(jcbSelectsups,jpSourcing,true,Global.D10P,350,20,5,top+0);
    Global.p3init(jcbSendRFQs,jpSourcing,true,Global.D10P,350,20,5,top+20);
    Global.p3init(jcbViewBids,jpSourcing,true,Global.D10P,350,20,5,top+40);
    Global.p3init(jcbManualEntry,jpSourcing,true,Global.D10P,350,20,5,top+60);
    Global.p3init(jcbSealedBids,jpSourcing,false,Global.D10P,350,20,5,top+80);

    Global.p3init(jcbAward,jpOrdering,true,Global.D10P,350,20,5,top+0);
    Global.p3init(jcbOrdering,jpOrdering,true,Global.D10P,350,20,5,top+20);
    Global.p3init(jcbPORequired,jpOrdering,true,Global.D10P,350,20,5,top+40);
    Global.p3init(jcbSpendLimit,jpOrdering,true,Global.D10P,350,20,5,top+60);
    Global.p3init(jtfSpendLimit,jpOrdering,true,Global.D10P,100,20,5,top+80);
    Global.p3init(jlSpendLimit,jpOrdering,true,Global.D10P,245,20,110,top+80);

    Global.p3init(jcbResellingView,jpReselling,true,Global.D10P,350,20,5,top+0);
    Global.p3init(jcbResellingEdit,jpReselling,true,Global.D10P,350,20,5,top+20);
    Global.p3init(jcbResellingSend,jpReselling,true,Global.D10P,350,20,5,top+40);
    Global.p3init(jrbMarkUp,jpReselling,true,Global.D10P,350,20,5,top+60);
    Global.p3init(jrbMargin,jpReselling,true,Global.D10P,350,20,5,top+80);
    Global.p3init(jcbChangeMethod,jpReselling,true,Global.D10P,350,20,5,top+100);

    Global.p3init(jtfDefMUPct,jpReselling,true,Global.D10P,50,20,5,top+120);
    Global.p3init(jlDefMUPct,jpReselling,true,Global.D10P,295,20,60,top+120);
    Global.p3init(jtfMinMUPct,jpReselling,true,Global.D10P,50,20,5,top+140);
    Global.p3init(jlMinMUPct,jpReselling,true,Global.D10P,295,20,60,top+140);

    // Adding both buttons to one group makes selecting one clear the other.
    bgMM.add(jrbMarkUp);
    bgMM.add(jrbMargin);
    
    jsphelp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    jsphelp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    
    jTextArea_help.setWrapStyleWord( true );
    jTextArea_help.setTabSize( 2 );
    jTextArea_help.setLineWrap( true );
    jTextArea_help.setEditable( false );
    jTextArea_help.setRequestFocusEnabled( false );
    jTextArea_help.setOpaque( false );		
    jTextArea_help.setForeground( new Color( 170,0,0 ) );
    jTextArea_help.setCaretPosition( 1 );	
    
    
    // OK, Cancel and the window close box each route to their own handler; only the OK handler
    // writes to the user record.
    jButton_OK.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          jButton_OKMouseClicked(e);
        }
    });
    jButton_Cancel.addActionListener(new ActionListener()
    	{
        public void actionPerformed(ActionEvent e)
        {
          jButton_CancelMouseClicked(e);
        }
    	});
    this.addWindowListener(new WindowAdapter()
      {
        public void windowClosing(WindowEvent e)
        {
          thisWindowClosing(e);
        }
    });
  } // initComponents()

  // closes the dialog when the window is closed
  void thisWindowClosing(WindowEvent e) {
    // Closing the window discards edits, since the controls are copied into the record only by the
    // OK handler.
    this.setVisible(false);
    this.dispose();
  }

  /** A dialog whose user-type chooser was cancelled is closed instead of shown. */
  public void setVisible(boolean b)
  {
    if (b && cancelled)
    {
      dispose();
      return;
    }
    super.setVisible(b);
  }

  public void jButton_CancelMouseClicked(ActionEvent e)
  {
    // Discards edits the same way as closing the window.
    this.setVisible(false);
    this.dispose();
  }  

  private String getLevelLabel( String value )
  {
    // Defaults to index 2, so "local" gives "Use Local File", "netadm" gives "Shared Admin", and
    // "netusr" or any unknown code gives "Shared User". The value must not be null.
    int offset = 2;
    if ( value.equals(storedResourceRoles[0]))
      offset = 0;
    else if ( value.equals(storedResourceRoles[1]))
      offset = 1;
    return resourceRoles[offset];
  }
  
  /**
   * Produces the "yes"/"no" strings that setJCB reads back when the dialog is next opened.
   */
  public String booleanToYN( boolean value )
  {
    if ( value )
      return "yes";
    else
      return "no";
  }
  /**
   * Validates the email first and writes nothing if a check fails, leaving the dialog open so the
   * user can correct it.
   */
  public void jButton_OKMouseClicked(ActionEvent e)
  {
    ParseXML nn = null;
    String themail = jtfemail.getText();
    
    // step 1 -- cannot be blank
    if ( themail.equals(""))
    {
      JOptionPane.showMessageDialog(this,"Blank email address is not allowed.","Email Entry Error",
          JOptionPane.ERROR_MESSAGE);
      return;      
    }

    // step 2 -- cannot be a duplicate unless its an edit to this entry
    Vector lookfor = new Vector();
    // Position i in this list is the user's row, in the order getNthSubNode("user", ...) uses.
    lookfor = user.networkdata.usersListData.findOccurancesOf("user",lookfor);
    
    // For a new user any matching email is rejected. For an edit, a match at the edited row itself
    // is allowed, so an unchanged email passes: editing row 2 with row 2's own address succeeds,
    // but an address held by row 0 is rejected. The comparison is case-sensitive.
    for ( int i = 0; i < lookfor.size(); i++ )
    {
      nn = (ParseXML)lookfor.get(i);
      if ( themail.equals(nn.getValueOfFirstSubNode("email")))
      {
        // duplicate
        if ( netselrow < 0 )
        {
          JOptionPane.showMessageDialog(this,"A user with this email address already exists.","Email Entry Error",
              JOptionPane.ERROR_MESSAGE);
          return;            
        }
        else if ( netselrow != i )
        {
          JOptionPane.showMessageDialog(this,"The email address you entered is already used by another user.","Email Entry Error",
              JOptionPane.ERROR_MESSAGE);
          return;                      
        }
      }
    }
    
    // An existing row is changed in place. A new user gets a fresh blank record appended to the
    // list before the fields are written, so the template chosen in the constructor only seeded
    // the controls.
    if ( netselrow >= 0 )
      nn = user.networkdata.usersListData.getNthSubNode("user",netselrow);
    else
    {
      nn = user.networkdata.make_Blank_Record();
      user.networkdata.usersListData.addSubNode(nn);
    }
      
      
    // general tab
    nn.setFirstSubNode("name",jtfname.getText());
    nn.setFirstSubNode("email",jtfemail.getText());
    nn.setFirstSubNode("DefaultMU",jtfDefMUPct.getText());
    nn.setFirstSubNode("MinimumMU",jtfMinMUPct.getText());
    nn.setFirstSubNode("SpendLimit",jtfSpendLimit.getText());

    // Drop-list positions index straight into the stored-code arrays, relying on the matching
    // order of the label and code arrays.
    nn.setFirstSubNode("role",storedAdminRoles[roleDL.getSelectedIndex()]);

    nn.setFirstSubNode("supplier",storedResourceRoles[supplierDL.getSelectedIndex()]);
    nn.setFirstSubNode("client",storedResourceRoles[clientsDL.getSelectedIndex()]);
    nn.setFirstSubNode("template",storedResourceRoles[templatesDL.getSelectedIndex()]);
    nn.setFirstSubNode("jobnumbering",storedResourceRoles[jobnumDL.getSelectedIndex()]);

    nn.setFirstSubNode("EditAnyJob",booleanToYN(jcbEditAnyJob.isSelected()));
    nn.setFirstSubNode("delete",booleanToYN(jcbDeleteJobs.isSelected()));
    nn.setFirstSubNode("Reporting",booleanToYN(jcbReporting.isSelected()));
    nn.setFirstSubNode("Costing",booleanToYN(jcbJobCosting.isSelected()));
    nn.setFirstSubNode("SeeAllJobs",booleanToYN(jcbSeeAllJobs.isSelected()));
    nn.setFirstSubNode("OthersVisible",booleanToYN(jcbSeesOtherUsers.isSelected()));
    
    nn.setFirstSubNode("SelectSups",booleanToYN(jcbSelectsups.isSelected()));
    nn.setFirstSubNode("SendRFQs",booleanToYN(jcbSendRFQs.isSelected()));
    nn.setFirstSubNode("ViewBids",booleanToYN(jcbViewBids.isSelected()));
    nn.setFirstSubNode("manent",booleanToYN(jcbManualEntry.isSelected()));
    nn.setFirstSubNode("SealedBids",booleanToYN(jcbSealedBids.isSelected()));
    
    nn.setFirstSubNode("CanAward",booleanToYN(jcbAward.isSelected()));
    nn.setFirstSubNode("CanOrder",booleanToYN(jcbOrdering.isSelected()));
    nn.setFirstSubNode("PORequired",booleanToYN(jcbPORequired.isSelected()));
    nn.setFirstSubNode("HasSpendLimit",booleanToYN(jcbSpendLimit.isSelected()));

    nn.setFirstSubNode("ResaleView",booleanToYN(jcbResellingView.isSelected()));
    nn.setFirstSubNode("ResaleEdit",booleanToYN(jcbResellingEdit.isSelected()));
    nn.setFirstSubNode("ResaleSend",booleanToYN(jcbResellingSend.isSelected()));
    // Written as "yes" when Mark Up is selected, the inverse of the constructor's reading, where
    // "no" selects Margin.
    nn.setFirstSubNode("UseMarkUp",booleanToYN(jrbMarkUp.isSelected()));
    nn.setFirstSubNode("ModMUMethod",booleanToYN(jcbChangeMethod.isSelected()));    
    // step 3 - exit
    this.setVisible(false);
    this.dispose();
  }  

  public void setJCB( String key, JCheckBox jcb, ParseXML xml )
  {
    // Matching is exact and case-sensitive: "Yes", an empty string or any other value leaves the
    // box unchecked.
    if (xml.getValueOfFirstSubNode(key).equals("yes"))
      jcb.setSelected(true);
    else
      jcb.setSelected(false);
  }
}
