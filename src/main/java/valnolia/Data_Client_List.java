/*
 * Keeps the client list for a Swing table as one shared Vector of records, each record a Vector of
 * 20 strings indexed by the constants below, with the company name first and a generated ID last.
 * The single instance is built when the class loads. Its constructor fills the column names and
 * loads the tab-delimited Clients.p3x file through Virtualfile. Later edits are written back by
 * save_Client_List_File, which refuses to run unless the last load succeeded. Import and export
 * must read and write fields in the same order, which puts Cell after Category rather than at
 * index 9. Lookups by company, ID and account code scan the list in order, and the address helpers
 * and new-client dialog work on the same records.
 */
package valnolia;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

public class Data_Client_List extends AbstractTableModel
{
    /**
     * Index of each field within a record Vector. Indexes 0 to 18 line up with the column names
     * added in the constructor. ID, at 19, has no name, so the table shows 19 columns and the ID
     * is never displayed or edited there.
     */
    public static final int COMPANY=0;
    public static final int CONTACT=1;
    public static final int TITLE=2;
    public static final int ADR1=3;
    public static final int ADR2=4;
    public static final int CITY=5;
    public static final int STATE=6;
    public static final int ZIP=7;
    public static final int PHONE=8;
    public static final int CELL=9;
    public static final int FAX=10;
    public static final int EMAIL=11;
    public static final int TAXID=12;
    public static final int NOTES=13;
    public static final int CCEMAIL=14;
    public static final int COUNTRY=15;
    public static final int HTMLEMAIL=16;
    public static final int ACCTCODE=17;
    public static final int CATEGORY=18;
    public static final int ID=19;
    public File exTarget;
	/**
	 * Shared through static access; import_Client_List_File replaces it with a new Vector, so a
	 * reference taken before a reload keeps pointing at the old list.
	 */
	public static Vector client_List=new Vector();
	public static Vector columnNames=new Vector();
	/**
	 * Cleared by the Cancel button of OpenNewClient and read after that dialog closes to decide
	 * whether a record is created.
	 */
	boolean saveNewClient=true;
	/**
	 * Set true only after a complete load, or when no file exists yet. Export refuses to write
	 * while it is false, so a failed or partial load never overwrites the stored file.
	 */
	public boolean clientDataValid=false;
    /**
     * Settings singleton cached by the constructor and used by clientInfoBlock.
     */
    public static Data_User_Settings user;

    /**
     * Declared after client_List and columnNames so static initialization creates those Vectors
     * before this constructor fills and loads them; placed above them, the constructor would find
     * null fields.
     */
    private static final Data_Client_List data_Client_List=new Data_Client_List();
    private Data_Client_List()
    {
		columnNames.addElement("Company");
		columnNames.addElement("Name");
		columnNames.addElement("Title");
		columnNames.addElement("Adress1");
		columnNames.addElement("Adress2");
		columnNames.addElement("City");
		columnNames.addElement("State");
		columnNames.addElement("Post Code");
		columnNames.addElement("Phone #");
		columnNames.addElement("Cell");
		columnNames.addElement("Fax #");
		columnNames.addElement("Email");
		columnNames.addElement("Tax ID");
		columnNames.addElement("Notes");
		columnNames.addElement("CCEmail");
		columnNames.addElement("Country");
		columnNames.addElement("HTML Email");
		columnNames.addElement("Acct Code");
		columnNames.addElement("Category");
        user=Data_User_Settings.get_Pointer();
    	// Loading here means the list is filled as soon as the class is first used.
    	import_Client_List_File();
    }

	protected static Data_Client_List get_Pointer()
	{
		return(data_Client_List);
	}

	/**
	 * Keys each record by its company field. When two records share a company name, the later one
	 * in the list replaces the earlier in the map. Ordering is plain String order, so "acme" sorts
	 * after "Zeta".
	 */
	public TreeMap getNameTreeMap()
	{
		Vector v;
		TreeMap tm=new TreeMap();
		Iterator it=client_List.iterator();
		while(it.hasNext())
		{
			v=(Vector)it.next();
			tm.put((String)v.get(0),v);
		}
		return(tm);
	}

	/**
	 * Returns the live shared list itself; changes made through it fire no table events.
	 */
	protected Vector get_Data_Vector()
	{
		return client_List;
	}

	protected Vector get_ColumnNames()
	{
		return columnNames;
	}

	public int getColumnCount()
	{
		return(columnNames.size());
	}

	public int getRowCount()
	{
		return(client_List.size());
	}

	public String getColumnName(int column)
	{
		return( (String) columnNames.elementAt(column) );
	}

	public Object getValueAt(int row, int column)
	{
		return ((Vector)client_List.elementAt(row)).elementAt(column);
	}

	/**
	 * Takes the class from row 0, so at least one record must be present; with an empty list
	 * elementAt(0) throws. Records built in this class hold Strings, giving String for every
	 * column.
	 */
	public Class getColumnClass(int column)
	{
		return(getValueAt(0, column).getClass() );
	}

	// The first three columns are read-only
	public boolean isCellEditable(int row, int column)
	{
		if (column < 3) return false;
		else return true;
	}

	public void setValueAt(Object value, int row, int column)
	{
		// Edits the record in place, so references held elsewhere, such as values in a map from
		// getNameTreeMap, see the change.
		Vector tmp = (Vector)client_List.elementAt(row);
		tmp.setElementAt(value, column);
		fireTableCellUpdated(row,column);
	}


	protected void delete_Row(int row)
	{
		// Later rows shift down by one, so any stored row index above row now points one record
		// further on.
		client_List.removeElementAt(row);
   		fireTableRowsDeleted(row,row);
	}


	protected Vector get_Client_Record(int index)
	{
		return (Vector) client_List.elementAt(index);
	}

	/**
	 * Matches the company field's toString exactly and case-sensitively, returning the first match
	 * in list order, or null when none matches.
	 */
	public Vector get_Client_Record(String company)
	{
		Vector temp_Client_Record;
		temp_Client_Record=null;
		for (int x=0; x<client_List.size(); x++)
		{
			temp_Client_Record=(Vector)client_List.elementAt(x);
			if (company.equals(temp_Client_Record.elementAt(0).toString()))
				return temp_Client_Record;
		}
		return null;
	}
	
	/**
	 * Goes through the singleton, which is this same instance; returns the first record whose ID
	 * equals id, or null.
	 */
	public Vector getCustomerRecordByID(String id)
	{
	    Data_Client_List dcl=get_Pointer();
	    Vector result=null;
	    int rows=dcl.getRowCount();
	    Vector v;
	    for(int x=0;x<rows;x++)
	    {
	        v=dcl.get_Client_Record(x);
	        if(v.elementAt(Data_Client_List.ID).equals(id))
	        {
	            result=v;
	            break;
	        }
	    }
	    return(result);
	}

	protected Vector make_Blank_Client_Record()
	{
	    return(make_Blank_Client_Record(true));
	}
	
	/**
	 * The anonymous subclass makes toString return the company, so Swing lists and combo boxes
	 * that render records by toString show the company name. The flag chooses between a fresh ID
	 * and an empty one; loading passes false because the ID comes from the file.
	 */
	protected Vector make_Blank_Client_Record(boolean generatemail)
	{
		Vector Blank_Client_Record = new Vector(19,1) 
		{
			public String toString()
			{
				return elementAt(0).toString();
			}
		};
		// Inserts positions 0 through 19 in order, giving exactly 20 elements; the capacity of 19
		// grows by one when the ID is added.
		Blank_Client_Record.insertElementAt("New Client",0);
		Blank_Client_Record.insertElementAt("",1);
		Blank_Client_Record.insertElementAt("",2);
		Blank_Client_Record.insertElementAt("",3);
		Blank_Client_Record.insertElementAt("",4);
		Blank_Client_Record.insertElementAt("",5);
		Blank_Client_Record.insertElementAt("",6);
		Blank_Client_Record.insertElementAt("",7);
		Blank_Client_Record.insertElementAt("",8);
		Blank_Client_Record.insertElementAt("",9);
		Blank_Client_Record.insertElementAt("",10);
		Blank_Client_Record.insertElementAt("",11);
		Blank_Client_Record.insertElementAt("",12);
		Blank_Client_Record.insertElementAt("",13);
		Blank_Client_Record.insertElementAt("",14);
		Blank_Client_Record.insertElementAt("",15);
		Blank_Client_Record.insertElementAt("",16);
		Blank_Client_Record.insertElementAt("",17);
		Blank_Client_Record.insertElementAt("",18);
		if(generatemail) 
		    Blank_Client_Record.insertElementAt(getuniqueid(), ID);
		else
		    Blank_Client_Record.insertElementAt("", ID);
		return Blank_Client_Record;
	}

	/**
	 * Asks P3Util.gettimestringashex for a candidate with argument 0, then 1000, 2000 and so on,
	 * and returns the first candidate that equals no ID already in client_List. Only stored
	 * records are checked, so IDs stay distinct only if each new record is added before the next
	 * ID is requested.
	 */
	public String getuniqueid()
	{
	    boolean invalidid=true;
	    int counter=0;
	    String testid;
	    String result;
	    while(invalidid)
	    {
	        invalidid=false;
	        result=P3Util.gettimestringashex(counter*1000);
	        for(int x=0;x<client_List.size();x++)
	        {
	            testid=(String)((Vector)client_List.elementAt(x)).elementAt(ID);
	            if(testid.equals(result))
	            {
	                invalidid=true;
	                break;
	            }
	        }
	        if(!invalidid) return(result);
	        else counter++;
	    }
	    // We should never get here.
	    return("");
	}


	/**
	 * A rows value from 0 to size-1 replaces that record, -1 appends, and any other value is
	 * ignored without notice; with five records, rows 5 changes nothing.
	 */
	protected void add_Client_Record(int rows,Vector rowdata)
	{
		boolean valid_place;
		int list_size=client_List.size();
		int pick_row=rows;
		valid_place = (pick_row < list_size) & (pick_row >-1) ;

		if (valid_place)
		{
			client_List.setElementAt(rowdata,pick_row);
   			fireTableRowsUpdated(pick_row,pick_row);
		}
		else if (pick_row==-1)
		{
			client_List.addElement(rowdata);
   			// The old size is the appended row's index, so the insertion event names that row.
   			fireTableRowsInserted(list_size,list_size);
		}
	}

	protected void save_Client_List_File()
	{
		export_Client_List_File(false);
	}

	/**
	 * Picks Clients.p3x or Clients.xml and passes filetype 0, so the file goes through Virtualfile
	 * type 1 and no prompt to open it appears.
	 */
	protected void export_Client_List_File(boolean xmlformat)
	{
	    String filename="Clients.p3x";
	    if(xmlformat) filename="Clients.xml";
	    export_Client_List_File(xmlformat,filename,0);
	}
	
	/**
	 * filetype 0 keeps Virtualfile type 1, while 1 and 2 choose local types 9 and 8. A filename
	 * other than the two defaults also sets type 9 with local access, and after writing asks
	 * whether to open the file.
	 */
	protected void export_Client_List_File(boolean xmlformat,String filename,int filetype)
	{
        // Stops an empty or partial list, left by a failed load, from being saved over the stored
        // file.
        if(clientDataValid==false)
        {
            JOptionPane.showMessageDialog(null,
            "Your Client Database is not valid. Save operation aborted.","Save Client List",JOptionPane.ERROR_MESSAGE);
            return;
        }
	    Vector row;
        String tofile;
        Virtualfile of=null;
        int records=0;
        int showbrowser=0;
		try
		{
	        of=new Virtualfile(1,filename);
	        // We will always want to use the "Virtual File Access" feature
	        // to handle this file.
	        of.forceLocal(false);
	        if(!filename.equals("Clients.p3x") && !filename.equals("Clients.xml"))
	        {
	            of.filetype=9;
	            showbrowser=1;
		        of.forceLocal(true);
	        }
	        // Filetypes 1 and 2 write a local file of Virtualfile type 9 or 8.
	        if(filetype==1)
	        {
		        of.filetype=9;
		        of.forceLocal(true);
	        }
	        // Runs after the filename check, so filetype 2 overrides the type 9 chosen for a
	        // custom name.
	        if(filetype==2)
	        {
		        of.filetype=8;
		        of.forceLocal(true);
	        }
	        // A false return leaves without a message; the finally block still attempts a close
	        // and ignores any error from it.
	        if(of.open("w")==false) return;
			// Write the file out in tab delimited format.
			row=null;
			records=0;
		    if(xmlformat)
		    {
		        tofile="<xml>";
		        of.write(tofile.getBytes(),0,tofile.length());
		    }
		    else
		    {
                // The header names 20 fields in file order, which differs from index order: Cell
                // comes after Category and Id is last. The import reads this first line and
                // discards it.
                tofile="Client Name\t";
                of.write(tofile.getBytes(),0,tofile.length());
                tofile="Contact Person\t";
                of.write(tofile.getBytes(),0,tofile.length());
                tofile="Contact Title\t";
                of.write(tofile.getBytes(),0,tofile.length());
                tofile="Address 1\t";
                of.write(tofile.getBytes(),0,tofile.length());
                tofile="Address 2\t";
                of.write(tofile.getBytes(),0,tofile.length());
                tofile="City\t";
                of.write(tofile.getBytes(),0,tofile.length());
                tofile="State\t";
                of.write(tofile.getBytes(),0,tofile.length());
                tofile="Zip Code\t";
                of.write(tofile.getBytes(),0,tofile.length());
                tofile="Phone Number\t";
                of.write(tofile.getBytes(),0,tofile.length());
                tofile="Fax Number\t";
                of.write(tofile.getBytes(),0,tofile.length());
                tofile="EMail\t";
                of.write(tofile.getBytes(),0,tofile.length());
                tofile="Tax ID\t";
                of.write(tofile.getBytes(),0,tofile.length());
                tofile="Notes\t";
                of.write(tofile.getBytes(),0,tofile.length());
                tofile="CCEmail\t";
                of.write(tofile.getBytes(),0,tofile.length());
                tofile="Country\t";
                of.write(tofile.getBytes(),0,tofile.length());
                tofile="HtmlEmail\t";
                of.write(tofile.getBytes(),0,tofile.length());
                tofile="AcctCode\t";
                of.write(tofile.getBytes(),0,tofile.length());
                tofile="Category\t";
                of.write(tofile.getBytes(),0,tofile.length());
                tofile="Cell\t";
                of.write(tofile.getBytes(),0,tofile.length());
	    	    tofile="Id\t";
                of.write(tofile.getBytes(),0,tofile.length());
            	// Like each row, the header keeps a tab after its last field before the CR LF.
            	tofile="\r\n";
	    	    of.write(tofile.getBytes(),0,tofile.length());
		    }
			// Fields go out as 0 to 8, 10 to 12, notes, 14 to 18, Cell (9) and ID (19), the order
			// import_Client_List_File reads them back in; changing one without the other shifts
			// every later field.
			for (int assembly_line=0; assembly_line!=(client_List.size()); assembly_line++)
			{
			    if(!xmlformat)
			    {
					row=(Vector)client_List.elementAt(assembly_line);
					tofile=row.elementAt(0)+"\t";
					// Length is the byte count rather than the char count, so characters that
					// encode to several bytes are written in full.
					of.write(tofile.getBytes(),0,tofile.getBytes().length); 
					tofile=row.elementAt(1)+"\t";
					of.write(tofile.getBytes(),0,tofile.getBytes().length); 
					tofile=row.elementAt(2)+"\t";
					of.write(tofile.getBytes(),0,tofile.getBytes().length); 
					tofile=row.elementAt(3)+"\t";
					of.write(tofile.getBytes(),0,tofile.getBytes().length); 
					tofile=row.elementAt(4)+"\t";
					of.write(tofile.getBytes(),0,tofile.getBytes().length); 
					tofile=row.elementAt(5)+"\t";
					of.write(tofile.getBytes(),0,tofile.getBytes().length); 
					tofile=row.elementAt(6)+"\t";
					of.write(tofile.getBytes(),0,tofile.getBytes().length); 
					tofile=row.elementAt(7)+"\t";
					of.write(tofile.getBytes(),0,tofile.getBytes().length); 
					tofile=row.elementAt(8)+"\t";
					of.write(tofile.getBytes(),0,tofile.getBytes().length); 
					tofile=row.elementAt(10)+"\t";
					of.write(tofile.getBytes(),0,tofile.getBytes().length); 
					tofile=row.elementAt(11)+"\t";
					of.write(tofile.getBytes(),0,tofile.getBytes().length); 
					tofile=row.elementAt(12)+"\t";
					of.write(tofile.getBytes(),0,tofile.getBytes().length); 
					// Notes are escaped so tabs or line breaks typed into them do not split the
					// record when it is read back.
					tofile=(String)row.elementAt(NOTES);
					tofile=make_net_safe_text(tofile);
					tofile+="\t";
					of.write(tofile.getBytes(),0,tofile.getBytes().length);
					tofile=(String)row.elementAt(CCEMAIL);
					tofile+="\t";
					of.write(tofile.getBytes(),0,tofile.getBytes().length);
					tofile=(String)row.elementAt(COUNTRY);
					tofile+="\t";
					of.write(tofile.getBytes(),0,tofile.getBytes().length);
					tofile=(String)row.elementAt(HTMLEMAIL);
					tofile+="\t";
					of.write(tofile.getBytes(),0,tofile.getBytes().length);
					tofile=(String)row.elementAt(ACCTCODE);
					tofile+="\t";
					of.write(tofile.getBytes(),0,tofile.getBytes().length);
					tofile=(String)row.elementAt(CATEGORY);
					tofile+="\t";
					of.write(tofile.getBytes(),0,tofile.getBytes().length);
					tofile=(String)row.elementAt(CELL);
					tofile+="\t";
					of.write(tofile.getBytes(),0,tofile.getBytes().length);
					tofile=(String)row.elementAt(ID);
					tofile+="\t";
					of.write(tofile.getBytes(),0,tofile.getBytes().length);
					tofile="\r\n";
					of.write(tofile.getBytes(),0,tofile.length());
				}
				records++;
			}
			if(xmlformat)
			{
		        tofile="</xml>";
		        of.write(tofile.getBytes(),0,tofile.length());
		    }
			// Setting of to null after closing keeps the finally block from closing it a second
			// time.
			of.close();
			of=null;
			if(showbrowser!=0)
			{
				int choice=JOptionPane.showConfirmDialog(null,
			        records+" Customer records were written to file\n"+
			        "named: "+filename+" in the same folder where\n"+
			        "ValnoLia is installed.\n\n"+
			        "Would you like to open the file?",
			        "Customer Export Confirmation",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
				if(choice==JOptionPane.YES_OPTION)
				{
					File f=new File(filename);
					String fn="file://"+f.getAbsolutePath();
					try
					{
						BrowserLauncher.openURL(fn);
					}
					catch(Exception ioe)
					{
					}
				}
			}
		}
		catch (FileNotFoundException fnf)
		{
			JOptionPane.showMessageDialog(null,"Client file not found.",null,JOptionPane.ERROR_MESSAGE);
			System.out.println(fnf);
		}
		catch (IOException ioe)
		{
			JOptionPane.showMessageDialog(null,"I/O Error writing to Client File.\n"+ioe,null,JOptionPane.ERROR_MESSAGE);
			System.out.println(ioe);
		}
		catch (Exception e)
		{
			System.out.println(e);
			e.printStackTrace();
		}
		finally
		{
			if(of!=null) try
			{
				of.close();
				of=null;
			}
			catch(Exception eofc)
			{
			}
		}
	}



	protected void import_Client_List_File()
	{
	    import_Client_List_File(0);
	}
	
	protected void import_Client_List_File(int filetype)
	{

		// Default type 1 goes through Virtualfile; filetype 1 and 2 read the same name locally as
		// types 9 and 8, matching export.
		Virtualfile target=new Virtualfile(1,"Clients.p3x");
        target.forceLocal(false); // Virtual File always handles this file
		// If the filetype is set, we will keep the same filename, but
		// we must pass the matching filetype to the Virtualfile.
		if(filetype==1)
		{
    		target=new Virtualfile(9,"Clients.p3x");
	        target.forceLocal(true); // Virtual File By-passed
		}
		if(filetype==2)
		{
        	target=new Virtualfile(8,"Clients.p3x");
			target.forceLocal(true); // Virtual File By-passed
		}
		boolean idchanged=false;

        String email;
        String testmail;
        Vector row;
        StringTokenizer in;
		// The list is replaced and clientDataValid cleared before opening, so an early return
		// leaves a list that cannot be saved. The one exception is a missing file, which is marked
		// valid.
		client_List=new Vector(22,1);
		Vector import_Client_List=new Vector(22,1);
		clientDataValid=false;
		int sequencer=0;
		String token1;
		int opened=0;
		int choice=0;
		boolean repetition=false;
		String repetitioninfo="";
        
		// Any other open failure shows the error dialog. An errorresponse of 3 gives up with the
		// data marked invalid, and any other response retries the open.
		while(opened==0) // retry until the file opens or the user cancels
		{
			try
			{
				target.open("r");
				opened=1;
			}
			catch(FileNotFoundException fnfe)
			{
				// This is the normal behavior when a user runs the
				// system for the first time, so we don't want him to
				// see any errors.
				clientDataValid=true;
				return;
			}
			catch(Exception e)
			{
				System.out.println("Clients.p3x IOException: "+e.getLocalizedMessage());
				File_Access_Error_Dialog fs=new File_Access_Error_Dialog(File_Access_Error_Dialog.CLIENTLIST,File_Access_Error_Dialog.IOERROR,e.getLocalizedMessage());
				fs.setModal(true);
				fs.setVisible(true);
				if(fs.errorresponse==3)
				{
				    clientDataValid=false;
				    return;
				}
			}
		}
		try
		{
			// The first line is the header written by export, so it is read and dropped before the
			// loop.
			String b=target.readLine();
			b=target.readLine();
			while (b!=null)
			{
				repetition=false;
				// Returning the tab delimiters as tokens lets getData tell an empty field, two
				// tabs in a row, from a filled one; a blank line yields no tokens and is skipped.
				in=new StringTokenizer(b,"\t",true);
				if (in.hasMoreTokens())
				{
					// Passes false so no ID is generated here; the ID is read from the file, and
					// only an empty one is replaced below.
					row=make_Blank_Client_Record(false);
					row.setElementAt(getData(in),0);
					row.setElementAt(getData(in),1);
					row.setElementAt(getData(in),2);
					row.setElementAt(getData(in),3);
					row.setElementAt(getData(in),4);
					row.setElementAt(getData(in),5);
					row.setElementAt(getData(in),6);
					row.setElementAt(getData(in),7);
					row.setElementAt(getData(in),8);
					row.setElementAt(getData(in),10);
					row.setElementAt(getData(in),11);
					row.setElementAt(getData(in),12);
					token1=getData(in);
					// Notes are stored escaped by make_net_safe_text and decoded here.
					row.setElementAt(unmake_net_safe_text(token1),13);
					row.setElementAt(getData(in),14);
					row.setElementAt(getData(in),15);
					row.setElementAt(getData(in),16);
					row.setElementAt(getData(in),17);
					row.setElementAt(getData(in),18);
					// Cell is the 19th field in the file although its index is 9.
					row.setElementAt(getData(in),9);
					row.setElementAt(getData(in),19);
					// A record with an empty ID column gets a fresh ID. idchanged makes the method
					// save once loading finishes so the new IDs are stored.
					if(((String)row.elementAt(19)).equals(""))
					{
					    row.setElementAt(getuniqueid(),ID);
					    idchanged=true;
					    System.out.println("Got Unique ID: "+row.get(ID));
					}
					choice=JOptionPane.OK_OPTION;
					email=(String)row.elementAt(EMAIL);
					for(int y=0;y<client_List.size();y++)
					{
						testmail=(String)((Vector)client_List.elementAt(y)).elementAt(EMAIL);
					}
					if (repetition)
					{
						choice=JOptionPane.showConfirmDialog(null,
							"There is already a client with the email address: \n"+
							email+"\nDo you want to import this record anyway?",
							"Duplicate Record Warning",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
					}
					if (choice==JOptionPane.OK_OPTION) client_List.addElement(row);
				}
				b=target.readLine();
			}
		}

		catch (Exception e)
		{
		    // On a read error the method returns with clientDataValid still false, so saves are
		    // refused and the file on disk stays as it is. Records read before the error remain in
		    // client_List.
		    import_Client_List=new Vector(22,1);
			System.out.println(e);
			return;
		}
		clientDataValid=true;
		if(idchanged)
		{
		    // Runs only after clientDataValid is set, because export refuses to write otherwise.
		    save_Client_List_File();
		}
	}

	/**
	 * Reads one field. For the line "A\t\tC" the tokens are "A", tab, tab, "C". The first call
	 * returns "A" and consumes its tab, the second sees a bare tab and returns "", and the third
	 * returns "C". Once tokens run out, each call returns "", so short lines leave trailing fields
	 * empty.
	 */
	private String getData(StringTokenizer in)
	{
		String a="";
		String b="";
		if (in.hasMoreTokens())
		{
			a=in.nextToken();
			if (a.equals("\t")) a="";
			else
			{
				if(in.hasMoreTokens()) in.nextToken();
			}
		}
		return(a);
	}

	/**
	 * Every character below 256 that is not a letter or digit becomes "%" plus its hex code. Single
	 * hex digits are padded to two, so a tab becomes "%09" and a newline "%0a". Characters above 255
	 * are kept as they are, since the reader takes two hex digits.
	 */
	private String make_net_safe_text(String d)
	{
		char current;
		String current_data="";
		d.trim();
		for (int page=0;page!=d.length();page++)
		{
			current=d.charAt(page);
			// '%' itself is escaped, as "%25", so a literal percent sign in the text never reads
			// as an escape when decoded.
			if (Character.isLetterOrDigit(current)==false && current<256)
			{
				String hex=Integer.toHexString((int)current);
				if(hex.length()==1) hex="0"+hex;
				current_data=current_data+"%"+hex;
			}
			else current_data=current_data.concat(d.substring(page,page+1));
		}
		return current_data;
	}

	/**
	 * Reverses make_net_safe_text: each "%" takes the next two characters as a hex code, so
	 * "a%09b" becomes "a", tab, "b". If fewer than two characters follow, or they are not hex, the
	 * caught exception leaves hex empty, and the "%" and up to two following characters are
	 * dropped.
	 */
	private String unmake_net_safe_text(String d)
	{
		char current;
		String current_data="";
		d.trim();
		for (int page=0;page<d.length();page++)
		{
			current=d.charAt(page);
			Character.isLetterOrDigit(current);
			if (current=='%')
			{
				String hex="";
				try
				{
					hex=String.valueOf((char)Integer.parseInt(d.substring(page+1,page+3),16));
				}
				catch(Exception e)
				{}
				current_data=current_data+hex;
				// These two steps plus the loop's own step move past the whole three-character
				// escape.
				page++;
				page++;
			}
			else current_data=current_data.concat(d.substring(page,page+1));
		}
		return current_data;
	}

	/**
	 * Each ImpListItem with imprt set becomes a new record with a fresh ID; the others are
	 * skipped. Each record is appended before the next ID is requested, so getuniqueid sees the
	 * earlier ones and gives distinct IDs. The whole list is saved once at the end, and an empty
	 * Vector returns before any save.
	 */
	protected void importclts(Vector icts)
	{
		if(icts.size()==0) return;
		ImpListItem dounce;
		Vector mmries;
		for(int x=0;x<icts.size();x++)
		{
			dounce=(ImpListItem)icts.elementAt(x);
			if(dounce.imprt)
			{
				mmries=make_Blank_Client_Record(true);
				mmries.setElementAt(dounce.company,COMPANY);
				mmries.setElementAt(dounce.contact,CONTACT);
				mmries.setElementAt(dounce.title,TITLE);
				mmries.setElementAt(dounce.adr1,ADR1);
				mmries.setElementAt(dounce.adr2,ADR2);
				mmries.setElementAt(dounce.city,CITY);
				mmries.setElementAt(dounce.state,STATE);
				mmries.setElementAt(dounce.zip,ZIP);
				mmries.setElementAt(dounce.country,COUNTRY);
				mmries.setElementAt(dounce.phone,PHONE);
				mmries.setElementAt(dounce.cell,CELL);
				mmries.setElementAt(dounce.fax,FAX);
				mmries.setElementAt(dounce.email,EMAIL);
				mmries.setElementAt(dounce.ccemail,CCEMAIL);
				mmries.setElementAt(dounce.taxid,TAXID);
				mmries.setElementAt(dounce.notes,NOTES);
				mmries.setElementAt(dounce.htmlemail,HTMLEMAIL);
				mmries.setElementAt(dounce.suppliercode,ACCTCODE);
				mmries.setElementAt(dounce.category,CATEGORY);
				client_List.addElement(mmries);
			}
		}
		save_Client_List_File();
	}

	/**
	 * Returns null when no account code matches.
	 */
	public Vector findClientByAcctCode(String acctCode)
	{
	    Data_Client_List dcl=get_Pointer();
		Vector row=null;
		int rows=dcl.getRowCount();
		for(int x=0;x<rows;x++)
		{
			row=dcl.get_Client_Record(x);
			if(row.elementAt(Data_Client_List.ACCTCODE).equals(acctCode))
			{
				return(row);
			}
		}
		return(null);
	}

	/**
	 * Returns the index of the first record whose account code equals the text exactly, or -1; the
	 * index suits get_Client_Record(int) and delete_Row.
	 */
	public int findIndexByAcctCode(String acctCode)
	{
	    Data_Client_List dcl=get_Pointer();
        Vector row=null;
		int rows=dcl.getRowCount();
		int index=0;
		boolean found=false;
		for(index=0;index<rows;index++)
		{
			row=dcl.get_Client_Record(index);
			if(row.elementAt(Data_Client_List.ACCTCODE).equals(acctCode))
			{
				found=true;
				break;
			}
		}
		if(!found) index=-1;
		return(index);
	}

	public int findIndexByAcctCode(int acctCode)
	{
    	// String.valueOf(42) gives "42", so a stored code such as "042" or " 42" does not match.
    	return(findIndexByAcctCode(String.valueOf(acctCode)));
	}


	/**
	 * Starts from clientAdressBlock and adds the email line only when one is set. It then always
	 * adds Phone, Fax and Cell lines, even when those fields are empty.
	 */
	public String clientInfoBlock(Vector row)
	{
		user.isExtAcctUser();
        String temp="";
        String acctcode=(String)row.elementAt(ACCTCODE);
		temp=temp+clientAdressBlock(row);
		String addr=(String)row.elementAt(EMAIL);
		if(!addr.equals("")) temp=temp+addr+"\n";
        temp=temp+"Phone: "+(String)row.elementAt(PHONE)+"\n";
        temp=temp+"  Fax: "+(String)row.elementAt(FAX)+"\n";
        temp=temp+"  Cell: "+(String)row.elementAt(CELL)+"\n";
		return(temp);
	}

	public String clientAdressBlock(Vector temprow)
	{
    	String temp = "";
    	String msg="";
		String cline;
		cline = (String)temprow.elementAt(COMPANY);
		// The company needs at least two characters to be printed, so a one-letter company name is
		// left out, while the other lines need only one.
		if(cline.length()>1) temp=temp+cline+"\n";
		cline = (String)temprow.elementAt(CONTACT);
		if(cline.length()>0) temp=temp+"    "+cline+"\n";
		cline = (String)temprow.elementAt(ADR1);
		if(cline.length()>0) temp=temp+"    "+cline+"\n";
		cline = (String)temprow.elementAt(ADR2);
		if(cline.length()>0) temp=temp+"    "+cline+"\n";
		cline = (String)temprow.elementAt(CITY);
		// With city "Springfield", state "IL" and zip "62701" the line is "Springfield, IL
		// 62701"; with no city it is "IL  62701". When all three are empty the line is still two
		// spaces long, so an indented near-blank line is added.
		if(cline.length()>0) cline = cline+", "+temprow.elementAt(STATE)+"  "+temprow.elementAt(ZIP);
		else cline = temprow.elementAt(STATE)+"  "+temprow.elementAt(ZIP);
		if(cline.length()>0) temp+="    "+cline+"\n";
		cline = (String)temprow.elementAt(COUNTRY);
		if(cline.length()>0) temp+="    "+cline+"\n";
		return temp;
	}
	
    /**
     * Shows a modal dialog asking for a company name, filled in from tempstring, and an email.
     * Create Record keeps saveNewClient true, and so does closing the window, since a JDialog
     * hides on close by default; only Cancel clears it. When it is true, a new record with a fresh
     * ID, the typed company and the email is appended, the table is notified, the list is saved
     * and the record returned; otherwise null is returned.
     */
    public Vector OpenNewClient(JDialog owner,String tempstring)
    {
        saveNewClient=true;
        String customerOrCategory="Client";
        final JDialog newclient=new JDialog(owner,"New "+customerOrCategory+" Dialog",true);
        newclient.getContentPane().setLayout(null);
        JLabel ksel=new JLabel("<HTML>The "+customerOrCategory+" you selected is not currently on your "+
                customerOrCategory+" list.<BR> Would you like to add it to your list?</HTML>");
        ksel.setFont(new Font("Dialog",Font.PLAIN,12));
        ksel.setSize(350,50);
        ksel.setLocation(5,5);
        newclient.getContentPane().add(ksel);
        JLabel cmpylbl=new JLabel(customerOrCategory + " Name");
        cmpylbl.setSize(90,20);
        cmpylbl.setLocation(5,60);
        cmpylbl.setHorizontalAlignment(JLabel.RIGHT);
        newclient.getContentPane().add(cmpylbl);
        
        final JTextField cmpytext=new JTextField();
        cmpytext.setText(tempstring);
        cmpytext.setSize(150,20);
        cmpytext.setLocation(100,60);
        newclient.getContentPane().add(cmpytext);
        
        JLabel addrlbl=new JLabel(customerOrCategory+" email");
        addrlbl.setSize(90,20);
        addrlbl.setLocation(5,90);
        addrlbl.setHorizontalAlignment(JLabel.RIGHT);
        newclient.getContentPane().add(addrlbl);

        final JTextField addrtext=new JTextField();
        addrtext.setText("");
        addrtext.setSize(150,20);
        addrtext.setLocation(100,90);
        newclient.getContentPane().add(addrtext);

        JButton subjbtn=new JButton();
        subjbtn.setText("Create Record");
        subjbtn.setSize(150,30);
        subjbtn.setLocation(50,160);
        newclient.getContentPane().add(subjbtn);
        subjbtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                newclient.setVisible(false);
                newclient.setModal(false);
            }
        });
        
        JButton cancelbtn=new JButton();
        cancelbtn.setText("Cancel");
        cancelbtn.setSize(150,30);
        cancelbtn.setLocation(205,160);
        newclient.getContentPane().add(cancelbtn);
        cancelbtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                saveNewClient=false;
                newclient.setVisible(false);
                newclient.setModal(false);
            }
        });
        newclient.setLocation(200,200);
        newclient.setSize(400,300);
        newclient.setVisible(true);
        newclient.setModal(true);
        // The modal dialog blocks above until it is hidden.
        System.out.println("Step 3");
        if(saveNewClient)
        {
            
            String uniqueid=getuniqueid();
            Vector newclientrecord = make_Blank_Client_Record(true);
            newclientrecord.setElementAt(cmpytext.getText(),0);
            newclientrecord.setElementAt(addrtext.getText(),11);
            newclient.dispose();
            client_List.add(newclientrecord);
            // Index of the row just appended, for the insertion event.
            int tempint = client_List.size()-1;
            fireTableRowsInserted(tempint,tempint);
            save_Client_List_File();
            return(newclientrecord);
        }
        else
        {
            return(null);
        }
    }

}
