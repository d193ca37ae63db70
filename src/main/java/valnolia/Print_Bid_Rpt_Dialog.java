/*
 * Shows a dialog for choosing how the supplier bid report is produced. The controls start from the
 * shared user settings flag strings, and a report button writes them back and saves them.
 * initComponents places every control at a fixed pixel position. runReport reads the controls,
 * rewrites single characters of generalflags and prjobnoteflags, sets rpttyp and closes the
 * dialog. The chosen report kind is left in the public rpttyp field. It stays -1 when the dialog
 * is closed through Cancel or the window close box, and the chart button sets it to 3 without
 * saving any flags.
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

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class Print_Bid_Rpt_Dialog extends JDialog {

	// Report Type
	public int rpttyp = -1; // 0 = email; 1 = email with spec; 2 = printed; 3 = charts; 4 = spreadsheet;

	// Visual Riffolds
	JPanel Rpt_Panel 			= new JPanel();
	/**
	 * The button column sits at x=415, just right of the panel, which spans x=10 to 410.
	 */
	JButton jButton_Cancel 		= new JButton("Cancel");
	JButton jButton_Report 		= new JButton("Print Report");
	JButton jButton_Email 		= new JButton("Email Report");
	JButton jButton_SS 			= new JButton("Spreadsheet");
	JButton jButton_Chart 		= new JButton("Print Charts");

	JRadioButton jRadio_Print	= new JRadioButton("Printed Report");
	JRadioButton jRadio_Email	= new JRadioButton("Email Report");
	ButtonGroup destChoice 		= new ButtonGroup();


	JCheckBox jCheckBox_FontMod = new JCheckBox("Use Larger Size Fonts ");
	JCheckBox jCheckBox_JobNotes= new JCheckBox("Include Job Notes");
	JCheckBox jCheckBox_Spec	= new JCheckBox("Include Job Spec");
	JCheckBox jCheckBox_IncStats= new JCheckBox("Include Bidding Statistics");

	JLabel	jLabel_Supplier		= new JLabel("Supplier");
	JRadioButton jRadio_SupDetail= new JRadioButton("Full Detail");
	JRadioButton jRadio_SupNames= new JRadioButton("Names Only");
	JRadioButton jRadio_SupAnon	= new JRadioButton("Anonymous");
	ButtonGroup supChoice 		= new ButtonGroup();

	JCheckBox jCheckBox_SupCmnts= new JCheckBox("Include Supplier Comments");
	JCheckBox jCheckBox_Response= new JCheckBox("Include Response Time Info");
	JCheckBox jCheckBox_SkipNoBids= new JCheckBox("Skip suppliers with no prices");
	// Units
	JLabel jLabel_Units			= new JLabel("Prices as cost per");
	JRadioButton jRadio_UnitCost = new JRadioButton("Unit");
	JRadioButton jRadio_CostThou = new JRadioButton("Thousand");
	ButtonGroup costChoice 		= new ButtonGroup();

	// Job Operational Parameters
	Data_User_Settings user;
	/**
	 * Decides only whether the chart button is added to the content pane; its listener is attached
	 * either way.
	 */
	boolean allowchart = false;


	//                                       Contructor: Dialog Frame
	// ========================================================================
	public Print_Bid_Rpt_Dialog (Dialog parent,
								 boolean modal,
								 Job_Record_Data jobdata,
								 boolean allowchart)
	{
		// The parent is a Dialog, so this dialog is owned by another dialog rather than by a
		// frame.
		super(parent, modal);
		this.allowchart = allowchart;

		// An exception from initComponents, such as a flag string too short for one of its charAt
		// calls, skips the border, the resize lock and the placement on the parent.
		try {
			// Must be fetched before initComponents, which reads the user flag strings to seed
			// every control.
			user					= Data_User_Settings.get_Pointer();
			initComponents();

			EtchedBorder etchLine = new EtchedBorder();

			Rpt_Panel.setBorder(etchLine);

			setResizable(false);
			// Runs after initComponents has put the dialog at (0,0), so the placement relative to
			// the parent is the one that counts.
			setLocationRelativeTo(parent);
		}
		catch (Exception e) {
		}
	}

	//                                       	Initialize Visual Riffolds
	// ========================================================================
	public void initComponents() throws Exception
	{
		// The panel uses a null layout, so each child needs its own setSize and setLocation; a
		// child without a size has zero size and does not show.
		Rpt_Panel.setSize(new Dimension(400, 220));
		Rpt_Panel.setLocation(new Point(10, 5));
		Rpt_Panel.setVisible(true);
		Rpt_Panel.setLayout(null);


		// Cancel
		//-------------------------------------------------------
		jButton_Cancel.setVisible(true);
		jButton_Cancel.setSize(new Dimension(120, 25));
		jButton_Cancel.setLocation(new Point(415, 5));
		jButton_Cancel.setFont(new Font("Dialog", Font.BOLD, 12));
		jButton_Cancel.setToolTipText("Click to close this dialog");
		jButton_Cancel.setForeground(new Color( 170, 0, 0 ));
		getContentPane().add(jButton_Cancel);
		jButton_Cancel.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  thisWindowClosing();
		  } });

		// Report
		//-------------------------------------------------------
		jButton_Report.setVisible(true);
		jButton_Report.setSize(new Dimension(120, 25));
		jButton_Report.setLocation(new Point(415, 45));
		jButton_Report.setFont(new Font("Dialog", Font.BOLD, 12));
		jButton_Report.setToolTipText("Click to Print the Supplier Bid Report");
		jButton_Report.setForeground(new Color( 170, 0, 0 ));
		getContentPane().add(jButton_Report);
		jButton_Report.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  // Index 0 means a printed report, which becomes rpttyp 2.
				  runReport(0);
		  } });

		// Email Report
		//-------------------------------------------------------
		jButton_Email.setVisible(true);
		jButton_Email.setSize(new Dimension(120, 25));
		jButton_Email.setLocation(new Point(415, 75));
		jButton_Email.setFont(new Font("Dialog", Font.BOLD, 12));
		jButton_Email.setToolTipText("Click to Email the Supplier Bid Report");
		jButton_Email.setForeground(new Color( 170, 0, 0 ));
		getContentPane().add(jButton_Email);
		jButton_Email.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  // Index 1 means email, which becomes rpttyp 0, or 1 when the job spec box is
				  // checked.
				  runReport(1);
		  } });

		// Spreadsheet
		//-------------------------------------------------------
		jButton_SS.setVisible(true);
		jButton_SS.setSize(new Dimension(120, 25));
		jButton_SS.setLocation(new Point(415, 105));
		jButton_SS.setFont(new Font("Dialog", Font.BOLD, 12));
		jButton_SS.setToolTipText("Click to view data as a spreadsheet");
		jButton_SS.setForeground(new Color( 170, 0, 0 ));
		getContentPane().add(jButton_SS);
		jButton_SS.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				  // Index 2 means a spreadsheet, which becomes rpttyp 4.
				  runReport(2);
		  } });

		// Graphics
		//-------------------------------------------------------
		jButton_Chart.setVisible(true);
		jButton_Chart.setSize(new Dimension(120, 25));
		jButton_Chart.setLocation(new Point(415, 150));
		jButton_Chart.setFont(new Font("Dialog", Font.BOLD, 12));
		jButton_Chart.setForeground(new Color( 170, 0, 0 ));
		jButton_Chart.setToolTipText("Click to print the charts");
		// When allowchart is false the button is configured but never shown, so its listener
		// cannot fire.
		if (allowchart) getContentPane().add(jButton_Chart);
		jButton_Chart.addActionListener(new ActionListener() {
			  public void actionPerformed(ActionEvent e) {
				// Uses the same license check as runReport; on success the dialog closes with
				// rpttyp 3 and neither flag string is changed or saved.
				if (user.jobReportLicenseCheck(jButton_Report))
					{rpttyp = 3; setVisible(false); dispose();}
		  } });

		// Units
		//-------------------------------------------------------
		jLabel_Units .setSize(new Dimension(100, 15));
		jLabel_Units .setLocation(new Point(18, 10));
		jLabel_Units .setVisible(true);
		jLabel_Units .setFont(new Font("Dialog", Font.PLAIN, 10));
		jLabel_Units .setForeground(new Color( 0, 0, 0 ));
		jLabel_Units .setHorizontalAlignment(SwingConstants.RIGHT);
		Rpt_Panel.add(jLabel_Units);

		jRadio_UnitCost.setVisible(true);
		jRadio_UnitCost.setSize(new Dimension(55, 15));
		jRadio_UnitCost.setLocation(new Point(125, 10));
		jRadio_UnitCost.setFont(new Font("Dialog", Font.PLAIN, 10));

		jRadio_CostThou.setVisible(true);
		jRadio_CostThou.setSize(new Dimension(100, 15));
		jRadio_CostThou.setLocation(new Point(180, 10));
		jRadio_CostThou.setFont(new Font("Dialog", Font.PLAIN, 10));

		Rpt_Panel.add(jRadio_UnitCost);
		Rpt_Panel.add(jRadio_CostThou);
		// Character 1 of generalflags is 'T' for per-thousand pricing; any other value selects per
		// unit, and runReport writes back 'T' or 'U'.
		if (user.generalflags.charAt(1) == 'T') {
				jRadio_UnitCost.setSelected(false);
				jRadio_CostThou.setSelected(true);
		} else	{
				jRadio_UnitCost.setSelected(true);
				jRadio_CostThou.setSelected(false); }
		// The selection is set before the buttons join the group; from then on the group keeps
		// exactly one of the pair selected as the user clicks.
		costChoice.add(jRadio_UnitCost);
		costChoice.add(jRadio_CostThou);


		// Font Modification
		//-------------------------------------------------------
		jCheckBox_FontMod.setVisible(true);
		jCheckBox_FontMod.setSize(new Dimension(200, 15));
		jCheckBox_FontMod.setFont(new Font("Dialog", Font.PLAIN, 10));
		jCheckBox_FontMod.setLocation(new Point(125, 30));
		jCheckBox_FontMod.setToolTipText("Check to include job notes in report");
		// Any value other than '0' at character 6 of prjobnoteflags checks the box, while
		// runReport only writes '2' or '0'; for example, a stored '1' comes back as '2' after a
		// save with the box left checked.
		if (user.prjobnoteflags.charAt(6) != '0')
			jCheckBox_FontMod.setSelected(true) ;
		else	jCheckBox_JobNotes.setSelected(false);
		Rpt_Panel.add(jCheckBox_FontMod);


		// Job Notes
		//-------------------------------------------------------
		jCheckBox_JobNotes.setVisible(true);
		jCheckBox_JobNotes.setSize(new Dimension(200, 15));
		jCheckBox_JobNotes.setFont(new Font("Dialog", Font.PLAIN, 10));
		jCheckBox_JobNotes.setLocation(new Point(125, 50));
		jCheckBox_JobNotes.setToolTipText("Check to include job notes in report");
		// Character 3 of generalflags holds the job notes choice as 'Y' or 'N'.
		if (user.generalflags.charAt(3) == 'Y')
			jCheckBox_JobNotes.setSelected(true) ;
		else	jCheckBox_JobNotes.setSelected(false);
		Rpt_Panel.add(jCheckBox_JobNotes);

		// Response Statistics
		//-------------------------------------------------------
		jCheckBox_Response.setVisible(true);
		jCheckBox_Response.setSize(new Dimension(200, 15));
		jCheckBox_Response.setFont(new Font("Dialog", Font.PLAIN, 10));
		jCheckBox_Response.setLocation(new Point(125, 180));
		jCheckBox_Response.setToolTipText("Check to include supplier response statistics");
		// Reading character 17 requires generalflags to be at least 18 characters long, or charAt
		// throws.
		if (user.generalflags.charAt(17) == 'Y')
			{jCheckBox_Response.setSelected(true); }
		else	jCheckBox_Response.setSelected(false);
		Rpt_Panel.add(jCheckBox_Response);


		// Job Specification
		//-------------------------------------------------------
		jCheckBox_Spec.setVisible(true);
		jCheckBox_Spec.setSize(new Dimension(200, 15));
		jCheckBox_Spec.setFont(new Font("Dialog", Font.PLAIN, 10));
		jCheckBox_Spec.setLocation(new Point(125, 70));
		jCheckBox_Spec.setToolTipText("Check to include job specification in report");
		// Character 2 of generalflags holds the job spec choice; runReport also uses it to turn an
		// email report into rpttyp 1.
		if (user.generalflags.charAt(2) == 'Y')
			jCheckBox_Spec.setSelected(true) ;
		else	jCheckBox_Spec.setSelected(false);
		Rpt_Panel.add(jCheckBox_Spec);

		// Statistics
		//-------------------------------------------------------
		jCheckBox_IncStats.setVisible(true);
		jCheckBox_IncStats.setSize(new Dimension(200, 15));
		jCheckBox_IncStats.setFont(new Font("Dialog", Font.PLAIN, 10));
		jCheckBox_IncStats.setLocation(new Point(125, 90));
		jCheckBox_IncStats.setToolTipText("Check to include supplier comments in report");
		// Character 5 of prjobnoteflags holds the statistics choice; prjobnoteflags therefore
		// needs at least 7 characters, counting the font flag at index 6.
		if (user.prjobnoteflags.charAt(5) == 'Y')
			jCheckBox_IncStats.setSelected(true) ;
		else	jCheckBox_IncStats.setSelected(false);
		Rpt_Panel.add(jCheckBox_IncStats);


		// Supplier Names
		//-------------------------------------------------------
		jLabel_Supplier .setSize(new Dimension(100, 15));
		jLabel_Supplier .setLocation(new Point(18, 120));
		jLabel_Supplier .setVisible(true);
		jLabel_Supplier .setFont(new Font("Dialog", Font.PLAIN, 10));
		jLabel_Supplier .setForeground(new Color( 0, 0, 0 ));
		jLabel_Supplier .setHorizontalAlignment(SwingConstants.RIGHT);
		Rpt_Panel.add(jLabel_Supplier);

		jRadio_SupDetail.setVisible(true);
		jRadio_SupDetail.setSize(new Dimension(80, 15));
		jRadio_SupDetail.setLocation(new Point(125, 120));
		jRadio_SupDetail.setFont(new Font("Dialog", Font.PLAIN, 10));
		// Character 5 of generalflags is '0', '1' or '2' for full detail, names only or anonymous.
		// Any other value leaves all three unselected, and runReport then stores '0' unless the
		// user picks one.
		if (user.generalflags.charAt(5) == '0') jRadio_SupDetail.setSelected(true);

		jRadio_SupNames.setVisible(true);
		jRadio_SupNames.setSize(new Dimension(90, 15));
		jRadio_SupNames.setLocation(new Point(210, 120));
		jRadio_SupNames.setFont(new Font("Dialog", Font.PLAIN, 10));
		if (user.generalflags.charAt(5) == '1') jRadio_SupNames.setSelected(true);

		jRadio_SupAnon.setVisible(true);
		jRadio_SupAnon.setSize(new Dimension(90, 15));
		jRadio_SupAnon.setLocation(new Point(305, 120));
		jRadio_SupAnon.setFont(new Font("Dialog", Font.PLAIN, 10));
		if (user.generalflags.charAt(5) == '2') jRadio_SupAnon.setSelected(true);

		Rpt_Panel.add(jRadio_SupDetail);
		Rpt_Panel.add(jRadio_SupNames);
		Rpt_Panel.add(jRadio_SupAnon);
		supChoice.add(jRadio_SupDetail);
		supChoice.add(jRadio_SupNames);
		supChoice.add(jRadio_SupAnon);

		// Skip Suppliers With No Bids
		//-------------------------------------------------------
		jCheckBox_SkipNoBids.setVisible(true);
		jCheckBox_SkipNoBids.setSize(new Dimension(200, 15));
		jCheckBox_SkipNoBids.setFont(new Font("Dialog", Font.PLAIN, 10));
		jCheckBox_SkipNoBids.setLocation(new Point(125, 140));
		jCheckBox_SkipNoBids.setToolTipText("Check to include supplier comments in report");
		// Character 12 of generalflags holds the skip-no-bids choice as 'Y' or 'N'.
		if (user.generalflags.charAt(12) == 'Y')
			{jCheckBox_SkipNoBids.setSelected(true); }
		else	jCheckBox_SkipNoBids.setSelected(false);
		Rpt_Panel.add(jCheckBox_SkipNoBids);

		// Supplier Comments
		//-------------------------------------------------------
		jCheckBox_SupCmnts.setVisible(true);
		jCheckBox_SupCmnts.setSize(new Dimension(200, 15));
		jCheckBox_SupCmnts.setFont(new Font("Dialog", Font.PLAIN, 10));
		jCheckBox_SupCmnts.setLocation(new Point(125, 160));
		jCheckBox_SupCmnts.setToolTipText("Check to include supplier comments in report");
		// Character 4 of generalflags holds the supplier comments choice as 'Y' or 'N'.
		if (user.generalflags.charAt(4) == 'Y')
			{jCheckBox_SupCmnts.setSelected(true); }
		else	jCheckBox_SupCmnts.setSelected(false);
		Rpt_Panel.add(jCheckBox_SupCmnts);



		// Complete the Dialog
		//-------------------------------------------------------
		setLocation(new Point(0, 0));
		// The content pane also has a null layout; the 547-pixel width leaves room for the button
		// column, which ends at x=535.
		getContentPane().setLayout(null);
		setTitle("Supplier Bid Reports");
		getContentPane().add(Rpt_Panel);
		setSize(new Dimension(547, 260));


		// The window close box takes the same path as Cancel, so rpttyp keeps its current value
		// and nothing is saved.
		addWindowListener(new WindowAdapter()    {
		public void windowClosing(WindowEvent e){
			thisWindowClosing();
		}});
	}

	// ========================
	public void runReport(int x) {

		// When the license check fails, nothing is saved, rpttyp is unchanged and the dialog stays
		// open.
		if (user.jobReportLicenseCheck(jButton_Report)) {
			// Save Settings

			char[] prflags = user.prjobnoteflags.toCharArray();
			char[] flags = user.generalflags.toCharArray();

			// Report Type  0 = email : 1 = email with spec : 2 = printed : 4 = spreadsheet

			if (x == 0) {flags[0] = 'Y';  rpttyp = 2; }
			if (x == 1) {flags[0] = 'N';  rpttyp = 0; }
			if (x == 2) {flags[0] = 'N';  rpttyp = 4; }

			if (jCheckBox_Spec.isSelected())    {
					flags[2] = 'Y'; if (rpttyp == 0) rpttyp = 1;
				}
			else	flags[2] = 'N';

			if (jCheckBox_JobNotes.isSelected())
					flags[3] = 'Y';
			else	flags[3] = 'N';

			if (jCheckBox_Response.isSelected())
					flags[17] = 'Y';
			else	flags[17] = 'N';

			if (jCheckBox_Spec.isSelected())
					flags[2] = 'Y';
			else	flags[2] = 'N';

			if (jCheckBox_FontMod.isSelected())
					prflags[6] = '2';
			else	prflags[6] = '0';

			if (jCheckBox_IncStats.isSelected())
					prflags[5] = 'Y';
			else	prflags[5] = 'N';

			if (jCheckBox_SkipNoBids.isSelected())
					flags[12] = 'Y';
			else	flags[12] = 'N';

			if (jCheckBox_SupCmnts.isSelected())
					flags[4] = 'Y';
			else	flags[4] = 'N';

			// Starts from '0' (full detail) and is overridden by the names-only or anonymous
			// choice; the button group allows at most one of them.
			flags[5] = '0';
			if (jRadio_SupNames.isSelected()) flags[5] = '1';
			if (jRadio_SupAnon .isSelected()) flags[5] = '2';

			if (jRadio_CostThou.isSelected()) flags[1] = 'T';
			else							 flags[1] = 'U';

			// The user settings object is changed in place, so later readers of these strings see
			// the new values even before the file is written.
			user.generalflags = new String(flags);
			user.prjobnoteflags = new String(prflags);

			// Settings reach the file before the dialog is hidden and disposed.
			user.save_User_Settings_File();

			setVisible(false);
			dispose();
		}
	}

	// Exit the dialog
	// -----------------------------------------------
	void thisWindowClosing() {
		// Closes without touching rpttyp or the flag strings.
		setVisible(false);
		dispose();
	}



}
