/*
 * Produces a printable job ticket for one job record. The public constructor checks a licence
 * first, then printTicket copies job, project, customer and supplier details into the string and
 * number fields. It then shows a modal options dialog and writes the chosen options back into the
 * job record, and into the project when the customer PO changed. Finally it lays out nested HTML
 * tables and writes them to a file that opens in the browser. getJobHeaderCluster and
 * getJobSpecsCluster read the fields that printTicket has already filled, so they must run after
 * it.
 */
package valnolia;

import static valnolia.P3HTML.style;
import static valnolia.P3HTML.styleSans;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import valnolia.P3HTML.Cell;
import valnolia.P3HTML.Row;
import valnolia.P3HTML.Table;

public class Print_Job_Ticket {

	/**
	 * Shared data singletons, fetched once when each ticket object is created.
	 */
	Data_User_Settings user = Data_User_Settings.get_Pointer();
	Data_Item_List dil = Data_Item_List.get_Pointer();
	Data_Client_List dcl = Data_Client_List.get_Pointer();
	Data_Supplier_List dsl = Data_Supplier_List.get_Pointer();
	/**
	 * Set only by the dialog's OK and Cancel buttons, and read by printTicket once the modal
	 * dialog returns.
	 */
	boolean runit = false;
	Job_Record_Data job = null;
	Data_Project project = null;
	Vector customer = null;
	Vector supplier = null;
	/**
	 * Default for every text field, so a value that is never filled in still renders as a
	 * non-breaking space and keeps its table cell from collapsing.
	 */
	String line = "&nbsp;";
	String custCompany = line;
	String custContact = line;
	String custCategory = line;
	String itemCode = line;
	String custOrderNum = line;
	String propNum = line;
	String supName = line;
	String supContact = line;
	String supPhone = line;
	String supFax = line;
	String supNumber = line;
	String ordPONum = line;
	String ordDelivery = line;
	String ordSupEstNum = line;
	String jobNumber= line;
	String jobName = line;
	String jobAcctRep = line;
	String jobRepCode = line;
	String jobCostCenter = line;
	String jobCEAOwned = line;
	String jobCustOwned = line;
	String jobNewJob = line;
	String cs = line;
	/**
	 * Numeric inputs for the money and quantity rows; a value that fails to parse stays 0.0.
	 */
	double ordUOMQty = 0.0;
	double ordQuant = 0.0;
	double ordPrice = 0.0;
	double propPrice = 0.0;
	double propQuant = 0.0;
	/**
	 * Pieces per inventory unit, used as a divisor; printTicket clamps it to at least 1.
	 */
	int unitOfMeasure = 1;
	/**
	 * Decides whether the Gross Margin row is added to the selling section.
	 */
	boolean showMargin = false;


	/**
	 * isLicensed returns an empty string when the user may run the report; any other text is shown
	 * as the reason, and nothing is built.
	 */
	public Print_Job_Ticket( Dialog parent, Job_Record_Data job ){
		String local = user.isLicensed( 8 );
		if( !local.equals("")){
			JOptionPane.showMessageDialog( parent, "Sorry you are not licensed to run this report.\n"+local, "License Error", javax.swing.JOptionPane.ERROR_MESSAGE );
			return;
		}
		printTicket( parent, job );
	}

	/**
	 * Builds no report and leaves every field at its default until printTicket is called.
	 */
	Print_Job_Ticket(){
	}

	/** The ticket past the licence check: options dialog, then the file, then the browser. */
	void printTicket( Dialog parent, Job_Record_Data job ){
		// The job is stored on the instance because the cluster builders read job_Record directly.
		this.job = job;
		cs = job.job_Record.getStringValue("CURSYMBOL");
		jobNumber = this.job.job_Record.getStringValue("PRJREF");
		jobName = this.job.job_Record.getStringValue("PRJDESC");
		ordDelivery = this.job.job_Record.getStringValue("DUEDATE");
		ordPONum = this.job.job_Record.getStringValue("ORDNUM");
		jobAcctRep = user.networkdata.getRecordForUserEmail( job.job_Record.getStringValue("CREATOR")).getValueOfFirstSubNode("name");
		// Empty or non-numeric values are swallowed and leave 0.0; for example a blank ORDQUANT
		// makes the per-unit rows print a blank instead of dividing by zero.
		try{ordQuant = Double.parseDouble( job.job_Record.getStringValue("ORDQUANT") );}catch( Exception doh ){}
		try{ordPrice = Double.parseDouble( this.job.job_Record.getStringValue("ORDPRICE") );}catch( Exception doh ){}
		ordSupEstNum = line;
		project = job.getProject();
		// Without a project, the customer order number and proposal number stay blank, and the PO
		// write-back further down is skipped.
		if( project != null ){
			custOrderNum =project.budget_Header.getStringValue("INVPONUM");
			propNum = project.budget_Header.getStringValue("PROPNUM");
		}
		// The customer record is a Vector read by position: 0 for company, 1 for contact and 18
		// for category.
		customer = dcl.getCustomerRecordByID( job.job_Record.getStringValue("JOBDEPTNUM"));
		if( customer != null ){
			custCompany = customer.get(0).toString();
			custContact = customer.get(1).toString();
			custCategory =customer.get(18).toString();
		}
		// The supplier is found through the winning bid's BDEMAIL; with no winning bid, supplier
		// keeps its previous value, which is null on a fresh instance.
		Job_Record_Data.Bidder_Subrecord bidder = job.getWinningBidRecord();
		if( bidder != null )
			supplier = dsl.get_Supplier_Record( bidder.getStringValue("BDEMAIL") );
		// Supplier fields are read by position: 0 name, 1 contact, 9 phone, 11 fax, 21 supplier
		// code.
		if( supplier != null ){
			supName = supplier.get(0).toString();
			supContact = supplier.get(1).toString();
			supPhone = supplier.get(9).toString();
			supFax = supplier.get(11).toString();
			supNumber =supplier.get(21).toString();
		}
		// The dialog gets this instance so that its buttons can set runit.
		JobTicketConfigDialog jtcd = new JobTicketConfigDialog( this, parent );
		jtcd.jrbHTML.setSelected(true);
		jtcd.jtfPO.setText( ordPONum );
		jtcd.jtfCustPO.setText( custOrderNum );
		// Order options are kept as an XML node in ORDDATA; an unnamed node is given the name
		// ORDERDATA so it has a name when it is stored back.
		ParseXML ordersetup = job.job_Record.getParseXMLValue("ORDDATA");
		if( ordersetup.nodeName.equals("") ){
			ordersetup.nodeName = "ORDERDATA";
		}
		// Fields are prefilled from the options saved on an earlier run, so each print starts from
		// the previous choices.
		jtcd.jtfpkgCount.setValue(ordersetup.getValueOfFirstSubNode("UnitOfMeasure"));
		jtcd.jtfPrice.setValue(ordersetup.getValueOfFirstSubNode("SellPrice"));
		jtcd.jcbInvOwner.setSelectedItem(ordersetup.getValueOfFirstSubNode("InventoryType"));
		jtcd.jcbJobType.setSelectedItem(ordersetup.getValueOfFirstSubNode("Reprint"));
		// The margin box always starts checked, whatever was chosen before.
		jtcd.jcbGM.setSelected(true);
		// Setting modal before setVisible makes this call block until closeIt hides the dialog.
		jtcd.setModal(true);
		jtcd.setVisible(true);		
		// Cancel, or closing the window, leaves runit false, so the dialog is disposed and nothing
		// is written or saved.
		if( !runit ){
			jtcd.dispose();
			return;
		}
		showMargin = jtcd.jcbGM.isSelected();
		unitOfMeasure = jtcd.jtfpkgCount.getValue();
		// A zero or negative UOM becomes 1; for example 0 would otherwise make Inventory Units an
		// infinite quotient.
		if( unitOfMeasure < 1 )unitOfMeasure = 1;
		jobCustOwned = jtcd.jcbInvOwner.getSelectedItem().toString();
		jobNewJob = jtcd.jcbJobType.getSelectedItem().toString();
		ordPONum = jtcd.jtfPO.getText();
		// The customer PO is written to the project only when it changed and the lock is obtained;
		// if lockAndLoad fails, the ticket shows the new number but the project keeps the old one.
		if( project != null && !custOrderNum.equals( jtcd.jtfCustPO.getText())){
			custOrderNum = jtcd.jtfCustPO.getText();
			if( project.lockAndLoad()){
				project.budget_Header.setValue("INVPONUM", custOrderNum );
				project.saveAndUnlock();
			}
		}
		// The chosen options are stored on the job record so the next print prefills them.
		ordersetup.setFirstSubNode("UnitOfMeasure", unitOfMeasure+"" );
		ordersetup.setFirstSubNode("InventoryType", jobCustOwned );
		ordersetup.setFirstSubNode("Reprint", jobNewJob );
		job.job_Record.setValue("ORDDATA", ordersetup );
		// The edited supplier PO is stored in ORDNUM, which the purchase section of the header
		// cluster reads back.
		job.job_Record.setValue("ORDNUM", ordPONum );
		// The typed price is stored, then loaded back into the field so getValue parses it as a
		// number for propPrice.
		ordersetup.setFirstSubNode("SellPrice", jtcd.jtfPrice.getText());
		jtcd.jtfPrice.setValue(ordersetup.getValueOfFirstSubNode("SellPrice"));
		propPrice = jtcd.jtfPrice.getValue();
		// Layout: the outer table has one row. Its first cell holds sub, which has a logo row
		// above a bordered inner row with the header and specs clusters side by side. An optional
		// second cell carries the vertical job text.
		Table table = new Table();
		Row tableRow = new Row();
		Cell tableCell = new Cell();
		Table inner = new Table();
		table.setPadSpaceBorder( 0, 0, 0)
		.setStyle( styleSans(10) );
		tableRow = table.addRow()
		.setVAlign("TOP");
		tableCell = tableRow.addCell("");
		Table sub = new Table();
		sub.setPadSpaceBorder( 0, 0, 0 );
		tableCell.sub = sub;
		// Vertical text is added only for HTML output with its box checked; Word output never gets
		// it, even if the box stayed checked.
		if( jtcd.jrbHTML.isSelected() && jtcd.jcbVT.isSelected())
			tableRow.addCell( "<div class=\"verticaltext\">"+job.toString()+"</div>" )
			.setProperty( "width", "50")
			.setProperty( "height", "800")
			.setProperty("align", "LEFT");	
		String logo = "";
		// With no logo file, the logo row holds an empty cell.
		File logoFile = user.getLogoFile( 3 );
		if( logoFile != null ){
			logo = "<IMG SRC='"+logoFile.getAbsolutePath()+"' width='650' height='100'>";
		}
		tableRow = sub.addRow()
		.setVAlign("TOP");
		tableCell = tableRow.addCell( logo );
		tableRow = sub.addRow()
		.setVAlign("TOP");
		tableCell = tableRow.addCell("");
		tableCell.sub = inner;
		// Only the inner table has a border, drawn in black around both clusters.
		inner.setPadSpaceBorder( 0, 0, 1 )
		.setProperty("bordercolor", "#000000");
		tableRow = inner.addRow()
		.setVAlign("TOP");
		tableCell = tableRow.addCell("");
		tableCell.sub = getJobHeaderCluster();
		tableCell = tableRow.addCell("");
		tableCell.sub = getJobSpecsCluster();		
		PrintHTML ph = new PrintHTML();
		// Both choices write the same HTML; only the file name and extension differ.
		if( jtcd.jrbHTML.isSelected() )
			ph.filename = "JobTicket.html";
		else 
			ph.filename = "JobTicket.doc";
		ph.open( ph.filename );
		// Defines the verticaltext class used by the optional vertical cell.
		ph.write("<style type=\"text/css\">.verticaltext{font: bold 30px Arial; width:34px; writing-mode: tb-rl;}</style>");
		ph.write("<CENTER>");
		ph.write( table.getXML() );
		ph.write("</CENTER>");
		ph.close();
		ph.displayInBrowser();
		// The dialog is disposed only after the file is written, because the layout reads its
		// selections up to this point.
		jtcd.dispose();
	}

	/**
	 * Builds three sections, General, Selling and Purchase, each a grey colspan-2 heading followed
	 * by rows of a right-aligned label and a bold value taken from the fields. Derived rows divide
	 * by unitOfMeasure and ordQuant; with ordQuant 5000 and UOM 250, Inventory Units is 20.
	 */
	public ParseXML getJobHeaderCluster(){
		Table table = new Table();
		Row tableRow = new Row();
		Cell tableCell = new Cell();
		table.setPadSpaceBorder( 2, 0, 1 )
		.setStyle( style( 10, 0, "sans" ))
		.setProperty("width", "270");
		table.addRow().addCell( "General Information")
			.setProperty( "colspan","2" )
			.setProperty("align", "CENTER")
			.setStyle( style( 9, 1, "sans" ))
			.setProperty("bgcolor", "#DDDDDD");
		tableRow = table.addRow();
			tableRow.addCellNoNulls( "Job Number: " )
				.setProperty( "align", "RIGHT" );
				tableRow.addCellNoNulls( jobNumber)
				.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Job Name: " )
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( jobName )
			.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Project: " )
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( job.job_Record.getStringValue("JOBCAT") )
			.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Job Owner: " )
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( jobAcctRep )
			.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		// The label text comes from the item list's own data value rather than a fixed string.
		tableRow.addCellNoNulls( dil.itemlist.dataValue +": ")
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( dil.getCompleteCode( this.job.getItemNode().dataValue ) )
			.setStyle( style( 10, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Invt. Item Type: " )
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( this.jobCustOwned )
			.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "New Job/Reprint: " )
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( this.jobNewJob )
			.setStyle( style( 9, 1, "sans"));
		table.addRow().addCell( "Selling Information")
		.setProperty( "colspan","2" )
			.setProperty("align", "CENTER")
			.setStyle( P3HTML.style( 10, 1, "sans" ))
			.setProperty("bgcolor", "#DDDDDD");
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Customer: " )
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( this.custCompany )
			.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Contact: " )
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( this.custContact )
			.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Category: " )
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( this.custCategory )
			.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Group: " )
			.setProperty( "align", "RIGHT" );
			// The Group value is always blank.
			tableRow.addCellNoNulls( line )
			.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Customer Order#: " )
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( custOrderNum )
			.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Proposal #: " )
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( propNum )
			.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Proposal Price: " )
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( cs+Global.moneyFormat.format(propPrice) )
			.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Inventory Units: " )
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( Global.quantityFormat.format( ordQuant/unitOfMeasure) )
			.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Price/Unit: " )
			.setProperty( "align", "RIGHT" );
			// Price per inventory unit, shown only when ordQuant is non-zero: price 1000, UOM 250
			// and quantity 5000 give 1000*250/5000 = 50.00.
			tableRow.addCellNoNulls( ordQuant != 0 ? cs+Global.moneyFormat.format( (propPrice*unitOfMeasure)/ordQuant) : line )
			.setStyle( style( 9, 1, "sans"));
		if( showMargin ){
			tableRow = table.addRow();
			tableRow.addCellNoNulls( "Gross Margin: " )
				.setProperty( "align", "RIGHT" );
				// Margin as a percent of the selling price, guarded against a zero price: price
				// 1000 and cost 750 give (1000-750)*100/1000 = 25.00%.
				tableRow.addCellNoNulls( propPrice != 0 ? Global.moneyFormat.format(( propPrice - ordPrice)*100.0/propPrice )+"%" : line )
				.setStyle( style( 9, 1, "sans"));
		}
		table.addRow().addCell( "Purchase Information")
		.setProperty( "colspan","2" )
			.setProperty("align", "CENTER")
			.setStyle( style( 9, 1, "sans" ))
			.setProperty("bgcolor", "#DDDDDD");
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Supplier: " )
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( this.supName )
			.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Contact: " )
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( this.supContact )
			.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Supplier Code: " )
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( this.supNumber )
			.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Phone: " )
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( this.supPhone )
			.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Fax: " )
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( this.supFax )
			.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		// The label comes from the network data's PO wording; the value is the ORDNUM that
		// printTicket just saved.
		tableRow.addCellNoNulls( user.networkdata.getPOString() )
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( job.job_Record.getStringValue("ORDNUM") )
			.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Delivery Date: " )
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( ordDelivery )
			.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Order Quantity: " )
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( Global.quantityFormat.format(ordQuant) )
			.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Inventory UOM: " )
		.setProperty( "align", "RIGHT" );
		tableRow.addCellNoNulls( Global.quantityFormat.format(unitOfMeasure) )
		.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Inventory Units: " )
			.setProperty( "align", "RIGHT" );
			tableRow.addCellNoNulls( Global.quantityFormat.format( ordQuant/unitOfMeasure) )
			.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Order Cost: " )
					.setProperty( "align", "RIGHT" );
					tableRow.addCellNoNulls( cs+Global.moneyFormat.format(ordPrice) )
					.setStyle( style( 9, 1, "sans"));
		tableRow = table.addRow();
		tableRow.addCellNoNulls( "Cost/Inv. Unit: " )
			.setProperty( "align", "RIGHT" );
			// Cost per inventory unit, computed the same way as price per unit: cost 750, UOM 250
			// and quantity 5000 give 37.50.
			tableRow.addCellNoNulls( ordQuant != 0 ? cs+Global.moneyFormat.format( (ordPrice*unitOfMeasure)/ordQuant) : line )
			.setStyle( style( 9, 1, "sans"));
		return table;
	}

	/**
	 * Builds a single-column table with a grey heading over the raw specification text of the job,
	 * at fixed width and height so it fills the right side of the ticket.
	 */
	public ParseXML getJobSpecsCluster(){
		Table table = new Table();
		Row tableRow = new Row();
		Cell tableCell = new Cell();
		table.setPadSpaceBorder( 5, 0, 1 )
		.setStyle( style( 9, 0, "sans" ))
		.setProperty("width", "374")
		.setProperty("Height", "700");
		tableRow =table.addRow()
		.setVAlign("TOP");
		tableCell = tableRow.addCell( "Job Specifications")
		.setProperty("align", "CENTER")
		.setStyle( style( 9, 1, "sans" ))
		.setProperty("bgcolor", "#DDDDDD");
		tableRow = table.addRow()
		.setVAlign("TOP");
		// The pre tag keeps the line breaks and spacing of the raw spec text.
		tableCell = tableRow.addCell( "<pre>"+JobSpecString.get_Raw_Spec_Text(job)+"</pre>")
		.setProperty("Height", "680");
		return table;
	}


	/**
	 * Options dialog that printTicket shows modally; its fields are read back once it closes, and
	 * its OK and Cancel buttons tell the ticket whether to go on through runit.
	 */
	static class JobTicketConfigDialog extends JDialog{

		JMenuBar mb = new JMenuBar();
		JButton jbOK = new JButton( "  OK  " );
		JButton jbCancel = new JButton( "Cancel" );
		JPanel jpOutput = new JPanel( null );
		JRadioButton jrbHTML = new JRadioButton( "Output HTML Report");
		JRadioButton jrbDOC = new JRadioButton( "Output Word .doc" );
		ButtonGroup bgOutput = new ButtonGroup();
		/**
		 * Kept so the button listeners can set runit on the owning ticket.
		 */
		final Print_Job_Ticket ticket;
		JCheckBox jcbGM = new JCheckBox( "Show Gross Margin" );
		JCheckBox jcbVT = new JCheckBox( "Show vertical Job Number-Name" );
		Util_Price_Field jtfPrice = new Util_Price_Field( 0.0, 10 );
		JLabel jlPrice = new JLabel("Selling Price for this Job");
		Util_Quantity_Field jtfpkgCount = new Util_Quantity_Field( 0, 10 );
		JLabel jlpkgCount = new JLabel( "Pieces per Inventory Unit (UOM)" );
		/**
		 * The combo boxes are made editable, so the user can type text beyond these choices, for
		 * example an old job number after the reprint label.
		 */
		Object ioItems[] = { "Non-Inventory","Inventory", "Customer Owned Inventory" };
		JComboBox jcbInvOwner = new JComboBox( ioItems );
		JLabel jlInvOwner = new JLabel( "Inventory Item Type" );
		Object jtItems[] = { "New Job","Reprint Job:", "Reprint With Changes Job: " };
		JComboBox jcbJobType = new JComboBox( jtItems );
		JLabel jlJobType = new JLabel( "New Job/Reprint (add old job# for reprints)" );
		JTextField jtfCustPO = new JTextField();
		JLabel jlCustPO = new JLabel( "Customer Purchase Order Number" );
		JTextField jtfPO = new JTextField();
		JLabel jlPO;

		/**
		 * Created hidden and non-modal; printTicket makes it modal before showing it. Components
		 * are placed at absolute positions because the layout is null.
		 */
		private JobTicketConfigDialog( final Print_Job_Ticket ticket, Dialog parent ) { 
			super(parent, "Job Ticket Options Selector", false);
			this.ticket = ticket;
			jlPO = new JLabel( ticket.user.networkdata.getPOString()+" to Supplier" );
			this.setVisible(false);
			this.setModal(false);
			this.setLayout(null);
			this.setSize( 450, 350);
			this.setResizable(false);
			this.setLocationRelativeTo( parent );
			this.setJMenuBar(mb);
			mb.add( Box.createHorizontalGlue() );
			jpOutput.setBorder( Global.border );
			bgOutput.add( jrbHTML );
			bgOutput.add( jrbDOC );
			Global.p3init( jbOK, mb, true, null, 100, 20, 200, 5 );
			Global.p3init( jbCancel, mb, true, null, 100, 20, 300, 5 );
			Global.p3init( jpOutput, this.getContentPane(), true, Global.D10P, 435, 50, 5, 5 );
			Global.p3init( jrbHTML, jpOutput, true, Global.D10P, 180, 20, 5, 5 );
			Global.p3init( jrbDOC, jpOutput, true, Global.D10P, 180, 20, 5, 25 );
			Global.p3init( jcbVT, jpOutput, true, Global.D10P, 230, 20, 185, 5 );
			// Each row steps y by 25 from 65, placing rows at 65, 90, 115, 140, 165, 190 and 215.
			int y = 65;
			Global.p3init( jcbJobType, this.getContentPane(), true, Global.D10P, 200, 20, 5, y+=0 );
			Global.p3init( jlJobType, this.getContentPane(), true, Global.D10P, 200, 20, 210, y );
			Global.p3init( jcbInvOwner, this.getContentPane(), true, Global.D10P, 200, 20, 5, y+=25 );
			Global.p3init( jlInvOwner, this.getContentPane(), true, Global.D10P, 240, 20, 210, y );
			Global.p3init( jtfpkgCount, this.getContentPane(), true, Global.D10P, 75, 20, 130, y+=25 );
			Global.p3init( jlpkgCount, this.getContentPane(), true, Global.D10P, 240, 20, 210, y );
			Global.p3init( jtfPrice, this.getContentPane(), true, Global.D10P, 75, 20, 130, y+=25 );
			Global.p3init( jlPrice, this.getContentPane(), true, Global.D10P, 240, 20, 210, y );
			Global.p3init( jtfCustPO, this.getContentPane(), true, Global.D10P, 75, 20, 130, y+=25 );
			Global.p3init( jlCustPO, this.getContentPane(), true, Global.D10P, 240, 20, 210, y );
			Global.p3init( jcbGM, this.getContentPane(), true, Global.D10P, 240, 20, 185, y+=25 );
			Global.p3init( jtfPO, this.getContentPane(), true, Global.D10P, 75, 20, 130, y+=25 );
			Global.p3init( jlPO, this.getContentPane(), true, Global.D10P, 240, 20, 210, y );
			jcbVT.setToolTipText( "Shows Job Number-Name vertically on right side (works in MS-InternetExplorer only)");
			jcbVT.setSelected(true);
			jcbJobType.setSelectedIndex(0);
			jcbInvOwner.setSelectedIndex(0);
			jcbJobType.setEditable(true);
			jcbInvOwner.setEditable(true);
			// OK sets runit before hiding, so the blocked setVisible in printTicket returns with
			// the report enabled.
			jbOK.addActionListener( new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					ticket.runit = true;
					closeIt();
				}
			});
			jbCancel.addActionListener( new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					ticket.runit = false;
					closeIt();
				}
			});
			// Both radio listeners hide the vertical-text box when Word output is chosen; its
			// checked state stays unchanged.
			jrbDOC.addActionListener( new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					jcbVT.setVisible( jrbHTML.isSelected() );
				}
			});
			jrbHTML.addActionListener( new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					jcbVT.setVisible( jrbHTML.isSelected() );
				}
			});
			// The quantity field switches between edit and display formatting as focus enters and
			// leaves it.
			jtfpkgCount.addFocusListener( new FocusListener(){
				public void focusGained(FocusEvent fe){
					jtfpkgCount.setToEdit();
				}
				public void focusLost(FocusEvent fe){
					jtfpkgCount.setToDisplay();
				}
			});
		}
		/**
		 * Hiding the dialog ends the modal wait in printTicket; modality is switched off again
		 * after that.
		 */
		final void closeIt(){
			this.setVisible(false);
			this.setModal(false);
		}
	}
}
