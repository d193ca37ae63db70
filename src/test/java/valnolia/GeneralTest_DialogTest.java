/*
 * Tests the two panels of the debug and testing dialog. The import test fills a legacy database in
 * the temporary directory with a supplier, its contact, an RFQ, a component and a supplier quote,
 * and browses the quote table. It then imports the RFQ and checks the job file, the job list and
 * items.xml it produces. The file check test writes a template, finds it in the file list, and
 * views its text and hex dump. It then edits the template and saves it back. Prompts raised by a
 * click are answered by an Answers scope opened around that click.
 */
package valnolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Debug and Testing Dialog: File Check and the legacy database conversion. */
class GeneralTest_DialogTest {

  /**
   * JUnit creates this directory for each test and removes it afterwards; the import test hands
   * its path over as the legacy database directory.
   */
  @TempDir
  Path dir;

  /**
   * Values bind by 1-based parameter index in order, so their count and order must match the
   * placeholders; try-with-resources closes the statement even when executeUpdate throws.
   */
  static void insert(Connection c, String sql, Object... values) throws Exception {
    try (PreparedStatement p = c.prepareStatement(sql)) {
      for (int i = 0; i < values.length; i++)
        p.setObject(i + 1, values[i]);
      p.executeUpdate();
    }
  }

  @Test
  void importJobTurnsLegacyRfqIntoJobFile() throws Exception {
    // Set before the first connection is requested, so the connection points at this test's
    // directory.
    System.setProperty("legacy.db.dir", dir.toString());
    Connection c = Database_Connector.getConnection();
    insert(c, "INSERT INTO Supplier (ID, Supplier_No, Supplier_Name, Address1, City, State, Postcode) VALUES (?,?,?,?,?,?,?)",
        5, "S-5", "Acme Print", "1 Main St", "Sydney", "NSW", "2000");
    insert(c, "INSERT INTO Supplier_Contact (ID, Supplier_ID, Contact_Name, Phone, Email) VALUES (?,?,?,?,?)",
        1, 5, "Jo Bloggs", "02 9999 0000", "jo@acme.example");
    // Everything links through IDs: components and quote carry RFQ_ID 7750, the quote carries
    // Supplier_ID 5, and Winning_Quote_1 "31" names quote 31; the expected job file 00007750.PRJ
    // is 7750 padded to eight digits.
    insert(c, "INSERT INTO RFQ (ID, Description, Qty1, Qty2, Quantity_Ordered, Winning_Quote_1, GP2, CE_Product_Code, Job_Status)"
        + " VALUES (?,?,?,?,?,?,?,?,?)", 7750, "Spring brochure", 1000, 2000, "2000", "31", 20.0, "BRO-A4-7750", 51);
    insert(c, "INSERT INTO RFQ_Components (ID, RFQ_ID, Component, NumberOfPages, StockName, StockGSM, GSM_UM_INCH) VALUES (?,?,?,?,?,?,?)",
        15, 7750, "Cover", "4", "Gloss Art", "300", 1);
    insert(c, "INSERT INTO RFQ_SupplierQuote (ID, RFQ_ID, Supplier_ID, Print_Finishing_Qty1, Print_Finishing_Qty2, Pre_Press_Qty2,"
        + " Supplier_QuoteNo) VALUES (?,?,?,?,?,?,?)", 31, 7750, 5, 500.0, 700.0, 100.0, "Q-99");

    // A one-element array carries the panel out of the lambda, which may capture only effectively
    // final locals.
    GeneralTest_Dialog.DBTestPanel[] p = new GeneralTest_Dialog.DBTestPanel[1];
    Answers.edt(() -> {
      GeneralTest_Dialog.DBTestPanel panel = p[0] = new GeneralTest_Dialog(new JFrame(), false).dbTestPanel;
      // Test fills jtDataTable with the selected table's rows; the value is found by column name,
      // so column order does not matter.
      panel.jcbTableSelector.setSelectedItem("RFQ_SupplierQuote");
      panel.jbTest.doClick();
      assertEquals(1, panel.jtDataTable.getRowCount());
      assertEquals("Q-99", panel.jtDataTable.getValueAt(0, panel.jtDataTable.getColumnModel().getColumnIndex("Supplier_QuoteNo")));
    });
    try (Answers a = new Answers(Answers.pick(null))) { // no further job index
      Answers.edt(p[0].jbGetJob::doClick);
    }

    Job_Record_Data job = new Job_Record_Data("00007750.PRJ", null);
    assertTrue(job.load_Job_Record_From_File("00007750.PRJ"));
    assertEquals("Spring brochure", job.job_Record.PRJDESC.Data0);
    assertEquals("2000", job.job_Record.QUANT2.Data0);
    // The expected prices fit quote 31 for the ordered quantity 2000 (Qty2): print and finishing
    // 700 plus pre-press 100 give 800.00, and a 20% gross profit gives a sell price of 800 / 0.8 =
    // 1,000.00.
    assertEquals("800.00", job.job_Record.ORDPRICE.Data0);
    assertEquals(7, job.job_Record.JOBSTATUS.Data2);
    assertTrue(job.job_Record.MYNOTE.Data0.startsWith("Sell Price: 1,000.00\nGross Profit: 20.00% \n"), job.job_Record.MYNOTE.Data0);
    Job_Record_Data.Component_Subrecord cs = (Job_Record_Data.Component_Subrecord) job.component_List.lastElement();
    assertEquals("Cover", cs.CMPDESC.Data0);
    assertEquals("Gloss Art", cs.PAPERNAME.Data0);
    // StockGSM "300" with GSM_UM_INCH 1 is expected as "300 gsm".
    assertEquals("300 gsm", cs.PAPERWEIGHT.Data0);
    assertEquals(1, job.bidder_List.size());
    Job_Record_Data.Bidder_Subrecord bs = (Job_Record_Data.Bidder_Subrecord) job.bidder_List.elementAt(0);
    assertEquals("Acme Print", bs.BDNAME.Data0);
    assertEquals("Jo Bloggs", bs.BDCONTACT.Data0);
    // Bid 0 has only the Qty1 figure of 500; bid 1 adds pre-press to 700, giving 800.
    assertEquals("500.00", bs.BDBID0.Data0);
    assertEquals("800.00", bs.BDBID1.Data0);
    assertEquals(1, bs.BDAWARD.Data2);

    // The job list is read again from file, so the row check sees what the import saved, not the
    // in-memory list.
    Data_Job_List djl = Data_Job_List.getPointer();
    djl.get_Job_List_From_File();
    assertTrue(djl.getRow("00007750.PRJ") >= 0);
    assertTrue(new String(Files.readAllBytes(Path.of("items.xml")), StandardCharsets.UTF_8).contains("BRO-A4-7750"));
  }

  @Test
  void fileCheckListsShowsAndEditsAFile() throws Exception {
    // The template goes to the working directory, where the file list is expected to find it.
    Files.write(Path.of("ldbcheck.tpl"), "Hello".getBytes(StandardCharsets.UTF_8));
    GeneralTest_Dialog.RemoteTestPanel[] p = new GeneralTest_Dialog.RemoteTestPanel[1];
    Answers.edt(() -> {
      GeneralTest_Dialog.RemoteTestPanel panel = p[0] = new GeneralTest_Dialog(new JFrame(), false).rmttstpanel;
      JTable t = panel.thefilelist;
      panel.jbRmtList.doClick();
      int row = -1;
      for (int r = 0; r < t.getRowCount(); r++)
        if ("ldbcheck.tpl".equals(t.getValueAt(r, 0)))
          row = r;
      assertTrue(row >= 0);
      assertEquals("Flexi Template", t.getValueAt(row, 2));

      // Selecting the row loads the file's text into filetext; the double-click (click count 2)
      // then shows it as hex, offset "0000" in column 0 and the five bytes of "Hello" in column 2.
      t.setRowSelectionInterval(row, row);
      assertEquals("Hello", panel.filetext);
      t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
      assertEquals("0000", t.getValueAt(0, 0));
      assertEquals("48 65 6c 6c 6f ", t.getValueAt(0, 2));

      // The first Edit press shows the text; the second, inside the scope answering "Yes", writes
      // txtarea back to the file.
      panel.jbEditFile.doClick();
      assertEquals("Hello", panel.txtarea.getText());
      panel.txtarea.setText("Hello again");
    });
    try (Answers a = new Answers(Answers.pick("Yes"))) {
      Answers.edt(p[0].jbEditFile::doClick);
    }
    assertEquals("Hello again", new String(Files.readAllBytes(Path.of("ldbcheck.tpl")), StandardCharsets.UTF_8));
  }
}
