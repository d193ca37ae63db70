/*
 * Builds the job list screen. It shows two sorted, filtered JTables over the shared Data_Job_List,
 * a job list tab and a schedule tab. A top bar holds owner, active-only and panel controls, and a
 * lower area shows either the Job_Filter_Comp search panel or the Job_Summary_Comp for the
 * selected row. Selection listeners keep selectedRow and schedule_SelectedRow as view indexes, and
 * actions turn them into data rows through the matching Job_List_Sorter's getRealRowAt. Open,
 * delete, new and copy take locks around file and list changes, then re-sort both sorters by the
 * saved column and order from Data_User_Settings. Closing writes column widths into the user
 * record, which the constructor reads back on the next build.
 */
package valnolia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Uses absolute positioning throughout; resizeit recomputes the sizes from the main frame whenever
 * the lower panel is shown or hidden.
 */
public class Job_List_Panel extends javax.swing.JPanel{
  // VARIABLES TO INITIALIZE
  JPanel jPanel_Top = new JPanel();
  /**
   * Gets a listener in initComponents, but the shown code never adds this button to the panel.
   */
  JButton jButton_Schedule = new JButton();
  JButton jButton_OK = new JButton();
  /**
   * Its entries come from populateOwner: an empty entry, "Show All Owners", then the sorted owner
   * names.
   */
  JComboBox jComboBox_Owner  = new JComboBox();
  JTabbedPane jTabbedPane_Job_List = new JTabbedPane();
  JPanel Job_List = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTable jTable_Job_List = new JTable();
  JPanel Schedule_List = new JPanel();
  JScrollPane jScrollPane2 = new JScrollPane();
  JTable jTable_Schedule_List = new JTable();
  JCheckBox show_Active_Only = new JCheckBox();
  JCheckBox show_Job_Summary  = new JCheckBox();
  JLabel jLabel_CompRads = new JLabel("Show");
  JRadioButton jRadio_Filter = new JRadioButton("Search Panel");
  JRadioButton jRadio_Summary = new JRadioButton("Job Summary");
  JRadioButton jRadio_None  = new JRadioButton("No Panel");
  ButtonGroup compChoice = new ButtonGroup();
  /**
   * Job_Summary_Comp and Job_Filter_Comp share one spot under the tabs, so the handlers keep at
   * most one of them visible. The filter is given this panel so it can call back into it.
   */
  Job_Summary_Comp jobsummary = new Job_Summary_Comp(true);
  Job_Filter_Comp jobfilter = new Job_Filter_Comp(this);
  /**
   * Both sorters are replaced in the constructor by sorters bound to data_Job_List with their own
   * column lists.
   */
  Job_List_Sorter list_Sorter = new Job_List_Sorter();
  Job_List_Sorter schedule_Sorter = new Job_List_Sorter();
  /**
   * View index of the selected job list row, or -1 when nothing is selected; it must go through
   * list_Sorter.getRealRowAt before indexing data_Job_List.
   */
  int selectedRow = -1;
  /**
   * Same as selectedRow but for the schedule table and schedule_Sorter.
   */
  int schedule_SelectedRow = -1;
  /**
   * Shared instances obtained through getPointer/get_Pointer; column widths, sort settings and
   * showJobSumFlag are read from and written to user.
   */
  Data_Job_List data_Job_List = Data_Job_List.getPointer();
  Data_User_Settings user = Data_User_Settings.get_Pointer();
  Data_Item_List dil = Data_Item_List.get_Pointer();
  /**
   * True selects the search-panel layout with three radio buttons; false selects the older layout
   * with a single "Display Job Summary" checkbox.
   */
  boolean enablefilterflag = false;
  Vector owner_List;
  /**
   * Set to the tab whose table last had a non-empty selection; nothing in this class reads it
   * back.
   */
  int selectedtab = 0;

  /**
   * Smallest panel width resizeit allows; tpminh is only the starting height.
   */
  static final int tpminw = 785;
  static final int tpminh = 340;

  /**
   * Current panel size, updated by resizeit; curysize also gives the starting scroll pane height
   * in initComponents.
   */
  int curxsize = tpminw;
  int curysize = tpminh;

  /**
   * Construction order matters. The sorters and column models come first so widths and renderers
   * can be set. initComponents then wires the listeners. Owners, active-only and panel mode
   * follow, and the saved sort and the filter run last. Any exception is printed and leaves the
   * panel partly built.
   */
  public Job_List_Panel() {
    enablefilterflag = true;
    // Licence type 1 turns the search panel layout off and falls back to the summary checkbox.
    if(user.licenseType()==1) enablefilterflag = false;

    try {
      // Ten entries, matching the ten job list columns C0 to C9 whose widths are handled below.
      int[] cols1 = {2,3,4,5,8,16,7,9,12,19};
      list_Sorter = new Job_List_Sorter(data_Job_List,cols1);
      jTable_Job_List.setModel(list_Sorter);
      // The flag passed here is true for the job list and false for the schedule list.
      list_Sorter.addMouseListenerToHeaderInTable(jTable_Job_List,true);

      // Eleven entries for the schedule table, matching columns C0 to C10.
      int[] cols2 = {2,3,4,5,8,16,7,13,14,15,19};
      schedule_Sorter = new Job_List_Sorter(data_Job_List,cols2);
      jTable_Schedule_List.setModel(schedule_Sorter);
      schedule_Sorter.addMouseListenerToHeaderInTable(jTable_Schedule_List,false);

      TableColumnModel myjlcm = jTable_Job_List.getColumnModel();
      // Widths saved by closeit under "jlcolwidths". If none were saved, fixed defaults are used.
      ParseXML pxw = user.userRecord.getParseXMLValue("jlcolwidths");
      if(pxw!=null){
        Data_Record dr = new Data_Record(pxw);
        myjlcm.getColumn(0).setPreferredWidth(dr.getintValue("C0"));
        myjlcm.getColumn(1).setPreferredWidth(dr.getintValue("C1"));
        myjlcm.getColumn(2).setPreferredWidth(dr.getintValue("C2"));
        myjlcm.getColumn(3).setPreferredWidth(dr.getintValue("C3"));
        myjlcm.getColumn(4).setPreferredWidth(dr.getintValue("C4"));
        myjlcm.getColumn(5).setPreferredWidth(dr.getintValue("C5"));
        myjlcm.getColumn(6).setPreferredWidth(dr.getintValue("C6"));
        myjlcm.getColumn(7).setPreferredWidth(dr.getintValue("C7"));
        myjlcm.getColumn(8).setPreferredWidth(dr.getintValue("C8"));
        myjlcm.getColumn(9).setPreferredWidth(dr.getintValue("C9"));
      }else{
        // Defaults. Columns 5 and 7 get a maximum width instead of a preferred one, which keeps
        // those narrow columns from stretching.
        jTable_Job_List.getColumnModel().getColumn(0).setPreferredWidth(60);
        jTable_Job_List.getColumnModel().getColumn(1).setPreferredWidth(75);
        jTable_Job_List.getColumnModel().getColumn(2).setPreferredWidth(85);
        jTable_Job_List.getColumnModel().getColumn(3).setPreferredWidth(75);
        jTable_Job_List.getColumnModel().getColumn(4).setPreferredWidth(75);
        jTable_Job_List.getColumnModel().getColumn(5).setMaxWidth(40);
        jTable_Job_List.getColumnModel().getColumn(6).setPreferredWidth(80);
        jTable_Job_List.getColumnModel().getColumn(7).setMaxWidth(40);
        jTable_Job_List.getColumnModel().getColumn(8).setPreferredWidth(70);
        jTable_Job_List.getColumnModel().getColumn(9).setPreferredWidth(70);
      }

      TableColumnModel myjscm = jTable_Schedule_List.getColumnModel();
      // Same scheme for the schedule table under "slcolwidths", with eleven keys.
      ParseXML pxws = user.userRecord.getParseXMLValue("slcolwidths");
      if(pxws!=null){
        Data_Record dr = new Data_Record(pxws);
        myjscm.getColumn(0).setPreferredWidth(dr.getintValue("C0"));
        myjscm.getColumn(1).setPreferredWidth(dr.getintValue("C1"));
        myjscm.getColumn(2).setPreferredWidth(dr.getintValue("C2"));
        myjscm.getColumn(3).setPreferredWidth(dr.getintValue("C3"));
        myjscm.getColumn(4).setPreferredWidth(dr.getintValue("C4"));
        myjscm.getColumn(5).setPreferredWidth(dr.getintValue("C5"));
        myjscm.getColumn(6).setPreferredWidth(dr.getintValue("C6"));
        myjscm.getColumn(7).setPreferredWidth(dr.getintValue("C7"));
        myjscm.getColumn(8).setPreferredWidth(dr.getintValue("C8"));
        myjscm.getColumn(9).setPreferredWidth(dr.getintValue("C9"));
        myjscm.getColumn(10).setPreferredWidth(dr.getintValue("C10"));

      }else{
        jTable_Schedule_List.getColumnModel().getColumn(0).setPreferredWidth(60);
        jTable_Schedule_List.getColumnModel().getColumn(1).setPreferredWidth(75);
        jTable_Schedule_List.getColumnModel().getColumn(2).setPreferredWidth(75);
        jTable_Schedule_List.getColumnModel().getColumn(3).setPreferredWidth(75);
        jTable_Schedule_List.getColumnModel().getColumn(4).setPreferredWidth(75);
        jTable_Schedule_List.getColumnModel().getColumn(5).setMaxWidth(40);
        jTable_Schedule_List.getColumnModel().getColumn(6).setPreferredWidth(80);
        jTable_Schedule_List.getColumnModel().getColumn(7).setPreferredWidth(70);
        jTable_Schedule_List.getColumnModel().getColumn(8).setPreferredWidth(70);
        jTable_Schedule_List.getColumnModel().getColumn(9).setPreferredWidth(75);
        jTable_Schedule_List.getColumnModel().getColumn(10).setPreferredWidth(75);
        // Caps the four right-hand schedule columns at 75 pixels, the same as their preferred
        // width, so they stay narrow even after resizing.
        jTable_Schedule_List.getColumnModel().getColumn(7).setMaxWidth(75);
        jTable_Schedule_List.getColumnModel().getColumn(8).setMaxWidth(75);
        jTable_Schedule_List.getColumnModel().getColumn(9).setMaxWidth(75);
        jTable_Schedule_List.getColumnModel().getColumn(10).setMaxWidth(75);
      }
      // Style 0 is Font.PLAIN, at 10 points, for both tables.
      Font jobtabfont = new Font("Dialog", 0, 10);
      jTable_Job_List.setFont(jobtabfont);
      jTable_Schedule_List.setFont(jobtabfont);

      // Set Fonts Accordingly.
      JTableHeader jlth = (JTableHeader)jTable_Job_List.getTableHeader();
      // Derives a bold copy of the header font. The wrapped renderer below still draws the header
      // as before and only replaces the font on the component it returns.
      Font jlf = jlth.getFont();
      jlf = jlf.deriveFont(Font.BOLD);
      TableCellRenderer oldListRenderer = jlth.getDefaultRenderer();
      final Font boldfont = jlf;
      final TableCellRenderer headerRenderer = oldListRenderer;
      // Delegating renderer: it asks the previous default header renderer for the component, then
      // sets the bold font on it before returning it.
      jlth.setDefaultRenderer(new TableCellRenderer() {
        public java.awt.Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
          Component comp = headerRenderer.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
          comp.setFont(boldfont);
          return comp;
        }
      });

      JTableHeader stth = (JTableHeader)jTable_Schedule_List.getTableHeader();
      // jlf is recomputed from the schedule header, but the renderer below uses the captured final
      // locals boldfont and headerRenderer taken from the job list header.
      jlf = stth.getFont();
      jlf = jlf.deriveFont(Font.BOLD);
      oldListRenderer = stth.getDefaultRenderer();
      stth.setDefaultRenderer(new TableCellRenderer() {
        public java.awt.Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
          Component comp = headerRenderer.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
          comp.setFont(boldfont);
          return comp;
        }
      });

      // Right-aligned renderer, used for the last column of each table.
      DefaultTableCellRenderer r = new DefaultTableCellRenderer();
      r.setHorizontalAlignment(SwingConstants.TRAILING);
      // Centered renderer for the active column
      DefaultTableCellRenderer renderer1 = new DefaultTableCellRenderer();
      renderer1.setHorizontalAlignment(SwingConstants.CENTER);

      // One Util_Calendar_CellRend instance is shared by the job list date column and three
      // schedule columns.
      Util_Calendar_CellRend dr1 = new Util_Calendar_CellRend();
      dr1.setHorizontalAlignment(SwingConstants.RIGHT);
      // Column 6 of both tables uses the shared Util_Job_Status_CellRend instance.
      jTable_Job_List.getColumnModel().getColumn(6).setCellRenderer(Util_Job_Status_CellRend.getPointer());
      jTable_Job_List.getColumnModel().getColumn(7).setCellRenderer(renderer1);
      jTable_Job_List.getColumnModel().getColumn(8).setCellRenderer(dr1);
      jTable_Job_List.getColumnModel().getColumn(9).setCellRenderer(r);

      jTable_Schedule_List.getColumnModel().getColumn(6).setCellRenderer(Util_Job_Status_CellRend.getPointer());
      jTable_Schedule_List.getColumnModel().getColumn(7).setCellRenderer(dr1);
      jTable_Schedule_List.getColumnModel().getColumn(8).setCellRenderer(dr1);
      jTable_Schedule_List.getColumnModel().getColumn(9).setCellRenderer(dr1);
      jTable_Schedule_List.getColumnModel().getColumn(10).setCellRenderer(r);

      // Single selection means getMinSelectionIndex in the listeners is the one selected row.
      jTable_Job_List.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      jTable_Schedule_List.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      // Must run before populateOwner and the check box setup below, because it adds the
      // components and attaches the action listeners those steps rely on.
      initComponents();

      String username;
      // The owner filter is the user's email cut to its first 30 characters. A 40-character email
      // becomes its first 30, and populateOwner then selects it in lower case if it is among the
      // listed owners.
      if(user.user_Email.length()>30) username = user.user_Email.substring(0,30);
      else username = user.user_Email;
      populateOwner(username);
      // Active-only starts checked on every build, and both sorters get the same flag before the
      // owner filter runs.
      show_Active_Only.setSelected(true);

      list_Sorter.setActiveOnly(show_Active_Only.isSelected());
      schedule_Sorter.setActiveOnly(show_Active_Only.isSelected());
      filterForOwner();

      // In search-panel mode the Filter radio starts selected. Otherwise the summary checkbox
      // follows the saved showJobSumFlag "Y".
      if(enablefilterflag){
        show_Job_Summary.setSelected(false);
        jRadio_Filter.setSelected(true);
      }else{
        if(user.showJobSumFlag.compareTo("Y")==0) show_Job_Summary.setSelected(true);
      }

      // Sizes the tables and lower panel to match the mode chosen just above.
      showSumHndlr();

      // This loads and sorts the lists correctly if they were saved.
      list_Sorter.letUsSortIt(user.jlcolnum,user.jlorder);
      // Re-applies the saved sort column and order for each table so the lists come up sorted as
      // they were left.
      schedule_Sorter.letUsSortIt(user.jlscolnum,user.jlsorder);

      // Runs the search filter last, after the sorters have their active-only and owner settings.
      jobfilter.runFilter();

    }catch (Exception e) {
      System.out.println("exception caught: ");
      e.printStackTrace();
    }
  }

  // INITIALIZE
  public void initComponents() throws Exception {
  // jPanel Top
  jPanel_Top.setBorder(javax.swing.BorderFactory.createEtchedBorder());
  // Null layout throughout, so each component's size and location must be set explicitly; resizeit
  // later moves the OK button and top panel as the frame changes.
  jPanel_Top.setVisible(true);
  jPanel_Top.setSize(new Dimension(660,25));
  jPanel_Top.setLocation(new Point(5,5));

  // Buttons
  jButton_OK.setText("Close Job List");
  jButton_OK.setToolTipText("Closes Job List Saves Settings");
  jButton_OK.setVisible(true);
  jButton_OK.setSize(new Dimension(130,25));
  // Starting x position only; resizeit puts the button 140 pixels from the right edge.
  jButton_OK.setLocation(new Point(665,5));

  // Combo Boxes
  jComboBox_Owner.setSize(new Dimension(180,21));
  jComboBox_Owner.setLocation(new Point(7,7));
  // The owner combo is shown only with a network licence and the "SeeAllJobs" right; otherwise it
  // stays hidden but is still filled and used by filterForOwner.
  if(user.network_License.equals("Y") && Data_Network.hasRight(user.getMyEnterpriseRecord(), "SeeAllJobs")){
    jComboBox_Owner.setVisible(true);
  }else{
    jComboBox_Owner.setVisible(false);
  }

  jComboBox_Owner.setAutoscrolls(true);
  jComboBox_Owner.setToolTipText("Selects an owner");
  jComboBox_Owner.setEditable(false);
  jComboBox_Owner.setFont(new Font("Dialog", 0, 12));

  // CheckBox'es
  show_Job_Summary.setFont(new Font("Dialog", 0, 10));
  show_Job_Summary.setLocation(new Point(350,8));
  show_Job_Summary.setSize(new Dimension(150,17));
  show_Job_Summary.setText("Display Job Summary");
  show_Job_Summary.setSelected(false);

  show_Active_Only.setFont(new Font("Dialog", 0, 10));
  show_Active_Only.setOpaque(false);
  show_Active_Only.setSize(new Dimension(160,17));
  show_Active_Only.setText("Show Active Jobs Only");
  show_Active_Only.setSelected(false);

  // JLabel
  jLabel_CompRads.setSize(new Dimension(75,15));
  jLabel_CompRads.setLocation(new Point(230,62));
  jLabel_CompRads.setFont(new Font("Dialog", 0, 10));
  // Created hidden and kept hidden in the non-filter layout; nothing shown here makes it visible.
  jLabel_CompRads.setForeground(new Color(170, 0, 0));
  jLabel_CompRads.setHorizontalAlignment(JLabel.RIGHT);
  jLabel_CompRads.setVisible(false);

  // JRadioButtons
  int butwid = 110;
  // Radio buttons sit side by side from x 350 in 110 pixel steps: Filter at 350, Summary at 460,
  // None at 570 with a 25 pixel narrower width.
  int curxoffs = 350;
  jRadio_Filter.setSize(new Dimension(butwid,15));
  jRadio_Filter.setLocation(new Point(curxoffs,10));
  jRadio_Filter.setFont(new Font("Dialog", 0, 10));
  jRadio_Filter.setSelected(true);
  jRadio_Filter.setOpaque(false);
  jRadio_Filter.setToolTipText("Shows the Filter panel");

  jRadio_Summary.setSize(new Dimension(butwid,15));
  jRadio_Summary.setLocation(new Point(curxoffs+butwid,10));
  jRadio_Summary.setFont(new Font("Dialog", 0, 10));
  jRadio_Summary.setSelected(false);
  jRadio_Summary.setOpaque(false);
  jRadio_Summary.setToolTipText("Shows the Job Summary panel");

  jRadio_None.setSize(new Dimension(butwid-25,15));
  jRadio_None.setLocation(new Point(curxoffs+(butwid*2),10));
  jRadio_None.setFont(new Font("Dialog", 0, 10));
  jRadio_None.setSelected(false);
  jRadio_None.setOpaque(false);
  jRadio_None.setToolTipText("Hides both panels");

  // The ButtonGroup keeps the three radios exclusive, so selecting one deselects the others.
  compChoice.add(jRadio_Filter);
  compChoice.add(jRadio_Summary);
  compChoice.add(jRadio_None);


  // jPane JobListPanes
  jTabbedPane_Job_List.setSize(new Dimension(785,420));
  jTabbedPane_Job_List.setLocation(new Point(5,35));
  jTabbedPane_Job_List.setVisible(true);
  jTabbedPane_Job_List.setToolTipText("Job List");
  jTabbedPane_Job_List.setBackground(Color.lightGray);

  // JobList Pane
  Job_List.setVisible(true);
  Job_List.setLayout( null);
  // Starts at curysize, which is tpminh (340) at this point, before any resize.
  jScrollPane1.setSize(new Dimension(775,curysize));
  jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
  jScrollPane1.setLocation(new Point(3,4));
  jScrollPane1.setVisible(true);
  jTable_Job_List.setIntercellSpacing(new Dimension(0,0));
  jTable_Job_List.setVisible(true);
  jTable_Job_List.setShowVerticalLines(false);
  jTable_Job_List.setShowHorizontalLines(false);

  // Schedule_List_Pane
  Schedule_List.setVisible(true);
  Schedule_List.setLayout(null);
  Schedule_List.setToolTipText("Shows Job list With Schedules");
  jScrollPane2.setSize(new Dimension(775,curysize));
  jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
  jScrollPane2.setLocation(new Point(3,4));
  jScrollPane2.setVisible(true);
  jTable_Schedule_List.setIntercellSpacing(new Dimension(0,0));
  jTable_Schedule_List.setVisible(true);
  jTable_Schedule_List.setShowVerticalLines(false);
  jTable_Schedule_List.setShowHorizontalLines(false);

  // Box Pane
  setLayout(null);

  // Both lower panels start hidden at the same position; the mode handlers decide which one
  // appears.
  jobsummary.setVisible(false);
  jobsummary.setLocation(new Point(5,320));
  jobfilter.setVisible(false);
  jobfilter.setLocation(new Point(5,320));

  // Tables are added to the scroll pane viewports, so their headers appear in the scroll pane
  // column header.
  jScrollPane1.getViewport().add(jTable_Job_List);
  jScrollPane2.getViewport().add(jTable_Schedule_List);
  Job_List.add(jScrollPane1);
  Schedule_List.add(jScrollPane2);
  jTabbedPane_Job_List.add(Job_List);
  // Each title is set on the tab just added by using getTabCount()-1, so the Job List tab is index
  // 0 and the Schedule List tab is index 1, the indexes the handlers switch on.
  jTabbedPane_Job_List.setTitleAt(jTabbedPane_Job_List.getTabCount()-1,"Job List");
  jTabbedPane_Job_List.add(Schedule_List);
  jTabbedPane_Job_List.setTitleAt(jTabbedPane_Job_List.getTabCount()-1,"Schedule List");

  add(jComboBox_Owner);
  add(jButton_OK);
  // Two layouts. Search mode adds the active-only checkbox, the label and the three radios; the
  // other mode adds the active-only and summary checkboxes and hides the radios.
  if(enablefilterflag){
    show_Active_Only.setVisible(true);
    show_Job_Summary.setVisible(false);
    show_Active_Only.setLocation(new Point(190,8));
    add(show_Active_Only);
    add(jLabel_CompRads);
    add(jRadio_Filter);
    add(jRadio_Summary);
    add(jRadio_None);
    jRadio_Filter.setVisible(true);
    jRadio_Summary.setVisible(true);
    jRadio_None.setVisible(true);
  }else{
    add(show_Job_Summary);
    show_Active_Only.setLocation(new Point(190,8));
    add(show_Active_Only);
    show_Active_Only.setVisible(true);
    show_Job_Summary.setVisible(true);
    jLabel_CompRads.setVisible(false);
    jRadio_Filter.setVisible(false);
    jRadio_Summary.setVisible(false);
    jRadio_None.setVisible(false);
  }
  // Added after the controls; in Swing the earlier-added child is painted on top, so the etched
  // top panel stays behind the controls lying within its area.
  add(jPanel_Top);
  add(jTabbedPane_Job_List);
  add(jobsummary);
  add(jobfilter);

  // Event Handelers
  jTabbedPane_Job_List.setSelectedIndex(0);

  // Used only in the non-filter layout. Checking it shrinks the tables, shows the summary and
  // loads the selected row of the current tab; unchecking it restores full height.
  show_Job_Summary.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      int row = -1;
      if(show_Job_Summary.isSelected()){
        setsmall();
        jobfilter.setVisible(false);
        jobsummary.setVisible(true);
        switch (jTabbedPane_Job_List.getSelectedIndex()) {
        case 0:
          if(selectedRow>-1) row = list_Sorter.getRealRowAt(selectedRow);
          break;
        case 1:
          if(schedule_SelectedRow>-1) row = schedule_Sorter.getRealRowAt(schedule_SelectedRow);
          break;
        default:
        }
        if(row>-1 && show_Job_Summary.isSelected()) jobsummary.setJob(data_Job_List,row);
        }else setbig();
    }
  });

  // Shows the search panel and shrinks the tables. The else branch runs only if the listener fires
  // while the button is deselected.
  jRadio_Filter.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      if(jRadio_Filter.isSelected()){
        jobfilter.setVisible(true);
        jobsummary.setVisible(false);
        int row = -1;
        setsmall();
      }else{
        jobfilter.setVisible(false);
      }
    }
  });

  // The summary stays hidden while no job has been loaded into it (job is null); protableclick
  // then loads the current tab's selected row.
  jRadio_Summary.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      if(jRadio_Summary.isSelected()){
        jobfilter.setVisible(false);
        if(jobsummary.job==null) jobsummary.setVisible(false);
        else jobsummary.setVisible(true);

        setsmall();
        if(jTabbedPane_Job_List.getSelectedIndex()==0) protableclick(0);  // Update the Summary panel
        else protableclick(1);

      }else{
        jobsummary.setVisible(false);
      }
    }
  });

  // None hides both panels and gives the tables full height through setbig.
  jRadio_None.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      if(jRadio_None.isSelected()){
        jobfilter.setVisible(false);
        jobsummary.setVisible(false);
        setbig();
      }else{
        setsmall();
      }
    }
  });

  // Keeps the search panel's activeJob checkbox in step with this box, reruns the filter, sets
  // active-only on both sorters and re-applies the saved sort.
  show_Active_Only.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      jobfilter.activeJob.setSelected(show_Active_Only.isSelected());
      jobfilter.runFilter();
      list_Sorter.setActiveOnly(show_Active_Only.isSelected());
      schedule_Sorter.setActiveOnly(show_Active_Only.isSelected());

      // This loads and sorts the lists correctly if they were saved.
      list_Sorter.letUsSortIt(user.jlcolnum,user.jlorder);
      schedule_Sorter.letUsSortIt(user.jlscolnum,user.jlsorder);
    }
  });

  // Any owner change, including the ones populateOwner makes while rebuilding the list, reapplies
  // the owner filter.
  jComboBox_Owner.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      filterForOwner();
    }
  });


  // ALL BUTTONS ACTION
  jButton_OK.addActionListener(new ActionListener() {
    // Closes the job list through closeit, which also saves column widths.
    public void actionPerformed(ActionEvent e) {
      jButton_OKMouseClicked();
    }
  });

  // Hides this panel and hands over to the main frame through switchList2Sch.
  jButton_Schedule.addActionListener(new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      setVisible(false);
      Global.mainFrameHome.switchList2Sch();
    }
  });

  // Double click opens the job
  jTable_Job_List.addMouseListener(new MouseAdapter() {
    // Mouse handling only reacts to double clicks; single clicks are tracked by the selection
    // listeners below.
    public void mouseClicked(MouseEvent e) {
      jTable_Job_ListMouseClicked(e);
    }
  });

  jTable_Schedule_List.addMouseListener(new MouseAdapter() {
    public void mouseClicked(MouseEvent e) {
      jTable_Schedule_ListMouseClicked(e);
    }
  });

  jTabbedPane_Job_List.addChangeListener(new ChangeListener() {
    public void stateChanged(ChangeEvent e) {
      // While the search panel is showing, switching tabs leaves it in place; otherwise the
      // summary is refreshed for the new tab's selection.
      if(enablefilterflag && jRadio_Filter.isSelected()) return;

      if(jTabbedPane_Job_List.getSelectedIndex()==0) protableclick(0);  // Update the Summary panel
      else protableclick(1);
    }
  });

  // Each table's selection model is kept in a local so the initial row and the listeners below go
  // to the right model.
  ListSelectionModel lsm1 = (ListSelectionModel)jTable_Job_List.getSelectionModel();
  ListSelectionModel lsm2 = (ListSelectionModel)jTable_Schedule_List.getSelectionModel();

  // Row 0 is preselected before the listeners below are attached, so this selection does not reach
  // selectedRow or protableclick.
  lsm1.setSelectionInterval(0,0);
  lsm2.setSelectionInterval(0,0);

  // Track the selected row of each table
  lsm1.addListSelectionListener(new ListSelectionListener() {
  public void valueChanged(ListSelectionEvent e) {
    // Skips intermediate events while a drag is in progress, so only the final selection updates
    // the fields.
    if (e.getValueIsAdjusting()) return;
    ListSelectionModel lsm = (ListSelectionModel)e.getSource();
    if (lsm.isSelectionEmpty()) {
      selectedRow = -1;
    } else {
      // Stores the view index, then refreshes the lower panel; in search mode protableclick
      // switches the display to the summary.
      selectedRow = lsm.getMinSelectionIndex();
      protableclick(0);
      selectedtab = 0;
    }
  }
  });

  lsm2.addListSelectionListener(new ListSelectionListener() {
  public void valueChanged(ListSelectionEvent e) {
    // Same handling for the schedule table, updating schedule_SelectedRow and refreshing with pane
    // 1.
    if (e.getValueIsAdjusting()) return;
        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
    if (lsm.isSelectionEmpty()) {
      schedule_SelectedRow = -1;
    } else {
      schedule_SelectedRow = lsm.getMinSelectionIndex();
      protableclick(1);
      selectedtab = 1;
    }
  }
  });
}

/**
 * Returns when the combo has no selection. The owner filter is applied only with a network
 * licence, where "Show All Owners" becomes null. The search filter reruns in both cases.
 */
public void filterForOwner(){
      String od = (String)jComboBox_Owner.getSelectedItem();
      if(od==null) return;
      if(user.network_License.equals("Y")){
            if(od.equals("Show All Owners")) od = null;
            list_Sorter.FilterOwner(od);
            schedule_Sorter.FilterOwner(od);
      }

      jobfilter.runFilter();
}


  /**
   * Report codes: "P" and "B" set a fixed sort, tab and filter before printing, "J" and "S" print
   * the given tab, and anything else prints whichever tab is showing. Because the selected tab is
   * set before printing, the other code paths also change what the panel shows.
   */
  public void printJobListReport(String whichreport,boolean preview){
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      if(whichreport=="P"){
        // Saves sort column 9 with the true order for the schedule list, so the sort calls
        // elsewhere in this class use it from here on.
        user.jlscolnum = 9;
        user.jlsorder = true;
        jTabbedPane_Job_List.setSelectedIndex(1);
        // Clears the search panel before setting its date type, date range and status combos to
        // fixed positions.
        jobfilter.jButton_Clear.doClick();
        jobfilter.jcbDateType.setSelectedIndex(4);
        jobfilter.jComboBox_DateRange.setSelectedIndex(10);
        // The status combo is set by counting from its end: with 8 entries, loc-2 selects index 6,
        // the second to last. The "B" branch below uses loc-1, the last one.
        int loc = jobfilter.jComboBox_Status.getModel().getSize();
        jobfilter.jComboBox_Status.setSelectedIndex(loc-2);
        // The Print_Table_Report object is constructed and not kept; the report is produced by the
        // constructor.
        new Print_Table_Report(jTable_Schedule_List,"Expected Deliveried",0,true);
      }else if(whichreport=="B"){
        // Saves sort column 8 with the true order for the job list before printing from tab 0.
        user.jlcolnum = 8;
        user.jlorder = true;
        jTabbedPane_Job_List.setSelectedIndex(0);
        jobfilter.jButton_Clear.doClick();
        jobfilter.jcbDateType.setSelectedIndex(1);
        jobfilter.jComboBox_DateRange.setSelectedIndex(10);
        int loc = jobfilter.jComboBox_Status.getModel().getSize();
        jobfilter.jComboBox_Status.setSelectedIndex(loc-1);
        new Print_Table_Report(jTable_Job_List,"Bidding Report",0,false);
      }else if(whichreport=="J"){
        jTabbedPane_Job_List.setSelectedIndex(0);
        new Print_Table_Report(jTable_Job_List,"Job List Report",0,preview);
      }else if(whichreport=="S"){
        jTabbedPane_Job_List.setSelectedIndex(1);
        new Print_Table_Report(jTable_Schedule_List,"Schedule List Report",0,preview);
      }else{
      switch (jTabbedPane_Job_List.getSelectedIndex()) {
        case 0:
          // The fallback uses the two-argument Print_Table_Report constructor for the showing tab,
          // with no preview flag.
          new Print_Table_Report(jTable_Job_List,"Job List Report");
          break;
        case 1:
          new Print_Table_Report(jTable_Schedule_List,"Production Schedule Report");
          break;
        default:
          break;
      }
      }
      // Restores the normal cursor set at the start of the method.
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  /**
   * Fits the panel to a frame size. The height loses 86 pixels for the frame's own controls, and
   * the width is clamped to at least tpminw. For 1000 by 700 with the summary flag "Y": curysize
   * 614, scrnh 524, yht 379, scroll panes 975 by 369, tabs 985 by 409, lower panels at y 449. With
   * "N" the scroll panes become 975 by 514. A width of 600 is raised to 785.
   */
  public void resizeit(int xsize,int ysize){
      curysize = ysize-86;
      curxsize = xsize;
      if(curxsize<tpminw) curxsize = tpminw;
      setSize(new Dimension(curxsize,curysize));

      // Resize Job & Schedule panes to fit new dimensions
      int scrnh = curysize - 90;
      // showJobSumFlag decides whether 145 pixels are set aside under the tabs for the
      // 140-pixel-high summary or filter panel.
      if(user.showJobSumFlag.equals("Y")){
        int yht = scrnh - 145;
        jScrollPane1.setSize(curxsize-25,yht-10);
        jScrollPane2.setSize(curxsize-25,yht-10);
        jTabbedPane_Job_List.setSize(new Dimension(curxsize-15,yht+30));
        jobsummary.setLocation(new Point(5,yht+70));
        jobfilter.setLocation(new Point(5,yht+70));
        jobsummary.setSize(curxsize-15,140);
        jobfilter.setSize(curxsize-15,140);
      }else{
        jScrollPane1.setSize(curxsize-25,scrnh-10);
        jScrollPane2.setSize(curxsize-25,scrnh-10);
        jTabbedPane_Job_List.setSize(new Dimension(curxsize-15,scrnh+30));
        jobsummary.setSize(curxsize-15,140);
        jobfilter.setSize(curxsize-15,140);
      }

      // The top panel spans the width up to the OK button, which sits 140 pixels in from the right
      // edge.
      jPanel_Top.setSize(curxsize-144,26);
      jButton_OK.setLocation(new Point(curxsize-140,5));
  }

  /**
   * Also writes "N" to the user setting, so full height becomes the saved preference, and resizes
   * to the current main frame size.
   */
  void setbig(){
    user.showJobSumFlag = "N";
    resizeit(Global.mainFrameHome.getWidth(),Global.mainFrameHome.getHeight());
  }

  /**
   * Writes "Y" to the user setting and resizes, leaving room for the lower panel.
   */
  void setsmall(){
    user.showJobSumFlag = "Y";
    resizeit(Global.mainFrameHome.getWidth(),Global.mainFrameHome.getHeight());
  }

  /**
   * Loads the selected job of the given pane into the summary. It returns early if the job list
   * sorter has no rows, even for the schedule pane, or if that pane has no selection. The view row
   * is converted to a data row first.
   */
  void protableclick(int whichpane){
    if(list_Sorter.getRowCount()<=0) return;

    int realRow = 0;
    if(whichpane==0){
      if(selectedRow<0) return;
      realRow = list_Sorter.getRealRowAt(selectedRow);
      }else{
      if(schedule_SelectedRow<0) return;
      realRow = schedule_Sorter.getRealRowAt(schedule_SelectedRow);
    }

    // The non-filter layout only updates the summary when its checkbox is on.
    if(!enablefilterflag){
      if(show_Job_Summary.isSelected()) jobsummary.setJob(data_Job_List,realRow);
      }else{
      // In search mode any selection, unless None is chosen, switches the radios to Summary, hides
      // the search panel and loads the job. Clicking a row therefore leaves the search view.
      if(!jRadio_None.isSelected()){
        jobfilter.setVisible(false);
        jobsummary.setVisible(true);
        jRadio_Filter.setSelected(false);
        jRadio_Summary.setSelected(true);
        jRadio_None.setSelected(false);
        if(jRadio_Summary.isSelected()) jobsummary.setJob(data_Job_List,realRow);
      }
    }
  }

  /**
   * Passes the search panel's settings to both sorters, then re-sorts with the saved columns and
   * orders so the filtered rows stay in the user's sort.
   */
  void filterchanged(){
    list_Sorter.setBigFltr(jobfilter);
    schedule_Sorter.setBigFltr(jobfilter);

    // This loads and sorts the lists correctly if they were saved.
    list_Sorter.letUsSortIt(user.jlcolnum,user.jlorder);
    schedule_Sorter.letUsSortIt(user.jlscolnum,user.jlsorder);
  }

  /**
   * Sets fixed sizes for the chosen mode instead of frame-derived ones. Filter mode shows the
   * search panel; Summary mode only shrinks the tables; the checkbox mode also loads the selected
   * row. Each of these sets showJobSumFlag "Y" and returns; any other case falls through to full
   * height with "N".
   */
  void showSumHndlr(){    // Handles all events having to do with hiding/showing summary pane
    int row = -1;

    if(enablefilterflag){
      if(jRadio_Filter.isSelected()){
        user.showJobSumFlag = "Y";
        jScrollPane1.setSize(new Dimension(775,195));
        jScrollPane2.setSize(new Dimension(775,195));
        jTabbedPane_Job_List.setSize(new Dimension(785,235));
        jobfilter.setVisible(true);
        jobsummary.setVisible(false);
        return;
      }else if(jRadio_Summary.isSelected()){
        user.showJobSumFlag = "Y";
        jScrollPane1.setSize(new Dimension(775,195));
        jScrollPane2.setSize(new Dimension(775,195));
        jTabbedPane_Job_List.setSize(new Dimension(785,235));
        return;
      }
    }else{
      if(show_Job_Summary.isSelected()){
        user.showJobSumFlag = "Y";
         jScrollPane1.setSize(new Dimension(775,195));
         jScrollPane2.setSize(new Dimension(775,195));
         jTabbedPane_Job_List.setSize(new Dimension(785,235));
        switch (jTabbedPane_Job_List.getSelectedIndex()) {
          case 0:
            if(selectedRow>-1) row = list_Sorter.getRealRowAt(selectedRow);
            break;
          case 1:
            if(schedule_SelectedRow>-1) row = schedule_Sorter.getRealRowAt(schedule_SelectedRow);
            break;
          default:
          }
          if(row>-1 && show_Job_Summary.isSelected()) jobsummary.setJob(data_Job_List,row);
          return;
      }
    }
    // Reached for the None radio in search mode and for an unchecked summary box otherwise.
    user.showJobSumFlag = "N";
    jScrollPane1.setSize(new Dimension(775,360));
    jScrollPane2.setSize(new Dimension(775,360));
    jTabbedPane_Job_List.setSize(new Dimension(785,420));
  }

  // *********************************************************************************************************************************************************
  // JOB MANAGEMENT ROUTINES FOR JOB LIST DATA
  // *********************************************************************************************************************************************************

  /**
   * jButton_OKMouseClicked
   * Called whenever job list panel Close Job List button is clicked.
   */
  public void jButton_OKMouseClicked(){
        // Delegates to closeit, which does the hide, save and menu reset.
        closeit();
  }

  /**
   * Hides the panel, then saves each column's current width under the C0 to Cn keys that the
   * constructor reads back. A failed save only prints a message and the close continues. The main
   * frame or applet is then told the list is off, and its job menu items are disabled.
   */
  public void closeit(){
  setVisible(false);
  Data_Record dr = new Data_Record("list");
  TableColumnModel myjlcm = jTable_Job_List.getColumnModel();
  // Saves actual widths with getWidth rather than preferred widths, so user drags are kept.
  dr.setValue("C0",myjlcm.getColumn(0).getWidth());
  dr.setValue("C1",myjlcm.getColumn(1).getWidth());
  dr.setValue("C2",myjlcm.getColumn(2).getWidth());
  dr.setValue("C3",myjlcm.getColumn(3).getWidth());
  dr.setValue("C4",myjlcm.getColumn(4).getWidth());
  dr.setValue("C5",myjlcm.getColumn(5).getWidth());
  dr.setValue("C6",myjlcm.getColumn(6).getWidth());
  dr.setValue("C7",myjlcm.getColumn(7).getWidth());
  dr.setValue("C8",myjlcm.getColumn(8).getWidth());
  dr.setValue("C9",myjlcm.getColumn(9).getWidth());
  if(!user.userRecord.setValue("jlcolwidths",dr)) System.out.println("Error saving job list column width data");

  dr = new Data_Record("list");
  TableColumnModel myslcm = jTable_Schedule_List.getColumnModel();
  dr.setValue("C0",myslcm.getColumn(0).getWidth());
  dr.setValue("C1",myslcm.getColumn(1).getWidth());
  dr.setValue("C2",myslcm.getColumn(2).getWidth());
  dr.setValue("C3",myslcm.getColumn(3).getWidth());
  dr.setValue("C4",myslcm.getColumn(4).getWidth());
  dr.setValue("C5",myslcm.getColumn(5).getWidth());
  dr.setValue("C6",myslcm.getColumn(6).getWidth());
  dr.setValue("C7",myslcm.getColumn(7).getWidth());
  dr.setValue("C8",myslcm.getColumn(8).getWidth());
  dr.setValue("C9",myslcm.getColumn(9).getWidth());
  dr.setValue("C10",myslcm.getColumn(10).getWidth());
  if(!user.userRecord.setValue("slcolwidths",dr)) System.out.println("Error saving schedule list column width data");


      // The desktop frame gets more report menu items disabled than the applet, which only has the
      // open, copy and delete items here.
      if(!Global.isApplet){
        Global.mainFrameHome.jobListOn = false;
        Global.mainFrameHome.miOpenJob.setEnabled(false);
        Global.mainFrameHome.miCopyJob.setEnabled(false);
        Global.mainFrameHome.miDeleteJob.setEnabled(false);
        Global.mainFrameHome.miJLRpt.setEnabled(false);
        Global.mainFrameHome.miJLWSRpt.setEnabled(false);
        Global.mainFrameHome.miSLRpt.setEnabled(false);
        Global.mainFrameHome.miSLWSRpt.setEnabled(false);
        Global.mainFrameHome.miJLPRpt.setEnabled(false);
        Global.mainFrameHome.miJLBRpt.setEnabled(false);
        Global.mainFrameHome.showFHpanels();
      }else{
        Global.ourapplet.jobListOn = false;
        Global.ourapplet.miOpenJob.setEnabled(false);
        Global.ourapplet.miCopyJob.setEnabled(false);
        Global.ourapplet.miDeleteJob.setEnabled(false);
        Global.ourapplet.showFHpanels();
      }
  }

  /**
   * jButton_DeleteMouseClicked
   * Deletes the job selected in the current tab.
   */
  public void jButton_DeleteMouseClicked(ActionEvent e) {
    // Works on whichever tab is showing. The selection to restore afterwards is one row up,
    // clamped to 0: deleting view row 5 leaves row 4 selected, and deleting row 0 keeps row 0. The
    // other tab keeps its current index.
    int jobnumtodel = -1;
    Vector Job_Record_Vector = null;
    boolean locked = false;

    int curselectedrow = selectedRow;
    int cursch_SelectedRow = schedule_SelectedRow;

    switch (jTabbedPane_Job_List.getSelectedIndex()) {
    case 0:
      if(selectedRow>-1){
        jobnumtodel = list_Sorter.getRealRowAt(selectedRow);
        curselectedrow = selectedRow - 1;
        if(curselectedrow<0) curselectedrow = 0;
        }
      break;
    case 1:
      if(schedule_SelectedRow>-1){
        jobnumtodel = schedule_Sorter.getRealRowAt(schedule_SelectedRow);
        cursch_SelectedRow = schedule_SelectedRow - 1;
        if(cursch_SelectedRow<0) cursch_SelectedRow = 0;
        }
      break;
    default:
    }


      if(jobnumtodel>-1){
            // The row vector in the shared list; element 1 is the job key used to lock, check and
            // rename the job file.
            Job_Record_Vector = (Vector)data_Job_List.job_List.elementAt(jobnumtodel);


            String jobkey = (String)Job_Record_Vector.elementAt(1);
            Virtualfile jobkeytest = new Virtualfile(5,jobkey);
            ((Long)Job_Record_Vector.elementAt(18)).longValue();

          // The prompt shows elements 2 and 3 of the row, the job number and name shown in the
          // copy dialog.
          int result = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete job:\n"
                +"("+Job_Record_Vector.elementAt(2)+")"+" "+Job_Record_Vector.elementAt(3), "Confirm Delete",
                JOptionPane.YES_NO_OPTION);

            // OK_OPTION and YES_OPTION share the value 0 in JOptionPane, so this is the Yes
            // answer.
            if(result == JOptionPane.OK_OPTION){
              // Lock the file during entire process
            NetLock thisjlock = new NetLock(jobkey);
            // The lock is held across the existence check, owner reload and rename. Every early
            // return after this point unlocks first.
            locked = thisjlock.lock();
            if(!locked){
              // The lock name shown is the key without its last four characters, the same base the
              // archive name is built from.
              JOptionPane.showMessageDialog(this,"Unable to delete this job. It is in use by another user."+
                                            "\nLock name: "+jobkey.substring(0,jobkey.length()-4), "Job Locked", JOptionPane.ERROR_MESSAGE);
              Global.osxKludge();
              return;
            }

            // A result of -1 from exists() ends the delete with a message, treating the job as
            // already gone.
            if(jobkeytest.exists()==-1){
              JOptionPane.showMessageDialog(this,"This job appears to have already been deleted.\n",
                           "Delete Error", JOptionPane.ERROR_MESSAGE);
              thisjlock.unlock();
              Global.osxKludge();
              return;
            }

            Job_Record_Data jobrecord = new Job_Record_Data();
            jobrecord.load_Job_Record_From_File(jobkey);   // Re-load to get latest data.
            // Reloads the job from disk so the ownership check uses its current data. A result of
            // 2 rejects the delete.
            int orgt = jobrecord.getOwnerRights();

            if(orgt==2){
                JOptionPane.showMessageDialog(this,"You are not the owner of this job\nand you are not an administrator.\n",
                                              "Delete Error", JOptionPane.ERROR_MESSAGE);
                thisjlock.unlock();
                Global.osxKludge();
                return;
            }

              // Archive the job file by renaming it to .ARC
              String narch = jobkey.substring(0,jobkey.length()-4).concat(".ARC");

              // The job file is renamed to the key's base plus ".ARC" rather than removed.
              try{
                // A rename that throws or is refused stops the delete; the lock is released and the
                // row kept.
                if (!jobkeytest.renameFile(narch)) throw new Exception("rename refused");
              }catch(Exception rfe){
                JOptionPane.showMessageDialog(this,"Unable to delete this job.\n",
                             "Delete Error", JOptionPane.ERROR_MESSAGE);
                thisjlock.unlock();
                Global.osxKludge();
                return;
              }
              // Unlocks only after a successful rename, before the in-memory list is changed.
              thisjlock.unlock();   // Now that we've done this we can unlock our lock

              // First remove Row from the screen then Remove the Job list record.
              data_Job_List.delete_Row(jobnumtodel);

              // Reselects the adjusted rows in both tables, then re-sorts so the rows follow the
              // saved orders.
              jTable_Job_List.getSelectionModel().setSelectionInterval(curselectedrow,curselectedrow);
              jTable_Schedule_List.getSelectionModel().setSelectionInterval(cursch_SelectedRow,cursch_SelectedRow);

              list_Sorter.letUsSortIt(user.jlcolnum,user.jlorder);
              schedule_Sorter.letUsSortIt(user.jlscolnum,user.jlsorder);
            }
            // Called after each dialog or finished delete, including the cancel path.
            Global.osxKludge();
      }
  }

  /**
   * A double click opens the row already stored in selectedRow by the selection listener from the
   * first click.
   */
  public void jTable_Job_ListMouseClicked(MouseEvent e) {
    if(e.getClickCount()>1){
      int thisrow = selectedRow;
      open_Job(thisrow,0);
    }
  }

  public void jTable_Schedule_ListMouseClicked(MouseEvent e) {
    if(e.getClickCount()>1){
      int thisrow = schedule_SelectedRow;
      open_Job(thisrow,1);
    }
  }

  /**
   * Opens the selected row of the showing tab; used by the new-job and copy paths after they
   * select the new row.
   */
  public void jButton_OpenMouseClicked() {
    switch (jTabbedPane_Job_List.getSelectedIndex()) {
    case 0:
      open_Job(selectedRow,0);
      break;
    case 1:
      open_Job(schedule_SelectedRow,1);
      break;
    default:
    }

    Global.osxKludge();
  }


  /**
   * open_Job
   * Opens the job at the given row of the given tab
   */
  public void open_Job(int thisrow,int whichtab) {
    // Records whether this call took the job lock, so it unlocks only what it locked after the
    // modal dialog closes.
    boolean locked = false;


    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // A negative row skips the load and dialog, but the owner rebuild, re-sort and cursor reset
    // after this block still run.
    if(thisrow>-1){
      int row = 0;
      if(whichtab==0) row = list_Sorter.getRealRowAt(thisrow);
        else row = schedule_Sorter.getRealRowAt(thisrow);


      String jobname = (String)data_Job_List.getValueAt(row,1);
      // The dialog is built with the data row and the shared list. Whether the job loaded is read
      // from loadStatus afterwards.
      Job_Record_Master_Dialog setup = new Job_Record_Master_Dialog((Global.getParentFrame(this)),true,data_Job_List,row);

      if(setup.job_Record_Data.loadStatus){   // We were able to load Job ?
      boolean openflag = true;
      // A JOBACT value of 0 opens read only with a notice; the lock and reload below are skipped
      // for it.
      if(setup.job_Record_Data.job_Record.getbyteValue("JOBACT")==0){
          setup.job_Record_Data.isReadOnly = true;
          JOptionPane.showMessageDialog(this,"This job is not currently Active and can only be opened\non a READ ONLY basis."+
          "\nIf you need to edit the job, reactivate it, then open it.","Inactive Job Read Only Advisory",JOptionPane.INFORMATION_MESSAGE);
      }else{
        // When unsupported data is flagged the user picks among three buttons. Position 0 maps to
        // YES_OPTION (open normally), 1 to NO_OPTION (read only) and 2 to CANCEL_OPTION (don't
        // open). Closing the dialog returns CLOSED_OPTION, which matches none of the checks, so
        // openflag stays true.
        if(setup.job_Record_Data.invalidTokens){
          Object[] options = {"Open Normally",
                    "Open Read Only",
                    "Don\'t Open"};
          int n = JOptionPane.showOptionDialog(this,
                       "Some unsupported job data was found.\nThis can be caused by opening a job created\nwith an earlier version of ValnoLia and contains\ndata that is no longer supported or the job was\n"+
                       "created by a newer version of ValnoLia that supports\njob data not supported by this version.",
                    "Job Warning",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null,
                    options,
                    options[1]);

          if(n==JOptionPane.YES_OPTION) openflag = true;  // same as normal
          if(n==JOptionPane.NO_OPTION){
            openflag = true;
            setup.job_Record_Data.isReadOnly = true;
          }
          if(n==JOptionPane.CANCEL_OPTION){
            openflag = false;
            setup.job_Record_Data.isReadOnly = true;
          }
          Global.osxKludge();
        }

        // Attempt to lock the job
        if(setup.job_Record_Data.lock()){
            // When the lock succeeds the job is made editable, reloaded from its file and loaded
            // back into the dialog. If it fails the dialog opens with whatever read-only state was
            // set above.
            setup.job_Record_Data.isReadOnly = false;

            // Reload our job
            setup.job_Record_Data.load_Job_Record_From_File(setup.job_Record_Data.targetname);
            setup.load_Data_Into_Dialog();
            locked = true;
        }
      }

      // Open Job with appropriate dimensions
      if(openflag){
        // setVisible on a modal dialog blocks until the user closes it, so the unlock below
        // happens only after editing ends.
        setup.setModal(true);
        setup.setVisible(true);
        Global.osxKludge();
      }

      // Unlock the job
      if(locked){              // Was locked earlier
        setup.job_Record_Data.unlock();
      }
    }
  }

    // Build the Owner combo box with all the job owners
    String thisfilter = (String)jComboBox_Owner.getSelectedItem();
    // Rebuilds the owner list after the dialog, since the job list may have changed. The current
    // choice is kept, and "Show All Owners" is passed as null so populateOwner selects it again.
    if(thisfilter.compareTo("Show All Owners")==0) thisfilter = null;  // to clear filter
    populateOwner(thisfilter);
    list_Sorter.letUsSortIt(user.jlcolnum,user.jlorder);
    schedule_Sorter.letUsSortIt(user.jlscolnum,user.jlsorder);

    // The wait cursor set at the start is cleared here for every path that reaches this point.
    setCursor(Cursor.getDefaultCursor());

  // Restore selection again

    if(jTable_Job_List.getRowCount()<0) return;
    if(jTable_Schedule_List.getRowCount()<0) return;

    // Reselects the same view row if the table still has it: row 12 is reselected only when there
    // are at least 13 rows.
    if(whichtab==0){
      if(thisrow>=0 && jTable_Job_List.getRowCount()> thisrow) jTable_Job_List.setRowSelectionInterval(thisrow,thisrow);  // Job List
    }else{
      if(thisrow>=0 && jTable_Schedule_List.getRowCount()> thisrow) jTable_Schedule_List.setRowSelectionInterval(thisrow,thisrow);
    }
  }

//**************************************************************************

  /**
   * jButton_CopyMouseClicked
   * Copies the job selected in the current tab.
   */
  public void jButton_CopyMouseClicked(ActionEvent e) {
      // Copies the showing tab's selected job. The data row is handed to Copy_Job_Dialog, which is
      // modal and does all the work before returning.
      int row =-1;
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      switch (jTabbedPane_Job_List.getSelectedIndex()) {
        case 0:
          if(selectedRow>-1) row = list_Sorter.getRealRowAt(selectedRow);
          break;
        case 1:
          if(schedule_SelectedRow>-1) row = schedule_Sorter.getRealRowAt(schedule_SelectedRow);
          break;
        default:
          break;
      }

      if(row>-1){
      // The dialog gets the main frame as its parent and this panel so it can update and select in
      // the list.
      Copy_Job_Dialog copydialog = new Copy_Job_Dialog(this,(Global.mainFrameHome),true,row);
      copydialog.setModal(true);
      copydialog.setVisible(true);
      }else{
        JOptionPane.showMessageDialog(this, "You must select a job to copy.",
                  "Unable to Copy", JOptionPane.
                  ERROR_MESSAGE);
        Global.osxKludge();
      }
      setCursor(Cursor.getDefaultCursor());
  }


  /**
   * Creates a new job record, reserves a job number under the "project.inx" lock, appends the row,
   * then selects it and opens it.
   */
  public void jButton_NewMouseClicked() {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    Job_Record_Data new_Job_Data = new Job_Record_Data();
    new_Job_Data.add_Component();

    new_Job_Data.init_new_job();
    Data_Supplier_List.get_Pointer().add_Mandatory_Suppliers(new_Job_Data);

    // The lock is tried up to five times with a 250 ms pause between tries. After the fifth
    // failure (timeouts reaches 5, about one second of waiting) the user is told and nothing is
    // added.
    int timeouts = 0;
    NetLock pinlock = new NetLock("project.inx");

    while(!pinlock.lock()){
    if(++timeouts > 4){
              JOptionPane.showMessageDialog(this,"Unable to create a new job. The Job List is locked"+
              "\nby another user. Try waiting a few moments and try again.\n", "Unable to Create New Job", JOptionPane.ERROR_MESSAGE);
              setCursor(Cursor.getDefaultCursor());
              Global.osxKludge();
              return;
    }
        try{
        Thread.sleep(250);   // Try locking the file every 1/4 second
    }catch(InterruptedException ie){}   // Go to sleep for a while
   }

      // Create the new job and add it to the job list
    String newJobNumber = new_Job_Data.crNewPRJ();
    // The row vector comes from the new job data. Its slot 1 is replaced with the value from
    // crNewPRJ, the slot the delete and copy code use as the job key.
    Vector newjobvect = data_Job_List.extract_Job_List_Record_From(new_Job_Data);
    newjobvect.setElementAt(newJobNumber,1);
    // Appended at the end of the data list; the sorters decide where it appears.
    data_Job_List.add_Joblist_Record(data_Job_List.job_List.size(), newjobvect);

    // Released once the new row is in the list and before the job is opened, so the open dialog
    // does not hold it.
    pinlock.unlock();

    // Selecting the new row sets selectedRow through the listener, which jButton_OpenMouseClicked
    // then opens.
    locateNewJob(newjobvect);

    jButton_OpenMouseClicked();

    setCursor(Cursor.getDefaultCursor());

  }

  /**
   * Finds the new row in each table by matching element 18 of the row vectors, converting each
   * view row to a data row, and selects the first match. If filters hide the row, that table's
   * selection is unchanged.
   */
  public void locateNewJob(Vector newjobvect){
    // Notifies the table model of the appended last row so the sorted views include it before the
    // search.
    data_Job_List.fireTableRowsInserted(data_Job_List.job_List.size()-1,data_Job_List.job_List.size()-1);   // Repaint what we added
    ListSelectionModel lsm = (ListSelectionModel)jTable_Job_List.getSelectionModel();
    long whichone = ((Long)newjobvect.elementAt(18)).longValue();
    for (int i = 0; i < jTable_Job_List.getRowCount(); i++) {
      int xrow = list_Sorter.getRealRowAt(i);
      long newdate = ((Long)((Vector)data_Job_List.job_List.elementAt(xrow)).elementAt(18)).longValue();
      if(whichone==newdate){
        lsm.setSelectionInterval(i,i);
        break;
      }
    }

    lsm = (ListSelectionModel)jTable_Schedule_List.getSelectionModel();
    for (int i = 0; i < jTable_Schedule_List.getRowCount(); i++) {
      int xrow = schedule_Sorter.getRealRowAt(i);
      long newdate = ((Long)((Vector)data_Job_List.job_List.elementAt(xrow)).elementAt(18)).longValue();
      if(whichone==newdate){
        lsm.setSelectionInterval(i,i);
        break;
      }
    }
  }

   /**
    * Clears the combo and refills it with "", "Show All Owners" and the owner names in the
    * TreeMap's key order. null selects "Show All Owners"; otherwise the lower-cased name is
    * chosen. A name not in the non-editable list leaves the first entry, "", selected.
    */
   public void populateOwner(String thisfilter) {
        if(jComboBox_Owner.getItemCount() != 0) jComboBox_Owner.removeAllItems();

        jComboBox_Owner.addItem("");
        jComboBox_Owner.addItem("Show All Owners");

        // Owners are gathered from the job list with a null argument, then passed to the user
        // network data to be ordered.
        TreeMap jobowners = data_Job_List.getOwnersTreeMap(null);

        // Order the list and pick up the real names.
        TreeMap orderedowner = user.networkdata.getUsersTreeMap(jobowners);
        Iterator jo = orderedowner.keySet().iterator();
        while(jo.hasNext()) jComboBox_Owner.addItem(jo.next());

      if(thisfilter==null) jComboBox_Owner.setSelectedIndex(1);
      else jComboBox_Owner.setSelectedItem(thisfilter.toLowerCase());
  }


  /**
   * Static nested dialog, so it reaches the panel's data, settings and selection code only through
   * the jobListPanel reference given to the constructor.
   */
  static class Copy_Job_Dialog extends JDialog {

    JLabel     jLabel_Page_Title        = new JLabel();
    JButton    jButton_OK               = new JButton();
    JButton    jButton_Help             = new JButton();
    JButton    jButton_Cancel           = new JButton();


    JPanel     Top_Panel                =  new JPanel();


    // Job Number Instruction Panel
    JLabel     jLabel_JobNum            = new JLabel();
    JTextField jTextField_JobNumber     = new JTextField(); //  User is allowed to change
    JTextField jTextField_JobName       = new JTextField(); //  User is allowed to change
    JCheckBox  autojobnum               = new JCheckBox();
    JPanel     Jobnum_Panel             = new JPanel();

    // General Info Instructions
    JCheckBox  jcb_geninfo              = new JCheckBox();
    JTextArea  jta_geninfo              = new JTextArea();

    JPanel     geninfo_Panel            = new JPanel();

    // Schedule Dates Instructions
    JCheckBox  jcb_dates                = new JCheckBox();
    JTextArea  jta_dates                = new JTextArea();
    JPanel     date_Panel               = new JPanel();

    // Suppliers Instruction Information
    JCheckBox  suppliers                = new JCheckBox();
    JCheckBox  prices                   = new JCheckBox();

    JPanel     sup_Panel                = new JPanel();

    Vector     Copy_Instructions        = new Vector();
    /**
     * Holds the panel's own row vector for the chosen job; the dialog reads it and does not change
     * it.
     */
    Vector     original_Job             = new Vector();

    private final Job_List_Panel jobListPanel;

    /**
     * row is a data row already converted by the caller. Building errors are printed and leave the
     * dialog partly built.
     */
    public Copy_Job_Dialog(Job_List_Panel p, JFrame parent, boolean modal, int row) {
      super(parent,modal);
      jobListPanel = p;
      try {
        original_Job = (Vector)((Vector)jobListPanel.data_Job_List.job_List.elementAt(row));
        initComponents();
        // One EtchedBorder instance is shared by all five panels.
        EtchedBorder eb = new EtchedBorder();

        Top_Panel.setBorder(eb);
        geninfo_Panel.setBorder(eb);
        date_Panel.setBorder(eb);
        Jobnum_Panel.setBorder(eb);
        sup_Panel.setBorder(eb);

        setResizable(false);
        setLocationRelativeTo(parent);
      }
      catch (Exception e) {
        System.out.println("Error Initializing components...");
        e.printStackTrace();
      }
    }

    /**
     * Lays out the dialog with absolute positions in stacked panels (title and buttons, job
     * number, general info, dates, suppliers) and fills the previews from the original row.
     */
    public void initComponents() throws Exception {

      //Top_Panel
      Top_Panel.setSize(new Dimension(390,60));
      Top_Panel.setLocation(new Point(5,5));
      Top_Panel.setVisible(true);
      Top_Panel.setLayout(null);
      getContentPane().add(Top_Panel);


      // Button images are loaded through P3Util.getJarImage relative to this dialog.
      jButton_Help.setIcon(new ImageIcon(P3Util.getJarImage("Images/BTN_Help2.jpg",this)));
      jButton_Help.setToolTipText("Click for help with P3 Expeditor");
      jButton_Help.setVisible(true);
      jButton_Help.setSize(new Dimension(50,50));
      jButton_Help.setLocation(new Point(225,5));
      Top_Panel.add(jButton_Help);

      jButton_Cancel.setIcon(new ImageIcon(P3Util.getJarImage("Images/BTN_Cancel.jpg",this)));
      jButton_Cancel.setToolTipText("Click to cancel copy operation");
      jButton_Cancel.setVisible(true);
      jButton_Cancel.setSize(new Dimension(50,50));
      jButton_Cancel.setLocation(new Point(280,5));
      Top_Panel.add(jButton_Cancel);

      jButton_OK.setIcon(new ImageIcon(P3Util.getJarImage("Images/BTN_OK.jpg",this)));
      jButton_OK.setVisible(true);
      jButton_OK.setSize(new Dimension(50,50));
      jButton_OK.setLocation(new Point(335,5));
      jButton_OK.setToolTipText("");
      Top_Panel.add(jButton_OK);

      jLabel_Page_Title.setSize(new Dimension(305,40));
      jLabel_Page_Title.setLocation(new Point(15,10));
      jLabel_Page_Title.setVisible(true);
      jLabel_Page_Title.setText("Copy A Job");
      jLabel_Page_Title.setFont(new Font("Dialog", 1, 18));
      Top_Panel.add(jLabel_Page_Title);


      //Jobnum_Panel
      Jobnum_Panel.setSize(new Dimension(390,35));
      Jobnum_Panel.setLocation(new Point(5,75));
      Jobnum_Panel.setVisible(true);
      Jobnum_Panel.setLayout(null);
      getContentPane().add(Jobnum_Panel);


      jLabel_JobNum.setSize(new Dimension(80,20));
      jLabel_JobNum.setLocation(new Point(10,5));
      jLabel_JobNum.setVisible(true);
      jLabel_JobNum.setText("Job Number");
      jLabel_JobNum.setHorizontalAlignment(SwingConstants.TRAILING);
      jLabel_JobNum.setFont(new Font("Dialog", 0, 11));
      jLabel_JobNum.setForeground(new Color(0, 0, 0));
      Jobnum_Panel.add(jLabel_JobNum);

      jTextField_JobNumber.setVisible(true);
      jTextField_JobNumber.setSize(new Dimension(120,20));
      jTextField_JobNumber.setLocation(new Point(100,5));
      // The LimitedStyledDocument is installed before the text is set, so the prefilled job number
      // from element 2 goes through it too.
      jTextField_JobNumber.setDocument(new LimitedStyledDocument(jobListPanel.data_Job_List.jobnumlen));
      jTextField_JobNumber.setText((String)original_Job.elementAt(2));
      Jobnum_Panel.add(jTextField_JobNumber);

      // Check if Auto numbering is enabled
      if(jobListPanel.user.autoJobNumFlag.equals("Y") ){
        autojobnum.setVisible(true);
        jTextField_JobNumber.setEditable(false);
        autojobnum.setSelected(true);
      }else autojobnum.setVisible(false);

      autojobnum.setSize(new Dimension(150,20));
      autojobnum.setForeground(new Color(0, 0, 0));
      autojobnum.setFont(new Font("Dialog", 0, 11));
      autojobnum.setText("Use Auto Job Number");
      autojobnum.setLocation(new Point(230,5));
      Jobnum_Panel.add(autojobnum);



      // General Info
      geninfo_Panel.setLocation(new Point(5,120));
      geninfo_Panel.setSize(new Dimension(390,90));
      geninfo_Panel.setVisible(true);
      geninfo_Panel.setLayout(null);
      getContentPane().add(geninfo_Panel);


      jcb_geninfo.setLocation(new Point(10,5));
      jcb_geninfo.setSize(new Dimension(315,20));
      jcb_geninfo.setSelected(true);
      jcb_geninfo.setVisible(true);
      jcb_geninfo.setForeground(new Color(0, 0, 0));
      jcb_geninfo.setFont(new Font("Dialog", 0, 11));
      jcb_geninfo.setText("Include General Info");
      jcb_geninfo.setHorizontalAlignment(SwingConstants.LEFT);
      geninfo_Panel.add(jcb_geninfo);


      jta_geninfo.setLocation(new Point(20,30));
      jta_geninfo.setSize(new Dimension(350,50));
      jta_geninfo.setWrapStyleWord(true);
      jta_geninfo.setLineWrap(true);
      jta_geninfo.setTabSize(2);
      jta_geninfo.setEditable(false);
      jta_geninfo.setRequestFocusEnabled(false);
      jta_geninfo.setFont(new Font("Monospaced", 0, 11));
      jta_geninfo.setOpaque(false);
      jta_geninfo.setForeground(new Color(170, 0, 0));
      jta_geninfo.setVisible(true);
      // Preview only; the values copied come from the job file reloaded in jButton_OKMouseClicked,
      // not from this text.
      jta_geninfo.setText( "   Job Name: "+(String)original_Job.elementAt(3)
                          +"\n"
                          +"Client/Dept: "+(String)original_Job.elementAt(4)
                          +"\n"
                          +"    Project: "+(String)original_Job.elementAt(5)
                          +"\n"
                          +" "
                          );

      geninfo_Panel.add(jta_geninfo);

      // Schedule Dates
      date_Panel.setLocation(new Point(5,220));
      date_Panel.setSize(new Dimension(390,105));
      date_Panel.setVisible(true);
      date_Panel.setLayout(null);
      getContentPane().add(date_Panel);


      jcb_dates.setLocation(new Point(10,5));
      jcb_dates.setSize(new Dimension(315,20));
      jcb_dates.setSelected(false);
      jcb_dates.setVisible(true);
      jcb_dates.setForeground(new Color(0, 0, 0));
      jcb_dates.setFont(new Font("Dialog", 0, 11));
      jcb_dates.setText("Include Schedule Dates");
      jcb_dates.setHorizontalAlignment(SwingConstants.LEFT);
      date_Panel.add(jcb_dates);


      jta_dates.setLocation(new Point(20,30));
      jta_dates.setSize(new Dimension(350,60));
      jta_dates.setWrapStyleWord(true);
      jta_dates.setLineWrap(true);
      jta_dates.setTabSize(2);
      jta_dates.setEditable(false);
      jta_dates.setRequestFocusEnabled(false);
      jta_dates.setFont(new Font("Monospaced", 0, 11));
      jta_dates.setOpaque(false);
      jta_dates.setForeground(new Color(170, 0, 0));
      jta_dates.setVisible(true);

      // Row elements 12 to 15 are the four due dates, formatted through the user settings for
      // display.
      jta_dates.setText( "   Bids Due: "+jobListPanel.user.dateFormat((String)original_Job.elementAt(12))
                          +"\n"
                          +"Artwork Due: "+jobListPanel.user.dateFormat((String)original_Job.elementAt(13))
                          +"\n"
                          +" Proofs Due: "+jobListPanel.user.dateFormat((String)original_Job.elementAt(14))
                          +"\n"
                          +"    Job Due: "+jobListPanel.user.dateFormat((String)original_Job.elementAt(15))
                          +"\n"
                          +" "
                          );
      date_Panel.add(jta_dates);


      // Suppliers and Prices
      sup_Panel.setSize(new Dimension(390, 30));
      sup_Panel.setLocation(new Point(5,335));
      sup_Panel.setVisible(true);
      sup_Panel.setLayout(null);
      getContentPane().add(sup_Panel);

      suppliers.setLocation(new Point(10,5));
      suppliers.setSize(new Dimension(155,20));
      suppliers.setSelected(false);
      suppliers.setVisible(true);
      suppliers.setForeground(new Color(0, 0, 0));
      suppliers.setFont(new Font("Dialog", 0, 11));
      suppliers.setText("Include Suppliers");
      suppliers.setHorizontalAlignment(SwingConstants.LEFT);
      sup_Panel.add(suppliers);


      prices.setLocation(new Point(170,5));
      prices.setSize(new Dimension(155,20));
      prices.setSelected(false);
      // The prices option stays hidden until Include Suppliers is clicked.
      prices.setVisible(false);
      prices.setForeground(new Color(0, 0, 0));
      prices.setFont(new Font("Dialog", 0, 11));
      prices.setText("Include Prices");
      prices.setHorizontalAlignment(SwingConstants.LEFT);
      sup_Panel.add(prices);

      //getContentPane
      getContentPane().setLayout(null);
      setTitle("Copy Job");
      setSize(new Dimension(410,405));


      // event handlers
      jButton_OK.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jButton_OKMouseClicked(e);
        }
      });

      jButton_Cancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jButton_CancelMouseClicked(e);
        }
      });

      jButton_Help.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          try{
            // The help page is found by appending "copyjob.html" to Global.helpURL; errors opening
            // it are ignored.
            BrowserLauncher.openURL(Global.helpURL + "copyjob.html");
          } catch(Exception H_E){
            // All exceptions ignored
          }
        }
      });

      // A mouse listener rather than an action listener, so only mouse clicks update the prices
      // option.
      suppliers.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
          suppliersMouseClicked(e);
        }
      });

      addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          thisWindowClosing(e);
        }
      });

      // Keeps the number field's editability the opposite of the auto-number checkbox.
      autojobnum.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if(autojobnum.isSelected())  jTextField_JobNumber.setEditable(false);
          else jTextField_JobNumber.setEditable(true);
        }
      });

    }


// ******************************* Copy Job List Functions and Methods ************************************
        public void addNotify() {
          super.addNotify();
        }

        /**
         * Closing from the title bar hides and disposes the dialog without copying.
         */
        void thisWindowClosing(WindowEvent e) {
          setVisible(false);
          dispose();
        }

        /**
         * Builds the copy from the job file named by element 1 of the row. It applies the chosen
         * options, resets the working fields and saves the new job under the same five-try lock
         * loop used for new jobs. The new row is then selected and opened through the panel.
         */
        public void jButton_OKMouseClicked(ActionEvent e) {
          setVisible(false);
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          Job_Record_Data nj = new Job_Record_Data();
          nj.load_Job_Record_From_File((String)original_Job.elementAt(1));

          // Auto job numbering
          if(jobListPanel.user.autoJobNumFlag.equals("Y")){
            if(autojobnum.isSelected()){
              nj.job_Record.PRJREF.Data0 = jobListPanel.user.getNewJobNumber();
              }else nj.job_Record.PRJREF.Data0 = jTextField_JobNumber.getText();
            }else nj.job_Record.PRJREF.Data0 = jTextField_JobNumber.getText();

          // General Info
          if(!jcb_geninfo.isSelected()){
            // Unchecking general info blanks PRJDESC, JOBDEPT and JOBCAT in the copy.
            nj.job_Record.PRJDESC.Data0 = "";
            nj.job_Record.JOBDEPT.Data0 = "";
            nj.job_Record.JOBCAT.Data0 = "";
          }

          // Schedule Dates
          if(!jcb_dates.isSelected()){
            // Without copied dates, NEEDQDATE becomes today's date text from Util_P3Dates and the
            // other three dates are blanked.
            nj.job_Record.NEEDQDATE.Data0 = Util_P3Dates.getInstance().get_Todays_Text();
            nj.job_Record.TOPRNDATE.Data0 = "";
            nj.job_Record.PROOFDATE.Data0 = "";
            nj.job_Record.DUEDATE.Data0 = "";
          }

          // New Status
          nj.job_Record.setValue("CREATOR", jobListPanel.user.user_Email);
          // JOBACT 1 makes the copy active; open_Job treats 0 as inactive and read only. CREATOR
          // becomes the current user's email.
          nj.job_Record.setValue("JOBSTATUS", new Byte("0"));
          nj.job_Record.setValue("JOBACT", new Byte("1"));

          // Now Blast out Other Items
          nj.job_Record.setValue("RTOPRNDATE",    "");
          // Resets fields carried over from the original so the copy starts without them.
          nj.job_Record.setValue("RPROOFDATE",    "");
          nj.job_Record.setValue("RDUEDATE",      "");
          nj.job_Record.setValue("MYNOTE",        "");
          nj.job_Record.setValue("BUDGET",        "");
          nj.job_Record.setValue("PBUDGET",       "");
          nj.job_Record.setValue("FINALPRICE",    "");
          nj.job_Record.setValue("SUPRATE",       new Byte("0"));
          nj.job_Record.setValue("SUPNOTE",       "");
          // COSTDATA is set again further down to a new ParseXML, which is the value the copy
          // keeps.
          nj.job_Record.setValue("COSTDATA",      null);
          nj.job_Record.setValue("ORDPRICE",      "");
          nj.job_Record.setValue("ORDNOTES",      "");
          nj.job_Record.setValue("ORDQUANT",      "");
          nj.job_Record.setValue("ORDNUM",        "");
          nj.job_Record.setValue("ACCTSYSPO",     "");
          nj.job_Record.setValue("ACCTSYSITEM",   "");

          // The same reset applied through setparm with 0,0 as the first two arguments.
          nj.setparm(0,0,"ACCTSYSSUPNUM",   "");
          nj.setparm(0,0,"ACCTSYSCUSTJOB",  "");
          nj.setparm(0,0,"ACCTSYSCUSTJOB",  "");
          nj.setparm(0,0,"ACCTSYSPONUM",    "");
          nj.setparm(0,0,"ACCTSYSEST",      "");
          nj.setparm(0,0,"ACCTSYSESTNUM",   "");
          nj.setparm(0,0,"ACCTSYSINVNUM",   "");
          nj.setparm(0,0,"ACCTSYSINV",      "");

          // Drops projectData from the loaded record before saving.
          nj.projectData = null;

          // Clear these other things
          nj.job_Record.setValue("QTYDEL",        "");
          nj.job_Record.setValue("BGTNOTES",      "");
          nj.job_Record.setValue("INVNOTES",      "");
          nj.job_Record.setValue("QUOTELOCK",     new Byte("0"));
          nj.job_Record.setValue("INVLOCK",       new Byte("0"));
          nj.job_Record.setValue("INVCPU",        "");
          nj.job_Record.setValue("PROPIS",        new Byte("0"));
          nj.job_Record.setValue("INVNUM",        "");
          nj.job_Record.setValue("INVPONUM",      "");
          nj.job_Record.setValue("INVDATE",       "");
          nj.job_Record.setValue("INVTAX",        "");
          nj.job_Record.setValue("PROPNUM",       "");
          nj.job_Record.setValue("PROPDATE",      "");
          nj.job_Record.setValue("PROPTAX",       "");
          nj.job_Record.setValue("FLAGQUOTE",     new Byte("0"));
          nj.job_Record.setValue("INCTOTALP",     new Byte("0"));
          nj.job_Record.setValue("INCTAXP",       new Byte("0"));
          nj.job_Record.setValue("INCTAXI",       new Byte("0"));
          nj.job_Record.setValue("COSTDATA",      new ParseXML());


          // Clear Suppliers or Copy Only Some
          Data_Supplier_List dsl = Data_Supplier_List.get_Pointer();

          // Without suppliers, the bidder list is replaced by an empty one and refilled with the
          // mandatory suppliers, as for a new job.
          if(!suppliers.isSelected()){
          nj.bidder_List = new Vector();
          dsl.add_Mandatory_Suppliers(nj);
          }else{
            String curdt = P3Util.curdatetime();
            String modifytime = "20"+P3Util.curdatetime();
            // Seconds since the epoch, used as the base for new bidder references.
            Long xtime = new Long((new Date().getTime())/1000);    // Turn it into epoch seconds.


            // We wil now go through each supplier and clear the prices if necessary
            Vector newout = new Vector();
            for(int i=0; i<nj.bidder_List.size(); i++){
              // Each bidder gets a new reference in hex from the base plus its index, so with a
              // base of 4096 the bidders become "1000", "1001", "1002".
              String newbidref = Long.toHexString(xtime+i);
              Job_Record_Data.Bidder_Subrecord bid = (Job_Record_Data.Bidder_Subrecord)nj.bidder_List.elementAt(i);
              bid.BDINX.Data0 = newbidref;
              bid.BDRFQSENT.Data0 = curdt;
              bid.BDSUPRSP.Data0 = modifytime;

              // Here we update/change the Supplier Info so it's in sync with our master supplier list

              String email = bid.getStringValue("BDEMAIL");
              // Bidders are matched to the master supplier list by email. An unmatched bidder is
              // reported and left out of newout, so it is not in the copy.
              Vector supnew = dsl.get_Supplier_Record(email);
              if(supnew==null){
                  JOptionPane.showMessageDialog(this, "The email address "+email+" does not match any records on your supplier list.\n" +
                        "The supplier record has either been deleted or modified. This Supplier will not be \n" +
                        "added to the new job. Sorry for the inconvenience.",
                        "Supplier Not Found Error", JOptionPane.ERROR_MESSAGE);
              }else{

              // Matched bidders are kept and their name, contact and address fields are
              // overwritten from the master supplier record.
              newout.add(bid);

              bid.setValue("BDSUPNUM",supnew.get(21));
              bid.setValue("BDCCEMAIL",supnew.get(13));
              bid.setValue("BDNAME",supnew.get(0));
              bid.setValue("BDCONTACT",supnew.get(1));
              bid.setValue("BDTITLE",supnew.get(2));
              bid.setValue("BDADDR1",supnew.get(3));
              bid.setValue("BDADDR2",supnew.get(4));
              bid.setValue("BDCITY",supnew.get(5));
              bid.setValue("BDSTATE",supnew.get(6));
              bid.setValue("BDZIP",supnew.get(7));
              bid.setValue("BDCOUNTRY",supnew.get(8));
              bid.setValue("BDPHONE",supnew.get(9));
              bid.setValue("BDFAX",supnew.get(11));
              }

              // Prices and notes are cleared unless Include Prices is checked; BDNOBID is set to 0
              // in both cases.
              if(!prices.isSelected()){
                bid.BDAWARD.Data2 = 0;
                bid.BDNOBID.Data2 = 0;
                bid.BDBID0.Data0 = "";
                bid.BDBID1.Data0 = "";
                bid.BDBID2.Data0 = "";
                bid.BDBID3.Data0 = "";
                bid.BDBID4.Data0 = "";
                bid.BDBID5.Data0 = "";
                bid.IMPLPRICE.Data0 = "";
                bid.SUPCMNT.Data0 = "";
                bid.BDNOTES.Data0 = "";
              }else{
                bid.BDAWARD.Data2 = 4;
                bid.BDNOBID.Data2 = 0;
              }
            }
            // Only the matched bidders remain.
            nj.bidder_List = newout;
          }


          // ******* NOW WE SAVE THE JOB **********

          int timeouts = 0;
          // Same lock as new jobs: up to five tries 250 ms apart, then a message and no copy.
          NetLock pinlock = new NetLock("project.inx");

          while(!pinlock.lock()){
          if(++timeouts > 4){
                    JOptionPane.showMessageDialog(this,"Unable to copy the job. The Job List is locked"+
                    "\nby another user. Try waiting a few moments and try again.\n", "Unable to Copy Job", JOptionPane.ERROR_MESSAGE);
                    setCursor(Cursor.getDefaultCursor());
                    Global.osxKludge();
                    return;
          }
              try{
              Thread.sleep(250);   // Try locking the file every 1/4 second
          }catch(InterruptedException ie){}   // Go to sleep for a while
         }

            // Create the new job and add it to the job list
          String newJobNumber = nj.crNewPRJ();

          // Slot 1 of the new row gets the key from crNewPRJ before the row is appended at the end
          // of the shared list.
          Vector xnextnt = jobListPanel.data_Job_List.extract_Job_List_Record_From(nj);
          xnextnt.setElementAt(newJobNumber,1);
          jobListPanel.data_Job_List.add_Joblist_Record(jobListPanel.data_Job_List.job_List.size(),xnextnt);

          // Released before the row is located and the job opened.
          pinlock.unlock();

          // The new row is selected before dispose, and the panel then opens the selected row of
          // its showing tab.
          jobListPanel.locateNewJob(xnextnt);
          dispose();
          jobListPanel.jButton_OpenMouseClicked();    // Open the new job
          setCursor(Cursor.getDefaultCursor());
      }

      /**
       * Hides and disposes without touching the job list.
       */
      public void jButton_CancelMouseClicked(ActionEvent e) {
          setVisible(false);
          dispose();
      }

      /**
       * Shows the prices option only while suppliers are included; unchecking suppliers also
       * unchecks prices, so a hidden box cannot stay selected.
       */
      public void suppliersMouseClicked(MouseEvent e) {
          if(suppliers.isSelected()) prices.setVisible(true);
          else{
            prices.setVisible(false);
            prices.setSelected(false);
            }
      }

  }
}
