package valnolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static valnolia.Answers.*;

import java.awt.Dialog;
import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The desktop start as the user makes it, in a child JVM (Frame_Home holds the single instance
 * port and ends the JVM on Exit), with the vendor server stand-in as the HTTP proxy; and the
 * applet start through its host stand-in, with the settings on the stand-in's remote store.
 */
class DesktopStartTest {

	@Test
	void firstStartRegistersUnregisteredThenStartsAgainWithSavedSettings(@TempDir Path dir) throws Exception {
		stubs.VendorServer vendor = new stubs.VendorServer(0, dir.resolve("vendor").toFile());
		try {
			Path data = Files.createDirectory(dir.resolve("data"));
			assertEquals(0, start(data, vendor.port()));
			for (String f : new String[] {"userinfo.p3x", "enterprise.xml", "network.xml"})
				assertTrue(Files.exists(data.resolve(f)), f);
			String ent = read(data, "enterprise.xml");
			assertTrue(ent.contains("<email>buyer@acme.example</email>") && !ent.contains("New Email"), ent);
			assertTrue(ent.contains("<name>Lee Buyer</name>"), ent);	// the job ticket's owner name
			assertTrue(read(data, "userinfo.p3x").contains("<MSX>800</MSX>"));

			assertEquals(0, start(data, vendor.port()));
			String set = read(data, "userinfo.p3x");
			assertTrue(set.contains("<MSX>820</MSX>") && set.contains("<MSY>600</MSY>"), set);

			// under a UTF-8 default, accented customer and job names are saved and read back whole
			assertEquals(0, start(data, vendor.port(), Utf8Driver.class, "UTF-8"));
		} finally {
			vendor.stop();
		}
	}

	@Test
	void appletFirstStartWritesRemoteSettingsThenStartsAgainWithThem(@TempDir Path dir) throws Exception {
		stubs.VendorServer vendor = new stubs.VendorServer(0, dir.resolve("vendor").toFile());
		try {
			Path data = Files.createDirectory(dir.resolve("data"));
			assertEquals(0, start(data, vendor.port(), AppletDriver.class));
			String set = read(dir, "vendor/netplus/C1001/L/settingC1001.user");
			assertTrue(set.contains("<UN>Pat Buyer</UN>") && set.contains("<UE>pat@acme.example</UE>"), set);
			assertEquals(0, start(data, vendor.port(), AppletDriver.class));	// no New-User dialog this time
		} finally {
			vendor.stop();
		}
	}

	static final Consumer<Dialog> licence = on(License_Dialog.class, d -> d.jButton_Yes.doClick()),
			note = on(Courtesy_Note_Dialog.class, d -> d.jButton_Close.doClick());

	static String read(Path data, String f) throws Exception {
		return new String(Files.readAllBytes(data.resolve(f)), StandardCharsets.ISO_8859_1);
	}

	static int start(Path data, int proxyPort) throws Exception {
		return start(data, proxyPort, Driver.class);
	}

	static int start(Path data, int proxyPort, Class<?> driver) throws Exception {
		return start(data, proxyPort, driver, "windows-1252");
	}

	static int start(Path data, int proxyPort, Class<?> driver, String encoding) throws Exception {
		for (int i = 0; i < 120 && portTaken(); i++)	// another run of the program holds it
			Thread.sleep(1000);
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dfile.encoding=" + encoding,
				"-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + proxyPort,
				"-cp", System.getProperty("java.class.path"), driver.getName(), String.valueOf(proxyPort))
				.directory(data.toFile()).inheritIO().start();
		if (!p.waitFor(3, TimeUnit.MINUTES))
			p.destroyForcibly();
		return p.waitFor();
	}

	static boolean portTaken() {
		try (Socket s = new Socket("localhost", JustOneServer.PORT)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Starts the program, answers the start dialogs, opens the job list, grows the window and exits. */
	static class Driver {
		public static void main(String[] args) throws Exception {
			Frame_Home f;
			try (Answers a = new File("userinfo.p3x").exists() ? new Answers(licence, note)
					: new Answers(on(New_User_Dialog.class, d -> {
						d.email_Field.setText("buyer@acme.example");
						d.jTname.setText("Lee Buyer");
						d.password_Field.setText("secret123");
						d.jCheckBoxAgree.setSelected(true);
						d.jButton_Continue.doClick();
					}), NO, OK, licence, pick("Remind Me Later"), note)) {
				JExpeditor.main(args);	// returns when the start sequence is done
				f = Global.mainFrameHome;
				edt(() -> {
					if (!f.isShowing() || f.getJMenuBar().getMenuCount() != 7 || !f.getTitle().contains("buyer@acme.example"))
						throw new IllegalStateException("home window " + f.getTitle());
					f.miJobList.doClick();
					if (!f.jobListOn)
						throw new IllegalStateException("job list did not open");
				});
			} catch (Throwable e) {
				e.printStackTrace();
				System.exit(1);
				return;
			}
			edt(() -> {
				f.setSize(f.getWidth() + 20, f.getHeight() + 10);
				f.miExit.doClick();
			});
		}
	}

	/** Starts the program again, saves a customer and a new job with accented names, reads both back from their files and exits. */
	static class Utf8Driver {
		public static void main(String[] args) throws Exception {
			try {
				try (Answers a = new Answers(licence, note)) {
					JExpeditor.main(args);
				}
				Data_Client_List clients = Data_Client_List.get_Pointer();
				Vector c = clients.make_Blank_Client_Record();
				c.setElementAt("Caf\u00e9 M\u00fcller", Data_Client_List.COMPANY);
				c.setElementAt("Zo\u00eb Brandt", Data_Client_List.CONTACT);
				c.setElementAt("zoe@cafe.example", Data_Client_List.EMAIL);
				clients.add_Client_Record(-1, c);
				clients.save_Client_List_File();
				clients.import_Client_List_File();
				Vector back = ListsTest.client("zoe@cafe.example");
				if (back == null || !"Zo\u00eb Brandt".equals(back.elementAt(Data_Client_List.CONTACT)))
					throw new IllegalStateException("customer read back as " + back);
				Job_Record_Data job = new Job_Record_Data();
				job.load_Job_Record_From_File(JobsTest.fileOf(JobsTest.newJob(new Job_List_Panel(), "Caf\u00e9 flyer", "500")));
				if (!"Caf\u00e9 flyer".equals(job.job_Record.PRJDESC.Data0))
					throw new IllegalStateException("job name read back as " + job.job_Record.PRJDESC.Data0);
			} catch (Throwable e) {
				e.printStackTrace();
				System.exit(1);
			}
			edt(() -> Global.mainFrameHome.miExit.doClick());
		}
	}

	/** Starts the applet in its host stand-in for customer C1001, answers the start dialogs, opens the job list and exits. */
	static class AppletDriver {
		public static void main(String[] args) throws Exception {
			P3Applet applet;
			try (Answers a = new File("userinfo.p3x").exists() ? new Answers(licence, note)
					: new Answers(on(New_User_Dialog.class, d -> {
						d.email_Field.setText("pat@acme.example");
						d.jTname.setText("Pat Buyer");
						d.jCheckBoxAgree.setSelected(true);
						d.jButton_Continue.doClick();
					}), NO, OK, licence, pick("Remind Me Later"), note)) {
				stubs.AppletExample.main(new String[] {args[0], "pat@acme.example", "secret123", "C1001"});
				applet = Global.ourapplet;
				edt(() -> {
					if (!Data_User_Settings.get_Pointer().user_Name.equals("Pat Buyer") || Global.restrict)
						throw new IllegalStateException("applet home " + Global.mainTitle);
					applet.miJobList.doClick();
					if (!applet.jobListOn)
						throw new IllegalStateException("job list did not open");
				});
			} catch (Throwable e) {
				e.printStackTrace();
				System.exit(1);
				return;
			}
			edt(() -> applet.miExit.doClick());
		}
	}
}
