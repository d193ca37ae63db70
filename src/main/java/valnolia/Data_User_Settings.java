package valnolia;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.Authenticator;
import java.sql.Date;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;

public class Data_User_Settings {
	static File				default_User_File		= new File(new String("userinfo.p3x"));

	public Data_Record		userRecord				= new Data_Record("USERREC");

// General option flags, one character per option, indexed by the constants below.
	public String					generalflags		= "YTNNY0N                           ";
	public static final int	PRINTEMAIL		= 0;	//  Y for print email, otherwise no print
	public static final int	COSTPERUM		= 1;	//  T default as price per m
	public static final int	INCLSPEC		= 2;	//  N don't include specs
	public static final int	INCLJOBNOTE		= 3;	//  N don't include job notes
	public static final int	INCLSUPCMT		= 4;	//  Y include supplier comments
	public static final int	SUPDETAILS		= 5;	//  0 include just supplier name
	public static final int	DATEFORMAT		= 6;	//  Y use yyyy-mm-dd date format  N use mm/dd/yyyy
	public static final int	XMLJOB			= 7;	//  N off:  Y use xml job records
	public static final int	GETBIDSALL		= 8;	// [Y] get bids for all suppliers  N only when bid due
	// response email is opened
	public static final int	GETBIDSUSER		= 9;	// [Y] get bids for all suppliers
	// responding to your email id  N use last user
	// defined, default when no supplier defined
	public static final int	STARTUPPSW		= 10;	// N enable/disable password on startup
	public static final int	REMEMBEREMAIL	= 11;	// Y don't force people to change email every program exit
	public static final int	SKIPNOBIDS		= 12;	// Y skip No Bid suppliers on Print and Email Menus
	public static final int	DEMOPRINTS		= 13;	// d number of demo print Reports allowed
	public static final int	SHOWJOBCOST		= 14;	// N if Y show job cost column
	public static final int	LOGEMAILS		= 15;	// N Log email failures (Y|N)
	public static final int	EMAILJOBOWNERCHG	= 16;	// Y Email about Job Owner Change (Y|N)
	public static final int	INCLRESPONSE	= 17;	// Y Include link to Response page in Quote Email
	public static final int	PROPUSEMARGIN	= 18;	// N use profit margin (markup) versus markup for Invoice
	public static final int	DONOTASKHIDEBIDSDUE	= 19;	// N don't ask if user forgets to uncheck Hide Bids Due End of Week on Save Bid

	public String				prjobnoteflags	= "YYYYYY0YYYYYYYYYYYYYYYYYYYYY";
	public static final int	BRINCSUPS		= 0;	//  Y include supplier info
	public static final int	BRCPUORCPM		= 1;	//  Y default as cost per m
	public static final int	BRINCLSPEC		= 2;	//  Y include job specs
	public static final int	BRINCBIDPERF	= 3;	//  Y include bid performance history info
	public static final int	BRINCJOBPERF	= 4;	//  Y include job history info
	public static final int	BRINCSTATS		= 5;	//  Y include quotestatistics info
	public static final int	BRFONTMOD		= 6;	// Y  font modifier percent (none->largest)

	public String				dontShow		= "YYYYYYYYYYYYYYYYYYYYYY";
	public static final int	WELCOME			= 0;
	public static final int	USERSETTINGS	= 1;
	public static final int	SUPPLIER		= 2;
	public static final int	JOBMASTER		= 3;
	public static final int	COMPONENT		= 4;
	public static final int	COMPAREBID		= 5;
	public static final int	SCHEDULE		= 6;
	public static final int	JOBMSTSTATCHG	= 7;
	public String				showJobSumFlag	= "N";
	public String				bidrptemailto	= "";
	public String				autoJobNumFlag	= "Y";
	public String				autoJobNumPrefix	= "";
	public String				autoJobNumIndex	= "0";
	public String				autoJobNumMax	= "8";
	public String				autoJobNumLead	= "Y";

// Job List Order Flags
	int							jlcolnum		= 0;
	boolean						jlorder			= false;

	int							jlscolnum		= 0;
	boolean						jlsorder		= false;

//  Variables that identify the user
	public String				startup_Password	= "";
	public String				user_Email			= "New Email";		// Users Email Address
	public String				user_Name			= "New User";		// Users Full Name
	public String				user_Password		= "";				// Users Password
	public String				user_Company		= "";				// Company where the User works
	public String				user_Address1		= "";				// Company Address
	public String				user_Address2		= "";				// Company Address line 2
	public String				user_City			= "";
	public String				user_State			= "";
	public String				user_Zip			= "";
	public String				user_Country		= "";				// Company Country if not in the US
	public String				user_Phone			= "";				// User Phone number (office)
	public String				user_Fax			= "";				// User Fax number (office)
	public String				user_Title			= "";				// User Title
	public String				user_TaxID			= "";				// Users Tax ID

	public Data_Network			networkdata			= null;				// Pointer to Network User/Role data

//  Following are user options that can be changed intermediately
	File						projects_Directory	= new File("");		// User Projects file directory

	File						bidexport_Directory	= new File("");		// User Bid Export directory

//  Variables with the firewall to allow connection to the Web through
	boolean						use_Proxy_Settings	= false;
	int							proxy_Port			= 80;
	String						proxy_Host			= "";
	String						proxy_ID			= "";
	String						proxy_Password		= "";

//  The following screen lines hold different Customized Supplier Messages
//     <SR>RFQ Introduction Message</SR>
	static String				Stk_RFQ_Message		= "Please provide price quotes for the job specifications provided below. Contact me if you have any questions regarding the specifications. ";

//	  <SM>Supplier Reminder RFQ Introduction Message</SM>
	static String				Stk_Reminder_Message	= "We have not received your price quote for the job specifications provided below. If you are unable to provide a quote or produce the job please click the link to the Response page and select the NO BID box in the lower left. ";

//     <SA>Award the Job Introduction Message</SA>
	static String				Stk_Award_Message	= "You have been designated as the primary supplier for the above referenced job. A work order will be sent to you when the job is ready for production. DO NOT proceed with work until the work order is received. ";

//     <SD>Switch Suppliers Introduction Message</SD>
	static String				Stk_Decline_Message	= "Thank you for providing your cost estimate. Another supplier has been selected to produce the above referenced job. I look forward to working with you on a future project. ";

//     <SO>Job Order Introduction Message</SO>
	static String				Stk_Order_Message	= "Please commence work on this job.  Take special notice of the Delivery / Ship date. Contact me if you have any questions with this Job Order. ";

//     <SC>Canceled Job Introduction Message</SC>
	static String				Stk_Canceled_Message	= "Unfortunately, the above referenced job for which I may have sent you a Quote Request, has been canceled. Contact me if you have any questions regarding this matter.";

//     <SH>Changed Job Introduction Message</SH>
	static String				Stk_Changed_Message	= "The specifications for the above referenced job have changed. The changes include: \n\r Quantities:\n\rSchedule:\n\rColors:\n\r\n\r See revised spec below. Contact me if you have any questions regarding this matter.";

//     <ST>Terms and Conditions Message</ST>
	static String				Stk_TermsCond_Message	= "";

//     <PO>Purchase Order Introduction Message</PO> 
	static String				Stk_PO_Message		= "For prompt payment, the above numbers must appear on all packages, documents, correspondence, etc. A copy of this order must be returned with your invoice, or payment may be delayed.\n\nThis Purchase Order is subject to the Terms and Conditions listed below.";
	String						Stock_RFQ_Message		= Stk_RFQ_Message;
	String						Stock_Reminder_Message	= Stk_Reminder_Message;
	String						Stock_Award_Message	= Stk_Award_Message;
	String						Stock_Decline_Message	= Stk_Decline_Message;
	String						Stock_Order_Message	= Stk_Order_Message;
	String						Stock_Canceled_Message	= Stk_Canceled_Message;
	String						Stock_Changed_Message	= Stk_Changed_Message;
	String						Stock_TermsCond_Message	= Stk_TermsCond_Message;
	String						Stock_PO_Message	= Stk_PO_Message;
	String						POTaxRate			= "";

	String						incl_Terms_Conditions	= "Y";
	String						InvoiceText			= "";
	String						ProposalText		= "";
	String						ShippingText		= "";
	String						PrepressText		= "";

// License values.  The temp copies are working values that finalizeLicenseVars() installs.
	public String				custid				= "";
	public String				custidtemp			= "";

	public String				dist_Code			= "0";
	public String				dist_Codetemp;

	public String				dist_Name			= "";
	public String				dist_Nametemp;

	public String				dist_URL			= "";
	public String				dist_URLtemp;

	public String				script_URL			= "";
	public String				script_URLtemp;

	public String				license_URL			= "";
	public String				license_URLtemp;
	public String				comm_URL			= "";
	public String				comm_URLtemp;

	public String				basic_License		= "";
	public String				basic_Licensetemp;

	public String				install_Date		= new Date(new java.util.Date().getTime()).toString();
	public String				install_Datetemp;

	public String				demo_Expires		= "";
	public String				demo_Expirestemp;

	public String				support_Flag		= "N";
	public String				support_Flagtemp;

	public String				support_Expires		= "";
	public String				support_Expirestemp;

	public String				network_License		= "N";
	public String				network_Licensetemp;

	public String				net_Install_date	= "";
	public String				net_Install_datetemp;
	boolean						sponsorflag			= false;

	public String				def_Overs			= "5";
	public String				def_Unders			= "5";
	String						paperList			= "";					// String of papers available

	public String				metricflag			= "N";
	public String				currency			= "$";
	public String				legcurrency			= "$";
	String						currencydsc			= "";					// description of the currency
	String						junkstr;									// holds values of unknown tokens
	boolean						broker				= true;					// users role

	public String				show_License		= "Y";					// show license flag
	String						install_Time		= "";					// Time find system when File was created
	String						security_Code		= "";					// Magic tag to protect user settings

	String						webversion			= Global.p3eVersion;
	int							mainscreenwidth		= 780;					// starting size
	int							mainscreenheight	= 580;

	int							calpselsave			= 0;					// user settings for calendar
	int							calselsave			= 0;

	String						currentreleasedate	= "";					// the release date of this version
	String						currentbetadate		= "";					// the date there is overriding version
	String						lastreleasedate		= "";					// the latest release date in dist update
	String						lastbetadate		= "";					// the later beta date in dist update

	String						distdatetime		= "";					// the date time of distributed update
	String						newdistdatetime		= "";					// the date time of new distributed update

	String						distSplash			= "";					// distributor splash screen

	String						webLink1			= "www.vendor-site.example";
	String						webLinkLabel1		= "Images/p3software.jpg";
	String						webLink2			= "";
	String						webLinkLabel2		= "";
	String						webLink3			= "";
	String						webLinkLabel3		= "";
	String						webLink4			= "";
	String						webLinkLabel4		= "";

	int							maxsuppliers		= 0;					// maximum number of suppliers for email list
	byte						qspecdefault		= 0;					// 0=hyperlinks from quick print  1=fullspec

	String						prnFontSize			= "N";
	String						extPkgLastItem		= "";					// recall print parameters for Print Bid Report
	String						extPkgPrm2			= "";
	String						extPkgPrm3			= "";
	String						extPkgPrm4			= "";
	String						extPkgPrm5			= "F";

	String						defaultAttachDirectory	= "";

	private static Data_User_Settings	data_User_Settings	= new Data_User_Settings();

	Virtualfile					bw					= null;
	boolean						doxml				= true;
	boolean						xmlread				= true;
	ParseXML					parseJob;
	ParseXML					parseDtl;
	boolean						xmlfirst;
	boolean						nofileonstartup		= false;
	boolean						settingsfileDataValid	= false;

	public final int			LOGOBR				= 0;
	public final int			LOGOPO				= 1;
	public final int			LOGORFQ				= 2;
	public final int			LOGOPI				= 3;
	public final String[]		logoNames			= { "bidrptlogo", "POlogo", "RFQWOlogo", "PRPINVlogo" };

	public String[]				logoExtensions		= { "", "", "", "" };

	public String				regnewuserflag		= "";

// -----------------------------------
	private Data_User_Settings() {
		data_User_Settings = this;

		Global.p3authenticator = new P3Authenticator();
		if (!Global.isApplet) {
			Authenticator.setDefault( Global.p3authenticator );
		} else {
			custid = Global.applet_custid;
			user_Email = Global.applet_email;
			user_Password = Global.applet_password;
			script_URL = Global.applet_rmtscript;
			support_Flag = "4";
		}

		get_User_Settings_File();						// get user's settings
	}

	public void loadPapersData() {
		//  see if have paper list, move to XML version, if does not have, bypass
		if (!paperList.equals("")) {
			StringTokenizer st = new StringTokenizer(paperList, "\t", false);
			// get list of paper names in paper list in networkdata
			TreeMap<String, ParseXML> ps = networkdata.papersListData.findOccurancesOf(
					networkdata.papersColumnTags[0], new TreeMap<String, ParseXML>());

			while (st.hasMoreElements()) {
				String pn = st.nextToken();
				if (ps.get(pn) == null) {
					addPaperToList(pn);
				}
			}
			// remove old paper list
			paperList = "";
		}
	}

	protected void addPaperToList(String paperName) {
		ParseXML pr = new ParseXML("PAPERREC");
		pr.setFirstSubNode("BRANDNAME", paperName);
		pr.setFirstSubNode("NOTES", "");
		networkdata.papersListData.addSubNode(pr);
	}

	public Vector getPapersList() {
		Vector<paperName> f = new Vector<paperName>();
		for (ParseXML c : (Vector<ParseXML>) networkdata.papersListData.findOccurancesOf("PAPERREC",
				new Vector<ParseXML>())) {
			f.addElement(new paperName(c.getValueOfFirstSubNode("BRANDNAME"), "", ""));
		}

		if (dist_Code.equals("7111")) {

			f.addElement(new paperName("Avalon Triple Green", "", "Coated Sheets"));
			f.addElement(new paperName("Dukuza Triple Green", "", "Coated Sheets"));
			f.addElement(new paperName("Crystal Triple Green", "", "Web Offset"));
			f.addElement(new paperName("Mango", "", "Coated Premium Sheets"));
			f.addElement(new paperName("HannoArt", "", "Coated Premium Sheets"));
			f.addElement(new paperName("Platinum Label Triple Green", "", "Coated Label"));
			f.addElement(new paperName("Typek White Bond", "", "Uncoated"));
			f.addElement(new paperName("Camelot Cartridge", "", "Uncoated"));
			f.addElement(new paperName("Laser Preprint", "", "Uncoated"));
			f.addElement(new paperName("Econoline", "", "Uncoated"));
			f.addElement(new paperName("Valet", "", "Uncoated Envelope"));
			f.addElement(new paperName("Reviva Plus - 100% Recycled", "", "Uncoated"));
			f.addElement(new paperName("Uniqa - Recyled", "", "Uncoated"));
			f.addElement(new paperName("African Dream - Fines", "", "Text & Cover"));
			f.addElement(new paperName("China Embossed - Fines", "", "Text & Cover"));
			f.addElement(new paperName("Enigma - Fines", "", "Text & Cover"));
			f.addElement(new paperName("Lord Ariston - Fines", "", "Text & Cover"));
			f.addElement(new paperName("Sovereign Select - Fines", "", "Text & Cover"));
			f.addElement(new paperName("Eltoro - Uncoated White", "", "Printers Board"));
			f.addElement(new paperName("Tag - 100% Recycled Coloured Uncoated", "", "Board"));
			f.addElement(new paperName("Tokai - Uncoated Coloured", "", "Printers Board"));
		} else {
			f.addElement(new paperName("", "Premium", "Coated"));
			f.addElement(new paperName("", "#1", "Coated"));
			f.addElement(new paperName("", "#2", "Coated"));
			f.addElement(new paperName("", "#3", "Coated"));
			f.addElement(new paperName("", "#4", "Coated Groundwood"));
			f.addElement(new paperName("", "#5", "Coated Groundwood"));
			f.addElement(new paperName("Offset", "", "Uncoated"));
			f.addElement(new paperName("Opaque", "", "Uncoated"));
			f.addElement(new paperName("Newsprint", "", "Uncoated"));
		}

		return f;
	}

	public static Data_User_Settings get_Pointer() {
		return data_User_Settings;
	}

	private String getElement( Virtualfile bf ) {
		String d;
		if (xmlread) {
			if (xmlfirst) {
				if (parseDtl == null) {
					return "TERM";
				}
				xmlfirst = false;
				return parseDtl.nodeName;
			} else {
				xmlfirst = true;
				d = parseDtl.dataValue;
				parseDtl = parseDtl.next;
				return d;
			}
		}
		char[] in = new char[1];
		StringBuffer eb = new StringBuffer();
		do {
			try {
				bf.read( in, 0, 1 );
			} catch( IOException e ) {
				JOptionPane.showMessageDialog( null, "I/O Error reading elements of user settings file", null,
						JOptionPane.ERROR_MESSAGE );
				System.out.println( e );
			} finally {
				if (in[ 0 ] != 0)
					eb.append( in );
			}
		} while( in[ 0 ] != 0 );
		return eb.toString();
	}

	/**
	 * return true if exists
	 */
	public boolean doesExist( int if2 ) {
		Virtualfile bf;
		if (if2 == 0) {
			bf = new Virtualfile( 0, "setting" + custid + ".user" );
			if (bf.exists() == -1)
				return false;
			return true;
		}
		bf = new Virtualfile( 0, "userinfo.p3x" );
		bf.forceLocal( true );
		if (bf.exists() == -1)
			return false;
		return true;
	}

	/**
	 * Read the local settings file, then the shared one for Enterprise users (applets read only the shared one)
	 */
	protected void get_User_Settings_File() {
		if (Global.isApplet) {
			get_User_Settings_File2( true );
		} else {
			get_User_Settings_File2( false );
			if (isEnterprise()) {
				get_User_Settings_File2( true );
			}
		}
	}

	/**
	 * The file starts with P3US or with the xml tag
	 * <xml>. Each record is <dataname> data </dataname>
	 */
	public void get_User_Settings_File2( boolean isEnt ) {
		Virtualfile bf = null;
		StringBuffer eb = new StringBuffer();
		settingsfileDataValid = false;
		if (isEnt)
			bf = new Virtualfile( 0, "setting" + custid + ".user" );
		else {
			bf = new Virtualfile( 0, "userinfo.p3x" );
			bf.forceLocal( true );
		}

		if (bf.exists() == -1) {						// File must not be there yet
			nofileonstartup = true;
			settingsfileDataValid = true;
			save_User_Settings_File();
		}

		try {
			if (!bf.open( "r" )) {
				if (Global.isApplet)
					JOptionPane.showMessageDialog( null, "User settings file open failed\n" + bf.readstrerrtxt,
							"User Settings Error", JOptionPane.ERROR_MESSAGE );
				return;
			}
		} catch( FileNotFoundException e ) {
			JOptionPane.showMessageDialog( null, "User Settings not found.", null, JOptionPane.ERROR_MESSAGE );
			System.out.println( e );
			return;
		} catch( IOException e ) {
			JOptionPane.showMessageDialog( null, "I/O Error reading your User Settings.\n" + e.getMessage(), null,
					JOptionPane.ERROR_MESSAGE );
			System.out.println( e );
			return;
		} catch( Exception e ) {
			JOptionPane.showMessageDialog( null, "I/O Error reading your User Settings.\n" + e.getMessage(), null,
					JOptionPane.ERROR_MESSAGE );
			System.out.println( e );
			return;
		}
		eb = new StringBuffer();
		char[] in = new char[ 5 ];
		char[] in4 = new char[ 4 ];
		String s;
		int l;

		try {
			l = bf.read( in, 0, 5 );
			if (l < 5) {
				JOptionPane.showMessageDialog( null, "Invalid User Settings file.", "User Settings Error",
						JOptionPane.ERROR_MESSAGE );
				return;
			}
			eb.append( in, 0, 4 );
			s = eb.toString();
			boolean keepreading = false;
			xmlread = false;
			if (!s.equals( "P3US" )) {
				if (!s.equals( "<xml" )) {
					JOptionPane.showMessageDialog( null, "Your User Settings have been corrupted.", null,
							JOptionPane.ERROR_MESSAGE );
					return;
				}
				xmlread = true;
				l = bf.read( in, 0, 1 );
				s = "<xml>";
				while( (l = bf.read( in, 0, 1 )) == 1 ) {
					s = s + in[ 0 ];
				}
				parseJob = new ParseXML();
				parseJob.parseprep( s );
				boolean res = parseJob.parse();
				if (!res) {
					JOptionPane.showMessageDialog( null, "XML syntax error parsing your user settings.",
							"Invalid User Settings", JOptionPane.ERROR_MESSAGE );
					return;
				}
				parseDtl = (ParseXML) parseJob;
				parseDtl = parseDtl.sub;
				xmlfirst = true;
			} else {
				l = bf.read( in, 0, 3 );
				l = bf.read( in4, 0, 4 );
			}

// Read in all user info; xml files are read until TERM, flat files only continue after BE

			if (xmlread)
				keepreading = true;
			do {
				String element = null;
				element = getElement( bf );
				try {
					if (element.equals( "BE" ))
						keepreading = true;
					else if (element.equals( "UN" ))
						user_Name = getElement( bf );
					else if (element.equals( "PW" ))
						user_Password = getElement( bf );
					else if (element.equals( "UE" ))
						user_Email = getElement( bf );
					else if (element.equals( "UCO" ))
						user_Company = getElement( bf );
					else if (element.equals( "UA1" ))
						user_Address1 = getElement( bf );
					else if (element.equals( "UA2" ))
						user_Address2 = getElement( bf );
					else if (element.equals( "UC" ))
						user_City = getElement( bf );
					else if (element.equals( "US" ))
						user_State = getElement( bf );
					else if (element.equals( "UZ" ))
						user_Zip = getElement( bf );
					else if (element.equals( "UCT" ))
						user_Country = getElement( bf );
					else if (element.equals( "UP" ))
						user_Phone = getElement( bf );
					else if (element.equals( "UF" ))
						user_Fax = getElement( bf );
					else if (element.equals( "UT" ))
						user_Title = getElement( bf );
					else if (element.equals( "UX" ))
						user_TaxID = getElement( bf );
					else if (element.equals( "PP" )) { // get user's firewall port
						s = "0";
						s = getElement( bf );
						if (!s.equals(""))
							proxy_Port = Integer.parseInt( s );
					} else if (element.equals( "MS" )) { // get user's max suppliers for email list
						s = "0";
						s = getElement( bf );
						if (!s.equals(""))
							maxsuppliers = Integer.parseInt( s );
					} else if (element.equals( "PU" )) { // get user's firewall flag
						s = "N";
						s = getElement( bf );
						if (s.equals( "Y" ))
							use_Proxy_Settings = true;
					} else if (element.equals( "MT" )) { // get metric flag
						metricflag = getElement( bf );
					} else if (element.equals( "BK" )) { // get broker flag
						s = "N";
						s = getElement( bf );
						if (s.equals( "Y" ))
							broker = true;
						else
							broker = false;
					} else if (element.equals( "PH" )) { // get user's proxy host name
						proxy_Host = getElement( bf );
					} else if (element.equals( "PI" )) { // get user's proxy ID
						proxy_ID = getElement( bf );
					} else if (element.equals( "Pw" )) { // get user's proxy Password
						proxy_Password = getElement( bf );
					} else if (element.equals( "SR" )) { // get user's RFQ Intro Message
						Stock_RFQ_Message = getElement( bf );
					} else if (element.equals( "SM" )) { // get user's Reminder Intro Message
						Stock_Reminder_Message = getElement( bf );
					} else if (element.equals( "SA" )) { // get user's Award Stock Intro Message
						Stock_Award_Message = getElement( bf );
					} else if (element.equals( "SD" )) { // Get user's switch suppliers Message
						Stock_Decline_Message = getElement( bf );
					} else if (element.equals( "SO" )) { // get user's Job Order Intro Message
						Stock_Order_Message = getElement( bf );
					} else if (element.equals( "SC" )) { // get user's Canceled Job Intro Message
						Stock_Canceled_Message = getElement( bf );
					} else if (element.equals( "SH" )) { // get user's Changed Job Intro Message
						Stock_Changed_Message = getElement( bf );
					} else if (element.equals( "ST" )) { // get user's Terms and Conditions Message
						Stock_TermsCond_Message = getElement( bf );
					} else if (element.equals( "PO" )) { // get user's Purchase Order Message
						Stock_PO_Message = getElement( bf );
					} else if (element.equals( "POT" )) { // get user's Purchase Order tax rate
						POTaxRate = getElement( bf );
					} else if (element.equals( "IT" )) { // get include terms and conditions flag
						incl_Terms_Conditions = getElement( bf );
					} else if (element.equals( "SI" )) { // get user's invoice  Message
						InvoiceText = getElement( bf );
					} else if (element.equals( "SP" )) { // get user's Proposal Message
						ProposalText = getElement( bf );
					} else if (element.equals( "SSI" )) { // get user's Shipping Invoice Message
						ShippingText = getElement( bf );
					} else if (element.equals( "SPI" )) { // get user's Prepress Invoice Message
						PrepressText = getElement( bf );
					} else if (element.equals( "DC" )) { // get user's distributor code
						dist_Code = getElement( bf );
					} else if (element.equals( "DN" )) { // get user's distributor name
						dist_Name = getElement( bf );
					} else if (element.equals( "DU" )) { // distributor's url
						dist_URL = getElement( bf );
						if (dist_URL.equalsIgnoreCase( "none" ))
							dist_URL = "";
					} else if (element.equals( "SU" )) { // name of rmt scripts file
						script_URL = getElement( bf );
						script_URLtemp = script_URL;
					} else if (element.equals( "LU" )) { // name of license verify file
						license_URL = getElement( bf );
						license_URLtemp = license_URL;
					} else if (element.equals( "CU" )) { // name of communications file
						comm_URL = getElement( bf );
						comm_URLtemp = comm_URL;
					} else if (element.equals( "DD" )) { // distributor's update date
						distdatetime = getElement( bf );
					} else if (element.equals( "ND" )) { // distributor's new update date
						newdistdatetime = getElement( bf );
					} else if (element.equals( "LB" )) { // got a basic license?
						basic_License = getElement( bf );
					} else if (element.equals( "DBI" )) { // install date
						install_Date = getElement( bf );
					} else if (element.equals( "DDE" )) { // demo license expiration date
						demo_Expires = getElement( bf );
					} else if (element.equals( "LS" )) { // support license
						support_Flag = getElement( bf );
						support_Flagtemp = support_Flag;
					} else if (element.equals( "DSE" )) { // support expiration date
						support_Expires = getElement( bf );
					} else if (element.equals( "LN" )) { // network enabled?
						network_License = getElement( bf );
					} else if (element.equals( "DNI" )) { // date installed network
						net_Install_date = getElement( bf );
					} else if (element.equals( "DOV" )) { // default delivery over parameter
						def_Overs = getElement( bf );
					} else if (element.equals( "DUN" )) { // default delivery under parameter
						def_Unders = getElement( bf );
					} else if (element.equals( "PAP" )) { // got a paper list?
						paperList = getElement( bf );
					} else if (element.equals( "DS" )) { // distributor splash screen (URL)
						distSplash = getElement( bf );
					} else if (element.equals( "WL1" )) { // web link 1
						webLink1 = getElement( bf );
					} else if (element.equals( "LL1" )) { // web link label 1
						webLinkLabel1 = getElement( bf );
					} else if (element.equals( "WL2" )) { // web link 2
						webLink2 = getElement( bf );
					} else if (element.equals( "LL2" )) { // web link label 2
						webLinkLabel2 = getElement( bf );
					} else if (element.equals( "WL3" )) { // web link 3
						webLink3 = getElement( bf );
					} else if (element.equals( "LL3" )) { // web link label 3
						webLinkLabel3 = getElement( bf );
					} else if (element.equals( "WL4" )) { // web link 4
						webLink4 = getElement( bf );
					} else if (element.equals( "LL4" )) { // web link label 4
						webLinkLabel4 = getElement( bf );
					} else if (element.equals( "SL" )) { // show license of this file
						show_License = getElement( bf );
					} else if (element.equals( "TI" )) { // time install
						install_Time = getElement( bf );
					} else if (element.equals( "XX" )) { // security code
						security_Code = getElement( bf );
					} else if (element.equals( "PD" )) { // your perferences for project directory
						projects_Directory = new File( getElement( bf ) );
					} else if (element.equals( "ED" )) { // your perferences for export directory
						bidexport_Directory = new File( getElement( bf ) );
					} else if (element.equals( "AD" )) { // default email attachment directory
						defaultAttachDirectory = getElement( bf );
					} else if (element.equals( "WV" )) { // name of version last downloaded
						webversion = getElement( bf );
					} else if (element.equals( "BR" )) { // bid report mail email
						bidrptemailto = getElement( bf );
					} else if (element.equals( "FS" )) { // print font size
						prnFontSize = getElement( bf );
					} else if (element.equals( "ANF" )) { // auto job number flag
						autoJobNumFlag = getElement( bf );
					} else if (element.equals( "ANP" )) { // auto job number prefix
						autoJobNumPrefix = getElement( bf );
					} else if (element.equals( "ANI" )) { // auto job number index
						autoJobNumIndex = getElement( bf );
					} else if (element.equals( "ANM" )) { // auto job number max
						autoJobNumMax = getElement( bf );
					} else if (element.equals( "ANL" )) { // auto job number leading characters flag
						autoJobNumLead = getElement( bf );
					} else if (element.equals( "LRD" )) { // last release date
						lastreleasedate = getElement( bf );
					} else if (element.equals( "LBD" )) { // last beta date
						lastbetadate = getElement( bf );
					} else if (element.equals( "CID" )) { // customer id
						custid = getElement( bf );
					} else if (element.equals( "SPW" )) { // startup password
						startup_Password = getElement( bf );
					} else if (element.equals( "FX" )) { // hyperlink or full spec flag
						s = "1";
						s = getElement( bf );
						if (s.equals( "0" ))
							qspecdefault = 0;
						else if (s.equals( "1" ))
							qspecdefault = 1;
					} else if (element.equals( "JLO" )) { // Job List Order flag
						s = getElement( bf );
						if (s.equals( "Y" ))
							jlorder = true;
					} else if (element.equals( "JLC" )) { // Job List column number
						s = getElement( bf );
						if (!s.equals(""))
							jlcolnum = Integer.parseInt( s );
					} else if (element.equals( "JLA" )) { // Job Servive List Order flag
						s = getElement( bf );
						if (s.equals( "Y" ))
							jlsorder = true;
					} else if (element.equals( "JLS" )) { // Job List column number
						s = getElement( bf );
						if (!s.equals(""))
							jlscolnum = Integer.parseInt( s );
					} else if (element.equals( "DSH" )) { // Don't Show flags
						dontShow = getElement( bf );
					} else if (element.equals( "JNF" )) { // Print By Rep flags
						prjobnoteflags = getElement( bf );
					} else if (element.equals( "JSF" )) { // show Job Summary flag
						showJobSumFlag = getElement( bf );
					} else if (element.equals( "GNF" )) { // General flags
						generalflags = getElement( bf );
					} else if (element.equals( "CUS" )) { // Currency Code
						currency = getElement( bf );
					} else if (element.equals( "LCR" )) { // Legacy Currency Code
						legcurrency = getElement( bf );
					} else if (element.equals( "CDC" )) { // Currency Description
						currencydsc = getElement( bf );
					} else if (element.equals( "MSX" )) { // Main Screen width
						s = getElement( bf );
						if (s.equals(""))
							mainscreenwidth = 0;
						else
							mainscreenwidth = Integer.parseInt( s );
					} else if (element.equals( "MSY" )) { // Main Screen height
						s = getElement( bf );
						if (s.equals(""))
							mainscreenheight = 0;
						else
							mainscreenheight = Integer.parseInt( s );
					} else if (element.equals( "CLP" )) { // Calendar Column Selection and Prefs
						s = getElement( bf );
						if (s.equals(""))
							calpselsave = 0;
						else
							calpselsave = Integer.parseInt( s );
					} else if (element.equals( "CLF" )) { // Calendar Query Column Selection and Prefs
						s = getElement( bf );
						if (s.equals(""))
							calselsave = 0;
						else
							calselsave = Integer.parseInt( s );
					} else if (element.equals( "X1" )) { // Extended Print Report Prm 1
						extPkgLastItem = getElement( bf );
					} else if (element.equals( "X2" )) { // Extended Print Report Prm 2
						extPkgPrm2 = getElement( bf );
					} else if (element.equals( "X3" )) { // Extended Print Report Prm 3
						extPkgPrm3 = getElement( bf );
					} else if (element.equals( "X4" )) { // Extended Print Report Prm 4
						extPkgPrm4 = getElement( bf );
					} else if (element.equals( "X5" )) { // Extended Print Report Prm 5
						extPkgPrm5 = getElement( bf );
					} else if (element.equals( "USERREC" )) { // User role if Enterprise
						userRecord.sub = parseDtl.sub;
						parseDtl = parseDtl.next;
						xmlfirst = true;
					} else if (element.equals( "TERM" )) { // no more records
						keepreading = false;
					} else {
						System.out.println( "usersettings unknown token: " + element );
						junkstr = getElement( bf );
					}
				} catch( Exception e ) {
					JOptionPane.showMessageDialog( null, "Error reading your User Settings.\n   " + e.getMessage(),
							"Error Reading User Settings", JOptionPane.ERROR_MESSAGE );
				}
				
			} while( keepreading );
		} catch( FileNotFoundException e ) {
			JOptionPane.showMessageDialog( null, "User Settings not found.", null, JOptionPane.ERROR_MESSAGE );
			System.out.println( e );
		} catch( IOException e ) {
			JOptionPane.showMessageDialog( null, "I/O Error reading your User Settings.\n" + e.getMessage(), null,
					JOptionPane.ERROR_MESSAGE );
			System.out.println( e );
		} finally {
			try {
				bf.close();
			} catch( Exception e ) {
			}
		}

		if (xmlread) {
			parseDtl = null;								// leave null for the record
			parseJob = null;
		}

		if (!security_Code.equals( "" )) {				// check for tamper
			if (!security_Code.equals( Calculate_Security_Code() )) {
				JOptionPane.showMessageDialog( null,
						"Your user file is damaged.\n\nAttempting to recover.\n\nPlease update your account registration and license on-line.\n\nThank you.",
						"Damaged User File", JOptionPane.ERROR_MESSAGE );
				basic_License = "";
				install_Date = "";
				demo_Expires = "";
				support_Flag = "";
				support_Expires = "";
				network_License = "";
				net_Install_date = "";
			} else {
				settingsfileDataValid = true;
			}
		} else {
			basic_License = "";
			install_Date = "";
			demo_Expires = "";
			support_Flag = "";
			support_Expires = "";
			network_License = "";
			net_Install_date = "";
		}
		networkdata = Data_Network.getPointer();
		networkdata.load( this );

		setSponsorFlag();
		initializeLicenseVars();						// save license stuff for later decisions
		loadPapersData();								// add paperList to networkdata.paperListData

		// clients of distributor 7111 always use metric
		if (dist_Code.equals("7111"))
			metricflag = "M";
		return;
	}	// This reads in data to initialize all user files

	protected synchronized void save_User_Settings_File() {
		if (!settingsfileDataValid) {
			if (JOptionPane.showConfirmDialog( null,
					"There was an earlier problem accessing your User Settings.\n" +
					"Because of this your current settings may be corrupt. Do\n" +
					"you want to save your current User Settings?",
					"Saving Your User Settings",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.ERROR_MESSAGE ) != JOptionPane.YES_OPTION ) {
				Global.osxKludge();
				return;
			}
			Global.osxKludge();
			settingsfileDataValid = true;
		}
		if (isEnterprise() || Global.isApplet) {	// applets read only the shared copy
			save_User_Settings_File2( true );
		}
		save_User_Settings_File2( false );
	}
	
	public synchronized void save_User_Settings_File2( boolean isEnt ) {
		String s;
		
		try {
			security_Code = Calculate_Security_Code();
			setSponsorFlag();

//  All we are trying to do here is write user info to a whole new file (File)
			if (isEnt) {
				bw = new Virtualfile( 0, "setting" + custid + ".user" );
			} else {
				bw = new Virtualfile( 0, "userinfo.p3x" );
				bw.forceLocal( true );
			}
			
			if (!bw.open( "w" )) {
				return;
			};
			bw.write( "<xml>\n" );
			s = "UE\0" + user_Email + '\0';				// User Email
			bwwrite( s, 0, user_Email.length() + 4 );
			s = "UN\0" + user_Name + '\0';
			bwwrite( s, 0, user_Name.length() + 4 );
			s = "PW\0" + user_Password + '\0';
			bwwrite( s, 0, user_Password.length() + 4 );
			s = "UCO\0" + user_Company + '\0';
			bwwrite( s, 0, user_Company.length() + 5 );
			s = "UA1\0" + user_Address1 + '\0';
			bwwrite( s, 0, user_Address1.length() + 5 );
			s = "UA2\0" + user_Address2 + '\0';
			bwwrite( s, 0, user_Address2.length() + 5 );
			s = "UC\0" + user_City + '\0';
			bwwrite( s, 0, user_City.length() + 4 );
			s = "US\0" + user_State + '\0';
			bwwrite( s, 0, user_State.length() + 4 );
			s = "UZ\0" + user_Zip + '\0';
			bwwrite( s, 0, user_Zip.length() + 4 );
			s = "UCT\0" + user_Country + '\0';
			bwwrite( s, 0, user_Country.length() + 5 );
			s = "UP\0" + user_Phone + '\0';
			bwwrite( s, 0, user_Phone.length() + 4 );
			s = "UF\0" + user_Fax + '\0';
			bwwrite( s, 0, user_Fax.length() + 4 );
			s = "UT\0" + user_Title + '\0';
			bwwrite( s, 0, user_Title.length() + 4 );
			s = "UX\0" + user_TaxID + '\0';
			bwwrite( s, 0, user_TaxID.length() + 4 );
			String pu = "N";
			if (use_Proxy_Settings)
				pu = "Y";
			s = String.valueOf( proxy_Port );
			s = "PP\0" + s + '\0';
			bwwrite( s, 0, String.valueOf( proxy_Port ).length() + 4 );
			s = "PU\0" + pu + '\0';
			bwwrite( s, 0, pu.length() + 4 );
			s = "PH\0" + proxy_Host + '\0';
			bwwrite( s, 0, proxy_Host.length() + 4 );
			s = "PI\0" + proxy_ID + '\0';
			bwwrite( s, 0, proxy_ID.length() + 4 );
			s = "Pw\0" + proxy_Password + '\0';
			bwwrite( s, 0, proxy_Password.length() + 4 );
			s = "SR\0" + Stock_RFQ_Message + '\0';
			bwwrite( s, 0, Stock_RFQ_Message.length() + 4 );
			s = "SM\0" + Stock_Reminder_Message + '\0';
			bwwrite( s, 0, Stock_Reminder_Message.length() + 4 );
			s = "SA\0" + Stock_Award_Message + '\0';
			bwwrite( s, 0, Stock_Award_Message.length() + 4 );
			s = "SD\0" + Stock_Decline_Message + '\0';
			bwwrite( s, 0, Stock_Decline_Message.length() + 4 );
			s = "SO\0" + Stock_Order_Message + '\0';
			bwwrite( s, 0, Stock_Order_Message.length() + 4 );
			s = "SC\0" + Stock_Canceled_Message + '\0';
			bwwrite( s, 0, Stock_Canceled_Message.length() + 4 );
			s = "SH\0" + Stock_Changed_Message + '\0';
			bwwrite( s, 0, Stock_Changed_Message.length() + 4 );
			s = "ST\0" + Stock_TermsCond_Message + '\0';
			bwwrite( s, 0, Stock_TermsCond_Message.length() + 4 );
			s = "PO\0" + Stock_PO_Message + '\0';
			bwwrite( s, 0, Stock_PO_Message.length() + 4 );
			s = "POT\0" + POTaxRate + '\0';
			bwwrite( s, 0, POTaxRate.length() + 5 );
			s = "IT\0" + incl_Terms_Conditions + '\0';
			bwwrite( s, 0, incl_Terms_Conditions.length() + 4 );
			s = "SI\0" + InvoiceText + '\0';
			bwwrite( s, 0, InvoiceText.length() + 4 );
			s = "SP\0" + ProposalText + '\0';
			bwwrite( s, 0, ProposalText.length() + 4 );
			s = "SSI\0" + ShippingText + '\0';
			bwwrite( s, 0, ShippingText.length() + 5 );
			s = "SPI\0" + PrepressText + '\0';
			bwwrite( s, 0, PrepressText.length() + 5 );
			s = "DD\0" + distdatetime + '\0';
			bwwrite( s, 0, distdatetime.length() + 4 );
			s = "ND\0" + newdistdatetime + '\0';
			bwwrite( s, 0, newdistdatetime.length() + 4 );
			s = "DC\0" + dist_Code + '\0';
			bwwrite( s, 0, dist_Code.length() + 4 );
			s = "DN\0" + dist_Name + '\0';
			bwwrite( s, 0, dist_Name.length() + 4 );
			if (dist_URL.equalsIgnoreCase( "none" )) { // clear the placeholder url and recompute the code
				dist_URL = "";
				security_Code = Calculate_Security_Code();
			}
			s = "DU\0" + dist_URL + '\0';
			bwwrite( s, 0, dist_URL.length() + 4 );
			s = "SU\0" + script_URL + '\0';
			bwwrite( s, 0, script_URL.length() + 4 );
			s = "LU\0" + license_URL + '\0';
			bwwrite( s, 0, license_URL.length() + 4 );
			s = "CU\0" + comm_URL + '\0';
			bwwrite( s, 0, comm_URL.length() + 4 );
			s = "LB\0" + basic_License + '\0';
			bwwrite( s, 0, basic_License.length() + 4 );
			s = "DBI\0" + install_Date + '\0';
			bwwrite( s, 0, install_Date.length() + 5 );
			s = "DDE\0" + demo_Expires + '\0';
			bwwrite( s, 0, demo_Expires.length() + 5 );
			s = "LS\0" + support_Flag + '\0';
			bwwrite( s, 0, support_Flag.length() + 4 );
			s = "DSE\0" + support_Expires + '\0';
			bwwrite( s, 0, support_Expires.length() + 5 );
			s = "LN\0" + network_License + '\0';
			bwwrite( s, 0, network_License.length() + 4 );
			s = "DNI\0" + net_Install_date + '\0';
			bwwrite( s, 0, net_Install_date.length() + 5 );
			s = "DOV\0" + def_Overs + '\0';
			bwwrite( s, 0, def_Overs.length() + 5 );
			s = "DUN\0" + def_Unders + '\0';
			bwwrite( s, 0, def_Unders.length() + 5 );
			s = "MT\0" + metricflag + '\0';
			bwwrite( s, 0, metricflag.length() + 4 );
			String br = "N";
			if (broker)
				br = "Y";
			s = "BK\0" + br + '\0';
			bwwrite( s, 0, br.length() + 4 );
			s = "PAP\0" + paperList + '\0';
			bwwrite( s, 0, paperList.length() + 5 );
			s = "WL1\0" + webLink1 + '\0';
			bwwrite( s, 0, webLink1.length() + 5 );
			s = "LL1\0" + webLinkLabel1 + '\0';
			bwwrite( s, 0, webLinkLabel1.length() + 5 );
			s = "WL2\0" + webLink2 + '\0';
			bwwrite( s, 0, webLink2.length() + 5 );
			s = "LL2\0" + webLinkLabel2 + '\0';
			bwwrite( s, 0, webLinkLabel2.length() + 5 );
			s = "WL3\0" + webLink3 + '\0';
			bwwrite( s, 0, webLink3.length() + 5 );
			s = "LL3\0" + webLinkLabel3 + '\0';
			bwwrite( s, 0, webLinkLabel3.length() + 5 );
			s = "WL4\0" + webLink4 + '\0';
			bwwrite( s, 0, webLink4.length() + 5 );
			s = "LL4\0" + webLinkLabel4 + '\0';
			bwwrite( s, 0, webLinkLabel4.length() + 5 );
			s = "SL\0" + show_License + '\0';
			bwwrite( s, 0, show_License.length() + 4 );
			s = "TI\0" + install_Time + '\0';
			bwwrite( s, 0, install_Time.length() + 4 );
			s = "XX\0" + security_Code + '\0';
			bwwrite( s, 0, security_Code.length() + 4 );
			s = "PD\0" + projects_Directory.getPath() + '\0';
			bwwrite( s, 0, projects_Directory.getPath().length() + 4 );
			s = "ED\0" + bidexport_Directory.getPath() + '\0';
			bwwrite( s, 0, bidexport_Directory.getPath().length() + 4 );
			s = "WV\0" + webversion + '\0';
			bwwrite( s, 0, webversion.length() + 4 );
			s = String.valueOf( maxsuppliers );
			s = "MS\0" + s + '\0';
			bwwrite( s, 0, String.valueOf( maxsuppliers ).length() + 4 );
			s = String.valueOf( mainscreenwidth );
			s = "MSX\0" + s + '\0';
			bwwrite( s, 0, String.valueOf( mainscreenwidth ).length() + 5 );
			s = String.valueOf( mainscreenheight );
			s = "MSY\0" + s + '\0';
			bwwrite( s, 0, String.valueOf( mainscreenheight ).length() + 5 );
			s = "0";
			if (qspecdefault == 1)
				s = "1";
			s = "FX\0" + s + '\0';
			bwwrite( s, 0, 5 );
			s = "DS\0" + distSplash + '\0';
			bwwrite( s, 0, distSplash.length() + 4 );
			s = "AD\0" + defaultAttachDirectory + '\0';
			bwwrite( s, 0, defaultAttachDirectory.length() + 4 );
			s = "BR\0" + bidrptemailto + '\0';
			bwwrite( s, 0, bidrptemailto.length() + 4 );
			s = "FS\0" + prnFontSize + '\0';
			bwwrite( s, 0, prnFontSize.length() + 4 );
			s = "DSH\0" + dontShow + '\0';
			bwwrite( s, 0, dontShow.length() + 5 );
			s = "JNF\0" + prjobnoteflags + '\0';
			bwwrite( s, 0, prjobnoteflags.length() + 5 );
			s = "ANF\0" + autoJobNumFlag + '\0';
			bwwrite( s, 0, autoJobNumFlag.length() + 5 );
			s = "ANP\0" + autoJobNumPrefix + '\0';
			bwwrite( s, 0, autoJobNumPrefix.length() + 5 );
			s = "ANI\0" + autoJobNumIndex + '\0';
			bwwrite( s, 0, autoJobNumIndex.length() + 5 );
			s = "ANM\0" + autoJobNumMax + '\0';
			bwwrite( s, 0, autoJobNumMax.length() + 5 );
			s = "ANL\0" + autoJobNumLead + '\0';
			bwwrite( s, 0, autoJobNumLead.length() + 5 );
			s = "LRD\0" + lastreleasedate + '\0';
			bwwrite( s, 0, lastreleasedate.length() + 5 );
			s = "LBD\0" + lastbetadate + '\0';
			bwwrite( s, 0, lastbetadate.length() + 5 );
			s = "CID\0" + custid + '\0';
			bwwrite( s, 0, custid.length() + 5 );
			s = "JSF\0" + showJobSumFlag + '\0';
			bwwrite( s, 0, showJobSumFlag.length() + 5 );
			s = "GNF\0" + generalflags + '\0';
			bwwrite( s, 0, generalflags.length() + 5 );
			s = "JLO\0";
			s += "N" + '\0';
			if (jlorder)
				s = "JLO\0" + "Y" + '\0';
			bwwrite( s, 0, 6 );
			s = String.valueOf( jlcolnum );
			s = "JLC\0" + s + '\0';
			bwwrite( s, 0, String.valueOf( jlcolnum ).length() + 5 );
			s = "JLA\0";
			s += "N" + '\0';
			if (jlsorder)
				s = "JLA\0" + "Y" + '\0';
			bwwrite( s, 0, 6 );
			s = String.valueOf( jlscolnum );
			s = "JLS\0" + s + '\0';
			bwwrite( s, 0, String.valueOf( jlscolnum ).length() + 5 );
			s = String.valueOf( calpselsave );
			s = "CLP\0" + s + '\0';
			bwwrite( s, 0, String.valueOf( calpselsave ).length() + 5 );
			s = String.valueOf( calselsave );
			s = "CLF\0" + s + '\0';
			bwwrite( s, 0, String.valueOf( calselsave ).length() + 5 );
			s = "CUS\0" + currency + '\0';
			bwwrite( s, 0, currency.length() + 5 );
			s = "LCR\0" + legcurrency + '\0';
			bwwrite( s, 0, legcurrency.length() + 5 );
			s = "CDC\0" + currencydsc + '\0';
			bwwrite( s, 0, currencydsc.length() + 5 );
			s = "SPW\0" + startup_Password + '\0';
			bwwrite( s, 0, startup_Password.length() + 5 );
			s = "X1\0" + extPkgLastItem + '\0';
			bwwrite( s, 0, extPkgLastItem.length() + 4 );
			s = "X2\0" + extPkgPrm2 + '\0';
			bwwrite( s, 0, extPkgPrm2.length() + 4 );
			s = "X3\0" + extPkgPrm3 + '\0';
			bwwrite( s, 0, extPkgPrm3.length() + 4 );
			s = "X4\0" + extPkgPrm4 + '\0';
			bwwrite( s, 0, extPkgPrm4.length() + 4 );
			s = "X5\0" + extPkgPrm5 + '\0';
			bwwrite( s, 0, extPkgPrm5.length() + 4 );
			s = userRecord.getXMLThisNodeAndChildrenOnly();
			bw.write( s );
			bw.write( "</xml>\n" );
			bw.close();
		} catch( FileNotFoundException fe ) {
			JOptionPane.showMessageDialog( null, "User settings File not found exception:\n\n" + fe.getMessage(),
					"UserSetting FileNotFound Exception", JOptionPane.ERROR_MESSAGE );
			System.out.println( fe );
			closeQuietly( bw );
		} catch( IOException ie ) {
			JOptionPane.showMessageDialog( null, "I/O Error writing UserSettings:\n\n" + ie.getMessage(),
					"UserSettings IOException", JOptionPane.ERROR_MESSAGE );
			System.out.println( ie );
			closeQuietly( bw );
		} catch( Exception ex ) {
			JOptionPane.showMessageDialog( null, "Error writing UserSettings:\n\n" + ex.getMessage(),
					"UserSettings Exception", JOptionPane.ERROR_MESSAGE );
			System.out.println( ex );
			closeQuietly( bw );
		}
	}

	/**
	 * Writes a "tag\0data\0" string as an xml element; off and len are not used
	 */
	void bwwrite( String tds, int off, int len ) throws FileNotFoundException, IOException {
		String ntag;
		String ndata;
		String nline;
		int beg, l;
		l = tds.indexOf( '\0' );
		beg = l + 1;
		l = tds.indexOf( '\0', beg );
		ntag = tds.substring( 0, beg - 1 );
		ndata = tds.substring( beg, l );
		nline = "<" + ntag + ">" + P3Util.makxmldatastr( ndata ) + "</" + ntag + ">\n";
		bw.write( nline, 0, nline.length() );
	}

	private void closeQuietly( Virtualfile vf ) {
		try {
			if (vf != null)
				vf.close();
		} catch( Exception e ) {
		}
	}

	protected int licenseType() {
		int expiredDemo = -1;
		int basicLicense = 2;
		int network = 3;
		int fullSuite = 4;
		int unlicensedSponser = 1;

		setSponsorFlag();
		java.util.Date s;								// this is a date holder

		// CHECK FOR NO DATE (never licensed)
		if (demo_Expires.equals( "" ))
			return expiredDemo;

		// demo license with an expiration date
		if (!demo_Expires.equals( "0000-00-00" )) {
			try {
				s = Date.valueOf( demo_Expires );
				if (s.after( new java.util.Date() ))
					return 3;
				return expiredDemo;
			} catch( Exception dt ) {					// Generic exception
				return expiredDemo;
			}						// End of date exception
		}

		if (support_Expires.equals( "1111-11-11" ))
			return unlicensedSponser;
		try {
			s = Date.valueOf( support_Expires );		// get date expired
			if (!s.after( new java.util.Date() ))
				return expiredDemo;
		} catch( Exception dt ) {						// Generic exception
			return expiredDemo;
		}												// End of date exception

		// VALID SERVICE DATE
		if (!basic_License.equals( "Y" ))
			return basicLicense;
		if (!network_License.equals( "Y" ))
			return network;
		return fullSuite;
	}

	/**
	 * @param requestedFunction type of function
	 * @return empty string if licensed, otherwise a message
	 */
	protected String isLicensed( int requestedFunction ) {
		setSponsorFlag();

		int licenseType = licenseType();				// get the license type

		String ems = "";

		switch( requestedFunction ) {
			case 0:
			case 1:
			case 2:

				if (licenseType < 0)
					ems = "We're Sorry. Your license for ValnoLia seems to be missing or \n"
							+ "expired. As a result, communications and print options are disabled.\n"
							+ "\n"
							+ "Would you like to try to update your license from our server?";
				break;
			case 3:

				if (licenseType < 0)
					ems = "This copy of ValnoLia is not properly licensed.\n" +
							"Please contact Vendor Support about upgrading your license.\n";
				break;
			case 4:

				if (licenseType < 3) {
					ems = "bad";
					JOptionPane.showMessageDialog( null,
							"This copy of ValnoLia is not licensed for attaching\n" +
									"files to outgoing email communications.\n",
							"Not Licensed for Attachments",
							JOptionPane.INFORMATION_MESSAGE );
				}
				break;
			case 5:

				if (licenseType < 3) {
					ems = "bad";
					JOptionPane.showMessageDialog( null,
							"This copy of ValnoLia is not licensed for Sending Proposals/Invoices.\n\n" +
									"If you are a new user, click on one of the many Help buttons and select\n" +
									"the New User section of how to obtain a license.\n",
							"Not Licensed for Sending Proposals/Invoices", JOptionPane.INFORMATION_MESSAGE );
				}
				break;
			case 6:

				if (licenseType < 3) {
					ems = "This copy of ValnoLia is not properly licensed.\n" +
							"If you are a new user, click on one of the many Help buttons and select\n" +
							"the New User section of how to obtain a license.\n";
				}
				break;
			case 7:
				if (licenseType < 3) {
					ems = "This copy of ValnoLia is not licensed to print.\n" +
							"Contact Vendor Support to upgrade your license if you\n" +
							"want to use this feature.\n";
				}
				break;
			case 8:
				if (licenseType < 3) {
					ems = "This copy of ValnoLia is not licensed to print.\n" +
							"Contact Vendor Support to upgrade your license if you\n" +
							"want to use this feature.\n";
				}
				break;
			case 9:
				if (licenseType < 2) {
					ems = "This copy of ValnoLia is not licensed for this print request.\n"
							+ "Please contact Vendor Support about upgrading your license.\n";
				}
				break;
			case 10:

				if (licenseType < 2) {
					ems = "This copy of ValnoLia is not licensed it import.\n"
							+ "Please contact Vendor Support about upgrading your license.\n";
				}
				break;
			default:
				break;
		}
		return ems;
	}

	public void setSponsorFlag() {
		if (support_Expires.equals( "1111-11-11" )) {
			sponsorflag = true;
		} else {
			sponsorflag = false;
		}
	}

	public boolean isSponsor() {
		return sponsorflag;
	}

	public String getLicenseStatus() {
		java.util.Date s;								// this is a date holder
		String desc = "";								// generate demo/expired message

		Util_P3Dates.getInstance();
		setSponsorFlag();
		String suffix = "";
		if (isExtAcctUser()) {
			suffix = "Acct";
		}
		if (isRemoteDataUser()) {
			if (!suffix.equals(""))
				suffix += "/";
			suffix += "NetPlus";
		}
		if (!suffix.equals(""))
			suffix = " (" + suffix + ")";
		if (isSponsor())
			return "Sponsored Basic" + suffix + " License";

		try {
			if (basic_License.equals( "Y" )) {
				s = Date.valueOf( support_Expires );
				if (s.after( new java.util.Date() )) { // valid
					if (network_License.equals( "Y" )) {
						desc = "Enterprise" + suffix + " license valid through: " +
								Util_P3Dates.convert_SQL_To_Short( support_Expires );
					} else {
						desc = "Professional" + suffix + " license valid through: " +
								Util_P3Dates.convert_SQL_To_Short( support_Expires );
					}
				} else { // expired
					if (network_License.equals( "Y" )) {
						desc = "Enterprise" + suffix + " license expired: " +
								Util_P3Dates.convert_SQL_To_Short( support_Expires );
					} else {
						desc = "Professional" + suffix + " license expired: " +
								Util_P3Dates.convert_SQL_To_Short( support_Expires );
					}
				}
			} else {
				if (demo_Expires.equals( "0000-00-00" )) { // basic license, no demo date
					s = Date.valueOf( support_Expires );
					if (s.after( new java.util.Date() )) { // valid
						desc = "Basic" + suffix + " license valid through: " +
								Util_P3Dates.convert_SQL_To_Short( support_Expires );
					} else { // expired
						desc = "Basic" + suffix + " license expired: " +
								Util_P3Dates.convert_SQL_To_Short( support_Expires );
					}
				} else { // demo license
					s = Date.valueOf( demo_Expires );
					if (s.after( new java.util.Date() )) { // valid
						desc = "Demo" + suffix + " license only, free trial valid through: " +
								Util_P3Dates.convert_SQL_To_Short( demo_Expires );
					} else { // expired
						desc = "Demo" + suffix + " license only, free trial expired: " +
								Util_P3Dates.convert_SQL_To_Short( demo_Expires );
					}
				}
			}
		} catch( Exception dt ) {						// Generic exception
			return "No License - Click on Help:New User.";
		}												// End of date exception

		return desc;
	}

	public int getDemoStatus() {
		setSponsorFlag();
		if (support_Expires.equals( "1111-11-11" ))
			return -3;
		long today = new java.util.Date().getTime();
		long endata = 0;
		long millisperday = 24 * 60 * 60 * 1000;
		today = today / millisperday;

		try {
			if (basic_License.equals( "Y" )) {
				endata = Date.valueOf( support_Expires ).getTime() / millisperday - today + 1;
				if (endata < 0) {
					return -4;
				}
				if (endata > 30) {
					return -3;
				}
				return - (int) (endata + 4);
			}
			if (demo_Expires.length() == 0)				// never licensed
				return -2;
			if (demo_Expires.equals( "0000-00-00" ) &&    // use first deliveries service flag as end data
					!support_Expires.equals( "0000-00-00" )) {
				endata = Date.valueOf( support_Expires ).getTime() / millisperday - today + 1;
				if (endata < 0) {
					return -4;
				}

				if (endata > 30)
					return -3;
				return - (int) (endata + 4);
			}
		} catch( Exception ex ) {
			ex.printStackTrace();
		}

		endata = Date.valueOf( demo_Expires ).getTime() / millisperday - today + 1;
		if (endata < 0)									// expired
			return -1;
		return (int) endata;
	}

	protected String Calculate_Security_Code() {
		// Turn the license strings into a code
		return( Base64.encodeString( dist_Code + dist_Name + dist_URL + basic_License + install_Date +
				demo_Expires + support_Flag + support_Expires + network_License + net_Install_date ) );
	}

	protected int computeDistId( String str ) {
		int val;
		int i, len;

		len = str.length();
		if (len == 0)
			return 0;
		byte buf[] = str.getBytes();
		val = 0;
		for (i = 0; i < len; i++) {
			val += buf[ i ] * ((i & 0x03) * 10 + 1);
		}
		return val;
	}

	protected String computeDistCodesCheck( String str ) {
		int i, len;
		char c1, c2;

		len = str.length();
		if (len == 0)
			return "00";
		byte buf[] = str.getBytes();
		byte bval = 0;
		for (i = 0; i < len; i++) {
			bval += buf[ i ];
		}
		c1 = (char) ((bval >> 4 & 0x0f) + 0x30);
		if (c1 > 0x39)
			c1 += 7;
		c2 = (char) ((bval & 0x0f) + 0x30);
		if (c2 > 0x39)
			c2 += 7;
		str = "";
		return str + c1 + c2;
	}

	protected String getJobDirectory() {

		if (network_License.equals( "Y" )) {
			String sep = System.getProperty( "file.separator" );
			if (projects_Directory.getPath().length() == 0)
				return "";
			return projects_Directory.getPath() + sep;
		}											// Network license
		return "";
	}

	protected String getEntDirectory() {
		
		String sep = System.getProperty( "file.separator" );
		if (projects_Directory.getPath().length() == 0)
			return "";
		return projects_Directory.getPath() + sep;
	}

	protected String getNetUserName( String uid ) {
		ParseXML nu = networkdata.getRecordForUserEmail( uid );
		if (nu != null)
			return nu.getValueOfFirstSubNode( "name" );
		else
			return "(Unknown)" + uid;
	}

	public int getUserRole() {
		ParseXML nue = networkdata.getRecordForUserEmail( user_Email );
		if (nue != null) {
			if (!nue.getValueOfFirstSubNode( "role" ).equals( "admin" ))
				return 1;
		}
		return 0;
	}

	public Vector getPrjStatusList() {
		return networkdata.getPrjStatusList();
	}

	public boolean isEnterprise() {

		if (network_License.compareTo( "Y" ) == 0)
			return true;
		return false;
	}

	public boolean isEnterpriseAdmin() {
		return getUserRole() == 0;
	}

	protected boolean isTemplateShared() {
		ParseXML nu = networkdata.getRecordForUserEmail( user_Email );
		if (nu == null)
			return false;
		if (nu.getValueOfFirstSubNode( "template" ).equals( "local" ))
			return false;
		return true;
	}	

	protected boolean isJobNumShared() {
		ParseXML nu = networkdata.getRecordForUserEmail( user_Email );
		if (nu == null)
			return false;
		if (nu.getValueOfFirstSubNode( "jobnumbering" ).equals( "local" ))
			return false;
		return true;
	}

	protected boolean isSupplierShared() {
		ParseXML nu = networkdata.getRecordForUserEmail( user_Email );
		if (nu == null)
			return false;
		if (nu.getValueOfFirstSubNode( "supplier" ).equals( "local" ))
			return false;
		return true;
	}

	protected boolean isClientShared() {
		ParseXML nu = networkdata.getRecordForUserEmail( user_Email );
		if (nu == null)
			return false;
		if (nu.getValueOfFirstSubNode( "client" ).equals( "local" ))
			return false;
		return true;
	}

	protected boolean getUserSupUpd() {
		ParseXML nue;
		if (network_License.equals( "Y" )) {
			nue = networkdata.getRecordForUserEmail( user_Email );
			if (nue != null) {
				if (nue.getValueOfFirstSubNode( "supplier" ).equals( "local" )) {
					return true;
				}
				if (nue.getValueOfFirstSubNode( "supplier" ).equals( "netadm" )) {
					return true;
				}
			}
			return false;								// not authorized for network supplier file
		} else {
			return true;								// single user mode
		}
	}	

	protected boolean getUserSupUpdfinal() {
		return getUserSupUpd();
	}

	protected String getSupPath() {
		ParseXML nue;
		if (network_License.equals( "Y" )) {
			nue = networkdata.getRecordForUserEmail( user_Email );
			if (nue != null) {
				if (nue.getValueOfFirstSubNode( "supplier" ).equals( "local" )) {
					return "";
				}
				return getJobDirectory();
			}
			return "";
		} else {
			return "";								// single user mode
		}
	}	

	protected boolean getUserCltUpd() {
		ParseXML nue;
		if (network_License.equals( "Y" )) {
			nue = networkdata.getRecordForUserEmail( user_Email );
			if (nue != null) {
				if (nue.getValueOfFirstSubNode( "client" ).equals( "local" )) {
					return true;
				}
				if (nue.getValueOfFirstSubNode( "client" ).equals( "netadm" )) {
					return true;
				}
			}
			return false;								// not authorized for network client file
		} else {
			return true;								// single user mode
		}
	}	

	protected String getClientPath() {
		ParseXML nue;
		if (network_License.equals( "Y" )) {
			nue = networkdata.getRecordForUserEmail( user_Email );
			if (nue != null) {
				if (nue.getValueOfFirstSubNode( "client" ).equals( "local" )) {
					return "";
				}
				return getJobDirectory();
			}
			return "";
		} else {
			return "";								// single user mode
		}
	}

	protected boolean getUserTmplUpd() {
		ParseXML nue;
		if (network_License.equals( "Y" )) {
			nue = networkdata.getRecordForUserEmail( user_Email );
			if (nue != null) {
				if (nue.getValueOfFirstSubNode( "template" ).equals( "local" )) {
					return true;
				}
				if (nue.getValueOfFirstSubNode( "template" ).equals( "netadm" )) {
					return true;
				}
			}
			return false;								// not authorized for network template file
		} else {
			return true;								// single user mode
		}
	}	

	protected String getTmplPath() {
		ParseXML nue;
		if (network_License.equals( "Y" )) {
			nue = networkdata.getRecordForUserEmail( user_Email );
			if (nue != null) {
				if (nue.getValueOfFirstSubNode( "template" ).equals( "local" )) {
					return "";
				}
				return getJobDirectory();
			}
			return "";
		} else {
			return "";								// single user mode
		}
	}

	public boolean getUserJobDel() {

		ParseXML nue;
		if (network_License.equals( "Y" )) {
			nue = networkdata.getRecordForUserEmail( user_Email );
			if (nue != null) {
				if (nue.getValueOfFirstSubNode( "delete" ).equals( "yes" )) {
					return true;
				}
			}
			return false;
		} else {
			return true;								// single user mode
		}
	}	

	protected boolean getUserManEnter() {
		ParseXML nue;
		if (network_License.equals( "Y" )) {
			nue = networkdata.getRecordForUserEmail( user_Email );
			if (nue != null) {
				if (nue.getValueOfFirstSubNode( "manent" ).equals( "yes" )) {
					return true;
				}
			}
			return false;
		} else {
			return true;								// single user mode
		}
	}

	/**
	 * ================================================
	 */
	String getUserLockName() {							// convert email address to lock string
		int i;
		char ch;
		String out;
		out = "U_";
		for (i = 0; i < user_Email.length(); i++) {
			ch = user_Email.charAt( i );
			if (ch == '@')
				ch = '_';
			if (ch == '-')
				ch = '_';
			if (ch == '.')
				ch = '_';
			out += ch;
		}
		return out;
	}

	/**
	 * Parse the T and C string and format it into lines no greater than 70 characters
	 */
	String getTermsAndConditions() {
		
		final int MAXWIDTH = 70;
		StringTokenizer st = new StringTokenizer( Stock_TermsCond_Message, " \t\n\r\f", true );
		String digest;
		String txtline;
		String txtword;
		String temp;
		int dlen;
		digest = new String();
		txtline = new String();
		txtword = new String();
		temp = new String();
		while( st.hasMoreElements() ) {
			txtword = st.nextToken();
			temp = txtline + txtword;
			if (txtword.equals( "\n" )) {
				digest = digest + temp;
				txtline = "";
				continue;
			}
			dlen = temp.length();
			if (MAXWIDTH >= dlen) {
				txtline = temp;
				continue;
			}
			digest = digest + txtline + "\n";
			txtline = txtword;
		}
		digest = digest + txtline;
		return digest;
	}


	/**
	 * return an internal date in external format when that format is selected
	 */
	public String dateFormat( String sov ) {
		if (generalflags.charAt( Data_User_Settings.DATEFORMAT ) != 'Y')
			return sov;
		if (sov.equals( "" ))
			return "";
		P3Date nsov = new P3Date( sov, 0 );
		if (!nsov.isvalid)
			return( sov );
		return( nsov.getExternalDate() );
	}

	/**
	 * return an external date in internal format when that format is selected
	 */
	public String dateEuro2US( String sov ) {
		if (generalflags.charAt( Data_User_Settings.DATEFORMAT ) != 'Y')
			return sov;
		if (sov.equals( "" ))
			return "";
		P3Date nsov = new P3Date( sov, 1 );
		if (!nsov.isvalid)
			return( sov );
		return( nsov.getInternalDate() );
	}

	/**
	 * replace a leading dollar sign with the user's currency
	 */
	public String dollar2currency( String sov ) {
		String nsov = sov;
		if (sov.length() > 1 &&
				sov.charAt( 0 ) == '$')
			nsov = currency + sov.substring( 1 );
		if (sov.length() > 2 &&
				sov.charAt( 0 ) == '(' &&
				sov.charAt( 1 ) == '$')
			nsov = "(" + currency + sov.substring( 2 );
		return( nsov );
	}

	/**
	 * ==============
	 * return true if the user can manipulate the shared job number file
	 */  
	boolean getUserJobNumButSet() {
		ParseXML nue;

		if (network_License.equals( "Y" )) {
			nue = networkdata.getRecordForUserEmail( user_Email );
			if (nue != null) {
				if (nue.getValueOfFirstSubNode( "jobnumbering" ).equals( "netadm" )) {
					return true;
				}
			}
			return false;
		} else {
			return false;								// single user mode
		}
	}

	/**
	 ****************************************************************
	 * return true if User's job number is shared
	 */
	public boolean isUsersharedJobNum() {
		ParseXML nue;
		if (network_License.equals( "Y" )) {
			nue = networkdata.getRecordForUserEmail( user_Email );
			if (nue != null) {
				if (nue.getValueOfFirstSubNode( "jobnumbering" ).equals( "local" )) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/****************************************************************
	 * Will return true for local or netadm job numbering or single user mode.
	 */
	boolean getUserJobNumCtrls() {
		ParseXML nue;
		if (network_License.equals( "Y" )) {
			nue = networkdata.getRecordForUserEmail( user_Email );
			if (nue != null) {
				if (nue.getValueOfFirstSubNode( "jobnumbering" ).equals( "local" )) {
					return true;
				}
				if (nue.getValueOfFirstSubNode( "jobnumbering" ).equals( "netadm" )) {
					return true;
				}
			}
			return false;
		} else {
			return true;								// single user mode
		}
	}
	
	String getNewJobNumber() {							// Prefix Index(3) MaxSize(1) LeadZeros(Y/N)
		String nj;
		int ix, mx, l;
		if (autoJobNumFlag.equals( "N" ))
			return "";
		if (isUsersharedJobNum())						// shared numbering: fetch and bump the shared index
			getsetAutoJobNum( "", "", "" );
		mx = P3Util.stoi( autoJobNumMax );				// Max positions of index,no prefix
		l = autoJobNumPrefix.length();
		ix = P3Util.stoi( autoJobNumIndex );
		autoJobNumIndex = "" + (ix + 1);
		if (l + autoJobNumIndex.length() > mx) {
			autoJobNumIndex = "0";
			JOptionPane.showMessageDialog( null,
					"Warning! Your auto job numbering index has just rolled over.\n" +
							"Your next job number index will be 0 unless you adjust it in\n" +
							"your My Settings.",
					"Auto Job Numbering", JOptionPane.WARNING_MESSAGE );
		}
		nj = "" + ix;
		if (autoJobNumLead.equals( "Y" ))
			while( l + nj.length() < mx )
				nj = "0" + nj;
		nj = autoJobNumPrefix + nj;
		if (nj.length() > mx) {
			JOptionPane.showMessageDialog( null,
					"Warning! The automatically generated job number has\n" +
							"exceeded the maximum size of " + mx + " characters\n" +
							"and has been truncated.",
					"Auto Job Numbering", JOptionPane.WARNING_MESSAGE );
			nj = nj.substring( 0, mx );
		}
		save_User_Settings_File();
		return( nj );
	}

	/**
	 * 
	 * @param ix "*" to read the shared values, "" to read and increment them, otherwise the index to set
	 * @param jm Job Max
	 * @param jz Job Leading Zeros Flags
	 */
	protected void getsetAutoJobNum( String ix, String jm, String jz ) {
		Virtualfile f;
		NetLock number_lock;
		int lcount;										// lockcount
		String[] lyn = {
				"Continue Trying", "Give Up"
		};

		f = new Virtualfile( 11, "jobnumber.ajn" );
		number_lock = new NetLock( "jobnumber.ajn" );
		lcount = 0;
		while (!number_lock.lock()) {
			lcount++;
			if (lcount > 10) {
				if (JOptionPane.showOptionDialog( Global.mainFrameHome,
						"Unable to get the next Job Number because the\n" +
								"job numbering is locked. Continue trying?",
						"Job Numbering Locked", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, lyn, lyn[ 1 ] ) == 1) {
					return;
				}
				lcount = 0;
			}
			try {
				Thread.sleep( 250 );
			} catch( InterruptedException e ) {
			}
		}

// if the file is not there, create it and write out the user's current index to it
		if (f.exists() <= 0) {							// hmm, not there use ours
			if (autoJobNumIndex == null)
				autoJobNumIndex = "0";
			if (autoJobNumIndex.length() < 1)
				autoJobNumIndex = "0";
			if (autoJobNumMax == null)
				autoJobNumMax = "8";
			
			try {
				f.open( "rw" );
				f.writeInt( P3Util.stoi( autoJobNumIndex ) );
				f.writeByte( P3Util.stoi( autoJobNumMax ) );
				f.writeChars( autoJobNumLead );
				f.close();
				f = null;
			} catch( IOException ie ) {
				JOptionPane.showMessageDialog( Global.mainFrameHome,
						ie.toString() + "\n" +
								"(1)Unable to create the shared auto job numbering file.\n" +
								"Check your shared folder permissions.",
						"Auto Job Numbering Error",
						JOptionPane.WARNING_MESSAGE );
				f = null;
				number_lock.unlock();
				return;
			} catch( Exception e ) {
				JOptionPane.showMessageDialog( Global.mainFrameHome,
						e.toString() + "\n" +
								"(2)Unable to set the shared auto job numbering info.\n" +
								"Check your shared folder permissions.",
						"Job Numbering Set Error",
						JOptionPane.WARNING_MESSAGE );
				number_lock.unlock();
				return;
			}
		}

// now our file is set right and locked, we need to do the requested job
		if (ix.equals( "*" )) {							// want to read from sjn
			f = null;
			try {
				f = new Virtualfile( 11, "jobnumber.ajn" );
				if (!f.open( "r" )) {
					JOptionPane.showMessageDialog( Global.mainFrameHome,
							"\n" +
									"(3)Unable to read the shared auto job numbering info.\n" +
									"Check your shared folder permissions.",
							"Job Numbering Read Error",
							JOptionPane.WARNING_MESSAGE );
					number_lock.unlock();
					return;
				}
				getsjninfo( f );						// update our local copy
				f.close();
			} catch( IOException ie ) {
				JOptionPane.showMessageDialog( Global.mainFrameHome,
						ie.toString() + "\n" +
								"(4)Unable to read the shared auto job numbering info.\n" +
								"Check your shared folder permissions.",
						"Job Numbering Read Error",
						JOptionPane.WARNING_MESSAGE );
				number_lock.unlock();
				return;
			} catch( Exception e ) {
				JOptionPane.showMessageDialog( Global.mainFrameHome,
						e.toString() + "\n" +
								"(5)Unable to set the shared auto job numbering info.\n" +
								"Check your shared folder permissions.",
						"Job Numbering Set Error",
						JOptionPane.WARNING_MESSAGE );
				number_lock.unlock();
				return;
			}
		} else if (ix.equals( "" )) {					// increment the shared file index
			f = null;
			try {
				f = new Virtualfile( 11, "jobnumber.ajn" );
				if (!f.open( "r" )) {
					JOptionPane.showMessageDialog( Global.mainFrameHome,
							"(6)Unable to read the shared auto job numbering info.\n" +
									"Check your shared folder permissions.",
							"Job Numbering Read Error",
							JOptionPane.WARNING_MESSAGE );
					number_lock.unlock();
					return;
				}
				getsjninfo( f );						// read their current values
				f.close();
				if (sjnReadFailed) {
					number_lock.unlock();
					return;
				}
				if (!f.open( "rw" )) {
					JOptionPane.showMessageDialog( Global.mainFrameHome,
							"(6a)Unable to read open the shared auto job numbering info.\n" +
									"Check your shared folder permissions.",
							"Job Numbering Read Error",
							JOptionPane.WARNING_MESSAGE );
					number_lock.unlock();
					return;
				}
				f.seek( 0 );
				f.writeInt( P3Util.stoi( autoJobNumIndex ) + 1 );
				f.writeByte( P3Util.stoi( autoJobNumMax ) );
				f.writeChars( autoJobNumLead );
				f.close();
			} catch( IOException ie ) {
				JOptionPane.showMessageDialog( Global.mainFrameHome,
						ie.toString() + "\n" +
								"(7)Unable to update the shared auto job numbering info.\n" +
								"Check your shared folder permissions.",
						"Job Numbering Update Error",
						JOptionPane.WARNING_MESSAGE );
				closeQuietly( f );
				number_lock.unlock();
				return;
			} catch( Exception e ) {
				JOptionPane.showMessageDialog( Global.mainFrameHome,
						e.toString() + "\n" +
								"(8)Unable to set the shared auto job numbering info.\n" +
								"Check your shared folder permissions.",
						"Job Numbering Set Error",
						JOptionPane.WARNING_MESSAGE );
				closeQuietly( f );
				number_lock.unlock();
				return;
			}
		} else {										// must want to set sjn
			f = null;
			try {
				f = new Virtualfile( 11, "jobnumber.ajn" );
				f.open( "rw" );
				f.seek( 0 );
				f.writeInt( P3Util.stoi( ix ) );
				f.writeByte( P3Util.stoi( jm ) );
				f.writeChars( jz );
				f.close();
			} catch( IOException ie ) {
				JOptionPane.showMessageDialog( Global.mainFrameHome,
						ie.toString() + "\n" +
								"(9)Unable to set the shared auto job numbering info.\n" +
								"Check your shared folder permissions.",
						"Job Numbering Set Error",
						JOptionPane.WARNING_MESSAGE );
				number_lock.unlock();
				return;
			} catch( Exception e ) {
				JOptionPane.showMessageDialog( Global.mainFrameHome,
						e.toString() + "\n" +
								"(10)Unable to set the shared auto job numbering info.\n" +
								"Check your shared folder permissions.",
						"Job Numbering Set Error",
						JOptionPane.WARNING_MESSAGE );
				number_lock.unlock();
				return;
			}
		}
		f = null;
		number_lock.unlock();
		return;
	}

	private boolean sjnReadFailed = false;

	void getsjninfo( Virtualfile f ) {
		sjnReadFailed = false;
		try {
			f.seek( 0 );
			autoJobNumIndex = "" + f.readInt();			// get the shared indexs 
			autoJobNumMax = "" + f.readByte();
			char re = f.readChar();
			autoJobNumLead = "" + re;
		} catch( IOException ie ) {
			sjnReadFailed = true;
			JOptionPane.showMessageDialog( Global.mainFrameHome,
					"Unable to read the shared auto job numbering info.\n" +
							"Check your shared folder permissions.",
					"Job Numbering read Error",
					JOptionPane.WARNING_MESSAGE );
		}
		return;
	}

	/**
	 * @return true if user has the External Accounting option
	 * (Windows only; bit 1 of the support flag)
	 */
	boolean isExtAcctUser() {

		if (System.getProperty( "os.name" ).indexOf( "Win" ) < 0)
			return false;

		byte b = support_Flag.getBytes()[ 0 ];

		if (b == 'Y' ||
				b == 'N')
			return false;								// no accounting
		if ((b & 0x01) == 1) {
			return true;
		} else {
			return false;
		}
	}

	/**********************************************************************************************************************
	 * jobReportLicenseCheck --
	 * for sponsored users:
	 * return true allows print of report
	 * return false prevents print of report
	 * Using the the General Flag at index 13, get the number of prints remaining.
	 * If the flag is above 'P' (ascii 80), then the user can print one,
	 * and the flag is decremented.
	 */
	public boolean jobReportLicenseCheck( Component rparent ) {
		int dv;
		if (!isSponsor())
			return true;								// not sponser, allowed to print
		char dc = 'd';
		char dg = generalflags.charAt( 13 );
		if (dg != ' ')
			dc = dg;
		if (dc > 'P') {
			dv = JOptionPane.showConfirmDialog( rparent,
					"This function is available to Sponsored Basic\n" +
							"Users for demonstration purposes only.\n" +
							"You have " + (dc - 80) + " more demo views left\n" +
							"Would you still like to view the report?",
					"Demo Report Confirmation",
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE );
			if (dv == JOptionPane.YES_OPTION) {
				generalflags =
						generalflags.substring( 0, 13 ) +
								(char) (dc - 1) +
								generalflags.substring( 14 );
				return true;
			}
			return false;
		}
		JOptionPane.showMessageDialog( rparent,
				"Were sorry but this function is not\n" +
						"available for Sponsored Basic Users.",
				"Demo Reports Disabled",
				JOptionPane.INFORMATION_MESSAGE );
		return false;
	}

	/**
	 * support_Flag 2 bit marks a monthly subscriber
	 */
	boolean isMonthlySubscriber() {

		byte b = support_Flag.getBytes()[ 0 ];

		if ((b & 2) == 2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return true if the support flag has the RemoteData (4) bit
	 */
	boolean isRemoteDataUser() {

		byte b = support_Flag.getBytes()[ 0 ];			// Defined
		if (b == 'Y' ||
				b == 'N')
			return false;								// no service flag
		if ((b & 4) == 4) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return script path
	 */
	protected String getRemotePath() {
		if (isRemoteDataUser())
			return script_URL;
		return "";
	}
	// -------------------------------------------------

	public void initializeLicenseVars() {
		// save license stuff for later decisions
		custidtemp = custid;
		dist_Codetemp = dist_Code;					// copy the Distributor Code
		dist_Nametemp = dist_Name;
		dist_URLtemp = dist_URL;
		if (comm_URL.equals( "" ))
			comm_URL = "vendor-site.example/p3script/p3erqst.php";
		if (license_URL.equals( "" ))
			license_URL = "vendor-site.example/cgi-bin";
		if (script_URL.equals( "" ))
			script_URL = "vendor-apps.example/cgi-bin/virtfile.pl";
		comm_URLtemp = comm_URL;
		license_URLtemp = license_URL;
		script_URLtemp = script_URL;
		basic_Licensetemp = basic_License;			// copy the Basic License
		install_Datetemp = install_Date;				// copy the Install Date
		demo_Expirestemp = demo_Expires;				// copy Demo Expiration Date
		support_Expirestemp = support_Expires;			// copy the Service Expiration Date
		network_Licensetemp = network_License;		// copy the Network License
		net_Install_datetemp = net_Install_date;		// copy the Network Install Date
		support_Flagtemp = support_Flag;				// copy the Service Flag

	}

	public void finalizeLicenseVars() {
		custid = custidtemp;
		dist_Code = dist_Codetemp;					// install the Distributor Code
		dist_Name = dist_Nametemp;
		dist_URL = dist_URLtemp;
		comm_URL = comm_URLtemp;
		license_URL = license_URLtemp;
		script_URL = script_URLtemp;
		basic_License = basic_Licensetemp;			// install the Basic License
		install_Date = install_Datetemp;				// install the Install Date
		demo_Expires = demo_Expirestemp;				// install Demo Expiration Date
		support_Expires = support_Expirestemp;			// install the Service Expiration Date
		if (network_License.equals( "Y" ) && network_Licensetemp.equals( "N" )) {
			projects_Directory = new File( "" );		// remove old reference
		}
		network_License = network_Licensetemp;		// install the Network License
		net_Install_date = net_Install_datetemp;		// install the Network Install Date
		support_Flag = support_Flagtemp;				// install the Service Flag

	}

	/**
	 * @return communications url
	 */
	public String getComURL() {
		String distSlsCom = comm_URL;
		if (comm_URL.equals( "" ))
			if (Global.commDebug)
				distSlsCom = "http://vendor-test.example/p3script/p3erqst.php";
			else
				distSlsCom = "http://vendor-site.example/p3script/p3erqst.php";
		else
			distSlsCom = "http://" + comm_URL;
		return distSlsCom;
	}

	/**
	 * @return license url
	 */
	public String getLicURL() {
		String distSlsLic;
		if (license_URL.equals( "" ))
			if (Global.commDebug)
				distSlsLic = "http://vendor-test.example/cgi-bin/";
			else
				distSlsLic = "http://vendor-site.example/cgi-bin/";
		else
			distSlsLic = "http://" + license_URL + "/";
		return distSlsLic;
	}

	/**
	 * @return true if the user email belongs to one of the known domains or addresses
	 */
	public boolean isP3User() {
		if (user_Email.equals( "" ))
			return false;
		int ax = user_Email.indexOf( "@" );
		if (ax <= 0)
			return false;
		String pid = user_Email.substring( 0, ax );
		String dom = user_Email.substring( ax + 1 );
		int bx = dom.indexOf( "." );
		String dom1 = "";
		if (bx > 0)
			dom1 = user_Email.substring( ax + 1, ax + 1 + bx );
		if (dom1.equals( "equalsIgnoreCase" ) ||
				dom1.equalsIgnoreCase( "domainone" ) ||
				dom1.equalsIgnoreCase( "domaintwo" ) ||
				dom1.equalsIgnoreCase( "domainthree" ))
			return true;
		if (user_Email.equalsIgnoreCase( "user.one@mail.example" ))
			return true;
		if (user_Email.equalsIgnoreCase( "user.two@mail.example" ))
			return true;
		return false;
	}

	/**
	 * return File descriptor of the logo file
	 * if it exists, trying .jpg, .JPG, .gif and .GIF
	 */
	public File getLogoFile( int ln ) {
		File fd = null;
		
		fd = new File( logoNames[ ln ] + ".jpg" );		// first try this
		if (fd.exists())
			return fd;
		fd = new File( logoNames[ ln ] + ".JPG" );
		if (fd.exists())
			return fd;
		fd = new File( logoNames[ ln ] + ".gif" );
		if (fd.exists())
			return fd;
		fd = new File( logoNames[ ln ] + ".GIF" );
		if (fd.exists())
			return fd;
		return null;
	}

	/**
	 * return File name of logo file
	 * if it exists
	 */
	public String getLogoFileName( int ln ) {
		File lg = getLogoFile( ln );
		if (lg != null)
			return lg.getName();
		return "";
	}

	public String getImageMimeType( File f ) {
		String name = f.getName();
		String type = "";
		String ext = "";

		ext = name.substring( name.lastIndexOf( "." ), name.length() );

		if (ext.equalsIgnoreCase( ".jpg" )) {
			type = "image/jpeg";
		} else if (ext.equalsIgnoreCase( ".gif" )) {
			type = "image/gif";
		}
		return type;
	}

	/**
	 * return a short description of the license type
	 */
	public String getLicenseString() {
		String ltype = "";
		if (support_Expires.equals( "1111-11-11" )) {
			ltype = "Sponsored No Expiration";
		} else if (demo_Expires.equals( "" )) {
			ltype = "Not yet licensed";
		} else if (!demo_Expires.equals( "0000-00-00" )) {
			ltype = "Demo - Expires " + demo_Expires;
		} else if (basic_License.equals( "N" )) {
			ltype = "Basic - Expires " + support_Expires;
		} else if (network_License.equals( "Y" )) {
			ltype = "Enterprise";
			if (isRemoteDataUser())
				ltype += " / NetPlus";
			if (isExtAcctUser())
				ltype += " / QuickBooks";
			ltype += " - Expires " + support_Expires;
		} else {
			ltype = "Professional";
			if (isRemoteDataUser())
				ltype += " / NetPlus";
			if (isExtAcctUser())
				ltype += " / QuickBooks";
			ltype += " - Expires " + support_Expires;
		}
		return ltype;
	}

	/**
	 * return true if User Settings are set to 'uses margin versus markup in proposal'
	 */
	public boolean isUsingProposalMargin() {
		return( generalflags.substring( 18, 19 ).equals( "Y" ) );
	}

	/**
	 * set genral flag
	 */
	public void setProposalMarginUse( boolean usemargin ) {
		if (usemargin)
			setGeneralFlag( 18, "Y" );
		else
			setGeneralFlag( 18, "N" );
	}

	/**
	 * set genral flag
	 */
	private void setGeneralFlag( int idx, String flg ) {
		if (flg.equals( "" ))
			flg = " ";
		String key = flg.substring( 0, 1 );
		generalflags =
				generalflags.substring( 0, idx ) +
						key +
						generalflags.substring( idx + 1 );
	}

	/**
	 * @return user ParseXML
	 */
	public ParseXML getMyEnterpriseRecord() {
		return networkdata.getRecordForUserEmail( user_Email );
	}	

	/**
	 * Defined Job Bid Print metric flag values.
	 */
	public byte getMetricbyte() { 			// Byte Defined Options for Reports
		int mtb = 0;
		if (metricflag.equals( "Y" ))
			mtb += 1;
		if (metricflag.equals( "M" ))
			mtb = 2;
		if (metricflag.equals( "NH" ))
			mtb += 3;
		if (metricflag.equals( "YH" ))
			mtb += 4;
		if (metricflag.equals( "MH" ))
			mtb += 5;
		return (byte) mtb;
	}

	class paperName {
		String							name;
		String							grade;
		String							type;

		protected paperName(
				String pn,
				String pg,
				String pt ) {
			name = pn;
			grade = pg;
			type = pt;
		}

		public String toString() {
			String nam = "";
			if (!name.equals( "" ))
				nam = name;
			if (!grade.equals( "" )) {
				if (!nam.equals( "" ))
					nam += " ";
				nam += grade + " grade";
			}
			if (!type.equals( "" )) {
				if (!nam.equals( "" ))
					nam += " ";
				nam += type;
			}
			return nam;
		}
	}
}
