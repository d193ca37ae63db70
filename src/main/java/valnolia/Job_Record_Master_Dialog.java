/*
 * Edits one job record in a fixed-layout Swing dialog and drives its bidding workflow: choosing
 * suppliers, RFQ and reminder emails, comparing bids, awarding, ordering, and building proposals
 * or invoices. The general, schedule, quantity, supplier and specification controls mirror fields
 * of one Job_Record_Data. load_Data_Into_Dialog fills the controls with the dataloaded flag
 * cleared, so the combo listeners ignore the refill, and save_Data_From_Dialog copies the controls
 * back into the record. Most actions save first so the sub-dialog they open sees current edits,
 * and several reload afterwards. The record's status byte decides which workflow buttons are
 * enabled, whether the schedule shows bid or production dates, and what the supplier table's third
 * column means; Save and Close, or closing the window, writes the job-list row and the job file,
 * while Cancel just disposes.
 */
package valnolia;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Job master editor dialog. The four-argument constructor opens an existing job-list row; the
 * two-argument one only builds the interface. All components sit at fixed pixel positions on
 * null layouts, so moving or resizing one control means adjusting its neighbours by hand.
 * Controls are copied into job_Record_Data before each sub-dialog opens, and on OK the job list
 * row and job record file are saved.
 */
public class Job_Record_Master_Dialog extends javax.swing.JDialog {

    /**
     * Shared user settings. Its flags, network licence, date conversions and enterprise rights
     * decide what the dialog shows and allows. Field initializers already use it: the status combo
     * below is filled from its network data before any constructor body runs.
     */
    Data_User_Settings user = Data_User_Settings.get_Pointer();

    JDialog activation_this = null;

    /**
     * Text of a plan-date field as it was when editing of that field began: the display text on
     * focus gain, or the US-form text when its calendar button opens. chkifchgfld and chkifchgdate
     * compare against it to tell whether the plan date changed, and return it when the user
     * refuses the change. All three plan fields share this one value, so it only holds for the
     * field entered last.
     */
    String calplansave = "";

    // menu bar for this dialog
    JMenuBar jmb = new JMenuBar();

    // menu selectors on menu bar
    JMenu jmFile = new JMenu("Job");
    /**
     * The menus are filled in initComponents; adjustForEnterpriseRights later removes single
     * entries, or whole menus such as Prices, Order and Project, when the user lacks the matching
     * right.
     */
    JMenu jmActions = new JMenu("Actions");
    JMenu jmPrices = new JMenu("Prices");
    JMenu jmOrder = new JMenu("Order");
    JMenu jmResale = new JMenu("Project");
    JMenu jmNotes = new JMenu("Notes");
    JMenu jmPrint = new JMenu("Print");
    JMenu jmHelp = new JMenu("Help");

    // menu items on file menu bar 
    JMenuItem jmiOK = new JMenuItem("Save and Close");
    JMenuItem jmiCancel = new JMenuItem("Cancel Editing & Close");
    JMenuItem jmiOwn = new JMenuItem("Change Owner");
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
    JMenuItem jmiVNotes = new JMenuItem("View Job Notes");

    JMenuItem jmiVProj = new JMenuItem("View Project");
    JMenuItem jmiVProp = new JMenuItem("View Proposal");
    JMenuItem jmiVInv = new JMenuItem("View Invoice");
    JMenuItem jmiRemove = new JMenuItem("Remove Job From Project");
    /**
     * This entry is not placed in initComponents. load_Data_Into_Dialog adds it to the Project
     * menu only for external-accounting users whose job carries an estimate or invoice key.
     */
    JMenuItem jmiVExtAcct = new JMenuItem("View QB Estimates & Invoices");

    JMenuItem jmiProject = new JMenuItem("Open Project");
    JMenuItem jmiPRFQ = new JMenuItem("Request For Quote");
    JMenuItem jmiBidRptCfg = new JMenuItem("Bid Report");
    JMenuItem jmiPJO = new JMenuItem("Job Work Order");
    JMenuItem jmiPPO = new JMenuItem("Purchase Order");
    JMenuItem jmiPJN = new JMenuItem("Job Notes Report");
    JMenuItem jmiCostRpt = new JMenuItem("Job Cost Report");
    JMenuItem jmiPJT = new JMenuItem("Job Ticket");

    JMenuItem jmiHelp = new JMenuItem("Job Master");
    JMenuItem jmiHWF = new JMenuItem("Job Work Flow");
    JMenuItem jmiHSS = new JMenuItem("Selecting Suppliers");
    JMenuItem jmiHSpecs = new JMenuItem("Job Specifications");
    JMenuItem jmiEMS = new JMenuItem("Email P3Support");

    // Toolbar and toolbar objects       
    JToolBar jToolBar_Top = new JToolBar();

    JButton jButton_OK = new JButton();
    JButton jButton_Report = new JButton();
    JButton jButton_Bid_Report = new JButton();
    JButton jButton_Help = new JButton();
    JButton jButton_Select_Suppliers = new JButton();
    JButton jButton_SendRFQ = new JButton();
    JButton jButton_Bids = new JButton();
    JButton jButton_Order = new JButton();
    JButton jButton_Proposal = new JButton();
    JButton jButton_Invoice = new JButton();
    JButton jButton_SpecCheck = new JButton();
    JButton jButton_JobOwner = new JButton();
    JButton jButton_JobNotes = new JButton();
    JButton jButton_ExtAcct = new JButton();
    JButton jButton_Awd = new JButton();
    JButton jButton_Fin = new JButton();

    /**
     * Shows the one-line savings estimate; RecalculateSavings rewrites its text on every load,
     * after bids are viewed or compared, and after prices are fetched.
     */
    JLabel jLSaveOMeter = new JLabel("Estimated Savings:");

    /**
     * The "?" button reruns RecalculateSavings with reporting on, which also opens the HTML
     * breakdown of the figure.
     */
    JButton jBSaveOMeter = new JButton("?");

    /* Main parent panel for content between the menu and the toolbar */
    JTabbedPane jTabbedPane_JM = new JTabbedPane();

    /* Panel for the main page holders */
    JPanel Main_Panel = new JPanel();
    /**
     * The cost tab is added only when general flag 14 is 'Y', and is removed again when the user
     * lacks the Costing right. It is reloaded from the job on every load and currency change, and
     * its cost sheet is written into COSTDATA on save.
     */
    Job_Record_Cost_Panel Cost_Panel = new Job_Record_Cost_Panel();
    JPanel general_Info_Panel = new JPanel();
    JPanel schedule_Panel = new JPanel();
    JPanel quantities_Panel = new JPanel();
    JPanel supplier_Panel = new JPanel();

    // objects inside the general info panel
    JTextField job_Number = new JTextField();
    JLabel jLabelJobNum = new JLabel();
    JButton jButton_JobNumEdit = new JButton();

    JTextField job_Name = new JTextField();
    JLabel jLabelJobName = new JLabel();

    JLabel jLabelClient = new JLabel();
    JButton jButton_EditClient = new JButton();

    JComboBox jComboBox_Dept = new JComboBox();

    JLabel jLabelProject = new JLabel();
    JComboBox jComboBox_Project = new JComboBox();

    JLabel jLabelItem = new JLabel();

    /**
     * The item combo gets this dialog so that its selection helpers can reset its model from the
     * shared item list.
     */
    JComboBox_Item jComboBox_Item = new JComboBox_Item(this);

    JButton jButton_EditItem = new JButton();
    JButton jButton_EditItem2 = new JButton();

    JLabel jLabelStatus = new JLabel();
    /**
     * Status entries come from the network data's status list. The selected text is turned into
     * the record's status byte with Util_Job_Status_CellRend.getValue, both in the status listener
     * and on save.
     */
    JComboBox jComboBox_Status = new JComboBox(user.networkdata.getJobStatusList());
    JCheckBox active = new JCheckBox();

    // objects inside the schedule panel
    JLabel jLabel_actual = new JLabel();
    JLabel jLabel_plan = new JLabel();
    /**
     * Actual dates. They are shown in the user's display format and turned into US form with
     * dateEuro2US before being saved or parsed for a calendar.
     */
    JTextField bids_Due = new JTextField();
    JTextField Art_Due = new JTextField();
    JTextField Proofs_Due = new JTextField();
    JTextField Delivery_Due = new JTextField();
    /**
     * A checked box means the date is in use: it makes the field editable and shows its calendar
     * button. On save the record's X flags store the inverse, so a flag of 1 means the date is
     * switched off.
     */
    JCheckBox bids_Due_On = new JCheckBox();
    JCheckBox Art_Due_On = new JCheckBox();
    JCheckBox Proofs_Due_On = new JCheckBox();
    JCheckBox Delivery_Due_On = new JCheckBox();

    JButton jButton_NEEDQDATE = new JButton();
    JButton jButton_TOPRNDATE = new JButton();
    JButton jButton_PROOFDATE = new JButton();
    JButton jButton_DUEDATE = new JButton();

    /**
     * Pop-up calendars for the actual dates. They stay hidden until their button toggles them, and
     * they sit on the layered pane so that they draw over the panels.
     */
    JCalendar NQDcal = new JCalendar();
    JCalendar TPDcal = new JCalendar();
    JCalendar PDDcal = new JCalendar();
    JCalendar JDDcal = new JCalendar();

    /**
     * Planned dates. They are shown only in the production layout, and each change to them goes
     * through a Yes/No confirmation before it is kept.
     */
    JTextField Art_DueP = new JTextField();
    JTextField Proofs_DueP = new JTextField();
    JTextField Delivery_DueP = new JTextField();

    JButton jButton_TOPRNDATEP = new JButton();
    JButton jButton_PROOFDATEP = new JButton();
    JButton jButton_DUEDATEP = new JButton();

    JCalendar TPDcalP = new JCalendar();
    JCalendar PDDcalP = new JCalendar();
    JCalendar JDDcalP = new JCalendar();

    // objects inside the quantities panel
    Util_Quantity_Field quantity1 = new Util_Quantity_Field(0, 10);
    Util_Quantity_Field quantity2 = new Util_Quantity_Field(0, 10);
    Util_Quantity_Field quantity3 = new Util_Quantity_Field(0, 10);
    Util_Quantity_Field quantity4 = new Util_Quantity_Field(0, 10);
    Util_Quantity_Field ordquant = new Util_Quantity_Field(0, 10);
    Util_Price_Field ordprice = new Util_Price_Field(0.0, 10);
    /**
     * Overs and unders percentages. They are stored as raw text in OVERPCT and UNDERPCT, and
     * become read-only in the production layout.
     */
    Util_Number_Only overs = new Util_Number_Only(2);
    Util_Number_Only unders = new Util_Number_Only(2);

    JLabel jLabel_curr = new JLabel();
    JLabel jLabel_opri = new JLabel();
    JLabel jLabel_oqnt = new JLabel();
    JLabel jLabel_qnt1 = new JLabel();
    JLabel jLabel_qnt2 = new JLabel();
    JLabel jLabel_qnt3 = new JLabel();
    JLabel jLabel_qnt4 = new JLabel();

    JLabel jLabelUnders = new JLabel();
    JLabel jLabelOvers = new JLabel();

    // objects in the supplier panel
    JLabel jLabel11 = new JLabel();
    JScrollPane Suppliers_Scroll_Pane = new JScrollPane();
    /**
     * Shows the bidder table model through the job_Record_Mst_Bid_Sort wrapper. Row numbers read
     * from this table are view rows and must be mapped with getRealRowAt before they index
     * bidder_List.
     */
    JTable jTable1 = new JTable();
    JButton jButton_Add_Supplier = new JButton();
    JButton jButton_Compare = new JButton();
    JButton jButton_View_Bid = new JButton();

    // objects in the quick specs panel
    JPanel quickSpecPanel = new JPanel();
    JScrollPane qspec_Scrollpane = new JScrollPane();
    /**
     * Free-text "Flexi" specification, stored in BSPEC.
     */
    Util_Clean_Text quick_Spec = new Util_Clean_Text();
    JButton jButton_Get_Template = new JButton();
    JButton jButton_Save_As = new JButton();
    JButton jButton_Manage = new JButton();

    // objects in the details spec panel
    JPanel detailSpecPanel = new JPanel();
    /**
     * Built in the constructor rather than here because it needs job_Record_Data and a
     * back-reference to this dialog.
     */
    Job_Struct_Spec_Table detailed_Spec;
    JButton add_Component_JB = new JButton();
    JButton remove_Component_JB = new JButton();
    JButton edit_Component_JB = new JButton();

    JLabel jLabel_ReadOnly = new JLabel();

    // general objects
    JLabel jLabel12 = new JLabel();
    ButtonGroup bgSpecType = new ButtonGroup();
    /**
     * Placed in bgSpecType so only one is selected. The QSPEC byte holds the choice: 1 for the
     * quick spec, 0 for the detailed one.
     */
    JRadioButton rbQuickSpec = new JRadioButton();
    JRadioButton rbDetailedSpec = new JRadioButton();

    Data_Client_List CL = Data_Client_List.get_Pointer();
    Data_Item_List dil = Data_Item_List.get_Pointer();
    /**
     * The record being edited. The four-argument constructor loads its contents from the job file.
     * Sub-dialogs get this same object and change it in place, so reloads after them show their
     * edits.
     */
    Job_Record_Data job_Record_Data = new Job_Record_Data();
    ParseXML parsedItemInfo = null;
    /**
     * The job's row in data_Job_List. Element 1 is the job file name, which is used to load the
     * job and is passed to the print module as JOBPRMAN. save_Data_From_Dialog(int) refreshes
     * columns 2 to 17.
     */
    Vector list_Record = new Vector();

    Data_Job_List data_Job_List = Data_Job_List.getPointer();
    /**
     * Index of list_Record within data_Job_List.job_List; saving writes the row back at this same
     * index.
     */
    int row = 0;
    /**
     * Sorts the supplier table by header clicks; initComponents attaches its header listener once.
     */
    Job_Record_Mst_Bid_Sort job_Record_Mst_Bid_Sort = new Job_Record_Mst_Bid_Sort();

    int selectedRow = -1;         // row selected in supplier grid
    int RFQsupplierselection = -1;    // keep track of which supplier you selected to send RFQ to
    boolean suptableok = false;      // true if Supplier JTable has been created
    boolean dataloaded = false;      // true if data has been loaded into the dialog
    /**
     * Whether the user uses external accounting, read once when the dialog is built. It decides
     * whether the table pop-up offers the accounting entry and whether the external-accounting
     * button shows.
     */
    boolean extflag = false;
    boolean rowlistenerok = false;   // true once the supplier row selection listener is added

    /**
     * This dialog as a java.awt.Dialog, used as the parent of messages and email dialogs opened
     * from anonymous listeners.
     */
    Dialog thisdlg = null;

    Util_P3Dates p3dates = Util_P3Dates.getInstance();

    /**
     * Bold 11-point font (style 1 is Font.BOLD) shared by the row of workflow buttons.
     */
    Font btnfnt = new Font("Dialog", 1, 11);

    /**
     * Builds the interface around an empty default record; only the four-argument constructor
     * loads a job. detailed_Spec must exist before initComponents, because initComponents sizes it
     * and adds it to its panel. An exception during the build is printed and the dialog carries on
     * half built, and the rights check after the try still runs.
     */
    public Job_Record_Master_Dialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        thisdlg = this;
        extflag = user.isExtAcctUser();
        try {
            detailed_Spec = new Job_Struct_Spec_Table(job_Record_Data);
            detailed_Spec.themaster = this;
            activation_this = this;
            initComponents();
            setResizable(false);
            setLocationRelativeTo(parent);

            // settting panel borders
            javax.swing.border.Border etched = new javax.swing.border.EtchedBorder();
            general_Info_Panel.setBorder(etched);
            quantities_Panel.setBorder(etched);
            schedule_Panel.setBorder(etched);
            jToolBar_Top.setBorder(etched);
            supplier_Panel.setBorder(etched);
            Main_Panel.setBorder(etched);
            Cost_Panel.setBorder(etched);
            jLSaveOMeter.setBorder(etched);
            // Length limits come from the default job list; the four-argument constructor applies
            // them again from the list it is given.
            job_Number.setDocument(new LimitedStyledDocument(data_Job_List.jobnumlen));
            job_Name.setDocument(new LimitedStyledDocument(data_Job_List.jobnamelen));
            // Proposal and invoice buttons are for broker users only.
            jButton_Proposal.setVisible(Data_User_Settings.get_Pointer().broker);
            jButton_Invoice.setVisible(Data_User_Settings.get_Pointer().broker);

            // For brokers, the proposal and invoice buttons take x 335 and 390 with width 50, so
            // the external-accounting button moves to the next 55-pixel slot at 445. Otherwise it
            // takes the proposal slot at 335.
            if (Data_User_Settings.get_Pointer().broker) {
                jButton_ExtAcct.setLocation(new java.awt.Point(445, 5));
            } else {
                jButton_ExtAcct.setLocation(new java.awt.Point(335, 5));
            }

            if (extflag) {
                jButton_ExtAcct.setVisible(true);
            } else {
                jButton_ExtAcct.setVisible(false);
            }

        } catch (Exception e) {
            System.out.println("exception caught: ");
            e.printStackTrace();
        }

        // Runs even when the build failed, so rights-based removals are applied to whatever was
        // built.
        adjustForEnterpriseRights();

    }

    /**
     * Opens the job at the given row of the job list for editing.
     */
    public Job_Record_Master_Dialog(java.awt.Frame parent, boolean modal, Data_Job_List argjob_list, int theSelectedRow) {
        // Opens an existing job. this(...) builds the full interface and applies rights first;
        // then the list and row are switched, the job file named in column 1 is loaded, and the
        // controls are filled. Vector.elementAt throws if the row is out of range. Owner rights of
        // 2 mark the record read-only, which turns save_Data_From_Dialog and the status listener
        // into no-ops, and also hide the owner button.
        this(parent, modal);
        data_Job_List = argjob_list;
        job_Number.setDocument(new LimitedStyledDocument(data_Job_List.jobnumlen));
        job_Name.setDocument(new LimitedStyledDocument(data_Job_List.jobnamelen));
        this.row = theSelectedRow;
        // The row is kept by reference, so the column updates made on save change the list's own
        // row object before add_Joblist_Record writes it.
        list_Record = (Vector) data_Job_List.job_List.elementAt(this.row);
        // retrieve job_Record from disk
        job_Record_Data.load_Job_Record_From_File((String) list_Record.elementAt(1));
        load_Data_Into_Dialog();
        // The detailed spec table is handed the job only after loading, so it shows the loaded
        // components and units.
        detailed_Spec.setJob(job_Record_Data);
        if (job_Record_Data.getOwnerRights() == 2) {
            this.setTitle("Job Master - Read Only (Changes will not be saved)");
            jLabel_ReadOnly.setVisible(true);
            job_Record_Data.isReadOnly = true;
            JOptionPane.showMessageDialog(this, "You are not the owner of this job.\nAny changes you make will not be saved.", "Job is Read Only", JOptionPane.ERROR_MESSAGE);
            jButton_JobOwner.setVisible(false);
        } else {
            // A record can also arrive already flagged read-only from loading; it gets the same
            // title and label but keeps the owner button.
            if (job_Record_Data.isReadOnly) {
                this.setTitle("Job Master - Read Only (Changes will not be saved)");
                jLabel_ReadOnly.setVisible(true);
            } else {
                jLabel_ReadOnly.setVisible(false);
            }
        }
        // Runs a second time after loading. Removals already made do nothing the second time,
        // because removing a component a container does not hold is ignored, and visibility is set
        // from the same rights again.
        adjustForEnterpriseRights();
    }

  /**
   * Builds every menu, button, panel and listener at fixed pixel positions. It is called once,
   * from the two-argument constructor, and any exception goes back to that constructor's catch.
   * The listeners it wires are the entry points for all workflow actions further down.
   */
  public void initComponents() throws Exception
  {

    // Menus appear in the order they are added, and the File entries in theirs;
    // adjustForEnterpriseRights depends on these exact objects when it removes entries.
    this.setJMenuBar(jmb);
    jmb.add(jmFile);
    jmb.add(jmActions);
    jmb.add(jmPrices);
    jmb.add(jmOrder);
    jmb.add(jmResale);
    jmb.add(jmNotes);
    jmb.add(jmPrint);
    jmb.add(jmHelp);

    jmFile.add(jmiOwn);
    jmFile.add(jmiCurr);
    jmFile.add(jmiUnits);
    jmFile.add(jmiCancel);
    jmFile.add(jmiOK);

    jmActions.add(jmiSups);
    jmActions.add(jmiSpecCk);
    jmActions.add(jmiEmRFQ);
    jmActions.add(jmiEmRem);
    jmActions.add(jmiFetch);
    jmActions.add(jmiCBids);
    jmActions.add(jmiAward);
    jmActions.add(jmiEmOrd);

    jmPrices.add(jmiVBids);
    jmOrder.add(jmiVOrd);
    jmNotes.add(jmiVNotes);
    jmResale.add(jmiVProj);
    jmResale.add(jmiVProp);
    jmResale.add(jmiVInv);
    jmResale.add(jmiRemove);
    jmResale.add(jmiProject);

    jmPrint.add(jmiPRFQ);
    jmPrint.add(jmiBidRptCfg);
    jmPrint.add(jmiPJO);
    jmPrint.add(jmiPPO);
    jmPrint.add(jmiCostRpt);
    jmPrint.add(jmiPJN);
    jmPrint.add(jmiPJT);

    jmHelp.add(jmiHelp);
    jmHelp.add(jmiHWF);
    jmHelp.add(jmiHSS);
    jmHelp.add(jmiHSpecs);
    jmHelp.add(jmiEMS);

    P3Util.getJarImage("Images/BTN_OK.jpg", this);

    Image icon22 = P3Util.getJarImage("Images/BTN_Help2.jpg", this);
    P3Util.getJarImage("Images/BTN_SelectSup.jpg", this);
    P3Util.getJarImage("Images/BTN_SendRFQ.jpg", this);
    P3Util.getJarImage("Images/BTN_Bids.jpg", this);
    P3Util.getJarImage("Images/BTN_Order.jpg", this);
    // The small calendar icon shared by all seven date buttons.
    Image ims = P3Util.getJarImage("Images/JCalendarColor16.gif", this);

    P3Util.getJarImage("Images/BTN_Bid_Report.jpg", this);

    P3Util.getJarImage("Images/BTN_Details.jpg", this);

    Image icon20 = P3Util.getJarImage("Images/BTN_Print.jpg", this);

    P3Util.getJarImage("Images/BTN_Billing.jpg", this);

    Image icon10 = P3Util.getJarImage("Images/BTN_Speccheck.jpg", this);

    Image icon7 = P3Util.getJarImage("Images/BTN_Proposal.jpg", this);
    Image icon8 = P3Util.getJarImage("Images/BTN_Invoice.jpg", this);

    // Each calendar is 230 by 195 and starts hidden. The x positions step by 85 (0, 85, 170, 255),
    // the same step as the date columns at 5, 90, 175 and 260, so each pop-up opens under its
    // column; actual dates use y 278 and planned dates y 275.
    NQDcal.setVisible(false);
    NQDcal.setSize(new Dimension(230, 195));
    NQDcal.setLocation(new Point(0, 278));
    NQDcal.setFont(new Font("Dialog", 0, 9));

    TPDcal.setVisible(false);
    TPDcal.setSize(new Dimension(230, 195));
    TPDcal.setLocation(new Point(85, 278));
    TPDcal.setFont(new Font("Dialog", 0, 9));

    PDDcal.setVisible(false);
    PDDcal.setSize(new Dimension(230, 195));
    PDDcal.setLocation(new Point(170, 278));
    PDDcal.setFont(new Font("Dialog", 0, 9));

    JDDcal.setVisible(false);
    JDDcal.setSize(new Dimension(230, 195));
    JDDcal.setLocation(new Point(255, 278));
    JDDcal.setFont(new Font("Dialog", 0, 9));

    TPDcalP.setVisible(false);
    TPDcalP.setSize(new Dimension(230, 195));
    TPDcalP.setLocation(new Point(85, 275));
    TPDcalP.setFont(new Font("Dialog", 0, 9));

    PDDcalP.setVisible(false);
    PDDcalP.setSize(new Dimension(230, 195));
    PDDcalP.setLocation(new Point(170, 275));
    PDDcalP.setFont(new Font("Dialog", 0, 9));

    JDDcalP.setVisible(false);
    JDDcalP.setSize(new Dimension(230, 195));
    JDDcalP.setLocation(new Point(255, 275));
    JDDcalP.setFont(new Font("Dialog", 0, 9));

    // The toolbar uses a null layout and cannot be dragged loose, so its buttons keep the absolute
    // positions set below.
    jToolBar_Top.setSize(new Dimension(795, 60));
    jToolBar_Top.setLocation(new Point(0, 0));
    jToolBar_Top.setVisible(true);
    jToolBar_Top.setLayout(null);
    jToolBar_Top.setFloatable(false);

    jButton_JobOwner.setIcon(new ImageIcon(P3Util.getJarImage("Images/BTN_JobOwnership.jpg", this)));
    jButton_JobOwner.setToolTipText("Click to change Job Ownership");
    // The ownership button exists only under a network licence of "Y"; the four-argument
    // constructor also hides it for jobs the user does not own.
    if (Data_User_Settings.get_Pointer().network_License.compareTo("Y") == 0)
    {
      jButton_JobOwner.setVisible(true);
    } else
    {
      jButton_JobOwner.setVisible(false);
    }
    jButton_JobOwner.setSize(new Dimension(50, 50));
    jButton_JobOwner.setLocation(new Point(570, 5));

    jButton_Report.setIcon(new ImageIcon(icon20));
    jButton_Report.setToolTipText("Click to Print RFQ or Job Order");
    jButton_Report.setVisible(true);
    jButton_Report.setSize(new Dimension(50, 50));
    jButton_Report.setLocation(new Point(625, 5));

    jButton_Help.setIcon(new ImageIcon(icon22));
    jButton_Help.setToolTipText("Access help pages");
    jButton_Help.setVisible(true);
    jButton_Help.setSize(new Dimension(50, 50));
    jButton_Help.setLocation(new Point(680, 5));

    // One Insets object shared by several buttons; none of them changes it.
    Insets margins = new Insets(2, 2, 2, 2);
    jLSaveOMeter.setToolTipText("This estimate shows the amount you saved by competitively bidding this job.");
    jLSaveOMeter.setVisible(true);
    jLSaveOMeter.setSize(new Dimension(221, 25));
    jLSaveOMeter.setLocation(new Point(400, 35));
    jLSaveOMeter.setFont(new Font("Dialog", 1, 11));
    this.getContentPane().add(jLSaveOMeter);
    jBSaveOMeter.setMargin(margins);
    jBSaveOMeter.setVisible(true);
    jBSaveOMeter.setSize(new Dimension(24, 24));
    jBSaveOMeter.setLocation(new Point(620, 35));
    jBSaveOMeter.setFont(new Font("Dialog", 1, 12));
    // The "?" button asks for the breakdown report, not just a label refresh.
    jBSaveOMeter.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        RecalculateSavings(true, jBSaveOMeter);
      }

    });
    this.getContentPane().add(jBSaveOMeter);

    // Sits below Complete Job at y 35. It takes the same path as the File menu's Save and Close
    // and as closing the window.
    jButton_OK.setText("Save & Close");
    jButton_OK.setToolTipText("Save Changes and Close Record");
    jButton_OK.setVisible(true);
    jButton_OK.setSize(new Dimension(135, 25));
    jButton_OK.setLocation(new Point(655, 35));
    jButton_OK.setMargin(margins);
    this.getContentPane().add(jButton_OK);
    jButton_OK.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_OKMouseClicked();
      }

    });

    // Workflow buttons are 130 wide at x 5, 135, 265, 395 and 525, each starting where the
    // previous one ends. Complete Job is 135 wide at 655, ending at 790 inside the 800-pixel
    // dialog.
    jButton_Select_Suppliers.setSize(new Dimension(130, 25));
    jButton_Select_Suppliers.setLocation(new Point(5, 5));
    jButton_Select_Suppliers.setMargin(margins);
    jButton_Select_Suppliers.setText("Select Suppliers >");
    jButton_Select_Suppliers.setFont(btnfnt);
    jButton_Select_Suppliers.setToolTipText("Select suppliers for this job");
    jButton_Select_Suppliers.setVisible(true);
    this.getContentPane().add(jButton_Select_Suppliers);

    jButton_SendRFQ.setSize(new Dimension(130, 25));
    jButton_SendRFQ.setLocation(new Point(135, 5));
    jButton_SendRFQ.setMargin(margins);
    jButton_SendRFQ.setText("Send RFQ >");
    jButton_SendRFQ.setFont(btnfnt);
    jButton_SendRFQ.setToolTipText("Send request for quote to selected suppliers");
    jButton_SendRFQ.setVisible(true);
    this.getContentPane().add(jButton_SendRFQ);

    jButton_Bids.setSize(new Dimension(130, 25));
    jButton_Bids.setLocation(new Point(265, 5));
    jButton_Bids.setMargin(margins);
    jButton_Bids.setText("Compare Bids >");
    jButton_Bids.setFont(btnfnt);
    jButton_Bids.setToolTipText("Review bids from suppliers");
    jButton_Bids.setVisible(true);
    this.getContentPane().add(jButton_Bids);

    jButton_Awd.setSize(new Dimension(130, 25));
    jButton_Awd.setLocation(new Point(395, 5));
    jButton_Awd.setMargin(margins);
    jButton_Awd.setText("Award Job >");
    jButton_Awd.setFont(btnfnt);
    jButton_Awd.setToolTipText("Award Job to a supplier");
    jButton_Awd.setVisible(true);
    this.getContentPane().add(jButton_Awd);

    jButton_Order.setSize(new Dimension(130, 25));
    jButton_Order.setLocation(new Point(525, 5));
    jButton_Order.setMargin(margins);
    jButton_Order.setText("Order Job >");
    jButton_Order.setFont(btnfnt);
    jButton_Order.setToolTipText("Create/Edit/Send a Work Order");
    jButton_Order.setVisible(true);
    this.getContentPane().add(jButton_Order);

    jButton_Fin.setSize(new Dimension(135, 25));
    jButton_Fin.setLocation(new Point(655, 5));
    jButton_Fin.setMargin(margins);
    jButton_Fin.setText("Complete Job >");
    jButton_Fin.setFont(btnfnt);
    jButton_Fin.setToolTipText("Set status to complete and evaluate");
    jButton_Fin.setVisible(true);
    this.getContentPane().add(jButton_Fin);

    jButton_JobNotes.setIcon(new ImageIcon(P3Util.getJarImage("Images/BTN_jobnotes.jpg", this)));
    jButton_JobNotes.setToolTipText("Open Job Notes Edit Screen");
    jButton_JobNotes.setVisible(true);
    jButton_JobNotes.setSize(new Dimension(50, 50));
    jButton_JobNotes.setLocation(new Point(280, 5));

    jButton_Proposal.setIcon(new ImageIcon(icon7));
    jButton_Proposal.setToolTipText("Open Client Proposal Builder Screen");
    jButton_Proposal.setVisible(true);
    jButton_Proposal.setSize(new Dimension(50, 50));
    jButton_Proposal.setLocation(new Point(335, 5));

    jButton_Invoice.setIcon(new ImageIcon(icon8));
    jButton_Invoice.setToolTipText("Open Client Invoice Builder Screen");
    jButton_Invoice.setVisible(true);
    jButton_Invoice.setSize(new Dimension(50, 50));
    jButton_Invoice.setLocation(new Point(390, 5));

    jButton_ExtAcct.setIcon(new ImageIcon(P3Util.getJarImage("Images/BTN_Extacct.jpg", this)));
    jButton_ExtAcct.setToolTipText("Open Client Invoice Builder Screen");
    jButton_ExtAcct.setSize(new Dimension(50, 50));

    jButton_SpecCheck.setIcon(new ImageIcon(icon10));
    jButton_SpecCheck.setToolTipText("Run the Spec Check");
    jButton_SpecCheck.setVisible(true);
    jButton_SpecCheck.setSize(new Dimension(50, 50));
    jButton_SpecCheck.setLocation(new Point(60, 5));

    /*
     Fill in format for tabbed panes
     */
    Cost_Panel.setVisible(true);
    Cost_Panel.setLayout(null);

    /*
     Create Main tabbed Window
     */
    Main_Panel.setVisible(true);
    Main_Panel.setLayout(null);

    // Hidden until a constructor finds the job read-only.
    jLabel_ReadOnly.setSize(new Dimension(220, 20));
    jLabel_ReadOnly.setLocation(new Point(135, 7));
    jLabel_ReadOnly.setVisible(false);
    jLabel_ReadOnly.setText("Read Only (Changes will not be saved)");
    jLabel_ReadOnly.setFont(new java.awt.Font("Dialog", 1, 11));
    jLabel_ReadOnly.setForeground(Color.red);

    jLabel12.setSize(new Dimension(135, 20));
    jLabel12.setLocation(new Point(365, 5));
    jLabel12.setVisible(true);
    jLabel12.setText("Job Specifications");
    jLabel12.setFont(new java.awt.Font("Dialog", 1, 14));

    // Flexi Spec and Detailed Spec sit on the spec heading's line; which panel shows follows
    // chooseSpecPanel.
    rbQuickSpec.setSize(new Dimension(95, 20));
    rbQuickSpec.setText("Flexi Spec");
    rbQuickSpec.setLocation(new Point(505, 5));
    rbQuickSpec.setVisible(true);

    rbDetailedSpec.setSize(new Dimension(125, 20));
    rbDetailedSpec.setText("Detailed Spec");
    rbDetailedSpec.setLocation(new Point(600, 5));
    rbDetailedSpec.setVisible(true);
    bgSpecType.add(rbQuickSpec);
    bgSpecType.add(rbDetailedSpec);

    general_Info_Panel.setSize(new Dimension(345, 135));
    general_Info_Panel.setLocation(new Point(5, 5));
    general_Info_Panel.setVisible(true);
    general_Info_Panel.setLayout(null);

    job_Number.setVisible(true);
    job_Number.setSize(new Dimension(150, 20));
    job_Number.setLocation(new Point(95, 5));
    // With automatic job numbers ("Y") the number is read-only. Users who also have job-number
    // controls get an Edit button that unlocks the field once and then hides itself.
    if (user.autoJobNumFlag.equals("Y"))
    {
      job_Number.setEditable(false);
    } else
    {
      job_Number.setEditable(true);
    }

    jButton_EditItem.setSize(new Dimension(90, 18));
    jButton_EditItem.setLocation(new Point(250, 85));
    jButton_EditItem.setText("Manager");
    jButton_EditItem.setMargin(new Insets(2, 2, 2, 2));
    jButton_EditItem.setVisible(true);
    jButton_EditItem.setFont(new java.awt.Font("Dialog", 0, 10));
    // Opens the item list manager, seeded with the current item.
    jButton_EditItem.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        launchItemListManager();
      }

    });

    // Hidden test button: prints the system properties
    jButton_EditItem2.setSize(new Dimension(40, 18));
    jButton_EditItem2.setLocation(new Point(300, 85));
    jButton_EditItem2.setText("test");
    jButton_EditItem2.setMargin(new Insets(2, 2, 2, 2));
    jButton_EditItem2.setVisible(false);
    jButton_EditItem2.setFont(new java.awt.Font("Dialog", 0, 10));
    jButton_EditItem2.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        // Writes every system property name and value to standard output; the button is never made
        // visible.
        Enumeration enu = System.getProperties().propertyNames();
        String propertyName = "";
        while (enu.hasMoreElements())
        {
          propertyName = enu.nextElement().toString();
          System.out.println(propertyName + ": " + System.getProperty(propertyName));
        }

      }

    });

    jButton_EditClient.setSize(new Dimension(90, 18));
    jButton_EditClient.setLocation(new Point(250, 45));
    jButton_EditClient.setText("Manager");
    jButton_EditClient.setVisible(true);
    jButton_EditClient.setFont(new java.awt.Font("Dialog", 0, 10));
    jButton_EditClient.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        // checkForExtAcctDocs shows its own warning, so this listener only decides whether the
        // client manager opens.
        if (checkForExtAcctDocs() == false)
        {
          OpenClientManager();
        }
      }

    });

    jButton_JobNumEdit.setSize(new Dimension(90, 18));
    jButton_JobNumEdit.setLocation(new Point(250, 5));
    jButton_JobNumEdit.setText("Edit");
    jButton_JobNumEdit.setFont(new java.awt.Font("Dialog", 0, 10));
    if (user.getUserJobNumCtrls() && user.autoJobNumFlag.equals("Y"))
    {
      jButton_JobNumEdit.setVisible(true);
    } else
    {
      jButton_JobNumEdit.setVisible(false);
    }

    job_Name.setVisible(true);
    job_Name.setSize(new Dimension(220, 20));
    job_Name.setLocation(new Point(95, 25));

    active.setVisible(true);
    active.setSize(new Dimension(70, 20));
    active.setHorizontalTextPosition(SwingConstants.LEADING);
    active.setForeground(new Color(102, 102, 153));
    active.setFont(new java.awt.Font("Dialog", 0, 10));
    active.setText("Active");
    active.setHorizontalAlignment(SwingConstants.RIGHT);
    active.setLocation(new Point(245, 105));

    jLabelItem.setSize(new Dimension(80, 20));
    jLabelItem.setLocation(new Point(10, 85));
    jLabelItem.setVisible(true);
    // The item label takes its text from the item list's data value rather than a fixed word.
    jLabelItem.setText(dil.itemlist.dataValue);
    jLabelItem.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabelItem.setFont(new java.awt.Font("Dialog", 0, 10));

    jLabelJobNum.setSize(new Dimension(80, 20));
    jLabelJobNum.setLocation(new Point(10, 5));
    jLabelJobNum.setVisible(true);
    jLabelJobNum.setText("Job Number");
    jLabelJobNum.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabelJobNum.setFont(new java.awt.Font("Dialog", 0, 10));

    jLabelJobName.setSize(new Dimension(80, 20));
    jLabelJobName.setLocation(new Point(10, 25));
    jLabelJobName.setVisible(true);
    jLabelJobName.setText("Job Name");
    jLabelJobName.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabelJobName.setFont(new java.awt.Font("Dialog", 0, 10));

    jLabelProject.setSize(new Dimension(80, 20));
    jLabelProject.setLocation(new Point(10, 65));
    jLabelProject.setVisible(true);
    jLabelProject.setText("Project");
    jLabelProject.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabelProject.setFont(new java.awt.Font("Dialog", 0, 10));

    jLabelClient.setSize(new Dimension(90, 20));
    jLabelClient.setLocation(new Point(0, 45));
    jLabelClient.setVisible(true);
    jLabelClient.setText("Customer");
    jLabelClient.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabelClient.setFont(new java.awt.Font("Dialog", 0, 10));

    jLabelStatus.setSize(new Dimension(80, 20));
    jLabelStatus.setLocation(new Point(10, 105));
    jLabelStatus.setVisible(true);
    jLabelStatus.setText("Status");
    jLabelStatus.setHorizontalAlignment(SwingConstants.TRAILING);
    jLabelStatus.setFont(new java.awt.Font("Dialog", 0, 10));

    jComboBox_Dept.setSize(new Dimension(150, 20));
    jComboBox_Dept.setLocation(new Point(95, 45));
    jComboBox_Dept.setVisible(true);
    jComboBox_Dept.setAutoscrolls(true);
    jComboBox_Dept.setToolTipText("Select or type in a department/client");
    jComboBox_Dept.setEditable(true);
    jComboBox_Dept.setFont(new java.awt.Font("Dialog", 0, 12));
    // Keeps the record's customer fields in step with the customer combo. The combo holds client
    // vectors and plain department names, so a selection is matched to a client record by its
    // text.
    jComboBox_Dept.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        Object sel = jComboBox_Dept.getSelectedItem();
        String action = e.getActionCommand();

        // JComboBox sends "comboBoxChanged" on a selection; other commands, such as the one sent
        // when typing ends, are ignored here.
        if (action.equals("comboBoxChanged"))
        { // Fired first thing if a selection is made
          // dataloaded is false while load_Data_Into_Dialog refills the combo, so its programmatic
          // selections neither look up clients nor offer the new-client dialog.
          if (dataloaded && sel != null && !sel.equals(""))
          {
            // A known client fills six record fields from client-vector columns: number 19, name
            // 0, email 11, account code 17, CC email 14, and the info block. save_Data_From_Dialog
            // uses the same mapping, so the two must change together.
            Vector client = CL.get_Client_Record(sel.toString());
            if (client == null)
            {
              // An unknown name offers the new-client dialog with the typed text.
              client = OpenNewClient();
              // Declined: the typed text becomes both the department and the customer email, and
              // number -1 marks that no client record stands behind it.
              if (client == null)
              {
                job_Record_Data.job_Record.JOBDEPTNUM.Data0 = "-1";
                job_Record_Data.job_Record.JOBDEPT.Data0 = sel.toString();
                job_Record_Data.job_Record.CUSTEMAIL.Data0 = sel.toString();

                job_Record_Data.job_Record.CUSTACCTCD.Data0 = "";
                job_Record_Data.job_Record.CUSTCCEMAIL.Data0 = "";
                job_Record_Data.job_Record.CUSTTEXT.Data0 = "";

              } else
              {
                job_Record_Data.job_Record.JOBDEPTNUM.Data0 = client.elementAt(19).toString();
                job_Record_Data.job_Record.JOBDEPT.Data0 = client.elementAt(0).toString();
                job_Record_Data.job_Record.CUSTEMAIL.Data0 = client.elementAt(11).toString();

                job_Record_Data.job_Record.CUSTACCTCD.Data0 = client.elementAt(17).toString();
                job_Record_Data.job_Record.CUSTCCEMAIL.Data0 = client.elementAt(14).toString();
                job_Record_Data.job_Record.CUSTTEXT.Data0 = CL.clientInfoBlock(client);

                // Selecting the new client vector fires this listener again, and that second pass
                // takes the known-client branch below.
                jComboBox_Dept.setSelectedItem(client);
              }
            } else
            {
              job_Record_Data.job_Record.JOBDEPTNUM.Data0 = client.elementAt(19).toString();
              job_Record_Data.job_Record.JOBDEPT.Data0 = client.elementAt(0).toString();
              job_Record_Data.job_Record.CUSTEMAIL.Data0 = client.elementAt(11).toString();

              job_Record_Data.job_Record.CUSTACCTCD.Data0 = client.elementAt(17).toString();
              job_Record_Data.job_Record.CUSTCCEMAIL.Data0 = client.elementAt(14).toString();
              job_Record_Data.job_Record.CUSTTEXT.Data0 = CL.clientInfoBlock(client);
            }
          }
        }
      }

    });

    jComboBox_Item.setSize(new Dimension(150, 20));
    jComboBox_Item.setLocation(new Point(95, 85));
    jComboBox_Item.setVisible(true);
    jComboBox_Item.setAutoscrolls(true);
    jComboBox_Item.setToolTipText("Select or type in an Item code");
    jComboBox_Item.setEditable(true);
    jComboBox_Item.setFont(new java.awt.Font("Dialog", 0, 12));
    // Load the combobox with the Item codes
    ComboBoxModel cbm = dil.getItemComboBoxModel();
    jComboBox_Item.setModel(cbm);
    // Stores the chosen item node in ITEMDATA; an unknown typed code opens the new-item dialog.
    jComboBox_Item.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        Object sel = jComboBox_Item.getSelectedItem();
        String action = e.getActionCommand();
        if (action.equals("comboBoxChanged"))
        { // Fired first thing if a selection is made
          if (dataloaded && sel != null && !sel.equals(""))
          {
            // Item codes are looked up by the combo's text.
            ParseXML item = dil.getItemNode(sel.toString());
            if (item == null)
              OpenNewItem();
            else
            {
              // The item list's selectedItemIndex is shared, so the choice here becomes its
              // current selection as well.
              job_Record_Data.job_Record.setValue("ITEMDATA", item);
              dil.selectedItemIndex = item.dataValue;
            }
          }
        }
      }
    });

    jComboBox_Project.setSize(new Dimension(150, 20));
    jComboBox_Project.setLocation(new Point(95, 65));
    jComboBox_Project.setVisible(true);
    jComboBox_Project.setAutoscrolls(true);
    jComboBox_Project.setToolTipText("Select or type in a project name");
    jComboBox_Project.setEditable(true);
    jComboBox_Project.setFont(new java.awt.Font("Dialog", 0, 12));

    jComboBox_Status.setSize(new Dimension(150, 20));
    jComboBox_Status.setLocation(new Point(95, 105));
    jComboBox_Status.setVisible(true);
    jComboBox_Status.setAutoscrolls(true);
    jComboBox_Status.setFont(new java.awt.Font("Dialog", 0, 12));
    // Shows up to 20 statuses before the list scrolls.
    jComboBox_Status.setMaximumRowCount(20);

    quantities_Panel.setSize(new Dimension(345, 70));
    quantities_Panel.setLocation(new Point(5, 240));
    quantities_Panel.setVisible(true);
    quantities_Panel.setLayout(null);

    // Order quantity and price are read-only here, and save_Data_From_Dialog never copies them
    // back, so only other code can change ORDQUANT and ORDPRICE.
    ordquant.setVisible(true);
    ordquant.setSize(new Dimension(80, 20));
    ordquant.setLocation(new Point(90, 10));
    ordquant.setEditable(false);
    ordprice.setVisible(true);
    ordprice.setSize(new Dimension(80, 20));
    ordprice.setLocation(new Point(260, 10));
    ordprice.setEditable(false);
    quantity1.setVisible(true);
    quantity1.setSize(new Dimension(80, 20));
    quantity1.setLocation(new Point(5, 20));
    quantity2.setVisible(true);
    quantity2.setSize(new Dimension(80, 20));
    quantity2.setLocation(new Point(90, 20));
    quantity3.setVisible(true);
    quantity3.setSize(new Dimension(80, 20));
    quantity3.setLocation(new Point(175, 20));
    quantity4.setVisible(true);
    quantity4.setSize(new Dimension(80, 20));
    quantity4.setLocation(new Point(260, 20));
    overs.setVisible(true);
    overs.setSize(new Dimension(30, 20));
    overs.setLocation(new Point(55, 45));
    unders.setVisible(true);
    unders.setSize(new Dimension(30, 20));
    unders.setLocation(new Point(140, 45));

    jLabel_oqnt.setSize(new Dimension(80, 20));
    jLabel_oqnt.setLocation(new Point(5, 10));
    jLabel_oqnt.setVisible(false);
    jLabel_oqnt.setText("PO Quantity");
    jLabel_oqnt.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_oqnt.setFont(new java.awt.Font("Dialog", 0, 10));

    jLabel_opri.setSize(new Dimension(80, 20));
    jLabel_opri.setLocation(new Point(175, 10));
    jLabel_opri.setVisible(false);
    jLabel_opri.setText("PO Price");
    jLabel_opri.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_opri.setFont(new java.awt.Font("Dialog", 0, 10));

    jLabel_qnt1.setSize(new Dimension(80, 15));
    jLabel_qnt1.setLocation(new Point(5, 5));
    jLabel_qnt1.setVisible(true);
    jLabel_qnt1.setText("Quantity 1");
    jLabel_qnt1.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel_qnt1.setFont(new java.awt.Font("Dialog", 0, 10));

    jLabel_qnt2.setSize(new Dimension(80, 15));
    jLabel_qnt2.setLocation(new Point(90, 5));
    jLabel_qnt2.setVisible(true);
    jLabel_qnt2.setText("Quantity 2");
    jLabel_qnt2.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel_qnt2.setFont(new java.awt.Font("Dialog", 0, 10));

    jLabel_qnt3.setSize(new Dimension(80, 15));
    jLabel_qnt3.setLocation(new Point(175, 5));
    jLabel_qnt3.setVisible(true);
    jLabel_qnt3.setText("Quantity 3");
    jLabel_qnt3.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel_qnt3.setFont(new java.awt.Font("Dialog", 0, 10));

    jLabel_qnt4.setSize(new Dimension(80, 15));
    jLabel_qnt4.setLocation(new Point(260, 5));
    jLabel_qnt4.setVisible(true);
    jLabel_qnt4.setText("Quantity 4");
    jLabel_qnt4.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel_qnt4.setFont(new java.awt.Font("Dialog", 0, 10));

    jLabel_curr.setSize(new Dimension(160, 15));
    jLabel_curr.setLocation(new Point(180, 45));
    jLabel_curr.setVisible(true);
    jLabel_curr.setText("Currency: ");
    jLabel_curr.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_curr.setFont(new java.awt.Font("Dialog", 0, 10));

    jLabelUnders.setSize(new Dimension(50, 15));
    jLabelUnders.setLocation(new Point(90, 45));
    jLabelUnders.setVisible(true);
    jLabelUnders.setText("Unders %: ");
    jLabelUnders.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabelUnders.setFont(new java.awt.Font("Dialog", 0, 10));

    jLabelOvers.setSize(new Dimension(50, 15));
    jLabelOvers.setLocation(new Point(5, 45));
    jLabelOvers.setVisible(true);
    jLabelOvers.setText("Overs %: ");
    jLabelOvers.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabelOvers.setFont(new java.awt.Font("Dialog", 0, 10));

    schedule_Panel.setSize(new Dimension(345, 90));
    schedule_Panel.setLocation(new Point(5, 145));
    schedule_Panel.setVisible(true);
    schedule_Panel.setLayout(null);

    jLabel_actual.setSize(new Dimension(80, 15));
    jLabel_actual.setLocation(new Point(5, 27));
    jLabel_actual.setVisible(false);
    jLabel_actual.setText("Actual");
    jLabel_actual.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_actual.setFont(new java.awt.Font("Dialog", 1, 14));

    jLabel_plan.setSize(new Dimension(80, 15));
    jLabel_plan.setLocation(new Point(5, 60));
    jLabel_plan.setVisible(false);
    jLabel_plan.setText("Planned");
    jLabel_plan.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel_plan.setFont(new java.awt.Font("Dialog", 1, 14));

    jButton_NEEDQDATE.setIcon(new ImageIcon(ims));
    jButton_NEEDQDATE.setToolTipText("Edit date");
    jButton_NEEDQDATE.setVisible(true);
    jButton_NEEDQDATE.setSize(new Dimension(18, 20));
    jButton_NEEDQDATE.setLocation(new Point(67, 25));

    jButton_TOPRNDATE.setIcon(new ImageIcon(ims));
    jButton_TOPRNDATE.setToolTipText("Edit date");
    jButton_TOPRNDATE.setVisible(true);
    jButton_TOPRNDATE.setSize(new Dimension(18, 20));
    jButton_TOPRNDATE.setLocation(new Point(152, 25));
    jButton_PROOFDATE.setIcon(new ImageIcon(ims));
    jButton_PROOFDATE.setToolTipText("Edit date");
    jButton_PROOFDATE.setVisible(true);
    jButton_PROOFDATE.setSize(new Dimension(18, 20));
    jButton_PROOFDATE.setLocation(new Point(237, 25));
    jButton_DUEDATE.setIcon(new ImageIcon(ims));
    jButton_DUEDATE.setToolTipText("Edit date");
    jButton_DUEDATE.setVisible(true);
    jButton_DUEDATE.setSize(new Dimension(18, 20));
    jButton_DUEDATE.setLocation(new Point(322, 25));
    jButton_TOPRNDATEP.setIcon(new ImageIcon(ims));
    jButton_TOPRNDATEP.setToolTipText("Edit date");
    jButton_TOPRNDATEP.setVisible(true);
    jButton_TOPRNDATEP.setSize(new Dimension(18, 20));
    jButton_TOPRNDATEP.setLocation(new Point(152, 60));
    jButton_PROOFDATEP.setIcon(new ImageIcon(ims));
    jButton_PROOFDATEP.setToolTipText("Edit date");
    jButton_PROOFDATEP.setVisible(true);
    jButton_PROOFDATEP.setSize(new Dimension(18, 20));
    jButton_PROOFDATEP.setLocation(new Point(237, 60));
    jButton_DUEDATEP.setIcon(new ImageIcon(ims));
    jButton_DUEDATEP.setToolTipText("Edit date");
    jButton_DUEDATEP.setVisible(true);
    jButton_DUEDATEP.setSize(new Dimension(18, 20));
    jButton_DUEDATEP.setLocation(new Point(322, 60));

    bids_Due.setVisible(true);
    bids_Due.setSize(new Dimension(64, 20));
    bids_Due.setLocation(new Point(5, 25));
    Art_Due.setVisible(true);
    Art_Due.setSize(new Dimension(64, 20));
    Art_Due.setLocation(new Point(90, 25));
    Proofs_Due.setVisible(true);
    Proofs_Due.setSize(new Dimension(64, 20));
    Proofs_Due.setLocation(new Point(175, 25));
    Delivery_Due.setVisible(true);
    Delivery_Due.setSize(new Dimension(64, 20));
    Delivery_Due.setLocation(new Point(260, 25));

    Art_DueP.setVisible(true);
    Art_DueP.setSize(new Dimension(64, 20));
    Art_DueP.setLocation(new Point(90, 60));
    // Focus gain records the field's text in calplansave. Focus loss passes the stored plan date
    // (RTOPRNDATE in display form) to chkifchgfld, which keeps the typed text or, after a refusal,
    // puts back the text captured on focus gain.
    Art_DueP.addFocusListener(new FocusListener()
    {

      public void focusGained(FocusEvent e)
      {

        calplansave = Art_DueP.getText();
      }

      public void focusLost(FocusEvent e)
      {

        Art_DueP.setText(chkifchgfld(
          user.dateFormat(job_Record_Data.job_Record.RTOPRNDATE.Data0), Art_DueP));

      }
    });

    Proofs_DueP.setVisible(true);
    Proofs_DueP.setSize(new Dimension(64, 20));
    Proofs_DueP.setLocation(new Point(175, 60));
    // Same check for the proofs plan date against RPROOFDATE.
    Proofs_DueP.addFocusListener(new FocusListener()
    {

      public void focusGained(FocusEvent e)
      {

        calplansave = Proofs_DueP.getText();
      }

      public void focusLost(FocusEvent e)
      {

        Proofs_DueP.setText(chkifchgfld(
          user.dateFormat(job_Record_Data.job_Record.RPROOFDATE.Data0), Proofs_DueP));

      }
    });

    Delivery_DueP.setVisible(true);
    Delivery_DueP.setSize(new Dimension(64, 20));
    Delivery_DueP.setLocation(new Point(260, 60));
    // Same check for the delivery plan date against RDUEDATE.
    Delivery_DueP.addFocusListener(new FocusListener()
    {

      public void focusGained(FocusEvent e)
      {

        calplansave = Delivery_DueP.getText();
      }

      public void focusLost(FocusEvent e)
      {

        Delivery_DueP.setText(chkifchgfld(
          user.dateFormat(job_Record_Data.job_Record.RDUEDATE.Data0), Delivery_DueP));

      }
    });

    // The four on/off boxes sit above their date fields at x 1, 86, 171 and 256, which is the
    // 85-pixel column step minus four.
    bids_Due_On.setVisible(true);
    bids_Due_On.setSize(new Dimension(76, 20));
    bids_Due_On.setForeground(new Color(102, 102, 153));
    bids_Due_On.setFont(new java.awt.Font("Dialog", 0, 10));
    bids_Due_On.setText("Bids Due");
    bids_Due_On.setLocation(new Point(1, 5));

    Art_Due_On.setVisible(true);
    Art_Due_On.setSize(new Dimension(83, 20));
    Art_Due_On.setForeground(new Color(102, 102, 153));
    Art_Due_On.setFont(new java.awt.Font("Dialog", 0, 10));
    Art_Due_On.setText("Art Ready");
    Art_Due_On.setLocation(new Point(86, 5));

    Proofs_Due_On.setVisible(true);
    Proofs_Due_On.setSize(new Dimension(80, 20));
    Proofs_Due_On.setForeground(new Color(102, 102, 153));
    Proofs_Due_On.setFont(new java.awt.Font("Dialog", 0, 10));
    Proofs_Due_On.setText("Proofs Due");
    Proofs_Due_On.setLocation(new Point(171, 5));

    Delivery_Due_On.setVisible(true);
    Delivery_Due_On.setSize(new Dimension(87, 20));
    Delivery_Due_On.setForeground(new Color(102, 102, 153));
    Delivery_Due_On.setFont(new java.awt.Font("Dialog", 0, 10));
    Delivery_Due_On.setText("Delivery Due");
    Delivery_Due_On.setLocation(new Point(256, 5));

    supplier_Panel.setSize(new Dimension(345, 145));
    supplier_Panel.setLocation(new Point(5, 315));
    supplier_Panel.setVisible(true);
    supplier_Panel.setLayout(null);

    Suppliers_Scroll_Pane.setSize(new Dimension(345, 110));
    // 22 and 31 are the ScrollPaneConstants values for a vertical bar always shown and a
    // horizontal bar never shown.
    Suppliers_Scroll_Pane.setVerticalScrollBarPolicy(22);
    Suppliers_Scroll_Pane.setLocation(new Point(0, 35));
    Suppliers_Scroll_Pane.setVisible(true);
    Suppliers_Scroll_Pane.setHorizontalScrollBarPolicy(31);

    jTable1.setIntercellSpacing(new Dimension(0, 0));
    jTable1.setVisible(true);
    jTable1.setShowVerticalLines(false);
    jTable1.setShowHorizontalLines(false);
    // Added once: each listener flips the order, so one more per job load would cancel the click.
    job_Record_Mst_Bid_Sort.addMouseListenerToHeaderInTable(jTable1);

    jLabel11.setSize(new Dimension(335, 25));
    jLabel11.setLocation(new Point(5, 5));
    jLabel11.setVisible(true);
    jLabel11.setText("Suppliers Selected For This Job");
    jLabel11.setFont(new java.awt.Font("Dialog", 1, 14));

    // The quick and detailed spec panels share one rectangle; chooseSpecPanel shows exactly the
    // one whose radio button is selected.
    quickSpecPanel.setSize(new Dimension(370, 430));
    quickSpecPanel.setLocation(new Point(365, 25));
    quickSpecPanel.setVisible(false);
    quickSpecPanel.setLayout(null);

    jButton_Get_Template.setToolTipText("Pick a spec template from the list of templates ");
    jButton_Get_Template.setVisible(true);
    jButton_Get_Template.setSize(new Dimension(120, 25));
    jButton_Get_Template.setFont(new java.awt.Font("Dialog", 1, 10));
    jButton_Get_Template.setText("Get Template");
    jButton_Get_Template.setLocation(new Point(0, 5));
    jButton_Get_Template.setMargin(new Insets(1, 1, 1, 1));

    jButton_Save_As.setToolTipText("Save current spec as a template for future use");
    jButton_Save_As.setVisible(true);
    jButton_Save_As.setSize(new Dimension(120, 25));
    jButton_Save_As.setFont(new java.awt.Font("Dialog", 1, 10));
    jButton_Save_As.setText("Save As Template");
    jButton_Save_As.setLocation(new Point(125, 5));
    jButton_Save_As.setMargin(new Insets(1, 1, 1, 1));

    jButton_Manage.setToolTipText("Manage your list of spec templates");
    jButton_Manage.setVisible(true);
    jButton_Manage.setSize(new Dimension(120, 25));
    jButton_Manage.setFont(new java.awt.Font("Dialog", 1, 10));
    jButton_Manage.setText("Manage Templates");
    jButton_Manage.setLocation(new Point(250, 5));
    jButton_Manage.setMargin(new Insets(1, 1, 1, 1));

    qspec_Scrollpane.setSize(new Dimension(370, 395));
    qspec_Scrollpane.setVerticalScrollBarPolicy(22);
    qspec_Scrollpane.setLocation(new Point(0, 35));
    qspec_Scrollpane.setVisible(true);
    qspec_Scrollpane.setHorizontalScrollBarPolicy(31);

    quick_Spec.setLineWrap(true);
    quick_Spec.setToolTipText("Type or paste (ctrl-v) your job specification here.");
    quick_Spec.setWrapStyleWord(true);
    quick_Spec.setVisible(true);
    quick_Spec.setTabSize(5);
    quick_Spec.setFont(new java.awt.Font("Dialog", 0, 11));

    detailSpecPanel.setSize(new Dimension(370, 430));
    detailSpecPanel.setLocation(new Point(365, 25));
    detailSpecPanel.setVisible(true);
    detailSpecPanel.setLayout(null);

    detailed_Spec.setSize(new Dimension(370, 395));
    detailed_Spec.setLocation(new Point(0, 35));
    detailed_Spec.setVisible(true);
    detailed_Spec.setToolTipText("Double-click to edit a component");

    edit_Component_JB.setToolTipText("Edit the selected job component");
    edit_Component_JB.setVisible(true);
    edit_Component_JB.setSize(new Dimension(120, 25));
    edit_Component_JB.setFont(new java.awt.Font("Dialog", 0, 10));
    edit_Component_JB.setText("Edit Component");
    edit_Component_JB.setLocation(new Point(0, 5));
    edit_Component_JB.setMargin(new Insets(1, 1, 1, 1));

    add_Component_JB.setToolTipText("Add a new Paper/Ink component to the job");
    add_Component_JB.setVisible(true);
    add_Component_JB.setSize(new Dimension(120, 25));
    add_Component_JB.setFont(new java.awt.Font("Dialog", 0, 10));
    add_Component_JB.setText("Add Component");
    add_Component_JB.setLocation(new Point(125, 5));
    add_Component_JB.setMargin(new Insets(1, 1, 1, 1));

    remove_Component_JB.setToolTipText("Remove the selected Paper/Ink component");
    remove_Component_JB.setVisible(true);
    remove_Component_JB.setSize(new Dimension(120, 25));
    remove_Component_JB.setFont(new java.awt.Font("Dialog", 0, 10));
    remove_Component_JB.setText("Remove Component");
    remove_Component_JB.setLocation(new Point(250, 5));
    remove_Component_JB.setMargin(new Insets(1, 1, 1, 1));

    // the following code sets the frame's initial state
    this.getContentPane().setBackground(Color.white);
    this.setLocation(new Point(0, 0));
    this.setResizable(false);
    this.getContentPane().setLayout(null);
    this.setTitle("Job Master");

    detailSpecPanel.add(detailed_Spec);
    detailSpecPanel.add(add_Component_JB);
    detailSpecPanel.add(remove_Component_JB);
    detailSpecPanel.add(edit_Component_JB);

    quickSpecPanel.add(jButton_Get_Template);
    quickSpecPanel.add(qspec_Scrollpane);
    qspec_Scrollpane.getViewport().add(quick_Spec);
    // Save As Template and Manage Templates are added only for users who may update templates.
    Data_User_Settings us = Data_User_Settings.get_Pointer();
    if (us.getUserTmplUpd())
    {
      quickSpecPanel.add(jButton_Save_As);
      quickSpecPanel.add(jButton_Manage);
    }

    supplier_Panel.add(Suppliers_Scroll_Pane);
    supplier_Panel.add(jLabel11);

    Suppliers_Scroll_Pane.getViewport().add(jTable1);

    general_Info_Panel.add(job_Number);
    general_Info_Panel.add(jButton_JobNumEdit);
    general_Info_Panel.add(jButton_EditClient);
    general_Info_Panel.add(job_Name);
    general_Info_Panel.add(active);

    general_Info_Panel.add(jLabelJobNum);
    general_Info_Panel.add(jLabelJobName);
    general_Info_Panel.add(jLabelProject);
    general_Info_Panel.add(jLabelClient);
    general_Info_Panel.add(jLabelStatus);
    general_Info_Panel.add(jComboBox_Dept);
    general_Info_Panel.add(jComboBox_Project);
    general_Info_Panel.add(jComboBox_Status);
    general_Info_Panel.add(jLabelItem);
    general_Info_Panel.add(jComboBox_Item);
    general_Info_Panel.add(jButton_EditItem);
    general_Info_Panel.add(jButton_EditItem2);

    quantities_Panel.add(ordquant);
    quantities_Panel.add(ordprice);
    quantities_Panel.add(quantity1);
    quantities_Panel.add(quantity2);
    quantities_Panel.add(quantity3);
    quantities_Panel.add(quantity4);
    quantities_Panel.add(overs);
    quantities_Panel.add(unders);
    quantities_Panel.add(jLabel_oqnt);
    quantities_Panel.add(jLabel_opri);
    quantities_Panel.add(jLabel_qnt1);
    quantities_Panel.add(jLabel_qnt2);
    quantities_Panel.add(jLabel_qnt3);
    quantities_Panel.add(jLabel_qnt4);
    quantities_Panel.add(jLabel_curr);
    quantities_Panel.add(jLabelUnders);
    quantities_Panel.add(jLabelOvers);

    schedule_Panel.add(jLabel_actual);
    schedule_Panel.add(jLabel_plan);
    schedule_Panel.add(jButton_NEEDQDATE);
    schedule_Panel.add(jButton_TOPRNDATE);
    schedule_Panel.add(jButton_PROOFDATE);
    schedule_Panel.add(jButton_DUEDATE);
    schedule_Panel.add(jButton_TOPRNDATEP);
    schedule_Panel.add(jButton_PROOFDATEP);
    schedule_Panel.add(jButton_DUEDATEP);
    schedule_Panel.add(bids_Due);
    schedule_Panel.add(Art_Due);
    schedule_Panel.add(Proofs_Due);
    schedule_Panel.add(Delivery_Due);

    schedule_Panel.add(Art_DueP);
    schedule_Panel.add(Proofs_DueP);
    schedule_Panel.add(Delivery_DueP);

    schedule_Panel.add(bids_Due_On);
    schedule_Panel.add(Art_Due_On);
    schedule_Panel.add(Proofs_Due_On);
    schedule_Panel.add(Delivery_Due_On);

    Main_Panel.add(general_Info_Panel);
    Main_Panel.add(quantities_Panel);
    Main_Panel.add(schedule_Panel);
    Main_Panel.add(supplier_Panel);
    Main_Panel.add(jLabel_ReadOnly);
    Main_Panel.add(jLabel12);
    Main_Panel.add(quickSpecPanel);
    Main_Panel.add(detailSpecPanel);
    Main_Panel.add(rbDetailedSpec);
    Main_Panel.add(rbQuickSpec);

    // The tabbed pane starts at y 45, below the two button rows at y 5 and 35.
    jTabbedPane_JM.setSize(785, 495);
    jTabbedPane_JM.setLocation(5, 45);

    jTabbedPane_JM.add(Main_Panel);
    jTabbedPane_JM.setTitleAt(jTabbedPane_JM.getTabCount() - 1, "Job Master");

    // The cost tab depends on general flag 14 and may still be removed later by the Costing right.
    if (user.generalflags.charAt(14) == 'Y')
    {
      jTabbedPane_JM.add(Cost_Panel);
      jTabbedPane_JM.setTitleAt(jTabbedPane_JM.getTabCount() - 1, "Job Cost Info");
    }

    this.getContentPane().add(jTabbedPane_JM);

    // Layer 200 is above the default layer that holds the content pane, so an open calendar is
    // drawn over the panels beneath it.
    this.getLayeredPane().add(NQDcal, new Integer(200));
    this.getLayeredPane().add(TPDcal, new Integer(200));
    this.getLayeredPane().add(PDDcal, new Integer(200));
    this.getLayeredPane().add(JDDcal, new Integer(200));

    this.getLayeredPane().add(TPDcalP, new Integer(200));
    this.getLayeredPane().add(PDDcalP, new Integer(200));
    this.getLayeredPane().add(JDDcalP, new Integer(200));

    // Sets the first schedule and quantity layout from the still-empty record's status; status
    // changes call it again through the status listener.
    rearangeDateQuant();

    // The fixed 800 by 600 size matches the hand-placed layout; the dialog is not resizable.
    this.setSize(new Dimension(800, 600));

    this.addWindowListener(new WindowAdapter()
    {

      // Closing the window runs the same prompts and save as Save and Close.
      public void windowClosing(WindowEvent e)
      {

        thisWindowClosing(e);
      }


    });

    // Cancel closes without saving anything from the controls.
    jmiCancel.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_CancelMouseClicked();
      }

    });

    jmiOK.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_OKMouseClicked();
      }

    });

    // Help entries open a page under Global.helpURL in a browser; any launch failure is ignored
    // without a message.
    jmiHelp.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        try
        {
          BrowserLauncher.openURL(Global.helpURL + "jobmast.html");
        } catch (Exception bad)
        {}
      }

    });

    jmiHWF.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        try
        {
          BrowserLauncher.openURL(Global.helpURL + "jobwf.html");
        } catch (Exception bad)
        {}
      }

    });

    jmiHSS.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        try
        {
          BrowserLauncher.openURL(Global.helpURL + "jobmast-suppliers.html");
        } catch (Exception bad)
        {}
      }

    });
    jmiHSpecs.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        try
        {
          BrowserLauncher.openURL(Global.helpURL + "jobmast-specs.html");
        } catch (Exception bad)
        {}
      }

    });

    jmiEMS.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jmiEMS_Clicked();
      }

    });

    // Unlocks the job number once; the button hides so it can't be pressed again in this dialog.
    jButton_JobNumEdit.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        job_Number.setEditable(true);
        jButton_JobNumEdit.setVisible(false);
      }

    });

    jButton_Select_Suppliers.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_Select_SuppliersMouseClicked();
      }

    });

    jmiEmOrd.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        sendOrder();
      }

    });

    jButton_Awd.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        awardJob();
      }

    });

    jmiAward.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        awardJob();
      }

    });

    jmiEmRem.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        sendReminder();
      }

    });

    // Update Prices fetches prices and then opens the bid comparison, which also needs suppliers
    // and quantities.
    jmiFetch.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        fetchPrices();
        jButton_BidsMouseClicked(e);
      }

    });

    jmiSups.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_Select_SuppliersMouseClicked();
      }

    });

    jButton_SendRFQ.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_SendRFQMouseClicked(e);
      }

    });

    jmiEmRFQ.addActionListener( new java.awt.event.ActionListener()
    {

      public void actionPerformed( ActionEvent e )
      {

        jButton_SendRFQMouseClicked( e );
      }

    });

    jmiCBids.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_BidsMouseClicked(e);
      }

    });

    jmiVBids.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_BidsMouseClicked(e);
      }

    });

    jButton_Bids.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_BidsMouseClicked(e);
      }

    });

    jButton_Order.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_OrderMouseClicked(e);
      }

    });

    jmiVOrd.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_OrderMouseClicked(e);
      }

    });

    // Complete Job only selects status 4 in the combo. The combo's listener then stores it,
    // updates the buttons and layout, and, when the previous status was 3, starts the rating and
    // notes prompt.
    jButton_Fin.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jComboBox_Status.setSelectedItem(Util_Job_Status_CellRend.getStatus(new Byte("4")));

      }

    });

    jmiSpecCk.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_SpecCheckMouseClicked(e);
      }

    });

    jButton_SpecCheck.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_SpecCheckMouseClicked(e);
      }

    });

    jmiVNotes.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_JobNotesMouseClicked(0);
      }

    });

    jmiVProp.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_ProposalMouseClicked(e);
      }

    });

    jmiVProj.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_ProposalMouseClicked(e);
      }

    });

    jmiVInv.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_InvoiceMouseClicked(e);
      }

    });

    jmiRemove.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        removeJobFromProject(e);
      }

    });

    jmiProject.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        openProject();
      }

    });

    jmiVExtAcct.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_ExtAcctMouseClicked();
      }

    });

    jmiOwn.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_JobOwnerMouseClicked(e);
      }

    });

    // Changes the job's currency name and symbol. For a job in a project the user must first
    // confirm, and the menu is disabled in that case anyway by restrictProjectDataElements.
    // Cancelling either chooser leaves both values as they were.
    jmiCurr.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        if (job_Record_Data.projectData != null)
        {
          if (JOptionPane.showConfirmDialog(null,
            "This Job is associated with a project. Changing the\n"
              + "job Currency will not change the project Currency,\n"
              + "which may cause problems. To change Currency on both\n"
              + "the job and the project: open the project and \n"
              + "change the project Currency there.\n"
              + "Do you wish to proceed with just changing the job Currency?",
            "Warning - Job Associated with a Project", JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
            return;
        }
        // Global.optsCur lists the currency names; the current RFQCURNCY is offered as the
        // default.
        Object cur = JOptionPane.showInputDialog(null,
          "Please select a currency type", "Currency Description Selector",
          JOptionPane.QUESTION_MESSAGE, null, Global.optsCur,
          job_Record_Data.job_Record.RFQCURNCY.Data0);
        if (cur == null)
          return;
        Object sym = JOptionPane.showInputDialog(
          null, "Please select a currency symbol", "Currency Symbol Selector",
          JOptionPane.QUESTION_MESSAGE, null, Global.optsCursym,
          job_Record_Data.job_Record.CURSYMBOL.Data0);
        if (sym == null)
          return;
        job_Record_Data.job_Record.RFQCURNCY.Data0 = cur.toString();
        job_Record_Data.job_Record.CURSYMBOL.Data0 = sym.toString();

        // Reloading refreshes the currency label and the ordprice field; the cost panel is
        // reloaded so its figures show the new symbol too.
        load_Data_Into_Dialog();

        Cost_Panel.loadJob(job_Record_Data);

      }

    });
    jmiUnits.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        if (job_Record_Data.projectData != null)
        {
          if (JOptionPane.showConfirmDialog(null,
            "This Job is associated with a project. Changing the \n"
              + "job Units will not change the Project Units,\n"
              + "which may cause problems. To change Units on both\n"
              + "the job and the project: open the project and\n"
              + "change the project Units there.\n"
              + "Do you wish to proceed with just changing the job currency?",
            "Warning - Job Associated with a Project", JOptionPane.YES_NO_OPTION,
            JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
            return;
        }

        // The current METRIC byte indexes Global.optsmet to choose the default, so it must lie
        // within that array.
        Object so = JOptionPane.showInputDialog(null,
          "Please select a Units setting.\nNote: This changes the dimension \n"
            + "labels only, NOT the dimension data.", "Units of Measure Selector",
          JOptionPane.QUESTION_MESSAGE, null, Global.optsmet,
          Global.optsmet[job_Record_Data.job_Record.METRIC.Data2]);
        if (so == null)
          return;

        byte met = 0;
        // The comparisons use ==, not equals. This relies on the dialog returning the chosen
        // element itself. A result that matches none of the three
        // leaves met at 0.
        if (so == Global.optsmet[0])
        {
          met = 0;
        }
        if (so == Global.optsmet[1])
        {
          met = 1;
        }
        if (so == Global.optsmet[2])
        {
          met = 2;
        }
        // Only the label setting changes; stored dimensions keep their numbers, and the spec table
        // is refreshed to show the new unit labels.
        job_Record_Data.job_Record.METRIC.Data2 = met;
        // Following code changes the dimension units, but does not convert values
        detailed_Spec.setJob(job_Record_Data);
        detailed_Spec.sstm.fireTableDataChanged();
        detailed_Spec.set_Row_Heights();
      }

    });

    jmiPRFQ.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        sendRFQ();
      }

    });

    jmiPJO.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        runWorkOrderReport();
      }

    });

    jmiPPO.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        runPOReport();
      }

    });

    jmiPJN.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        // Prints the job notes report (report type 6) without a parent dialog.
        new Print_Bid_Report(job_Record_Data, 6, null);

      }

    });

    jmiPJT.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        new Print_Job_Ticket(thisdlg, job_Record_Data);
      }

    });

    jmiBidRptCfg.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_Activate_Bid_Report();
      }
    });

    jmiCostRpt.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        Cost_Panel.runReport();
      }
    });

    jButton_Bid_Report.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_Activate_Bid_Report();
      }

    });


    /*
     * Apply a status change made in the status combobox
     */
    jComboBox_Status.addActionListener(new ActionListener()
    {

      // Applies a status picked in the combo. Read-only jobs and a null selection are ignored.
      // Otherwise the byte is stored at once and the buttons, the schedule layout and the supplier
      // column are redone, so they follow the status even before the next save.
      public void actionPerformed(ActionEvent e)
      {

        if (job_Record_Data.isReadOnly)
        {
          return;
        }
        if ((String) jComboBox_Status.getSelectedItem() == null)
        {
          return;
        }
        byte prevStatus = job_Record_Data.job_Record.JOBSTATUS.Data2;
        byte currStatus = Util_Job_Status_CellRend.getValue((String) jComboBox_Status
          .getSelectedItem());
        job_Record_Data.job_Record.JOBSTATUS.Data2 = currStatus;
        adjustStatusButtons(currStatus);

        // Leaving status 2 for a later one (compare < 0) saves the controls so recordsupperf works
        // on current data. The plan-date fields are then refilled from the record and saved again,
        // so that fields and record agree afterwards.
        if (prevStatus == 2 && Util_Job_Status_CellRend
          .compare(new Byte(prevStatus), new Byte(currStatus)) < 0)
        {
          save_Data_From_Dialog();
          job_Record_Data.recordsupperf();
          Art_DueP.setText(user.dateFormat(
            job_Record_Data.job_Record.RTOPRNDATE.Data0));
          Proofs_DueP.setText(user.dateFormat(
            job_Record_Data.job_Record.RPROOFDATE.Data0));
          Delivery_DueP.setText(user.dateFormat(
            job_Record_Data.job_Record.RDUEDATE.Data0));
          save_Data_From_Dialog();
        }
        // Moving from 3 to 4 (as Complete Job does) starts the rating prompt and the notes dialog
        // on page 2.
        if (prevStatus == 3 && currStatus == 4)
        {
          jButton_JobNotesMouseClicked(2);
        }
        rearangeDateQuant();
        adjust_sup_3rdcol();
      }
    });

    /*
     * Set Specification Editors for type
     */
    rbQuickSpec.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        // Choosing Flexi Spec also becomes the user's default and writes the settings file on
        // every click. When switching from the detailed editor, the stored BSPEC text is loaded
        // and the caret set to 0 so the view starts at the top.
        boolean wasQuick = job_Record_Data.job_Record.QSPEC.Data2 == 1;
        job_Record_Data.job_Record.QSPEC.Data2 = 1;
        Data_User_Settings.get_Pointer().qspecdefault = 1;
        Data_User_Settings.get_Pointer().save_User_Settings_File();
        if (!wasQuick)
        {
          quick_Spec.setText(job_Record_Data.job_Record.getStringValue("BSPEC"));
          quick_Spec.setCaretPosition(0);
        }
        chooseSpecPanel();
      }
    });
    rbDetailedSpec.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        // Choosing the detailed editor keeps the quick text in BSPEC, so switching back to Flexi
        // Spec shows it again. This choice also becomes the user's saved default.
        job_Record_Data.job_Record.QSPEC.Data2 = 0;
        Data_User_Settings.get_Pointer().qspecdefault = 0;
        Data_User_Settings.get_Pointer().save_User_Settings_File();
        job_Record_Data.job_Record.BSPEC.Data0 = quick_Spec.getText();
        chooseSpecPanel();
      }
    });

    // Each on/off box refreshes editability and calendar buttons through its own handler below.
    bids_Due_On.addItemListener(new java.awt.event.ItemListener()
    {

      public void itemStateChanged(ItemEvent e)
      {

        bids_Due_OnItemStateChanged(e);
      }
    });
    Art_Due_On.addItemListener(new java.awt.event.ItemListener()
    {

      public void itemStateChanged(ItemEvent e)
      {

        Art_Due_OnItemStateChanged(e);
      }
    });

    Proofs_Due_On.addItemListener(new java.awt.event.ItemListener()
    {

      public void itemStateChanged(ItemEvent e)
      {

        Proofs_Due_OnItemStateChanged(e);
      }
    });

    Delivery_Due_On.addItemListener(new java.awt.event.ItemListener()
    {

      public void itemStateChanged(ItemEvent e)
      {

        Delivery_Due_OnItemStateChanged(e);
      }
    });

    jButton_Add_Supplier.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_Add_SupplierMouseClicked();
      }

    });

    jButton_Compare.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_CompareMouseClicked(e);
      }

    });

    jButton_View_Bid.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_View_BidMouseClicked();
      }

    });

    jButton_Get_Template.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_Get_TemplateMouseClicked(e);
      }

    });

    jButton_Save_As.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_Save_AsMouseClicked(e);
      }

    });

    jButton_Manage.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        jButton_ManageMouseClicked(e);
      }

    });

    // The controls are saved into the record first, because the component editor works on the
    // record.
    edit_Component_JB.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        save_Data_From_Dialog();
        detailed_Spec.editComponent();
      }

    });

    // Adding a component saves the controls first and then rebuilds the spec table from the
    // record.
    add_Component_JB.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        save_Data_From_Dialog();
        job_Record_Data.add_Component();
        detailed_Spec.setJob(job_Record_Data);
      }

    });

    remove_Component_JB.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        // -1 means the selected row is not a press-paper-ink component, which is the only kind
        // that can be removed.
        int componentNumber = detailed_Spec.getPPIComponentNumber();
        if (componentNumber == -1)
        {
          JOptionPane.showMessageDialog(detailed_Spec, "The selected component cannot be deleted. \n"
            + "Only Press-Paper-Ink components can be deleted or added.",
            "Cannot Delete This Component", JOptionPane.ERROR_MESSAGE);
        } else
        {
          job_Record_Data.delete_Component(componentNumber);
          detailed_Spec.setJob(job_Record_Data);
        }
      }

    });

    // The first click shows the calendar and sets it to the field's date; the next click hides it.
    // If the field text can't be turned into a date, the exception is swallowed and the calendar
    // keeps its previous date.
    jButton_NEEDQDATE.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        boolean newState = !NQDcal.isVisible();
        NQDcal.setVisible(newState);
        try
        {
          Date ed = new java.util.Date(p3dates
            .get_Value(user.dateEuro2US(bids_Due.getText())));
          Calendar fd = NQDcal.getCalendar();
          fd.setTime(ed);
          NQDcal.setCalendar(fd);
          NQDcal.dayChooser.requestFocus();
        } catch (Exception ee)
        {}
      }
    });

    jButton_TOPRNDATE.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        boolean newState = !TPDcal.isVisible();
        TPDcal.setVisible(newState);

        try
        {
          Date ed = new java.util.Date(p3dates
            .get_Value(user.dateEuro2US(Art_Due.getText())));
          Calendar fd = TPDcal.getCalendar();
          fd.setTime(ed);
          TPDcal.setCalendar(fd);
          TPDcal.dayChooser.requestFocus();
        } catch (Exception ee)
        {}
      }
    });

    jButton_PROOFDATE.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        boolean newState = !PDDcal.isVisible();
        PDDcal.setVisible(newState);

        try
        {
          Date ed = new java.util.Date(p3dates
            .get_Value(user.dateEuro2US(Proofs_Due.getText())));
          Calendar fd = PDDcal.getCalendar();
          fd.setTime(ed);
          PDDcal.setCalendar(fd);
          PDDcal.dayChooser.requestFocus();
        } catch (Exception ee)
        {}
      }
    });

    jButton_DUEDATE.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        boolean newState = !JDDcal.isVisible();
        JDDcal.setVisible(newState);

        try
        {
          Date ed = new java.util.Date(p3dates
            .get_Value(user.dateEuro2US(Delivery_Due.getText())));
          Calendar fd = JDDcal.getCalendar();
          fd.setTime(ed);
          JDDcal.setCalendar(fd);
          JDDcal.dayChooser.requestFocus();
        } catch (Exception ee)
        {}
      }
    });

    jButton_TOPRNDATEP.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        boolean newState = !TPDcalP.isVisible();
        TPDcalP.setVisible(newState);

        // Before the plan calendar opens, the field's date is recorded in US form; chkifchgdate
        // compares the final pick against this value.
        calplansave = user.dateEuro2US(Art_DueP.getText());
        try
        {
          Date ed = new java.util.Date(p3dates
            .get_Value(user.dateEuro2US(Art_DueP.getText())));
          Calendar fd = TPDcalP.getCalendar();
          fd.setTime(ed);
          TPDcalP.setCalendar(fd);
          TPDcalP.dayChooser.requestFocus();
        } catch (Exception ee)
        {}
      }
    });

    jButton_PROOFDATEP.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        boolean newState = !PDDcalP.isVisible();
        PDDcalP.setVisible(newState);

        calplansave = user.dateEuro2US(Proofs_DueP.getText());
        try
        {
          Date ed = new java.util.Date(p3dates
            .get_Value(user.dateEuro2US(Proofs_DueP.getText())));
          Calendar fd = PDDcalP.getCalendar();
          fd.setTime(ed);
          PDDcalP.setCalendar(fd);
          PDDcalP.dayChooser.requestFocus();
        } catch (Exception ee)
        {}
      }
    });

    jButton_DUEDATEP.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        boolean newState = !JDDcalP.isVisible();
        JDDcalP.setVisible(newState);

        calplansave = user.dateEuro2US(Delivery_DueP.getText());
        try
        {
          Date ed = new java.util.Date(p3dates
            .get_Value(user.dateEuro2US(Delivery_DueP.getText())));
          Calendar fd = JDDcalP.getCalendar();
          fd.setTime(ed);
          JDDcalP.setCalendar(fd);
          JDDcalP.dayChooser.requestFocus();
        } catch (Exception ee)
        {}
      }
    });

    // Each "calendar" change writes the picked date into the field in display form, then sets the
    // same calendar back so the widget stays on the chosen day.
    NQDcal.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {

        String what = e.getPropertyName();
        if (what.equals("calendar"))
        {
          Calendar c = (Calendar) e.getNewValue();
          long when = c.getTime().getTime();
          bids_Due.setText(user.dateFormat(p3dates.get_Text(when)));
          NQDcal.setCalendar(c);
        }
      }
    });

    TPDcal.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {

        String what = e.getPropertyName();
        if (what.equals("calendar"))
        {
          Calendar c = (Calendar) e.getNewValue();
          long when = c.getTime().getTime();
          Art_Due.setText(user.dateFormat(p3dates.get_Text(when)));
          TPDcal.setCalendar(c);
        }
      }
    });

    TPDcalP.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {

        String what = e.getPropertyName();
        if (what.equals("calendar"))
        {
          Calendar c = (Calendar) e.getNewValue();
          long when = c.getTime().getTime();
          Art_DueP.setText(user.dateFormat(p3dates.get_Text(when)));
          TPDcalP.setCalendar(c);
        }
        // "calfinal" marks the final pick for a plan date; chkifchgdate asks before a different
        // plan date is kept.
        if (what.equals("calfinal"))
        {
          Calendar c = (Calendar) e.getNewValue();
          long when = c.getTime().getTime();
          Art_DueP.setText(chkifchgdate(
            user.dateFormat(p3dates.get_Text(when)), Art_DueP));
          TPDcalP.setCalendar(c);
        }
      }
    });

    PDDcal.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {

        String what = e.getPropertyName();
        if (what.equals("calendar"))
        {
          Calendar c = (Calendar) e.getNewValue();
          long when = c.getTime().getTime();
          Proofs_Due.setText(user.dateFormat(p3dates.get_Text(when)));
          PDDcal.setCalendar(c);
        }
      }
    });

    PDDcalP.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {

        String what = e.getPropertyName();
        if (what.equals("calendar"))
        {
          Calendar c = (Calendar) e.getNewValue();
          long when = c.getTime().getTime();
          Proofs_DueP.setText(user.dateFormat(p3dates.get_Text(when)));
          PDDcalP.setCalendar(c);
        }
        if (what.equals("calfinal"))
        {
          Calendar c = (Calendar) e.getNewValue();
          long when = c.getTime().getTime();
          Proofs_DueP.setText(chkifchgdate(
            user.dateFormat(p3dates.get_Text(when)), Proofs_DueP));
          PDDcalP.setCalendar(c);
        }
      }
    });

    JDDcal.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {

        String what = e.getPropertyName();
        if (what.equals("calendar"))
        {
          Calendar c = (Calendar) e.getNewValue();
          long when = c.getTime().getTime();
          Delivery_Due.setText(user.dateFormat(p3dates.get_Text(when)));
          JDDcal.setCalendar(c);
        }
      }
    });

    JDDcalP.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {

        String what = e.getPropertyName();
        if (what.equals("calendar"))
        {
          Calendar c = (Calendar) e.getNewValue();
          long when = c.getTime().getTime();
          Delivery_DueP.setText(user.dateFormat(p3dates.get_Text(when)));
          JDDcalP.setCalendar(c);
        }
        if (what.equals("calfinal"))
        {
          Calendar c = (Calendar) e.getNewValue();
          long when = c.getTime().getTime();
          Delivery_DueP.setText(chkifchgdate(
            user.dateFormat(p3dates.get_Text(when)), Delivery_DueP));
          JDDcalP.setCalendar(c);
        }
      }
    });

    /**
     * Right-click on the suppliers table pops up a menu; a double click opens the selected bid.
     */
    jTable1.addMouseListener(new MouseListener()
    {

      JPopupMenu jpm = new JPopupMenu();
      JMenuItem bid = new JMenuItem("View & Edit Bid");
      JMenuItem tech = new JMenuItem("QB Estimates & Invoices");

      // The menu items get their listeners once, when the table's mouse listener is made.
      {
          bid.addActionListener(new java.awt.event.ActionListener()
          {

            public void actionPerformed(ActionEvent e)
            {
              jButton_View_BidMouseClicked();
            }
          });

          // invoke the ext acct window - Quickbooks, etc
          tech.addActionListener(new java.awt.event.ActionListener()
          {

            public void actionPerformed(ActionEvent e)
            {
              jButton_ExtAcctMouseClicked();
            }
          });
      }

      // A double click opens the selected bid through jTable1Clicked.
      public void mouseClicked(MouseEvent e){ jTable1Clicked(e); }

      // The pop-up check runs on both press and release, because the platform decides which of the
      // two is the pop-up trigger.
      public void mouseReleased(MouseEvent e){ mouseRightClick(e); }

      public void mousePressed(MouseEvent e)
      {

        mouseRightClick(e); // invoke the popup menu window
      }

      public void mouseEntered(MouseEvent e){}

      public void mouseExited(MouseEvent e){}

      /**
       Implements the menu items displayed
       when you right-click on the table.
       */
      protected void mouseRightClick(MouseEvent e)
      { //Invoke the popup menu
        // The menu is built only when the event is the platform's popup trigger.
        if (e.isPopupTrigger())
        {
          // The menu is emptied and refilled on every trigger. The QB item is added only for
          // external-accounting users, like the other accounting menu entries.
          jpm.removeAll();

          jpm.add(bid);
          if (extflag)
            jpm.add(tech);

          try
          {
            // Decide the row at which the right-click occurred
            JTable tab = (JTable) e.getComponent();
            int[] rows = tab.getSelectedRows();
            // The menu appears only while exactly one row is selected; with none or several
            // nothing is shown, and any exception is swallowed.
            if (rows.length == 1)
            { // only single row selected?
              jpm.show(jTable1, e.getX(), e.getY());
            }
          } catch (Exception err)
          {
          }
        }
      }
    });

    // Each quantity field calls setToEdit when it gains focus and setToDisplay when it loses it,
    // so it is in its edit state only while focused.
    this.quantity1.addFocusListener(new FocusListener()
    {

      public void focusGained(FocusEvent e)
      {

        quantity1.setToEdit();
      }

      public void focusLost(FocusEvent e)
      {

        quantity1.setToDisplay();
      }
    });

    this.quantity2.addFocusListener(new FocusListener()
    {

      public void focusGained(FocusEvent e)
      {

        quantity2.setToEdit();
      }

      public void focusLost(FocusEvent e)
      {

        quantity2.setToDisplay();
      }
    });

    this.quantity3.addFocusListener(new FocusListener()
    {

      public void focusGained(FocusEvent e)
      {

        quantity3.setToEdit();
      }

      public void focusLost(FocusEvent e)
      {

        quantity3.setToDisplay();
      }
    });

    this.quantity4.addFocusListener(new FocusListener()
    {

      public void focusGained(FocusEvent e)
      {

        quantity4.setToEdit();
      }

      public void focusLost(FocusEvent e)
      {

        quantity4.setToDisplay();
      }
    });
  }

	 public void jmiEMS_Clicked() {
		 // Opens the support email dialog with this dialog as parent.
		 Send_Email_Dialog.sendSupportEmail(this);
	 }


	/**
	 * Prints the RFQ report from the record as it stands, without saving the controls first. A
	 * licence check comes first, and a false result from the printer brings up an error message.
	 */
	public void sendRFQ() {
		if(user.jobReportLicenseCheck(null)) {
			if(!JobSpecString.printRFQReport(this.job_Record_Data,this)) {
				JOptionPane.showMessageDialog(null, "Error", "Could not open browser window", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	/**
	 * The work-order report needs the licence, an awarded bidder and passing order checks. The
	 * wait cursor is reset after the checks whether or not a report was printed.
	 */
	public void runWorkOrderReport() {
		if(user.jobReportLicenseCheck(null)) {
			if(this.isAwarded()) {
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				 if(Job_Record_Order_Dialog.orderChecksOK(this , job_Record_Data)) {
					 if(!JobSpecString.printJobWO(this.job_Record_Data,this)) {
						 	JOptionPane.showMessageDialog(null, "Error", "Could not open browser window", JOptionPane.ERROR_MESSAGE);
					 }
				 }
				setCursor(Cursor.getDefaultCursor());
			}else{ // Not Awarded Yet
				JOptionPane.showMessageDialog(this,"You need to Award the job to a bidder before you can create an Order", "Not Awarded Yet.", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	/**
	 * Same sequence as the work-order report, but printing the purchase order.
	 */
	public void runPOReport() {
		if(user.jobReportLicenseCheck(null)) {
			if(this.isAwarded()) {
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
				 if(Job_Record_Order_Dialog.orderChecksOK(this , job_Record_Data)) {
					 if(!JobSpecString.printJobPO(this.job_Record_Data,this)) {
						 	JOptionPane.showMessageDialog(null, "Error", "Could not open browser window", JOptionPane.ERROR_MESSAGE);
					 }
				 }
				
				setCursor(Cursor.getDefaultCursor());
			}else{ // Not Awarded Yet
				JOptionPane.showMessageDialog(this,"You need to Award the job to a bidder before you can create an Order", "Not Awarded Yet.", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Label-only refresh; no breakdown dialog.
	 */
	public void RecalculateSavings(){
		this.RecalculateSavings(false,null);
	}
	/**
	 * Computes estimated savings. Without an order it is the average positive bid for the first
	 * quantity minus the lowest positive bid. With an order (price and quantity both above zero)
	 * it is the average bid for the order quantity minus the order price. Negative results become
	 * zero. The result goes to jLSaveOMeter, and when reportit is true an HTML breakdown opens in
	 * a modal dialog; c is not used.
	 */
	public void RecalculateSavings(boolean reportit,Component c){
		Job_Record_Data.Bidder_Subrecord bidder;
		String savings="";
		double pricefloat = 0;
		double totalsavings = 0;
		double bidpricefloat = 0;
		double price1st = 0;
		double max = 0;
		double min = 0;
		double quantity = 0;
		double ordpricdouble=0;
		double ordqntdouble=0;
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		
		NumberFormat quantformat = NumberFormat.getNumberInstance(Locale.US);
		quantformat.setMaximumFractionDigits(0);
		quantformat.setMinimumFractionDigits(0);
		
		// The first RFQ quantity is the default basis; an order quantity replaces it below.
		quantity=job_Record_Data.getDouble( job_Record_Data.job_Record.QUANT1.Data0  );
		
		boolean order_defined = false;
		
		double[] bidprice;
		ordpricdouble = job_Record_Data.getDouble( job_Record_Data.job_Record.ORDPRICE.Data0 );
		ordqntdouble =  job_Record_Data.getDouble( job_Record_Data.job_Record.ORDQUANT.Data0 );
		int howmanybidders=job_Record_Data.bidder_List.size() ;
		bidprice = new double[howmanybidders];
		
		int i = 1;
		
		// An order counts as defined once both its price and quantity are set
		if(ordpricdouble > 0 && ordqntdouble > 0) {
			order_defined = true;
			quantity=ordqntdouble;
			if(quantity==job_Record_Data.getDouble( job_Record_Data.job_Record.QUANT1.Data0  )) {
				for(i=0;i<howmanybidders;i++){
					bidder = (Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt(i);
					pricefloat = job_Record_Data.getDouble(bidder.BDBID0.Data0);
					bidprice[i] = pricefloat;
				}
			}else if(quantity==job_Record_Data.getDouble( job_Record_Data.job_Record.QUANT2.Data0  )) {
				for(i=0;i<howmanybidders;i++){
					bidder = (Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt(i);
					pricefloat = job_Record_Data.getDouble(bidder.BDBID1.Data0);
					bidprice[i] = pricefloat;
				}
			}
			else if(quantity==job_Record_Data.getDouble( job_Record_Data.job_Record.QUANT3.Data0  )) {
				for(i=0;i<howmanybidders;i++){
					bidder = (Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt(i);
					pricefloat = job_Record_Data.getDouble(bidder.BDBID2.Data0);
					bidprice[i] = pricefloat;
				}
			}else if(quantity==job_Record_Data.getDouble( job_Record_Data.job_Record.QUANT4.Data0  )) {
				for(i=0;i<howmanybidders;i++){
					bidder = (Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt(i);
					pricefloat = job_Record_Data.getDouble(bidder.BDBID3.Data0);
					bidprice[i] = pricefloat;
				}
			}else{ // Calculate mathmatically...
				job_Record_Data.recalcImpPrice();
				for(i=0;i<howmanybidders;i++){
					bidder = (Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt(i);
					double impFirstPrice = 	bidder.intercept + ( bidder.slope  * quantity  );
					bidprice[i] = impFirstPrice;
					System.out.println( bidprice[i] );
				}
			}
		}else{//Calculate new Savings...
			// Without an order, every bidder's first-quantity bid is used.
			for(i=0;i<howmanybidders;i++){
				bidder = (Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt(i);
				pricefloat = job_Record_Data.getDouble(bidder.BDBID0.Data0);
				bidprice[i] = pricefloat;
			}
		}
		double bestprice=0;
		
		int newsucsbidders=0;
		// Only bids above zero count toward the average and the best price. For example, bids 100,
		// 120, 0 and 140 give a sum of 360 over 3 bidders, an average of 120 and a best price of
		// 100, so RFQ savings are 20.
		for(int value =0 ; value < howmanybidders; value++){
			bidpricefloat = bidprice[value];
			price1st+=bidpricefloat;
			
			if(bidpricefloat>0) {
				newsucsbidders++;
				if(bestprice==0||bidpricefloat<bestprice){
					bestprice=bidpricefloat;
				}
			}
		}
		// With no positive bids the average is 0, so both kinds of savings come out at zero after
		// clamping.
		if(newsucsbidders>0)pricefloat = price1st/newsucsbidders;
		else pricefloat = 0;
		max = pricefloat;
		min = bestprice;
		if(order_defined) {
			// For example, an average of 120 and an order price of 110 give order savings of 10;
			// an order price of 130 would give -10, which is clamped to 0.
			totalsavings = max - ordpricdouble;
			if(totalsavings<0) totalsavings = 0;
			savings = " Estimated Order Savings: " + job_Record_Data.job_Record.CURSYMBOL.Data0 + nf.format(totalsavings); 
			jLSaveOMeter.setText(savings);
			if(reportit){
				// > Provide HTML Receipt...
				String output = "";
				output += "<Table width='200'>" ;

				String init="<TR><TD colspan='2'>Order Savings Calculation:</TD></TR>";
				output+=init;
				
				init="<TR><TD>"+"Order Quantity"+"</TD><TD align='right'>"+quantformat.format(quantity) +"</TD></TR>";
				output+=init;

				init="<TR><TD>"+"Average RFQ Price"+"</TD><TD align='right'>"+job_Record_Data.job_Record.CURSYMBOL.Data0+nf.format(max) +"</TD></TR>";
				output+=init;
			
				init="<TR><TD>"+"Order Price"+"</TD><TD align='right'>"+job_Record_Data.job_Record.CURSYMBOL.Data0+nf.format(ordpricdouble)+"</TD></TR>";
				output+=init;

				init="<TR><TD>"+"Estimated Savings"+"</TD><TD align='right'>"+job_Record_Data.job_Record.CURSYMBOL.Data0+nf.format(totalsavings) +"</TD></TR>";
				output+=init;

				output+=
					"</Table>";
				// The text-area dialog's viewport is emptied and given a read-only HTML pane, so
				// the table markup is rendered rather than shown as text.
				Util_TextAreaDialog datadialog = new Util_TextAreaDialog(this,true);
				JEditorPane txtpara=new JEditorPane("text/html",output);
				datadialog.jspta.getViewport().removeAll();
				datadialog.jspta.getViewport().add(txtpara);//Using html allows formatting of the form...
				txtpara.setEditable(false);
				txtpara.setMargin(new Insets(3,3,3,3));
				txtpara.setVisible(true);
				datadialog.setTitle("Savings Calculation Details");
				
				datadialog.setSize(250,220);
				datadialog.jbClose.setText("Close");	
				datadialog.setModal(true);
				datadialog.setVisible(true);
				}
			
		}
		else {
			// RFQ savings are the average minus the lowest positive bid; they can only be zero
			// when every positive bid is the same.
			totalsavings = max - min;
			if(totalsavings<0) totalsavings = 0;
			savings = " Estimated RFQ Savings: " + job_Record_Data.job_Record.CURSYMBOL.Data0 + nf.format(totalsavings); 
			jLSaveOMeter.setText(savings);
			if(reportit){
				// > Provide HTML Receipt...
				String output = "";
				output += "<Table width='200'>" ;

				String init="<TR><TD colspan='2'>Order Savings Calculation:</TD></TR>";
				output+=init;
				
				init="<TR><TD>"+"1st RFQ Quantity"+"</TD><TD align='right'>"+quantformat.format(quantity) +"</TD></TR>";
				output+=init;

				init="<TR><TD>"+"Average RFQ Price"+"</TD><TD align='right'>"+job_Record_Data.job_Record.CURSYMBOL.Data0+nf.format(max) +"</TD></TR>";
				output+=init;
		
				init="<TR><TD>"+"Low RFQ Price"+"</TD><TD align='right'>"+job_Record_Data.job_Record.CURSYMBOL.Data0+nf.format(min) +"</TD></TR>";
				output+=init;

				init="<TR><TD>"+"Estimated Savings"+"</TD><TD align='right'>"+job_Record_Data.job_Record.CURSYMBOL.Data0+nf.format(totalsavings) +"</TD></TR>";
				output+=init;

				output+=
					"</Table>";
				Util_TextAreaDialog datadialog = new Util_TextAreaDialog(this,true);
				JEditorPane txtpara=new JEditorPane("text/html",output);
				datadialog.jspta.getViewport().removeAll();
				datadialog.jspta.getViewport().add(txtpara);//Using html allows formatting of the form...
				txtpara.setEditable(false);
				txtpara.setMargin(new Insets(3,3,3,3));
				txtpara.setVisible(true);
				datadialog.setTitle("Savings Calculation Details");
				
				datadialog.setSize(250,220);
				datadialog.jbClose.setText("Close");	
				datadialog.setModal(true);
				datadialog.setVisible(true);
				}
		}
		
	}

	public void itemActionEvent(ActionEvent e) {
	}


	/**
	 * Passes the combo's current text to the client list's new-client dialog; it returns the new
	 * client vector, or null if none was created.
	 */
	public Vector OpenNewClient() {
		return CL.OpenNewClient(this,jComboBox_Dept.getSelectedItem().toString());

	}

	/**
	 * Does nothing while the dialog is hidden, so item events during construction and loading
	 * can't open the dialog. After a successful add, the model is reloaded and the new item
	 * selected; otherwise the combo is cleared.
	 */
	public void OpenNewItem() {
		if (this.isVisible()) {
			Data_Item_List.ComboBoxItem cbi = dil.OpenNewItem(this,jComboBox_Item.getSelectedItem().toString(), job_Name.getText(), null);
			if (cbi != null) {
				ComboBoxModel itemModel = dil.getItemComboBoxModel();
				jComboBox_Item.setModel(itemModel);
				jComboBox_Item.setSelectionIndexString(cbi.node);
			}else{		
				jComboBox_Item.setSelectedItem("");
			}
		}
	}
	

	/**
	 * Marks one bidder as awarded. Only the owner (rights 0) may do this. The chosen bidder's
	 * BDAWARD becomes 1 and every other bidder's 2; the user is then asked whether to set the
	 * status to awarded and whether to email the winner ('A') and the others ('D').
	 */
	public void awardJob() {
		Job_Record_Data job=job_Record_Data;
		if (job.getOwnerRights() != 0){
			JOptionPane.showMessageDialog(this, "You are not the owner of this job.\nOnly the owner can perform this function.\n", "Not Owner", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The chooser starts on the table's selected bidder. Its view row is mapped to the
		// bidder_List index plus one, because choice 0 is a blank entry; for example, a view row 0
		// sorted from list index 2 preselects choice 3.
		int selectedIndex = 0;
		if (selectedRow > -1) {
			selectedIndex = job_Record_Mst_Bid_Sort.getRealRowAt(selectedRow)+1;
		}
		Vector choices = new Vector();
		choices.add("");
		for (int i =0; i < job_Record_Data.bidder_List.size(); i++) {
			Job_Record_Data.Bidder_Subrecord rec = (Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt(i);
			choices.add(rec.BDNAME.Data0 + " - " + rec.BDEMAIL.Data0);
			
		}
		String strchoice = (String) JOptionPane.showInputDialog(this, "Which supplier would you like to Award the job to?",
				"Award Job Dialog", JOptionPane.QUESTION_MESSAGE, null, 
				choices.toArray(), choices.elementAt(selectedIndex));
		String choice = null;
		if (strchoice == null) {
			return;
		} else {
			choice = strchoice;
		}

		int itemnum = -1;
		// The last choice whose text equals the picked one wins, so two bidders with the same name
		// and email resolve to the later one.
		for(int i=0;i<choices.size();i++){
			if(choice.equals( (String) choices.elementAt(i))){
				itemnum = i;
			}
		}
		// Subtracting one undoes the blank entry; picking the blank gives -1 and nothing changes.
		itemnum = itemnum - 1;
		if ( itemnum < 0 ) return;

		((Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt( itemnum )).BDAWARD.Data2 = 1 ;
		job_Record_Data.bidder_Table_Model.fireTableCellUpdated( itemnum , 2 );
		boolean othersNotawrded = false;
		for (int i=0;i < job_Record_Data.bidder_List.size();i++) {
			if (i != itemnum) {
				((Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt( i )).BDAWARD.Data2 = 2 ;
				othersNotawrded = true;
			}
			// Column 2 of every row is refreshed, the winner's included.
			job_Record_Data.bidder_Table_Model.fireTableCellUpdated( i , 2 );
		}

		//Ask First
		if (JOptionPane.showConfirmDialog( this,
				"Do you want to update the overall \"Job Status\" to AWARDED?", 
				"Status Change Inquiry", JOptionPane.YES_NO_OPTION) ==  JOptionPane.YES_OPTION
		) {
			// Setting the combo goes through the status listener, which stores status 2 and redoes
			// buttons and layout.
			jComboBox_Status.setSelectedItem( Util_Job_Status_CellRend.getStatus(new  Byte("2")) );
		}

		if(JOptionPane.showConfirmDialog( this,
				"Would you like to notify the winning supplier?", "Notify Winner",JOptionPane.YES_NO_OPTION) ==  JOptionPane.YES_OPTION){
			new Send_Email_Dialog(this,true,job_Record_Data,'A');
		}
		if(othersNotawrded){
			if(JOptionPane.showConfirmDialog( this,
					"Would you like to notify the unsuccessful suppliers?", "Notify Unsuccessful Suppliers",JOptionPane.YES_NO_OPTION) ==  JOptionPane.YES_OPTION){
				new Send_Email_Dialog(this,true,job_Record_Data,'D');
			}
		}
	}


	/**
	 * Sends reminder emails ('M') to bidders whose BIDRECD is not 1. The controls and the job file
	 * are saved first; suppliers, quantities and ownership are then checked, and a failure stops
	 * here after the save.
	 */
	public void sendReminder() {
		Job_Record_Data job=job_Record_Data;
		save_Data_From_Dialog( 1 );
		job.save_Job_Record_File();
		if (!hasSupsAndQtys()) return;
		if (job_Record_Data.getOwnerRights() != 0){
			JOptionPane.showMessageDialog(thisdlg, "You are not the owner of this job.\nOnly the owner can send an RFQ.\n", "Not Owner", JOptionPane.ERROR_MESSAGE);
			return;
		}
		try {
			int selectedIndex = -1;
			String allsupsreminder = "Send Reminders to non-responding Suppliers";
			Vector choices = new Vector();
			// arraychoices maps each choice to its bidder_List index; choice 0 is "all". For
			// example, with bidders A (answered), B and C, the choices are [all, B, C] and
			// arraychoices is [-1, 1, 2], so index ends at 3.
			int[] arraychoices = new int[job_Record_Data.bidder_List.size()+1];
			
			choices.add(allsupsreminder);
			arraychoices[0]=-1;
			int index = 1;
			for (int i=0; i < job_Record_Data.bidder_List.size(); i++) {
				Job_Record_Data.Bidder_Subrecord rec = (Job_Record_Data.Bidder_Subrecord) 
				job_Record_Data.bidder_List.elementAt(i);
				if(rec.BIDRECD.Data2 == 1) continue;
				choices.add(rec.BDNAME.Data0 + " - " + rec.BDEMAIL.Data0);
				arraychoices[index] = i;
				index++;
			}
			String strchoice = (String) JOptionPane.showInputDialog(this, 
					"Which supplier would you like to email the RFQ to?",
					"Select Supplier Dialog", JOptionPane.QUESTION_MESSAGE, null, choices.toArray(), 
					choices.elementAt(0) // Default First option
			);
			String choice = null;
			if (strchoice == null) {
				return;
			}
			else {
				choice = strchoice;
			}
			int itemnum = -1;
			for(int i=0;i<index;i++){
				if(choice.equals( (String) choices.elementAt(i))){
					itemnum = i;
				}
			}
			// A single supplier was chosen
			if( itemnum != -1 && itemnum != 0 ){
				Job_Record_Data.Bidder_Subrecord bidder = (Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt(arraychoices[itemnum]);
				new Send_Email_Dialog(this,true,job_Record_Data,'M',bidder.BDINX.Data0);
			}
			// "All", or a result matching nothing, sends one reminder to each listed
			// non-responder; if every bidder has answered, index is 1 and the loop sends nothing.
			if(itemnum == -1 || itemnum == 0){ //Send to All...
				for (int i=1;i<index;i++) {
					Job_Record_Data.Bidder_Subrecord bidder = (Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt(arraychoices[i]);
					new Send_Email_Dialog(this,true,job_Record_Data,'M',bidder.BDINX.Data0);
				}
			}

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the price fetcher. Without a network licence anyone may do so; with one, only the
	 * job's creator or a user whose role is 0. The label is refreshed afterwards in the first two
	 * cases.
	 */
	public void fetchPrices() {
		// Here Get Prices...
		if(user.network_License.compareTo("Y") != 0 ){
			AdminPriceGet_Dialog dialog = new AdminPriceGet_Dialog(this,true,job_Record_Data);
			dialog.setModal(true);
			dialog.setVisible(true); 
			RecalculateSavings();
		}else{
			if(user.user_Email.equals(job_Record_Data.job_Record.CREATOR.Data0)){
				AdminPriceGet_Dialog dialog = new AdminPriceGet_Dialog(this,true,job_Record_Data);
				dialog.setModal(true);
				dialog.setVisible(true); 
				RecalculateSavings();
			}else{
				if(user.getUserRole()!= 0){		
					JOptionPane.showMessageDialog(this,"You are not the owner of this job.Only the owner  \nor an Admin can perform this function.\n","You Are Not The Owner",JOptionPane.ERROR_MESSAGE);
					return;
				}else{
					AdminPriceGet_Dialog dialog = new AdminPriceGet_Dialog(this,true,job_Record_Data);
					dialog.setModal(true);
					dialog.setVisible(true); 
				}
			}
		}
	}

	/**
	 * Emails the order ('O') after the same award and order checks that the order reports use.
	 */
	public void sendOrder() {
		if(this.isAwarded()){
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if(Job_Record_Order_Dialog.orderChecksOK(this , job_Record_Data)) {
				new Send_Email_Dialog(this,true,this.job_Record_Data,'O');
			}
			this.setCursor(Cursor.getDefaultCursor());
			}else{ // Not Awarded Yet
				JOptionPane.showMessageDialog(this,"You need to Award the job to a bidder before you can create an Order", "Not Awarded Yet.", JOptionPane.ERROR_MESSAGE);
			}
	}



	/**
	 * Saves controls, job-list row and job file name entry before opening the client selector on
	 * the record, then reloads so the selector's changes show in the controls.
	 */
	protected void OpenClientManager(){
		this.save_Data_From_Dialog(1);
		Job_Record_Client_Selector dialog = new Job_Record_Client_Selector(this,true,this.job_Record_Data);
		dialog.setModal(true);
		dialog.setVisible(true);
		this.load_Data_Into_Dialog();
	}

	/**
	 * Seeds the item list manager with the current item's data value. Typed text is looked up by
	 * code, and a combo entry gives its node's value. After the manager closes, its
	 * selectedItemIndex is looked up in the item list's unfiltered items and selected in the
	 * combo.
	 */
	protected void launchItemListManager(){

		String index = "";
		Object currenttext = jComboBox_Item.getSelectedItem();
		if(currenttext.getClass()==String.class){
			ParseXML item = dil.getItemNode(currenttext.toString());
			if(item != null){
				index = ((String )item.dataValue);
			}
		}
		else{
			index = jComboBox_Item.getSelectionIndexString() ;
		}

		Item_List_Dialog dialog = new Item_List_Dialog(this,index);
		// Select the item chosen in the dialog
		ParseXML myitem = (ParseXML) dil.unfiltereditems.get(dialog.selectedItemIndex);
		jComboBox_Item.setSelectionIndexString(myitem);
		dialog.dispose();
	}

	/**
	 * Used when a plan calendar finishes. dateindb receives the newly picked date in display form,
	 * and fldsrc is the plan field. An empty field takes the pick. A pick whose US form equals the
	 * value saved at calendar opening keeps the field text. Otherwise the user confirms: Yes (0)
	 * returns the pick, while No or closing (-1) returns the saved date in display form.
	 */
	protected String chkifchgdate(String dateindb, JTextField fldsrc){
		String changedDate = fldsrc.getText();
		if(changedDate.equals("")) {
			return dateindb;
		}
		if(calplansave.equals(user.dateEuro2US(dateindb))){
			return changedDate;
		}else{
			String[] theOptions = {"Yes","No"}; 
			int n = JOptionPane.showOptionDialog(this,
				"Are you sure you want to change this Plan date?",
				"Planned Date Change Attempt", 
				JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,
				null, theOptions,theOptions[0]);
			if(n==0){
				return dateindb;
			}else{
				return user.dateFormat(calplansave);
			}
		}
	}


	/**
	 * Used when a plan field loses focus. dateindb is the stored plan date, and an empty one
	 * accepts whatever was typed. Text equal to the value captured on focus gain is kept as is.
	 * Otherwise Yes (0) keeps the typed text, and No or closing restores the captured text.
	 */
	protected String chkifchgfld(String dateindb, JTextField fldsrc){
		String changedDate = fldsrc.getText();
		if(dateindb.equals("")) {
			return changedDate;
		}
		if(calplansave.equals(changedDate)){
			return changedDate;
		}else{
			String[] theOptions = {"Yes","No"}; 
			int n = JOptionPane.showOptionDialog(this,
				"Are you sure you want to change this Plan date?",
				"Planned Date Change Attempt", 
				JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,
				null, theOptions,theOptions[0]);
			if(n==0){
				return changedDate;
			}else{
				return calplansave;
			}
		}
	}
	/**
	 * Saves the controls, asks which bid report to print, then maps the answer to a
	 * Print_Bid_Report type: 0 to 2, 1 to 3, 2 to 0 and 4 to 7. Any other answer, 3 included,
	 * prints nothing.
	 */
	protected void jButton_Activate_Bid_Report(){
		save_Data_From_Dialog();
		Print_Bid_Rpt_Dialog dirdialog = new Print_Bid_Rpt_Dialog(this,true,job_Record_Data,false);
		dirdialog.setModal(true);
		dirdialog.setVisible(true);
		if(dirdialog.rpttyp == 0) {
			new Print_Bid_Report( job_Record_Data, 2, this);
		}else if(dirdialog.rpttyp == 1) {
			new Print_Bid_Report( job_Record_Data, 3, this);
		}else if(dirdialog.rpttyp == 2) {
			new Print_Bid_Report( job_Record_Data, 0, this);
		}else if(dirdialog.rpttyp == 4) {
			new Print_Bid_Report( job_Record_Data, 7, this);
		}
	}
	
	
	/**
	 * Builds the customer choices keyed and sorted by name. Client vectors come first, and a later
	 * client with the same name replaces an earlier one. Department names used by jobs are added
	 * only when no client already has that name.
	 */
	public TreeMap getClientsList(){
		TreeMap compclients = new TreeMap();
		Enumeration enumeration = null;
		Vector unsorted_Client_Nodes = CL.get_Data_Vector();
		for (Enumeration e1 = unsorted_Client_Nodes.elements(); e1.hasMoreElements();) {
			Object unfiltered = e1.nextElement();
			Vector cli = (Vector) unfiltered;
			compclients.put(cli.elementAt(0).toString(), unfiltered);
		}
		
		Vector mustFilter = data_Job_List.get_Dept_List();
		for (enumeration = mustFilter.elements(); enumeration.hasMoreElements();) {
			Object unfiltered = enumeration.nextElement();
			if(!compclients.containsKey(unfiltered.toString()))
				compclients.put(unfiltered.toString(), unfiltered);
		}
		return compclients;
				
	}
  //______ GUI (DATA) INTO CLASS VARIABLES_________________________________________
  protected void load_Data_Into_Dialog() {

    // Fills every control from job_Record_Data and rewires the supplier table to the record's
    // bidder model. dataloaded stays false until the end so the customer and item listeners ignore
    // the refill; the status combo's listener is not guarded by it. Project restrictions and the
    // savings label are applied last, once the controls hold data.
    dataloaded = false;

    // Add QB menu only if account keys exist
    if (user.isExtAcctUser()) {
      // The external-accounting entry is added when an estimate or invoice key exists. Adding a
      // menu item that is already in the menu moves it rather than duplicating it, so repeated
      // loads leave a single entry.
      String strEst = job_Record_Data.getparm(0, 0, "ACCTSYSEST");
      String strInv = job_Record_Data.getparm(0, 0, "ACCTSYSINV");
      if ( (strEst.length() + strInv.length()) > 0 ) {
        jmResale.add(jmiVExtAcct);
      }
    }

    // Load list of projects
    Vector plist = data_Job_List.get_Project_List();
    jComboBox_Project.removeAllItems();
    for (int i=0; i < plist.size(); i++) {
      jComboBox_Project.addItem( plist.elementAt( i ) );
    }

    TreeMap customers = getClientsList();

    // set Dept combo box
    Object selecteditem = null;
    jComboBox_Dept.removeAllItems();
    // Values come out in TreeMap key order, so the customer list is alphabetical by name.
    Object[] keys = customers.values().toArray();
    String JobDept = job_Record_Data.job_Record.getStringValue("JOBDEPT");
    for ( int k=0; k < keys.length; k++ ) {
      jComboBox_Dept.addItem( keys[k] );
      if ( JobDept.equals( keys[k].toString() ) ) {
        selecteditem = keys[k];
      }
    }
    // If JOBDEPT matches no entry, selecteditem stays null and nothing is selected.
    jComboBox_Dept.setSelectedItem( selecteditem );

    // PRJREF holds the job number, PRJDESC the job name, and JOBCAT the project name.
    jComboBox_Project.setSelectedItem( job_Record_Data.job_Record.getStringValue("JOBCAT") );

    job_Number.setText( job_Record_Data.job_Record.getStringValue("PRJREF") );
    job_Name.setText( job_Record_Data.job_Record.getStringValue("PRJDESC") );
    quantity1.setValue( job_Record_Data.job_Record.getStringValue("QUANT1") );
    quantity2.setValue( job_Record_Data.job_Record.getStringValue("QUANT2") );
    quantity3.setValue( job_Record_Data.job_Record.getStringValue("QUANT3") );
    quantity4.setValue( job_Record_Data.job_Record.getStringValue("QUANT4") );
    ordquant.setValue( job_Record_Data.job_Record.getStringValue("ORDQUANT") );
    // ordprice is given the job before its value is set.
    ordprice.setjob( job_Record_Data );
    ordprice.setValue( job_Record_Data.job_Record.getStringValue("ORDPRICE") );
    overs.setText( job_Record_Data.job_Record.getStringValue("OVERPCT") );
    unders.setText( job_Record_Data.job_Record.getStringValue("UNDERPCT") );
    jLabel_curr.setText( "Currency: " +
             job_Record_Data.job_Record.getStringValue("CURSYMBOL") + " " +
             job_Record_Data.job_Record.getStringValue("RFQCURNCY") );

    // drop down category and item info
    parsedItemInfo = job_Record_Data.job_Record.getParseXMLValue("ITEMDATA");
    // A null ITEMDATA leaves the item combo untouched, since setSelectionIndexString returns at
    // once on null.
    jComboBox_Item.setSelectionIndexString( parsedItemInfo );

    Cost_Panel.loadJob( job_Record_Data );

    quick_Spec.setText( job_Record_Data.job_Record.getStringValue("BSPEC") );
    quick_Spec.setCaretPosition( 0 );                                                          // start at top of text
    // QSPEC chooses the spec editor: 1 selects Flexi Spec and 0 the detailed table;
    // chooseSpecPanel then shows the matching panel.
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
    // An X flag of 0 means the date is on, so the box is checked.
    bids_Due_On.setSelected( job_Record_Data.job_Record.getbyteValue("XNEEDQDATE") == 0 );
    Art_Due_On.setSelected( job_Record_Data.job_Record.getbyteValue("XTOPRNDATE") == 0 );
    Proofs_Due_On.setSelected( job_Record_Data.job_Record.getbyteValue("XPROOFDATE") == 0 );
    Delivery_Due_On.setSelected( job_Record_Data.job_Record.getbyteValue("XDUEDATE") == 0 );
    // Each on/off state controls the field's editability and the visibility of its calendar
    // button; for the last three dates it also controls the plan field.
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
    // Plan-date calendar buttons are only made visible here when the status orders after 3;
    // otherwise they keep whatever visibility they had.
    if ( Util_Job_Status_CellRend.compare( new Byte( b), new Byte( "3" ) ) > 0 ) {
      jButton_TOPRNDATEP.setVisible( Art_Due_On.isSelected() );
      jButton_PROOFDATEP.setVisible( Proofs_Due_On.isSelected() );
      jButton_DUEDATEP.setVisible( Delivery_Due_On.isSelected() );
    }
    // The status combo is set from the byte. Its listener stores the same byte and redoes buttons,
    // layout and the supplier column, unless the job is read-only.
    jComboBox_Status.setSelectedItem( Util_Job_Status_CellRend.getStatus( b ) );

    // populate supplier table
    adjustStatusButtons( b );

    // The sort wrapper gets the current bidder model on each load; the header listener added in
    // initComponents stays attached to the table.
    job_Record_Mst_Bid_Sort.setModel(job_Record_Data.bidder_Table_Model );
    jTable1.setModel( job_Record_Mst_Bid_Sort);

    suptableok = true;
    adjust_sup_3rdcol();

    ListSelectionModel rowSM = jTable1.getSelectionModel();
    // The row listener is added only once per dialog. It turns a selection into selectedRow, the
    // lowest selected view row, or -1 when nothing is selected, and it ignores events during an
    // ongoing drag.
    if (!rowlistenerok) {
      rowlistenerok = true;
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
    }
    // Selects the first row so that actions on the selected bidder have a default.
    rowSM.setSelectionInterval( 0, 0);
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

    // Jobs in a project take their customer, project name, currency and units from the project.
    // Those controls and menu entries are disabled here, with tooltips saying where to change
    // them; they are enabled again when the job has no project.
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
   * Enables workflow buttons and menu entries from the status. Everything is cleared first; then
   * supplier selection, spec check and RFQ are always enabled. Bids, award, reminders, prices and
   * bid viewing come at 1 or later, order and order view at 2 or later, and Complete Job at 3 or
   * later. Each "later" uses Util_Job_Status_CellRend.compare, not raw byte order.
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
   * Hides buttons and removes menu entries for each enterprise right the user lacks: SelectSups,
   * SendRFQs, ViewBids, CanAward, CanOrder, ResaleView and Costing. Update Prices is removed if
   * either SendRFQs or ViewBids is missing. Removals are not undone, but the visibility calls set
   * each button from the current right.
   */
  public void adjustForEnterpriseRights() {
    ParseXML rights = user.getMyEnterpriseRecord();
    boolean bc = false;

    // select suppliers
    bc = Data_Network.hasRight( rights, "SelectSups");
    jButton_Select_Suppliers.setVisible( bc );
    supplier_Panel.setVisible( bc );

    // Removing a menu item the menu no longer holds is ignored, so later removals of the same
    // entry are harmless.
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
    // Without Costing the cost tab leaves the tabbed pane, even when general flag 14 added it.
    if (!bc)
      jTabbedPane_JM.remove( Cost_Panel );
    if (!bc)
      jmPrint.remove( jmiCostRpt );

  } // adjustForEnterpriseRights()



  //_______ adjust_sup_3rdcol()____________________________________________________
  //  the supplier table's 3rd column shows Bid In/Awarded depending on status
  //----------------------------------------------------------------------------
  protected void adjust_sup_3rdcol() {
    // Sets the supplier table's third column and rewrites each bidder's BIDRECD flag to match.
    // From status 2 onward the column reads "Awarded" and BIDRECD copies the award (1 only when
    // BDAWARD is 1). Before that it reads "Bid In", and BIDRECD is 1 when there is a first price
    // or a "No Bid". allBidsIn and sendReminder read BIDRECD, so its meaning depends on the
    // status.
    if (!suptableok) return;                                                            // need to wait for the table to exist

    Object rwobj = null;                                                                // to get the right row info
    int rows = job_Record_Data.bidder_List.size();
    byte b = job_Record_Data.job_Record.JOBSTATUS.Data2;
    if ( Util_Job_Status_CellRend.compare( new Byte( b), new Byte( "2" ) ) >= 0 ) {     //status>=2:bids concluded
      jTable1.getColumnModel().getColumn( 2 ).setHeaderValue("Awarded");                // set column header name to "Awarded"
      for ( int j=0; j < rows; j++) {                                                   // mark only awarded bids
        rwobj = job_Record_Data.bidder_List.elementAt( j );
        Job_Record_Data.Bidder_Subrecord sr = (Job_Record_Data.Bidder_Subrecord) rwobj;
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
        // A bidder counts as answered with any first-quantity price text or with a No Bid.
        if ( sr.BDBID0.Data0.equals( "" ) && sr.BDNOBID.Data2 == 0 ) {                  // no price[0] and no "No Bid": nothing received
          sr.BIDRECD.Data2 = 0;
        } else {                                                                        // price or "No Bid" received
          sr.BIDRECD.Data2 = 1;
        }
      }
    }
    // The header is repainted to show the new column title, and the model refresh redraws every
    // row's flag.
    jTable1.getTableHeader().resizeAndRepaint();
    job_Record_Data.bidder_Table_Model.fireTableDataChanged();
  } // adjust_sup_3rdcol()



  /**
   * Copies every control into job_Record_Data, without writing any file. Read-only jobs are left
   * untouched. The job list and files are written by save_Data_From_Dialog(int) and
   * save_Job_Record_File.
   */
  protected void save_Data_From_Dialog() {
    // this saves all data edited in the dialog and stored in the "ui" controls into
    // the job_Record_Data held by this dialog.
    if (job_Record_Data.isReadOnly)
      return;

    job_Record_Data.job_Record.PRJREF.Data0 = job_Number.getText();
    job_Record_Data.job_Record.PRJDESC.Data0 = job_Name.getText();

    // No customer clears all six customer fields and sets number -1. A name without a client
    // record keeps the text as both department and email. A known client fills the fields from the
    // same columns the customer combo listener uses.
    Object jd = jComboBox_Dept.getSelectedItem();
    if (jd == null) {
      job_Record_Data.job_Record.JOBDEPTNUM.Data0 = "-1";
      job_Record_Data.job_Record.JOBDEPT.Data0 = "";
      job_Record_Data.job_Record.CUSTEMAIL.Data0 = "";
      job_Record_Data.job_Record.CUSTACCTCD.Data0 = "";
      job_Record_Data.job_Record.CUSTCCEMAIL.Data0 = "";
      job_Record_Data.job_Record.CUSTTEXT.Data0 = "";
    } else {
      Vector r = CL.get_Client_Record(jd.toString());
      if (r == null) {
        job_Record_Data.job_Record.JOBDEPTNUM.Data0 = "-1";
        job_Record_Data.job_Record.JOBDEPT.Data0 = jd.toString();
        job_Record_Data.job_Record.CUSTEMAIL.Data0 = jd.toString();
        job_Record_Data.job_Record.CUSTACCTCD.Data0 = "";
        job_Record_Data.job_Record.CUSTCCEMAIL.Data0 = "";
        job_Record_Data.job_Record.CUSTTEXT.Data0 = "";
      } else {
        job_Record_Data.job_Record.JOBDEPTNUM.Data0 = r.elementAt(19).toString(); // the client number
        job_Record_Data.job_Record.JOBDEPT.Data0 = r.elementAt(0).toString(); // the client's name
        job_Record_Data.job_Record.CUSTEMAIL.Data0 = r.elementAt(11).toString();
        job_Record_Data.job_Record.CUSTACCTCD.Data0 = r.elementAt(17).toString();
        job_Record_Data.job_Record.CUSTCCEMAIL.Data0 = r.elementAt(14).toString();
        // Just keep a cache of the contact info
        job_Record_Data.job_Record.CUSTTEXT.Data0 = CL.clientInfoBlock(r);

      }
    }

    // The editable project combo returns typed text as a String, and an entry from its list as the
    // item added from the project list.
    job_Record_Data.job_Record.JOBCAT.Data0 = (String) jComboBox_Project.getSelectedItem(); // the project segment
    job_Record_Data.job_Record.QUANT1.Data0 = quantity1.getUnformattedText();

    job_Record_Data.job_Record.QUANT2.Data0 = quantity2.getUnformattedText();
    job_Record_Data.job_Record.QUANT3.Data0 = quantity3.getUnformattedText();
    job_Record_Data.job_Record.QUANT4.Data0 = quantity4.getUnformattedText();

    job_Record_Data.job_Record.OVERPCT.Data0 = overs.getText(); // text for over/under pct
    job_Record_Data.job_Record.UNDERPCT.Data0 = unders.getText();


    // The cost panel's current cost sheet is stored as COSTDATA on every save.
    job_Record_Data.job_Record.setValue("COSTDATA", Cost_Panel.CM.costSheet);

    // ///////////////////////////////
    // ITEM DATA: Need to extract the ParseXML from SWING based tools.

    Object item = jComboBox_Item.getSelectedItem();
    // A chosen combo entry stores a clone of its node with next cut off, so the list's following
    // nodes are not stored with it. Typed text is looked up as an item code and cloned the same
    // way, and an unknown code stores null. A failure while cloning is printed and leaves ITEMDATA
    // as it was.
    if (item == null)
      job_Record_Data.job_Record.setValue("ITEMDATA", null);
    else {
      try {
        if (item.getClass() == Data_Item_List.ComboBoxItem.class) {
          System.out.println("Item is a ParseXML " + item);
          ParseXML full_item = ((Data_Item_List.ComboBoxItem) item).node.getClone();
          full_item.next = null;
          job_Record_Data.job_Record.setValue("ITEMDATA", full_item);
        } else if (item.toString() != null) {
          System.out.println("Item is a String " + item);
          ParseXML full_item = dil.getItemNode(item.toString());
          if (full_item != null) {
            full_item = full_item.getClone();
            full_item.next = null;
            job_Record_Data.job_Record.setValue("ITEMDATA", full_item);
          } else
            job_Record_Data.job_Record.setValue("ITEMDATA", null);
        } else {
          System.out.println("Item is neither String or ParseXML " + item);
          job_Record_Data.job_Record.setValue("ITEMDATA", null);
        }
      } catch (Exception ex) {
        System.out.println(("Error saving ITEMDATA from Job Master Dialog"));
        ex.printStackTrace();
      }
    }

    // Dates are stored in US form whatever the user's display format.
    job_Record_Data.job_Record.NEEDQDATE.Data0 = user.dateEuro2US(bids_Due.getText());
    job_Record_Data.job_Record.TOPRNDATE.Data0 = user.dateEuro2US(Art_Due.getText());
    job_Record_Data.job_Record.PROOFDATE.Data0 = user.dateEuro2US(Proofs_Due.getText());
    job_Record_Data.job_Record.DUEDATE.Data0 = user.dateEuro2US(Delivery_Due.getText());

    job_Record_Data.job_Record.RTOPRNDATE.Data0 = user.dateEuro2US(Art_DueP.getText());
    job_Record_Data.job_Record.RPROOFDATE.Data0 = user.dateEuro2US(Proofs_DueP.getText());
    job_Record_Data.job_Record.RDUEDATE.Data0 = user.dateEuro2US(Delivery_DueP.getText());
    // the quick spec is always stored ending with a newline
    String spec = quick_Spec.getText();
    String spend = "";
    if (!spec.endsWith("\n"))
      spend = "\n";
    job_Record_Data.job_Record.BSPEC.Data0 = spec + spend;

    // The status is read from the combo again, so a save always stores whatever the combo shows.
    job_Record_Data.job_Record.JOBSTATUS.Data2 = Util_Job_Status_CellRend.getValue((String) jComboBox_Status.getSelectedItem());
    job_Record_Data.job_Record.JOBACT.Data2 = byteVal(active.isSelected());
    // Date flags store the inverse of the boxes: 1 when the date is switched off.
    job_Record_Data.job_Record.XNEEDQDATE.Data2 = byteVal(!bids_Due_On.isSelected());
    job_Record_Data.job_Record.XTOPRNDATE.Data2 = byteVal(!Art_Due_On.isSelected());
    job_Record_Data.job_Record.XPROOFDATE.Data2 = byteVal(!Proofs_Due_On.isSelected());
    job_Record_Data.job_Record.XDUEDATE.Data2 = byteVal(!Delivery_Due_On.isSelected());
    job_Record_Data.job_Record.QSPEC.Data2 = byteVal(rbQuickSpec.isSelected());

  }

  /**
   * Saves the controls into the record and then into the job list. The list row takes columns 2 to
   * 17 from a freshly extracted list record, is written back at the same row index, and is saved
   * to the list file. The print module then rescans the job under the file name in column 1.
   * Read-only jobs are skipped entirely.
   */
  protected void save_Data_From_Dialog(int i) {
    
    if (job_Record_Data.isReadOnly)
      return;

    save_Data_From_Dialog(); // first save the data into the job record.
    // now copy over some of the data into the job list record.

    Vector temp_joblist_rec = data_Job_List.extract_Job_List_Record_From(job_Record_Data);

    // Only columns 2 to 17 are refreshed from the job record; columns 0 and 1 of list_Record keep
    // their values, and list_Record must already hold at least 18 elements or setElementAt throws.
    for (int a = 2; a < 18; a++)
      list_Record.setElementAt(temp_joblist_rec.elementAt(a), a); // copy columns 2 to 17
    int r = row;
    System.out.println("Row number: " + r);
    data_Job_List.add_Joblist_Record(r, list_Record);
    data_Job_List.save_Job_List_File_Rec(r);
    Print_Report_Module prt = Print_Report_Module.getPointer();
    String JOBPRMAN = (String) list_Record.elementAt(1);
    prt.scanJob(job_Record_Data, JOBPRMAN, list_Record);

  } // END SAVE DATA FROM DISPLAY.

  /**
   * Turns a box state into the byte stored in the record's flag fields: 1 for true, 0 for false.
   */
  private Byte byteVal(boolean x) {
    Byte t = new Byte("1");
    if (!x)
      t = new Byte("0");
    return t;
  }

  private Byte byteVal(String s) {
    return new Byte(s);
  }

  // ==========================================================
  // the completion and button handlers
  // ==========================================================

  void thisWindowClosing(WindowEvent e) {
    jButton_OKMouseClicked();
  }

  /**
   * True only when there is at least one bidder and every BIDRECD is 1. From status 2 on,
   * adjust_sup_3rdcol sets BIDRECD from the award, so this then means every bidder is awarded.
   */
  public boolean allBidsIn() {
    // this will loop through the bidders and check if
    // they have all been received.
    Vector<Job_Record_Data.Bidder_Subrecord> br = job_Record_Data.bidder_List;
    if (br.size() == 0)
      return false;
    for (int x = 0; x < br.size(); x++) {
      Job_Record_Data.Bidder_Subrecord br1 = br.elementAt(x);
      if (br1.BIDRECD.Data2 != 1)
        return false;
    }

    return true;
  }

  /**
   * True as soon as one bidder's BDAWARD is 1; the order actions and reports require it.
   */
  public boolean isAwarded() {
    // this will return if any of the suppliers have been awarded.
    boolean isAwarded = false;
    Vector<Job_Record_Data.Bidder_Subrecord> br = job_Record_Data.bidder_List;
    for (int x = 0; x < br.size(); x++) {
      Job_Record_Data.Bidder_Subrecord br1 = br.elementAt(x);
      System.out.println("Checking to see if bids are in: " + br1.BDAWARD.Data2);
      if (br1.BDAWARD.Data2 == 1)
        return true; // at least one has been awarded.
    }

    return isAwarded;
  }

  /**
   * Discards unsaved control edits; the record and its files keep their last saved state.
   */
  public void jButton_CancelMouseClicked() {
    setVisible(false);
    dispose();
  }

  /**
   * When general flag 19 is not 'N' and the bids-due date is still on, offers to switch the date
   * off if all bids are in, otherwise if the job is awarded, and again if the status is 2 or
   * later, so up to two prompts can appear. A Yes (0) unchecks the box before the save. The dialog
   * is then hidden, and the list row and the job file are written before it is disposed.
   */
  public void jButton_OKMouseClicked() {
    boolean logic = true;
    if (user.generalflags.charAt(19) == 'N')
      logic = false; // turn off logic around bid data matters.

    if (logic & bids_Due_On.isSelected()) {
      if (bids_Due_On.isSelected()) {
        byte y = job_Record_Data.job_Record.JOBSTATUS.Data2;

        if (allBidsIn()) {
          int ask = JOptionPane.showConfirmDialog(this, "All Suppliers have responded to your quote request.\nWould you like to deactivate the bids due date?",
              "Confirn Bids Due Deactivation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
          if (ask == 0)
            bids_Due_On.setSelected(false);
        } else if (isAwarded()) {
          int ask = JOptionPane.showConfirmDialog(this, "This job has been awarded.\nWould you like to deactivate the bids due date?",
              "Confirn Bids Due Deactivation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
          if (ask == 0)
            bids_Due_On.setSelected(false);
        }

        if (Util_Job_Status_CellRend.compare(new Byte(y), new Byte("2")) >= 0) {
          int ask = JOptionPane.showConfirmDialog(this,
              "This job has passed the Quote Request stage.\nWould you like to deactivate the bids due date?", "Confirn Bids Due Deactivation", JOptionPane.YES_NO_OPTION,
              JOptionPane.QUESTION_MESSAGE);
          if (ask == 0)
            bids_Due_On.setSelected(false);
        } // end of asking user if they want to turn off deadline.

      }

    }

    setVisible(false);
    save_Data_From_Dialog(1);
    job_Record_Data.save_Job_Record_File();
    dispose();
  }

  /**
   * Turning the bids-due date on or off sets its editability and calendar button.
   */
  public void bids_Due_OnItemStateChanged(ItemEvent e) {
    boolean b = bids_Due_On.isSelected();
    bids_Due.setEditable(b);
    jButton_NEEDQDATE.setVisible(b);
  }

  /**
   * Turning art-ready on or off also affects the plan field. Its plan calendar button follows only
   * when the status orders after 2, which is when the production layout shows it.
   */
  public void Art_Due_OnItemStateChanged(ItemEvent e) {
    boolean b = Art_Due_On.isSelected();
    Art_Due.setEditable(b);
    jButton_TOPRNDATE.setVisible(b);
    Art_DueP.setEditable(b);
    byte y = job_Record_Data.job_Record.JOBSTATUS.Data2;

    if (Util_Job_Status_CellRend.compare(new Byte(y), new Byte("2")) > 0)
      jButton_TOPRNDATEP.setVisible(b);
  }

  /**
   * Same rule as art-ready, for the proofs dates.
   */
  public void Proofs_Due_OnItemStateChanged(ItemEvent e) {
    boolean b = Proofs_Due_On.isSelected();
    Proofs_Due.setEditable(b);
    jButton_PROOFDATE.setVisible(b);
    Proofs_DueP.setEditable(b);
    byte y = job_Record_Data.job_Record.JOBSTATUS.Data2;

    if (Util_Job_Status_CellRend.compare(new Byte(y), new Byte("2")) > 0)
      jButton_PROOFDATEP.setVisible(b);

  }

  /**
   * Same rule as art-ready, for the delivery dates.
   */
  public void Delivery_Due_OnItemStateChanged(ItemEvent e) {
    boolean b = Delivery_Due_On.isSelected();
    Delivery_Due.setEditable(b);
    jButton_DUEDATE.setVisible(b);
    Delivery_DueP.setEditable(b);
    byte y = job_Record_Data.job_Record.JOBSTATUS.Data2;

    if (Util_Job_Status_CellRend.compare(new Byte(y), new Byte("2")) > 0)
      jButton_DUEDATEP.setVisible(b);
  }

  /**
   * Shows the panel of whichever radio button is selected. With neither selected, both panels stay
   * hidden.
   */
  public void chooseSpecPanel() {
    detailSpecPanel.setVisible(rbDetailedSpec.isSelected());
    quickSpecPanel.setVisible(rbQuickSpec.isSelected());
  }

  /**
   * The template selector is given quick_Spec and fills the spec text directly; nothing is saved
   * into the record here.
   */
  public void jButton_Get_TemplateMouseClicked(ActionEvent e) {
    Template_Selector_Dialog dt = new Template_Selector_Dialog(this, true, quick_Spec);
    dt.setModal(true);
    dt.setVisible(true);
  }

  /**
   * Templates are guarded by a NetLock named "template.xyz". If another administrator holds it,
   * the user is told and nothing opens; otherwise the lock is released after the modal Save As
   * dialog closes.
   */
  public void jButton_Save_AsMouseClicked(ActionEvent e) {
    NetLock nl = new NetLock("template.xyz");

    if (!nl.lock()) {
      JOptionPane.showMessageDialog(this, "Unable to lock the templates.\nIt has already been locked by another\ntemplate administrator.", "Templates Locked for Edit",
          JOptionPane.ERROR_MESSAGE);
      nl = null;
      return;
    }

    Template_SaveAs_Dialog ds = new Template_SaveAs_Dialog(this, true, quick_Spec);
    ds.setModal(true);
    ds.setVisible(true);
    nl.unlock();
  }

  public void jButton_ManageMouseClicked(ActionEvent e) {
    // lock the templates; if the lock fails the user is told and nothing is opened
    NetLock nl = new NetLock("template.xyz");

    if (!nl.lock()) {
      JOptionPane.showMessageDialog(this, "Unable to lock the templates.\nIt has already been locked by another\ntemplate administrator.", "Templates Locked for Edit",
          JOptionPane.ERROR_MESSAGE);
      nl = null;
      return;
    }

    Template_Manager_Dialog dm = new Template_Manager_Dialog(this, true, quick_Spec);
    dm.setModal(true);
    dm.setVisible(true);

    nl.unlock();

  }

  /**
   * Saves the controls first so the supplier dialog works from current data. It is given jTable1
   * so it can update the table it fills, and any exception it throws is printed.
   */
  public void jButton_Add_SupplierMouseClicked() { // SAVE DATA BEFORE opening supplier window
    save_Data_From_Dialog();

    try {
      Supplier_List_Dialog slg = new Supplier_List_Dialog(this, true, jTable1);
      slg.setModal(true);
      slg.setVisible(true);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Needs a selected row; the view row is mapped to the bidder index before the bid dialog opens.
   * Afterwards the third column and the savings label are refreshed, since the dialog may change
   * prices or No Bid flags.
   */
  public void jButton_View_BidMouseClicked() {

    if (selectedRow == -1) {
      JOptionPane.showMessageDialog(this, "You need to select a bidder before you can view it.", "No Bidder selected", JOptionPane.ERROR_MESSAGE);
      return;
    }

    save_Data_From_Dialog();

    int index = job_Record_Mst_Bid_Sort.getRealRowAt(selectedRow); // select from sort.
    Job_Record_Bid_Dialog jbid = new Job_Record_Bid_Dialog(this, true, index, job_Record_Data);

    jbid.setModal(true);
    jbid.setVisible(true);
    adjust_sup_3rdcol();
    RecalculateSavings();

  }

  /**
   * Compare Prices refreshes the supplier column once more after the comparison dialog closes.
   */
  public void jButton_CompareMouseClicked(ActionEvent e) {
    open_Compare_Dialog();
    adjust_sup_3rdcol();
  }

  public void jButton_BidsMouseClicked(ActionEvent e) {
    open_Compare_Dialog();
  }

  /**
   * Saves the controls and needs both suppliers and a first quantity. With bidders it opens the
   * comparison and then refreshes the supplier column and savings. With none it sends the user to
   * supplier selection.
   */
  public void open_Compare_Dialog() {
    save_Data_From_Dialog(); // the comparison needs the edited data saved first

    if (hasSupsAndQtys()) {

      if (job_Record_Data.bidder_List.size() > 0) {
        Job_Record_Bids_Comp jrbc = new Job_Record_Bids_Comp(this, true, job_Record_Data);
        jrbc.setModal(true);
        jrbc.setVisible(true);
        adjust_sup_3rdcol();
        RecalculateSavings();
      } else {
        JOptionPane.showMessageDialog(this, "You need to select some suppliers/bidders before you can compare prices...\n\n"
            + "We'll open the \"Supplier Selection\" screen so you can pick some.", "No Suppliers Selected.", JOptionPane.ERROR_MESSAGE);
        jButton_Add_SupplierMouseClicked();
      }
    }
  }

  public void jButton_Select_SuppliersMouseClicked() {
    jButton_Add_SupplierMouseClicked();
  }

  /**
   * Saves the controls so the spec check reads the current record.
   */
  public void jButton_SpecCheckMouseClicked(ActionEvent e) {
    save_Data_From_Dialog();
    Job_Record_Spec_Viewer jspec = new Job_Record_Spec_Viewer(this, true, job_Record_Data, true);
    jspec.setModal(true);
    jspec.setVisible(true);

  } // end quick viewer.

  /**
   * Page 2 first asks for a supplier rating. Choice 0 stops. Choice 1 stores the middle rating,
   * for example index 2 when there are 5 ratings, and skips the notes. Choice 2 saves and opens
   * the notes on page 2. Other pages save and open the notes directly.
   */
  public void jButton_JobNotesMouseClicked(int pg) {
    if (pg == 2) {
      Ask_Set_Rating_Dialog sr = new Ask_Set_Rating_Dialog(this);
      sr.setModal(true);
      sr.setVisible(true);
      if (sr.select == 0) {
        return;
      } else if (sr.select == 1) {
        // Set to the middle rating option
        int value = user.networkdata.supplierratings.length / 2;
        job_Record_Data.job_Record.SUPRATE.Data2 = (byte) value;
        return;
      } else if (sr.select == 2) {
        save_Data_From_Dialog();
        Job_Notes_Dialog n = new Job_Notes_Dialog(this, true, job_Record_Data, pg);
        n.setModal(true);
        n.setVisible(true);
      }
    } else {
      save_Data_From_Dialog();
      Job_Notes_Dialog n = new Job_Notes_Dialog(this, true, job_Record_Data, pg);
      n.setModal(true);
      n.setVisible(true);
    }
  }

  /**
   * Only awarded jobs get the order dialog. The controls are saved first and the dialog is
   * reloaded afterwards, so changes made in the order dialog show in the controls.
   */
  public void jButton_OrderMouseClicked(ActionEvent e) {
    if (isAwarded()) {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      save_Data_From_Dialog();
      Job_Record_Order_Dialog or = new Job_Record_Order_Dialog(this, true, job_Record_Data);
      or.setModal(true);
      or.setVisible(true);
      load_Data_Into_Dialog();
      setCursor(Cursor.getDefaultCursor());
    } else {
      JOptionPane.showMessageDialog(this, "You need to Award the job to a bidder before you can create an Order", "Not Awarded Yet.", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * A click count above one opens the selected bid.
   */
  void jTable1Clicked(MouseEvent e) {
    if (e.getClickCount() > 1) {
      jButton_View_BidMouseClicked();
    }
  }
	/**
	 * Reassigns the job's creator to another network user and can email that user. The choices
	 * come from the user list, where slot 0 is a blank entry and slot x names user x. Jobs in a
	 * project need a confirmation first, and closing the chooser (null) changes nothing.
	 */
	void jButton_JobOwnerMouseClicked(ActionEvent e) {
		Vector t = new Vector();
		t.add(new ParseXML("user", ""));
		Vector supl = user.networkdata.usersListData.findOccurancesOf(
				"user", t);

		String[] slist = new String[supl.size()];
		slist[0] = "";
		for(int x=1; x<supl.size(); x++){
			ParseXML test = (ParseXML)supl.elementAt(x);
			slist[x] = test.getValueOfFirstSubNode("name") + " (" + test.getValueOfFirstSubNode("email") + ")";
		}

		if (job_Record_Data.projectData != null) {
			if (0 != JOptionPane
					.showConfirmDialog(
							this,
							"This Job is associated with a project. Changing the \n"
							+ "Job Owner will NOT change the Project Owner, which\n"
							+ "may cause problems. To change ownership of both \n"
							+ "the Job and the Project: open the Project and \n"
							+ "change the Project Owner.\n"
							+ "Do you wish to proceed with just changing the Job Owner?",
							"Warning - Job Associated with a Project",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE)) {
				return;
			}
		}

		String assignto = null;

		assignto = (String) JOptionPane.showInputDialog(this,
				"This job currently belongs to:\n "
					+ user.getNetUserName(job_Record_Data.job_Record.CREATOR.Data0)
					+" ("+job_Record_Data.job_Record.CREATOR.Data0+")\n\n"
					+ "Select a name from the drop list to\n"
					+ "assign ownership of this job to another user.\n",
				"Assign Job Ownership", JOptionPane.INFORMATION_MESSAGE,
				null, slist, null);

		if (assignto == null)
			return;

		for(int i=0; i<slist.length; i++){
			if(assignto.equals(slist[i])){
				// CREATOR is set to the current user while the notification is composed, then to
				// the new owner's email before the record and list row are saved.
				job_Record_Data.job_Record.CREATOR.Data0 = user.user_Email;
				ParseXML entry = (ParseXML)supl.elementAt(i);
				String newemail = entry.getValueOfFirstSubNode("email");
				String newname = entry.getValueOfFirstSubNode("name");
				// The notification is offered only when general flag 16 is 'P'.
				if((user.generalflags.charAt(16)
						+ "") .equals("P"))
					if (0 == JOptionPane
							.showConfirmDialog(
									this,
									"Would you like to send a notification \n"
										+ "email to: " + newname + " ("+newemail+")\n",
									"Email Notification",
									JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE)) {
						Send_Email_Dialog send_Email = new Send_Email_Dialog(
								this, false, job_Record_Data, 'G',
								"Job Transferred: "+job_Record_Data.toString(),
								"Ownership of job " + job_Record_Data.toString() + " "
								+ "has been transferred to you by " + user.user_Email
								+ "\r\n\r\n\r\n\r\n",
							newemail,
								"Job Transfer Email Message");
						send_Email.enableAttachments(true);
						send_Email.resizeMessageBox();
						send_Email.setModal(true);
						send_Email.setVisible(true);
					}
				job_Record_Data.job_Record.CREATOR.Data0 = newemail;
				save_Data_From_Dialog(1);
				return;
			}
		}
	}


	/**
	 * Saves everything, checks suppliers, quantities and ownership, then asks which supplier gets
	 * the RFQ. Selection 0 emails every bidder ('R'); selection k emails bidder k-1 by its BDINX
	 * key. -1 means the picker was cancelled and nothing is sent.
	 */
	void jButton_SendRFQMouseClicked(ActionEvent evt) {

		save_Data_From_Dialog(1);
		job_Record_Data.save_Job_Record_File();

		if (!hasSupsAndQtys()) return;

		if (job_Record_Data.getOwnerRights() != 0) {
			JOptionPane.showMessageDialog(thisdlg,
					"You are not the owner of this job.\n"
						+ "Only the owner can send an RFQ.\n",
					"Not Owner", JOptionPane.ERROR_MESSAGE);
			return;
		}

		try {
			// The picker is modal, so its constructor returns only after OK has set
			// RFQsupplierselection or the picker was closed.
			new Supplier_Picker(this, this, true);

			Job_Record_Data.Bidder_Subrecord bb = null;

			if (RFQsupplierselection != -1) {
				Send_Email_Dialog send_Email = null;

				if (RFQsupplierselection == 0) {
					send_Email = new Send_Email_Dialog(thisdlg, true,
							job_Record_Data, 'R');
				} else {
					int bdsuppinx = RFQsupplierselection - 1;
					bb = (Job_Record_Data.Bidder_Subrecord) job_Record_Data
							.bidder_List.elementAt(bdsuppinx);
					send_Email = new Send_Email_Dialog(this, true,
							job_Record_Data, 'R', bb.BDINX.Data0);
				}

				// A read-only job, or an RFQ that was not sent (cancelled, failed or refused), stops
				// here after the email dialog. Its status is not changed and no send time is recorded.
				if (job_Record_Data.isReadOnly)
					return;
				if(!send_Email.messagesent)
					return;

				// After a sent RFQ, the user may set status 1 through the combo, which runs the
				// status listener.
				if (JOptionPane.showConfirmDialog(thisdlg,
						"Would you like to change the job status to \"Bids Requested\"?",
						"Change Job Status", JOptionPane.YES_NO_OPTION) == 0)
					this.jComboBox_Status.setSelectedItem(Util_Job_Status_CellRend
						.getStatus(new Byte("1")));
				// BDRFQSENT is stamped only when empty, so the first send time is kept across
				// repeated RFQs.
				if(bb == null){ // sent to ALL suppliers
					for (int i = 0; i < job_Record_Data.bidder_List.size(); i++) {
						bb = (Job_Record_Data.Bidder_Subrecord) job_Record_Data
								.bidder_List.elementAt(i);
						if (bb.BDRFQSENT.Data0.equals(""))
							bb.BDRFQSENT.Data0 = P3Util.curdatetime(); // record RFQ completion
					}
				} else{
					if (bb.BDRFQSENT.Data0.equals(""))
						bb.BDRFQSENT.Data0 = P3Util.curdatetime(); // record RFQ completion
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the job out of its project file. The file is locked, read, changed, written and
	 * unlocked in that order. The job's project link is then cleared, the customer and project
	 * controls are enabled again, and the controls are saved into the record. Read-only jobs and
	 * jobs without a project return at once.
	 */
	void removeJobFromProject(ActionEvent evt){
		if(job_Record_Data.isReadOnly) return;
		Data_Project project = null;
		if (job_Record_Data.projectData != null) {
			String fname = job_Record_Data.projectData.getStringValue("PROJECTFILE");
			project = new Data_Project(null, fname);
		}else{
			System.out.println("No project association");
			return;
		}
		project.lockFile();
		project.readFile(job_Record_Data);
		project.removeJobFromProject(job_Record_Data.targetname, this);
		project.writeFile();
		project.unlockFile();
		job_Record_Data.projectData = null;
		restrictProjectDataElements();
		save_Data_From_Dialog();
		System.out.println("Job removed from project");
	}

	/**
	 * Opens the proposal builder, or the invoice builder when called without an event. A job
	 * already in a project opens that project; a read-only job whose project has no file name uses
	 * a temporary project built from the job's stored project data. A job without a project gets
	 * one first and is linked to it. Afterwards, a status byte below 2 brings an offer to set 7,
	 * and the dialog reloads.
	 */
	void jButton_ProposalMouseClicked(ActionEvent evt) {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		save_Data_From_Dialog();
		// The quantity check reads the record, which is why the controls are saved into it first.
		if (!hasQtys()){
			this.setCursor(Cursor.getDefaultCursor());
			return;
		}
		job_Record_Data.save_Job_Record_File();

		Data_Project project = null;
		if (job_Record_Data.projectData != null) {
			String fname = job_Record_Data.projectData.getStringValue("PROJECTFILE");
			project = new Data_Project(null, fname);
			if (job_Record_Data.isReadOnly) {
				if (fname.equals("")) {
					project = new Data_Project(null, "TemporaryProject");
					project.loadProjectXML(job_Record_Data.projectData, job_Record_Data);
				}
				project.setReadOnly(job_Record_Data.isReadOnly);
			}
		}else{
			String newprojname = this.jComboBox_Project.getSelectedItem().toString();
			// A typed project name that is not in the list starts a new project.
			if (this.jComboBox_Project.getSelectedIndex() == -1) {
				project = new Data_Project(null, "");
				project.setReadOnly(job_Record_Data.isReadOnly);
			} else {
				// For a listed name, the job list is scanned for jobs whose column 5 equals the
				// name. Each such job is loaded from its file, and the first one linked to a
				// project file offers a choice: a new project (0), joining that project (1), or
				// closing, which cancels the whole action.
				Iterator iter = data_Job_List.job_List.iterator();
				while(iter.hasNext() && project == null){
					Vector jobinfo = (Vector) iter.next();
					if(jobinfo.get(5).toString().equals(newprojname)){
						String jobFile = jobinfo.get(1).toString();
						Job_Record_Data jobdata = new Job_Record_Data(jobFile, this);
						jobdata.load_Job_Record_From_File(jobFile);
						if(jobdata.projectData != null){
							String nextProject = jobdata.projectData.getStringValue("PROJECTFILE");
							if(!nextProject.equals("")){
								Object[] options = {"Create New Project", "Join Existing Project"};
								int option = JOptionPane.showOptionDialog(this,
										"There is an existing project with the same \n"
										+ "name \"" + newprojname + "\" as the one you selected.\n"
										+ "Would you like to add this job to the existing \n"
										+ "project or create a new project for this job?\n",
										"Join Project / New Project Selector",
										JOptionPane.YES_NO_OPTION,
										JOptionPane.QUESTION_MESSAGE,
										null,
										options,
										options[0]
									);
								if(option == 0){
									project = new Data_Project(null, "");
									project.setReadOnly(job_Record_Data.isReadOnly);
									break;
								}
								if(option == 1){
									project = new Data_Project(null, nextProject);
									project.setReadOnly(job_Record_Data.isReadOnly);
									project.addJobToProject(job_Record_Data);
									break;
								}else{
									this.setCursor(Cursor.getDefaultCursor());
									return;
								}
							}
						}
					}
				}
				// No match, or no other job with a project file, also leads to a new project.
				if(project == null){
					project = new Data_Project(null, "");
					project.setReadOnly(job_Record_Data.isReadOnly);
				}
			}

			project.readFile();

			// The job is linked through a BUDSPTR record holding the project's target name as
			// PROJECTFILE.
			job_Record_Data.projectData = new Data_Record("BUDSPTR");
			job_Record_Data.projectData.setValue("PROJECTFILE", project.targetname);
		}

		System.out.println("Launching Job_Record_Proposal_Dialog()");
		// the invoice button calls this without an event
		int invoiceMode = 0;
		if(evt == null) invoiceMode = 1;
		new Job_Record_Proposal_Dialog(this, true, project, invoiceMode, job_Record_Data);
		restrictProjectDataElements();
		byte theStatus = job_Record_Data.job_Record.getbyteValue("JOBSTATUS");
		if(theStatus < 2)
			if (0 == JOptionPane
				.showConfirmDialog(
						this,
						"Would you like to adjust the job \n"
							+ "status to \"Reviewing Prices\"?",
						"Update Status?", JOptionPane.YES_NO_OPTION)) {
				job_Record_Data.job_Record.setValue("JOBSTATUS", new Byte("7"));
			}
		load_Data_Into_Dialog();
		this.setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Passing a null event is what selects invoice mode in the proposal method.
	 */
	void jButton_InvoiceMouseClicked(ActionEvent evt) {
		jButton_ProposalMouseClicked(null);
	}

	/**
	 * Saves the controls, then opens the job control dialog only if it reports itself loaded,
	 * reloading afterwards so its changes show.
	 */
	void jButton_ExtAcctMouseClicked() {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		save_Data_From_Dialog();
		Job_Control_Dialog jc = new Job_Control_Dialog(this, job_Record_Data);
		if (jc.loaded) {
			jc.setModal(true);
			jc.setVisible(true);
			load_Data_Into_Dialog();
		}
		this.setCursor(Cursor.getDefaultCursor());
	}

	void openProject(){
		// Open the project in a Project_Master_Dialog
		String jobproj = job_Record_Data.job_Record.getStringValue("JOBCAT");
		if (jobproj.equals("")) {
			JOptionPane.showMessageDialog(this, "This job has no project name.", "Open Project", JOptionPane.WARNING_MESSAGE);
			return;
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The job's project is the ProjectList.xml row of the same name (names are kept to 25
		// characters); a project not listed yet gets a new row, as Data_Project_List.insertNewRow does.
		Data_Project_List dpl = Data_Project_List.getPointer();
		dpl.get_List_From_File();
		String pname = jobproj.length() > 25 ? jobproj.substring(0, 25) : jobproj;
		Data_List_Item_Interface dlii = null;
		for (int i = 0; i < dpl.list.size(); i++) {
			Data_List_Item_Interface il = (Data_List_Item_Interface) dpl.list.elementAt(i);
			if (il.getValue(Data_Project_List.PROJECTNAME).equals(pname)) dlii = il;
		}
		// A new project row is added only when the list lock is obtained. If the lock fails and no
		// row matches, dlii stays null and no project opens.
		if (dlii == null && dpl.lock()) {
			dlii = dpl.getNewItemRecord();
			// Item value 1 is given the list's next unique index before the row is added.
			dlii.getItemValues()[1] = dpl.getNewUniqueIndexValue();
			dlii.setValue(Data_Project_List.STATUS, Data_Project_List.ACTIVE);
			dlii.setValue(Data_Project_List.PROJECTNAME, pname);
			dpl.addRecord(dlii, dlii.getListFN());
			dpl.unlock();
		}
		if (dlii != null) {
			new Project_Master_Dialog(this, "Project Master - " + dlii.getValue(Data_Project_List.PROJECTNAME), dlii);
		}
		this.setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Checks suppliers before quantities, so at most one warning shows and the quantity check is
	 * skipped when there are no suppliers.
	 */
	boolean hasSupsAndQtys() {
		if (hasSups() && hasQtys())
			return true;
		return false;
	}

	/**
	 * Shows a warning and returns false when the record has no bidders.
	 */
	boolean hasSups() {
		if(job_Record_Data.bidder_List.size() > 0) return true;
		JOptionPane.showMessageDialog(this,
			"You need to select some suppliers for\n"
				+"this job before you can use that function.",
			"No Suppliers Selected",
			JOptionPane.WARNING_MESSAGE);
		return false;
	}

	/**
	 * Only the first quantity is checked, and it is read from the record rather than the field, so
	 * callers save first.
	 */
	boolean hasQtys() {
		if(!job_Record_Data.job_Record.QUANT1.Data0.equals(""))
			return true;
		JOptionPane.showMessageDialog(this,
			"You need to enter some quantities for\n"
				+"this job before you can use that function.",
			"No Quantities Selected",
			JOptionPane.WARNING_MESSAGE);
		return false;
	}


	/**  Checks whether the job is linked to external accounting documents
	 *  and warns the user if so.
	 *
	 * @return   true if such documents exist
	 */
	public boolean checkForExtAcctDocs(){
		boolean retval = false;
		// Any of the estimate key, the invoice key or the record's purchase-order key counts; the
		// warning is shown once at the end.
		if(!job_Record_Data.getparm(0,0,"ACCTSYSEST").equals("")) retval = true;
		if(!job_Record_Data.getparm(0,0,"ACCTSYSINV").equals("")) retval = true;
		if(!job_Record_Data.job_Record.ACCTSYSPO.Data0.equals("")) retval = true;
		if(retval){
			JOptionPane.showMessageDialog(this.jButton_EditClient,
					"Unfortunately ValnoLia cannot allow changes\n"
					+ "to the client selection at this time.\n"
					+ "\nREASON: This Job is linked to external accounting\n"
					+ "documents which may be damaged if this change is allowed.\n"
					+ "\nREMEDY: If you really want to change the client, first remove\n"
					+ "this job from any purchase order, estimate or invoice it is\n"
					+ " associated with. Then select a new client.",
					"Client Modification Not Allowed",
					JOptionPane.WARNING_MESSAGE);
		}
		return retval;
	}

	/**
	 * Switches between two layouts by status. Up to status 2 (by compare) the bidding layout shows
	 * the bids-due date and four RFQ quantities, with overs and unders editable. After that the
	 * production layout hides the bids-due date, shows the plan dates with actual and planned
	 * labels, shows the order quantity and price, and locks overs and unders. Plan calendar
	 * buttons then follow their on/off boxes.
	 */
	void rearangeDateQuant() {
		byte typestatus = job_Record_Data.job_Record.JOBSTATUS.Data2;
		if (Util_Job_Status_CellRend.compare(new Byte(typestatus), new Byte("2")) <= 0) {//bidding mode
			jLabel_plan.setVisible(false);
			jLabel_actual.setVisible(false);

			jButton_NEEDQDATE.setVisible(true);
			bids_Due_On.setVisible(true);
			bids_Due.setVisible(true);

			jButton_TOPRNDATEP.setVisible(false);
			Art_DueP.setVisible(false);
			jButton_PROOFDATEP.setVisible(false);
			Proofs_DueP.setVisible(false);
			jButton_DUEDATEP.setVisible(false);
			Delivery_DueP.setVisible(false);

			jLabel_oqnt.setVisible(false);
			jLabel_opri.setVisible(false);
			ordquant.setVisible(false);
			ordprice.setVisible(false);

			quantity1.setVisible(true);
			quantity2.setVisible(true);
			quantity3.setVisible(true);
			quantity4.setVisible(true);

			jLabel_qnt1.setVisible(true);
			jLabel_qnt2.setVisible(true);
			jLabel_qnt3.setVisible(true);
			jLabel_qnt4.setVisible(true);
			unders.setEditable(true);
			overs.setEditable(true);

		} else {//production mode
			jLabel_plan.setVisible(true);
			jLabel_actual.setVisible(true);

			jButton_NEEDQDATE.setVisible(false);
			bids_Due_On.setVisible(false);
			bids_Due.setVisible(false);

			jButton_TOPRNDATEP.setVisible(Art_Due_On.isSelected());
			Art_DueP.setVisible(true);
			jButton_PROOFDATEP.setVisible(Proofs_Due_On.isSelected());
			Proofs_DueP.setVisible(true);
			jButton_DUEDATEP.setVisible(Delivery_Due_On.isSelected());
			Delivery_DueP.setVisible(true);

			jLabel_oqnt.setVisible(true);
			jLabel_opri.setVisible(true);
			ordquant.setVisible(true);
			ordprice.setVisible(true);

			quantity1.setVisible(false);
			quantity2.setVisible(false);
			quantity3.setVisible(false);
			quantity4.setVisible(false);

			jLabel_qnt1.setVisible(false);
			jLabel_qnt2.setVisible(false);
			jLabel_qnt3.setVisible(false);
			jLabel_qnt4.setVisible(false);
			overs.setEditable(false);
			unders.setEditable(false);
		}
	}

	/**
	 * Loads a class by name and rethrows a missing class as NoClassDefFoundError.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


	/**
	 *  Combo box of items that maps the selection to the item's data value.
	 */
	public static class JComboBox_Item extends JComboBox {
		/**
		 * Last data value read or found; getSelectionIndexString returns it when nothing new is
		 * selected.
		 */
		public String val;
		private final Job_Record_Master_Dialog owner;
		public JComboBox_Item(Job_Record_Master_Dialog ownerx){
			super();
			owner = ownerx;
			val = "";
		}

		/**  Returns the data value of the selected item, or the last one found.
		 *
		 * @return   the data value
		 */
		public String getSelectionIndexString(){
			// Only entries after index 0 count as a selection, which matches
			// setSelectionIndexString starting its search at 1. The cast requires that entry to be
			// a ComboBoxItem; otherwise the previous val is returned.
			if(this.getSelectedIndex() > 0)
				if (getSelectedItem() != null) {
					// The entry's own node: a job's item that is not (or no longer active) in the
					// list has no node under its full code.
					val = ((Data_Item_List.ComboBoxItem) getSelectedItem()).node.dataValue;
				}
			return val;
		}


		/**  Selects the item with the given node's data value, adding it if not listed.
		 *
		 * @param  value  the item node
		 */
		public void setSelectionIndexString(ParseXML value){
			// Reloads the model from the item list, then searches from index 1 for the node's data
			// value and selects the first match. With no match the node is wrapped by the item
			// list's OpenNewItem, appended, and selected at index sz, the old size. The append
			// requires a DefaultComboBoxModel, and a null node leaves everything unchanged.
			if(value == null)return;

			String sval = value.dataValue;
			owner.jComboBox_Item.setModel(owner.dil.getItemComboBoxModel());
			int sz = 1, sel = 1;
			sz = owner.jComboBox_Item.getModel().getSize();
			while (sel < sz &&
					!((Data_Item_List.ComboBoxItem)getItemAt(sel)).node.dataValue.equals(sval))
				sel++;
			if (sel < sz) {
				setSelectedIndex(sel);
				return;
			}else{
				Data_Item_List.ComboBoxItem ii = owner.dil.OpenNewItem(value);
				((DefaultComboBoxModel) owner.jComboBox_Item.getModel()).addElement(ii);
				sel = sz;
			}
			setSelectedIndex(sel);
			return;
		}
	}

	/**
	 *  Dialog to choose which suppliers an RFQ is sent to.
	 */
	public static class Supplier_Picker extends JDialog {
		/**
		 * Shown by jButton_SendRFQMouseClicked; on OK it writes the chosen combo index into the
		 * owner's RFQsupplierselection.
		 */
		JLabel msg = new JLabel();
		JButton jButtonOK = new JButton();
		JButton jButtonCANCEL = new JButton();
		JComboBox jComboBox_supplier = new JComboBox();
		Job_Record_Data job;
		final Job_Record_Master_Dialog owner;

		/**  Constructor for the Supplier_Picker object
		 *
		 * @param  ownerx  the job dialog that receives the selection
		 * @param  oldrec  the parent dialog
		 * @param  modal   whether the dialog is modal
		 */
		public Supplier_Picker(Job_Record_Master_Dialog ownerx, Dialog oldrec, boolean modal){
			// The owner's selection is reset to -1 before the picker is shown, so closing or
			// cancelling reads as "nothing chosen". With modal true, setVisible blocks the caller
			// until the picker is disposed.
			super(oldrec, modal);
			owner = ownerx;
			try {
				owner.RFQsupplierselection = -1;

				initComponents();
				setResizable(false);
				setLocationRelativeTo(oldrec);
				this.setVisible(true);
			} catch (Exception e) {
				System.out.println("Error Initializing Components");
				e.printStackTrace();
			}
		}

		public void initComponents() throws Exception {
			msg.setSize(new Dimension(380, 25));
			msg.setLocation(new Point(5, 10));
			msg.setVisible(true);
			msg.setText("To send an RFQ, select an option below.");
			msg.setFont(new Font("Dialog", 1, 12));
			msg.setForeground(new Color(136, 0, 0));
			msg.setHorizontalAlignment(JLabel.CENTER);

			jComboBox_supplier.setSize(new Dimension(276, 25));
			jComboBox_supplier.setLocation(new Point(57, 40));
			jComboBox_supplier.setVisible(true);
			jComboBox_supplier.setAutoscrolls(true);
			jComboBox_supplier.setToolTipText("Selects a supplier");
			jComboBox_supplier.setEditable(false);
			jComboBox_supplier.setFont(new Font("Dialog", Font.PLAIN, 12));
			// Entry 0 means all suppliers. The bidders follow in bidder_List order, so entry k is
			// bidder k-1, which is the mapping the RFQ sender relies on.
			jComboBox_supplier.addItem("All Selected Suppliers for this job");
			jComboBox_supplier.setSelectedIndex(0);

			for(int x=0; x<owner.job_Record_Data.bidder_List.size(); x++){
				Job_Record_Data.Bidder_Subrecord bb = (Job_Record_Data.Bidder_Subrecord) owner.job_Record_Data.bidder_List.elementAt(x);
				jComboBox_supplier.addItem(bb.BDNAME.Data0+" ("+bb.BDEMAIL.Data0+")");
			}

			jButtonOK.setVisible(true);
			jButtonOK.setSize(new Dimension(80, 30));
			jButtonOK.setText("OK");
			jButtonOK.setLocation(new Point(100, 80));
			jButtonCANCEL.setVisible(true);
			jButtonCANCEL.setSize(new Dimension(80, 30));
			jButtonCANCEL.setText("Cancel");
			jButtonCANCEL.setLocation(new Point(200, 80));

			this.setLocation(new Point(0, 0));
			getContentPane().setLayout(null);
			this.setTitle("Send RFQ Supplier Selection");
			getContentPane().add(msg);
			getContentPane().add(jButtonOK);
			getContentPane().add(jButtonCANCEL);
			getContentPane().add(jComboBox_supplier);

			this.setSize(new Dimension(390, 155));

			this.addWindowListener(
				new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						dispose();
					}
				}
			);
			jButtonCANCEL.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						dispose();
					}
				}
			);
			jButtonOK.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						// Only OK stores a selection; Cancel and closing the window just dispose,
						// leaving -1.
						owner.RFQsupplierselection = jComboBox_supplier.getSelectedIndex();
						dispose();
					}
				}
			);
		}
	}
}
