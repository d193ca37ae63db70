/*
 * Builds three Swing dialogs for server work. One checks update status, emails the password and
 * hands update, login and price choices back to the caller; one changes the account email address;
 * one refreshes the license. All server traffic goes through the single ServerRequest held by the
 * P3_Comm instance, via Online_Update.get_Data and a one-letter action code. For that reason each
 * entry method creates an Online_Update first, and the email and license dialogs call back into it
 * with 'C' or 'K'. Buttons that hand control to the caller only set a public flag on P3_Comm and
 * dispose the modal dialog, so the flags can be read once the show call returns.
 */
package valnolia;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;

// Online update, license update and email update dialogs
public class P3_Comm {

    /**
     * One request object shared by every dialog this instance creates. Each get_Data call
     * reconfigures it with setRequestType before sending, so its type, message target and result
     * are whatever the most recent call left.
     */
    ServerRequest serverrequest = new ServerRequest();

	// Flags telling the caller which action the user chose
	public boolean updateAppClicked = false;
	/**
	 * Set true by the website login button. None of the click flags is ever reset in this class,
	 * so a reused P3_Comm still reports earlier choices.
	 */
	public boolean loginAppClicked = false;
	/**
	 * Set by the network user price button, which is only added to the dialog for a network
	 * license with user role 0.
	 */
	public boolean AdmPriceAppClicked = false;
	/**
	 * Set by the Get Price Updates button just before its dialog closes.
	 */
	public boolean UserPriceAppClicked = false;


	Job_Record_Data job_Data;
	/**
	 * Both Online_Update constructors fetch this again from get_Pointer, so the dialogs use
	 * whatever settings object exists when they are built.
	 */
	Data_User_Settings user_Data = Data_User_Settings.get_Pointer();
	/**
	 * References to the dialogs currently in use. get_Data reaches into user_Email_Updater and
	 * license_Updater through them, so the matching dialog must exist before 'C', 'K' or 'L' is
	 * requested.
	 */
	P3_Comm.Online_Update online_Update;
	P3_Comm.User_Email_Updater user_Email_Updater;
	P3_Comm.License_Updater license_Updater;
	String dlfilename = "";
	boolean actioncanceled = false;
	String request_Type;
	/**
	 * Text field passed in by the caller of User_Email_Updater. Its text is sent as the new
	 * address for action 'C' and is put back to the stored email when the email dialog closes.
	 */
	JTextField email_box;
	// Parent when opened from a dialog
	Dialog pardialog = null;
	// Parent when opened from a frame
	Frame parframe = null;
	/**
	 * XML argument string built by get_Data for the email change and license requests and passed
	 * to setRequestType.
	 */
	String srcArgs = "";


	//Constructor
	public P3_Comm() {

		// Clears the shared Global comm buffers, so creating a P3_Comm discards anything another
		// part of the program left there.
		Global.commout = "";  //Common output area
		Global.commin = "";  //Common input area

	}//Constructor

	/**
	 * Returns without showing anything when the text box is empty. Otherwise it builds an
	 * Online_Update that is never shown, only so the email dialog's Connect/Send button can run
	 * get_Data('C') through owner.online_Update.
	 */
	public void User_Email_Updater(Dialog mainFrame, boolean modal, JTextField ebox) {
		email_box = ebox;
		//check for email;
		if (email_box.getText().equals(""))
			return;
		online_Update = new P3_Comm.Online_Update(this, mainFrame, modal);
		user_Email_Updater = new P3_Comm.User_Email_Updater(this, mainFrame, modal);
		// setModal(true) overrides the modal argument, so setVisible blocks the caller until the
		// dialog is disposed.
		user_Email_Updater.setModal(true);
		user_Email_Updater.setVisible(true);
	}

	/**
	 * The license dialog starts its request in its own windowOpened handler by calling
	 * get_Data('K') on online_Update, so that dialog must be created here before the license
	 * dialog is shown.
	 */
	public void License_Updater(Dialog mainFrame, boolean modal) {
		online_Update = new P3_Comm.Online_Update(this, mainFrame, modal);
		license_Updater = new P3_Comm.License_Updater(this, mainFrame, modal);
		license_Updater.setModal(true);
		license_Updater.setVisible(true);

	}

	// Shows the modal online update dialog
	public void Online_Update(Frame parent, boolean modal) {
		online_Update = new P3_Comm.Online_Update(this, parent, modal);
		// Always modal regardless of the argument. setVisible returns only after OK, a window
		// close or one of the flag buttons disposes the dialog.
		online_Update.setModal(true);
		online_Update.setVisible(true);

	}




	/**
	 * Main dialog with fixed pixel positions. Its get_Data method also serves the email and
	 * license dialogs as the only place requests are sent.
	 */
	public static class Online_Update extends JDialog {
		JToolBar jToolBar_Top = new JToolBar();
		JButton jButton_OK = new JButton();
		JLabel jLabel_Title_User = new JLabel();
		JLabel jLabel_Title_Email = new JLabel();
		JButton jButton_Help = new JButton();
		JButton jButton_Get_Status = new JButton();
		JButton jButton_Get_Prices = new JButton();
		JButton jButton_Get_License = new JButton();
		JButton jButton_Get_Email = new JButton();
		JButton jButton_Get_Update = new JButton();
		JButton jButton_Login = new JButton();
		JButton jButton_Get_Paper = new JButton();
		JButton jButton_AdmPrice = new JButton();  // Used by Network Admin to get all user prices
		JLabel jLabel_Get_Status = new JLabel();
		JLabel jLabel_Get_Prices = new JLabel();
		JLabel jLabel_Get_License = new JLabel();
		JLabel jLabel_Get_Password = new JLabel();
		JLabel jLabel_Get_Update = new JLabel();
		JLabel jLabel_Get_Paper = new JLabel();

		/**
		 * Heading over the right-hand column where each request's result text appears.
		 */
		JLabel jLabelStatus = new JLabel();

		/**
		 * Reassigned by each get_Data call to the label that should show that call's result. For
		 * codes with no label case, such as 'A', it keeps the previous call's label, or this
		 * initial unplaced label on first use.
		 */
		JLabel rpt_Label = new JLabel();
		//network administrator
		boolean netadmflg = false;

		/**
		 * The P3_Comm whose flags, shared request object and sibling dialogs this dialog reads and
		 * writes.
		 */
		P3_Comm owner;

		/**
		 * Owned by the frame through super(parent, modal). Any exception from initComponents is
		 * discarded and construction continues.
		 */
		public Online_Update(P3_Comm p3comm, Frame parent, boolean modal) {
			super(parent, modal);
			owner = p3comm;
			owner.user_Data = Data_User_Settings.get_Pointer();
			try {
				initComponents();
			} catch (Exception e) {
			}
			setResizable(false);
			setLocationRelativeTo(parent);
		}

		public Online_Update(P3_Comm p3comm, Dialog parent, boolean modal) {
			// Calls super() with no owner, so this dialog has no owner window; the parent is
			// recorded in owner.pardialog and here only used for centering.
			super();
			owner = p3comm;
			owner.pardialog = parent;
			owner.user_Data = Data_User_Settings.get_Pointer();
			try {
				initComponents();
			} catch (Exception e) {
			}
			setResizable(false);
			setLocationRelativeTo(parent);

		}

		/**
		 * Lays out every component by explicit location and size, then wires each button to either
		 * a get_Data code or a flag-and-close action.
		 */
		public void initComponents() throws Exception {

			/*
			 * Set Button for Network Admin (user role 0)
			 */
			int netbtn = 0;
			// The network admin case needs a "Y" network license and role 0. netbtn then pushes
			// later rows down 40 pixels to free y 165 for the admin price button. For example,
			// Email Password moves from 165 to 205, login from 205 to 245, update from 245 to 285,
			// and the window grows from 320 to 360 high.
			if (owner.user_Data.network_License.equals("Y") && owner.user_Data.getUserRole() == 0) {
				netadmflg = true;
				netbtn = 40;
			}

			setLocation(new Point(0, 0));
			// With the null layout nothing is placed automatically, so any new component needs its
			// own setSize and setLocation or it will not appear.
			getContentPane().setLayout(null);
			setTitle("Online Update");

			// Button images are read from the jar through P3Util.getJarImage with this dialog as
			// the loading context.
			Image BTN_OK = P3Util.getJarImage("Images/BTN_OK.jpg", this);
			Image BTN_Help2 = P3Util.getJarImage("Images/BTN_Help2.jpg", this);
			//! Toolbar across the form
			jToolBar_Top.setSize(new Dimension(460, 60));
			jToolBar_Top.setLocation(new Point(0, 0));
			jToolBar_Top.setVisible(true);
			jToolBar_Top.setLayout(null);
			jToolBar_Top.setFloatable(false);

			jButton_OK.setIcon(new ImageIcon(BTN_OK));
			jButton_OK.setVisible(true);
			jButton_OK.setSize(new Dimension(50, 50));
			jButton_OK.setLocation(new Point(400, 5));

			jLabel_Title_User.setSize(new Dimension(275, 20));
			jLabel_Title_User.setLocation(new Point(5, 5));
			jLabel_Title_User.setVisible(true);
			jLabel_Title_User.setText("User: ...");
			jLabel_Title_User.setFont(new java.awt.Font("Dialog", 0, 14));

			jLabel_Title_Email.setSize(new Dimension(280, 20));
			jLabel_Title_Email.setLocation(new Point(5, 35));
			jLabel_Title_Email.setVisible(true);
			jLabel_Title_Email.setText("Email: ...");
			jLabel_Title_Email.setFont(new java.awt.Font("Dialog", 0, 14));

			jButton_Help.setIcon(new ImageIcon(BTN_Help2));
			// Help opens a browser page, so it is hidden when the program runs as an applet.
			if (Global.isApplet)
				jButton_Help.setVisible(false);
			else
				jButton_Help.setVisible(true);
			jButton_Help.setSize(new Dimension(50, 50));
			jButton_Help.setLocation(new Point(345, 5));

			jLabelStatus.setSize(new Dimension(200, 25));
			jLabelStatus.setLocation(new Point(250, 60));
			jLabelStatus.setVisible(true);
			jLabelStatus.setText("Status");
			
			// Application updates
			jButton_Get_Status.setToolTipText("Check server to see if updates are needed");
			jButton_Get_Status.setVisible(true);
			jButton_Get_Status.setSize(new Dimension(240, 30));
			jButton_Get_Status.setText("Get Status");
			jButton_Get_Status.setLocation(new Point(5, 85));

			jLabel_Get_Status.setSize(new Dimension(200, 30));
			jLabel_Get_Status.setLocation(new Point(250, 85));
			jLabel_Get_Status.setVisible(true);
			jLabel_Get_Status.setText("TBD");
			jLabel_Get_Status.setFont(new java.awt.Font("Dialog", 0, 10));

			jButton_Get_Prices.setToolTipText("Click to download prices from suppliers");
			jButton_Get_Prices.setVisible(true);
			jButton_Get_Prices.setSize(new Dimension(240, 30));
			jButton_Get_Prices.setText("Get Price Updates");
			jButton_Get_Prices.setLocation(new Point(5, 125));

			jLabel_Get_Prices.setSize(new Dimension(200, 30));
			jLabel_Get_Prices.setLocation(new Point(250, 125));
			jLabel_Get_Prices.setVisible(true);
			jLabel_Get_Prices.setText("TBD");
			jLabel_Get_Prices.setFont(new java.awt.Font("Dialog", 0, 10));

			// Price download for network users
			jButton_AdmPrice.setToolTipText("Downloads new prices for all network users");
			jButton_AdmPrice.setVisible(true);
			jButton_AdmPrice.setSize(new Dimension(240, 30));
			jButton_AdmPrice.setText("Fetch Network User Prices");
			jButton_AdmPrice.setLocation(new Point(5, 165));

			jButton_Get_Email.setToolTipText("Sends your password to your email address");
			jButton_Get_Email.setVisible(true);
			jButton_Get_Email.setSize(new Dimension(240, 30));
			jButton_Get_Email.setText("Email Password");
			// The netbtn offset keeps this row below the admin price button when that button is
			// present.
			jButton_Get_Email.setLocation(new Point(5, 165 + netbtn));

			jLabel_Get_Password.setSize(new Dimension(200, 30));
			jLabel_Get_Password.setLocation(new Point(250, 165 + netbtn));
			jLabel_Get_Password.setVisible(true);
			jLabel_Get_Password.setText("TBD");
			jLabel_Get_Password.setFont(new java.awt.Font("Dialog", 0, 10));


			jButton_Login.setToolTipText("Login to the P3Software website");
			jButton_Login.setVisible(true);
			jButton_Login.setSize(new Dimension(240, 30));
			jButton_Login.setText("P3Software Website Login");
			jButton_Login.setLocation(new Point(5, 205 + netbtn));

			jButton_Get_Update.setToolTipText("Login to P3Software website application update page");
			jButton_Get_Update.setVisible(true);
			jButton_Get_Update.setSize(new Dimension(240, 30));
			jButton_Get_Update.setText("Get Application Update");
			jButton_Get_Update.setLocation(new Point(5, 245 + netbtn));

			jToolBar_Top.add(jButton_OK, null);
			jToolBar_Top.add(jLabel_Title_User, null);
			jToolBar_Top.add(jLabel_Title_Email, null);
			jToolBar_Top.add(jButton_Help, null);
			//!
			getContentPane().add(jToolBar_Top, null);
			getContentPane().add(jButton_Get_Status, null);
			getContentPane().add(jButton_Get_Prices, null);
			getContentPane().add(jButton_Get_License, null);
			getContentPane().add(jButton_Get_Email, null);
			getContentPane().add(jButton_Get_Update, null);
			getContentPane().add(jButton_Login, null);
			getContentPane().add(jLabel_Get_Status, null);
			getContentPane().add(jLabel_Get_Prices, null);
			getContentPane().add(jLabel_Get_License, null);
			getContentPane().add(jLabel_Get_Password, null);
			getContentPane().add(jLabel_Get_Update, null);
			getContentPane().add(jLabelStatus, null);

			// The admin price button is configured for every user but only added to the content
			// pane for the network admin.
			if (netadmflg) {
				getContentPane().add(jButton_AdmPrice, null);
				setSize(new Dimension(464, 360));
			}
			else {
				setSize(new Dimension(464, 320));
			}
			// Add listeners
			jButton_OK.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// OK closes without setting a flag, so all four click flags stay false unless
					// an earlier click set one.
					jButton_OKMouseClicked(e);
				}
			});

			// Closing the window also disposes without setting any flag.
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					thisWindowClosing(e);
				}
			});

			jButton_Help.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// The help page address is Global.helpURL plus a fixed page name. Failures
						// to open the browser are ignored.
						BrowserLauncher.openURL(Global.helpURL + "onlineupdate.html");
					} catch (Exception eb) {
					}
				}
			});

			// Replaces the placeholder title texts with the stored user's name and email.
			jLabel_Title_User.setText(owner.user_Data.user_Name);
			jLabel_Title_Email.setText(owner.user_Data.user_Email);
			jLabel_Get_Status.setText("Status not checked");
			jLabel_Get_Prices.setText("Status not checked");
			jLabel_Get_License.setText("");
			jLabel_Get_Password.setText("");
			jLabel_Get_Update.setText("Status not checked");
			jLabel_Get_Paper.setText("Status not checked");

			EtchedBorder etchedBorder = new EtchedBorder();
			jToolBar_Top.setBorder(etchedBorder);

			// Get Status and Email Password run their requests inside the listener on the event
			// dispatch thread, so the dialog stays open while they run. The price, update, login
			// and admin buttons do no server work.
			jButton_Get_Status.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					get_Data('S');
				}
			});

			jButton_Get_Email.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					get_Data('E');
				}
			});

			jButton_Get_Prices.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Setting the flag before dispose lets the caller, unblocked from the modal
					// setVisible, see the choice.
					owner.UserPriceAppClicked = true;
					setVisible(false);
					dispose();
					return;
				}
			});


			jButton_Get_License.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					get_Data('L');
				}
			});

			jButton_Get_Update.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					owner.updateAppClicked = true;
					setVisible(false);
					dispose();
					return;
				}
			});

			jButton_Login.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					owner.loginAppClicked = true;
					setVisible(false);
					dispose();
					return;
				}
			});

			jButton_AdmPrice.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					owner.AdmPriceAppClicked = true;
					setVisible(false);
					dispose();
					return;
				}
			});

		}   // End of initComponents()

		void thisWindowClosing(WindowEvent e) {
			setVisible(false);
			dispose();
		}

		public void jButton_OKMouseClicked(MouseEvent e) {
			setVisible(false);
			dispose();
		}


		/**
		 * Runs in two passes: the first switch picks the label for the result, the second builds
		 * the request, sends it and writes the outcome. 'S'/'A' check status, 'C' changes the
		 * email address, 'E' has the password emailed, and 'K'/'L' refresh the license. Both
		 * license codes write progress into license_Updater's text area, so that dialog must exist
		 * for either.
		 */
		public void get_Data(char action) {
			String requestresult = "";
			/*
			 * Select the label that receives the result
			 */
			switch (action) {
				case 'C':  // Email Address
					rpt_Label = owner.user_Email_Updater.jLabel1;
					break;
				case 'E':  // Email Password
					rpt_Label = jLabel_Get_Password;
					break;
				case 'K':  // License from the license dialog
					rpt_Label = owner.license_Updater.jLabel1;
					break;
				case 'L':	// License from this dialog
					rpt_Label = jLabel_Get_License;
					break;
				case 'S':  // Check for updates
					rpt_Label = jLabel_Get_Status;
					break;
				// Unknown codes leave rpt_Label as the previous call set it.
				default:
					break;
			}
			/*
			 * Get requested action
			 */
			switch (action) {
				case 'S':  // Check for updates
				case 'A':
					// Status requests carry no arguments.
					owner.serverrequest.setRequestType("GetStatus", "");
					//Set the label for messages
					owner.serverrequest.setRequestLabel(rpt_Label, 0, 0, 440, 35);
					// On failure the error text is shown and the method returns without calling
					// closeURL.
					if (owner.serverrequest.doRequest() == false) {
						rpt_Label.setText(owner.serverrequest.lastErrorText);
						// paintImmediately is needed because this runs on the event dispatch
						// thread, where an ordinary repaint would not happen until the handler
						// returns.
						rpt_Label.paintImmediately(0, 0, 440, 35);
						return;
					}
					String statrslt = owner.serverrequest.getRequestResultString();
					// The result string is read before closeURL is called.
					owner.serverrequest.closeURL(); //clean up
					// Show the result
					rpt_Label.setText(statrslt);
					rpt_Label.paintImmediately(0, 0, 440, 35);
					break;   // End check for updates
				case 'C':  //Email address change
					// The new address from the caller's text box goes into the emailpsw attribute
					// after passing through ParseXML.makxmldatastr.
					owner.srcArgs = "<srcArgs epflag=\"E\" \n" +
							"emailpsw=\"" + ParseXML.makxmldatastr(owner.email_box.getText()) + "\" \n" +
							" />";
					owner.serverrequest.setRequestType("UserUpdate", owner.srcArgs);
					//Set the label for messages
					owner.serverrequest.setRequestLabel(rpt_Label, 0, 0, 440, 35);
					//Do request
					if (owner.serverrequest.doRequest() == false) {
						rpt_Label.setText("Error: " + owner.serverrequest.lastErrorText);
						rpt_Label.paintImmediately(0, 0, 440, 35);
						return;
					}
					owner.serverrequest.closeURL(); //clean up
					String resultstr;
					// Result code "C" is treated as success; any other code shows the server's
					// string prefixed with "Error: ".
					if (!owner.serverrequest.getRequestResultCode().equals("C")) {
						resultstr = "Error: " + owner.serverrequest.getRequestResultString();
					}
					else {
						// On success updateLicense is also run. If it returns false, the label
						// shows "License Error: " with the server string.
						if (!owner.serverrequest.updateLicense()) {
							resultstr = "License Error: " + owner.serverrequest.getRequestResultString();
						}
						else {
							//Show the result
							resultstr = owner.serverrequest.getRequestResultString();
						}
					}

					rpt_Label.setText(resultstr);
					rpt_Label.paintImmediately(0, 0, 440, 35);
					break;   // End reset email address
				case 'E':   // Reset password
					// The password request sends no arguments and relies on whatever identity the
					// request object supplies.
					owner.serverrequest.setRequestType("EmailPsw", "");
					//Set the label for messages
					owner.serverrequest.setRequestLabel(rpt_Label, 0, 0, 440, 35);
					//Do request
					if (owner.serverrequest.doRequest() == false) {
						rpt_Label.setText(owner.serverrequest.lastErrorText);
						rpt_Label.paintImmediately(0, 0, 440, 35);
						return;
					}
					resultstr = "";
					if (!owner.serverrequest.getRequestResultCode().equals("C")) {
						resultstr = owner.serverrequest.errortext + "\n"
								+ owner.serverrequest.getRequestResultString()
								+ "\n\nLICENSE UPDATE FAILED";
					}
					else {
						resultstr = owner.serverrequest.errortext + "\n" + "LICENSE UPDATED\n";
					}
					String msgstr = resultstr + "\nClick the Close button when done viewing.\n";
					//Show the result
					requestresult = owner.serverrequest.getRequestResultString();
					owner.serverrequest.closeURL(); //clean up
					rpt_Label.setText(requestresult);
					rpt_Label.paintImmediately(0, 0, 440, 35);
					break;   // End reset password
				case 'K':   //	Update License
				case 'L':   //	Update License
					// User identification sent with the license request
					owner.srcArgs = "<UserBlock name=\"" + ParseXML.makxmldatastr(owner.user_Data.user_Name)
							+ "\" \n" + "company=\"" + ParseXML.makxmldatastr(owner.user_Data.user_Company) + "\" \n"
							+ "addr1=\"" + ParseXML.makxmldatastr(owner.user_Data.user_Address1) + "\" \n"
							+ "addr2=\"" + ParseXML.makxmldatastr(owner.user_Data.user_Address2) + "\" \n"
							+ "city=\"" + ParseXML.makxmldatastr(owner.user_Data.user_City) + "\" \n"
							+ "state=\"" + ParseXML.makxmldatastr(owner.user_Data.user_State) + "\" \n"
							+ "zip=\"" + ParseXML.makxmldatastr(owner.user_Data.user_Zip) + "\" \n"
							+ "country=\"" + ParseXML.makxmldatastr(owner.user_Data.user_Country) + "\" \n"
							+ "phone=\"" + ParseXML.makxmldatastr(owner.user_Data.user_Phone) + "\" \n"
							+ "fax=\"" + ParseXML.makxmldatastr(owner.user_Data.user_Fax) + "\" \n"
							+ "did=\"" + ParseXML.makxmldatastr(owner.user_Data.dist_Code) + "\" \n"
							+ "version=\"" + ParseXML.makxmldatastr("3" + Global.p3eVersion + P3Util.buildSysinfo()) + "\" \n"
							+ "installdate=\"" + ParseXML.makxmldatastr(owner.user_Data.install_Date) + "\" \n"
							+ "installtime=\"" + ParseXML.makxmldatastr(owner.user_Data.install_Time) + "\" \n"
							+ " />";
					// The UserBlock built just above sends the stored name, company, address,
					// phone, fax, dist_Code as did, and install date and time, each through
					// makxmldatastr. Its version attribute is "3" + Global.p3eVersion +
					// P3Util.buildSysinfo().
					owner.serverrequest.setRequestType("LicenseUpdate", owner.srcArgs);
					//Set the text area for messages
					owner.serverrequest.setRequestMsgArea(owner.license_Updater.lupdcommrslt, 0, 0, 406, 140);
					owner.license_Updater.lupdcommrslt.setText("Requesting Update...\n");
					// errortext is primed with the same line, so every later message that begins
					// with errortext starts with "Requesting Update...".
					owner.serverrequest.errortext = "Requesting Update...\n";
					//Do request
					if (owner.serverrequest.doRequest() == false) {
						// A failed send leaves the accumulated errortext, the not-updated notice
						// and the close instruction in the text area, then returns without
						// closeURL.
						owner.license_Updater.lupdcommrslt.setText(owner.serverrequest.errortext + "License not updated\n"
								+ "Click the \"Close\" button when done viewing.\n");
						owner.license_Updater.lupdcommrslt.paintImmediately(0, 0, 440, 140);
						return;
					}
					String resultstrL;
					// Three outcomes: a code other than "C" gives FAILED with the server string;
					// "C" with updateLicense true gives UPDATED; "C" with updateLicense false
					// gives FAILED without the server string.
					if (!owner.serverrequest.getRequestResultCode().equals("C")) {
						resultstrL = owner.serverrequest.errortext + "\n"
								+ owner.serverrequest.getRequestResultString()
								+ "\n\nLICENSE UPDATE FAILED";
					}
					else
						if (owner.serverrequest.updateLicense()) {
							resultstrL = owner.serverrequest.errortext + "\n"
									+ "LICENSE UPDATED\n";
						}
						else {
							resultstrL = owner.serverrequest.errortext + "\n"
									+ "LICENSE UPDATE FAILED\n";
						}
					String msgstrL = resultstrL + "\nClick the Close button when done viewing.\n";
					//Show the result
					owner.serverrequest.closeURL(); //clean up
					// 'L' shows the final message in this dialog's license label. 'K' replaces the
					// license dialog's text and repaints part of its scroll pane.
					if (action != 'K') {
						rpt_Label.setText(msgstrL);
						rpt_Label.paintImmediately(0, 0, 440, 35);
					}
					else {
						owner.license_Updater.lupdcommrslt.setText(msgstrL);
						owner.license_Updater.jScrollPane_lupdcommrslt.paintImmediately(0, 0, 330, 65);
					}
					break;   //End update license
				default:
					// Reached for codes not named in the second switch, for example 'X'. The text
					// goes to whatever label rpt_Label still holds.
					rpt_Label.setText("Internal Software Error");
					rpt_Label.paintImmediately(0, 0, 440, 35);
					break;
			} // End switch on action
		} // End getdata
	} // End Online_Update





	// Dialog to update USER Email address
	public static class User_Email_Updater extends JDialog {
		/**
		 * Read-only, transparent, word-wrapped text area that holds the instructions.
		 */
		Util_Clean_Text instrux = new Util_Clean_Text();
		/**
		 * get_Data uses this label as rpt_Label for code 'C', so the server's reply or error
		 * appears here.
		 */
		JLabel jLabel1 = new JLabel();
		JLabel jLabelTitle = new JLabel();
		JButton jButton1 = new JButton();
		JButton jButton2 = new JButton();

		Job_Record_Data job;

		P3_Comm owner;

		/**
		 * Calls super() with no owner; the parent is only used for centering. Exceptions during
		 * setup are printed, and then sizing and centering are skipped.
		 */
		public User_Email_Updater(P3_Comm p3comm, Dialog parent, boolean modal) {
			super();
			owner = p3comm;
			try {
				initComponents();
				setResizable(false);
				setLocationRelativeTo(parent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void initComponents() throws Exception {
			jLabelTitle.setLocation(new Point(10, 10));
			jLabelTitle.setSize(new Dimension(200, 40));
			jLabelTitle.setVisible(true);
			jLabelTitle.setText("Update Email Address");
			jLabelTitle.setFont(new java.awt.Font("Dialog", 1, 18));

			instrux.setLocation(new Point(10, 60));
			instrux.setSize(new Dimension(380, 60));
			instrux.setVisible(true);
			instrux.setText("In order to change your account's Email address"
					+" we need to notify our server of the change so your registration"
					+" can be updated, otherwise this copy of the software would no longer"
					+" be registered. If you wish to change accounts uninstall and reinstall the software.");
			instrux.setFont(new java.awt.Font("Dialog", 0, 10));
			instrux.setLineWrap(true);
			instrux.setWrapStyleWord(true);
			instrux.setOpaque(false);
			instrux.setEditable(false);

			jLabel1.setLocation(new Point(10, 130));
			jLabel1.setSize(new Dimension(410, 20));
			jLabel1.setVisible(true);
			jLabel1.setText("");
			jLabel1.setFont(new java.awt.Font("Dialog", 1, 12));

			jButton1.setVisible(true);
			jButton1.setSize(new Dimension(115, 40));
			jButton1.setText("Connect/Send");
			jButton1.setLocation(new Point(215, 10));

			jButton2.setVisible(true);
			jButton2.setSize(new Dimension(80, 40));
			jButton2.setText("Close");
			jButton2.setLocation(new Point(335, 10));

			setLocation(new Point(0, 0));
			getContentPane().setLayout(null);
			setTitle("Email Update");

			getContentPane().add(instrux, null);
			getContentPane().add(jLabel1, null);
			getContentPane().add(jLabelTitle, null);
			getContentPane().add(jButton1, null);
			getContentPane().add(jButton2, null);

			setSize(new Dimension(431, 187));
			// Both closing paths set the caller's text box to user_Data.user_Email as it stands at
			// close, which discards any address typed but not accepted.
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					// reset email address to original
					owner.email_box.setText(owner.user_Data.user_Email);
					setVisible(false);
					dispose();
					return;
				}
			});
			jButton2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// reset email address to original
					owner.email_box.setText(owner.user_Data.user_Email);
					setVisible(false);
					dispose();
					return;
				}
			});
			jButton1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Sends the address through the shared Online_Update. A result code of "C"
					// afterwards hides Connect/Send so the change cannot be sent again from this
					// dialog.
					owner.online_Update.get_Data('C');
					// when email is valid hide the send button
					if (owner.serverrequest.getRequestResultCode().equals("C")) {
						jButton1.setVisible(false);
					}
					return;
				}
			});

		} // End initComponents()

	}   // End UserEmail Updater dialog




	// Dialog to update the license

	public static class License_Updater extends JDialog {

		/**
		 * Starts hidden. get_Data makes it rpt_Label for code 'K', but the 'K' result text goes to
		 * lupdcommrslt instead.
		 */
		JLabel jLabel1 = new JLabel();
		JLabel jLabelFB = new JLabel();
		/**
		 * Progress and result text for license requests, written by get_Data through
		 * setRequestMsgArea and setText; shown inside the scroll pane below.
		 */
		Util_Clean_Text lupdcommrslt = new Util_Clean_Text();
		JScrollPane jScrollPane_lupdcommrslt = new JScrollPane();
		JButton jButton1 = new JButton();
		JButton jButton2 = new JButton();

		Job_Record_Data job;

		/**
		 * Set to this in the constructor so the window listener can repaint the dialog through a
		 * plain field.
		 */
		JDialog ourdialog = null;
		P3_Comm owner;

		/**
		 * Ownerless dialog centered on Global.mainFrameHome, not on the parent passed in.
		 */
		public License_Updater(P3_Comm p3comm, Dialog parent, boolean modal) {
			owner = p3comm;
			if (ourdialog == null) {
				ourdialog = this;
			}
			setLocation(new Point(0, 0));
			setTitle("Update License");
			setSize(new Dimension(431, 257));
			getContentPane().setLayout(null);

			jLabel1.setSize(new Dimension(330, 25));
			jLabel1.setLocation(new Point(30, 80));
			jLabel1.setVisible(false);
			jLabel1.setText("");
			jLabel1.setFont(new java.awt.Font("Dialog", 1, 18));
			getContentPane().add(jLabel1);

			lupdcommrslt.setLineWrap(true);
			lupdcommrslt.setMargin(new Insets(2, 2, 2, 2));
			lupdcommrslt.setWrapStyleWord(true);
			lupdcommrslt.setVisible(true);
			lupdcommrslt.setEditable(false);
			lupdcommrslt.setTabSize(5);
			lupdcommrslt.setOpaque(false);
			lupdcommrslt.setText("");
			lupdcommrslt.setFont(new java.awt.Font("Dialog", 1, 12));

			jScrollPane_lupdcommrslt.setLocation(new Point(10, 60));
			jScrollPane_lupdcommrslt.setSize(new Dimension(406, 140));
			jScrollPane_lupdcommrslt.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			jScrollPane_lupdcommrslt.setVisible(true);
			jScrollPane_lupdcommrslt.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jScrollPane_lupdcommrslt.getViewport().add(lupdcommrslt);
			getContentPane().add(jScrollPane_lupdcommrslt);

			jLabelFB.setLocation(new Point(10, 10));
			jLabelFB.setSize(new Dimension(200, 40));
			jLabelFB.setVisible(true);
			jLabelFB.setText("Updating License");
			jLabelFB.setFont(new java.awt.Font("Dialog", 1, 14));
			getContentPane().add(jLabelFB);

			// Connect/Send starts hidden because the request runs automatically when the window
			// opens; its listener would send 'K' again.
			jButton1.setVisible(false);
			jButton1.setSize(new Dimension(115, 40));
			jButton1.setText("Connect/Send");
			jButton1.setLocation(new Point(215, 10));
			getContentPane().add(jButton1);

			jButton2.setVisible(true);
			jButton2.setSize(new Dimension(80, 40));
			jButton2.setText("Close");
			jButton2.setLocation(new Point(335, 10));
			getContentPane().add(jButton2);

			setResizable(false);
			setLocationRelativeTo(Global.mainFrameHome);

			// Request the license update as soon as the dialog opens
			addWindowListener(new WindowAdapter() {
				public void windowOpened(WindowEvent e) {
					// Paints the dialog before the request, since get_Data then holds the event
					// dispatch thread until the server answers.
					ourdialog.update(ourdialog.getGraphics());  //paints all fields on the dialog
					owner.online_Update.get_Data('K');  //Get license data from server
				}

				public void windowClosing(WindowEvent e) {
					setVisible(false);
					dispose();
				}

			});


			// Close only disposes this dialog. License data updated by updateLicense is not
			// reverted.
			jButton2.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					setVisible(false);
					dispose();
				}
			});

			jButton1.addMouseListener(new java.awt.event.MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					owner.online_Update.get_Data('K');  //Get license data from server
					return;
				}
			});

		}



	}   // End of License_Updater


} // End class of P3_Comm
