/*
 * Holds one project entry of a fixed-width index list, where each line is 256 characters split
 * into status, index, name and remainder fields. loadLine and getLine convert between a line and
 * itemValues, escaping through ParseXML and trimming or padding each field to its width.
 * updateIndexFile writes that line at a byte offset past the list header, which is sized from
 * getXMLStructure. Single-field edits go instead through a Project_Record_Data created on first
 * use from the itemIndex value, and are written under its lock.
 */
package valnolia;

/**
 * Data_Project_List_Item contains project data extracted from a database file.
 * 
 */
public class Data_Project_List_Item implements Data_List_Item_Interface {

	public static Data_Project_List masterList = Data_Project_List.getPointer();

	public static String xmlTag		= "<XML>";
	public static String listTypeTag = "P3IndexListLineStructure";
	public static String listDataTag = "P3IndexListData";
	public static String fieldTag 	 = "FieldDef";

	public static String valVersion = "1.0";
	public static int valLineSize	= 256;
	public static String valFilePrefix			= "prj_";
	public static String valListFileName		= "ProjectList.xml";
	public static String valArchiveFileName	= "ProjectArchive.xml";
	// Here data can be shrunk to fit but not increase - just use bigger numbers!
	public static String itemNames[]	= {"itemStatus","itemIndex","projectName","remainder"};
	/**
	 * The widths sum to 1+8+25+222 = 256, matching valLineSize; updateIndexFile refuses any line
	 * of another byte length, so widths and line size must change together.
	 */
	public static int	 itemLengths[] 	= {1,8,25,222};
	
	// This list must be the same length as itemNames.
	public String   itemValues[]	= {"","","",""};
									   
	// Keeps track of the file row number for updates.
	public int fileRowNumber = -1;

	public Project_Record_Data dataFile = null;
	
	public static int fieldCount = itemNames.length;


	public void loadAllValuesFromDataFile() {
		
		if(dataFile == null) {
			dataFile = new Project_Record_Data(itemValues[1]);
		}	

		dataFile.read_In_Data_File();
		
		// Stops before the last field, so only indices 0 to 2 are copied and remainder is never
		// loaded from the data file.
		for(int ix = 0; ix < fieldCount - 1; ix++) {
			itemValues[ix] = dataFile.getNodeValue(itemNames[ix]);
		}
	}
	
	public boolean updateDataFileValue(int ix, String value) {
		
		if(dataFile == null) {
			dataFile = new Project_Record_Data(itemValues[1]);
		}	
		
		// Only indices 0 to 2 are accepted, matching setValue, so remainder cannot be written
		// through the data file.
		if( ix >= fieldCount -1 || ix <= -1) {
			return false;
		}
		
		dataFile.setNodeValue(itemNames[ix],value);
		
		// The file is written only while the lock is held, and the lock is released right after,
		// whatever the write returned.
		if(dataFile.lock()) {
			boolean success = dataFile.write_Out_Data_File();
			dataFile.unlock();
			return success;
		}
		
		return false;
	}

	
	public void setValue(int x, String rawvalue) {

	  if(x <= -1 || x >= fieldCount - 1) { return; }
		
		String value = rawvalue;
		if(value.length() > itemLengths[x]) 
		{
			value = value.substring(0,itemLengths[x]);
		}
				
		boolean updatedOkay = updateDataFileValue(x, value);
		
		// itemValues changes only after the data file write succeeds.
		if(updatedOkay) {
			itemValues[x] = value;
		}
	
	}
	
	public String getValue(int x) {
		if(x <= -1 || x >= fieldCount ) { return "";}
		return itemValues[x];
	}

	public int getLength(int x) {
		if(x <= -1 || x >= fieldCount ) { return 0;}
		return itemLengths[x];
	}

	public void loadLine(String InLine) {
		int foffset = 0;

		for(int ix=0; ix<fieldCount; ix++) {
		    
			// Each field is cut at its running offset, e.g. projectName from 9 to 34, so InLine
			// must be at least 256 characters or substring throws.
			String value  = InLine.substring(foffset,foffset+itemLengths[ix]).trim();
			value = ParseXML.xlatamps(value);
			foffset += itemLengths[ix];
		    
			itemValues[ix] = value;
		}
	}

	public String getLine() {
		
		String outstring = "";
		
		for(int ix=0; ix<fieldCount; ix++) {

			//Allow the length of inputs to shrink but not to increase.
			String value = itemValues[ix];
			if(value.length() > itemLengths[ix]) {
				value = value.substring(0, itemLengths[ix]);
			}
    
			//Account for extra space consumed by escapes.
			String foutstring = ParseXML.makxmldatastr(value);
			// Escaping can make the text longer than the field, so one raw character at a time is
			// dropped from the end until the escaped form fits.
			while(foutstring.length() > itemLengths[ix]) {
				value = value.substring(0,value.length() - 1);
				foutstring = ParseXML.makxmldatastr(value);
			}

			//Add padding to the right of the string.
			while(foutstring.length() < itemLengths[ix]) {
				foutstring += " ";
			}
		    
			outstring = outstring + foutstring;
		}
		
		return outstring;
	}

	public ParseXML getXMLStructure() {
		int ix = 0, foffset = 0;
		
 	ParseXML List = new ParseXML();
	    
		List.nodeName = listTypeTag;
	    
	    List.setNodeParm("Version",valVersion);
	    List.setNodeParm("LineSize",""+valLineSize);
	    List.setNodeParm("FilePrefix",""+valFilePrefix);
	    List.setNodeParm("ListFileName",""+valListFileName);
	    
	    for (ix = 0; ix < fieldCount; ix++) {
	    	ParseXML Field = new ParseXML();
	    	Field.nodeName = fieldTag;
	    	Field.dataValue = itemNames[ix];
	    	// Offsets run 0, 1, 9 and 34, the same positions loadLine slices at.
	    	Field.setNodeParm("Offset",""+foffset);
	    	Field.setNodeParm("Length",""+itemLengths[ix]);
	    	
	    	foffset += itemLengths[ix];
	    	List.addSubNode(Field);
		}
	    
	    return List;
	}

	// Method used to determine where to place file pointer when writing to the index file.
	public int getItemStructureLength() {
		int linesNeeded = 1;
		int headerLength, structureLength;
		
		headerLength = (xmlTag.length() + getXMLStructure().getXML("").length() + (listDataTag.length()+2));
		structureLength = (linesNeeded * 256) - headerLength;
		// Rounds the header up to whole 256-character lines, e.g. a 300-character header needs 2
		// lines, giving 512.
		while(structureLength < 0) {
			linesNeeded++;
			structureLength = (linesNeeded * 256) - headerLength;
		}
		return (int)((linesNeeded * 256));
	}
	
	public String getListFN()	{ return valListFileName;	 }
	public String getArchiveFN(){ return valArchiveFileName; }
	public String getVersion()	 { return valVersion; 			 }
	public String listDataTag()	 { return listDataTag; 			 }
	public String listTypeTag()	 { return listTypeTag; 			 }
	public String xmlTag()		 { return xmlTag; 					 }
	public int    getLineSize()	 { return valLineSize; 		 }
	public int    getFieldCount(){ return fieldCount; 		 }
	public String[] getItemNames()  { return itemNames;    	 }
	public int[] getItemLenghts()	{ return itemLengths;   	 }
	public String[] getItemValues() { return itemValues; 		 }
	
	public int getFileRow() { return fileRowNumber; }

	public void setFileRow(int value) { fileRowNumber = value; }

	public boolean lock() {
		
		if(dataFile == null) {
			dataFile = new Project_Record_Data(itemValues[1]);
		}	
		
		return dataFile.lock();
	}
	

	public void unlock() {
		
		if(dataFile == null) {
			dataFile = new Project_Record_Data(itemValues[1]);
		}
		
		dataFile.unlock();
	}
	
	
	
	public boolean updateIndexFile() {
		
		String value = getLine();
		byte data[] = value.getBytes();
		if(data.length != getLineSize()) {
			return false;
		}
		
		// With a one-line header, row 2 starts at 256 + 2*256 = 768.
		long linepos = getItemStructureLength() + (getFileRow() * getLineSize());
		return Data_Project_List.writeBytesTo(data,getListFN(),linepos);
	}

}
