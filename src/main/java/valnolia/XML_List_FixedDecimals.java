package valnolia;

import java.text.NumberFormat;

/**
 * A list of numbers stored as node parameters V1, V2, and so on. The decimal places are kept in
 * parameter MAXDECIMALS.
 */
public class XML_List_FixedDecimals extends ParseXML{
  /**
   * Grouping is turned off in every constructor so formatted values have no thousands separators.
   */
  NumberFormat nf = NumberFormat.getInstance(Global.locale);

  public XML_List_FixedDecimals(){
     super();
     this.nf.setMaximumFractionDigits(this.getPlaces());
     this.nf.setGroupingUsed(false);
  }
  public XML_List_FixedDecimals(int places){
     this.setPlaces(places);
     this.nf.setMaximumFractionDigits(places);
     this.nf.setGroupingUsed(false);
 }
   
  public XML_List_FixedDecimals(int places, String nodename, String listname){
     this.nodeName = nodename;
     this.setNodeParm("label", listname);
     this.setPlaces(places);
     this.nf.setMaximumFractionDigits(places);
     this.nf.setGroupingUsed(false);
  }
  
  /**
   * The same collection references are assigned, not copied, so changes through either object show
   * in both.
   */
  public XML_List_FixedDecimals(ParseXML pxml) {
    super();
    this.nodeName = pxml.nodeName;
    this.sub = pxml.sub;
    this.next = pxml.next;
    this.dataValue = pxml.dataValue;
    this.parmname = pxml.parmname;
    this.parmvalue = pxml.parmvalue;
    this.nf.setMaximumFractionDigits(this.getPlaces());
    this.nf.setGroupingUsed(false);
  }
  public void setPlaces(int places){
      this.setNodeParm("MAXDECIMALS", places+"");
      this.nf.setMaximumFractionDigits(places);
  }
  public int getPlaces(){
    String nodevalue;
    // Defaults to 3 places when MAXDECIMALS is missing or not a whole number.
    int ii = 3;
    try {
        nodevalue = this.getNodeParm("MAXDECIMALS");
        if(!nodevalue.equals("")) ii = Integer.parseInt(nodevalue);
    }
    catch(NumberFormatException e) {
        System.out.println("NFException getPlaces(): " + e.getMessage());
    }
    return ii;
  }
  /** Method to get the number of values that are in the list. Counting
   * stops at the first empty value
   */
  public int getValueCount() {
      int ii = 0;
      // The loop is bounded by the total parameter count, which also includes label and
      // MAXDECIMALS.
      for(ii = 0; ii < this.parmname.size(); ii++) {
          if (this.getNodeParm("V" + (ii+1)).equals("")) break;
      }
      return ii;
  }
  /** Method to set the value of a node parm.
   * @param index The index of the value to set
   * @param value The value to set
   */
  public boolean setValueAt(int index, String value) {
    try {
        this.setNodeParm("V" + index, value);
        return true;
    }
    catch(Exception e) {
        System.out.println("setValueAt(int, String) e: " + e.getMessage());
        return false;
    }
  }
  /** Method to set the value of a node parm.
   * @param index The index of the value to set
   * @param value The value to set
   */
  public boolean setValueAt(int index, double value) {
    try {
        // Rounded to the configured places. For example, with 2 places, 3.14159 is stored as
        // "3.14".
        this.setNodeParm("V" + index, nf.format(value));
        return true;
    }
    catch(Exception e) {
        System.out.println("setValueAt(int, double) e: " + e.getMessage());
        return false;
    }
  }
  /** Method to add a value to the existing value of a node parm.
   * @param index The index of the value to set
   * @param value The value to add
   */
  public boolean addToValueAt(int index, double value) {
    double ii = 0;
    // A missing or unparseable value counts as 0, so adding to an empty index simply sets it.
    ii = this.getValueAt(index) + value;

    try {
        this.setNodeParm("V" + index, this.nf.format(ii));
        return true;
    }
    catch(Exception e) {
        System.out.println("setValueAt(int, double) e: " + e.getMessage());
        return false;
    }
  }
/** Method to get the value of a node parm.
   * @param index The index of the value to get
   */
  public double getValueAt(int index) {
    double value = 0;
    String nodevalue = "";
    try {
        nodevalue = this.getNodeParm("V" + index);
        // Commas are removed before parsing, so "1,234.5" reads as 1234.5. An empty value yields
        // 0.
        value = Double.parseDouble(replace(nodevalue, ",", ""));
    }
    catch(NumberFormatException e) {
    }
    catch(Exception e) {
        System.out.println("getValueAt e: " + e.getMessage());
    }
    return value;
  }
  public String getStringValueAt(int index) {
      return this.getNodeParm("V" + index);
  }
    public String toString() {
        return this.getNodeParm("label");
    }
}
