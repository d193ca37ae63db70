/*
 * Shows a fixed-layout tips dialog whose title, text, button set and height are chosen by an
 * integer note type given at construction. Both constructors store the type and then call
 * initComponents, which fills in the text, derives every position from two heights and wires the
 * listeners. Type 0 adds three buttons: two open further modal dialogs on top of this one, and the
 * third records a flag in exitflag and closes. The Close button alone can write a "don't show"
 * mark for the current type into the shared user settings and save them.
 */
package valnolia;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class Courtesy_Note_Dialog extends JDialog
{
	/**
	 * Holds this dialog so the anonymous listeners can pass it as the owner of the dialogs they
	 * open.
	 */
	JDialog our_this = null;
	/**
	 * Selects the content in initComponents and is also the character index written in the user's
	 * dontShow string.
	 */
	int notetype = 0;
	/**
	 * Set to 1 only by the new-job button; closing through Close or the window's close box leaves
	 * it at 0.
	 */
	int exitflag = 0;
	
	JLabel jLabel_title = new JLabel();
	JTextArea jTextArea1 = new JTextArea();

	JButton jButton_usersettings = new JButton("Fill in My Settings");
	JButton jButton_supplierlist = new JButton("Add some suppliers");
	JButton jButton_newjob = new JButton("Build your first job");
	JCheckBox dont_show_again = new JCheckBox();
	JButton jButton_Close = new JButton("Close");
  /**
   * Fetched once when the object is built; the Close handler edits its dontShow field and saves it
   * through this reference.
   */
  Data_User_Settings userinfo = Data_User_Settings.get_Pointer ();
  

	//========================================================================
	public Courtesy_Note_Dialog ( int noteType, JFrame frame, boolean toModal )
	{
		// initComponents runs before setLocationRelativeTo because it sets the final size, which
		// the centering uses; it also moves the dialog to (0,0), which the later call overrides.
		// Any exception in setup is caught and dropped, leaving a partly built dialog.
		super ( frame, toModal );
		our_this = this;
		notetype = noteType;
		try
		{
			initComponents();
			this.setResizable(false);
			this.setLocationRelativeTo(frame);
		}
		catch (Exception e) {}
	}
	//========================================================================
	public Courtesy_Note_Dialog ( int noteType, Dialog frame, boolean toModal )
	{
		// Same setup as the JFrame constructor, but the owner frame comes from
		// Global.getParentFrame, while centering is still relative to the passed dialog.
		super ( Global.getParentFrame(frame), toModal );
		our_this = this;
		notetype = noteType;
		try
		{
			initComponents();
			this.setResizable(false);
			this.setLocationRelativeTo(frame);
		}
		catch (Exception e) {}
	}

	//========================================================================
	public void initComponents() throws Exception
	{
		// Defaults kept by any note type outside 0 to 6, which also sets no title, no text and no
		// text-area size.
		int dialogHeight=380;
		int textHeight=200;
		
    // The three type-0 buttons start hidden so every other note type shows only the text, check
    // box and Close.
    jButton_usersettings.setVisible(false);
    jButton_usersettings.setSize( new Dimension(200,30 ) );
    jButton_supplierlist.setVisible(false);
    jButton_supplierlist.setSize( new Dimension(200,30 ) );
    jButton_newjob.setVisible(false);
    jButton_newjob.setSize( new Dimension(200,30 ) );
    
    
		if (notetype == 0) //--- General Starting Message
		{
			jLabel_title.setText( "Welcome to ValnoLia (tm)" );
	    jButton_usersettings.setVisible(true);
	    jButton_supplierlist.setVisible(true);
	    jButton_newjob.setVisible(true);

	    jTextArea1.setText (

	    		"To get started with ValnoLia follow the steps below. You'll find these to be very brief and very helpful. To begin, press \"Fill in My Settings\".");

	    // Type 0 uses a short text area to leave room for the three stacked buttons below it.
	    dialogHeight=400;
	    textHeight=75;
			jTextArea1.setSize( new Dimension(415,textHeight ) );

		}
		else if (notetype == 1) //--- User Settings
		{
			jLabel_title.setText( "My Settings Tips" );
	    
	    jTextArea1.setText (

	    		"Please fill in your contact information on the User Info tab. " +
	    		"It appears on all your communications with your suppliers, so it is fairly important." +
	    		"At a minumum, include your name, phone number and email address.\r\n\r\n" +
	    		"You may also want to look at the User Settings tab and set your units of measure, " +
					"currency, overs/unders etc.\r\n\r\n" +
	    		"If you'd like your reports to have your company logo go to the Configure Menu and Report Logos Menu Item.\r\n\r\n" +
					"The other tabs allow you to customize your standard email messages and build a list of your favorite paper brands."
	    		);

	    dialogHeight=250;
	    // For types 1 to 6 the text takes the dialog height minus 150, leaving space for the title
	    // above and the check box and Close below; for type 1 that is 250 - 150 = 100.
	    textHeight=dialogHeight-150;
			jTextArea1.setSize( new Dimension(415,textHeight ) );
		}
		else if (notetype == 2) //--- Supplier List
		{
			jLabel_title.setText( "Supplier List Tips" );
	    
	    jTextArea1.setText (

	    		"The Supplier List holds contact information on your suppliers. These suppliers can be " +
	    		"selected to receive Request for Quotes, Job Orders, etc. As a minimum make sure to " +
	    		"include company name, contact name and email address.\r\n\r\n" +
	    		
	    		"First Time Users: we suggest you add a \"Demo\" supplier with your email address. Create a Request For Quote and select the “Demo” supplier. In this way you will receive the RFQ email and see how printers interact with the system. We have also set up a \"Test\" supplier: P3Software Spec Review / Art Pressman. If you select this supplier, prices [test only] will be sent."

					);

	    dialogHeight=325;
	    textHeight=dialogHeight-150;
			jTextArea1.setSize( new Dimension(415,textHeight ) );
		}
		else if (notetype == 3) //--- Job Master
		{
			jLabel_title.setText( "Job Master Tips" );
	    
	    jTextArea1.setText (

	    		"This is the central screen in the application. From this screen all functions related " +
	    		"to the print job can be accessed: specifications, supplier selection, communication, pricing, etc.\r\n\r\n" +
	    		
	    		"Some important tips:\r\n\r\n" +
	    		
	    		"Job specifications: On the right side near the top of the screen are job specification format options - Flexi Spec and Detailed Spec.\r\n\r\n" +
	    		
	    		"The FLEXI SPEC option lets you build and manage free form job specifications. You can create text templates and/or copy and paste existing text from other applications. (Use control+V to paste)\r\n\r\n" +

					"The DETAILED SPEC option includes structured screens to insure you can quickly build complete and thorough job specifications. Double click on a section to display the input screen.\r\n\r\n" +

					"Click the Reselling menu to build client proposals and the Job Cost Info tab to manage supplier invoiced job costs."
	    		);

	    dialogHeight=475;
	    textHeight=dialogHeight-150;
			jTextArea1.setSize( new Dimension(415,textHeight ) );
		}
		else if (notetype == 4) //--- Press-Paper-Finishing specs
		{
			jLabel_title.setText( "Press-Paper-Finishing Tips" );
	    
	    jTextArea1.setText (

					"Start this section by entering the description of the item you " +
					"are specifying and the number of pages. For example, if you are " +
					"specifying a brochure,  the description could be \"brochure\", " +
					"\"6\" pages.\r\n\r\n" +

					"Multiple-Components: For jobs with more than 1 component (e.g. " +
					"books with separate text and covers) you can create multiple " +
					"Press-Paper-Finishing components. Click \"Add Component\" from the " +
					"Job Master screen, and a new component will be added to the job specs.\r\n\r\n" +

					"Finishing: Click on the Finishing Services tab to enter specifications " +
					"on diecutting, embossing, etc. "
	    		);

	    dialogHeight=380;
	    textHeight=dialogHeight-150;
			jTextArea1.setSize( new Dimension(415,textHeight ) );
		}
		else if (notetype == 5) //--- Compare or Fetch Bids
		{
			jLabel_title.setText( "Compare Bids Notes" );
	    
	    jTextArea1.setText (

	    		"ONLINE PRICE UPDATES\r\n\r\n" +
	    		"Automatically update supplier pricing by clicking Fetch Prices (if your suppliers used the link on the RFQ " +
	    		"to respond with prices)  or click Details to manually enter prices. We recommend you ask your suppliers to use the " +
	    		"response link provide on the RFQ email.\r\n\r\n" +
					"IMPLIED PRICE CALCULATOR\r\n\r\n" +
	    		"Located opposite the job name, this is a great tool to estimate supplier pricing on quantities other than those requested. " +
	    		"Key in a quantity, and it will display a price calculated from each suppliers original pricing. "
	    		);

	    dialogHeight=370;
	    textHeight=dialogHeight-150;
			jTextArea1.setSize( new Dimension(415,textHeight ) );
		}
		else if (notetype == 6) //--- Schedule/Calendar
		{
			jLabel_title.setText( "Schedule/Calendar Tips" );
	    
	    jTextArea1.setText (

	    		"This screen helps you track deadlines for all your jobs. By tracking the action dates, you can manage your time effectively and oversee multiple production schedules.\r\n\r\n" +

	    		"In the calendar section the number of deadlines for that day is listed in the lower right corner.\r\n\r\n" +
	    		"Click on the date, and the deadlines are displayed in the section on the right. Highlight an item, and the job status and supplier information is displayed below."
	    		);

	    dialogHeight=330;
	    textHeight=dialogHeight-150;
			jTextArea1.setSize( new Dimension(415,textHeight ) );
		}
	
		int buttonX=120;
		
    // Buttons sit below the text in 55-pixel steps: for type 0 (textHeight 75) they land at y =
    // 135, 190 and 245.
    jButton_usersettings.setLocation ( buttonX, textHeight+60 );
    jButton_supplierlist.setLocation ( buttonX, textHeight+115 );
    jButton_newjob.setLocation ( buttonX, textHeight+170 );
		
    dont_show_again.setSelected(false);
    // Bottom controls are anchored to dialogHeight rather than textHeight; for type 1 the check
    // box is at y 195 and Close at y 190.
    dont_show_again.setLocation(new Point(15, dialogHeight-55));
    dont_show_again.setSize(new Dimension(250, 20));
    dont_show_again.setText("Do not show this again.");
    dont_show_again.setForeground(new Color(0, 0, 204));
    // In these Font calls style 0 is plain and 1 is bold, so the check box is plain 11-point and
    // the title and text are bold.
    dont_show_again.setFont(new java.awt.Font("Dialog", 0, 11));

    jButton_Close.setVisible(true);
    jButton_Close.setSize(new Dimension(100, 30));
    jButton_Close.setLocation(new Point(355, dialogHeight-60));
   
    jLabel_title.setSize(new Dimension(470, 30));
    jLabel_title.setLocation(new Point(1, 10));
    jLabel_title.setHorizontalAlignment(SwingConstants.CENTER);
    jLabel_title.setVisible(true);
    jLabel_title.setFont(new java.awt.Font("Dialog", 1, 18));
    jLabel_title.setForeground(new Color(187, 0, 0));
    
    jTextArea1.setWrapStyleWord(true);
    jTextArea1.setTabSize(2);
    jTextArea1.setLineWrap(true);
    jTextArea1.setVisible(true);
    jTextArea1.setEditable(false);
    jTextArea1.setRequestFocusEnabled(false);
    jTextArea1.setOpaque(false);
    jTextArea1.setLocation(new Point(20, 55));
    jTextArea1.setForeground(new Color(0, 0, 0));
    jTextArea1.setFont(new java.awt.Font("Dialog", 1, 12));
		
    this.setLocation(new Point(0, 0));
		// With a null layout nothing is sized automatically, so each component needs the explicit
		// setSize and setLocation calls above or it stays invisible at zero size.
		this.getContentPane().setLayout(null);
		this.setTitle("Start Up Tips");

    this.getContentPane().add(jButton_Close);
    this.getContentPane().add(dont_show_again);
    this.getContentPane().add(jLabel_title);
    this.getContentPane().add(jTextArea1);
		
    this.getContentPane().add(jButton_usersettings);
    this.getContentPane().add(jButton_supplierlist);
    this.getContentPane().add(jButton_newjob);

    // The window is 10 pixels taller than dialogHeight; for type 0 that gives 472 by 410.
    this.setSize(new Dimension(472, dialogHeight+10));
		
		//------------------------------- LISTENERS
		
    jButton_Close.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        jButton_CloseMouseClicked(e);
      }
    });

    jButton_usersettings.addActionListener(new ActionListener()
		{
	    public void actionPerformed(ActionEvent e) //--- Show User Settings
	    {
	      try
				{
	      	// Opened modal with this dialog as owner, so this call blocks until the settings
	      	// dialog closes and the tips dialog stays open underneath.
	      	User_Settings_Dialog frm_usersettings = new User_Settings_Dialog( our_this, true );
	      	frm_usersettings.setModal(true);
	      	frm_usersettings.setVisible(true);
	      }
	      catch (Exception er)
				{
	      	er.printStackTrace();
	      }
	    }
		});

		jButton_supplierlist.addActionListener(new ActionListener()
		{
	    public void actionPerformed(ActionEvent e) //--- Show Supplier List
	    {
	      try
				{
	      	// Same pattern as the settings button: a modal child owned by this dialog, with
	      	// failures only printed.
	      	Supplier_List_Dialog supplier_dialog = new Supplier_List_Dialog ( our_this, true );
	      	supplier_dialog.setModal(true);
	      	supplier_dialog.setVisible(true);
	      }
	      catch (Exception er)
				{
	      	er.printStackTrace();
	      }
	    }
		});

		jButton_newjob.addActionListener(new ActionListener()
		{
	    public void actionPerformed(ActionEvent e) //--- Flag new job and close
	    {
	    	// The flag is set before closing so it is already 1 once the dialog is disposed.
	    	exitflag = 1;
	    	thisWindowClosing ();
	    }
		});

    // Closing from the window's close box only hides and disposes; the "don't show" choice is not
    // saved on this path.
    this.addWindowListener(new java.awt.event.WindowAdapter()
		{
      public void windowClosing(WindowEvent e)
      {
        thisWindowClosing();
      }
    });
	
	}

	//========================================================================
	void thisWindowClosing ()
	{
		// Shared by the new-job button and the close box; it hides and releases the window but
		// leaves exitflag and user settings untouched.
		this.setVisible(false);
		this.dispose(); 		
	} // --- End of thisWindowClosing

	//=======================================================================
  public void jButton_CloseMouseClicked(ActionEvent e)
  {
  	// Only when the box is ticked are settings changed and written; otherwise this just closes
  	// like thisWindowClosing.
  	if ( dont_show_again.isSelected() )
  	{
			// --- mark this note type as not to be shown again
			char []flags = userinfo.dontShow.toCharArray();
			// Needs dontShow to hold at least notetype + 1 characters, or the array write throws
			// and the dialog stays open; for example, with notetype 2 only the third character
			// becomes 'N'.
			flags[ notetype ] = 'N';
			// Strings are immutable, so the edited char array is turned back into a new String and
			// stored in place of the old one.
			userinfo.dontShow = new String ( flags );
			// Saved at once so the choice persists even if nothing else saves the settings later.
			userinfo.save_User_Settings_File(); 		
  	}
  	this.setVisible(false);
		this.dispose(); 		
  }
//========================================================================
 						
} // ========= End of Class ==============
