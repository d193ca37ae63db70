/*
 * A Swing panel that lists the line items of one estimate (doctype 0) or invoice (doctype 1) in a
 * sortable table, with running cost, tax, sales and margin totals below it. The constructor builds
 * a JobControlTable, installs list_Table_Model (which reads the panel's itemsvec Vector directly)
 * behind an items_Sorter, places every label and total field by absolute position, and then sets
 * up column editors and renderers in initColumns. addItem appends a LineItem and calls calc, which
 * adds that item to the running totals held in fields and writes them into the total fields;
 * recalc zeroes those totals and replays calc over every item. items_Sorter maps each view row
 * through indexes and each view column through column_Index before reaching the model. A separate
 * ExtDocument2JobMap, created by loadJobMap and written by saveJobMap, maps line IDs to job names;
 * clearJob removes a mapping and blanks the job's document reference while holding a NetLock.
 */
package valnolia;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class JobControlPanel extends JPanel {
	JLabel			jLabel_Warning		= new JLabel("");
    EtchedBorder	boxborder			= new EtchedBorder();
	JLabel 			jlabel_plan			= new JLabel("");
	JLabel 			jLabel_Total		= new JLabel("");
	/**
	 * Used as display fields for the totals rather than as table renderers; each is built in the
	 * constructor once job is set, because its constructor takes the job.
	 */
	Util_Number_Currency_CellRend	jTextArea_Total		= null;
	JLabel 			jLabel_GrossMargin	= new JLabel("");
	Util_Number_Currency_CellRend	jTextArea_GrossMargin = null; 
	/**
	 * Running sums that only calc adds to and only recalc resets, so adding an item twice counts
	 * it twice.
	 */
	float 			total				= 0;
	float 			totalTax			= 0;
	JLabel 			jLabel_TotalSale	= new JLabel("");
	float 			totalSale			= 0;
	Util_Number_Currency_CellRend	jTextArea_TotalSale	= null;
	JLabel 			jLabel_SalesMargin	= new JLabel("");
	Util_Number_Currency_CellRend	jTextArea_SalesMargin = null;
	JLabel 			jLabel_PretaxTotal	= new JLabel("");
	/**
	 * Summed only in the estimate branch of calc.
	 */
	float 			pretaxtotal			= 0;
	Util_Number_Currency_CellRend	jTextArea_PretaxTotal = null;
	String			jLabel_TaxStr		= "Tax: ";
	JLabel 			jLabel_Tax			= new JLabel(jLabel_TaxStr);
	Util_Number_Currency_CellRend	jTextArea_Tax		= null;
	/**
	 * Multiplies the sale amount of each taxable line; while it is 0, calc adds no tax at all.
	 */
	float			taxRate				= (float)0;
	String			taxListID			= "";
	String			taxFullName			= "";
		
	
	JobControlTable	list				= null;
	JScrollPane		itemscrlpane		= new JScrollPane();
	/**
	 * The same Vector object becomes list_Table_Model.items_List, so items added here are visible
	 * to the table model without copying.
	 */
	Vector			itemsvec			= new Vector();
	list_Table_Model	listTM			= null;
	/**
	 * This sorter, not listTM, is the model installed on the table, so a view row index must go
	 * through getRealRowAt before it is used on itemsvec.
	 */
	items_Sorter	blSorter			= null;

	// set below in constructor
	Job_Record_Data job;
	Job_Record_Data.Bidder_Subrecord bidder_Subrecord;

	Data_User_Settings	user	= Data_User_Settings.get_Pointer();
	
	Job_Control_Dialog parent		= null;

	JComboBox		comboBoxItem = new JComboBox();
	/**
	 * Editors for the Item and Tax columns; the table is registered on both as a
	 * CellEditorListener further down.
	 */
	DefaultCellEditor cbEdit1 = new DefaultCellEditor(this.comboBoxItem);
	JComboBox 		comboBoxTax  = new JComboBox();
	DefaultCellEditor cbEdit6 = new DefaultCellEditor(this.comboBoxTax);
	
	
	// package names reported by the accounting system
	String pkname = "";
	String pkname3 = "";

	/**
	 * Stays null until loadJobMap runs; addJobEntry, getJobEntry and saveJobMap check for that.
	 */
	ExtDocument2JobMap jobmap = null;
	
	// cached java.lang.Number class, resolved lazily
	static Class numberClass;
	
	/**
	 * 0 for estimates and 1 for invoices; it picks the column set, the branch taken in calc and
	 * the layout of the totals.
	 */
	int ourdoctype = 0;
	
	// 0=est 1=inv
	
	public JobControlPanel(Job_Record_Data a_job, Job_Record_Data.Bidder_Subrecord a_bidder_Subrecord, Job_Control_Dialog a_parent, int lx_doctype)
	{
		super();
		// Set first because the table, model and sorter created next all read the document type.
		ourdoctype = lx_doctype;
		
		list = new JobControlTable(this, lx_doctype);
		final JTableHeader tableHeader = list.getTableHeader();
		final Font boldFont = tableHeader.getFont().deriveFont(Font.BOLD);
		final TableCellRenderer headerRenderer = tableHeader.getDefaultRenderer();
		
		// Wraps the header's default renderer so that only the font changes to bold; text, borders
		// and alignment still come from the original renderer.
		tableHeader.setDefaultRenderer(new TableCellRenderer(){
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column){
				Component item = headerRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);	
				item.setFont(boldFont);
				return item;
			}
		});
		// job and parent have to be assigned before the total fields below (which take job) and
		// before initColumns, which reads job and parent.hasTaxes.
		job = a_job;
		bidder_Subrecord = a_bidder_Subrecord;
		parent = a_parent;
		
		
		jTextArea_GrossMargin	= new Util_Number_Currency_CellRend(2, job);
		jTextArea_SalesMargin	= new Util_Number_Currency_CellRend(1, job);
		jTextArea_TotalSale		= new Util_Number_Currency_CellRend(2, job);
		jTextArea_Tax			= new Util_Number_Currency_CellRend(2, job);
		jTextArea_PretaxTotal	= new Util_Number_Currency_CellRend(2, job);
		jTextArea_Total			= new Util_Number_Currency_CellRend(2, job);
		
		// The model has to be installed before initColumns, because JTable only creates the table
		// columns that initColumns fetches by index once it has a model.
		initModel(lx_doctype);

		// The package names are fetched only when the open call reports "Good"; otherwise both
		// stay empty.
		if (Global.jniext.open().equals("Good")) {
			pkname = Global.jniext.pkgname();
			pkname3 = Global.jniext.pkgname3();
		
		}
		
		// With a null layout manager, every child must be given its own size and location or it is
		// not drawn.
		this.setLayout(null);
		this.setSize(new java.awt.Dimension(730, 200));
	
		jlabel_plan.setSize(new java.awt.Dimension(120, 20));
		jlabel_plan.setLocation(new java.awt.Point(0, 1));
		jlabel_plan.setVisible(true);
		jlabel_plan.setText("");
		jlabel_plan.setFont(new java.awt.Font("Dialog", 1, 12));
		jlabel_plan.setHorizontalAlignment(SwingConstants.CENTER);
	
		this.add(jlabel_plan);			
		
		jLabel_Total.setSize(new java.awt.Dimension(75, 20));
		jLabel_Total.setLocation(new java.awt.Point(185, 215));
		jLabel_Total.setVisible(true);
		jLabel_Total.setText("Total Cost");
		jLabel_Total.setFont(new java.awt.Font("Dialog", 0, 10));
		jLabel_Total.setHorizontalAlignment(SwingConstants.RIGHT);
	
		this.add(jLabel_Total);
		
		jTextArea_Total.setSize(new java.awt.Dimension(80, 20));
		jTextArea_Total.setLocation(new java.awt.Point(265, 215));
		jTextArea_Total.setVisible(true);
		jTextArea_Total.setFont(new java.awt.Font("Monospaced", 0, 12));
		jTextArea_Total.setBackground(java.awt.Color.white);
		jTextArea_Total.setHorizontalAlignment(SwingConstants.RIGHT);
		jTextArea_Total.setBorder(boxborder);
		
		jTextArea_Total.setValue("0.00");
		
		this.add(jTextArea_Total);
	
		jLabel_GrossMargin.setSize(new java.awt.Dimension(75, 20));
		jLabel_GrossMargin.setLocation(new java.awt.Point(345, 215));
		jLabel_GrossMargin.setVisible(true);
		jLabel_GrossMargin.setText("Gross Margin");
		jLabel_GrossMargin.setFont(new java.awt.Font("Dialog", 0, 10));
		jLabel_GrossMargin.setHorizontalAlignment(SwingConstants.RIGHT);	
		this.add(jLabel_GrossMargin);
		
		jTextArea_GrossMargin.setSize(new java.awt.Dimension(80, 20));
		jTextArea_GrossMargin.setLocation(new java.awt.Point(425, 215));
		jTextArea_GrossMargin.setVisible(true);
		jTextArea_GrossMargin.setFont(new java.awt.Font("Monospaced", 0, 12));
		jTextArea_GrossMargin.setBackground(java.awt.Color.white);
		jTextArea_GrossMargin.setHorizontalAlignment(SwingConstants.RIGHT);
		jTextArea_GrossMargin.setBorder(boxborder);
			
		jTextArea_GrossMargin.setValue("0.00");
		this.add(jTextArea_GrossMargin);

		jLabel_SalesMargin.setSize(new java.awt.Dimension(75, 20));
		jLabel_SalesMargin.setLocation(new java.awt.Point(345, 235));
		jLabel_SalesMargin.setVisible(true);
		jLabel_SalesMargin.setText("Sales Margin");
		jLabel_SalesMargin.setFont(new java.awt.Font("Dialog", 0, 10));
		jLabel_SalesMargin.setHorizontalAlignment(SwingConstants.RIGHT);
		this.add(jLabel_SalesMargin);
		
		jTextArea_SalesMargin.setSize(new java.awt.Dimension(80, 20));
		jTextArea_SalesMargin.setLocation(new java.awt.Point(425, 235));
		jTextArea_SalesMargin.setVisible(true);
		jTextArea_SalesMargin.setFont(new java.awt.Font("Monospaced", 0, 12));
		jTextArea_SalesMargin.setBackground(java.awt.Color.white);
		jTextArea_SalesMargin.setHorizontalAlignment(SwingConstants.RIGHT);
		jTextArea_SalesMargin.setBorder(boxborder);
		
		jTextArea_SalesMargin.setValue("0.0%");

		this.add(jTextArea_SalesMargin);


		
		jLabel_PretaxTotal.setSize(new java.awt.Dimension(125, 20));
		jLabel_PretaxTotal.setLocation(new java.awt.Point(460, 215));
		jLabel_PretaxTotal.setVisible(true);
		jLabel_PretaxTotal.setText("Pretax Total");
		jLabel_PretaxTotal.setFont(new java.awt.Font("Dialog", 0, 10));
		jLabel_PretaxTotal.setHorizontalAlignment(SwingConstants.RIGHT);
		
		this.add(jLabel_PretaxTotal);
		
		jTextArea_PretaxTotal.setSize(new java.awt.Dimension(80, 20));
		jTextArea_PretaxTotal.setLocation(new java.awt.Point(590, 215));
		jTextArea_PretaxTotal.setVisible(true);
		jTextArea_PretaxTotal.setFont(new java.awt.Font("Monospaced", 0, 12));
		jTextArea_PretaxTotal.setBackground(java.awt.Color.white);
		jTextArea_PretaxTotal.setHorizontalAlignment(SwingConstants.RIGHT);
		jTextArea_PretaxTotal.setBorder(boxborder);
		
		jTextArea_PretaxTotal.setValue("0.00");
		
		this.add(jTextArea_PretaxTotal);
					
		jLabel_Tax.setSize(new java.awt.Dimension(125, 20));
		jLabel_Tax.setLocation(new java.awt.Point(460, 235));
		// The tax label and field are shown only when the parent dialog reports taxes.
		jLabel_Tax.setVisible(parent.hasTaxes);
		jLabel_Tax.setFont(new java.awt.Font("Dialog", 0, 10));
		jLabel_Tax.setHorizontalAlignment(SwingConstants.RIGHT);
		this.add(jLabel_Tax);
		
		jTextArea_Tax.setSize(new java.awt.Dimension(80, 20));
		jTextArea_Tax.setLocation(new java.awt.Point(590, 235));
		jTextArea_Tax.setVisible(parent.hasTaxes);
		jTextArea_Tax.setFont(new java.awt.Font("Monospaced", 0, 12));
		jTextArea_Tax.setBackground(java.awt.Color.white);
		jTextArea_Tax.setHorizontalAlignment(SwingConstants.RIGHT);
		jTextArea_Tax.setBorder(boxborder);
		
		jTextArea_Tax.setValue("0.00");
		this.add(jTextArea_Tax);
				
		jLabel_TotalSale.setSize(new java.awt.Dimension(75, 20));
		jLabel_TotalSale.setLocation(new java.awt.Point(510, 255));
		jLabel_TotalSale.setVisible(true);
		jLabel_TotalSale.setText("Total Sales");
		jLabel_TotalSale.setFont(new java.awt.Font("Dialog", 0, 10));
		jLabel_TotalSale.setHorizontalAlignment(SwingConstants.RIGHT);
		
		this.add(jLabel_TotalSale);
		
		jTextArea_TotalSale.setSize(new java.awt.Dimension(80, 20));
		jTextArea_TotalSale.setLocation(new java.awt.Point(590, 255));
		jTextArea_TotalSale.setVisible(true);
		jTextArea_TotalSale.setFont(new java.awt.Font("Monospaced", 0, 12));
		jTextArea_TotalSale.setBackground(java.awt.Color.white);
		jTextArea_TotalSale.setHorizontalAlignment(SwingConstants.RIGHT);
		jTextArea_TotalSale.setBorder(boxborder);

		jTextArea_TotalSale.setValue("0.00");
		this.add(jTextArea_TotalSale);
		
	
		jLabel_Warning.setSize(new java.awt.Dimension(720, 20));
		jLabel_Warning.setLocation(new java.awt.Point(10, 1));
		jLabel_Warning.setVisible(true);
		jLabel_Warning.setText("warning label");
		jLabel_Warning.setFont(new java.awt.Font("Dialog", 1, 14));
		jLabel_Warning.setHorizontalAlignment(SwingConstants.CENTER);	
		jLabel_Warning.setForeground(new java.awt.Color(255,0,0));		
		this.add(jLabel_Warning);
				
		itemscrlpane.setLocation(new java.awt.Point(10, 25));
		itemscrlpane.setSize(new java.awt.Dimension(720, 190));
		itemscrlpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// The table starts hidden; it stays hidden until something calls setVisible(true) on
		// itemscrlpane.
		itemscrlpane.setVisible(false);
		itemscrlpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		
		
		// Runs before the table goes into the viewport, once the model has created the columns.
		initColumns(lx_doctype);
				
		list.setIntercellSpacing(new java.awt.Dimension(0, 0));
		list.setVisible(true);
		
	
		list.setShowVerticalLines(true);
		list.setShowHorizontalLines(true);
		
		itemscrlpane.getViewport().add(list);

		this.add(itemscrlpane);

		// combobox cell editor
		cbEdit1.addCellEditorListener(list);
		// The table itself listens for editing stops and cancels on the Item and Tax combo
		// editors.
		cbEdit6.addCellEditorListener(list);
		
		// change the layout for invoices
		if (ourdoctype == 1)
		{
			// move total cost into the column with tax and total sales
			jLabel_Total.setLocation(new java.awt.Point(510, 215));
			// Invoices have no margin fields in use, so total cost moves into the right-hand
			// column above tax and total sales.
			jTextArea_Total.setLocation(new java.awt.Point(590, 215));
			jLabel_Tax.setLocation(new java.awt.Point(460, 235));
			jTextArea_Tax.setLocation(new java.awt.Point(590, 235));
			jLabel_TotalSale.setLocation(new java.awt.Point(510, 255));
			jTextArea_TotalSale.setLocation(new java.awt.Point(590, 255));
		}
		
	}
	
	// initModel is called to initialize instance variables
	void initModel(int lx_doctype)
	{
		// The sorter's constructor calls setModel, which fills column_Index and builds an identity
		// row mapping before the sorter reaches the table. Each call also adds another header
		// click listener, so this runs once, from the constructor.
		listTM = new list_Table_Model(this, lx_doctype);
		blSorter = new items_Sorter(this, listTM);
		list.setModel(blSorter);
		blSorter.addMouseListenerToHeaderInTable(list);
	}
	

	void clearTable() {
		// Only empties the shared Vector; it fires no model event and leaves the running totals
		// unchanged.
		itemsvec.clear();
	} 		
	

	void dumpTable() {
		LineItem li = null;
		for (int ii = 0; ii < itemsvec.size(); ii++) {
			li = (LineItem) itemsvec.elementAt(ii);
			System.out.println(li.toString());
		}
	}

	/**
	 * Linear search that stops at the first line whose TxnLineID equals tlid; a null tlid throws
	 * NullPointerException on the equals call.
	 */
	boolean findLineItem(String tlid) {
		boolean stat = false;
		LineItem li;
		li = null;
		int len = itemsvec.size();
		for (int i = 0; i < len; i++) {
			li = (LineItem) itemsvec.elementAt(i);
			if (tlid.equals(li.TxnLineID)) {
				stat = true;
				break;
			}
		}
		
		return stat;
	}
	
	void addItem(LineItem li) {
		itemsvec.addElement(li);
		
		// calc adds only this item to the running totals, so the totals stay right only if every
		// item arrives through here or through recalc.
		calc(li);
		
		// When the sorter receives this event, its tableChanged rebuilds an identity row mapping,
		// so any column sort done earlier is dropped.
		listTM.fireTableDataChanged();
	}
	
	void calc(LineItem li)
	{
		// Invoice lines carry a fixed sale amount: price is sale divided by quantity, and cost is
		// set equal to sale. For example, sale 100 with quantity 4 gives price 25, and with
		// taxRate 0.07 a "Tax" line adds 7 tax, 100 to total and 107 to totalSale. A quantity of 0
		// raises no exception, because float division by int zero gives an infinite price.
		if (ourdoctype == 1) {
			// invoices
			
			// unit price is derived from the sale price,
			// and the cost mirrors the sale price
			
			li.price = new Float(li.sale.floatValue()/li.quantity.intValue());;
			li.cost = li.sale;;
					
			float taxAtom =(float)0;
			
			// Only lines whose tax text is exactly "Tax" and whose price is above zero are taxed;
			// "Non" and any other text add no tax.
			if (li.tax.equals("Tax") && li.price > 0) {
				taxAtom = taxRate * li.sale;
				totalTax += taxAtom;
			}
			total += li.sale;
			Float jt = new Float(total);
			String itwork = jt.toString();
			jTextArea_Total.setValue(itwork);

				totalSale += li.sale;
				totalSale += taxAtom;
				Float js = new Float(totalSale);
				itwork = js.toString();
				jTextArea_TotalSale.setValue(itwork);

				Float jts = new Float(totalTax);
				itwork = jts.toString();
				jTextArea_Tax.setValue(itwork);
			
			// Returns before the margin code, so for invoices the gross and sales margin fields
			// keep whatever they last showed.
			return;
		}
		
		boolean	procmarkup = false;
		
		// estimates: markup is either an amount or a percentage ending in "%"
		String itwork = new String(li.markup);
		// A markup counts as a percentage only when it is at least two characters long and its
		// first "%" is the last character. "15%" becomes 15, while "25" is an amount. A lone "%",
		// an empty string, or text such as "5%%" goes to Float.valueOf unstripped and throws
		// NumberFormatException out of calc.
		if (itwork.length() >= 2) {
			int ix = li.markup.indexOf("%");
			if (ix == li.markup.length() - 1) {
				procmarkup = true;
				itwork = li.markup.substring(0, ix);
			}
		}
			
		float itmarkup;
		if (!procmarkup) {
			itmarkup = Float.valueOf(li.markup).floatValue();
			// Amount markup: cost 200 with markup "25" gives sale 225.
			li.sale = new Float(li.cost.floatValue() + itmarkup);
		} else {
			itmarkup = Float.valueOf(itwork).floatValue();
			// Percentage markup: cost 200 with "10%" gives tf = (10 + 100) / 100 = 1.10 and sale
			// 220.
			float tf = itmarkup + (float) 100;
			tf = tf / (float) 100;
			li.sale = new Float(li.cost.floatValue() * tf);
		}
		pretaxtotal += li.sale;

		float taxAtom =(float)0;

			// Estimates test sale rather than price, but the rule is the same: only a positive
			// amount on a "Tax" line is taxed.
			if (li.tax.equals("Tax") && li.sale > 0) {
				taxAtom = taxRate * li.sale;
				totalTax += taxAtom;
			}

		// Unit cost and unit price are per-piece values derived from the totals; a quantity of 0
		// yields infinite or NaN values, not an exception.
		li.unit = new Float(li.cost.floatValue() / li.quantity.intValue());
			
		li.price =
				new Float(li.sale.floatValue() / li.quantity.intValue());
			
			
		li.pretaxtot = new Float(0);

		// Estimates add cost, not sale, to total, so total here means total cost.
		total += li.cost;
		Float jt = new Float(total);
		itwork = jt.toString();
		jTextArea_Total.setValue(itwork);

		totalSale += li.sale;
		totalSale += taxAtom;
		Float js = new Float(totalSale);
		itwork = js.toString();
		jTextArea_TotalSale.setValue(itwork);

		Float jts = new Float(totalTax);
		itwork = jts.toString();
		jTextArea_Tax.setValue(itwork);
		
		// calc gross and margin
		int intfuckup;
		float work_gross, work_margin;
		
		// Gross is totalSale rounded to cents, minus tax and total cost. For example, totalSale
		// 330.004 becomes (int)(33000.4 + 0.5) / 100 = 330.00, and with no tax and a cost of 300,
		// gross is 30. The int cast truncates toward zero, so the +0.5 rounds only non-negative
		// amounts half up.
		work_gross = (int)(js*100+.5f)/100f;
		work_gross -= totalTax;
		work_gross -= total;	
		
		Float jtg_mar = new Float(work_gross);
		itwork = jtg_mar.toString();
		jTextArea_GrossMargin.setValue(itwork);
						
		// This check stops the division below from using a zero denominator when sales round to
		// 0.00; in that case the margin shows 0.0%.
		if (((int)(js*100+.5f)/100f) != 0)
		{
			// margin in percent, rounded to one decimal place
			intfuckup = (int)((work_gross/((int)(js*100+.5f)/100f))*100*10+.5f);
			work_margin = intfuckup /10f;
			Float jtsm = new Float(work_margin);
			itwork = jtsm.toString();
			jTextArea_SalesMargin.setValue(itwork + "%");
		} else {
			jTextArea_SalesMargin.setValue("0.0%");
		}
			
	}
	
	/**
	 * Rebuilds every total from scratch by replaying calc over all items in Vector order. For
	 * estimates this also recomputes each item's sale, unit and price from its cost and markup.
	 * Call it after any edit, because the running totals have no way to subtract an item's old
	 * values.
	 */
	void recalc() {
		total = 0;
		totalSale = 0;
		totalTax = 0;
		pretaxtotal = 0;
		jTextArea_PretaxTotal.setValue("0.00");
		jTextArea_Total.setValue("0.00");
		jTextArea_TotalSale.setValue("0.00");
		jTextArea_GrossMargin.setValue("0.00");
		jTextArea_SalesMargin.setValue("0.0%");
		LineItem li;
		li = null;
		int len = itemsvec.size();
		for (int i = 0; i < len; i++) {
			li = (LineItem) itemsvec.elementAt(i);
			calc(li);
		}
		parent.repaint();
	}
	
	LineItem getItemByIndex(int indx) {
		return ((LineItem) itemsvec.elementAt(indx));
	}
	
	int getRowCount() {
		return itemsvec.size();
	}
	
	int getSelectedRow() {
		int row = list.getSelectedRow();
		// A negative value (no selection) is passed through; otherwise the view row is turned into
		// an itemsvec index through the sorter.
		return row < 0 ? row : blSorter.getRealRowAt(row);
	}
	
	//----------------------------------------
	// Inner class TableModel
	//----------------------------------------
	
	protected static class list_Table_Model extends AbstractTableModel {
		/**
		 * Holds the same Vector as the panel's itemsvec, so the row count always follows the
		 * panel's list.
		 */
		Vector	items_List;
		Vector	columnNames;
		int doctype = 0;
		private final JobControlPanel panel;
		
		/**
		 * Estimates get nine columns: Quantity, Item, Description, Total Cost, Unit Cost, Markup,
		 * Tax, Unit Price and Sale Price. Invoices get six: Quantity, Item, Description, Tax, Unit
		 * Price and Sale Price. getValueAt and setValueAt have to follow this same order for each
		 * document type.
		 */
		list_Table_Model(JobControlPanel panel, int lx_doctype) {
			this.panel = panel;
			this.items_List = this.panel.itemsvec;
			this.columnNames = new Vector();
			doctype = lx_doctype;
			columnNames.addElement("Quantity");
			String prefix = "Item";
			if (Global.jniext.open().equals("Good")) {
				prefix = Global.jniext.pkgname3();
				prefix += " " + "Item";
			
			}
			columnNames.addElement(prefix);
			columnNames.addElement("Description");
			if (doctype == 0 )
			{
				columnNames.addElement("Total Cost");
				columnNames.addElement("Unit Cost");
				columnNames.addElement("Markup $/%");
			}
			columnNames.addElement("Tax");
			columnNames.addElement("Unit Price");
			columnNames.addElement("Sale Price");
		}
		
		protected Vector get_ColumnNames()
		{
			return(columnNames);
		}
		
		public int getColumnCount()
		{
			return columnNames.size();
		}
		
		public int getRowCount()
		{
			return items_List.size();
		}
		
		public String getColumnName(int columnIndex)
		{
			return (String) columnNames.elementAt(columnIndex);
		}

		/**
		 * For estimates the column number matches the list above directly. For invoices, columns
		 * 3, 4 and 5 are remapped to tax, price and sale, because the three cost columns are
		 * absent.
		 */
		public Object getValueAt(int row, int column)
		{
			Object value = null;
			LineItem li = (LineItem) items_List.elementAt(row);

			switch(column) {
			 	case 0: value = li.quantity;
					break;
				case 1: value = li.item;
					break;
				case 2: value = li.desc;
					break;
				case 3:	
					if (panel.ourdoctype == 0) {value = li.cost;}
					else {value = li.tax;}
					break;
				case 4: 
					if (panel.ourdoctype == 0) {value = li.unit;}
					else {value = li.price;}
					break;
				case 5:				
					if (panel.ourdoctype == 0) {value = li.markup;}
					else {value = li.sale;}
					break;
				case 6:	
					value = li.tax;
					break;	
				case 7: 
					if (panel.ourdoctype == 0) {value = li.price;}
					else {value = "jvs";}
					break;
				case 8: 
					value = li.sale;
					break;	
				default:
					value="";
			}
			return value;
		}

		public Object getrealValueAt(int row, int column)
		{
			return getValueAt(row,column);
		}
		
		public Class getColumnClass(int column)
		{
			// Reads row 0 to find the type, so an empty list throws from elementAt(0) and a null
			// value in row 0 throws NullPointerException; the sorter's compare and the table's
			// renderer lookup both rely on this method.
			return getValueAt(0, column).getClass();
		}

		public boolean isCellEditable(int row, int column)
		{
			// Always reports the cell as editable, whatever the document type or column.
			boolean dostate = true;
			if(panel.ourdoctype == 0){
				if(column == 7 || column == 8) ;
			}
			return true;
		}

		/**
		 * Expects the editor's value as a String and parses numeric columns with Integer.valueOf
		 * or Float.valueOf. A failed parse or cast is caught and printed, and that field of the
		 * item is left as it was. The running totals are not touched here.
		 */
		public void setValueAt(Object aValue, int row, int column)
		{
			try {
			LineItem item = (LineItem) items_List.elementAt(row);

			switch(column)
			{
				case 0: item.quantity = Integer.valueOf((String) aValue);
					break;
				case 1: item.item = (String) aValue;
					break;
				case 2: item.desc = (String) aValue;
					break;
				case 3: 
					if (panel.ourdoctype == 0) {item.cost = Float.valueOf((String) aValue);}
					else {item.tax = (String) aValue;}
					break;
				case 4: 
					if (panel.ourdoctype == 0) {item.unit = Float.valueOf((String) aValue);}
					else {item.price = Float.valueOf((String) aValue);}
					break;
				case 5:
					if (panel.ourdoctype == 0) {item.markup = (String) aValue;}
					else {item.sale = Float.valueOf((String) aValue);}
					break;	
				case 6:	
					item.tax = (String) aValue;
					break;	
				case 7: item.price = Float.valueOf((String) aValue);
					break;
				case 8: item.sale = Float.valueOf((String) aValue);
					break;	
				default:
					break;	
			}
			} catch (Exception e) {
				System.out.println(" Exception in JobControlPanel.list_Table_Model.setValueAt: " + e);
				e.printStackTrace();
			}
		}
	}
	
	//====SorterINNER CLASS========================================
	
	
    public static class items_Sorter extends TableMap { 
	/**
	 * indexes maps each view row to a model row; column_Index maps each view column to a model
	 * column.
	 */
	int[] indexes;
	// number of columns displayed, which differs for est/inv
	int column_Count;
	int[] column_Index;
	Vector sortingColumns;
	boolean ascending;
	int oldColumn;
	int compares;
	private final JobControlPanel panel;

	boolean activeOnly = false;

	/**
	 * Reads panel.ourdoctype, so the panel's document type must be set before the sorter is built;
	 * invoices shrink both the column count and the column map to six.
	 */
	public items_Sorter(JobControlPanel panel) {
		this.panel = panel;
		// 9 columns for estimates, 6 for invoices
		column_Count = 9;
		column_Index = new int[column_Count];
		sortingColumns = new Vector();
		ascending = true;
		oldColumn = -1;
		activeOnly = false;
		indexes = new int[0];
		
		if (panel.ourdoctype == 1) {
			column_Index = new int[6];
			column_Count = 6;
	}
	}


	public items_Sorter(JobControlPanel panel, javax.swing.table.TableModel model) {
		this(panel);
		setModel(model);
	}

	/**
	 * Both column maps are identity maps, covering the first six columns, plus 6 to 8 for
	 * estimates. The row mapping is rebuilt so that it matches the new model's row count.
	 */
	public void setModel(javax.swing.table.TableModel model) {
		super.setModel(model);
		// map the displayed columns to the model columns
		column_Index[0] = 0;
		column_Index[1] = 1;
		column_Index[2] = 2;
		column_Index[3] = 3;
		column_Index[4] = 4;
		column_Index[5] = 5;
		
		if (panel.ourdoctype == 0) {
			column_Index[6] = 6;
			column_Index[7] = 7;
			column_Index[8] = 8;
		}
		reallocateIndexes();
	}



	/**
	 * Row and column numbers here are model numbers, because sortByColumn is called with the
	 * column after it has gone through column_Index. Nulls sort before every value, and each type
	 * is compared in its own way: numbers by value, dates by time, strings and other values by
	 * compareTo.
	 */
	public int compareRowsByColumn(int row1, int row2, int column) {
		Class type = model.getColumnClass(column);
		TableModel data = model;

		list_Table_Model mymodel = (list_Table_Model) this.model;
		Object o1 = (Object) mymodel.getrealValueAt(row1, column);
		Object o2 = (Object) mymodel.getrealValueAt(row2, column);

			// Check for nulls

		if (o1 == null && o2 == null) {
			return 0;
		} else if (o1 == null) { // Define null less than everything.
			return -1;
		} else if (o2 == null) {
			return 1;
		}
		 
		// Integer and Float both extend Number directly, so the quantity and money columns take
		// the numeric branch; numberClass is looked up once and then cached.
		if (type.getSuperclass() == (JobControlPanel.numberClass == null?(JobControlPanel.numberClass = JobControlPanel.classForName("java.lang.Number")):JobControlPanel.numberClass))
		{
			double n1 = ((Number) data.getValueAt(row1, column)).doubleValue();
			double n2 = ((Number) data.getValueAt(row2, column)).doubleValue();
			if (n1 < n2)
				return -1;
			else if (n1 > n2)
				return 1;
			else
				return 0;
		} else if (type == java.util.Date.class) {
			long n1 = ((java.util.Date) data.getValueAt(row1, column)).getTime();
			long n2 = ((java.util.Date) data.getValueAt(row2, column)).getTime();
			if (n1 < n2)
				return -1;
			else if (n1 > n2)
				return 1;
			else
				return 0;
		}
		else if (type == String.class) {
			// A plain String compareTo, so the order is case-sensitive and by character code.
			String s1 = (String) mymodel.getrealValueAt(row1, column);
			String s2 = (String) mymodel.getrealValueAt(row2, column);
			int result = s1.compareTo(s2);
			if (result < 0)
				return -1;
			else if (result > 0)
				return 1;
			else
				return 0;
		} else if (type == Boolean.class) {
			Boolean bool1 = (Boolean) data.getValueAt(row1, column);
			boolean b1 = bool1.booleanValue();
			Boolean bool2 = (Boolean) data.getValueAt(row2, column);
			boolean b2 = bool2.booleanValue();
			if (b1 == b2)
				return 0;
			else if (b1) // Define false < true
				return 1;
			else
				return -1;
		} else {
			Object v1 = data.getValueAt(row1, column);
			String s1 = v1.toString();
			Object v2 = data.getValueAt(row2, column);
			String s2 = v2.toString();
			int result = s1.compareTo(s2);

			if (result < 0)
				return -1;
			else if (result > 0)
				return 1;
			else
				return 0;
		}
	}


	/**
	 * Compares the rows on each sorting column in turn, and the first column that differs decides;
	 * a descending sort negates the result.
	 */
	public int compare(int row1, int row2) {
		compares++;

		for (int level = 0; level < sortingColumns.size(); level++) {
			Integer column = (Integer) sortingColumns.elementAt(level);
			int result = compareRowsByColumn(row1, row2, column.intValue());
			if (result != 0)
			return ascending ? result : -result;
		}
		return 0;
	}


	public void reallocateIndexes() {
		// Every call throws away the current sort and maps view row n to model row n for all rows
		// from 0 to rowCount - 1.
		int rowCount = model.getRowCount();

		// Set up a new array of indexes with identity mapping.
		int[] newIndexes = new int[rowCount];
		int iix = 0;
		for (int row = 0; row < rowCount; row++) {
			newIndexes[iix] = row;
			iix++;
		}
		indexes = new int[iix];
		for (int row = 0; row < iix; row++) {
			indexes[row] = newIndexes[row];
		}
	}

	public void tableChanged(TableModelEvent e) {
		// The rows are re-indexed before the event is passed on, so that listeners never read an
		// indexes array shorter than the model.
		reallocateIndexes();
		super.tableChanged(e);
	}


	public void checkModel() {
	}


	public void sort(Object sender) {
		checkModel();

		compares = 0;

		// Clone the displayed index list for simultaneous sorting
		int[] topindexes = (int[]) indexes.clone();
		shuttlesort(topindexes, indexes, 0, indexes.length);
	}


	/**
	 * An exchange sort on indexes that swaps whenever the later row compares greater, so each
	 * position ends up holding the largest remaining row by compare.
	 */
	public void n2sort() {
		for (int i = 0; i < indexes.length; i++) {
			for (int j = i + 1; j < indexes.length; j++) {
				if (compare(indexes[i], indexes[j]) == -1) {
					swap(i, j);
				}
			}
		}
	}

	// Merge sort that shuttles the values between the two arrays;
	// unlike qsort, it is stable.

	public void shuttlesort(int[] tfrom, int[] dest, int p, int r) {
		// Sorts the range from p up to but not including r. Each half is first sorted into tfrom
		// (with dest as scratch space), then merged into dest.
		if (r - p < 2)
			return;

		int q = (p + r) / 2;
		shuttlesort(dest, tfrom, p, q);
		shuttlesort(dest, tfrom, q, r);

		int i = p;
		int j = q;

		// halves already in order: just copy them
		if (r - p >= 4) {
			if (compare(tfrom[q - 1], tfrom[q]) <= 0) {
				for (int k = p; k < r; k++)
					dest[k] = tfrom[k];
				return;
			}
		}

		// merge the two sorted halves
		for (int k = p; k < r; k++) {
			// The right element is taken only when it compares strictly greater than the left one,
			// so equal rows keep their earlier order; this is what makes repeated column sorts
			// stable.
			if (j < r && (i >= q || compare(tfrom[i], tfrom[j]) > 0)) {
				dest[k] = tfrom[j++];
			} else {
				dest[k] = tfrom[i++];
			}
		}
	}

	public void swap(int i, int j) {
		int T;
		T = indexes[i];
		indexes[i] = indexes[j];
		indexes[j] = T;
	}


	/**
	 * Turns a view row into a model row, that is, an index into itemsvec.
	 */
	public int getRealRowAt(int index) {
		checkModel();
		return indexes[index];
	}


	public void sortByColumn(int column) {
		sortByColumn(column, true);
	}


	public void sortByColumn(int column, boolean ascending) {
		this.ascending = ascending;
		sortingColumns.removeAllElements();
		sortingColumns.addElement(new Integer(column));
		sort(this);
		// Calls the parent's tableChanged directly, not this class's override, so the new order
		// reaches the table without being reset to identity by reallocateIndexes.
		super.tableChanged(new TableModelEvent(this));
	}
	
	// Add a mouse listener to the Table to trigger a table sort
	// when a column heading is clicked in the JTable.
	
	public void addMouseListenerToHeaderInTable(JTable table) {
		final items_Sorter sorter = this;
		final JTable tableView = table;
		final items_Sorter tSorter = this;
		tableView.setColumnSelectionAllowed(false);
		MouseAdapter listMouseListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			TableColumnModel columnModel = tableView.getColumnModel();
			// The clicked x position gives a view column, which the table converts to a model
			// column; a click beside all columns gives -1, and no sort happens.
			int viewColumn = columnModel.getColumnIndexAtX(e.getX());
			int column = tableView.convertColumnIndexToModel(viewColumn);
			// clicking the same column again reverses the order
			if (e.getClickCount() == 1 && viewColumn == tSorter.oldColumn) { tSorter.ascending = !(tSorter.ascending); }
			if (e.getClickCount() == 1 && column != -1) {
			sorter.sortByColumn(tSorter.column_Index[column], tSorter.ascending);
			}
			// Recorded even for double clicks, so that the next single click on this column flips
			// the direction.
			tSorter.oldColumn = viewColumn;
		}
		};
		
		
		JTableHeader th = tableView.getTableHeader();
		
		th.addMouseListener(listMouseListener);
	}
	
	
	/**
	 * Both row and column are remapped, so an edit made on a sorted view lands on the right item
	 * and field.
	 */
	public void setValueAt(Object aValue, int row, int column) {
		checkModel();

		// map to the model column
		model.setValueAt(aValue, indexes[row], column_Index[column]);
	}

	public Object getValueAt(int row, int column) {
		checkModel();

		// map to the model column
		return model.getValueAt(indexes[row], column_Index[column]);
	}


	public int getColumnCount() {
		// Reports no columns until a model is set, so JTable creates no columns before then.
		return (model == null) ? 0 : column_Count;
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
		// The row is passed through without mapping; that works because the model returns true for
		// every cell.
		return model.isCellEditable(row, column_Index[column]);
	}
    } 
    
    	
	 /**
	  * Needs the columns that setModel created, and walks them with iix in the order
	  * list_Table_Model declares. For invoices the three estimate-only columns are skipped, so
	  * Tax, Unit Price and Sale Price land at indexes 3 to 5. Total Cost and Sale Price use
	  * renderer1, while Unit Cost and Unit Price use renderer2.
	  */
	 protected void initColumns(int lx_doctype)
	{
		DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
		renderer.setHorizontalAlignment(SwingConstants.CENTER);
		
		int iix = 0;
		Util_Number_Currency_CellRend renderer1 = new Util_Number_Currency_CellRend(2, job);

		Util_Number_Currency_CellRend renderer2 = new Util_Number_Currency_CellRend(3, job);
		
		renderer1.setHorizontalAlignment(SwingConstants.RIGHT);
		renderer2.setHorizontalAlignment(SwingConstants.RIGHT);
		JTextField tf1 = new JTextField();
		tf1.setEditable(true);
		DefaultCellEditor tf1Edit = new DefaultCellEditor(tf1);

		list.getColumnModel().getColumn(iix).setPreferredWidth(35);
		list.getColumnModel().getColumn(iix).setCellEditor(list.getDefaultEditor(numberClass == null?(numberClass = classForName("java.lang.Number")):numberClass));
		
		iix ++;

		list.getColumnModel().getColumn(iix).setPreferredWidth(75);
		if (Global.jniext.open().equals("Good")) {
			String itemx;
			itemx = Global.jniext.getItems();
			// The item list arrives as one tab-separated string; each non-empty token becomes a
			// combo entry.
			StringTokenizer tokens = new StringTokenizer(itemx, "\t", false);
			while (tokens.hasMoreTokens()) {
				String nextItem = tokens.nextToken();
				this.comboBoxItem.addItem(nextItem);
			}
			if (comboBoxItem.getItemCount() > 0)
				comboBoxItem.setSelectedIndex(0);
			// The first entry is the default; the job's stored item takes precedence, then the
			// user's last item. On a combo box that cannot be edited, setSelectedItem with a value
			// not in the list leaves the current selection unchanged.
			if (!job.job_Record.ACCTSYSITEM.Data0.equals("")) {
				comboBoxItem.setSelectedItem(job.job_Record.ACCTSYSITEM.Data0);
			} else if (!user.extPkgLastItem.equals("")) {
				comboBoxItem.setSelectedItem(user.extPkgLastItem);
			}
		}
		list.getColumnModel().getColumn(iix).setCellEditor(cbEdit1);
		list.getColumnModel().getColumn(iix).setCellRenderer(renderer);
		
		iix ++;
			
		list.getColumnModel().getColumn(iix).setPreferredWidth(150);
		list.getColumnModel().getColumn(iix).setCellRenderer(renderer);
		
		iix ++;

		if (lx_doctype == 0)
		{
			list.getColumnModel().getColumn(iix).setPreferredWidth(50);
			list.getColumnModel().getColumn(iix).setCellEditor(list.getDefaultEditor(numberClass == null?(numberClass = classForName("java.lang.Number")):numberClass));
			list.getColumnModel().getColumn(iix).setCellRenderer(renderer1);

			iix ++;
			
			list.getColumnModel().getColumn(iix).setPreferredWidth(50);
			list.getColumnModel().getColumn(iix).setCellEditor(list.getDefaultEditor(numberClass == null?(numberClass = classForName("java.lang.Number")):numberClass));
			list.getColumnModel().getColumn(iix).setCellRenderer(renderer2);
			
			iix++;
			
			list.getColumnModel().getColumn(iix).setPreferredWidth(50);
			// Markup takes a plain text editor because its value can be text such as "15%", which
			// calc parses itself.
			list.getColumnModel().getColumn(iix).setCellEditor(tf1Edit);
			list.getColumnModel().getColumn(iix).setCellRenderer(renderer1);
			
			iix ++;
		}
		
		list.getColumnModel().getColumn(iix).setPreferredWidth(40);
        // "Tax" is offered only when the parent reports taxes, and "Non" always; calc taxes a line
        // only when its text equals "Tax".
        if (parent.hasTaxes) this.comboBoxTax.addItem("Tax");
		this.comboBoxTax.addItem("Non");
		if (parent.hasTaxes) { this.comboBoxTax.setSelectedItem("Tax"); }
		else { this.comboBoxTax.setSelectedItem("Non"); }
		list.getColumnModel().getColumn(iix).setCellEditor(cbEdit6);
		list.getColumnModel().getColumn(iix).setCellRenderer(renderer);
		
		iix ++;
		
		list.getColumnModel().getColumn(iix).setPreferredWidth(50);
		list.getColumnModel().getColumn(iix).setCellEditor(list.getDefaultEditor(numberClass == null?(numberClass = classForName("java.lang.Number")):numberClass));
		list.getColumnModel().getColumn(iix).setCellRenderer(renderer2);
		
		iix++;
		
		list.getColumnModel().getColumn(iix).setPreferredWidth(50);
		list.getColumnModel().getColumn(iix).setCellEditor(list.getDefaultEditor(numberClass == null?(numberClass = classForName("java.lang.Number")):numberClass));
		list.getColumnModel().getColumn(iix).setCellRenderer(renderer1);

	}
	
	boolean loadJobMap(int docType, String fileName) {
		boolean bSuccess = false;
		
		// Replaces any earlier map, even when loading fails; the method reports success only when
		// load returns 0.
		jobmap = new ExtDocument2JobMap(docType, fileName);
		if (jobmap.load(true) == 0) {
			bSuccess = true;
		}
		
		return bSuccess;
		
	}

	boolean saveJobMap() {
		boolean bSuccess = false;
		if (jobmap != null) {
			// The map is freed whether or not the save worked, and the field keeps pointing to it.
			bSuccess = jobmap.save();
			jobmap.free();
		}
		return bSuccess;
	}
	
	// variant taking the job record; the job id is its file name
	// without the extension
	boolean addJobEntry(String txlitem, Job_Record_Data job) {
		System.out.println("JobControlPanel - addJobEntry lineID: " + txlitem + " jobmap:" + jobmap);
		if (jobmap != null) {
			
			// strip .PRJ
			String tname = job.targetname;
			// Keeps the text before the first dot: "ABC.PRJ" becomes "ABC". A target name with no
			// dot makes substring(0, -1) throw StringIndexOutOfBoundsException.
			int ix = tname.indexOf(".");
			tname = tname.substring(0,ix);
			jobmap.add(txlitem, tname);
			return true;
		} else{
			return false;
		}
	}	

	// variant taking the job id directly
	boolean addJobEntry(String txlitem, String jobname) {
		System.out.println("JobControlPanel - addJobEntry lineID: " + txlitem + " jobID:" + jobname);
		if (jobmap != null) {
			jobmap.add(txlitem, jobname);
			return true;
		} else{
			return false;
		}
	}	
		
	
	String getJobEntry(String txlitem) {
		String nameInfo = "";
		
		if (jobmap != null) {
			nameInfo = (String)jobmap.get(txlitem);
		} else {
			System.out.println("getJobEntry -- Null jobmap.");
		}
		// A line with no mapping, or no loaded map, comes back as "" rather than null.
		if (nameInfo == null) {
			nameInfo = "";	
		}
		
		return nameInfo;
	}
	
	// removes the line's job mapping and clears the job's reference
	// to this document
	boolean clearJob(String txlitem, String jobname, int ourdoctype) {
	
		boolean bSuccess = false;
		
		int bustlock = 0;
		NetLock t1 = null;
		Job_Record_Data job2 = null;
		
		// see if our current job is this job
		String checkname = jobname + ".PRJ";
		
		// The current job is found by comparing its target name with jobname plus ".PRJ"; any
		// other job is locked and loaded from its file.
		if (job.targetname.equals(checkname)) {
			job2 = this.job;
		} else {
			// not our job, will have to load the jobrecord
			t1 = new NetLock(jobname + ".PRJ");
			if (!t1.lock()) {
				// A lock that can't be taken sets bustlock. The job is still loaded, but the
				// removal and save steps below are skipped and the method returns false.
				bustlock = 1;
			}
			job2 = new Job_Record_Data();
			job2.load_Job_Record_From_File(checkname);
			if (job2 == null) {
				return bSuccess;	
			}
			
			if (!job2.loadStatus) {
				System.out.println("clearJob -- " + "Unable to open job: " + jobname);
				if (bustlock == 0) {t1.unlock();}
				return bSuccess;
			}
			
		}
		
		if (bustlock == 0) {
			// The ourdoctype parameter hides the field of the same name, so the caller chooses
			// whether the estimate or invoice reference fields are blanked.
			jobmap.remove(txlitem);
			
			// need to remove the invoice/est reference
			if (this.job != job2) {
				if (ourdoctype == 0) {
					job2.setparm(0, 0, "ACCTSYSEST", "");
					job2.setparm(0, 0, "ACCTSYSESTNUM", "");
				}
				else if (ourdoctype == 1) {
					job2.setparm(0, 0, "ACCTSYSINV", "");
					job2.setparm(0, 0, "ACCTSYSINVNUM", "");
				}
			}
			if (t1 != null) {
				job2.save_Job_Record_File();
				t1.unlock();
			}
		
			bSuccess = true;
		}
		
		return bSuccess;
	}
	
	
	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError, so callers need no
	 * checked-exception handling; it is used only to look up java.lang.Number.
	 */
	static Class classForName(String className) {
		try {
			return (Class.forName(className));
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
//----------------------------------------------------------------------------
//    END OF FILE: JobControlPanel.java
//----------------------------------------------------------------------------
