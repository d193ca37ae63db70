/*
 * Runs the supplier list, the customer selector, the import dialog and the item list through their
 * Swing dialogs. Every UI step runs on the event dispatch thread through edt, and the modal
 * dialogs that appear are answered, in the order they open, by the handlers given to Answers.
 * Records carry TAG so that filters and lookups match only this run's rows on the shared singleton
 * lists. Most tests re-read the list file to check what was saved and delete the records they
 * added. The network import points the user's proxy settings at a local VendorServer and restores
 * them afterwards.
 */
package valnolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static valnolia.Answers.NO;
import static valnolia.Answers.OK;
import static valnolia.Answers.YES;
import static valnolia.Answers.edt;
import static valnolia.Answers.find;
import static valnolia.Answers.message;
import static valnolia.Answers.on;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Supplier, customer and item lists as the home window's Suppliers, Customers and Items menus (and
 * the job master's pickers) run them; the modal dialogs each job opens are answered by Answers.
 */
class ListsTest {

	/**
	 * The hex form of System.nanoTime makes the tag differ from run to run, so a company filter on
	 * it matches only the rows this run created.
	 */
	static final String TAG = "Lt" + Long.toHexString(System.nanoTime());

	// ------------------------------------------------------------------ suppliers

	@Test
	void supplierAddedEditedFoundDeletedAndTheListReadBack() throws Exception {
		Data_Supplier_List list = Data_Supplier_List.get_Pointer();
		// A one-slot array lets the lambda run by edt hand the dialog it builds back to the test
		// thread.
		Supplier_List_Dialog[] dlg = new Supplier_List_Dialog[1];
		edt(() -> dlg[0] = new Supplier_List_Dialog(new JFrame(), true));
		Supplier_List_Dialog d = dlg[0];
		assertTrue(hasMenu(d.getJMenuBar(), "P3SupplierNetwork"), "P3SN menu on the menu bar");

		String co = TAG + " Press", mail = TAG.toLowerCase() + "@press.example";
		// Clicking Add opens Supplier_Record_Dialog modally; the handler fills it in and presses
		// OK, which returns control to the click.
		try (Answers a = new Answers(on(Supplier_Record_Dialog.class, r -> {
			r.jTextField_Company.setText(co);
			r.jTextField_Contact.setText("Ann First");
			r.jTextField_Email.setText(mail);
			r.jTextField_Web.setText("www.press.example");
			r.jButton_OK.doClick();
		}))) {
			edt(d.jmiAdd::doClick);
		}
		select(d, co);
		try (Answers a = new Answers(on(Supplier_Record_Dialog.class, r -> {
			assertEquals("Ann First", r.jTextField_Contact.getText());
			r.jTextField_Contact.setText("Bob Second");
			r.jButton_OK.doClick();
		}))) {
			edt(d.jmiEdit::doClick);
		}
		// Re-reads the saved file, so the assertions check what the edit wrote to disk and not
		// only the in-memory row.
		list.get_Supplier_List_File(); // as saved
		assertEquals("Bob Second", list.get_Supplier_Record(mail).elementAt(Data_Supplier_List.CONTACT));
		assertEquals("www.press.example", list.get_Supplier_Record(mail).elementAt(Data_Supplier_List.WEBSITE));

		// The tag is typed in upper case, so finding exactly one row requires the company filter
		// to ignore case.
		edt(() -> type(d.jTextField_CoFilter, TAG.toUpperCase()));
		assertEquals(1, d.sorter.getRowCount());
		assertEquals(co, d.sorter.getValueAt(0, 0));
		// Clears the filter so the select call below can see every row again.
		edt(() -> type(d.jTextField_CoFilter, ""));

		select(d, co);
		// YES answers the delete confirmation.
		try (Answers a = new Answers(YES)) {
			edt(d.jmiDelete::doClick);
		}
		list.get_Supplier_List_File();
		assertNull(list.get_Supplier_Record(mail));
		edt(d::dispose);
	}

	// ------------------------------------------------------------------ customers

	@Test
	void customerAddedEditedFoundDeletedAndTheListReadBack() throws Exception {
		Data_Client_List list = Data_Client_List.get_Pointer();
		Job_Record_Client_Selector[] sel = new Job_Record_Client_Selector[1];
		edt(() -> sel[0] = new Job_Record_Client_Selector(new JFrame()));
		Job_Record_Client_Selector s = sel[0];

		String co = TAG + " Books", mail = TAG.toLowerCase() + "@books.example";
		try (Answers a = new Answers(on(Client_Record_Dialog.class, r -> {
			r.jTextField_Company.setText(co);
			r.jTextField_Contact.setText("Cy First");
			r.jTextField_Email.setText(mail);
			// The en dash checks that a non-ASCII character in the notes survives the save and the
			// re-import.
			r.jTextArea_Notes.setText("Rush \u2013 call first");
			r.jButton_OK.doClick();
		}))) {
			edt(s.jButtonAdd_Customer::doClick);
		}
		select(s, co);
		try (Answers a = new Answers(on(Client_Record_Dialog.class, r -> {
			assertEquals("Cy First", r.jTextField_Contact.getText());
			r.jTextField_Contact.setText("Di Second");
			r.jButton_OK.doClick();
		}))) {
			edt(s.jButtonEdit_Customer::doClick);
		}
		// Re-reads the customer list from its file so the asserted values are the saved ones.
		list.import_Client_List_File(); // as saved
		assertEquals("Di Second", client(mail).elementAt(Data_Client_List.CONTACT));
		assertEquals("Rush \u2013 call first", client(mail).elementAt(Data_Client_List.NOTES));

		edt(() -> type(s.searchCompany, TAG.toUpperCase()));
		assertEquals(1, s.clSorter.getRowCount());
		assertEquals(co, s.clSorter.getValueAt(0, 0));
		edt(() -> type(s.searchCompany, ""));

		select(s, co);
		try (Answers a = new Answers(YES)) {
			edt(s.jmiDelete::doClick);
		}
		list.import_Client_List_File();
		assertNull(client(mail));
		edt(s::dispose);
	}

	// ------------------------------------------------------------------ imports and export

	static Stream<Arguments> sources() {
		// Each case gives the import source, a file name and its content (both null for the local
		// databases, which the test seeds instead), and the company and email the import must
		// yield. In the Express CSV case the quoted "Exp, Ed" contains a comma, so the company has
		// to come from the Company column and the comma must not split the quoted field.
		return Stream.of(
				Arguments.of(Import_Dialog.P3ETABDEL, "own.txt",
						"Supplier Name\tContact Person\tEMail\tCity\t\r\nTab Print\tAnn Tab\tann@tab.example\tTabton\t\r\n",
						"Tab Print", "ann@tab.example"),
				Arguments.of(Import_Dialog.OLKTABDEL, "outlook.txt",
						"Company\tFirst Name\tLast Name\tE-mail Address\tBusiness City\r\n"
								+ "Outlook Press\tOlga\tLook\tolga@outlook.example\tRedmond\r\n",
						"Outlook Press", "olga@outlook.example"),
				Arguments.of(Import_Dialog.OLKXPCSV, "express.csv",
						"Name,E-mail Address,Company,Business City\r\n\"Exp, Ed\",ed@express.example,Express Litho,Seattle\r\n",
						"Express Litho", "ed@express.example"),
				Arguments.of(Import_Dialog.VCARDFILE, "card.vcf",
						"BEGIN:VCARD\r\nVERSION:2.1\r\nN:Card;Vera\r\nORG:VCard Graphics\r\nEMAIL:vera@vcard.example\r\nEND:VCARD\r\n",
						"VCard Graphics", "vera@vcard.example"),
				Arguments.of(Import_Dialog.LCLSUPPLIER, null, null, "Local Supply", "local@supply.example"),
				Arguments.of(Import_Dialog.LCLCLIENT, null, null, "Local Client", "local@client.example"));
	}

	/** Import suppliers from each source; the rows loaded are added as the list does after Import. */
	@ParameterizedTest
	@MethodSource("sources")
	void importFromEachSource(int source, String file, String content, String company, String email) throws Exception {
		Data_Supplier_List sups = Data_Supplier_List.get_Pointer();
		Data_Client_List cl = Data_Client_List.get_Pointer();
		File f = null;
		// The source file is written into the working folder in ISO-8859-1, a one-byte encoding.
		if (file != null) {
			f = new File(file).getAbsoluteFile();
			Files.write(f.toPath(), content.getBytes(StandardCharsets.ISO_8859_1));
		} else if (source == Import_Dialog.LCLSUPPLIER) { // the install folder's Suppliers file
			Vector v = sups.make_Blank_Supplier_Record();
			v.setElementAt(company, Data_Supplier_List.COMPANY);
			v.setElementAt(email, Data_Supplier_List.EMAIL);
			sups.add_Supplier_Record(-1, v);
			sups.save_Supplier_List_File();
		} else { // Clients.p3x
			Vector v = cl.make_Blank_Client_Record();
			v.setElementAt(company, Data_Client_List.COMPANY);
			v.setElementAt(email, Data_Client_List.EMAIL);
			cl.add_Client_Record(-1, v);
			cl.save_Client_List_File();
		}
		List<ImpListItem> loaded = load(source, f);
		// Picks the loaded item by email, since the local sources also return every row already on
		// the list.
		ImpListItem item = loaded.stream().filter(i -> email.equals(i.email)).findFirst().orElse(null);
		assertNotNull(item, "loaded " + email);
		assertEquals(company, item.company);
		// dup is expected to be true exactly for the file-less local sources, whose row is already
		// on its list.
		assertEquals(file == null, item.dup); // the local databases' rows are already on their lists

		// A client row never reaches the supplier list, so the client is removed and saved and the
		// test ends here.
		if (source == Import_Dialog.LCLCLIENT) {
			cl.delete_Row(Data_Client_List.client_List.indexOf(client(email)));
			cl.save_Client_List_File();
			return;
		}
		// Rows from files are added through importsups and then read back from the saved file; the
		// local supplier's row is already listed and is not imported again.
		if (source != Import_Dialog.LCLSUPPLIER) {
			sups.importsups(new Vector(List.of(item)));
			sups.get_Supplier_List_File();
			assertEquals(company, sups.get_Supplier_Record(email).elementAt(Data_Supplier_List.COMPANY));
		}
		// Deletes every supplier with the email until lookup returns null, so duplicates from
		// seeding and import are all removed.
		Vector v;
		while ((v = sups.get_Supplier_Record(email)) != null)
			sups.delete_Row(sups.supplier_List.indexOf(v));
		sups.save_Supplier_List_File();
	}

	@Test
	void exportedSupplierListReadsBackAsOwnTabDelimited() throws Exception {
		Data_Supplier_List sups = Data_Supplier_List.get_Pointer();
		String mail = TAG.toLowerCase() + "@export.example";
		Vector v = sups.make_Blank_Supplier_Record();
		v.setElementAt(TAG + " Export", Data_Supplier_List.COMPANY);
		v.setElementAt("Ex Port", Data_Supplier_List.CONTACT);
		v.setElementAt("Exton", Data_Supplier_List.CITY);
		v.setElementAt(mail, Data_Supplier_List.EMAIL);
		sups.add_Supplier_Record(-1, v);
		// NO declines the offer to open the exported file.
		try (Answers a = new Answers(NO)) { // "open the file?"
			edt(() -> sups.export_Supplier_List_File(null, "SuppliersExport.txt"));
		}
		// The export is read back through the own tab-delimited importer, so the format written
		// must be the one that importer accepts.
		List<ImpListItem> back = load(Import_Dialog.P3ETABDEL, new File("SuppliersExport.txt").getAbsoluteFile());
		// One item per list row shows that every row was exported.
		assertEquals(sups.getRowCount(), back.size());
		ImpListItem b = back.stream().filter(i -> mail.equals(i.email)).findFirst().get();
		assertEquals(List.of(TAG + " Export", "Ex Port", "Exton"), List.of(b.company, b.contact, b.city));
		// The exported supplier is still on the list, so its read-back item counts as a duplicate.
		assertTrue(b.dup);
		sups.delete_Row(sups.supplier_List.indexOf(v));
	}

	/** Loads a source into the import dialog, as its Load button does: the customer list's for the local customer database, else the supplier list's. */
	static List<ImpListItem> load(int source, File f) throws Exception {
		Import_Dialog[] imp = new Import_Dialog[1];
		// Only the local customer source loads into the customer list; the constructor's flag is
		// true for the supplier kind.
		String kind = source == Import_Dialog.LCLCLIENT ? "Client" : "Supplier";
		edt(() -> imp[0] = new Import_Dialog(new JDialog(), true, kind.equals("Supplier")));
		// Sets the file chooser, found inside the dialog Answers is handling, to the source file
		// and approves it, as a user picking the file would.
		Consumer<Dialog> choose = d -> {
			JFileChooser c = find(d, JFileChooser.class);
			c.setSelectedFile(f);
			c.approveSelection();
		}, loaded = d -> { // "n records loaded", named for the list they go to
			assertEquals(kind + " Records Received Confirmation", d.getTitle());
			assertTrue(message(d).contains("to your " + kind.toLowerCase() + " list"), message(d));
			OK.accept(d);
		};
		// Sources without a file open no chooser, so only the confirmation handler is queued.
		try (Answers a = f == null ? new Answers(loaded) : new Answers(choose, loaded)) {
			edt(() -> {
				// The source constant is used directly as the combo box index.
				imp[0].jcb_ImpOpt.setSelectedIndex(source);
				imp[0].jButton_LoadMouseClicked();
			});
		}
		edt(imp[0]::dispose);
		// The received items are copied into a new list after the dialog is disposed.
		return new ArrayList<ImpListItem>(imp[0].impsups);
	}

	/** The supplier network import (source 4) against the vendor server stand-in, used as the proxy. */
	@Test
	void supplierNetworkImportThroughTheStandIn(@TempDir Path dir) throws Exception {
		Data_User_Settings user = Data_User_Settings.get_Pointer();
		Files.write(dir.resolve("supplier-network.xml"), ("<network><category id=\"1\" parent=\"0\" name=\"Offset\"/><supplier uid=\"77\" catid=\"1\" company=\"Net Press\""
				+ " name=\"Nel Net\" email=\"nel@net.example\" website=\"www.net.example\" country=\"USA\"/>"
				+ "<selected cid=\"" + user.custid + "\" uid=\"77\"/></network>").getBytes(StandardCharsets.UTF_8));
		stubs.VendorServer vs = new stubs.VendorServer(0, dir.toFile());
		// The user's proxy settings and the system proxy properties are saved here and put back in
		// the finally block, since this run may change both.
		boolean use = user.use_Proxy_Settings;
		String host = user.proxy_Host, sysHost = System.getProperty("http.proxyHost"), sysPort = System.getProperty("http.proxyPort");
		int port = user.proxy_Port;
		try {
			user.use_Proxy_Settings = true;
			user.proxy_Host = "127.0.0.1";
			user.proxy_Port = vs.port();
			ImpListItem got = load(Import_Dialog.P3SUPPLIERNET, null).stream().filter(i -> i.email.equals("nel@net.example"))
					.findFirst().get();
			// The uid 77 from the XML becomes the item's p3netid.
			assertEquals(List.of("Net Press", "Nel Net", "77", "www.net.example"), List.of(got.company, got.contact, got.p3netid, got.website));

			// Supplier-List > P3SupplierNetwork > Search: the online directory, then the import dialog
			Supplier_List_Dialog[] sd = new Supplier_List_Dialog[1];
			edt(() -> sd[0] = new Supplier_List_Dialog(new JFrame(), true));
			try (Answers a = new Answers(on(SupplierDB_Dialog.class, db -> {
				assertTrue(db.jlstents.contains("Offset"), db.jlstents.toString()); // the categories were fetched
				db.jButton_CancelMouseClicked(null);
			}), on(Import_Dialog.class, im -> im.jButton_CancelMouseClicked(null)))) {
				edt(sd[0].jmiP3SNsrc::doClick);
			}
			edt(sd[0]::dispose);
		} finally {
			vs.stop();
			user.use_Proxy_Settings = use;
			user.proxy_Host = host;
			user.proxy_Port = port;
			restore("http.proxyHost", sysHost);
			restore("http.proxyPort", sysPort);
		}
	}

	/**
	 * A null value clears the property, because System.setProperty rejects null.
	 */
	static void restore(String key, String value) {
		if (value == null)
			System.clearProperty(key);
		else
			System.setProperty(key, value);
	}

	// ------------------------------------------------------------------ items

	@Test
	void itemInsertedCopiedDeletedAndSaved() throws Exception {
		Data_Item_List dil = Data_Item_List.get_Pointer();
		String desc = TAG + " leaflet";
		// The handlers answer, in order: the item list (inserts, copy, delete, close), a first
		// record dialog closed by the window's X, a second one saved as desc, the copy dialog
		// prefilled with "Copy of " plus desc, and the YES for the delete.
		try (Answers a = new Answers(on(Item_List_Dialog.class, d -> {
			d.insertBtn.doClick(); // closed with the window's X: no item
			d.insertBtn.doClick(); // the new item is selected afterwards
			d.copyBtn.doClick(); // and then its copy
			d.jmiDelete.doClick(); // which is deleted
			d.closeBtn.doClick();
		}), n -> {
			// Sets the field and then closes the window without Create Record, so the read-back
			// can check that nothing was saved.
			fields((JDialog) n).get(0).setText(desc + " closed");
			n.dispatchEvent(new WindowEvent(n, WindowEvent.WINDOW_CLOSING));
		}, n -> {
			fields((JDialog) n).get(0).setText(desc);
			button(n, "Create Record").doClick();
		}, n -> {
			assertEquals("Copy of " + desc, fields((JDialog) n).get(0).getText());
			button(n, "Create Record").doClick();
		}, YES)) {
			edt(() -> new Item_List_Dialog(new JFrame()));
		}
		// The file is read back and scanned, so the assertions hold for the saved items rather
		// than the dialog's view.
		assertTrue(dil.read_In_Item_List_File());
		ParseXML saved = null;
		for (Object o : dil.unfiltereditems.values()) {
			ParseXML n = (ParseXML) o;
			assertFalse(n.getNodeParm("ITEMDESCRIPTION").equals("Copy of " + desc), "copy deleted");
			assertFalse(n.getNodeParm("ITEMDESCRIPTION").equals(desc + " closed"), "closed dialog saved nothing");
			if (n.getNodeParm("ITEMDESCRIPTION").equals(desc))
				saved = n;
		}
		assertNotNull(saved, "item saved");
		// A newly created item is saved as active, "Y".
		assertEquals("Y", saved.getNodeParm("ACTIVE"));

		// With the search narrowed to the saved item, Delete without a selection must leave the
		// one row; with the row selected it empties the table, and the two YES handlers answer the
		// dialogs this run opens.
		try (Answers a = new Answers(on(Item_List_Dialog.class, d -> {
			d.searchbox.setText(desc); // only the saved item is shown
			d.jmiDelete.doClick(); // nothing selected: nothing deleted
			assertEquals(1, d.itemTable.getRowCount());
			d.itemTable.setRowSelectionInterval(0, 0);
			d.jmiDelete.doClick(); // the last row shown
			assertEquals(0, d.itemTable.getRowCount());
			d.closeBtn.doClick();
		}), YES, YES)) {
			edt(() -> new Item_List_Dialog(new JFrame()));
		}
		assertTrue(dil.read_In_Item_List_File());
		// Items are keyed by their dataValue, so a missing key means the deletion reached the
		// file.
		assertFalse(dil.unfiltereditems.containsKey(saved.dataValue), "item deleted");
	}

	// ------------------------------------------------------------------ mended slips

	/** Print_ClientSupplier_Report read past the filtered rows, and printed wrong customer rows. */
	@Test
	void listPrintsShowOnlyTheFilteredRows() throws Exception {
		Data_Supplier_List sups = Data_Supplier_List.get_Pointer();
		Data_Client_List cl = Data_Client_List.get_Pointer();
		// Two suppliers and two customers are added in memory, and the filter then keeps only the
		// Beta ones.
		for (String n : new String[] { "Alpha", "Beta" }) {
			Vector s = sups.make_Blank_Supplier_Record();
			s.setElementAt(TAG + " Sup" + n, Data_Supplier_List.COMPANY);
			sups.add_Supplier_Record(-1, s);
			Vector c = cl.make_Blank_Client_Record();
			c.setElementAt(TAG + " Cust" + n, Data_Client_List.COMPANY);
			cl.add_Client_Record(-1, c);
		}
		Supplier_List_Dialog[] sd = new Supplier_List_Dialog[1];
		Job_Record_Client_Selector[] cs = new Job_Record_Client_Selector[1];
		edt(() -> {
			sd[0] = new Supplier_List_Dialog(new JFrame(), true);
			type(sd[0].jTextField_CoFilter, TAG + " SupBeta");
			sd[0].jmiPrint.doClick();
		});
		// Print writes report.html in the working folder; it must contain the filtered Beta row
		// and not the Alpha row.
		String report = new String(Files.readAllBytes(new File("report.html").toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(report.contains(TAG + " SupBeta") && !report.contains(TAG + " SupAlpha"), report);

		edt(() -> {
			cs[0] = new Job_Record_Client_Selector(new JFrame());
			type(cs[0].searchCompany, TAG + " CustBeta");
			cs[0].jmiPrint.doClick();
		});
		report = new String(Files.readAllBytes(new File("report.html").toPath()), StandardCharsets.ISO_8859_1);
		// Splitting on "<TR " gives one more piece than the number of rows; with one header row
		// and one data row that is 3 pieces, and 3 - 2 = 1 data row.
		assertEquals(1, report.split("<TR ").length - 2, "one data row");
		assertTrue(report.contains(TAG + " CustBeta"), report);

		for (String n : new String[] { "Alpha", "Beta" }) {
			sups.delete_Row(sups.supplier_List.indexOf(supplierNamed(sups, TAG + " Sup" + n)));
			cl.delete_Row(Data_Client_List.client_List.indexOf(cl.get_Client_Record(TAG + " Cust" + n)));
		}
		edt(() -> {
			sd[0].dispose();
			cs[0].dispose();
		});
	}

	/** A Suppliers file whose header is shorter than "P301" loads as an empty list that is not valid. */
	@Test
	void shortSupplierHeaderIsNotASupplierList() throws Exception {
		Data_Supplier_List sups = Data_Supplier_List.get_Pointer();
		// The real Suppliers file is kept in memory so the finally block can restore it; null
		// means no file existed.
		Path file = new Virtualfile(2, "Suppliers").getLocalFile().toPath();
		byte[] real = Files.exists(file) ? Files.readAllBytes(file) : null;
		try {
			// Three bytes, "P3" and a zero byte, give a header shorter than "P301".
			Files.write(file, "P3\0".getBytes(StandardCharsets.ISO_8859_1));
			try (Answers a = new Answers(d -> {
				assertEquals("File Suppliers is not a valid P3 Supplier List file.", message(d));
				OK.accept(d);
			})) {
				edt(sups::get_Supplier_List_File);
			}
			// The rejected file loads as an empty list, and SupplierDataValid is cleared.
			assertEquals(0, sups.getRowCount());
			assertFalse(sups.SupplierDataValid);
		} finally {
			if (real == null)
				Files.delete(file);
			else
				Files.write(file, real);
			sups.get_Supplier_List_File();
		}
	}

	// ------------------------------------------------------------------ helpers

	static Vector supplierNamed(Data_Supplier_List list, String company) {
		// Matches on column 0 and returns the first row with that company, or null if none.
		for (Object o : list.supplier_List)
			if (company.equals(((Vector) o).elementAt(0)))
				return (Vector) o;
		return null;
	}

	/**
	 * Searches the static client list by the EMAIL column and returns the first match, or null.
	 */
	static Vector client(String email) {
		for (Object o : Data_Client_List.client_List)
			if (email.equals(((Vector) o).elementAt(Data_Client_List.EMAIL)))
				return (Vector) o;
		return null;
	}

	/**
	 * The list filters react to key release, so after setting the text each key listener's
	 * keyReleased is called directly, with a null event.
	 */
	static void type(JTextField field, String text) {
		field.setText(text);
		for (KeyListener l : field.getKeyListeners())
			l.keyReleased(null);
	}

	/**
	 * Selects by the sorted view's row index, which is what the table's selection uses; if several
	 * rows match, the last one stays selected, and if none match the selection is unchanged.
	 */
	static void select(Supplier_List_Dialog d, String company) throws Exception {
		edt(() -> {
			for (int r = 0; r < d.sorter.getRowCount(); r++)
				if (company.equals(d.sorter.getValueAt(r, 0)))
					d.supplier_Table.setRowSelectionInterval(r, r);
		});
	}

	/**
	 * Works the same way on the customer selector's sorter and table.
	 */
	static void select(Job_Record_Client_Selector s, String company) throws Exception {
		edt(() -> {
			for (int r = 0; r < s.clSorter.getRowCount(); r++)
				if (company.equals(s.clSorter.getValueAt(r, 0)))
					s.clienttable.setRowSelectionInterval(r, r);
		});
	}

	/**
	 * Checks only the top-level menus on the bar, not their items.
	 */
	static boolean hasMenu(JMenuBar bar, String text) {
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (text.equals(bar.getMenu(i).getText()))
				return true;
		return false;
	}

	/**
	 * Only direct children of the content pane are collected, in container order, so get(0) is the
	 * first field added to it.
	 */
	static List<JTextField> fields(JDialog d) { // the dialog's own fields, not the combo editors
		List<JTextField> out = new ArrayList<>();
		for (Component c : d.getContentPane().getComponents())
			if (c instanceof JTextField)
				out.add((JTextField) c);
		return out;
	}

	/**
	 * Searches depth-first through nested containers and returns the first button whose text
	 * matches exactly, or null if there is none.
	 */
	static JButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof JButton && text.equals(((JButton) k).getText()))
				return (JButton) k;
			if (k instanceof Container) {
				JButton b = button((Container) k, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}
}
