package valnolia;
import java.awt.Dialog;
import java.awt.Font;
import java.util.Vector;

import javax.swing.ButtonGroup;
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
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * Job master editor dialog. The four-argument constructor opens an existing job-list row; the
 * two-argument one only builds the interface.
 */
public class Job_Record_Master_Dialog extends javax.swing.JDialog {

    Data_User_Settings user = Data_User_Settings.get_Pointer();

    JDialog activation_this = null;

    String calplansave = "";

    // menu bar for this dialog
    JMenuBar jmb = new JMenuBar();

    // menu selectors on menu bar
    JMenu jmFile = new JMenu("Job");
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

    JLabel jLSaveOMeter = new JLabel("Estimated Savings:");

    JButton jBSaveOMeter = new JButton("?");

    /* Main parent panel for content between the menu and the toolbar */
    JTabbedPane jTabbedPane_JM = new JTabbedPane();

    /* Panel for the main page holders */
    JPanel Main_Panel = new JPanel();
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
     * This combo receives the dialog during field initialization, before any constructor body
     * runs, so fields set in the constructor such as thisdlg are still null at that point.
     */
    JComboBox_Item jComboBox_Item = new JComboBox_Item(this);

    JButton jButton_EditItem = new JButton();
    JButton jButton_EditItem2 = new JButton();

    JLabel jLabelStatus = new JLabel();
    JComboBox jComboBox_Status = new JComboBox(user.networkdata.getJobStatusList());
    JCheckBox active = new JCheckBox();

    // objects inside the schedule panel
    JLabel jLabel_actual = new JLabel();
    JLabel jLabel_plan = new JLabel();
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

    JCalendar NQDcal = new JCalendar();
    JCalendar TPDcal = new JCalendar();
    JCalendar PDDcal = new JCalendar();
    JCalendar JDDcal = new JCalendar();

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
    JTable jTable1 = new JTable();
    JButton jButton_Add_Supplier = new JButton();
    JButton jButton_Compare = new JButton();
    JButton jButton_View_Bid = new JButton();

    // objects in the quick specs panel
    JPanel quickSpecPanel = new JPanel();
    JScrollPane qspec_Scrollpane = new JScrollPane();
    Util_Clean_Text quick_Spec = new Util_Clean_Text();
    JButton jButton_Get_Template = new JButton();
    JButton jButton_Save_As = new JButton();
    JButton jButton_Manage = new JButton();

    // objects in the details spec panel
    JPanel detailSpecPanel = new JPanel();
    Job_Struct_Spec_Table detailed_Spec;
    JButton add_Component_JB = new JButton();
    JButton remove_Component_JB = new JButton();
    JButton edit_Component_JB = new JButton();

    JLabel jLabel_ReadOnly = new JLabel();

    // general objects
    JLabel jLabel12 = new JLabel();
    ButtonGroup bgSpecType = new ButtonGroup();
    JRadioButton rbQuickSpec = new JRadioButton();
    JRadioButton rbDetailedSpec = new JRadioButton();

    Data_Client_List CL = Data_Client_List.get_Pointer();
    Data_Item_List dil = Data_Item_List.get_Pointer();
    Job_Record_Data job_Record_Data = new Job_Record_Data();
    ParseXML parsedItemInfo = null;
    Vector list_Record = new Vector();

    Data_Job_List data_Job_List = Data_Job_List.getPointer();
    /**
     * Index into data_Job_List.job_List of the job being edited; set only by the four-argument
     * constructor.
     */
    int row = 0;
    Job_Record_Mst_Bid_Sort job_Record_Mst_Bid_Sort = new Job_Record_Mst_Bid_Sort();

    int selectedRow = -1;         // row selected in supplier grid
    int RFQsupplierselection = -1;    // keep track of which supplier you selected to send RFQ to
    boolean suptableok = false;      // true if Supplier JTable has been created
    boolean dataloaded = false;      // true if data has been loaded into the dialog
    boolean extflag = false;

    Dialog thisdlg = null;

    Util_P3Dates p3dates = Util_P3Dates.getInstance();

    /**
     * Style 1 is Font.BOLD, giving bold 11-point Dialog.
     */
    Font btnfnt = new Font("Dialog", 1, 11);

    /**
     * Builds and lays out the dialog without loading any job data.
     */
    public Job_Record_Master_Dialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        thisdlg = this;
        extflag = user.isExtAcctUser();
        // Any exception during setup is printed and swallowed, so the dialog can come back partly
        // built.
        try {
            // The spec table is created against the still-empty job record and gets a back
            // reference to this dialog before initComponents runs.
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
            // Caps typed job number and name at the job list's configured lengths.
            job_Number.setDocument(new LimitedStyledDocument(data_Job_List.jobnumlen));
            job_Name.setDocument(new LimitedStyledDocument(data_Job_List.jobnamelen));
            // Proposal and invoice buttons only show for broker users.
            jButton_Proposal.setVisible(Data_User_Settings.get_Pointer().broker);
            jButton_Invoice.setVisible(Data_User_Settings.get_Pointer().broker);

            // With the two broker buttons hidden, the external-account button moves from x=445 to
            // x=335, 110 pixels left, so the toolbar keeps no gap.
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

        // Sits outside the try, so enterprise rights are applied even when setup threw.
        adjustForEnterpriseRights();

    }

    /**
     * Opens the job at the given row of the job list for editing.
     */
    public Job_Record_Master_Dialog(java.awt.Frame parent, boolean modal, Data_Job_List argjob_list, int theSelectedRow) {
        // Builds the full interface first; everything below fills it from the chosen job.
        this(parent, modal);
        data_Job_List = argjob_list;
        // The length limits are set again because data_Job_List was just replaced and its limits
        // may differ. This has to happen before load_Data_Into_Dialog, since setDocument discards
        // any text already in the field.
        job_Number.setDocument(new LimitedStyledDocument(data_Job_List.jobnumlen));
        job_Name.setDocument(new LimitedStyledDocument(data_Job_List.jobnamelen));
        this.row = theSelectedRow;
        // An out-of-range row throws here, outside the try block, so the exception reaches the
        // caller.
        list_Record = (Vector) data_Job_List.job_List.elementAt(this.row);
        // retrieve job_Record from disk
        job_Record_Data.load_Job_Record_From_File((String) list_Record.elementAt(1));
        load_Data_Into_Dialog();
        // Points the spec table at the record again now that the record holds loaded data.
        detailed_Spec.setJob(job_Record_Data);
        // Rights value 2 forces read-only mode, warns the user and hides the owner-change button.
        // Otherwise a record that loaded as read-only only gets the title and label, with no
        // warning.
        if (job_Record_Data.getOwnerRights() == 2) {
            this.setTitle("Job Master - Read Only (Changes will not be saved)");
            jLabel_ReadOnly.setVisible(true);
            job_Record_Data.isReadOnly = true;
            JOptionPane.showMessageDialog(this, "You are not the owner of this job.\nAny changes you make will not be saved.", "Job is Read Only", JOptionPane.ERROR_MESSAGE);
            jButton_JobOwner.setVisible(false);
        } else {
            if (job_Record_Data.isReadOnly) {
                this.setTitle("Job Master - Read Only (Changes will not be saved)");
                jLabel_ReadOnly.setVisible(true);
            } else {
                jLabel_ReadOnly.setVisible(false);
            }
        }
        // Runs a second time because the first call, inside the chained constructor, ran before
        // any job data was loaded.
        adjustForEnterpriseRights();
    }

}
