/*
 * Keeps one company file in static maps shared by every caller in the JVM, rebuilt only by
 * reset(). call() dispatches each native by name: qbXML text goes through qbxml(), which parses it
 * with DOM and answers through answer(), while the tab-record natives go to addModDoc, addModPO,
 * getDoc and listDocs.
 */
package stubs;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Stands in for the desktop accounting package (qbXML) that the native library p3extpkg links
 * valnolia.JniExtPkg to. stubs/native/p3extpkg.c forwards every native of JniExtPkg to call(); this
 * class answers from an in-memory company file: customers and customer:jobs, vendors, items,
 * accounts, tax codes, estimates, invoices and purchase orders, each with its own ListID/TxnID and
 * EditSequence. It answers the qbXML requests JniExtPkg sends (doQBXMLQuery) and the tab-record
 * natives (addModEstimate, addModInvoice, addmodPO, getEst, getInv, getPO, getEstimates,
 * getInvoices) in the forms the panels read. reset() lays out a small sample company.
 */
public class AccountingPackage
{
	/** A list entry or a transaction: fields in reply order ("A/B" is B inside A) and its lines. */
	public static class Rec
	{
		public String type;
		public final LinkedHashMap<String, String> f = new LinkedHashMap<String, String>();
		public final List<LinkedHashMap<String, String>> lines = new ArrayList<LinkedHashMap<String, String>>();

		public String get(String k)
		{
			String v = f.get(k);
			return v == null ? "" : v;
		}
	}

	public static final Map<String, Rec> customers = new LinkedHashMap<String, Rec>();
	public static final Map<String, Rec> vendors = new LinkedHashMap<String, Rec>();
	public static final Map<String, Rec> items = new LinkedHashMap<String, Rec>();
	public static final Map<String, Rec> accounts = new LinkedHashMap<String, Rec>();
	public static final Map<String, Rec> taxCodes = new LinkedHashMap<String, Rec>();
	public static final Map<String, Rec> estimates = new LinkedHashMap<String, Rec>();
	public static final Map<String, Rec> invoices = new LinkedHashMap<String, Rec>();
	public static final Map<String, Rec> purchaseOrders = new LinkedHashMap<String, Rec>();

	/** false: the package is not running and sessions cannot be opened */
	public static boolean running = true;
	public static boolean sessionOpen = false;
	/** qbXML version of the last request ("CA3.0", "4.0") */
	static String version = "CA3.0";
	/** ids stay unique across resets and runs, as the package's own do */
	static int nextId = 1, nextRef;
	static final String STAMP = "-" + System.currentTimeMillis() / 1000;
	static final String NOT_RUNNING = "0x80040408";

	static {
		reset();
	}

	/** Empties the company file and lays out the sample company. */
	public static synchronized void reset()
	{
		for (Map<String, Rec> m : List.of(customers, vendors, items, accounts, taxCodes, estimates, invoices, purchaseOrders))
			m.clear();
		nextRef = 1001;
		running = true;
		sessionOpen = false;
		Rec c = newCustomer("Acme Printing Buyers", null);
		c.f.put("CompanyName", "Acme Printing Buyers");
		c.f.put("BillAddress/Addr1", "1 Main Street");
		c.f.put("BillAddress/City", "Springfield");
		c.f.put("Email", "orders@acme.example");
		c.f.put("Contact", "Ann Smith");
		newCustomer("Spring Catalog", c);
		Rec v = newList(vendors, "VendorRet", "Northside Press");
		v.f.put("CompanyName", "Northside Press");
		v.f.put("Contact", "Bob Jones");
		newAccount("Sales", "Income");
		newAccount("Cost of Goods Sold", "CostOfGoodsSold");
		newList(items, "ItemServiceRet", "Printing").f.put("FullName", "Printing");
		newList(items, "ItemServiceRet", "Printing Services").f.put("FullName", "Printing Services");
		newList(items, "ItemNonInventoryRet", "Design").f.put("FullName", "Design");
		newList(items, "ItemInventoryRet", "Paper").f.put("FullName", "Paper");
		Rec tax = newList(items, "ItemSalesTaxRet", "State Tax");
		tax.f.put("TaxRate", "7.00");
		Rec tc = newList(taxCodes, "TaxCodeRet", "GST");
		tc.f.put("IsTax1Exempt", "false");
		tc.f.put("Tax1Rate", "5.00");
		tc.f.put("IsTax2Exempt", "true");
		tc.f.put("Tax2Rate", "0.00");
	}

	static String id()
	{
		return Integer.toHexString(0x80000000 + nextId++).toUpperCase() + STAMP;
	}

	static Rec newList(Map<String, Rec> m, String type, String name)
	{
		Rec r = new Rec();
		r.type = type;
		String id = id();
		r.f.put("ListID", id);
		r.f.put("EditSequence", "1700000000");
		r.f.put("Name", name);
		r.f.put("IsActive", "true");
		m.put(id, r);
		return r;
	}

	static Rec newCustomer(String name, Rec parent)
	{
		Rec r = newList(customers, "CustomerRet", name);
		r.f.put("FullName", parent == null ? name : parent.get("FullName") + ":" + name);
		if (parent != null) {
			r.f.put("ParentRef/ListID", parent.get("ListID"));
			r.f.put("ParentRef/FullName", parent.get("FullName"));
		}
		r.f.put("Sublevel", parent == null ? "0" : "" + (Integer.parseInt(parent.get("Sublevel")) + 1));
		return r;
	}

	static Rec newAccount(String name, String type)
	{
		Rec r = newList(accounts, "AccountRet", name);
		r.f.put("FullName", name);
		r.f.put("AccountType", type);
		return r;
	}

	/** The first record of m whose field k is v, or null. */
	public static synchronized Rec find(Map<String, Rec> m, String k, String v)
	{
		for (Rec r : m.values())
			if (r.get(k).equals(v))
				return r;
		return null;
	}

	// ------------------------------------------------------------------ natives

	/** One native call of JniExtPkg, by its name, with its arguments. */
	public static synchronized String call(String name, String[] a)
	{
		switch (name) {
		case "dllversion": return "2.8";
		case "init": return "Good";
		case "pkgname": return "QuickBooks";
		case "pkgname3": return "QB";
		case "dllname": return "p3extpkg";
		case "openerror": return NOT_RUNNING;
		case "opensess":
			if (!running)
				return "Error " + NOT_RUNNING + ": the accounting program is not running.";
			sessionOpen = true;
			return "Good";
		case "closesess":
			sessionOpen = false;
			return "Good";
		case "doQBXMLQuery": return qbxml(a[0]);
		case "addModEstimate": return addModDoc(estimates, "I", a);
		case "addModInvoice": return addModDoc(invoices, "H", a);
		case "addmodPO": return addModPO(a);
		case "getEst": return getDoc(estimates, a[0], false);
		case "getInv": return getDoc(invoices, a[0], false);
		case "getPO": return a[0].length() == 0 ? listDocs(purchaseOrders, "") : getDoc(purchaseOrders, a[0], true);
		case "getEstimates": return listDocs(estimates, a[0]);
		case "getInvoices": return listDocs(invoices, a[0]);
		}
		return "Invalid call " + name;
	}

	/** TxnID of a stored document reference ("number\tTxnID..." or a bare TxnID) */
	static String txnOf(String acct)
	{
		String[] t = acct.split("\t");
		return t.length > 1 ? t[1] : t[0];
	}

	static String num(String s)
	{
		try {
			return "" + Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return "0.0";
		}
	}

	static String intText(String s)
	{
		try {
			return "" + Math.round(Double.parseDouble(s));
		} catch (NumberFormatException e) {
			return "0";
		}
	}

	/** d with its next edit sequence */
	static Rec edit(Rec d)
	{
		d.f.put("EditSequence", "" + (Long.parseLong(d.get("EditSequence")) + 1));
		return d;
	}

	/**
	 * Estimate or invoice from the tab records (acct, supplier, Customer:Job ListID, "*\n" records,
	 * memo, due date, quantity, amount): new when acct is "", else the lines of the document are
	 * replaced by those sent (TxnLineID -1 is a new line). Replies "<code>\t<number>\t<TxnID>".
	 */
	static String addModDoc(Map<String, Rec> docs, String code, String[] a)
	{
		Rec cust = customers.get(a[2]);
		if (cust == null)
			return "Invalid Customer:Job ListID \"" + a[2] + "\"";
		Rec d = a[0].length() == 0 ? new Rec() : docs.get(txnOf(a[0]));
		if (d == null)
			return "Invalid transaction \"" + a[0] + "\": not found";
		List<LinkedHashMap<String, String>> lines = new ArrayList<LinkedHashMap<String, String>>();
		for (String rec : records(a[3])) {
			String[] t = rec.split("\t", -1);
			if (t.length < 11)
				return "Invalid line record \"" + rec + "\"";
			LinkedHashMap<String, String> ln = line(d, t[0], t[3]);
			if (ln == null)
				return "Invalid line: item \"" + t[3] + "\" or TxnLineID \"" + t[0] + "\" not found";
			ln.put("Desc", t[4].equals("!@#$%^&*") ? "" : t[4]);
			ln.put("Quantity", t[2]);
			ln.put("Amount", t[10]);
			ln.put("SalesTaxCodeRef/FullName", t[8]);
			ln.put("_cost", t[5]);
			ln.put("_unit", t[6]);
			ln.put("_markup", t[7]);
			ln.put("_price", t[9]);
			lines.add(ln);
		}
		d = a[0].length() == 0 ? newTxn(docs, docs == estimates ? "EstimateRet" : "InvoiceRet", "") : edit(d);
		d.lines.clear();
		d.lines.addAll(lines);
		setRef(d, "CustomerRef", cust);
		d.f.put("DueDate", a[5]);
		d.f.put("Memo", a[4]);
		d.f.put("Other", a[1]);
		return code + "\t" + d.get("RefNumber") + "\t" + d.get("TxnID");
	}

	/** Purchase order from the tab records; replies "G\t<RefNumber>\t<TxnID>\t<first TxnLineID>\t". */
	static String addModPO(String[] a)
	{
		Rec vend = vendors.get(a[1]);
		if (vend == null)
			return "Invalid vendor ListID \"" + a[1] + "\"";
		Rec cust = a[2].length() == 0 ? null : customers.get(a[2]);
		if (a[2].length() > 0 && cust == null)
			return "Invalid Customer:Job ListID \"" + a[2] + "\"";
		boolean add = txnOf(a[0]).length() == 0;
		Rec d = add ? new Rec() : purchaseOrders.get(txnOf(a[0]));
		if (d == null)
			return "Invalid purchase order \"" + a[0] + "\": not found";
		List<LinkedHashMap<String, String>> lines = new ArrayList<LinkedHashMap<String, String>>();
		for (String rec : records(a[3])) {
			String[] t = rec.split("\t", -1);
			if (t.length < 9)
				return "Invalid line record \"" + rec + "\"";
			LinkedHashMap<String, String> ln = line(d, t[0], t[3]);
			if (ln == null)
				return "Invalid line: item \"" + t[3] + "\" or TxnLineID \"" + t[0] + "\" not found";
			ln.put("Desc", t[4].equals("!@#$%^&*") ? "" : t[4]);
			ln.put("Quantity", t[2]);
			ln.put("Amount", t[5]);
			if (cust != null) {
				ln.put("CustomerRef/ListID", cust.get("ListID"));
				ln.put("CustomerRef/FullName", cust.get("FullName"));
			}
			ln.put("ReceivedQuantity", t[7]);
			ln.put("IsManuallyClosed", t[8].equals("Yes") ? "true" : "false");
			ln.put("_unit", t[6]);
			ln.put("_clsd", t[8]);
			lines.add(ln);
		}
		d = add ? newTxn(purchaseOrders, "PurchaseOrderRet", "") : edit(d);
		d.lines.clear();
		d.lines.addAll(lines);
		setRef(d, "VendorRef", vend);
		d.f.put("DueDate", a[5]);
		d.f.put("Memo", a[4]);
		return "G\t" + d.get("RefNumber") + "\t" + d.get("TxnID") + "\t"
				+ (d.lines.isEmpty() ? "" : d.lines.get(0).get("TxnLineID")) + "\t";
	}

	static List<String> records(String block)
	{
		List<String> l = new ArrayList<String>();
		String[] t = block.split("\n");
		for (int i = 1; i < t.length; i++)	// t[0] is the "*" header
			if (t[i].length() > 0)
				l.add(t[i]);
		return l;
	}

	/** The line of d with this TxnLineID ("-1" or "" gives a new line), set to the named item. */
	static LinkedHashMap<String, String> line(Rec d, String txnLineId, String itemName)
	{
		Rec item = find(items, "FullName", itemName);
		if (item == null)
			return null;
		LinkedHashMap<String, String> ln = null;
		if (txnLineId.equals("-1") || txnLineId.length() == 0) {
			ln = new LinkedHashMap<String, String>();
			ln.put("TxnLineID", id());
		} else {
			for (LinkedHashMap<String, String> l : d.lines)
				if (l.get("TxnLineID").equals(txnLineId))
					ln = l;
			if (ln == null)
				return null;
		}
		ln.put("ItemRef/ListID", item.get("ListID"));
		ln.put("ItemRef/FullName", item.get("FullName"));
		return ln;
	}

	static Rec newTxn(Map<String, Rec> m, String type, String refNumber)
	{
		Rec r = new Rec();
		r.type = type;
		String id = Integer.toHexString(nextId++).toUpperCase() + STAMP;
		r.f.put("TxnID", id);
		r.f.put("EditSequence", "1700000000");
		r.f.put("RefNumber", refNumber.length() > 0 ? refNumber : "" + nextRef++);
		m.put(id, r);
		return r;
	}

	static void setRef(Rec d, String ref, Rec to)
	{
		d.f.put(ref + "/ListID", to.get("ListID"));
		d.f.put(ref + "/FullName", to.get("FullName").length() > 0 ? to.get("FullName") : to.get("Name"));
	}

	/** The lines of one document as the "*\n" record block the panels send. */
	static String getDoc(Map<String, Rec> docs, String acct, boolean po)
	{
		Rec d = docs.get(txnOf(acct));
		if (d == null)
			return "Invalid transaction \"" + acct + "\": not found";
		StringBuilder sb = new StringBuilder("*\n");
		for (LinkedHashMap<String, String> l : d.lines) {
			String qty = intText(l.get("Quantity"));
			String amount = num(l.get("Amount"));
			String desc = l.get("Desc").length() == 0 ? "!@#$%^&*" : l.get("Desc");
			String unit = l.containsKey("_unit") ? l.get("_unit")
					: num("" + Double.parseDouble(amount) / Math.max(1, Long.parseLong(qty)));
			sb.append(l.get("TxnLineID")).append('\t').append(l.get("ItemRef/ListID")).append('\t').append(qty)
					.append('\t').append(l.get("ItemRef/FullName")).append('\t').append(desc).append('\t');
			if (po) {
				sb.append(amount).append('\t').append(unit).append('\t').append(intText(or(l.get("ReceivedQuantity"), "0")))
						.append('\t').append(or(l.get("_clsd"), "No")).append('\n');
			} else {
				sb.append(num(or(l.get("_cost"), amount))).append('\t').append(unit).append('\t')
						.append(or(l.get("_markup"), "0.0")).append('\t').append(or(l.get("SalesTaxCodeRef/FullName"), "Non"))
						.append('\t').append(num(or(l.get("_price"), unit))).append('\t').append(amount).append('\n');
			}
		}
		return sb.toString();
	}

	static String or(String v, String dflt)
	{
		return v == null || v.length() == 0 ? dflt : v;
	}

	static double total(Rec d)
	{
		double t = 0;
		for (LinkedHashMap<String, String> l : d.lines)
			t += Double.parseDouble(num(l.get("Amount")));
		return t;
	}

	/**
	 * One line per document of the customer (or its jobs; "" lists all):
	 * "number\tTxnID\tname\tdue date\ttotal\n".
	 */
	static String listDocs(Map<String, Rec> docs, String custId)
	{
		StringBuilder sb = new StringBuilder();
		for (Rec d : docs.values()) {
			String ref = d.f.containsKey("VendorRef/FullName") ? "VendorRef" : "CustomerRef";
			if (custId.length() > 0 && !under(d.get("CustomerRef/ListID"), custId))
				continue;
			sb.append(d.get("RefNumber")).append('\t').append(d.get("TxnID")).append('\t').append(d.get(ref + "/FullName"))
					.append('\t').append(or(d.get("DueDate"), "-")).append('\t').append(String.format("%.2f", total(d))).append('\n');
		}
		return sb.toString();
	}

	/** true when customer id is anc or one of its jobs */
	static boolean under(String id, String anc)
	{
		for (Rec c = customers.get(id); c != null; c = customers.get(c.get("ParentRef/ListID")))
			if (c.get("ListID").equals(anc))
				return true;
		return false;
	}

	// ------------------------------------------------------------------ qbXML

	/** Answers one qbXML request (the first request of QBXMLMsgsRq). */
	static String qbxml(String request)
	{
		Element rq;
		try {
			int v = request.indexOf("qbxml version=\"");
			if (v >= 0)
				version = request.substring(v + 15, request.indexOf('"', v + 15));
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(request))).getDocumentElement();
			// Only the first request inside QBXMLMsgsRq is answered. QuickBooks answers every
			// request in the set, with one Rs element for each Rq.
			rq = first(child(root, "QBXMLMsgsRq"), null);
		} catch (Exception e) {
			return "Error 0x80040400: QuickBooks found an error when parsing the provided XML text stream. " + e.getMessage();
		}
		String rqName = rq.getTagName();
		String kind = rqName.substring(0, rqName.length() - 2);	// e.g. CustomerQuery
		StringBuilder body = new StringBuilder();
		String status = "0";
		try {
			status = answer(kind, rq, body);
		} catch (IllegalArgumentException e) {
			status = e.getMessage();
		}
		String code = status.split(" ", 2)[0];
		String msg = status.indexOf(' ') > 0 ? status.substring(status.indexOf(' ') + 1) : "Status OK";
		return "<?xml version=\"1.0\" ?><QBXML><QBXMLMsgsRs><" + kind + "Rs requestID=\"" + rq.getAttribute("requestID")
				+ "\" statusCode=\"" + code + "\" statusSeverity=\"" + (code.equals("0") ? "Info" : code.equals("1") || code.equals("500") ? "Warn" : "Error")
				+ "\" statusMessage=\"" + esc(msg) + "\">" + body + "</" + kind + "Rs></QBXMLMsgsRs></QBXML>";
	}

	/** Writes the reply's records to body; returns the status ("0", or "code message"). */
	static String answer(String kind, Element rq, StringBuilder body)
	{
		switch (kind) {
		case "CustomerQuery": return query(customers, rq, body);
		case "VendorQuery": return query(vendors, rq, body);
		case "AccountQuery": return query(accounts, rq, body);
		case "TaxCodeQuery": return query(taxCodes, rq, body);
		case "ItemSalesTaxQuery":
		case "ItemQuery": {
			Map<String, Rec> m = new LinkedHashMap<String, Rec>();
			for (Rec r : items.values())
				if (kind.equals("ItemQuery") != r.type.equals("ItemSalesTaxRet"))
					m.put(r.get("ListID"), r);
			return query(m, rq, body);
		}
		case "PreferencesQuery":
			body.append("<PreferencesRet><AccountingPreferences><IsUsingClassTracking>false</IsUsingClassTracking>"
					+ "</AccountingPreferences><SalesTaxPreferences><DefaultItemSalesTaxRef>");
			write(body, find(items, "Name", "State Tax").f, "ListID", "Name");
			body.append("</DefaultItemSalesTaxRef><PaySalesTax>Monthly</PaySalesTax></SalesTaxPreferences></PreferencesRet>");
			return "0";
		case "CustomerAdd":
		case "VendorAdd": {
			Element add = child(rq, kind);
			boolean cust = kind.equals("CustomerAdd");
			Rec parent = cust ? ref(customers, child(add, "ParentRef")) : null;
			if (child(add, "ParentRef") != null && parent == null)
				return "3140 There is an invalid reference to QuickBooks Customer in the ParentRef.";
			String name = text(add, "Name");
			String full = parent == null ? name : parent.get("FullName") + ":" + name;
			if (find(cust ? customers : vendors, cust ? "FullName" : "Name", full) != null)
				return "3100 The name \"" + full + "\" of the list element is already in use.";
			Rec r = cust ? newCustomer(name, parent) : newList(vendors, "VendorRet", name);
			for (Node n = add.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && !"Name ParentRef".contains(((Element) n).getTagName()))
					copy((Element) n, "", r.f);
			ret(body, r, cust ? "CustomerRet" : "VendorRet");
			return "0";
		}
		case "AccountAdd": {
			Element add = child(rq, kind);
			if (find(accounts, "FullName", text(add, "Name")) != null)
				return "3100 The name \"" + text(add, "Name") + "\" of the list element is already in use.";
			ret(body, newAccount(text(add, "Name"), text(add, "AccountType")), "AccountRet");
			return "0";
		}
		case "ItemServiceAdd": {
			Element add = child(rq, kind);
			Element sp = child(add, "SalesAndPurchase");
			for (String acc : new String[] {"IncomeAccountRef", "ExpenseAccountRef"})
				if (sp != null && child(sp, acc) != null && ref(accounts, child(sp, acc)) == null)
					return "3140 There is an invalid reference to QuickBooks Account in the " + acc + ".";
			if (find(items, "FullName", text(add, "Name")) != null)
				return "3100 The name \"" + text(add, "Name") + "\" of the list element is already in use.";
			Rec r = newList(items, "ItemServiceRet", text(add, "Name"));
			r.f.put("FullName", text(add, "Name"));
			ret(body, r, "ItemServiceRet");
			return "0";
		}
		case "PurchaseOrderQuery": return txnQuery(purchaseOrders, rq, body);
		case "InvoiceQuery": return txnQuery(invoices, rq, body);
		case "PurchaseOrderAdd":
		case "PurchaseOrderMod":
		case "InvoiceAdd":
		case "InvoiceMod": {
			boolean po = kind.startsWith("PurchaseOrder");
			boolean mod = kind.endsWith("Mod");
			Map<String, Rec> m = po ? purchaseOrders : invoices;
			Element e = child(rq, kind);
			Rec d;
			if (mod) {
				d = m.get(text(e, "TxnID"));
				if (d == null)
					return "3120 Object \"" + text(e, "TxnID") + "\" specified in the request cannot be found.";
				if (!d.get("EditSequence").equals(text(e, "EditSequence")))
					return "3200 The provided edit sequence \"" + text(e, "EditSequence") + "\" is out-of-date.";
			} else {
				d = new Rec();
				d.type = po ? "PurchaseOrderRet" : "InvoiceRet";
			}
			Rec party = ref(po ? vendors : customers, child(e, po ? "VendorRef" : "CustomerRef"));
			if (party == null && (!mod || child(e, po ? "VendorRef" : "CustomerRef") != null))
				return "3140 There is an invalid reference to QuickBooks " + (po ? "Vendor" : "Customer") + ".";
			List<LinkedHashMap<String, String>> lines = new ArrayList<LinkedHashMap<String, String>>();
			String lineTag = (po ? "PurchaseOrderLine" : "InvoiceLine") + (mod ? "Mod" : "Add");
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (!(n instanceof Element) || !((Element) n).getTagName().equals(lineTag))
					continue;
				Element le = (Element) n;
				Rec item = ref(items, child(le, "ItemRef"));
				if (item == null)
					return "3140 There is an invalid reference to QuickBooks Item \"" + text(child(le, "ItemRef"), "FullName") + "\".";
				LinkedHashMap<String, String> ln = line(d, mod ? text(le, "TxnLineID") : "-1", item.get("FullName"));
				if (ln == null)
					return "3120 Object \"" + text(le, "TxnLineID") + "\" specified in the request cannot be found.";
				ln.put("Desc", text(le, "Desc"));
				ln.put("Quantity", text(le, "Quantity"));
				ln.put("Amount", text(le, "Amount"));
				if (po) {
					Rec c = ref(customers, child(le, "CustomerRef"));
					if (c != null) {
						ln.put("CustomerRef/ListID", c.get("ListID"));
						ln.put("CustomerRef/FullName", c.get("FullName"));
					}
					ln.remove("_unit");
				} else {
					ln.put("SalesTaxCodeRef/FullName", or(ln.get("SalesTaxCodeRef/FullName"), "Tax"));
					ln.remove("_cost");
					ln.remove("_price");
					ln.remove("_unit");
				}
				lines.add(ln);
			}
			d = mod ? edit(d) : newTxn(m, d.type, text(e, "RefNumber"));
			if (party != null)
				setRef(d, po ? "VendorRef" : "CustomerRef", party);
			for (String k : new String[] {"TxnDate", "RefNumber", "DueDate", "PONumber", "IsToBePrinted"})
				if (child(e, k) != null)
					d.f.put(k, text(e, k));
			d.lines.clear();
			d.lines.addAll(lines);
			txnRet(body, d);
			return "0";
		}
		}
		// Request types not listed above, such as EstimateQuery or ItemNonInventoryAdd, get status
		// 3250 here, although QuickBooks supports them.
		return "3250 This feature is not enabled or not available in this version of QuickBooks (" + kind + ").";
	}

	/** List query: by ListID, FullName or Name when given, else all. */
	static String query(Map<String, Rec> m, Element rq, StringBuilder body)
	{
		List<String> want = new ArrayList<String>();
		String by = null;
		// Only ListID, FullName and Name are read as filters. Other filters, such as MaxReturned,
		// ActiveStatus or NameFilter, are ignored and every record comes back, whereas QuickBooks
		// applies them.
		for (String k : new String[] {"ListID", "FullName", "Name"})
			for (Node n = rq.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && ((Element) n).getTagName().equals(k)) {
					by = k;
					want.add(n.getTextContent());
				}
		int found = 0;
		for (Rec r : m.values()) {
			String key = by == null ? null : r.get(by).length() > 0 ? r.get(by) : r.get("Name");
			if (by == null || want.contains(key)) {
				ret(body, r, r.type);
				found++;
			}
		}
		if (found > 0)
			return "0";
		return by != null && by.equals("ListID") ? "500 The query request has not been fully completed. There was a required element (\""
				+ want.get(0) + "\") that could not be found in QuickBooks." : "1 A query request did not find a matching object in QuickBooks";
	}

	static String txnQuery(Map<String, Rec> m, Element rq, StringBuilder body)
	{
		// Only TxnID is read. A query without it gets status 500 here, whereas QuickBooks returns
		// the transactions that match its other filters, or all of them when no filter is given.
		String id = text(rq, "TxnID");
		Rec d = m.get(id);
		if (d == null)
			return "500 The query request has not been fully completed. There was a required element (\"" + id
					+ "\") that could not be found in QuickBooks.";
		txnRet(body, d);
		return "0";
	}

	static void ret(StringBuilder sb, Rec r, String tag)
	{
		sb.append('<').append(tag).append('>');
		write(sb, r.f);
		sb.append("</").append(tag).append('>');
	}

	/** A PurchaseOrderRet or InvoiceRet with its lines; the tax element follows the request's version. */
	static void txnRet(StringBuilder sb, Rec d)
	{
		boolean inv = d.type.equals("InvoiceRet");
		sb.append('<').append(d.type).append('>');
		write(sb, d.f);
		if (inv) {
			Rec tax = find(items, "Name", "State Tax");
			if (version.equals("CA3.0")) {
				Rec tc = taxCodes.values().iterator().next();
				sb.append("<TaxCodeRef><ListID>").append(tc.get("ListID")).append("</ListID><FullName>").append(esc(tc.get("Name")))
						.append("</FullName></TaxCodeRef>");
			} else {
				sb.append("<SalesTaxPercentage>").append(tax.get("TaxRate")).append("</SalesTaxPercentage>");
				sb.append("<SalesTaxCodeRef><ListID>").append(tax.get("ListID")).append("</ListID><FullName>Tax</FullName></SalesTaxCodeRef>");
			}
			sb.append("<Subtotal>").append(String.format("%.2f", total(d))).append("</Subtotal>")
					.append("<AppliedAmount>0.00</AppliedAmount><IsPaid>false</IsPaid>");
		}
		for (LinkedHashMap<String, String> l : d.lines) {
			String tag = inv ? "InvoiceLineRet" : d.type.equals("EstimateRet") ? "EstimateLineRet" : "PurchaseOrderLineRet";
			sb.append('<').append(tag).append('>');
			write(sb, l);
			sb.append("</").append(tag).append('>');
		}
		sb.append("</").append(d.type).append('>');
	}

	/** Writes the fields in order; "A/B" keys become B inside A, "_" keys are private. */
	static void write(StringBuilder sb, Map<String, String> f, String... only)
	{
		String open = null;
		for (Iterator<Map.Entry<String, String>> it = f.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> en = it.next();
			String k = en.getKey();
			if (k.startsWith("_") || en.getValue().length() == 0 || (only.length > 0 && !List.of(only).contains(k)))
				continue;
			int s = k.indexOf('/');
			String outer = s < 0 ? null : k.substring(0, s);
			if (open != null && !open.equals(outer)) {
				sb.append("</").append(open).append('>');
				open = null;
			}
			if (outer != null && open == null) {
				sb.append('<').append(outer).append('>');
				open = outer;
			}
			String tag = k.substring(s + 1);
			sb.append('<').append(tag).append('>').append(esc(en.getValue())).append("</").append(tag).append('>');
		}
		if (open != null)
			sb.append("</").append(open).append('>');
	}

	static void copy(Element e, String prefix, Map<String, String> f)
	{
		boolean leaf = true;
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element) {
				leaf = false;
				copy((Element) n, e.getTagName() + "/", f);
			}
		if (leaf)
			f.put(prefix + e.getTagName(), e.getTextContent());
	}

	/** The record a ...Ref element names by ListID or FullName, or null. */
	static Rec ref(Map<String, Rec> m, Element r)
	{
		if (r == null)
			return null;
		if (child(r, "ListID") != null)
			return m.get(text(r, "ListID"));
		Rec x = find(m, "FullName", text(r, "FullName"));
		return x != null ? x : find(m, "Name", text(r, "FullName"));
	}

	static Element first(Element e, String name)
	{
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (name == null || ((Element) n).getTagName().equals(name)))
				return (Element) n;
		return null;
	}

	static Element child(Element e, String name)
	{
		return e == null ? null : first(e, name);
	}

	static String text(Element e, String name)
	{
		Element c = child(e, name);
		return c == null ? "" : c.getTextContent();
	}

	static String esc(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
