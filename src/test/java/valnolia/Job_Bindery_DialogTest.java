/*
 * Drives Job_Bindery_Dialog on the event dispatch thread against a freshly built
 * Job_Record_Master_Dialog, whose spec table supplies the Bindery row. One test sets the bindery
 * fields, confirms with OK, and checks the resulting bindery text in the spec row and again after
 * saving and reloading the job file. The other test marks the job read-only, ticks a box, and
 * checks that Cancel leaves the record unchanged and disposes the dialog.
 */
package valnolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Job_Bindery_DialogTest {

	@TempDir
	Path dir;

	/** The Bindery row of the master dialog's detailed spec, as Job_Struct_Spec_Table passes it. */
	static int binderyRow(Job_Record_Master_Dialog jrmd) {
		// Scans the spec table's rows in order and returns the index of the first row whose
		// component type is 7; if no row has that type it returns -1.
		for (int i = 0; i < jrmd.detailed_Spec.sstm.rowList.size(); i++)
			if (((Job_Struct_Spec_Table.Component_Row) jrmd.detailed_Spec.sstm.rowList.elementAt(i)).getType() == 7)
				return i;
		return -1;
	}

	@Test
	void savedBinderySurvivesJobFileReloadAndShowsInSpecRow() throws Exception {
		// The job file lives in JUnit's temporary directory, so saving it leaves the working
		// folder untouched.
		String file = new File(dir.toFile(), "Bindery.PRJ").getPath();
		// invokeAndWait runs the Swing work on the event dispatch thread and rethrows a failed
		// assertion wrapped in InvocationTargetException, so the test still fails.
		SwingUtilities.invokeAndWait(() -> {
			Job_Record_Master_Dialog jrmd = new Job_Record_Master_Dialog(new JFrame(), false);
			Job_Record_Data job = jrmd.job_Record_Data;
			// Points the job at the temporary file that is reloaded below.
			job.targetname = file;
			int row = binderyRow(jrmd);
			Job_Bindery_Dialog d = new Job_Bindery_Dialog(jrmd, false, job, row);
			d.jCBBindType.setSelectedItem("Wire-O");
			d.jCBCoverFold.setSelected(true);
			d.jTFCoverFold.setText("Gate fold");
			d.jCBWaferSeal.setSelected(true);
			d.jTFWaferColor.setText("Clear");
			d.jCBWaferPerf.setSelected(true);
			d.jCBShrink.setSelected(true);
			d.jTANotes.setText("Band in 50s");
			d.jButton_OK.doClick();

			String text = JobSpecString.getBinderyText(job);
			assertTrue(text.contains("Wire-O") && text.contains("Gate fold") && text.contains("perforated")
					&& text.contains("Band in 50s"), text);
			// After OK, column 0 of the Bindery row must hold exactly the text built from the job
			// record.
			assertEquals(text, jrmd.detailed_Spec.sstm.getValueAt(row, 0));

			job.save_Job_Record_File();
			Job_Record_Data reloaded = new Job_Record_Data(file, null);
			assertTrue(reloaded.load_Job_Record_From_File(file));
			assertEquals(text, JobSpecString.getBinderyText(reloaded));
			// The ticked cover-fold box is kept as flag value 1 in Data2 and survives the reload.
			assertEquals(1, reloaded.job_Record.CVRFOLD.Data2);
		});
	}

	@Test
	void readOnlyJobClosesWithoutSaving() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Job_Record_Master_Dialog jrmd = new Job_Record_Master_Dialog(new JFrame(), false);
			Job_Record_Data job = jrmd.job_Record_Data;
			job.isReadOnly = true;
			Job_Bindery_Dialog d = new Job_Bindery_Dialog(jrmd, false, job, binderyRow(jrmd));
			d.jCBDrill.setSelected(true);
			d.jButton_Cancel.doClick();
			// Data2 stays 0 even though the drill box was ticked, because a read-only job closes
			// without storing the dialog's values.
			assertEquals(0, job.job_Record.DRILL.Data2);
			assertTrue(!d.isDisplayable());
		});
	}
}
