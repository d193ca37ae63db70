/*
 * Makes the user enter a "Startup" password before the application continues, using the settings
 * object from Data_User_Settings. The constructor reads the stored password and picks a layout. An
 * empty password gives New and Confirm fields (mode 0); otherwise there is one Password field plus
 * a Change Password button (mode 1). Continue branches on fintype: modes 0 and 2 save and persist
 * the password when both fields match, and mode 1 compares it with the stored value. On success
 * the dialog disposes itself; Cancel, closing the window or too many failures end the process with
 * System.exit(0).
 */
package valnolia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;

//////////////////////////////////////////////
//ValnoLia Startup Password Dialog.
//////////////////////////////////////////////


public class StartUpPswDlg extends JDialog {

	JLabel jLabel_top = new JLabel();
	JLabel jLabel_psw1 = new JLabel();
	JPasswordField psw1 = new JPasswordField();
	JLabel jLabel_psw2 = new JLabel();
	JPasswordField psw2 = new JPasswordField();
	JButton jButton_Continue = new JButton();
	JButton jButton_Cancel = new JButton();
	JButton jButton_ChgPsw = new JButton();
	JTextArea jta_help = new JTextArea();

	/**
	 * Shown only in the new and change layouts; in verify mode the help area is left empty.
	 */
	String helptxt = "Note: This \"Startup\" password is only used to restrict "
			+ "the startup of ValnoLia on your computer. It is not the same "
			+ "password associated with your ValnoLia license. Changing "
			+ "your \"Startup\" password will not affect your license password.";

	/**
	 * startup_Password is read and assigned directly on this object, and save_User_Settings_File
	 * writes the change out.
	 */
	Data_User_Settings user;

	/**
	 * One failure counter is shared by Continue and Change Password. Continue exits once it
	 * exceeds 3, but Change Password exits once it reaches 3. For example, two wrong Continue
	 * attempts followed by one wrong change attempt give 3, which shuts the application down.
	 */
	int invpswcnt = 0;

	/**
	 * Set by initComponents to 0 or 1, and changed to 2 only after a successful current-password
	 * check in jButton_ChgPswMouseClicked.
	 */
	int fintype = 0; // 0 = new password, 1 = verify password, 2 = change password

	JDialog ourthis = null;

	/**
	 * user must be fetched before initComponents, because the layout choice reads
	 * startup_Password. setLocationRelativeTo runs last, so it replaces the (0, 0) location set in
	 * initComponents and centres the dialog using the final size.
	 */
	public StartUpPswDlg(JFrame owner, boolean isModal) {
		super(owner, isModal);

		ourthis = this;

		user = Data_User_Settings.get_Pointer();

		initComponents();

		setResizable(false);
		setLocationRelativeTo(owner);
	}

	void initComponents() {
		jLabel_top.setSize(new Dimension(440, 20));
		jLabel_top.setLocation(new Point(5, 5));
		jLabel_top.setVisible(true);
		jLabel_top.setHorizontalAlignment(JLabel.CENTER);
		jLabel_top.setForeground(new Color(200, 50, 50));
		jLabel_top.setFont(new Font("Dialog", 1, 15));

		// password fields
		jLabel_psw1.setSize(new Dimension(180, 20));
		jLabel_psw1.setVisible(true);
		jLabel_psw1.setHorizontalAlignment(JLabel.RIGHT);

		psw1.setVisible(true);
		psw1.setEchoChar('*');
		psw1.setSize(new Dimension(160, 25));
		psw1.setText("");

		jButton_Continue.setVisible(true);
		jButton_Continue.setSize(new Dimension(280, 30));
		jButton_Continue.setDefaultCapable(true);
		// Makes Enter in either password field trigger Continue.
		getRootPane().setDefaultButton(jButton_Continue);

		jButton_Cancel.setVisible(true);
		jButton_Cancel.setSize(new Dimension(150, 30));
		jButton_Cancel.setText("Cancel");

		jButton_ChgPsw.setVisible(true);
		jButton_ChgPsw.setSize(new Dimension(150, 30));
		jButton_ChgPsw.setText("Change Password");

		// help text
		jta_help.setVisible(true);
		jta_help.setText("");
		jta_help.setForeground(new Color(200, 50, 50));
		jta_help.setFont(new Font("Dialog", 0, 11));
		jta_help.setEditable(false);
		jta_help.setLineWrap(true);
		jta_help.setWrapStyleWord(true);
		// Matching the dialog background makes the read-only text area look like a wrapped label.
		jta_help.setBackground(getBackground());
		jta_help.setSize(new Dimension(300, 80));
		jta_help.setLocation(new Point(75, 180));

		// An empty stored password selects first-time setup. Only this branch adds the second
		// password field and label to the content pane, and only the else branch adds the Change
		// Password button.
		if (user.startup_Password.equals("")) {
			// first password
			fintype = 0;

			jLabel_top.setText("Enter and confirm your new \"Startup\" password below.");

			jLabel_psw1.setLocation(new Point(5, 40));
			jLabel_psw1.setText("New Password");

			psw1.setLocation(new Point(190, 40));

			jLabel_psw2.setSize(new Dimension(180, 20));
			jLabel_psw2.setLocation(new Point(5, 70));
			jLabel_psw2.setVisible(true);
			jLabel_psw2.setText("Confirm New Password");
			jLabel_psw2.setHorizontalAlignment(JLabel.RIGHT);

			psw2.setVisible(true);
			psw2.setSize(new Dimension(160, 25));
			psw2.setLocation(new Point(190, 70));
			psw2.setEchoChar('*');

			jButton_Continue.setText("Save Password and Start ValnoLia");
			jButton_Continue.setLocation(new Point(85, 105));

			jButton_Cancel.setLocation(new Point(150, 145));

			jta_help.setText(helptxt);

			getContentPane().add(jLabel_psw2);
			getContentPane().add(psw2);

			setSize(new Dimension(450, 320));
		} else {
			fintype = 1;

			jLabel_top.setText("Enter your \"Startup\" password below.");

			jLabel_psw1.setLocation(new Point(5, 40));
			jLabel_psw1.setText("Password");

			psw1.setLocation(new Point(190, 40));

			jButton_Continue.setText("Verify Password & Start ValnoLia");
			jButton_Continue.setLocation(new Point(85, 75));

			jButton_Cancel.setLocation(new Point(62, 120));
			jButton_ChgPsw.setLocation(new Point(238, 120));

			setSize(new Dimension(450, 200));

			getContentPane().add(jButton_ChgPsw);
		}

		getContentPane().add(jLabel_top);
		getContentPane().add(jLabel_psw1);
		getContentPane().add(psw1);
		getContentPane().add(jButton_Continue);
		getContentPane().add(jButton_Cancel);
		getContentPane().add(jta_help);

		setLocation(new Point(0, 0));
		// With a null layout, the explicit setSize and setLocation calls above are the only thing
		// that places each component.
		getContentPane().setLayout(null);
		setTitle("Enter Startup Password");

		jButton_Continue.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton_ContinueMouseClicked(evt);
			}

		});

		jButton_Cancel.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton_CancelMouseClicked(evt);
			}

		});

		jButton_ChgPsw.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton_ChgPswMouseClicked(evt);
			}

		});

		// Closing the window ends the application instead of returning control to the code that
		// opened the dialog.
		addWindowListener(new java.awt.event.WindowAdapter() {

			public void windowClosing(java.awt.event.WindowEvent evt) {
				thisWindowClosing(evt);
			}

		});

	}

	void thisWindowClosing(java.awt.event.WindowEvent evt) {
		System.exit(0);
	}

	/**
	 * The three fintype checks run in sequence, but nothing inside them changes fintype, so at
	 * most one branch acts per click. Modes 0 and 2 behave identically.
	 */
	void jButton_ContinueMouseClicked(java.awt.event.ActionEvent evt) {
		String psw = new String(psw1.getPassword());
		
		if (fintype == 0) {
			// Two empty fields also match, which stores "" as the password; on the next start this
			// selects first-time setup again.
			if (psw.equals(new String(psw2.getPassword()))) {
				user.startup_Password = psw;
				
				user.save_User_Settings_File();

				setVisible(false);
				dispose();
			} else {
				JOptionPane
						.showMessageDialog(
								this,
								"The passwords you entered do not match,\nplease reenter try again.",
								"Invalid Password Confirmation",
								JOptionPane.WARNING_MESSAGE);
			}
		}
		
		if (fintype == 1) {
			// valid password
			if (psw.equals(user.startup_Password)) {
				setVisible(false);
				dispose();
			} else {
				invpswcnt++;

				// Using > 3 allows three retries: attempts 1 to 3 show the retry message, and the
				// fourth wrong entry exits.
				if (invpswcnt > 3) {
					JOptionPane
							.showMessageDialog(
									this,
									"The password you entered is invalid and you have\n"
											+ "exceeded the number of attempts. ValnoLia will\n"
											+ "Shutdown.", "Invalid Password",
									JOptionPane.WARNING_MESSAGE);
					setVisible(false);
					dispose();
					System.exit(0);
				} else {
					JOptionPane.showMessageDialog(this,
							"The password you entered is invalid, please try again.",
							"Invalid Password", JOptionPane.WARNING_MESSAGE);
				}
			}
		}
		
		if (fintype == 2) {
			if (psw.equals(new String(psw2.getPassword()))) {
				user.startup_Password = psw;
				
				user.save_User_Settings_File();

				setVisible(false);
				dispose();
			} else {
				JOptionPane
						.showMessageDialog(
								this,
								"The passwords you entered do not match,\nplease reenter try again.",
								"Invalid Password Confirmation",
								JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	/**
	 * Cancelling also ends the application, so nothing past the dialog runs without a correct
	 * password.
	 */
	void jButton_CancelMouseClicked(java.awt.event.ActionEvent evt) {
		setVisible(false);
		dispose();
		System.exit(0);
	}

	/**
	 * The current password must already be typed into psw1; only on a match does the dialog switch
	 * to the new-password layout.
	 */
	void jButton_ChgPswMouseClicked(java.awt.event.ActionEvent evt) {
		if ((new String(psw1.getPassword())).equals(user.startup_Password)) {
			// Grows the dialog to the first-time size so the second field and the help text at y =
			// 180 fit.
			setSize(450, 320);

			jLabel_top.setText("Enter and confirm your new \"Startup\" password below.");

			jLabel_psw1.setLocation(new Point(5, 40));
			jLabel_psw1.setText("New Password");

			psw1.setLocation(new Point(190, 40));
			psw1.setText("");

			jLabel_psw2.setSize(new Dimension(180, 20));
			jLabel_psw2.setLocation(new Point(5, 70));
			jLabel_psw2.setVisible(true);
			jLabel_psw2.setText("Confirm New Password");
			jLabel_psw2.setHorizontalAlignment(JLabel.RIGHT);

			psw2.setVisible(true);
			psw2.setSize(new Dimension(160, 25));
			psw2.setLocation(new Point(190, 70));
			psw2.setEchoChar('*');
			psw2.setText("");

			jButton_Continue.setText("Save Password and Start ValnoLia");
			jButton_Continue.setLocation(new Point(85, 105));

			jButton_Cancel.setLocation(new Point(150, 145));

			jButton_ChgPsw.setVisible(false);

			jta_help.setText(helptxt);

			// psw2 and its label were never added in verify mode, so they are added here. validate
			// then lays out the changed container. The change button is hidden above, so this
			// block cannot run twice.
			getContentPane().add(jLabel_psw2);
			getContentPane().add(psw2);

			validate();
		} else {

			invpswcnt++;

			// Uses < 3, a stricter limit than Continue: with no earlier failures, the third wrong
			// entry here exits.
			if (invpswcnt < 3) {
				JOptionPane
						.showMessageDialog(
								this,
								"The password you entered is not valid.\n"
										+ "You must confirm your current password\n"
										+ "in order to change it. Please enter\n"
										+ "your current passwword and try again.",
								"Invalid Password Confirmation",
								JOptionPane.WARNING_MESSAGE);
				return;
			} else {
				JOptionPane
						.showMessageDialog(
								this,
								"The password you entered is invalid and you have\n"
										+ "exceeded the number of attempts. ValnoLia will\n"
										+ "Shutdown.", "Invalid Password",
								JOptionPane.WARNING_MESSAGE);
				setVisible(false);
				dispose();
				System.exit(0);
			}
		}
		// Reached only on the success branch, because each failure path either returns or exits.
		// From now on Continue saves a matching new password instead of verifying.
		fintype = 2;
	}
}
