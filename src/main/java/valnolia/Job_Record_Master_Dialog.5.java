package valnolia;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Edits one job record; controls are copied into job_Record_Data before each sub-dialog opens, and
 * on OK the job list row and job record file are saved.
 */
public class Job_Record_Master_Dialog extends JDialog {

  Data_User_Settings user = Data_User_Settings.get_Pointer(); // master user settings

  Job_Record_Cost_Panel Cost_Panel = new Job_Record_Cost_Panel();

  // ENTRY OBJECTS
  JTextField job_Number = new JTextField();
  JTextField job_Name = new JTextField();

  JComboBox jComboBox_Dept = new JComboBox();
  JComboBox jComboBox_Project = new JComboBox();
  JComboBox_Item jComboBox_Item = new JComboBox_Item(this);
  JComboBox jComboBox_Status = new JComboBox(user.networkdata.getJobStatusList());

  JCheckBox active = new JCheckBox();

  JTextField bids_Due = new JTextField();
  JTextField Art_Due = new JTextField();
  JTextField Proofs_Due = new JTextField();
  JTextField Delivery_Due = new JTextField();
  JCheckBox bids_Due_On = new JCheckBox();
  JCheckBox Art_Due_On = new JCheckBox();
  JCheckBox Proofs_Due_On = new JCheckBox();
  JCheckBox Delivery_Due_On = new JCheckBox();

  JButton jButton_NEEDQDATE = new JButton();
  JButton jButton_TOPRNDATE = new JButton();
  JButton jButton_PROOFDATE = new JButton();
  JButton jButton_DUEDATE = new JButton();

  JTextField Art_DueP = new JTextField();
  JTextField Proofs_DueP = new JTextField();
  JTextField Delivery_DueP = new JTextField();

  JButton jButton_TOPRNDATEP = new JButton();
  JButton jButton_PROOFDATEP = new JButton();
  JButton jButton_DUEDATEP = new JButton();

  Util_Quantity_Field quantity1 = new Util_Quantity_Field(0, 10);
  Util_Quantity_Field quantity2 = new Util_Quantity_Field(0, 10);
  Util_Quantity_Field quantity3 = new Util_Quantity_Field(0, 10);
  Util_Quantity_Field quantity4 = new Util_Quantity_Field(0, 10);

  Util_Number_Only overs = new Util_Number_Only(2);
  Util_Number_Only unders = new Util_Number_Only(2);

  JTable jTable1 = new JTable();

  JPanel quickSpecPanel = new JPanel();
  Util_Clean_Text quick_Spec = new Util_Clean_Text();

  JPanel detailSpecPanel = new JPanel();

  JRadioButton rbQuickSpec = new JRadioButton();
  JRadioButton rbDetailedSpec = new JRadioButton();

  // DATA OBJECTS
  Data_Client_List CL = Data_Client_List.get_Pointer();
  Data_Item_List dil = Data_Item_List.get_Pointer();

  Job_Record_Data job_Record_Data = new Job_Record_Data();
  Vector list_Record = new Vector(); // for saving to the job list
  Data_Job_List data_Job_List = Data_Job_List.getPointer();
  /**
   * Index of this job in the job list, used when the list record is saved.
   */
  int row = 0;

  Job_Record_Mst_Bid_Sort job_Record_Mst_Bid_Sort = new Job_Record_Mst_Bid_Sort();

  /**
   * Row selected in the bidder table, -1 when none.
   */
  int selectedRow = -1;

  protected void save_Data_From_Dialog() {
    // this saves all data edited in the dialog and stored in the "ui" controls into
    // the job_Record_Data held by this dialog.
    if (job_Record_Data.isReadOnly)
      return;

    job_Record_Data.job_Record.PRJREF.Data0 = job_Number.getText();
    job_Record_Data.job_Record.PRJDESC.Data0 = job_Name.getText();

    Object jd = jComboBox_Dept.getSelectedItem();
    if (jd == null) {
      job_Record_Data.job_Record.JOBDEPTNUM.Data0 = "-1";
      job_Record_Data.job_Record.JOBDEPT.Data0 = "";
      job_Record_Data.job_Record.CUSTEMAIL.Data0 = "";
      job_Record_Data.job_Record.CUSTACCTCD.Data0 = "";
      job_Record_Data.job_Record.CUSTCCEMAIL.Data0 = "";
      job_Record_Data.job_Record.CUSTTEXT.Data0 = "";
    } else {
      Vector r = CL.get_Client_Record(jd.toString());
      // A department typed in that is not in the client list is stored with number "-1", and its
      // text goes into both JOBDEPT and CUSTEMAIL.
      if (r == null) {
        job_Record_Data.job_Record.JOBDEPTNUM.Data0 = "-1";
        job_Record_Data.job_Record.JOBDEPT.Data0 = jd.toString();
        job_Record_Data.job_Record.CUSTEMAIL.Data0 = jd.toString();
        job_Record_Data.job_Record.CUSTACCTCD.Data0 = "";
        job_Record_Data.job_Record.CUSTCCEMAIL.Data0 = "";
        job_Record_Data.job_Record.CUSTTEXT.Data0 = "";
      } else {
        // Fixed client record positions: 19 number, 0 name, 11 email, 17 account code, 14 CC
        // email.
        job_Record_Data.job_Record.JOBDEPTNUM.Data0 = r.elementAt(19).toString(); // the client number
        job_Record_Data.job_Record.JOBDEPT.Data0 = r.elementAt(0).toString(); // the client's name
        job_Record_Data.job_Record.CUSTEMAIL.Data0 = r.elementAt(11).toString();
        job_Record_Data.job_Record.CUSTACCTCD.Data0 = r.elementAt(17).toString();
        job_Record_Data.job_Record.CUSTCCEMAIL.Data0 = r.elementAt(14).toString();
        // Just keep a cache of the contact info
        job_Record_Data.job_Record.CUSTTEXT.Data0 = CL.clientInfoBlock(r);

      }
    }

    job_Record_Data.job_Record.JOBCAT.Data0 = (String) jComboBox_Project.getSelectedItem(); // the project segment
    job_Record_Data.job_Record.QUANT1.Data0 = quantity1.getUnformattedText();

    job_Record_Data.job_Record.QUANT2.Data0 = quantity2.getUnformattedText();
    job_Record_Data.job_Record.QUANT3.Data0 = quantity3.getUnformattedText();
    job_Record_Data.job_Record.QUANT4.Data0 = quantity4.getUnformattedText();

    job_Record_Data.job_Record.OVERPCT.Data0 = overs.getText(); // text for over/under pct
    job_Record_Data.job_Record.UNDERPCT.Data0 = unders.getText();


    job_Record_Data.job_Record.setValue("COSTDATA", Cost_Panel.CM.costSheet);

    // ///////////////////////////////
    // ITEM DATA: Need to extract the ParseXML from SWING based tools.

    Object item = jComboBox_Item.getSelectedItem();
    if (item == null)
      job_Record_Data.job_Record.setValue("ITEMDATA", null);
    else {
      try {
        // The class must match exactly; a subclass of ComboBoxItem falls through to the name
        // lookup below.
        if (item.getClass() == Data_Item_List.ComboBoxItem.class) {
          System.out.println("Item is a ParseXML " + item);
          ParseXML full_item = ((Data_Item_List.ComboBoxItem) item).node.getClone();
          // Clearing next on the copy means the stored item carries no following nodes.
          full_item.next = null;
          job_Record_Data.job_Record.setValue("ITEMDATA", full_item);
        } else if (item.toString() != null) {
          System.out.println("Item is a String " + item);
          ParseXML full_item = dil.getItemNode(item.toString());
          if (full_item != null) {
            full_item = full_item.getClone();
            full_item.next = null;
            job_Record_Data.job_Record.setValue("ITEMDATA", full_item);
          } else
            job_Record_Data.job_Record.setValue("ITEMDATA", null);
        } else {
          System.out.println("Item is neither String or ParseXML " + item);
          job_Record_Data.job_Record.setValue("ITEMDATA", null);
        }
      } catch (Exception ex) {
        System.out.println(("Error saving ITEMDATA from Job Master Dialog"));
        ex.printStackTrace();
      }
    }

    // Dates are converted with user.dateEuro2US before storing, whatever format the fields show.
    job_Record_Data.job_Record.NEEDQDATE.Data0 = user.dateEuro2US(bids_Due.getText());
    job_Record_Data.job_Record.TOPRNDATE.Data0 = user.dateEuro2US(Art_Due.getText());
    job_Record_Data.job_Record.PROOFDATE.Data0 = user.dateEuro2US(Proofs_Due.getText());
    job_Record_Data.job_Record.DUEDATE.Data0 = user.dateEuro2US(Delivery_Due.getText());

    job_Record_Data.job_Record.RTOPRNDATE.Data0 = user.dateEuro2US(Art_DueP.getText());
    job_Record_Data.job_Record.RPROOFDATE.Data0 = user.dateEuro2US(Proofs_DueP.getText());
    job_Record_Data.job_Record.RDUEDATE.Data0 = user.dateEuro2US(Delivery_DueP.getText());
    // the quick spec is always stored ending with a newline
    String spec = quick_Spec.getText();
    String spend = "";
    // An empty spec is stored as a single "\n".
    if (!spec.endsWith("\n"))
      spend = "\n";
    job_Record_Data.job_Record.BSPEC.Data0 = spec + spend;

    // The status byte is looked up from the displayed status text.
    job_Record_Data.job_Record.JOBSTATUS.Data2 = Util_Job_Status_CellRend.getValue((String) jComboBox_Status.getSelectedItem());
    job_Record_Data.job_Record.JOBACT.Data2 = byteVal(active.isSelected());
    // The X flags are inverted: a ticked "on" box stores 0 and an unticked one stores 1.
    job_Record_Data.job_Record.XNEEDQDATE.Data2 = byteVal(!bids_Due_On.isSelected());
    job_Record_Data.job_Record.XTOPRNDATE.Data2 = byteVal(!Art_Due_On.isSelected());
    job_Record_Data.job_Record.XPROOFDATE.Data2 = byteVal(!Proofs_Due_On.isSelected());
    job_Record_Data.job_Record.XDUEDATE.Data2 = byteVal(!Delivery_Due_On.isSelected());
    job_Record_Data.job_Record.QSPEC.Data2 = byteVal(rbQuickSpec.isSelected());

  }

  protected void save_Data_From_Dialog(int i) {
    
    if (job_Record_Data.isReadOnly)
      return;

    // The job record is filled from the controls first, so the list record extracted next reflects
    // the current edits.
    save_Data_From_Dialog(); // first save the data into the job record.
    // now copy over some of the data into the job list record.

    Vector temp_joblist_rec = data_Job_List.extract_Job_List_Record_From(job_Record_Data);

    // Only columns 2 to 16 are refreshed from the job record; columns 0 and 1 of list_Record keep
    // their values, and list_Record must already hold at least 17 elements or setElementAt throws.
    for (int a = 2; a < 17; a++)
      list_Record.setElementAt(temp_joblist_rec.elementAt(a), a); // copy columns 2 to 16
    int r = row;
    System.out.println("Row number: " + r);
    // The row is written back at index row, then that same row is saved to the job list file.
    data_Job_List.add_Joblist_Record(r, list_Record);
    data_Job_List.save_Job_List_File_Rec(r);
    Print_Report_Module prt = Print_Report_Module.getPointer();
    // Column 1 is not overwritten above, so it still holds the value it had when the list record
    // was taken and is passed to scanJob as JOBPRMAN.
    String JOBPRMAN = (String) list_Record.elementAt(1);
    prt.scanJob(job_Record_Data, JOBPRMAN, list_Record);

  } // END SAVE DATA FROM DISPLAY.

  /**
   * Maps true to 1 and false to 0.
   */
  private Byte byteVal(boolean x) {
    Byte t = new Byte("1");
    if (!x)
      t = new Byte("0");
    return t;
  }

  /**
   * Throws NumberFormatException unless s is an integer from -128 to 127.
   */
  private Byte byteVal(String s) {
    return new Byte(s);
  }

  // ==========================================================
  // the completion and button handlers
  // ==========================================================

  void thisWindowClosing(WindowEvent e) {
    // Closing the window goes through the same prompts and save as OK.
    jButton_OKMouseClicked();
  }

  public boolean allBidsIn() {
    // this will loop through the bidders and check if
    // they have all been received.
    Vector<Job_Record_Data.Bidder_Subrecord> br = job_Record_Data.bidder_List;
    // An empty bidder list counts as not all bids in.
    if (br.size() == 0)
      return false;
    for (int x = 0; x < br.size(); x++) {
      Job_Record_Data.Bidder_Subrecord br1 = br.elementAt(x);
      // Only a BIDRECD value of exactly 1 counts as received.
      if (br1.BIDRECD.Data2 != 1)
        return false;
    }

    return true;
  }

  public boolean isAwarded() {
    // this will return if any of the suppliers have been awarded.
    boolean isAwarded = false;
    Vector<Job_Record_Data.Bidder_Subrecord> br = job_Record_Data.bidder_List;
    for (int x = 0; x < br.size(); x++) {
      Job_Record_Data.Bidder_Subrecord br1 = br.elementAt(x);
      System.out.println("Checking to see if bids are in: " + br1.BDAWARD.Data2);
      // Returns as soon as one bidder has BDAWARD equal to 1; an empty list gives false.
      if (br1.BDAWARD.Data2 == 1)
        return true; // at least one has been awarded.
    }

    return isAwarded;
  }

  public void jButton_CancelMouseClicked() {
    setVisible(false);
    dispose();
  }

  public void jButton_OKMouseClicked() {
    boolean logic = true;
    // Character 19 of generalflags turns the bid-date prompts off when it is 'N'; a flags string
    // shorter than 20 characters throws here.
    if (user.generalflags.charAt(19) == 'N')
      logic = false; // turn off logic around bid data matters.

    if (logic & bids_Due_On.isSelected()) {
      if (bids_Due_On.isSelected()) {
        // The status is read before any prompt, so a change made in the prompts does not affect
        // the stage check below.
        byte y = job_Record_Data.job_Record.JOBSTATUS.Data2;

        if (allBidsIn()) {
          int ask = JOptionPane.showConfirmDialog(this, "All Suppliers have responded to your quote request.\nWould you like to deactivate the bids due date?",
              "Confirn Bids Due Deactivation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
          // A result of 0 is YES_OPTION; any other answer leaves the bids due date on.
          if (ask == 0)
            bids_Due_On.setSelected(false);
        } else if (isAwarded()) {
          int ask = JOptionPane.showConfirmDialog(this, "This job has been awarded.\nWould you like to deactivate the bids due date?",
              "Confirn Bids Due Deactivation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
          if (ask == 0)
            bids_Due_On.setSelected(false);
        }

        // This prompt is not chained to the ones above, so the user can be asked twice in one OK
        // when the job is also at or past status 2.
        if (Util_Job_Status_CellRend.compare(new Byte(y), new Byte("2")) >= 0) {
          int ask = JOptionPane.showConfirmDialog(this,
              "This job has passed the Quote Request stage.\nWould you like to deactivate the bids due date?", "Confirn Bids Due Deactivation", JOptionPane.YES_NO_OPTION,
              JOptionPane.QUESTION_MESSAGE);
          if (ask == 0)
            bids_Due_On.setSelected(false);
        } // end of asking user if they want to turn off deadline.

      }

    }

    // The list record is saved before the job record file, and both are saved after the prompts
    // have had a chance to clear bids_Due_On.
    setVisible(false);
    save_Data_From_Dialog(1);
    job_Record_Data.save_Job_Record_File();
    dispose();
  }

  public void bids_Due_OnItemStateChanged(ItemEvent e) {
    boolean b = bids_Due_On.isSelected();
    bids_Due.setEditable(b);
    jButton_NEEDQDATE.setVisible(b);
  }

  public void Art_Due_OnItemStateChanged(ItemEvent e) {
    boolean b = Art_Due_On.isSelected();
    Art_Due.setEditable(b);
    jButton_TOPRNDATE.setVisible(b);
    Art_DueP.setEditable(b);
    byte y = job_Record_Data.job_Record.JOBSTATUS.Data2;

    // The P date buttons appear only when the status is strictly past 2, while the P fields follow
    // the checkbox alone.
    if (Util_Job_Status_CellRend.compare(new Byte(y), new Byte("2")) > 0)
      jButton_TOPRNDATEP.setVisible(b);
  }

  public void Proofs_Due_OnItemStateChanged(ItemEvent e) {
    boolean b = Proofs_Due_On.isSelected();
    Proofs_Due.setEditable(b);
    jButton_PROOFDATE.setVisible(b);
    Proofs_DueP.setEditable(b);
    byte y = job_Record_Data.job_Record.JOBSTATUS.Data2;

    if (Util_Job_Status_CellRend.compare(new Byte(y), new Byte("2")) > 0)
      jButton_PROOFDATEP.setVisible(b);

  }

  public void Delivery_Due_OnItemStateChanged(ItemEvent e) {
    boolean b = Delivery_Due_On.isSelected();
    Delivery_Due.setEditable(b);
    jButton_DUEDATE.setVisible(b);
    Delivery_DueP.setEditable(b);
    byte y = job_Record_Data.job_Record.JOBSTATUS.Data2;

    if (Util_Job_Status_CellRend.compare(new Byte(y), new Byte("2")) > 0)
      jButton_DUEDATEP.setVisible(b);
  }

  public void chooseSpecPanel() {
    detailSpecPanel.setVisible(rbDetailedSpec.isSelected());
    quickSpecPanel.setVisible(rbQuickSpec.isSelected());
  }

  public void jButton_Get_TemplateMouseClicked(ActionEvent e) {
    Template_Selector_Dialog dt = new Template_Selector_Dialog(this, true, quick_Spec);
    dt.setModal(true);
    dt.setVisible(true);
  }

  public void jButton_Save_AsMouseClicked(ActionEvent e) {
    // The dialog is modal, so the unlock below runs only after it closes; on a failed lock no
    // dialog is opened.
    NetLock nl = new NetLock("template.xyz");

    if (!nl.lock()) {
      JOptionPane.showMessageDialog(this, "Unable to lock the templates.\nIt has already been locked by another\ntemplate administrator.", "Templates Locked for Edit",
          JOptionPane.ERROR_MESSAGE);
      nl = null;
      return;
    }

    Template_SaveAs_Dialog ds = new Template_SaveAs_Dialog(this, true, quick_Spec);
    ds.setModal(true);
    ds.setVisible(true);
    nl.unlock();
  }

  public void jButton_ManageMouseClicked(ActionEvent e) {
    // lock the templates; if the lock fails the user is told and nothing is opened
    NetLock nl = new NetLock("template.xyz");

    if (!nl.lock()) {
      JOptionPane.showMessageDialog(this, "Unable to lock the templates.\nIt has already been locked by another\ntemplate administrator.", "Templates Locked for Edit",
          JOptionPane.ERROR_MESSAGE);
      nl = null;
      return;
    }

    Template_Manager_Dialog dm = new Template_Manager_Dialog(this, true, quick_Spec);
    dm.setModal(true);
    dm.setVisible(true);

    nl.unlock();

  }

  public void jButton_Add_SupplierMouseClicked() { // SAVE DATA BEFORE opening supplier window
    save_Data_From_Dialog();

    try {
      Supplier_List_Dialog slg = new Supplier_List_Dialog(this, true, jTable1);
      slg.setModal(true);
      slg.setVisible(true);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void jButton_View_BidMouseClicked() {

    // -1 means no bidder row is selected.
    if (selectedRow == -1) {
      JOptionPane.showMessageDialog(this, "You need to select a bidder before you can view it.", "No Bidder selected", JOptionPane.ERROR_MESSAGE);
      return;
    }

    save_Data_From_Dialog();

    // selectedRow is a view row in the sorted table; it is mapped to the bidder's index in the
    // record.
    int index = job_Record_Mst_Bid_Sort.getRealRowAt(selectedRow); // select from sort.
    Job_Record_Bid_Dialog jbid = new Job_Record_Bid_Dialog(this, true, index, job_Record_Data);

    jbid.setModal(true);
    jbid.setVisible(true);
    // The supplier column and savings are refreshed after the bid dialog returns.
    adjust_sup_3rdcol();
    RecalculateSavings();

  }

  public void jButton_CompareMouseClicked(ActionEvent e) {
    open_Compare_Dialog();
    adjust_sup_3rdcol();
  }

  public void jButton_BidsMouseClicked(ActionEvent e) {
    open_Compare_Dialog();
  }

  public void open_Compare_Dialog() {
    save_Data_From_Dialog(); // the comparison needs the edited data saved first

    if (hasSupsAndQtys()) {

      // With no bidders, the supplier selection screen is opened instead of the comparison.
      if (job_Record_Data.bidder_List.size() > 0) {
        Job_Record_Bids_Comp jrbc = new Job_Record_Bids_Comp(this, true, job_Record_Data);
        jrbc.setModal(true);
        jrbc.setVisible(true);
        adjust_sup_3rdcol();
        RecalculateSavings();
      } else {
        JOptionPane.showMessageDialog(this, "You need to select some suppliers/bidders before you can compare prices...\n\n"
            + "We'll open the \"Supplier Selection\" screen so you can pick some.", "No Suppliers Selected.", JOptionPane.ERROR_MESSAGE);
        jButton_Add_SupplierMouseClicked();
      }
    }
  }

  public void jButton_Select_SuppliersMouseClicked() {
    jButton_Add_SupplierMouseClicked();
  }

  public void jButton_SpecCheckMouseClicked(ActionEvent e) {
    save_Data_From_Dialog();
    Job_Record_Spec_Viewer jspec = new Job_Record_Spec_Viewer(this, true, job_Record_Data, true);
    jspec.setModal(true);
    jspec.setVisible(true);

  } // end quick viewer.

  public void jButton_JobNotesMouseClicked(int pg) {
    if (pg == 2) {
      Ask_Set_Rating_Dialog sr = new Ask_Set_Rating_Dialog(this);
      sr.setModal(true);
      sr.setVisible(true);
      // select 0 cancels; 1 sets the rating without opening notes; 2 saves and opens the notes
      // dialog.
      if (sr.select == 0) {
        return;
      } else if (sr.select == 1) {
        // Set to the middle rating option
        int value = user.networkdata.supplierratings.length / 2;
        job_Record_Data.job_Record.SUPRATE.Data2 = (byte) value;
        return;
      } else if (sr.select == 2) {
        save_Data_From_Dialog();
        Job_Notes_Dialog n = new Job_Notes_Dialog(this, true, job_Record_Data, pg);
        n.setModal(true);
        n.setVisible(true);
      }
    } else {
      save_Data_From_Dialog();
      Job_Notes_Dialog n = new Job_Notes_Dialog(this, true, job_Record_Data, pg);
      n.setModal(true);
      n.setVisible(true);
    }
  }

  public void jButton_OrderMouseClicked(ActionEvent e) {
    if (isAwarded()) {
      // The wait cursor stays until the order dialog closes and the controls are refilled.
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      save_Data_From_Dialog();
      Job_Record_Order_Dialog or = new Job_Record_Order_Dialog(this, true, job_Record_Data);
      or.setModal(true);
      or.setVisible(true);
      // The controls are refilled from job_Record_Data after the order dialog returns.
      load_Data_Into_Dialog();
      setCursor(Cursor.getDefaultCursor());
    } else {
      JOptionPane.showMessageDialog(this, "You need to Award the job to a bidder before you can create an Order", "Not Awarded Yet.", JOptionPane.ERROR_MESSAGE);
    }
  }

  void jTable1Clicked(MouseEvent e) {
    // A double click opens the selected bid, the same as the View button.
    if (e.getClickCount() > 1) {
      jButton_View_BidMouseClicked();
    }
  }
}
