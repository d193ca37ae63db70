/*
 * Builds an absolutely positioned administration dialog that shows the user lock files reported by
 * a NetLock and lets the administrator take that lock, re-index the network Job List or read one
 * lock file's details. The NetLock field is shared by the button listeners and by the nested table
 * model, whose freshen() rebuilds the visible list from getLockList(). Re-indexing has to follow a
 * set order: Lock must succeed first, the last refreshed list must hold at most one user lock, and
 * the warning must be confirmed. Only then does the Job List get reloaded and reindexed while a
 * progress bar temporarily replaces the table. Closing by the button or by the window frame goes
 * through one method that calls unlock() and disposes the dialog.
 */
package valnolia;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.AbstractTableModel;

/**
 * Network administration dialog for re-indexing the Job List.
 *
 * The administrator can lock application startup, view the current user
 * lock files and re-index the network Job List once no other users are
 * active. The application lock is released when the dialog is closed.
 */
public class Reindex_Dialog extends JDialog {

    /**
     * Shared state for the whole dialog: Lock sets it, Re-index checks its isLocked flag, the
     * table model reads getLockList() from it, and close calls unlock() on it.
     */
    private NetLock networklock = new NetLock("appl.xxx"); // Make up a name for the lock files
    private int netSelRow = -1;

    JToolBar jToolBar_Top = new JToolBar();
    JButton jButton_Close = new JButton();
    JLabel jLabel_Title = new JLabel();
    JButton jButton_Help = new JButton();
    JTable jTable_Lock_List = new JTable();
    JScrollPane jScrollPaneLocks = new JScrollPane();
    /**
     * The model keeps this dialog so freshen() can reach networklock; it is first filled at the
     * end of the constructor, after every field has been initialised.
     */
    lockList_Table_Model lockListTM = new lockList_Table_Model(this);
    JProgressBar progressBar = new JProgressBar();
    JButton jButton_Lock = new JButton();
    JButton jButton_Refresh = new JButton();
    JButton jButton_Reindex = new JButton();
    JButton jButton_Info = new JButton();

    /**
     * Inside the anonymous listeners "this" is the listener, so they use this field as the owner
     * of their option panes and the log viewer.
     */
    JDialog ourDialog = this;

    /**
     * Class constructor
     */
    public Reindex_Dialog(java.awt.Dialog parent, boolean modal) {
        super(Global.getParentFrame(parent), modal);
        // An exception from initComponents is only printed, so the dialog is still built and the
        // table model is still attached below.
        try {
            initComponents();
            javax.swing.border.EtchedBorder cbx_border = new javax.swing.border.EtchedBorder();
            jToolBar_Top.setBorder(cbx_border);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setResizable(false);
        setLocationRelativeTo(parent);
        // The model always has exactly two column names, so columns 0 and 1 exist here and can be
        // given widths of 200 and 130 pixels.
        jTable_Lock_List.setModel(lockListTM);
        jTable_Lock_List.getColumnModel().getColumn(0).setPreferredWidth(200);
        jTable_Lock_List.getColumnModel().getColumn(1).setPreferredWidth(130);
        jTable_Lock_List.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 10));
        jTable_Lock_List.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        lockListTM.freshen();

    }

    /**
     * Configure all the visual components for this dialog.
     */
    public void initComponents() throws Exception {

        //set up top toolbar
        jToolBar_Top.setSize(new java.awt.Dimension(500, 60));
        jToolBar_Top.setLocation(new java.awt.Point(0, 0));
        jToolBar_Top.setVisible(true);
        // With a null layout, each child is placed only by its own setSize/setLocation calls.
        jToolBar_Top.setLayout(null);
        jToolBar_Top.setFloatable(false);

        jButton_Help.setIcon(new ImageIcon(P3Util.getJarImage("Images/BTN_Help2.jpg", this)));
        jButton_Help.setVisible(true);
        jButton_Help.setSize(new java.awt.Dimension(50, 50));
        jButton_Help.setLocation(new java.awt.Point(390, 5));

        jButton_Close.setIcon(new ImageIcon(P3Util.getJarImage("Images/BTN_Close.jpg", this)));
        jButton_Close.setVisible(true);
        jButton_Close.setSize(new java.awt.Dimension(50, 50));
        jButton_Close.setLocation(new java.awt.Point(445, 5));

        jLabel_Title.setSize(new java.awt.Dimension(300, 20));
        jLabel_Title.setLocation(new java.awt.Point(15, 15));
        jLabel_Title.setVisible(true);
        jLabel_Title.setText("Re-index Job List");
        jLabel_Title.setFont(new java.awt.Font("Dialog", Font.BOLD, 14));

        jToolBar_Top.add(jButton_Close);
        jToolBar_Top.add(jLabel_Title);
        jToolBar_Top.add(jButton_Help);

        getContentPane().add(jToolBar_Top);

        // The bar gets the same origin (75,110) as the lock table's scroll pane, so during a
        // re-index it is shown in the table's place; its range 0..3 starts at 1 and is reset again
        // before each run.
        progressBar.setMinimum(0);
        progressBar.setMaximum(3);
        progressBar.setValue(1);
        progressBar.setVisible(false);
        progressBar.setSize(new java.awt.Dimension(350, 25));
        progressBar.setLocation(new java.awt.Point(75, 110));
        getContentPane().add(progressBar);

        //jScrollPaneLocks
        jScrollPaneLocks.setLocation(new java.awt.Point(75, 110));
        jScrollPaneLocks.setSize(new java.awt.Dimension(350, 250));
        jScrollPaneLocks.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        jScrollPaneLocks.setVisible(true);

        //jTable_Lock_List
        jTable_Lock_List.setIntercellSpacing(new java.awt.Dimension(0, 0));
        jTable_Lock_List.setVisible(true);
        jTable_Lock_List.setShowVerticalLines(false);
        jTable_Lock_List.setShowHorizontalLines(false);
        jScrollPaneLocks.getViewport().add(jTable_Lock_List);
        netSelRow = -1;

        getContentPane().add(jScrollPaneLocks);

        // X position of the first button in the row; each later button sits 105 pixels to the
        // right (40, 145, 250, 355), and with widths of 100 that leaves 5-pixel gaps and ends at
        // 455, inside the 505-wide dialog.
        int row_1 = 40;

        //jButton_Lock
        jButton_Lock.setText("Lock");
        jButton_Lock.setToolTipText("Click to lock application startup");
        jButton_Lock.setVisible(true);
        jButton_Lock.setSize(new java.awt.Dimension(100, 30));
        jButton_Lock.setLocation(new java.awt.Point(row_1, 70));
        getContentPane().add(jButton_Lock);

        //jButton_Refresh
        jButton_Refresh.setText("Refresh");
        jButton_Refresh.setToolTipText("Click to refresh the lock list");
        jButton_Refresh.setVisible(true);
        jButton_Refresh.setSize(new java.awt.Dimension(100, 30));
        jButton_Refresh.setLocation(new java.awt.Point(row_1 + 105, 70));
        getContentPane().add(jButton_Refresh);

        //jButton_Reindex
        jButton_Reindex.setText("Re-index");
        jButton_Reindex.setToolTipText("Click to re-index the Job List");
        jButton_Reindex.setVisible(true);
        jButton_Reindex.setSize(new java.awt.Dimension(100, 30));
        jButton_Reindex.setLocation(new java.awt.Point(row_1 + 210, 70));
        getContentPane().add(jButton_Reindex);

        //jButton_Info
        jButton_Info.setText("Lock Info");
        jButton_Info.setToolTipText("Click to get lock info");
        jButton_Info.setVisible(true);
        jButton_Info.setSize(new java.awt.Dimension(100, 30));
        jButton_Info.setLocation(new java.awt.Point(row_1 + 315, 70));
        getContentPane().add(jButton_Info);

        setSize(new java.awt.Dimension(505, 400));
        setLocation(new java.awt.Point(0, 0));
        // The content pane also uses absolute positioning, matching the explicit bounds set on
        // every component above.
        getContentPane().setLayout(null);
        this.setTitle("Reindex Job List");

        //jButton_Lock
        jButton_Lock.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A second click while this dialog already holds the lock does nothing, so lock()
                // is never called twice.
                if (networklock.isLocked == true) {
                    return;
                }
                // On success the title shows the locked state and the table is reloaded from the
                // lock list; on failure only the error box appears and nothing else changes.
                if (networklock.lock() == true) {
                    jLabel_Title.setText("Re-index Job List - Application Locked");
                    lockListTM.freshen();
                    return;
                }
                JOptionPane.showMessageDialog(ourDialog, "Unable to lock the application.\n"
                        + "It may already been locked by\n"
                        + "another administrator.", "Already Locked", JOptionPane.ERROR_MESSAGE);
                return;
            }
        });

        //jButton_Refresh
        jButton_Refresh.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                lockListTM.freshen();
                return;
            }
        });

        //jButton_Reindex
        jButton_Reindex.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Re-indexing needs this dialog's own application lock; without it the user is
                // told why and nothing is touched.
                if (networklock.isLocked == false) {
                    JOptionPane.showMessageDialog(ourDialog, "Re-index not performed because the\n"
                            + "application was not locked.",
                            "Re-index Not Performed", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                // The count comes from the list as of the last freshen (constructor, Lock or
                // Refresh) and is not re-read here; zero or one user lock passes, two or more stop
                // the re-index.
                if (lockListTM.lock_List.size() > 1) {
                    JOptionPane.showMessageDialog(ourDialog, "Re-index not performed because there\n"
                            + "are still other users active.",
                            "Re-index Not Performed", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }

                // Confirm with user that they really want to do the re-index
                int test = JOptionPane.showConfirmDialog(ourDialog, "You are about to re-index the Job List.\n"
                        + "All your network user must have ValnoLia\n"
                        + "Release 4.0J/409-01 or greater. Any of your users\n"
                        + "who are running a release older that this will\n"
                        + "see a corrupted Job List and can potentially\n"
                        + "corrupt the network Job List. The Release Number\n"
                        + "can be found in the lower right corner of the main\n"
                        + "ValnoLia window.\n\n"
                        + "Do you want to continue?",
                        "Re-index Warning", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);

                // Only Yes goes on; No or closing the warning cancels.
                if (test != JOptionPane.YES_OPTION) return;
                
                // Make sure the screen is synced up
                ourDialog.getContentPane().paintAll(ourDialog.getContentPane().getGraphics());
                // The re-index runs right here on the event thread, where normal repaints would
                // wait until it returns, so both windows are painted directly first.
                ourDialog.getParent().paintAll(ourDialog.getParent().getGraphics());
                // Set the wait cursor while re-indexing
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                Data_Job_List jobista = Data_Job_List.getPointer(); // force a memory reload
                jobista.get_Job_List_From_File();
                progressBar.setMinimum(0);
                progressBar.setMaximum(3);
                progressBar.setValue(1);
                // The bar takes the table's place while reindex_Job_List_File runs and advances
                // it; the table is shown again once the call returns.
                progressBar.setVisible(true);
                jScrollPaneLocks.setVisible(false);
                // Reindex the Network Job List file
                String log_text = jobista.reindex_Job_List_File(progressBar);
                progressBar.setVisible(false);
                jScrollPaneLocks.setVisible(true);

                // Set the cursor to default
                setCursor(Cursor.getDefaultCursor());
                jScrollPaneLocks.setVisible(true);

                // Show the re-index log
                Util_Text_Area_LogViewer_Dialog.showLog( ourDialog, log_text, "Re-Index" );
                return;
            }
        });

        //jButton_Info
        jButton_Info.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // getSelectedRow gives -1 when nothing is selected; single selection mode means at
                // most one row can be chosen.
                int selrow = jTable_Lock_List.getSelectedRow();
                if (selrow == -1) {
                    JOptionPane.showMessageDialog(ourDialog, "No lock has been selected.", "No Selection", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                // Get requested lock name
                String cname = (String) lockListTM.getValueAt(selrow, 0);

                Data_User_Settings user_setings = Data_User_Settings.get_Pointer();
                String cfil = user_setings.getJobDirectory() + cname + ".LOK";
                RandomAccessFile inout = null;
                try {
                    inout = new RandomAccessFile(cfil, "r");
                    inout.seek(0);
                    // Only the second and third lines of the file are used, as email and owner;
                    // readLine returns null past the end, so a short file shows "null" in the
                    // message.
                    inout.readLine(); 			// skip the first line
                    String email = inout.readLine();
                    String owner = inout.readLine();
                    inout.close();
                    JOptionPane.showMessageDialog(ourDialog, "Lock:   " + cname + "\n"
                            + "Owner:   " + owner + "\n"
                            + "Email:   " + email, "Lock Information", JOptionPane.INFORMATION_MESSAGE);
                    return;
                } catch (FileNotFoundException ex) {
                    return;
                } catch (IOException ox) {
                    JOptionPane.showMessageDialog(ourDialog, "Unable to access lock.", "Lock Error", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
            }
        });

        //jButton_Close
        jButton_Close.addMouseListener(new java.awt.event.MouseAdapter() {
            // Close is handled with a mouse click listener rather than an action listener, and it
            // calls the same method as the window's close box.
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton_CloseMouseClicked();
            }
        });
        // Share this code with the close button
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            // The window frame's close box goes through the same path, so the lock is released
            // whichever way the dialog is closed.
            public void windowClosing(java.awt.event.WindowEvent e) {
                jButton_CloseMouseClicked();
            }
        });

        //jButton_Help
        jButton_Help.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The help page is the application's help URL with the "networking.html#reindex"
                // anchor; any failure to open the browser is swallowed.
                try {
                    String helpfile = Global.helpURL + "networking.html#reindex";
                    BrowserLauncher.openURL(helpfile);
                } catch (Exception ex) {
                }
            }
        });

    }

    /**
     * Process the (X) or Close button events: release the lock and close.
     */
    public void jButton_CloseMouseClicked() {
        // unlock() is called whether or not Lock ever succeeded in this dialog.
        networklock.unlock();
        setVisible(false);
        this.dispose();
    }

    /**
     * TableModel derived class to hold the user lock file information
     * (lock names starting with "U_").
     */
    protected static class lockList_Table_Model extends AbstractTableModel {

        /**
         * Each element is a row Vector taken from getLockList(), with the name at index 0 and the
         * value shown under "Create Date" at index 1; freshen() replaces the whole Vector rather
         * than editing it.
         */
        Vector lock_List;
        Vector columnNames;
        private final Reindex_Dialog dialog;

        /**
         * Standard Table Model constructor.
         */
        lockList_Table_Model(Reindex_Dialog dialog) {
            // Initialize this data object
            this.dialog = dialog;
            lock_List = new Vector();
            columnNames = new Vector();
            columnNames.addElement("Name");
            columnNames.addElement("Create Date");
        }

        protected Vector get_ColumnNames() {
            return columnNames;
        }

        public int getColumnCount() {
            return columnNames.size();
        }

        public int getRowCount() {
            return lock_List.size();
        }

        public String getColumnName(int col) {
            return (String) columnNames.elementAt(col);
        }

        public Object getValueAt(int row, int col) {
            // Row and column map straight onto the nested Vectors, so the column index matches the
            // element index inside each row.
            return ((Vector) lock_List.elementAt(row)).elementAt(col);
        }

        public Class getColumnClass(int c) {
            return getValueAt(0, c).getClass();
        }

        public boolean isCellEditable(int row, int col) {
            // All cells are read-only, which is consistent with setValueAt below doing nothing.
            return false;
        }

        public void setValueAt(Object value, int row, int col) {
        }

        /**
         * Reload the table from the current network lock list.
         */
        public void freshen() {
            // Called for each freshen, so the table shows the lock list as it is at the time of
            // the call.
            Vector place_holder = dialog.networklock.getLockList();

            // load up the lock list variable
            lock_List = new Vector();
            for (int i = 0; i < place_holder.size(); i++) {
                Vector vr = (Vector) place_holder.elementAt(i);
                String name = (String) vr.elementAt(0);
                // Keeps only entries whose names begin with "U_", so other lock names never show
                // in the table or count toward the re-index check.
                if (name.substring(0, 2).equals("U_")) lock_List.addElement(vr);
            }
            // Tells the JTable to re-read the row count and every cell from the new lock_List.
            fireTableDataChanged();
        }//Freshen 
    }
}
