/*
 * Two Swing table models sit over one job's XML cost sheet. The outer model shows the
 * P3COSTSHEETITEM lines plus a computed totals row. The nested payment model shows the PMTITEM
 * lines of the same P3COSTSHEET node, plus a totals row and a net-payable row. loadJob and
 * loadXMLtag pick the sheet node, rebuild the line vectors from it and recalculate. Edits through
 * setValueAt re-derive cost per unit or cost, and then recalculateTotals sums the lines, updates
 * the job's final price, refreshes the payment footers and warns when the quantity leaves the
 * ordered allowance. Both models splice new nodes into the same sibling chain under costSheet. The
 * nested costItem class supplies the numeric parsing and per-column editability rules.
 */
package valnolia;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class Job_Record_CostModel extends AbstractTableModel {
    //DEFINE THE COST SHEET LINE ITEMS
    public Object[] CostColumnTags = {"DATE", "INVNUM", "COSTCATEGORY", "COST", "QUANTITY", "CPU", "DELIVEREDTO", "DESCRIPTION"
    };

    /**
     * The number of labels sets getColumnCount, so the label array decides how many tag and
     * editability entries are actually read.
     */
    public Object[] CostColumnLabels = {"Date", "Inv #", "Cost Category", "Costs", "Quantity", "Cost/Unit", "Delivered To", "Notes      "
    };

    /**
     * Y means always editable and N never editable; M means editable only when the row's cost
     * category has HASQTY set to Y, as decided in costItem.isEditable.
     */
    public Object[] CCEditability = {"Y",  //DATE
    "Y",  //INVNUM
    "N",  //CATEGORY
    "Y",  //COST
    "M",  //QTY
    "M",  //CPU
    "M",  //DELIVEREDTO
    "Y"   //DESCRIPTION
};

    /**
     * loadXMLtag searches for this tag, and the constructor gives it to costSheet so a fresh sheet
     * serializes under the same name.
     */
    static final String nodeNameConstant = "P3COSTSHEET";
    Data_User_Settings user = Data_User_Settings.get_Pointer();
    /**
     * Filled once in the constructor from the network cost categories. getActiveCategories,
     * insertNewInvoice and isEditable all read it.
     */
    public Vector costCategoriesList = new Vector();
    Util_P3Dates p3dates = Util_P3Dates.getInstance();

    /**
     * Root node holding both cost lines and payment lines as children; loadXMLtag replaces it with
     * the loaded node.
     */
    public ParseXML costSheet = new ParseXML();
    /**
     * Cached, ordered list of the P3COSTSHEETITEM children of costSheet; row N of the table is
     * element N here, and every insert rebuilds it by searching costSheet again.
     */
    public Vector invoiceLines = new Vector();
    /**
     * Computed footer row that is never attached to costSheet; it also serves as the object
     * through which getQty, getCost, getCPU and isEditable are called for other rows.
     */
    public costItem invoiceTotalsLine = new costItem(this, "Total");

    /**
     * PMTITEM children of costSheet; the payment model's insertLineItem updates this vector in
     * place instead of re-searching.
     */
    public Vector pmtLines = new Vector();
    public ParseXML pmtTotalsLine = new ParseXML();
    public ParseXML netPayableLine = new ParseXML();
    public Job_Record_PaymentModel PM = null;

    /**
     * Stays null until loadJob runs; recalculateTotals and insertNewInvoice read the job record
     * through it.
     */
    public Job_Record_Data job = null;

    //This variable is used to test if the quantity total has been changed.
    //It is initialized to -1 so that the first total computed after loading
    //only records the quantity; later changes of the total trigger the
    //overage/shortage warnings.
    public int currentQtyTotal = -1;

    //--------------------------------------------------------
    public Job_Record_CostModel () {
        // Set before any load so getXMLtag on an unloaded model still emits a P3COSTSHEET node.
        costSheet.nodeName = nodeNameConstant;

        // Collects every CostCategory record from the user's network data; the list is not
        // reloaded afterwards.
        costCategoriesList = user.networkdata.costCategories.findOccurancesOf("CostCategory", costCategoriesList);

        //Initialize the dummy row "Total" in the cost model
        invoiceTotalsLine.setNodeParm("INVNUM", "");
        invoiceTotalsLine.setNodeParm("COSTCATEGORY", "Totals");
        invoiceTotalsLine.setNodeParm("DESCRIPTION", "");
        // Numeric objects are stored here, but recalculateTotals later overwrites QUANTITY, COST
        // and CPU with strings.
        invoiceTotalsLine.setNodeParm("QUANTITY", new Integer(0));
        invoiceTotalsLine.setNodeParm("COST", new Double(0));
        invoiceTotalsLine.setNodeParm("CPU", new Double(0));
        invoiceTotalsLine.setNodeParm("DELIVEREDTO", "");
        invoiceTotalsLine.setNodeParm("DATE", "");

        //Initialize the payment models and the dummy rows "Total" and "NetPayable" in the payment model
        PM = new Job_Record_PaymentModel(this);
    }

    //-------------------------
    public Object[] getActiveCategories () {
        Vector returnList = new Vector();

        for (int i = 0; i < costCategoriesList.size(); i++) {

            // Only categories whose ACTIVE parameter equals Y are returned, in list order.
            if (((ParseXML)costCategoriesList.elementAt(i)).getNodeParm("ACTIVE").equals("Y"))
                returnList.add(costCategoriesList.elementAt(i));

        }

        return returnList.toArray();
    }

    //-------------------------
    public String getNewInvoiceLineIndex () {

        int attemptNum = 0;
        String newInvoiceLineIndex = "";
        boolean success = false;
        // Candidate indexes start at the current time in whole seconds, written in hex.
        long hexval = (new Date()).getTime() / 1000L;

        // Each clash moves to the next second's value, up to 2000 tries; for example, if the start
        // is 4096 and "1000" is taken, "1001" is tried next. After 2000 clashes the last candidate
        // is returned as is.
        while (success == false && attemptNum != 2000) {
            newInvoiceLineIndex = Long.toHexString(hexval);
            success = checkUniqueValue(newInvoiceLineIndex, invoiceLines);
            attemptNum ++;
            hexval ++;
        }

        return newInvoiceLineIndex;
    }

    //--------------------------
    // Checks for a matching index value in a vector of parsexml items
    // Returns false if value IS found, true if NOT found.
    private boolean checkUniqueValue (String value, Vector index) {
        ParseXML temp;
        Enumeration i = index.elements();

        while (i.hasMoreElements()) {

            temp = (ParseXML)i.nextElement();
            // Uniqueness is judged on dataValue, which is where cost and payment items keep their
            // index.
            if (temp.dataValue.equals(value))
                return false;

        }

        return true;
    }

    //-------------------------
    public costItem getNewCostItem () {
        // The new item gets a fresh index but is not yet attached to costSheet or invoiceLines.
        return new costItem(this, getNewInvoiceLineIndex());
    }

    //-------------------------
    public String getXMLtag () {
        // Serializes the whole sheet, so payment items are included along with the cost lines.
        return costSheet.getXML("");
    }

    //-------------------------
    public boolean loadJob (Job_Record_Data newJob) {
        job = newJob;
        // Reads the COSTDATA parameter of the job record as a parsed node tree.
        return loadXMLtag(job.job_Record.getParseXMLValue("COSTDATA"));
    }

    //--------------------------
    public boolean loadXMLtag (ParseXML newVal) {
        boolean success = false;

        try {
            //Assumption is made that only one cost section appears for now
            Vector costSections = newVal.findOccurancesOf("P3COSTSHEET", new Vector());
            if (costSections.size() > 0)
                costSheet = (ParseXML)costSections.get(0);
            // Row order follows document order of the item nodes under costSheet.
            invoiceLines = costSheet.findOccurancesOf("P3COSTSHEETITEM", new Vector());
            pmtLines = costSheet.findOccurancesOf("PMTITEM", new Vector());
            success = true;

        } catch (Exception noMoreItems) { success = false; }

        // Totals are computed before firing so the footer row is current when the table repaints;
        // this also records currentQtyTotal on the first load.
        this.recalculateTotals();
        this.fireTableDataChanged();//notifies the TM that the values have been recalculated
        // The payment model's net payable depends on the invoice total just computed, so it is
        // refreshed afterwards.
        PM.recalculateTotals();
        PM.fireTableDataChanged();
        return success;
    }

    //-------------------------
    public int getRowCount () {
        // Row index equal to invoiceLines.size() is the totals footer.
        return invoiceLines.size() + 1;	//There is an extra line used for the "Total" line
    }

    //-------------------------
    public int getColumnCount () {
        return CostColumnLabels.length;
    }

    //---------------------
    public Object getRow (int rowNum) {

        Object foundRow = null;
        // Any index at or beyond the line count yields the totals row.
        if (rowNum < invoiceLines.size())
            foundRow = invoiceLines.elementAt(rowNum);
        else foundRow = invoiceTotalsLine;

        return foundRow;
    }

    //-------------------------
    public Object getValueAt (int rowNum, int colNum) {

        Object foundRow = null;
        ParseXML aLine;

        if (rowNum == invoiceLines.size())
            aLine = invoiceTotalsLine;
        else
            aLine = (ParseXML)getRow(rowNum);

        //Get the xml parameter value from the data record
        Object fieldVal, colTag;
        colTag = CostColumnTags[colNum];
        String testString = aLine.getNodeParm(colTag.toString());
        // COST and CPU come back as Double; missing or non-numeric text becomes 0, so the footer's
        // blank CPU shows as 0.0.
        if (colTag.equals("COST") || colTag.equals("CPU")) {
            if (testString == null) testString = "0";
            try {
                fieldVal = new Double(testString.toString());
            } catch (NumberFormatException e) { fieldVal = new Double("0"); }
        }
        else if (colTag.equals("QUANTITY")) {
            if (testString == null) testString = "0";
            try {
                fieldVal = new Integer(testString.toString());
            } catch (NumberFormatException e) { fieldVal = new Integer("0"); }
        }
        else {
            if (testString == null) testString = "";
            fieldVal = testString.toString();
        }

        return fieldVal;
    }

    //-------------------------
    public String getColumnName (int colNum) {
        return CostColumnLabels[colNum].toString();
    }

    //-------------------------
    protected Vector get_ColumnNames () {
        Vector tagNames = new Vector();
        for (int i = 0; i < CostColumnLabels.length; i++)
            tagNames.add(CostColumnLabels[i]);

        return tagNames;
    }

    //-------------------------
    public Class getColumnClass (int c) {
        // Classes match what getValueAt returns, so the table picks numeric renderers and editors
        // for those columns.
        Class currClass;
        try {
            Object colID = CostColumnTags[c];
            if (colID.equals("COST") || colID.equals("CPU"))
                currClass = Class.forName("java.lang.Double");
            else if (colID.equals("QUANTITY"))
                currClass = Class.forName("java.lang.Integer");
            else
                currClass = "".getClass();
        } catch (ClassNotFoundException e) { currClass = "".getClass(); }

        return currClass;
    }

    //-------------------------
    public boolean isCellEditable (int rowNum, int colNum) {
        //This table model has a hard-coded divide at the last row.
        //Totals cannot be edited.
        if (rowNum == invoiceLines.size()) return false;

        Object foundRow = null;
        foundRow = getRow(rowNum);

        // The rule depends on the edited row's own category, which is passed in; invoiceTotalsLine
        // only provides the method.
        return invoiceTotalsLine.isEditable(colNum, (ParseXML)foundRow);
    }

    //-------------------------
    public void setValueAt (Object aValue, int rowNum, int colNum) {
        //This model does not edit rows at the footer variable
        if (rowNum == invoiceLines.size()) return;
        boolean recalcTotals = false;
        ParseXML getCell;

        getCell = (ParseXML)getRow(rowNum);

        // Every edit is stored as the value's string form under the column's tag.
        getCell.setNodeParm(CostColumnTags[colNum].toString(), aValue.toString());

        //----
        //Compute the derivative figures now from the changes
        //That is recalculate the CPU if the QTY or COST changed, otherwise the cost if the CPU changed
        if (CostColumnTags[colNum].equals("QUANTITY")) {
            double CPU = 0.0D;
            if (invoiceTotalsLine.getQty(getCell) > 0) CPU = invoiceTotalsLine.getCost(getCell) / invoiceTotalsLine.getQty(getCell);
            getCell.setNodeParm("CPU", Double.toString(CPU));
            recalcTotals = true;
        }
        if (CostColumnTags[colNum].equals("COST")) {
            double CPU = 0.0D;
            if (invoiceTotalsLine.getQty(getCell) > 0) CPU = invoiceTotalsLine.getCost(getCell) / invoiceTotalsLine.getQty(getCell);
            getCell.setNodeParm("CPU", Double.toString(CPU));
            recalcTotals = true;
        }
        // A cost-per-unit change re-derives cost: CPU 2.5 and QUANTITY 40 give COST 100.0, and a
        // quantity of 0 or less sets COST to 0.
        if (CostColumnTags[colNum].equals("CPU")) {
            double cost = 0.0D;
            if (invoiceTotalsLine.getQty(getCell) > 0) cost = invoiceTotalsLine.getCPU(getCell) * invoiceTotalsLine.getQty(getCell);
            getCell.setNodeParm("COST", Double.toString(cost));
            recalcTotals = true;
        }

        // The edited row is repainted first; the footer is refreshed inside recalculateTotals.
        fireTableRowsUpdated(rowNum, rowNum);

        if (recalcTotals) recalculateTotals();
    }

    //-------------------------
    public void recalculateTotals () {
        ParseXML getCell;
        int qty = 0;
        double cost = 0.0;
        Enumeration i = invoiceLines.elements();

        //Add up all the items and summarize for the Totals line item
        while (i.hasMoreElements()) {
            getCell = (ParseXML)i.nextElement();
            // Missing or non-numeric QUANTITY and COST count as 0 in the sums.
            qty += invoiceTotalsLine.getQty(getCell);
            cost += invoiceTotalsLine.getCost(getCell);
        }

        invoiceTotalsLine.setNodeParm("QUANTITY", Integer.toString(qty));
        invoiceTotalsLine.setNodeParm("COST", Double.toString(cost));

        //Update the job's final price
        if (cost > 0.0) job.job_Record.FINALPRICE.Data0 = Double.toString(cost);

        //compute the derivative value and restore it to the footer column
        if (qty > 0)
            invoiceTotalsLine.setNodeParm("CPU", Double.toString(cost / qty));
        else
            invoiceTotalsLine.setNodeParm("CPU", "");	//Make it blank

        //Broadcast the results
        int numInvoiceLines = invoiceLines.size();
        fireTableRowsUpdated(numInvoiceLines, numInvoiceLines);
        //--
        //Update the payment model
        PM.recalculateTotals();

        //--
        //Test the total for the quantity
        if (qty != currentQtyTotal && currentQtyTotal != -1) {
            //Quantity total has been changed & its different than what was last 
            //tested. Examine this new total against allowed OVERAGE.

            double orderedNum = 0.0;
            double plusPercent = 0.0;
            double minusPercent = 0.0;
            try {
                // Unparsable order quantity or percentages stay 0.
                orderedNum = Double.parseDouble(job.job_Record.ORDQUANT.Data0);
            } catch (NumberFormatException e) { }
            try {
                plusPercent = Double.parseDouble(job.job_Record.OVERPCT.Data0);
            } catch (NumberFormatException e) { }
            try {
                minusPercent = Double.parseDouble(job.job_Record.UNDERPCT.Data0);
            } catch (NumberFormatException e) { }
            // With ORDQUANT 1000, OVERPCT 10 and UNDERPCT 5, the maximum is 1100 and the minimum
            // 950, so a total of 1120 warns of overage and 900 warns of shortage; an order of 0
            // makes both limits 0 and suppresses the warnings.
            double maxQuantity = orderedNum * (1 + plusPercent / 100.0);
            double minQuantity = orderedNum * (1 - minusPercent / 100.0);
            if (qty > maxQuantity && maxQuantity != 0.0) {
                JOptionPane.showMessageDialog(null, "The total quantity now exceeds the maximum allowed quantity. " + "\nOrdered amount plus overs allowance is: " + (int)maxQuantity, "Quantity Overage Warning", JOptionPane.WARNING_MESSAGE);
            }
            if (qty < minQuantity && minQuantity != 0.0) {
                JOptionPane.showMessageDialog(null, "The total quantity is less than the minimum allowed quantity. " + "\nOrdered amount minus unders allowance is: " + (int)minQuantity, "Quantity Shortage Warning", JOptionPane.WARNING_MESSAGE);
            }
            // Recording the total here means repeated recalculations with the same total do not
            // warn again.
            currentQtyTotal = qty;
        }
        // The first calculation after construction only records the quantity; currentQtyTotal is
        // not reset on later loads.
        if (currentQtyTotal == -1)		//Data file was just brought in
            currentQtyTotal = qty;
    }

    //-------------------------
    public void insertNewLine (int rowNum, ParseXML activeCostCategory) {

        // Negative row numbers insert at the top.
        if (rowNum <= -1) rowNum = 0;
        //Create a new record for the new cost item
        costItem newLine = this.getNewCostItem();
        // The category's text form becomes the label, while COSTCATINX keeps its index so
        // isEditable can find the category again.
        newLine.setNodeParm("COSTCATEGORY", activeCostCategory.toString());
        newLine.setNodeParm("COSTCATINX", activeCostCategory.dataValue);
        newLine.setNodeParm("DATE", user.dateFormat(p3dates.get_Todays_Text()));
        insertLineItem(rowNum, newLine);
    }

    //-------------------------
    public void insertLineItem (int rowNum, ParseXML newLine) {

        // Appending at the end attaches the node to costSheet; invoiceLines is then rebuilt so
        // rows follow document order.
        if (rowNum == invoiceLines.size()) {
            //insert after the last row
            costSheet.addSubNode(newLine);
            invoiceLines = costSheet.findOccurancesOf("P3COSTSHEETITEM", new Vector());
        }
        else if (rowNum > 0) {
            // Otherwise the node is spliced into the sibling chain right after the previous cost
            // line, then the cache is rebuilt.
            ParseXML currentRow = (ParseXML)getRow(rowNum - 1);
            newLine.next = currentRow.next;
            currentRow.next = newLine;
            invoiceLines = costSheet.findOccurancesOf("P3COSTSHEETITEM", new Vector());
        }
        else {
            // Row 0 makes the node the first child of costSheet.
            if (costSheet.sub == null)
                costSheet.sub = newLine;
            else {
                newLine.next = costSheet.sub;
                costSheet.sub = newLine;
            }
            invoiceLines = costSheet.findOccurancesOf("P3COSTSHEETITEM", new Vector());
        }
        // Rows shift after an insert, so the whole table is announced as changed.
        fireTableDataChanged();
    }

    //----------------------------------------------------------------
    public void insertNewInvoice (int rowNum, String invoiceNum, String date) {

        //Check if we already have quantity assigned
        boolean quantityAssigned = false;
        // Once any line exists, no auto-included line is pre-filled with the ordered quantity.
        if (invoiceLines.size() > 0)
            quantityAssigned = true;

        // Negative row numbers append after the last line.
        if (rowNum <= -1) rowNum = invoiceLines.size();

        int numInvoiceLines = invoiceLines.size();

        int whichLine = 0;
        for (int i = 0; i < costCategoriesList.size(); i++) {

            ParseXML catLine = (ParseXML)costCategoriesList.elementAt(i);
            // Each category marked AUTOINCLUDE becomes a line, in category-list order, on
            // consecutive rows starting at rowNum.
            if (catLine.getNodeParm("AUTOINCLUDE").equals("Y")) {

                //It's all setup, make this category a new line item
                costItem newLine = this.getNewCostItem();
                newLine.setNodeParm("COSTCATINX", catLine.dataValue);
                newLine.setNodeParm("COSTCATEGORY", catLine.getNodeParm("LABEL"));
                newLine.setNodeParm("DATE", date);
                newLine.setNodeParm("INVNUM", invoiceNum);

                //Check if the category has quantity
                if (catLine.getNodeParm("HASQTY").equals("Y") && quantityAssigned == false) {

                    newLine.setNodeParm("COST", job.job_Record.ORDPRICE.Data0);
                    newLine.setNodeParm("QUANTITY", job.job_Record.ORDQUANT.Data0);
                    if (newLine.getQty(newLine) != 0) newLine.setNodeParm("CPU", Double.toString(newLine.getCost(newLine) / newLine.getQty(newLine)));
                    quantityAssigned = true;	//Flag that we already assigned the order number
                }
                //Insert the line and start counting on what line we can go to next.
                insertLineItem(rowNum + whichLine, newLine);
                whichLine ++;
            }

        }
        // Totals are computed once after all auto-included lines are in place.
        recalculateTotals();

    }

    //-------------------------
    public Job_Record_PaymentModel getPmtTableModel () {
        return PM;
    }

    //-------------------------

    public void insertNewPmtLine (int rowNum) {

        // Negative row numbers insert at the top of the payment rows.
        if (rowNum <= -1) rowNum = 0;
        //Create a new record for the new payment item
        ParseXML newLine = PM.getNewPmtItem();
        newLine.setNodeParm("PMTDATE", user.dateFormat(p3dates.get_Todays_Text()));
        // The index is unique among existing payment items.
        newLine.dataValue = PM.getNewPmtLineIndex();

        //Insert the row into the model
        PM.insertLineItem(rowNum, newLine);
    }

    //=========================
    // IT IS IMPORTANT TO NOTE THAT THE PAYMENT MODEL USES THE SAME COST SHEET AS THE COSTMODEL
    // IT'S ONLY A VALUE DIFFERENTIATOR THAT ALLOWS THIS MODEL TO OPERATE
    public static class Job_Record_PaymentModel extends AbstractTableModel {
        /**
         * Payment nodes use this tag, which is what loadXMLtag searches for when filling pmtLines.
         */
        static final String itemNodeNameConstant = "PMTITEM";

        /**
         * Column index maps to these payment tags; the labels array below must stay in the same
         * order.
         */
        public Object[] pmtColumnTags = {
            "PMTDATE", "PMTINVNUM", "CHKNUM", "PMTVALUE", "PMTNOTE"
        };

        public Object[] pmtColumnLabels = {
            "Date", "Inv #", "Check#", "Value", "Notes"
        };

        // Reference to the enclosing invoicemodel
        // This is to enable updates of invoicemodel when insert in payment model
        private final Job_Record_CostModel owner;
        /**
         * All row data lives in the enclosing cost model, so this model only holds a reference to
         * it and edits its vectors and footer nodes.
         */
        public Job_Record_PaymentModel (Job_Record_CostModel parent) {

            owner = parent;

            // Sets the shared sheet's node name again; costSheet here is the same object the cost
            // model serializes.
            owner.costSheet.nodeName = nodeNameConstant;

            owner.pmtTotalsLine.setNodeParm("PMTDATE", "");
            // The footer rows carry their captions in the Check# column, which is why CHKNUM holds
            // "Total" and "Net Payable".
            owner.pmtTotalsLine.setNodeParm("CHKNUM", "Total");
            owner.pmtTotalsLine.setNodeParm("PMTINVNUM", "");
            owner.pmtTotalsLine.setNodeParm("PMTNOTE", "");
            owner.pmtTotalsLine.setNodeParm("PMTVALUE", new Double(0));
            owner.pmtTotalsLine.setNodeParm("PAYEE", "");

            owner.netPayableLine.setNodeParm("PMTDATE", "");
            owner.netPayableLine.setNodeParm("CHKNUM", "Net Payable");
            owner.netPayableLine.setNodeParm("PMTINVNUM", "");
            owner.netPayableLine.setNodeParm("PMTNOTE", "");
            owner.netPayableLine.setNodeParm("PMTVALUE", new Double(0));
            owner.netPayableLine.setNodeParm("PAYEE", "");
        }

        //--------------------------
        public String getNewPmtLineIndex () {

            int attemptNum = 0;
            String newPmtLineIndex = "";
            boolean success = false;
            long hexval = (new Date()).getTime() / 1000L;

            // Same hex-of-seconds scheme as cost indexes, but capped at 1000 tries and checked
            // against pmtLines.
            while (success == false && attemptNum != 1000) {

                newPmtLineIndex = Long.toHexString(hexval);
                success = owner.checkUniqueValue(newPmtLineIndex, owner.pmtLines);
                attemptNum ++;
                hexval ++;
            }

            return newPmtLineIndex;
        }

        //-------------------------
        public ParseXML getNewPmtItem () {
            ParseXML item = new ParseXML();
            item.nodeName = itemNodeNameConstant;
            return item;
        }

        //-------------------------
        public int getRowCount () {
            // Row pmtLines.size() is the totals row and the next row is net payable.
            return owner.pmtLines.size() + 2;		//One for Totals line, one for Net Payable line
        }

        //-------------------------
        public int getColumnCount () {
            return pmtColumnTags.length;
        }

        //---------------------
        public Object getRow (int rowNum) {

            Object foundRow = null;
            // Indexes beyond the net-payable row return null.
            if (rowNum < owner.pmtLines.size())
                foundRow = owner.pmtLines.elementAt(rowNum);
            else if (rowNum == owner.pmtLines.size())
                foundRow = owner.pmtTotalsLine;
            else if (rowNum == owner.pmtLines.size() + 1)
                foundRow = owner.netPayableLine;

            return foundRow;
        }

        //-------------------------
        public Object getValueAt (int rowNum, int colNum) {

            Object foundRow = null;
            ParseXML aLine;

            aLine = (ParseXML)getRow(rowNum);

            //Get the value from the data record
            Object fieldVal, colTag;
            colTag = pmtColumnTags[colNum];
            String testString = aLine.getNodeParm(colTag.toString());
            // PMTVALUE is shown as Double, with missing or non-numeric text becoming 0; all other
            // columns are text.
            if (colTag.equals("PMTVALUE")) {
                if (testString == null) testString = "0";
                try {
                    fieldVal = new Double(testString.toString());
                } catch (NumberFormatException e) { fieldVal = new Double("0"); }
            }
            else {
                if (testString == null) testString = "";
                fieldVal = testString.toString();
            }

            return fieldVal;
        }

        //-------------------------
        public String getColumnName (int colNum) {
            return pmtColumnLabels[colNum].toString();
        }

        //-------------------------
        protected Vector get_ColumnNames () {
            Vector tagNames = new Vector();
            for (int i = 0; i < pmtColumnLabels.length; i++)
                tagNames.add(pmtColumnLabels[i]);

            return tagNames;
        }
        //-------------------------

        public Class getColumnClass (int c) {
            Class currClass;
            try {
                Object colID = pmtColumnTags[c];
                if (colID.equals("PMTVALUE"))
                    currClass = Class.forName("java.lang.Double");
                else
                    currClass = "".getClass();
            } catch (ClassNotFoundException e) { currClass = "".getClass(); }

            return currClass;
        }

        //-------------------------
        public boolean isCellEditable (int rowNum, int colNum) {
            //This table model has hard-coded divides at the last two rows.
            //Totals and net payable cannot be edited.
            if (rowNum >= owner.pmtLines.size()) return false;

            return true;
        }

        //-------------------------
        public void setValueAt (Object aValue, int rowNum, int colNum) {
            //This model does not edit rows at the footer variable
            if (rowNum == owner.pmtLines.size()) return;
            boolean recalcTotals = false;
            ParseXML getCell;

            getCell = (ParseXML)getRow(rowNum);

            // The edit is stored as the value's string form under the payment column's tag.
            getCell.setNodeParm(pmtColumnTags[colNum].toString(), aValue.toString());

            //----
            if (pmtColumnTags[colNum].equals("PMTVALUE")) {
                recalcTotals = true;
            }
            fireTableRowsUpdated(rowNum, rowNum);
            if (recalcTotals) recalculateTotals();

        }

        //-------------------------
        public void recalculateTotals () {
            ParseXML getCell;
            double pmtTotal = 0.0;
            Enumeration i = owner.pmtLines.elements();

            //Add up all the items and summarize for the Totals line item
            while (i.hasMoreElements()) {
                getCell = (ParseXML)i.nextElement();
                // Payments with a missing or non-numeric value are skipped in the sum.
                String val = getCell.getNodeParm("PMTVALUE");
                if (val != null) {
                    try {
                        pmtTotal += Double.parseDouble(val.toString());
                    } catch (Exception noLabel) { }
                }
            }
            //Update the "Totals Label"
            owner.pmtTotalsLine.setNodeParm("PMTVALUE", Double.toString(pmtTotal));

            //Now compute and update the "NetPayable" label
            owner.netPayableLine.setNodeParm("PMTVALUE", Double.toString(owner.invoiceTotalsLine.getCost(owner.invoiceTotalsLine) - pmtTotal));

            //Broadcast the changes to the totals and Net Payable lines
            fireTableRowsUpdated(owner.pmtLines.size(), getRowCount() - 1);
        }

        //-------------------------
        public void insertLineItem (int rowNum, ParseXML newLine) {

            // Unlike the cost model, pmtLines is updated in place here, so its order must keep
            // matching the sibling chain.
            if (rowNum == owner.pmtLines.size()) {
                //insert after the last row
                owner.costSheet.addSubNode(newLine);
                owner.pmtLines.add(newLine);

            }
            else if (rowNum > 0) {
                // The node is linked right after the previous payment row in the shared sibling
                // chain of costSheet.
                ParseXML currentRow = (ParseXML)getRow(rowNum - 1);
                newLine.next = currentRow.next;
                currentRow.next = newLine;
                owner.pmtLines.insertElementAt(newLine, rowNum);
            }
            else {
                // Row 0 makes the payment node the first child of the shared cost sheet.
                if (owner.costSheet.sub == null)
                    owner.costSheet.sub = newLine;
                else {
                    newLine.next = owner.costSheet.sub;
                    owner.costSheet.sub = newLine;
                }
                owner.pmtLines.insertElementAt(newLine, rowNum);
            }
            // Only the inserted row is announced, since pmtLines was updated in place.
            fireTableRowsInserted(rowNum, rowNum);

        }

    }

    //=========================
    public static class costItem extends ParseXML {

        /**
         * Cost lines carry this tag, which loadXMLtag and insertLineItem search for.
         */
        static final String nodeNameConstant = "P3COSTSHEETITEM";

        // Reference to the enclosing invoicemodel
        private final Job_Record_CostModel owner;

        /**
         * The index is kept in dataValue, where checkUniqueValue compares it.
         */
        public costItem (Job_Record_CostModel ref, String index) {
            super();
            owner = ref;
            nodeName = nodeNameConstant;
            dataValue = index;
        }

        /**
         * Reads the given record rather than this one, so any line can be measured; a missing or
         * non-integer quantity counts as 0.
         */
        public int getQty (ParseXML record) {
            String qtyStr = record.getNodeParm("QUANTITY");
            int quant = 0;
            if (qtyStr == null) return quant;
            try {
                quant = Integer.parseInt(qtyStr.toString());
            } catch (NumberFormatException e) {
                quant = 0;
            }
            return quant;
        }

        /**
         * A missing or non-numeric cost counts as 0.0.
         */
        public double getCost (ParseXML record) {
            String pStr = record.getNodeParm("COST");
            double price = 0.0;
            if (pStr == null) return price;
            try {
                price = Double.parseDouble(pStr.toString());
            } catch (NumberFormatException e) {
                price = 0.0;
            }
            return price;
        }

        /**
         * A missing or non-numeric cost per unit counts as 0.0.
         */
        public double getCPU (ParseXML record) {
            String pStr = record.getNodeParm("CPU");
            double price = 0.0;
            if (pStr == null) return price;
            try {
                price = Double.parseDouble(pStr.toString());
            } catch (NumberFormatException e) {
                price = 0.0;
            }
            return price;
        }

        /**
         * Looks up the column's Y, N or M flag in the owner's editability array; an unrecognized
         * flag makes the cell read-only.
         */
        public boolean isEditable (int colNum, ParseXML record) {

            if (owner.CCEditability[colNum] == "Y")
                return true;
            else if (owner.CCEditability[colNum] == "N")
                return false;
            else if (owner.CCEditability[colNum] == "M") {

                // For M columns the row's COSTCATINX is matched against each category's dataValue.
                String myCatIndex = record.getNodeParm("COSTCATINX").toString();
                // With no categories loaded, M columns are read-only.
                if (owner.costCategoriesList.size() == 0) return false;
                ParseXML catRec;
                for (int i = 0; i < owner.costCategoriesList.size(); i++) {

                    catRec = (ParseXML)owner.costCategoriesList.get(i);
                    if (catRec.dataValue.equals(myCatIndex)) {
                        // The first matching category decides: HASQTY of Y allows editing,
                        // anything else does not, and no match also denies it.
                        if (catRec.getNodeParm("HASQTY").equals("Y"))
                            return true;
                        else
                            return false;
                    }
                }
                return false;

            }
            return false;
        }

    }
}
