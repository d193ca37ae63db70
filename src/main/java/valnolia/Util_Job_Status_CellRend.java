package valnolia;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.table.DefaultTableCellRenderer;

/*
*  Renders Byte values in a cell as text according to the job status descriptions
*  held in the network data job status list.
*
**/
public class Util_Job_Status_CellRend extends DefaultTableCellRenderer {
	static public TreeMap labelsByKey = new TreeMap(); //String descriptions of job status keyed by Byte value
	static public TreeMap sortValuesByKey = new TreeMap(); 
	/**
	 * The two maps above must stay declared before this instance: static fields start in text
	 * order, and the constructor's load calls clear() on both maps.
	 */
	static private Util_Job_Status_CellRend me = new Util_Job_Status_CellRend(); //the one and only instance of this class
	
	//Only class methods can instantiate a Util_Job_Status_CellRend
	private Util_Job_Status_CellRend() { 
		loadEnterpriseJobStatusList();
	}

	/**
 	 * Returns the single instance of this class
	 */
	static public Util_Job_Status_CellRend getPointer() { 
		return me;
	}
	
	/**
	 * Sets up the Labels and SortTable indexed by Byte status value
	 */
	static public void loadEnterpriseJobStatusList() {
		Data_User_Settings ds = Data_User_Settings.get_Pointer();
		ParseXML x;
		Vector h;
		
		// Rows are read in list order, and that order becomes each status's sort position.
		h = (x=(ds.networkdata.jobStatusList)).findOccurancesOf("JOBSTATUS",new Vector());
		labelsByKey.clear();
		sortValuesByKey.clear();
		for (byte i=0; i<h.size(); i++) {
			ParseXML row = (ParseXML)h.get(i);
			String s = row.getValueOfFirstSubNode(ds.networkdata.jobStatusColumnTags[0]);
			Byte b = new Byte("0");
			try { //value may not be a valid number
				// A code that is not a number falls back to key 0. A later row with the same key
				// replaces the earlier row's label and position.
				b = new Byte(row.getValueOfFirstSubNode(ds.networkdata.jobStatusColumnTags[1])); //status code
			} catch (NumberFormatException nfe) { b = new Byte("0"); }
			labelsByKey.put(b,s);        //Label strings -by- byte value
			sortValuesByKey.put(b,new Byte(i));     //sort values -by- byte value (same as sequential index)
		}
	}
	
	/**
		returns the Byte value associated with the supplied String label
		returns new Byte("0") if string value was not found
	*/
	static public Byte getValue(String s) {
		for (Iterator it = labelsByKey.keySet().iterator(); it.hasNext(); ) {
			Byte b = (Byte)it.next();
			// Keys come in ascending order, so if two codes share a label the smallest code is
			// returned.
			if ( labelsByKey.get(b).toString().equals(s) ) return b;
		}
		return new Byte("0"); //default undefined
	}

	public Byte getValue() {
		String s = super.getText();
		return getValue(s);
	}
	
	/**
		converts the Object parameter containing a Byte value to a String and update the $value member.
		If the Object is not a Byte, the $value is set to the empty string.
		invoked when underlying cell value changes
	*/
	public void setValue(Object object) {
		String s = "";
		if (object != null) {
			// Only an exact Byte is looked up; any other type, or a code with no label, renders
			// blank.
			Class cls = cachedByteClass!=null ? cachedByteClass : (cachedByteClass=classForName("java.lang.Byte") ) ;
			if ( object.getClass() == cls ) {
				Byte b = (Byte) object;
				Object obj = labelsByKey.get(b);
				if (obj != null) s = obj.toString();
			}
		}
		super.setValue(s); 
	}
	
	/**
		compares two Byte parameters using the $sortvalueByKey map and returns 
		how they compare numerically based on the indexed order position:
		negative, zero or positive for first added smaller, equal, first added larger respectively.
		Keys not in the map count as -1.
	*/
	static public int compare(Byte b1, Byte b2) {
		int i1 = -1, i2 = -1;
		Byte temp_b1 = ((Byte)sortValuesByKey.get(b1));
		Byte temp_b2 = ((Byte)sortValuesByKey.get(b2));
		if (temp_b1 != null) i1 = temp_b1.intValue();
		if (temp_b2 != null) i2 = temp_b2.intValue();
		// A key missing from the map counts as -1, so it sorts before every listed status. For
		// example, positions 0 and 3 give -3.
		return i1-i2;
	}
		
	/**
		returns the text label associated with a Byte key.
		If the Byte value is not found in the look up table, an empty string is returned
	*/
	static public String getStatus(Byte b) {
		Object obj = labelsByKey.get(b);
		if (obj == null) return "";
		return obj.toString();
	}

	/**
		convenience method coerces a byte primitive to Byte for the method above
	*/
	static public String getStatus(byte b) {
		return getStatus(new Byte(b));
	}
	
	/********************************************************************
		evaluators
	********************************************************************/
	static public boolean isPreAward(Byte b) {
		// The evaluators compare list positions, not code values. If code 2 is not in the list its
		// position is -1, so isPreAward is never true and isAwarded is true for any status that is
		// not canceled.
		return compare(b,new Byte("2")) < 0;
	}
	static public boolean isAwarded(Byte b) {
		// Canceled is checked first because a status at or after code 5 in list order also passes
		// the ordered and awarded position tests.
		if (isCanceled(b)) return false;
		return compare(b,new Byte("2")) >= 0;
	}
	static public boolean isPreOrder(Byte b) {
		return compare(b,new Byte("3")) < 0;
	}
	static public boolean isOrdered(Byte b) {
		if (isCanceled(b)) return false;
		return compare(b,new Byte("3")) >= 0;
	}
	static public boolean isCanceled(Byte b) {
		return compare(b,new Byte("5")) >= 0;
	}
	
	static Class cachedByteClass;
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
