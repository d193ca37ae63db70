/*
 * Connects the application to an external accounting package through a native library. Each
 * request is built as XML text or as a ParseXML tree, given the header that getXMLLeadTag picks
 * from qbXMLVersion, and sent through doQBXMLQuery. The reply is then walked down QBXML,
 * QBXMLMsgsRs and the expected response node. Results land in shared fields (the static lists and
 * nodes, poNode, invoiceNode, itemNode, retNode, statusCode) that later calls read; getQBTax, for
 * example, works only after getInvoiceData, addInvoice or modInvoice has filled invoiceNode. When
 * a reply fails to parse and holds the version error code, switchXMLVersion moves to the next
 * header and the same method is called again. The invoice and purchase order methods write
 * transaction IDs, edit sequences and line IDs back into job and project records, so later syncs
 * can compare both sides.
 */
package valnolia;

import java.awt.Component;
import java.awt.Dialog;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Bridge between ValnoLia and QuickBooks through the native library p3extpkg. Requests are
 * built as qbXML text or ParseXML trees, prefixed with getXMLLeadTag(), sent through doQBXMLQuery,
 * and parsed with ParseXML. String methods report success as "Good", and any other text is an
 * error. Boolean methods log detail to qbcomlog.
 */
public class JniExtPkg {

  /**
   * Set only when the library loads, reports version 2.8 and init() does not answer Bad; otherwise
   * the constructor shows the restricted-mode dialog instead.
   */
  boolean loadok = false;
  
  /**
   * Lets open() skip reconnecting and close() skip closesess when no session is live; it is set
   * only when opensess answers Good.
   */
  boolean issessionopen = false;
  
  /**
   * Shared settings object: extPkgPrm2 to extPkgPrm4 feed opensess in open(), and extPkgPrm5 holds
   * the header version as a number string, read by the constructor and rewritten by
   * switchXMLVersion.
   */
  Data_User_Settings user = Data_User_Settings.get_Pointer();
  
  /**
   * The constructor accepts the library only when this returns exactly 2.8.
   */
  native String dllversion();
  
  long reqtime = 0;
  
  long parsetime = 0;
  
  /**
   * Header version codes held in qbXMLVersion; getXMLLeadTag, getStateTag, getQBTax and the
   * IncludeRetElement filters branch on them, and 0 matches none of the three.
   */
  public static final int QBXML40 = 1;
  
  public static final int QBXMLCA30 = 2;
  
  public static final int QBXML60 = 3;
  
  /**
   * Starts as QBXMLCA30, but the constructor replaces it with the stored setting whenever that
   * parses as an integer, even one that matches no constant.
   */
  public int qbXMLVersion = QBXMLCA30;
  
  /**
   * Display name used in the sync dialogs of syncInvFromExt.
   */
  public String extacctname = "QuickBooks";
  
  /**
   * Static, so every instance shares it; getSupplier, getCustomer, addSupplier, addClient and
   * loadPreferences step it from the root down one level at a time, so after success it refers to
   * the response node, not the document root.
   */
  public static ParseXML reply = null;
  
  /**
   * Static list of CustomerRet nodes, replaced by each successful loadCustomerData; being static
   * lets getJobs read what was loaded through Global.jniext.
   */
  public static Vector customersList = new Vector();
  
  /**
   * Static list of VendorRet nodes, replaced by each successful loadVendorData and read by
   * getSuppliers.
   */
  public static Vector vendorList = new Vector();
  
  /**
   * The VendorRet found by getSupplier, or the first child of the add response in addSupplier.
   */
  public static ParseXML vendor = null;
  
  /**
   * The CustomerRet found by getCustomer, or the first child of the add response in addClient.
   */
  public static ParseXML customer = null;
  
  public boolean loadingSuppliers = false;
  
  public TreeMap suppliersList = new TreeMap();
  
  /**
   * Filled by getJobs with customer full name as key and ListID as value; cleared each time
   * getJobs reaches the matching step.
   */
  public TreeMap jobList = new TreeMap();
  
  /**
   * Purchase order record from the latest getPOData or addmodPO reply; addmodPO reads its
   * EditSequence before a modify and its RefNumber, TxnID and TxnLineID afterwards.
   */
  public ParseXML poNode = null;
  
  /**
   * Invoice record from getInvoiceData, addInvoice or modInvoice; getQBTax and syncInvFromExt read
   * it, so one of those must run first.
   */
  public ParseXML invoiceNode = null;
  
  /**
   * Static list of item records filled by loadItemList and read by getItems.
   */
  public static Vector itemList = new Vector();
  
  /**
   * Receives the first child of the add response from addItem and also from addJob, so each call
   * overwrites the other's result.
   */
  public ParseXML itemNode = null;
  
  /**
   * Replaced by loadPreferences with the PreferencesRet node; a failed lookup there sets it to
   * null, which isSalesTax avoids by checking the load result first.
   */
  public ParseXML preferences = new ParseXML();
  
  /**
   * Running log of sent and returned XML and of match results, appended by most boolean methods
   * and shown by showCommLog; nothing here clears it, so it grows across calls.
   */
  public StringBuffer qbcomlog = new StringBuffer();
  
  /**
   * The statusCode attribute of the last response node read by the tree-based methods; it is set
   * before the record node is checked, so it is filled even when no record comes back, which
   * modInvoice relies on.
   */
  public String statusCode = "";
  
  /**
   * Record found by getQBRecordQuery; getQBTax reads the tax rates from it.
   */
  public ParseXML retNode = null;
  
  /**
   * Loads the native library, checks its version and initialises it, shows a modal restricted-mode
   * dialog if any step fails, then reads the header version setting.
   */
  public JniExtPkg() {
  	
  	String s = null;
  	String reason = "";
  	
    try{
      // Throws UnsatisfiedLinkError when the library cannot be found; that error and
      // SecurityException are caught below and turned into the dialog reason.
      System.loadLibrary("p3extpkg");
      s = dllversion();
      
      // Version is checked first, and because of the else-if order init() runs only when the
      // version matches.
      if(!s.equals("2.8"))
        reason = "the incorrect version of the External Interface Library. ";
      else if(init().equals("Bad"))
        reason = "the External Interface Library experienced an initialization failure. ";
      else
        loadok = true;
      
    }catch(UnsatisfiedLinkError linkerror){
      reason = "the external interface library was not found. ";
      
      // The link error text, when there is one, is appended to the reason between blank lines.
      s = linkerror.getMessage();
      if(s != null)
        reason += "\n\n" + s + "\n\n";
          
    }catch(SecurityException exception){
      reason = "the External Interface Library experienced a security exception.";
    }
    
    // if library is not loaded, put up the "restricted mode dialog"
    if(!loadok){
    	
    	// Every failure reason gets the same advice sentence before the dialog shows.
    	reason += " Use the next dialog to update your ValnoLia version to try and correct the problem. " +
      "If this problem persists, please contact Northwind Tools technical support.";
    
		  RestrictedMode_Dialog dlg = new RestrictedMode_Dialog(Global.mainFrameHome,
		  		6, reason);
		  
	    // setModal before setVisible makes setVisible block, so the constructor finishes only
	    // after the user closes the dialog.
	    dlg.setModal(true);
	    dlg.setVisible(true);
    }
    
    //read qb preference for which version of the xml we should use.
    int m = qbXMLVersion;
    // A null, empty or non-numeric setting throws NumberFormatException and leaves the default
    // QBXMLCA30; any integer is taken as it is.
    try{
    	m = Integer.parseInt(user.extPkgPrm5);
    }catch(NumberFormatException nfe){}
    qbXMLVersion = m;
  }
  
  /**
   * Builds the header placed before each request; QBXML60 gives version 6.0, and any value other
   * than the three constants (such as 0 after switchXMLVersion) gives version Other.
   */
  public String getXMLLeadTag(){
  	if (qbXMLVersion == QBXML40) {
  		return "<?xml version=\"1.0\" ?><?qbxml version=\"4.0\"?>";
  	} else if (qbXMLVersion == QBXML60) {
  		return "<?xml version=\"1.0\" ?><?qbxml version=\"6.0\"?>";
  	} else if (qbXMLVersion == QBXMLCA30) {
  		return "<?xml version=\"1.0\" ?><?qbxml version=\"CA3.0\"?>";
  	}
  	return "<?xml version=\"1.0\" ?><?qbxml version=\"Other\"?>";
  }
  
  /**
   * Address element name used by addSupplier and addClient: Province only for QBXMLCA30, State for
   * every other value, unknown ones included.
   */
  public String getStateTag(){
  	if (qbXMLVersion == QBXML40) {
  		return "State";
  	} else if (qbXMLVersion == QBXML60) {
  		return "State";
  	}  else if (qbXMLVersion == QBXMLCA30) {
  			return "Province";
  	}
  	return "State";
  }
  
  /**
   * Cycles QBXML40, QBXMLCA30, QBXML60, 0, then back to QBXML40, and stores the result in
   * extPkgPrm5; each retry branch calls it once before calling its own method again.
   */
  public void switchXMLVersion(){
  	if (qbXMLVersion == QBXML40) {
  		qbXMLVersion = QBXMLCA30;
  	} else if (qbXMLVersion == QBXMLCA30) {
  		qbXMLVersion = QBXML60;
  	}   else if (qbXMLVersion == QBXML60) { 
  			qbXMLVersion = 0;
  	} else {
  		qbXMLVersion = QBXML40;
  	}
  	user.extPkgPrm5 = "" + qbXMLVersion;
  }
  
  /**
   * Called by the constructor only after the version check; a result of Bad marks an
   * initialisation failure.
   */
  native public String init();
  
  /******************************************************
   ** Package user configuration
   ******************************************************/
  public String config(JDialog dlgParent){
    
    // Modal, so config returns only after the parameter dialog is closed; it answers OK in every
    // case.
    ExtAcctParm_Dialog dlg = new ExtAcctParm_Dialog(dlgParent);
    dlg.setModal(true);
    dlg.setVisible(true);
    
    Global.osxKludge();
    return "OK";
    
  }
  
  native public String pkgname();
  
  native public String pkgname3();
  
  native public String dllname();
  
  native public String openerror();
  
  /**
   * Every request in this class goes through here with the lead tag prepended; the returned text
   * is parsed with ParseXML, and on a parse failure the methods search it for the version error
   * code.
   */
  native public String doQBXMLQuery(String qbxml);
  
  native public String opensess(String exename,String company,String userId);
  
  native public String closesess();
  
  /******************************************************
   ** Open connection
   ******************************************************/
  public String open() {
  	  // Same as open(parent) with no parent, so the message dialog uses the default frame.
  	  return open(null);
  }
  
  public String open(Component parent){
  	// An open session returns Good at once, without the connecting message or a second opensess.
  	if (issessionopen) {
  		return "Good";
  	}
  
    // Blocks until the user clicks OK, giving time to start the package before opensess runs.
    JOptionPane.showMessageDialog(parent,
        "Establishing connection to QuickBooks" + "\n\n" +
        "If QuickBooks is not running, start it" + "\n" +
        " Before clicking OK.",
        "QuickBooks connecting message",JOptionPane.INFORMATION_MESSAGE);
  
  	// Program name, company and user come from extPkgPrm2, extPkgPrm3 and extPkgPrm4, in the order
  	// opensess takes them.
  	String op = opensess(user.extPkgPrm2,
  			user.extPkgPrm3,
  			user.extPkgPrm4);
  	if (op.equals("Good")) {
  		issessionopen = true;
  	}
  	// Logged whether or not it succeeded; the text returned is Good or the error.
  	qbcomlog.append("Open QuickBooks Result:\n" + op + "\n");
  	return op;
  }
  
  /**
   * The proposal's "Launch" link on the customer: opens the session with the accounting program,
   * which starts it, and looks up the project's customer there (left in the customer field).
   * Returns "Good" when the customer was found, else the error text.
   */
  public String gotoCustomer(Data_Project prjt){
  	// Opening first reuses a live session; a failure text is passed back unchanged.
  	String op = open();
  	if (!op.equals("Good"))
  		return op;
  	// getCustomer succeeds only when the returned record's ListID equals this stored code.
  	return getCustomer(getQBCustomerCodeFromProject(prjt));
  }

  /******************************************************
   ** Close connection
   ******************************************************/
  public String close(){
  	if(!issessionopen){
  		return "Good";
  	}
  	// Cleared before closesess runs, so the next open() reconnects even if closing reports an
  	// error.
  	issessionopen = false;
  	return closesess();
  }
  
  /**
   * String form: an empty tag or value gives "", so optional fields drop out of text-built
   * requests; a longer value is cut to truncatelen, e.g. a 45-character name with limit 41 keeps
   * its first 41 characters.
   */
  public String makeNode(String tg, String val, int truncatelen)
  {
  	String data = "";
  	
  	if((val.equals("")) || (tg.equals("")))
  		return "";
  	
  	if(val.length() > truncatelen)
  		val = val.substring(0,truncatelen);
  	
  	data = "<" + tg + ">" +
  	val + 
  	"</" + tg + ">\n";   	
  	
  	return data;
  }
  
  /**
   * Tree form: null for an empty tag, or for an empty value with no children; an empty value with
   * children, such as CustomerRef holding a ListID, still gives a node, which is how reference
   * elements are built.
   */
  public ParseXML makeNode(String tg, String val, ParseXML subs, int truncatelen)
  {
  	
  	if(tg.equals(""))
  		return null;
  	
  	if((val.equals("")) & (subs == null))
  		return null;
  	
  	if(val.length() > truncatelen)
  		val = val.substring(0,truncatelen);
  	
  	ParseXML nd = new ParseXML(tg,val);
  	// subs becomes the first child; null leaves a leaf node.
  	nd.sub = subs;
  	
  	return nd;
  	
  }
  
  /******************************************************
   ** Load the complete list of Vendors. 
   ******************************************************/
  public String loadVendorData(String[] fldlist) {

    // Asks for up to 10000 active vendors and, on success, replaces vendorList with every
    // VendorRet under VendorQueryRs; each failure returns its own text and leaves vendorList as it
    // was.
    ParseXML prs;  
  	String xml = "";
  	String qer = "";
  	
    System.out.println("Calling for XML from QB");
    xml = "";
    
    String xml2 = xml + "<QBXML>" + 
      "<QBXMLMsgsRq onError=\"continueOnError\">" +
      "<VendorQueryRq requestID = \"1\">";
    
    xml2 = xml2 + "<MaxReturned>10000</MaxReturned>";
    xml2 = xml2 + "<ActiveStatus>ActiveOnly</ActiveStatus>";
    
    // CA 3.0 does not accept the following lines
    if ((qbXMLVersion == QBXML40) || (qbXMLVersion == QBXML60)) {
	    // With other versions no filter goes out and full records come back; each fldlist name
	    // becomes one IncludeRetElement, and an empty name adds none.
	    for (int q = 0; q < fldlist.length;q++) {
	    	xml2 = xml2 + makeNode("IncludeRetElement", fldlist[q], 100);
	    }
    }
    xml2 = xml2 + "</VendorQueryRq>" +  "</QBXMLMsgsRq>" +  "</QBXML>";
    
   
    // The lead tag is read at send time, so a retry after switchXMLVersion carries the new header.
    qer = doQBXMLQuery(getXMLLeadTag() + xml2);
    prs = new ParseXML();
    prs.parseprep(qer);
    if(!prs.parse()){
    	// Only a parse failure whose raw reply holds this error code leads to a version switch and
    	// a fresh call with the same fields; other parse failures return XML Error.
    	if (qer.lastIndexOf("0x80040423") > -1) {
		  	switchXMLVersion();
		  	return loadVendorData(fldlist);
    	} else {
    		return "XML Error\t\n";
    	}
    }
    // The reply must be QBXML, its first child QBXMLMsgsRs, and that node's first child
    // VendorQueryRs; only the first child is checked at each level.
    if(!prs.nodeName.equals("QBXML"))
      return "*Bad XML - no QBXML\t\n";
    
    ParseXML qr = prs.sub;
    if(qr == null)
      return "*Bad XML - QBXMLMsgsRs NULL\t\n";
    
    if(!qr.nodeName.equals("QBXMLMsgsRs"))
      return "*Bad XML - no QBXMLMsgsRs\t\n";
    
    ParseXML qra = qr.sub;
    if(qra == null)
      return "*Bad XML - VendorQuery(Add)Rs NULL\t\n";
    
    if(!qra.nodeName.equals("VendorQueryRs"))
      return "*Bad XML - no VendorQuery(Add)Rs\t\n";
    

    // A fresh Vector each time, so entries from an earlier load never mix into the new list.
    vendorList = qra.findOccurancesOf("VendorRet", new Vector());
    System.out.println("Number VendorRet records: " + vendorList.size());

  	return "Good";
  }
  
  /******************************************************
   ** Queries a vendor by its QB ListID.
   ** returns "Good" if the vendor was found.
   ******************************************************/
  public String getSupplier(String qcode){
   	// Queries one vendor by ListID and keeps the first VendorRet in vendor; the result is Good
   	// only when that record's ListID equals qcode.
   	String xml = "";
  	String qer ="";
  	
    xml = "<QBXML><QBXMLMsgsRq onError=\"continueOnError\"><VendorQueryRq requestID = \"1\">" +
      "<ListID>" + qcode + "</ListID>" +
      "</VendorQueryRq>" +
      "</QBXMLMsgsRq>" +
      "</QBXML>";
    qer = doQBXMLQuery(getXMLLeadTag() + xml);
    
    reply = new ParseXML();
    reply.parseprep(qer);
    if(!reply.parse()){
    	if (qer.lastIndexOf("0x80040423") > -1) {
		  	switchXMLVersion();
		  	return getSupplier(qcode);
    	} else {
    		return "XML Error\t\n";
    	}
    }
    if(!reply.nodeName.equals("QBXML"))
      return "*Bad XML - no QBXML\t\n";
    
    // After success reply refers to VendorQueryRs, not the document root, for any caller that
    // reads it.
    reply = reply.sub;
    if(reply == null)
      return "*Bad XML - QBXMLMsgsRs NULL\t\n";
    
    if(!reply.nodeName.equals("QBXMLMsgsRs"))
      return "*Bad XML - no QBXMLMsgsRs\t\n";
    
    reply = reply.sub;
    if(reply == null)
      return "*Bad XML - VendorQueryRs NULL\t\n";
    
    if(!reply.nodeName.equals("VendorQueryRs"))
      return "*Bad XML - no VendorQueryRs\t\n";
    
    vendor = reply.findFirst("VendorRet");
    
    if(vendor == null)
      return "*Bad XML - no Vendor Record returned\t\n";
    
    // Rejects a returned record whose ListID differs from the one asked for.
    if(!vendor.getValueOfFirstSubNode("ListID").equals(qcode)){
    	
    	return "*Bad XML - Returned Vendor code does not match\t\n";
    }
    
    return "Good";
  }
  
  /******************************************************
   ** Gets all supplier data if success if not then returns empty string. 
   ******************************************************/
  public String getSuppliers(){
  	// Fields requested from the package; they are sent only for QBXML40 and QBXML60.
  	String[] qbfields = {"ListID","CompanyName","VendorAddress","Phone","Fax",
  			"Email","Contact","VendorTaxIdent"};
  	// One entry per output column in header order: a name is looked up in the vendor record, and
  	// an empty entry always gives a blank cell (Contact Title, Cell Number, CCEMail, Notes,
  	// Category).
  	String[] cons = {"CompanyName","Contact","","Addr1","Addr2","City",
  			"State","PostalCode","Country","Phone","","Fax","Email","",
  			"VendorTaxIdent","","","ListID"};
  	String qer = "";
  	// The 18 tab-ended column titles plus CRLF form the first line; each vendor line has the same
  	// 18 cells, so column positions line up with cons.
  	String headers = "Supplier Name\tContact Person\tContact Title\tAddress 1\tAddress 2\t" +
  			"City\tState\tZip Code\tCountry\tPhone Number\tCell Number\tFax Number\t"; 
  	String lbufrheaders = headers +  "EMail\tCCEMail\tTax ID\tNotes\tCategory\tSupplier Code\t\r\n";
  	int reccntr = 0;
    
    // Any load failure makes this method return "" rather than the error text.
    qer = loadVendorData(qbfields);
    
    if(qer.equals("Good")){
      
      reccntr = 0;
      qer = "";
      for(Iterator it = vendorList.iterator(); it.hasNext(); ){
      	String xmlline = "";
      	reccntr++;
      	ParseXML tst = (ParseXML) it.next();
      	// Each cell ends with a tab, and a missing field gives a single space, so every line keeps
      	// 18 cells; a vendor without Fax gets " \t" as its 12th cell.
      	for (int q = 0; q < cons.length;q++) {

      		if (!cons[q].equals("")) {
		      	// The search starts at the record's first child.
		      	ParseXML tst2 = tst.sub.findFirst(cons[q]);
		      	if(tst2 != null) {
		      		
		      		xmlline = xmlline + tst2.dataValue + "\t";
		      	} else { 
		      		xmlline = xmlline + " " + "\t";
		      	}
	      	} else {
	    		xmlline = xmlline + " " + "\t";
	      	}
      	} 
      	qer = qer + xmlline + "\r\n";
        xmlline = "";        
        // Every 50 records the pending lines move into the result buffer; the final text is the
        // same as appending each line directly.
        if (reccntr == 50) { // write every 50 records if you are at 50
          lbufrheaders = lbufrheaders + qer;
          qer = "";
          reccntr = 0;

        }
      }
      // Adds the last batch of fewer than 50 lines.
      lbufrheaders = lbufrheaders + qer;
      qer = "";
      System.out.println("All Records processed");
      return lbufrheaders;
    } else {
    	return "";
    }
    }

  /******************************************************
   ** Checks if a supplier exists with the given QB ListID
   ******************************************************/
  public boolean isSupplier(String vname){
  	// True only when getSupplier returns Good; any other text is printed and gives false.
  	String qer = "Good";
  	
    qer = getSupplier(vname);
    
    if(qer.equals("Good"))
      return true;
    
    System.out.println("Get Supplier did not return 'Good': " + qer);
    return false;
  }
  
  /******************************************************
   ** Adds a supplier (vendor) to QuickBooks.
   returns "Good" if Successful.
   ******************************************************/
  public String addSupplier(String SupplierName, String Contact, String Title, String Address1,
  		String Address2, String City, String State, String ZipCode, String Country, 
  		String Phone, String CellNumber, String FaxNumber, String EMail,
  		String CCEMail, String TaxID, String Notes, String SupplierCode) {
  	    
  	// Builds a VendorAdd request as text: each value is escaped with makxmldatastr, cut to its
  	// limit and left out when empty, while the address wrapper is written even when all its fields
  	// are empty.
  	String xmlline = "";
  	
  	xmlline = "<QBXML>\n<QBXMLMsgsRq onError=\"continueOnError\">\n" +
  	"<VendorAddRq requestID = \"1\">\n<VendorAdd>\n";
  	
  	
  	// Name and CompanyName both take the supplier name, each limited to 41 characters.
  	xmlline = xmlline + makeNode("Name",ParseXML.makxmldatastr(SupplierName),41);
  	xmlline = xmlline + makeNode("CompanyName",ParseXML.makxmldatastr(SupplierName),41);
  	xmlline = xmlline + "<VendorAddress>\n";
  	xmlline = xmlline +	makeNode("Addr1",ParseXML.makxmldatastr(Address1),41);
    xmlline = xmlline +	makeNode("Addr2",ParseXML.makxmldatastr(Address2),41);
    xmlline = xmlline + makeNode("City",ParseXML.makxmldatastr(City),31);
    // getStateTag picks the element name for the current header version.
    xmlline = xmlline + makeNode(getStateTag(),ParseXML.makxmldatastr(State),21);
    xmlline = xmlline + makeNode("PostalCode",ParseXML.makxmldatastr(ZipCode),13);
    xmlline = xmlline + makeNode("Country",ParseXML.makxmldatastr(Country),31);
    xmlline = xmlline + "</VendorAddress>\n";
    
    xmlline = xmlline + makeNode("Phone",ParseXML.makxmldatastr(Phone),21);
    xmlline = xmlline + makeNode("Fax",ParseXML.makxmldatastr(FaxNumber),21);
    xmlline = xmlline + makeNode("Email",ParseXML.makxmldatastr(EMail),99);
    xmlline = xmlline + makeNode("Contact",ParseXML.makxmldatastr(Contact),41);
    xmlline = xmlline + "</VendorAdd>\n";    
    xmlline = xmlline + "</VendorAddRq>\n";    
    xmlline = xmlline + "</QBXMLMsgsRq>\n";
    xmlline = xmlline + "</QBXML>\n";
    
    System.out.println(xmlline);
    
    String qbxml = doQBXMLQuery(getXMLLeadTag() + xmlline);
    
    reply = new ParseXML();
    reply.parseprep(qbxml);
    if(!reply.parse()){
    	if (qbxml.lastIndexOf("0x80040423") > -1) {
		  	switchXMLVersion();
		  	// The retry passes every original argument, so the request is rebuilt under the new
		  	// header.
		  	return addSupplier(SupplierName,  Contact,  Title,  Address1,
			  		 Address2,  City,  State,  ZipCode,  Country, 
			  		 Phone,  CellNumber,  FaxNumber,  EMail,
			  		 CCEMail,TaxID,Notes, SupplierCode);
    	} else {
    		return "XML Error\t\n";
    	}
    }
    if(!reply.nodeName.equals("QBXML"))
      return "*Bad XML - No QBXML\t\n";
    
    reply = reply.sub;
    if(reply == null)
      return "*Bad XML - QBXMLMsgsRs NULL\t\n";
    
    if(!reply.nodeName.equals("QBXMLMsgsRs"))
      return "*Bad XML - No QBXMLMsgsRs\t\n";
    
    reply = reply.sub;
    if(reply == null)
      return "*Bad XML - VendorQuery(Add)Rs NULL\t\n";
    
    // The reply must be VendorAddRs; its first child is stored in vendor, and only its presence is
    // checked.
    if(!reply.nodeName.equals("VendorAddRs"))
      return "*Bad XML - No VendorAddRs\t\n";
    
    vendor = reply.sub;
    
    if(vendor == null)
      return "*Bad XML - No vendor record returned\t\n";
    
    return "Good";  	
  }  
  
  /**
   * True when preferences load and contain a SalesTaxPreferences node; any load error gives false.
   */
  public  boolean isSalesTax(){
    boolean istx = false;
    
    if (loadPreferences().equals("Good")){
    	if (preferences.findFirst("SalesTaxPreferences") != null) {
    	  istx = true;
    	}
    }
    return istx;
  }
  
  /******************************************************
   ** Loads quick books preference records.
   returns "Good" if Successful.
   ******************************************************/
  public String loadPreferences() {

  	// An empty PreferencesQueryRq asks for the whole preference record.
  	String xmlline = "<QBXML><QBXMLMsgsRq onError=\"continueOnError\"><PreferencesQueryRq requestID = \"1\">" +
      "</PreferencesQueryRq>" +
      "</QBXMLMsgsRq>" +
      "</QBXML>";
  	
  	String qbxml = doQBXMLQuery(getXMLLeadTag() + xmlline);
  	
  	reply = new ParseXML();
  	reply.parseprep(qbxml);
  	if (!reply.parse()) {
    	if (qbxml.lastIndexOf("0x80040423") > -1) {
		  	switchXMLVersion();
		  	return loadPreferences();
    	} else {
    		return "XML Error\t\n";
    	}
  	}
  	if(!reply.nodeName.equals("QBXML"))
  		return "*Bad XML - no QBXML\t\n";
    
  	reply = reply.sub;
  	if(reply == null)
  		return "*Bad XML - QBXMLMsgsRs NULL\t\n";
    
  	if(!reply.nodeName.equals("QBXMLMsgsRs"))
  		return "*Bad XML - no QBXMLMsgsRs\t\n";
    
  	reply = reply.sub;
  	if(reply == null)
  		return "*Bad XML - PreferencesQueryRs NULL\t\n";
    
  	if(!reply.nodeName.equals("PreferencesQueryRs"))
  		return "*Bad XML - no PreferencesQueryRs\t\n";

  	// Replaces preferences with the PreferencesRet node; when it is absent, preferences becomes
  	// null and an error text is returned.
  	preferences = reply.findFirst("PreferencesRet");
  	if(preferences == null)
  		return "*Bad XML - no Customer Record returned\t\n";
  	return "Good";  	
  }
  
  /******************************************************
   ** Load the complete list of customers. 
   ******************************************************/
  public String loadCustomerData(String[] fldlist) {

    // Same flow as loadVendorData for customers: up to 10000 active ones, with every CustomerRet
    // replacing the static customersList on success; getClients later keeps only entries whose
    // Sublevel is 0.
    ParseXML prs;  
  	String xml = "";
  	String qer = "";
  	
    System.out.println("Calling for XML from QB");
    xml = "";
    
    String xml2 = xml + "<QBXML>" + 
      "<QBXMLMsgsRq onError=\"continueOnError\">" +
      "<CustomerQueryRq requestID = \"1\">";
    
    xml2 = xml2 + "<MaxReturned>10000</MaxReturned>";
    xml2 = xml2 + "<ActiveStatus>ActiveOnly</ActiveStatus>";
    
    // CA 3.0 does not accept the following lines
    if ((qbXMLVersion == QBXML40) || (qbXMLVersion == QBXML60)) {
	    // Field filters are sent only for QBXML40 and QBXML60; otherwise full customer records
	    // come back.
	    for (int q = 0; q < fldlist.length;q++) {
	    	xml2 = xml2 + makeNode("IncludeRetElement", fldlist[q], 100);
	    }
    }
    
    xml2 = xml2 + "</CustomerQueryRq>" +  "</QBXMLMsgsRq>" +  "</QBXML>";
    
   
    qer = doQBXMLQuery(getXMLLeadTag() + xml2);
    prs = new ParseXML();
    prs.parseprep(qer);
    if(!prs.parse()){
    	if (qer.lastIndexOf("0x80040423") > -1) {
		  	switchXMLVersion();
		  	return loadCustomerData(fldlist);
    	} else {
    		return "XML Error\t\n";
    	}
    }
    if(!prs.nodeName.equals("QBXML"))
      return "*Bad XML - no QBXML\t\n";
    
    ParseXML qr = prs.sub;
    if(qr == null)
      return "*Bad XML - QBXMLMsgsRs NULL\t\n";
    
    if(!qr.nodeName.equals("QBXMLMsgsRs"))
      return "*Bad XML - no QBXMLMsgsRs\t\n";
    
    ParseXML qra = qr.sub;
    if(qra == null)
      return "*Bad XML - CustomerQuery(Add)Rs NULL\t\n";
    
    if(!qra.nodeName.equals("CustomerQueryRs"))
      return "*Bad XML - no CustomerQuery(Add)Rs\t\n";
    
    System.out.println("finding occurances...");
    // A new Vector each time, so the list holds only this reply's CustomerRet nodes.
    customersList = qra.findOccurancesOf("CustomerRet", new Vector());
    System.out.println("Number CustomerRet records: " + customersList.size());

  	return "Good";
  }
  
  /******************************************************
   ** Queries a customer by its QB ListID.
   ** returns "Good" if the customer was found.
   ******************************************************/
  public String getCustomer(String qcode){
   	// Same pattern as getSupplier: one customer by ListID, kept in the static customer, Good only
   	// when the returned ListID equals qcode; gotoCustomer and isClient use this as their existence
   	// test.
   	String xml = "";
  	String qer ="";
  	
    xml = "<QBXML><QBXMLMsgsRq onError=\"continueOnError\"><CustomerQueryRq requestID = \"1\">" +
      "<ListID>" + qcode + "</ListID>" +
      "</CustomerQueryRq>" +
      "</QBXMLMsgsRq>" +
      "</QBXML>";
    qer = doQBXMLQuery(getXMLLeadTag() + xml);
    
    reply = new ParseXML();
    reply.parseprep(qer);
    if(!reply.parse()){
    	if (qer.lastIndexOf("0x80040423") > -1) {
		  	switchXMLVersion();
		  	return getCustomer(qcode);
    	} else {
    		return "XML Error\t\n";
    	}
    }
    if(!reply.nodeName.equals("QBXML"))
      return "*Bad XML - no QBXML\t\n";
    
    reply = reply.sub;
    if(reply == null)
      return "*Bad XML - QBXMLMsgsRs NULL\t\n";
    
    if(!reply.nodeName.equals("QBXMLMsgsRs"))
      return "*Bad XML - no QBXMLMsgsRs\t\n";
    
    reply = reply.sub;
    if(reply == null)
      return "*Bad XML - CustomerQueryRs NULL\t\n";
    
    if(!reply.nodeName.equals("CustomerQueryRs"))
      return "*Bad XML - no CustomerQueryRs\t\n";
    
    customer = reply.findFirst("CustomerRet");
    
    if(customer == null)
      return "*Bad XML - no Customer Record returned\t\n";
    
    if(!customer.getValueOfFirstSubNode("ListID").equals(qcode)){
    	
    	return "*Bad XML - Returned Customer code does not match\t\n";
    }
    
    return "Good";
  }
  
  /******************************************************
   ** Gets all client data if success if not then returns empty string. 
   ******************************************************/
  public String getClients(){
  	// Sublevel is requested so top-level customers can be told apart from those below them.
  	String[] qbfields = {"ListID","CompanyName","BillAddress","Phone","Fax",
  			"Email","Contact","Sublevel"};
  	// Column map as in getSuppliers; blank cells here are Contact Title, Cell Number, CCEMail, Tax
  	// ID, Notes and Category.
  	String[] cons = {"CompanyName","Contact","","Addr1","Addr2","City",
  			"State","PostalCode","Country","Phone","","Fax","Email"
  			,"","","","","ListID"};
  	String qer = "";
  	// The last column title reads Supplier Code, but the cell holds the customer ListID.
  	String headers = "Company\tContact Person\tContact Title\tAddress 1\tAddress 2\t" +
  	"City\tState\tZip Code\tCountry\tPhone Number\tCell Number\tFax Number\t"; 
  	String lbufrheaders = headers +  "EMail\tCCEMail\tTax ID\tNotes\tCategory\t" +
  			"Supplier Code\t\r\n";
  	int reccntr = 0;
    
    qer = loadCustomerData(qbfields);
    
    if(qer.equals("Good")){
      
      qer = "";
      for(Iterator it = customersList.iterator(); it.hasNext(); ){
      	String xmlline = "";
        // Counts every record, including skipped ones, so a batch covers 50 inspected records
        // rather than 50 written lines.
        reccntr++;
      	ParseXML tst = (ParseXML) it.next();
      	
      	// only top level customers, not jobs
      	if((tst.sub.findFirst("Sublevel").dataValue).equals("0"))
      	{
      	// Reached only for records whose Sublevel is 0; the comment above names the others jobs.
      	for (int q = 0; q < cons.length;q++) {
      		if (!cons[q].equals("")) {
		      	ParseXML tst2 = tst.sub.findFirst(cons[q]);
		      	if(tst2 != null) {
		      		xmlline = xmlline + tst2.dataValue + "\t";
		      	} else { 
		      		xmlline = xmlline + " " + "\t";
		      	}
	      	} else {
	    		xmlline = xmlline + " "+ "\t";
	      	}
      	} 
      	qer = qer + xmlline + "\r\n";
      	}
        xmlline = "";        
        
        // Batching only moves text between buffers; the result matches appending each line
        // directly.
        if (reccntr == 50) { // write every 50 records if you are at 50
          lbufrheaders = lbufrheaders + qer;
          qer = "";
          reccntr = 0;
        }
      }
      lbufrheaders = lbufrheaders + qer;
      qer = "";
      System.out.println("All Records processed");
      return lbufrheaders;
    } else {
    	return "";
    }
  }
  
  /******************************************************
   ** Checks if a client exists with the given QB ListID
   ******************************************************/
  public boolean isClient(String qbcode){
  	// True only when getCustomer returns Good; any other text is printed and gives false.
  	String qer = "Good";
  	
    qer = getCustomer(qbcode);
    
    if(qer.equals("Good"))
      return true;
    
    System.out.println("Get Customer did not return 'Good': " + qer);
    return false;
  }
  
  /******************************************************
   ** Adds a client (customer) to QuickBooks.
   returns "Good" if Successful.
   ******************************************************/
  public String addClient(String ClientName, String Contact, String Title, String Address1,
  		String Address2, String City, String State, String ZipCode, String Country, 
  		String Phone, String CellNumber, String FaxNumber, String EMail,
  		String CCEMail, String TaxID, String Notes, String QBClientCode) { 	    
  	// Same request shape as addSupplier, but as CustomerAdd with a BillAddress block; the name
  	// goes into both Name and CompanyName.
  	String xmlline = "";
  	
  	xmlline = "<QBXML>\n<QBXMLMsgsRq onError=\"continueOnError\">\n" +
  	"<CustomerAddRq requestID = \"1\">\n<CustomerAdd>\n";
  	
  	
  	xmlline = xmlline + makeNode("Name",ParseXML.makxmldatastr(ClientName),41);
  	xmlline = xmlline + makeNode("CompanyName",ParseXML.makxmldatastr(ClientName),41);
  	xmlline = xmlline + "<BillAddress>\n";
  	xmlline = xmlline +	makeNode("Addr1",ParseXML.makxmldatastr(Address1),41);
    xmlline = xmlline +	makeNode("Addr2",ParseXML.makxmldatastr(Address2),41);
    xmlline = xmlline + makeNode("City",ParseXML.makxmldatastr(City),31);
    xmlline = xmlline + makeNode(getStateTag(),ParseXML.makxmldatastr(State),21);
    xmlline = xmlline + makeNode("PostalCode",ParseXML.makxmldatastr(ZipCode),13);
    xmlline = xmlline + makeNode("Country",ParseXML.makxmldatastr(Country),31);
    xmlline = xmlline + "</BillAddress>\n";
    
    xmlline = xmlline + makeNode("Phone",ParseXML.makxmldatastr(Phone),21);
    xmlline = xmlline + makeNode("Fax",ParseXML.makxmldatastr(FaxNumber),21);
    xmlline = xmlline + makeNode("Email",ParseXML.makxmldatastr(EMail),99);
    xmlline = xmlline + makeNode("Contact",ParseXML.makxmldatastr(Contact),41);
    xmlline = xmlline + "</CustomerAdd>\n";    
    xmlline = xmlline + "</CustomerAddRq>\n";    
    xmlline = xmlline + "</QBXMLMsgsRq>\n";
    xmlline = xmlline + "</QBXML>\n";
    
    System.out.println(xmlline);
    
    String qbxml = doQBXMLQuery(getXMLLeadTag() + xmlline);
    
    reply = new ParseXML();
    reply.parseprep(qbxml);
    if(!reply.parse()){
    	if (qbxml.lastIndexOf("0x80040423") > -1) {
		  	switchXMLVersion();
		  	// The retry passes every original argument, so the request is rebuilt under the new
		  	// header.
		  	return addClient(ClientName,  Contact,  Title,  Address1,
			  		 Address2,  City,  State,  ZipCode,  Country, 
			  		 Phone,  CellNumber,  FaxNumber,  EMail,
			  		 CCEMail,TaxID,Notes, QBClientCode);
    	} else {
    		return "XML Error\t\n";
    	}
    }
    if(!reply.nodeName.equals("QBXML"))
      return "*Bad XML - No QBXML\t\n";
    
    reply = reply.sub;
    if(reply == null)
      return "*Bad XML - QBXMLMsgsRs NULL\t\n";
    
    if(!reply.nodeName.equals("QBXMLMsgsRs"))
      return "*Bad XML - No QBXMLMsgsRs\t\n";
    
    reply = reply.sub;
    if(reply == null)
      return "*Bad XML - CustomerAddRs NULL\t\n";
    
    if(!reply.nodeName.equals("CustomerAddRs"))
      return "*Bad XML - No CustomerAddRs\t\n";
    
    // The first child of CustomerAddRs is stored in customer, and only its presence is checked.
    customer = reply.sub;
    
    if(customer == null)
      return "*Bad XML - No Customer record returned\t\n";
    
    return "Good";  	
  }  
  /**
   * Loads items asking only for FullName and returns each name followed by a tab, so items A and B
   * give "A\tB\t"; a failed load gives "".
   */
  public String getItems(){
  	StringBuffer sb = new StringBuffer();
  	ParseXML px;
  	
  	if(loadItemList(new String[] {"FullName"}).equals("Good")){
  		
  	  for(Iterator it = itemList.iterator(); it.hasNext();){
  	  	px = (ParseXML)it.next();
  	  	sb.append(px.getValueOfFirstSubNode("FullName") + "\t");
  	  }
  	  
  	  return sb.toString();
  	}else
  	  return "";
    
  }
  /******************************************************
   ** Load the item list. 
   ******************************************************/
  public String loadItemList(String[] fldlist) {

    // Asks for up to 10000 active items and keeps the service, non-inventory and inventory
    // records.
    ParseXML prs;  
  	String xml = "";
  	String qer = "";
  	
    System.out.println("Calling for XML from QB");
    xml = "";
    
    String xml2 = xml + "<QBXML>" + 
      "<QBXMLMsgsRq onError=\"continueOnError\">" +
      "<ItemQueryRq requestID = \"1\">";
    
    xml2 = xml2 + "<MaxReturned>10000</MaxReturned>";
    xml2 = xml2 + "<ActiveStatus>ActiveOnly</ActiveStatus>";

    // CA 3.0 does not accept the following lines
    if ((qbXMLVersion == QBXML40) || (qbXMLVersion == QBXML60)) {
	    for (int q = 0; q < fldlist.length;q++) {
	    	xml2 = xml2 + makeNode("IncludeRetElement", fldlist[q], 100);
	    }
    }
    
    
    xml2 = xml2 + "</ItemQueryRq>" +  "</QBXMLMsgsRq>" +  "</QBXML>";
    
   
    qer = doQBXMLQuery(getXMLLeadTag() + xml2);
    prs = new ParseXML();
    prs.parseprep(qer);
    if(!prs.parse()){
    	if (qer.lastIndexOf("0x80040423") > -1) {
		  	switchXMLVersion();
		  	return loadItemList(fldlist);
    	} else {
    		return "XML Error\t\n";
    	}
    }
    if(!prs.nodeName.equals("QBXML"))
      return "*Bad XML - no QBXML\t\n";
    
    ParseXML qr = prs.sub;
    if(qr == null)
      return "*Bad XML - QBXMLMsgsRs NULL\t\n";
    
    if(!qr.nodeName.equals("QBXMLMsgsRs"))
      return "*Bad XML - no QBXMLMsgsRs\t\n";
    
    ParseXML qra = qr.sub;
    if(qra == null)
      return "*Bad XML - ItemQuery(Add)Rs NULL\t\n";
    
    if(!qra.nodeName.equals("ItemQueryRs"))
      return "*Bad XML - no ItemQuery(Add)Rs\t\n";
    
    System.out.println("finding occurances...");
    // Each search gets the previous result, so the list holds service items first, then
    // non-inventory, then inventory; other item kinds in the reply are left out.
    itemList = qra.findOccurancesOf("ItemServiceRet", new Vector());
    itemList = qra.findOccurancesOf("ItemNonInventoryRet", itemList);
    itemList = qra.findOccurancesOf("ItemInventoryRet", itemList);
    System.out.println("Number ItemServiceRet records: " + itemList.size());

  	return "Good";
  }
  /******************************************************
   ** checks if an account exists, returning
   ** "Good" if it does
   ******************************************************/
 	public String checkForAccount(String accountName){
    // Queries accounts by FullName (cut to 31 characters) and returns Good when at least one
    // AccountRet comes back; no match gives a message naming the account, which addItem treats
    // like any other result that isn't Good.
    String qbxml ="";
    String xmlline = "";
    
    System.out.println("Sending Account Query XML to QB");
    qbxml = ""; 
    qbxml = qbxml + "<QBXML>\n<QBXMLMsgsRq onError=\"continueOnError\">\n" +
  		"<AccountQueryRq requestID = \"1\">\n";
    xmlline = xmlline + makeNode("FullName",accountName,31);
    qbxml = qbxml + xmlline + "</AccountQueryRq>\n" +	"</QBXMLMsgsRq>\n" +
  	"</QBXML>\n";
    
    // send XML to QB
    qbxml = doQBXMLQuery(getXMLLeadTag() + qbxml);
    ParseXML prs = new ParseXML();
    prs.parseprep(qbxml);
    if(!prs.parse()){
    	if (qbxml.lastIndexOf("0x80040423") > -1) {
		  	switchXMLVersion();
		  	return checkForAccount(accountName);
    	} else {
    		return "XML Error\t\n";
    	}
    }

    if(!prs.nodeName.equals("QBXML"))
      return "*Bad XML - no QBXML\t\n";

    ParseXML qr = prs.sub;
    if(qr == null)
      return "*Bad XML - QBXMLMsgsRs NULL\t\n";
    
    if(!qr.nodeName.equals("QBXMLMsgsRs"))
      return "*Bad XML - no QBXMLMsgsRs\t\n";
    
    ParseXML qra = qr.sub;
    if(qra == null)
      return "*Bad XML - AccountAddRs NULL\t\n";
    
    if(!qra.nodeName.equals("AccountQueryRs"))
      return "*Bad XML - no AccountQueryRs\t\n";
    
    if(qra.findOccurancesOf("AccountRet",new Vector()).size() == 0){
    	
      return "No account named \"" + accountName + "\" found.";
      
    }
   	
    return "Good";  	
  }
 	
  public String addAccount(String accountName, String accountType){
  	//returns "Good" if Successful.
    String qbxml ="";
    // Creates an account of the given type; Good needs an AccountRet in the AccountAddRs reply.
    // The name is escaped and cut to 31 characters, and the type is passed with a 200-character
    // limit.
    String xmlline = "";
    
    System.out.println("Sending Account Add XML to QB");
    qbxml = ""; 
    qbxml = qbxml + "<QBXML>\n<QBXMLMsgsRq onError=\"continueOnError\">\n" +
  		"<AccountAddRq requestID = \"1\">\n" +
  		"<AccountAdd>";
    xmlline = xmlline + makeNode("Name",ParseXML.makxmldatastr(accountName),31);
    xmlline = xmlline + makeNode("AccountType",accountType,200);
    qbxml = qbxml + xmlline + "</AccountAdd></AccountAddRq>\n" +	"</QBXMLMsgsRq>\n" +
  			"</QBXML>\n";
    
    // send XML to QB
    qbxml = doQBXMLQuery(getXMLLeadTag() + qbxml);
    ParseXML prs = new ParseXML();
    prs.parseprep(qbxml);
    if(!prs.parse()){
    	if (qbxml.lastIndexOf("0x80040423") > -1) {
		  	switchXMLVersion();
		  	return addAccount(accountName, accountType);
    	} else {
    		return "XML Error\t\n";
    	}
    }

    if(!prs.nodeName.equals("QBXML"))
      return "*Bad XML - no QBXML\t\n";

    ParseXML qr = prs.sub;
    if(qr == null)
      return "*Bad XML - QBXMLMsgsRs NULL\t\n";
    
    if(!qr.nodeName.equals("QBXMLMsgsRs"))
      return "*Bad XML - no QBXMLMsgsRs\t\n";
    
    ParseXML qra = qr.sub;
    if(qra == null)
      return "*Bad XML - AccountAddRs NULL\t\n";
    
    if(!qra.nodeName.equals("AccountAddRs"))
      return "*Bad XML - no AccountAddRs\t\n";
    
    if(qra.findOccurancesOf("AccountRet",new Vector()).size() == 0){
    	
      return "Account named \"" + accountName + "\" was not returned.";
      
    }
    
    
    return "Good";  	
  }
  
  /******************************************************
   ** Adds a service item to QuickBooks.
   returns "Good" if Successful.
   ** Creates the income and expense accounts first if they
   ** don't exist yet.
   ******************************************************/
  public String addItem(String ItemName) { 	   
  	// Fixed account names used for every item added: both are checked first, created when
  	// checkForAccount returns anything but Good, then referenced by FullName.
  	String XMLIncomeAccountName = "Printing Sales";
  	String XMLExpenseAccountName = "Printing Purchases";
  
    System.out.println("Checking for Expense and Income Accounts");
    
    // A failed check, an XML error included, leads to an add attempt; if that add fails, the item
    // is not sent and a message names the account.
    if (!checkForAccount(XMLIncomeAccountName).equals("Good")) {
    	String accreate = addAccount(XMLIncomeAccountName, "Income");
    	if (!accreate.equals("Good")) {
    		return "Could not create " + XMLIncomeAccountName + " account";
    	}
    }
    
    if (!checkForAccount(XMLExpenseAccountName).equals("Good")) {
    	String accreate = addAccount(XMLExpenseAccountName, "Expense");
    	if (!accreate.equals("Good")) {
    		return "Could not create " + XMLExpenseAccountName + " account";
    	}
    }
      	
    String qbxml ="";
    String xmlline = "";
    
    System.out.println("Sending Item Add XML to QB");
    qbxml = ""; 
    qbxml = qbxml + "<QBXML>\n<QBXMLMsgsRq onError=\"continueOnError\">\n" +
    		"<ItemServiceAddRq requestID = \"1\">\n" +
    		"<ItemServiceAdd>\n";
    // Item name escaped and cut to 31 characters.
    xmlline = xmlline + makeNode("Name",ParseXML.makxmldatastr(ItemName),31);
    // SalesAndPurchase holds both account references, income first, then expense.
    xmlline = xmlline + "<SalesAndPurchase>\n";
    
    xmlline = xmlline + "<IncomeAccountRef>\n";
    xmlline = xmlline + makeNode("FullName",XMLIncomeAccountName,159);
    xmlline = xmlline + "</IncomeAccountRef>\n";
    
    xmlline = xmlline + "<ExpenseAccountRef>\n";
    xmlline = xmlline + makeNode("FullName",XMLExpenseAccountName,159);
    xmlline = xmlline + "</ExpenseAccountRef>\n";
    
    
    
    xmlline = xmlline + "</SalesAndPurchase>\n";
    qbxml = qbxml + xmlline + "</ItemServiceAdd>\n" +
    "</ItemServiceAddRq>\n" +	"</QBXMLMsgsRq>\n" +
  			"</QBXML>\n";
    // send XML to QB
    qbxml = doQBXMLQuery(getXMLLeadTag() + qbxml);
    ParseXML prs = new ParseXML();
    prs.parseprep(qbxml);
    if(!prs.parse()){
    	if (qbxml.lastIndexOf("0x80040423") > -1) {
		  	switchXMLVersion();
		  	// The retry runs the account checks again under the new header.
		  	return addItem(ItemName);
    	} else {
    		return "XML Error\t\n";
    	}
    }
    if(!prs.nodeName.equals("QBXML"))
      return "*Bad XML - no QBXML\t\n";

    ParseXML qr = prs.sub;
    if(qr == null)
      return "*Bad XML - QBXMLMsgsRs NULL\t\n";
    
    if(!qr.nodeName.equals("QBXMLMsgsRs"))
      return "*Bad XML - no QBXMLMsgsRs\t\n";
    
    ParseXML qra = qr.sub;
    if(qra == null)
      return "*Bad XML - ItemServiceAddRs NULL\t\n";
    
    if(!qra.nodeName.equals("ItemServiceAddRs"))
      return "*Bad XML - no ItemServiceAddRs\t\n";
    
    // The first child of ItemServiceAddRs is kept in itemNode; it is not checked for null, so Good
    // only means the response node was there.
    itemNode = qra.sub;
    
    return "Good";
  	
  } // Of Add Item
  
  native public String addmodPO(String XMLuser, String XMLPassword,
  		String XMLSupplierCode, String XMLCustomerCode,
  		String XMLTxnId, String XMLTxnItemId, String XMLItemName,
  		String XMLDescValue);
   
  /******************************************************
   ** Adds a purchase order for the job, or modifies the existing
   ** one if ACCTSYSPO holds its TxnID.
   ******************************************************/
  public boolean addmodPO(Job_Record_Data jb, String XMLSupplierCode, 
  		String XMLCustomerCode, String XMLItemName,
  		String XMLDescValue) {
    	String XMLOrderNumber, XMLPODueDate, XMLApprovedPrice;
    
    	// Request fields come from the job record: due date in getMySqlformat text, price at two
    	// decimals in at most 10 characters, order number as RefNumber.
    	P3Date p3dt = new P3Date(jb.job_Record.getStringValue("DUEDATE"),1);
    	XMLPODueDate = p3dt.getMySqlformat(); 
    	// ORDPRICE 125.5 becomes 125.50; see getQBDecimal.
    	XMLApprovedPrice = getQBDecimal(jb.job_Record.getStringValue("ORDPRICE"),2,10);
    	XMLOrderNumber = jb.job_Record.getStringValue("ORDNUM");
    	
    	// ACCTSYSPO holds RefNumber, TxnID and TxnLineID separated by tabs
    	StringTokenizer STOK = new StringTokenizer(jb.job_Record.getStringValue("ACCTSYSPO"),"\t");    	
    	
    	// The first token, RefNumber, is skipped; the second and third, when present, give the
    	// transaction and line IDs, and an empty ACCTSYSPO leaves both empty so the add path runs.
    	if(STOK.hasMoreTokens())
    		STOK.nextToken();
    	String XMLTxnId = "";
    	if(STOK.hasMoreTokens())  
    		XMLTxnId = STOK.nextToken();
    	String XMLTxnItemId = "";
    	if(STOK.hasMoreTokens())  
    		XMLTxnItemId = STOK.nextToken();
    		
    	if(!XMLTxnId.equals("")){ // Find PO if exists if not create new one
    		if(!getPOData(XMLTxnId)){
    			// showConfirmDialog returns 0 for OK, so OK clears the TxnID and falls through to
    			// the add block, while Cancel returns false.
    			if ( 0 == JOptionPane.showConfirmDialog(null, "There was an error finding the Purchase Order record.\n" +
    					"Would you like to create a new PO record in QuickBooks?\n\n",
    					"PO not found ",JOptionPane.OK_CANCEL_OPTION,
    					JOptionPane.QUESTION_MESSAGE)) {
    				XMLTxnId = "";
    			} else {
    				return false;
    			}
    		} else {
    				
    			// A modify needs the current EditSequence from the fetched record; without it
    			// nothing is sent.
    			ParseXML edSeqPx = poNode.findFirst("EditSequence");
    			if(edSeqPx == null){
    				qbcomlog.append("No Edit Sequence Code Found\n");
    				return false;
    			}
    				
    			qbcomlog.append("Sending PO Mod XML to QB\n");
    			// Start Building XML    	
    			ParseXML poModRq = new ParseXML("QBXML");	
    			// Tree is QBXML, QBXMLMsgsRq, PurchaseOrderModRq, then PurchaseOrderMod holding
    			// header fields and one PurchaseOrderLineMod.
    			poModRq.sub = new ParseXML("QBXMLMsgsRq");			
    			poModRq.sub.setNodeParm("onError", "continueOnError");
    			ParseXML poModRqs = new ParseXML("PurchaseOrderModRq");
    			poModRqs.setNodeParm("requestID", "1");	
    			poModRqs.addSubNode(new ParseXML("PurchaseOrderMod"));
    			// TxnID and EditSequence pick the PO and its version, cut to 36 and 16 characters.
    			poModRqs.sub.addSubNode(makeNode("TxnID",XMLTxnId,null,36));
    			poModRqs.sub.addSubNode(makeNode("EditSequence",edSeqPx.dataValue,null,16));
    				
    			// VendorRef carries the supplier ListID as a child; an empty value with a child
    			// still makes a node.
    			poModRqs.sub.addSubNode(makeNode("VendorRef","", makeNode("ListID",XMLSupplierCode,null,36),0)); 
    			poModRqs.sub.addSubNode(makeNode("RefNumber",XMLOrderNumber,null,11));
    			poModRqs.sub.addSubNode(makeNode("DueDate",XMLPODueDate,null,10));    				    				
    				
    			ParseXML poModRqsLn = new ParseXML("PurchaseOrderLineMod");    				
    			// The line is addressed by the stored TxnLineID; item, description, ORDQUANT,
    			// price and customer name fill the rest.
    			poModRqsLn.addSubNode(makeNode("TxnLineID",XMLTxnItemId,null,36));
    			poModRqsLn.addSubNode(makeNode("ItemRef","", makeNode("FullName",XMLItemName,null,209),0));
    			poModRqsLn.addSubNode(makeNode("Desc",XMLDescValue,null,4095));
    			poModRqsLn.addSubNode(makeNode("Quantity",jb.job_Record.getStringValue("ORDQUANT"),null,12));
    			poModRqsLn.addSubNode(makeNode("Amount",XMLApprovedPrice,null,10));
    			poModRqsLn.addSubNode(makeNode("CustomerRef","", makeNode("FullName",XMLCustomerCode,null,209),0));
    				
    			poModRqs.sub.addSubNode(poModRqsLn);    
    			// Attached as the only child of QBXMLMsgsRq after all its children are in place.
    			poModRq.sub.sub = poModRqs;
    			
    			String rQuery = getXMLLeadTag() + poModRq.getXML();
    			String qbresp = doQBXMLQuery(rQuery);
    			// Sent and returned XML are both logged before parsing, so a parse failure still
    			// leaves the raw reply in the log.
    			qbcomlog.append("Sent XML:\n" + rQuery + "\n");
    			qbcomlog.append("Returned XML:\n" + qbresp + "\n\n");
    			ParseXML qbXML = new ParseXML();
    			qbXML.parseprep(qbresp);
    			if(!qbXML.parse()){
    				if (qbresp.lastIndexOf("0x80040423") > -1) {
    					qbcomlog.append("QB Version Error Switching QB Version\n");
    					switchXMLVersion();
    					// The retry starts again from the job record, so ACCTSYSPO is read again
    					// and the PO fetched again under the new header.
    					return addmodPO(jb,XMLSupplierCode, XMLCustomerCode, 
    							XMLItemName,XMLDescValue);
    				} else {
    					qbcomlog.append("XML Error could not parse XML returned from QB\n\n");
    					return false;
    				}
    			}
    			if(!checkNodeName(qbXML,"QBXML"))
    				return false;

    			ParseXML poModRs = qbXML.sub;
    			if(!checkNodeName(poModRs,"QBXMLMsgsRs"))
    				return false;
                                                                       
    			ParseXML poModRsData = poModRs.sub; 
    			if(!checkNodeName(poModRsData,"PurchaseOrderModRs"))
    				return false;
    				
    			// Read before the record check, so a reply without PurchaseOrderRet still updates
    			// statusCode.
    			statusCode = poModRsData.getNodeParm("statusCode");
        			
    			ParseXML tempQBXML = poModRsData.sub;	    				
    				
    			if(!checkNodeName(tempQBXML,"PurchaseOrderRet"))
    				return false;
    			// On success poNode holds the modified PO, and XMLTxnId stays non-empty, so the
    			// add block is skipped.
    			poNode = tempQBXML;
    		}
    	} 	
    	// Runs for jobs with no stored TxnID and when the user chose to recreate a PO that could
    	// not be found.
    	if(XMLTxnId.equals("")){
    		
    		qbcomlog.append("Sending PO Add XML to QB\n");   		
    		// Start Building XML    	
    		ParseXML poAddRq = new ParseXML("QBXML");	
    		poAddRq.sub = new ParseXML("QBXMLMsgsRq");			
    		poAddRq.sub.setNodeParm("onError", "continueOnError");
    		ParseXML poAddRqs = new ParseXML("PurchaseOrderAddRq");
    		poAddRqs.setNodeParm("requestID", "1");	
    		poAddRqs.addSubNode(new ParseXML("PurchaseOrderAdd"));
    		
    		// The add tree mirrors the modify tree, without TxnID, EditSequence or TxnLineID.
    		poAddRqs.sub.addSubNode(makeNode("VendorRef","", makeNode("ListID",XMLSupplierCode,null,36),200)); 
    		poAddRqs.sub.addSubNode(makeNode("RefNumber",XMLOrderNumber,null,11));
    		poAddRqs.sub.addSubNode(makeNode("DueDate",XMLPODueDate,null,10));     				    				
    		
    		ParseXML poAddRqsLn = new ParseXML("PurchaseOrderLineAdd");    		
    		poAddRqsLn.addSubNode(makeNode("ItemRef","", makeNode("FullName",XMLItemName,null,209),0));
    		poAddRqsLn.addSubNode(makeNode("Desc",XMLDescValue,null,4095));
    		poAddRqsLn.addSubNode(makeNode("Quantity",jb.job_Record.getStringValue("ORDQUANT"),null,12));
    		poAddRqsLn.addSubNode(makeNode("Amount",XMLApprovedPrice,null,10));
    		poAddRqsLn.addSubNode(makeNode("CustomerRef","", makeNode("FullName",XMLCustomerCode,null,209),0));
    		
    		poAddRqs.sub.addSubNode(poAddRqsLn);    
    		poAddRq.sub.sub = poAddRqs;
    		
    		String rQuery = getXMLLeadTag() + poAddRq.getXML();
    		String qbresp = doQBXMLQuery(rQuery);
				qbcomlog.append("Sent XML:\n" + rQuery + "\n");
				qbcomlog.append("Returned XML:\n" + qbresp + "\n\n");
				ParseXML qbXML = new ParseXML();
				qbXML.parseprep(qbresp);
				if(!qbXML.parse()){
					if (qbresp.lastIndexOf("0x80040423") > -1) {
						qbcomlog.append("QB Version Error Switching QB Version\n");
						switchXMLVersion();
						return addmodPO(jb,XMLSupplierCode, XMLCustomerCode, 
				    			XMLItemName,XMLDescValue);
					} else {
						qbcomlog.append("XML Error could not parse XML returned from QB\n\n");
						return false;
					}
				}
    		if(!checkNodeName(qbXML,"QBXML"))
					return false;
    		
    		ParseXML poModRs = qbXML.sub;
				if(!checkNodeName(poModRs,"QBXMLMsgsRs"))
					return false;
  
				ParseXML poModRsData = poModRs.sub; 
				if(!checkNodeName(poModRsData,"PurchaseOrderAddRs"))
					return false;
				
				statusCode = poModRsData.getNodeParm("statusCode");
				
				ParseXML tempQBXML = poModRsData.sub;	    				
				
				if(!checkNodeName(tempQBXML,"PurchaseOrderRet"))
					return false;
				// poNode now holds the new PO for the write-back below.
				poNode = tempQBXML;
    	}	
    	
	    ParseXML TxnLineRec = null;
	    String XMLTxnId_Item = "";
	    
	    // ACCTSYSPO is rebuilt as RefNumber, TxnID and TxnLineID, each followed by a tab and empty
	    // when absent; RefNumber 1042, TxnID T1 and TxnLineID L1 give "1042\tT1\tL1\t", and
	    // TxnLineID is whichever findFirst reaches first.
	    TxnLineRec = poNode.findFirst("RefNumber");
			if (TxnLineRec == null)
				XMLTxnId_Item = XMLTxnId_Item + "\t";
			else {
				XMLTxnId_Item = XMLTxnId_Item + TxnLineRec.dataValue + "\t";
				// The job's order number takes the RefNumber the package returned.
				jb.job_Record.setValue("ORDNUM", TxnLineRec.dataValue);
			}
			
			TxnLineRec = poNode.findFirst("TxnID");
			if (TxnLineRec == null)
				XMLTxnId_Item = XMLTxnId_Item + "\t";
			else
				XMLTxnId_Item = XMLTxnId_Item + TxnLineRec.dataValue + "\t";
			
			TxnLineRec = poNode.findFirst("TxnLineID");
			if (TxnLineRec == null)
				XMLTxnId_Item = XMLTxnId_Item + "\t";
			else
				XMLTxnId_Item = XMLTxnId_Item + TxnLineRec.dataValue + "\t";
			
			jb.job_Record.setValue("ACCTSYSPO", XMLTxnId_Item);
			
    return true;
  }
  
  native public String getPO(String txnid);

   /******************************************************
    ** Query Purchase Order by TxnID
     returns True or False
    ******************************************************/
   public  boolean getPOData(String qbtxnid){
   	
   	// Fetches one PO with its lines by TxnID; on success poNode holds the PurchaseOrderRet that
   	// addmodPO reads.
   	qbcomlog.append("Calling for XML from QB - Get PO Data: " + qbtxnid + "\n");
   	// Start Building XML    	
		ParseXML poModRq = new ParseXML("QBXML");	
		poModRq.sub = new ParseXML("QBXMLMsgsRq");			
		poModRq.sub.setNodeParm("onError", "continueOnError");
		ParseXML poQueryRq = new ParseXML("PurchaseOrderQueryRq");
		poQueryRq.setNodeParm("requestID", "1");	
	
		// IncludeLineItems true asks for the lines too, so the TxnLineID read later in addmodPO is
		// present.
		poQueryRq.addSubNode(new ParseXML("TxnID",qbtxnid));	    		
		poQueryRq.addSubNode(new ParseXML("IncludeLineItems","true"));
		poModRq.sub.sub = poQueryRq;
		String rQuery = getXMLLeadTag() + poModRq.getXML();
		String qbresp = doQBXMLQuery(rQuery);
		qbcomlog.append("Sent XML:\n " + rQuery + "\n");
		qbcomlog.append("Returned XML:\n " + qbresp + "\n\n");
		ParseXML qbXML = new ParseXML();
		qbXML.parseprep(qbresp);
		if(!qbXML.parse()){
			if (qbresp.lastIndexOf("0x80040423") > -1) {
				qbcomlog.append("QB Version Error Switching QB Version");
				switchXMLVersion();
				return getPOData(qbtxnid);
			} else {
				qbcomlog.append("XML Error\n\n");
				return false;
			}
		}

		if(!checkNodeName(qbXML,"QBXML"))
			return false;
		
		ParseXML poModRs = qbXML.sub;
		if(!checkNodeName(poModRs,"QBXMLMsgsRs"))
			return false;
      
		ParseXML poModRsData = poModRs.sub; 
		if(!checkNodeName(poModRsData,"PurchaseOrderQueryRs"))
			return false;
		
		// Read before the PurchaseOrderRet check, so callers see the code even when no record came
		// back.
		statusCode = poModRsData.getNodeParm("statusCode");
		
		ParseXML tempQBXML = poModRsData.sub;
		
		if(!checkNodeName(tempQBXML,"PurchaseOrderRet"))
			return false;
		poNode = tempQBXML;
		return true;
   } // Of Query Purchase Orders
   
   native public String getInv(String qbtxnid);
   
   native public String getInvoices(String qbCode);
   
   native public String addModInvoice(String user, String password, String extjob, 
				String reserved1, String reserved2, String invtxn, String avpmt, String ptlnitem);
   
   /******************************************************
    ** Query Invoice by TxnID
     returns True or False
    ******************************************************/
   public  boolean getInvoiceData(String qbtxnid){
   	
   	// Same as getPOData for invoices, filling invoiceNode; modInvoice and syncInvFromExt call it
   	// before changing anything.
   	qbcomlog.append("Calling for XML from QB - Get Invoice Data: " + qbtxnid + "\n");
   	// Start Building XML    	
		ParseXML invQuery = new ParseXML("QBXML");	
		invQuery.sub = new ParseXML("QBXMLMsgsRq");			
		invQuery.sub.setNodeParm("onError", "continueOnError");
		ParseXML invQueryRq = new ParseXML("InvoiceQueryRq");
		invQueryRq.setNodeParm("requestID", "1");	
	
		invQueryRq.addSubNode(new ParseXML("TxnID",qbtxnid));	    		
		invQueryRq.addSubNode(new ParseXML("IncludeLineItems","true"));
		invQuery.sub.sub = invQueryRq;
		String rQuery = getXMLLeadTag() + invQuery.getXML();
		String qbresp = doQBXMLQuery(rQuery);
		qbcomlog.append("Sent XML:\n " + rQuery + "\n");
		qbcomlog.append("Returned XML:\n " + qbresp + "\n\n");
		ParseXML qbXML = new ParseXML();
		qbXML.parseprep(qbresp);
		if(!qbXML.parse()){
			if (qbresp.lastIndexOf("0x80040423") > -1) {
				qbcomlog.append("QB Version Error Switching QB Version");
				switchXMLVersion();
				return getInvoiceData(qbtxnid);
			} else {
				qbcomlog.append("XML Error\n\n");
				return false;
			}
		}

		if(!checkNodeName(qbXML,"QBXML"))
			return false;
		
		ParseXML invQueryRs = qbXML.sub;
		if(!checkNodeName(invQueryRs,"QBXMLMsgsRs"))
			return false;
      
		ParseXML invQueryRsData = invQueryRs.sub; 
		if(!checkNodeName(invQueryRsData,"InvoiceQueryRs"))
			return false;
		
		// Kept even when InvoiceRet is missing; modInvoice reads it to decide whether to offer
		// re-adding.
		statusCode = invQueryRsData.getNodeParm("statusCode");
		
		ParseXML tempQBXML = invQueryRsData.sub;
		
		if(!checkNodeName(tempQBXML,"InvoiceRet"))
			return false;
		invoiceNode = tempQBXML;
		return true;
   }
   
   native public String getEst(String qbCode);
   
   native public String getEstimates(String qbCode);
   
   native public String addModEstimate(String user, String password, String extjob, 
  		String reserved1, String reserved2, String invtxn, String avpmt, String extjobprod);
   
   /******************************************************
    ** fills jobList with the jobs of the given customer
     (customers whose full name starts with the customer's name).
     returns "Good", an empty string if the connection fails,
     or the error of the customer query.
    ******************************************************/
   public String getJobs(String customerQBNum){
   	
   	String jobNameQBNum = "";
   	String parenthood = "";
   	
   	// Goes through Global.jniext, not this instance; an open failure is printed and "" returned.
   	jobNameQBNum = Global.jniext.open();
   	
    if(!jobNameQBNum.equals("Good")){
    	System.out.println("Error opening JNI: " + jobNameQBNum);
      return "";
    }
    
    // Only ListID, FullName and Sublevel are requested, when the header version sends filters at
    // all.
    String[] Cons={"ListID","FullName","Sublevel"};
    // customersList is static, so the list loaded through Global.jniext is the one read below; any
    // error text is returned as it is.
    String rtnStr = Global.jniext.loadCustomerData(Cons);
    ParseXML onex;
    if(!rtnStr.equals("Good"))
      return rtnStr;
    // Finds the full name of the customer whose ListID is customerQBNum; the first match wins.
    for(Iterator it = customersList.iterator(); it.hasNext();){
    	onex = (ParseXML)it.next();
    	if(onex.getValueOfFirstSubNode("ListID").equals(customerQBNum)){
    		parenthood = onex.getValueOfFirstSubNode("FullName");
        break;
    	}
    	
    }
    
    String jobfulls = "";
    jobList.clear();
    // Every customer whose full name starts with that name goes into jobList, the customer itself
    // and any other name with that prefix included; if no ListID matched, the prefix is "" and
    // every customer is added.
    for(Iterator it = customersList.iterator(); it.hasNext();){
    	onex = (ParseXML)it.next();
    	jobfulls = onex.getValueOfFirstSubNode("FullName");
    	if(jobfulls.startsWith(parenthood)){
    		jobList.put(jobfulls,onex.getValueOfFirstSubNode("ListID"));
    		
    	}

    }
    
   	return "Good";
   } // Of Query Jobs

   public String addJob(String qbcode, String jobName){
  	
     // Creates a customer named jobName under the customer whose ListID is qbcode, via ParentRef;
     // name escaped and cut to 41 characters, ListID to 36.
     System.out.println("Sending Item Add XML to QB");
     String qbxml = ""; 
     qbxml = qbxml + "<QBXML>\n<QBXMLMsgsRq onError=\"continueOnError\">\n" +
     	   		"<CustomerAddRq requestID = \"1\">\n" +
     	   		"<CustomerAdd>\n";
     
     qbxml = qbxml + makeNode("Name",ParseXML.makxmldatastr(jobName),41);
     qbxml = qbxml + "<ParentRef>\n";
     qbxml = qbxml + makeNode("ListID",ParseXML.makxmldatastr(qbcode),36);
     qbxml = qbxml + "</ParentRef>\n";
     qbxml = qbxml + "</CustomerAdd>\n</CustomerAddRq>\n</QBXMLMsgsRq>\n</QBXML>\n";
     
     // send XML to QB
     qbxml = doQBXMLQuery(getXMLLeadTag() + qbxml);
     ParseXML prs = new ParseXML();
     prs.parseprep(qbxml);
     if(!prs.parse()){
     	if (qbxml.lastIndexOf("0x80040423") > -1) {
		  	switchXMLVersion();
	     	return addJob(qbcode, jobName);
     	} else {
     		return "XML Error\t\n";
     
     	}
     }
     if(!prs.nodeName.equals("QBXML"))
       return "*Bad XML - no QBXML\t\n";
     
     ParseXML qr = prs.sub;
     if(qr == null)
       return "*Bad XML - QBXMLMsgsRs NULL\t\n";
     
     if(!qr.nodeName.equals("QBXMLMsgsRs"))
       return "*Bad XML - no QBXMLMsgsRs\t\n";
     
     ParseXML qra = qr.sub;
     if(qra == null)
       return "*Bad XML - CustomerAddRs NULL\t\n";
     
     if(!qra.nodeName.equals("CustomerAddRs"))
       return "*Bad XML - no CustomerAddRs\t\n";
     
     // The added record goes into itemNode, the same field addItem writes.
     itemNode = qra.sub;
     
     return "Good";
  	
  } // Of Add Job

   public String getQBDecimal(String qbItemData, int decimals, int maxLength){
  	
  	String qbrtnstr = qbItemData;
  	String decimalstr = "0";
  	String wholestr = "";
  	
  	double qbdecimal = 0 ; // Default 0
  	
  	// A negative decimals value gives "0"; with 0 decimals a maxLength below 2 also gives "0";
  	// with positive decimals maxLength is not checked here.
  	if (decimals < 0) {   
  		return "0";// error
  	} else if (decimals == 0) {
  		if (maxLength < 1+decimals){
  			return "0";// error
  		}
  		if (maxLength < 2+decimals)
  			return "0"; // doesn't have room for whole
  	}
  	
  	// Unparseable text is printed and counted as 0, which gives "0.00" for 2 decimals.
  	try{
  		qbdecimal = Double.parseDouble(qbrtnstr);
  	} catch(NumberFormatException e){
  		System.out.println("Number Format Exception Caught in: " + qbrtnstr);
  	}  	
  	
  	// Double.toString gives "12.345" for 12.345 and "5.0" for 5; the text is split at its period
  	// below.
  	qbrtnstr = Double.toString(qbdecimal);
  	
  	int periodloc = qbrtnstr.indexOf(".");
  	// Fraction digits are cut, not rounded, then padded: 12.345 with 2 decimals gives 12.34, 12.3
  	// gives 12.30, and with 0 decimals no period is added, so 5.7 gives 5.
  	decimalstr = qbrtnstr.substring(periodloc+1);
  	if (decimalstr.length() > decimals) {
  		decimalstr = decimalstr.substring(0,decimals);
  	}
  	while (decimalstr.length() < decimals) {
  		decimalstr = decimalstr + "0";
  	}
  	if (decimalstr.length() > 0)
  		decimalstr = "." + decimalstr; 
  	
  	
  	wholestr = qbrtnstr.substring(0,periodloc);
  	
  	qbrtnstr = wholestr + decimalstr;
  	
  	// Extra length is taken off the front, so 12345678.90 with maxLength 10 becomes 2345678.90.
  	while  (qbrtnstr.length() > maxLength )
  		qbrtnstr = qbrtnstr.substring(1);	
  	
  	return qbrtnstr;
  }
  
  public void showCommLog(Dialog owner){
  	// Shows the whole accumulated log in a viewer owned by the given dialog.
  	Util_Text_Area_LogViewer_Dialog.showLog(owner, qbcomlog.toString(),"QB-P3 Communications");
  }
  
  public boolean checkNodeName(ParseXML prs, String nm){
  	// Shared step of the tree-based reply walks: null or a different name logs which tag was
  	// expected and returns false, so the caller can stop at once.
  	if(prs == null){
  		qbcomlog.append("*Bad XML - Expected '" + nm + "' tag is NULL\n\n");
  		return false;
  	}
    if(!prs.nodeName.equals(nm)) {
      qbcomlog.append("*Bad XML - Incorrect node name: " + prs.nodeName + 
      		"\n Expected tag: '" + nm + "' is missing.\n\n");
      return false;
    }
    return true;
  }
  
  
  /**
   * Returns the QuickBooks ListID stored for the job's client.
   * @param xbr job data
   * @return String qbrecord code
   */
	public String getQBCustomerCodeFromJob(Job_Record_Data xbr){
	  // The client row is looked up by the job's JOBDEPTNUM value.
	  return (String) Data_Client_List.get_Pointer().getCustomerRecordByID(
      xbr.job_Record.getStringValue("JOBDEPTNUM")).elementAt(17);// element 17 holds the client's QB ListID
	}
	
	/**
	 * Returns the QuickBooks ListID stored for the project's client.
	 * @param prjt project
	 * @return String qbrecord code
	 */
	public String getQBCustomerCodeFromProject(Data_Project prjt){
		// The client row is looked up by the project header's JOBDEPTNUM value.
		return (String) Data_Client_List.get_Pointer().getCustomerRecordByID(
		prjt.budget_Header.getStringValue("JOBDEPTNUM")).elementAt(17);// element 17 holds the client's QB ListID
	}
	
  /**
   * Creates an invoice from the project, then stores the returned TxnID, EditSequence, payment
   * state, number and customer in the header, syncs the tax rate and links each returned line to a
   * project line; true only if every returned line with a TxnLineID matched.
   */
  public boolean addInvoice(Data_Project prjt,Dialog owner){
  	
  	qbcomlog.append("Sending Invoice Add XML to QB\n");
  	
  	// A non-empty TxnID header field stops the add.
  	if(!prjt.budget_Header.getStringValue("TxnID").equals("")){
  		qbcomlog.append("Job already has a QB invoice\n\n");
  		return false;
  	}
  	
    // INVDATE is sent in getMySqlformat text, the same form syncInvFromExt compares against.
    P3Date p3dt = new P3Date(prjt.budget_Header.getStringValue("INVDATE"),1);
    String cliaccode = getQBCustomerCodeFromProject(prjt);
    	
    // Start Building XML    	
    ParseXML fullInvoiceCreated = new ParseXML("QBXML");	
    fullInvoiceCreated.sub = new ParseXML("QBXMLMsgsRq");			
    fullInvoiceCreated.sub.setNodeParm("onError", "continueOnError");
    ParseXML framedSkillsetAdd = new ParseXML("InvoiceAddRq");
    framedSkillsetAdd.setNodeParm("requestID", "1");	
    framedSkillsetAdd.sub = new ParseXML("InvoiceAdd");
        
    String extjob = prjt.budget_Header.getStringValue("EXTJOB");
    
    // Without an EXTJOB name the invoice goes to the client's ListID; with one it goes to that
    // full name, cut to 209 characters.
    if(extjob.equals("")){
    	framedSkillsetAdd.sub.addSubNode(makeNode("CustomerRef","", makeNode("ListID",cliaccode,null,36),0));
    } else
   	  framedSkillsetAdd.sub.addSubNode(makeNode("CustomerRef","", makeNode("FullName", extjob, null,209),0));
    framedSkillsetAdd.sub.addSubNode(makeNode("TxnDate",p3dt.getMySqlformat(),null,10));
    String invoicenum = prjt.budget_Header.getStringValue("INVNUM");
    // RefNumber is sent only when the project already has a number; the RefNumber in the reply is
    // stored either way.
    if (!invoicenum.equals("")) {
    	framedSkillsetAdd.sub.addSubNode(makeNode("RefNumber",invoicenum,null,11));
    }
    framedSkillsetAdd.sub.addSubNode(makeNode("PONumber",
    		prjt.budget_Header.getStringValue("INVPONUM"),null,25));
    
    
    // INV2BPRT 0 sends false; any other value sends true.
    String toprintbool = "true";
    if(prjt.budget_Header.getbyteValue("INV2BPRT") ==  0)
    	toprintbool = "false";
    framedSkillsetAdd.sub.addSubNode(makeNode("IsToBePrinted",toprintbool,null,100));
    
    // Invoice Line Items
    for(Iterator p3invliniter = prjt.projectItemList.iterator(); p3invliniter.hasNext();){
    
      // Each line's EXTINVLINE is then cleared, so matchAndUpdateNewInvRecord, which only takes
      // lines whose ID is empty or equal, can give every line its new TxnLineID.
      Data_Record invLineInputRec = (Data_Record) p3invliniter.next();
      ParseXML invdetailAddMessage = new ParseXML("InvoiceLineAdd");
      // Clear out the line item Id
      invLineInputRec.setValue("EXTINVLINE","");
      String qbItemName = invLineInputRec.getStringValue("EXTITEMID");
      // Lines without an item get Printing Services, written back so the record holds the name
      // sent in ItemRef.
      if (qbItemName.equals("")) {
      	qbItemName = "Printing Services";
        invLineInputRec.setValue("EXTITEMID", qbItemName);
      }
      invdetailAddMessage.addSubNode(makeNode("ItemRef","", makeNode("FullName", qbItemName, null,200),0));
      invdetailAddMessage.addSubNode(makeNode("Desc", invLineInputRec.getStringValue("ITEMNAME"),null,4090));
      // Quantity goes out as a whole number and amount with two decimals, both written back so the
      // later text comparison with the reply sees what was sent; INVQTY 250.0 becomes 250.
      String quantValue = getQBDecimal(invLineInputRec.getStringValue("INVQTY"),0,10);
      invLineInputRec.setValue("INVQTY", quantValue);
      invdetailAddMessage.addSubNode(makeNode("Quantity", quantValue, null,12));
      String itemInvoiceTotal = getQBDecimal(invLineInputRec.getStringValue("INVOICE"),2,10);
      invLineInputRec.setValue("INVOICE", itemInvoiceTotal);
      invdetailAddMessage.addSubNode(makeNode("Amount", itemInvoiceTotal ,null,10));
      
      framedSkillsetAdd.sub.addSubNode(invdetailAddMessage);
    }
    
    fullInvoiceCreated.sub.sub = framedSkillsetAdd;
              
    String rQuery = getXMLLeadTag() + fullInvoiceCreated.getXML();
    String rResponse = doQBXMLQuery(rQuery);
    
    qbcomlog.append("Sent XML:\n" + rQuery + "\n");
    qbcomlog.append("Returned XML:\n" + rResponse + "\n\n");
    
    ParseXML qbXML = new ParseXML();	
    qbXML.parseprep(rResponse);
    
    if(!qbXML.parse()){
    	// A retry rebuilds the whole invoice under the new header; the normalised line values are
    	// written again unchanged.
    	if (rResponse.lastIndexOf("0x80040423") > -1) {
		  	qbcomlog.append("QB Version Error Switching QB Version\n");
		  	switchXMLVersion();
	      return addInvoice(prjt,owner) ;
    	} else {
    		qbcomlog.append("XML Error could not parse XML returned from QB\n\n");
    		return false;
    	}
    }
        
    if(!checkNodeName(qbXML,"QBXML"))
			return false;
    
    ParseXML qbXMLMsgsRs = qbXML.sub;
		if(!checkNodeName(qbXMLMsgsRs,"QBXMLMsgsRs"))
			return false;
                                                                     
		ParseXML qbXMLMsgsRsAdd = qbXMLMsgsRs.sub; 
		if(!checkNodeName(qbXMLMsgsRsAdd,"InvoiceAddRs"))
			return false;
		
		// Read before the InvoiceRet check, so the status is kept even when no record came back.
		statusCode = qbXMLMsgsRsAdd.getNodeParm("statusCode");
		
		ParseXML tempQBXML = qbXMLMsgsRsAdd.sub;
		
		if(!checkNodeName(tempQBXML,"InvoiceRet"))
			return false;
		// Stored before the header updates, because setHeaderTaxInfo reads it through getQBTax.
		this.invoiceNode = tempQBXML; 
		
		// Wraps the header and line updates, so a missing CustomerRef or another runtime error
		// prints its trace and returns false.
		try {	

			// make sure the invoice has a TxnID
			if(tempQBXML.findFirst("TxnID") == null){
				qbcomlog.append("No TxnID found in response.\n\n");
				return false;
			}

			// EXTINVREC and EXTINVVER keep the TxnID and EditSequence that modInvoice and
			// syncInvFromExt use later.
			prjt.budget_Header.setValue("EXTINVREC", tempQBXML.getValueOfFirstSubNode("TxnID"));
			prjt.budget_Header.setValue("EXTINVVER", tempQBXML.getValueOfFirstSubNode("EditSequence"));
			prjt.budget_Header.setValue("PMTSTATUS", tempQBXML.getValueOfFirstSubNode("IsPaid"));
			prjt.budget_Header.setValue("APPLIEDPMTS", tempQBXML.getValueOfFirstSubNode("AppliedAmount"));
			prjt.budget_Header.setValue("INVNUM", tempQBXML.getValueOfFirstSubNode("RefNumber"));
			// EXTJOB takes the customer reference's full name, so later modifies send CustomerRef
			// by FullName.
			prjt.budget_Header.setValue("EXTJOB", 
					tempQBXML.findFirst("CustomerRef").getValueOfFirstSubNode("FullName"));
			// Process Sales Tax Before Line Items.			
			if (!setHeaderTaxInfo(owner,prjt)){
				qbcomlog.append("There was a problem processing the tax information.\n\n");
			}

			// A line that fails to match does not stop the rest; each one is tried and logged.
			boolean allMatched = true;

			Vector xmllines = tempQBXML.findOccurancesOf("InvoiceLineRet", new Vector());
			for(Iterator xmlit = xmllines.iterator(); xmlit.hasNext();){
				tempQBXML = (ParseXML)xmlit.next();

				// Returned lines without a TxnLineID are skipped.
				if(tempQBXML.findFirst("TxnLineID") == null)
					continue;

				if(!matchAndUpdateNewInvRecord(prjt,tempQBXML)){
					qbcomlog.append("Could not match/store transaction line:\n" + 
							tempQBXML.getXML() + "\n");
					allMatched = false;
				}
			}

			if(allMatched)
				return true;
			else{
				qbcomlog.append("Not all invoice lines matched.\n\n");
				return false;
			}
		} catch (Exception e) {
			System.out.println("Error processing response\n\n");
			e.printStackTrace();
			return false;
		}
  } // of add invoice

  /******************************************************
   ** Queries a list record (e.g. TaxCode) by ListID and 
   ** stores it in retNode.
   ******************************************************/
  public boolean getQBRecordQuery(String listId, String recordType){
  	
  	// Request and response names are built from recordType, so TaxCode gives TaxCodeQueryRq,
  	// TaxCodeQueryRs and TaxCodeRet; the record found ends up in retNode.
  	qbcomlog.append("Calling for XML from QB - querying " + recordType +
  			" for record: " + listId + "\n");
  	ParseXML recQuery = new ParseXML("QBXML");	
  	recQuery.sub = new ParseXML("QBXMLMsgsRq");			
  	recQuery.sub.setNodeParm("onError", "continueOnError");
  	ParseXML recQueryRq = new ParseXML(recordType + "QueryRq");
  	recQueryRq.setNodeParm("requestID", "1");	
  	recQueryRq.addSubNode(new ParseXML("ListID",listId));
  	recQuery.sub.sub = recQueryRq;
  	String rQuery = getXMLLeadTag() + recQuery.getXML();
  	String qbresp = doQBXMLQuery(rQuery);
  	qbcomlog.append("Sent XML:\n " + rQuery + "\n");
  	qbcomlog.append("Returned XML:\n " + qbresp + "\n\n");
  	ParseXML qbXML = new ParseXML();
  	qbXML.parseprep(qbresp);
  	if(!qbXML.parse()){
  		if (qbresp.lastIndexOf("0x80040423") > -1) {
  			qbcomlog.append("QB Version Error Switching QB Version");
  			switchXMLVersion();
  			return getQBRecordQuery(listId, recordType);
  		} else {
  			qbcomlog.append("XML Error\n\n");
  			return false;
  		}
  	}
  	
  	if(!checkNodeName(qbXML,"QBXML"))
  		return false;
  	
  	ParseXML recQueryRs = qbXML.sub;
  	if(!checkNodeName(recQueryRs,"QBXMLMsgsRs"))
  		return false;
  	
  	ParseXML recQueryRsData = recQueryRs.sub; 
  	if(!checkNodeName(recQueryRsData,recordType + "QueryRs"))
  		return false;
  	
  	statusCode = recQueryRsData.getNodeParm("statusCode");
  	
  	ParseXML tempQBXML = recQueryRsData.sub;
  	
  	if(!checkNodeName(tempQBXML,recordType + "Ret"))
  		return false;
  	retNode = tempQBXML;
  	return true;
  }
  
  /**
   * An empty INVTAX takes the package's rate silently, while a different one is replaced, logged
   * and reported in a dialog; true is returned in every case.
   */
  public boolean setHeaderTaxInfo(Dialog owner,Data_Project prjt){
    String qbTax = getQBTax(owner);
    String p3tax = prjt.budget_Header.getStringValue("INVTAX");
    
    if(p3tax.equals("")){
      prjt.budget_Header.setValue("INVTAX", qbTax);
    }else if(!p3tax.equals(qbTax)){
    	qbcomlog.append("New Tax Rate\n" +
        "P3:" + p3tax + " \n" +
        "QB:" + qbTax + " \n");
      prjt.budget_Header.setValue("INVTAX",qbTax);
    	JOptionPane.showMessageDialog(owner,
    			"The tax rate for this customer in Quickbooks is \n" +
    			"different than the rate on this invoice. \n\n" +
    			"The tax rate has been adjusted to the reflect \n" +
    			"the QuickBooks value. ",
    			"Tax Rate Changed Advisory",JOptionPane.INFORMATION_MESSAGE);
    }
    return true;
  }
  
  /**
   * Sets the line's TAXI flag from the QuickBooks sales tax code of the line.
   * @param xmlLn QB invoice line
   * @param prLn P3 line record
   */
  public boolean setLineItemTaxCode(ParseXML xmlLn, Data_Record prLn){
    
    // Tax, S, G and P set TAXI to 1, Non, Z and E set it to 0, and any other code sets 1 and is
    // logged; a line without SalesTaxCodeRef throws on the null, which is caught, logged and gives
    // false.
    try{
    	
	    xmlLn = xmlLn.findFirst("SalesTaxCodeRef");
      String taxCode = xmlLn.getValueOfFirstSubNode("FullName");
      
      if(taxCode.equals("Tax"))
        prLn.setValue("TAXI", new Byte("1"));
      else if(taxCode.equals("Non"))
        prLn.setValue("TAXI", new Byte("0"));
      else if(taxCode.equals("S")) {
        prLn.setValue("TAXI", new Byte("1"));
      } else if(taxCode.equals("G")) {
        prLn.setValue("TAXI", new Byte("1"));
      } else if(taxCode.equals("P")) {
        prLn.setValue("TAXI", new Byte("1"));
      } else if(taxCode.equals("Z")) {
        prLn.setValue("TAXI", new Byte("0"));
      } else if(taxCode.equals("E")) {
        prLn.setValue("TAXI", new Byte("0"));
      } else{
        prLn.setValue("TAXI", new Byte("1"));
        qbcomlog.append("   Unexpected tax code found: '" + taxCode + "'\r\n");
      }
      
    }catch(Exception e){
      qbcomlog.append("Error Processing Line Item Tax Code: " + e.getMessage() + " \r\n");
      e.printStackTrace();
      return false;
    }
    
    return true;
  }
  
  /**
   * Returns the invoice's tax rate as text ending in %, worked out per header version; "" when
   * invoiceNode is null, a lookup fails, an exception occurs or the version is none of the three.
   */
  public String getQBTax(Dialog owner){
      try{
        
        if(invoiceNode == null){
          qbcomlog.append("No invoice data found.\n");
          return "";
        }
        
        // QBXML40 reads the percentage straight from the invoice.
        if(qbXMLVersion == QBXML40){
          return invoiceNode.getValueOfFirstSubNode("SalesTaxPercentage") + "%";
          
        }else if(qbXMLVersion == QBXMLCA30){
        
          // QBXMLCA30 fetches the TaxCode that TaxCodeRef names and adds each rate whose exempt
          // flag isn't true; Tax1Rate 5 and Tax2Rate 7.5 give 12.50%.
          double totalTax = 0.0;
          
          if(!getQBRecordQuery(invoiceNode.findFirst("TaxCodeRef").getValueOfFirstSubNode("ListID"),
          "TaxCode")){
          	
          	JOptionPane.showMessageDialog(owner,"There was a problem retrieving " +
          			"the QB tax information. ",
          	"Tax Rate Retrieval Error", JOptionPane.ERROR_MESSAGE);
          	
          	return "";
          }
          
          if(!retNode.getValueOfFirstSubNode("IsTax1Exempt").equals("true"))
            try{
              // An unparseable rate is printed and left out of the sum.
              totalTax += Double.parseDouble(retNode.getValueOfFirstSubNode("Tax1Rate"));
            }catch(NumberFormatException e){e.printStackTrace();}
          
          if(!retNode.getValueOfFirstSubNode("IsTax2Exempt").equals("true"))
            try{
              totalTax += Double.parseDouble(retNode.getValueOfFirstSubNode("Tax2Rate"));
            }catch(NumberFormatException e){e.printStackTrace();}
          
          // Default-locale format with exactly two fraction digits, so the decimal separator
          // follows the locale.
          NumberFormat nf = NumberFormat.getInstance();
          nf.setMaximumFractionDigits(2);
          nf.setMinimumFractionDigits(2);
          
          return nf.format(totalTax) + "%";
        }else if(qbXMLVersion == QBXML60){
          
          // QBXML60 fetches the ItemSalesTax record that SalesTaxCodeRef names and returns its
          // TaxRate text with % added.
          if(!getQBRecordQuery(invoiceNode.findFirst("SalesTaxCodeRef").getValueOfFirstSubNode("ListID"),
          "ItemSalesTax")){
          	
          	JOptionPane.showMessageDialog(owner,"There was a problem retrieving " +
          			"the QB tax information. ",
          	"Tax Rate Retrieval Error", JOptionPane.ERROR_MESSAGE);
          	
          	return "";
          }
          
          	return retNode.getValueOfFirstSubNode("TaxRate") + "%";
        }
        
      }catch(Exception e){
      	// Reached, for example, when findFirst returns null for a missing reference and the next
      	// call throws.
      	JOptionPane.showMessageDialog(owner,"There was an exception retrieving " +
  					"the QB tax information. 32 ",
  			"Tax Rate Retrieval Error",JOptionPane.ERROR_MESSAGE);
        e.printStackTrace();
      }
    	
    	return "";
  }
  
  /**
   * Sends the project's invoice data to QuickBooks as a modification of the
   * invoice with the given TxnID, offering to add it again if QB can't find it.
   */
  public boolean modInvoice(Data_Project prjt,
  		String qbCode,Dialog owner){
  	
  	// Sends the project's current header and lines as a modify of the invoice with TxnID qbCode,
  	// then stores the reply the same way addInvoice does.
  	qbcomlog.append("Starting Mod Procedure. \n\n");
  	
  	// Fetched first so invoiceNode holds the current lines.
  	if(!getInvoiceData(qbCode)){
  		qbcomlog.append("Get Invoice Data failed for:" + qbCode + " \n\n");
   		// Status 1 or 500 offers to add the invoice again through addInvoice; any other failure
   		// just returns false.
   		if(statusCode.equals("1") || statusCode.equals("500")){
   			if(0== JOptionPane.showConfirmDialog(owner,
          		"This invoice has a Quickbooks transaction number, \n" +
          		"but quickbooks could not find the transaction. \n" +
          		"The invoice may have been deleted in quickbooks.\n\n" +
          		"If you would like to try ADD this invoice back into \n" +                     
          		"QuickBooks click OK. Otherwise click CANCEL and \n" +                     
          		"no action will be taken.",
          		"Error Invoice Not Found in QB",
          		JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE) ){
   				return addInvoice(prjt,owner);
   			}
   			return false;
    	}else{
    		qbcomlog.append("Error getting data for invoice prior to modifying it. " +
    				"TxnID: "+qbCode+"\n\n");
    		return false;
    	}
    }else{
    	
      qbcomlog.append("Setting Up Actual MOD procedure.\n\n");
      qbcomlog.append("Matching P3 Lines to Existing QB Lines.\n");
      Iterator lineItr = prjt.projectItemList.iterator();
      Data_Record dr = null;
      
      ParseXML px = null;
      String tlid;
      // These are the TxnLineID nodes themselves, so dataValue is the ID; a project line whose
      // EXTINVLINE is not among them is cleared and later sent as a new line.
      Vector qblines = invoiceNode.findOccurancesOf("TxnLineID", new Vector());
      
      while(lineItr.hasNext()){
      	
        dr = (Data_Record)lineItr.next();
        tlid = dr.getStringValue("EXTINVLINE");
        qbcomlog.append("   Searching for P3 Line: " + tlid + "\n");
        boolean found = false;
        for(Iterator it = qblines.iterator(); it.hasNext();){
          px = (ParseXML)it.next();
          if(tlid.equals(px.dataValue)){
            found = true;
            qbcomlog.append("   Found it!\n");
            break;
          }
          
        }
        
        if(!found){
          qbcomlog.append("   Could not find it!\n");
          dr.setValue("EXTINVLINE","");
        }
        
      }
      qbcomlog.append("Done looking for line matches.\n\n");
      
      qbcomlog.append("Building Invoice Mod XML\n");
      P3Date p3dt = new P3Date(prjt.budget_Header.getStringValue("INVDATE"),1);
      String extcuscode = getQBCustomerCodeFromProject(prjt);
        
      // Start Building XML    	
  		ParseXML fullInvoiceMod = new ParseXML("QBXML");	
  		fullInvoiceMod.sub = new ParseXML("QBXMLMsgsRq");			
  		fullInvoiceMod.sub.setNodeParm("onError", "continueOnError");
  		ParseXML framedSkillsetMod = new ParseXML("InvoiceModRq");
  		framedSkillsetMod.setNodeParm("requestID", "1");	
  		framedSkillsetMod.sub = new ParseXML("InvoiceMod");
        
      // txnId
  		framedSkillsetMod.sub.addSubNode(makeNode("TxnID",prjt.budget_Header.getStringValue("EXTINVREC"),null,36));
      // TxnID and EditSequence come from EXTINVREC and EXTINVVER in the project, not from the
      // invoice just fetched.
      framedSkillsetMod.sub.addSubNode(makeNode("EditSequence",
      		prjt.budget_Header.getStringValue("EXTINVVER"),null,36));
      
      String extjob = prjt.budget_Header.getStringValue("EXTJOB");
      
      if(extjob.equals("")){
      	framedSkillsetMod.sub.addSubNode(makeNode("CustomerRef","", makeNode("ListID",extcuscode,null,36),0));
      } else
    	  framedSkillsetMod.sub.addSubNode(makeNode("CustomerRef","", makeNode("FullName",extjob,null,209),0));
 
      framedSkillsetMod.sub.addSubNode(makeNode("TxnDate",p3dt.getMySqlformat(),null,10));
      framedSkillsetMod.sub.addSubNode(makeNode("RefNumber",prjt.budget_Header.getStringValue("INVNUM"),null,11));
      framedSkillsetMod.sub.addSubNode(makeNode("PONumber",
      		prjt.budget_Header.getStringValue("INVPONUM"),null,25));
      

      String toprintbool = "true";
      if(prjt.budget_Header.getbyteValue("INV2BPRT") == 0)
      	toprintbool = "false";
      framedSkillsetMod.sub.addSubNode(makeNode("IsToBePrinted",toprintbool,null,100));
    
      // Invoice Line Items
      lineItr = prjt.projectItemList.iterator();
      
      while(lineItr.hasNext()){
      	 
        dr = (Data_Record)lineItr.next();
        ParseXML invdetailAddMessage = new ParseXML("InvoiceLineMod");
        
        tlid = dr.getStringValue("EXTINVLINE");
        // This also covers lines cleared in the matching pass above.
        if(tlid.equals(""))
          tlid = "-1";// for P3 added additional line item
        
        invdetailAddMessage.addSubNode(makeNode("TxnLineID", tlid, null, 36));
        
        String qbItemName = dr.getStringValue("EXTITEMID");
        
        if (qbItemName.equals("")) {
        	qbItemName = "Printing Services";
          dr.setValue("EXTITEMID", qbItemName);
        }
        invdetailAddMessage.addSubNode(makeNode("ItemRef","", makeNode("FullName",qbItemName,null,200),0)); 
        invdetailAddMessage.addSubNode(makeNode("Desc", dr.getStringValue("ITEMNAME"),null,4090));
        
        // Normalised and written back as in addInvoice, so the reply comparison sees the text that
        // was sent.
        String qbQuantityValue = getQBDecimal(dr.getStringValue("INVQTY"),0,10);
        dr.setValue("INVQTY",qbQuantityValue);
        
        invdetailAddMessage.addSubNode(makeNode("Quantity", qbQuantityValue, null, 12));
        String qbItemTotal = getQBDecimal(dr.getStringValue("INVOICE"),2,10);
        dr.setValue("INVOICE", qbItemTotal );
        invdetailAddMessage.addSubNode(makeNode("Amount", qbItemTotal, null, 10));
 				framedSkillsetMod.sub.addSubNode(invdetailAddMessage);
      }
    
      fullInvoiceMod.sub.sub = framedSkillsetMod;
              
      String rQuery = getXMLLeadTag() + fullInvoiceMod.getXML();
      String rResponse = doQBXMLQuery(rQuery);
      
      qbcomlog.append("Sent XML:\n " + rQuery + "\n");
      qbcomlog.append("Returned XML:\n " + rResponse + "\n\n");
      
      ParseXML qbXML = new ParseXML(); 
     
      qbXML.parseprep(rResponse);
      if (!qbXML.parse()) {
      	if (rResponse.lastIndexOf("0x80040423") > -1) {
      		qbcomlog.append("QB Version Error Switching QB Version");
      		switchXMLVersion();
      		// The retry repeats the fetch and the line matching under the new header.
      		return modInvoice(prjt,qbCode,owner);
      	} else {
      		qbcomlog.append("XML Error could not parse XML returned from QB\n");
      		return false;
      	}
      }

      if (!checkNodeName(qbXML, "QBXML")) {
      	return false;
      }
      ParseXML qbXMLMsgsRs = qbXML.sub;
      if (!checkNodeName(qbXMLMsgsRs, "QBXMLMsgsRs")) {
      	return false;
      }

      ParseXML qbXMLMsgsRsMod = qbXMLMsgsRs.sub;
      if (!checkNodeName(qbXMLMsgsRsMod, "InvoiceModRs")) {
      	return false;
      }
      
      statusCode = qbXMLMsgsRsMod.getNodeParm("statusCode");                                                                      
      
      ParseXML tempQBXML = qbXMLMsgsRsMod.sub;
      
      if(!checkNodeName(tempQBXML,"InvoiceRet"))
      	return false;
     
      invoiceNode = tempQBXML; 
      
      qbcomlog.append("Valid Invoice returned, start processing data. \n");
          
      if(tempQBXML.findFirst("TxnID") == null){
        qbcomlog.append("No TxnID found in response.\n\n");
        return false;
      }
      
      // Header updates mirror addInvoice; the new EditSequence is saved for the next modify or
      // sync.
      prjt.budget_Header.setValue("EXTINVREC", tempQBXML.getValueOfFirstSubNode("TxnID"));
      prjt.budget_Header.setValue("EXTINVVER", tempQBXML.getValueOfFirstSubNode("EditSequence"));
      prjt.budget_Header.setValue("PMTSTATUS", tempQBXML.getValueOfFirstSubNode("IsPaid"));
      prjt.budget_Header.setValue("APPLIEDPMTS", tempQBXML.getValueOfFirstSubNode("AppliedAmount"));
      prjt.budget_Header.setValue("INVNUM", tempQBXML.getValueOfFirstSubNode("RefNumber"));
      prjt.budget_Header.setValue("EXTJOB", 
      		tempQBXML.findFirst("CustomerRef").getValueOfFirstSubNode("FullName"));
    	
      // Process Sales Tax Before Line Items.
      if (!setHeaderTaxInfo(owner,prjt)){
        qbcomlog.append("There was a problem processing the tax information.\n\n");
      }
      qbcomlog.append("Header Info Updated.\n");	
      
      boolean allMatched = true;
      
      Iterator invlinexmlit;
      Vector xmllines = tempQBXML.findOccurancesOf("InvoiceLineRet", new Vector());
      
      qbcomlog.append("Update lines\n");
      
      // Lines already linked match only their own ID, while unlinked lines match by content.
      for(invlinexmlit = xmllines.iterator(); invlinexmlit.hasNext();){
        tempQBXML = (ParseXML)invlinexmlit.next();
        
        if(tempQBXML.findFirst("TxnLineID") == null)
          continue;
        
        if(!matchAndUpdateNewInvRecord(prjt,tempQBXML)){
          qbcomlog.append("Could not match transaction line\n\n");
          allMatched = false;
        } else{
          qbcomlog.append("Line Matched\n\n");
        }
        
      }
      
      if(!allMatched){
        qbcomlog.append("Not all invoice lines matched.\n");
        return false;
      }
    }
    
    qbcomlog.append("MOD procedure complete and successful.\n");
    return true;
  }

	/**
	 * Compares the P3 invoice to the current QB invoice data. If the QB
	 * invoice is unchanged, returns false when the P3 invoice differs from it.
	 * If the QB invoice has changed, its data is copied into the P3 invoice.
	 * @param prjt
	 * @param owner
	 * @return
	 */
  public boolean syncInvFromExt(Data_Project prjt, Dialog owner){
    // Uses the stored TxnID; getInvoiceData refreshes invoiceNode, which getQBTax below also
    // reads.
    String qbCode =  prjt.budget_Header.getStringValue("EXTINVREC");
    
    if(getInvoiceData(qbCode)){
      
      String editsq = invoiceNode.getValueOfFirstSubNode("EditSequence");
      String qbcust = invoiceNode.findFirst("CustomerRef").getValueOfFirstSubNode("FullName");
      String extdate = invoiceNode.getValueOfFirstSubNode("TxnDate");
      String refNum = invoiceNode.getValueOfFirstSubNode("RefNumber");
      String pnum = invoiceNode.getValueOfFirstSubNode("PONumber");
      // getQBTax may query the package itself and show error dialogs.
      String taxcode = getQBTax(owner);
      boolean toPrintBool = false;
      String qb2Print = invoiceNode.getValueOfFirstSubNode("IsToBePrinted");
      // Only true or 1 counts as printable.
      if(qb2Print.equals("true") || qb2Print.equals("1"))
      	toPrintBool = true;
      int toPrintVal = toPrintBool ? 1 : 0;
    
	    Vector qblines = invoiceNode.findOccurancesOf("InvoiceLineRet", new Vector());
	        
	    qbcomlog.append("EditSequence: " + editsq + "\r\n");
	    qbcomlog.append("EXTINVVER: " + 
	        prjt.budget_Header.getStringValue("EXTINVVER") + "\r\n");
    
      // An equal EditSequence means the package's invoice is unchanged since it was last stored,
      // so any difference found below comes from local edits.
      if(editsq.equals(prjt.budget_Header.getStringValue("EXTINVVER"))){
        qbcomlog.append("QB Record has not changed.\r\n");
        
        boolean p3Changed = false;
        // The date is compared in the getMySqlformat text that addInvoice sends.
        P3Date P3dt = new P3Date(prjt.budget_Header.getStringValue("INVDATE"),1);
        // Check to see if invoice stored in P3e matches what is stored in Quick Books
      	if( !(P3dt.getMySqlformat()).equals(extdate)){
      		qbcomlog.append("Data Difference:" + "\r\n" +
      				"P3: " + P3dt.getMySqlformat() +"\r\n" +
      				"QB: " + extdate +"\r\n");
      		p3Changed = true;
      	}
      	
        if(!prjt.budget_Header.getStringValue("EXTJOB").equals(qbcust)){
          qbcomlog.append("Data Difference:" + "\r\n" +
          		"P3: " + prjt.budget_Header.getStringValue("EXTJOB") +"\r\n" +
          		"QB: " + qbcust +"\r\n");
          p3Changed = true;
        }
        
        if(!(prjt.budget_Header.getStringValue("INVNUM").equals(refNum))){
          qbcomlog.append("Data Difference:" + "\r\n" +
          		"P3: " + prjt.budget_Header.getStringValue("INVNUM") +"\r\n" +
          		"QB: " + refNum +"\r\n");
          p3Changed = true;
        }
        	
        if(prjt.budget_Header.getbyteValue("INV2BPRT") != toPrintVal){
          qbcomlog.append("Data Difference:" + "\r\n" +
          		"P3: " + prjt.budget_Header.getbyteValue("INV2BPRT") +"\r\n" +
          		"QB: " + toPrintVal +"\r\n");
          p3Changed = true;
        }
        
        if(!(prjt.budget_Header.getStringValue("INVPONUM")).equals(pnum)){
          qbcomlog.append("Data Difference:" + "\r\n" +
          		"P3: " + prjt.budget_Header.getStringValue("INVPONUM") +"\r\n" +
          		"QB: " + pnum +"\r\n");
          p3Changed = true;
        }	
        
        
        if(!(prjt.budget_Header.getStringValue("INVTAX")).equals(taxcode)){
          qbcomlog.append("Data Difference:" + "\r\n" +
          		"P3: " + prjt.budget_Header.getStringValue("INVTAX") +"\r\n" +
          		"QB: " + taxcode +"\r\n");
          p3Changed = true;
        }

        // A differing line count alone marks the invoice as changed and skips the per-line loop.
        if(qblines.size() != prjt.projectItemList.size()){
          p3Changed = true;
        }
        
        
        Data_Record onelinerec;
        
        // The loop stops at the first changed line, so only that difference is logged.
        for(Iterator it = prjt.projectItemList.iterator();it.hasNext() && !p3Changed;){
          onelinerec = (Data_Record)it.next();
          
          // Each project line is found by EXTINVLINE among the InvoiceLineRet records; no match,
          // as for a line added locally with an empty ID, counts as changed.
          ParseXML px = findQBLine(onelinerec.getStringValue("EXTINVLINE"),"TxnLineID",qblines);
          
          if(px != null){
	            
              // Description compared after trimming the local text, the same rule
              // matchAndUpdateNewInvRecord uses.
              if(!onelinerec.getStringValue("ITEMNAME").trim().equals(px.getValueOfFirstSubNode("Desc"))){
                
                qbcomlog.append("Data Difference Description:\r\n" +
          				"P3: '" + onelinerec.getStringValue("ITEMNAME") + "'\r\n" +
          				"QB: '" + px.getValueOfFirstSubNode("Desc") + "'\r\n");
                p3Changed = true;
              }
              
              if(!onelinerec.getStringValue("INVQTY").equals(px.getValueOfFirstSubNode("Quantity"))){
                
                qbcomlog.append("Data Difference Quantity:\r\n" +
          				"P3: '" + onelinerec.getStringValue("INVQTY") + "'\r\n" +
          				"QB: '" + px.getValueOfFirstSubNode("Quantity") + "'\r\n");
                p3Changed = true;
              }
              
              if(!onelinerec.getStringValue("INVOICE").equals(px.getValueOfFirstSubNode("Amount"))){
                
                qbcomlog.append("Data Difference Amount:\r\n" +
          				"P3: '" + onelinerec.getStringValue("INVOICE") + "'\r\n" +
          				"QB: '" + px.getValueOfFirstSubNode("Amount") + "'\r\n");
                p3Changed = true;
              }
              
              if(!onelinerec.getStringValue("EXTITEMID").equals(
                  px.sub.findFirst("ItemRef").getValueOfFirstSubNode("FullName"))){
                
                qbcomlog.append("Data Difference Item:\r\n" +
          				"P3: '" + onelinerec.getStringValue("EXTITEMID") + "'\r\n" +
          				"QB: '" + px.sub.findFirst("ItemRef").getValueOfFirstSubNode("FullName") + "'\r\n");
                p3Changed = true;
              }
              
          }else{
            qbcomlog.append("No match found for line:" + 
          		onelinerec.getStringValue("EXTINVLINE") + "\r\n");
            p3Changed = true;
          }
          
        }
        
          // Out of sync: the user is warned and false returned, and nothing is sent.
          if(p3Changed){
            qbcomlog.append("P3Record Has Changed.\r\n");
            
            JOptionPane.showMessageDialog(owner,
            		"This invoice is out of sync with " + Global.jniext.extacctname + ".\r\n" +
            		"It has been modified by ValnoLia" + ".\r\n\r\n" +
            		"Use the synchronization function when ready.",
            		"Invoice out of Sync",
            		JOptionPane.WARNING_MESSAGE);
            
            return false;
          }else{
            qbcomlog.append("P3Record Has NOT Changed.\r\n");
            return true;
          }
      }else{
        // Changed in the package: its values overwrite the project header and lines.
        qbcomlog.append("QB record has changed.\r\n");
      
        //Read in QB information into P3e record
        prjt.budget_Header.setValue("INVDATE", new P3Date(extdate,2).getInternalDate());
        
        // The client is found by the CustomerRef ListID that QuickBooks returned; a customer not
        // in the client list (or a Customer:Job) leaves the project's client as it is.
        int clix = Data_Client_List.get_Pointer().findIndexByAcctCode(
            invoiceNode.findFirst("CustomerRef").getValueOfFirstSubNode("ListID"));
        if (clix >= 0)
          prjt.setCustomer(Data_Client_List.get_Pointer().get_Client_Record(clix));
        
        
        // EXTINVVER takes the new EditSequence, so the next sync sees the two as equal.
        prjt.budget_Header.setValue("INVNUM", refNum);
        prjt.budget_Header.setValue("EXTINVVER", editsq);
        prjt.budget_Header.setValue("INVPONUM", pnum);
        prjt.budget_Header.setValue("INV2BPRT", new Byte((byte)toPrintVal));
        
        Iterator projIt = prjt.projectItemList.iterator();
        Data_Record projItemRec;
        ParseXML xmlRec;
        
        int linesUpdted = 0;
        int linesDeleted = 0;
        int linesAdded = 0;
        int linesNoQbData = 0;
        
        String tldid;
        
        // Find QB Matches for Each P3 Line
        while(projIt.hasNext()){
          projItemRec = (Data_Record)projIt.next();
          
          // Lines without an ID are counted and left as they are; linked lines take the package's
          // values; lines whose ID is gone are blanked but stay in the list.
          tldid = projItemRec.getStringValue("EXTINVLINE");
          
          if(tldid.equals("")){
            linesNoQbData++;
            continue;
          }
          
          xmlRec = findQBLine(tldid,"TxnLineID",qblines);
          
          if(xmlRec != null){
            projItemRec.setValue("ITEMNAME", xmlRec.getValueOfFirstSubNode("Desc"));
            projItemRec.setValue("INVQTY", xmlRec.getValueOfFirstSubNode("Quantity"));
            projItemRec.setValue("INVOICE", xmlRec.getValueOfFirstSubNode("Amount"));
            projItemRec.setValue("EXTITEMID",
                xmlRec.findFirst("ItemRef").getValueOfFirstSubNode("FullName"));
            
            linesUpdted++;
          }else{
            projItemRec.setValue("EXTINVLINE","");
            projItemRec.setValue("ITEMNAME", "");
            projItemRec.setValue("INVQTY","");
            projItemRec.setValue("INVOICE","");
            projItemRec.setValue("EXTITEMID","");
            linesDeleted++;
          }
          
        }
        
        // Package lines with no project line of the same ID are appended as new records.
        for(Iterator it = qblines.iterator(); it.hasNext();){
          xmlRec = (ParseXML)it.next();
          tldid = xmlRec.getValueOfFirstSubNode("TxnLineID");
          
          if(findP3Line(tldid,"EXTINVLINE",prjt) == null){
            // A line added in the package is an invoice-side item, shown on the invoice only.
            projItemRec = prjt.getNewBudgetRecord();
            projItemRec.setValue("INVONLY", new Byte("1"));
            projItemRec.setValue("EXTINVLINE", tldid);
            projItemRec.setValue("ITEMNAME", xmlRec.getValueOfFirstSubNode("Desc"));
            projItemRec.setValue("INVQTY", xmlRec.getValueOfFirstSubNode("Quantity"));
            projItemRec.setValue("INVOICE", xmlRec.getValueOfFirstSubNode("Amount"));
            projItemRec.setValue("EXTITEMID",
                xmlRec.findFirst("ItemRef").getValueOfFirstSubNode("FullName"));
            
            prjt.projectItemList.add(projItemRec);
            linesAdded++;
          }
          
        }
          
        // The summary lists only nonzero counts, so 2 updated and 1 added give two lines of text.
        String msgText = "";
        if(linesUpdted > 0)
          msgText += linesUpdted + " line(s) updated with QuickBooks Data\n";
        if(linesDeleted > 0)
          msgText += linesDeleted + " line(s) deleted that were removed in QuickBooks.\n";
        if(linesAdded > 0)
          msgText += linesAdded + " new line(s) from Quick Books were added\n";
        if(linesNoQbData > 0)
          msgText += linesNoQbData + " new line(s) present in ValnoLia, that are not in QuickBooks yet.\n";
        
        JOptionPane.showMessageDialog(owner,
            "New data from " + extacctname + " has been added to the ValnoLia invoice.\n" + 
            msgText + "\n",
              "Invoice Updated with QuickBooks Data",
              JOptionPane.WARNING_MESSAGE);
        
        // false while any project line still has no package line ID; true otherwise.
        if(linesNoQbData > 0)
          return false;
        else
          return true;
      	
      }// update p3 information from qb information
      
    }else{
      // Invoice not found: OK shows the log held by Global.jniext.
      int retval = JOptionPane.showConfirmDialog(owner,
      		"This invoice could not be found in " + Global.jniext.extacctname + ".\n" +
      		"The invoice may have been deleted.\n\n" +
      		"Click OK to view the communications transaction log.",
      		"Error Checking Invoice",
      		JOptionPane.OK_CANCEL_OPTION,
      		JOptionPane.WARNING_MESSAGE);

      if(retval == JOptionPane.OK_OPTION)
        Global.jniext.showCommLog(owner);
      
      return false;
    }
  }
  
  /**
   * Returns the first record in lines whose child named txnLnFieldNm has the value txnLnId, or
   * null.
   */
  public ParseXML findQBLine(String txnLnId,String txnLnFieldNm,Vector lines){
          
        ParseXML px;
        
        for(Iterator it = lines.iterator(); it.hasNext(); ){
          px = (ParseXML)it.next();
          if(px.getValueOfFirstSubNode(txnLnFieldNm).equals(txnLnId))
            return px;
        }
          
          return null;
  }
  
  /**
   * Returns the first project line whose field fldname equals tlid, or null.
   */
  public Data_Record findP3Line(String tlid,String fldname,Data_Project prjt){
    Data_Record dr;
    
    for(Iterator it = prjt.projectItemList.iterator(); it.hasNext();){
      dr = (Data_Record)it.next();
      
      if(dr.getStringValue(fldname).equals(tlid))
        return dr;
    }
    
    return null;
  }
  
  /**
   * Links one returned line to the first project line that is unlinked or already has its ID and
   * whose text, quantity, amount and item all agree. Two identical unlinked lines A and B, with L1
   * returned before L2: L1 takes A, A is skipped for L2 because its ID differs, so L2 takes B.
   */
  public boolean matchAndUpdateNewInvRecord(Data_Project prjt, ParseXML xml){
   	
    Data_Record line;
    
    boolean lineMatched = false;
    
    String txnLnId = xml.getValueOfFirstSubNode("TxnLineID");

   	for(Iterator itr = prjt.projectItemList.iterator(); itr.hasNext();){
  		qbcomlog.append("   Line Check: ");
			line = (Data_Record)itr.next();
	
	    // Lines linked to another TxnLineID are skipped; empty IDs stay eligible.
	    if(!(line.getStringValue("EXTINVLINE").equals(txnLnId)) && 
	          !(line.getStringValue("EXTINVLINE").equals(""))){
	   		qbcomlog.append("Job and QB record line numbers do not match\r\n");
	   		continue;
	    }
	    
			// The local text is trimmed before comparing; quantity and amount must match as text,
			// which is why callers write back the normalised values.
			if(!line.getStringValue("ITEMNAME").trim().equals(xml.getValueOfFirstSubNode("Desc"))){
				qbcomlog.append(line.getStringValue("ITEMNAME") + " != " +
						xml.getValueOfFirstSubNode("Desc") + "\r\n");
				continue;
      }
			
			if(!line.getStringValue("INVQTY").equals(xml.getValueOfFirstSubNode("Quantity"))){
				qbcomlog.append(line.getStringValue("INVQTY") + " != " +
						xml.getValueOfFirstSubNode("Quantity") + "\r\n");
				continue;
      }
   	 	
 	  	// A different amount copies the package's amount into the line but still skips it, so this
 	  	// call can return false while a later comparison finds them equal.
 	  	if(!line.getStringValue("INVOICE").equals(xml.getValueOfFirstSubNode("Amount"))){
    		qbcomlog.append(line.getStringValue("INVOICE") + " != " +
						xml.getValueOfFirstSubNode("Amount") + " (This could be a QuickBooks rounding error.)\r\n");
    		
    		// update the line the rounding value
    		line.setValue("INVOICE",xml.getValueOfFirstSubNode("Amount"));
    		continue;
    	}
 	 	
 	  	// compare the inventory item label
 			if(!(line.getStringValue("EXTITEMID")).equals(
 			    xml.findFirst("ItemRef").getValueOfFirstSubNode("FullName"))){
			    qbcomlog.append(line.getStringValue("EXTITEMID") + " != " + 
			        xml.findFirst("ItemRef").getValueOfFirstSubNode("FullName") + "\r\n");
			    continue;
 			} else {
 				// All four fields matched: the line is linked and its tax flag set, and the loop
 				// stops at this first match.
 				line.setValue("EXTINVLINE", txnLnId);
        lineMatched = true;
        qbcomlog.append("Line Matched Line#: "+txnLnId+"\r\n");
        
        // A tax-code failure is logged there but does not undo the match.
        setLineItemTaxCode(xml,line);
        
 				break;
 			}
   	}
  	
 	 	return lineMatched;
  }

}
