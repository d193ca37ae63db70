package valnolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Vector;
import java.util.function.Predicate;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Reports and prints (R1-R9) on three jobs made here, with known bids, dates and costs. No browser
 * runs here: BrowserLauncher fails and the callers go on, so each test reads the file written.
 */
class ReportsTest {

	static final String PROJECT = "Rpt" + Long.toHexString(System.currentTimeMillis());
	static final Data_User_Settings user = Data_User_Settings.get_Pointer();
	static Job_Record_Data brochure, flyer, poster;
	static String generalflags;

	static String date(Calendar c) {
		return Util_P3Dates.get_Text(c.getTimeInMillis());
	}

	static Calendar day(int monthsAhead, int day) {
		Calendar c = Calendar.getInstance();
		c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + monthsAhead, day, 0, 0, 0);
		return c;
	}

	/** A job as New Job and Save make it: its file, then its row in the job list. */
	static Job_Record_Data job(String ref, String name, byte status, String bidsDue, String[]... bids) {
		Job_Record_Data j = new Job_Record_Data();
		j.job_Record.PRJREF.Data0 = ref;
		j.job_Record.PRJDESC.Data0 = name;
		j.job_Record.JOBCAT.Data0 = PROJECT;
		j.job_Record.JOBDEPT.Data0 = "Marketing";
		j.job_Record.CREATOR.Data0 = user.user_Email;
		j.job_Record.CURSYMBOL.Data0 = "$";
		j.job_Record.JOBACT.Data2 = 1;
		j.job_Record.JOBSTATUS.Data2 = status;
		j.job_Record.QUANT1.Data0 = "1000";
		j.job_Record.QUANT2.Data0 = "2000";
		j.job_Record.NEEDQDATE.Data0 = bidsDue;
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

	static void save(Job_Record_Data j) {
		Data_Job_List djl = Data_Job_List.getPointer();
		String file = j.crNewPRJ();
		Vector rec = djl.extract_Job_List_Record_From(j);
		rec.setElementAt(file, 1);
		djl.add_Joblist_Record(djl.job_List.size(), rec);
	}

	@BeforeAll
	static void jobs() {
		generalflags = user.generalflags;
		// awarded to Harbor over Lakeside, bids due on the first day of this month
		brochure = job("R-101", "Brochure", (byte) 3, date(day(0, 1)),
				new String[] {"Harbor Offset", "dana@harbor.example", "800", "1500", "1"},
				new String[] {"Lakeside Litho", "sam@lakeside.example", "1000", "1700", "2"});
		brochure.job_Record.ORDPRICE.Data0 = "800";
		brochure.job_Record.ORDQUANT.Data0 = "1000";
		brochure.job_Record.ORDNUM.Data0 = "PO-77";
		brochure.job_Record.MYNOTE.Data0 = "Press check on Tuesday";
		// awarded to its only bidder, bids due on the last day of this month
		flyer = job("R-102", "Flyer", (byte) 3, date(day(1, 0)),
				new String[] {"Harbor Offset", "dana@harbor.example", "400", "700", "1"});
		flyer.job_Record.ORDPRICE.Data0 = "400";
		flyer.job_Record.ORDQUANT.Data0 = "1000";
		// still open, bids due on the first day of next month
		poster = job("R-103", "Poster", (byte) 1, date(day(1, 1)),
				new String[] {"Lakeside Litho", "sam@lakeside.example", "300", "500", "0"});
		for (Job_Record_Data j : new Job_Record_Data[] {brochure, flyer, poster})
			save(j);
	}

	@AfterAll
	static void flags() {
		user.generalflags = generalflags;
	}

	static String text(String file) throws Exception {
		return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.ISO_8859_1);
	}

	static String waitFor(String file, Predicate<String> done) throws Exception {
		for (int i = 0; i < 400; i++) {
			if (new File(file).exists()) {
				String t = text(file);
				if (done.test(t))
					return t;
			}
			Thread.sleep(50);
		}
		throw new AssertionError(file + " not written");
	}

	static void idle(Print_Report_Module prm) throws Exception {
		for (int i = 0; i < 400 && prm.runningFilter; i++)
			Thread.sleep(50);
	}

	/** Reports ▸ Reporting System: each report type on the jobs of the project, bids due this month. */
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
			Answers.edt(() -> dlg.jComboBox_DateType.setSelectedIndex(1));
			idle(prm);
			Answers.edt(() -> dlg.jComboBox_PeriodType.setSelectedIndex(6));
			idle(prm);
			String[] types = {"Summary", "Job Savings", "Job Cost", "Job Bidding Full Detail", "Supplier Comparison",
					"Supplier Summary", "Supplier Job Detail", "Supplier Bid Performance", "Supplier Performance",
					"Supplier Budget Performance"};
			for (String type : types) {
				new File("report.html").delete();
				try (Answers a = new Answers(Answers.pick(".html File"))) {
					Answers.edt(() -> {
						dlg.jComboBox_Rpttyp.setSelectedItem(type);
						dlg.jComboBox_GroupBy.setSelectedIndex(5);
						dlg.jButton_Refresh.doClick();
					});
					String t = waitFor("report.html", s -> s.endsWith("</HTML>\n"));
					System.out.println("=== " + type + "\n" + t);
				}
			}
			new File("report.xls").delete();
			Answers.edt(() -> {
				dlg.jComboBox_Rpttyp.setSelectedItem("Job Cost (Spreadsheet)");
				dlg.jComboBox_GroupBy.setSelectedIndex(5);
				dlg.jButton_Refresh.doClick();
			});
			String t = waitFor("report.xls", s -> s.contains("Overall Totals"));
			System.out.println("=== TSV\n" + t);
		} finally {
			Answers.edt(dlg::dispose);
		}
	}
}
