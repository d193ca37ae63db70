/*
 * Runs the application's main window as a Swing applet. init copies the launch parameters into
 * Global and fetches the user settings; start then builds the menu bar and the title panel with
 * absolute positions and runs the startup checks. Any failed startup check sets Global.restrict,
 * and from then on most actions show the restricted-mode dialog instead of doing their work. The
 * area under the menu bar shows the title panel, the job list panel or the job calendar panel;
 * jobListOn and calendarOn record which job panel is active, and the job and report menu items act
 * on it and are enabled or disabled as views switch. A user NetLock taken at startup is held until
 * finaltermination closes the panels, releases the lock, saves the settings and exits, and
 * savedone keeps that work from running twice.
 */
package valnolia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EtchedBorder;

public class P3Applet extends JApplet
{
	Runnable ourobj = null;
	/**
	 * Set by finaltermination only after the settings file is saved; while true, later termination
	 * calls return at once and browserclosing returns an empty string.
	 */
	boolean		savedone = false;
	
	Data_User_Settings user = null;		// Contains user preferences
	/**
	 * Item list data fetched in startupstuff; its itemlist.dataValue supplies the text of the
	 * Items menu entry.
	 */
	Data_Item_List dil = null;

	/**
	 * Filled from user.getDemoStatus() in startupstuff: -1 brings up the expired-demo prompt, -3
	 * suppresses all demo prompts, and other values of -2 or below bring up the countdown prompt
	 * only when there was no data file at startup.
	 */
	public int lstat = 0;	// License Status

	/**
	 * Per-user lock taken in startupstuff while the application lock is held; it stays held for
	 * the session and is released only in finaltermination.
	 */
	NetLock userLock = null;

	/* Start Menu Variables >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> */
	/** Menu Bar */
	JMenuBar mb = null;

	/** Menu - Home, My Settings, Update Prices, Web Account Login, Update License, Exit */
	JMenu menuApp 	= new JMenu("Global   ",false);
		JMenuItem miHome		= new JMenuItem("Home");
		JMenuItem miSets		= new JMenuItem("My Settings");
		JMenuItem miUpri		= new JMenuItem("Update Prices");
		/**
		 * Added to the Global menu only for a user who is both an enterprise admin and enterprise;
		 * see initcomponents.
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
		/**
		 * Open, Copy and Delete forward to the active job panel; the job list switch enables them
		 * and homeButtonClicked and the calendar switch disable them.
		 */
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
		/**
		 * These six report entries do anything only while the job list panel is active; each
		 * passes a report letter and a supplier flag to printJobListReport.
		 */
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

	/** Ends Menu Variables <<<<<<<<<<<<<< */

	/** Job List and Job Calendar panels, shown in place of the title panel */
	Job_List_Panel jPanel_sch = null;
	Job_Schedule_Panel jPanel_cal = null;
	/**
	 * Always set together in pairs, so at most one is true; the Open, Copy, Delete and report
	 * handlers read them to pick the panel to call.
	 */
	boolean jobListOn = false, calendarOn = false;

	/**
	 * Read once in init; the menu bar, title panel, labels and job panels are all placed and sized
	 * from these two values, so a later change in applet size is not picked up.
	 */
	int appheight = 0, appwidth = 0;

	/**
	 * Home view holding the shortcut buttons, splash image and status labels; it uses a null
	 * layout and is hidden while a job panel fills the same area.
	 */
	JPanel	jPanel_Title_Panel = new JPanel();
	JLabel	jLabel_Brand_Box = new JLabel();
	JLabel	jLabel_Restrict = new JLabel();
	JLabel	jLabel_Copyright = new JLabel();
	/**
	 * Public and also stored in Global.mainjLabel_License by startupstuff, so code outside this
	 * class can change the license text.
	 */
	public JLabel	jLabel_License = new JLabel();
	JLabel	jLabel_Version_Date = new JLabel();
	JButton jButton_Exit = new JButton("Exit");
	JButton jButton_BuyNow = new JButton();
	JButton jButton_OnUp = new JButton();
	JButton jButton_My_Setup = new JButton();
	JButton jButton_Job_List = new JButton();
	JButton jButton_Schedules = new JButton();
	JButton jButton_New_Job = new JButton();
	
	public void P3Applet() {
	}

	/**
	 * Runs before start: registers this applet in Global, copies the email, password, cid and
	 * script parameters there, and fetches the user settings that initcomponents and startupstuff
	 * both read. user must be set here, or the permission checks in initcomponents and
	 * inithandlers would fail.
	 */
	public void init()
	{
		Global.ourapplet = this;
		Global.isApplet = true;
      	Global.applet_email = getParameter("email");
      	Global.applet_password = getParameter("password");
      	Global.applet_custid = getParameter("cid");
      	Global.applet_rmtscript = getParameter("script");

      	user = Data_User_Settings.get_Pointer();

		appheight = getHeight();
		appwidth = getWidth();
	}

	/**
	 * Components are built before startupstuff because it writes into labels and menu items
	 * created there; the title panel is then painted synchronously and a normal repaint is also
	 * queued.
	 */
	public void start()
	{
      	initcomponents();
      	startupstuff();

		getContentPane().setBackground(new Color(238, 238, 238));
		getContentPane().repaint();
		jPanel_Title_Panel.paintImmediately(0, 0, appwidth, appheight);
		jPanel_Title_Panel.repaint(0, 0, appwidth, appheight);
	}
	
	/**
	 * Places a 20 pixel menu bar at the top and the title panel under it, all with explicit sizes
	 * and points because the content pane has no layout manager. Sizes are first set, then
	 * listeners attached, then several sizes are set again from appwidth and appheight.
	 */
	void initcomponents()
	{
		EtchedBorder border1 = new EtchedBorder();
		
		jPanel_Title_Panel.setBorder(border1);

			/* Start Menu Setup >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> */

			mb = new JMenuBar();

			menuApp.add(miHome);	// Home
			menuApp.add(miSets);
			menuApp.add(miUpri);	// Update Prices
			// Both checks must pass; otherwise the item is left off the menu, though inithandlers
			// still registers its listener.
			if(user.isEnterpriseAdmin() && user.isEnterprise()) {
				menuApp.add(miUAllPri);
			}
			menuApp.add(miLogin);	// Web Account Login
			menuApp.add(miULic);	// Update Lic
			menuApp.add(miExit);	// Exit
			mb.add(menuApp);

			/** Job Menu */
			menuJobs.add(miJobList);
			menuJobs.add(miCalendar);
			menuJobs.add(miNewJob);
			menuJobs.add(miOpenJob);
			menuJobs.add(miCopyJob);
			menuJobs.add(miDeleteJob);
			mb.add(menuJobs);

			/** Supplier Menu */
			menuSups.add(miSups);
			menuSups.add(miNewSup);
			menuSups.add(miP3SN);
			mb.add(menuSups);

			/** Customer Menu */
			menuCusts.add(miCusts);
			menuCusts.add(miNewCust);
			mb.add(menuCusts);

			/** Items Menu */
			menuItems.add(miItems);
			mb.add(menuItems);

			/** Report Menu */
			menuRpts.add(miRpts);
				menuRpts.add(miJLRpt);
				menuRpts.add(miJLWSRpt);
				menuRpts.add(miSLRpt);
				menuRpts.add(miSLWSRpt);
				menuRpts.add(miJLPRpt);
				menuRpts.add(miJLBRpt);
			mb.add(menuRpts);

			menuHelp.add(miHIntro);
			menuHelp.add(miHelp);
			menuHelp.add(miHJL);
			menuHelp.add(miHCal);

			/** Help Menu */
			mb.add(menuHelp);

			mb.setVisible(true);
			// With a null layout the menu bar only shows if given bounds; its 20 pixel height
			// matches the y offset of 20 used for the title and job panels.
			mb.setSize(new Dimension(appwidth - 3, 20));
			mb.setLocation(new Point(0, 0));
			getContentPane().add(mb);

			/* Ends Menu Setup <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< */

		jPanel_Title_Panel.setSize(new Dimension(appwidth, appheight - 22));
		jPanel_Title_Panel.setLocation(new Point(0, 20));
		jPanel_Title_Panel.setVisible(true);
		jPanel_Title_Panel.setLayout(null);
		jPanel_Title_Panel.setBackground(new Color(255, 255, 255));

		// The four shortcut buttons are each 105 pixels wide and sit side by side at x 5, 110, 215
		// and 320.
		jButton_Job_List.setMargin(new Insets(1, 1, 1, 1));
		jButton_Job_List.setText("Job List");
		jButton_Job_List.setToolTipText("Click to view Job List");
		jButton_Job_List.setVisible(true);
		jButton_Job_List.setSize(new Dimension(105, 25));
		jButton_Job_List.setLocation(new Point(5, 5));

		jButton_Schedules.setMargin(new Insets(1, 1, 1, 1));
		jButton_Schedules.setText("Calendar");
		jButton_Schedules.setToolTipText("Click to view Job Schedule");
		jButton_Schedules.setVisible(true);
		jButton_Schedules.setSize(new Dimension(105, 25));
		jButton_Schedules.setLocation(new Point(110, 5));

		jButton_OnUp.setMargin(new Insets(1, 1, 1, 1));
		jButton_OnUp.setText("Update Prices");
		jButton_OnUp.setToolTipText("Click here to download prices sent by your suppliers");
		jButton_OnUp.setVisible(true);
		jButton_OnUp.setSize(new Dimension(105, 25));
		jButton_OnUp.setLocation(new Point(215, 5));

		jButton_New_Job.setMargin(new Insets(1, 1, 1, 1));
		jButton_New_Job.setText("New Job");
		jButton_New_Job.setToolTipText("Click to create a new print job");
		jButton_New_Job.setVisible(true);
		jButton_New_Job.setSize(new Dimension(105, 25));
		jButton_New_Job.setLocation(new Point(320, 5));

		jButton_BuyNow.setMargin(new Insets(1, 1, 1, 1));
		jButton_BuyNow.setText("");
		jButton_BuyNow.setToolTipText("Click to buy a license");
		jButton_BuyNow.setVisible(true);
		// Fills the rest of the row: with appwidth 800 it starts at x 425 and is 372 pixels wide,
		// until the later resize below makes it 418.
		jButton_BuyNow.setSize(new Dimension(appwidth - 428, 25));
		jButton_BuyNow.setLocation(new Point(425, 5));

		// Splash image read from the jar through P3Util and centred inside the label, which covers
		// the area below the button rows.
		jLabel_Brand_Box.setIcon(new ImageIcon(P3Util.getJarImage("Images/P3ESplash.jpg",this)));
		jLabel_Brand_Box.setSize(new Dimension(appwidth - 4, appheight - 100));
		jLabel_Brand_Box.setLocation(new Point(2, 70));
		jLabel_Brand_Box.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel_Brand_Box.setVerticalAlignment(SwingConstants.CENTER);
		jLabel_Brand_Box.setVisible(true);

		jLabel_Copyright.setSize(new Dimension(220, 20));
		jLabel_Copyright.setLocation(new Point(10, appheight - 42));
		jLabel_Copyright.setVisible(true);
		jLabel_Copyright.setText("Copyright \u00A9 2001-2007, Acme Corp.");
		jLabel_Copyright.setHorizontalAlignment(SwingConstants.LEFT);
		jLabel_Copyright.setFont(new Font("SansSerif", 0, 10));

		jLabel_License.setSize(new Dimension(260, 20));
		// Centred: with appwidth 800 the 260 pixel label starts at x 270; the later move shifts it
		// to 265.
		jLabel_License.setLocation(new Point((appwidth / 2) - 130, appheight - 42));
		jLabel_License.setVisible(true);
		jLabel_License.setText("");
		jLabel_License.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel_License.setFont(new Font("SansSerif", 0, 10));

		jLabel_Version_Date.setSize(new Dimension(184, 20));
		// Starts flush with the right edge, at x 616 for appwidth 800; it is moved to x 600 near
		// the end of this method.
		jLabel_Version_Date.setLocation(new Point(appwidth - 184, appheight - 42));
		jLabel_Version_Date.setVisible(true);
		jLabel_Version_Date.setText("Release: " + Global.getReleaseText());
		jLabel_Version_Date.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel_Version_Date.setFont(new Font("SansSerif", 0, 10));

		// Title line under the buttons; startupstuff replaces the placeholder with the app name,
		// user name and email, and adds a Safe Mode suffix on restriction.
		jLabel_Restrict.setSize(new Dimension(appwidth - 2, 25));
		jLabel_Restrict.setLocation(new Point(1, 35));
		jLabel_Restrict.setVisible(true);
		jLabel_Restrict.setText("Some text for testing purposes");
		jLabel_Restrict.setForeground(new Color(170, 0, 0));
		jLabel_Restrict.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel_Restrict.setFont(new Font("SansSerif", 1, 14));

		jPanel_Title_Panel.add(jButton_New_Job);
		jPanel_Title_Panel.add(jButton_Job_List);
		jPanel_Title_Panel.add(jButton_Schedules);
		jPanel_Title_Panel.add(jButton_OnUp);
		jPanel_Title_Panel.add(jButton_BuyNow);
		jPanel_Title_Panel.add(jLabel_Brand_Box);
		jPanel_Title_Panel.add(jLabel_Restrict);	// Restrict label
		jPanel_Title_Panel.add(jLabel_Copyright);
		jPanel_Title_Panel.add(jLabel_License);
		jPanel_Title_Panel.add(jLabel_Version_Date);

		// JApplet forwards setLayout to its content pane, so the menu bar and panels added there
		// keep the bounds given to them here.
		setLayout(null);
		getContentPane().add(jPanel_Title_Panel);
		// Listeners are attached only after every component exists; inithandlers also sets the New
		// Supplier and New Customer items from the user's permissions.
		inithandlers();
		
		// These later settings replace the sizes and positions set above; with appwidth 800 the
		// Buy Now button becomes 418 wide and the release label starts at x 600.
		jButton_BuyNow.setSize(appwidth - 382, 25);
		jLabel_Brand_Box.setSize(new Dimension(appwidth  - 10, appheight  - 90));
		jLabel_Copyright.setLocation(new Point(10, appheight - 42));
		jLabel_License.setLocation(new Point((appwidth / 2) - 135, appheight - 42));
		jLabel_Version_Date.setLocation(new Point(appwidth  - 200, appheight - 42));

		// Full height for now; startupstuff shrinks the panel back to appheight - 22 unless one of
		// its early checks returns first.
		jPanel_Title_Panel.setSize(new Dimension(appwidth, appheight ));
		jPanel_Title_Panel.repaint(0,0,appwidth, appheight);

		// Job panels are resized only if one already exists when this method runs.
		if(jPanel_cal != null) 
			jPanel_cal.resizeit(appwidth, appheight);
		if(jPanel_sch != null) 
			jPanel_sch.resizeit(appwidth, appheight);
	}

	/**
	 * Wires each button, menu item and the release label to its action. Most handlers check
	 * Global.restrict first and show restrictMsg instead; My Settings, both price updates, the
	 * price button, license update, exit, the two web pages, help and the release label skip that
	 * check. The job list, calendar and reports handlers rely on the check inside the method they
	 * call.
	 */
	void inithandlers()
	{
		jButton_Job_List.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				jButton_Job_List_MouseClicked();
			}
		});
		jButton_Schedules.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				jButton_Job_Schedule_MouseClicked();
			}
		});
		jButton_New_Job.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if(Global.restrict) {
					restrictMsg();
					return;
				}			
				jButton_Job_Creator_MouseClicked();
			}
		});
		miHome.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if(Global.restrict) {
					restrictMsg();
					return;
				}			
				homeButtonClicked();
			}
		});
		miSets.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				// Goes back to the title panel first, closing any visible job panel, before the
				// settings dialog opens.
				homeButtonClicked();
				jButton_My_SetupMouseClicked();
			}
		});
		miUpri.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				homeButtonClicked();

				// Differs from the All Users handler only in passing true rather than false to the
				// dialog constructor.
				AdminPriceGet_Dialog grdl = new AdminPriceGet_Dialog(true);
				grdl.setModal(true);
				grdl.setVisible(true);
			}
		});
		miUAllPri.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				homeButtonClicked();

				AdminPriceGet_Dialog grdl = new AdminPriceGet_Dialog(false);
				grdl.setModal(true);
				grdl.setVisible(true);
			}
		});
		jButton_OnUp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				// The title-panel price button uses a three-argument constructor on its own frame
				// and does not return to the title panel first.
				AdminPriceGet_Dialog aup = new AdminPriceGet_Dialog(new JFrame(""),true,true);
				aup.setModal(true);
				aup.setVisible(true);
			}
		});
		miULic.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				P3_Comm comm = new P3_Comm();
				comm.License_Updater(null, true);
			}
		});
		miExit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				// Runs the same shutdown as stop and destroy: panels closed, user lock released,
				// settings saved, then exit.
				finaltermination(0);
			}
		});
		miLogin.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				// Email and password go through P3Util.convert2URL before they are joined into the
				// query string; any failure to open the browser is shown by browserError instead
				// of being passed on.
				String urls = "https://www.vendor.example/admin/login.php?" +
					"usubmit=Login&ulogin=" + P3Util.convert2URL(user.user_Email) + "&upw=" + P3Util.convert2URL(user.user_Password);
				try {
		 			BrowserLauncher.openURL(urls);
				} catch(Exception e) { browserError(e); }
			}
		});
		miJobList.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if(Global.restrict) {
					restrictMsg();
					return;
				}			
				jButton_Job_List_MouseClicked();
			}
		});
		miCalendar.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if(Global.restrict) {
					restrictMsg();
					return;
				}			
				jButton_Job_Schedule_MouseClicked();
			}
		});
		miNewJob.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if(Global.restrict) {
					restrictMsg();
					return;
				}			
				jButton_Job_Creator_MouseClicked();
			}
		});
		miOpenJob.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if(Global.restrict) {
					restrictMsg();
					return;
				}			
				// Only the active panel gets the call, so with the title panel showing nothing
				// happens.
				if(jobListOn) jPanel_sch.jButton_OpenMouseClicked();
				if(calendarOn) jPanel_cal.jButton_OpenMouseClicked();
			}
		});
		miCopyJob.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if(Global.restrict) {
					restrictMsg();
					return;
				}			
				// Copy and Delete act only on the job list panel; with the calendar or title panel
				// showing the click does nothing.
				if(jobListOn) jPanel_sch.jButton_CopyMouseClicked(event);
			}
		});
		miDeleteJob.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if(Global.restrict) {
					restrictMsg();
					return;
				}			
				if(jobListOn) jPanel_sch.jButton_DeleteMouseClicked(event);
			}
		});
		miSups.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if(Global.restrict) {
					restrictMsg();
					return;
				}			
				jButton_SuppliersMouseClicked(event, false);
			}
		});
		// Enabled once, from the user's supplier-update permission, when the handlers are set up;
		// nothing in this class sets it again.
		miNewSup.setEnabled(user.getUserSupUpd());
		miNewSup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if(Global.restrict) {
					restrictMsg();
					return;
				}			
				// true makes the supplier dialog click its own Add item before it is shown, so it
				// opens on adding a supplier.
				jButton_SuppliersMouseClicked(event, true);
			}
		});
		miP3SN.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				// Same login query as Web Account Login, with one more parameter placed in front
				// of it.
				String urls = "https://www.vendor.example/admin/login.php?show=p3sn&" +
					"usubmit=Login&ulogin=" + P3Util.convert2URL(user.user_Email) + "&upw=" + P3Util.convert2URL(user.user_Password);
				try {
		 			BrowserLauncher.openURL(urls);
				} catch(Exception e) { browserError(e); }
			}
		});
		miCusts.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if(Global.restrict) {
					restrictMsg();
					return;
				}			
				jButton_ClientsMouseClicked(event, false);
			}
		});
		miNewCust.setEnabled(user.getUserCltUpd());
		miNewCust.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if(Global.restrict) {
					restrictMsg();
					return;
				}			
				jButton_ClientsMouseClicked(event, true);
			}
		});
		miItems.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if(Global.restrict) {
					restrictMsg();
					return;
				}			
				launchItemListManager();
			}
		});
		miRpts.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				jButton_ReportsMouseClicked(event);
			}
		});
		miJLRpt.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if(Global.restrict) {
					restrictMsg();
					return;
				}			
				if(jobListOn) {
					// The letters J, S, P and B are passed to printJobListReport as the report
					// kind; the second argument is true for the two supplier variants and for the
					// Expected Deliveries and Bids Due entries.
					jPanel_sch.printJobListReport("J", false);
				}
			}
		});
		miJLWSRpt.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if(Global.restrict) {
					restrictMsg();
					return;
				}			
				if(jobListOn) {
					jPanel_sch.printJobListReport("J", true);
				}
			}
		});
		miSLRpt.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if(Global.restrict) {
					restrictMsg();
					return;
				}			
				if(jobListOn) {
					jPanel_sch.printJobListReport("S", false);
				}
			}
		});
		miSLWSRpt.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if(Global.restrict) {
					restrictMsg();
					return;
				}			
				if(jobListOn) {
					jPanel_sch.printJobListReport("S", true);
				}
			}
		});
		miJLPRpt.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if(Global.restrict) {
					restrictMsg();
					return;
				}			
				if(jobListOn) {
					jPanel_sch.printJobListReport("P", true);
				}
			}
		});
		miJLBRpt.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				if(Global.restrict) {
					restrictMsg();
					return;
				}			
				if(jobListOn) {
					jPanel_sch.printJobListReport("B", true);
				}
			}
		});
		miHIntro.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				try {
		 			// Each help entry builds its page address by appending a fixed file name to
		 			// Global.helpURL.
		 			BrowserLauncher.openURL(Global.helpURL + "intro.html");
				} catch(Exception e) { browserError(e); }
			}
		});
		miHelp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				try {
		 			BrowserLauncher.openURL(Global.helpURL + "main.html");
				} catch(Exception e) { browserError(e); }
			}
		});
		miHJL.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				try {
		 			BrowserLauncher.openURL(Global.helpURL + "joblist.html");
				} catch(Exception e) { browserError(e); }
			}
		});
		miHCal.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent event) {
				try {
		 			BrowserLauncher.openURL(Global.helpURL + "jobcal.html");
				} catch(Exception e) { browserError(e); }
			}
		});
		// Pressing the release label opens GeneralTest_Dialog modally, parented on the applet
		// stored in Global.
		jLabel_Version_Date.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mousePressed(java.awt.event.MouseEvent event) {

				GeneralTest_Dialog gtd = new GeneralTest_Dialog(Global.ourapplet);
				gtd.setModal(true);
				gtd.setVisible(true);
			}
		});
	}
	
	/**
	 * Runs the startup checks in order; a failing check sets Global.restrict, adds Safe Mode to
	 * the title line and returns, skipping everything after it. The failing cases are a network
	 * load status other than 0 or 1, a user for whom isExtAcctUser is true, the application lock
	 * not taken, and the user lock not taken. Between these checks it shows the new-user, license
	 * and legacy dialogs and the demo prompts; at the end the optional courtesy note can go
	 * straight to creating a job.
	 */
	void startupstuff()
	{
		// Stored in Global so code outside this class can change the license text on the title
		// panel.
		Global.mainjLabel_License = jLabel_License;
		Global.mainTitle = " - " + user.user_Name + " - " + user.user_Email;
		jLabel_Restrict.setText(Global.mainAppName + Global.mainTitle);
      	// Only statuses 0 and 1 go on; any other value returns before the look and feel is set or
      	// any lock is taken.
      	if(user.networkdata.loadstat != 0 && user.networkdata.loadstat != 1) {
     		JOptionPane.showMessageDialog(this,
     			"Invalid Network Load Status: " + user.networkdata.loadstat + "\n" +
      				"ValnoLia Shutting Down",
    			"Network Error", JOptionPane.ERROR_MESSAGE);
     		Global.restrict = true;	// force API run-time restrictions
	   		jLabel_Restrict.setText(Global.mainAppName + Global.mainTitle + " - " + "Safe Mode");
	   		return;	// enter restricted mode
    	}

		try {
			// Failing to switch look and feel is ignored and the current look stays in place.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (UnsupportedLookAndFeelException | IllegalAccessException | InstantiationException | ClassNotFoundException ex) { }

		int counter = 0, stat, stat2;

// Put up new user dialog if no datafile
    	if(user.nofileonstartup)
		{
			New_User_Dialog nusedlg = new New_User_Dialog(new JFrame(""), true);
			nusedlg.setModal(true);
			nusedlg.setVisible(true);
		}

    	lstat = user.getDemoStatus();

    	dil = Data_Item_List.get_Pointer();
    	// The Items menu takes its text from the item list data; a dataValue of Parts, for
    	// example, gives Parts List.
    	miItems.setText(dil.itemlist.dataValue + " List");

    	// When job numbers are shared between users, automatic job numbering is forced on by
    	// setting the flag to Y.
    	if(user.isUsersharedJobNum())
    		user.autoJobNumFlag = "Y";

    	
		// This case ends startup with an error dialog and restricted mode before any license
		// dialog or lock.
		if(user.isExtAcctUser())
		{
			JOptionPane.showMessageDialog(this,
				"Sorry, you can not use the web version of ValnoLia\n" +
					"with QuickBooks licensing. You must install ValnoLia\n" +
					"on your computer first.",
				"QuickBooks Initialization Error", JOptionPane.ERROR_MESSAGE);

			Global.restrict = true;	// force API run-time restrictions
			jLabel_Restrict.setText(Global.mainAppName + Global.mainTitle + " - " + "Safe Mode");
			return;
		}

	    jLabel_License.setText(user.getLicenseStatus());

		// Undoes the full height set at the end of initcomponents and paints the panel at once,
		// before the modal dialogs that follow.
		jPanel_Title_Panel.setSize(new Dimension(appwidth, appheight - 22));
		jPanel_Title_Panel.paintImmediately(0, 0, appwidth, appheight);

		// Only the exact string Y opens the license dialog; equals throws if show_License is null.
		if(user.show_License.equals("Y"))
		{
			License_Dialog ldlg = new License_Dialog(this, true);
			ldlg.setModal(true);
			ldlg.setVisible(true);
		}

		// Both demo prompts offer Yes and Remind Me Later, with Remind Me Later preselected.
		String options[] = {"Yes","Remind Me Later"};
		counter = 0;
		// Trace: -3 shows nothing; -1 shows the expired prompt; 0 and above show nothing; -2, or
		// -5 say, shows the countdown only when no data file was found at startup.
		if(lstat != -3)
		{
			if(lstat > -2)
			{
				if(lstat == -1)
				{
					stat2 = JOptionPane.showOptionDialog(this,
						"Your demo license has expired.\n\n" +
						"To continue to fully utilize this software you\n" +
						"must buy a license. To purchase a license you can\n" +
						"go to our website, www.vendor.example or you can\n" +
						"click on the Yes button below.\n\n" +
						"Would you like to purchase a license now?\n",
							"Your Demo License has Expired",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE,
							null,
							options,
							options[1]);
				}
			}
			else
			{
				if(user.nofileonstartup)
				{
					stat = JOptionPane.showOptionDialog(this,
						"Your demo license expires in " + lstat + " days.\n" +
						"\n" +
						"To continue to fully utilize the P3 Expeditor system after\n" +
						"the expiration date, you will need to purchase a license. \n" +
						"Licenses purchased now will take effect after the last day \n" +
						"of your demo period.\n" +
						"\n" +
						"To purchase a license go to www.vendor.example or \n" +
						"click on the Yes button below.\n" +
						"\n" +
						"Would you like to purchase a license now?\n",
							"Your Demo License",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE,
							null,
							options,
							options[1]);
				}
			}
		}

		// An empty legcurrency value opens Legacy_Dialog modally before the locks are taken.
		if(user.legcurrency.equals(""))
		{
			Legacy_Dialog legd = new Legacy_Dialog(this, true);
			legd.setModal(true);
			legd.setVisible(true);
		}

		counter = 0;
		// The application lock is held only while the user lock is taken, so that step runs one
		// caller at a time.
		NetLock appLock = new NetLock("appl.xxx");
		while(!appLock.lock())
		{
			// Gives up on the fifth failed try, after four 250 ms waits or about one second, or at
			// once when lockerrtyp is non-zero.
			if(++counter > 4 || appLock.lockerrtyp != 0)
			{
				RestrictedMode_Dialog rsdlg = new RestrictedMode_Dialog(new JFrame(""),4,appLock);
				rsdlg.setModal(true);
				rsdlg.setVisible(true);
				Global.restrict = true;	// force API run-time restrictions
				jLabel_Restrict.setText(Global.mainAppName + Global.mainTitle + " - " + "Safe Mode");
				return;	// Do not continue
			}
			try { Thread.sleep(250); } catch(InterruptedException ie) { }
		}
		userLock = new NetLock();
		if(!userLock.lock())
		{
			// The application lock is released on this failure path too; otherwise it would stay
			// held after the return.
			appLock.unlock();
			RestrictedMode_Dialog rsdlg = new RestrictedMode_Dialog(new JFrame(""),5,userLock);
			rsdlg.setModal(true);
			rsdlg.setVisible(true);
			Global.restrict = true;	// force API run-time restrictions
			jLabel_Restrict.setText(Global.mainAppName + Global.mainTitle + " - " + "Safe Mode");
			return;	// Do not continue
		}
		// Released only after the user lock is held; the user lock stays held until
		// finaltermination.
		appLock.unlock();

		counter = 0;
		// Only the first character of dontShow is checked here; Y there shows the courtesy note.
		if(user.dontShow.charAt(counter++) == 'Y')
		{
			Courtesy_Note_Dialog cndd = new Courtesy_Note_Dialog(0, new JFrame(""), true);
			cndd.setModal(true);
			cndd.setVisible(true);
	   		// Global.restrict is checked again once the dialog closes, and the title line and
	   		// license text are refreshed to match.
	   		Global.osxKludge();
			if(Global.restrict) jLabel_Restrict.setText(Global.mainAppName + Global.mainTitle + " - " + "Safe Mode");

			jLabel_License.setText(user.getLicenseStatus());

			// An exitflag of 1 goes straight to creating a new job, which opens the job list first
			// when no job panel is active.
			if(cndd.exitflag == 1)
			{
				jButton_Job_Creator_MouseClicked();
			}
		}
	}

	/**
	 * Returns an empty string once settings are saved; otherwise it starts finaltermination and
	 * returns a non-empty string.
	 */
	public String browserclosing()
	{
		if(savedone)
		{
			return("");
		}

		finaltermination(0);
		return("a string");
	}

	public void stop()
	{
			// Applet lifecycle hook; stop and destroy both run the full shutdown, and savedone
			// makes a repeat call return early.
			finaltermination(0);
	}

	public void destroy()
	{
			finaltermination(0);
	}

	/** System Termination Method */
	public void finaltermination(int exitcode)
	{
		if(savedone) return;	// Already done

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
		user.finalizeLicenseVars();
		user.save_User_Settings_File();

		savedone = true;

		System.exit(0);
	}

  	public void paint(Graphics g)
  	{
  		super.paint(g);

		Font f = new Font("Dialog",Font.BOLD,16);
		g.setFont(f);
		g.setColor(Color.red);
  	}

	/**
	 * Returns to the title panel: a visible job panel is removed from the applet, which JApplet
	 * forwards to the content pane, and closed; then the flags are cleared and the job and report
	 * items disabled. A panel that exists but is hidden is left for showFHpanels, which removes it
	 * without closing it.
	 */
	public void homeButtonClicked()
	{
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

		miOpenJob.setEnabled(false);
		miCopyJob.setEnabled(false);
		miDeleteJob.setEnabled(false);
		miJLRpt.setEnabled(false);
		miJLWSRpt.setEnabled(false);
		miSLRpt.setEnabled(false);
		miSLWSRpt.setEnabled(false);
		miJLPRpt.setEnabled(false);
		miJLBRpt.setEnabled(false);

		showFHpanels();
	}
	
	/** Displays "User Settings" Dialog */
	public void jButton_My_SetupMouseClicked()
	{
		// The dialog gets a frame that is never shown; exceptions are only printed, and the
		// license label is refreshed afterwards either way.
		try {
			JFrame jf = new JFrame("");
			jf.setVisible(false);

			User_Settings_Dialog usdlg = new User_Settings_Dialog(jf,true);
			usdlg.setModal(true);
			usdlg.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		jLabel_License.setText(user.getLicenseStatus());
	}

	/** Selects Job Listing Panel */
	public void jButton_Job_List_MouseClicked()
	{
		if(Global.restrict) {
			restrictMsg();
			return;
		}			

		if(jobListOn) return;

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
			if(jPanel_cal != null)
			{
				// The calendar is closed only if visible, but its reference is cleared either way.
				if(jPanel_cal.isVisible()) jPanel_cal.closeit();
				jPanel_cal = null;
			}

			hideFHpanels();

			jPanel_sch = new Job_List_Panel();
			jPanel_sch.setLocation(new Point(0, 20));
			// appheight - 20 keeps the panel below the 20 pixel menu bar.
			jPanel_sch.resizeit(appwidth, appheight - 20);
			jPanel_sch.setVisible(true);
			getContentPane().add(jPanel_sch);

			miOpenJob.setEnabled(true);
			miCopyJob.setEnabled(true);
			if(user.getUserJobDel()) miDeleteJob.setEnabled(true);
			miJLRpt.setEnabled(true);
			miJLWSRpt.setEnabled(true);
			miSLRpt.setEnabled(true);
			miSLWSRpt.setEnabled(true);
			miJLPRpt.setEnabled(true);
			miJLBRpt.setEnabled(true);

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
			jPanel_cal.setLocation(new Point(0, 20));
			jPanel_cal.resizeit(appwidth, appheight - 20);

			jPanel_cal.setVisible(true);

			miOpenJob.setEnabled(false);
			miCopyJob.setEnabled(false);
			miDeleteJob.setEnabled(false);
			miJLRpt.setEnabled(false);
			miJLWSRpt.setEnabled(false);
			miSLRpt.setEnabled(false);
			miSLWSRpt.setEnabled(false);
			miJLPRpt.setEnabled(false);
			miJLBRpt.setEnabled(false);

			getContentPane().add(jPanel_cal);

			calendarOn = true;
			jobListOn = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		setCursor(Cursor.getDefaultCursor());
	}

	/** Called when Supplier Listing button is pressed */
	public void jButton_SuppliersMouseClicked(ActionEvent e, boolean addNew)
	{
		if(Global.restrict) {
			restrictMsg();
			return;
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try
		{
			Supplier_List_Dialog lmd = new Supplier_List_Dialog(new Frame(""), true);
			if(addNew) lmd.jmiAdd.doClick();
			lmd.setVisible(true);
			lmd.setModal(true);
		}
		catch (Exception ex) {
			JOptionPane.showMessageDialog(this,
				"Exception in creating/displaying Supplier Dialog\n" + ex.getMessage(),
				"Supplier Button", JOptionPane.WARNING_MESSAGE);
			ex.printStackTrace();
		}

		jLabel_License.setText(user.getLicenseStatus());

		setCursor(Cursor.getDefaultCursor());
	}

	/** Called when List Item Manager button is pressed */
	protected void launchItemListManager()
	{
		if(Global.restrict) {
			restrictMsg();
			return;
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try
		{
			Item_List_Dialog lmd = new Item_List_Dialog(new Frame(""));
			lmd.setVisible(true);
			lmd.setModal(true);
		}
		catch (Exception ex) {
			JOptionPane.showMessageDialog(this,
				"Exception in creating/displaying Item List Dialog\n" + ex.getMessage(),
				"launchItemListManager", JOptionPane.WARNING_MESSAGE);
			ex.printStackTrace();
		}

		setCursor(Cursor.getDefaultCursor());
	}

	/** Called when Client button is pressed */
	public void jButton_ClientsMouseClicked(ActionEvent e, boolean addNew)
	{
		if(Global.restrict) {
			restrictMsg();
			return;
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try
		{
			Job_Record_Client_Selector jrcs = new Job_Record_Client_Selector(new Frame(""));
			if(addNew) jrcs.jButtonAdd_Customer.doClick();
			jrcs.setVisible(true);
			jrcs.setModal(true);
			System.out.println("List Manager Closing");
		}
		catch (Exception ex) {
			JOptionPane.showMessageDialog(this,
				"Exception in creating/displaying Customer Dialog\n" + ex.getMessage(),
				"Customer Button", JOptionPane.WARNING_MESSAGE);
			ex.printStackTrace();
		}

		jLabel_License.setText(user.getLicenseStatus());

		setCursor(Cursor.getDefaultCursor());
	}

	/** Launches Active Job Record */
	public void jButton_Job_Creator_MouseClicked()
	{
		if(Global.restrict) {
			restrictMsg();
			return;
		}			

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			if(calendarOn){
				jPanel_cal.jButton_NewMouseClicked();
			} else if(jobListOn) {
				jPanel_sch.jButton_NewMouseClicked();
			} else {
				jButton_Job_List_MouseClicked();
				if(jPanel_sch != null)
					jPanel_sch.jButton_NewMouseClicked();
			}

			setCursor(Cursor.getDefaultCursor());
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this,
				"Exception creating new job\n" + e.getMessage(),
				"Create New Job Button", JOptionPane.WARNING_MESSAGE);
			e.printStackTrace();
		}

		setCursor(Cursor.getDefaultCursor());
	}

	/** Launch Report Module generator */
	public void jButton_ReportsMouseClicked(ActionEvent e)
	{
		if(Global.restrict) {
			restrictMsg();
			return;
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		try {
			Print_Report_Module_Dialog rmd = new Print_Report_Module_Dialog(new JFrame(""), true);
			rmd.setModal(true);
			rmd.setVisible(true);
			jLabel_License.setText(user.getLicenseStatus());
		} catch (Exception e_report) {
			e_report.printStackTrace();
		}
		setCursor(Cursor.getDefaultCursor());
	}

	/** Removes any job panels and selects the Job List panel */
	public void switchSch2List()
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
		jButton_Job_List_MouseClicked();
	}

	/** Removes any job panels and selects the Job Calendar panel */
	public void switchList2Sch()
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
		jButton_Job_Schedule_MouseClicked();
	}

	/** Hides the title panel */
	public void hideFHpanels()
	{
		jPanel_Title_Panel.setVisible(false);
	}

	/** Removes Job List/Schedule panels and shows the title panel */
	public void showFHpanels()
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
		jPanel_Title_Panel.setVisible(true);
	    jLabel_License.setText(user.getLicenseStatus());
	}

	/**
	 * Shared by the web login, network page and help items; the exception message is appended to
	 * the text, so a null message shows as null.
	 */
	private void browserError(Exception e)
	{
		JOptionPane.showMessageDialog(this,
			"Unable to open the web browser.\n" + e.getMessage(),
			"Browser Error", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Opened by every action refused in restricted mode: the restricted-mode dialog on a new frame
	 * that is never shown, followed by Global.osxKludge, as on the courtesy note path.
	 */
	private void restrictMsg()
	{
		RestrictedMode_Dialog rsdlg = new RestrictedMode_Dialog(new JFrame(""),3);
		rsdlg.setModal(true);
		rsdlg.setVisible(true);
   		Global.osxKludge();
	}
}
