package valnolia;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * This Panel shows the purchase order info of a job, a table
 * of the invoice cost lines from suppliers and a table of the
 * payments, and can build an HTML cost report from them.
 */
public class Job_Record_Cost_Panel extends JPanel {

	JPanel costPanel = new JPanel();
	JLabel title = new JLabel();
	JTable costTable = new JTable();
	JScrollPane costScrollPane = new JScrollPane();
	JButton configBtn = new JButton();
	JButton deleteBtn = new JButton();
	JButton newInvBtn = new JButton();
	JButton insertBtn = new JButton();
	Hashtable clientHT = new Hashtable();
	Job_Record_CostModel CM = new Job_Record_CostModel();
	JLabel poInfo = new JLabel();

	JPanel poInfoPanel = new JPanel();
	JLabel poInfotitle = new JLabel();

	/* for payments */
	JPanel pmtPanel = new JPanel();
	JLabel pmttitle = new JLabel();
	JTable pmtTable = new JTable();
	JScrollPane pmtScrollPane = new JScrollPane();
	JButton deletePmtBtn = new JButton();
	JButton newInvPmtBtn = new JButton();
	Hashtable supHT = new Hashtable();

	Border border = new EtchedBorder();
	Font D16B = new Font("Dialog", Font.BOLD, 16);
	Font D14B = new Font("Dialog", Font.BOLD, 14);
	Font D10P = new Font("Dialog", Font.PLAIN, 10);

	Data_User_Settings user = Data_User_Settings.get_Pointer();
	Data_Supplier_List supdata = Data_Supplier_List.get_Pointer();
	Vector suppliers = supdata.supplier_List;
	Util_P3Dates p3dates = Util_P3Dates.getInstance();
	String currencySymbol = "$";
	Job_Record_Data job = new Job_Record_Data();
	DefaultTableCellRenderer CRQTY = null;
	DefaultTableCellRenderer CRMoney = null;

	/**
	 * Default constructor
	 */
	public Job_Record_Cost_Panel() {

		poInfoPanel.setLocation(5, 5);
		poInfoPanel.setSize(770, 60);
		poInfoPanel.setVisible(true);
		poInfoPanel.setBorder(border);
		poInfoPanel.setLayout(null);

		poInfotitle.setLocation(5, 5);
		poInfotitle.setFont(D14B);
		poInfotitle.setText("Purchase Order Info ");
		poInfotitle.setSize(200, 20);
		poInfotitle.setVisible(false);
		poInfoPanel.add(poInfotitle);

		poInfo.setLocation(5, 2);
		poInfo.setFont(new java.awt.Font("Dialog", 0, 20));
		poInfo.setSize(550, 56);
		poInfo.setVerticalAlignment(SwingConstants.TOP);
		poInfo.setVisible(true);
		poInfoPanel.add(poInfo);

		// costPanel is the top section, the main section of the page
		costPanel.setLocation(5, 70);
		costPanel.setSize(770, 240);
		costPanel.setVisible(true);
		costPanel.setBorder(border);
		costPanel.setLayout(null);

		// controls
		title.setLocation(10, 10);
		title.setFont(D14B);
		title.setText("Invoices from Suppliers");
		title.setSize(200, 20);
		title.setVisible(true);
		costPanel.add(title);

		// /*** MAIN TABLE BUTTONS***/
		// BUTTON 1
		// With this button we are going to ask the user what is the invoice
		// number and date and insert the lines that belong to that invoice.
		newInvBtn.setToolTipText("Insets a set of new lines for an invoice document");
		newInvBtn.setVisible(true);
		newInvBtn.setText("New Invoice");
		newInvBtn.setFont(D10P);
		newInvBtn.setSize(new Dimension(120, 25));
		newInvBtn.setLocation(new Point(395, 5));
		costPanel.add(newInvBtn);
		newInvBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {

				// ask user for invoice number
				String invNumber = JOptionPane.showInputDialog(newInvBtn,
						"What is the invoice number?", "Invoice Number Request",
						JOptionPane.QUESTION_MESSAGE);
				if( invNumber == null ){
					return;
				} else {

					// as for invoice date
					Object invDate = JOptionPane.showInputDialog(newInvBtn,
							"What is the invoice date?", "Invoice Date Request",
							JOptionPane.QUESTION_MESSAGE, null, null,
							user.dateFormat(Util_P3Dates.get_Todays_Text()));
					if( invDate == null ) return;

					// let's get the point of insertion
					int row = costTable.getSelectedRow();

					// insert a new invoice after the selected row
					CM.insertNewInvoice(row, invNumber, (String) invDate);

					// adjust the insert
					costTable.setRowSelectionInterval(row+1, row+1);
				}
			}
		});

		// BUTTON 2
		// This Button is going to insert one single line at the selected line
		insertBtn.setToolTipText("Insets a new line in the table above the selected line");
		insertBtn.setVisible(true);
		insertBtn.setText("Insert Line");
		insertBtn.setFont(D10P);
		insertBtn.setSize(new Dimension(120, 25));
		insertBtn.setLocation(new Point(520, 5));
		costPanel.add(insertBtn);
		insertBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {

				// ask the user for the cost Category and then insert the item
				Object [] options = CM.getActiveCategories();
				Object costCategoryNode = JOptionPane.showInputDialog(insertBtn,
						"Please select a cost category?",
						"Cost Category Request",
						JOptionPane.QUESTION_MESSAGE,
						null,
						options,
						options.length > 4 ? options[4] : (options.length > 0 ? options[0] : null));
				if (costCategoryNode == null) return;

				int row = costTable.getSelectedRow();

				// in case the user did not select any row
				if (row==-1)
					row = 0;

				CM.insertNewLine(row, (ParseXML) costCategoryNode);

				costTable.setRowSelectionInterval(row,row);
			}
		});


		// BUTTON 3
		// The delete item button is used to delete the selected obj line
		deleteBtn.setToolTipText("Deletes the selected line from the table");
		deleteBtn.setVisible(true);
		deleteBtn.setText("Delete Line");
		deleteBtn.setFont(D10P);
		deleteBtn.setSize(new Dimension(120, 25));
		deleteBtn.setLocation(new Point(645, 5));
		costPanel.add(deleteBtn);
		deleteBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {

				// ask user confirmation
				int q =
						JOptionPane.showConfirmDialog(
								deleteBtn,
								"Are you sure you want to delete this cost item?",
								"Confirm Item Deletion",JOptionPane.YES_NO_OPTION);
				if (q!=JOptionPane.YES_OPTION) return;

				int row = costTable.getSelectedRow();

				//checks first if no row was selected
				if( row < 0 ) return;

				// check if the row acctualy holds a valid information, if not
				// return
				if (row >= CM.invoiceLines.size())
					return;

				// get the selected line
				ParseXML delItem = (ParseXML) CM.invoiceLines.elementAt(row);

				// find the preccessor and refer the next to the element next the
				// one to be deleted
				ParseXML pred = CM.costSheet.findPredecessorTo(delItem);
				// When the deleted item is the first child of the cost sheet, its predecessor is
				// the sheet itself, so the sheet's child link (sub) is moved past it instead of a
				// sibling's next link. Either way the item drops out of the linked list that the
				// model is built from.
				if (pred.equals(CM.costSheet)) {
					CM.costSheet.sub = delItem.next;
				} else {
					pred.next = delItem.next;
				}

				// now we need to delete it from the Table
				CM.invoiceLines = CM.costSheet.findOccurancesOf(
						"P3COSTSHEETITEM",
						new Vector());
				CM.fireTableRowsDeleted(row, row);
				CM.recalculateTotals();
				// The selection moves to the row above the deleted one, or stays on row 0 when the
				// first row was removed.
				if (row == 0) {
					costTable.setRowSelectionInterval(0, 0);
				} else {
					costTable.setRowSelectionInterval(row - 1, row - 1);
				}
			}
		});

		// BUTTON 4
		// The (hidden) configure button opens the cost category manager
		configBtn.setToolTipText("Deletes the selected line from the table");
		configBtn.setVisible(false);
		configBtn.setText("configure");
		configBtn.setFont(D10P);
		configBtn.setSize(new Dimension(115, 25));
		configBtn.setLocation(new Point(275, 5));
		costPanel.add(configBtn);
		configBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {

				// The dialog is constructed modal, so setVisible blocks here until the category
				// manager is closed.
				JDialog jGet = new Job_Record_Cost_Config(null, "Job Cost Category Manager", true);
				jGet.setVisible(true);
				jGet.setModal(true);
			}
		});

		costScrollPane.setLocation(0, 40);
		costScrollPane.setSize(770, 200);
		costScrollPane.setVisible(true);
		costScrollPane.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		costScrollPane.getViewport().add(costTable);
		costPanel.add(costScrollPane);

		costTable.setIntercellSpacing(new Dimension(0, 0));
		costTable.setVisible(true);
		costTable.setShowVerticalLines(false);
		costTable.setFont(D10P);
		costTable.setModel(CM);
		costTable.setRowHeight(20);
		// These calls need the cost model to have at least eight columns, and getCostTableHTML
		// reads the same eight.
		costTable.getColumnModel().getColumn(0).setPreferredWidth(25);
		costTable.getColumnModel().getColumn(1).setPreferredWidth(30);
		costTable.getColumnModel().getColumn(2).setPreferredWidth(70);
		costTable.getColumnModel().getColumn(3).setPreferredWidth(40);
		costTable.getColumnModel().getColumn(4).setPreferredWidth(40);
		costTable.getColumnModel().getColumn(5).setPreferredWidth(40);
		costTable.getColumnModel().getColumn(6).setPreferredWidth(100);
		costTable.getColumnModel().getColumn(7).setPreferredWidth(190);

		//make an hash table for the clients, it will look up the client name with
		// a given number faster if it is a hash
		Data_Client_List cldata = Data_Client_List.get_Pointer();
		Vector clients = cldata.client_List;
		Enumeration clientEnum = clients.elements();
		while (clientEnum.hasMoreElements()) {
			Object obj = clientEnum.nextElement();
			// Element 19 of each client vector is the key. A later client with the same key
			// replaces the earlier one, and a null key would throw from Hashtable.
			clientHT.put( ((Vector) obj).elementAt(19),  obj);
		}

		/* Aligns the QTY to the right */
		DefaultTableCellRenderer CRQTY = new DefaultTableCellRenderer(){
			protected void setValue( Object o ){
				setText( qtyString( o ) );
			}
		};
		CRQTY.setHorizontalAlignment( SwingConstants.RIGHT );
		costTable.getColumnModel().getColumn(4).setCellRenderer( CRQTY );

		/* formats the PRICES TO RIGHT AND WITH THE CURRENCY SYMBOL */
		DefaultTableCellRenderer CRMoney = new DefaultTableCellRenderer(){
			protected void setValue( Object o ){
				setText( moneyString( o ) );
			}
		};
		CRMoney.setHorizontalAlignment( SwingConstants.RIGHT );
		costTable.getColumnModel().getColumn(3).setCellRenderer( CRMoney );

		/* formats the COST PER UNIT TO RIGHT AND WITH THE CURRENCY SYMBOL */
		DefaultTableCellRenderer CRCPU = new DefaultTableCellRenderer(){
			protected void setValue( Object o ){
				setText( cpuString( o ) );
			}
		};
		CRCPU.setHorizontalAlignment( SwingConstants.RIGHT );
		costTable.getColumnModel().getColumn(5).setCellRenderer( CRCPU );

		// this is the editable combo box for the client
		JComboBox categoryCombo = new JComboBox(clients);
		categoryCombo.setEditable(true);
		categoryCombo.setFont(D10P);
		DefaultCellEditor dce = new DefaultCellEditor( categoryCombo);
		costTable.getColumnModel().getColumn(6).setCellEditor( dce  );

		// number editors
		costTable.getColumnModel().getColumn(3).setCellEditor(
				new Util_NumberEditor(new Util_NumberField(0))  );

		costTable.getColumnModel().getColumn(4).setCellEditor(
				new Util_NumberEditor(new Util_NumberField(0))  );

		costTable.getColumnModel().getColumn(5).setCellEditor(
				new Util_NumberEditor(new Util_NumberField(0))  );

		// Sets the header to bold;
		final JTableHeader header = costTable.getTableHeader();
		final Font headFont = header.getFont().deriveFont(Font.BOLD);
		final TableCellRenderer r = header.getDefaultRenderer();
		// The wrapper reuses the header's own renderer so borders and colours stay as they are,
		// and only the font is changed to bold.
		header.setDefaultRenderer(new TableCellRenderer(){
			public Component getTableCellRendererComponent(JTable t,
					Object value, boolean isSelected, boolean hasFocus, int row, int col){
				// r is the default renderer, this one wraps it
				Component cact =
						r.getTableCellRendererComponent(
								t, value, isSelected, hasFocus, row, col);
				cact.setFont( headFont );
				return cact;
			}
		});

		// /*** PAYMENT INFO PANEL AND COMPONENTS ***/
		pmtPanel.setLocation(5, 315);
		pmtPanel.setSize(770, 150);
		pmtPanel.setVisible(true);
		pmtPanel.setBorder(border);
		pmtPanel.setLayout(null);

		// controls
		pmttitle.setLocation(10, 10);
		pmttitle.setFont(D14B);
		pmttitle.setText("Payments ");
		pmttitle.setSize(200, 20);
		pmttitle.setVisible(true);
		pmtPanel.add(pmttitle);

		// /*** PAYMENT TABLE BUTTONS***/
		// BUTTON 5
		// The new payment button inserts a payment line at the selected row
		newInvPmtBtn.setToolTipText("Insets a set of new lines for an invoice document");
		newInvPmtBtn.setVisible(true);
		newInvPmtBtn.setText("New Payment");
		newInvPmtBtn.setFont(D10P);
		newInvPmtBtn.setSize(new Dimension(120, 25));
		newInvPmtBtn.setLocation(new Point(520, 5));
		pmtPanel.add(newInvPmtBtn);
		newInvPmtBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {

				// get the point of insertion
				int row = pmtTable.getSelectedRow();

				// in case the user did not select any row
				if (row==-1)
					row = 0;

				CM.insertNewPmtLine(row);

				// adjust the insert
				pmtTable.setRowSelectionInterval(row,row);

			}
		});

		// BUTTON 6
		// The delete item button is used to delete the selected obj line
		deletePmtBtn.setToolTipText("Deletes the selected line from the table");
		deletePmtBtn.setVisible(true);
		deletePmtBtn.setText("Delete Payment");
		deletePmtBtn.setFont(D10P);
		deletePmtBtn.setSize(new Dimension(120, 25));
		deletePmtBtn.setLocation(new Point(645, 5));
		pmtPanel.add(deletePmtBtn);
		deletePmtBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {

				int row = pmtTable.getSelectedRow();

				//checks first if no row was selected
				if( row < 0 ) return;

				// check if the row acctualy holds a valid information, if not
				// return
				if (row >= CM.pmtLines.size())
					return;

				// get the selected line
				ParseXML delItem = (ParseXML) CM.pmtLines.elementAt(row);

				// find the preccessor and refer the next to the element next the
				// one to be deleted
				ParseXML pred = CM.costSheet.findPredecessorTo(delItem);
				if (pred.equals(CM.costSheet)) {
					CM.costSheet.sub = delItem.next;
				} else {
					pred.next = delItem.next;
				}

				// now we need to delete it from the Table
				CM.pmtLines.removeElementAt(row);
				CM.PM.fireTableRowsDeleted(row, row);
				CM.PM.recalculateTotals();
				if (row == 0) {
					pmtTable.setRowSelectionInterval(0, 0);
				} else {
					pmtTable.setRowSelectionInterval(row - 1, row - 1);
				}

			}
		});

		pmtScrollPane.setLocation(0, 40);
		pmtScrollPane.setSize(770, 110);
		pmtScrollPane.setVisible(true);
		pmtScrollPane.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		pmtScrollPane.getViewport().add(pmtTable);
		pmtPanel.add(pmtScrollPane);

		pmtTable.setIntercellSpacing(new Dimension(0, 0));
		pmtTable.setVisible(true);
		pmtTable.setShowVerticalLines(false);
		pmtTable.setFont(D10P);
		pmtTable.setModel(CM.getPmtTableModel());
		pmtTable.setRowHeight(20);

		//make an hash table for the Suppliers, it will look up the supplier with
		// a given number faster if it is a hash
		Enumeration supEnum = suppliers.elements();
		while (supEnum.hasMoreElements()) {
			Object obj = supEnum.nextElement();
			// Suppliers are keyed on element 19 as well, with the same rule for duplicates.
			supHT.put( ((Vector) obj).elementAt(19), obj );
		}

		// The payment model needs at least five columns, matching getPmtTableHTML.
		pmtTable.getColumnModel().getColumn(0).setPreferredWidth(25);
		pmtTable.getColumnModel().getColumn(1).setPreferredWidth(30);
		pmtTable.getColumnModel().getColumn(2).setPreferredWidth(70);
		pmtTable.getColumnModel().getColumn(3).setPreferredWidth(40);
		pmtTable.getColumnModel().getColumn(4).setPreferredWidth(450);

		/* formats the PRICES TO RIGHT AND WITH THE CURRENCY SYMBOL */
		pmtTable.getColumnModel().getColumn(3).setCellRenderer( CRMoney );
		pmtTable.getColumnModel().getColumn(3).setCellEditor(
				new Util_NumberEditor(new Util_NumberField(0))  );

		// Sets the header to bold;
		final JTableHeader pmtHeader = pmtTable.getTableHeader();
		pmtHeader.getDefaultRenderer();
		pmtHeader.setDefaultRenderer(new TableCellRenderer(){
			public Component getTableCellRendererComponent(JTable t,
					Object value, boolean isSelected, boolean hasFocus, int row, int col){
				// r is the cost table's default renderer, this one wraps it
				Component cact =
						r.getTableCellRendererComponent(
								t, value, isSelected, hasFocus, row, col);
				cact.setFont( headFont );
				return cact;
			}
		});

		add(costPanel);
		add(poInfoPanel);
		add(pmtPanel);

	}

	/**
	 *
	 * @param  string is the currency symbol to preppend to the price ammount
	 */
	public void setCurrencySymbol( String string ) {
		this.currencySymbol = string;
	}

	/**
	 * given a particular job, update screen showing
	 * invoice items, payments and the purchase order info
	 */
	public void loadJob( Job_Record_Data job ) {

		this.job = job;

		// The symbol is set before the model loads, so repaints caused by loading already use the
		// job's currency.
		setCurrencySymbol(this.job.job_Record.CURSYMBOL.Data0);

		// load the cost and payment lines of the job
		CM.loadJob(this.job);

		// now gather order info, etc.
		setPOData();

	}

	public void setPOData(){
		String supplierInfo = "";
		Enumeration bidders = this.job.bidder_List.elements();
		while(bidders.hasMoreElements()){
			Job_Record_Data.Bidder_Subrecord current =
					(Job_Record_Data.Bidder_Subrecord) bidders.nextElement();
			// The first bidder whose BDAWARD.Data2 is 1 supplies the supplier line, and later
			// bidders are ignored. With no such bidder, the fixed message below is shown.
			if(current.BDAWARD.Data2 == 1){
				supplierInfo = current.BDNAME.Data0 + " - "
						+ current.BDCONTACT.Data0 + " - "
						+ current.BDEMAIL.Data0;
				break;
			}
		}
		if(supplierInfo.equals("")) supplierInfo = "This job has not been awarded to a supplier.";

		Double price = new Double(0.00);
		Integer quantity = new Integer(0);
		String CPU = "";

		String Price = "";
		// A price that fails to parse leaves Price blank and price at 0, and the quantity below
		// works the same way.
		try{
			price = new Double( job.job_Record.ORDPRICE.Data0 );
			Price = moneyString( price );
		}catch(NumberFormatException nfe){}

		String Quantity = "";
		try{
			quantity = new Integer( job.job_Record.ORDQUANT.Data0 );
			Quantity = qtyString( quantity );
		}catch(NumberFormatException nfe){}

		// Cost per unit is shown only for a positive quantity, which also avoids dividing by zero.
		// For example, price 1500 and quantity 3000 give 0.5, shown as "$0.5000".
		if( quantity.doubleValue() > 0 )
			CPU = cpuString( new Double(price.doubleValue()/quantity.doubleValue()));

		String OVERPCT = "";
		try{
			// qtyString returns "" for zero, so a zero percentage shows as " %" alone.
			OVERPCT = qtyString( new Integer(job.job_Record.OVERPCT.Data0 ) );
		}catch(NumberFormatException nfe){}

		String UNDERPCT = "";
		try{
			UNDERPCT = qtyString( new Integer(job.job_Record.UNDERPCT.Data0 ) );
		}catch(NumberFormatException nfe){}


		// A JLabel whose text starts with <HTML> is rendered by Swing as HTML, which lets the
		// order fields sit in a table.
		poInfo.setText(new StringBuffer()
				.append("<HTML><BODY Style='font-family: Arial, Helvetica, sans-serif; font-size: 9px; color: #000000;' >"
				+ "Supplier: " + supplierInfo)
				.append("<TABLE>")
				.append("<TR>")
				.append("<TD align='right' width='160'>").append("PO Number<BR>&nbsp;")
				.append(job.job_Record.ORDNUM.Data0).append("</TD>")
				.append("<TD align='right' width='100'>").append("Order Price<BR>&nbsp;")
				.append(Price).append("</TD>")
				.append("<TD align='right' width='70'>").append("Quantity<BR>&nbsp;")
				.append(Quantity).append("</TD>")
				.append("<TD align='right' width='70'>").append("Cost/Unit<BR>&nbsp;")
				.append(CPU).append("</TD>")
				.append("<TD align='right' width='50'>").append("Overs<BR>&nbsp;")
				.append(OVERPCT).append(" %").append("</TD>")
				.append("<TD align='right' width='50'>").append("Unders<BR>&nbsp;")
				.append(UNDERPCT).append(" %").append("</TD>")
				.append("<TR>")
				.append("</TABLE>")
				.append("</BODY>")
				.append("</HTML>")
				.append("")
				.toString());

	}

	public void runReport() {

		// The wait cursor covers building the report and handing it to the browser.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR ));

		PrintHTML html = new PrintHTML();
		html.open("Cost Report for Job: " + job.toString());

		html.write("<CENTER>");
		html.write("<Table cellpadding='0' cellspacing='0' border='1' bordercolor='#000000' >");
		html.write(getReportHeader());
		html.write("<TR><TD>");
		html.write(getCostTableHTML(this.costTable));
		html.write("</TD></TR><TR><TD>");
		html.write(getPmtTableHTML(this.pmtTable));
		html.write("</TD></TR></TABLE>");
		html.write("</CENTER>");

		html.close();
		html.displayInBrowser();

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR ));

	}

	/**
	 * builds the HTML header rows of the job cost report
	 */
	public String getReportHeader() {

		NumberFormat np = Global.moneyFormat;
		NumberFormat qp = Global.quantityFormat;
		String currency = job.job_Record.CURSYMBOL.Data0;

		StringBuffer report = new StringBuffer("");
		JobSpecString.htmlspec = true;
		String color = JobSpecString.bgctag;

		report.append("<TR cellpadding='0' " + color + "><TD><Table cellpadding='2' cellspacing='0'>");
		report.append(
				JobSpecString.outHeading("<SPAN " + JobSpecString.HTMLfontstyle(5) + ">Job: " + job.toString() + "</SPAN>", ""));
		report.append(
				JobSpecString.outLine("", "Department-Client", job.job_Record.JOBDEPT.Data0));

		/* now we need to determine the item type, this can be in a parsexml
		 * or directly in a string, depending on where the record was obtained.
		 */
		String iType = "";
		Object iObj = job.job_Record.getValue("ITEMDATA");
		// The Class objects are looked up once and cached in the static fields. ITEMDATA may hold
		// a String or a ParseXML, and the match is on the exact class, so a subclass or any other
		// type leaves iType empty and the item line is left out of the report.
		if( iObj.getClass().equals(stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) ){
			ParseXML obj = new ParseXML();
			obj.parseprep( iObj.toString() );
			if( obj.parse() )
				iType = obj.dataValue;
		} else if(
				iObj.getClass().equals(parseXmlClass != null ? parseXmlClass : (parseXmlClass = classForName("valnolia.ParseXML")))  ){
			iType = ((ParseXML)iObj).dataValue;
		}
		Data_Item_List idata = Data_Item_List.get_Pointer();
		if( ! iType.equals("") ){
			report.append(JobSpecString.outLine(""
					, idata.itemlist.dataValue
					, idata.getCompleteCode( iType ) ));
		}
		report.append(
				JobSpecString.outLine("", "Project Group", job.job_Record.JOBCAT.Data0)
		);
		report.append(
				JobSpecString.outLine("", "Job Status",
						Util_Job_Status_CellRend.getStatus(job.job_Record.JOBSTATUS.Data2))
		);

		// The order block appears when at least one of price, quantity or PO number is non-empty.
		if( ! (job.job_Record.ORDPRICE.Data0 +
				job.job_Record.ORDQUANT.Data0 +
				job.job_Record.ORDNUM.Data0).equals("") ){
			// htmlspec is static state on JobSpecString. It is switched off only while the
			// over/under text is built as plain text, switched back on for the rest of the header,
			// and left off on return.
			JobSpecString.htmlspec = false;
			String unders_overs = JobSpecString.get_OverUnder_Text( job );
			// Only text longer than five characters is wrapped in parentheses; shorter text is
			// appended to the quantity as it stands.
			if( unders_overs.length() > 5 ){
				unders_overs = " (" + unders_overs + " )";
			}
			JobSpecString.htmlspec = true;

			report.append(
					JobSpecString.outLine("", "Order Price",
							getNum(job.job_Record.ORDPRICE.Data0, currency, np)));

			report.append(
					JobSpecString.outLine("", "Order Quantity",
							getNum(job.job_Record.ORDQUANT.Data0, "", qp) +
							unders_overs
					)
			);

			report.append(
					JobSpecString.outLine("", "Purchase Order Number",
							job.job_Record.ORDNUM.Data0)
			);
		}
		report.append("</Table></TD></TR>");
		JobSpecString.htmlspec = false;

		return report.toString();
	}

	/**
	 * An empty or unparsable number gives "" with no prefix. The text is parsed as a double.
	 */
	public static String getNum(String num, String preappend, NumberFormat cp){
		if( !num.equals("")){
			try{
				double f = new Double(num).doubleValue();
				return preappend + cp.format(f);
			} catch(Exception e){
				return "";
			}
		}
		return "";
	}

	/**
	 * creates the HTML table of the cost items
	 * @param table the cost table
	 * @return the HTML table
	 */
	public String getCostTableHTML(JTable table) {

		String indent = "";
		String report = "";

		String bgctag = JobSpecString.bgctag;

		String color = bgctag;

		report = indent + "<Table cellpadding='2' cellspacing='0' width='600' " + JobSpecString.HTMLfontstyle(0) + " >";

		report = report + "<TR " + color + JobSpecString.HTMLfontstyle(2) + " >";

		// colspan 8 matches the eight columns written below, and the payment table uses 5 for the
		// same reason.
		report = report + "<TD align='CENTER' colspan='8'><B>Cost Items</B></TD>";

		report = report + "</TR>";

		report = report + "<TR " + color + " >";

		report = report + "<TD Width='35'  align='CENTER'><B>" + table.getColumnName( 0 ) + "</B></TD>";
		report = report + "<TD Width='35'  align='LEFT'>  <B>" + table.getColumnName( 1 ) + "</B></TD>";
		report = report + "<TD Width='70'  align='LEFT'>  <B>" + table.getColumnName( 2 ) + "</B></TD>";
		report = report + "<TD Width='200' align='LEFT'>  <B>" + table.getColumnName( 3 ) + "</B></TD>";
		report = report + "<TD Width='35'  align='RIGHT'> <B>" + table.getColumnName( 4 ) + "</B></TD>";
		report = report + "<TD Width='35'  align='RIGHT'> <B>" + table.getColumnName( 5 ) + "</B></TD>";
		report = report + "<TD Width='35'  align='RIGHT'> <B>" + table.getColumnName( 6 ) + "</B></TD>";
		report = report + "<TD Width='100' align='LEFT'>  <B>" + table.getColumnName( 7 ) + "</B></TD>";

		report = report + "</TR>";

		// The colour starts at the shaded tag used by the heading rows, so the first data row is
		// unshaded and the shading alternates from there.
		for (int i = 0; i < table.getRowCount(); i++) {

			/** produces a toggle in the bg color **/
			if ( color.equals("") ) {
				color = bgctag;
			} else {
				color = "";
			}

			report = report + "<TR " + color + " >";

			// The model must return non-null values for columns 0–3 and 7, because toString is
			// called on them directly.
			report = report + "<TD align='CENTER'>" + table.getValueAt(i, 0).toString() + "</TD>";
			report = report + "<TD align='LEFT'>"   + table.getValueAt(i, 1).toString() + "</TD>";
			report = report + "<TD align='LEFT'>"   + table.getValueAt(i, 2).toString() + "</TD>";
			report = report + "<TD align='RIGHT'>"  + moneyString( table.getValueAt(i, 3) ) + "</TD>";
			report = report + "<TD align='RIGHT'>"  + qtyString( table.getValueAt(i, 4) )+ "</TD>";
			report = report + "<TD align='RIGHT'>"  + cpuString( table.getValueAt(i, 5) ) + "</TD>";
			report = report + "<TD align='LEFT'>"   + table.getValueAt(i, 6).toString() + "</TD>";
			report = report + "<TD align='LEFT'>"  + table.getValueAt(i, 7).toString() + "</TD>";

			report = report + "</TR>";
		}

		// We are done with the table, just closing it.
		report = report + "</TABLE>";

		return report;
	}

	/**
	 * creates the HTML table of the payments
	 * @param pmtTable the payment table
	 * @return the HTML table
	 */
	public String getPmtTableHTML( JTable pmtTable ) {

		String indent = "";
		String report = "";

		String bgctag = JobSpecString.bgctag;

		String color = bgctag;

		report = indent + "<Table cellpadding='2' cellspacing='0' width='600' " + JobSpecString.HTMLfontstyle(0) + " >";

		report = report + "<TR " + color + JobSpecString.HTMLfontstyle(2) + " >";

		report = report + "<TD align='CENTER' colspan='5'><B>Payments</B></TD>";

		report = report + "</TR>";

		report = report + "<TR " + color + " >";

		report = report + "<TD Width='35'  align='CENTER'><B>" + pmtTable.getColumnName( 0 ) + "</B></TD>";
		report = report + "<TD Width='35'  align='LEFT'>  <B>" + pmtTable.getColumnName( 1 ) + "</B></TD>";
		report = report + "<TD Width='35'  align='LEFT'>  <B>" + pmtTable.getColumnName( 2 ) + "</B></TD>";
		report = report + "<TD Width='35'  align='RIGHT'> <B>" + pmtTable.getColumnName( 3 ) + "</B></TD>";
		report = report + "<TD Width='400' align='LEFT'>  <B>" + pmtTable.getColumnName( 4 ) + "</B></TD>";

		report = report + "</TR>";

		// The shading alternates as in the cost table, with the first payment row unshaded.
		for (int i = 0; i < pmtTable.getRowCount(); i++) {

			/** produces a toggle in the bg color **/
			if ( color.equals("") ) {
				color = bgctag;
			} else {
				color = "";
			}

			report = report + "<TR " + color + " >";

			// The model must return non-null values for payment columns 0–2 and 4.
			report = report + "<TD align='CENTER'>" + pmtTable.getValueAt(i, 0).toString() + "</TD>";
			report = report + "<TD align='LEFT'>"   + pmtTable.getValueAt(i, 1).toString() + "</TD>";
			report = report + "<TD align='LEFT'>"   + pmtTable.getValueAt(i, 2).toString() + "</TD>";
			report = report + "<TD align='RIGHT'>"  + moneyString( pmtTable.getValueAt(i, 3) ) + "</TD>";
			report = report + "<TD align='LEFT'>"  + pmtTable.getValueAt(i, 4).toString() + "</TD>";

			report = report + "</TR>";
		}

		// We are done with the table, just closing it.
		report = report + "</TABLE>";

		return report;

	}

	/**
	 * qtyString formats a non-zero Integer quantity, empty otherwise
	 *
	 * @param value
	 * @return
	 */
	public String qtyString( Object value ){
		String qtyVal = "";
		int dval=0;
		try{
			dval=(Integer)value;
		} catch( Exception e ){}
		if( value != null && dval != 0 ){
			NumberFormat cs = NumberFormat.getNumberInstance();
			try{
				qtyVal = cs.format( value );
			} catch( Exception e ){}
		}
		return qtyVal;
	}

	/**
	 * Converts a supposed double column to a money string with
	 * the currency symbol and 2 decimal positions
	 * @param value
	 * @return
	 */
	public String moneyString( Object value ){
		String moneyVal = "";
		double dval=0d;
		try{
			dval=(Double)value;
		} catch( Exception e ){}
		if( value != null && dval != 0d ){
			NumberFormat cs = NumberFormat.getNumberInstance();
			cs.setMaximumFractionDigits(2);
			cs.setMinimumFractionDigits( 2 );
			//formating amount as currency and limit it to 2 digits
			try{
				moneyVal = currencySymbol + " " + cs.format( value );
			} catch( Exception e ){}
		}
		return moneyVal;
	}

	/**
	 * Set 4 decimal positions
	 * @param value
	 * @return
	 */
	public String cpuString( Object value ){
		String cpuVal = "";
		double dval=0d;
		try{
			dval=(Double)value;
		} catch( Exception e ){}
		if( value != null && dval != 0d ){
			NumberFormat cs = NumberFormat.getNumberInstance();
			cs.setMaximumFractionDigits(4);
			cs.setMinimumFractionDigits( 4 );
			//formating amount as currency and limit it to 4 digits
			try{
				cpuVal = currencySymbol + cs.format( value );
			} catch( Exception e ){}
		}
		return cpuVal;
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked error so the lookup can sit
	 * inside the conditional expressions of getReportHeader.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}

	static Class stringClass;


	static Class parseXmlClass;
}
