/*
 * Builds and runs the desktop main window. The constructor checks for another running copy, loads
 * the user settings, may ask for a start-up password, builds the menus and the title panel, and
 * starts the distributor thread. It then calls startupstuff, which runs the license, lock and note
 * steps. Every menu item and home button reports to actionPerformed, which dispatches on the event
 * source. Once Global.restrict is set, the job, supplier, customer, item and report actions show
 * the restricted-mode dialog instead. jPanel_sch, jPanel_cal, jobListOn and calendarOn track the
 * job panel in use, and finaltermination releases everything and saves the settings before
 * exiting.
 */
package valnolia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.Socket;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

/**
 * Desktop main window, the JFrame counterpart of P3Applet: the same menus, home buttons and
 * title panel, and the same start sequence and handlers. It also starts what only the desktop
 * has: the splash screen, the single instance server, the start-up password, the distributor
 * thread, the accounting package and the window size kept in the settings.
 */
public class Frame_Home extends JFrame implements ActionListener
{
	/**
	 * Makes finaltermination run its close-and-save steps once; it is set just before System.exit.
	 */
	boolean		savedone = false;

	Data_User_Settings user = null;		// Contains user preferences
	Data_Item_List dil = null;
	Distcomm distcomm = null;			// distributor update thread

	/**
	 * Set from user.getDemoStatus in startupstuff: -1 brings up the expired-demo prompt, and
	 * values of -2 or lower other than -3 bring up the expiring prompt, but only when no data file
	 * existed at start.
	 */
	public int lstat = 0;	// License Status

	/**
	 * Taken in startupstuff after the application lock and held until finaltermination unlocks it;
	 * it stays null when start-up never reached it or the lock failed.
	 */
	NetLock userLock = null;

	JMenuBar mb = new JMenuBar();

	/** Menu - Home, My Settings, Update Prices, Web Account Login, Update License, Exit */
	JMenu menuApp 	= new JMenu("Global   ",false);
		JMenuItem miHome		= new JMenuItem("Home");
		JMenuItem miSets		= new JMenuItem("My Settings");
		JMenuItem miUpri		= new JMenuItem("Update Prices");
		/**
		 * initcomponents adds this item, and its listener, only for a user who is both an
		 * enterprise user and an enterprise admin.
		 */
		JMenuItem miUAllPri		= new JMenuItem("Update Prices All Users");
		JMenuItem miLogin		= new JMenuItem("Web Account Login");
		JMenuItem miULic		= new JMenuItem("Update License");
		JMenuItem miExit 		= new JMenuItem("Exit");

	/** Menu - Job List, Job Calendar, New Job, Open Job, Copy Job, Delete Job */
	JMenu menuJobs 	= new JMenu("Jobs     ",false);
		JMenuItem miJobList		= new JMenuItem("Job List");
		JMenuItem miCalendar	= new JMenuItem("Job Calendar");
		JMenuItem miNewJob		= new JMenuItem("New Job");
		JMenuItem miOpenJob		= new JMenuItem("Open Job");
		JMenuItem miCopyJob		= new JMenuItem("Copy Job");
		JMenuItem miDeleteJob	= new JMenuItem("Delete Job");

	/** Menu - Supplier List, New Supplier, P3 Supplier Network */
	JMenu menuSups 	= new JMenu("Suppliers",false);
		JMenuItem miSups		= new JMenuItem("Supplier List");
		JMenuItem miNewSup		= new JMenuItem("New Supplier");
		JMenuItem miP3SN		= new JMenuItem("P3Supplier Network");

	/** Menu - Client List, New Client */
	JMenu menuCusts 	= new JMenu("Customers",false);
		JMenuItem miCusts		= new JMenuItem("Customer List");
		JMenuItem miNewCust		= new JMenuItem("New Customer");

	/** Menu - Estimate Item List */
	JMenu menuItems 	= new JMenu("Items    ",false);
		JMenuItem miItems		= new JMenuItem("Items List");

	/** Menu - Launch Reporting System Dialog */
	JMenu menuRpts 	= new JMenu("Reports  ",false);
		JMenuItem miRpts		= new JMenuItem("Reporting System");
		JMenuItem miJLRpt		= new JMenuItem("Job List");
		JMenuItem miJLWSRpt		= new JMenuItem("Job List with Suppliers");
		JMenuItem miSLRpt		= new JMenuItem("Schedule List");
		JMenuItem miSLWSRpt		= new JMenuItem("Schedule List with Suppliers");
		JMenuItem miJLPRpt		= new JMenuItem("Expected Deliveries");
		JMenuItem miJLBRpt		= new JMenuItem("Bids Due Report");

	/** Help */
	JMenu menuHelp = new JMenu("Help     ",false);
		JMenuItem miHIntro		= new JMenuItem("Help Introduction");
		JMenuItem miHelp		= new JMenuItem("Help Home");
		JMenuItem miHJL			= new JMenuItem("Help Job List");
		JMenuItem miHCal		= new JMenuItem("Help Calendar");

	/** Job List and Job Calendar panels, shown in place of the title panel */
	Job_List_Panel jPanel_sch = null;
	Job_Schedule_Panel jPanel_cal = null;
	/**
	 * Tell actionPerformed which panel Open Job, Copy Job, Delete Job and the report items act on;
	 * both are false on the home view.
	 */
	boolean jobListOn = false, calendarOn = false;

	JPanel	jPanel_Title_Panel = new JPanel();
	JLabel	jLabel_Brand_Box = new JLabel();
	JLabel	jLabel_Restrict = new JLabel();
	JLabel	jLabel_Copyright = new JLabel();
	/**
	 * Also published as Global.mainjLabel_License and refreshed with the license status after
	 * every action.
	 */
	public JLabel	jLabel_License = new JLabel();
	JLabel	jLabel_Version_Date = new JLabel();
	JButton jButton_BuyNow = new JButton();
	JButton jButton_OnUp = new JButton();
	JButton jButton_Job_List = new JButton();
	JButton jButton_Schedules = new JButton();
	JButton jButton_New_Job = new JButton();

	public Frame_Home()
	{
		// The globals are set before any dialog opens, so the start-up dialogs below run with the
		// frame and license label already in place.
		Global.mainFrameHome = this;
		Global.mainjLabel_License = jLabel_License;
		Global.isMac = System.getProperty("os.name").startsWith("Mac");

		// The splash stays up through settings, menus and thread start, and is disposed just
		// before the frame is shown.
		SplashScreen splash = new SplashScreen();

		// A second instance finds the first one's server on the port and ends here.
		try {
			// When nothing listens on the port, the connection fails with an IOException, which is
			// ignored so that this copy goes on to start its own listener.
			new Socket("localhost", JustOneServer.PORT).close();
			JOptionPane.showMessageDialog(null, Global.mainAppName + " is already running on this computer.",
				Global.mainAppName, JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} catch (IOException e) { }
		new JustOneServer().start();

		try {
			// If the look and feel cannot be set, the default one stays.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception ex) { }

		// The settings must load first: the password flag, the menu rights and the window size
		// below all read from user.
		user = Data_User_Settings.get_Pointer();	// loads the settings

		// generalflags is a flag string; 'Y' at index STARTUPPSW brings up the password dialog
		// modally before any window is built.
		if(user.generalflags.charAt(Data_User_Settings.STARTUPPSW) == 'Y')
			showModal(new StartUpPswDlg(this, true));

		Global.permissions = new Virtualfile();

		initcomponents();
		// Restores the size that finaltermination stored in the settings at the last exit.
		setSize(user.mainscreenwidth, user.mainscreenheight);
		setLocationRelativeTo(null);

		distcomm = new Distcomm();
		// initvar runs before start; finaltermination stops the thread with quitit.
		distcomm.initvar();
		distcomm.start();

		splash.dispose();
		setVisible(true);
		// layoutHome reads the content pane size, which is only real once the frame is shown;
		// startupstuff comes last so its dialogs open over the visible frame.
		layoutHome();
		startupstuff();
	}

	void initcomponents()
	{
		// The close button only reaches windowClosing, which calls finaltermination, so the locks
		// are released and the settings saved before exit.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		JMenu[] menus = {menuApp, menuJobs, menuSups, menuCusts, menuItems, menuRpts, menuHelp};
		// Row m of items goes into menus[m], and the order of both arrays sets the order in the
		// menu bar and in each menu.
		JMenuItem[][] items = {
			{miHome, miSets, miUpri, miUAllPri, miLogin, miULic, miExit},
			{miJobList, miCalendar, miNewJob, miOpenJob, miCopyJob, miDeleteJob},
			{miSups, miNewSup, miP3SN},
			{miCusts, miNewCust},
			{miItems},
			{miRpts, miJLRpt, miJLWSRpt, miSLRpt, miSLWSRpt, miJLPRpt, miJLBRpt},
			{miHIntro, miHelp, miHJL, miHCal}};
		for(int m = 0; m < menus.length; m++)
		{
			for(int i = 0; i < items[m].length; i++)
			{
				// The skip leaves out both the menu entry and the listener.
				if(items[m][i] == miUAllPri && !(user.isEnterpriseAdmin() && user.isEnterprise())) continue;
				menus[m].add(items[m][i]);
				items[m][i].addActionListener(this);
			}
			mb.add(menus[m]);
		}
		setJMenuBar(mb);
		// Only the creation items follow the user's rights; the list items stay enabled.
		miNewSup.setEnabled(user.getUserSupUpd());
		miNewCust.setEnabled(user.getUserCltUpd());

		jPanel_Title_Panel.setBorder(new EtchedBorder());
		// With a null layout, every child is placed by setBounds, setLocation or setSize, and
		// layoutHome recomputes the sizes that depend on the window.
		jPanel_Title_Panel.setLayout(null);
		jPanel_Title_Panel.setBackground(new Color(255, 255, 255));

		// The buttons are 105 wide at x = 5, 110, 215, 320, 425, so each one starts right after
		// the last; layoutHome sizes the buy button to w - 428, e.g. 572 wide for w = 1000, ending
		// 3 pixels from the right edge.
		homeButton(jButton_Job_List, "Job List", "Click to view Job List", 5);
		homeButton(jButton_Schedules, "Calendar", "Click to view Job Schedule", 110);
		homeButton(jButton_OnUp, "Update Prices", "Click here to download prices sent by your suppliers", 215);
		homeButton(jButton_New_Job, "New Job", "Click to create a new print job", 320);
		homeButton(jButton_BuyNow, "", "Click to buy a license", 425);

		jLabel_Brand_Box.setIcon(new ImageIcon(P3Util.getJarImage("Images/P3ESplash.jpg",this)));
		jLabel_Brand_Box.setLocation(2, 70);
		jLabel_Brand_Box.setHorizontalAlignment(SwingConstants.CENTER);
		jPanel_Title_Panel.add(jLabel_Brand_Box);

		jLabel_Restrict.setLocation(1, 35);
		jLabel_Restrict.setForeground(new Color(170, 0, 0));
		jLabel_Restrict.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel_Restrict.setFont(new Font("SansSerif", 1, 14));
		jPanel_Title_Panel.add(jLabel_Restrict);

		// The footer labels are 220, 270 and 184 wide; layoutHome puts all three on the row h -
		// 25.
		footLabel(jLabel_Copyright, "Copyright \u00A9 2001-2007, Acme Corp.", 220, SwingConstants.LEFT);
		footLabel(jLabel_License, "", 270, SwingConstants.CENTER);
		footLabel(jLabel_Version_Date, "Release: " + Global.getReleaseText(), 184, SwingConstants.RIGHT);

		getContentPane().setLayout(null);
		getContentPane().setBackground(new Color(238, 238, 238));
		getContentPane().add(jPanel_Title_Panel);

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent event) {
				finaltermination(0);
			}
		});
		addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentResized(java.awt.event.ComponentEvent event) {
				layoutHome();
			}
		});
		// Pressing the release label opens the test dialog modally.
		jLabel_Version_Date.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent event) {
				showModal(new GeneralTest_Dialog(Frame_Home.this, true));
			}
		});
	}

	void homeButton(JButton b, String text, String tip, int x)
	{
		b.setMargin(new Insets(1, 1, 1, 1));
		b.setText(text);
		b.setToolTipText(tip);
		b.setBounds(x, 5, 105, 25);
		b.addActionListener(this);
		jPanel_Title_Panel.add(b);
	}

	void footLabel(JLabel l, String text, int width, int align)
	{
		l.setSize(width, 20);
		l.setText(text);
		l.setHorizontalAlignment(align);
		l.setFont(new Font("SansSerif", 0, 10));
		jPanel_Title_Panel.add(l);
	}

	/** Fits the title panel and the job panels to the window */
	void layoutHome()
	{
		// Example for a content pane of 800 x 600: the 270-wide license label sits at x = 265,
		// centred on 400; the version label sits at x = 600; the brand box is 790 x 500 at (2,
		// 70).
		int w = getContentPane().getWidth(), h = getContentPane().getHeight();
		jPanel_Title_Panel.setBounds(0, 0, w, h);
		jButton_BuyNow.setSize(w - 428, 25);
		jLabel_Restrict.setSize(w - 2, 25);
		jLabel_Brand_Box.setSize(w - 10, h - 100);
		jLabel_Copyright.setLocation(10, h - 25);
		jLabel_License.setLocation((w / 2) - 135, h - 25);
		jLabel_Version_Date.setLocation(w - 200, h - 25);

		// The job panels get the frame's full width and height, not the content pane's.
		if(jPanel_cal != null)
			jPanel_cal.resizeit(getWidth(), getHeight());
		if(jPanel_sch != null)
			jPanel_sch.resizeit(getWidth(), getHeight());
	}

	void showModal(JDialog d)
	{
		// Modality is forced here whatever the dialog's constructor set, so setVisible blocks
		// until the dialog closes.
		d.setModal(true);
		d.setVisible(true);
	}

	void safeMode()
	{
		// With Global.restrict set, actionPerformed and both panel selectors show restrictMsg
		// instead of working.
		Global.restrict = true;	// force API run-time restrictions
		jLabel_Restrict.setText(Global.mainAppName + Global.mainTitle + " - " + "Safe Mode");
	}

	void startupstuff()
	{
		// Put up new user dialog if no datafile
		if(user.nofileonstartup)
			showModal(new New_User_Dialog(this, true));

		// after the new-user dialog, so the title shows the registered user
		Global.mainTitle = " - " + user.user_Name + " - " + user.user_Email;
		setTitle(Global.mainAppName + Global.mainTitle);
		jLabel_Restrict.setText(Global.mainAppName + Global.mainTitle);
		// Only load status 0 or 1 goes on; any other value returns before the demo status, the
		// accounting package and the locks, so lstat stays 0 and no lock is held.
		if(user.networkdata.loadstat != 0 && user.networkdata.loadstat != 1) {
			JOptionPane.showMessageDialog(this,
				"Invalid Network Load Status: " + user.networkdata.loadstat + "\n" +
					"ValnoLia Shutting Down",
				"Network Error", JOptionPane.ERROR_MESSAGE);
			safeMode();
			return;	// enter restricted mode
		}

		lstat = user.getDemoStatus();

		dil = Data_Item_List.get_Pointer();
		// The Items menu entry takes its label from the item list's own data value, e.g. a value
		// "Paper" gives "Paper List".
		miItems.setText(dil.itemlist.dataValue + " List");

		// Shared job numbering turns on automatic job numbers.
		if(user.isUsersharedJobNum())
			user.autoJobNumFlag = "Y";

		// The accounting package loads here; a failed load shows its own dialog and only
		// restricts the accounting functions.
		if(user.isExtAcctUser())
		{
			Global.jniext = new JniExtPkg();
			if(Global.jniext.loadok) {
				Global.extpackagename = Global.jniext.pkgname();
				Global.extpackagename3 = Global.jniext.pkgname3();
			} else
				Global.restrictExtAcct = true;
		}

		jLabel_License.setText(user.getLicenseStatus());
		// Must follow the license label, since both show user.getLicenseStatus.
		updateBuyNow();

		if(user.show_License.equals("Y"))
			showModal(new License_Dialog(this, true));

		String options[] = {"Yes","Remind Me Later"};
		// Example: lstat -1 gives the expired prompt; -5 gives the expiring prompt only on a first
		// run; -3 and values of 0 or more give neither.
		if(lstat == -1)
			JOptionPane.showOptionDialog(this,
				"Your demo license has expired.\n\n" +
				"To continue to fully utilize this software you\n" +
				"must buy a license. To purchase a license you can\n" +
				"go to our website, www.vendor.example or you can\n" +
				"click on the Yes button below.\n\n" +
				"Would you like to purchase a license now?\n",
				"Your Demo License has Expired", JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE, null, options, options[1]);
		else if(lstat <= -2 && lstat != -3 && user.nofileonstartup)
			JOptionPane.showOptionDialog(this,
				"Your demo license expires in " + lstat + " days.\n" +
				"\n" +
				"To continue to fully utilize the ValnoLia system after\n" +
				"the expiration date, you will need to purchase a license. \n" +
				"Licenses purchased now will take effect after the last day \n" +
				"of your demo period.\n" +
				"\n" +
				"To purchase a license go to www.vendor.example or \n" +
				"click on the Yes button below.\n" +
				"\n" +
				"Would you like to purchase a license now?\n",
				"Your Demo License", JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE, null, options, options[1]);

		// An empty legacy currency brings up the legacy dialog.
		if(user.legcurrency.equals(""))
			showModal(new Legacy_Dialog(this, true));

		int counter = 0;
		NetLock appLock = new NetLock("appl.xxx");
		// Up to five failed lock attempts, 250 ms apart, before giving up; any failure with a
		// nonzero lockerrtyp gives up at once.
		while(!appLock.lock())
		{
			if(++counter > 4 || appLock.lockerrtyp != 0)
			{
				showModal(new RestrictedMode_Dialog(this, 4, appLock));
				safeMode();
				return;	// Do not continue
			}
			try { Thread.sleep(250); } catch(InterruptedException ie) { }
		}
		// The user lock is taken while the application lock is held, and the application lock is
		// released on both outcomes.
		userLock = new NetLock();
		if(!userLock.lock())
		{
			// The application lock is released before the dialog opens, so it is not held while
			// the dialog waits.
			appLock.unlock();
			showModal(new RestrictedMode_Dialog(this, 5, userLock));
			safeMode();
			return;	// Do not continue
		}
		appLock.unlock();

		// The first character of dontShow decides whether the courtesy note appears.
		if(user.dontShow.charAt(0) == 'Y')
		{
			Courtesy_Note_Dialog cndd = new Courtesy_Note_Dialog(0, this, true);
			showModal(cndd);
			Global.osxKludge();
			// The note dialog may set Global.restrict, and the safe-mode label must then follow.
			if(Global.restrict) safeMode();

			jLabel_License.setText(user.getLicenseStatus());

			// exitflag 1 goes straight on to a new job, opening the job list first.
			if(cndd.exitflag == 1)
				jButton_Job_Creator_MouseClicked();
		}
	}

	/** Shows the buy offer on jButton_BuyNow unless a paid Professional or Enterprise license is valid */
	public void updateBuyNow()
	{
		String s = "";
		// Example: type 3 with basic_License "Y" gives empty text and hides the button; type 2, or
		// any type without "Y", shows the offer with the status.
		if(user.licenseType() < 3 || !user.basic_License.equals("Y"))
			s = "Buy a license now - " + user.getLicenseStatus();
		jButton_BuyNow.setText(s);
		jButton_BuyNow.setVisible(!s.equals(""));
	}

	/** System Termination Method */
	public void finaltermination(int exitcode)
	{
		if(savedone) return;	// Already done

		// Each panel is closed and dropped before the lock release and the settings save.
		if(jPanel_cal != null)
		{
			jPanel_cal.closeit();
			jPanel_cal = null;
		}
		if(jPanel_sch != null)
		{
			jPanel_sch.closeit();
			jPanel_sch = null;
		}

		if(userLock != null)
		{
			userLock.unlock();
			userLock = null;
		}
		distcomm.quitit();
		// The frame size is stored here and restored by the constructor at the next start.
		user.mainscreenwidth = getWidth();
		user.mainscreenheight = getHeight();
		// The license variables are finalized before the settings file is written, so the saved
		// file holds them.
		user.finalizeLicenseVars();
		user.save_User_Settings_File();

		savedone = true;

		System.exit(exitcode);
	}

	/** Menu items and home buttons */
	public void actionPerformed(ActionEvent event)
	{
		// Settings, price updates, license, exit, web login and help come before the
		// Global.restrict test, so they still work in safe mode; every branch after it is blocked.
		Object s = event.getSource();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			if(s == miSets) {
				homeButtonClicked();
				showModal(new User_Settings_Dialog(this, true));
			} else if(s == miUpri || s == miUAllPri) {
				homeButtonClicked();
				// true for miUpri and false for miUAllPri, which is only in the menu for
				// enterprise admins.
				showModal(new AdminPriceGet_Dialog(s == miUpri));
			} else if(s == jButton_OnUp) {
				showModal(new AdminPriceGet_Dialog(this, true, true));
			} else if(s == miULic) {
				new P3_Comm().License_Updater(null, true);
			} else if(s == miExit) {
				finaltermination(0);
			} else if(s == miLogin || s == miP3SN) {
				// The account email and password are URL-encoded into the login query; the
				// supplier network item adds show=p3sn first.
				BrowserLauncher.openURL("https://www.vendor.example/admin/login.php?" + (s == miP3SN ? "show=p3sn&" : "") +
					"usubmit=Login&ulogin=" + P3Util.convert2URL(user.user_Email) + "&upw=" + P3Util.convert2URL(user.user_Password));
			} else if(s == jButton_BuyNow) {
				BrowserLauncher.openURL("http://www.vendor.example/BuyLicense.php");
			} else if(s == miHIntro || s == miHelp || s == miHJL || s == miHCal) {
				BrowserLauncher.openURL(Global.helpURL + (s == miHIntro ? "intro.html" : s == miHelp ? "main.html" :
					s == miHJL ? "joblist.html" : "jobcal.html"));
			} else if(Global.restrict) {
				restrictMsg();
			} else if(s == miHome) {
				homeButtonClicked();
			} else if(s == miJobList || s == jButton_Job_List) {
				jButton_Job_List_MouseClicked();
			} else if(s == miCalendar || s == jButton_Schedules) {
				jButton_Job_Schedule_MouseClicked();
			} else if(s == miNewJob || s == jButton_New_Job) {
				jButton_Job_Creator_MouseClicked();
			} else if(s == miSups || s == miNewSup) {
				Supplier_List_Dialog lmd = new Supplier_List_Dialog(this, true);
				if(s == miNewSup) lmd.jmiAdd.doClick();
				lmd.setVisible(true);
			} else if(s == miCusts || s == miNewCust) {
				Job_Record_Client_Selector jrcs = new Job_Record_Client_Selector(this);
				if(s == miNewCust) jrcs.jButtonAdd_Customer.doClick();
				jrcs.setVisible(true);
			} else if(s == miItems) {
				new Item_List_Dialog(this).setVisible(true);
			} else if(s == miRpts) {
				showModal(new Print_Report_Module_Dialog(this, true));
			} else if(s == miOpenJob) {
				// Open Job goes to whichever panel is on; with neither on, nothing happens.
				if(jobListOn) jPanel_sch.jButton_OpenMouseClicked();
				if(calendarOn) jPanel_cal.jButton_OpenMouseClicked();
			} else if(!jobListOn) {
				// the remaining items work on the job list
			} else if(s == miCopyJob) {
				jPanel_sch.jButton_CopyMouseClicked(event);
			} else if(s == miDeleteJob) {
				jPanel_sch.jButton_DeleteMouseClicked(event);
			} else {
				// Example: miJLPRpt calls printJobListReport("P", true). The second argument is
				// false only for the plain job list and schedule list, and every item that is not
				// J, S or P gets "B".
				jPanel_sch.printJobListReport(s == miJLRpt || s == miJLWSRpt ? "J" : s == miSLRpt || s == miSLWSRpt ? "S" :
					s == miJLPRpt ? "P" : "B", s != miJLRpt && s != miSLRpt);
			}
		} catch (Exception ex) {
			// Every source is a menu item or a home button, so the cast holds.
			JOptionPane.showMessageDialog(this,
				"Exception in " + ((AbstractButton) s).getText() + "\n" + ex.getMessage(),
				Global.mainAppName, JOptionPane.WARNING_MESSAGE);
			ex.printStackTrace();
		}
		// Refreshed after every action, including failed ones.
		jLabel_License.setText(user.getLicenseStatus());
		setCursor(Cursor.getDefaultCursor());
	}

	public void homeButtonClicked()
	{
		// Only visible panels are removed and closed here; showFHpanels then removes any that are
		// left without closing them.
		if(jPanel_cal != null && jPanel_cal.isVisible())
		{
			remove(jPanel_cal);
			jPanel_cal.closeit();
			jPanel_cal = null;
		}

		if(jPanel_sch != null && jPanel_sch.isVisible())
		{
			remove(jPanel_sch);
			jPanel_sch.closeit();
			jPanel_sch = null;
		}
		jobListOn = calendarOn = false;
		enableJobItems(false, false);

		showFHpanels();
	}

	/**
	 * on covers Open, Copy and the six reports; Delete follows del separately, so it can follow
	 * the user's delete right.
	 */
	void enableJobItems(boolean on, boolean del)
	{
		miOpenJob.setEnabled(on);
		miCopyJob.setEnabled(on);
		miDeleteJob.setEnabled(del);
		miJLRpt.setEnabled(on);
		miJLWSRpt.setEnabled(on);
		miSLRpt.setEnabled(on);
		miSLWSRpt.setEnabled(on);
		miJLPRpt.setEnabled(on);
		miJLBRpt.setEnabled(on);
	}

	/** Selects Job Listing Panel */
	public void jButton_Job_List_MouseClicked()
	{
		if(Global.restrict) {
			restrictMsg();
			return;
		}

		// Repeat clicks while the list is shown do nothing.
		if(jobListOn) return;

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
			if(jPanel_cal != null)
			{
				if(jPanel_cal.isVisible()) jPanel_cal.closeit();
				jPanel_cal = null;
			}

			hideFHpanels();

			jPanel_sch = new Job_List_Panel();
			jPanel_sch.setLocation(0, 0);
			jPanel_sch.resizeit(getWidth(), getHeight());
			jPanel_sch.setVisible(true);
			getContentPane().add(jPanel_sch);
			getContentPane().repaint();

			// Delete is enabled only when the user has the job delete right.
			enableJobItems(true, user.getUserJobDel());

			jobListOn = true;
			calendarOn = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		setCursor(Cursor.getDefaultCursor());
	}

	/** Selects Job Scheduling Panel */
	public void jButton_Job_Schedule_MouseClicked()
	{
		if(Global.restrict) {
			restrictMsg();
			return;
		}

		if(calendarOn) return;

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
			if(jPanel_sch != null)
			{
				if(jPanel_sch.isVisible()) jPanel_sch.closeit();
				jPanel_sch = null;
			}

			hideFHpanels();

			jPanel_cal = new Job_Schedule_Panel();
			jPanel_cal.setLocation(0, 0);
			jPanel_cal.resizeit(getWidth(), getHeight());
			jPanel_cal.setVisible(true);

			// The calendar disables all job list items.
			enableJobItems(false, false);

			getContentPane().add(jPanel_cal);
			getContentPane().repaint();

			calendarOn = true;
			jobListOn = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		setCursor(Cursor.getDefaultCursor());
	}

	/** Launches Active Job Record */
	public void jButton_Job_Creator_MouseClicked()
	{
		// From the home view, the job list opens first; if it does not appear, jPanel_sch stays
		// null and no job is started.
		if(calendarOn){
			jPanel_cal.jButton_NewMouseClicked();
		} else if(jobListOn) {
			jPanel_sch.jButton_NewMouseClicked();
		} else {
			jButton_Job_List_MouseClicked();
			if(jPanel_sch != null)
				jPanel_sch.jButton_NewMouseClicked();
		}
	}

	/** Removes any job panels and selects the Job List panel */
	public void switchSch2List()
	{
		removeJobPanels();
		jButton_Job_List_MouseClicked();
	}

	/** Removes any job panels and selects the Job Calendar panel */
	public void switchList2Sch()
	{
		removeJobPanels();
		jButton_Job_Schedule_MouseClicked();
	}

	/**
	 * Removes and drops both panels without calling closeit.
	 */
	void removeJobPanels()
	{
		if(jPanel_cal != null)
		{
			remove(jPanel_cal);
			jPanel_cal = null;
		}

		if(jPanel_sch != null)
		{
			remove(jPanel_sch);
			jPanel_sch = null;
		}
	}

	/** Hides the title panel */
	public void hideFHpanels()
	{
		jPanel_Title_Panel.setVisible(false);
	}

	/** Removes Job List/Schedule panels and shows the title panel */
	public void showFHpanels()
	{
		removeJobPanels();
		jPanel_Title_Panel.setVisible(true);
		jLabel_License.setText(user.getLicenseStatus());
	}

	private void restrictMsg()
	{
		// Code 3 is the restricted-mode message used for blocked actions.
		showModal(new RestrictedMode_Dialog(this, 3));
		Global.osxKludge();
	}
}
