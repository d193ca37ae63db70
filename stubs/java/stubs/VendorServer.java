/*
 * Stand-in for the vendor's servers, which cannot be reached from here:
 * - the comm script /p3script/p3erqst.php (status, password mail, RFQ/reminder/award/decline/order
 *   and general e-mail, RFQ records, fetching supplier prices, licence requests);
 * - the licence host's getdistdate.pl / getdistfiles.pl;
 * - the "NetPlus" remote file store virtfile.pl;
 * - the supplier network /supdb/catquery.php, /supdb/getselectedsuppliers.php, /supdb/supinfo.php.
 * Mail is not sent on: each message is written to DATADIR/outbox, one .eml per recipient, with its
 * decoded body, attachments and images in a folder of the same name. Suppliers enter prices, notes
 * or a no-bid for an RFQ on the form at http://127.0.0.1:PORT/rfq. Licence requests are always
 * refused. It answers as a plain server and as the HTTP proxy the program can be told to use.
 *
 * Usage: VendorServer PORT DATADIR
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class VendorServer {

    static final Charset LATIN1 = StandardCharsets.ISO_8859_1;
    static final Charset CP1252 = Charset.forName("windows-1252");

    final HttpServer server;
    final File data, outbox, rfqDir, netplus, accountsFile, networkFile;
    final Properties accounts = new Properties();
    final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        VendorServer vs = new VendorServer(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "vendor-data"));
        System.out.println("Vendor server stand-in on http://127.0.0.1:" + vs.port() + "/ (also an HTTP proxy), data in "
                + vs.data.getAbsolutePath());
    }

    public VendorServer(int port, File dir) throws Exception {
        data = dir.getAbsoluteFile();
        outbox = new File(data, "outbox");
        rfqDir = new File(data, "rfq");
        netplus = new File(data, "netplus");
        accountsFile = new File(data, "accounts.properties");
        networkFile = new File(data, "supplier-network.xml");
        outbox.mkdirs();
        rfqDir.mkdirs();
        netplus.mkdirs();
        if (accountsFile.exists()) {
            try (InputStream in = new FileInputStream(accountsFile)) { accounts.load(in); }
        }
        if (!networkFile.exists()) seedNetwork();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() { return server.getAddress().getPort(); }

    public File outbox() { return outbox; }

    public void stop() { server.stop(0); }

    // ------------------------------------------------------------------ dispatch

    void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            // as a proxy it serves the vendor hosts (all under .example) and nothing else
            if (host != null && !host.endsWith(".example") && !host.equals("localhost") && !host.equals("127.0.0.1")) {
                reply(ex, 502, "text/plain", ("Not a vendor host: " + host + "\n").getBytes(LATIN1));
                return;
            }
            String path = uri.getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, byte[]> form = parseForm(body);
            if (uri.getRawQuery() != null) form.putAll(parseForm(uri.getRawQuery().getBytes(LATIN1)));
            System.out.println(ex.getRequestMethod() + " " + uri + (form.containsKey("r") ? " r=" + str(form, "r") + " n=" + str(form, "n") : ""));

            if (path.endsWith("/p3script/p3erqst.php")) {
                reply(ex, 200, "text/html", comm(str(form, "request")).replace("%", "%25").getBytes(LATIN1));
            } else if (path.endsWith("/getdistdate.pl") || path.endsWith("/getdistfiles.pl")) {
                reply(ex, 200, "text/plain", "refused\n".getBytes(LATIN1));
            } else if (path.endsWith("/virtfile.pl")) {
                reply(ex, 200, "text/plain", netPlus(form));
            } else if (path.endsWith("/supdb/catquery.php")) {
                reply(ex, 200, "text/xml", catQuery(str(form, "cat"), str(form, "cnt"), str(form, "zp")).getBytes(LATIN1));
            } else if (path.endsWith("/supdb/getselectedsuppliers.php")) {
                reply(ex, 200, "text/xml", selectedSuppliers(str(form, "usersid")).getBytes(LATIN1));
            } else if (path.endsWith("/supdb/supinfo.php")) {
                reply(ex, 200, "text/html; charset=UTF-8", supInfo(form, ex.getRequestMethod().equals("POST")).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/") || path.equals("/rfq")) {
                reply(ex, 200, "text/html; charset=UTF-8", rfqPage(form, ex.getRequestMethod().equals("POST")).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(ex, 404, "text/plain", ("Not found: " + path + "\n").getBytes(LATIN1));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", ("Server error: " + e + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    static void reply(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    /** Form fields as raw bytes: '+' is a space, a valid %XX a byte, anything else stays as it is. */
    static Map<String, byte[]> parseForm(byte[] body) {
        Map<String, byte[]> m = new LinkedHashMap<>();
        String s = new String(body, LATIN1).trim();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq);
            m.put(new String(urlDecode(k), LATIN1), urlDecode(eq < 0 ? "" : kv.substring(eq + 1)));
        }
        return m;
    }

    static byte[] urlDecode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') b.write(' ');
            else if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                b.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else b.write(c);
        }
        return b.toByteArray();
    }

    static int hex(char c) { return Character.digit(c, 16); }

    static String str(Map<String, byte[]> form, String key) {
        byte[] b = form.get(key);
        return b == null ? "" : new String(b, LATIN1);
    }

    static String utf8(Map<String, byte[]> form, String key) {
        byte[] b = form.get(key);
        return b == null ? "" : new String(b, StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ comm script

    String comm(String requestXml) throws Exception {
        Element req;
        try {
            req = first(parseXml(requestXml), "request");
        } catch (Exception e) {
            return result("E", "The request could not be read");
        }
        if (req == null) return result("E", "No request in the packet");
        String type = req.getAttribute("type");
        String uemail = a(req, "uemail");
        String password = a(req, "password");
        if (!uemail.isEmpty() && !password.isEmpty() && !password.equals(accounts.getProperty(uemail.toLowerCase()))) {
            accounts.setProperty(uemail.toLowerCase(), password);
            try (OutputStream o = new FileOutputStream(accountsFile)) { accounts.store(o, "accounts seen by the vendor server stand-in"); }
        }
        switch (type) {
            case "GetStatus":
                return result("C", "Server is up");
            case "PreRegistered":
            case "LicenseUpdate":
            case "UserUpdate":
                return result("X", "Licence service not available");
            case "EmailPsw": {
                String pw = accounts.getProperty(uemail.toLowerCase());
                if (pw == null) return result("N", "No account for " + uemail);
                writeMail("EmailPsw", "no-reply@vendor-site.example", uemail, "", "Your password",
                        "<p>The password for " + html(uemail) + " is: <b>" + html(pw) + "</b></p>", new ArrayList<>(), new ArrayList<>(), "");
                return result("C", "Your password was e-mailed to " + uemail);
            }
            case "RFQ":
            case "Reminder":
            case "Award":
            case "Decline":
            case "Order":
                return jobMail(type, req, uemail);
            case "GeneralEmail":
                return generalMail(req, uemail);
            case "FetchPrices":
                return fetchPrices(first(req, "UserBlock"));
            case "FetchReset": {
                Element ub = first(req, "UserBlock");
                Properties p = loadRfq(a(ub, "rfqid"));
                if (p == null) return result("N", "No RFQ " + a(ub, "rfqid"));
                p.setProperty("status", a(ub, "status"));
                saveRfq(p);
                return result("C", "RFQ " + p.getProperty("rfqid") + " status set to " + a(ub, "status"));
            }
            default:
                return result("U", "Unknown request type " + type);
        }
    }

    static String result(String code, String msg) {
        return "<xml><result code=\"" + x(code) + "\" msg=\"" + x(msg) + "\"/></xml>\n";
    }

    /** RFQ, Reminder, Award, Decline and Order: one mail per Supplier element. */
    String jobMail(String type, Element req, String uemail) throws Exception {
        Element ub = first(req, "UserBlock"), jb = first(req, "JobBlock"), eb = first(req, "EmailBlock");
        Element sb = first(req, "SpecBlock"), ob = first(req, "OrderBlock");
        String text = eb == null ? "" : (eb.hasAttribute("msg") ? a(eb, "msg") : a(eb, "intro"));
        List<String[]> atts = new ArrayList<>();
        for (Element att : children(sb, "attachfile")) atts.add(new String[]{a(att, "attname"), att.getAttribute("attach")});
        String extra = eb != null && "Y".equals(a(eb, "returnack")) ? "Disposition-Notification-To: " + uemail + "\r\n" : "";
        int sent = 0;
        for (Element sup : children(first(req, "SupplierBlock"), "Supplier")) {
            String to = sup.hasAttribute("vem") ? a(sup, "vem") : a(sup, "email");
            if (to.isEmpty()) continue;
            String cc = join(sup.hasAttribute("vec") ? a(sup, "vec") : a(sup, "ccemail"), "Y".equals(a(ub, "cc")) ? uemail : "");
            StringBuilder h = new StringBuilder("<p>" + html(text).replace("\n", "<br>\n") + "</p>\n");
            h.append("<p>Job ").append(html(a(jb, "jobnum"))).append(": ").append(html(a(jb, "jobdsc"))).append("</p>\n");
            if (type.equals("RFQ") || type.equals("Reminder")) {
                Properties rfq = keepRfq(type, uemail, jb, sb, sup);
                h.append(a(sb, "hspec")).append("\n<p>Quantities:");
                for (int q = 1; q <= 4; q++) if (!a(sb, "q" + q).isEmpty()) h.append(' ').append(html(a(sb, "q" + q)));
                String link = "http://127.0.0.1:" + port() + "/rfq?id=" + rfq.getProperty("rfqid");
                h.append("</p>\n<p>Please enter your prices here: <a href=\"").append(link).append("\">").append(link).append("</a></p>\n");
            } else if (type.equals("Order")) {
                h.append(a(ob, "hspec")).append("\n<p>Order quantity: ").append(html(a(ob, "ordqnt")))
                        .append(", amount: ").append(html(a(ob, "ordamt"))).append("</p>\n");
            }
            writeMail(type, uemail, to, cc, a(eb, "subject"), h.toString(), atts, new ArrayList<>(), extra);
            sent++;
        }
        if (sent == 0) return result("N", "No supplier address to send to");
        return result("C", type + ": " + sent + " message(s) sent");
    }

    /** GeneralEmail: one mail per address in "to", each with the whole Cc list. */
    String generalMail(Element req, String uemail) throws Exception {
        Element eb = first(req, "EmailBlock");
        if (eb == null) return result("E", "No EmailBlock");
        String from = a(eb, "from").isEmpty() ? uemail : a(eb, "from");
        String body = a(eb, "html");
        if (body.isEmpty()) body = "<pre>" + html(a(eb, "text")) + "</pre>";
        List<String[]> images = new ArrayList<>(), atts = new ArrayList<>();
        for (Element img : children(eb, "Image")) images.add(new String[]{a(img, "name"), img.getTextContent(), a(img, "type")});
        for (Element att : children(first(eb, "Attachments"), "attachfile")) atts.add(new String[]{a(att, "attname"), att.getAttribute("attach")});
        String extra = "";
        if (!a(eb, "sender").isEmpty()) extra += "Sender: " + a(eb, "sender") + "\r\n";
        if ("Y".equals(a(eb, "returnack"))) extra += "Disposition-Notification-To: " + from + "\r\n";
        for (String line : a(eb, "AddHeaders").split("[\r\n]+")) if (line.indexOf(':') > 0) extra += line + "\r\n";
        int sent = 0;
        for (String to : a(eb, "to").split("[,;]")) {
            if (to.trim().isEmpty()) continue;
            writeMail("GeneralEmail", from, to.trim(), a(eb, "cc"), a(eb, "subject"), body, atts, images, extra);
            sent++;
        }
        if (sent == 0) return result("N", "No recipient address");
        return result("C", sent + " message(s) sent");
    }

    // ------------------------------------------------------------------ outbox

    /**
     * Writes outbox/NNNN-TYPE-TO.eml (a MIME mail) and outbox/NNNN-TYPE-TO/ holding body.html and
     * the attachments and images decoded from Base64. atts: {name, base64}; images: {name, base64, type}.
     * extra: further header lines, each ending in CRLF.
     */
    synchronized void writeMail(String type, String from, String to, String cc, String subject, String body,
                                List<String[]> atts, List<String[]> images, String extra) throws IOException {
        int n = 1;
        for (String f : outbox.list()) if (f.endsWith(".eml")) n = Math.max(n, Integer.parseInt(f.substring(0, 4)) + 1);
        String base = String.format("%04d-%s-%s", n, type, safeName(to));
        File parts = new File(outbox, base);
        parts.mkdirs();
        String page = "<html><head><meta charset=\"UTF-8\"></head><body>\n" + body + "\n</body></html>\n";
        Files.write(new File(parts, "body.html").toPath(), page.getBytes(StandardCharsets.UTF_8));
        String mixed = "=_mixed_" + n, related = "=_related_" + n;
        StringBuilder m = new StringBuilder();
        m.append("Date: ").append(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date())).append("\r\n");
        m.append("From: ").append(from).append("\r\n");
        m.append("To: ").append(to).append("\r\n");
        if (!cc.trim().isEmpty()) m.append("Cc: ").append(cc).append("\r\n");
        m.append("Subject: ").append(header(subject)).append("\r\n");
        m.append("Message-ID: <").append(n).append('.').append(System.currentTimeMillis()).append("@vendor-server-stand-in>\r\n");
        m.append("X-Request-Type: ").append(type).append("\r\n").append(extra);
        m.append("MIME-Version: 1.0\r\nContent-Type: multipart/mixed; boundary=\"").append(mixed).append("\"\r\n\r\n");
        m.append("--").append(mixed).append("\r\nContent-Type: multipart/related; boundary=\"").append(related).append("\"\r\n\r\n");
        m.append("--").append(related).append("\r\n");
        part(m, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8), "");
        for (String[] img : images) {
            byte[] b = Base64.getMimeDecoder().decode(img[1]);
            String name = safeName(img[0]);
            Files.write(new File(parts, name).toPath(), b);
            m.append("--").append(related).append("\r\n");
            part(m, img[2].isEmpty() ? contentType(name) : img[2], b,
                    "Content-ID: <" + img[0] + ">\r\nContent-Disposition: inline; filename=\"" + header(name) + "\"\r\n");
        }
        m.append("--").append(related).append("--\r\n");
        for (String[] att : atts) {
            byte[] b = Base64.getMimeDecoder().decode(att[1]);
            String name = safeName(att[0]);
            Files.write(new File(parts, name).toPath(), b);
            m.append("--").append(mixed).append("\r\n");
            part(m, contentType(name), b, "Content-Disposition: attachment; filename=\"" + header(name) + "\"\r\n");
        }
        m.append("--").append(mixed).append("--\r\n");
        Files.write(new File(outbox, base + ".eml").toPath(), m.toString().getBytes(StandardCharsets.US_ASCII));
    }

    static void part(StringBuilder m, String type, byte[] b, String headers) {
        m.append("Content-Type: ").append(type).append("\r\nContent-Transfer-Encoding: base64\r\n").append(headers).append("\r\n");
        m.append(Base64.getMimeEncoder(76, new byte[]{'\r', '\n'}).encodeToString(b)).append("\r\n");
    }

    static String contentType(String name) {
        String t = URLConnection.guessContentTypeFromName(name);
        return t == null ? "application/octet-stream" : t;
    }

    /** Header text: as it is when plain ASCII, else an RFC 2047 encoded word. */
    static String header(String s) {
        s = s.replace('\r', ' ').replace('\n', ' ').replace('"', '\'');
        if (s.chars().allMatch(c -> c >= 32 && c < 127)) return s;
        return "=?UTF-8?B?" + Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)) + "?=";
    }

    static String safeName(String s) {
        String t = s.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_").trim();
        return t.isEmpty() || t.startsWith(".") ? "_" + t : t;
    }

    static String join(String a, String b) {
        return a.trim().isEmpty() ? b : b.isEmpty() ? a : a + ", " + b;
    }

    // ------------------------------------------------------------------ RFQ records and prices

    /** One record per user, job and supplier: an RFQ (re)opens it, a reminder keeps what was entered. */
    Properties keepRfq(String type, String uemail, Element jb, Element sb, Element sup) throws IOException {
        String jobid = a(jb, "jobid"), vc = a(sup, "vc");
        Properties p = null;
        for (Properties r : allRfqs())
            if (r.getProperty("uemail").equalsIgnoreCase(uemail) && r.getProperty("jobid").equals(jobid) && r.getProperty("vcode").equals(vc)) p = r;
        if (p == null) {
            p = new Properties();
            p.setProperty("rfqid", String.format("%016x", random.nextLong()));
        }
        if (p.getProperty("status") == null || type.equals("RFQ")) {
            p.setProperty("status", "S");
            p.setProperty("rfqdate", new SimpleDateFormat("yyMMddHHmmss").format(new Date()));
            for (String k : new String[]{"qc1", "qc2", "qc3", "qc4", "vnote", "nobid", "rspdate"}) p.setProperty(k, "");
        }
        p.setProperty("uemail", uemail);
        p.setProperty("jobid", jobid);
        p.setProperty("jobnum", a(jb, "jobnum"));
        p.setProperty("jobdsc", a(jb, "jobdsc"));
        p.setProperty("vcode", vc);
        p.setProperty("vn", a(sup, "vn"));
        p.setProperty("vem", a(sup, "vem"));
        p.setProperty("currency", a(sb, "currency"));
        p.setProperty("hspec", a(sb, "hspec"));
        for (int q = 1; q <= 4; q++) p.setProperty("q" + q, a(sb, "q" + q));
        saveRfq(p);
        return p;
    }

    /** Code R with one RFQPrices per answered record of that user (and job); those are then marked fetched. */
    String fetchPrices(Element ub) throws IOException {
        String who = a(ub, "uemail"), job = a(ub, "job");
        StringBuilder s = new StringBuilder();
        int n = 0;
        for (Properties p : allRfqs()) {
            if (!p.getProperty("uemail").equalsIgnoreCase(who) || !(job.isEmpty() || job.equals(p.getProperty("jobid")))
                    || !"R".equals(p.getProperty("status"))) continue;
            s.append("<RFQPrices>");
            for (String k : new String[]{"jobid", "rfqid", "vcode"}) s.append(el(k, p.getProperty(k)));
            s.append(el("rspstat", "R"));
            s.append(el("vnote", p.getProperty("vnote").replace("\r\n", "\t").replace('\n', '\t')));
            s.append(el("nobid", "Y".equals(p.getProperty("nobid")) ? "Y" : "N"));
            for (String k : new String[]{"qc1", "qc2", "qc3", "qc4", "rfqdate", "rspdate"}) s.append(el(k, p.getProperty(k)));
            s.append("</RFQPrices>\n");
            p.setProperty("status", "F");
            saveRfq(p);
            n++;
        }
        return "<xml><result code=\"R\" msg=\"" + n + " price response(s) for " + x(who) + "\"/>\n" + s + "</xml>\n";
    }

    static String el(String k, String v) { return "<" + k + ">" + x(v) + "</" + k + ">"; }

    List<Properties> allRfqs() throws IOException {
        List<Properties> l = new ArrayList<>();
        for (String f : new TreeSet<>(List.of(rfqDir.list()))) {
            if (f.endsWith(".properties")) l.add(loadRfq(f.substring(0, f.length() - 11)));
        }
        return l;
    }

    Properties loadRfq(String id) throws IOException {
        if (!id.matches("[0-9a-f]{16}")) return null;
        File f = new File(rfqDir, id + ".properties");
        if (!f.exists()) return null;
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) { p.load(in); }
        return p;
    }

    void saveRfq(Properties p) throws IOException {
        try (OutputStream o = new FileOutputStream(new File(rfqDir, p.getProperty("rfqid") + ".properties"))) {
            p.store(o, "RFQ record");
        }
    }

    /** The supplier's side: the list of open RFQs, the price form of one, and saving what was entered. */
    String rfqPage(Map<String, byte[]> form, boolean post) throws IOException {
        Properties p = loadRfq(str(form, "id"));
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>Request for quote</title></head><body>\n");
        if (p == null) {
            h.append("<h2>Open requests for quote</h2>\n<ul>\n");
            for (Properties r : allRfqs()) {
                if (!"S".equals(r.getProperty("status"))) continue;
                h.append("<li><a href=\"/rfq?id=").append(r.getProperty("rfqid")).append("\">").append(html(r.getProperty("jobnum")))
                        .append(" ").append(html(r.getProperty("jobdsc"))).append("</a> for ").append(html(r.getProperty("vn")))
                        .append(" from ").append(html(r.getProperty("uemail"))).append("</li>\n");
            }
            return h.append("</ul></body></html>\n").toString();
        }
        if (post) {
            for (String k : new String[]{"qc1", "qc2", "qc3", "qc4", "vnote"}) p.setProperty(k, utf8(form, k).trim());
            p.setProperty("nobid", form.containsKey("nobid") ? "Y" : "N");
            p.setProperty("rspdate", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
            p.setProperty("status", "R");
            saveRfq(p);
            return h.append("<p>Thank you, your response was saved. ").append(html(p.getProperty("uemail")))
                    .append(" will receive it with the next price update.</p></body></html>\n").toString();
        }
        h.append("<h2>Request for quote: job ").append(html(p.getProperty("jobnum"))).append(" ").append(html(p.getProperty("jobdsc")))
                .append("</h2>\n<p>From ").append(html(p.getProperty("uemail"))).append(" to ").append(html(p.getProperty("vn")))
                .append("</p>\n<div>").append(p.getProperty("hspec")).append("</div>\n");
        h.append("<form method=\"post\" action=\"/rfq\" accept-charset=\"UTF-8\"><input type=\"hidden\" name=\"id\" value=\"")
                .append(p.getProperty("rfqid")).append("\">\n<table>\n");
        for (int q = 1; q <= 4; q++) {
            if (p.getProperty("q" + q).isEmpty()) continue;
            h.append("<tr><td>Quantity ").append(html(p.getProperty("q" + q))).append(" (").append(html(p.getProperty("currency")))
                    .append(")</td><td><input name=\"qc").append(q).append("\" value=\"").append(html(p.getProperty("qc" + q))).append("\"></td></tr>\n");
        }
        h.append("</table>\n<p>Notes<br><textarea name=\"vnote\" rows=\"5\" cols=\"60\">").append(html(p.getProperty("vnote")))
                .append("</textarea></p>\n<p><label><input type=\"checkbox\" name=\"nobid\"")
                .append("Y".equals(p.getProperty("nobid")) ? " checked" : "").append("> No bid</label></p>\n")
                .append("<p><input type=\"submit\" value=\"Send response\"></p></form></body></html>\n");
        return h.toString();
    }

    // ------------------------------------------------------------------ NetPlus remote file store

    /** virtfile.pl: files per customer id (i) in shared (s=S) or local (s=L) space; replies start with G when done. */
    byte[] netPlus(Map<String, byte[]> form) throws IOException {
        String r = str(form, "r"), n = str(form, "n"), i = str(form, "i");
        if (!i.matches("[A-Za-z0-9_.-]+") || i.startsWith(".")) return "E\nno customer id\n".getBytes(LATIN1);
        File dir = new File(netplus, i + File.separator + ("S".equals(str(form, "s")) ? "S" : "L"));
        dir.mkdirs();
        if (!r.equals("d") && !r.equals("D") && !plainName(n)) return "E\nbad file name\n".getBytes(LATIN1);
        File f = new File(dir, n);
        switch (r) {
            case "d": {
                StringBuilder s = new StringBuilder("G\n");
                for (String name : new TreeSet<>(List.of(dir.list()))) if (name.endsWith(n) && new File(dir, name).isFile()) s.append(name.replace("%", "%25")).append('\n');
                return s.toString().getBytes(LATIN1);
            }
            case "e":
                return (f.isFile() ? "G\n" + f.length() : "B\n").getBytes(LATIN1);
            case "r":
                if (!f.isFile()) return "FNF\n".getBytes(LATIN1);
                return ("G\n" + netSafe(Files.readAllBytes(f.toPath()))).getBytes(LATIN1);
            case "w":
                Files.write(f.toPath(), form.getOrDefault("d", new byte[0]));
                return "G\n".getBytes(LATIN1);
            case "o":
                try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
                    raf.seek(Long.parseLong(str(form, "fo").trim()));
                    raf.write(form.getOrDefault("d", new byte[0]));
                }
                return "G\n".getBytes(LATIN1);
            case "m": {
                String o = str(form, "o");
                if (!plainName(o)) return "E\nbad file name\n".getBytes(LATIN1);
                if (!new File(dir, o).isFile()) return "FNF\n".getBytes(LATIN1);
                Files.move(new File(dir, o).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return "G\n".getBytes(LATIN1);
            }
            case "k":
                return (f.isFile() && f.delete() ? "G\n" : "FNF\n").getBytes(LATIN1);
            case "L": {
                File lok = new File(dir, n + ".LOK");
                if (!lok.createNewFile()) return "L\nlocked\n".getBytes(LATIN1);
                // the lock text the program reads back: extension, owner, name
                Files.write(lok.toPath(), ("LOK\n" + i + "\n" + i + "\n").getBytes(LATIN1));
                return "G\n".getBytes(LATIN1);
            }
            case "I": {
                File lok = new File(dir, n + ".LOK");
                if (!lok.isFile()) return "FNF\n".getBytes(LATIN1);
                return ("G\n" + netSafe(Files.readAllBytes(lok.toPath()))).getBytes(LATIN1);
            }
            case "D": {
                StringBuilder s = new StringBuilder("G\n");
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                for (String name : new TreeSet<>(List.of(dir.list())))
                    if (name.endsWith(".LOK")) s.append(name.replace("%", "%25")).append('\t').append(df.format(new Date(new File(dir, name).lastModified()))).append('\n');
                return s.toString().getBytes(LATIN1);
            }
            default:
                return ("E\nunknown request " + r + "\n").getBytes(LATIN1);
        }
    }

    static boolean plainName(String n) {
        return !n.isEmpty() && !n.equals(".") && !n.equals("..") && n.indexOf('/') < 0 && n.indexOf('\\') < 0 && n.indexOf('\0') < 0;
    }

    /** Every byte but letters and digits as %XX in upper-case hex, as the program's readers expect. */
    static String netSafe(byte[] b) {
        StringBuilder s = new StringBuilder(b.length * 2);
        for (byte c : b) {
            if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9') s.append((char) c);
            else s.append('%').append(String.format("%02X", c & 0xff));
        }
        return s.toString();
    }

    // ------------------------------------------------------------------ supplier network

    String catQuery(String cat, String country, String postal) throws Exception {
        Element net = parseXml(new String(Files.readAllBytes(networkFile.toPath()), StandardCharsets.UTF_8));
        String qid = cat.trim().isEmpty() ? "0" : cat.trim();
        StringBuilder s = new StringBuilder("<xml><status connect=\"true\"/>\n");
        if (qid.equals("0")) {
            TreeSet<String> countries = new TreeSet<>();
            for (Element sup : children(net, "supplier")) countries.add(sup.getAttribute("country"));
            s.append("<countries>");
            for (String c : countries) s.append("<item name=\"").append(x(c)).append("\"/>");
            s.append("</countries>\n");
        }
        s.append("<categories>");
        for (Element c : children(net, "category"))
            if (c.getAttribute("parent").equals(qid)) s.append("<item id=\"").append(x(c.getAttribute("id"))).append("\" name=\"").append(x(c.getAttribute("name"))).append("\"/>");
        s.append("</categories>\n<suppliers>");
        for (Element sup : children(net, "supplier")) {
            if (!sup.getAttribute("catid").equals(qid)) continue;
            if (!country.isEmpty() && !sup.getAttribute("country").equalsIgnoreCase(country)) continue;
            if (!postal.trim().isEmpty() && !sup.getAttribute("postal").startsWith(postal.trim())) continue;
            s.append(supplierXml(sup));
        }
        return s.append("</suppliers></xml>\n").toString();
    }

    String selectedSuppliers(String cid) throws Exception {
        Element net = parseXml(new String(Files.readAllBytes(networkFile.toPath()), StandardCharsets.UTF_8));
        StringBuilder s = new StringBuilder("<xml><status connect=\"true\"/>\n<suppliers>");
        for (Element sel : children(net, "selected")) {
            if (!sel.getAttribute("cid").equals(cid.trim())) continue;
            for (Element sup : children(net, "supplier")) if (sup.getAttribute("uid").equals(sel.getAttribute("uid"))) s.append(supplierXml(sup));
        }
        return s.append("</suppliers></xml>\n").toString();
    }

    static String supplierXml(Element sup) {
        StringBuilder s = new StringBuilder("<supplier");
        for (int k = 0; k < sup.getAttributes().getLength(); k++) {
            Node at = sup.getAttributes().item(k);
            s.append(' ').append(at.getNodeName()).append("=\"").append(x(at.getNodeValue())).append('"');
        }
        return s.append("/>\n").toString();
    }

    /** The supplier's page on the network; a buyer (cid) can add it to the suppliers selected for import. */
    String supInfo(Map<String, byte[]> form, boolean post) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(networkFile);
        Element net = doc.getDocumentElement();
        String uid = utf8(form, "uid"), cid = utf8(form, "cid");
        Element sup = null;
        for (Element e : children(net, "supplier")) if (e.getAttribute("uid").equals(uid)) sup = e;
        if (sup == null) return "<html><body><p>No supplier " + html(uid) + "</p></body></html>\n";
        StringBuilder h = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body><h2>" + html(sup.getAttribute("company")) + "</h2>\n<table>\n");
        for (int k = 0; k < sup.getAttributes().getLength(); k++) {
            Node at = sup.getAttributes().item(k);
            h.append("<tr><td>").append(html(at.getNodeName())).append("</td><td>").append(html(at.getNodeValue())).append("</td></tr>\n");
        }
        h.append("</table>\n");
        if (post && !cid.isEmpty()) {
            Element sel = doc.createElement("selected");
            sel.setAttribute("cid", cid);
            sel.setAttribute("uid", uid);
            net.appendChild(sel);
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            t.transform(new DOMSource(doc), new StreamResult(networkFile));
            h.append("<p>Added to the selected suppliers of customer ").append(html(cid)).append(".</p>\n");
        } else if (!cid.isEmpty()) {
            h.append("<form method=\"post\"><input type=\"hidden\" name=\"uid\" value=\"").append(html(uid))
                    .append("\"><input type=\"hidden\" name=\"cid\" value=\"").append(html(cid))
                    .append("\"><input type=\"submit\" value=\"Add to my selected suppliers\"></form>\n");
        }
        return h.append("</body></html>\n").toString();
    }

    /** A first supplier file, to be edited or extended: categories (parent 0 = top level), suppliers, selections. */
    void seedNetwork() throws IOException {
        String s = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<network>\n"
                + "<category id=\"1\" parent=\"0\" name=\"Commercial Printing\"/>\n"
                + "<category id=\"2\" parent=\"1\" name=\"Sheetfed Offset\"/>\n"
                + "<category id=\"3\" parent=\"0\" name=\"Envelopes\"/>\n"
                + "<supplier uid=\"1001\" catid=\"2\" company=\"Harbor Offset Press\" name=\"Dana Reyes\" title=\"Sales\" email=\"dana@harbor-offset.example\""
                + " addr1=\"12 Dock Street\" addr2=\"\" city=\"Portland\" state=\"ME\" postal=\"04101\" country=\"USA\" tag=\"Sheetfed 6-colour\""
                + " phone=\"207-555-0101\" fax=\"\" cell=\"\" website=\"www.harbor-offset.example\" trade=\"Y\"/>\n"
                + "<supplier uid=\"1002\" catid=\"2\" company=\"Lakeside Litho\" name=\"Sam Ortiz\" title=\"Estimator\" email=\"sam@lakeside-litho.example\""
                + " addr1=\"400 Shore Road\" addr2=\"Unit 3\" city=\"Madison\" state=\"WI\" postal=\"53703\" country=\"USA\" tag=\"\""
                + " phone=\"608-555-0188\" fax=\"608-555-0189\" cell=\"\" website=\"\" trade=\"N\"/>\n"
                + "<supplier uid=\"1003\" catid=\"3\" company=\"Northern Envelope Co\" name=\"Kim Lee\" title=\"\" email=\"kim@northern-envelope.example\""
                + " addr1=\"9 Mill Lane\" addr2=\"\" city=\"Toronto\" state=\"ON\" postal=\"M5V 2T6\" country=\"Canada\" tag=\"Envelopes printed and plain\""
                + " phone=\"416-555-0142\" fax=\"\" cell=\"\" website=\"\" trade=\"Y\"/>\n"
                + "</network>\n";
        Files.write(networkFile.toPath(), s.getBytes(StandardCharsets.UTF_8));
    }

    // ------------------------------------------------------------------ XML helpers

    static Element parseXml(String s) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder b = f.newDocumentBuilder();
        b.setErrorHandler(null);
        return b.parse(new InputSource(new StringReader(s))).getDocumentElement();
    }

    static Element first(Element e, String name) {
        if (e == null) return null;
        NodeList l = e.getElementsByTagName(name);
        return l.getLength() == 0 ? null : (Element) l.item(0);
    }

    static List<Element> children(Element e, String name) {
        List<Element> l = new ArrayList<>();
        if (e == null) return l;
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
            if (c instanceof Element && c.getNodeName().equals(name)) l.add((Element) c);
        return l;
    }

    /** An attribute's text, with the program's one-reference-per-byte characters joined again. */
    static String a(Element e, String name) {
        return e == null ? "" : joinBytes(e.getAttribute(name));
    }

    /** The program writes each byte above 127 as its own &#N;: read such runs as UTF-8, else as windows-1252. */
    static String joinBytes(String s) {
        if (s.chars().allMatch(c -> c < 128) || s.chars().anyMatch(c -> c > 255)) return s;
        byte[] b = s.getBytes(LATIN1);
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b)).toString();
        } catch (CharacterCodingException e) {
            return new String(b, CP1252);
        }
    }

    /** Text for the program's XML parser: ASCII only, entities for markup, &#N; per windows-1252 byte. */
    static String x(String s) {
        StringBuilder o = new StringBuilder();
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            switch (c) {
                case '&': o.append("&amp;"); break;
                case '<': o.append("&lt;"); break;
                case '>': o.append("&gt;"); break;
                case '"': o.append("&quot;"); break;
                case '\'': o.append("&apos;"); break;
                default:
                    if (c >= 32 && c < 127 || c == '\t') o.append(c);
                    else for (byte b : String.valueOf(c).getBytes(CP1252)) o.append("&#").append(b & 0xff).append(';');
            }
        }
        return o.toString();
    }

    static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
