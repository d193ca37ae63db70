package valnolia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static valnolia.Answers.NO;
import static valnolia.Answers.OK;
import static valnolia.Answers.edt;
import static valnolia.Answers.on;
import static valnolia.Answers.pick;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** Rules the job list, calendar and job master rest on (each once gave a wrong result). */
class JobRulesTest {

	static final Data_Job_List LIST = Data_Job_List.getPointer();

	/** A saved job added to the job list as a new job is; returns its list row. */
	static int listedJob(String name, String owner, String project) {
		Job_Record_Data job = new Job_Record_Data();
		job.add_Component();
		job.init_new_job();
		job.job_Record.PRJDESC.Data0 = name;
		job.job_Record.CREATOR.Data0 = owner;
		job.job_Record.JOBCAT.Data0 = project;
		job.job_Record.DUEDATE.Data0 = Util_P3Dates.get_Todays_Text();
		String file = job.crNewPRJ();
		Vector rec = LIST.extract_Job_List_Record_From(job);
		rec.setElementAt(file, 1);
		LIST.add_Joblist_Record(LIST.job_List.size(), rec);
		return LIST.job_List.size() - 1;
	}

	@Test
	void calendarOwnerFilterIgnoresCase() {
		int row = listedJob("Calendar job", "Jane.Doe@Example.com", "");
		Job_Schedule_Panel calendar = new Job_Schedule_Panel();
		calendar.OwnerEmail = "jane.doe@example.com"; // the owner combo holds lower-cased e-mails
		calendar.filljoblist();
		assertTrue(calendar.seljobs.stream().anyMatch(j -> j.joblistindex == row));
	}

	@Test
	void calendarMovesOnPast2025() {
		Job_Schedule_Panel calendar = new Job_Schedule_Panel();
		calendar.calyear = 2026;
		calendar.calmonth = 11;
		Answers.find(calendar.thecalendar, javax.swing.JButton.class).doClick(); // the right arrow
		assertEquals(2027, calendar.calyear);
		assertEquals(0, calendar.calmonth);
	}

	@Test
	void jobListDateRangeKeepsItsFirstDay() {
		int row = listedJob("Delivery today", "", "");
		Job_List_Panel list = new Job_List_Panel();
		list.jobfilter.jcbDateType.setSelectedItem("Delivery Due");
		list.jobfilter.jComboBox_DateRange.setSelectedItem("Next 7 Days"); // from now, a time of today
		assertTrue(java.util.Arrays.stream(list.list_Sorter.indexes).anyMatch(i -> i == row));
	}

	@Test
	void jobMasterListsEachProjectOnceAndOpensTheJobsProject() throws Exception {
		int row = listedJob("Project job", "", "Fall Campaign");
		Job_Record_Master_Dialog m = new Job_Record_Master_Dialog(null, true, LIST, row);
		m.load_Data_Into_Dialog(); // as the job list does after locking the job
		int n = 0;
		for (int i = 0; i < m.jComboBox_Project.getItemCount(); i++)
			if ("Fall Campaign".equals(m.jComboBox_Project.getItemAt(i)))
				n++;
		assertEquals(1, n);

		new File("ProjectList.xml").delete();
		String[] title = new String[1];
		try (Answers a = new Answers(OK, // "Creating a new Project List File"
				on(Project_Master_Dialog.class, d -> {
					title[0] = d.getTitle();
					d.saveAndClose();
				}))) {
			edt(m::openProject);
		}
		assertEquals("Project Master - Fall Campaign", title[0]);
		Data_Project_List projects = Data_Project_List.getPointer();
		assertTrue(projects.get_List_From_File()); // the list's header is intact
		assertEquals(1, projects.list.size());
		Data_List_Item_Interface p = (Data_List_Item_Interface) projects.list.elementAt(0);
		assertEquals("Fall Campaign", p.getValue(Data_Project_List.PROJECTNAME));
		assertTrue(new File("prj_" + p.getValue(Data_Project_List.INDEX) + ".xml").exists());
	}

	@Test
	void supplierTableSortsOnAHeaderClickAfterTheJobIsLoadedAgain() {
		Job_Record_Master_Dialog m = new Job_Record_Master_Dialog(null, true, LIST, listedJob("Bidders job", "", ""));
		for (String name : new String[] { "Zeta Print", "Alpha Press" }) {
			Job_Record_Data.Bidder_Subrecord b = m.job_Record_Data.new Bidder_Subrecord();
			b.BDNAME.Data0 = name;
			m.job_Record_Data.bidder_List.addElement(b);
		}
		m.load_Data_Into_Dialog(); // as the job list does after locking the job
		javax.swing.table.JTableHeader h = m.jTable1.getTableHeader();
		h.dispatchEvent(new java.awt.event.MouseEvent(h, java.awt.event.MouseEvent.MOUSE_CLICKED, 0L, 0, 10, 5, 1, false));
		assertEquals("Alpha Press", m.jTable1.getValueAt(0, 0)); // Company, ascending
	}

	@Test
	void heightByWidthSizePresetsFillBothFields() {
		Object[][] cases = { { (byte) 4, "A4 29.7 X 21", 29.7, 21.0 }, { (byte) 5, "A3 420 X 297", 420.0, 297.0 },
				{ (byte) 3, "10 7/8 X 8 3/8", 10.875, 8.375 }, { (byte) 0, "8 1/2 X 11", 8.5, 11.0 } };
		for (Object[] c : cases) {
			Util_Dimension_Control size = new Util_Dimension_Control((Byte) c[0]);
			Answers.find(size, JComboBox.class).setSelectedItem(c[1]);
			assertEquals((Double) c[2], size.getWidthValue(), 1e-9, c[1].toString()); // the first field
			assertEquals((Double) c[3], size.getHeightValue(), 1e-9, c[1].toString());
		}
	}

	/** Closing the template manager's delete confirmation box keeps the template file. */
	@Test
	void closingTheTemplateDeleteBoxKeepsTheTemplate() throws Exception {
		Job_Record_Master_Dialog m = new Job_Record_Master_Dialog(null, true, LIST, listedJob("Template job", "", ""));
		m.quick_Spec.setText("16 pages, 4/4");
		try (Answers a = new Answers(on(Template_SaveAs_Dialog.class, d -> {
			d.jTextField_Temp_Name.setText("Booklet");
			d.jButton_SaveAs.doClick();
		}), OK, on(Template_Manager_Dialog.class, d -> {
			int row = d.temps_List.indexOf("Booklet");
			d.jTable_Temp_List.setRowSelectionInterval(row, row);
			d.jButton_Delete.doClick();
			d.jButton_Cancel.doClick();
		}), d -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)))) { // the delete box, closed
			edt(() -> {
				m.jButton_Save_AsMouseClicked(null);
				m.jButton_ManageMouseClicked(null);
			});
		}
		assertTrue(new File("Booklet.tpl").exists());
	}

	/** The paper calculator of a project in centimetres lists the ISO sheets: A4 fills 21.0 x 29.7. */
	@Test
	void paperCalculatorOfACentimetreProjectListsA4() throws Exception {
		Data_Project project = new Data_Project(null, "");
		project.budget_Header.setValue("METRIC", (byte) 1); // cm
		String[] sheet = new String[2];
		edt(() -> {
			Job_Record_Prop_Item_Dlg d = new Job_Record_Prop_Item_Dlg(new JDialog(), true, project, project.getNewBudgetRecord());
			d.addPaperLine(); // the paper calculator opens beside the item editor
			for (java.awt.Window w : d.getOwnedWindows())
				if (w instanceof Job_Record_Prop_Item_Dlg.PaperCalculationDialog) {
					Job_Record_Prop_Item_Dlg.PaperCalculationDialog p = (Job_Record_Prop_Item_Dlg.PaperCalculationDialog) w;
					for (int i = 0; i < p.jcbSizeQP.getItemCount(); i++)
						if (p.jcbSizeQP.getItemAt(i).toString().endsWith(" - A4"))
							p.jcbSizeQP.setSelectedIndex(i);
					sheet[0] = p.jtfLength.getText();
					sheet[1] = p.jtfWidth.getText();
					p.jButtonOKActionPerformed();
				}
			d.jButtonOKActionPerformed();
		});
		assertEquals(List.of("21.0", "29.7"), List.of(sheet));
	}

	/** The invoice item editor opened without a record adds a new item to the project at Save & Close. */
	@Test
	void invoiceItemEditorWithoutARecordAddsAnItem() throws Exception {
		Data_Project project = new Data_Project(null, "");
		int before = project.projectItemList.size();
		edt(() -> {
			Job_Record_Inv_Item_Dialog d = new Job_Record_Inv_Item_Dialog(new JDialog(), true, project, null);
			d.jtaDesc.setText("Rush delivery");
			d.jButtonOKActionPerformed();
		});
		assertEquals(before + 1, project.projectItemList.size());
		assertEquals("Rush delivery", ((Data_Record) project.projectItemList.lastElement()).getStringValue("ITEMNAME"));
	}

	@Test
	void discardingBidChangesPutsThePricesBack() throws Exception {
		Job_Record_Data job = new Job_Record_Data();
		job.init_new_job();
		job.job_Record.QUANT1.Data0 = "1000";
		Job_Record_Data.Bidder_Subrecord bid = job.new Bidder_Subrecord();
		bid.BDBID0.Data0 = "90";
		job.bidder_List.addElement(bid);
		Job_Record_Bid_Dialog d = new Job_Record_Bid_Dialog(new JDialog(), true, 0, job);
		JobsTest.type(d.p1, "120");
		assertEquals(120.0, Double.parseDouble(bid.BDBID0.Data0));
		try (Answers a = new Answers(pick("OK"))) { // "OK" discards, "SAVE" saves
			edt(d::jButton_CancelMouseClicked);
		}
		assertEquals("90", bid.BDBID0.Data0);
	}

	@Test
	void impliedPriceIsStoredAsThePlainNumberTheChartsRead() {
		Job_Record_Data job = new Job_Record_Data();
		job.init_new_job();
		job.job_Record.QUANT1.Data0 = "1000";
		job.job_Record.QUANT2.Data0 = "2000";
		job.job_Record.IMPLQNT.Data0 = "3000";
		Job_Record_Data.Bidder_Subrecord bid = job.new Bidder_Subrecord();
		bid.BDBID0.Data0 = "1000";
		bid.BDBID1.Data0 = "2000";
		job.bidder_List.addElement(bid);
		job.recalcImpPrice();
		assertEquals("3000.00", bid.IMPLPRICE.Data0); // ChartComp reads digits up to the first other character
	}

	@Test
	void reminderStopsAtTheLicenceCheck() throws Exception {
		Job_Record_Data job = new Job_Record_Data();
		job.init_new_job();
		Job_Record_Data.Bidder_Subrecord bid = job.new Bidder_Subrecord();
		bid.BDINX.Data0 = "6b000001";
		job.bidder_List.addElement(bid);
		try (Answers a = new Answers(NO)) { // "License Invalid or Expired", and no empty dialog after it
			edt(() -> new Send_Email_Dialog(new JDialog(), true, job, 'M', "6b000001"));
		}
	}

	@Test
	void ownerChangeNotificationStopsAtTheLicenceCheck() throws Exception {
		Data_User_Settings user = Data_User_Settings.get_Pointer();
		int row = listedJob("Owner job", user.user_Email, "");
		Job_Record_Master_Dialog m = new Job_Record_Master_Dialog(null, true, LIST, row);
		String flags = user.generalflags;
		user.generalflags = flags.substring(0, 16) + "P" + flags.substring(17); // prompt for the owner e-mail
		try (Answers a = new Answers(JobsTest.pickAt(1), OK, NO)) { // new owner, notify, no licence update
			edt(() -> m.jButton_JobOwnerMouseClicked(null));
		} finally {
			user.generalflags = flags;
		}
	}

	/** Waits up to five seconds until each thread waits with a time limit, as one in P3Semaphore.acquire does. */
	static void waiting(Thread... threads) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		for (Thread t : threads)
			while (t.getState() != Thread.State.TIMED_WAITING && System.currentTimeMillis() < end)
				Thread.sleep(5);
	}

	/**
	 * A parse that has to wait for another one still succeeds once its turn comes, and two waiters of a
	 * semaphore both get through on two releases.
	 */
	@Test
	void aWaitingParseSucceedsAndEveryReleaseWakesAWaiter() throws Exception {
		ParseXML doc = new ParseXML(); // makes the shared permit
		assertTrue(ParseXML.insync.acquire(5000)); // another parse is running
		boolean[] parsed = new boolean[1];
		Thread parse = new Thread(() -> {
			doc.parseprep("<xml><a>1</a></xml>");
			parsed[0] = doc.parse();
		});
		parse.start();
		waiting(parse);
		ParseXML.insync.release(); // the other parse ends
		parse.join(5000);
		assertTrue(parsed[0]);

		P3Semaphore s = new P3Semaphore();
		boolean[] got = new boolean[2];
		Thread[] waiters = { new Thread(() -> got[0] = s.acquire(60000)), new Thread(() -> got[1] = s.acquire(60000)) };
		for (Thread t : waiters)
			t.start();
		waiting(waiters);
		s.release();
		s.release();
		for (Thread t : waiters)
			t.join(5000);
		assertArrayEquals(new boolean[] { true, true }, got);
	}

	/** An amount typed key by key into the cost table keeps one dot, and a minus only at its start. */
	@Test
	void costAmountTakesOneDotAndAMinusAtItsStartOnly() {
		Job_Record_Cost_Panel costs = new Job_Record_Cost_Panel();
		JTextField cost = (JTextField) ((DefaultCellEditor) costs.costTable.getColumnModel().getColumn(3).getCellEditor()).getComponent();
		String[][] typed = { { "1.5.", "1.5" }, { "12-", "12" }, { "-4.25", "-4.25" } };
		for (String[] t : typed) {
			cost.setText("");
			for (char key : t[0].toCharArray()) {
				cost.setCaretPosition(cost.getDocument().getLength());
				cost.replaceSelection(String.valueOf(key));
			}
			assertEquals(t[1], cost.getText(), t[0]);
		}
	}

	/** A project that cannot be locked, as for a read-only job, is not loaded for a change such as a job ticket's new customer PO. */
	@Test
	void projectThatCannotBeLockedIsNotLoaded() throws Exception {
		Data_Project project = new Data_Project(null, "");
		assertTrue(project.createNewFile());
		project.setReadOnly(true);
		assertFalse(project.lockAndLoad());
	}

	static int projectFiles() {
		return new File(Data_User_Settings.get_Pointer().getEntDirectory()).getAbsoluteFile().list((dir, name) -> name.startsWith("Project_")).length;
	}

	/**
	 * Invoice notes a job kept from an older release move into a project file only once the job is locked
	 * for editing: opening it writes one project file, not one more per load.
	 */
	@Test
	void legacyNotesMoveIntoOneProjectFileOnceTheJobIsLocked() throws Exception {
		int row = listedJob("Legacy notes", "", "");
		String file = (String) ((Vector) LIST.job_List.elementAt(row)).elementAt(1);
		Job_Record_Data old = new Job_Record_Data();
		assertTrue(old.load_Job_Record_From_File(file));
		old.job_Record.INVNOTES.Data0 = "Net 30 days";
		old.save_Job_Record_File();
		int files = projectFiles();
		Job_Record_Master_Dialog m = new Job_Record_Master_Dialog(null, true, LIST, row); // the open's first load
		assertEquals(files, projectFiles());
		assertTrue(m.job_Record_Data.lock()); // then the job list locks the job and loads it again
		m.job_Record_Data.load_Job_Record_From_File(file);
		assertEquals(files + 1, projectFiles());
	}
}
