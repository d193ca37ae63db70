/*
 * Runs a modal Swing dialog for editing one customer project: its proposal, its invoice, its
 * associated jobs and a summary report, each on its own tab. The constructor locks and reads the
 * project file, builds the menus and the absolutely positioned panels, fills the fields with
 * loadProjectData, applies enterprise rights, and then blocks in setVisible until the dialog
 * closes. Edits flow into project.budget_Header and project.projectItemList. After each change,
 * setProposalText, setInvoiceText and setSummaryReport regenerate the HTML previews from the
 * project. saveScreenData copies the fields back into the header, and Save & Close writes the file
 * only when the lock is held. When an external accounting connection opens, extra controls track
 * whether the invoice matches the external record, and invSync pushes it.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import valnolia.Data_Project.PIItem_Record;

  /**
   * All widgets are fields so that the anonymous listeners and the helper methods share them.
   * project, openJob, readOnly and isExtAcctOn are the shared state that most methods consult
   * before acting.
   */
  public class Job_Record_Proposal_Dialog extends javax.swing.JDialog {

  /**
   * Choices for both tax combo boxes; the first entry is a single space. Both combos are editable
   * through pctComboEditor, so the user may also type a rate that is not in this list.
   */
  final String[] list = {" ", "1%", "2%", "3%", "4%", "5%",
                         "6%", "7%", "8%", "9%", "10%", "15%", "25%"};
  Util_P3Dates p3dates = Util_P3Dates.getInstance();
  Data_Project project = null;
  Util_Price_Field editor = new Util_Price_Field(0.0, 10);

  /**
   * Shared singletons fetched once. user supplies rights, date conversion, default texts and the
   * status list; clientList supplies customer records looked up by the ID in JOBDEPTNUM.
   */
  Data_User_Settings user = Data_User_Settings.get_Pointer();
  Data_Client_List clientList = Data_Client_List.get_Pointer();
  Vector clientIndex = new Vector();

  // Menu Objects
  javax.swing.JMenuBar jmb = new javax.swing.JMenuBar();
  javax.swing.JMenu jmResale = new javax.swing.JMenu("Project", false);
  javax.swing.JMenuItem jmiOwner = new javax.swing.JMenuItem("Change Owner");
  javax.swing.JMenuItem jmiCurrency = new javax.swing.JMenuItem("Change Currency");
  javax.swing.JMenuItem jmiUnits = new javax.swing.JMenuItem("Change Units");
  javax.swing.JMenuItem jmiPropSpace = new javax.swing.JMenuItem("Adjust Space Above Customer Address");
  javax.swing.JMenuItem jmiShowInfo = new javax.swing.JMenuItem("Show Company Address On/Off");
  javax.swing.JMenuItem jmiPrintS = new javax.swing.JMenuItem("Print Summary");
  javax.swing.JMenuItem jmiClose = new javax.swing.JMenuItem("Save & Close");

  javax.swing.JMenu jmProposal = new javax.swing.JMenu("Proposal", false);
  javax.swing.JMenuItem jmiAdd = new javax.swing.JMenuItem("Option Column: Add");
  javax.swing.JMenuItem jmiRemove = new javax.swing.JMenuItem("Option Column: Remove");
  javax.swing.JMenuItem jmiMM = new javax.swing.JMenuItem("Calculation Method: Mark-UP or Margin");
  javax.swing.JMenuItem jmiPropEditIN = new javax.swing.JMenuItem("Edit Default Introduction Note");
  javax.swing.JMenuItem jmiPropEditTC = new javax.swing.JMenuItem("Edit Default Terms & Conditions");
  javax.swing.JMenuItem jmiIncSpecs = new javax.swing.JMenuItem("Include Primary Job's Specs");
  javax.swing.JMenuItem jmiPrintP = new javax.swing.JMenuItem("Print Proposal");
  javax.swing.JMenuItem jmiEmailP = new javax.swing.JMenuItem("Email Proposal");

  javax.swing.JMenu jmInvoice = new javax.swing.JMenu("Invoice", false);
  javax.swing.JMenuItem jmiConvertProp = new javax.swing.JMenuItem("Convert Proposal to Invoice");
  javax.swing.JMenuItem jmiInvEditIN = new javax.swing.JMenuItem("Edit Default Introductory Note");
  javax.swing.JMenuItem jmiInvEditTC = new javax.swing.JMenuItem("Edit Default Terms & Conditions");
  javax.swing.JMenuItem jmiPrintI = new javax.swing.JMenuItem("Print Invoice");
  javax.swing.JMenuItem jmiEmailI = new javax.swing.JMenuItem("Email Invoice");

  javax.swing.JMenu jmHelp = new javax.swing.JMenu("Help", false);
  javax.swing.JMenuItem jmiHelp = new javax.swing.JMenuItem("Web Page");

  javax.swing.JButton jButtonEmail = new javax.swing.JButton("   Email   ");
  javax.swing.JButton jButtonPrint = new javax.swing.JButton("View/Print");
  javax.swing.JButton jButtonOK = new javax.swing.JButton("Save & Close");

  javax.swing.JTabbedPane jtpMain = new javax.swing.JTabbedPane();

  javax.swing.JPanel jpInvoice = new javax.swing.JPanel();
  //  Project Master Panel Declarations
  //
  javax.swing.JPanel jpProjMaster = new javax.swing.JPanel();
  javax.swing.JPanel jpProposal = new javax.swing.JPanel();
  javax.swing.JPanel jpJobs = new javax.swing.JPanel();

  javax.swing.JLabel jLabelTitleClient = new javax.swing.JLabel(" No Client Selected");
  javax.swing.JButton jbSelectCust = new javax.swing.JButton("Select Customer");
  javax.swing.JLabel jlPrjName = new javax.swing.JLabel("Project Name");
  javax.swing.JTextField jtfPrjName = new javax.swing.JTextField();

  javax.swing.JLabel jlPrjStatus = new javax.swing.JLabel("Project Status");
  /**
   * The status labels come from the user settings when the field is initialised. loadProjectData
   * and saveScreenData translate between these labels and the byte stored under PRJSTATUS.
   */
  javax.swing.JComboBox jcbPrjStatus = new javax.swing.JComboBox(user.getPrjStatusList());

  javax.swing.JLabel jlPrjOwner = new javax.swing.JLabel("Project Owner: ", SwingConstants.RIGHT);

  // Summary Panel Declarations
  javax.swing.JEditorPane jepPropSummary = new javax.swing.JEditorPane();
  javax.swing.JScrollPane jspPropSummary = new javax.swing.JScrollPane();
  javax.swing.JLabel jlPropSummary = new javax.swing.JLabel("Proposal Summary");

  // Jobs Panel Declarations
  javax.swing.JLabel jlabelJobs = new javax.swing.JLabel("Jobs Associated with this Project");
  /**
   * Both boxes start checked in initProjectPanel, and each decides whether setSummaryReport and
   * showDoc(3) include its part of the summary.
   */
  javax.swing.JCheckBox jcbShowSummary = new javax.swing.JCheckBox("Show Proposal Summary Report");
  javax.swing.JCheckBox jcbShowPL = new javax.swing.JCheckBox("Show Proposal Profit Report");
  /**
   * The model refuses all edits and reports column 2 as Boolean, so the Active column draws as a
   * checkbox.
   */
  JobsTableModel dtmJobs = new JobsTableModel(this);
  javax.swing.JTable jtJobs = new javax.swing.JTable(dtmJobs);
  javax.swing.JScrollPane jspJobs = new javax.swing.JScrollPane();
  javax.swing.JButton jbJobsAdd = new javax.swing.JButton("Add");
  javax.swing.JButton jbJobsRemove = new javax.swing.JButton("Remove");
  /**
   * Runs parallel to the rows of jtJobs: entry i is the target name of the job in table row i.
   * loadJobsList rebuilds it and removeJobAction reads it.
   */
  Vector tableRecords = new Vector();
  /**
   * Column headers, filled in the constructor in the same order in which loadJobsList adds the
   * nine cell values of each row.
   */
  Vector cnames = new Vector();

  //  Proposal Panel Declarations
  //
  javax.swing.JEditorPane jepProposal = new javax.swing.JEditorPane();
  javax.swing.JScrollPane jspPropItems = new javax.swing.JScrollPane();
  javax.swing.JScrollPane jspPropPreview = new javax.swing.JScrollPane();
  /**
   * Holds the PIItem_Record objects themselves, so a selected value can be found again in
   * project.projectItemList by identity when items are moved or deleted.
   */
  DefaultListModel dlmPropModel = new DefaultListModel();
  javax.swing.JList jlPropItems = new javax.swing.JList(dlmPropModel);
  javax.swing.JButton jbPropGetJobNum = new javax.swing.JButton("Get Job Number");
  javax.swing.JButton jbPropEditIntro = new javax.swing.JButton("Edit Introduction Note");
  javax.swing.JButton jbPropTC = new javax.swing.JButton("Edit Terms and Conditions");
  javax.swing.JButton jbPropAddItem = new javax.swing.JButton("Add");
  javax.swing.JButton jbPropDeleteItem = new javax.swing.JButton("Delete");
  javax.swing.JButton jbPropUP = new javax.swing.JButton("+");
  javax.swing.JButton jbPropDN = new javax.swing.JButton("-");
  javax.swing.JButton jbPropEditItem = new javax.swing.JButton("Edit");
  javax.swing.JButton jbPropDate = new javax.swing.JButton();
  javax.swing.JTextField jtfPropNum = new javax.swing.JTextField();
  javax.swing.JTextField jtfPropDate = new javax.swing.JTextField("PropDate");

  //  Proposal Panel Text Data Declarations
  //
  javax.swing.JCheckBox jcbIncludeTotals = new javax.swing.JCheckBox("Show Total & Tax");
  javax.swing.JCheckBox jcbShowCoInfo = new javax.swing.JCheckBox("Show my co. info.");
  javax.swing.JLabel jlPropItemsList = new javax.swing.JLabel("Proposal Items Manager");
  javax.swing.JLabel jlPropNum = new javax.swing.JLabel("Proposal #");
  javax.swing.JLabel jlPropSalesTax = new javax.swing.JLabel("Tax Rate:");
  javax.swing.JLabel jlPropDate = new javax.swing.JLabel("Date Issued");
  /**
   * Popup calendar that initProposalPanel adds to the layered pane; it starts hidden and the small
   * date button toggles it.
   */
  JCalendar jcPropCal = new JCalendar();
  javax.swing.JComboBox jcbPropTax = new javax.swing.JComboBox(list);

  /**
   * Starts from the user setting. It is switched off when initializeQBControls cannot connect, or
   * when rebuildExtJobList cannot build the job list during loadProjectData.
   */
  boolean isExtAcctOn = user.isExtAcctUser();
  /**
   * Raised while rebuildExtJobList empties and refills jcbExtJob, so that the action events fired
   * by those edits do not run jcbExtJobAction.
   */
  boolean rebuilding = false;
  /**
   * Replaced by the job map that the accounting bridge returns on each successful
   * rebuildExtJobList; its keys become the combo entries.
   */
  TreeMap jobsTM = new TreeMap();

  javax.swing.JLabel jlExtJob = new javax.swing.JLabel("QB Job Selector");
  javax.swing.JComboBox jcbExtJob = new javax.swing.JComboBox();
  javax.swing.JButton jButton_QBSync = new javax.swing.JButton("Sync To QB");
  javax.swing.JCheckBox jcb2BPrinted = new javax.swing.JCheckBox();
  javax.swing.JTextField jtfPONum = new javax.swing.JTextField();
  javax.swing.JLabel jlPONum = new javax.swing.JLabel("Cust. PO#");

  javax.swing.JEditorPane jepInvoice = new javax.swing.JEditorPane();
  javax.swing.JScrollPane jspInvItems = new javax.swing.JScrollPane();
  javax.swing.JScrollPane jspInvPreview = new javax.swing.JScrollPane();
  DefaultListModel dlmInvModel = new DefaultListModel();
  javax.swing.JList jlInvItems = new javax.swing.JList(dlmInvModel);
  javax.swing.JButton jbInvGetJobNum = new javax.swing.JButton("Get Job Number");
  javax.swing.JButton jbInvEditIntro = new javax.swing.JButton("Edit Introduction Note");
  javax.swing.JButton jbInvTC = new javax.swing.JButton("Edit Terms and Conditions");
  javax.swing.JButton jbInvAddItem = new javax.swing.JButton("Add");
  javax.swing.JButton jbInvDeleteItem = new javax.swing.JButton("Delete");
  javax.swing.JButton jbInvUP = new javax.swing.JButton("+");
  javax.swing.JButton jbInvDN = new javax.swing.JButton("-");
  javax.swing.JButton jbInvEditItem = new javax.swing.JButton("Edit");
  javax.swing.JButton jbInvDate = new javax.swing.JButton();
  javax.swing.JTextField jtfInvNum = new javax.swing.JTextField();
  javax.swing.JTextField jtfInvDate = new javax.swing.JTextField("Invoice Date");

  //  Invoice Panel Text Data Declarations
  //
  javax.swing.JLabel jlInvItemsList = new javax.swing.JLabel("Invoice Items Manager");
  javax.swing.JLabel jlInvNum = new javax.swing.JLabel("Invoice #");
  javax.swing.JLabel jlInvSalesTax = new javax.swing.JLabel("Tax Rate");
  javax.swing.JLabel jlInvDate = new javax.swing.JLabel("Date Issued");
  JCalendar jcInvCal = new JCalendar();
  javax.swing.JComboBox jcbInvTax = new javax.swing.JComboBox(list);

  /**
   * The job that supplies the quantities, the job number and the client. If construction gets past
   * the job lookup, this is never null, because the constructor falls back to the project's first
   * job.
   */
  Job_Record_Data openJob = null;
  boolean readOnly = true;     // Set true to start, cleared only when the project file could be locked.
  /**
   * Overwritten from the CURRSYM header value in loadProjectData and by changeCurrency. It
   * prefixes the option prices shown by convertProposalToInvoice.
   */
  String currencySymbol = "$";
  /** Creates the project manager dialog and shows it modally.
   * tabIndex selects the initially shown tab (0=Proposal, 1=Invoice, 2=Jobs, 3=Summary).
   * openJob may be null, in which case the project's first job is used.
   */
  public Job_Record_Proposal_Dialog(java.awt.Dialog dialog, boolean modal,
                                    Data_Project project, int tabIndex, Job_Record_Data openJob) {

    // The dialog is created modeless here and switched to modal just before setVisible at the end.
    // The constructor therefore blocks there until the dialog is disposed, and caller code after
    // the new expression runs only after closing.
    super(dialog, false);

    // These nine headers must stay in step with the nine values per row in loadJobsList, and with
    // the column indexes 0, 2, 6, 7 and 8 that it styles.
    cnames.add("Job #");
    cnames.add("Name");
    cnames.add("Active");
    cnames.add("Owner");
    cnames.add("Job Status");
    cnames.add("Supplier");
    cnames.add("PO Price");
    cnames.add("PO Quantity");
    cnames.add("Due Date");

    try {
      // With no project there is nothing to edit, so the dialog returns without being built or
      // shown.
      if (project == null) {
        return;
      }

      this.project = project;

      // A temporary project is neither locked nor read from a file, and it stays read only.
      // adjustForEnterpriseRights later also forces read only whenever the project reports no
      // lock.
      if (this.project.targetname.equals("TemporaryProject")) {
        readOnly = true;
      }
      else {
        // A failed lock does not stop the read below, so another user's project can still be
        // viewed. readOnly then stops jButtonOKActionPerformed from writing it back.
        if (!this.project.lockFile()) { // Could not lock the file, so open read only.
          readOnly = true;
          this.project.showErrorPopUp(dialog);
        }
        else {
          readOnly = false; // We hold the lock, so edits can be written back.
        }

        // Now do the read.
        if (!this.project.readFile(openJob)) {   // Failed on read, so show Error popup.
          // On a failed read, unlockFile is called and the dialog is disposed before returning, so
          // the dialog is never shown.
          this.project.showErrorPopUp(dialog);
          this.project.unlockFile();
          dispose();                        // and close this object before exiting
          return;
        }
      }

      this.openJob = openJob;
      // Without a job to open, the job whose key comes first in project_Job_List is used, so in
      // that case the project must already hold at least one job.
      if (this.openJob == null) {
        this.openJob = (Job_Record_Data) this.project.project_Job_List.get(this.project.project_Job_List.firstKey());
      }
      // A job that was passed in but is not yet listed is added under its target name, so the jobs
      // table, the owner transfer and the summary all see it.
      if (!this.project.project_Job_List.containsKey(this.openJob.targetname)) {
        this.project.project_Job_List.put(this.openJob.targetname, this.openJob);
      }

      editor.setjob(this.openJob);

      // Set up the Menu Bar.
      setJMenuBar(jmb);

      jmb.add(jmResale);

      jmResale.add(jmiOwner);
      jmiOwner.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          changeOwner();
        }
      });

      jmResale.add(jmiCurrency);
      jmiCurrency.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          changeCurrency();
        }
      });

      jmResale.add(jmiUnits);
      jmiUnits.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          changeUnits();
        }
      });

      jmResale.add(jmiShowInfo);
      jmiShowInfo.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          changeShowInfo();
        }
      });

      jmResale.add(jmiPropSpace);
      jmiPropSpace.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          changeSpaceInsertion();
        }
      });

      // Index 3 selects the summary report in showDoc.
      jmResale.add(jmiPrintS);
      jmiPrintS.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          showDoc(3);
        }
      });

      jmResale.add(jmiClose);
      jmiClose.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // The menu item and the toolbar button share the same save, unlock and dispose path.
          jButtonOKActionPerformed();
        }
      });
      /* ************************************************************************ */
      jmb.add(jmProposal);

      jmProposal.add(jmiAdd);
      jmiAdd.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // Raises the option-column count stored in the project by one and regenerates the
          // preview; this handler sets no upper limit.
          int optCount = project.getOptCount();
          project.setOptCount(optCount + 1);
          setProposalText(); // Forces a rebuild
        }
      });

      jmProposal.add(jmiRemove);
      jmiRemove.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          int optCount = project.getOptCount();
          // At least one option column is always kept, so with a count of 1 this menu item does
          // nothing.
          if (optCount > 1) {
            project.setOptCount(optCount - 1);
            setProposalText(); // Forces a rebuild
          }
        }
      });

      jmProposal.add(jmiMM);
      jmiMM.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          chooseMarginOrMarkup();
        }
      });

      jmProposal.add(jmiIncSpecs);
      jmiIncSpecs.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          changeIncludeSpecs();
        }
      });

      jmProposal.add(jmiPropEditIN);
      jmiPropEditIN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // The tags PROPNOTES, PROPTC, INVNOTES and INVTC edit the user's default texts, which
          // are stored in the user settings and not in this project.
          jbEditDefaultAction("PROPNOTES", "Default Proposal Introductory Note");
        }
      });

      jmProposal.add(jmiPropEditTC);
      jmiPropEditTC.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          jbEditDefaultAction("PROPTC", "Default Proposal Terms & Conditions");
        }
      });

      jmProposal.add(jmiPrintP);
      jmiPrintP.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          showDoc(0);
        }
      });

      jmProposal.add(jmiEmailP);
      jmiEmailP.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          emailProposal();
        }
      });
      /* ************************************************************************ */
      jmb.add(jmInvoice);

      jmInvoice.add(jmiConvertProp);
      jmiConvertProp.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          convertProposalToInvoice();
        }
      });

      jmInvoice.add(jmiInvEditIN);
      jmiInvEditIN.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          jbEditDefaultAction("INVNOTES", "Default Invoice Introductory Note");
        }
      });

      jmInvoice.add(jmiInvEditTC);
      jmiInvEditTC.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          jbEditDefaultAction("INVTC", "Default Invoice Terms & Conditions");
        }
      });

      jmInvoice.add(jmiPrintI);
      jmiPrintI.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          showDoc(1);
        }
      });

      jmInvoice.add(jmiEmailI);
      jmiEmailI.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          emailInvoice();
        }
      });
      /* ************************************************************************ */

      jmb.add(jmHelp);
      jmHelp.add(jmiHelp);
      jmiHelp.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          try {
            // Opens the help page; any exception from the launch is swallowed without a message.
            BrowserLauncher.openURL(Global.helpURL + "billing.html");
          }
          catch (Exception ex) {

          }
        }
      });

      // Set buttons into menu bar
      jmb.add(javax.swing.Box.createHorizontalGlue());
      // The horizontal glue added just before these three buttons pushes them to the right end of
      // the menu bar.
      jmb.add(jButtonPrint);
      jmb.add(jButtonEmail);
      jmb.add(jButtonOK);

      jButtonOK.setVisible(true);
      jButtonOK.setSize(100, 25);
      jButtonOK.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          jButtonOKActionPerformed(e);
        }
      });

      jButtonPrint.setVisible(true);
      jButtonPrint.setSize(100, 25);
      jButtonPrint.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // The tab index doubles as the showDoc selector. The Proposal tab (0) and the Invoice
          // tab (1) print directly, the Jobs tab (2) makes showDoc ask which report to show, and
          // the Summary tab (3) prints the summary.
          showDoc(jtpMain.getSelectedIndex());
        }
      });

      jButtonEmail.setVisible(true);
      jButtonEmail.setSize(100, 25);
      jButtonEmail.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          Object[] emailOptions = {"Proposal", "Invoice"};
          int index = jtpMain.getSelectedIndex();
          // On the Proposal or Invoice tab, the tab index picks the document; on Jobs or Summary
          // the user is asked. The option dialog returns 0 or 1 for the buttons and -1 when it is
          // closed, and -1 matches neither branch, so nothing is sent.
          if (index > 1) {
            index = javax.swing.JOptionPane.showOptionDialog(jButtonEmail,
                "Do you want to email the Proposal or Invoice?",
                "Email Type Selector",
                javax.swing.JOptionPane.OK_CANCEL_OPTION,
                javax.swing.JOptionPane.QUESTION_MESSAGE,
                null,
                emailOptions,
                emailOptions[0]);
          }
          if (index == 0) {
            emailProposal();
          }
          else if (index == 1) {
            emailInvoice();
          }
        }
      });
      //*******************************************************************************************//
      //
      //                  Begin Populating the Master Panel
      //
      Global.p3init(jbSelectCust, getContentPane(), true, Global.D10P, 95, 20, 5, 5);
      Global.p3init(jLabelTitleClient, getContentPane(), true, Global.D12B, 270, 20, 105, 5);

      Global.p3init(jlPrjName, getContentPane(), true, Global.D10P, 95, 20, 5, 30);
      Global.p3init(jtfPrjName, getContentPane(), true, Global.D10P, 135, 20, 105, 30);

      Global.p3init(jlPrjStatus, getContentPane(), true, Global.D10P, 95, 20, 5, 55);
      Global.p3init(jcbPrjStatus, getContentPane(), true, Global.D10P, 135, 20, 105, 55);

      Global.p3init(jlPrjOwner, getContentPane(), true, Global.D10P, 300, 20, 485, 5);

//***************************************************************************************************************
      jcbPrjStatus.setMaximumRowCount(20);
      jLabelTitleClient.setBorder(Global.border);

      jbSelectCust.setMargin(new java.awt.Insets(2, 2, 2, 2));
      // Choosing a customer goes through openClientSelector, which also rebuilds the accounting
      // job list when the customer changes.
      jbSelectCust.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          openClientSelector();
        }
      });

      //*************************************************************************************************************
      // This is the QuickBooks Sync button panel
      Global.p3init(jButton_QBSync, getContentPane(), false, Global.D10P, 200, 20, 390, 30);
      Global.p3init(jcb2BPrinted, getContentPane(), false, Global.D10P, 200, 20, 590, 30);
      Global.p3init(jlExtJob, getContentPane(), false, Global.D10P, 150, 20, 390, 55);
      Global.p3init(jcbExtJob, getContentPane(), false, Global.D10P, 250, 20, 540, 55);

      // Red marks the invoice as out of sync. checkInvSync turns it black only when the external
      // record matches.
      jButton_QBSync.setForeground(java.awt.Color.red);
      jButton_QBSync.setMargin(new java.awt.Insets(2, 2, 2, 2));
      jButton_QBSync.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // The boolean returned by invSync is dropped here; checkInvSync reads the external state
          // again to set the button text and colour.
          invSync();
          checkInvSync();
        }
      });

      // The combo is not editable, so every entry comes from rebuildExtJobList. Its last entry is
      // the add-new marker that jcbExtJobAction reacts to.
      jcbExtJob.setEditable(false);
      jcbExtJob.setMaximumRowCount(25);
      jcbExtJob.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jcbExtJobAction();
        }
      });

      //***************************************************************************************************************
      //    Now initialize the tabbed panels, set the size and add to content pane of this frame.
      //
      try {
        // Each panel is built in its own try block, so a failure in one still lets the others and
        // the dialog appear; failures are only printed to the console.
        initProjectPanel();
      }
      catch (Exception ex) {
        System.out.println("Error Initializing Project Panel");
      }
      try {
        initProposalPanel();
      }
      catch (Exception ex) {
        System.out.println("Error Initializing Proposal Panel");
      }
      try {
        initInvoicePanel();
      }
      catch (Exception ex) {
        System.out.println("Error Initializing Invoice Panel");
      }
      try {
        initJobsPanel();
      }
      catch (Exception ex) {
        System.out.println("Error Initializing Invoice Panel");
      }

      // Tabs are inserted at fixed indexes 0 to 3. showDoc and the email button rely on this
      // order, so moving a tab changes which report those actions produce.
      Global.p3init(jtpMain, getContentPane(), true, null, 785, 445, 5, 85);
      jtpMain.insertTab("Proposal", null, jpProposal, "The Proposal Builder Panel", 0);
      jtpMain.insertTab("Invoice", null, jpInvoice, "The Invoice Builder Panel", 1);
      jtpMain.insertTab("Jobs", null, jpJobs, "A list of jobs associated with this project", 2);
      jtpMain.insertTab("Summary", null, jpProjMaster, "Summary Panel for the Project", 3);

      //*******************************************************************************************//
      //
      // The following focusListeners automate the menu item state based on which "page" of the
      // tabbed pane is currently selected.
      //
      jpProposal.addFocusListener(new java.awt.event.FocusAdapter() {
        public void focusGained(java.awt.event.FocusEvent evt) {
          // Simplified menu if not on master
          jmResale.removeAll();
          jmResale.add(jmiClose);
          jmResale.add(jmiShowInfo);
          jmResale.add(jmiPropSpace);
          jmResale.add(jmiIncSpecs);

          jmiShowInfo.setVisible(true);
          jmiPropSpace.setVisible(true);

          jmiOwner.setVisible(false);
          jmiCurrency.setVisible(false);
          jmiUnits.setVisible(false);
          jmiShowInfo.setVisible(false);
          jmiPropSpace.setVisible(false);
          jmiIncSpecs.setVisible(false);
          // Reloads the proposal item list every time this panel gains focus.
          loadPropItemList();
        }
      }
          );

      jpProposal.addFocusListener(new java.awt.event.FocusAdapter() {

        public void focusLost(java.awt.event.FocusEvent evt) {
          jmiOwner.setVisible(false);
          jmiCurrency.setVisible(false);
          jmiUnits.setVisible(false);
          jmiShowInfo.setVisible(false);
          jmiPropSpace.setVisible(false);
          jmiIncSpecs.setVisible(false);
        }
      }
          );

      jpInvoice.addFocusListener(new java.awt.event.FocusAdapter() {
        public void focusGained(java.awt.event.FocusEvent evt) {
          jmiOwner.setVisible(false);
          jmiCurrency.setVisible(false);
          jmiUnits.setVisible(false);
          jmiShowInfo.setVisible(false);
          jmiPropSpace.setVisible(false);
          jmiIncSpecs.setVisible(false);
          // Rebuilds the invoice item list each time this panel receives focus.
          loadInvItemList();
        }
      }
          );

      jpJobs.addFocusListener(new java.awt.event.FocusAdapter() {
        public void focusGained(java.awt.event.FocusEvent evt) {
          // Rebuilds the jobs table from project_Job_List each time the Jobs panel gains focus.
          loadJobsList();
        }
      }
          );

      //
      //*******************************************************************************************//

      getContentPane().setLayout(null);
      // loadProjectData replaces this title with one that includes the project name, and
      // adjustForEnterpriseRights may replace it again with the read-only notice. These calls must
      // keep this order.
      setTitle("Customer Project Manager");
      setSize(800, 600);
      loadProjectData(); // Now do the initial load of the Project Data and set the selected tabbed page
      // Runs after loadProjectData, so the rights checks act on controls that have just been
      // filled, and it sets the final title.
      adjustForEnterpriseRights();

      // windowOpened sets up the invoice sync controls for accounting users
      this.addWindowListener(new Job_Record_Proposal_Dialog_WindowAdapter(this));

      // Every panel uses a null layout with fixed component positions, which is why resizing is
      // switched off.
      setResizable(false);
      setLocationRelativeTo(dialog);
      java.awt.Point p = getLocation();
      setLocation(p.x, p.y + 0);
      // The caller's tab index is applied before showing. An index outside the four tabs makes
      // JTabbedPane throw, and the outer catch prints that exception.
      jtpMain.setSelectedIndex(tabIndex);

      setModal(true);
      // Blocks while the modal dialog is up and returns only after the dialog has been disposed.
      setVisible(true);
    }
    catch (Exception ex) {
      // Any exception during construction is printed and swallowed, and the dialog may be left
      // partly built and unshown.
      ex.printStackTrace();
    }
  }

  /**
   * Opens the accounting connection with this dialog as parent. On success it shows the sync
   * controls and wires listeners that turn the sync button red whenever an invoice field changes.
   * On failure it tells the user, switches isExtAcctOn off and hides those controls.
   */
  public void initializeQBControls() {

    String connect = Global.jniext.open(this);
    // open returns the text Good on success. Any other text is treated as failure, and the dialog
    // carries on without the accounting link.
    if (!connect.equals("Good")) {
      javax.swing.JOptionPane.showMessageDialog(this,
          "External accounting connection\ncould not be established.\nSwitching to independent mode.",
          "Connection failure",
          javax.swing.JOptionPane.INFORMATION_MESSAGE);
      this.isExtAcctOn = false;
    }
    else {
      isExtAcctOn = true;
      // The sync state is checked on connect, so the button text reflects the external record
      // before the user touches anything.
      checkInvSync();
    }
    jButton_QBSync.setVisible(isExtAcctOn);
    jcbExtJob.setVisible(isExtAcctOn);
    jlExtJob.setVisible(isExtAcctOn);
    jcb2BPrinted.setVisible(isExtAcctOn);

    // Without a connection the listeners below are never added, so none of these fields can mark
    // the invoice as out of sync.
    if (!isExtAcctOn) {
      return;
    }
    jlExtJob.setText(Global.jniext.extacctname + " Customer:Job");
    jcb2BPrinted.setText(Global.jniext.extacctname + " To Be Printed Flag");
    jcb2BPrinted.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        // Flags the invoice as out of sync when the checkbox differs from the stored flag.
        byte tbPrinted = project.budget_Header.getbyteValue("INV2BPRT");
        if (jcb2BPrinted.isSelected()) {
          tbPrinted++;
        }
        if (tbPrinted == 1) {
          jButton_QBSync.setText("Sync Invoice To " + Global.jniext.extacctname);
          jButton_QBSync.setForeground(java.awt.Color.red);
        }
      }
    });

    jLabelTitleClient.addMouseListener(new java.awt.event.MouseListener() {
      // Hovering turns the client label into a launch prompt, and mouseExited restores the client
      // name through setClientLabel. A click opens this project's customer in the accounting
      // program, and any error is ignored.
      public void mouseEntered(java.awt.event.MouseEvent e) {
        if (isExtAcctOn) {
          jLabelTitleClient.setText("Launch " + Global.jniext.extacctname);
        }
      }

      public void mouseClicked(java.awt.event.MouseEvent e) {
        if (isExtAcctOn) {
          try {
            Global.jniext.gotoCustomer(project);
          }
          catch (Exception ex) {}
        }
      }

      public void mousePressed(java.awt.event.MouseEvent e) {}

      public void mouseReleased(java.awt.event.MouseEvent e) {}

      public void mouseExited(java.awt.event.MouseEvent e) {
        setClientLabel();
      }
    });

    // Flag the invoice as out of sync when these fields lose focus with a changed value.
    jtfInvDate.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        // Compares the field with the value stored in the header, so leaving the field unchanged
        // does not mark the invoice as out of sync.
        if (isExtAcctOn && !jtfInvDate.getText().equals(project.budget_Header.getStringValue("INVDATE"))) {
          jButton_QBSync.setText("Sync Invoice To " + Global.jniext.extacctname);
          jButton_QBSync.setForeground(java.awt.Color.red);
        }
      }
    });

    jtfInvNum.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        // Same test for the invoice number against INVNUM.
        if (isExtAcctOn && !jtfInvNum.getText().equals(project.budget_Header.getStringValue("INVNUM"))) {
          jButton_QBSync.setText("Sync Invoice To " + Global.jniext.extacctname);
          jButton_QBSync.setForeground(java.awt.Color.red);
        }
      }
    });

    jtfPONum.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        // Same test for the customer PO number. INVPONUM is written only by saveScreenData, so the
        // comparison is against the last saved value.
        if (isExtAcctOn && !jtfPONum.getText().equals(project.budget_Header.getStringValue("INVPONUM"))) {
          jButton_QBSync.setText("Sync Invoice To " + Global.jniext.extacctname);
          jButton_QBSync.setForeground(java.awt.Color.red);
        }
      }
    });

    jcbInvTax.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent e) {
        // A selection change fires DESELECTED for the old item and SELECTED for the new one. Only
        // the second is acted on, so the button is updated once per change.
        if (e.getStateChange() != java.awt.event.ItemEvent.SELECTED) {
          return;
        }
        jButton_QBSync.setText("Sync Invoice To " + Global.jniext.extacctname);
        jButton_QBSync.setForeground(java.awt.Color.red);
      }
    });

    jcInvCal.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent e) {
        // The popup reports each picked date as a change of its calendar property, and any such
        // change marks the invoice out of sync.
        if (e.getPropertyName().equals("calendar")) {
          jButton_QBSync.setText("Sync Invoice To " + Global.jniext.extacctname);
          jButton_QBSync.setForeground(java.awt.Color.red);
        }
      }
    });
  }

  /**
   * Narrows what the user may do. It forces read only when the project holds no file lock, then
   * disables or hides controls for each enterprise right that Data_Network.hasRight denies on the
   * user's enterprise record.
   */
  private void adjustForEnterpriseRights() {

    // Catches projects that were never locked, such as the temporary project, in addition to the
    // lock failure the constructor already handled.
    if (!project.isLocked()) {
      readOnly = true;
    }
    // Besides this title, read only is enforced by the item lists' click handlers and by
    // jButtonOKActionPerformed, which skips the write.
    if (readOnly) {
      setTitle("Customer Project Manager (READ ONLY, changes will not be saved.)");
    }
    if (Data_Network.hasRight(user.getMyEnterpriseRecord(), "UseMarkUp")) {
    }

    // Without the ModMUMethod right, the mark-up or margin choice cannot be changed.
    if (!Data_Network.hasRight(user.getMyEnterpriseRecord(), "ModMUMethod")) {
      jmiMM.setEnabled(false);
    }

    // Without ResaleSend, the print and email buttons are hidden and every print and email menu
    // item is disabled.
    if (!Data_Network.hasRight(user.getMyEnterpriseRecord(), "ResaleSend")) {
      jButtonPrint.setVisible(false);
      jButtonEmail.setVisible(false);
      jmiPrintI.setEnabled(false);
      jmiPrintP.setEnabled(false);
      jmiPrintS.setEnabled(false);
      jmiEmailI.setEnabled(false);
      jmiEmailP.setEnabled(false);
    }

    // Without ResaleEdit, the controls that write to the header, the item lists or the job list
    // are disabled, while the fields keep showing their loaded values.
    if (!Data_Network.hasRight(user.getMyEnterpriseRecord(), "ResaleEdit")) {
      jcbPrjStatus.setEnabled(false);
      jtfPrjName.setEnabled(false);
      jbSelectCust.setEnabled(false);
      jmiOwner.setEnabled(false);
      jmiCurrency.setEnabled(false);
      jmiUnits.setEnabled(false);
      jmiPropSpace.setEnabled(false);
      jmiShowInfo.setEnabled(false);

      jbPropAddItem.setEnabled(false);
      jbPropDN.setEnabled(false);
      jbPropDeleteItem.setEnabled(false);
      jbPropDate.setEnabled(false);
      jbPropEditIntro.setEnabled(false);
      jbPropEditItem.setEnabled(false);
      jbPropGetJobNum.setEnabled(false);
      jbPropUP.setEnabled(false);
      jbPropTC.setEnabled(false);
      jtfPropDate.setEnabled(false);
      jtfPropNum.setEnabled(false);
      jcbPropTax.setEnabled(false);
      jcbIncludeTotals.setEnabled(false);
      jmiPropEditIN.setEnabled(false);
      jmiPropEditTC.setEnabled(false);
      jmiPropSpace.setEnabled(false);
      jmiMM.setEnabled(false);
      jmiIncSpecs.setEnabled(false);
      jmiRemove.setEnabled(false);
      jmiAdd.setEnabled(false);

      jbInvAddItem.setEnabled(false);
      jbInvDN.setEnabled(false);
      jbInvDeleteItem.setEnabled(false);
      jbInvDate.setEnabled(false);
      jbInvEditIntro.setEnabled(false);
      jbInvEditItem.setEnabled(false);
      jbInvGetJobNum.setEnabled(false);
      jbInvUP.setEnabled(false);
      jbInvTC.setEnabled(false);
      jtfInvDate.setEnabled(false);
      jtfInvNum.setEnabled(false);
      jcbInvTax.setEnabled(false);
      jtfPONum.setEnabled(false);
      jButton_QBSync.setEnabled(false);
      jcb2BPrinted.setEnabled(false);
      jmiInvEditIN.setEnabled(false);
      jmiInvEditTC.setEnabled(false);

      jbJobsAdd.setEnabled(false);
      jbJobsRemove.setEnabled(false);
    }
  }

  /**
   * Handles a choice in the accounting Customer:Job combo. Re-choosing the stored job does
   * nothing. Choosing the add entry creates a new job in the accounting program and selects it.
   * Any other choice marks the invoice out of sync.
   */
  public void jcbExtJobAction() {
    // Ignores the events fired while rebuildExtJobList empties and refills the combo.
    if (rebuilding) {
      return;
    }
    String newExtJob = (String) jcbExtJob.getSelectedItem();
    if (newExtJob.equals(project.budget_Header.getStringValue("EXTJOB"))) {
      return;
    }

    // Matches the final add entry that rebuildExtJobList appends after the real jobs.
    if (newExtJob.indexOf("< Add") >= 0) {
      setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
      // The wait cursor covers the connection attempt. If the connection fails, the method returns
      // before asking for a name and before the button is marked.
      String connect = Global.jniext.open();
      setCursor(java.awt.Cursor.getDefaultCursor());
      if (!connect.equals("Good")) {
        return;
      }  // We will only allow an add if the communications are open
      String newCust = javax.swing.JOptionPane.showInputDialog(null,
          "Please enter the new " + Global.jniext.extacctname + " Job Name",
          "New Job Name/Number Dialog",
          javax.swing.JOptionPane.QUESTION_MESSAGE);

      setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
      // A cancelled or empty name puts the selection back on the blank first entry.
      if (newCust != null && newCust.length() > 0) {
        // The new job is created under the customer code that the bridge derives from this
        // project; if creation fails, the blank entry is selected again.
        if (!Global.jniext.addJob(Global.jniext.getQBCustomerCodeFromProject(project), newCust).equals("Good")) {
          jcbExtJob.setSelectedIndex(0);
        }
        else {  // We need to redo the job list and set the newly added Job
          rebuildExtJobList();
          // Worked example: after the rebuild the items are blank, JobA, JobB and the add entry,
          // so pos is 4 and index 2 (the last real job) is selected first. The loop then checks
          // indexes 0 to 2, and the last entry whose text contains the new name wins.
          int pos = jcbExtJob.getItemCount();
          jcbExtJob.setSelectedIndex(pos - 2);
          String vn = "";
          for (int i = 0; i < pos - 1; i++) {
            vn = (String) jcbExtJob.getItemAt(i);
            if (vn.indexOf(newCust) >= 0) {
              jcbExtJob.setSelectedIndex(i);
            }
          }
        }
      }
      else {
        jcbExtJob.setSelectedIndex(0);
      }
      setCursor(java.awt.Cursor.getDefaultCursor());
    }
    // Reached for any new selection, including the blank entry. The header's EXTJOB is updated
    // from the combo only later, by saveScreenData.
    jButton_QBSync.setText("Sync Invoice To " + Global.jniext.extacctname);
    jButton_QBSync.setForeground(java.awt.Color.red);
  }

  /**
   * Asks whether the primary job's specifications should appear below the proposal item list. It
   * stores 1 for Yes, or 0 for No or a closed dialog, under PROPIS, then regenerates the proposal.
   */
  public void changeIncludeSpecs() {
    String selection = "0";
    if (0 == javax.swing.JOptionPane.showConfirmDialog(jspPropPreview,
        "Would you like the specifications for the primary job on \n"
        + "this proposal to appear below the item list? ",
        "Show Job Specs Option Selector",
        javax.swing.JOptionPane.YES_NO_OPTION,
        javax.swing.JOptionPane.QUESTION_MESSAGE)) {
      selection = "1";
    }
    project.budget_Header.setValue("PROPIS", new Byte(selection));
    setProposalText(); // To reflect the choices
  }

  /**
   * Switches the user-level setting between mark-up over cost and selling margin, with the current
   * method preselected. Only an exact match with Selling Margin sets the margin flag, so
   * cancelling the dialog selects mark-up. Both previews are regenerated afterwards.
   */
  public void chooseMarginOrMarkup() {
    int i = 0;
    if (user.isUsingProposalMargin()) {
      i = 1;
    }
    Object[] methods = {"Mark-up over Cost", "Selling Margin"};

    Object selection = javax.swing.JOptionPane.showInputDialog(null,
        "Please select a method for making price calculations.\n",
        "Price calculation method selector?",
        javax.swing.JOptionPane.WARNING_MESSAGE,
        null,
        methods,
        methods[i]);
    if (methods[1].equals(selection)) {
      user.setProposalMarginUse(true);
    }
    else {
      user.setProposalMarginUse(false);
    }
    setProposalText();
    setInvoiceText();
  }

  /**
   * Moves project ownership to another network user picked from a list, optionally emails that
   * user, and optionally sets every job's creator to the new owner.
   */
  public void changeOwner() {
    String oldOwner = project.budget_Header.getStringValue("OWNER");

    // Collects every user node from the network user list. The entries are used in the same order
    // below, so index i of userList and of netUsers describe the same person.
    Vector params = new Vector();
    params.add(new ParseXML("user", ""));
    Vector netUsers = user.networkdata.usersListData.findOccurancesOf("user", params);

    String[] userList = new String[netUsers.size()];
    // Index 0 stays blank and the loop starts at 1. The current owner, matched by email, is
    // preselected, or the blank entry when nobody matches.
    userList[0] = "";
    int owner = 0;
    for (int i = 1; i < netUsers.size(); i++) {
      ParseXML pxml = (ParseXML) netUsers.elementAt(i);
      userList[i] = pxml.getValueOfFirstSubNode("name")
          + " (" + pxml.getValueOfFirstSubNode("email") + ")";
      if (oldOwner.equals(pxml.getValueOfFirstSubNode("email"))) {
        owner = i;
      }
    }

    String name = (String) JOptionPane.showInputDialog(this,
        "This Project currently belongs to:\n "
        + user.getNetUserName(oldOwner) + " (" + oldOwner + ")" + "\n\n"
        + "To reassign this Project, select the new owner name\n"
        + "from the drop list below and then click OK.\n",
        "Reassign Project Ownership",
        JOptionPane.INFORMATION_MESSAGE,
        null,
        userList,
        userList[owner]);

    // Cancel leaves ownership unchanged.
    if (name == null) {
      return;
    }

    boolean reassignJobs = false;
    // The job transfer is offered only when the project has jobs; Yes in the confirm dialog
    // returns 0.
    if (project.project_Job_List.size() > 0) {
      reassignJobs = (0 == JOptionPane.showConfirmDialog(this,
          "Would you also like to transfer ownership \n"
          + "of the JOBS associated with this project?",
          "Reassign Job Ownership", JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE));
    }

    // Find the selected name in the list and take its email address as the new owner.
    for (int i = 0; i < userList.length; i++) {
      // The chosen display string is matched back to its index to recover the email address. Only
      // the first matching entry is handled, because the method returns right after it.
      if (name.equals(userList[i])) {
        project.budget_Header.setValue("OWNER", user.user_Email);
        ParseXML pxml = (ParseXML) netUsers.elementAt(i);
        String newOwner = pxml.getValueOfFirstSubNode("email");

        String body = "";

        String toName = pxml.getValueOfFirstSubNode("name");
        // If general flag 16 is 'P', offer to email the new owner.
        if (user.generalflags.charAt(16) == 'P') {
          // The notification names the project and, when jobs are also being transferred, each
          // job, and says who made the change. The email dialog is made modal, so this method
          // waits for it.
          if (0 == JOptionPane.showConfirmDialog(this,
              "Would you like to send a notification \n"
              + "email to: " + toName + " (" + newOwner + ")\n",
              "Email Notification", JOptionPane.YES_NO_OPTION,
              JOptionPane.QUESTION_MESSAGE)) {
            String prjHeader = "Project: " + project.toString() + "\n";
            if (reassignJobs) {
              Collection c = project.project_Job_List.values();
              Iterator ji = c.iterator();
              while (ji.hasNext()) {
                Job_Record_Data jr = (Job_Record_Data) ji.next();
                jr.job_Record.setValue("CREATOR", user.user_Email);
                prjHeader += "Job:" + jr.toString() + "\n";
              }
            }
            body = prjHeader
                + "Ownership transferred to: " + newOwner + "\n\n"
                + "By: " + user.user_Email + "\n\n";
            Send_Email_Dialog dlg = new Send_Email_Dialog(this, false, openJob,
                'G',
                project.toString() + " - project ownreship transferred to you. ",
                body, newOwner, "Project Transfer Email Message");
            dlg.enableAttachments(true);
            dlg.resizeMessageBox();
            dlg.setModal(true);
            dlg.setVisible(true);
          }
        }
        // Whatever happens in the email step, OWNER ends up holding the new owner's email.
        project.budget_Header.setValue("OWNER", newOwner);
        if (reassignJobs) {
          Data_Job_List sharedList = Data_Job_List.getPointer();
          Collection c = project.project_Job_List.values();
          Iterator ji = c.iterator();
          while (ji.hasNext()) {
            Job_Record_Data jr = (Job_Record_Data) ji.next();
            // A job whose lock cannot be taken is skipped without notice and keeps its current
            // creator.
            if (!jr.lock()) {
              continue;
            }
            try {
              jr.load_Job_Record_From_File(jr.targetname);  // Reread just in case of updates.
              jr.job_Record.setValue("CREATOR", newOwner);
              jr.save_Job_Record_File();                // Write the updated Job / Estimate Record
              // Keeps the shared job list in step with the job file that was just saved.
              sharedList.updateOrAddJobListRecord(jr);
            }
            finally {
              // The job lock is released even when loading or saving throws.
              jr.unlock();
            }
          }
        }

        // The owner label and the header change in memory only; saveScreenData then copies the
        // screen fields, and the project file is written on Save & Close.
        jlPrjOwner.setText("Project Owner: " + project.budget_Header.getStringValue("OWNER"));
        saveScreenData();
        return;
      }
    }
  }

  /**
   * Asks for the currency text and then for the symbol in two separate dialogs. Cancelling one
   * keeps that value and still shows the other, and both previews are regenerated at the end even
   * if nothing changed.
   */
  public void changeCurrency() {
    Object oldcx = project.budget_Header.getStringValue("CURRTXT");
    Object input = javax.swing.JOptionPane.showInputDialog(this,
        "Please select a currency type",
        "Currency Description Selector",
        javax.swing.JOptionPane.QUESTION_MESSAGE,
        null,
        Global.optsCur,
        oldcx);

    if (input != null) {
      project.budget_Header.setValue("CURRTXT", input.toString());
    }

    oldcx = project.budget_Header.getStringValue("CURRSYM");
    input = javax.swing.JOptionPane.showInputDialog(this,
        "Please select a currency symbol",
        "Currency Symbol Selector",
        javax.swing.JOptionPane.QUESTION_MESSAGE,
        null,
        Global.optsCursym,
        oldcx);

    if (input != null) {
      project.budget_Header.setValue("CURRSYM", input.toString());
      // Keeps the cached symbol in step with the header for the option price labels.
      currencySymbol = input.toString();
    }

    setProposalText();
    setInvoiceText();
  }

  public void changeUnits() {
    // The stored METRIC byte indexes Global.optsmet directly, so it must be 0, 1 or 2.
    Object oldut = Global.optsmet[project.budget_Header.getbyteValue("METRIC")];
    Object input = javax.swing.JOptionPane.showInputDialog(this,
        "Please select a Units setting.\nNote: This changes the dimension \n"
        + "labels only, NOT the dimension data.",
        "Units of Measure Selector",
        javax.swing.JOptionPane.QUESTION_MESSAGE,
        null,
        Global.optsmet,
        oldut);
    if (input != null) {
      int ui = 0;
      // JOptionPane returns the chosen element of the array it was given, so comparing identities
      // finds its index; for example, picking the third entry yields ui 2.
      if (input == Global.optsmet[0]) {
        ui = 0;
      }
      if (input == Global.optsmet[1]) {
        ui = 1;
      }
      if (input == Global.optsmet[2]) {
        ui = 2;
      }
      project.budget_Header.setValue("METRIC", (byte) ui);
    }
    setProposalText(); // To reflect the new units
    setInvoiceText();
  }

  /**
   * Yes stores 0, and No or a closed dialog stores 1. In SHOWCOINFO, therefore, 0 means the
   * company address block is shown.
   */
  public void changeShowInfo() {
    String s1 = "1";
    if (0 == javax.swing.JOptionPane.showConfirmDialog(jspPropPreview,
        "Would you like your company name and address to appear \n"
        + "at the top of the proposal?\n"
        + "(Not necessary if your banner logo has this information.)",
        "Address Block Option Selector",
        javax.swing.JOptionPane.YES_NO_OPTION,
        javax.swing.JOptionPane.QUESTION_MESSAGE)) {
      s1 = "0";
    }
    project.budget_Header.setValue("SHOWCOINFO", new Byte(s1));
    setProposalText(); // To reflect the choices
    setInvoiceText();
  }

  /**
   * Asks how many extra blank lines go above the customer address, prefilled with the stored
   * PISPACE value. Text that does not parse as an integer is ignored, and the stored value is
   * kept.
   */
  public void changeSpaceInsertion() {
    String is = project.budget_Header.getintValue("PISPACE") + "";
    Object input = javax.swing.JOptionPane.showInputDialog(jspPropPreview,
        "How many extra lines would you like \ninserted above the customer address?",
        "Customer Address Space Adjustor",
        javax.swing.JOptionPane.QUESTION_MESSAGE,
        null,
        null,
        is);
    if (input == null) {
      return;
    }
    String ni = input.toString();
    if (ni != is) {
      try {
        // Any int that parses is stored as given, negative numbers included; nothing here limits
        // the range.
        int j = Integer.parseInt(ni);
        project.budget_Header.setValue("PISPACE", j);
        setProposalText();
        setInvoiceText();
      }
      catch (java.lang.NumberFormatException e) {

      }
    }
  }

  /**
   * Copies one proposal option's figures into the invoice fields of every project item, after
   * warning when the invoice already holds a non-zero price. With one option column, option 1 is
   * used; with more, the user picks one from a list labelled with each option's total.
   */
  public void convertProposalToInvoice() {

    int k = 0;

    // Check whether the invoice already holds prices
    for (int i = 0; i < project.projectItemList.size(); i++) {

      // Any item with a non-zero INVOICE value sets k. Blank text counts as zero, and so does text
      // that fails to parse, after the error is printed.
      PIItem_Record cr = (PIItem_Record) project.projectItemList.get(i);

      String s = cr.getStringValue("INVOICE");
      double d = 0.0;
      try {
        if (!s.equals("")) {
          d = Double.parseDouble(s);
        }
      }
      catch (java.lang.NumberFormatException e) {
        System.out.println("Exception Caught: Parsing invoice price while converting proposal to invoice.");
      }

      if (d != 0.0) {
        k = 1;
      }
    }

    // Only Yes goes on and overwrites the invoice fields. No, or closing the warning, cancels.
    if ((k != 0) &&
        (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(this,
        "The project invoice already has some prices in\n"
        + "it. This operation will overwrite that data. \n"
        + "Are you sure you want to proceed?",
        "Existing Data Alert", JOptionPane.YES_NO_OPTION,
        JOptionPane.QUESTION_MESSAGE))) {
      return;
    }
    // Okay we are good to go

    k = 1;    // a single option column converts column 1; with more the user picks one below
    // From here on, k is reused as the chosen option column, counted from 1.
    int optCount = project.getOptCount();
    // With no option columns there is nothing to convert, even if the overwrite warning has
    // already been answered Yes.
    if (optCount < 1) {
      return;
    }

    if (optCount > 1) {    // We need to ask which one
      Object[] options = new Object[optCount];
      for (int i = 1; i < optCount + 1; i++) {
        // Each label pairs the 1-based option number with project.totals[5] at that column,
        // formatted by Global.moneyFormat after the cached currency symbol; for example, the
        // second label reads "Option 2 - Price: " followed by the symbol and amount.
        options[i - 1] = "Option " + i + " - Price: " + currencySymbol + Global.moneyFormat.format(project.totals[5].getValueAt(i));
      }
      Object picked = JOptionPane.showInputDialog(this,
          "Please select an option to convert to an invoice.",
          "Option ",
          JOptionPane.QUESTION_MESSAGE,
          null,
          options,
          null);

      // Closing the picker cancels without changing any item.
      if (picked == null) {
        return;
      }

      // Matching the picked label back to its position gives the 1-based column; for example, the
      // second entry yields k 2.
      for (int j = 0; j < optCount; j++) {
        if (picked.equals(options[j])) {
          k = j + 1;
        }
      }
    }
    // Every item is overwritten, including those hidden from the proposal. From its own dtmTotals,
    // each takes row 5 at column k as the invoice price, row 0 as the quantity and row 6 as the
    // rate amount; it also takes its proposal tax setting and fixed rate-type and item-id texts.
    for (int i = 0; i < project.projectItemList.size(); i++) {
      PIItem_Record cr = (PIItem_Record) project.projectItemList.get(i);

      cr.setValue("INVOICE", cr.dtmTotals.getValueAt(5, k));
      cr.setValue("INVQTY", cr.dtmTotals.getValueAt(0, k));
      cr.setValue("INVRATETYPE", "Proposal");
      cr.setValue("INVRATEAMT", cr.dtmTotals.getValueAt(6, k));
      cr.setValue("INVTAX", cr.getbyteValue("TAXP"));
      cr.setValue("EXTITEMID", "Printing Services");
    }

    JOptionPane.showMessageDialog(this,
        "The proposal option " + k + " was converted to an invoice.", "Conversion Confirmation", JOptionPane.INFORMATION_MESSAGE);

    setInvoiceText(); // Reformats the table and totals
  }

  /**
   * Opens the accounting connection and sets the sync button. It shows Add when the invoice has no
   * external record yet, In Sync in black when syncInvFromExt reports a match, and Sync in red
   * otherwise. A failed connection shows the communication log and leaves the button as it was.
   */
  public void checkInvSync() {
    setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
    boolean sync = false;
    String k = Global.jniext.open();
    if (!k.equals("Good")) {
      Global.jniext.showCommLog(this);
      setCursor(java.awt.Cursor.getDefaultCursor());
      return;
    }

    // An empty EXTINVREC means the invoice has never been added externally, so there is nothing to
    // compare against.
    if (project.budget_Header.getStringValue("EXTINVREC").equals("")) {
      jButton_QBSync.setText("Add Invoice To " + Global.jniext.extacctname);
      jButton_QBSync.setForeground(java.awt.Color.red);
    }
    else {
      try {
        // An exception during the comparison is printed and leaves the button text unchanged.
        sync = Global.jniext.syncInvFromExt(project, this);
        if (sync) {
          jButton_QBSync.setText("In Sync with " + Global.jniext.extacctname);
          jButton_QBSync.setForeground(java.awt.Color.black);
          System.out.println("Is in Sync");
        }
        else {
          jButton_QBSync.setText("Sync Invoice To " + Global.jniext.extacctname);
          jButton_QBSync.setForeground(java.awt.Color.red);
        }
      }
      catch (Exception e) {
        System.out.println("Error caught attempting syncInvFromExt ");
        e.printStackTrace();
      }
    }
    setCursor(java.awt.Cursor.getDefaultCursor());
  }

  /**
   * Writes the screen into the header, then either updates the existing external invoice or adds a
   * new one, reports the outcome and reloads the dialog from the project. Returns true only when
   * the add or update succeeded.
   */
  public boolean invSync() {
    setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
    boolean success = false;
    String k = Global.jniext.open();
    // Runs before the connection check, so header values such as INVDATE reflect the screen even
    // when syncing stops early.
    saveScreenData();
    if (!k.equals("Good")) {
      Global.jniext.showCommLog(this);
      setCursor(java.awt.Cursor.getDefaultCursor());
      return success;
    }

    // An invoice date is required before any external call is made.
    if (project.budget_Header.getStringValue("INVDATE").equals("")) {
      JOptionPane.showMessageDialog(this,
          "Please Specify an Invoice Date \nbefore synchronizing with QuickBooks.",
          "Specify Due Date", JOptionPane.INFORMATION_MESSAGE);
      setCursor(java.awt.Cursor.getDefaultCursor());
      return success;
    }

    String extInv = project.budget_Header.getStringValue("EXTINVREC");
    // A stored external record ID means the invoice was added before, so it is modified rather
    // than added again.
    if (!extInv.equals("")) {
      if (!Global.jniext.modInvoice(project, extInv, this)) {
        // OK in this dialog returns 0, which opens the communication log; Cancel or closing skips
        // it.
        if (javax.swing.JOptionPane.showConfirmDialog(this,
            "There was an error updateing your Invoice.\n"
            + "Click OK to view the P3-QB transaction log.",
            "Error Updateing Invoice",
            javax.swing.JOptionPane.OK_CANCEL_OPTION,
            javax.swing.JOptionPane.WARNING_MESSAGE) == 0) {
          Global.jniext.showCommLog(this);
        }
      }
      else {
        success = true;
        javax.swing.JOptionPane.showMessageDialog(this,
            "Your invoice was successfully synchronized with QuickBooks.",
            "Confirm Invoice Sync",
            javax.swing.JOptionPane.INFORMATION_MESSAGE);
      }
    }
    else {
      // Without an external record, the invoice is added as new.
      if (!Global.jniext.addInvoice(project, this)) {
        if (javax.swing.JOptionPane.showConfirmDialog(this,
            "There was an error adding your Invoice to Quickbooks.\n"
            + "Click OK to view the P3-QB transaction log.",
            "Error Adding Invoice",
            javax.swing.JOptionPane.OK_CANCEL_OPTION,
            javax.swing.JOptionPane.WARNING_MESSAGE) == 0) {
          Global.jniext.showCommLog(this);
        }
      }
      else {
        success = true;
        javax.swing.JOptionPane.showMessageDialog(this,
            "Your invoice was successfully added to QuickBooks.",
            "Confirm Invoice Sync",
            javax.swing.JOptionPane.INFORMATION_MESSAGE);
      }
    }
    // Reloads every field and preview from the project after either outcome.
    loadProjectData(); // refresh
    setCursor(java.awt.Cursor.getDefaultCursor());
    return success;
  }

  // Rebuilds the external accounting Customer:Job list for the project's customer.
  // It returns true if the list could be built, false otherwise.
  public boolean rebuildExtJobList() {
    // Set before the combo is emptied, so the action events from removeAllItems and addItem are
    // ignored by jcbExtJobAction.
    rebuilding = true;
    if (jcbExtJob == null) {
      return false;
    }
    jcbExtJob.removeAllItems();
    // A blank first entry is always present; jcbExtJobAction falls back to it after a cancelled or
    // failed add.
    jcbExtJob.addItem("");
    // The customer record is looked up by the ID in JOBDEPTNUM. A missing record makes this method
    // return false, which loadProjectData and openClientSelector use to turn the accounting
    // controls off.
    String custName = project.budget_Header.getStringValue("JOBDEPTNUM");
    Vector cust = clientList.getCustomerRecordByID(custName);

    if (cust == null) {
      String msg = "There was a problem with the customer record.\n"
          + "Please try reselecting the customer record.\n"
          + "Until then the " + Global.jniext.extacctname + " connection will be disabled.";
      javax.swing.JOptionPane.showMessageDialog(this, msg, "Customer record error",
          javax.swing.JOptionPane.ERROR_MESSAGE);
      rebuilding = false;
      return false;
    }

    int i = 17;             // Position of the customer record that holds the external account list ID

    String extAcctList = cust.get(i).toString();  // Gets the ext account list associated with this customer

    if (extAcctList.equals("")) {
      String msg = "The customer record is not synchronized with " + Global.jniext.extacctname + ".\n"
          + "Because of this the " + Global.jniext.extacctname + " connection will be disabled.\n"
          + "Please synchronize the customer record if you wish to send \n"
          + "this invoice to " + Global.jniext.extacctname + ".\n";
      javax.swing.JOptionPane.showMessageDialog(this, msg, "Customer synchronization error",
          javax.swing.JOptionPane.ERROR_MESSAGE);
      rebuilding = false;
      return false;
    }
    else {
      // getJobs returns Good on success and otherwise an error text, which is shown to the user.
      // The list itself is then read from Global.jniext.jobList.
      String jobList = Global.jniext.getJobs(extAcctList);
      if (!jobList.equals("Good")) {
        String msg = "There was an error retrieving the job list:\n"
            + jobList;
        javax.swing.JOptionPane.showMessageDialog(this, msg, "Job List Error",
            javax.swing.JOptionPane.INFORMATION_MESSAGE);
        rebuilding = false;
        return false;
      }

      jobsTM = Global.jniext.jobList;
      int size = jobsTM.size();
      Iterator ji = jobsTM.keySet().iterator();
      // Keys are added in the map's iteration order and the add entry goes last, which the index
      // arithmetic in jcbExtJobAction relies on.
      while (ji.hasNext()) {
        jcbExtJob.addItem(ji.next());
      }
    }
    jcbExtJob.addItem("< Add New Customer:Job >");
    rebuilding = false;
    return true;
  }

  /**
   * Builds the Summary tab: the two report checkboxes and a read-only HTML pane in a vertically
   * scrolling view. Toggling either box regenerates the summary.
   */
  public void initProjectPanel() throws Exception {
    // Initialize Project Summary Tab
    jpProjMaster.setVisible(true);
    jpProjMaster.setLayout(null);

    Global.p3init(jcbShowSummary, jpProjMaster, true, Global.D10B, 200, 20, 5, 20);
    Global.p3init(jcbShowPL, jpProjMaster, true, Global.D10B, 200, 20, 5, 45);
    Global.p3init(jspPropSummary, jpProjMaster, true, null, 565, 410, 210, 4);
    Global.p3init(jepPropSummary, jspPropSummary.getViewport(), true, Global.D10B, 565, 410, 210, 4);

    jepPropSummary.setBackground(java.awt.Color.white);
    jepPropSummary.setMargin(new java.awt.Insets(0, 0, 0, 0));
    // The pane shows the getXML output of the project's summary nodes as HTML.
    jepPropSummary.setContentType("text/html");
    jepPropSummary.setEditable(false);

    jspPropSummary.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    jspPropSummary.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    jcbShowSummary.setSelected(true);
    jcbShowSummary.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        setSummaryReport();
      }
    });

    jcbShowPL.setSelected(true);
    jcbShowPL.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        setSummaryReport();
      }
    });
  }

  /**
   * Builds the Proposal tab with its date, number and introduction controls, the item list with
   * add, edit, delete and move buttons, the totals and tax controls, and the HTML preview. Each
   * control writes its value straight into project.budget_Header and regenerates the preview.
   */
  public void initProposalPanel() throws Exception {
    // Initialize Proposal Panel
    jpProposal.setVisible(true);
    jpProposal.setLayout(null);

    Global.p3init(jspPropPreview, jpProposal, true, null, 565, 410, 210, 4);
    jspPropPreview.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    jspPropPreview.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    jepProposal.setVisible(true);
    jepProposal.setContentType("text/html");
    jepProposal.setEditable(false);

    jspPropPreview.getViewport().add(jepProposal);

    Global.p3init(jlPropDate, jpProposal, true, Global.D10P, 70, 20, 5, 5);
    Global.p3init(jtfPropDate, jpProposal, true, Global.D10P, 105, 21, 80, 5);
    Global.p3init(jbPropDate, jpProposal, true, null, 20, 20, 185, 5);
    jlPropDate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jtfPropDate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

    jtfPropDate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        // Dates are shown in the user's format but stored after dateEuro2US, so the header always
        // holds the converted form; Enter and focus loss both store it.
        project.budget_Header.setValue("PROPDATE", user.dateEuro2US(jtfPropDate.getText()));
        setProposalText(); // Forces a rebuild
      }
    });

    jtfPropDate.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        project.budget_Header.setValue("PROPDATE", user.dateEuro2US(jtfPropDate.getText()));
        setProposalText(); // Forces a rebuild
        // When the accounting link is on, a proposal date change also marks the invoice out of
        // sync.
        if (isExtAcctOn) {
          jButton_QBSync.setText("Sync Invoice To " + Global.jniext.extacctname);
          jButton_QBSync.setForeground(java.awt.Color.red);
        }
      }
    });

    jbPropDate.setIcon(new javax.swing.ImageIcon(P3Util.getJarImage("Images/JCalendarColor16.gif", jbPropDate)));
    jbPropDate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        // The button toggles the popup, then sets the calendar from the field text; unreadable
        // text is ignored and the calendar keeps its previous date.
        boolean visible = jcPropCal.isVisible();
        jcPropCal.setVisible(!visible);
        try {
          String s = user.dateEuro2US(jtfPropDate.getText());
          java.util.Date d = new java.util.Date(p3dates.get_Value(s));
          Calendar c = jcPropCal.getCalendar();
          c.setTime(d);
          jcPropCal.setCalendar(c);
          jcPropCal.dayChooser.requestFocus();
        }
        catch (Exception ie) {

        }
      }
    });

    Global.p3init(jcPropCal, null, false, Global.D9P, 230, 195, 192, 62);
    // Placed in the layered pane at layer 200, so the popup draws above the tab contents, which
    // sit in the lower content layer.
    this.getLayeredPane().add(jcPropCal, new Integer(200));
    jcPropCal.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent e) {
        if (e.getPropertyName().equals("calendar")) {
          // The picked date in milliseconds is turned into text by p3dates, formatted for the
          // user, and converted back for storage, which keeps the field and the header consistent.
          long dval = (((Calendar) e.getNewValue()).getTime()).getTime();
          jtfPropDate.setText(user.dateFormat(p3dates.get_Text(dval)));
          project.budget_Header.setValue("PROPDATE", user.dateEuro2US(jtfPropDate.getText()));
          setProposalText(); // Forces a rebuild
        }
      }
    });

    Global.p3init(jlPropNum, jpProposal, true, Global.D10P, 70, 20, 5, 35);
    Global.p3init(jtfPropNum, jpProposal, true, Global.D10P, 126, 20, 80, 35);
    Global.p3init(jbPropGetJobNum, jpProposal, true, Global.D10P, 125, 15, 80, 55);

    jlPropNum.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jtfPropNum.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

    jtfPropNum.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        project.budget_Header.setValue("PROPNUM", jtfPropNum.getText());
        setProposalText(); // To reflect any changes
      }
    });

    jtfPropNum.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        project.budget_Header.setValue("PROPNUM", jtfPropNum.getText());
        setProposalText(); // To reflect any changes
      }
    });

    jbPropGetJobNum.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jbPropGetJobNum.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        // Copies the open job's PRJREF into the proposal number and stores it at once.
        jtfPropNum.setText(openJob.job_Record.getStringValue("PRJREF"));

        project.budget_Header.setValue("PROPNUM", jtfPropNum.getText());
        setProposalText(); // To reflect any changes
      }
    });

    Global.p3init(jbPropEditIntro, jpProposal, true, Global.D10P, 200, 20, 5, 80);
    jbPropEditIntro.setMargin(new java.awt.Insets(2, 2, 2, 2));

    jbPropEditIntro.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        // After editing, the label reads Add when BGTNOTES is now empty and Edit otherwise.
        jbEditAction("BGTNOTES", "Proposal Introduction", true);
        if (project.budget_Header.getStringValue("BGTNOTES").equals("")) {
          jbPropEditIntro.setText("Add Introduction Note");
        }
        else {
          jbPropEditIntro.setText("Edit Introduction Note");
        }
        jbPropEditIntro.repaint();
        setProposalText(); // Forces a rebuild
      }
    });

    Global.p3init(jlPropItemsList, jpProposal, true, Global.D12B, 180, 20, 5, 110);

    Global.p3init(jbPropAddItem, jpProposal, true, Global.D10P, 50, 20, 5, 130);
    Global.p3init(jbPropEditItem, jpProposal, true, Global.D10P, 50, 20, 55, 130);
    Global.p3init(jbPropDeleteItem, jpProposal, true, Global.D10P, 50, 20, 105, 130);
    Global.p3init(jbPropUP, jpProposal, true, null, 25, 20, 155, 130);
    Global.p3init(jbPropDN, jpProposal, true, null, 25, 20, 180, 130);
    Global.p3init(jspPropItems, jpProposal, true, null, 201, 175, 5, 150);

    jbPropAddItem.setToolTipText("Add a new Item to the proposal.");
    jbPropEditItem.setToolTipText("Edit the selected proposal item.");
    jbPropDeleteItem.setToolTipText("Delete the selected proposal item.");
    jbPropUP.setToolTipText("Move the selected item UP one position on the list.");
    jbPropDN.setToolTipText("Move the selected item DOWN one position on the list.");

    jlPropItemsList.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

    jbPropDN.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jbPropUP.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jbPropAddItem.setMargin(new java.awt.Insets(1, 1, 1, 1));
    jbPropEditItem.setMargin(new java.awt.Insets(1, 1, 1, 1));
    jbPropDeleteItem.setMargin(new java.awt.Insets(1, 1, 1, 1));

    jbPropAddItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        jbPropAddItemActionPerformed(e);
      }
    });

    jbPropEditItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        jbPropEditItemActionPerformed(e);
      }
    });

    jbPropDeleteItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        jbPropDeleteItemActionPerformed(e);
      }
    });

    jbPropDN.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        movePropItemDown();
      }
    });

    jbPropUP.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        movePropItemUp();
      }
    });

    jspPropItems.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    jspPropItems.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    jspPropItems.getViewport().add(jlPropItems);
    jlPropItems.setFixedCellHeight(30);
    jlPropItems.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent e) {
        // Read-only projects ignore clicks. jTable_ProposalMouseClicked then opens the editor only
        // on a double click.
        if (readOnly)
          return;
        jTable_ProposalMouseClicked(e);
      }
    }
        );
    //*********************************************************************
    //  Initialize the Totals, Tax and Terms and Conditions controls
    //

    Global.p3init(jcbIncludeTotals, jpProposal, true, Global.D10P, 140, 20, 5, 335);
    Global.p3init(jlPropSalesTax, jpProposal, true, Global.D10P, 70, 20, 5, 360);
    Global.p3init(jcbPropTax, jpProposal, true, Global.D10P, 70, 20, 80, 360);
    Global.p3init(jbPropTC, jpProposal, true, Global.D10P, 200, 20, 5, 385);

    jlPropSalesTax.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jcbIncludeTotals.setSelected(true);
    jcbIncludeTotals.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        // INCTOTALP is inverted: 0 when totals are shown and 1 when they are hidden. The tax combo
        // and its label are visible only while totals are shown.
        boolean b = jcbIncludeTotals.isSelected();
        if (b) {
          project.budget_Header.setValue("INCTOTALP", new Byte("0"));
        }
        else {
          project.budget_Header.setValue("INCTOTALP", new Byte("1"));
        }
        jcbPropTax.setVisible(b);
        jlPropSalesTax.setVisible(b);
        jcbIncludeTotalsActionPerformed();
        setProposalText();      // Rebuilds the preview and summary.
      }
    });

    jcbPropTax.setEditable(true);
    // The custom editor lets the user type a percentage; its getItem normalises the text before
    // this listener stores it.
    jcbPropTax.setEditor(new pctComboEditor(this));
    jcbPropTax.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        project.budget_Header.setValue("PROPTAX", (String) jcbPropTax.getSelectedItem());
        // An empty invoice tax is seeded from the proposal tax, while a tax already set on the
        // invoice is left alone.
        if (project.budget_Header.getStringValue("INVTAX").equals("")) {
          project.budget_Header.setValue("INVTAX", (String) jcbPropTax.getSelectedItem());
        }
        jcbIncludeTotalsActionPerformed(); // Recalculates the totals
        setProposalText();         // Rebuilds the preview and summary.
      }
    });

    jbPropTC.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jbPropTC.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        jbEditAction("PROPTC", "Proposal Terms & Conditions", true);
        setProposalText();  // Forces a rebuild if necessary
      }
    });
    //
    //*********************************************************************
  }

  /**
   * Builds the Invoice tab in the same way as the Proposal tab, adding a customer PO field. Its
   * item list shows every project item, including those hidden from the proposal.
   */
  public void initInvoicePanel() throws Exception {
    // Initialize Invoice Panel
    jpInvoice.setVisible(true);
    jpInvoice.setLayout(null);

    Global.p3init(jspInvPreview, jpInvoice, true, null, 565, 410, 210, 4);
    jspInvPreview.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    jspInvPreview.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    jepInvoice.setVisible(true);
    jepInvoice.setContentType("text/html");
    jepInvoice.setEditable(false);

    jspInvPreview.getViewport().add(jepInvoice);

    Global.p3init(jlInvDate, jpInvoice, true, Global.D10P, 70, 20, 5, 5);
    Global.p3init(jtfInvDate, jpInvoice, true, Global.D10P, 105, 21, 80, 5);
    Global.p3init(jbInvDate, jpInvoice, true, null, 20, 20, 185, 5);
    jlInvDate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jtfInvDate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

    jtfInvDate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        // The invoice date is stored the same way as the proposal date: displayed in the user's
        // format and saved after dateEuro2US.
        project.budget_Header.setValue("INVDATE", user.dateEuro2US(jtfInvDate.getText()));
        setInvoiceText(); // Forces a rebuild
      }
    });

    jtfInvDate.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        project.budget_Header.setValue("INVDATE", user.dateEuro2US(jtfInvDate.getText()));
        setInvoiceText(); // Forces a rebuild
      }
    });

    jbInvDate.setIcon(new javax.swing.ImageIcon(P3Util.getJarImage("Images/JCalendarColor16.gif", jbInvDate)));
    jbInvDate.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        boolean visible = jcInvCal.isVisible();
        jcInvCal.setVisible(!visible);
        try {
          String s = user.dateEuro2US(jtfInvDate.getText());
          java.util.Date d = new java.util.Date(p3dates.get_Value(s));
          Calendar c = jcInvCal.getCalendar();
          c.setTime(d);
          jcInvCal.setCalendar(c);
          jcInvCal.dayChooser.requestFocus();
        }
        catch (Exception ie) {

        }
      }
    });

    Global.p3init(jcInvCal, null, false, Global.D9P, 230, 195, 192, 62);
    this.getLayeredPane().add(jcInvCal, new Integer(200));
    jcInvCal.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent e) {
        if (e.getPropertyName().equals("calendar")) {
          long dval = (((Calendar) e.getNewValue()).getTime()).getTime();

          jtfInvDate.setText(user.dateFormat(p3dates.get_Text(dval)));
          project.budget_Header.setValue("INVDATE", user.dateEuro2US(jtfInvDate.getText()));
          setInvoiceText(); // Forces a rebuild
        }
      }
    });

    Global.p3init(jlInvNum, jpInvoice, true, Global.D10P, 70, 20, 5, 35);
    Global.p3init(jtfInvNum, jpInvoice, true, Global.D10P, 126, 20, 80, 35);
    Global.p3init(jbInvGetJobNum, jpInvoice, true, Global.D10P, 125, 15, 80, 55);
    Global.p3init(jlPONum, jpInvoice, true, Global.D10P, 70, 20, 5, 75);
    Global.p3init(jtfPONum, jpInvoice, true, Global.D10P, 125, 20, 80, 75);
    Global.p3init(jbInvEditIntro, jpInvoice, true, Global.D10P, 200, 20, 5, 100);
    jlPONum.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jtfPONum.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

    jlInvNum.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
    jtfInvNum.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

    jtfInvNum.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        project.budget_Header.setValue("INVNUM", jtfInvNum.getText());
        setInvoiceText(); // Updates notes statement if appropriate.
      }
    });

    jtfInvNum.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        project.budget_Header.setValue("INVNUM", jtfInvNum.getText());
        setInvoiceText(); // Updates notes statement if appropriate.
      }
    });

    jbInvGetJobNum.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jbInvGetJobNum.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        // Copies the open job's PRJREF into the invoice number and stores it at once.
        jtfInvNum.setText(openJob.job_Record.getStringValue("PRJREF"));
        project.budget_Header.setValue("INVNUM", jtfInvNum.getText());
        setInvoiceText(); // Updates notes statement if appropriate.
      }
    });

    jbInvEditIntro.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jbInvEditIntro.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        jbEditAction("INVNOTES", "Invoice Introduction", true);
        if (project.budget_Header.getStringValue("INVNOTES").equals("")) {
          jbInvEditIntro.setText("Add Introduction Note");
        }
        else {
          jbInvEditIntro.setText("Edit Introduction Note");
        }
        setInvoiceText();
      }
    });

    Global.p3init(jlInvItemsList, jpInvoice, true, Global.D12B, 180, 20, 5, 135);

    Global.p3init(jbInvAddItem, jpInvoice, true, Global.D10P, 50, 20, 5, 155);
    Global.p3init(jbInvEditItem, jpInvoice, true, Global.D10P, 50, 20, 55, 155);
    Global.p3init(jbInvDeleteItem, jpInvoice, true, Global.D10P, 50, 20, 105, 155);
    Global.p3init(jbInvUP, jpInvoice, true, null, 25, 20, 155, 155);
    Global.p3init(jbInvDN, jpInvoice, true, null, 25, 20, 180, 155);
    Global.p3init(jspInvItems, jpInvoice, true, null, 201, 175, 5, 175);
    jbInvAddItem.setToolTipText("Add a new Item to the invoice.");
    jbInvEditItem.setToolTipText("Edit the selected invoice item.");
    jbInvDeleteItem.setToolTipText("Delete the selected invoice item.");
    jbInvUP.setToolTipText("Move the selected item UP one position on the list.");
    jbInvDN.setToolTipText("Move the selected item DOWN one position on the list.");

    jlInvItemsList.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

    jbInvDN.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jbInvUP.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jbInvAddItem.setMargin(new java.awt.Insets(1, 1, 1, 1));
    jbInvEditItem.setMargin(new java.awt.Insets(1, 1, 1, 1));
    jbInvDeleteItem.setMargin(new java.awt.Insets(1, 1, 1, 1));

    jbInvAddItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        jbInvAddItemActionPerformed(e);
      }
    });

    jbInvEditItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        jbInvEditItemActionPerformed(e);
      }
    });

    jbInvDeleteItem.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        jbInvDeleteItemActionPerformed(e);
      }
    });

    jbInvDN.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        moveInvItemDown();
      }
    });

    jbInvUP.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        moveInvItemUp();
      }
    });

    jspInvItems.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    jspInvItems.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    jspInvItems.getViewport().add(jlInvItems);
    jspInvItems.getViewport().setBackground(java.awt.Color.darkGray);
    jlInvItems.setFixedCellHeight(30);
    jlInvItems.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent e) {
        // Read-only projects ignore clicks; a double click opens the invoice item editor.
        if (readOnly)
          return;
        jTable_InvoiceMouseClicked(e);
      }
    }
        );
    //*********************************************************************
    //  Initialize the Tax and Terms and Conditions controls
    //
    Global.p3init(jlInvSalesTax, jpInvoice, true, Global.D10P, 70, 20, 5, 360);
    Global.p3init(jcbInvTax, jpInvoice, true, Global.D10P, 70, 20, 80, 360);
    Global.p3init(jbInvTC, jpInvoice, true, Global.D10P, 200, 20, 5, 385);

    jlInvSalesTax.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

    jcbInvTax.setEditable(true);
    jcbInvTax.setEditor(new pctComboEditor(this));
    jcbInvTax.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        // Stores the typed or chosen rate under INVTAX and regenerates the invoice preview.
        project.budget_Header.setValue("INVTAX", (String) jcbInvTax.getSelectedItem());
        if (project.budget_Header.getStringValue("INVTAX").equals("")) {
          project.budget_Header.setValue("INVTAX", (String) jcbInvTax.getSelectedItem());
        }
        setInvoiceText(); // to reflect the change
      }
    });

    jbInvTC.setMargin(new java.awt.Insets(2, 2, 2, 2));
    jbInvTC.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        jbEditAction("INVTC", "Invoice Terms & Conditions", true);
        setInvoiceText();  // Forces a rebuild if necessary
      }
    });
    //
    //*********************************************************************
  }

  /**
   * Builds the Jobs tab with a title, Add and Remove buttons, and the jobs table inside a scroll
   * pane.
   */
  public void initJobsPanel() throws Exception { // Initialize Jobs Panel

    jpJobs.setVisible(true);
    jpJobs.setLayout(null);

    Global.p3init(jlabelJobs, jpJobs, true, Global.D12B, 200, 20, 5, 15);
    Global.p3init(jbJobsAdd, jpJobs, true, Global.D10P, 100, 20, 5, 35);
    Global.p3init(jbJobsRemove, jpJobs, true, Global.D10P, 100, 20, 105, 35);

    Global.p3init(jspJobs, jpJobs, true, null, 765, 200, 5, 60);
    Global.p3init(jtJobs, jspJobs.getViewport(), true, Global.D10B, 765, 200, 5, 60);

    jlabelJobs.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

    jspJobs.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    jspJobs.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

    jbJobsAdd.setToolTipText("Add a job to the list of jobs associated with this project.");
    jbJobsRemove.setToolTipText("Remove selected job from the list of jobs associated with this project.");

    jbJobsAdd.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        addJobAction();
      }
    });

    jbJobsRemove.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        removeJobAction();
      }
    });
  }

  // Loads the proposal items (all items not marked invoice only) into dlmPropModel.
  public void loadPropItemList() {
    // Cleared and refilled from projectItemList in order, so the list keeps the project order
    // minus the items marked invoice only.
    dlmPropModel.clear();
    Iterator ii = project.projectItemList.iterator();
    PIItem_Record cr;        // a container record
    while (ii.hasNext()) {
      cr = (PIItem_Record) ii.next();
      if (cr.getbyteValue("INVONLY") == 0) {
        dlmPropModel.addElement(cr);
      }
    }
  }

  // Loads the project's jobs into the jobs table.
  public void loadJobsList() {
    // A new tableRecords vector is built alongside the rows, so its entry i names the job in table
    // row i.
    tableRecords = new Vector();
    Vector row = null;
    Vector rows = new Vector();

    Collection c = project.project_Job_List.values();
    Iterator ji = c.iterator();
    while (ji.hasNext()) {
      row = new Vector();
      Job_Record_Data jr = (Job_Record_Data) ji.next();
      row.add(jr.job_Record.getStringValue("PRJREF"));
      row.add(jr.job_Record.getStringValue("PRJDESC"));
      // JOBACT equal to 1 shows as active; any other value shows unchecked.
      row.add(new Boolean(jr.job_Record.getbyteValue("JOBACT") == 1));
      row.add(jr.job_Record.getStringValue("CREATOR"));
      row.add(Util_Job_Status_CellRend.getStatus(new Byte(jr.job_Record.getbyteValue("JOBSTATUS"))));

      // The supplier column shows the winning bidder's name, or stays blank when the job has no
      // winning bid.
      Job_Record_Data.Bidder_Subrecord br = jr.getWinningBidRecord();
      if (br != null) {
        row.add(br.getStringValue("BDNAME"));
      }
      else {
        row.add("");
      }

      row.add(jr.job_Record.getStringValue("ORDPRICE"));
      row.add(jr.job_Record.getStringValue("ORDQUANT"));
      row.add(jr.job_Record.getStringValue("DUEDATE"));
      tableRecords.add(jr.targetname);

      rows.add(row);
    }
    Util_Price_CellRend pcr = new Util_Price_CellRend(2, openJob);
    Util_Quantity_CellRend qcr = new Util_Quantity_CellRend();
    DefaultTableCellRenderer dcr = new DefaultTableCellRenderer();
    dcr.setHorizontalAlignment(SwingConstants.RIGHT);

    // setDataVector replaces the columns as well as the rows, and JTable then recreates its
    // columns. The widths and renderers below must therefore be applied again after every load.
    dtmJobs.setDataVector(rows, cnames);

    jtJobs.getColumnModel().getColumn(0).setPreferredWidth(60);
    // Column 2 is Active, 6 is PO price, 7 is PO quantity and 8 is due date, in the order of
    // cnames.
    jtJobs.getColumnModel().getColumn(2).setPreferredWidth(30);
    jtJobs.getColumnModel().getColumn(6).setPreferredWidth(50);
    jtJobs.getColumnModel().getColumn(6).setCellRenderer(pcr);
    jtJobs.getColumnModel().getColumn(7).setPreferredWidth(50);
    jtJobs.getColumnModel().getColumn(7).setCellRenderer(qcr);
    jtJobs.getColumnModel().getColumn(8).setPreferredWidth(40);
    jtJobs.getColumnModel().getColumn(8).setCellRenderer(dcr);

    dtmJobs.fireTableDataChanged();
  }

  // Loads all project items into dlmInvModel.
  public void loadInvItemList() {
    dlmInvModel.clear();

    Iterator ii = project.projectItemList.iterator();
    PIItem_Record cr;        // a container record
    while (ii.hasNext()) {
      cr = (PIItem_Record) ii.next();
      dlmInvModel.addElement(cr);
    }
  }

  /**
   * Lets the user pick a job for this project; an empty key means the selector was cancelled. A
   * job already in the project is not added again, but the table is refreshed either way.
   */
  public void addJobAction() {
    String jobKey = Util_Selector_Job.showJobSelector(this, openJob.targetname, true, true, project.getProjectName(), "");
    // Here we only add it to the project if not already in it.
    if (!jobKey.equals("")) {
      if (project.project_Job_List.get(jobKey) == null) {
        project.addJobToProject(jobKey);
        setSummaryReport();
      }
      loadJobsList();
    }
  }

  public void removeJobAction() {
    // Relies on table rows matching tableRecords one to one. The table has no row sorter, so the
    // view row is also the model row.
    int i = jtJobs.getSelectedRow();
    if (i <= -1) {
      return;
    }
    String jobKey = tableRecords.get(i).toString();
    project.removeJobFromProject(jobKey, this);
    loadJobsList();
    setSummaryReport();
  }

  /** Closes the dialog */
  void thisWindowClosing(java.awt.event.WindowEvent evt) {
    jButtonOKActionPerformed();
  }

  public void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
    jButtonOKActionPerformed();
  }

  /**
   * Writes only when this dialog holds the file lock, and a failed write shows the project's error
   * popup. Either way the file is unlocked and the dialog disposed, which ends the modal wait in
   * the constructor.
   */
  public void jButtonOKActionPerformed() {
    if (!readOnly) {
      saveScreenData();
      if (!project.writeFile()) {
        project.showErrorPopUp(this);
      }
    }
    project.unlockFile();
    setVisible(false);
    dispose();
  }

  /**
   * Recalculates the project totals. Callers run it after changes to items, tax or the totals
   * switch, before the previews are regenerated.
   */
  public void jcbIncludeTotalsActionPerformed() {
    project.recalculateTotals();
  }

  /**
   * Opens the client selector for the open job and copies the chosen client name and number into
   * the project header. It then refreshes the label and the previews, and rebuilds the accounting
   * job list if the client changed.
   */
  public void openClientSelector() {
    if (openJob == null) {
      return;
    }

    String oldCustName = jLabelTitleClient.getText(); // Save for check to read QB customer records
    Job_Record_Client_Selector cselect = new Job_Record_Client_Selector(this, true, openJob);
    cselect.setModal(true);
    cselect.setVisible(true); // We trap its return when it closes.

    // The selector writes into openJob's record, so its JOBDEPT and JOBDEPTNUM are copied up to
    // the project here.
    project.budget_Header.setValue("JOBDEPT", openJob.job_Record.getStringValue("JOBDEPT"));
    project.budget_Header.setValue("JOBDEPTNUM", openJob.job_Record.getStringValue("JOBDEPTNUM"));

    setClientLabel();
    setProposalText();
    setInvoiceText();

    // We will now do a check to see if the client has changed
    if (!oldCustName.equals(jLabelTitleClient.getText())) { // The customer has changed!!
      // A failed rebuild hides the accounting controls. The stored EXTJOB is reselected only if it
      // is present in the new list, because a non-editable JComboBox ignores items it does not
      // hold.
      if (isExtAcctOn) {
        boolean enableExtAcct = rebuildExtJobList();
        jcbExtJob.setVisible(enableExtAcct);
        jButton_QBSync.setVisible(enableExtAcct);
        jcb2BPrinted.setVisible(enableExtAcct);
        jlExtJob.setVisible(enableExtAcct);
        jcbExtJob.setSelectedItem(project.budget_Header.getStringValue("EXTJOB"));
        jButton_QBSync.setText("Sync Invoice To " + Global.jniext.extacctname);
        jButton_QBSync.setForeground(java.awt.Color.red);
      }
    }
  }

  /**
   * The label shows the client name held in JOBDEPT, which may be empty.
   */
  public void setClientLabel() {
    String s = project.budget_Header.getStringValue("JOBDEPT");
    jLabelTitleClient.setText(s);
  }

  /**
   * Regenerates the proposal preview from the project, scrolls it to the top, then refreshes the
   * summary, which depends on the same data.
   */
  public void setProposalText() {
    jepProposal.setText(project.getPropHTMLNodes(false).getXML());
    jepProposal.setCaretPosition(0);
    setSummaryReport();
  }

  /**
   * The same sequence for the invoice preview, again followed by the summary.
   */
  public void setInvoiceText() {
    jepInvoice.setText(project.getInvHTMLNodes(false).getXML());
    jepInvoice.setCaretPosition(0);
    setSummaryReport();
  }

  /**
   * The leading break lines the summary up with the other previews. Each part is added only while
   * its checkbox is ticked, so with both unticked only the break is shown.
   */
  public void setSummaryReport() {
    String s = "<BR>";  // We will use this to line up with the other panels
    if (jcbShowSummary.isSelected()) {
      s += project.getPropSummaryHTMLNodes(false).getXML() + "<BR>";
    }
    if (jcbShowPL.isSelected()) {
      s += project.getBudSummaryHTMLNodes(false).getXML();
    }
    jepPropSummary.setText(s);
    jepPropSummary.setCaretPosition(0);
  }

  /**
   * Edits one of the user's default texts rather than this project's. The terms start from
   * user.InvoiceText or user.ProposalText, and the notes from the user record. Save stores the
   * text and writes the user settings file; closing the dialog any other way discards the edit.
   */
  public void jbEditDefaultAction(String tag, String desc) { // We are working with either Invoice or Proposal

    String s = user.userRecord.getStringValue(tag);
    if (tag.equals("INVTC")) {
      s = user.InvoiceText;
    }
    if (tag.equals("PROPTC")) {
      s = user.ProposalText;
    }

    Util_TextAreaDialog dialog = new Util_TextAreaDialog(this, false); // Modaless
    dialog.setSize(600, 400);
    dialog.setTitle("Edit " + desc);
    dialog.setText(s);

    dialog.jbSave.setVisible(true);
    dialog.jbSave.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        String s = dialog.jta.getText();    // The change will be reflected provided that the 'Save and Close' is clicked
        if (tag.equals("INVTC")) {
          user.InvoiceText = s;
        }
        if (tag.equals("PROPTC")) {
          user.ProposalText = s;
        }
        if (tag.equals("INVNOTES")) {
          user.userRecord.setValue("INVNOTES", s);
        }
        if (tag.equals("PROPNOTES")) {
          user.userRecord.setValue("PROPNOTES", s);
        }
        user.save_User_Settings_File();

        dialog.setVisible(false);
        dialog.dispose();
      }
    });
    dialog.setLocationRelativeTo(this);
    dialog.setModal(true);
    dialog.setVisible(true);
  }

  /**
   * Edits a text field of this project's header, chosen by tag, in a text dialog. With
   * insertDefault, an extra button inserts the matching user default at the start of the current
   * text. Save writes the text to the header only.
   */
  public void jbEditAction(String tag, String desc, boolean insertDefault) { // We are working with either Invoice or Proposal
    String s = project.budget_Header.getStringValue(tag);
    Util_TextAreaDialog dialog = new Util_TextAreaDialog(this, false);

    if (insertDefault) {
      javax.swing.JButton jButton = new javax.swing.JButton("Insert Default " + desc);
      dialog.getContentPane().add(jButton);
      jButton.setSize(300, 30);
      jButton.setVisible(true);
      // The extra button takes the close button's vertical position but is moved to the left edge.
      java.awt.Point p = dialog.jbClose.getLocation();
      p.x = 5;
      jButton.setLocation(p);
      jButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent e) {
          // BGTNOTES, the proposal introduction, takes its default from PROPNOTES in the user
          // record.
          if (tag.equals("PROPTC")) {
            dialog.jta.insert(user.ProposalText, 0);
          }
          else if (tag.equals("BGTNOTES")) {
            dialog.jta.insert(user.userRecord.getStringValue("PROPNOTES"), 0);
          }
          else if (tag.equals("INVTC")) {
            dialog.jta.insert(user.InvoiceText, 0);
          }
          else if (tag.equals("INVNOTES")) {
            dialog.jta.insert(user.userRecord.getStringValue("INVNOTES"), 0);
          }
        }
      });
    }
    dialog.setSize(600, 400);
    dialog.setTitle("Edit " + desc);
    dialog.setText(s);

    dialog.jbSave.setVisible(true);
    dialog.jbSave.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent e) {
        project.budget_Header.setValue(tag, dialog.jta.getText());
        dialog.setVisible(false);
        dialog.dispose();
      }
    });
    dialog.setLocationRelativeTo(this);
    dialog.setModal(true);
    dialog.setVisible(true);
  }

  /* Proposal panel methods
   *
   *
   */

  /** Defines a PropItem Editor action */
  public void movePropItemDown() {
    // Make sure we are not selecting the end of the list.  If so, return
    int i = jlPropItems.getSelectedIndex();
    if (i == -1) {
      return;
    }
    // The last row has no neighbour below, so there is nothing to move past.
    if (i == jlPropItems.getModel().getSize() - 1) {
      return;
    }

    // Removing the record from projectItemList first is safe, because the list model keeps the old
    // order until loadPropItemList runs, so the neighbour below is still read from the display.
    PIItem_Record itrec = (PIItem_Record) jlPropItems.getSelectedValue();
    project.projectItemList.remove(itrec); // We remove the record here rather than from the displayed list.
    // This way if it is hidden, it will stil move according to the Invoice indicies

    PIItem_Record recBelow = (PIItem_Record) jlPropItems.getModel().getElementAt(i + 1);
    // Worked example: projectItemList A, X (invoice only), B, C shows A, B, C. Moving A down finds
    // B, removes A to give X, B, C, and inserts at indexOf(B)+1 = 2, giving X, B, A, C, which
    // shows B, A, C.
    project.projectItemList.insertElementAt(itrec, project.projectItemList.indexOf(recBelow) + 1);
    // Above moves the item below up by one spot and places our record below it.

    // We need to rebuild the list models from the project item list.
    loadInvItemList();
    setInvoiceText();
    setProposalText();
    // Rebuilt after the previews, so the reselect below finds the record in its new row.
    loadPropItemList();
    jlPropItems.setSelectedIndex(i + 1);
  }

  public void movePropItemUp() {
    int i = jlPropItems.getSelectedIndex();
    // There are two possibilities, the first row and all others.
    if (i <= 0) {
      return;
    }

    PIItem_Record itrec = (PIItem_Record) jlPropItems.getSelectedValue();
    project.projectItemList.remove(itrec);
    // This bit of code below looks up the item and nails it to insert above it
    PIItem_Record recAbove = (PIItem_Record) jlPropItems.getModel().getElementAt(i - 1);
    // Worked example: A, X, B, C with B selected at index 1 finds A above it, removes B, and
    // inserts at indexOf(A) = 0, giving B, A, X, C. The hidden X stays after A.
    project.projectItemList.insertElementAt(itrec, project.projectItemList.indexOf(recAbove));

    loadInvItemList();
    setInvoiceText();
    setProposalText();
    loadPropItemList();
    jlPropItems.setSelectedIndex(i - 1);
  }

  public void jbPropAddItemActionPerformed(ActionEvent evt) {
    // The new record comes from the project but is added to projectItemList only after the editor
    // closes.
    PIItem_Record newRec = project.getNewBudgetRecord();

    newRec.setValue("INVONLY", new Byte("0")); // Set to be included in Proposal
    // We add the job quantities into the prop record

    Vector qlist = openJob.job_Record.getQuantitiesVector();
    for (int i = 0; i < qlist.size(); i++) {
      // Job quantities fill the new record's quantity columns from 1 upward, one per option; for
      // example, quantities 500 and 1000 go to columns 1 and 2.
      newRec.quantities.setValueAt(i + 1, qlist.get(i).toString());
    }

    int optCount = project.getOptCount();
    // A project with no option columns yet gets one column per job quantity.
    if (optCount <= 0) {
      project.setOptCount(qlist.size());
    }

    Job_Record_Prop_Item_Dlg dlg = new Job_Record_Prop_Item_Dlg(this, true, project, newRec);
    dlg.setModal(true);
    dlg.setVisible(true);
    project.projectItemList.add(newRec); // We do this after the editor has finished

    jcbIncludeTotalsActionPerformed();

    loadInvItemList();        // Makes newRec appear on the list since it is a caontainer of the list.
    setInvoiceText();
    setProposalText();
    loadPropItemList();
    // Selects the last proposal row, which holds the new record because it was appended at the
    // end.
    jlPropItems.setSelectedIndex(jlPropItems.getModel().getSize() - 1); // Selects the last record
    if (isExtAcctOn) {
      jButton_QBSync.setText("Sync Invoice To " + Global.jniext.extacctname);
      jButton_QBSync.setForeground(java.awt.Color.red);
    }
  }

  public void jbPropDeleteItemActionPerformed(ActionEvent evt) {
    // Make sure we have only selected one item
    int i = jlPropItems.getSelectedIndex();
    if (i != -1) {
      // Only Yes removes the item. No, or closing the confirmation, keeps it.
      if (javax.swing.JOptionPane.showConfirmDialog(this,
          "Are you sure you want to remove this item from the proposal?\n"
          + "(Please note it will still appear on the invoice.)",
          "Confirm Delete", javax.swing.JOptionPane.YES_NO_OPTION) != javax.swing.JOptionPane.YES_OPTION) {
        return;
      }
      PIItem_Record itrec = (PIItem_Record) jlPropItems.getSelectedValue();
      // Deleting from the proposal only hides the item by setting INVONLY to 1. The record stays
      // in projectItemList and still appears on the invoice.
      itrec.setValue("INVONLY", (byte) 1); // Hides it from the proposal list.

      jcbIncludeTotalsActionPerformed();

      loadInvItemList();
      setInvoiceText();
      setProposalText();
      loadPropItemList();

      // The selection moves up one row, or stays on row 0. If the list is now empty, index 0
      // selects nothing, because JList ignores out-of-range indexes.
      if (i > 0) {
        --i;
      }                          // Handle the boundary condition
      jlPropItems.setSelectedIndex(i);
    }
    if (isExtAcctOn) {
      jButton_QBSync.setText("Sync Invoice To " + Global.jniext.extacctname);
      jButton_QBSync.setForeground(java.awt.Color.red);
    }
  }

  /**
   * Opens the item editor on the selected proposal record itself. Afterwards the totals and
   * previews are refreshed and the same row is reselected.
   */
  public void editPropItem() {
    int i = jlPropItems.getSelectedIndex();
    if (i != -1) {
      PIItem_Record newRec = (PIItem_Record) jlPropItems.getSelectedValue();

      Job_Record_Prop_Item_Dlg dlg = new Job_Record_Prop_Item_Dlg(this, true, project, newRec);
      dlg.setModal(true);
      dlg.setVisible(true);

      jcbIncludeTotalsActionPerformed();
      setProposalText();
      loadPropItemList();
      jlPropItems.setSelectedIndex(i); // Reselects the edited record
    }
    if (isExtAcctOn) {
      jButton_QBSync.setText("Sync Invoice To " + Global.jniext.extacctname);
      jButton_QBSync.setForeground(java.awt.Color.red);
    }
  }

  public void jbPropEditItemActionPerformed(ActionEvent evt) {
    // We get the selected row and open up an edit dialog for that record.
    editPropItem();
  }

  public void jTable_ProposalMouseClicked(MouseEvent evt) {
    // Single clicks only select; two or more clicks open the editor.
    if (evt.getClickCount() > 1) {
      editPropItem();
    }
  }

  /* Invoice panel methods
   *
   *
   */

  // Defines a InvItem Editor action
  public void moveInvItemDown() {
    // Make sure we are not selecting the end of the list.  If so, return
    int i = jlInvItems.getSelectedIndex();
    if (i == -1) {
      return;
    }
    if (i == jlInvItems.getModel().getSize() - 1) {
      return;
    }

    // The invoice list shows every item, so its indexes equal projectItemList indexes and each
    // move is a plain swap with the neighbouring item.
    PIItem_Record itrec = (PIItem_Record) jlInvItems.getSelectedValue();
    project.projectItemList.remove(itrec); // We remove the record here rather than from the displayed list.

    PIItem_Record recBelow = (PIItem_Record) jlInvItems.getModel().getElementAt(i + 1);
    project.projectItemList.insertElementAt(itrec, project.projectItemList.indexOf(recBelow) + 1);
    // Above moves the item below up by one spot and places our record below it.

    // We need to rebuild the list models from the project item list.
    loadInvItemList();
    setInvoiceText();
    setProposalText();
    loadPropItemList();
    jlInvItems.setSelectedIndex(i + 1);
  }

  public void moveInvItemUp() {
    int i = jlInvItems.getSelectedIndex();
    // There are two possibilities, the first row and all others.
    if (i <= 0) {
      return;
    }

    PIItem_Record itrec = (PIItem_Record) jlInvItems.getSelectedValue();
    project.projectItemList.remove(itrec); // We remove the record here rather than from the displayed list.

    PIItem_Record recAbove = (PIItem_Record) jlInvItems.getModel().getElementAt(i - 1);
    project.projectItemList.insertElementAt(itrec, project.projectItemList.indexOf(recAbove));
    // Above places our record just above the item that preceded it.

    loadInvItemList();
    setInvoiceText();
    setProposalText();
    loadPropItemList();
    jlInvItems.setSelectedIndex(i - 1);
  }

  public void jbInvAddItemActionPerformed(ActionEvent evt) {
    // Invoice-only records start with INVONLY 1, so they never appear on the proposal list.
    PIItem_Record newRec = project.getNewBudgetRecord();
    newRec.setValue("INVONLY", new Byte("1")); // Set to only appear on the invoice
    Job_Record_Inv_Item_Dialog dlg = new Job_Record_Inv_Item_Dialog(this, true, project, newRec);
    dlg.setModal(true);
    dlg.setVisible(true);
    project.projectItemList.add(newRec);

    jcbIncludeTotalsActionPerformed();

    loadInvItemList();        // Makes newRec appear on the list since it is a caontainer of the list.
    setInvoiceText();
    setProposalText();      // Updates the proposal and its summary report
    loadPropItemList();

    jlInvItems.setSelectedIndex(jlInvItems.getModel().getSize() - 1); // Selects the last record
    if (isExtAcctOn) {
      jButton_QBSync.setText("Sync Invoice To " + Global.jniext.extacctname);
      jButton_QBSync.setForeground(java.awt.Color.red);
    }
  }

  public void jbInvDeleteItemActionPerformed(ActionEvent evt) {
    // Make sure we have only selected one item
    int i = jlInvItems.getSelectedIndex();
    if (i != -1) {
      if (javax.swing.JOptionPane.showConfirmDialog(this,
          "Are you sure you want to delete this item from BOTH the Proposal and Invoice?\n"
          + "(Alternative: Use the Invoice Item Editor to set the item to NOT appear on the invoice.)",
          "Confirm Deletion", javax.swing.JOptionPane.YES_NO_OPTION) != javax.swing.JOptionPane.YES_OPTION) {
        return;
      }

      PIItem_Record itrec = (PIItem_Record) jlInvItems.getSelectedValue();
      // Removes the record from projectItemList itself, so it disappears from both documents.
      project.projectItemList.remove(itrec);

      jcbIncludeTotalsActionPerformed();  // Recalculates the totals
      loadInvItemList();
      setInvoiceText();
      loadPropItemList();
      setProposalText();      // Updates the proposal and its summary report

      if (i > 0) {
        --i;
      }                          // Handle the boundary condition
      jlInvItems.setSelectedIndex(i);
    }
    if (isExtAcctOn) {
      jButton_QBSync.setText("Sync Invoice To " + Global.jniext.extacctname);
      jButton_QBSync.setForeground(java.awt.Color.red);
    }
  }

  /**
   * Works like editPropItem but opens the invoice item dialog; afterwards the invoice preview and
   * the summary are refreshed.
   */
  public void editInvItem() {
    int i = jlInvItems.getSelectedIndex();
    if (i != -1) {
      PIItem_Record newRec = (PIItem_Record) jlInvItems.getSelectedValue();

      Job_Record_Inv_Item_Dialog dlg = new Job_Record_Inv_Item_Dialog(this, true, project, newRec);
      dlg.setModal(true);
      dlg.setVisible(true);

      jcbIncludeTotalsActionPerformed();
      setInvoiceText();
      loadInvItemList();
      jlInvItems.setSelectedIndex(i);
    }
    if (isExtAcctOn) {
      jButton_QBSync.setText("Sync Invoice To " + Global.jniext.extacctname);
      jButton_QBSync.setForeground(java.awt.Color.red);
    }
  }

  public void jbInvEditItemActionPerformed(ActionEvent evt) {
    editInvItem();
  }

  public void jTable_InvoiceMouseClicked(MouseEvent evt) {
    if (evt.getClickCount() > 1) {
      editInvItem();
    }
  }

  /** Sets down the values of the data to the fields of the proposal dialog form. */
  public void loadProjectData() {

    // adjustForEnterpriseRights replaces this title when the project is read only.
    this.setTitle("Project Manager Dialog - " + project.getProjectName());
    currencySymbol = project.budget_Header.getStringValue("CURRSYM");
    // The stored PRJSTATUS byte is turned into its label for the combo; saveScreenData does the
    // reverse with getPrjStatusKey.
    jcbPrjStatus.setSelectedItem(user.networkdata.getPrjStatusLabel(new Byte(project.budget_Header.getbyteValue("PRJSTATUS"))));
    jlPrjOwner.setText("Project Owner: " + project.budget_Header.getStringValue("OWNER"));
    jtfPropNum.setText(project.budget_Header.getStringValue("PROPNUM"));
    jtfPropDate.setText(user.dateFormat(project.budget_Header.getStringValue("PROPDATE")));
    jcbPropTax.setSelectedItem(project.budget_Header.getStringValue("PROPTAX"));

    // INCTOTALP equal to 0 means totals are shown.
    boolean b = project.budget_Header.getbyteValue("INCTOTALP") == 0;
    jcbIncludeTotals.setSelected(b);
    jcbPropTax.setVisible(b);
    jlPropSalesTax.setVisible(b);

    jtfInvNum.setText(project.budget_Header.getStringValue("INVNUM"));
    jtfInvDate.setText(user.dateFormat(project.budget_Header.getStringValue("INVDATE")));
    jcbInvTax.setSelectedItem(project.budget_Header.getStringValue("INVTAX"));
    jtfPONum.setText(project.budget_Header.getStringValue("INVPONUM"));

    setClientLabel();
    // A failed rebuild switches the accounting link off for the rest of this dialog; on success,
    // the stored EXTJOB and the to-be-printed flag are restored into the controls.
    if (isExtAcctOn) {
      try {
        isExtAcctOn = rebuildExtJobList();                         // We read the ext data from the job list
        jcbExtJob.setSelectedItem(project.budget_Header.getStringValue("EXTJOB"));
        jcb2BPrinted.setSelected(project.budget_Header.getbyteValue("INV2BPRT") == 1);
      }
      catch (Exception e) {
        System.out.println("Error rebuilding and setting the ExtJobList.");
        e.printStackTrace();
      }
    }

    if (project.budget_Header.getStringValue("INVNOTES").equals("")) {
      jbInvEditIntro.setText("Add Introduction Note");
    }
    else {
      jbInvEditIntro.setText("Edit Introduction Note");
    }
    if (project.budget_Header.getStringValue("BGTNOTES").equals("")) {
      jbPropEditIntro.setText("Add Introduction Note");
    }
    else {
      jbPropEditIntro.setText("Edit Introduction Note");
    }

    // When the project has no client yet, it adopts the client of the first job that has one, in
    // the job list's iteration order.
    if (project.budget_Header.getStringValue("JOBDEPTNUM").equals("")) {
      Collection c = project.project_Job_List.values();
      Iterator ci = c.iterator();
      while (ci.hasNext()) {
        Job_Record_Data jr = (Job_Record_Data) ci.next();
        String s = jr.job_Record.getStringValue("JOBDEPTNUM");
        if (!s.equals("")) {
          project.budget_Header.setValue("JOBDEPTNUM", s);
          project.budget_Header.setValue("JOBDEPT", jr.job_Record.getStringValue("JOBDEPT"));
          break;  // First non blank record regardless of its position in the collection
        }
      }
    }

    // JOBCAT is filled the same way, from the first job that has a category.
    if (project.budget_Header.getStringValue("JOBCAT").equals("")) {
      Collection c = project.project_Job_List.values();
      Iterator ci = c.iterator();
      while (ci.hasNext()) {
        Job_Record_Data jr = (Job_Record_Data) ci.next();
        String s = jr.job_Record.getStringValue("JOBCAT");
        if (!s.equals("")) {
          project.budget_Header.setValue("JOBCAT", s);
          break;  // First non blank record regardless of its position in the collection
        }
      }
    }

    jtfPrjName.setText(project.getProjectName());
    setClientLabel();

    // Totals are recalculated and updateJobsFromProject runs before any list or preview is built.
    jcbIncludeTotalsActionPerformed(); // Recalculates the totals

    project.updateJobsFromProject();

    loadJobsList();
    loadPropItemList();
    // Selecting index 0 does nothing when the list is empty.
    jlPropItems.setSelectedIndex(0); // Place focus on the first row
    setProposalText();
    loadInvItemList();
    jlInvItems.setSelectedIndex(0);
    setInvoiceText();
  }  // end method

  /** saves down the values from the fields of the proposal dialog form.  */
  public void saveScreenData() {
    // Copies every editable field back into the header, converting dates with dateEuro2US. The
    // accounting fields are stored only while the link is on, so otherwise they keep their old
    // values.
    if (jcbIncludeTotals.isSelected()) {
      project.budget_Header.setValue("INCTOTALP", new Byte("0"));
    }
    else {
      project.budget_Header.setValue("INCTOTALP", new Byte("1"));
    }

    project.budget_Header.setValue("PROPNUM", jtfPropNum.getText());
    project.budget_Header.setValue("PROPDATE", user.dateEuro2US(jtfPropDate.getText()));
    String s = (String) jcbPropTax.getSelectedItem();
    project.budget_Header.setValue("PROPTAX", s);

    project.budget_Header.setValue("INVNUM", jtfInvNum.getText());
    project.budget_Header.setValue("INVPONUM", jtfPONum.getText());
    project.budget_Header.setValue("INVDATE", user.dateEuro2US(jtfInvDate.getText()));
    s = (String) jcbInvTax.getSelectedItem();
    project.budget_Header.setValue("INVTAX", s);
    if (isExtAcctOn) {
      if (jcb2BPrinted.isSelected()) {
        project.budget_Header.setValue("INV2BPRT", new Byte("1"));
      }
      else {
        project.budget_Header.setValue("INV2BPRT", new Byte("0"));
      }
      project.budget_Header.setValue("EXTJOB", "" + jcbExtJob.getSelectedItem()); // Ensures null safe
    }

    // Turns the status label back into its byte key; the combo needs a selected item here.
    byte b = user.networkdata.getPrjStatusKey(jcbPrjStatus.getSelectedItem().toString()).byteValue();
    project.budget_Header.setValue("PRJSTATUS", b);
    project.setProjectName(jtfPrjName.getText());
    project.updateJobsFromProject();
  }

  /** Displays a report in a word document or w.browser
   *   0 = proposal report, 1 = invoice report, 2 = ask the user, 3 = Project Summary report
   */
  public void showDoc(int k) {
    // The reports are built from the header, so the fields are saved into it first.
    saveScreenData(); // Make sure all data is correct for the report

    String doc = "";
    String s = "report";

    // The option dialog returns 0, 1 or 2 for the three buttons and -1 when closed. 2 is mapped to
    // 3 to match the summary case, and -1 falls through to the final return.
    if (k == 2) { // We get the user's selection
      Object oa[] = {"Project Proposal", "Project Invoice", "Project Summary"};
      k = javax.swing.JOptionPane.showOptionDialog(this.jButtonEmail,
          "Which report do you want to display?",
          "Report Type Selector",
          javax.swing.JOptionPane.OK_CANCEL_OPTION,
          javax.swing.JOptionPane.QUESTION_MESSAGE,
          null,
          oa,
          oa[0]);
      if (k == 2) {
        k = 3;
      }      // Make the index pointed to by k reflect the action to be taken.
    }

    if (k == 0) {
      // These calls pass true, while the on-screen previews pass false for the same builders.
      doc = project.getPropHTMLNodes(true).getXML();
    }
    else if (k == 1) {
      doc = project.getInvHTMLNodes(true).getXML();
    }
    else if (k == 3) {
      // The printed summary follows the same two checkboxes as the Summary tab.
      if (jcbShowSummary.isSelected()) {
        doc += project.getPropSummaryHTMLNodes(true).getXML() + "<BR>";
      }
      if (jcbShowPL.isSelected()) {
        doc += project.getBudSummaryHTMLNodes(true).getXML();
      }
    }
    else {
      return;
    }

    Object oa[] = {".html - Displays in browser", ".doc - Displays in word processor"};
    Object optSelect = javax.swing.JOptionPane.showInputDialog(this,
        "Would you like the report .html or .doc format?\n",
        "Report Format Selector",
        javax.swing.JOptionPane.QUESTION_MESSAGE,
        null,
        oa,
        oa[0]);
    // Closing the format dialog cancels. Otherwise the file is named report.html or report.doc,
    // written in full, closed and then displayed.
    if (optSelect == null) {
      return;
    }
    if (optSelect.equals(oa[0])) {
      s += ".html";
    }
    else if (optSelect.equals(oa[1])) {
      s += ".doc";
    }
    PrintHTML ph = new PrintHTML();
    ph.filename = s;
    ph.open("");
    ph.write(doc);
    ph.close();
    ph.displayInBrowser();
  }

  /** Emails the proposal to the customer */
  public void emailProposal() {
    // The email dialog needs a job, so nothing happens without one.
    if (openJob == null) {
      return;
    }
    saveScreenData(); // Saves down the screen data
    project.writeFile();            // Saves down the project in case it is a new file
    // Create Email Addresses. Only passing the To email address on setup

    String to = "";
    // The recipient comes from the client record for JOBDEPTNUM: the main address, plus the
    // alternate after a comma when it is not blank. With no client record the To field starts
    // empty.
    Vector vlist = Data_Client_List.get_Pointer()
        .getCustomerRecordByID(project.budget_Header.getStringValue("JOBDEPTNUM"));
    if (vlist != null) {
      to = vlist.elementAt(11).toString();  // Gets the value at Main Email
      if (!vlist.elementAt(14).toString().equals("")) { // Gets the value at Alternate Email adding it if not blank
        to += ", " + vlist.elementAt(14).toString();
      }
    }

    Send_Email_Dialog dialog = new Send_Email_Dialog(this, false, openJob,
        'G',
        "Project Proposal: " + project.budget_Header.getStringValue("PROPNUM")
        + " - " + openJob.job_Record.getStringValue("PRJDESC"),
        "", to, "Proposal Email Message");
    if (dialog.actioncanceled) return; // refused by the licence or owner check
    dialog.enableAttachments(true);
    dialog.includeDoc(4);
    dialog.resizeMessageBox();
    dialog.setModal(true);
    dialog.setVisible(true);
    // returning from the email process, we update the status if appropriate.
    Object[] options = user.getPrjStatusList().toArray();
    // After sending, a status change is offered only when the current status comes before Proposal
    // Sent in the status list. Proposal Sent is preselected, and cancelling keeps the current
    // status. The new status reaches the header at the next saveScreenData.
    int j = user.networkdata.getProjectStatusListPositionOf("Proposal Sent");
    if (jcbPrjStatus.getSelectedIndex() < j) {
      Object s1 = javax.swing.JOptionPane.showInputDialog(this,
          "Would you like to update the project's status?",
          "Status Update Reminder",
          javax.swing.JOptionPane.QUESTION_MESSAGE,
          null,
          options,
          options[j]);
      if (s1 != null) {
        jcbPrjStatus.setSelectedItem(s1);
      }
    }
  }

  /** Emails the invoice to the customer */
  public void emailInvoice() {
    if (openJob == null) {
      return;
    }
    saveScreenData(); // Saves down the screen data

    project.writeFile();            // Saves down the project in case it is a new file
    String to = "";
    Vector vlist = Data_Client_List.get_Pointer()
        .getCustomerRecordByID(project.budget_Header.getStringValue("JOBDEPTNUM"));
    // Only the main address is used for invoices.
    if (vlist != null) {
      to = vlist.elementAt(11).toString();  // Gets the value at Main Email
    }

    Send_Email_Dialog dialog = new Send_Email_Dialog(this, false, openJob,
        'G',
        "Project Invoice: " + project.budget_Header.getStringValue("INVNUM")
        + " - " + openJob.job_Record.getStringValue("PRJDESC"),
        "", to, "Invoice Email Message");
    if (dialog.actioncanceled) return; // refused by the licence or owner check
    dialog.enableAttachments(true);
    dialog.includeDoc(5);
    dialog.resizeMessageBox();
    dialog.setModal(true);
    dialog.setVisible(true);
    // returning from the email process, we update the status if appropriate.
    Object[] options = user.getPrjStatusList().toArray();
    // Same reminder as for proposals, with Invoice Sent as the threshold and the preselected
    // status.
    int j = user.networkdata.getProjectStatusListPositionOf("Invoice Sent");
    if (jcbPrjStatus.getSelectedIndex() < j) {
      Object s1 = javax.swing.JOptionPane.showInputDialog(this,
          "Would you like to update the project's status?",
          "Status Update Reminder",
          javax.swing.JOptionPane.QUESTION_MESSAGE,
          null,
          options,
          options[j]);
      if (s1 != null) {
        jcbPrjStatus.setSelectedItem(s1);
      }
    }
  }

  //  Returns the number of option columns stored in the project header.
  public int getOptCount() {
    // Reads the optCount header entry directly, while the option menu items call
    // project.getOptCount.
    return project.budget_Header.getintValue("optCount");
  }

  /** Inner class data source for the Job member jtable */

  private static class JobsTableModel extends DefaultTableModel {
    private final Job_Record_Proposal_Dialog owner;

    private JobsTableModel(Job_Record_Proposal_Dialog owner) {
      this.owner = owner;
    }

    /**
     * No cell can be edited; jobs change only through the Add and Remove buttons.
     */
    public boolean isCellEditable(int row, int column) {
      return false;
    }

    /**
     * Column 2 is reported as Boolean so the Active flag draws as a checkbox. All other columns
     * are text; price, quantity and date get their own renderers in loadJobsList.
     */
    public Class getColumnClass(int column) {
      if (column == 2) {
        return Boolean.class;
      }
      return String.class;
    }
  }

  /** Inner class editor for the editable percent pane Combo Box */
  public static class pctComboEditor extends Util_Percent_Field implements javax.swing.ComboBoxEditor {

    private final Job_Record_Proposal_Dialog owner;

    public pctComboEditor(Job_Record_Proposal_Dialog owner) {
      super(10.0, 0);
      this.owner = owner;
      setToDisplay();
    }

    /**
     * The field itself is the component that the combo box embeds as its editor.
     */
    public java.awt.Component getEditorComponent() {
      return this;
    }

    public Object getItem() {
      // setToDisplay runs before the text is read, so the combo receives the field's display form,
      // which the tax listeners then store.
      setToDisplay();
      return getText();
    }

    public void setItem(Object i) {
      // The combo passes its selected item here, and the field shows that item's text as is.
      setText(i.toString());
    }
  }

}
