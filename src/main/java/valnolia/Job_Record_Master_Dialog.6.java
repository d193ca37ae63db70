package valnolia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class Job_Record_Master_Dialog extends JDialog {

	Data_User_Settings user = Data_User_Settings.get_Pointer();
	JButton jButton_EditClient = new JButton();

	JComboBox jComboBox_Project = new JComboBox();
	JComboBox_Item jComboBox_Item = new JComboBox_Item(this);
	JComboBox jComboBox_Status = new JComboBox( user.networkdata.getJobStatusList() );

	JLabel jLabel_actual = new JLabel();
	JLabel jLabel_plan = new JLabel();

	JTextField bids_Due = new JTextField();
	JCheckBox bids_Due_On = new JCheckBox();
	JCheckBox Art_Due_On = new JCheckBox();
	JCheckBox Proofs_Due_On = new JCheckBox();
	JCheckBox Delivery_Due_On = new JCheckBox();
	JButton jButton_NEEDQDATE = new JButton();
	JTextField Art_DueP = new JTextField();
	JTextField Proofs_DueP = new JTextField();
	JTextField Delivery_DueP = new JTextField();
	JButton jButton_TOPRNDATEP = new JButton();
	JButton jButton_PROOFDATEP = new JButton();
	JButton jButton_DUEDATEP = new JButton();

	Util_Quantity_Field quantity1 = new Util_Quantity_Field(0, 10);
	Util_Quantity_Field quantity2 = new Util_Quantity_Field(0, 10);
	Util_Quantity_Field quantity3 = new Util_Quantity_Field(0, 10);
	Util_Quantity_Field quantity4 = new Util_Quantity_Field(0, 10);

	Util_Quantity_Field ordquant = new Util_Quantity_Field(0, 10);
	Util_Price_Field ordprice = new Util_Price_Field(0.0, 10);

	Util_Number_Only overs = new Util_Number_Only(2);
	Util_Number_Only unders = new Util_Number_Only(2);

	JLabel jLabel_opri = new JLabel();
	JLabel jLabel_oqnt = new JLabel();
	JLabel jLabel_qnt1 = new JLabel();
	JLabel jLabel_qnt2 = new JLabel();
	JLabel jLabel_qnt3 = new JLabel();
	JLabel jLabel_qnt4 = new JLabel();

	Data_Item_List dil = Data_Item_List.get_Pointer();

	Job_Record_Data job_Record_Data = new Job_Record_Data();
	Data_Job_List data_Job_List = Data_Job_List.getPointer();

	/**
	 * Written by Supplier_Picker. -1 means no choice was made, 0 means all suppliers, and n means
	 * bidder_List element n-1.
	 */
	int RFQsupplierselection = -1;
	Dialog thisdlg = null;

	void jButton_JobOwnerMouseClicked(ActionEvent e) {
		Vector t = new Vector();
		t.add(new ParseXML("user", ""));
		Vector supl = user.networkdata.usersListData.findOccurancesOf(
				"user", t);

		String[] slist = new String[supl.size()];
		slist[0] = "";
		// The loop starts at 1 so that slist[x] always describes supl element x. The index of the
		// matched string is then reused to fetch the user entry. Slot 0 is left blank.
		for(int x=1; x<supl.size(); x++){
			ParseXML test = (ParseXML)supl.elementAt(x);
			slist[x] = test.getValueOfFirstSubNode("name") + " (" + test.getValueOfFirstSubNode("email") + ")";
		}

		if (job_Record_Data.projectData != null) {
			if (0 != JOptionPane
					.showConfirmDialog(
							this,
							"This Job is associated with a project. Changing the \n"
							+ "Job Owner will NOT change the Project Owner, which\n"
							+ "may cause problems. To change ownership of both \n"
							+ "the Job and the Project: open the Project and \n"
							+ "change the Project Owner.\n"
							+ "Do you wish to proceed with just changing the Job Owner?",
							"Warning - Job Associated with a Project",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE)) {
				return;
			}
		}

		String assignto = null;

		assignto = (String) JOptionPane.showInputDialog(this,
				"This job currently belongs to:\n "
					+ user.getNetUserName(job_Record_Data.job_Record.CREATOR.Data0)
					+" ("+job_Record_Data.job_Record.CREATOR.Data0+")\n\n"
					+ "Select a name from the drop list to\n"
					+ "assign ownership of this job to another user.\n",
				"Assign Job Ownership", JOptionPane.INFORMATION_MESSAGE,
				null, slist, null);

		if (assignto == null)
			return;

		// The first list entry equal to the chosen string wins. If two users show the same name
		// and email, the earlier one is picked.
		for(int i=0; i<slist.length; i++){
			if(assignto.equals(slist[i])){
				// While the notification prompt and email dialog are open, CREATOR holds the
				// current user's email. After that it is set to the new owner's email.
				job_Record_Data.job_Record.CREATOR.Data0 = user.user_Email;
				ParseXML entry = (ParseXML)supl.elementAt(i);
				String newemail = entry.getValueOfFirstSubNode("email");
				String newname = entry.getValueOfFirstSubNode("name");
				// The notification prompt is offered only when character 16 of generalflags is
				// 'P'.
				if((user.generalflags.charAt(16)
						+ "") .equals("P"))
					if (0 == JOptionPane
							.showConfirmDialog(
									this,
									"Would you like to send a notification \n"
										+ "email to: " + newname + " ("+newemail+")\n",
									"Email Notification",
									JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE)) {
						Send_Email_Dialog send_Email = new Send_Email_Dialog(
								this, false, job_Record_Data, 'G',
								"Job Transferred: "+job_Record_Data.toString(),
								"Ownership of job " + job_Record_Data.toString() + " "
								+ "has been transferred to you by " + user.user_Email
								+ "\r\n\r\n\r\n\r\n",
							newemail,
								"Job Transfer Email Message");
						send_Email.enableAttachments(true);
						send_Email.resizeMessageBox();
						send_Email.setModal(true);
						send_Email.setVisible(true);
					}
				job_Record_Data.job_Record.CREATOR.Data0 = newemail;
				save_Data_From_Dialog(1);
				return;
			}
		}
	}


	void jButton_SendRFQMouseClicked(ActionEvent evt) {

		// Saves before the checks so that the supplier, quantity and owner tests and the RFQ email
		// all see the values currently shown in the dialog.
		save_Data_From_Dialog(1);
		job_Record_Data.save_Job_Record_File();

		if (!hasSupsAndQtys()) return;

		if (job_Record_Data.getOwnerRights() != 0) {
			JOptionPane.showMessageDialog(thisdlg,
					"You are not the owner of this job.\n"
						+ "Only the owner can send an RFQ.\n",
					"Not Owner", JOptionPane.ERROR_MESSAGE);
			return;
		}

		try {
			// Supplier_Picker is modal, and its constructor calls setVisible(true), so this line
			// blocks until the picker closes. Only its OK button changes RFQsupplierselection.
			// Cancel or closing the window leaves the -1 set in its constructor.
			new Supplier_Picker(this, this, true);

			Job_Record_Data.Bidder_Subrecord bb = null;

			if (RFQsupplierselection != -1) {
				Send_Email_Dialog send_Email = null;

				if (RFQsupplierselection == 0) {
					send_Email = new Send_Email_Dialog(thisdlg, true,
							job_Record_Data, 'R');
				} else {
					// Combo index 0 is the "All Selected Suppliers" entry, so bidder entries are
					// shifted by one. For example, a selection of 3 picks bidder_List element 2.
					int bdsuppinx = RFQsupplierselection - 1;
					bb = (Job_Record_Data.Bidder_Subrecord) job_Record_Data
							.bidder_List.elementAt(bdsuppinx);
					send_Email = new Send_Email_Dialog(this, true,
							job_Record_Data, 'R', bb.BDINX.Data0);
				}

				// A read-only job stops here after the email dialog. Its status is not changed and
				// no send time is recorded.
				if (job_Record_Data.isReadOnly)
					return;
				if(send_Email.actioncanceled)
					return;

				if (JOptionPane.showConfirmDialog(thisdlg,
						"Would you like to change the job status to \"Bids Requested\"?",
						"Change Job Status", JOptionPane.YES_NO_OPTION) == 0)
					this.jComboBox_Status.setSelectedItem(Util_Job_Status_CellRend
						.getStatus(new Byte("1")));
				// bb is still null only when "all suppliers" was chosen. In either branch only a
				// blank BDRFQSENT is stamped, so a time recorded by an earlier RFQ is kept.
				if(bb == null){ // sent to ALL suppliers
					for (int i = 0; i < job_Record_Data.bidder_List.size(); i++) {
						bb = (Job_Record_Data.Bidder_Subrecord) job_Record_Data
								.bidder_List.elementAt(i);
						if (bb.BDRFQSENT.Data0.equals(""))
							bb.BDRFQSENT.Data0 = P3Util.curdatetime(); // record RFQ completion
					}
				} else{
					if (bb.BDRFQSENT.Data0.equals(""))
						bb.BDRFQSENT.Data0 = P3Util.curdatetime(); // record RFQ completion
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void removeJobFromProject(ActionEvent evt){
		if(job_Record_Data.isReadOnly) return;
		Data_Project project = null;
		if (job_Record_Data.projectData != null) {
			String fname = job_Record_Data.projectData.getStringValue("PROJECTFILE");
			project = new Data_Project(null, fname);
		}else{
			System.out.println("No project association");
			return;
		}
		// Lock, read, remove, write and unlock happen in that order, so the removal is made on the
		// project file's current contents and written back while still locked.
		project.lockFile();
		project.readFile(job_Record_Data);
		project.removeJobFromProject(job_Record_Data.targetname, this);
		project.writeFile();
		project.unlockFile();
		// Clearing the link before saving makes the stored job stop pointing at the project.
		job_Record_Data.projectData = null;
		restrictProjectDataElements();
		save_Data_From_Dialog();
		System.out.println("Job removed from project");
	}

	void jButton_ProposalMouseClicked(ActionEvent evt) {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		save_Data_From_Dialog();
		// Every early return puts the cursor back, because the wait cursor is set first.
		if (!hasQtys()){
			this.setCursor(Cursor.getDefaultCursor());
			return;
		}
		job_Record_Data.save_Job_Record_File();

		Data_Project project = null;
		if (job_Record_Data.projectData != null) {
			String fname = job_Record_Data.projectData.getStringValue("PROJECTFILE");
			project = new Data_Project(null, fname);
			// A read-only job with a blank project file gets a temporary project built from the
			// project XML stored in the job.
			if (job_Record_Data.isReadOnly) {
				if (fname.equals("")) {
					project = new Data_Project(null, "TemporaryProject");
					project.loadProjectXML(job_Record_Data.projectData, job_Record_Data);
				}
				project.setReadOnly(job_Record_Data.isReadOnly);
			}
		}else{
			String newprojname = this.jComboBox_Project.getSelectedItem().toString();
			if (this.jComboBox_Project.getSelectedIndex() == -1) {
				project = new Data_Project(null, "");
				project.setReadOnly(job_Record_Data.isReadOnly);
			} else {
				// Looks for another job whose column 5 equals the chosen project name. Column 1 of
				// that job's row is used as its job file. Only the first such job that has a
				// non-blank project file leads to a prompt, because both options break out of the
				// loop.
				Iterator iter = data_Job_List.job_List.iterator();
				while(iter.hasNext() && project == null){
					Vector jobinfo = (Vector) iter.next();
					if(jobinfo.get(5).toString().equals(newprojname)){
						String jobFile = jobinfo.get(1).toString();
						Job_Record_Data jobdata = new Job_Record_Data(jobFile, this);
						jobdata.load_Job_Record_From_File(jobFile);
						if(jobdata.projectData != null){
							String nextProject = jobdata.projectData.getStringValue("PROJECTFILE");
							if(!nextProject.equals("")){
								Object[] options = {"Create New Project", "Join Existing Project"};
								int option = JOptionPane.showOptionDialog(this,
										"There is an existing project with the same \n"
										+ "name \"" + newprojname + "\" as the one you selected.\n"
										+ "Would you like to add this job to the existing \n"
										+ "project or create a new project for this job?\n",
										"Join Project / New Project Selector",
										JOptionPane.YES_NO_OPTION,
										JOptionPane.QUESTION_MESSAGE,
										null,
										options,
										options[0]
									);
								if(option == 0){
									project = new Data_Project(null, "");
									project.setReadOnly(job_Record_Data.isReadOnly);
									break;
								}
								if(option == 1){
									project = new Data_Project(null, nextProject);
									project.setReadOnly(job_Record_Data.isReadOnly);
									project.addJobToProject(job_Record_Data);
									break;
								}else{
									this.setCursor(Cursor.getDefaultCursor());
									return;
								}
							}
						}
					}
				}
				// If no job with a linked project carries that name, a new project is created.
				if(project == null){
					project = new Data_Project(null, "");
					project.setReadOnly(job_Record_Data.isReadOnly);
				}
			}

			project.readFile();

			// Stores the project's file name in the job so that later calls take the projectData
			// branch above.
			job_Record_Data.projectData = new Data_Record("BUDSPTR");
			job_Record_Data.projectData.setValue("PROJECTFILE", project.targetname);
		}

		System.out.println("Launching Job_Record_Proposal_Dialog()");
		// the invoice button calls this without an event
		int invoiceMode = 0;
		if(evt == null) invoiceMode = 1;
		new Job_Record_Proposal_Dialog(this, true, project, invoiceMode, job_Record_Data);
		restrictProjectDataElements();
		byte theStatus = job_Record_Data.job_Record.getbyteValue("JOBSTATUS");
		// Only offered while the stored status byte is below 2. The prompt sets the status to 7.
		if(theStatus < 2)
			if (0 == JOptionPane
				.showConfirmDialog(
						this,
						"Would you like to adjust the job \n"
							+ "status to \"Reviewing Prices\"?",
						"Update Status?", JOptionPane.YES_NO_OPTION)) {
				job_Record_Data.job_Record.setValue("JOBSTATUS", new Byte("7"));
			}
		// Reloads so the dialog shows whatever the proposal dialog changed in job_Record_Data.
		load_Data_Into_Dialog();
		this.setCursor(Cursor.getDefaultCursor());
	}

	void jButton_InvoiceMouseClicked(ActionEvent evt) {
		jButton_ProposalMouseClicked(null);
	}

	void jButton_ExtAcctMouseClicked() {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		save_Data_From_Dialog();
		Job_Control_Dialog jc = new Job_Control_Dialog(this, job_Record_Data);
		// The control dialog is shown, and the job reloaded, only when it reports that it loaded.
		if (jc.loaded) {
			jc.setModal(true);
			jc.setVisible(true);
			load_Data_Into_Dialog();
		}
		this.setCursor(Cursor.getDefaultCursor());
	}

	void openProject(){
		// Open the project in a Project_Master_Dialog
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Data_List_Item_Interface dlii = new Data_Project_List_Item();
		// Value slots 0 to 2 must be filled before loadAllValuesFromDataFile. Slot 2 holds the
		// project name afterwards.
		dlii.getItemValues()[1] = "ProjectIndex";
		dlii.getItemValues()[2] = "ProjectName";
		dlii.getItemValues()[0] = "A";
		dlii.loadAllValuesFromDataFile();
		String pname = dlii.getValue(2);
		new Project_Master_Dialog(this, "Project Master - " + pname, dlii);
		this.setCursor(Cursor.getDefaultCursor());
	}

	boolean hasSupsAndQtys() {
		if (hasSups() && hasQtys())
			return true;
		return false;
	}

	boolean hasSups() {
		if(job_Record_Data.bidder_List.size() > 0) return true;
		JOptionPane.showMessageDialog(this,
			"You need to select some suppliers for\n"
				+"this job before you can use that function.",
			"No Suppliers Selected",
			JOptionPane.WARNING_MESSAGE);
		return false;
	}

	boolean hasQtys() {
		// Only the first quantity is checked. A job with just QUANT2 to QUANT4 filled is treated
		// as having no quantities.
		if(!job_Record_Data.job_Record.QUANT1.Data0.equals(""))
			return true;
		JOptionPane.showMessageDialog(this,
			"You need to enter some quantities for\n"
				+"this job before you can use that function.",
			"No Quantities Selected",
			JOptionPane.WARNING_MESSAGE);
		return false;
	}


	/**  Checks whether the job is linked to external accounting documents
	 *  and warns the user if so.
	 *
	 * @return   true if such documents exist
	 */
	public boolean checkForExtAcctDocs(){
		boolean retval = false;
		// Any one of the three non-blank account references is enough to block a client change.
		if(!job_Record_Data.getparm(0,0,"ACCTSYSEST").equals("")) retval = true;
		if(!job_Record_Data.getparm(0,0,"ACCTSYSINV").equals("")) retval = true;
		if(!job_Record_Data.job_Record.ACCTSYSPO.Data0.equals("")) retval = true;
		if(retval){
			JOptionPane.showMessageDialog(this.jButton_EditClient,
					"Unfortunately ValnoLia cannot allow changes\n"
					+ "to the client selection at this time.\n"
					+ "\nREASON: This Job is linked to external accounting\n"
					+ "documents which may be damaged if this change is allowed.\n"
					+ "\nREMEDY: If you really want to change the client, first remove\n"
					+ "this job from any purchase order, estimate or invoice it is\n"
					+ " associated with. Then select a new client.",
					"Client Modification Not Allowed",
					JOptionPane.WARNING_MESSAGE);
		}
		return retval;
	}

	void rearangeDateQuant() {
		byte typestatus = job_Record_Data.job_Record.JOBSTATUS.Data2;
		// The ordering comes from Util_Job_Status_CellRend.compare, not from the raw byte value.
		// Statuses that compare at or below status 2 count as bidding mode.
		if (Util_Job_Status_CellRend.compare(new Byte(typestatus), new Byte("2")) <= 0) {//bidding mode
			jLabel_plan.setVisible(false);
			jLabel_actual.setVisible(false);

			jButton_NEEDQDATE.setVisible(true);
			bids_Due_On.setVisible(true);
			bids_Due.setVisible(true);

			jButton_TOPRNDATEP.setVisible(false);
			Art_DueP.setVisible(false);
			jButton_PROOFDATEP.setVisible(false);
			Proofs_DueP.setVisible(false);
			jButton_DUEDATEP.setVisible(false);
			Delivery_DueP.setVisible(false);

			jLabel_oqnt.setVisible(false);
			jLabel_opri.setVisible(false);
			ordquant.setVisible(false);
			ordprice.setVisible(false);

			quantity1.setVisible(true);
			quantity2.setVisible(true);
			quantity3.setVisible(true);
			quantity4.setVisible(true);

			jLabel_qnt1.setVisible(true);
			jLabel_qnt2.setVisible(true);
			jLabel_qnt3.setVisible(true);
			jLabel_qnt4.setVisible(true);
			unders.setEditable(true);
			overs.setEditable(true);

		} else {//production mode
			jLabel_plan.setVisible(true);
			jLabel_actual.setVisible(true);

			jButton_NEEDQDATE.setVisible(false);
			bids_Due_On.setVisible(false);
			bids_Due.setVisible(false);

			// In production mode each date button appears only while its matching "due on"
			// checkbox is ticked. The date fields themselves always show.
			jButton_TOPRNDATEP.setVisible(Art_Due_On.isSelected());
			Art_DueP.setVisible(true);
			jButton_PROOFDATEP.setVisible(Proofs_Due_On.isSelected());
			Proofs_DueP.setVisible(true);
			jButton_DUEDATEP.setVisible(Delivery_Due_On.isSelected());
			Delivery_DueP.setVisible(true);

			jLabel_oqnt.setVisible(true);
			jLabel_opri.setVisible(true);
			ordquant.setVisible(true);
			ordprice.setVisible(true);

			quantity1.setVisible(false);
			quantity2.setVisible(false);
			quantity3.setVisible(false);
			quantity4.setVisible(false);

			jLabel_qnt1.setVisible(false);
			jLabel_qnt2.setVisible(false);
			jLabel_qnt3.setVisible(false);
			jLabel_qnt4.setVisible(false);
			// Overs and unders are locked once the job leaves bidding mode.
			overs.setEditable(false);
			unders.setEditable(false);
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked error, so callers need no try
	 * block.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


	/**
	 *  Combo box of items that maps the selection to the item's data value.
	 */
	public static class JComboBox_Item extends JComboBox {
		public String val;
		private final Job_Record_Master_Dialog owner;
		public JComboBox_Item(Job_Record_Master_Dialog ownerx){
			super();
			owner = ownerx;
			val = "";
		}

		/**  Returns the data value of the selected item, or the last one found.
		 *
		 * @return   the data value
		 */
		public String getSelectionIndexString(){
			// Index 0 or no selection leaves val at its previous value. It starts as "" and after
			// that holds the last item value read.
			if(this.getSelectedIndex() > 0)
				if (getSelectedItem() != null) {
					val = owner.dil.getItemNode(getSelectedItem().toString()).dataValue;
				}
			return val;
		}


		/**  Selects the item with the given node's data value, adding it if not listed.
		 *
		 * @param  value  the item node
		 */
		public void setSelectionIndexString(ParseXML value){
			// A null node leaves the current model and selection unchanged.
			if(value == null)return;

			String sval = value.dataValue;
			// The model is rebuilt from the item list on every call. The search starts at index 1,
			// so entry 0 is never matched.
			owner.jComboBox_Item.setModel(owner.dil.getItemComboBoxModel());
			int sz = 1, sel = 1;
			sz = owner.jComboBox_Item.getModel().getSize();
			while (sel < sz &&
					!((Data_Item_List.ComboBoxItem)getItemAt(sel)).node.dataValue.equals(sval))
				sel++;
			if (sel < sz) {
				setSelectedIndex(sel);
				return;
			}else{
				// An item missing from the list is opened and appended. It lands at index sz, the
				// old size, which is then selected.
				Data_Item_List.ComboBoxItem ii = owner.dil.OpenNewItem(value);
				((DefaultComboBoxModel) owner.jComboBox_Item.getModel()).addElement(ii);
				sel = sz;
			}
			setSelectedIndex(sel);
			return;
		}
	}

	/**
	 *  Dialog to choose which suppliers an RFQ is sent to.
	 */
	public static class Supplier_Picker extends JDialog {
		JLabel msg = new JLabel();
		JButton jButtonOK = new JButton();
		JButton jButtonCANCEL = new JButton();
		JComboBox jComboBox_supplier = new JComboBox();
		Job_Record_Data job;
		final Job_Record_Master_Dialog owner;

		/**  Constructor for the Supplier_Picker object
		 *
		 * @param  ownerx  the job dialog that receives the selection
		 * @param  oldrec  the parent dialog
		 * @param  modal   whether the dialog is modal
		 */
		public Supplier_Picker(Job_Record_Master_Dialog ownerx, Dialog oldrec, boolean modal){
			super(oldrec, modal);
			owner = ownerx;
			try {
				// Reset before showing, so that any close other than OK reports -1 to the caller.
				owner.RFQsupplierselection = -1;

				initComponents();
				setResizable(false);
				setLocationRelativeTo(oldrec);
				this.setVisible(true);
			} catch (Exception e) {
				System.out.println("Error Initializing Components");
				e.printStackTrace();
			}
		}

		public void initComponents() throws Exception {
			msg.setSize(new Dimension(380, 25));
			msg.setLocation(new Point(5, 10));
			msg.setVisible(true);
			msg.setText("To send an RFQ, select an option below.");
			msg.setFont(new Font("Dialog", 1, 12));
			msg.setForeground(new Color(136, 0, 0));
			msg.setHorizontalAlignment(JLabel.CENTER);

			jComboBox_supplier.setSize(new Dimension(276, 25));
			jComboBox_supplier.setLocation(new Point(57, 40));
			jComboBox_supplier.setVisible(true);
			jComboBox_supplier.setAutoscrolls(true);
			jComboBox_supplier.setToolTipText("Selects a supplier");
			jComboBox_supplier.setEditable(false);
			jComboBox_supplier.setFont(new Font("Dialog", Font.PLAIN, 12));
			// Entry 0 must stay the "all suppliers" choice. The caller subtracts 1 from every
			// other index to find the bidder.
			jComboBox_supplier.addItem("All Selected Suppliers for this job");
			jComboBox_supplier.setSelectedIndex(0);

			for(int x=0; x<owner.job_Record_Data.bidder_List.size(); x++){
				Job_Record_Data.Bidder_Subrecord bb = (Job_Record_Data.Bidder_Subrecord) owner.job_Record_Data.bidder_List.elementAt(x);
				jComboBox_supplier.addItem(bb.BDNAME.Data0+" ("+bb.BDEMAIL.Data0+")");
			}

			jButtonOK.setVisible(true);
			jButtonOK.setSize(new Dimension(80, 30));
			jButtonOK.setText("OK");
			jButtonOK.setLocation(new Point(100, 80));
			jButtonCANCEL.setVisible(true);
			jButtonCANCEL.setSize(new Dimension(80, 30));
			jButtonCANCEL.setText("Cancel");
			jButtonCANCEL.setLocation(new Point(200, 80));

			this.setLocation(new Point(0, 0));
			getContentPane().setLayout(null);
			this.setTitle("Send RFQ Supplier Selection");
			getContentPane().add(msg);
			getContentPane().add(jButtonOK);
			getContentPane().add(jButtonCANCEL);
			getContentPane().add(jComboBox_supplier);

			this.setSize(new Dimension(390, 155));

			this.addWindowListener(
				new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
						dispose();
					}
				}
			);
			jButtonCANCEL.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						dispose();
					}
				}
			);
			jButtonOK.addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						// The combo index is copied as is. Its meaning is decoded by
						// jButton_SendRFQMouseClicked.
						owner.RFQsupplierselection = jComboBox_supplier.getSelectedIndex();
						dispose();
					}
				}
			);
		}
	}
}
