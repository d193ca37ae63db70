/*
 * Drives the estimate tab of the job control dialog and keeps the estimate held by the external
 * package reached through Global.jniext in step with its table. Which controls show depends on the
 * job's estimate and invoice account parameters, and create or associate actions refresh that
 * state when the parent reports success. A user can edit a line's price and quantity through a bid
 * selector, which recomputes the line's sale from its markup. Saving or deleting a line serialises
 * the inherited itemsvec as "*\n" plus each item's toString and sends it with job fields through
 * addModEstimate, while calc folds one line at a time into running totals held in inherited
 * fields.
 */
package valnolia;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Class represents the estimate portion of the job control dialog.
 */
public class EstimatePanel extends JobControlPanel {

    /**
     * These buttons are finally shown or hidden by doVisibility, which overrides the setVisible
     * calls made on them here.
     */
    JButton jButton_createEst = new JButton();
    JButton jButton_BidSelector = new JButton("Bid Selector");
    JButton jButton_assocEst = new JButton();

    /**
     * Constructor.
     * @param job job record shown in this panel.
     * @param bidder bidder whose supplier number is used, may be null.
     * @param parent job control dialog holding this panel.
     */
    public EstimatePanel(Job_Record_Data job, Job_Record_Data.Bidder_Subrecord bidder, Job_Control_Dialog parent) {
        super(job, bidder, parent, 0);

        jButton_createEst.setSize(new Dimension(300, 40));
        jButton_createEst.setLocation(new Point(25, 10));
        jButton_createEst.setFont(new Font("Dialog", 1, 12));
        jButton_createEst.setText("Create Estimate");
        // pkname3 comes from the superclass; when non-empty it is worked into both button labels.
        if(pkname3.length() > 0) {
           jButton_createEst.setText("Create " + pkname3 + " Estimate");
        }
        add(jButton_createEst);
        jButton_assocEst.setSize(new Dimension(300, 40));
        jButton_assocEst.setLocation(new Point(25, 55));
        jButton_assocEst.setVisible(true);
        jButton_assocEst.setFont(new Font("Dialog", 1, 12));
        jButton_assocEst.setText("Add This Job to an Existing Estimate");
        if(pkname3.length() > 0) {
           jButton_assocEst.setText("Add This Job to an Existing " + pkname3 + " Estimate");
        }
        add(jButton_assocEst);
        jButton_BidSelector.setSize(new Dimension(150, 30));
        jButton_BidSelector.setLocation(new Point(49, 291));
        jButton_BidSelector.setFont(new Font("Dialog", 1, 11));
        jButton_BidSelector.setVisible(true);
        add(jButton_BidSelector);

        // Runs after every control is added so the starting state matches the job's account
        // parameters.
        doVisibility();

        jButton_createEst.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
               createEst();
            }
        });
        jButton_assocEst.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
               assocEst();
            }
        });
        jButton_BidSelector.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
               doBidSelector();
            }
        });
    }

    /**
     * b is true only when both ACCTSYSEST and ACCTSYSINV are empty and shows the create and
     * associate buttons; bool is true when ACCTSYSEST is set and shows the items pane, bid
     * selector and every total. With only ACCTSYSINV set, both groups are hidden.
     */
    void doVisibility() {

        String estacct = job.getparm(0, 0, "ACCTSYSEST");
        String invacct = job.getparm(0, 0, "ACCTSYSINV");
        int lenest = estacct.length();
        int leninv = invacct.length();
        boolean b = true;
        if(lenest > 0 || leninv > 0) {
           b = false;
        }
        boolean bool = lenest > 0;
        itemscrlpane.setVisible(bool);
        jButton_BidSelector.setVisible(bool);
        jButton_createEst.setVisible(b);
        jButton_assocEst.setVisible(b);
        jLabel_Total.setVisible(bool);
        jTextArea_Total.setVisible(bool);
        jLabel_GrossMargin.setVisible(bool);
        jTextArea_GrossMargin.setVisible(bool);
        jLabel_SalesMargin.setVisible(bool);
        jTextArea_SalesMargin.setVisible(bool);
        jLabel_PretaxTotal.setVisible(bool);
        jTextArea_PretaxTotal.setVisible(bool);
        jLabel_TotalSale.setVisible(bool);
        jTextArea_TotalSale.setVisible(bool);
        jLabel_Tax.setVisible(bool);
        jTextArea_Tax.setVisible(bool);
    }

    /**
     * Visibility is refreshed only when the parent reports success, so a failed attempt leaves the
     * buttons as they were.
     */
    void createEst(){
        boolean b = parent.createEst(false);
        if(b) {
           doVisibility();
        }
    }

    void assocEst(){
        boolean b = parent.assocEst();
        if(b) {
           doVisibility();
        }
    }

    /**
     * The job record handed to the price dialog is the file named by the line's job map entry plus
     * ".PRJ", or the current job when that is the same file or fails to load.
     */
    void doBidSelector() {

       int row = getSelectedRow();
       if(row >= 0) {
          LineItem lineitem = (LineItem)(itemsvec.elementAt(row));
          String quantity = lineitem.quantity.toString();
          String unit = lineitem.cost.toString();
          String txnJobName = jobmap.get(lineitem.TxnLineID);
          // Both a real null and the text "null" mean the line has no linked job, so nothing is
          // edited.
          if(txnJobName == null || txnJobName.length() == 0 || txnJobName.equals("null")) {
              // There is no job associated with this line item
              return;
          }

          String bidPathNameWithExt = txnJobName + ".PRJ";
          Job_Record_Data job_Record_Data = null;
          if(!job.targetname.equals(bidPathNameWithExt)) {
             job_Record_Data = new Job_Record_Data();
             job_Record_Data.load_Job_Record_From_File(bidPathNameWithExt);
             // A failed load falls back to the current job instead of aborting.
             if(job_Record_Data == null || !job_Record_Data.loadStatus) {
                System.out.println("EstimatePanel.doBidSelector -- Unable to open job: " + txnJobName);
                job_Record_Data = job;
             }
          }
          else {
             job_Record_Data = job;
          }
          if(job_Record_Data == null) {
             return;
          }
          // The dialog is modal, so setVisible blocks until it closes and its fields can then be
          // read.
          Select_Estimate_Price selectEstimate = new Select_Estimate_Price(parent, true, job_Record_Data, unit, quantity);
          selectEstimate.setModal(true);
          selectEstimate.setVisible(true);
          String newUnit = "";
          String newQty = "";
          if(!selectEstimate.cancel) {
             newUnit = selectEstimate.jTextArea_Price.getText();
             newQty = selectEstimate.jTextArea_Quantity.getText();
             // Price must parse as a float and quantity as an integer; for example a quantity of
             // "2.5" shows the message and returns with the line unchanged.
             Float testUnit = 0.0f;
             Integer testQty = 0;

             try {
                testUnit = Float.valueOf(newUnit);
                testQty = Integer.valueOf(newQty);
             }
             catch(NumberFormatException nfe) {
                JOptionPane.showMessageDialog(parent, "Price and Quantity Must Be Numbers", "Modify Estimate Line", JOptionPane.INFORMATION_MESSAGE);
                return;
             }
             // Exact float equality is used, so any typed price differing from the stored cost
             // counts as a change.
             boolean qtyChanged = testQty.intValue() != lineitem.quantity.intValue();
             boolean costChang = false;
             float testUnitF = testUnit.floatValue();
             if(testUnitF != lineitem.cost.floatValue()) {
                costChang = true;
             }

             if(qtyChanged || costChang) {
                int response = JOptionPane.showConfirmDialog(parent, "Are You Sure You Want to Modify\n the Selected Estimate Line?", "Modify Estimate Line?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if(response == JOptionPane.YES_OPTION) {
                   lineitem.cost = testUnit;
                   lineitem.quantity = testQty;
                   // When only the quantity changed, cost is rebuilt from the line's unit value
                   // (calc sets it to cost over quantity): unit 4.0 and quantity 25 give cost
                   // 100.0. Otherwise the typed price becomes the cost.
                   if(qtyChanged && !costChang) {
                      float newTotal = lineitem.unit * lineitem.quantity.intValue();
                      lineitem.cost = new Float(newTotal);
                   }
                   // A markup containing "%" is a percentage of cost: "25%" with cost 200 gives
                   // 200 * (25 + 100) / 100 = 250. Any other markup is a flat amount added to
                   // cost, so "30" gives 230.
                   String markup = new String(lineitem.markup);
                   int i = markup.indexOf("%");
                   float total;
                   float markupVal;;
                   if(i >= 0) {
                      newUnit = markup.substring(0, i);
                      float markupPercent = Float.valueOf(newUnit);
                      markupPercent += 100.0f;
                      total = markupPercent/100.0f;
                      markupVal = lineitem.cost * total;
                   }
                   else {
                      markupVal = Float.valueOf(markup);
                      markupVal = lineitem.cost + markupVal;
                   }
                   lineitem.sale = new Float(markupVal);
                   parent.repaint();
                   recalc();
                }
             }
          }
       }
       else {
          JOptionPane.showMessageDialog(parent, "Select Row To Modify Estimate Line", "Select Row", JOptionPane.INFORMATION_MESSAGE);
       }

    }

    /**
     * Returns true only when addModEstimate reports success; an empty line list returns false
     * without sending anything.
     */
    boolean save(Job_Control_Dialog jobControl) {
       String ans = Global.jniext.open();
       if(!ans.equals("Good")) {
          String pkname = Global.jniext.pkgname();
          JOptionPane.showMessageDialog(parent, "Couldn't Save Estimate to " + pkname, pkname + " Open Error", JOptionPane.INFORMATION_MESSAGE);
          return false;
       }
       // A "*" line followed by each item's toString, in table order.
       String data = "*\n";
       LineItem liTemp = null;
       int size = itemsvec.size();
       for(int i = 0; i < size; i++) {
          liTemp = (LineItem)(itemsvec.elementAt(i));
          data = data + liTemp.toString();
       }
       String acct = job.getparm(0, 0, "ACCTSYSEST");
       if(size > 0) {

          // The chosen customer job name is stored before the call, so the job keeps it even when
          // the update fails.
          String custjobName = (String)(jobControl.jComboBox_Jobname.getSelectedItem());
          job.setparm(0, 0, "ACCTSYSCUSTJOB", custjobName);
          String origCustJobCd = jobControl.nameToCode(custjobName);
          String nSelCode = jobControl.getSelCode();
          boolean sameCustJob = origCustJobCd.equals(nSelCode);
          String custJobCd = nSelCode;
          // An empty selected code falls back to the job record's CUSTACCTCD.
          if(custJobCd.length() <= 0) {
             custJobCd = job.job_Record.CUSTACCTCD.Data0;
          }
          String supno = job.getparm(0, 0, "ACCTSYSSUPNUM");
          // A bidder with a non-empty BDSUPNUM overrides the job's ACCTSYSSUPNUM.
          if(bidder_Subrecord != null && bidder_Subrecord.BDSUPNUM.Data0.length() > 0) {
             supno = bidder_Subrecord.BDSUPNUM.Data0;
          }

          String desc = job.job_Record.PRJREF.Data0 + " - " + job.job_Record.PRJDESC.Data0;
          String dueDate = job.job_Record.DUEDATE.Data0;
          String quantity = job.job_Record.ORDQUANT.Data0;
          String amount = job.job_Record.ORDPRICE.Data0;
          String a = Global.jniext.addModEstimate(acct, supno, custJobCd, data, desc, dueDate, quantity, amount);
          // Success is read from the reply text: first character 'I' and second not 'n'. Any other
          // reply is shown to the user as the error.
          if(!(a.charAt(0) == 'I' && a.charAt(1) != 'n')) {
             String pkname = Global.jniext.pkgname();
             JOptionPane.showMessageDialog(parent, a, pkname + " Error", JOptionPane.INFORMATION_MESSAGE);
          }
          else {
              // When the selected code differs from the code of the combo box name, the stored
              // name is replaced with getSelJobName's result.
              if(!sameCustJob) {
                 custjobName = jobControl.getSelJobName();
                 job.setparm(0, 0, "ACCTSYSCUSTJOB", custjobName);
              }
              return true;
          }
       }
       return false;
    }

    /**
     * With more than one row, the selected line is dropped by sending every other line through
     * addModEstimate, and its job link is cleared only after the package accepts the update. A
     * single row gets the first-line message; an empty table does nothing and returns false.
     */
    boolean deleteLine(Job_Control_Dialog jobControl) {
       boolean b = false;
       int sCount = getRowCount();
       if(sCount > 1) {
          String ans = Global.jniext.open();
          if(!ans.equals("Good")) {
             String pkname = Global.jniext.pkgname();
             JOptionPane.showMessageDialog(parent, "Couldn't Open " + pkname , pkname + " Open Error", JOptionPane.INFORMATION_MESSAGE);
             return b;
          }
          int selRow = getSelectedRow();
          LineItem liSel = null;
          // A selection below 1 covers both row 0 and no selection (-1), and both get the
          // first-line message.
          if(selRow >= 1) {
             String data = "*\n";
             LineItem liTemp = null;
             int size = itemsvec.size();
             for(int i = 0; i < size; i++) {
                if(i != selRow) {
                   liTemp = (LineItem)(itemsvec.elementAt(i));
                   data = data + liTemp.toString();
                }
                else {
                   liSel = (LineItem)(itemsvec.elementAt(i));
                }
             }
             // The removed line's TxnLineID finds its job number through getJobEntry for clearJob
             // below.
             String txnId = liSel.TxnLineID;
             String job_No = getJobEntry(txnId);
             String cust_Job_Name = job.getparm(0, 0, "ACCTSYSCUSTJOB");
             // Unlike save, the customer job code comes from the stored ACCTSYSCUSTJOB name, not
             // the combo box.
             String custJobCd = jobControl.nameToCode(cust_Job_Name);
             String acct = job.getparm(0, 0, "ACCTSYSEST");
             String supno = job.getparm(0, 0, "ACCTSYSSUPNUM");
             if(bidder_Subrecord != null && bidder_Subrecord.BDSUPNUM.Data0.length() > 0) {
                supno = bidder_Subrecord.BDSUPNUM.Data0;
             }

             String desc = job.job_Record.PRJREF.Data0 + " - " + job.job_Record.PRJDESC.Data0;
             String dueDate = job.job_Record.DUEDATE.Data0;
             String quantity = job.job_Record.ORDQUANT.Data0;
             String amount = job.job_Record.ORDPRICE.Data0;
             String a = Global.jniext.addModEstimate(acct, supno, custJobCd, data, desc, dueDate, quantity, amount);
             if(!(a.charAt(0) == 'I' && a.charAt(1) != 'n')) {
                JOptionPane.showMessageDialog(parent, a, "bak", JOptionPane.INFORMATION_MESSAGE);
             }
             else {
                clearJob(txnId, job_No);
                b = true;
             }
             // The package is closed on both the success and the failure path.
             Global.jniext.close();
          }
          else {
             Global.jniext.close();
             JOptionPane.showMessageDialog(parent, "Sorry, You Can't Delete First Line!", "Delete Line", JOptionPane.INFORMATION_MESSAGE);
          }
       }
       else if(sCount == 1) {
          JOptionPane.showMessageDialog(parent, "Sorry, You Can't Delete First Line!", "Delete Line", JOptionPane.INFORMATION_MESSAGE);
       }
       return b;
    }


    /**
     * Adds one line item to the running totals and updates the displayed
     * total, tax, sale, pretax total and margins.
     * @param item LineItem containing one estimate line.
     */
    void calc(LineItem item){
	//given the total cost, sale, and tax, calculate the gross,
	//  sales margin, pretax total, etc
	float xtax = 0.0F;
	// Tax applies only to lines marked exactly "Tax" with a positive sale, at taxRate times the
	// sale.
	if((item.tax.equals("Tax")) && item.sale > 0.0F){
           xtax = taxRate * item.sale;
           totalTax += xtax;
	}
        String markupstr = new String(item.markup);
        boolean b = false;
        // Percent mode needs at least two characters with "%" as the last one, so "25%" is read as
        // 25 percent while "25" is a flat amount.
        if(markupstr.length() >= 2) {
           int i = item.markup.indexOf("%");
           if(i == (item.markup.length() - 1)) {
              b = true;
              markupstr = item.markup.substring(0, i);
           }
        }
        // Flat markup: cost is sale minus markup, so sale 230 with markup "30" gives cost 200.
        if(b == false) {
          Float markFloat = Float.valueOf(item.markup);
          item.cost = new Float(item.sale.floatValue() - markFloat.floatValue());
        }
        else {
           // Percent markup is taken back out of the sale: sale 250 with "25%" gives 250 / 1.25 =
           // 200. A markup of -100% makes the divisor 0 and leaves cost unchanged.
           float markupFloat = Float.valueOf(markupstr);
           markupFloat = 100.0f + markupFloat;
           markupFloat = markupFloat/100.0f;
           if(markupFloat != 0) {
              markupFloat = item.sale.floatValue() / markupFloat;
              item.cost = new Float(markupFloat);
           }
        }

        // Float division, so a zero quantity gives Infinity or NaN rather than an exception.
        item.unit = new Float(item.cost.floatValue()/item.quantity.intValue());
        item.price = new Float(item.sale.floatValue()/item.quantity.intValue());
	// The totals are fields that every call adds to, so passing the same line twice counts it
	// twice.
	total += item.cost.floatValue();
	Float gotta = new Float(total);
	jTextArea_Total.setValue(gotta.toString());
	totalSale += item.sale.floatValue();
	totalSale += xtax;
	gotta = new Float(totalSale);
	jTextArea_TotalSale.setValue(gotta.toString());
	pretaxtotal += item.sale.floatValue();
	gotta = new Float(totalTax);
	jTextArea_Tax.setValue(gotta.toString());
	// Tax is added into totalSale and subtracted again here, so gross works out to pretax sales
	// minus cost.
	float gross = totalSale - totalTax - total;
	gotta = new Float(gross);
	jTextArea_GrossMargin.setValue(gotta.toString());
	if(totalSale != 0){
	    // Margin as a percentage of pretax sales, rounded to one decimal by adding 0.5 before
	    // truncating tenths: gross 50 over pretax 250 gives 20.0.
	    float salesmargin = (int)(gross/pretaxtotal*100*10 + 0.5F)/10.0F;
	    gotta = new Float(salesmargin);
	    jTextArea_SalesMargin.setValue(gotta.toString() + "%");
	}else{
	    jTextArea_SalesMargin.setValue("0.0%");
	}
	gotta = new Float(pretaxtotal);
	jTextArea_PretaxTotal.setValue(gotta.toString());
    }

    /**
     * Loads through the superclass only while jobmap is null; once it is set, returns true without
     * reloading.
     */
    boolean loadJobMap(String jobNo) {
       boolean b = true;
       if(jobmap == null) {
          b = loadJobMap(0, jobNo);
       }
       return b;
    }

    /**
     * An empty job number means no linked job, so there is nothing to clear and the call reports
     * success.
     */
    boolean clearJob(String txnId, String jobNo) {
    	if(jobNo.equals("")) {
    		return true;
    	}
        return super.clearJob(txnId, jobNo, 0);
    }
}
