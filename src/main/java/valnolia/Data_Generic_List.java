/*
 * Keeps a list of fixed-width records in a text file and presents it as a Swing table. Each file
 * holds an XML header padded to a set length, an opening data tag, one fixed-size line per record
 * and the closing tags, so record n starts at the header length plus n times the line size.
 * get_From_File parses a whole file into list or archive. Later edits rewrite or append single
 * lines at those offsets. The prototype item in dili supplies the tags, sizes and file names, and
 * currentSortMap gives the order the table shows rows in.
 */
package valnolia;

import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;

public class Data_Generic_List extends TableMap {
    /**
     * Prototype item whose accessors supply file names, tags, version and sizes; it must be set
     * before any file or table method runs, as the subclass constructor does.
     */
    public Data_List_Item_Interface dili = null;
    /**
     * Rows in file order: get_From_File and addRecord keep each item's file row equal to its index
     * here.
     */
    public Vector list = new Vector();
    /**
     * Archived rows in archive-file order; updateArchiveRecordAt seeks by the index here, so the
     * order must match the file.
     */
    public Vector archive = new Vector();

    public static int  itemStatus = 0;     //  0, One Byte ("A"ctive, "R"chived, "D"eleted)
    public static int  itemIndex  = 1;     //  1, Up To 8 Chars, HEX String value of the creation time in seconds.

    /**
     * Maps a sort key to an item; table row r is the r-th value of this map.
     */
    TreeMap    currentSortMap         = new TreeMap();
    /**
     * -1 means no column chosen yet, and loading then sorts by column 0.
     */
    int        sortColumn             = -1;
    boolean    desc                   = false;

    public static String ACTIVE  = "A";
    public static String ARCHIVED= "R";
    public static String DELETED = "D";

    public static int STATUS = 0;
    public static int INDEX = 1;

    //////////////////////////////////////
    ////
    ////  List Concrete Life Cycle Methods
    ////
    //////////////////////////////////////
    public Data_List_Item_Interface getNewItemRecord() {
        // Called once per loaded line; subclasses override it to load their own item type.
        System.out.println("Getting new Index List Item");
        return (Data_List_Item_Interface)(new Data_Generic_List_Item());
    }

    public boolean      get_List_From_File()    {

        return(get_From_File(dili.getListFN(),list));

    }

    public boolean      get_Archive_From_File() {

        return(get_From_File(dili.getArchiveFN(),archive));

    }

    /**
     * Refills whichList with one item per line, numbering file rows from 0, and returns false when
     * the file cannot be opened, read or parsed or has another version. A file that fails to open
     * is written from the current whichList and then opened again.
     */
    public boolean      get_From_File(String fn,Vector whichList) {

        Virtualfile vf = new Virtualfile(4,fn);
        try {
            if (!vf.open("r")) {
                // Only a not-found result writes a new file, but the warning and the second open
                // follow any failed first open.
                if (vf.FileNotFoundFlag) {
                    save_To_File(fn,whichList,false);
                }
                //File Does NOT Exist, So Create It.
                JOptionPane.showMessageDialog(null,"No Project list file found at: "+fn+"\n"+
                "Creating a new Project List File", "New Project List Created",JOptionPane.WARNING_MESSAGE);
                if (!vf.open("r")) {
                    return false;
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();  //Treat it like the file does not exist.
           try {
                save_To_File(fn,whichList,false);
                //File Does NOT Exist, So Create It.
                JOptionPane.showMessageDialog(null,"No Project list file found at: "+fn+"\n"+
                "Creating a new Project List File", "New Project List Created",JOptionPane.WARNING_MESSAGE);
                if (!vf.open("r")) {
                    return false;
                }
            }
            catch (Exception ee) {
                ee.printStackTrace();  //Treat it like the file does not exist.
                return false;
            }
        }

        String xmlData = "";
        try {
            vf.seek(0);
            xmlData = vf.readString();
            vf.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            try {
                vf.close();
            }
            catch (Exception ee) {
                //  No Big Deal;
            }
            return false;
        }
        // An empty file gets a fresh header and whichList's lines, but this load still reports
        // failure.
        if (xmlData.equals("")) {
            System.out.println(fn+" contents was empty.");
            save_To_File(fn,whichList,false);
            return false;
        }

        //
        // Parse the XML File Info now.
        //

        int c=0;
        try {
            ParseXML p = new ParseXML();
            p.isP3IndexListData = true;

            p.parseprep(xmlData);
            if(!p.parse()) return(false);                                  //Can't Parse XML File

            ParseXML p1 = p.findFirst(dili.listTypeTag());
            // The Version attribute must match exactly; otherwise nothing is loaded and whichList
            // keeps its old contents.
            if (!p1.getNodeParm("Version").equals(dili.getVersion())) return(false);     //Wrong Version

            ParseXML p2 = p.findFirst(dili.listDataTag());
            int dataLen = p2.dataValue.length();
            int i=0;
            // From here on, a failure can leave whichList partly filled.
            whichList.removeAllElements();
            while (i<dataLen) {
               Data_List_Item_Interface il = getNewItemRecord();
               // The data text is cut into pieces of the line size; a trailing piece shorter than
               // a line makes substring throw, and the method returns false.
               String oneLine = p2.dataValue.substring(i,(i+dili.getLineSize()));
               il.loadLine(oneLine);
               il.setFileRow(c);

               whichList.addElement(il);
               i += dili.getLineSize(); c++;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            return(false);
        }

        // The sort map is rebuilt from list even when whichList is archive.
        if (sortColumn == -1) {
            currentSortMap = getSortMapFor(0);
        }
        else {
            currentSortMap = getSortMapFor(sortColumn);
        }
        return(true);

    }


    public boolean      save_List_To_File()     {

        return(save_To_File(dili.getListFN(),list,false));

    }

    public boolean      save_Archive_To_File()  {

        return(save_To_File(dili.getArchiveFN(),archive,false));

    }


    /**
     * Pads the header with spaces until header plus opening tag reach getItemStructureLength, then
     * appends each line in vector order and the closing tags. Example: with a structure length of
     * 512 and lines of 256, record 3 starts at 512 + 3 * 256 = 1280, the offset that addRecord and
     * the update methods compute.
     */
    public boolean      save_To_File(String fn,Vector whichList,boolean forceAppendMode) {

        String xmlPrepend = dili.xmlTag()+dili.getXMLStructure().getXML("");

        String openRec = "<"+dili.listDataTag()+">";
        String closeRec = "</"+dili.listDataTag()+"></XML>";

        int sl = dili.getItemStructureLength();
        System.out.println("Structure length allowance: "+sl);
        while(xmlPrepend.length()+openRec.length()<sl) xmlPrepend += " ";

        StringBuffer outData = new StringBuffer();
        outData.append(xmlPrepend);
        outData.append(openRec);

        Iterator it = whichList.iterator();
        while(it.hasNext()) {
            Data_List_Item_Interface dlii = (Data_List_Item_Interface)it.next();
            outData.append(dlii.getLine());
        }
        outData.append(closeRec);

        return writeFile(outData.toString(),fn,forceAppendMode);

    }

   /**
    * Replaces fn with the bytes of outString in the platform default charset. Any failure shows an
    * error dialog and returns false.
    */
   public boolean writeFile(String outString, String fn, boolean forceAppend) {

        boolean returnValue = true;
        Virtualfile vf = new Virtualfile(4,fn);
        vf.forceLocal(forceAppend);
        try{
            vf.open("w");
            byte outBytes[] = outString.getBytes();
            vf.write( outBytes,0,outBytes.length);
            vf.close();
            // Clearing vf after a successful close skips the second close below.
            vf = null;
        }
        catch(java.io.FileNotFoundException fnf){
             JOptionPane.showMessageDialog(Global.mainFrameHome,
             "The file ("+fn+") was not found. C\n\nMessage: "+fnf.getMessage(),
             "Save Error",JOptionPane.ERROR_MESSAGE);
             System.out.println(fnf);
             returnValue = false;
        }
        catch(java.io.IOException ioe){
             JOptionPane.showMessageDialog(Global.mainFrameHome,
             "I/O Error writing file ("+fn+").","I/O Error",JOptionPane.ERROR_MESSAGE);
             System.out.println(ioe);
             returnValue = false;
        }
        catch(Exception e){
             JOptionPane.showMessageDialog(Global.mainFrameHome,
             "There was an error reading: "+fn+". C\n\nMessage: "+e.getMessage(),
             "Save Error",JOptionPane.ERROR_MESSAGE);
             System.out.println(e);
             returnValue = false;
        }
        if (vf != null) {
            try {
                vf.close();
            }
            catch(Exception e) {
             //  No Big Deal;
            }
        }


        return(returnValue);
    }

    /**
     * Opens fn read-write and overwrites bytes from fPos, keeping the rest of the file; this
     * serves both appends and single-line rewrites.
     */
    public static boolean writeBytesTo(byte outBytes[],String fn,long fPos) {

        boolean returnValue = true;
        Virtualfile vf = new Virtualfile(4,fn);
        try{
            vf.open("rw");
            vf.seek(fPos);
            vf.write( outBytes,0,outBytes.length);
            vf.close();
        }
        catch(java.io.FileNotFoundException fnf){
             JOptionPane.showMessageDialog(Global.mainFrameHome,
             "The file ("+fn+") was not found \n\nMessage: "+fnf.getMessage(),
             "Randon Access List Save Error",JOptionPane.ERROR_MESSAGE);
             System.out.println(fnf);
             returnValue = false;
        }
        catch(java.io.IOException ioe){
             JOptionPane.showMessageDialog(Global.mainFrameHome,
             "I/O Error writing Random Access List record ("+fn+").",
             "I/O Error",JOptionPane.ERROR_MESSAGE);
             System.out.println(ioe);
             returnValue = false;
        }
        catch(Exception e){
             JOptionPane.showMessageDialog(Global.mainFrameHome,"The file ("+fn+") was not found.\n\nMessage: "+e.getMessage(),
             "Randon Access List Save Error",JOptionPane.ERROR_MESSAGE);
             System.out.println(e);
             returnValue = false;
        }
        if (vf != null) {
            try {
                vf.close();
            }
            catch(Exception e) {
             //  No Big Deal;
            }
        }

        return(returnValue);
    }
    //////////////////////////////////////
    ////
    ////  Updating Methods
    ////
    //////////////////////////////////////
    public boolean addRecord(Data_List_Item_Interface il,String whichFile) {
        // Appends il by writing its line plus fresh closing tags over the old closing tags. The
        // offset is based on the size of list, or of archive for the archive file, so that vector
        // must hold one element per line already in the file. Archive records are added by the caller.
        int c = 1;
        boolean toArchive = whichFile.equals(dili.getArchiveFN());
        // Writes the new line followed by the closing tags, which overwrites the old closing tags
        // of the same length, so the file stays complete. Example: with 4 lines, a structure
        // length of 512 and lines of 256, the write starts at 512 + 4 * 256 = 1536.
        boolean written = writeBytesTo(
            (il.getLine()+"</"+dili.listDataTag()+"></XML>").getBytes(),
            whichFile,
            dili.getItemStructureLength()+((toArchive ? archive.size() : list.size())*dili.getLineSize())
        );
        if (written && !toArchive) {
            // Taken before adding, so it equals the line's position in the file.
            il.setFileRow(list.size());
            list.addElement(il);
            String nextKey="";
            // An empty map keys the row by its index value. Otherwise a temporary key aims the row
            // at the table top: a leading space sorts before most characters when ascending, and a
            // leading z sorts after most letters and digits when descending. sortBy later rebuilds
            // the keys from column values.
            if (currentSortMap.size() == 0) {
                nextKey = il.getValue(INDEX);
            }
            else {
                if (desc == false) {
                    nextKey = " "+currentSortMap.firstKey().toString();
                    System.out.println("Ascending: "+currentSortMap.firstKey().toString());
                    System.out.println("Ascending: "+nextKey);
                }
                else {
                    nextKey = "z"+currentSortMap.firstKey().toString();
                    System.out.println("Descending: "+currentSortMap.firstKey().toString());
                    System.out.println("Descending: "+nextKey);
                }
            }
            currentSortMap.put(nextKey,il);
        }
        fireTableDataChanged();
        return(written);
    }
    
    /**
     * i is a table row, found through the sort map, but the offset comes from the item's file row,
     * so sorting never moves lines. A line whose byte length differs from the line size, for
     * example because some characters take more than one byte, is refused.
     */
    public boolean updateListRecordAt(int i) {
        int c = 1;
        Data_List_Item_Interface il = getListRow(i);
        String lineStr = il.getLine();
        System.out.println("Updating Row Data: "+lineStr);
        byte outBytes[] = lineStr.getBytes();
        if (outBytes.length != dili.getLineSize()) return(false);
        long fPos = dili.getItemStructureLength()+(il.getFileRow()*dili.getLineSize());
        return(writeBytesTo(outBytes,dili.getListFN(),fPos));
    }

    /**
     * Here i is both the archive vector index and the archive file row.
     */
    public boolean updateArchiveRecordAt(int i) {
        int c = 1;
        Data_List_Item_Interface il = (Data_List_Item_Interface)archive.elementAt(i);
        String lineStr = il.getLine();
        byte outBytes[] = lineStr.getBytes();
        if (outBytes.length != dili.getLineSize()) return(false);
        long fPos = dili.getItemStructureLength()+(i*dili.getLineSize());
        return(writeBytesTo(outBytes,dili.getArchiveFN(),fPos));
    }


    /**
     * Deletion only rewrites the status as D; the row stays in list and in the sort map until
     * getSortMapFor rebuilds it without the row.
     */
    public boolean deleteListRecordAt(int i) {
        Data_List_Item_Interface il = getListRow(i);
        il.setValue(STATUS,DELETED);
        return(updateListRecordAt(i));
    }

    public boolean deleteArchiveRecordAt(int i) {
        Data_List_Item_Interface il = (Data_List_Item_Interface)archive.elementAt(i);
        il.setValue(STATUS,DELETED);
        return(updateArchiveRecordAt(i));
    }

    /**
     * Archives in two writes: append to the archive file, then rewrite the list line with status
     * R. archive grows only when both succeed, so if the second write fails, archive.size() still
     * points at the line just appended. That line is then overwritten with status D and the item
     * set back to A.
     */
    public boolean archiveRecordAt(int i) {
        int c = 1;

        Data_List_Item_Interface il = getListRow(i);
        il.setValue(STATUS,ARCHIVED);
        boolean writeToArchive = addRecord(il,dili.getArchiveFN());
        if (writeToArchive) {
            writeToArchive = updateListRecordAt(i);   //  Write the archived status to the list file.
            if (writeToArchive) {
                archive.addElement(il);
            }
            else {
                il.setValue(STATUS,DELETED);
                writeBytesTo(il.getLine().getBytes(),dili.getArchiveFN(),
                    dili.getItemStructureLength()+(archive.size()*dili.getLineSize()));
                il.setValue(STATUS,ACTIVE);
            }
        }
        else {
            il.setValue(STATUS,ACTIVE);
        }
        return(writeToArchive);
    }

    /**
     * addRecord appends the item to the list file, adds it to list and the sort map and gives it
     * its new file row; then the archive line is rewritten with status A. If that rewrite fails,
     * the new list line is overwritten with status D and the item set back to R, while it remains
     * in list.
     */
    public boolean restoreRecordAt(int i) {
        int c = 1;

        Data_List_Item_Interface il = (Data_List_Item_Interface)archive.elementAt(i);
        il.setValue(STATUS,ACTIVE);
        boolean writeToArchive = addRecord(il,dili.getListFN());
        if (writeToArchive) {
            writeToArchive = updateArchiveRecordAt(i);
            if (!writeToArchive) {
                il.setValue(STATUS,DELETED);
                writeBytesTo(il.getLine().getBytes(),dili.getListFN(),
                    dili.getItemStructureLength()+(il.getFileRow()*dili.getLineSize()));
                il.setValue(STATUS,ARCHIVED);
            }
        }
        else {
            il.setValue(STATUS,ARCHIVED);
        }
        return(writeToArchive);
    }

    //////////////////////////////////////
    ////
    ////  TableModel Methods
    ////
    //////////////////////////////////////
    public Class getColumnClass(int column) {
        // Every column reports String, so getSortMapFor always uses a case-insensitive comparator.
        return("".getClass());
    }

    public int getColumnCount() {
        // One fewer than the field count, so the last field is not shown.
        return dili.getFieldCount()-1;
    }

    public String getColumnName(int column) {
        return dili.getItemNames()[column];
    }

    public int getRowCount() {
       // Counts active rows at the last rebuild plus rows added since.
       return(currentSortMap.size());
    }


   public Object getValueAt(int row, int column) {
        // getListRow walks the sort map, so each cell read takes time linear in the row number.
        Data_List_Item_Interface il  = getListRow(row);
        return(il.getValue(column));
   }

    public boolean isCellEditable(int row,int col){
       if (col == 2)
        return true;
       else
        return false;
    }

    //Stores an edited value and writes the row back to the list file.
    public void setValueAt(Object value, int row, int col) {
        // setValue cuts or pads the value to the field width before the line is rewritten.
        getListRow(row).setValue(col, value.toString());
        updateListRecordAt(row);
        fireTableCellUpdated(row, col); // tell table to update.
    }


    //////////////////////////////////////
    ////
    ////  Sorting Methods
    ////
    //////////////////////////////////////

    public TreeMap getSortMapFor(int col) {
        // Keys are the column value followed by the index value, so equal values fall back to
        // index order; A is appended until the key is unused. Example: Alpha with index 1f4 gives
        // Alpha1f4, or Alpha1f4A if that key is taken. Only rows with status A are put in.
        TreeMap nTM = new TreeMap();
        if (getColumnClass(col).equals("".getClass())) {

            if (desc == true) {
                nTM = new TreeMap(new Comparator() {
                    public int compare(Object o1, Object o2) {
                        return -o1.toString().compareToIgnoreCase(o2.toString());
                    }
                    public boolean equals(Object objThis) {
                        return equals(objThis);
                    }
                });
            }
            else {
                nTM = new TreeMap(new Comparator() {
                    public int compare(Object o1, Object o2) {
                        return o1.toString().compareToIgnoreCase(o2.toString());
                    }
                    public boolean equals(Object objThis) {
                        return equals(objThis);
                    }
                });
            }

        }
        //  Now, Populate the Sort Map
        Iterator it = list.iterator();
        while(it.hasNext()) {
            Data_List_Item_Interface dlii = (Data_List_Item_Interface)it.next();
            String mapIndex = dlii.getValue(col)+dlii.getValue(1);
            while (nTM.containsKey(mapIndex)) {
                mapIndex += "A";
            }
            if (dlii.getValue(STATUS).equals(ACTIVE))  nTM.put(mapIndex,dlii);
        }

        return(nTM);
    }

    /**
     * Choosing the same column again flips the direction; a new column starts ascending. Example:
     * sortBy(2) twice gives descending by column 2, and sortBy(0) after that gives ascending by
     * column 0.
     */
    public void sortBy(int col) {
        if (col == sortColumn) {
            desc = !desc;
        }
        else {
            desc = false;
        }
        sortColumn = col;
        currentSortMap = getSortMapFor(col);
    }

    /**
     * Steps i+1 values into the sort map. Returns null past the end, and also for a negative i,
     * since the loop then never runs.
     */
    public Data_List_Item_Interface getListRow(int i) {
       Data_List_Item_Interface il = null;
       if (i<currentSortMap.size()) {
           Iterator it = currentSortMap.values().iterator();
           int c = 0;
           il = null;
           while(c<i+1) {
              il = (Data_List_Item_Interface)it.next();
              c++;
           }
           return(il);
       }
       else {
           return(null);
       }
    }
    /**
     * Uses the current time in seconds as lower-case hex. While any item in list already has that
     * index, whatever its status, it adds one second. Example: if 1f4 is taken and 1f5 is free, it
     * returns 1f5.
     */
    public String getNewUniqueIndexValue() {
        String hex = "";
        boolean unique = false;
        long time = new Date().getTime()/1000L;    //  Milliseconds to seconds.
        while (!unique) {
            unique = true;
            hex = Long.toHexString(time);
            Iterator it = list.iterator();
            while(it.hasNext()) {
                Data_List_Item_Interface il = (Data_List_Item_Interface)it.next();
                if (il.getValue(INDEX).equals(hex)) unique = false;
            }
            time++;
        }
        return(hex);
    }
    
    /**
     * Created on the first lock() for the list file name.
     */
    public NetLock nl=null;
    
    public boolean lock() {
        if (nl == null) nl = new NetLock(dili.getListFN());
        return(nl.lock());
     }

     /**
      * Must follow lock(), which creates nl.
      */
     public void unlock() {
        nl.unlock();
     }


}
