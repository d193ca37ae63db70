package valnolia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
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
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Dialog for viewing and editing one job record. All components sit at fixed pixel positions on
 * null layouts, so moving or resizing one control means adjusting its neighbours by hand.
 */
public class Job_Record_Master_Dialog extends javax.swing.JDialog
{
  /**
   * Settings are read from the shared user settings object. Later changes through get_Pointer()
   * act on the same object.
   */
  Data_User_Settings user = Data_User_Settings.get_Pointer();

  JMenuBar jmb = new JMenuBar();

  JMenu jmFile = new JMenu("Job");
  JMenu jmActions = new JMenu("Actions");
  JMenu jmPrices = new JMenu("Prices");
  JMenu jmOrder = new JMenu("Order");
  JMenu jmResale = new JMenu("Project");
  JMenu jmNotes = new JMenu("Notes");
  JMenu jmPrint = new JMenu("Print");
  JMenu jmHelp = new JMenu("Help");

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

  javax.swing.JTabbedPane jTabbedPane_JM = new javax.swing.JTabbedPane();

  javax.swing.JPanel Main_Panel = new javax.swing.JPanel();
  Job_Record_Cost_Panel Cost_Panel = new Job_Record_Cost_Panel();

  javax.swing.JPanel general_Info_Panel = new javax.swing.JPanel();
  javax.swing.JTextField job_Number = new javax.swing.JTextField();
  javax.swing.JLabel jLabelJobNum = new javax.swing.JLabel();
  javax.swing.JButton jButton_JobNumEdit = new javax.swing.JButton();
  javax.swing.JTextField job_Name = new javax.swing.JTextField();
  javax.swing.JLabel jLabelJobName = new javax.swing.JLabel();

  javax.swing.JLabel jLabelClient = new javax.swing.JLabel();
  javax.swing.JButton jButton_EditClient = new javax.swing.JButton();

  javax.swing.JComboBox jComboBox_Dept = new javax.swing.JComboBox();
  javax.swing.JLabel jLabelProject = new javax.swing.JLabel();

  javax.swing.JComboBox jComboBox_Project = new javax.swing.JComboBox();
  javax.swing.JLabel jLabelItem = new javax.swing.JLabel();

  /**
   * Holds the last planned-date text captured by a focus gain or a planned calendar button. Empty
   * until one of them runs.
   */
  String calplansave = "";

  /**
   * Builds menus, toolbar, panels and listeners. It must run before the dialog is shown, since no
   * component is placed or wired until then.
   */
  public void initComponents() throws Exception
  {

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
    Image ims = P3Util.getJarImage("Images/JCalendarColor16.gif", this);

    P3Util.getJarImage("Images/BTN_Bid_Report.jpg", this);

    P3Util.getJarImage("Images/BTN_Details.jpg", this);

    Image icon20 = P3Util.getJarImage("Images/BTN_Print.jpg", this);

    P3Util.getJarImage("Images/BTN_Billing.jpg", this);

    Image icon10 = P3Util.getJarImage("Images/BTN_Speccheck.jpg", this);

    Image icon7 = P3Util.getJarImage("Images/BTN_Proposal.jpg", this);
    Image icon8 = P3Util.getJarImage("Images/BTN_Invoice.jpg", this);

    // Each calendar starts hidden and is placed just below its date field. The planned ones sit 3
    // pixels higher, at y 275 instead of 278.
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

    jToolBar_Top.setSize(new Dimension(795, 60));
    jToolBar_Top.setLocation(new Point(0, 0));
    jToolBar_Top.setVisible(true);
    // A null layout on the toolbar keeps the absolute positions set on its buttons.
    jToolBar_Top.setLayout(null);
    jToolBar_Top.setFloatable(false);

    jButton_JobOwner.setIcon(new ImageIcon(P3Util.getJarImage("Images/BTN_JobOwnership.jpg", this)));
    jButton_JobOwner.setToolTipText("Click to change Job Ownership");
    // The ownership button appears only with a network license flag of exactly "Y".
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
    jBSaveOMeter.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        // The savings are recalculated on demand, with the button passed in to receive the result.
        RecalculateSavings(true, jBSaveOMeter);
      }

    });
    this.getContentPane().add(jBSaveOMeter);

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

    jLabel_ReadOnly.setSize(new Dimension(220, 20));
    jLabel_ReadOnly.setLocation(new Point(135, 7));
    // The read-only notice starts hidden. It shares the top row of the main panel with the spec
    // heading and the spec-type radio buttons.
    jLabel_ReadOnly.setVisible(false);
    jLabel_ReadOnly.setText("Read Only (Changes will not be saved)");
    jLabel_ReadOnly.setFont(new java.awt.Font("Dialog", 1, 11));
    jLabel_ReadOnly.setForeground(Color.red);

    jLabel12.setSize(new Dimension(135, 20));
    jLabel12.setLocation(new Point(365, 5));
    jLabel12.setVisible(true);
    jLabel12.setText("Job Specifications");
    jLabel12.setFont(new java.awt.Font("Dialog", 1, 14));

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
    // With automatic job numbers ("Y") the number field starts read-only. Otherwise it can be
    // typed in.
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

        // The client manager opens only when checkForExtAcctDocs returns false.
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
    // The Edit button exists only for users with job-number controls while automatic numbering is
    // on. It is the only way to unlock the field in that mode.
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
    jComboBox_Dept.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        Object sel = jComboBox_Dept.getSelectedItem();
        String action = e.getActionCommand();

        if (action.equals("comboBoxChanged"))
        { // Fired first thing if a selection is made
          // dataloaded keeps this listener from writing customer fields while the dialog is still
          // being filled. A null or empty selection is ignored.
          if (dataloaded && sel != null && !sel.equals(""))
          {
            Vector client = CL.get_Client_Record(sel.toString());
            // When the typed text matches no client record, the user is offered a new client.
            if (client == null)
            {
              // If no new client is made, the typed text becomes both the department and the
              // customer email and JOBDEPTNUM is set to "-1". The account code, CC email and
              // customer text block are cleared so nothing is kept from the previous customer.
              client = OpenNewClient();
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
                // Client vector positions used here: 19 gives JOBDEPTNUM, 0 gives JOBDEPT, 11
                // gives CUSTEMAIL, 17 gives CUSTACCTCD and 14 gives CUSTCCEMAIL. This mapping must
                // match the one in the branch below.
                job_Record_Data.job_Record.JOBDEPTNUM.Data0 = client.elementAt(19).toString();
                job_Record_Data.job_Record.JOBDEPT.Data0 = client.elementAt(0).toString();
                job_Record_Data.job_Record.CUSTEMAIL.Data0 = client.elementAt(11).toString();

                job_Record_Data.job_Record.CUSTACCTCD.Data0 = client.elementAt(17).toString();
                job_Record_Data.job_Record.CUSTCCEMAIL.Data0 = client.elementAt(14).toString();
                job_Record_Data.job_Record.CUSTTEXT.Data0 = CL.clientInfoBlock(client);

                // setSelectedItem fires this listener again, with the new client as the selection.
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
    jComboBox_Item.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        Object sel = jComboBox_Item.getSelectedItem();
        String action = e.getActionCommand();
        if (action.equals("comboBoxChanged"))
        { // Fired first thing if a selection is made
          // An unknown item code opens the new-item screen. A known code stores its node as
          // ITEMDATA and remembers its dataValue as the selected index.
          if (dataloaded && sel != null && !sel.equals(""))
          {
            ParseXML item = dil.getItemNode(sel.toString());
            if (item == null)
              OpenNewItem();
            else
            {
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
    jComboBox_Status.setMaximumRowCount(20);

    quantities_Panel.setSize(new Dimension(345, 70));
    quantities_Panel.setLocation(new Point(5, 240));
    quantities_Panel.setVisible(true);
    quantities_Panel.setLayout(null);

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
    Art_DueP.addFocusListener(new FocusListener()
    {

      public void focusGained(FocusEvent e)
      {

        // calplansave is shared by all three planned fields and the planned calendar buttons. It
        // holds only the value captured most recently.
        calplansave = Art_DueP.getText();
      }

      public void focusLost(FocusEvent e)
      {

        // On leaving the planned art field, the record's RTOPRNDATE in display format and the
        // field go to chkifchgfld, and its result becomes the field text.
        Art_DueP.setText(chkifchgfld(
          user.dateFormat(job_Record_Data.job_Record.RTOPRNDATE.Data0), Art_DueP));

      }
    });

    Proofs_DueP.setVisible(true);
    Proofs_DueP.setSize(new Dimension(64, 20));
    Proofs_DueP.setLocation(new Point(175, 60));
    Proofs_DueP.addFocusListener(new FocusListener()
    {

      public void focusGained(FocusEvent e)
      {

        calplansave = Proofs_DueP.getText();
      }

      public void focusLost(FocusEvent e)
      {

        // Same check as the planned art field, against RPROOFDATE.
        Proofs_DueP.setText(chkifchgfld(
          user.dateFormat(job_Record_Data.job_Record.RPROOFDATE.Data0), Proofs_DueP));

      }
    });

    Delivery_DueP.setVisible(true);
    Delivery_DueP.setSize(new Dimension(64, 20));
    Delivery_DueP.setLocation(new Point(260, 60));
    Delivery_DueP.addFocusListener(new FocusListener()
    {

      public void focusGained(FocusEvent e)
      {

        calplansave = Delivery_DueP.getText();
      }

      public void focusLost(FocusEvent e)
      {

        // Same check as the planned art field, against RDUEDATE.
        Delivery_DueP.setText(chkifchgfld(
          user.dateFormat(job_Record_Data.job_Record.RDUEDATE.Data0), Delivery_DueP));

      }
    });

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
    // 22 shows the vertical scroll bar at all times and 31 never shows a horizontal one. Together
    // with line wrap on quick_Spec, long lines wrap instead of scrolling sideways.
    Suppliers_Scroll_Pane.setVerticalScrollBarPolicy(22);
    Suppliers_Scroll_Pane.setLocation(new Point(0, 35));
    Suppliers_Scroll_Pane.setVisible(true);
    Suppliers_Scroll_Pane.setHorizontalScrollBarPolicy(31);

    jTable1.setIntercellSpacing(new Dimension(0, 0));
    jTable1.setVisible(true);
    jTable1.setShowVerticalLines(false);
    jTable1.setShowHorizontalLines(false);

    jLabel11.setSize(new Dimension(335, 25));
    jLabel11.setLocation(new Point(5, 5));
    jLabel11.setVisible(true);
    jLabel11.setText("Suppliers Selected For This Job");
    jLabel11.setFont(new java.awt.Font("Dialog", 1, 14));

    quickSpecPanel.setSize(new Dimension(370, 430));
    quickSpecPanel.setLocation(new Point(365, 25));
    // Both spec panels sit at the same place. chooseSpecPanel decides which one is visible, and
    // the quick one starts hidden.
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

    // Wrapping at word boundaries keeps pasted specifications readable inside the fixed 370-pixel
    // width.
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
    // The window cannot be resized, because the content pane uses a null layout and every position
    // is fixed for an 800 by 600 size.
    this.setResizable(false);
    this.getContentPane().setLayout(null);
    this.setTitle("Job Master");

    detailSpecPanel.add(detailed_Spec);
    detailSpecPanel.add(add_Component_JB);
    detailSpecPanel.add(remove_Component_JB);
    detailSpecPanel.add(edit_Component_JB);

    quickSpecPanel.add(jButton_Get_Template);
    quickSpecPanel.add(qspec_Scrollpane);
    // The text area goes into the scroll pane's viewport, so the scroll policies above apply to
    // it.
    qspec_Scrollpane.getViewport().add(quick_Spec);
    Data_User_Settings us = Data_User_Settings.get_Pointer();
    // Get Template is always offered. Save As and Manage are added only for users allowed to
    // update templates.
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

    jTabbedPane_JM.setSize(785, 495);
    jTabbedPane_JM.setLocation(5, 45);

    jTabbedPane_JM.add(Main_Panel);
    // getTabCount() - 1 is the index of the tab just added. It must stay right after each add.
    jTabbedPane_JM.setTitleAt(jTabbedPane_JM.getTabCount() - 1, "Job Master");

    // The cost tab is added only when position 14 of generalflags is 'Y'. charAt throws
    // StringIndexOutOfBoundsException if the string is shorter than 15 characters.
    if (user.generalflags.charAt(14) == 'Y')
    {
      jTabbedPane_JM.add(Cost_Panel);
      jTabbedPane_JM.setTitleAt(jTabbedPane_JM.getTabCount() - 1, "Job Cost Info");
    }

    this.getContentPane().add(jTabbedPane_JM);

    // Layer 200 is JLayeredPane.MODAL_LAYER. It sits above the content pane, so the hidden
    // calendars draw over the panels when shown. All seven share that layer.
    this.getLayeredPane().add(NQDcal, new Integer(200));
    this.getLayeredPane().add(TPDcal, new Integer(200));
    this.getLayeredPane().add(PDDcal, new Integer(200));
    this.getLayeredPane().add(JDDcal, new Integer(200));

    this.getLayeredPane().add(TPDcalP, new Integer(200));
    this.getLayeredPane().add(PDDcalP, new Integer(200));
    this.getLayeredPane().add(JDDcalP, new Integer(200));

    // The date and quantity layout is arranged before the window is sized and again after each
    // status change.
    rearangeDateQuant();

    this.setSize(new Dimension(800, 600));

    this.addWindowListener(new WindowAdapter()
    {

      // Closing the window is treated as a save. The job number and job name fields are copied
      // into the record before save_Data_From_Dialog runs. The spec table's text fields are saved
      // only when the record reports action_Complete.
      public void windowClosing(WindowEvent e)
      {

        dialog_Complete = true;
        job_Record_Data.job_Record_Number.setValue(job_Number.getText());
        job_Record_Data.job_Record.JOBID.setValue(job_Name.getText());
        // Save data from modified job screen
        save_Data_From_Dialog();
        if(job_Record_Data.action_Complete == true){
          sstm.saveTextFields();
        }
        // The dialog is reset to the first tab before hiding, so the next showing opens on Job
        // Master.
        jTabbedPane_JM.setSelectedIndex(0);
        hide();
        // ECL is disposed and set to null only when the action completed and this is not a part
        // record. In every other case it is only hidden.
        if (job_Record_Data.action_Complete == true && job_Record_Data.part_record_flag == false)
        {

          ECL.setVisible(false);
          ECL.dispose();
          ECL = null;
        } else
        {
          ECL.setVisible(false);
        }
        // allJobs comes from the project window's summary list, so the four project dates reach
        // the other jobs only while that window is visible. Each call passes Data0, Data2 and
        // Data3 of one PRO date field.
        if (Main.projectThis.isVisible())
        {
          Vector allJobs = Main.projectThis.load_Job_Summary_List();
          Data_Job_Summary.propagate_allocated_date(
            job_Record_Data.job_Record.PROPRNDATE.Data0,
            job_Record_Data.job_Record.PROPRNDATE.Data2,
            job_Record_Data.job_Record.PROPRNDATE.Data3, allJobs);
          Data_Job_Summary.propagate_allocated_date(
            job_Record_Data.job_Record.PROTPRNDATE.Data0,
            job_Record_Data.job_Record.PROTPRNDATE.Data2,
            job_Record_Data.job_Record.PROTPRNDATE.Data3, allJobs);
          Data_Job_Summary.propagate_allocated_date(
            job_Record_Data.job_Record.PROPROOFDATE.Data0,
            job_Record_Data.job_Record.PROPROOFDATE.Data2,
            job_Record_Data.job_Record.PROPROOFDATE.Data3, allJobs);
          Data_Job_Summary.propagate_allocated_date(
            job_Record_Data.job_Record.PRODUEDATE.Data0,
            job_Record_Data.job_Record.PRODUEDATE.Data2,
            job_Record_Data.job_Record.PRODUEDATE.Data3, allJobs);

          // The date builder dialog may never have been created, so it is checked for null before
          // its visibility is read.
          if (Main.project_list_date_builder.aDialog != null)
          {
            if (Main.project_list_date_builder.aDialog.isVisible() == true)
            {
              Main.project_list_date_builder.aDialog.PostPropogate(allJobs);
            }
          }
        }
        Main.ppm.reinitPPM();
        Main.ppm.setVisible(false);
      }


    });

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

    jmiHelp.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        try
        {
          // Errors from opening the browser are dropped, so a failed help link gives no message.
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

    jButton_JobNumEdit.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        // Unlocking cannot be undone from this dialog. The button hides itself, so the field stays
        // editable until the dialog is rebuilt.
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

    jmiFetch.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        // Prices are fetched before the comparison screen opens, so it shows the updated bids.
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

    jButton_Fin.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        // Selects status 4 by its display text. The status combobox listener then does the real
        // work, so on a read-only record this button changes nothing in the record.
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

    jmiCurr.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        // A job linked to a project warns first. Any answer other than Yes leaves both currency
        // fields unchanged.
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
        // The currency description and the symbol are chosen separately, so they can be set to a
        // pair that does not belong together.
        job_Record_Data.job_Record.RFQCURNCY.Data0 = JOptionPane.showInputDialog(null,
          "Please select a currency type", "Currency Description Selector",
          JOptionPane.QUESTION_MESSAGE, null, Global.optsCur,
          job_Record_Data.job_Record.RFQCURNCY.Data0).toString();
        job_Record_Data.job_Record.CURSYMBOL.Data0 = JOptionPane.showInputDialog(
          null, "Please select a currency symbol", "Currency Symbol Selector",
          JOptionPane.QUESTION_MESSAGE, null, Global.optsCursym,
          job_Record_Data.job_Record.CURSYMBOL.Data0).toString();

        // The dialog and the cost panel are reloaded so figures redraw with the new currency.
        load_Data_Into_Dialog();

        Cost_Panel.loadJob(job_Record_Data);

      }

    });
    jmiUnits.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        // Same project warning as the currency item. Any answer other than Yes returns with METRIC
        // unchanged.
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

        // The initial choice is indexed by METRIC.Data2, so that byte must lie between 0 and
        // optsmet.length - 1 or the lookup throws.
        Object so = JOptionPane.showInputDialog(null,
          "Please select a Units setting.\nNote: This changes the dimension \n"
            + "labels only, NOT the dimension data.", "Units of Measure Selector",
          JOptionPane.QUESTION_MESSAGE, null, Global.optsmet,
          Global.optsmet[job_Record_Data.job_Record.METRIC.Data2]).toString();

        byte met = 0;
        // The comparisons use ==, not equals. This relies on toString() returning the chosen
        // element itself, which holds for String elements. A result that matches none of the three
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
        // Only the label setting changes. The table is rebuilt and its rows resized so the new
        // unit labels show, while the stored dimensions keep their numbers.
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

      public void actionPerformed(ActionEvent e)
      {

        // This listener also fires when code sets the selection, for example from the Complete Job
        // button. A read-only record is therefore never changed through the combobox, whatever the
        // source.
        if (job_Record_Data.isReadOnly)
        {
          return;
        }
        // A null selection happens while the combobox is empty or has nothing chosen. Returning
        // here keeps getValue from being handed null.
        if ((String) jComboBox_Status.getSelectedItem() == null)
        {
          return;
        }
        // The previous status must be read before JOBSTATUS is overwritten, because the checks
        // below compare the old and the new value.
        byte prevStatus = job_Record_Data.job_Record.JOBSTATUS.Data2;
        byte currStatus = Util_Job_Status_CellRend.getValue((String) jComboBox_Status
          .getSelectedItem());
        job_Record_Data.job_Record.JOBSTATUS.Data2 = currStatus;
        adjustStatusButtons(currStatus);

        // Applies only when the status leaves 2 for a status that compares later. The dialog is
        // saved, recordsupperf runs, and the three planned-date fields are refreshed from
        // RTOPRNDATE, RPROOFDATE and RDUEDATE. Saving again after the refresh keeps the fields and
        // the record in step.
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
        // The job notes screen opens with argument 2 only on a direct move from 3 to 4. Reaching 4
        // from any other status does not open it.
        if (prevStatus == 3 && currStatus == 4)
        {
          jButton_JobNotesMouseClicked(2);
        }
        // The date and quantity layout and the supplier table's third column depend on the status,
        // so both are rebuilt after every accepted change.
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
        // every click. The stored BSPEC text is loaded and the caret set to 0 so the view starts
        // at the top.
        job_Record_Data.job_Record.QSPEC.Data2 = 1;
        Data_User_Settings.get_Pointer().qspecdefault = 1;
        Data_User_Settings.get_Pointer().save_User_Settings_File();
        quick_Spec.setText(job_Record_Data.job_Record.getStringValue("BSPEC"));
        quick_Spec.setCaretPosition(0);
        chooseSpecPanel();
      }
    });
    rbDetailedSpec.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        job_Record_Data.job_Record.QSPEC.Data2 = 0;
        Data_User_Settings.get_Pointer().qspecdefault = 0;
        Data_User_Settings.get_Pointer().save_User_Settings_File();
        // Typed free text is copied back into BSPEC before switching away, so it is kept while the
        // detailed editor is shown.
        job_Record_Data.job_Record.BSPEC.Data0 = quick_Spec.getText();
        chooseSpecPanel();
      }
    });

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

    edit_Component_JB.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        // Dialog edits are saved into the record first, so the component editor and the rebuilt
        // spec table see the current values.
        save_Data_From_Dialog();
        detailed_Spec.editComponent();
      }

    });

    add_Component_JB.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        // Saving first keeps dialog edits when setJob rebuilds the spec table from the record.
        save_Data_From_Dialog();
        job_Record_Data.add_Component();
        detailed_Spec.setJob(job_Record_Data);
      }

    });

    remove_Component_JB.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        int componentNumber = detailed_Spec.getPPIComponentNumber();
        // -1 means the selected row is not a Press-Paper-Ink component. Nothing is deleted in that
        // case.
        if (componentNumber == -1)
        {
          JOptionPane.showMessageDialog(detailed_Spec, "The selected component cannot be deleted. \n"
            + "Only Press-Paper-Ink components can be deleted or added.",
            "Cannot Delete This Component", JOptionPane.ERROR_MESSAGE);
        } else
        {
          job_Record_Data.delete_Component(componentNumber);
          // setJob reloads the spec table so the removed component disappears from it.
          detailed_Spec.setJob(job_Record_Data);
        }
      }

    });

    jButton_NEEDQDATE.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        // The popup is toggled first, then loaded with the field's date. dateEuro2US puts the
        // user's date format into US order before get_Value turns it into milliseconds. If the
        // text does not parse, the exception is dropped, the popup still toggles, and it keeps the
        // date it showed before.
        boolean newState = !NQDcal.isVisible();
        NQDcal.setVisible(newState);
        try
        {
          Date ed = new java.util.Date(p3dates
            .get_Value(user.dateEuro2US(bids_Due.getText())));
          Calendar fd = NQDcal.getCalendar();
          fd.setTime(ed);
          NQDcal.setCalendar(fd);
          // Focus moves to the day chooser so the keyboard works in the popup right away.
          NQDcal.dayChooser.requestFocus();
        } catch (Exception ee)
        {}
      }
    });

    jButton_TOPRNDATE.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {

        // Same toggle-then-load pattern as the bids date, reading the art date field.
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

        // Same toggle-then-load pattern, reading the proofs date field.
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

        // Same toggle-then-load pattern, reading the delivery date field.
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

        // For the planned dates, calplansave takes the field text in US order before the popup can
        // change it. The focus listeners, by contrast, store the text as displayed.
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

        // Same as the planned art date: the current planned proofs text is kept in US order first.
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

        // Same as the planned art date: the current planned delivery text is kept in US order
        // first.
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

    NQDcal.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent e)
      {

        String what = e.getPropertyName();
        // Each "calendar" event writes the chosen day into the field in the user's date format, so
        // the field follows the popup as the user clicks.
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
        // "calfinal" marks the final choice. The planned date goes through chkifchgdate, and its
        // result replaces the field text instead of being written directly.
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
        // Same final-choice handling as the planned art date.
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
        // Same final-choice handling as the planned art date.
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
     * Right-click on the suppliers table pops up a menu.
     */
    jTable1.addMouseListener(new MouseListener()
    {

      JPopupMenu jpm = new JPopupMenu();
      JMenuItem info = new JMenuItem("Supplier Profile Info");
      JMenuItem bid = new JMenuItem("View & Edit Bid");
      JMenuItem tech = new JMenuItem("QB Estimates & Invoices");

      public void mouseClicked(MouseEvent e){}

      public void mouseReleased(MouseEvent e){}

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
        // The menu is built only when Http_Launch.noaccess is false and the press is the
        // platform's popup trigger.
        if (Http_Launch.noaccess == false && e.isPopupTrigger())
        {
          // The menu is emptied and refilled on every trigger, so the QB item follows the current
          // extAcctModel setting, which adds it only when that setting is "N".
          jpm.removeAll();

          jpm.add(info);
          jpm.add(bid);
          if (Data_User_Settings.get_Pointer().extAcctModel.equals("N"))
            jpm.add(tech);

          info.addActionListener(new java.awt.event.ActionListener()
          {

            public void actionPerformed(ActionEvent e)
            { // Show the Full Technical
              // Evaluation Window...
              try
              {
                // The table's screen bounds are handed to the report window, which gets this
                // rectangle for its placement.
                Point location = jTable1.getLocationOnScreen();
                Dimension dim = jTable1.getSize();
                Rectangle rect = new Rectangle((int) location.getX(),
                  (int) location.getY(), (int) dim.getWidth(), (int) dim.getHeight());
                // Vscrollrect is emptied before the profile report opens and before a bid is
                // chosen.
                Vscrollrect.removeAllElements();
                new Tech_Full_Report(SL.Supplier_Summary_List, info, rect, 0);
              } catch (Exception d)
              {
              }
            }
          });

          bid.addActionListener(new java.awt.event.ActionListener()
          {

            public void actionPerformed(ActionEvent e)
            {
              Vscrollrect.removeAllElements();
              Http_Launch.supKey = 4;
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

          try
          {
            // Decide the row at which the right-click occurred
            JTable tab = (JTable) e.getComponent();
            int[] rows = tab.getSelectedRows();
            // The menu shows only when exactly one row is selected. No selection or several rows
            // shows nothing. Errors while reading the table are dropped.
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

    this.quantity1.addFocusListener(new FocusListener()
    {

      public void focusGained(FocusEvent e)
      {

        // Each quantity field switches to its edit form while focused and back to its display form
        // when focus leaves.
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

}
