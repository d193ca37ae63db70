package valnolia;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Presents a filtered, sorted view of a model. View rows map to model rows through indexes, and
 * view columns map to model columns through column_Index.
 */
public class Job_List_Sorter extends TableMap {

	int[] indexes;
	int column_Count = 12;

	/**
	 * Until replaced by the constructor argument, every view column maps to model column 0.
	 */
	int[] column_Index = new int[column_Count];

	Vector sortingColumns = new Vector();
	boolean ascending = true;

	int oldColumn = 0;

	int compares;
	
	boolean activeOnly = false;
	String owner = null;
	Job_Filter_Comp jfc = null;
	Print_Report_Module prm  = Print_Report_Module.getPointer();
	
	
	public static DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT,
	        Global.locale);
	public static Calendar filterDateBegin = Calendar.getInstance(Global.locale);
	public static Calendar filterDateEnd = Calendar.getInstance(Global.locale);
	
	public Job_List_Sorter() {
		indexes = new int[0];
	}

	public Job_List_Sorter(TableModel model) {
		setModel(model);
	}

	public Job_List_Sorter(TableModel model, int[] column_Index) {
		// Calling the superclass setModel avoids the override, so reallocateIndexes runs only
		// once, after the column mapping is stored.
		super.setModel(model);
		this.column_Index = column_Index;
		column_Count = column_Index.length;
		reallocateIndexes();
	}

	public void setModel(TableModel model) {
		super.setModel(model);
		reallocateIndexes();
	}
	
	public void refreshTheTable(){
		tableChanged(new TableModelEvent(this));
	}
	
	public void setActiveOnly(boolean ao){
		activeOnly = ao;
		tableChanged(new TableModelEvent(this));
	}
	
	public void FilterOwner(String newOwner){
		owner = newOwner;
		tableChanged(new TableModelEvent(this));
	}
	
	public void setBigFltr(Job_Filter_Comp jfc){
		this.jfc =  jfc;
		activeOnly = jfc.activeJob.isSelected();
		tableChanged(new TableModelEvent(this));
	}
	
	public int compareRowsByColumn(int row1, int row2, int column) {
		Class type = model.getColumnClass(column);
		TableModel data = model;

		// Check for nulls.
		Object o1 = data.getValueAt(row1, column);
		Object o2 = data.getValueAt(row2, column);

		// If both values are null, return 0.
		if (o1 == null && o2 == null) {
			return 0;
		}
		else if (o1 == null) { // Define null less than everything.
			return -1;
		}
		else if (o2 == null) {
			return 1;
		}

        // Column 7 holds the status as a Byte, and its order comes from the status renderer rather
        // than from the numeric value.
        if (column == 7) return Util_Job_Status_CellRend.compare((Byte)o1, (Byte)o2); 
        
        if (column == 19) column = 1; // column 19 sorts by column 1
        
        // These columns hold dates as text, so they are compared by their parsed parts instead of
        // as plain strings.
        if (column >= 12 && column <= 15 ){   // Columns 12 to 15 hold date strings
                return strDateComp((data.getValueAt(row1, column)).toString(),   (data.getValueAt(row2, column)).toString());
        }
        else 
        if (type.getSuperclass() == Number.class) {
                double s1 = ((Number) data.getValueAt(row1, column)).doubleValue();
                double s2 = ((Number) data.getValueAt(row2, column)).doubleValue();
    
                if (s1 < s2)  return -1; 	
                if (s1 > s2) return 1; 	
                return 0; 

        }
        else
        if (type == Date.class) {
                long s1 = ((Date) data.getValueAt(row1, column)).getTime();
                long s2 = ((Date) data.getValueAt(row2, column)).getTime();

                if (s1 < s2)  return -1; 	
                if (s1 > s2) return 1; 	
                return 0; 
        }
        else
        if (type == String.class) {
                String s1 = (String) data.getValueAt(row1, column);
                String s2 = (String) data.getValueAt(row2, column);

                int result = s1.compareTo(s2);
                if (result < 0)  return -1; 	
                if (result > 0) return 1; 	
                return 0; 
        }
        else
        if (type == Boolean.class) {
                boolean bool1 = ((Boolean) data.getValueAt(row1, column)).booleanValue();
                boolean bool2 = ((Boolean) data.getValueAt(row2, column)).booleanValue();

                if (bool1 == bool2) return 0; 
                
                if (bool1) 
                        return 1; 
                else 
                        return -1; 
        }
        else{
             
                String s1 = (data.getValueAt(row1, column)).toString();
                String s2 = (data.getValueAt(row2, column)).toString();

                int result = s1.compareTo(s2);

                if (result < 0) return -1; 	
                if (result > 0) return 1; 	
                return 0; 
        }

}

public int compare(int row1, int row2) {
		compares++;
		// Later columns only break ties. The direction flag applies to every level.
		for (int level = 0; level < sortingColumns.size(); level++) {
			Integer column = (Integer) sortingColumns.elementAt(level);
			int result = compareRowsByColumn(row1, row2, column.intValue());
			if (result != 0) {
				return ascending ? result : -result;
			}
		}
		return 0;
	}
	

	/**
	 * Reads each string as month/day/year split on '/', then compares year, then month, then day.
	 * For "12/1/2020" vs "3/7/2021", the year decides and the result is -1. Missing parts count as
	 * 0, and an empty string sorts first.
	 */
	public int strDateComp(String a, String b){
		if (a.equals("")) return -1;
		if (b.equals("")) return 1;

		char[] aa = a.toCharArray();
		String am = "";
		String ad = "";
		String ay = "";

		char[] ba = b.toCharArray();
		String bm = "";
		String bd = "";
		String by = "";

		int i = 0;
		while (i < a.length() && aa[i] != '/')  {
			am += aa[i++];
		}
		if (i < a.length())  i++;
		while (i < a.length() && aa[i] != '/')  { ad += aa[i++]; 	}
		if (i < a.length())  i++;
		while (i < a.length() && aa[i] != '/')  { ay += aa[i++]; 	}

		i = 0;
		while (i < b.length() && ba[i] != '/')  {	bm += ba[i++];	}
		if (i < b.length())  i++;
		while (i < b.length() && ba[i] != '/')  {	bd += ba[i++];	}
		if (i < b.length())  i++;
		while (i < b.length() && ba[i] != '/')  {	by += ba[i++];	}

		int r = (stoi(ay) - stoi(by));
		if (r < 0)  return -1; 	
		if (r > 0)  return 1;
		 
		
		r = (stoi(am) - stoi(bm));
		if (r < 0)  return -1; 	
		if (r > 0)  return 1; 	
		
		r = (stoi(ad) - stoi(bd));
		if (r < 0)  return -1; 	
		if (r > 0)  return 1; 
		
		
		return 0;
	}
	/**
	 * Reads only the leading digits and stops at the first non-digit, so "12a" gives 12 and ""
	 * gives 0.
	 */
	private int stoi(String s){
		int r = 0;
		for(int i = 0 ; i < s.length(); i++){
			char c = s.charAt(i);
			if (c < '0' || c > '9') break;
			r = r * 10;
			r = r + (c - '0');
		}
		return r;
	}

	public void reallocateIndexes() {
		
		int rowCount = model.getRowCount();
		int[] trow = new int[rowCount];
		int trowp = 0;
		for (int i = 0; i < rowCount; i++) {
			boolean go = true;
			
			// Filters run in this order: active flag (column 16), owner (column 10,
			// case-insensitive), search 1, search 2, status, date range. Without jfc, only the
			// first two apply.
			if (model.getValueAt(i, 16).equals(java.lang.Boolean.valueOf("false")) && activeOnly) {
				go = false;
			}
			else {
			
			// Filter Owner	
			if (owner != null && ! ((String)model.getValueAt(i, 10)).equalsIgnoreCase(owner) ) go = false;
			
			//Check Filter String 1
			
			if (go && jfc != null) {
				
				if ( ! jfc.jTextFieldSrch1.getText().equals("")){
					int colNo = jfc.optcolumn[jfc.jcbSrchField1.getSelectedIndex()];
					// A mapped column of 0 or less means the chosen search field has no table
					// column, and the row is kept.
					if (colNo > 0){
						String s = (String)model.getValueAt(i, colNo);
						go = keepjob ( jfc.jTextFieldSrch1.getText(),  s,  jfc.jrbStarts1.isSelected());
							
					}
					
				}
	
				
					
			if (go){
				if ( ! jfc.jTextFieldSrch2.getText().equals("")){
					int colNo = jfc.optcolumn[jfc.jcbSrchField2.getSelectedIndex()];
					if (colNo > 0){
						String s = (String)model.getValueAt(i, colNo);
						go = keepjob ( jfc.jTextFieldSrch2.getText(),  s,  jfc.jrbStarts2.isSelected());
					}
				}
				
				if ( go){
					Byte b = (Byte)model.getValueAt(i, 7);
					int j = b.intValue();
					// A status of 100 skips this check. 110 keeps awarded jobs and 120 keeps
					// pre-award jobs. Any other value must match the row's status byte exactly.
					if (jfc.jobstatus.intValue() != 100) {
						if (jfc.jobstatus.intValue() == 110){
							if ( ! Util_Job_Status_CellRend.isAwarded(b)) go = false;
						}
						else
						if (jfc.jobstatus.intValue() == 120){
							if ( ! Util_Job_Status_CellRend.isPreAward(b)) go = false;
						}
						else
						if (((Byte)model.getValueAt(i, 7)).compareTo(jfc.jobstatus) != 0) go = false;
					}
					//check Date Range
					if (go) go = chkdates(i);
				}
			}
			
		
			}
		}
		if (go) {
			trow[trowp++] = i;
		}
		}
		
		
		
		// Each surviving model row is looked up in the header/order cache; cf counts the rows that
		// a deep search would have to load with scanFile.
		indexes = new int[trowp];
		int cf =0;
		for (int i = 0 ; i < trowp; i++){
			indexes[i] = trow[i];
			String jobkey = prm.getJobKey(indexes[i]);
			if (Print_Report_Module.jobHeaderOrderRecords.get(jobkey) == null ) cf++;
		}
		if (jfc != null && ! jfc.jTextFieldSrch3.getText().equals("")){
			
			NumberFormat formatter = NumberFormat.getNumberInstance();
			formatter.setMaximumFractionDigits(1);
			boolean ok = true;
			// Cached jobs need no file scan, so only cf counts toward the warning; at 0.4 seconds
			// per job, 40 jobs show as 0.3 minutes (16 seconds).
			if (cf >= 40){
				 ok = (JOptionPane.showConfirmDialog(jfc.saveparDialog, 
						"This Deep Search will require scanning "+cf+" jobs.\n "+
						 "This could take a significant amount of time, approximately " + formatter.format((cf * .4) /60.0) + " minutes.\n"+
						"(Scanning typically takes about 0.4 seconds per job.)\n"+
						"Would you like to proceed with the scan?\n",
						"Confirm Job Scanning",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE) == 0);
			}
			jfc.saveparDialog.jTable_Job_List.repaint(6);
			if (ok){
				jfc.saveparDialog.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
				int tot = indexes.length;
				int[] tempIndexes = new int[tot];	
				int newtot = 0;
			
				for (int i = 0 ; i < tot ; i++){
					String jobkey = prm.getJobKey(indexes[i]);
					Object o = Print_Report_Module.jobHeaderOrderRecords.get(jobkey) ;
					if (o == null ) {
						// Loads the job so the cache lookup just below can return its record for
						// deepscan.
						prm.scanFile(indexes[i]);
						o = Print_Report_Module.jobHeaderOrderRecords.get(jobkey) ;
					}
					boolean go = deepscan( ((Print_Report_Module.JobHeaderOrderInfo)o)  );
					if (go) {
						tempIndexes[newtot++] = indexes[i];
					}
				}
				// The deep search copies matching rows into a new array, keeping their order;
				// tableChanged re-sorts afterwards in any case.
				indexes = new int[newtot];
				for (int i = 0; i < newtot; i++){
					indexes[i] = tempIndexes[i];
				}
				jfc.saveparDialog.setCursor(Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
			}
		}
		
		
			
	}
				
	
	/**
	 * Only the criterion whose combo text matches is applied. If no text matches, the job is kept.
	 * For the cost-data criteria, a job without cost data is dropped.
	 */
	public boolean deepscan(Print_Report_Module.JobHeaderOrderInfo jhoi){
		boolean go = true;
		String scannedTxt = "";
		if (jfc.jcbSrchField3.getSelectedItem().equals("Purchase Order")){
			scannedTxt = jhoi.ponum;
			go = keepjob ( jfc.jTextFieldSrch3.getText(),  scannedTxt,  jfc.jrbStarts3.isSelected());
		}		
			
        if (jfc.jcbSrchField3.getSelectedItem().equals("Supplier")){
				go = false;
				for (int i = 0; i < jhoi.JOBIlist.length; i++){
					scannedTxt = jhoi.JOBIlist[i].bidderEmail;
					// Only bids with a status below 2 are searched, so a job with no such bid is
					// dropped.
					if (jhoi.JOBIlist[i].bidStatus < 2){	
						go = keepjob ( jfc.jTextFieldSrch3.getText(),  scannedTxt,  jfc.jrbStarts3.isSelected());
						if (go) break;
					}
				}
		}
		
		// Invoice Number
        if (jfc.jcbSrchField3.getSelectedItem().equals("Supplier Invoice #")){
			go = false;
			ParseXML xml = jhoi.getCostDataNode();
			if (xml==null) return go;
			Vector cs = xml.findOccurancesOf("P3COSTSHEETITEM", new Vector());
			for (int i = 0; i < cs.size(); i++){
				ParseXML p = (ParseXML)cs.elementAt(i);
				scannedTxt = p.getNodeParm("INVNUM");
				go = keepjob ( jfc.jTextFieldSrch3.getText(),  scannedTxt,  jfc.jrbStarts3.isSelected());
				if (go) break;
				
			}	
			// Payment invoice numbers are searched only when no cost-sheet item matched.
			if (!go){
				// Check payment items
				cs = xml.findOccurancesOf("PMTITEM", new Vector());
				for (int i = 0; i < cs.size(); i++){
					ParseXML p = (ParseXML)cs.elementAt(i);
					scannedTxt = p.getNodeParm("PMTINVNUM");
					go = keepjob ( jfc.jTextFieldSrch3.getText(),  scannedTxt,  jfc.jrbStarts3.isSelected());
					if (go) break;
					
				}	
			}
		}
		
		//Payment Check Number 
        if (jfc.jcbSrchField3.getSelectedItem().equals("Payment Check #")){
			go = false;
			ParseXML xml =  jhoi.getCostDataNode();
			if (xml==null) return go;
			Vector cs = xml.findOccurancesOf("PMTITEM", new Vector());
			for (int i = 0; i < cs.size(); i++){
				ParseXML p = (ParseXML)cs.elementAt(i);
				scannedTxt = p.getNodeParm("CHKNUM");
				go = keepjob ( jfc.jTextFieldSrch3.getText(),  scannedTxt,  jfc.jrbStarts3.isSelected());
				if (go) break;
			}	
		}
        if (jfc.jcbSrchField3.getSelectedItem().equals("Job Specs")){
        	int i = 0;
			scannedTxt = jhoi.jobSpecs;
			go = keepjob ( jfc.jTextFieldSrch3.getText(),  scannedTxt,  jfc.jrbStarts3.isSelected());
		}		
        
		return go;
	}
		

	
	
	/**
	 * The match ignores case and tests either a prefix or a substring, so an empty search text
	 * matches every field.
	 */
	boolean keepjob(String sarchfor, String sfield, boolean bstarts){
		boolean go = false;
		sarchfor = sarchfor.toLowerCase();
		sfield = sfield.toLowerCase();
		if ( bstarts ){
					if (sfield.startsWith(sarchfor)) 	go = true;		
		} 
		else {
					int pos = -1;
					pos = sfield.indexOf(sarchfor);
					if (pos > -1 )	go = true;
		} 
		return go;
		
	}
	
	boolean chkdates(int row){
		// The date is read per the short date format of Global.locale. A row with an empty or
		// unparsable date, or with no date type selected, is dropped. A date equal to either bound
		// is kept.
		if (jfc.jComboBox_DateRange.getSelectedIndex() == 0) return true;  // first range entry means no date filter
		int sel = jfc.jcbDateType.getSelectedIndex();  //type of date field to use from jfc
		String dt = "";
		if (sel == 0) 		 dt = (String)model.getValueAt(row, 19); // Need Date
		else
		if (sel == 1) 		 dt = (String)model.getValueAt(row, 12);  // Start Date
		else
		if (sel == 2) 		 dt = (String)model.getValueAt(row, 13);  // Complete Date
		else
		if (sel == 3) 		 dt = (String)model.getValueAt(row, 14); // Payment Date
		else
		if (sel == 4) 		 dt = (String)model.getValueAt(row, 15);   // Received Date
		
		
		if (dt.length() == 0) return false;
		// The bounds are whole days: the row's date is read as midnight, while the calendars keep
		// the time of day they were set at.
		filterDateBegin = Util_P3Dates.dayBound(jfc.beginDate.getCalendar(), false);
		filterDateEnd = Util_P3Dates.dayBound(jfc.endDate.getCalendar(), true);
		
		try {
			Calendar cal = Calendar.getInstance(Global.locale);
			cal.setTime(df.parse(dt));
			if (cal.before(filterDateBegin) | cal.after(filterDateEnd)) return false;
		}
		catch (Exception e) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * Rows are rebuilt before listeners are notified so they see the new row count. The rebuild
	 * leaves model order, so the last sort is applied again.
	 */
	public void tableChanged(TableModelEvent e) {
		reallocateIndexes();
		// Let the superclass handle this event.
		super.tableChanged(e);

		letUsSortIt(oldColumn, ascending);
	}

	public void checkModel() {
	}

	
	public void sort(Object sender) {
		checkModel();

		compares = 0;
		// shuttlesort reads from one array and writes the result into the other, so the clone
		// serves as the source and the sorted rows land in indexes.
		shuttlesort((int[]) indexes.clone(), indexes, 0, indexes.length);
	}

	public void n2sort() {
		for (int i = 0; i < getRowCount(); i++) {
			for (int j = i + 1; j < getRowCount(); j++) {
				if (compare(indexes[i], indexes[j]) == -1) {
					swap(i, j);
				}
			}
		}
	}

	// This is a home-grown implementation which we have not had time
	// to research - it may perform poorly in some circumstances. It
	// requires twice the space of an in-place algorithm and makes
	// NlogN assigments shuttling the values between the two
	// arrays. The number of compares appears to vary between N-1 and
	// NlogN depending on the initial order but the main reason for
	// using it here is that, unlike qsort, it is stable.
	public void shuttlesort(int from[], int to[], int low, int high) {
		if (high - low < 2) {
			return;
		}
		// Both halves are first sorted into the other array, so at each level the merge below
		// reads from "from" and writes to "to".
		int middle = (low + high) / 2;
		shuttlesort(to, from, low, middle);
		shuttlesort(to, from, middle, high);

		int p = low;
		int q = middle;

		/* This is an optional short-cut; at each recursive call,
		   check to see if the elements in this subset are already
		   ordered.  If so, no further comparisons are needed; the
		   sub-array can just be copied.  The array must be copied rather
		   than assigned otherwise sister calls in the recursion might
		   get out of sinc.  When the number of elements is three they
		   are partitioned so that the first set, [low, mid), has one
		   element and and the second, [mid, high), has two. We skip the
		   optimisation when the number of elements is three or less as
		   the first compare in the normal merge will produce the same
		   sequence of steps. This optimisation seems to be worthwhile
		   for partially ordered lists but some analysis is needed to
		   find out how the performance drops to Nlog(N) as the initial
		   order diminishes - it may drop very quickly.  */

		if (high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0) {
			for (int i = low; i < high; i++) {
				to[i] = from[i];
			}
			return;
		}

		// A normal merge. 

		for (int i = low; i < high; i++) {
			if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
				to[i] = from[p++];
			} else {
				to[i] = from[q++];
			}
		}
	}

	public void swap(int i, int j) {
		int tmp = indexes[i];
		indexes[i] = indexes[j];
		indexes[j] = tmp;
	}

	// The mapping only affects the contents of the data rows.
	// Pass all requests to these rows through the mapping array: "indexes".

	public int getRealRowAt(int row) {
		checkModel();
		return indexes[row];
	}

	public void sortByColumn(int column) {
		sortByColumn(column, true);
	}

	public void sortByColumn(int column, boolean ascending) {
		this.ascending = ascending;
		sortingColumns.removeAllElements();
		sortingColumns.addElement(new Integer(column));
		sort(this);
		super.tableChanged(new TableModelEvent(this));
	}

	/**
	 * newColumn is a view column and is sorted through its model mapping. It is remembered so
	 * tableChanged can repeat the sort.
	 */
	public void letUsSortIt(int newColumn, boolean asc){
		sortByColumn(column_Index[newColumn], asc );
		ascending = asc;
		oldColumn = newColumn;
	}

	// Add a mouse listener to the Table to trigger a table sort
	// when a column heading is clicked in the JTable.
	// Clicking the same column again flips the sort order.
	public void addMouseListenerToHeaderInTable(JTable table, boolean isJobList) {
		final Job_List_Sorter sorter = this;
		final JTable tableView = table;
		
		tableView.setColumnSelectionAllowed(false);
		MouseAdapter listMouseListener = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int colno = tableView.getColumnModel().getColumnIndexAtX(e.getX());
				int realcolno = tableView.convertColumnIndexToModel(colno);
				// Only single clicks flip the direction, matching the clicks that sort.
				if (e.getClickCount() == 1 && realcolno  == sorter.oldColumn){
					sorter.ascending = ! sorter.ascending;
				}
				
				// The model column index is what gets saved in the user settings, separately for
				// the job list and the other list.
				if (e.getClickCount() == 1 && realcolno != -1) {
					sorter.sortByColumn(sorter.column_Index[realcolno], sorter.ascending);
					if (isJobList) {
						Data_User_Settings.get_Pointer().jlcolnum=realcolno;
						Data_User_Settings.get_Pointer().jlorder=sorter.ascending;
					}
					else{
						Data_User_Settings.get_Pointer().jlscolnum=realcolno;
						Data_User_Settings.get_Pointer().jlsorder=sorter.ascending;
					}	
				}
				if (realcolno != -1) sorter.oldColumn = realcolno ;
			}
		};

		
		JTableHeader th = table.getTableHeader();
		th.addMouseListener(listMouseListener);
	}

	public void setValueAt(Object aValue, int row, int column) {
		checkModel();
		// Row and column both go through the mappings, so callers use view coordinates.
		model.setValueAt(aValue, indexes[row], column_Index[column]);
	}

	public Object getValueAt(int row, int column) {
		checkModel();
		return model.getValueAt(indexes[row], column_Index[column]);
	}

	public int getColumnCount() {
		// With no model there are no columns, whatever column_Count holds.
		return (model == null) ? 0 : column_Count;
	}

	public int getRowCount() {
		return indexes.length;
	}

	public String getColumnName(int column) {
		return model.getColumnName(column_Index[column]);
	}

	public Class getColumnClass(int column) {
		return model.getColumnClass(column_Index[column]);
	}

	public boolean isCellEditable(int row, int column) {
		return model.isCellEditable(row, column_Index[column]);
	}

}
