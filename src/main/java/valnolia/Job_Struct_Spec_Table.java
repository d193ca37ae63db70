/*
 * Shows a job's specification as a one-column table of word-wrapped text rows: general
 * instructions, prepress, one row per press component, bindery and shipping. The panel builds a
 * model of Component_Row entries from the job record, each holding a label, a type code and a
 * height. The renderer measures each label and writes the height back into its row, and
 * set_Row_Heights copies those heights onto the table. A double-click saves the master dialog's
 * data and opens a modal editor chosen by the selected row's type. setRowValue rebuilds one row's
 * text from the job, and setJob swaps in a fresh model for another job.
 */
package valnolia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class Job_Struct_Spec_Table extends JPanel {

  /**
   * Must be assigned before the first double-click, because jTable1MouseClicked calls
   * save_Data_From_Dialog on it.
   */
  public Job_Record_Master_Dialog themaster = null;

  //Data...
  Job_Record_Data job;

  //UI
  JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * The table has a single column, and its renderer is the shared tacr.
   */
  JTable jTable1 = new JTable();

  //Currently selected row, -1 when none
  int selectedRow = -1;

  //Data
  Struct_Spec_Table_Model sstm = null;

  //Render
  Text_Area_Cell_Renderer tacr = new Text_Area_Cell_Renderer(this);

  public Job_Struct_Spec_Table(Job_Record_Data job) {
    super();
    
    this.job = job;
    // The model reads owner.job while building its rows, so job has to be assigned on the line
    // before. The tacr field initializer has already run, so the renderer exists when row heights
    // are measured.
    sstm = new Struct_Spec_Table_Model(this);
    jTable1.setModel(sstm);
    // setModel rebuilds the table's columns from the model, so the custom renderer is attached
    // only after the model is set.
    jTable1.getColumnModel().getColumn(0).setCellRenderer(tacr);
    jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jTable1.setShowHorizontalLines(false);
    JTableHeader head = jTable1.getTableHeader();
    head.setForeground(new Color(170,0,0));
    head.setFont(new Font("Dialog", Font.PLAIN, 10));
    set_Row_Heights();

    //init components
    try {
      // Any exception here is printed and the constructor still finishes, leaving the panel
      // possibly without its scroll pane.
      initComponents();
    }
    catch(Exception e) {
      System.out.println("Exception: "+e);
      e.printStackTrace();
    }
  } 

  public void setJob(Job_Record_Data job) {
     // The old model always has at least four fixed rows, so this range never ends below zero.
     sstm.fireTableRowsDeleted(0,sstm.getRowCount()-1);
    this.job = job;
    sstm = new Struct_Spec_Table_Model(this);
    jTable1.setModel(sstm);
    // Replacing the model recreates column 0 with the default renderer, so tacr has to be set
    // again.
    jTable1.getColumnModel().getColumn(0).setCellRenderer(tacr);
    jTable1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    sstm.fireTableRowsInserted(0, sstm.getRowCount()-1);
    set_Row_Heights();
  }
  

  public void initComponents() throws Exception {
    //init dialog
    jScrollPane1.setSize(new Dimension(370,395));
    // Uses a null layout with fixed pixel sizes, and wrapping depends on horizontal scrolling
    // being turned off.
    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS );
    jScrollPane1.setLocation(new Point(0,0));
    jScrollPane1.setVisible(true);
    jScrollPane1.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER  );

    jTable1.setVisible(true);
    jTable1.setToolTipText("Double-Click on text to access editing screen.");

    this.setLayout(null);
    jScrollPane1.getViewport().add(jTable1, null);
    this.add(jScrollPane1, null);

    this.setSize(new Dimension(370,395));

    //Set up selection model
    ListSelectionModel lsm = jTable1.getSelectionModel();
    // Keeps selectedRow in step with the table, ignoring intermediate events while a selection is
    // still being dragged.
    lsm.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        if(e.getValueIsAdjusting() == true) {
          return;
        }
        ListSelectionModel lsm = (ListSelectionModel)(e.getSource());
        if (lsm.isSelectionEmpty()) {
          selectedRow = -1;
        }
        else {
          // Under SINGLE_SELECTION the minimum index is the one selected row.
          selectedRow = lsm.getMinSelectionIndex();
        }
      }
    });
    // Selecting row 0 fires the listener, so selectedRow starts at 0 rather than -1 and
    // editComponent has a row to work on.
    lsm.setSelectionInterval(0,0);

    //setup mouse listener
    jTable1.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        jTable1MouseClicked(e);
      }
    });
  }

  /**
   * Rebuilds the label for one row from the job data, choosing the text source by the row's type
   * code. For example, a type 4 row with record number 2 gets the component text for component
   * index 2. Rows with any other type are left unchanged. Heights are re-measured afterwards
   * because the new text may wrap to a different number of lines.
   */
  public void setRowValue(int which_Row ) {
    
    Component_Row cr = (Component_Row)sstm.rowList.elementAt(which_Row);
    switch(cr.getType()) {
      case 1: {
        sstm.setValueAt(JobSpecString.getGeneralInstructionsText(job,true),which_Row,0);
        break;
      }
      case 2: {
        sstm.setValueAt(JobSpecString.getPrepressText(job),which_Row,0);
        break;
      }
      case 4: {
        sstm.setValueAt(JobSpecString.getComponentText(job,cr.getRecord_Number()),which_Row,0);
        break;
      }
      case 7: {
        sstm.setValueAt(JobSpecString.getBinderyText(job),which_Row,0);
        break;
      }
      case 8: {
        sstm.setValueAt(JobSpecString.getShippingText(job),which_Row,0);
        break;
      }
    }
    set_Row_Heights(); 
  }

  //RESIZE ROWS
  public void set_Row_Heights() {

    //let the renderer measure each row's text...
    for(int i=0;i<sstm.getRowCount();++i){
      // The renderer is called only for its side effect of storing the measured height in cr, and
      // the returned component is discarded. The added 5 pixels give padding below the text.
      Component_Row cr = (Component_Row)sstm.rowList.elementAt(i);
      tacr.getTableCellRendererComponent(jTable1, cr.getLabel(),false,false,i,0);
      //set the height of this cell...
      jTable1.setRowHeight(i,cr.getRow_Height()+5);
    }
  }
  
  public void jTable1MouseClicked(MouseEvent e) {
    // Single clicks only change the selection, while a click count above one starts editing.
    if(e.getClickCount()>1){
      themaster.save_Data_From_Dialog(); //let the dialog save data
      editComponent();
    }
  }

  public void editComponent() { //opens the edit dialog matching the selected row's type
    // selectedRow must be a valid index here, because elementAt throws for -1.
    Component_Row cr = (Component_Row)sstm.rowList.elementAt(selectedRow);
    set_Row_Heights();
    switch(cr.getType()) {
      case 1: {
        try {
          // The root pane's parent is cast to Dialog, so the panel must sit inside a dialog.
          // Otherwise the ClassCastException is caught and printed, and no editor opens.
          Job_Gen_Inst_Dialog jgid = new Job_Gen_Inst_Dialog( ( Dialog )this.getRootPane().getParent(), true, job, selectedRow);
          jgid.setModal(true);
          // On a modal dialog, setVisible blocks until the editor closes.
          jgid.setVisible(true);  // no code hereafter
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
        break;
      }
      case 2: {
        try {
          Job_Prepress_Dialog jpd = new Job_Prepress_Dialog( ( Dialog )this.getRootPane().getParent(), true, job, selectedRow);
          jpd.setModal(true);
          jpd.setVisible(true);  // no code hereafter
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
        break;
      }
      case 4: {
        try {
          // Press component editors also get the index into component_List, so they know which
          // component to edit.
          Job_Press_Comp_Dialog jpcd = new Job_Press_Comp_Dialog( ( Dialog )this.getRootPane().getParent(), true, job, selectedRow, cr.getRecord_Number());
          jpcd.setModal(true);
          jpcd.setVisible(true);  // no code hereafter
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
        break;
      }
      case 7: {
        try {
          Job_Bindery_Dialog jbd = new Job_Bindery_Dialog( ( Dialog )this.getRootPane().getParent(), true, job, selectedRow);
          jbd.setModal(true);
          jbd.setVisible(true);  // no code hereafter
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
        break;
      }
      case 8: {

        try {
          Job_Ship_Pack_Dialog jspd = new Job_Ship_Pack_Dialog( ( Dialog )this.getRootPane().getParent(), true, job, selectedRow);
          jspd.setModal(true);
          jspd.setVisible(true);  // no code hereafter
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }

        break;
      }
    }
  }
  
  /**
   * Returns the component_List index of the selected row when it is a press component, or -1
   * otherwise. For example, with two components in rows 2 and 3, selecting row 3 returns 1.
   */
  public int getPPIComponentNumber() {
    int component_Number = -1; //selected row is not a press component
    if(selectedRow < 0) {
      return component_Number;
    }
    Component_Row cr = (Component_Row)sstm.rowList.elementAt(selectedRow);
    if(cr.cType == 4) {
      component_Number = cr.record_Number;
    }
    return component_Number;
  }

  /**
   * A single text area is stamped onto every cell in column 0, wrapping at word boundaries so that
   * long labels grow downward.
   */
  public static class Text_Area_Cell_Renderer extends JTextArea implements TableCellRenderer {

    private final Job_Struct_Spec_Table owner;
    
    protected Text_Area_Cell_Renderer(Job_Struct_Spec_Table owner) {
      super();
      this.owner = owner;
      setText("Default Text");
      setLineWrap(true);
      setWrapStyleWord(true);
      setVisible(true);
      setTabSize(5);
      setFont(new Font("Dialog", Font.PLAIN, 11));
      setSize(new Dimension(350,350));
      setBackground(new Color(255,255,255));
      setBorder(BorderFactory.createRaisedBevelBorder());
    }

    public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int column) {

      // The text is set first, since the preferred height comes from the wrapped text. The next
      // line rounds the content height up to whole lines: 40 pixels of text at 14 per line gives
      // (40+13)/14 = 3.
      setValue(value);
      //adjust the height of the row given the number of lines of text
      int newheight = (getPreferredSize().height - getInsets().top - getInsets().bottom + getRowHeight() - 1) / getRowHeight();
      // Writes the measured height back into the model row; set_Row_Heights depends on this. The
      // height is the wrapped line count times the line height, e.g. 3 lines at 14 pixels gives 42,
      // and the table row becomes 47.
      Component_Row cr = (Component_Row)owner.sstm.rowList.elementAt(row);
      cr.setRow_Height(newheight*getRowHeight());
      
      if(isSelected == true) {
        // The selected row is painted pale yellow, and all other rows are reset to white because
        // the same component is reused.
        setBackground(new Color(255,255,204));
      }
      else {
        Component_Row cr2 = (Component_Row)owner.sstm.rowList.elementAt(row);
        setBackground(new Color(255,255,255));
        switch(cr2.getType()) {
          default: {
            break;
          }
        }
      }
      return this;
    }

    protected void setValue(Object obj) {
      setText(obj.toString());
    }

    public void validate() {} //Over Written do nothing
    /**
     * These empty overrides, like those in DefaultTableCellRenderer, skip layout and repaint work
     * each time the shared component is painted into a cell.
     */
    public void revalidate() {}
    public void repaint(long tm,int x,int y,int width,int height) {}
    public void repaint(Rectangle r) {}
  }

  /**
   * Holds the rows in a fixed order, with the first row always being general instructions.
   */
  protected static class Struct_Spec_Table_Model extends AbstractTableModel {

    Vector columnNames;
    Vector rowList;
    private final Job_Struct_Spec_Table owner;

    Struct_Spec_Table_Model(Job_Struct_Spec_Table owner) {
      super();
      this.owner = owner;

      //Create a single column table
      columnNames = new Vector();
      rowList = new Vector();
      columnNames.addElement("Job Components (Double-Click on text below to edit)");

      // Initial heights of 40, 60 and 50 are only placeholders until the renderer measures each
      // row.
      rowList.addElement(owner.new Component_Row(JobSpecString.getGeneralInstructionsText(owner.job,true),1,40));
      rowList.addElement(owner.new Component_Row(JobSpecString.getPrepressText(owner.job),2,40));

      //Add each of the press components to the list...
      for(int i=0;i<owner.job.component_List.size();++i){
        // The record number stored in each component row is the index i in component_List.
        rowList.addElement(owner.new Component_Row(JobSpecString.getComponentText(owner.job,i),4,60,i));
      }

      rowList.addElement(owner.new Component_Row(JobSpecString.getBinderyText(owner.job),7,50));
      rowList.addElement(owner.new Component_Row(JobSpecString.getShippingText(owner.job),8,50));
      fireTableDataChanged();
    }

    protected Vector get_ColumnNames() {
      return columnNames;
    }

    public int getColumnCount() {
      return columnNames.size();
    }

    public int getRowCount() {
      return rowList.size();
    }

    public String getColumnName(int col) {
      return (String)columnNames.elementAt(col);
    }

    public Object getValueAt(int row, int col) {
      return ((Component_Row)(rowList.elementAt(row))).getLabel();
    }

    public Class getColumnClass(int c) {
      // Row 0 always exists, and its label is a String, so the column class is String.
      return getValueAt(0,c).getClass();
    }

    /**
     * Both branches return false, so no cell can be edited in place, and text changes only through
     * setValueAt.
     */
    public boolean isCellEditable(int row, int col) {
      if(col > 0) {
        return false;
      }
      return false;
    }

    public void setValueAt(Object value, int row, int col) {
      if ((col == 0) && (row < rowList.size())) { //Make sure only the column containing a text value can be set.
        ((Component_Row)rowList.elementAt(row)).cLabel = (String)value;
        // Notifies the table so that this one cell is repainted.
        fireTableCellUpdated(row, col);
      }
    }
    
    private String getComponentLabel(int record_Number) {
            
        Job_Record_Data.Component_Subrecord csr = (Job_Record_Data.Component_Subrecord)owner.job.component_List.elementAt(record_Number);
        
        String cmd = csr.CMPDESC.Data0;
        
        String pages = "";
        if(!csr.STNUMPGS.Data0.equals("")) {
          pages = " - "+csr.STNUMPGS.Data0+" Pages";
        }
        
        String prints = "\n   Prints: "+csr.NUMINK1.Data2+"/"+csr.NUMINK2.Data2;
        
        String comp_Label = cmd+pages+prints;
        
        return comp_Label;
    }
  }

  /**
   * An inner class of the panel, so the model creates rows with owner.new. Type codes in use are 1
   * for general, 2 for prepress, 4 for press component, 7 for bindery and 8 for shipping.
   */
  protected class Component_Row {
    
    String cLabel = "";
    int cType = 0;
    /**
     * Holds the text height in pixels last measured by the renderer, without the 5-pixel padding.
     */
    int row_Height = 20;
    /**
     * Stays -1 for every row that is not a press component.
     */
    int record_Number = -1;

    protected Component_Row() {
    }

    protected Component_Row(String label, int type, int row_Height) {
      this();
      this.cLabel = label;
      this.cType = type;
      this.row_Height = row_Height;
    }
    
    protected Component_Row(String label, int type, int row_Height, int record_Number) {
      this();
      this.cLabel = label;
      this.cType = type;
      this.row_Height = row_Height;
      this.record_Number = record_Number; 
    }
    
    protected void setLabel(String s) {
      cLabel = s;
    }

    protected void setType(int type) {
      cType = type;
    }

    protected int getType() {
      return cType;
    }

    protected String getLabel() {
      return cLabel;
    }
    
    protected int getRecord_Number() {
      return record_Number;
    }

    protected int getRow_Height() {
      return row_Height;
    }

    protected void setRow_Height(int height) {
      row_Height = height;
    }
  }
}
