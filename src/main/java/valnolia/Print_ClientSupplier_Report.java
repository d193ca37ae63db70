/*
 * Builds an HTML table that lists clients (mode 0) or suppliers (mode 1) and shows it in a
 * browser, all within the constructor. Rows come from the shared client or supplier list, picked
 * and ordered by the indexes in clientsort. Each record is a Vector of strings read at fixed
 * positions, which differ between the two modes. The header row is shaded, and the data rows after
 * it alternate between plain and shaded.
 */
package valnolia;

import java.util.Vector;

public class Print_ClientSupplier_Report {

	Data_User_Settings user;

	String rptbody = "";
	String line = "";

	Data_Client_List clientList = Data_Client_List.get_Pointer();
	Data_Supplier_List data_Supplier_List = Data_Supplier_List.get_Pointer();
	Vector thelist = null;

	/**
	 * mode must be 0 or 1, or thelist stays null. clientsort holds the record indexes of the rows
	 * to print, in print order.
	 */
	public Print_ClientSupplier_Report(int mode, int[] clientsort)
	{
		user = Data_User_Settings.get_Pointer();

		String cell = "";		String remarks = "";
		String category = "";
		String name = "";		String email = "";  String addr1 = "";
		String addr2 = "";  	String addr3 = "";	String suburb = "";
		String city = "";		String state = "";  String postc = "";
		String phone = "";
		String fax = "";

		String bgctag = JobSpecString.bgctag;
		// bgcd carries the shading of the previous row and is toggled before each data row is
		// written.
		String bgcd = bgctag; // header row is shaded
		user.isLicensed(8);

		String header = "";
		if (mode == 0) {
			header = "Client List Report";
			thelist = Data_Client_List.client_List;
		}
		if (mode == 1) {
			header = "Supplier List Report";
			thelist = data_Supplier_List.supplier_List;
		}

		PrintHTML p = new PrintHTML();
		p.open(header);
		p.write("<CENTER>");
		p.write("<Table cellpadding='0' cellspacing='0' border='1' bordercolor='#000000' ><TR><TD>\n");
		// The outer one-cell table draws the black border; the inner table holds the header and
		// data rows.
		p.write("<Table cellpadding='2' cellspacing='0' "+JobSpecString.HTMLfontstyle(0)+" >\n");


		p.write("<TR "+bgcd+" >");

		// Headers
		//------------------------------
		if (mode == 0) {
			p.write("<TD><B>Category</B></TD>");
			p.write("<TD><B>Company Name</B></TD>");
			p.write("<TD><B>Contact</B></TD>");
			p.write("<TD><B>Email</B></TD>");
			p.write("<TD><B>Telephone</B></TD>");
		}
		if (mode == 1) {
			p.write("<TD><B>Category</B></TD>");
			p.write("<TD><B>Company Name</B></TD>");
			p.write("<TD><B>Contact</B></TD>");
			p.write("<TD><B>Email</B></TD>");
			p.write("<TD><B>Telephone</B></TD>");
		}

		p.write("</TR>");

		// One row per record, in sort order; row shading alternates
		// -----------------------------------------------------------
		for  (int e = 0; e < clientsort.length ; e++)    {

			// Each clientsort value must be a valid index into thelist, or elementAt throws; an
			// empty clientsort gives a table with only the header row.
			Vector record = (Vector) thelist.elementAt(clientsort[e]);

			// With the shaded header, data row 0 is plain, row 1 shaded, row 2 plain, and so on.
			if (bgcd.equals("")) bgcd = bgctag;
			else				 bgcd = "";

			p.write("<TR "+bgcd+" >");

			// Client Data
			// ----------------------------------
			if (mode == 0) {

				// Client positions: category 18, phone 8, fax 10, email 11, remarks 15.
				category = (String) record.elementAt(18);
				name = (String) record.elementAt(0);
				addr1 = (String) record.elementAt(1);
				suburb = (String) record.elementAt(2);
				addr2 = (String) record.elementAt(3);
				addr3 = (String) record.elementAt(4);
				city = (String) record.elementAt(5);
				state = (String) record.elementAt(6);
				postc = (String) record.elementAt(7);
				remarks = (String) record.elementAt(15);

				email = (String) record.elementAt(11);
				phone = (String) record.elementAt(8);
				fax = (String) record.elementAt(10);

			}
			// Supplier Data
			// ----------------------------------
			if (mode == 1) {

				// Supplier positions differ from the client ones: category 19, remarks 8, phone 9,
				// fax 11, email 12.
				category = (String) record.elementAt(19);
				name = (String) record.elementAt(0);
				addr1 = (String) record.elementAt(1);
				suburb = (String) record.elementAt(2);
				addr2 = (String) record.elementAt(3);
				addr3 = (String) record.elementAt(4);
				city = (String) record.elementAt(5);
				state = (String) record.elementAt(6);
				postc = (String) record.elementAt(7);
				remarks = (String) record.elementAt(8);

				email = (String) record.elementAt(12);
				phone = (String) record.elementAt(9);
				fax = (String) record.elementAt(11);

			}
			// Empty values become &nbsp; so the bordered table still draws the cell.
			if (category.equals("")) category = "&nbsp;";

			cell = "<TD valign=top>"+category+"</TD>\n";
			p.write(cell);

			if (name.equals("")) name = name+"&nbsp;";
			cell = "<TD valign=top>"+name+"</TD>\n";
			p.write(cell);

			// Address
			if (suburb.equals(""))  {
					// addr2 always gets its own line, even when empty. For example, addr1 "A",
					// suburb "", addr2 "", addr3 "", city "C", state "", postc "9" gives
					// "A<BR><BR>C 9<BR>" (the newlines are omitted here).
					addr1 = addr1 + "<BR>\n" +
							addr2 + "<BR>\n";}
			else	{
					addr1 = addr1 + ", " + suburb  + "<BR>\n" +
							addr2 + "<BR>\n";}

			if (!addr3.equals(""))	addr1 = addr1 + addr3 + "<BR>\n";
			addr1 = addr1 + city;

			if (!state.equals(""))	addr1 = addr1 + ", " + state;

			addr1 = addr1 + " " + postc + "<BR>\n";

			// remarks
			if (!remarks.equals("")) addr1 = addr1 + remarks + "<BR>\n";

			cell = "<TD valign=top>"+addr1+"</TD>\n";
			p.write(cell);

			if (email.equals("")) email = "&nbsp;";
			cell = "<TD valign=top>"+email+"</TD>\n";
			p.write(cell);

			// A fax number goes on a second line under the phone number in the same cell.
			if (!fax.equals("")) phone = phone +"<BR>FAX " + fax;

			// The trailing <BR> keeps the cell from being empty even when phone and fax are both
			// blank.
			cell = "<TD valign=top>"+phone+"<BR>\n</TD>\n";
			p.write(cell);

			p.write("</TR>\n");


		}
		p.write("</TABLE>");
		p.write("</TD></TR></TABLE>");

		p.write("</CENTER>");
		// The document is closed before it is handed to the browser for display.
		p.close();
		p.displayInBrowser();

	}



}
