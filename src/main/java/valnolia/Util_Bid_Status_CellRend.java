package valnolia;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * <p>Title: ValnoLia - Bids</p>
 * <p>Description: In this implementation the BID LIST column Status
 *    dis-plays 'Open' 'Awarded' 'Declined' 'No Bid' and 'Copied'</p>
 *
 */
public class Util_Bid_Status_CellRend extends DefaultTableCellRenderer {

  /**
   * value must be a Byte. Codes 1 to 4 get their labels, and 0 or any other code shows "Open".
   */
  public void setValue(Object value) {
    String str = "Open";
    if(((Byte) value).byteValue()==1) {
      str = "Awarded";
    }
    if(((Byte) value).byteValue()==2) {
      str = "Declined";
    }
    if(((Byte) value).byteValue()==3) {
      str = "No Bid";
    }
    if(((Byte) value).byteValue()==4) {
      str = "Copied";
    }
    super.setValue(str);
  }

  /**
   * This is the inverse of setValue, so any text not listed, including "Open", gives 0.
   */
  public Byte getValue() {
    Byte val = new Byte("0");
    String sval = super.getText();
    if(sval.equals("Awarded")) val = Byte.valueOf("1");
    if(sval.equals("Declined")) val = Byte.valueOf("2");
    if(sval.equals("No Bid")) val = Byte.valueOf("3");
    if(sval.equals("Copied")) val = Byte.valueOf("4");
    return val;
  }
}
