/*
 * Holds one line item's fields as boxed values and writes them as a tab-separated,
 * newline-terminated record. The tricked flag picks the default tax code, "Tax" or "Non", in the
 * fresh constructor and in clear. The copy constructors build new objects field by field.
 */
package valnolia;

/**
 * Container class for a single line item<P>
 * 
 */
class LineItem {
    String TxnLineID;
    String listID;
    Integer quantity;
    String item;
    String desc;
    Float cost;
    Float unit;
    String markup;
    String tax;
    /**
     * Never assigned in this class, so it stays null unless set elsewhere, and toString does not
     * write it.
     */
    Float pretaxtot;
    Float price;
    Float sale;

LineItem(boolean tricked) {
    TxnLineID= new String();
    listID=new String();
    quantity= new Integer(1);
    item= new String("Printing");
    desc= new String("");
    cost= new Float(0.0f);
    unit= new Float(0.0f);
    markup= new String("0.0");
    if (tricked) tax=new String("Tax");
    else tax=new String("Non");
    price=new Float(0.0f);
    sale=new Float(0.0f);
    }

LineItem(LineItem copyline) {
    TxnLineID=new String(copyline.TxnLineID);
    listID=new String(copyline.listID);
    quantity= new Integer(copyline.quantity.intValue());
    item=new String(copyline.item);
    desc=new String(copyline.desc);
    cost=new Float(copyline.cost.floatValue());
    unit=new Float(copyline.unit.floatValue());
    markup=new String(copyline.markup);
    tax=new String(copyline.tax);
    price=new Float(copyline.price.floatValue());
    sale=new Float(copyline.sale.floatValue());
    }
LineItem(POLineItem copyline,boolean tricked) {
    // Starts from the defaults of this(tricked), then overwrites the seven fields it shares with
    // POLineItem; markup, tax, price and sale keep their defaults.
    this(tricked);
    TxnLineID=new String(copyline.TxnLineID);
    listID=new String(copyline.listID);
    quantity= new Integer(copyline.quantity.intValue());
    item=new String(copyline.item);
    desc=new String(copyline.desc);
    cost=new Float(copyline.cost.floatValue());
    unit=new Float(copyline.unit.floatValue());
    }
/**
 * Resets the line like the fresh constructor but keeps listID and item, so the line stays tied to
 * its item.
 */
void clear(boolean tricked) {
    TxnLineID= new String();
    quantity= new Integer(1);
    desc= new String("");
    cost= new Float(0.0f);
    unit= new Float(0.0f);
    markup= new String("0.0");
    if (tricked) tax=new String("Tax");
    else tax=new String("Non");
    price=new Float(0.0f);
    sale=new Float(0.0f);
    }
public String toString(){
    String t="";
    // An empty TxnLineID is written as "-1" and an empty desc as the placeholder "!@#$%^&*". For
    // example, new LineItem(false) gives "-1", "", "1", "Printing", the placeholder, "0.0", "0.0",
    // "0.0", "Non", "0.0" and "0.0", joined by tabs and ended by a newline.
    if(TxnLineID.length() == 0) t+="-1";
    else t+=this.TxnLineID;
    t+="\t";
    t+=this.listID; t+="\t";
    t+=this.quantity.toString(); t+="\t";
    t+=this.item; t+="\t";
    if(desc.length() == 0) t+="!@#$%^&*";
    else t+=this.desc;
    t+="\t";
    t+=this.cost.toString(); t+="\t";
    t+=this.unit.toString(); t+="\t";
    t+=this.markup; t+="\t";
    t+=this.tax; t+="\t";
    t+=this.price.toString(); t+="\t";
    t+=this.sale.toString(); t+="\n";
    return t;
    }
}
