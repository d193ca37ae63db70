/*
 * A modal Swing dialog that loads supplier or client contact records from one of several sources
 * into a checkable table, flags rows whose email already exists in the local list, and lets the
 * user confirm which rows to import. The Load button dispatches on the droplist index to a loader:
 * tab file, comma CSV, vCard file, remote XML query, local supplier list, external accounting
 * interface, or a nested search dialog. Each loader fills the shared impsups vector with
 * ImpListItem rows, which selimplist_Table_Model reads and selJob_Sorter wraps, mapping view rows
 * to physical rows and sorting on header clicks. Delimited sources first pass their header line to
 * parsefirstline, which fills impmap so each record's fields can be picked out by position. Import
 * only sets doimport and closes; impsups with its imprt and dup flags stays readable afterwards.
 */
package valnolia;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Every loader, the duplicate check and the table model work on two fields, impsups for the rows
 * and impmap for the header mapping. The source constants below must stay in the same order as the
 * droplist items added in initComponents.
 */
public class Import_Dialog extends JDialog {

    /**
     * Set true only by the Import button after the OK confirmation. It stays false for Cancel,
     * window close or a declined prompt, so code that checks it after the modal dialog returns can
     * tell a confirmed import from any other exit.
     */
    public boolean doimport = false;

    private JToolBar jToolBar_Top = new JToolBar();
    private JButton jButton_Cancel = new JButton("Cancel");
    private JButton jButton_Import = new JButton("Import");
    private JButton jButton_Load = new JButton("Load");
    private JButton jButton_ClearDup = new JButton("Clear Dups");
    private JButton jButton_ClearAll = new JButton("Clear All");
    private JButton jButton_SetAll = new JButton("Select All");

    /**
     * The label and the droplist sit side by side at the top left; the droplist's selected index
     * is what jButton_LoadMouseClicked uses to pick a loader.
     */
    JLabel jl_ImpOpt = new JLabel("Import From");

    /**
     * Source kinds, equal to droplist indexes: jButton_LoadMouseClicked compares
     * getSelectedIndex() against them, so the addItem order in initComponents must match values 0
     * to 7. The list has an item at index 7, matching EXTERNALINT, only for external accounting
     * users.
     */
    public static final int P3ETABDEL = 0;
    public static final int OLKTABDEL = 1;
    public static final int OLKXPCSV = 2;
    public static final int VCARDFILE = 3;
    public static final int P3SUPPLIERNET = 4;
    public static final int LCLSUPPLIER = 5;
    public static final int LCLCLIENT = 6;
    public static final int EXTERNALINT = 7;                  // External Accounting System Interface
    public static final int OLSUPDB = 8;

    JComboBox jcb_ImpOpt = new JComboBox();

    /**
     * The help area scrolls vertically inside jsphelp; each loader swaps its text between help1
     * and help2 depending on whether any rows were loaded.
     */
    JScrollPane jsphelp = new JScrollPane();
    JTextArea jTextArea_help = new JTextArea();

    String help1 = "";
    String help2 = "";

    private JTable implist = new JTable();
    private JScrollPane jlsp = new JScrollPane();
    /**
     * Holds -1 when nothing is selected, otherwise the lowest selected view row, as kept by the
     * selection listener set up in initComponents.
     */
    private int selectedRow = -1;

    /**
     * Shared by reference with selimplistTM, so loaders must clear or append to this Vector in
     * place; assigning a new Vector would leave the table showing the old one. It is declared
     * above selimplistTM because field initializers run in textual order and the model's
     * constructor reads this field.
     */
    public Vector impsups = new Vector();     // Vector of rows
    selimplist_Table_Model selimplistTM = new selimplist_Table_Model(this);
    /**
     * Built in the constructor around selimplistTM and installed as the JTable's model, so row
     * numbers seen by the table are view rows that the sorter maps to positions in impsups.
     */
    selJob_Sorter sjSorter = null;

    Data_User_Settings user;
    /**
     * Chooses supplier or client wording through supclistr and the window title, and decides which
     * local list the duplicate check scans.
     */
    boolean supcliflg = false;
    String supclistr = "";

    /**
     * Logical field slots used as indexes into impmap. COMPANY to SUPPLIERCODE cover the fields of
     * a row, and FIRSTNAME is filled only from the Outlook tab header, where the name arrives
     * split in two.
     */
    public static final int COMPANY = 0;
    public static final int CONTACT = 1;
    public static final int TITLE = 2;
    public static final int EMAIL = 3;
    public static final int ADR1 = 4;
    public static final int ADR2 = 5;
    public static final int CITY = 6;
    public static final int STATE = 7;
    public static final int ZIP = 8;
    public static final int COUNTRY = 9;
    public static final int PHONE = 10;
    public static final int CELL = 11;
    public static final int FAX = 12;
    public static final int TAXID = 13;
    public static final int NOTES = 14;
    public static final int CATEGORY = 15;
    public static final int CCEMAIL = 16;
    public static final int HTMLEMAIL = 17;
    public static final int SUPPLIERCODE = 18;
    public static final int FIRSTNAME = 19;       // first name for Outlook import

    /**
     * Maps a field constant to the record column that holds it. parsefirstline sets every slot to
     * -1, then writes the header position of each name it knows; the loaders replace any remaining
     * -1 with numcol, which indexes an always-empty extra cell. For example, the header
     * Company<tab>EMail gives impmap[COMPANY]=0, impmap[EMAIL]=1 and every other slot 2.
     */
    int[] impmap = new int[27];
    /**
     * Constructs a new instance.
     *
     * @param parent the parent component.
     */

    public Import_Dialog(Dialog parent, boolean modal, boolean supcliflg ) {

        // Call superclass constructor
        super(Global.getParentFrame(parent), modal);

        // The settings singleton must be loaded before initComponents, which asks it whether to
        // add the external accounting droplist item.
        user = Data_User_Settings.get_Pointer();
        this.supcliflg = supcliflg;            // true if supplier mode, false if client mode
        if (this.supcliflg) {
            supclistr = "Supplier";
        }
        else {
            supclistr = "Client";
        }
        // The sorter must be set as the table model before initComponents runs, because setting a
        // model makes the JTable build its columns from it, and initComponents then sets widths on
        // columns 0 to 17 through getColumnModel.
        sjSorter = new selJob_Sorter(this, selimplistTM);
        implist.setModel(sjSorter);

        // Sort active table
        sjSorter.addMouseListenerToHeaderInTable(implist);
        // UI initialization
        try {
            // A failure here is only printed, so the dialog can still open with part of its layout
            // in place.
            initComponents();
        }
        catch (Exception e) {
            System.out.println("exception caught: ");
            e.printStackTrace();
        }

        // The header tip matches the header click handler installed by
        // addMouseListenerToHeaderInTable, where a click on the Import header toggles all rows at
        // once.
        implist.getTableHeader().setToolTipText("Click the check box to toggle the import selection in the first column.");

        // Column 4 is the Dup column of selimplist_Table_Model; ButtonRenderer draws it as Up for
        // a duplicate and Dn otherwise. This runs after initComponents, once all 21 columns exist.
        TableColumn punches = implist.getColumnModel().getColumn(4);
        ButtonRenderer buttonRenderer = this.new ButtonRenderer();
        punches.setCellRenderer(buttonRenderer);

        // A fixed size matches the absolute positions and sizes given to every component under the
        // null layout in initComponents.
        setResizable(false);
        setLocationRelativeTo(parent);

    }   // constructor


    /**
     * UI initialization
     */
    public void initComponents() throws Exception {

        // Load button
        jButton_Load.setToolTipText("Loads " + supclistr + " Data for possible import");
        jButton_Load.setVisible(true);
        jButton_Load.setSize(new Dimension(80, 30));
        jButton_Load.setLocation(new Point(380, 10));
        // This second setToolTipText replaces the text set at the top of this block, so this text
        // is the one that shows.
        jButton_Load.setToolTipText("Load contacts from the source you specify in the droplist");

        // Import button
        jButton_Import.setToolTipText("Click to Import");
        jButton_Import.setVisible(true);
        jButton_Import.setSize(new Dimension(80, 30));
        jButton_Import.setLocation(new Point(470, 10));
        // Import stays disabled until a loader leaves at least one row in impsups; the loaders and
        // jButton_LoadMouseClicked turn it on or off from impsups.size().
        jButton_Import.setEnabled(false);

        // Cancel button
        jButton_Cancel.setToolTipText("Cancels Import");
        jButton_Cancel.setVisible(true);
        jButton_Cancel.setSize(new Dimension(80, 30));
        jButton_Cancel.setLocation(new Point(560, 10));

        // Clear Dups button
        jButton_ClearDup.setToolTipText("Unchecks all items in the import column that are checked in the dup column");
        jButton_ClearDup.setVisible(true);
        jButton_ClearDup.setSize(new Dimension(70, 16));
        jButton_ClearDup.setLocation(new Point(10, 60));
        // The three small list buttons use an 8 point bold font with zero margins so their labels
        // fit the 70 by 16 size in the column left of the help text.
        jButton_ClearDup.setFont(new java.awt.Font("Dialog", 1, 8));
        jButton_ClearDup.setMargin(new Insets(0, 0, 0, 0));

        // Set All button
        jButton_SetAll.setToolTipText("Checks all items in the import column");
        jButton_SetAll.setVisible(true);
        jButton_SetAll.setSize(new Dimension(70, 16));
        jButton_SetAll.setLocation(new Point(10, 80));
        jButton_SetAll.setFont(new java.awt.Font("Dialog", 1, 8));
        jButton_SetAll.setMargin(new Insets(0, 0, 0, 0));

        // Clear All button
        jButton_ClearAll.setToolTipText("Unchecks all items in the import column");
        jButton_ClearAll.setVisible(true);
        jButton_ClearAll.setSize(new Dimension(70, 16));
        jButton_ClearAll.setLocation(new Point(10, 100));
        jButton_ClearAll.setFont(new java.awt.Font("Dialog", 1, 8));
        jButton_ClearAll.setMargin(new Insets(0, 0, 0, 0));

        // Import option label
        jl_ImpOpt.setSize(new Dimension(100, 20));
        jl_ImpOpt.setLocation(new Point(10, 15));
        jl_ImpOpt.setVisible(true);
        jl_ImpOpt.setHorizontalAlignment(SwingConstants.TRAILING);
        jl_ImpOpt.setFont(new java.awt.Font("Dialog", 1, 12));
        jl_ImpOpt.setForeground(new java.awt.Color(0, 0, 0));

        // Import options droplist
        jcb_ImpOpt.setVisible(true);
        jcb_ImpOpt.setSize(new Dimension(240, 20));
        jcb_ImpOpt.setLocation(new Point(115, 15));
        jcb_ImpOpt.setToolTipText("Select the type of place to import from");
        jcb_ImpOpt.setEditable(false);
        jcb_ImpOpt.setFont(new java.awt.Font("Dialog", 1, 12));
        jcb_ImpOpt.setForeground(new java.awt.Color(170, 0, 0));

        // Options items
        jcb_ImpOpt.addItem("ValnoLia Tab Delimited");
        jcb_ImpOpt.addItem("Outlook Tab Delimited");
        jcb_ImpOpt.addItem("Outlook Express Comma CSV");
        jcb_ImpOpt.addItem("VCard File");
        jcb_ImpOpt.addItem("P3Supplier Network");
        jcb_ImpOpt.addItem("Local Supplier Database");
        jcb_ImpOpt.addItem("Local Customer Database");
        // The external package name becomes the item at index 7, matching EXTERNALINT; without an
        // external accounting user the list ends at index 6.
        if (user.isExtAcctUser()) {
            String pkgname = Global.jniext.pkgname();  // get the external acct pkg name
            jcb_ImpOpt.addItem(pkgname);
        }
        jcb_ImpOpt.setSelectedIndex(0);

        // help text area
        help1 = "This screen allows you to import " + supclistr + "s into your ValnoLia " + supclistr + "'s database " +
                        "from various sources. " +
                        "Select the source you wish to import from in the \"Import From\" droplist above and click on the " +
                        "\"Load\" button to find the import source." +
                        "";

        help2 = "Below is a list of the " + supclistr + "s found in the import source. " +
                        "After reviewing the list click on the \"Import\" button to actually add " +
                        "the list items to your " + supclistr + "'s database.\n\n" +

                        "A check in the \"Import\" column indicates that the line should be imported. " +
                        "Double-clicking on a line toggles the import check on or off.\n\n" +

                        "The Dup column indicates an Email address that already exists in your " + supclistr + " database.\n\n" +

                        "";

        jTextArea_help.setWrapStyleWord(true);
        jTextArea_help.setTabSize(2);
        jTextArea_help.setLineWrap(true);
        jTextArea_help.setVisible(true);
        jTextArea_help.setEditable(false);
        jTextArea_help.setRequestFocusEnabled(false);
        jTextArea_help.setOpaque(false);
        jTextArea_help.setForeground(new java.awt.Color(170, 0, 0));
        jTextArea_help.setFont(new java.awt.Font("Dialog", 1, 12));
        // setCaretPosition(1) right after setting the text keeps the view scrolled to the top; the
        // text is long enough for position 1 to exist.
        jTextArea_help.setText(help1);
        jTextArea_help.setCaretPosition(1);

        // Help text scroller
        jsphelp.setSize(new Dimension(550, 70));
        jsphelp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jsphelp.setLocation(new Point(90, 50));
        jsphelp.setVisible(true);
        jsphelp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // The help text is added to the viewport directly, with horizontal scrolling off and line
        // wrap on, so long sentences wrap at the 550 pixel width.
        jsphelp.getViewport().add(jTextArea_help, null);

        // Item list
        jlsp.setSize(new Dimension(630, 310));
        jlsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jlsp.setLocation(new Point(10, 120));
        jlsp.setVisible(true);
        jlsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        // Widths are set on 18 of the 21 columns, and columns 18 to 20 keep the default width.
        // With AUTO_RESIZE_OFF these widths are kept and the always-on horizontal scroll bar
        // reaches the remaining columns.
        implist.getColumnModel().getColumn(0).setPreferredWidth(70);
        implist.getColumnModel().getColumn(1).setPreferredWidth(100);
        implist.getColumnModel().getColumn(2).setPreferredWidth(100);
        implist.getColumnModel().getColumn(3).setPreferredWidth(75);
        implist.getColumnModel().getColumn(4).setPreferredWidth(35);
        implist.getColumnModel().getColumn(5).setPreferredWidth(95);
        implist.getColumnModel().getColumn(6).setPreferredWidth(75);
        implist.getColumnModel().getColumn(7).setPreferredWidth(75);
        implist.getColumnModel().getColumn(8).setPreferredWidth(75);
        implist.getColumnModel().getColumn(9).setPreferredWidth(75);
        implist.getColumnModel().getColumn(10).setPreferredWidth(75);
        implist.getColumnModel().getColumn(11).setPreferredWidth(75);
        implist.getColumnModel().getColumn(12).setPreferredWidth(75);
        implist.getColumnModel().getColumn(13).setPreferredWidth(75);
        implist.getColumnModel().getColumn(14).setPreferredWidth(75);
        implist.getColumnModel().getColumn(15).setPreferredWidth(75);
        implist.getColumnModel().getColumn(16).setPreferredWidth(75);
        implist.getColumnModel().getColumn(17).setPreferredWidth(75);

        // Single selection keeps selectedRow meaningful, since the listener records only the
        // lowest selected index.
        implist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        implist.setToolTipText("Click on the check box to toggle the import setting in the first column.");
        implist.setIntercellSpacing(new Dimension(0, 0));
        implist.setVisible(true);
        implist.setShowVerticalLines(false);
        implist.setShowHorizontalLines(false);
        implist.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        jlsp.getViewport().add(implist, null);

        // Window
        getContentPane().setLayout(null);
        if (supcliflg) {
            setTitle("Import Suppliers");
        }
        else {
            setTitle("Import Customers");
        }
        // Build up the screen
        getContentPane().add(jButton_Cancel, null);
        getContentPane().add(jButton_Import, null);
        getContentPane().add(jButton_Load, null);
        getContentPane().add(jButton_SetAll, null);
        getContentPane().add(jButton_ClearAll, null);
        getContentPane().add(jButton_ClearDup, null);
        getContentPane().add(jl_ImpOpt, null);
        getContentPane().add(jcb_ImpOpt, null);
        getContentPane().add(jlsp, null);
        getContentPane().add(jsphelp, null);

        // Set window size
        setSize(new Dimension(656, 480));

        ////////////////////////////////// Event listeners /////////////////////////////////////////

        // Cancel
        jButton_Cancel.addActionListener(new java.awt.event.ActionListener(){
                public void actionPerformed(ActionEvent e) {
                        // Cancel, the window close box and thisWindowClosing all hide and dispose
                        // the dialog without touching doimport.
                        jButton_CancelMouseClicked(e);
                }
        });

        // Load
        jButton_Load.addActionListener(new java.awt.event.ActionListener(){
                public void actionPerformed(ActionEvent e) {
                        jButton_LoadMouseClicked();
                }
        });

        // Import
        jButton_Import.addActionListener(new java.awt.event.ActionListener(){
                public void actionPerformed(ActionEvent e) {
                        jButton_ImportMouseClicked();
                }
        });

        // Check all
        jButton_SetAll.addActionListener(new java.awt.event.ActionListener(){
                public void actionPerformed(ActionEvent e) {
                       jButton_SetAllMouseClicked();
                }
        });

        // Clear all
        jButton_ClearAll.addActionListener(new java.awt.event.ActionListener(){
                public void actionPerformed(ActionEvent e) {
                       jButton_ClearAllMouseClicked();
                }
        });

        // Clear dups
        jButton_ClearDup.addActionListener(new java.awt.event.ActionListener() {
            // Unchecks every row that the last Load flagged as dup and leaves the rest unchanged,
            // then fires a data change so the check boxes repaint.
            public void actionPerformed(ActionEvent e) {
                for (int i = 0; i < impsups.size(); i++) {
                    ImpListItem isupitem = (ImpListItem) impsups.elementAt(i);
                    if (isupitem.dup)
                        isupitem.imprt = false;
                }
                selimplistTM.fireTableDataChanged();
            }
        });

        // Set up selection model
        final ListSelectionModel listSelect = implist.getSelectionModel();
        listSelect.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {

            // Records the single selected view row in selectedRow; events with getValueIsAdjusting
            // set are skipped, so only the final selection of a mouse drag is recorded.
            ListSelectionModel selm = (ListSelectionModel)e.getSource();
            if (e.getValueIsAdjusting()) {
                return;
            }

            if (selm.isSelectionEmpty()) {
                //No rows are selected.
                selectedRow = -1;
            }
            else {

                // Selected row data
                selectedRow = selm.getMinSelectionIndex();
                if (impsups.size() == 0) return;      // Nothing loaded
            }

            } // valueChanged
        }); // New listSelectionListener
        // Requests row 0 as the starting selection; the listener records it as selectedRow.
        listSelect.setSelectionInterval(0,0);

        addWindowListener(new java.awt.event.WindowAdapter() {

            // Closing the window follows the same path as Cancel: the dialog is hidden and
            // disposed and doimport keeps its value.
            public void windowClosing(WindowEvent e) {
                setVisible(false);
                dispose();
            }// End of windowClosing

        }); // Window adapter

    } // initComponents


    void thisWindowClosing(WindowEvent e) {

        // Hides and disposes the dialog; doimport keeps whatever value it already had.
        setVisible(false);
        dispose();

    } // This window closing


    public void jButton_CancelMouseClicked(ActionEvent e) {

        // Leaves doimport false, so code reading it after the modal dialog returns sees that no
        // import was requested.
        setVisible(false);
        dispose();

    } // Cancel clicked

    // Set all selected
    public void jButton_SetAllMouseClicked() {

        // Sets imprt on every loaded row, duplicates included, then fires a data change so the
        // table repaints the Import column.
        for (int i = 0; i < impsups.size(); i++) {
            ImpListItem isupitem = (ImpListItem) impsups.elementAt(i);
            isupitem.imprt = true;
        }
        selimplistTM.fireTableDataChanged();

    } // Check all clicked

    // Clear all selected
    public void jButton_ClearAllMouseClicked() {

        // Clears imprt on every loaded row, then fires a data change so the Import column repaints
        // unchecked.
        for (int i = 0; i < impsups.size(); i++) {
            ImpListItem isupitem = (ImpListItem) impsups.elementAt(i);
            isupitem.imprt = false;
        }
        selimplistTM.fireTableDataChanged();

    } // Clear all clicked


    public void jButton_ImportMouseClicked() {

        String ss = "";

        // Licensing
        ss = user.isLicensed(10);  // returns "" if licensed
        if (!ss.equals("")) {
            JOptionPane.showMessageDialog(this,ss,"Not Licensed for Import", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        String[] szOptions = {"OK", "Cancel"};
        int selection = JOptionPane.showOptionDialog(this,
                                                                         "Do you want to import the selected " + supclistr + "s.\n" +
                                                                         "Click OK to import or Cancel.",
                                                                         "Import Selected " + supclistr + "s",
                                                                         JOptionPane.YES_NO_OPTION,
                                                                         JOptionPane.WARNING_MESSAGE, null, szOptions, szOptions[0]);
        // OK is index 0 of szOptions; choosing Cancel (1) or closing the prompt (-1) both return
        // without changing anything.
        if (selection != 0) return;  // Canceled

        // Actually do the import
        doimport = true;
        setVisible(false);
        dispose();

    } // Import clicked

    public void jButton_LoadMouseClicked() {

        // The selected droplist index picks one loader; the tests are separate if statements, but
        // the constants are distinct, so at most one loader runs per click.
        int option = jcb_ImpOpt.getSelectedIndex();

        // online supplier database
        if (option == this.OLSUPDB) {
            fillimportolsp();
        }

        // tab delimited
        if ((option == this.P3ETABDEL) || (option == this.OLKTABDEL) ||
             (option == this.LCLCLIENT)) {
            // ValnoLia and Outlook tab files and the fixed Clients.p3x file share one parser; the
            // option value decides which header names parsefirstline recognizes.
            fillimportlisttab(option);
        }

        // outlook csv
        if (option == this.OLKXPCSV) {
            fillimportlistcsv(option);
        }

        // vcard file
        if (option == this.VCARDFILE) {
            fillimportlistvcd(option);
        }

        // local supplier list
        if (option == this.LCLSUPPLIER) {
            // The local supplier loader appends to impsups without clearing it, unlike the tab,
            // CSV and external loaders, which replace the rows.
            fillimportlistlsp();
        }

        // external accounting system
        if (option == this.EXTERNALINT) {
            fillimportlistext();
        }

        // P3Supplier network
        if (option == this.P3SUPPLIERNET) {
            fillimportlisp3sn();
        }

        // Check for duplicates

        // Suppliers
        if (supcliflg) {

            // See if we have any duplicates
            Data_Supplier_List syssup = Data_Supplier_List.get_Pointer();
            for (int i = 0; i < impsups.size(); i++) {
                ImpListItem isupitem = (ImpListItem) impsups.elementAt(i);

                for (int j = 0; j < syssup.supplier_List.size(); j++) {
                    if (((String) ((Vector) syssup.supplier_List.elementAt(j)).elementAt(12)).equals(isupitem.email)) {
                        isupitem.dup = true;
                        break;
                    }
                }
            }
        }

        // Customers
        else {
            // See if we have any duplicates
            Data_Client_List syscus = Data_Client_List.get_Pointer();
            for (int i = 0; i < impsups.size(); i++) {
                ImpListItem isupitem = (ImpListItem) impsups.elementAt(i);

                for (int j = 0; j < syscus.client_List.size(); j++) {
                    if (((String) ((Vector) syscus.client_List.elementAt(j)).elementAt(11)).equals(isupitem.email)) {
                        isupitem.dup = true;
                        break;
                    }
                }
            }
        }

        // disable or enable import button
         if (impsups.size() == 0) {
             jButton_Import.setEnabled(false);
             jTextArea_help.setText(help1);
         }
         else {
             jButton_Import.setEnabled(true);
             jTextArea_help.setText(help2);
         }
        jTextArea_help.setCaretPosition(1);

         // The data-changed event comes first and the sort after it: the sorter's tableChanged
         // rebuilds indexes in physical order, so sorting first would be undone if that event
         // reaches it. Column 1 is Company, sorted ascending.
         selimplistTM.fireTableDataChanged();
         sjSorter.sortByColumn(1, true);
         // The count is impsups.size(), so for loaders that append it also counts rows kept from
         // earlier loads.
         JOptionPane.showMessageDialog(this,impsups.size() + " " + supclistr.toLowerCase() + " records loaded.\n\nPlease review them and click Import\nto add them to your " + supclistr.toLowerCase() + " list. ",supclistr + " Records Received Confirmation", JOptionPane.INFORMATION_MESSAGE);

    }   // Load clicked

    // get the records as a class
    public void fillimportlisp3sn() {

        Vector rs = new Vector();
        URL servicecall = null;

        String wcqry = "http://supplierdb.example/supdb/getselectedsuppliers.php";
        // The POST body is the single form field usersid carrying the customer id from the user
        // settings.
        String sendData = "usersid=" + user.custid;

        Global.p3authenticator.p3init();

        try  {
            HttpURLConnection connection = null;
            // Proxy settings go into JVM-wide system properties, so they also apply to later HTTP
            // connections made by the same process.
            if (user.use_Proxy_Settings  ){
                Properties systemProperties = System.getProperties();
                systemProperties.setProperty("http.proxyHost", user.proxy_Host);

                systemProperties.setProperty("http.proxyPort", "" + user.proxy_Port);
            }
            servicecall = new URL(wcqry);
            connection = (HttpURLConnection) servicecall.openConnection();

            String useragent = "ValnoLia/1.0 " + user.custid;
            connection.setRequestProperty("User-Agent", useragent);
            // setDoOutput makes HttpURLConnection send the body, which turns the default GET
            // request into a POST.
            connection.setDoOutput(true);

            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.print(sendData);
            out.close();

            // The content length result is discarded; getInputStream then throws for an error
            // response status, which lands in the catch block below.
            connection.getContentLength();
            InputStream in = connection.getInputStream();   // this command returns something, or reports error if there is one

            // read the whole response from the server
            String aline = getallURL(in);
            in.close();
            if (aline == null) {
                JOptionPane.showMessageDialog(this, "The response from our server was null.",
                        "Null response error", 0);
                    return;

            }

            // parseprep loads the text and parse reports whether it was valid; the loops below
            // walk the resulting tree with sub as a node's first child and next as its following
            // sibling.
            ParseXML parseqry = new ParseXML();
            parseqry.parseprep(aline);
            boolean isvalid = parseqry.parse();
            if (!isvalid) {
                JOptionPane.showMessageDialog(this, "The query response was invalid.",
                        "Invalid Query Data", 0);
                    return;
            }

            int fieldcnt = 1;
            ParseXML tree = null;
            if (!rs.isEmpty()) {   // make sure the vector is empty
                rs.removeAllElements();
            }
            tree = parseqry.sub;

            while (tree != null) {
                // A status node stops the load when its connect parameter is present and not equal
                // to true in any letter case; parmname and parmvalue are parallel vectors read
                // with the same index.
                if (tree.nodeName.equalsIgnoreCase("status")) {  // see if there is a connection error
                    for (int i = 0; i < tree.parmname.size(); i++) {
                        if ( ((String) tree.parmname.elementAt(i)).equalsIgnoreCase("connect")  &&
                          !((String) tree.parmvalue.elementAt(i)).equalsIgnoreCase("true")) {
                              JOptionPane.showMessageDialog(this, "Could not connect to the server database.",
                                      "Connect status error", 0);
                              return;
                        }

                    }

                }
                // Each supplier child of a suppliers node becomes one row; unknown parameter names
                // are ignored and missing ones keep the empty strings given at construction. Rows
                // are appended to impsups without clearing it.
                if (tree.nodeName.equalsIgnoreCase("suppliers")) {
                    ParseXML schild = tree.sub;
                    String parmname = "";
                    String parmvalue = "";
                    while (schild != null) {
                        if (schild.nodeName.equalsIgnoreCase("supplier")) {
                            ImpListItem nl = new ImpListItem("","","","","",
                                                                           "","","","","",
                                                                           "","","","","",
                                                                           "","","","");

                            for (int i = 0; i < schild.parmname.size(); i++) {
                               parmname = (String) schild.parmname.elementAt(i);
                               parmvalue = (String) schild.parmvalue.elementAt(i);

                               if (parmname.equalsIgnoreCase("uid")) {
                                   nl.p3netid = parmvalue;
                               }

                               if (parmname.equalsIgnoreCase("company")) {
                                   nl.company = parmvalue;
                               }

                               if (parmname.equalsIgnoreCase("name")) {
                                   nl.contact = parmvalue;
                               }
                               if (parmname.equalsIgnoreCase("title")) {
                                   nl.title = parmvalue;
                               }
                               if (parmname.equalsIgnoreCase("email")) {
                                   nl.email = parmvalue;
                               }
                               if (parmname.equalsIgnoreCase("addr1")) {
                                   nl.adr1 = parmvalue;
                               }
                               if (parmname.equalsIgnoreCase("addr2")) {
                                   nl.adr2 = parmvalue;
                               }
                               if (parmname.equalsIgnoreCase("city")) {
                                   nl.city = parmvalue;
                               }
                               if (parmname.equalsIgnoreCase("state")) {
                                   nl.state = parmvalue;
                               }
                               if (parmname.equalsIgnoreCase("postal")) {
                                   nl.zip = parmvalue;
                               }
                               if (parmname.equalsIgnoreCase("country")) {
                                   nl.country = parmvalue;
                               }
                               if (parmname.equalsIgnoreCase("phone")) {
                                   nl.phone = parmvalue;
                               }
                               if (parmname.equalsIgnoreCase("fax")) {
                                   nl.fax = parmvalue;
                               }
                               if (parmname.equalsIgnoreCase("cell")) {
                                   nl.cell = parmvalue;
                               }
                               if (parmname.equalsIgnoreCase("website")) {
                                   nl.website = parmvalue;
                               }
                            }
                            // The fixed category text marks rows that came from this network
                            // query, and p3netid keeps the uid from the response.
                            nl.category = " New P3SN record";
                            impsups.addElement(nl);
                        }  // if nodename supplier
                        schild = schild.next;
                    }  // end while for each supplier
                }  // if nodename suppliers
                tree = tree.next;
            } // end while for tree
       }  // try
       catch (Exception ex) {
           // Any failure, network or parsing, shows one dialog and returns before the button and
           // help text update; rows appended before the failure stay in impsups, and
           // jButton_LoadMouseClicked still runs its duplicate check and count message afterwards.
           JOptionPane.showMessageDialog(this, "Exception downloading supplier search results.",
                                               "Supplier Search Error", 2);
           System.out.println("Error in supplier query");
           ex.printStackTrace();
           return;
       }

        // disable or enable import button
         if (impsups.size() == 0) {
             jButton_Import.setEnabled(false);
             jTextArea_help.setText(help1);
         }
         else {
             jButton_Import.setEnabled(true);
             jTextArea_help.setText(help2);
         }
         jTextArea_help.setCaretPosition(1);
         selimplistTM.fireTableDataChanged();
         // Re-selecting index 4 keeps the droplist on the network source after the load finishes.
         jcb_ImpOpt.setSelectedIndex(this.P3SUPPLIERNET);    // re-select the P3 network option

    }  // fill supplier table


    /**
     * Reads the stream to its end one byte at a time and returns it as one String, or null after
     * showing an error dialog. Each byte is decoded on its own with the platform default charset
     * and appended, so a response of n bytes builds n intermediate strings.
     */
    String getallURL(InputStream in) {

        byte[] line01 = new byte[1];
        int buff = 0;
        String aline = "";

        try {
          while ((buff = in.read()) != -1) {

            line01[0] = (byte) buff;
            aline = aline + (new String(line01));
            }

        return aline;
        }  // try

       catch (Exception ex) {
           JOptionPane.showMessageDialog(this, "Exception downloading supplier search results.",
                                               "Supplier Search Error", 2);
           System.out.println("Error in supplier query");
           ex.printStackTrace();
           return null;
       }

    }  // get the whole URL response

    /**
     * Returns the text before the next byte 10, consuming that newline byte; a carriage return
     * before it stays in the result. If the stream ends before a newline it returns null, so a
     * last unterminated line is not returned. For input ab, newline, cd the first call gives ab
     * and the second null.
     */
    String getURLLine(InputStream in) {

        byte[] line01 = new byte[1];
        int buff = 0;
        String aline = "";

        try {
          while ((buff = in.read()) != -1) {

            line01[0] = (byte) buff;
            if (buff == 10) {  // return when we reach the newline character
                return aline;
            }
            aline = aline + (new String(line01));
            }

        return null;       // will only return null if we missed a newline at the end of the file
        }  // try

       catch (Exception ex) {
           JOptionPane.showMessageDialog(this, "Exception downloading supplier search results line.",
                                               "Supplier Search Error", 2);
           System.out.println("Error in supplier query");
           ex.printStackTrace();
           return null;
       }

    }  // get one URL line

    // Online supplier database
    public void fillimportolsp() {

        // Opens the supplier search dialog modally; setVisible(true) blocks until it closes, so
        // dlg.doimport and dlg.impsups are read only after the user has finished there.
        SupplierDB_Dialog dlg = new SupplierDB_Dialog(this, true);

        dlg.setModal(true);
        dlg.setVisible(true);
        if (dlg.doimport) {

            Vector importsups = dlg.impsups;

            ImpListItem nl = null;
            SupplierDBItem item = null;

            // Only items whose imprt flag is set are copied, each with fixed notes and category
            // texts that mark the source; the rows are appended to impsups without clearing
            // earlier ones, and the table refresh happens only when the search dialog reported an
            // import.
            for (int i = 0; i < importsups.size(); i++) {
                item = (SupplierDBItem) importsups.elementAt(i);

                // If flag checked import selected suppliers
                if (item.imprt) {
                    nl = new ImpListItem(item.company,
                                                      item.contact,
                                                      item.title,
                                                      item.adr1,
                                                      item.adr2,
                                                      item.city,
                                                      item.state,
                                                      item.zip,
                                                      item.country,
                                                      item.phone,
                                                      item.cell,
                                                      item.fax,
                                                      item.email,
                                                      item.ccemail,
                                                      item.taxid,
                                                      "Imported from the P3Software Online Supplier Database",
                                                      "P3 Software Supplier DB",
                                                      "",
                                                      "");
                    nl.p3netid = item.usersid;
                    nl.website = item.website;
                    nl.contact = item.contact;
                    impsups.addElement(nl);
                }
            }

            // disable or enable import button
             if (impsups.size() == 0) {
                 jButton_Import.setEnabled(false);
                 jTextArea_help.setText(help1);
             }
             else {
                 jButton_Import.setEnabled(true);
                 jTextArea_help.setText(help2);
             }
             jTextArea_help.setCaretPosition(1);
             selimplistTM.fireTableDataChanged();
        }

    }  // fill supplier table

    // External Accounting System Interface

    void fillimportlistext() {

        // The text Empty doubles as the no-data marker: it stays when open fails, and a list call
        // that returns that same text is treated the same way.
        String listfile = "Empty";  // default value
        String accountname = "";

        // open returns Good on success; close is called on both paths, and on failure doOpenError
        // reports the returned code first.
        String rc = Global.jniext.open();
        if (rc.equals("Good")) {
            if (supcliflg) {
                listfile = Global.jniext.getSuppliers();        // Suppliers
            }
            else {
                listfile = Global.jniext.getClients();        // Customers
            }
            Global.jniext.close();
        }
        else {
              ExtAcctUtil.doOpenError(rc);
              Global.jniext.close();
        }

        if (listfile.equals("Empty")) return;           // an error occurred or failed to import

        // The exported text is split into lines by LineExtractor; its first line is a header using
        // the ValnoLia tab names, so parsefirstline is called with P3ETABDEL.
        LineExtractor rec = new LineExtractor(listfile);   // listfile holds the exported list
        String nextline = rec.getnext();                          // get the first line for parsing
        int numcol = parsefirstline(nextline, P3ETABDEL);    // same format as P3ETABDEL import type
        int stage = 0;
        int ci = 0;
        String[] cols = null;
        ImpListItem nl = null;

        if (numcol == -1) return;
        // cols has two cells past the data columns. cols[numcol] is set to an empty string once,
        // and the per-record reset below only clears cells 0 to numcol-1, so every unmapped field
        // reads that empty cell.
        cols = new String[numcol + 2];
        cols[numcol] = "";                             // add an empty string on the end for safety
        for (int i = 0; i < impmap.length; i++) {
            if (impmap[i] == -1) {
                impmap[i] = numcol;
            }
        }

        // impsups is cleared only after the header has parsed, so an earlier return for missing
        // data keeps the previously loaded rows.
        if (!impsups.isEmpty()) {             // make sure the vector is empty
            impsups.removeAllElements();
        }

        while (true) {
            nextline = rec.getnext();   // now get the first record following the column names
            // LineExtractor returns an empty string both at the end of the text and for a blank
            // line, so reading also stops at the first blank line.
            if (nextline.equals("")) {  // leave at end of file
                break;
            }

            // Parse the record into columns
            for (int i = 0; i < numcol; i++) {
                cols[i] = "";
            }    // initialize columns

            // Tabs come back as tokens so empty fields can be counted: wsflg is true at the start
            // and after a tab, and a tab seen while it is true stores an empty field. For A, tab,
            // tab, C the columns become A, empty, C, and a leading tab gives an empty column 0.
            // Fields beyond numcol are dropped.
            StringTokenizer tk = new StringTokenizer(nextline, "\t", true);
            int cptr = 0;
            boolean wsflg = true;
            while (tk.hasMoreTokens() && cptr < numcol) {
                String tok = tk.nextToken();
                if (tok.equals("\t")) {
                    if (wsflg) {
                        cols[cptr] = "";
                        cptr++;
                    }
                    wsflg = true;
                }
                else {
                    cols[cptr] = tok;
                    cptr++;
                    wsflg = false;
                }
            }   // for tokens
            // Build list entry
            nl = new ImpListItem(cols[impmap[COMPANY]],
                                               cols[impmap[CONTACT]],
                                               cols[impmap[TITLE]],
                                               cols[impmap[ADR1]],
                                               cols[impmap[ADR2]],
                                               cols[impmap[CITY]],
                                               cols[impmap[STATE]],
                                               cols[impmap[ZIP]],
                                               cols[impmap[COUNTRY]],
                                               cols[impmap[PHONE]],
                                               cols[impmap[CELL]],
                                               cols[impmap[FAX]],
                                               cols[impmap[EMAIL]],
                                               cols[impmap[CCEMAIL]],
                                               cols[impmap[TAXID]],
                                               cols[impmap[NOTES]],
                                               cols[impmap[CATEGORY]],
                                               cols[impmap[HTMLEMAIL]],
                                               cols[impmap[SUPPLIERCODE]]);
            impsups.addElement(nl);
        }

        selimplistTM.fireTableDataChanged();

    }  // method to import list from accounting system

    /**
     * Copies every row of the local supplier list into impsups, appending to rows already there.
     * Row elements 0 to 15 fill the fields in order and elements 19 to 21 fill category, htmlemail
     * and suppliercode; elements 16 to 18 are not copied.
     */
    void fillimportlistlsp() {

        Vector row;
        Data_Supplier_List syssup = Data_Supplier_List.get_Pointer();

        // get_Supplier_List_File is called with 1 before the copy and with 0 after it;
        // supplier_List is read in between.
        syssup.get_Supplier_List_File(1);    // read supplier list and sort

        for (int i = 0; i < syssup.supplier_List.size(); i++) {
            row = (Vector)syssup.supplier_List.elementAt(i);
            ImpListItem nl = new ImpListItem("","","","","",
                                                            "","","","","",
                                                            "","","","","",
                                                            "","","","");
            nl.company     = (String) row.elementAt(0 );
            nl.contact      = (String) row.elementAt(1 );
            nl.title             = (String) row.elementAt(2 );
            nl.adr1        = (String) row.elementAt(3 );
            nl.adr2        = (String) row.elementAt(4 );
            nl.city         = (String) row.elementAt(5 );
            nl.state        = (String) row.elementAt(6 );
            nl.zip           = (String) row.elementAt(7 );
            nl.country   = (String) row.elementAt(8 );
            nl.phone       = (String) row.elementAt(9 );
            nl.cell          = (String) row.elementAt(10);
            nl.fax          = (String) row.elementAt(11);
            nl.email        = (String) row.elementAt(12);
            nl.ccemail      = (String) row.elementAt(13);
            nl.taxid         = (String) row.elementAt(14);
            nl.notes        = (String) row.elementAt(15);
            nl.category   = (String) row.elementAt(19);
            nl.htmlemail  = (String) row.elementAt(20);
            nl.suppliercode  = (String) row.elementAt(21);

            impsups.addElement(nl);
        }

        syssup.get_Supplier_List_File(0);
        selimplistTM.fireTableDataChanged();

    }  // local supplier list

   // Splits a string into lines
   class LineExtractor
   {
      /**
       * Holds the text being split and the index of the next unread character; strptr only moves
       * forward, so each getnext call continues where the previous one stopped.
       */
      private String     instring;
      int strptr ;

      LineExtractor(String instring)
      {
         this.instring = instring;
         strptr = 0;
      }

      // Returns the next line without line terminators, or "" at the end
      public String getnext()
      {
         // Carriage returns are dropped wherever they appear and the newline is consumed, so a,
         // CR, LF, b yields a, then b, then an empty string. Text after the last newline is
         // returned without one.
         int len = instring.length();
         if (strptr >= len) {
            return "";
         }
         String out = "";
         while (strptr < len) {
            char c = instring.charAt(strptr);
            strptr++;
            if (c == '\r') {
               continue;
            }
            if (c == '\n') {
               return out;
            }
            out = out + c;
         }
         return out;
      }

   } // LineExtractor end

    /**
     * Builds impmap from a tab-separated header line for the given source type and returns the
     * number of header fields. Names match exactly and case-sensitively, and a name that repeats
     * maps to its last position. The tokenizer here does not return delimiters, so empty names
     * between two tabs are skipped and not counted. For VCARDFILE or any other type no names are
     * checked, every slot stays -1 and the count is still returned.
     */
    int parsefirstline(String s, int imptype) {

        String nextline = s;
        int impcol = 0;     // the column number being parsed
        String impfld = "";

        // Default to parsing errors
        for (int i = 0; i < impmap.length; i++) {
            impmap[i] = -1;
        }

        // ValnoLia tab delimited
        if ( (imptype == this.P3ETABDEL))  {
            StringTokenizer tk = new StringTokenizer(nextline, "\t");
            while (tk.hasMoreTokens()) {
                impfld = tk.nextToken();
                // Supplier Name, Client Name and Company all map to COMPANY; whichever appears
                // last in the header wins.
                if (impfld.equals("Supplier Name")) {
                    impmap[this.COMPANY] = impcol;
                }
                if (impfld.equals("Client Name")) {
                    impmap[this.COMPANY] = impcol;
                }
                if (impfld.equals("Company")) {
                    impmap[this.COMPANY] = impcol;
                }
                if (impfld.equals("Contact Person")) {
                    impmap[this.CONTACT] = impcol;
                }
                if (impfld.equals("Contact Title")) {
                    impmap[this.TITLE] = impcol;
                }
                if (impfld.equals("Address 1")) {
                    impmap[this.ADR1] = impcol;
                }
                if (impfld.equals("Address 2")) {
                    impmap[this.ADR2] = impcol;
                }
                if (impfld.equals("City")) {
                    impmap[this.CITY] = impcol;
                }
                if (impfld.equals("State")) {
                    impmap[this.STATE] = impcol;
                }
                if (impfld.equals("Zip Code")) {
                    impmap[this.ZIP] = impcol;
                }
                if (impfld.equals("Country")) {
                    impmap[this.COUNTRY] = impcol;
                }
                if (impfld.equals("Phone Number")) {
                    impmap[this.PHONE] = impcol;
                }
                if (impfld.equals("Cell Number")) {
                    impmap[this.CELL] = impcol;
                }
                if (impfld.equals("Fax Number")) {
                    impmap[this.FAX] = impcol;
                }
                if (impfld.equals("EMail")) {
                    impmap[this.EMAIL] = impcol;
                }
                if (impfld.equals("CCEMail")) {
                    impmap[this.CCEMAIL] = impcol;
                }
                if (impfld.equals("Tax ID")) {
                    impmap[this.TAXID] = impcol;
                }
                if (impfld.equals("Notes")) {
                    impmap[this.NOTES] = impcol;
                }
                if (impfld.equals("Category")) {
                    impmap[this.CATEGORY] = impcol;
                }
                if (impfld.equals("HtmlEmail")) {
                    impmap[this.HTMLEMAIL] = impcol;
                }
                if (impfld.equals("Supplier Code")) {
                    impmap[this.SUPPLIERCODE] = impcol;
                }
                impcol++;
            }
        }

        // Outlook Tab Delimited
        if ( (imptype == this.OLKTABDEL))  {
            // Outlook exports split the name: Last Name goes to CONTACT and First Name to
            // FIRSTNAME, and fillimportlisttab joins them. The Business Street 2 header is matched
            // together with its surrounding double quotes.
            StringTokenizer tk = new StringTokenizer(nextline, "\t");
            while (tk.hasMoreTokens()) {
                impfld = tk.nextToken();
                if (impfld.equals("Company")) {
                    impmap[COMPANY] = impcol;
                }
                if (impfld.equals("Last Name")) {
                    impmap[CONTACT] = impcol;
                }
                if (impfld.equals("Job Title")) {
                    impmap[TITLE] = impcol;
                }
                if (impfld.equals("Business Street")) {
                    impmap[ADR1] = impcol;
                }
                if (impfld.equals("\"Business Street 2\"")) {
                    impmap[ADR2] = impcol;
                }
                if (impfld.equals("Business City")) {
                    impmap[CITY] = impcol;
                }
                if (impfld.equals("Business State")) {
                    impmap[STATE] = impcol;
                }
                if (impfld.equals("Business Postal Code")) {
                    impmap[ZIP] = impcol;
                }
                if (impfld.equals("Business Country")) {
                    impmap[COUNTRY] = impcol;
                }
                if (impfld.equals("Business Phone")) {
                    impmap[PHONE] = impcol;
                }
                if (impfld.equals("Car Phone")) {
                    impmap[CELL] = impcol;
                }
                if (impfld.equals("Business Fax")) {
                    impmap[FAX] = impcol;
                }
                if (impfld.equals("E-mail Address")) {
                    impmap[EMAIL] = impcol;
                }
                if (impfld.equals("Government ID Number")) {
                    impmap[TAXID] = impcol;
                }
                if (impfld.equals("First Name")) {
                    impmap[FIRSTNAME] = impcol;
                }
                impcol++;
            }
        }

        // Client Admin Import Option
        if ( (imptype == this.LCLCLIENT))  {
            // Clients.p3x header names: CCEmail is matched with a lower-case m here, and AcctCode
            // fills the SUPPLIERCODE slot; CELL and CATEGORY have no header in this format and
            // stay -1.
            StringTokenizer tk = new StringTokenizer(nextline, "\t");
            while (tk.hasMoreTokens()) {
                impfld = tk.nextToken();
                if (impfld.equals("Client Name")) {
                    impmap[this.COMPANY] = impcol;
                }
                if (impfld.equals("Contact Person")) {
                    impmap[this.CONTACT] = impcol;
                }
                if (impfld.equals("Contact Title")) {
                    impmap[this.TITLE] = impcol;
                }
                if (impfld.equals("Address 1")) {
                    impmap[this.ADR1] = impcol;
                }
                if (impfld.equals("Address 2")) {
                    impmap[this.ADR2] = impcol;
                }
                if (impfld.equals("City")) {
                    impmap[this.CITY] = impcol;
                }
                if (impfld.equals("State")) {
                    impmap[this.STATE] = impcol;
                }
                if (impfld.equals("Zip Code")) {
                    impmap[this.ZIP] = impcol;
                }
                if (impfld.equals("Country")) {
                    impmap[this.COUNTRY] = impcol;
                }
                if (impfld.equals("Phone Number")) {
                    impmap[this.PHONE] = impcol;
                }
                if (impfld.equals("Fax Number")) {
                    impmap[this.FAX] = impcol;
                }
                if (impfld.equals("EMail")) {
                    impmap[this.EMAIL] = impcol;
                }
                if (impfld.equals("CCEmail")) {
                    impmap[this.CCEMAIL] = impcol;
                }
                if (impfld.equals("Tax ID")) {
                    impmap[this.TAXID] = impcol;
                }
                if (impfld.equals("Notes")) {
                    impmap[this.NOTES] = impcol;
                }
                if (impfld.equals("HtmlEmail")) {
                    impmap[this.HTMLEMAIL] = impcol;
                }
                if (impfld.equals("AcctCode")) {
                    impmap[this.SUPPLIERCODE] = impcol;
                }
                impcol++;
            }
        }

        // Outlook Express csv
        if ((imptype == this.OLKXPCSV)) {
            // The CSV header arrives here already converted by csv2tabdel, so names are split on
            // tabs and carry no quotes. Country comes from Business Country/Region, while CELL,
            // ADR2 and the other unlisted slots stay -1.
            StringTokenizer tk = new StringTokenizer(nextline, "\t");
            while (tk.hasMoreTokens()) {
                impfld = tk.nextToken();
                if (impfld.equals("Company")) {
                    impmap[COMPANY] = impcol;
                }
                if (impfld.equals("Name")) {
                    impmap[CONTACT] = impcol;
                }
                if (impfld.equals("Job Title")) {
                    impmap[TITLE] = impcol;
                }
                if (impfld.equals("Business Street")) {
                    impmap[ADR1] = impcol;
                }
                if (impfld.equals("Business City")) {
                    impmap[CITY] = impcol;
                }
                if (impfld.equals("Business State")) {
                    impmap[STATE] = impcol;
                }
                if (impfld.equals("Business Postal Code")) {
                    impmap[ZIP] = impcol;
                }
                if (impfld.equals("Business Country/Region")) {
                    impmap[COUNTRY] = impcol;
                }
                if (impfld.equals("Business Phone")) {
                    impmap[PHONE] = impcol;
                }
                if (impfld.equals("Business Fax")) {
                    impmap[FAX] = impcol;
                }
                if (impfld.equals("E-mail Address")) {
                    impmap[EMAIL] = impcol;
                }
                impcol++;
            }
        }
        return impcol;

    }   // parse first line

    /**
     * Removes quoting from one field: a lone double quote is dropped, and two quotes in a row
     * become one literal quote. Tracing "say ""hi""" gives say "hi": the outer quotes vanish and
     * each doubled pair yields one quote. Strings shorter than 2 characters are returned
     * unchanged.
     */
    String rmquotes(String in) {

        String rval = "";     // returned value
        boolean inquote = false;

        // Make sure the string is long enough
        int len = in.length();
        if (len < 2) {
            return in;
        }

        char c = 'x'; //just initializing

        for (int i = 0; i < len; i++) {
            c = in.charAt(i);
            if (c == '\"') {
                if (inquote) {
                    inquote = !inquote;
                    rval = rval + "\"";
                }
                else {
                    inquote = true;
                }
            }
            else {
                if (inquote) inquote = false;
                rval = rval + c;
            }
        }

        return rval;

    }   // delete quotes from fields

    /**
     * Loads a tab-separated file whose first line names the columns: a file the user picks for
     * ValnoLia and Outlook exports, or Clients.p3x in the working directory for LCLCLIENT. Records
     * are read with readarec so quoted fields can span lines, each field goes through rmquotes,
     * and impsups is replaced once the header has parsed. Errors show a dialog, and the table is
     * refreshed afterwards.
     */
    void fillimportlisttab(int imptype) {

        FileReader ins;
        BufferedReader din = null;
        StringTokenizer tk;
        int impcol = 0;
        int numcol = 0;
        int stage = 0;
        int i = 0;
        int ci = 0;
        boolean wsflg = true;
        String[] cols = null;
        ImpListItem nl = null;

        try {
            File impfil;
            if (imptype != this.LCLCLIENT) {
                JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));  // ask for the import file
                fc.setSize(400, 300);
                if (imptype == this.P3ETABDEL) {
                    // p3suppliers.txt only presets the name in the chooser; the user can still
                    // pick any file.
                    fc.setSelectedFile(new File(System.getProperty("user.dir") + "/p3suppliers.txt"));
                }   // choose a .txt file of the right kind by default
                else {
                    fc.setSelectedFile(new File(System.getProperty("user.dir") + "/*.txt"));
                }
                int fver = fc.showDialog(this, "Select");
                if (fver != JFileChooser.APPROVE_OPTION) {
                    return;    // cancelled
                }

                impfil = fc.getSelectedFile();
                fc = null;
            }
            else {
                impfil = new File(System.getProperty("user.dir") + "/Clients.p3x");   // choose a .p3x file for Client import
            }

            ins = new FileReader(impfil);
            din = new BufferedReader(ins);

            // read first field name line
            String nextline = din.readLine();
            // An empty file returns here; the finally block still closes the reader, but the table
            // refresh at the end of the method is skipped.
            if (nextline == null) {
                return;  // no input file
            }
            numcol = parsefirstline(nextline, imptype);

            if (numcol != -1) {
                cols = new String[numcol + 2];
                cols[numcol] = "";                             // add an empty string on the end for safety
                // Every slot still at -1 after parsing is pointed at cols[numcol], the cell that
                // is never refilled and always reads as an empty string.
                for (i = 0; i < impmap.length; i++) {        // need to fix up any mapping errors
                    if (impmap[i] == -1) {
                        impmap[i] = numcol;
                    }
                }

                if (!impsups.isEmpty()) {             // make sure the vector is empty
                    impsups.removeAllElements();
                }

                while ((nextline = readarec(din, numcol)) != null) {  // now get the first record following the column names

                    // Parse the record into columns
                    for (i = 0; i < numcol; i++) {
                        cols[i] = "";
                    }    // initialize columns

                    tk = new StringTokenizer(nextline, "\t", true);

                    int cptr = 0;
                    wsflg = true;
                    // Uses the same empty-field tokenizing as fillimportlistext, except that each
                    // non-tab token is also passed through rmquotes.
                    while (tk.hasMoreTokens() && cptr < numcol) {
                        String tok = tk.nextToken();
                        if (tok.equals("\t")) {
                            if (wsflg) {
                                cols[cptr] = "";
                                cptr++;
                            }
                            wsflg = true;
                        }
                        else {
                            cols[cptr] = rmquotes(tok);
                            cptr++;
                            wsflg = false;
                        }
                    }   // for tokens

                    // Build list entry
                    if ( (imptype == this.P3ETABDEL) || (imptype == this.LCLCLIENT))  {
                        // ValnoLia and Clients.p3x rows share one mapping, because parsefirstline
                        // already translated each format's header names into the same field slots.
                        nl = new ImpListItem(cols[impmap[COMPANY]],
                                                          cols[impmap[CONTACT]],
                                                          cols[impmap[TITLE]],
                                                          cols[impmap[ADR1]],
                                                          cols[impmap[ADR2]],
                                                          cols[impmap[CITY]],
                                                          cols[impmap[STATE]],
                                                          cols[impmap[ZIP]],
                                                          cols[impmap[COUNTRY]],
                                                          cols[impmap[PHONE]],
                                                          cols[impmap[CELL]],
                                                          cols[impmap[FAX]],
                                                          cols[impmap[EMAIL]],
                                                          cols[impmap[CCEMAIL]],
                                                          cols[impmap[TAXID]],
                                                          cols[impmap[NOTES]],
                                                          cols[impmap[CATEGORY]],
                                                          cols[impmap[HTMLEMAIL]],
                                                          cols[impmap[SUPPLIERCODE]]);
                    }
                    // For Outlook rows the contact is First Name, a space, then Last Name; when
                    // First Name is not mapped its slot reads the empty cell, so the contact
                    // starts with a space.
                    if (imptype == this.OLKTABDEL) {
                        // contact is first name and last name
                        nl = new ImpListItem(cols[impmap[COMPANY]],
                                                         cols[impmap[FIRSTNAME]] + " " + cols[impmap[CONTACT]],
                                                         cols[impmap[TITLE]],
                                                         cols[impmap[ADR1]],
                                                         cols[impmap[ADR2]],
                                                         cols[impmap[CITY]],
                                                         cols[impmap[STATE]],
                                                         cols[impmap[ZIP]],
                                                         cols[impmap[COUNTRY]],
                                                         cols[impmap[PHONE]],
                                                         cols[impmap[CELL]],
                                                         cols[impmap[FAX]],
                                                         cols[impmap[EMAIL]],
                                                         cols[impmap[CCEMAIL]],
                                                         cols[impmap[TAXID]],
                                                         cols[impmap[NOTES]],
                                                         cols[impmap[CATEGORY]],
                                                         cols[impmap[HTMLEMAIL]],
                                                         cols[impmap[SUPPLIERCODE]]);
                    }

                 impsups.addElement(nl);
                }  // while lines in file
            }
            // din is set to null after closing so the finally block does not close it a second
            // time.
            din.close();
            din = null;
            ins = null;
        }

        catch (FileNotFoundException f) {    // can't find the import file
            JOptionPane.showMessageDialog(this, "File not found.", "File Error", 0);
            System.out.println(f);
        }
        catch (IOException f) {    // read error
            JOptionPane.showMessageDialog(this, "I/O Error reading File.", "File Error", 0);
            System.out.println(f);
        }
        finally {
            if (din != null) {
                try {
                    din.close();
                }
                catch (IOException e) {
                }
            }
        }

        selimplistTM.fireTableDataChanged();

    }   // tab delimited list


    // Reads a tab delimited record, joining lines while the last field is inside quotes
    String readarec(BufferedReader din, int numcol) {

        String instring = "";
        String line = "";

        try {
            // Lines are appended until the text ends outside a quoted field. The backward scan
            // treats a final quote as closing a field, toggles on each earlier quote and stops at
            // the nearest tab: outside quotes the record is returned, inside quotes a space is
            // added and the next line joined. x, tab, "abc followed by def" gives x, tab, "abc
            // def". A line with no tab is never returned on its own but joined directly to the
            // next, and pending text at end of file is dropped.
            while ( (line = din.readLine()) != null) {
                instring = instring + line;   // add in what was read
                int len = instring.length();
                int eptr = len - 1;
                if (len > 0) {
                    char c = instring.charAt(eptr);
                    if ((c == '\r') || (c == '\n')) {
                        instring = instring.substring(0, len - 2);
                        len--;
                        eptr--;
                    }
                }
                if (len > 0) {
                    char c = instring.charAt(eptr);
                    if ((c == '\r') || (c == '\n')) {
                        instring = instring.substring(0, len - 2);
                        len--;
                        eptr--;
                    }
                }
                boolean inquote = false;
                int endptr = len - 1;
                if (endptr >= 0) {
                    char c = instring.charAt(endptr);
                    if (c == '"') {
                        inquote = true;
                        endptr--;
                    }
                }

                while (endptr >= 0) {
                    char c = instring.charAt(endptr);
                    if (c == '\t') {
                        if (!inquote) {
                            return instring;    // ending record tab
                        }
                        instring = instring + " ";    // add in white space and continue reading
                        break;
                    }   // got a tab

                    if (c == '"') {
                        inquote = !inquote;    // Process quote
                    }

                    endptr--;
                }   // backwards scan

            }   // readline
            return null;      // at end of file
        }   // catch
        catch (IOException ioe) {
            JOptionPane.showMessageDialog(this, "I/O Error reading File.",
                                          "File Error", 0);
            System.out.println(ioe);
        }
        return null;
    }   // reads a tab delimited record


    // Outlook Express CSV method
    void fillimportlistcsv(int imptype) {

        FileReader ins;
        BufferedReader din;
        StringTokenizer tk;
        int impcol = 0;
        int numcol = 0;
        int stage = 0;
        int i = 0;
        int ci = 0;
        boolean wsflg = true;
        String[] cols = null;
        ImpListItem nl = null;
        int cptr = 0;

        try {

            JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));  // ask for the import file

            fc.setSize(400, 300);
            fc.setSelectedFile(new File(System.getProperty("user.dir") + "/"));  // don't put any pattern
            // The CSV filter is added as a choosable filter showing folders and .csv or .txt
            // files; the chooser's all-files filter stays available too.
            CSVFilter csvfil = new CSVFilter(this);
            fc.addChoosableFileFilter(csvfil);
            // A null parent lets the chooser be placed on its own rather than over this dialog.
            int fver = fc.showDialog(null, "Select");
            if (fver != JFileChooser.APPROVE_OPTION) {
                return;    // cancelled
            }

            File impfil = fc.getSelectedFile();
            fc = null;
            csvfil = null;
            ins = new FileReader(impfil);
            din = new BufferedReader(ins);

            // read the first field name line to get the number of columns
            String nextline = readcrec(din);
            if (nextline == null) {
                din.close();
                return;  // no input file
            }

            nextline = csv2tabdel(nextline);  // turns comma delimited into tab delimited

            numcol = parsefirstline(nextline, imptype);

            // Build import mapping
            cols = new String[numcol + 2];
            cols[numcol] = "";                             // add an empty string on the end for safety
            // As in the tab loader, unmapped slots are pointed at cols[numcol], which is set to an
            // empty string once and never refilled.
            for (i = 0; i < impmap.length; i++) {        // need to fix up any mapping errors
                if (impmap[i] == -1) {
                    impmap[i] = numcol;
                }
            }

            // Clear the vector if it is not empty
         if (!impsups.isEmpty()) {             // make sure the vector is empty
             impsups.removeAllElements();
         }


            // Read all the rows and save them as ImpListItem's
            while ( (nextline = readcrec(din)) != null) {

                // Convert line to tab delimited line with double quotes removed
                nextline = csv2tabdel(nextline);

                // Parse the record into columns
                for (i = 0; i < numcol; i++) {
                    cols[i] = "";
                }    // initialize columns

                tk = new StringTokenizer(nextline, "\t", true);

                cptr = 0;
                wsflg = true;
                while (tk.hasMoreTokens() && cptr < numcol) {
                    String tok = tk.nextToken();
                    if (tok.equals("\t")) {
                        if (wsflg) {
                            cols[cptr] = "";
                            cptr++;
                        }
                        wsflg = true;
                    }
                    else {
                        cols[cptr] = rmquotes(tok);
                        cptr++;
                        wsflg = false;
                    }
                }   // for tokens

                // Create import record item
                if (imptype == this.OLKXPCSV) {
                    nl = new ImpListItem(cols[impmap[ this.COMPANY]],
                                                      cols[impmap[ this.CONTACT]],
                                                      cols[impmap[ this.TITLE]],
                                                      cols[impmap[ this.ADR1]],
                                                      cols[impmap[ this.ADR2]],
                                                      cols[impmap[ this.CITY]],
                                                      cols[impmap[ this.STATE]],
                                                      cols[impmap[ this.ZIP]],
                                                      cols[impmap[ this.COUNTRY]],
                                                      cols[impmap[ this.PHONE]],
                                                      cols[impmap[ this.CELL]],
                                                      cols[impmap[ this.FAX]],
                                                      cols[impmap[ this.EMAIL]],
                                                      cols[impmap[ this.CCEMAIL]],
                                                      cols[impmap[ this.TAXID]],
                                                      cols[impmap[ this.NOTES]],
                                                      cols[impmap[ this.CATEGORY]],
                                                      cols[impmap[ this.HTMLEMAIL]],
                                                      cols[impmap[ this.SUPPLIERCODE]]);
                }
                impsups.addElement(nl);
            }   // while not eof
            din.close();
            din = null;
            ins = null;
        }   // try to open

        // Handle file open errors
        catch (FileNotFoundException f) {      // file not found
            JOptionPane.showMessageDialog(this, "File not found.", "File Error", 0);
            System.out.println(f);
        } catch (IOException f) {      // read error
            JOptionPane.showMessageDialog(this, "I/O Error reading File.", "File Error", 0);
            System.out.println(f);
        }

        // The table is refreshed after errors too, showing whatever rows impsups holds at that
        // point.
        selimplistTM.fireTableDataChanged();

    }   // Outlook csv file import

    // Used OutlookEx import
    String csv2tabdel(String ip) {

        int endr = 0;

        // Every double quote is dropped and only toggles the quoted state; commas outside quotes
        // become tabs and commas inside stay. For a,"b,c",d the output is a, tab, b,c, tab, d. A
        // doubled quote toggles twice and disappears, so "say ""hi""" becomes say hi.
        String op = "";
        boolean inquote = false;
        int inptr = 0;
        int len = ip.length();

        for (inptr = 0; inptr < len; inptr++) {
            char inc = ip.charAt(inptr);
            switch (inc) {
                case '\"':
                    inquote = !inquote;      // toggle inquote state
                    break;
                case ',':   // turn non quoted commas into tabs
                    if (inquote) {
                        op = op + ",";      // keep quoted commas
                    }
                    else {
                        op = op + "\t";
                    }
                    break;
                default:
                    op = op + inc;
                    break;
            }

        }
        return op;
    }   // converts comma delimited line into tab delimited

    // Reads records when there are embedded new lines in fields
    String readcrec(BufferedReader din) {

        String instring = "";
        String line = "";

        try {
            // Accumulates lines until the combined text holds an even number of double quotes,
            // meaning no field is left open. Joined lines are concatenated with nothing between
            // them: 1,"ab followed by cd",2 gives 1,"abcd",2. An empty result is never returned,
            // so blank lines are skipped, and text still pending at end of file is dropped.
            while ( (line = din.readLine()) != null) {
                instring = instring + line;   // add in what was read
                int len = instring.length();
                int eptr = len - 1;
                if (len > 0) {
                    char c = instring.charAt(eptr);
                    if ((c == '\r') || (c == '\n')) {
                        instring = instring.substring(0, len - 2);
                        len--;
                        eptr--;
                    }
                }
                if (len > 0) {
                    char c = instring.charAt(eptr);
                    if ((c == '\r') || (c == '\n')) {
                        instring = instring.substring(0, len - 2);
                        len--;
                        eptr--;
                    }
                }
                boolean inquote = false;
                // scan through to ending quote
                for (int i = 0; i < len; i++) {
                    char c = instring.charAt(i);
                    if (c == '\"') {
                        inquote = !inquote;
                    }
                }   // end of record found
                if (!inquote && len > 0) {
                    return instring;
                }

                // newline in record string
            }   // readline
            return null;      // at end of file
        }   // catch
        catch (IOException ioe) {
            JOptionPane.showMessageDialog(this, "I/O Error reading File.",
                                          "File Error", 0);
            System.out.println(ioe);
        }
        return null;
    }   // Handles embedded new line records

    // VCARD input method
    void fillimportlistvcd(int imptype) {

        FileReader ins;
        BufferedReader din;
        String vc = null;
        String nextline = "";
        String instring = "";

        try {

            JFileChooser fc = new JFileChooser(System.getProperty("user.dir"));  // ask for the import file
            fc.setSize(400, 300);
            fc.setSelectedFile(new File(System.getProperty("user.dir") + "/"));  // don't put any pattern
            VCFFilter vcffil = new VCFFilter(this);
            fc.addChoosableFileFilter(vcffil);
            int fver = fc.showDialog(this, "Select");
            if (fver != JFileChooser.APPROVE_OPTION) {
                return;    // cancelled
            }

            File impfil = fc.getSelectedFile();
            fc = null;
            vcffil = null;
            ins = new FileReader(impfil);
            din = new BufferedReader(ins);

            // Lines that begin with a space or tab continue the previous line, as in vCard line
            // folding: their first character is removed and the rest appended, so NOTE:long
            // followed by a line starting with a space and then text unfolds to NOTE:longtext.
            // Other lines start a new line after a newline, and empty lines are skipped.
            nextline = din.readLine();    // format the first line
            if (nextline == null) {
                din.close();
                din = null;
                ins = null;
                return;  // no vcard to import
            }
            instring = instring + nextline;

            while ( (nextline = din.readLine()) != null) {  // read it
                if (nextline.length() == 0) continue;  // skip empty lines
                if ( (nextline.charAt(0) == ' ') || (nextline.charAt(0) == '\t')) {
                    instring = instring + nextline.substring(1); // chop off continuation indicator
                }
                else {
                    instring = instring + "\n" + nextline; // start a new line;
                }
            }
            instring = instring + "\n";
            din.close();
            din = null;
            ins = null;

        }

        catch (FileNotFoundException f) {    // can't find the import file
            JOptionPane.showMessageDialog(this, "File not found.", "File Error", 0);
            System.out.println(f);
        }
        catch (IOException f) {    // read error
            JOptionPane.showMessageDialog(this, "I/O Error reading File.", "File Error", 0);
            System.out.println(f);
        }

        // vcardparse runs even after a file error, on whatever text was unfolded before it; a
        // cancelled chooser returned earlier. The appended newline makes sure the last line is
        // parsed.
        vcardparse(instring + "\n");

        selimplistTM.fireTableDataChanged();
    }

    /**
     * Walks the unfolded text line by line, reads each line's property name with getNext
     * (upper-cased, spaces skipped, any group prefix before a period dropped) and fills one
     * ImpListItem per BEGIN to END pair. END appends the current item and the next BEGIN creates a
     * fresh one, so appended items are not changed later. Properties other than those tested here
     * are ignored.
     */
    void vcardparse(String instring) {

        int ptr = 0;

        int len = instring.length();
        char tc = 32;
        String parseline = "";
        ImpListItem nl = new ImpListItem("", "", "", "", "",
                                                    "", "", "", "", "",
                                                    "", "", "", "", "",
                                                    "", "", "", "");

        // One tokenizer is reused for every line; setString resets its position and the colon flag
        // for each new line.
        VcardTokenizer vctk = this.new VcardTokenizer();

        for (ptr = 0; ptr < len; ptr++) {
            tc = instring.charAt(ptr);

            if (tc == '\n') {
                vctk.setString(parseline);
                String fel = vctk.getNext(true, true);  // first element
                if (fel != null) {
                    if (fel.equals("BEGIN")) {
                        nl = new ImpListItem("",
                                                      "",
                                                      "",
                                                      "",
                                                      "",
                                                      "",
                                                      "",
                                                      "",
                                                      "",
                                                      "",
                                                      "",
                                                      "",
                                                      "",
                                                      "",
                                                      "",
                                                      "",
                                                      "",
                                                      "",
                                                      "");
                    }
                    else if (fel.equals("END")) {
                        impsups.addElement(nl);   // record complete
                    }

                    // Parse the vcard

                    else if (fel.equals("ORG")) {   // card company
                        nl.company = vctk.getrest();
                    }

                    else if (fel.equals("FN")) { // full name
                        // FN fills the contact only while it is empty, and N always overwrites it,
                        // so the structured name wins whichever of the two comes first.
                        if (nl.contact.equals("")) {
                            nl.contact = vctk.getrest();
                        }
                    }

                    else if (fel.equals("N")) { // structured name
                        nl.contact = vctk.getname();
                    }

                    else if (fel.equals("TITLE")) {
                        nl.title = vctk.getrest();
                    }

                    else if (fel.equals("EMAIL")) {
                        nl.email = vctk.getrest();
                    }

                    else if (fel.equals("NOTE")) {
                        nl.notes = vctk.getrest();
                    }
                    else if (fel.equals("TEL")) {
                        // findtel decides the slot from the type parameters and steps back onto
                        // the colon so getrest can find it; a TEL line with none of WORK, CELL or
                        // FAX gives 0 and its number is skipped.
                        int thint = vctk.findtel();  // this leaves the pointer at the colon
                        if (thint == 1) {
                            nl.phone = vctk.getrest();
                        }
                        else if (thint == 2) {
                            nl.cell = vctk.getrest();
                        }
                        else if (thint == 3) {
                            nl.fax = vctk.getrest();
                        }
                    }
                    else if (fel.equals("ADR")) {
                        // Only ADR lines marked WORK are used; findadr leaves the position just
                        // past the colon, which is where getaddr expects to begin.
                        if (vctk.findadr()) {
                            vctk.getaddr(nl);
                        }
                    }
                    else if (fel.equals("CATEGORY")) {
                        // The property name tested here is CATEGORY in the singular form.
                        nl.category = vctk.getrest();
                    }
                }
                parseline = "";
            }
            else {
                parseline = parseline + tc;
            }
        }

    }  // parse the vcard

    /**
     * A cursor-based tokenizer over one unfolded vCard line. setString resets it, getNext reads
     * the property name and parameters up to the colon, and getrest, getname, findtel, findadr and
     * getaddr continue from the shared pos. colonflg records that the colon has been reached,
     * after which an equals sign is kept as text.
     */
    public class VcardTokenizer {

        String line = "";
        int pos = 0;
        int len = 0;
        boolean colonflg = false;

       VcardTokenizer() {
       }

       protected void setString(String ps) {
           // Resets the cursor, length and colon flag, so no state carries over from the previous
           // line.
           line = ps;
           pos = 0;
           len = line.length();
           colonflg = false;
       }

       /**
        * Returns the next token from pos: text ended by a colon or semicolon, with the separator
        * left for the next call; the separator itself when no text precedes it; or null once pos
        * reaches the end. retuc upper-cases and skipsp drops spaces, and tabs are always dropped.
        * For TEL;TYPE=WORK:555, successive calls give TEL, ;, WORK, : and then 555, because the
        * equals sign discards TYPE.
        */
       protected String getNext(boolean retuc, boolean skipsp) {

           char c = 'x';
           String out = "";

           if (pos >= len) return null;

           while (pos < len) {
               c = line.charAt(pos);
               if (c == '\t') {     // skip tabs
                   pos++;
                   continue;
               }
               if (c == '\n') {
                   pos++;
                   if (retuc) {
                       return out.toUpperCase();
                   }
                   return out;
               }  //  return at end of line

               // An escaped comma gives a comma, a doubled backslash gives one backslash, and an
               // escaped n or N gives a space; any other escaped character falls through to the
               // checks below as itself, with the backslash dropped.
               if (c == '\\') {              // escape character

                   pos++;
                   if (pos >= len) {           // end of line after escape character - dud token
                       out = out.trim();
                       if (retuc) {
                           out = out.toUpperCase();
                       }
                       return out.trim();
                   }
                   c = line.charAt(pos);
                   if (c == ',') {
                       pos++;
                       out = out + c;
                       continue;
                   }
                   if (c == '\\') {
                       pos++;
                       out = out + '\\';
                       continue;
                   }
                   if (c == 'n' || c == 'N') {      // escaped newline becomes a space
                       pos++;
                       out = out + ' ';
                       continue;
                   }
               }

               // A period anywhere discards the text gathered so far; for a grouped name such as
               // item1.EMAIL this leaves just EMAIL.
               if (c == '.') {           // drop everything up to a period
                   pos++;
                   out = "";
                   continue;
               }
               // if any '=' are in the text prior to a ':' in the line ignore them
               if (c == '=' && (!colonflg)) {
                   pos++;
                   out = "";
                   continue;
               }
               // The colon is returned by itself only when no text precedes it, so a name ending
               // at the colon comes back first and the colon on the next call.
               if (c == ':') {           // terminate with a colon, but leave it
                   colonflg = true;
                   if (out.length() > 0) {
                       if (retuc) {
                           return out.toUpperCase();
                       }
                       return out;
                   }
                   pos++;
                   return ":";            // dump out colon as a token
               }
               if (c == ';') {
                   if (out.length() > 0) {     // found a token
                       if (retuc) {
                           return out.toUpperCase();
                       }
                       return out;
                   }
                   pos++;
                   return ";";
               }

               if (c == ' ' && skipsp) {            // skip spaces if we are supposed to
                   pos++;
                   continue;
               }

               pos++;
               out = out + c;
           }       // scan the line

           out = out.trim();
           if (retuc) {
               return out.toUpperCase();
           }
           return out;
       } // getNext

       /**
        * Skips tokens up to and including the colon, then returns the rest of the line trimmed,
        * with escapes decoded as in getNext and every semicolon removed without a replacement, so
        * ORG:Acme;Sales gives AcmeSales. A line with no colon gives an empty string.
        */
       protected String getrest() {    // get the rest of the line after the colon

           String token = "";
           while (true) {
               token = getNext(false, true);    // input to the colon
                if (token == null) {
                    return "";
                }
                if (token.equals(":")) break;
           }
           String out = "";
           char c = 'x';
           while (pos < len) {
               c = line.charAt(pos);
               if (c == '\\') {

                   pos++;                        //  got escape sequence
                   if (pos >= len) {
                     break;
                   }
                   c = line.charAt(pos);
                   if (c == ',') {
                     pos++;
                     out = out + c;
                     continue;
                   }
                   if (c == '\\') {
                      pos++;
                      out = out + '\\';
                      continue;
                   }
                   if (c == 'n' || c == 'N') {
                      pos++;
                      out = out + ' ';
                      continue;
                   }
               }
               if (c == ';') {
                   pos++;
                   continue;    // skip separators
               }
               pos++;
               out = out + c;
           }
           return out.trim();

       }

       /**
        * After the colon, reads five semicolon-separated parts in the vCard N order (family,
        * given, middle, prefix, suffix) and joins them as prefix, given, middle, family, then a
        * comma and the suffix. N:Doe;John;Q;Dr.;Jr. gives Dr. John Q Doe, Jr., and N:Doe;John
        * gives John Doe because missing parts read as empty.
        */
       protected String getname() {

           String token = "";
           while (true) {
               token = getNext(false, true);    // input to the colon
                if (token == null) {
                    return "";
                }
                if (token.equals(":")) break;
           }

           String surname = getchunk();   // family name
           String givenname = getchunk();  // given name
           String middle = getchunk();
           String prefix = getchunk();
           String suffix = getchunk();
           if (!prefix.equals("")) {
                prefix = prefix + " ";
           }
           if (!givenname.equals("")) {
               givenname = givenname + " ";
           }
           if (!middle.equals("")) {
               middle = middle + " ";
           }
           if (!suffix.equals("")) {
               suffix = ", " + suffix;
           }
           String rname = prefix + givenname + middle + surname + suffix;
           return rname;

       }

       // Get a chunk bounded by semi colons or end of line
       protected String getchunk() {  // get name chunks

           // Reads from pos up to the next semicolon, which is consumed, or to the end of the
           // line, and returns the part trimmed, with escapes decoded as in getrest. Called once
           // pos is past the end it returns an empty string.
           String out = "";
           char c = 'x';
           while (pos < len) {
               c = line.charAt(pos);
               if (c == '\\') {

                   pos++;                        //  got escape sequence
                   if (pos >= len) {
                     break;
                   }
                   c = line.charAt(pos);
                   if (c == ',') {
                     pos++;
                     out = out + c;
                     continue;
                   }
                   if (c == '\\') {
                      pos++;
                      out = out + '\\';
                      continue;
                   }
                   if (c == 'n' || c == 'N') {
                      pos++;
                      out = out + ' ';
                      continue;
                   }
               }
               if (c == ';') {
                   pos++;
                   return out.trim();
               }
               pos++;
               out = out + c;
           }
           return out.trim();

       }   // name chunk

       protected int findtel() {
           // parses TEL line to discover if it is a work telephone
           // return 0 if not work
           //        1 if telephone
           //        2 if Cell
           //        3 if Fax

           boolean wrkflg = false;
           // Tokens arrive upper-cased, so work and WORK match alike. WORK sets 1 only when
           // nothing is set yet, while FAX and CELL overwrite with 3 or 2, so the last of those
           // two wins: TEL;WORK;FAX gives 3, TEL;CELL;WORK gives 2 and TEL;HOME gives 0. pos is
           // stepped back so getrest reads the colon again.
           int telval = 0;

           while (true) {
               String token = getNext(true, true);
               if (token == null) return 0;   // bad telephone line
               if (token.equals(":")) {
                   pos--;
                   if (telval == 1) {
                       if (!wrkflg) telval = 0;  // 0 means unused
                   }

                   return telval;
               }
               if (token.equals("WORK")) {
                   wrkflg = true;
                   if (telval == 0) {
                       telval = 1;
                   }
                   continue;
               }
               if (token.equals("FAX")) {
                   telval = 3;
                   continue;
               }
               if (token.equals("CELL")) {
                   telval = 2;
                   continue;
               }
           }

       }   // find work telephone number

       /**
        * Scans the parameters up to the colon and returns true only when a WORK token was among
        * them, leaving pos just after the colon; a line without a colon returns false.
        */
       protected boolean findadr() {    // find work address
           // parses ADR line

           boolean wrkflg = false;

           while (true) {
               String token = getNext(true, true);
               if (token == null) return false;   // bad address line
               if (token.equals(":")) {
                  return wrkflg;
               }
               if (token.equals("WORK")) {
                   wrkflg = true;
               }
           }

       }   // find work address

       // get an address
       protected void getaddr(ImpListItem nl) {    // called after set to the start colon

           // Reads the seven semicolon-separated ADR parts in order: post office box, extended
           // address, street, locality, region, postal code, country. An empty part comes back as
           // a bare semicolon and is skipped; a non-empty part keeps its inner spaces, and the
           // rest up to the next semicolon is discarded. The box goes to adr1 and the street to
           // adr1 if still empty, else adr2. ;;12 Main St;Springfield;IL;62701;USA fills 12 Main
           // St, Springfield, IL, 62701, USA.
           String token = "";

           token = getNext(false, false);  // keep spaces   // post office box
           if (token == null) return;
           if (token.equals(";")) {
           }
           else {
               nl.adr1 = token;
               while (true) {
                   token = getNext(false, true);    // eat down to term semi-colon
                    if (token == null) {
                        return;
                    }
                    if (token.equals(";")) break;
               }
           }
           while (true) {
                // The extended address part is read and thrown away in every case, up to and
                // including its closing semicolon.
                token = getNext(false, true);    // eat down to term semi-colon   // ignore extended address field
                 if (token == null) {
                     return;
                 }
                 if (token.equals(";")) break;
            }

           token = getNext(false, false);  // keep spaces
           if (token == null) return;
           if (token.equals(";")) {
           }
           else {   //street address

               // When a post office box already filled adr1, the street goes to adr2 so neither
               // value is lost.
               if (nl.adr1.equals("")) {
                   nl.adr1 = token;
               }
               else {
                   nl.adr2 = token;
               }

               while (true) {
                   token = getNext(false, true);    // eat down to term semi-colon
                    if (token == null) {
                        return;
                    }
                    if (token.equals(";")) break;
               }
           }

           token = getNext(false, false);  // keep spaces
           if (token == null) return;
           if (token.equals(";")) {
           }
           else {
               nl.city = token;
               while (true) {
                   token = getNext(false, true);    // eat down to term semi-colon
                    if (token == null) {
                        return;
                    }
                    if (token.equals(";")) break;
               }
           }

           token = getNext(false, false);  // keep spaces
           if (token == null) return;
           if (token.equals(";")) {
           }
           else {
               nl.state = token;
               while (true) {
                   token = getNext(false, true);    // eat down to term semi-colon
                    if (token == null) {
                        return;
                    }
                    if (token.equals(";")) break;
               }
           }

           token = getNext(false, false);  // keep spaces
           if (token == null) return;
           if (token.equals(";")) {
           }
           else {
               nl.zip = token;
               while (true) {
                   token = getNext(false, true);    // eat down to term semi-colon
                    if (token == null) {
                        return;
                    }
                    if (token.equals(";")) break;
               }
           }

           token = getNext(false, false);  // keep spaces
           if (token == null) return;
           if (token.equals(";")) {
           }
           else {
               // The country is the last part, so its drain loop normally ends when getNext
               // returns null at the end of the line.
               nl.country = token;
               while (true) {
                   token = getNext(false, true);    // eat down to term semi-colon
                    if (token == null) {
                        return;
                    }
                    if (token.equals(";")) break;
               }
           }

       }  // get the address parts

    }   // class for VCard parsing

    // VCard filter
    static class VCFFilter extends FileFilter
    {
       Import_Dialog importDialog;

       VCFFilter(Import_Dialog importDialog)
       {
          this.importDialog = importDialog;
       }

       /**
        * Folders are always accepted so the user can move through them; other files pass only when
        * P3Util.getExtension returns exactly vcf.
        */
       public boolean accept(File f)
       {
          boolean re = false;

          if (f.isDirectory())
             return true;

          String ext = P3Util.getExtension(f);

          if (ext != null)
          {
             if (ext.equals("vcf"))
                re = true;
          }

          return re;
       } // VCF Filter Accept

       public String getDescription()
       {
          // The description is the label the chooser shows for this filter in its file type list.
          return "Just vCard files";

       } // VCF Filter Description

    } // VCF Filter

    // CSV filter
    static class CSVFilter extends FileFilter
    {

      Import_Dialog importDialog;

       CSVFilter(Import_Dialog importDialog)
       {
          this.importDialog = importDialog;
       }

       /**
        * Accepts folders and files whose extension, as returned by P3Util.getExtension, is csv or
        * txt, so tab exports saved as .txt are shown as well.
        */
       public boolean accept(File f)
       {
          boolean re = false;

          if (f.isDirectory())
             return true;
          String ext = P3Util.getExtension(f);

          if (ext != null)
          {
             if (ext.equals("csv") || ext.equals("txt"))
                re = true;
          }

         return re;
       }  // CSV Filter accept method

       public String getDescription()
       {
          return "Just Comma Delimited";

       } // CSV Filter Description

    } // CSV Filter

    // Table sorter for the import list
    public static class selJob_Sorter extends TableMap {
        /**
         * View-to-model row map: indexes[v] is the impsups position shown at view row v, and its
         * length is the view row count. reallocateIndexes rebuilds it and sort reorders it.
         */
        int[] indexes;           // Logical to Physical row number mapping
        /**
         * The view is fixed at 21 columns, the same count as selimplist_Table_Model, and setModel
         * fills column_Index as a one-to-one view-to-model column map.
         */
        int column_Count = 21;
        int[] column_Index = new int[column_Count]; // Mapping of physical table columns
        /**
         * Model column numbers that compare checks in order; sortByColumn always leaves exactly
         * one entry.
         */
        Vector sortingColumns = new Vector();
        boolean ascending = true;
        int oldColumn = -1;      // Contain info about last sorted column
        /**
         * Counts compare calls since the last sort, which resets it to 0.
         */
        int compares;

        Import_Dialog importDialog;

        // Select only active records
        boolean activeOnly = false;

        // Constructors
        public selJob_Sorter(Import_Dialog importDialog) {
            super();
            this.importDialog = importDialog;
            // Without a model, indexes starts empty so getRowCount returns 0.
            indexes = new int[0];
        }

        public selJob_Sorter(Import_Dialog importDialog, TableModel model) {
            super();
            this.importDialog = importDialog;
            // setModel both wraps the model and builds indexes from its current rows.
            setModel(model);
        }

        // Sets model and determined table column mapping
        public void setModel(TableModel model) {
            super.setModel(model);
            column_Index[0] = 0;
            column_Index[1] = 1;
            column_Index[2] = 2;
            column_Index[3] = 3;
            column_Index[4] = 4;
            column_Index[5] = 5;
            column_Index[6] = 6;
            column_Index[7] = 7;
            column_Index[8] = 8;
            column_Index[9] = 9;
            column_Index[10] = 10;
            column_Index[11] = 11;
            column_Index[12] = 12;
            column_Index[13] = 13;
            column_Index[14] = 14;
            column_Index[15] = 15;
            column_Index[16] = 16;
            column_Index[17] = 17;
            column_Index[18] = 18;
            column_Index[19] = 19;
            column_Index[20] = 20;
            // Indexes are rebuilt last, after the new model is in place, because reallocateIndexes
            // reads its rows.
            reallocateIndexes();
        } // set model method

        // include only active rows
        public void setActiveOnly(boolean activeOnly) {
            // Goes through this class's tableChanged, so indexes are rebuilt with the new filter
            // before listeners are told about the change.
            this.activeOnly = activeOnly;
            tableChanged(new TableModelEvent(this));
        } // set active only method

        /**
         * Orders two model rows on one model column: nulls first, then Number subclasses by double
         * value, Date by time, String by compareTo, Boolean with false before true, and anything
         * else by toString. Results are clamped to -1, 0 or 1. The column class comes from the
         * model, which takes it from row 0's value.
         */
        public int compareRowsByColumn(int row1, int row2, int column) {
            Class type = model.getColumnClass(column);
            TableModel data = model;

            // Check for nulls
            Object o1 = data.getValueAt(row1, column);
            Object o2 = data.getValueAt(row2, column);
            if (o1 == null && o2 == null) {         // Define null less than everything
                return 0;
            }
            else if (o1 == null) {
                return -1;
            }
            else if (o2 == null) {
                return 1;
            }

            // If we get here we have found values to compare
            if (type.getSuperclass() == java.lang.Number.class) {
                double d1 = ( (Number) data.getValueAt(row1, column)).
                                          doubleValue();
                double d2 = ( (Number) data.getValueAt(row2, column)).
                                          doubleValue();
                if (d1 < d2) {
                    return -1;
                }
                else if (d1 > d2) {
                    return 1;
                }
                else {
                    return 0;
                }
            }
            else if (type == java.util.Date.class) {
                long d1 = ( (java.util.Date) data.getValueAt(row1, column)).
                          getTime();
                long d2 = ( (java.util.Date) data.getValueAt(row2, column)).
                          getTime();
                if (d1 < d2) {
                    return -1;
                }
                else if (d1 > d2) {
                    return 1;
                }
                else {
                    return 0;
                }
            }
            else if (type == String.class) {
                String s1 = (String) ( (selimplist_Table_Model) data).getValueAt(
                        row1, column);
                String s2 = (String) ( (selimplist_Table_Model) data).getValueAt(
                        row2, column);

                int result = s1.compareTo(s2);

                if (result < 0) {
                    return -1;
                }
                else if (result > 0) {
                    return 1;
                }
                else {
                    return 0;
                }
            }
            else if (type == Boolean.class) {           // Handle boolean values
                // With false before true, an ascending sort on the Import or Dup column lists
                // unchecked rows first.
                boolean b1 = ((Boolean) data.getValueAt(row1, column)).booleanValue();
                boolean b2 = ((Boolean) data.getValueAt(row2, column)).booleanValue();
                if (b1 == b2) {
                    return 0;
                }
                else if (b1) {
                    return 1;
                }
                else {
                    return -1;
                }

            }
            else {       // we don't know what it is default to converting to strings
                String s1 = data.getValueAt(row1, column).toString();
                String s2 = data.getValueAt(row2, column).toString();

                int result = s1.compareTo(s2);

                if (result < 0) {
                    return -1;
                }
                else if (result > 0) {
                    return 1;
                }
                else {
                    return 0;
                }
            }
        } // Compare rows by column method

        /**
         * Compares two model rows column by column through sortingColumns and returns the first
         * non-zero result, negated when sorting descending; equal on all columns gives 0, which
         * lets the merge sort keep equal rows in order.
         */
        public int compare(int row1, int row2) {
            compares++;
            for (int level = 0; level < sortingColumns.size(); level++) {
                int column = ( (Integer) sortingColumns.elementAt(level)).
                             intValue();
                int result = compareRowsByColumn(row1, row2, column);
                if (result != 0) {
                    return ascending ? result : -result;
                }
            }
            return 0;
        } // compare 2 rows

        // This does the index swapping
        public void reallocateIndexes() {
            // Rebuilds indexes in physical order from 0 to rowCount-1, dropping a row only when
            // activeOnly is true and its model column 16 value equals Boolean false. Any earlier
            // sort order is lost, which is why sortByColumn notifies through super.tableChanged
            // instead.
            int rowCount = model.getRowCount();
            boolean include;
            int i = 0;
            int[] newIndexes;

            // Allocate rows with max possible rows
            newIndexes = new int[rowCount];

            // Loop through records past any that should not be included
            for (int ii = 0; ii < rowCount; ii++) {

                include = model.getValueAt(ii, 16).equals(Boolean.valueOf("false"));

                // Skip inactive items if not including them
                if (!include || !activeOnly) {
                      newIndexes[i] = ii;
                      i++;
                  }
              }

            // Set indexs with proper allocation
            indexes = new int[i];
            for (int ii = 0; ii < i; ii++) {
                indexes[ii] = newIndexes[ii];
            }

        } // reallocate indexes method

        public void tableChanged(TableModelEvent e) {
            // Every change event resets the view to physical order before it is passed on, so the
            // row count stays in step with impsups after rows are added or removed.
            reallocateIndexes();
            super.tableChanged(e);
        } // table changed method

        public void checkModel() {
        } // check model method

        public void sort(Object sender) {
            checkModel();

            compares = 0;
            // shuttlesort merges from a copy into indexes, so the clone is the source and indexes
            // receives the sorted order.
            shuttlesort( (int[]) indexes.clone(), indexes, 0, indexes.length);
        }  // sort method

        public void n2sort() {
            // Exchange sort over indexes: for each pair i<j the entries are swapped when compare
            // returns -1, which moves the larger row forward and leaves indexes in descending
            // compare order.
            for (int i = 0; i < indexes.length; i++) {
                for (int j = i + 1; j < indexes.length; j++) {
                    if (compare(indexes[i], indexes[j]) == -1) {
                        swap(i, j);
                    }

                }

            }

        } // n2sort

        // Stable merge sort that shuttles the values between the two arrays.
        public void shuttlesort(int from[], int to[], int low, int high) {
            // A recursive merge sort over [low, high) that swaps the roles of from and to at each
            // level, so each half is sorted into from before being merged into to. Ties take the
            // left element through the <= 0 test, so equal rows keep their earlier order. For low
            // 0 and high 3 the split is at 1, and [0,1) and [1,3) are sorted before the merge.
            if (high - low < 2) {
                return;
            }
            int middle = (low + high) / 2;
            shuttlesort(to, from, low, middle);
            shuttlesort(to, from, middle, high);

            int p = low;
            int q = middle;

            // Short-cut: if the two halves are already in order the
            // sub-array is just copied.
            if (high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0) {
                for (int i = low; i < high; i++) {
                    to[i] = from[i];
                }
            }

            else {

                // A normal merge.
                for (int i = low; i < high; i++) {
                    if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
                        to[i] = from[p++];
                    }
                    else {
                        to[i] = from[q++];
                    }
                }

            }

        } // shuttle sort method

        public void swap(int i, int j) {
            // Swaps two view positions in indexes; the model rows themselves never move.
            int t = indexes[i];
            indexes[i] = indexes[j];
            indexes[j] = t;
        } // swap method

        // Mapping of the logical row order to the physical row order.
        public int getRealRowAt(int index) {
            // Translates a view row to its impsups position; a view row at or beyond
            // indexes.length throws.
            checkModel();
            return indexes[index];
        }

        public void sortByColumn(int column) {
            sortByColumn(column, true);
        }

        public void sortByColumn(int column, boolean ascending) {
            this.ascending = ascending;

            //clear existing sorting
            sortingColumns.removeAllElements();

            // Only this one column is compared; any earlier sort columns are discarded.
            sortingColumns.addElement(new Integer(column));

            sort(this);
            // super.tableChanged tells listeners to repaint in the new order without
            // reallocateIndexes resetting it.
            super.tableChanged(new TableModelEvent(this));
        } // sort by column method

        /**
         * Installs a header click handler: a left click on the Import header toggles every row,
         * and a left click on any other header sorts ascending by that column.
         */
        public void addMouseListenerToHeaderInTable(JTable table) {
            final selJob_Sorter sorter = this;
            final JTable tableView = table;

            tableView.setColumnSelectionAllowed(false);

            MouseAdapter listMouseListener = new MouseAdapter() {

                public void mouseClicked(MouseEvent e) {
                    TableColumnModel columnModel = tableView.getColumnModel();
                    int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                    int column = tableView.convertColumnIndexToModel(viewColumn);

                    if ( (e.getButton() == MouseEvent.BUTTON1) ) {

                        // Column 0 - Import
                        // If check box in the header, check or uncheck all the items in the table
                        if ( (viewColumn == 0) ) {
                            SwingUtilities.updateComponentTreeUI(tableView);
                            // If any row is checked, every row is unchecked; if none is, all are
                            // checked. With rows checked, unchecked, checked, the first click
                            // clears all three and a second click checks all three. Values go
                            // through the sorter's setValueAt, so view rows reach the right model
                            // rows.
                            boolean fnd = false;
                            int row;

                            for (row = 0; row < tableView.getModel().getRowCount();
                                 row++) {
                                Boolean b = (Boolean) tableView.getModel().getValueAt(row,
                                        column);
                                if (b.booleanValue()) {
                                    fnd = true;
                                    break;
                                }

                            }

                            for (row = 0; row < tableView.getModel().getRowCount();
                                 row++) {
                                if (fnd) {
                                    tableView.getModel().setValueAt(Boolean.valueOf("false"), row,
                                            column);
                                }
                                else {
                                    tableView.getModel().setValueAt(Boolean.valueOf("true"), row,
                                            column);
                                }
                            }

                            SwingUtilities.updateComponentTreeUI(tableView);
                            return;
                        }

                        // simple sort on mouse click
                        else {
                          // Inside this branch the button is always BUTTON1, so ascending is
                          // always true and header clicks never sort descending.
                          boolean ascending = (e.getButton() == e.BUTTON1);
                          sorter.sortByColumn(column, ascending);
                        }
                    }
                }
            }; // Mouse listener

            JTableHeader th = tableView.getTableHeader();
            th.addMouseListener(listMouseListener);
        } // add mouse listener to header

        // Helper methods
        public void setValueAt(Object aValue, int row, int column) {
            checkModel();
            // The view row and column are mapped through indexes and column_Index before the model
            // is written.
            model.setValueAt(aValue, indexes[row], column_Index[column]);
        } // Set Value Method

        public Object getValueAt(int row, int column) {
            checkModel();
            return model.getValueAt(indexes[row], column_Index[column]);
        } // Get Value method

        public int getColumnCount() {
            // A sorter without a model reports no columns; otherwise the count is the fixed 21.
            return (model == null) ? 0 : column_Count;
        } // Get column count

        public int getRowCount() {
            return indexes.length;
        } // Get row count method

        public String getColumnName(int column) {
            return model.getColumnName(column_Index[column]);
        } // Get column name method

        public Class getColumnClass(int column) {
            return model.getColumnClass(column_Index[column]);
        } // Get column class method

        public boolean isCellEditable(int row, int column) {
            // The view row is passed on unmapped; selimplist_Table_Model decides editability by
            // column alone, so the result is the same either way.
            return model.isCellEditable(row, column_Index[column]);
        } // isCellEditable method

    } // selJob_Sorter class

    /////////////////////
    // Table model class
    static class selimplist_Table_Model extends
                                              AbstractTableModel {

        Vector impsups_List;   // shares the dialog's import list
        Vector columnNames;
        Import_Dialog importDialog;

        // Constructor
        selimplist_Table_Model(Import_Dialog importDialog) {
            // Reads importDialog.impsups during construction, so the dialog's impsups field must
            // already be set. The order of the names below fixes the column numbers used by
            // getValueAt, the sorter and the renderer on column 4.
            this.importDialog = importDialog;
            impsups_List = importDialog.impsups;   // shares the dialog's import list
            columnNames = new Vector();

            columnNames.addElement("Import");           // 0
            columnNames.addElement("Company");         // 1
            columnNames.addElement("Contact");        // 2
            columnNames.addElement("Title");               // 3
            columnNames.addElement("Dup");                  // 4
            columnNames.addElement("Email");                 // 5
            columnNames.addElement("Addr 1");            // 6
            columnNames.addElement("Addr 2");             // 7
            columnNames.addElement("City");                   // 8
            columnNames.addElement("State");                // 9
            columnNames.addElement("Postal Code");       // 10
            columnNames.addElement("Country");               // 11
            columnNames.addElement("Phone");                 // 12
            columnNames.addElement("Cell");                     // 13
            columnNames.addElement("Fax");                    // 14
            columnNames.addElement("Taxid");                 // 15
            columnNames.addElement("Notes");                 // 16
            columnNames.addElement("Category");            // 17
            columnNames.addElement("CC Email");           // 18
            columnNames.addElement("HTML Email");        // 19
            columnNames.addElement("Supplier Code");  // 20
        } // selimplistTable Method

        protected Vector get_ColumnNames() {
            return columnNames;
        } // get column names method

        public int getColumnCount() {
            return columnNames.size();
        } // get column count method

        public int getRowCount() {
            return impsups_List.size();
        } // get row count method

        public String getColumnName(int column) {
            return (String) columnNames.elementAt(column);
        } // get Column Name Method

        /**
         * Row is a model index into impsups. Columns 0 and 4 return new Boolean objects from imprt
         * and dup, and the JTable draws column 0 as a check box from that class; the other columns
         * return the item's String fields, and columns past 20 give an empty string.
         */
        public Object getValueAt(int row,
                                 int col) {

            Object temp = null;
            ImpListItem vtemp = (ImpListItem) impsups_List.elementAt(row);
            switch (col) {
                case 0:
                    temp = new Boolean(vtemp.imprt);            // Import flag
                    break;
                    case 1:
                        temp = vtemp.company;        // 1
                        break;
                    case 2:
                        temp = vtemp.contact ;        // 2
                        break;
                    case 3:
                        temp = vtemp.title;              // 3
                        break;
                    case 4:
                        temp = new Boolean(vtemp.dup);                     // 4
                        break;
                    case 5:
                        temp = vtemp.email;               // 5
                        break;
                    case 6:
                        temp = vtemp.adr1   ;            // 6
                        break;
                    case 7:
                        temp = vtemp.adr2   ;            // 7
                        break;
                    case 8:
                        temp = vtemp.city   ;           // 8
                        break;
                    case 9:
                        temp = vtemp.state  ;           // 9
                        break;
                    case 10:
                        temp = vtemp.zip     ;           // 10
                        break;
                    case 11:
                        temp = vtemp.country;        // 11
                        break;
                    case 12:
                        temp = vtemp.phone       ;     // 12
                        break;
                    case 13:
                        temp = vtemp.cell        ;       // 13
                        break;
                    case 14:
                        temp = vtemp.fax   ;                 // 14
                        break;
                    case 15:
                        temp = vtemp.taxid    ;            // 15
                        break;
                    case 16:
                        temp = vtemp.notes    ;         // 16
                        break;
                    case 17:
                        temp = vtemp.category    ;      // 17
                        break;
                    case 18:
                        temp = vtemp.ccemail    ;          // 18
                        break;
                    case 19:
                        temp = vtemp.htmlemail    ;       // 19
                        break;
                    case 20:
                        temp = vtemp.suppliercode    ;       // 20
                        break;

                    default:
                        temp = "";
            }

            return temp;

        } // get value at method

        public Object getrealValueAt(int row,
                                     int col) {

            // Returns the same value as getValueAt, taking a model row.
            return getValueAt(row, col);
        } // get real value method

        public Class getColumnClass(int columnIndex) {
            // The class is taken from row 0's value, so it reflects the first loaded item: Boolean
            // for columns 0 and 4, and String for the others when row 0's fields are not null.
            return getValueAt(0, columnIndex).getClass();
        } // get column class method

        // Only allow the import column to be edited
        public boolean isCellEditable(int row,
                                      int column) {

            // The Import check box is the only editable cell; its edits arrive at setValueAt
            // below, which writes imprt on the row's item.
            if (column == 0) return true;
            return false;
        } // isCellEditable Method

        public void setValueAt(Object aValue,
                               int row,
                               int column) {
            // Writes are kept only for column 0, where the new Boolean becomes the item's imprt
            // flag; writes to other columns are dropped.
            if (column == 0) {
                ImpListItem jitem = (ImpListItem) impsups_List.elementAt(row);
                jitem.imprt = ( (Boolean) aValue).booleanValue();
            }
        } // Set value at method
    } // selimplist Table Model class definition


    // renders the Dup column
    class ButtonRenderer extends JButton implements TableCellRenderer {

    /**
     * The button settings here do not reach the table, because getTableCellRendererComponent
     * returns a new combo box instead of this button.
     */
    public ButtonRenderer() {
         setOpaque(true);
         setBorderPainted(true);
    }

    /**
     * Builds a new non-editable JComboBox for each painted cell, holding one item: Up when the Dup
     * value is true and Dn otherwise. isSelected and hasFocus are not used, so a selected row's
     * Dup cell is not highlighted. value must be a Boolean, which the model's column 4 always
     * supplies.
     */
    public Component getTableCellRendererComponent(
    JTable table, Object value,
    boolean isSelected, boolean hasFocus,
    int row, int column) {

        JComboBox combobox = new JComboBox();
        String strvalue = "";

        if (((Boolean) value).booleanValue() == true) {
            strvalue = "Up";
        }
        else {
            strvalue = "Dn";
        }
        combobox.setEditable(false);
        combobox.addItem(strvalue);

        return combobox;

    } // Get table cell rendered component method

    } // ButtonRenderer
} // Import_Dialog Class
