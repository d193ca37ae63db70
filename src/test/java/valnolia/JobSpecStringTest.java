/*
 * Tests JobSpecString, which builds a job's specification text from its fields, either as plain
 * text or as HTML. The static htmlspec flag selects the form for every later call. The tests check
 * that entered values appear in section order, and that special characters are escaped in HTML.
 * They also check that an empty section stays short and that a flexi job uses its free text
 * instead.
 */
package valnolia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class JobSpecStringTest {

	/**
	 * htmlspec is static, so it is reset after each test to keep a leftover true from changing
	 * later tests.
	 */
	@AfterEach
	void plain() {
		JobSpecString.htmlspec = false;
	}

	/**
	 * Fills one field or more in each section: component, prepress, bindery and shipping.
	 */
	private Job_Record_Data filledJob() {
		Job_Record_Data job = new Job_Record_Data();
		job.add_Component();
		Job_Record_Data.Component_Subrecord c = (Job_Record_Data.Component_Subrecord) job.component_List.elementAt(0);
		c.CMPDESC.Data0 = "Cover";
		c.STNUMPGS.Data0 = "4";
		c.PAPERNAME.Data0 = "Silk & Co";
		job.job_Record.PROFCNTR.Data2 = 1;
		job.job_Record.PPNOTE.Data0 = "Trap all colors";
		job.job_Record.DRILL.Data2 = 1;
		job.job_Record.BINDTYP.Data0 = "Saddle Stitch";
		job.job_Record.SHIPLOC.Data0 = "Main Warehouse";
		job.job_Record.SHIPTAPE.Data2 = 1;
		return job;
	}

	@Test
	void specTextHoldsWhatWasEntered() {
		Job_Record_Data job = filledJob();
		String plain = JobSpecString.get_Spec_Text(job);
		for (String s : new String[] {"Cover - 4 Pages", "Silk & Co", "Contract Color", "Trap all colors",
				"Drill Holes", "Saddle Stitch", "Main Warehouse", "Tape Sample to Boxes"}) {
			assertTrue(plain.contains(s), s);
		}
		// Prepress note, then component, then bindery, then shipping.
		assertTrue(plain.indexOf("Trap all colors") < plain.indexOf("Cover")
				&& plain.indexOf("Cover") < plain.indexOf("Saddle Stitch")
				&& plain.indexOf("Saddle Stitch") < plain.indexOf("Main Warehouse"));
		// The same 33-character bound that a filled section reaches is what an empty one stays
		// under in emptySectionStaysShort.
		assertTrue(JobSpecString.getBinderyText(job).length() >= 33);
		assertTrue(JobSpecString.getShippingText(job).length() >= 33);

		JobSpecString.htmlspec = true;
		String html = JobSpecString.get_Spec_Text(job);
		assertTrue(html.contains("<TR"));
		// The ampersand must come out escaped, and the raw form must not appear at all.
		assertTrue(html.contains("Silk &amp; Co"));
		assertTrue(html.contains("Saddle Stitch") && html.contains("Main Warehouse") && html.contains("Trap all colors"));
		assertFalse(html.contains("Silk & Co"));
	}

	@Test
	void emptySectionStaysShort() {
		Job_Record_Data job = new Job_Record_Data();
		assertTrue(JobSpecString.getBinderyText(job).length() < 33);
		assertTrue(JobSpecString.getShippingText(job).length() < 33);
		// The over/under text is empty until an over percentage is set.
		assertTrue(JobSpecString.get_OverUnder_Text(job).equals(""));
		job.job_Record.OVERPCT.Data0 = "10";
		assertTrue(JobSpecString.get_OverUnder_Text(job).length() > 5);
	}

	@Test
	void flexiSpecIsItsFreeText() {
		Job_Record_Data job = filledJob();
		// QSPEC set to 1 makes BSPEC the whole spec, so built sections such as the binding
		// disappear.
		job.job_Record.QSPEC.Data2 = 1;
		job.job_Record.BSPEC.Data0 = "Free text spec";
		String plain = JobSpecString.get_Spec_Text(job);
		assertTrue(plain.contains("Free text spec"));
		assertFalse(plain.contains("Saddle Stitch"));
	}
}
