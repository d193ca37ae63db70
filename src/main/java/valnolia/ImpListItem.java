/*
 * Holds one contact row for an import list as package-visible fields filled straight from the
 * constructor.
 */
package valnolia;

public class ImpListItem {
	String company;
	String contact;
	String title;
	String email;
	String ccemail;
	String adr1;
	String adr2;
	String city;
	String state;
	String zip;
	String country;
	String phone;
	String cell;
	String fax;
	String taxid;
	String notes;
	String category;
	String htmlemail;
	String suppliercode;
	String p3netid = "";
	String website = "";
	boolean imprt = true;
	boolean dup = false;

	/**
	 * Parameters come in a different order from the field declarations (addresses before phone and
	 * email); p3netid and website are not set here and stay empty, imprt starts true and dup
	 * false.
	 */
	ImpListItem(String companyt, String contactt, String titlet, String adr1t, String adr2t, String cityt,
			String statet, String zipt, String countryt, String phonet, String cellt, String faxt, String emailt,
			String ccemailt, String taxidt, String notest, String categoryt, String htmlemailt, String suppliercodet)
	{
		city = cityt;
		state = statet;
		zip = zipt;
		country = countryt;
		contact = contactt;
		company = companyt;
		adr1 = adr1t;
		adr2 = adr2t;
		phone = phonet;
		email = emailt;
		ccemail = ccemailt;
		notes = notest;
		htmlemail = htmlemailt;
		category = categoryt;
		suppliercode = suppliercodet;
		title = titlet;
		cell = cellt;
		fax = faxt;
		taxid = taxidt;
	}
}
