/*
 * Shows the cost categories held in the user's network data as an editable table in a dialog, and
 * lets the user edit, reorder and insert categories. The inner dataModel reads and writes the
 * attributes of each category node through a shared column tag array; the buttons change the
 * linked list under costCategories and then rebuild dm.records from it. The table only sees
 * changes because every list change is followed by that rebuild. Closing the dialog, by button or
 * window close, saves the network data and disposes the dialog.
 */
package valnolia;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

public class Job_Record_Cost_Config extends JDialog {
	JPanel mainPanel = new JPanel();
	JLabel titleLabel = new JLabel();
	JTable costConfigTable = new JTable();
	JScrollPane costScrollPane = new JScrollPane();
	JButton	insertBtn = new JButton();
	JButton	closeBtn = new JButton();
	JButton	upBtn = new JButton();
	JButton	dnBtn = new JButton();
	JLabel jlinstrux = new JLabel();
	Border border = new EtchedBorder();

	/**
	 * The field initializers run in order, so user is set before dm is built; the dataModel
	 * constructor reads owner.user, so dm must stay declared after user.
	 */
	Data_User_Settings user = Data_User_Settings.get_Pointer();

	Util_P3Dates p3dates = Util_P3Dates.getInstance();
	/**
	 * The one table model, shared by the table and all button handlers; its records vector is
	 * replaced after each change to the list.
	 */
	dataModel dm = new dataModel(this);


	public Job_Record_Cost_Config(Dialog pFrame, String cmd, boolean modal) {
		super(pFrame, cmd, modal);

		//=======  container for the Configuaration Menu BEGIN =======
		mainPanel.setLocation(5, 70);
		mainPanel.setSize(620, 240);
		mainPanel.setVisible(true);
		mainPanel.setBorder(border);
		// With no layout manager, every child needs the explicit location and size set on it
		// below.
		mainPanel.setLayout(null);
		
		titleLabel.setLocation(10, 10);
		titleLabel.setFont(Global.D14B);
		titleLabel.setText("Cost Item Category Manager");
		titleLabel.setSize(240, 20);
		titleLabel.setVisible(true);
		mainPanel.add(titleLabel);
		//=======  container for the Configuaration Menu END  =======

		jlinstrux.setLocation(5, 250);
		jlinstrux.setFont(Global.D10P);
		// Each bold entry in this help text matches a table column title in the order that
		// dataModel.columnNames uses.
		jlinstrux.setText("<HTML><BODY Style='font-family: Arial, Helvetica, sans-serif; font-size: 9px; color: #000000;' >"
				+ "<B>Category Name</B> - This description is used for the category on reports and dialogs.<BR>\n"
				+ "<B>Has Quantity</B> - Category allows inclusion of a quantity along with cost info.<BR>\n"
				+ "<B>Auto-Include</B> - Will be included as a line item when new invoices are added.<BR>\n"
				+ "<B>Active</B> - Category is available for selection in new cost item records.<BR>\n"
				+ "<B>Report Column</B> - Cost reports show this category as its own column. All other costs are totaled under \"Other Costs\" column.<BR>\n"
				+ "</BODY></HTML>");
		jlinstrux.setSize(590, 145);
		jlinstrux.setVisible(true);
		jlinstrux.setVerticalAlignment(SwingConstants.TOP);
		getContentPane().add(jlinstrux);

		/** the move up button */
		upBtn.setToolTipText("moves the selected item up the list");
		upBtn.setVisible(true);
		upBtn.setText("Move Up");
		upBtn.setFont(Global.D10P);
		upBtn.setSize(new Dimension(90, 25));
		upBtn.setLocation(new Point(250, 5));
		mainPanel.add(upBtn);
		// Swaps the selected category with the one above it in the XML list, then rebuilds the
		// rows so the table order matches the list.
		upBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int sel = costConfigTable.getSelectedRow();
				// Row 0 cannot move up and -1 means no selection, so only rows 1 to size-1
				// qualify.
				if(sel > 0 && sel < dm.records.size()) {
					ParseXML info = (ParseXML)dm.records.elementAt(sel);
					if(ParseXML.moveNodeUp(user.networkdata.costCategories, info)) {
						// The rows are queried again because moveNodeUp relinks the nodes, which
						// leaves the old vector out of order.
						dm.records = user.networkdata.costCategories.findOccurancesOf("costcategory", new Vector<ParseXML>());
						// The selection follows the moved item, so pressing the button again keeps
						// moving the same category.
						costConfigTable.setRowSelectionInterval(sel-1, sel-1);
					}
				}
			}});

		/** the move down button */
		dnBtn.setToolTipText("moves the selected item down the list");
		dnBtn.setVisible(true);
		dnBtn.setText("Move Down");
		dnBtn.setFont(Global.D10P);
		dnBtn.setSize(new Dimension(90, 25));
		dnBtn.setLocation(new Point(340, 5));
		mainPanel.add(dnBtn);
		dnBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int sel = costConfigTable.getSelectedRow();
				// The last row cannot move down; for 4 rows only selections 0 to 2 pass.
				if(sel > -1 && sel < dm.records.size() - 1) {
					ParseXML info = (ParseXML)dm.records.elementAt(sel);
					if(ParseXML.moveNodeDown(user.networkdata.costCategories, info)) {
						dm.records = user.networkdata.costCategories.findOccurancesOf("costcategory", new Vector<ParseXML>());
						costConfigTable.setRowSelectionInterval(sel+1, sel+1);
					}
				}
			}});

		/** the close button */
		closeBtn.setToolTipText("Closes job cost confiuguration panel.");
		closeBtn.setVisible(true);
		closeBtn.setText("Close");
		closeBtn.setFont(Global.D10P);
		closeBtn.setSize(new Dimension(90, 25));
		closeBtn.setLocation(new Point(520, 5));
		mainPanel.add(closeBtn);
		// The same close() is used by the window listener, so both ways of leaving save the
		// changes.
		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				close();
			}});
		
		/** the insert button */
		insertBtn.setToolTipText("Insets a new line in the table above the selected line");
		insertBtn.setVisible(true);
		insertBtn.setText("Insert Line");
		insertBtn.setFont(Global.D10P);
		insertBtn.setSize(new Dimension(90, 25));		
		insertBtn.setLocation(new Point(430, 5));
		mainPanel.add(insertBtn);
		// Inserts above the selected row, or at the top when row 0 or nothing is selected.
		insertBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertCostCat();
			}});
		
		//==========  table with categories  ==========
		costScrollPane.setLocation(5, 40);
		costScrollPane.setSize(605, 200);
		costScrollPane.setVisible(true);
		costScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		costScrollPane.getViewport().add(costConfigTable);
		mainPanel.add(costScrollPane);
		costConfigTable.setVisible(true);
		costConfigTable.setShowVerticalLines(false);
		costConfigTable.setShowHorizontalLines(false);
		costConfigTable.setFont(Global.D10P);
		// The model must be set before the widths below, since the column model gets its five
		// columns (indices 0 to 4) from it.
		costConfigTable.setModel(dm);
		costConfigTable.setRowHeight(20);
		costConfigTable.getColumnModel().getColumn(0).setPreferredWidth(150);
		costConfigTable.getColumnModel().getColumn(1).setPreferredWidth(90);
		costConfigTable.getColumnModel().getColumn(2).setPreferredWidth(90);
		costConfigTable.getColumnModel().getColumn(3).setPreferredWidth(90);
		costConfigTable.getColumnModel().getColumn(4).setPreferredWidth(90);
		
		//==== Make the header labels bold =====
		JTableHeader header = costConfigTable.getTableHeader();
		Font font = header.getFont();
		final Font boldFont = font.deriveFont(Font.BOLD);
		final TableCellRenderer headerRenderer = header.getDefaultRenderer();
		// Wraps the header's default renderer and only swaps its font to bold, keeping its look
		// otherwise.
		TableCellRenderer renderer = new TableCellRenderer() {
			         public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			        	 Component orig = headerRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			        	 orig.setFont(boldFont);
			        	 return orig;
			         }
		      };
		 header.setDefaultRenderer(renderer);
		 
		getContentPane().add(mainPanel);
		// Sends the window's close box through close() so edits are saved there too.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				close();
			}});					
		setResizable(false);
		setLocation(100, 100);
		setSize(630, 400);
	}	/**	end of Job_Record_Cost_Config constructor	*/

	/** saves the settings and closes the dialog */
	public void close(){
		// Saves and releases the network data; the message shown depends only on its result, and
		// the dialog closes either way.
		if (user.networkdata.saveAndUnlock()) {
			JOptionPane.showMessageDialog(this, "Cost Configuration Changes Saved.", "Changes Saved", JOptionPane.INFORMATION_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(this, "Cost Configuration changes could NOT be saved.\n", "Error saving Enterprise settings", JOptionPane.ERROR_MESSAGE);
		}
		dispose();
	}
	
	/** inserts (adds) a new item BEFORE the selected item */
	public void insertCostCat() {
		// The new node gets a time-based hex id as its dataValue and a placeholder label; its
		// other attributes are left unset.
		ParseXML entry = new ParseXML();
		entry.nodeName = "costcategory";
		entry.dataValue = getNewIndex();
		entry.setNodeParm("LABEL", "new cost category");
		
		int pos = costConfigTable.getSelectedRow();
		// For a selection past the first row the node is spliced in front of the target by
		// pointing the target's predecessor at it.
		if (pos > 0 ) {
			ParseXML target = (ParseXML)dm.records.elementAt(pos);
			entry.next = target;
			user.networkdata.costCategories.findPredecessorTo(target).next = entry;
			dm.records = user.networkdata.costCategories.findOccurancesOf("costcategory", new Vector<ParseXML>());
			// The rows are rebuilt first so the new row exists when the table is told about it at
			// the old index.
			dm.fireTableRowsInserted(pos, pos);
			costConfigTable.setRowSelectionInterval(pos, pos);
		}
		else {
			// Row 0 and no selection (-1) both put the node at the head of the list, as the first
			// child under costCategories.
			entry.next = user.networkdata.costCategories.sub;
			user.networkdata.costCategories.sub = entry;
			dm.records = user.networkdata.costCategories.findOccurancesOf("costcategory", new Vector<ParseXML>());
			dm.fireTableRowsInserted(0, 0);
			costConfigTable.setRowSelectionInterval(0, 0);
		}
	}
	
	/** Creates a unique hex string by converting system time in seconds to hex,
	 * counting up until the value is not yet used by another cost category.
	 */
	public String getNewIndex() {
		boolean unique = false;
		String idxinfo = "";
		// For example, if the seconds count is 255 the first try is "ff"; if "ff" is taken, 256
		// gives "100", and so on until a free id is found.
		long idxval = new Date().getTime() / 1000;		// current time in seconds
		while(!unique) {
			idxinfo = Long.toHexString(idxval);
			unique = checkUniqueness(idxinfo);
			idxval++;
		}
		return idxinfo;
	}
	
	/** Check whether proposed new index value is unique with in the list of cost categories
	 * @param checkPrevious - new index value to check
	 * @return true means unique
	 */
	public boolean checkUniqueness(String checkPrevious) {
		// Compares only against the ids in dm.records, so it relies on those rows being current.
		for(ParseXML item : (Vector<ParseXML>)dm.records) {
			if(checkPrevious.equals(item.dataValue)) {
				return false;
			}
		}
		return true;
	}
	
	/*	=========================================================================
	 * below this point are methods which govern the table that displays the cost categories
	 * =========================================================================
	 */
	static Class stringClass;
	static Class booleanClass;
	/**
	 * A missing class is rethrown as an error, not handled, since these core classes are always
	 * present.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}	/**	end of static Class loadClass	*/
	
	/**
	 * Maps each row to a category node and each column to an attribute tag through
	 * Data_Network.costItemAttributeTags by column index.
	 */
	protected static class dataModel extends AbstractTableModel {
		Vector records;
		String[] columnNames;
		private final Job_Record_Cost_Config owner;
		//----------------------------------------------------------------------
		public dataModel(Job_Record_Cost_Config pTable){
			owner = pTable;
			
			records = null;
			columnNames = new String[] {"Category Name", "Has Quantity", "Auto-Include", 
					"Active", "Report Column"};

			// The table starts with the category nodes found under costCategories when the dialog
			// is built.
			records = owner.user.networkdata.costCategories.findOccurancesOf("costCategory", new Vector<ParseXML>());
		} 	/**	end of dataModel constructor	*/
		//----------------------------------------------------------------------
		public int getRowCount() { return records.size(); }
		//----------------------------------------------------------------------
		public int getColumnCount() { return columnNames.length; }
		//----------------------------------------------------------------------
		public Object getValueAt(int row, int col) {
			// Column 0 returns the attribute text; the other columns are flags, where only the
			// exact text "Y" counts as true.
			ParseXML thisdata = (ParseXML)records.elementAt(row);

			String retdata = thisdata.getNodeParm(Data_Network.costItemAttributeTags[col]);
			if(col == 0) return retdata;
			else {
				if(retdata.equals("Y")) return Boolean.TRUE;
				else return Boolean.FALSE;
			}
		} 	/**	end of getValueAt	*/
		//----------------------------------------------------------------------
		public String getColumnName(int column) { return columnNames[column]; }
		//----------------------------------------------------------------------
		protected Vector get_ColumnNames() {
			Vector retval = new Vector();
			for (int i=0; i<columnNames.length; i++) retval.add(columnNames[i]);
			return retval;
		} 	/**	end of get_ColumnNames	*/
		//----------------------------------------------------------------------
		public void setValueAt(Object value, int row, int col) {
			// A checked box is stored as "Y"; an unchecked one is stored as "false", which
			// getValueAt still reads as false because it is not "Y".
			String retval = value.toString();
			if (col != 0) if(value.equals(Boolean.TRUE)) retval = "Y";
			ParseXML thisdata = (ParseXML)records.elementAt(row);
			thisdata.setNodeParm(Data_Network.costItemAttributeTags[col], retval);	
		} 	/**	end of setValueAt	*/
		
		//----------------------------------------------------------------------
		public Class getColumnClass(int c) {
			// The String and Boolean classes are loaded once and kept in the static fields;
			// Boolean makes JTable draw columns 1 to 4 as checkboxes.
			if(c == 0) return (stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
			else return (booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass);
		}	/**	end of getColumnClass	*/

		//----------------------------------------------------------------------
		public boolean isCellEditable(int row, int col) { return true; }

	} 	/**	end of Class dataModel	*/

}
// end of class
