/*
 * Shows the shared customer list in a Swing dialog where users filter, sort, print, import,
 * export, add, edit, delete and synchronize customer records, and, when opened for a job, assign a
 * customer to that job. populateClientSelector copies each Data_Client_List record that passes the
 * search filters into a clientlistitem in clntvec. clntlist_Table_Model shows clntvec as five text
 * columns, and client_Sorter sits between that model and the JTable with a map from view rows to
 * clntvec positions. ClientTableSel is set by the table's selection listener to the clntvec
 * position of the selected row, and it drives the preview, editing, deletion, syncing and job
 * assignment. Adding, editing, deleting, syncing and importing each take a NetLock on the client
 * file and re-read it, and edit, delete and sync then find the selected record again by comparing
 * its fields before they change anything.
 */
package valnolia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Built either from a Frame (FRAMECALL), which manages the list and opens the editor on a
 * double-click, or from a Dialog with a job (DIALOGCALL), which shows a Current Selection bar and
 * writes the double-clicked customer into the job. consttype records which mode applies, and both
 * layout and click handling branch on it.
 */
public class Job_Record_Client_Selector extends JDialog
{ 
	JButton jButton_Print    = new JButton();
	JButton jButtonOK        = new JButton("Close List");
	JButton jButtonHelp      = new JButton();
	JLabel jLabelTitle       = new JLabel();
	JLabel jLabelTitleJob    = new JLabel();
   JPanel ClientSelector    = new JPanel();
	JTextField jTxtFld_ClientSelector = new JTextField();
	JLabel jLabelClient      = new JLabel();
   JLabel jTA_Explain       = new JLabel();
   
   JLabel jLabelSearch      = new JLabel();
   JLabel jLabelSearchinfo  = new JLabel();
   
   JPanel MainListPanel     = new JPanel();
   
   JButton jButtonClearSearch = new JButton();
   
   JTextField searchCompany  = new JTextField();
   JTextField searchContact  = new JTextField();
   JTextField searchEmail    = new JTextField();
   JTextField searchPhone    = new JTextField();
   JTextField searchCategory = new JTextField();
   
   JButton jButtonAdd_Customer  = new JButton ("Add");
   JButton jButtonEdit_Customer = new JButton ("Edit");
   JButton jButton_DeleteCust   = new JButton();
   JButton jButton_Import       = new JButton ();
   JButton jButton_Sync         = new JButton ("Synchronize");
   
   JLabel jLabelPreview         = new JLabel();
   JButton jButtonCopyPreview   = new JButton();
   
   JScrollPane jScrollPane_CustText = new JScrollPane();
   JTextArea jTextArea_CustText     = new JTextArea();
   
   
   /**
    * In frame mode this stays the empty Job_Record_Data created here, so job is not null there
    * either, and the add handler and setCustomerText still read and write its fields. The dialog
    * constructor replaces it with the caller's job.
    */
   Job_Record_Data job           = new Job_Record_Data();
   Data_User_Settings user       = Data_User_Settings.get_Pointer();
   Data_Client_List clientList   = Data_Client_List.get_Pointer();
   
   
   /**
    * setCustomerText sets this to a clientList row index, not a table row.
    */
   int SelClient                 = -1;      //Index of "most recently chosen" Client
   /**
    * Set to true after the edit or sync dialog has been shown, whether or not anything was saved.
    */
   boolean editedClient          = false;
   
   /**
    * Copied from the user settings in commonconstrutor. When it is false every row counts as
    * synced, so rows keep the renderer's colours and the Synchronize button stays hidden.
    */
   boolean extflag               = false;   // External accounting user
   
   /**
    * Either FRAMECALL or DIALOGCALL. Each constructor fixes it before commonconstrutor runs,
    * because initComponents lays out the panels from it.
    */
   int consttype                 = 0;
   public final static int FRAMECALL  = 0;
   public final static int DIALOGCALL = 1;
   
   
   JTable clienttable;	
   JScrollPane clntscrlpane 	= new JScrollPane();
   /**
    * Holds the clientlistitem rows that passed the current search filters, in clientList order.
    * The table model shares this same Vector, so it must be declared before clientlistTM, whose
    * initializer reads it.
    */
   Vector clntvec             = new Vector();
   clntlist_Table_Model clientlistTM = new clntlist_Table_Model(this);
   /**
    * Stays null until initComponents, so the data-change event fired by the first
    * populateClientSelector call in commonconstrutor reaches no sorter.
    */
   client_Sorter clSorter     = null;
   /**
    * Position in clntvec, not the view row, of the selected row, or -1 when nothing is selected.
    * The selection listener converts the view row through clSorter.getRealRowAt.
    */
   int     ClientTableSel     = -1;
   private ListSelectionModel rowSM = null;
   /**
    * Email of the customer last loaded by setCustomerText, or the job's email after loadJobData.
    */
   String clientemail         = "";
   
   /**
    * Lets the anonymous listeners pass this dialog as the parent of message dialogs. It is set at
    * the end of commonconstrutor.
    */
   Job_Record_Client_Selector ourthis  = null;
   /**
    * Company and contact text of the last selected row, written by the selection listener and
    * shown in the Current Selection field on a double-click in job mode.
    */
   String savenextListItem       = null; 
   
    JMenuBar jmb              = new JMenuBar();
    JMenu jmList              = new JMenu("Customer-List");
    JMenuItem jmiImport       = new JMenuItem("Import");
    JMenuItem jmiExport       = new JMenuItem("Export");
    JMenuItem jmiPrint        = new JMenuItem("Print List");
    JMenuItem jmiClose        = new JMenuItem("Close List");
	 
	 
	 JMenu jmRecord          = new JMenu("Customer-Record");
    JMenuItem jmiAdd        = new JMenuItem("Add New Customer");
	 JMenuItem jmiEdit       = new JMenuItem("Edit Selection");
    JMenuItem jmiDelete     = new JMenuItem("Delete Selection");
	 
    JMenu jmHelp              = new JMenu("Help");
    JMenuItem jmiCLH         = new JMenuItem("Managing your customer list");
    JMenuItem jmiCJH         = new JMenuItem("Selecting a customer for a job");
    
        
   
   /**
    * Opens the list for management only: the Current Selection bar is hidden and a double-click
    * opens the editor.
    */
   public Job_Record_Client_Selector(Frame frame)
   {
		super(frame, true);
      consttype = FRAMECALL;
		commonconstrutor();
      setLocationRelativeTo(frame);
   }
	/**
	 * Opens the list to choose a customer for job. loadJobData must run after commonconstrutor,
	 * because it selects a row in clienttable and fills fields that initComponents sets up.
	 */
	public Job_Record_Client_Selector(Dialog dialog, boolean modal, Job_Record_Data job)
	{
		super(Global.getParentFrame(dialog), modal);
      consttype         = DIALOGCALL;
      this.job          = job;
		commonconstrutor();
      loadJobData();
      setLocationRelativeTo(dialog);
	}
	
	
	
	/**
	 * Shared set-up for both constructors. extflag is read first because populateClientSelector,
	 * reached through clearSearchCtrls, uses it to mark rows as synced. The list is filled before
	 * initComponents, so the sorter built there indexes rows that already exist.
	 */
	void commonconstrutor()
	{
      extflag = user.isExtAcctUser();
		EtchedBorder border = new EtchedBorder();
		MainListPanel.setBorder(border);
		ClientSelector.setBorder(border);
		clearSearchCtrls();  
      
		initComponents();
		setResizable(false);
      ourthis = this;
      
      // The first sort happens here, once clSorter exists. After this, each model change also
      // re-sorts by column 0 ascending.
      clSorter.sortByColumn(0, true);
	}


   /**
    * Builds the menus, buttons, filters, table and preview with absolute positions, then wires all
    * listeners. The layout depends on consttype, and the add, edit, delete, sync, import and
    * export controls appear only when the user may update clients.
    */
   protected void initComponents() 
   { 
      
      /*********************************************/
      /*   Set up Menu Items                       */
      /*********************************************/
      setJMenuBar(jmb);
      jmb.add(jmList);
            // Import and export are offered only to users allowed to update clients. Print and
            // Close are always present.
            if (user.getUserCltUpd())
            {
               jmList.add(jmiImport); 
               jmList.add(jmiExport); 
            }
            jmList.add(jmiPrint);
            jmList.add(jmiClose);
            
		if (user.getUserCltUpd())
		{
				jmb.add(jmRecord);
				jmRecord.add(jmiAdd); 
				jmRecord.add(jmiEdit);
				jmRecord.add(jmiDelete);
		}               
      jmb.add(jmHelp); 
            jmHelp.add(jmiCJH);
        
      // Vertical reference for the filter row and the table: the filters sit at 40 - 15 = 25 and
      // the table at 40 + 15 = 55 inside MainListPanel.
      int listTop          = 40; // TOP OF LIST = 40 
      int tableWidth       = 565;
      
      
      if (consttype == DIALOGCALL)
      {
        
      }
      
      /***********************************************/
      /* Create top buttons                          */
      /***********************************************/
		
		jButtonOK.setVisible(true);
		jButtonOK.setSize(new Dimension(120, 25));        
		jButtonOK.setLocation(new Point(670, 5));
		this.getContentPane().add(jButtonOK);
		
      jButtonAdd_Customer.setLocation(new Point(5, 5));
      jButtonAdd_Customer.setSize(new Dimension(120, 25));
      jButtonAdd_Customer.setVisible(true);
      jButtonAdd_Customer.setToolTipText("Add a new customer to the list");
      
      jButtonEdit_Customer.setLocation(new Point(125, 5));
      jButtonEdit_Customer.setSize(new Dimension(120, 25));
      jButtonEdit_Customer.setVisible(true);
		jButtonEdit_Customer.setToolTipText("Edit the selected customer record");
      
       jButton_Sync.setLocation(new Point(245, 5));
      jButton_Sync.setSize(new Dimension(120, 25));
      jButton_Sync.setForeground(Color.red);
      // Hidden until the selection listener finds an unsynced row.
      jButton_Sync.setVisible(false);
		jButton_Sync.setToolTipText("Synchronize selected record with QuickBooks");

		// For other users these three buttons are created but never added to the dialog.
		if (user.getUserCltUpd())
		{
			this.getContentPane().add(jButtonAdd_Customer);
			this.getContentPane().add(jButtonEdit_Customer);
			this.getContentPane().add(jButton_Sync);
		}
		
      /*************************************************/
      /*   Customer Selector                           */
      /*************************************************/
		ClientSelector.setSize(new Dimension(785, 40));
		ClientSelector.setLocation(new Point(5, 40));
		// The bar showing the current customer appears only when a customer is being chosen for a
		// job.
		if (consttype == DIALOGCALL)
		{
			ClientSelector.setVisible(true);
		}
		else
		{
			ClientSelector.setVisible(false);
		}
		
		
		ClientSelector.setLayout(null);
		jLabelClient.setSize(new Dimension(125, 20));
		jLabelClient.setLocation(new Point(5, 8));
		jLabelClient.setVisible(true);
		jLabelClient.setText("Current Selection");
		jLabelClient.setFont(new Font("Dialog", Font.BOLD, 14));
		jLabelClient.setHorizontalAlignment(SwingConstants.RIGHT);
		ClientSelector.add(jLabelClient, null);
		jTxtFld_ClientSelector.setSize(new Dimension(430, 25));
		jTxtFld_ClientSelector.setLocation(new Point(140, 7));
		jTxtFld_ClientSelector.setVisible(true);
		jTxtFld_ClientSelector.setFont(new Font("Dialog", Font.BOLD, 14));
		jTxtFld_ClientSelector.setForeground(new Color(187, 0, 0));
		jTxtFld_ClientSelector.setEditable(false);
		jTxtFld_ClientSelector.setHorizontalAlignment(SwingConstants.LEFT);
		ClientSelector.add(jTxtFld_ClientSelector, null);
		
		jTA_Explain.setLocation(new Point(590, 5));
		jTA_Explain.setSize(new Dimension(180,35));
		jTA_Explain.setRequestFocusEnabled(false);
		jTA_Explain.setOpaque(false);
		jTA_Explain.setBackground(new Color(238,238,238));
		jTA_Explain.setForeground(new Color(170,0,0));
		jTA_Explain.setVisible(true);
		jTA_Explain.setText("<HTML><BODY style='font-family: Arial, Helvetica, sans-serif; font-size: 9px; color: #000000;'>" + 
									   "<CENTER>To Select a Client,<BR>Double-click Below.</CENTER></BODY></HTML>");
		jTA_Explain.setFont(new Font("Dialog", Font.BOLD, 12));
		jTA_Explain.setHorizontalAlignment(SwingConstants.CENTER);
		ClientSelector.add(jTA_Explain, null);
      
      
      /*************************************************/
      /*   Main Panel                                  */
      /*************************************************/
		if (consttype == DIALOGCALL)
		{
			MainListPanel.setLocation(new Point(5, 85));
			MainListPanel.setSize(new Dimension(785, 445));
		}
		else
		{
			MainListPanel.setLocation(new Point(5, 40));
			MainListPanel.setSize(new Dimension(785, 495));
		}
		
		
      MainListPanel.setVisible(true);
      MainListPanel.setLayout(null);
      
      
      // - - - Panel Label           
      jLabelSearch.setSize(new Dimension(200, 20));
      jLabelSearch.setLocation(new Point(5, 5));
      jLabelSearch.setVisible(true);
      jLabelSearch.setText("Search Filters:");
      jLabelSearch.setFont(new Font("Dialog", Font.BOLD, 11));
      jLabelSearch.setHorizontalAlignment(SwingConstants.LEFT);
      MainListPanel.add(jLabelSearch);
       
      // - - - Clear Search Button
      jButtonClearSearch.setLocation(new Point(405,25));
      jButtonClearSearch.setSize(new Dimension(100, 25));
      jButtonClearSearch.setVisible(true);
      jButtonClearSearch.setMargin(new Insets(1,1,1,1));
      jButtonClearSearch.setText("<HTML><BODY style='font-family: Arial, Helvetica, sans-serif; font-size: 11pt; color: #000000;'><CENTER>" + 
             "<FONT SIZE=\"-2\"><B>Clear Search</B></FONT></CENTER></BODY></HTML>");
      jButtonClearSearch.setToolTipText("Clears all customer search fields");
      MainListPanel.add(jButtonClearSearch);
      
      // - - - Search Filters
      int filterX    = 5;
      int filterY    = listTop - 15;
      int filterXOff = 100;
      
      // - - - Company Search
      searchCompany.setSize(new Dimension(100, 25));
      searchCompany.setLocation(new Point(filterX, filterY));
      searchCompany.setVisible(true);
      // Each key release re-filters the whole list, so the rows follow the text as it is typed.
      searchCompany.addKeyListener(new java.awt.event.KeyListener()
      {
			public void keyTyped(KeyEvent event) {}
			public void keyPressed(KeyEvent event) {}
			public void keyReleased(KeyEvent e)
         {
				filterchanged();
			}
      });
      searchCompany.setToolTipText("Search by company name");
      MainListPanel.add(searchCompany);
      
      filterX   += filterXOff;
      
      // - - - Contact Search
      searchContact.setSize(new Dimension(100, 25));
      searchContact.setLocation(new Point(filterX, filterY));
      searchContact.setVisible(true);
      searchContact.addKeyListener(new java.awt.event.KeyListener()
      {
			public void keyTyped(KeyEvent event) {}
			public void keyPressed(KeyEvent event) {}
			public void keyReleased(KeyEvent e)
         {
				filterchanged();
			}
      });
      searchContact.setToolTipText("Search by contact name");
      MainListPanel.add(searchContact);
      
      filterX   += filterXOff;
      
      // - - - Email Search
      searchEmail.setSize(new Dimension(100, 25));
      searchEmail.setLocation(new Point(filterX, filterY));
      searchEmail.setVisible(true);
      searchEmail.addKeyListener(new java.awt.event.KeyListener()
      {
			public void keyTyped(KeyEvent event) {}
			public void keyPressed(KeyEvent event) {}
			public void keyReleased(KeyEvent e)
         {
				filterchanged();
			}
      });
      searchEmail.setToolTipText("Search by email address");
      MainListPanel.add(searchEmail);
      
      filterX   += filterXOff;
      
      // - - - Category Search
      searchCategory.setSize(new Dimension(100, 25));
      searchCategory.setLocation(new Point(filterX, filterY));
      searchCategory.setVisible(true);
      searchCategory.addKeyListener(new java.awt.event.KeyListener()
      {
			public void keyTyped(KeyEvent event) {}
			public void keyPressed(KeyEvent event) {}
			public void keyReleased(KeyEvent e)
         {
				filterchanged();
			}
      });
      searchCategory.setToolTipText("Search by company category");
      MainListPanel.add(searchCategory);
      
      /*************************************************/
      /*   Make Cust Main List Table                   */     
      /*************************************************/
      clSorter = new client_Sorter(this, clientlistTM);
		
		// Colours each cell by the sync state of its row. For accounting users, unsynced rows draw
		// red and synced rows black, whether or not they are selected. For other users the
		// renderer's own colours are kept.
		clienttable = new JTable(){
			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int columnIndex)
			{
            Component component = super.prepareRenderer(renderer, rowIndex, columnIndex);	
            
            if (extflag == false)
               return component;
            
            // Get the real value data
				int realrow =  clSorter.getRealRowAt(rowIndex);
				clientlistitem rec = (clientlistitem)clntvec.elementAt(realrow);
            boolean issynced = rec.issynced;
            
				if (isCellSelected(rowIndex, columnIndex)) 
				{
					if (extflag == false)
						component.setForeground(Color.black);
					else if (issynced == true)
						component.setForeground(Color.black);
					else
						component.setForeground(Color.red);
				}
            else
            {
               if (extflag == false)
						component.setForeground(Color.black);
					else if (issynced == true)
						component.setForeground(Color.black);
					else
						component.setForeground(Color.red);
            }
				return component;
			}
		};
		
      clienttable.setModel(clSorter);
		clSorter.addMouseListenerToHeaderInTable(clienttable);
		
      // The table is 50 pixels shorter in job mode, matching the shorter MainListPanel.
      if (consttype == DIALOGCALL)
      {
			clntscrlpane.setSize(new Dimension(tableWidth, 385));
		}
		else
		{
			clntscrlpane.setSize(new Dimension(tableWidth, 435));
		}
		
      clntscrlpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      clntscrlpane.setLocation(new Point(5, listTop + 15));
      clntscrlpane.setVisible(true);
      clntscrlpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		DefaultTableCellRenderer renderer =  new DefaultTableCellRenderer();
				 
      clienttable.getColumnModel().getColumn(0).setPreferredWidth(100);
      clienttable.getColumnModel().getColumn(1).setPreferredWidth(100);
      clienttable.getColumnModel().getColumn(2).setPreferredWidth(100);
      clienttable.getColumnModel().getColumn(3).setPreferredWidth(100);
      // The last column gets 565 - 417 = 148 pixels, so the five preferred widths add up to 548
      // within the 565-pixel pane, which always shows a vertical scroll bar.
      clienttable.getColumnModel().getColumn(4).setPreferredWidth(tableWidth - 417);
      
		clienttable.setIntercellSpacing(new java.awt.Dimension(0,0));
      clienttable.setVisible(true);
      clienttable.setShowVerticalLines(false);
		clienttable.setShowHorizontalLines( true );
      clntscrlpane.getViewport().add(clienttable); 
      MainListPanel.add(clntscrlpane);
      
      /*********************************************/
      /*         Preview Panel                     */
      /*********************************************/

      
      // - - - Panel Label
      jLabelPreview.setSize(new Dimension(200, 20));
      jLabelPreview.setVisible(true);
      jLabelPreview.setText("Customer Summary");
      jLabelPreview.setFont(new Font("Dialog", Font.BOLD, 14));
      jLabelPreview.setHorizontalAlignment(SwingConstants.CENTER);
      MainListPanel.add(jLabelPreview);
      
      // - - - Copy Button   
      jButtonCopyPreview.setSize(new Dimension(200, 20));
      jButtonCopyPreview.setVisible(true);
      jButtonCopyPreview.setMargin(new Insets(1,1,1,1));
      jButtonCopyPreview.setText("<HTML><BODY style='font-family: Arial, Helvetica, sans-serif; font-size: 10pt; color: #000000;'><CENTER>" + 
             "<FONT SIZE=\"-2\"><B>Copy Preview Data to Clipboard</B></FONT></CENTER></BODY></HTML>");
      jButtonCopyPreview.setToolTipText("Copy Preview Text to Clip Board");
      MainListPanel.add(jButtonCopyPreview);
      
      
		// - - - View Box Scroll  
      jScrollPane_CustText.setSize(new Dimension(200, 300));
      jScrollPane_CustText.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      jScrollPane_CustText.setVisible(true);
      jScrollPane_CustText.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      MainListPanel.add(jScrollPane_CustText);
      
      // - - - View Box Data
      jTextArea_CustText.setVisible(true);
      jTextArea_CustText.setEditable(false);
      jTextArea_CustText.setFont(new Font("Dialog", Font.PLAIN, 11));
		jTextArea_CustText.setText("No Client Selected");
      jTextArea_CustText.setForeground(new Color(204,0,0));
      jTextArea_CustText.setMargin(new Insets(3,3,3,3));
      jTextArea_CustText.setOpaque(false);
      jTextArea_CustText.setWrapStyleWord(true);
      jTextArea_CustText.setLineWrap(true);
      
      
      // - - - Locate the Previw Panel
      int TOP = 60;
      jLabelPreview.setLocation(new Point(575, TOP - 30));
      jScrollPane_CustText.setLocation(new Point(575, TOP -5));
      jButtonCopyPreview.setLocation(new Point (575, TOP + 300 - 5));
      
		
		
		
      // Each constructor's later setLocationRelativeTo call replaces this position.
      setLocation(new Point(0, 0));
      this.getContentPane().setLayout(null);
      this.setTitle("Customer Manager");
		
		jScrollPane_CustText.getViewport().add(jTextArea_CustText);
      
      
      
		getContentPane().add(ClientSelector);
      getContentPane().add(MainListPanel);
      
		// 800 by 600 leaves room for the 785-wide panels placed at x 5.
		setSize(new Dimension(800, 600));
      
      
     
      // Action Events ****************************************
      jmiPrint.addActionListener(new java.awt.event.ActionListener()
      {
			public void actionPerformed(ActionEvent event)
         { jButton_Print_Activated();}
      }); 
	
		 jmiCJH.addActionListener(new java.awt.event.ActionListener()
		 {
			// Any failure to launch the browser is ignored.
			public void actionPerformed(ActionEvent event) 
			{ 
				try 	{ BrowserLauncher.openURL(Global.helpURL + "billing-clients.html"); }
				catch (Exception ex) {}
			}
		 }); 
		 
		 
       jButtonClearSearch.addActionListener(new java.awt.event.ActionListener()
       {
            public void actionPerformed(ActionEvent event) { clearSearchCtrls(); }
       });  
		 
      
      
		jButtonOK.addActionListener(new java.awt.event.ActionListener()
      {
			public void actionPerformed(ActionEvent event) {   jButtonOKActionPerformed(event); }
      });
		jmiClose.addActionListener(new java.awt.event.ActionListener()
      {
			public void actionPerformed(ActionEvent event) {   jButtonOKActionPerformed(event); }
      });
      
      
      jButtonAdd_Customer.addActionListener(new java.awt.event.ActionListener()
      {
			public void actionPerformed(ActionEvent event) {   jButtonAdd_CustomerActionPerformed(event); }
      });
		jmiAdd.addActionListener(new java.awt.event.ActionListener()
      {
			public void actionPerformed(ActionEvent event) {   jButtonAdd_CustomerActionPerformed(event); }
      });
      
      
      jButtonEdit_Customer.addActionListener(new java.awt.event.ActionListener()
      {
			public void actionPerformed(ActionEvent event) {   jButtonEdit_CustomerActionPerformed(); }
      });
		jmiEdit.addActionListener(new java.awt.event.ActionListener()
      {
			public void actionPerformed(ActionEvent event) {   jButtonEdit_CustomerActionPerformed(); }
      });
		
       jmiImport.addActionListener(new java.awt.event.ActionListener()
       {
            public void actionPerformed(ActionEvent event)
           {   jButton_ImportActionPerformed();   }
       });
	
      jmiExport.addActionListener(new java.awt.event.ActionListener()
      {
			public void actionPerformed(ActionEvent event)
			{   
				// showOptionDialog returns the index of the chosen option (0 for .txt, 1 for .xls)
				// or a negative value when closed. options[result] therefore supplies the
				// extension, for example CustomerExport.xls.
				Object[] options = { ".txt", ".xls"};
				int result = JOptionPane.showOptionDialog(null,
							"The file can be written these file extensions:\n" +
							".txt extension for text editors or\n" +
							".xls extension for spreadsheets.\n" +
							"Which extension would you like?",
							"Extension Selector",
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
				
				// Dialog closed without a choice
				if (result < 0)
					return;
										
				clientList.export_Client_List_File(false, "CustomerExport" + options[result], 0);
			}
      });
		
		jButton_Sync.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{   jButton_SyncActionPerformed(); }
		});
		
		
      jmiDelete.addActionListener(new ActionListener()
      {
			public void actionPerformed(ActionEvent event) {  deleteCustomer(); }
      });     
	
		jButtonCopyPreview.addActionListener(new ActionListener()   
		{ 
			// Selecting all the text and calling copy puts the whole preview on the system
			// clipboard. The caret is then put back, so the text area keeps its place.
			public void actionPerformed(ActionEvent e)
			{ 
				int location = jTextArea_CustText.getCaretPosition();     // Save caret position
				jTextArea_CustText.selectAll();
				jTextArea_CustText.copy();
				jTextArea_CustText.setCaretPosition(location);            // Leave caret position where it was
				JOptionPane.showMessageDialog(ourthis, "The client text has been copied to your computer's " +
															"Clipboard.\n\n",
															"Copy Confirmation", JOptionPane.INFORMATION_MESSAGE);
			}
		});
    
      // Window Events *****************************************
      this.addWindowListener(new java.awt.event.WindowAdapter()
      {
			public void windowClosing(WindowEvent event) { thisWindowClosing(event);  }
      });	
		
		// Table Events ******************************************
      rowSM = clienttable.getSelectionModel();
      rowSM.addListSelectionListener(new ListSelectionListener()
      {
			public void valueChanged(ListSelectionEvent e)
         {
				// Skips the intermediate events of a drag, so the preview is loaded once for the
				// final selection.
				if (e.getValueIsAdjusting()) { return; }
            
            ListSelectionModel rowSM = (ListSelectionModel)e.getSource();
            if (rowSM.isSelectionEmpty())
            {
               ClientTableSel = -1;
					jButton_Sync.setVisible(false);
            } 
            else 
            {
               // Guards the clntvec lookup below when the filtered list has no rows.
               if (clntvec.size() ==0)
					{
						jButton_Sync.setVisible(false);
						return;
					}
               
               ClientTableSel = (int)rowSM.getMinSelectionIndex();
					// Converts the view row to a clntvec position. For example, view row 0 after
					// sorting by company may be clntvec element 7.
					ClientTableSel = clSorter.getRealRowAt(ClientTableSel);
               clientlistitem rec = (clientlistitem) clntvec.elementAt(ClientTableSel);
					
					if (rec.issynced == true)
						jButton_Sync.setVisible(false);
					else
						jButton_Sync.setVisible(true);
				
					setPreviewText(clientList.get_Client_Record(rec.clntindex));
               savenextListItem = rec.company + " - " + rec.contact; // this is for double click...
            }
         }
      });
      
      // Double-clicking a row assigns the customer (dialog) or edits it (frame)
      clienttable.addMouseListener(new java.awt.event.MouseAdapter()
      {
         
          public void mouseClicked(MouseEvent event)
			{
				// Clicks are ignored while nothing is selected.
				if (ClientTableSel < 0) { return; }
				
				// Only double-clicks act. In job mode the selected customer is written into the
				// job and shown in the selector field. In frame mode, users allowed to update
				// clients get the editor.
				if (event.getClickCount() > 1) 
				{ 
					if (consttype == DIALOGCALL)
					{
						setCustomerText();
                  if (savenextListItem == null)
                     jTxtFld_ClientSelector.setText("");
                  else
                  {
                     jTxtFld_ClientSelector.setText(savenextListItem);
                     if (job == null)
                        jButtonOKActionPerformed();
                  }
					}
               if (consttype == FRAMECALL && user.getUserCltUpd())
                  jButtonEdit_CustomerActionPerformed();
				}
            
         }
      });		
	}
	
	
   
   
   /********************************************************************************************/
   /*  Top Button Handlers                                                                     */
   /********************************************************************************************/
   void thisWindowClosing(WindowEvent event) { jButtonOKActionPerformed(); }
	
   /**
    * Close List, the Close menu item and the window close box all end here. The dialog is hidden
    * and disposed, and any fields setCustomerText wrote stay in the job object.
    */
   public void jButtonOKActionPerformed(ActionEvent event) { jButtonOKActionPerformed(); }
   public void jButtonOKActionPerformed()
   {
		if (consttype == DIALOGCALL)
		{
		}
        
      this.setVisible(false);
      this.dispose();
   }
   
   
   /********************************************************************************************/
   /*  Handlers                                                                                */
   /********************************************************************************************/
   
   
   // Do the Printing
   void jButton_Print_Activated()
   {
				// The report receives the filtered, sorted row order, so it prints exactly what
				// the table shows. The sorter maps to clntvec positions; the report needs the
				// clientList rows behind them.
				int[] rowmap = clSorter.getrowmap();
				// For example, rowmap {3, 0}, with clntvec[3].clntindex = 10 and
				// clntvec[0].clntindex = 2, gives clientsort {10, 2}.
				int[] clientsort = new int[rowmap.length];
				for (int i = 0; i < rowmap.length; i++)
					clientsort[i] = ((clientlistitem) clntvec.elementAt(rowmap[i])).clntindex;
				new Print_ClientSupplier_Report(0, clientsort);
   }
   
   
   // see if 2 client records are equal
   boolean clntsequal(Vector rec1, Vector rec2)
   {
      // Two records match when elements 0 to 15 are all equal strings, and elements from 16 on are
      // not compared. Each element is cast to String, so a non-String element throws
      // ClassCastException and a null in rec1 throws NullPointerException. The order of the checks
      // only decides which mismatch ends the test first.
      if (((String)rec1.elementAt(0)).equals((String)rec2.elementAt(0)) &&
         ((String)rec1.elementAt(1)).equals((String)rec2.elementAt(1)) &&
         ((String)rec1.elementAt(2)).equals((String)rec2.elementAt(2)) &&
         ((String)rec1.elementAt(3)).equals((String)rec2.elementAt(3)) &&
         ((String)rec1.elementAt(4)).equals((String)rec2.elementAt(4)) &&
         ((String)rec1.elementAt(5)).equals((String)rec2.elementAt(5)) &&
         ((String)rec1.elementAt(6)).equals((String)rec2.elementAt(6)) &&
         ((String)rec1.elementAt(7)).equals((String)rec2.elementAt(7)) &&
         ((String)rec1.elementAt(15)).equals((String)rec2.elementAt(15)) &&
         ((String)rec1.elementAt(8)).equals((String)rec2.elementAt(8)) &&
         ((String)rec1.elementAt(9)).equals((String)rec2.elementAt(9)) &&
         ((String)rec1.elementAt(10)).equals((String)rec2.elementAt(10)) &&
         ((String)rec1.elementAt(11)).equals((String)rec2.elementAt(11)) &&
         ((String)rec1.elementAt(14)).equals((String)rec2.elementAt(14)) &&
         ((String)rec1.elementAt(12)).equals((String)rec2.elementAt(12)) &&
         ((String)rec1.elementAt(13)).equals((String)rec2.elementAt(13)))
      {
         return true;
      }
      else
         return false;
   }
   
   
   /**
    * Adds a customer under the client-file lock. The file is re-read first, so the dialog works on
    * current data. The list is then rebuilt and, if the new record was saved, its row is selected
    * by email and its data is loaded into the preview and the job.
    */
   public void jButtonAdd_CustomerActionPerformed(ActionEvent e)
   {
      // The lock taken here is released at the end of this method even if the dialog throws,
      // because the exception is caught inside.
      NetLock lock = new NetLock("clients.xyz");

      if (lock.lock() == false)
      {
         JOptionPane.showMessageDialog (this, "Unable to lock the Client Database.\n" + 
					"It has already been locked by another\n" +
						"Client administrator.", "Client Update Locked", JOptionPane.ERROR_MESSAGE);
         return;
      }
		
      clientList.import_Client_List_File();
      
      int i = 0;
      
      boolean saved = false;
      Vector client = null;
      try
      {
			Client_Record_Dialog dialog = new Client_Record_Dialog (this, 
                                                               true,
                                                               -1,
                                                               clientList);
         
         // The new record is prefilled from the job's customer department and email when a job
         // is given.
         if (job != null)
         {
            dialog.jTextField_Company.setText(job.job_Record.JOBDEPT.Data0);
            dialog.jTextField_Email.setText(job.job_Record.CUSTEMAIL.Data0);
         }
			dialog.setModal(true);
			dialog.setVisible(true);

			// The dialog's saved flag and client vector are read before dispose, and client is
			// used only when saved is true.
			saved  = dialog.saved;
			client = dialog.client;
			dialog.dispose();
		} 
      catch (Exception ex) 
		{ ex.printStackTrace(); } 
		
      // The list is rebuilt even when nothing was saved, because the file was re-read above.
      populateClientSelector();
      
      if (saved)
      {
         jTxtFld_ClientSelector.setText(client.elementAt(0) + " - " +
                                        client.elementAt(1));
         String email = client.elementAt(11).toString();
         // Selects each row whose Email column equals the new email. Each setRowSelectionInterval
         // replaces the one before, so with duplicate emails the last matching view row stays
         // selected, and the selection listener sets ClientTableSel from it.
         for (i = 0; i < clSorter.getRowCount(); i++) 
         { 
            String value = clSorter.getValueAt(i, 2).toString();
            if (email.equals(value))
               clienttable.setRowSelectionInterval(i, i);
         }
		}
      
      // Uses ClientTableSel as the selection left it, loading that customer into the preview and
      // the job.
      setCustomerText();
      lock.unlock();
   }

	
   /**
    * Edits the selected customer. It checks that a row is selected, takes the lock and confirms
    * that the record is still in the freshly read file, then opens the editor at the record's new
    * position.
    */
   public void jButtonEdit_CustomerActionPerformed()
   {
      int i = 0;
		
      // The view row is remembered so the same position can be selected again after the list is
      // rebuilt.
      int tableselrec = clienttable.getSelectedRow();
		
		if (ClientTableSel < 0)
      {
         JOptionPane.showMessageDialog (this, "You need to select a client before you edit it.", "No Client Selected",
            JOptionPane.ERROR_MESSAGE);
         return;
      }
		
      NetLock lock = new NetLock("clients.xyz");
      
      clientlistitem listrec = (clientlistitem)clntvec.elementAt(ClientTableSel);
      
      try	
		{  
         // First, lock the client database
         
         if (lock.lock() == false)
         {
            JOptionPane.showMessageDialog (this, "Unable to lock the Client Database.\n" + 
               "It has already been locked by another\n" +
						"Client administrator.", "Client Update Locked",
						JOptionPane.ERROR_MESSAGE);
            return;
         }
         
         	
         
         // Check if record present and unaltered since screen displayed
         // Read in currently selected record
         Vector client = clientList.get_Client_Record(listrec.clntindex);				
         
         // Re-read file
         clientList.import_Client_List_File();				
         
         // The record is read from the list as it was before the re-read and then looked for in
         // the fresh list, and foundpos is its index there. For example, if another administrator
         // removed a row above it, index 5 before the reload becomes foundpos 4.
         int foundpos = 0;
         boolean found = false;
         for (i = 0; i < clientList.getRowCount(); i++)
         {
            if (clntsequal(client, (Vector)clientList.client_List.elementAt(i)))
            {
               found = true;
               foundpos = i;
               break;
            }
         }
         
         // If no row matches every compared field, the record was changed or removed since the
         // list was shown, so nothing is edited.
         if (found == false)
         {
            JOptionPane.showMessageDialog (this, "The client you selected could not be found.\n" + 
               "It may have been already been changed by another\n" +
						"Client administrator.", "Client Not Found",
						JOptionPane.ERROR_MESSAGE);
            lock.unlock();
            return;
         }
         
			// The editor opens at foundpos in the reloaded list, not at the old clntindex.
			Client_Record_Dialog dialog = new Client_Record_Dialog(this, true, foundpos, clientList);
			dialog.setModal(true);
			dialog.setVisible(true);
			editedClient = true;
			dialog.dispose();	
		} 
      catch (Exception ex) 
		{ ex.printStackTrace(); } 
		
		// Reached after the dialog and after a caught exception alike, so the lock taken above is
		// released. The earlier returns leave either before locking or after their own unlock.
		lock.unlock();
      clienttable.requestFocus();
      populateClientSelector();
      
      // Selects the same view position again when the rebuilt table still has that many rows.
      if (tableselrec < clienttable.getRowCount())
         clienttable.setRowSelectionInterval(tableselrec, tableselrec);
   }
	
	
		/**
		 * Deletes the selected customer after the same lock and re-find steps as editing, then
		 * asks for confirmation, showing company, contact and email.
		 */
		public void deleteCustomer()
		{
			if (ClientTableSel < 0)
         {
            JOptionPane.showMessageDialog (this, "You need to select a client before you can delete it.", "No Client Selected",
               JOptionPane.ERROR_MESSAGE);
            return;
         }
			
			NetLock lock = new NetLock("clients.xyz");
         
         clientlistitem listrec = (clientlistitem)clntvec.elementAt(ClientTableSel);
			
         if (lock.lock() == false)
         {
            JOptionPane.showMessageDialog (this, "Unable to lock the Client Database.\n" + 
					"It has already been locked by another\n" +
						"Client administrator.", "Client Update Locked",
						JOptionPane.ERROR_MESSAGE);
            return;
         }

				
         // Check if record present and unaltered since screen displayed
         // Read in currently selected record
         Vector client = clientList.get_Client_Record(listrec.clntindex);				
         
         // Re-read file
         clientList.import_Client_List_File();				
         
         int foundpos = 0;
         boolean found = false;
			int i = 0;
         for (i = 0; i < clientList.getRowCount(); i++)
         {
            if (clntsequal(client, (Vector)clientList.client_List.elementAt(i)))
            {
               found = true;
               foundpos = i;
               break;
            }
         }
         
         if (found == false)
         {
            JOptionPane.showMessageDialog (this, "The client you selected could not be found.\n" + 
               "It may have been already been changed or deleted\n" +
						"by another Client Administrator.", "Client Not Found",
						JOptionPane.ERROR_MESSAGE);
            lock.unlock();
            return;
         }
			
			int del = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete client?\n\n" +
					"   " + (String)client.elementAt(0) + "\n" +
					"   " + (String)client.elementAt(1) + "\n" + 
					"   " + (String)client.elementAt(11) + "\n" +
					 "", "Confirm Delete", JOptionPane.YES_NO_OPTION);
		 // Only Yes removes the row from the reloaded list and writes the file back. On No, the
		 // lock is still released and the list rebuilt.
		 if (del == JOptionPane.YES_OPTION)
		 {
			clientList.delete_Row(foundpos);
			clientList.export_Client_List_File(false);
		 }	
		 
		 lock.unlock();
		 populateClientSelector();
		 
		 // With -1, setCustomerText returns without touching the preview or the job.
		 ClientTableSel = -1;
		 setCustomerText();
	}
	
	
   /**
    * Imports customers under the lock. The file is re-read, Import_Dialog gathers the choice, and
    * importclts runs with the wait cursor shown only when the dialog sets doimport.
    */
   public void jButton_ImportActionPerformed()
   {
		NetLock lock = new NetLock("clients.xyz");

		try
		{
			// Retrieve a lock on the Client DBF
			if (lock.lock() == false)
			{
            JOptionPane.showMessageDialog (this, "Unable to lock the Client Database.\n" + 
					"It has already been locked by another\n" +
						"Client administrator.", "Client Import Locked",
                JOptionPane.ERROR_MESSAGE);
				return;
			}
         
			clientList.import_Client_List_File();
			Import_Dialog dialog = new Import_Dialog(this, true, false);		
			// Cleared before the dialog is shown, so closing it without confirming leaves it
			// false.
			dialog.doimport = false;
			dialog.setModal(true);
			dialog.setVisible(true);
			
			// Run the import routine
			if (dialog.doimport == true)
			{
				Cursor hourglassCursor = Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR);
				setCursor (hourglassCursor);
				clientList.importclts(dialog.impsups);
				Cursor normalCursor = Cursor.getDefaultCursor ();
				setCursor (normalCursor);
			}	
		} catch (Exception ex) { ex.printStackTrace(); } 
		
		// The lock is released and the list rebuilt even after an exception. The early return
		// above happens before any lock is held.
		lock.unlock();
		populateClientSelector();
   }	
	
	
		/**
		 * Opens the record editor for the selected customer, with the same lock and re-find checks
		 * as editing. The Synchronize button that calls it is shown only for unsynced rows of
		 * accounting users.
		 */
		public void jButton_SyncActionPerformed()
		{
			if (ClientTableSel < 0)
         {
            JOptionPane.showMessageDialog (this, "You need to select a client before you sync it.", "No Client Selected",
               JOptionPane.ERROR_MESSAGE);
            return;
         }
			
			NetLock lock = new NetLock("clients.xyz");

         
         clientlistitem listrec = (clientlistitem)clntvec.elementAt(ClientTableSel);
			
       try	{  
               // First, lock the client database
            
               if (lock.lock() == false)
               {
						JOptionPane.showMessageDialog (this, "Unable to lock the Client Database.\n" + 
                     "It has already been locked by another\n" +
							"Client administrator.", "Client Update Locked",
							JOptionPane.ERROR_MESSAGE);
                  return;
               }

				
// Check if record present and unaltered since screen displayed
// Read in currently selected record
Vector client_record = clientList.get_Client_Record(listrec.clntindex);				

// Re-read file
clientList.import_Client_List_File();				

// foundpos is the matching row in the freshly read list, and the editor is opened there.
int foundpos = 0;
boolean found = false;
int i = 0;
for (i = 0; i < clientList.getRowCount(); i++)
{
	if (clntsequal(client_record, (Vector)clientList.client_List.elementAt(i)))
	{
		found = true;
		foundpos = i;
		break;
	}
}

if (found == false)
{
	JOptionPane.showMessageDialog (this, "The client you selected could not be found.\n" + 
			"It may have been already been changed by another\n" +
			"Client administrator.", "Client Not Found",
			JOptionPane.ERROR_MESSAGE);
	lock.unlock();
	return;
}
				
// Bring up the Client Update Dialog
				Client_Record_Dialog dialog = new Client_Record_Dialog (this, 
																	true, foundpos, clientList);
				dialog.setModal(true);
				dialog.setVisible(true);
				editedClient = true;
				dialog.dispose();
			} catch (Exception ex) { ex.printStackTrace(); } 
			
			lock.unlock();
			
			populateClientSelector();
		}
	
	
   /********************************************************************************************/
   /*  Helper Functions                                                                        */
   /********************************************************************************************/
   
   protected void filterchanged() { populateClientSelector(); }
   
   /**
    * Empties all five search fields and rebuilds the list, so every record shows again.
    */
   void clearSearchCtrls()
   {
      searchCompany.setText("");
      searchContact.setText("");
      searchEmail.setText("");
      searchPhone.setText("");
      searchCategory.setText("");
      
      populateClientSelector();
   }
   
   // Filter returns false if record should NOT be included
   private boolean filter(clientlistitem slistitem)
   {
		// A row stays only if each of company, contact, email and category contains its filter
		// text, ignoring case. For example, the company filter "acme" keeps "The ACME Co" but
		// drops "Apex".
		if (!keepclntx(searchCompany.getText(), slistitem.company))
			return false;		
		if (!keepclntx(searchContact.getText(), slistitem.contact))
			return false;			
		if (!keepclntx(searchEmail.getText(), slistitem.email))
			return false;			
		if (!keepclntx(searchCategory.getText(), slistitem.category))
			return false;			
		
		return true;
	}
	
	/**
	 * Case-insensitive substring test. An empty search keeps every row, because indexOf of an
	 * empty string is 0, and a null field or a null search also keeps the row.
	 */
	boolean keepclntx(String search, String field)
	{
		if (field == null) return true;
		if (search == null) return true;
		if (-1 == field.toLowerCase().indexOf(search.toLowerCase())) return false;
		else return true;		
	}
	
   // First parameter is intended for the search string
   // Second for the string to search
   public boolean keepclnt(String expr,  String comparand)
   {
      // Wildcard match of expr against comparand, ignoring case: '*' matches any run, '?' any one
      // character, '[abc]' or '[a-c]' one character from the set, and anything else only itself.
      // Success comes as soon as expr is used up, so "ab" matches "abc". Trace of "a*c" on "abc":
      // 'a' matches, then '*' tries the rest "c" against "bc" (fails) and then against "c"
      // (matches), so the result is true.
      int srcptr = 0, exprptr = 0;
      char exprchar = 0;
      int l;
      char srcchar;
      
      // Make everything lowercase
      expr           = expr.toLowerCase();
      comparand      = comparand.toLowerCase();
      
      
      if (expr.equals("")) return true;  // Keep everything if nothing in field
      
      for ( srcptr = 0; srcptr < comparand.length(); srcptr++)
      {
         if (exprptr >= expr.length())
         { 
            return true;
         }
         exprchar = expr.charAt(exprptr);
         srcchar  = comparand.charAt(srcptr);
         /*
* eat what we can 
*/
         switch(exprchar) 
         { 
            // A trailing '*' matches whatever is left. Otherwise each suffix of comparand from the
            // current position is tried against the rest of the pattern by recursion, and the
            // first success, or false after all fail, is final.
            case '*' : 
               if (exprptr >= expr.length()-1)
               { 
                  return true;
               }
               /*
*  Locate next sequence 
*/
               for (l = srcptr; l < comparand.length(); l++)
               {
                  if (keepclnt(expr.substring(exprptr+1), comparand.substring(l)))
                  { 
                     /*
* got a match! 
*/
                     return true;
                  }						
               } 
               return false;
               
            // Character class: the set is scanned until ']' (no match, so false) or a match.
            // rangestart holds the previous set character, so in "[a-c]" the '-' tests srcchar
            // against 'a'..'c'. Trace of "[a-c]x" on "bx": 'a' fails, then '-' and 'c' give 'b'
            // within a..c, so the scan stops and the next loop moves on to ']'.
            case '[' : 
               if (exprptr >= expr.length()-1)
               { 
                  return false;
               }
               char rangestart = '\0';
				  char rangeend = 0;
               for (l = exprptr + 1; l < expr.length(); l++)
					{
                  rangeend = expr.charAt(l);
                  if (rangeend == ']') return false;  /* all done */
                  if (rangeend == '-') /* we have a range */
						{
                     if (++l == expr.length()) return false; /* no end of range */
                     rangeend = expr.charAt(l);
                     if (rangeend == ']') return false;
                     if (srcchar >= rangestart && srcchar <= rangeend) /* match! */
                        break;
                  } 
						else /* we have [abc] type scenario */
						{
                     if (srcchar == rangeend) /* match */
							break;
                  }
                  
                  rangestart = rangeend;
               }
               /*
* locate the end of the 'charclass' 
*/
               for (; l < expr.length(); l++)
               {
                  if (expr.charAt(l) == ']') /* found end of character class */
						break;
               }
               // exprptr is left on the ']', and the increment after the switch steps past it, to
               // 'x' in the trace above.
               exprptr = l;
               break; 
            // '?' consumes one comparand character without any test.
            case '?' : 
               break; 
            default  : 
               if (srcchar != exprchar)
               {
                  return false;
               }
         } /* end switch */ 
            exprptr++;
      } 
								/* end for */
      /*
* skip ahead to end for class of '*' 
*/
      while ((exprptr < expr.length()) && (expr.charAt(exprptr) == '*'))
      { 
         exprptr++; 
      } 
      // Once the comparand runs out, the trailing '*'s are skipped above, so "ab*" matches "ab".
      // Any other pattern left over, as with "abc" against "ab", means no match.
      if (exprptr == expr.length())
      { 
         return true;
      }
      else /* ran out of comparand */
      { 
         return false;
      }
   }
   
   
   
   /**
    * Rebuilds clntvec from each clientList record that passes the filters, then fires a full data
    * change, which the sorter turns into a fresh index map sorted by company. Each item keeps
    * clntindex, its row in clientList, so later lookups can reach the full record.
    */
   private void populateClientSelector() {
		if (clntvec.isEmpty() == false)
			clntvec.removeAllElements();
		
		if (clientList.getRowCount() > 0)
		{
			for (int i = 0 ; i < clientList.getRowCount(); i++)
			{
				Vector record = clientList.get_Client_Record(i);
				
				clientlistitem sli = new clientlistitem();
				
				// Record positions read here: 0 company, 1 contact, 11 email, 8 phone and 18
				// category. A non-empty element 17, the value setCustomerText writes to
				// CUSTACCTCD, marks the row as synced.
				sli.company   = (String) record.elementAt(0);
				sli.contact   = (String) record.elementAt(1);
				sli.email     = (String) record.elementAt(11);
				sli.phone     = (String) record.elementAt(8);
				sli.category  = (String) record.elementAt(18);
				
				if (((String)record.elementAt(17)).equals("")==false)
					sli.issynced = true;
				// For users without external accounting, every row counts as synced.
				if (extflag == false)
					sli.issynced = true;
				
				sli.clntindex = i;
				
				// Add or filter out....
				if (filter(sli))
				{
					clntvec.addElement(sli);
				}										
			}
		}
		// Fired even when the list is empty, so the sorter and the table drop the old rows.
		clientlistTM.fireTableDataChanged();
	}
   
   
   // This loads the client data when a new one is selected
   final void setCustomerText() {
      // Needs ClientTableSel to be a clntvec position and returns at once on -1. It loads the full
      // record, fills the preview, and copies into the job's fields the customer number (19),
      // company (0), account code (17), cc email (14), email (11) and the address block.
      if (ClientTableSel < 0) return;
		
		clientlistitem sli = (clientlistitem) clntvec.elementAt(ClientTableSel);
		int i = sli.clntindex;
		
		SelClient = i;
		Vector rec = clientList.get_Client_Record(i);
		setPreviewText(rec);
		clientemail = (String) rec.elementAt(11);
		
      if (job != null)
		{
         job.job_Record.JOBDEPTNUM.Data0 = (String) rec.elementAt(19);
         job.job_Record.JOBDEPT.Data0 = (String) rec.elementAt(0);
			job.job_Record.CUSTACCTCD.Data0 = (String) rec.elementAt(17);
         job.job_Record.CUSTCCEMAIL.Data0 = (String) rec.elementAt(14);
         job.job_Record.CUSTEMAIL.Data0 = (String) rec.elementAt(11);
			job.job_Record.CUSTTEXT.Data0 = clientList.clientAdressBlock(rec);
		}
      
      
      // In job mode the user is told which customer was assigned to which job.
      if (consttype == DIALOGCALL)
      {
			JOptionPane.showMessageDialog (this, rec.elementAt(0) + " has been selected as the customer " +
					"\nfor job: " + job.job_Record.getStringValue("PRJREF") + " - " +
					job.job_Record.getStringValue("PRJDESC"), "New Customer Assigned Confirmation" , 
					JOptionPane.INFORMATION_MESSAGE);
		}
      
   }
	
	// This loads the client data re startup
	public void loadJobData()
	{
		// Finds the job's current customer by number (record element 19), or by email (element 11)
		// when the number is "-1" and an email is set. The first match is shown in the selector
		// field and the preview, and its table row is selected.
		if (job != null)
		{
			jLabelTitleJob.setText("Job: " + job.job_Record.PRJREF.Data0 + " - " +
									  job.job_Record.PRJDESC.Data0);
			
			// If customer ID not set then search by email
			String srchstr = job.job_Record.JOBDEPTNUM.Data0;
			int searchfield = 19;
			// When the number is "-1" and the email is empty, the search stays on element 19 and
			// looks for "-1" itself.
			if (srchstr.equals("-1"))
			{
				if (job.job_Record.CUSTEMAIL.Data0.equals("") == false)
				{
					searchfield = 11;
					srchstr = job.job_Record.CUSTEMAIL.Data0;
				}
			}	
			clientemail = job.job_Record.CUSTEMAIL.Data0;
			
			int i;
			boolean found = false;
			for (i = 0; i < clientList.getRowCount(); i++)
			{
				Vector rec = clientList.get_Client_Record(i);
				
				if (srchstr.equals(rec.elementAt(searchfield)))
				{
					found = true;
					break;
				}
			}
			
			// With no match, the selector field stays empty and the preview keeps its default
			// text.
			if (found == false) { return; }
			
			// i still holds the matching row, because the loop broke on it.
			Vector rec2 = clientList.get_Client_Record(i);
			jTxtFld_ClientSelector.setText(rec2.elementAt(0) + " - " + rec2.elementAt(1));
			setPreviewText(rec2);
			// Store the customer number in the job
			job.job_Record.JOBDEPTNUM.Data0 = rec2.elementAt(19).toString();		
			
			// Select row in the client tab
			String email = rec2.elementAt(11).toString();
			// Selecting a row fires the selection listener, which sets ClientTableSel and the
			// preview. Each row with that email is selected in turn, so the last one stays
			// selected.
			i = 0;
			while ( i < clSorter.getRowCount()) { 
				Object value = clSorter.getValueAt(i, 2);
				if (email.equals(value)) {
					clienttable.setRowSelectionInterval(i, i);
				}	
				i++;
			}
		}
		else
			jLabelTitleJob.setText("");
	}
	
	/**
	 * Shows the formatted info block for rec, or a placeholder when its company is empty.
	 */
	void setPreviewText(Vector rec)
	{
		if (((String)rec.elementAt(0)).equals("") == true)
		{
			jTextArea_CustText.setText("No client selected"); 
			return;
		}
		
		String text = clientList.clientInfoBlock(rec);
		jTextArea_CustText.setText(text); 
		jTextArea_CustText.setCaretPosition(0);
	}
	
	
	
   /********************************************************************************************/
   /*  Sorting                                                                                 */
   /********************************************************************************************/
   
   static Class loadClass(String className) 
   {
      // Turns a missing class into NoClassDefFoundError, an Error, so the callers in
      // compareRowsByColumn need no checked-exception handling.
      try 
      {
         return Class.forName(className);
      } 
      catch (ClassNotFoundException e) 
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
   
   /**
    * Filled on first use by compareRowsByColumn through loadClass, and null until then.
    */
   static Class numberClass;
   static Class dateClass;
   static Class stringClass;
   static Class booleanClass;
   
   
   // Table Sorting Class
   public static class client_Sorter extends TableMap 
   {
      /**
       * indexes[v] is the model (clntvec) row shown at view row v, and its length is the number of
       * view rows.
       */
      int         [] indexes;
      int            column_Count;
      /**
       * Maps view columns to model columns; setModel sets it to the identity 0..4.
       */
      int         [] column_Index;
      /**
       * The columns compared in order; sortByColumn always leaves exactly one.
       */
      Vector         sortingColumns;
      boolean        ascending;
      /**
       * Counts compare calls and is reset at each sort.
       */
      int            compares;
      /**
       * View column of the last header click, used to flip the direction when the same column is
       * clicked again.
       */
      int            oldColumn;
      /**
       * When true, reallocateIndexes drops rows whose column 16 value is Boolean false. Both
       * constructors set it to false.
       */
      boolean        activeOnly;
		
		private final Job_Record_Client_Selector selector;
		
		/**
		 * Leaves the sorter without a model. indexes is set empty, so getRowCount returns 0.
		 */
		public client_Sorter(Job_Record_Client_Selector selector) 
		{
			this.selector = selector;
			column_Count   = 5;
			column_Index   = new int[column_Count];
			sortingColumns = new Vector();
			ascending      = true;
			oldColumn      = -1;
			activeOnly     = false;
			
			indexes = new int[0]; // For consistency
		}
		/**
		 * setModel sets up the column map and builds indexes from the model's current rows.
		 */
		public client_Sorter(Job_Record_Client_Selector selector, TableModel model) 
		{
			this.selector = selector;
			column_Count   = 5;
			column_Index   = new int[column_Count];
			sortingColumns = new Vector();
			ascending      = true;
			oldColumn      = -1;
			activeOnly     = false;
			
			setModel(model);
		}
		
      /**
       * super.setModel runs first, so reallocateIndexes reads the new model.
       */
      public void setModel(TableModel model) {
			super.setModel(model);
			
			// Normal column Index Mapping   
			column_Index[0] = 0;
			column_Index[1] = 1;
			column_Index[2] = 2;
			column_Index[3] = 3;
			column_Index[4] = 4;
			
			reallocateIndexes();
      }
      
      /**
       * Returns the live array, not a copy. Each reallocateIndexes replaces it and each sort
       * reorders it in place.
       */
      public int [] getrowmap()
      {
         return indexes;
      }
      
      /**
       * Compares two model rows on one model column, with nulls first. The method is chosen by the
       * column class: numbers by double value, dates by time, strings by case-sensitive compareTo,
       * booleans with false first, and anything else by toString. The class comes from the model's
       * first row, which for clntlist_Table_Model is String, so "Acme" sorts before "acme".
       */
      public int compareRowsByColumn(int row1, int row2, int column) 
      {
         Class type 	      = model.getColumnClass(column);
			TableModel	      data = model;
			
			Object o1 = ((clntlist_Table_Model)data).getrealValueAt(row1, column);
			Object o2 = ((clntlist_Table_Model)data).getrealValueAt(row2, column);
			
			
			// Check for nulls.
			if (o1 == null && o2 == null) return 0;
			else if (o1 == null) return -1;
			else if (o2 == null) return 1;
			
			
         // Matches only classes whose direct superclass is Number, such as Integer or Double.
         if (type.getSuperclass() == (Job_Record_Client_Selector.numberClass == null ?
            Job_Record_Client_Selector.numberClass = Job_Record_Client_Selector.loadClass("java.lang.Number") :
		Job_Record_Client_Selector.numberClass)) {
				
				double v1 = ((Number)data.getValueAt(row1, column)).doubleValue();
				double v2 = ((Number)data.getValueAt(row2, column)).doubleValue();
          
				if (v1 < v2) return -1;
				if (v1 > v2) return 1;
				return 0;
         } 
			
			if (type == (Job_Record_Client_Selector.dateClass==null?Job_Record_Client_Selector.dateClass =
         Job_Record_Client_Selector.loadClass("java.util.Date"):Job_Record_Client_Selector.dateClass)) 
         {
            long v1 = ((Date)data.getValueAt(row1, column)).getTime();
            long v2 = ((Date)data.getValueAt(row2, column)).getTime();
            
            if (v1 < v2) return -1;
            if (v1 > v2) return 1;
            return 0;
         } 
			
			int c;
			
         if (type == (Job_Record_Client_Selector.stringClass==null?Job_Record_Client_Selector.stringClass =
         Job_Record_Client_Selector.loadClass("java.lang.String"):Job_Record_Client_Selector.stringClass)) 
         {
					c = ((String)((clntlist_Table_Model)data).getrealValueAt(row1, column)).compareTo(
						    (String)((clntlist_Table_Model)data).getrealValueAt(row2, column));
					if (c < 0) return -1;
					else if (c > 0) return 1;
					return 0;
         } 
         
         if (type == (Job_Record_Client_Selector.booleanClass==null?Job_Record_Client_Selector.booleanClass =
         Job_Record_Client_Selector.loadClass("java.lang.Boolean"):Job_Record_Client_Selector.booleanClass)) 
         {
            boolean b1 = ((Boolean)data.getValueAt(row1, column)).booleanValue();
            boolean b2 = ((Boolean)data.getValueAt(row2, column)).booleanValue();
            
            if (b1 == b2) return 0;
            if (b1) return 1;
            else return -1;
         }
			
         String v1 = data.getValueAt(row1, column).toString();
         String v2 = data.getValueAt(row2, column).toString();
         
         c = v1.compareTo(v2);
         if (c < 0) return -1;
         else if (c > 0) return 1;
         
         return 0;
      }
      
      
      
      /**
       * Tries each sorting column in turn. The first non-zero result decides, negated when
       * descending.
       */
      public int compare(int row1, int row2) 
      {
         compares++;
         for (int level = 0; level < sortingColumns.size(); level++) 
         {
            Integer column 	= (Integer) sortingColumns.elementAt(level);
            int 	  result = compareRowsByColumn(row1, row2, column.intValue());
            
            if (result != 0) 
            {
               return ascending ? result : -result;
            }
            
         }
         
         return 0;
      }
		
      /**
       * Builds an in-order map of model rows, skipping a row only when activeOnly is true and
       * column 16 holds Boolean false. For example, 3 rows give {0, 1, 2}. Any earlier sort order
       * is lost until the next sort.
       */
      public void reallocateIndexes() 
		{
			int rowCount = model.getRowCount();
			int[] indexes1 = new int[rowCount];
			
			int count = 0;
			
			for (int row = 0; row < rowCount; row++) 
			{
				// Boolean.valueOf("false") is Boolean.FALSE. A String such as the empty value this
				// model returns for column 16 never equals it, so inactive stays false here.
				boolean inactive = model.getValueAt(row, 16).equals(Boolean.valueOf("false")); 	
				
				if (inactive == false || activeOnly == false) 
				{
					indexes1[count++] = row;
				}
				
			}
			
			indexes = new int[count];
			for (int j=0; j<count; j++) {
				indexes[j] = indexes1[j];
			}
		}
		
		
		
		/**
		 * On any change to the wrapped model, the map is rebuilt for the new row count before the
		 * change is passed on, and the rows are then re-sorted by column 0 ascending. A
		 * header-chosen order is therefore replaced by the company order.
		 */
		public void tableChanged(TableModelEvent tableModelEvent) {
			reallocateIndexes();
			super.tableChanged(tableModelEvent);
			sortByColumn(0, true);
		}
		
		
		public void checkModel() {
		}
		
		
		/**
		 * Sorts indexes in place, using a clone of it as the first merge source.
		 */
		public void sort(Object o) {
			checkModel();
			
			compares = 0;
			
			shuttlesort((int[])indexes.clone(), indexes, 0, indexes.length);
		}
		
		
		/**
		 * Quadratic sort that swaps two entries whenever compare returns -1. sort does not call
		 * it.
		 */
		public void n2sort() {
			for(int i=0; i<indexes.length; i++) {
				for(int j=i+1; j<indexes.length; j++) {
					if(compare(indexes[i], indexes[j])==-1) {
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
		public void shuttlesort(int from[], int to[], int low, int high) {
			// Ranges are half-open, [low, high), and zero or one element is already sorted.
			if (high - low < 2) {
				return;
			}
			int middle = (low + high) / 2;
			// Both halves are sorted with the arrays' roles swapped, so afterwards from holds two
			// sorted halves that are merged into to.
			shuttlesort(to, from, low, middle);
			shuttlesort(to, from, middle, high);
			
			int p = low;
			int q = middle;
			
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
			
			if (high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0) {
				for (int i = low; i < high; i++) {
					to[i] = from[i];
				}
				return;
			}
			
			// A normal merge.
			
			for(int i=low; i<high; i++) {
				// Takes from the left half while it has elements and its head is not greater than
				// the right head. The <= keeps equal rows in their original order.
				if (q>=high || (p<middle && compare(from[p], from[q])<=0)) {
					to[i] = from[p++];
				}
				else {
					to[i] = from[q++];
				}
			}
		}
		
		
		public void swap(int x, int y) {
			int tmp = indexes[x];
			indexes[x] = indexes[y];
			indexes[y] = tmp;
		}
		
		
		/**
		 * Converts a view row to a clntvec position. -1 or any index from indexes.length up throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public int getRealRowAt(int index) {
			checkModel();
			return indexes[index];
		}
		
		
		public void sortByColumn(int column) {
			sortByColumn(column, true);
		}
		
		
		/**
		 * Replaces the sort columns with this one column, sorts, and then tells the table that all
		 * rows changed.
		 */
		public void sortByColumn(int column, boolean asc) {
			ascending = asc;
			sortingColumns.removeAllElements();
			sortingColumns.addElement(new Integer(column));
			sort(this);
			super.tableChanged(new TableModelEvent(this));
		}
		
		
		// There is no-where else to put this.
		// Add a mouse listener to the Table to trigger a table sort
		// when a column heading is clicked in the JTable.
		public void addMouseListenerToHeaderInTable(JTable table) { 
			// A single click on a header sorts by that column. A click on a different column sorts
			// ascending, and each repeat click on the same column flips the direction, so clicking
			// Company, Company, Email gives ascending, descending, ascending.
			final client_Sorter sorter = this; 
			final JTable table1 = table; 
			table1.setColumnSelectionAllowed(false); 
			MouseAdapter listMouseListener = new MouseAdapter() { 
				public void mouseClicked(MouseEvent e) { 
					TableColumnModel columnModel = table1.getColumnModel(); 
					int viewColumn = columnModel.getColumnIndexAtX(e.getX()); 
					int column = table1.convertColumnIndexToModel(viewColumn); 

					// Pressing on same column again toggles ascending. Pressing on new column
					// causes it to sort ascending
					ascending = (viewColumn == oldColumn) ? !ascending : true;
					
					// A click outside every column gives -1 and sorts nothing.
					if (e.getClickCount() == 1 && column != -1) { 
						sorter.sortByColumn(column_Index[column], ascending); 
					} 
					oldColumn = viewColumn;
				} 
			};
			
			JTableHeader th = table1.getTableHeader(); 
			th.addMouseListener(listMouseListener); 
		} 
		
		
		/**
		 * Passes the view row through indexes and the view column through column_Index to the
		 * model.
		 */
		public void setValueAt(Object aValue, int row, int column) {
			checkModel();
			model.setValueAt(aValue, indexes[row], column_Index[column]);
		}
		
		public Object getValueAt(int row, int column) {
			checkModel();
			return model.getValueAt(indexes[row], column_Index[column]);
		}
		
		public int getColumnCount(){
			// Fixed at five columns once a model is set.
			return (model==null) ? 0 : column_Count; 
		}
		
		public int getRowCount() { 
			return indexes.length; 
		}
                                          
		public String getColumnName(int column) { 
			return model.getColumnName(column_Index[column]); 
		}
		
		public Class getColumnClass(int column) { 
			return model.getColumnClass(column_Index[column]); 
		}
		
		public boolean isCellEditable(int row, int column) { 
			return model.isCellEditable(row, column_Index[column]); 
		}
	}
   
   
   /*****************************************************************************************************************/
   
   // Client List Table Model
   // Holds the filtered customer list items
   protected static class clntlist_Table_Model extends AbstractTableModel 
   {
      /**
       * The selector's clntvec itself, so rows added or removed there show up here directly.
       */
      Vector items;
      Vector columnNames;
		
		private final Job_Record_Client_Selector selector;
		
      /**
       * Runs during the selector's field initialization, so selector.clntvec must already be set,
       * which its declaration order ensures.
       */
      clntlist_Table_Model(Job_Record_Client_Selector selector)  
      {
			this.selector = selector;
			
        items         = this.selector.clntvec;
        
			columnNames = new Vector();
         columnNames.addElement("Company");
         columnNames.addElement("Contact");
         columnNames.addElement("Email");
         columnNames.addElement("Category");
         columnNames.addElement("Phone");
        
      }	
      
      
      protected Vector get_ColumnNames() {  return columnNames; }
      public int getColumnCount()        {  return columnNames.size(); }
      public int getRowCount()           {  return items.size(); }
      public String getColumnName(int c) {  return (String) columnNames.elementAt(c); }
      

      /**
       * Columns are 0 company, 1 contact, 2 email, 3 category and 4 phone. Any other column number
       * gives an empty string, as column 16 does when reallocateIndexes reads it.
       */
      public Object getValueAt(int row, int col) 
      {
         Object temp = null;

         clientlistitem sli = (clientlistitem) items.elementAt(row);

         String value = "";
         switch (col)
         {
            case 0 : value = sli.company; break;
            case 1 : value = sli.contact; break;
            case 2 : value = sli.email; break;
            case 3 : value = sli.category; break;
            case 4 : value = sli.phone; break;
				default : value = ""; break;
         }

		return value;
      }
		
		// Return the "real" data regardless of the active column data format
    public Object getrealValueAt(int row, int col) 
    {
       // Returns the same values as getValueAt; the sorter calls this one for its comparisons.
       Object temp = null;
       
       clientlistitem sli = (clientlistitem) items.elementAt(row);
       
       String value = "";
       switch (col)
       {
          case 0 : value = sli.company; break;
          case 1 : value = sli.contact; break;
          case 2 : value = sli.email; break;
          case 3 : value = sli.category; break;
          case 4 : value = sli.phone; break;
			 default : value = ""; break;
       }
        
       return value;
    }
		
		
		/**
		 * Takes the class from row 0, so it needs at least one row.
		 */
		public Class getColumnClass(int c) { return getValueAt(0, c).getClass(); }
      // All cells uneditable
      public boolean isCellEditable(int row, int col) { return false; }
		
      // Cells are read-only, values are ignored
      public void setValueAt(Object value, int row, int col) { }
   }
   
   
   /**
    * One filtered row: display text copied from a clientList record, plus clntindex, that record's
    * row in clientList, and whether it counts as synced.
    */
   class clientlistitem
   {
      String company           = "";  
      String contact           = ""; 
      String email             = ""; 
      String phone             = ""; 
      String category          = "";
      
      /**
       * Stays -1 until populateClientSelector sets it.
       */
      int clntindex            = -1;
      boolean issynced         = false;
   }
   
}
