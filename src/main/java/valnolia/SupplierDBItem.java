package valnolia;

////////////////////////////////////////////////
//This is ValnoLia Supplier database item object used
//as a structure to hold supplier record data.
////////////////////////////////////////////////


public class SupplierDBItem {

	/**
	 * Defaults to true for every new item; neither constructor changes it.
	 */
	boolean imprt = true;
	
	String supcatid = "";		// tab1 supplier category table key
	String usersid = "";		// tab2 userssupplier table key
	String tagline = "";		// tag line
	String company;     // Company Name
	String contact;     // Contact Name
	String title;       // Contact Title
	String email;       // email
	String ccemail;     // email for cc
	String adr1;        // Address Line 1
	String adr2;        // Address Line 2
	String city;        // City
	String state;       // State / Province
	String zip;         // Zip / Postal Code
	String country;     // Country
	String phone;       // Phone
	String cell;        // Cell
	String fax;         // Fax
	String taxid;       // TAX ID
	String notes;       // Notes
	String category;            // Category
	boolean trade = false;             // trade or not
	String website = "";

	
	/**
	 * Every text field starts as an empty string, so a blank record holds no nulls.
	 */
	SupplierDBItem () {
		company     = "";
		contact     = "";
		title		= "";
		adr1        = "";
		adr2        = "";
		city        = "";
		state       = "";
		zip         = "";
		country     = "";
		phone       = "";
		cell        = "";
		fax         = "";
		email       = "";
		ccemail     = "";
		taxid	    = "";
		notes       = "";
		category    = "";
		trade       = false;
		website     = "";
	}
	
	/**
	 * Values are stored as given, so a null argument leaves that field null. supcatid, usersid,
	 * tagline and website keep their empty defaults, and trade is always false.
	 */
	SupplierDBItem (String company, String contact, String title, String adr1,
			String adr2, String city, String state, String zip, String country, 
            String phone, String cell, String fax, String email, String ccemail, 
            String taxid, String notes, String category) {
		
		this.company = company;
		this.contact = contact;
		this.title = title;
		this.adr1 = adr1;
		this.adr2 = adr2;
		this.city = city;
		this.state = state;
		this.zip = zip;
		this.country = country;
		this.phone = phone;
		this.cell = cell;
		this.fax = fax;
		this.email = email;
		this.ccemail = ccemail;
		this.taxid = taxid;
		this.notes = notes;
		this.category = category;
		this.trade = false;
	}
}
