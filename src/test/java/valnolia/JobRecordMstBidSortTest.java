package valnolia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

/**
 * The job master's supplier table: a sorted view of the job's bidders whose rows map back to the
 * bidder list.
 */
class JobRecordMstBidSortTest {

	private Job_Record_Data jobWithBidders(String... names) {
		Job_Record_Data job = new Job_Record_Data();
		for (String name : names) {
			Job_Record_Data.Bidder_Subrecord b = job.new Bidder_Subrecord();
			b.BDNAME.Data0 = name;
			b.BDCONTACT.Data0 = "Contact of " + name;
			job.bidder_List.addElement(b);
		}
		return job;
	}

	private String bidderAt(Job_Record_Data job, Job_Record_Mst_Bid_Sort sorter, int viewRow) {
		return ((Job_Record_Data.Bidder_Subrecord) job.bidder_List.elementAt(sorter.getRealRowAt(viewRow))).BDNAME.Data0;
	}

	private void clickHeader(JTable table, int x) {
		JTableHeader header = table.getTableHeader();
		header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0L, 0, x, 5, 1, false));
	}

	@Test
	void headerClickSortsBiddersAndViewRowsMapBack() {
		Job_Record_Data job = jobWithBidders("Zeta Print", "Alpha Press", "Mid Litho");
		Job_Record_Mst_Bid_Sort sorter = new Job_Record_Mst_Bid_Sort();
		sorter.setModel(job.bidder_Table_Model);
		JTable table = new JTable(sorter);
		sorter.addMouseListenerToHeaderInTable(table);

		assertEquals(3, table.getColumnCount());
		assertEquals("Company", table.getColumnName(0));
		assertEquals("Bid In", table.getColumnName(2));
		assertEquals("Zeta Print", table.getValueAt(0, 0)); // model order until a header is clicked

		clickHeader(table, 10); // Company
		assertEquals(List.of("Alpha Press", "Mid Litho", "Zeta Print"), viewOrder(job, sorter));
		assertEquals("Contact of Alpha Press", table.getValueAt(0, 1));

		clickHeader(table, 10); // the same header again reverses
		assertEquals(List.of("Zeta Print", "Mid Litho", "Alpha Press"), viewOrder(job, sorter));
	}

	@Test
	void removedBidderLeavesTheViewAndTheSortHolds() {
		Job_Record_Data job = jobWithBidders("Zeta Print", "Alpha Press", "Mid Litho");
		Job_Record_Mst_Bid_Sort sorter = new Job_Record_Mst_Bid_Sort();
		sorter.setModel(job.bidder_Table_Model);
		sorter.setModel(job.bidder_Table_Model); // each load of the job master sets it again
		JTable table = new JTable(sorter);
		int[] events = new int[1];
		sorter.addTableModelListener(e -> events[0]++);
		sorter.sortByColumn(1, true);
		events[0] = 0;

		// as the supplier dialog removes a bidder: from the list, then the event on the model
		int real = sorter.getRealRowAt(0); // "Alpha Press"
		job.bidder_List.removeElementAt(real);
		((AbstractTableModel) sorter.getModel()).fireTableRowsDeleted(real, real);

		assertEquals(1, events[0]);
		assertEquals(2, table.getRowCount());
		assertEquals(List.of("Mid Litho", "Zeta Print"), viewOrder(job, sorter));
	}

	private List<String> viewOrder(Job_Record_Data job, Job_Record_Mst_Bid_Sort sorter) {
		List<String> names = new ArrayList<>();
		for (int row = 0; row < sorter.getRowCount(); row++)
			names.add(bidderAt(job, sorter, row));
		return names;
	}
}
