/*
 * Lets the generic list handle any record type: per-item field access and line conversion, plus
 * accessors for the file names, tags, version and sizes of the record file format.
 */
package valnolia;

public interface Data_List_Item_Interface {
    
    //////////////////////////////////////
    ////
    ////  Instance Methods
    ////    
    //////////////////////////////////////
    
    public void     setValue(int i,String val);
    public String   getValue(int i);
    public int      getLength(int i);
    public void     loadLine(String readData);
    public String   getLine();
    public ParseXML getXMLStructure();
    /**
     * Characters reserved for the header and opening data tag before the first line.
     */
    public int      getItemStructureLength();
    public boolean updateIndexFile();
    //////////////////////////////////////
    ////
    ////  Static Interface Methods
    ////    
    //////////////////////////////////////
    
    public String       getListFN();
    public String       getArchiveFN();
    public String       getVersion();
    public String       listDataTag();
    public String       listTypeTag();
    public String       xmlTag();
    public int          getLineSize();
    public int          getFieldCount();
    public String[]     getItemNames();
    public int[]        getItemLenghts();
    public String[]     getItemValues();
    /**
     * This item's line number in its file, from which its write offset is computed.
     */
    public int          getFileRow();
    public void         setFileRow(int n);
    
    public void         loadAllValuesFromDataFile();

    public boolean lock();
    public void unlock();

}
