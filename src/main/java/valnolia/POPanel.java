/*
 * Shows a job's purchase order lines in a sortable table. While the job record has no ACCTSYSPO
 * value, it offers only a create button; once it has one, it shows the table, a running cost total
 * and a button that copies a line to the invoice. Items live in itemsvec, which list_Table_Model
 * reads directly, and items_Sorter sits between that model and the JTable, mapping view rows to
 * itemsvec positions, so every selection is converted through it before use. addItem and recalc
 * keep total and the total field in step with the items' costs. save and deleteLine open
 * Global.jniext, send the items as "*\n" followed by each item's toString through addmodPO, close
 * it again, and treat a reply whose first character is 'G' as success.
 */
package valnolia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

//-------------------------------------------------------------------------------------------
/** Purchase order data entry screen displayed within the Job Control Screen
 */

public class POPanel extends JPanel 
  {
  JLabel jlabel_plan                      = new JLabel( "" ) ;  
  JLabel jLabel_Total                     = new JLabel( "" ) ;
  /**
   * Built in the constructor rather than here because its constructor takes the job; calc and
   * recalc push the total into it through setValue as a string.
   */
  Util_Number_Currency_CellRend jTextArea_Total 
                                          = null ;
  float total                             = 0F ;          // running total of POLineItem.cost
  JButton jButton_POLineToInvoice         = new JButton( "Copy Item to Invoice" ) ;  
  /**
   * The table also receives editing-stopped notices from the item combo editor, which is wired up
   * near the end of the constructor.
   */
  JTable list                             = new POTable( this ) ;
  JScrollPane itemscrlpane                = new JScrollPane() ;
  /**
   * Holds POLineItem objects in model order; list_Table_Model keeps a reference to this same
   * Vector, and position 0 is the "first line" that POLineToInvoice and deleteLine refuse to
   * touch.
   */
  Vector itemsvec                         = new Vector() ;
  list_Table_Model listTM                 = null ;           
  items_Sorter blSorter                   = null ;
  Job_Record_Data job ;                 
  Job_Record_Data.Bidder_Subrecord bidder_Subrecord ;
  Data_User_Settings user                 = Data_User_Settings.get_Pointer() ;
  Job_Control_Dialog parent               = null ;
  JComboBox comboBoxItem                  = new JComboBox() ;
  DefaultCellEditor cbEdit1               = new DefaultCellEditor( comboBoxItem ) ;
  JButton jButton_createPO                = new JButton() ;
  /**
   * Stays empty unless Global.jniext.open() returns "Good" in the constructor, in which case it
   * prefixes the create button text and the error titles in createPO.
   */
  String pkname3                          = "" ;
  /**
   * Class objects loaded lazily through classForName on first use; being static, they are shared
   * by every panel and by items_Sorter.
   */
  static Class numberClass ;
  static Class dateClass ;
  static Class stringClass ;
  static Class booleanClass ;

  /**
   * Components are placed with absolute bounds, and initModel must run before initColumns because
   * initColumns indexes columns 0 to 6 of the table's column model, which exist only after the
   * sorter has been installed as the table model.
   */
  public POPanel( Job_Record_Data job, Job_Record_Data.Bidder_Subrecord bidder_Subrecord, 
                  Job_Control_Dialog parent )
    {
    this.job = job ;
    this.bidder_Subrecord = bidder_Subrecord ;
    this.parent = parent ;
    jTextArea_Total = new Util_Number_Currency_CellRend( 2, this.job ) ;
    jTextArea_Total.setHorizontalAlignment(SwingConstants.RIGHT);
    // With a null layout, each component's setSize and setLocation alone decide where it appears.
    this.setLayout( null ) ;
    this.setSize( new Dimension( 730, 200 ) );
    jlabel_plan.setSize( new Dimension( 120, 20 ) ) ;
    jlabel_plan.setLocation( new Point( 0, 1 ) ) ;
    jlabel_plan.setVisible( true ) ;
    jlabel_plan.setText( "" ) ;
    jlabel_plan.setFont( new Font("Dialog", 1, 12) ) ;
    jlabel_plan.setHorizontalAlignment ( SwingConstants.CENTER) ;
    this.add( jlabel_plan ) ;  
    jLabel_Total.setSize( new Dimension( 75, 20 ) ) ;
    jLabel_Total.setLocation( new Point( 240, 215 ) ) ;
    jLabel_Total.setVisible( true ) ;
    jLabel_Total.setText( "Total Cost" ) ;
    jLabel_Total.setFont( new Font("Dialog", 0, 10) ) ;
    jLabel_Total.setBackground( Color.white ) ;
    jLabel_Total.setHorizontalAlignment( SwingConstants.RIGHT ) ;
    this.add( jLabel_Total ) ;     
    jButton_POLineToInvoice.setSize( new Dimension( 150, 20 ) ) ;
    jButton_POLineToInvoice.setLocation( new Point( 49, 291 ) ) ;
    jButton_POLineToInvoice.setFont( new Font("Dialog", 0, 11) ) ;
    jButton_POLineToInvoice.setVisible( true ) ;
    this.add( jButton_POLineToInvoice ) ;     
    jTextArea_Total.setSize( new Dimension( 100, 20 ) ) ;
    jTextArea_Total.setLocation( new Point( 320, 215 ) ) ;
    jTextArea_Total.setVisible( true ) ;
    jTextArea_Total.setFont( new Font("Monospaced", 0, 12) ) ;
    jTextArea_Total.setBackground( Color.white ) ;
    jTextArea_Total.setValue( "0.00" );
    this.add( jTextArea_Total ) ; 
    initModel() ;
    itemscrlpane.setSize( new Dimension( 720, 190 ) ) ;
    itemscrlpane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_ALWAYS ) ;
    itemscrlpane.setLocation( new Point( 10, 25 ) ) ;
    itemscrlpane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER ) ; 
    initColumns();
    list.setIntercellSpacing( new Dimension(0, 0) ) ; 
    list.setVisible( true ) ;
    list.setShowVerticalLines( false ) ;
    list.setShowHorizontalLines( true ) ;
    itemscrlpane.getViewport().add( list ) ;     
    this.add( itemscrlpane ) ;       
    // The external connection is opened only to read pkname3 and is closed whether or not the open
    // succeeded.
    if ( Global.jniext.open().equals( "Good" ) )
      {
      pkname3 = Global.jniext.pkgname3() ;
      }
    Global.jniext.close() ;
    jButton_createPO.setSize( new Dimension( 250, 20 ) ) ;
    jButton_createPO.setLocation( new Point( 25, 10 ) ) ;
    jButton_createPO.setFont( new Font("Dialog", 0, 11) ) ;
    jButton_createPO.setText( "Create PO" );
    // When pkname3 is present, the label reads "Create " + pkname3 + " PO"; otherwise it stays
    // "Create PO".
    if ( pkname3.length() > 0 )
      jButton_createPO.setText( "Create " + pkname3 + " PO" );
    this.add( jButton_createPO ) ; 
    cbEdit1.addCellEditorListener( list ) ;
    // Sets the starting state: with no ACCTSYSPO in the job record, only the create button is
    // shown.
    doVisibility() ;
    jButton_POLineToInvoice.addActionListener
      ( 
      new ActionListener()
        {
        public void actionPerformed( ActionEvent event )
          {
          POLineToInvoice() ;
          }
        }
      ) ;  
    jButton_createPO.addActionListener
      ( 
      new ActionListener()
        {
        public void actionPerformed( ActionEvent event )
          {
          createPO() ;
          }
        }
      ) ;      
    }
   
   /**
    * Runs when Create PO is pressed: it shows the order dialog modally, asks the parent to open
    * the external connection, adds the PO if the job has none yet, then loads the PO's lines into
    * the parent and refreshes visibility.
    */
   void createPO()
    {
    // The order (number, quantity, price, due date) is taken in the job's order dialog, whose
    // Synchronize PO shows for users with the accounting option (isExtAcctUser).
    Job_Record_Order_Dialog od = new Job_Record_Order_Dialog( parent, true, job ) ;
    // Modal, so setVisible blocks until the dialog closes and the order fields are filled before
    // the steps below read them.
    od.setModal( true ) ;
    od.setVisible( true ) ;
    // When openPkg fails, the method returns before close and doVisibility, so the panel keeps
    // showing the create button.
    if ( ! parent.openPkg() )
      return ;
    // Not synchronized there: the PO is made from that order, for this dialog's Customer:Job and
    // the tab's item.
    if ( job.job_Record.ACCTSYSPO.Data0.length() == 0
         && ! Global.jniext.addmodPO( job, parent.supNum(), parent.getSelJobName(), ( String ) comboBoxItem.getSelectedItem(),
                                      job.job_Record.PRJREF.Data0 + " - " + job.job_Record.PRJDESC.Data0 ) )
      JOptionPane.showMessageDialog( parent, Global.jniext.statusCode, pkname3 + " Error -- Couldn't Add/Mod PO",
                                     JOptionPane.WARNING_MESSAGE ) ;
    // ACCTSYSPO is read again here rather than reusing the first test, so lines are fetched
    // whenever the record holds a PO value at this point.
    if ( job.job_Record.ACCTSYSPO.Data0.length() > 0 )
      parent.addPOLines( Global.jniext.getPO( job.job_Record.ACCTSYSPO.Data0 ) ) ;
    // Reached on every path after openPkg succeeded, including a failed addmodPO.
    Global.jniext.close() ;
    doVisibility() ;
    }
  
  void doVisibility()   // may be initially invisible depending on contents of job record
    {
    int result ;
    // Only whether ACCTSYSPO is non-empty matters: the length is reduced to 1 or 0, so for example
    // a length of 7 gives 1 and shows the table, total and copy button while hiding the create
    // button.
    result = job.job_Record.ACCTSYSPO.Data0.length() ;
    result = result > 0 ? 1 : 0;
    itemscrlpane.setVisible( result > 0 ) ;  
    jButton_createPO.setVisible( result <= 0 ) ;
    jLabel_Total.setVisible( result > 0 ) ;
    jTextArea_Total.setVisible( result > 0 ) ;
    jButton_POLineToInvoice.setVisible( result > 0 ) ;
    }
  
  void initModel()
    {
    // Builds the chain itemsvec -> list_Table_Model -> items_Sorter -> JTable, then hooks header
    // clicks to sorting.
    listTM = new list_Table_Model( this ) ;
    blSorter = new items_Sorter( this, listTM ) ;
    list.setModel( blSorter ) ;  
    blSorter.addMouseListenerToHeaderInTable( list );
    }
  
  /**
   * Empties the list only: total and the total field keep their values, and no table event is
   * fired, so recalc and a model refresh are needed afterwards.
   */
  void clearTable() {itemsvec.clear() ;}
  
  /**
   * Prints each item's toString to standard output in model order.
   */
  void dumpTable()
    {
    POLineItem lastRead = null ;
    int count = itemsvec.size() ;
    for ( int i = 0; i < count; i++ )
      {
      lastRead = ( POLineItem ) itemsvec.elementAt( i ) ;
      System.out.println( lastRead.toString() );
      }
    }
  
   /**
    * Linear search for an item whose TxnLineID equals qswitem, stopping at the first match;
    * qswitem must not be null, while an item with a null TxnLineID simply does not match.
    */
   boolean findLineItem( String qswitem )
    {
    boolean found    = false ;
    POLineItem lastRead = null ;
    int count = itemsvec.size() ;
    for ( int i = 0; i < count; i++ )
      {
      lastRead = ( POLineItem ) itemsvec.elementAt( i ) ;
      if ( qswitem.equals( lastRead.TxnLineID ) )
        {
        found = true ;
        break ;
        }
      }
    return found ;
    } // end of findLineItem
  
    /**
     * The item is added before calc so it is counted in total, and fireTableDataChanged reaches
     * the sorter, whose tableChanged rebuilds its row map in unsorted order.
     */
    void addItem( POLineItem lineItem )
    {
    itemsvec.addElement( lineItem ) ;
    calc( lineItem ) ;
    listTM.fireTableDataChanged() ;
    }
  
  /**
   * Sets the item's unit cost and adds its cost to the running total; calling it twice for one
   * item counts that item twice, which is why recalc zeroes total first.
   */
  void calc( POLineItem lineItem )
    {
    Float burdenwithoverhead ;
    // Unit cost is cost divided by quantity in float arithmetic; for example, cost 150.0 and
    // quantity 4 give 37.5, and a quantity of 0 gives Infinity or NaN rather than an exception.
    lineItem.unit = new Float( lineItem.cost.floatValue() / (float) lineItem.quantity.intValue() ) ;
    // Example: after items costing 100.0 and 50.0, total is 150.0, and the field receives the
    // string "150.0".
    total = total + lineItem.cost.floatValue() ;
    burdenwithoverhead = new Float( total ) ;
    jTextArea_Total.setValue( burdenwithoverhead.toString() );  
    }
  
  /**
   * Rebuilds total from scratch, for use after item costs or quantities have been edited, because
   * setValueAt in the model recalculates neither unit nor total.
   */
  void recalc()
    {
    total = 0F ;
    jTextArea_Total.setValue( "0.00" );
    int count = itemsvec.size() ;
    for ( int i = 0; i < count; i++ )
      {
      calc( ( POLineItem ) itemsvec.elementAt( i ) );
      }
    // Repaints the whole parent dialog so the new total and unit costs show at once.
    parent.repaint() ;    
    }
  
  /**
   * Takes a position in itemsvec, not a view row; an index out of range makes Vector.elementAt
   * throw ArrayIndexOutOfBoundsException.
   */
  POLineItem getItemByIndex( int selectedrow )
    {
    return ( POLineItem ) itemsvec.elementAt( selectedrow ) ;
    }
  
  int getRowCount()
    {
    return itemsvec.size() ;
    }
 
  /**
   * Converts the table's selected view row into an itemsvec position through the sorter; -1,
   * meaning no selection, is passed through unchanged.
   */
  int getSelectedRow()
    {
    int row = list.getSelectedRow() ;
    return row < 0 ? row : blSorter.getRealRowAt( row ) ;
    }
    
  /**
   * The parameter shadows the field: nameToCode, getSelCode and getSelJobName go to the argument,
   * while the message dialogs use the field.
   */
  boolean save( Job_Control_Dialog parent )
    {
    boolean result = false ;
    POLineItem lastRead = null ;
    // When open does not return "Good", close is still called before returning false.
    if ( ! Global.jniext.open().equals( "Good" ))
      {
      String pkgname = Global.jniext.pkgname() ;
      JOptionPane.showMessageDialog( this.parent, "Couldn't Save PO to " + pkgname, 
                                     pkgname + " Open Error", JOptionPane.INFORMATION_MESSAGE ) ;        
      Global.jniext.close() ;
      return result ;
      }
    // The items payload is "*\n" followed by each item's toString in itemsvec order, not the
    // sorted view order.
    String StringOfItems = "*\n" ;
    int count = itemsvec.size() ;
    for ( int i = 0; i < count; i++ )
      {
      lastRead = ( POLineItem ) itemsvec.elementAt( i ) ;
      StringOfItems = StringOfItems + lastRead.toString() ;   
      }
    String reply ;
    // With no items there is nothing to send: the connection is closed and false is returned.
    if ( count <= 0 )
      Global.jniext.close() ;
    if ( count > 0 )
      {
      // The stored ACCTSYSCUSTJOB parameter is turned into a code so it can be compared with the
      // code currently selected in the parent.
      String accountingCode = job.getparm(0, 0, "ACCTSYSCUSTJOB") ;
      accountingCode = parent.nameToCode( accountingCode ) ;
      String actualSelectedCustomer = parent.getSelCode() ;
      // This flag is true when the stored code equals the selected one and is computed before the
      // fallback below, so it reflects the parent's original selection.
      boolean customerCodeChanged = accountingCode.equals( actualSelectedCustomer ) ;
      // With nothing selected in the parent, CUSTACCTCD is used instead, but only if isClient
      // accepts it; otherwise an empty customer is sent.
      if ( actualSelectedCustomer.length() <= 0 && job.job_Record.CUSTACCTCD.Data0.length() > 0 )
        {
        if ( Global.jniext.isClient( job.job_Record.CUSTACCTCD.Data0 ) )
          {
          System.out.println( "Null customer:job -- using CUSTACCTCD for save" ) ;
          actualSelectedCustomer = job.job_Record.CUSTACCTCD.Data0 ;
          }
        }
      reply = Global.jniext.addmodPO( job.job_Record.ACCTSYSPO.Data0, 
                                      bidder_Subrecord.BDSUPNUM.Data0, 
                                      actualSelectedCustomer,
                                      StringOfItems,  
                                      job.job_Record.PRJREF.Data0 + " - " + job.job_Record.PRJDESC.Data0,
                                      job.job_Record.DUEDATE.Data0,
                                      job.job_Record.ORDQUANT.Data0,
                                      job.job_Record.ORDPRICE.Data0 ) ;
      Global.jniext.close() ;  
      if ( reply.charAt( 0 ) == 'G' )          // a reply starting with 'G' means success
        {
        result = true ;
        // ACCTSYSCUSTJOB is rewritten with the parent's selected job name only when the selected
        // code differed from the stored one.
        if ( ! customerCodeChanged )
          {
          String acc = parent.getSelJobName() ;               
          job.setparm( 0, 0, "ACCTSYSCUSTJOB", acc ) ;
          }
        POLineItem item = ( POLineItem ) itemsvec.elementAt( 0 ) ;
        String quantity = item.quantity.toString() ;
        String cost = item.cost.toString() ;
        job.job_Record.ORDQUANT.Data0 = quantity ;
        job.job_Record.ORDPRICE.Data0 = cost ;        
        }
      else
        {
        String pkgname = Global.jniext.pkgname() ;
        JOptionPane.showMessageDialog( this.parent, reply, pkgname + " Error", JOptionPane.INFORMATION_MESSAGE ) ;        
        }
      }
    return result ;     
    }
  
  /**
   * Sets widths, renderers and editors for the seven columns and fills the Item column's combo box
   * from Global.jniext.getItems.
   */
  protected void initColumns()
    {
    DefaultTableCellRenderer colRenderer = new DefaultTableCellRenderer() ;  
    colRenderer.setHorizontalAlignment( SwingConstants.CENTER) ;
    // Two renderers are made from the same class with arguments 2 and 3, for Total Cost and Unit
    // Cost respectively.
    Util_Number_Currency_CellRend burdenwithoverhead = new Util_Number_Currency_CellRend( 2, job) ;
    Util_Number_Currency_CellRend hourlyrate = new Util_Number_Currency_CellRend( 3, job) ;
    burdenwithoverhead.setHorizontalAlignment( SwingConstants.RIGHT) ;
    hourlyrate.setHorizontalAlignment( SwingConstants.RIGHT) ;   
    list.getColumnModel().getColumn( 0 ).setPreferredWidth( 30 ) ;
    // The table's default editor for Number is used for Quantity and for columns 3 to 5;
    // numberClass is loaded on the first use and reused after that.
    list.getColumnModel().getColumn( 0 ).setCellEditor( list.getDefaultEditor( numberClass == null ? (numberClass = classForName( "java.lang.Number" )) :  numberClass ) ) ;
    list.getColumnModel().getColumn( 1 ).setPreferredWidth( 75 ) ;
    // When open fails, the combo box stays empty, but it is still installed as the Item column's
    // editor below.
    if ( Global.jniext.open().equals( "Good" ))
      {
      String items = Global.jniext.getItems() ;  // tab delimited
      Global.jniext.close() ; 
      StringTokenizer active = new StringTokenizer( items, "\t", false ) ;
      while ( active.hasMoreTokens() )
        {
        comboBoxItem.addItem( active.nextToken() ) ;            
        }
      // The first item is selected as a baseline; the job's ACCTSYSITEM or else the user's
      // extPkgLastItem may replace it, but a non-editable JComboBox ignores setSelectedItem for a
      // value not in its list, so the first item then stays selected.
      if ( comboBoxItem.getItemCount() > 0 )
        comboBoxItem.setSelectedIndex( 0 );
      if ( !job.job_Record.ACCTSYSITEM.Data0.equals( "" ) )
        {
        comboBoxItem.setSelectedItem( job.job_Record.ACCTSYSITEM.Data0 );
        }
      else
        {
        if ( ! user.extPkgLastItem.equals( "" ) )
          {
          comboBoxItem.setSelectedItem( user.extPkgLastItem );
          }        
        }
      }
    list.getColumnModel().getColumn( 1 ).setCellEditor( cbEdit1);
    list.getColumnModel().getColumn( 1 ).setCellRenderer( colRenderer);
    list.getColumnModel().getColumn( 2 ).setPreferredWidth( 150 ) ;
    list.getColumnModel().getColumn( 2 ).setCellRenderer( colRenderer);
    list.getColumnModel().getColumn( 3 ).setPreferredWidth( 50) ;
    list.getColumnModel().getColumn( 3 ).setCellEditor( list.getDefaultEditor( numberClass == null ? (numberClass = classForName( "java.lang.Number" )) :  numberClass ) ) ;
    list.getColumnModel().getColumn( 3 ).setCellRenderer( burdenwithoverhead);
    list.getColumnModel().getColumn( 4 ).setPreferredWidth( 50) ;
    list.getColumnModel().getColumn( 4 ).setCellEditor( list.getDefaultEditor( numberClass == null ? (numberClass = classForName( "java.lang.Number" )) :  numberClass ) ) ;
    list.getColumnModel().getColumn( 4 ).setCellRenderer( hourlyrate);
    list.getColumnModel().getColumn( 5 ).setPreferredWidth( 50) ;
    list.getColumnModel().getColumn( 5 ).setCellEditor( list.getDefaultEditor( numberClass == null ? (numberClass = classForName( "java.lang.Number" )) :  numberClass ) ) ;
    list.getColumnModel().getColumn( 6 ).setPreferredWidth( 50) ;
    list.getColumnModel().getColumn( 6 ).setCellRenderer( colRenderer);
    }
  
  void POLineToInvoice()
    {
    int selectedrow ;
    // count is the length of the ACCTSYSINV value, not a number of rows; 0 means no invoice exists
    // yet.
    int count = parent.job.getparm( 0, 0, "ACCTSYSINV" ).length() ;
    if ( getRowCount() < 1 )
      {
      return ;
      }
    if ( count <= 0 )
      {
      JOptionPane.showMessageDialog( parent, "Create Invoice Before Copying",
                                     "PO Line to Invoice", JOptionPane.INFORMATION_MESSAGE ) ;  
      return ;
      }
    selectedrow = getSelectedRow() ;
    if ( selectedrow == -1 )
      {
      JOptionPane.showMessageDialog( parent, "Select a Line to Copy",
                                     "PO Line to Invoice", JOptionPane.INFORMATION_MESSAGE ) ;  
      return ;
      }
    // selectedrow is an itemsvec position, so the line refused here is itemsvec[0] even when
    // sorting has moved it elsewhere in the view.
    if ( selectedrow == 0 )
      {
      JOptionPane.showMessageDialog( parent, "Sorry, Can't Copy First Line!",
                                     "PO Line to Invoice", JOptionPane.INFORMATION_MESSAGE ) ;  
      return ;
      }    
    if ( selectedrow >= 1 )
      {
      // Passes the item object itself, not a copy made here.
      POLineItem lineItem = getItemByIndex( selectedrow ) ;
      parent.POLineToInvoice( lineItem ) ;
      }
    }
  
  /**
   * Sends the PO again without the selected line; itemsvec itself is not changed here, and the
   * return value is true only for a reply starting with 'G'.
   */
  boolean deleteLine( Job_Control_Dialog parent )
    {
    boolean result = false ;
    POLineItem lastRead = null ;
    int count = getRowCount() ;
    // With one row, the user is told the first line can't be deleted without opening the
    // connection; with zero rows, nothing is shown and false is returned.
    if ( count > 1 )
      {   
      if ( ! Global.jniext.open().equals( "Good" ))
        {
        String pkgname = Global.jniext.pkgname() ;
        JOptionPane.showMessageDialog( this.parent, "Couldn't Open " + pkgname, 
                                       pkgname + " Open Error", JOptionPane.INFORMATION_MESSAGE ) ;        
        Global.jniext.close() ;
        return result ;
        }
      int selectedrow = getSelectedRow() ;
      // Both -1 (no selection) and 0 (first line) fall to the else branch, which closes the
      // connection and shows the same refusal.
      if ( selectedrow >= 1 )
        {
        // Built like the payload in save, but skipping the selected position; for example, with 4
        // items and selectedrow 2, items 0, 1 and 3 are sent.
        String StringOfItems = "*\n" ;
        count = itemsvec.size() ;
        for ( int i = 0; i < count; i++ )
          {
          if ( i != selectedrow )
            {
            lastRead = ( POLineItem ) itemsvec.elementAt( i ) ;
            StringOfItems = StringOfItems + lastRead.toString() ;
            }
          }
        String reply ;
        // Unlike save, the customer sent is always the stored ACCTSYSCUSTJOB converted to a code,
        // not the parent's current selection.
        String accountingCode = job.getparm(0, 0, "ACCTSYSCUSTJOB") ;
        accountingCode = parent.nameToCode( accountingCode ) ;
        reply = Global.jniext.addmodPO( job.job_Record.ACCTSYSPO.Data0, 
                                        bidder_Subrecord.BDSUPNUM.Data0, 
                                        accountingCode,
                                        StringOfItems,  
                                        job.job_Record.PRJREF.Data0 + " - " + job.job_Record.PRJDESC.Data0,
                                        job.job_Record.DUEDATE.Data0,
                                        job.job_Record.ORDQUANT.Data0,
                                        job.job_Record.ORDPRICE.Data0 ) ;
        Global.jniext.close() ;  
        if ( reply.charAt( 0 ) == 'G' )          // a reply starting with 'G' means success
          {
          result = true ;
          }
        else
          {
          JOptionPane.showMessageDialog( this.parent, reply, "bak", JOptionPane.INFORMATION_MESSAGE ) ;        
          }
        }
      else
        {
        Global.jniext.close() ;
        JOptionPane.showMessageDialog( this.parent, "Sorry, You Can't Delete First Line!", "Delete Line", JOptionPane.INFORMATION_MESSAGE ) ;
        }
      }
    else if ( count == 1 )
      {
      JOptionPane.showMessageDialog( this.parent, "Sorry, You Can't Delete First Line!", "Delete Line", JOptionPane.INFORMATION_MESSAGE ) ;
      }
    return result ;
    }

  /**
   * Wraps the checked ClassNotFoundException in NoClassDefFoundError so callers can use it inline
   * in expressions, as the lazy numberClass, dateClass, stringClass and booleanClass lookups do.
   */
  static Class classForName(String name)
        {
    try
          {
      return (Class.forName(name));
          }
    catch (ClassNotFoundException e)
          {
      throw new NoClassDefFoundError(e.getMessage());
          }
        }
  
  /**
   * Maps view rows to model rows through indexes and view columns to model columns through
   * column_Index; sorting only reorders indexes, so the items in itemsvec never move.
   */
  public static class items_Sorter extends TableMap
    {
    /**
     * indexes[viewRow] is the model row shown at that position, and its length is the row count
     * the table sees.
     */
    int indexes[] ;  
    int column_Count = 7 ;
    /**
     * Identity mapping for all seven columns, set in setModel; every column lookup in this class
     * goes through it.
     */
    int column_Index[] = new int[ column_Count ] ;
    Vector sortingColumns = new Vector() ;
    boolean ascending = true ;
    int oldColumn = -1 ;
    int compares ;
    /**
     * When true, reallocateIndexes builds indexes from a filter over model column 16 instead of
     * listing every row.
     */
    boolean activeOnly = false ;
    private final POPanel panel ;

    /**
     * Leaves model unset, so getColumnCount returns 0 and getRowCount returns 0 until setModel is
     * called.
     */
    public items_Sorter( POPanel panel )
      {
      this.panel = panel ;
      indexes = new int[0];
      }

    public items_Sorter( POPanel panel, TableModel model )
      {
    this.panel = panel ;
      setModel( model ) ;
      }

    public void setModel( TableModel model )
      {
      super.setModel( model );
      column_Index[ 0 ] = 0 ; 
      column_Index[ 1 ] = 1 ; 
      column_Index[ 2 ] = 2 ; 
      column_Index[ 3 ] = 3 ;  
      column_Index[ 4 ] = 4 ; 
      column_Index[ 5 ] = 5 ; 
      column_Index[ 6 ] = 6 ; 
      reallocateIndexes();
      }

    /**
     * Goes through this class's tableChanged, so indexes are rebuilt under the new flag before
     * listeners are told.
     */
    public void setActiveOnly( boolean activateOnly )
      {
      this.activeOnly = activateOnly ;
      tableChanged( new TableModelEvent( this ) ) ;
      }
           
    /**
     * Returns -1, 0 or 1, choosing how to compare by the model's column class, which
     * list_Table_Model takes from row 0's value.
     */
    public int compareRowsByColumn( int row1, int row2, int column )
    {
    Class type = model.getColumnClass( column ) ;
    TableModel data = model ;
    Object o1 = ((list_Table_Model) data).getrealValueAt( row1, column ) ;
    Object o2 = ((list_Table_Model) data).getrealValueAt( row2, column ) ;

    if ( o1 == null && o2 == null )
    {
      return 0;
    }
    else if ( o1 == null ) // Define null less than everything.
    {
      return -1;
    }
    else if ( o2 == null )
    {
      return 1 ;
    }

    // Any direct subclass of Number, such as Integer or Float, is compared by doubleValue; for
    // example, quantities 3 and 10 give -1, where comparing them as strings would put "10" first.
    if ( type.getSuperclass() == ( numberClass == null ? (numberClass = classForName( "java.lang.Number" ))
        : numberClass ))
    {
      if ( ( ( ( Number ) data.getValueAt( row1, column ) ).doubleValue() 
          < ( ( Number ) data.getValueAt( row2, column ) ).doubleValue() ) )
      {
        return -1;
      } 
      else if ( ( ( ( Number ) data.getValueAt( row1, column ) ).doubleValue() 
          > ( ( Number ) data.getValueAt( row2, column ) ).doubleValue() ) )
      {
        return 1;
      }
      return 0;
    }
    if ( type == ( dateClass == null ? (dateClass = classForName( "java.util.Date" ))
        : dateClass ))
    {
      long n1 = ((java.util.Date)data.getValueAt(row1, column)).getTime();
      long n2 = ((java.util.Date)data.getValueAt(row2, column)).getTime();
      if(n1 < n2)
      {
        return -1;
      }
      else if(n1 > n2)
      {
        return 1;
      }
      return 0;
    }
    else if ( type == ( stringClass == null ? (stringClass = classForName( "java.lang.String" ))
        : stringClass ))
    {
      int result = ( ( String ) ((list_Table_Model) data).getrealValueAt( row1, column )).compareTo( ( String ) ((list_Table_Model) data).getrealValueAt( row2, column ));
      if ( result < 0 )
      {
        return -1;
      } 
      else if ( result > 0 )
      {
        return 1;
      }
      else
      {
        return 0;
      }
    }
    else if ( type == ( booleanClass == null ? (booleanClass = classForName( "java.lang.Boolean" ))
        : booleanClass ))
    {
      Boolean bool1 = ( Boolean ) data.getValueAt( row1, column ) ;
      Boolean bool2 = ( Boolean ) data.getValueAt( row2, column ) ;
      boolean b1 = bool1.booleanValue() ;
      boolean b2 = bool2.booleanValue() ;
      if ( b1 == b2 ) // Define false < true
      {
        return 0;
      }
      else if ( b1 )
      {
        return 1 ;
      }
      else
      {
        return -1 ;
      }
    }
    else
    {
      // Other classes are compared by their toString values.
      Object v1 = data.getValueAt( row1, column ) ;
      String s1 = v1.toString();
      Object v2 = data.getValueAt( row2, column ) ;
      String s2 = v2.toString();
      int result = s1.compareTo( s2 );

      if ( result < 0 )
      {
        return -1 ;
      } 
      else if ( result > 0 )
      {
        return 1;
      }
      else
      {
        return 0;
      }
    }
    }


    /**
     * Sort columns are tried in order until one differs, and descending order negates that result;
     * compares counts calls for each sort.
     */
    public int compare(int row1, int row2)
    {
    compares++;
    for (int level = 0; level < sortingColumns.size(); level++)
    {
      Integer column = (Integer) sortingColumns.elementAt(level);
      int result = compareRowsByColumn(row1, row2, column.intValue());
      if (result != 0)
      {
        return ascending ? result : -result;
      }
    }
    return 0;
    }

    /**
     * Rebuilds indexes in plain model order, which discards any earlier sort.
     */
    public void reallocateIndexes()
      {
    if(activeOnly)
      {
      // raw is sized for every row and filled from the front with the rows that pass; only the
      // first rowCount entries are then copied into indexes.
      int[] raw = new int[model.getRowCount()];
      int index = 0;
      int rowCount = 0;

      for (int row = 0; row < raw.length; row++)
        {
        // Ignore inactive if the flag is set
        if (!model.getValueAt(row, 16).equals(Boolean.valueOf("false")) || activeOnly == false)
          {
          raw[index] = row;
          index++;
          rowCount++;
          }
        }

      // copy the raw to the indexes making sure to trim the array
      // to the correct length
      indexes = new int[rowCount];

      for (int row = 0; row < indexes.length; row++)
        {
        indexes[row] = raw[row];
        }
      }
      else  // all rows
        {
        indexes = new int[model.getRowCount()];    
      for ( int row = 0; row < indexes.length; row++ )
      {
        indexes[row] = row;
      }
        }
    }
    
    /**
     * Rebuilds indexes before forwarding so the table sees a row count that matches the model; as
     * a result, data changes such as addItem show rows unsorted until the header is clicked again.
     */
    public void tableChanged(TableModelEvent e)
      {
    reallocateIndexes();
    super.tableChanged(e);
      }

    public void checkModel()
      {
      }

    /**
     * Sorts indexes by merging from a clone of itself, which shuttlesort needs as a second array.
     */
    public void sort(Object sender)
      {
      checkModel();

      compares = 0;
      shuttlesort((int[]) indexes.clone(), indexes, 0, indexes.length);

      }

    public void n2sort()
      {
      for (int i = 0; i < indexes.length; i++)
        {
        for (int j = i + 1; j < indexes.length; j++)
          {
          if (compare(indexes[i], indexes[j]) == -1)
            {
            swap(i, j);
            }
          }
        }
      }

    // Stable merge sort that shuttles the values between the two
    // arrays; it requires twice the space of an in-place algorithm.
    public void shuttlesort(int from[], int to[], int low, int high)
      {
      // Example with low 0 and high 5: middle is 2, the halves [0,2) and [2,5) are sorted with the
      // arrays' roles swapped, and then they are merged into to.
      if (high - low < 2)
        {
        return ;
        }
      int middle = (low + high) / 2;
      shuttlesort(to, from, low, middle);
      shuttlesort(to, from, middle, high);

      int p = low ;
      int q = middle ;

      /* Short-cut: if the two halves of this subset are already
      ordered, no further comparisons are needed and the sub-array
      is just copied. It is skipped when the number of elements is
      three or less. */

      if (high - low >= 4 && compare( from[ middle - 1 ], from[ middle ] ) <= 0 )
        {
        // Shortcut: the last element of the left half is not greater than the first of the right,
        // so the halves are already in order.
        for (int i = low; i < high; i++ )
          {
          to [ i ] = from [ i ] ;
          }
        return;
        }

      // A normal merge.

      for (int i = low; i < high; i++)
        {
        // On equal elements, the left half is taken first, which keeps the sort stable.
        if (q >= high || (p < middle && compare( from[ p ], from[ q ] ) <= 0 ))
          {
          to[i] = from[p++];
          }
        else
          {
          to[i] = from[q++];
          }
        }
      }

    public void swap(int i, int j)
      {
      int temp = indexes[i];
      indexes[i] = indexes[j];
      indexes[j] = temp;
      }

    /**
     * Converts a view row to its model row; the row must be below indexes.length.
     */
    public int getRealRowAt( int row )
      {
      checkModel() ;
      return indexes[ row ] ;
      }

    public void sortByColumn( int column )
      {
      sortByColumn( column, true ) ;
      }

    /**
     * Replaces any earlier sort columns with this single column.
     */
    public void sortByColumn( int column, boolean ascending )
      {
      this.ascending = ascending ;
      sortingColumns.removeAllElements() ;
      sortingColumns.addElement( new Integer( column ) ) ;
      sort( this ) ;
      // Fires through the superclass rather than this.tableChanged, because the override would
      // rebuild indexes and undo the sort just made.
      super.tableChanged( new TableModelEvent( this ) ) ;
      }

    /**
     * Header clicks sort by the clicked column, and clicking the same column again reverses the
     * direction.
     */
    public void addMouseListenerToHeaderInTable( JTable table )
      {
      final items_Sorter sorter = this ;
      final JTable tableView = table ;
      tableView.setColumnSelectionAllowed( false ) ;
      MouseAdapter listMouseListener = new MouseAdapter()
      {
      public void mouseClicked(MouseEvent event)
          {
          TableColumnModel columnModel = tableView.getColumnModel() ;
          int viewColumn = columnModel.getColumnIndexAtX( event.getX() ) ;
          int column = tableView.convertColumnIndexToModel( viewColumn ) ;
          // The direction flips only when the clicked view column equals the previous one; for
          // example, two clicks on Total Cost give ascending and then descending, and a click on
          // another column keeps the current direction. The flip happens on every click event,
          // including the second click of a double-click.
          ascending = ascending ^ ( viewColumn == oldColumn ) ;
          // Only single clicks sort, and a click outside any column gives -1 and is ignored, but
          // oldColumn is still updated below in both cases.
          if ( event.getClickCount() == 1 && column != -1 ) 
            {
            sorter.sortByColumn( column_Index[ column ], ascending ) ;
            }
        oldColumn = viewColumn ;  
          }
      } ;
      JTableHeader th = tableView.getTableHeader() ;
      th.addMouseListener( listMouseListener ) ;
      }  

    public void setValueAt( Object value, int row, int column )
      {
      checkModel() ;
      // The view row is converted through indexes so edits in a sorted view reach the right item.
      model.setValueAt( value, indexes[ row ], column_Index[ column ] ) ;
      }

    public Object getValueAt( int row, int column )
      {
      checkModel() ;
      return model.getValueAt( indexes[ row ], column_Index[ column ] ) ;
      }

    public int getColumnCount()
      {
      // Always 7 once a model is set, matching column_Index rather than asking the model.
      return ( model == null ) ? 0 : column_Count ;
      }

    public int getRowCount()
      {
      return indexes.length ;
      }

    public String getColumnName( int column )
      {
      return model.getColumnName( column_Index[ column ] ) ;
      }

    public Class getColumnClass( int column )
      {
      return model.getColumnClass( column_Index[ column ] ) ;
      }

    public boolean isCellEditable( int row, int column )
      {
      // The row is passed without mapping; list_Table_Model decides by column only, so the result
      // is the same.
      return model.isCellEditable( row, column_Index[ column ] ) ;
      }     
    }           
  
  /**
   * Presents itemsvec as seven columns, reading the same Vector the panel fills, so the panel's
   * additions appear once an event is fired.
   */
  protected static class list_Table_Model extends AbstractTableModel
  {                                          
  Vector items_List ;  
  Vector columnNames ;
  private final POPanel panel ;

  list_Table_Model( POPanel panel )                                // model backed by the panel's item list
    {
    this.panel = panel ;
    // Shares the panel's Vector by reference instead of copying it.
    items_List = this.panel.itemsvec ;
    columnNames = new Vector() ;    
    columnNames.addElement( "Quantity" ) ;                                         // column  0
    String colName = "Item" ;
    String pkname3 = "" ;
    // The Item header becomes pkname3 + " Item" only when open returns "Good"; the connection is
    // closed either way.
    if ( Global.jniext.open().equals( "Good" ))
      {
      pkname3 = Global.jniext.pkgname3() ;
      colName = pkname3 + " " + colName ;
      }
    Global.jniext.close() ;
    columnNames.addElement( colName ) ;                                            // column  1
    columnNames.addElement( "Description" ) ;                                      // column  2
    columnNames.addElement( "Total Cost" ) ;                                       // column  3
    columnNames.addElement( "Unit Cost" ) ;                                        // column  4
    columnNames.addElement( "Received" ) ;
    columnNames.addElement( "Closed" ) ;
    }

  protected Vector get_ColumnNames()
    {
    return columnNames ;
    }

  public int getColumnCount()
    {
    return columnNames.size() ;
    }

  public int getRowCount()
    {
    return items_List.size() ;
    }

  public String getColumnName( int column )
    {
    return ( String ) columnNames.elementAt( column ) ;
    }

  /**
   * Columns 0 to 6 map to quantity, item, desc, cost, unit, rcvd and clsd; any other column gives
   * an empty string.
   */
  public Object getValueAt( int row, int column )
    {
    Object objectValue = null ;
    POLineItem lineItem = ( POLineItem ) items_List.elementAt( row ) ;
    switch( column )
      {
      case 0: 
        objectValue = lineItem.quantity ;
        break ;
      case 1: 
        objectValue = lineItem.item ;
        break ;
      case 2: 
          objectValue = lineItem.desc ;
          break ;
      case 3: 
        objectValue = lineItem.cost ;
        break ;          
      case 4: 
          objectValue = lineItem.unit ;
          break ; 
      case 5: 
        objectValue = lineItem.rcvd ;
        break ;  
      case 6: 
        objectValue = lineItem.clsd ;
        break ;  
      default: 
        objectValue = "" ;
        break ;
      }    
    return objectValue ;
    }
   
  /**
   * Returns the same values as getValueAt; the sorter reads it when checking for nulls and
   * comparing strings.
   */
  public Object getrealValueAt( int row, int column )
    {
    Object objectValue = null ;
    POLineItem lineItem = ( POLineItem ) items_List.elementAt( row ) ;
    switch( column )
      {
      case 0: 
        objectValue = lineItem.quantity ;
        break ;
      case 1: 
        objectValue = lineItem.item ;
        break ;
      case 2: 
          objectValue = lineItem.desc ;
          break ;
      case 3: 
        objectValue = lineItem.cost ;
        break ;          
      case 4: 
          objectValue = lineItem.unit ;
          break ; 
      case 5: 
        objectValue = lineItem.rcvd ;
        break ;  
      case 6: 
        objectValue = lineItem.clsd ;
        break ;  
      default: 
        objectValue = "" ;
        break ;
      }    
    return objectValue ;
    }

  /**
   * The class comes from row 0's value, so at least one item must exist and its field for this
   * column must be non-null, or this call throws.
   */
  public Class getColumnClass( int column )
    {
    return getValueAt( 0, column ).getClass() ;
    }

  public boolean isCellEditable( int row, int column )
    {
    // Received and Closed are read-only; every other column can be edited.
    return ( column != 5 && column != 6 ) ;
    }
    
  /**
   * Expects String values and parses them into the item's fields; editing cost or quantity leaves
   * unit and the panel's total unchanged until recalc runs.
   */
  public void setValueAt( Object value, int row, int column )
    {
    try
      {
      POLineItem lineItem = ( POLineItem ) items_List.elementAt( row ) ;
      switch( column )
        {
        case 0: 
          lineItem.quantity = Integer.valueOf( ( String ) value ) ;
          break ;
        case 1: 
          lineItem.item = ( String ) value ;
          break ;                
        case 2: 
          lineItem.desc = ( String ) value ;
          break ;
        case 3: 
          lineItem.cost = Float.valueOf( ( String ) value ) ;
          break ;          
        case 4: 
          lineItem.unit = Float.valueOf( ( String ) value ) ;
          break ;  
        case 5: 
          lineItem.rcvd = Integer.valueOf( ( String ) value ) ;
          break ;
        case 6: 
          lineItem.clsd = ( String ) value ;
          break ;  
        default:
          break ;
        }
      }
    catch ( Exception exc )
      {
      // Any failure, such as "abc" typed as a quantity making Integer.valueOf throw
      // NumberFormatException, is printed here, and the item's field keeps its old value.
      System.out.println( " Exception in POPanel.list_Table_Model.setValueAt: " + exc );
      exc.printStackTrace() ;
      }
    }
  }
}
