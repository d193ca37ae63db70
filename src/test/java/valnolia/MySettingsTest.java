package valnolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static valnolia.Answers.OK;
import static valnolia.Answers.YES;
import static valnolia.Answers.edt;
import static valnolia.Answers.on;
import static valnolia.Answers.pick;

import java.awt.Dialog;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Global ▸ My Settings (User_Settings_Dialog) and the jobs it opens, run the way a user runs them. */
class MySettingsTest {

	static final Data_User_Settings USER = Data_User_Settings.get_Pointer();
	static final Data_Job_List LIST = Data_Job_List.getPointer();

	static User_Settings_Dialog settings() throws Exception {
		User_Settings_Dialog[] d = new User_Settings_Dialog[1];
		edt(() -> d[0] = new User_Settings_Dialog((JFrame) null, true));
		return d[0];
	}

	static Consumer<Dialog> says(String text) {
		return d -> {
			assertEquals(text, Answers.message(d));
			OK.accept(d);
		};
	}

	static final Consumer<Dialog> CLOSE = Dialog::dispose;

	/** A job file saved under a new name and added to the job list; returns its file name. */
	static String job(String number, String owner) {
		Job_Record_Data job = new Job_Record_Data();
		job.job_Record.PRJREF.Data0 = number;
		job.job_Record.CREATOR.Data0 = owner;
		String file = job.crNewPRJ();
		Vector row = LIST.extract_Job_List_Record_From(job);
		row.setElementAt(file, 1);
		LIST.add_Joblist_Record(LIST.job_List.size(), row);
		return file;
	}

	/**
	 * Courtesy note 1 on opening, every tab edited, a list cell committed by pointing at Save, read back,
	 * with the full-spec default and the last line of the terms text.
	 */
	@Test
	void settingsAreSavedAndReadBack() throws Exception {
		USER.dontShow = USER.dontShow.charAt(0) + "Y" + USER.dontShow.substring(2);
		String company = "Harbor Print " + System.nanoTime(), paper = "Linen Cover " + System.nanoTime();
		String terms = "Net 30 days.\nPrices exclude tax.";
		USER.qspecdefault = 1; // Flexi Spec chosen on a job
		User_Settings_Dialog d = settings();
		try (Answers a = new Answers(on(Courtesy_Note_Dialog.class, n -> {
			n.dont_show_again.setSelected(true);
			n.jButton_Close.doClick();
		}), OK, OK, OK, OK)) {
			SwingUtilities.invokeLater(() -> d.setVisible(true));
			for (int i = 0; i < 100 && USER.dontShow.charAt(1) == 'Y'; i++)
				Thread.sleep(50);
			edt(() -> {
				d.user_Company.setText(company);
				d.overs.setText("5");
				d.jtf_metric.setSelectedIndex(2);
				d.jText_AJN_prefix.setText("HB");
				d.proxy_Host.setText("proxy.harbor.example");
				d.messageSelector.setSelectedIndex(1);
				d.editing_Field.setText("Please quote the job below.");
				d.jBSave.doClick();
				d.messageSelector.setSelectedIndex(7);
				d.editing_Field.setText(terms);
				d.jBSave.doClick();
				d.jcbListSelector.setSelectedIndex(1);
				d.jbMPInsert.doClick();
				d.jbMPDown.doClick(); // the new last row stays last
				d.jtListManager.editCellAt(d.jtListManager.getRowCount() - 1, 0);
				((JTextField) d.jtListManager.getEditorComponent()).setText(paper);
				d.jButton_OK.dispatchEvent(new MouseEvent(d.jButton_OK, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false));
				assertFalse(d.jtListManager.isEditing());
				d.jButton_OK.doClick();
			});
		}
		USER.user_Company = "";
		USER.Stock_RFQ_Message = "";
		USER.qspecdefault = 0;
		USER.get_User_Settings_File();
		assertEquals(company, USER.user_Company);
		assertEquals("5", USER.def_Overs);
		assertEquals("M", USER.metricflag);
		assertEquals("HB", USER.autoJobNumPrefix);
		assertEquals("proxy.harbor.example", USER.proxy_Host);
		assertEquals("Please quote the job below.", USER.Stock_RFQ_Message);
		assertEquals('N', USER.dontShow.charAt(1));
		assertEquals(1, USER.qspecdefault);
		assertEquals(terms, USER.getTermsAndConditions());
		USER.networkdata.load(USER);
		assertTrue(USER.networkdata.papersListData.getXML().contains(paper));
	}

	/** The shared settings written to jobnumber.ajn, then a shared number taken twice; local numbering too. */
	@Test
	void sharedJobNumberIsTakenTwice() throws Exception {
		User_Settings_Dialog d = settings();
		d.jText_AJN_numb.setText("41");
		d.jcb_AJN_maxlen.setSelectedItem("6");
		try (Answers a = new Answers(pick("Update Job Number Settings"), OK)) {
			edt(d.jButton_SharedJNSet::doClick); // shown with an Enterprise licence only
		}
		USER.getsetAutoJobNum("", "", ""); // getNewJobNumber's step for a shared numbering user
		assertEquals("41", USER.autoJobNumIndex);
		USER.getsetAutoJobNum("", "", "");
		assertEquals("42", USER.autoJobNumIndex);
		USER.getsetAutoJobNum("*", "", "");
		assertEquals("43", USER.autoJobNumIndex);
		assertEquals("6", USER.autoJobNumMax);

		USER.autoJobNumFlag = "Y";
		USER.autoJobNumPrefix = "HB";
		USER.autoJobNumIndex = "7";
		USER.autoJobNumLead = "Y";
		assertEquals("HB0007", USER.getNewJobNumber());
		assertEquals("8", USER.autoJobNumIndex);
		USER.autoJobNumFlag = "N";
		edt(d::dispose);
	}

	/**
	 * Behind the Enterprise tab: a user added, refused a second time, none added when the type chooser is
	 * cancelled, kept when the delete box is closed, moved down past the end and up, saved.
	 */
	@Test
	void enterpriseUserIsAddedAndMoved() throws Exception {
		User_Settings_Dialog d = settings();
		String email = "buyer" + System.nanoTime() + "@harbor.example";
		Consumer<Network_Admin_Dialog> fill = n -> {
			n.jtfname.setText("Dana Reyes");
			n.jtfemail.setText(email);
			n.jButton_OK.doClick();
		};
		try (Answers a = new Answers(pick("Standard"), on(Network_Admin_Dialog.class, fill), pick("Standard"),
				on(Network_Admin_Dialog.class, n -> {
			fill.accept(n);
			n.dispose();
		}), says("A user with this email address already exists."))) {
			edt(d.jButton_NetAdd::doClick);
			edt(d.jButton_NetAdd::doClick);
		}
		int last = d.eutm.getRowCount() - 1;
		assertTrue(last > 0, "the admin and the new user");
		assertEquals(email, d.eutm.getValueAt(last, 0));
		assertEquals(1, USER.networkdata.usersListData.getXML().split(email, -1).length - 1);
		try (Answers a = new Answers(c -> Answers.find(c, JOptionPane.class).setValue(JOptionPane.CANCEL_OPTION))) {
			edt(d.jButton_NetAdd::doClick); // no Network_Admin_Dialog may open
		}
		assertEquals(last + 1, d.eutm.getRowCount());
		try (Answers a = new Answers(CLOSE)) {
			edt(() -> {
				d.jTable_User_List.setRowSelectionInterval(last, last);
				d.jButton_NetDel.doClick();
				assertEquals(last + 1, d.eutm.getRowCount());
				d.jButton_NetDn.doClick(); // the last row stays where it is
				d.jButton_NetUp.doClick();
				d.jButtoncloseMouseClicked();
			});
		}
		USER.networkdata.load(USER);
		assertEquals(email, USER.networkdata.usersListData.getNthSubNode("user", last - 1).getValueOfFirstSubNode("email"));
	}

	/** Reassign Job Owners (an Enterprise menu entry) rewrites the job files and the job list. */
	@Test
	void jobOwnerIsReassigned() throws Exception {
		String from = "lee" + System.nanoTime() % 100000 + "@harbor.example";
		String first = job("R1", from), second = job("R2", from);
		String to = (String) USER.networkdata.getUsersTreeMap(null).firstKey();
		User_Settings_Dialog d = settings();
		try (Answers a = new Answers(pick(from), pick(to), OK, OK)) {
			edt(d::jButton_Transfer_Jobs_Clicked);
		}
		for (String f : new String[] { first, second }) {
			Job_Record_Data j = new Job_Record_Data();
			assertTrue(j.load_Job_Record_From_File(f));
			assertEquals(to, j.job_Record.CREATOR.Data0);
		}
		LIST.get_Job_List_From_File();
		assertEquals(to, ((Vector) LIST.job_List.elementAt(LIST.getRow(first))).elementAt(10));
		assertFalse(LIST.get_owner_List().contains(from));
		edt(d::dispose);
	}

	/**
	 * Re-Index Job List rebuilds project.inx from the job files, and so does Reindex_Dialog once its
	 * warning is answered Yes; a warning closed with its X re-indexes nothing. After the selected user
	 * quits, Refresh leaves no lock selected.
	 */
	@Test
	void reindexRebuildsProjectIndex() throws Exception {
		Job_Record_Data job = new Job_Record_Data();
		job.job_Record.PRJREF.Data0 = "IX1";
		String file = job.crNewPRJ(); // in no job list
		File index = new File("project.inx");
		index.delete();
		User_Settings_Dialog d = settings();
		try (Answers a = new Answers(CLOSE)) {
			edt(() -> d.jButton_ReindexMouseClicked(null));
		}
		assertTrue(index.exists());
		assertTrue(LIST.getRow(file) >= 0);

		index.delete();
		String dir = USER.getJobDirectory();
		File ann = new File(dir + "U_ann_harbor_example.LOK"), bo = new File(dir + "U_bo_harbor_example.LOK");
		ann.createNewFile();
		bo.createNewFile();
		try (Answers a = new Answers(on(Reindex_Dialog.class, r -> {
			int last = r.jTable_Lock_List.getRowCount() - 1;
			r.jTable_Lock_List.setRowSelectionInterval(last, last);
			new File(dir + r.jTable_Lock_List.getValueAt(last, 0) + ".LOK").delete(); // that user quits
			r.jButton_Refresh.doClick();
			assertEquals(last, r.jTable_Lock_List.getRowCount());
			r.jButton_Info.doClick();
			ann.delete();
			bo.delete();
			r.jButton_Lock.doClick();
			r.jButton_Reindex.doClick(); // the warning closed with its X
			assertFalse(index.exists());
			r.jButton_Reindex.doClick();
			r.jButton_CloseMouseClicked();
		}), says("No lock has been selected."), CLOSE, YES, CLOSE)) {
			edt(() -> new Reindex_Dialog(d, true).setVisible(true)); // opened with a network licence
		}
		assertTrue(index.exists());
		assertTrue(LIST.getRow(file) >= 0);
		edt(d::dispose);
	}

	/**
	 * Transfer Data Files copies the jobs from the install folder to the enterprise folder and
	 * indexes them there; a source that lists nothing transfers nothing instead of throwing.
	 */
	@Test
	void transferCopiesJobsBetweenFolders() throws Exception {
		String file = job("TX1", USER.user_Email);
		File shared = Files.createTempDirectory("enterprise").toFile();
		File before = USER.projects_Directory;
		USER.projects_Directory = shared;
		try {
			File_Xfer_Dialog x = xfer(); // the Enterprise folder is offered with an Enterprise licence only
			edt(() -> {
				x.jcbFromLoc.setSelectedIndex(1);
				for (javax.swing.JCheckBox c : new javax.swing.JCheckBox[] { x.jcbProjects, x.jcbsupplier, x.jcbclients,
						x.jcbtemplates, x.jcbautojobnum, x.jcbnetwork, x.jcbitems })
					c.setSelected(false);
				x.jcbToLoc.setSelectedIndex(2);
			});
			assertTrue(x.jcbjobs.isSelected());
			try (Answers a = new Answers(YES, CLOSE, OK)) {

				edt(x.jButton_Go::doClick);
			}
			assertTrue(new File(shared, file).exists());
			assertTrue(new File(shared, "project.inx").exists());

			USER.projects_Directory = new File(shared, "missing");
			File_Xfer_Dialog y = xfer();
			edt(() -> {
				y.jcbFromLoc.setSelectedIndex(2);
				y.jcbsupplier.setSelected(false);
				y.jcbclients.setSelected(false);
				y.jcbToLoc.setSelectedIndex(1);
			});
			assertFalse(y.jcbjobs.isSelected());
			try (Answers a = new Answers(YES, says("Transfer Complete"))) {
				edt(y.jButton_Go::doClick);
			}
		} finally {
			USER.projects_Directory = before;
		}
	}

	static File_Xfer_Dialog xfer() throws Exception {
		File_Xfer_Dialog[] x = new File_Xfer_Dialog[1];
		User_Settings_Dialog d = settings();
		edt(() -> {
			x[0] = new File_Xfer_Dialog(d);
			String loc2 = "Enterprise Data File Folder - " + USER.getEntDirectory();
			x[0].jcbFromLoc.removeItemAt(2);
			x[0].jcbFromLoc.insertItemAt(loc2, 2);
			x[0].jcbToLoc.removeItemAt(2);
			x[0].jcbToLoc.insertItemAt(loc2, 2);
		});
		return x[0];
	}
}
