/*
 * Builds a bid comparison report for one job and its bidders, in three forms: an HTML page opened
 * in a browser, an HTML table saved under an .xls name, and tab-separated or plain-text listings.
 * Each constructor stores the job, the user settings and a header statistics object, and fills
 * sindexes with the order in which bidder_List entries are listed. It then passes the report type
 * to build_HTML_Report or to constructor_prime. build_HTML_Report takes its section switches from
 * the user's flag strings and appends nested table markup to rptbody, calling the bidder,
 * statistics and performance helpers. The shared static formatters, HTMLVersion and
 * JobSpecString's static switches are set before and reset after the builds that change them.
 */
package valnolia;

import java.awt.Component;
import java.awt.Dialog;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Bid report for a job.
 */

public class Print_Bid_Report {

   // money formatter
   static NumberFormat moneyFormat = NumberFormat.getInstance(Locale.US);
   /**
    * Parses text in colval and formatToString. Its US locale means a comma groups thousands and a
    * period marks decimals, so "1,234.5" reads as 1234.5.
    */
   static NumberFormat plainFormat = NumberFormat.getInstance(Locale.US);
   static NumberFormat pctFormat = NumberFormat.getPercentInstance(Locale.US);
   /**
    * Formats the quantity headings. A plain US number instance groups thousands and keeps at most
    * three fraction digits, so 5000 prints as 5,000.
    */
   static NumberFormat quantityFormat = NumberFormat.getInstance(Locale.US);

   static boolean dologo = false;
   /**
    * Column width of the plain-text layout: centred titles and underline rules are padded to this
    * many characters.
    */
   static int emailmaxwidth = 75;
   /**
    * Static switch read by getPPM: while true, unit prices get the currency symbol prefixed.
    * build_email_detail sets it false for its plain-text run and back to true at its end, so the
    * change is seen by every instance in the meantime.
    */
   public static boolean HTMLVersion = true;
   private String rpttitle = null;
   /**
    * Accumulates the report markup or text. Each build appends to it, so building twice on one
    * instance would repeat the content.
    */
   public String rptbody = "";
   private String subject = "The Subject";
   /**
    * Prefix for money values, replaced in each constructor by the job's CURSYMBOL field.
    */
   private String curSymbol = "$";
   /**
    * Maps report position to bidder_List index: position j lists bidder sindexes[j]. Its length
    * equals supcnt, the bidder count when the report was made.
    */
   int[] sindexes;
   int supcnt;

   private Job_Record_Data job = null;
   private Data_User_Settings user;

   // Job Header Bid Stats
   private Print_Report_Module PRM = Print_Report_Module.getPointer();
   /**
    * High, average and low prices per quantity for the job, created in the constructor from PRM
    * and read only by getBiddingStats.
    */
   private Print_Report_Module.JobHeaderOrderInfo jhoi = null;

   // user settings stuff

   private boolean incJobNotes = false;
   /**
    * Section switches. build_HTML_Report reassigns all of them at its start, and the Excel and
    * tab-separated builders then read skipnobids and incSupComments as that call left them.
    */
   private boolean incJobPerf = false;
   private boolean incJobBidding = false;
   private boolean incStats = false;
   private boolean incJobSpecs = false;
   private boolean incSupComments = false;
   private boolean showCPM = false;
   private String incSupInfo = "0";
   /**
    * When true, a bidder whose four bid amounts sum to zero or less is left out of the listings.
    */
   private boolean skipnobids = false;
   private boolean incResponseStats=true;
   /**
    * Offset added to the base font size and to section font styles. It is parsed from a single
    * digit of prjobnoteflags, so it lies between 0 and 9.
    */
   private int fontmod = 0;

   // Builds the HTML report over all bids, in list order.
   public Print_Bid_Report(Job_Record_Data jbb, int rtype) {
      // Builds straight away and leaves the result in rptbody, without opening a browser, a file
      // or a dialog.
      job = jbb;
      rpttitle = "Job Bidding Report";
      // PRM is assigned by its field initializer, which runs before this constructor body, so the
      // inner JobHeaderOrderInfo instance can be created from it here.
      jhoi = PRM.new JobHeaderOrderInfo(job, "");
      user = Data_User_Settings.get_Pointer();
      this.curSymbol = job.job_Record.CURSYMBOL.Data0;
      supcnt = job.bidder_List.size();
      // Identity order: report position j shows bidder_List entry j.
      sindexes = new int[supcnt];
      for (int i = 0; i < supcnt; i++) {
         sindexes[i] = i;
      }
      // JobSpecString helpers produce HTML while htmlspec is true. It is switched off after the
      // build so that later text callers get plain output.
      JobSpecString.htmlspec = true;
      build_HTML_Report(rtype);
      JobSpecString.htmlspec = false;
   }

   // All bids, in list order.
   public Print_Bid_Report(Job_Record_Data jbb, int rtype, Component c) {
      // Same setup as the first constructor, but constructor_prime then also displays, exports or
      // emails the report. c is used only on the email path, where it is cast to Dialog.
      job = jbb;
      rpttitle = "Job Bidding Report";
      jhoi = PRM.new JobHeaderOrderInfo(job, "");
      user = Data_User_Settings.get_Pointer();
      this.curSymbol = job.job_Record.CURSYMBOL.Data0;
      supcnt = job.bidder_List.size();
      sindexes = new int[supcnt];
      for (int i = 0; i < supcnt; i++) {
         sindexes[i] = i;
      }
      constructor_prime(rtype, c);
   }

   // Bids in the order given by incl_indx
   public Print_Bid_Report(Job_Record_Data jbb, int rtype, Component c, int[] incl_indx) {
      // incl_indx needs at least as many entries as bidder_List, each a valid bidder_List index;
      // extra entries are ignored and a shorter array throws ArrayIndexOutOfBoundsException.
      // Example: {2,0,1} lists bidder 2 first, then 0, then 1.
      job = jbb;
      rpttitle = "Job Bidding Report";
      jhoi = PRM.new JobHeaderOrderInfo(job, "");
      user = Data_User_Settings.get_Pointer();
      this.curSymbol = job.job_Record.CURSYMBOL.Data0;
      supcnt = job.bidder_List.size();
      sindexes = new int[supcnt];
      for (int i = 0; i < supcnt; i++) {
         sindexes[i] = incl_indx[i];
      }
      constructor_prime(rtype, c);

   }

   /**
    * Dispatches on rtype: 0, 1 and 6 build the HTML report and open it in a browser, 7 writes the
    * Excel table, and any other value opens the email dialog.
    */
   void constructor_prime(int rtype, Component c) {
      if (rtype == 0 || rtype == 1 || rtype == 6) {
         // do a print report
         user.isLicensed(8);
         JobSpecString.htmlspec = true;
         build_HTML_Report(rtype);
         JobSpecString.htmlspec = false;

         // build_HTML_Report switched headings off at its start, so they are turned back on here
         // for later JobSpecString users.
         JobSpecString.showheadings = true;

            PrintHTML ppd = new PrintHTML();

            // output to the browser
            ppd.open(this.rpttitle);
            // The page title passed to open is rpttitle, which build_HTML_Report changes to the
            // notes title when rtype is 6.
            ppd.write("<CENTER>");
            ppd.write(rptbody);
            ppd.write("</CENTER>");
            ppd.close();
            ppd.displayInBrowser();


      } else if (rtype == 7) {
         // The HTML build runs even though its body is not written on this path. It sets
         // skipnobids and incSupComments, which getExcelBids reads.
         user.isLicensed(8);
         JobSpecString.htmlspec = true;
         build_HTML_Report(rtype);
         JobSpecString.htmlspec = false;
         JobSpecString.showheadings = true;

         PrintHTML ppd = new PrintHTML();

         // write the Excel file, then show it
         ppd.filename = "BidReport.xls";
         // Writing and closing happen only if open succeeds, but displayInBrowser is called either
         // way.
         if(ppd.open()) {
            ppd.isPrintOK = true;
            ppd.write(getExcelBids());
            ppd.close("");
         }
         ppd.displayInBrowser();



      } else { // Do an email report
         subject = "Bid Report for: " + job.job_Record.PRJREF.Data0 + " - " + job.job_Record.PRJDESC.Data0;
         // c is cast to Dialog, so a component of any other class throws ClassCastException here.
         // The dialog starts with subject, the user's stored bid-report recipients and a title.
         Send_Email_Dialog sed = new Send_Email_Dialog((Dialog) c, false, job,
            'G', subject, "", user.bidrptemailto, "Email Bid Report");
         if (sed.actioncanceled) return; // refused by the licence or owner check
         sed.includeDoc(6);
         sed.resizeMessageBox();
         sed.setModal(true);
         sed.setVisible(true);
      }
   }

   /**
    * Fills rptbody with one outer bordered table. Its rows are the job header block, then the
    * optional notes, performance, bidding and specification sections, each a nested 600-pixel
    * table.
    */
   private void build_HTML_Report(int rtype) {
      JobSpecString.htmlspec = true;
      JobSpecString.showheadings = false;

      // These settings go onto the shared static formatter, so every money value formatted
      // afterwards, by any instance, prints with exactly two decimals.
      moneyFormat.setMaximumFractionDigits(2);
      moneyFormat.setMinimumFractionDigits(2);

      // default settings
      if(rtype == 6)
      {
         // The notes report (rtype 6) always includes notes and supplier comments and takes most
         // of its switches from prjobnoteflags. Other types take most of theirs from generalflags.
         incJobNotes = true;
         incJobPerf = this.user.prjobnoteflags.charAt(4)=='Y';
         incJobBidding = this.user.prjobnoteflags.charAt(0)=='Y';
         incStats = this.user.prjobnoteflags.charAt(5)=='Y';
         incJobSpecs = this.user.prjobnoteflags.charAt(2)=='Y';
         incSupComments = true;
         showCPM = this.user.prjobnoteflags.charAt(1)=='Y';
         incSupInfo = "0";;
         rpttitle = "Job Notes Report";
         skipnobids = false;
         incResponseStats=this.user.generalflags.charAt(17)=='Y';
         // Position 6 of prjobnoteflags must be a digit; otherwise parseInt throws
         // NumberFormatException and nothing is appended to rptbody.
         this.fontmod = Integer.parseInt(""+user.prjobnoteflags.charAt(6));
      }
      else
      {
         incJobNotes = this.user.generalflags.charAt(3)=='Y';
         incJobPerf = false;
         incJobBidding = true;
         // In both branches the statistics switch comes from position 5 of prjobnoteflags.
         incStats = this.user.prjobnoteflags.charAt(5)=='Y';
         incJobSpecs = this.user.generalflags.charAt(2)=='Y';
         incSupComments = this.user.generalflags.charAt(4)=='Y';
         // Cost per thousand is on only when position 1 of generalflags is 'T', not 'Y' as with
         // the other switches.
         showCPM = this.user.generalflags.charAt(1)=='T';
         incSupInfo = this.user.generalflags.substring(5,5);;
         rpttitle = "Job Bidding Report";
         skipnobids = this.user.generalflags.charAt(12)=='Y';
         incResponseStats=this.user.generalflags.charAt(17)=='Y';
         this.fontmod = Integer.parseInt(""+user.prjobnoteflags.charAt(6));
      }



      // job header
      // Working body of report.
      String tempstr = "";

      // A logo row is added only when a logo file name is set, and the image is drawn at a fixed
      // 360 by 65 pixels.
      tempstr = user.getLogoFileName(0);

      if (!tempstr.equals("")) {
         rptbody += "<CENTER><IMG hspace='5' vspace='5' " +
         "SRC='" + tempstr + "' " +
         "width='360' " +
         "height='65'></center>";
      }

      rptbody += "<Table cellpadding='0' cellspacing='0' border='1' bordercolor='#000000' >";

      rptbody += "<TR cellpadding='0' " + JobSpecString.bgctag + ">";
      rptbody += "<TD>";

      rptbody += "<Table cellpadding='2' cellspacing='0'>";

      rptbody += JobSpecString.outHeading("<SPAN " + JobSpecString.HTMLfontstyle(5) + ">" +
                                          "Job: " + job.job_Record.PRJREF.Data0 +
                                          " - " + job.job_Record.PRJDESC.Data0 +
                                          "</SPAN>", "");

      // fontmod raises the base size only for the header lines between here and the matching
      // subtraction, which restores it for the later sections.
      JobSpecString.htmlbasefontsize += this.fontmod;
      rptbody += JobSpecString.outLine("", "Department-Client", job.job_Record.JOBDEPT.Data0);

      Object tempxml = null;
      // ITEMDATA may hold raw XML text, which is parsed here, or an already parsed ParseXML
      // object. Any other type, or a failed parse, leaves tempstr empty, and then no item line is
      // printed.
      tempxml = job.job_Record.getValue("ITEMDATA");
      ParseXML itemxml = null;
      tempstr = "";
      // take care of if XML or not yet
      if (tempxml.getClass().equals(String.class)) {
         itemxml = new ParseXML();
         itemxml.parseprep(tempxml.toString());
         if (itemxml.parse()) {
            tempstr = itemxml.dataValue;
         }
      } else {
         if (tempxml.getClass().equals(ParseXML.class)) {
            itemxml = (ParseXML) tempxml;
            tempstr = itemxml.dataValue;
         }
      }
      Data_Item_List ilist = Data_Item_List.get_Pointer();
      if (!tempstr.equals("")) {
         // The line's label is the shared item list's own dataValue, and its value is the full
         // code looked up for the stored item.
         rptbody += JobSpecString.outLine("", ilist.itemlist.dataValue, ilist.getFullCode(tempstr));
      }

      rptbody += JobSpecString.outLine("", "Project Group", job.job_Record.JOBCAT.Data0);
      rptbody += JobSpecString.outLine("", "Job Status", Util_Job_Status_CellRend.getStatus(
         job.job_Record.JOBSTATUS.Data2));


      // Dont show if they are not set yet.
      if (!(job.job_Record.ORDPRICE.Data0 + job.job_Record.ORDQUANT.Data0 + job.job_Record.ORDNUM.Data0).equals("")) {
         // make plain over under text and put it in parens when longer than 5 chars
         JobSpecString.htmlspec = false;
         String thePlainOrdNoticeStr = JobSpecString.get_OverUnder_Text(job);
         // The order block appears when any one of price, quantity and order number is non-empty.
         // Example: a 3-character notice is appended as it is, while an 8-character notice X
         // becomes " (X )".
         if (thePlainOrdNoticeStr.length() > 5) {
            thePlainOrdNoticeStr = " (" + thePlainOrdNoticeStr + " )";
         }
         // HTML output is restored before the outLine calls below.
         JobSpecString.htmlspec = true;

         rptbody += JobSpecString.outLine("", "Order Price", getNum(job.job_Record.ORDPRICE.Data0,
            curSymbol, moneyFormat));
         rptbody += JobSpecString.outLine("", "Order Quantity", getNum(job.job_Record.ORDQUANT.Data0,
            "", quantityFormat) + thePlainOrdNoticeStr);
         rptbody += JobSpecString.outLine("", "Purchase Order Number", job.job_Record.ORDNUM.Data0);
      }

      JobSpecString.htmlbasefontsize -= this.fontmod;

      rptbody += "</Table></TD></TR>";

      // The notes section appears only when it is switched on and the job note text is non-empty.
      if (incJobNotes && !job.job_Record.MYNOTE.Data0.equals("")) {
         rptbody += "<TR><TD>";
         rptbody += "<Table " +
         "width='600' " +
         "cellpadding='2' cellspacing='0' " + JobSpecString.HTMLfontstyle(0+fontmod) + ">";
         rptbody += "<TR><TD><CENTER><SPAN " + JobSpecString.HTMLfontstyle(4) + ">" +
         "<B>Job Notes</B></SPAN></CENTER></TD></TR>";
         rptbody += "<TR><TD>" +
         JobSpecString.makhtmldatastr(job.job_Record.MYNOTE.Data0, true) + "</TD></TR>";
         rptbody += "</Table></TD></TR>";
      }

      if (incJobPerf) {

         rptbody += "<TR><TD>";
         rptbody += "<Table " +
         "width='600' " +
         "cellpadding='2' cellspacing='0' " + JobSpecString.HTMLfontstyle(0+fontmod) + ">";
         // job perf info
         rptbody += getPerformanceCluster(this.job);
         rptbody += "</Table></TD></TR>";
      }

      // get data for each bidder
      if (incJobBidding) {
         Job_Record_Data.Bidder_Subrecord bids = null;
         int supcnt = job.bidder_List.size();
         int cidx = 0;
         String oddeven = "";
         // Rows alternate between the background tag and no attributes. The toggle happens once
         // per shown bidder, so all rows of one bidder share one shade.
         String attrs = JobSpecString.bgctag;

         // START OUT THE BIDDER STUFF
         rptbody += "<TR><TD>";
         rptbody += "<Table " +
         "width='600' " +
         "cellpadding='2' cellspacing='0' " + JobSpecString.HTMLfontstyle(0+fontmod) + ">";
         rptbody += "<TR><TD colspan='7'><CENTER><SPAN " +
         JobSpecString.HTMLfontstyle(4) + "><B>Bidding Information</B></SPAN></CENTER></TD></TR>";
         // Every row in this section spans or fills seven columns: two label cells, one caption
         // cell and four quantity cells.
         rptbody += "<TR><TD colspan='7' align='Center'>Bids Due Date: " +
                                                 user.dateFormat(job.job_Record.NEEDQDATE.Data0) +
                                                 "</TD></TR>";

         // case for per bidder.
         try {
            // The loop runs over report positions; metoo is the bidder_List index that sindexes
            // gives for each position.
            for (int metoo, j = 0; j < supcnt; j++) {
               metoo = sindexes[j];
               // if the bid is zero this is a Q=$0 bid, bids must have some data in them.
               boolean tshowbid = true;
               // Example: bids "100", "", "abc" and "0" sum to 100, because blank and unparsable
               // strings count as 0, so the bidder is shown. Four blank bids sum to 0 and are
               // skipped.
               if (skipnobids) {
                  bids = (Job_Record_Data.Bidder_Subrecord) job.bidder_List.elementAt(metoo);
                  tshowbid = (stringToDouble(bids.BDBID0.Data0) + stringToDouble(bids.BDBID1.Data0) +
                              stringToDouble(bids.BDBID2.Data0) + stringToDouble(bids.BDBID3.Data0)) > 0;
               }

               if (tshowbid) {
                  if (oddeven.equals("")) {
                     oddeven = attrs;
                  } else {
                     oddeven = "";
                  }
                  rptbody += getBidderCluster(job, metoo, oddeven);
               }
            }
         } catch (Exception e) {
            // An exception stops the remaining bidders but keeps the rows already appended, and
            // the section is still closed below.
            e.printStackTrace();
            System.out.println("error in for loop");
         }

         // Toggled once more so the statistics block takes the shade that follows the last bidder
         // shown.
         if (oddeven.equals("")) {
            oddeven = attrs;
         } else {
            oddeven = "";
         }

         if (incStats) {
         // stats
            try {
               rptbody += getBiddingStats(oddeven);
            } catch (Exception e) {
               e.printStackTrace();
               System.out.println("error in stats");
            }
         }

         // close it out
         rptbody += "</Table></TD></TR>";
      }

      // get the spec text involved
      if (incJobSpecs) {
         rptbody += "<TR><TD>";
         rptbody += "<Table " +
         "width='600' " +
         "cellpadding='2' cellspacing='0' " + JobSpecString.HTMLfontstyle(0+fontmod) + ">";

         rptbody += JobSpecString.outHeading("<CENTER><SPAN " + JobSpecString.HTMLfontstyle(4) + ">" +
                                             "Job Specifications" + "</SPAN></CENTER>", "");
         JobSpecString.htmlbasefontsize += this.fontmod;
         rptbody += JobSpecString.get_Spec_Text(job);
         JobSpecString.htmlbasefontsize -= this.fontmod;
         rptbody += "</TABLE></TD></TR>";
      }

      // close it out
      rptbody += "</Table>";
   }

   /**
    * Produces a heading row and four value rows: high, average, low, and average minus low, one
    * column per quantity, from the figures precomputed in jhoi. Example: an average of 1200 and a
    * low of 1000 show a savings of 200.00, while a zero result prints as an empty cell.
    */
   public String getBiddingStats(String oddeven) {
      String tmp = "";
      // stats

      tmp += "<TR valign='top' " + oddeven + " align='RIGHT'>";
      tmp += "<TD colspan='2' align='LEFT'><B>Statistics</B></TD>";
      tmp += getQtyHeadings();
      tmp += "</TR>";

      tmp += "<TR valign='top' " + oddeven + " align='RIGHT'>";
      tmp += "<TD colspan='2' align='LEFT'></TD><TD><B>High Bid</B></TD>";
      tmp += "<TD>" + getNum(jhoi.highPrice1, curSymbol, moneyFormat) + "</TD>";
      tmp += "<TD>" + getNum(jhoi.highPrice2, curSymbol, moneyFormat) + "</TD>";
      tmp += "<TD>" + getNum(jhoi.highPrice3, curSymbol, moneyFormat) + "</TD>";
      tmp += "<TD>" + getNum(jhoi.highPrice4, curSymbol, moneyFormat) + "</TD>";
      tmp += "</TR>";

      tmp += "<TR valign='top' " + oddeven + " align='RIGHT'>";
      tmp += "<TD colspan='2' align='LEFT'></TD><TD><B>Average Bid</B></TD>";
      tmp += "<TD>" + getNum(jhoi.avePrices1, curSymbol, moneyFormat) + "</TD>";
      tmp += "<TD>" + getNum(jhoi.avePrices2, curSymbol, moneyFormat) + "</TD>";
      tmp += "<TD>" + getNum(jhoi.avePrices3, curSymbol, moneyFormat) + "</TD>";
      tmp += "<TD>" + getNum(jhoi.avePrices4, curSymbol, moneyFormat) + "</TD>";
      tmp += "</TR>";

      tmp += "<TR valign='top' " + oddeven + " align='RIGHT'>";
      tmp += "<TD colspan='2' align='LEFT'></TD><TD><B>Low Bid</B></TD>";
      tmp += "<TD>" + getNum(jhoi.lowPrice1, curSymbol, moneyFormat) + "</TD>";
      tmp += "<TD>" + getNum(jhoi.lowPrice2, curSymbol, moneyFormat) + "</TD>";
      tmp += "<TD>" + getNum(jhoi.lowPrice3, curSymbol, moneyFormat) + "</TD>";
      tmp += "<TD>" + getNum(jhoi.lowPrice4, curSymbol, moneyFormat) + "</TD>";
      tmp += "</TR>";

      tmp += "<TR valign='top' " + oddeven + " align='RIGHT'>";
      tmp += "<TD colspan='2' align='LEFT'></TD><TD><B>Estimated Savings</B></TD>";
      tmp += "<TD><B>" + getNum(jhoi.avePrices1 - jhoi.lowPrice1, curSymbol,
                                moneyFormat) + "</B></TD>";
      tmp += "<TD><B>" + getNum(jhoi.avePrices2 - jhoi.lowPrice2, curSymbol,
                                moneyFormat) + "</B></TD>";
      tmp += "<TD><B>" + getNum(jhoi.avePrices3 - jhoi.lowPrice3, curSymbol,
                                moneyFormat) + "</B></TD>";
      tmp += "<TD><B>" + getNum(jhoi.avePrices4 - jhoi.lowPrice4, curSymbol,
                                moneyFormat) + "</B></TD>";
      tmp += "</TR>";

      return tmp;
   }

   /**
    * Returns five cells: a label and the four job quantities, blank where a quantity is empty or
    * unparsable, so they line up with the four bid columns.
    */
   public String getQtyHeadings() {
      String tmp = "";
      // quantities

      tmp += "<TD><B>Quantities</B></TD>";
      tmp += "<TD><B>" + getNum(job.job_Record.QUANT1.Data0, "", quantityFormat) + "</B></TD>";
      tmp += "<TD><B>" + getNum(job.job_Record.QUANT2.Data0, "", quantityFormat) + "</B></TD>";
      tmp += "<TD><B>" + getNum(job.job_Record.QUANT3.Data0, "", quantityFormat) + "</B></TD>";
      tmp += "<TD><B>" + getNum(job.job_Record.QUANT4.Data0, "", quantityFormat) + "</B></TD>";

      return tmp;
   }

   // Anonymous suppliers are numbered in the order the report lists them: bidder_List entry
   // metoo gets its position in sindexes plus one.
   int supplierNumber(int metoo) {
      // Linear search over sindexes. metoo must appear in it, or j runs past the end and
      // ArrayIndexOutOfBoundsException is thrown. Example: with sindexes {2,0,1}, bidder 0 is
      // numbered 2.
      int j = 0;
      while (sindexes[j] != metoo) j++;
      return j + 1;
   }

   /**
    * Builds the rows for one bidder: a label row with the quantity headings, then a no-quote
    * notice, a no-response notice or the unit and total rows, then optional comment and response
    * rows. Every row carries oddeven so the cluster is shaded as one block.
    */
   public String getBidderCluster(Job_Record_Data job, int metoo, String oddeven) {
      String tempstr = "";
      String responseTimeValue = "";
      String thecomment = "";
      String bidsts = "";
      String label = "";

      Job_Record_Data.Bidder_Subrecord bids = (Job_Record_Data.Bidder_Subrecord) job.bidder_List.elementAt(metoo);
      // Position 5 of generalflags chooses the label: '2' shows a numbered anonymous label, '0'
      // shows the name plus the contact, and any other value shows the name alone.
      if (user.generalflags.charAt(5) == '2') {
         label = "Supplier #" + supplierNumber(metoo);
      } else {
         label = bids.BDNAME.Data0;
      }

      if (user.generalflags.charAt(5) == '0') {
         label += " / " + bids.BDCONTACT.Data0 + "\n";
      }

      // bid status
      if (bids.BDAWARD.Data2 == 0) {
         bidsts = "Bid Status: <B>Open</B>";
      }
      if (bids.BDAWARD.Data2 == 1) {
         bidsts = "Bid Status: <B>Awarded Winner</B>";
      }
      if (bids.BDAWARD.Data2 == 2) {
         bidsts = "Bid Status: <B>Declined</B>";
      }
      int cidx = 0;

      // The early/late value is cast to int before it is used in the response text below.
      int sdaysdiff = (int) job.supearlylate(bids);

      // check response time
      String tempdt = "";
      String fempdt = "";
      tempdt = job.suprfqsnt(bids);
      fempdt = job.suprspdtm(bids);
      // Response time is shown only when both the sent and received timestamps exist. Example:
      // supearlylate 3 gives -3+1 = -2, shown as " (2 Days Early) ", and 1 gives 0, shown as " (On
      // Time) ".
      if (!tempdt.equals("") && !fempdt.equals("")) {
         responseTimeValue = " RFQ Response time: " + job.suprsptime(bids) + Print_Bid_Report.fmtDateVarLong( - sdaysdiff + 1);
      }

      String supperf = "";
      tempstr += "<TR valign='top' " + oddeven + " align='RIGHT'>";
      tempstr += "<TD colspan='2' align='LEFT'>" + "<B>" + label + "</B></TD>";
      tempstr += getQtyHeadings();
      tempstr += "</TR>";

      // A set no-bid flag takes precedence over any amounts that may also be stored.
      if (bids.BDNOBID.Data2 != 0) {
         tempstr += "<TR valign='top' " + oddeven + " align='RIGHT'>";
         tempstr += "<TD Align='LEFT' colspan='2'>" + bidsts + "</TD>";
         tempstr += "<TD colspan='5' ><B>Supplier elected not to supply a quote.</B></TD></TR>";
      } else {
         // Concatenating the four amounts tests whether all of them are empty. A single non-empty
         // amount is enough for the quote rows to print.
         if ((bids.BDBID0.Data0 + bids.BDBID1.Data0 + bids.BDBID2.Data0 +
              bids.BDBID3.Data0).equals("")) {
            tempstr += "<TR valign='top' " + oddeven + " align='RIGHT'>";
            tempstr += "<TD Align='LEFT' colspan='2'>" + bidsts + "</TD>";
            tempstr += "<TD colspan='5' ><B>No Response Received from Supplier.</B></TD></TR>";

         } else {
            tempstr += "<TR valign='top' " + oddeven + " align='RIGHT'>";
            tempstr += "<TD Align='LEFT' colspan='2'>" + bidsts + "</TD>";

            // quotes
            if (this.showCPM) {
               tempstr += "<TD>Cost per 1000</TD>";
            } else {
               tempstr += "<TD>Cost per Unit</TD>";

            }
            // Each unit-price cell pairs quantity N with bid N-1, because quantity fields are
            // numbered from 1 and bid fields from 0.
            tempstr += "<TD>" + getPPM(job.job_Record.QUANT1.Data0, bids.BDBID0.Data0) + "</TD>";
            tempstr += "<TD>" + getPPM(job.job_Record.QUANT2.Data0, bids.BDBID1.Data0) + "</TD>";
            tempstr += "<TD>" + getPPM(job.job_Record.QUANT3.Data0, bids.BDBID2.Data0) + "</TD>";
            tempstr += "<TD>" + getPPM(job.job_Record.QUANT4.Data0, bids.BDBID3.Data0) + "</TD>";
            tempstr += "</TR>";

            // total
            tempstr += "<TR valign='top' " + oddeven + " align='RIGHT'>";
            tempstr += "<TD>&nbsp;</TD>";
            tempstr += "<TD>&nbsp;</TD>";

            tempstr += "<TD>Total Cost</TD>";
            tempstr += "<TD>" + getNum(bids.BDBID0.Data0, curSymbol, moneyFormat) + "</TD>";
            tempstr += "<TD>" + getNum(bids.BDBID1.Data0, curSymbol, moneyFormat) + "</TD>";
            tempstr += "<TD>" + getNum(bids.BDBID2.Data0, curSymbol, moneyFormat) + "</TD>";
            tempstr += "<TD>" + getNum(bids.BDBID3.Data0, curSymbol, moneyFormat) + "</TD>";
            tempstr += "</TR>";
         }
      }

      // The comment row spans all seven columns in a smaller font and appears only when it is
      // switched on and the comment is non-empty.
      if (incSupComments && !bids.SUPCMNT.Data0.equals("")) {
         tempstr += "<TR " + oddeven + " ><TD colspan='7' " + JobSpecString.HTMLfontstyle(-1) + ">" +
         "Supplier Comment: <BR>" +
         JobSpecString.makhtmldatastr(bids.SUPCMNT.Data0, true) +
         "</TD></TR>";
      }

      if(this.incResponseStats)
      {
         tempstr += "<TR valign='top' " + oddeven + " align='RIGHT'>";

         tempstr += "<TD Align='LEFT' " + JobSpecString.HTMLfontstyle(-1) + ">";
         if (!tempdt.equals("")) {
            // Only the first eight characters of each timestamp go to dateFormat, so the time part
            // is dropped; a shorter non-empty value throws StringIndexOutOfBoundsException.
            tempstr += "RFQ Sent:" + user.dateFormat(tempdt.substring(0, 8));
         } else {
            tempstr += "&nbsp;";
         }
         tempstr += "</TD>";
         tempstr += "<TD Align='LEFT' " + JobSpecString.HTMLfontstyle(-1) + ">";
         if (!fempdt.equals("")) {
            tempstr += "Received:" + user.dateFormat(fempdt.substring(0, 8));
         } else {
            tempstr += "&nbsp;";
         }
         tempstr += "</TD>";

         tempstr += "<TD colspan='5' Align='RIGHT' " + JobSpecString.HTMLfontstyle(-1) + ">";
         tempstr += responseTimeValue;
         tempstr += "</TD>";

         tempstr += "</TR>";
      }

      return tempstr;
   }

// job per info
   public String getPerformanceCluster(Job_Record_Data job) {
      // Builds a table of planned, actual and variance values for the art, proof and delivery
      // dates plus budget and price, with the supplier rating and the supplier note in the first
      // column.
      String tdat = "";
      String fmtstr = "";

      tdat += "<TR><TD colspan='7'><CENTER><SPAN " + JobSpecString.HTMLfontstyle(4) + ">" +
      "<B>Job Production Performance</B></SPAN></CENTER></TD></TR>";

      tdat += "<TR valign='TOP'>";
      // SUPRATE.Data2 indexes the user's rating names directly, so it must lie within that array's
      // bounds.
      tdat += "<TD>Rating: <B>" + user.networkdata.supplierratings[job.job_Record.SUPRATE.Data2] + "</B>" + "</TD>";
      tdat += "<TD> &nbsp;" + "</TD>";
      tdat += "<TD align='CENTER'>" + "Art Due" + "</TD>";
      tdat += "<TD align='CENTER'>" + "Proof Due" + "</TD>";
      tdat += "<TD align='CENTER'>" + "Delivery" + "</TD>";
      tdat += "<TD align='RIGHT'>" + "Budget" + "</TD>";
      tdat += "<TD align='RIGHT'>" + "Order Price " + "</TD>";
      tdat += "</TR>";

      tdat += "<TR valign='TOP'>";
      // The note cell spans three rows: planned, actual and variance.
      tdat += "<TD Rowspan='3'>" + JobSpecString.makhtmldatastr(job.job_Record.SUPNOTE.Data0, true) +
      "</TD>";
      tdat += "<TD align='RIGHT'> Planned" + "</TD>";
      tdat += "<TD align='CENTER'>" + user.dateFormat(job.job_Record.RTOPRNDATE.Data0) + "</TD>";
      tdat += "<TD align='CENTER'>" + user.dateFormat(job.job_Record.RPROOFDATE.Data0) + "</TD>";
      tdat += "<TD align='CENTER'>" + user.dateFormat(job.job_Record.RDUEDATE.Data0) + "</TD>";
      tdat += "<TD align='RIGHT'>" + getNum(job.job_Record.PBUDGET.Data0, curSymbol, moneyFormat) + "</TD>";
      tdat += "<TD align='RIGHT'>" + getNum(job.job_Record.ORDPRICE.Data0, curSymbol, moneyFormat) + "</TD>";
      tdat += "</TR>";

      tdat += "<TR valign='TOP'>";
      tdat += "<TD align='RIGHT'> Actual" + "</TD>";
      tdat += "<TD align='CENTER'>" + user.dateFormat(job.job_Record.TOPRNDATE.Data0) + "</TD>";
      tdat += "<TD align='CENTER'>" + user.dateFormat(job.job_Record.PROOFDATE.Data0) + "</TD>";
      tdat += "<TD align='CENTER'>" + user.dateFormat(job.job_Record.DUEDATE.Data0) + "</TD>";
      tdat += "<TD align='RIGHT'>" + getNum(job.job_Record.FINALPRICE.Data0, curSymbol, moneyFormat) + "</TD>";
      tdat += "<TD align='RIGHT'>" + "</TD>";
      tdat += "</TR>";

      // Job Performance Stuff
      int idap = 0;
      int idpv = 0;
      int idcv = 0;
      int iap = 0;
      int pv = 0;
      int cv = 0;
      long xplan = 0;
      long xact = 0;

      // 32000 marks a variance that cannot be computed
      xplan = job.cvtplanactdays(0);
      // cvtplanactdays is read in pairs, planned then actual: indexes 0 and 1, 2 and 3, 4 and 5. A
      // zero planned value skips reading the actual value and keeps the 32000 marker. Example:
      // planned 100 and actual 103 give 3, shown as "3 L ".
      idap = 32000;
      if (xplan != 0) {
         xact = job.cvtplanactdays(1);
         idap = (int)(xact - xplan);
      }
      xplan = job.cvtplanactdays(2);
      idpv = 32000;
      if (xplan != 0) {
         xact = job.cvtplanactdays(3);
         idpv = (int)(xact - xplan);
      }
      xplan = job.cvtplanactdays(4);
      idcv = 32000;
      if (xplan != 0) {
         xact = job.cvtplanactdays(5);
         idcv = (int)(xact - xplan);
      }
      fmtstr = "";
      // The price variance is computed only when both the final price and the budget are present;
      // otherwise fmtstr stays empty and the cell is blank. Example: 1050 minus 1000 gives "50.0",
      // printed as 50.00 after the symbol.
      if (!job.job_Record.FINALPRICE.Data0.equals("") &&
          !job.job_Record.PBUDGET.Data0.equals("")) {
         fmtstr = Double.toString(stringToDouble(job.job_Record.FINALPRICE.Data0)
                                  - stringToDouble(job.job_Record.PBUDGET.Data0));
      }

      tdat += "<TR valign='TOP'>";
      tdat += "<TD align='RIGHT'> Variance" + "</TD>";
      tdat += "<TD align='CENTER'>" + fmtDateVar(idap) + "</TD>";
      tdat += "<TD align='CENTER'>" + fmtDateVar(idpv) + "</TD>";
      tdat += "<TD align='CENTER'>" + fmtDateVar(idcv) + "</TD>";
      tdat += "<TD align='RIGHT'>" + getNum(fmtstr, curSymbol, moneyFormat) + "</TD>";
      tdat += "<TD align='RIGHT'>" + "</TD>";
      tdat += "</TR>";

      return (tdat);

   }

// added to use with HTML detailed
   public static String fmtDateVar(int dcnt) {
      String rval = "";

      if (dcnt < 32000) {
         String sfx = " L ";
         int vcnt = dcnt;
         if (dcnt < 0) {
            sfx = " E ";
            vcnt = -dcnt;
         }
         if (dcnt == 0) {
            sfx = "   ";
         }

         rval = vcnt + sfx;
      } else {
         rval = "N/A";
      }

      return (rval);
   }

// added to use with HTML detailed
   public static String fmtDateVarLong(int dcnt) {
      String rval = "";

      if (dcnt < 32000) {
         String sfx = " Days Late)";
         int vcnt = dcnt;
         if (dcnt < 0) {
            sfx = " Days Early) ";
            vcnt = -dcnt;
         }
         if (dcnt == 0) {
            sfx = "";
            return (" (On Time) ");
         }

         rval = " (" + vcnt + sfx;
      } else {
         rval = "";
      }

      return (rval);
   }

   /**
    * Parses with the default locale's number format, not the US formatters above. Blank or
    * unparsable input returns 0, and parsing stops at the first character that is not part of a
    * number, so "12abc" gives 12.
    */
   public static double stringToDouble(String instr) {
      double dval = 0;
      NumberFormat theCurrencyFormat = NumberFormat.getNumberInstance();

      try {
         dval = theCurrencyFormat.parse(instr).doubleValue();
      } catch (Exception e) {
      }

      return (dval);
   }

   /**
    * Divides the bid by the quantity, times 1000 when showCPM is on. Any parse failure, blank
    * values included, gives an empty string. Float division by a zero quantity does not throw; its
    * infinite or NaN result is formatted.
    */
   private String getPPM(String qty, String bidval) {
      String oval = "";
      String ppm = "";
      float basev = 0;
      float ppmf = 0;
      // Works on a clone, so the fraction-digit changes below do not alter the shared static
      // moneyFormat.
      NumberFormat fmtx = (NumberFormat) moneyFormat.clone();
      // Get ppm values
      if (this.showCPM) {
         fmtx.setMaximumFractionDigits(2);
         fmtx.setMinimumFractionDigits(2);

         try {

            // Example: a bid of 250 for a quantity of 5000 gives 250 * 1000 / 5000 = 50.00 per
            // thousand.
            basev = new Float(bidval).floatValue() * 1000 /
               new Float(qty).floatValue();
            oval = fmtx.format(basev);
            if (HTMLVersion) {
               oval = curSymbol + oval;
            }

         } catch (Exception e) {
            oval = "";
         }
      } else {
         try {
            basev = new Float(bidval).floatValue() / new Float(qty).floatValue();
            // More decimals are kept as the unit price gets smaller. Example: 250 / 5000 = 0.05
            // falls in the band above 0.0099 and prints as 0.050000, while 12.5 prints as 12.500.
            fmtx.setMinimumFractionDigits(2);

            if (basev > 99.99) {
               fmtx.setMaximumFractionDigits(2);
               fmtx.setMinimumFractionDigits(2);
            } else {
               if (basev > 9.99) {
                  fmtx.setMaximumFractionDigits(3);
                  fmtx.setMinimumFractionDigits(3);
               } else {
                  if (basev > 0.99) {
                     fmtx.setMaximumFractionDigits(4);
                     fmtx.setMinimumFractionDigits(4);
                  } else {
                     if (basev > 0.099) {
                        fmtx.setMaximumFractionDigits(5);
                        fmtx.setMinimumFractionDigits(5);
                     } else {
                        if (basev > 0.0099) {
                           fmtx.setMaximumFractionDigits(6);
                           fmtx.setMinimumFractionDigits(6);
                        } else {
                           fmtx.setMaximumFractionDigits(6);
                           fmtx.setMinimumFractionDigits(6);
                        }
                     }
                  }
               }
            }
            ppmf = basev;
            oval = fmtx.format(ppmf);
            // The symbol is left off while HTMLVersion is false, so that colval can parse the
            // result again.
            if (HTMLVersion) {
               oval = curSymbol + oval;
            }

         } catch (Exception e) {
            oval = "";
         }
      }

      return (oval);
   }

   /**Formats a numeric string with the given symbol and format; empty if blank or unparsable*/
   public static String getNum(String fval, String sym, NumberFormat fmt) {
      // The text is parsed with Double, so grouped text such as "1,000" fails and returns empty.
      // Example: "1500" with "$" gives "$1,500.00" once moneyFormat has two fraction digits.
      String rval = "";
      double fnum = 0;
      if (fval.equals("")) {
      } else {

         try {
            fnum = new Double(fval).doubleValue();
            rval = sym + fmt.format(fnum);
         } catch (Exception e) {
            rval = "";
         }
      }
      return (rval);
   }

//
   public static String getNum(double fnum, String sym, NumberFormat fmt) {
      String rval = "";
      // Zero counts as missing and returns empty, so a real zero statistic prints as a blank cell.
      if (fnum == 0) {
      } else {
         rval = sym + fmt.format(fnum);
      } // end if not zero
      return (rval);
   }

// ========= methods for generating plain text:
   private String centerInLineOf(String s, int w, String pad) {
      // Pads both sides so the total width is w, with an odd leftover going to the right. Example:
      // 5 characters in width 10 get 2 pads on the left and 3 on the right. When s is longer than
      // w the counts are negative and no padding is added.
      return (makePad((w - s.length()) / 2, pad) + s +
              makePad( (w - s.length() + 1) / 2, pad));
   }

   /**
    * Repeats pad pSize times; a size of zero or less gives an empty string.
    */
   private String makePad(int pSize, String pad) {
      String padStr = "";
      for (int i = 0; i < pSize; i++) {
         padStr += pad;
      }
      return (padStr);
   }

   /**
    * Parses s with the US plain formatter and formats it again with nf. Unparsable input counts as
    * 0, so the result is nf's rendering of zero, not an empty string.
    */
   private String formatToString(String s, NumberFormat nf) {
      double d = 0.0d;
      String rStr = "";
      try {
         d = plainFormat.parse(s).doubleValue();
      } catch (Exception npe) {
      }
      try {
         rStr = nf.format(d);
      } catch (Exception npe) {
      }
      return (rStr);
   }

   /**
    * Formatting errors are swallowed, and the result is then empty.
    */
   private String doubleToString(double d, NumberFormat nf) {
      String rStr = "";
      try {
         rStr = nf.format(d);
      } catch (Exception npe) {
      }
      return (rStr);
   }

   /**
    * Appends a centred title, the current date and the job name and number, then one row of date
    * headings and one row of dates, for each date whose X flag Data2 is 0.
    */
   private void build_email_header() {
      rptbody += centerInLineOf("S U P P L I E R   B I D   R E S P O N S E S", emailmaxwidth, " ") +
      "\n" + "\n";

      // The date uses the default locale's long style, not the user's dateFormat.
      String tds = DateFormat.getDateInstance(DateFormat.LONG).format(new Date());
      rptbody += centerInLineOf(tds, emailmaxwidth, " ") +
      "\n" + "\n";
      rptbody += centerInLineOf("Job Name: " + job.job_Record.PRJDESC.Data0 + "   " +
                                "Job # " + job.job_Record.PRJREF.Data0,
                                emailmaxwidth, " ") +
      "\n" + "\n";

      // dateswide counts the dates shown, and the indent is 8 plus 10 per shown date. Example:
      // with two dates shown the indent is 28 spaces, followed by two 20-character centred
      // columns.
      int dateswide = 3;

      if (job.job_Record.XTOPRNDATE.Data2 == 0) {
         dateswide--;
      }

      if (job.job_Record.XPROOFDATE.Data2 == 0) {
         dateswide--;
      }

      if (job.job_Record.XDUEDATE.Data2 == 0) {
         dateswide--;
      }

      rptbody += makePad(8 + dateswide*10, " ");

      if (job.job_Record.XTOPRNDATE.Data2 == 0) {
         rptbody += centerInLineOf("Job to Printer", 20, " ");
      }

      if (job.job_Record.XPROOFDATE.Data2 == 0) {
         rptbody += centerInLineOf("Proofs Due", 20, " ");
      }

      if (job.job_Record.XDUEDATE.Data2 == 0) {
         rptbody += centerInLineOf("Delivery Due", 20, " ");
      }

      rptbody +=
      "\n";

      rptbody += makePad(8 + dateswide*10, " ");

      if (job.job_Record.XTOPRNDATE.Data2 == 0) {
         rptbody += centerInLineOf(user.dateFormat(job.job_Record.TOPRNDATE.Data0), 20, " ");
      }

      if (job.job_Record.XPROOFDATE.Data2 == 0) {
         rptbody += centerInLineOf(user.dateFormat(job.job_Record.PROOFDATE.Data0), 20, " ");
      }

      if (job.job_Record.XDUEDATE.Data2 == 0) {
         rptbody += centerInLineOf(user.dateFormat(job.job_Record.DUEDATE.Data0), 20, " ");
      }

      rptbody += "\n";

      // A full-width underscore rule closes the header.
      rptbody += makePad(emailmaxwidth, "_") + "\n";
   }

   /**
    * The number is formatted with fmt and passed through the job's dollar2currency, then
    * right-aligned in a fixed 15-character column. Longer text is not cut, so that column grows.
    * Unparsable text prints a message and is shown as the formatted zero.
    */
   private String colval(String val, NumberFormat fmt, int colsize) {
      double d = 0.0;
      String fstr = "";
      try {
         d = plainFormat.parse(val).doubleValue();
      } catch (Exception e) {
         System.out.println("Error Parsing:" + val);
      }
      try {
         fstr = job.dollar2currency(fmt.format(d));
      } catch (Exception e) {
         System.out.println("Error Parsing:" + val);
      }
      return (makePad(15 - fstr.length(), " ") + fstr);
   }

   /**
    * Appends a plain-text block for each bidder in sindexes order: label, status and response
    * time, then quantity, unit-cost and total rows, or a no-bid line. Quantities 2 to 4 appear
    * only when they are set.
    */
   private void build_email_detail(int rtype) {
      Job_Record_Data.Bidder_Subrecord bids = null;

      // plain text output
      HTMLVersion = false;

      showCPM = user.generalflags.charAt(1)=='T';

      if (user.generalflags.charAt(3)=='Y') {
         rptbody += getSupCmnt(66, "Notes: ", job.job_Record.MYNOTE.Data0);
         rptbody += makePad(emailmaxwidth, "_") +
         "\n";
      }

      int supcnt = job.bidder_List.size();
      int metoo, cidx = 0;
      String label = "";
      String bidsts = "";

      for (int j = 0; j < supcnt; j++) {
         bids = null;
         metoo = sindexes[j];
         bids = (Job_Record_Data.Bidder_Subrecord) job.bidder_List.elementAt(metoo);
         if (user.generalflags.charAt(5)== '2') {
            // The position j+1 is used directly here; it equals supplierNumber(metoo) because
            // metoo is sindexes[j].
            label = "Supplier #" + (j + 1);
         } else {
            label = bids.BDNAME.Data0;
         }

         if (user.generalflags.charAt(5)=='0') {
            label += " / " + bids.BDCONTACT.Data0 + "\n";
         }
         rptbody += label;

         // bid status
         bidsts = "   Status: ";
         if (bids.BDAWARD.Data2 == 0) {
            bidsts += "Open";
         }
         if (bids.BDAWARD.Data2 == 1) {
            bidsts += "Awarded";
         }
         if (bids.BDAWARD.Data2 == 2) {
            bidsts += "Declined";
         }

         rptbody += bidsts;

         String tempdt, fempdt;
         tempdt = job.suprfqsnt(bids);
         fempdt = job.suprspdtm(bids);
         if (!tempdt.equals("") && !fempdt.equals("")) {
            rptbody += " - RFQ Response time: " + job.suprsptime(bids);
         }
         rptbody += "\n";
         rptbody += "   " + makePad(emailmaxwidth - 3, "_") + "\n";

      // Only a bidder without the no-bid flag gets the three numeric rows.
      if(bids.BDNOBID.Data2 == 0)
      {
         // The first quantity column is always printed, even when blank, and then shows the
         // formatted zero.
         rptbody += "   Quantities " + colval(job.job_Record.QUANT1.Data0, quantityFormat, 15);
         if (!job.job_Record.QUANT2.Data0.equals("")) {
            rptbody += colval(job.job_Record.QUANT2.Data0, quantityFormat, 15);
         }
         if (!job.job_Record.QUANT3.Data0.equals("")) {
            rptbody += colval(job.job_Record.QUANT3.Data0, quantityFormat, 15);
         }
         if (!job.job_Record.QUANT4.Data0.equals("")) {
            rptbody += colval(job.job_Record.QUANT4.Data0, quantityFormat, 15);
         }
         rptbody += "\n";

         String dmsg="    Unit Cost ";
         if(showCPM)
         {
            dmsg="    Cost/1000 ";
         }
         // getPPM's text carries no symbol here because HTMLVersion is false, so plainFormat can
         // parse it. It is then formatted with moneyFormat, which cuts it to two decimals.
         // Example: 0.050000 becomes 0.05.
         rptbody += dmsg +
            colval(getPPM(job.job_Record.QUANT1.Data0, bids.BDBID0.Data0),
                  moneyFormat, 15);
         if (!job.job_Record.QUANT2.Data0.equals("")) {
            rptbody += colval(getPPM(job.job_Record.QUANT2.Data0, bids.BDBID1.Data0),
                  moneyFormat, 15);
         }
         if (!job.job_Record.QUANT3.Data0.equals("")) {
            rptbody += colval(getPPM(job.job_Record.QUANT3.Data0, bids.BDBID2.Data0),
                  moneyFormat, 15);
         }
         if (!job.job_Record.QUANT4.Data0.equals("")) {
            rptbody += colval(getPPM(job.job_Record.QUANT4.Data0, bids.BDBID3.Data0),
                  moneyFormat, 15);
         }
         rptbody += "\n";

         rptbody += "   Total Cost " +
                    colval(bids.BDBID0.Data0, moneyFormat, 15);
         if (!job.job_Record.QUANT2.Data0.equals("")) {
            rptbody += colval(bids.BDBID1.Data0, moneyFormat, 15);
         }
         if (!job.job_Record.QUANT3.Data0.equals("")) {
            rptbody += colval(bids.BDBID2.Data0, moneyFormat, 15);
         }
         if (!job.job_Record.QUANT4.Data0.equals("")) {
            rptbody += colval(bids.BDBID3.Data0, moneyFormat, 15);
         }
         rptbody += "\n";
      } else {
         rptbody += "   Supplier elected not to bid." + "\n";         
      }

         // Unlike the HTML report, the comment line is added even when the comment is empty;
         // getSupCmnt then returns a single space and newline.
         if (this.user.generalflags.charAt(4)=='Y') {
            rptbody += getSupCmnt(75, "   Comment: ", bids.SUPCMNT.Data0) +
               "\n";
         }

         rptbody += makePad(emailmaxwidth, "_") +
         "\n";
      }

      // The raw specification text is appended under a centred title when position 2 of
      // generalflags is 'Y'.
      if(user.generalflags.charAt(2)=='Y')
      {
         rptbody += "\n" + centerInLineOf("J O B   S P E C I F I C A T I O N", emailmaxwidth, " ") +
         "\n" + makePad(emailmaxwidth, "_") +
         "\n\n";

         // get spec info....
         rptbody += JobSpecString.get_Raw_Spec_Text(job);
         rptbody += "\n\n";
      }

      // turn on html again
      HTMLVersion = true;

   }

   // Word-wraps allc to rlen columns, the first line starting with lbl and later ones indented by its width.
   String getSupCmnt(int rlen, String lbl, String allc) {
      // Empty text gives a single space and a newline. A trailing newline is added so that the
      // loop's newline branch flushes the last line.
      if(allc.length()<1)
      {
         return " \n";
      }
      if(allc.charAt(allc.length()-1) != '\n')
      {
         allc += "\n";
      }
      // Delimiters come back as tokens, so each space is its own token and the spacing is kept as
      // written.
      StringTokenizer stc = new StringTokenizer(allc, " \t\n\r\f", true);
      String tmps = new String();
      String cline = new String(lbl);
      String newstr = new String();
      String hspacer = new String();
      String lblspc = "";
      int lblen = lbl.length();
      for(int y=0;y<lblen;y++)
      {
         lblspc += " ";
      }
      while(stc.hasMoreElements())
      {
         hspacer = stc.nextToken();
         newstr = cline + hspacer;
         // A newline token ends the line with the current text. A token that would push the line
         // past rlen starts a new line indented by the label's width. Example: with rlen 20 and
         // label "Notes: " (7 characters), text fills up to 20 characters and the next line starts
         // with 7 spaces.
         if( hspacer.equals("\n") )
         {
            tmps += newstr;
            cline = lblspc;
         }
         else if( rlen >= newstr.length() )
         {
            cline = newstr;
         }
         else
         {
            // A single token longer than rlen is not split; it sits alone on its own line.
            tmps += cline + "\n";
            cline = lblspc+hspacer;
         }
      }
      return(tmps);
   }

   /**
    * Tab-separated text: a title line, a header of supplier, status, response type, response time,
    * the four quantities and a comment column, then one line per shown bidder in sindexes order.
    * It uses the same skipnobids filter as the HTML report.
    */
   String getTDTBids() {
      String output = "";
      Job_Record_Data.Bidder_Subrecord bids = null;
      int supcnt = job.bidder_List.size();

      try {
         output += "Bid Report For: " + job.job_Record.PRJREF.Data0 + " - " +
                                        job.job_Record.PRJDESC.Data0  + "\n";

         output += "Supplier\tBid Status\tResponse Type\tResponse Time\t" +
            getNum(job.job_Record.QUANT1.Data0, "", quantityFormat) + "\t" +
            getNum(job.job_Record.QUANT2.Data0, "", quantityFormat) + "\t" +
            getNum(job.job_Record.QUANT3.Data0, "", quantityFormat) + "\t" +
            getNum(job.job_Record.QUANT4.Data0, "", quantityFormat) + "\t" +
            "Supplier Comment" + "\n";

         // case for per bidder.
         for (int metoo, j = 0; j < supcnt; j++) {
            metoo = sindexes[j];
            // if the bid is zero this is a Q=$0 bid, bids must have some data in them.
            boolean tshowbid = true;
            if (skipnobids) {
               bids = (Job_Record_Data.Bidder_Subrecord) job.bidder_List.elementAt(metoo);
               tshowbid = (stringToDouble(bids.BDBID0.Data0) + stringToDouble(bids.BDBID1.Data0) +
                           stringToDouble(bids.BDBID2.Data0) + stringToDouble(bids.BDBID3.Data0)) > 0;
            }

            if (tshowbid) {
               output += getTDTBidderLine(job, metoo);
            }

         }
      } catch (Exception e) {
         // An exception keeps the lines already built and returns them.
         e.printStackTrace();
         System.out.println("error in TDT Bid Report.");
      }
      return output;
   }

   /**
    * Returns one tab-separated line: label, status, response type, response time and four amounts.
    * The comment follows only when comments are on and the comment is non-empty.
    */
   public String getTDTBidderLine(Job_Record_Data job, int metoo) {
      String tempstr = "";
      String responseTimeValue = "";
      String thecomment = "";
      String bidsts = "";
      String label = "";

      Job_Record_Data.Bidder_Subrecord bids = (Job_Record_Data.Bidder_Subrecord) job.bidder_List.elementAt(metoo);
      if (user.generalflags.charAt(5) == '2') {
         label = "Supplier #" + supplierNumber(metoo);
      } else {
         label = bids.BDNAME.Data0;
      }

      if (user.generalflags.charAt(5) == '0') {
         label += " / " + bids.BDCONTACT.Data0;
      }

      // bid status
      if (bids.BDAWARD.Data2 == 0) {
         bidsts = "Open";
      }
      if (bids.BDAWARD.Data2 == 1) {
         bidsts = "Awarded";
      }
      if (bids.BDAWARD.Data2 == 2) {
         bidsts = "Declined";
      }
      int cidx = 0;

      int sdaysdiff = (int) job.supearlylate(bids);

      // check response time
      String tempdt = "";
      String fempdt = "";
      tempdt = job.suprfqsnt(bids);
      fempdt = job.suprspdtm(bids);
      if (!tempdt.equals("") && !fempdt.equals("")) {
         // No " RFQ Response time: " prefix here, because the header row already names the column.
         responseTimeValue = job.suprsptime(bids) + Print_Bid_Report.fmtDateVarLong( - sdaysdiff + 1);
      }

      String supperf = "";
      tempstr += label + "\t";

      if (bids.BDNOBID.Data2 != 0) {
         tempstr += bidsts + "\t";
         tempstr += "No Bid" + "\t";
         tempstr += responseTimeValue + "\t";
         // Four empty amount fields keep the comment in the same column as on quote lines.
         tempstr += "" + "\t" + "" + "\t" + "" + "\t" + ""+ "\t";
      } else {
         if ((bids.BDBID0.Data0 + bids.BDBID1.Data0 + bids.BDBID2.Data0 +
              bids.BDBID3.Data0).equals("")) {
            tempstr += bidsts + "\t";
            tempstr += "None" + "\t";
            tempstr += responseTimeValue + "\t";
            tempstr += "" + "\t" + "" + "\t" + "" + "\t" + "" + "\t";
         } else {
            tempstr += bidsts + "\t";

            // quotes
            tempstr += "Quote" + "\t";
            tempstr += responseTimeValue + "\t";
            tempstr += getNum(bids.BDBID0.Data0, curSymbol, moneyFormat) + "\t";
            tempstr += getNum(bids.BDBID1.Data0, curSymbol, moneyFormat) + "\t";
            tempstr += getNum(bids.BDBID2.Data0, curSymbol, moneyFormat) + "\t";
            tempstr += getNum(bids.BDBID3.Data0, curSymbol, moneyFormat) + "\t";

         }
      }

      if (incSupComments && !bids.SUPCMNT.Data0.equals("")) {
         tempstr += JobSpecString.makhtmldatastr(bids.SUPCMNT.Data0, true) + "\t";
      }

      tempstr += "\n";
      return tempstr;
   }

   /** HTML table of the bids, for Excel*/
   String getExcelBids() {
      // The title cell spans nine columns: four text columns, four quantity columns and the
      // comment column.
      StringBuffer output = new StringBuffer();
      Job_Record_Data.Bidder_Subrecord bids = null;
      int supcnt = job.bidder_List.size();

      try {
         output.append("<HTML><BODY><TABLE border='1'>\n");
         output.append("<TR>");
         output.append("<TD colspan='9'>Bid Report For: " + job.job_Record.PRJREF.Data0 + " - " +
                                        job.job_Record.PRJDESC.Data0  + "</TD>");
         output.append("</TR>\n");

         output.append("<TR>");
         output.append("<TD>Supplier</TD>");
         output.append("<TD>Bid Status</TD>");
         output.append("<TD>Response Type</TD>");
         output.append("<TD>Response Time</TD>");

         output.append("<TD align='RIGHT'>" +
            getNum(job.job_Record.QUANT1.Data0, "", quantityFormat) + "</TD>");
         output.append("<TD align='RIGHT'>" +
            getNum(job.job_Record.QUANT2.Data0, "", quantityFormat) + "</TD>");
         output.append("<TD align='RIGHT'>" +
            getNum(job.job_Record.QUANT3.Data0, "", quantityFormat) + "</TD>");
         output.append("<TD align='RIGHT'>" +
            getNum(job.job_Record.QUANT4.Data0, "", quantityFormat) + "</TD>");
         output.append("<TD>Supplier Comment</TD>");
         output.append("</TR>\n");

         // case for per bidder.
         for (int metoo, j = 0; j < supcnt; j++) {
            metoo = sindexes[j];
            // if the bid is zero this is a Q=$0 bid, bids must have some data in them.
            boolean tshowbid = true;
            if (skipnobids) {
               bids = (Job_Record_Data.Bidder_Subrecord) job.bidder_List.elementAt(metoo);
               tshowbid = (stringToDouble(bids.BDBID0.Data0) + stringToDouble(bids.BDBID1.Data0) +
                           stringToDouble(bids.BDBID2.Data0) + stringToDouble(bids.BDBID3.Data0)) > 0;
            }

            if (tshowbid) {
               output.append(getExcelBidderLine(job, metoo));
            }

         }

      } catch (Exception e) {
         e.printStackTrace();
         System.out.println("error in Excel/HTML Bid Report.");
      }
      // The closing tags are appended after the catch, so the document is closed even when a row
      // fails.
      output.append("</TABLE></BODY></HTML>\n");
      return output.toString();
   }

   /**
    * Builds one table row with the same columns as getTDTBidderLine. Here the comment cell is
    * added whenever comments are on, even if it is empty.
    */
   public String getExcelBidderLine(Job_Record_Data job, int metoo) {
      StringBuffer tempstr = new StringBuffer();
      String responseTimeValue = "";
      String thecomment = "";
      String bidsts = "";
      String label = "";

      Job_Record_Data.Bidder_Subrecord bids = (Job_Record_Data.Bidder_Subrecord) job.bidder_List.elementAt(metoo);
      if (user.generalflags.charAt(5) == '2') {
         label = "Supplier #" + supplierNumber(metoo);
      } else {
         label = bids.BDNAME.Data0;
      }

      if (user.generalflags.charAt(5) == '0') {
         label += " / " + bids.BDCONTACT.Data0;
      }

      // bid status
      if (bids.BDAWARD.Data2 == 0) {
         bidsts = "Open";
      }
      if (bids.BDAWARD.Data2 == 1) {
         bidsts = "Awarded";
      }
      if (bids.BDAWARD.Data2 == 2) {
         bidsts = "Declined";
      }
      int cidx = 0;

      int sdaysdiff = (int) job.supearlylate(bids);

      // check response time
      String tempdt = "";
      String fempdt = "";
      tempdt = job.suprfqsnt(bids);
      fempdt = job.suprspdtm(bids);
      if (!tempdt.equals("") && !fempdt.equals("")) {
         responseTimeValue = job.suprsptime(bids) + Print_Bid_Report.fmtDateVarLong( - sdaysdiff + 1);
      }

      tempstr.append("<TR>");
      tempstr.append("<TD>"+label+"</TD>");
      tempstr.append("<TD>"+bidsts+"</TD>");

      if (bids.BDNOBID.Data2 != 0) {
         tempstr.append("<TD>No Bid</TD>");
         tempstr.append("<TD>"+responseTimeValue+"</TD>");
         // Non-breaking spaces fill the four amount cells, so the comment cell stays under its
         // header.
         tempstr.append("<TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD>");
      } else {
         if ((bids.BDBID0.Data0 + bids.BDBID1.Data0 + bids.BDBID2.Data0 +
              bids.BDBID3.Data0).equals("")) {
            tempstr.append("<TD>None Received</TD>");
            tempstr.append("<TD>"+responseTimeValue+"</TD>");
            tempstr.append("<TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD><TD>&nbsp;</TD>");
         } else {
            tempstr.append("<TD>Quote</TD>");
            tempstr.append("<TD>"+responseTimeValue+"</TD>");
            tempstr.append("<TD align='RIGHT'>"+getNum(bids.BDBID0.Data0, curSymbol, moneyFormat) + "</TD>");
            tempstr.append("<TD align='RIGHT'>"+getNum(bids.BDBID1.Data0, curSymbol, moneyFormat) + "</TD>");
            tempstr.append("<TD align='RIGHT'>"+getNum(bids.BDBID2.Data0, curSymbol, moneyFormat) + "</TD>");
            tempstr.append("<TD align='RIGHT'>"+getNum(bids.BDBID3.Data0, curSymbol, moneyFormat) + "</TD>");
         }
      }

      if (incSupComments) {
         tempstr.append("<TD>"+JobSpecString.makhtmldatastr(bids.SUPCMNT.Data0, true) + "</TD>");
      }

      tempstr.append("</TR>\n");

      return tempstr.toString();
   }

} // end class
