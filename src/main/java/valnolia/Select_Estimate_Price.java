/*
 * A dialog that lists a job's bidders in a sortable six-column table and lets the user take the
 * price for one of four quantities, copying it and the column's quantity into the two fields above
 * the table. Bidder_Comparison_Table maps the six view columns onto columns of
 * job.bidder_Table_Model and keeps an indexes array that reorders rows with a stable merge sort;
 * header clicks re-sort and flip direction when the same column is clicked again. Cell clicks and
 * row or column selection changes all lead through handleSelection into setData, which calls
 * setNumbers and records the row's vendor value in selBidder. OK and Cancel both hide and dispose
 * the dialog; Cancel and closing the window also set cancel, so cancel, selBidder and the two
 * fields hold the outcome afterwards.
 */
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
import javax.swing.ScrollPaneConstants;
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

public class Select_Estimate_Price extends JDialog {

	/**
	 * Set true by Cancel and by closing the window; OK leaves it false, so it tells whether the
	 * dialog ended with OK.
	 */
	boolean cancel = false;
	/**
	 * Non-null only until the first windowOpened, which clears it, so the courtesy note is shown
	 * at most once per dialog.
	 */
	JDialog activation_this = null;

	JToolBar jToolBar_Top = new JToolBar();
	JButton jButton_OK = new JButton();
	JButton jButton_Cancel = new JButton();
	
	JButton jButton_Help = new JButton();
	JLabel jLabel_Title = new JLabel();
	JLabel jLabel_Helptxt = new JLabel();
	JLabel jLabel_Quantity = new JLabel();
	JLabel jLabel_Price = new JLabel();
	Util_Quantity_Field jTextArea_Quantity =
		new Util_Quantity_Field(0, 12);
	Util_Price_Field jTextArea_Price =
		new Util_Price_Field(0.0, 12);

	JScrollPane jScrollPane1 = new JScrollPane();
	/**
	 * Its model is replaced in the constructor by a Bidder_Comparison_Table over the job's bidder
	 * model.
	 */
	JTableComparison jTable_Comparison = new JTableComparison(this);

	JButton jButton_Clear = new JButton();

	Job_Control_Dialog parent;
	Job_Record_Data job;
	/**
	 * Built here without a model; the constructor replaces it with one wrapping
	 * job.bidder_Table_Model after initComponents has run.
	 */
	Bidder_Comparison_Table table = new Bidder_Comparison_Table(this);
	/**
	 * Lowest selected row, kept by the row-selection listener, or -1 when nothing is selected;
	 * SelectionListener ignores events while it is negative. handleSelection reads its own local
	 * copy from the table instead.
	 */
	int selectedRow = -1;
	
	/**
	 * Vendor value of the row whose price was last taken; clearSelection empties it.
	 */
	String selBidder = "";

	/**
	 * Kept in a field so turnOffEditingActions can remove this same listener instance.
	 */
	MouseAdapter ml = new Estimate_Table_Mouse_Listener(this);
	
	public Select_Estimate_Price(Dialog dialog, boolean modal, Job_Record_Data job) {

		super(Global.getParentFrame(dialog), modal);
		
		activation_this = this;
		
		this.job = job;

		try {

			// Any exception while building the layout is printed and construction goes on with
			// whatever was built.
			initComponents();

			EtchedBorder et = new EtchedBorder();
			jToolBar_Top.setBorder(et);
			this.setResizable(false);
			this.setLocationRelativeTo(dialog);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The cast requires the owner to be a Job_Control_Dialog; any other Dialog throws
		// ClassCastException here.
		parent = (Job_Control_Dialog) dialog;
		// setModel on this sorter fixes the six column mappings and builds an identity row order
		// sized to the bidder model.
		table = new Bidder_Comparison_Table(this, this.job.bidder_Table_Model);
		jTable_Comparison.setModel(table);

		jLabel_Title.setText(
			"Job: "
				+ this.job.job_Record.PRJREF.Data0
				+ " - "
				+ this.job.job_Record.PRJDESC.Data0);

		// Registering the header sorter also turns column selection off, so it must come before
		// the lines that turn it back on.
		table.addMouseListenerToHeaderInTable(jTable_Comparison);

		// Single selection with both row and column selection allowed selects one cell, and the
		// cell's column picks the quantity.
		jTable_Comparison.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		jTable_Comparison.setColumnSelectionAllowed(true);
		jTable_Comparison.setRowSelectionAllowed(true);
		jTable_Comparison.getColumnModel().getColumn(0).setPreferredWidth(200);

		// One price renderer instance serves all four quantity columns, 2 to 5.
		DefaultTableCellRenderer r = new Util_Price_CellRend(job);
		((Util_Price_CellRend) r).setHorizontalAlignment(JLabel.CENTER);

		DefaultTableCellRenderer rTxt = new Util_Bid_Status_CellRend();
		((Util_Bid_Status_CellRend) rTxt).setHorizontalAlignment(JLabel.CENTER);

		DefaultTableCellRenderer rBack = new DefaultTableCellRenderer() {

			public void setValue(Object color) {
				this.setBackground((Color) color);
			}
		};

		// Column 1 holds a Byte status; getValueAt returns 3 there when model column 18 is 1.
		jTable_Comparison.getColumnModel().getColumn(1).setCellRenderer(rTxt);
		
		jTable_Comparison.getColumnModel().getColumn(2).setCellRenderer(r);
		jTable_Comparison.getColumnModel().getColumn(3).setCellRenderer(r);
		jTable_Comparison.getColumnModel().getColumn(4).setCellRenderer(r);
		jTable_Comparison.getColumnModel().getColumn(5).setCellRenderer(r);

		// Sorts by model column 0 directly, not through column_Index as header clicks do, so the
		// starting order follows a column that is not among the six shown.
		table.sortByColumn(0, true);
		// Preselects the first row; JTable rejects row 0 with IllegalArgumentException when the
		// bidder model is empty.
		this.jTable_Comparison.setRowSelectionInterval(0, 0);

		// show the column headers in bold

		JTableHeader header = jTable_Comparison.getTableHeader();

		// Derived once from the header's current font and reused for every header cell.
		final Font boldFont = header.getFont().deriveFont(Font.BOLD);
		// The original header renderer is captured before it is replaced, so the wrapper below can
		// delegate to it and change only the font.
		final TableCellRenderer headerRenderer = header.getDefaultRenderer();

		header.setDefaultRenderer(new TableCellRenderer() {

			/**
			 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
			 */
			public Component getTableCellRendererComponent(
				JTable table,
				Object value,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {

				Component comp =
					headerRenderer.getTableCellRendererComponent(
						table,
						value,
						isSelected,
						hasFocus,
						row,
						column);

				comp.setFont(boldFont);
				return comp;
			}
		});

	}

	// Opens with the given price and quantity already filled in

	public Select_Estimate_Price(
		Dialog dialog,
		boolean modal,
		Job_Record_Data job,
		String price,
		String quantity) {

		// Full construction runs first so the fields exist before setNumbers fills them; both
		// strings must be non-null because setNumbers calls length() on them.
		this(dialog, modal, job);

		setNumbers(price, quantity);
	}

	public void jTable_ComparisonMouseClicked(MouseEvent e) {
		// The argument is not read; the currently selected cell decides the values, and setData
		// shows a hint when the cell lies in column 0 or 1 or no column is selected.
		handleSelection(0);
	}

	public void initComponents() throws Exception {

		// Images come from the classpath through the system class loader; Toolkit.getImage loads
		// them lazily.
		Image ok = getToolkit().getImage(ClassLoader.getSystemResource("Images/BTN_OK.jpg"));
		Image cancel = getToolkit().getImage(ClassLoader.getSystemResource("Images/BTN_Cancel.jpg"));
		Image help = getToolkit().getImage(ClassLoader.getSystemResource("Images/BTN_Help2.jpg"));
		
		jToolBar_Top.setSize(new Dimension(696, 60));
		jToolBar_Top.setLocation(new Point(0, 0));
		jToolBar_Top.setVisible(true);
		// Null layouts here and on the content pane place every component at the absolute sizes
		// and locations set below.
		jToolBar_Top.setLayout(null);
		jToolBar_Top.setFloatable(false);

		jButton_OK.setIcon(new ImageIcon(ok));
		jButton_OK.setToolTipText("Close screen save changes");
		jButton_OK.setVisible(true);
		jButton_OK.setSize(new Dimension(50, 50));
		jButton_OK.setLocation(new Point(635, 5));

		jButton_Cancel.setToolTipText("Close dialog without selection");
		jButton_Cancel.setIcon(new ImageIcon(cancel));
		jButton_Cancel.setVisible(true);
		jButton_Cancel.setSize(new Dimension(50, 50));
		jButton_Cancel.setLocation(new Point(580, 5));

		jButton_Help.setIcon(new ImageIcon(help));
		jButton_Help.setToolTipText("Access help system");
		jButton_Help.setVisible(true);
		jButton_Help.setSize(new Dimension(50, 50));
		jButton_Help.setLocation(new Point(525, 5));

		jLabel_Title.setSize(new Dimension(490, 25));
		jLabel_Title.setLocation(new Point(5, 5));
		jLabel_Title.setVisible(true);
		jLabel_Title.setText("Job: ");
		jLabel_Title.setFont(new Font("Dialog", Font.BOLD, 16));

		jLabel_Helptxt.setSize(new Dimension(370, 25));
		jLabel_Helptxt.setLocation(new Point(5, 95));
		jLabel_Helptxt.setVisible(true);
		jLabel_Helptxt.setText("Select a Price from a Quantity Column below.");
		jLabel_Helptxt.setForeground(new Color(170, 0, 0));
		jLabel_Helptxt.setFont(new Font("Dialog", Font.BOLD, 14));

		jLabel_Quantity.setLocation(new Point(400, 65));
		jLabel_Quantity.setSize(new Dimension(195, 20));
		jLabel_Quantity.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel_Quantity.setVisible(true);
		jLabel_Quantity.setText("Quantity Selected");
		jLabel_Quantity.setFont(new Font("Dialog", Font.BOLD, 11));

		jTextArea_Quantity.setLocation(new Point(600, 65));
		jTextArea_Quantity.setSize(new Dimension(85, 20));
		jTextArea_Quantity.setVisible(true);
		jTextArea_Quantity.setFont(new Font("Monospaced", Font.PLAIN, 11));
		jTextArea_Quantity.setEditable(true);
		jTextArea_Quantity.setBackground(new Color(239, 255, 255));

		jLabel_Price.setLocation(new Point(400, 90));
		jLabel_Price.setSize(new Dimension(195, 20));
		jLabel_Price.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel_Price.setVisible(true);
		jLabel_Price.setText("Price for Quantity");
		jLabel_Price.setFont(new Font("Dialog", Font.BOLD, 11));

		jTextArea_Price.setLocation(new Point(600, 90));
		jTextArea_Price.setSize(new Dimension(85, 20));
		jTextArea_Price.setVisible(true);
		jTextArea_Price.setFont(new Font("Monospaced", Font.PLAIN, 11));
		jTextArea_Price.setEditable(true);
		jTextArea_Price.setBackground(new Color(239, 255, 255));
		jTextArea_Price.setHorizontalAlignment(SwingConstants.RIGHT);
		// initComponents runs after the constructor has assigned this.job, so the price field
		// receives the dialog's job.
		jTextArea_Price.setjob(job);

		jScrollPane1.setLocation(new Point(5, 120));
		jScrollPane1.setSize(new Dimension(680, 220));
		jScrollPane1.setVerticalScrollBarPolicy(
			ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPane1.setVisible(true);
		jScrollPane1.setHorizontalScrollBarPolicy(
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jTable_Comparison.setIntercellSpacing(new Dimension(0, 0));
		jTable_Comparison.setVisible(true);
		jTable_Comparison.setShowVerticalLines(true);
		jTable_Comparison.setShowHorizontalLines(true);

		jButton_Clear.setText("Clear Price and Quantity");
		jButton_Clear.setVisible(true);
		jButton_Clear.setSize(new Dimension(200, 30));
		jButton_Clear.setLocation(new Point(485, 345));
		jButton_Clear.setFont(new Font("Dialog", Font.BOLD, 12));

		this.setLocation(new Point(0, 0));
		this.getContentPane().setLayout(null);
		this.setTitle("Bid Selector - Select Quantity and Price");
		
		jToolBar_Top.add(jLabel_Title);
		jToolBar_Top.add(jButton_OK);
		jToolBar_Top.add(jButton_Cancel);
		jToolBar_Top.add(jButton_Help);

		jScrollPane1.getViewport().add(jTable_Comparison);

		this.getContentPane().add(jLabel_Helptxt);
		this.getContentPane().add(jLabel_Quantity);
		this.getContentPane().add(jTextArea_Quantity);
		this.getContentPane().add(jLabel_Price);
		this.getContentPane().add(jTextArea_Price);

		this.getContentPane().add(jToolBar_Top);
		this.getContentPane().add(jScrollPane1);
		this.getContentPane().add(jButton_Clear);

		this.setSize(new Dimension(700, 430));

		this.addWindowListener(new WindowAdapter() {

			public void windowOpened(WindowEvent evt) {

				// Later openings find it null and skip the note.
				if(activation_this == null) return;

				// Position 5 of the user's dontShow string decides whether note 5 is shown; the
				// string needs at least six characters or charAt throws.
				if(Data_User_Settings.get_Pointer().dontShow.charAt(5) == 'Y') {

					Courtesy_Note_Dialog cnd = new Courtesy_Note_Dialog(5, activation_this, true);
					cnd.setModal(true);       			
					cnd.setVisible(true);
					Global.osxKludge();
				}

				activation_this = null;
			}

			public void windowClosing(WindowEvent e) {

				// Closing the window counts as Cancel.
				thisWindowClosing(e);
			}
		});

		jButton_OK.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				// Wired as an ActionListener, so keyboard activation of OK also runs it.
				jButton_OKMouseClicked(evt);
			}
		});

		jButton_Cancel.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				jButton_CancelActionPerformed(evt);
			}
		});

		jButton_Help.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// A failure to open the help page is caught and dropped without any message.
				try {
					BrowserLauncher.openURL(Global.helpURL + "comparebids.html");

				} catch (Exception e) {
				}
			}
		});
		
		jButton_Clear.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				clearSelection();
			}
		});

		jTextArea_Price.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent evt) {

				// The price field switches to its editing form on focus gain and back to
				// setToDisplay when focus leaves or Enter fires the listener below.
				jTextArea_Price.setToEdit();
			}

			public void focusLost(FocusEvent evt) {

				jTextArea_Price.setToDisplay();
			}
		});

		jTextArea_Price.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {

				jTextArea_Price.setToDisplay();
			}
		});

		ListSelectionModel rowListSelectionModel =
			(ListSelectionModel) jTable_Comparison.getSelectionModel();
			
		// Swing's default selection model notifies listeners last-added first, so
		// SelectionListener, added later, runs before this one and sees the selectedRow left by
		// the previous event.
		rowListSelectionModel.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent lse) {

				// Events during a drag are skipped; only the settled selection updates
				// selectedRow.
				if (lse.getValueIsAdjusting()) {

					return;
				}

				ListSelectionModel lsm = (ListSelectionModel) lse.getSource();
				if (!lsm.isSelectionEmpty()) {

					// Under single selection the minimum index is the one selected row.
					selectedRow = lsm.getMinSelectionIndex();

				} else {

					selectedRow = -1;
				}
				
				return;
			}
		});
		
		// Running the listener above here makes selectedRow 0 rather than -1 before
		// SelectionListener is attached.
		rowListSelectionModel.setSelectionInterval(0,0);
		
		// One listener watches both the row and the column selection models, so changing either
		// the row or the quantity column refills the fields.
		SelectionListener listener = new SelectionListener(jTable_Comparison);
		jTable_Comparison.getSelectionModel().addListSelectionListener(listener);
		jTable_Comparison.getColumnModel().getSelectionModel().addListSelectionListener(listener);

		jTable_Comparison.addMouseListener(ml);
	}
		
	/**
	 * Passes every column on, so setData can show the invalid-column message for columns 0 and 1,
	 * or for -1 when no column is selected.
	 */
	void handleSelection(int ig) {

		int selectedCol = jTable_Comparison.getSelectedColumn();
		int selectedRow = jTable_Comparison.getSelectedRow();
		
		setData(selectedCol, selectedRow, 0);
	}

	/**
	 * Returns quietly for columns 0 and 1 and for no row, so selection changes never raise the
	 * message; the adjusting flag only changes the code handed to setData.
	 */
	void handleSelection(int ig, ListSelectionEvent e) {

		int selectedCol = jTable_Comparison.getSelectedColumn();
		int selectedRow = jTable_Comparison.getSelectedRow();

		if(selectedCol < 2) {
			return;
		}
		if(selectedRow < 0) {
			return;
		}

		if (!e.getValueIsAdjusting()){
			setData(selectedCol, selectedRow, 1);
		}else {
			setData(selectedCol, selectedRow, 2);
		}
	}

	/**
	 * Zeros both fields and forgets the vendor, leaving the table selection as it is.
	 */
	void clearSelection(){
		
		jTextArea_Price.setValue(0.0);
		jTextArea_Quantity.setValue(0);
				
		selBidder = "";
	}
	
	/**
	 * An empty string becomes zero. A non-empty price must parse with Double.valueOf, or it throws
	 * NumberFormatException; grouping commas are not accepted. The value is held at double
	 * precision. The quantity string is passed on unchanged.
	 */
	void setNumbers(String price, String quant) {

		if (price.length() > 0) {

			double f = Double.valueOf(price).doubleValue();
			jTextArea_Price.setValue(f);

		} else {

			jTextArea_Price.setValue(0.0);
		}

		// A non-empty quantity is handed to the field as the String itself, an empty one as int 0.
		if (quant.length() > 0) {

			jTextArea_Quantity.setValue(quant);

		} else {

			jTextArea_Quantity.setValue(0);
		}

		repaint();
	}

	/**
	 * Only a real row in columns 2 to 5 fills the fields: the cell text becomes the price and the
	 * column header becomes the quantity, e.g. col 3 gives job_Record.QUANT2.Data0 from
	 * getColumnName.
	 */
	void setData(int col, int row, int ig) {

		// Prints a trace to standard output for each settled selection event, the ones passed with
		// ig 1.
		if(ig == 1)System.out.println("\nsetdata (ig = 1) - selectedRow: " + selectedRow + " Col:" + col + " Row: " + row);
		
		if (row >= 0 && col >= 2) {

			if(((Byte) jTable_Comparison.getValueAt(row, 1)).byteValue() != 1){
			}
			setNumbers((String) (jTable_Comparison.getValueAt(row, col)), jTable_Comparison.getColumnName(col));
			
			// Takes the view row, which getVendorAt maps through the sort order to the model row.
			selBidder = (String) jTable_Comparison.getVendorAt(row);
		}

		// isVisible keeps the message from appearing while the dialog is hidden.
		if (col < 2 && this.isVisible()) {

			JOptionPane.showMessageDialog(
				this,
				"Please select a price for quantity at right.",
				"Invalid Column",
				JOptionPane.INFORMATION_MESSAGE);
		}
	}

	void thisWindowClosing(WindowEvent e) {

		cancel = true;

		this.setVisible(false);
		// Hiding releases a modal setVisible(true) caller before the window's resources are freed.
		this.dispose();
	}

	public void jButton_OKMouseClicked(ActionEvent evt) {

		// A blank field is set to zero so the dialog closes holding 0 rather than empty text.
		if (this.jTextArea_Price.getText().length() == 0) {

			this.jTextArea_Price.setValue(0.0);
		}
		
		if (this.jTextArea_Quantity.getText().length() == 0) {

			this.jTextArea_Quantity.setValue(0);
		}
		
		this.setVisible(false);
		this.dispose();
	}

	public void jButton_CancelActionPerformed(ActionEvent evt) {

		cancel = true;

		this.setVisible(false);
		this.dispose();
	}

	public void turnOffEditingActions(){
		
		// Removes only the click listener; selection changes still reach SelectionListener and can
		// still fill the fields.
		jTable_Comparison.removeMouseListener(ml);
	}
	
	// Sorting view over the bidder table model showing six of its columns,
	// including the prices for the four quantities.

	public class Bidder_Comparison_Table extends TableMap {

		/**
		 * View-to-model row map: indexes[viewRow] is the model row; reallocateIndexes resets it to
		 * identity and sort reorders it.
		 */
		int indexes[] = new int[0];
		int column_Count = 6;
		/**
		 * Maps each of the six view columns to a model column; setModel fills it.
		 */
		int[] column_Index = new int[column_Count];
		/**
		 * Model column numbers to sort by, most significant first; sortByColumn leaves exactly
		 * one.
		 */
		Vector sortingColumns = new Vector();
		boolean ascending = true;
		/**
		 * View column of the previous header click, -1 before any; clicking that same column again
		 * flips ascending.
		 */
		int oldColumn = -1;
		//The number of compares
		int compares;

		public Bidder_Comparison_Table(Select_Estimate_Price dlg) {
			super();
		}

		public Bidder_Comparison_Table(
			Select_Estimate_Price dlg,
			AbstractTableModel inModel) {
			super();
			setModel(inModel);
		}

		public void setModel(TableModel model) {

			super.setModel(model);

			column_Index[0] = 1;
			column_Index[1] = 2;
			column_Index[2] = 19; // p1
			column_Index[3] = 20; // p2
			column_Index[4] = 21; // p3
			column_Index[5] = 22; // p4

			// Must follow super.setModel, because it sizes indexes from the new model's row count.
			reallocateIndexes();
		}

		/**
		 * Parses with the default locale's number format, so in a US locale "1,250.50" gives
		 * 1250.5, while text such as "$5" fails to parse and yields 0.
		 */
		public double stringToDouble(String value) {

			double doubleVal = 0;
			NumberFormat nf = NumberFormat.getNumberInstance();
			try {

				Number r = nf.parse(value);
				doubleVal = r.doubleValue();

			} catch (Exception pe) {
			}

			return doubleVal;
		}

		/**
		 * Empty strings sort after every number.
		 * @param value1 String object
		 * @param value2 String object
		 * @return int
		 */

		public int strNumComp(String value1, String value2) {

			// Because compare negates results when descending, empty prices come first in
			// descending order. Two empty prices are equal.
			if (value1.equals("") && value2.equals(""))
				return 0;
			if (value1.equals(""))
				return 1;

			if (value2.equals(""))
				return -1;

			// A non-empty value that fails to parse counts as 0, so text like "n/a" sorts together
			// with a price of 0.
			double d1 = stringToDouble(value1);
			double d2 = stringToDouble(value2);

			if (d1 < d2) {

				return -1;

			} else if (d1 > d2) {

				return 1;

			} else {

				return 0;
			}
		}

		/**
		 * column is a model column, not a view column: header clicks pass column_Index values and
		 * the initial sort passes 0.
		 */
		public int compareRowsByColumn(int row1, int row2, int column) {

			Class type = model.getColumnClass(column);
			TableModel data = model;

			// Check for nulls.

			Object o1 = data.getValueAt(row1, column);
			Object o2 = data.getValueAt(row2, column);

			// If both values are null return 0.
			if (o1 == null && o2 == null) {
				return 0;

			} else if (o1 == null) { // Define null less than everything.
				return -1;

			} else if (o2 == null) {
				return 1;
			}

			// Model columns 19 to 22 and 25 are compared as numeric text via strNumComp before any
			// type check, whatever class the model reports for them.
			if ((column >= 19 && column <= 22) || column == 25) {

				// numeric string compare
				return strNumComp(
					(String) model.getValueAt(row1, column).toString(),
					(String) model.getValueAt(row2, column).toString());

			} else if (
				type.getSuperclass() == Number.class) {

				// Reached when the column class's direct superclass is Number, e.g. Integer or
				// Double; a class declared as Number itself fails that test and is compared as
				// text at the end.
				Number n1 = (Number) data.getValueAt(row1, column);
				double d1 = n1.doubleValue();
				Number n2 = (Number) data.getValueAt(row2, column);
				double d2 = n2.doubleValue();

				if (d1 < d2) {

					return -1;

				} else if (d1 > d2) {

					return 1;

				} else {

					return 0;
				}

			} else if (type == Date.class) {

				Date d1 = (Date) data.getValueAt(row1, column);
				long n1 = d1.getTime();
				Date d2 = (Date) data.getValueAt(row2, column);
				long n2 = d2.getTime();

				if (n1 < n2) {

					return -1;

				} else if (n1 > n2) {

					return 1;

				} else {

					return 0;
				}

			} else if (type == String.class) {

				String s1 = (String) data.getValueAt(row1, column);
				String s2 = (String) data.getValueAt(row2, column);
				int result = s1.compareTo(s2);

				if (result < 0) {

					return -1;

				} else if (result > 0) {

					return 1;

				} else {

					return 0;
				}

			} else if (type == Boolean.class) {

				Boolean bool1 = (Boolean) data.getValueAt(row1, column);
				boolean b1 = bool1.booleanValue();

				Boolean bool2 = (Boolean) data.getValueAt(row2, column);
				boolean b2 = bool2.booleanValue();

				if (b1 == b2) {

					return 0;

				} else if (b1) { // Define false < true

					return 1;

				} else {

					return -1;
				}

			} else {

				// Other types compare by their toString text, which is lexicographic, so "10"
				// sorts before "9".
				String s1 = data.getValueAt(row1, column).toString();
				String s2 = data.getValueAt(row2, column).toString();
				int result = s1.compareTo(s2);

				if (result < 0) {

					return -1;

				} else if (result > 0) {

					return 1;

				} else {

					return 0;
				}
			}
		}

		/**
		 * The first sorting column that differs decides, negated when descending; rows equal on
		 * every key return 0, which shuttlesort's <= test keeps in their current order.
		 */
		public int compare(int row1, int row2) {

			compares++;

			for (int level = 0; level < sortingColumns.size(); level++) {

				Integer column = (Integer) sortingColumns.elementAt(level);
				int result = compareRowsByColumn(row1, row2, column.intValue());
				if (result != 0) {
					return ascending ? result : -result;
				}
			}
			return 0;
		}

		public void reallocateIndexes() {

			// Resets to identity, dropping any sort; tableChanged re-sorts straight afterwards.
			int rowCount = model.getRowCount();

			// Set up a new array of indexes with the right number of elements
			// for the new data model.
			indexes = new int[rowCount];

			// Initialise with the identity mapping.
			for (int row = 0; row < rowCount; row++) {

				indexes[row] = row;
			}
		}

		public void tableChanged(TableModelEvent e) {

			// The map is resized before the event is passed on, so listeners that read rows see
			// the new row count; then the default ascending sort by model column 0 replaces any
			// order chosen from the header.
			reallocateIndexes();
			super.tableChanged(e);
			sortByColumn(0, true);
		}

		public void checkModel() {

			// Only reports a size mismatch on standard error; lookups still go on with the
			// existing map.
			if (indexes.length != model.getRowCount()) {

				System.err.println(
					"Sorter not informed of a change in model.");
			}
		}

		public void sort(Object sender) {

			checkModel();
			compares = 0;
		
			// Sorts from a copy of the current order into indexes itself; since shuttlesort is
			// stable, rows that compare equal keep their order from before this sort.
			shuttlesort((int[]) indexes.clone(), indexes, 0, indexes.length);
		}

		/**
		 * Swaps whenever the earlier row compares as exactly -1 against a later one, so with
		 * ascending true it orders rows from greatest to least; it costs a number of comparisons
		 * quadratic in the row count.
		 */
		public void n2sort() {

			for (int i = 0; i < getRowCount(); i++) {

				for (int j = i + 1; j < getRowCount(); j++) {

					if (compare(indexes[i], indexes[j]) == -1) {

						swap(i, j);
					}
				}
			}
		}

		// Stable merge sort that shuttles the indexes between the two
		// arrays; it needs twice the space of an in-place algorithm.
		public void shuttlesort(int from[], int to[], int low, int high) {

			// Ranges of 0 or 1 element are left as they are, which is correct only because sort
			// hands in two arrays with equal contents.
			if (high - low < 2) {

				return;
			}
			
			// Each half is sorted from to into from, so after both calls from holds two sorted
			// runs that the loop below merges into to.
			int middle = (low + high) / 2;
			shuttlesort(to, from, low, middle);
			shuttlesort(to, from, middle, high);

			int p = low;
			int q = middle;

			/* Short-cut: if the two halves are already in order, no
			further comparisons are needed and the sub-array is just
			copied. The array must be copied rather than assigned so
			that sister calls in the recursion stay in step. The
			short-cut is skipped for three elements or fewer. */

			if (high - low >= 4
				&& compare(from[middle - 1], from[middle]) <= 0) {
				for (int i = low; i < high; i++) {

					to[i] = from[i];
				}

				return;
			}

			// A normal merge.
			for (int i = low; i < high; i++) {

				// Takes from the left run while it has elements and its head is not greater; <=
				// rather than < keeps equal rows left-first, which makes the sort stable. Example:
				// runs [3,5] and [1,4] merge to [1,3,4,5].
				if (q >= high
					|| (p < middle && compare(from[p], from[q]) <= 0)) {
					to[i] = from[p++];

				} else {

					to[i] = from[q++];
				}
			}
		}

		public void swap(int i, int j) {
			int tmp = indexes[i];
			indexes[i] = indexes[j];
			indexes[j] = tmp;
		}

		// The mapping only affects the contents of the data rows.
		// Pass all requests to these rows through the mapping array: "indexes".

		public int getRealRowAt(int parm1) {

			checkModel();
			// A view row outside 0..length-1 throws ArrayIndexOutOfBoundsException.
			return indexes[parm1];
		}

		public void sortByColumn(int column) {

			sortByColumn(column, true);
		}

		public void sortByColumn(int column, boolean ascending) {

			// Replaces any earlier sort keys with this single column, sorts, then reports a
			// whole-table change; the inherited tableChanged is called because this class's
			// override would reset indexes and re-sort by column 0.
			this.ascending = ascending;
			sortingColumns.removeAllElements();
			sortingColumns.addElement(new Integer(column));
			sort(this);
			super.tableChanged(new TableModelEvent(this));
		}

		// Add a mouse listener to the Table to trigger a table sort
		// when a column heading is clicked in the JTable.
		
		public void addMouseListenerToHeaderInTable(JTable table) {

			final Bidder_Comparison_Table sorter = this;
			final JTable tableView = table;
			
			tableView.setColumnSelectionAllowed(false);
			
			MouseAdapter listMouseListener = new MouseAdapter() {

				public void mouseClicked(MouseEvent e) {

					TableColumnModel columnModel = tableView.getColumnModel();
					
					// A click past the last column gives -1, which convertColumnIndexToModel
					// returns unchanged and the check below skips.
					int viewColumn = columnModel.getColumnIndexAtX(e.getX());
					// The result indexes column_Index, so clicking the third shown column gives 2
					// and sorts by model column 19.
					int column = tableView.convertColumnIndexToModel(viewColumn);
					
					// XOR flips the direction only when the same view column is clicked again.
					// Example: ascending true, a second single click on column 3 sorts descending.
					// It also runs for clicks that do not sort, such as the second event of a
					// double click.
					sorter.ascending = (sorter.ascending ^ (viewColumn == sorter.oldColumn));
					if (e.getClickCount() == 1 && column != -1) {

						sorter.sortByColumn(sorter.column_Index[column], sorter.ascending);
					}

					sorter.oldColumn = viewColumn;
				}
			};
			
			JTableHeader th = tableView.getTableHeader();
			th.addMouseListener(listMouseListener);
		}

		// These methods always talk to the real model.
		public void setValueAt(Object aValue, int row, int column) {

			checkModel();
			// Writes through both maps, the view row via indexes and the view column via
			// column_Index; isCellEditable returns false, so table editing never calls this.
			model.setValueAt(aValue, indexes[row], column_Index[column]);
		}

		// These methods talk to the real model, but map the index.
		public Object getValueAt(int row, int column) {

			checkModel();
			
			// the status column shows 3 when model column 18 is set to 1
			if(column == 1 && ((Byte) model.getValueAt(indexes[row],18)).byteValue() == 1){

				return new Byte("3");
				
			}
			else{
				
				return model.getValueAt(indexes[row],column_Index[column]);
			}
		}

		public Object getVendorAt(int row) {
			// Model column 28 has no view column of its own and is read through the sort map.
			return model.getValueAt(indexes[row],28);
		}			
		
		public int getColumnCount() {
			// Six columns once a model is set, whatever the model's own column count.
			return (model == null) ? 0 : column_Count;
		}

		public String getColumnName(int column) {

			// The model's name is the default; columns 2 to 5 take the job's quantity text
			// instead, e.g. column 4 shows QUANT3.Data0, and setData uses that text as the
			// quantity.
			String colName = model.getColumnName(column_Index[column]);
			
			switch(column){
				
			case 2:
				colName = job.job_Record.QUANT1.Data0;
				break;
				
			case 3:
				colName = job.job_Record.QUANT2.Data0;
				break;

			case 4:
				colName = job.job_Record.QUANT3.Data0;
				break;

			case 5:
				colName = job.job_Record.QUANT4.Data0;
				break;
				
			default:
				break;
			};
			
			return colName;
		}

		public Class getColumnClass(int column) {

			return model.getColumnClass(column_Index[column]);
		}

		public boolean isCellEditable(int row, int column) {

			// Read-only view: values change only through the bidder model itself.
			return false;
		}
	}

	static class JTableComparison extends JTable {

		private final Select_Estimate_Price estimate;

		JTableComparison(Select_Estimate_Price estimate) {
			this.estimate = estimate;
		}

		/**
		 * The model must be a Bidder_Comparison_Table or the cast throws; k is a view row, mapped
		 * to the model row by getVendorAt.
		 */
		Object getVendorAt(int k) {
			return ((Bidder_Comparison_Table) this.getModel()).getVendorAt(k);
		}
		
	}
	
	/**
	 * An inner class, so it reads the dialog's selectedRow and calls its handleSelection.
	 */
	public class SelectionListener implements ListSelectionListener {

		JTable table;

		SelectionListener(JTable table) {
			this.table = table;
		}

		public void valueChanged(ListSelectionEvent e) {

			// Events are ignored while selectedRow is negative or the event bounds are negative.
			if(selectedRow < 0)return;
			if(e.getFirstIndex() < 0)return;
			if(e.getLastIndex() < 0)return;
			
			// Column events count only while column selection is allowed, which the constructor
			// turns on; both branches call handleSelection, which reads the table's current cell
			// rather than the event's indexes.
			if (e.getSource() == table.getSelectionModel()
				&& table.getRowSelectionAllowed()) {
				// Row selection changed
				handleSelection(1, e);
			} else if (
				e.getSource() == table.getColumnModel().getSelectionModel()
					&& table.getColumnSelectionAllowed()) {
				// Column selection changed
				handleSelection(2, e);
			}
			if (e.getValueIsAdjusting()) {
			}
		}
	}

}
