package valnolia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class Job_Record_Bids_Comp extends JDialog {

  Data_User_Settings      user=Data_User_Settings.get_Pointer();
  JDialog               activation_this=null;//used to monitor when it shows
  JToolBar              jToolBar_Top=new JToolBar();
  JButton               jButton_OK=new JButton();
  JButton               jButton_Help=new JButton();
  JButton               jButton_Award=new JButton();
  JButton               jButton_Details=new JButton();
  JButton               jButton_Report=new JButton();
  JButton               jButton_Remind=new JButton();
  JButton               jButton_Update=new JButton();
  JButton               jButton_JobNotes=new JButton();
  JLabel                jLabel_Title=new JLabel();
  JScrollPane           jScrollPane1=new JScrollPane();
  JTable                jTable_Comparison=new JTable();
  JLabel                jLabel1=new JLabel();
  Util_Quantity_Field    jTextField_Implied_Qty=new Util_Quantity_Field(0,12);
  ChartComp             chart1=null;
  ChartComp             chart2=null;
  Job_Record_Master_Dialog             parent;
  Job_Record_Data              job;
  Bidder_Comparison_Table               table=new Bidder_Comparison_Table(this);
  int                   selectedRow=-1; //keep track of selected row
  MouseAdapter          ml=new MouseAdapter(){public void mouseClicked(MouseEvent e){jTable_ComparisonMouseClicked(e);}};

  public Job_Record_Bids_Comp(Dialog frame, boolean modal, Job_Record_Data j){
    super(frame,modal);
    activation_this=this;//mark this frame for event
    job=j;
    chart1=new ChartComp(0,"Total Cost vs Quantity",job);
    chart2=new ChartComp(1,"Cost per Unit vs Quantity",job);    
    try{
      initComponents();
      EtchedBorder border=new EtchedBorder();
      jToolBar_Top.setBorder(border);
      setResizable(false);      
      setLocationRelativeTo(frame);    
    }catch(Exception e){e.printStackTrace();}
    // frame must be a Job_Record_Master_Dialog or this cast throws. The award action uses parent
    // to set the job status.
    parent=(Job_Record_Master_Dialog)frame;
    // Replaces the placeholder made with the field, which had no model. setModel then builds the
    // index arrays from the job's bidder rows.
    table=new Bidder_Comparison_Table(this,job.bidder_Table_Model);
    jTable_Comparison.setModel(table);
    jLabel_Title.setText("Job: "+job.job_Record.PRJREF.Data0+" - "+job.job_Record.PRJDESC.Data0);
    jTextField_Implied_Qty.setValue(job.job_Record.IMPLQNT.Data0);

    //Make column header labels bold
    JTableHeader tableHeader=jTable_Comparison.getTableHeader();
    final Font boldFont=tableHeader.getFont().deriveFont(Font.BOLD);
    final TableCellRenderer headerRenderer=tableHeader.getDefaultRenderer();
    tableHeader.setDefaultRenderer(
      new TableCellRenderer(){
        public Component getTableCellRendererComponent(JTable table,Object value,boolean selected,boolean hasFocus,int row,int col){
          Component c=headerRenderer.getTableCellRendererComponent(table,value,selected,hasFocus,row,col);
          c.setFont(boldFont);
          return c;
        }
      }
    );

    table.addMouseListenerToHeaderInTable(jTable_Comparison);

    // Widths and renderers are set after setModel because JTable rebuilds its columns from a new
    // model, dropping earlier column settings. getColumn(8) relies on the map's 9 columns.
    jTable_Comparison.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jTable_Comparison.getColumnModel().getColumn(0).setPreferredWidth(10);
    jTable_Comparison.getColumnModel().getColumn(1).setPreferredWidth(190);
    jTable_Comparison.getColumnModel().getColumn(7).setPreferredWidth(110);
    jTable_Comparison.getColumnModel().getColumn(8).setPreferredWidth(100);


    Util_Price_CellRend cellRend=new Util_Price_CellRend(job);
    cellRend.setHorizontalAlignment(SwingConstants.RIGHT);
    DefaultTableCellRenderer jTable_Comparison_cellRenderer2=new Util_Bid_Status_CellRend();
    jTable_Comparison_cellRenderer2.setHorizontalAlignment(SwingConstants.CENTER);

    jTable_Comparison.getColumnModel().getColumn(2).setCellRenderer(jTable_Comparison_cellRenderer2);
    jTable_Comparison.getColumnModel().getColumn(3).setCellRenderer(cellRend);
    jTable_Comparison.getColumnModel().getColumn(4).setCellRenderer(cellRend);
    jTable_Comparison.getColumnModel().getColumn(5).setCellRenderer(cellRend);
    jTable_Comparison.getColumnModel().getColumn(6).setCellRenderer(cellRend);
    jTable_Comparison.getColumnModel().getColumn(7).setCellRenderer(cellRend);
    //first column shows the supplier color as background
    jTable_Comparison.getColumnModel().getColumn(0).setCellRenderer(new DefaultTableCellRenderer(){
      // Column 0 values must be Colors. The cell shows only the background and no text, since
      // super.setValue is never called.
      public void setValue(Object value){
        setBackground((Color)value);
      }
    });
    table.sortByColumn(0,true);
    // Row 0 is selected only after sorting because the whole-table change fired by the sort can
    // clear a JTable's selection. With no bidder rows, JTable rejects row 0 and the constructor
    // throws.
    jTable_Comparison.setRowSelectionInterval(0,0);

    adjustForEnterpriseRights();
  }

  public void adjustForEnterpriseRights(){
    ParseXML myEnterpriseRecord=user.getMyEnterpriseRecord();
    int count=0;
    //Send Reminder (SendRFQs)
    boolean aVal=Data_Network.hasRight(myEnterpriseRecord,"SendRFQs");
    jButton_Remind.setVisible(aVal);
    //Award Job (CanAward)
    aVal=Data_Network.hasRight(myEnterpriseRecord,"CanAward");
    jButton_Award.setVisible(aVal);
  }
  public void initComponents()throws Exception{

    Image OKImage3=P3Util.getJarImage("Images/BTN_OK.jpg",this);
    Image helpImage=P3Util.getJarImage("Images/BTN_Help2.jpg",this);
    Image reportImage=P3Util.getJarImage("Images/BTN_Bid_Report.jpg",this);
    Image remindImage=P3Util.getJarImage("Images/BTN_SendReminder.jpg",this);
    Image updateImage=P3Util.getJarImage("Images/BTN_Online_Update2.jpg",this);
    Image detailsImage=P3Util.getJarImage("Images/BTN_Details.jpg",this);
    Image awardImage=P3Util.getJarImage("Images/BTN_Award.jpg",this);

    jToolBar_Top.setSize(new Dimension(696,60));
    jToolBar_Top.setLocation(new Point(0,0));
    jToolBar_Top.setVisible(true);
    // With a null layout, every component depends on the absolute sizes and positions set below,
    // inside the fixed 700 by 525 dialog.
    jToolBar_Top.setLayout(null);
    jToolBar_Top.setFloatable(false);

    jButton_OK.setIcon(new ImageIcon(OKImage3));
    jButton_OK.setToolTipText("Close screen save changes");
    jButton_OK.setVisible(true);
    jButton_OK.setSize(new Dimension(50,50));
    jButton_OK.setLocation(new Point(635,5));

    jButton_Report.setToolTipText("Print bid comparison report");
    jButton_Report.setVisible(true);
    jButton_Report.setSize(new Dimension(50,50));
    jButton_Report.setIcon(new ImageIcon(reportImage));
    if(Global.isApplet){
      // In applets the help button is hidden, and Report moves into its slot at 580.
      jButton_Report.setLocation(new Point(580,5));//due to no help button
    }else{
      jButton_Report.setLocation(new Point(525,5));
    }
    
    jButton_Help.setIcon(new ImageIcon(helpImage));
    jButton_Help.setToolTipText("Access help system");
    if(Global.isApplet){
      jButton_Help.setVisible(false);//no help in applets
    }else{
      jButton_Help.setVisible(true);
    }    
    jButton_Help.setSize(new Dimension(50,50));
    jButton_Help.setLocation(new Point(580,5));

    jButton_Details.setToolTipText("View bid details");
    jButton_Details.setVisible(true);
    jButton_Details.setSize(new Dimension(50,50));
    jButton_Details.setIcon(new ImageIcon(detailsImage));
    jButton_Details.setLocation(new Point(5,5));

    jButton_Remind.setToolTipText("Send reminder to selected supplier");
    jButton_Remind.setVisible(true);
    jButton_Remind.setSize(new Dimension(50,50));
    jButton_Remind.setIcon(new ImageIcon(remindImage));
    jButton_Remind.setLocation(new Point(60,5));

    jButton_Update.setToolTipText("Get on-line price updates for this job");
    jButton_Update.setVisible(true);
    jButton_Update.setSize(new Dimension(50,50));
    jButton_Update.setIcon(new ImageIcon(updateImage));
    jButton_Update.setLocation(new Point(115,5));

    jButton_Award.setToolTipText("Award job to selected supplier");
    jButton_Award.setVisible(true);
    jButton_Award.setSize(new Dimension(50,50));
    jButton_Award.setIcon(new ImageIcon(awardImage));
    jButton_Award.setLocation(new Point(170,5));

    //job notes button
    jButton_JobNotes.setIcon(new ImageIcon(P3Util.getJarImage("Images/BTN_jobnotes.jpg",this)));
    jButton_JobNotes.setToolTipText("Open Job Notes Edit Screen");
    jButton_JobNotes.setVisible(true);
    jButton_JobNotes.setSize(new Dimension(50,50));
    jButton_JobNotes.setLocation(new Point(225,5));

    jLabel_Title.setSize(new Dimension(400,25));
    jLabel_Title.setLocation(new Point(10,65));
    jLabel_Title.setVisible(true);
    jLabel_Title.setText("Job: ");
    jLabel_Title.setFont(new Font("Dialog", 1, 18));
    jScrollPane1.setSize(new Dimension(680,110));
    jScrollPane1.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPane1.setLocation(new Point(5,95));
    jScrollPane1.setVisible(true);
    jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    jTable_Comparison.setIntercellSpacing(new Dimension(0,0));
    jTable_Comparison.setVisible(true);
    jTable_Comparison.setShowVerticalLines(false);
    jTable_Comparison.setShowHorizontalLines(false);
    jLabel1.setSize(new Dimension(225,20));
    jLabel1.setLocation(new Point(393,67));
    jLabel1.setVisible(true);
    jLabel1.setText("Implied Price Calculator (enter quantity)");
    jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel1.setFont(new Font("Dialog", 0, 11));
    jLabel1.setForeground(new Color(187,0,0));
    jTextField_Implied_Qty.setVisible(true);
    jTextField_Implied_Qty.setSize(new Dimension(65,20));
    jTextField_Implied_Qty.setLocation(new Point(620,67));
    setLocation(new Point(0,0));
    getContentPane().setLayout(null);
    this.setTitle("Compare Bids");

    chart1.setSize(new Dimension(335,265));
    chart1.setLocation(new Point(5,210));
    chart1.setVisible(true);

    
    chart2.setSize(new Dimension(335,265));
    chart2.setLocation(new Point(350,210));
    chart2.setVisible(true);

    jToolBar_Top.add(jButton_OK);
    jToolBar_Top.add(jButton_Help);
    jToolBar_Top.add(jButton_Award);
    jToolBar_Top.add(jButton_JobNotes);

    jToolBar_Top.add(jButton_Details);
    jToolBar_Top.add(jButton_Report);
    jToolBar_Top.add(jButton_Remind);
    jToolBar_Top.add(jButton_Update);
    jScrollPane1.getViewport().add(jTable_Comparison);
    getContentPane().add(jLabel_Title);
    getContentPane().add(jToolBar_Top);
    getContentPane().add(jScrollPane1);
    getContentPane().add(jLabel1);
    getContentPane().add(jTextField_Implied_Qty);
    getContentPane().add(chart1);
    getContentPane().add(chart2);

   
    this.setSize(new Dimension(700,525));

    this.addWindowListener(new WindowAdapter(){
      public void windowOpened(WindowEvent e){
        // activation_this doubles as a run-once flag; it is cleared after the first open, so the
        // courtesy note appears at most once per dialog.
        if(activation_this==null)return;//sanity check: do only once
        // dontShow is read at index 5, so it must be at least 6 characters long; 'Y' there shows
        // note number 5.
        if(Data_User_Settings.get_Pointer().dontShow.charAt(5)=='Y'){
          Courtesy_Note_Dialog cnd=new Courtesy_Note_Dialog(5,activation_this,true);
          cnd.setModal(true);
          cnd.setVisible(true);
          Global.osxKludge();
        }
        activation_this=null; //mark it done
      }
      public void windowClosing(java.awt.event.WindowEvent e){thisWindowClosing(e);}
    });

    jButton_OK.addActionListener(new java.awt.event.ActionListener(){
      public void actionPerformed(java.awt.event.ActionEvent e){
        jButton_OKMouseClicked(e);
      }
    });
    jButton_Help.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        try{
          BrowserLauncher.openURL(Global.helpURL+"comparebids.html");
        }catch(Exception ex){}
      }
    });
    jButton_Award.addActionListener(new java.awt.event.ActionListener(){
      public void actionPerformed(java.awt.event.ActionEvent e){
        jButton_AwardMouseClicked(e);
      }
    });

    jButton_JobNotes.addActionListener(new ActionListener(){
        public void actionPerformed(ActionEvent e){
          jButton_JobNotesMouseClicked();
        }
    });

    jButton_Details.addActionListener(new java.awt.event.ActionListener(){
      public void actionPerformed(java.awt.event.ActionEvent e){
        jButton_DetailsMouseClicked();
      }
    });

    jButton_Report.addActionListener(new java.awt.event.ActionListener(){
      public void actionPerformed(java.awt.event.ActionEvent e){
        jButton_ReportMouseClicked(e);
      }
    });

    jButton_Remind.addActionListener(new java.awt.event.ActionListener(){
      public void actionPerformed(java.awt.event.ActionEvent e){
        jButton_RemindMouseClicked(e);
      }
    });

    jButton_Update.addActionListener(new java.awt.event.ActionListener(){
      public void actionPerformed(java.awt.event.ActionEvent e){
        jButton_UpdateMouseClicked(e);
      }
    });
    //add list selection listener to track the selected row
    ListSelectionModel rowSM=jTable_Comparison.getSelectionModel();
    rowSM.addListSelectionListener(new ListSelectionListener(){
      public void valueChanged(ListSelectionEvent e){
        //Ignore extra messages.
        if(e.getValueIsAdjusting())
          return;
        ListSelectionModel lsm=(ListSelectionModel)e.getSource();
        if(lsm.isSelectionEmpty()){
          selectedRow=-1;
        }else{
          // selectedRow is a row in the sorted view. Every use passes it through getRealRowAt
          // before indexing bidder_List, which assumes bidder_List order matches the model rows.
          selectedRow=lsm.getMinSelectionIndex();
        }
      }
    });
    //make the row selected
    rowSM.setSelectionInterval(0,0);
    //add mouse listener to table
    jTable_Comparison.addMouseListener(ml); //to detect double-clicks
    jTextField_Implied_Qty.getDocument().addDocumentListener(new DocumentListener(){
      public void changedUpdate(DocumentEvent e){jTextField_Implied_QtyChangedUpdate();}
      // Every keystroke in the quantity field recalculates implied prices and redraws both charts.
      public void insertUpdate(DocumentEvent e){jTextField_Implied_QtyChangedUpdate();}
      public void removeUpdate(DocumentEvent e){jTextField_Implied_QtyChangedUpdate();}
    });
    jTextField_Implied_Qty.addFocusListener(new FocusListener(){
      public void focusGained(java.awt.event.FocusEvent e){jTextField_Implied_Qty.setToEdit();}
      public void focusLost(java.awt.event.FocusEvent e){jTextField_Implied_Qty.setToDisplay();}
    });
  }

  void thisWindowClosing(WindowEvent e){
    this.setVisible(false);
    this.dispose();
  }

  public void jButton_OKMouseClicked(ActionEvent e){
    this.setVisible(false);
    this.dispose();
  }

  public void jButton_AwardMouseClicked(ActionEvent e){
    //if not owner can't do
    if(job.getOwnerRights()!=0){
      JOptionPane.showMessageDialog(this,
          "You are not the owner of this job.\n"+
          "Only the owner can perform this function.\n","Not Owner",JOptionPane.ERROR_MESSAGE);
      return;
    }
    //make sure a bidder is selected
    if(selectedRow==-1){
      JOptionPane.showMessageDialog(this,"You need to select a bidder before you can award the job it.",
                                    "No Bidder Selected",JOptionPane.ERROR_MESSAGE);
      return;
    }

    //get selected row
    int row=table.getRealRowAt(selectedRow);
    //now award the job then tell the user about making the status awarded

    String msgtext="The job will be awarded to:  "+
        ((Job_Record_Data.Bidder_Subrecord)job.bidder_List.elementAt(row)).BDNAME.Data0;

    //get their approval to award
    int ok=JOptionPane.showConfirmDialog(this,msgtext,"Confirm Award",
                                         JOptionPane.OK_CANCEL_OPTION);
    //if confirmed
    if(ok==JOptionPane.OK_OPTION){
      //set this awarded, set other(s) to unsuccessfull
      ((Job_Record_Data.Bidder_Subrecord)job.bidder_List.elementAt(row)).BDAWARD.Data2=1; //awarded
      job.bidder_Table_Model.fireTableCellUpdated(row,2); //inform page of selected row changes

      // Award codes: 1 marks the chosen bidder and 2 every other bidder, with column 2 refreshed
      // per model row. count ends as the number of other bidders, so the unsuccessful-supplier
      // prompt is skipped when there is only one bidder.
      int count=0;
      //make sure all others are unsuccessful
      for(int i=0; i <job.bidder_List.size(); i++){
        if(i!=row){
          ((Job_Record_Data.Bidder_Subrecord)job.bidder_List.elementAt(i)).BDAWARD.Data2=2;
          count++;
        }
        job.bidder_Table_Model.fireTableCellUpdated(i,2); //inform page of selected row changes
      }

      //now ask the user if they want to change job status to awarded
      if(JOptionPane.showConfirmDialog(this,"Do you want to update the overall \"Job Status\" to AWARDED?",
                                       "Status Change Inquiry",JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
        // Byte 2 is the status code passed here for AWARDED.
        parent.jComboBox_Status.setSelectedItem(Util_Job_Status_CellRend.getStatus(new Byte("2")));
      }

      //now ask them about the 2 notification dialogs
      //winner notification
        final String txt="Would you like to notify the winning supplier?";
        if(JOptionPane.showConfirmDialog(this,txt,"Notify Winner",JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
          //create a new email dialog
          new Send_Email_Dialog(this,true, job, 'A');
        }

        //losers notification
        if(count>0){//makes sure we really had some losers and thus the "unsuccessefuk" comment
            final String txt2="Would you like to notify the unsuccessful suppliers?";
            if(JOptionPane.showConfirmDialog(this,txt2,
                                             "Notify Unsuccessful Suppliers",JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
              new Send_Email_Dialog(this, true, job, 'D');
            }
        }
    }
  }

  //open the job notes dialog for this job
  public void jButton_JobNotesMouseClicked(){
        Job_Notes_Dialog jndlg = new Job_Notes_Dialog(this,true,job,0);
        jndlg.setModal(true);
        jndlg.setVisible(true);
  }
  public void jButton_DetailsMouseClicked(){
    //make sure a bidder is selected
    if(selectedRow==-1){
      JOptionPane.showMessageDialog(this,"You need to select a bidder before you can view it.",
                                    "No Bidder Selected",JOptionPane.ERROR_MESSAGE);
      return;
    }

    //get selected row
    int row=table.getRealRowAt(selectedRow);

    //view selected supplier's bid
    Job_Record_Bid_Dialog dlg=new Job_Record_Bid_Dialog(this,true,row,job);
    dlg.setModal(true);
    dlg.setVisible(true);
    // The field is reloaded from IMPLQNT after the bid dialog closes, keeping it in step with the
    // job record that dialog was given.
    jTextField_Implied_Qty.setValue(job.job_Record.IMPLQNT.Data0);
  }

  //lets them view bid by double-clicking on row
  public void jTable_ComparisonMouseClicked(java.awt.event.MouseEvent e){
    //give them a quick look at the bid if they
    //double click htem
    if(e.getClickCount()>1)
      jButton_DetailsMouseClicked();
  }

  public void jButton_ReportMouseClicked(ActionEvent e){
    //get type of report: quick view style 0 or full report style 1 table
    Print_Bid_Rpt_Dialog dlg=new Print_Bid_Rpt_Dialog(this,true,job,true);
    dlg.setModal(true);
    dlg.setVisible(true);
    // Choices 0, 1, 2 and 4 map to print styles 2, 3, 0 and 7, and 3 prints the charts; any other
    // value prints nothing. table.indexes is passed so the report follows the on-screen row order.
    if(dlg.rpttyp==0)//quick view type
      new Print_Bid_Report(job,2,this,table.indexes);
    else if(dlg.rpttyp==1)//full report table
      new Print_Bid_Report(job,3,this,table.indexes);
    else if(dlg.rpttyp==2)//full detail
      new Print_Bid_Report(job,0,this,table.indexes);
    else if(dlg.rpttyp==3)//print chart options
      printcharts();
    else if(dlg.rpttyp==4)//print buyer friendly table
      new Print_Bid_Report(job,7,this,table.indexes);
  }

  /**
   * Remind moves into the (5,5) slot that the hidden Details button used. Removing ml stops
   * double-clicks from opening bid details.
   */
  public void turnOffEditingActions(){
    //turn off the editing buttons
    //and the mouse listener on the table
    //first move remind button
    jButton_Remind.setLocation(new Point(5,5));
    jButton_Details.setVisible(false);
    jButton_Award.setVisible(false);
    jButton_Update.setVisible(false);
    // Only the row double-click listener goes; header sorting stays active.
    jTable_Comparison.removeMouseListener(ml);
  }

  //print the charts with a price table on one page
  public void printcharts(){
    //create the document
    PFDocument doc=new PFDocument(jButton_Report);
    String code=Data_User_Settings.get_Pointer().isLicensed(8);
    doc.license ((code.equals(""))? true: false,code);
    addchartpage(doc);
    doc.printPreview(jButton_Report);
  }

  //lay out the page with the price table and the charts
  void addchartpage(PFDocument doc){
    doc.setDocumentName("Chart Print");
    doc.showPrintDialog(true);
    PFPageFormat fmt;
    PFPage page;
    PFParagraph pp1;
    PFChart pchart;

    //create the page
    fmt=new PFPageFormat();
    fmt.setPageOrientation(1);
    fmt.setLeftMargin(new PFInchUnit(.25));
    fmt.setRightMargin(new PFInchUnit(.25));
    fmt.setTopMargin(new PFInchUnit(.25));
    fmt.setBottomMargin(new PFInchUnit(.25));
    double leftside=1.5;
    double topside=.65;
    Font font1=new Font("SansSerif",Font.BOLD,24);
    pp1=new PFParagraph("Supplier Bid Analysis",leftside,topside,8d,.45d,font1,
                        5);

    pp1.setRelativeMode(false);//use absolute positioning
    page=new PFPage();
    page.setPageFormat(fmt);
    doc.addPage(page);
    page.add(pp1);

    topside+=.45d; //step down 
    
    Font font2=new Font("SansSerif",Font.BOLD,16);
    pp1=new PFParagraph("("+job.job_Record.PRJREF.Data0+") "+
        job.job_Record.PRJDESC.Data0,leftside,topside,8d,.45d,font2,
                        5);
    pp1.setRelativeMode(false);//use absolute positioning
    page.add(pp1);

    //draw the table
    Font font=new Font("SansSerif",Font.BOLD,10);

    // Page positions are in inches. Quantity headers start at 3.25 and step 1.25, giving columns
    // at 3.25, 4.5, 5.75, 7.0 and 8.25; the implied column is marked with a star.
    double ypos=5.25; //start where 1st row goes
    double xstart=2.5d;//start of "Quantity" and each prices for quant
    double xspace=1.25d; //width of each column
    
    double xpos=xstart+.75d; //start where 1st col goes, dont count tot price
    
    pp1=new PFParagraph(job.job_Record.QUANT1.Data0,xpos,ypos,
                        xspace,.25d,font,
                        5);

    page.add(pp1);
    xpos+=xspace;
    pp1=new PFParagraph(job.job_Record.QUANT2.Data0,xpos,ypos,
                        xspace,.25d,font,
                        5);
    page.add(pp1);
    xpos+=xspace;
    pp1=new PFParagraph(job.job_Record.QUANT3.Data0,xpos,ypos,
                        xspace,.25d,font,
                        5);
    page.add(pp1);
    xpos+=xspace;
    pp1=new PFParagraph(job.job_Record.QUANT4.Data0,xpos,ypos,
                        xspace,.25d,font,
                        5);
    page.add(pp1);
    xpos+=xspace;
    pp1=new PFParagraph(job.job_Record.IMPLQNT.Data0+" *",xpos,ypos,
                        xspace,.25d,font,
                        5);
    page.add(pp1);
    
    // Bidder rows start at 5.5 and step .22, so the ninth row sits at 7.26.
    ypos+=.25d; //add spacing for spec row

    //show at most 9 bidders
    int bids=job.bidder_List.size();
    // Rows follow bidder_List order, not the sorted screen order, and bidders past the ninth are
    // not printed. The row number also indexes Global.supplier_colors.
    if(bids>9)bids=9;
    
    Job_Record_Data.Bidder_Subrecord rec=null;
    PFFrame pf=null;

    //go down rows
    for(int row=0; row <bids; row++){
        //add a frame of the supplier's color
        pf=new PFFrame(1.15,ypos,.20,.18);
        pf.setFillColor(Global.supplier_colors[row]);
        page.add(pf);
        
        rec=(Job_Record_Data.Bidder_Subrecord)job.bidder_List.elementAt(row);

        //add name as 1st column
        xpos=1.5;
        // The name gets two column widths, 2.5 inches.
        double nmxspace=xspace*2;
        pp1=new PFParagraph(rec.BDNAME.Data0,xpos,ypos,
                        nmxspace,.25d,font,
                        4);

        page.add(pp1);        
        
        xpos=xstart+.75d; //restore position for next col
        
        pp1=new PFParagraph(normprice(rec.BDBID0.Data0),xpos,ypos,
                            xspace,.25d,font,
                            5);
        page.add(pp1);
        xpos+=xspace;
        pp1=new PFParagraph(normprice(rec.BDBID1.Data0),xpos,ypos,
                            xspace,.25d,font,
                            5);
        page.add(pp1);
        xpos+=xspace;
        pp1=new PFParagraph(normprice(rec.BDBID2.Data0),xpos,ypos,
                            xspace,.25d,font,
                            5);
        page.add(pp1);
        xpos+=xspace;
        pp1=new PFParagraph(normprice(rec.BDBID3.Data0),xpos,ypos,
                            xspace,.25d,font,
                            5);
        page.add(pp1);
        xpos+=xspace;
        pp1=new PFParagraph(normprice(rec.IMPLPRICE.Data0),xpos,ypos,
                            xspace,.25d,font,
                            5);
        page.add(pp1);
        ypos+=.22d; //step down for next row
    }
    
    //draw the charts
    ChartComp chrt1=new ChartComp(0,"Total Cost vs Quantity",job);
    chrt1.setSize(new Dimension(300,265));
    chrt1.setVisible(true);
    pchart=new PFChart(chrt1,new PFPoint(new PFInchUnit(1.0),new PFInchUnit(1.5)),0,0);
    pchart.setRelativeMode(false);//use absolute positioning
    page.add(pchart);
    
    ChartComp chrt2=new ChartComp(1,"Unit Cost vs Quantity",job);
    chrt2.setSize(new Dimension(300,265));
    chrt2.setVisible(true);
    pchart=new PFChart(chrt2,new PFPoint(new PFInchUnit(5.5),new PFInchUnit(1.5)),0,0);
    pchart.setRelativeMode(false);//use absolute positioning
    page.add(pchart);
  }
  //turn a string into a price with 2 decimal places
  private String normprice(String pr){
    // Always two decimals in the default locale; for example, "1234.5" becomes "1,234.50" where
    // grouping uses commas. The input is parsed by Float, which expects a dot as the decimal
    // point; null or unparsable text gives "".
    NumberFormat nf=NumberFormat.getInstance();
    nf.setMaximumFractionDigits(2);
    nf.setMinimumFractionDigits(2);
    String v="";
    try{
      float f=(new Float(pr)).floatValue();
      v=nf.format(f);
    }catch(Exception x){}//return ""
    return v;
  }

  public void jButton_RemindMouseClicked(ActionEvent e){
    //make sure one is selected
    if(selectedRow==-1){
      JOptionPane.showMessageDialog(this,"You need to select a bidder before you can send the reminder.",
                                    "No Bidder Selected",JOptionPane.ERROR_MESSAGE);
      return;
    }
    //get bidder index to email
    String bdinx;
    //get selected row
    int row=table.getRealRowAt(selectedRow);
    bdinx=((Job_Record_Data.Bidder_Subrecord)job.bidder_List.elementAt(row)).BDINX.Data0;
    new Send_Email_Dialog(this,true,job,'M',bdinx);
  }

  public void jButton_UpdateMouseClicked(ActionEvent e){
    //without a network license anyone may update;
    //otherwise only the creator or an admin
    Data_User_Settings user=Data_User_Settings.get_Pointer();
    // With a network licence, only the job creator matched by email or a user with role 0 gets the
    // price dialog. A refusal returns before the refresh below.
    if(user.network_License.compareTo("Y")!=0){
      AdminPriceGet_Dialog gpd=new AdminPriceGet_Dialog(this,true,job);
      gpd.setModal(true);
      gpd.setVisible(true);
    }else {
      if (  (user.user_Email.equals(job.job_Record.CREATOR.Data0))
          ){
        AdminPriceGet_Dialog gpd=new AdminPriceGet_Dialog(this,true,job);
        gpd.setModal(true);
        gpd.setVisible(true);
      }else{
        //if not the owner NOT allow
        if (user.getUserRole() != 0 ) {
          JOptionPane.showMessageDialog(this,
                                        "You are not the owner of this job." +
                                        "Only the owner  \nor an Admin can perform this function.\n", "You Are Not The Owner", JOptionPane.ERROR_MESSAGE);
          return;
        }else{
          AdminPriceGet_Dialog gpd=new AdminPriceGet_Dialog(this,true,job);
          gpd.setModal(true);
          gpd.setVisible(true);
        }
      }
    }

    //refresh all the pages: job summary, bid summary
    ((AbstractTableModel)jTable_Comparison.getModel()).fireTableDataChanged();
    // Also pushes the current quantity into IMPLQNT and recalculates with the updated prices.
    jTextField_Implied_QtyChangedUpdate();
  }

  //implied impact
  public void jTextField_Implied_QtyChangedUpdate(){
    // The field's raw text is stored unchanged, so partial or empty input is exactly what
    // recalcImpPrice sees.
    job.job_Record.IMPLQNT.Data0=jTextField_Implied_Qty.getText();
    //recalc job & fire change data table method
    job.recalcImpPrice();
    job.bidder_Table_Model.fireTableDataChanged();
    chart1.repaint();
    chart2.repaint();
  }
  //look up a class by name
  static Class classForName(String name){
    // Turns a missing class into an error, so the lazy lookups in compareRowsByColumn need no
    // checked exception handling.
    try{ return Class.forName(name); }
	catch(ClassNotFoundException e){
      throw(new NoClassDefFoundError(e.getMessage()));
    }
  }

  static Class numberClass=null;
  static Class dateClass=null;
  static Class stringClass=null;
  static Class booleanClass=null;

public static class Bidder_Comparison_Table extends TableMap{
  int[] indexes;
  int   column_Count=9;
  /**
   * column_Index maps this map's columns to model columns, while indexes maps view rows to model
   * rows.
   */
  int[] column_Index=new int[column_Count];
  Vector sortingColumns;
  boolean ascending;
  int oldColumn;
  int compares;
  private final Job_Record_Bids_Comp owner;

  public Bidder_Comparison_Table(Job_Record_Bids_Comp owner_){
    owner=owner_;
    // Sorting
    sortingColumns=new Vector();
    ascending=true;
    oldColumn=-1; //can't start out equal to the col index or won't change sort direction
    // initialize indexes array
    indexes=new int[0]; //no model yet
  }

  public Bidder_Comparison_Table(Job_Record_Bids_Comp owner_,AbstractTableModel model){
    owner=owner_;
    // Sorting
    sortingColumns=new Vector();
    ascending=true;
    oldColumn=-1; //can't start out equal to the col index or won't change sort direction
    setModel(model);
  }
  //implied would be 26
  public void setModel(TableModel model){
    super.setModel(model);
    // Maps the 9 view columns onto model columns. The highest fixed index is 26, so the model
    // needs at least 27 columns. Column 0 follows the model's width: a 30-column model puts its
    // colour in column 29.
    column_Index[0]=model.getColumnCount()-1; //supplier color (last column)
    column_Index[1]=1; //supppler name
    column_Index[2]=2; //bid status
    column_Index[3]=19; //BDBID0
    column_Index[4]=20;
    column_Index[5]=21;
    column_Index[6]=22;
    column_Index[7]=25; //total price
    column_Index[8]=26; //implied
    // indexes starts as identity order; callers sort afterwards.
    reallocateIndexes();
  }
  public double stringToDouble(String val){
    double d=0.0;
    NumberFormat nf=NumberFormat.getNumberInstance();
    // NumberFormat reads a leading number in the default locale and ignores trailing text, so "12
    // each" gives 12.0. Text with no leading number leaves 0.0, which ties with a real zero.
    try{ d=nf.parse(val).doubleValue(); }catch(Exception e){}
    return d;
  }
  /**
     returns:
-1 if t1.data0 < t2.data0
0 if t1.data0 == t2.data0
1 if t1.data0 > t2.data0
   */

  public int strNumComp(String t1,String t2){
    //empty strings are >= all others
    if(t1.equals("") && t2.equals(""))
      return 0;
    if(t1.equals("")){
      // An empty price sorts after every filled one when ascending. compare negates the result for
      // descending, so empty prices then move to the top.
      return 1;
    }else if(t2.equals("")){
      return -1;
    }
    //if it is not a number 0.0 will be
    //assigned
    double dd1=0.0d;
    double dd2=0.0d;
    dd1=stringToDouble(t1);
    dd2=stringToDouble(t2);
    if(dd1<dd2)
      return -1;
    else if(dd1>dd2)
      return 1;
    else
      return 0;
  }

  public int compareRowsByColumn(int row1,int row2,int column){
    Class type=model.getColumnClass(column);
    TableModel data=model;
    // Check for nulls.
    Object o1=data.getValueAt(row1,column);
    Object o2=data.getValueAt(row2,column);
    // If both values are null, return 0.
    if(o1==null && o2==null)
      return 0;
    else if(o1==null) // Define null less than everything.
      return -1;
    else if(o2==null)
      return 1;
    // We copy all returned values from the getValue call in case
    // an optimised model is reusing one object to return many
    // values.  The Number subclasses in the JDK are immutable and
    // so will not be used in this way but other subclasses of
    // Number might want to do this to save space and avoid
    // unnecessary heap allocation.
    //string numeric compare for Bid0-3 and TotalPrice
    if((column>=19)
       &&(column<=22)||(column==25) ){
      // Model columns 19 to 22 and 25 hold prices as text, so they compare as numbers rather than
      // as strings; "9" then sorts before "10" instead of after it.
      return(strNumComp(
        model.getValueAt(row1,column).toString(),
        model.getValueAt(row2,column).toString()));
    }
    else if(type.getSuperclass()==(numberClass==null?numberClass=classForName("java.lang.Number"):numberClass)){
      double d1=((Number)(data.getValueAt(row1,column))).doubleValue();
      double d2=((Number)(data.getValueAt(row2,column))).doubleValue();
      if(d1<d2)
        return -1;
      else if(d1>d2)
        return 1;
      else
        return 0;
    }else if(type==(dateClass==null?dateClass=classForName("java.util.Date"):dateClass)){
      Date d1=(Date)data.getValueAt(row1,column);
      Date d2=(Date)data.getValueAt(row2,column);
      long n1=d1.getTime();
      long n2=d2.getTime();
      if(n1<n2)
        return -1;
      else if(n1>n2)
        return 1;
      else
        return 0;
    }else if(type==(stringClass==null?stringClass=classForName("java.lang.String"):stringClass)){
      String s1=(String)data.getValueAt(row1,column);
      String s2=(String)data.getValueAt(row2,column);
      int result=s1.compareTo(s2);
      if(result<0)
        return -1;
      else if(result>0)
        return 1;
      else
        return 0;
    }else if(type==(booleanClass==null?booleanClass=classForName("java.lang.Boolean"):booleanClass)){
      Boolean bool1=(Boolean)data.getValueAt(row1,column);
      boolean b1=bool1.booleanValue();
      Boolean bool2=(Boolean)data.getValueAt(row2,column);
      boolean b2=bool2.booleanValue();
      if(b1==b2)
        return 0;
      else if(b1) // Define false < true
        return 1;
      else
        return -1;
    }else{
      Object v1=data.getValueAt(row1,column);
      String s1=v1.toString();
      Object v2=data.getValueAt(row2,column);
      String s2=v2.toString();
      int result=s1.compareTo(s2);
      if(result<0)
        return -1;
      else if(result>0)
        return 1;
      else
        return 0;
    }
  }

  public int compare(int row1,int row2){
    compares++;
    for(int level=0; level<sortingColumns.size(); level++){
      Integer column=(Integer)sortingColumns.elementAt(level);
      int result=compareRowsByColumn(row1,row2,column.intValue());
      // Ties fall through to the next sort column. With the single key sortByColumn keeps, equal
      // rows return 0 and the stable sort leaves them in their prior order.
      if(result!=0)
        return ascending?result:-result;
    }
    return 0;
  }

  public void reallocateIndexes(){
    int rowCount=model.getRowCount();
    // Set up a new array of indexes with the right number of elements
    // for the new data model.
    indexes=new int[rowCount];
    // Initialise with the identity mapping.
    for(int row=0; row<rowCount; row++)
      indexes[row]=row;
  }

  public void tableChanged(TableModelEvent e){
    // Any change event reaching this map throws away the current order and falls back to model
    // column 0 ascending. A header sort the user picked does not survive such an event.
    reallocateIndexes();
    super.tableChanged(e);
    // always resort by the first column, ascending
    sortByColumn(0,true);
  }

  public void checkModel(){
    // This only reports a mismatch; indexes is not rebuilt here.
    if(indexes.length != model.getRowCount()){
      System.err.println(
        "Sorter not informed of a change in model.");
    }
  }

  public void sort(Object sender){
    checkModel();

    compares=0;
    shuttlesort((int[])indexes.clone(),indexes,0,indexes.length);

  }

  /**
   * Leaves rows in reverse compare order, since an earlier row swaps with any later row it
   * compares lower than.
   */
  public void n2sort(){
    for(int i=0; i<getRowCount(); i++){
      for(int j=i + 1; j<getRowCount(); j++){
        if(compare(indexes[i], indexes[j]) == -1){
          swap(i, j);
        }
      }
    }
  }

  // This is a home-grown implementation which we have not had time
  // to research - it may perform poorly in some circumstances. It
  // requires twice the space of an in-place algorithm and makes
  // NlogN assigments shuttling the values between the two
  // arrays. The number of compares appears to vary between N-1 and
  // NlogN depending on the initial order but the main reason for
  // using it here is that, unlike qsort, it is stable.
  public void shuttlesort(int from[],int to[],int low,int high){
    if(high-low < 2){
      return;
    }
    // This is a stable merge sort over row indexes. from and to swap roles at each level, so each
    // half is sorted into from and then merged back into to. sort passes a clone as from and
    // indexes as to, so the result lands in indexes. For five rows, middle is 2 and the halves are
    // [0,2) and [2,5).
    int middle=(low + high)/2;
    shuttlesort(to, from, low, middle);
    shuttlesort(to, from, middle, high);

    int p=low;
    int q=middle;

    /* This is an optional short-cut; at each recursive call,
       check to see if the elements in this subset are already
       ordered.  If so, no further comparisons are needed; the
       sub-array can just be copied.  The array must be copied rather
       than assigned otherwise sister calls in the recursion might
       get out of sinc.  When the number of elements is three they
       are partitioned so that the first set, [low, mid), has one
       element and and the second, [mid, high), has two. We skip the
       optimisation when the number of elements is three or less as
       the first compare in the normal merge will produce the same
       sequence of steps. This optimisation seems to be worthwhile
       for partially ordered lists but some analysis is needed to
       find out how the performance drops to Nlog(N) as the initial
       order diminishes - it may drop very quickly.  */

    if(high-low >= 4 && compare(from[middle-1], from[middle]) <= 0){
      for(int i=low; i<high; i++){
        to[i]=from[i];
      }
      return;
    }

    // A normal merge.

    for(int i=low; i<high; i++){
      // Taking from the right half only on a strictly greater compare keeps equal rows in their
      // earlier order, which is what makes the sort stable.
      if(q<high && (p>=middle || compare(from[p], from[q]) > 0)){
        to[i]=from[q++];
      }else{
        to[i]=from[p++];
      }
    }
  }

  public void swap(int i,int j){
    int temp=indexes[i];
    indexes[i]=indexes[j];
    indexes[j]=temp;
  }

  // The mapping only affects the contents of the data rows.
  // Pass all requests to these rows through the mapping array: "indexes".

  public int getRealRowAt(int aRow){
    // Converts a view row to a model row. indexes must hold one entry per model row; checkModel
    // only warns when it does not, so a stale array can throw or return the wrong bidder.
    checkModel();
    return indexes[aRow];
  }
  public void sortByColumn(int column){
    sortByColumn(column,true);
  }

  /**
   * The column here is a model column, not a view column, because compareRowsByColumn reads the
   * model directly. Header clicks translate through column_Index before calling this. Only one
   * sort key is ever kept.
   */
  public void sortByColumn(int column,boolean ascending){
    this.ascending=ascending;
    sortingColumns.removeAllElements();
    sortingColumns.addElement(new Integer(column));
    sort(this);
    // This calls the superclass on purpose. This class's tableChanged resets indexes to identity
    // order and calls sortByColumn again, so calling it here would undo the sort and recurse
    // without end.
    super.tableChanged(new TableModelEvent(this));
  }
  // Add a mouse listener to the Table to trigger a table sort
  // when a column heading is clicked in the JTable.
  public void addMouseListenerToHeaderInTable(JTable table){
    final Bidder_Comparison_Table sorter=this;
    final JTable tableView=table;
    tableView.setColumnSelectionAllowed(false);

    final MouseAdapter listMouseListener=
      new MouseAdapter(){
      //reverse order if header clicked again
      public void mouseClicked(MouseEvent e){
        TableColumnModel columnModel=tableView.getColumnModel();
        int viewColumn=columnModel.getColumnIndexAtX(e.getX());
        int column=tableView.convertColumnIndexToModel(viewColumn);
        // The direction flips when the same header is clicked again with a single click, the only
        // clicks that re-sort. Clicking a different header keeps the current direction: after a
        // descending sort on one column, the next column also sorts descending.
        if(e.getClickCount()==1 && viewColumn==oldColumn)
          sorter.ascending=!sorter.ascending; //reverse
        // convertColumnIndexToModel gives -1 for a click beyond every column, and that click is
        // skipped.
        if(e.getClickCount()==1 && column != -1){
          sorter.sortByColumn(sorter.column_Index[column],sorter.ascending);
        }
        oldColumn=viewColumn;
      }
    };

    JTableHeader th=tableView.getTableHeader();
    th.addMouseListener(listMouseListener);

  }

  // The mapping only affects the contents of the data rows.
  // Pass all requests to these rows through the mapping array: "indexes".
  public void setValueAt(Object aValue,int aRow,int aColumn){
    checkModel();
    model.setValueAt(aValue,indexes[aRow],column_Index[aColumn]);
  }

  public Object getValueAt(int aRow,int aColumn){
    // Model column 18 must hold a Byte, or the cast below throws for every status cell.
    checkModel();
    // bid status shows as 3 when the model's column 18 flag is 1
    if(aColumn==2
       &&((Byte)(model.getValueAt(indexes[aRow],18))).byteValue()==1){
      return new Byte("3");
    }
    return model.getValueAt(indexes[aRow],column_Index[aColumn]);
  }

  public int getColumnCount(){
    // Reports no columns until a model is set, so the placeholder map built with the field looks
    // empty to JTable.
    return(model==null)?0:column_Count;
  }

  public String getColumnName(int aColumn){
    String name=model.getColumnName(column_Index[aColumn]);
    //rename the price columns to the job's quantities
    switch(aColumn){
    case 3:
      name=owner.job.job_Record.QUANT1.Data0;
      break;
    case 4:
      name=owner.job.job_Record.QUANT2.Data0;
      break;
    case 5:
      name=owner.job.job_Record.QUANT3.Data0;
      break;
    case 6:
      name=owner.job.job_Record.QUANT4.Data0;
      break;
    default:
      //do nothing
    }
    return name;
  }

  public Class getColumnClass(int aColumn){
    return model.getColumnClass(column_Index[aColumn]);
  }

  public boolean isCellEditable(int aRow,int aColumn){
    return false;
  }

}
}
