/*
 * Modal dialog that reports a file-not-found or I/O error for one of several data files and
 * records the user's two-way choice. The constructor stores the file type, error type and
 * exception text, then initComponents picks the title and message and lays out the text and
 * buttons at fixed pixel positions. Button A, button B and closing the window each set
 * errorresponse and dispose the dialog. Because it is modal, the caller reads errorresponse after
 * setVisible(true) returns.
 */
package valnolia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;

////////////////////////////////////////////////////////////////////
public class File_Access_Error_Dialog extends javax.swing.JDialog {

////////////////////////////////////////////////////////////////////

	int errortype = 0;
	/**
	 * Error kinds. Only FILENOTFOUND and IOERROR choose a message and a response; any other value
	 * leaves the text empty and errorresponse unchanged.
	 */
	public static final int FILENOTFOUND = 0;
	public static final int IOERROR = 1;
	public static final int SAVEERROR = 2;

	int filetype = 0;
	/**
	 * File kinds that select the message wording; JOBFILE reuses the JOBLIST text.
	 */
	public static final int CLIENTLIST = 0;
	public static final int SUPPLIERLIST = 1;
	public static final int JOBLIST = 2;
	public static final int JOBFILE = 3;
	public static final int ITEMSLIST = 4;

	/**
	 * Values left in errorresponse: YES and NO for a missing file, RETRY and CANCEL for an I/O
	 * error.
	 */
	public static final int USERRESPYES = 0;
	public static final int USERRESPNO = 1;
	public static final int USERRESPRETRY = 2;
	public static final int USERRESPCANCEL = 3;

	/**
	 * Stays USERRESPYES unless a button or window close changes it.
	 */
	int errorresponse = USERRESPYES;
	String excepttext = "";
	JLabel jLabel_title = new JLabel();
	JTextArea jTextArea1 = new JTextArea();
	JButton jButton_A = new JButton();
	/**
	 * Default labels for a missing file; set to Retry and Cancel for an I/O error.
	 */
	String buttfaceA = "Yes";
	JButton jButton_B = new JButton();
	String buttfaceB = "No";
	JButton jButton_Help = new JButton("Help");
	/**
	 * Pixel sizes for the null layout; the window height is the sum of the vertical ones.
	 */
	int topspace = 20;
    int textmargin = 10;
   	int butwidth = 90;
   	int butheight = 30;
   	int windowwidth = 400;
	int textheight = 120;
	/**
	 * Vertical gap reserved between the text area and the button row.
	 */
	int admintblheight = 100;
   	int butclearance = 20;
   	int butbotclearance = 60;
	String errortext = "";

	Data_User_Settings user = Data_User_Settings.get_Pointer();

////////////////////////////////////////////////////////////////////

	public File_Access_Error_Dialog(int typeofile, int typerror, String excmsg) {

		// A null owner with modal true makes setVisible block the caller until the dialog is
		// disposed.
		super((Frame) null, true);
		filetype = typeofile;
		errortype = typerror;
		excepttext = excmsg;
		// Must run after the fields are set, because it reads filetype, errortype and excepttext.
		initComponents();
		setResizable(false);
    }

////////////////////////////////////////////////////////////////////

	void initComponents() {

		// Shown only if filetype matches none of the known kinds.
		String errortitle = "Title Not Set";

		if(filetype == CLIENTLIST) {

			errortitle = "Client Database Error";

			if(errortype == FILENOTFOUND) {

				errortext =
				  "Client Database Not Found:\n   " + excepttext + "\n" 
				+ "\nDo you want to continue?\n\n"
				+ "If this is the first time you have accessed your Client Database, "
				+ "this message is normal. If this is not the first time, you may "
				+ "want to click on the No button and determine what happened to your "
				+ "Client database file (clients.p3x).";
        		// Sets the text-area height, which also moves the buttons and sizes the window.
        		textheight = 100;
			}

			if(errortype == IOERROR) {

				errortext = 
				 "There was an I/O error accessing your Client Database:\n   "
				+ excepttext + "\n\n"
				+ "Do you want to Retry or Cancel?\n\n"
				+ "If this error continues after retrying several times, "
				+ "you may want to cancel and contact P3 Software technical Support" + "\n";
				// An I/O error turns the two-way choice into Retry or Cancel.
				buttfaceA = "Retry";
				buttfaceB = "Cancel";
        		textheight = 100;
			}
		}

		if(filetype == SUPPLIERLIST) {

			errortitle = "Supplier Database Error";

			if(errortype == FILENOTFOUND) {

				errortext =
				  "Supplier Database Not Found:\n   " + excepttext + "\n" 
				+ "\nDo you want to continue?\n\n"
				+ "If this is the first time you have accessed your Supplier Database, "
				+ "this message is normal. If this is not the first time, you may "
				+ "want to click on the No button and determine what happened to your "
				+ "Supplier Database file (Suppliers).";
        		textheight = 60;
			}

			if(errortype == IOERROR) {

				errortext =
				  "There was an I/O error accessing your Supplier Database:\n   "
				+ excepttext + "\n\n"
				+ "Do you want to Retry or Cancel?\n\n"
				+ "If this error continues after retrying several times, "
				+ "you may want to cancel and contact P3 Software technical Support" + "\n";
				buttfaceA = "Retry";
				buttfaceB = "Cancel";
        		textheight = 60;
			}
		}

		if(filetype == JOBLIST) {

			errortitle = "Job List Error";

			if(errortype == FILENOTFOUND) {

				errortext =
				  "Job List Not Found:\n   " + excepttext + "\n" 
				+ "\nDo you want to continue?\n\n"
				+ "If this is the first time you have accessed your Job List, "
				+ "this message is normal. If this is not the first time, you may "
				+ "want to click on the No button and determine what happened to your "
				+ "Job List file (project.inx).";
        		textheight = 60;
			}

			if(errortype == IOERROR) {

				errortext =
				  "There was an I/O error accessing your Job List:\n   "
				+ excepttext + "\n\n"
				+ "Do you want to Retry or Cancel?\n\n"
				+ "If this error continues after retrying several times, "
				+ "you may want to cancel and contact P3 Software technical Support" + "\n";
				buttfaceA = "Retry";
				buttfaceB = "Cancel";
        		textheight = 60;
			}
		}

		if(filetype == JOBFILE) {

			// Uses the same title and text as JOBLIST.
			errortitle = "Job List Error";

			if(errortype == FILENOTFOUND) {

				errortext =
				  "Job List Not Found:\n   " + excepttext + "\n" 
				+ "\nDo you want to continue?\n\n"
				+ "If this is the first time you have accessed your Job List, "
				+ "this message is normal. If this is not the first time, you may "
				+ "want to click on the No button and determine what happened to your "
				+ "Job List file (project.inx).";
        		textheight = 60;
			}

			if(errortype == IOERROR) {

				errortext =
				  "There was an I/O error accessing your Job List:\n   "
				+ excepttext + "\n\n"
				+ "Do you want to Retry or Cancel?\n\n"
				+ "If this error continues after retrying several times, "
				+ "you may want to cancel and contact P3 Software technical Support" + "\n";
				buttfaceA = "Retry";
				buttfaceB = "Cancel";
        		textheight = 60;
			}
		}

		if(filetype == ITEMSLIST) {

			// Unlike the other kinds, the title names a missing list even for an I/O error.
			errortitle = "Items List Not Found";

			if(errortype == FILENOTFOUND) {

				errortext =
				  "Items List Not Found:\n   " + excepttext + "\n" 
				+ "\nDo you want to continue?\n\n"
				+ "If this is the first time you have accessed your Items List, "
				+ "this message is normal. If this is not the first time, you may "
				+ "want to click on the No button and determine what happened to your "
				+ "Items List database file (items.xml).";
        		textheight = 60;
			}

			if(errortype == IOERROR) {

				errortext =
				  "There was an I/O error accessing your Items List:\n   "
				+ excepttext + "\n\n"
				+ "Do you want to Retry or Cancel?\n\n"
				+ "If this error continues after retrying several times, "
				+ "you may want to cancel and contact P3 Software technical Support" + "\n";
				buttfaceA = "Retry";
				buttfaceB = "Cancel";
        		textheight = 60;
			}
		}

		// With an unknown error type errortext is still empty here, so the area shows nothing.
		jTextArea1.setText(errortext);      
		jTextArea1.setLocation(new Point(textmargin, topspace)); 
    	// Fills the window width minus both margins: 400 - 20 = 380 pixels.
    	jTextArea1.setSize(new Dimension(windowwidth - (textmargin * 2), textheight));
		jTextArea1.setWrapStyleWord(true);
		jTextArea1.setTabSize(2);
		jTextArea1.setLineWrap(true);
		jTextArea1.setVisible(true);
		jTextArea1.setEditable(false);
		jTextArea1.setRequestFocusEnabled(false);
		jTextArea1.setOpaque(false);
		jTextArea1.setForeground(new Color(0, 0, 0));
		jTextArea1.setFont(new Font("Dialog", 1, 12));

		// Example: xcenter 200 puts button A at x 160 and button B at x 250, side by side just
		// right of centre.
		int xcenter = windowwidth / 2;

		jButton_A.setText(buttfaceA);
		jButton_A.setLocation(new Point(xcenter + 5 - (butwidth / 2),
			 		topspace + textheight + admintblheight + butclearance));
		jButton_A.setSize(new Dimension(butwidth, butheight));
		jButton_A.setVisible(true);
		getContentPane().add(jButton_A);
		jButton_A.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
		   		jButton_A_Clicked();
			}
		});
    
		jButton_B.setText(buttfaceB);
		jButton_B.setLocation(new Point(xcenter + 5 + (butwidth / 2),
				 	topspace + textheight + admintblheight + butclearance));
		jButton_B.setSize(new Dimension(butwidth, butheight));
		jButton_B.setVisible(true);
		getContentPane().add(jButton_B);
		jButton_B.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
		    	jButton_B_Clicked();
			}
		});

		setTitle("File Access Error");
		setLocation(new Point(0, 0));
		// A null layout makes the explicit locations and sizes above take effect.
		getContentPane().setLayout(null);
		getContentPane().add(jTextArea1);
		jButton_Help.setLocation(new Point(textmargin,
				 	topspace + textheight + admintblheight + butclearance));
		jButton_Help.setSize(new Dimension(butwidth, butheight));
		getContentPane().add(jButton_Help);
    
		// With textheight 60 the window is 20 + 60 + 100 + 20 + 30 + 60 = 290 pixels tall; with
		// 100 it is 330.
		setSize(new Dimension(windowwidth, topspace + textheight + admintblheight +	
											butclearance + butheight + butbotclearance));

		jButton_Help.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
		    	// Any failure to open the browser is ignored and the dialog stays open.
		    	try {BrowserLauncher.openURL(Global.helpURL + "index.html");}
				catch(Exception e) {}
			}
		});

		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
			    // Closing the window counts as the negative choice: No or Cancel.
			    jButton_B_Clicked();
			}
		});
	}

////////////////////////////////////////////////////////////////////

	public void jButton_A_Clicked() {

		// The affirmative button means continue for a missing file and retry for an I/O error.
		if(errortype == FILENOTFOUND) errorresponse = USERRESPYES;
		if(errortype == IOERROR) errorresponse = USERRESPRETRY;

		setVisible(false);
		// Disposing ends the modal wait, so the caller can read errorresponse.
		dispose();
	}

////////////////////////////////////////////////////////////////////

	public void jButton_B_Clicked() {

		// The negative button means stop for a missing file and cancel for an I/O error.
		if(errortype == FILENOTFOUND) errorresponse = USERRESPNO;
		if(errortype == IOERROR) errorresponse = USERRESPCANCEL;

		setVisible(false);
		dispose();
	}

////////////////////////////////////////////////////////////////////

}
