package valnolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static valnolia.Answers.NO;
import static valnolia.Answers.OK;
import static valnolia.Answers.edt;
import static valnolia.Answers.on;
import static valnolia.Answers.pick;

import java.io.File;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/** The jobs of the job list, the calendar and the job master, run the way a user runs them. */
class JobsTest {

	static final Data_Job_List LIST = Data_Job_List.getPointer();

	/** The job list row of a job number, or -1. */
	static int rowOf(String number) {
		for (int i = 0; i < LIST.job_List.size(); i++) {
			Vector r = (Vector) LIST.job_List.elementAt(i);
			if (number.equals(r.elementAt(2)) && !"D".equals(String.valueOf(r.elementAt(0))))
				return i;
		}
		return -1;
	}

	/** The status text [17] of a job's list row, which the job list reports print; checked against its code [7]. */
	static Object statusText(String number) {
		Vector r = (Vector) LIST.job_List.elementAt(rowOf(number));
		assertEquals(LIST.get_Status((Byte) r.elementAt(7)), r.elementAt(17));
		return r.elementAt(17);
	}

	static String fileOf(String number) {
		return (String) ((Vector) LIST.job_List.elementAt(rowOf(number))).elementAt(1);
	}

	/** A new job, filled in the job master and saved with OK; returns its number. */
	static String newJob(Job_List_Panel panel, String name, String quantity) throws Exception {
		String number = "N" + (System.nanoTime() % 100000000);
		try (Answers a = new Answers(on(Job_Record_Master_Dialog.class, d -> {
			d.job_Number.setText(number);
			d.job_Name.setText(name);
			d.quantity1.setValue(quantity);
			d.jButton_OKMouseClicked();
		}))) {
			edt(panel::jButton_NewMouseClicked);
		}
		return number;
	}

	@Test
	void jobIsCreatedSavedListedCopiedAndDeleted() throws Exception {
		Job_List_Panel panel = new Job_List_Panel();
		String number = newJob(panel, "Spring catalog", "5000");

		int row = rowOf(number);
		assertTrue(row >= 0);
		assertEquals("Spring catalog", ((Vector) LIST.job_List.elementAt(row)).elementAt(3));
		Job_Record_Data saved = new Job_Record_Data();
		assertTrue(saved.load_Job_Record_From_File(fileOf(number)));
		assertEquals("5000", saved.job_Record.QUANT1.Data0);

		// Copy it with its supplier; the copy takes the supplier's data from the supplier list.
		Data_Supplier_List.get_Pointer().add_first_supplier();
		Job_Record_Data.Bidder_Subrecord bid = saved.new Bidder_Subrecord();
		bid.BDEMAIL.Data0 = "specreview@spec-review.example";
		saved.bidder_List.addElement(bid);
		saved.save_Job_Record_File();
		String copy = number + "C";
		try (Answers a = new Answers(on(Job_List_Panel.Copy_Job_Dialog.class, d -> {
			d.autojobnum.setSelected(false);
			d.jTextField_JobNumber.setText(copy);
			d.jcb_geninfo.setSelected(true);
			d.suppliers.setSelected(true);
			d.jButton_OK.doClick();
		}), on(Job_Record_Master_Dialog.class, Job_Record_Master_Dialog::jButton_OKMouseClicked))) {
			edt(() -> panel.jButton_CopyMouseClicked(null));
		}
		Job_Record_Data copied = new Job_Record_Data();
		assertTrue(copied.load_Job_Record_From_File(fileOf(copy)));
		assertEquals("Spring catalog", copied.job_Record.PRJDESC.Data0);
		Job_Record_Data.Bidder_Subrecord b = (Job_Record_Data.Bidder_Subrecord) copied.bidder_List.elementAt(0);
		assertEquals("00000", b.BDZIP.Data0); // the ZIP, not the (blank) country
		assertEquals("Sampletown", b.BDCITY.Data0);

		// Delete the copy (it is the selected job after the copy).
		String file = fileOf(copy);
		try (Answers a = new Answers(pick(0))) {
			edt(() -> panel.jButton_DeleteMouseClicked(null));
		}
		assertEquals(-1, rowOf(copy));
		assertFalse(new File(file).exists());
		assertTrue(new File(file.replace(".PRJ", ".ARC")).exists());
		assertTrue(rowOf(number) >= 0);
	}

	/** Opens the spec editor of the first spec row of the given type (2 prepress, 4 press). */
	static void editRow(Job_Record_Master_Dialog d, int type) {
		Job_Struct_Spec_Table t = d.detailed_Spec;
		for (int r = 0; r < t.sstm.rowList.size(); r++)
			if (((Job_Struct_Spec_Table.Component_Row) t.sstm.rowList.elementAt(r)).cType == type) {
				t.selectedRow = r;
				t.editComponent();
				return;
			}
		throw new AssertionError("no spec row of type " + type);
	}

	static void focusLost(java.awt.Component c) {
		for (java.awt.event.FocusListener l : c.getFocusListeners())
			l.focusLost(new java.awt.event.FocusEvent(c, java.awt.event.FocusEvent.FOCUS_LOST));
	}

	/** Types into a field as a user does: focus in, text, focus out. */
	static void type(javax.swing.JTextField f, String text) {
		for (java.awt.event.FocusListener l : f.getFocusListeners())
			l.focusGained(new java.awt.event.FocusEvent(f, java.awt.event.FocusEvent.FOCUS_GAINED));
		f.setText(text);
		focusLost(f);
	}

	@Test
	void detailedSpecIsEditedAndKeptOnReopen() throws Exception {
		Job_List_Panel panel = new Job_List_Panel();
		String number = newJob(panel, "Annual report", "2000");
		try (Answers a = new Answers(on(Job_Record_Master_Dialog.class, d -> {
			editRow(d, 2);
			editRow(d, 4);
			d.jButton_OKMouseClicked();
		}), on(Job_Prepress_Dialog.class, d -> {
			d.jTextField1.setText("4/4");
			d.jButton_OK.doClick();
		}), on(Job_Press_Comp_Dialog.class, d -> {
			d.compNameComboBox.setSelectedItem("Text");
			d.jTextField4.setText("16");
			d.jButton_OK.doClick();
		}), on(Courtesy_Note_Dialog.class, java.awt.Window::dispose))) { // first open: the courtesy note
			edt(() -> panel.open_Job(viewRow(panel, number), 0));
		}
		Job_Record_Data job = new Job_Record_Data();
		assertTrue(job.load_Job_Record_From_File(fileOf(number)));
		assertEquals("4/4", job.job_Record.CLRSEP.Data0); // colour separations survive the reload
		assertFalse(job.invalidTokens); // and raise no "unsupported job data" warning
		Job_Record_Data.Component_Subrecord c = (Job_Record_Data.Component_Subrecord) job.component_List.elementAt(0);
		assertEquals("Text", c.CMPDESC.Data0);
		assertEquals("16", c.STNUMPGS.Data0);
	}

	static int viewRow(Job_List_Panel panel, String number) {
		for (int v = 0; v < panel.list_Sorter.getRowCount(); v++)
			if (panel.list_Sorter.getRealRowAt(v) == rowOf(number))
				return v;
		return -1;
	}

	/** Picks the i-th entry of an input dialog's list. */
	static java.util.function.Consumer<java.awt.Dialog> pickAt(int i) {
		return d -> pick(Answers.find(d, javax.swing.JOptionPane.class).getSelectionValues()[i]).accept(d);
	}

	/** Reads the quote table's first bidder row once the selector has loaded its job on opening. */
	static void readQuotes(Job_Record_Prop_Item_Dlg.QuoteSelectorDialog d, Object[] quotes) {
		readQuotes(d, quotes, System.currentTimeMillis() + 5000);
	}

	static void readQuotes(Job_Record_Prop_Item_Dlg.QuoteSelectorDialog d, Object[] quotes, long until) {
		if (d.jtBids.getRowCount() < 2) {
			if (System.currentTimeMillis() < until)
				javax.swing.SwingUtilities.invokeLater(() -> readQuotes(d, quotes, until));
			else
				d.jButtonOKActionPerformed(); // no job loaded: close, the quotes stay unread
			return;
		}
		quotes[0] = d.jtBids.getValueAt(1, 1);
		quotes[1] = d.jtBids.getValueAt(1, 2);
	}

	@Test
	void bidAwardOrderProposalInvoiceAndCostReport() throws Exception {
		Job_List_Panel panel = new Job_List_Panel();
		String number = newJob(panel, "Price list", "1000");
		Job_Record_Data setup = new Job_Record_Data();
		setup.load_Job_Record_From_File(fileOf(number));
		setup.job_Record.QUANT3.Data0 = "3000"; // the middle quantity stays blank
		Job_Record_Data.Bidder_Subrecord bidder = setup.new Bidder_Subrecord();
		bidder.BDNAME.Data0 = "Acme Press";
		bidder.BDEMAIL.Data0 = "bids@acme.example";
		setup.bidder_List.addElement(bidder);
		setup.save_Job_Record_File();
		Object[] quoteTable = new Object[2];
		String[] sheet = new String[2];

		Job_Record_Master_Dialog m = new Job_Record_Master_Dialog(null, true, LIST, rowOf(number));
		assertTrue(m.job_Record_Data.lock()); // as the job list opens it
		try (Answers a = new Answers(
				on(Job_Record_Bid_Dialog.class, d -> { // the bid, typed in
					type(d.p1, "100");
					type(d.p3, "250");
					d.jButton_OKMouseClicked();
				}), pickAt(1), OK, NO, // award Acme, status AWARDED, no mail
				on(Job_Record_Order_Dialog.class, d -> {
					d.jtfPO.setText("PO-7");
					d.jButton_OK.doClick();
				}), NO, // status ORDERED
				on(Job_Record_Proposal_Dialog.class, d -> {
					focusLost(d.jtfPropDate); // no accounting package: nothing to mark out of sync
					d.jbPropAddItemActionPerformed(null);
					d.convertProposalToInvoice();
					d.emailProposal(); // both stop at the licence check
					d.emailInvoice();
					d.jButtonOKActionPerformed();
				}), on(Job_Record_Prop_Item_Dlg.class, d -> {
					d.jTextAreaDescription.setText("Price list, 3 colours");
					d.addQuoteLine();
					d.addPaperLine(); // the paper calculator stays open beside the item editor
					for (java.awt.Window w : d.getOwnedWindows())
						if (w instanceof Job_Record_Prop_Item_Dlg.PaperCalculationDialog && w.isShowing()) {
							Job_Record_Prop_Item_Dlg.PaperCalculationDialog p = (Job_Record_Prop_Item_Dlg.PaperCalculationDialog) w;
							p.jcbSizeQP.setSelectedIndex(1); // a sheet size from the list
							sheet[0] = p.jtfLength.getText();
							sheet[1] = p.jtfWidth.getText();
							p.jButtonOKActionPerformed();
						}
					d.jButtonOKActionPerformed();
				}), pickAt(0), OK, // the job's quotes, its low bids
				on(Job_Record_Prop_Item_Dlg.QuoteSelectorDialog.class, d -> readQuotes(d, quoteTable)),
				OK.andThen(d -> ((Job_Record_Prop_Item_Dlg.QuoteSelectorDialog) d.getOwner()).jButtonOKActionPerformed()),
				// (the quantities differ from the item's; then the selector is closed)

				pickAt(1), OK, // convert option 2 (3000)
				NO, NO, // no licence update
				d -> Answers.find(d, javax.swing.JOptionPane.class).setValue(javax.swing.JOptionPane.CANCEL_OPTION), // Cancel
				pickAt(0))) { // a cost line's category
			edt(() -> {
				m.selectedRow = 0;
				m.jButton_View_BidMouseClicked();
				m.awardJob();
				m.jButton_OrderMouseClicked(null);
				m.jButton_ProposalMouseClicked(new java.awt.event.ActionEvent(m, 0, ""));
				assertEquals("Awarded", statusText(number)); // the row the project's save refreshed
				m.jComboBox_Status.setSelectedItem("Complete");
				m.Cost_Panel.insertBtn.doClick(); // the category chooser cancelled: no line
				assertEquals(1, m.Cost_Panel.CM.getRowCount()); // the Total line only
				m.Cost_Panel.insertBtn.doClick();
				m.Cost_Panel.CM.setValueAt("120.5", 0, 3);
				m.Cost_Panel.CM.setValueAt("Dock 4", 0, 6);
				m.Cost_Panel.runReport();
				m.save_Data_From_Dialog(1);
				m.job_Record_Data.save_Job_Record_File();
			});
		}
		assertEquals("Complete", statusText(number)); // the row Save & Close refreshed
		assertEquals("100", quoteTable[0]);
		assertEquals("250", quoteTable[1]); // QUANT3's bid, not QUANT2's blank one
		assertTrue(Double.parseDouble(sheet[0]) > 0 && Double.parseDouble(sheet[1]) > 0, sheet[0] + " x " + sheet[1]);

		Job_Record_Data job = new Job_Record_Data();
		job.load_Job_Record_From_File(fileOf(number));
		Job_Record_Data.Bidder_Subrecord b = (Job_Record_Data.Bidder_Subrecord) job.bidder_List.elementAt(0);
		assertEquals(1, b.BIDRECD.Data2);
		assertEquals(1, b.BDAWARD.Data2);
		assertEquals("PO-7", job.job_Record.ORDNUM.Data0);

		Data_Project project = new Data_Project(null, job.projectData.getStringValue("PROJECTFILE"));
		project.readFile();
		Data_Project.PIItem_Record item = (Data_Project.PIItem_Record) project.projectItemList.get(0);
		assertEquals("Price list, 3 colours", item.getStringValue("ITEMNAME"));
		assertTrue(Double.parseDouble(item.getStringValue("INVOICE")) >= 250, item.getStringValue("INVOICE")); // QUANT3's low bid, marked up

		String report = new String(java.nio.file.Files.readAllBytes(new File("report.html").toPath()));
		// cost, quantity and unit cost (blank for no quantity), delivered to: each in its column
		assertTrue(report.contains(">$ 120.50</TD><TD align='RIGHT'></TD><TD align='RIGHT'></TD><TD align='LEFT'>Dock 4</TD>"), report);
	}
}
