/*
 * Keeps the supplier address book in memory as a Swing table model, one Vector per supplier, and
 * reads and writes it as a tagged binary file. A single instance is built when the class is
 * initialized, and its constructor loads the file at once. The load path runs from
 * get_Supplier_List_File through load_Next_Supplier down to getToken and getElement.
 * save_Supplier_List_File writes the same tag layout back, and refuses to run unless the last load
 * set SupplierDataValid. Tab-separated export and import, distribution command lines, and bidder
 * creation for jobs all work on the same supplier_List and use the index constants below to find
 * each field.
 */
package valnolia;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class Data_Supplier_List extends AbstractTableModel
{
  /**
   * Count of records read by the last load. A load resets it to zero, load_Next_Supplier adds one
   * per record, and the final value is then overwritten with the loop's own "BE" counter.
   */
  public static int numbersuppliers = 0;
  /**
   * Slot indexes into each supplier record Vector. Table columns, file tags, export columns and
   * bidder fields all map through these numbers, so changing one moves that field in every format.
   */
  public static final int COMPANY = 0;
  public static final int CONTACT = 1;
  public static final int TITLE = 2;
  public static final int ADR1 = 3;
  public static final int ADR2 = 4;
  public static final int CITY = 5;
  public static final int STATE = 6;
  public static final int ZIP = 7;
  public static final int COUNTRY = 8;
  public static final int PHONE = 9;
  public static final int CELL = 10;
  public static final int FAX = 11;
  public static final int EMAIL = 12;
  public static final int CCEMAIL = 13;
  public static final int TAXID = 14;
  public static final int NOTES = 15;
  public static final int X4B = 16;
  public static final int X1B = 17;
  public static final int FLAGS = 18;
  public static final int CATEGORY = 19;
  public static final int HTMLEMAIL = 20;
  public static final int SUPPLIERCODE = 21;
  public static final int P3NETID = 22;
  public static final int WEBSITE = 23;
  public static final int SUPINDEX = 24;
  public static final int PMTTERMS = 25;
  /**
   * Total slots in a record. columnNames holds only the first 22 headers, so the table shows
   * COMPANY through SUPPLIERCODE and never shows the last four slots.
   */
  public static final int NUMSUPFIELDS = 26;
  String targetx;
  String loctarget;
  boolean locflag = true;
  /**
   * Becomes true only when a load finishes with a valid header or finds no file at all.
   * save_Supplier_List_File refuses to write while it is false, so a file that failed to open, or
   * whose header was wrong, is not overwritten by the empty list left in memory.
   */
  boolean SupplierDataValid = false;

  /**
   * Table rows, one Vector per supplier laid out by the index constants. Each load replaces this
   * field with a fresh Vector rather than clearing it.
   */
  public Vector supplier_List = new Vector();
  /**
   * Header texts in index order, so a column number is also the field index used by getValueAt.
   */
  public Vector columnNames = new Vector();

  Data_User_Settings user = Data_User_Settings.get_Pointer();

  /**
   * Built while the class is being initialized; since the constructor reads the suppliers file,
   * the first use of the class does disk I/O and may show error dialogs.
   */
  private final static Data_Supplier_List data_Supplier_List = new Data_Supplier_List();

  private Data_Supplier_List()
  {
    // Each header is added in the same order as the index constants, so header position equals
    // field slot.
    columnNames.addElement("Company");
    columnNames.addElement("Name");
    columnNames.addElement("Title");
    columnNames.addElement("Adress1");
    columnNames.addElement("Adress2");
    columnNames.addElement("City");
    columnNames.addElement("State");
    columnNames.addElement("Post Code");
    columnNames.addElement("Country");
    columnNames.addElement("Phone #");
    columnNames.addElement("CP");
    columnNames.addElement("Fax #");
    columnNames.addElement("Email");
    columnNames.addElement("CCEmail");
    columnNames.addElement("Tax ID");
    columnNames.addElement("Notes");
    columnNames.addElement("4B");
    columnNames.addElement("1B");
    columnNames.addElement("Flags");
    columnNames.addElement("Category");
    columnNames.addElement("HtmlEmail");
    columnNames.addElement("Supplier Code");

    // Headers are filled in before the load, so the column count is already correct when rows
    // arrive.
    get_Supplier_List_File();

    return;
  }
  /**********************************************************************************************************/
  protected static Data_Supplier_List get_Pointer()
  {
    // Returns the one instance created at class load; the private constructor stops any other
    // instance from being made.
    return data_Supplier_List;
  }
  /**********************************************************************************************************/
  protected Vector get_Data_Vector()
  {
    // Hands out the field itself, so a caller's edits change the table rows directly; after a
    // reload the caller's reference still points to the old Vector.
    return supplier_List;
  }
  /**********************************************************************************************************/
  protected Vector get_ColumnNames()
  {
    return columnNames;
  }
  /**********************************************************************************************************/
  public int getColumnCount()
  {
    // Taken from the header list, so it is 22 even though each record holds 26 slots.
    return columnNames.size();
  }
  /**********************************************************************************************************/
  public int getRowCount()
  {
    return supplier_List.size();
  }
  /**********************************************************************************************************/
  public String getColumnName(int col)
  {
    return (String) columnNames.elementAt(col);
  }
  /**********************************************************************************************************/
  public Object getValueAt(int row, int col)
  {
    // Looks up the row first, then the slot within it; an index outside either Vector makes Vector
    // throw ArrayIndexOutOfBoundsException.
    return ((Vector) supplier_List.elementAt(row)).elementAt(col);
  }
  /**********************************************************************************************************/
  public Class getColumnClass(int col)
  {
    // The column's class is read from the value in row 0, so it reflects whatever object the first
    // record holds in that slot.
    return getValueAt(0, col).getClass();
  }
  /**********************************************************************************************************/
  public boolean isCellEditable(int row, int col)
  {
    // Columns 0 to 3 (company, contact, title, first address line) are read-only in the table;
    // every later column can be edited in place.
    if (col < 4)
    {
      return false;
    }
    else
    {
      return true;
    }
  }
  /**********************************************************************************************************/
  public void setValueAt(Object value, int row, int col)
  {
    ((Vector) supplier_List.elementAt(row)).setElementAt(value, col);
    fireTableCellUpdated(row, col);    // tell listeners -- notify Observers of change
  }
  /**********************************************************************************************************/
  protected void delete_Row(int row)
  {
    // The row is removed before listeners are told, so when they call getRowCount they already see
    // the smaller size.
    supplier_List.removeElementAt(row);
    fireTableRowsDeleted(row, row);
  }
  /**********************************************************************************************************/
  protected Vector get_Supplier_Record(int selection_row)
  {
    // Returns the stored record itself; changes made through it skip the table's change events.
    return (Vector) supplier_List.elementAt(selection_row);
  }
  /**********************************************************************************************************/
  protected Vector get_Supplier_Record(String email_String)
  {
    // Linear search that compares the EMAIL slot with an exact, case-sensitive equals; the first
    // match wins, so a later record with the same address is never returned.
    for (int i = 0; i < supplier_List.size(); i++)
    {
      Vector textVector = (Vector) supplier_List.elementAt(i);

      if (((String) textVector.elementAt(EMAIL)).equals(email_String))
      {
        return textVector;
      }
    }

    // No match, including on an empty list, gives null, so callers must check before use.
    return null;
  }
  /**********************************************************************************************************/
  protected String get_Supplier_Record_txt(int selection_row)
  {
    // Builds a multi-line address card from one record, ending each line with a newline character.
    Vector textVector = (Vector) supplier_List.elementAt(selection_row);

    // Company, contact, first address line, the city line and the Email line always appear, even
    // when empty.
    String textString = (String) textVector.elementAt(COMPANY) + "\n";
    textString += (String) textVector.elementAt(CONTACT) + "\n";

    // Optional fields such as this blank title are left out entirely, so no empty line appears;
    // the same test guards the second address line, country, phone numbers, CC email, notes and
    // category.
    if (!((String) textVector.elementAt(TITLE)).equals(""))
    {
      textString += (String) textVector.elementAt(TITLE) + "\n";
    }
  
    textString += (String) textVector.elementAt(ADR1) + "\n";
  
    if (!((String) textVector.elementAt(ADR2)).equals(""))
    {
      textString += (String)textVector.elementAt(ADR2) + "\n";
    }

    // City, state and post code share one line; for example "Springfield", "IL" and "62701" give
    // "Springfield, IL 62701".
    textString += (String)textVector.elementAt(CITY) + ", " +
      (String)textVector.elementAt(STATE) + " " + (String)textVector.elementAt(ZIP) + "\n";

    if (((String) textVector.elementAt(COUNTRY)).length() != 0)
    {
      textString += (String)textVector.elementAt(COUNTRY) + "\n";
    }

    if (!((String)textVector.elementAt(PHONE)).equals(""))
    {
      // Phone, then fax, then cell, each with its own label; the cell number comes after the fax
      // even though its slot index is lower.
      textString += "Phone: " + (String)textVector.elementAt(PHONE) + "\n";
    }

    if(!((String)textVector.elementAt(FAX)).equals(""))
    {
      textString += "FAX: " + (String)textVector.elementAt(FAX) + "\n";
    }

    if(!((String)textVector.elementAt(CELL)).equals(""))
    {
      textString += "Cell: " + (String) textVector.elementAt(CELL) + "\n";
    }

    // The email line has no emptiness check, so an empty address still prints as "Email: ".
    textString += "Email: " + (String)textVector.elementAt(EMAIL) + "\n";

    if (!((String)textVector.elementAt(CCEMAIL)).equals(""))
    {
      textString += "CCEmail: " + (String)textVector.elementAt(CCEMAIL) + "\n";
    }

    if (!((String)textVector.elementAt(NOTES)).equals(""))
    {
      // Notes and category each begin with an empty line and put their heading on a line of its
      // own, with the text below it.
      textString += "\nNotes: \n" + (String)textVector.elementAt(NOTES) + "\n";
    }

    if (!((String)textVector.elementAt(CATEGORY)).equals(""))
    {
      textString += "\nCategory Keywords: \n" + (String)textVector.elementAt(CATEGORY) + "\n";
    }

    return textString;
  }
  /**********************************************************************************************************/
  protected Vector make_Blank_Supplier_Record()
  {
    // Starts with room for all 26 slots and grows by one if more are added.
    Vector vecx = new Vector(NUMSUPFIELDS, 1);

    // Each insert goes to the next free index, so insertElementAt here works as an append; these
    // lines must stay in index order or every later field would land in the wrong slot.
    vecx.insertElementAt("New Supplier", COMPANY);
    vecx.insertElementAt("", CONTACT);
    vecx.insertElementAt("", TITLE);
    vecx.insertElementAt("", ADR1);
    vecx.insertElementAt("", ADR2);
    vecx.insertElementAt("", CITY);
    vecx.insertElementAt("", STATE);
    vecx.insertElementAt("", ZIP);
    vecx.insertElementAt("", COUNTRY);
    vecx.insertElementAt("", PHONE);
    vecx.insertElementAt("", CELL);
    vecx.insertElementAt("", FAX);
    vecx.insertElementAt("", EMAIL);
    vecx.insertElementAt("", CCEMAIL);
    vecx.insertElementAt("", TAXID);
    vecx.insertElementAt("", NOTES);
    // Numeric zeros here let save_Supplier_List_File skip the 4B and 1B tags for records that
    // never set them.
    vecx.insertElementAt(new Integer("0"), X4B);
    vecx.insertElementAt(new Byte("0"), X1B);
    // Default flags "NYYY". The first character 'N' keeps the record out of
    // add_Mandatory_Suppliers, and the three 'Y's keep it through the 'D' command of
    // import_Supplier_List_Dist.
    vecx.insertElementAt("NYYY", FLAGS);
    vecx.insertElementAt("", CATEGORY);
    vecx.insertElementAt("", HTMLEMAIL);
    vecx.insertElementAt("", SUPPLIERCODE);
    vecx.insertElementAt("", P3NETID);
    vecx.insertElementAt("", WEBSITE);
    // The code is checked only against rows already in supplier_List when this record is made.
    vecx.insertElementAt(getNewCode(), SUPINDEX);
    vecx.insertElementAt("", PMTTERMS);

    return vecx;
  }
  /**********************************************************************************************************/
  protected void add_Supplier_Record(int selection_row, Vector data)  // use -1 to add at the end of the vector
  {
    // The size is read before any change, so an appended row's index, and the one reported to
    // listeners, is the old size.
    int count = supplier_List.size();

    // A valid index replaces that row, -1 appends, and any other value is silently ignored. With 3
    // rows: index 1 replaces row 1, -1 appends at index 3 and fires an insert for 3, and 5 does
    // nothing.
    if (selection_row < count & selection_row > -1)
    {
      supplier_List.setElementAt(data, selection_row);
      fireTableRowsUpdated(selection_row, selection_row);
    }
    else
    {
      if (selection_row == -1)
      {
        supplier_List.addElement(data);

        fireTableRowsInserted(count, count);
      }
    }
  }
  /**********************************************************************************************************/
  protected void get_Supplier_List_File()
  {
    // Target 0 opens the default Suppliers file without forcing a local copy.
    get_Supplier_List_File(0);

    return;
  }
  /**********************************************************************************************************/
  protected void get_Supplier_List_File(int target)
  {
    // Cleared here and passed to load_Next_Supplier, which stores the value back into the field.
    locflag = false;
  
    SupplierDataValid = false;
  
    // A new Vector rather than clear(), so code holding the old list keeps the old rows.
    supplier_List = new Vector(); // data cleared
    numbersuppliers = 0;
  
    byte[] text = new byte[4];
 
    String elementName = null;

    // Every target starts from the same Suppliers file object, with local mode turned off.
    Virtualfile supplier_file = new Virtualfile(2, "Suppliers");
    supplier_file.forceLocal(false);

    // Targets 1 and 2 switch to file types 9 and 8 and force a local file; any other target acts
    // like 0.
    if (target == 1)
    {
      supplier_file.filetype = 9;
      supplier_file.forceLocal(true);
    }

    if (target == 2)
    {
      supplier_file.filetype = 8;
      supplier_file.forceLocal(true);
    }

    try
    {
      // No file yet: the list gets the sample supplier and is marked valid, so the next save
      // creates the file.
      if (supplier_file.exists() == -1)   // create the uninitiated supplier list
      {
        SupplierDataValid = true;
        add_first_supplier();
        return;
      }
      else if ( ! supplier_file.open("r"))
      {
        // If the file exists but cannot be opened, the load stops with SupplierDataValid still
        // false, and later saves are refused.
        return;
      }
    }
    catch (FileNotFoundException fnf)
    {
      System.out.println("Suppliers file: " + fnf);
      return;
    }
    catch (IOException e)
    {
      JOptionPane.showMessageDialog(null, "(5DSL) I/O Error reading File: ", "Data Supplier List", JOptionPane.ERROR_MESSAGE);
      System.out.println(e);
      return;
    }

    try
    {
      Virtualfile gin = supplier_file;
      String data;

      // The writer emits "P301\r\n" followed by NUL, so this first token reads as "P301\r\n"; only
      // its start is checked.
      data = getToken(gin);
      if ( ! data.startsWith("P301"))
      {
        // A wrong header shows an error and skips the record loop. SupplierDataValid stays false,
        // so the empty list is never saved over the file.
        JOptionPane.showMessageDialog(null, "File Suppliers is not a valid P3 Supplier List file.", null, JOptionPane.ERROR_MESSAGE);
      }
      else
      {
        // Skips the 4-byte integer the writer puts after the header (save writes 11); its value is
        // not checked.
        gin.read(text, 0, 4);

        boolean done = false;

        int counter = 0;

        // Top-level loop: "BE" opens a record, "CSFS" is passed over, and "TERM" or "VERYEND" ends
        // the loop. getToken also returns "TERM" at end of file or on a read error, so a file cut
        // short still stops here.
        do
        {
          elementName = null;

          elementName = getToken(gin);

          if(elementName.equals("BE"))
          {
            counter++;

            done = false;

            // load_Next_Supplier reads tags up to that record's "END" and appends the finished row
            // to supplier_List.
            load_Next_Supplier(gin, locflag);
          }
          else if (elementName.equals("CSFS"))
          {
            // token is skipped
          }
          else if(elementName.equals("TERM"))
          {
            done = true;
          }
          else if(elementName.equals("VERYEND"))
          {
            done = true;
          }
          else if(elementName.equals(""))
          {
            done = false;
          }
        }
        while(done == false);

        // The counter counts "BE" tokens, so it equals the number of records appended.
        numbersuppliers = counter;

        SupplierDataValid = true;
      }
    }
    catch (FileNotFoundException fnf)
    {
      JOptionPane.showMessageDialog(null, 
          "FNF Error reading Suppliers file:\n\n" + fnf.getMessage(),
          "Suppliers File Error", 
          JOptionPane.ERROR_MESSAGE);
      System.out.println("Suppliers file: " + fnf);
      return;
    }
    catch (IOException e)
    {
      JOptionPane.showMessageDialog(null, "(5DSL) I/O Error reading File:\n\n" + e.getMessage(), "Data Supplier List", JOptionPane.ERROR_MESSAGE);
      System.out.println(e);
      return;
    }

    // Repair pass: any row whose SUPINDEX came back as an empty string, for example from an "SI"
    // element with an unknown type byte, gets a new code. The file is then rewritten once to the
    // same target.
    Enumeration enumeration = null;

    enumeration = supplier_List.elements();

    boolean changed = false;

    while(enumeration.hasMoreElements())
    {
      Vector tempVec = (Vector) enumeration.nextElement();

      String code = (String) tempVec.elementAt(SUPINDEX);

      if (code.equals(""))
      {
        changed = true;
        // Codes are made one at a time while the rows are already in the list, so each new code is
        // checked against every code assigned so far.
        tempVec.setElementAt(getNewCode(), SUPINDEX);
      }
    }

    if (changed)
    {
      save_Supplier_List_File(target);
    }

    return;
  }
  /**********************************************************************************************************/
  protected void load_Next_Supplier(Virtualfile gin, boolean locflag)
  {
    // Stores the caller's flag in the field; get_Supplier_List_File passes false.
    this.locflag = locflag;
    // Counted as soon as "BE" is seen, whether or not the record finishes; the caller later
    // overwrites the total.
    numbersuppliers++;
  
    boolean done = false;
  
    Object buffer = null;                        // stores data retrieved by getElement
  
    String letters;                              // stores data_element_name
  
    // Starting from a blank record means any tag missing from the file keeps its default. A record
    // with no "SI" tag keeps the fresh code that make_Blank_Supplier_Record assigned.
    Vector row = make_Blank_Supplier_Record();
  
    do
    {
      buffer = null;
      // A record is a run of tag tokens, each followed by one element read by getElement; the tag
      // picks the slot, and whatever object comes back is stored as is.
      letters = getToken(gin);
  
      if(letters.equals("NA"))
      {
        buffer = getElement(gin);
        row.setElementAt(buffer, COMPANY);
      }
      else if(letters.equals("C1"))
      {
        buffer = getElement(gin);
        row.setElementAt(buffer, CONTACT);
      }
      else if(letters.equals("TI"))
      {
        buffer = getElement(gin);
        row.setElementAt(buffer, TITLE);
      }
      else if(letters.equals("A1"))
      {
        buffer = getElement(gin);
        row.setElementAt(buffer, ADR1);
      }
      else if(letters.equals("A2"))
      {
        buffer = getElement(gin);
        row.setElementAt(buffer, ADR2);
      }
      else if(letters.equals("CI"))
      {
        buffer = getElement(gin);
        row.setElementAt(buffer, CITY);
      }
      else if(letters.equals("ST"))
      {
        buffer = getElement(gin);
        row.setElementAt(buffer, STATE);
      }
      else if(letters.equals("ZP"))
      {
        buffer = getElement(gin);
        row.setElementAt(buffer, ZIP);
      }
      else if(letters.equals("CN"))
      {
        buffer = getElement(gin);
        row.setElementAt(buffer, COUNTRY);
      }
      else if(letters.equals("PH"))
      {
        buffer = getElement(gin);
        row.setElementAt(buffer, PHONE);
      }
      else if(letters.equals("CP"))                     // Cell Phone
      {
        buffer = getElement(gin);
        row.setElementAt(buffer, CELL);
      }
      else if(letters.equals("FX"))
      {
        buffer = getElement(gin);
        row.setElementAt(buffer, FAX);
      }
      else if(letters.equals("EM"))
      {
        buffer = getElement(gin);
        row.setElementAt(buffer, EMAIL);
      }
      else if (letters.equals("CC"))
      {
        buffer = getElement(gin);
        row.setElementAt(buffer, CCEMAIL);
      }
      else if(letters.equals("TX"))
      {
        buffer = getElement(gin);
        row.setElementAt(buffer, TAXID);
      }
      else if(letters.equals("NT"))
      {
        buffer = getElement(gin);
        row.setElementAt(buffer, NOTES);
      }
      else if(letters.equals("4B"))
      {
        // Whatever type getElement returns is stored here; a "4B" written by save is followed by
        // type '1' and so reads back as an Integer, which save_Supplier_List_File casts this slot
        // to.
        buffer = getElement(gin);
        row.setElementAt(buffer, X4B);
      }
      else if(letters.equals("1B"))
      {
        // A "1B" written by save uses type '2', so it reads back as a Byte, matching the Byte cast
        // on save.
        buffer = getElement(gin);
        row.setElementAt(buffer, X1B);
      }
      else if(letters.equals("IJ"))
      {
        buffer = getElement(gin);
        row.setElementAt(buffer, FLAGS);
      }
      else if(letters.equals("CT"))
      {
        buffer = getElement(gin);                       // Category keywords
        row.setElementAt(buffer, CATEGORY);
      }
      else if(letters.equals("HE"))
      {
        buffer = getElement(gin);                       // HTML email address
        row.setElementAt(buffer, HTMLEMAIL);
      }
      else if(letters.equals("SC"))
      {
        buffer = getElement(gin);                       // Supplier Code
        row.setElementAt(buffer, SUPPLIERCODE);
      }
      else if (letters.equals("NI"))
      {
        buffer = getElement(gin);
        row.setElementAt(buffer, P3NETID);
      }
      else if (letters.equals("WS"))
      {
        buffer = getElement(gin);
        row.setElementAt(buffer, WEBSITE);
      }
      else if (letters.equals("SI"))
      {
        buffer = getElement(gin);
        row.setElementAt(buffer, SUPINDEX);
      }
      else if (letters.equals("PT"))
      {
        buffer = getElement(gin);
        row.setElementAt(buffer, PMTTERMS);
      }
      else if(letters.equals("END"))
      {
        // "END" stores the row and hands control back to the file loop, which expects the next
        // "BE" or "TERM".
        supplier_List.addElement(row);
        done = true;
      }
      else if(letters.equals("TERM"))
      {
        // "TERM" still stores the row read so far; this is also the path after end of file or a
        // read error.
        supplier_List.addElement(row);
        done = true;
      }
      else if(letters.equals(""))
      {
        done = false;
      }
      else
      {
        // Unknown tags consume only the tag token, so the next token read is whatever bytes follow
        // it in the file.
        done = false;
      }
    }
    while(done == false);
    return;
  }
  /**********************************************************************************************************/
  private String getToken(Virtualfile gin)
  {
    // Reads one byte at a time until a NUL byte; the NUL ends the token and is not added to it.
    byte[] nul = new byte[1];
    int  bytes_read = 0;

    StringBuffer word = new StringBuffer();

    do
    {
      try
      {
        // An I/O error or any other exception is shown to the user and then handled like end of
        // file.
        bytes_read = gin.read(nul, 0, 1);
      }
      catch (IOException e)
      {
        JOptionPane.showMessageDialog(null, "I/O Error reading elements of Suppliers file", "I/O Error", JOptionPane.ERROR_MESSAGE);
        System.out.println(e);
        bytes_read = -1;
      }
      catch(Exception e)
      {
        JOptionPane.showMessageDialog(null, "Error reading elements of Suppliers file", "Error", JOptionPane.ERROR_MESSAGE);
        System.out.println(e);
        bytes_read = -1;
      }
      finally
      {
        if ((char)nul[0] != 0)
        {
          word.append((char)(nul[0]));
        }
        // End of file or a read error discards any partial token and returns "TERM", which ends
        // both the record loop and the file loop.
        if (bytes_read == -1)
        {
          System.out.println("end of file...");
          return "TERM";
        }
      }
    }
    while((char)nul[0] != 0);

    // For example, the bytes 'B', 'E', 0 give "BE", and a lone NUL gives "", which both loops
    // skip.
    return word.toString();
  }
  /**********************************************************************************************************/
  private Object getElement(Virtualfile gin)
  {
    // Each element starts with a type byte, followed by its payload.
    byte[] buffer = new byte[1];
    Object data;

    int bytes_read = 0;

    try
    {
      // The type byte decides the payload: '2' means one raw byte, '1' means a four-byte integer,
      // and '0' means a NUL-terminated string.
      gin.read(buffer, 0, 1);

      if((char)buffer[0] == '2')                        // read one byte
      {
        bytes_read = gin.read(buffer, 0, 1);
        if(bytes_read == -1)
        {
          // If the file ends inside an element, the text "EOF" is returned as the value and stored
          // in the record like any other data.
          return "EOF";
        }
        // Byte.valueOf keeps the sign, so a stored 0xFF comes back as -1.
        data = Byte.valueOf(buffer[0]);
        System.out.println("Element Contents: " + data);
        return data;
      }
      else if((char)buffer[0] == '1')                   // read integer
      {
        int i = 0;

        int ix1 = 0;
        int ix2 = 0;
        int ix3 = 0;
        int ix4 = 0;

        bytes_read = gin.read(buffer, 0, 1);
        if(bytes_read == -1)
        {
          return "EOF";
        }
        else
        {
          // Masking with 0xff turns the signed byte into 0 to 255 before shifting, so a high bit
          // does not fill the upper bits with ones.
          ix1 = buffer[0] & 0xff;
        }

        bytes_read = gin.read(buffer, 0, 1);
        if(bytes_read == -1)
        {
          return "EOF";
        }
        else
        {
          ix2 = buffer[0] & 0xff;
        }

        bytes_read = gin.read(buffer, 0, 1);
        if(bytes_read == -1)
        {
          return "EOF";
        }
        else
        {
          ix3 = buffer[0] & 0xff;
        }

        bytes_read = gin.read(buffer, 0, 1);
        if(bytes_read == -1)
        {
          return "EOF";
        }
        else
        {
          ix4 = buffer[0] & 0xff;
        }

        // Little-endian, lowest byte first: the bytes 0x10, 0x27, 0x00, 0x00 give 16 + 39*256 =
        // 10000.
        i = ix1 | (ix2<<8) | (ix3<<0x10) | (ix4<<24);
     
        data = new Integer(i);
        return data;
      }
      else if ( (char) (buffer[0]) == '0')
      {
        StringBuffer word = new StringBuffer();
        do
        {
          bytes_read = gin.read(buffer, 0, 1);

          if ((char)buffer[0] != 0)
          {
            // Each byte is widened to a char directly, so a byte above 0x7F becomes a char from
            // 0x80 to 0xFF rather than being decoded as multi-byte text.
            word.append((char)(buffer[0]));
          }
          if (bytes_read == -1)
          {
            System.out.println("end of file...");
            return "EOF";
          }
        }
        while((char)buffer[0] != 0);
        data = word.toString();
        return data;
      }
      else
      {
        // An unknown type byte consumes only that byte and falls through to the empty-string
        // result.
        System.out.println("DataType: Other, ignore");
      }
    }
    catch (IOException e)
    {
      JOptionPane.showMessageDialog(null, "I/O Error reading elements of Suppliers file", null, JOptionPane.ERROR_MESSAGE);
      System.out.println(e);
    }
    System.out.println("End element read");
    // Reached only for an unknown type or after an I/O error, both of which give "".
    return "";
  }
  /**********************************************************************************************************/
  public String getNewCode()
  {
    boolean uniqueFlag = false;
    int x = 0;
    String code = "";

    // Candidates start from the current time in whole seconds since the epoch.
    long tmpcode = (new Date().getTime() / 1000);

    // Tries up to 10000 consecutive values, written in hex. For example, if 255 gives "ff" and
    // that is taken, 256 gives "100".
    while (!uniqueFlag && x != 10000)
    {
      code = Long.toHexString(tmpcode);
      uniqueFlag = checkUniqueValue(code);
      x++;
      tmpcode++;
    }

    // If all 10000 candidates are taken, the last one tried is returned even though it is not
    // unique.
    return code;
  }
  /**********************************************************************************************************/
  public boolean checkUniqueValue(String value)
  {
    Enumeration enumeration = null;

    Vector tempVec = null;
   
    // Compares the SUPINDEX slot of every row with an exact string equals; the cast needs a String
    // in that slot.
    enumeration = supplier_List.elements();

    while(enumeration.hasMoreElements())
    {
      tempVec = (Vector) enumeration.nextElement();

      String code = (String) tempVec.elementAt(SUPINDEX);

      if (code.equals(value))
      {
        return false;
      }
    }

    return true;
  }
  /**********************************************************************************************************/
  protected void save_Supplier_List_File()
  {
    // Target 0 writes the default Suppliers file, matching the default load.
    save_Supplier_List_File(0);

    return;
  }
  /**********************************************************************************************************/
  protected void save_Supplier_List_File(int target)
  {
    // Blocks writing when the last load failed or found a bad header, so a partly read list never
    // replaces the file.
    if ( ! SupplierDataValid)
    {
      JOptionPane.showMessageDialog(null,
          "Since your Suppliers file was not opened properly,\n" +
          "your changes will not be saved.", "Data Supplier List", JOptionPane.ERROR_MESSAGE);
      return;
    }

    // An empty list gets the sample supplier before writing, so the saved file always holds at
    // least one record.
    add_first_supplier();

    Virtualfile supplier_file = null;
  
    Vector header;
  
    try
    {
      // Same target mapping as get_Supplier_List_File, so a save goes back to the same place a
      // load with that target reads from.
      supplier_file = new Virtualfile(2, "Suppliers");
      supplier_file.forceLocal(false);

      if (target == 1)
      {
        supplier_file.filetype = 9;
        supplier_file.forceLocal(true);
      }

      if (target == 2)
      {
        supplier_file.filetype = 8;
        supplier_file.forceLocal(true);
      }

      // If open fails, nothing is written and no message is shown.
      if (supplier_file.open("w"))
      {
        // Seven bytes: "P301", CR, LF and a NUL, which the loader reads back as a single token.
        supplier_file.write("P301\r\n\0".getBytes(), 0, 7);

        // Writes the 4-byte integer 11 that the loader reads and discards.
        p3_Write_Integer(11, supplier_file);

        for (int x = 0; x < supplier_List.size(); x++)
        {
          header = (Vector) (supplier_List.elementAt(x));

          // Each record is framed as "BE" NUL, then its elements, then "END" NUL.
          supplier_file.write("BE".getBytes(), 0, 2);
          supplier_file.write("\0".getBytes(), 0, 1);

          // Empty string fields are left out, and on load the blank record supplies "" for them.
          // Each element is tag, NUL, type '0', the text and a NUL; for "Acme" that is 2+1+1+4+1 =
          // 9 bytes, which is the length plus 5.
          if (header.elementAt(COMPANY).equals("") == false)
          {
           supplier_file.write(("NA" + "\0" + "0" + 
                                 (String) header.elementAt(COMPANY) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(COMPANY)).length() + 5);
          }

          if (header.elementAt(CONTACT).equals("") == false)
          {
            supplier_file.write(("C1" + "\0" + "0" + 
                                 (String) header.elementAt(CONTACT) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(CONTACT)).length() + 5);
          }

          if (header.elementAt(TITLE).equals("") == false)
          {
            supplier_file.write(("TI" + "\0" + "0" + 
                                 (String) header.elementAt(TITLE) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(TITLE)).length() + 5);
          }

          if (header.elementAt(ADR1).equals("") == false)
          {
            supplier_file.write(("A1" + "\0" + "0" + 
                                 (String) header.elementAt(ADR1) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(ADR1)).length() + 5);
          }

          if (header.elementAt(ADR2).equals("") == false)
          {
            supplier_file.write(("A2" + "\0" + "0" + 
                                 (String) header.elementAt(ADR2) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(ADR2)).length() + 5);
          }

          if (header.elementAt(CITY).equals("") == false)
          {
            supplier_file.write(("CI" + "\0" + "0" + 
                                 (String) header.elementAt(CITY) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(CITY)).length() + 5);
          }

          if (header.elementAt(STATE).equals("") == false)
          {
            supplier_file.write(("ST" + "\0" + "0" + 
                                 (String) header.elementAt(STATE) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(STATE)).length() + 5);
          }

          if (header.elementAt(ZIP).equals("") == false)
          {
            supplier_file.write(("ZP" + "\0" + "0" + 
                                 (String) header.elementAt(ZIP) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(ZIP)).length() + 5);
          }

          if (header.elementAt(COUNTRY).equals("") == false)
          {
            supplier_file.write(("CN" + "\0" + "0" + 
                                 (String) header.elementAt(COUNTRY) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(COUNTRY)).length() + 5);
          }

          if (header.elementAt(PHONE).equals("") == false)
          {
            supplier_file.write(("PH" + "\0" + "0" + 
                                 (String) header.elementAt(PHONE) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(PHONE)).length() + 5);
          }

          if (header.elementAt(CELL).equals("") == false)
          {
            supplier_file.write(("CP" + "\0" + "0" + 
                                 (String) header.elementAt(CELL) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(CELL)).length() + 5);
          }

          if (header.elementAt(FAX).equals("") == false)
          {
            supplier_file.write(("FX" + "\0" + "0" + 
                                 (String) header.elementAt(FAX) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(FAX)).length() + 5);
          }

          if (header.elementAt(EMAIL).equals("") == false)
          {
            supplier_file.write(("EM" + "\0" + "0" + 
                                 (String) header.elementAt(EMAIL) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(EMAIL)).length() + 5);
          }
        
          if (header.elementAt(CCEMAIL).equals("") == false)
          {
            supplier_file.write(("CC" + "\0" + "0" + 
                                 (String) header.elementAt(CCEMAIL) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(CCEMAIL)).length() + 5);
          }

          if (header.elementAt(TAXID).equals("") == false)
          {
            supplier_file.write(("TX" + "\0" + "0" + 
                                 (String) header.elementAt(TAXID) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(TAXID)).length() + 5);
          }

          if (header.elementAt(NOTES).equals("") == false)
          {
            supplier_file.write(("NT" + "\0" + "0" + 
                                 (String) header.elementAt(NOTES) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(NOTES)).length() + 5);
          }

          // Zero is left out. Otherwise the tag, a NUL and type '1' (4 bytes in all) are followed
          // by the value in p3_Write_Integer's byte order.
          if (header.elementAt(X4B).equals(new Integer("0")) == false)
          {
            supplier_file.write(("4B" + (char) (00) + "1").getBytes(), 0, 4);
            p3_Write_Integer(((Integer) header.elementAt(X4B)).intValue(), supplier_file);
          }
          if (header.elementAt(X1B).equals(new Byte("0")) == false)
          {
            // Tag, NUL and type '2', then the single byte value, which getElement reads back as a
            // Byte.
            supplier_file.write(("1B" + (char) (00) + "2").getBytes(), 0, 4);
            supplier_file.write(((Byte)header.elementAt(X1B)).byteValue());
          }

          if (header.elementAt(FLAGS).equals("") == false)
          {
            supplier_file.write(("IJ" + "\0" + "0" + 
                                  (String) header.elementAt(FLAGS) + "\0").getBytes(), 
                                  0, ((String) header.elementAt(FLAGS)).length() + 5);
          }

          if (header.elementAt(CATEGORY).equals("") == false)
          {
            supplier_file.write(("CT" + "\0" + "0" + 
                                 (String) header.elementAt(CATEGORY) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(CATEGORY)).length() + 5);
          }

          if (header.elementAt(HTMLEMAIL).equals("") == false)
          {
            supplier_file.write(("HE" + "\0" + "0" + 
                                 (String) header.elementAt(HTMLEMAIL) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(HTMLEMAIL)).length() + 5);
          }

          if (header.elementAt(SUPPLIERCODE).equals("") == false)
          {
            supplier_file.write(("SC" + "\0" + "0" + 
                                 (String) header.elementAt(SUPPLIERCODE) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(SUPPLIERCODE)).length() + 5); 
          }

          if (header.elementAt(P3NETID).equals("") == false)
          {
            supplier_file.write(("NI" + "\0" + "0" +
                                 (String) header.elementAt(P3NETID) + "\0").getBytes(),
                                 0, ((String) header.elementAt(P3NETID)).length() + 5); 
          }

          if (header.elementAt(WEBSITE).equals("") == false)
          {
            supplier_file.write(("WS" + "\0" + "0" +
                                 (String) header.elementAt(WEBSITE) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(WEBSITE)).length() + 5); 
          }

          if (header.elementAt(SUPINDEX).equals("") == false)
          {
            supplier_file.write(("SI" + "\0" + "0" + 
                                 (String) header.elementAt(SUPINDEX) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(SUPINDEX)).length() + 5); 
          }

          if (header.elementAt(PMTTERMS).equals("") == false)
          {
            supplier_file.write(("PT" + "\0" + "0" +
                                 (String) header.elementAt(PMTTERMS) + "\0").getBytes(), 
                                 0, ((String) header.elementAt(PMTTERMS)).length() + 5); 
          }

          // Closes the record so load_Next_Supplier stops and appends it.
          supplier_file.write("END\0".getBytes(), 0, 4);
        }

        // Final "TERM" ends the top-level load loop.
        supplier_file.write("TERM\0".getBytes(), 0, 5);

        supplier_file.close();
      }  // open suppliers file
    }
    catch(FileNotFoundException fnf)  // 1
    {
      JOptionPane.showMessageDialog(null, "(1) File Suppliers not found.", "Data Supplier List", JOptionPane.ERROR_MESSAGE);
      System.out.println(fnf);
    }
    catch(IOException e)  // 2
    {
      JOptionPane.showMessageDialog(null, "(2) I/O Error writing Suppliers file.", "Data Supplier List", JOptionPane.ERROR_MESSAGE);
      System.out.println(e);
    }
    catch (Exception e)  // 3
    {
      JOptionPane.showMessageDialog(null, "(3) I/O Error writing Suppliers file", "Data Supplier List", JOptionPane.ERROR_MESSAGE);
      System.out.println(e);
    }
    finally
    {
      try
      {
        // Runs after success or failure; a second close after the one above is caught and ignored.
        if (supplier_file != null)
        {
          supplier_file.close();
        }
      }
      catch (Exception e) { /* ignore close errors */ }
    }

    return;
  }
  /**********************************************************************************************************/
  // Save Suppliers to text file
  protected void export_Supplier_List_File(Component comp, String target)
  {
    String filename = target;

    int records_to_write = 0;
  
    Virtualfile supplier_file = null;

    try
    {
      // Writes a plain text file under the given name, forced to local storage.
      supplier_file = new Virtualfile(9, filename);
      supplier_file.forceLocal(true);

      if (supplier_file.open("w"))
      {
        records_to_write = 0;

        int order = 0;

        Vector row;
        
        //Write out header fields in Excel format
      String export_to_file = "";

      // Header row of 23 tab-separated names, in the same order as the 23 fields written for each
      // record below; like every row it ends with a trailing tab and then CR LF.
      export_to_file = "Supplier Name\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "Contact Person\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "Contact Title\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "Address 1\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "Address 2\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "City\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "State\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "Zip Code\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "Country\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "Phone Number\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "Cell Number\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "Fax Number\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "EMail\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "CCEMail\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "Tax ID\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "Notes\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "Category\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "HtmlEmail\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "Supplier Code\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "P3NETID\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "WEBSITE\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "SUPINDEX\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "PMTTERMS\t";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
      export_to_file = "\r\n";
      supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());

          for (order = 0; order < supplier_List.size(); order++)
          {
            // Every exported slot is cast to String; X4B, X1B and FLAGS are not exported.
            row = (Vector) supplier_List.elementAt(order);

            boswrite(supplier_file, (String)row.elementAt(COMPANY));
            boswrite(supplier_file, (String)row.elementAt(CONTACT));
            boswrite(supplier_file, (String)row.elementAt(TITLE));
            boswrite(supplier_file, (String)row.elementAt(ADR1));
            boswrite(supplier_file, (String)row.elementAt(ADR2));
            boswrite(supplier_file, (String)row.elementAt(CITY));
            boswrite(supplier_file, (String)row.elementAt(STATE));
            boswrite(supplier_file, (String)row.elementAt(ZIP));
            boswrite(supplier_file, (String)row.elementAt(COUNTRY));
            boswrite(supplier_file, (String)row.elementAt(PHONE));
            boswrite(supplier_file, (String)row.elementAt(CELL));
            boswrite(supplier_file, (String)row.elementAt(FAX));
            boswrite(supplier_file, (String)row.elementAt(EMAIL));
            boswrite(supplier_file, (String)row.elementAt(CCEMAIL));
            boswrite(supplier_file, (String)row.elementAt(TAXID));
            boswrite(supplier_file, (String)row.elementAt(NOTES));
            boswrite(supplier_file, (String)row.elementAt(CATEGORY));
            boswrite(supplier_file, (String)row.elementAt(HTMLEMAIL));
            boswrite(supplier_file, (String)row.elementAt(SUPPLIERCODE));
            boswrite(supplier_file, (String)row.elementAt(P3NETID));
            boswrite(supplier_file, (String)row.elementAt(WEBSITE));
            boswrite(supplier_file, (String)row.elementAt(SUPINDEX));
            boswrite(supplier_file, (String)row.elementAt(PMTTERMS));
            
          export_to_file = "\r\n";
          supplier_file.write(export_to_file.getBytes(), 0, export_to_file.length());
          records_to_write++;
          }
              
           // Closed and set to null before the dialog, so the finally block does not close it a
           // second time.
           supplier_file.close();
           supplier_file = null;
           int confirm = JOptionPane.showConfirmDialog(null,                
              records_to_write + " Supplier records were written to file\n" +
              "named: " + filename + " in the same folder where\n" +
              "ValnoLia is installed.\n\n" +
              "Would you like to open the file?", "Supplier Export Confirmation",
              JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE
           );
           // Any answer other than Yes, including closing the dialog, ends here without opening
           // the file.
           if (confirm != JOptionPane.YES_OPTION) return;

          // bring up Browsers to show user what we have done
            File f = new File( filename );
            // Builds a file URL from the absolute path and asks the browser to open it; a failure
            // to launch is ignored.
            String url = "file://" + f.getAbsolutePath();

              try
              {
                  BrowserLauncher.openURL( url );
              }
              catch ( Exception e )
              {
              	
              }
      }
    }
    catch(FileNotFoundException fnf)  // 1
    {
      JOptionPane.showMessageDialog(null, "Suppliers File not found.", "Data Supplier List", JOptionPane.ERROR_MESSAGE);
      System.out.println(fnf);
    }
    catch(IOException e)  // 2
    {
      JOptionPane.showMessageDialog(null, "I/O Error writing Suppliers file: ", "Data Supplier List", JOptionPane.ERROR_MESSAGE);
      System.out.println(e);
    }
    catch (Exception e)  // 3
    {
      JOptionPane.showMessageDialog(null, "Exception error writing Suppliers file", "Data Supplier List", JOptionPane.ERROR_MESSAGE);
      System.out.println(e);
    }
    finally
    {
      try
      {
        if (supplier_file != null)
        {
          supplier_file.close();
        }
      }
      catch (Exception e) { /* ignore close errors */ }
    }


    return;
  }
  /**********************************************************************************************************/
       void boswrite(Virtualfile supplier_file, String field_Value)
      {
      	 // Characters below 0x20 are dropped from the value, and a tab is added after it as the
      	 // column separator.
      	 final byte TAB = 0x09;
      	 final byte SPACE=0x20;

         int xx, something;

          String Value = "";
          
          // This strips tab, CR and LF along with every other control character, so multi-line
          // notes become one line and cannot break the columns. For example, "a\tb\nc" is written
          // as "abc" followed by a tab.
          for (xx = 0; xx < field_Value.length(); xx++)
          {
            something = (int) field_Value.charAt(xx);
            if (something >= (int)SPACE)       // strip out just the printables
            {
              Value += field_Value.charAt(xx);
            }
          }

          try
          {
            // The write length is the cleaned value plus one for the tab.
            supplier_file.write((Value + (char) TAB).getBytes(), 0, 1+Value.length());
          }
          catch(IOException e)                          // 2
          {
            JOptionPane.showMessageDialog(null, "I/O Error exporting file.", null, JOptionPane.ERROR_MESSAGE);
            System.out.println(e);
          }
      }
  /**********************************************************************************************************/
  protected void import_Supplier_List_File(Component comp)
  {
    File selected_File;

    try
    {
      // Returns null when the dialog is cancelled, and then nothing is read or saved.
      selected_File = pick_A_File();
      if (selected_File != null)
      {
        if (selected_File.canRead() == true)
        {
          int records_imported = 0;

          FileReader import_Supplier_file = new FileReader(selected_File);
          BufferedReader buf_reader = new BufferedReader(import_Supplier_file);

          String Line;

          // The first line is dropped as a header, matching the layout export_Supplier_List_File
          // writes.
          buf_reader.readLine(); // Skip the header line

          Line = buf_reader.readLine();

          while (Line != null)
          {
            Data_User_Settings data_User_Settings = Data_User_Settings.get_Pointer();
            // Stops the import when the list reaches the user's maxsuppliers; a limit of 0 means
            // no limit.
            if (Data_Supplier_List.data_Supplier_List.getRowCount() >= data_User_Settings.maxsuppliers && data_User_Settings.maxsuppliers != 0)
            {
              JOptionPane.showMessageDialog(comp, "Sorry. You can not have more than " + data_User_Settings.maxsuppliers+" suppliers.", "Suppler Add Error", JOptionPane.ERROR_MESSAGE);
              break;
            }

            // Tabs come back as tokens, so getData can see an empty field between two tabs.
            StringTokenizer got_a_new_Supplier = new StringTokenizer(Line, "\t", true);
            // Each line starts from a blank record, so it gets a fresh SUPINDEX and the default
            // flags.
            Vector dist_header = make_Blank_Supplier_Record();

            // The first 19 columns are read in export order; P3NETID, WEBSITE, SUPINDEX and
            // PMTTERMS on the line are not read, and columns missing from a short line become "".
            dist_header.setElementAt(getData(got_a_new_Supplier), COMPANY);
            dist_header.setElementAt(getData(got_a_new_Supplier), CONTACT);
            dist_header.setElementAt(getData(got_a_new_Supplier), TITLE);
            dist_header.setElementAt(getData(got_a_new_Supplier), ADR1);
            dist_header.setElementAt(getData(got_a_new_Supplier), ADR2);
            dist_header.setElementAt(getData(got_a_new_Supplier), CITY);
            dist_header.setElementAt(getData(got_a_new_Supplier), STATE);
            dist_header.setElementAt(getData(got_a_new_Supplier), ZIP);
            dist_header.setElementAt(getData(got_a_new_Supplier), COUNTRY);
            dist_header.setElementAt(getData(got_a_new_Supplier), PHONE);
            dist_header.setElementAt(getData(got_a_new_Supplier), CELL);
            dist_header.setElementAt(getData(got_a_new_Supplier), FAX);
            dist_header.setElementAt(getData(got_a_new_Supplier), EMAIL);
            dist_header.setElementAt(getData(got_a_new_Supplier), CCEMAIL);
            dist_header.setElementAt(getData(got_a_new_Supplier), TAXID);
            dist_header.setElementAt(getData(got_a_new_Supplier), NOTES);
            dist_header.setElementAt(getData(got_a_new_Supplier), CATEGORY);
            dist_header.setElementAt(getData(got_a_new_Supplier), HTMLEMAIL);
            dist_header.setElementAt(getData(got_a_new_Supplier), SUPPLIERCODE);

            int duplicate_Supplier = 0;
            int user_choice = 0;
            Vector test_a_Supplier;
            String test = (String) dist_header.elementAt(EMAIL);

            // Scans every row and only sets a marker on an email match; the test is exact and also
            // matches two empty addresses.
            for (int ix = 0; ix < supplier_List.size(); ix++)
            {
              test_a_Supplier = (Vector) supplier_List.elementAt(ix);
              if (((String) test_a_Supplier.elementAt(EMAIL)).equals(test))
              {
                duplicate_Supplier = 1;
              }
            }
            if (duplicate_Supplier != 0)
            {
              user_choice = JOptionPane.showConfirmDialog(Global.getParentFrame(comp),
                "There is already a supplier with the email address: \n" + test +
                "\nDo you want to import this record anyway?", "Duplicate Record Warning", JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE
              );
            }

            // user_choice stays 0 when there is no duplicate, and 0 equals YES_OPTION, so unique
            // records are added without a prompt; answering No or closing the dialog skips the
            // record.
            if (user_choice == JOptionPane.YES_OPTION)
            {
              supplier_List.addElement(dist_header);
              records_imported++;
            }

            Line = buf_reader.readLine();
          }   // while(Line != null)
          // The reader is closed only on this path; the count shown covers records actually added.
          buf_reader.close();
          JOptionPane.showMessageDialog(Global.getParentFrame(comp), records_imported + " Suppliers were added to your list", "Supplier Import Confirmation", JOptionPane.INFORMATION_MESSAGE);
        }
        else  // check file read permission(locked)
        {
          JOptionPane.showMessageDialog(null, "File " + selected_File +
            " cannot be read,\r  it may be locked by another user or\r  it may be set as read only.", null, JOptionPane.ERROR_MESSAGE);
        }
        // Saves whenever a file was chosen, even when it could not be read.
        data_Supplier_List.save_Supplier_List_File();
      }   // selected_File != null
    }
    catch(FileNotFoundException e)  // 1
    {
      System.out.println(e);
    }
    catch(IOException e)  // 2
    {
      JOptionPane.showMessageDialog(null, "I/O Error reading Suppliers file", "Data Supplier List", JOptionPane.ERROR_MESSAGE);
      System.out.println(e);
    }
  }
  /**********************************************************************************************************/
  protected void importsups(Vector newSups)
  {
    // An empty vector returns at once, without saving.
    if (newSups.size() == 0) return;
    
    for ( int i = 0; i < newSups.size(); i++)
    {
      ImpListItem li = (ImpListItem) newSups.elementAt(i);
  
      // Only items whose imprt flag is set become records.
      if (li.imprt == true)
      {
        // PMTTERMS keeps the blank "" and SUPINDEX keeps the fresh code from the blank record.
        Vector dist_header = make_Blank_Supplier_Record();
  
        dist_header.setElementAt(li.company, COMPANY);
        dist_header.setElementAt(li.contact, CONTACT);
        dist_header.setElementAt(li.title, TITLE);
        dist_header.setElementAt(li.adr1, ADR1);
        dist_header.setElementAt(li.adr2, ADR2);
        dist_header.setElementAt(li.city, CITY);
        dist_header.setElementAt(li.state, STATE);
        dist_header.setElementAt(li.zip, ZIP);
        dist_header.setElementAt(li.country, COUNTRY);
        dist_header.setElementAt(li.phone, PHONE);
        dist_header.setElementAt(li.cell, CELL);
        dist_header.setElementAt(li.fax, FAX);
        dist_header.setElementAt(li.email, EMAIL);
        dist_header.setElementAt(li.ccemail, CCEMAIL);
        dist_header.setElementAt(li.taxid, TAXID);
        dist_header.setElementAt(li.notes, NOTES);
        dist_header.setElementAt(li.category, CATEGORY);
        dist_header.setElementAt(li.htmlemail, HTMLEMAIL);
        dist_header.setElementAt(li.suppliercode, SUPPLIERCODE);
        dist_header.setElementAt(li.p3netid, P3NETID);
        dist_header.setElementAt(li.website, WEBSITE);
  
        supplier_List.addElement(dist_header);
      }
    }
    // One save after the loop, even when no item was marked for import.
    data_Supplier_List.save_Supplier_List_File();
  }
  /**********************************************************************************************************/
  protected void import_Supplier_List_Dist(String Line, Component comp)
  {
    StringTokenizer got_a_new_Supplier = new StringTokenizer(Line, "\t", true);

    String field = getData(got_a_new_Supplier);

    // An empty first field, including an empty line, is ignored.
    if(field.length() < 1) return;

      // Only the first character of the first field matters: 'A' adds or replaces, 'D' deletes,
      // 'E' resets flags, and anything else does nothing.
      switch (field.charAt(0)) // look for flag in first field.
      {
          case 'A': // add a supplier
          {
            Vector dist_header = make_Blank_Supplier_Record();
            Vector test_a_Supplier;

            int x;

            // Field order on an 'A' line is flags, company, contact, title, two address lines,
            // city, state, post code, phone, fax, email, tax ID, notes, category and cell;
            // country, CC email, HTML email and supplier code are set to "".
            dist_header.setElementAt(getData(got_a_new_Supplier), FLAGS);
            dist_header.setElementAt(getData(got_a_new_Supplier), COMPANY);
            dist_header.setElementAt(getData(got_a_new_Supplier), CONTACT);
            dist_header.setElementAt(getData(got_a_new_Supplier), TITLE);
            dist_header.setElementAt(getData(got_a_new_Supplier), ADR1);
            dist_header.setElementAt(getData(got_a_new_Supplier), ADR2);
            dist_header.setElementAt(getData(got_a_new_Supplier), CITY);
            dist_header.setElementAt(getData(got_a_new_Supplier), STATE);
            dist_header.setElementAt(getData(got_a_new_Supplier), ZIP);
            dist_header.setElementAt("", COUNTRY);
            dist_header.setElementAt(getData(got_a_new_Supplier), PHONE);
            dist_header.setElementAt(getData(got_a_new_Supplier), FAX);
            dist_header.setElementAt(getData(got_a_new_Supplier), EMAIL);
            dist_header.setElementAt("", CCEMAIL);
            dist_header.setElementAt(getData(got_a_new_Supplier), TAXID);
            dist_header.setElementAt(getData(got_a_new_Supplier), NOTES);
            dist_header.setElementAt(getData(got_a_new_Supplier), CATEGORY);
            dist_header.setElementAt(getData(got_a_new_Supplier), CELL);
            dist_header.setElementAt("", HTMLEMAIL);
            dist_header.setElementAt("", SUPPLIERCODE);

            int i = -1;
            String test = (String) dist_header.elementAt(EMAIL);

            // The first existing record with the same email is removed and the new one appended,
            // so a replaced supplier moves to the end of the list.
            for (x = 0; x < supplier_List.size(); x++)          // remove old Supplier
            {
              test_a_Supplier = (Vector) supplier_List.elementAt(x);

              if (((String) test_a_Supplier.elementAt(EMAIL)).equals(test))
              {
                i = x;
                break;
              }
            }
            if (i >= 0)
            {
              supplier_List.removeElementAt(i);
            }

            supplier_List.addElement(dist_header);  // Add new Supplier to end

            break;
          } // add

        case 'D': // delete all dist bidders
          // Walks backwards so each removal shifts only rows already checked. A row is deleted
          // when any of flag characters 1 to 3 is 'N', which needs flags of at least four
          // characters; records with the default "NYYY" stay.
          for (int i = supplier_List.size() - 1; i >= 0; i--)   // leaves in place suppliers that
          {                                                     // the user may have added directly
            String flags = (String) ((Vector) supplier_List.elementAt(i)).elementAt(FLAGS);

            if (flags.charAt(1) == 'N' || flags.charAt(2) == 'N' || flags.charAt(3) == 'N')
            {
              supplier_List.removeElementAt(i);
            }
          }
        break;

        case 'E': // set Use existing flag for all bidders
          for (int i = 0; i < supplier_List.size(); i++)
          {
            // Keeps the first flag character and sets characters 1 to 3 to 'Y'; for example,
            // "YNNY" becomes "YYYY".
            String flags = (String) ((Vector) supplier_List.elementAt(i)).elementAt(FLAGS);
            ((Vector) supplier_List.elementAt(i)).setElementAt(flags.substring(0, 1) + "YYY", FLAGS);
          }
        break;

        default: break;

      } // switch
  
    return;
  }
  /**********************************************************************************************************/
  private String getData(StringTokenizer gtok)
  {
    // Pulls one field and eats the tab after it. With "Acme\t\tBob", calls return "Acme", then ""
    // (the lone tab token), then "Bob"; once tokens run out, every call returns "".
    String field = "";

    if(gtok.hasMoreTokens() == true)
    {
      field = gtok.nextToken();
      if (field.equals("\t") != true)
      {
        gtok.nextToken();
      }
      else
      {
        field = "";
      }
    }

    return field;
  }
  /**********************************************************************************************************/
  private void p3_Write_Integer(int number, Virtualfile disk_write_tmp)
  {
    try
    {
      // The int is split into four bytes, lowest first.
      int i = number;

      // little-endian, low byte first
      disk_write_tmp.write((byte) (i & 0x000000FF));

      // For 300 (0x12C), the bytes written are 0x2C, 0x01, 0x00, 0x00.
      disk_write_tmp.write((byte) ((i >> 8) & 0xFF));

      disk_write_tmp.write((byte) ((i >> 16) & 0xFF));

      disk_write_tmp.write((byte) ((i >> 24) & 0xFF));
    }
    catch(IOException e)                          //  2
    {
      JOptionPane.showMessageDialog(null, "I/O Error writing Suppliers file", "Data Supplier List", JOptionPane.ERROR_MESSAGE);
      System.out.println(e);
    }
  }
  /**********************************************************************************************************/
  private File pick_A_File()
  {
    JFileChooser file_chooser;

    File selected_File = new File("");
    int returnVal;

    // Opens in the working directory and suggests p3suppliers.txt there.
    file_chooser = new JFileChooser(System.getProperty("user.dir"));
    file_chooser.setSize(400, 300);
    file_chooser.setSelectedFile(new File(System.getProperty("user.dir") + "/p3suppliers" + ".txt"));

    returnVal = file_chooser.showDialog(null, "Select");

    if(returnVal == JFileChooser.APPROVE_OPTION)
    {
      selected_File = file_chooser.getSelectedFile();
      return selected_File;
    }
    else
    {
      // On cancel the chooser's selection is only printed, and the method returns null.
      selected_File = file_chooser.getSelectedFile();
      System.out.println("selected_File: " + selected_File);
      selected_File = null;
      return null;
    }
  }
  /**********************************************************************************************************/
  public void add_Mandatory_Suppliers( Job_Record_Data jr )  // Bid record -  add mandatory suppliers as bidders
  {
    int i = 0;

    Job_Record_Data.Bidder_Subrecord new_Bidder;

    String flags = "";
    Vector supevector;
    // The base code is the current time in seconds; it goes up by one for each bidder, so codes
    // made in one call are all different.
    Long supcode = new Long(new Date().getTime() / 1000);

    while (i < supplier_List.size())
    {
      supevector = (Vector) supplier_List.elementAt(i);
      flags = (String) supevector.elementAt(FLAGS);
      // Only suppliers whose first flag character is 'Y' are copied into the job as bidders.
      if (flags.charAt(0) == 'Y')
      {
        // we build a new bidding record
        new_Bidder = jr.new Bidder_Subrecord();
      
        long longcode = supcode.longValue();
        String suppliercode = Long.toHexString(longcode);

        // The hex code identifies the bidder inside the job; it is separate from the supplier's
        // own SUPINDEX.
        new_Bidder.BDINX.Data0 = suppliercode;
        
        supcode = new Long(supcode.longValue() + 1L);
        
        new_Bidder.BDNAME.Data0 = (String) supevector.elementAt(COMPANY);
        new_Bidder.BDCONTACT.Data0 = (String) supevector.elementAt(CONTACT);
        new_Bidder.BDTITLE.Data0 = (String)supevector.elementAt(TITLE);
        new_Bidder.BDADDR1.Data0 = (String)supevector.elementAt(ADR1);
        new_Bidder.BDADDR2.Data0 = (String)supevector.elementAt(ADR2);
        new_Bidder.BDCITY.Data0 = (String)supevector.elementAt(CITY);
        new_Bidder.BDSTATE.Data0 = (String)supevector.elementAt(STATE);
        new_Bidder.BDZIP.Data0 = (String)supevector.elementAt(ZIP);
        new_Bidder.BDCOUNTRY.Data0 = (String)supevector.elementAt(COUNTRY);
        new_Bidder.BDPHONE.Data0 = (String)supevector.elementAt(PHONE);
        new_Bidder.BDFAX.Data0 = (String)supevector.elementAt(FAX);
        new_Bidder.BDEMAIL.Data0 = (String)supevector.elementAt(EMAIL);
        new_Bidder.BDCCEMAIL.Data0 = (String)supevector.elementAt(CCEMAIL);
        new_Bidder.BDHTMLEM.Data0 = (String)supevector.elementAt(HTMLEMAIL);
        new_Bidder.BDTAXID.Data0 = (String)supevector.elementAt(TAXID);
        new_Bidder.BDNOTES.Data0 = (String)supevector.elementAt(NOTES);
        new_Bidder.BDSUPNUM.Data0 = (String)supevector.elementAt(SUPPLIERCODE);
        // Flag character 2 decides BDDELALW: 'N' gives "N", and any other character gives "Y".
        if (flags.charAt(2) == 'N')
        {
          new_Bidder.BDDELALW.Data0 = "N";
        }
        else
        {
          new_Bidder.BDDELALW.Data0 = "Y";
        }

        // New bidders are appended after any already in the job's bidder_List.
        jr.bidder_List.addElement(new_Bidder);
      }
      ++i;
    }
  }
  /**********************************************************************************************************/
  /**********************************************************************************************************/
  void add_first_supplier()
  {
    Vector vecx;

    // puts at the end of supplier_List - only if it is empty !

    if (getRowCount() > 0)
    {
      return;
    }

    vecx = make_Blank_Supplier_Record();

    // Fills in the sample supplier; every field not set here keeps its blank value, and the flags
    // stay "NYYY".
    vecx.setElementAt("Sample Spec Review", COMPANY);
    vecx.setElementAt("Jane Sample", CONTACT);
    vecx.setElementAt("Official Spec Reviewer", TITLE);
    vecx.setElementAt("PO Box 1000", ADR1);
    vecx.setElementAt("", ADR2);
    vecx.setElementAt("Sampletown", CITY);
    vecx.setElementAt("ST", STATE);
    vecx.setElementAt("00000", ZIP);
    vecx.setElementAt("555-010-0000", PHONE);
    vecx.setElementAt("555-010-0001", FAX);
    vecx.setElementAt("specreview@spec-review.example", EMAIL);
    vecx.setElementAt(
      "While \"testing\" ValnoLia, include this supplier in your selection. We will respond with \"test\" prices. \n\n" +
       "Use for testing only - we're software folks, not printers!", NOTES);
    vecx.setElementAt("NYYY", FLAGS);

    // Index -1 appends the row and fires a row-insert event for index 0.
    add_Supplier_Record(-1, vecx);

    return;
  }
}
