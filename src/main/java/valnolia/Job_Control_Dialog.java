package valnolia;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

/**
 * Job control: the job's estimate, invoice and purchase order in the accounting package, one tab
 * each. A document is kept in the job as "number\tTxnID" (ACCTSYSEST / ACCTSYSINV, numbers in
 * ACCTSYSESTNUM / ACCTSYSINVNUM); its lines are read back with getEst / getInv / getPO in the
 * same "*\n" record block the panels send, and the line-to-job map of a document is kept in
 * Est_<TxnID>.xml / Inv_<TxnID>.xml.
 */
public class Job_Control_Dialog extends JDialog
{
	JLabel			jLabel_Jobname		= new JLabel("Customer:Job");
	JComboBox		jComboBox_Jobname	= new JComboBox();	// Customer:Job full names of the job's customer
	JTabbedPane		jTabbedPane_main	= new JTabbedPane();
	JButton			jButton_Save		= new JButton("Save");
	JButton			jButton_Delete		= new JButton("Delete Line");
	JButton			jButton_Close		= new JButton("Close");

	EstimatePanel	estPanel			= null;
	InvoicePanel	invPanel			= null;
	POPanel			poPanel				= null;
	int				estPanelIndex		= 0;
	int				invPanelIndex		= 1;
	int				poPanelIndex		= 2;

	Job_Record_Data job;
	Job_Record_Data.Bidder_Subrecord bidder_Subrecord;	// awarded bidder, may be null

	/** true once the package opened and the tabs are built; callers show the dialog only then */
	boolean loaded = false;
	boolean hasTaxes = false;
	// choices made in ClientSynch_Dialog
	boolean updateExt = false;
	boolean updateFromExt = false;

	String pkname = "";

	public Job_Control_Dialog(Window owner, Job_Record_Data job)
	{
		super(owner);
		this.job = job;

		String op = Global.jniext.open(this);
		if (!op.equals("Good")) {
			ExtAcctUtil.doOpenError(op);
			dispose();
			return;
		}
		pkname = Global.jniext.pkgname();
		hasTaxes = Global.jniext.isSalesTax();
		bidder_Subrecord = job.getWinningBidRecord();

		// Customer:Job list of the job's customer; the stored choice, else the customer itself
		Global.jniext.getJobs(job.job_Record.CUSTACCTCD.Data0);
		String custjob = job.getparm(0, 0, "ACCTSYSCUSTJOB");
		for (Iterator it = Global.jniext.jobList.entrySet().iterator(); it.hasNext();) {
			Map.Entry en = (Map.Entry) it.next();
			jComboBox_Jobname.addItem(en.getKey());
			if (custjob.length() == 0 && en.getValue().equals(job.job_Record.CUSTACCTCD.Data0))
				custjob = (String) en.getKey();
		}
		jComboBox_Jobname.setSelectedItem(custjob);

		estPanel = new EstimatePanel(job, bidder_Subrecord, this);
		invPanel = new InvoicePanel(job, bidder_Subrecord, this);
		estPanel.jLabel_Warning.setText("");
		invPanel.jLabel_Warning.setText("");
		if (job.getparm(0, 0, "ACCTSYSEST").length() > 0)
			linkLines(0, new String[0]);
		if (job.getparm(0, 0, "ACCTSYSINV").length() > 0)
			linkLines(1, new String[0]);
		// POPanel closes the session, so the PO lines are fetched before it is built
		String poreply = "";
		if (job.job_Record.ACCTSYSPO.Data0.length() > 0)
			poreply = Global.jniext.getPO(job.job_Record.ACCTSYSPO.Data0);
		poPanel = new POPanel(job, bidder_Subrecord, this);
		addPOLines(poreply);

		initComponents();
		loaded = true;
	}

	/** Fills the PO tab with the lines of a getPO reply. */
	void addPOLines(String poreply)
	{
		if (poreply.length() > 0) {
			Vector lines = parseLines(poreply, 9);
			for (int i = 0; i < lines.size(); i++) {
				String[] f = (String[]) lines.elementAt(i);
				POLineItem pi = new POLineItem();
				pi.TxnLineID = f[0];
				pi.listID = f[1];
				pi.quantity = Integer.valueOf(f[2]);
				pi.item = f[3];
				pi.desc = f[4].equals("!@#$%^&*") ? "" : f[4];
				pi.cost = Float.valueOf(f[5]);
				pi.unit = Float.valueOf(f[6]);
				pi.rcvd = Integer.valueOf(f[7]);
				pi.clsd = f[8];
				poPanel.addItem(pi);
			}
		}
	}

	void initComponents()
	{
		getContentPane().setLayout(null);
		setSize(new Dimension(770, 490));
		setTitle(pkname + " Job Control - " + job.job_Record.PRJREF.Data0 + " - " + job.job_Record.PRJDESC.Data0);
		setResizable(false);

		jLabel_Jobname.setSize(new Dimension(100, 20));
		jLabel_Jobname.setLocation(new Point(10, 10));
		jLabel_Jobname.setFont(new Font("Dialog", 1, 12));
		getContentPane().add(jLabel_Jobname);
		jComboBox_Jobname.setSize(new Dimension(400, 22));
		jComboBox_Jobname.setLocation(new Point(115, 9));
		jComboBox_Jobname.setFont(new Font("Dialog", 0, 12));
		jComboBox_Jobname.setToolTipText("The " + pkname + " Customer:Job the documents are made for");
		getContentPane().add(jComboBox_Jobname);

		jTabbedPane_main.addTab(docTitle("Estimate ", "ACCTSYSESTNUM"), estPanel);
		jTabbedPane_main.addTab(docTitle("Invoice ", "ACCTSYSINVNUM"), invPanel);
		jTabbedPane_main.addTab("Purchase Order", poPanel);
		jTabbedPane_main.setSize(new Dimension(745, 370));
		jTabbedPane_main.setLocation(new Point(10, 40));
		getContentPane().add(jTabbedPane_main);

		jButton_Save.setSize(new Dimension(120, 30));
		jButton_Save.setLocation(new Point(160, 420));
		jButton_Save.setToolTipText("Save the lines of this tab to " + pkname);
		getContentPane().add(jButton_Save);
		jButton_Delete.setSize(new Dimension(120, 30));
		jButton_Delete.setLocation(new Point(320, 420));
		jButton_Delete.setToolTipText("Delete the selected line of this tab from " + pkname);
		getContentPane().add(jButton_Delete);
		jButton_Close.setSize(new Dimension(120, 30));
		jButton_Close.setLocation(new Point(480, 420));
		getContentPane().add(jButton_Close);
		setLocationRelativeTo(getOwner());

		jButton_Save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveTab();
			}
		});
		jButton_Delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				deleteLine();
			}
		});
		jButton_Close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeDialog();
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				closeDialog();
			}
		});
	}

	String docTitle(String title, String numparm)
	{
		String num = job.getparm(0, 0, numparm);
		return num.length() > 0 ? title + "# " + num : title;
	}

	/** ListID of a Customer:Job full name, "" when unknown */
	String nameToCode(String name)
	{
		Object code = name == null ? null : Global.jniext.jobList.get(name);
		return code == null ? "" : (String) code;
	}

	String getSelJobName()
	{
		Object name = jComboBox_Jobname.getSelectedItem();
		return name == null ? "" : (String) name;
	}

	String getSelCode()
	{
		return nameToCode(getSelJobName());
	}

	/** the job's file name without .PRJ, as the line-to-job maps hold it */
	String jobName()
	{
		return job.targetname.substring(0, job.targetname.indexOf("."));
	}

	boolean openPkg()
	{
		String op = Global.jniext.open(this);
		if (!op.equals("Good")) {
			ExtAcctUtil.doOpenError(op);
			return false;
		}
		return true;
	}

	/**
	 * Links the job to an estimate (0) or invoice (1) given as "number\tTxnID"; "" unlinks it.
	 */
	void setDoc(int doctype, String acct)
	{
		String key = doctype == 0 ? "ACCTSYSEST" : "ACCTSYSINV";
		job.setparm(0, 0, key, acct);
		job.setparm(0, 0, key + "NUM", acct.length() == 0 ? "" : new StringTokenizer(acct, "\t").nextToken());
		if (acct.length() > 0)
			job.setparm(0, 0, "ACCTSYSSUPNUM", supNum());
	}

	String supNum()
	{
		String supno = job.getparm(0, 0, "ACCTSYSSUPNUM");
		if (bidder_Subrecord != null && bidder_Subrecord.BDSUPNUM.Data0.length() > 0)
			supno = bidder_Subrecord.BDSUPNUM.Data0;
		return supno;
	}

	/** the selected Customer:Job, else the job's customer */
	String custCode()
	{
		String code = getSelCode();
		return code.length() > 0 ? code : job.job_Record.CUSTACCTCD.Data0;
	}

	/**
	 * One line for this job: the ordered quantity and price, the panel's preselected item, the
	 * job reference and description, no markup (sale = cost).
	 */
	LineItem jobLine(JobControlPanel panel)
	{
		LineItem li = new LineItem(hasTaxes);
		int qty = (int) job.getDouble(job.job_Record.ORDQUANT.Data0);
		if (qty > 0)
			li.quantity = new Integer(qty);
		if (panel.comboBoxItem.getSelectedItem() != null)
			li.item = (String) panel.comboBoxItem.getSelectedItem();
		li.desc = job.job_Record.PRJREF.Data0 + " - " + job.job_Record.PRJDESC.Data0;
		li.cost = new Float((float) job.getDouble(job.job_Record.ORDPRICE.Data0));
		li.sale = li.cost;
		return li;
	}

	/**
	 * Splits a "*\n" record block into the tab fields of each line. Any other reply is the
	 * package's error text; it is shown and no lines are returned.
	 */
	Vector parseLines(String reply, int nfields)
	{
		Vector lines = new Vector();
		if (!reply.startsWith("*\n")) {
			JOptionPane.showMessageDialog(this, reply, pkname + " Error", JOptionPane.INFORMATION_MESSAGE);
			return lines;
		}
		StringTokenizer st = new StringTokenizer(reply.substring(2), "\r\n");
		while (st.hasMoreTokens()) {
			String[] f = st.nextToken().split("\t", -1);
			if (f.length >= nfields)
				lines.addElement(f);
		}
		return lines;
	}

	JobControlPanel panelOf(int doctype)
	{
		return doctype == 0 ? (JobControlPanel) estPanel : invPanel;
	}

	void clearLines(JobControlPanel panel)
	{
		panel.clearTable();
		panel.recalc();
		panel.listTM.fireTableDataChanged();
	}

	/**
	 * Reloads the lines of the job's estimate (0) or invoice (1) from the package, loads the
	 * document's line-to-job map and maps each line that jobs[i] names (the lines that were new
	 * when sent, in the order sent) to that job.
	 */
	void linkLines(int doctype, String[] jobs)
	{
		JobControlPanel panel = panelOf(doctype);
		String acct = job.getparm(0, 0, doctype == 0 ? "ACCTSYSEST" : "ACCTSYSINV");
		Vector lines = parseLines(doctype == 0 ? Global.jniext.getEst(acct) : Global.jniext.getInv(acct), 11);
		panel.clearTable();
		for (int i = 0; i < lines.size(); i++) {
			String[] f = (String[]) lines.elementAt(i);
			LineItem li = new LineItem(hasTaxes);
			li.TxnLineID = f[0];
			li.listID = f[1];
			li.quantity = Integer.valueOf(f[2]);
			li.item = f[3];
			li.desc = f[4].equals("!@#$%^&*") ? "" : f[4];
			li.cost = Float.valueOf(f[5]);
			li.unit = Float.valueOf(f[6]);
			li.markup = f[7];
			li.tax = f[8];
			li.price = Float.valueOf(f[9]);
			li.sale = Float.valueOf(f[10]);
			panel.addItem(li);
		}
		panel.recalc();
		panel.listTM.fireTableDataChanged();

		// the document id is the TxnID after the number
		StringTokenizer st = new StringTokenizer(acct, "\t");
		String docid = st.nextToken();
		if (st.hasMoreTokens())
			docid = st.nextToken();
		if (doctype == 0)
			estPanel.loadJobMap(docid);
		else
			invPanel.loadJobMap(docid);
		for (int i = 0; i < jobs.length && i < panel.getRowCount(); i++) {
			if (jobs[i] != null && jobs[i].length() > 0)
				panel.addJobEntry(panel.getItemByIndex(i).TxnLineID, jobs[i]);
		}
		estPanel.doVisibility();
		invPanel.doVisibility();
	}

	/** this job for each line not yet in the package (empty TxnLineID), null for the others */
	String[] newLineJobs(JobControlPanel panel)
	{
		String[] jobs = new String[panel.getRowCount()];
		for (int i = 0; i < jobs.length; i++) {
			if (panel.getItemByIndex(i).TxnLineID.length() == 0)
				jobs[i] = jobName();
		}
		return jobs;
	}

	/**
	 * Creates an estimate in the package with one line for this job. Unless quiet, the user
	 * confirms first.
	 */
	boolean createEst(boolean quiet)
	{
		if (!quiet && JOptionPane.showConfirmDialog(this, "Create a new " + pkname + " Estimate for this job?",
				"Create Estimate?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
			return false;
		if (!openPkg())
			return false;
		estPanel.clearTable();
		estPanel.addItem(jobLine(estPanel));
		String[] jobs = newLineJobs(estPanel);
		String reply = Global.jniext.addModEstimate("", supNum(), custCode(), "*\n" + estPanel.getItemByIndex(0).toString(),
				job.job_Record.PRJREF.Data0 + " - " + job.job_Record.PRJDESC.Data0, job.job_Record.DUEDATE.Data0,
				job.job_Record.ORDQUANT.Data0, job.job_Record.ORDPRICE.Data0);
		// success as in EstimatePanel.save; a create replies "I\t<number>\t<TxnID>"
		if (!(reply.charAt(0) == 'I' && reply.charAt(1) != 'n')) {
			JOptionPane.showMessageDialog(this, reply, pkname + " Error", JOptionPane.INFORMATION_MESSAGE);
			clearLines(estPanel);
			return false;
		}
		job.setparm(0, 0, "ACCTSYSCUSTJOB", getSelJobName());
		setDoc(0, reply.substring(2));
		linkLines(0, jobs);
		jTabbedPane_main.setTitleAt(estPanelIndex, docTitle("Estimate ", "ACCTSYSESTNUM"));
		return true;
	}

	/** Adds a line for this job to an existing estimate the user picks. */
	boolean assocEst()
	{
		if (!openPkg())
			return false;
		EstimateCodeSelector sel = new EstimateCodeSelector(this, true, custCode());
		return assocDoc(0, sel);
	}

	/** Adds a line for this job to an existing invoice the user picks. */
	boolean assocInv()
	{
		if (!openPkg())
			return false;
		InvoiceCodeSelector sel = new InvoiceCodeSelector(this, true, custCode());
		return assocDoc(1, sel);
	}

	boolean assocDoc(int doctype, DocumentCodeSelector sel)
	{
		if (!sel.loaded)
			return false;
		sel.setVisible(true);
		if (sel.docselection.length() == 0)
			return false;
		// the combo shows prefix + number; docselection is "TxnID\tCustomer:Job\t..."
		String num = ((String) sel.jComboBox_Item.getSelectedItem()).substring(sel.getLinePrefix().length()).trim();
		StringTokenizer doc = new StringTokenizer(sel.docselection, "\t");
		setDoc(doctype, num + "\t" + doc.nextToken());
		// the document stays with its own Customer:Job, which the save sends
		String custjob = doc.hasMoreTokens() ? doc.nextToken() : "";
		if (nameToCode(custjob).length() > 0)
			jComboBox_Jobname.setSelectedItem(custjob);
		JobControlPanel panel = panelOf(doctype);
		linkLines(doctype, new String[0]);
		panel.addItem(jobLine(panel));
		String[] jobs = newLineJobs(panel);
		boolean ok = doctype == 0 ? estPanel.save(this) : invPanel.save(this);
		if (!ok) {
			setDoc(doctype, "");
			clearLines(panel);
			return false;
		}
		linkLines(doctype, jobs);
		if (doctype == 0)
			jTabbedPane_main.setTitleAt(estPanelIndex, docTitle("Estimate ", "ACCTSYSESTNUM"));
		else
			jTabbedPane_main.setTitleAt(invPanelIndex, docTitle("Invoice ", "ACCTSYSINVNUM"));
		return true;
	}

	/**
	 * Creates an invoice in the package: a copy of the estimate's lines (each kept with its job)
	 * when fromEst, else one line for this job. InvoicePanel.save stores the new invoice.
	 */
	boolean createInv(boolean fromEst)
	{
		if (!openPkg())
			return false;
		invPanel.clearTable();
		String[] jobs;
		if (fromEst) {
			jobs = new String[estPanel.getRowCount()];
			for (int i = 0; i < jobs.length; i++) {
				LineItem li = new LineItem(estPanel.getItemByIndex(i));
				jobs[i] = estPanel.getJobEntry(li.TxnLineID);
				li.TxnLineID = "";
				invPanel.addItem(li);
			}
		} else {
			invPanel.addItem(jobLine(invPanel));
			jobs = newLineJobs(invPanel);
		}
		// save returns true without storing the invoice when the reply carries no number
		if (!invPanel.save(this) || job.getparm(0, 0, "ACCTSYSINV").length() == 0) {
			clearLines(invPanel);
			return false;
		}
		linkLines(1, jobs);
		return true;
	}

	boolean estToInv()
	{
		return createInv(true);
	}

	/** Copies a PO line into the invoice at cost; Save sends it. */
	void POLineToInvoice(POLineItem po)
	{
		LineItem li = new LineItem(po, hasTaxes);
		li.TxnLineID = "";
		li.sale = li.cost;
		invPanel.addItem(li);
		jTabbedPane_main.setSelectedIndex(invPanelIndex);
	}

	/** Sends the lines of the selected tab; new estimate and invoice lines are mapped to this job. */
	void saveTab()
	{
		int ix = jTabbedPane_main.getSelectedIndex();
		if (ix == poPanelIndex) {
			poPanel.save(this);
			return;
		}
		int doctype = ix == estPanelIndex ? 0 : 1;
		String[] jobs = newLineJobs(panelOf(doctype));
		if ((doctype == 0 ? estPanel.save(this) : invPanel.save(this))
				&& job.getparm(0, 0, doctype == 0 ? "ACCTSYSEST" : "ACCTSYSINV").length() > 0)
			linkLines(doctype, jobs);
	}

	/** Deletes the selected line of the selected tab in the package, then from the table. */
	void deleteLine()
	{
		int ix = jTabbedPane_main.getSelectedIndex();
		if (ix == poPanelIndex) {
			int row = poPanel.getSelectedRow();
			if (poPanel.deleteLine(this)) {
				poPanel.itemsvec.removeElementAt(row);
				poPanel.recalc();
				poPanel.listTM.fireTableDataChanged();
			}
			return;
		}
		JobControlPanel panel = ix == estPanelIndex ? (JobControlPanel) estPanel : invPanel;
		int row = panel.getSelectedRow();
		if (ix == estPanelIndex ? estPanel.deleteLine(this) : invPanel.deleteLine(this)) {
			panel.itemsvec.removeElementAt(row);
			panel.recalc();
			panel.listTM.fireTableDataChanged();
		}
	}

	/** Keeps the line-to-job maps, closes the package and the dialog. */
	void closeDialog()
	{
		estPanel.saveJobMap();
		invPanel.saveJobMap();
		Global.jniext.close();
		setVisible(false);
		dispose();
	}
}
