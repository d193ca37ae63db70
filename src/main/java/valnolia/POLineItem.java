/*
 * Holds one purchase-order line in mutable fields, with a default line, a field-by-field copy, a
 * reset and a tab-separated text form.
 */
package valnolia;

// POLineItem represents an item attached to a PO.
class POLineItem {
    String TxnLineID;
    String listID;
    Integer quantity;
    String item;
    String desc;
    Float cost;
    Float unit;
    Integer rcvd;
    String clsd;

    /**
     * A new line starts as one unit of Printing with no description, zero cost and unit, nothing
     * received and clsd set to No.
     */
    POLineItem()
    {
        TxnLineID = new String();
        listID = new String();
        quantity = new Integer(1);
        item = new String("Printing");
        desc = new String("");
        cost = new Float(0.0f);
        unit = new Float(0.0f);
        rcvd = new Integer(0);
        clsd = new String("No");
    }

    /**
     * Copies each field into a new object, so later changes to one line never reach the other;
     * every field of orig must be non-null.
     */
    POLineItem (POLineItem orig)
    {
        TxnLineID = new String(orig.TxnLineID);
        listID = new String(orig.listID);
        quantity = new Integer(orig.quantity.intValue());
        item = new String(orig.item);
        desc = new String(orig.desc);
        cost = new Float(orig.cost.floatValue());
        unit = new Float(orig.unit.floatValue());
        rcvd = new Integer(orig.rcvd.intValue());
        clsd = new String(orig.clsd);
    }

    /**
     * Resets the line-specific values to the constructor defaults but keeps listID and item, so
     * the line stays tied to the same item.
     */
    void clear()
    {
        TxnLineID = new String();
        quantity = new Integer(1);
        desc = new String("");
        cost = new Float(0.0f);
        unit = new Float(0.0f);
        rcvd = new Integer(0);
        clsd = new String("No");
    }

    public String toString ()
    {
        // An empty TxnLineID is written as -1; e.g. a default line gives -1, an empty listID, 1,
        // Printing, the description placeholder, 0.0, 0.0, 0 and No, joined by tabs and ending in
        // a newline.
        String out = "";
        // tab separated: TxnLineID listID quantity item desc cost unit rcvd clsd
        if (TxnLineID.length() == 0) out = out + "-1";
        else out = out + TxnLineID;
        out = out + "\t" + listID + "\t" + quantity.toString();
        out = out + "\t" + item + "\t";
        // placeholder for an empty description
        if (desc.length() == 0) out = out + "!@#$%^&*";
        else out = out + desc;
        out = out + "\t" + cost.toString() + "\t" + unit.toString();
        out = out + "\t" + rcvd.toString() + "\t" + clsd;
        return (out + "\n");
    }
}
