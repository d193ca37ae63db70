/*
 * Builds a report of the jobs shown in a JTable and opens it in a browser. The public constructors
 * run a licence check, then printReport shows a modal ReportOptionsDialog. That dialog's OK and
 * Cancel buttons set the shared runit flag, which decides whether to go on. If it goes on, the
 * rows are walked in on-screen order, each job's Vector is read from Data_Job_List, and order data
 * is pulled from Print_Report_Module's per-job cache. From these a nested P3HTML table is built
 * with a header row, one row per job plus optional notes rows, and a totals row, then written to a
 * file through PrintHTML.
 */
package valnolia;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;

public class Print_Table_Report {
   /**
    * Shared data objects fetched once per report object: the order-info cache and file scanner,
    * the job rows, user settings and licence, and the item definitions.
    */
   Print_Report_Module prm = Print_Report_Module.getPointer();
   Data_Job_List djl = Data_Job_List.getPointer();
   Data_User_Settings user = Data_User_Settings.get_Pointer();
   Data_Item_List dil = Data_Item_List.get_Pointer();
   String rptbody = "", line = "", widthString = "";
   /**
    * runit is written by the dialog's buttons through its owner reference and read after the modal
    * dialog returns. The other three flags are copied from the dialog's choices in printReport.
    */
   boolean addnotes = false, addSuppliers = false, isSched = false, runit = true;

   // ---------------------------------------------------------
   // ---------------- Job List Report ------------------------
   // ---------------------------------------------------------
   public Print_Table_Report(JTable jt, String runid) {
      // Delegates with primaryCol 0, which in turn uses addjl false, so the order-information box
      // starts unchecked.
      this(jt, runid, 0);
   }

   public Print_Table_Report(JTable jt, String runid, int primaryCol) {
      // Delegates with addjl false; the full constructor does the licence check.
      this(jt, runid, primaryCol, false);
   }

   public Print_Table_Report(JTable jt, String runid, int primaryCol, boolean addjl) {
      // isLicensed returns an empty string when the report may run; any other text is shown to the
      // user as the reason, and nothing else happens.
      String lic = user.isLicensed(8);
      if (!lic.equals("")) {
         JOptionPane.showMessageDialog(jt, "Sorry you are not licensed to run this report.\n" + lic, "License Error",
               JOptionPane.ERROR_MESSAGE);
         return;
      }
      printReport(jt, runid, addjl);
   }

   /**
    * Package-private constructor that skips the licence check and does no work, leaving
    * printReport to be called separately.
    */
   Print_Table_Report() {
   }

   /** The report past the licence check: options dialog, then the file, then the browser. */
   void printReport(JTable jt, String runid, boolean addjl) {
      // The dialog keeps this object as its owner so its button listeners can set runit before it
      // closes.
      ReportOptionsDialog rod = new ReportOptionsDialog(this, Global.getParentFrame(jt));
      // An 11-column table gets schedule-list defaults: production dates on, both bid columns off,
      // schedule sortation selected. Any other width gets job-list defaults. The sort radios are
      // disabled below, so this choice is fixed.
      if (jt.getColumnCount() == 11) {
         rod.jcbPDates.setSelected(true);
         rod.jcbBidsDue.setSelected(false);
         rod.jcbBidsSR.setSelected(false);
         rod.jrbSL.setSelected(true);
      } else {
         rod.jcbPDates.setSelected(false);
         rod.jcbBidsDue.setSelected(true);
         rod.jcbBidsSR.setSelected(true);
         rod.jrbJL.setSelected(true);
      }
      rod.jcbOrder.setSelected(addjl);
      rod.jcbCust.setSelected(true);
      rod.jcbProject.setSelected(true);
      rod.jcbItem.setSelected(true);
      rod.jcbAllItem.setSelected(false);
      rod.jcbCreated.setSelected(true);
      rod.jcbOwner.setSelected(false);
      rod.jcbSavings.setSelected(false);
      rod.jrbHTML.setSelected(true);
      rod.jrbJL.setEnabled(false);
      rod.jrbSL.setEnabled(false);
      // Making the dialog modal only now means setVisible blocks this thread until the dialog is
      // hidden by OK, Cancel or the window close box.
      rod.setModal(true);
      // Reset before showing so that closing the window without pressing a button leaves runit
      // false, and the report is abandoned like a Cancel.
      runit = false;
      rod.setVisible(true); // waits here until the button is pressed
      if (runit == false) {
         rod.dispose();
         return;
      }

      Job_List_Sorter jls = new Job_List_Sorter();
      // Exact class match, not instanceof: the report is built only when the table's model is a
      // Job_List_Sorter. Otherwise the dialog is disposed with no file written.
      if (jt.getModel().getClass().equals(jls.getClass())) {
         Job_List_Sorter sjls = (Job_List_Sorter) jt.getModel();
         Data_Job_List sortedModel = (Data_Job_List) sjls.getModel();

         // With more than 20 rows the user must confirm. Answering no stops here after disposing
         // the dialog.
         if (!checkForExtraTime(sjls.getRowCount())) {
            rod.dispose();
            return;
         }
         // columnQty counts header columns. The base 4 are Job #, Job Name, Active and Status,
         // which are always present. It later sets the colspan of a notes row. Example: customer,
         // project, item, bids, created and bids-due checked gives 4 + 6 = 10.
         int columnQty = 4; // this is the minimum used by job notes
         addnotes = rod.jcbNotes.isSelected();
         addSuppliers = rod.jcbOrder.isSelected();
         isSched = rod.jrbSL.isSelected();

         String color = JobSpecString.bgctag;

         P3HTML.Table masterTable = new P3HTML.Table(), jobTable;
         P3HTML.Row topRow = new P3HTML.Row(), tr;
         P3HTML.Cell leftCell = new P3HTML.Cell();

         jobTable = new P3HTML.Table(); // the full body table

         // Resets P3HTML's colour sequence before the header and each row take the next colour
         // from it.
         P3HTML.resetColor();
         masterTable.setPadSpaceBorder(0, 0, 1).setStyle(P3HTML.styleSans(10)).setProperty("bordercolor", "#000000");
         tr = masterTable.addRow().setVAlign("TOP");
         // The job table sits inside the single cell of masterTable; only masterTable's XML is
         // written, which carries the job table with it.
         tr.addCell("").addSubNode(jobTable); // embed the jobTable

         jobTable.setPadSpaceBorder(2, 0, 1).setStyle(P3HTML.style(9, 0, "sans"));
         // The order of header cells must match, column for column, the cells added to every job
         // row and to the totals row. A column added or moved here needs the same change in both
         // loops, or later columns shift under the wrong heading.
         P3HTML.Row headerRow = jobTable.addRow();
         headerRow.setProperty("bgcolor", P3HTML.getNextColor()).setStyle(P3HTML.style(9, 1, "sans"));
         headerRow.addCellNoNulls("Job #"); // 0
         headerRow.addCellNoNulls("Job Name"); // 1
         if (rod.jcbOwner.isSelected()) {
            headerRow.addCellNoNulls("Owner"); // 2
            columnQty++;
         }
         if (rod.jcbCust.isSelected()) {
            headerRow.addCellNoNulls(user.networkdata.getCustString()); // 3
            columnQty++;
         }
         if (rod.jcbProject.isSelected()) {
            headerRow.addCellNoNulls(user.networkdata.getProjString()); // 4
            columnQty++;
         }
         if (rod.jcbItem.isSelected()) {
            headerRow.addCellNoNulls(dil.itemlist.dataValue); // 5
            columnQty++;
         }
         if (rod.jcbAllItem.isSelected()) {
            // Labels 0, 1, 2, 3 and 5 are used, skipping 4, matching the getValueAt indices read
            // for each job row.
            headerRow.addCellNoNulls(dil.itemColumnLabels[0].toString());
            columnQty++;
            headerRow.addCellNoNulls(dil.itemColumnLabels[1].toString());
            columnQty++;
            headerRow.addCellNoNulls(dil.itemColumnLabels[2].toString());
            columnQty++;
            headerRow.addCellNoNulls(dil.itemColumnLabels[3].toString());
            columnQty++;
            headerRow.addCellNoNulls(dil.itemColumnLabels[5].toString());
            columnQty++;
         }
         headerRow.addCellNoNulls("Active").setAlign("CENTER"); // 6
         headerRow.addCellNoNulls("Status"); // 7
         if (rod.jcbBidsSR.isSelected()) {
            headerRow.addCellNoNulls("Bids"); // 8
            columnQty++;
         }
         if (rod.jcbCreated.isSelected()) {
            headerRow.addCellNoNulls("Created").setAlign("RIGHT"); // 9
            columnQty++;
         }
         if (rod.jcbBidsDue.isSelected()) { // 10
            headerRow.addCellNoNulls("Bids&nbsp;Due").setAlign("RIGHT");
            columnQty++;
         }
         if (rod.jcbPDates.isSelected()) { // 11-14
            // Order Date appears only when both production dates and order information are chosen;
            // each job row adds it under the same two conditions.
            if (addSuppliers) {
               headerRow.addCellNoNulls("Order&nbsp;Date").setAlign("RIGHT");
               columnQty++;
            }
            headerRow.addCellNoNulls("Art&nbsp;Due").setAlign("RIGHT");
            columnQty++;
            headerRow.addCellNoNulls("Proof&nbsp;Due").setAlign("RIGHT");
            columnQty++;
            headerRow.addCellNoNulls("Delivery").setAlign("RIGHT");
            columnQty++;
         }
         // Eight supplier columns, filled per row from the cached order info and its winning
         // bidder.
         if (addSuppliers) { // 15-22
            headerRow.addCellNoNulls("Supplier"); // 0
            columnQty++;
            headerRow.addCellNoNulls("Sup.&nbsp;Email"); // 1
            columnQty++;
            headerRow.addCellNoNulls("Order&nbsp;#"); // 2
            columnQty++;
            headerRow.addCellNoNulls("Order&nbsp;Quantity").setAlign("RIGHT"); // 3
            columnQty++;
            headerRow.addCellNoNulls("Order&nbsp;Amount").setAlign("RIGHT"); // 4
            columnQty++;
            headerRow.addCellNoNulls("Actual&nbsp;Cost").setAlign("RIGHT"); // 5
            columnQty++;
            headerRow.addCellNoNulls("Rating"); // 6
            columnQty++;
            headerRow.addCellNoNulls("Rating&nbsp;Comment"); // 7
            columnQty++;
         }
         // Five savings columns; the totals row fills only the last one.
         if (rod.jcbSavings.isSelected()) { // 23
            headerRow.addCellNoNulls("Savings&nbsp;Basis"); // 0
            columnQty++;
            headerRow.addCellNoNulls("Quantity").setAlign("RIGHT"); // 1
            columnQty++;
            headerRow.addCellNoNulls("Average").setAlign("RIGHT"); // 2
            columnQty++;
            headerRow.addCellNoNulls("Low/Actual").setAlign("RIGHT"); // 3
            columnQty++;
            headerRow.addCellNoNulls("Savings").setAlign("RIGHT"); // 4
            columnQty++;
         }
         P3HTML.Row jobRow, row;
         P3HTML.Row headerRef = headerRow;

         Print_Report_Module.JobHeaderOrderInfo josh;
         Vector vs;
         Print_Report_Module.JobOrderBidderInfo winOb;
         String sup, email, jnotes;
         double totalOrder = 0, totalActual = 0, totalRatings = 0, countRatings = 0;
         double totalSavAve = 0, totalSavPri = 0, totalSavAmt = 0;
         int itemValue;
         String itemKey = "";
         ParseXML pXML;
         int j = 0, row_idx;
         // k walks the rows as displayed. getRealRowAt maps each to the model index, so the report
         // follows the on-screen sort while reading the unsorted job_List.
         for (int k = 0; k < jt.getRowCount(); k++) {
            j = 0;
            row_idx = sjls.getRealRowAt(k);
            vs = (Vector) djl.job_List.get(row_idx);
            jobRow = jobTable.addRow();
            jobRow.setProperty("bgcolor", P3HTML.getNextColor());
            jobRow.addCellNoNulls(vs.get(2).toString()); // 0
            jobRow.addCellNoNulls(vs.get(3).toString()); // 1
            if (rod.jcbOwner.isSelected())
               jobRow.addCellNoNulls(vs.get(10).toString()); // 2
            if (rod.jcbCust.isSelected())
               jobRow.addCellNoNulls(vs.get(4).toString()); // 3
            if (rod.jcbProject.isSelected())
               jobRow.addCellNoNulls(vs.get(5).toString()); // 4
            if (rod.jcbItem.isSelected()) {
               // The item is stored as an Integer and looked up by its hex string, so 255 becomes
               // key "ff".
               itemValue = ((Integer) vs.elementAt(8)).intValue();
               itemKey = Integer.toHexString(itemValue);
               jobRow.addCellNoNulls(dil.getFullCode(itemKey)); // 5
            }
            if (rod.jcbAllItem.isSelected()) {
               itemValue = ((Integer) vs.elementAt(8)).intValue();
               itemKey = Integer.toHexString(itemValue);
               pXML = (ParseXML) dil.items.get(itemKey);
               // An item missing from dil.items still gets five empty cells, keeping the later
               // columns under their headings.
               if (pXML != null) {
                  jobRow.addCellNoNulls(dil.getValueAt(pXML, 0).toString()); // 5
                  jobRow.addCellNoNulls(dil.getValueAt(pXML, 1).toString()); // 6
                  jobRow.addCellNoNulls(dil.getValueAt(pXML, 2).toString()); // 7
                  jobRow.addCellNoNulls(dil.getValueAt(pXML, 3).toString()); // 8
                  jobRow.addCellNoNulls(dil.getValueAt(pXML, 5).toString()); // 9
               } else {
                  jobRow.addCellNoNulls(""); // 5
                  jobRow.addCellNoNulls(""); // 6
                  jobRow.addCellNoNulls(""); // 7
                  jobRow.addCellNoNulls(""); // 8
                  jobRow.addCellNoNulls(""); // 9
               }
            }
            // Anything other than the string "true" prints a non-breaking space, so the cell is
            // not empty.
            String temp = "&nbsp;";
            if (vs.get(16).toString().equals("true"))
               temp = "Y";
            jobRow.addCellNoNulls(temp).setAlign("CENTER"); // 6
            jobRow.addCellNoNulls(vs.get(17).toString()); // 7
            if (rod.jcbBidsSR.isSelected())
               jobRow.addCellNoNulls("&nbsp;" + vs.get(9).toString()); // 8
            if (rod.jcbCreated.isSelected()) {
               // The Created column shows the creation date of the file whose path is element 1 of
               // the job vector, in the external date format.
               Date d = P3Util.getFileCreationDate(vs.elementAt(1).toString());
               jobRow.addCellNoNulls(new P3Date(d).getExternalDate()).setAlign("RIGHT"); // 9
            }
            if (rod.jcbBidsDue.isSelected())
               jobRow.addCellNoNulls(user.dateFormat(vs.get(12).toString())).setAlign("RIGHT"); // 10
            // ----------- the order information is cached per job; the file
            // is only scanned when it is not cached yet
            josh = null;
            // Order info is only fetched when supplier, savings or notes output needs it. A cache
            // miss calls scanFile for this row, then reads the cache again under the same job key.
            if ((addSuppliers) || (rod.jcbSavings.isSelected()) || (rod.jcbNotes.isSelected())) {
               josh = (Print_Report_Module.JobHeaderOrderInfo) prm.jobHeaderOrderRecords.get(prm.getJobKey(row_idx));
               if (josh == null) {
                  prm.scanFile(row_idx); // scan all orders for this row
                  josh = (Print_Report_Module.JobHeaderOrderInfo) prm.jobHeaderOrderRecords
                        .get(prm.getJobKey(row_idx)); // now we should have it
               }
            }
            if (rod.jcbPDates.isSelected()) {
               // josh was fetched above because addSuppliers is true here, so this Order Date
               // comes from the cached order header.
               if (addSuppliers)
                  jobRow.addCellNoNulls(user.dateFormat(josh.orderDate)).setAlign("RIGHT");
               jobRow.addCellNoNulls(user.dateFormat(vs.get(13).toString())).setAlign("RIGHT"); // 11
               jobRow.addCellNoNulls(user.dateFormat(vs.get(14).toString())).setAlign("RIGHT"); // 12
               jobRow.addCellNoNulls(user.dateFormat(vs.get(15).toString())).setAlign("RIGHT"); // 13
            }
            if ((addSuppliers) || (rod.jcbSavings.isSelected()) || (rod.jcbNotes.isSelected())) {
               if (addSuppliers) {
                  // With no winning bidder, the supplier and email cells are empty strings rather
                  // than being skipped, so the row keeps its width.
                  winOb = josh.getWinner();
                  sup = "";
                  email = "";
                  if (winOb != null) {
                     sup = winOb.bidderCompany;
                     email = winOb.bidderEmail;
                  }
                  jobRow.addCellNoNulls(sup); // 15 - 0
                  jobRow.addCellNoNulls(email); // 16 - 1
                  jobRow.addCellNoNulls(josh.ponum); // 17 - 2
                  jobRow.addCellNoNulls(Global.quantityFormat.format(josh.orderQty)).setAlign("RIGHT"); // 18 - 3
                  jobRow.addCellNoNulls(Global.moneyFormat.format(josh.orderPrice)).setAlign("RIGHT"); // 19 - 4
                  jobRow.addCellNoNulls(Global.moneyFormat.format(josh.actbudget)).setAlign("RIGHT"); // 20 - 5
                  // The rating is both an index into the configured rating labels and shown in
                  // brackets, e.g. rating 3 prints label 3 followed by "(3)".
                  jobRow.addCellNoNulls(
                        user.networkdata.supplierratings[josh.rating] + "(" + josh.rating + ")");
                  jobRow.addCellNoNulls(josh.ratecomment);

                  totalOrder += josh.orderPrice;
                  totalActual += josh.actbudget;
                  // Ratings of 0 are left out of the average. Example: ratings 4, 0 and 2 give
                  // count 2, total 6, average 3.
                  if (josh.rating > 0) {
                     countRatings++;
                     totalRatings += josh.rating;
                  }
               }
               if (rod.jcbSavings.isSelected()) {
                  jobRow.addCellNoNulls(josh.savingsBasis); // 23 - 0
                  jobRow.addCellNoNulls(Global.quantityFormat.format(josh.savingsQty)).setAlign("RIGHT"); // 24 - 1
                  jobRow.addCellNoNulls(Global.moneyFormat.format(josh.savingsAve)).setAlign("RIGHT"); // 25 - 2
                  jobRow.addCellNoNulls(Global.moneyFormat.format(josh.savingsPri)).setAlign("RIGHT"); // 26 - 3
                  jobRow.addCellNoNulls(Global.moneyFormat.format(josh.savingsAmt)).setAlign("RIGHT"); // 27 - 4
                  totalSavAve += josh.savingsAve;
                  totalSavPri += josh.savingsPri;
                  totalSavAmt += josh.savingsAmt;
               }
               // A notes row follows its job row only when the converted notes are non-empty. Its
               // first cell is blank and the second spans columnQty - 1 columns, so the row
               // matches the header width (9 when columnQty is 10).
               if (addnotes) {
                  jnotes = JobSpecString.makhtmldatastr(josh.jobnotes, true);
                  if (!jnotes.equals("")) {
                     row = jobTable.addRow().setVAlign("TOP");
                     row.addCell("&nbsp"); // start with an empty cell so the
                                           // rest lines up
                     row.addCell(jnotes).setStyle(P3HTML.styleSans(9))
                           .setProperty("colspan", (columnQty - 1) + "").setProperty("bgcolor", "#EEEEEE");
                  }
               }
            }
         }

         // ---- Add a totals line
         row = jobTable.addRow();
         // The totals row repeats the header's column choices, with blank cells in every column
         // except the count and the money totals.
         row.setProperty("bgcolor", P3HTML.getNextColor()).setStyle(P3HTML.style(9, 1, "sans"));
         row.addCellNoNulls("&nbsp;"); // 0
         // The count is the number of rows visible in the table, the same rows the loop walked.
         row.addCellNoNulls("Job&nbsp;Count:&nbsp;" + jt.getRowCount());
         if (rod.jcbOwner.isSelected())
            row.addCellNoNulls("&nbsp;"); // 2
         if (rod.jcbCust.isSelected())
            row.addCellNoNulls("&nbsp;"); // 3
         if (rod.jcbProject.isSelected())
            row.addCellNoNulls("&nbsp;"); // 4
         if (rod.jcbItem.isSelected())
            row.addCellNoNulls("&nbsp;"); // 5
         if (rod.jcbAllItem.isSelected()) {
            row.addCellNoNulls("&nbsp;"); // 5
            row.addCellNoNulls("&nbsp;"); // 6
            row.addCellNoNulls("&nbsp;"); // 7
            row.addCellNoNulls("&nbsp;"); // 8
            row.addCellNoNulls("&nbsp;"); // 9
         }
         row.addCellNoNulls("&nbsp;"); // 6
         row.addCellNoNulls("&nbsp;"); // 7
         if (rod.jcbBidsSR.isSelected())
            row.addCellNoNulls("&nbsp;"); // 8
         if (rod.jcbCreated.isSelected())
            row.addCellNoNulls("&nbsp;").setAlign("RIGHT"); // 9
         if (rod.jcbBidsDue.isSelected()) // 10
            row.addCellNoNulls("&nbsp;").setAlign("RIGHT");
         if (rod.jcbPDates.isSelected()) { // 11-14
            if (addSuppliers)
               row.addCellNoNulls("&nbsp;").setAlign("RIGHT");
            row.addCellNoNulls("&nbsp;").setAlign("RIGHT");
            row.addCellNoNulls("&nbsp;").setAlign("RIGHT");
            row.addCellNoNulls("&nbsp;").setAlign("RIGHT");
         }
         if (addSuppliers) { // 15-22
            row.addCellNoNulls("&nbsp;"); // 0
            row.addCellNoNulls("&nbsp;"); // 1
            row.addCellNoNulls("&nbsp;"); // 2
            row.addCellNoNulls("&nbsp;"); // 3
            row.addCellNoNulls("Total:&nbsp;" + Global.moneyFormat.format(totalOrder)).setAlign("RIGHT"); // 4
            row.addCellNoNulls("Total:&nbsp;" + Global.moneyFormat.format(totalActual)).setAlign("RIGHT"); // 5
            // Guarding on countRatings keeps the average from being 0/0 (NaN) when no job was
            // rated; the average is printed with the money format.
            if (countRatings > 0)
               row.addCellNoNulls("Average:&nbsp;" + Global.moneyFormat.format(totalRatings / countRatings))
                     .setAlign("RIGHT"); // 6
            else
               row.addCellNoNulls("No&nbsp;Jobs&nbsp;Rated").setAlign("RIGHT"); // 6
            row.addCellNoNulls("&nbsp;"); // 7
         }
         if (rod.jcbSavings.isSelected()) { // 23
            row.addCellNoNulls("&nbsp;"); // 0
            row.addCellNoNulls("&nbsp;"); // 1
            row.addCellNoNulls("&nbsp;"); // 2
            row.addCellNoNulls("&nbsp;"); // 3
            row.addCellNoNulls("Total:&nbsp;" + Global.moneyFormat.format(totalSavAmt)).setAlign("RIGHT"); // 4
         }

         // =============================================================
         // ------------------create the outerbody and display to html file
         // -----------
         // =============================================================
         PrintHTML printHTML = new PrintHTML();
         // Only the file extension changes: the same HTML is written for the spreadsheet option.
         if (rod.jrbHTML.isSelected())
            printHTML.filename = runid + ".html";
         else
            printHTML.filename = runid + ".xls";
         // The file is opened, written and closed before displayInBrowser opens it.
         printHTML.open(runid);
         printHTML.write("<CENTER>");
         printHTML.write(masterTable.getXML());
         printHTML.write("</CENTER>");
         printHTML.close();
         printHTML.displayInBrowser();
      }
      // Reached both after a report is written and when the table model is not a Job_List_Sorter;
      // the dialog is only hidden by its buttons, so it is released here.
      rod.dispose();
   }

   /**
    * Returns true without asking for 20 rows or fewer. Above that, e.g. 25 rows, it shows a yes/no
    * warning: yes returns true, while no or closing the prompt returns false. A null parent
    * centres the prompt on screen.
    */
   private boolean checkForExtraTime(int rows) {
      String phrase = "";
      if (rows > 20) {
         String msg = "Warning: your current job list selection has " + rows + " jobs in it. \n"
               + "Gathering the supplier, savings and/or notes data will require a \n"
               + "SIGNIFICANT amount of extra time to run.\n\n";
         int result = JOptionPane.showConfirmDialog(null,
               msg + "Would you like to proceed with this report?", "Job Notes Option",
               JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
         if (result == JOptionPane.YES_OPTION)
            return true;
         else
            return false;
      }
      return true;
   }

   // *************************************************************
   // ********* Job List Report Options Dialog ************
   // *************************************************************
   static class ReportOptionsDialog extends JDialog {
      /**
       * A menu bar used as a button strip; the glue and the p3init calls place OK and Cancel on
       * it.
       */
      JMenuBar mb = new JMenuBar();
      JButton jbOK = new JButton("OK"), jbCancel = new JButton("Cancel");

      /**
       * Null layout: each child's size and position come from the p3init calls in the constructor.
       */
      JPanel jpOutput = new JPanel(null);
      JRadioButton jrbHTML = new JRadioButton("Output HTML Report"), jrbXLS = new JRadioButton("Output Spreadsheet");
      ButtonGroup bgOutput = new ButtonGroup();

      JPanel jpSort = new JPanel(null);
      JRadioButton jrbJL = new JRadioButton("Use Job List sortation"),
            jrbSL = new JRadioButton("Use Schedule List sortation");
      ButtonGroup bgSort = new ButtonGroup();

      JCheckBox jcbOwner = new JCheckBox("Show Owner Column");
      JCheckBox jcbCust = new JCheckBox("Show Customer Column");
      JCheckBox jcbProject = new JCheckBox("Show Project Column");
      JCheckBox jcbItem = new JCheckBox("Show Visible " + Data_Item_List.get_Pointer().itemlist.dataValue + " Name Column");
      JCheckBox jcbAllItem = new JCheckBox("Show All " + Data_Item_List.get_Pointer().itemlist.dataValue + " Code Columns");
      JCheckBox jcbBidsSR = new JCheckBox("Show Bids Sent/Received Column");
      JCheckBox jcbBidsDue = new JCheckBox("Show Bids Due Date");
      JCheckBox jcbPDates = new JCheckBox("Show Production Dates (Art, Proof, Delivery)");
      JCheckBox jcbCreated = new JCheckBox("Show Created Date");
      JLabel jlSupInfo = new JLabel("The options listed below will require extra time to run.");
      JCheckBox jcbNotes = new JCheckBox("Show Job Notes");
      JCheckBox jcbSavings = new JCheckBox("Show Savings Data");
      JCheckBox jcbOrder = new JCheckBox("Show Order Information");
      /**
       * Back-reference used only by the button listeners to set runit.
       */
      final Print_Table_Report owner;

      /**
       * Built hidden and non-modal; printReport sets the defaults and makes it modal before
       * showing it.
       */
      private ReportOptionsDialog(Print_Table_Report ow, Frame mom) {
         super(mom, "Job List Report Options", false);
         owner = ow;
         setVisible(false);
         setModal(false);
         setLayout(null);
         setSize(420, 400);
         setResizable(false);
         setLocationRelativeTo(mom);

         setJMenuBar(mb);
         mb.add(Box.createHorizontalGlue());

         jpOutput.setBorder(Global.border);
         bgOutput.add(jrbHTML);
         bgOutput.add(jrbXLS);
         jpSort.setBorder(Global.border);
         bgSort.add(jrbJL);
         bgSort.add(jrbSL);
         int y;

         Global.p3init(jbOK, mb, true, null, 100, 20, 200, 5);
         Global.p3init(jbCancel, mb, true, null, 100, 20, 300, 5);

         Global.p3init(jpOutput, getContentPane(), true, Global.D10P, 190, 50, 5, 5);
         Global.p3init(jrbHTML, jpOutput, true, Global.D10P, 180, 20, 5, 5);
         Global.p3init(jrbXLS, jpOutput, true, Global.D10P, 180, 20, 5, 25);
         Global.p3init(jpSort, getContentPane(), true, Global.D10P, 190, 50, 205, 5);
         Global.p3init(jrbJL, jpSort, true, Global.D10P, 180, 20, 5, 5);
         Global.p3init(jrbSL, jpSort, true, Global.D10P, 180, 20, 5, 25);

         // Rows start at y 65, below the two 50-pixel panels placed at y 5, and step 15 pixels
         // each. A 30-pixel gap sets the label and the slower order, savings and notes options
         // apart.
         y = 65;
         Global.p3init(jcbOwner, getContentPane(), true, Global.D10P, 390, 15, 5, y);
         y += 15;
         Global.p3init(jcbCust, getContentPane(), true, Global.D10P, 390, 15, 5, y);
         y += 15;
         Global.p3init(jcbProject, getContentPane(), true, Global.D10P, 390, 15, 5, y);
         y += 15;
         Global.p3init(jcbItem, getContentPane(), true, Global.D10P, 390, 15, 5, y);
         y += 15;
         Global.p3init(jcbAllItem, getContentPane(), true, Global.D10P, 390, 15, 5, y);
         y += 15;
         Global.p3init(jcbBidsSR, getContentPane(), true, Global.D10P, 390, 15, 5, y);
         y += 15;
         Global.p3init(jcbBidsDue, getContentPane(), true, Global.D10P, 390, 15, 5, y);
         y += 15;
         Global.p3init(jcbPDates, getContentPane(), true, Global.D10P, 390, 15, 5, y);
         y += 15;
         Global.p3init(jcbCreated, getContentPane(), true, Global.D10P, 390, 15, 5, y);
         y += 30;
         Global.p3init(jlSupInfo, getContentPane(), true, Global.D10P, 390, 15, 5, y);
         y += 15;
         Global.p3init(jcbOrder, getContentPane(), true, Global.D10P, 390, 15, 5, y);
         y += 15;
         Global.p3init(jcbSavings, getContentPane(), true, Global.D10P, 390, 15, 5, y);
         y += 15;
         Global.p3init(jcbNotes, getContentPane(), true, Global.D10P, 390, 15, 5, y);

         // runit is set before closing because hiding the dialog releases the blocked setVisible
         // in printReport, which reads the flag immediately.
         jbOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
               owner.runit = true;
               closeIt();
            }
         });
         // Cancel sets runit false, so printReport disposes the dialog and returns without
         // building anything.
         jbCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
               owner.runit = false;
               closeIt();
            }
         });
      }

      /**
       * Hides the dialog without disposing it, so printReport can still read the checkbox and
       * radio states afterwards; printReport disposes it.
       */
      final void closeIt() {
         setVisible(false);
         setModal(false);
      }
   }
}
