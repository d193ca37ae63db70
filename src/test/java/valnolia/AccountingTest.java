/*
 * Drives the program's accounting link end to end against the AccountingPackage records. Before
 * each test the package is reset, the message log is cleared and Global.jniext gets a fresh
 * JniExtPkg. Each test then calls JniExtPkg or the dialogs and checks the package's customers,
 * purchase orders, estimates and invoices, along with the job's own fields. A Swing timer answers
 * every option-pane message box and records its text for the assertions. Dialog work runs on the
 * event thread through onEdt, and short-lived timers click OK on the selectors and order dialogs
 * that the code opens.
 */
package valnolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static valnolia.Answers.edt;
import static valnolia.Answers.on;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubs.AccountingPackage;
import stubs.AccountingPackage.Rec;

/**
 * The accounting jobs, begun behind the accounting gate (isExtAcctUser stays as it is): the program's
 * JniExtPkg on the stand-in library p3extpkg, whose company file is read back after each job.
 */
class AccountingTest {

	/** Answers OK/Yes to every modal message box and keeps its text. */
	static final List<String> messages = new ArrayList<>();
	/**
	 * Kept in a field so the AfterAll method can stop it.
	 */
	static Timer answerer;

	@BeforeAll
	static void answerMessageBoxes() {
		// Swing timers fire on the event thread, and a modal dialog keeps pumping events, so this
		// runs even while a test's invokeAndWait is blocked inside a message box.
		answerer = new Timer(100, e -> {
			// Only a showing JDialog whose first content component is a JOptionPane is answered;
			// order dialogs and selectors are left to the timers in the tests.
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponentCount() > 0
						&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					JOptionPane p = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					messages.add(String.valueOf(p.getMessage()));
					// Setting the value closes the option pane's dialog; OK_OPTION and YES_OPTION
					// are both 0, so Yes/No boxes get Yes.
					p.setValue(JOptionPane.OK_OPTION);
				}
		});
		answerer.start();
	}

	@AfterAll
	static void stop() {
		answerer.stop();
		// Cleared so no test run after this class finds a JniExtPkg left over from it.
		Global.jniext = null;
	}

	@BeforeEach
	void behindTheGate() {
		// Reset before every test, so records made earlier can't upset counts such as the
		// exactly-one check in only().
		AccountingPackage.reset();
		messages.clear();
		Global.jniext = new JniExtPkg();
	}

	/**
	 * Fails unless the map holds exactly one record; with zero or several, the test stops here.
	 */
	static Rec only(Map<String, Rec> docs) {
		assertEquals(1, docs.size());
		return docs.values().iterator().next();
	}

	/**
	 * Gives the literal "none" when no record has that Name, so the job field always holds a
	 * string.
	 */
	static String id(Map<String, Rec> m, String name) {
		Rec r = AccountingPackage.find(m, "Name", name);
		return r == null ? "none" : r.get("ListID");
	}

	/** A job for the sample customer, ordered from the sample vendor. */
	static Job_Record_Data job(String name) {
		Job_Record_Data job = new Job_Record_Data();
		// The target name carries the .PRJ suffix; later checks such as getJobEntry expect it
		// without the suffix, for example "ACCTEST".
		job.targetname = name + ".PRJ";
		job.job_Record.CUSTACCTCD.Data0 = id(AccountingPackage.customers, "Acme Printing Buyers");
		job.job_Record.PRJREF.Data0 = "J100";
		job.job_Record.PRJDESC.Data0 = "Brochure";
		job.job_Record.ORDQUANT.Data0 = "1000";
		job.job_Record.ORDPRICE.Data0 = "250.00";
		job.job_Record.DUEDATE.Data0 = "06/30/25";
		// The bidder is an inner class instance and needs the enclosing job; Data2 set to 1 marks
		// it as the awarded bidder the PO goes to.
		Job_Record_Data.Bidder_Subrecord b = job.new Bidder_Subrecord();
		b.BDAWARD.Data2 = 1;
		b.BDSUPNUM.Data0 = id(AccountingPackage.vendors, "Northside Press");
		job.bidder_List.addElement(b);
		return job;
	}

	/** The qbXML version of the package's last request. */
	static String lastVersion() throws Exception {
		// The package keeps the version in a private static field with no getter, so it is read by
		// reflection; renaming that field breaks this helper.
		java.lang.reflect.Field f = AccountingPackage.class.getDeclaredField("version");
		f.setAccessible(true);
		return (String) f.get(null);
	}

	interface Job {
		void run() throws Exception;
	}

	/**
	 * Checked exceptions are wrapped so the lambda fits Runnable; invokeAndWait rethrows any
	 * failure, assertion errors included, as an InvocationTargetException, so the test still
	 * fails.
	 */
	static void onEdt(Job r) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				r.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	void customerSyncedIntoTheCompanyFile() throws Exception {
		// The client record has 19 fields; only company, contact, address, city and email (indexes
		// 0, 1, 3, 5 and 11) are filled, and index 17 later holds the package code.
		Vector<String> client = new Vector<>();
		for (int i = 0; i < 19; i++)
			client.add("");
		client.set(0, "Bright Ideas Ltd");
		client.set(1, "Carol White");
		client.set(3, "5 Elm Road");
		client.set(5, "Shelbyville");
		client.set(11, "carol@bright.example");
		onEdt(() -> {
			ClientCodeSelector sel = new ClientCodeSelector(new JDialog(), false, client);
			// not in the package yet: the placeholder is chosen and gives no code
			sel.jButtonOK.doClick();
			assertEquals("", sel.clientselection);
			// Add New creates the customer in the package and leaves its ListID in
			// clientselection, which is the key into the customers map.
			sel.jButtonADDNEW.doClick();
			Rec c = AccountingPackage.customers.get(sel.clientselection);
			assertEquals("Bright Ideas Ltd", c.get("FullName"));
			assertEquals("0", c.get("Sublevel"));
			assertEquals("Shelbyville", c.get("BillAddress/City"));
			assertEquals("carol@bright.example", c.get("Email"));

			// With the package code in index 17, the second selector finds the existing customer
			// instead of adding another, which the count below confirms.
			client.set(17, sel.clientselection);
			ClientCodeSelector again = new ClientCodeSelector(new JDialog(), false, client);
			again.jButtonOK.doClick();
			assertEquals(c.get("ListID"), again.clientselection);
			assertEquals(3, AccountingPackage.customers.size());
		});
	}

	@Test
	void purchaseOrderCreatedAndModified() throws Exception {
		Job_Record_Data job = job("ACCTPO");
		String vendor = id(AccountingPackage.vendors, "Northside Press");
		assertTrue(Global.jniext.addmodPO(job, vendor, "Acme Printing Buyers", "Printing", "J100 - Brochure"));
		Rec po = only(AccountingPackage.purchaseOrders);
		String lineId = po.lines.get(0).get("TxnLineID");
		// ACCTSYSPO holds RefNumber, TxnID and TxnLineID, each followed by a tab.
		assertEquals(po.get("RefNumber") + "\t" + po.get("TxnID") + "\t" + lineId + "\t", job.job_Record.ACCTSYSPO.Data0);
		assertEquals(po.get("RefNumber"), job.job_Record.ORDNUM.Data0);
		assertEquals("1000", po.lines.get(0).get("Quantity"));
		assertEquals("250.00", po.lines.get(0).get("Amount"));
		// The job's 06/30/25 reaches the package as 2025-06-30.
		assertEquals("2025-06-30", po.get("DueDate"));

		// the order changed: the same PO and line, the next edit sequence
		job.job_Record.ORDQUANT.Data0 = "2000";
		job.job_Record.ORDPRICE.Data0 = "450";
		assertTrue(Global.jniext.addmodPO(job, vendor, "Acme Printing Buyers", "Printing", "J100 - Brochure"));
		assertEquals(po, only(AccountingPackage.purchaseOrders));
		// Each modify moves EditSequence on: 1700000001 after this call, then 1700000002 after the
		// dialog's save.
		assertEquals("1700000001", po.get("EditSequence"));
		assertEquals(lineId, po.lines.get(0).get("TxnLineID"));
		assertEquals("2000", po.lines.get(0).get("Quantity"));
		// The typed "450" comes back as "450.00", while the dialog's 600f below arrives as
		// "600.0".
		assertEquals("450.00", po.lines.get(0).get("Amount"));

		// and from the PO tab of the job control dialog
		onEdt(() -> {
			Job_Control_Dialog d = new Job_Control_Dialog(new JFrame(), job);
			assertTrue(d.loaded);
			POLineItem line = d.poPanel.getItemByIndex(0);
			assertEquals(2000, line.quantity.intValue());
			line.quantity = 3000;
			line.cost = 600f;
			// Save and Delete are clicked with the PO tab selected, and the checks after each
			// block expect them to act on the PO lines.
			d.jTabbedPane_main.setSelectedIndex(d.poPanelIndex);
			d.jButton_Save.doClick();
			d.closeDialog();
		});
		assertEquals("1700000002", po.get("EditSequence"));
		assertEquals("3000", po.lines.get(0).get("Quantity"));
		assertEquals("600.0", po.lines.get(0).get("Amount"));
		// Saving from the PO tab also writes the new quantity back to the job's ORDQUANT.
		assertEquals("3000", job.job_Record.ORDQUANT.Data0);

		// two lines added in the package; after a sort by quantity the selected line is deleted
		for (String q : new String[] {"5000", "4000"}) {
			LinkedHashMap<String, String> l = new LinkedHashMap<>(po.lines.get(0));
			l.put("TxnLineID", "Q" + q);
			l.put("Quantity", q);
			po.lines.add(l);
		}
		onEdt(() -> {
			Job_Control_Dialog d = new Job_Control_Dialog(new JFrame(), job);
			JTableHeader h = d.poPanel.list.getTableHeader();
			// A click on the header sorts by the first column, and 4000 then sits in view row 1 in
			// either direction, while model row 1 holds 5000; the remaining 3000, 5000 proves the
			// delete followed the view row.
			h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
			d.poPanel.list.setRowSelectionInterval(1, 1);
			assertEquals(4000, d.poPanel.list.getValueAt(1, 0));
			d.jTabbedPane_main.setSelectedIndex(d.poPanelIndex);
			d.jButton_Delete.doClick();
			d.closeDialog();
		});
		assertEquals(List.of("3000", "5000"), po.lines.stream().map(l -> l.get("Quantity")).toList());
	}

	@Test
	void purchaseOrderCreatedFromThePOTab() throws Exception {
		Job_Record_Data job = job("ACCTNEWPO");
		job.job_Record.QUANT1.Data0 = "1000";
		Job_Record_Data.Bidder_Subrecord b = (Job_Record_Data.Bidder_Subrecord) job.bidder_List.elementAt(0);
		b.BDNAME.Data0 = "Northside Press";
		b.BDBID0.Data0 = "250.00";
		// the order dialog the Create PO button opens: the order number typed in, then OK
		Timer order = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof Job_Record_Order_Dialog && w.isShowing()) {
					((Job_Record_Order_Dialog) w).jtfPO.setText("PO-42");
					((Job_Record_Order_Dialog) w).jButton_OK.doClick();
				}
		});
		order.start();
		onEdt(() -> {
			Job_Control_Dialog d = new Job_Control_Dialog(new JFrame(), job);
			assertTrue(d.poPanel.jButton_createPO.isVisible());
			d.poPanel.jButton_createPO.doClick();
			Rec po = only(AccountingPackage.purchaseOrders);
			assertEquals("PO-42", po.get("RefNumber"));
			assertEquals("Northside Press", po.get("VendorRef/FullName"));
			assertEquals("1000", po.lines.get(0).get("Quantity"));
			assertEquals("250.00", po.lines.get(0).get("Amount"));
			// The tab's line carries the TxnLineID the package gave, so later edits go to the same
			// PO line.
			assertEquals(po.lines.get(0).get("TxnLineID"), d.poPanel.getItemByIndex(0).TxnLineID);
			assertEquals(1, d.poPanel.getRowCount());
			assertFalse(d.poPanel.jButton_createPO.isVisible());
			d.closeDialog();
		});
		order.stop();
		assertEquals("PO-42", job.job_Record.ORDNUM.Data0);
	}

	@Test
	void estimateConvertedToInvoice() throws Exception {
		Job_Record_Data job = job("ACCTEST");
		onEdt(() -> {
			Job_Control_Dialog d = new Job_Control_Dialog(new JFrame(), job);
			assertTrue(d.loaded);
			assertEquals("Acme Printing Buyers", d.getSelJobName());
			assertTrue(d.createEst(true));
			Rec est = only(AccountingPackage.estimates);
			// ACCTSYSEST is stored as RefNumber, a tab, then TxnID, with no trailing tab, unlike
			// ACCTSYSPO.
			assertEquals(est.get("RefNumber") + "\t" + est.get("TxnID"), job.getparm(0, 0, "ACCTSYSEST"));
			assertEquals("J100 - Brochure", est.lines.get(0).get("Desc"));

			assertTrue(d.estToInv());
			Rec inv = only(AccountingPackage.invoices);
			assertEquals(inv.get("RefNumber") + "\t" + inv.get("TxnID"), job.getparm(0, 0, "ACCTSYSINV"));
			assertEquals(inv.get("RefNumber"), job.getparm(0, 0, "ACCTSYSINVNUM"));
			assertEquals(job.job_Record.CUSTACCTCD.Data0, inv.get("CustomerRef/ListID"));
			Map<String, String> line = inv.lines.get(0);
			assertEquals("Printing", line.get("ItemRef/FullName"));
			assertEquals("J100 - Brochure", line.get("Desc"));
			assertEquals("1000", line.get("Quantity"));
			// The invoice amount comes back as "250.0", unlike the PO's "250.00".
			assertEquals("250.0", line.get("Amount"));
			// the invoice tab holds the package's line, mapped to this job
			assertEquals(line.get("TxnLineID"), d.invPanel.getItemByIndex(0).TxnLineID);
			assertEquals("ACCTEST", d.invPanel.getJobEntry(line.get("TxnLineID")));
			d.closeDialog();
		});
	}

	/** A line added to the invoice in the package joins the project's items, on the invoice only, at the sync. */
	@Test
	void invoiceLineAddedInThePackageJoinsTheProject() throws Exception {
		// the project's client, linked to the package's customer
		Data_Client_List clients = Data_Client_List.get_Pointer();
		// The project finds the package customer through this client's ACCTCODE; the record is
		// taken out of the shared client list after the run so no later test sees it.
		Vector client = clients.make_Blank_Client_Record();
		client.setElementAt("Acme Printing Buyers", Data_Client_List.COMPANY);
		client.setElementAt(id(AccountingPackage.customers, "Acme Printing Buyers"), Data_Client_List.ACCTCODE);
		clients.add_Client_Record(-1, client);
		Data_Project project = new Data_Project(null, "");
		project.budget_Header.setValue("JOBDEPTNUM", client.elementAt(Data_Client_List.ID));
		project.budget_Header.setValue("INVDATE", "06/30/25");
		Data_Record item = project.getNewBudgetRecord();
		item.setValue("ITEMNAME", "J100 - Brochure");
		item.setValue("INVQTY", "1000");
		item.setValue("INVOICE", "250");
		project.projectItemList.add(item);
		onEdt(() -> {
			assertTrue(Global.jniext.addInvoice(project, null));
			Rec inv = only(AccountingPackage.invoices);
			LinkedHashMap<String, String> l = new LinkedHashMap<>(inv.lines.get(0));
			l.put("TxnLineID", "L2");
			l.put("Desc", "Proofs");
			inv.lines.add(l);
			// The new line is added straight into the package record, and EditSequence changes
			// with it, as a package edit would.
			inv.f.put("EditSequence", "1700000001");
			// as the project dialog's check: open, then the sync
			assertEquals("Good", Global.jniext.open());
			Global.jniext.syncInvFromExt(project, null);
		});
		Data_Client_List.client_List.remove(client);
		// The sync turns the package's extra line into a second project item named Proofs, linked
		// by EXTINVLINE L2 and flagged INVONLY 1.
		assertEquals(2, project.projectItemList.size());
		Data_Record added = (Data_Record) project.projectItemList.get(1);
		assertEquals("Proofs", added.getStringValue("ITEMNAME"));
		assertEquals("L2", added.getStringValue("EXTINVLINE"));
		assertEquals(1, added.getbyteValue("INVONLY"));
	}

	@Test
	void jobAddedToAnExistingInvoiceKeepsItsCustomerJob() throws Exception {
		Job_Record_Data first = job("ACCTINV1"), second = job("ACCTINV2");
		onEdt(() -> {
			Job_Control_Dialog d = new Job_Control_Dialog(new JFrame(), first);
			// The first job's invoice goes to the sub-customer job, not to the customer itself.
			d.jComboBox_Jobname.setSelectedItem("Acme Printing Buyers:Spring Catalog");
			assertTrue(d.createInv(false));
			d.closeDialog();
		});
		Rec inv = only(AccountingPackage.invoices);
		// the second job, of the customer itself, picks that invoice in the selector
		Timer pick = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w instanceof InvoiceCodeSelector && w.isShowing())
					((InvoiceCodeSelector) w).jButtonOK.doClick();
		});
		pick.start();
		onEdt(() -> {
			Job_Control_Dialog d = new Job_Control_Dialog(new JFrame(), second);
			assertTrue(d.assocInv());
			assertEquals(2, d.invPanel.getRowCount());
			assertEquals("ACCTINV2", d.invPanel.getJobEntry(d.invPanel.getItemByIndex(1).TxnLineID));
			d.closeDialog();
		});
		pick.stop();
		assertEquals(inv, only(AccountingPackage.invoices));
		assertEquals("Acme Printing Buyers:Spring Catalog", inv.get("CustomerRef/FullName"));
		// Both jobs point at one invoice, and the second job records the invoice's customer:job
		// rather than its own customer.
		assertEquals(first.getparm(0, 0, "ACCTSYSINV"), second.getparm(0, 0, "ACCTSYSINV"));
		assertEquals("Acme Printing Buyers:Spring Catalog", second.getparm(0, 0, "ACCTSYSCUSTJOB"));
	}

	@Test
	void estimateRefusedByThePackageLeavesTheJobUnlinked() throws Exception {
		Job_Record_Data job = job("ACCTBAD");
		onEdt(() -> {
			Job_Control_Dialog d = new Job_Control_Dialog(new JFrame(), job);
			// Cleared after the dialog has loaded, so the estimate is refused by the package and
			// not by the dialog's own checks.
			AccountingPackage.customers.clear();	// deleted in the package meanwhile
			assertFalse(d.createEst(true));
			assertEquals("", job.getparm(0, 0, "ACCTSYSEST"));
			assertEquals(0, d.estPanel.getRowCount());
			d.closeDialog();
		});
		assertTrue(AccountingPackage.estimates.isEmpty());
		// The refusal reaches the user only as a message box, which the answering timer logged.
		assertTrue(messages.stream().anyMatch(m -> m.startsWith("Invalid Customer:Job ListID")), messages.toString());
	}

	@Test
	void packageNotRunningKeepsTheJobControlDialogClosed() throws Exception {
		AccountingPackage.running = false;
		// With the package down, the dialog doesn't load, and the reason is shown in a message
		// box.
		onEdt(() -> assertFalse(new Job_Control_Dialog(new JFrame(), job("ACCTOFF")).loaded));
		assertTrue(messages.contains("Please Start External Accounting Program."), messages.toString());

		// the Customers list of the debug dialog's QuickBooks tab says so as well
		messages.clear();
		onEdt(() -> new GeneralTest_Dialog(new JFrame(), false).qbPanel1.lstpanel.jbGetCusts.doClick());
		assertTrue(messages.contains("Error 0x80040408: the accounting program is not running."), messages.toString());
	}

	/** With US 2008+ chosen in the package settings, the next start sends its requests as qbXML 6.0. */
	@Test
	void requestsFollowTheChosenQbxmlVersion() throws Exception {
		Data_User_Settings user = Data_User_Settings.get_Pointer();
		String before = user.extPkgPrm5;
		try {
			// A single step sets the version and presses OK; closing Answers fails the test if the
			// dialog never opened or another one appeared.
			try (Answers a = new Answers(on(ExtAcctParm_Dialog.class, d -> {
				d.jcb_version.setSelectedItem("US 2008+");
				d.jButton_OK.doClick();
			}))) {
				edt(() -> Global.jniext.config(new JDialog()));
			}
			// The saved setting is read only when a JniExtPkg is created, so a new one is needed
			// before the request.
			Global.jniext = new JniExtPkg(); // the next start reads the setting
			assertTrue(Global.jniext.addmodPO(job("ACCT60"), id(AccountingPackage.vendors, "Northside Press"),
					"Acme Printing Buyers", "Printing", "J100 - Brochure"));
			assertEquals("6.0", lastVersion());
		} finally {
			// Restored even when an assertion fails, so later tests send requests in the earlier
			// version.
			user.extPkgPrm5 = before;
		}
	}

	/** A document's line-to-job map keeps names holding &, " and < through a save and a load, with every entry. */
	@Test
	void jobMapKeepsNamesWithMarkupCharacters() {
		ExtDocument2JobMap map = new ExtDocument2JobMap(ExtDocument2JobMap.INVOICEDOC, "MAPTEST");
		map.load(true);
		map.add("L1", "ACCTMAP");
		map.add("L<2>", "R&D 12\" banners");
		assertTrue(map.save());
		// A separate instance then loads MAPTEST, so the values read back come from the saved map
		// and not from the first instance's memory.
		map.free();
		ExtDocument2JobMap again = new ExtDocument2JobMap(ExtDocument2JobMap.INVOICEDOC, "MAPTEST");
		again.load(false);
		assertEquals("ACCTMAP", again.get("L1"));
		assertEquals("R&D 12\" banners", again.get("L<2>"));
	}
}
