/*
 * Shows the bindery and finishing fields of one job in a fixed, absolutely positioned dialog and
 * writes them back to its record. The constructor builds the controls through initComponents, then
 * loads the binding, each description, the notes and each check box from job_Record. OK leads to
 * closeWithSave, which copies every control back and then refreshes the job's row in the parent's
 * detailed_Spec. Cancel and the window's close box lead to closeNoSave, which asks whether to
 * discard or save unless the job is read-only. The Help button opens bindery.html under
 * Global.helpURL in the browser.
 */
package valnolia;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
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

/**
 * Edits the bindery and finishing fields of one job record. Nothing is copied back to the
 * record until closeWithSave runs.
 */
public class Job_Bindery_Dialog extends JDialog
{
	/**
	 * The job read on opening and written on save; its isReadOnly flag decides whether saving
	 * writes anything.
	 */
	Job_Record_Data job;
	/**
	 * The owning job dialog, cast from the constructor's Dialog argument; only its detailed_Spec
	 * is used, after a save.
	 */
	Job_Record_Master_Dialog parent;
	/**
	 * Index of this job's row in the parent's detailed_Spec, refreshed on save.
	 */
	int row;

// Menu
	JToolBar	jToolBar1 = new JToolBar();
	JButton		jButton_OK = new JButton();
	JButton		jButton_Cancel = new JButton();
	JButton		jButton_Help = new JButton();

// Info
	JLabel		jLabel1 = new JLabel();

// Binding
	JLabel		jLabel2 = new JLabel();
	/**
	 * Preset bindings offered in the combo; because the combo is editable, any typed text is saved
	 * as well.
	 */
	String[]	optsBinding = { "Saddle Stitch",
	                		"Perfect Bind",
	                		"Side Stitch",
	                		"Case Bind",
	                		"Wire-O",
	                		"Spiral Coil",
	                		"Plastic Comb" };
	JComboBox	jCBBindType = new JComboBox(optsBinding);

// Finishing
	JLabel		jLabel4 = new JLabel();  // Header
	JCheckBox	jCBFold = new JCheckBox();
	JLabel		jLabel5 = new JLabel();
	JTextField	jTFFold = new JTextField();
	JCheckBox	jCBCoverFold = new JCheckBox();
	JLabel		jLabel6 = new JLabel();
	JTextField	jTFCoverFold = new JTextField();
	JCheckBox	jCBBindIns = new JCheckBox();
	JLabel		jLabel7 = new JLabel();
	JTextField	jTFBindIns = new JTextField();
	JCheckBox	jCBDrill = new JCheckBox();
	JCheckBox	jCBWaferSeal = new JCheckBox();
	JLabel		jLabel8 = new JLabel();
	JTextField	jTFWaferColor = new JTextField();
	JCheckBox	jCBWaferPerf = new JCheckBox();
	JCheckBox	jCBShrink = new JCheckBox();
	JLabel		jLabel9 = new JLabel();
	JTextField	jTFShrink = new JTextField();
	JCheckBox	jCBSpecial = new JCheckBox();

// Notes
	JScrollPane	jScrollPane1 = new JScrollPane();
	/**
	 * Notes area inside jScrollPane1; its text is saved to BINDNOTE.
	 */
	Util_Clean_Text	jTANotes = new Util_Clean_Text();
	JLabel		jLabel3 = new JLabel();

	/** Creates new form Job_Bindery_Dialog
	 *  @param dialog  the job record dialog wherefrom the dialog is shown
	 *  @param modal   if the dialog is modal
	 */
	public Job_Bindery_Dialog(Dialog dialog, boolean modal, Job_Record_Data job_Data, int row1)
	{
		// The owner is the frame found for the calling dialog; the cast below requires that dialog
		// to be a Job_Record_Master_Dialog.
		super(Global.getParentFrame(dialog), modal);
		parent = (Job_Record_Master_Dialog)dialog;
		job = job_Data;
		row = row1;
		try
		{
			initComponents();

			// Fixed size, since every control sits at absolute coordinates and would not move on
			// resize.
			this.setResizable(false);
			// Must follow initComponents, which sets the size and moves the dialog to 0,0.
			this.setLocationRelativeTo(dialog);

			EtchedBorder jEBInstructions = new EtchedBorder();
			jToolBar1.setBorder(jEBInstructions);

		// Info
			jLabel1.setText("Job: " +
			                 job.job_Record.PRJREF.Data0 +
			                 " - " +
			                 job.job_Record.PRJDESC.Data0
			               );
			// The combo is editable, so a stored binding that is not one of optsBinding is
			// still shown and kept.
			jCBBindType.setSelectedItem(job.job_Record.BINDTYP.Data0);
			// Descriptions are loaded even for unticked options, so they return unchanged on save.
			jTFFold.setText(job.job_Record.FOLDTXT.Data0);
			jTFCoverFold.setText(job.job_Record.CVRFLDTXT.Data0);
			jTFBindIns.setText(job.job_Record.NBINDINS.Data0);
			jTFWaferColor.setText(job.job_Record.WAFCLR.Data0);
			jTFShrink.setText(job.job_Record.SHRTXT.Data0);
			jTANotes.setText(job.job_Record.BINDNOTE.Data0);

			// Only a stored 1 ticks a box.
			jCBFold.setSelected(job.job_Record.FOLDTYP.Data2 == 1);
			jCBCoverFold.setSelected(job.job_Record.CVRFOLD.Data2 == 1);
			jCBBindIns.setSelected(job.job_Record.BINDINS.Data2 == 1);
			jCBDrill.setSelected(job.job_Record.DRILL.Data2 == 1);
			jCBWaferSeal.setSelected(job.job_Record.WAFSEAL.Data2 == 1);
			jCBWaferPerf.setSelected(job.job_Record.WAFPERF.Data2 == 1);
			jCBShrink.setSelected(job.job_Record.SHRNK.Data2 == 1);
			jCBSpecial.setSelected(job.job_Record.SPECIAL.Data2 == 1);
		}
		catch(Exception e)
		{
			// Any exception while building or loading is only printed, so the dialog can still be
			// shown with whatever was set before it.
			System.out.println("exception caught: ");
			e.printStackTrace();
		}
	}

	public void initComponents() throws Exception
	{
	// Buttons
		Image OKButton_img = P3Util.getJarImage("Images/BTN_OK.jpg", this);
		Image CancelButton_img = P3Util.getJarImage("Images/BTN_Cancel.jpg", this);
		Image HelpImage = P3Util.getJarImage("Images/BTN_Help2.jpg", this);

	// Panel 1 (Menu)
		jToolBar1.setSize(new Dimension(600, 60));
		jToolBar1.setLocation(new Point(0, 0));
		jToolBar1.setVisible(true);
		// Null layout: the buttons and title label depend on the sizes and locations set here.
		jToolBar1.setLayout(null);
		jToolBar1.setFloatable(false);

		jButton_OK.setIcon(new ImageIcon(OKButton_img));
		jButton_OK.setSize(new Dimension(50, 50));
		jButton_OK.setLocation(new Point(545, 5));

		// Buttons sit right to left in 55-pixel steps from x 545: OK, Cancel, then Help.
		jButton_Cancel.setIcon(new ImageIcon(CancelButton_img));
		jButton_Cancel.setSize(new Dimension(50, 50));
		jButton_Cancel.setLocation(new Point(490, 5));

		jButton_Help.setIcon(new ImageIcon(HelpImage));
		jButton_Help.setSize(new Dimension(50, 50));
		jButton_Help.setLocation(new Point(435, 5));

	// Panel 2 (Job Title Text)
		jLabel1.setSize(new Dimension(425, 25));
		jLabel1.setLocation(new Point(5, 5));
		// Placeholder text; the constructor replaces it with the job reference and description
		// after this method returns.
		jLabel1.setText("Bindery and Finishing");
		jLabel1.setFont(new Font("Dialog", 1, 14));

	// Binding
		jLabel2.setSize(new Dimension(100, 20));
		jLabel2.setLocation(new Point(5, 70));
		jLabel2.setText("Binding");
		jLabel2.setHorizontalAlignment(SwingConstants.RIGHT);

		jCBBindType.setEditable(true);
		jCBBindType.setSize(new Dimension(260, 25));
		jCBBindType.setLocation(new Point(110, 68));

	// Finishing: a box at x 110, a label at 230 and its text at 305
		jLabel4.setSize(new Dimension(100, 20));
		jLabel4.setLocation(new Point(5, 105));
		jLabel4.setText("Finishing");
		jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);

		// Rows are 30 pixels apart from y 105; Drill Holes takes the 195 slot, which has no text
		// field.
		initOption(jCBFold, "Folding", jLabel5, "Type", jTFFold, 105);
		initOption(jCBCoverFold, "Cover Fold", jLabel6, "Type", jTFCoverFold, 135);
		initOption(jCBBindIns, "Bind-ins", jLabel7, "Number", jTFBindIns, 165);

		jCBDrill.setSize(new Dimension(120, 20));
		jCBDrill.setText("Drill Holes");
		jCBDrill.setLocation(new Point(110, 195));

		initOption(jCBWaferSeal, "Wafer Seal", jLabel8, "Color", jTFWaferColor, 225);
		// The wafer colour field is narrowed to 160 so it ends at x 465, just before the
		// Perforated box at 470 on the same row.
		jTFWaferColor.setSize(new Dimension(160, 25));
		jCBWaferPerf.setSize(new Dimension(120, 20));
		jCBWaferPerf.setText("Perforated");
		jCBWaferPerf.setLocation(new Point(470, 225));

		initOption(jCBShrink, "Shrink Wrap", jLabel9, "Type", jTFShrink, 255);

		jCBSpecial.setSize(new Dimension(300, 20));
		jCBSpecial.setText("Special Services (describe in notes)");
		jCBSpecial.setLocation(new Point(110, 290));

	// Notes section (bottom)
		jScrollPane1.setSize(new Dimension(535, 100));
		// Notes wrap by word and never scroll sideways; the vertical bar is always shown.
		jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setLocation(new Point(60, 335));
		jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		jLabel3.setSize(new Dimension(50, 20));
		jLabel3.setLocation(new Point(5, 335));
		jLabel3.setText("Notes");
		jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);

		jTANotes.setWrapStyleWord(true);
		jTANotes.setLineWrap(true);
		jTANotes.setTabSize(5);
		jTANotes.setFont(new Font("Monospaced", Font.PLAIN, 12));

		this.setLocation(new Point(0, 0));
		this.getContentPane().setLayout(null);
		this.setTitle("Bindery and Finishing");

		jToolBar1.add(jButton_OK, null);
		jToolBar1.add(jButton_Cancel, null);
		jToolBar1.add(jButton_Help, null);
		jToolBar1.add(jLabel1, null);
		jScrollPane1.getViewport().add(jTANotes, null);
		this.getContentPane().add(jToolBar1, null);
		this.getContentPane().add(jLabel2, null);
		this.getContentPane().add(jCBBindType, null);
		this.getContentPane().add(jLabel4, null);
		this.getContentPane().add(jCBDrill, null);
		this.getContentPane().add(jCBWaferPerf, null);
		this.getContentPane().add(jCBSpecial, null);
		this.getContentPane().add(jScrollPane1, null);
		this.getContentPane().add(jLabel3, null);
		// The content area fits the 600-wide toolbar and the notes pane, which ends at y 435.
		this.setSize(new Dimension(608, 470));

	// Close actions
		jButton_OK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jButton_OKActionPerformed(e);
			}
		});

		jButton_Cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jButton_CancelActionPerformed(e);
			}
		});

		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent evt)
			{
				thisWindowClosing(evt);
			}
		});

		// Help button
		this.jButton_Help.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				try
				{
					// A failure to open the help page is ignored and leaves the dialog as it was.
					BrowserLauncher.openURL(Global.helpURL + "bindery.html");
				}
				catch(Exception ex) {}
			}
		});

	} // end of initComponents()

	/**
	 * One finishing row: the check box, then a label and the text field that describes it.
	 */
	void initOption(JCheckBox box, String text, JLabel label, String labelText, JTextField field, int y)
	{
		box.setSize(new Dimension(120, 20));
		box.setText(text);
		box.setLocation(new Point(110, y));

		label.setSize(new Dimension(70, 20));
		label.setLocation(new Point(230, y));
		label.setText(labelText);
		label.setHorizontalAlignment(SwingConstants.RIGHT);

		field.setSize(new Dimension(260, 25));
		field.setLocation(new Point(305, y));

		// Each row adds its three controls straight to the content pane, which is why
		// initComponents has no add calls for them.
		this.getContentPane().add(box, null);
		this.getContentPane().add(label, null);
		this.getContentPane().add(field, null);
	}

	/**
	 * Closing the window goes through the same discard or save prompt as Cancel.
	 */
	void thisWindowClosing(WindowEvent event)
	{
		closeNoSave();
	}

	public void jButton_OKActionPerformed(ActionEvent event)
	{
		closeWithSave();
	}

	public void jButton_CancelActionPerformed(ActionEvent event)
	{
		closeNoSave();
	}

	public void closeNoSave()
	{
		// Read-only jobs close at once with no prompt and nothing is written back.
		if(job.isReadOnly)
		{
			this.setVisible(false);
			this.dispose();
		}else
		{
			String[] options = {"OK", "SAVE"};
			// The prompt's default button is SAVE; showOptionDialog returns the index of the
			// button pressed, or -1 when the prompt itself is closed.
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
			// Only index 1 (SAVE) saves; OK and closing the prompt discard.
			if(n == 1) closeWithSave();
			else
			{
				this.setVisible(false);
				this.dispose();
			}
		}
	}

	public void closeWithSave()
	{
		// The dialog is hidden before anything is written back; for a read-only job only dispose
		// follows.
		this.setVisible(false);
		this.setModal(false);
		// Read-only jobs close without writing anything back.
		if(job.isReadOnly)
		{
			this.dispose();
			return;
		}
		// The selected item is whatever text the user typed or picked; each check box is stored as
		// 1 or 0 through convertBoolToByte.
		job.job_Record.BINDTYP.Data0 = (String)jCBBindType.getSelectedItem();
		job.job_Record.FOLDTYP.Data2 = convertBoolToByte(jCBFold.isSelected());
		job.job_Record.FOLDTXT.Data0 = jTFFold.getText();
		job.job_Record.CVRFOLD.Data2 = convertBoolToByte(jCBCoverFold.isSelected());
		job.job_Record.CVRFLDTXT.Data0 = jTFCoverFold.getText();
		job.job_Record.BINDINS.Data2 = convertBoolToByte(jCBBindIns.isSelected());
		job.job_Record.NBINDINS.Data0 = jTFBindIns.getText();
		job.job_Record.DRILL.Data2 = convertBoolToByte(jCBDrill.isSelected());
		job.job_Record.WAFSEAL.Data2 = convertBoolToByte(jCBWaferSeal.isSelected());
		job.job_Record.WAFCLR.Data0 = jTFWaferColor.getText();
		job.job_Record.WAFPERF.Data2 = convertBoolToByte(jCBWaferPerf.isSelected());
		job.job_Record.SHRNK.Data2 = convertBoolToByte(jCBShrink.isSelected());
		job.job_Record.SHRTXT.Data0 = jTFShrink.getText();
		job.job_Record.SPECIAL.Data2 = convertBoolToByte(jCBSpecial.isSelected());
		job.job_Record.BINDNOTE.Data0 = jTANotes.getText();
		// Refresh the parent's row only after every field above is written.
		parent.detailed_Spec.setRowValue(row);
		this.dispose();
	}

	/**
	 * Maps true to 1 and false to 0, matching the == 1 test used when loading.
	 */
	public byte convertBoolToByte(boolean b)
	{
		return (byte)(b ? 1 : 0);
	}
}
