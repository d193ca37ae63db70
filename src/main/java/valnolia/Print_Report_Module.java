/*
 * Builds HTML and tab-delimited procurement reports from saved job records, filtered by
 * department, project, item, status, owner, active state and date. filterData and RecompileData
 * each start a worker thread. DataCruncher walks every row of the job list and puts the rows that
 * pass the filters into filteredJobList. DataCompiler then turns each kept row into a cached
 * JobHeaderOrderInfo in filteredJobHeaderOrderRecords and adds each bidder's figures to a
 * BidderInfo in bidderRecords. The report methods read those shared static collections and the
 * shared row colour, so filtering must finish before compiling, and compiling before printing.
 * prmd must refer to the dialog before either worker is started, because both drive its progress
 * bar, cancel button and labels.
 */
package valnolia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JProgressBar;

public class Print_Report_Module {

	/**
	 * Filled by DataCompiler in the key order of filteredJobList and read by every job report
	 * builder; filterData and RecompileData both empty it before a new run.
	 */
	public static Vector filteredJobHeaderOrderRecords = new Vector(); //final filtered records
	/**
	 * Cache of parsed jobs keyed by getJobKey, filled by scanJob and getJHOIrec; neither
	 * filterData nor RecompileData clears it, so a job parsed once is reused by later runs and
	 * looked up by key in the supplier sections.
	 */
	public static Hashtable jobHeaderOrderRecords = new Hashtable(); //complete list!
	public static Vector jobOrderBidderRecords = new Vector(); //complete list!
	/**
	 * Keyed by the lower-cased bidder email, so iteration, and with it the supplier selector built
	 * by getBidderListVector, runs in alphabetical email order.
	 */
	public static TreeMap bidderRecords = new TreeMap(); //complete list!
	/**
	 * Keyed by the job file path (row element 1), with the job-list row as value, so a path kept
	 * twice collapses to one entry and compiling follows path order.
	 */
	public static TreeMap filteredJobList = new TreeMap();

	public Data_Job_List jl = Data_Job_List.getPointer();
	/**
	 * Selection-criteria lines built by filterData and printed by getReportHeadderBlock.
	 */
	public static String fltheadertxt = "";

	/**
	 * Shared cursor for the report builders; after a report it holds the last record visited,
	 * which the cost report uses to print its footer.
	 */
	public static JobHeaderOrderInfo jhoi = null;
	/**
	 * Blank job record used only as a helper by JobOrderBidderInfo to work out each bid's response
	 * minutes and early or late days.
	 */
	public static Job_Record_Data currentJob = new Job_Record_Data();
	public static Data_User_Settings user = Data_User_Settings.get_Pointer();
	/**
	 * Second character of the user's general flags; "T" switches unit prices to cost per thousand
	 * in getTotCost and in the bid report headings.
	 */
	public static String usercpt = "";
	public static DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Global.locale);
	public static Calendar filterDateBegin = Calendar.getInstance(Global.locale);
	public static Calendar filterDateEnd = Calendar.getInstance(Global.locale);
	/**
	 * 1 selects the bids-due date and 2 the delivery date in DataCruncher; the criteria text
	 * labels 1 as Bids Due and any other value as Delivery Due.
	 */
	public static int filterDateType = 0;

	public static String filterDepartment = "";
	public static String filterProject = "";
	public static String filterItem = "";
	public static String filterStatus = "";
	public static String filterOwner = "";
	/**
	 * filterActive and filterInactive act only when exactly one is true; both true or both false
	 * keeps every job.
	 */
	public static boolean filterActive = false;
	public static boolean filterInactive = false;
	public static boolean filterStatusIsOn = false;
	public static boolean filterProjectIsOn = false;
	public static boolean filterItemIsOn = false;
	public static boolean filterDepartmentIsOn = false;
	public static boolean filterDatesIsOn = false;
	public static boolean filterOwnerIsOn = false;

	/**
	 * Read once when the class loads; when true, DataCompiler stops after the first five filtered
	 * jobs.
	 */
	public static boolean sponsoredUserLimit = user.isSponsor();

	int filteredRecordCount = 0;
	int loadedRecordCount = 0;
	int filteredLoadedRecordCount = 0;
	/**
	 * Rows are striped by toggling color between color1 and color2 before each row; color is
	 * shared by all builders, so each report sets it back to color1 first.
	 */
	public static String color1 = "#DDDDDD";
	public static String color2 = "#FFFFFF";
	public static String color = "#FFFFFF";
	/**
	 * Maps a cost category's dataValue to its column index; rebuilt by getJobCostHeader and
	 * getJobCostHeaderTDT.
	 */
	Hashtable xref = null;
	/**
	 * Cost categories flagged as report columns, in column order; its size n sets the layout of
	 * reptots.
	 */
	Vector costBuckets = null;

	/**
	 * Running cost totals for a report, n+8 slots for n buckets: 0..n-1 bucket costs, n other
	 * costs, n+1 total cost, n+2 delivered quantity, n+3 job count, n+4 order value, n+5 order
	 * quantity, n+6 payments, n+7 net payable.
	 */
	double [] reptots = null;

	public Data_Item_List dil = Data_Item_List.get_Pointer();

	/**
	 * Created during class initialization after user and usercpt have their initial values, so the
	 * constructor sees a loaded user and its usercpt result is not overwritten by that field's
	 * initializer.
	 */
	public static final Print_Report_Module print_Report_Module = new Print_Report_Module();
	/**
	 * nf and cf format whole numbers with US grouping for the cost report lines and footers.
	 */
	NumberFormat nf = NumberFormat.getInstance(Locale.US);
	NumberFormat cf = NumberFormat.getInstance(Locale.US);

	Print_Report_Module_Dialog prmd = null;

	Thread dct = null;
	/**
	 * Guards against starting a second worker: filterData and RecompileData do nothing while it is
	 * true, and each worker clears it when it ends or is cancelled.
	 */
	volatile boolean runningFilter = false;
	/**
	 * Turns true only after a DataCompiler run reaches its end; a cancelled run leaves it false.
	 */
	volatile boolean recompileComplete = false;

	/**
	 * Loads the job list from file once and reads the cost-per-thousand flag; user.generalflags
	 * must hold at least two characters.
	 */
	private Print_Report_Module() {  //Singleton

		nf.setMaximumFractionDigits(0);
		cf.setMaximumFractionDigits(0);
		jl.get_Job_List_From_File();
		usercpt = (new StringBuffer()).append(user.generalflags.toCharArray()[1]).append("").toString();

	} //  end constructor

	protected static Print_Report_Module getPointer() {
		return print_Report_Module;
	}

	/**
	 * Loads the job file named by row i of the job list and caches it through scanJob.
	 */
	public void scanFile (int i) {

		Vector tR = (Vector)jl.job_List.elementAt(i);
		String fPath = (String)tR.elementAt(1);
		File jobFile = new File(fPath);
		Job_Record_Data jrd = new Job_Record_Data();
		jrd.load_Job_Record_From_File(jobFile);
		scanJob (jrd, fPath, tR);

	}

	/**
	 * Always stores the new record, replacing any cached one with the same key, unlike getJHOIrec,
	 * which reuses a cached record.
	 */
	public void scanJob (Job_Record_Data jrd, String fPath, Vector tR) {

		JobHeaderOrderInfo jhoi = new JobHeaderOrderInfo (jrd, fPath);
		jhoi.jobKey = getJobKey(tR);
		jobHeaderOrderRecords.put(jhoi.jobKey, jhoi);

	}

	public Vector getjobOwnerListVector() {

		return jl.get_owner_List();

	}

	/**
	 * Lists bidder emails from the compiled bidderRecords in alphabetical order; before any
	 * compile has found bidders it falls back to column 12 of the stored supplier list.
	 */
	public Vector getBidderListVector() {

		Vector bdrVect = new Vector();
		BidderInfo tBI = null;
		for (Iterator i = bidderRecords.values().iterator(); i.hasNext();) {
			tBI = (BidderInfo)i.next();
			bdrVect.addElement(tBI.bidderEmail);
		}

		if (bdrVect.size()>0)
			return bdrVect;
		else {
			Data_Supplier_List dsl = Data_Supplier_List.get_Pointer();
			dsl.get_Supplier_List_File();
			for (int i=0; i<dsl.getRowCount(); i++)
				bdrVect.add(dsl.getValueAt(i, 12));
			return bdrVect;
		}
	}

	public Vector getProjectListVector() {

		return jl.get_Project_List();

	}

	public Vector getDepartmentListVector() {

		return jl.get_Dept_List();

	}

	/**
	 * Adds two combined labels after the network status list; because DataCruncher keeps a job
	 * when its status text occurs inside the filter text, a combined label keeps every status
	 * whose text appears in it.
	 */
	public Vector getStatusListVector() {

		Vector v = user.networkdata.getJobStatusList();
		v.add("Awarded, Ordered and Complete");
		v.add("Ordered and Complete");
		return v;

	}

	/**
	 * Keeps copies of the given dates: the period runs from the start of its first day to the end
	 * of its last day, whatever time of day the caller's calendars hold.
	 */
	public void setDateFilter(boolean filterOn, Calendar filterBegin, Calendar filterEnd, int filterType) {

		// dayBound widens the begin to the start of its day and the end to the end of its day;
		// filterType is stored unchanged and read by DataCruncher and the criteria text.
		filterDatesIsOn = filterOn;
		filterDateBegin = Util_P3Dates.dayBound(filterBegin, false);
		filterDateEnd = Util_P3Dates.dayBound(filterEnd, true);
		filterDateType = filterType;
	}

	public void setProjectFilter ( String s ) {

		filterProject = s;

	}

	public void setItemFilter ( String s ) {

		filterItem = s;

	}

	public void setDepartmentFilter ( String s ) {

		filterDepartment = s;

	}

	public void setStatusFilter ( String s ) {

		filterStatus = s;

	}

	public void setOwnerFilter ( String s ) {

		filterOwner = s;

	}

	/**
	 * Empty values are turned into their "All ..." labels by the next filterData, which switches
	 * these filters off.
	 */
	public void clearCategoryFilters ( ) {

		filterProject = "";
		filterItem = "";
		filterStatus = "";
		filterDepartment = "";
		filterOwner = "";

	}

	/**
	 * Builds the title block shared by the reports: owner line (network licence and a chosen owner
	 * only), then the criteria text from the last filterData, or " - All Jobs " when both are
	 * empty.
	 */
	public String getReportHeadderBlock ( String reporttitle, int colspan ) {

		String selcrit = "";
		if (user.network_License.equals("Y") && !filterOwner.equals("All Job Owners")) selcrit = (new StringBuffer()).append(" - Job Owner:").append(filterOwner).append("<BR>").toString();
		selcrit = (new StringBuffer()).append(selcrit).append(fltheadertxt).toString();
		if (selcrit.equals("")) selcrit = " - All Jobs ";

		// The run date uses the default locale's long format, not Global.locale.
		String reportheaderBlock = (new StringBuffer()).append("<TABLE style='font-size:11px; font-family:Arial, Helvetica, sans-serif'><TR><TD colspan='")
	    			.append(colspan).append("'>")
					.append("<CENTER style='font-size:14px;'><B>").append(reporttitle).append("</B></CENTER><BR>")
					.append("Run By: ").append(user.user_Name).append(" (").append(user.user_Email).append(")<BR>")
		  			.append("Company: ").append(user.user_Company).append("<BR>")
	    			.append("Date: ").append(DateFormat.getDateInstance(DateFormat.LONG).format(new Date())).append("<BR>")
	    			.append("Record Selection Criteria: <BR>")
	    			.append(selcrit)
	    			.append("</TD></TR></TABLE>").toString();

		return reportheaderBlock;
	}

	/**
	 * Builds the savings table from the compiled records: header, one line per job, the header
	 * again and a totals row, advancing the progress bar as it goes.
	 */
	public String getJobSavingsReportText(JProgressBar jProgressBar){

		double CumSavings = 0.0;
		double CumNegSavings = 0.0;
		double CumOrderVals = 0.0;
		double CumSavingsPri = 0.0;
		int CumBids = 0;
		int CumBidders = 0;

		NumberFormat qf = Global.quantityFormat;
		NumberFormat pf = Global.moneyFormat;

		StringBuffer sb = new StringBuffer();

		sb.append("<TABLE style='font-size:9px; font-family:Arial, Helvetica, sans-serif' cellspacing='2' cellpadding='0' border='0'>");

		// The bar's maximum is the job count; each row sets it to the row index, and
		// paintImmediately repaints it at once because the calling thread is the one building the
		// report.
		jProgressBar.setMaximum(filteredJobHeaderOrderRecords.size());

		if (filteredJobHeaderOrderRecords.size() > 0) {

			// Starting at color1 and toggling before each line makes the first job line color2.
			color = color1;
			jhoi = (JobHeaderOrderInfo)filteredJobHeaderOrderRecords.elementAt(0);
			sb.append(jhoi.getJobQtyInfoHeader(color));

			for (int i=0; i< filteredJobHeaderOrderRecords.size(); i++) {
				if (color.equals(color1)) color = color2; else color = color1;
				jProgressBar.setValue(i); jProgressBar.paintImmediately(0,0,500,250);
				jhoi = (JobHeaderOrderInfo)filteredJobHeaderOrderRecords.elementAt(i);
				sb.append(jhoi.getJobQtyInfoLine(color));
				CumOrderVals += jhoi.orderPrice;
				CumSavingsPri += jhoi.savingsPri;
				CumBidders += jhoi.numBidders;
				CumBids += jhoi.numBids;

				// Positive savings and overspending are summed apart, so 120 and -30 give 120 in
				// the savings total and -30 in the overspending total; zero adds nothing to
				// either.
				if (jhoi.savingsAmt > 0.0) CumSavings += jhoi.savingsAmt; else CumNegSavings += jhoi.savingsAmt ;
			}

			if (color.equals(color1)) color = color2; else color = color1;
			sb.append(jhoi.getJobQtyInfoHeader(color));
		}

		if (color.equals(color1)) color = color2; else color = color1;

		// Cells line up with getJobQtyInfoHeader's 14 columns: job count sits under Bid Status,
		// the five bid and order-quantity columns and the basis column stay blank, and the last
		// three come from the running sums.
		sb.append( (new StringBuffer())
				.append("<TR bgcolor='").append(color).append("'>")
				.append("<TD>").append("TOTALS").append("</TD>")
				.append("<TD align='CENTER'>").append("Job Count: ").append(filteredJobHeaderOrderRecords.size()).append("</TD>")
				.append("<TD align='CENTER'>").append(CumBidders).append("</TD>")
				.append("<TD align='CENTER'>").append(CumBids).append("</TD>")
				.append("<TD align='RIGHT'>").append("").append("</TD>")
				.append("<TD align='RIGHT'>").append("").append("</TD>")
				.append("<TD align='RIGHT'>").append("").append("</TD>")
				.append("<TD align='RIGHT'>").append("").append("</TD>")
				.append("<TD align='RIGHT'>").append("").append("</TD>")
				.append("<TD align='RIGHT'>").append( pf.format(CumOrderVals) ).append("</TD>")
				.append("<TD align='CENTER'>").append("").append("</TD>")
				.append("<TD align='RIGHT'>").append( pf.format(CumSavingsPri) ).append("</TD>").toString());
		sb.append((new StringBuffer())
				.append("<TD align='RIGHT'>").append( pf.format(CumSavings) ).append("</TD>").toString());
		sb.append((new StringBuffer())
				.append("<TD align='RIGHT'>").append( pf.format(CumNegSavings)).append("</TD>").toString());
		sb.append("</TR></TABLE>");

		return sb.toString();

	}

	/**
	 * Builds the cost table: getJobCostHeader must run first because it rebuilds costBuckets and
	 * xref, which size reptots and place each line's costs.
	 */
	public String getJobCostReportText(JProgressBar jProgressBar) {

		String tot = "<TABLE><TR><TD>";
		tot = tot+"<TABLE style='font-size:9px; font-family:Arial, Helvetica, sans-serif' cellspacing='0' cellpadding='3' border='0'>";

		jProgressBar.setMaximum(filteredJobHeaderOrderRecords.size());

		if (filteredJobHeaderOrderRecords.size() > 0) {
			int savingsindx = 0;
			String otherRows = "";
			String firstRows = "";
			color = color1;
			jhoi = (JobHeaderOrderInfo)filteredJobHeaderOrderRecords.elementAt(0);
			tot = tot+jhoi.getJobCostHeader(color);    // Hdr row & init
			// A fresh array here resets the totals from any earlier cost report, after the header
			// has fixed the bucket count.
			reptots = new double [costBuckets.size()+8];

			for (int i = 0; i < filteredJobHeaderOrderRecords.size(); i++) {

				if (color.equals(color1)) color = color2; else color = color1;
				jProgressBar.setValue(i); jProgressBar.paintImmediately(0,0,500,250);

				jhoi = (JobHeaderOrderInfo)filteredJobHeaderOrderRecords.elementAt(i);
				otherRows = otherRows+jhoi.getJobCostLine(color, true);
				savingsindx++;

				// Rows gather in a short buffer that is moved into the larger one after every 101
				// rows; both are appended in order at the end, so row order is kept.
				if (savingsindx > 100) {
					savingsindx = 0;
					firstRows = firstRows+otherRows;
					otherRows = "";  //clear our buffer (Kick the can down)
				}
			}

			tot = tot+firstRows+otherRows;
			if (color.equals(color1)) color = color2; else color = color1;
			// The footer reads only reptots and costBuckets, so calling it on the last record
			// prints the totals of every line.
			tot = tot+jhoi.getJobCostFooter(color, "Totals: ");     // Totals row
		}
		tot = tot+"</TABLE></TD></TR></TABLE>";
		return tot;

	}

	/**
	 * Builds one block per job: title and status rows, two heading rows, one row per bidder and,
	 * on request, the job specs; ycnt is 11 cells (supplier, order, four quantity pairs, comment).
	 */
	public String getSupplierBidReportText(JProgressBar jProgressBar, boolean includeComment) {

		JobHeaderOrderInfo jhoi = null;
		String tot = "";
		int savingsindx = 0;
		JobOrderBidderInfo JOBI = null;
		String firstRows = "";
		String otherRows = "";
		int ycnt = 11;
		NumberFormat qf = NumberFormat.getInstance(Locale.US);
		qf.setMaximumFractionDigits(0);
		NumberFormat pf = NumberFormat.getInstance(Locale.US);
		pf.setMaximumFractionDigits(0);

		tot = tot+"<TABLE><TR><TD>";
		tot = tot+"<TABLE style='font-size:9px; font-family:Arial, Helvetica, sans-serif'>";

		// With no filtered jobs the method returns an empty string and leaves the progress bar
		// alone.
		if (filteredJobHeaderOrderRecords.size() > 0) {

			jProgressBar.setMaximum(filteredJobHeaderOrderRecords.size());

			for (int i = 0; i < filteredJobHeaderOrderRecords.size(); i++) {
				otherRows = ""; //rows of this job only
				jProgressBar.setValue(i); jProgressBar.paintImmediately(0,0,500,250);

				jhoi = (JobHeaderOrderInfo)filteredJobHeaderOrderRecords.elementAt(i);
				// The colour is reset per job, so both heading rows use color1 and the bidder rows
				// start at color2.
				color = color1;

				otherRows = otherRows+"<TR><TD colspan='" + ycnt +"'><HR><B>" +
					jhoi.jobNumber + " - " + jhoi.jobName + " (" + jhoi.jobDept + ") </B></TD></TR>";

				otherRows = otherRows+"<TR><TD colspan='" + ycnt + "'>Job Status: " + jhoi.jobStatus;
				if (!jhoi.bidsDueDate.equals("")) otherRows = otherRows+ "  / Bids Due: " + user.dateFormat(jhoi.bidsDueDate);
				if (!jhoi.deliveryDate.equals("")) otherRows = otherRows + "  / Delivery Date: " + user.dateFormat(jhoi.deliveryDate);
				otherRows = otherRows +"</TD></TR>";

				otherRows = otherRows+"<TR valign='Bottom' bgcolor='" + color + "'>"; //Header
				otherRows = otherRows + "<TD>&nbsp;</TD><TD align='CENTER'>Order</TD>";

				if ( jhoi.quantity1 > 0 ) {
					otherRows = otherRows + "<TD align='CENTER' colspan='2'>Quantity 1: " + jhoi.quantity1 + "</TD>";
				} else {
					otherRows = otherRows + "<TD align='CENTER' colspan='2'>&nbsp;</TD>";
				}

				if ( jhoi.quantity2 > 0 ) {
					otherRows = otherRows + "<TD align='CENTER' colspan='2'>Quantity 2: " + jhoi.quantity2 + "</TD>";
				} else {
					otherRows = otherRows + "<TD align='CENTER' colspan='2'>&nbsp;</TD>";
				}

				if ( jhoi.quantity3 > 0 ) {
					otherRows = otherRows + "<TD align='CENTER' colspan='2'>Quantity 3: " + jhoi.quantity3 + "</TD>";
				} else {
					otherRows = otherRows + "<TD align='CENTER' colspan='2'>&nbsp;</TD>";
				}

				if ( jhoi.quantity4 > 0 ) {
					otherRows = otherRows + "<TD align='CENTER' colspan='2'>Quantity 4: " + jhoi.quantity4 + "</TD>";
				} else {
					otherRows = otherRows + "<TD align='CENTER' colspan='2'>&nbsp;</TD>";
				}

				otherRows = otherRows + "<TD>&nbsp</TD></TR>";

				// The heading follows the same flag getTotCost uses, so it names the unit the
				// figures below are in.
				String tcp = "Cost/Unit";
				if (usercpt.equals("T")) tcp = "Cost/1000";                // break based on user pref

				otherRows = otherRows + "<TR valign='Bottom' bgcolor='" + color + "'>"; //Header
				otherRows = otherRows + "<TD>Supplier Name</TD><TD>Quantity/Cost</TD>";

				if ( jhoi.quantity1 > 0 ) {
					otherRows = otherRows + "<TD align='RIGHT'>TotalCost</TD><TD align='RIGHT'>" + tcp + "</TD>";
				} else {
					otherRows = otherRows + "<TD align='CENTER' colspan='2'>&nbsp;</TD>";
				}

				if ( jhoi.quantity2 > 0 ) {
					otherRows = otherRows + "<TD align='RIGHT'>TotalCost</TD><TD align='RIGHT'>" + tcp + "</TD>";
				} else {
					otherRows = otherRows + "<TD align='CENTER' colspan='2'>&nbsp;</TD>";
				}
				if ( jhoi.quantity3 > 0 ) {
					otherRows = otherRows + "<TD align='RIGHT'>TotalCost</TD><TD align='RIGHT'>" + tcp + "</TD>";
		        } else {
					otherRows = otherRows + "<TD align='CENTER' colspan='2'>&nbsp;</TD>";
				}
				if ( jhoi.quantity4 > 0 ) {
					otherRows = otherRows + "<TD align='RIGHT'>TotalCost</TD><TD align='RIGHT'>" + tcp + "</TD>";
				} else {
					otherRows = otherRows + "<TD align='CENTER' colspan='2'>&nbsp;</TD>";
				}

				otherRows = otherRows + "<TD>Supplier Comment</TD></TR>";

				for (int b=0; b<jhoi.JOBIlist.length;b++) {
					JOBI = jhoi.JOBIlist[b];
				  	if (color.equals(color1)) color = color2; else color = color1;

				  	otherRows = otherRows + "<TR valign='TOP' bgcolor='" +color+ "'>";    //job supplier info
				  	otherRows = otherRows + "<TD>" + JOBI.bidderCompany +"</TD>";
				  	otherRows = otherRows + "<TD align='CENTER'>";

				  	// Only the winning bidder's row shows the order quantity and price.
				  	if (JOBI.wasWinner) {
					  	otherRows = otherRows + qf.format(jhoi.orderQty) + " / ";
					  	otherRows = otherRows + pf.format(jhoi.orderPrice);
				  	} else {
				  		otherRows = otherRows + "&nbsp;";
				  	}

				  	otherRows = otherRows + "</TD>";

					// The false call prints the bid as a total and the true call divides it by the
					// quantity; both are skipped for a zero quantity, so getTotCost never divides
					// by zero here.
					if (jhoi.quantity1 > 0) {
						otherRows = otherRows + "<TD align='RIGHT'>"+ getTotCost(JOBI.price1, jhoi.quantity1, false, jhoi.jobCurrency) +"</TD>";
					    otherRows = otherRows + "<TD align='RIGHT'>"+ getTotCost(JOBI.price1, jhoi.quantity1, true, jhoi.jobCurrency) +"</TD>";
					} else {
					    otherRows = otherRows + "<TD align='RIGHT'>&nbsp;</TD><TD align='RIGHT'>&nbsp;</TD>";
					}

					if (jhoi.quantity2 > 0) {
						otherRows = otherRows + "<TD align='RIGHT'>"+ getTotCost(JOBI.price2, jhoi.quantity2, false, jhoi.jobCurrency) +"</TD>";
						otherRows = otherRows + "<TD align='RIGHT'>"+ getTotCost(JOBI.price2, jhoi.quantity2, true, jhoi.jobCurrency) +"</TD>";
					} else {
					    otherRows = otherRows + "<TD align='RIGHT'>&nbsp;</TD><TD align='RIGHT'>&nbsp;</TD>";
					}

					if (jhoi.quantity3 > 0) {
						otherRows = otherRows + "<TD align='RIGHT'>"+ getTotCost(JOBI.price3, jhoi.quantity3, false, jhoi.jobCurrency) +"</TD>";
						otherRows = otherRows + "<TD align='RIGHT'>"+ getTotCost(JOBI.price3, jhoi.quantity3, true, jhoi.jobCurrency) +"</TD>";
			        } else {
					    otherRows = otherRows + "<TD align='RIGHT'>&nbsp;</TD><TD align='RIGHT'>&nbsp;</TD>";
					}

					if (jhoi.quantity4 > 0) {
						otherRows = otherRows + "<TD align='RIGHT'>"+ getTotCost(JOBI.price4, jhoi.quantity4, false, jhoi.jobCurrency) +"</TD>";
						otherRows = otherRows + "<TD align='RIGHT'>"+ getTotCost(JOBI.price4, jhoi.quantity4, true, jhoi.jobCurrency) +"</TD>";
					} else {
					    otherRows = otherRows + "<TD align='RIGHT'>&nbsp;</TD><TD align='RIGHT'>&nbsp;</TD>";
					}

				    otherRows = otherRows + "<TD>";
				    otherRows = otherRows + textToHTML(JOBI.comment);
				    otherRows = otherRows + "</TD></TR>";
				}

				if (includeComment == true) {
				    otherRows = otherRows + "<TR><TD colspan='"+ ycnt +"' align='LEFT'><BR>" +
				    textToHTML(jhoi.jobSpecs)
				    + "</TD></TR>";
				}

				savingsindx++;

				// After every 51 jobs the finished blocks are moved into tot before the current
				// block is added, so job order is kept.
				if (savingsindx > 50) {
					savingsindx = 0;
					tot = tot+firstRows;
					firstRows = "";  //clear our buffer (Kick the can down)
				}

				firstRows = firstRows + otherRows;

			} //end loop

			tot = tot+firstRows;
		}

		return tot;

	}

	/**
	 * Turns line breaks into <BR>; empty lines are dropped because the tokenizer skips runs of
	 * delimiters, so "a\n\nb" becomes "a<BR>b<BR>".
	 */
	public String textToHTML ( String s ) {

		String ts = "" ;
		StringTokenizer st = new StringTokenizer(s, "\n", false);
		String tk = new String();
		while (st.hasMoreElements()) {
			tk = st.nextToken();
			ts = ts+tk+"<BR>";
		}

		return ts;

	}

	/**
	 * Formats a bid with the currency symbol in front; a bid of 250 for 1000 units gives 250.00 as
	 * a total, 0.2500 per unit, or 250.00 per thousand when usercpt is "T" (250*1000/1000).
	 */
	public String getTotCost ( double cost, int qty, boolean u, String cursymbol) {

		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		String retval = "";
		if (u) { //per unit
			if (usercpt.equals("T")) {
				nf.setMaximumFractionDigits(2);
				nf.setMinimumFractionDigits(2);
				retval = cursymbol+nf.format((cost*1000) / qty);
			} else {
				nf.setMaximumFractionDigits(4);
				nf.setMinimumFractionDigits(4);
				retval = cursymbol+nf.format(cost / qty);
			}
		} else {
			nf.setMaximumFractionDigits(2);
		    nf.setMinimumFractionDigits(2);
			retval = cursymbol+nf.format(cost);
		}

		return retval;

	}

	/**
	 * Each worker sleeps 2 ms per row, so the interrupt surfaces as an InterruptedException within
	 * one row and the worker runs its cancel branch.
	 */
	public void interruptdct () {

		dct.interrupt();

	}

	/**
	 * Turns the filter fields into on/off flags and criteria text, then starts DataCruncher and
	 * returns at once; the result is in filteredJobList only when the worker has finished.
	 */
	public void filterData () {

		if (!runningFilter) {

			runningFilter = true;
			filteredJobList.clear(); //clear the old list
			filteredJobHeaderOrderRecords.clear(); //recalc the new list
			// Null and empty filters become their "All ..." labels, which is the value each IsOn
			// test treats as off.
			if (filterStatus == null) filterStatus = "All Status Levels";
			if (filterProject == null) filterProject = "All Projects";
			if (filterItem == null) filterItem = "All Items";
			if (filterDepartment == null) filterDepartment = "All Departments";
			if (filterOwner == null) filterOwner = "All Job Owners";
			if (filterStatus == "") filterStatus = "All Status Levels";
			if (filterProject == "") filterProject = "All Projects";
			if (filterItem == "") filterItem = "All Items";
			if (filterDepartment == "") filterDepartment = "All Departments";
			if (filterOwner == "") filterOwner = "All Job Owners";

			filterStatusIsOn = !filterStatus.equals("All Status Levels");
			filterProjectIsOn = !filterProject.equals("All Projects");
			filterItemIsOn = !filterItem.equals("All Items");
			filterDepartmentIsOn = !filterDepartment.equals("All Departments");
			// The owner filter applies only with a network licence, whatever owner is chosen.
			filterOwnerIsOn = !filterOwner.equals("All Job Owners") && user.network_License.equals("Y");

			String HeaderTXT = "";
			// The criteria text is emptied here and rebuilt from the active filters below.
			fltheadertxt = HeaderTXT;

			if (filterOwnerIsOn) HeaderTXT = HeaderTXT + " - Owner: " + filterOwner+"<BR>";
			if (filterDepartmentIsOn) HeaderTXT = HeaderTXT + " - Dept/Client: " + filterDepartment+"<BR>";
			if (filterProjectIsOn) HeaderTXT = HeaderTXT + " - Project: " + filterProject+"<BR>";
			if (filterItemIsOn) HeaderTXT = HeaderTXT + " - Item: " + filterItem+"<BR>";
			if (filterStatusIsOn) HeaderTXT = HeaderTXT + " - Job Status: " + filterStatus+"<BR>";
			// Only one of the two flags being set adds a line; both or neither add nothing.
			if (filterActive || filterInactive) {
				if (filterActive && !filterInactive) HeaderTXT = HeaderTXT + " - Active Jobs Only"+" <BR>";
				else { //inactive only
					if (!filterActive && filterInactive) HeaderTXT = HeaderTXT + " - Inactive Jobs Only"+" <BR>";
				}
			}

			fltheadertxt = fltheadertxt+HeaderTXT;

			// The dates use the default locale's short format before user.dateFormat; type 1 is
			// labelled Bids Due and any other type Delivery Due.
			if (filterDatesIsOn) {
				HeaderTXT = user.dateFormat(DateFormat.getDateInstance(DateFormat.SHORT).format(filterDateBegin.getTime()))
					+ " to " + user.dateFormat(DateFormat.getDateInstance(DateFormat.SHORT).format(filterDateEnd.getTime()));
				if (filterDateType == 1) HeaderTXT = " - Bids Due: "+HeaderTXT + "<BR>";
				else HeaderTXT = " - Delivery Due: "+HeaderTXT + "<BR>";
				fltheadertxt = fltheadertxt + HeaderTXT;
			}

			// The maximum is the whole job list because DataCruncher visits every row, not only
			// kept ones.
			prmd.progressBar.setMaximum(jl.job_List.size());
			prmd.progressBar.setVisible(true);
			prmd.progressBar.setStringPainted(true);
			prmd.jButton_Cancel.setVisible(true);

			DataCruncher dc = new DataCruncher(Thread.currentThread());
			dct = new Thread(dc);
			// The cancel button interrupts whichever worker dct currently holds.
			prmd.jButton_Cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					interruptdct();
				}
			} );
			dct.start();

			System.out.println("Data Cruncher Started on other thread.");

		}

	}

	/**
	 * Case-insensitive prefix or substring test: filter "Acme" matches "ACME West" either way, but
	 * matches "North Acme" only when mustStartWithMatch is false.
	 */
	boolean keepjob (String filterstr, String datastr, boolean mustStartWithMatch ) {
		filterstr = filterstr.toLowerCase();
		datastr = datastr.toLowerCase();
		if (mustStartWithMatch) {
			if (datastr.startsWith(filterstr)) return true;
		} else {
			if (datastr.indexOf(filterstr) > -1) return true;
		}

		return false;
	}

	public String getJobKey ( int i ) {

		Vector v = (Vector)jl.job_List.elementAt(i);
		return getJobKey (v);

	}

	/**
	 * Joins row elements 2 and 1, the second being the job file path, into the cache key used by
	 * jobHeaderOrderRecords and suppliersJobList.
	 */
	public String getJobKey ( Vector v ) {

		return ((String)v.elementAt(2))+ ((String)v.elementAt(1))+ "";

	}

	/**
	 * Recompiles from the current filteredJobList, which is not cleared here, so it uses the last
	 * filter result; a call made while a filter worker is running does nothing because both share
	 * runningFilter.
	 */
	public void RecompileData () {

		if (!runningFilter) {

			runningFilter = true;
			recompileComplete = false;
			filteredJobHeaderOrderRecords.clear(); //recalc the new list
			// bidderRecords is emptied so the statistics count only the jobs in this compile.
			bidderRecords.clear();

			prmd.progressBar.setMaximum(jl.job_List.size());
			prmd.progressBar.setVisible(true);
			prmd.progressBar.setStringPainted(true);
			prmd.jButton_Cancel.setVisible(true);

			DataCompiler dc = new DataCompiler(Thread.currentThread());
			dct = new Thread(dc);
			prmd.jButton_Cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					interruptdct();
				}
			} );
			dct.start();

			System.out.println("Data Compiler Started on other thread.");

		}

	}

	/**
	 * Worker that compiles filteredJobList into header records and supplier statistics on its own
	 * thread.
	 */
	public class DataCompiler implements Runnable {
		Thread mainThread = null;
		public DataCompiler(Thread mainThread) {
			this.mainThread = mainThread;
		}

		public void run() {
			//build the header records and bidder stats for the filtered jobs

			int i=0;
			// The counter is declared outside the try block so the cancel branch can report how
			// far it got.
			System.out.println("Starting Recompiler");
			try {
				BidderInfo BI = null;
				prmd.jLabel_progressBar.setVisible(true);
				prmd.jLabel_progressBar.setText("Scanning in Jobs");
				prmd.progressBar.setMaximum(filteredJobList.size());
				prmd.progressBar.setValue(0);
				//sponsored users only get the first five jobs
				for (Iterator e = filteredJobList.keySet().iterator(); e.hasNext() && (!sponsoredUserLimit || i<5); ) {
					// getJHOIrec reuses a cached record or parses the job file on a cache miss.
					Vector rec = (Vector)filteredJobList.get(e.next());

					JobHeaderOrderInfo jhoi = getJHOIrec (rec);
					filteredJobHeaderOrderRecords.addElement(jhoi);

					JobOrderBidderInfo JOBI = null;
					for (int b=0; b<jhoi.JOBIlist.length;b++) {
						JOBI = jhoi.JOBIlist[b];
						// A newly parsed record has already put empty BidderInfo entries in
						// bidderRecords from its constructor; a cached one has not since the
						// clear, so a missing entry is created here, and either way processbid
						// runs once per bidder per job.
						BI = (BidderInfo)bidderRecords.get(JOBI.bidderEmail);  //calculate for master bidderRecords
						if (BI==null) {
							BI = new BidderInfo (JOBI);
							bidderRecords.put(JOBI.bidderEmail, BI);
						}

						BI.processbid(JOBI, jhoi);
					}

					// The bar is set to i before i is incremented, so after the first job the bar
					// shows 0 and the text "1 of N".
					prmd.progressBar.setValue(i++);
					prmd.progressBar.setString((new StringBuffer()).append(i).append(" of ").append(filteredJobList.size()).toString());
					System.out.println((new StringBuffer()).append("Rec: ").append(i).toString());
					// The short sleep gives the cancel button's interrupt a place to land on every
					// job.
					Thread.sleep(2);
				}
			} catch (InterruptedException e1) {
				System.out.println((new StringBuffer()).append("Recompile Interrupted at: ").append(i).toString());
				runningFilter = false;
				prmd.progressBar.setVisible(false);
				prmd.jButton_Cancel.setVisible(false);
				prmd.jLabel_progressBar.setVisible(false);
				prmd.jLabel_progressBar.setText("");
				i=0;
				runningFilter = false;
				return;
			}
			System.out.println("Recompiling Complete");

			prmd.progressBar.setStringPainted(false);
			prmd.progressBar.setVisible(false);
			prmd.jButton_Cancel.setVisible(false);

			// The supplier selector is rebuilt from the new bidder list with "All Suppliers"
			// first, and the earlier selection is put back.
			Object o = prmd.jComboBox_SupplierSelector.getSelectedItem();
			prmd.jComboBox_SupplierSelector.setModel(new DefaultComboBoxModel(getBidderListVector ( )));
			prmd.jComboBox_SupplierSelector.insertItemAt("All Suppliers", 0);
			prmd.jComboBox_SupplierSelector.setSelectedItem(o);
			// Complete before the worker counts as finished, so a report waiting on it finds the data.
			recompileComplete = true;
			runningFilter = false;
		}
	}

	/**
	 * Returns the cached record for the row, parsing the job file named by row element 1 and
	 * caching it on a cache miss.
	 */
	public JobHeaderOrderInfo getJHOIrec (Vector tR) {
		String k = getJobKey(tR);
		JobHeaderOrderInfo tjhoi = (JobHeaderOrderInfo)jobHeaderOrderRecords.get(k);
		if (tjhoi==null) { //create it if missing
			String fPath = (String)tR.elementAt(1);
			File jobFile = new File(fPath);
			Job_Record_Data jrd = new Job_Record_Data();
			jrd.load_Job_Record_From_File(jobFile);
			tjhoi = new JobHeaderOrderInfo (jrd, fPath);
			tjhoi.jobKey = k;
			jobHeaderOrderRecords.put(k, tjhoi);
		}
		return tjhoi;
	}

	/**
	 * Worker that applies the active filters to every job-list row and puts kept rows into
	 * filteredJobList.
	 */
	public class DataCruncher implements Runnable {
		Thread mainThread = null;
		public DataCruncher(Thread mainThread) {
			this.mainThread = mainThread;
		}

		public void run() {
			System.out.println("This may take a few minutes...");
			prmd.jTextField_selectedFiles.setText(" Scanning Jobs... ");
			int savingsindx = 1;
			int cSize = jl.job_List.size();
			int i=0;
			try {
				for (i=0; i<cSize; i++) {
					// The bar shows i+1 while its text shows i, so the first row reads "0 of N" on
					// a bar one step in.
					prmd.progressBar.setValue(i+1);
					prmd.progressBar.setString((new StringBuffer()).append(i).append(" of ").append(cSize).toString());

					Vector tR = (Vector)jl.job_List.elementAt(i);

					boolean keep = true;
					// Each later test runs only while keep is still true, so a row is dropped by
					// the first filter it fails; element 4 is matched as a department and element
					// 5 as a project, both by substring.
					if (filterDepartmentIsOn)
						if (!keepjob(filterDepartment, (String)tR.elementAt(4), false))
							keep = false;
					if (filterProjectIsOn && keep)
						if (!keepjob(filterProject, (String)tR.elementAt(5), false))
							keep = false;
					if (filterItemIsOn && keep) {
						// Row element 8 holds the item as an Integer, turned into a hex code for
						// the lookup (255 becomes "ff"); an unknown code becomes "", which drops
						// the job when an item filter is on.
						String itm = Integer.toHexString((Integer)tR.elementAt(8));
						String fullCode = dil.getFullCode(itm);
						if (fullCode==null) fullCode = "";
				        if (!keepjob(filterItem, fullCode.toString(), false))
							keep = false;
					}
					// The status text is worked out for every row, even when the status filter is
					// off.
					String PHSstatus = Util_Job_Status_CellRend.getStatus((Byte)tR.elementAt(7));
					if (filterStatusIsOn  && keep) {
						// The job's status must occur inside the filter text, the reverse of
						// keepjob, which lets a combined label from getStatusListVector match
						// several statuses.
						if ((filterStatus.indexOf(PHSstatus))==-1)
							keep = false;
					}

					if (filterOwnerIsOn && keep) {
						// The owner is compared exactly against row element 10, case included,
						// unlike the other text filters.
						if (!filterOwner.equals(((String)tR.elementAt(10))))  //creator
							keep = false;
					}

					// Element 6 is a byte flag: the active filter drops rows holding 0 and the
					// inactive filter drops rows holding 1.
					if (filterActive && !filterInactive && keep)
						if (((Byte)tR.elementAt(6)).byteValue()==0) {
							keep = false;
						}
					if (!filterActive && filterInactive && keep)
						if (((Byte)tR.elementAt(6)).byteValue()==1) {
							keep = false;
						}

					if (filterDatesIsOn && keep) {
				        try {

				        	// Element 12 is read by default; type 1 falls back to the parsed job's
				        	// bids due date and type 2 switches to element 15 with the job's
				        	// delivery date as fallback, and either fallback parses and caches the
				        	// job file.
				        	String bidsDueDate = (String)tR.elementAt(12); //solicitation date
				        	if (filterDateType == 1) {
				        		bidsDueDate = (String)tR.elementAt(12); //solicitation date
				        		if (bidsDueDate.equals("")) bidsDueDate = getJHOIrec (tR).bidsDueDate;
				        	}
							if (filterDateType == 2) {
				        		bidsDueDate = (String)tR.elementAt(15); //order due date
				        		if (bidsDueDate.equals("")) bidsDueDate = getJHOIrec (tR).deliveryDate;
				        	}

							Calendar c1 = Calendar.getInstance(Global.locale);
					        // df parses in Global.locale's short format, the same format the
					        // stored dates are expected in.
					        c1.setTime(df.parse(bidsDueDate));
					        // Bounds are inclusive: a date on the first or last day is kept. A
					        // null or unparsable date drops the job.
					        if (c1.before(filterDateBegin) | c1.after(filterDateEnd))
					        	keep = false;
						} catch (Exception e) {
							keep = false;
						}
					}

					// The key is the file path, so kept jobs are compiled in path order.
					if (keep)
						filteredJobList.put(tR.elementAt(1), tR);

					Thread.sleep(2);
				}
			} catch (InterruptedException e1) {
				System.out.println((new StringBuffer()).append("Filtering Interrupted at: ").append(i).toString());
				prmd.jTextField_selectedFiles.setText(" Filtering Stopped ");
				runningFilter = false;
				prmd.progressBar.setVisible(false);
				prmd.jButton_Cancel.setVisible(false);
				cSize=0;
				i=0;
				savingsindx = 0;
				runningFilter = false;
				return;
			}
			System.out.println("Filtering Complete");
	        // The count shown is the size of filteredJobList, not the number of rows visited.
	        prmd.jTextField_selectedFiles.setText( (new StringBuffer()).append(" Filtering Result: ").append(filteredJobList.size()).append(" Jobs Selected").toString());
			prmd.progressBar.setStringPainted(false);
			prmd.progressBar.setVisible(false);
			prmd.jButton_Cancel.setVisible(false);
			runningFilter = false;
		}
	}

	/**
	 * Parses with the default locale and keeps the leading number, so in a US locale "1,234.5"
	 * gives 1234.5 and "12.5kg" gives 12.5; empty, null or unparsable text gives 0.
	 */
	public static double stringToDouble ( String s ) {
		double dblResult = 0;
		NumberFormat f = NumberFormat.getNumberInstance();
		try { dblResult = f.parse(s).doubleValue(); }
		catch(Exception ex) { dblResult = 0; }
		return dblResult;
	}

	/**
	 * The value is cut toward zero, so "3.9" gives 3; unparsable text gives 0.
	 */
	public static int stringToInt ( String s ) {
		int intResult = 0;
		NumberFormat f = NumberFormat.getNumberInstance();
		try { intResult = f.parse(s).intValue(); }
		catch(Exception ex) { intResult = 0; }
		return intResult;
	}

	/**
	 * Pads input to size with filler, in front when nextToNumber is true: size 5 and "ab" give "
	 * ab" or "ab   "; longer input is cut, so "abcdef" at size 3 gives "abc".
	 */
	static public String packString (int size, String filler, String input, boolean nextToNumber) {
		String s = "";
		if (input.length() > size) {
			s = input.substring(0,size);
		} else {
			int nbr = size - input.length();
			for ( int i=0; i<nbr; i++)
				s = s+filler;
			if (nextToNumber)
				s = s+input;
			else
				s = input+s;
		}
		return s;
	}

	/**
	 * The group spans add up to 18 cells, one per cell of getSupplierComparisonLine; the rating
	 * scale tops out at supplierratings.length - 1 because slot 0 holds the unrated count.
	 */
	public String getComparisonReportHeader ( ) {

		// color1 here makes the first supplier line color2, since getSupplierComparisonLine
		// toggles before each row.
		color = color1;
		return (new StringBuffer())
				.append("<TR valign='bottom' align='center' bgcolor='").append(color).append("'>")
				.append("<TD colspan='1'></TD>")
				.append("<TD colspan='3'><B>Bidding Response Stats</B><BR>(includes all RFQs)</TD>")
				.append("<TD colspan='4'><B>Win/Loss Statistics</B><BR>(only awarded jobs)</TD>")
				.append("<TD colspan='3'><B>Order Value Statistics</B><BR>(only awarded jobs)</TD>")
				.append("<TD colspan='2'><B>Average Savings Benchmarks</B><BR>(Price to Average Price Ratio)</TD>")
				.append("<TD colspan='3'><B>Job Schedule Performance</B><BR>E=Early, L=Late, (#jobs)</TD>")
				.append("<TD colspan='2'><B>Performance Rating</B><BR>(1 to ")
				.append(user.networkdata.supplierratings.length - 1).append(" Scale)</TD>")
				.append("</TR>")
				.append("<TR valign='bottom' align='center' bgcolor='").append(color).append("'>")
				.append("<TD align='LEFT'><B>Supplier</B></TD>")
				.append("<TD>Requested</TD>")
				.append("<TD>Submitted</TD>")
				.append("<TD>Average Response Time (#Jobs)</TD>")
				.append("<TD>Awarded</TD>")
				.append("<TD>Won</TD>")
				.append("<TD>Lost</TD>")
				.append("<TD>Win Ratio</TD>")
				.append("<TD>Awarded</TD>")
				.append("<TD>Won</TD>")
				.append("<TD>Win Ratio</TD>")
				.append("<TD>Savings Ratio</TD>")
				.append("<TD>Savings Deviation</TD>")
				.append("<TD>Art Due</TD>")
				.append("<TD>Proofs</TD>")
				.append("<TD>Delivery</TD>")
				.append("<TD>Average</TD>")
				.append("<TD>#Jobs</TD>")
				.append("</TR>").toString();
	}

	/**
	 * Inner class, so it shares the outer dil, xref, costBuckets, reptots, nf and cf; one instance
	 * holds one job's header, order, bid and cost figures for all reports.
	 */
	public class JobHeaderOrderInfo {

		/**
		 * Set by scanJob or getJHOIrec after construction, never by the constructor.
		 */
		String jobKey = "";
	    String jobCode = "";
	    String jobOwner = "";
	    String jobNumber = "";
	    String jobName = "";
	    String jobDept = "";
	    String jobProject = "";
		String jobStatus = "";
		boolean jobActive = false;
	    String jobnotes = "";

		String bidsDueDate = ""; //requested quote date
		String deliveryDate = ""; //User wanted Delivery date
		String orderDate = "";
		int artVar = 0;
		int proofVar = 0;
		int deliveryVar = 0;
		double planbudget = 0.0;
		double actbudget = 0.0;
		int rating = 0;
		String ratecomment = "";

		String jobCurrency = "";
		boolean awarded = false;
		int numBidders = 0;
		int numBids = 0;

		int orderQty = 0;
		double orderPrice = 0.0;
		double savingsQty = 0.0;
		double savingsAve = 0.0;
		double savingsLow = 0.0;
		double savingsHigh = 0.0;
		double savingsPri = 0.0;
		double savingsAmt = 0.0;
		String savingsBasis = "RFQ Estimate";

		String ponum = "";

		ParseXML costData = null;

		public int quantity1 = 0;
		public int quantity2 = 0;
		public int quantity3 = 0;
		public int quantity4 = 0;
		public double lowPrice1 = 0;
		public double lowPrice2 = 0;
		public double lowPrice3 = 0;
		public double lowPrice4 = 0;
		public double avePrices1 = 0;
		public double avePrices2 = 0;
		public double avePrices3 = 0;
		public double avePrices4 = 0;
		public double sumPrices1 = 0;
		public double sumPrices2 = 0;
		public double sumPrices3 = 0;
		public double sumPrices4 = 0;
		public double cntPrices1 = 0;
		public double cntPrices2 = 0;
		public double cntPrices3 = 0;
		public double cntPrices4 = 0;
		double highPrice1 = 0;
		double highPrice2 = 0;
		double highPrice3 = 0;
		double highPrice4 = 0;

		String jobItemGroup1 = "";
		String jobItemGroup2 = "";
		String jobItemGroup3 = "";
		String jobItemGroup4 = "";
		String jobItemFN = "";

		public String jobSpecs = "";

		public JobOrderBidderInfo[] JOBIlist = null;

		int orderqtynum = -1; //which quantity (1..4) matches the order

		boolean passesFilter = true;

		/**
		 * Copies the job's fields, works out bid statistics, each bid's price ratio and the
		 * savings, and registers every bidder in bidderRecords.
		 */
		public JobHeaderOrderInfo(Job_Record_Data job_Record_Data, String fPath) {
			jobKey = "";
			jobCode = fPath;

			jobOwner = job_Record_Data.job_Record.CREATOR.Data0;
			jobNumber = job_Record_Data.job_Record.PRJREF.Data0;
			jobName = job_Record_Data.job_Record.PRJDESC.Data0;
			jobDept = job_Record_Data.job_Record.JOBDEPT.Data0;
			jobProject = job_Record_Data.job_Record.JOBCAT.Data0;
			// The status text and the active flag come from the same byte; the job counts as
			// active only when that byte is 1.
			jobStatus = Util_Job_Status_CellRend.getStatus(new Byte(job_Record_Data.job_Record.JOBSTATUS.Data2));
			jobActive = (job_Record_Data.job_Record.JOBSTATUS.Data2==1);
			jobnotes = job_Record_Data.job_Record.MYNOTE.Data0;

			bidsDueDate = job_Record_Data.job_Record.NEEDQDATE.Data0; //requested quote date
			deliveryDate = job_Record_Data.job_Record.DUEDATE.Data0; //User wanted Delivery date

			orderDate = job_Record_Data.job_Record.getParseXMLValue("ORDDATA").getValueOfFirstSubNode("OrderDate");
			orderQty = stringToInt(job_Record_Data.job_Record.ORDQUANT.Data0);
			orderPrice = stringToDouble(job_Record_Data.job_Record.ORDPRICE.Data0);

		  	ponum = job_Record_Data.job_Record.ORDNUM.Data0;

			planbudget = stringToDouble(job_Record_Data.job_Record.PBUDGET.Data0);
			actbudget = stringToDouble(job_Record_Data.job_Record.FINALPRICE.Data0);
		  	ratecomment = job_Record_Data.job_Record.SUPNOTE.Data0;

			jobCurrency = job_Record_Data.job_Record.CURSYMBOL.Data0;
		  	quantity1 = stringToInt(job_Record_Data.job_Record.QUANT1.Data0);
			quantity2 = stringToInt(job_Record_Data.job_Record.QUANT2.Data0);
			quantity3 = stringToInt(job_Record_Data.job_Record.QUANT3.Data0);
			quantity4 = stringToInt(job_Record_Data.job_Record.QUANT4.Data0);

			costData = job_Record_Data.job_Record.getParseXMLValue("COSTDATA");

			jobSpecs = JobSpecString.get_Spec_Text ( job_Record_Data );

			// Any failure while looking up the item's groups leaves them and the full item code as
			// "".
			try {
				ParseXML px1 = job_Record_Data.job_Record.getParseXMLValue("ITEMDATA");
				ParseXML px2 = (ParseXML)dil.unfiltereditems.get(px1.dataValue);
				jobItemGroup1 = px2.getNodeParm(dil.itemColumnTags[0].toString()).toString();
				jobItemGroup2 = px2.getNodeParm(dil.itemColumnTags[1].toString()).toString();
				jobItemGroup3 = px2.getNodeParm(dil.itemColumnTags[2].toString()).toString();
				jobItemGroup4 = px2.getNodeParm(dil.itemColumnTags[3].toString()).toString();
				jobItemFN = dil.getFullCode(px2);
			} catch (Exception e) {}

			// Each variance is the actual day minus the planned day for art, proofs and delivery;
			// a planned value of 0 stores 32000 instead, which the bidder statistics treat as
			// unrated by testing for values below 30000 or 32000.
			long p = job_Record_Data.cvtplanactdays(0);
			if (p!=0) artVar = (int)(job_Record_Data.cvtplanactdays(1) - p); else artVar = 32000;

			p = job_Record_Data.cvtplanactdays(2);
			if (p!=0) proofVar = (int)(job_Record_Data.cvtplanactdays(3) - p); else proofVar = 32000;

			p = job_Record_Data.cvtplanactdays(4);
			if (p!=0) deliveryVar = (int)(job_Record_Data.cvtplanactdays(5) - p); else deliveryVar = 32000;

			rating = job_Record_Data.job_Record.SUPRATE.Data2;

		  	// One JobOrderBidderInfo per bidder subrecord, in subrecord order; the job counts as
		  	// awarded when any bid's status is won or lost.
		  	numBidders = job_Record_Data.bidder_List.size();
		  	JOBIlist = new JobOrderBidderInfo[numBidders];
		  	//Prices
			for (int b=0; b<numBidders;b++) {
		  		Job_Record_Data.Bidder_Subrecord BC = (Job_Record_Data.Bidder_Subrecord)job_Record_Data.bidder_List.elementAt(b);
			  	JobOrderBidderInfo JOBI = new JobOrderBidderInfo(BC);
			  	if (JOBI.jobWasAwarded) awarded = true; //some bid awarded
		  		JOBIlist[b] = JOBI;
			  	// Only positive prices for quantities above zero count; numBids counts bidders
			  	// priced on quantity 1 alone.
			  	if (quantity1 > 0 && JOBI.price1 > 0) {
			  		numBids++; //only include bids with pricing
		  			// A low of 0 means none yet, so the first positive price sets it: quantity-1
		  			// prices 0, 120 and 100 give low 100, high 120, sum 220, count 2 and average
		  			// 110.
		  			if (JOBI.price1 < lowPrice1 || lowPrice1==0) lowPrice1 = JOBI.price1;
		  			if (JOBI.price1 > highPrice1) highPrice1 = JOBI.price1;
		  			sumPrices1 = sumPrices1 + JOBI.price1;
		  			cntPrices1++;
			  	}
			  	if (quantity2 > 0 && JOBI.price2 > 0) {
		  			if (JOBI.price2 < lowPrice2 || lowPrice2==0) lowPrice2 = JOBI.price2;
		  			if (JOBI.price2 > highPrice2) highPrice2 = JOBI.price2;
		  			sumPrices2 = sumPrices2 + JOBI.price2;
		  			cntPrices2++;
			  	}
			  	if (quantity3 > 0 && JOBI.price3 > 0) {
		  			if (JOBI.price3 < lowPrice3 || lowPrice3==0) lowPrice3 = JOBI.price3;
		  			if (JOBI.price3 > highPrice3) highPrice3 = JOBI.price3;
		  			sumPrices3 = sumPrices3 + JOBI.price3;
		  			cntPrices3++;
			  	}
			  	if (quantity4 > 0 && JOBI.price4 > 0) {
		  			if (JOBI.price4 < lowPrice4 || lowPrice4==0) lowPrice4 = JOBI.price4;
		  			if (JOBI.price4 > highPrice4) highPrice4 = JOBI.price4;
		  			sumPrices4 = sumPrices4 + JOBI.price4;
		  			cntPrices4++;
			  	}
			}
			// With no priced bids the average stays 0.
			if (cntPrices1>0) avePrices1 = sumPrices1 / cntPrices1;
			if (cntPrices2>0) avePrices2 = sumPrices2 / cntPrices2;
			if (cntPrices3>0) avePrices3 = sumPrices3 / cntPrices3;
			if (cntPrices4>0) avePrices4 = sumPrices4 / cntPrices4;

			//generate ave PAR and dev
			for (int b=0; b<numBidders;b++) {
				// For each priced quantity the bid is divided by that quantity's average and its
				// distance from 1 is summed; bids of 120 and 100 against an average of 110 give
				// ratios 1.091 and 0.909, each 0.091 away from 1.
				JobOrderBidderInfo JOBI = JOBIlist[b];
				double dev = 0.0;
				double v = 0.0;
				double par = 0.0;
				int cn = 0;
				if (JOBI.price1>0) {
					cn++;
					v = JOBI.price1 / avePrices1;
					par = par + v;
					// Adding when v is above 1 and subtracting otherwise sums the absolute
					// distance |v - 1|.
					if (v > 1) dev = dev + (v - 1); else dev = dev - (v - 1);
				}
				if (JOBI.price2>0) {
					cn++;
					v = JOBI.price2 / avePrices2;
					par = par + v;
					if (v > 1) dev = dev + (v - 1); else dev = dev - (v - 1);
				}
				if (JOBI.price3>0) {
					cn++;
					v = JOBI.price3 / avePrices3;
					par = par + v;
					if (v > 1) dev = dev + (v - 1); else dev = dev - (v - 1);
				}
				if (JOBI.price4>0) {
					cn++;
					v = JOBI.price4 / avePrices4;
					par = par + v;
					if (v > 1) dev = dev + (v - 1); else dev = dev - (v - 1);
				}
				// The ratio and distance are averaged over the quantities this bidder priced, so
				// one priced quantity at 120 gives bidPar 1.091 and bidDev 0.091.
				JOBI.bidPar = par / cn;
				JOBI.bidDev = dev / cn;

				// Registers every bidder, even one with no prices, with zero statistics until
				// DataCompiler calls processbid.
				BidderInfo BI = (BidderInfo)bidderRecords.get(JOBI.bidderEmail);  //locate for master bidderRecords
				if (BI==null) {
					BI = new BidderInfo (JOBI);
					bidderRecords.put(JOBI.bidderEmail, BI);
				}
			}
			//generate savings
			job_Record_Data.recalculateSavings();
			// The savings figures are copied after recalculateSavings has run on the job record.
			savingsBasis = job_Record_Data.savingsBasis;
			savingsQty = job_Record_Data.savingsQty;
			savingsAmt = job_Record_Data.savingsAmt;
			savingsPri = job_Record_Data.savingsPri;
			savingsAve = job_Record_Data.savingsAve;
			savingsLow = job_Record_Data.savingsLow;
			savingsHigh = job_Record_Data.savingsHigh;

		}

		public ParseXML getCostDataNode() {
			return costData;
		}

		public String toString () {

			return jobOwner;

		}

		/**
		 * Returns the last bidder marked as winner, or null when no bid was won.
		 */
		public JobOrderBidderInfo getWinner () {

			JobOrderBidderInfo jobCont = null;
			for (int b=0; b<JOBIlist.length;b++) {
				if (JOBIlist[b].wasWinner) jobCont = JOBIlist[b];

			}

			return jobCont;

		}

		public String getJobSummaryInfoHeader (String color) {

			return (new StringBuffer())
					 .append("<TR valign='BOTTOM' bgcolor='").append(color).append("'>")
					 .append("<TD>").append("Job Number & Name").append("</TD>")
					 .append("<TD align='center'>").append("Bids<BR>Req/Recd/Status").append("</TD>")
					 .append("<TD align='center'>").append("Order<BR>Quantity").append("</TD>")
					 .append("<TD align='center'>").append("Order<BR>Value").append("</TD>")
					 .append("<TD align='center'>").append("Estimated<BR>Savings").append("</TD>")
					 .append("<TD align='center' colspan='2'>").append("Qty1 AveBid1").append("</TD>")
					 .append("<TD align='center' colspan='2'>").append("Qty2 AveBid2").append("</TD>")
					 .append("<TD align='center' colspan='2'>").append("Qty3 AveBid3").append("</TD>")
					 .append("<TD align='center' colspan='2'>").append("Qty4 AveBid4").append("</TD>")
					 .append("</TR>").toString();
		}

		/**
		 * One summary row of 13 cells matching getJobSummaryInfoHeader: job, bid counts and
		 * status, order quantity, order value, savings, then quantity and average bid for each of
		 * the four quantities.
		 */
		public String getJobSummaryInfoLine(String color) {

			NumberFormat qf = NumberFormat.getInstance(Locale.US);
		   	qf.setMaximumFractionDigits(0);
			NumberFormat pf = NumberFormat.getInstance(Locale.US);
			pf.setMaximumFractionDigits(0);

			String tot1 = "";
			String tot2 = "";

			String bid = "Open  ";
			if (awarded) //some bid awarded
				bid = "Awarded";

			tot1 = tot1 + (new StringBuffer())
			 .append("<TR bgcolor='").append(color).append("'>")
			 .append("<TD>").append(jobNumber).append(" - ").append(jobName).append("</TD>")
			 .append("<TD align='center'>").append(numBidders).append("/").append(numBids).append("/").append(bid).append("</TD>");

			//format values for display

		   	if (orderQty > 0) tot1 = tot1 + "<TD align='right'>" + qf.format(orderQty) + "</TD>"; else tot1 = tot1 +"<TD>&nbsp;</TD>";
			// A zero order quantity or price shows an empty cell rather than 0.
			if (orderPrice > 0) tot1 = tot1 + "<TD align='right'><B>"+jobCurrency+pf.format(orderPrice)+"</B></TD>"; else tot1 = tot1 +"<TD>&nbsp;</TD>";
			if (savingsAmt != -0.00001) tot1 = tot1 + "<TD align='right'><B>"+jobCurrency+pf.format(savingsAmt)+"</B></TD>"; else tot1 = tot1 +"<TD>&nbsp;</TD>";

			String tb = "";
		   	String tq = "";
		   	// An unused quantity gives two empty cells; a used one with no priced bids shows the
		   	// quantity with an empty average.
		   	if (quantity1 > 0) {
		   		if (avePrices1 > 0) tb = jobCurrency+pf.format(avePrices1);
		   		tq = qf.format(quantity1);
		   		if (orderqtynum == 1) {
					tq = (new StringBuffer()).append("<B>").append(tq).append("</B>").toString();
					tb = (new StringBuffer()).append("<B>").append(tb).append("</B>").toString();
				}
		   		tot2 = "<TD align='RIGHT'>" + tq + "</TD><TD align='RIGHT'>" + tb + "</TD>";
		   	} else {
		   		tot2 = "<TD>&nbsp;</TD><TD>&nbsp;</TD>";
		   	}
		   	tot1 = tot1 + tot2;

		   	tb = ""; tq = "";
		   	if (quantity2 > 0) {
		   		if (avePrices2 > 0) tb = jobCurrency + pf.format(avePrices2);
		   		tq = qf.format(quantity2);
		   		if (orderqtynum == 2) {
					tq = (new StringBuffer()).append("<B>").append(tq).append("</B>").toString();
					tb = (new StringBuffer()).append("<B>").append(tb).append("</B>").toString();
				}
		   		tot2 = "<TD align='RIGHT'>" + tq + "</TD><TD align='RIGHT'>" + tb + "</TD>";
		   	} else {
		   		tot2 = "<TD>&nbsp;</TD><TD>&nbsp;</TD>";
		   	}
		   	tot1 = tot1 + tot2;

		   	tb = ""; tq = "";
		   	if (quantity3 > 0) {
		   		if (avePrices3 > 0) tb = jobCurrency + pf.format(avePrices3);
		   		tq = qf.format(quantity3);
		   		if (orderqtynum == 3) {
					tq = (new StringBuffer()).append("<B>").append(tq).append("</B>").toString();
					tb = (new StringBuffer()).append("<B>").append(tb).append("</B>").toString();
				}
		   		tot2 = "<TD align='RIGHT'>" + tq + "</TD><TD align='RIGHT'>" + tb + "</TD>";
		   	} else {
		   		tot2 = "<TD>&nbsp;</TD><TD>&nbsp;</TD>";
		   	}
		   	tot1 = tot1 + tot2;

		   	tb = ""; tq = "";
		   	if (quantity4 > 0) {
		   		if (avePrices4 > 0) tb = jobCurrency + pf.format(avePrices4);
		   		tq = qf.format(quantity4);
		   		if (orderqtynum == 4) {
					tq = (new StringBuffer()).append("<B>").append(tq).append("</B>").toString();
					tb = (new StringBuffer()).append("<B>").append(tb).append("</B>").toString();
				}
		   		tot2 = "<TD align='RIGHT'>" + tq + "</TD><TD align='RIGHT'>" + tb + "</TD>";
		   	} else {
		   		tot2 = "<TD>&nbsp;</TD><TD>&nbsp;</TD>";
		   	}
		   	tot1 = tot1 + tot2 + "\n";

		   	return tot1;
		}

		public String getJobQtyBidderInfoHeader (String color) {

			return (new StringBuffer())
					 .append("<TR bgcolor='").append(color).append("'>")
					 .append("<TD>").append("Job Number & Name").append("</TD>")
					 .append("<TD align='CENTER'>").append("Bids<BR>Req/Recd/Status").append("</TD>")
					 .append("<TD align='RIGHT' colspan='2'>").append("Quantity").append("</TD>")
					 .append("<TD align='RIGHT' width='50'>").append("Bid").append("</TD>")
					 .append("<TD align='RIGHT' width='50'>").append("Low").append("</TD>")
					 .append("<TD align='RIGHT' width='50'>").append("Average").append("</TD>")
					 .append("<TD align='RIGHT' width='50'>").append("High").append("</TD>")
					 .append("</TR>").toString();
		}

		/**
		 * Builds this job's rows for one bidder: job and bid status, an order line when the bidder
		 * won, then one row per used quantity with the bid beside the job's low, average and high.
		 */
		public String getJobQtyBidderInfoLine(String bidderEmail, String color) {

			NumberFormat qf = NumberFormat.getInstance(Locale.US);
		   	qf.setMaximumFractionDigits(0);
			NumberFormat pf = NumberFormat.getInstance(Locale.US);
			pf.setMaximumFractionDigits(0);

			double b1=0.0,b2=0.0,b3=0.0,b4=0.0;
			JobOrderBidderInfo jobCont = null;

			String s = "";

			// The email is compared exactly; JobOrderBidderInfo stores emails lower-cased, so the
			// caller's email must be lower case too.
			for (int b=0; b<JOBIlist.length;b++) {
				jobCont = JOBIlist[b];
				if (bidderEmail.equals(jobCont.bidderEmail)) {

					// Bids for unused quantities stay 0 and are not shown.
					if (quantity1 > 0) b1 = jobCont.price1;
					if (quantity2 > 0) b2 = jobCont.price2;
					if (quantity3 > 0) b3 = jobCont.price3;
					if (quantity4 > 0) b4 = jobCont.price4;

					s = s + (new StringBuffer())
					 .append("<TR bgcolor='").append(color).append("'>")
					 .append("<TD>").append(jobNumber).append(" - ").append(jobName).append("</TD>")
					 .append("<TD align='CENTER'>").append(numBidders).append("/").append(numBids).append("/").append(jobCont.statString).append("</TD>");

					// The winner's order line ends its row and opens the next with a two-column
					// spacer, so Q1 lands under the quantity columns.
					if (jobCont.wasWinner) {
						s = s + "</TD><TD>Order:"+"</TD><TD align='RIGHT'>"+qf.format(orderQty)+"</TD>"
						+"<TD align='RIGHT'>"+jobCurrency+pf.format(orderPrice)+"</TD>"
						+"<TD colspan='3'>"+"</TD>"
						+"</TR>"
						+"<TR bgcolor='"+color+"'>"+"<TD colspan='2'>"+"";
					}

					if (quantity1 > 0) {
						s = s
						+"<TD>Q1: "+"</TD><TD align='RIGHT'>"+qf.format(quantity1)+"</TD>"
						+"<TD align='RIGHT'>"+jobCurrency+pf.format(b1)+"</TD>"
						+"<TD align='RIGHT'>"+ jobCurrency +pf.format(lowPrice1)+"</TD>"
						+ "<TD align='RIGHT'>"+ jobCurrency +pf.format(avePrices1)+"</TD>"
						+ "<TD align='RIGHT'>"+ jobCurrency +pf.format(highPrice1)+"</TD>"
						+ "</TR>";
			        } else {
					    s = s
					    +"<TD colspan='6'>"+"</TD>";
					}

					// Quantities 2 to 4 each get a row of their own, led by a two-column spacer.
					if (quantity2 > 0) {
						s = s
						+"<TR bgcolor='"+color+"'><TD colspan='2'>"+"&nbsp;"+"</TD><TD>Q2: "+"</TD>"
						+"<TD align='RIGHT'>"+qf.format(quantity2)+"</TD>"
						+"<TD align='RIGHT'>"+jobCurrency+pf.format(b2)+"</TD>"
						+"<TD align='RIGHT'>"+ jobCurrency +pf.format(lowPrice2)+"</TD>"
						+"<TD align='RIGHT'>"+ jobCurrency +pf.format(avePrices2)+"</TD>"
						+"<TD align='RIGHT'>"+ jobCurrency +pf.format(highPrice2)+"</TD>"
						+"</TR>";
					}

					if (quantity3 > 0) {
						s = s
						+"<TR bgcolor='"+color+"'><TD colspan='2'>"+"&nbsp;"+"</TD><TD>Q3: "+"</TD>"
						+"<TD align='RIGHT'>"+qf.format(quantity3)+"</TD>"
						+"<TD align='RIGHT'>"+jobCurrency+pf.format(b3)+"</TD>"
						+"<TD align='RIGHT'>"+ jobCurrency +pf.format(lowPrice3)+"</TD>"
						+"<TD align='RIGHT'>"+ jobCurrency +pf.format(avePrices3)+"</TD>"
						+"<TD align='RIGHT'>"+ jobCurrency +pf.format(highPrice3)+"</TD>"
						+"</TR>";
					}

					if (quantity4 > 0) {
						s = s
						+"<TR bgcolor='"+color+"'><TD colspan='2'>"+"&nbsp;"+"</TD><TD>Q4: "+"</TD>"
						+"<TD align='RIGHT'>"+qf.format(quantity4)+"</TD>"
						+"<TD align='RIGHT'>"+jobCurrency+pf.format(b4)+"</TD>"
						+"<TD align='RIGHT'>"+ jobCurrency +pf.format(lowPrice4)+"</TD>"
						+"<TD align='RIGHT'>"+ jobCurrency +pf.format(avePrices4)+"</TD>"
						+"<TD align='RIGHT'>"+ jobCurrency +pf.format(highPrice4)+"</TD>"
						+"</TR>";
					}
				}
			}

		   	return s;
		}

		/**
		 * 14 heading cells; getJobQtyInfoLine and the totals row in getJobSavingsReportText fill
		 * the same columns.
		 */
		public String getJobQtyInfoHeader (String color) {

			StringBuffer sb = new StringBuffer();
		    sb.append((new StringBuffer())
				   .append("<TR bgcolor='").append(color).append("' valign='BOTTOM'>")
				   .append("<TD>").append("Job Number - Name").append("</TD>")
				   .append("<TD align='CENTER'>").append("Bid Status").append("</TD>")

				   .append("<TD align='CENTER'>").append("# Bids<br>Requested").append("</TD>")
				   .append("<TD align='CENTER'>").append("# Bids<br>Submitted").append("</TD>")

				   .append("<TD align='RIGHT'>").append("Bid Quantity").append("</TD>")
				   .append("<TD align='RIGHT'>").append("High Bid").append("</TD>")
				   .append("<TD align='RIGHT'>").append("Average Bid").append("</TD>")
				   .append("<TD align='RIGHT'>").append("Low Bid").append("</TD>")

				   .append("<TD align='RIGHT'>").append("Order Quantity").append("</TD>")
				   .append("<TD align='RIGHT'>").append("Order Amount").append("</TD>")
					.append("<TD align='CENTER'>").append("Savings Basis").append("</TD>")
					.append("<TD align='RIGHT'>").append("Low&nbsp;Bid&nbsp;or<BR>Order&nbsp;Amount").append("</TD>")
					.toString()
				);

			sb.append("<TD align='RIGHT'>Estimated<BR>Bidding&nbsp;Savings</TD>");

			sb.append("<TD align='RIGHT'>Overspending<BR>(Negative&nbsp;Savings)</TD>");

			sb.append("</TR>");

			return sb.toString();
		}

		/**
		 * One savings row: bid statistics, order, savings basis and amount, then the savings split
		 * into two columns.
		 */
		public String getJobQtyInfoLine(String color) {

			StringBuffer sb = new StringBuffer();
			NumberFormat qf = Global.quantityFormat;
			NumberFormat pf = Global.moneyFormat;

			String awarded_str = "Not Awarded";
			if (awarded) { //some bid awarded
				awarded_str = "Awarded";
			}

			sb.append((new StringBuffer())
					.append("<TR bgcolor='").append(color).append("'>")

					.append("<TD>").append(jobNumber).append(" - ").append(jobName).append("</TD>")
					.append("<TD align='CENTER'>").append(awarded_str).append("</TD>")

					.append("<TD align='CENTER'>").append(numBidders).append("</TD>")
					.append("<TD align='CENTER'>").append(numBids).append("</TD>")

					.append("<TD align='RIGHT'>").append( qf.format(savingsQty) ).append("</TD>")
					.append("<TD align='RIGHT'>").append(jobCurrency).append( pf.format(savingsHigh) ).append("</TD>")
					.append("<TD align='RIGHT'>").append(jobCurrency).append( pf.format(savingsAve) ).append("</TD>")
					.append("<TD align='RIGHT'>").append(jobCurrency).append( pf.format(savingsLow) ).append("</TD>")

					.append("<TD align='RIGHT'>").append( qf.format(orderQty) ).append("</TD>")
					.append("<TD align='RIGHT'>").append(jobCurrency).append( pf.format(orderPrice) ).append("</TD>")
					.append("<TD align='CENTER'>").append( savingsBasis ).append("</TD>")
					.append("<TD align='RIGHT'>").append(jobCurrency).append( pf.format(savingsPri) ).append("</TD>")
					.toString()
				);

			// A positive amount goes in the savings column and a negative one in the overspending
			// column; zero shows "-" in both.
			if (savingsAmt > 0.0)
				sb.append((new StringBuffer())
						.append("<TD align='RIGHT'>").append(jobCurrency).append( pf.format(savingsAmt) ).append("</TD>")
						.toString()
					);
			else
				sb.append("<TD align='RIGHT'> - </TD>");

			if (savingsAmt < 0.0)
			   	sb.append((new StringBuffer())
						.append("<TD align='RIGHT'>").append(jobCurrency).append( pf.format(savingsAmt)).append("</TD>")
						.toString()
					);
			else
			   	sb.append("<TD align='RIGHT'> - </TD>");

			sb.append("</TR>");

			return sb.toString();
		}

		public String getJobCostHeader (String color) {
			// Rebuilds the cost columns from the categories flagged REPORTCOLUMN "Y", in list
			// order: categories A (Y), B (N) and C (Y) give columns A and C with indexes 0 and 1,
			// and B's costs fall into All Other Costs.
			xref = new Hashtable();
			costBuckets = new Vector(); //declare here
			int cnt = 0;
			Vector v = user.networkdata.costCategories.findOccurancesOf("costcategory", new Vector());
			ParseXML x = null;
			for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
				x = (ParseXML)e.nextElement();
				String bucket = x.getNodeParm("REPORTCOLUMN");
				if (bucket.equals("Y")) {
					costBuckets.add(cnt,x);
					xref.put(x.dataValue, new Integer(cnt++));
				}
			}

			String r = (new StringBuffer())
					.append("<TR bgcolor='").append(color).append("'>")
					.append("<TD width='200'>").append("Job Number - Name").append("</TD>")
					.append("<TD width='75'>").append("Purchase Order#").append("</TD>")
					.append("<TD align='RIGHT' width='60'>").append("PO Value").append("</TD>")
					.append("<TD align='RIGHT' width='60'>").append("PO Quantity").append("</TD>")
					.append("<TD align='RIGHT' width='60'>").append("Delivered Quantity").append("</TD>")
					.toString();

			for (Enumeration e = costBuckets.elements(); e.hasMoreElements(); ) {
				x = (ParseXML)e.nextElement();
				r = (new StringBuffer())
					.append(r).append("<TD align='RIGHT' width='60'>").append( x.getNodeParm("LABEL")).append("</TD>")
					.toString();
			}

			r = (new StringBuffer())
					.append(r).append("<TD align='RIGHT' width='60'>").append( "All Other Costs").append("</TD>")
					.append("<TD align='RIGHT' width='60'>").append( "Total Cost").append("</TD>")
					.append("<TD align='RIGHT' width='60'>").append( "Payments").append("</TD>")
					.append("<TD align='RIGHT' width='60'>").append( "Net Payable").append("</TD>")
					.append("</TR>")
					.toString();

			return r;
		}

		/**
		 * Adds this job's cost items and payments into values and the shared reptots, and returns
		 * the HTML row only when includerecord is true; costBuckets and xref must already be
		 * built.
		 */
		public String getJobCostLine ( String color , boolean includerecord) {

			String r = "";
			int cntoff = costBuckets.size();
			// Allocated on first use if no report has set it up; the layout matches the reptots
			// field.
			if (reptots==null) reptots = new double [cntoff+8];
			double [] values = new double [cntoff+8];
			ParseXML costData = this.costData;
			// Cost items and payment items are read from the job's cost data node.
			Vector v = costData.findOccurancesOf("P3COSTSHEETITEM", new Vector());

			Vector v2 = costData.findOccurancesOf("PMTITEM", new Vector());
			double payment = 0.0;
			ParseXML x1 = null;
			for (Enumeration e = v2.elements(); e.hasMoreElements(); ) {
				x1 = (ParseXML)e.nextElement();
				payment = 0.0;
				// A payment that does not parse as a number counts as 0.
				try { payment = Double.parseDouble(x1.getNodeParm("PMTVALUE")); } catch (NumberFormatException e2) {}
				values[cntoff+6] = values[cntoff+6] + payment;
			}

			for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
				int xndx = cntoff;
				x1 = (ParseXML)e.nextElement();
				// An item whose category index is not a report column goes to slot n, All Other
				// Costs.
				Object oo = xref.get(x1.getNodeParm("COSTCATINX"));
				if (oo!=null) xndx = ((Integer)oo).intValue();
				double xvalue = 0;
				try { xvalue = Double.parseDouble(x1.getNodeParm("COST")); } catch (NumberFormatException e2) {}
				// With two buckets, items of 100 in bucket 0 and 40 uncategorised with quantities
				// 500 and 0 give values[0]=100, values[2]=40, values[3]=140 total and
				// values[4]=500 delivered.
				values[xndx] = values[xndx] + xvalue;
				reptots[xndx] = reptots[xndx] + xvalue;
				values[cntoff+1] = values[cntoff+1] + xvalue;
				reptots[cntoff+1] = reptots[cntoff+1] + xvalue;

				int xqty = 0;
				try { xqty = Integer.parseInt(x1.getNodeParm("QUANTITY")); } catch (NumberFormatException e2) {}
				values[cntoff+2] = values[cntoff+2] + xqty;
				reptots[cntoff+2] = reptots[cntoff+2] + xqty;
			}

			// Net payable is total cost minus payments: with the example above and a payment of
			// 60, values[8]=60 and values[9]=80.
			values[cntoff+7] = values[cntoff+1] - (values[cntoff+6]);

			// Job, order and payment totals grow even when no row is returned, so a pass with
			// includerecord false still fills the footer.
			reptots[cntoff+3] = reptots[cntoff+3] + 1; //total jobs
			reptots[cntoff+4] = reptots[cntoff+4] + this.orderPrice; //total value
			reptots[cntoff+5] = reptots[cntoff+5] + this.orderQty; //total qty

			reptots[cntoff+6] = reptots[cntoff+6] + values[cntoff+6] ;
			reptots[cntoff+7] = reptots[cntoff+7] + values[cntoff+7] ;

			if (includerecord) {
				r = (new StringBuffer())
						.append("<TR bgcolor='").append(color).append("'>")
						.append("<TD>").append(this.jobNumber).append(" - ").append(this.jobName).append("</TD>")
						.append("<TD>").append(this.ponum).append("</TD>")
						.append("<TD align='RIGHT'>").append(this.jobCurrency).append(cf.format(this.orderPrice)).append("</TD>")
						.append("<TD align='RIGHT'>").append(nf.format(this.orderQty)).append("</TD>")
						.toString();
				r = r+ "<TD align='RIGHT'>"+nf.format(values[cntoff+2])+"</TD>";
				// Looping to n inclusive prints every bucket plus All Other Costs, giving n+9
				// cells to match the header.
				for (int i=0; i<cntoff+1;i++) r = r+ "<TD align='RIGHT'>"+this.jobCurrency+cf.format(values[i])+"</TD>";
				r = r+ "<TD align='RIGHT'>"+this.jobCurrency+cf.format(values[cntoff+1])+"</TD>";
				r = r+ "<TD align='RIGHT'>"+cf.format(values[cntoff+6])+"</TD>";
				r = r+ "<TD align='RIGHT'>"+cf.format(values[cntoff+7])+"</TD>";
				r = r+ "</TR>";
			}

			return r;

		}

		/**
		 * Prints reptots in the same order as getJobCostHeader, with the job count under the
		 * purchase order column.
		 */
		public String getJobCostFooter ( String color, String title) {
			String r = "";

			r = r+"";
			r = r+"<TR align='RIGHT' bgcolor='"+color+"'>";
			r = r+"<TD align='LEFT'><B>"+title+"</B></TD>";
			r = r+"<TD align='LEFT'>Job count: "+nf.format(reptots[costBuckets.size()+3])+"</TD>";
			r = r+"<TD>"+cf.format(reptots[costBuckets.size()+4])+"</TD>";
			r = r+"<TD>"+nf.format(reptots[costBuckets.size()+5])+"</TD>";
			r = r+"<TD>"+nf.format(reptots[costBuckets.size()+2])+"</TD>";

			for (int i=0; i<costBuckets.size()+1;i++) r = r+"<TD>"+cf.format(reptots[i])+"</TD>";
			r = r+"<TD>"+cf.format(reptots[costBuckets.size()+1])+"</TD>";
			r = r+"<TD>"+cf.format(reptots[costBuckets.size()+6])+"</TD>";
			r = r+"<TD>"+cf.format(reptots[costBuckets.size()+7])+"</TD>";
			r = r+"</TR>";

			return r;

		}

		///TDT Section Here

		public String getJobCostHeaderTDT (String color) {
			// Tab-delimited form of getJobCostHeader; it rebuilds costBuckets and xref the same
			// way, and its 17 fixed columns are followed by the buckets and the four closing
			// totals.
			xref = new Hashtable();
			costBuckets = new Vector(); //declare here
			int cnt = 0;
			Vector v = user.networkdata.costCategories.findOccurancesOf("costcategory", new Vector());
			ParseXML x = null;
			for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
				x = (ParseXML)e.nextElement();
				String bucket = x.getNodeParm("REPORTCOLUMN");
				if (bucket.equals("Y")) {
					costBuckets.add(cnt,x);
					xref.put(x.dataValue, new Integer(cnt++));
				}
			}

			/// HEADER
			String r = "Job Number\tName\tDepartment-Client\tProject\t"
				+ dil.getColumnName(0)+"\t" + "" + dil.getColumnName(1)+"\t" + "" + dil.getColumnName(2)+"\t" + "" + dil.getColumnName(3)+"\t" +
				"" + dil.itemlist.dataValue+"\t" + "Status\t" + "Job Owner\t" + "Winning Supplier firm\t"
				+ "Winning Supplier email\t" + "Purchase Order#\t" + "PO Value\t"+ "PO Quantity\t" + "Delivered Quantity\t";

			for (Enumeration e = costBuckets.elements(); e.hasMoreElements(); ) {
				x = (ParseXML)e.nextElement();
				r = r + "" + x.getNodeParm("LABEL") + "\t";
			}

			r = r + "All Other Costs\t" + "Total Cost\t" + "Payments\t" + "Net Payable\t" + "\n";

			return r;
		}

		public String getJobCostLineTDT (String color, boolean includerecord) {

			String r = "";
			// Same accumulation into values and reptots as getJobCostLine, written as one
			// tab-separated line.
			int cntoff = costBuckets.size();
			if (reptots==null) reptots = new double [cntoff+8];
			double [] values = new double [cntoff+8];
			ParseXML costData = this.costData;
			Vector v = costData.findOccurancesOf("P3COSTSHEETITEM", new Vector());

			Vector v2 = costData.findOccurancesOf("PMTITEM", new Vector());
			double payment = 0.0;
			ParseXML x1 = null;
			for (Enumeration e = v2.elements(); e.hasMoreElements(); ) {
				x1 = (ParseXML)e.nextElement();
				payment = 0.0;
				try { payment = Double.parseDouble(x1.getNodeParm("PMTVALUE")); } catch (NumberFormatException e2) {}
				values[cntoff+6] = values[cntoff+6] + payment;
			}

			for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
				int xndx = cntoff;
				x1 = (ParseXML)e.nextElement();
				Object oo = xref.get(x1.getNodeParm("COSTCATINX"));
				if (oo!=null) xndx = ((Integer)oo).intValue();
				double xvalue = 0;
				try { xvalue = Double.parseDouble(x1.getNodeParm("COST")); } catch (NumberFormatException e2) {}
				values[xndx] = values[xndx] + xvalue;
				reptots[xndx] = reptots[xndx] + xvalue;
				values[cntoff+1] = values[cntoff+1] + xvalue;
				reptots[cntoff+1] = reptots[cntoff+1] + xvalue;

				int xqty = 0;
				try { xqty = Integer.parseInt(x1.getNodeParm("QUANTITY")); } catch (NumberFormatException e2) {}
				values[cntoff+2] = values[cntoff+2] + xqty;
				reptots[cntoff+2] = reptots[cntoff+2] + xqty;
			}

			values[cntoff+7] = values[cntoff+1] - (values[cntoff+6]);

			reptots[cntoff+3] = reptots[cntoff+3] + 1; //total jobs
			reptots[cntoff+4] = reptots[cntoff+4] + this.orderPrice; //total value
			reptots[cntoff+5] = reptots[cntoff+5] + this.orderQty; //total qty

			reptots[cntoff+6] = reptots[cntoff+6] + values[cntoff+6] ;
			reptots[cntoff+7] = reptots[cntoff+7] + values[cntoff+7] ;

			if (includerecord) {

				// The job, item and owner columns come from the header fields, with the item group
				// fields empty when their lookup failed.
				r = r + ""
+	  this.jobNumber + "\t" + ""
+	  jobName + " \t"+ ""
+	  jobDept + " \t"+ ""
+	  jobProject + " \t"+ ""
  +jobItemGroup1+

"\t"

+""+jobItemGroup2

+"\t"+""+jobItemGroup3

+"\t"+""+jobItemGroup4
+"\t"+""+jobItemFN
+"\t"+""+jobStatus + " \t"
+""+jobOwner + " \t";

JobOrderBidderInfo bidder = getWinner ();

// With no winner, two empty fields keep the supplier columns aligned.
if (bidder!=null)
	r = r+""+bidder.bidderCompany + "\t"+""+bidder.bidderEmail + "\t";
else
	r = r+" \t " + "\t";

r = r+""+ ponum + " \t"+ ""+ jobCurrency + cf.format(orderPrice) + "\t"+ ""
+nf.format(orderQty) + "\t";

r = r + ""+ nf.format(values[cntoff+2]) + "\t";

// Bucket costs, All Other Costs, total cost, payments and net payable follow the same slot order
// as the HTML line.
for (int i=0; i<cntoff+1; i++) r = r+ ""+ jobCurrency + cf.format(values[i]) + "\t";
r = r+ ""+ jobCurrency + cf.format(values[cntoff+1]) + "\t";
r = r+ ""+ cf.format(values[cntoff+6]) + "\t" + ""+ cf.format(values[cntoff+7]) + "\t";
r = r + "\n";

}

return r;

		}

		/**
		 * Tab-delimited totals line for getJobCostHeaderTDT.
		 */
		public String getJobCostFooterTDT (String color, String title) {
			String r = "";

			r = r+ ""+"";
			r = r+ ""+title+"\t";
			// The title field plus twelve empty fields fill the 13 job and supplier columns, so
			// the job count falls under the purchase order column.
			r = r+ ""+" \t \t \t \t \t \t \t \t \t \t \t \t";
			r = r+ ""+nf.format(reptots[costBuckets.size()+3])+" jobs " + "\t";
			r = r+ ""+cf.format(reptots[costBuckets.size()+4])+"\t";
			r = r+ ""+nf.format(reptots[costBuckets.size()+5])+"\t";
			r = r+ ""+nf.format(reptots[costBuckets.size()+2])+"\t";

			for (int i=0; i<costBuckets.size()+1;i++) r = r+""+cf.format(reptots[i])+"\t";
			r = r+ ""+cf.format(reptots[costBuckets.size()+1])+"\t";
			r = r+ ""+cf.format(reptots[costBuckets.size()+6])+"\t";
			r = r+ ""+cf.format(reptots[costBuckets.size()+7])+"\t";
			r = r+ "" + "\n";

			return r;

		}

		/**
		 * Wraps the job notes to lines of at most wid characters, each starting with leading; the
		 * tokenizer returns spaces and line breaks as tokens, so spacing is kept.
		 */
		String getJobNotes ( int wid, String leading ) {

			String otherRows = "";

			StringTokenizer st = new StringTokenizer(jobnotes, " \t\n\r\f", true);
			String tk = new String();
			String notestrg = new String(leading);
			String outstrg = new String();
			// A word longer than wid minus the leading text is cut to fit: with wid 20 and a
			// 7-character leading text, words are cut to 13 characters.
			int compwid = wid - leading.length();

			while (st.hasMoreElements()) {

				tk = st.nextToken();
				if (tk.length() > compwid) tk = tk.substring(0,compwid); //truncate anything over the width
				outstrg = notestrg+tk;

				// A line break in the notes ends the line with the break itself and starts a new
				// line with the leading text.
				if (tk.equals("\n")) {
					otherRows = otherRows+outstrg;
					notestrg = leading; //can't leave spaces
				} else if (wid >= outstrg.length() ) {
					notestrg = outstrg;
				} else {
					// When adding a token would pass wid, the line so far is written and the token
					// starts the next line after the leading text.
					otherRows = otherRows+notestrg+"\n";
					notestrg = leading + tk;
				}

			}

			// Text that does not end in a line break is finished with one, so empty notes give a
			// single "\n".
			if (!tk.equals("\n")) otherRows = otherRows+outstrg+"\n";

			return otherRows;

		}

		/**
		 * Same wrapping as getJobNotes for the rating comment, but later lines start with spaces
		 * as wide as the leading text.
		 */
		String getRateNotes (int wid, String leading) {

			String otherRows = "";

			StringTokenizer st = new StringTokenizer(ratecomment, " \t\n\r\f", true);
			String tk = new String();
			String notestrg = new String(leading);
			String outstrg = new String();
			int compwid = wid - leading.length();
			// notestrg already holds the original leading text, so the first line keeps its label
			// and only later lines use the spaces: a 19-character label gives 19 spaces.
			leading = packString(leading.length()," "," ",false);

			while (st.hasMoreElements()) {

				tk = st.nextToken();
				if (tk.length() > compwid) tk = tk.substring(0,compwid); //truncate anything over the width
				outstrg = notestrg+tk;

				if (tk.equals("\n")) {
					otherRows = otherRows+outstrg;
					notestrg = leading; //can't leave spaces
				} else if (wid >= outstrg.length() ) {
					notestrg = outstrg;
				} else {
					otherRows = otherRows+notestrg+"\n";
					notestrg = leading + tk;
				}

			}

			if (!tk.equals("\n")) otherRows = otherRows+outstrg+"\n";

			return otherRows;

		}

	}
	/**
	 * One bidder's response on one job: contact, award status, the four prices, comment and
	 * timing, plus the price ratio and deviation set by JobHeaderOrderInfo.
	 */
	public static class JobOrderBidderInfo {

		public String jobHeaderOrderKey = "";
		public int bidderIndex = 0; //cross ref from jobheader list
		public String jobCode = "";
		public String bidderEmail = "";
		public String bidderCompany = "";
		public String bidderContact = "";
		public byte bidStatus = 0; //open
		public boolean jobWasAwarded = false;
		public boolean wasWinner = false;
		public boolean bidReceived = false; //if any price was entered
		public String comment = "";
		public int bidrsptime = 0; //minutes
		public long bidrplytime = -5000; //days off from need date, -5000 when not known

		public double q1bidamt = 0.0;

		public double price1 = 0.0;
		public double price2 = 0.0;
		public double price3 = 0.0;
		public double price4 = 0.0;
		double	bidPar = 0.0; //average ratio to the average price
		double	bidDev = 0.0; //average deviation from the average price
		String statString = "Open ";

		public JobOrderBidderInfo(Job_Record_Data.Bidder_Subrecord bc1) {
			 // Lower-casing the email makes it the case-insensitive key for bidderRecords and for
			 // matching bids to a supplier.
			 bidderEmail = bc1.BDEMAIL.Data0.toLowerCase();
			 bidderCompany = bc1.BDNAME.Data0;
			 bidderContact = bc1.BDCONTACT.Data0;
		  	 bidStatus = bc1.BDAWARD.Data2;
		  	 price1 = stringToDouble(bc1.BDBID0.Data0);
		  	 price2 = stringToDouble(bc1.BDBID1.Data0);
		  	 price3 = stringToDouble(bc1.BDBID2.Data0);
		  	 price4 = stringToDouble(bc1.BDBID3.Data0);
		  	 // Award status 1 is a win and 2 a loss; both mark the job as awarded, and any other
		  	 // value stays open.
		  	 if (bidStatus==1) {
				 jobWasAwarded = true;  //some bid awarded
				 wasWinner = true;
				 statString = "Won ";
			 }
			 if (bidStatus==2) {
				 jobWasAwarded = true;  //some bid awarded for losing
				 statString = "Lost ";
			 }
			 // A bid counts as received when its four prices add up to more than zero.
			 if ((price1+price2+price3+price4)>0) bidReceived = true;
			 comment = bc1.SUPCMNT.Data0;
			 // Response time is in minutes and the reply time in days, both from the shared helper
			 // record.
			 bidrsptime = (int)currentJob.suprspminutes(bc1); //minutes
			 bidrplytime = currentJob.supearlylate(bc1); //days
		 }

	}

	/**
	 * Running statistics for one supplier across the compiled jobs, added to by processbid and
	 * printed by getBidderInfoText and getSupplierComparisonLine.
	 */
	public class BidderInfo {

		public String bidderEmail = "";
		public String bidderContact = "";
		public String bidderCompany = "";
		public TreeMap suppliersJobList = new TreeMap();
		int jobBidsRequested = 0;
		int jobBidsReceived = 0;
		int avgRspTime = 0;
		int nBidJobsWithTime = 0;
		int artVar = 0;
		int numartRated = 0;
		int proofVar = 0;
		int numproofRated = 0;
		int deliveryVar = 0;
		int numdeliveryRated = 0;
		/**
		 * One counter per rating label; slot 0 collects unrated jobs and ratings beyond the label
		 * list.
		 */
		int totalRating[] = new int [user.networkdata.supplierratings.length];
		int jobBidsAwarded = 0; //WON + LOST
		int jobsWon = 0;
		int jobsLost = 0;
		double valueWins = 0.0;
		double valueAwards = 0.0;
		int countPARs = 0;
		double sumPARs = 0.0;
		double avePAR = 0.0;
		double sumPARDevs = 0.0;
		double avePARDev = 0.0;

		public BidderInfo (JobOrderBidderInfo poi) {
			bidderEmail = poi.bidderEmail;
			bidderContact = poi.bidderContact;
			bidderCompany = poi.bidderCompany;
		}

		public void processbid (JobOrderBidderInfo JOBI, JobHeaderOrderInfo jhoi) {

			  // The job key is kept so the report sections can revisit this supplier's jobs in key
			  // order; a repeat call for the same job adds no second entry.
			  suppliersJobList.put(jhoi.jobKey, "");
			  jobBidsRequested++;
			  if (JOBI.bidReceived) {
				  jobBidsReceived++;
				  if (JOBI.bidrsptime!=0) {
				  	  // Running mean in whole minutes: a mean of 120 over 2 jobs and a new time of
				  	  // 60 gives (240+60)/3 = 100; bids with no response time are left out.
				  	  avgRspTime = ((avgRspTime*nBidJobsWithTime)+JOBI.bidrsptime) / (nBidJobsWithTime+1);
				  	  nBidJobsWithTime++;
				  }
				  // bidReceived is set by the same price-sum test, so countPARs is at least 1
				  // before the two averages below divide by it.
				  if ((JOBI.price1+JOBI.price2+JOBI.price3+JOBI.price4)>0)
					  countPARs++;
				  sumPARs = sumPARs + JOBI.bidPar;
				  sumPARDevs = sumPARDevs + JOBI.bidDev;
				  avePARDev = sumPARDevs / countPARs;
				  avePAR = sumPARs / countPARs;
			  }
			  // Awarded jobs add their order value to valueAwards; wins also add it to valueWins
			  // and to the schedule and rating totals.
			  if (JOBI.jobWasAwarded) {
				  jobBidsAwarded++;
				  valueAwards = valueAwards + jhoi.orderPrice;
				  if (JOBI.wasWinner) {
					   jobsWon++;
					   valueWins = valueWins + jhoi.orderPrice;
					   // Variances of 32000 mark an unplanned step and fail the below-30000 tests,
					   // so they stay out of the averages.
					   if (jhoi.artVar < 30000) {
						   numartRated++;
						   artVar = artVar + jhoi.artVar;
					   }
					   if (jhoi.proofVar < 30000) {
						   numproofRated++;
						   proofVar = proofVar + jhoi.proofVar;
					   }
					   if (jhoi.deliveryVar < 30000) {
						   numdeliveryRated++;
						   deliveryVar = deliveryVar + jhoi.deliveryVar;
					   }
					   int dr = jhoi.rating;
					   // A rating at or beyond the label count is counted in slot 0 with the
					   // unrated jobs.
					   if (dr>=totalRating.length) dr = 0; //out of range ratings count as unrated
					   totalRating[dr] = totalRating[dr] + 1;
				  } else jobsLost++;
			  }
		}

		public String toString () {

			return bidderCompany+" - "+bidderEmail;

		}

		//section = 0 basic
		//section = 1 list JOBI data (JobQtyBidderInfo)
		//section = 2 list jobrecord quest data parse bidders
		//section = 3 list jobrec order data
		//section = 4 list jobrec budget data

		public String getBidderInfoText(JProgressBar jProgressBar1, boolean requested, int section) {

			// Builds one supplier's block for the chosen section: 0 summary statistics, 1 bid rows
			// per job, 2 price ratio and schedule rows, 3 order and budget rows of won jobs, 4 a
			// shorter budget list.
			String firstRows = "";
			NumberFormat qf = NumberFormat.getInstance(Locale.US);
			NumberFormat pf = NumberFormat.getPercentInstance();
			pf.setMaximumFractionDigits(2);
			NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setMaximumFractionDigits(0);

			// With requested set, a supplier with no requested bids yields null so the caller can
			// skip it.
			if ( ( requested ) && ( jobBidsRequested == 0 ) ) return null;

			firstRows = firstRows+ "<TR><TD colspan='12'><HR>" +
		    	"Supplier: <B>"+this.bidderCompany+"</B><BR>"+"          "+
		    	this.bidderContact+"<BR>"+"          "+ this.bidderEmail +"<BR>";

			// Only the summary section closes the supplier heading with a second rule; the other
			// sections go straight on to their own rows.
			if (section != 0) firstRows = firstRows + "</TD></TR>"; //setup for summary info at ungrouped
			else firstRows = firstRows + "<HR></TD></TR>";

			if (section == 0) { //Supplier panel - summary stats
				firstRows = firstRows +
					"<TR><TD colspan='2'><B>Overall Job Stats (includes all jobs regardless of status)</B></TD></TR>"+
					"<TR><TD align='RIGHT'>Total Bids Requested(all jobs)</TD><TD>"+jobBidsRequested+"</TD></TR>" +
			    	"<TR><TD align='RIGHT'>Total Bids Submitted(all jobs)</TD><TD>"+jobBidsReceived+"<BR>" + "</TD></TR>" +

			    	"<TR><TD colspan='2'><B>Completed Bidding Job Stats (includes only jobs Awarded to a supplier)</B></TD></TR>" +
			    	"<TR><TD align='RIGHT'>Jobs bid on </TD><TD>"+jobBidsAwarded+"</TD></TR>" ;

				// The average response time is shown only when some bid had a time; minutes are
				// divided by 60 as integers, so 150 minutes shows 2 hours.
				if (nBidJobsWithTime != 0)
					firstRows = firstRows +
			    	"<TR><TD align='RIGHT'>Average Response Time </TD><TD>"+(avgRspTime/60)+" hours - "+nBidJobsWithTime+" Jobs</TD></TR>";

				firstRows = firstRows +
			    	"<TR><TD align='RIGHT'>Jobs Won</TD><TD>"+jobsWon+"</TD></TR>" +
			    	"<TR><TD align='RIGHT'>Jobs Lost</TD><TD>"+jobsLost+"</TD></TR>" +
			    	"<TR><TD align='RIGHT'>Win Ratio</TD><TD>"+pf.format((double)jobsWon / (double)jobBidsAwarded)+"<BR></TD></TR>" +
					  "<TR><TD colspan='2'><B>Order Value Stats (includes awarded jobs, values based on Job Work Orders)</B></TD></TR>" +
					"<TR><TD align='RIGHT'>Value of Jobs bid on</TD><TD>"+qf.format(valueAwards)+"</TD></TR>" +
			    	"<TR><TD align='RIGHT'>Value of Jobs Won</TD><TD>"+qf.format(valueWins)+"</TD></TR>" +
			    	"<TR><TD align='RIGHT'>Win Ratio</TD><TD>"+pf.format(valueWins / valueAwards)+"<BR></TD></TR>" +

					  "<TR><TD colspan='2'><B>Supplier Price Analysis (accuracy and variability of supplier's quotes)</B></TD></TR>" +
	    			"<TR><TD align='RIGHT'>Average PAR for Supplier</TD><TD>"+pf.format(avePAR)+ " (compared to other suppliers)"+"</TD></TR>" +
					"<TR><TD align='RIGHT'>Average Deviation from Mean Price</TD><TD> +/-"+pf.format(avePARDev)+ " " +"</TD></TR>";

				// One decimal place from here on for the schedule day averages.
				nf.setMaximumFractionDigits(1);
		    	nf.setMinimumFractionDigits(1);

				firstRows = firstRows +
		    		  "<TR><TD colspan='2'><B>Job Schedule Performance Averages</B></TD></TR>"+
		    	"<TR><TD align='RIGHT'>Art Ready</TD><TD>";
			double days = 0.0;
			if (numartRated > 0) {
				days = (double)artVar/(double)numartRated;
				// Nudging by just under 0.05 away from zero makes a value ending in 5 round
				// outward: 2.25 becomes 2.2999999 and prints as 2.3, where the formatter's
				// half-even rounding would give 2.2.
				if (days > 0) days = days+0.0499999; // round days up a little
				if (days < 0) days = days-0.0499999;
				String word = "On Time";
				if (days < 0) word = nf.format(0 - days)+" days early"; else if (days > 0) word = nf.format(days)+" days late";
				firstRows = firstRows + word+" ("+numartRated+" jobs)";
			} else
				firstRows = firstRows + "N/A";

				firstRows = firstRows + "</TD></TR>" +
			 	 "<TR><TD align='RIGHT'>Proofs Ready</TD><TD>";

			 if (numproofRated > 0) {
					days = (double)proofVar/(double)numproofRated;
					if (days > 0) days = days+0.0499999; // round days up a little
					if (days < 0) days = days-0.0499999;
					String word = "On Time";
					if (days < 0) word = nf.format(0 - days)+" days early"; else if (days > 0) word = nf.format(days)+" days late";
					firstRows = firstRows + word+" ("+numproofRated+" jobs)"+"<BR>";
				} else
				    firstRows = firstRows + "N/A";

			    firstRows = firstRows + "</TD></TR>" +
					  "<TR><TD align='RIGHT'>Job Delivered</TD><TD>";

				if (numdeliveryRated > 0) {
					days = (double)deliveryVar/(double)numdeliveryRated;
					if (days > 0) days = days+0.0499999; // round days up a little
					if (days < 0) days = days-0.0499999;
					String word = "On Time";
					if (days < 0) word = nf.format(0 - days)+" days early"; else if (days > 0) word = nf.format(days)+" days late";
			    	firstRows = firstRows + word+" ("+numdeliveryRated+" jobs)"+"<BR>";
				} else
				   	firstRows = firstRows + "N/A";

			    firstRows = firstRows + "</TD></TR>";

				int totjobs = 0;
				int totposrte = 0;
				firstRows = firstRows +
					  "<TR><TD colspan='2'><B>Performance Quality Rating:</B></TD></TR>";
				// Slot 0 is listed but left out of totjobs, and weighting by the index adds
				// nothing for it: counts 2, 1, 0, 3 give 4 rated jobs, 1*1+3*3 = 10 points and an
				// average of 2.5.
				for (int i=0; i<totalRating.length; i++) {
					String r = "";
					if (i==0)
						r = r + packString(26," ",user.networkdata.supplierratings[i],false);
					else {
						r = packString(26," ","("+i+") "+user.networkdata.supplierratings[i],false);
					    totjobs = totjobs + totalRating[i];
					}
					firstRows = firstRows + "<TR><TD align='RIGHT'>"+r+"</TD><TD>"+totalRating[i]+"</TD></TR>";
					totposrte = totposrte + totalRating[i]*i;
				}
				double durst = 0.0;
				String rtestrg = "N/A";
				if (totjobs!=0) {
					durst = (double)totposrte/(double)totjobs;
				    rtestrg = nf.format(durst);
				}
				firstRows = firstRows +
					  "<TR><TD align='RIGHT'>Total jobs rated </TD><TD>"+totjobs+"</TD></TR>";
				firstRows = firstRows +
					  "<TR><TD align='RIGHT'>Performance Average</TD><TD>"
					  + rtestrg
					  + "</TD></TR>"
					  ;
				firstRows = firstRows + " ";

			}

			//section = 1 list JOBI data (JobQtyBidderInfo)
			if ((section == 1) && (suppliersJobList.size()>0)) {
				// Takes the heading from the first job in key order, then one group of rows per
				// job, moved into the result every 101 jobs with order kept.
				color = color1;
				int rowcount = 0;
				String otherRows = "";
				JobHeaderOrderInfo jhoi = (JobHeaderOrderInfo)jobHeaderOrderRecords.get(suppliersJobList.firstKey());
				firstRows = firstRows + jhoi.getJobQtyBidderInfoHeader(color);

				for (Iterator i = this.suppliersJobList.keySet().iterator(); i.hasNext(); ) {
					String k = (String)i.next();
					jhoi = (JobHeaderOrderInfo)jobHeaderOrderRecords.get(k);
			  		if (!jhoi.equals(null)) {
			  			if (color.equals(color1)) color = color2; else color = color1;
			  			otherRows = otherRows + jhoi.getJobQtyBidderInfoLine(this.bidderEmail, color);
			  			rowcount++;
			  			if (rowcount > 100) {
			  				rowcount = 0;
			  				firstRows = firstRows + otherRows;
			  				otherRows = "";  //clear our buffer (Kick the can down)
			  			}
			  			System.out.println((new StringBuffer()).append("Job Count: ").append(rowcount).toString());
			  		}
				}

				firstRows = firstRows + otherRows;
			}

			//section = 2 list jobrecord quest data parse bidders
			if ((section == 2) && (jobHeaderOrderRecords.size()>0)) {
				// Lists every job this supplier bid on with its price ratio, deviation, response
				// time and reply timing, and schedule figures for jobs it won, then an averages
				// row.
				color = color1;
				String otherRows = "";
				firstRows = firstRows+"<TR bgcolor='"+color+"' valign='BOTTOM'>"+
				"<TD>&nbsp;</TD>"+
				"<TD align='Center' colspan='2'>&nbsp;</TD>"+
				"<TD align='Center' colspan='2'>"+"Price to Ave Ratio (PAR)"+"</TD>"+
				"<TD align='Center'>"+"Bid Response"+"</TD>"+
				"<TD align='Center' colspan='4'>"+"Schedule Performance (E=Early, L=Late, in Days)"+"</TD>"+
				"<TD align='Center'>"+"&nbsp;"+"</TD>"+
				"<TD>"+"&nbsp"+"</TD>"+
				"</TR>";

				firstRows = firstRows+"<TR bgcolor='"+color+"' valign='BOTTOM'>"+
				"<TD>"+"Job Number & Name"+"</TD>"+
				"<TD align='Center' >"+"Job Status"+"</TD>"+
				"<TD align='Center' >"+"Bid Status"+"</TD>"+
				"<TD align='Center' >"+"Job PAR"+"</TD>"+
				"<TD align='Center' >"+"Deviation"+"</TD>"+
				"<TD align='Center' width='70'>"+"Time (Hours)"+"</TD>"+
				"<TD align='Center' width='50'>"+"Bids Due"+"</TD>"+
				"<TD align='Center' width='50'>"+"Art Due"+"</TD>"+
				"<TD align='Center' width='50'>"+"Proof Due"+"</TD>"+
				"<TD align='Center' width='50'>"+"Delivery"+"</TD>"+
				"<TD align='Center'>"+"Job Rating"+"</TD>"+
				"<TD>"+"Comment"+"</TD>"+
				"</TR>";

				int qcnt = 0; //quote count (# job records for this supplier)
				int totResptm = 0;
				int ResptmCnt = 0;
				int totRplyTm = 0;
				int rplyCnt = 0;

				int artTm = 0;
				int artCnt = 0;
				int proofTm = 0;
				int proofCnt = 0;
				int delvTm = 0;
				int delvCnt = 0;

				JobHeaderOrderInfo jhoi = null;
				JobOrderBidderInfo JOBI = null;

				for (Iterator i = this.suppliersJobList.keySet().iterator(); i.hasNext(); ) {
					String k = (String)i.next();
					jhoi = (JobHeaderOrderInfo)jobHeaderOrderRecords.get(k);
			  		if (!jhoi.equals(null)) {
						for (int b=0; b<jhoi.JOBIlist.length;b++) {
							JOBI = jhoi.JOBIlist[b];
							if (JOBI.bidderEmail.equals(this.bidderEmail)) {
								qcnt++;
								if (color.equals(color1)) color = color2; else color = color1;
								otherRows = otherRows+"<TR bgcolor='"+color+"' "
								+ "><TD>"+jhoi.jobNumber+" - "+jhoi.jobName + "</TD>"
								+"<TD align='CENTER'>"+jhoi.jobStatus+"</TD>"
								+"<TD aligh='CENTER'>"+jhoi.numBidders+"/"+jhoi.numBids+"/"+JOBI.statString+"</TD>"
								+"<TD align='RIGHT'>";

								if (JOBI.bidPar > 0) otherRows = otherRows+pf.format(JOBI.bidPar);

								otherRows = otherRows+"&nbsp;</TD>"
								+"<TD align='RIGHT'>";

								if (JOBI.bidDev > 0) otherRows = otherRows+pf.format(JOBI.bidDev);

								otherRows = otherRows+"&nbsp;</TD>";

								// Response time is printed in whole hours; non-positive times show
								// N/A and are left out of the average.
								int bidrsptime = JOBI.bidrsptime;
								if (bidrsptime > 0) {
									otherRows = otherRows+"<TD align='CENTER'>  "+(bidrsptime/60)+"&nbsp;</TD>";
									totResptm = totResptm+bidrsptime;
									ResptmCnt++;
								} else  otherRows = otherRows+"<TD align='CENTER'> N/A </TD>";

								// Reply days follow the opposite sign from the schedule columns: a
								// positive value is shown early (E) and a negative one late (L).
								if (JOBI.bidrplytime !=-5000) {
									rplyCnt++;
									totRplyTm = (int)(totRplyTm+JOBI.bidrplytime);

									if (JOBI.bidrplytime > 0) otherRows = otherRows+"<TD align='CENTER'>"+JOBI.bidrplytime+" E </TD>";
									if (JOBI.bidrplytime == 0) otherRows = otherRows+"<TD align='CENTER'> &nbsp;</TD>";
									if (JOBI.bidrplytime < 0) otherRows = otherRows+"<TD align='CENTER'>"+(0-JOBI.bidrplytime)+" L </TD>";
								} else
									otherRows = otherRows+"<TD align='CENTER'> N/A </TD>";

								// Only won jobs get schedule cells, rating and comment; other jobs
								// get five empty cells so each row keeps 12 cells.
								if (JOBI.wasWinner) {

									String fkeyY = "";
									String fkeyX = "";
									String eL = "";

									// A variance below 32000 is real: positive prints late (L),
									// negative prints its size early (E), and zero prints no
									// letter.
									if (jhoi.artVar < 32000) {
										fkeyX = Integer.toString(jhoi.artVar);
										artTm += jhoi.artVar;
										artCnt++;
										fkeyY = " L ";
										if (jhoi.artVar < 0) { fkeyX = Integer.toString(0 -jhoi.artVar); fkeyY = " E "; }
										if (jhoi.artVar==0) fkeyY = "   ";
										eL =  "<TD align='CENTER'>"+fkeyX+fkeyY+"</TD>";
									} else {
										eL =  "<TD align='CENTER'>"+"N/A"+"</TD>";
									}
									otherRows = otherRows + eL;

									fkeyX = "";
									fkeyY = "";
									eL = "";
									if (jhoi.proofVar < 32000) {
										fkeyX = Integer.toString(jhoi.proofVar);
										proofTm += jhoi.proofVar;
										proofCnt++;
										fkeyY = " L ";
										if (jhoi.proofVar < 0) { fkeyX = Integer.toString(0 -jhoi.proofVar); fkeyY = " E "; }
										if (jhoi.proofVar==0) fkeyY = "   ";
										eL =  "<TD align='CENTER'>"+fkeyX+fkeyY+"</TD>";
									} else {
										eL =  "<TD align='CENTER'>"+"N/A"+"</TD>";
									}

									otherRows = otherRows + eL;

									fkeyX = "";
									fkeyY = "";
									eL = "";
									if (jhoi.deliveryVar < 32000) {
										fkeyX = Integer.toString(jhoi.deliveryVar);
										delvTm += jhoi.deliveryVar;
										delvCnt++;
										fkeyY = " L ";
										if (jhoi.deliveryVar < 0) { fkeyX = Integer.toString(0 - jhoi.deliveryVar); fkeyY = " E "; }
										if (jhoi.deliveryVar==0) fkeyY = "   ";

										eL =  "<TD align='CENTER'>"+fkeyX+fkeyY+"</TD>";
									} else {
										eL =  "<TD align='CENTER'>"+"N/A"+"</TD>";
									}
									otherRows = otherRows + eL;

									// The rating indexes the label list directly.
									otherRows = otherRows + "<TD align='CENTER'>"+user.networkdata.supplierratings[jhoi.rating]+"</TD>";

									otherRows = otherRows+"<TD>";
										if (!jhoi.ratecomment.equals("") ) {
										otherRows = otherRows+jhoi.getRateNotes(100, "Performance Notes: ");
									}
									otherRows = otherRows+"</TD>";

									otherRows = otherRows + "</TR>";
								} else {
									otherRows = otherRows + "<TD></TD><TD></TD>"
									+ "<TD></TD><TD></TD><TD></TD></TR>";
								}

							}
						}


					}

				}

				firstRows = firstRows + otherRows;

				if (color.equals(color1)) color = color2; else color = color1;
				// The ratio columns in the averages row come from processbid's totals, not from
				// the rows printed above.
				firstRows = firstRows+"<TR bgcolor='"+color+"' valign='top'>";
				firstRows = firstRows
				+ "<TD>"+"Number of Quotes Requested = "+qcnt+"</TD>"
				+ "<TD align='RIGHT' colspan='2'>Averages<BR></TD>"
				+ "<TD align='RIGHT'>"+pf.format(avePAR)+"&nbsp;</TD>"
				+ "<TD align='RIGHT'>"+pf.format(avePARDev)+"&nbsp;</TD>"
				;

				nf.setMaximumFractionDigits(1);
		    	nf.setMinimumFractionDigits(1);

				// Average hours to one decimal: 300 minutes over 2 bids gives 2.5.
				if (ResptmCnt > 0) firstRows = firstRows+"<TD align='CENTER'>"+nf.format((double)totResptm/(double)ResptmCnt/(double)60)+"</TD>";
				else firstRows = firstRows+"<TD align='CENTER'>"+"N/A"+"</TD>";

				String fkeyX = "";
				String fkeyY = "";
				String eL = "";

				// The mean reply days keep the early-positive sign rule, so a mean of -1.5 prints
				// as 1.5 L.
				if (rplyCnt > 0) {
					double durst = (double)totRplyTm/(double)rplyCnt;
					fkeyX = " &nbsp;"; fkeyY = " E";
					if (durst < 0) { fkeyY = " L"; durst = -durst; }
					eL =  "<TD align='CENTER'>"+nf.format(durst)+fkeyY+"</TD>";
				} else {
					eL =  "<TD align='CENTER'>"+"N/A"+"</TD>";
				}

				firstRows = firstRows + eL;

				fkeyX = "";
				fkeyY = "";
				eL = "";


				fkeyX = " L ";
				double durst;
				// The mean is flipped to a positive size with E when early, nudged outward before
				// rounding, and shown with no letter when under 0.1: art days of -3 over 2 jobs
				// give 1.5 E.
				if (artCnt!=0) {
					durst = (double)artTm/(double)artCnt;
					fkeyX = " L ";
					if (durst < 0) { fkeyX = " E "; durst = -durst; }
					if (durst > 0) durst = durst+0.0499999; // round days up a little
					if ((durst >= 0)&&(durst < 0.1)) fkeyX = "   ";
					eL =  "<TD align='CENTER'>"+nf.format(durst)+fkeyX+"</TD>";
				} else {
					eL =  "<TD align='CENTER'>"+"N/A"+"</TD>";
				}
				firstRows = firstRows + eL;


				fkeyX = "";
				fkeyY = "";
				eL = "";

				fkeyX = " L ";
				durst = 0.0;
				if (proofCnt!=0) {
					durst = (double)proofTm/(double)proofCnt;
					fkeyX = " L ";
					if (durst < 0) { fkeyX = " E "; durst = -durst; }
					if (durst > 0) durst = durst+0.0499999; // round days up a little
					if ((durst >= 0)&&(durst < 0.1)) fkeyX = "   ";
					eL =  "<TD align='CENTER'>"+nf.format(durst)+fkeyX+"</TD>";
				} else {
					eL =  "<TD align='CENTER'>"+"N/A"+"</TD>";
				}
				firstRows = firstRows + eL;


				fkeyX = "";
				fkeyY = "";
				eL = "";

				fkeyX = " L";
				durst = 0.0;
				if (delvCnt!=0) {
					durst = (double)delvTm/(double)delvCnt;
					fkeyX = " L";
					if (durst < 0) { fkeyX = " E"; durst = -durst; }
					if (durst > 0) durst = durst+0.0499999; // round days up a little
					if ((durst >= 0)&&(durst < 0.1)) fkeyX = "   ";
					eL =  "<TD align='CENTER'>"+nf.format(durst)+fkeyX+"</TD>";
				} else {
					eL =  "<TD align='CENTER'>"+"N/A"+"</TD>";
				}
				firstRows = firstRows + eL;

				firstRows = firstRows + "<TD></TD><TD></TD></TR>";
			}

			//section = 3 list jobrec order data
			if ((section == 3) && (jobHeaderOrderRecords.size()>0)) {
				// Lists only jobs this supplier won, with rating, schedule variances and order,
				// planned and actual budget, plus a totals row.
				color = color1;
				String fkeyY = "";
				String fkeyX = "";
				String eL = "";

				String otherRows = "";
				firstRows = firstRows+"<TR bgcolor='"+color+"' valign='BOTTOM'>"+
				"<TD>"+"Job Number & Name"+"</TD>"+
				"<TD align='Center'>"+"Job&nbsp;Status"+"</TD>"+
				"<TD align='Center' width='70'>"+"Rating"+"</TD>"+
				"<TD align='Center' width='60'>"+"Art Due"+"</TD>"+
				"<TD align='Center' width='60'>"+"Proofs Due"+"</TD>"+
				"<TD align='Center' width='60'>"+"Delivery Due"+"</TD>"+
				"<TD align='Center' width='60'>"+"Ordered"+"</TD>"+
				"<TD align='Center' width='70'>"+"Planned"+"</TD>"+
				"<TD align='Center' width='60'>"+"Actual"+"</TD>"+
				"<TD align='Center' width='60'>"+"Variance"+"</TD>"+
				"</TR>";

				int qcnt = 0;
				int jobCnt = 0;
				int artTm = 0;
				int artCnt = 0;
				int proofTm = 0;
				int proofCnt = 0;
				int delvTm = 0;
				int delvCnt = 0;

				double odrs = 0.0;
				double plns = 0.0;
				double acts = 0.0;
				double vars = 0.0;

				JobHeaderOrderInfo jhoi = null;
				JobOrderBidderInfo JOBI = null;

				for (Iterator i = this.suppliersJobList.keySet().iterator(); i.hasNext(); ) {
					String k = (String)i.next();
					jhoi = (JobHeaderOrderInfo)jobHeaderOrderRecords.get(k);
			  		if (!jhoi.equals(null)) {
						for (int b=0; b<jhoi.JOBIlist.length;b++) {
							JOBI = jhoi.JOBIlist[b];
							// Only the winning bid of a job matches, so each won job gives one
							// row.
							if (JOBI.bidderEmail.equals(this.bidderEmail) && JOBI.wasWinner==true) {
								qcnt++;
								if (color.equals(color1)) color = color2; else color = color1;
								otherRows = otherRows+"<TR bgcolor='"+color+"'"
								+ "><TD>"+jhoi.jobNumber+" - "+jhoi.jobName + "</TD>"
								+"<TD align='CENTER'>"+jhoi.jobStatus+"</TD>"
								+"<TD align='CENTER'>"+user.networkdata.supplierratings[jhoi.rating]+"</TD>";

								//artVar
								fkeyX = "";
								fkeyY = "";
								eL = "";
								if (jhoi.artVar < 32000) {
									fkeyX = Integer.toString(jhoi.artVar);
									artTm += jhoi.artVar;
									artCnt++;
									fkeyY = " L ";
									if (jhoi.artVar < 0) { fkeyX = Integer.toString(0 - jhoi.artVar); fkeyY = " E "; }
									if (jhoi.artVar==0) fkeyY = "   ";
									eL =  "<TD align='RIGHT'>"+fkeyX+fkeyY+"</TD>";
								} else {
									eL =  "<TD align='RIGHT'>"+"N/A"+"</TD>";
								}
								otherRows = otherRows + eL;

								fkeyX = "";
								fkeyY = "";
								eL = "";
								if (jhoi.proofVar < 32000) {
									fkeyX = Integer.toString(jhoi.proofVar);
									proofTm += jhoi.proofVar;
									proofCnt++;
									fkeyY = " L ";
									if (jhoi.proofVar < 0) { fkeyX = Integer.toString(0 - jhoi.proofVar); fkeyY = " E "; }
									if (jhoi.proofVar==0) fkeyY = "   ";
									eL =  "<TD align='RIGHT'>"+fkeyX+fkeyY+"</TD>";
								} else {
									eL =  "<TD align='RIGHT'>"+"N/A"+"</TD>";
								}

								otherRows = otherRows + eL;

								fkeyX = "";
								fkeyY = "";
								eL = "";
								if (jhoi.deliveryVar < 32000) {
									fkeyX = Integer.toString(jhoi.deliveryVar);
									delvTm += jhoi.deliveryVar;
									delvCnt++;
									fkeyY = " L ";
									if (jhoi.deliveryVar < 0) { fkeyX = Integer.toString(0 - jhoi.deliveryVar); fkeyY = " E "; }
									if (jhoi.deliveryVar==0) fkeyY = "   ";

									eL =  "<TD align='RIGHT'>"+fkeyX+fkeyY+"</TD>";
								} else {
									eL =  "<TD align='RIGHT'>"+"N/A"+"</TD>";
								}
								otherRows = otherRows + eL;

								jobCnt++;

								// The budget cells depend on passesFilter and on a won, awarded
								// bid; every row reaching this point is a win.
								if (jhoi.passesFilter==true && JOBI.jobWasAwarded==true && JOBI.wasWinner==true) {
									otherRows = otherRows +""
									+"<TD align='RIGHT'>"+qf.format(jhoi.orderPrice)+"</TD>"
									+"<TD align='RIGHT'>"+qf.format(jhoi.planbudget)+"</TD>"
									+"<TD align='RIGHT'>"+qf.format(jhoi.actbudget)+"</TD>"+"";

									odrs = odrs + jhoi.orderPrice;
									plns = plns + jhoi.planbudget;
									acts = acts + jhoi.actbudget;
									// Variance is planned minus actual, so planned 1000 and actual
									// 900 give 100; when either is 0 it shows N/A and stays out of
									// the total.
									if (jhoi.planbudget==0 || jhoi.actbudget ==0) {
										otherRows = otherRows +"<TD align='RIGHT'>"+"N/A"+"</TD>";
									} else {
										otherRows = otherRows +"<TD align='RIGHT'>"+qf.format(jhoi.planbudget-jhoi.actbudget)+"</TD>";
										vars = vars + (jhoi.planbudget-jhoi.actbudget);
									}
								}

								otherRows = otherRows + "</TR>";
								// A rating comment adds a wrapped notes row below the job.
								if (!jhoi.ratecomment.equals("") ) {
									otherRows = otherRows + "<TR bgcolor='"+color+"'>"
									+"<TD colspan='1'>"+"&nbsp;"+"</TD>"
									+"<TD colspan='8'>"
									+jhoi.getRateNotes(100, "Performance Notes: ")
									+"</TD>"
									+ "</TR>";
								}

							}
						}


					}

				}

				firstRows = firstRows + otherRows;

				if (color.equals(color1)) color = color2; else color = color1;
				firstRows = firstRows+"<TR bgcolor='"+color+"'"
				+">"
				+ "<TD>"+" Jobs Produced = "+qcnt+"</TD>"
				+ "<TD align='RIGHT' colspan='2'>"+"Performance Averages"
				 +"</TD>";

				nf.setMaximumFractionDigits(1);
		    	nf.setMinimumFractionDigits(1);

				fkeyX = " L ";
				eL =  "";
				double durst = 0.0;
				if (artCnt!=0) {
					durst = (double)artTm/(double)artCnt;
					fkeyX = " L ";
					if (durst < 0) { fkeyX = " E "; durst = -durst; }
					if (durst > 0) durst = durst+0.0499999; // round days up a little
					if ((durst >= 0)&&(durst < 0.1)) fkeyX = "   ";
					eL =  "<TD align='RIGHT'>"+nf.format(durst)+fkeyX+"</TD>";
				} else {
					eL =  "<TD align='RIGHT'>"+"N/A"+"</TD>";
				}
				firstRows = firstRows + eL;

				fkeyX = "";
				fkeyY = "";
				eL = "";

				fkeyX = " L ";
				durst = 0.0;
				if (proofCnt!=0) {
					durst = (double)proofTm/(double)proofCnt;
					fkeyX = " L ";
					if (durst < 0) { fkeyX = " E "; durst = -durst; }
					if (durst > 0) durst = durst+0.0499999; // round days up a little
					if ((durst >= 0)&&(durst < 0.1)) fkeyX = "   ";
					eL =  "<TD align='RIGHT'>"+nf.format(durst)+fkeyX+"</TD>";
				} else {
					eL =  "<TD align='RIGHT'>"+"N/A"+"</TD>";
				}
				firstRows = firstRows + eL;


				fkeyX = "";
				fkeyY = "";
				eL = "";

				fkeyX = " L";
				durst = 0.0;
				if (delvCnt!=0) {
					durst = (double)delvTm/(double)delvCnt;
					fkeyX = " L";
					if (durst < 0) { fkeyX = " E"; durst = -durst; }
					if (durst > 0) durst = durst+0.0499999; // round days up a little
					if ((durst >= 0)&&(durst < 0.1)) fkeyX = "   ";
					eL =  "<TD align='RIGHT'>"+nf.format(durst)+fkeyX+"</TD>";
				} else {
					eL =  "<TD align='RIGHT'>"+"N/A"+"</TD>";
				}
				firstRows = firstRows + eL;

				nf.setMaximumFractionDigits(0);

				firstRows = firstRows + "<TD align='RIGHT'>"+qf.format(odrs)+"</TD>"
				 + "<TD align='RIGHT'>"+qf.format(plns)+"</TD>"
				 + "<TD align='RIGHT'>"+qf.format(acts)+"</TD>"
				 + "<TD align='RIGHT'>"+qf.format(vars)+"</TD></TR>"
				 ;


				// With no won jobs the whole block, supplier heading included, is dropped.
				if (jobCnt==0)
					firstRows = "";
			}

			//section = 4 list jobrec order data simpler print
			if ( section == 4) {
				// Shorter budget list of won jobs: planned, ordered, actual and planned minus
				// actual, with the variance always computed.
				qf.setMaximumFractionDigits(0);
				if (jobHeaderOrderRecords.size()>0) {
					color = color1;
					String otherRows = "";
					firstRows = firstRows+"<TR valign='BOTTOM' "
					+"bgcolor='"+color+"'>"+
					"<TD>"+"Job Number & Name"+"</TD>"+
					"<TD align='Center'>"+"Job&nbsp;Status"+"</TD>"+
					"<TD align='Center' width='70'>"+"Planned"+"</TD>"+
					"<TD align='Center' width='60'>"+"Ordered"+"</TD>"+
					"<TD align='Center' width='60'>"+"Actual"+"</TD>"+
					"<TD align='Center' width='60'>"+"Variance"+"</TD>"+
					"</TR>";

					// qcnt counts the won jobs listed; at zero the whole block, heading included,
					// is dropped at the end.
					int qcnt = 0;
					double odrs = 0.0;
					double plns = 0.0;
					double acts = 0.0;
					double vars = 0.0;

					JobHeaderOrderInfo jhoi =null;
					JobOrderBidderInfo JOBI =null;
					for (Iterator i = this.suppliersJobList.keySet().iterator(); i.hasNext(); ) {
						String k = (String)i.next();
						jhoi = (JobHeaderOrderInfo)jobHeaderOrderRecords.get(k);
				  		if (!jhoi.equals(null)) {
							for (int b=0; b<jhoi.JOBIlist.length;b++) {
								JOBI = jhoi.JOBIlist[b];
								if (JOBI.bidderEmail.equals(this.bidderEmail) && JOBI.wasWinner==true) {
									if (color.equals(color1)) color = color2; else color = color1;
									otherRows = otherRows+"<TR bgcolor='"+color+"'>"
									+ "<TD>"+jhoi.jobNumber+" - "+jhoi.jobName + "</TD>"
									+"<TD align='CENTER'>"+jhoi.jobStatus+"</TD>"

									+"<TD align='RIGHT'>"+qf.format(jhoi.planbudget)+"</TD>";
									plns = plns + jhoi.planbudget;
									otherRows = otherRows
									+"<TD align='RIGHT'>"+qf.format(jhoi.orderPrice)+"</TD>";
									odrs = odrs + jhoi.orderPrice;
									otherRows = otherRows
									+"<TD align='RIGHT'>"+qf.format(jhoi.actbudget)+"</TD>";
									acts = acts + jhoi.actbudget;

											// Unlike section 3, a zero planned or actual budget
											// still gives a variance.
											otherRows = otherRows +"<TD align='RIGHT'>"+qf.format(jhoi.planbudget - jhoi.actbudget)+"</TD>";
											vars = vars + (jhoi.planbudget - jhoi.actbudget);

									otherRows = otherRows + "\n";
									qcnt++;
								}
							}


						}

					}

					firstRows = firstRows + otherRows;

					if (color.equals(color1)) color = color2; else color = color1;
					firstRows = firstRows+"<TR "
					+"bgcolor='"+color+"'>"
					+ "<TD>"+" Jobs Produced = "+qcnt+"</TD>"
					+ "<TD align='RIGHT'>"+"Totals"
					 +"</TD>";

					 nf.setMaximumFractionDigits(0);

					firstRows = firstRows + "<TD align='RIGHT'>"+qf.format(plns)+"</TD>"
					 + "<TD align='RIGHT'>"+qf.format(odrs)+"</TD>"
					 + "<TD align='RIGHT'>"+qf.format(acts)+"</TD>"
					+ "<TD align='RIGHT'>"+qf.format(vars)+"</TD></TR>"
					 ;

					if (qcnt==0)
						firstRows = "";
				}
			}

			return firstRows;
		}

		/**
		 * One row of the supplier comparison table with 18 cells, in the column order of
		 * getComparisonReportHeader.
		 */
		public String getSupplierComparisonLine ( ) {

			String otherRows = "";

			NumberFormat qf = NumberFormat.getInstance(Locale.US);
		   	qf.setMaximumFractionDigits(2);
		   	qf.setMinimumFractionDigits(2);
			NumberFormat pf = NumberFormat.getPercentInstance();
			pf.setMaximumFractionDigits(2);
			NumberFormat nf = NumberFormat.getNumberInstance();
			nf.setMaximumFractionDigits(1);
			nf.setMinimumFractionDigits(1);

			// Schedule cells use aveDaysEL, which gives N/A when no job of that kind was rated.
			String PRO = aveDaysEL ( numproofRated, proofVar, nf );
			String ART = aveDaysEL ( numartRated, artVar, nf );
			String DEL = aveDaysEL ( numdeliveryRated, deliveryVar, nf );

			// Both ratios print N/A when their denominator is zero.
			String WIN = "N/A";
			if (jobBidsAwarded!=0)
				WIN = pf.format((double)jobsWon / (double)jobBidsAwarded);

			String VAL = "N/A";
			if (valueAwards != 0)
				VAL = pf.format(valueWins / valueAwards);

			double avresptm = 0.0;
			if (nBidJobsWithTime != 0)
				avresptm = avgRspTime;

			// Slot 0 is skipped, so the average covers rated jobs only.
			int intotalrte = 0;
			int jobsrted = 0;
			int jobsNOTrted = totalRating[0];
			for (int i=1; i<totalRating.length; i++ ) {
				jobsrted = jobsrted+totalRating[i];
				intotalrte = intotalrte + totalRating[i]*i;
			}

			String rtestrg = "N/A";
			if (jobsrted!=0) {
				rtestrg = nf.format((double)intotalrte/(double)jobsrted);
			}

			// Toggles before the row, so after getComparisonReportHeader the first supplier is
			// color2.
			if (color.equals(color1)) color = color2; else color = color1;

			otherRows += "<TR ALIGN='CENTER' bgcolor='"+color+"'>"+"<TD align='LEFT'>"+this.bidderEmail +" - "+this.bidderCompany+"</TD>"+
			      "<TD>"+jobBidsRequested+"</TD>" +
			      "<TD>"+jobBidsReceived+"</TD>" +
			      "<TD>"+nf.format(avresptm/(double)60)+" hours ("+nBidJobsWithTime+")</TD>" +
			      "<TD>"+jobBidsAwarded+"</TD>" +
			      "<TD>"+jobsWon+"</TD>" +
			      "<TD>"+jobsLost+"</TD>" +
			      "<TD>"+WIN+"</TD>" + //ratio
			      "<TD>"+qf.format(valueAwards)+"</TD>" +
			      "<TD>"+qf.format(valueWins)+"</TD>" +
			      "<TD>"+VAL+"</TD>" + //ratio
			      "<TD>"+pf.format(avePAR)+"</TD>" +
			      "<TD> +/-"+pf.format(avePARDev)+"</TD>" +
			      "<TD>"+ART	  +"</TD>" +
			      "<TD>"+PRO	  +"</TD>" +
			      "<TD>"+DEL	  +"</TD>" +
			      "<TD>"+rtestrg +"</TD>" +
			      "<TD>"+jobsrted +"</TD>" +
			      "</TR>";

			return otherRows;
		}

		/**
		 * Averages summed variance days over the rated count with the same outward nudge: 4 jobs
		 * with 6 days give 1.5, printed "1.5 L (4)", a negative mean prints E, and no rated jobs
		 * give N/A.
		 */
		private String aveDaysEL(int proofRated, int proofVar, NumberFormat nf ) {
			String word = "";
			if (proofRated>0) {
				double days = 0.0;
				if (proofRated>0) days = (double)proofVar/(double)proofRated;
					if (days > 0) days = days+0.0499999; // round days up a little
					if (days < 0) days = days-0.0499999;
					word = "On Time ";
					// An exact zero mean, which the nudges leave unchanged, prints "0" with the
					// job count.
					if (days < 0) word = nf.format(0 - days)+" E";
					else if (days > 0) word = nf.format(days)+" L";
					else word = "0";

				word = word+" ("+proofRated+")";
			} else
				word = "N/A";
			return word;
		}

	}

}
