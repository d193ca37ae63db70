/*
 * Runs the first-time registration dialog. It collects an email address, a password, optional
 * contact details and unit, date and currency choices, and places every widget at fixed pixel
 * positions. Continue and OK share one handler. That handler checks the license box, validates the
 * email and password, and copies the form into the shared Data_User_Settings object. It then sends
 * a "PreRegistered" server request and logs its progress in the scrolling text area. On a usable
 * reply it updates the license, takes any server-held contact details, loads or writes settings by
 * license kind, resets the link settings, saves, and rechecks permissions.
 */
package valnolia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

public class New_User_Dialog extends javax.swing.JDialog {

    // toolbar
    JToolBar jToolBar_Top = new JToolBar();
    JLabel jLwelcome = new JLabel("Welcome");
    /**
     * The OK, Cancel and Help buttons get no text; initComponents gives each an icon loaded from
     * an image inside the jar.
     */
    JButton jButton_OK = new JButton() ;
    JButton jButton_Cancel = new JButton() ;
    JButton jButton_Help = new JButton() ;

    // What the New_User_Dialog can do
    JButton jButton_Continue = new JButton("Continue") ;
    JButton jButtonEmailPW = new JButton("Email Me My Password") ;
    JButton jButton_showLic = new JButton("View License Agreement") ;
    JCheckBox jCheckBoxAgree = new JCheckBox("I agree to the terms of the Brightline Labs license agreement") ;

    // Register
    JLabel jLEmailadr = new JLabel("Email Address ") ;
    JTextField email_Field = new JTextField();
    JLabel jLMsg2Sup = new JLabel("(Used for messages to suppliers)") ;
    JLabel jLPsw = new JLabel("Password ") ;
    JTextField password_Field = new JTextField();
    JLabel jLabel2 = new JLabel("(Must be at least 6 characters)") ;
    JLabel jLname = new JLabel("Name ") ;
    JTextField jTname= new JTextField() ;
    JLabel jLoptname = new JLabel("Optional") ;
    JLabel jLcompany = new JLabel("Company ") ;
    JTextField jTcompany= new JTextField() ;
    JLabel jLoptcompany = new JLabel("Optional") ;
    JLabel jLaddr1 = new JLabel("Address ") ;
    JTextField jTaddr1= new JTextField() ;
    JLabel jLoptaddr1 = new JLabel("Optional") ;
    JLabel jLaddr2 = new JLabel(" ") ;
    JTextField jTaddr2= new JTextField() ;
    JLabel jLoptaddr2 = new JLabel("Optional") ;
    JLabel jLcity = new JLabel("City ") ;
    JTextField jTcity= new JTextField() ;
    JLabel jLoptcity = new JLabel("Optional") ;
    JLabel jLstate = new JLabel("State/Provence ") ;
    JTextField jTstate= new JTextField() ;
    JLabel jLoptstate = new JLabel("Optional") ;
    JLabel jLzip = new JLabel("Zip/Postal code ") ;
    JTextField jTzip= new JTextField() ;
    JLabel jLoptzip = new JLabel("Optional") ;
    JLabel jLcountry = new JLabel("Country ") ;
    JTextField jTcountry= new JTextField() ;
    JLabel jLoptcountry = new JLabel("Optional") ;
    JLabel jLphone = new JLabel("Telephone ") ;
    JTextField jTphone= new JTextField() ;
    JLabel jLoptphone = new JLabel("Optional") ;
    JLabel jLfax = new JLabel("Fax ") ;
    JTextField jTfax= new JTextField() ;
    JLabel jLoptfax = new JLabel("Optional") ;
    JScrollPane txtscrlpane = new JScrollPane();
    /**
     * Holds the permission status and the progress messages of the registration request, and lives
     * inside txtscrlpane's viewport.
     */
    Util_Clean_Text txtarea = new Util_Clean_Text();

    /**
     * The dialog is 732 by 640 pixels, and the toolbar across its top is 725 by 60.
     */
    int dialogwidth = 732 ;
    int dialogheight = 640 ;
    int xpos = 5 ;
    /**
     * Grid for the left column: labels are 100 wide at x=5, fields start at x=110 (5+100+5), and
     * the red hints start at x=275 (5+100+160+10); rows are 20 high and 25 apart.
     */
    int lwidth = 100 ;
    int lheight = 20 ;
    int fwidth = 160 ;

    /**
     * 100+160+150 = 410 wide; this width is handed to the request as its message area and used as
     * the area for the immediate repaints while registering.
     */
    int commtxtwidth = lwidth + fwidth + 150 ;
    int commtxtheight = 20 ;

    // Instructions for display

    JTextArea jTextArea1 = new JTextArea() ;

    //more user settings

    JComboBox jtf_metric = new JComboBox(Global.optsmet);
    JComboBox jtf_dimord = new JComboBox(Global.optsord);
    JLabel jl_metric = new JLabel("Measurements") ;
    JComboBox jtf_dateFmt = new JComboBox(Global.optsDatefmt);
    JLabel jl_dateFmt = new JLabel("Date Format") ;
    JComboBox jtf_Currency = new JComboBox(Global.optsCur);
    JLabel jl_Currency  = new JLabel("RFQ Currency") ;
    JComboBox jtf_CurrencySym = new JComboBox(Global.optsCursym);
    JLabel jl_CurrencySym = new JLabel("Currency Symbol") ;

    // user settings data
    Data_User_Settings user = Data_User_Settings.get_Pointer() ;
     /**
      * Keeps a reference to the dialog so the anonymous listener can pass it as the owner of the
      * license dialog; inside that listener, this would be the listener itself.
      */
     New_User_Dialog us = null ;

    /** Creates new form New_User_Dialog */
    public New_User_Dialog(JFrame parent, boolean modal) {
        super(parent, modal);
        us = this ;
     try
     {
        // Any exception from building the components or setting the text is caught below and
        // ignored, so the steps after the throw in this try are skipped.
        initComponents() ;
        
	// The instructions use tabs for paragraph indents, and initComponents sets the tab size to 2.
	jTextArea1.setText("NEW USERS:\r\n" +
        "\tWelcome to ValnoLia. To get started, please enter your email " +
	"address and a password of your choosing. Your email address is required " +
	"because ValnoLia has integrated email functions to automate communications" +
	" with your suppliers and customers. \r\n" +
	"\tAfter entering the information requested on this dialog and reviewing the " +
	"license agreement, click the continue button. ValnoLia will then " +
	"attempt to register you for a free trial license or install a full license if" +
	" one was pre-purchased for you.\r\n\r\n" +
	"CURRENT CUSTOMERS:\r\n" +
	"\tIf you have an existing user account with Brightline Labs and are transfering it, " +
	"make sure you enter your existing password so we can sync up your license " +
	"information. If you do not know your password use the button below to have " +
	"it emailed to you.\r\n") ;

        // Centring on the parent comes after initComponents has set the size, because the centring
        // uses the current size; it also replaces the (0,0) location set there.
        setResizable(false) ;
	setLocationRelativeTo(parent) ;

     } catch (Exception e) {}
    }

    public void initComponents() throws Exception
    {

// The main area starts at y=65, just under the 60-pixel toolbar.
int yhead = 65 ;		// 0 based

	// Toolbar
	jToolBar_Top.setSize(new Dimension(725,60)) ;
	jToolBar_Top.setLocation(new Point(0,0)) ;
	jToolBar_Top.setVisible(true);
	// A null layout on the toolbar makes the setSize and setLocation calls below take effect as
	// given.
	jToolBar_Top.setLayout(null) ;
	jToolBar_Top.setFloatable(false) ;
	getContentPane().add(jToolBar_Top) ;

	jLwelcome.setSize(new Dimension(235,20)) ;
	jLwelcome.setLocation(new Point(15, 15)) ;
	jLwelcome.setVisible(true); 
	jLwelcome.setFont(new java.awt.Font("Dialog", 1, 22));
	jToolBar_Top.add(jLwelcome) ;

	// OK
	jButton_OK.setIcon(new ImageIcon(P3Util.getJarImage("Images/BTN_OK.jpg",this))) ;
	jButton_OK.setVisible(true) ;
	jButton_OK.setSize(new Dimension(50,50)) ;
	jButton_OK.setLocation(new Point(665, 5)) ;
	jToolBar_Top.add(jButton_OK) ;

	// Cancel
	jButton_Cancel.setIcon(new ImageIcon(P3Util.getJarImage("Images/BTN_Cancel.jpg",this))) ;
	jButton_Cancel.setVisible(true) ;
	jButton_Cancel.setSize(new Dimension(50,50)) ;
	jButton_Cancel.setLocation(new Point(610, 5)) ;
	jToolBar_Top.add(jButton_Cancel) ;

	// Help
	jButton_Help.setIcon(new ImageIcon(P3Util.getJarImage("Images/BTN_Help2.jpg",this))) ;
	jButton_Help.setVisible(true) ;
	jButton_Help.setSize(new Dimension(50,50)) ;
	jButton_Help.setLocation(new Point(555, 5)) ;
	jToolBar_Top.add(jButton_Help) ;

	//
	// Set up main components
	//

	//user settings 

	jtf_metric.setToolTipText("Dimension units") ;
	// Units and date format can only be picked from their lists, while both currency boxes are
	// editable so any typed value can be entered; saveData casts the selected item to String.
	jtf_metric.setEditable(false);
	jtf_dateFmt.setToolTipText("Date Format") ;
	jtf_dateFmt.setEditable(false);
	jtf_Currency.setToolTipText("Currency for your job prices") ;
	jtf_Currency.setEditable(true);
	jtf_CurrencySym.setToolTipText("Currency symbol for reports etc.") ;
	jtf_CurrencySym.setEditable(true);

	// Read-only instruction text, transparent so it shows the dialog background, and skipped by
	// focus requests.
	jTextArea1.setWrapStyleWord(true) ;
	jTextArea1.setLineWrap(true) ;
	jTextArea1.setTabSize(2) ;
	jTextArea1.setEditable(false) ;
	jTextArea1.setRequestFocusEnabled(false) ;
	jTextArea1.setOpaque(false) ;

	// Buttons

	jButton_showLic.setSelected(false) ;

	// Register UI
	email_Field.setText(user.user_Email);
	password_Field.setText(user.user_Password);

	jLEmailadr.setHorizontalAlignment(SwingConstants.RIGHT);
	jLPsw.setHorizontalAlignment(SwingConstants.RIGHT);
	jLname.setHorizontalAlignment(SwingConstants.RIGHT);
	jLcompany.setHorizontalAlignment(SwingConstants.RIGHT);
	jLaddr1.setHorizontalAlignment(SwingConstants.RIGHT);
	jLaddr2.setHorizontalAlignment(SwingConstants.RIGHT);
	jLcity.setHorizontalAlignment(SwingConstants.RIGHT);
	jLstate.setHorizontalAlignment(SwingConstants.RIGHT);
	jLzip.setHorizontalAlignment(SwingConstants.RIGHT);
	jLcountry.setHorizontalAlignment(SwingConstants.RIGHT);
	jLphone.setHorizontalAlignment(SwingConstants.RIGHT);
	jLfax.setHorizontalAlignment(SwingConstants.RIGHT);

	jl_Currency.setHorizontalAlignment(SwingConstants.RIGHT);
	jl_CurrencySym.setHorizontalAlignment(SwingConstants.RIGHT);
	jl_dateFmt.setHorizontalAlignment(SwingConstants.RIGHT);
	jl_metric.setHorizontalAlignment(SwingConstants.RIGHT);

	// The "Optional" hints are drawn in red.
	jLoptname.setForeground(new Color(255,0,0));
	jLoptcompany.setForeground(new Color(255,0,0));
	jLoptaddr1.setForeground(new Color(255,0,0));
	jLoptaddr2.setForeground(new Color(255,0,0));
	jLoptcity.setForeground(new Color(255,0,0));
	jLoptstate.setForeground(new Color(255,0,0));
	jLoptzip.setForeground(new Color(255,0,0));
	jLoptcountry.setForeground(new Color(255,0,0));
	jLoptphone.setForeground(new Color(255,0,0));
	jLoptfax.setForeground(new Color(255,0,0));

	//
	// Now lay out main components
	//

	// Left col
		Global.p3init(jLEmailadr,getContentPane(), true, null,
				lwidth, lheight, xpos, yhead+20) ;
		Global.p3init(email_Field,getContentPane(), true, null,
				fwidth,lheight, xpos+lwidth+5, yhead+20) ;
		Global.p3init(jLMsg2Sup,getContentPane(), true, Global.D10P,	
				150, lheight, xpos+lwidth+fwidth+10, yhead+20) ;

		Global.p3init(jLPsw    ,getContentPane(), true, null,
				lwidth,lheight, xpos, yhead+45) ;
		Global.p3init(password_Field, getContentPane(), true, null,
				fwidth, lheight, xpos+lwidth+5, yhead+45) ;
		Global.p3init(jLabel2, getContentPane(), true, Global.D10P,
				150, lheight, xpos+lwidth+fwidth+10, yhead+45) ;

		Global.p3init(jLname, getContentPane(), true, null,
				lwidth,lheight, xpos, yhead+70) ;
		Global.p3init(jTname, getContentPane(), true, null,
				fwidth,lheight, xpos+lwidth+5, yhead+70) ;
		Global.p3init(jLoptname, getContentPane(), true, Global.D9P,
				150, lheight, xpos+lwidth+fwidth+10, yhead+70) ;

		Global.p3init(jLcompany, getContentPane(), true, null,
				lwidth, lheight, xpos, yhead+95) ;
		Global.p3init(jTcompany, getContentPane(), true, null,
				fwidth, lheight, xpos+lwidth+5, yhead+95) ;
		Global.p3init(jLoptcompany, getContentPane(), true, Global.D9P,
				150, lheight, xpos+lwidth+fwidth+10, yhead+95) ;

		Global.p3init(jLaddr1, getContentPane(), true, null,
				lwidth,lheight, xpos, yhead+120) ;
		Global.p3init(jTaddr1, getContentPane(), true, null,
				fwidth,lheight, xpos+lwidth+5, yhead+120) ;
		Global.p3init(jLoptaddr1, getContentPane(), true, Global.D9P,
				150, lheight, xpos+lwidth+fwidth+10, yhead+120) ;

		Global.p3init(jLaddr2, getContentPane(), true, null,
				lwidth,lheight, xpos, yhead+145) ;
		Global.p3init(jTaddr2, getContentPane(), true, null,
				fwidth,lheight, xpos+lwidth+5, yhead+145) ;
		Global.p3init(jLoptaddr2, getContentPane(), true, Global.D9P,
				150, lheight, xpos+lwidth+fwidth+10, yhead+145) ;

		Global.p3init(jLcity   ,getContentPane(), true, null,
				lwidth,lheight, xpos, yhead+170) ;
		// The city field is 3/4 width (120), so its hint moves to x = 5+100+120+10 = 235.
		Global.p3init(jTcity   ,getContentPane(), true, null,
				fwidth*3/4,lheight, xpos+lwidth+5, yhead+170) ;
		Global.p3init(jLoptcity,getContentPane(), true, Global.D9P,
				150,lheight, xpos+lwidth+fwidth*3/4+10, yhead+170) ;

		Global.p3init(jLstate  ,getContentPane(), true, null,
				lwidth,lheight, xpos, yhead+195) ;
		// The state field is 160/3 = 53 wide with integer division, so its hint sits at x=168.
		Global.p3init(jTstate  ,getContentPane(), true, null,
				fwidth/3,lheight, xpos+lwidth+5, yhead+195) ;
		Global.p3init(jLoptstate,getContentPane(), true, Global.D9P,
				150,lheight, xpos+lwidth+fwidth/3+10, yhead+195) ;

		Global.p3init(jLzip    ,getContentPane(), true, null,
				lwidth,lheight, xpos, yhead+220) ;
		// The zip field is 80 wide, and its hint sits at x=195.
		Global.p3init(jTzip    ,getContentPane(), true, null,
				fwidth/2,lheight, xpos+lwidth+5, yhead+220) ;
		Global.p3init(jLoptzip ,getContentPane(), true, Global.D9P,
				150,lheight, xpos+lwidth+fwidth/2+10, yhead+220) ;
 
		Global.p3init(jLcountry,getContentPane(), true, null,
				lwidth,lheight, xpos, yhead+245) ;
		Global.p3init(jTcountry,getContentPane(), true, null,
				fwidth,lheight, xpos+lwidth+5, yhead+245) ;
		Global.p3init(jLoptcountry,getContentPane(), true, Global.D9P,
				150,lheight, xpos+lwidth+fwidth+10, yhead+245) ;

		Global.p3init(jLphone    ,getContentPane(), true, null,
				lwidth,lheight, xpos, yhead+270) ;
		Global.p3init(jTphone    ,getContentPane(), true, null,
				fwidth,lheight, xpos+lwidth+5, yhead+270) ;
		Global.p3init(jLoptphone ,getContentPane(), true, Global.D9P,
				150,lheight, xpos+lwidth+fwidth+10, yhead+270) ;

		Global.p3init(jLfax    ,getContentPane(), true, null,
				lwidth,lheight, xpos, yhead+295) ;
		Global.p3init(jTfax    ,getContentPane(), true, null,
				fwidth,lheight, xpos+lwidth+5, yhead+295) ;
		Global.p3init(jLoptfax ,getContentPane(), true, Global.D9P,
				150,lheight, xpos+lwidth+fwidth+10, yhead+295) ;




		Global.p3init(jl_metric,getContentPane(), true, null,
				lwidth,lheight, xpos, yhead+320) ;
		Global.p3init(jtf_metric,getContentPane(), true, Global.D10P,
				fwidth,lheight, xpos+lwidth+5, yhead+320) ;
		Global.p3init(jl_dateFmt,getContentPane(), true, null,
				lwidth,lheight, xpos, yhead+345);
		Global.p3init(jtf_dateFmt,getContentPane(), true, Global.D10P,
				fwidth,lheight, xpos+lwidth+5, yhead+345);

		Global.p3init(jl_Currency,getContentPane(), true, null,
				lwidth,lheight, xpos, yhead+370);
		Global.p3init(jtf_Currency,getContentPane(), true, Global.D10P,
				fwidth,lheight, xpos+lwidth+5, yhead+370);

		Global.p3init(jl_CurrencySym,getContentPane(), true, null,
				lwidth,lheight, xpos, yhead+395);
		Global.p3init(jtf_CurrencySym,getContentPane(), true, Global.D10P,
				fwidth,lheight, xpos+lwidth+5, yhead+395);

		Global.p3init(jButton_showLic,getContentPane(), true, Global.D10P,
				fwidth,20, xpos+lwidth+5, yhead+420);

		// The checkbox is 360 wide and starts at x=55, left of the field column, to fit its long
		// label.
		Global.p3init(jCheckBoxAgree,getContentPane(), true, Global.D10P,
				fwidth+200,15, xpos+lwidth-50, yhead+445);
		Global.p3init(jButton_Continue,getContentPane(), true, Global.D16B,
				fwidth,30, xpos+lwidth+5, yhead+475);


	//Right col

		Global.p3init(jTextArea1,getContentPane(), true, null,
				270, 340, 440, yhead+20);
		
		Global.p3init(jButtonEmailPW,getContentPane(), true, Global.D10P,
				270,20, 440, yhead+360);

		// The text area goes into the scroll pane's viewport and the scroll pane into the content
		// pane, both with the same 270x95 bounds.
		Global.p3init(txtarea,txtscrlpane.getViewport(), true, Global.D12P,
				270,95, 440, yhead+420);

		// The scroll pane is passed false here; it is made visible below only when there is a
		// permission status, and again when registration starts.
		Global.p3init(txtscrlpane,getContentPane(), false, null,
				270,95, 440, yhead+420);

		txtarea.setWrapStyleWord(true) ;
		txtarea.setTabSize(2) ;
		txtarea.setMargin(new Insets(5,5,5,5)) ;
		txtarea.setLineWrap(true) ;
		txtarea.setEditable(true) ;
		txtarea.setOpaque(true) ;
		txtarea.setBackground(new Color(255,255,255)) ;

		// Line wrap is on, so only a vertical scrollbar is needed.
		txtscrlpane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
  		txtscrlpane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		txtscrlpane.setBorder(javax.swing.BorderFactory.createEtchedBorder(BevelBorder.LOWERED));

        // Filter access to restricted expiditor functions based on user
        Global.permissions = new Virtualfile() ;
        String permsStatus = Global.permissions.getPermsStatus() ; 
        if(!permsStatus.equals(""))
        {
	    txtscrlpane.setVisible(true);
        }
        txtarea.setText(permsStatus) ;

	
	// end main panel

        setLocation(new Point(0,0));
        // A null layout makes the content pane keep the pixel bounds p3init gave each component.
        getContentPane().setLayout(null);
        setTitle(" ");
        setSize(new Dimension(dialogwidth,dialogheight)) ;

        // ActionListeners
        jButtonEmailPW.addActionListener(new java.awt.event.ActionListener() {
             public void actionPerformed(java.awt.event.ActionEvent e) {

		if (!validateSaveEmail()) return ;
		ServerRequest req = new ServerRequest() ;
		String errMsg = "" ; 
		String reqResultCode = "C" ;
		req.doRequestWithPopUp("Emailing Password",
			"EmailPsw", errMsg, "PASSWORD NOT SENT\n",reqResultCode,false ) ;

	   }
        });
        jButton_showLic.addActionListener(new java.awt.event.ActionListener() {
             public void actionPerformed(java.awt.event.ActionEvent e) {

		// The license dialog is modal, so this call blocks until the user closes it.
		License_Dialog ld = new License_Dialog( us, true) ;
		ld.setModal(true) ;
		ld.setVisible(true) ;
	   }

        });
        // Continue and the OK icon run the same registration handler.
        jButton_Continue.addActionListener(new java.awt.event.ActionListener() {
             public void actionPerformed(java.awt.event.ActionEvent e) {
		jButton_OKMouseClicked(e);

           }
        });

        jButton_OK.addActionListener(new java.awt.event.ActionListener() {
             public void actionPerformed(java.awt.event.ActionEvent e) {
		jButton_OKMouseClicked(e);

	   }
        });


        // Cancel ends the whole program, while closing the window only disposes the dialog.
        jButton_Cancel.addActionListener(new java.awt.event.ActionListener() {
             public void actionPerformed(java.awt.event.ActionEvent e) {
		jButton_CancelMouseClicked(e);

           }
        });

        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                thisWindowClosing(evt);
            }
        });

	// Help:
	jButton_Help.addActionListener(new java.awt.event.ActionListener() {
             // Opens the new-user help page under Global.helpURL in a browser; a failure to launch
             // is ignored.
             public void actionPerformed(java.awt.event.ActionEvent e) {
                try { 
	        	BrowserLauncher.openURL(Global.helpURL + "newuser.html");
                } catch (Exception bl) {
			/* nothing */
                }
           }
        });

    }

    /**
     * Closes the dialog
     */
    void thisWindowClosing(java.awt.event.WindowEvent evt) {
       // Hides and disposes the dialog without running registration or exiting.
       setVisible(false);
       dispose();
    }

    /**
     * called by user cancel the dialog, without saving the current user settings.
     */
    public void jButton_CancelMouseClicked(ActionEvent e) {
        setVisible(false);
        dispose();
	// Exits the JVM with status 0, so nothing after the dialog runs.
	System.exit(0) ; // "Extra strength cancel".
    }

    public boolean validateSaveEmail()
    {
	String email = email_Field.getText() ;
	int ndx = email.indexOf("@") ;
	if (   (email.equals("New Email")) 
            || (email.equals("")) 
	    || (email.length() < 7) 
	    || (ndx < 1) 
	    || (email.length()-ndx < 4)) 
	{
            JOptionPane.showMessageDialog(this ,
	    "The email address you entered doesn't appear to be valid.\n" +
	    "Please check the format and try again." ,
	    "Invalid Email Format", JOptionPane.ERROR_MESSAGE);
	    return false ;
	}
	// The enterprise user record made before registration carries the old address and the default
	// name: move it along and give it the name typed on this form.
	if (user.networkdata.lockAndLoad(user)) {
	    // The record is found by the old address, so this must run before user_Email is
	    // overwritten on the next lines.
	    ParseXML rec = user.networkdata.getRecordForUserEmail(user.user_Email) ;
	    if (rec != null) {
		rec.setFirstSubNode("email", email) ;
		rec.setFirstSubNode("name", jTname.getText()) ;
	    }
	    // Runs whether or not a record was found, so the lock taken above is always released.
	    user.networkdata.saveAndUnlock() ;
	}
	user.user_Email = email ;
	return true ;

    }
    /**
     * A password of 5 or fewer characters is rejected; it is stored as typed, spaces included.
     */
    public boolean validateSavePW()
    {
	String psw = password_Field.getText() ;
	if (psw.length() <= 5) 
	{
            JOptionPane.showMessageDialog(this ,
			"Your password needs to be at least 6 characters." ,
			"Password Too Short", JOptionPane.ERROR_MESSAGE);
            return false ;
	} 
	user.user_Password = psw ;
	return true ;
    }
    public void saveData()
    {
	user.user_Name = jTname.getText() ;
	user.user_Company = jTcompany.getText() ;
	user.user_Address1 = jTaddr1.getText() ;
	user.user_Address2 = jTaddr2.getText() ;
	user.user_City = jTcity.getText() ;
	user.user_State = jTstate.getText() ;
	user.user_Zip = jTzip.getText() ;
	user.user_Country = jTcountry.getText() ;
	user.user_Phone = jTphone.getText() ;
	user.user_Fax = jTfax.getText() ;
        // The symbol box fills currency and the description box fills currencydsc.
        user.currency = (String) jtf_CurrencySym.getSelectedItem() ;
        user.currencydsc = (String) jtf_Currency.getSelectedItem() ;

	//check which metric
	int sel = jtf_metric.getSelectedIndex() ;
	if (sel == 0) user.metricflag = "N" ;
	if (sel == 1) user.metricflag = "Y" ;
	if (sel == 2) user.metricflag = "M" ;

	// date format flag is stored at position 6 of the general flags
	char[] dum = user.generalflags.toCharArray() ;
	if (jtf_dateFmt.getSelectedIndex() == 0) dum[6] = 'N' ; 
	else dum[6] = 'Y' ;
	user.generalflags = new String(dum) ;

    }


    /**
     * Each step returns on failure before the next one: license box, email, password, then
     * saveData, so the request is built from the saved values.
     */
    public void jButton_OKMouseClicked(ActionEvent e) {

	if (!jCheckBoxAgree.isSelected()) 
	{ 
            JOptionPane.showMessageDialog(this ,
		"You must check the box indicating your acceptance of the\n"
	      + "Brightline Labs License terms. If you wish to review the\n"
	      + "license you can click on the \"Show License\" button.",
	        "License Error",JOptionPane.ERROR_MESSAGE );
	    return ;
	}
	if (!validateSaveEmail()) return ;
	if (!validateSavePW()) return ;
	saveData() ;

	ServerRequest req = new ServerRequest() ;
	String nullreq = "" ;
	String userBlock = req.getUserBlock(nullreq);

        // The handler runs on the event thread, so normal repaints would wait until it returns;
        // paintImmediately makes the pane show before the blocking request.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 

	txtscrlpane.setVisible(true) ;
        txtscrlpane.paintImmediately(0,0,270,95) ; 

	req.setRequestType("PreRegistered", userBlock);
	req.setRequestMsgArea(txtarea,0,0, commtxtwidth, commtxtheight) ;
	txtscrlpane.paintImmediately(0,0,270,95) ; 

	String reqResultCode = "";
	String resultmsg = "" ;
	
	// A failed connection gives result code "X" and help text ending with the request's last
	// error; otherwise the connection is closed and the server's message and code are read.
	if (!req.doRequest()) {
		resultmsg = "There was a problem connecting to the Brightline Labs Server" +
			" from your computer.\n" +
			"1) Make sure your computer has an established Internet connection.\n" +
			"2) If you are connected, your local network may be protected by a\n" +
			"   Proxy server. If so, you will need to enter your proxy server information\n" +
			"   in My Settings before connecting to the Brightline Labs Server.\n" +
			"" +
			req.lastErrorText ;
		reqResultCode = "X" ;
	} else {
		req.closeURL() ;  
        	resultmsg = req.getRequestResultString() ;

		reqResultCode = req.getRequestResultCode() ;
	}
	txtarea.append(resultmsg + "\n") ;
	// Any code other than "C" asks the user what to do. Yes restores the cursor and returns so the
	// form can be corrected and sent again. No hides and disposes the dialog, and the steps below
	// still run.
	if (!reqResultCode.equals("C"))
	{
            int answer = JOptionPane.showConfirmDialog(this ,
		"There seems to have been a problem communicating\n"
	      + "with the Brightline Labs Server. Click the \"Yes\" button\n"
	      + "below if you want to correct the problem and try again.\n"
	      + "Or click \"No\" to continue without registering. ",
	        "Registration Error",JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
	Global.osxKludge();
 	    if (answer != JOptionPane.YES_OPTION)
	    {
		setVisible(false);
		dispose();
	    }
            else {  // let the user correct the problem and try again
                   setCursor(Cursor.getDefaultCursor()); 
		   return ;
	    }
	}

	// The license is updated from the reply before the license variables in the settings are
	// finalized.
	req.updateLicense() ;
	user.finalizeLicenseVars() ;

	// Get user info; with no reply (server not reached) there is none
	ParseXML po = req.xmlresult == null ? null : req.xmlresult.findFirst("UserInfo") ;
	if (po != null)
	{
	    // Contact details held by the server replace what was typed, and the fields are refilled
	    // to match.
	    user.user_Name = po.getNodeParm("name");
	    user.user_Company = po.getNodeParm("company");
	    user.user_Address1 = po.getNodeParm("address1");
	    user.user_Address2 = po.getNodeParm("address2");
	    user.user_City = po.getNodeParm("city");
	    user.user_State = po.getNodeParm("state");
	    user.user_Zip = po.getNodeParm("zip");
	    user.user_Country = po.getNodeParm("country");
	    user.user_Phone = po.getNodeParm("phone");
	    user.user_Fax = po.getNodeParm("fax");

	    jTname.setText(user.user_Name);
	    jTcompany.setText(user.user_Company);
	    jTaddr1.setText(user.user_Address1);
	    jTaddr2.setText(user.user_Address2);
	    jTcity.setText(user.user_City);
	    jTstate.setText(user.user_State);
	    jTzip.setText(user.user_Zip);
	    jTcountry.setText(user.user_Country);
	    jTphone.setText(user.user_Phone);
	    jTfax.setText(user.user_Fax);
	
	} 
	
	if (user.isRemoteDataUser()) {

		// Each progress line is painted at once because the event thread stays busy until the
		// handler ends.
		txtarea.append("Found NetPlus License\n") ;
		txtscrlpane.paintImmediately(0,0,commtxtwidth, commtxtheight) ; 

		// Existing saved settings are loaded. Otherwise a new settings file is written; so too
		// over the one an applet's start has just made with the defaults (desktop: nofileonstartup
		// is about userinfo.p3x).
		if (user.doesExist(0) && !(Global.isApplet && user.nofileonstartup))
		{
		   txtarea.append("Getting saved user settings\n") ;
		   txtarea.paintImmediately(0,0,commtxtwidth, commtxtheight) ; 
		   txtscrlpane.paintImmediately(0,0,commtxtwidth, commtxtheight) ; 
		   user.get_User_Settings_File2(true) ; 
		} else {
		   txtarea.append("Creating new user settings\n") ;
		   txtscrlpane.paintImmediately(0,0,commtxtwidth, commtxtheight) ; 
		   user.save_User_Settings_File2(true) ; 
		}
		txtarea.append("Loading user settings\n") ;
		txtscrlpane.paintImmediately(0,0,commtxtwidth, commtxtheight) ; 
		// Once the settings file is read or written, the network data is loaded and a check for
		// the user is run.
		user.networkdata.load(user) ;
		user.networkdata.checkIfUserExist() ;

	} else if (user.isEnterprise()) { 

		// Starts at -1, so declining the prompt counts the same as a failed folder choice: any
		// result other than 0 turns on restricted mode.
		int result = -1 ;	
            	if (0 == JOptionPane.showConfirmDialog(this ,
		"You have an Enterprise license. In order to share data with other\n"
	      + "ValnoLia Enterprise users in your Organization, you will need to\n"
	      + "identify a folder where your shared data is or will be stored.\n"
	      + "\n"
	      + "Would you like to designate an Enterprise Data File Folder now? ",
	        "Enterprise Data File Folder Advisory",
		JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE ))
	    	{
			result = user.networkdata.selectEnterpriseFile() ;
		}

		if (result !=0)  {
			Global.restrict = true ;
            		 JOptionPane.showMessageDialog(this , 
			"Because you have not designated an Enterprise Data File Folder,\n"
		      + "ValnoLia has been placed in restricted mode. Once you designate\n"
		      + "an Enterprise Data File Folder through the MySettings Dialog, \n"
		      + "ValnoLia will operate normally.",
		        "Restricted Mode Advisory",JOptionPane.WARNING_MESSAGE );
		}

		user.save_User_Settings_File() ; 
	}

	// Remote-data users get their settings written and the network data reloaded again, after the
	// branch above.
	if (user.isRemoteDataUser()) {
	 	user.save_User_Settings_File2(true) ; 
		user.networkdata.load(user) ;
	}

	// Reset distribution and web link settings
	user.distdatetime = "";
	user.distSplash = "" ;
	user.webLink1  = "www.brightline.example" ;
	user.webLinkLabel1 = "Images/p3software.jpg" ;
	user.webLink2 = "";
	user.webLinkLabel2 = "" ;
	user.webLink3 = "";
	user.webLinkLabel3 = "" ;
	user.webLink4 = "";
	user.webLinkLabel4 = "" ;

	user.save_User_Settings_File() ; 

	// Permissions are checked again now that the license has changed, and the new status is added
	// to the log.
	Global.permissions.checkPerms() ;

	txtarea.append("\n" + Global.permissions.getPermsStatus()) ;

	// Shows the license string, then restores the cursor and closes the dialog.
	JOptionPane.showMessageDialog(this ,
		"Registration complete.\n\n"
	      + "License Information:\n"
	      + "  " + user.getLicenseString() + "\r\n" ,
	        "Reistration Successful",JOptionPane.INFORMATION_MESSAGE) ;

        setCursor(Cursor.getDefaultCursor()); 
	setVisible(false);
	dispose();
    }

}
