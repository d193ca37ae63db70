/*
 * Builds the reporting dialog. Its controls filter jobs by owner, department, project, item,
 * status, active state and date, and choose a report type, and it sends every choice to the
 * Print_Report_Module held in prm, which keeps the filter state and the data. Each filter combo
 * calls refreshFilter, which clears prm's category filters, sets them again from all combos, runs
 * prm.filterData and shows prm's filter summary text. The date controls go through adjustDateType
 * and adjustDateFilters, which work out begin and end calendars and pass them to
 * prm.setDateFilter. Run Report starts a ReportRunner thread that waits for prm, recompiles the
 * data, writes the chosen report into a PrintHTML and opens it in a browser. The report type
 * listener, refreshFilter and runReport stay inert until windowOpened fills the combos and sets
 * allowupdates and filteringOn.
 */
package valnolia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Uses absolute placement throughout: the content pane layout is set to null at the end of the
 * constructor, so every control is positioned only by its setSize and setLocation calls, and
 * controls that share a spot are told apart only by their visibility.
 */
public class Print_Report_Module_Dialog extends JDialog {
	
	JMenuBar jmb = new JMenuBar();
	
	JMenu jmGeneral = new JMenu("General");
	JMenu jmHelp = new JMenu("Help");
	
	/**
	 * Despite its label, this item runs the same close path as the window close box, through
	 * jButton_OKActionPerformed and thisWindowClosing.
	 */
	JMenuItem jmiOK = new JMenuItem("Save and Exit");
	JMenuItem jmiHelp = new JMenuItem("Help");
	/**
	 * Calls prm.RecompileData directly on the event thread, unlike Run Report, which recompiles on
	 * its own thread.
	 */
	JMenuItem jmiReload = new JMenuItem("Reload Data");
	
	/**
	 * user and myCo both come from Data_User_Settings.get_Pointer; user supplies generalflags for
	 * the report list, and myCo supplies the license checks and date text conversion.
	 */
	Data_User_Settings user = Data_User_Settings.get_Pointer();
	JButton jButton_Close = new JButton();
	JButton jButton_Cancel = new JButton();
	JButton jButton_Refresh = new JButton();

	/**
	 * Starts with range 0 to 3, but each report resets the maximum to the number of records it
	 * walks, so the bar's scale changes from report to report.
	 */
	JProgressBar progressBar = new JProgressBar();
	JLabel jLabel_progressBar = new JLabel();
	
	JLabel jLabel_Rpttyp = new JLabel();
	
	JLabel jLabel_Filter_Date = new JLabel();
	JLabel jLabel_Filter_Dept = new JLabel();
	JLabel jLabel_Filter_Prj = new JLabel();
	JLabel jLabel_Filter_Item = new JLabel();
	JLabel jLabel_Filter_Stat = new JLabel();
	JLabel jLabel_Filter_Owner = new JLabel();
	JLabel jLabel_Filter_Sup = new JLabel();
	JLabel jLabel_ReportType = new JLabel();
	JLabel jLabel_GroupBy = new JLabel();
	/**
	 * An editor pane set to text/html is used as a label so refreshFilter can show prm's filter
	 * summary with HTML line breaks and a small font.
	 */
	JEditorPane jLabel_Filters = new JEditorPane();
	JLabel jLabel_Filter_Active = new JLabel();
	
	JCheckBox jCheckBox_ShowDetails = new JCheckBox();
	JCheckBox jCheckBox_Include_Specs = new JCheckBox();
	
	JTextField jTextField_selectedFiles = new JTextField();
	JPanel datePanel = new JPanel();
	JLabel jLabel_DateFrom = new JLabel();
	JLabel jLabel_DateTo = new JLabel();
	JTextField jTextField_BeginDate = new JTextField();
	JTextField jTextField_EndDate = new JTextField();
	JButton jButton_EndDate = new JButton();
	JButton jButton_BeginDate = new JButton();
	/**
	 * Both calendar pickers are popups on the layered pane, not children of datePanel; they are
	 * opened and closed by the two date buttons and kept hidden by every date-adjusting method.
	 */
	JCalendar beginDate = new JCalendar();
	JCalendar endDate = new JCalendar();
	Util_P3Dates p3dates = Util_P3Dates.getInstance();
	
	JComboBox jComboBox_Rpttyp = new JComboBox();
	JComboBox jComboBox_Owner = new JComboBox();
	/**
	 * Stays null until the constructor builds it from the group-by list. The report type listener
	 * and ReportRunner both dereference it, so it must be created before allowupdates becomes
	 * true.
	 */
	JComboBox jComboBox_GroupBy = null;
	/**
	 * Positions matter: refreshFilter treats index 1 as active jobs only and index 2 as inactive
	 * jobs only.
	 */
	String activeTypeList[] = {"All Jobs", "Active Jobs Only", "Inactive Jobs Only"};
	JComboBox jComboBox_Active = new JComboBox(activeTypeList);
	
	JComboBox jComboBox_SupplierSelector = new JComboBox();
	JComboBox jComboBox_ProjectSelector = new JComboBox();
	JComboBox jComboBox_ItemSelector = new JComboBox();
	JComboBox jComboBox_Status_Selector = new JComboBox();
	JComboBox jComboBox_Dept_Selector = new JComboBox();
	/**
	 * Index 0 turns date filtering off in adjustDateType; the selected index is also passed to
	 * prm.setDateFilter as the date field to test.
	 */
	String dateTypeList[] = {"No Date Filter", "Bids Due", "Deliveries Due"};
	JComboBox jComboBox_DateType = new JComboBox(dateTypeList);
	/**
	 * Each position maps to a case in the adjustDateFilters switch, and index 13 is tested by
	 * number in adjustDateType, so reordering or inserting entries changes which range is
	 * computed.
	 */
	String periodTypeList[] = {"All Records", "Last Week", "Last Month", "Last Quarter",
			"Last Year", "This Week", "This Month", "This Quarter", "This Year",
			"Next Week", "Next Month", "Next Quarter", "Next Year", "Specified Date Range"};

	JComboBox jComboBox_PeriodType = new JComboBox(periodTypeList);
	
	/**
	 * The date is captured once when the dialog is built, so a dialog left open past midnight or a
	 * month end keeps computing ranges from the old date; currentMonth is zero-based (January is
	 * 0).
	 */
	Calendar now = Calendar.getInstance(Global.locale);
	int currentWeek = now.get(Calendar.WEEK_OF_YEAR);
	int currentMonth = now.get(Calendar.MONTH);
	int currentYear = now.get(Calendar.YEAR);
	/**
	 * Set to 1 to 4 in the constructor from currentMonth.
	 */
	int currentQuarter = 1;
	NumberFormat plainFormat = NumberFormat.getInstance(Locale.US);

	Data_User_Settings myCo = Data_User_Settings.get_Pointer();
	/**
	 * Shared module that owns filtering, the record collections and report text; the constructor
	 * registers this dialog with it through prm.prmd.
	 */
	Print_Report_Module prm = Print_Report_Module.getPointer();
	
	/**
	 * False until windowOpened finishes loading the combos, and false again after
	 * thisWindowClosing; the report type listener and runReport return immediately while it is
	 * false.
	 */
	boolean allowupdates = false;
	
	/**
	 * Keeps the last text produced by JobSavingsRpt, JobCostRpt or FullBidRpt.
	 */
	String current_report_text = "";
	/**
	 * Set true only at the end of windowOpened, so combo events fired while the models are being
	 * loaded do not each rerun prm.filterData.
	 */
	boolean filteringOn = false;
	
	JDialog ourdialog = null;
	/**
	 * Maps a group name to a TreeMap of jobKey to job record; makeGroups refills it, and the
	 * sorted keys set the order of the group sections in the reports.
	 */
	TreeMap groups = new TreeMap();
	
    public Print_Report_Module_Dialog(Frame parent, boolean modal) {
        super(parent, modal);
        
        // Gives prm a back reference to this dialog; prm.getPointer is read when the field is
        // initialised, so this registers with whatever instance that call returned.
        prm.prmd = this;
        // The three tests step the quarter up: months 0 to 2 stay at 1, 3 to 5 give 2, 6 to 8 give
        // 3 and 9 to 11 give 4; for currentMonth 7 (August) the first two tests pass and the third
        // fails, leaving 3.
        if (currentMonth > 2) currentQuarter = 2;;
        if (currentMonth > 5) currentQuarter = 3;;
        if (currentMonth > 8) currentQuarter = 4;;
        
        
		this.setJMenuBar(jmb);
		jmb.add(jmGeneral);
		jmb.add(jmHelp);
		
		jmGeneral.add(jmiReload);
		jmGeneral.add(jmiOK);
		
		jmHelp.add(jmiHelp);
        

    	//Create Labels and Dropdowns
    	java.awt.Image image = P3Util.getJarImage("Images/JCalendarColor16.gif", this);
    	
        // Keeps a reference to the dialog for the anonymous listeners, which call ourdialog.update
        // from windowOpened.
        if (ourdialog == null) ourdialog = this;
        // Any exception while building controls is only printed, and the size, layout and title
        // below are still applied, so a failure leaves a partly built dialog on screen.
        try {
        	
    		jmiHelp.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent e){
    				try {
    					// Failures to launch the browser are ignored.
    					BrowserLauncher.openURL(Global.helpURL+"reporting.html");
    				} catch (Exception bl) {}
    			} //end actionPerformed(ActionEvent e)
    		});
    		
    		
    		jmiOK.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent e){
    				jButton_OKActionPerformed(e);
    			}
    		});
    		
    		
    		jmiReload.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent e){
    		    	prm.RecompileData();
    			}
    		});
    		
        	
        	progressBar.setMinimum(0);
        	progressBar.setMaximum(3);
        	progressBar.setValue(1);
        	progressBar.setSize(new Dimension(250, 30));
        	// The bar and its caption sit near the Cancel button at the lower right and stay
        	// hidden until a report runs.
        	progressBar.setLocation(new Point(420, 330+10));
        	progressBar.setVisible(false);
        	
        	jLabel_progressBar.setSize(new Dimension(270, 30));
        	jLabel_progressBar.setLocation(new Point(420, 330-15));
        	jLabel_progressBar.setVisible(false);
        	jLabel_progressBar.setText("");
        	jLabel_progressBar.setFont(new java.awt.Font("Dialog", 1, 12));
        	
        	this.getContentPane().add(jLabel_progressBar);
        	this.getContentPane().add(progressBar);
        	
        	//Owner Filter****************************************
        	jLabel_Filter_Owner.setSize(new Dimension(200, 20));
        	jLabel_Filter_Owner.setLocation(new Point(5,45));
        	jLabel_Filter_Owner.setFont(new java.awt.Font("Dialog", 1, 12));
        	jLabel_Filter_Owner.setText("Owner");
        	jLabel_Filter_Owner.setHorizontalAlignment(SwingConstants.RIGHT);
			
        	jComboBox_Owner.setSize(new Dimension(200, 20));
        	jComboBox_Owner.setLocation(new Point(215,45));

        	// The owner filter is shown only when the settings report a network license value of
        	// "Y"; otherwise it stays hidden but still feeds refreshFilter, which reads its
        	// selected item.
        	if (myCo.network_License.equals("Y")) {
            	jComboBox_Owner.setVisible(true);
            	jLabel_Filter_Owner.setVisible(true);
        	} else {
            	jComboBox_Owner.setVisible(false);
            	jLabel_Filter_Owner.setVisible(false);
        	}
        	
        	jComboBox_Owner.setToolTipText("Job Owner Filter");
        	jComboBox_Owner.setEditable(false);
        	
        	jComboBox_Owner.addActionListener(new ActionListener(){
        		public void actionPerformed(ActionEvent ae){
        			refreshFilter();
        		}
        	});
        	
        	
        	//Department Name Filter*********************************
        	
        	jLabel_Filter_Dept.setSize(new Dimension(200, 20));
        	jLabel_Filter_Dept.setLocation(new Point(5,70));
        	jLabel_Filter_Dept.setFont(new java.awt.Font("Dialog", 1, 12));
			jLabel_Filter_Dept.setVisible(true);
			jLabel_Filter_Dept.setText("Department-Client Filter");
        	jLabel_Filter_Dept.setHorizontalAlignment(SwingConstants.RIGHT);
			
			jComboBox_Dept_Selector.setVisible(true);
			jComboBox_Dept_Selector.setSize(new Dimension(200, 20));
			jComboBox_Dept_Selector.setLocation(new Point(215,70));
			// Department, project and item combos are editable, so typed text becomes the selected
			// item and is passed to prm as the filter string; owner, status and active are not.
			jComboBox_Dept_Selector.setEditable(true);
    		
			jComboBox_Dept_Selector.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					refreshFilter();
				}
	    	});
    		    	
    	
        	//PROJECT NAME ********************************
        	jLabel_Filter_Prj.setSize(new Dimension(200, 20));
        	jLabel_Filter_Prj.setLocation(new Point(5,95));
        	jLabel_Filter_Prj.setFont(new java.awt.Font("Dialog", 1, 12));
			jLabel_Filter_Prj.setVisible(true);
			jLabel_Filter_Prj.setText("Project Filter");
        	jLabel_Filter_Prj.setHorizontalAlignment(SwingConstants.RIGHT);
			
			jComboBox_ProjectSelector.setVisible(true);
			jComboBox_ProjectSelector.setSize(new Dimension(200, 20));
			jComboBox_ProjectSelector.setLocation(new Point(215,95));
			jComboBox_ProjectSelector.setEditable(true);
    		
			jComboBox_ProjectSelector.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					refreshFilter();
				}
	    	});
    		    	
    	
        	//ITEM NAME ********************************
        	jLabel_Filter_Item.setSize(new Dimension(200, 20));
        	jLabel_Filter_Item.setLocation(new Point(5,120));
        	jLabel_Filter_Item.setFont(new java.awt.Font("Dialog", 1, 12));
			jLabel_Filter_Item.setVisible(true);
			// The label takes its wording from prm.dil.itemlist.dataValue, so it follows the item
			// name configured in the data.
			jLabel_Filter_Item.setText(prm.dil.itemlist.dataValue+" Filter");
        	jLabel_Filter_Item.setHorizontalAlignment(SwingConstants.RIGHT);
			
			jComboBox_ItemSelector.setVisible(true);
			jComboBox_ItemSelector.setSize(new Dimension(200, 20));
			jComboBox_ItemSelector.setLocation(new Point(215,120));
			jComboBox_ItemSelector.setEditable(true);
    		
			jComboBox_ItemSelector.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					refreshFilter();
				}
	    	});
    		    	
        	
        	//Status Filter*********************************
        	
        	jLabel_Filter_Stat.setSize(new Dimension(200, 20));
        	jLabel_Filter_Stat.setLocation(new Point(5,145));
        	jLabel_Filter_Stat.setFont(new java.awt.Font("Dialog", 1, 12));
			jLabel_Filter_Stat.setVisible(true);
			jLabel_Filter_Stat.setText("Status Filter");
        	jLabel_Filter_Stat.setHorizontalAlignment(SwingConstants.RIGHT);
			
			jComboBox_Status_Selector.setVisible(true);
			// Twenty rows let a long status list open without scrolling.
			jComboBox_Status_Selector.setMaximumRowCount(20);
			jComboBox_Status_Selector.setSize(new Dimension(200, 20));
			jComboBox_Status_Selector.setLocation(new Point(215,145));
			jComboBox_Status_Selector.setEditable(false);
    		
			jComboBox_Status_Selector.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					refreshFilter();
				}
	    	});
			
        	//Active/Inactive Filter*********************************
        	
        	jLabel_Filter_Active.setSize(new Dimension(200, 20));
        	jLabel_Filter_Active.setLocation(new Point(5,170));
        	jLabel_Filter_Active.setFont(new java.awt.Font("Dialog", 1, 12));
			jLabel_Filter_Active.setVisible(true);
			jLabel_Filter_Active.setText("Active/Inactive Filter");
        	jLabel_Filter_Active.setHorizontalAlignment(SwingConstants.RIGHT);
			
			jComboBox_Active.setVisible(true);
			jComboBox_Active.setSize(new Dimension(200, 20));
			jComboBox_Active.setLocation(new Point(215,170));
			jComboBox_Active.setEditable(false);
    		
			jComboBox_Active.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					refreshFilter();
				}
	    	});
			
			
        	//Supplier Filter*********************************
        	
        	jLabel_Filter_Sup.setSize(new Dimension(200, 20));
        	// The supplier selector and the include-specs checkbox share row 265; the report type
        	// listener shows at most one of them at a time.
        	jLabel_Filter_Sup.setLocation(new Point(5,265));
        	jLabel_Filter_Sup.setFont(new java.awt.Font("Dialog", 1, 12));
			jLabel_Filter_Sup.setVisible(false);
			jLabel_Filter_Sup.setText("Supplier Selector");
        	jLabel_Filter_Sup.setHorizontalAlignment(SwingConstants.RIGHT);
			
			jComboBox_SupplierSelector.setVisible(false);
			jComboBox_SupplierSelector.setSize(new Dimension(400, 20));
			jComboBox_SupplierSelector.setLocation(new Point(215,265));
			jComboBox_SupplierSelector.setEditable(false);
    		
			// Only focusGained does work: it recompiles when the filtered header list and the
			// filtered job list differ in size, when fewer than ten jobs are filtered, or when the
			// selector holds a single entry such as only "All Suppliers", so its contents can be
			// rebuilt before the user picks.
			jComboBox_SupplierSelector.addFocusListener(new FocusAdapter(){
				public void focusLost(FocusEvent e) {}
				public void focusGained(FocusEvent e) {
					if (prm.filteredJobHeaderOrderRecords.size() != prm.filteredJobList.size() || prm.filteredJobList.size() < 10 || jComboBox_SupplierSelector.getItemCount() == 1) {
						prm.RecompileData();
					}
				}
	    	});
			
        	jTextField_selectedFiles.setVisible(true);
        	jTextField_selectedFiles.setSize(new Dimension(240, 20));
        	jTextField_selectedFiles.setFont(new java.awt.Font("Dialog", 1, 12));
        	jTextField_selectedFiles.setText("");
        	jTextField_selectedFiles.setLocation(new Point(420, 240));
			jTextField_selectedFiles.setEditable(false);
        	
    		// The content type must be set before any setText, or the HTML summary from
    		// refreshFilter would show as raw markup.
    		jLabel_Filters.setContentType("text/html");
        	jLabel_Filters.setOpaque(false);
        	jLabel_Filters.setEditable(false);
      
    		
        	jLabel_Filters.setSize(new Dimension(240, 120));
        	jLabel_Filters.setLocation(new Point(425, 70));
			jLabel_Filters.setVisible(true);
			jLabel_Filters.setText("no filtering");
        	
        	jComboBox_Rpttyp.setSize(new Dimension(200, 20));
        	jComboBox_Rpttyp.setLocation(new Point(215,240));
			jComboBox_Rpttyp.setVisible(true);
			jComboBox_Rpttyp.setToolTipText("Report Type Selection");
			jComboBox_Rpttyp.setEditable(false);
			jComboBox_Rpttyp.setMaximumRowCount(20);
			
			jComboBox_Rpttyp.addItem("Summary");
    		jComboBox_Rpttyp.addItem("Job Savings");
    		// The two job cost entries appear only when the fifteenth character of generalflags is
    		// not 'N'; generalflags must have at least 15 characters, or charAt throws and the
    		// remaining controls are never built.
    		if (user.generalflags.charAt(14) != 'N') jComboBox_Rpttyp.addItem("Job Cost");
    		
    		jComboBox_Rpttyp.addItem("Job Bidding Full Detail");
    		jComboBox_Rpttyp.addItem("Supplier Comparison");
    		jComboBox_Rpttyp.addItem("Supplier Summary");
    		jComboBox_Rpttyp.addItem("Supplier Job Detail");
    		jComboBox_Rpttyp.addItem("Supplier Bid Performance");
    		jComboBox_Rpttyp.addItem("Supplier Performance");
    		jComboBox_Rpttyp.addItem("Supplier Budget Performance");
    		
    		
    		if (user.generalflags.charAt(14) != 'N') jComboBox_Rpttyp.addItem("Job Cost (Spreadsheet)");
    		// The selection is made before the listener is attached, so it changes no visibility
    		// during construction.
    		jComboBox_Rpttyp.setSelectedIndex(0);
			
    		jLabel_Rpttyp.setSize(new Dimension(200, 20));
        	jLabel_Rpttyp.setLocation(new Point(5,240));
        	jLabel_Rpttyp.setFont(new java.awt.Font("Dialog", 1, 12));
			jLabel_Rpttyp.setVisible(true);
			jLabel_Rpttyp.setText("Report Type");
        	jLabel_Rpttyp.setHorizontalAlignment(SwingConstants.RIGHT);        	

        	
    		jComboBox_Rpttyp.addActionListener(new ActionListener(){
    			public void actionPerformed(ActionEvent ae){
    				//gets the "Panel type"
    				String rptTyp = (String)jComboBox_Rpttyp.getSelectedItem();
    				if (rptTyp == null) return;
    				// Ignores selections before windowOpened has finished, when the group-by combo
    				// and the other controls may not be ready.
    				if (!allowupdates) return;
    				
    				// Every optional control is hidden first, then the branches below show only
    				// the ones the chosen report uses, so switching between types never leaves a
    				// stale control visible.
    				jComboBox_SupplierSelector.setVisible(false);
    				jLabel_Filter_Sup.setVisible(false);
    				
    				jLabel_GroupBy.setVisible(false);
    				jComboBox_GroupBy.setVisible(false);
    				jCheckBox_ShowDetails.setVisible(false);
    				jCheckBox_Include_Specs.setVisible(false);
    				
    				
    				if (rptTyp.equals("Supplier Summary") ||
    						rptTyp.equals("Supplier Job Detail") ||
    						rptTyp.equals("Supplier Bid Performance") ||
    						rptTyp.equals("Supplier Performance") ||
    						rptTyp.equals("Supplier Budget Performance")) {
    					jLabel_Filter_Sup.setVisible(true);
    					jComboBox_SupplierSelector.setVisible(true); 
    					
    				} else if (rptTyp.equals("Summary") || rptTyp.equals("Job Cost (Spreadsheet)") || rptTyp.equals("Job Cost")) {
    					jLabel_GroupBy.setVisible(true);
        				jComboBox_GroupBy.setVisible(true);
        				jCheckBox_ShowDetails.setVisible(true);
        				
    				} else if (rptTyp.equals("Job Bidding Full Detail")) {
        				jCheckBox_Include_Specs.setVisible(true);
    				}
    			} //end actionPerformed(ActionEvent ae)
    		});
    		
    		jCheckBox_Include_Specs.setSelected(false);
    		jCheckBox_Include_Specs.setFont(new java.awt.Font("Dialog", 1, 10));
    		jCheckBox_Include_Specs.setText("Show job specifications for each job.");
    		jCheckBox_Include_Specs.setVisible(true);
    		jCheckBox_Include_Specs.setSize(new Dimension(250, 20));
    		jCheckBox_Include_Specs.setLocation(new Point(215,265));
    		
    		// Show-details starts selected, so grouped reports list every job row unless the user
    		// clears it.
    		jCheckBox_ShowDetails.setSelected(true);
    		jCheckBox_ShowDetails.setFont(new java.awt.Font("Dialog", 1, 10));
    		jCheckBox_ShowDetails.setText("Show Job Level Detail");
    		jCheckBox_ShowDetails.setVisible(true);
    		jCheckBox_ShowDetails.setSize(new Dimension(200, 20));
    		jCheckBox_ShowDetails.setLocation(new Point(425,290));
    		
    		jLabel_GroupBy.setSize(new Dimension(200, 20));
        	jLabel_GroupBy.setLocation(new Point(5,290));
        	jLabel_GroupBy.setFont(new java.awt.Font("Dialog", 1, 12));
			jLabel_GroupBy.setVisible(false);
			jLabel_GroupBy.setText("Group Records By:");
        	jLabel_GroupBy.setHorizontalAlignment(SwingConstants.RIGHT);
        	
        	// Indexes 0 to 10 of this list match the grpby branches of makeGroups: 1 owner, 2
        	// department, 3 project, 4 status, 5 winning supplier, 6 to 9 the four item groups and
        	// 10 the last item column. itemColumnLabels needs at least five entries.
        	Data_Item_List dil = Data_Item_List.get_Pointer();
        	Vector groupByList = new Vector();
        	groupByList.add("No Grouping");
        	groupByList.add("Owner");
        	groupByList.add("Department-Client");
        	groupByList.add("Project");
        	groupByList.add("Status");
        	groupByList.add("Production Supplier");
        	groupByList.add(dil.itemlist.dataValue+" - "+dil.itemColumnLabels[0]);
        	groupByList.add(dil.itemlist.dataValue+" - "+dil.itemColumnLabels[1]);
        	groupByList.add(dil.itemlist.dataValue+" - "+dil.itemColumnLabels[2]);
        	groupByList.add(dil.itemlist.dataValue+" - "+dil.itemColumnLabels[3]);
        	groupByList.add(dil.itemlist.dataValue+" - "+dil.itemColumnLabels[4]);
        	
    		// Replaces the null field only now, after the report type listener that uses it has
    		// been attached.
    		jComboBox_GroupBy = new JComboBox(new DefaultComboBoxModel(groupByList));
    		
    		jComboBox_GroupBy.setVisible(false);
			jComboBox_GroupBy.setSize(new Dimension(200, 20));
			jComboBox_GroupBy.setLocation(new Point(215,290));
			jComboBox_GroupBy.setEditable(false);
			jComboBox_GroupBy.setMaximumRowCount(20);
    		
    		
    	    // The date controls live on this panel with a null layout, so their locations below
    	    // are relative to the panel at (210, 190), not to the dialog.
    	    datePanel.setSize(600, 30);
    	    datePanel.setLocation(210, 190);
    	    datePanel.setVisible(true);
    	    datePanel.setLayout(null);
    	    
        	jLabel_Filter_Date.setSize(new Dimension(200, 20));
        	jLabel_Filter_Date.setLocation(new Point(5,195));
        	jLabel_Filter_Date.setFont(new java.awt.Font("Dialog", 1, 12));
			jLabel_Filter_Date.setVisible(true);
			jLabel_Filter_Date.setText("Date Filter");
        	jLabel_Filter_Date.setHorizontalAlignment(SwingConstants.RIGHT);
			
			jComboBox_DateType.setVisible(true);
			jComboBox_DateType.setSize(new Dimension(200, 20));
			jComboBox_DateType.setLocation(new Point(5, 5));
			jComboBox_DateType.setEditable(false);
			jComboBox_DateType.setSelectedIndex(0);
			datePanel.add(jComboBox_DateType);
    		
			// adjustDateType runs before refreshFilter so prm already holds the new date field and
			// include flag when filterData runs.
			jComboBox_DateType.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					adjustDateType();
					refreshFilter();
				}
	    	});
			
			jLabel_DateFrom.setSize(new Dimension(35, 20));
			jLabel_DateFrom.setLocation(new Point(360, 5));
			jLabel_DateFrom.setVisible(true);
			jLabel_DateFrom.setText("From:");
			jLabel_DateFrom.setFont(new java.awt.Font("Dialog", 1, 12));
        	jLabel_DateFrom.setHorizontalAlignment(SwingConstants.RIGHT);
        	datePanel.add(jLabel_DateFrom);
        	
        	jTextField_BeginDate.setVisible(true);
        	jTextField_BeginDate.setSize(new Dimension(50, 20));
        	jTextField_BeginDate.setFont(new java.awt.Font("Dialog", 0, 10));
        	jTextField_BeginDate.setText("Begin Date");
        	jTextField_BeginDate.setLocation(new Point(400, 5));
			jTextField_BeginDate.setEditable(false);
        	datePanel.add(jTextField_BeginDate);
        	
        	jButton_BeginDate.setIcon(new ImageIcon(image));
        	jButton_BeginDate.setVisible(true);
        	jButton_BeginDate.setSize(new Dimension(20, 20));
        	jButton_BeginDate.setLocation(new Point(450, 5));
        	datePanel.add(jButton_BeginDate);
        	
        	beginDate.setVisible(false);
        	beginDate.focusVisible = false;
        	beginDate.setSize(new Dimension(230, 195));
        	beginDate.setLocation(new Point(450, 215));
        	beginDate.setFont(new java.awt.Font("Dialog", 0, 9));
        	// Layer 200 is above the content pane, so the popup calendar draws over the filter
        	// combos beneath it.
        	getLayeredPane().add(beginDate, new Integer(200));

        	// Toggles the popup, then tries to seed it from the text field; if converting that
        	// text (for example the "Begin Date" placeholder) throws, the exception is swallowed
        	// and the picker keeps its previous date.
        	jButton_BeginDate.addActionListener(new ActionListener(){
        		public void actionPerformed(ActionEvent ae){
        			boolean isOpen = beginDate.isVisible();
        			beginDate.setVisible(!isOpen);
        			beginDate.focusVisible= true;
        			endDate.focusVisible = true;
        			try {
        				Date dval = new Date(p3dates.get_Value(myCo.dateEuro2US(jTextField_BeginDate.getText())));
                    	Calendar calDat = beginDate.getCalendar();
                    	calDat.setTime(dval);
                    	beginDate.setCalendar(calDat);
                    	beginDate.dayChooser.requestFocus();
        			} catch (Exception e) {}
        		} 
        	});
        			
        	// On each "calendar" change the text field is rewritten and both calendars are pushed
        	// to prm with the include flag true; adjustDateFilters calls prm.setDateFilter after
        	// its own setCalendar calls, so its flag is the one that remains.
        	beginDate.addPropertyChangeListener(new PropertyChangeListener(){
        		public void propertyChange(PropertyChangeEvent evt){
        			if (evt.getPropertyName().equals("calendar")){
        				Calendar c = (Calendar)evt.getNewValue();
        				long typLong = c.getTime().getTime();
        				jTextField_BeginDate.setText(myCo.dateFormat(p3dates.get_Text(typLong)));
        				beginDate.setCalendar(c);
        				prm.setDateFilter(true, beginDate.getCalendar(), endDate.getCalendar(), jComboBox_DateType.getSelectedIndex());
        				// adjustDateFilters hides the date buttons before calling setCalendar, so
        				// preset periods update text and prm here without a refresh, and the
        				// period listener refreshes once afterwards; only picking a date in
        				// "Specified Date Range" refreshes from here.
        				if (jButton_BeginDate.isVisible()) {
        					refreshFilter();
        				}
        			}
        		}
        	});
        	
			jLabel_DateTo.setSize(new Dimension(30, 20));
			jLabel_DateTo.setLocation(new Point(460, 5));
			jLabel_DateTo.setVisible(true);
			jLabel_DateTo.setText("To:");
			jLabel_DateTo.setFont(new java.awt.Font("Dialog", 1, 12));
			jLabel_DateTo.setHorizontalAlignment(SwingConstants.RIGHT);
        	datePanel.add(jLabel_DateTo);
        	
        	// Starts hidden; adjustDateType decides its visibility once a date type is chosen.
        	jTextField_EndDate.setVisible(false);
        	jTextField_EndDate.setSize(new Dimension(50, 20));
        	jTextField_EndDate.setFont(new java.awt.Font("Dialog", 0, 10));
        	jTextField_EndDate.setText("End Date");
        	jTextField_EndDate.setLocation(new Point(495, 5));
			jTextField_EndDate.setEditable(false);
        	datePanel.add(jTextField_EndDate);
        	
        	jButton_EndDate.setIcon(new ImageIcon(image));
        	jButton_EndDate.setVisible(true);
        	jButton_EndDate.setSize(new Dimension(20, 20));
        	jButton_EndDate.setLocation(new Point(545, 5));
        	datePanel.add(jButton_EndDate);
        	
        	endDate.setVisible(false);
        	endDate.focusVisible = false;
        	endDate.setSize(new Dimension(230, 195));
        	endDate.setLocation(new Point(545, 215));
        	endDate.setFont(new java.awt.Font("Dialog", 0, 9));
        	getLayeredPane().add(endDate,  new Integer(200));

        	jButton_EndDate.addActionListener(new ActionListener(){
        		public void actionPerformed(ActionEvent ae){
        			boolean isOpen = endDate.isVisible();
        			endDate.setVisible(!isOpen);
        			beginDate.focusVisible= true;
        			endDate.focusVisible = true;
        			try {
                    	Date dval = new Date(p3dates.get_Value(myCo.dateEuro2US(jTextField_EndDate.getText())));
                    	Calendar calDat = endDate.getCalendar();
                    	calDat.setTime(dval);
                    	endDate.setCalendar(calDat);
                    	endDate.dayChooser.requestFocus();
        			} catch (Exception e) {}
        		} 
        	});
			
        	// Mirrors the begin-date listener, so either picker updates prm with both current
        	// calendars.
        	endDate.addPropertyChangeListener(new PropertyChangeListener(){
        		public void propertyChange(PropertyChangeEvent evt){
        			if (evt.getPropertyName().equals("calendar")){
        				Calendar c = (Calendar)evt.getNewValue();
        				long typLong = c.getTime().getTime();
        				jTextField_EndDate.setText(myCo.dateFormat(p3dates.get_Text(typLong)));
        				endDate.setCalendar(c);
        				prm.setDateFilter(true, beginDate.getCalendar(), endDate.getCalendar(), jComboBox_DateType.getSelectedIndex());
        				if (jButton_EndDate.isVisible()) {
        					refreshFilter();
        				}
        			}
        		}
        	});
        	
        	jComboBox_PeriodType.setVisible(true);
        	jComboBox_PeriodType.setSize(new Dimension(150, 20));
        	jComboBox_PeriodType.setLocation(new Point(210,5));
        	jComboBox_PeriodType.setEditable(false);
        	datePanel.add(jComboBox_PeriodType);
        	jComboBox_PeriodType.setMaximumRowCount(20);
        	
        	// adjustDateFilters sets prm's date range first, so the refreshFilter that follows
        	// filters with the new range.
        	jComboBox_PeriodType.addActionListener(new ActionListener(){
        		public void actionPerformed(ActionEvent ae){
        			adjustDateFilters();
        			refreshFilter();
        		}
        	});
			
        	jButton_Refresh.setToolTipText("Run the currently selected report");
        	jButton_Refresh.setVisible(true);

        	jButton_Refresh.setSize(new Dimension(200, 30));
        	jButton_Refresh.setText("Run Report");
        	
        	jButton_Refresh.setLocation(new Point(215, 340));
        	jButton_Refresh.setForeground(new Color(192, 0, 0));
        	
        	// The button only calls runReport; the report itself is built on a background thread.
        	jButton_Refresh.addActionListener(new ActionListener() {
        		public void actionPerformed(ActionEvent event) {
        			runReport();
        		}
        	});
        	
        	jButton_Close.setToolTipText("Closes reports dialog.");
        	jButton_Close.setVisible(true);
        	jButton_Close.setText("Close");
        	jButton_Close.setFont(new java.awt.Font("Dialog", 1, 10));
        	jButton_Close.setSize(new Dimension(90, 25));
        	jButton_Close.setLocation(new Point(735, 5));
        	this.getContentPane().add(jButton_Close);
        	// Calls dispose directly rather than thisWindowClosing, so allowupdates is left as it
        	// was.
        	jButton_Close.addActionListener(new ActionListener() {
        		public void actionPerformed(ActionEvent event) {
        			dispose();
        		}});
        	
        	jButton_Cancel.setToolTipText("Stops data compilation");
        	jButton_Cancel.setVisible(false);
        	jButton_Cancel.setText("Cancel");
        	jButton_Cancel.setFont(new java.awt.Font("Dialog", 1, 10));
        	jButton_Cancel.setSize(new Dimension(90, 30));
        	jButton_Cancel.setLocation(new Point(680, 340));
        	// Asks prm to interrupt its data compilation; ReportRunner then stops quietly if prm
        	// reports the recompile as incomplete.
        	jButton_Cancel.addActionListener(new ActionListener(){
        		public void actionPerformed(ActionEvent ae){
        			prm.interruptdct();
        		}
        	});
        	this.getContentPane().add(jButton_Cancel);
        	
        	// These first models carry no "All" entry; windowOpened replaces each of them and
        	// inserts the "All ..." entry at index 0.
        	jComboBox_ProjectSelector.setModel(new DefaultComboBoxModel(prm.getProjectListVector()));
        	
        	jComboBox_ItemSelector.setModel(prm.dil.getItemComboBoxModel());
        	
        	
        	jComboBox_Dept_Selector.setModel(new DefaultComboBoxModel(prm.getDepartmentListVector()));
        	
        	
        	jComboBox_Status_Selector.setModel(new DefaultComboBoxModel(prm.getStatusListVector()));
        	
        	
        	jComboBox_SupplierSelector.setModel(new DefaultComboBoxModel(prm.getBidderListVector()));
        	// This "All Suppliers" is appended at the end and is discarded when windowOpened sets
        	// a new model.
        	jComboBox_SupplierSelector.addItem("All Suppliers");
        	
        	
        	//Add Controls to Panel
        	this.getContentPane().add(jLabel_Rpttyp);
        	this.getContentPane().add(jLabel_Filter_Active);
        	this.getContentPane().add(jLabel_Filters);
        	this.getContentPane().add(jLabel_Filter_Date);
        	this.getContentPane().add(jLabel_Filter_Dept);
        	this.getContentPane().add(jLabel_Filter_Prj);
        	this.getContentPane().add(jLabel_Filter_Item);
        	this.getContentPane().add(jLabel_Filter_Stat);
        	this.getContentPane().add(jLabel_Filter_Sup);
        	this.getContentPane().add(jLabel_Filter_Owner);
        	this.getContentPane().add(jLabel_GroupBy);
        	this.getContentPane().add(jComboBox_Rpttyp);
        	this.getContentPane().add(jButton_Refresh);
        	this.getContentPane().add(datePanel);
        	this.getContentPane().add(jLabel_ReportType);
        	this.getContentPane().add(jComboBox_GroupBy);
        	this.getContentPane().add(jComboBox_Active);
        	this.getContentPane().add(jCheckBox_ShowDetails);
        	this.getContentPane().add(jCheckBox_Include_Specs);
        	this.getContentPane().add(jComboBox_ProjectSelector);
        	this.getContentPane().add(jComboBox_ItemSelector);
        	this.getContentPane().add(jComboBox_Status_Selector);
        	this.getContentPane().add(jComboBox_Dept_Selector);
        	this.getContentPane().add(jComboBox_SupplierSelector);
        	this.getContentPane().add(jComboBox_Owner);
        	this.getContentPane().add(jTextField_selectedFiles);

        	// The order here matters: allowupdates becomes true before the models are rebuilt,
        	// each model gets its "All ..." entry at index 0 and selects it, the date controls are
        	// reset, and filteringOn is set last so refreshFilter runs a single time at the end
        	// rather than once for every combo event above.
        	this.addWindowListener(new WindowAdapter(){
        		public void windowOpened(WindowEvent e){

        			adjustDateType();
        			
        			// Forces a paint of the dialog before the slower list building that follows.
        			ourdialog.update(ourdialog.getGraphics());
        			allowupdates = true;
        			
                	jComboBox_ProjectSelector.setModel(new DefaultComboBoxModel(prm.getProjectListVector()));
                	// The "All ..." texts are passed to prm as ordinary filter strings by
                	// refreshFilter; prm must treat them as no filter.
                	jComboBox_ProjectSelector.insertItemAt("All Projects", 0);
        			jComboBox_ProjectSelector.setSelectedIndex(0);
        			
                	jComboBox_ItemSelector.setModel(prm.dil.getItemComboBoxModel());
                	jComboBox_ItemSelector.insertItemAt("All Items", 0);
        			jComboBox_ItemSelector.setSelectedIndex(0);
        			
                	jComboBox_Dept_Selector.setModel(new DefaultComboBoxModel(prm.getDepartmentListVector()));
                	jComboBox_Dept_Selector.insertItemAt("All Departments", 0);
        			jComboBox_Dept_Selector.setSelectedIndex(0);
        			
                	jComboBox_Status_Selector.setModel(new DefaultComboBoxModel(prm.getStatusListVector()));
                	jComboBox_Status_Selector.insertItemAt("All Status Levels", 0);
        			jComboBox_Status_Selector.setSelectedIndex(0);
        			
                	jComboBox_SupplierSelector.setModel(new DefaultComboBoxModel(prm.getBidderListVector()));
                	jComboBox_SupplierSelector.insertItemAt("All Suppliers", 0);
        			jComboBox_SupplierSelector.setSelectedIndex(0);
        			
                	jComboBox_Owner.setModel(new DefaultComboBoxModel(prm.getjobOwnerListVector()));
                	jComboBox_Owner.insertItemAt("All Job Owners", 0);
        			jComboBox_Owner.setSelectedIndex(0);

        			jComboBox_GroupBy.setSelectedIndex(0);
        			jComboBox_Active.setSelectedIndex(0);
        			
        			adjustDateFilters();
        			adjustDateType();
        			beginDate.setVisible(false);
        			endDate.setVisible(false);
	        		jComboBox_Rpttyp.requestFocus();
	        		// With allowupdates now true, reselecting "Summary" lets the report type
	        		// listener set the visibility of the optional controls.
	        		jComboBox_Rpttyp.setSelectedIndex(0);
	        		filteringOn = true;
	        		refreshFilter();
        		}

        		// Closing through the title bar goes through thisWindowClosing, which clears
        		// allowupdates before disposing.
        		public void windowClosing(WindowEvent e){thisWindowClosing();}
        	});        	

        	
    		// Only resize events are handled, and they enforce the minimum size in setlocations.
    		addComponentListener(new ComponentListener() {
    			public void componentHidden (ComponentEvent e) {}
    			public void componentMoved (ComponentEvent e) {}
    			public void componentShown (ComponentEvent e) {}
    			public void componentResized (ComponentEvent e) { 
    				setlocations();
    			}
    		});
    		
    		
        } catch(Exception e) {e.printStackTrace();}

        setSize(new Dimension(835, 580));
        // setLocationRelativeTo below replaces this position, centring the dialog on the parent.
        setLocation(new Point(0, 0));
        getContentPane().setLayout(null);
        this.setTitle("ValnoLia Reporting System");
        this.setResizable(true);
        this.setLocationRelativeTo(parent);
    }
    
	/**
	 * Clamps the dialog to at least 780 by 580: a drag to 700 by 600 is set back to 780 by 600. A
	 * second resize event then finds the size already within bounds and leaves it alone.
	 */
	void setlocations() {
		int currx = this.getWidth();
		int curry = this.getHeight();
		if (currx < 780) currx = 780;
		if (curry < 580) curry = 580;
		setSize(currx, curry);
	}
	
	/**
	 * Clears prm's category filters before setting them again, so each call rebuilds the whole
	 * filter from the combos rather than adding to the last one.
	 */
	public void refreshFilter() {
		if (filteringOn) {
			prm.clearCategoryFilters();
			Object owner = jComboBox_Owner.getSelectedItem();
			if (owner != null) {
				prm.setOwnerFilter(owner.toString());
			} else {
				// A null owner selection becomes an empty owner filter.
				prm.setOwnerFilter("");
			}
			prm.setProjectFilter((String)jComboBox_ProjectSelector.getSelectedItem());
			// Uses toString rather than a cast, so the item combo must have a selection here or
			// this throws.
			prm.setItemFilter(jComboBox_ItemSelector.getSelectedItem().toString());
			prm.setDepartmentFilter((String)jComboBox_Dept_Selector.getSelectedItem());
			prm.setStatusFilter((String)jComboBox_Status_Selector.getSelectedItem());
			// Both flags start true (all jobs); index 1 drops inactive jobs and index 2 drops
			// active ones.
			prm.filterActive = prm.filterInactive = true;
			if (jComboBox_Active.getSelectedIndex() == 1) {
				prm.filterInactive = false;
			}
			if (jComboBox_Active.getSelectedIndex() == 2) {
				prm.filterActive = false;
			}
			prm.filterData();
			// An empty fltheadertxt from prm clears the summary pane instead of showing an empty
			// heading.
			if (!prm.fltheadertxt.equals("")) {
				jLabel_Filters.setText("<Body style='font-size:9px; font-family:Arial, Helvetica, sans-serif'>Filter Settings:<BR>"+prm.fltheadertxt+"</Body>");
			} else {
				jLabel_Filters.setText("");
			}
			jLabel_Filters.repaint();
		}
	}
	
	/**
	 * Works out the begin and end calendars for the chosen period and passes them to prm together
	 * with the date field index; the date buttons are hidden up front and shown again only for the
	 * specified range.
	 */
	public void adjustDateFilters() {
		boolean update_dateincluded = true;
		// Clones keep the shared now calendar unchanged, so every call starts from the date
		// captured at construction.
		Calendar beginCal = (Calendar)now.clone();
		Calendar endCal = (Calendar)now.clone();
		beginCal.setLenient(true);
		endCal.setLenient(true);
		jButton_BeginDate.setVisible(false);
		jButton_EndDate.setVisible(false);
		beginDate.focusVisible = false;
		endDate.focusVisible = false;
		// The current date fields are taken once, when the dialog is built, and the calendars are
		// lenient. Month -1 becomes December of the year before, and day 0 becomes the last day of
		// the month before. For example, in January "Last Month" runs from Dec 1 to Dec 31 of the
		// previous year. The time of day is left as it is; prm's date filter spans whole days.
		switch (jComboBox_PeriodType.getSelectedIndex()) {
		case 0 :
			// "All Records" sends the include flag false and blanks both date fields.
			update_dateincluded = false;
			jTextField_BeginDate.setText("");
			jTextField_EndDate.setText("");
			break;
		case 1 :  //Last Week
			// add carries into the year, so week 1 moved back by one becomes the last week of the
			// year before. DAY_OF_WEEK 1 to 7 sets the span from Sunday to Saturday.
			beginCal.add(Calendar.WEEK_OF_YEAR, -1);
			endCal.add(Calendar.WEEK_OF_YEAR, -1);
			beginCal.set(Calendar.DAY_OF_WEEK, 1);
			endCal.set(Calendar.DAY_OF_WEEK, 7);
			break;
		case 2 : //Last Month
			beginCal.set(currentYear, currentMonth-1, 1);
			endCal.set(currentYear, currentMonth, 0);
			break;
		case 3 : //Last Quarter
			// For quarter 1 the begin month is -3, which the lenient calendar turns into October 1
			// of the year before, and month 0 day 0 gives December 31 of that year.
			beginCal.set(currentYear, (currentQuarter*3)-3-3, 1);
			endCal.set(currentYear, (currentQuarter*3)-3, 0);
			break;
		case 4 : //Last Year
			beginCal.set(currentYear-1, 0, 1);
			// Month 0 day 0 of this year rolls back to December 31 of last year.
			endCal.set(currentYear, 0, 0);
			break;
		case 5 : //This Week
			beginCal.set(Calendar.DAY_OF_WEEK, 1);
			endCal.set(Calendar.DAY_OF_WEEK, 7);
			break;
		case 6 : //This Month
			beginCal.set(currentYear, currentMonth, 1);
			endCal.set(currentYear, currentMonth+1, 0);
			break;
		case 7 : //This Quarter
			// For quarter 2 this gives April 1 (month 3) to month 6 day 0, which is June 30.
			beginCal.set(currentYear, (currentQuarter*3)-3, 1);
			endCal.set(currentYear, (currentQuarter*3), 0);
			break;
		case 8 : //This Year
			beginCal.set(currentYear, 0, 1);
			endCal.set(currentYear+1, 0, 0);
			break;
		case 9 :  //Next  Week
			beginCal.add(Calendar.WEEK_OF_YEAR, 1);
			endCal.add(Calendar.WEEK_OF_YEAR, 1);
			beginCal.set(Calendar.DAY_OF_WEEK, 1);
			endCal.set(Calendar.DAY_OF_WEEK, 7);
			break;
		case 10 : //Next Month
			beginCal.set(currentYear, currentMonth+1, 1);
			// In December, currentMonth 11 gives month 12, January 1 of next year, and month 13
			// day 0, January 31 of next year.
			endCal.set(currentYear, currentMonth+1+1, 0);
			break;
		case 11 :
			// Next quarter: for quarter 4, month 12 rolls to January 1 of next year and month 15
			// day 0 to March 31 of next year.
			beginCal.set(currentYear, (currentQuarter*3), 1);
			endCal.set(currentYear, 3+(currentQuarter*3), 0);
			break;
		case 12 :
			beginCal.set(currentYear+1, 0, 1);
			// Next year: January 1 of next year through month 0 day 0 of the year after, which is
			// December 31 of next year.
			endCal.set(currentYear+2, 0, 0);
			break;
		case 13 :
			// The specified range takes the pickers' own calendars, so the dates the user chose
			// are sent to prm unchanged by this method.
			beginCal = beginDate.getCalendar();
			endCal = endDate.getCalendar();
			jButton_BeginDate.setVisible(true);
			jButton_EndDate.setVisible(true);
			break;
		}
		
		// Setting the picker calendars fires their "calendar" listeners, which rewrite the date
		// text fields; the buttons are already hidden for preset periods, so those listeners do
		// not refresh.
		beginDate.setCalendar(beginCal);
		endDate.setCalendar(endCal);
		// Called after the picker listeners have fired, so prm ends with this method's include
		// flag, which is false for "All Records".
		prm.setDateFilter(update_dateincluded, beginCal, endCal, jComboBox_DateType.getSelectedIndex());
		beginDate.setVisible(false);
		endDate.setVisible(false);
	}
	
	/**
	 * Shows or hides the date controls for the chosen date field and passes the include flag and
	 * current picker calendars to prm.
	 */
	public void adjustDateType() {
		boolean dsbool = true;
		
		switch (jComboBox_DateType.getSelectedIndex()) {
		// "No Date Filter" hides the whole date row and sends the include flag false.
		case 0:
			jComboBox_PeriodType.setVisible(false);
			jTextField_BeginDate.setVisible(false);
			jTextField_EndDate.setVisible(false);
			jButton_EndDate.setVisible(false);
			jButton_BeginDate.setVisible(false);
			jLabel_DateFrom.setVisible(false);
			jLabel_DateTo.setVisible(false);
			beginDate.setVisible(false);
			endDate.setVisible(false);
			dsbool = false;				
			break;
		case 1:
		case 2:
			// For either date field the period combo and date text fields are shown, and the date
			// buttons are left as adjustDateFilters set them, apart from being shown here for the
			// specified range.
			jComboBox_PeriodType.setVisible(true);
			jTextField_BeginDate.setVisible(true);
			jTextField_EndDate.setVisible(true);
			jLabel_DateTo.setVisible(true);
			jLabel_DateFrom.setVisible(true);
			
			// date pickers only apply to "Specified Date Range"
			if (jComboBox_PeriodType.getSelectedIndex() == 13) {
				jButton_BeginDate.setVisible(true);
				jButton_EndDate.setVisible(true);
			}
			beginDate.setVisible(false);
			endDate.setVisible(false);
			break;
		}
		prm.setDateFilter(dsbool, beginDate.getCalendar(), endDate.getCalendar(), jComboBox_DateType.getSelectedIndex());
		// Shows the size of prm's filtered job list as it stands when this runs; in the date type
		// listener refreshFilter runs after this.
		jTextField_selectedFiles.setText(""+prm.filteredJobHeaderOrderRecords.size() + " Jobs");
	}
	
	public void jButton_OKActionPerformed(ActionEvent event) {thisWindowClosing();}
	
	
	/**
	 * Clearing allowupdates first makes any later report type events or runReport calls return
	 * before the dialog is hidden and disposed.
	 */
	void thisWindowClosing(){
		allowupdates = false;
		this.setVisible(false);
		this.dispose();
	}

	
	
	/**
	 * Returns before any work until windowOpened has finished; a sponsor license first shows an
	 * upgrade prompt, where Yes opens a purchase page in the browser and cancels the run, and No
	 * lets the report run.
	 */
	public void runReport() {
    	if (!allowupdates) return;
    	
		if (myCo.isSponsor()) {
			jLabel_progressBar.setVisible(false);
			progressBar.setVisible(false);
			
            int result = 
               JOptionPane.showConfirmDialog(null, "The Reports system is limited to 5 jobs \nfor users with the \"Sponsored Basic\" license.\n\nWould you like to upgrade to the\nfull featured \"Professional\" license?", 
                     "Basic License Limitation Advisory",
                     JOptionPane.YES_NO_OPTION,
                     JOptionPane.INFORMATION_MESSAGE);
            if (result == JOptionPane.YES_OPTION) {
				try {
					BrowserLauncher.openURL("http://www.shop.example/BuyLicense.php");
				} catch (Exception bl) {}
				return;				
            }
		}
		
		// The report is built on a separate thread, which lets a filter still working finish,
		// recompiles the data and waits for that recompile to finish.
		ReportRunner r = new ReportRunner();
		Thread t = new Thread(r);
		t.start();
		System.out.println("Report Runner Started on separate thread.");
	}

	/**
	 * Runs the whole report build away from the event thread, reading the current selections when
	 * it starts rather than when the button was pressed.
	 */
	public class ReportRunner implements Runnable {  
		public  void run() { 
			// wait for a filter still working, then until the recompile has finished
			try {
				while (prm.runningFilter) Thread.sleep(50);
				prm.RecompileData();
				while (prm.runningFilter) Thread.sleep(50);
			} catch(InterruptedException e) {return;}
			// When prm reports the recompile as incomplete the runner stops without opening a file
			// or touching the progress bar.
			if (!prm.recompileComplete) return; 

			//gets the "Panel type"
			String rptTyp = (String)jComboBox_Rpttyp.getSelectedItem();
			if (rptTyp == null) return;
			String reportTyp = rptTyp;
			
			// Only "Summary" and "Job Cost" add the grouping to the title: with "Owner" chosen the
			// title becomes "Summary by Owner"; the spreadsheet job cost keeps its plain name.
			String grpby = jComboBox_GroupBy.getSelectedItem().toString();
			if (rptTyp.equals("Summary") && !grpby.equals("No Grouping")) reportTyp += " by "+grpby;
			if (rptTyp.equals("Job Cost") && !grpby.equals("No Grouping")) reportTyp += " by "+grpby;
			
			progressBar.setValue(0);
			progressBar.setVisible(true);
			jLabel_progressBar.setText("Building "+reportTyp+" Report");
			jLabel_progressBar.setVisible(true);
			
			PrintHTML p3h = new PrintHTML();
			
			
			// The spreadsheet job cost skips the format prompt and report header block, always
			// writes report.xls, and is written only when open succeeds.
			if (rptTyp.equals("Job Cost (Spreadsheet)")) {
				p3h.filename = "report.xls";
				if (p3h.open()) {
					p3h.isPrintOK = true;
					groupJobCostReportTDT(p3h, jCheckBox_ShowDetails.isSelected(), jComboBox_GroupBy.getSelectedIndex());
					p3h.close("");
				}
			} else {
				String[] options = {".html File", ".xls File"};
				// showOptionDialog returns the index of the chosen button, so only 1 (".xls File")
				// switches to report.xls; closing the prompt returns -1 and keeps the default
				// file.
				if (JOptionPane.showOptionDialog(null, "Would you like to display the report as\n a web page or a spreadsheet (.xls) file?", "Output Format Chooser", JOptionPane.OK_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]) == 1)
					p3h.filename = "report.xls";
				// If open fails nothing is written, but displayInBrowser below still runs.
				if (p3h.open(reportTyp)) {
					jLabel_ReportType.setText(reportTyp);
					// Every non-spreadsheet report starts with prm's header block, titled in upper
					// case.
					p3h.write(prm.getReportHeadderBlock(reportTyp.toUpperCase(), 8));
					if (rptTyp.equals("Summary")) {
						groupSummary(p3h, jCheckBox_ShowDetails.isSelected(), jComboBox_GroupBy.getSelectedIndex());
	
					} else if (rptTyp.equals("Job Savings")) {
						JobSavingsRpt(p3h);				
	
					} else if (rptTyp.equals("Job Cost")) {
						groupJobCostReport(p3h, jCheckBox_ShowDetails.isSelected(), jComboBox_GroupBy.getSelectedIndex());
	
					} else if (rptTyp.equals("Job Bidding Full Detail")) {
						FullBidRpt(p3h);
	
					} else if (rptTyp.equals("Supplier Comparison")) {
						SupplierComparisonRpt(p3h);
	
					} else if (rptTyp.equals("Supplier Summary")) {
						supplierSummaryRpt(p3h, 0);
	
					} else if (rptTyp.equals("Supplier Job Detail")) {
						supplierSummaryRpt(p3h, 1);
	
					} else if (rptTyp.equals("Supplier Bid Performance")) {
						supplierSummaryRpt(p3h, 2);
	
					} else if (rptTyp.equals("Supplier Performance")) {
						supplierSummaryRpt(p3h, 3);
	
					} else if (rptTyp.equals("Supplier Budget Performance")) {
						supplierSummaryRpt(p3h, 4);
	
					}
					p3h.close();
				}				
			}
			// Runs on every path that reaches this point, including a failed open.
			p3h.displayInBrowser();
		
			progressBar.setVisible(false);
			jLabel_progressBar.setVisible(false);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} 
	} 
	
	/**
	 * Writes the summary table: one totals row per group from makeGroups, plus grand totals when a
	 * grouping is chosen; with show_detail each group also gets its own column header and a line
	 * per job.
	 */
	public void groupSummary(PrintHTML p3h, boolean show_detail, int grpby) {
		makeGroups(show_detail, grpby);
		Enumeration  e = prm.jobHeaderOrderRecords.elements();
		// The first record of the unfiltered list is used only to produce header rows. An empty
		// jobHeaderOrderRecords writes nothing into the report body. The variable is later
		// overwritten by each record in the loop.
		if (!e.hasMoreElements()) return;
		Print_Report_Module.JobHeaderOrderInfo jhoi = (Print_Report_Module.JobHeaderOrderInfo)e.nextElement();
		
		int cntJobs = 0;
		int cntBids = 0;
		int cntWinners = 0;
		int cntOrders = 0;
		double totOrders = 0;
		double totSavings = 0;
		int grandcntJobs = 0;
		int grandcntBids = 0;
		int grandcntWinners = 0;
		int grandcntOrders = 0;
		double grandtotOrders = 0;
		double grandtotSavings = 0;
		String color = prm.color1;
		String endline = "";
		// A local US formatter with no decimals, so a total of 1234.6 prints as "1,235".
		NumberFormat cf = NumberFormat.getInstance(Locale.US);
		cf.setMaximumFractionDigits(0);
		
		p3h.write("<TABLE style='font-size:10px; font-family:Arial, Helvetica, sans-serif'>");
		if (!show_detail) {
			// Without detail a single column header is written for the whole table; with detail a
			// header is repeated at the top of each group instead.
			endline = jhoi.getJobSummaryInfoHeader(color);
			p3h.write(endline);
		}
		
		Iterator titr = groups.keySet().iterator();
		while (titr.hasNext()) { //go through the groups
			cntJobs = 0;
			cntBids = 0;
			cntWinners = 0;
			cntOrders = 0;
			totOrders = 0;
			totSavings = 0;
			// Colour restarts at color1 for each group, so the first job row of every group is
			// drawn in color2.
			color = prm.color1;
			if (show_detail) {
				p3h.write(jhoi.getJobSummaryInfoHeader(color));
			}
			String grpnm = (String)titr.next();
			TreeMap tm = (TreeMap)groups.get(grpnm);
			Iterator itr = tm.values().iterator(); 
			while (itr.hasNext()) { //go through the Job Order records for the group
				jhoi = (Print_Report_Module.JobHeaderOrderInfo)itr.next();
				if (show_detail) {
					if (color.equals(prm.color1)) color = prm.color2;
					else color = prm.color1;
					p3h.write(jhoi.getJobSummaryInfoLine(color));
				}
				cntJobs++;
				// numBidders and numBids are summed and shown as bidders/bids in the totals
				// column.
				cntBids += jhoi.numBidders;
				cntWinners += jhoi.numBids;
				// Orders are counted only for a positive orderPrice, while every orderPrice, zero
				// included, is added to the order total.
				if (jhoi.orderPrice > 0) cntOrders++;
				totOrders += jhoi.orderPrice;
				totSavings += jhoi.savingsAmt;
				grandcntJobs++;
				grandcntBids += jhoi.numBidders;
				grandcntWinners += jhoi.numBids;
				if (jhoi.orderPrice > 0) grandcntOrders++;
				grandtotOrders += jhoi.orderPrice;
				grandtotSavings += jhoi.savingsAmt;
				
			}
			endline = "<TR bgcolor='"+prm.color1+"'>";
			endline += "<TD align='right'><B>"+grpnm+"</B> - Job Count: "+cntJobs+"</TD>";
			endline += "<TD align='center'>"+cntBids+"/"+cntWinners+"</TD>";
			endline += "<TD align='right'>Order Count: "+cntOrders+"</TD>";	
			endline += "<TD align='right'>"+ cf.format(totOrders) +"</TD>";	
			endline += "<TD align='right'>"+cf.format(totSavings)+"</TD>";
			// Pads the totals row with empty cells so it spans the same columns as the job lines.
			endline += "<TD colspan='8'>&nbsp;</TD></TR>";
			if (show_detail) {
				endline += "<TR><TD colspan='14'><HR></TD></TR>";
			}
			p3h.write(endline);
		}
		
		// Grand totals are written only for a real grouping; with "No Grouping" the single "ALL
		// Jobs" row already holds them.
		if (grpby != 0) {			
			if (show_detail) {
				p3h.write(jhoi.getJobSummaryInfoHeader(prm.color1));
			}
			
			endline = "<TR bgcolor='"+prm.color1+"'>";
			endline += "<TD align='right'><B>Grand Totals</B> - Job Count: "+grandcntJobs+"</TD>";
			endline += "<TD align='center'>"+grandcntBids+"/"+grandcntWinners+"</TD>";
			endline += "<TD align='right'>Order Count: "+grandcntOrders+"</TD>";				
			endline += "<TD align='right'>"+ cf.format(grandtotOrders) +"</TD>";	
			endline += "<TD align='right'>"+cf.format(grandtotSavings)+"</TD>";	
			endline += "<TD colspan='8'>&nbsp;</TD></TR>";
			p3h.write(endline);
			endline = "";
			p3h.write("</TABLE>");
			progressBar.setVisible(false);
			jLabel_progressBar.setVisible(false);
		} else {
			p3h.write("</TABLE>");
		}
	}
	
	/**
	 * Writes one comparison row per supplier in prm.bidderRecords; the counter starts at 1, so the
	 * bar reaches its maximum on the last supplier.
	 */
	public void SupplierComparisonRpt(PrintHTML p3h) {
		progressBar.setMaximum(prm.bidderRecords.size());
		progressBar.setVisible(true);
		// paintImmediately redraws the bar at once while this method keeps running.
		progressBar.paintImmediately(0, 0, 500, 250);
		String endline = "";

		p3h.write("<TABLE style='font-size:10px; font-family:Arial, Helvetica, sans-serif'>");
		endline = prm.getComparisonReportHeader();
		p3h.write(endline);
		
		int counter = 1;		
		Iterator supitr = prm.bidderRecords.values().iterator();
		Print_Report_Module.BidderInfo bi;
		while (supitr.hasNext()) {
           progressBar.setValue(counter++);
           progressBar.paintImmediately(0, 0, 500, 250);
           bi = (Print_Report_Module.BidderInfo)supitr.next();
           endline = bi.getSupplierComparisonLine();
           // A null line from a supplier record is skipped, so that supplier gets no row.
           if (endline != null) p3h.write(endline);
		}
		
		endline = "";
		p3h.write("</TABLE>");
		progressBar.setVisible(false);
		jLabel_progressBar.setVisible(false);
	}
	
	
	/**
	 * The whole savings report text comes from prm, which also advances the progress bar passed to
	 * it.
	 */
	public void JobSavingsRpt(PrintHTML ph) {
        
		current_report_text = prm.getJobSavingsReportText(progressBar);
		ph.write(current_report_text);
	}
	
	/**
	 * Rebuilds groups from prm's filtered job list by the group-by index; grpby 0 or any unknown
	 * index puts every job under "ALL Jobs".
	 */
	public void makeGroups(boolean show_detail, int grpby) {
		String grpnm = "ALL Jobs";
		groups.clear();
		jLabel_progressBar.setVisible(true);
		jLabel_progressBar.setText("Processing Data");
		jLabel_progressBar.paintImmediately(0, 0, 500, 250);		
		progressBar.setMaximum(prm.filteredJobHeaderOrderRecords.size());
		progressBar.setVisible(true);
		progressBar.paintImmediately(0, 0, 500, 250);
		
		TreeMap tm = new TreeMap();
		
		Enumeration  e = prm.filteredJobHeaderOrderRecords.elements();
		while (e.hasMoreElements()) { //until here we are walking through all the JobHeaderOrderRecords to build the groups
			Print_Report_Module.JobHeaderOrderInfo jhoi = (Print_Report_Module.JobHeaderOrderInfo)e.nextElement();
			grpnm = "";
			if (grpby == 2) { //Dept Name
				grpnm = jhoi.jobDept;
			} else if (grpby == 1) { //Job Owner
				grpnm = jhoi.jobOwner;
			} else if (grpby == 3) { //Project Name
				grpnm = jhoi.jobProject;
			} else if (grpby == 4) { //Status
				grpnm = jhoi.jobStatus;
			} else if (grpby == 5) { //Production Supplier
				// Groups by the winning supplier's e-mail, and jobs with no winner fall under "Not
				// Awarded".
				Print_Report_Module.JobOrderBidderInfo jobi = jhoi.getWinner();
				if (jobi == null) {
					grpnm = "Not Awarded";
				} else {
					grpnm = jobi.bidderEmail;
				}
			} else if (grpby == 6) { //Items
				grpnm = jhoi.jobItemGroup1;
			} else if (grpby == 7) { //Items
				grpnm = jhoi.jobItemGroup2;
			} else if (grpby == 8) { //Items
				grpnm = jhoi.jobItemGroup3;
			} else if (grpby == 9) { //Items
				grpnm = jhoi.jobItemGroup4;
			} else if (grpby == 10) { //Items
				grpnm = jhoi.jobItemFN;
			} else {
				grpnm = "ALL Jobs";
			}
			// The leading space sorts " No Group ID" ahead of names starting with letters or
			// digits in the TreeMap. A null group field would throw here, so records need non-null
			// group values.
			if (grpnm.equals("")) grpnm = " No Group ID";
			tm = (TreeMap)groups.get(grpnm);
			if (tm == null) {
				tm = new TreeMap();
				groups.put(grpnm, tm);
			}
			// Within a group jobs are keyed and sorted by jobKey; a second record with the same
			// key replaces the first.
			tm.put(jhoi.jobKey, jhoi);

		}
	}
	
	/**
	 * Writes the job cost table grouped like groupSummary, with a sub-total footer per group and
	 * overall totals when a grouping is chosen; nothing at all is written when the filtered list
	 * is empty.
	 */
	public void groupJobCostReport(PrintHTML p3h, boolean show_detail, int grpby) {
		makeGroups(show_detail, grpby);
		if (groups.size() <= 0) return;
		Enumeration  e = prm.jobHeaderOrderRecords.elements();
		Print_Report_Module.JobHeaderOrderInfo jhoi = (Print_Report_Module.JobHeaderOrderInfo)e.nextElement();
		
		String color = prm.color1;
		String endline = "";
		// Changes the shared prm.cf formatter, so later uses of it also show two decimals.
		prm.cf.setMaximumFractionDigits(2);
		
		p3h.write("<TABLE style='font-size:10px; font-family:Arial, Helvetica, sans-serif'>");
		if (!show_detail) {
			endline = jhoi.getJobCostHeader(color);
			p3h.write(endline);
		}
		double grprtot[] = null;
		Iterator titr = groups.keySet().iterator();
		while (titr.hasNext()) { //go through the groups
			color = prm.color1;
			if (show_detail) {
				p3h.write(jhoi.getJobCostHeader(color));
			}
			// Both arrays have 8 fixed columns plus one per cost bucket, the same width used for
			// the colspans below.
			if (grprtot == null) grprtot = new double[8+prm.costBuckets.size()];
			// Each group starts with a fresh prm.reptots; after its lines and footer are written
			// that array is added into grprtot, and grprtot is put back into prm.reptots before
			// the overall footer.
			prm.reptots = new double[8+prm.costBuckets.size()]; //latest totals
			String grpnm = (String)titr.next();
			TreeMap tm = (TreeMap)groups.get(grpnm);

			Iterator itr = tm.values().iterator(); 
			while (itr.hasNext()) { //go through the Job Order records for the group
				jhoi = (Print_Report_Module.JobHeaderOrderInfo)itr.next();
				if (color.equals(prm.color1)) color = prm.color2;
				else color = prm.color1;
				p3h.write(jhoi.getJobCostLine(color, show_detail));
			}
			// The footer is called on the group's last record, with the group name in its label.
			endline = jhoi.getJobCostFooter(prm.color1, "Sub-Total for: "+grpnm);
			p3h.write(endline);
			if (show_detail) {
				// 9 plus the bucket count spans the whole row, one more than the totals array
				// length.
				p3h.write("<TR><TD colspan='"+(9+prm.costBuckets.size())+"'><HR></TD></TR>");
			}
			for (int i=0; i<grprtot.length; i++) {
				grprtot[i] += prm.reptots[i];
			}
		}
		
		if (grpby != 0) {			
			endline = "";
			if (show_detail) {
				endline += "<TR><TD colspan='"+(9+prm.costBuckets.size())+"'>&nbsp;</TD></TR>";
			}
			if (show_detail) {
				p3h.write(jhoi.getJobCostHeader(prm.color1));
			}
			// Swapping in the accumulated array is what makes the overall footer show totals
			// across all groups.
			prm.reptots = grprtot;
			p3h.write(jhoi.getJobCostFooter(prm.color1, "Overall Totals: "));
			endline += "<TD colspan='8'>&nbsp;</TD></TR>";
			p3h.write(endline);
			endline = "";
			p3h.write("</TABLE>");
			progressBar.setVisible(false);
			jLabel_progressBar.setVisible(false);
		} else {
			p3h.write("</TABLE>");
		}
	
	}
	
	
	/**
	 * Spreadsheet form of groupJobCostReport: the same grouping and per-group total handling, but
	 * using the TDT line, header and footer methods and writing no TABLE tags or rule rows.
	 */
	public void groupJobCostReportTDT(PrintHTML p3h, boolean show_detail, int grpby) {
		makeGroups(show_detail, grpby);
		if (groups.size() <= 0) return;
		Enumeration  e = prm.jobHeaderOrderRecords.elements();
		Print_Report_Module.JobHeaderOrderInfo jhoi = (Print_Report_Module.JobHeaderOrderInfo)e.nextElement();
		
		String color = prm.color1;
		prm.cf.setMaximumFractionDigits(2);
		
		if (!show_detail) {
			p3h.write(jhoi.getJobCostHeaderTDT(color));
		}
		double grprtot[] = null;
		Iterator titr = groups.keySet().iterator();
		while (titr.hasNext()) { //go through the groups
			color = prm.color1;
			if (show_detail) {
				p3h.write(jhoi.getJobCostHeaderTDT(color));
			}
			if (grprtot == null) grprtot = new double[8+prm.costBuckets.size()];
			// Reset for each group and summed into grprtot after its footer, as in
			// groupJobCostReport.
			prm.reptots = new double[8+prm.costBuckets.size()]; //latest totals
			String grpnm = (String)titr.next();
			TreeMap tm = (TreeMap)groups.get(grpnm);

			Iterator itr = tm.values().iterator(); 
			while (itr.hasNext()) { //go through the Job Order records for the group
				jhoi = (Print_Report_Module.JobHeaderOrderInfo)itr.next();
				if (color.equals(prm.color1)) color = prm.color2;
				else color = prm.color1;
				p3h.write(jhoi.getJobCostLineTDT(color, show_detail));
			}
			p3h.write(jhoi.getJobCostFooterTDT(prm.color1, "Sub-Total for: "+grpnm));
			for (int i=0; i<grprtot.length; i++) {
				grprtot[i] += prm.reptots[i];
			}
		}
		
		if (grpby != 0) {			
			if (show_detail) {
				p3h.write(jhoi.getJobCostHeaderTDT(prm.color1));
			}
			prm.reptots = grprtot;
			p3h.write(jhoi.getJobCostFooterTDT(prm.color1, "Overall Totals: "));
			progressBar.setVisible(false);
			jLabel_progressBar.setVisible(false);
		}
	
	}
	
	public void JobCostRpt(PrintHTML p3h) {
        
		// Delegates the whole job cost text to prm, which advances the progress bar it is given.
		current_report_text = prm.getJobCostReportText(progressBar);
		p3h.write(current_report_text);
	}
	
	
	public void FullBidRpt(PrintHTML ph) {
        
		// The include-specs checkbox decides whether prm adds job specifications to each job in
		// the full bid report.
		current_report_text = prm.getSupplierBidReportText(progressBar, jCheckBox_Include_Specs.isSelected());
		ph.write(current_report_text);
	}
	
	/**
	 * Writes the supplier report in one of five formats, 0 to 4 as chosen by ReportRunner, for all
	 * suppliers or for the one selected. The selector must have a selection, and in single mode
	 * the selected text must be a key of prm.bidderRecords, or the lookup yields null and the call
	 * on it throws.
	 */
	public void supplierSummaryRpt(PrintHTML p3h, int format) {
		String bid = "";
		Object supid = jComboBox_SupplierSelector.getSelectedItem();
		p3h.write("<TABLE style='font-size:10px; font-family:Arial, Helvetica, sans-serif'>");
		progressBar.setMaximum(prm.bidderRecords.size());
		// In the "All Suppliers" mode each record is called with true and null results are
		// skipped; the single-supplier branch passes false and writes its result as it is.
		if (supid.toString().equals("All Suppliers")) {
			int counter = 0;
			Iterator itr = prm.bidderRecords.values().iterator();
			while (itr.hasNext()) {
				progressBar.setValue(counter++);
				progressBar.paintImmediately(0, 0, 500, 250);
				Print_Report_Module.BidderInfo bi = (Print_Report_Module.BidderInfo)itr.next();
				bid = bi.getBidderInfoText(progressBar, true, format);
				if (bid != null) p3h.write(bid);
			}
		} else {
			String supname = supid.toString();
			Print_Report_Module.BidderInfo bi = (Print_Report_Module.BidderInfo)prm.bidderRecords.get(supname);
			bid = bi.getBidderInfoText(progressBar, false, format);
			p3h.write(bid);
		}
		p3h.write("</TABLE>");
	}
	
	
	
}
