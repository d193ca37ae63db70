package valnolia;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public class Data_Job_List extends AbstractTableModel {

	public boolean filehadopenproblems = true;
	
	public int numberdeletedjobs = 0;
	public int jobnumlen = 8; // character length of jobnumber field
	public int jobnamelen = 30; // character length of job name field
	public int bidslen = 5; // character length of bids field

	static String jobFileName = "project.inx";
	
	private static File default_Job_File = new File(jobFileName);
	private String target = Data_Job_List.jobFileName;

	/**
	 * Instance fields are initialized before the constructor body, so dil and user are ready when
	 * the column names are built.
	 */
	Data_Item_List dil = Data_Item_List.get_Pointer();

	Vector job_List = new Vector(); // main file array, contains vector array of fields corresponding to this records'
									// file data
	Vector columnNames = new Vector();
	/** Pointer to the Data_User_Settings object* */
	Data_User_Settings user = Data_User_Settings.get_Pointer();

	/** THIS IS A SINGLETON CLASS.
	 *  The single shared instance; the constructor is private, so this instance 
	 *  (also returned by getPointer()) is the only one in the program.
	 * */
	public static final Data_Job_List djl = new Data_Job_List();
	/** PRIVATE CONSTRUCTOR.
	 * */
	private Data_Job_List() {
		
		// Column order must match the record indexes used everywhere in this class. Columns 16 to
		// 18 hold translated or internal values, and 19 has no record slot.
		columnNames.addElement("Delete");
		columnNames.addElement("File Name");
		columnNames.addElement("Job #");
		columnNames.addElement("Job Name");
		columnNames.addElement(user.networkdata.getCustString());
		columnNames.addElement(user.networkdata.getProjString());
		columnNames.addElement("Active");
		columnNames.addElement("Status");
		columnNames.addElement(dil.itemlist.dataValue); //"Item"
		columnNames.addElement("Bids");
		columnNames.addElement("Owner Email");
		columnNames.addElement("Components");
		columnNames.addElement("Bids Due");
		columnNames.addElement("Art Ready");
		columnNames.addElement("Proof Due");
		columnNames.addElement("Delivery");
		columnNames.addElement("Active"); // hidden column for sorting
		columnNames.addElement("Status"); // hidden column for sorting
		columnNames.addElement("Record Offset"); // hidden column for recnumbering the file
		columnNames.addElement("Created"); // just a placeholder for date sorting, actual data is in the file date

		get_Job_List_From_File(); // (open the file and populate the arrays)
	}

	public static Data_Job_List getPointer(){
		return djl;
	}
	
	protected Vector get_Data_Vector() {
		return job_List;
	}
	
	
	protected Vector get_ColumnNames() {
		return columnNames;
	}

	public int getColumnCount() {
		return columnNames.size();
	}

	public int getRowCount() {
		return job_List.size();
	}

	public String getColumnName(int column) {
		return (String) columnNames.elementAt(column);
	}

	public Object getValueAt(int row, int column) {
		Vector rec = (Vector) job_List.elementAt(row);
		
		// item column holds the integer item code, look up its full code for display
		if (column == 8) {
			String itmcode = Integer.toHexString((Integer) rec.elementAt(column));
			String lookup = dil.getFullCode(itmcode);
			if (lookup == null) {
				lookup = "";
			} // end of if (lookup == null)
			return lookup;
		} else
			// Use the file create date if this is the 'Created' column
			if (column == 19) {
				String filename = rec.elementAt(1).toString();
				Date date = P3Util.getFileCreationDate(filename);
				P3Date p3date = new P3Date(date);
				return p3date.getExternalDate();
			} // end of if column is 19 (file create date column )
			else {
				// not item column, so just return the value of this column for this record
				return rec.elementAt(column);
			} // end of else, not item column
	}

	public Class getColumnClass(int column) {
		return getValueAt(0, column).getClass();
	}

	public boolean isCellEditable(int row, int column) {
		// Only the Delete column can be edited.
		if (column > 0) {
			return false;
		} // end of if column is not 0(zero) can't edit
		return true;
	}

	public void setValueAt(Object value, int row, int column) {
		((Vector) job_List.elementAt(row)).setElementAt(value, column); // row,col set value
		fireTableCellUpdated(row, column);
	}

	protected void delete_Row(int row) {

		Vector rec = (Vector) job_List.elementAt(row);
		// An offset of -1 means the record was never written to the index, so it is only dropped
		// from memory. Otherwise its slot is marked "D" on disk first, while the row index still
		// points at it.
		int offset = ((Long) rec.elementAt(18)).intValue();
		if (offset != -1) {
			rec.setElementAt("D", 0); // set the delete flag
			save_Job_List_File_Rec(row);
		} // end of if rec[18] not -1

		job_List.removeElementAt(row); // blow away the record from the array
		fireTableRowsDeleted(row, row); // refresh the table display
	} // end of delete_Row() routine

	protected Vector get_Job_List_Record(int rownum) {
		return (Vector) job_List.elementAt(rownum);
	} // end of get_Job_List_Record() routine

	protected Vector make_Blank_Record() {

		// Index i of the record matches table column i for columns 0 to 18.
		Vector rec = new Vector(19, 1);

		rec.insertElementAt("", 0);
		rec.insertElementAt("", 1); // placeholder for filename
		rec.insertElementAt("New Job", 2); // job num
		rec.insertElementAt("", 3); // job name
		rec.insertElementAt("", 4); // cust ref number
		rec.insertElementAt(new Byte("0"), 5); // cust ref string
		rec.insertElementAt(new Byte("0"), 6); // job act yes/no
		rec.insertElementAt("", 7); // job status
		rec.insertElementAt("", 8); // item code
		rec.insertElementAt("", 9); // bid stats and maybe more
		rec.insertElementAt("", 10); // owner email
		rec.insertElementAt(new Byte("0"), 11); // number of components
		rec.insertElementAt("", 12); // bids due date
		rec.insertElementAt("", 13); // art ready date
		rec.insertElementAt("", 14); // proof due date
		rec.insertElementAt("", 15); // delivery date
		rec.insertElementAt(new Boolean(true), 16); // hidden active true/false
		rec.insertElementAt("", 17); // hidden status number
		// -1 means the record has no slot in the index file yet.
		rec.insertElementAt(new Long(-1L), 18); // file record offset

		return rec;
	} // end of make_Blank_Record() routine

	void add_Joblist_Record(int row, Vector rec) {
		// An index inside the list replaces that row in memory only. Anything else, including -1,
		// appends the record and writes it to the file.
		if ((row < job_List.size()) & (row > -1)) {
			job_List.setElementAt(rec, row); // fill empty record
		} else {
			job_List.addElement(rec); // add new record to end of array
			save_Job_List_File_Rec(job_List.size() - 1); // no fill to do, new record added at end of array
		}
	} // end of add_Joblist_Record() routine

	protected void get_Job_List_From_File() {
		get_Job_List_From_File(0);
	}
	
	/** GET THE JOB LIST DATA FROM THE FILE
	 * @param mode 0(zero)=default, 1=forced local with file type 9, 2=forced local with file type 8 */
	protected void get_Job_List_From_File(int mode) {

		// Saves refuse to run while this is true. It is cleared only once the index is opened,
		// created or found empty.
		filehadopenproblems = true;
		job_List.clear();

		Vector rec = new Vector(22, 1);
		numberdeletedjobs = 0;
		Data_User_Settings user = Data_User_Settings.get_Pointer();
		
		// Use Vector of Object constructor to parse out the fields

		Virtualfile infile = new Virtualfile(4, jobFileName);
		// don't force the local copy by default
		infile.forceLocal(false);
		//Force the local file to open (used during edit job list mode)
		if (mode == 1){
			infile.forceLocal(true);
			infile.filetype = 9;
		}
		if (mode == 2){
			infile.forceLocal(true);
			infile.filetype = 8;
		}
		// only open for reading if it exists
		try
		{
		if (infile.open("r") == false){

			if (infile.FileNotFoundFlag) {
				//Size of recnumber 'header' identifier 
				infile.open("w");
				infile.writeBytes("1");
				infile.close();
				
				// First time use, used defaults
				jobnumlen = 16;
				jobnamelen = 35;
				bidslen = 6;
				filehadopenproblems = false;

			} // End of if the file was not found
			return;
		} // end of if (!infile.open("r"))
		}
		catch (java.io.FileNotFoundException fnfe)
		{
			//The file doesn't exist so create it
			try
			{
				infile.open("w");
				infile.writeBytes("1");
				infile.close();

				// First time use, used defaults
				jobnumlen = 16;
				jobnamelen = 35;
				bidslen = 6;
				filehadopenproblems = false;
			}
			catch (Exception e) 
			{
				JOptionPane.showMessageDialog(null, "I/O Error creating job index:" + "\n\n" + e.getMessage(),
						"Job Index Error", JOptionPane.ERROR_MESSAGE);
			}
			return;
		}
		catch (Exception ex) {
			JOptionPane.showMessageDialog(null, "I/O Error creating job index:" + "\n\n" + ex.getMessage(),
					"Job Index Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		
		//The job list file was opened successfully and is ready to be read
		filehadopenproblems = false;

		try { //the above we checked and re-created, so no not found exception here

			infile.seek(0); // move to the very start of the file
			int read = 0; // init read byte count for elementread
			int streamcnt = 0; // init recnum flag
			
			int testflag = -1; // initialize the test

			byte[] testwbyte = new byte[1];
			
			testflag = infile.read(testwbyte, 0, 1); // read the first byte
			if (testflag > 0) {
				// Files without a header start with the first record's delete flag: 0, a space
				// (32) or "D" (68). Those files use the narrower 8/30/5 widths, giving 211-byte
				// records. Any other first byte is treated as the "1" header written by the save
				// routines.
				if ((testwbyte[0] == 0) || (testwbyte[0] == 32) || (testwbyte[0] == 68)) {

					// we have an old style index with delete flag attached
					streamcnt = 0;
					jobnumlen = 8;
					jobnamelen = 30;
					bidslen = 5;

				}
				else {
					// have a '1' or # in the first position of the stream indicating this file may
					// have record numbers attached

					jobnumlen = 16;
					jobnamelen = 35;
					bidslen = 6;
					streamcnt = 1;

				} // end of if newstyle record numbers else oldstyle 8 or 32 start
			}
			else {
				// File was likely empty

				jobnumlen = 16;
				jobnamelen = 35;
				bidslen = 6;

				// An empty index is rewritten as just the header. The in-memory list stays empty.
				infile.close();
				infile.open("w");
				infile.writeBytes("1");
				infile.close();
				
				return;

			} // end of if read first header byte was duff

			int testrecordnumber = 0;

			while (true) {

				// record offset
				long recoffset = infile.getFilePointer();

				// clear the record and start over
				rec = make_Blank_Record();

				// old style files have no header byte, so their first delete flag was already read
				if (streamcnt != 0) {
					// With a header, every record begins with its own delete flag byte. Running
					// off the end yields Byte 2, which get_DelFlag maps to "EOF".
					rec.setElementAt(get_DelFlag(get_Element(infile, 1, 2)), 0); // [0] delete status
				} else {
					streamcnt = 1;
					// Without a header, the first record's delete flag is the byte already
					// consumed by the header test.
					rec.setElementAt(get_DelFlag(new Byte(testwbyte[0])), 0); // [0] delete status
				} // end of if deleteflag already read

				// Reference comparison works only because get_DelFlag returns the literal "EOF",
				// so this must stay in step with that method.
				if (rec.elementAt(0) == "EOF") {
					
					infile.close();
					return; // end of file reached
					
				} else {

					rec.setElementAt(get_Element(infile, 13, 0), 1); // [1] jobnumber (file name)
					rec.setElementAt(get_Element(infile, jobnumlen+1, 0), 2); // [2] jobnumber (fieldname)
					rec.setElementAt(get_Element(infile, jobnamelen+1, 0), 3); // [3] jobname
					rec.setElementAt(get_Element(infile, 31, 0), 4); // [4] custref number
					rec.setElementAt(get_Element(infile, 31, 0), 5); // [5] custref text
					rec.setElementAt(get_Element(infile, 1, 2), 6); // [6] jobactive (byte)
					Object element = get_Element(infile, 1, 2); // [7] jobstatus (byte)
					rec.setElementAt(element, 7); // [7] jobstatus (byte)
					rec.setElementAt(get_Element(infile, 4, 1), 8); // [8] item (integer)
					// Skips the 7 reserved bytes that writeRecord fills with spaces after the item
					// code. The value is not kept.
					element = get_Element(infile, 7, 0); // blank element string type
					rec.setElementAt(get_Element(infile, bidslen+1, 0), 9); // [9] bidstats
					
					rec.setElementAt(get_Element(infile, 31, 0), 10); // [10] owner email
					rec.setElementAt(get_Element(infile, 1, 2), 11); // [11] number of components (byte)
					rec.setElementAt(get_Element(infile, 11, 0), 12); // [12] bids due date
					rec.setElementAt(get_Element(infile, 11, 0), 13); // [13] art ready date
					rec.setElementAt(get_Element(infile, 11, 0), 14); // [14] proof due date
					rec.setElementAt(get_Element(infile, 11, 0), 15); // [15] delivery date
					rec.setElementAt(get_Active((Byte) rec.elementAt(6)), 16); // [16] active field Translated

					// get the status, lookup step in array
					rec.setElementAt(get_Status((Byte) rec.elementAt(7)), 17); // [17] status field Translated

					rec.setElementAt((new Long(recoffset)), 18); // [18] record offset in the file

					// If this record is not deleted, add it

					if (!(((String) rec.elementAt(0)).equals("D")) // delete flag excludes record
					) { // test for delete flag

						job_List.addElement(rec); // add a new row

					} else {
						numberdeletedjobs++;
					} // end of if deleted then count it

					testrecordnumber++; // increment the record numbers

				} // end of Read has record
			} // end of while true

		} catch (Exception e) {
			filehadopenproblems = true;
			JOptionPane.showMessageDialog(null, "I/O Error reading job index:" + "\n\n" + e.getMessage(),
					"Job Index Error", JOptionPane.ERROR_MESSAGE);
			try {
				infile.close();
			} catch (Exception ee) {
			}
		} // end of try open file block

	} // end of get_Job_List_From_File() routine

	protected String get_DelFlag(Object inobj) {
		String outstr = "EOF"; // default to End of File
		byte inbyte = ((Byte) inobj).byteValue();
		// 2 is the value get_Element returns at end of data, so a stored flag byte of 2 also stops
		// loading.
		if (inbyte == 2) {
			outstr = "EOF"; // Got to end of file
		} else if (inbyte == 68) {
			outstr = "D"; // Record deleted
		} else {
			outstr = " "; // record not deleted
		}

		return outstr;
	} // end of get_DelFlag() routine

	protected Boolean get_Active(Byte invalue) {

		Boolean retval = new Boolean("true");
		if (invalue.byteValue() == 1) {
			retval = Boolean.valueOf("true");
		} else {
			retval = Boolean.valueOf("false");
		}
		return retval;
	}

	protected String get_Status(Byte invalue) {
		return Util_Job_Status_CellRend.getStatus(invalue);
	}

	/**
	 * Reads one field at the current file position. id 2 is a single byte, id 1 a 4-byte integer
	 * and id 0 a zero-terminated string in a fixed-width slot. Running out of data yields Byte 2
	 * for id 2 and "EOF" for the other types.
	 */
	private Object get_Element(Virtualfile infile, int size, int id) {

		byte[] elementread = new byte[1];
		StringBuffer value = new StringBuffer();
		int read = 0; // init read byte count
		boolean done = false;

		try {
			if (id == 2) { // is a byte value
				read = infile.read(elementread, 0, 1);
				if (read == -1) {
					return new Byte((byte) 2); // simulates a go to the end of file
				} // end of if read is -1 at end of file right away
				return new Byte(elementread[0]);
			} else if (id == 1) { // is an integer value
				int b1;
				int b2;
				int b3;
				int b4;
				read = infile.read(elementread, 0, 1);
				if (read == -1) {
					return "EOF";
				} else {
					// Bytes are assembled high byte first. For example, 00 00 01 2A gives 0x12A =
					// 298, matching how writeRecord stores the item code with writeInt.
					b1 = (elementread[0] & 0xFF) << 24;
				}
				read = infile.read(elementread, 0, 1);
				if (read == -1) {
					return "EOF";
				} else {
					b2 = (elementread[0] & 0xFF) << 16;
					b1 = b1 | b2;
				}
				read = infile.read(elementread, 0, 1);
				if (read == -1) {
					return "EOF";
				} else {
					b3 = (elementread[0] & 0xFF) << 8;
					b1 = b1 | b3;
				}
				read = infile.read(elementread, 0, 1);
				if (read == -1) {
					return "EOF";
				} else {
					b4 = (elementread[0] & 0xFF);
					b1 = b1 | b4;
				}
				return new Integer(b1);
			} else if (id == 0) { // is a string value
				// All size bytes are consumed even after the terminator, so the file pointer lands
				// on the next field.
				for (int i = 0; i < size; i++) {
					read = infile.read(elementread, 0, 1);
					if ((char) elementread[0] == 0) {
						done = true;
					}
					if (!done) {
						value.append((char) elementread[0]);
					}

					if (read == -1) {
						return "EOF";
					}

				}
				return value.toString();
			} // If string element type

		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "I/O Error reading elements of user settings file", null,
					JOptionPane.ERROR_MESSAGE);
			System.out.println(e);
			return "";
		} // end of try block for read operations

		return "";

	} // end of get_Element()
	
	protected String reindex_Job_List_File(JProgressBar work){
		return reindex_Job_List_File(work, 0);
	}
	
	protected String reindex_Job_List_File(JProgressBar work, int cloudMode) {
		
		StringBuffer stb = new StringBuffer();
		stb.append("Starting Reindex Process" + "\r\n");

		Vector newlist = new Vector();
		Vector rec = new Vector();
		Job_Record_Data data = new Job_Record_Data();

		// Get the Item list and use its data in any record we find
		Data_User_Settings user = Data_User_Settings.get_Pointer();
		String[] joblist = null;
		StringBuffer jobname = new StringBuffer();

		try {
			
			// The upper- and lower-case listers are configured alike so the rename and the listing
			// see the same location.
			Virtualfile infile = new Virtualfile(4, "PRJ", 1);
			Virtualfile infile_lower = new Virtualfile(5, "prj", 1);
			
			infile.forceLocal(false);
			infile_lower.forceLocal(false);
			


			if (cloudMode == 1){
				infile.forceLocal(true);
				infile.filetype = 9;
				infile_lower.forceLocal(true);
				infile_lower.filetype = 9;
			}
			if (cloudMode == 2){
				infile.forceLocal(true);
				infile.filetype = 8;
				infile_lower.forceLocal(true);
				infile_lower.filetype = 8;
			}
			
			String[] joblist_lower = infile_lower.getFileNames();
			 
			//We've got an option to check for old P3Editor files with lower case extensions
			if (joblist_lower !=null){
				stb.append("Found " + joblist_lower.length + " lower case .prj files to rename." + "\r\n");
				for (int i = 0; i<joblist_lower.length; i++){
					try{
						//Rename the file to an upper case extension specifically
						if (joblist_lower[i].indexOf(".prj") != -1){
							jobname = new StringBuffer(joblist_lower[i]);
							Virtualfile fthere = new Virtualfile(5, joblist_lower[i]);
							// replaceAll changes every "prj" in the name, not just the extension.
							// For example, "prj1.prj" becomes "PRJ1.PRJ". Renaming runs before
							// listing so the "PRJ" listing below includes these files.
							fthere.renameFile(jobname.toString().replaceAll("prj", "PRJ"));
						}
					}catch (Exception e){
						stb.append("Exception renaming: " + joblist_lower[i] + " - " + e.getMessage() + "\r\n");
						e.printStackTrace();
					}
				}
				stb.append("Renaming .prj files complete." + "\r\n");
			}
			
			
			joblist = infile.getFileNames();

			stb.append("Got Files From: " + infile.getMyLocalDirectory() + "\r\n");
			if (joblist == null) {
				stb.append("No Jobs found to Reindex" + "\r\n");
				return stb.toString();
			}
		} catch (Exception e) {
			stb.append("Exception collecting job list." + "\r\n");
			return stb.toString();
		}

		stb.append("List of jobs acquired:" + joblist.length + "\r\n");

		if (work != null){
			work.setMinimum(0);
			work.setMaximum(joblist.length);
			work.setStringPainted(true);
		}
		
		newlist.ensureCapacity(joblist.length + 5); // predefine size for performance

		for (int i = 0; i < joblist.length; i++) {

			if (work != null){
				work.setValue(i);
				work.setString("" + i + " of " + joblist.length);
				// The progress bar is repainted directly because this loop runs on the calling
				// thread.
				work.getParent().paintAll(work.getParent().getGraphics());
			}
			data = new Job_Record_Data();
			String testfilename = joblist[i];

			try {
				if (data.load_Job_Record_From_File(testfilename, cloudMode)) {

					// If this data.cuser is empty, then populate it
					if (data.job_Record.CREATOR.Data0.length() == 0) {
						data.job_Record.CREATOR.Data0 = user.user_Email;
						data.save_Job_Record_File();
					}

					rec = extract_Job_List_Record_From(data);
					rec.setElementAt(testfilename, 1); // [1] jobnumber (file name)
					newlist.addElement(rec);

				} else {
					// A job that fails to load is reported and left out of the new index.
					stb.append("Job failed to load properly: " + i + " - " + testfilename + "\r\n");
				}

			} catch (Exception e) {
				stb.append("Error Processing job: " + i + " - " + testfilename + "\r\n");
				System.out.println("Error Processing job: " + i + " - " + testfilename);
				e.printStackTrace();
			}

		} // end of for each job in project

		stb.append("Job Scanning Complete." + "\r\n");
		stb.append("Saving Job List." + "\r\n");

		// Reset the lengths settings for the record as they will be used in the save
		// step
		jobnumlen = 16;
		jobnamelen = 35;
		bidslen = 6;

		// Swap the in memory record vector
		job_List = newlist;
		// And save it to disk
		boolean joblistsavesuccessful = save_Job_List_File(work, cloudMode);
		if (joblistsavesuccessful) {
			stb.append("Job List Save Successful." + "\r\n" + "\r\n");
			stb.append("REINDEX PROCEDURE SUCCESSFUL :-)" + "\r\n");
		} else {
			stb.append("Job List Save Unsuccessful." + "\r\n");
		}
		
		// Reload the freshly written file
		get_Job_List_From_File();
		return stb.toString();

	} // end of reindex_Job_List_File() routine

	protected Vector extract_Job_List_Record_From(Job_Record_Data data) {

		Vector rec = new Vector();
		rec = make_Blank_Record();

		rec.setElementAt(data.job_Record.PRJREF.Data0, 2); // [2] jobnumber
		rec.setElementAt(data.job_Record.PRJDESC.Data0, 3); // [3] jobname
		rec.setElementAt(data.job_Record.JOBDEPT.Data0, 4); // [4] custref number
		rec.setElementAt(data.job_Record.JOBCAT.Data0, 5); // [5] custref standardized number
		rec.setElementAt(new Byte(data.job_Record.JOBACT.Data2), 6); // [6] jobactive (byte)
		rec.setElementAt(new Byte(data.job_Record.JOBSTATUS.Data2), 7); // [7] jobstatus (byte)
		ParseXML xml = data.job_Record.getParseXMLValue("ITEMDATA");
		
		Integer intval = new Integer(0);
		String itemcode = xml.dataValue;
		if (!itemcode.equals("")) {
			
			try {
				// The item code is stored as hex text. "1A" gives 26, and an empty or unparsable
				// code leaves 0.
				intval = Integer.valueOf(itemcode, 16);
			} catch (NumberFormatException e){
				System.out.println("Data Extraction - Error parsing Hex value from: '" + itemcode + "'");
				System.out.println("Job File: " + data.targetname + "");
				System.out.println(e);
			}
		 }
		
		rec.setElementAt(intval, 8); // [8] itemcode (integer)
		rec.setElementAt(data.get_Bid_Stats(), 9); // [9] bidstats
		String ownername = data.job_Record.CREATOR.Data0; // [10] owner email
		// 30 characters plus the terminator fill the 31-byte owner field.
		if (data.job_Record.CREATOR.Data0.length() > 30) {
			ownername = data.job_Record.CREATOR.Data0.substring(0, 30); // truncate to 30 characters
		} // end of if owner's name longer than expected
		rec.setElementAt(ownername, 10); // [10] owner email
		// The cast keeps only the low 8 bits. For example, 300 components are stored as 44.
		rec.setElementAt(new Byte((byte) data.component_List.size()), 11); // [11] number of components (byte)

		// usefulldates
		if (data.job_Record.XNEEDQDATE.Data2 == 0) {
			rec.setElementAt(data.job_Record.NEEDQDATE.Data0, 12); // [12] bids due date
		} // end of if need q use
		if (data.job_Record.XTOPRNDATE.Data2 == 0) {
			rec.setElementAt(data.job_Record.TOPRNDATE.Data0, 13); // [13] art ready date
		} // end of if to print date use
		if (data.job_Record.XPROOFDATE.Data2 == 0) {
			rec.setElementAt(data.job_Record.PROOFDATE.Data0, 14); // [14] proof due date
		} // end of if proof date use
		if (data.job_Record.XDUEDATE.Data2 == 0) {
			rec.setElementAt(data.job_Record.DUEDATE.Data0, 15); // [15] delivery date
		} // end of if due date use

		rec.setElementAt(get_Active((Byte) rec.elementAt(6)), 16); // [16] active field Translated
		rec.setElementAt(get_Status((Byte) rec.elementAt(7)), 17); // [17] status field Translated

		return rec;

	}

	public int getRow(String filename) {

		int row = -1;

		for (int i = 0; i < job_List.size(); i++) {

			Vector rec = (Vector) job_List.elementAt(i);
			String rowfilename = rec.elementAt(1).toString();
			if (rowfilename.equals(filename)) {
				row = i;
				break;
			} // end of if row is in question

		} // end of for row w/in file

		return row;
	}

	public int updateOrAddJobListRecord(Job_Record_Data data){
		
		// Read-only jobs never touch the index. The -1 return matches "not found" from getRow.
		if (data.isReadOnly) return -1;
		
		Vector rec = extract_Job_List_Record_From(data);
		int row = getRow(data.targetname);

		if (row > -1) {
			Vector current = (Vector) job_List.elementAt(row);
			// Fields 2 to 17 are copied, so an existing row keeps its delete flag, file name
			// and record offset. It is then rewritten in place.
			for (int i = 2; i < 18; i++) {
				current.setElementAt(rec.elementAt(i), i);
			}
		} else {
			// Add this one
			rec.setElementAt(data.targetname, 1); // [1] jobnumber (file name)
			job_List.addElement(rec);
			row = job_List.size() - 1;
		} // end of if row already exists

		save_Job_List_File_Rec(row);
		
		return row;
	}
	
	protected void save_Job_List_File(JProgressBar work){
		save_Job_List_File(work, 0);
	}
	
	/** Writes the project index to disk. returns 'true' on success
	 * @param cloudMode, 0(zero)=default, 1=forced local with file type 9, 2=forced local with file type 8 */
	protected boolean save_Job_List_File(JProgressBar work, int cloudMode) {

		if (filehadopenproblems) {
			JOptionPane.showMessageDialog(null,
					"Unable to save the Job List." + " It was never properly opened.",
					"Job List Save Error", JOptionPane.ERROR_MESSAGE);
			return false;
		} // end of if filehadopenproblems from opening the file

		// Get the user settings common object
		Data_User_Settings user = Data_User_Settings.get_Pointer();
		Virtualfile targetfile = new Virtualfile(4, jobFileName);
		targetfile.forceLocal(false);
		if (cloudMode == 1){
			targetfile.forceLocal(true);
			targetfile.filetype = 9;
		}
		if (cloudMode == 2){
			targetfile.forceLocal(true);
			targetfile.filetype = 8;
		}
		
		Virtualfile outfile = null;
		long currentOffset = 1; //offset for the file pointer when doing this

		// Fixed record size in bytes
		long record_size = 225;

		try {

			outfile = targetfile;
			outfile.open("w");
			// The "1" header marks the file as the wide record layout for the next load.
			outfile.write("1".getBytes(), 0, 1); // save the first values
			
			if (work != null){
				work.setMinimum(0);
				work.setMaximum(job_List.size());
			}

			for (int recno = 0; recno < job_List.size(); recno++) {
				Vector rec = (Vector) job_List.elementAt(recno); // load the vector

				// Offsets advance by record_size per record in list order, starting at 1, after the header byte.
				rec.setElementAt(new Long(currentOffset), 18); // burn down the record offset for future usage
				
				if (work != null){
					work.setValue(recno);
					work.setString("" + recno + " of " + job_List.size());
					work.getParent().paintAll(work.getParent().getGraphics());
				}
				
				writeRecord(rec, outfile);
				currentOffset = currentOffset + record_size; // add record size it match up to the file pointer later
			} // end of for all the records in the array


			outfile.close();
			outfile = null;

		} catch (FileNotFoundException fnfe){
			JOptionPane.showMessageDialog(Global.mainFrameHome,
					"The Job List file (project.inx) was not found. C" + "\n\n" + "Message: "
							+ fnfe.getMessage(),
					"Job List Save Error", JOptionPane.ERROR_MESSAGE);
			System.out.println(fnfe);
			return false;
		} catch (IOException io) {
			JOptionPane.showMessageDialog(Global.mainFrameHome,"I/O Error writing Job List file (project.inx).", "I/O Error",JOptionPane.ERROR_MESSAGE);
			System.out.println(io);
			return false;
		} catch (Exception f) {
			JOptionPane.showMessageDialog(Global.mainFrameHome,
					"The Job List file (project.inx) was not found. C" + "\n\n" + "Message: "
							+ f.getMessage(),
					"Job List Save Error", JOptionPane.ERROR_MESSAGE);
			System.out.println(f);
			return false;
		} finally {
			try {
				if (outfile != null) {
					outfile.close();
				}
			} catch (Exception ee) {
			}
		} // end of try opening save of job list to disk

		try {
			if (outfile != null) {
				outfile.close();
			}
		} catch (Exception ee) {
		}
		
		return true;
		
	} // end of save_Job_List_File() routine

	
	/** writes the record (Vector) to the file open within the virtual file object */
	protected void writeRecord(Vector rec, Virtualfile outfile) throws FileNotFoundException, IOException, Exception{
		// Start writing the data to disk
		pack_Write_String(rec.elementAt(0), outfile, 1); // [0] Delete Flag
		pack_Write_String(rec.elementAt(1) + "\0", outfile, 13); // [1] File Name
		pack_Write_String(rec.elementAt(2) + "\0", outfile, jobnumlen + 1); // [2] Job Number
		pack_Write_String(rec.elementAt(3) + "\0", outfile, jobnamelen + 1); // [3] Job Name
		pack_Write_String(rec.elementAt(4) + "\0", outfile, 31); // [4] Job Department
		pack_Write_String(rec.elementAt(5) + "\0", outfile, 31); // [5] Job Project text
		outfile.write(((Byte) rec.elementAt(6)).byteValue()); // [6] active y/n
		outfile.write(((Byte) rec.elementAt(7)).byteValue()); // [7] Job Status [key]
		outfile.writeInt(((Integer) rec.elementAt(8))); // [8] item code
		pack_Write_String("       ", outfile, 7); // blank space, (future data or blank)

		pack_Write_String(rec.elementAt(9) + "\0", outfile, bidslen + 1); // [9] Number of Bids
		pack_Write_String(rec.elementAt(10) + "\0", outfile, 31); // [10] Job Owner Email

		outfile.write(((Byte) rec.elementAt(11)).byteValue()); // [11] number of components byte value
		pack_Write_String(rec.elementAt(12) + "\0", outfile, 11); // [12] bids due date
		pack_Write_String(rec.elementAt(13) + "\0", outfile, 11); // [13] art ready date
		pack_Write_String(rec.elementAt(14) + "\0", outfile, 11); // [14] proof due date
		pack_Write_String(rec.elementAt(15) + "\0", outfile, 11); // [15] delivery date
		// 16 Active Job, Not used
		// 17 Job Status, Not used
		// 18 Hidden record number, Not used

	}
	/** Writes an individual record out to disk. */
	protected void save_Job_List_File_Rec(int rownum) {

		
		if (filehadopenproblems) {
			JOptionPane.showMessageDialog(null, "Unable to save this Job List entry."
					+ " The Job List was never properly opened.", "Job List Save Error", JOptionPane.ERROR_MESSAGE);
			return;
		} // end of if filehadopenproblems from opening the file

		Virtualfile targetfile = new Virtualfile(4, jobFileName);
		Virtualfile outfile = new Virtualfile(4, jobFileName);
		
		try {
			outfile.open("rw");
			// Save the selected record

			Vector rec = (Vector) job_List.elementAt(rownum);
			long offset = (Long) rec.elementAt(18); // [18] record offset for file position

			// A record without an offset takes the value from targetfile.exists(). That value is
			// stored in [18] so later saves rewrite the same slot.
			if (offset == -1) {
				offset = targetfile.exists(); // because now it must exist
				rec.setElementAt(new Long(offset), 18); // [18] record offset for file position
			} // end of if no previous position, use the end of file

			outfile.seek(offset); // jump to file position of the current record

			writeRecord(rec, outfile);

			outfile.close();

		} catch (FileNotFoundException fnfe){
			JOptionPane.showMessageDialog(Global.mainFrameHome,
				"The Job List file (project.inx) was not found B.\n\nMessage: " + fnfe.getMessage(),
				"Job List Save Error", JOptionPane.ERROR_MESSAGE);
	
			System.out.println(fnfe);
			
		} catch (IOException io) {
			JOptionPane.showMessageDialog(Global.mainFrameHome,
				"I/O Error writing Job List file (project.inx).", "I/O Error", JOptionPane.ERROR_MESSAGE);
			System.out.println(io);
			
		} catch (Exception f) {
			JOptionPane.showMessageDialog(Global.mainFrameHome,
				"The Job List file (project.inx) was not found B2.\n\nMessage: " + f.getMessage(),
				"Job List Save Error", JOptionPane.ERROR_MESSAGE);
	
			System.out.println(f);
			
		} // end of try opening save of job list to disk
		
		try {
			if (outfile != null) outfile.close();
		} catch (Exception ee){
			
		}

	} // end of save_Job_List_File_Rec() routine

	/**
	 * Always writes exactly strsize bytes so fixed record positions stay aligned. For example,
	 * "ABC\0" with strsize 6 is padded to "ABC\0\0\0". "ABCDEFGH\0" with strsize 6 is cut to
	 * "ABCDE\0". A one-byte field is written as is, and an empty one becomes a space.
	 */
	private void pack_Write_String(Object inobj, Virtualfile outfile, int strsize) {

		String outstr = (String) inobj;
		int instrsize = outstr.length();
		int usestrsize = strsize - 1;

		if (strsize != 1) { // only if the string is not one character
			if (instrsize < usestrsize) {
				for (int i = instrsize; i <= strsize; i++) {
					outstr = outstr + "\00";
				}
			} else if (instrsize == usestrsize) { // need to burn down one null char
				outstr = outstr + "\00";
			} else if (instrsize > usestrsize) { // truncate and end with one null char
				outstr = outstr.substring(0, usestrsize) + "\00";
			}
		} else { // strsize was a one byte
			if (instrsize < 1) { // pad an empty flag with a space
				outstr = outstr + " ";
			}
		}

		try {
			outfile.write(outstr.getBytes(), 0, strsize); // write out the values
		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(null, "File " + target + " not found.", null, JOptionPane.ERROR_MESSAGE);
			throw new RuntimeException(e);
		} catch (IOException i) {
			JOptionPane.showMessageDialog(null, "I/O Error writing File: " + target + ".", null, JOptionPane.ERROR_MESSAGE);
			throw new RuntimeException(i);
		}

	} // end of pack_Write_String() routine

	protected Vector get_Dept_List() {

		Vector depts = new Vector(); // array of all dept codes in file

		String testdeptcode = "";
		int comp = 0;

		for (int i = 0; i < job_List.size(); i++) {
			Vector rec = (Vector) job_List.elementAt(i);
			testdeptcode = (String) rec.elementAt(4);
			if (!testdeptcode.equals("")) { // only look if there are some dept codes in the project

				// Builds a sorted list without duplicates by insertion. A code that compares
				// greater than every entry is appended after the loop.
				if (depts.size() != 0) {

					for (int j = 0; j < depts.size(); j++) { // walk the array for a match, else true add

						comp = testdeptcode.compareTo((String) depts.elementAt(j));
						if (comp < 0) { // string should come before this
							depts.insertElementAt(testdeptcode, j);
							break; // out of for to the next string
						} else if (comp == 0) { // already exists
							break;
						} // end of if depts sort compare less than or equal 2 string
					} // end of for

					if (comp > 0) { // sorts after every entry, append it
						depts.addElement(testdeptcode);
					}
				} // end of if array not empty

				else {
					depts.addElement(testdeptcode); // start fresh otherwise
				} // end of for else start the dept array from scratch
			} // end of if record has department code
		} // end of all the strings in the array
		return depts;
	} // end of get_Dept_List() routine

	protected Vector get_Project_List() {

		Vector projects = new Vector(); // array of all project codes in file

		String testprojectcode = "";
		int comp = 0;

		for (int i = 0; i < job_List.size(); i++) {

			Vector rec = (Vector) job_List.elementAt(i);
			testprojectcode = (String) rec.elementAt(5);

			if (!testprojectcode.equals("")) { // only look if there are some project codes in the project
				if (projects.size() != 0) {

					for (int j = 0; j < projects.size(); j++) { // walk the array for a match, else true add
						comp = testprojectcode.compareTo((String) projects.elementAt(j));
						if (comp < 0) { // string should come before this
							projects.insertElementAt(testprojectcode, j);
							break; // out of for to the next string
						} else if (comp == 0) { // already exists
							break;
						} // end of if projects sort compare less than or equal 2 string
					} // end of for

					if (comp > 0) { // sorts after every entry, append it
						projects.addElement(testprojectcode);
					}
				} // end of if array not empty

				else {
					projects.addElement(testprojectcode); // start fresh otherwise
				} // end of for else start the project array from scratch
			} // end of if record has project code

		} // end of all the strings in the array
		return projects;
	} // end of get_Project_List() routine

	/* Add owners to a list and return it. */
	protected TreeMap getOwnersTreeMap(TreeMap owner_list){
		
		//Do we have a list
		if (owner_list == null){
			owner_list = new TreeMap();
		}
		
		String ownername = "";
		
		for (int i = 0; i < job_List.size(); i++) {

			Vector rec = (Vector) job_List.elementAt(i);
			ownername = (String) rec.elementAt(10);

			if (!ownername.equals("")) { // only look if there are some owner names in the project
				// Keys are lowercased, so owners differing only in case merge into one entry. A
				// list passed in is added to, not replaced.
				ownername = ownername.toLowerCase();
				owner_list.put(ownername, ownername);
			}
		}
		return owner_list;
	}
	
	protected Vector get_owner_List() {

		Vector owners = new Vector(); // array of all owner emails in file

		String testownername = "";
		int comp = 0;

		for (int i = 0; i < job_List.size(); i++) {

			Vector rec = (Vector) job_List.elementAt(i);
			testownername = (String) rec.elementAt(10);

			if (!testownername.equals("")) { // only look if there are some owner names in the project
				if (owners.size() != 0) {

					for (int j = 0; j < owners.size(); j++) { // walk the array for a match, else true add

						// Owners are compared ignoring case, so "A@x" and "a@x" count once. The
						// spelling met first is kept.
						comp = testownername.compareToIgnoreCase((String) owners.elementAt(j));

						if (comp < 0) { // string should come before this
							owners.insertElementAt(testownername, j);
							break; // out of for to the next string
						} else if (comp == 0) { // already exists
							break;
						} // end of if owners sort compare less than or equal 2 string
					} // end of for

					if (comp > 0) { // sorts after every entry, append it
						owners.addElement(testownername);
					}
				} // end of if array not empty

				else {
					owners.addElement(testownername); // start fresh otherwise
				} // end of for else start the owner array from scratch
			} // end of if record has owner name

		} // end of all the strings in the array
		return owners;
	} // end of get_owner_List() routine

	protected int getOwnerRights(int row) {

		Data_User_Settings user = Data_User_Settings.get_Pointer();

		String network_license = user.network_License;
		// Without the "Y" network licence every row gets 0.
		if (network_license.compareTo("Y") != 0) {
			return 0;
		} // end of if not a network user

		Vector rec = (Vector) job_List.elementAt(row);
		String owner_name = (String) rec.elementAt(10);

		// Matching against the owner is exact and case-sensitive, unlike get_owner_List.
		if (user.user_Email.equals(owner_name)) {
			return 0;
		} else if (user.getUserRole() == 0) {
			return 1;
		} else {
			return 2;
		} // end of if owner, else by user role

	} // end of getOwnerRights() routine

} // end of Data_Job_List class definition
