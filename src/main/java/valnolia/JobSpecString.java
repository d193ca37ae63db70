/*
 * Turns a Job_Record_Data into spec, request-for-quote and order text, and prints the RFQ and
 * order as HTML pages opened in the browser. The static htmlspec flag switches every text builder
 * between two forms. In plain text each field is an indented "label: value" line; in HTML it is a
 * row made by the inherited outHeading, outLine and outSubHeading helpers. Text is assembled by
 * head and line, and line drops any field whose value is empty, so unset fields leave no trace.
 * get_RFQ_Text and get_Order_Text put their own header lines ahead of get_Spec_Text, which runs
 * the general, prepress, component, bindery and shipping sections through specBody. The print
 * methods set htmlspec true only around those text calls, then printPage wraps the rows in a
 * fixed-width table under an optional logo.
 */
package valnolia;

import java.awt.Component;
import java.io.File;

/**
 * Builds the text of a job specification, as plain text or, while htmlspec is true, as HTML table
 * rows, and prints the RFQ, work order and purchase order pages. The HTML helpers and the base
 * font size are those of Util_HTML.
 */
public class JobSpecString extends Util_HTML {

	/** true: the text methods return HTML. Callers set it around a call and reset it to false. */
	public static boolean htmlspec = false;
	/** false leaves out the "Job Specifications" heading when the caller supplies its own. */
	public static boolean showheadings = true;

	// ---------------------------------------------------------------------------------------
	// small builders: a heading, and a label/value line that is left out when the value is empty

	private static String head(String s) {
		// In HTML the heading passes through makhtmldatastr before outHeading; in plain text it is
		// the bare text with no indent, so it stands apart from the three-space field lines.
		if (htmlspec) return outHeading(makhtmldatastr(s, true), "");
		return s + "\n";
	}

	private static String line(String label, String value) {
		// An empty value drops the whole field, label included, which is how every unset field
		// disappears from the spec.
		if (value.equals("")) return "";
		if (htmlspec) {
			// With no label the value becomes an HTML sub-heading instead of a label/value row, as
			// for the general notes and the Flexi Spec text.
			if (label.equals("")) return outSubHeading(makhtmldatastr(value, true), "");
			return outLine("", makhtmldatastr(label, true), makhtmldatastr(value, true));
		}
		if (!label.equals("")) label += ": ";
		// Continuation lines of a multi-line value are indented six spaces, so line("Notes",
		// "Rush\nCall first") gives "   Notes: Rush\n      Call first\n".
		return "   " + label + value.replaceAll("\n", "\n      ") + "\n";
	}

	/** the text when the flag is set, else "" */
	private static String flag(byte b, String s) {
		// Only a stored 1 yields the text; 0 or any other byte gives "", so a label line built
		// from it alone is dropped by line.
		return (b == 1) ? s : "";
	}

	private static String join(String s1, String s2) {
		return addsep(s1, ", ", s2);
	}

	private static String size(String w, String h, String units) {
		// The size is left out only when both parts are empty; otherwise it reads like "8.5 x 11
		// in", with the units from the job's length unit label.
		if ((w + h).equals("")) return "";
		return w + " x " + h + " " + units;
	}

	/** a date line, shown when its X flag is 0 */
	private static String dateLine(String label, byte x, String date) {
		// A non-zero X flag hides the date; the date is formatted by user.dateFormat before line
		// checks it for emptiness.
		if (x != 0) return "";
		return line(label, user.dateFormat(date));
	}

	// ---------------------------------------------------------------------------------------
	// sections of the detailed spec, in the order of Job_Struct_Spec_Table

	public static String getGeneralInstructionsText(Job_Record_Data job, boolean heading) {
		String s = heading ? head("General Instructions:") : "";
		return s + line("", job.job_Record.JOBNOTE.Data0);
	}

	public static String getPrepressText(Job_Record_Data job) {
		Job_Record_Data.Job_Record r = job.job_Record;
		String s = head("Prepress Services:");
		s += line("Color Separations", r.CLRSEP.Data0);
		s += line("Halftones", r.BWHALF.Data0);
		s += line("Duotones", r.BWDUO.Data0);
		s += line("Line Work", r.BWLINE.Data0);
		// The line screen is shown only if at least one of the four separation, halftone, duotone
		// or line work fields holds text.
		if (!(r.CLRSEP.Data0 + r.BWHALF.Data0 + r.BWDUO.Data0 + r.BWLINE.Data0).equals("")) {
			s += line("Line Screen", r.SCREEN.Data0);
		}
		String[] art = {"Digital File", "Camera Ready Art", "Composed Films"};
		// The bounds check keeps an unset or unexpected art choice from indexing past the three
		// names; such values just omit the line.
		if (r.ARTWORK.Data2 >= 0 && r.ARTWORK.Data2 < art.length) {
			s += line("Art Work Provided As", art[r.ARTWORK.Data2]);
		}
		// The digital file details apply only to choice 0, Digital File; camera-ready art and
		// films skip them even when values are stored.
		if (r.ARTWORK.Data2 == 0) {
			s += line("File Type", r.DIGCOMP.Data0);
			s += line("Operating System", r.DIGOS.Data0);
			s += line("Delivery Media", r.DIGMEDIA.Data0);
			s += line("Prepress Work", r.DIGPPTASK.Data0);
		}
		String proofs = join(join(flag(r.PROFCNTR.Data2, "Contract Color"), flag(r.PROFLASER.Data2, "Color Layout")),
				join(flag(r.PROFREAD.Data2, "Reader's Proofs"), flag(r.PROFSOFT.Data2, "Softproof")));
		s += line("Proofs", proofs);
		s += line("Notes", r.PPNOTE.Data0);
		return s;
	}

	/** one side of a press sheet: inks, varnish and coverage */
	private static String sideText(byte black, byte four, byte spot, byte sgls, byte sdul,
			byte ogls, byte odul, byte covrg) {
		// Later tests override earlier ones: both spot flags give "Spot Gloss & Dull", either
		// overall flag replaces any spot choice, and overall dull wins over overall gloss.
		String varnish = "";
		if (sgls == 1) varnish = "Spot Gloss";
		if (sdul == 1) varnish = "Spot Dull";
		if (sgls == 1 && sdul == 1) varnish = "Spot Gloss & Dull";
		if (ogls == 1) varnish = "Overall Gloss";
		if (odul == 1) varnish = "Overall Dull";
		String[] cov = {"Lite", "Medium", "Heavy"};
		// Coverage index 0, 1 or 2 maps to Lite, Medium or Heavy plus " Coverage"; any other value
		// leaves coverage out.
		String coverage = (covrg >= 0 && covrg < cov.length) ? cov[covrg] + " Coverage" : "";
		String s = join(flag(black, "Black"), flag(four, "4/Color Process"));
		if (spot > 0) s = join(s, spot + " Spot/PMS");
		return join(join(s, varnish), coverage);
	}

	public static String getComponentText(Job_Record_Data job, int idx) {
		Job_Record_Data.Component_Subrecord c = (Job_Record_Data.Component_Subrecord) job.component_List.elementAt(idx);
		String units = job.getLengthUnitLabel();
		String s = c.CMPDESC.Data0;
		if (!c.STNUMPGS.Data0.equals("")) s += " - " + c.STNUMPGS.Data0 + " Pages";
		s = head(s);
		s += line("Flat Size", size(c.STKFLTSIZE.Data0, c.STKFLTSIZE2.Data0, units));
		s += line("Finished Size", size(c.STKFINSIZE.Data0, c.STKFINSIZE2.Data0, units));
		String[] inktype = {"Same inks both sides", "Prints 1 side only", "Different inks each side"};
		// Ink counts are shown front/back, e.g. 4 and 1 give "4/1"; the arrangement in parentheses
		// is added only for the three known INKTYPE values.
		String inks = c.NUMINK1.Data2 + "/" + c.NUMINK2.Data2;
		if (c.INKTYPE.Data2 >= 0 && c.INKTYPE.Data2 < inktype.length) inks += " (" + inktype[c.INKTYPE.Data2] + ")";
		s += line("Inks", inks);
		// INKTYPE 0 labels one description for both sides; any other type labels it Side 1, and
		// only type 2 adds a separate Side 2 line.
		s += line(c.INKTYPE.Data2 == 0 ? "Sides 1&2" : "Side 1", sideText(c.BLACKONLY1.Data2, c.FOURCLR1.Data2,
				c.SPOTCLR1.Data2, c.SPOTGLS1.Data2, c.SPOTDUL1.Data2, c.OVRGLS1.Data2, c.OVRDUL1.Data2, c.COVRG1.Data2));
		if (c.INKTYPE.Data2 == 2) {
			s += line("Side 2", sideText(c.BLACKONLY2.Data2, c.FOURCLR2.Data2, c.SPOTCLR2.Data2,
					c.SPOTGLS2.Data2, c.SPOTDUL2.Data2, c.OVRGLS2.Data2, c.OVRDUL2.Data2, c.COVRG2.Data2));
		}
		s += line("Press-Paper-Ink Notes", c.INKPNOTE.Data0);
		s += line("Press Check", flag(c.PRESSCHK.Data2, "Required"));
		if (c.EDGESBLEED.Data2 == 1) {
			String bleeds = join(join(flag(c.HEAD.Data2, "Head"), flag(c.FOOT.Data2, "Foot")),
					join(flag(c.FACE.Data2, "Face"), flag(c.SPINETAIL.Data2, "Spine")));
			// With bleed on but no edge ticked, the line still shows "Yes".
			s += line("Edges Bleed", bleeds.equals("") ? "Yes" : bleeds);
		}
		s += line("Paper", join(join(c.PAPERNAME.Data0, c.PAPERWEIGHT.Data0), join(c.PAPERFINISH.Data0, c.PAPERCOLOR.Data0)));
		if (c.COATLAM.Data2 == 1) s += line("Coating or Lamination", c.PROCESS.Data0.equals("") ? "Yes" : c.PROCESS.Data0);
		s += line("Diecutting", join(flag(c.DIEPKTFLDR.Data2, "Pocket Folder"), flag(c.OTHRDIECT.Data2, "Other (see notes)")));
		// Each pocket value always contains the depth text, so the line appears whenever its
		// pocket flag is 1, even with no depth entered.
		if (c.DIELFTFRTPKT.Data2 == 1) {
			s += line("Pocket Inside Front Cover - Left", join(join("Depth " + c.POCKHGTLF.Data0 + " " + units,
					flag(c.GLUEDPOCLF.Data2, "Glued")), join(flag(c.BUSCRDSLTLF.Data2, "Bus. Card Slits"),
					flag(c.BOXPOKFF.Data2, "Box Pocket " + c.BOXTHKLF.Data0 + " " + units))));
		}
		if (c.DIERITRERPKT.Data2 == 1) {
			s += line("Pocket Inside Back Cover - Right", join(join("Depth " + c.POCKHGTRR.Data0 + " " + units,
					flag(c.GLUEDPOCRR.Data2, "Glued")), join(flag(c.BUSCRDSLTRR.Data2, "Bus. Card Slits"),
					flag(c.BOXPOKLF.Data2, "Box Pocket " + c.BOXTHKRR.Data0 + " " + units))));
		}
		if (c.PADDING.Data2 == 1) {
			s += line("Paper Pads", join(addsep(c.SHTPERPAD.Data0, " ", "sheets per pad"),
					flag(c.CHIPBRD.Data2, "with chipboard backer")));
		}
		if (c.FOILSTMP.Data2 == 1) s += line("Foil Stamping", join(c.FOILCOLOR.Data0, "Image Area " + c.IMGAREA.Data0));
		if (c.EMBDEB.Data2 == 1) s += line("Embossing", "Image Area " + c.EDIMGAREA.Data0);
		s += line("Finishing Notes", c.FINNOTE.Data0);
		return s;
	}

	/** With nothing set this stays under 33 characters in plain text (Spec Check reads that as empty). */
	public static String getBinderyText(Job_Record_Data job) {
		Job_Record_Data.Job_Record r = job.job_Record;
		String s = head("Bindery and Finishing:");
		s += line("Binding", r.BINDTYP.Data0);
		// Each ticked finishing option falls back to "Yes" when its description is empty, so a
		// ticked box always produces a line.
		if (r.FOLDTYP.Data2 == 1) s += line("Folding", r.FOLDTXT.Data0.equals("") ? "Yes" : r.FOLDTXT.Data0);
		if (r.CVRFOLD.Data2 == 1) s += line("Cover Fold", r.CVRFLDTXT.Data0.equals("") ? "Yes" : r.CVRFLDTXT.Data0);
		if (r.BINDINS.Data2 == 1) s += line("Bind-ins", r.NBINDINS.Data0.equals("") ? "Yes" : r.NBINDINS.Data0);
		s += line("Drill Holes", flag(r.DRILL.Data2, "Yes"));
		// WAFPERF adds "perforated" only inside the wafer seal line; with WAFSEAL not 1, the
		// perforation flag shows nothing.
		if (r.WAFSEAL.Data2 == 1) {
			s += line("Wafer Seal", join(r.WAFCLR.Data0.equals("") ? "Yes" : r.WAFCLR.Data0, flag(r.WAFPERF.Data2, "perforated")));
		}
		if (r.SHRNK.Data2 == 1) s += line("Shrink Wrap", r.SHRTXT.Data0.equals("") ? "Yes" : r.SHRTXT.Data0);
		s += line("Special Services", flag(r.SPECIAL.Data2, "Yes (see notes)"));
		s += line("Notes", r.BINDNOTE.Data0);
		return s;
	}

	/** With nothing set this stays under 33 characters in plain text (Spec Check reads that as empty). */
	public static String getShippingText(Job_Record_Data job) {
		Job_Record_Data.Job_Record r = job.job_Record;
		String s = head("Packing and Shipping:");
		s += line("Ships To", r.SHIPLOC.Data0);
		if (r.SHIPCARTPK.Data2 == 1) s += line("Carton Pack", addsep(r.SHIPCARTDESC.Data0, " - ", "Pack in cartons appropriate for shipment and storage."));
		if (r.SHIPPLYPK.Data2 == 1) s += line("Pallet Pack", addsep(r.SHIPPLTDESC.Data0, " - ", "Bundle tie and brick pack on pallets."));
		String marks = join(join(flag(r.SHIPMPO.Data2, "Purchase Order Number"), flag(r.SHIPCPC.Data2, "Carton/Pallet Count")),
				join(flag(r.SHIPJOBNM.Data2, "Job Name and Number"), flag(r.SHIPDPT.Data2, "Department Name")));
		s += line("Mark Containers", marks);
		s += line("Tape Sample to Boxes", flag(r.SHIPTAPE.Data2, "Yes"));
		s += line("Notes", r.SHIPNOTE.Data0);
		return s;
	}

	// ---------------------------------------------------------------------------------------
	// whole texts

	/** the spec body: the Flexi Spec text, or each section in the order of Job_Struct_Spec_Table */
	private static String specBody(Job_Record_Data job) {
		// A QSPEC of 1 replaces every structured section with the free text in BSPEC, shown as an
		// unlabelled line.
		if (job.job_Record.QSPEC.Data2 == 1) return line("", job.job_Record.BSPEC.Data0);
		// Plain text needs a blank line between sections; HTML rows are already separate, so no
		// separator is added.
		String sep = htmlspec ? "" : "\n";
		String s = getGeneralInstructionsText(job, true) + sep + getPrepressText(job) + sep;
		for (int i = 0; i < job.component_List.size(); i++) {
			s += getComponentText(job, i) + sep;
		}
		return s + getBinderyText(job) + sep + getShippingText(job);
	}

	/** the spec without its own heading; the HTML form is a table of its own */
	public static String get_Raw_Spec_Text(Job_Record_Data job) {
		// Only here is the spec enclosed as a table of its own; get_Spec_Text returns bare rows so
		// the RFQ and order can enclose header and spec together.
		if (htmlspec) return tableEnclose(specBody(job));
		return specBody(job);
	}

	/** the whole spec; HTML form: table rows */
	public static String get_Spec_Text(Job_Record_Data job) {
		return (showheadings ? head("Job Specifications") : "") + specBody(job);
	}

	/** plain text, "" when neither overs nor unders are set */
	public static String get_OverUnder_Text(Job_Record_Data job) {
		String over = job.job_Record.OVERPCT.Data0;
		String under = job.job_Record.UNDERPCT.Data0;
		// Each part is written only when its percentage is stored, joined by " / ", e.g. 5 and 3
		// give "Overs 5% / Unders 3%".
		return addsep(over.equals("") ? "" : "Overs " + over + "%", " / ", under.equals("") ? "" : "Unders " + under + "%");
	}

	public static String get_Item_Text(Job_Record_Data job) {
		String item = job.getItemNode().dataValue;
		// An empty item returns before the item list is fetched.
		if (item.equals("")) return "";
		Data_Item_List ilist = Data_Item_List.get_Pointer();
		return ilist.itemlist.dataValue + ": " + ilist.getFullCode(item);
	}

	public static String get_RFQ_Text(Job_Record_Data job) {
		Job_Record_Data.Job_Record r = job.job_Record;
		String s = head("Request For Quote - Job: " + r.PRJREF.Data0 + " - " + r.PRJDESC.Data0);
		s += line("Quantities", join(join(r.QUANT1.Data0, r.QUANT2.Data0), join(r.QUANT3.Data0, r.QUANT4.Data0)));
		s += line("Overs/Unders", get_OverUnder_Text(job));
		s += dateLine("Bids Due", r.XNEEDQDATE.Data2, r.NEEDQDATE.Data0);
		s += dateLine("Art Ready", r.XTOPRNDATE.Data2, r.TOPRNDATE.Data0);
		s += dateLine("Proof Due", r.XPROOFDATE.Data2, r.PROOFDATE.Data0);
		s += dateLine("Delivery Due", r.XDUEDATE.Data2, r.DUEDATE.Data0);
		s += line("Quote Currency", r.RFQCURNCY.Data0);
		// In HTML the header rows and the spec rows share one table; in plain text a blank line
		// separates them.
		if (htmlspec) return tableEnclose(s + get_Spec_Text(job));
		return s + "\n" + get_Spec_Text(job);
	}

	public static String get_Order_Text(Job_Record_Data job) {
		Job_Record_Data.Job_Record r = job.job_Record;
		// Order date and buyer come from the first OrderDate and OrderAuthName sub-nodes of the
		// ORDDATA XML value rather than from plain fields.
		ParseXML ord = r.getParseXMLValue("ORDDATA");
		String s = head("Order - Job: " + r.PRJREF.Data0 + " - " + r.PRJDESC.Data0);
		s += line("Order Number", r.ORDNUM.Data0);
		s += line("Order Date", user.dateFormat(ord.getValueOfFirstSubNode("OrderDate")));
		s += line("Ordered By", ord.getValueOfFirstSubNode("OrderAuthName"));
		s += line("Quantity", r.ORDQUANT.Data0);
		s += line("Overs/Unders", get_OverUnder_Text(job));
		s += line("Price", Job_Record_Cost_Panel.getNum(r.ORDPRICE.Data0, r.CURSYMBOL.Data0, Global.moneyFormat));
		// An empty order due date falls back to the job's general due date.
		s += line("Delivery Due", user.dateFormat(r.ORDDUEDT.Data0.equals("") ? r.DUEDATE.Data0 : r.ORDDUEDT.Data0));
		s += line("Ship Via", r.ORDSHPVIA.Data0);
		// Ship-to is one multi-line value: company, Attn line, two address lines, then city, state
		// and zip; line indents its continuation lines in plain text.
		String shipto = addsep(addsep(r.ORDCOMPNY.Data0, "\n", r.ORDATTN.Data0.equals("") ? "" : "Attn: " + r.ORDATTN.Data0),
				"\n", addsep(addsep(r.ORDADDR1.Data0, "\n", r.ORDADDR2.Data0), "\n",
				addsep(addsep(r.ORDCITY.Data0, ", ", r.ORDSTATE.Data0), "  ", r.ORDZIP.Data0)));
		s += line("Ship To", shipto);
		s += line("Order Instructions", r.ORDNOTES.Data0);
		if (htmlspec) return tableEnclose(s + get_Spec_Text(job));
		return s + "\n" + get_Spec_Text(job);
	}

	// ---------------------------------------------------------------------------------------
	// printed pages

	public static boolean printRFQReport(Job_Record_Data job, Component parent) {
		// htmlspec is true only while the RFQ text is built, so later plain-text callers are
		// unaffected; the whole text becomes one table cell.
		htmlspec = true;
		String body = "<TR><TD>" + get_RFQ_Text(job) + "</TD></TR>";
		htmlspec = false;
		return printPage("Request For Quote: " + job.toString(), user.LOGORFQ, body);
	}

	public static boolean printJobWO(Job_Record_Data job, Component parent) {
		return printOrder(job, "Work Order", user.LOGORFQ, false);
	}

	public static boolean printJobPO(Job_Record_Data job, Component parent) {
		// The purchase order takes its title from the network data's PO string and uses the PO
		// logo; passing true adds the stock message and terms.
		return printOrder(job, user.networkdata.getPOString(), user.LOGOPO, true);
	}

	/** work order or purchase order: title, buyer and supplier addresses, order text and spec */
	private static boolean printOrder(Job_Record_Data job, String title, int logo, boolean po) {
		// Without a winning bid the To column stays blank, but the page still prints.
		Job_Record_Data.Bidder_Subrecord bid = job.getWinningBidRecord();
		String from = composeAddress("", "", user.user_Company, user.user_Address1, user.user_Address2,
				user.user_City, user.user_State, user.user_Zip, user.user_Country, user.user_Phone, user.user_Fax,
				user.user_Name);
		String to = "";
		if (bid != null) {
			to = composeAddress("", "", bid.BDNAME.Data0, bid.BDADDR1.Data0, bid.BDADDR2.Data0,
					bid.BDCITY.Data0, bid.BDSTATE.Data0, bid.BDZIP.Data0, bid.BDCOUNTRY.Data0, bid.BDPHONE.Data0,
					bid.BDFAX.Data0, bid.BDCONTACT.Data0.equals("") ? "" : "Attn: " + bid.BDCONTACT.Data0);
		}
		String body = "<TR " + bgctag + "><TD align='CENTER'><SPAN " + HTMLfontstyle(5) + "><B>" + title
				+ "</B></SPAN></TD></TR>\n";
		body += "<TR><TD><Table width='100%' cellpadding='4' cellspacing='0'><TR valign='TOP' " + HTMLfontstyle(0) + ">"
				+ "<TD width='50%'><B>From:</B><BR>" + from + "</TD>"
				+ "<TD width='50%'><B>To:</B><BR>" + to + "</TD></TR></Table></TD></TR>\n";
		htmlspec = true;
		body += "<TR><TD>" + get_Order_Text(job) + "</TD></TR>\n";
		htmlspec = false;
		if (po) {
			body += "<TR><TD " + HTMLfontstyle(0) + ">" + makhtmldatastr(user.Stock_PO_Message, true) + "</TD></TR>\n";
			// Terms print only when incl_Terms_Conditions is "Y" and some terms text exists.
			if (user.incl_Terms_Conditions.equals("Y") && !user.getTermsAndConditions().equals("")) {
				body += "<TR><TD><PRE>" + makhtmldatastr(user.getTermsAndConditions(), false) + "</PRE></TD></TR>\n";
			}
		}
		return printPage(title + ": " + job.toString(), logo, body);
	}

	/** writes the page through PrintHTML and opens it in the browser; false when it could not be shown */
	private static boolean printPage(String title, int logo, String rows) {
		PrintHTML ppd = new PrintHTML();
		// A failed open returns false before anything is written.
		if (!ppd.open(title)) return false;
		ppd.write("<CENTER>");
		File logoFile = user.getLogoFile(logo);
		// With no logo file the table starts the page.
		if (logoFile != null) {
			ppd.write("<IMG hspace='5' vspace='5' SRC='" + logoFile.getAbsolutePath() + "' width='360' height='65'><BR>");
		}
		ppd.write("<Table width='650' cellpadding='2' cellspacing='0' border='1' bordercolor='#000000' >");
		ppd.write(rows);
		ppd.write("</Table>");
		ppd.write("</CENTER>");
		// The browser is launched only after the file is closed; a failed close returns false.
		if (!ppd.close()) return false;
		try {
			BrowserLauncher.openURL("file://" + new File(ppd.filename).getAbsolutePath());
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
