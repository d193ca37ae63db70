/*
 * Edits the packing, container-marking and shipping fields of one job record in a fixed-layout
 * dialog. The constructor calls initComponents to build the controls, then loads the record into
 * them: text values come from Data0 and each checkbox from a Data2 byte. OK runs closeWithSave,
 * which writes the controls back into the same record and asks the parent dialog to refresh one
 * row of its detailed spec. Cancel and the window close box both go through closeNoSave, which
 * asks whether to discard or save unless the job is read-only. Two extra buttons read and edit a
 * default shipping note kept in the user settings and written to the settings file.
 */
package valnolia;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class Job_Ship_Pack_Dialog extends JDialog
{
	/**
	 * Job whose shipping fields are loaded into the controls in the constructor and written back
	 * only by closeWithSave; isReadOnly on it decides whether anything is written.
	 */
	Job_Record_Data job;
	/**
	 * Set by casting the owner dialog, so the constructor requires a Job_Record_Master_Dialog; it
	 * is used only to refresh a row after saving.
	 */
	Job_Record_Master_Dialog parent;
	/**
	 * Row index handed back to parent.detailed_Spec.setRowValue once the record has been updated.
	 */
	int row;
	
// Menu	
	JToolBar	jToolBar1 = new JToolBar();
	JButton		jButton_getShipInstrux = new JButton();  
	JButton		jButton_editShipInstrux = new JButton();  
	JButton		jButton_OK = new JButton();  
	JButton		jButton_Cancel = new JButton();
	JButton		jButton_Help = new JButton();

// Info
	JLabel			jLabel1 = new JLabel();
	
// Notes
	JScrollPane 		jScrollPane1 = new JScrollPane();
	Util_Clean_Text	jTANotes = new Util_Clean_Text();	
	JTextField   		jTFShipsTo = new JTextField();
	JLabel			jLabel3 = new JLabel(); 

// Packing
	JLabel          jLabel4 = new JLabel();  // Header
	JCheckBox       jCBCartonPack = new JCheckBox();
	/**
	 * Preset choices shared by both quantity combo boxes; because those boxes are made editable, a
	 * stored description outside this list is still shown and can still be typed.
	 */
	String[] 	optsQty = { "All", 
		                "1000 Units", 
		                "Balance" };
	/**
	 * Raw JComboBox; closeWithSave casts its selected item to String when storing it.
	 */
	JComboBox       jTFCartonPack = new JComboBox(optsQty);

	JCheckBox       jCBPalettePack = new JCheckBox();
	JComboBox       jTFPalettePack = new JComboBox(optsQty);

// Marking
	JLabel          jLabel6 = new JLabel();  // Header
	JCheckBox       jCBPONumber = new JCheckBox();
	JCheckBox       jCBCounts = new JCheckBox();
	JCheckBox       jCBNameNum = new JCheckBox();
	JCheckBox       jCBSample = new JCheckBox();
	JCheckBox       jCBDeptName = new JCheckBox();
	
	JLabel		jLabel5 = new JLabel();
	JLabel	    	jTAPPInst  = new JLabel();
	JLabel	    	jLabel8 = new JLabel();
	JLabel		jLabel9 = new JLabel();
	JLabel	    	jTextArea2 = new JLabel();
        
        
        /** Creates new form Job_Ship_Pack_Dialog
         *  @param dialog  the job record dialog wherefrom the dialog is shown
         *  @param modal   if the dialog is modal
         */    
	public Job_Ship_Pack_Dialog(Dialog dialog, boolean modal, Job_Record_Data job_Data, int row1) 
	{
		super(Global.getParentFrame(dialog), modal);
				// This cast sits outside the try block, so an owner of any other dialog type makes
				// the constructor throw instead of printing a trace.
				parent = (Job_Record_Master_Dialog)dialog;				
				job = job_Data;
				row = row1;
		// Any exception while building or filling the dialog is printed and swallowed, leaving a
		// dialog that may be only partly filled.
		try 
		{
			// Must run before the fields below are loaded: it makes the combo boxes editable, and
			// only an editable JComboBox accepts a setSelectedItem value that is not in its list.
			initComponents();
			
			this.setResizable(false);
			// Runs after initComponents has set the final size and reset the location to 0,0, so
			// the dialog is centred on its owner at its real size.
			this.setLocationRelativeTo(dialog);

			
			EtchedBorder jEBInstructions = new EtchedBorder();
			jToolBar1.setBorder(jEBInstructions);

		// Info
			jLabel1.setText("Job: " + 
			                 job.job_Record.PRJREF.Data0 +
                                          " - " +
                                          job.job_Record.PRJDESC.Data0
                             );
		// Notes
			jTANotes.setText(job.job_Record.SHIPNOTE.Data0);
                        jTFCartonPack.setSelectedItem(job.job_Record.SHIPCARTDESC.Data0);
                        jTFPalettePack.setSelectedItem(job.job_Record.SHIPPLTDESC.Data0);
			jTFShipsTo.setText(job.job_Record.SHIPLOC.Data0);


			// A box is checked only when the stored byte is exactly 1; any other value shows
			// unchecked, and saving then writes 0 back.
			jCBCartonPack.setSelected((job.job_Record.SHIPCARTPK.Data2 == 1) ? true : false);
			jCBPalettePack.setSelected((job.job_Record.SHIPPLYPK.Data2 == 1) ? true : false);
			jCBPONumber.setSelected((job.job_Record.SHIPMPO.Data2 == 1) ? true : false);
			jCBCounts.setSelected((job.job_Record.SHIPCPC.Data2 == 1) ? true : false);
			jCBNameNum.setSelected((job.job_Record.SHIPJOBNM.Data2 == 1) ? true : false);
			jCBSample.setSelected((job.job_Record.SHIPTAPE.Data2 == 1) ? true : false);
			jCBDeptName.setSelected((job.job_Record.SHIPDPT.Data2 == 1) ? true : false);

		}
		catch(Exception e) 
                {
			System.out.println("exception caught: ");
			e.printStackTrace();
		}
	}

        /**
         * Builds every control with explicit sizes and pixel positions on null layouts and
         * attaches all listeners. Calling it a second time would add the components and listeners
         * again.
         */
        public void initComponents() throws Exception 
        {
	// Buttons 
		
		Image OKButton_img = P3Util.getJarImage("Images/BTN_OK.jpg", this);
		Image CancelButton_img = P3Util.getJarImage("Images/BTN_Cancel.jpg", this);
		Image	HelpImage = P3Util.getJarImage("Images/BTN_Help2.jpg", this);

	// Panel 1 (Menu)
		jToolBar1.setSize(new Dimension(600, 60));
		jToolBar1.setLocation(new Point(0, 0));
		jToolBar1.setVisible(true);
		jToolBar1.setLayout(null);
		jToolBar1.setFloatable(false);

		jButton_getShipInstrux.setVisible(true);
		jButton_getShipInstrux.setSize(new Dimension(160, 30 ));
		// Placed just right of the notes scroll pane, which spans x 60 to 430, and level with its
		// top at y 335.
		jButton_getShipInstrux.setLocation(new Point(435, 335));
		jButton_getShipInstrux.setText("Get Default Shipping Note");
		jButton_getShipInstrux.setFont(new Font("Dialog", 0, 10));
		jButton_getShipInstrux.setMargin(new Insets(1,1,1,1));

		jButton_editShipInstrux.setVisible(true);
		jButton_editShipInstrux.setSize(new Dimension(160, 30 ));
		jButton_editShipInstrux.setLocation(new Point(435, 370));
		jButton_editShipInstrux.setText("Edit Default Shipping Note");
		jButton_editShipInstrux.setFont(new Font("Dialog", 0, 10));
		jButton_editShipInstrux.setMargin(new Insets(1,1,1,1));

		jButton_OK.setIcon(new ImageIcon(OKButton_img));
		jButton_OK.setVisible(true);
		jButton_OK.setSize(new Dimension(50, 50));
		jButton_OK.setLocation(new Point(545, 5));

		jButton_Cancel.setIcon(new ImageIcon(CancelButton_img));
		jButton_Cancel.setVisible(true);
		jButton_Cancel.setSize(new Dimension(50, 50));
		jButton_Cancel.setLocation(new Point(490, 5));

		jButton_Help.setIcon(new ImageIcon(HelpImage));
		jButton_Help.setVisible(true);
		jButton_Help.setSize(new Dimension(50, 50));
		jButton_Help.setLocation(new Point(435, 5));
		
	// Panel 2 (Job Title Text)
		jLabel1.setSize(new Dimension(425, 25 ));
		jLabel1.setLocation(new Point(5, 5));
		jLabel1.setVisible(true);
		jLabel1.setText("Packing and Shipping");
		jLabel1.setFont(new Font("Dialog", 1, 14));

                
	// Shipping
		jLabel4.setSize(new Dimension(100, 20));
		jLabel4.setLocation(new Point(5, 65));
		jLabel4.setVisible(true);
		jLabel4.setText("Packing");
		jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);

		jCBCartonPack.setVisible(true);
		jCBCartonPack.setSize(new Dimension(100, 20));
		jCBCartonPack.setText("Carton Pack");
		jCBCartonPack.setLocation(new Point(110, 65));

                // Editable, so the user can type a free-text quantity besides the three presets.
                jTFCartonPack.setEditable(true); //Modificable
                jTFCartonPack.setVisible(true);
                jTFCartonPack.setSize(new Dimension(260, 25 ));
                jTFCartonPack.setLocation(new Point(305, 65));

		jCBPalettePack.setVisible(true);
		jCBPalettePack.setSize(new Dimension(100, 20));
		jCBPalettePack.setText("Pallet Pack");
		jCBPalettePack.setLocation(new Point(110, 120));

                jTFPalettePack.setVisible(true);
                jTFPalettePack.setEditable(true); //Modificable
                jTFPalettePack.setSize(new Dimension(260, 25 ));
                jTFPalettePack.setLocation(new Point(305, 120));

		jLabel6.setSize(new Dimension(135, 20));
		jLabel6.setLocation(new Point(5, 165));
		jLabel6.setVisible(true);
		jLabel6.setText("Mark Containers:");
		jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);

		jCBPONumber.setVisible(true);
		jCBPONumber.setSize(new Dimension(200, 20));
		jCBPONumber.setText("Purchase Order Number");
		jCBPONumber.setLocation(new Point(110, 185));

		jCBCounts.setVisible(true);
		jCBCounts.setSize(new Dimension(200, 20));
		jCBCounts.setText("Carton/Pallet Count");
		jCBCounts.setLocation(new Point(110, 205));

		jCBNameNum.setVisible(true);
		jCBNameNum.setSize(new Dimension(200, 20));
		jCBNameNum.setText("Job Name and Number");
		jCBNameNum.setLocation(new Point(110, 225));
		
		jCBSample.setVisible(true);
		jCBSample.setSize(new Dimension(200, 20));
		jCBSample.setText("Tape Sample to Boxes");
		jCBSample.setLocation(new Point(110, 245));
		
		jCBDeptName.setVisible(true);
		jCBDeptName.setSize(new Dimension(200, 20));
		jCBDeptName.setText("Department Name");
		jCBDeptName.setLocation(new Point(110, 265));

		jTFShipsTo.setVisible(true);
		jTFShipsTo.setSize(new Dimension(260, 25 ));
		jTFShipsTo.setLocation(new Point(110, 295));

		jLabel5.setSize(new Dimension(100, 20));
		jLabel5.setLocation(new Point(5, 295));
		jLabel5.setVisible(true);
		jLabel5.setText("Ships To");
		jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
		
                jTAPPInst.setVisible(true);
                jTAPPInst.setSize(new Dimension(475, 20));
                jTAPPInst.setOpaque(false);
                jTAPPInst.setFont(new Font("Serif", Font.PLAIN, 11));
                jTAPPInst.setText("Bundle tie and brick pack on pallets for easy unpacking and handling (e.g. mailing and collation)");
                jTAPPInst.setLocation(new Point(110, 145));

                
		jLabel8.setSize(new Dimension(70, 20));
		jLabel8.setLocation(new Point(230, 65));
		jLabel8.setVisible(true);
		jLabel8.setText("Quantity");
		jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
		
		jLabel9.setSize(new Dimension(70, 20));
		jLabel9.setLocation(new Point(230, 120));
		jLabel9.setVisible(true);
		jLabel9.setText("Quantity");
		jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
		
		jTextArea2.setVisible(true);
		jTextArea2.setSize(new Dimension(410, 20));
		jTextArea2.setOpaque(false);
		jTextArea2.setFont(new Font("Serif", Font.PLAIN, 11));
		jTextArea2.setText("Pack in cartons appropriate for shipment and storage.");
		jTextArea2.setLocation(new Point(115, 90));
		
		
		
	// Notes section (bottom)
		jScrollPane1.setSize( new Dimension(370, 100 ) );
		// Vertical scrolling only; together with the line wrapping set on the notes area below,
		// long notes wrap rather than running sideways.
		jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setLocation(new Point(60, 335));
		jScrollPane1.setVisible(true);
		jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		jLabel3.setSize(new Dimension(50, 20));
		jLabel3.setLocation(new Point(5, 335));
		jLabel3.setVisible(true);
		jLabel3.setText("Notes");
		jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);

		jTANotes.setWrapStyleWord(true);
		jTANotes.setLineWrap(true);
		jTANotes.setVisible(true);
		jTANotes.setTabSize(5);
		jTANotes.setFont(new Font("Monospaced", Font.PLAIN, 12));

		// Temporary position; the constructor re-centres the dialog on its owner afterwards.
		this.setLocation( new Point(0, 0) );
		this.getContentPane().setLayout(null);
		this.setTitle("Packing and Shipping");
		
		jToolBar1.add(jButton_OK, null);
		jToolBar1.add(jButton_Cancel, null);		
		jToolBar1.add(jButton_Help, null);

		jToolBar1.add(jLabel1, null);
		// The notes area becomes the scroll pane's view, so it scrolls inside the 370 by 100
		// frame.
		jScrollPane1.getViewport().add(jTANotes, null);
		this.getContentPane().add(jToolBar1, null);
		this.getContentPane().add(jScrollPane1, null);
		this.getContentPane().add(jLabel3, null);
		this.getContentPane().add(jLabel4, null);
		this.getContentPane().add(jCBCartonPack, null);
		this.getContentPane().add(jTFCartonPack,  null);
                this.getContentPane().add(jCBCounts, null);
                this.getContentPane().add(jCBPONumber, null);
                this.getContentPane().add(jCBNameNum, null);
		this.getContentPane().add(jCBPalettePack, null);
		this.getContentPane().add(jCBSample, null);
		this.getContentPane().add(jCBDeptName, null);
		this.getContentPane().add(jTFShipsTo, null);
		this.getContentPane().add(jTFPalettePack, null);
		this.getContentPane().add(jLabel5, null);
		this.getContentPane().add(jLabel6, null);
                this.getContentPane().add(jTAPPInst, null);
                this.getContentPane().add(jLabel8,null);
                this.getContentPane().add(jLabel9,null);
                this.getContentPane().add(jTextArea2,null);
                this.getContentPane().add(jButton_editShipInstrux, null);
		this.getContentPane().add(jButton_getShipInstrux, null);
		// Size is set last so that setLocationRelativeTo in the constructor centres the finished
		// 608 by 470 window.
		this.setSize(new Dimension(608, 470));

		
	// Close actions
		
		jButton_OK.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				jButton_OKActionPerformed(e);
			}
		});
		    
		jButton_Cancel.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				jButton_CancelActionPerformed(e);
			}
		});


		// Closing from the title bar is treated the same as Cancel, so unsaved edits still get the
		// discard-or-save prompt.
		this.addWindowListener(new WindowAdapter() 
		{
			public void windowClosing(WindowEvent evt) 
			{
				thisWindowClosing(evt);
			}
		});

		jButton_editShipInstrux.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jButton_editShipInstruxActionPerformed();
			}
		});
		
		jButton_getShipInstrux.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jButton_getShipInstruxActionPerformed();
			}
		});
		// Help button
		this.jButton_Help.addActionListener(new ActionListener()
		{
                    public void actionPerformed(ActionEvent e) 
                    {
                        try
                        {
                            // Opens the shipping help page under Global.helpURL; any failure to
                            // launch the browser is ignored.
                            BrowserLauncher.openURL(Global.helpURL + "shipping.html");
                        }
                        catch(Exception ex) {}
                    }
		});
    

    	} // end of initComponents()

	void thisWindowClosing(WindowEvent event) 
	{
		closeNoSave();
    	}

	/**
	 * OK always saves, except that closeWithSave writes nothing for a read-only job.
	 */
	public void jButton_OKActionPerformed(ActionEvent event) 
	{
		closeWithSave();    
    	}
	
	public void jButton_CancelActionPerformed(ActionEvent event) 
	{
		closeNoSave();    
    	}


	/**
	 * Read-only jobs close at once. Otherwise the returned value is the index of the chosen
	 * option: 1 ("SAVE", also the default button) saves through closeWithSave, while 0 ("OK") or
	 * CLOSED_OPTION (-1, prompt closed) hides and disposes without touching the record.
	 */
	public void closeNoSave()
	{
		if(job.isReadOnly)
		{
		this.setVisible(false);
		this.dispose();
		}else
		{
		String[] options = {"OK", "SAVE"};
		int n = JOptionPane.showOptionDialog(
                    this,
                    "Your changes will not be saved. " + 
                    "\nClick OK to discard changes or SAVE to save them.",
                    "Changes not saved",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null,
                    options,
                    options[1]);
		if(n == 1) closeWithSave();
		else
		{
		this.setVisible(false);
		this.dispose();
		}
		}
	}
    
	/**
	 * Copies the stored default note into the notes area, replacing what is there. When no default
	 * exists, the hint text is put in the notes area itself, so pressing OK afterwards would store
	 * that hint as the job's note.
	 */
	public void jButton_getShipInstruxActionPerformed()
	{
		Data_User_Settings userSettings = 
		                   Data_User_Settings.get_Pointer();
    	            if(userSettings.ShippingText.equals(""))
    	                jTANotes.setText("You need to create a Stock Shipping Note before you can add it. Click the edit button to create/edit one.");
    	            else
    	            	jTANotes.setText(userSettings.ShippingText);
	}
	/**
	 * Lets the user edit the stored default note in a modal text dialog seeded with the current
	 * default or, if it is empty, a prompt. Only the user settings change; the notes area of this
	 * job is untouched until Get is pressed.
	 */
	public void jButton_editShipInstruxActionPerformed()
	{    
    	Data_User_Settings userSettings = 
		                   Data_User_Settings.get_Pointer();
    	    	String HText = "";
    	    	if(userSettings.ShippingText.equals("")) HText = "Enter a stock shipping note that you can use on some or all your jobs";
    	    	else HText = userSettings.ShippingText;
    	    	Util_Text_Area_Dialog editUserText = new Util_Text_Area_Dialog(this, true, "Edit Stock Shipping Notes", HText);
   
                // Modality makes setVisible block until the editor closes, so copy and save are
                // read only after the user has finished.
                editUserText.setModal(true);
                editUserText.setVisible(true);

                String copy = (String)editUserText.copy;

                // The new text is kept and the settings file rewritten only when the editor
                // reports save; otherwise the edit is dropped.
                if(editUserText.save)
                {            
                    userSettings.ShippingText = copy;
                    userSettings.save_User_Settings_File();
                }

                // Disposed after its result fields have been read.
                editUserText.dispose();
	}
	
	/**
	 * Hides the window and drops modality first, so a modal caller resumes right away. Then, for
	 * writable jobs, it copies every control into the record and refreshes the parent's row.
	 */
	public void closeWithSave()
	{
		this.setVisible(false);
		this.setModal(false);
		// Read-only jobs close without writing anything back.
		if(job.isReadOnly)
		{
			this.dispose();
			return;
		}
		// Text fields and combo selections go into Data0, and each checkbox becomes 1 or 0 in
		// Data2, which is the encoding the constructor reads.
		job.job_Record.SHIPNOTE.Data0 = jTANotes.getText();
                job.job_Record.SHIPCARTDESC.Data0 = (String)jTFCartonPack.getSelectedItem();
                job.job_Record.SHIPPLTDESC.Data0 = (String)jTFPalettePack.getSelectedItem();
		job.job_Record.SHIPLOC.Data0 = jTFShipsTo.getText();
		job.job_Record.SHIPCARTPK.Data2 = convertBoolToByte(jCBCartonPack.isSelected());
		job.job_Record.SHIPPLYPK.Data2 = convertBoolToByte(jCBPalettePack.isSelected());
		job.job_Record.SHIPMPO.Data2 = convertBoolToByte(jCBPONumber.isSelected());
		job.job_Record.SHIPCPC.Data2 = convertBoolToByte(jCBCounts.isSelected());
		job.job_Record.SHIPJOBNM.Data2 = convertBoolToByte(jCBNameNum.isSelected());
		job.job_Record.SHIPTAPE.Data2 = convertBoolToByte(jCBSample.isSelected());
		job.job_Record.SHIPDPT.Data2 = convertBoolToByte(jCBDeptName.isSelected()); 
		// Must follow all the writes above so the parent's row reflects the new values.
		parent.detailed_Spec.setRowValue(row);
		this.dispose();
	}
        /**
         * true gives 1 and false gives 0, matching the constructor's test for exactly 1.
         */
        public byte convertBoolToByte(boolean b)
        {
            int val = 0;
            if(b == true)val = 1;
            return (byte)val;
        }
}
