/*
 * Defines one generic record: three fixed-width text fields written as a 256-character line, plus
 * the XML header that records that layout. setValue and getLine keep each field at its width, and
 * loadLine cuts a line back into fields. getItemStructureLength sizes the header that the list
 * file reserves. An item can also read and update its own data file, found by its index value,
 * through Project_Record_Data under a NetLock.
 */
package valnolia;

import javax.swing.JOptionPane;

public class Data_Generic_List_Item implements Data_List_Item_Interface {

    public static String xmlTag                = "<XML>";
    public static String listTypeTag           = "P3IndexListLineStructure";
    public static String listDataTag           = "P3IndexListData";
    public static String fieldTag              = "FieldDef";
    public static String valVersion            = "1.0";
    /**
     * Must equal the sum of itemLengths, 1 + 8 + 247 = 256, since the list slices and seeks by
     * this size.
     */
    public static int    valLineSize           = 256;
    public static String valFilePrefix         = "gen_";
    public static String valListFileName       = "genericList.inx";
    public static String valArchiveFileName    = "genericArchive.inx";
    public static String itemNames[]            =    {"itemStatus","itemIndex","remainder"};
    public static int    itemLengths[]          = {1,                8,           247};

    public String itemValues[] = {"","",""};
    /**
     * Line number in the list file; -1 until loaded or appended.
     */
    public int    fileRowNumber         = -1;
    
    /**********************************
    *
    *  Methods Of Interface
    *
    ***********************************/

    public boolean updateIndexFile() {
        // The same in-place rewrite as the list's updateListRecordAt, using this item's own file
        // row.
        int c = 1;
        String lineStr = getLine();
        byte outBytes[] = lineStr.getBytes();
        if (outBytes.length != getLineSize()) return(false);
        long fPos = getItemStructureLength()+(getFileRow()*getLineSize());
        return(Data_Generic_List.writeBytesTo(outBytes,getListFN(),fPos));
    }
    
    public Project_Record_Data dataFile = null;
    
    public void loadAllValuesFromDataFile() {
        // Only the first fieldCount - 1 fields, status and index, are copied from the data file.
        if (dataFile == null) dataFile = new Project_Record_Data(itemValues[1]);
        dataFile.read_In_Data_File();
        for (int c=0;c<fieldCount-1;c++) {
            itemValues[c] = dataFile.getNodeValue(itemNames[c]);
        } 
    }

    public boolean updateDataFileValue(int i,String val) {
        if (dataFile == null) dataFile = new Project_Record_Data(itemValues[1]);
        NetLock nl = new NetLock(dataFile.getFileName());
        // Out-of-range fields write nothing. Each write locks the data file, saves it and unlocks
        // it; if the lock is held elsewhere, an error shows and false is returned.
        if (i < fieldCount-1 && i > -1) {
            if (nl.lock()) {
            dataFile.setNodeValue(itemNames[i],val);
            dataFile.write_Out_Data_File();
            nl.unlock();
            return(true);
            }
            else {
                JOptionPane.showMessageDialog(null,
                    "Unable to lock the project file ("+dataFile.getFileName()+") .\n"+
                    "It has already been locked by another user."
                    , "Project File Locked",JOptionPane.ERROR_MESSAGE);
                return(false);
            }
        }
        return(false);
    }

    public void setValue(int i,String val) {
        // Out-of-range i is ignored. Values are cut, or right-padded with spaces, to the field
        // width; for example index 1f4 becomes 1f4 and five spaces.
        if (i > -1 && i < fieldCount) {
            if (val.length() > itemLengths[i]) {
                val = val.substring(0,itemLengths[i]);  //  Truncate Strings if They're to Long.
            }
            else {
                /// Pad** Right Padded.
                while (val.length() < itemLengths[i]) {
                    val += " ";
                }
            }
            itemValues[i] = val;
        }
    }

    public String getValue(int i) {
        if (i > -1 && i < fieldCount) {
            return itemValues[i];
        }
        else {
            return("");
        }
    }

    public int getLength(int i) {
        if (i > -1 && i < fieldCount) {
            return itemLengths[i];
        }
        else {
            return(0);
        }
    }


    public void loadLine(String readData) {

        int c=0;
        while (c<fieldCount) {
            // Trimming leaves loaded values without padding; readData must hold at least the 256
            // characters of all widths.
            itemValues[c] = readData.substring(0,itemLengths[c]).trim();
            readData = readData.substring(itemLengths[c]);
            c++;
        }
    }



    public String getLine() {
       String lineStr       = "";
       String atom          = "";
       int c=0;
       while(c<fieldCount) {
           atom = itemValues[c];
           if (atom.length() > itemLengths[c]) {
               //  Truncate Strings if They're to Long.
               atom = atom.substring(0,itemLengths[c]);
           }
           // If XML escaping makes the field too wide, characters are dropped from the raw text
           // until the escaped form fits, so the line always equals the width sum.
           String c_atom = ParseXML.makxmldatastr(atom);

           // Recalculate Len Based On Possible xml escape chars.
           while (c_atom.length() > itemLengths[c]) {

               atom = atom.substring(0,atom.length()-1);
               c_atom = ParseXML.makxmldatastr(atom);

           }
           while(c_atom.length() < itemLengths[c]) {
               c_atom += " ";
           }
           lineStr     += c_atom;
           c++;
       }
       return(lineStr);
    }

    public ParseXML getXMLStructure() {
        ParseXML p1 = null; ParseXML p2 = null;
        int offset = 0;

        // Build XML Element and Return
        p2 = new ParseXML();
        p2.nodeName = listTypeTag;
        p2.setNodeParm("Version",valVersion);
        p2.setNodeParm("LineSize",""+valLineSize);
        p2.setNodeParm("FilePrefix",""+valFilePrefix);
        p2.setNodeParm("ListFileName",""+valListFileName);

        // Add Sub Nodes to this XML Element
        int c=0;
        while (c<fieldCount) {
            p1 = new ParseXML();
            p1.nodeName = fieldTag;
            p1.dataValue = itemNames[c];
            // Offsets accumulate as 0, 1 and 9.
            p1.setNodeParm("Offset",""+offset);
            p1.setNodeParm("Length",""+itemLengths[c]);
            offset += itemLengths[c];
            p2.addSubNode(p1);
            c++;
        }
        return(p2);
    }

    public int getItemStructureLength() {
        int ret=0;
        // needed is the header plus the opening data tag, the 2 being its angle brackets. It is
        // rounded up to a multiple of 256, so 300 gives 512 and 256 stays 256.
        int needed = xmlTag.length()+getXMLStructure().getXML("").length()+listDataTag.length()+2;
        while(ret-needed < 0) ret +=256;
        return(ret);
    }


    //////////////////////////////////////
    ////
    ////  Static Interface Methods
    ////
    ////////////////////////////////////// 

    public String getListFN() {
        return(valListFileName);
    }
    
    public String getArchiveFN() {
        return(valArchiveFileName);
    }
    
    public String getVersion() {
        return(valVersion);
    }

    public String listDataTag() {
        return(listDataTag);
    }
    public String listTypeTag() {
        return(listTypeTag);
    }
    public String xmlTag() {
        return(xmlTag);
    }
    public int getLineSize() {
        return(valLineSize);
    }

    /**
     * Initialised after itemNames, so it is 3.
     */
    public static int fieldCount = itemNames.length;
    
    public int getFieldCount() {
        return fieldCount;
    }
    
    public String[] getItemNames() {
        return itemNames;
    }
    
    public int[] getItemLenghts() {
        return itemLengths;
    }
    
    public String[] getItemValues() {
        return itemValues;
    }
    
    public int getFileRow() {
        return fileRowNumber;
    }
    
    public void setFileRow(int n) {
        fileRowNumber = n;
    }
    
    public boolean lock() {
        // dataFile is set only by loadAllValuesFromDataFile or updateDataFileValue, so one of them
        // must run first.
        return(dataFile.lock());
    }
    
    public void unlock() {
        dataFile.unlock();
    }

}
