/*
 * Fetches a user's supplier price responses from the server and writes them into the bidder
 * subrecords of job records. Progress text goes either to a Swing text area or into the textout
 * string. fetchprices4user builds and sends the request. analyze_Get_Data_Feedback walks each
 * RFQPrices node, finds the bidder whose code matches, and calls updatesup, which decides whether
 * to overwrite the stored response. With no job set, each response's job file is locked, loaded,
 * saved and its job-list row refreshed. Responses that cannot be applied get their server status
 * reset through resetRFQstatus.
 */
package valnolia;

import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

/*------------------------------------------------------------------------*/

public class Fetch_Prices {

	JTextArea jTextarea = null;
	int taheight = 0;
	int tawidth = 0;
	String textout = "";
	/**
	 * True sends output into textout; false sends it to jTextarea, which must then be non-null.
	 */
	boolean stringout = true;
	/**
	 * Set to true once any bidder record is updated and not cleared anywhere in this class.
	 */
	boolean updateflg = false;
	ServerRequest serverrequest = new ServerRequest();

	/**
	 * Copied from the radio buttons at construction, so later changes to the buttons do not affect
	 * this instance; if neither is set, differing responses overwrite.
	 */
	boolean jRadio_NeverBool = false;
	boolean jRadio_PromptBool = false;

	Data_User_Settings user = null;
	Job_Record_Data job = null;

/*------------------------------------------------------------------------*/

	public Fetch_Prices() {

		// Text-mode constructor: no text area is used, and callers read textout afterwards.
		stringout = true;
		user = Data_User_Settings.get_Pointer();
	}

/*------------------------------------------------------------------------*/

	public Fetch_Prices(JTextArea textarea, int theight, int twidth,
					JRadioButton never, JRadioButton keep, JRadioButton prompt) {

		stringout = false;
		jTextarea = textarea;
		taheight = theight;
		tawidth = twidth;

		user = Data_User_Settings.get_Pointer();
		
		jRadio_NeverBool = never.isSelected();
		jRadio_PromptBool = prompt.isSelected();
	}

/*------------------------------------------------------------------------*/

	void setjob(Job_Record_Data jobptr) {

		// Once set, only responses whose jobid equals the first eight characters of job.targetname
		// are applied, and only in memory; nothing is saved.
		job = jobptr;
	}

/*------------------------------------------------------------------------*/
// add string to the jTextArea or to the output string

	void append2output(String txt) {

		if(!stringout) {

			jTextarea.append(txt);
			// Repaints at once instead of waiting for the event queue, so each line shows while
			// the fetch keeps running on the same thread.
			jTextarea.paintImmediately(0, 0, tawidth, taheight);
		}
		else {
			
			textout += txt;
		}	
	}

/*------------------------------------------------------------------------*/

	public boolean fetchprices4user(String uemail) {

		append2output("Fetching prices for: " + uemail + "\n");

		// For uemail a@b and targetname ABCD1234.PRJ this yields <UserBlock uemail="a@b"
		// job="ABCD1234" />; job stays empty when no job is set.
		String sendstr = "<UserBlock uemail=\"" +
					ParseXML.makxmldatastr(uemail) + "\" \n" + "job=\"";

		// Requires targetname to have at least eight characters.
		if(job != null) sendstr += ParseXML.makxmldatastr(
										job.targetname.substring(0,8));

		sendstr += "\" />\n";

		serverrequest.setRequestType("FetchPrices", sendstr);
		boolean success = serverrequest.doRequest();
		if(!success) {

			append2output(serverrequest.lastErrorText);
			// Returns true when nothing was processed (request failed or code not R) and false
			// after responses were analysed.
			return true;
		}

		String tmpstr = serverrequest.getRequestResultString();
		serverrequest.closeURL();

		// In text-area mode the raw server reply is always shown; in string mode it is added only
		// for a non-R code.
		if(!stringout) append2output(tmpstr + "\n");

		// Only result code R goes on to parse xmlresult.
		if(!serverrequest.getRequestResultCode().equals("R")) {

			if(stringout) append2output(tmpstr + "\n");
			append2output("-----------------------------------------------\n");
			return true;			
		}

		analyze_Get_Data_Feedback();
		if(!updateflg) append2output("No Prices Fetched\n");

		if(!stringout || updateflg) {
			append2output("-----------------------------------------------\n");
		}

		return false;
	}

/*------------------------------------------------------------------------*/

	public void analyze_Get_Data_Feedback() {

		ParseXML nxtx, comptr;
		String tag = "", tmpdesc = "";
		String jobid = "", rfqid = "";
		String vcode = "", qc1 = "", qc2 = "", qc3 = "", qc4 = "", vnote = "";
		String rspstat = "";
		String nobid = "";
		String rfqdate = "";
		String rspdate = "";
		// Parsed reply tree from the last doRequest; it is read after closeURL.
		nxtx = serverrequest.xmlresult;
		if(nxtx == null) {

			append2output("No RFQ results returned\n");
			return;
		}

		append2output("Processing RFQ Data\n");

		Data_Job_List joblist = Data_Job_List.getPointer();

		// Loaded only in multi-job mode, because only that mode writes job-list rows.
		if(job == null) joblist.get_Job_List_From_File();

		ParseXML bidparmxml = null;

		// Root node must be named xml; its children are the response records.
		if(! nxtx.nodeName.equals("xml")) {

			append2output("Returned data format error\n");
			return;
		}
		nxtx = nxtx.sub;
		while(nxtx != null) {												// for each RFQPrices tag

			if(nxtx.nodeName.equalsIgnoreCase("RFQPrices")) {

				comptr = nxtx.sub;
				// Cleared per record so values from a previous RFQPrices node never carry over.
				jobid = "";
				rfqid = "";
				vcode = "";
				rspstat = "";
				vnote = "";
				nobid = "";
				qc1 = "";
				qc2 = "";
				qc3 = "";
				qc4 = "";
				rfqdate = "";
				rspdate = "";
				bidparmxml = null;

				// For a repeated tag the last value wins; unknown tags are ignored.
				while(comptr != null) {
 
					tag = comptr.nodeName;
					tmpdesc = comptr.dataValue;

					if(tag.equalsIgnoreCase("jobid")) jobid = tmpdesc;
					else if(tag.equalsIgnoreCase("rfqid")) rfqid = tmpdesc;
					else if(tag.equalsIgnoreCase("vcode")) vcode = tmpdesc;
					else if(tag.equalsIgnoreCase("rspstat")) rspstat = tmpdesc;
					else if(tag.equalsIgnoreCase("vnote")) vnote = tmpdesc;
					else if(tag.equalsIgnoreCase("nobid")) nobid = tmpdesc;
					else if(tag.equalsIgnoreCase("qc1")) qc1 = tmpdesc;
					else if(tag.equalsIgnoreCase("qc2")) qc2 = tmpdesc;
					else if(tag.equalsIgnoreCase("qc3")) qc3 = tmpdesc;
					else if(tag.equalsIgnoreCase("qc4")) qc4 = tmpdesc;
					else if(tag.equalsIgnoreCase("rfqdate")) rfqdate = tmpdesc;
					else if(tag.equalsIgnoreCase("rspdate")) rspdate = tmpdesc;
					else if(tag.equalsIgnoreCase("BidParms")) bidparmxml = comptr;

					comptr = comptr.next;
				}

				// Stamps the rfqid onto the BidParms node before it is stored as the price matrix.
				if(bidparmxml != null)
						bidparmxml.setNodeParm("rfqid", rfqid);

				if(job == null) {

					// jobid becomes a file name, so any value with separators, a colon, NUL, or .
					// or .. is rejected and its status is reset to R.
					if(!isPlainFileName(jobid)) {

						append2output("Unable to open job: " +
														jobid + ".PRJ" + "\n");
						append2output(resetRFQstatus(rfqid, "R"));
						nxtx = nxtx.next;
						continue;
					}

					boolean failed2lock = false;
					// The lock is taken before loading so a job open elsewhere is detected.
					NetLock tmplock = new NetLock(jobid + ".PRJ");
					if(!tmplock.lock()) failed2lock = true;

					job = new Job_Record_Data();
					job.load_Job_Record_From_File(jobid + ".PRJ");
					if(!job.loadStatus) {

						append2output("Unable to open job: " +
														jobid + ".PRJ" + "\n");
						append2output(resetRFQstatus(rfqid, "R"));
						// The lock is released only if this call acquired it.
						if(!failed2lock) tmplock.unlock();
						job = null;
						nxtx = nxtx.next;
						continue;
					}
					// The job was loaded only to name it in the message; it is discarded
					// unchanged.
					if(failed2lock) {

						append2output("Locked Job: (" +
						    			job.job_Record.PRJREF.Data0 + ") " + 
										job.job_Record.PRJDESC.Data0 + "\n");
						append2output(resetRFQstatus(rfqid, "R"));
						job = null;
						nxtx = nxtx.next;
						continue;
					}

					// Local flag for this record; the field is set separately below.
					boolean updateflg = false;

					for(int i = 0; i < job.bidder_List.size(); i++) {

						Job_Record_Data.Bidder_Subrecord bsubrec =
							(Job_Record_Data.Bidder_Subrecord) job.bidder_List.elementAt(i);

						// Only the first bidder whose BDINX equals vcode is updated.
						if(!bsubrec.BDINX.Data0.equals(vcode)) continue;

						updateflg = updatesup(bsubrec, vnote, nobid, qc1, qc2, qc3, qc4,
													rspstat, rfqdate, rspdate, bidparmxml);
						break;
					}

					if(updateflg) {

						job.save_Job_Record_File();

						this.updateflg = true;  // global update flg indicating something has changed

						// Column 1 of the job list holds the file name and column 9 the bid stats,
						// prefixed with an asterisk when changed.
						int jrowcount = joblist.getRowCount();
						for(int j = 0; j < jrowcount; j ++) {				// find the row in the job list

							String jobname = (String) joblist.getValueAt(j, 1);

							if(jobname.equals(jobid + ".PRJ")) {

								joblist.setValueAt("*" + job.get_Bid_Stats(), j, 9);
								joblist.save_Job_List_File_Rec(j);
								break;
							}
						}
					}

					tmplock.unlock();
					// Clearing job keeps the next record in multi-job mode, so it loads its own
					// job.
					job = null;
				}
				else if(job.targetname.substring(0, 8).equals(jobid)) {

					// Single-job mode: the caller owns job and handles saving.
					boolean updateflg = false;

					for(int i = 0; i < job.bidder_List.size(); i++) {

						Job_Record_Data.Bidder_Subrecord bsubrec =
							(Job_Record_Data.Bidder_Subrecord) job.bidder_List.elementAt(i);

						if(!bsubrec.BDINX.Data0.equals(vcode)) continue;

						updateflg = updatesup(bsubrec, vnote, nobid, qc1, qc2, qc3, qc4,
												rspstat, rfqdate, rspdate, bidparmxml);
						break;
					}

					if(updateflg) this.updateflg = true;
				}
				else {

					append2output("Job Id's do not match: " + jobid + " " + 
										job.targetname.substring(0, 8) + "\n");
				}
			}

			nxtx = nxtx.next;
		}
	}

/*------------------------------------------------------------------------*/

	boolean updatesup(Job_Record_Data.Bidder_Subrecord bsubrec,
									String vnote, String nobid, String qc1, String qc2,	
									String qc3, String qc4, String rspstat,
										String rfqdate, String rspdate, ParseXML bidparmxml) {
	
		// Numbers are normalised first so formatting alone does not count as a difference.
		qc1 = P3Util.cleanNumberText(qc1);
		qc2 = P3Util.cleanNumberText(qc2);
		qc3 = P3Util.cleanNumberText(qc3);
		qc4 = P3Util.cleanNumberText(qc4);
		// The stored note uses newlines where the reply uses tabs.
		vnote = vnote.replace('\t', '\n');

		boolean differ = false;
		if(!vnote.equals(bsubrec.SUPCMNT.Data0)) differ = true;

		int xnobid = 0;
		// Only exactly Y counts as no-bid; any other value gives 0.
		if(nobid.equals("Y")) xnobid = 1;

		if(xnobid != bsubrec.BDNOBID.Data2) differ = true;
		if(!qc1.equals(bsubrec.BDBID0.Data0)) differ = true;
		if(!qc2.equals(bsubrec.BDBID1.Data0)) differ = true;
		if(!qc3.equals(bsubrec.BDBID2.Data0)) differ = true;
		if(!qc4.equals(bsubrec.BDBID3.Data0)) differ = true;

		// An empty stored first bid is treated as a first response, so it updates without asking,
		// even when the old response was a no-bid.
		if(bsubrec.BDBID0.Data0.equals("")) differ = false;			// first time response
		if(bidparmxml != null) differ = false;			// pricematrix response - always update

		boolean updateflg = true;							// update return flag

		if(differ) {

			if(jRadio_NeverBool) updateflg = false;
			if(jRadio_PromptBool) {

				String[] prompts = {"Update", "Discard"};

				// Index 0 is Update and 1 is Discard, with Discard as the default; closing the
				// dialog returns -1, which keeps the update.
				int selection = JOptionPane.showOptionDialog(null,
		        		"It appears that the response for:\n    " +
							bsubrec.BDNAME.Data0 + "\n" +
		        		"has already been received but the new response appears\n" +
		        		"to be different than the previous response. Do you want to\n" +
		        		"Update the old response or discard the new response?",
		        		"Update an Existing RFQ Response",
		        		JOptionPane.YES_NO_OPTION,
		        		JOptionPane.WARNING_MESSAGE,
		        		null, prompts, prompts[1]);
		        if(selection == 1)	updateflg = false;
			}
		}

		if(updateflg) {
	
			// Assigned even when bidparmxml is null, which clears any earlier matrix.
			bsubrec.PRICEMATRIX.Data3.sub = bidparmxml;
			bsubrec.SUPCMNT.Data0 = vnote; 

			bsubrec.BDNOBID.Data2 = 0;
			if(nobid.equals("Y")) bsubrec.BDNOBID.Data2 = 1;
			bsubrec.BDRFQSENT.Data0 = rfqdate;
			bsubrec.BDSUPRSP.Data0 = rspdate;
			bsubrec.BDBID0.Data0 = qc1;
			bsubrec.BDBID1.Data0 = qc2;
			bsubrec.BDBID2.Data0 = qc3;
			bsubrec.BDBID3.Data0 = qc4;

			// Example: nobid N with qc1 empty leaves BIDRECD at 0; nobid Y or any non-empty qc1
			// sets it to 1.
			bsubrec.BIDRECD.Data2 = 0;
			if(bsubrec.BDNOBID.Data2 == 1 | !bsubrec.BDBID0.Data0.equals("")) {

				bsubrec.BIDRECD.Data2 = 1;
			}

			// Reads the job field, which both callers set before calling.
			append2output("Updated Job: (" +
								job.job_Record.PRJREF.Data0 + ") " + 
								job.job_Record.PRJDESC.Data0 + "\n");
			append2output("   Supplier: " + bsubrec.BDNAME.Data0 + "\n");
		}
	
		return updateflg;
	}

/*------------------------------------------------------------------------*/

	private static boolean isPlainFileName(String name) {

		// A bare name check: the caller appends .PRJ and opens the result relative to the working
		// directory.
		return name != null && name.length() > 0 &&
				name.indexOf('/') < 0 && name.indexOf('\\') < 0 &&
				name.indexOf(':') < 0 && name.indexOf('\0') < 0 &&
				!name.equals(".") && !name.equals("..");
	}

/*------------------------------------------------------------------------*/

	static String resetRFQstatus(String rfqid, String status) {

		// Uses its own request so the caller's serverrequest result is left intact.
		ServerRequest tmpserverrequest = new ServerRequest();
		String sendstr = "<UserBlock rfqid=\"" + rfqid +
				"\" status=\"" + status + "\" />\n";

		tmpserverrequest.setRequestType("FetchReset", sendstr);
		boolean success = tmpserverrequest.doRequest();
		if(!success) {

			// On failure the text is returned, not thrown, and the caller appends it to its
			// output.
			String msg = 
	"There was a problem connecting"
							+ " to the P3Software Server from your computer.\n"
	+ "1) Make sure your computer has an established Internet connection.\n"
	+ "2) If you are connected, your local network may be protected by a\n"
	+ "   Proxy server. If so, you will need to enter your proxy server information\n"
	+ "   in My Settings before connecting to the P3Software Server.\n"
									+ tmpserverrequest.lastErrorText;
			msg += "Prices must be loaded from the Bids Compare dialog.\n";
			return msg;
		}

		tmpserverrequest.closeURL();
		// The server's reply text, plus a newline, is what callers append.
		String tmpstr = tmpserverrequest.getRequestResultString();

		return tmpstr + "\n";
	}

/*------------------------------------------------------------------------*/

}
