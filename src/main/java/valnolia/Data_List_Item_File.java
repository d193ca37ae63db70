/*
 * Contract for a per-record data file that is read and written whole and accessed by named nodes.
 */
package valnolia;

public interface Data_List_Item_File {

    public boolean write_Out_Data_File();
    public boolean   read_In_Data_File();

    public void setNodeValue(String node,String value);
    public String getNodeValue(String node);
    
    public ParseXML getNode(String nodeName);
    public void setNodeTo(ParseXML p);

}
