/*
 * Shows the project list read from disk by the shared Data_Project_List model in a modal dialog,
 * where rows can be sorted, edited, inserted, deleted, printed and opened in a
 * Project_Master_Dialog. Each constructor loads the list first and builds the window with init()
 * only if that load succeeds. init() lays out the fixed-position controls and wires menus and
 * buttons to the record methods. setTableConfig() installs a text editor on String columns that
 * locks a row on disk before an edit starts and unlocks it when the edit ends.
 */
package valnolia;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 *  CIF_Project_List Class for PM Expeditor.
 *
 */

public class Project_List_Dialog  extends JDialog {

	/**
	 * Shared model that both holds the project rows and serves as the JTable's model, so table
	 * changes and model calls act on the same data.
	 */
	Data_Project_List dpl = Data_Project_List.getPointer();
	
	JMenuBar jmb = new JMenuBar();

	JMenu jmList = new JMenu("List");
	JMenuItem jmiPrint = new JMenuItem("Print List");
	JMenuItem jmiConfig = new JMenuItem("Configure List");
	JMenuItem jmiClose = new JMenuItem("Close & Save");

	JMenu jmRecords = new JMenu("Records");
	JMenuItem jmiNew = new JMenuItem("Insert New Record");
	JMenuItem jmiCopy = new JMenuItem("Copy Record");
	JMenuItem jmiDelete = new JMenuItem("Delete Record");

	JMenu jmHelp = new JMenu("Help");
	
    JLabel mainLabel = new JLabel();
    JButton insertBtn = new JButton();
    JButton deleteBtn = new JButton();
    JButton closeBtn = new JButton();
    JButton openBtn = new JButton("Open Project");
    JButton configBtn = new JButton();

    JLabel searchLabel = new JLabel();
    JTextField searchbox = new JTextField();
    JCheckBox jcbActiveOnly = new JCheckBox("Show Active Projects Only",true);

    JTable projectTable = null;
    JScrollPane projectScroller = null;
    String selectedProjectIndex = "";
    Data_User_Settings user = Data_User_Settings.get_Pointer();

    Font big18 = new Font("Dialog", Font.BOLD, 18);
    Font big = new Font("Dialog", Font.BOLD, 12);
    Font std = new Font("Dialog", Font.PLAIN, 10);

	/**
	 * Set only by the Frame constructor.
	 */
	boolean noJob = false;

    /**
     * Default Contructor.
     *
     * @param daddy Frame
     */

    public Project_List_Dialog(Frame daddy) throws BadLocationException {

        // Modal, so setVisible(true) below blocks until the dialog is closed.
        super(daddy, true);

		noJob = true;

		// The list must load before init(), because init() binds the table to dpl. On a failed
		// read the user sees an error and the dialog is disposed without ever being shown.
		if (dpl.get_List_From_File()) {
		   init();
		   setLocationRelativeTo(daddy);
		   Global.osxKludge();
		   setVisible(true);

		} else {
			JOptionPane.showMessageDialog(null,"There was a problem reading the Projects list file.\n"+
			"Please try again if this problem persists contact Acme Print Co. support." , "Problem Reading Projects List",
		                            JOptionPane.ERROR_MESSAGE);
			dispose();
		}
    }

    /**
     * Default Contructor.
     *
     * @param daddy Dialog
     */

    public Project_List_Dialog(Dialog daddy,String selectedInx) throws BadLocationException {

        super(daddy, true);
        // Kept as given; an empty string means no project was passed in.
        selectedProjectIndex = selectedInx;
        if (selectedProjectIndex.equals("")) {
        }

		if (dpl.get_List_From_File()) {
		   init();
		   setLocationRelativeTo(daddy);
		   Global.osxKludge();
		   setVisible(true);

		} else {
			JOptionPane.showMessageDialog(null,"There was a problem reading the Projects list file.\n"+
			"Please try again if this problem persists contact Acme Print Co. support." , "Problem Reading Projects List",
		                            JOptionPane.ERROR_MESSAGE);
			dispose();
		}

    }

    /**
     * Sets up the GUI.
     */

    public void init() throws BadLocationException {

        setSize(800,600);
        setResizable(false);
        
		// Null layout: every component below is placed with explicit setSize and setLocation pixel
		// values.
		getContentPane().setLayout(null);

        setJMenuBar(jmb);

        jmb.add(jmList);
        jmList.add(jmiPrint);
        
        // Configure List and Delete Record are offered only to users whose role is 0.
        if (user.getUserRole() == 0) jmList.add(jmiConfig);
        jmList.add(jmiClose);

        jmb.add(jmRecords);
        jmRecords.add(jmiNew);
        jmRecords.add(jmiCopy);
        if (user.getUserRole() == 0) jmRecords.add(jmiDelete);
        
        jmb.add(jmHelp);

        jmiClose.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
				saveAndClose();
			}
		});
		
		jmiPrint.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
				runReport();
			}
		});
		
		jmiNew.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
				insertNewRecord();
			}
		});
		
		jmiCopy.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {
				int idx = projectTable.getSelectedRow();
				projectTable.setRowSelectionInterval(idx + 1, idx + 1);
			}
		});
		
		jmiDelete.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent evt) {

				// Deletion needs an explicit Yes; any other answer, including closing the prompt,
				// leaves the list unchanged.
				int rc = JOptionPane.showConfirmDialog(null, "Caution, deleting records that are assigned to jobs " +
							"can cause problems.\n" +
							"It is better to deactivate records rather than deleting them.\n" +
							"Would you still like to delete the project?","Delete Record Confirmation",
							JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);

				if (rc == JOptionPane.YES_OPTION) {

					int row = projectTable.getSelectedRow();

					dpl.deleteListRecordAt(row);

					// resort on the current column
					int col = dpl.sortColumn;
					// The current sort column is saved and sortColumn is set to -1 before
					// sortBy(col) applies it again, so the remaining rows are re-sorted on the
					// same column.
					dpl.sortColumn = -1;
					dpl.sortBy(col);
					dpl.fireTableDataChanged();

					// Selection moves up one row after a delete. Deleting row 3 selects row 2, and
					// deleting row 0 keeps row 0. If the list is now empty, getRowCount() is 0 and
					// nothing is selected.
					if (row > 0) row--;

					if (row < projectTable.getRowCount()) projectTable.setRowSelectionInterval(row,row);
				}
			}
		});
		

        setTitle("Project List Manager");

        projectTable = new JTable();
        projectTable.setModel(dpl);

        projectTable.setVisible(true);
        setTableConfig();

        projectScroller = new JScrollPane();
        projectScroller.getViewport().add(projectTable);
        projectScroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        projectScroller.setSize(785,450);
        projectScroller.setLocation(5,90);
        projectScroller.setVisible(true);
        getContentPane().add(projectScroller);

        searchbox.setFont(std);
        searchbox.setSize(150,20);
        searchbox.setLocation(300,65);
        searchbox.setVisible(true);
        getContentPane().add(searchbox);
        searchbox.setDocument(new PlainDocument()
        {
            public void insertString(int offs, String str, AttributeSet a)
              throws BadLocationException
            {
				// Call the superclass implementation so the document model is modified.
                super.insertString(offs, str, a);

            }
            public void remove(int offs, int len)
               throws BadLocationException
            {
                super.remove(offs,len);
			}
		} );

        searchLabel.setFont(std);
        searchLabel.setSize(150,20);
        searchLabel.setLocation(300,45);
        searchLabel.setVisible(true);
        getContentPane().add(searchLabel);

        jcbActiveOnly.setFont(std);
        jcbActiveOnly.setLocation(455,65);
        jcbActiveOnly.setSize(200,20);
        jcbActiveOnly.setVisible(true);
        jcbActiveOnly.setSelected(true);
        getContentPane().add(jcbActiveOnly);

        jcbActiveOnly.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {

			}
		});

        mainLabel.setFont(big18);
        mainLabel.setSize(380,30);
        mainLabel.setLocation(5,5);
        mainLabel.setVisible(true);
        getContentPane().add(mainLabel);

        insertBtn.setFont(std);
        insertBtn.setMargin(new Insets(3,3,3,3));
        insertBtn.setText("New Record");
        insertBtn.setSize(100,25);
        insertBtn.setLocation(490,5);
        insertBtn.setVisible(true);
        getContentPane().add(insertBtn);

        insertBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
				insertNewRecord();
			}
		});
		
        openBtn.setFont(std);
        openBtn.setSize(100,25);
        openBtn.setLocation(590,5);
        openBtn.setVisible(true);
        getContentPane().add(openBtn);

        openBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
				int idx = projectTable.getSelectedRow();
				openProject(idx);
			}
		});
		
        closeBtn.setFont(std);
        closeBtn.setText("Close");
        closeBtn.setSize(100,25);
        closeBtn.setLocation(690,5);
        closeBtn.setVisible(true);
        getContentPane().add(closeBtn);

        closeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
				saveAndClose();
			}
		});

        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
				// Ends any cell edit before closing, so the edited value is committed and the row
				// lock is released through the editor's stopCellEditing.
				stopEditingCell();
				saveAndClose();
			}
		});
		
        projectTable.requestFocus();
    }
	
    public void insertNewRecord() {
		// The button is disabled and a wait cursor is shown while the model adds the row, so a
		// second click cannot start another insert.
		insertBtn.setEnabled(false);
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		dpl.insertNewRow();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		insertBtn.setEnabled(true);
    }	
	
    public void runReport() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The report is built from the JTable itself, so it prints the rows in their current sort
        // order.
        new Print_Table_Report(projectTable,"Projects Report",600);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    public void stopEditingCell() {
		int rw = projectTable.getSelectedRow();
		int cl = projectTable.getSelectedColumn();
		// With no selected cell there is no editor to stop, so nothing happens.
		if (rw < 0 || cl < 0) return;
		TableCellEditor tce = projectTable.getCellEditor(rw,cl);
		tce.stopCellEditing();
	}

    public void openProject(int idx) {

		// getSelectedRow() returns -1 when no row is selected, and then nothing is opened.
		if (idx < 0) return;

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Open option for existing projects
		Data_List_Item_Interface rdr = dpl.getListRow(idx);

		// Column 2 of the row supplies the project number shown in the dialog title, for example
		// "Project Master - 1042".
		String projno = rdr.getValue(2);

		String title = "Project Master - "+projno;

        new Project_Master_Dialog(this, title, rdr);

        // A full data-changed event makes JTable clear its selection, so row idx is selected again
        // afterwards.
        dpl.fireTableDataChanged();
        projectTable.setRowSelectionInterval(idx,idx);

        setCursor(Cursor.getDefaultCursor());
		
    }

    public void saveAndClose() {
		setVisible(false);
        dispose();
    }

    /**
     * Called before a cell edit starts. It locks the selected row, then reloads all of that row's
     * values from the data file whether or not the lock succeeded, and returns the lock result to
     * decide whether editing may proceed.
     */
    public boolean loadAndLockRow() {
		boolean rc = false;
		int rw = projectTable.getSelectedRow();
		Data_List_Item_Interface rdr = dpl.getListRow(rw);
		rc = rdr.lock();
		rdr.loadAllValuesFromDataFile();
		return rc;
    }

   public void setTableConfig() {

        projectTable.setColumnSelectionAllowed(false);

        //Code for removing left over editor
         projectTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // clicking a column header sorts the list by that column
        MouseAdapter listMouseListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {

                TableColumnModel columnModel = projectTable.getColumnModel();
                // Maps the click's x position to a view column, then to a model column, because
                // users can drag columns into a different order. The value is -1 when the click
                // falls outside every column, and then no sort happens.
                int tableColumn = columnModel.getColumnIndexAtX(e.getX());
                int modelColumn = projectTable.convertColumnIndexToModel(tableColumn);

                if(e.getClickCount() > 0 && modelColumn!= -1) {
                    dpl.sortBy(modelColumn);
                }
            }
        };

        projectTable.getTableHeader().addMouseListener(listMouseListener);

        // editing locks the row; ending the edit releases the lock
        DefaultCellEditor defEdit = new DefaultCellEditor( new JTextField() ) {

            // An edit starts only if the default click rule allows it and the row can be locked.
            // If the lock fails, false is returned and the cell stays read-only.
            public boolean isCellEditable(EventObject event) {
				
                boolean rc = super.isCellEditable(event);
                if (rc) {
                  if (!loadAndLockRow()) return false;
                }
                return rc;
            }

            public void cancelCellEditing() {
				
                super.cancelCellEditing();
				// The row to unlock is found from the current selection, so this assumes the
				// selection has not moved since the edit began.
				Data_List_Item_Interface rdr = dpl.getListRow(projectTable.getSelectedRow());
				rdr.unlock();
            }

            public boolean stopCellEditing() {
				boolean rc;
                rc = super.stopCellEditing();
				Data_List_Item_Interface rdr = dpl.getListRow(projectTable.getSelectedRow());
				rdr.unlock();
				return rc;
            }
        };
		
        // Escape also unlocks the selected row directly from the key press on the text field.
        defEdit.getComponent().addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					Data_List_Item_Interface rdr = dpl.getListRow(projectTable.getSelectedRow());
					rdr.unlock();
                }
            }
        });

        for (int i = 0; i < dpl.getColumnCount(); i++) {

			// only String columns get the locking editor

			if ( dpl.getColumnClass(i).equals(stringClass == null ? (stringClass=classForName("java.lang.String")): stringClass)  ) {
            	projectTable.getColumn( projectTable.getColumnName(i)).setCellEditor(defEdit);
            }
        }
    }
	
    static Class stringClass;

    /**
     * Turns a missing class into a NoClassDefFoundError, so callers need not handle the checked
     * ClassNotFoundException.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
