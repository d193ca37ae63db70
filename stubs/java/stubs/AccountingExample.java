package stubs;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import valnolia.ClientCodeSelector;
import valnolia.ExtAcctListPanel;
import valnolia.Global;
import valnolia.JniExtPkg;
import valnolia.Job_Control_Dialog;
import valnolia.Job_Record_Data;

/**
 * Example (not a stand-in): the accounting jobs on the accounting package stand-in. It begins
 * behind the accounting gate (isExtAcctUser, a licence flag, stays as it is): it links the program
 * to the package as the program does for accounting users, then opens the program's own accounting
 * dialogs. Run it from a data folder with the stand-in library on java.library.path:
 *   java -Djava.library.path=target/native -cp target/classes:target/test-classes stubs.AccountingExample
 */
public class AccountingExample
{
	public static void main(String[] args) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			Global.jniext = new JniExtPkg();
			Global.extpackagename = Global.jniext.pkgname();
			Global.extpackagename3 = Global.jniext.pkgname3();

			// the debug dialog's accounting tab: the company file's lists and a raw qbXML box
			JFrame frame = new JFrame(Global.extpackagename + " company file (stand-in)");
			frame.getContentPane().add(new ExtAcctListPanel(new JTextArea()));
			frame.setSize(660, 300);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setVisible(true);

			// a job's estimate, invoice and purchase order, for the sample Customer:Job
			Job_Record_Data job = new Job_Record_Data("EXAMPLE.PRJ", frame) {};
			job.setparm(0, 0, "ACCTSYSCUSTJOB", "Acme Printing Buyers:Spring Catalog");
			Job_Control_Dialog control = new Job_Control_Dialog(frame, job);
			control.setModal(true);
			control.setVisible(true);

			// a customer record synchronized with the package: select a match or Add it there
			Vector<String> client = new Vector<String>();
			for (int i = 0; i < 19; i++)
				client.add("");
			client.set(0, "Bright Ideas Ltd");
			client.set(1, "Carol White");
			client.set(11, "carol@bright.example");
			new ClientCodeSelector(new JDialog(frame), true, client).setVisible(true);
		});
	}
}
