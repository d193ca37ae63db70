/*
 * Shows the shared supplier list in a sortable, filterable table beside a supplier summary pane,
 * and lets users with update rights add, edit, delete, import and export supplier records. The
 * table reads through a Supplier_List_Sorter wrapped around the Data_Supplier_List singleton, so
 * each selected view row is mapped to a data row before a record is read or changed. The add,
 * edit, delete and import paths take a NetLock on "suppliers.xyz" before changing the list, then
 * restore the table selection and rebuild the category filter. When opened from a
 * Job_Record_Master_Dialog, the dialog also borrows that dialog's bidder table, lets the user copy
 * suppliers into it or remove bidders, and hands the table back when it closes.
 */
package valnolia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * This class creates the supplier list dialog.
 */
public class Supplier_List_Dialog extends javax.swing.JDialog{  
 
    /**
     * Non-null from construction until the first windowOpened event; the window listener uses it
     * as the courtesy note's parent and then clears it, so the note can appear at most once per
     * dialog.
     */
    JDialog activation_this = null;
    /**
     * Shared supplier data obtained from Data_Supplier_List.get_Pointer(); the sorter, the cell
     * renderer and every edit path read and modify this same object.
     */
    Data_Supplier_List data_Supplier_List;
    Data_User_Settings user;
    /**
     * Sorting and filtering view over data_Supplier_List; its row indexes differ from the data's,
     * so view rows go through get_Real_Row or getRealRowAt before a record is fetched.
     */
    Supplier_List_Sorter sorter;
    /**
     * View index of the selected supplier row, or -1 when the table selection is empty; edit,
     * delete and add-to-job refuse to run while it is -1.
     */
    int selectedRow = -1;
    /**
     * Only serves as the outer instance needed to construct Job_Record_Data.Bidder_Subrecord
     * objects in jButton_AddToJobMouseClicked.
     */
    Job_Record_Data job = new Job_Record_Data();
    /**
     * Pane that receives jTableBidders back when the dialog closes; the job constructor points it
     * at the parent dialog's supplier pane, otherwise it stays this empty pane of the dialog's
     * own.
     */
    JScrollPane parentBidBox = new JScrollPane();
    /**
     * Selected row in the bidder table, or -1 when none; it starts as the parent dialog's
     * selection and is kept current by the bidder selection listener.
     */
    int selectedBRow = -1;
    /**
     * Shown in the summary area at start-up and after any filter change or list edit, since the
     * summary shown before may no longer match the selected row.
     */
    String infoprompt = "Select a supplier on the left for more information.";
    /**
     * 0 when the dialog manages the list on its own, 1 when it is opened for a job;
     * supplier_TableMouseClicked uses it to choose between editing and adding to the job on a
     * double click.
     */
    int helptypeflag = 0;
    
    // Private Components
    JPanel MainListPanel = new JPanel();
    JPanel JobPanel = new JPanel();
    JLabel jLabel_Page_SubTitle = new JLabel();
    JLabel jLabel_Filters = new JLabel("Search Filters:");
    JLabel jLabel_Supplier_Info = new JLabel();
    JComboBox jComboBox_Category = new JComboBox();
    JTextField jTextField_CoFilter = new JTextField();
    JTextField jTextField_NaFilter = new JTextField();
    JTextField jTextField_EmFilter = new JTextField();
    JButton jButtonclose = new JButton("Close List");
    JButton jButtonEdit = new JButton("Edit");
    JButton jButtonAdd = new JButton("Add");
    JButton jButtonSync  = new JButton("Sync");
    JButton jButton_NetDetail = new JButton();
    JButton jButton_Website = new JButton();
    /**
     * These two buttons receive listeners in initComponents in every form, but only the job
     * constructor adds them to JobPanel and puts them on screen.
     */
    JButton jButton_AddToJob = new JButton();
    JButton jButton_RemoveFromJob = new JButton();
    JScrollPane jScrollPane1 = new JScrollPane();
    JScrollPane jScrollPane2 = new JScrollPane();
    JScrollPane jScrollPane_Supplier_Info = new JScrollPane();
    JTable supplier_Table = new JTable();
    /**
     * The job constructor replaces this with the parent's bidder table; the close handler moves
     * whatever this field holds into parentBidBox.
     */
    JTable jTableBidders = new JTable();
    JTextArea jTextArea_Supplier_Info = new JTextArea();
    /**
     * Network id (field 22) and website (field 23) of the last selected supplier, set by the table
     * selection listener and read by the View Profile and Website buttons.
     */
    String netid = "";
    String website = "";
    /**
     * Set from user.isExtAcctUser() in initComponents; when true, rows with an empty field 21 are
     * drawn in red and the Sync button is offered for them.
     */
    boolean extflag = false;
    
    /**
     * Import, Export, the Supplier-Record menu and the P3SupplierNetwork menu are added to this
     * bar only for users with supplier update rights; Print, Close and Help are always added.
     */
    JMenuBar jmb = new JMenuBar();
    JMenu jmList = new JMenu("Supplier-List");
    JMenuItem jmiImport = new JMenuItem("Import");
    JMenuItem jmiExport = new JMenuItem("Export");
    JMenuItem jmiPrint = new JMenuItem("Print List");
    JMenuItem jmiClose = new JMenuItem("Close List");
    JMenu jmRecord = new JMenu("Supplier-Record");
    JMenuItem jmiAdd = new JMenuItem("Add New Supplier");
    JMenuItem jmiEdit = new JMenuItem("Edit Selection");
    JMenuItem jmiDelete = new JMenuItem("Delete Selection");
    JMenu jmP3SN = new JMenu("P3SupplierNetwork");
    JMenuItem jmiP3SNsrc = new JMenuItem("Search for suppliers on P3SN");
    JMenuItem jmiP3SNimp = new JMenuItem("Import suppliers from P3SN");
    JMenu jmHelp = new JMenu("Help");
    JMenuItem jmiSLH = new JMenuItem("Managing your supplier list");
    JMenuItem jmiASH = new JMenuItem("Selecting suppliers for a job");


    /**
     * New Supplier List dialog.
     * @param frame Parent frame
     * @param modal True if a modal dialog is desired.
     */
   public Supplier_List_Dialog(Frame frame, boolean modal) {
        // Standalone form: wires up the singletons, builds the whole UI through initComponents and
        // leaves helptypeflag at 0, so double clicks edit a record instead of adding it to a job.
        super(frame, modal);
        data_Supplier_List = Data_Supplier_List.get_Pointer();
        user = Data_User_Settings.get_Pointer();
        sorter = new Supplier_List_Sorter(); 
        helptypeflag = 0;
        this.setResizable(false);
        this.setLocationRelativeTo(frame);  // center on parent's screen
        this.setSize(new Dimension(800, 600));
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        try{
            // Component Initialisation
            initComponents();
            // initComponents moves the dialog to (50,100), so centring is repeated after it to put
            // the dialog back over the parent frame.
            this.setLocationRelativeTo(frame); // center on parent's screen
            activation_this = this;
            
            // Position TableView and Scrollpane!!
            supplier_Table.setShowHorizontalLines(true);
            supplier_Table.setPreferredScrollableViewportSize(new Dimension(500, 250));
            // initComponents creates supplier_Table but never places it in jScrollPane1; each
            // constructor adds the table to the viewport itself once initComponents has run.
            jScrollPane1.getViewport().add(supplier_Table);          
        } 
        catch (Exception e){ }
    }
   
    /**
     * New Supplier List dialog, dialog box parent form.
     * @param dialog Parent dialog
     * @param modal True if a modal dialog is desired.
     */
    public Supplier_List_Dialog(Dialog dialog, boolean modal){
        // Resolves the frame that owns the given dialog and delegates to the frame constructor, so
        // this form behaves exactly like the standalone one.
        this(Global.getParentFrame(dialog), modal);
    }
   
    /**
     * New Supplier List dialog, when this dialog is opened from a job record dialog.
     * @param dialog Job_Record_Master_Dialog from which this dialog was opened 
     * @param modal True if a modal dialog is desired.
     * @param jTableBidders A JTable containing current list of job bidders that this dialog adds
     * the currently selected table row to.
     */
    public Supplier_List_Dialog(Dialog dialog, boolean modal, JTable jTableBidders){
        // Job form: built like the standalone form but with helptypeflag 1, then it takes over the
        // parent job dialog's bidder table, shows it in JobPanel beside the add and remove
        // buttons, and mirrors the parent's selected bidder. The dialog argument is cast to
        // Job_Record_Master_Dialog several times below, so any other Dialog type throws
        // ClassCastException here.
        super(Global.getParentFrame(dialog), modal);
        data_Supplier_List = Data_Supplier_List.get_Pointer();
        user = Data_User_Settings.get_Pointer();
        sorter = new Supplier_List_Sorter(); 
        helptypeflag = 1;
        this.setResizable(false);
        this.setLocationRelativeTo(dialog);  // center on parent's screen
        this.setSize(new Dimension(800, 600));
           
        try{        
            // Component Initialisation
            activation_this = this;
            // activation_this is set before initComponents in this form; in both forms it is
            // non-null by the time the window first opens.
            initComponents();
            jScrollPane1.getViewport().add(supplier_Table);
            jScrollPane1.setSize(new Dimension(570, 275));
            
        } 
        catch (Exception e){ }
 
        // From here on the field refers to the parent's table, which is what the listeners wired
        // in initComponents and the close handler act on.
        this.jTableBidders = jTableBidders;
        // Remembered so jButtoncloseMouseClicked can return the bidder table to the pane it came
        // from.
        parentBidBox = ((Job_Record_Master_Dialog)dialog).Suppliers_Scroll_Pane;
        selectedBRow = ((Job_Record_Master_Dialog)dialog).selectedRow;
        
        // JOB INFO
        String no = ((Job_Record_Master_Dialog)dialog).job_Number.getText();
        String nm = ((Job_Record_Master_Dialog)dialog).job_Name.getText();
        jLabel_Page_SubTitle.setText("Bidders for Job: "+no+" - "+nm);
        jLabel_Page_SubTitle.setSize(new Dimension(470, 25));
        jLabel_Page_SubTitle.setLocation(new Point(5,5));
        jLabel_Page_SubTitle.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel_Page_SubTitle.setVisible(true);
        jLabel_Page_SubTitle.setFont(new java.awt.Font("Dialog", 1, 14)); 
        
        // ADD TO JOB Button
        jButton_AddToJob.setSize(new Dimension(210, 30));
        jButton_AddToJob.setLocation(new Point(5,65));
        jButton_AddToJob.setFont(new java.awt.Font("Dialog", 1, 12));
        jButton_AddToJob.setVisible(true);
        jButton_AddToJob.setText("Add supplier above to job ==>");
        jButton_AddToJob.setToolTipText("Click to add supplier selected above to bidder list");
        jButton_AddToJob.setMargin(new java.awt.Insets(1,1,1,1));
        
        // REMOVE FROM JOB Button
        jButton_RemoveFromJob.setSize(new Dimension(210, 30));
        jButton_RemoveFromJob.setLocation(new Point(5,105));
        jButton_RemoveFromJob.setFont(new java.awt.Font("Dialog", 1, 12));
        jButton_RemoveFromJob.setVisible(true);
        jButton_RemoveFromJob.setText("Remove supplier from job <==");
        jButton_RemoveFromJob.setToolTipText("Click to remove supplier selected from the bidder list");
        jButton_RemoveFromJob.setMargin(new java.awt.Insets(1,1,1,1));
        
        // Bidder Table
        jScrollPane2.setSize(new Dimension(345, 125));
        jScrollPane2.setLocation(new Point(220,30));
        jScrollPane2.setVisible(true);
        jScrollPane2.setFont(new java.awt.Font("Monospaced", 0, 12));
        // A Swing component can have only one parent, so adding the bidder table to this viewport
        // takes it out of the parent dialog's pane until close puts it back.
        jScrollPane2.getViewport().add(this.jTableBidders);
        
        // Job Bidders Panel
        JobPanel.setLocation(new Point(5,335));
        JobPanel.setSize(new Dimension(570, 160));
        JobPanel.setLayout(null);

        JobPanel.add(jLabel_Page_SubTitle);
        JobPanel.add(jButton_AddToJob);
        JobPanel.add(jButton_RemoveFromJob);
        JobPanel.add(jScrollPane2);
 
        // JobPanel sits at y=335 inside MainListPanel, under the supplier table pane that this
        // constructor shrinks to 275 pixels high.
        MainListPanel.add(JobPanel);
        
        // Keep track of which row is currently selected in the table.
        ListSelectionModel bidderRowSM = jTableBidders.getSelectionModel();
        
        // Listen for changes in the selected rows in the bidder table.
        bidderRowSM.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Skips the intermediate events sent while a selection is still being dragged, so
                // selectedBRow is updated once the selection settles.
                if (e.getValueIsAdjusting()) return;
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                if (lsm.isSelectionEmpty()) {  
                    selectedBRow = -1;
         
                } 
                // Change the selection to a new row
                else { 
                    // With several bidders selected only the lowest index is kept;
                    // jButton_RemoveFromJobMouseClicked reads the full selection itself. Right
                    // after this listener is registered, the parent's selected row is applied to
                    // the table, and this listener then records it.
                    selectedBRow = lsm.getMinSelectionIndex();
                 }
            }
        });
       
        // Mark the row of the table that is currently selected.
        bidderRowSM.setSelectionInterval(selectedBRow, selectedBRow);
    }
   
    /**
     * Initializes the swing components for all constructors.
     * @exception Exception
     */
    public void initComponents() throws Exception {  
        
        // Intialize the menu bar for extra accounts
        extflag = user.isExtAcctUser();
        // Builds the menus, the sorted supplier table with its listeners, the filter controls, the
        // buttons and the panels, all placed by absolute coordinates because the content pane and
        // panels use null layouts. It replaces the supplier_Table object, so the constructors put
        // the table into jScrollPane1 only after this returns.
        this.setJMenuBar(jmb);
        jmb.add(jmList);
        if(user.getUserSupUpd()) {
            jmList.add(jmiImport);
            jmList.add(jmiExport);
        }
        jmList.add(jmiPrint);
        jmList.add(jmiClose);
        if(user.getUserSupUpd()) {
            jmb.add(jmRecord);
            jmRecord.add(jmiAdd);
            jmRecord.add(jmiEdit);
            jmRecord.add(jmiDelete);
            jmb.add(jmP3SN);
            jmP3SN.add(jmiP3SNsrc);
            jmP3SN.add(jmiP3SNimp);
        }
        jmb.add(jmHelp);
        jmHelp.add(jmiSLH);
        jmHelp.add(jmiASH);
        
        // Initialize the data and the model for the supplier list table.
        sorter.setModel(data_Supplier_List);

        // The sorter is given the data model just before this, and the table subclass overrides
        // prepareRenderer so each cell's text colour can depend on the supplier record behind the
        // row, not just the cell value.
        supplier_Table = new JTable() {
            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                //Get a reference to the component we're customizing.
                Component component = super.prepareRenderer(renderer, row, column);
                // Non-extended accounts keep the renderer's default colours untouched.
                if(!extflag)return  component;
                // If the row is part of the selection
                int realrow = sorter.getRealRowAt(row);
                Vector suprec = data_Supplier_List.get_Supplier_Record(realrow);
                // Field 21 is the value copied into the bidder's supplier number in
                // jButton_AddToJobMouseClicked; an empty value marks the row for red text.
                boolean hastag = (!((String)suprec.elementAt(21)).equals(""));
                // The colour is set on every path, selected or not and tagged or not, because the
                // same renderer component draws every cell and would otherwise keep the colour of
                // the last cell drawn.
                if (isCellSelected(row, column)) {
                    if(hastag) {
                        component.setForeground(Color.black);
                    }
                    else {
                        component.setForeground(Color.red);
                    }
                }
                // If the row is not part of the selection.
                else {
                    if(hastag) {
                        component.setForeground(Color.black);
                    }
                    else {
                        component.setForeground(Color.red);
                    }
                }
                return component;
            }
        };
        
        supplier_Table.setModel(sorter);
        // Clicks on the column headers go to the sorter, which reorders the view rows.
        sorter.addMouseListenerToHeaderInTable(supplier_Table); 
        
        // Set column sizes on table
        supplier_Table.getColumnModel().getColumn(0).setMinWidth(100);
        supplier_Table.getColumnModel().getColumn(1).setMinWidth(100);
        supplier_Table.getColumnModel().getColumn(2).setMinWidth(100);
        supplier_Table.getColumnModel().getColumn(3).setMinWidth(170);
        // Single selection keeps selectedRow pointing at exactly one supplier for edit, delete and
        // add-to-job.
        supplier_Table.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);  
         
        // Keep track of which row is currently selected in the table.
        ListSelectionModel supplierRowSM = supplier_Table.getSelectionModel();
       
        // Listen for changes in the selected rows in the table.  
        // When the user selects a new row, show the supplier summary and
        // the website, profile and sync buttons that apply to it.
        supplierRowSM.addListSelectionListener(new ListSelectionListener() {
       
            public void valueChanged(ListSelectionEvent e) { 
                // Intermediate drag events are ignored, so the summary and the buttons are rebuilt
                // once per settled selection.
                if (e.getValueIsAdjusting()) return;
                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
                if (lsm.isSelectionEmpty()) {  
                    // With nothing selected, the Website, View Profile and Sync buttons are
                    // hidden; the summary text is left as it was.
                    selectedRow = -1;
                    jButton_Website.setVisible(false);
                    jButton_NetDetail.setVisible(false);
                    jButtonSync.setVisible(false);  
                } 
                // Change the selection to a new row
                else { 
                    selectedRow = lsm.getMinSelectionIndex();
                    // selectedRow is a view index; it is mapped to the data row before the summary
                    // text and the record are fetched.
                    int row = sorter.get_Real_Row(selectedRow);
                    String suptxt = data_Supplier_List.get_Supplier_Record_txt(row);
                    jTextArea_Supplier_Info.setText(suptxt);
                    // For a summary of three or more characters the caret moves to position 1,
                    // which scrolls the summary pane back to the top for the new supplier.
                    if(suptxt.length() > 2) {
                        jTextArea_Supplier_Info.setCaretPosition(1);
                    }
                    Vector suprec = (Vector)data_Supplier_List.supplier_List.elementAt(row);
                    // Only extended accounts see Sync, and only for records whose field 21 is
                    // empty, the same rows the renderer draws in red.
                    if(extflag) {
                        String suprX = (String)suprec.elementAt(21);
                        boolean hastag = (!suprX.equals(""));
                        if(hastag) {
                            jButtonSync.setVisible(false);  
                        }
                        else {
                            jButtonSync.setVisible(true);  
                        }
                    }
                    netid = (String)suprec.elementAt(22);
                    website = (String)suprec.elementAt(23);
                    // Website and View Profile share one 200-pixel slot at (580,330). With one of
                    // them present it takes the whole slot; with both, they split it 100/100 with
                    // Website on the left. For example, an empty netid and a set website give a
                    // single 200-wide Website button, while both set give Website at x=580 and
                    // View Profile at x=680.
                    if(netid.equals("")) {
                        jButton_NetDetail.setVisible(false);
                        if(website.equals("")) {
                            jButton_Website.setVisible(false);  
                        }
                        else {
                            jButton_Website.setLocation(new Point(580, 330)); 
                            jButton_Website.setSize(new Dimension(200, 20));
                            jButton_Website.setVisible(true);  
                        }
                    }
                    else {
                        if(website.equals("")) {
                            jButton_Website.setVisible(false);  
                            jButton_NetDetail.setLocation(new Point(580, 330)); 
                            jButton_NetDetail.setSize(new Dimension(200, 20));
                        }else {
                            jButton_Website.setLocation(new Point(580, 330)); 
                            jButton_Website.setSize(new Dimension(100, 20));
                            jButton_NetDetail.setLocation(new Point(680, 330)); 
                            jButton_NetDetail.setSize(new Dimension(100, 20));
                            jButton_Website.setVisible(true);  
                        } 
                        jButton_NetDetail.setVisible(true);  
                    } 
                }
            }             
        });

       sorter.sortByColumn(0, true);

        // Add a mouse listener to the Table to handle double clicks on a row.
        supplier_Table.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                supplier_TableMouseClicked(evt);
            }
        }); 
        
        supplier_Table.setShowGrid(false);
        supplier_Table.setIntercellSpacing(new Dimension(0,0));
        supplier_Table.setRowSelectionAllowed(true);
        supplier_Table.setColumnSelectionAllowed(false);
        // Row 0 is assumed to be selected; when the list has rows, the selection change below
        // fires the listener, which loads row 0's summary and buttons.
        selectedRow = 0;
        // Mark the first row of the table as selected.
        if(data_Supplier_List.getRowCount() != 0)
            supplierRowSM.setSelectionInterval(0, 0);
        sorter.sortByColumn(0, true);
        
        // Close Button
        jButtonclose.setVisible(true);
        jButtonclose.setSize(new Dimension(100, 25));
        jButtonclose.setLocation(new Point(690,5));
        jButtonclose.setMargin(new java.awt.Insets(1,1,1,1));

        // Add Button
        jButtonAdd.setVisible(true);
        jButtonAdd.setSize(new Dimension(100, 25));
        jButtonAdd.setLocation(new Point(5,5));
        jButtonAdd.setToolTipText("Add New Supplier Record");
        
        // Edit Button
        jButtonEdit.setVisible(true);
        jButtonEdit.setSize(new Dimension(100, 25));
        jButtonEdit.setLocation(new Point(105,5));
        jButtonEdit.setToolTipText("Edit selected supplier record");
        
        // Sync Button
        jButtonSync.setVisible(false);
        // Sync starts hidden; the selection listener shows it only for an extended account and a
        // record whose field 21 is empty.
        jButtonSync.setForeground(Color.red);
        jButtonSync.setSize(new Dimension(100, 25));
        jButtonSync.setLocation(new Point(205,5));
        jButtonSync.setToolTipText("Synchronize to QuickBooks");
       
        // Filter Label
        jLabel_Filters.setSize(new Dimension(200, 20));
        jLabel_Filters.setLocation(new Point(5,5));
        jLabel_Filters.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel_Filters.setVisible(true);
        jLabel_Filters.setFont(new java.awt.Font("Dialog", 1, 11)); 

        // CoFilter 
        jTextField_CoFilter.setSize(new Dimension(125, 25));
        jTextField_CoFilter.setLocation(new Point(5,25));
        jTextField_CoFilter.setVisible(true);
        jTextField_CoFilter.setToolTipText("Enter text to search by company");
        jTextField_CoFilter.setFont(new java.awt.Font("Dialog", 0, 10)); 
        // keyReleased is used because by then the typed character is already in the field, so the
        // filter sees the current text. Each keystroke re-filters the sorter and resets the
        // summary to the prompt, since the selected row may have changed.
        jTextField_CoFilter.addKeyListener(new java.awt.event.KeyListener(){
            public void keyTyped(KeyEvent e){ }
            public void keyPressed(KeyEvent e){ }
            public void keyReleased(KeyEvent e){
                String fltr = jTextField_CoFilter.getText();
                if(fltr == null) return;
                sorter.FilterCo(fltr);
                jTextArea_Supplier_Info.setText(infoprompt);
            } 
        });

        // NaFilter 
        jTextField_NaFilter.setSize(new Dimension(125, 25));
        jTextField_NaFilter.setLocation(new Point(130,25));
        jTextField_NaFilter.setVisible(true);
        jTextField_NaFilter.setToolTipText("Enter text to search by contact name.");
        jTextField_NaFilter.setFont(new java.awt.Font("Dialog", 0, 10)); 
        // Same pattern as the company filter, filtering by contact name through FilterNa.
        jTextField_NaFilter.addKeyListener(new java.awt.event.KeyListener(){
            public void keyTyped(KeyEvent e){ }
            public void keyPressed(KeyEvent e){ }
            public void keyReleased(KeyEvent e){
                String fltr = jTextField_NaFilter.getText();
                if(fltr == null) return;
                sorter.FilterNa(fltr);
                jTextArea_Supplier_Info.setText(infoprompt);
            } 
        });

        // EmFilter 
        jTextField_EmFilter.setSize(new Dimension(125, 25));
        jTextField_EmFilter.setLocation(new Point(255,25));
        jTextField_EmFilter.setVisible(true);
        jTextField_EmFilter.setToolTipText("Enter text to search by email address.");
        jTextField_EmFilter.setFont(new java.awt.Font("Dialog", 0, 10)); 
        // Same pattern again, filtering by email address through FilterEm.
        jTextField_EmFilter.addKeyListener(new java.awt.event.KeyListener(){
            public void keyTyped(KeyEvent e){ }
            public void keyPressed(KeyEvent e){ }
            public void keyReleased(KeyEvent e){
                String fltr = jTextField_EmFilter.getText();
                if(fltr == null) return;
                sorter.FilterEm(fltr);
                jTextArea_Supplier_Info.setText(infoprompt);
            } 
        });
        
        // CatFilter 
        jComboBox_Category.setSize(new Dimension(195, 25));
        jComboBox_Category.setMaximumRowCount(20);
        jComboBox_Category.setLocation(new Point(380,25));
        jComboBox_Category.setVisible(true);
        jComboBox_Category.setAutoscrolls(true);
        jComboBox_Category.setToolTipText("Select a category or type a category search word.");
        // Editable so the user can either pick a category from the list or type part of one; both
        // routes end in FilterCat.
        jComboBox_Category.setEditable(true);
        jComboBox_Category.setFont(new java.awt.Font("Dialog", 0, 10)); 
        jComboBox_Category.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(ActionEvent e){ 
                String fltr = (String)jComboBox_Category.getSelectedItem();
                if(fltr == null) return;
                // The "Show All Categories" entry is passed to FilterCat as an empty string rather
                // than as its label text.
                if(fltr.compareTo("Show All Categories") == 0) fltr = "";
                sorter.FilterCat(fltr);
                jTextArea_Supplier_Info.setText(infoprompt);
            } 
        });
        // A key listener on the combo's editor re-filters while the user is still typing, reading
        // the editor's text instead of the selected item, since the action listener above reads
        // only the selected item.
        jComboBox_Category.getEditor().getEditorComponent().addKeyListener(new java.awt.event.KeyListener(){
            
            public void keyTyped(KeyEvent e){ }
            public void keyPressed(KeyEvent e){ }
            public void keyReleased(KeyEvent e){
                String fltr = (String)jComboBox_Category.getEditor().getItem();
                if(fltr == null) return;
                if(fltr.compareTo("Show All Categories") == 0) fltr = "";
                sorter.FilterCat(fltr);
                jTextArea_Supplier_Info.setText(infoprompt);

            } 
        });
        
        // Scroll panes
        jScrollPane1.setSize(new Dimension(570, 440));
        jScrollPane1.setLocation(new Point(5,55));
        jScrollPane1.setVisible(true);
        jScrollPane1.setFont(new java.awt.Font("Monospaced", 0, 12));
       
        // Supplier Info Label
        jLabel_Supplier_Info.setSize(new Dimension(200, 20));
        jLabel_Supplier_Info.setLocation(new Point(580,30));
        jLabel_Supplier_Info.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel_Supplier_Info.setVisible(true);
        jLabel_Supplier_Info.setText("Supplier Summary");
        jLabel_Supplier_Info.setFont(new java.awt.Font("Dialog", 1, 14)); 
        
        // Supplier Info Scroll Pane
        jScrollPane_Supplier_Info.setSize(new Dimension(200, 275));
        jScrollPane_Supplier_Info.setLocation(new Point(580,55));
        jScrollPane_Supplier_Info.setVisible(true);

        // Supplier Info TextArea
        jTextArea_Supplier_Info.setWrapStyleWord(true);
        jTextArea_Supplier_Info.setLineWrap(true);
        jTextArea_Supplier_Info.setVisible(true);
        jTextArea_Supplier_Info.setFont(new java.awt.Font("Dialog", 0, 11)); 
        jTextArea_Supplier_Info.setText(infoprompt);
        // Read-only, transparent and word-wrapped, so the summary reads like a label that can
        // scroll.
        jTextArea_Supplier_Info.setEditable(false);
        jTextArea_Supplier_Info.setOpaque(false);
        jTextArea_Supplier_Info.setForeground(new Color(204,0,0));
        jTextArea_Supplier_Info.setMargin(new java.awt.Insets(2,3,2,3));
        jScrollPane_Supplier_Info.getViewport().add(jTextArea_Supplier_Info);
        
        // Supplier Network Profile Button
        jButton_NetDetail.setSize(new Dimension(200, 20));
        jButton_NetDetail.setLocation(new Point(580,330));
        jButton_NetDetail.setToolTipText("View P3Supplier Network Profile");
        // Both link buttons start hidden; the selection listener decides which to show and where
        // to place them.
        jButton_NetDetail.setVisible(false);
        jButton_NetDetail.setFont(new java.awt.Font("Dialog", 0, 10)); 
        jButton_NetDetail.setText("View Profile");
                
        // Supplier Website Button
        jButton_Website.setLocation(new Point(580,330));
        jButton_Website.setSize(new Dimension(200, 20));
        jButton_Website.setToolTipText("View Supplier's Web Site");
        jButton_Website.setVisible(false);
        jButton_Website.setFont(new java.awt.Font("Dialog", 0, 10)); 
        jButton_Website.setText("Website");

 
        // Borders
        javax.swing.border.EtchedBorder etchBdr = new javax.swing.border.EtchedBorder();
        MainListPanel.setBorder(etchBdr);
        JobPanel.setBorder(etchBdr);
       
        // Panel
        getContentPane().add(jButtonclose);
        getContentPane().add(jButtonEdit);
        getContentPane().add(jButtonAdd);
        getContentPane().add(jButtonSync);
        // MainListPanel sits below the row of action buttons at y=5 and holds every other control
        // at an absolute position.
        MainListPanel.setLocation(new Point(5,40));
        MainListPanel.setSize(785,500);
        MainListPanel.setLayout(null);
 
        MainListPanel.add(jLabel_Filters);
        MainListPanel.add(jTextField_CoFilter);
        MainListPanel.add(jTextField_NaFilter);
        MainListPanel.add(jTextField_EmFilter);
        MainListPanel.add(jComboBox_Category);
        MainListPanel.add(jScrollPane1);
        MainListPanel.add(jLabel_Supplier_Info);
        MainListPanel.add(jScrollPane_Supplier_Info);
        MainListPanel.add(jButton_NetDetail);
        MainListPanel.add(jButton_Website);
        getContentPane().add(MainListPanel);
        
        // Dialog 
        this.setLocation(new Point(50,100));
        // With a null layout, the setLocation and setSize calls made on each component above are
        // their final placement.
        getContentPane().setLayout(null);
        this.setTitle("Suppliers List");
        this.setSize(new java.awt.Dimension(800,600));
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) { 
                // Only the first open, while activation_this is still set, can show the courtesy
                // note.
                if(activation_this == null) return;
                String s = user.dontShow;
                // The third character of user.dontShow decides this: 'Y' shows a modal
                // Courtesy_Note_Dialog, built with 2 as its first argument, before the list can be
                // used. A dontShow shorter than three characters makes charAt throw here.
                if(s.charAt(2)== 'Y'){
                    Courtesy_Note_Dialog dialog = new Courtesy_Note_Dialog(2,
                        activation_this, true);
                    dialog.setModal(true);
                    dialog.setVisible(true);
                   
                    Global.osxKludge();
                }
                // Cleared so that any later windowOpened event does nothing.
                activation_this = null;
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                // Closing from the window frame runs the same path as the Close button, so the
                // bidder table goes back to the parent here too.
                thisWindowClosing(evt);
            }
        }); 
        // Add listener to print the list
        jmiPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_Print_Activated();
            }
        }); 
        jmiExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The chosen option's label becomes the file extension: picking index 1 writes
                // "SuppliersExport.xls".
                Object[] options = {".txt",".xls"};
                int n = JOptionPane.showOptionDialog(null,
                   "The file can be written these file extensions:\n"+
                   ".txt extension for text editors or\n"+
                   ".xls extension for spreadsheets.\n"+
                   "Which extension would you like?",
                   "Extension Selector",
                   JOptionPane.YES_NO_OPTION,
                   JOptionPane.QUESTION_MESSAGE,
                   null,
                   options,
                   options[0]);
                if(n < 0) return; // dialog closed without a choice
                data_Supplier_List.export_Supplier_List_File(jmiExport, "SuppliersExport"+options[n]);
             }
        }); 
        // Add listener to import supplier file
        jmiImport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_ImportMouseClicked();
                // After an import, the summary shown before may belong to a different row, so the
                // prompt is restored; the add, edit and delete handlers below do the same.
                jTextArea_Supplier_Info.setText(infoprompt);
            }
        }); 
        // Add listener to close dialog box 
        jmiClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtoncloseMouseClicked();
            }
        }); 
        // Add listener to close dialog box 
        jButtonclose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtoncloseMouseClicked();
             }
        });  
        // Add listener to add new supplier
        jmiAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_AddMouseClicked();
                jTextArea_Supplier_Info.setText(infoprompt);
            }
        }); 
        // Add listener to add new supplier
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_AddMouseClicked();
                jTextArea_Supplier_Info.setText(infoprompt);

            }
        }); 
        // Add listener to sync supplier
        jButtonSync.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Sync has no handler of its own; it opens the same edit dialog as Edit for the
                // selected record.
                jButton_EditMouseClicked();
                jTextArea_Supplier_Info.setText(infoprompt);

            }
        }); 
        // Add listener to edit a supplier
        jmiEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_EditMouseClicked();
                jTextArea_Supplier_Info.setText(infoprompt);

            }
        }); 
        // Add listener to edit a supplier
        jButtonEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_EditMouseClicked();
                jTextArea_Supplier_Info.setText(infoprompt);
            }
        });  
        // Add listener to delete a supplier
        jmiDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_DeleteMouseClicked();
                jTextArea_Supplier_Info.setText(infoprompt);
            }
        });   
        // Add listener for p3network search
        jmiP3SNsrc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_SupplierDBMouseClicked();
            }
        });  
        // Add listener for import p3 supplier network
        jmiP3SNimp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_ImportFromDBMouseClicked();
            }
        });  
        // Add listener for supplier list help
        jmiSLH.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                try{
                    // Help pages are built from Global.helpURL and opened in the system browser; a
                    // failure to launch is ignored and nothing is shown to the user.
                    BrowserLauncher.openURL(Global.helpURL +"supplier.html");
                }catch (Exception exc) {
               }              
            }
        });  
        // Add listener for assigning suppliers help
        jmiASH.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                try{
                    BrowserLauncher.openURL(Global.helpURL +"suppliersel.html");
                }catch (Exception exc) {
               }              
            }
        });  
        // Add supplier to bidder's list
        jButton_AddToJob.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_AddToJobMouseClicked();
            }
        });  
        // Remove supplier from bidder's list
        jButton_RemoveFromJob.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_RemoveFromJobMouseClicked(evt);
            }
        });  
        // Add listener to goto supplier web page
        jButton_Website.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                try{
                    BrowserLauncher.openURL("http://" +website);
                }catch (Exception exc) {
                }
            }
        }); 
        // Add listener to p3network supplier web page
        jButton_NetDetail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                 try{
                    // Opens the supplier's network profile page, passing the record's network id
                    // and the user's customer id as query parameters.
                    BrowserLauncher.openURL("http://www.app-portal.example/supdb/supinfo.php?uid="+netid+
                        "&cid="+user.custid);
                }catch (Exception exc) {
                }
           }
        }); 
        // Fill categories filter
        refill_catfilter("Show All Categories");
    }
   
    /**
     * Brings up the print dialog.
     */
    void jButton_Print_Activated(){
        // Hands the report the sorter's row map rather than the raw supplier list.
        Print_ClientSupplier_Report dialog = new Print_ClientSupplier_Report(1,sorter.getrowmap());
    }
   
    void thisWindowClosing(java.awt.event.WindowEvent evt) {
        jButtoncloseMouseClicked();   
    }
    
    /**
     * Closes this dialog and places the bidder table back into the
     * parent dialog's scroll pane.
     */  
    public void jButtoncloseMouseClicked() {
        // Hides the dialog, detaches the bidder table from this dialog's pane and adds it back to
        // parentBidBox, then disposes. Because a component has one parent, skipping the move would
        // leave the job dialog's pane empty. In the standalone form both objects are this dialog's
        // own, so the move has no visible effect.
        this.setVisible(false);
        jScrollPane2.getViewport().removeAll();
        parentBidBox.getViewport().add(jTableBidders);
        this.dispose();
    }
   
   /**
    * Opens the import dialog for a supplier file.
    */
   public void jButton_ImportMouseClicked(){
        // Passes false, so the import dialog opens without being pre-filled from the online list.
        doimport(false);
}

    /**
     * Imports suppliers from the supplier network.
     */   
    public void jButton_ImportFromDBMouseClicked(){
        // maxsuppliers caps the list size, and 0 means no cap: with a cap of 50 and 50 rows the
        // import is refused, while a cap of 0 lets it go ahead at any size.
        if((data_Supplier_List.getRowCount() >= user.maxsuppliers) && 
            (user.maxsuppliers != 0)){
                String msg = "Sorry. You can not have more than ";
                 msg += user.maxsuppliers;
                msg += " suppliers.";
            JOptionPane.showMessageDialog(this,msg,"Supplier Add Error",
                JOptionPane.ERROR_MESSAGE);
                return;
        }
        // The lock is taken before the supplier list is touched and released at the end; if
        // another administrator holds it, the method stops before changing anything.
        NetLock lock = new NetLock("suppliers.xyz");
        if (lock.lock() == false){
            JOptionPane.showMessageDialog(this, "Unable to lock the Supplier Database.\n"+
                "It has already been locked by another\n"+"Supplier administrator.", 
                "Supplier Update Locked",JOptionPane.ERROR_MESSAGE);
            return;
        }
        data_Supplier_List.get_Supplier_List_File();
        try{        
            // Finding current row position
            String fltr = (String)jComboBox_Category.getSelectedItem();
            // null here makes refill_catfilter fall back to the all-categories entry; any other
            // value is re-added to the combo and reselected, so the user's filter survives the
            // rebuild.
            if(fltr.compareTo("Show All Categories") == 0) fltr = null;
            // The view row is remembered so the same position can be reselected after the table
            // data changes.
            int tmpix = selectedRow;
            
            // Import the suppliers
            Import_Dialog dialog = new Import_Dialog(this, true, true);
            dialog.doimport = false;
            // The wait cursor covers the load, and the finally block restores the default cursor
            // even when loading throws.
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try{
                // Option index 4 is chosen in jcb_ImpOpt and the load is started before the dialog
                // is shown, so the dialog opens with results already loaded.
                dialog.jcb_ImpOpt.setSelectedIndex(4);
                dialog.jButton_LoadMouseClicked();
            }
            finally{
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
            dialog.setModal(true);
            dialog.setVisible(true); 
            // doimport is set false before the dialog opens; only if the dialog turns it true are
            // the dialog's impsups merged into the list and the table told its data changed.
            if(dialog.doimport){
              data_Supplier_List.importsups(dialog.impsups);
              data_Supplier_List.fireTableDataChanged();
            }
            ListSelectionModel supplierRowSM = supplier_Table.getSelectionModel();
            // Mark the row of the table that is currently selected.
            supplierRowSM.setSelectionInterval(tmpix,tmpix);

            refill_catfilter(fltr);
        }
        catch(Exception e){ e.printStackTrace();}
        // Reached after success or after any caught exception, so the lock is released on both
        // paths; the early returns above leave either before the lock is taken or when taking it
        // failed.
        lock.unlock(); 
    } 
    
    /**
     * Searches the online supplier directory and imports the suppliers ticked there.
     */   
    public void jButton_SupplierDBMouseClicked(){
        // Passes true, so the import dialog is pre-filled through fillimportolsp before it is
        // shown.
        doimport(true);
    } 
    
    /**
     * Imports suppliers.
     * @param fillFromList True if should automatically populate from list 
     */  
    public void doimport(boolean fillFromList){
        // Same cap check, locking, selection restore and filter restore as
        // jButton_ImportFromDBMouseClicked, without the preset option and the load step.
        if((data_Supplier_List.getRowCount() >= user.maxsuppliers) && 
            (user.maxsuppliers != 0)){
                String msg = "Sorry. You can not have more than ";
                 msg += user.maxsuppliers;
                msg += " suppliers.";
            JOptionPane.showMessageDialog(this,msg,"Supplier Add Error",
                JOptionPane.ERROR_MESSAGE);
                return;
        }
        NetLock lock = new NetLock("suppliers.xyz");
        if (lock.lock() == false){
            JOptionPane.showMessageDialog(this, "Unable to lock the Supplier Database.\n"+
                "It has already been locked by another\n"+"Supplier administrator.", 
                "Supplier Update Locked",JOptionPane.ERROR_MESSAGE);
            return;
        }
        data_Supplier_List.get_Supplier_List_File();
        try{        
            // Finding current row position
            String fltr = (String)jComboBox_Category.getSelectedItem();
            if(fltr.compareTo("Show All Categories") == 0) fltr = null;
            int tmpix = selectedRow;
      
            // Import the suppliers
            Import_Dialog dialog = new Import_Dialog(this, true, true);
            dialog.doimport = false;
            if(fillFromList) dialog.fillimportolsp();
            dialog.setModal(true);
            dialog.setVisible(true); 
            if(dialog.doimport){
              data_Supplier_List.importsups(dialog.impsups);
              data_Supplier_List.fireTableDataChanged();
            }
            ListSelectionModel supplierRowSM = supplier_Table.getSelectionModel();
            // Mark the row of the table that is currently selected.
            supplierRowSM.setSelectionInterval(tmpix,tmpix);

            refill_catfilter(fltr);
        }
        catch(Exception e){ e.printStackTrace();}
        lock.unlock(); 
    } 
   
   /**
    * Adds a new supplier on hitting the add button.
    */
   public void jButton_AddMouseClicked(){
        // Do not exceed the maximum number of suppliers.
        if((data_Supplier_List.getRowCount() >= user.maxsuppliers) && 
            (user.maxsuppliers != 0)){
                String msg = "Sorry. You can not have more than ";
                 msg += user.maxsuppliers;
                msg += " suppliers.";
            JOptionPane.showMessageDialog(this,msg,"Supplier Add Error",
                JOptionPane.ERROR_MESSAGE);
                return;
        }
        NetLock lock = new NetLock("suppliers.xyz");
        if (lock.lock() == false){
            JOptionPane.showMessageDialog(this, "Unable to lock the Supplier Database.\n"+
                "It has already been locked by another\n"+"Supplier administrator.", 
                "Supplier Update Locked",JOptionPane.ERROR_MESSAGE);
            return;
        }
        data_Supplier_List.get_Supplier_List_File();
        try{        
            // Finding current row position
            String fltr = (String)jComboBox_Category.getSelectedItem();
            if(fltr.compareTo("Show All Categories") == 0) fltr = null;
            // tmpix keeps the view row to reselect; the record dialog below is opened with row -1,
            // which opens it for a new supplier instead of an existing row.
            int tmpix = selectedRow;
            
            // Open the supplier record dialog box with no supplier.
            Supplier_Record_Dialog dialog = new Supplier_Record_Dialog(this, true, -1, data_Supplier_List);
            dialog.setModal(true);
            dialog.setVisible(true); 
            // Saved after the modal record dialog closes, while the lock is still held.
            data_Supplier_List.save_Supplier_List_File();

            ListSelectionModel supplierRowSM = supplier_Table.getSelectionModel();
            // Mark the row of the table that is currently selected.
            supplierRowSM.setSelectionInterval(tmpix,tmpix);

            // Rebuilding the category list picks up any categories entered for the new record,
            // then reapplies the saved filter.
            refill_catfilter(fltr);
        }
        catch(Exception e){ e.printStackTrace();}
        lock.unlock(); 
    } 

   /**
    * Calls edit_Current_Supplier.
    */
   public void jButton_EditMouseClicked(){
        edit_Current_Supplier();
 }
   
   /**
    * On double mouse click, edits the supplier, or adds it to the job
    * when opened from a job.
    */
   public void supplier_TableMouseClicked(java.awt.event.MouseEvent evt){
       // Only double clicks act: in the standalone form they edit the record, and only for users
       // with update rights; in the job form they add the row to the bidders.
       if(evt.getClickCount() > 1){
           if(helptypeflag == 0){
                if(user.getUserSupUpd())
                    edit_Current_Supplier(); 
           }else{
                jButton_AddToJobMouseClicked();
           }
       }
 }
   
    /**
     * Returns true if two Supplier records of type Vector are equal.
     * @param rr2ch First supplier record
     * @param d Second supplier record
     * @return True if two supplier records of type Vector are equal
     */   
    boolean supsequal(Vector rr2ch, Vector d){
        // Compares fields 0-7, 9-12, 14, 15, 18 and 19 with String.equals; fields 8, 13, 16, 17
        // and those from 20 on are not compared, so records that differ only there count as equal.
        // Every compared element must be a String, and a null in rr2ch throws
        // NullPointerException.
        if(((String)rr2ch.elementAt(0)).equals((String)d.elementAt(0)) &&
            ((String)rr2ch.elementAt(1)).equals((String)d.elementAt(1)) &&
            ((String)rr2ch.elementAt(2)).equals((String)d.elementAt(2)) &&
            ((String)rr2ch.elementAt(3)).equals((String)d.elementAt(3)) &&
            ((String)rr2ch.elementAt(4)).equals((String)d.elementAt(4)) &&
            ((String)rr2ch.elementAt(5)).equals((String)d.elementAt(5)) &&
            ((String)rr2ch.elementAt(6)).equals((String)d.elementAt(6)) &&
            ((String)rr2ch.elementAt(7)).equals((String)d.elementAt(7)) &&
            ((String)rr2ch.elementAt(9)).equals((String)d.elementAt(9)) &&
            ((String)rr2ch.elementAt(10)).equals((String)d.elementAt(10)) &&
            ((String)rr2ch.elementAt(11)).equals((String)d.elementAt(11)) &&
            ((String)rr2ch.elementAt(12)).equals((String)d.elementAt(12)) &&
            ((String)rr2ch.elementAt(14)).equals((String)d.elementAt(14)) &&
            ((String)rr2ch.elementAt(15)).equals((String)d.elementAt(15)) &&
            ((String)rr2ch.elementAt(18)).equals((String)d.elementAt(18)) &&
            ((String)rr2ch.elementAt(19)).equals((String)d.elementAt(19)))       
              return true;
        else return false;
    }

   /**
    * Edits the current supplier for the row that is selected.
    * Brings up the supplier information dialog.
    */
    public void edit_Current_Supplier(){
        NetLock lock = new NetLock("suppliers.xyz");
        try{
            // The selection check runs before the lock is taken, so this early return needs no
            // unlock.
            if (selectedRow == -1){
                String msg = "You need to select a supplier before ";
                msg += "you edit it.";
                JOptionPane.showMessageDialog(this,msg,"No Supplier selected",
                JOptionPane.ERROR_MESSAGE);    
                return;
            }        
          
            // Finding current row position
            String fltr = (String)jComboBox_Category.getSelectedItem();
            // Read before locking so refill_catfilter can restore the filter once the edit is
            // saved.
            if(fltr.compareTo("Show All Categories") == 0) fltr = null;
        
            if (lock.lock() == false){
                JOptionPane.showMessageDialog(this, "Unable to lock the Supplier Database.\n"+
                    "It has already been locked by another\n"+"Supplier administrator.", 
                    "Supplier Update Locked",JOptionPane.ERROR_MESSAGE);
                return;
            }
            // An empty list leaves nothing to edit; the lock is released before returning.
            if(data_Supplier_List.getRowCount() <= 0){
                lock.unlock();
                return;
            }
            
            // The record is read from the in-memory list at the real row, then that row is removed
            // and get_Supplier_List_File is called. The loop below looks for the same supplier, by
            // supsequal, in the list left after that call, and the dialog edits the row found
            // there rather than ix.
            int ix = sorter.get_Real_Row(selectedRow);
            Vector rr2ch = data_Supplier_List.get_Supplier_Record(ix);
            data_Supplier_List.supplier_List.removeElementAt(ix);
            data_Supplier_List.get_Supplier_List_File();

            boolean found = false;
            int row_already_changed = 0;
            for(row_already_changed = 0; 
                row_already_changed < data_Supplier_List.getRowCount(); row_already_changed++){
                Vector d = (Vector)data_Supplier_List.supplier_List.
                    elementAt(row_already_changed);
                // The first match wins, so if several records compare equal, the earliest one in
                // the list is edited.
                if(supsequal(rr2ch,d)){    
                    found = true;
                    break;
                }
            }
            
            // When no record matches, the lock is released and nothing is edited.
            if(!found){
               JOptionPane.showMessageDialog(this,
                    "The supplier you selected could not be found.\n"+
                    "It may have been already changed by another\n"+
                    "Supplier administrator.","Supplier Not Found",
                    JOptionPane.ERROR_MESSAGE);    
                lock.unlock();
                return;
            }
            // The index found is a data-list row, not a view row, and that is what the record
            // dialog receives.
            Supplier_Record_Dialog dialog = new Supplier_Record_Dialog(this,
                true, row_already_changed, data_Supplier_List);
            dialog.setModal(true);
            dialog.setVisible(true); 
            // Saved after the modal dialog returns, under the same lock.
            data_Supplier_List.save_Supplier_List_File();

            refill_catfilter(fltr);
        }
	
	catch (Exception e){
	    e.printStackTrace();
	}
        lock.unlock();
    }
   
    /**
     * Deletes the current supplier row that is selected.
     */
    public void jButton_DeleteMouseClicked(){
        NetLock lock = new NetLock("suppliers.xyz");
        try{
            if (selectedRow == -1){
                String msg = "You need to select a supplier before ";
                msg += "you delete it.";
                JOptionPane.showMessageDialog(this,msg,"No Supplier selected",
                JOptionPane.ERROR_MESSAGE);    
                return;
            }        
          
            if(!lock.lock()){
                JOptionPane.showMessageDialog(this, "Unable to lock the Supplier Database.\n"+
                "It has already been locked by another\n"+"Supplier administrator.", 
                "Supplier Delete Locked",JOptionPane.ERROR_MESSAGE);
                return;
            }
         
            int ix = sorter.get_Real_Row(selectedRow);
            Vector rr2ch = data_Supplier_List.get_Supplier_Record(ix);
            // A second character of 'N' in field 18 blocks deletion; a field shorter than two
            // characters throws here, and the catch below leads straight to the unlock.
            String noadd = (String)rr2ch.elementAt(18);
            if(noadd.charAt(1) == 'N'){
                JOptionPane.showMessageDialog(this, "Sorry. You cannot delete this suppler.",
                    "Suppler Delete Error",JOptionPane.ERROR_MESSAGE);
                lock.unlock();
                return;
            }
         
            // Confirmation comes after the lock and the protection check; answering No skips the
            // block and still reaches the unlock at the end.
            int n = javax.swing.JOptionPane.showConfirmDialog(this, 
                "Are you sure you want to delete that supplier?", "Confirm Delete", 
                javax.swing.JOptionPane.YES_NO_OPTION);        
            if(n == javax.swing.JOptionPane.YES_OPTION){                 
                // Same remove, reload and search step as edit_Current_Supplier, so the row
                // actually deleted is the one matching the selected record in the list left after
                // get_Supplier_List_File.
                data_Supplier_List.supplier_List.removeElementAt(ix);
                data_Supplier_List.get_Supplier_List_File();
         
                boolean found = false;
                int row_already_changed = 0;
                for(row_already_changed = 0; 
                    row_already_changed < data_Supplier_List.getRowCount(); row_already_changed++){
                    Vector d = (Vector)data_Supplier_List.supplier_List.elementAt(
                    row_already_changed);
                    if(supsequal(rr2ch,d)){
                        found = true;
                        break;
                    }
                }
            
                if(!found){
                    JOptionPane.showMessageDialog(this,
                        "The supplier you selected could not be found.\n"+
                        "It may have already been deleted by another\n"+
                        "Supplier administrator.","Supplier Not Found",
                        JOptionPane.ERROR_MESSAGE);    
                    lock.unlock();
                    return;
                }
             
                int delrow = selectedRow;
                // delete_Row receives the data row found by the search, and the list is then
                // saved.
                data_Supplier_List.delete_Row(row_already_changed);
                data_Supplier_List.save_Supplier_List_File();
                // The selection moves up one view row so a neighbour stays highlighted: deleting
                // view row 4 selects row 3, while deleting row 0 keeps row 0.
                if(delrow > 0){
                    selectedRow = delrow-1;
                }
                else{
                    selectedRow = delrow;
                }
                ListSelectionModel supplierRowSM = supplier_Table.getSelectionModel();
                supplierRowSM.setSelectionInterval(selectedRow,selectedRow);
            }
        }
	
	catch (Exception e){
	    e.printStackTrace();
	}
        lock.unlock();
    }
    
    /**
     * Adds the selected supplier to the list of job bidders.
     */
    public void jButton_AddToJobMouseClicked(){
        try{
            if (selectedRow == -1){
                String msg = "You need to select a supplier before ";
                msg += "you can add it to the bidder list.";
                JOptionPane.showMessageDialog(this,msg,"No Supplier selected",
                JOptionPane.ERROR_MESSAGE);    
                return;
            }
            
            // The sorter is given the view row directly here, with no separate mapping to a data
            // row.
            Vector siRec = sorter.get_Supplier_Record(selectedRow);
            Job_Record_Data.Bidder_Subrecord tBDrecord = job.new Bidder_Subrecord(); 
            // The bidder table's model is a TableMap wrapping a Bidder_Table_Model; its
            // Bidder_List vector is changed directly and the model is told afterwards.
            Vector bRec = ((Job_Record_Data.Bidder_Table_Model)((TableMap)jTableBidders
                .getModel()).getModel()).Bidder_List;
               // The new bidder's index is the current time in seconds written as hex, bumped by
               // one until no existing bidder uses it. For example, at 1000 seconds the first try
               // is "3e8"; if a bidder already has "3e8", the next try is "3e9".
               long a_tsptm = ((new java.util.Date()).getTime()/1000);
               String Rand_rec = "";
               int Rand_indx = 0;
               String Ndx_rec = "";
               long cnt = 0;
               // Find a hex timestamp index not yet used by another bidder.
               do{
                Rand_rec = Long.toHexString(new Long(a_tsptm+cnt));
                cnt++;
                Rand_indx = 0;
                // Every bidder is checked and the flag is set on any match; a full pass with no
                // match ends the loop.
                for(int m = 0; m < bRec.size(); m++){
                    Ndx_rec = ((Job_Record_Data.Bidder_Subrecord)bRec.elementAt(m)).BDINX.Data0;
                    if(Rand_rec.equals(Ndx_rec)){
                        Rand_indx = 1; 
                    }
                }
            }while(Rand_indx != 0);
            tBDrecord.BDINX.Data0 = Rand_rec;
            // Supplier fields 0-9 map in order to name, contact, title, both address lines, city,
            // state, zip, country and phone; then 11 goes to fax, 12 to email, 13 to cc email, 20
            // to BDHTMLEM, 14 to tax id, 15 to notes and 21 to the supplier number. Field 10 is
            // not copied.
            tBDrecord.BDNAME.Data0 = (String)siRec.elementAt(0);
            tBDrecord.BDCONTACT.Data0 = (String)siRec.elementAt(1);
            tBDrecord.BDTITLE.Data0 = (String)siRec.elementAt(2);
            tBDrecord.BDADDR1.Data0 = (String)siRec.elementAt(3);
            tBDrecord.BDADDR2.Data0 = (String)siRec.elementAt(4);
            tBDrecord.BDCITY.Data0 = (String)siRec.elementAt(5);
            tBDrecord.BDSTATE.Data0 = (String)siRec.elementAt(6);
            tBDrecord.BDZIP.Data0 = (String)siRec.elementAt(7);
            tBDrecord.BDCOUNTRY.Data0 = (String)siRec.elementAt(8);
            tBDrecord.BDPHONE.Data0 = (String)siRec.elementAt(9);
            tBDrecord.BDFAX.Data0 = (String)siRec.elementAt(11);
            tBDrecord.BDEMAIL.Data0 = (String)siRec.elementAt(12);
            tBDrecord.BDCCEMAIL.Data0 = (String)siRec.elementAt(13);
            tBDrecord.BDHTMLEM.Data0 = (String)siRec.elementAt(20);
            tBDrecord.BDTAXID.Data0 = (String)siRec.elementAt(14);
            tBDrecord.BDNOTES.Data0 = (String)siRec.elementAt(15);
            tBDrecord.BDSUPNUM.Data0 = (String)siRec.elementAt(21);
            // The new bidder is appended, so its index equals the old size; the insert event and
            // the new selection both use that index.
            int nEnd = bRec.size();
            bRec.addElement(tBDrecord);
            ((AbstractTableModel)((TableMap)jTableBidders.getModel()).getModel()).
            fireTableRowsInserted(nEnd, nEnd);
            ListSelectionModel supplierRowSM = jTableBidders.getSelectionModel();
            supplierRowSM.setSelectionInterval(nEnd,nEnd);
            selectedBRow = nEnd;
            // With 10 suppliers in view, adding row 3 moves the selection to row 4, while adding
            // row 9 leaves it on row 9, so repeated clicks work down the list.
            supplierRowSM = supplier_Table.getSelectionModel();
            // Moves on to the next supplier, if there is one.
            if (selectedRow < sorter.getRowCount() - 1) selectedRow++;
            supplierRowSM.setSelectionInterval(selectedRow,selectedRow);
    
        }
        catch(Exception e){ e.printStackTrace();}
    } 
   
    /**
     * Removes the selected job bidder from the list of job bidders.
     * @param evt ActionEvent
     */
    public void jButton_RemoveFromJobMouseClicked(ActionEvent evt){
        try{
            // selectedBRow only guards entry here; the rows actually removed come from
            // getSelectedRows below.
            if (selectedBRow == -1){
                String msg = "You need to select a supplier before ";
                msg += "you can remove it from the bidder list.";
                JOptionPane.showMessageDialog(this,msg,"No Supplier selected",
                JOptionPane.ERROR_MESSAGE);    
                return;
            }

            int n = javax.swing.JOptionPane.showConfirmDialog(this, 
                "Are you sure you want to remove that supplier(s) from the bidder list?", 
                "Confirm Bidder Deletion", javax.swing.JOptionPane.YES_NO_OPTION);        
            if(n == javax.swing.JOptionPane.YES_OPTION){   
                int [] r = jTableBidders.getSelectedRows();
                int r2ch [] = new int[r.length];
                
                // This local sorter is the bidder table's own sort model and hides the supplier
                // sorter field; it maps each selected view row to its row in Bidder_List.
                Job_Record_Mst_Bid_Sort sorter = (Job_Record_Mst_Bid_Sort)jTableBidders.getModel();
                for(int i = 0; i < r.length; i++)
                    r2ch[i] = sorter.getRealRowAt(r[i]);

                // Sort the real rows in descending order so removals keep indexes valid.
                for(int i = 0; i < r2ch.length; i++){
                    // Each pass swaps any larger value into position i, so real rows [2,5,3]
                    // become [5,3,2]; removing 5 first leaves indexes 3 and 2 pointing at the same
                    // bidders.
                    for(int j = i; j < r2ch.length; j++){
                        if(r2ch[j] > r2ch[i]){
                            int ix = r2ch[i]; 
                            r2ch[i] = r2ch[j];
                            r2ch[j] = ix;
                        }
                    }
                }
                
                Vector bRec = ((Job_Record_Data.Bidder_Table_Model)((TableMap)jTableBidders
                .getModel()).getModel()).Bidder_List;
                for(int i = 0; i < r2ch.length; i++){
                    Job_Record_Data.Bidder_Subrecord b_rec = (Job_Record_Data.Bidder_Subrecord)bRec.elementAt(r2ch[i]);
                    // A bidder can be removed unless BDDELALW starts with 'N', and an empty value
                    // counts as 'Y'. Each protected bidder gets its own message and stays in place
                    // while the others are removed.
                    char flg = 'Y';
                    if(b_rec.BDDELALW.Data0.length() > 0)
                        flg = b_rec.BDDELALW.Data0.charAt(0);  
                    if(flg == 'N'){
                        String msg = "Supplier cannot be removed.";
                        JOptionPane.showMessageDialog(this,msg,"Unable to Remove",
                            JOptionPane.ERROR_MESSAGE);   
                    }
                    else{
                        bRec.removeElementAt(r2ch[i]);
                        ((AbstractTableModel)((TableMap)jTableBidders.getModel()).getModel()).
                        fireTableRowsDeleted(r2ch[i], r2ch[i]);
                    }
                    int sel = r[0] - 1;  // back up to insure a row is always high-hlited
                    if(sel < 0) sel = 0;
                    // The selection is reset on every pass, to one row above the first originally
                    // selected view row and never below 0.
                    ListSelectionModel supplierRowSM = jTableBidders.getSelectionModel();
                    supplierRowSM.setSelectionInterval(sel,sel);
                }
            }
        }
        catch(Exception e){ e.printStackTrace();}
    } 
    
    /**
     * Refills the category filter combo box
     * @param fltr Category filter string
     */
    public void refill_catfilter(String fltr){
        // The combo is rebuilt from scratch on every call, from all records in the data list
        // rather than only the filtered view.
        if(jComboBox_Category.getItemCount() != 0)
            jComboBox_Category.removeAllItems();
        int rcnt = data_Supplier_List.getRowCount();
        // A TreeMap keyed by category keeps the entries sorted and drops duplicates: records with
        // "Tile, Paint" and "Paint" give Paint and Tile once each.
        TreeMap cattab = new TreeMap();
        if(fltr == null) fltr = "Show All Categories";
        // A filter the user typed is kept as an entry even when no record has that category, so it
        // can be reselected at the end.
        if(!fltr.equals("Show All Categories")) cattab.put(fltr , fltr);
        // The key " " sorts ahead of any key starting with a letter or digit, so the
        // all-categories entry is listed first; the combo shows the map's values, not its keys.
        cattab.put(" " , "Show All Categories");
        for(int ix = 0; ix < rcnt; ix++){
            Vector r = data_Supplier_List.get_Supplier_Record(ix);
            String catgrs =  (String)r.elementAt(19);
            if(catgrs.equals("")) continue;
            // Categories are comma-separated in field 19 and each is trimmed, so "Paint , Tile"
            // yields Paint and Tile; records with an empty field 19 are skipped.
            StringTokenizer st =  new StringTokenizer(catgrs,",");
            while(st.hasMoreElements()){
                String cat = st.nextToken().trim();
                cattab.put(cat , cat);
            }
        }
        Collection clist= cattab.values();
        Iterator citr= clist.iterator();
        while(citr.hasNext()){
            jComboBox_Category.addItem(citr.next());
        }
        // Reselects the kept filter, or the all-categories entry when null was passed;
        // setSelectedItem fires the combo's action listener, which applies the category filter
        // again.
        jComboBox_Category.setSelectedItem(fltr);
    }
}
