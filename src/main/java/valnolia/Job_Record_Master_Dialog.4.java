package valnolia;
import java.util.Iterator;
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
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog for one job record. It copies the record into the controls, then enables and hides
 * actions by job status and by the user's enterprise rights.
 */
public class Job_Record_Master_Dialog extends JDialog {
  Data_User_Settings user = Data_User_Settings.get_Pointer();

  JMenuBar jmb = new JMenuBar();
  JMenu jmActions = new JMenu("Actions");
  JMenu jmPrices = new JMenu("Prices");
  JMenu jmOrder = new JMenu("Order");
  JMenu jmResale = new JMenu("Project");
  JMenu jmPrint = new JMenu("Print");
  JMenu jmHelp = new JMenu("Help");
  JMenuItem jmiCurr = new JMenuItem("Change Currency");
  JMenuItem jmiUnits = new JMenuItem("Change Units of Measure");
  JMenuItem jmiSups = new JMenuItem("Select Suppliers");
  JMenuItem jmiSpecCk = new JMenuItem("Run Spec Check");
  JMenuItem jmiEmRFQ = new JMenuItem("Send RFQ");
  JMenuItem jmiEmRem = new JMenuItem("Send Reminder");
  JMenuItem jmiFetch = new JMenuItem("Update Prices");
  JMenuItem jmiCBids = new JMenuItem("Compare Bids");
  JMenuItem jmiAward = new JMenuItem("Award Job");
  JMenuItem jmiEmOrd = new JMenuItem("Send Order");
  JMenuItem jmiVBids = new JMenuItem("View Compare Prices");
  JMenuItem jmiVOrd = new JMenuItem("View Job Order");
  JMenuItem jmiVExtAcct = new JMenuItem("View QB Estimates & Invoices");
  JMenuItem jmiPRFQ = new JMenuItem("Request For Quote");
  JMenuItem jmiBidRptCfg = new JMenuItem("Bid Report");
  JMenuItem jmiPJO = new JMenuItem("Job Work Order");
  JMenuItem jmiPPO = new JMenuItem("Purchase Order");

  JButton jButton_Select_Suppliers = new JButton();
  JButton jButton_SendRFQ = new JButton();
  JButton jButton_Bids = new JButton();
  JButton jButton_Order = new JButton();
  JButton jButton_Awd = new JButton();
  JButton jButton_Fin = new JButton();
  
  Job_Record_Cost_Panel Cost_Panel = new Job_Record_Cost_Panel();

  JTextField job_Number = new JTextField();
  JTextField job_Name = new JTextField();
  JButton jButton_EditClient = new JButton();
  JComboBox jComboBox_Dept = new JComboBox();
  JComboBox jComboBox_Project = new JComboBox();
  JComboBox_Item jComboBox_Item = new JComboBox_Item(this);
  JComboBox jComboBox_Status = new JComboBox( user.networkdata.getJobStatusList() );  // status popdown

  JCheckBox active = new JCheckBox();

  JTextField bids_Due = new JTextField();
  JTextField Art_Due = new JTextField();
  JTextField Proofs_Due = new JTextField();
  JTextField Delivery_Due = new JTextField();

  JCheckBox bids_Due_On = new JCheckBox();
  JCheckBox Art_Due_On = new JCheckBox();
  JCheckBox Proofs_Due_On = new JCheckBox();
  JCheckBox Delivery_Due_On = new JCheckBox();

  JButton jButton_NEEDQDATE = new JButton();
  JButton jButton_TOPRNDATE = new JButton();
  JButton jButton_PROOFDATE = new JButton();
  JButton jButton_DUEDATE = new JButton();

  JTextField Art_DueP = new JTextField();
  JTextField Proofs_DueP = new JTextField();
  JTextField Delivery_DueP = new JTextField();

  JButton jButton_TOPRNDATEP = new JButton();
  JButton jButton_PROOFDATEP = new JButton();
  JButton jButton_DUEDATEP = new JButton();

  Util_Quantity_Field quantity1 = new Util_Quantity_Field( 0, 10 );
  Util_Quantity_Field quantity2 = new Util_Quantity_Field( 0, 10 );
  Util_Quantity_Field quantity3 = new Util_Quantity_Field( 0, 10 );
  Util_Quantity_Field quantity4 = new Util_Quantity_Field( 0, 10 );
  Util_Quantity_Field ordquant = new Util_Quantity_Field( 0, 10 );
  Util_Price_Field ordprice = new Util_Price_Field( 0.0, 10 );
  Util_Number_Only overs = new Util_Number_Only( 2 );
  Util_Number_Only unders = new Util_Number_Only( 2 );
  JLabel jLabel_curr = new JLabel();
  JTable jTable1 = new JTable();
  Util_Clean_Text quick_Spec = new Util_Clean_Text();
  JRadioButton rbQuickSpec = new JRadioButton();
  JRadioButton rbDetailedSpec = new JRadioButton();

  Job_Record_Data job_Record_Data = new Job_Record_Data();  // handles all the job stuff
  ParseXML parsedItemInfo = null;                           // drop down category and item info
  Data_Job_List data_Job_List = Data_Job_List.getPointer(); // all available jobs

  Job_Record_Mst_Bid_Sort job_Record_Mst_Bid_Sort = new Job_Record_Mst_Bid_Sort();
  /**
   * Index of the lowest selected supplier row, or -1 when nothing is selected. It is kept current
   * by the listener added in load_Data_Into_Dialog().
   */
  int selectedRow = -1;
  /**
   * Stays false until the bidder model is attached to jTable1, so adjust_sup_3rdcol() does nothing
   * before the table has its columns.
   */
  boolean suptableok = false;

  boolean dataloaded = false;



  //______ GUI (DATA) INTO CLASS VARIABLES_________________________________________
  protected void load_Data_Into_Dialog() {

    // Cleared while the controls are filled and set again only after every field is loaded, so
    // code that checks it can tell a load from a user edit.
    dataloaded = false;

    // Add QB menu only if account keys exist
    if (user.isExtAcctUser()) {
      String strEst = job_Record_Data.getparm(0, 0, "ACCTSYSEST");
      String strInv = job_Record_Data.getparm(0, 0, "ACCTSYSINV");
      // Either key alone is enough; the menu item is added when at least one of them is non-empty.
      if ( (strEst.length() + strInv.length()) > 0 ) {
        jmResale.add(jmiVExtAcct);
      }
    }

    // Load list of projects
    Vector plist = data_Job_List.get_Project_List();
    for (int i=0; i < plist.size(); i++) {
      jComboBox_Project.addItem( plist.elementAt( i ) );
    }

    TreeMap customers = getClientsList();

    // set Dept combo box
    Object selecteditem = null;
    jComboBox_Dept.removeAllItems();
    // The combo lists the map's values, in the TreeMap's key order.
    Object[] keys = customers.values().toArray();
    String JobDept = job_Record_Data.job_Record.getStringValue("JOBDEPT");
    for ( int k=0; k < keys.length; k++ ) {
      jComboBox_Dept.addItem( keys[k] );
      if ( JobDept.equals( keys[k].toString() ) ) {
        selecteditem = keys[k];
      }
    }
    // If no department matches JOBDEPT, selecteditem is still null and the combo is left with no
    // selection.
    jComboBox_Dept.setSelectedItem( selecteditem );

    jComboBox_Project.setSelectedItem( job_Record_Data.job_Record.getStringValue("JOBCAT") );

    job_Number.setText( job_Record_Data.job_Record.getStringValue("PRJREF") );
    job_Name.setText( job_Record_Data.job_Record.getStringValue("PRJDESC") );
    quantity1.setValue( job_Record_Data.job_Record.getStringValue("QUANT1") );
    quantity2.setValue( job_Record_Data.job_Record.getStringValue("QUANT2") );
    quantity3.setValue( job_Record_Data.job_Record.getStringValue("QUANT3") );
    quantity4.setValue( job_Record_Data.job_Record.getStringValue("QUANT4") );
    ordquant.setValue( job_Record_Data.job_Record.getStringValue("ORDQUANT") );
    ordprice.setjob( job_Record_Data );
    ordprice.setValue( job_Record_Data.job_Record.getStringValue("ORDPRICE") );
    overs.setText( job_Record_Data.job_Record.getStringValue("OVERPCT") );
    unders.setText( job_Record_Data.job_Record.getStringValue("UNDERPCT") );
    jLabel_curr.setText( "Currency: " +
             job_Record_Data.job_Record.getStringValue("CURSYMBOL") + " " +
             job_Record_Data.job_Record.getStringValue("RFQCURNCY") );

    // drop down category and item info
    parsedItemInfo = job_Record_Data.job_Record.getParseXMLValue("ITEMDATA");
    jComboBox_Item.setSelectionIndexString( parsedItemInfo );

    Cost_Panel.loadJob( job_Record_Data );

    quick_Spec.setText( job_Record_Data.job_Record.getStringValue("BSPEC") );
    quick_Spec.setCaretPosition( 0 );                                                          // start at top of text
    // QSPEC 1 selects quick spec and 0 selects detailed. Both buttons must be set before
    // chooseSpecPanel() reads them.
    rbQuickSpec.setSelected(     job_Record_Data.job_Record.getbyteValue("QSPEC") == 1 );
    rbDetailedSpec.setSelected(  job_Record_Data.job_Record.getbyteValue("QSPEC") == 0 );
    chooseSpecPanel();

    active.setSelected( job_Record_Data.job_Record.getbyteValue("JOBACT") == 1 );
    bids_Due.setText( user.dateFormat( job_Record_Data.job_Record.getStringValue("NEEDQDATE") ) );
    Art_Due.setText( user.dateFormat( job_Record_Data.job_Record.getStringValue("TOPRNDATE") ) );
    Proofs_Due.setText( user.dateFormat( job_Record_Data.job_Record.getStringValue("PROOFDATE") ) );
    Delivery_Due.setText( user.dateFormat( job_Record_Data.job_Record.getStringValue("DUEDATE") ) );
    Art_DueP.setText( user.dateFormat( job_Record_Data.job_Record.getStringValue("RTOPRNDATE") ) );
    Proofs_DueP.setText( user.dateFormat( job_Record_Data.job_Record.getStringValue("RPROOFDATE") ) );
    Delivery_DueP.setText( user.dateFormat( job_Record_Data.job_Record.getStringValue("RDUEDATE") ) );
    // The X flags are inverted: 0 means the date is in use, so XDUEDATE = 0 ticks Delivery_Due_On.
    bids_Due_On.setSelected( job_Record_Data.job_Record.getbyteValue("XNEEDQDATE") == 0 );
    Art_Due_On.setSelected( job_Record_Data.job_Record.getbyteValue("XTOPRNDATE") == 0 );
    Proofs_Due_On.setSelected( job_Record_Data.job_Record.getbyteValue("XPROOFDATE") == 0 );
    Delivery_Due_On.setSelected( job_Record_Data.job_Record.getbyteValue("XDUEDATE") == 0 );
    // Each checkbox decides whether its date field and picker are usable; the three later dates
    // also drive their P fields.
    boolean bc = bids_Due_On.isSelected();
    bids_Due.setEditable( bc );
    jButton_NEEDQDATE.setVisible( bc );
    bc = Art_Due_On.isSelected();
    Art_Due.setEditable( bc );
    jButton_TOPRNDATE.setVisible( bc );
    Art_DueP.setEditable( bc );
    bc = Proofs_Due_On.isSelected();
    Proofs_Due.setEditable( bc );
    jButton_PROOFDATE.setVisible( bc );
    Proofs_DueP.setEditable( bc );
    bc = Delivery_Due_On.isSelected();
    Delivery_Due.setEditable( bc );
    jButton_DUEDATE.setVisible( bc );
    Delivery_DueP.setEditable( bc );
    byte b = job_Record_Data.job_Record.JOBSTATUS.Data2;                                        // status as short number
    // The P date pickers are shown only when the status compares above 3. Otherwise they keep
    // whatever visibility they already had.
    if ( Util_Job_Status_CellRend.compare( new Byte( b), new Byte( "3" ) ) > 0 ) {
      jButton_TOPRNDATEP.setVisible( Art_Due_On.isSelected() );
      jButton_PROOFDATEP.setVisible( Proofs_Due_On.isSelected() );
      jButton_DUEDATEP.setVisible( Delivery_Due_On.isSelected() );
    }
    jComboBox_Status.setSelectedItem( Util_Job_Status_CellRend.getStatus( b ) );

    // populate supplier table
    adjustStatusButtons( b );

    // The sorter wraps the bidder model, so clicking a column header reorders the view without
    // touching bidder_List.
    job_Record_Mst_Bid_Sort.setModel(job_Record_Data.bidder_Table_Model );
    jTable1.setModel( job_Record_Mst_Bid_Sort);
    job_Record_Mst_Bid_Sort.addMouseListenerToHeaderInTable(jTable1);

    // Must be set before adjust_sup_3rdcol(), which returns early while it is false. That method
    // also needs column 2 to exist, so the model is attached first.
    suptableok = true;
    adjust_sup_3rdcol();

    ListSelectionModel rowSM = jTable1.getSelectionModel();
    rowSM.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged( ListSelectionEvent e) {
        //Ignore extra messages.
        if (e.getValueIsAdjusting()) return;
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
        if (lsm.isSelectionEmpty()) {
          selectedRow = -1;
        } else {
          selectedRow = lsm.getMinSelectionIndex();
        }
      }
    });
    // The listener is already registered, so selecting row 0 here sets selectedRow to 0.
    rowSM.setSelectionInterval( 0, 0);
    // Assumes the bidder model has at least three columns.
    jTable1.getColumnModel().getColumn( 0 ).setPreferredWidth(175);
    jTable1.getColumnModel().getColumn( 1 ).setPreferredWidth(125);
    jTable1.getColumnModel().getColumn( 2 ).setPreferredWidth(50);
    
    dataloaded = true;

    // can only do this after controls exist and data loaded
    restrictProjectDataElements();
    RecalculateSavings();

  } // load_Data_Into_Dialog()



  //_____RESTRICT PROJECT DATA ELEMENTS_____________________________________
  public void restrictProjectDataElements() {

    // When the job belongs to a project, customer, project name, currency and units are locked
    // here and are edited on the project.
    boolean oprid = (job_Record_Data.projectData != null); // job belongs to a project

    if ( oprid ) {
      jComboBox_Dept.setToolTipText("To change the Customer selection, open the project and change it there." );
      jComboBox_Project.setToolTipText("To change the Project Name, open the project and change it there." );
      jButton_EditClient.setToolTipText("To change the Customer selection, open the project and change it there." );

    } else {
      jComboBox_Dept.setToolTipText("Select or type in a department/client" );
      jComboBox_Project.setToolTipText("Select or type in a project name" );
      jButton_EditClient.setToolTipText("" );
    }

    jmiCurr.setEnabled( !oprid );                                                           // grey out menu item(s)
    jmiUnits.setEnabled( !oprid );

    jButton_EditClient.setEnabled( !oprid );
    jComboBox_Dept.setEnabled( !oprid );
    jComboBox_Project.setEnabled( !oprid );

  } // restrictProjectDataElements()



  /**
   * Sets buttons and menu items for the given status. Everything is first disabled, then enabled
   * in steps by threshold. For example, status 2 turns on the bid and award actions plus order,
   * but not finalize. Supplier selection, spec check and RFQ are enabled at every status.
   */
  public void adjustStatusButtons( byte jstatus ) {
    jButton_Fin.setEnabled(false);                                                          //clear all
    jButton_Order.setEnabled(false);
    jButton_Bids.setEnabled(false);
    jButton_Awd.setEnabled(false);
    jButton_Select_Suppliers.setEnabled(false);
    jButton_SendRFQ.setEnabled(false);
    jmiSups.setEnabled(false);
    jmiSpecCk.setEnabled(false);
    jmiEmRFQ.setEnabled(false);
    jmiEmRem.setEnabled(false);
    jmiFetch.setEnabled(false);
    jmiCBids.setEnabled(false);
    jmiAward.setEnabled(false);
    jmiEmOrd.setEnabled(false);
    jmiVBids.setEnabled(false);
    jmiVOrd.setEnabled(false);

    jButton_Select_Suppliers.setEnabled(true);                                              //set default
    jButton_SendRFQ.setEnabled(true);
    jmiSups.setEnabled(true);
    jmiSpecCk.setEnabled(true);
    jmiEmRFQ.setEnabled(true);

    // Ordering comes from Util_Job_Status_CellRend.compare, not from a plain byte comparison.
    if ( Util_Job_Status_CellRend.compare( new Byte( jstatus), new Byte( "1" ) ) >= 0 ) { //status>=1, ready for bids
      jButton_Bids.setEnabled(true);
      jButton_Awd.setEnabled(true);
      jmiEmRem.setEnabled(true);
      jmiFetch.setEnabled(true);
      jmiCBids.setEnabled(true);
      jmiAward.setEnabled(true);
      jmiVBids.setEnabled(true);
    }
    if ( Util_Job_Status_CellRend.compare( new Byte( jstatus), new Byte( "2" ) ) >= 0 ) { //status>=2, work order
      jButton_Order.setEnabled(true);
      jmiEmOrd.setEnabled(true);
      jmiVOrd.setEnabled(true);
    }
    if ( Util_Job_Status_CellRend.compare( new Byte( jstatus), new Byte( "3" ) ) >= 0 ) { //status>=3, finalize
      jButton_Fin.setEnabled(true);
    }
  } // adjustStatusButtons(status)



  /**
   * Hides buttons and removes menu items for each right the user lacks. Removed items are never
   * re-added here, so calling it again can only narrow the menus.
   */
  public void adjustForEnterpriseRights() {
    ParseXML rights = user.getMyEnterpriseRecord();
    boolean bc = false;

    // select suppliers
    bc = Data_Network.hasRight( rights, "SelectSups");
    jButton_Select_Suppliers.setVisible( bc );
    supplier_Panel.setVisible( bc );

    if (!bc)
      jmActions.remove( jmiSups );
    if (!bc)
      jmHelp.remove( jmiHSS );

    // send rfqs
    bc = Data_Network.hasRight( rights, "SendRFQs");
    jButton_SendRFQ.setVisible( bc );

    if (!bc)
      jmActions.remove( jmiEmRFQ );
    if (!bc)
      jmActions.remove( jmiEmRem );
    // jmiFetch is removed here and again under ViewBids, so Update Prices remains only when the
    // user has both SendRFQs and ViewBids.
    if (!bc)
      jmActions.remove( jmiFetch );
    if (!bc)
      jmPrint.remove( jmiPRFQ );

    // view bids
    bc = Data_Network.hasRight( rights, "ViewBids");
    jButton_Bids.setVisible( bc );
    jBSaveOMeter.setVisible( bc );
    jLSaveOMeter.setVisible( bc );

    if (!bc)
      jmActions.remove( jmiCBids );
    if (!bc)
      jmActions.remove( jmiFetch );
    if (!bc)
      jmPrint.remove( jmiPJN );
    if (!bc)
      jmPrint.remove( jmiBidRptCfg );
    // Dropping whole menus keeps empty menus from appearing in the bar.
    if (!bc)
      jmb.remove( jmPrices );

    // award bids
    bc = Data_Network.hasRight( rights, "CanAward");
    jButton_Awd.setVisible( bc );

    if (!bc)
      jmActions.remove( jmiAward );

    // order/finalize
    bc = Data_Network.hasRight( rights, "CanOrder");
    jButton_Order.setVisible( bc );
    jButton_Fin.setVisible( bc );

    if (!bc)
      jmActions.remove( jmiEmOrd );
    if (!bc)
      jmPrint.remove( jmiPJO );
    if (!bc)
      jmPrint.remove( jmiPPO );
    if (!bc)
      jmb.remove( jmOrder );

    // view resale page
    bc = Data_Network.hasRight( rights, "ResaleView");

    if (!bc)
      jmb.remove( jmResale );

    // costing
    bc = Data_Network.hasRight( rights, "Costing");
    // Without the Costing right, both the cost tab and the cost report are removed.
    if (!bc)
      jTabbedPane_JM.remove( Cost_Panel );
    if (!bc)
      jmPrint.remove( jmiCostRpt );

  } // adjustForEnterpriseRights()



  //_______ adjust_sup_3rdcol()____________________________________________________
  //  the supplier table's 3rd column shows Bid In/Awarded depending on status
  //----------------------------------------------------------------------------
  protected void adjust_sup_3rdcol() {
    // Also called before the table exists; the flag makes that call a no-op.
    if (!suptableok) return;                                                            // need to wait for the table to exist

    Object rwobj = null;                                                                // to get the right row info
    int rows = job_Record_Data.bidder_List.size();
    byte b = job_Record_Data.job_Record.JOBSTATUS.Data2;
    // BIDRECD is reused as the value of the third column. Its meaning changes with status, so it
    // is recomputed from the bid fields on every call.
    if ( Util_Job_Status_CellRend.compare( new Byte( b), new Byte( "2" ) ) >= 0 ) {     //status>=2:bids concluded
      jTable1.getColumnModel().getColumn( 2 ).setHeaderValue("Awarded");                // set column header name to "Awarded"
      for ( int j=0; j < rows; j++) {                                                   // mark only awarded bids
        rwobj = job_Record_Data.bidder_List.elementAt( j );
        Job_Record_Data.Bidder_Subrecord sr = (Job_Record_Data.Bidder_Subrecord) rwobj;
        // When status is 2 or higher, a bidder is marked only if BDAWARD is 1. A bidder who bid
        // but was not awarded shows 0.
        if ( sr.BDAWARD.Data2 == 1 ) {                                                  // bid award
          sr.BIDRECD.Data2 = 1;
        } else {
          sr.BIDRECD.Data2 = 0;
        }
      }
    } else {                                                                            // status<2 (bids open)
      jTable1.getColumnModel().getColumn( 2 ).setHeaderValue("Bid In");                 // set column header name to "Bid In"
      for ( int j=0; j < rows; j++) {                                                   // mark bidders that have responded
        rwobj = job_Record_Data.bidder_List.elementAt( j );
        Job_Record_Data.Bidder_Subrecord sr = (Job_Record_Data.Bidder_Subrecord) rwobj;
        if ( sr.BDBID0.Data0.equals( "" ) && sr.BDNOBID.Data2 == 0 ) {                  // no price[0] and no "No Bid": nothing received
          sr.BIDRECD.Data2 = 0;
        } else {                                                                        // price or "No Bid" received
          sr.BIDRECD.Data2 = 1;
        }
      }
    }
    // Changing the header value does not repaint the header by itself. The data event redraws the
    // cells after the BIDRECD values change.
    jTable1.getTableHeader().resizeAndRepaint();
    job_Record_Data.bidder_Table_Model.fireTableDataChanged();
  } // adjust_sup_3rdcol()



} // Job_Record_Master_Dialog
