package valnolia;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Invoice tab of the job control dialog. Every shared JobControlPanel call made here passes 1 as
 * its last argument.
 */
public class InvoicePanel extends JobControlPanel {

	// stuff specific to this panel
	// these buttons are hidden once an invoice exists
	JButton		jButton_createInv = new JButton();
	JButton		jButton_assocInv = new JButton();
	JButton		jButton_EstToInv = new JButton();

	public InvoicePanel(Job_Record_Data job, Job_Record_Data.Bidder_Subrecord bidder_Subrecord,
	Job_Control_Dialog parent)
	{
		// The 1 here matches the 1 passed to initColumns, loadJobMap and clearJob in the base
		// class.
		super(job,bidder_Subrecord,parent,1);

		jButton_createInv.setSize(new Dimension(300,40));
		jButton_createInv.setLocation(new Point(25,10));
		jButton_createInv.setFont(new java.awt.Font("Dialog", 1, 12));
		jButton_createInv.setText("Create Invoice");
		// An empty pkname3 keeps the plain label.
		if (pkname3.length() > 0) {
			jButton_createInv.setText("Create "+pkname3+" Invoice");
		}
		this.add(jButton_createInv);

		jButton_assocInv.setSize(new Dimension(300,40));
		jButton_assocInv.setLocation(new Point(25,55));
		jButton_assocInv.setFont(new java.awt.Font("Dialog", 1, 12));
		jButton_assocInv.setText("Add This Job to an Existing Invoice");
		if (pkname3.length() > 0) {
			jButton_assocInv.setText("Add This Job to an Existing "+pkname3+" Invoice");
		}
		this.add(jButton_assocInv);

		jButton_EstToInv.setSize(new Dimension(300,40));
		jButton_EstToInv.setLocation(new Point(25,100));
		jButton_EstToInv.setFont(new java.awt.Font("Dialog", 1, 12));
		jButton_EstToInv.setText("Convert Estimate to Invoice");
		this.add(jButton_EstToInv);

		// some components are initially hidden
		doVisibility();

		// add action listeners

		jButton_createInv.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// if we've already got an estimate, then warn user
					if ( InvoicePanel.this.job.getparm(0,0,"ACCTSYSEST").length() > 0 ) {
						// Only Yes goes on. No, or closing the confirm box, creates no invoice.
						if ( JOptionPane.showConfirmDialog(Global.mainFrameHome,
							"This job contains an Estimate.\nAre you sure you want to create a blank Invoice?",
							"Create Invoice?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)
							!= JOptionPane.YES_OPTION )
							return;
					}
					createInv();
				} // actionPerformed
			}); // jButton_createInv.addActionListener

		jButton_assocInv.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					assocInv();
				} // actionPerformed
			}); // jButton_assocInv.addActionListener

		jButton_EstToInv.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					estToInv();
				} // actionPerformed
			}); // jButton_EstToInv.addActionListener

	} // constructor

	/**
	 * Estimate present: Convert goes to the top slot and Create drops to the bottom. Invoice
	 * present (ACCTSYSINV non-empty): the three buttons hide and the item table and totals show.
	 * The margin and pretax fields are always hidden on this panel.
	 */
	void doVisibility()
	{
		String estkey = job.getparm(0,0,"ACCTSYSEST");
		int ilen = job.getparm(0,0,"ACCTSYSINV").length();
		boolean hasest = estkey.length() > 0;
		boolean hasinv = ilen > 0;
		if ( hasest ) {
			jButton_EstToInv.setLocation(new Point(25,10));
			jButton_assocInv.setLocation(new Point(25,55));
			jButton_createInv.setLocation(new Point(25,100));
		}
		else {
			jButton_assocInv.setLocation(new Point(25,10));
			jButton_createInv.setLocation(new Point(25,55));
			jButton_EstToInv.setLocation(new Point(25,100));
		}
		itemscrlpane.setVisible(hasinv);
		jButton_createInv.setVisible(!hasinv);
		jButton_assocInv.setVisible(!hasinv);
		// Convert is offered only with an estimate and no invoice yet.
		jButton_EstToInv.setVisible(!hasinv && hasest);

		jLabel_GrossMargin.setVisible(false);
		jTextArea_GrossMargin.setVisible(false);
		jLabel_SalesMargin.setVisible(false);
		jTextArea_SalesMargin.setVisible(false);
		jLabel_PretaxTotal.setVisible(false);
		jTextArea_PretaxTotal.setVisible(false);
		jLabel_Total.setVisible(hasinv);
		jTextArea_Total.setVisible(hasinv);
		jLabel_TotalSale.setVisible(hasinv);
		jTextArea_TotalSale.setVisible(hasinv);
		jLabel_Tax.setVisible(hasinv);
		jTextArea_Tax.setVisible(hasinv);
	} // doVisibility

	protected void initColumns()
	{
		super.initColumns(1);
		// Zero width hides columns 5, 7 and 8 on screen, but their data stays in the model.
		list.getColumnModel().getColumn(5).setMaxWidth(0);
		list.getColumnModel().getColumn(7).setMaxWidth(0);
		list.getColumnModel().getColumn(8).setMaxWidth(0);
	} // initColumns

	// calls parent's createInv and does visible / invisible stuff
	void createInv()
	{
		// Visibility is refreshed only when the parent reports success, so after a failure the
		// buttons stay usable.
		if ( parent.createInv(false) ) {
		    doVisibility();
		}
	} // createInv

	// calls parent's assocInv and does visible / invisible stuff
	void assocInv()
	{
		if ( parent.assocInv() ) {
		    doVisibility();
		}
	} // assocInv

	// calls parent's estToInv and does visible / invisible stuff
	void estToInv()
	{
		if ( parent.estToInv() ) {
		    doVisibility();
		}
	} // estToInv

	/**
	 If invAcctNum is blank, go ahead and create invoice, then set the invAcctNum
	 Otherwise modify existing invoice.
	 returns true or false indicating success
	 */
	boolean save(Job_Control_Dialog parent)
	{
		// With no item rows nothing is sent and false is returned, even after a good open.
		boolean ret = false;

		if ( Global.jniext.open().equals("Good") ) {
			String  mess;

			// The transaction text is a "*\n" header line followed by each item's toString, in
			// table order.
			String txnlines = "*\n";
			LineItem item = null;
			int numrows = itemsvec.size();
			for ( int ii=0; ii<numrows; ii++ ) {
				item = (LineItem) itemsvec.elementAt(ii);
				txnlines += item.toString();
			}
			String invnum = job.getparm(0,0,"ACCTSYSINV");
			// if we got any lines, add (or update) this invoice
			if ( numrows > 0 ) {
				String msjobtxt  = (String)parent.jComboBox_Jobname.getSelectedItem();
				job.setparm(0,0,"ACCTSYSCUSTJOB",msjobtxt);

				String msaccode = parent.nameToCode(msjobtxt);
				String chajobcode = parent.getSelCode();
				// This is compared before the fallback below, so an empty selected code counts as
				// differing.
				boolean sameMsJobChaJob = msaccode.equals(chajobcode);

				if ( chajobcode.length() <= 0 )
					chajobcode = job.job_Record.CUSTACCTCD.Data0;// in case chajobcode wasn't modified
				String supnum = job.getparm(0,0,"ACCTSYSSUPNUM");
				// A bidder's supplier number overrides the one stored on the job.
				if ( bidder_Subrecord != null && bidder_Subrecord.BDSUPNUM.Data0.length() > 0 )
					supnum = bidder_Subrecord.BDSUPNUM.Data0;
				mess =
					Global.jniext.addModInvoice(
						invnum,supnum,chajobcode,txnlines,
						job.job_Record.PRJREF.Data0+" - "+job.job_Record.PRJDESC.Data0,
						job.job_Record.DUEDATE.Data0,
						job.job_Record.ORDQUANT.Data0,
						job.job_Record.ORDPRICE.Data0 );

				// A reply starting with 'H' means the package accepted the invoice.
				if ( mess.charAt(0) == 'H' ) {
					ret = true;
					if ( !sameMsJobChaJob ) { // the selected code differs from the typed job name,
					                          // so store the selected job name
						msjobtxt  = parent.getSelJobName();
						job.setparm(0,0,"ACCTSYSCUSTJOB",msjobtxt);
					}
					// if we didn't have an invoice number, it's been created - get it
					if ( invnum.length() == 0 ) {
						// Reply layout is status, tab, fields. For "H\t1A\t77", ACCTSYSINV becomes
						// "1A\t77" and ACCTSYSINVNUM becomes "1A".
						String invacctnum = mess.substring(2); // skip the status character and tab
						JOptionPane.showMessageDialog(null, invacctnum, "InvoicePanel.save(): Setting invAcctNum",
							JOptionPane.INFORMATION_MESSAGE);
						StringTokenizer fredst = new StringTokenizer(mess,"\t",false);
						// These early returns still give true, but ACCTSYSINV is not yet set, so
						// the next save takes the create path again.
						if (!fredst.hasMoreTokens()) return ret;
						fredst.nextToken();
						if (!fredst.hasMoreTokens()) return ret;
						String realinvnum = fredst.nextToken();
						// The tab title gains "# " plus the new number.
						String ptitle = parent.jTabbedPane_main.getTitleAt(parent.invPanelIndex);
						ptitle += "# "+realinvnum;
						job.setparm(0,0,"ACCTSYSINVNUM",realinvnum);
						parent.jTabbedPane_main.setTitleAt(parent.invPanelIndex,ptitle);
						JOptionPane.showMessageDialog(null, realinvnum, "invNum", JOptionPane.INFORMATION_MESSAGE);
						// This is set last, so the job counts as invoiced only once the number has
						// been parsed.
						job.setparm(0,0,"ACCTSYSINV",invacctnum);
					} // if no invnum
				} // if mess.charAt(0) == 'H'
				else {
					JOptionPane.showMessageDialog(null, mess, new StringBuffer(pkname).append(" Error").toString(),
													   JOptionPane.INFORMATION_MESSAGE);
				}
			} // if numrows > 0

		} // if jniext.open().equals("Good")
		else {
			String pkgname = Global.jniext.pkgname();
			JOptionPane.showMessageDialog(null, "Couldn't Save Invoice to "+pkgname, pkgname+" Open Error",
				JOptionPane.INFORMATION_MESSAGE);
			Global.jniext.close();
		}
		return ret;
	} // save

	/**
	 rebuilds the invoice without the selected row, then clears that row's job entry
	 returns true or false indicating success
	 */
	boolean deleteLine(Job_Control_Dialog parent)
	{
		// Sends the whole invoice again without the selected line. The job entry is cleared only
		// after the package accepts it. With zero rows it returns false without a message.
		boolean ret = false;

	    // can't delete the first line
		int numRows = getRowCount();
		if ( numRows > 1 ) {

			if ( Global.jniext.open().equals("Good") ) {

				int sel = getSelectedRow(); // sel row
				LineItem item = null;
				// No selection (-1) also ends in the first-line message.
				if ( sel >= 1 ) { // 0th row can't be deleted
					String txnlines = "*\n";
					int numrows = itemsvec.size();
					for ( int ii=0; ii<numrows; ii++ ) {
						if ( ii != sel ) {
							LineItem keptitem = (LineItem) itemsvec.elementAt(ii);
							txnlines += keptitem.toString();
						}
						else {
							item = (LineItem) itemsvec.elementAt(ii);
						}
					}
					String txnid = item.TxnLineID; // the one to delete
					// The entry key is looked up before the invoice is rewritten, while the line
					// still has its mapping.
					String delmpkey    = this.getJobEntry(txnid);

					String msjobtxt    = job.getparm(0,0,"ACCTSYSCUSTJOB");
					// This uses the job name stored at the last save, not the current combo
					// selection.
					String chajobcode = parent.nameToCode(msjobtxt);
					String invnum  = job.getparm(0,0,"ACCTSYSINV");
					String supnum = job.getparm(0,0,"ACCTSYSSUPNUM");
					if ( bidder_Subrecord != null && bidder_Subrecord.BDSUPNUM.Data0.length() > 0 )
						supnum = bidder_Subrecord.BDSUPNUM.Data0;
					String addmess =
						Global.jniext.addModInvoice(
							invnum,supnum,chajobcode,txnlines,
							job.job_Record.PRJREF.Data0+" - "+job.job_Record.PRJDESC.Data0,
							job.job_Record.DUEDATE.Data0,
							job.job_Record.ORDQUANT.Data0,
							job.job_Record.ORDPRICE.Data0 );
					// The package is closed before the reply is checked, on both outcomes.
					Global.jniext.close();
					if ( addmess.charAt(0) == 'H' ) {
						clearJob(txnid,delmpkey);
						ret = true;
					}
					else {
						JOptionPane.showMessageDialog(null, addmess, "bak", JOptionPane.INFORMATION_MESSAGE);
					}

				} // sel >= 1
				else {
					JOptionPane.showMessageDialog(this.parent, "Sorry, You Can't Delete First Line!",
					"Delete Line", JOptionPane.INFORMATION_MESSAGE);
				}

			} // if jniext.open().equals("Good")
			else {
				String msjobname = Global.jniext.pkgname();
				JOptionPane.showMessageDialog(null, "Couldn't Open "+msjobname,msjobname+" Open Error",
				JOptionPane.INFORMATION_MESSAGE);
				Global.jniext.close();
			}
		} // if numRows > 1
		else if ( numRows == 1 ) {
			JOptionPane.showMessageDialog(this.parent, "Sorry, You Can't Delete First Line!",
			"Delete Line", JOptionPane.INFORMATION_MESSAGE);
		}
		return ret;
	} // deleteLine

	/**
	 load job entry map table if not yet loaded - returns true on success
	 */
	boolean loadJobMap(String msjob)
	{
		boolean ret = true;

		// Loads only on the first call. Later calls return true without reloading.
		if ( jobmap == null	)	ret = loadJobMap(1,msjob);

		return ret;
	} // loadJobMap

	/**
	 clear job entry - nothing to do if there is no entry
	 */
	boolean clearJob(String txnid, String delmp)
	{
		// An empty key means this line had no job entry, which counts as success.
		if ( delmp.equals("") )
			return true;
		return super.clearJob(txnid,delmp,1);
	} // clearJob

} // InvoicePanel
