/*
 * Tests the program's vendor-server jobs against a VendorServer started on a temporary folder. The
 * server is reached as the HTTP proxy named in the shared user settings. start() sets up that
 * server, the buyer's e-mail address, the proxy settings and an attachment once, and the tests
 * then share them. Each test drives the program's own dialogs on the event thread and checks
 * either the .eml files and decoded parts in the server's outbox or the values written back into
 * the job and the settings. The test methods share the one server and the one settings object.
 */
package valnolia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static valnolia.Answers.YES;
import static valnolia.Answers.edt;
import static valnolia.Answers.on;
import static valnolia.Answers.pick;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.VendorServer;

/**
 * The jobs that talk to the vendor server, run against its stand-in, which the program reaches as its
 * HTTP proxy (My Settings: proxy host and port) under the vendor host names.
 */
class VendorServerJobsTest {

	/**
	 * The folder is static, so it is shared by all tests in the class and is removed after the
	 * last one. It holds the server's vendor folder and the attachment.
	 */
	@TempDir
	static Path dir;
	static VendorServer server;
	static Data_User_Settings user;
	static File attachment;

	@BeforeAll
	static void start() throws Exception {
		// The port handed to the program as proxy_Port is read back from server.port(), not taken
		// as 0.
		server = new VendorServer(0, dir.resolve("vendor").toFile());
		// The changes made to this object below are not undone in stop(), except
		// use_Proxy_Settings. Later tests in the same run therefore see this buyer address and
		// proxy.
		user = Data_User_Settings.get_Pointer();
		user.user_Email = "buyer@printbuyer.example";
		user.use_Proxy_Settings = true;
		user.proxy_Host = "127.0.0.1";
		user.proxy_Port = server.port();
		// The file name has a space and an ampersand, and the bytes include 0 and 0xe9. This lets
		// assertAttached catch a name that is mangled in the MIME header or content that is passed
		// through as text.
		attachment = dir.resolve("art & copy.pdf").toFile();
		Files.write(attachment.toPath(), new byte[] {'%', 'P', 'D', 'F', 0, (byte) 0xe9, '\n'});
	}

	@AfterAll
	static void stop() {
		user.use_Proxy_Settings = false;
		// These are cleared so that a proxy left in the system properties does not reach later
		// test classes in the same JVM.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop();
	}

	/**
	 * Builds a job with two bidders. Harbor has no CC address and BDAWARD 1, so the Award mail
	 * goes to dana. Lakeside has a CC address and BDAWARD 2, so the Decline mail goes to sam.
	 */
	static Job_Record_Data job() {
		Job_Record_Data job = new Job_Record_Data();
		job.targetname = "0000ABCD.PRJ";
		job.job_Record.PRJREF.Data0 = "J-100";
		job.job_Record.PRJDESC.Data0 = "Spring flyers";
		job.job_Record.CREATOR.Data0 = user.user_Email;
		job.job_Record.QUANT1.Data0 = "500";
		job.job_Record.QUANT2.Data0 = "1000";
		job.add_Component();
		String[][] bidders = {{"1", "Harbor Offset", "dana@harbor.example", "", "1"},
				{"2", "Lakeside Litho", "sam@lakeside.example", "office@lakeside.example", "2"}};
		for (String[] b : bidders) {
			Job_Record_Data.Bidder_Subrecord s = job.new Bidder_Subrecord();
			s.BDINX.Data0 = b[0];
			s.BDNAME.Data0 = b[1];
			s.BDEMAIL.Data0 = b[2];
			s.BDCCEMAIL.Data0 = b[3];
			s.BDAWARD.Data2 = Byte.parseByte(b[4]); // 1 awarded, 2 declined
			job.bidder_List.addElement(s);
		}
		return job;
	}

	/**
	 * Sends one message as the e-mail dialog's Send does. This install is unlicensed, so the dialog is
	 * taken from behind its isLicensed(0) check: the code that follows the check runs as it is.
	 */
	static void send(Job_Record_Data job, char type, boolean attach) throws Exception {
		// invokeAndWait rethrows a failure inside the lambda, wrapped in an
		// InvocationTargetException. A failing assertTrue therefore fails the calling test.
		SwingUtilities.invokeAndWait(() -> {
			JDialog owner = new JDialog();
			Send_Email_Dialog d = type == 'G'
					? new Send_Email_Dialog(owner, false, null, 'G', "Log file", "See the log", "helpdesk@vendor.example", "Log") {
						public boolean licenseOwnerCheck(Dialog parent) { return true; }
					}
					: type == 'M' ? new Send_Email_Dialog(owner, false, job, 'M', "1") {
						public boolean licenseOwnerCheck(Dialog parent) { return true; }
					}
					: new Send_Email_Dialog(owner, false, job, type) {
						public boolean licenseOwnerCheck(Dialog parent) { return true; }
					};
			if (attach) d.listModel_FileList.addElement(attachment.getPath());
			// The report area's text is used as the failure message, so a refused send shows what
			// the dialog said.
			assertTrue(d.send_Message(), d.rpt_Area.getText());
			d.dispose();
			owner.dispose();
		});
	}

	/** The newest mail of that kind to that address: its .eml text; its decoded parts sit in a folder of the same name. */
	static File mail(String type, String to) {
		// The same kind of mail goes to the same address more than once across tests (an RFQ in
		// two tests), so the last match after sorting by name is the one taken.
		File[] f = server.outbox().listFiles((d, n) -> n.endsWith("-" + type + "-" + to + ".eml"));
		assertTrue(f.length > 0, type + " to " + to);
		Arrays.sort(f);
		return f[f.length - 1];
	}

	static String text(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	static void assertAttached(File eml) throws Exception {
		// A message's decoded parts sit in the folder whose path is the .eml path with ".eml"
		// removed.
		File part = new File(eml.getPath().replace(".eml", ""), "art & copy.pdf");
		assertArrayEquals(Files.readAllBytes(attachment.toPath()), Files.readAllBytes(part.toPath()));
		assertTrue(text(eml).contains("filename=\"art & copy.pdf\""));
	}

	@Test
	void eachKindOfMessageReachesTheOutboxWithItsRecipientsAndAttachment() throws Exception {
		Job_Record_Data job = job();
		send(job, 'R', true);
		assertAttached(mail("RFQ", "dana@harbor.example"));
		String rfq = text(mail("RFQ", "sam@lakeside.example"));
		// The Cc header holds the bidder's CC address first and then the buyer's own address,
		// separated by ", ", with CRLF line ends.
		assertTrue(rfq.contains("To: sam@lakeside.example\r\nCc: office@lakeside.example, buyer@printbuyer.example\r\n")
				&& rfq.contains("Subject: Request For Quote: J-100 - Spring flyers"), rfq);
		assertTrue(job.job_Record.MYNOTE.Data0.startsWith("RFQ email sent"), job.job_Record.MYNOTE.Data0);

		// The same job object is reused for every kind. Award and Decline pick their recipient
		// from each bidder's BDAWARD value.
		send(job, 'M', true);
		assertAttached(mail("Reminder", "dana@harbor.example"));
		send(job, 'A', false);
		assertTrue(text(mail("Award", "dana@harbor.example")).contains("From: buyer@printbuyer.example"));
		send(job, 'D', false);
		assertTrue(text(mail("Decline", "sam@lakeside.example")).contains("Subject: Quote Declined For: J-100"));
		send(job, 'O', true);
		assertAttached(mail("Order", "dana@harbor.example"));
		// A general e-mail has no job. Its recipient and body come from the constructor arguments
		// used for 'G' in send().
		send(null, 'G', true);
		File general = mail("GeneralEmail", "helpdesk@vendor.example");
		assertAttached(general);
		assertTrue(text(new File(general.getPath().replace(".eml", ""), "body.html")).contains("See the log"));
	}

	@Test
	void pricesASupplierEntersForTheRfqComeBackIntoTheJob() throws Exception {
		Job_Record_Data job = job();
		send(job, 'R', false);
		String body = text(new File(mail("RFQ", "dana@harbor.example").getPath().replace(".eml", ""), "body.html"));
		// The first href in the RFQ body is taken as the link to the supplier's price form.
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(body);
		assertTrue(link.find(), body);

		// the supplier answers on the form the RFQ mail links to
		HttpURLConnection c = (HttpURLConnection) new URL(link.group(1)).openConnection(java.net.Proxy.NO_PROXY);
		c.setDoOutput(true);
		// The id is everything after the first "id=", so the id must be the last parameter of the
		// link. For example, "...form?id=abc" gives "abc".
		String id = link.group(1).substring(link.group(1).indexOf("id=") + 3);
		try (OutputStream o = c.getOutputStream()) {
			// qc1 and qc2 are the prices for the two quantities, and they are expected back in
			// BDBID0 and BDBID1. The note holds a newline, which must survive URL encoding and the
			// fetch.
			o.write(("id=" + id + "&qc1=1234.50&qc2=2100&vnote=" + URLEncoder.encode("Press check Tuesday\nThanks", "UTF-8")).getBytes());
		}
		assertEquals(200, c.getResponseCode());

		SwingUtilities.invokeAndWait(() -> {
			// The fetch is started by clicking the button on the event thread. The results are
			// read from the same job object once invokeAndWait returns.
			AdminPriceGet_Dialog d = new AdminPriceGet_Dialog(new JDialog(), false, job);
			d.jButton_fetch.doClick();
			d.dispose();
		});
		Job_Record_Data.Bidder_Subrecord dana = (Job_Record_Data.Bidder_Subrecord) job.bidder_List.elementAt(0);
		assertEquals("1234.50", dana.BDBID0.Data0);
		assertEquals("2100", dana.BDBID1.Data0);
		assertEquals("Press check Tuesday\nThanks", dana.SUPCMNT.Data0);
		// Lakeside sent no prices, so its BDBID0 stays empty. This shows the fetch only fills the
		// bidder that answered.
		assertEquals(1, dana.BIDRECD.Data2);
		assertEquals("", ((Job_Record_Data.Bidder_Subrecord) job.bidder_List.elementAt(1)).BDBID0.Data0);
	}

	@Test
	void licenceRequestsAreRefused() throws Exception {
		// The three licence fields are joined as a snapshot to compare after the refused update.
		String before = user.support_Flag + user.network_License + user.basic_License;
		ServerRequest r = new ServerRequest();
		r.setRequestType("LicenseUpdate", r.getUserBlock(""));
		assertTrue(r.doRequest());
		assertNotEquals("C", r.getRequestResultCode());
		assertFalse(r.updateLicense());
		assertEquals(4, new Distcomm().get_Data('D')); // the licence host's "refused" reads as no change
		assertEquals(before, user.support_Flag + user.network_License + user.basic_License);
	}

	/** Waits on the event thread until the request popup shows its Close button, keeps its text, closes it. */
	static void closeWhenDone(ServerRequest.progressPopUp p, String[] text) {
		// The method re-queues itself with invokeLater until the Close button is visible. This
		// avoids blocking the event thread, so the popup's own updates can run between passes.
		if (!p.jButtClose.isVisible()) {
			SwingUtilities.invokeLater(() -> closeWhenDone(p, text));
			return;
		}
		text[0] = p.lupdcommrslt.getText();
		p.dispose();
	}

	static void click(Component c) {
		// Dispatches MOUSE_CLICKED directly with a click count of 1. This reaches mouse listeners,
		// which doClick would not.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
	}

	static User_Settings_Dialog settings() throws Exception {
		User_Settings_Dialog[] d = new User_Settings_Dialog[1];
		// The one-element array carries the dialog out of the lambda, which cannot assign a local
		// variable.
		edt(() -> d[0] = new User_Settings_Dialog((JFrame) null, true));
		return d[0];
	}

	/** My Settings' proxy Test gets the server status; "Email Password To Me" mails the password. */
	@Test
	void proxyTestAndPasswordMail() throws Exception {
		// The shared password is replaced for the mail check and put back in the finally block.
		String password = user.user_Password;
		user.user_Password = "s3cret-pw";
		try {
			User_Settings_Dialog d = settings();
			String[] status = new String[1], sent = new String[1];
			// The two popup handlers fill different holders, status and then sent, in the order of
			// the Test and Email Password clicks.
			try (Answers a = new Answers(on(ServerRequest.progressPopUp.class, p -> closeWhenDone(p, status)), YES,
					on(ServerRequest.progressPopUp.class, p -> closeWhenDone(p, sent)))) {
				edt(d.proxy_Test::doClick);
				edt(d.jBEmailPW::doClick);
			}
			assertTrue(status[0].contains("SERVER IS UP"), status[0]);
			assertTrue(sent[0].contains("YOUR PASSWORD WAS E-MAILED TO BUYER@PRINTBUYER.EXAMPLE"), sent[0]);
			// The password is expected in bold inside the mail's decoded HTML body.
			assertTrue(text(new File(mail("EmailPsw", user.user_Email).getPath().replace(".eml", ""), "body.html"))
					.contains("<b>s3cret-pw</b>"));
			edt(d::dispose);
		} finally {
			user.user_Password = password;
		}
	}

	/** Edit Email sends UserUpdate; the stand-in refuses it and the address stays. */
	@Test
	void changedEmailIsRefusedAndTheAddressStays() throws Exception {
		// the dialog saves My Settings after the refusal; the test classes share the file, so it is put back
		Path file = Path.of("userinfo.p3x");
		// The file is read before the dialog opens, so it must already exist. It is written back
		// in the finally block even when the click fails.
		byte[] saved = Files.readAllBytes(file);
		User_Settings_Dialog d = settings();
		String[] said = new String[1];
		// The handler clicks jButton1, keeps jLabel1's text, and then clicks jButton2.
		try (Answers a = new Answers(pick("vera@newmail.example"), on(P3_Comm.User_Email_Updater.class, u -> {
			click(u.jButton1);
			said[0] = u.jLabel1.getText();
			click(u.jButton2);
		}))) {
			edt(d.jbChangeEM::doClick);
		} finally {
			Files.write(file, saved);
		}
		assertEquals("Error: Licence service not available", said[0]);
		assertEquals("buyer@printbuyer.example", user.user_Email);
		// The dialog's e-mail field must also show the kept address, not the one that was entered.
		assertEquals(user.user_Email, d.jText_user_email.getText());
		edt(d::dispose);
	}
}
