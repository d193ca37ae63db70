/*
 * Shows a modal editor for one project list item and edits its name against the project's own data
 * file. Either constructor checks the item's exact class and only then runs initComponents. That
 * method loads and locks the record, builds the menu and three tabs, and blocks in setVisible
 * until the dialog closes. Closing the window or choosing Save & Close runs saveAndClose: it
 * writes the name back, saves the file, refreshes the item's cached values and index entry, then
 * releases the lock.
 */
package valnolia;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class Project_Master_Dialog extends javax.swing.JDialog
{
  //Main Menu Bar

  JMenuBar jmb = new JMenuBar();
  
  JMenu jmp = new JMenu("Project File");
  JMenuItem jmisc = new JMenuItem("Save & Close");
  
  JMenu jmh = new JMenu("Help");
  JMenuItem jmihp = new JMenuItem("Projects Overview");

//Tab panels and components
  
  JTabbedPane jtp = new JTabbedPane();
  JPanel jpGeneral = new JPanel();
  JPanel jpProposal = new JPanel();
  JPanel jpInvoice = new JPanel();
  

  Window ownerWindow = null;
  Data_Project_List dpl = Data_Project_List.getPointer();
  Data_Project_List_Item dpli = null;
  Project_Record_Data prd = null;
  
  //constructor for a dialog owned by a frame
  public Project_Master_Dialog(Frame parent, String title, Data_List_Item_Interface dlii)
  {
    super(parent, title, true); // true for modal
    ownerWindow = parent;
    // An exact class match is needed, so a subclass is rejected too; on rejection initComponents
    // never runs, so nothing is locked or shown and dpli stays null.
    if (dlii.getClass() == classForName("valnolia.Data_Project_List_Item"))
    { 
      dpli = (Data_Project_List_Item)dlii;
      initComponents();
    }
    else
    {
      JOptionPane.showMessageDialog(this, "The supplied data object is not a Project List Item.", "Data Type Error", JOptionPane.ERROR_MESSAGE);
    }
  } //end main constructor

  //constructor for a dialog owned by another dialog
  public Project_Master_Dialog(Dialog parent, String title, Data_List_Item_Interface dlii)
  {
    super(parent, title, true); // true for modal
    ownerWindow = parent;
    if (dlii.getClass() == classForName("valnolia.Data_Project_List_Item"))
    { 
      dpli = (Data_Project_List_Item)dlii;
      initComponents();
    }
    else
    {
      JOptionPane.showMessageDialog(this, "The supplied data object is not a Project List Item.", "Data Type Error", JOptionPane.ERROR_MESSAGE);
    }
  } //end main constructor

  
  public void initComponents()
  {
    // The record must be loaded before prd is taken from dataFile and locked, because the lock is
    // keyed by a file name built from the loaded index value.
    dpli.loadAllValuesFromDataFile();
    prd = dpli.dataFile;
    prd.lock();
    
    System.out.println("Setting up Project Master\n");
    setSize(800, 600);
    setLocationRelativeTo(ownerWindow);
    this.setLayout(null);
    setJMenuBar(this.jmb);
    
    // Closing from the title bar saves the same way as the menu item, so closing the window never
    // skips the unlock.
    this.addWindowListener(new WindowAdapter() {public void windowClosing(WindowEvent we) {saveAndClose();}});
    
    jmisc.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {saveAndClose();}
    });

    jmp.add(jmisc);
    jmb.add(jmp);
    
    jmb.add(jmh);
    jmh.add(jmihp);

    jtp.add("General Info", this.jpGeneral);
    jtp.add("Proposal", this.jpProposal);
    jtp.add("Budget & Invoice", this.jpInvoice);
    
    jtp.setSize(785, 500);
    jtp.setLocation(5, 40);
    this.getContentPane().add(jtp);
    
    jpGeneral.setLayout(null);
    
    jlProjectName.setSize(100, 25);
    jlProjectName.setLocation(5, 5);
    jlProjectName.setHorizontalAlignment(4);
    jpGeneral.add(jlProjectName);
    
    jtfProjectName.setSize(150, 25);
    jtfProjectName.setLocation(105, 5);
    // Value index 2 is the same slot that saveAndClose writes back through itemNames[2].
    jtfProjectName.setText(dpli.getValue(2));
    // The field is editable only when lock() succeeded and cleared readOnly.
    jtfProjectName.setEditable(!prd.readOnly);
    jpGeneral.add(jtfProjectName);
    
    // The dialog is modal, so this call blocks and the constructor returns only after the dialog
    // is closed.
    this.setVisible(true);
  } //end init components
  
  public void saveAndClose()
  {
    // If the lock failed, write_Out_Data_File shows a read-only warning and writes nothing, but
    // the steps after it still run.
    prd.setNodeValue(dpli.itemNames[2], jtfProjectName.getText());
    prd.write_Out_Data_File();
    // Copies the first fieldCount-1 node values from the data file into the item's cached values,
    // so the index copy written next matches the record.
    for (int i=0; i<dpli.fieldCount-1; i++) dpli.itemValues[i] = dpli.dataFile.getNodeValue(dpli.itemNames[i]);
    dpli.updateIndexFile(); //write out changes to copy in index

    prd.unlock();
    this.setVisible(false);
    this.setModal(false);
    this.dispose();
  }
  
  /**
   * Releases the lock and closes without writing anything.
   */
  public void CancelEditingAndClose()
  {
    prd.unlock();
    this.setVisible(false);
    this.setModal(false);
    this.dispose();
  }
  
  JLabel jlProjectName = new JLabel("Project Name:");
  JTextField jtfProjectName = new JTextField();
  
  static Class classForName(String fn)
  {
    try
    {
      return Class.forName(fn);
    }
    catch (ClassNotFoundException e)
    {
      // Turns the checked exception into an Error so the constructors need no try block.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
};
