/*
 * Implements a modal settings window where a user edits profile, display, proxy and job-numbering
 * options, personal and enterprise message templates, the shared enterprise lists, and the
 * enterprise user and lock lists, plus utilities that move jobs between owners, customers and
 * projects. The constructor copies values from the Data_User_Settings object `user` into the
 * widgets. saveData copies them back and writes the settings file, while Cancel skips that step.
 * Most enterprise edits first take the enterprise lock through tryNetLock. That lock is released
 * by saveAndUnlock, either in saveData or in saveEnterpriseMessage, or by unlock on Cancel. The
 * user and list tables read their rows straight from the enterprise XML nodes, so each change to
 * those nodes is followed by a fireTable call to redraw the table.
 */
package valnolia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Field initializers run before the constructor body, so every widget and model exists when
 * initComponents attaches and positions them. The constructor then fills the widgets from user.
 * Because of this order, initComponents can already read settings such as generalflags, while most
 * text fields are filled by the constructor afterwards.
 */
public class User_Settings_Dialog extends JDialog
{
	JDialog activation_this = null;

	/**
	 * ucolor is the gray that marks rows in the list manager table and the "Uneditable Default
	 * Items" legend; ecolor is the white used for editable items. The renderer override in
	 * initComponents switches the shared dtcr between the two.
	 */
	final Color ucolor = new Color( 223, 223, 223 ), ecolor = new Color( 255, 255, 255 );

	/**
	 * The menu bar is filled by initComponents. Several items are added or enabled only for
	 * enterprise users or administrators, so whether an item appears depends on the license and
	 * role checks made there.
	 */
	JMenuBar jmb = new JMenuBar();
		/**
		 * Holds system information, the two close paths and, outside applets, the online settings
		 * item.
		 */
		JMenu jmDialog = new JMenu( "MySettings", false );
		JMenuItem miWLO = new JMenuItem("Access Online Settings");
		JMenuItem miSI = new JMenuItem("View System Information");
		JMenuItem miCC = new JMenuItem("Cancel Changes & Close");
		JMenuItem miSC = new JMenuItem("Save & Close");
		/**
		 * Holds the license update, password email and license agreement items. The update path
		 * saves the settings before contacting the server.
		 */
		JMenu jmLicense = new JMenu( "License", false );
		JMenuItem miUL = new JMenuItem( "Update My License" );
		JMenuItem miEP = new JMenuItem( "Email My Password" );
		JMenuItem miSL = new JMenuItem( "Show License Agreement" );
		/**
		 * Holds job reassignment, re-indexing and data transfer. The reassign and re-index items
		 * are enabled only for administrators, and the owner reassignment item is added only for
		 * enterprise users.
		 */
		JMenu jmUtilities = new JMenu( "Utilities", false );
		JMenuItem miRJO = new JMenuItem( "Reassign Job Owners" );
		JMenuItem miRJC = new JMenuItem( "Reassign Job Customers" );
		JMenuItem miRJP = new JMenuItem( "Reassign Job Projects" );
		JMenuItem miRI = new JMenuItem( "Re-Index Job List" );
		JMenuItem miNDT = new JMenuItem( "Transfer Data Files" );
		/**
		 * Report logos are offered to everyone. Job cost, enterprise name and PO label are added
		 * only for administrators. The external accounting item is added only when that interface
		 * is licensed and not restricted.
		 */
		JMenu jmConfigure = new JMenu( "Configure", false );
		JMenuItem miJC = new JMenuItem( "Job Cost" );
		JMenuItem miAPO = new JMenuItem( "Alternate PO Label" );
		JMenuItem miEN = new JMenuItem( "Set Enterprise Name" );
		JMenuItem miCL = new JMenuItem( "Report Logos" );
		JMenuItem miCQB = new JMenuItem( "QuickBooks" );
		JMenu jmHelp = new JMenu( "Help", false );
		JMenuItem miHG = new JMenuItem( "User Settings" );
		JMenuItem miHP = new JMenuItem( "Proxy Servers" );
		JMenuItem miHE = new JMenuItem( "Enterprise" );

	/**
	 * initComponents places this button at the right end of the menu bar after horizontal glue. It
	 * runs the same close path as the Save & Close menu item.
	 */
	JButton jButton_OK = new JButton("Save & Close");
	/**
	 * The Enterprise tab is added only when network_License is "Y", so the tab count depends on
	 * the license.
	 */
	JTabbedPane jTabbedPane_My_Settings = new JTabbedPane();
	JPanel User_Info = new JPanel();
	JPanel jobSettings = new JPanel();
	JPanel jtpListManager = new JPanel();
	JPanel Email_Messages = new JPanel();
	JPanel jpEnterprise = new JPanel();
	JPanel uDataGroup = new JPanel();
	JPanel proxyGroup = new JPanel();
	JPanel jpUtilities = new JPanel();
	JPanel jpOvers = new JPanel();
	JPanel jpMeasures = new JPanel();
	JPanel jpSysOps = new JPanel();
	JPanel userListButtons = new JPanel();
	JPanel lockListButtons = new JPanel();

	/**
	 * The enterprise name and data folder fields are display-only. They change only through the
	 * name menu item, jButton_NetNameMouseClicked, or the folder chooser in
	 * jButton_PDMouseClicked.
	 */
	JLabel jLabel_Ent_Name = new JLabel("Enterprise Name");
	JTextField jText_Ent_Name = new JTextField();
	JLabel jLabel_Prj_Dir = new JLabel("Data File Folder");
	JLabel jLabel_NetUsers = new JLabel("Enterprise User List");
	JTextField jText_projects_Directory = new JTextField();
	JButton jButton_PD = new JButton("Select Data Folder");
	JButton jbPrintNetList = new JButton("Print User List");
	JButton jButton_NetAdd = new JButton( "Add" );
	JButton jButton_NetEdit = new JButton( "Edit" );
	JButton jButton_NetDel = new JButton( "Delete" );
	JButton jButton_NetUp = new JButton( "Up" );
	JButton jButton_NetDn = new JButton( "Down" );
	JScrollPane jScrollPaneNet1 = new JScrollPane();
	JButton jButton_Refresh = new JButton("Refresh");
	JButton jButton_Stale = new JButton("Unlock");
	JLabel jLabel_NetLocks = new JLabel("Current Locks");
	/**
	 * Lists enterprise lock files through lockListTM. The Unlock button deletes the lock in the
	 * selected row.
	 */
	JTable jTable_Lock_List = new JTable();
	JScrollPane jScrollPaneNet2 = new JScrollPane();
	/**
	 * Created during field initialization with this dialog as owner. Its list starts empty, so the
	 * constructor calls freshen once the table is attached.
	 */
	lockList_Table_Model lockListTM = new lockList_Table_Model( this );

	JLabel jlListSelector = new JLabel("Select a list to edit");
	JLabel jlKeyE = new JLabel("Editable Items");
	JLabel jlKeyUE = new JLabel("Uneditable Default Items");
	/**
	 * Each entry's index is the ListManagerTableModel mode number: 0 empty, 1 papers, 2 project
	 * status, 3 job status. This lets the selector's index be passed to changeMode unchanged.
	 */
	String[] listNames = new String[] { "", "Enterprise Papers List", "Enterprise Project Status List", "Enterprise Job Status List" };
	JComboBox jcbListSelector = new JComboBox( listNames );
	JLabel jlListManager = new JLabel("The list manager allows Enterprise administrators to manage various selection lists found in the ValnoLia system.");

	JScrollPane jspListManager = new JScrollPane();
	/**
	 * One renderer object is shared by every cell of the list manager table. Its background must
	 * therefore be set each time the getCellRenderer override hands it out.
	 */
	DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
	/**
	 * initComponents replaces this instance with a JTable subclass bound to dtmListManager. That
	 * subclass is the table the list model selects rows in and uses as the parent for its
	 * warnings.
	 */
	JTable jtListManager = new JTable();
	JButton jbSaveList = new JButton("Save & Close List");
	JButton jbGetDefaultList = new JButton("Restore Default");
	JButton jbClearChanges = new JButton("Revert");
	JButton jbMPUp = new JButton("Move Up");
	JButton jbMPDown = new JButton("Move Down");
	JButton jbMPInsert = new JButton("Add");
	JButton jbMPDelete = new JButton("Delete");
	/**
	 * Only selList is given -1; selectedRow starts at Java's default 0. The list manager's
	 * selection listener then keeps selectedRow at the chosen row, or -1 when nothing is selected.
	 * The Add, Delete, Up and Down buttons all pass selectedRow to dtmListManager.
	 */
	int selectedRow, selList = -1;

	JLabel uLabel18 = new JLabel("Default Job Quantity Overs %");
	JLabel uLabel19 = new JLabel("Unders %");
	/**
	 * The overs and unders percentages are copied as text to and from user.def_Overs and
	 * user.def_Unders. Focus listeners in initComponents switch each field between its edit form
	 * and its display form.
	 */
	Util_Quantity_Field overs = new Util_Quantity_Field(0,10,2);
	Util_Quantity_Field unders = new Util_Quantity_Field(0,10,2);

	/**
	 * Together with jtf_dimord this pair encodes user.metricflag. Metric index 0, 1 or 2 gives the
	 * letter N, Y or M, and order index 1 appends H; for example, metric 2 with order 1 is stored
	 * as "MH".
	 */
	JComboBox jtf_metric = new JComboBox(Global.optsmet);
	JComboBox jtf_dimord = new JComboBox(Global.optsord);
	JLabel jl_metric = new JLabel("Measurements");

	/**
	 * Index 0 writes 'N' and index 1 writes 'Y' at position 6 of user.generalflags.
	 */
	JComboBox jtf_dateFmt = new JComboBox(Global.optsDatefmt);
	JLabel jl_dateFmt = new JLabel("Date Format");

	/**
	 * Both currency combo boxes are made editable in initComponents. A value missing from the
	 * preset list can therefore be typed, or restored by setSelectedItem, and is saved back as a
	 * string.
	 */
	JComboBox jtf_Currency = new JComboBox(Global.optsCur);
	JLabel jl_Currency = new JLabel("RFQ Currency");

	JComboBox jtf_CurrencySym = new JComboBox(Global.optsCursym);
	JLabel jl_CurrencySym = new JLabel("Currency Symbol");

	/**
	 * Controls for automatic job numbering, saved into user's autoJobNum fields: on/off flag,
	 * prefix, next index, leading zeros and maximum length.
	 */
	JPanel jpAutoJobNum = new JPanel();
	JCheckBox jcb_AutoJobNum = new JCheckBox("Use Automatic Job Numbering");
	JLabel jl_AJN_prefix = new JLabel("Personal prefix for your jobs");
	JTextField jText_AJN_prefix = new JTextField();
	JLabel jl_AJN_numb = new JLabel("Index (next number in sequence)");
	Util_Number_Only jText_AJN_numb = new Util_Number_Only(0);
	JCheckBox jcb_AJN_lzero = new JCheckBox("Fill to Max Size with Leading Zeros");
	JLabel jl_AJN_maxlen = new JLabel("Max size");
	/**
	 * Length choices 1 to 16 for automatic job numbers. The chosen string is stored unchanged in
	 * user.autoJobNumMax.
	 */
	static String[] jcb_AJN_Mxl = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16"};
	JComboBox jcb_AJN_maxlen = new JComboBox( jcb_AJN_Mxl );
	/**
	 * After a confirmation, writes the index, length and leading-zero choice through
	 * user.getsetAutoJobNum as shared settings. It is shown only when user.getUserJobNumButSet()
	 * allows it.
	 */
	JButton jButton_SharedJNSet = new JButton("Save as Shared Settings");

	/**
	 * The email-logging checkbox maps to position 15, job cost to 14 and the bid date prompt to 19
	 * of generalflags. The broker option is kept as the boolean user.broker instead.
	 */
	JCheckBox logemails = new JCheckBox("Log sent emails into job notes.");
	JCheckBox jcb_StartupPsw = new JCheckBox("Use a startup password");
	JCheckBox showJobCost = new JCheckBox("Use job Cost Panel & Reports");
	JCheckBox broker = new JCheckBox("Use Client Proposal and Invoice module");
	JCheckBox askTurnOffBidDate = new JCheckBox("Prompt to hide Bids Due Date");
	/**
	 * The order matters. Indices 0, 1 and 2 are written to position 16 of user.generalflags as
	 * 'P', 'D' and 'A', and initComponents reads them back the same way.
	 */
	static String[] optsOwnerEmail = { "Prompt Me", "Don't Send", "Always Send" };
	JComboBox jcb_OwnerEmail = new JComboBox( optsOwnerEmail );
	JLabel jl_OwnerEmail = new JLabel("Email policy for job ownership changes.");

	/**
	 * When this box is unchecked, proxy_Change hides the proxy fields, but saveData still stores
	 * whatever they contain.
	 */
	JCheckBox use_Proxy_Settings = new JCheckBox( " Use Proxy Settings " );
	JButton proxy_Test = new JButton("Test");
	JLabel uLabel14 = new JLabel("Port Number");
	JLabel uLabel15 = new JLabel("Server Address");
	JLabel uLabel16 = new JLabel("Network User ID");
	JLabel uLabel17 = new JLabel("Password");
	JTextField proxy_Port = new JTextField();           // Proxy Port Number
	JTextField proxy_Host = new JTextField();           // Proxy Host Address
	JTextField proxy_ID = new JTextField();             // Proxy network user ID
	JPasswordField proxy_Password = new JPasswordField();

	/**
	 * Email changes go only through changeEmail. The password button changes user.user_Password in
	 * memory only, so the change reaches disk only when saveData runs.
	 */
	JButton jbChangeEM = new JButton("Edit Email");
	JButton jBEditPW = new JButton("Edit Password");
	JButton jBEmailPW = new JButton("Email Password To Me");
	JTextField jText_user_email = new JTextField();     // Your email address
	JTextField jText_user_name = new JTextField();      // Your name
	JTextField user_Company = new JTextField();    // Your company name
	JTextField user_Address1 = new JTextField();   // Your company address line 1
	JTextField user_Address2 = new JTextField();   // Your company address line 2
	JTextField user_City = new JTextField();       // Your company city
	JTextField user_State = new JTextField();      // Your company state or province
	JTextField user_Zip = new JTextField();        // Your company zip or postal code
	JTextField user_Country = new JTextField();    // Your company country
	JTextField user_Phone = new JTextField();      // Your company phone number
	JTextField user_Fax = new JTextField();        // Your company facsimile number
	JTextField user_Title = new JTextField();      // Your Title within your company
	JTextField user_TaxID = new JTextField();      // Your company Federal Taxpayer ID

	JLabel uLabel1 = new JLabel("Email");
	JLabel uLabel2 = new JLabel("Password");
	JLabel uLabel3 = new JLabel("Name");
	JLabel uLabel4 = new JLabel("Title");
	JLabel uLabel5 = new JLabel("Company");
	JLabel uLabel6 = new JLabel("Address");
	JLabel uLabel7 = new JLabel(" ");
	JLabel uLabel8 = new JLabel("City");
	JLabel uLabel9 = new JLabel("State");
	JLabel uLabel10 = new JLabel("Zip/Postal Code");
	JLabel uLabel10a = new JLabel("Country");
	JLabel uLabel11 = new JLabel("Phone");
	JLabel uLabel12 = new JLabel("Fax");
	JLabel uLabel13 = new JLabel("Tax ID");

	/**
	 * Read-only text built by license_4_display. It is rebuilt after a license update.
	 */
	JTextArea licenseData = new JTextArea();
	JScrollPane jsp8 = new JScrollPane();
	/**
	 * Records whether the startup password flag was on when the dialog opened. saveData compares
	 * the checkbox with this value and clears user.startup_Password whenever the setting was
	 * switched, in either direction.
	 */
	boolean psworig = false;
	/**
	 * Read from user before initComponents runs, because initComponents uses it to decide whether
	 * to add the external accounting configure item.
	 */
	boolean extacctflag = false;

	/**
	 * One text area serves every message template. The load and save methods copy text between it
	 * and the slot selected in messageSelector.
	 */
	Util_Clean_Text editing_Field = new Util_Clean_Text();
	JScrollPane jsp = new JScrollPane();

	JLabel eLabel = new JLabel("Select A Message To Edit");
	JButton jBSave = new JButton("Save as My Version");
	JButton jBLoad = new JButton("Load My Version");
	JButton jBReset = new JButton("Load P3 Default Version");
	JButton jBGetEnt = new JButton("Load Enterprise Version");
	JButton jBSAEnt = new JButton("Save as Enterprise Version");
	JTextArea jTAInst = new JTextArea("Whatever you save as \"My Version\" "		+
					"will be used as the initial message in your emails or "+
					"other places in ValnoLia as indicated by the "+
					"message name.");
	/**
	 * initComponents adds items in a fixed order. Their indices 1 to 13 match the case labels of
	 * every message load and save method below. Index 0 is a blank entry that those methods
	 * ignore.
	 */
	JComboBox messageSelector = new JComboBox();

	/**
	 * Declared before the table models so it is already assigned when jTable_User_List is
	 * constructed below. Constructing a JTable from a model asks eutm for its column count, and
	 * eutm reads owner.user.networkdata to answer.
	 */
	Data_User_Settings user = Data_User_Settings.get_Pointer();
	/**
	 * Both models keep this dialog as their owner so they can reach user, tryNetLock and their
	 * tables. They are created during field initialization, before the constructor body runs.
	 */
	ListManagerTableModel dtmListManager = new ListManagerTableModel( this );
	EnterpriseUserTableModel eutm = new EnterpriseUserTableModel( this );
	JTable jTable_User_List = new JTable( eutm );

	/**
	 * Set to this at the start of the constructor. Anonymous listeners use it as the parent for
	 * the child dialogs they open.
	 */
	Dialog ourDialog = null;

	/**
	 * Builds the components, then fills every widget from user. The whole body sits in one try
	 * block. A failure at any step, such as a generalflags string shorter than 20 characters,
	 * stops the filling at that point and shows an error dialog, yet the dialog object is still
	 * created.
	 */
	public User_Settings_Dialog(JFrame aFrame, boolean modalFlag)
	{
		super( aFrame, modalFlag );
		// Assigned before initComponents so that the listeners created there find it set.
		ourDialog = this;

		try
		{
			extacctflag = user.isExtAcctUser();

			initComponents();
			// Runs after initComponents, whose setLocation(50,50) it replaces with a position
			// centred on the owner frame, using the size set there.
			this.setLocationRelativeTo( aFrame );

			activation_this = this;
			jTable_User_List.setFont( Global.D10P );
			jTable_User_List.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
			jTable_User_List.getTableHeader().setToolTipText( "RL = Role, SP = Suppler, " +
					"CL = Client, TM = Template, DL = Delete, ME = Manual Entry, JN = Job Numbering" );

			user.networkdata.setEditable( false );

			// The model is attached before the column widths are set, because a table built
			// without a model has no columns. Columns 0 and 1 are the lock name and its create
			// date.
			jTable_Lock_List.setModel( lockListTM );
			jTable_Lock_List.getColumnModel().getColumn(0).setPreferredWidth(75);
			jTable_Lock_List.getColumnModel().getColumn(1).setPreferredWidth(130);
			jTable_Lock_List.setFont(Global.D10P);
			jTable_Lock_List.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
			// Loads the current locks; until this call the model's list is empty.
			lockListTM.freshen();

			EtchedBorder border = new EtchedBorder();
			proxyGroup.setBorder( border );

			// The text fields are filled one for one from user. saveData copies the same fields
			// back, except the email, which is changed only through changeEmail and the email
			// updater.
			jText_user_email.setText( user.user_Email );
			jText_user_name.setText( user.user_Name );
			// projects_Directory must be set at this point. A null folder throws here, and the
			// catch below reports it.
			jText_projects_Directory.setText( user.projects_Directory.getPath() );
			user_Company.setText( user.user_Company );
			user_Address1.setText( user.user_Address1 );
			user_Address2.setText( user.user_Address2 );
			user_City.setText( user.user_City );
			user_State.setText( user.user_State );
			user_Zip.setText( user.user_Zip );
			user_Country.setText( user.user_Country );
			user_Phone.setText( user.user_Phone );
			user_Fax.setText( user.user_Fax );
			user_Title.setText( user.user_Title );
			user_TaxID.setText( user.user_TaxID );

			// Position 10 of generalflags holds the startup password flag. psworig keeps its
			// starting value so saveData can tell whether it changed.
			if( user.generalflags.charAt( 10 ) == 'Y' )
			{
				jcb_StartupPsw.setSelected( true );
				psworig = true;
			}
			else
			{
				jcb_StartupPsw.setSelected( false );
				psworig = false;
			}

			overs.setText( user.def_Overs );
			unders.setText( user.def_Unders );

			// A metricflag other than the six values below leaves both combo boxes on their
			// initial selection.
			if( user.metricflag.equals("N") )
			{
				jtf_metric.setSelectedIndex(0);
				jtf_dimord.setSelectedIndex(0);
			}
			else if( user.metricflag.equals("Y") )
			{
				jtf_metric.setSelectedIndex(1);
				jtf_dimord.setSelectedIndex(0);
			}
			else if( user.metricflag.equals("M") )
			{
				jtf_metric.setSelectedIndex(2);
				jtf_dimord.setSelectedIndex(0);
			}
			else if( user.metricflag.equals("NH") )
			{
				jtf_metric.setSelectedIndex(0);
				jtf_dimord.setSelectedIndex(1);
			}
			else if( user.metricflag.equals("YH") )
			{
				jtf_metric.setSelectedIndex(1);
				jtf_dimord.setSelectedIndex(1);
			}
			else if( user.metricflag.equals("MH") )
			{
				jtf_metric.setSelectedIndex(2);
				jtf_dimord.setSelectedIndex(1);
			}

			// jtf_Currency and jtf_CurrencySym are already editable at this point. A stored value
			// that is not in the list is still selected and shown.
			jtf_Currency.setSelectedItem( user.currencydsc );

			// Any character other than 'Y' at position 6 selects the first date format.
			if( user.generalflags.charAt(6) != 'Y')
				jtf_dateFmt.setSelectedIndex(0);
			else
				jtf_dateFmt.setSelectedIndex(1);

			jtf_CurrencySym.setSelectedItem( user.currency );
			// Positions 14 and 19 count as on unless they hold 'N', so an unexpected character
			// shows as checked.
			showJobCost.setSelected( user.generalflags.charAt(14) != 'N' );
			broker.setSelected( user.broker );
			askTurnOffBidDate.setSelected( user.generalflags.charAt(19) != 'N' );

			use_Proxy_Settings.setSelected( user.use_Proxy_Settings );
			// Runs before the proxy fields are filled, so their visibility matches the saved flag.
			// The checkbox's change listener calls it again on every later toggle.
			proxy_Change();
			proxy_Port.setText( "" + user.proxy_Port );
			proxy_Host.setText( user.proxy_Host );
			proxy_ID.setText( user.proxy_ID );
			proxy_Password.setText( user.proxy_Password );

			editing_Field.setCaretPosition(0);
			// Uses the license fields already held in user. The same call rebuilds the text after
			// a license update.
			licenseData.setText( license_4_display());
		}
		catch(Exception e)
		{
			// Reports the failure, prints the trace and lets construction finish with whatever had
			// been filled so far.
			JOptionPane.showMessageDialog(null, "Exception: "+e.getMessage(),
										"User Settings Dialog Constructor Exception",
										JOptionPane.ERROR_MESSAGE );
			System.out.println("Exception to data input..." + e);
			e.printStackTrace();
		}
	}

	/**
	 * Delegates with the frame returned by Global.getParentFrame, cast to JFrame. That frame, not
	 * theDialog, becomes the owner of this window.
	 */
	public User_Settings_Dialog( Dialog theDialog, boolean b )
	{
		this( (JFrame)Global.getParentFrame( theDialog ), b);
	}

	/**
	 * Copies the editor text into the personal slot of the selected message. Slots 8 and 10 live
	 * in user.userRecord under PROPNOTES and INVNOTES; the others are fields of user. Nothing is
	 * written to disk here; the values reach the settings file when saveData later calls
	 * save_User_Settings_File.
	 */
	public void saveMyMessage()
	{
		// Index 0 is the blank entry, so nothing is saved and no confirmation appears.
		if (messageSelector.getSelectedIndex() == 0)
			return;
		switch (messageSelector.getSelectedIndex())
		{
			case 1 : user.Stock_RFQ_Message = editing_Field.getText();
					 break;
			case 2 : user.Stock_Reminder_Message = editing_Field.getText();
					 break;
			case 3 : user.Stock_Award_Message = editing_Field.getText();
					 break;
			case 4 : user.Stock_Decline_Message = editing_Field.getText();
					 break;
			case 5 : user.Stock_Order_Message = editing_Field.getText();
					 break;
			case 6 : user.Stock_PO_Message = editing_Field.getText();
					 break;
			case 7 : user.Stock_TermsCond_Message = editing_Field.getText();
					 break;
			case 8 : user.userRecord.setValue("PROPNOTES",editing_Field.getText());
					 break;
			case 9 : user.ProposalText = editing_Field.getText();
					 break;
			case 10 : user.userRecord.setValue("INVNOTES",editing_Field.getText());
					 break;
			case 11 : user.InvoiceText = editing_Field.getText();
					 break;
			case 12 : user.PrepressText = editing_Field.getText();
					 break;
			case 13 : user.ShippingText = editing_Field.getText();
					 break;
		}

		JOptionPane.showMessageDialog( editing_Field, "The text has been saved as your personal\n"
					+ messageSelector.getSelectedItem() +"\n",
					"Confirm Saving My Version", JOptionPane.INFORMATION_MESSAGE );
	}

	/**
	 * Fills the editor with the built-in text from Data_User_Settings' static Stk_ fields. Only
	 * indices 1 to 7 have such a text. Indices 8 to 13 show an advisory and return without
	 * touching the editor.
	 */
	public void loadDefaultMessage()
	{
		if (messageSelector.getSelectedIndex() == 0)
			return;
		switch (messageSelector.getSelectedIndex())
		{
			case 1 : editing_Field.setText( Data_User_Settings.Stk_RFQ_Message );
					 break;
			case 2 : editing_Field.setText( Data_User_Settings.Stk_Reminder_Message );
					 break;
			case 3 : editing_Field.setText( Data_User_Settings.Stk_Award_Message );
					 break;
			case 4 : editing_Field.setText( Data_User_Settings.Stk_Decline_Message);
					 break;
			case 5 : editing_Field.setText( Data_User_Settings.Stk_Order_Message);
					 break;
			case 6 : editing_Field.setText( Data_User_Settings.Stk_PO_Message);
					 break;
			case 7 : editing_Field.setText( Data_User_Settings.Stk_TermsCond_Message );
					 break;
			default :JOptionPane.showMessageDialog( editing_Field,
										"There is no P3 Version of the:\n" +
										messageSelector.getSelectedItem(),
										"No P3Version Advisory",
										JOptionPane.INFORMATION_MESSAGE);
										return;
		}

		// Focus and caret move to the top so the start of a long text is visible when the
		// confirmation closes.
		editing_Field.requestFocus();
		editing_Field.setCaretPosition( 0 );

		JOptionPane.showMessageDialog( editing_Field,
					"The P3Default Version of the \n"+
					messageSelector.getSelectedItem() +"\n" +
					"has been loaded for editing.\n","Confirm Loading My Version",
					JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Loads the personal version of the selected message. messageSelector's action listener also
	 * calls it, so simply choosing a message replaces the editor text without asking and then
	 * shows the confirmation. An index outside 1 to 13 clears the editor.
	 */
	public void loadMyMessage()
	{
		if (messageSelector.getSelectedIndex() == 0)
			return;
		switch (messageSelector.getSelectedIndex())
		{
			case 1 : editing_Field.setText( user.Stock_RFQ_Message );
					 break;
			case 2 : editing_Field.setText( user.Stock_Reminder_Message );
					 break;
			case 3 : editing_Field.setText( user.Stock_Award_Message );
					 break;
			case 4 : editing_Field.setText( user.Stock_Decline_Message );
					 break;
			case 5 : editing_Field.setText( user.Stock_Order_Message );
					 break;
			case 6 : editing_Field.setText( user.Stock_PO_Message );
					 break;
			case 7 : editing_Field.setText( user.Stock_TermsCond_Message );
					 break;
			case 8 : editing_Field.setText( user.userRecord.getStringValue("PROPNOTES") );
					 break;
			case 9 : editing_Field.setText( user.ProposalText );
					 break;
			case 10 : editing_Field.setText( user.userRecord.getStringValue("INVNOTES") );
					 break;
			case 11 : editing_Field.setText( user.InvoiceText );
					 break;
			case 12 : editing_Field.setText( user.PrepressText );
					 break;
			case 13 : editing_Field.setText( user.ShippingText );
					 break;
			default:  editing_Field.setText("");
		}

		editing_Field.requestFocus();
		editing_Field.setCaretPosition( 0 );

		JOptionPane.showMessageDialog( editing_Field,
					"Your Personal Version of the \n"+
					messageSelector.getSelectedItem() +"\n" +
					"has been loaded for editing.\n",
					"Confirm Loading My Version", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Reloads enterprise data with networkdata.load before reading, so the text shown is the
	 * enterprise version that was last saved. The reload happens even when the blank entry is
	 * selected. Slots 8 and 10 use the enterprise keys ProposalNote and InvoiceNote, which differ
	 * from the personal PROPNOTES and INVNOTES.
	 */
	public void loadEnterpriseMessage()
	{
		user.networkdata.load( user );

		if (messageSelector.getSelectedIndex() == 0)
			return;

		switch (messageSelector.getSelectedIndex())
		{
			case 1 : editing_Field.setText( user.networkdata.enterpriseData.getStringValue("Stock_RFQ_Message"));
					 break;
			case 2 : editing_Field.setText( user.networkdata.enterpriseData.getStringValue("Stock_Reminder_Message"));
					 break;
			case 3 : editing_Field.setText( user.networkdata.enterpriseData.getStringValue("Stock_Award_Message"));
					 break;
			case 4 : editing_Field.setText( user.networkdata.enterpriseData.getStringValue("Stock_Decline_Message"));
					 break;
			case 5 : editing_Field.setText( user.networkdata.enterpriseData.getStringValue("Stock_Order_Message"));
					 break;
			case 6 : editing_Field.setText( user.networkdata.enterpriseData.getStringValue("Stock_PO_Message"));
					 break;
			case 7 : editing_Field.setText( user.networkdata.enterpriseData.getStringValue("Stock_TermsCond_Message"));
					 break;
			case 8 : editing_Field.setText( user.networkdata.enterpriseData.getStringValue("ProposalNote"));
					 break;
			case 9 : editing_Field.setText( user.networkdata.enterpriseData.getStringValue("ProposalText"));
					 break;
			case 10 : editing_Field.setText( user.networkdata.enterpriseData.getStringValue("InvoiceNote"));
					 break;
			case 11 : editing_Field.setText( user.networkdata.enterpriseData.getStringValue("InvoiceText"));
					 break;
			case 12 : editing_Field.setText( user.networkdata.enterpriseData.getStringValue("PrepressText"));
					 break;
			case 13 : editing_Field.setText( user.networkdata.enterpriseData.getStringValue("ShippingText"));
					 break;
			default: editing_Field.setText("");
		}

		editing_Field.requestFocus();
		editing_Field.setCaretPosition( 0 );

		JOptionPane.showMessageDialog( editing_Field,
						"The Enterprise Version of the \n"+
						messageSelector.getSelectedItem() +"\n" +
						"has been loaded for editing.\n",
						"Confirm Loading Enterprise Version",
						JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Writes the editor text into enterprise data and saves it at once with saveAndUnlock, so the
	 * enterprise lock is released here. tryNetLock returns false for non-administrators, so for
	 * them the method does nothing; the button that calls it is shown only to administrators.
	 */
	public void saveEnterpriseMessage()
	{
		if (messageSelector.getSelectedIndex() == 0)
			return;

		if ( ! tryNetLock() )
			return;

		switch ( messageSelector.getSelectedIndex() )
		{
			case 1 : user.networkdata.enterpriseData.setValue("Stock_RFQ_Message",editing_Field.getText());
					 break;
			case 2 : user.networkdata.enterpriseData.setValue("Stock_Reminder_Message",editing_Field.getText());
					 break;
			case 3 : user.networkdata.enterpriseData.setValue("Stock_Award_Message",editing_Field.getText());
					 break;
			case 4 : user.networkdata.enterpriseData.setValue("Stock_Decline_Message",editing_Field.getText());
					 break;
			case 5 : user.networkdata.enterpriseData.setValue("Stock_Order_Message",editing_Field.getText());
					 break;
			case 6 : user.networkdata.enterpriseData.setValue("Stock_PO_Message",editing_Field.getText());
					 break;
			case 7 : user.networkdata.enterpriseData.setValue("Stock_TermsCond_Message",editing_Field.getText());
					 break;
			case 8 : user.networkdata.enterpriseData.setValue("ProposalNote",editing_Field.getText());
					 break;
			case 9 : user.networkdata.enterpriseData.setValue("ProposalText",editing_Field.getText());
					 break;
			case 10 : user.networkdata.enterpriseData.setValue("InvoiceNote",editing_Field.getText());
					 break;
			case 11 : user.networkdata.enterpriseData.setValue("InvoiceText",editing_Field.getText());
					 break;
			case 12 : user.networkdata.enterpriseData.setValue("PrepressText",editing_Field.getText());
					 break;
			case 13 : user.networkdata.enterpriseData.setValue("ShippingText",editing_Field.getText());
					 break;
		}

		// A false result means the text has been set in the enterprise record in memory but was
		// not written to the enterprise settings file.
		if ( user.networkdata.saveAndUnlock() )
		{
			JOptionPane.showMessageDialog( editing_Field,
					"The text has been saved as the Enterprise\n"
					+ messageSelector.getSelectedItem() +"\n",
					"Confirm Saving Enterprise Version", JOptionPane.INFORMATION_MESSAGE );
		}
		else
		{
			JOptionPane.showMessageDialog( editing_Field, "The text could not be saved"+ "\n" +
					"to the Enterprise Settings file.\n","Enterprise Version not Saved",
					JOptionPane.INFORMATION_MESSAGE );
		}
	}

	/**
	 * Moves every job of one owner to another user. Sources are the owners found in the job list
	 * file, targets are the keys of the enterprise users map, and after confirmation transferJobs
	 * does the work with type "Owner". Cancelling either choice returns without changes.
	 */
	public void jButton_Transfer_Jobs_Clicked()
	{
		Object[] possibleValues;
		possibleValues = null;

		Data_Job_List jl = Data_Job_List.getPointer();

		// Reloads the job list from file so the owner choices reflect the current jobs.
		jl.get_Job_List_From_File();
		Vector ownerlist = jl.get_owner_List();
		possibleValues = ownerlist.toArray();
		String selectedValue;

		selectedValue = (String)JOptionPane.showInputDialog( this, "Which Owner do you wish to transfer from?",
						"Transfer Jobs From Selection", JOptionPane.QUESTION_MESSAGE, null,
						possibleValues, "" );

		try
		{
			if (selectedValue == null) return;

			Object[] possibleValues2;

			TreeMap newmap = new TreeMap();
			// getUsersTreeMap fills the map and returns it. Its keys, in TreeMap order, become the
			// target choices.
			newmap = user.networkdata.getUsersTreeMap( newmap );
			possibleValues2 = newmap.keySet().toArray();

			String selectedValue2;
			selectedValue2 = (String)JOptionPane.showInputDialog( this, "Which User do you wish to transfer to?",
							"Transfer Jobs To Selection", JOptionPane.QUESTION_MESSAGE, null,
							possibleValues2, "" );

			if (selectedValue2 == null) return;

			int result = JOptionPane.showConfirmDialog( this,
				"Are you sure you want to transfer ALL the jobs"+
				"\nFrom: "+ selectedValue + "\nTo: "+ selectedValue2,
				"Transfer Jobs Confirmation", JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.QUESTION_MESSAGE);

			if (result == JOptionPane.OK_OPTION)
				transferJobs(selectedValue, selectedValue2, "Owner");
		}
		catch (HeadlessException hle)
		{
			System.out.println( hle.getMessage() );
		}
	}

	/**
	 * Follows the same flow as the owner transfer. Sources are the customer names stored in the
	 * job list (get_Dept_List) and targets are the names in the client list, so jobs can only move
	 * to a listed client.
	 */
	public void Reassign_Job_Customers()
	{
		Object[] possibleValues;
		possibleValues = null;

		Data_Job_List jl = Data_Job_List.getPointer();

		jl.get_Job_List_From_File();
		possibleValues = jl.get_Dept_List().toArray();
		String selectedValue;

		selectedValue = (String)JOptionPane.showInputDialog( this, "Which Customer do you wish to transfer from?",
						"Transfer Jobs From Selection", JOptionPane.QUESTION_MESSAGE, null,
						possibleValues, "" );

		if (selectedValue == null) return;

		Object[] possibleValues2;

		TreeMap newmap = Data_Client_List.get_Pointer().getNameTreeMap();

		possibleValues2 = newmap.keySet().toArray();

		String selectedValue2;
		selectedValue2 = (String)JOptionPane.showInputDialog( this, "Which Customer do you wish to transfer to?",
						"Transfer Jobs To Selection", JOptionPane.QUESTION_MESSAGE, null,
						possibleValues2, "" );

		if (selectedValue2 == null) return;

		int result = JOptionPane.showConfirmDialog( this,
				"Are you sure you want to transfer ALL the jobs"+
				"\nFrom: "+ selectedValue + "\nTo: "+ selectedValue2,
				"Reassign Jobs Confirmation", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE);

		if (result == JOptionPane.OK_OPTION)
			transferJobs(selectedValue, selectedValue2, "Customer");
	}

	/**
	 * Moves jobs between projects. The target list is the current project names plus an <Add
	 * Project> entry, which opens a free-text prompt so jobs can move to a project name that no
	 * job uses yet.
	 */
	public void Reassign_Job_Projects()
	{
		String addProject = "<Add Project>";
		Data_Job_List jl = Data_Job_List.getPointer();

		jl.get_Job_List_From_File();

		Vector projects = jl.get_Project_List();

		String selectedValue = (String)JOptionPane.showInputDialog( this, "Which Project do you wish to transfer from?",
										"Transfer Jobs From Selection", JOptionPane.QUESTION_MESSAGE, null,
										projects.toArray(), "" );
		if (selectedValue == null)
			return;

		// Added only after the source has been chosen, so <Add Project> is never offered as a
		// source.
		projects.add(addProject);
		String selectedValue2 = (String)JOptionPane.showInputDialog( this, "Which Project do you wish to transfer to?",
										"Transfer Jobs To Selection", JOptionPane.QUESTION_MESSAGE, null,
										projects.toArray(), "" );

		if (selectedValue2 == null) return;

		// Choosing "<Add Project>" lets the user type a new project name
		if(selectedValue2.equals(addProject))
		{
			selectedValue2 = (String)JOptionPane.showInputDialog( this, "Which Project do you wish to transfer to?",
										"Transfer Jobs To Selection", JOptionPane.QUESTION_MESSAGE, null, null, null);
			if (selectedValue2 == null) return;
		}

		if (JOptionPane.showConfirmDialog( this,
							"Are you sure you want to transfer ALL the jobs"+
							"\nFrom: "+ selectedValue + "\nTo: "+ selectedValue2,
							"Reassign Jobs Confirmation", JOptionPane.OK_CANCEL_OPTION,
							JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION)
		{
			transferJobs(selectedValue, selectedValue2, "Project");
		}
	}

	/**
	 * Rewrites one field in every matching job record and in the job list index. type selects the
	 * list column that is compared and changed (10 for Owner, 4 for Customer, 5 for Project) and
	 * the record tag that is set (CREATOR, JOBDEPT or JOBCAT); column 1 supplies the job number.
	 * Returns false for an unknown type or after any exception, and true when the loop completes.
	 */
	public boolean transferJobs(String from, String to, String type)
	{
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try
		{
			int ownerLoc;
			int loc = -1;
			int maxChar;
			String tag;

			if(type.equals("Owner"))
			{
				ownerLoc = 10;
				loc = 1;
				maxChar = 30;
				tag = "CREATOR";
			}

			else if(type.equals("Customer"))
			{
				ownerLoc = 4;
				loc = 1;
				maxChar = 30;
				tag = "JOBDEPT";
			}

			else if(type.equals("Project"))
			{
				ownerLoc = 5;
				loc = 1;
				maxChar = 30;
				tag = "JOBCAT";
			}

			else
				return false;

			Data_Job_List jl = Data_Job_List.getPointer();
			jl.get_Job_List_From_File();

			Vector jobRec;

			int found = 0;
			int empty = 0;
			int count = 0;

			String jobNum = "";

			String transferFrom = from;

			// Only the first 30 characters of from are compared. For example, a 34-character email
			// is cut to its first 30 before matching, so a list value holding those 30 characters
			// matches.
			if(from.length() > maxChar)
				transferFrom = from.substring(0,maxChar);

			for(int i=0; i<jl.job_List.size(); i++)
			{
				jobRec = (Vector) jl.job_List.elementAt(i);

				// A row matches when its type column equals transferFrom ignoring case, so "abc"
				// matches "ABC".
				if((((String) jobRec.elementAt(ownerLoc)).equalsIgnoreCase(transferFrom)))
				{
						found++;
						jobNum = (String)jobRec.elementAt(loc);
						System.out.println("Job Found: "+jobNum);
						// Each matching job is locked by its number. Lock attempts repeat up to 10
						// times with a 500 ms pause, so a job held elsewhere delays the loop by
						// about 5 seconds. It is then skipped: counted in found but not in empty.
						NetLock jobLock = new NetLock(jobNum);
						for(int c=0; c<10; c++)
						{
							if(jobLock.lock())
							{
								Job_Record_Data jr2 = new Job_Record_Data();
								// The record is updated and its lock released before the index
								// lock is requested, so a job lock and the index lock are never
								// held together.
								jr2.load_Job_Record_From_File(jobNum);
								jr2.job_Record.setValue(tag, to);
								// The record is saved only when it loaded. empty counts each job
								// whose lock was obtained.
								if (jr2.loadStatus) jr2.save_Job_Record_File();
								empty++;
								jobLock.unlock();

								// The project.inx lock guards the job list index, with the same 10
								// tries of 500 ms. The in-memory row is changed, row i alone is
								// written back, and count is incremented only when this lock is
								// obtained.
								NetLock pLock = new NetLock("project.inx");
								for(int p=0; p<10; p++)
								{
									if(pLock.lock())
									{
										count++;
										jobRec.setElementAt(to, ownerLoc);
										jl.job_List.setElementAt(jobRec,i);
										jl.save_Job_List_File_Rec(i);
										pLock.unlock();
										break;
									}
									else
									{
										try
										{
											Thread.sleep(500);
										}
										catch(InterruptedException ie)
										{
												ie.printStackTrace();
										}
									}
								}
								// Leaves the retry loop after the first successful job lock,
								// whether or not the index lock followed.
								break;
							}
							else
							{
								try
								{
									Thread.sleep(500);
								}
								catch(InterruptedException ie)
								{
										ie.printStackTrace();
								}
							}
						}
				}
			}

			String msg = "";

			// empty minus count is the number of jobs whose record changed but whose list row did
			// not. For example, 5 records changed and 3 rows rewritten reports 2 jobs to check.
			if(empty != count)
				msg = (empty - count) + " jobs may not have been transfered " +
					  "\nproperly check them manually.";

			this.setCursor(Cursor.getDefaultCursor());

			// The summary is parented to the email field. It reports how many of the matching jobs
			// were changed.
			JOptionPane.showMessageDialog(jText_user_email,
			"Job Ownership Updated\n\n" +
			empty + " jobs adjusted of " +
			found + " total jobs\n " +
			msg, "Ownership Update Complete",
			JOptionPane.INFORMATION_MESSAGE);

			return true;
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			this.setCursor(Cursor.getDefaultCursor());
			JOptionPane.showMessageDialog(this,
					"The job transfer could not be completed.\n" +
					"Some jobs may not have been transfered;\n" +
					"check them manually.",
					"Job Transfer Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Changes the account email. It takes the enterprise lock and loads enterprise data, puts the
	 * new address in the field, and hands that field to P3_Comm's email updater; success is judged
	 * by user.user_Email now equalling the field text. With an enterprise license, the user's
	 * enterprise record is then rewritten under the new address and saved, the settings are saved,
	 * and the user's jobs can be moved from the old owner value to the new one.
	 */
	private void changeEmail()
	{
		String newEmail = JOptionPane.showInputDialog( this,
			"Changes to your email address will be synchronized with the \n"+
			"P3Software license server and your Enterprise Settings after\n"+
			" you enter the new email address\n\n" +
			"Please enter a new email address or leave the field\n"+
			" blank to leave the existing email address in place.",
			"Modify Email", JOptionPane.QUESTION_MESSAGE );

		// Cancel and an empty entry both keep the current address.
		if ( newEmail == null ) return;
		if ( newEmail.equals( "" ) ) return;

		Data_Network net = user.networkdata;

		// The lock is taken before anything changes so the enterprise user record can be
		// rewritten. On paths that do not reach saveAndUnlock below, such as re-entering the same
		// address, the lock stays held until saveData or Cancel releases it.
		if ( ! net.lockAndLoad( user ) )
		{
			Data_Network.entFile.showErrorPopUp( this );
			return;
		}

		// The field is set before the updater runs because the updater is given this field to work
		// from.
		jText_user_email.setText( newEmail );

		String oldEmail = user.user_Email;
		if ( ! oldEmail.equals( newEmail ) )
		{
			P3_Comm comm = new P3_Comm();
			comm.User_Email_Updater( this, true, jText_user_email );

			if ( user.user_Email.equals( jText_user_email.getText() ) )
			{
				if ( user.network_License.equals( "Y" ) )
				{
					// The record is found by the old address, which is still what enterprise data
					// holds at this point.
					ParseXML userRecord = net.getRecordForUserEmail( oldEmail );

					userRecord.setFirstSubNode( "email",
							jText_user_email.getText() );

					// Shows a text prompt prefilled with the record's current name. Cancelling
					// keeps that name.
					Object newName = JOptionPane.showInputDialog( this,
								"Enterprise data updated with your new Email address.\n\n"+
								"Would you like to update the user name?",
								"Enterprise User Record Update",
								JOptionPane.QUESTION_MESSAGE, null, null,
								userRecord.getValueOfFirstSubNode("name") );
					if ( newName != null )
						userRecord.setFirstSubNode( "name", newName.toString() );

					// A failed enterprise save only warns. The personal settings are still saved
					// and the job transfer is still offered.
					if ( ! net.saveAndUnlock() )
						JOptionPane.showMessageDialog( this,
								"Enterprise data could NOT be updated.\n" +
								"You will need to adjust it manually.",
								"Enterprise Updated Failure",
								JOptionPane.ERROR_MESSAGE );

					// user.user_Email now equals the field, so saveData does not run the email
					// updater a second time.
					saveData(); // Save User Settings to File
					int action = JOptionPane.showConfirmDialog( this,
							"Would you like to associate your jobs with your"+
									" new email address?",
							"Confirm Ownership Update",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE );
					if ( action == JOptionPane.YES_OPTION )
						transferJobs( oldEmail, user.user_Email, "Owner" );
				}
				else
				{
					saveData(); // Save User Settings to File
				}
			}
			else
			{
				// When the updater did not take the new address, the field is put back to the
				// stored one.
				jText_user_email.setText( user.user_Email );
			}
		}
	}

	/**
	 * Replaces user.user_Password in memory when the entry has at least 6 characters. For example,
	 * "abc12" is refused with an error and "abc123" is accepted. The value reaches disk only when
	 * saveData writes the settings file.
	 */
	public void jBEditPWMouseClicked( ActionEvent event )
	{
		String newPassword = JOptionPane.showInputDialog( this,
				"CAUTION: If you change your password to be different than the one stored\n"+
						"on the P3Software server you will not be able to license this application\n"+
						"or use the communications systems.\n\n" +
						"Enter a new password (at least 6 characters long) or \n"+
						"leave the field blank to leave the existing password in place.",
				"Modify Password", JOptionPane.QUESTION_MESSAGE );

		if ( newPassword == null ) return;
		if ( newPassword.equals( "" ) ) return;

		if ( newPassword.length() < 6 )
		{
			JOptionPane.showMessageDialog( this,
					"The new password must be at least 6 characters long.",
					"Password too short error", JOptionPane.ERROR_MESSAGE );
		}
		else
		{
			user.user_Password = newPassword;
		}
	}

	/**
	 * Shows the proxy fields, their labels and the Test button only while Use Proxy Settings is
	 * checked. Hidden fields keep their text.
	 */
	public void proxy_Change()
	{
		proxy_Port.setVisible( use_Proxy_Settings.isSelected() );
		proxy_Test.setVisible( use_Proxy_Settings.isSelected() );
		proxy_Host.setVisible( use_Proxy_Settings.isSelected() );
		proxy_ID.setVisible( use_Proxy_Settings.isSelected() );
		proxy_Password.setVisible( use_Proxy_Settings.isSelected() );
		uLabel14.setVisible( use_Proxy_Settings.isSelected() );
		uLabel15.setVisible( use_Proxy_Settings.isSelected() );
		uLabel16.setVisible( use_Proxy_Settings.isSelected() );
		uLabel17.setVisible( use_Proxy_Settings.isSelected() );
	}

	/**
	 * Handles Save & Close. saveData copies the widgets to user and writes the file, and the
	 * window then closes only if an email is present and the currency symbol is not blank. With a
	 * blank email, saveData has already shown its message and the dialog stays open. With a blank
	 * symbol, the settings have already been written, but the dialog stays open for correction.
	 */
	public void jButtoncloseMouseClicked()
	{
		saveData();    // Save User Settings to File
		if ( jText_user_email.getText().equals("") ) return;

		// Check for valid currency symbol
		if ( user.currency.equals("") )
		{
			JOptionPane.showMessageDialog( this, "The Currency Symbol must not be blank.\n", "Currency Symbol Error", JOptionPane.ERROR_MESSAGE );
		}
		else
		{
			setVisible(false);	// Hide this Dialog
			dispose();		  // Free the system resources
		}
	}

	/**
	 * Writes everything back. First, a held enterprise lock is released with a save; this is how
	 * list, name, label and user-list edits made under tryNetLock reach disk. Then, if an email is
	 * present, every widget value is copied into user and the settings file is written. With an
	 * empty email, only the enterprise part runs.
	 */
	public void saveData()
	{
		if ( user.networkdata.isLocked() ) // Save Enterprise Data To File and Unlock the Network
		{
			user.networkdata.saveAndUnlock();
			// The job status renderer reloads its list so it reflects the job status edits just
			// saved.
			Util_Job_Status_CellRend.loadEnterpriseJobStatusList();
		}

		if ( jText_user_email.getText().equals("") ) // User Needs to Enter an Email Address
		{
			JOptionPane.showMessageDialog( this, "You need to enter an Email address.", "No Email Address", JOptionPane.ERROR_MESSAGE );
		}
		else
		{
			user.currency = (String) jtf_CurrencySym.getSelectedItem();
			user.currencydsc = (String) jtf_Currency.getSelectedItem();

			user.user_Name = jText_user_name.getText();
			user.user_Company = user_Company.getText();
			user.user_Address1 = user_Address1.getText();
			user.user_Address2 = user_Address2.getText();
			user.user_City = user_City.getText();
			user.user_State = user_State.getText();
			user.user_Zip = user_Zip.getText();
			user.user_Country = user_Country.getText();
			user.user_Phone = user_Phone.getText();
			user.user_Fax = user_Fax.getText();
			user.user_Title = user_Title.getText();
			user.user_TaxID = user_TaxID.getText();

			user.def_Overs = overs.getText();
			user.def_Unders = unders.getText();

			int metindex = jtf_metric.getSelectedIndex();
			int ordindex = jtf_dimord.getSelectedIndex();

			// Defaults to "N", so a pair not listed below, such as an index of -1, still produces
			// a known flag.
			user.metricflag = "N";

			if(metindex == 0 && ordindex == 0)
				user.metricflag = "N";
			if(metindex == 1 && ordindex == 0)
				user.metricflag = "Y";
			if(metindex == 2 && ordindex == 0)
				user.metricflag = "M";
			if(metindex == 0 && ordindex == 1)
				user.metricflag = "NH";
			if(metindex == 1 && ordindex == 1)
				user.metricflag = "YH";
			if(metindex == 2 && ordindex == 1)
				user.metricflag = "MH";

			// generalflags is edited through a char array, so only the positions this dialog owns
			// change: 6, 10, 14, 15, 16 and 19. Every other position keeps its previous character,
			// and the string must be at least 20 characters long.
			char [] tempflags = user.generalflags.toCharArray();
			if(jtf_dateFmt.getSelectedIndex() == 0)
				tempflags[6] = 'N';
			else
				tempflags[6] = 'Y';

			if(logemails.isSelected())
				tempflags[15] = 'Y';
			else
				tempflags[15] = 'N';

			if(showJobCost.isSelected())
				tempflags[14] = 'Y';
			else
				tempflags[14] = 'N';

			if(askTurnOffBidDate.isSelected())
				tempflags[19] = 'Y';
			else
				tempflags[19] = 'N';

			// Switching the startup password on or off clears the stored startup password. For
			// example, a user who had it on and unchecks the box loses the saved one. Leaving the
			// box as it was keeps the password.
			if(jcb_StartupPsw.isSelected())
			{
				tempflags[10] = 'Y';
				if(psworig == false)
					user.startup_Password = "";
			}else{
				tempflags[10] = 'N';
				if(psworig == true)
					user.startup_Password = "";
			}

			// Defaults to 'P', so an index of -1 still stores a known policy.
			tempflags[16] = 'P';
			if( jcb_OwnerEmail.getSelectedIndex() == 0 )
				tempflags[16] = 'P';
			if( jcb_OwnerEmail.getSelectedIndex() == 1 )
				tempflags[16] = 'D';
			if( jcb_OwnerEmail.getSelectedIndex() == 2 )
				tempflags[16] = 'A';

			user.generalflags = new String(tempflags);

			user.currency = (String) jtf_CurrencySym.getSelectedItem();
			user.currencydsc = (String) jtf_Currency.getSelectedItem();

			user.broker = broker.isSelected();

			// Auto-numbering is stored as "Y"/"N" flags plus the raw strings from the index field
			// and the length combo box.
			if ( jcb_AutoJobNum.isSelected() ) user.autoJobNumFlag = "Y";
												else user.autoJobNumFlag = "N";
			user.autoJobNumPrefix = jText_AJN_prefix.getText();
			user.autoJobNumIndex = jText_AJN_numb.getText();
			if ( jcb_AJN_lzero.isSelected() ) user.autoJobNumLead = "Y";
									 else user.autoJobNumLead = "N";
			user.autoJobNumMax = (String)jcb_AJN_maxlen.getSelectedItem();

			user.use_Proxy_Settings = use_Proxy_Settings.isSelected();
			user.proxy_Port = P3Util.stringToInt(proxy_Port.getText());
			user.proxy_Host = proxy_Host.getText();
			user.proxy_ID = proxy_ID.getText();
			user.proxy_Password = new String( proxy_Password.getPassword() );

			// A new File is created only when the path text differs from the current folder.
			if ( user.projects_Directory.getPath()
					.compareTo( jText_projects_Directory.getText() ) != 0 )
				user.projects_Directory = new File( jText_projects_Directory.getText() );

			if ( ! user.user_Email.equals( jText_user_email.getText() ) )
			{
				P3_Comm comm = new P3_Comm();
				comm.User_Email_Updater( this, true, jText_user_email );
			}

			// Only this call writes the settings file; everything above only updates user in
			// memory.
			user.save_User_Settings_File();
		}
	}

	/**
	 * Offers OK to discard or SAVE. SAVE runs the Save & Close path instead. Any other answer,
	 * including closing the prompt (-1), discards: the enterprise lock is released without a save
	 * and the window closes. Values that actions such as saveMyMessage or the password edit
	 * already put into user are not undone here.
	 */
	public void jButton_CancelMouseClicked()
	{
		String[] opt = {"OK", "SAVE"};
		int response=JOptionPane.showOptionDialog( this,
			"Your changes will not be saved. "+
			"\nClick OK to discard changes or SAVE to save them.",
			"Changes not saved",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.WARNING_MESSAGE,
			null, opt, opt[1]);

		// Index 1 is the SAVE button in opt.
		if (response == 1)
		{
			jButtoncloseMouseClicked();
			return;
		}

		// unlock releases the enterprise lock without saving, unlike the saveAndUnlock that
		// saveData uses.
		user.networkdata.unlock();

		setVisible(false);  // Hide this Dialog
		dispose();		  // Free the system resources
	}

	/**
	 * Closing the window this way saves, just as Save & Close does.
	 */
	void thisWindowClosing(WindowEvent event)
	{
		jButtoncloseMouseClicked();
	}

	/**
	 * Saves first so the license update works from the current settings, including the proxy
	 * values, then runs P3_Comm's license updater. In an applet, the license values are finalized
	 * immediately.
	 */
	public void jButton_UpRegMouseClicked( ActionEvent event )
	{
		saveData();
		P3_Comm comm = new P3_Comm();
		comm.License_Updater( this, true );
		if (Global.isApplet)
			user.finalizeLicenseVars();

		// If the update changed the stored proxy ID or password, the fields take those values so a
		// later saveData does not write the old text back.
		if( user.proxy_ID.equals( proxy_ID.getText() ) != true )
		{
			proxy_ID.setText( user.proxy_ID );
		}
		if( user.proxy_Password.equals( new String( proxy_Password.getPassword() ) ) != true )
		{
			proxy_Password.setText( user.proxy_Password );
		}

		licenseData.setText( license_4_display() );
	}

	/**
	 * Repeats a folder chooser until a folder is accepted or the chooser is cancelled. Each chosen
	 * folder becomes user.projects_Directory at once, even if its confirmation is then declined,
	 * and is loaded as enterprise data. A loadstat of 0 means an existing folder (named after the
	 * company if it has no name). A loadstat of 2 means an uninitialized folder. Any other value
	 * reports a damaged file and reopens the chooser.
	 */
	public void jButton_PDMouseClicked( ActionEvent event )
	{
		boolean looping = true;

		while (looping)
		{
			JFileChooser chooser;
			// The chooser starts at the current data folder and accepts directories only.
			chooser = new JFileChooser( user.projects_Directory.getPath() );
			chooser.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
			chooser.setDialogTitle( "Enterprise Data File Folder Selector" );

			if ( chooser.showDialog(null,new String("Select")) == JFileChooser.APPROVE_OPTION)
			{
				user.projects_Directory = chooser.getSelectedFile();
				jText_projects_Directory.setText( user.projects_Directory.getPath() );

				// Read before the reload, so it is the user count of the previously loaded folder.
				int ops = user.networkdata.usersListData.getSubNodeCount("user");
				user.networkdata.load( user );

				String entname = user.networkdata.enterpriseData.getStringValue( "netname" );

				if ( user.networkdata.loadstat == 0 )
				{
					int response;
					if ( entname.equals("") )
					{
						// The proposed name is the company name followed by a fixed suffix.
						String name = user.user_Company + " P3Data Folder";

						response = JOptionPane.showConfirmDialog(this,
								"The Enterprise data file folder you choose did not have a name.\n" +
								"If you proceed we will name it: " + name + "\n" +
								"Would you like to use this data file folder?\n",
								"Enterprise Folder Selection Confirmation",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.INFORMATION_MESSAGE );
						if ( response == JOptionPane.YES_OPTION )
						{
							// The name is set only in the loaded enterprise data in memory.
							user.networkdata.enterpriseData.setValue( "netname", name );
						}
					}
					else
					{
						response = JOptionPane.showConfirmDialog( this,
								"The Enterprise data file folder you choose is named:\n"+
								entname + "\n" +
								"Would you like to use this data file folder?\n",
								"Enterprise Folder Selection Confirmation",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.INFORMATION_MESSAGE );
					}

					if ( response == JOptionPane.YES_OPTION )
					{
						eutm.fireTableRowsInserted(ops-1,ops-1);
						looping = false;
					}
				}
				else if ( user.networkdata.loadstat == 2 )
				{
					int response = JOptionPane.showConfirmDialog( this,
							"The folder you selected has not been initialized\n" +
							"as a ValnoLia Enterprise data file folder.\n" +
							"If you proceed you will be configured as an the\n" +
							" Enterprise Administrator.\n\n" +
							"Would you like to initialize this folder as a \n" +
							"ValnoLia Enterprise data file folder?\n",
							"Enterprise Folder Initialization Confirmation",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE );

					if ( response == JOptionPane.YES_OPTION )
					{
						eutm.fireTableRowsInserted(ops-1,ops-1);
						looping = false;
					}
				}
				else
				{
					// The loop continues after this warning, so the chooser opens again.
					JOptionPane.showMessageDialog( this,
							"The Enterprise Settings file in the selected folder appears to\n" +
							"have been corrupted. Please contact P3Software support.\n",
							"Corrupt Enterprise File Error", JOptionPane.WARNING_MESSAGE );
				}
			}
			else
			{
				looping = false;
			}
		}

		// These steps run after every exit from the loop, including a cancelled chooser. The
		// user's email is checked against the folder's user list, and a restricted-mode notice
		// (mode 0) is shown. Global.restrict is set to true, which later makes Transfer Data Files
		// show a restriction notice instead of its dialog. The print, add, edit and delete buttons
		// are shown according to the current administrator role.
		Data_Network net = user.networkdata;
		if ( ! net.validateUser() )
		{
			JOptionPane.showMessageDialog( this,
					"Your email address was not found on the list of\n" +
					"Enterprise Users for the folder you selected.\n" +
					"Contact your ValnoLia Enterprise administrator\n" +
					"and request that they add you to the User list.",
					"Error - User Email Address Not Found",
					JOptionPane.WARNING_MESSAGE );
		}

		Dialog dialog = new RestrictedMode_Dialog(ourDialog, 0, null);
		dialog.setModal(true);
		dialog.setVisible(true);

		Global.restrict = true;

		if ( user.isEnterpriseAdmin() )
		{
			jbPrintNetList.setVisible( true );
			jButton_NetAdd.setVisible( true );
			jButton_NetEdit.setVisible( true );
			jButton_NetDel.setVisible( true );
		}
		else
		{
			jbPrintNetList.setVisible( false );
			jButton_NetAdd.setVisible( false );
			jButton_NetEdit.setVisible( false );
			jButton_NetDel.setVisible( false );
		}
	}

	/**
	 * For administrators only: opens Net_AdminMisc_Dialog while holding the enterprise lock, then
	 * refreshes the name field from netname after the modal dialog closes.
	 */
	public void jButton_NetNameMouseClicked(ActionEvent event)
	{
		if ( ! user.isEnterpriseAdmin() )
			return;

		if ( ! tryNetLock() )
		{
			JOptionPane.showMessageDialog( this,
					"Unable to lock the Enterprise Database. It is probably\n"+
					"locked by another ValnoLia Enterprise administrator.\n"+
					"You can try changing the Enterprise name again later.",
					"Enterprise Database Aleady Locked",
					JOptionPane.WARNING_MESSAGE );
			return;
		}

		Net_AdminMisc_Dialog dialog = new Net_AdminMisc_Dialog(ourDialog);
		dialog.setModal(true);
		dialog.setVisible(true);

		jText_Ent_Name.setText( user.networkdata.enterpriseData.getStringValue("netname") );
	}

	/**
	 * The central gate for enterprise edits. Non-administrators always get false. A lock already
	 * held returns true without reloading, so edits made under it are kept. Otherwise lockAndLoad
	 * takes the lock and reloads enterprise data; the user list label then says Locked and the
	 * user table is redrawn because its rows may have changed. The lock is released only by
	 * saveAndUnlock or unlock elsewhere.
	 */
	private boolean tryNetLock()
	{
		if ( ! user.isEnterpriseAdmin() )
			return false;

		if ( user.networkdata.isLocked() )
			return true;

		if ( user.networkdata.lockAndLoad( user ) )
		{
			jLabel_NetUsers.setText("Enterprise User List - Locked");
			eutm.fireTableDataChanged();
			return true;
		}
		else
		{
			Data_Network.entFile.showErrorPopUp( this );
			return false;
		}
	}

	/**
	 * Writes the output of getListHTMLNodes to a file named after the chosen format and opens it
	 * in a browser. Both choices write the same content; only the file name differs.
	 */
	public void jbPrintNetListMouseClicked( ActionEvent event )
	{
		PrintHTML html = new PrintHTML();
		Object[] types = { "HTML", "Spreadsheet" };
		Object choice = JOptionPane.showInputDialog(this,
					"Please select a report format",
					"Report type Selector", JOptionPane.QUESTION_MESSAGE,
					null, types, types[0]);
		if (choice == null) return;
		String type = choice.toString();

		if (type.equals( types[0] )) html.filename = "EnterpriseUserList.html";
		if (type.equals( types[1] )) html.filename = "EnterpriseUserList.xls";

		html.open("");
		html.write( user.networkdata.getListHTMLNodes().getXML() );
		html.close();
		html.displayInBrowser();
	}

	/**
	 * Opens Network_Admin_Dialog with row -1 under the enterprise lock. Because the dialog is
	 * modal, the row count read afterwards includes any user it added, and the last row is
	 * announced as inserted.
	 */
	public void jButton_NetAddMouseClicked( ActionEvent event )
	{
		if ( ! tryNetLock() )
			return;

		Dialog dialog =  new Network_Admin_Dialog( ourDialog, true, -1 );
		dialog.setModal(true);
		dialog.setVisible(true);
		eutm.fireTableRowsInserted( jTable_User_List.getRowCount() - 1,
								 jTable_User_List.getRowCount() - 1 );
	}

	/**
	 * Reads the email in the selected row, takes the lock (which may reload the user list), then
	 * reads the email again. If the two differ, ignoring case, the row now holds another user and
	 * the edit is refused. Otherwise Network_Admin_Dialog edits that row, which is then redrawn.
	 */
	public void jButton_NetEditMouseClicked()
	{
		int row = jTable_User_List.getSelectedRow();
		if ( row < 0 )
		{
			JOptionPane.showMessageDialog( this,
					"You must first select a user to edit.",
					"User Selection Error", JOptionPane.ERROR_MESSAGE );

			return;
		}

		String selEmail = jTable_User_List.getValueAt( row, 0 ).toString();

		if ( tryNetLock() )
		{
			String newEmail = jTable_User_List.getValueAt( row, 0 ).toString();
			if ( ! selEmail.equalsIgnoreCase( newEmail ) )
			{
				JOptionPane.showMessageDialog( this,
						"The user record you are trying to edit "+selEmail+" : "+
						jTable_User_List.getValueAt( row, 0 ).toString()+"\n"+
						"may have changed since your user list was "+
						"last refreshed.\n"+
						"Please check the selection and click Edit User again.",
						"User Record Error", JOptionPane.ERROR_MESSAGE );
				return;
			}

			Dialog dialog = new Network_Admin_Dialog( ourDialog, true, row);
			dialog.setModal(true);
			dialog.setVisible(true);

			eutm.fireTableRowsUpdated(row,row);
		}
		else
			return;
	}

	/**
	 * Refuses when nothing is selected or only one user remains, so this button never empties the
	 * list. The selected email is compared before and after taking the lock, case-sensitively
	 * here. The user's name and email are shown for confirmation before eutm.deleteRow removes the
	 * node.
	 */
	public void jButton_NetDelMouseClicked( ActionEvent event )
	{
		int row = jTable_User_List.getSelectedRow();

		if ( row < 0 )
		{
			JOptionPane.showMessageDialog( this,
					"You must first select a user to delete.",
					"User Selection Error", JOptionPane.ERROR_MESSAGE );

			return;
		}
		else if ( jTable_User_List.getRowCount() == 1 )
		{
			JOptionPane.showMessageDialog( this,
					"You cannot delete the last Enterprise User.",
					"Only One User", JOptionPane.ERROR_MESSAGE );

			return;
		}

		String email = jTable_User_List.getValueAt( row, 0 ).toString();

		if ( tryNetLock() )
		{
			String curEmail = jTable_User_List.getValueAt( row, 0 ).toString();
			if ( ! email.equals( curEmail ) )
			{
				JOptionPane.showMessageDialog( this,
						"The user record you are trying to delete must\n" +
						"have changed since your user list was last refreshed.\n" +
						"Please try again.",
						"User Record Error",
						JOptionPane.ERROR_MESSAGE );

				return;
			}

			// The node is found by row position, which the email check above has just confirmed.
			ParseXML userNode = user.networkdata.usersListData.getNthSubNode( "user", row );

			String message = "Are you sure you want to delete Enterprise user:\n" +
					"   " + userNode.getValueOfFirstSubNode( "name" ) + "\n" +
					"   " + userNode.getValueOfFirstSubNode( "email" ) + "\n";
			if ( JOptionPane.showConfirmDialog( this,
					message, "Delete Enterprise User",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE ) != JOptionPane.YES_OPTION )
				return;

			eutm.deleteRow( row );
		}
		else
			return;
	}

	/**
	 * Removes the lock file chosen in the lock table. Column 0 of the row is the lock path. The
	 * file's first line is read and skipped; the second and third lines give the owner's email and
	 * name for the confirmation. After a confirmed delete, the lock list is reloaded.
	 */
	public void jButton_StaleMouseClicked(ActionEvent event)
	{
		int selected = jTable_Lock_List.getSelectedRow();

		if (selected == -1)
		{
			JOptionPane.showMessageDialog(this, "No lock has been selected.", "No Selection", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		String lockPath = (String) lockListTM.getValueAt(selected, 0);
		Virtualfile lockFile = null;
		String ownerName, ownerEmail;

		try
		{
			lockFile = new Virtualfile( 7, lockPath );

			if ( ! lockFile.open("r") )
			{
				JOptionPane.showMessageDialog(this, "Unable to open lock.", "Lock Open Error", JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			lockFile.readLine();
			ownerEmail = lockFile.readLine();
			ownerName = lockFile.readLine();
			lockFile.close();
		}
		catch ( FileNotFoundException e )
		{
			e.printStackTrace();
			return;
		}
		catch ( IOException ioe )
		{
			JOptionPane.showMessageDialog(this, "Unable to access lock. " + lockPath, "Lock Error", JOptionPane.INFORMATION_MESSAGE);
			ioe.printStackTrace();
			return;
		}
		catch ( Exception e )
		{
			JOptionPane.showMessageDialog(this, "Lock exception.", "Lock Error", JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
			return;
		}

		String message = "Are you sure you want to remove the stale lock?\n" +
				"   Lock: " + lockPath + "\n" +
				"   Owner: " + ownerName + "\n" +
				"   Email: " + ownerEmail;

		if ( JOptionPane.showConfirmDialog( this, message,
				"Remove Stale Lock",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE ) != JOptionPane.YES_OPTION )
			return;

		try
		{
			// A new Virtualfile with the same arguments is created for the delete, because the
			// reader was closed above.
			if ( ! new Virtualfile( 7, lockPath ).deleteFile() )
			{
				JOptionPane.showMessageDialog(this, "(1)Unable to delete the lock.", "Lock Remove Error", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		}
		catch ( Exception e )
		{
			JOptionPane.showMessageDialog(this, "(2)Unable to delete the lock.", "Lock Remove Error", JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		JOptionPane.showMessageDialog(this, "Lock was removed.", "Lock Removed", JOptionPane.INFORMATION_MESSAGE);

		lockListTM.freshen();
	}

	/**
	 * While Global.restrict is set, shows a restricted-mode notice (mode 3) instead of the
	 * transfer dialog. jButton_PDMouseClicked sets that flag.
	 */
	public void jButton_Copy2NetMouseClicked( ActionEvent event )
	{
		if (Global.restrict == true)
		{
			RestrictedMode_Dialog restrict1 = new RestrictedMode_Dialog(this, 3, null);
			restrict1.setModal(true);
			restrict1.setVisible(true);
			return;
		}
		Dialog dialog = new File_Xfer_Dialog(ourDialog);
		dialog.setModal(true);
		dialog.setVisible(true);
	}

	/**
	 * With an enterprise license, the work is handed to Reindex_Dialog. Otherwise the job list is
	 * reloaded and re-indexed here under a wait cursor, and the returned log text is shown.
	 */
	public void jButton_ReindexMouseClicked(ActionEvent event)
	{
		if (user.network_License.compareTo("Y") == 0)
		{
			Reindex_Dialog instance = new Reindex_Dialog(this, true);
			instance.setModal(true);
			instance.setVisible(true);
			return;
		}

		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Data_Job_List jl = Data_Job_List.getPointer();
		jl.get_Job_List_From_File();
		String log = jl.reindex_Job_List_File(null);

		this.setCursor(Cursor.getDefaultCursor());
		Util_Text_Area_LogViewer_Dialog.showLog( this, log, "Re-Index" );
	}

	public void jButton_ShowLicenseClicked()
	{
		Dialog dialog = new License_Dialog(this, true, true);
		dialog.setModal(true);
		dialog.setVisible(true);
		return;
	}

	/**
	 * Builds the license summary from the first matching case: the sponsored support value, then
	 * an empty demo expiry (not yet licensed), then any demo expiry other than the one compared
	 * below (demo), then basic_License "N", then network_License "Y", and otherwise the
	 * professional text. If either temporary license value differs from the current one, a pending
	 * description built from the temporary values replaces that text.
	 */
	String license_4_display()
	{
		String mystatus = " License Information: \r\n\r\n";
		String licensedesc = "";
		int licensestatus = 0;
		int sendproxy = 0;

		if (user.support_Expires.equals("1111-11-11"))
		{
			licensestatus = 3;
			licensedesc = "   Sponsored Basic License\r\n";
		}

		else if (user.demo_Expires.equals(""))
		{
			licensestatus = 1;
			licensedesc = "   Not yet licensed\r\n\r\n" +
							"   Complete the information on the left\r\n" +
			"   and click on the Update License\r\n" +
			"   button below.";
		}

		else if (user.demo_Expires.equals("0000-00-00") == false)
		{
			licensestatus = 2;
			licensedesc = "   Demo License\r\n" +
			 "   Expires: "+user.demo_Expires+"\r\n";
		}

		else if (user.basic_License.equals("N"))
		{
			licensestatus = 2;
			licensedesc = "   Basic License\r\n   Expires: "+user.support_Expires+"\r\n";
		}
		else if (user.network_License.equals("Y"))
		{
			licensestatus = 2;
			licensedesc = "   Enterprise License\r\n";
			if (user.isRemoteDataUser())
				licensedesc += "   NetPlus     \r\n";
			if (user.isExtAcctUser())
				licensedesc += "   Accounting Interface\r\n";
			licensedesc += "   Expires: "+user.support_Expires+"\r\n";
		}
		else
		{
			licensestatus = 2;
			licensedesc = "   Professional License\r\n";
			if (user.isRemoteDataUser())
				licensedesc += "   NetPlus\r\n";
			if (user.isExtAcctUser())
					licensedesc += "   Accounting Interface\r\n";
			licensedesc += "   Expires: "+user.support_Expires+"\r\n";
		}
		// A difference between the current and temporary values means an update has been received
		// but not applied; the text tells the user to restart.
		if ( ! user.basic_License.equals(user.basic_Licensetemp) ||
			! user.network_License.equals(user.network_Licensetemp) )
		{
			licensestatus = 1;
			boolean accexp = false;
			boolean npexp = false;
			// Only the first byte of support_Flagtemp is read. Plain 'Y' and 'N' are excluded
			// before the bit tests because their codes contain these bits ('Y' is 0x59, with 0x01;
			// 'N' is 0x4E, with 0x04). A byte such as 'A' (0x41) sets only the 0x01 bit.
			byte b = user.support_Flagtemp.getBytes()[0];
			if (b != 'Y' && b != 'N' && (b&0x01)==0x01)  // accounting interface bit
			{
				accexp = true;
			}
			if (b != 'Y' && b != 'N' && (b&0x04)==0x04)  // NetPlus bit
			{
				npexp = true;
			}
			if (user.basic_Licensetemp.equals("N"))
			{
				// The pending text uses the current support_Expires.
				licensedesc = "   Pending, restart to install.\n   Basic License\r\n   Expires: "
					+user.support_Expires+"\r\n";
			}
			else if (user.network_Licensetemp.equals("Y"))
			{
				licensedesc = "   Pending, restart to install.\n   Enterprise License\r\n";
				if (npexp)
					licensedesc += "   NetPlus     \r\n";
				if (accexp)
					licensedesc += "   Accounting Interface\r\n";
				licensedesc += "   Expires: "+user.support_Expires+"\r\n";
			}
			else
			{
				licensedesc = "   Pending, restart to install.\n   Professional License\r\n";
				if (npexp)
					licensedesc += "   NetPlus\r\n";
				if (accexp)
					licensedesc += "   Accounting Interface\r\n";
				licensedesc += "   Expires: "+user.support_Expires+"\r\n";
			}
		}

		return(mystatus+licensedesc);
	}

	/**
	 * Puts the on-screen proxy values into user so the test request uses them, sends a status
	 * request with a progress popup, and asks whether to keep the values. No restores both user
	 * and the fields from the saved copies. Yes, or closing the question, leaves the new values in
	 * user; they reach disk only through saveData.
	 */
	void testProxySettings()
	{
		boolean saveUPS = user.use_Proxy_Settings;
		int savePN = user.proxy_Port;
		String saveHA = user.proxy_Host;
		String saveNU = user.proxy_ID;
		String savePW = user.proxy_Password;

		user.use_Proxy_Settings = use_Proxy_Settings.isSelected();
		user.proxy_Port = P3Util.stringToInt(proxy_Port.getText());
		user.proxy_Host = proxy_Host.getText();
		user.proxy_ID = proxy_ID.getText();
		user.proxy_Password = new String( proxy_Password.getPassword() );

		ServerRequest request = new ServerRequest();
		request.verboseStatus = true;
		request.doRequestWithPopUp("Testing Server Connection", "GetStatus", "",
				"PROXY COMMUNICATION FAILURE", "C", true);

		if ( JOptionPane.showConfirmDialog( this,
				"Would you like to keep the new proxy settings?",
				"Restore Proxy Settings",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE )
				== JOptionPane.NO_OPTION )
		{
			user.use_Proxy_Settings = saveUPS;
			use_Proxy_Settings.setSelected( saveUPS );

			user.proxy_Port = savePN;
			proxy_Port.setText( "" + savePN );

			user.proxy_Host = saveHA;
			proxy_Host.setText( saveHA );

			user.proxy_ID = saveNU;
			proxy_ID.setText( saveNU );

			user.proxy_Password = savePW;
			proxy_Password.setText( savePW );
		}
	}

	/**
	 * Asks the server to email the password. The request and its failure popup are handled inside
	 * ServerRequest.
	 */
	void emailPassWord()
	{
		ServerRequest request = new ServerRequest();
		request.doRequestWithPopUp("Emailing Password", "EmailPsw", "", "PASSWORD NOT SENT\n", "C", false);
	}

	/**
	 * Presents the enterprise users as rows: row n is the nth "user" child of usersListData, and
	 * each column is that node's first child named by userListColumnTags. Nothing is copied, so
	 * the table always shows the current nodes. Every change method calls tryNetLock first, so
	 * only an administrator holding the lock can reorder, add or delete users.
	 */
	public static class EnterpriseUserTableModel extends AbstractTableModel
	{
		private final User_Settings_Dialog owner;

		public EnterpriseUserTableModel( User_Settings_Dialog owner0 )
		{
			owner = owner0;
		}

		public void moveRowUp( int itx )
		{
			// The lock check comes first, so a non-administrator's click does nothing.
			if ( ! owner.tryNetLock() ) return;
			// Row 0 cannot move up, and -1 (no selection) is rejected by the same test.
			if ( itx < 1 ) return;
			if ( owner.user.networkdata.usersListData.sub == null ) return;

			ParseXML pxmlA = owner.user.networkdata.usersListData.getNthSubNode( "user", itx );
			ParseXML.moveNodeUp( owner.user.networkdata.usersListData, pxmlA );
			// Both swapped rows are redrawn and the selection follows the moved user; for example,
			// moving row 3 up redraws rows 2 and 3 and selects row 2.
			owner.eutm.fireTableRowsUpdated( itx - 1, itx );
			owner.jTable_User_List.setRowSelectionInterval( itx - 1, itx - 1 );
		}

		public void moveRowDown( int itx )
		{
			if ( ! owner.tryNetLock() ) return;
			// The last row cannot move down: with 5 rows, any itx above 3 returns.
			if ( (itx > getRowCount() - 2) || owner.user.networkdata.usersListData.sub == null ) return;

			ParseXML pxmlA = owner.user.networkdata.usersListData.getNthSubNode( "user", itx );
			ParseXML.moveNodeDown( owner.user.networkdata.usersListData, pxmlA );
			owner.eutm.fireTableRowsUpdated( itx, itx + 1 );
			owner.jTable_User_List.setRowSelectionInterval( itx + 1, itx + 1 );
		}

		public void deleteRow( int itx )
		{
			if ( ! owner.tryNetLock() ) return;
			if ( owner.user.networkdata.usersListData.sub == null ) return;

			ParseXML pxmlA = owner.user.networkdata.usersListData.getNthSubNode( "user", itx );

			owner.user.networkdata.usersListData.removeNode( pxmlA );

			owner.eutm.fireTableRowsDeleted( itx, itx );
			// After a delete, the row above is selected, or row 0 if the first row was deleted:
			// deleting row 0 sets itx to 1 and then selects row 0.
			if ( itx == 0 ) itx = 1;
			owner.jTable_User_List.setRowSelectionInterval( itx - 1, itx - 1 );
		}

		/**
		 * Appends a blank record from make_Blank_Record at the end, whatever itx is, and selects
		 * the new last row.
		 */
		public void insertRow( int itx )
		{
			if ( ! owner.tryNetLock() ) return;

			final int maxRows = 100;
			int ix = getRowCount();

			ParseXML pxmlA = owner.user.networkdata.make_Blank_Record();
			owner.user.networkdata.usersListData.addSubNode( pxmlA );
			owner.eutm.fireTableRowsInserted( ix, ix );
			owner.jTable_User_List.setRowSelectionInterval( ix, ix );
		}

		/**
		 * The table is read-only; users are edited through Network_Admin_Dialog.
		 */
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}

		public String getColumnName(int in)
		{
			return owner.user.networkdata.userListColLabels[in];
		}

		public int getRowCount()
		{
			// The row count is the number of "user" children, read again on every call.
			return owner.user.networkdata.usersListData.getSubNodeCount( "user" );
		}

		public int getColumnCount()
		{
			return owner.user.networkdata.userListColLabels.length;
		}

		public Object getValueAt(int row, int col)
		{
			// A missing row yields an empty string instead of failing.
			ParseXML user = owner.user.networkdata.usersListData.getNthSubNode( "user", row );
			if ( user == null ) return "";
			return user.getValueOfFirstSubNode( owner.user.networkdata.userListColumnTags[col] );
		}

		public void setValueAt( Object value, int row, int col )
		{
			ParseXML user = owner.user.networkdata.usersListData.getNthSubNode( "user", row );
			if ( user == null ) return;
			user.setFirstSubNode( owner.user.networkdata.userListColumnTags[col], value.toString() );
		}
	}

	/**
	 * Edits one enterprise list at a time, chosen by mode. curNodes, curLineTag, curCellTags and
	 * curColLabels describe the selected list and are set together in changeMode. Rows are the
	 * curLineTag children of curNodes, and columns are their first children named by curCellTags.
	 * In EMPTY mode the table has no rows and no columns.
	 */
	public static class ListManagerTableModel extends AbstractTableModel
	{
		final int EMPTY = 0;
		final int PAPERS = 1;
		final int PROJECTSTATUS = 2;
		final int JOBSTATUS = 3;

		int mode = EMPTY;
		String[] empty = { "" };
		ParseXML curNodes = null;
		String curLineTag = "";
		String[] curCellTags = { "" };
		String[] curColLabels = { "" };

		private final User_Settings_Dialog owner;

		public ListManagerTableModel( User_Settings_Dialog owner0 )
		{
			owner = owner0;
		}

		/**
		 * Before switching, an administrator's edits are handed back by assigning curNodes.sub to
		 * the matching enterprise list, and for job statuses the renderer's list is reloaded. A
		 * newMode outside 0 to 3 stops after that step with the mode unchanged. Entering a list
		 * requires administrator rights and the enterprise lock; failing either shows a warning
		 * and resets the mode to EMPTY. A successful switch ends with fireTableStructureChanged.
		 */
		public void changeMode( int newMode )
		{
			if ( newMode == mode ) return;

			if ( mode != EMPTY && owner.user.isEnterpriseAdmin() )
			{
				if ( mode == PAPERS )
					owner.user.networkdata.papersListData.sub = curNodes.sub;
				if ( mode == PROJECTSTATUS )
					owner.user.networkdata.projectStatusList.sub = curNodes.sub;
				if ( mode == JOBSTATUS )
				{
					owner.user.networkdata.jobStatusList.sub = curNodes.sub;
					Util_Job_Status_CellRend.loadEnterpriseJobStatusList();
				}
			}

			if ( newMode > 3 || newMode < 0 ) return;
			mode = newMode;

			if ( mode != EMPTY )
			{
				if ( ! owner.user.isEnterpriseAdmin() )
				{
					JOptionPane.showMessageDialog( owner.jtListManager,
							"You are not an Administrator for this P3Enterprise group.\n" +
									"Only administrators can manage these lists.",
							"Non-Administrator Warning", JOptionPane.WARNING_MESSAGE );
					mode = EMPTY;
					return;
				}

				if ( ! owner.tryNetLock() )
				{
					JOptionPane.showMessageDialog( owner.jtListManager,
							"The Enterprise data file could not be locked.\n" +
									"So, the lists cannot be edited at this time.",
							"Failed Lock Warning", JOptionPane.WARNING_MESSAGE );
					mode = EMPTY;
					return;
				}

				// Each list brings its own node, row tag, cell tags and column labels.
				// curCellTags[1] is the numeric key used by the status rules below, and
				// curCellTags[2] is the flag the table's renderer checks.
				if ( mode == PAPERS )
				{
					curNodes = owner.user.networkdata.papersListData;
					curLineTag = "PAPERREC";
					curCellTags = owner.user.networkdata.papersColumnTags;
					curColLabels = owner.user.networkdata.papersColumnNames;
				}
				if ( mode == PROJECTSTATUS )
				{
					curNodes = owner.user.networkdata.projectStatusList;
					curLineTag = "PROJECTSTATUS";
					curCellTags = owner.user.networkdata.prjStatusColumnTags;
					curColLabels = owner.user.networkdata.prjStatusColumnLabels;
				}
				if ( mode == JOBSTATUS )
				{
					curNodes = owner.user.networkdata.jobStatusList;
					curLineTag = "JOBSTATUS";
					curCellTags = owner.user.networkdata.jobStatusColumnTags;
					curColLabels = owner.user.networkdata.jobStatusColumnLabels;
				}
			}

			// Columns differ between lists, so the whole structure, not just the data, must be
			// rebuilt.
			fireTableStructureChanged();
		}

		public void moveRowUp( int itx )
		{
			// Row 0 cannot move up, and a list with no children is left alone.
			if ( itx < 1 ) return;
			if ( curNodes.sub == null ) return;

			ParseXML pxmlA = curNodes.getNthSubNode( curLineTag, itx );
			ParseXML.moveNodeUp( curNodes, pxmlA );
			owner.dtmListManager.fireTableRowsUpdated( itx - 1, itx );
			owner.jtListManager.setRowSelectionInterval( itx - 1, itx - 1 );

			if ( mode == EMPTY ) return;
			if ( mode == PAPERS ) return;
			if ( mode == PROJECTSTATUS ) return;
			if ( mode == JOBSTATUS ) return;
		}

		public void moveRowDown( int itx )
		{
			// The last row cannot move down; for example, with 4 rows only itx up to 2 moves.
			if ( (itx > getRowCount() - 2) || curNodes.sub == null ) return;

			ParseXML pxmlA = curNodes.getNthSubNode( curLineTag, itx );
			ParseXML.moveNodeDown( curNodes, pxmlA );
			owner.dtmListManager.fireTableRowsUpdated( itx, itx + 1 );
			owner.jtListManager.setRowSelectionInterval( itx + 1, itx + 1 );

			if ( mode == EMPTY ) return;
			if ( mode == PAPERS ) return;
			if ( mode == PROJECTSTATUS ) return;
			if ( mode == JOBSTATUS ) return;
		}

		/**
		 * Removes the row at itx from the current list after list-specific checks. Job status keys
		 * below 8 and project status keys below 12 are default records and cannot be deleted.
		 * Deleting any other status record needs an OK on a warning. A key that is not a number
		 * skips the default test, so that row counts as deletable.
		 */
		public void deleteRow( int itx )
		{
			if ( mode == EMPTY || curNodes.sub == null ) return;

			ParseXML pxmlA = curNodes.getNthSubNode( curLineTag, itx );

			if ( mode == JOBSTATUS )
			{
				try
				{
					// curCellTags[1] holds a status row's numeric key; for example, key "5" is
					// refused here while "9" goes on to the warning.
					if ( Byte.parseByte( pxmlA.getValueOfFirstSubNode( curCellTags[1] ) ) < 8 )
					{
						JOptionPane.showMessageDialog( owner.jtListManager,
								"Sorry, the default Job Status \n" +
										"records may not be deleted.",
								"Cannot delete record advisory",
								JOptionPane.WARNING_MESSAGE );
						return;
					}
				}
				catch ( Exception e ) { }

				// showConfirmDialog returns 0 for OK; Cancel or closing the warning returns
				// without deleting.
				if ( 0 != JOptionPane.showConfirmDialog( owner.jtListManager,
						"Caution, deleting this status record will\n" +
								"cause Jobs at this status level to lose\n" +
								"that information. Click OK to proceed or\n" +
								"Cancel to reconsider.",
						"Record deletion warning",
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE ) ) return;
			}

			if ( mode == PROJECTSTATUS )
			{
				try
				{
					if ( Byte.parseByte( pxmlA.getValueOfFirstSubNode( curCellTags[1] ) ) < 12 )
					{
						JOptionPane.showMessageDialog( owner.jtListManager,
								"Sorry, the default Project Status \n" +
										"records may not be deleted.",
								"Cannot delete record advisory",
								JOptionPane.WARNING_MESSAGE );
						return;
					}
				}
				catch ( Exception e ) { }

				if ( 0 != JOptionPane.showConfirmDialog( owner.jtListManager,
						"Caution, deleting this status record will\n" +
								"cause Projects at this status level to lose\n" +
								"that information. Click OK to proceed or\n" +
								"Cancel to reconsider.",
						"Record deletion warning",
						JOptionPane.OK_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE ) ) return;
			}

			curNodes.removeNode( pxmlA );
			owner.dtmListManager.fireTableRowsDeleted( itx, itx );
			if ( itx == 0 ) itx = 1;
			// The row above the deleted one is selected, or row 0 when the first row was removed.
			owner.jtListManager.setRowSelectionInterval( itx - 1, itx - 1 );

			if ( mode == EMPTY ) return;
			if ( mode == PAPERS ) return;
			if ( mode == PROJECTSTATUS ) return;
		}

		/**
		 * Appends a new record at the end of the list whatever itx is, refusing once the list
		 * already has more than 100 rows. For example, at 100 rows one more is allowed; at 101 the
		 * error appears.
		 */
		public void insertRow( int itx )
		{
			final int maxRows = 100;
			if ( mode == EMPTY ) return;

			int ix = getRowCount();
			if ( ix > maxRows )
			{
				JOptionPane.showMessageDialog( owner.jtListManager,
						"Sorry but you have reach the maximum\n" +
								"number of rows allowed for this list.",
						"Row count exceeded error", JOptionPane.ERROR_MESSAGE );
				return;
			}

			ParseXML pxmlA = new ParseXML( curLineTag );

			if ( mode == JOBSTATUS )
			{
				// The renderer's status list is reloaded so labelsByKey reflects the current keys.
				// The new record takes the lowest key from 0 to 99 not found there; for example,
				// keys 0 to 9 in use gives 10. If all 100 are taken, the record gets no key.
				Util_Job_Status_CellRend.loadEnterpriseJobStatusList();

				// Give the new status the first unused key
				for ( int i = 0; i < maxRows; i++ )
				{
					if ( Util_Job_Status_CellRend.labelsByKey.get( new Byte( (byte)i ) ) == null )
					{
						pxmlA.setFirstSubNode( curCellTags[1], "" + i );
						break;
					}
				}
			}

			curNodes.addSubNode( pxmlA );
			owner.dtmListManager.fireTableRowsInserted( ix, ix );
			owner.jtListManager.setRowSelectionInterval( ix, ix );

			if ( mode == PAPERS ) return;
			if ( mode == PROJECTSTATUS ) return;
		}

		/**
		 * Only column 0 can be edited. Job status rows with a key below 8 and project status rows
		 * with a key below 12 are locked. Rows whose key is not a number are editable, as is
		 * column 0 of every papers row.
		 */
		public boolean isCellEditable( int row, int col )
		{
			if ( col == 0 )
			{
				if ( mode == JOBSTATUS )
				{
					ParseXML pxmlA = curNodes.getNthSubNode( curLineTag, row );
					try
					{
						if ( Byte.parseByte( pxmlA.getValueOfFirstSubNode( curCellTags[1] ) ) < 8 )
							return false;
					}
					catch ( Exception e ) { }
				}

				if ( mode == PROJECTSTATUS )
				{
					ParseXML pxmlA = curNodes.getNthSubNode( curLineTag, row );
					try
					{
						if ( Byte.parseByte( pxmlA.getValueOfFirstSubNode( curCellTags[1] ) ) < 12 )
							return false;
						else return true;
					}
					catch ( Exception e ) { return true; }
				}
				else
					return true;
			}
			else
				return false;
		}

		public String getColumnName( int in )
		{
			return curColLabels[in];
		}

		public int getRowCount()
		{
			if ( mode == EMPTY ) return 0;
			return curNodes.getSubNodeCount( curLineTag );
		}

		public int getColumnCount()
		{
			if ( mode == EMPTY ) return 0;
			return curColLabels.length;
		}

		public Object getValueAt( int row, int col )
		{
			if ( mode == EMPTY ) return "";
			ParseXML pxml = curNodes.getNthSubNode( curLineTag, row );
			if ( pxml == null ) return "";
			return pxml.getValueOfFirstSubNode( curCellTags[col] );
		}

		/**
		 * Writes the cell straight into the node. The change reaches disk after changeMode hands
		 * the list back and saveData releases the enterprise lock with a save.
		 */
		public void setValueAt( Object value, int row, int col )
		{
			if ( mode == EMPTY ) return;
			ParseXML pxml = curNodes.getNthSubNode( curLineTag, row );
			if ( pxml == null ) return;
			pxml.setFirstSubNode( curCellTags[col], value.toString() );
		}
	}

	/**
	 * Holds a Vector of row Vectors from networkdata.getLockList. Column 0 is the lock path used
	 * by jButton_StaleMouseClicked and column 1 its create date. The model is read-only and only
	 * freshen fills it.
	 */
	protected static class lockList_Table_Model extends AbstractTableModel
	{
		Vector lock_List;
		Vector columnNames;

		private final User_Settings_Dialog owner;

		/**
		 * Column names are fixed here; the list stays empty until freshen runs.
		 */
		lockList_Table_Model( User_Settings_Dialog owner0 )
		{
			owner = owner0;
			lock_List = new Vector();
			columnNames = new Vector();

			columnNames.addElement("Name");
			columnNames.addElement("Create Date");
		}

		protected Vector get_ColumnNames()
		{
			return columnNames;
		}

		public int getColumnCount()
		{
			return columnNames.size();
		}

		public int getRowCount()
		{
			if ( lock_List == null ) return 0;
			return lock_List.size();
		}

		public String getColumnName(int in)
		{
			String dget = (String) columnNames.elementAt(in);
			return dget;
		}

		public Object getValueAt(int row, int col)
		{
			Vector rowVector = (Vector) lock_List.elementAt(row);
			Object x = rowVector.elementAt(col);
			return x;
		}

		/**
		 * Each column's class is taken from the value in row 0.
		 */
		public Class getColumnClass(int col)
		{
			return getValueAt(0, col).getClass();
		}

		public boolean isCellEditable(int row, int col)
		{
			return false;
		}

		public void setValueAt( Object value, int row, int col )
		{
		}

		/**
		 * Replaces the whole list with a fresh one from networkdata and redraws every row. It is
		 * called by the constructor and by the Refresh and Unlock actions.
		 */
		public void freshen()
		{
			lock_List = owner.user.networkdata.getLockList();
			fireTableDataChanged();
		}
	}

	/**
	 * A combo box that shows role names but exchanges Byte codes. getSelectedItem turns "Admin"
	 * into 0 and any other choice into 1. setSelectedItem turns Byte 0 into "Admin" and any other
	 * Byte into "User". Non-Byte values pass to the combo box unchanged.
	 */
	static class NetRole_CellEdit extends JComboBox
	{
		private final User_Settings_Dialog owner;

		public NetRole_CellEdit( User_Settings_Dialog owner0, String[] list )
		{
			super( list );
			owner = owner0;
		}

		public Object getSelectedItem()
		{
			if ( ((String)super.getSelectedItem()).compareTo("Admin") == 0 )
				return new Byte( (byte)0 );
			else
				return new Byte( (byte)1 );
		}

		public void setSelectedItem(Object o)
		{
			System.out.println("In NetRole_CellEdit: "+o);

			if ( o instanceof Byte )
			{
				if ( ((Byte)o).byteValue() == 0 )
					super.setSelectedItem( "Admin" );
				else
					super.setSelectedItem( "User" );
			}
			else
				super.setSelectedItem( o );
		}
	}

	/**
	 * Renders a Byte code as a short centred label and parses it back. rendtyp picks the label
	 * set: 0 gives Adm and Usr for 0 and 1; 1 gives LO, SA and SU for 0 to 2; any other value
	 * gives No and Yes. For example, with rendtyp 1, setValue of Byte 2 shows "SU", and getValue()
	 * then returns 2.
	 */
	static class NetRole_CellRend extends DefaultTableCellRenderer
	{
		String output;
		int rendtyp=0;

		private final User_Settings_Dialog owner;

		public NetRole_CellRend( User_Settings_Dialog owner0, int x )
		{
			owner = owner0;

			output="";
			rendtyp = x;
			setHorizontalAlignment ( DefaultTableCellRenderer.CENTER );
		}

		/**
		 * Returns the label for b by rendering it, which also changes the text the renderer
		 * displays.
		 */
		public String getLabel( Byte b )
		{
			setValue( b );
			return output;
		}

		/**
		 * Unknown text maps to 0; for example, "Xyz" with rendtyp 2 gives Byte 0, the same as
		 * "No".
		 */
		public Byte getValue( String value )
		{
			int x = 0;

			if ( rendtyp == 0 )
			{
				if( value.equals("Adm") ) x = 0;
				else if( value.equals("Usr") ) x = 1;
			}
			else if ( rendtyp == 1 )
			{
				if( value.equals("LO") ) x = 0;
				else if( value.equals("SA") ) x = 1;
				else if( value.equals("SU") ) x = 2;
			}
			else
			{
				if( value.equals("No") ) x = 0;
				else if( value.equals("Yes") ) x = 1;
			}

			return new Byte( (byte) x );
		}

		/**
		 * value must be a Byte. A code with no case, such as 5, keeps the previous output, so the
		 * cell shows the last label rendered.
		 */
		public void setValue(Object value)
		{
			if ( rendtyp == 0 )
			{
				switch ( ((Byte)value).byteValue() )
				{
					case 0  :   output = "Adm"; break;
					case 1  :   output = "Usr"; break;
				}
			}
			else if ( rendtyp == 1 )
			{
				switch ( ((Byte)value).byteValue() )
				{
					case 0  :   output = "LO"; break;
					case 1  :   output = "SA"; break;
					case 2  :   output = "SU"; break;
				}
			}
			else
			{
				switch ( ((Byte)value).byteValue() )
				{
					case 0  :   output = "No"; break;
					case 1  :   output = "Yes"; break;
				}
			}

			// The label, not the Byte, is what the cell displays and what getValue() later parses.
			super.setValue( output );
		}

		public Byte getValue()
		{
			return getValue( super.getText() );
		}
	}

	/**
	 * Builds the menus, the contents and listeners of all five tabs, and the dialog's title, size
	 * and position. Items and buttons that need enterprise or administrator rights are added,
	 * shown or enabled according to user at this moment. Only the print, add, edit and delete
	 * buttons are re-evaluated later, by jButton_PDMouseClicked.
	 */
	public void initComponents() throws Exception
	{

		setJMenuBar( jmb );
		jmb.add( jmDialog );
		// The online settings item is left out when running as an applet.
		if( !Global.isApplet) jmDialog.add( miWLO );
		jmDialog.add( miSI );
		jmDialog.add( miCC );
		jmDialog.add( miSC );
		miWLO.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens the online settings login in the system browser, with the user's email and
				// password run through P3Util.convert2URL into the query.
				String url = "https://www.vendor.example/admin/login.php?usubmit=Login&ulogin="+P3Util.convert2URL(user.user_Email)+"&upw="+P3Util.convert2URL(user.user_Password);
				try { BrowserLauncher.openURL(url); } catch ( Exception ex ) { ex.printStackTrace(); } }
		} );
		miSI.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SysInfo dlg = new SysInfo( ourDialog, true);
				dlg.setModal(true);
				dlg.setVisible(true); } } );
		miCC.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton_CancelMouseClicked(); } } );
		miSC.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButtoncloseMouseClicked(); } } );
		jmb.add(jmLicense);
		jmLicense.add( miUL );
		jmLicense.add( miEP );
		jmLicense.add( miSL );
		miUL.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton_UpRegMouseClicked(e); } } );
		miEP.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				emailPassWord(); } } );
		miSL.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton_ShowLicenseClicked(); } } );
		jmb.add(jmUtilities);
		// The owner reassignment item is added only for enterprise users; the other utilities are
		// always added. All reassign and re-index items are then enabled only for administrators,
		// further down.
		if( user.isEnterprise() ) jmUtilities.add(miRJO);
		jmUtilities.add(miRJC);
		jmUtilities.add(miRJP);
		jmUtilities.add(miRI);
		jmUtilities.add(miNDT);
		miRJO.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton_Transfer_Jobs_Clicked(); } } );
		miRJC.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Reassign_Job_Customers(); } } );
		miRJP.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Reassign_Job_Projects(); } } );
		miRI.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton_ReindexMouseClicked(e); } } );
		miNDT.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jButton_Copy2NetMouseClicked(e); } } );
		jmb.add(jmConfigure);
		jmConfigure.add(miCL);
		if( user.isEnterpriseAdmin() )
		{
			jmConfigure.add(miJC);
			jmConfigure.add(miEN);
			jmConfigure.add(miAPO);
		}
		// The external accounting item takes its label from Global.jniext.pkgname().
		if(extacctflag && !Global.restrictExtAcct)
		{
			miCQB.setText(Global.jniext.pkgname());
			jmConfigure.add(miCQB);
		}
		// The enterprise name is changed only in memory, under the held lock. saveData writes it
		// when it releases the lock with a save.
		miEN.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if ( ! tryNetLock() )
				{
					JOptionPane.showMessageDialog( ourDialog,
							"Enterprise Name Editing Canceled.\n" +
							"Could not lock Enterprise settings file.",
							"Enterprise settings lock error",
							JOptionPane.ERROR_MESSAGE );
					return;
				}

				Object o = JOptionPane.showInputDialog( ourDialog,
							"Enter a name for your enterprise.",
							"Enterprise Name Input",
							JOptionPane.WARNING_MESSAGE,
							null, null,
							user.networkdata.enterpriseData.getStringValue("netname")
				);

				if( o!= null )
				{
					user.networkdata.enterpriseData.setValue("netname",o.toString());
					jText_Ent_Name.setText(o.toString());
				}
			} } );
		// The PO label follows the same rule: it is set in enterprise data under the lock and
		// written when saveData releases that lock.
		miAPO.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if ( ! tryNetLock() )
				{
					JOptionPane.showMessageDialog( ourDialog,
							"Alternate Purchase Order Label Editing Canceled.\n" +
							"Could not lock Enterprise settings file.",
							"Enterprise settings lock error",
							JOptionPane.ERROR_MESSAGE );
					return;
				}

				Object o = JOptionPane.showInputDialog( ourDialog,
							"Enter an alternative label for the Purchase Order.",
							"Alternate PO Input",
							JOptionPane.WARNING_MESSAGE,
							null, null,
							user.networkdata.enterpriseData.getStringValue("POLABEL")
				);

				if( o!= null )
					user.networkdata.enterpriseData.setValue("POLABEL",o);

			} } );
		// Opens the cost category window with the enterprise lock held.
		miJC.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if ( ! tryNetLock() )
				{
					JOptionPane.showMessageDialog( ourDialog,
							"Cost Configuration Editing Canceled.\n" +
							"Could not lock Enterprise settings file.",
							"Enterprise settings lock error",
							JOptionPane.ERROR_MESSAGE );
					return;
				}

				Dialog dialog = new Job_Record_Cost_Config( ourDialog, "Job Cost Category Manager", true);
				dialog.setVisible(true);
				dialog.setModal(true); } } );
		// Users with a sponsored license are offered an upgrade page instead of the logo dialog; a
		// No answer returns without opening anything.
		miCL.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (user.isSponsor())
				{
					int resp = JOptionPane.showConfirmDialog(null,	"Logo Banners are not available \n" +
							"to users with the \"Sponsored Basic\" license.\n\n"+
							"Would you like to upgrade to the\nfull featured \"Professional\" license?",
							"Basic License Limitation Advisory",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.INFORMATION_MESSAGE );
					if ( resp == JOptionPane.YES_OPTION )
					{
						try { BrowserLauncher.openURL("http://www.vendor.example/BuyLicense.php"); }
						catch ( Exception ex ) { ex.printStackTrace(); }
					}
					else
						return;
				}
				else
				{
					Dialog dialog = new LogoImage_Dialog(ourDialog,true);
					dialog.setModal(true);
					dialog.setVisible(true); }} } );
		miCQB.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hands this dialog to the external accounting configuration as its parent.
				Global.jniext.config((JDialog) ourDialog );} } );
		jmb.add(jmHelp);
		jmHelp.add(miHG);
		jmHelp.add(miHP);
		jmHelp.add(miHE);
		// All three help items open the same settings help page under Global.helpURL.
		miHG.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try { BrowserLauncher.openURL( Global.helpURL + "mysettings.html" ); } catch ( Exception ex ) { ex.printStackTrace(); } } } );
		miHP.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try { BrowserLauncher.openURL( Global.helpURL + "mysettings.html" ); } catch ( Exception ex ) { ex.printStackTrace(); } } } );
		miHE.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try { BrowserLauncher.openURL( Global.helpURL + "mysettings.html" ); } catch ( Exception ex ) { ex.printStackTrace(); } } } );

		// The glue pushes the Save & Close button to the right end of the menu bar.
		jmb.add( Box.createHorizontalGlue() );
		jmb.add( jButton_OK );

		jButton_OK.setVisible(true);
		jButton_OK.setSize(150,25);
		jButton_OK.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				jButtoncloseMouseClicked();
			}
		} );

		// The tabbed pane gets explicit bounds because the content pane's layout is set to null at
		// the end of this method.
		getContentPane().add(jTabbedPane_My_Settings);
		jTabbedPane_My_Settings.setSize(680, 430);
		jTabbedPane_My_Settings.setLocation(5,10);
		jTabbedPane_My_Settings.setVisible(true);
		User_Info.setVisible(true);
		User_Info.setLayout(null);

		jobSettings.setVisible(true);
		jobSettings.setLayout(null);

		jtpListManager.setVisible(true);
		jtpListManager.setLayout(null);

		Email_Messages.setVisible(true);
		Email_Messages.setLayout(null);

		jpEnterprise.setVisible(true);
		jpEnterprise.setLayout( null );

		jTabbedPane_My_Settings.add("User Info", User_Info);
		jTabbedPane_My_Settings.add("User Settings", jobSettings);
		jTabbedPane_My_Settings.add("List Manager", jtpListManager);
		jTabbedPane_My_Settings.add("Message Editor", Email_Messages);
		// The Enterprise tab exists only with network_License "Y", but its components are still
		// built below for every user.
		if(user.network_License.compareTo("Y")==0)
			jTabbedPane_My_Settings.add("Enterprise", jpEnterprise);

		jTabbedPane_My_Settings.setSelectedIndex( 0 );

		// The panels use null layouts, so each component's size and position come from the numbers
		// passed to Global.p3init.
		Global.p3init( jbChangeEM, User_Info, true, Global.D10P, 100,20,300,25);
		Global.p3init( jBEditPW, User_Info, true, Global.D10P, 100,20,300,50);

		Global.p3init( uDataGroup, User_Info, true, null, 300,400,0,0);
		Global.p3init( jText_user_email, uDataGroup, true, null, 185,20,110, 25);
		Global.p3init( jBEmailPW, uDataGroup, true, Global.D10P, 185,20,110,50);
		Global.p3init( jText_user_name, uDataGroup, true, null, 185,20,110, 75);
		Global.p3init( user_Title, uDataGroup, true, null, 185,20,110,100);
		Global.p3init( user_Company, uDataGroup, true, null, 185,20,110, 125);
		Global.p3init( user_Address1, uDataGroup, true, null, 185,20,110,150);
		Global.p3init( user_Address2, uDataGroup, true, null, 185,20,110,175);
		Global.p3init( user_City, uDataGroup, true, null, 90,20,110,200);
		Global.p3init( user_State, uDataGroup, true, null, 30,20,110,225);
		Global.p3init( user_Zip, uDataGroup, true, null, 60,20,110,250);
		Global.p3init( user_Country, uDataGroup, true, null, 185,20,110,275);
		Global.p3init( user_Phone, uDataGroup, true, null, 185,20,110,300);
		Global.p3init( user_Fax, uDataGroup, true, null, 185,20,110,325);
		Global.p3init( user_TaxID, uDataGroup, true, null, 185,20,110,350);
		Global.p3init( uLabel1, uDataGroup, true, null, 100,20,  5, 25);
		Global.p3init( uLabel2, uDataGroup, true, null, 100,20,  5, 50);
		Global.p3init( uLabel3, uDataGroup, true, null, 100,20,  5, 75);
		Global.p3init( uLabel4, uDataGroup, true, null, 100,20,  5,100);
		Global.p3init( uLabel5, uDataGroup, true, null, 100,20,  5,125);
		Global.p3init( uLabel6, uDataGroup, true, null, 100,20,  5,150);
		Global.p3init( uLabel7, uDataGroup, true, null, 100,20,  5,175);
		Global.p3init( uLabel8, uDataGroup, true, null, 100,20,  5,200);
		Global.p3init( uLabel9, uDataGroup, true, null, 100,20,  5,225);
		Global.p3init( uLabel10, uDataGroup, true, null, 100,20,  0,250);
		Global.p3init( uLabel10a, uDataGroup, true, null, 100,20,  5,275);
		Global.p3init( uLabel11, uDataGroup, true, null, 100,20,  5,300);
		Global.p3init( uLabel12, uDataGroup, true, null, 100,20,  5,325);
		Global.p3init( uLabel13, uDataGroup, true, null, 100,20,  5,350);

		uDataGroup.setLayout(null);

		// The email changes only through the Edit Email button, which runs changeEmail.
		jText_user_email.setEditable(false);

		jBEditPW.setToolTipText("Click to enable editing of your password");
		jBEditPW.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jBEditPWMouseClicked(e);
			}
		} );

		jbChangeEM.setToolTipText("Click to update your license online");
		jbChangeEM.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				changeEmail();
			}
		} );

		jBEmailPW.setToolTipText("Click to send an email containing your password");
		jBEmailPW.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				emailPassWord();
			}
		} );

		uLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		uLabel2.setHorizontalAlignment(SwingConstants.RIGHT);
		uLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
		uLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
		uLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
		uLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
		uLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
		uLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
		uLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
		uLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
		uLabel10a.setHorizontalAlignment(SwingConstants.RIGHT);
		uLabel11.setHorizontalAlignment(SwingConstants.RIGHT);
		uLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
		uLabel13.setHorizontalAlignment(SwingConstants.RIGHT);

		// The license text is display-only and wraps by word inside a fixed-size scroll pane with
		// no horizontal bar.
		jsp8.getViewport().add(licenseData);
		User_Info.add(jsp8);
		jsp8.setVisible(true);
		jsp8.setSize(250,120);
		jsp8.setLocation(415,25);
		jsp8.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jsp8.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		licenseData.setVisible(true);
		licenseData.setMargin(new Insets(3,3,3,3));
		licenseData.setLineWrap(true);
		licenseData.setWrapStyleWord(true);
		licenseData.setTabSize(5);
		licenseData.setFont(Global.D12P);
		licenseData.setOpaque(false);
		licenseData.setEditable(false);

		jpOvers.setBorder ( Global.border );
		uLabel18.setHorizontalAlignment(SwingConstants.RIGHT);
		uLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
		jpOvers.setLayout(null);
		jpOvers.setName("Overs/Unders");

		Global.p3init( jpOvers, jobSettings, true, null, 330,55,  5,125);
		Global.p3init( uLabel18, jpOvers, true, null, 185,20,  3,  5);
		Global.p3init( uLabel19, jpOvers, true, null,  62,20,215,  5);
		Global.p3init( overs, jpOvers, true, null,  25,20,190,  5);
		Global.p3init( unders, jpOvers, true, null,  25,20,280,  5);
		// Each quantity field switches to its edit form when it gains focus and back to its
		// display form when it loses focus.
		overs.addFocusListener(new FocusListener()
		{
			public void focusLost(FocusEvent arg0)
			{
				overs.setToDisplay();
			}
			public void focusGained(FocusEvent arg0)
			{
				overs.setToEdit();
			}
		} );

		unders.addFocusListener(new FocusListener()
		{
			public void focusLost(FocusEvent arg0)
			{
				unders.setToDisplay();
			}
			public void focusGained(FocusEvent arg0)
			{
				unders.setToEdit();
			}
		} );

		Global.p3init( jpMeasures, jobSettings, true, null, 330,110,  5, 10);
		Global.p3init( jtf_metric, jpMeasures, true, Global.M12P,200,20,5, 5);
		Global.p3init( jl_metric, jpMeasures, true, null,130,20,210, 5);
		Global.p3init( jtf_dateFmt, jpMeasures, true, Global.M12P, 200,20,5, 30);
		Global.p3init( jl_dateFmt, jpMeasures, true, null,130,20,210, 30);
		Global.p3init( jtf_Currency, jpMeasures, true, Global.M12P,200,20,5, 55);
		Global.p3init( jl_Currency, jpMeasures, true, null,130,20,210, 55);
		Global.p3init( jtf_CurrencySym, jpMeasures, true, Global.M12P,200,20,5, 80);
		Global.p3init( jl_CurrencySym, jpMeasures, true, null,130,20,210, 80);
		jpMeasures.add( jtf_dimord );
		jpMeasures.setBorder ( Global.border );
		jpMeasures.setName("International Settings");
		jpMeasures.setLayout(null);
		jtf_metric.setToolTipText("Dimension units");
		jtf_metric.setEditable(false);

		jtf_dateFmt.setToolTipText("Date Format");
		jtf_dateFmt.setEditable(false);

		jtf_Currency.setToolTipText("Currency for your job prices");
		// The currency combo boxes are editable, so a value outside the preset lists can be typed
		// and is saved as the selected string.
		jtf_Currency.setEditable(true);

		jtf_CurrencySym.setToolTipText("Currency symbol for reports etc.");
		jtf_CurrencySym.setEditable(true);

		jpSysOps.setBorder ( Global.border );
		jpSysOps.setName( "System Options" );
		jpSysOps.setLayout( null );

		showJobCost.setToolTipText("Check to show job cost panel and reports.");
		broker.setToolTipText("Check to show proposal and invoice options on job master screen.");
		jcb_StartupPsw.setToolTipText("Check to require a password at start up.");
		jcb_OwnerEmail.setToolTipText("Send email to notify new job owner.");
		askTurnOffBidDate.setToolTipText("Check to show proposal and invoice options on job master screen.");

		askTurnOffBidDate.setSelected( user.generalflags.charAt(19) != 'N' );
		logemails.setSelected(user.generalflags.charAt(15) != 'N' );
		// Position 16 maps 'P', 'D' and 'A' to indices 0, 1 and 2. Any other character selects
		// index 0, matching the 'P' default in saveData.
		char ownerEmailCode = user.generalflags.charAt(16);
		if (ownerEmailCode == 'P')
			jcb_OwnerEmail.setSelectedIndex( 0 );
		else if (ownerEmailCode == 'D')
			jcb_OwnerEmail.setSelectedIndex( 1 );
		else if (ownerEmailCode == 'A')
			jcb_OwnerEmail.setSelectedIndex( 2 );
		else
			jcb_OwnerEmail.setSelectedIndex( 0 );
		jcb_OwnerEmail.setEditable(false);

		Global.p3init( jpSysOps, jobSettings, true, null,330,155,  5,185);
		Global.p3init( logemails, jpSysOps, true,	null, 300,20,  5, 5);
		Global.p3init( showJobCost, jpSysOps, true, null,300,20,  5,30);
		Global.p3init( broker, jpSysOps, true, null,300,20,  5,55);
		Global.p3init( jcb_StartupPsw, jpSysOps, true,	null, 300,20,  5, 80);
		// The owner email policy controls are shown only to enterprise users.
		Global.p3init( jcb_OwnerEmail, jpSysOps, user.isEnterprise(), Global.M12P, 90,20,  5, 105);
		Global.p3init( jl_OwnerEmail, jpSysOps, user.isEnterprise(), Global.D10B, 225,20,100, 105);
		Global.p3init( askTurnOffBidDate, jpSysOps, true, null,300,20,  5, 130);

		proxyGroup.setLayout( null );

		uLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
		uLabel15.setHorizontalAlignment(SwingConstants.RIGHT);
		uLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
		uLabel17.setHorizontalAlignment(SwingConstants.RIGHT);

		Global.p3init( proxyGroup, jobSettings, true, null, 330,140, 340, 10);
		Global.p3init( use_Proxy_Settings, proxyGroup, true, null, 210,20, 10, 10);
		Global.p3init( proxy_Test, proxyGroup, true, null,  60,20, 229, 10);
		Global.p3init( uLabel14, proxyGroup, true, null, 130,20,   5, 60);
		Global.p3init( uLabel15, proxyGroup, true, null, 130,20,   5, 35);
		Global.p3init( uLabel16, proxyGroup, true, null, 130,20,   5, 85);
		Global.p3init( uLabel17, proxyGroup, true, null, 130,20,   5,110);
		Global.p3init( proxy_Port, proxyGroup, true, null,  60,20, 140, 60);
		Global.p3init( proxy_Host, proxyGroup, true, null, 150,20, 140, 35);
		Global.p3init( proxy_ID, proxyGroup, true, null, 150,20, 140, 85);
		Global.p3init( proxy_Password, proxyGroup, true, null, 150,20, 140,110);

		// A ChangeListener fires on every state change of the checkbox, so the proxy fields follow
		// it, including when the constructor sets it.
		use_Proxy_Settings.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent ce)
			{
				proxy_Change();
			}
		} );

		proxy_Test.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				testProxySettings();
			}
		} );

		jpAutoJobNum.setLayout(null);
		jpAutoJobNum.setBorder ( Global.border );
		// The index accepts at most 8 characters, and the prefix document is built with a limit of
		// 4.
		jText_AJN_numb.setMaxLen( 8 );
		jText_AJN_prefix.setDocument( new LimitedStyledDocument( 4 ) );
		jButton_SharedJNSet.setToolTipText("Set Group Auto Job Numbering");

		Global.p3init( jpAutoJobNum, jobSettings, true, null,330,155,340,155);
		Global.p3init( jcb_AutoJobNum, jpAutoJobNum, true, null,310,20,  5,  5);
		Global.p3init( jl_AJN_numb, jpAutoJobNum, true, null,250,20, 70, 30);
		Global.p3init( jText_AJN_numb, jpAutoJobNum, true, null,  60,20,  5, 30);
		Global.p3init( jl_AJN_prefix, jpAutoJobNum, true, null,250,20, 70, 55);
		Global.p3init( jText_AJN_prefix, jpAutoJobNum, true, null,  60,20,  5, 55);
		Global.p3init( jcb_AJN_lzero, jpAutoJobNum, true, null,320,20,  5, 80);
		Global.p3init( jl_AJN_maxlen, jpAutoJobNum, true, null,120,20, 70,105);
		Global.p3init( jcb_AJN_maxlen, jpAutoJobNum, true, null, 60,20,  5,105);
		Global.p3init( jButton_SharedJNSet, jpAutoJobNum, true, null,320,20,  5,130);

		// With enterprise-wide numbering, the checkbox is relabelled and disabled, and
		// getsetAutoJobNum runs before the fields below are filled from user.
		if ( user.isUsersharedJobNum() )	// enterprise-wide numbering
		{
			jcb_AutoJobNum.setText("Using Enterprise Automatic Job Numbering");
			jcb_AutoJobNum.setEnabled(false);
			user.getsetAutoJobNum("*","","");
		}
		else							   	// local numbering
		{
			jcb_AutoJobNum.setEnabled(true);
		}

		// Any stored flag other than "N" counts as on, for both the numbering flag and leading
		// zeros.
		jcb_AutoJobNum.setSelected(!user.autoJobNumFlag.equals("N"));
		jText_AJN_numb.setText(user.autoJobNumIndex);
		jText_AJN_prefix.setText(user.autoJobNumPrefix);

		jcb_AJN_maxlen.setSelectedItem(user.autoJobNumMax);
		jcb_AJN_lzero.setSelected(!user.autoJobNumLead.equals("N"));

		jButton_SharedJNSet.setVisible( user.getUserJobNumButSet() );

		// When user.getUserJobNumCtrls() is false, the index, maximum length and leading-zero
		// controls are disabled.
		if (!user.getUserJobNumCtrls())
		{
			jText_AJN_numb.setEnabled(false);
			jcb_AJN_maxlen.setEnabled(false);
			jcb_AJN_lzero.setEnabled(false);
		}

		jButton_SharedJNSet.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				Object[] options = {"Update Job Number Settings","Do Not Update"};
				int optionselected =
					JOptionPane.showOptionDialog(Global.mainFrameHome,
						"You are about to update the Job Number settings.\nAre you sure you want to update them?",
						"Update Job Numbering Settings",
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
						null, options, options[1]);

				// Any answer other than index 1 ("Do Not Update") applies the settings, so closing
				// the prompt, which returns -1, also applies them.
				if (optionselected != 1)
				{
					String whendisable = "";
					if ( jcb_AJN_lzero.isSelected() ) whendisable = "Y";
								else whendisable = "N";
					user.getsetAutoJobNum(jText_AJN_numb.getText(),
										  (String)jcb_AJN_maxlen.getSelectedItem(),
										  whendisable);

					JOptionPane.showMessageDialog(Global.mainFrameHome,
						"The Shared Job Number Settings have been updated.",
						"Shared Job Number Settings Updated",
						JOptionPane.WARNING_MESSAGE);
				}
			}
		});

		jspListManager.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
		jspListManager.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );

		// Replaces the plain table with one whose renderer shades cells in project status mode. In
		// column 1, a row whose curCellTags[2] value is not "Y" gets the gray ucolor through the
		// shared dtcr, and any lookup failure falls back to the normal renderer. In every other
		// mode dtcr is reset to white.
		jtListManager = new JTable( dtmListManager )
		{
			public TableCellRenderer getCellRenderer(int i, int j)
			{
				if ( dtmListManager.mode == dtmListManager.PROJECTSTATUS )
				{
					if ( j == 1 )
					{
						try
						{
							ParseXML pxml = dtmListManager.curNodes.getNthSubNode( dtmListManager.curLineTag, i );
							if ( ! pxml.getValueOfFirstSubNode( dtmListManager.curCellTags[2] ).equals("Y") )
							{
								dtcr.setBackground( ucolor );
								return dtcr;
							}
						}
						catch ( Exception e )
						{
							return super.getCellRenderer( i,j );
						}
					}
				}
				else dtcr.setBackground( ecolor );
				return super.getCellRenderer( i, j );
			}
		};

		jtListManager.setSelectionBackground( new Color( 175,200,200 ) );

		jlListSelector.setHorizontalAlignment( SwingConstants.RIGHT );

		jlKeyE.setHorizontalAlignment( SwingConstants.CENTER );
		jlKeyUE.setHorizontalAlignment( SwingConstants.CENTER );
		jlKeyE.setBorder( Global.border );
		jlKeyUE.setBorder( Global.border );
		jlKeyUE.setBackground( ucolor );
		jlKeyE.setBackground( ecolor );
		jlKeyE.setOpaque( true );
		jlKeyUE.setOpaque( true );

		Global.p3init( jcbListSelector, jtpListManager, true, Global.D12B, 300,25,170,20 );
		Global.p3init( jlListSelector, jtpListManager, true, Global.D12B, 150,25, 10,20 );
		Global.p3init( jbMPInsert, jtpListManager, true,  Global.D10B, 150,25, 10,60 );
		Global.p3init( jbMPDelete, jtpListManager, true,  Global.D10B, 150,25, 10,90 );
		Global.p3init( jbMPUp,   jtpListManager, true,  Global.D10B, 150,25, 10,120 );
		Global.p3init( jbMPDown, jtpListManager, true,  Global.D10B, 150,25, 10,150 );
		Global.p3init( jbSaveList, jtpListManager, true, Global.D10B, 150,25, 10,180 );
		Global.p3init( jbClearChanges, jtpListManager, true, Global.D10B, 150,25, 10,210 );
		Global.p3init( jlKeyE, jtpListManager, true, Global.D10P, 150,20, 10,270 );
		Global.p3init( jlKeyUE, jtpListManager, true, Global.D10P, 150,20, 10,295 );
		Global.p3init( jspListManager, jtpListManager, true, Global.D10B, 500,335, 170,60);
		Global.p3init( jtListManager, jspListManager.getViewport(), true, Global.D10B, 500,335, 170,60);

		jbSaveList.addMouseListener( new StopEditOnEnterA( this ) );
		// Puts back a raised bevel border after each release or click, so the button looks
		// unpressed.
		jbSaveList.addMouseListener( new MouseAdapter()
		{
			public void mouseReleased( MouseEvent e )
			{
				jbSaveList.setBorder( BorderFactory.createRaisedBevelBorder() );
			}
			public void mouseClicked( MouseEvent e  )
			{
				jbSaveList.setBorder( BorderFactory.createRaisedBevelBorder() );
			}
		} );
		jButton_OK.addMouseListener( new StopEditOnEnterB( this ) );
		jButton_OK.addMouseListener( new MouseAdapter()
		{
			public void mouseReleased( MouseEvent e )
			{
				jButton_OK.setBorder( BorderFactory.createRaisedBevelBorder() );
			}
			public void mouseClicked( MouseEvent e  )
			{
				jButton_OK.setBorder( BorderFactory.createRaisedBevelBorder() );
			}
		} );
		jbMPDown.addMouseListener( new StopEditOnEnterC( this ) );
		jbMPDown.addMouseListener( new MouseAdapter()
		{
			public void mouseReleased( MouseEvent e )
			{
				jbMPDown.setBorder( BorderFactory.createRaisedBevelBorder() );
			}
			public void mouseClicked( MouseEvent e  )
			{
				jbMPDown.setBorder( BorderFactory.createRaisedBevelBorder() );
			}
		} );
		jbMPUp.addMouseListener( new StopEditOnEnterD( this ) );
		jbMPUp.addMouseListener( new MouseAdapter()
		{
			public void mouseReleased( MouseEvent e )
			{
				jbMPUp.setBorder( BorderFactory.createRaisedBevelBorder() );
			}
			public void mouseClicked( MouseEvent e  )
			{
				jbMPUp.setBorder( BorderFactory.createRaisedBevelBorder() );
			}
		} );
		jcbListSelector.addMouseListener( new StopEditOnEnterE( this ) );
		jcbListSelector.addMouseListener( new MouseAdapter()
		{
			public void mouseReleased( MouseEvent e )
			{
				jcbListSelector.repaint();
			}
			public void mouseClicked( MouseEvent e  )
			{
				jcbListSelector.repaint();
			}
		} );

		jbClearChanges.setToolTipText( "Reverts list back to last saved version." );
		// Revert reloads enterprise data from disk and points curNodes at the reloaded list, then
		// rebuilds the table. Only an explicit No cancels; closing the question proceeds.
		jbClearChanges.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				if ( dtmListManager.mode == dtmListManager.EMPTY )
					return;

				if ( JOptionPane.NO_OPTION == JOptionPane.showConfirmDialog(
						jbClearChanges,
						"Are you sure you want to eliminate\n" +
						"all the changes you have made?",
						"Confirm List Reversion",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE) )
					return;

				if ( dtmListManager.mode == dtmListManager.PAPERS )
				{
					user.networkdata.load( user );
					dtmListManager.curNodes =
							user.networkdata.papersListData;
				}
				if ( dtmListManager.mode == dtmListManager.PROJECTSTATUS )
				{
					user.networkdata.load( user );
					dtmListManager.curNodes =
							user.networkdata.projectStatusList;
				}
				if ( dtmListManager.mode == dtmListManager.JOBSTATUS )
				{
					user.networkdata.load( user );
					dtmListManager.curNodes =
							user.networkdata.jobStatusList;
				}
				dtmListManager.fireTableStructureChanged();
			}
		} );

		jbGetDefaultList.setToolTipText( "Restores the default list of items" );
		// The papers list has no default, so only the status lists are replaced, by assigning the
		// children of the default list to the enterprise list.
		jbGetDefaultList.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				if ( dtmListManager.mode == dtmListManager.EMPTY )
					return;

				if ( dtmListManager.mode == dtmListManager.PAPERS )
					return;

				if ( dtmListManager.mode == dtmListManager.PROJECTSTATUS )
				{
					user.networkdata.projectStatusList.sub =
							user.networkdata.getDefaultProjectStatii().sub;
					dtmListManager.curNodes =
							user.networkdata.projectStatusList;
				}
				if ( dtmListManager.mode == dtmListManager.JOBSTATUS )
				{
					user.networkdata.jobStatusList.sub =
							user.networkdata.getDefaultJobStatii().sub;
					dtmListManager.curNodes =
							user.networkdata.jobStatusList;
				}
				dtmListManager.fireTableStructureChanged();
			}
		} );

		// Leaves the current list through changeMode(EMPTY), which hands its rows back, then
		// resets the selector. The selector's own action then calls changeMode(0), which returns
		// at once because the mode is already EMPTY. The rows reach disk when saveData releases
		// the enterprise lock.
		jbSaveList.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				if ( dtmListManager.mode == dtmListManager.EMPTY )
					return;

				dtmListManager.changeMode( dtmListManager.EMPTY );
				jcbListSelector.setSelectedIndex( dtmListManager.EMPTY );
			}
		} );

		jcbListSelector.setToolTipText( "Moves the selected list item UP one slot on the list" );
		// The selected index goes straight to changeMode, since listNames indices equal the mode
		// numbers.
		jcbListSelector.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				dtmListManager.changeMode( jcbListSelector.getSelectedIndex() );
			}
		} );

		jbMPUp.setToolTipText( "Moves the selected list item UP one slot on the list" );
		jbMPUp.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				dtmListManager.moveRowUp( selectedRow );
			}
		} );

		jbMPDown.setToolTipText( "Moves the selected list item DOWN one slot on the list" );
		jbMPDown.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				dtmListManager.moveRowDown( selectedRow );
			}
		} );

		// Add always appends at the end of the list.
		jbMPInsert.setToolTipText( "Inserts a list item at the end of the list" );
		jbMPInsert.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				dtmListManager.insertRow( selectedRow );
			}
		} );

		jbMPDelete.setToolTipText( "Deletes the selected list item" );
		jbMPDelete.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				dtmListManager.deleteRow( selectedRow );
			}
		} );

		// The first row is selected before the listener is attached, so selectedRow keeps its
		// initial 0 until the selection changes. The listener ignores adjusting events and records
		// the lowest selected row, or -1.
		ListSelectionModel lsm = jtListManager.getSelectionModel();
		lsm.setSelectionInterval( 0, 0 );
		lsm.addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged( ListSelectionEvent e )
			{
				if ( e.getValueIsAdjusting() )
					return;

				ListSelectionModel lsm =
						(ListSelectionModel)e.getSource();

				if ( lsm.isSelectionEmpty() )
					selectedRow = -1;
				else
					selectedRow = lsm.getMinSelectionIndex();
			}
		} );

		Global.p3init( messageSelector, Email_Messages, true, Global.D12B, 300,25,190,20 );
		Global.p3init( eLabel, Email_Messages, true, null, 175,20, 10,20 );
		Global.p3init( jBSave, Email_Messages, true, Global.D10B, 180,30,  5,60);
		Global.p3init( jBLoad, Email_Messages, true, Global.D10B, 180,30,  5,95);
		Global.p3init( jBReset, Email_Messages, true, Global.D10B, 180,30,  5,130);
		// Load Enterprise Version is shown to enterprise users, and Save as Enterprise Version
		// only to administrators.
		Global.p3init( jBGetEnt, Email_Messages, user.isEnterprise(), Global.D10B, 180,30,  5,165);
		Global.p3init( jBSAEnt, Email_Messages, user.isEnterpriseAdmin(), Global.D10B, 180,30,  5,200);
		Global.p3init( jTAInst, Email_Messages, true, Global.D11P, 180,100,  5,245);
		Global.p3init( jsp, Email_Messages, true, Global.D10B, 480,330, 190,60);
		Global.p3init( editing_Field, jsp.getViewport(),true, Global.D12P, 480,330,190,60);

		eLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		messageSelector.setMaximumRowCount( 20 );
		// Items are added before the action listener, so filling the box does not trigger
		// loadMyMessage. Their order defines indices 1 to 13 for every message method.
		messageSelector.addItem("");
		messageSelector.addItem("Default RFQ Email Message");
		messageSelector.addItem("Default RFQ Reminder Email Message");
		messageSelector.addItem("Default Job Award Email Message");
		messageSelector.addItem("Default Bid Declined Email Message");
		messageSelector.addItem("Default Job Order Email Message");
		messageSelector.addItem("Purchase Order Top Advisory Note");
		messageSelector.addItem("Purchase Order Terms & Conditions");
		messageSelector.addItem("Proposal Introductory Note");
		messageSelector.addItem("Proposal Terms & Conditions");
		messageSelector.addItem("Invoice Introductory Note");
		messageSelector.addItem("Invoice Terms & Conditions");
		messageSelector.addItem("Prepress Default Note");
		messageSelector.addItem("Shipping Default Note");

		// Choosing a message loads the personal version at once, replacing the editor text.
		messageSelector.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				loadMyMessage();
			}
		} );

		jBSave.setMargin( new Insets(2,2,2,2) );
		jBSave.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				saveMyMessage();
			}
		} );

		jBLoad.setMargin( new Insets(2,2,2,2) );
		jBLoad.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				loadMyMessage();
			}
		} );

		jBReset.setMargin( new Insets(2,2,2,2) );
		jBReset.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				loadDefaultMessage();
			}
		} );

		jBGetEnt.setMargin( new Insets(2,2,2,2) );
		jBGetEnt.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				loadEnterpriseMessage();
			}
		} );

		jBSAEnt.setMargin( new Insets(2,2,2,2) );
		jBSAEnt.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				saveEnterpriseMessage();
			}
		} );

		// The instruction text is read-only, red, and uses the dialog's background so it reads as
		// a note.
		jTAInst.setLineWrap(true);
		jTAInst.setWrapStyleWord(true);
		jTAInst.setEditable( false );
		jTAInst.setMargin( new Insets(2,2,2,2) );
		jTAInst.setForeground( new Color(170,0,0) );
		jTAInst.setBackground( this.getBackground() );

		editing_Field.setLineWrap(true);
		editing_Field.setWrapStyleWord(true);
		editing_Field.setTabSize(5);
		editing_Field.setMargin( new Insets( 4,4,4,4 ) );
		jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		jScrollPaneNet1.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
		jTable_User_List.setIntercellSpacing( new Dimension(0,0) );
		jTable_User_List.setShowVerticalLines(false);
		jTable_User_List.setShowHorizontalLines(false);
		jScrollPaneNet2.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
		jTable_Lock_List.setIntercellSpacing( new Dimension(0,0) );
		jTable_Lock_List.setShowVerticalLines(false);
		jTable_Lock_List.setShowHorizontalLines(false);
		userListButtons.setLayout( null );
		lockListButtons.setLayout( null );

		jLabel_Ent_Name.setHorizontalAlignment( SwingConstants.RIGHT );
		jLabel_Prj_Dir.setHorizontalAlignment( SwingConstants.RIGHT );
		jText_projects_Directory.setEditable(false);
		jText_Ent_Name.setEditable(false);
		// Filled from enterprise data already loaded. Later updates come from the name menu item
		// and jButton_NetNameMouseClicked.
		jText_Ent_Name.setText( user.networkdata.enterpriseData.getStringValue("netname") );
		jButton_PD.setToolTipText("Click to select a new data file folder");
		jButton_NetAdd.setToolTipText("Click to add a new user");
		jButton_NetEdit.setToolTipText("Click to edit selected user");
		jButton_NetDel.setToolTipText("Click to delete selected user");
		jButton_NetUp.setToolTipText("Click to move the selected row UP the list");
		jButton_NetDn.setToolTipText("Click to move the selected row DOWN the list");
		jButton_Refresh.setToolTipText("Click to refresh the lock list");
		jButton_Stale.setToolTipText("Click to remove a lock");
		jbPrintNetList.setToolTipText("Click to print a list of the enterprise users.");

		// Widths are set for the first four columns, so userListColLabels must have at least four
		// entries or getColumn fails.
		TableColumnModel tcm = jTable_User_List.getColumnModel();

		tcm.getColumn(0).setPreferredWidth(150);
		tcm.getColumn(1).setPreferredWidth(90);
		tcm.getColumn(2).setPreferredWidth(50);
		tcm.getColumn(3).setPreferredWidth(150);

		// The user-list buttons and the print button are added hidden here and are shown below
		// only for administrators.
		Global.p3init( jLabel_Ent_Name, jpEnterprise, true, null, 114,20, 1, 10);
		Global.p3init( jText_Ent_Name, jpEnterprise, true, Global.D14B, 385,25,120, 10);
		Global.p3init( jLabel_Prj_Dir, jpEnterprise, true, null, 110,20, 5, 45);
		Global.p3init( jButton_PD, jpEnterprise, true, null, 160,25,510, 45);
		Global.p3init( jText_projects_Directory, jpEnterprise, true, Global.D10B, 385,25,120, 45);
		Global.p3init( jLabel_NetUsers, jpEnterprise, true, null, 300,20,  5, 75);
		Global.p3init( jbPrintNetList, jpEnterprise, false, Global.D10P, 100,15,345, 80);
		Global.p3init( jScrollPaneNet1, jpEnterprise, true, null, 440, 255,  5, 95);
		Global.p3init( jTable_User_List, jScrollPaneNet1.getViewport(), true, null, 440, 255,  5, 95);
		Global.p3init( userListButtons, jpEnterprise, true, null, 440, 20,  5,350);
		Global.p3init( jButton_NetAdd, userListButtons, false, null, 88, 20, 0, 0);
		Global.p3init( jButton_NetEdit, userListButtons, false, null, 88, 20, 88, 0);
		Global.p3init( jButton_NetDel, userListButtons, false, null, 88, 20, 176, 0);
		Global.p3init( jButton_NetUp, userListButtons, false, null,88, 20, 264, 0);
		Global.p3init( jButton_NetDn, userListButtons, false, null, 88, 20, 352, 0);
		Global.p3init( jLabel_NetLocks, jpEnterprise, true, null, 100,20, 455, 75);
		Global.p3init( jScrollPaneNet2, jpEnterprise, true, null, 210,255,455, 95);
		Global.p3init( jTable_Lock_List, jScrollPaneNet2.getViewport(), true, null, 210,255,455, 95);
		Global.p3init( lockListButtons, jpEnterprise, true, null, 210,20,455,350);
		Global.p3init( jButton_Refresh, lockListButtons, true, null, 105,20, 0, 0);
		Global.p3init( jButton_Stale, lockListButtons, true, null, 105,20, 105, 0);

		// Administrator rights decide whether the user-list buttons are visible and whether the
		// reassign, re-index, job cost, PO label and enterprise name items are enabled.
		if ( user.isEnterpriseAdmin() )
		{
			jbPrintNetList.setVisible( true );
			jButton_NetAdd.setVisible( true );
			jButton_NetEdit.setVisible( true );
			jButton_NetDel.setVisible( true );
			jButton_NetUp.setVisible( true );
			jButton_NetDn.setVisible( true );
			miRI.setEnabled( true );
			miRJO.setEnabled( true );
			miRJC.setEnabled( true );
			miRJP.setEnabled( true );
			miJC.setEnabled( true );
			miAPO.setEnabled( true );
			miEN.setEnabled( true );
		}
		else
		{
			jbPrintNetList.setVisible( false );
			jButton_NetAdd.setVisible( false );
			jButton_NetEdit.setVisible( false );
			jButton_NetDel.setVisible( false );
			jButton_NetUp.setVisible( false );
			jButton_NetDn.setVisible( false );
			miRI.setEnabled( false );
			miRJO.setEnabled( false );
			miRJC.setEnabled( false );
			miRJP.setEnabled( false );
			miJC.setEnabled( false );
			miAPO.setEnabled( false );
			miEN.setEnabled( false );
		}
		jButton_PD.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				jButton_PDMouseClicked(event);
			}
		} );

		jbPrintNetList.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				jbPrintNetListMouseClicked(event);
			}
		} );

		jButton_NetAdd.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				jButton_NetAddMouseClicked(event);
			}
		} );

		jButton_NetEdit.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				jButton_NetEditMouseClicked();
			}
		} );

		// Up and Down act on the selected user row through eutm, which takes the enterprise lock
		// first.
		jButton_NetDn.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				eutm.moveRowDown(jTable_User_List.getSelectedRow());
			}
		} );

		jButton_NetUp.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				eutm.moveRowUp(jTable_User_List.getSelectedRow());
			}
		} );

		jButton_NetDel.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				jButton_NetDelMouseClicked(event);
			}
		} );

		// Refresh reloads the lock list from networkdata.
		jButton_Refresh.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				lockListTM.freshen();
			}
		} );
		jButton_Stale.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				jButton_StaleMouseClicked(event);
			}
		} );

		// A double click on a selected row runs the same path as the Edit button, including its
		// lock and changed-row checks.
		jTable_User_List.addMouseListener(new MouseAdapter()
		{
			// A double click opens the selected user for editing
			public void mouseClicked(MouseEvent e )
			{
				int selectedRow = jTable_User_List.getSelectedRow();
				if ( e.getClickCount() == 2 && selectedRow != -1 )
				{
					jButton_NetEditMouseClicked();
					return;
				}

				return;
			}
		} );

		// Position and size are fixed here and the dialog cannot be resized. The constructor then
		// centres it on its owner.
		setLocation( 50,50 );

		setResizable(false );
		// The content pane uses a null layout, so the tabbed pane's explicit bounds decide where
		// it sits.
		getContentPane().setLayout(null);
		setTitle("P3 Expeditor - My Settings");

		setSize(700,505);

		addWindowListener(new SettingsWindowAdapter(this));
	}
}
