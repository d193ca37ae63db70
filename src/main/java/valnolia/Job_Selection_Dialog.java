/*
 * Lists the jobs held by the shared Data_Job_List, lets the user narrow and sort them, and on OK
 * or a double click loads the chosen job's record from the file path stored in its row.
 * Job_List_Sorter sits between the table and the job list: it keeps an array of the model rows
 * that pass the filters, rebuilds that array on every tableChanged, and orders it with a stable
 * merge sort on one model column. When enablefilterflag is set, three radio buttons switch between
 * a Job_Filter_Comp search panel and a Job_Summary_Comp panel shown below a shortened table.
 * Otherwise two checkboxes toggle the summary panel and the active-only filter. Each keystroke or
 * choice in the search panel calls filterchanged, which copies the panel's fields into the sorter
 * and re-sorts by the column and order saved in Data_User_Settings.
 */
package valnolia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * The constructor, initComponents and the anonymous listeners all share these fields. selectedRow,
 * the radio buttons and the checkboxes are the state that the handlers read to decide what to
 * show.
 */
public class Job_Selection_Dialog extends JDialog {                                 

	//***** Global Declarations for this class
	Job_Record_Data job = new Job_Record_Data();
	
		
	JToolBar jToolBar_Top 		= new JToolBar();
	JButton jButton_Help		= new JButton();
	JButton jButton_Cancel		= new JButton();
	JButton jButton_OK			= new JButton();
	/**
	 * Lists the owner choices and is visible only with a network licence. populateOwner puts "Show
	 * All Owners" at index 0, and the handlers turn that entry into a null owner filter.
	 */
	JComboBox jComboBox_Owner	= new JComboBox<>();
	
	JTabbedPane jTabbedPane_Job_List = new JTabbedPane();
	JPanel Job_List				= new JPanel();
	JScrollPane jScrollPane1	= new JScrollPane();
	JTable jTable_Job_List		= new JTable();
	/**
	 * This checkbox and show_Job_Summary are added to the dialog only when enablefilterflag is
	 * false.
	 */
	JCheckBox show_Active_Only	= new JCheckBox();
	JCheckBox show_Job_Summary	= new JCheckBox();
	
	JLabel jLabel_CompRads = new JLabel( "Show" );
	/**
	 * The three radio buttons are added only when enablefilterflag is true. compChoice keeps at
	 * most one of them selected.
	 */
	JRadioButton jRadio_Filter = new JRadioButton("Search");
	JRadioButton jRadio_Summary = new JRadioButton("Summary");
	JRadioButton jRadio_None = new JRadioButton("None");	
	ButtonGroup  compChoice = new ButtonGroup();
	
	/**
	 * Both panels are placed at (15, 300), under a tabbed pane that setsmall has cut to end at y
	 * 295.
	 */
	Job_Summary_Comp jobsummary = new Job_Summary_Comp(false);
	/**
	 * Receives this dialog so that its handlers can call filterchanged on it.
	 */
	Job_Filter_Comp jobfilter = new Job_Filter_Comp(Job_Selection_Dialog.this,Job_Selection_Dialog.this);
	
	/**
	 * The table shows the sorter's rows, so a table row number is not a data_Job_List row. Convert
	 * it with getRealRowAt first.
	 */
	Job_List_Sorter list_Sorter = new Job_List_Sorter(Job_Selection_Dialog.this);
	/**
	 * Holds the table (view) row of the current selection, as set by the selection listener; -1
	 * means nothing is selected.
	 */
	int selectedRow = -1;
	
	Data_Job_List data_Job_List = Data_Job_List.getPointer();
	Vector owner_List;
	Data_User_Settings user = Data_User_Settings.get_Pointer();
	/**
	 * True unless licenseType() is 1. It chooses the radio-button layout with the search panel
	 * over the two-checkbox layout.
	 */
	boolean enablefilterflag = false;
	int selectedtab = 0;
	
	//***** Constructor
	public Job_Selection_Dialog( Frame parentFrame, boolean modal_and_Invisible ) {

		super( parentFrame, modal_and_Invisible );
				
		enablefilterflag = true;
		if (user.licenseType() == 1) enablefilterflag = false;
		
		try{
			// The list must be read before the sorter gets it, because setModel at once builds the
			// row index from the model's rows.
			data_Job_List.get_Job_List_From_File();
			list_Sorter.setModel(data_Job_List);
			jTable_Job_List.setModel(list_Sorter);
			// Clicking a column header re-sorts by that column and stores the column and direction
			// in the user settings.
			list_Sorter.addMouseListenerToHeaderInTable(jTable_Job_List);
								
			// Widths are set per view column: 0 job number, 1 name, 2 client/dept, 3 project, 4
			// active, 5 status, and 6 the column that column_Index maps to model column 9.
			jTable_Job_List.getColumnModel().getColumn(0).setPreferredWidth( 75);
			jTable_Job_List.getColumnModel().getColumn(1).setPreferredWidth(125);
			jTable_Job_List.getColumnModel().getColumn(2).setPreferredWidth(125);
			jTable_Job_List.getColumnModel().getColumn(3).setPreferredWidth(125);
			jTable_Job_List.getColumnModel().getColumn(4).setMaxWidth( 50);
			jTable_Job_List.getColumnModel().getColumn(5).setPreferredWidth( 75);
			jTable_Job_List.getColumnModel().getColumn(6).setMaxWidth( 50);
			
		    Font tfont = new Font("Dialog", Font.PLAIN, 10);
		    jTable_Job_List.setFont(tfont);
		    
			DefaultTableCellRenderer table_CellRend = new DefaultTableCellRenderer();
			table_CellRend.setHorizontalAlignment( SwingConstants.TRAILING);
	     	table_CellRend = new DefaultTableCellRenderer();
			table_CellRend.setHorizontalAlignment( SwingConstants.CENTER);
			
			// Status values in view column 5 are drawn by the shared status renderer.
			jTable_Job_List.getColumnModel().getColumn(5).setCellRenderer( Util_Job_Status_CellRend.getPointer());
			jTable_Job_List.getColumnModel().getColumn(6).setCellRenderer( table_CellRend);
			
			 Util_Calendar_CellRend calendar_CellRend = new Util_Calendar_CellRend();
			
			jTable_Job_List.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
							
			// This must run after the model is set. When the table has rows, it ends by selecting
			// row 0, which fires the selection listener, and that listener reads list_Sorter.
			initComponents();
			
			String ownerEmail;
			// A user e-mail longer than 30 characters is cut to its first 30 before it is matched
			// against the owner list and used as the owner filter. For example, a 34-character
			// address keeps characters 0 to 29.
			if(user.user_Email.length()>30){
				ownerEmail = user.user_Email.substring(0,30);
			}else{
				ownerEmail = user.user_Email;
			}
			populateOwner(ownerEmail);
			
			// Active-only starts on. setActiveOnly re-filters the sorter at once through
			// tableChanged.
			show_Active_Only.setSelected(true);
			list_Sorter.setActiveOnly(show_Active_Only.isSelected());
			
			// The owner filter is applied only with a network licence. It follows whatever
			// populateOwner selected, so when the user's address is not among the owners, every
			// owner is shown.
			if( user.network_License.equals( "Y") ){
				String jld = (String)jComboBox_Owner.getSelectedItem();
				if ( jld != null) {
					if (jld.equals("Show All Owners")){
						list_Sorter.FilterOwner(null);
					}else{
						list_Sorter.FilterOwner(ownerEmail); 
					}
				}else{
					list_Sorter.FilterOwner(null);
				}
			}
			// In the search layout the dialog opens on Search. This overrides the switch to
			// Summary that selecting row 0 in initComponents made through protableclick. In the
			// checkbox layout, the summary checkbox follows the saved showJobSumFlag.
			if (enablefilterflag){
				show_Job_Summary.setSelected(false);
				jRadio_Filter.setSelected(true);
			}else{
				if(user.showJobSumFlag.compareTo("Y") == 0){
					show_Job_Summary.setSelected(true);
				}
			}
			// Sizes the table and shows the panel that matches the choices just made.
			showSumHndlr();
			
			setResizable( false );
			this.setLocationRelativeTo( parentFrame );
		
		} catch( Exception ex )
			{
			    // An exception anywhere in setup is only printed, and the constructor still
			    // returns normally.
			    System.out.println( "exception caught: " );
				ex.printStackTrace();
			}
	}

	// ****************************************
	// *****     GUI and Other Methods    *****
	// ****************************************
	public void initComponents() throws Exception {                                             
		
		// Images are looked up as system class-loader resources under Images/.
		Image ImageCancel = getToolkit().getImage( ClassLoader.getSystemResource("Images/BTN_Cancel.jpg"));
		Image ImageHelp = getToolkit().getImage( ClassLoader.getSystemResource("Images/BTN_Help2.jpg"));
		Image ImageOK = getToolkit().getImage( ClassLoader.getSystemResource("Images/BTN_OK.jpg"));
		   
		//***** Add a Toolbar
		jToolBar_Top.setSize(new Dimension(651, 60));
		jToolBar_Top.setLocation(new Point(0, 0));
		jToolBar_Top.setVisible(true);
		jToolBar_Top.setLayout(null);
		jToolBar_Top.setFloatable(false);

		jButton_Help.setIcon(new ImageIcon(ImageHelp));
		jButton_Help.setVisible(true);
		jButton_Help.setSize(new Dimension(50, 50));
		jButton_Help.setLocation(new Point(485, 5));
				
		jButton_Cancel.setIcon(new ImageIcon(ImageCancel));
		jButton_Cancel.setVisible(true);
		jButton_Cancel.setSize(new Dimension(50, 50));
		jButton_Cancel.setLocation(new Point(540, 5));
		
		jButton_OK.setIcon(new ImageIcon(ImageOK));
		jButton_OK.setToolTipText("Closes Job List Saves Settings");
		jButton_OK.setVisible(true);
		jButton_OK.setSize(new Dimension(50, 50));
		jButton_OK.setLocation(new Point(595, 5));
	
		jComboBox_Owner.setSize(new Dimension(240, 20));
		jComboBox_Owner.setLocation(new Point(232, 18));	
		 if ( user.network_License.equals( "Y") ){
			jComboBox_Owner.setVisible( true );
		 }else{
			jComboBox_Owner.setVisible( false);
		 }
		jComboBox_Owner.setAutoscrolls(true);
		jComboBox_Owner.setToolTipText("Selects an owner");
		jComboBox_Owner.setEditable(false);
	    Font font;
	    font = new Font("Dialog", Font.PLAIN, 12);
		jComboBox_Owner.setFont( font);
		
					
		show_Job_Summary.setLocation(new Point( 230, 60));
		show_Job_Summary.setSize(new Dimension(150, 20));
		show_Job_Summary.setText( "Display Job Summary");
		show_Job_Summary.setSelected(false);
		
		show_Active_Only.setLocation(new Point( 481, 60));
		show_Active_Only.setSize(new Dimension(169, 20));
		show_Active_Only.setText( "Show Active Jobs Only");
		show_Active_Only.setSelected(false);
		
		// The radios form a row starting at x 405, each 80 wide, so Summary starts at 485 and None
		// at 565 with a width of 55.
		int objwidth = 80;
		int xvalue = 405;
		
		jLabel_CompRads.setSize(new Dimension(75, 15));
		jLabel_CompRads.setLocation(new Point( 230, 62 ) );
		jLabel_CompRads.setFont( new Font("Dialog", Font.PLAIN, 11) );
		jLabel_CompRads.setForeground( new Color(170, 0, 0) );
		jLabel_CompRads.setHorizontalAlignment( SwingConstants.RIGHT );
		jLabel_CompRads.setVisible( false);
		
				
		jRadio_Filter.setSize(new Dimension(objwidth, 15));
		jRadio_Filter.setLocation(new Point( xvalue, 63) );
		jRadio_Filter.setFont( new Font("Dialog", Font.PLAIN, 10) );
		jRadio_Filter.setSelected(true);
		jRadio_Filter.setToolTipText("Shows the Filter panel");
		
		jRadio_Summary.setSize(new Dimension(objwidth, 15 ));
		jRadio_Summary.setLocation(new Point( xvalue+objwidth, 63));
		jRadio_Summary.setFont( new Font("Dialog", Font.PLAIN, 10) );
		jRadio_Summary.setSelected(false);
		jRadio_Summary.setToolTipText("Shows the Job Summary panel");
		
		jRadio_None.setSize(new Dimension(objwidth-25, 15));
		jRadio_None.setLocation(new Point( xvalue+objwidth+objwidth, 63) );
		jRadio_None.setFont( new Font("Dialog", Font.PLAIN, 10) );
		jRadio_None.setSelected(false);
		jRadio_None.setToolTipText("Hides both panels");
		
		compChoice.add(jRadio_Filter);
		compChoice.add(jRadio_Summary);
		compChoice.add(jRadio_None);
		
		// The tabbed pane starts at the full 380-pixel height, the same size setbig uses.
		jTabbedPane_Job_List.setSize( new Dimension( 650, 380));
		jTabbedPane_Job_List.setLocation(new Point( 0, 60));
		jTabbedPane_Job_List.setVisible(true);
		jTabbedPane_Job_List.setToolTipText("Job List");
		jTabbedPane_Job_List.setBackground(Color.lightGray);
		
		Job_List.setVisible(true);
		Job_List.setLayout(null);
		
		jScrollPane1.setSize(new Dimension(640, 340));
		// The value 22 is ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS.
		jScrollPane1.setVerticalScrollBarPolicy( 22 );
		jScrollPane1.setLocation(new Point(3, 4));
		jScrollPane1.setVisible(true);
		
		jTable_Job_List.setIntercellSpacing(new Dimension(0, 0));
		jTable_Job_List.setVisible(true);
		jTable_Job_List.setShowVerticalLines(false);
		jTable_Job_List.setShowHorizontalLines(false);
		
		//***** Add everything to contentPane 
		getContentPane().setLayout(null);
		setTitle("Job List");
		
		//***** Summary and filter panels start hidden
		jobsummary.setVisible(false);
		jobsummary.setLocation(new Point( 15, 300 ) );
		jobfilter.setVisible(false);
		jobfilter.setLocation(new Point( 15, 300 ) );
		
		//***** Stuff into the ScrollPane
		jScrollPane1.getViewport().add( jTable_Job_List);
		
		//***** Stuff into the jTabbedPane
		Job_List.add(jScrollPane1);
		jTabbedPane_Job_List.add(Job_List);
		jTabbedPane_Job_List.setTitleAt(jTabbedPane_Job_List.getTabCount() - 1,"Job List");
		
		//***** Stuff into the jToolBar
		jToolBar_Top.add( jButton_Help);
		jToolBar_Top.add( jButton_Cancel);
		jToolBar_Top.add( jButton_OK);
		jToolBar_Top.add( jComboBox_Owner);
		
		//**** Add objects to the form
		if(enablefilterflag){
			show_Active_Only.setVisible(false);
			show_Job_Summary.setVisible(false);
			
			getContentPane().add(jLabel_CompRads);
			getContentPane().add(jRadio_Filter);
			getContentPane().add(jRadio_Summary);
			getContentPane().add(jRadio_None);
			
			jRadio_Filter.setVisible(true);
			jRadio_Summary.setVisible(true);
			jRadio_None.setVisible(true);
			
		}else{
			getContentPane().add(show_Job_Summary);
			getContentPane().add(show_Active_Only);
			
			show_Active_Only.setVisible(true);
			show_Job_Summary.setVisible(true);
			
			jLabel_CompRads.setVisible( false);
			jRadio_Filter.setVisible(false);
			jRadio_Summary.setVisible(false);
			jRadio_None.setVisible(false);
 		}
		
		getContentPane().add( jTabbedPane_Job_List );
		getContentPane().add( jToolBar_Top);
		
		getContentPane().add(jobsummary);
		getContentPane().add(jobfilter);
		
		//***** Select the Job List tab
		jTabbedPane_Job_List.setSelectedIndex(0);
		
		//***** Properties for the dialog
		setSize(new Dimension(656, 480));
		
				
		//***** handlers *****//
		show_Job_Summary.addActionListener(new ActionListener() {                 
			public void actionPerformed(ActionEvent evt){ 
				int selRow = -1;
				freethejob();
				if(show_Job_Summary.isSelected()){
					setsmall();
					// Only tab 0 holds the job table, so only there is selectedRow turned into a
					// data row.
					switch( jTabbedPane_Job_List.getSelectedIndex() ){
						case 0:
							if( selectedRow >-1)
								selRow = list_Sorter.getRealRowAt(selectedRow);
							break;
						default:
							break;
					}
					if ((selRow > -1)&&(show_Job_Summary.isSelected())){
						freethejob();
						jobsummary.setJob(data_Job_List, selRow);
					}	
				}else setbig();
		}});
				
		// Search shows the filter panel and shortens the table. It does not re-run the filter,
		// because the sorter already holds the panel's last values.
		jRadio_Filter.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent evt){
				if(jRadio_Filter.isSelected()){
					jobfilter.setVisible(true);
					jobsummary.setVisible(false);
					int selRow = -1;
					freethejob();
					setsmall();
				}else jobfilter.setVisible(false);
				
		}});
		
		// The summary panel is shown straight away only if a job is already loaded into it.
		// protableclick then reloads the summary from the current selection.
		jRadio_Summary.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent evt){
				if(jRadio_Summary.isSelected()){
					jobfilter.setVisible(false);
					
					if(jobsummary.job == null ){
						jobsummary.setVisible(false);
					}else{
						jobsummary.setVisible(true);
					}
					setsmall();
					if(jTabbedPane_Job_List.getSelectedIndex()==0){
						protableclick(0);
					}else{
						protableclick(1);
					}
				}else {
					jobsummary.setVisible(false);	
				}
		}});
		
		// None hides both panels and gives the table its full height.
		jRadio_None.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent evt){
				if(jRadio_None.isSelected()){
					jobfilter.setVisible(false);
					jobsummary.setVisible(false);
					setbig();
				}else setsmall();
		}});
	
	
		// setActiveOnly re-filters and resets the order to model column 0, so the user's saved
		// column and direction are applied again right after.
		show_Active_Only.addActionListener(new ActionListener() {                 
			public void actionPerformed(ActionEvent evt){
				list_Sorter.setActiveOnly(show_Active_Only.isSelected());
				list_Sorter.letUsSortIt(user.jlcolnum, user.jlorder);
		}});
		
		// Owner choices take effect only with a network licence. "Show All Owners" becomes a null
		// filter.
		jComboBox_Owner.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent evt) {
			   	
			   	String jld = (String)jComboBox_Owner.getSelectedItem();
			   	if ( jld == null) return;
			   		
		       if( user.network_License.compareTo("Y") == 0 ){
		       		if( jld.compareTo("Show All Owners") == 0 ) jld = null; 
		       		list_Sorter.FilterOwner(jld);
		       		// Before the dialog is showing, for example while populateOwner fills the
		       		// combo, only the filter is set. windowOpened applies the saved sort later.
		       		if (isShowing()) list_Sorter.letUsSortIt(user.jlcolnum, user.jlorder);
			   }
		 }});
		
		// OK and Cancel both close the dialog. Only OK tries to load the selected job.
		jButton_OK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton_OKMouseClicked(evt);
		}});

		
		jButton_Cancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				thisWindowClosing();		    		
		}});
		
		//***** Help Button
   		jButton_Help.addActionListener(new java.awt.event.ActionListener() {                                         
   			public void actionPerformed(java.awt.event.ActionEvent evt) {
   				try{
   					// Opens the help page at Global.helpURL plus "joblist.html". Any failure is
   					// ignored.
   					BrowserLauncher.openURL(new StringBuffer().append( Global.helpURL).append("joblist.html").toString());
   				}catch(Exception ex){}
   		}});
		
		//***** Window Close
		addWindowListener(new WindowAdapter() {
			// The first display sorts by the column and direction saved in the user settings.
			public void windowOpened(WindowEvent e) {
				list_Sorter.letUsSortIt(user.jlcolnum, user.jlorder);
			
			}
			public void windowClosing(WindowEvent e) {
				thisWindowClosing();		    		
		}});
		
		//***** Job Double Clicked
      	jTable_Job_List.addMouseListener(
		   	 new MouseAdapter() 
		        {
		            public void mouseClicked(MouseEvent e)
		            {
		            	jTable_Job_ListMouseClicked(e);
		            }
		        });
      	
      	// In the search layout with Search chosen, a tab change must not switch the panel to
      	// Summary, so the handler returns early.
      	jTabbedPane_Job_List.addChangeListener(new ChangeListener() {
            public void stateChanged (ChangeEvent e) {
				if( enablefilterflag && jRadio_Filter.isSelected()) return;
				if(jTabbedPane_Job_List.getSelectedIndex()==0){
					protableclick(0);
				}else{
					protableclick(1);
				}
            }
        });
      	
      	ListSelectionModel rowSM = (ListSelectionModel)jTable_Job_List.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener() {
		    public void valueChanged(ListSelectionEvent e) {
		        //Ignore extra messages.
		        if (e.getValueIsAdjusting()) return;
		 
		        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
		        if (lsm.isSelectionEmpty()) {
		        	selectedRow = -1;
		        } else {
		        	// Single selection mode is set in the constructor, so the minimum index is the
		        	// only selected row. protableclick may switch the search layout from Search to
		        	// Summary.
		        	selectedRow = lsm.getMinSelectionIndex();
		        	protableclick(0);
		        	selectedtab = 0;
		        }
		    }
		});
      	
		// Selecting row 0 fires the listener above, which loads the first job into the summary.
		if (jTable_Job_List.getRowCount() > 0) rowSM.setSelectionInterval(0,0);
		
	}
	
	/**
	 * Loads the job at the selected row into the summary panel, if the current layout shows one.
	 * For any tab other than 0, realRow stays 0.
	 */
	void protableclick(int tabnum){
		freethejob();
		int realRow=0;
		if(tabnum == 0){
			// tab 1
			if( selectedRow<0 ) return;
			realRow = list_Sorter.getRealRowAt(selectedRow);
		}
	
		// In the checkbox layout, the summary loads only when its checkbox is ticked. The panel's
		// visibility is left as it is.
		if(!enablefilterflag){
			if(show_Job_Summary.isSelected()){
				jobsummary.setJob(data_Job_List, realRow);
			}
		}else{
			// In the search layout, picking a row moves the user from Search to Summary unless
			// None is chosen. The radios are set by hand, and setSelected does not fire their
			// ActionListeners, so the Summary handler does not run.
			if(!jRadio_None.isSelected()){	
				jobfilter.setVisible(false);
				jobsummary.setVisible(true);
				
				jRadio_Filter.setSelected(false);
				jRadio_Summary.setSelected(true);
				jRadio_None.setSelected(false);
					
				if(jRadio_Summary.isSelected()) jobsummary.setJob(data_Job_List, realRow);
			}
		}
	}
		
	/**
	 * Restores the full table: the tabbed pane runs from y 60 to 440. It also records N as the
	 * user's summary setting.
	 */
	void setbig(){
		user.showJobSumFlag = "N";
		jScrollPane1.setSize( new Dimension( 640, 340 ));
		jTabbedPane_Job_List.setSize( new Dimension( 650, 380));
		
	}
	
	/**
	 * Cuts the tabbed pane to 235 pixels, so it ends at y 295, just above the panels at y 300. It
	 * also records Y.
	 */
	void setsmall(){
		user.showJobSumFlag = "Y";
		jScrollPane1.setSize( new Dimension( 640, 195 ));
		jTabbedPane_Job_List.setSize( new Dimension( 650, 235));
	}
	
	/**
	 * Called by Job_Filter_Comp's handlers. It copies the panel's current fields into the sorter,
	 * which re-filters, and then re-applies the user's saved sort, since re-filtering alone leaves
	 * the rows ordered by model column 0.
	 */
	void filterchanged(){
		list_Sorter.setBigFltr(jobfilter);
		list_Sorter.letUsSortIt(user.jlcolnum, user.jlorder);
	}
	
	/**
	 * Repeats the sizing of setsmall and setbig inline and chooses the panel for the current
	 * state. Search shows the filter panel, while Summary only resizes and leaves the panel
	 * visibility to protableclick.
	 */
	void showSumHndlr(){
		int selRow = -1;
		freethejob();
		
		if(enablefilterflag){
			if(this.jRadio_Filter.isSelected()){
				user.showJobSumFlag = "Y";
				jScrollPane1.setSize( new Dimension( 640, 195 ));
				jTabbedPane_Job_List.setSize( new Dimension( 650, 235));
				jobfilter.setVisible(true);
				jobsummary.setVisible(false);
				
			}else if (this.jRadio_Summary.isSelected()){
				user.showJobSumFlag = "Y";
				jScrollPane1.setSize( new Dimension( 640, 195 ));
				jTabbedPane_Job_List.setSize( new Dimension( 650, 235));
			}else{
				user.showJobSumFlag = "N"; 
				jScrollPane1.setSize( new Dimension( 640, 340 ));
				jTabbedPane_Job_List.setSize( new Dimension( 650, 380));
			}
			
		}else if(show_Job_Summary.isSelected()){
			user.showJobSumFlag = "Y";
			jScrollPane1.setSize( new Dimension( 640, 195 ));
			jTabbedPane_Job_List.setSize( new Dimension( 650, 235) );
			switch( jTabbedPane_Job_List.getSelectedIndex() ){
				case 0:
					// Turns the view row into a data row before handing it to the summary panel.
					if( selectedRow >-1 ) selRow = list_Sorter.getRealRowAt(selectedRow ); 
					break;
				
				default:
					break;
			}
			if ((selRow > -1)&&(show_Job_Summary.isSelected())){
				freethejob();
				jobsummary.setJob(data_Job_List, selRow );
			}	
		}else{
			user.showJobSumFlag = "N"; 
			jScrollPane1.setSize( new Dimension( 640, 340 ) );
			jTabbedPane_Job_List.setSize( new Dimension( 650, 380) );
		}
	}
	
	/**
	 * Closes without loading anything, so job keeps whatever it held.
	 */
	void thisWindowClosing(){
		freethejob();
		setVisible(false);
		dispose();
	}
	
	public void jButton_OKMouseClicked(ActionEvent evt) {
		handleOKMouseClicked();
	}
	
	public void jTable_Job_ListMouseClicked(MouseEvent evt) {
	   	
	   	if( evt.getClickCount() > 1){
	   		handleOKMouseClicked();
	   	}
	}
	
	/**
	 * Loads the job at the selected row into job. If there is no selection, job stays unchanged.
	 * On success or failure the dialog then hides and disposes itself.
	 */
	void handleOKMouseClicked() {
		
		int selRow = -1;

		if( selectedRow > -1){
			selRow = list_Sorter.getRealRowAt(selectedRow);
		}
		
		if( selRow > -1){
			Vector<String> current_Job = new Vector<String>();
			// Each job_List entry is a Vector of strings, and element 1 is the path of the job's
			// record file.
			current_Job = (Vector<String>)data_Job_List.job_List.elementAt( selRow);
			
			File jobFile = new File("NoneSpecified");
			String jobPath = (String)current_Job.elementAt(1);
			job.load_Job_Record_From_File( jobPath );
			// After a failed load, job is set to null, so code reading job afterwards must check
			// for null.
			if( !job.loadStatus) {
				JOptionPane.showMessageDialog( null, "Unable to open job", "", JOptionPane.INFORMATION_MESSAGE );
				job = null;
			}
		}
			
		freethejob();
		setVisible(false);
		dispose();
	}
	
	/**
	 * Rebuilds the owner combo as "Show All Owners" followed by every owner from the job list. It
	 * selects ownerin when it is one of them, and falls back to index 0 when ownerin is null or
	 * not found. Adding items to the combo fires its ActionListener.
	 */
	public void populateOwner(String ownerin){
		if(jComboBox_Owner.getItemCount() != 0) jComboBox_Owner.removeAllItems();
		jComboBox_Owner.addItem("Show All Owners");
		
		owner_List = data_Job_List.get_owner_List();
		boolean found = false;
		String sel = "";
		String tempstr = "";
		for (int i = 0; i < owner_List.size(); i++) { 
			tempstr = (String)owner_List.elementAt(i);
			jComboBox_Owner.addItem(tempstr);
			if(ownerin!= null){
				// An exact, case-sensitive match is needed here. The sorter later compares owners
				// ignoring case.
				if(ownerin.equals(tempstr)) found = true;
			}
		}
		if(ownerin==null) jComboBox_Owner.setSelectedIndex(0);
		else{
			if(found) jComboBox_Owner.setSelectedItem(ownerin);
			else jComboBox_Owner.setSelectedIndex(0); 
		}
		
	}
	
	void freethejob(){
	}
	
	// ****************************************
	// *****     Inner Classes            *****
	// ****************************************
	
	public static class Job_List_Sorter extends TableMap
		{
			/**
			 * indexes[viewRow] is the model row shown at that view row. reallocateIndexes rebuilds
			 * it and sort reorders it, and its length is the view row count.
			 */
			int indexes[];
			int column_Count;
			/**
			 * column_Index[viewColumn] is the model column shown there. The sorter shows only
			 * these seven of the model's columns.
			 */
			int column_Index[]; 
			
			/**
			 * Holds model column numbers to sort on, as Integers. sortByColumn always leaves
			 * exactly one.
			 */
			Vector sortingColumns;
		    boolean ascending;
		    /**
		     * The last header column clicked. A second click on it flips the direction.
		     */
		    int oldColumn;
		    /**
		     * Counts compare calls since the last sort started.
		     */
		    int compares;
		    /**
		     * Search prefixes copied from the filter panel. An empty string filters nothing.
		     */
		    String jobnumber;
		    String jobname;
		    String jobcltdpt;
		    String jobproj;
		    /**
		     * A status code to match in model column 7. 100 means any status.
		     */
		    Byte jobstatus;
		     
		    /**
		     * Chooses which date column chkdates reads: 0 to 3 map to model columns 12 to 15.
		     */
		    int datestate;
		    String duedateyear;
		    String duedatemonth;
		    String duedateday;
		    
		    /**
		     * The owner to keep, matched against model column 10 ignoring case. null keeps every
		     * owner.
		     */
		    boolean activeOnly;
		    String owner;
			private final Job_Selection_Dialog owningDialog;

			/**
			 * Starts with an empty index, so getRowCount returns 0 until setModel runs.
			 */
			public Job_List_Sorter( Job_Selection_Dialog selDialg )
				{    
					this.owningDialog = selDialg;
					column_Count = 7;
					column_Index = new int[column_Count];
									
					sortingColumns = new Vector<>();
				    ascending = true;
				    oldColumn = -1;
				    jobnumber = "";
				    jobname = "";
				    jobcltdpt = "";
				    jobproj = "";
				    jobstatus = new Byte((byte)100);
				  
				    datestate = 0;
				    duedateyear  = "";
				    duedatemonth = "";
				    duedateday   = "";
				    
				    activeOnly = false;
				    owner = null;
				    indexes = new int[0];
				    
				}
			
			/**
			 * Same defaults as the other constructor. The model is attached at once, which also
			 * builds indexes.
			 */
			public Job_List_Sorter(Job_Selection_Dialog selDialg, TableModel model )
				{    
					this.owningDialog = selDialg;
					column_Count = 7;
					column_Index = new int[column_Count];
					sortingColumns = new Vector<>();
					
				    ascending = true;
				    oldColumn = -1;
				    jobnumber = "";
				    jobname = "";
				    jobcltdpt = "";
				    jobproj = "";
				    jobstatus = new Byte((byte)100);
				    
				    datestate = 0;
				    duedateyear  = "";
				    duedatemonth = "";
				    duedateday   = "";
				    
				    activeOnly = false;
				    owner = null;
				    setModel( model );
				}
			
			/**
			 * Fills column_Index before reallocateIndexes reads the model, then builds the
			 * filtered row list in model order.
			 */
			public void setModel(TableModel model)
				{
					super.setModel(model);
					
					//ID
					column_Index[0] = 2;
					//Job Name
					column_Index[1] = 3;
					//Client/Dept
					column_Index[2] = 4;
					//Project
					column_Index[3] = 5;
					//Active
					column_Index[4] = 16;
					//Job Status
					column_Index[5] = 7;
					// View column 6 shows model column 9.
					column_Index[6] = 9;
			
					reallocateIndexes();
				}
			
			/**
			 * Re-runs the filter with the current settings. The order resets to model column 0.
			 */
			public void refreshTheTable(){
				tableChanged(new TableModelEvent( this ));
			}
				
			/**
			 * Each setter below stores one filter value and then calls tableChanged, which
			 * rebuilds indexes and resets the sort.
			 */
			public void setActiveOnly(boolean activeonly){
				activeOnly = activeonly;
				tableChanged(new TableModelEvent( this ));
			}
			
			public void FilterOwner(String owner){
				this.owner = owner;
				tableChanged(new TableModelEvent( this ));
			}
				
			/**
			 * Takes a snapshot of the search panel's fields; later typing has no effect until this
			 * runs again. The panel's active checkbox replaces any value set by setActiveOnly.
			 */
			public void setBigFltr(Job_Filter_Comp bigFltr){
				activeOnly  = bigFltr.activeJob.isSelected();
				jobnumber = bigFltr.jTextFieldJobNum.getText();
				jobname   = bigFltr.jTextFieldJobName.getText();
				jobcltdpt = bigFltr.jTextFieldCltDpt.getText();
				jobproj   = bigFltr.jTextFieldProj.getText();
				jobstatus = bigFltr.jobstatus;
				
				datestate = bigFltr.datestate;
				duedateyear   = bigFltr.jTextFieldYear.getText();
				duedatemonth  = bigFltr.jTextFieldMonth.getText();
				duedateday    = bigFltr.jTextFieldDay.getText();
				tableChanged(new TableModelEvent( this )); 
			}
			
			/**
			 * column is a model column, because sortingColumns holds column_Index values. Returns
			 * -1, 0 or 1.
			 */
			public int compareRowsByColumn(int row1, int row2, int column)
			{
			    Class type = model.getColumnClass(column);
			    TableModel data = model;
		        // Check for nulls
		        Object o1 = data.getValueAt(row1, column);
		        Object o2 = data.getValueAt(row2, column);
		
		        // If both values are null, return 0
		        if (o1 == null && o2 == null)
		        {
		            return 0;
		        }
		        else if (o1 == null) // Define null less than everything.
		        {
		            return -1;
		        }
		        else if (o2 == null)
		        {
		            return 1;
		        }
		
			    // Only direct subclasses of Number, such as Integer or Double, take this branch.
			    // They are compared as doubles.
			    if (type.getSuperclass() == Number.class )
			    {
			        double f1 = ((Number)data.getValueAt(row1, column)).doubleValue();
			        double f2 = ((Number)data.getValueAt(row2, column)).doubleValue();
			        
			        if (f1 < f2) return -1;
			        if (f1 > f2) return 1;
			        return 0;
			    }
			    else if (type == Date.class )
			    {
			        // Compares dates by milliseconds since the epoch.
			        long d1 = ((Date)data.getValueAt(row1, column)).getTime();
			        long d2 = ((Date)data.getValueAt(row2, column)).getTime();
			       
			        if (d1 < d2) return -1;
			        if (d1 > d2) return 1;
			        return 0;
			    }
			    else if (type == String.class )
			    {
			        // The comparison is case-sensitive: "Zebra" sorts before "apple" because 'Z'
			        // (90) is below 'a' (97).
			        String s1 = (String)data.getValueAt(row1, column);
			        String s2 = (String)data.getValueAt(row2, column);
			        
			       
			        int result = s1.compareTo(s2);
			        if (result < 0) return -1;
			        if (result > 0) return 1;
			        return 0;
			    }
			    else if (type == Boolean.class )
			    {
			        boolean bool1 = ((Boolean)data.getValueAt(row1, column)).booleanValue();
			        boolean bool2 = ((Boolean)data.getValueAt(row2, column)).booleanValue();
			        
			        // false sorts before true.
			        if( bool1 == bool2) return 0;
			        if( bool1 ) return 1;	//Define false < true
			        return -1;
			    }
			    else
			    {
			        // Any other type is compared by its toString text.
			        Object v1 = data.getValueAt(row1, column);
			        String s1 = v1.toString();
			        Object v2 = data.getValueAt(row2, column);
			        String s2 = v2.toString();
			        int result = s1.compareTo(s2);
			
			        if (result < 0) return -1;
			        if (result > 0) return 1;
			        return 0;
			    }
				
		    }
			
			/**
			 * Compares two model rows by each sorting column in turn. The first non-zero result
			 * decides, negated when sorting descending.
			 */
			public int compare(int row1, int row2)
		    {
			    compares++;
			    for (int level = 0; level < sortingColumns.size(); level++)
			    {
			        Integer column = (Integer)sortingColumns.elementAt(level);
			        int result = compareRowsByColumn(row1, row2, column.intValue() );
			        if (result != 0)
			        {
			            return ascending ? result : -result;
			        }
			    }
			    return 0;
		    }	
		    
			/**
			 * Keeps a model row only if it passes, in this order, the active, owner, job number,
			 * name, client/dept, project, status and due date tests. It skips at the first
			 * failure. The survivors stay in model order until sort runs.
			 */
			public void reallocateIndexes()
			{   
				
				int listsize = model.getRowCount();
				// The scratch array is sized for every row, then trimmed to the count kept.
				int curindexes[] = new int[listsize];
				int curnum = 0;
				int delnum = 0;
				Object tempobj;
				String teststr = "";
				
				for(int i=0;i<listsize;i++){
					tempobj = model.getValueAt(i, 16); //active
					// A row is dropped as inactive only when its model column 16 equals Boolean
					// false and activeOnly is on.
					if((tempobj.equals(Boolean.valueOf("false"))&&(activeOnly))){
						continue;
					}else{
						if(owner!=null){
							teststr = (String)model.getValueAt(i, 10); //owner 
							if(!teststr.equalsIgnoreCase(owner) ) {
								continue;
							}
						}	
						teststr = (String)model.getValueAt(i, 2); //job number
						if(!keepjob(jobnumber,teststr)) {
							continue;
						}	
						teststr = (String)model.getValueAt(i, 3); //job name
						if(!keepjob(jobname,teststr)){ 
							continue;
						}
						teststr = (String)model.getValueAt(i, 4); //cltdpt
						if(!keepjob(jobcltdpt,teststr)) {
							continue;
						}	
						teststr = (String)model.getValueAt(i, 5); //proj
						if(!keepjob(jobproj,teststr)){ 
							continue;
						}
						// With a status chosen, only rows whose Byte in model column 7 equals it
						// are kept.
						if(( jobstatus.intValue() != 100 ) && ((Byte)model.getValueAt(i, 7)).compareTo( jobstatus) != 0 ) {
							continue;
						}	
						if(!chkdates(i))continue;
					}
					curindexes[curnum] = i;
					curnum ++;
				}
				// The new array's length becomes getRowCount, so view rows past the old count
				// cannot be reached.
				indexes = new int[curnum]; 
				
				for(int i=0;i<curnum;i++){
					indexes[i] = curindexes[i];
				}
			}
			
			/**
			 * Does a case-insensitive prefix match. An empty filter keeps every row. For example,
			 * "ab" keeps "ABC123", and "abcd" drops "abc" because the filter is longer than the
			 * value.
			 */
			boolean keepjob(String jobdata, String indexdata){
				int jobdint = jobdata.length();
				int indint = indexdata.length();	
				if (jobdint == 0) return true;
				if( jobdint > indint ) return false;
				if(jobdata.equalsIgnoreCase(indexdata.substring(0, jobdint))){
					return true;
				}else return false;
			}
			
			/**
			 * Tests the date column chosen by datestate against whichever of year, month and day
			 * are filled in. Unfilled parts match anything.
			 */
			boolean chkdates(int index){
				String testname = "";
				// With all three date fields empty, no date test applies.
				if (duedateyear.equals("") && duedatemonth.equals("") && duedateday.equals("")){
					return true;
				}
				int intDate;
				int tempnum;
				char charray[];
				switch(datestate){
					case 0:
						testname = (String)model.getValueAt(index, 12);
						break;
					case 1:
						testname = (String)model.getValueAt(index, 13);
						break;
					case 2:
						testname = (String)model.getValueAt(index, 14);
						break;
					default:
						testname = (String)model.getValueAt(index, 15);
						break;
				}
			
				// Once any date part is filled in, a row with no date in the chosen column is
				// dropped.
				if (testname.length() == 0)	return false;
				charray = testname.toCharArray();
				int count = 0;
				String month = "";
				// Splits the text as month/day/year at '/' characters. For "3/15/24" this gives
				// month "3", day "15" and year "24"; missing parts stay empty.
				while ((count<testname.length())&&(charray[count] != '/')){
					month = month + charray[count];
					count++;
				}
				String day = "";
				if (count<testname.length()){
					count++;
					while ((count<testname.length())&&(charray[count] != '/')){
						day = day + charray[count];
						count++;
					}	
				}	
				String year = "";
				if (count<testname.length()){
					count++;
					while ((count<testname.length())&&(charray[count] != '/')){
						year = year + charray[count];
						count++;
					}
				}	
		
				// A year below 100 is read as 20xx, and the two-digit filter always is. For
				// example, a row "3/15/24" gives 24 + 2000 = 2024 and a filter "24" gives 2024, a
				// match; a row "3/15/2024" stays 2024 and also matches.
				if (duedateyear.length() != 0){
					tempnum = P3Util.stringToInt(year);
					if (tempnum < 100) tempnum = tempnum + 2000;
					intDate = P3Util.stringToInt(duedateyear) + 2000;
					if (intDate !=  tempnum) return false;
				}
				
				if (duedatemonth.length() != 0){
					// Parts are compared as integers from P3Util.stringToInt, not as text.
					tempnum = P3Util.stringToInt(month);
					intDate = P3Util.stringToInt(duedatemonth);
					if (intDate != tempnum) return false;
				}	
				
				if (duedateday.length() != 0){
					tempnum = P3Util.stringToInt(day);
					intDate = P3Util.stringToInt(duedateday);
					if (intDate != tempnum) return false;
				}
					
				return true;
			}
			
			/**
			 * Rebuilds the filtered rows before listeners are told, then sorts by model column 0
			 * ascending and notifies them again. Callers wanting the user's saved order must call
			 * letUsSortIt afterwards.
			 */
			public void tableChanged(TableModelEvent e)
				{    
					reallocateIndexes();
					super.tableChanged(e);
					
					sortByColumn(0, true );
				}
		
			public void checkModel()
				{
				}
		
			/**
			 * shuttlesort merges from the array given first into the one given second and swaps
			 * their roles at each level, so the source has to start as a copy of indexes. The
			 * sorted order ends up in indexes.
			 */
			public void sort(Object sender)
				{
					checkModel();
					
					compares = 0;
					int temp[] = (int[])indexes.clone();
					
				    shuttlesort(temp, indexes, 0, indexes.length);
				}
		
			/**
			 * Orders indexes by swapping pairs in place. A pair (i, j) is swapped whenever compare
			 * returns -1 for their rows.
			 */
			public void n2sort()
				{
					for (int i = 0; i < getRowCount(); i++)
				    {
				        for (int j = i+1; j < getRowCount(); j++)
				        {
				            if (compare(indexes[i], indexes[j]) == -1)
				            {
				                swap(i, j);
				            }
				        }
				    }
				}
		
			// Stable merge sort that shuttles the values between two arrays,
			// so it needs twice the space of an in-place algorithm.
			public void shuttlesort(int from[], int to[], int low, int high)
				{
					
					// A range of zero or one element is already sorted.
					if (high - low < 2)
				    {
				        return;
				    }
				    // For example, low 0 and high 5 give middle 2, so the halves 0 to 1 and 2 to 4
				    // are sorted, then merged.
				    int middle = (low + high)/2;
				    shuttlesort(to, from, low, middle);
				    shuttlesort(to, from, middle, high);
				
				    int p = low;
				    int q = middle;
				
				    /* Short-cut for subsets of four or more elements: if the two
				    halves are already in order, the sub-array is copied (not
				    assigned, so sister calls in the recursion stay in step)
				    and no further comparisons are needed. */
				
				    if (high - low >= 4 && compare(from[middle-1], from[middle]) <= 0)	
				    {
				    	for (int i = low; i < high; i++)
				        {
				            to[i] = from[i];
				        }
				        return;
				    }
				
				    // A normal merge. 
				
				    for (int i = low; i < high; i++)
				    {
				        // Taking from the left half on ties (<= 0) keeps equal rows in their
				        // earlier order, which makes the sort stable.
				        if (q >= high || (p < middle && compare(from[p], from[q]) <= 0))
				        {
				            to[i] = from[p++];
				        }
				        else
				        {
				            to[i] = from[q++];
				        }
				
				    }
				}
		
			public void swap(int i, int j )
				{
					int tmp = indexes[i];
				    indexes[i] = indexes[j];
				    indexes[j] = tmp;
				}
		
			// The mapping only affects the contents of the data rows.
			// Pass all requests to these rows through the mapping array: "indexes".
		
			public int getRealRowAt(int row){
				checkModel();
				return indexes[row];
			}
			
			public void sortByColumn(int column){
				sortByColumn(column, true);
			}
		
			/**
			 * column is a model column, not a view column. The direction is stored before sorting,
			 * because compare reads it.
			 */
			public void sortByColumn(int column, boolean ascending){
			    this.ascending = ascending;
			    sortingColumns.removeAllElements();
			    sortingColumns.addElement(new Integer(column));
			    sort( this);
			    // Notifies the table through the parent class only. Calling this class's
			    // tableChanged would re-filter and reset the order to column 0.
			    super.tableChanged( new TableModelEvent( this ));
			}
			
			/**
			 * oldcol is a view column 0 to 6, mapped to its model column. For example, jlcolnum 1
			 * sorts by model column 3, the job name.
			 */
			public void letUsSortIt(int oldcol, boolean isascending){
			    sortByColumn(column_Index[oldcol], isascending);
			    this.ascending = isascending;
			    this.oldColumn = oldcol;
			}
		
			// Add a mouse listener to the Table to trigger a table sort
			// when a column heading is clicked in the JTable.
		
			public void addMouseListenerToHeaderInTable(JTable table)
				{
					// Clicking a column header sorts by that column. Only single clicks act, and
					// column selection is turned off so a header click does not select a column.
					final Job_List_Sorter sorter = this;
				
					final JTable tableView = table;
				
					tableView.setColumnSelectionAllowed(false);
				
					MouseAdapter listMouseListener = new MouseAdapter()
				
						{
				
							public void mouseClicked(MouseEvent e)
				
							{
				
								int colmodelindex = tableView.getColumnModel().getColumnIndexAtX( e.getX());
				
								// A click past the last column gives -1 here and does not sort.
								int modelIndex = tableView.convertColumnIndexToModel(colmodelindex);
				
								// The direction flips only when the same column is clicked again.
								// For example, with ascending true and oldColumn -1, clicking
								// column 2 sorts ascending; clicking column 2 again makes it
								// descending. A first click on a new column keeps the current
								// direction.
								if (e.getClickCount() == 1) ascending = ascending ^ (colmodelindex == oldColumn);
								if (e.getClickCount() == 1 && modelIndex != -1)
				
								{
				
									sorter.sortByColumn( column_Index[modelIndex], ascending);
									// The column and direction are saved in the user settings, and
									// windowOpened and filterchanged reuse them.
									Data_User_Settings.get_Pointer().jlcolnum = modelIndex; 
									Data_User_Settings.get_Pointer().jlorder  = ascending; 
				
								}
				
								oldColumn = colmodelindex;
				
							}
				
						};
				
					JTableHeader th = tableView.getTableHeader();
				
					th.addMouseListener(listMouseListener);
		
				}
		
			////////
			// TableModel interface methods
			//////// 
			public void setValueAt(Object aValue, int aRow, int aColumn)
				{
			        // Both the row and the column go through the mappings before reaching the
			        // model.
			        checkModel();
					model.setValueAt(aValue, indexes[aRow], column_Index[aColumn]) ;
				}
		
			/**
			 * Maps the view row through indexes and the view column through column_Index. For
			 * example, (0, 1) reads the job name of the first row kept.
			 */
			public Object getValueAt(int aRow, int aColumn)
				{
			        checkModel();
					return model.getValueAt(indexes[aRow], column_Index[aColumn]);
				}
		
			/**
			 * Always reports seven columns once a model is attached, whatever the model's own
			 * column count.
			 */
			public int getColumnCount(){
			    return model == null  ? 0 : column_Count;
			}
			
			/**
			 * Counts only the rows that passed the filters.
			 */
			public int getRowCount(){
			    return indexes.length;
			}
			
			/**
			 * Headers and column classes come from the mapped model columns.
			 */
			public String getColumnName(int aColumn)
				{
					return model.getColumnName(column_Index[aColumn]);
				}
		
			public Class getColumnClass(int aColumn)
				{
					return model.getColumnClass(column_Index[aColumn]);
				}
		
			public boolean isCellEditable(int row, int column)
				{
					return model.isCellEditable(row, column_Index[column]);
				}
		
		} 

/**
 * The search panel. It holds the filter inputs that Job_List_Sorter.setBigFltr reads directly, and
 * it asks its dialog to re-filter whenever one changes.
 */
public static class Job_Filter_Comp extends JComponent {

    //***** Global Declarations for this class
    Job_Selection_Dialog saveparDialog;
    
    /**
     * The fields below are package-visible, because setBigFltr reads the text fields, activeJob,
     * jobstatus and datestate.
     */
    JLabel jLabelTitle;	
    JCheckBox activeJob;
    boolean origActiveState;
    
    JLabel jLabelJobNum;
    JTextField jTextFieldJobNum;
    
    JLabel jLabelJobName;
    JTextField jTextFieldJobName;
    
    JLabel jLabelCltDpt;
    JTextField jTextFieldCltDpt;
    
    JLabel jLabelProj;
    JTextField jTextFieldProj;
    
    JLabel jLabelStatus;
    JComboBox jComboBox_Status;
    /**
     * The first combo entry. It maps to status code 100, meaning no status filter.
     */
    String noStatus;
    /**
     * The chosen status code: 100 for any status, otherwise the value
     * Util_Job_Status_CellRend.getValue gives for the chosen entry.
     */
    Byte jobstatus;
    
    JLabel jLabel_DueRads;
    JRadioButton jRadio_Bids;
    JRadioButton jRadio_ToPtr;
    JRadioButton jRadio_Proofs;
    JRadioButton jRadio_Job;    
    ButtonGroup dueChoice;
     
    /**
     * Tracks the selected due-date radio: 0 bids, 1 art ready, 2 proofs, 3 delivery date.
     */
    int datestate;
      
    JLabel jLabelYear;
    JTextField jTextFieldYear;
            
    JLabel jLabelMonth;
    JTextField jTextFieldMonth;
    
    JLabel jLabelDay;
    JTextField jTextFieldDay;
    
    JButton jButton_Clear;
    
    Color rusty = new Color(170, 0, 0);
    int  row = 0;
    
    Data_User_Settings user;
    NetLock joblock = null;
    private final Job_Selection_Dialog owningDialog;
    
    //***** Constructor
    public Job_Filter_Comp(Job_Selection_Dialog seldialg, Job_Selection_Dialog savepar) {
        // The handlers call filterchanged on savepar, which is stored a few lines below, before
        // any listener is attached.
        this.owningDialog = seldialg;
    	this.saveparDialog = null;
    	
        jLabelTitle = new JLabel("Search for");
        activeJob = new JCheckBox();
        origActiveState = false;
        
        jLabelJobNum = new JLabel("Job number");
        jTextFieldJobNum = new JTextField();

        jLabelJobName = new JLabel("Job name");
        jTextFieldJobName = new JTextField();
            
        jLabelCltDpt = new JLabel("Client/Dept");
        jTextFieldCltDpt = new JTextField();
        
        jLabelProj = new JLabel("Project");
        jTextFieldProj = new JTextField();
        
        jLabelStatus = new JLabel("Status");
        jComboBox_Status = new JComboBox<>();
        noStatus = "Any Status";
        jobstatus = new Byte((byte)100);
        
        jLabel_DueRads = new JLabel( "Due Dates" );
        jRadio_Bids = new JRadioButton( "Bids Due" );
        jRadio_ToPtr = new JRadioButton( "Art Ready" );
        jRadio_Proofs = new JRadioButton( "Proofs Due" );
        jRadio_Job = new JRadioButton( "Delivery Date" );
        dueChoice = new ButtonGroup();
         
        datestate = 0;
        
        jLabelYear = new JLabel("Year (20xx)");
        jTextFieldYear = new JTextField();
                
        jLabelMonth = new JLabel("Month");
        jTextFieldMonth = new JTextField();
        
        jLabelDay = new JLabel("Day");
        jTextFieldDay = new JTextField();
        
        jButton_Clear = new JButton( "Clear" );
        
        row = 0;
        joblock = null;
        
        user = Data_User_Settings.get_Pointer();
        
	    Font font;
	    
	    this.saveparDialog = savepar;
	    // The right-hand column of controls is placed relative to this x offset.
	    int lbloffset = 175;
	    
		jLabelTitle.setLocation(new Point(5, 1));
		jLabelTitle.setSize(new Dimension(75, 20));
		jLabelTitle.setVisible(true);
		jLabelTitle.setForeground(new Color(170, 0, 0));
	    font = new Font("Dialog", Font.BOLD, 12);
		jLabelTitle.setFont( font);
	    add(jLabelTitle);
		
		activeJob.setLocation( new Point( 85, 5));
		activeJob.setSize(new Dimension(130, 15));
		activeJob.setForeground(new Color(0, 0, 0));
	    font = new Font("Dialog", Font.PLAIN, 10);
		activeJob.setFont( font);
		activeJob.setText( "Active jobs only" );
		activeJob.setToolTipText( "Show Active jobs only" );
		activeJob.setVisible( true );
		activeJob.setSelected( true );
		add(activeJob);
			
		jLabelJobNum.setLocation( new Point( 5, 30) );
		jLabelJobNum.setSize(new Dimension(75, 20));
		jLabelJobNum.setVisible( true );
		jLabelJobNum.setForeground( new Color(0, 0, 0) );
	    font = new Font("Dialog", Font.PLAIN, 10);
		jLabelJobNum.setFont( font );
	    jLabelJobNum.setHorizontalAlignment( SwingConstants.RIGHT );
	    
	    add(jLabelJobNum);
		
	    jTextFieldJobNum.setLocation( new Point( 85, 30) );
		jTextFieldJobNum.setSize(new Dimension(100, 20));
		jTextFieldJobNum.setVisible( true );
	    // LimitedStyledDocument caps the input length: 16 characters for the job number, 35 for
	    // the name, 30 for client/dept and project, and 2 for each date part.
	    jTextFieldJobNum.setDocument(new LimitedStyledDocument(16));
	    font = new Font("Dialog", Font.PLAIN, 10);
		jTextFieldJobNum.setFont( font );
	    jTextFieldJobNum.setText( "");
		    
	    add(jTextFieldJobNum);
	    
	    jLabelJobName.setLocation( new Point( 5, 55) );
		jLabelJobName.setSize(new Dimension(75, 20));
		jLabelJobName.setVisible( true );
		jLabelJobName.setForeground( new Color(0, 0, 0) );
	    font = new Font("Dialog", Font.PLAIN, 10);
		jLabelJobName.setFont( font );
	    jLabelJobName.setHorizontalAlignment( SwingConstants.RIGHT );
	    
		add(jLabelJobName);
		
		jTextFieldJobName.setLocation( new Point( 85, 55) );
		jTextFieldJobName.setSize(new Dimension(200, 20));
		jTextFieldJobName.setVisible( true );
	    jTextFieldJobName.setDocument(new LimitedStyledDocument(35));
	    font = new Font("Dialog", Font.PLAIN, 10);
		jTextFieldJobName.setFont( font );
	    jTextFieldJobName.setText("");
	    
		add(jTextFieldJobName);
	    
	    jLabelCltDpt.setLocation( new Point( 5, 80) );
		jLabelCltDpt.setSize(new Dimension(75, 20));
		jLabelCltDpt.setVisible( true );
		jLabelCltDpt.setForeground( new Color(0, 0, 0) );
	    font = new Font("Dialog", Font.PLAIN, 10);
		jLabelCltDpt.setFont( font );
	    jLabelCltDpt.setHorizontalAlignment( SwingConstants.RIGHT );
	    
		add(jLabelCltDpt);
		
		jTextFieldCltDpt.setLocation( new Point( 85, 80) );
		jTextFieldCltDpt.setSize(new Dimension(200, 20));
		jTextFieldCltDpt.setVisible( true );
	    jTextFieldCltDpt.setDocument(new LimitedStyledDocument(30));
	    font = new Font("Dialog", Font.PLAIN, 10);
		jTextFieldCltDpt.setFont( font );
	    jTextFieldCltDpt.setToolTipText("Client/Department Filter");
	    jTextFieldCltDpt.setText("");
 
	    add(jTextFieldCltDpt);
	    
	    jLabelProj.setLocation( new Point( 5, 105) );
		jLabelProj.setSize(new Dimension(75, 20));
		jLabelProj.setVisible( true );
		jLabelProj.setForeground( new Color(0, 0, 0) );
	    font = new Font("Dialog", Font.PLAIN, 10);
		jLabelProj.setFont( font );
	    jLabelProj.setHorizontalAlignment( SwingConstants.RIGHT );
	    
		add(jLabelProj);
		
		jTextFieldProj.setLocation( new Point( 85, 105) );
		jTextFieldProj.setSize(new Dimension(200, 20));
		jTextFieldProj.setVisible( true );
	    jTextFieldProj.setDocument(new LimitedStyledDocument(30));
	    font = new Font("Dialog", Font.PLAIN, 10);
		jTextFieldProj.setFont( font );
	    jTextFieldProj.setToolTipText("Project Filter");
	    jTextFieldProj.setText("");
	   
		add(jTextFieldProj);
		
		jLabelStatus.setLocation( new Point( lbloffset + 100, 5) );
		jLabelStatus.setSize(new Dimension(75, 20));
		jLabelStatus.setVisible( true );
		jLabelStatus.setForeground( new Color(0, 0, 0) );
	    font = new Font("Dialog", Font.PLAIN, 10);
		jLabelStatus.setFont( font );
	    jLabelStatus.setHorizontalAlignment( SwingConstants.RIGHT );
	    
		add(jLabelStatus);
		
		jComboBox_Status.setLocation( new Point( lbloffset + 180, 5) );
		jComboBox_Status.setSize(new Dimension(140, 20));
		jComboBox_Status.setVisible( true );
		jComboBox_Status.setAutoscrolls(true);
	    font = new Font("Dialog", Font.PLAIN, 12);
		jComboBox_Status.setFont( font);
	
		// Status choices come from the network data, with "Any Status" inserted at index 0.
		DefaultComboBoxModel jComboBox_StatusModel = new DefaultComboBoxModel<>( user.networkdata.getJobStatusList() );
			jComboBox_StatusModel.insertElementAt( noStatus, 0 );			
		jComboBox_Status.setModel( jComboBox_StatusModel );
		
		add(jComboBox_Status);
		
		jLabel_DueRads.setLocation(new Point( lbloffset + 100, 30 ));
		jLabel_DueRads.setSize(new Dimension(75, 20));
		jLabel_DueRads.setVisible(true);
		jLabel_DueRads.setForeground(new Color(0, 0, 0));
		
	    font = new Font("Dialog", Font.PLAIN, 10);
		jLabel_DueRads.setFont( font );
		jLabel_DueRads.setHorizontalAlignment(SwingConstants.RIGHT);
		add(jLabel_DueRads);
		
		jRadio_Bids.setLocation(new Point( lbloffset + 180, 35 ) );
		jRadio_Bids.setSize(new Dimension(80, 15));
		
		jRadio_Bids.setFont(new Font("Dialog", Font.PLAIN, 10));
		jRadio_Bids.setSelected(true);
		jRadio_Bids.setToolTipText("Search on Bids Due Date");
		add(jRadio_Bids);
		
		jRadio_ToPtr.setLocation(new Point( lbloffset + 290, 35));
		jRadio_ToPtr.setSize(new Dimension(110, 15 ));
		jRadio_ToPtr.setFont( new Font("Dialog", Font.PLAIN, 10) );
		jRadio_ToPtr.setSelected(false);
		jRadio_ToPtr.setToolTipText("Search on Job to Supplier Date");
		add(jRadio_ToPtr);
		
		jRadio_Proofs.setLocation(new Point( lbloffset + 180, 52 ) );
		jRadio_Proofs.setSize(new Dimension(80, 15));
		jRadio_Proofs.setFont( new Font("Dialog", Font.PLAIN, 10) );
		jRadio_Proofs.setSelected(false);
		jRadio_Proofs.setToolTipText("Search on Proofs Due Date");
		add(jRadio_Proofs);
		
		jRadio_Job.setLocation(new Point( lbloffset + 290, 52) );
		jRadio_Job.setSize(new Dimension(110, 15));
		jRadio_Job.setFont( new Font("Dialog", Font.PLAIN, 10) );
		jRadio_Job.setSelected(false);
		jRadio_Job.setToolTipText("Search on Job Due Date");
		add(jRadio_Job);
		
		dueChoice.add(jRadio_Bids);
		dueChoice.add(jRadio_ToPtr);
		dueChoice.add(jRadio_Proofs);
		dueChoice.add(jRadio_Job);
		
		jLabelYear.setLocation( new Point(lbloffset + 165, 70) );
		jLabelYear.setSize(new Dimension(75, 20));
		jLabelYear.setVisible( true );
		jLabelYear.setForeground( new Color(0, 0, 0) );
	    font = new Font("Dialog", Font.PLAIN, 10);
		jLabelYear.setFont( font );
	    jLabelYear.setHorizontalAlignment(SwingConstants.RIGHT);
	    
		add(jLabelYear);
			
	    jTextFieldYear.setLocation( new Point(lbloffset + 245, 73 ));
		jTextFieldYear.setSize(new Dimension(30, 20));
		jTextFieldYear.setVisible( true );
	    // Only two digits are taken; the sorter reads them as 20xx.
	    jTextFieldYear.setDocument(new LimitedStyledDocument(2));
	    font = new Font("Dialog", Font.PLAIN, 10);
		jTextFieldYear.setFont( font );
	    jTextFieldYear.setToolTipText("Year Filter");
	    jTextFieldYear.setText("");
		add(jTextFieldYear);
			
		jLabelMonth.setLocation( new Point(lbloffset + 280, 70) );
		jLabelMonth.setSize(new Dimension(40, 20));
		jLabelMonth.setVisible( true );
		jLabelMonth.setForeground( new Color(0, 0, 0) );
	    font = new Font("Dialog", Font.PLAIN, 10);	    
		jLabelMonth.setFont( font );
	    jLabelMonth.setHorizontalAlignment(SwingConstants.RIGHT);
	    
		add(jLabelMonth);
					
	    jTextFieldMonth.setLocation( new Point(lbloffset + 325, 73 ));
		jTextFieldMonth.setSize(new Dimension(30, 20));
		jTextFieldMonth.setVisible( true );
	    jTextFieldMonth.setDocument(new LimitedStyledDocument(2));
	    font = new Font("Dialog", Font.PLAIN, 10);
		jTextFieldMonth.setFont( font);
	    jTextFieldMonth.setToolTipText("Month Filter");
	    jTextFieldMonth.setText("");
	    add(jTextFieldMonth);
	    
	    jLabelDay.setLocation( new Point(lbloffset + 345, 70) );
		jLabelDay.setSize(new Dimension(40, 20));
		jLabelDay.setVisible( true );
		jLabelDay.setForeground( new Color(0, 0, 0) );
	    font = new Font("Dialog", Font.PLAIN, 10);
		jLabelDay.setFont( font );
	    jLabelDay.setHorizontalAlignment(SwingConstants.RIGHT);
	    
		add(jLabelDay);
							
	    jTextFieldDay.setLocation( new Point(lbloffset + 390, 73 ));
		jTextFieldDay.setSize(new Dimension(30, 20));
		jTextFieldDay.setVisible( true );
	    jTextFieldDay.setDocument(new LimitedStyledDocument(2));
	    font = new Font("Dialog", Font.PLAIN, 10);
		jTextFieldDay.setFont( font );
	    jTextFieldDay.setToolTipText("Day Filter");
	    jTextFieldDay.setText("");
			add(jTextFieldDay);
		    
			jButton_Clear.setLocation(new Point( lbloffset + 325, 105));
			jButton_Clear.setSize(new Dimension(100, 20));
			jButton_Clear.setVisible(true);
			
			add( jButton_Clear );
		
		//***** Properties for the panel
		setSize(new Dimension(615, 140));
		setBorder( new EtchedBorder());
		setVisible(false);
		
		//***** handlers *****//
		jButton_Clear.addActionListener(new ActionListener() { 
		     public void actionPerformed(ActionEvent evt) {
		    	activeJob.setSelected(true);
		        jTextFieldJobNum.setText("");
		        jTextFieldJobName.setText("");
		        jTextFieldCltDpt.setText("");
		        jTextFieldProj.setText("");
		        jRadio_Bids.setSelected(true);
				jRadio_ToPtr.setSelected(false);
				jRadio_Proofs.setSelected(false);
				jRadio_Job.setSelected(false);
				datestate = 0;
		        jLabelYear.setText("Year (20xx)");
		        jTextFieldYear.setText("");
		        jTextFieldMonth.setText("");
		        jTextFieldDay.setText("");
		        
		        int idx = jComboBox_Status.getSelectedIndex(); 	
				jobstatus = new Byte((byte)100);
		        if( idx != 0 ){
		        	jComboBox_Status.setSelectedIndex(0);
		        }
		        else{
					saveparDialog.filterchanged();
		        }
		     }
	    });
				
	   	// Ticking or clearing the active checkbox re-filters at once.
	   	activeJob.addActionListener(new ActionListener() {                 
            public void actionPerformed(ActionEvent evt){
            	saveparDialog.filterchanged();
            }  
        });
				
		// Key release fires after the keystroke has reached the document, so getText already
		// includes the new character. Each release re-filters the whole list.
		jTextFieldJobNum.addKeyListener(new KeyListener() {
	        public void keyTyped(KeyEvent evt) {
	        }
	        public void keyPressed(KeyEvent evt) { 
	        }
	        public void keyReleased(KeyEvent evt) {  
	        	saveparDialog.filterchanged();
	        }
	    });
					
	    jTextFieldJobName.addKeyListener(new KeyListener() {
		        public void keyTyped(KeyEvent evt) {
		        }
		        public void keyPressed(KeyEvent evt) { 
		        }
		        public void keyReleased(KeyEvent evt) {  
		        	saveparDialog.filterchanged();
	        }
	    });
					
		jTextFieldCltDpt.addKeyListener(new KeyListener() {
	        public void keyTyped(KeyEvent evt) {
	        }
	        public void keyPressed(KeyEvent evt) { 
	        }
	        public void keyReleased(KeyEvent evt) {  
	        	saveparDialog.filterchanged();
	        }
	    });
					
		jTextFieldProj.addKeyListener(new KeyListener() {
	        public void keyTyped(KeyEvent evt) {
	        }
	        public void keyPressed(KeyEvent evt) { 
	        }
	        public void keyReleased(KeyEvent evt) {  
	        	saveparDialog.filterchanged();
	        }
		    });
					
		jComboBox_Status.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent evt) {
				// "Any Status" maps to 100, and any other entry maps to its status code.
				String statprefix = (String)jComboBox_Status.getSelectedItem();
				if (statprefix == null)return;
				
				if (statprefix.equals(noStatus)){
					jobstatus = new Byte((byte)100);
				}else{	
			   		jobstatus = Util_Job_Status_CellRend.getValue(statprefix);
				}
			   	saveparDialog.filterchanged();
		}});
		
		 // Each date radio records which date column to search, then re-filters only if a date
		 // part is filled in.
		 jRadio_Bids.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent evt){
					if (jRadio_Bids.isSelected()){
						datestate = 0;
					}
					checkRadioSwitch();
		}});
		
	    jRadio_ToPtr.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent evt){
					if (jRadio_ToPtr.isSelected()){
						datestate = 1;
					}
					checkRadioSwitch();
		}});
	    
	    jRadio_Proofs.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent evt){
					if (jRadio_Proofs.isSelected()){
						datestate = 2;
					}
					
					checkRadioSwitch();
		}});
		
	    jRadio_Job.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent evt){
					if (jRadio_Job.isSelected()){
						datestate = 3;
					}
					checkRadioSwitch();
		}});
	    
	    jTextFieldYear.addKeyListener(new KeyListener() {
	        public void keyTyped(KeyEvent evt) {
		        }
	        public void keyPressed(KeyEvent evt) { 
		        }
	        public void keyReleased(KeyEvent evt) {  
	            // Echoes the year in the label. For example, typing "5" shows "Year (2005)", and
	            // an empty field shows "Year (20xx)".
	            String temp = jTextFieldYear.getText();
	            if (temp.length() == 0) temp = "xx";
	            if (temp.length() == 1) temp = "0" + temp;
	            jLabelYear.setText("Year (20" + temp + ")");
	        	saveparDialog.filterchanged();
	        }
	    });
	   
	    jTextFieldMonth.addKeyListener(new KeyListener() {
		        public void keyTyped(KeyEvent evt) {
		        }
		        public void keyPressed(KeyEvent evt) { 
		        }
		        public void keyReleased(KeyEvent evt) {  
		            
		        	saveparDialog.filterchanged();
		        }
		    });
		    
	    jTextFieldDay.addKeyListener(new KeyListener() {
	        public void keyTyped(KeyEvent evt) {
		        }
	        public void keyPressed(KeyEvent evt) { 
		        }
	        public void keyReleased(KeyEvent evt) {  
	        	saveparDialog.filterchanged();
	        }
	    });
	} 
    
    /**
     * datestate matters only while a date part has text, since chkdates ignores the dates when all
     * three fields are empty. So the list is re-filtered only in that case.
     */
    void checkRadioSwitch(){
    	if(!jTextFieldYear.getText().equals("") || !jTextFieldMonth.getText().equals("") || !jTextFieldDay.getText().equals("")){
    		saveparDialog.filterchanged();
    	}
    	
    }

}

}
