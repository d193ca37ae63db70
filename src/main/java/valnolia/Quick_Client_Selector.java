package valnolia;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * This is a client picker. The result is left in selClient: a clientList row, -1 for no client, or
 * -2 when the caller should not go on (cancel, close, open failure, or declining to continue
 * without a client).
 */
public class Quick_Client_Selector extends JDialog
{

    javax.swing.JToolBar jToolBar1 = new javax.swing.JToolBar();

    javax.swing.JButton jButtonOK = new javax.swing.JButton();
    javax.swing.JButton jButtonCancel = new javax.swing.JButton();
    
    javax.swing.JLabel jLabelSelect = new javax.swing.JLabel();
    javax.swing.JComboBox jComboBox_ClientSelector = new javax.swing.JComboBox();

  Data_User_Settings myCo = Data_User_Settings.get_Pointer();
  Data_Client_List clientList = Data_Client_List.get_Pointer();

  /**
   * clientIndex[k] is the clientList row of sorted entry k. The combo box has "NO CLIENT" at 0, so
   * display index d maps to clientIndex[d-1].
   */
  Vector clientIndex = null; //Use this to show the clients in the drop down and convert selection to correct client in the vector
  int selClient = -1; //what client in the drop down was selected?
  String selClientCode = "";
  Quick_Client_Selector ourinst = null;

  boolean extflag = false; // Flag for if External Accounting is Active
  boolean extExistsOnly = false; //if true, the client must exist on PO exit.


  public Quick_Client_Selector(Dialog parent, boolean modal, boolean extExistsOnly)
  {
    // The owner is the parent's frame, but the position is set relative to the parent dialog.
    super(Global.getParentFrame(parent), modal);
    ourinst = this;
    this.extExistsOnly = extExistsOnly;
    extflag = myCo.isExtAcctUser();
    try
    {
      // The list is filled before the components are set up. Exceptions are only printed, so the
      // dialog can still open partly built.
      populateClientSelector();
      initComponents();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    this.setResizable(false);
    this.setLocationRelativeTo(parent);
  }

  /*
   * This method adds all the GUI components to the dialog.
   */
  public void initComponents() throws Exception
  {

    this.setSize(new java.awt.Dimension(450,150));

      jButtonOK.setVisible(true);
      jButtonOK.setText("OK");
      jButtonOK.setSize(new java.awt.Dimension(75, 25));
      jButtonOK.setLocation(new java.awt.Point(105, 75));

      jButtonCancel.setVisible(true);
      jButtonCancel.setText("Cancel");
      jButtonCancel.setSize(new java.awt.Dimension(75, 25));
      jButtonCancel.setLocation(new java.awt.Point(255, 75));

      jLabelSelect.setVisible(true);
      jLabelSelect.setText("Choose Client:");
      jLabelSelect.setSize(new java.awt.Dimension(300, 25));
      jLabelSelect.setLocation(new java.awt.Point(25, 10));

      jComboBox_ClientSelector.setSize(new java.awt.Dimension(400, 25));
      jComboBox_ClientSelector.setLocation(new java.awt.Point(25, 40));
      jComboBox_ClientSelector.setVisible(true);
      jComboBox_ClientSelector.setFont(new java.awt.Font("Dialog", 1, 10));
      this.setLocation(new java.awt.Point(0, 0));

      this.getContentPane().setLayout(null);
      this.setTitle("Client Selector");

      this.add(jButtonOK, null);
      this.add(jButtonCancel, null);

      this.add(jLabelSelect, null);
      this.add(jComboBox_ClientSelector, null);

      jButtonOK.addActionListener(new java.awt.event.ActionListener()
      {

        public void actionPerformed(ActionEvent actionEvent)
        {
          jButtonOKActionPerformed();
        }

      }
      );

      jButtonCancel.addActionListener(new java.awt.event.ActionListener()
      {

        public void actionPerformed(ActionEvent actionEvent)
        {
          jButtonCancelActionPerformed();
        }

      }
      );

      this.addWindowListener(new java.awt.event.WindowAdapter()
      {
        public void windowClosing(java.awt.event.WindowEvent windowEvent)
        {
          jButtonCancelActionPerformed();
        }

      }
      );

  }

  //Validates the chosen client against the external accounting package, then closes the dialog.
  public void jButtonOKActionPerformed()
  {
    // Checks run only when external accounting is active and extExistsOnly is set. Otherwise OK
    // just closes and keeps the current selClient.
    if (extflag && extExistsOnly)
    {

      String chktxt = Global.jniext.open(); //check if you can open the selected package

      // Any text other than "Good" is shown as the open error and aborts with -2.
      if(chktxt.equals("Good"))
      {    //you can open file

        Vector ckvn = new Vector(); //use this for customer code lookup
        String clientAcct = ""; //use this to store any found custCode
        String najhid = ""; //use this to store any found N8j Hash ID

        //get customer to create purchase order

        if(selClient >= 0)
        {
          Vector recordData = clientList.get_Client_Record(selClient);
          najhid = (String)recordData.elementAt(17);
          clientAcct = (String)recordData.elementAt(0);
        }
        else
        {
          selClient = -1;
          clientAcct = "";
        }

        
        // The first branch takes every client with an empty hash. The second branch is therefore
        // reached only with a hash, and it asks isClient.
        if( (selClient >= 0) && (najhid.length() == 0 ) ) //massage exText and act on null customer
        {
          selClient = -1;
          selClientCode = "";
          String extpkg = Global.jniext.pkgname();
          String nulltxt = "Chosen Client has not been Synchronized to " + extpkg + ".\nDo you want to Create the Purchase Order without a Client?";
          int us = JOptionPane.showConfirmDialog(ourinst, nulltxt, "Create Purchase Order Without Customer?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
          // Yes, or closing the prompt, leaves selClient at -1, which means go on without a
          // client. Only No gives -2.
          if(us == JOptionPane.NO_OPTION)
          { //you don't want to Create the Purchase Order
            selClient = -2;
            selClientCode = najhid;
          }

        }
        else if( (selClient >= 0) && ( (najhid.length() == 0) || !Global.jniext.isClient(najhid)) ) //massage exText and act on null customer
        {
          selClient = -1;
          selClientCode = "";
          String extpkg = Global.jniext.pkgname();
          String nulltxt = "The chosen Client is not recognized by " + extpkg + ".\nDo you want to Create the Purchase Order without a Client?";
          int us = JOptionPane.showConfirmDialog(ourinst, nulltxt, "Create Purchase Order Without Customer?", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

          if(us == JOptionPane.NO_OPTION)
          { //you don't want to Create the Purchase Order
            selClient = -2;
            selClientCode = najhid;
          }

        }

        // This runs after either branch, so selClientCode ends as najhid here, or empty when no
        // client was chosen.
        selClientCode = (selClient == -1) ? "" : najhid;

      }
      else
      {
        selClient = -2;
        String stxt = Global.jniext.pkgname();
        JOptionPane.showMessageDialog(ourinst, chktxt, stxt + " Open Error", JOptionPane.INFORMATION_MESSAGE);
      }

    }

    this.setVisible(false);
    this.dispose();
  }

  //Workhorse method to dismiss this dialog and that's all
  public void jButtonCancelActionPerformed()
  {
    selClient = -2;
    this.setVisible(false);
    this.dispose();
  }



  //Fill the client drop down, sorted by display text
  public void populateClientSelector()
  {
    // The listener is detached while the list is rebuilt, so clearing and refilling do not update
    // selClient.
    jComboBox_ClientSelector.removeActionListener(clientChangeListener);
    String recordData = "";
    clientIndex = new Vector();
    jComboBox_ClientSelector.addItem("Dummy Item");
    jComboBox_ClientSelector.removeAllItems();

    // A hidden combo box is used as an insertion-sorted list. The cost is O(n²) comparisons for n
    // clients.
    JComboBox jComboBox_ClientSelectorSorted = null;
    jComboBox_ClientSelectorSorted = new JComboBox();

    if (clientList.getRowCount() > 0)
    {
      for (int i = 0; i < clientList.getRowCount(); i++)
      {
        Vector recordVector = clientList.get_Client_Record(i);
        String clientField = "";

        // The display text is fields 0, 1 and 11 joined by " - ".
        recordData = "" + recordVector.elementAt(0);
        clientField = clientField.concat(recordData);
        clientField = clientField.concat(" - ");
        recordData = "" + recordVector.elementAt(1);
        clientField = clientField.concat(recordData);
        clientField = clientField.concat(" - ");
        recordData = "" + recordVector.elementAt(11);
        clientField = clientField.concat(recordData);

        //insert in sorted position, keeping clientIndex in step with the sorted list
        int insertCounter = 0;
        boolean inserted = false;
        int csize = jComboBox_ClientSelectorSorted.getItemCount();

        if(csize > 0)
        { //have something to compare
          String compText;
          do
          {
            compText = (String)jComboBox_ClientSelectorSorted.getItemAt(insertCounter);
            // compareTo is case-sensitive, so "Z" sorts before "a". An equal text goes after the
            // existing one.
            if(clientField.compareTo(compText) < 0)
            { //you should insert the item here (pushes rest down), and exit
              jComboBox_ClientSelectorSorted.insertItemAt(clientField, insertCounter);
              // clientIndex gets the row at the same position, so both lists stay aligned.
              clientIndex.insertElementAt(new Integer(i), insertCounter);
              inserted = true; //flag we inserted it
              insertCounter = csize; //force exit of loop
            }
            else insertCounter++; //just in case there is more to examine
          } while(insertCounter < csize);
        }

        // This handles the first item, or one not less than every existing entry.
        if(!inserted)
        { //you have to add it to the end of the list
          jComboBox_ClientSelectorSorted.addItem(clientField);
          clientIndex.addElement(new Integer(i));
        }



      } //have all records of client list

    }
    //now move the sorted ones to the display list
    jComboBox_ClientSelector.addItem("NO CLIENT");
    int cssize = jComboBox_ClientSelectorSorted.getItemCount();
    String stext;
    for(int j = 0; j < cssize; j++)
    {
      stext = (String)jComboBox_ClientSelectorSorted.getItemAt(j);
      jComboBox_ClientSelector.addItem(stext);
    }

    int cbsize = jComboBox_ClientSelector.getItemCount();
    // The first addItem selected "NO CLIENT", so the check below starts selClient at -1.
    jComboBox_ClientSelector.addActionListener(clientChangeListener);
    // set an index if records exist
    if (jComboBox_ClientSelector.getSelectedIndex() <= 0)
    {
      selClient = -1;
    }
    else
    {
      selClient = ( (Integer) clientIndex.elementAt(jComboBox_ClientSelector.getSelectedIndex() - 1)).intValue(); //returns client matched to selected item in combo box
    }

  } //end model setup method

  ActionListener clientChangeListener = new ActionListener()
  {
    public void actionPerformed(ActionEvent actionEvent)
    {
      // Index 0 ("NO CLIENT") and -1 (nothing selected) both mean no client.
      if (jComboBox_ClientSelector.getSelectedIndex() <= 0)
      {
        selClient = -1;
      }
      else
      {
        selClient = ( (Integer) clientIndex.elementAt(jComboBox_ClientSelector.getSelectedIndex() - 1)).intValue(); //returns client matched to selected item in combo box
      }
    }
  };


}
