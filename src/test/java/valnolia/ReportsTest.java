package valnolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.awt.Dialog;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.VendorServer;

/**
 * Reports and prints on jobs made here with known bids, dates and costs, read back from the
 * files the reports write. No browser is needed: BrowserLauncher fails here and the callers go on.
 * This install is unlicensed, so reports behind isLicensed(8) are started with the code after it.
 */
class ReportsTest {

	static final String PROJECT = "Rpt" + Long.toHexString(System.currentTimeMillis());
	static final Data_User_Settings user = Data_User_Settings.get_Pointer();
	static Job_Record_Data brochure, flyer, poster;
	static String generalflags, prjobnoteflags;
	static final Vector<String> files = new Vector<>();

	static String date(Calendar c) {
		return Util_P3Dates.get_Text(c.getTimeInMillis());
	}

	static Calendar day(int monthsAhead, int day) {
		Calendar c = Calendar.getInstance();
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + monthsAhead, day, 0, 0, 0);
		return c;
	}

	static Job_Record_Data job(String ref, String name, byte status, String delivery, String[]... bids) {
		Job_Record_Data j = new Job_Record_Data();
		j.job_Record.PRJREF.Data0 = PROJECT + ref;
		j.job_Record.PRJDESC.Data0 = name;
		j.job_Record.JOBCAT.Data0 = PROJECT;
		j.job_Record.JOBDEPT.Data0 = "Marketing";
		j.job_Record.CREATOR.Data0 = user.user_Email;
		j.job_Record.CURSYMBOL.Data0 = "$";
		j.job_Record.JOBACT.Data2 = 1;
		j.job_Record.JOBSTATUS.Data2 = status;
		j.job_Record.QUANT1.Data0 = "1000";
		j.job_Record.QUANT2.Data0 = "2000";
		j.job_Record.NEEDQDATE.Data0 = date(day(0, 1));
		j.job_Record.DUEDATE.Data0 = delivery;
		for (String[] b : bids) {
			Job_Record_Data.Bidder_Subrecord s = j.new Bidder_Subrecord();
			s.BDNAME.Data0 = b[0];
			s.BDEMAIL.Data0 = b[1];
			s.BDBID0.Data0 = b[2];
			s.BDBID1.Data0 = b[3];
			s.BDAWARD.Data2 = Byte.parseByte(b[4]);
			j.bidder_List.addElement(s);
		}
		return j;
	}

	/** Saved as New Job does it: the job file, then its row in the job list. */
	static void save(Job_Record_Data j) {
		Data_Job_List djl = Data_Job_List.getPointer();
		String file = j.crNewPRJ();
		Vector rec = djl.extract_Job_List_Record_From(j);
		rec.setElementAt(file, 1);
		djl.add_Joblist_Record(djl.job_List.size(), rec);
		files.add(file);
	}

	@BeforeAll
	static void jobs() throws Exception {
		generalflags = user.generalflags;
		prjobnoteflags = user.prjobnoteflags;
		// awarded to Harbor over Lakeside, delivery due on the first day of this month
		brochure = job("-1", "Brochure", (byte) 3, date(day(0, 1)),
				new String[] {"Harbor Offset", "dana@harbor.example", "800", "1500", "1"},
				new String[] {"Lakeside Litho", "sam@lakeside.example", "1000", "1700", "2"});
		brochure.job_Record.ORDPRICE.Data0 = "800";
		brochure.job_Record.ORDQUANT.Data0 = "1000";
		brochure.job_Record.ORDNUM.Data0 = "PO-77";
		brochure.job_Record.MYNOTE.Data0 = "Press check on Tuesday";
		// the supplier's invoice as New Invoice enters it (base job = the order), freight 50, one payment of 500
		Answers.edt(() -> {
			Job_Record_Cost_Panel p = new Job_Record_Cost_Panel();
			p.loadJob(brochure);
			p.CM.insertNewInvoice(0, "INV-9", date(day(0, 1)));
			for (int r = 0; r < p.CM.invoiceLines.size(); r++)
				if (p.CM.getValueAt(r, 2).equals("Freight"))
					p.CM.setValueAt("50", r, 3);
			p.CM.insertNewPmtLine(0);
			p.CM.PM.setValueAt("500", 0, 3);
			brochure.job_Record.setValue("COSTDATA", p.CM.costSheet);
		});
		// awarded to its only bidder, delivery due on the last day of this month
		flyer = job("-2", "Flyer", (byte) 3, date(day(1, 0)),
				new String[] {"Harbor Offset", "dana@harbor.example", "400", "700", "1"});
		flyer.job_Record.ORDPRICE.Data0 = "400";
		flyer.job_Record.ORDQUANT.Data0 = "1000";
		// still open, delivery due on the first day of next month, bids due in five days
		poster = job("-3", "Poster", (byte) 1, date(day(1, 1)),
				new String[] {"Lakeside Litho", "sam@lakeside.example", "300", "500", "0"});
		// Harbor answered both requests, after 120 and after 240 minutes
		Job_Record_Data.Bidder_Subrecord hb = (Job_Record_Data.Bidder_Subrecord) brochure.bidder_List.elementAt(0),
				hf = (Job_Record_Data.Bidder_Subrecord) flyer.bidder_List.elementAt(0);
		hb.BDRFQSENT.Data0 = hf.BDRFQSENT.Data0 = "250601080000";
		hb.BDSUPRSP.Data0 = "20250601100000";
		hf.BDSUPRSP.Data0 = "20250601120000";
		Calendar soon = Calendar.getInstance();
		soon.add(Calendar.DATE, 5);
		poster.job_Record.NEEDQDATE.Data0 = date(soon);
		for (Job_Record_Data j : new Job_Record_Data[] {brochure, flyer, poster})
			save(j);
	}

	/** The jobs go; the bid report dialog saved its choices into the settings, they are put back. */
	@AfterAll
	static void cleanUp() {
		Data_Job_List djl = Data_Job_List.getPointer();
		for (String f : files) {
			djl.delete_Row(djl.getRow(f));
			new File(f).delete();
		}
		user.generalflags = generalflags;
		user.prjobnoteflags = prjobnoteflags;
		user.save_User_Settings_File();
	}

	static String text(String file) throws Exception {
		return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.ISO_8859_1);
	}

	/** The file once it is complete. */
	static String waitFor(String file, Predicate<String> done) throws Exception {
		for (int i = 0; i < 1200; i++) {
			if (new File(file).exists()) {
				String t = text(file);
				if (done.test(t))
					return t;
			}
			Thread.sleep(50);
		}
		throw new AssertionError(file + " not written");
	}

	/** The table row holding s. */
	static String row(String html, String s) {
		int i = html.indexOf(s);
		assertTrue(i >= 0, s + " in " + html);
		return html.substring(html.lastIndexOf("<TR", i), html.indexOf("</TR>", i));
	}

	static void idle(Print_Report_Module prm) throws Exception {
		Thread.sleep(100);
		for (int i = 0; i < 400 && prm.runningFilter; i++)
			Thread.sleep(50);
	}

	static void assertHas(String text, String... parts) {
		for (String p : parts)
			assertTrue(text.contains(p), p + " in " + text);
	}

	/**
	 * Reports ▸ Reporting System, every report type on the project's jobs with deliveries due this
	 * month: the brochure due on its first day, the flyer on its last; the poster (next month) is out.
	 */
	@Test
	void reportingSystem() throws Exception {
		Print_Report_Module prm = Print_Report_Module.getPointer();
		Print_Report_Module_Dialog[] d = new Print_Report_Module_Dialog[1];
		Answers.edt(() -> {
			d[0] = new Print_Report_Module_Dialog(new JFrame(""), false);
			d[0].setVisible(true);
		});
		Print_Report_Module_Dialog dlg = d[0];
		try {
			idle(prm);
			Answers.edt(() -> dlg.jComboBox_ProjectSelector.setSelectedItem(PROJECT));
			idle(prm);
			Answers.edt(() -> dlg.jComboBox_DateType.setSelectedIndex(2));
			idle(prm);
			// Run Report is pressed while the filter for "This Month" still works
			String html = run(dlg, () -> dlg.jComboBox_PeriodType.setSelectedIndex(6), "Summary", 5, null, ".html File");
			String b = PROJECT + "-1 - Brochure", f = PROJECT + "-2 - Flyer";
			assertFalse(html.contains("Poster"));
			assertHas(row(html, b), "2/2/Awarded", "$800", "$100", "$900", "$1,600");
			assertHas(row(html, f), "1/1/Awarded", "$400");
			assertHas(row(html, "Grand Totals"), "Job Count: 2", "3/3", "Order Count: 2", ">1,200<", ">100<");

			html = run(dlg, null, "Job Savings", 0, null, ".xls File");
			assertEquals(html, text("report.xls"));
			assertHas(row(html, f), "Awarded", "$400.00");
			assertHas(row(html, "TOTALS"), "Job Count: 2", ">1,200.00<", ">100.00<");

			html = run(dlg, null, "Job Cost", 1, null, ".html File");
			assertHas(row(html, b), "PO-77", "$800", "$50", "$850", ">500<", ">350<");
			assertHas(row(html, "Overall Totals"), "Job count: 2", ">1,200<", ">2,000<", ">850<", ">500<", ">350<");

			html = run(dlg, null, "Job Bidding Full Detail", 0, null, ".html File");
			assertHas(row(html, "Lakeside Litho"), "$1,000.00", "$1,700.00", "$850.00");

			html = run(dlg, null, "Supplier Comparison", 0, null, ".html File");
			assertHas(row(html, "dana@harbor.example"), "<TD>3.0 hours (2)</TD>", "<TD>2</TD><TD>2</TD><TD>0</TD><TD>100%</TD><TD>1,200.00</TD>");
			assertHas(row(html, "sam@lakeside.example"), "<TD>1</TD><TD>0</TD><TD>1</TD><TD>0%</TD><TD>800.00</TD>");

			html = run(dlg, null, "Supplier Summary", 0, "All Suppliers", ".html File");
			assertHas(row(html, "Value of Jobs Won"), "1,200");
			assertHas(html, "Average Response Time </TD><TD>3 hours - 2 Jobs");
			assertHas(html, "Lakeside Litho");

			html = run(dlg, null, "Supplier Job Detail", 0, "sam@lakeside.example", ".html File");
			assertFalse(html.contains("Harbor Offset"));
			assertHas(row(html, b), "2/2/Lost", "$1,000", "$800", "$900");

			html = run(dlg, null, "Supplier Bid Performance", 0, "dana@harbor.example", ".html File");
			assertHas(row(html, b), "2/2/Won", "91.32%");
			assertHas(row(html, f), "1/1/Won", "100%");
			assertHas(row(html, "Averages"), "<TD align='CENTER'>3.0</TD>");

			html = run(dlg, null, "Supplier Performance", 0, "dana@harbor.example", ".html File");
			assertHas(row(html, "Jobs Produced = 2"), "1,200");

			html = run(dlg, null, "Supplier Budget Performance", 0, "dana@harbor.example", ".html File");
			assertHas(row(html, "Jobs Produced = 2"), ">1,200<");

			String tsv = run(dlg, null, "Job Cost (Spreadsheet)", 5, null, null);
			String total = tsv.substring(tsv.indexOf("Overall Totals"));
			assertTrue(total.startsWith("Overall Totals: \t \t \t \t \t \t \t \t \t \t \t \t \t2 jobs \t1,200\t2,000\t"), total);
			assertTrue(total.contains("\t850\t500\t350\t"), total);
		} finally {
			Answers.edt(dlg::dispose);
		}
	}

	/** Picks the report type, grouping and supplier, presses Run Report and answers the format question. */
	static String run(Print_Report_Module_Dialog dlg, Runnable before, String type, int group, String supplier, String format)
			throws Exception {
		String file = format == null || format.startsWith(".xls") ? "report.xls" : "report.html";
		new File(file).delete();
		try (Answers a = format == null ? new Answers() : new Answers(Answers.pick(format))) {
			Answers.edt(() -> {
				dlg.jComboBox_Rpttyp.setSelectedItem(type);
				dlg.jComboBox_GroupBy.setSelectedIndex(group);
				if (supplier != null)
					dlg.jComboBox_SupplierSelector.setSelectedItem(supplier);
				if (before != null)
					before.run();
				dlg.jButton_Refresh.doClick(0);
			});
			return waitFor(file, s -> format == null ? s.contains("Overall Totals") : s.endsWith("</HTML>\n"));
		}
	}

	/** The period bounds of the Reporting System's date filter, seen from a given day. */
	@Test
	void periodBounds() throws Exception {
		Print_Report_Module prm = Print_Report_Module.getPointer();
		Print_Report_Module_Dialog[] d = new Print_Report_Module_Dialog[1];
		Answers.edt(() -> d[0] = new Print_Report_Module_Dialog(new JFrame(""), false));
		Print_Report_Module_Dialog dlg = d[0];
		String[][] cases = {
				// today, period, first day, last day
				{"2026-01-02", "1", "2025-12-21", "2025-12-27"}, // Last Week, across the year
				{"2025-12-30", "9", "2026-01-04", "2026-01-10"}, // Next Week, across the year
				{"2026-02-10", "6", "2026-02-01", "2026-02-28"}, // This Month, in February
				{"2026-05-15", "3", "2026-01-01", "2026-03-31"}}; // Last Quarter
		java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		for (String[] c : cases) {
			Answers.edt(() -> {
				String[] t = c[0].split("-");
				dlg.now = new GregorianCalendar(Integer.parseInt(t[0]), Integer.parseInt(t[1]) - 1, Integer.parseInt(t[2]), 15, 30);
				dlg.currentYear = dlg.now.get(Calendar.YEAR);
				dlg.currentMonth = dlg.now.get(Calendar.MONTH);
				dlg.currentQuarter = dlg.currentMonth / 3 + 1;
				dlg.jComboBox_PeriodType.setSelectedIndex(Integer.parseInt(c[1]));
				dlg.adjustDateFilters();
			});
			assertEquals(c[2] + " 00:00:00.000", iso.format(prm.filterDateBegin.getTime()), c[0] + " " + c[1]);
			assertEquals(c[3] + " 23:59:59.999", iso.format(prm.filterDateEnd.getTime()), c[0] + " " + c[1]);
		}
		Answers.edt(dlg::dispose);
	}

	/** Presses OK in the report's options dialog, answering the long-list question where it comes. */
	static Answers options(JTable t, Consumer<java.awt.Dialog> ok) {
		return t.getRowCount() > 20 ? new Answers(ok, Answers.YES) : new Answers(ok);
	}

	/** The six job-list reports of the Reports menu: the menu's call, refused by the licence, then the report behind the check. */
	@Test
	void jobListReports() throws Exception {
		Job_List_Panel[] p = new Job_List_Panel[1];
		Answers.edt(() -> p[0] = new Job_List_Panel());
		Job_List_Panel panel = p[0];
		Object[][] reports = {{"J", false, "Job List Report"}, {"J", true, "Job List Report"}, {"S", false, "Schedule List Report"},
				{"S", true, "Schedule List Report"}, {"P", true, "Expected Deliveried"}, {"B", true, "Bidding Report"}};
		for (Object[] r : reports) {
			String code = (String) r[0], runid = (String) r[2];
			boolean suppliers = code.equals("B") ? false : (Boolean) r[1];
			try (Answers a = new Answers(Answers.OK)) {
				Answers.edt(() -> panel.printJobListReport(code, (Boolean) r[1]));
			}
			JTable t = code.equals("S") || code.equals("P") ? panel.jTable_Schedule_List : panel.jTable_Job_List;
			new File(runid + ".html").delete();
			try (Answers a = options(t, Answers.on(Print_Table_Report.ReportOptionsDialog.class, o -> o.jbOK.doClick()))) {
				Answers.edt(() -> new Print_Table_Report().printReport(t, runid, suppliers));
			}
			String html = text(runid + ".html");
			String b = PROJECT + "-1", f = PROJECT + "-2", p3 = PROJECT + "-3";
			if (code.equals("J") || code.equals("S")) {
				assertHas(row(html, b), "Brochure", PROJECT, "Ordered");
				assertHas(row(html, p3), "Poster", "Bids Requested");
				assertEquals(suppliers, row(html, b).contains("<TD>PO-77</TD>"));
			}
			if (code.equals("J"))
				assertHas(row(html, b), "&nbsp;2/2", ">" + date(day(0, 1)) + "<");
			if (code.equals("S"))
				assertHas(row(html, f), ">" + date(day(1, 0)) + "<");
			if (suppliers && !code.equals("P"))
				assertHas(row(html, b), "Harbor Offset", "dana@harbor.example", ">1,000<", ">800.00<", ">850.00<");
			if (code.equals("P")) {
				// awarded jobs with deliveries in the next 30 days
				if (day(1, 0).after(Calendar.getInstance()))
					assertHas(row(html, f), ">" + date(day(1, 0)) + "<", ">400.00<");
				assertFalse(html.contains(p3) || html.contains(b + "<"));
			}
			if (code.equals("B")) {
				assertHas(row(html, p3), ">" + poster.job_Record.NEEDQDATE.Data0 + "<");
				assertFalse(html.contains(f) || html.contains(b + "<"));
			}
		}
	}

	/** Job master ▸ Print ▸ Job Ticket, as HTML and as a Word file, from behind its licence check. */
	@Test
	void jobTicket() throws Exception {
		for (String file : new String[] {"JobTicket.html", "JobTicket.doc"}) {
			new File(file).delete();
			try (Answers a = new Answers(Answers.on(Print_Job_Ticket.JobTicketConfigDialog.class, t -> {
				t.jrbDOC.setSelected(file.endsWith(".doc"));
				t.jtfPO.setText("PO-78");
				t.jbOK.doClick();
			}))) {
				Answers.edt(() -> new Print_Job_Ticket().printTicket(null, brochure));
			}
			String t = text(file);
			assertHas(t, ">" + PROJECT + "-1<", ">Brochure<", ">PO-78<", ">$800.00<", ">$0.80<", ">12/1/", "Job Specifications");
			assertEquals("PO-78", brochure.job_Record.ORDNUM.Data0);
		}
	}

	/** Job master ▸ Print ▸ RFQ, Work Order and Purchase Order. */
	@Test
	void rfqAndOrderPrints() throws Exception {
		JobSpecString.printRFQReport(brochure, null);
		assertHas(text("report.html"), "Request For Quote: " + PROJECT + "-1 - Brochure", "1000, 2000");
		JobSpecString.printJobWO(brochure, null);
		String wo = text("report.html");
		assertHas(wo, "Work Order", "Harbor Offset", "$800.00");
		JobSpecString.printJobPO(brochure, null);
		String po = text("report.html");
		assertHas(po, user.networkdata.getPOString(), "Harbor Offset", "PO-77", "$800.00");
	}

	/** Job master ▸ Print ▸ Job Cost Report (cost panel). */
	@Test
	void jobCostReport() throws Exception {
		Answers.edt(() -> {
			Job_Record_Cost_Panel p = new Job_Record_Cost_Panel();
			p.loadJob(brochure);
			p.runReport();
		});
		String t = text("report.html");
		assertHas(t, "Cost Report for Job: " + PROJECT + "-1 - Brochure", "<B>PO-77</B>");
		assertHas(row(t, "Freight"), "INV-9", "$ 50.00");
		assertHas(row(t, "Totals"), "$ 850.00", "1,000", "$0.8500");
		assertHas(row(t, "Net Payable"), "$ 350.00");
	}

	/**
	 * Compare Bids ▸ Report, each type on a job of three bids, listed by supplier name: printed with
	 * anonymous suppliers and specs, spreadsheet; and the job notes report.
	 */
	static Job_Record_Data catalog() {
		Job_Record_Data job = job("-4", "Catalog", (byte) 1, "",
				new String[] {"Cobalt Press", "c@cobalt.example", "900", "1600", "0"},
				new String[] {"Acme Print", "a@acme.example", "700", "1300", "0"},
				new String[] {"Birch Litho", "b@birch.example", "800", "1450", "0"});
		job.job_Record.MYNOTE.Data0 = "Needs a proof";
		return job;
	}

	@Test
	void bidReports() throws Exception {
		Job_Record_Data job = catalog();
		Job_Record_Bids_Comp[] c = new Job_Record_Bids_Comp[1];
		Answers.edt(() -> {
			c[0] = new Job_Record_Bids_Comp(null, false, job);
			c[0].table.sortByColumn(1, true); // by name: Acme, Birch, Cobalt
		});
		String[] types = {"report.html", "BidReport.xls"};
		for (int x = 0; x < types.length; x++) {
			int button = x * 2;
			new File(types[x]).delete();
			try (Answers a = new Answers(Answers.on(Print_Bid_Rpt_Dialog.class, r -> {
				r.jRadio_SupAnon.setSelected(true);
				r.jCheckBox_Spec.setSelected(true);
				r.runReport(button);
			}))) {
				Answers.edt(() -> c[0].jButton_ReportMouseClicked(null));
			}
			String t = text(types[x]);
			assertFalse(t.contains("Acme"));
			int at = 0;
			for (String[] bid : new String[][] {{"1", "$700.00"}, {"2", "$800.00"}, {"3", "$900.00"}}) {
				int i = t.indexOf("Supplier #" + bid[0]);
				assertTrue(i > at && t.indexOf(bid[1]) > i, bid[0] + " " + t);
				at = i;
			}
			assertEquals(x == 0, t.contains("Job Specifications"));
		}
		// e-mailed: this install's licence refuses the e-mail dialog, and the report stops there
		try (Answers a = new Answers(Answers.on(Print_Bid_Rpt_Dialog.class, r -> r.runReport(1)), Answers.NO)) {
			Answers.edt(() -> c[0].jButton_ReportMouseClicked(null));
		}
		new Print_Bid_Report(job, 6, null);
		String notes = text("report.html");
		assertHas(notes, "Job Notes Report", "Needs a proof", "Job Production Performance", "$900.00");
		Answers.edt(c[0]::dispose);
	}

	/** The e-mailed bid report, past the e-mail dialog's licence check, sent to the vendor server stand-in. */
	@Test
	void emailedBidReport(@TempDir Path dir) throws Exception {
		VendorServer server = new VendorServer(0, dir.toFile());
		String email = user.user_Email;
		user.user_Email = "buyer@printbuyer.example";
		user.use_Proxy_Settings = true;
		user.proxy_Host = "127.0.0.1";
		user.proxy_Port = server.port();
		try {
			Job_Record_Data job = catalog();
			Answers.edt(() -> {
				// Print_Bid_Report's e-mail branch
				Send_Email_Dialog sed = new Send_Email_Dialog(new JDialog(), false, job, 'G', "Bid Report for: Catalog", "",
						"boss@printbuyer.example", "Email Bid Report") {
					public boolean licenseOwnerCheck(Dialog parent) {
						return true;
					}
				};
				sed.includeDoc(6);
				assertTrue(sed.send_Message(), sed.rpt_Area.getText());
				sed.dispose();
			});
			File[] mail = server.outbox().listFiles((d, n) -> n.endsWith("-GeneralEmail-boss@printbuyer.example"));
			assertEquals(1, mail.length);
			assertHas(text(new File(mail[0], "body.html").getPath()), "Bidding Information", "$700.00", "$1,450.00");
			assertHas(text(new File(mail[0], "bidreport.xls").getPath()), "Bid Report For: " + PROJECT + "-4 - Catalog",
					"$900.00</TD><TD align='RIGHT'>$1,600.00");
		} finally {
			user.user_Email = email;
			user.use_Proxy_Settings = false;
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			server.stop();
		}
	}
}
