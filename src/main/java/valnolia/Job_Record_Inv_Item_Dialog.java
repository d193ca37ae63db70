/*
 * Edits one invoice line of a project (description, quantity, rate type, unit rate, price,
 * taxability and, for external-accounting users, an accounting item) stored in a
 * Data_Project.PIItem_Record. The constructor copies the record into the fields. Focus listeners
 * then write each edited number back into the record and call setPriceDisplay, which derives the
 * dependent amount and locks fields according to the rate type. Proposal options built from the
 * record's per-option quantities and prices can be double-clicked to copy them into the line.
 * Saving, whether from the button, the menu or closing the window, copies every field into the
 * record, appends a new record to the project's item list and disposes the dialog.
 */
package valnolia;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class Job_Record_Inv_Item_Dialog extends JDialog {

   NumberFormat MoneyFormat = Global.moneyFormat;
   NumberFormat PlainFormat = Global.plainFormat;
   NumberFormat QuantityFormat = Global.quantityFormat;
   NumberFormat PctFormat = Global.pctFormat;
   /**
    * Rate-type choices; setPriceDisplay's switch depends on these positions: 0 blank, 1 Proposal,
    * 2 to 5 hour/day/each/unit, 6 thousand, 7 do not include.
    */
   String[] list = {" ", "Proposal", "hour", "day", "each", "unit", "thousand", "do not include"};

   Data_User_Settings user = Data_User_Settings.get_Pointer();

   /**
    * Replaced each time getSpecText loads a job from file, so it holds the last job loaded that
    * way.
    */
   Job_Record_Data sourceJRD = new Job_Record_Data();
   Data_Project project = null;
   Data_Project.PIItem_Record item = null;

   /**
    * Set when no record was passed in; the fresh record joins projectItemList only when the dialog
    * saves.
    */
   boolean isANewItem = false;
   /**
    * Filled by loadJobData from the budget header's CURSYMBOL; loadPropOps prefixes prices with
    * it, so it must be read first.
    */
   String currencySymbol = "";

   String sourceFileName = "";
   String selectedBidderID = "";

   Vector jobFileNameList = new Vector();
   Vector bidderIDNameList = new Vector();

   JMenuBar jmb = new JMenuBar();
   JMenu jmDialog = new JMenu("Dialog");
   JMenuItem jmiClose = new JMenuItem("Save & Close");

   JButton jButtonOK = new JButton("Save & Close");
   JButton jButtonHelp = new JButton("    Help    ");

   JPanel jPanelItem = new JPanel();

   JScrollPane jspDesc = new JScrollPane();
   JLabel jlDesc = new JLabel("Description: ");
   Util_Clean_Text jtaDesc = new Util_Clean_Text(false);
   JButton jbGetSpecs = new JButton("Insert Job Specs Text");

   /**
    * Editable, so the selection can be typed text outside the list; getSelectedIndex is then -1,
    * which setPriceDisplay treats like hour/day/each/unit.
    */
   JComboBox RateType         = new JComboBox(list);
   Util_Price_Field RateAmt   = new Util_Price_Field(0.0,12);
   Util_Price_Field Price     = new Util_Price_Field(0.0,12);
   Util_Quantity_Field Quantity   = new Util_Quantity_Field(0,12);

   JLabel jlRateType = new JLabel("Price per",0);
   JLabel jlRateAmt  = new JLabel("Unit Rate",0);
   JLabel jlPrice    = new JLabel("Price",0);
   JLabel jlQuantity = new JLabel("Quantity",0);
   JCheckBox jcbTaxable = new JCheckBox("Taxable Item (include in taxable subtotal on invoice)");

   JPanel jpPropData = new JPanel();
   JScrollPane jspPropOpts = new JScrollPane();
   DefaultListModel dlmOptsModel = new DefaultListModel();
   JList jlPropOpts = new JList(dlmOptsModel);
   JLabel jLabelProp = new JLabel("Proposal Data (click a price to select it for the invoice) ",JLabel.LEFT);

   JComboBox jcbAcctItem     = new JComboBox();
   JLabel jLabelAI   = new JLabel();


   /** Creates new invoice item editor dialog */
   public Job_Record_Inv_Item_Dialog(Dialog parent, boolean modal, Data_Project prj, Data_Project.PIItem_Record rec) {
      super(parent, modal);

      project = prj;
      // A null record means a new line: it is created by the project but not added to it until
      // save.
      if (rec == null) {
         isANewItem = true;
         item = project.getNewBudgetRecord();
      } else {
         item = rec;
      }

      // Layout errors are only printed, so the dialog still opens, possibly with some components
      // not placed.
      try { initComponents(); } catch (Exception e) { e.printStackTrace(); }

      // Unit rates show three decimals, unlike the price and quantity fields.
      RateAmt.setFractionDigits(3);

      jPanelItem.setBorder(Global.border);
      jpPropData.setBorder(Global.border);

      // The accounting-item list must be filled before loadJobData, which selects the stored item
      // in it and adds that item externally if it is not there.
      if (user.isExtAcctUser()) loadQBItems();
      loadJobData();
      // Runs after loadJobData so that currencySymbol is already set for the option labels.
      loadPropOps();
      setPriceDisplay();

      setTitle("Invoice Item Editor");
      getContentPane().setLayout(null);
      setSize(new Dimension(750, 500));
      setResizable(false);
      setLocationRelativeTo(parent);

   }

   /**
    * Initialize all component to be put on screen
    */
   public void initComponents() throws Exception {

      // Setup the menu
      this.setJMenuBar(jmb);
      jmb.add(jmDialog);

      jmDialog.add(jmiClose);
      // The menu item and the OK button reach the same save path; the button goes through the
      // overload that takes the event.
      jmiClose.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent e) { jButtonOKActionPerformed(); }
      });
      jmb.add(Box.createHorizontalGlue());

      jmb.add(jButtonHelp);
      this.jButtonHelp.setVisible(true);
      this.jButtonHelp.setSize(new Dimension(75, 20));
      jButtonHelp.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Opens the billing help page in a browser; any failure is ignored.
            try { BrowserLauncher.openURL(Global.helpURL + "billing.html"); }  catch (Exception err) {}
         }
      });

      jmb.add(jButtonOK);
      this.jButtonOK.setVisible(true);
      this.jButtonOK.setSize(new Dimension(75, 20));
      jButtonOK.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) { jButtonOKActionPerformed(e); }
      });

      jPanelItem.setLayout(null);
      jpPropData.setLayout(null);

      Global.p3init(jPanelItem, this.getContentPane(), true, null, 735, 400, 5, 5);
         Global.p3init(jtaDesc, jspDesc.getViewport(), true, Global.D12P, 350, 285, 5, 25);
         Global.p3init(jlDesc, jPanelItem, true, null, 85, 20, 5, 5);
         Global.p3init(jspDesc, jPanelItem, true, null, 350, 285, 5, 25);
         Global.p3init(jbGetSpecs, jPanelItem, true, Global.D10P, 350, 20, 5, 310);

         // All the areas to the right
         Global.p3init(jcbTaxable, jPanelItem, true, Global.D10P, 80, 20, 390, 25);

         Global.p3init(Quantity, jPanelItem, true, Global.D10P, 80, 20, 390, 25);
         Global.p3init(RateType, jPanelItem, true, Global.D10P, 80, 20, 470, 25);
         Global.p3init(RateAmt, jPanelItem, true, Global.D10P, 80, 20, 550, 25);
         Global.p3init(Price, jPanelItem, true, Global.D10P, 80, 20, 630, 25);

         Global.p3init(jlQuantity, jPanelItem, true, null, 80, 20, 390, 5);
         Global.p3init(jlRateType, jPanelItem, true, null, 80, 20, 470, 5);
         Global.p3init(jlRateAmt, jPanelItem, true, null, 80, 20, 550, 5);
         Global.p3init(jlPrice, jPanelItem, true, null, 80, 20, 630, 5);

         Global.p3init(jcbTaxable, jPanelItem, true, Global.D10B, 310, 15, 390, 60);

         Global.p3init(jpPropData, jPanelItem, true, null, 330, 160, 390, 90);

         // The accounting-item label and combo are made visible further down only for
         // external-accounting users.
         Global.p3init(jLabelAI, jPanelItem, false, null, 300, 20, 390, 270);
         Global.p3init(jcbAcctItem, jPanelItem, false, Global.D10P, 300, 20, 390, 290);

         // What goes in the proposal data Panel
         Global.p3init(jLabelProp, jpPropData, true, null, 320, 20, 5, 5);
         Global.p3init(jlPropOpts, jspPropOpts.getViewport(), true, null, 320, 120, 5, 30);
         Global.p3init(jspPropOpts, jpPropData, true, null, 320, 120, 5, 30);

      jspDesc.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      jspDesc.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
      jspPropOpts.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      jspPropOpts.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

      jtaDesc.setText("Enter an Item Description...");
      jtaDesc.setWrapStyleWord(true);
      jtaDesc.setLineWrap(true);
      // Lets the stored INVRATETYPE text appear even when it matches none of the listed choices.
      RateType.setEditable(true);
      ((BasicComboBoxRenderer)RateType.getRenderer()).setHorizontalAlignment(BasicComboBoxRenderer.LEFT);
      Quantity.setHorizontalAlignment(Util_Quantity_Field.RIGHT);
      RateAmt.setHorizontalAlignment(Util_Price_Field.RIGHT);
      Price.setHorizontalAlignment(Util_Price_Field.RIGHT);

      jcbAcctItem.setEditable(false);
      jcbAcctItem.setMaximumRowCount(25);

      if (user.isExtAcctUser()) {
         jLabelAI.setText(Global.jniext.extacctname + " Item for this invoice line");
         jLabelAI.setVisible(true);
         jcbAcctItem.setVisible(true);
         jcbAcctItem.addActionListener(new java.awt.event.ActionListener() {
             public void actionPerformed(java.awt.event.ActionEvent evt) {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                changedItemSelection();
                setCursor(Cursor.getDefaultCursor());
             }
         });
         // For external-accounting users the external item decides taxability, so the box is shown
         // but cannot be changed.
         jcbTaxable.setEnabled(false);
         jcbTaxable.setText("Taxable Item (taxability determined by " + Global.jniext.extacctname + " item)");
      }

      // By tabbing or shift-tabbing out of the description field,
      // allow the user to jump to the taxable check-box or the OK button
      jtaDesc.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent e) {
            // Key code 9 is Tab: Tab jumps to the taxable box and Shift+Tab to the OK button,
            // instead of the text area taking the keystroke.
            if (e.getKeyCode() == 9) {
               if (!e.isShiftDown()) jcbTaxable.requestFocus();
               else					        	  jButtonOK.requestFocus();
            }
         }
      });

      jbGetSpecs.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) { insertSpecs(); }
      });

      Quantity.addFocusListener(new FocusAdapter() {
         // When setPriceDisplay has locked this field, focus moves on to the rate type, so tabbing
         // skips locked fields; Price and RateAmt forward in the same way to OK and Price.
         public void focusGained(FocusEvent e) {
            if (Quantity.isEditable()) Quantity.setToEdit();
            else					            RateType.requestFocus();
         }
         // Each numeric field saves its text into the record as soon as it loses focus, then
         // recomputes, so the derived values always reflect the latest edit.
         public void focusLost(FocusEvent e) {
            Quantity.setToDisplay();
            item.setValue("INVQTY", Quantity.getText());
            setPriceDisplay();
         }
      });

      Price.addFocusListener(new FocusAdapter() {
         public void focusGained(FocusEvent e) {
            if (Price.isEditable()) Price.setToEdit();
            else							      jButtonOK.requestFocus();
         }
         public void focusLost(FocusEvent e) {
            Price.setToDisplay();
            item.setValue("INVOICE", Price.getText());
            setPriceDisplay();
         }
      });

      RateAmt.addFocusListener(new FocusAdapter() {
         public void focusGained(FocusEvent e) {
            if (RateAmt.isEditable()) RateAmt.setToEdit();
            else					           Price.requestFocus();
         }
         public void focusLost(FocusEvent e) {
            RateAmt.setToDisplay();
            item.setValue("INVRATEAMT", RateAmt.getText());
            setPriceDisplay();
         }
      });

      RateType.addItemListener(new ItemListener() {
         public void itemStateChanged(ItemEvent e) {
            // Choosing Proposal loads option 1's quantity and price; a double-click on the options
            // list can then replace them with another option.
            if (RateType.getSelectedIndex() == 1) {
               Quantity.setValue(item.quantities.getStringValueAt(1));
               Price.setValue(item.prices.getStringValueAt(1));
            }
            setPriceDisplay();
         }
      });

      jlPropOpts.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            // we only care about double clicks for this functionality...
            if (e.getClickCount() < 2) return;
            // set the rate type to proposal...
            RateType.setSelectedIndex(1);
            // get the option and quantity and price
            int optNum = jlPropOpts.getSelectedIndex() + 1;
            // The list row is zero-based while options start at 1, so row 0 means option 1; with
            // no selection the index is -1, optNum becomes 0 and nothing is copied. The rate type
            // has already been set to Proposal by this point.
            if (optNum < 1) return; // nothing selected
            Quantity.setValue(item.quantities.getStringValueAt(optNum));
            Price.setValue(item.prices.getStringValueAt(optNum));
            // Price is stored at once, because in Proposal mode the price field is locked and its
            // focus-lost save never runs.
            item.setValue("INVOICE", Price.getText());
            // recalc the display stuff...
            setPriceDisplay();
         }
      });

      // Closing the window saves rather than cancels; no path discards the edits.
      addWindowListener(new java.awt.event.WindowAdapter() {
         public void windowClosing(java.awt.event.WindowEvent e) { jButtonOKActionPerformed(); }
      });
   }

   public void loadPropOps() {
      System.out.println("loadPropOps() ");
      dlmOptsModel.clear();
      int optCount = project.getOptCount();
      // Options run from 1 to getOptCount inclusive, matching the indexes of the record's
      // quantities and prices; for example, two options give the rows "Option 1 ..." and "Option 2
      // ...".
      for (int i=1;i<optCount+1;i++) {
         String optTxt = "Option " + i
                        + " - Quantity: " + Global.quantityFormat.format(item.quantities.getValueAt(i))
                        + " - Price: " + currencySymbol + Global.moneyFormat.format(item.prices.getValueAt(i));
         dlmOptsModel.addElement(optTxt);
         System.out.println("optTxt: " + optTxt);
      }
   }

   public void insertSpecs() {
      Job_Record_Data jobToGetSpecsFrom = null;
      // With several jobs the user picks one and cancelling yields null. With exactly one job it
      // is used without asking, and with none nothing is inserted.
      if (project.project_Job_List.size() > 1) {
         jobToGetSpecsFrom = (Job_Record_Data) JOptionPane.showInputDialog(this, "Which job do you want \nto get the specs from?",
                                                                                "Job Selector", JOptionPane.QUESTION_MESSAGE, null,
                                                                                project.project_Job_List.values().toArray(), null);
      } else if (project.project_Job_List.size() == 1) {
         jobToGetSpecsFrom = (Job_Record_Data)project.project_Job_List.values().toArray()[0];
      }
      if (jobToGetSpecsFrom != null) {
         String specText = "Job: " + jobToGetSpecsFrom.job_Record.getStringValue("PRJREF")
                            + " - " + jobToGetSpecsFrom.job_Record.getStringValue("PRJDESC") + "\n"
                            + JobSpecString.get_Spec_Text(jobToGetSpecsFrom);
         // The job reference, description and spec text go in at the caret, so existing
         // description text is kept.
         jtaDesc.insert(specText, jtaDesc.getCaretPosition());
      }
   }

   public String getSpecText(String jobID) {
      // An empty id, or any failure while loading the job file, returns an empty string; errors
      // are only printed.
      if (!jobID.equals("")) {
         try {
            sourceJRD = new Job_Record_Data();
            sourceJRD.load_Job_Record_From_File(jobID);
            return JobSpecString.get_Spec_Text(sourceJRD);
         } catch (Exception e) { e.printStackTrace(); }
      }
      return "";
  }

 /** Window closing: save and close the dialog
  * @param evt
  */
  void thisWindowClosing(java.awt.event.WindowEvent evt) {
     // Same as Save & Close.
     jButtonOKActionPerformed();
  }

 /** OK Button Pressed
  * @param evt
  */
  public void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {
     jButtonOKActionPerformed();
  }

  public void jButtonOKActionPerformed() {

     // Add the item to the project if it is a new one
     if (isANewItem) project.projectItemList.addElement(item);

     saveScreenData();

     this.setVisible(false);
     this.dispose();

  }

  /**
   * Re-reads the three numeric fields, unlocks them, then derives one value and relocks fields by
   * rate type. Text that fails to parse counts as zero.
   */
  public void setPriceDisplay() {

     // Setup Variables
     double Quant = 0;
     double Rate = 0;
     double Multiplier = 1;
     double PriceAmt = 0;
     double RatePU = 0;
     double PIRatePU = 0;

     Price.setEditable(true);
     RateAmt.setEditable(true);
     Quantity.setEditable(true);

     try {
        Quant = PlainFormat.parse(Quantity.getText()).doubleValue();
     } catch (Exception e) {
        Quant = 0;
     }
     try {
        RatePU = PlainFormat.parse(RateAmt.getText()).doubleValue();
     } catch (Exception e) {
        RatePU = 0;
     }
     try {
        PriceAmt = PlainFormat.parse(Price.getText()).doubleValue();
     } catch (Exception e) {
        PriceAmt = 0;
     }

     // Case labels are not in numeric order. Only case 6 falls through, into default, so
     // "thousand" reuses the per-unit formula with a divisor of 1000.
     switch(RateType.getSelectedIndex()) {
        // do not include
        case 7:
          Quantity.setValue("0");
          RateAmt.setValue("0");
          Price.setValue("0");
          Quantity.setEditable(false);
          RateAmt.setEditable(false);
          Price.setEditable(false);
          break;
       // proposal
       case 1:
          // Proposal takes quantity and price from the proposal, so the rate is derived from them:
          // price 500 and quantity 4 give a rate of 125. A quantity of zero blanks the rate rather
          // than dividing by zero.
          if (Quant != 0)  RateAmt.setValue(PriceAmt/Quant + "");
          else							   RateAmt.setText("");
          Quantity.setEditable(false);
          RateAmt.setEditable(false);
          Price.setEditable(false);
          break;
      // thousand
      case 6:
         // Per-thousand pricing: quantity 2500 at rate 40 gives 2500*40/1000 = 100.
         Multiplier = 1000;
      // hour, day, each, unit
      default:
         try {
            Quant = PlainFormat.parse(Quantity.getText()).doubleValue();
         } catch (Exception e) {
            Quant = 0;
         }
         try {
            RatePU = PlainFormat.parse(RateAmt.getText()).doubleValue();
         } catch (Exception e) {
            RatePU = 0;
         }
         // For hour/day/each/unit, or typed text (index -1), price is quantity times rate, and
         // only the price is locked.
         Price.setValue(Quant*RatePU/Multiplier + "");
         Price.setEditable(false);
         break;
      // The blank rate type lets quantity and price be entered freely and derives the rate from
      // them, locking only the rate.
      case 0:
         if (Quant!=0)
            RateAmt.setValue(PriceAmt/Quant + "");
         else
            RateAmt.setText("");
         RateAmt.setEditable(false);
         break;
     }

  }

  public void loadJobData() {
     currencySymbol = project.budget_Header.getStringValue("CURSYMBOL");

     jtaDesc.setText(item.getStringValue("ITEMNAME"));
     jtaDesc.setCaretPosition(0);

     // If the stored text is not one of the listed choices, the editable combo still shows it with
     // index -1.
     RateType.setSelectedItem(item.getStringValue("INVRATETYPE"));
     RateAmt.setValue(item.getStringValue("INVRATEAMT"));
     Price.setValue(item.getStringValue("INVOICE"));
     Quantity.setValue(item.getStringValue("INVQTY"));

     // TAXI is stored as a byte where 1 means taxable and anything else means not taxable.
     jcbTaxable.setSelected(item.getbyteValue("TAXI") == 1);

     if (user.isExtAcctUser()) {
         String itemInQB = item.getStringValue("EXTITEMID");
         jcbAcctItem.setSelectedItem(itemInQB);
         // When the stored item is not in a non-empty list, the selection does not change to it.
         // The item is then added to the external system, the list is reloaded and the item is
         // selected; if the add fails, the blank first entry is selected.
         if (jcbAcctItem.getItemCount() > 0 && !itemInQB.equals(jcbAcctItem.getSelectedItem().toString())) {
            System.out.println("Job item not on QB item list going to add it: " + itemInQB);
            if (Global.jniext.addItem(itemInQB).equals("Good")) {
               System.out.println("Item added: " + itemInQB);
               jcbAcctItem.removeAllItems();
               loadQBItems();
               jcbAcctItem.setSelectedItem(itemInQB);
            } else {
               System.out.println("Item NOT added: " + itemInQB);
               jcbAcctItem.setSelectedIndex(0);
            }
         }
      }

     setPriceDisplay();

  }

  public void saveScreenData() {

     // Every field is written back here, including ones the focus listeners already saved, so the
     // record matches the screen even if the last edited field never lost focus.
     item.setValue("INVRATETYPE", (String)RateType.getSelectedItem());
     item.setValue("INVRATEAMT", RateAmt.getText());
     item.setValue("INVOICE", Price.getText());
     item.setValue("INVQTY", Quantity.getText());

     item.setValue("ITEMNAME", jtaDesc.getText());
     // Stores 1 or 0, mirroring how loadJobData reads TAXI.
     if (jcbTaxable.isSelected()) item.setValue("TAXI",new Byte("1")); else item.setValue("TAXI",new Byte("0"));

     if (user.isExtAcctUser()) {
         Object itemSelected = jcbAcctItem.getSelectedItem();
         // With no selection an empty item id is stored.
         if (itemSelected == null) itemSelected = "";
         item.setValue("EXTITEMID",itemSelected.toString());
     }
     
  }


  /*************************************************************************
   *  EXT Interface Extension Point...
   *************************************************************************/

  void loadQBItems() {

     // Does nothing unless the user is an external-accounting user and the connection opens with
     // "Good"; the combo then stays empty.
     if (!user.isExtAcctUser()) return;
     if (!Global.jniext.open().equals("Good")) return;

     // Item names arrive as one tab-separated string; the tokenizer skips empty tokens, so
     // consecutive tabs add no blank entries.
     String itmStr =  Global.jniext.getItems();

     // The blank entry is always index 0, which other code selects to mean "no item".
     jcbAcctItem.addItem("");

     StringTokenizer st = new StringTokenizer(itmStr,"\t",false);

     // The "< Add New Item >" entry is added after the loop, so it is always last.
     while (st.hasMoreTokens()) {
        String jobid = st.nextToken();
        jcbAcctItem.addItem(jobid);
     }
     // add in the option for adding a new item...
     jcbAcctItem.addItem("< Add New Item >");
  }

  /**
   * Only the "< Add New Item >" entry triggers work. Reloading the list fires selection events
   * that re-enter this method, and those return without effect.
   */
  public void changedItemSelection() {

     // none of the rest matters right now unless QB

     String addItemSelected = (String)jcbAcctItem.getSelectedItem();
     if (addItemSelected == null) return;

     if (addItemSelected.equals("< Add New Item >")) {

         // If the connection cannot be opened, the selection returns to the blank entry, so the
         // add entry never stays selected.
         if (!Global.jniext.open().equals("Good")) { jcbAcctItem.setSelectedIndex(0); return; }
         String newItem = JOptionPane.showInputDialog(this, "Please enter the new " + Global.jniext.extacctname + " item name:", "New Item Dialog", JOptionPane.QUESTION_MESSAGE);
         this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         // A cancelled or empty name also resets the selection to the blank entry.
         if (newItem != null && newItem.length() > 0) {
            // On success the list is rebuilt from the external system and the new name selected;
            // on failure the blank entry is selected.
            if (Global.jniext.addItem(newItem).equals("Good")) {
               jcbAcctItem.removeAllItems();
               loadQBItems();
               jcbAcctItem.setSelectedItem(newItem);
            } else {
               jcbAcctItem.setSelectedIndex(0);
            }
         } else {
            jcbAcctItem.setSelectedIndex(0);
         }
         this.setCursor(Cursor.getDefaultCursor());
     }
  }

}
