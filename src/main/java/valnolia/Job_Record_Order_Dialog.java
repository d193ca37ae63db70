/*
 * Lets a user record and authorize a job's order against its awarded bid, and keeps a matching
 * purchase order in an external accounting package in step with it. The constructor builds the
 * form in initComponents and fills it in loadData. When the window opens, users without the
 * CanOrder right have it closed. For external-accounting users, initExtAcct then loads customer
 * jobs, items and any existing purchase order. Edits pass through authorizePO, which checks the
 * spending limit and stamps the authorizer, and saveData writes the fields back into the shared
 * job record. The inSync flag is cleared by any edit and set again only by loadQBPO or createPO,
 * while loadingData silences the change listeners during programmatic updates.
 */
package valnolia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicComboBoxEditor;

//ACCOUNTING SYSTEM INTEGRATION:	Add stuff for QuickBooks

public class Job_Record_Order_Dialog extends JDialog
{
	/**
	 * Shared supplier table searched by getSupplierRowByID and getSupplierRowByNameAndEMail, and
	 * handed to the supplier dialog during supplier synchronization.
	 */
	Data_Supplier_List		data_Supplier_List	= Data_Supplier_List.get_Pointer();
	/**
	 * Static so the static orderChecksOK can use it, and initialized before the instance fields
	 * whose labels call user.networkdata.getPOString().
	 */
	static Data_User_Settings	user				= Data_User_Settings.get_Pointer();

	JButton					jButton_OK			= new JButton("Save & Close");
	JButton					jButton_Help		= new JButton("Help");
	JButton					jButton_Send		= new JButton("Work Order");
	JButton					jB_PrintOrder		= new JButton("Print Order");
	/**
	 * Labelled with the site's own purchase-order wording, the same text used in the PO number
	 * label and several tooltips.
	 */
	JButton					jB_PrintPO			= new JButton(user.networkdata.getPOString());

	JPanel					jPanel_OrderInfo	= new JPanel();
	JLabel					jlJobLabel			= new JLabel("Job Name/Number ", SwingConstants.LEFT);
	JLabel					jlJobVal			= new JLabel();

	JLabel					jlSupLabel			= new JLabel("Supplier ", SwingConstants.LEFT);
	JLabel					jlSupVal			= new JLabel();
	JLabel					jlPONum				= new JLabel(user.networkdata.getPOString() + " # ", SwingConstants.LEFT);
	JTextField				jtfPO				= new JTextField();
	JButton					jbSet2JobNum		= new JButton("Insert Job#");

	JLabel					jlDelDate			= new JLabel("Delivery Date ", SwingConstants.LEFT);
	JTextField				jtfDelDate			= new JTextField();
	JButton					jbDelDate			= new JButton();
	JCalendar				jcDelDate			= new JCalendar();

	JLabel					jlQty				= new JLabel("Quantity/Price ", SwingConstants.LEFT);
	JComboBox jcbQty				= new JComboBox();
	Util_Price_Field				jTextField_Price	= new Util_Price_Field(0.0, 15);

	JButton					jButton_ViewBid		= new JButton("View Winning Bid Details");
	JLabel					jlOrderedByLabel	= new JLabel("Authorized By ", SwingConstants.LEFT);
	JLabel					jlOrderedByVal		= new JLabel("", SwingConstants.LEFT);

	JLabel					jlOrderDate			= new JLabel("Order Date ", SwingConstants.RIGHT);
	JTextField				jtfOrderDate		= new JTextField();
	JButton					jbOrderDate			= new JButton();
	JCalendar				jcOrderDate			= new JCalendar();

	JLabel					jlOU				= new JLabel("Overs/Unders ", SwingConstants.RIGHT);
	JLabel					jlOversUnders		= new JLabel("", SwingConstants.CENTER);

	JLabel					jlOrdInst			= new JLabel("Order Instructions:", SwingConstants.LEFT);
	JScrollPane				jspInstructions		= new JScrollPane();
	Util_Clean_Text					jtaInstructions		= new Util_Clean_Text();
	JButton					jB_ViewTC			= new JButton("View PO Terms & Conditions");

	//QuickBooks elements
	JPanel					jPanel_BidInfo		= new JPanel();
	JLabel					jL_QBInfo			= new JLabel("QuickBooks Info");
	JButton					jButton_getPO		= new JButton("Synchronize PO");
	JLabel					jL_QBSlbl			= new JLabel("QB Status ");
	JLabel					jL_QBStatus			= new JLabel("Not Created In QuickBooks");
	JLabel					jlQBI				= new JLabel("QB Item ");
	JComboBox jComboBox_QBI			= new JComboBox();
	JLabel					jlQBJ				= new JLabel("QB Cust:Job ");
	JComboBox jComboBox_Jobname		= new JComboBox();
	JLabel					jL_QBDesc			= new JLabel("QB PO Line Item Description");
	JScrollPane				jSP_QBDesc			= new JScrollPane();
	JTextArea				jTA_QBDesc			= new JTextArea();
	JButton					jB_InsertJS			= new JButton("Insert Job Order Text & Specs");

	Job_Record_Data.Bidder_Subrecord	bidder_Subrecord;
	Job_Record_Master_Dialog			parent;
	Job_Record_Data						job;
	/**
	 * Bid prices parallel to the quantity combo: slot 0 matches its blank first entry and slots 1
	 * to 5 hold the prices of the quantities loadData added, in the same order; loadData
	 * overwrites only as many slots as it adds quantities.
	 */
	String[]							prices			= { "", "", "", "", "", "" };	//in str format!
	/**
	 * Position of the awarded bidder in job.bidder_List; when no bidder is awarded, loadData
	 * leaves it equal to the list size.
	 */
	int									winnerIndex		= 0;							//index of the awarded bidder

	/**
	 * Read once at construction; decides whether accounting prompts, help pages and the accounting
	 * panel are used at all.
	 */
	boolean								extflag			= user.isExtAcctUser();
	boolean								loadingData		= false;						//true if currently processing load data method
	/**
	 * Cleared by every edit that would make the accounting purchase order differ; set again only
	 * after loadQBPO finds matching data or createPO succeeds, and checked when the dialog is
	 * saved.
	 */
	boolean								inSync			= true;
	/**
	 * Set by initExtAcct; every accounting loader checks it together with extflag before touching
	 * the connection.
	 */
	boolean								connectedQB		= false;
	/**
	 * Keys become the entries of the customer-job combo in loadQBCustomer.
	 */
	TreeMap								jobsTM			= new TreeMap();
	/**
	 * Replaced with the connected package's name on a successful open and used in the item and job
	 * prompts.
	 */
	String								pkname			= "QB";							//accounting package name
	/**
	 * Line description as last loaded from the accounting purchase order; the description area's
	 * focus listener compares against it to detect edits.
	 */
	String qbDesc			= "";							// for viewing in the line item field
	/**
	 * Converts between date text and millisecond values for the calendar popups, today's date and
	 * the authorization timestamp.
	 */
	Util_P3Dates				p3dates			= Util_P3Dates.getInstance();	//Singleton
	//=============================================================================================
	public Job_Record_Order_Dialog(Dialog owner, boolean modal, Job_Record_Data rec)
	{
		// The dialog is owned by the caller's dialog so it stays on top of it and, when modal,
		// blocks it.
		super(owner, modal);
		// Opened from the job master, or from the job control dialog's PO tab (no master then).
		if (owner instanceof Job_Record_Master_Dialog)
			parent = (Job_Record_Master_Dialog) owner;
		// The job must be set before loadData runs below, since every field is read from and
		// written to this record.
		job = rec;

		try
		{
			this.setTitle("Job Order");
			this.setResizable(false);
			// Fixed size wide enough for the order panel plus the accounting panel that
			// initComponents places to its right.
			this.setSize(785, 505);	//sized for max

			// Components and listeners must exist before loadData fills them; loadData sets
			// loadingData so the quantity listener ignores the fill.
			initComponents();
			loadData();
			this.setLocationRelativeTo(owner);
			// After centering on the owner, the dialog is moved 40 pixels lower.
			Point p = this.getLocation();
			this.setLocation(p.x, p.y + 40);
			this.setResizable(false);

		}
		catch (Exception e) { e.printStackTrace(); }
	}
	//=============================================================================================
	public void initComponents() throws Exception//initialize forms
	{
		// Null layout: every component below is given an absolute size and position.
		this.getContentPane().setLayout(null);
		this.getContentPane().add(jButton_OK);
		this.getContentPane().add(jButton_Help);
		this.getContentPane().add(jButton_Send);
		this.getContentPane().add(jB_PrintOrder);
		this.getContentPane().add(jB_PrintPO);
		this.getContentPane().add(jPanel_OrderInfo);
		this.getContentPane().add(jPanel_BidInfo);

		jButton_Send.setLocation(new Point(5, 5));
		jButton_Send.setSize(new Dimension(150, 25));
		jButton_Send.setToolTipText("Click to save changes and print/email work order");
		jButton_Send.setVisible(true);
		// Both print buttons share jButton_SendMouseClicked, which tells them apart by the event
		// source.
		jButton_Send.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jButton_SendMouseClicked(e);
			}
		});

		jB_PrintPO.setLocation(new Point(155, 5));
		jB_PrintPO.setSize(new Dimension(150, 25));
		jB_PrintPO.setToolTipText("Click to save changes and print/email " + user.networkdata.getPOString());
		jB_PrintPO.setVisible(true);
		jB_PrintPO.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jButton_SendMouseClicked(e);
			}
		});

		jButton_Help.setLocation(new Point(535, 5));
		jButton_Help.setSize(new Dimension(120, 25));
		jButton_Help.setToolTipText("Click to access help for this dialog");
		jButton_Help.setVisible(true);

		jButton_OK.setLocation(new Point(655, 5));
		jButton_OK.setSize(new Dimension(120, 25));
		jButton_OK.setToolTipText("Click to save changes and close this dialog");
		jButton_OK.setVisible(true);

		// One calendar icon image serves both date-picker buttons.
		Image image = P3Util.getJarImage("Images/JCalendarColor16.gif", this);
		jbDelDate.setIcon(new ImageIcon(image));
		jbOrderDate.setIcon(new ImageIcon(image));

		jPanel_OrderInfo.setLayout(null);
		jPanel_OrderInfo.setBorder(Global.border);
		// Adds the order panel to the content pane with its size and position; the following calls
		// place each label and field inside that panel the same way.
		Global.p3init(jPanel_OrderInfo, this.getContentPane(), true, null, 460, 420, 5, 40);

		Global.p3init(jlJobLabel, jPanel_OrderInfo, true, Global.D10P, 100, 20, 5, 5);
		Global.p3init(jlJobVal, jPanel_OrderInfo, true, Global.D11B, 350, 20, 105, 5);

		Global.p3init(jlSupLabel, jPanel_OrderInfo, true, Global.D10P, 100, 20, 5, 25);
		Global.p3init(jlSupVal, jPanel_OrderInfo, true, Global.D11B, 350, 20, 105, 25);

		Global.p3init(jlPONum, jPanel_OrderInfo, true, Global.D10P, 100, 20, 5, 50);
		Global.p3init(jtfPO, jPanel_OrderInfo, true, Global.D10P, 100, 20, 105, 50);
		Global.p3init(jbSet2JobNum, jPanel_OrderInfo, true, Global.D10P, 100, 20, 205, 50);

		Global.p3init(jlDelDate, jPanel_OrderInfo, true, Global.D10P, 100, 20, 5, 75);
		Global.p3init(jtfDelDate, jPanel_OrderInfo, true, Global.D10P, 80, 20, 105, 75);
		Global.p3init(jbDelDate, jPanel_OrderInfo, true, Global.D10P, 20, 19, 185, 75);

		Global.p3init(jlQty, jPanel_OrderInfo, true, Global.D10P, 100, 20, 5, 100);

		Global.p3init(jcbQty, jPanel_OrderInfo, true, Global.D10P, 100, 20, 105, 100);
		Global.p3init(jTextField_Price, jPanel_OrderInfo, true, Global.D10P, 100, 20, 205, 100);
		Global.p3init(jButton_ViewBid, jPanel_OrderInfo, true, Global.D10P, 150, 20, 305, 100);

		Global.p3init(jlOrderedByLabel, jPanel_OrderInfo, true, Global.D10P, 100, 20, 5, 150);
		Global.p3init(jlOrderedByVal, jPanel_OrderInfo, true, Global.D12B, 200, 20, 105, 150);

		Global.p3init(jlOrderDate, jPanel_OrderInfo, true, Global.D10P, 75, 20, 305, 150);
		Global.p3init(jtfOrderDate, jPanel_OrderInfo, true, Global.D10P, 55, 20, 380, 150);
		Global.p3init(jbOrderDate, jPanel_OrderInfo, true, Global.D10P, 20, 19, 435, 150);

		Global.p3init(jlOrdInst, jPanel_OrderInfo, true, Global.D10P, 190, 20, 5, 175);

		Global.p3init(jlOU, jPanel_OrderInfo, true, Global.D10P, 75, 20, 305, 175);
		Global.p3init(jlOversUnders, jPanel_OrderInfo, true, Global.D10P, 75, 20, 380, 175);

		Global.p3init(jspInstructions, jPanel_OrderInfo, true, null, 450, 200, 5, 195);
		// The instructions area goes into the scroll pane's viewport so long text scrolls
		// vertically.
		Global.p3init(jtaInstructions, jspInstructions.getViewport(), true, Global.D10P, 450, 200, 5, 195);

		Global.p3init(jB_ViewTC, jPanel_OrderInfo, true, Global.D10P, 450, 20, 5, 395);

		/* </Location Inits> */

		/* <Listeners> */

		jtfPO.setDocument(new LimitedStyledDocument(12));

		// Only flags the accounting purchase order as out of step; the typed number reaches the
		// job record later, through saveData.
		jtfPO.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				// The field is compared with the stored ORDNUM, so a number that is retyped
				// unchanged leaves the sync state alone.
				if (!jtfPO.getText().equals(
					job.job_Record.getStringValue("ORDNUM")))
				{
					inSync = false;
					jL_QBStatus.setText("QB PO Exists NOT synchronized");
					jL_QBStatus.setForeground(Color.red);
				}
			}
		});

		jbSet2JobNum.setToolTipText("Click to set " + user.networkdata.getPOString() + " # to Job Number");
		jbSet2JobNum.setMargin(new Insets(1, 1, 1, 1));

		// The custom editor right-aligns the typed quantity, matching the right-aligned renderer
		// used for the drop-down list.
		leftAlignedBasicComboBoxEditor bce = new leftAlignedBasicComboBoxEditor(this);
		jcbQty.setEditor(bce);

		DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
		dlcr.setHorizontalAlignment(SwingConstants.RIGHT);
		jcbQty.setRenderer(dlcr);
		// ******

		jcbQty.setBorder(Global.border);
		// Editable, so a quantity outside the bid list can be typed; its selected index is then -1
		// and qtyChanged treats it as having no bid price.
		jcbQty.setEditable(true);
		jcbQty.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// A selection change also fires a DESELECTED event for the old item; ignoring it
				// keeps qtyChanged to one run per change.
				if (e.getStateChange() != ItemEvent.SELECTED) return;
				qtyChanged();
			}
		});

		// A changed price must be authorized. On refusal the field is reset to the stored
		// ORDPRICE, so an unauthorized price never stays on screen.
		jTextField_Price.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				// authorizePO calls saveData when it succeeds, which stores the new price, so
				// leaving the field again without edits does not prompt a second time.
				if (!jTextField_Price.getText().equals(
					job.job_Record.getStringValue("ORDPRICE")))
					if (authorizePO(jTextField_Price.getText()))
					{
						jTextField_Price.setToDisplay();
						inSync = false;
						jL_QBStatus.setText("QB PO Exists NOT synchronized");
						jL_QBStatus.setForeground(Color.red);
					}
					else
					{
						jTextField_Price.setText(job.job_Record.getStringValue("ORDPRICE"));
						jTextField_Price.setToDisplay();
					}
			}
		});

		jButton_ViewBid.setToolTipText("Click to view bid details");
		jButton_ViewBid.setMargin(new Insets(1, 1, 1, 1));
		// Saves first so the bid dialog works on the current order values, then reloads so the
		// form reflects whatever that dialog left in the job record, including which bidder is
		// awarded.
		jButton_ViewBid.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				saveData();
				viewWinningBidDetails();
				loadData();//recollect data
			}
		});

		/* [END FOCUS LISTENERS] */

		/* [ALIGN TEXT] */
		jtfPO.setHorizontalAlignment(SwingConstants.RIGHT);
		jtfDelDate.setHorizontalAlignment(SwingConstants.CENTER);
		jtfOrderDate.setHorizontalAlignment(SwingConstants.CENTER);

		/* Text Area Fields [START] */
		jspInstructions.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Vertical bar always shown, horizontal never, because the area wraps lines to the fixed
		// width.
		jspInstructions.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jtaInstructions.setLineWrap(true);
		jtaInstructions.setTabSize(5);
		// Placeholder only; loadData replaces it with the stored ORDNOTES.
		jtaInstructions.setText("Instructions");
		jtaInstructions.setMargin(new Insets(2, 2, 2, 2));

		jB_ViewTC.setToolTipText("View/Edit " + user.networkdata.getPOString() + " Terms and Conditions");
		jB_ViewTC.setMargin(new Insets(1, 1, 1, 1));
		jB_ViewTC.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				viewTandC();
			}
		});

		/* Call Calendar Actions [START] */
		jcOrderDate.setVisible(false);
		// The date popup is a hidden calendar that floats over the form until its button is
		// clicked.
		jcOrderDate.setSize(230, 195);//195
		Point point = jbOrderDate.getLocation();
		point.x += 5;
		point.y += 60;
		jcOrderDate.setLocation(point);
		jcOrderDate.setFont(new Font("Dialog", 0, 9));
		// Added to the layered pane at layer 200 so it draws above the panels instead of being
		// clipped by them.
		getLayeredPane().add(jcOrderDate, new Integer(200));//200 is high
		jbOrderDate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The button toggles the popup, so a second click hides it.
				boolean focus = jcOrderDate.isVisible();
				jcOrderDate.setVisible(!focus);

				try//Sets the calendar to the date in the Order Date field
				{
					// Text in the order-date field is converted to the stored date form, then to
					// milliseconds; if the field is empty or unreadable the exception is swallowed
					// and the calendar keeps its previous date.
					java.util.Date date = new java.util.Date(
						p3dates.get_Value(user.dateEuro2US(jtfOrderDate.getText())));
					Calendar cal = jcOrderDate.getCalendar();
					cal.setTime(date);
					jcOrderDate.setCalendar(cal);
					jcOrderDate.dayChooser.requestFocus();
				}
				catch (Exception ex) {}//do nothing
			}
		});

		jcOrderDate.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				// Only a change of the calendar's date is copied back into the text field,
				// formatted for display.
				if (evt.getPropertyName().equals("calendar"))
				{
					Calendar cal = (Calendar) evt.getNewValue();
					long cc = cal.getTime().getTime();
					jtfOrderDate.setText(user.dateFormat(p3dates.get_Text(cc)));

					jcOrderDate
						.setCalendar(
						cal);//MUST DO THIS IN ORDER FOR CALENDAR TO RETAIN CHANGES ON LATER OPENINGS!!!
				}
			}
		});

		jcDelDate.setVisible(false);
		jcDelDate.setSize(230, 195);
		//!!Set location of calendar - ON TOP of the calendar call button
		point = jbDelDate.getLocation();
		point.x += 5;
		point.y += 60;
		jcDelDate.setLocation(point);
		jcDelDate.setFont(new Font("Dialog", 0, 9));
		// Layer 201, one above the order-date popup, so the delivery calendar wins if both are
		// open.
		getLayeredPane().add(jcDelDate, new Integer(201));//200 is high
		jbDelDate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Same toggle-and-seed behaviour as the order-date button, but using the
				// delivery-date field.
				boolean focus = jcDelDate.isVisible();
				jcDelDate.setVisible(!focus);

				try//Sets the calendar to current date in Due Date field
				{
					java.util.Date date = new java.util.Date(
						p3dates.get_Value(user.dateEuro2US(jtfDelDate.getText())));
					Calendar cal = jcDelDate.getCalendar();
					cal.setTime(date);
					jcDelDate.setCalendar(cal);
					jcDelDate.dayChooser.requestFocus();
				}
				catch (Exception ex) {}//do nothing
			}
		});

		jcDelDate.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				if (evt.getPropertyName().equals("calendar"))
				{
					Calendar cal = (Calendar) evt.getNewValue();
					long cc = cal.getTime().getTime();
					jtfDelDate.setText(user.dateFormat(p3dates.get_Text(cc)));

					jcDelDate
						.setCalendar(
						cal);//MUST DO THIS IN ORDER FOR CALENDAR TO RETAIN CHANGES ON LATER OPENINGS!!!
				}
			}
		});

		/* Call Calendar Actions [END] */

		/* ********** [END STANDARD FORM STUFF] ********** */

		//ACCOUNTING SYSTEM INTEGRATION EXTENSION!

		jPanel_BidInfo.setVisible(false);
		// The accounting panel stays hidden until initExtAcct has a working connection; it sits
		// beside the order panel in the extra width of the dialog.
		jPanel_BidInfo.setSize(new Dimension(310, 420));
		jPanel_BidInfo.setLocation(new Point(465, 40));
		jPanel_BidInfo.setLayout(null);
		jPanel_BidInfo.setBorder(Global.border);

		jPanel_BidInfo.add(jL_QBInfo);
		jPanel_BidInfo.add(jButton_getPO);
		jPanel_BidInfo.add(jL_QBStatus);
		jPanel_BidInfo.add(jL_QBSlbl);
		jPanel_BidInfo.add(jlQBI);
		jPanel_BidInfo.add(jComboBox_QBI);
		jPanel_BidInfo.add(jlQBJ);
		jPanel_BidInfo.add(jComboBox_Jobname);
		jPanel_BidInfo.add(jB_InsertJS);
		jPanel_BidInfo.add(jL_QBDesc);
		jPanel_BidInfo.add(jSP_QBDesc);
		// The description area is placed in the scroll pane's viewport so it scrolls.
		jSP_QBDesc.getViewport().add(jTA_QBDesc);

		jL_QBInfo.setSize(new Dimension(125, 20));
		jL_QBInfo.setLocation(new Point(5, 5));
		jL_QBInfo.setVisible(true);
		jL_QBInfo.setHorizontalAlignment(SwingConstants.LEFT);
		// A double click on the panel title opens the accounting communications log, with parent
		// as the owner; parent is null when the dialog was not opened from the master dialog.
		jL_QBInfo.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() > 1)//it's a double click - show comm log
					Global.jniext.showCommLog(parent);
			}
		});

		jButton_getPO.setVisible(true);
		jButton_getPO.setSize(new Dimension(125, 20));
		jButton_getPO.setLocation(new Point(180, 5));
		jButton_getPO.setFont(new Font("Dialog", 0, 10));
		jButton_getPO.setToolTipText("Click to synchronize " + user.networkdata.getPOString() + " with Quick Books");
		jButton_getPO.setMargin(new Insets(1, 1, 1, 1));

		jL_QBSlbl.setSize(new Dimension(75, 20));
		jL_QBSlbl.setLocation(new Point(5, 35));
		jL_QBSlbl.setVisible(true);
		jL_QBSlbl.setHorizontalAlignment(SwingConstants.RIGHT);
		jL_QBSlbl.setFont(new Font("Dialog", 1, 10));

		jL_QBStatus.setSize(new Dimension(225, 20));
		jL_QBStatus.setLocation(new Point(80, 35));
		jL_QBStatus.setVisible(true);
		jL_QBStatus.setHorizontalAlignment(SwingConstants.LEFT);
		jL_QBStatus.setFont(new Font("Dialog", 1, 10));
		jL_QBStatus.setBorder(Global.border);

		jlQBI.setSize(new Dimension(75, 20));
		jlQBI.setLocation(new Point(5, 70));
		jlQBI.setVisible(true);
		jlQBI.setHorizontalAlignment(SwingConstants.RIGHT);
		jlQBI.setFont(new Font("Dialog", 0, 10));

		jComboBox_QBI.setSize(new Dimension(225, 20));
		jComboBox_QBI.setLocation(new Point(80, 70));
		jComboBox_QBI.setVisible(true);
		jComboBox_QBI.setFont(new Font("Dialog", 1, 10));
		jComboBox_QBI.setEditable(false);
		jComboBox_QBI.setMaximumRowCount(25);
		// Programmatic changes to the item list, such as addItem, removeAllItems and
		// setSelectedItem, also reach this listener, so they clear the sync flag too.
		jComboBox_QBI.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				changedItemSelection();
				setCursor(Cursor.getDefaultCursor());
			}
		});

		jlQBJ.setSize(new Dimension(75, 20));
		jlQBJ.setLocation(new Point(5, 105));
		jlQBJ.setVisible(true);
		jlQBJ.setHorizontalAlignment(SwingConstants.RIGHT);
		jlQBJ.setFont(new Font("Dialog", 0, 10));

		jComboBox_Jobname.setSize(new Dimension(225, 20));
		jComboBox_Jobname.setLocation(new Point(80, 105));
		jComboBox_Jobname.setVisible(true);
		jComboBox_Jobname.setFont(new Font("Dialog", 1, 10));
		jComboBox_Jobname.setEditable(false);
		jComboBox_Jobname.setMaximumRowCount(25);
		// As with the item combo, loading or reselecting customer jobs in code also passes through
		// changedJobName.
		jComboBox_Jobname.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));//wait cursor
				changedJobName();
				setCursor(Cursor.getDefaultCursor());
			}
		});

		jL_QBDesc.setSize(new Dimension(250, 20));
		jL_QBDesc.setLocation(new Point(5, 175));
		jL_QBDesc.setVisible(true);
		jL_QBDesc.setHorizontalAlignment(SwingConstants.LEFT);
		jL_QBDesc.setFont(new Font("Dialog", 0, 10));

		jSP_QBDesc.setSize(new Dimension(300, 200));
		jSP_QBDesc.setLocation(new Point(5, 195));
		jSP_QBDesc.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jSP_QBDesc.setVisible(true);
		jSP_QBDesc.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		jTA_QBDesc.setWrapStyleWord(true);
		jTA_QBDesc.setLineWrap(true);
		jTA_QBDesc.setVisible(true);
		jTA_QBDesc.setText("Quick Books PO Description goes here");
		jTA_QBDesc.setFont(new Font("Dialog", 0, 10));
		jTA_QBDesc.setEditable(true);
		jTA_QBDesc.setMargin(new Insets(2, 2, 2, 2));
		jTA_QBDesc.addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				// Only a description that differs from the text last loaded from the accounting
				// package marks the order as out of step.
				if (!jTA_QBDesc.getText().equals(qbDesc))
				{
					inSync = false;
					jL_QBStatus.setText("QB PO Exists NOT synchronized");
					jL_QBStatus.setForeground(Color.red);
				}
			}
		});

		jB_InsertJS.setVisible(true);
		jB_InsertJS.setSize(new Dimension(300, 20));
		jB_InsertJS.setLocation(new Point(5, 395));
		jB_InsertJS.setFont(new Font("Dialog", 0, 10));
		jB_InsertJS.setToolTipText("Click to insert job specs into Description field");
		jB_InsertJS.setMargin(new Insets(1, 1, 1, 1));
		// Builds a purchase-order line description from the job and appends it below whatever text
		// is already in the area.
		jB_InsertJS.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Saved first because ORDNOTES and the other fields read below come from the job
				// record, not from the on-screen controls.
				saveData();

				String lineItemDesc = jTA_QBDesc.getText();
				// An empty description gets a leading newline, so the generated text begins on the
				// second line.
				if (lineItemDesc.equals("")) lineItemDesc += "\n";

				// The sections follow the numbered order: reference and description, item text,
				// the three dates, order notes, overs and unders, then specs.
				lineItemDesc += (job.job_Record.getStringValue("PRJREF")
					+ " - " + job.job_Record.getStringValue("PRJDESC") + "\n");
				lineItemDesc +=
					(JobSpecString.get_Item_Text(job) //1
						+ "\n");
				// A date is included only when its X flag byte is 0; a nonzero flag leaves that
				// date out of the description.
				if (job.job_Record.getbyteValue("XTOPRNDATE") == 0)//2
					lineItemDesc += ("Art Ready: "
						+ user.dateFormat(job.job_Record.getStringValue("TOPRNDATE")) + "\n");
				if (job.job_Record.getbyteValue("XPROOFDATE") == 0)//3
					lineItemDesc += ("Proof Due: "
						+ user.dateFormat(job.job_Record.getStringValue("PROOFDATE")) + "\n");
				if (job.job_Record.getbyteValue("XDUEDATE") == 0)//4
					lineItemDesc += ("Delivery Due: "
						+ user.dateFormat(job.job_Record.getStringValue("DUEDATE")) + "\n");
				// The instructions block is added only when notes exist, followed by a blank line.
				if (!job.job_Record.getStringValue("ORDNOTES").equals(""))//5, only if order notes field is there
					lineItemDesc += (
						"Order Instructions:\n" + job.job_Record.getStringValue("ORDNOTES")
						+ "\n\n");
				lineItemDesc +=
					(JobSpecString.get_OverUnder_Text(job) //6
						+ "\n");
				lineItemDesc +=
					(JobSpecString.get_Spec_Text(job)); //7

				jTA_QBDesc.setText(lineItemDesc);
				// The caret goes to the start so the top of the long text is visible rather than
				// its end.
				jTA_QBDesc.setCaretPosition(0);

				// A regenerated description always counts as a change the accounting purchase
				// order does not yet have.
				inSync = false;
				jL_QBStatus.setText("QB PO Exists NOT synchronized");
				jL_QBStatus.setForeground(Color.red);
			}
		}
		);

		//ACCOUNTING SYSTEM INTEGRATION EXTENSION!

		jbSet2JobNum.addActionListener(	//for POs
			new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Copies the job's PRJREF into the PO number field; it reaches the record only
				// when saveData runs.
				jtfPO.setText(job.job_Record.getStringValue("PRJREF"));
			}
		});

		// Manual synchronization; the boolean returned by createPO is not used here.
		jButton_getPO.addActionListener(
			new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				createPO();
			}
		}
		);

		/* </Action Definitions> */

		/* <Listeners/> */

		jButton_OK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jButton_OKMouseClicked();
			}
		});

		// The help page depends on whether the user works with an external accounting system.
		jButton_Help.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// Any failure to launch the browser is swallowed.
					if (extflag)//one for ext acct users
						BrowserLauncher.openURL(Global.helpURL + "orderjobacctsys.html");
					else
						BrowserLauncher.openURL(Global.helpURL + "orderjob.html");
				}
				catch (Exception ex)
				{
				}
			}
		});

		// Closing the window goes through the same save-or-discard prompt as cancelling.
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				thisWindowClosing(e);
			}

			// These checks run only once the dialog is shown, so any accounting connection dialogs
			// appear over the visible order form.
			public void windowOpened(WindowEvent e)
			{
				// Users without the CanOrder right have the dialog closed on open without saving.
				if (!Data_Network.hasRight(user.getMyEnterpriseRecord(), "CanOrder"))
				{
					setVisible(false);
					dispose();
					return;
				}
				// Connecting here, rather than in the constructor, keeps the permission check
				// first: a user without CanOrder never triggers an accounting connection.
				if (extflag)
					initExtAcct();
			}

		});

	}
	//=============================================================================================
	//checks the spending limit and asks the user to authorize the order; true if authorized
	public boolean authorizePO(String price)
	{
		// pval is the requested price and iv the spending limit. Both default to 0 when their text
		// does not parse.
		double pval = 0;
		double iv = 0;
		// The enterprise record holds both the spending-limit flag and the limit amount.
		ParseXML xp = user.getMyEnterpriseRecord();
		// Any value other than "no", including an empty one, turns the limit check on.
		String lim = xp.getValueOfFirstSubNode("HasSpendLimit");

		try
		{
			// Example: "650.00" parses to 650.0; text that does not parse counts as 0 and so
			// passes any limit.
			pval = Double.parseDouble(price);
		}
		catch (Exception ex)
		{
			pval = 0;//the default, if anything somehow goes wrong
		}

		if (!lim.equals("no"))
		{
			// An unreadable limit becomes 0, so with the check on, every positive price exceeds
			// it.
			lim = xp.getValueOfFirstSubNode("SpendLimit");
			try
			{
				iv = Double.parseDouble(lim);
			}
			catch (Exception ex)
			{
				iv = 0;
			}
			// Example: limit "500" and price "650.00" give 650 > 500, so an error is shown and the
			// change is refused without asking for authorization.
			if (pval > iv)
			{
				JOptionPane.showMessageDialog(
					this,
					"The amount you specified: " + job.job_Record.getStringValue("CURSYMBOL") + price + "\n" +
					"exceeds your approval limit of: " + Global.moneyFormat.format(iv),
					"Spending Limit Exceeded",
					JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		//authorization loop
		ParseXML x = job.job_Record.getParseXMLValue("ORDDATA");
		// A record with no order data comes back with an empty node name; the same ORDERDATA
		// default is applied in loadData and saveData.
		if (x.nodeName.equals("")) x.nodeName = "ORDERDATA";
		// A non-empty authorizer e-mail means the order was authorized before, which selects the
		// re-authorization wording below.
		lim = x.getValueOfFirstSubNode("OrderAuthorizer");

		boolean reauth = false;
		String reauthVal = x.getValueOfFirstSubNode("OrderAuthName");
		String reauthesc = reauthVal + " (" + lim + ")";//used in next two

		// The summary quotes the quantity now selected in the combo and the price formatted as
		// money, for both prompts and the note written after approval.
		String aboutTheChange = 			//used in next message in a couple of places
			"New Quantity: " + jcbQty.getSelectedItem().toString() + "\n" +
			"New Price: " + job.job_Record.getStringValue("CURSYMBOL") +
			Global.moneyFormat.format(pval);

		// The two prompts are exclusive: with an earlier authorizer only the revise question is
		// asked, and answering No leaves reauth false without falling through to the second
		// prompt.
		if (!lim.equals("") && JOptionPane.showConfirmDialog(
			this,
			"Do you want to revise the authorized amount \n" +
			"made previously by " + reauthesc + "?\n\n" + aboutTheChange,
			"Confirm Reauthorization",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE
			) == JOptionPane.YES_OPTION)
		{
			reauth = true;
		}
		else if (lim.equals("") && (JOptionPane.showConfirmDialog(
			this,
			"Do you want to authorize this purchase?\n\n" + aboutTheChange,
			"Confirm Authorization",
			JOptionPane.YES_NO_OPTION,
			JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION))
		{
			reauth = true;
		}

		// Approval records the current user as authorizer, sets the order date to today, prepends
		// a timestamped note, and saves.
		if (reauth)
		{
			// The authorizer's e-mail and name are written into the order data; later dialogs read
			// them back through loadData.
			x.setFirstSubNode("OrderAuthorizer", user.user_Email);
			x.setFirstSubNode("OrderAuthName", user.user_Name);
			job.job_Record.setValue("ORDDATA", x);

			jlOrderedByVal.setText(user.user_Name + " (" + user.user_Email + ")");
			// The order date becomes today's date on every approval, replacing any date already in
			// the field.
			jtfOrderDate.setText(user.dateFormat(p3dates.get_Todays_Text()));
			//we assume that this is the current date

			char format = user.generalflags.charAt(6);
			// The timestamp style comes from character 6 of the user's general flags.
			String sd = p3dates.getDateTimeString(format);
			reauthesc = "Order Authorized: " + sd + "\n" +
				"By: " + user.user_Name + " (" + user.user_Email + ")  " + aboutTheChange + "\n";
			// The note is prepended, so MYNOTE lists the newest authorization first.
			job.job_Record.setValue("MYNOTE", reauthesc + job.job_Record.getStringValue("MYNOTE"));

			// saveData writes every form field, not just the authorization, into the job record.
			saveData();
			return true;
		}
		return false;
	}
	//=============================================================================================
	public void initExtAcct()
	//we just open the system and set up stuff
	{
		// open returns the text "Good" on success; any other text is an error description passed
		// to ExtAcctUtil.doOpenError.
		String result = Global.jniext.open(this);
		if (!result.equals("Good"))
		{
			ExtAcctUtil.doOpenError(result);

			connectedQB = false;
			JOptionPane.showMessageDialog(
				this,
				"External accounting connection\ncould not be established.\nSwitching to independent mode.",
				"Connection failure",
				JOptionPane.WARNING_MESSAGE);
		}
		else
		{
			// Prompts later name the connected package instead of the default pkname.
			pkname = Global.jniext.pkgname();
			connectedQB = true;
			// Customer jobs and items are loaded before the purchase order, because loadQBPO
			// selects entries in both combos and those entries must already exist.
			loadQBCustomer();//select customer first
			loadQBItems();
			loadQBPO();
		}
		// The panel shows only for external-accounting users with a live connection; after a
		// failed open it stays hidden.
		jPanel_BidInfo.setVisible(extflag && connectedQB);
	}
	//=============================================================================================
	//For viewing and editing the terms and conditions statement
	public void viewTandC()
	{
		// A non-modal text dialog is made modal below, just before it is shown.
		Util_TextAreaDialog wid = new Util_TextAreaDialog(this, false);
		wid.jta.setEditable(true);
		wid.setTitle(user.networkdata.getPOString() + " Terms & Conditions Viewer");
		// The text is the user's shared terms-and-conditions message, not a per-job value.
		wid.setText(user.Stock_TermsCond_Message);
		wid.setSize(500, 400);
		wid.jbClose.setText("Cancel");
		wid.jbSave.setVisible(true);
		// Save writes the edited text straight back to user.Stock_TermsCond_Message and closes;
		// Cancel, the relabelled close button, discards it.
		wid.jbSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				user.Stock_TermsCond_Message = wid.jta.getText();
				wid.setVisible(false);
				wid.dispose();
			}
		});
		// Modal, so this method returns only after the viewer closes.
		wid.setModal(true);
		wid.setVisible(true);
	}
	//=============================================================================================
	public void qtyChanged()
	{
		if (loadingData) return;//skip while loadData fills the combo box

		// price stays empty when no bid price applies: the blank entry at index 0, a typed
		// quantity (index -1), or a refused replacement.
		String price = "";
		int index = jcbQty.getSelectedIndex();
		double curPrice = jTextField_Price.getValue();
		// Any quantity change marks the accounting purchase order as out of step before any price
		// is chosen.
		inSync = false;
		jL_QBStatus.setText("QB PO Exists NOT synchronized");
		jL_QBStatus.setForeground(Color.red);

		// Index 0 is the blank first entry and -1 a typed quantity; neither has a bid price in the
		// prices array.
		if (index > 0)//the combo box not empty/null
		{
			// With no current price, the bid price for the chosen quantity is taken without
			// asking.
			if (jTextField_Price.getValue() <= 0)
				price = prices[index];
			else
			{
				// The current price is checked against all five bid slots to decide whether it was
				// typed by hand or came from a bid.
				boolean match = false;
				for (int i = 1; i < 6; i++)
				{
					String temp = prices[i];
					double curAdditionalPrice = 0;//0 standard
					if (!temp.equals(""))
						try
					{
						//we take here the matching price value from data, excluding the commas
						temp = ParseXML.replace(temp, ",", "");
						// Bid prices may contain thousands separators. Example: "1,250.00" becomes
						// "1250.00", then 1250.0, which matches a current price of 1250.0, so the
						// new bid price replaces it silently.
						curAdditionalPrice = Double.parseDouble(temp);
					}
						catch (NumberFormatException ex)
					{
						ex.printStackTrace();
					}

					// The comparison is exact double equality, so a price that differs only by a
					// fraction of a cent counts as typed by hand.
					if (curPrice == curAdditionalPrice)
					{
						match = true;
						break;
					}
				}
				// A hand-typed price is replaced only if the user agrees; otherwise price stays
				// empty.
				if (match == false)//no bid price matches the current price
				{
					if (JOptionPane.showConfirmDialog(
						null,
						"The existing price " + jTextField_Price.getValue() + " was manually entered.\n" +
						"Would you like to replace it with the \n" +
						"bid price for quantity: " + jcbQty.getSelectedItem(),
						"Replacing Price Warning",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
					{ }
					else
						price = prices[index];
				}
				else
					price = prices[index];
			}
		}

		// Only a price that differs from the stored ORDPRICE goes through authorization.
		if (!price.equals(job.job_Record.getStringValue("ORDPRICE")))
		{
			// authorizePO saves the form before returning true, so the record receives the new
			// quantity along with the authorization.
			if (authorizePO(price))
			{
				jTextField_Price.setText(price);
				inSync = false;
				jL_QBStatus.setText("QB PO Exists NOT synchronized");
				jL_QBStatus.setForeground(Color.red);
			}
			else
			{
				// On refusal the quantity goes back to the stored ORDQUANT with loadingData set,
				// so this reselection does not run qtyChanged again.
				loadingData = true;
				jcbQty.setSelectedItem(job.job_Record.getStringValue("ORDQUANT"));
				loadingData = false;
				return;
			}
		}
	}
	//=============================================================================================
	void loadData()
	{
		// loadingData is set first so that filling the quantity combo, which fires selection
		// events, does not run qtyChanged.
		loadingData = true;//suppresses the change listeners while the fields are filled
		// Finds the awarded bidder. bidder_Subrecord ends up as that bidder, or null when none has
		// BDAWARD set to 1.
		Iterator itr = job.bidder_List.iterator();

		// Example: with the third bidder awarded, the loop stops with winnerIndex 2; with no award
		// it ends equal to the list size.
		winnerIndex = 0;
		while (itr.hasNext())
		{
			bidder_Subrecord = (Job_Record_Data.Bidder_Subrecord) itr.next();
			if (bidder_Subrecord.getbyteValue("BDAWARD") == 1)
				break;

			// Cleared on every non-winner, so a finished loop with no award leaves null, which
			// bidValue turns into empty strings.
			bidder_Subrecord = null;
			winnerIndex++;
		}

		//==============================================================================

		String price = "";
		// The combo is rebuilt from scratch, and its blank first entry keeps combo indexes aligned
		// with the prices array.
		jcbQty.removeAllItems();
		jcbQty.addItem("");
		// index advances only for quantities that exist. Example: with QUANT2 empty, QUANT3 takes
		// combo entry 2 and prices[2] holds BDBID2.
		int index = 1;

		// Quantities 1 to 4 pair with the winner's BDBID0 to BDBID3, and IMPLQNT pairs with
		// IMPLPRICE.
		String ff = job.job_Record.getStringValue("QUANT1");
		if (!ff.equals(""))
		{
			jcbQty.addItem(ff);
			prices[index++] = bidValue("BDBID0");
		}

		ff = job.job_Record.getStringValue("QUANT2");
		if (!ff.equals(""))
		{
			jcbQty.addItem(ff);
			prices[index++] = bidValue("BDBID1");
		}

		ff = job.job_Record.getStringValue("QUANT3");
		if (!ff.equals(""))
		{
			jcbQty.addItem(ff);
			prices[index++] = bidValue("BDBID2");
		}

		ff = job.job_Record.getStringValue("QUANT4");
		if (!ff.equals(""))
		{
			jcbQty.addItem(ff);
			prices[index++] = bidValue("BDBID3");
		}

		ff = job.job_Record.getStringValue("IMPLQNT");
		if (!ff.equals(""))
		{
			jcbQty.addItem(ff);
			prices[index++] = bidValue("IMPLPRICE");
		}

		//<ext acct info />
		String str = "";
		if (extflag)
			if (bidValue("BDSUPNUM").equals(""))
				str = " (Not Synced)";
			else
				str = " (Synced)";

		// The job and supplier labels come from the job's own text and the winner's name and
		// contact; with no winner the supplier reads " - ".
		jlJobVal.setText(job.toString());
		jlSupVal.setText(bidValue("BDNAME") + " - " + bidValue("BDCONTACT"));

		// Authorization and the order date are kept inside the ORDDATA node rather than as plain
		// fields.
		ParseXML orderx = job.job_Record.getParseXMLValue("ORDDATA");
		if (orderx.nodeName.equals("")) orderx.nodeName = "ORDERDATA";
		String rstr = orderx.getValueOfFirstSubNode("OrderAuthorizer");
		String rstr2 = orderx.getValueOfFirstSubNode("OrderAuthName");
		// An empty authorizer e-mail is shown as not authorized; otherwise the label reads name
		// (e-mail).
		if (rstr.equals("")) jlOrderedByVal.setText("Order not authorized");
		else jlOrderedByVal.setText(rstr2 + " (" + rstr + ")");

		// Stored dates are turned into the user's display format on load; saveData converts them
		// back with dateEuro2US.
		ff = orderx.getValueOfFirstSubNode("OrderDate");
		jtfOrderDate.setText(user.dateFormat(ff));

		jtfPO.setText(job.job_Record.getStringValue("ORDNUM"));
		// The combo is editable, so a stored quantity that is not among the bid quantities is
		// still shown as its text.
		jcbQty.setSelectedItem(job.job_Record.getStringValue("ORDQUANT"));
		jTextField_Price.setjob(job);
		// The price field is loaded from the stored ORDPRICE text.
		jTextField_Price.setValue(job.job_Record.getStringValue("ORDPRICE"));
		jlOversUnders
			.setText(job.job_Record.getStringValue("OVERPCT") + " % / " + job.job_Record.getStringValue("UNDERPCT") + " %");

		// The delivery date field shows the job's DUEDATE, the same field the job master uses.
		jtfDelDate.setText(user.dateFormat(job.job_Record.getStringValue("DUEDATE")));
		jtaInstructions.setText(job.job_Record.getStringValue("ORDNOTES"));

		// Cleared only after every field is set, so listeners react only to user changes from here
		// on.
		loadingData = false;
	}
	//=============================================================================================
	private String bidValue(String name)
	{
		// Reads a field of the awarded bidder, or an empty string when no bidder is awarded.
		return bidder_Subrecord == null ? "" : bidder_Subrecord.getStringValue(name);
	}
	//=============================================================================================
	void saveData()
	{
		// Writes the form back to the job record; it is called from many places before anything
		// reads the record, not only when closing.
		job.job_Record.setValue("ORDNUM", jtfPO.getText());
		// The selected item may be a typed quantity; its text is stored as ORDQUANT.
		job.job_Record.setValue("ORDQUANT", jcbQty.getSelectedItem().toString());
		String value = new String();
		// The price is stored through String.valueOf(double). Example: 1250 becomes "1250.0", and
		// zero becomes "0.0", the text orderChecksOK and createPO test for.
		value = String.valueOf(jTextField_Price.getValue());
		job.job_Record.setValue("ORDPRICE", value);
		job.job_Record.setValue("ORDNOTES", jtaInstructions.getText());
		// Display dates are converted back to the stored form before saving.
		job.job_Record.setValue("DUEDATE", user.dateEuro2US(jtfDelDate.getText()));

		// Only when opened from the master dialog are its cost panel and savings recalculated from
		// the new order values.
		if (parent != null)
		{
			parent.Cost_Panel.setPOData();
			parent.RecalculateSavings();
		}
		ParseXML orderx = job.job_Record.getParseXMLValue("ORDDATA");
		if (orderx.nodeName.equals("")) orderx.nodeName = "ORDERDATA";
		// The order date is kept inside ORDDATA, and the node is written back so the change
		// persists in the record.
		orderx.setFirstSubNode("OrderDate", user.dateEuro2US(jtfOrderDate.getText()));
		job.job_Record.setValue("ORDDATA", orderx);

		//ACCOUNTING SYSTEM INTEGRATION EXTENSIONS (but function is quickbooks)
		if (extflag && connectedQB)
		{
		}
	}
	//=============================================================================================
	public void changedItemSelection()//this is the name in the box selection change method
	{
		// Any change of item, including one made by code, marks the purchase order as out of step.
		inSync = false;
		jL_QBStatus.setText("QB PO Exists NOT synchronized");
		jL_QBStatus.setForeground(Color.red);

		// Must match the last entry added by loadQBItems. The selection is null while the list is
		// emptied.
		if ("< Add New Item >".equals(jComboBox_QBI.getSelectedItem()))
		{
			// The connection is reopened before adding; on failure the selection goes back to the
			// blank entry.
			if (!Global.jniext.open().equals("Good")) { jComboBox_QBI.setSelectedIndex(0); return; }//don't open

			// Returns null when the user cancels; null and empty names both put the selection back
			// on the blank entry.
			String itemName = JOptionPane.showInputDialog(
				this,
				"Please enter the new " + pkname + " item name:",
				"New Item Dialog",
				JOptionPane.QUESTION_MESSAGE);

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if (itemName != null && itemName.length() > 0)
			{
				// A failed add restores the blank selection, and the user's text is dropped.
				String ret = Global.jniext.addItem(itemName);

				if (!ret.equals("Good"))//addItem returns "Good" if the item was successfully added to QB
					jComboBox_QBI.setSelectedIndex(0);
				else
				{
					// The list is rebuilt so that the new item can be selected by name. loadQBItems
					// appends, so the combo is emptied first to avoid listing items twice.
					jComboBox_QBI.removeAllItems();
					loadQBItems();

					// Works only because the rebuilt list now contains the new item under exactly
					// this name.
					jComboBox_QBI.setSelectedItem(itemName);
				}
			}
			else
				jComboBox_QBI.setSelectedIndex(0);
			setCursor(Cursor.getDefaultCursor());
		}//if selected new item
	}//end of changed item selection method
	//=============================================================================================
	/**Called when the selection of <code>jComboBox_Jobname</code> changes;
	 * offers to add a new Customer:Job to the accounting system.*/
	public void changedJobName()
	{
		// As with items, any change of customer job, including one made by code, marks the order
		// as out of step.
		inSync = false;
		jL_QBStatus.setText("QB PO Exists NOT synchronized");
		jL_QBStatus.setForeground(Color.red);

		// Skipped while the list is empty, as happens mid-rebuild in loadQBCustomer.
		if (jComboBox_Jobname.getItemCount() < 1) return;

		String ret = (String) jComboBox_Jobname.getSelectedItem();
		// Only the "< Add New Customer:Job >" entry added by loadQBCustomer starts the add flow;
		// any other selection just leaves the flag cleared.
		if (ret == null || !ret.equals("< Add New Customer:Job >")) return;

		// The new job is filed under the job's customer account code.
		String custAcctCode = job.job_Record.getStringValue("CUSTACCTCD");
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));//wait cursor
		// The connection is reopened before adding; if it fails, the method returns with the add
		// entry still selected.
		ret = Global.jniext.open();
		setCursor(Cursor.getDefaultCursor());
		if (!ret.equals("Good")) return;

		String jobName = JOptionPane.showInputDialog(
			this,
			"Please enter the new " + pkname + " Job Name",
			"New Job Name/Number Dialog",
			JOptionPane.QUESTION_MESSAGE);
		getClientName(job.job_Record.getStringValue("CUSTACCTCD"));
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// A cancelled or empty name puts the selection back on the blank entry.
		if (jobName != null && jobName.length() > 0)
		{
			ret = Global.jniext.addJob(custAcctCode, jobName);

			if (!ret.equals("Good"))//addJob returns "Good" if the job was successfully added to extacct
				jComboBox_Jobname.setSelectedIndex(0);
			else
			{
				// loadQBCustomer rebuilds the list with a blank entry, the jobs and the add entry,
				// and may prompt for a customer or for customer synchronization.
				loadQBCustomer();

				int itemCount = jComboBox_Jobname.getItemCount();
				// The second-to-last entry is the last real job before the add entry, used as the
				// default when no name matches.
				jComboBox_Jobname.setSelectedIndex(itemCount - 2);
				// Example: "", "Acme:Old", "Acme:NewJob", "< Add New Customer:Job >" gives a
				// default of index 2, and the loop also lands on index 2 because "NewJob" is found
				// there; the last matching entry wins.
				for (int i = 0; i < itemCount; i++)
				{
					if (((String) jComboBox_Jobname.getItemAt(i)).indexOf(jobName) >= 0)
						jComboBox_Jobname.setSelectedIndex(i);
				}
			}
		}
		else
			jComboBox_Jobname.setSelectedIndex(0);
		setCursor(Cursor.getDefaultCursor());
	}
	//=============================================================================================
	void loadQBPO()
	{
		// Reads the purchase order saved for this job in the accounting package and reconciles its
		// number, quantity, price, item, customer job and description with the form.
		if (extflag && connectedQB)
		{
			String p3PoNum;
			String p3Qty, p3Price;

			String qbRefNumber = "";
			String qbEditSequence;//not used
			String qbVendorListID;//not used
			String qbVendorFullName;//not used
			String qbDueDate;//not used
			String qbCustomer = "";
			String qbItem = "";
			String qbQuantity = "";
			String qbAmount = "";
			String qbListID = "";
			ParseXML poRet, poLineRet = null, qbItemREf, qbCustomerRef;

			//first get the components
			StringTokenizer st = new StringTokenizer(job.job_Record.getStringValue("ACCTSYSPO"), "\t");
			// ACCTSYSPO holds three tab-separated parts: a system ID, the purchase order's
			// transaction ID and the line's transaction ID; missing parts stay empty.
			String systemID = "";

			if (st.hasMoreTokens())
				systemID = st.nextToken();

			String txnID = "";
			if (st.hasMoreTokens())
				txnID = st.nextToken();

			String lineTxnID = "";
			if (st.hasMoreTokens())
				lineTxnID = st.nextToken();

			//now load the data
			p3PoNum = job.job_Record.getStringValue("ORDNUM");
			// The local number, quantity and price are read from the job record, not from the
			// form, for comparison with the accounting values.
			p3Qty = job.job_Record.getStringValue("ORDQUANT");
			p3Price = job.job_Record.getStringValue("ORDPRICE");

			// With no transaction ID there is nothing to load, and the status says so.
			if (txnID.equals(""))
			{
				jL_QBStatus.setText("No QB PO on record.");
				jL_QBStatus.setForeground(Color.red);
				return;
			}
			// getPOData fetches the order into Global.jniext.poNode; on failure the user may open
			// the communications log, and the status shows the error.
			if (!Global.jniext.getPOData(txnID))
			{
				if (0 == JOptionPane.showConfirmDialog(
					this,
					"There was an error retrieving the Purchase Order data.\n" +
					"The order may hve been deleted from Quickbooks\n\n" +
					"Click the Yes button to view the communications log.",
					"Job List Error",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE))
				{
					Global.jniext.showCommLog(this);
				}
				jL_QBStatus.setText("Error accessing QB PO record.");
				jL_QBStatus.setForeground(Color.red);
				return;
			}

			// poRet holds the returned purchase order; all accounting values below are read from
			// it.
			poRet = Global.jniext.poNode.findFirst("PurchaseOrderRet");

			qbListID = poRet.getValueOfFirstSubNode("TxnID");
			// A transaction ID that differs from the stored one means the stored link points
			// elsewhere; the user may clear it, leaving the job with no purchase order.
			if (!txnID.equals(qbListID))
			{
				if (JOptionPane.showConfirmDialog(
					this,
					"Error: QB PO Transaction IDs don't match\n" +
					"Would you like to clear the bad information?",
					"PO Transaction Mis-Match",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
				{
					job.job_Record.setValue("ACCTSYSPO", "");
					jL_QBStatus.setText("No QB PO on record.");
					jL_QBStatus.setForeground(Color.red);
				}
				else
					jL_QBStatus.setText("QB PO on record, TxnIDs don't match.");
				jL_QBStatus.setForeground(Color.red);
				return;
			}

			qbEditSequence = poRet.getValueOfFirstSubNode("EditSequence");//not used
			qbDueDate = poRet.getValueOfFirstSubNode("DueDate");//not used
			// RefNumber is the accounting package's purchase-order number, compared with ORDNUM
			// below.
			qbRefNumber = poRet.getValueOfFirstSubNode("RefNumber");

			qbItemREf = poRet.findFirst("VendorRef");
			qbVendorListID = qbItemREf.getValueOfFirstSubNode("ListID");//not used
			qbVendorFullName = qbItemREf.getValueOfFirstSubNode("FullName");//not used

			//load the line item, based on the lineTxnID
			Vector v = poRet.findOccurancesOf("PurchaseOrderLineRet", new Vector());
			// The stored line ID selects which purchase-order line belongs to this job.
			boolean foundit = false;
			poLineRet = null;
			String temp = "";
			int cnt = 0;
			for (ParseXML x : (Vector<ParseXML>) v)
				if (x.getValueOfFirstSubNode("TxnLineID").equals(lineTxnID))
				{
					foundit = true;
					poLineRet = x;
					break;
				}
			// With no matching line ID, the first line is used and its ID is written into
			// ACCTSYSPO, so later loads find that line directly.
			if (poLineRet == null)//could not locate the item!
			{
				JOptionPane.showMessageDialog(
					this,
					"The Purchase Order was found in " + Global.jniext.extacctname + ".\n" +
					"However, a matching line Item could not be found in the document.\n" +
					"The first line of the " + Global.jniext.extacctname + " will be loaded.",
					"PO Line Match Error",
					JOptionPane.ERROR_MESSAGE);
				poLineRet = (ParseXML) v.get(0);//get the first one
				temp = poLineRet.getValueOfFirstSubNode("TxnLineID");
				job.job_Record.setValue("ACCTSYSPO", systemID + "\t" + txnID + "\t" + temp);
			}

			if (poLineRet != null)
			{
				//detach the following siblings so the lookups stay within this line
				ParseXML xk = poLineRet.next;
				poLineRet.next = null;
				// Kept in qbDesc so the description focus listener can tell later edits from the
				// loaded text.
				qbDesc = poLineRet.getValueOfFirstSubNode("Desc");
				qbQuantity = poLineRet.getValueOfFirstSubNode("Quantity");
				qbAmount = poLineRet.getValueOfFirstSubNode("Amount");
				qbItemREf = poLineRet.findFirst("ItemRef");
				qbListID = qbItemREf.getValueOfFirstSubNode("ListID");
				qbItem = qbItemREf.getValueOfFirstSubNode("FullName");
				// A line without a customer reference leaves the job combo unchanged.
				qbCustomerRef = poLineRet.findFirst("CustomerRef");
				if (qbCustomerRef != null)
				{
					qbCustomer = qbCustomerRef.getValueOfFirstSubNode("FullName");
					jComboBox_Jobname.setSelectedItem(qbCustomer);
				}
				poLineRet.next = xk;//restore the structure

				// Selecting the loaded item runs changedItemSelection, which clears inSync; that
				// is why inSync is set true only after these selections.
				jComboBox_QBI.setSelectedItem(qbItem);

				jTA_QBDesc.setText(qbDesc);
				// From here, inSync is cleared only if the user keeps a local value in one of the
				// three mismatch prompts below.
				inSync = true;

			};//poline ret 

			// Each mismatch lets the user keep the local value, which leaves the accounting side
			// to be updated and clears inSync, or take the accounting value into the form; closing
			// the chooser changes neither.
			if (!qbRefNumber.equals(p3PoNum))
			{
				Object choices[] =
				{
					"P3 Value = " + p3PoNum,
					"QB Value = " + qbRefNumber
				};

				Object selected = JOptionPane.showInputDialog(
					this,
					"QuickBooks and ValnoLia PO numbers do not match.\nPlease select one to proceed with.",
					"PO Number mis-match",
					JOptionPane.QUESTION_MESSAGE,
					null,
					choices,
					choices[0]);
				if (choices[0].equals(selected))
				{
					jtfPO.setText(p3PoNum);
					inSync = false;
				}
				if (choices[1].equals(selected))
					jtfPO.setText(qbRefNumber);
			}

			// Quantities are compared as plain text, so "1000" and "1,000" count as different.
			if (!qbQuantity.equals(p3Qty))
			{
				Object choices[] =
				{
					"P3 Value = " + p3Qty,
					"QB Value = " + qbQuantity
				};

				Object selected = JOptionPane.showInputDialog(
					this,
					"QuickBooks and ValnoLia  numbers do not match.\nPlease select one to proceed with.",
					"PO Number mis-match",
					JOptionPane.QUESTION_MESSAGE,
					null,
					choices,
					choices[0]);
				if (choices[0].equals(selected))
				{
					jcbQty.setSelectedItem(p3Qty);
					inSync = false;
				}

				if (choices[1].equals(selected))
				{
					// The accounting quantity is selected with loadingData set, so qtyChanged does
					// not ask for a fresh authorization.
					loadingData = true;
					jcbQty.setSelectedItem(qbQuantity);
					loadingData = false;
				}
			}

			// Prices are compared as numbers, so "1250" and "1250.00" match. If either does not
			// parse, the comparison uses whatever values had been set before the exception.
			double dv1 = 0, dv2 = 0;

			try
			{
				dv1 = Double.parseDouble(qbAmount);
				dv2 = Double.parseDouble(p3Price);
			}//poss NumberFormatException
				catch (NumberFormatException ex)
			{
				ex.printStackTrace();
			}
			if (dv1 != dv2)
			{
				Object choices[] =
				{
					"P3 Value = " + p3Price,
					"QB Value = " + qbAmount
				};

				Object selected = JOptionPane.showInputDialog(
					this,
					"QuickBooks and ValnoLia PO numbers do not match.\nPlease select one to proceed with.",
					"PO Number mis-match",
					JOptionPane.QUESTION_MESSAGE,
					null,
					choices,
					choices[0]);
				if (choices[0].equals(selected))
				{
					jTextField_Price.setText(p3Price);
					inSync = false;
				}
				if (choices[1].equals(selected))
					jTextField_Price.setText(qbAmount);
			}

			// The final status reflects the combined result of the line load and the three
			// prompts.
			if (inSync)
			{
				jL_QBStatus.setText("QB PO Exists & synchronized");
				jL_QBStatus.setForeground(Color.black);
			}
			else
			{
				jL_QBStatus.setText("QB PO Exists NOT synchronized");
				jL_QBStatus.setForeground(Color.red);
			}
		}//extended flag	
	}
	//=============================================================================================
	void loadQBItems()
	//Loads the items found within the ext acct system to the drop down list on the
	//order record screen. This list is accessed by the name <code>jComboBox_QBI</code>
	{
		// Fills the item combo with a blank entry, the package's item names and a final "< Add New
		// Item >" entry that changedItemSelection watches for.
		if ( extflag && connectedQB )
		{
			String			result;	//result

			// Items come back as one tab-separated string of names.
			result = Global.jniext.getItems();
			//init empty
			jComboBox_QBI .addItem( "" );
			// Items are appended without clearing the list, so a caller that reloads must empty
			// the combo first, as changedItemSelection does.
			StringTokenizer	st				= new StringTokenizer( result, "\t", false );
			while ( st .hasMoreTokens( ) )
				jComboBox_QBI .addItem( st .nextToken( ) );
			//put in link to drive user to item entry system
			jComboBox_QBI .addItem( "< Add New Item >" );
		}
	}
	//=============================================================================================
	void loadQBCustomer()
	//this method gets the jobs associated with the job's customer and loads them into the drop down list selection
	//(name jComboBox_Jobname)
	{
		String selectedCustomer ,		//customer ID of the job
		selecetdCElement ;				//accounting system customer code

		// Resolves which accounting customer the job belongs to, prompting to pick or synchronize
		// one if needed, then lists that customer's jobs in the job combo.
		if ( !extflag || !connectedQB )
			return ;

		// JOBDEPTNUM holds the job's customer ID; an empty value or "-1" means no customer.
		selectedCustomer =job .job_Record .getStringValue( "JOBDEPTNUM" );
		Data_Client_List clientList= Data_Client_List .get_Pointer( );
		System. out. println( "1 customerID: " + selectedCustomer );
		// v is the customer's record vector; element 17 holds the accounting customer code and
		// element 19 the key matched against JOBDEPTNUM.
		Vector v= clientList .getCustomerRecordByID( selectedCustomer );
		selecetdCElement ="";					//init it

		// A job without a customer can get one here through the client selector; declining leaves
		// the job with no customer and the job list empty.
		if ( ( selectedCustomer .equals( "" ) ||selectedCustomer .equals( "-1" ) ) &&JOptionPane .showConfirmDialog( this,
				"This job does not seem to have a customer selected for it."+
				"\nWould you like to pick a customer now?",
				"No Customer Asigned",
				JOptionPane .YES_NO_OPTION,
				JOptionPane .INFORMATION_MESSAGE ) ==JOptionPane .YES_OPTION )
			{
			setCursor( Cursor .getPredefinedCursor( Cursor .WAIT_CURSOR ) );
			Job_Record_Client_Selector d = new Job_Record_Client_Selector( this, true, job );
			d .setVisible( true );
			d .setModal( true );

			// SelClient is the chosen row, or below zero when nothing was picked, in which case
			// the customer ID stays as it was.
			int i =d .SelClient;
			if ( i >-1 )
			{ v =clientList .get_Client_Record( i );
	
				selectedCustomer =v .elementAt( 19 )//gets p3dbkey
				.toString( );
			}

			System. out. println( "2 customerID: " + selectedCustomer );

			setCursor( Cursor .getDefaultCursor( ) );
		}

		System. out. println( "3 customerID: " + selectedCustomer );

		// The accounting customer code is read only for a real customer with a record.
		if ( !selectedCustomer .equals( "" ) &&!selectedCustomer .equals( "-1" ) &&v != null )
		{
			selecetdCElement =v .elementAt( 17 ).toString( );
	
			// An empty code means the customer is not yet known to the accounting package; the
			// user may create the link through the client dialog.
			if ( selecetdCElement .equals( "" ) &&JOptionPane .showConfirmDialog( this, "The customer you selected does not seem\n"+
					"to be synchronized with QuickBooks."+
					"\nWould you like to synchronize it now?", "Customer Not Synchronized", JOptionPane .YES_NO_OPTION, JOptionPane .INFORMATION_MESSAGE ) ==JOptionPane .YES_OPTION )
			{
				setCursor( Cursor .getPredefinedCursor( Cursor .WAIT_CURSOR ) );

				// Finds the customer's row in the client list by matching element 19; if nothing
				// matches, i ends equal to the list size.
				int i = 0;
				for ( Iterator idx = clientList .client_List .iterator( ); idx .hasNext( );i++ )
					{
					Vector v2 = ( Vector )idx .next( );
					if ( selectedCustomer .equals( v2 .elementAt( 19 ).toString( ) ) )break;
				}

				Client_Record_Dialog clientDialog = new Client_Record_Dialog( this, false, i, clientList );
				// getClntNum makes the dialog obtain the accounting code, which is then read from
				// its client number field.
				clientDialog .getClntNum( );
				String temp ; //for the code returned by the client dialog
				temp =clientDialog .jTextField_Clntnum .getText( );

				System. out. println( "Code Returned: " + temp );
				// The code is stored in element 17 of the customer record so later lookups see the
				// customer as synchronized.
				v .setElementAt( temp, 17 );
				selecetdCElement =temp ;
				// Running the dialog's OK handler completes the client record update.
				clientDialog .jButton_OKmouseclicked( );

				setCursor( Cursor .getDefaultCursor( ) );
			}
		}

		//now that we've gone through the customer selection procedure, we can go on.
		jComboBox_Jobname .removeAllItems( );
		// The blank first entry leaves the job combo with nothing chosen after a rebuild.
		jComboBox_Jobname .addItem( "" );
		// With no customer code only the blank entry is listed.
		if ( !selecetdCElement .equals( "" ) )
	{				//if it's still empty, no client
			// getJobs returns "Good" and fills Global.jniext.jobList; on error the message is
			// shown and the method returns with only the blank entry.
			String  result = Global.jniext.getJobs( selecetdCElement );
			if ( !result .equals( "Good" ) )
		{
				JOptionPane .showMessageDialog( this, "There was an error retrieving the job list:\n" +result,
				"Job List Error",
				JOptionPane .INFORMATION_MESSAGE );
				return;
			}

			jobsTM =Global .jniext .jobList;

			int size =jobsTM .size( );

			// The jobs come from a TreeMap, so they are listed in key order.
			for ( Iterator i =jobsTM .keySet( ).iterator( ) ; i .hasNext( ) ; )
				jComboBox_Jobname .addItem( i .next( ) );

			// Added last so changedJobName can recognize it and can count back from it to the
			// newest real job.
			jComboBox_Jobname .addItem( "< Add New Customer:Job >" );
		}
		// Selecting the blank entry fires changedJobName, which marks the order out of step.
		jComboBox_Jobname .setSelectedIndex( 0 );
	}//end load customer method
	//=============================================================================================
	String getClientName( String custAcctCode )
	{
		// Returns the accounting package's customer name for an account code, or an empty string
		// when the code is empty, the connection fails or the lookup fails.
		String clntName = "";
	if ( custAcctCode .length( ) > 0 )
	{
		setCursor( Cursor .getPredefinedCursor( Cursor .WAIT_CURSOR ) );
		// A failed open is reported to the user and the name stays empty.
		String ret =Global .jniext .open( );
		setCursor( Cursor .getDefaultCursor( ) );
			if ( !ret .equals( "Good" ) )
			JOptionPane .showMessageDialog( this, ret, pkname +" Open Error", JOptionPane .INFORMATION_MESSAGE );
			else
		{
				// A successful getCustomer leaves the customer data in JniExtPkg.customer, whose
				// Name node is read.
				ret = Global .jniext .getCustomer( custAcctCode );
			if ( ret .equals( "Good" ) )
				clntName =JniExtPkg .customer .findFirst( "Name" ).dataValue;
			}
		}

		return clntName;
	}
	//=============================================================================================
	/*
	 * Keeps only the digits and the first period (.) of the given string.
	 *
	 * @param    str    the data to clean up
	 *
	 * @return a string containing only numeric data
	 */
	protected String cleanNumberString( String str )
	{
		// Only the first period is kept. Example: "$1,2.3.4" becomes "12.34"; the '$', ',' and
		// second '.' are dropped.
		boolean decimalOK = true;

		// The result can never be longer than the source, so a buffer of the same length always
		// holds it.
		char[ ]	source			= str .toCharArray( );
		char[ ]	result			= new char[ source .length ];
		int resultIndex = 0;

		for ( int i = 0 ;i < result .length ;i++ )
			if ( Character .isDigit( source [ i ] ) )
			{
				result [ resultIndex++ ] =source [ i ];
			}
		else if ( source [ i ] == '.' &decimalOK )
			{
				result [ resultIndex++ ] =source [ i ];
				decimalOK =false;
			}

		// Only the filled part of the buffer becomes the returned string.
		return new String( result, 0, resultIndex );
	}
	//=============================================================================================
	void thisWindowClosing( WindowEvent e )
	{
		// Closing the window is handled exactly like cancelling, including the save-or-discard
		// prompt.
		jButton_CancelMouseClicked();
	}
	//=============================================================================================
	public void viewWinningBidDetails()//response to event in jButton_ViewBid
	{
		// Opens the bid dialog at the awarded bidder's position; when nothing is awarded,
		// winnerIndex equals the bidder count.
		Job_Record_Bid_Dialog jbd = new Job_Record_Bid_Dialog( this, true, winnerIndex, job );
		jbd .setModal( true );
		jbd .setVisible( true );
	}
	//=============================================================================================
	void jButton_OKMouseClicked()
	{
		// Saves the form, offers to synchronize an out-of-step purchase order, offers to move an
		// Awarded job to the next status, then closes.
		setCursor( Cursor .getPredefinedCursor( Cursor .WAIT_CURSOR ) );
		// Focus moves to the OK button so no edit field keeps focus while the dialog closes.
		jButton_OK .requestFocus( );//remove focus
		saveData();

		// The synchronize offer appears only for external-accounting users and only when something
		// cleared inSync.
		if ( !inSync ) // accounting system 
			if ( extflag )
				if ( JOptionPane .showConfirmDialog( this, "Your Order does not seem to be synchronized with QuickBooks."+
						"\nWould you like to synchronize it now?", "Order not Synchronized", JOptionPane.YES_NO_OPTION, JOptionPane .QUESTION_MESSAGE ) ==JOptionPane .YES_OPTION )
				{
					setCursor( Cursor .getPredefinedCursor( Cursor .WAIT_CURSOR ) );
					createPO();//return value generally handled inside method
					setCursor( Cursor .getDefaultCursor( ) );
				}
				// This status check runs whatever the sync state, because the nested ifs above
				// govern only the synchronize prompt.
				if ( parent != null && parent.jComboBox_Status .getSelectedItem() .toString() .equals( "Awarded" ) &&
				JOptionPane .showConfirmDialog( this, "Do you want to update the overall \"Job Status\" to ORDERED?",
				"Change Job Status",
				JOptionPane .YES_NO_OPTION ) ==JOptionPane .YES_OPTION )
		{
			// The job status becomes the one for code 3, and recordsupperf is then called on the
			// job.
			parent.jComboBox_Status .setSelectedItem( Util_Job_Status_CellRend .getStatus( new Byte( "3" ) ) );
			job .recordsupperf( );
	}

		// The dialog closes whether or not either offer was accepted.
		setVisible( false );
		dispose( );
	}
	//=============================================================================================
	public void jButton_CancelMouseClicked()
	{
		// Read-only jobs close silently, since there is nothing to save.
		if ( !job .isReadOnly )
	{
			// The two custom buttons map to YES_OPTION (OK, discard) and NO_OPTION (SAVE).
			String options[] = { "OK", "SAVE" };
			int temp = JOptionPane .showOptionDialog(this,"Your changes will not be saved. \n"+
					"Click OK to discard changes or SAVE to save them.", "Changes Not Saved",JOptionPane.YES_NO_OPTION, 
					JOptionPane.WARNING_MESSAGE, null, options, options[1]);

			// Only SAVE leads to saving; OK or closing the prompt, which returns CLOSED_OPTION,
			// discards the changes.
			if ( temp ==JOptionPane .NO_OPTION )
			jButton_OKMouseClicked ( );
		else
	{
				setVisible( false );
				dispose( );
			}
		}
		else//if it's read only, just exit!
	{
				setVisible( false );
				dispose( );
	}
	}
	//=============================================================================================
	/**This is what the send button on the order dialog screen does
	 * * <code>jButton_Send</code>*/
	public void jButton_SendMouseClicked( ActionEvent e )
	{
	// Saving comes first because orderChecksOK and the print routines read the job record, not the
	// form.
	saveData();
		// A failed check or a refused warning stops both printouts.
		if (!orderChecksOK(this, job)) return;

		// Work-order and purchase-order printing share this handler; the event source chooses the
		// report.
		if (e.getSource().equals(jButton_Send))
		{
			// Both reports go through the same license check, using the purchase-order button as
			// the reference component.
			if (user.jobReportLicenseCheck(jB_PrintPO)) JobSpecString.printJobWO(job, this);
		}
		else if (e.getSource().equals(jB_PrintPO))
		{
			if (user.jobReportLicenseCheck(jB_PrintPO)) JobSpecString.printJobPO(job, this);
		}      
	}
	//=============================================================================================
	//=============================================================================================
	public static boolean orderChecksOK( Dialog par, Job_Record_Data job )
	{
	// okCheck becomes false only when the PO number is missing and the enterprise requires one;
	// every other omission is just a warning.
	boolean okCheck = true;		//allow order to go through by default
	boolean errorFlag = false;	//if anything is missing, change to true
	String missingVal = "Warning, you have not specified the:\n";

		// Each missing value adds a line to the warning text and sets errorFlag.
		if ( job .job_Record .getStringValue( "ORDNUM" ).equals( "" ) )
		{
			errorFlag = true;
			missingVal +=( "- "+ user.networkdata.getPOString() +" Number\n" );
		// Without the PORequired right, a missing PO number is only a warning.
		if ( Data_Network.hasRight( user .getMyEnterpriseRecord( ), "PORequired" ) )
				okCheck = false;
		}

		// A quantity of "0" or an empty one counts as missing.
		if ( job.job_Record .getStringValue( "ORDQUANT" ).equals( "0" ) ||job.job_Record .getStringValue( "ORDQUANT" ).equals( "" ) )
		{
			missingVal +=( "- Quantity\n" );
		errorFlag = true;
		}
		// "0.0" is the text saveData stores for a zero price.
		if ( job.job_Record .getStringValue( "ORDPRICE" ).equals( "0.0" ) ||job.job_Record .getStringValue( "ORDPRICE" ).equals( "" ) )
		{
			missingVal +=( "- Price\n" );
		errorFlag = true;
		}

		// The delivery date is checked in its stored DUEDATE form.
		if ( job.job_Record .getStringValue( "DUEDATE" ).equals( "" ) )
		{
			missingVal +=( "- Delivery Date\n" );
		errorFlag = true;
		}

	// With nothing missing, the method returns true without showing any message.
	if ( errorFlag )
		{
			if ( okCheck )
		{
				// Only an explicit No stops the order; closing the warning lets it proceed.
				if ( JOptionPane .showConfirmDialog( par, missingVal + "\nAre you sure you want to proceed?",
				"Possible Omission", JOptionPane .YES_NO_OPTION, JOptionPane .WARNING_MESSAGE ) ==JOptionPane .NO_OPTION )
				return false;
		}
				else
			{
			// A required but missing PO number shows a blocking message and the method returns
			// false.
			JOptionPane .showMessageDialog( par, missingVal +"\n"+"The order cannot be processed.", "Missing Data", JOptionPane .WARNING_MESSAGE );
			}
		}

		return okCheck;
	}
	//=============================================================================================
	/* <ACCTING SYSTEM API Code> */
	boolean createPO( )
	{
		// Creates or updates the job's purchase order in the accounting package. The steps run in
		// order and any failure stops there: connect, check the supplier, choose an item, save,
		// check the due date, confirm zero values, then send.
		setCursor( Cursor .getPredefinedCursor( Cursor .WAIT_CURSOR ) );
		//ACCOUNTING SYSTEM INTEGRATION

		boolean result = false;

		// The connection is reopened for every synchronization; a failure is reported through
		// ExtAcctUtil.doOpenError.
		String ret = Global.jniext.open();
	if ( !ret .equals( "Good" ) )
	{
		ExtAcctUtil.doOpenError( ret );
			setCursor( Cursor .getDefaultCursor( ) );
			return false;
		}

		//-----------------================----------------
		//-----   MINI SUPPLIER SYNC PROC. --------------
		//-----------------================

		boolean proc = bidder_Subrecord != null && bidder_Subrecord .getStringValue( "BDNAME" ).length( ) > 0;
		// A purchase order needs an awarded bidder with a name.
		if ( !proc )
	{
		JOptionPane .showMessageDialog( this, "Please Award a Supplier to Create PO",
		"Award Supplier", JOptionPane .INFORMATION_MESSAGE );
			setCursor( Cursor .getDefaultCursor( ) );
			return false;
	}

	//if no supplier id, or the supplier ID isn't known to the accounting system
	if ( bidder_Subrecord .getStringValue( "BDSUPNUM" ).length( ) <= 0 ||
	!Global .jniext .isSupplier( bidder_Subrecord .getStringValue( "BDSUPNUM" ) ) )
	{
		// A bidder with no supplier code, or a code the accounting package does not know, is
		// synchronized first through synchSupplier.
		JOptionPane.showMessageDialog( this, "Supplier not Found in " + pkname + ". Synchronizing ...",
				"Synchronizing Supplier", JOptionPane.INFORMATION_MESSAGE );

		result =synchSupplier( );
		if ( !result )
		{
				setCursor( Cursor.getDefaultCursor( ) );
		return result;
	}
	}
			//-----------------================----------------
			//-----  END SUPPLIER SYNC PROC. --------------
			//-----------------================----------------

			String jobName = jComboBox_Jobname .getSelectedItem( ).toString( );
			// A blank item selection means no item was chosen, so the user must pick one in
			// Item_Picker; dismissing the picker with an empty choice cancels.
			String itemName =jComboBox_QBI .getSelectedItem( ).toString( );
			if ( itemName .equals( "" ) )
	{
				Item_Picker ip = new Item_Picker( this, true, job );//load using selected data
				ip .setModal( true );
				ip .setVisible( true );
				itemName =ip .Itemselection;
				if ( itemName .equals( "" ) )//if they bail here...
	{
					setCursor( Cursor .getDefaultCursor( ) );
					return false;
	}
				jComboBox_QBI .setSelectedItem( itemName );
			}

			// Saved after the item is chosen so addmodPO works on the record as it stands on
			// screen.
			saveData();
		// The due date is required here, unlike orderChecksOK, which only warns when it is
		// missing.
		if ( job .job_Record .getStringValue( "DUEDATE" ).length( ) ==0 )
			{
			JOptionPane.showMessageDialog(this, "Please Specify a Due " + "Date to Create PO.\n" +
			 "Specify it on the Job Master Screen.", "Specify Due Date", JOptionPane.INFORMATION_MESSAGE );

			setCursor(Cursor.getDefaultCursor());
				return result;
			}

		String str = job.job_Record.getStringValue("ORDQUANT");
		String pri = job.job_Record.getStringValue("ORDPRICE");

		// Empty quantity or price texts become "0" for the message below.
		if (str.length() == 0) str = "0";
		if (pri.length() == 0) pri = "0";

		// A zero quantity or a price stored as "0.0" needs explicit confirmation.
		if (str.equals("0") || pri.equals("0.0"))
		{
			  int i = JOptionPane.showConfirmDialog(this,
				"A Job Order has not Been Created.\n" +
				"Are You Sure You Want to Create a " + user.networkdata.getPOString() + 
				" with\n" + str + " quantity and $" + pri + " price?",
				"Create " + user.networkdata.getPOString() + "?",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE);

			// Any answer other than Yes, including closing the dialog, cancels.
			if (i == JOptionPane.NO_OPTION || i == JOptionPane.CANCEL_OPTION || i == JOptionPane.CLOSED_OPTION)
		{
				setCursor(Cursor.getDefaultCursor());
				return result;
			}
		}

		// An empty ACCTSYSPO before the call means a new purchase order is being added rather than
		// an existing one modified; it selects the message shown afterwards.
		boolean addPO = job.job_Record.getStringValue("ACCTSYSPO").length() == 0;
	// addmodPO sends the supplier code, customer job, item and line description from the form; on
	// failure the package's statusCode text is shown.
	if (Global.jniext.addmodPO(job, bidder_Subrecord .getStringValue( "BDSUPNUM" ), jobName, itemName, jTA_QBDesc .getText( ))) {
			StringTokenizer st = new StringTokenizer(job.job_Record.getStringValue("ACCTSYSPO"), "\t", false);
		// The PO number field is refreshed from ORDNUM after the accounting package has processed
		// the order.
		jtfPO .setText( job .job_Record .getStringValue( "ORDNUM" ) );
		inSync =true ;
		jL_QBStatus .setText( "QB PO Exists & synchronized" );
		jL_QBStatus .setForeground( Color .black );

		if ( addPO )
				JOptionPane.showMessageDialog(this,"Created PO #"+job.job_Record.getStringValue("ORDNUM"),
					"Created Purchase Order",	JOptionPane.INFORMATION_MESSAGE);
		else
				JOptionPane.showMessageDialog(this,"Updated PO #"+job.job_Record.getStringValue("ORDNUM"),
					"Updated Purchase Order",	JOptionPane.INFORMATION_MESSAGE);
		}
		else
	{
			JOptionPane .showMessageDialog( this, Global.jniext .statusCode,
	pkname +" Error -- Couldn't Add/Mod PO", JOptionPane .WARNING_MESSAGE );
		}

		setCursor( Cursor .getDefaultCursor( ) );
		// result holds only the outcome of synchSupplier, so it can be false even after the
		// purchase order was created.
		return result;
	}
	//=============================================================================================
	boolean synchSupplier( )
	{
		// Finds the bidder's supplier row, by supplier code if there is one or else by name and
		// e-mail, and uses the supplier dialog to get its accounting code.
		boolean modal = true;
		// Without an awarded bidder there is nothing to synchronize.
		if ( bidder_Subrecord ==null )
		return false; 
		// The row stays -1 when no supplier matches, and that value is passed to the supplier
		// dialog.
		int info =-1;//by default - no result

		if ( bidder_Subrecord .getStringValue( "BDSUPNUM" ).length( ) > 0 )
			{
			info =getSupplierRowByID( bidder_Subrecord .getStringValue( "BDSUPNUM" ) );
	}
		else
		{
			info =getSupplierRowByNameAndEMail( bidder_Subrecord .getStringValue( "BDNAME" ), bidder_Subrecord .getStringValue( "BDEMAIL" ) );
	}

		Supplier_Record_Dialog sup_Rec_Dialog = new Supplier_Record_Dialog( this, true, info, data_Supplier_List );
		sup_Rec_Dialog .setModal( modal );

		//sync the supplier through the supplier dialog
		{
			// getSupNum asks the dialog for the supplier's accounting code; an empty result aborts
			// with false.
			sup_Rec_Dialog .getSupNum( );
			if ( sup_Rec_Dialog .jTextField_Supnum .getText( ).equals( "" ) )
				return false;
		}

		// The dialog's extcode is stored first and then replaced by the code in its supplier
		// number field when the dialog holds a non-empty supplier record.
		bidder_Subrecord .setValue( "BDSUPNUM", sup_Rec_Dialog .extcode );
		if ( sup_Rec_Dialog .supplier !=null && sup_Rec_Dialog .supplier .size( ) > 0 )
			bidder_Subrecord .setValue( "BDSUPNUM", sup_Rec_Dialog .jTextField_Supnum .getText( ) );

		return true;
	}
	//=============================================================================================
	int getSupplierRowByID( String qbSupCode )
	{
		// Linear scan of column 21 of the supplier table, which holds the accounting supplier
		// code.
		int				i;
		int				len				= data_Supplier_List .getRowCount( );
		String			dataDesc		= "";
		String			dataMail		= "";
		for ( i = 0 ;i < len ;i++ )
		{
			if ( ( ( String )data_Supplier_List .getValueAt( i, 21 ) ).equals( qbSupCode ) )
			break;
		}
		// A full scan with no match leaves i equal to the row count, which becomes -1. Example: 3
		// rows and no match give -1.
		if ( i >= len )
			i = -1;//not found
	return i;
	}
	//=============================================================================================
	int getSupplierRowByNameAndEMail( String name, String email )
	{
		// A row matches only when both the name in column 0 and the e-mail in column 12 are equal;
		// a row with the right name but a different e-mail is skipped.
		int				i;
		int				len				= data_Supplier_List .getRowCount( );
		String			dataDesc		= "";
		String			dataMail		= "";

		for ( i = 0 ;i < len ;i++ )
			{
	
			if ( ( ( String )data_Supplier_List .getValueAt( i, 0 ) ).equals( name ) &&
	( ( String )data_Supplier_List .getValueAt( i, 12 ) ).equals( email ) )
			break;
		}
		// As in getSupplierRowByID, no match returns -1.
		if ( i >= len )
			i = -1;//not found
	return i;
	}
	//=============================================================================================
	
	static class leftAlignedBasicComboBoxEditor extends BasicComboBoxEditor 
	{
		/**
		 * Holds the owning dialog, passed in at construction.
		 */
		private final Job_Record_Order_Dialog dialog;

		public leftAlignedBasicComboBoxEditor( Job_Record_Order_Dialog d ) 
		{
			dialog = d;
			// editor is the inherited text field, right-aligned so typed quantities line up with
			// the right-aligned list entries.
			editor.setHorizontalAlignment( SwingConstants.RIGHT );
		}
	}
	
} // End of Class
