package valnolia;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TreeMap;
import java.util.Vector;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

// This file holds one part of a larger dialog class. This part covers the report,
// award, reminder, pricing, savings and client/item list actions. It relies on these
// members declared elsewhere in the class:
//   protected void load_Data_Into_Dialog()
//   protected void save_Data_From_Dialog()
//   protected void save_Data_From_Dialog(int i)
//   public boolean isAwarded()
//   boolean hasSupsAndQtys()
//   static Class class$(String s)
//   public static class JComboBox_Item extends JComboBox
public class Job_Record_Master_Dialog extends JDialog {
	 Data_User_Settings user = Data_User_Settings.get_Pointer();
	 String calplansave = "";

	 JLabel jLSaveOMeter = new JLabel("Estimated Savings:");

	JTextField job_Name = new JTextField();

	JComboBox jComboBox_Dept = new JComboBox(); 


	JComboBox_Item jComboBox_Item = new JComboBox_Item(this); 

	JComboBox jComboBox_Status = new JComboBox(user.networkdata.getJobStatusList()); 
	

	Data_Client_List CL = Data_Client_List.get_Pointer();
	Data_Item_List dil = Data_Item_List.get_Pointer();
	
	 Job_Record_Data job_Record_Data = new Job_Record_Data(); // here's tht file data
	 Data_Job_List data_Job_List = Data_Job_List.getPointer();

	
	 Job_Record_Mst_Bid_Sort job_Record_Mst_Bid_Sort = new Job_Record_Mst_Bid_Sort();

	
	/**
	 * -1 means no bid row is selected.
	 */
	int selectedRow = -1;
	Dialog thisdlg = null;

	
	 public void jmiEMS_Clicked() {
		 Send_Email_Dialog.sendSupportEmail(this);
	 }


	public void sendRFQ() {
		if(user.jobReportLicenseCheck(null)) {
			if(!JobSpecString.printRFQReport(this.job_Record_Data,this)) {
				JOptionPane.showMessageDialog(null, "Error", "Could not open browser window", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	public void runWorkOrderReport() {
		if(user.jobReportLicenseCheck(null)) {
			if(this.isAwarded()) {
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				 if(Job_Record_Order_Dialog.orderChecksOK(this , job_Record_Data)) {
					 if(!JobSpecString.printJobWO(this.job_Record_Data,this)) {
						 	JOptionPane.showMessageDialog(null, "Error", "Could not open browser window", JOptionPane.ERROR_MESSAGE);
					 }
				 }
				setCursor(Cursor.getDefaultCursor());
			}else{ // Not Awarded Yet
				JOptionPane.showMessageDialog(this,"You need to Award the job to a bidder before you can create an Order", "Not Awarded Yet.", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	public void runPOReport() {
		if(user.jobReportLicenseCheck(null)) {
			if(this.isAwarded()) {
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
				 if(Job_Record_Order_Dialog.orderChecksOK(this , job_Record_Data)) {
					 if(!JobSpecString.printJobPO(this.job_Record_Data,this)) {
						 	JOptionPane.showMessageDialog(null, "Error", "Could not open browser window", JOptionPane.ERROR_MESSAGE);
					 }
				 }
				
				setCursor(Cursor.getDefaultCursor());
			}else{ // Not Awarded Yet
				JOptionPane.showMessageDialog(this,"You need to Award the job to a bidder before you can create an Order", "Not Awarded Yet.", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	public void RecalculateSavings(){
		this.RecalculateSavings(false,null);
	}
	public void RecalculateSavings(boolean reportit,Component c){
		Job_Record_Data.Bidder_Subrecord bidder;
		String savings="";
		double pricefloat = 0;
		double totalsavings = 0;
		double bidpricefloat = 0;
		double price1st = 0;
		double max = 0;
		double min = 0;
		double quantity = 0;
		double ordpricdouble=0;
		double ordqntdouble=0;
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		
		NumberFormat quantformat = NumberFormat.getNumberInstance(Locale.US);
		quantformat.setMaximumFractionDigits(0);
		quantformat.setMinimumFractionDigits(0);
		
		quantity=job_Record_Data.getDouble( job_Record_Data.job_Record.QUANT1.Data0  );
		
		boolean order_defined = false;
		
		double[] bidprice;
		ordpricdouble = job_Record_Data.getDouble( job_Record_Data.job_Record.ORDPRICE.Data0 );
		ordqntdouble =  job_Record_Data.getDouble( job_Record_Data.job_Record.ORDQUANT.Data0 );
		int howmanybidders=job_Record_Data.bidder_List.size() ;
		bidprice = new double[howmanybidders];
		
		int i = 1;
		
		// An order counts as defined once both its price and quantity are set
		if(ordpricdouble > 0 && ordqntdouble > 0) {
			order_defined = true;
			quantity=ordqntdouble;
			// The order quantity picks the bid column by exact match: QUANT1 to QUANT4 map to
			// BDBID0 to BDBID3. Doubles are compared with ==, so a quantity only matches if it
			// parses to the same value.
			if(quantity==job_Record_Data.getDouble( job_Record_Data.job_Record.QUANT1.Data0  )) {
				for(i=0;i<howmanybidders;i++){
					bidder = (Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt(i);
					pricefloat = job_Record_Data.getDouble(bidder.BDBID0.Data0);
					bidprice[i] = pricefloat;
				}
			}else if(quantity==job_Record_Data.getDouble( job_Record_Data.job_Record.QUANT2.Data0  )) {
				for(i=0;i<howmanybidders;i++){
					bidder = (Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt(i);
					pricefloat = job_Record_Data.getDouble(bidder.BDBID1.Data0);
					bidprice[i] = pricefloat;
				}
			}
			else if(quantity==job_Record_Data.getDouble( job_Record_Data.job_Record.QUANT3.Data0  )) {
				for(i=0;i<howmanybidders;i++){
					bidder = (Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt(i);
					pricefloat = job_Record_Data.getDouble(bidder.BDBID2.Data0);
					bidprice[i] = pricefloat;
				}
			}else if(quantity==job_Record_Data.getDouble( job_Record_Data.job_Record.QUANT4.Data0  )) {
				for(i=0;i<howmanybidders;i++){
					bidder = (Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt(i);
					pricefloat = job_Record_Data.getDouble(bidder.BDBID3.Data0);
					bidprice[i] = pricefloat;
				}
			}else{ // Calculate mathmatically...
				// No bid quantity matches, so each bidder's price comes from the line intercept +
				// slope * quantity. recalcImpPrice runs first so slope and intercept hold current
				// values. For example, intercept 50 and slope 0.02 at quantity 2500 give 100.
				job_Record_Data.recalcImpPrice();
				for(i=0;i<howmanybidders;i++){
					bidder = (Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt(i);
					double impFirstPrice = 	bidder.intercept + ( bidder.slope  * quantity  );
					bidprice[i] = impFirstPrice;
					System.out.println( bidprice[i] );
				}
			}
		}else{//Calculate new Savings...
			for(i=0;i<howmanybidders;i++){
				bidder = (Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt(i);
				pricefloat = job_Record_Data.getDouble(bidder.BDBID0.Data0);
				bidprice[i] = pricefloat;
			}
		}
		double bestprice=0;
		
		int newsucsbidders=0;
		// Only positive bids count toward the average and the low price. A zero bid adds nothing
		// to the sum and is not counted. For example, bids 100, 0 and 80 give an average of 90 and
		// a best price of 80.
		for(int value =0 ; value < howmanybidders; value++){
			bidpricefloat = bidprice[value];
			price1st+=bidpricefloat;
			
			if(bidpricefloat>0) {
				newsucsbidders++;
				if(bestprice==0||bidpricefloat<bestprice){
					bestprice=bidpricefloat;
				}
			}
		}
		// With no positive bid, both the average and the best price stay 0, so the savings come
		// out as 0.
		if(newsucsbidders>0)pricefloat = price1st/newsucsbidders;
		else pricefloat = 0;
		max = pricefloat;
		min = bestprice;
		if(order_defined) {
			// Order savings are the average bid minus the order price. With an average of 90 and
			// an order price of 85, that is 5.00. A negative result is shown as 0.
			totalsavings = max - ordpricdouble;
			if(totalsavings<0) totalsavings = 0;
			savings = " Estimated Order Savings: " + job_Record_Data.job_Record.CURSYMBOL.Data0 + nf.format(totalsavings); 
			jLSaveOMeter.setText(savings);
			// The HTML breakdown dialog opens only on request. The plain overload only refreshes
			// the label.
			if(reportit){
				// > Provide HTML Receipt...
				String output = "";
				output += "<Table width='200'>" ;

				String init="<TR><TD colspan='2'>Order Savings Calculation:</TD></TR>";
				output+=init;
				
				init="<TR><TD>"+"Order Quantity"+"</TD><TD align='right'>"+quantformat.format(quantity) +"</TD></TR>";
				output+=init;

				init="<TR><TD>"+"Average RFQ Price"+"</TD><TD align='right'>"+job_Record_Data.job_Record.CURSYMBOL.Data0+nf.format(max) +"</TD></TR>";
				output+=init;
			
				init="<TR><TD>"+"Order Price"+"</TD><TD align='right'>"+job_Record_Data.job_Record.CURSYMBOL.Data0+nf.format(ordpricdouble)+"</TD></TR>";
				output+=init;

				init="<TR><TD>"+"Estimated Savings"+"</TD><TD align='right'>"+job_Record_Data.job_Record.CURSYMBOL.Data0+nf.format(totalsavings) +"</TD></TR>";
				output+=init;

				output+=
					"</Table>";
				Util_TextAreaDialog datadialog = new Util_TextAreaDialog(this,true);
				JEditorPane txtpara=new JEditorPane("text/html",output);
				datadialog.jspta.getViewport().removeAll();
				datadialog.jspta.getViewport().add(txtpara);//Using html allows formatting of the form...
				txtpara.setEditable(false);
				txtpara.setMargin(new Insets(3,3,3,3));
				txtpara.setVisible(true);
				datadialog.setTitle("Savings Calculation Details");
				
				datadialog.setSize(250,220);
				datadialog.jbClose.setText("Close");	
				datadialog.setModal(true);
				datadialog.setVisible(true);
				}
			
		}
		else {
			// RFQ savings are the average minus the lowest positive bid. Average 90 and low 80
			// give 10.00.
			totalsavings = max - min;
			if(totalsavings<0) totalsavings = 0;
			savings = " Estimated RFQ Savings: " + job_Record_Data.job_Record.CURSYMBOL.Data0 + nf.format(totalsavings); 
			jLSaveOMeter.setText(savings);
			if(reportit){
				// > Provide HTML Receipt...
				String output = "";
				output += "<Table width='200'>" ;

				String init="<TR><TD colspan='2'>Order Savings Calculation:</TD></TR>";
				output+=init;
				
				init="<TR><TD>"+"1st RFQ Quantity"+"</TD><TD align='right'>"+quantformat.format(quantity) +"</TD></TR>";
				output+=init;

				init="<TR><TD>"+"Average RFQ Price"+"</TD><TD align='right'>"+job_Record_Data.job_Record.CURSYMBOL.Data0+nf.format(max) +"</TD></TR>";
				output+=init;
		
				init="<TR><TD>"+"Low RFQ Price"+"</TD><TD align='right'>"+job_Record_Data.job_Record.CURSYMBOL.Data0+nf.format(min) +"</TD></TR>";
				output+=init;

				init="<TR><TD>"+"Estimated Savings"+"</TD><TD align='right'>"+job_Record_Data.job_Record.CURSYMBOL.Data0+nf.format(totalsavings) +"</TD></TR>";
				output+=init;

				output+=
					"</Table>";
				Util_TextAreaDialog datadialog = new Util_TextAreaDialog(this,true);
				JEditorPane txtpara=new JEditorPane("text/html",output);
				datadialog.jspta.getViewport().removeAll();
				datadialog.jspta.getViewport().add(txtpara);//Using html allows formatting of the form...
				txtpara.setEditable(false);
				txtpara.setMargin(new Insets(3,3,3,3));
				txtpara.setVisible(true);
				datadialog.setTitle("Savings Calculation Details");
				
				datadialog.setSize(250,220);
				datadialog.jbClose.setText("Close");	
				datadialog.setModal(true);
				datadialog.setVisible(true);
				}
		}
		
	}

	public void itemActionEvent(ActionEvent e) {
	}


	public Vector OpenNewClient() {
		// A department must be selected here, because its text is passed to the new-client dialog.
		return CL.OpenNewClient(this,jComboBox_Dept.getSelectedItem().toString());

	}

	public void OpenNewItem() {
		if (this.isVisible()) {
			// Nothing happens while the dialog is hidden. If the new-item dialog returns null, the
			// selection is cleared to an empty string.
			Data_Item_List.ComboBoxItem cbi = dil.OpenNewItem(this,jComboBox_Item.getSelectedItem().toString(), job_Name.getText(), null);
			if (cbi != null) {
				ComboBoxModel itemModel = dil.getItemComboBoxModel();
				jComboBox_Item.setModel(itemModel);
				jComboBox_Item.setSelectionIndexString(cbi.node);
			}else{		
				jComboBox_Item.setSelectedItem("");
			}
		}
	}
	

	public void awardJob() {
		Job_Record_Data job=job_Record_Data;
		if (job.getOwnerRights() != 0){
			JOptionPane.showMessageDialog(this, "You are not the owner of this job.\nOnly the owner can perform this function.\n", "Not Owner", JOptionPane.ERROR_MESSAGE);
			return;
		}
		int selectedIndex = 0;
		if (selectedRow > -1) {
			// Choices start with a blank entry, so the selected table row shifts by one. The
			// sorted view row is mapped to its model row first.
			selectedIndex = job_Record_Mst_Bid_Sort.getRealRowAt(selectedRow)+1;
		}
		Vector choices = new Vector();
		choices.add("");
		for (int i =0; i < job_Record_Data.bidder_List.size(); i++) {
			Job_Record_Data.Bidder_Subrecord rec = (Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt(i);
			choices.add(rec.BDNAME.Data0 + " - " + rec.BDEMAIL.Data0);
			
		}
		String strchoice = (String) JOptionPane.showInputDialog(this, "Which supplier would you like to Award the job to?",
				"Award Job Dialog", JOptionPane.QUESTION_MESSAGE, null, 
				choices.toArray(), choices.elementAt(selectedIndex));
		String choice = null;
		if (strchoice == null) {
			return;
		} else {
			choice = strchoice;
		}

		int itemnum = -1;
		// If two bidders have the same name and email label, the last match wins.
		for(int i=0;i<choices.size();i++){
			if(choice.equals( (String) choices.elementAt(i))){
				itemnum = i;
			}
		}
		// Removing the blank entry's offset gives the bidder index. Choosing the blank entry
		// leaves the awards unchanged.
		itemnum = itemnum - 1;
		if ( itemnum < 0 ) return;

		((Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt( itemnum )).BDAWARD.Data2 = 1 ;
		job_Record_Data.bidder_Table_Model.fireTableCellUpdated( itemnum , 2 );
		boolean othersNotawrded = false;
		for (int i=0;i < job_Record_Data.bidder_List.size();i++) {
			if (i != itemnum) {
				((Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt( i )).BDAWARD.Data2 = 2 ;
				// This stays false when there is only one bidder, so no rejection notice is
				// offered.
				othersNotawrded = true;
			}
			job_Record_Data.bidder_Table_Model.fireTableCellUpdated( i , 2 );
		}

		//Ask First
		if (JOptionPane.showConfirmDialog( this,
				"Do you want to update the overall \"Job Status\" to AWARDED?", 
				"Status Change Inquiry", JOptionPane.YES_NO_OPTION) ==  JOptionPane.YES_OPTION
		) {
			// Status code 2 is the one this prompt calls AWARDED.
			jComboBox_Status.setSelectedItem( Util_Job_Status_CellRend.getStatus(new  Byte("2")) );
		}

		if(JOptionPane.showConfirmDialog( this,
				"Would you like to notify the winning supplier?", "Notify Winner",JOptionPane.YES_NO_OPTION) ==  JOptionPane.YES_OPTION){
			new Send_Email_Dialog(this,true,job_Record_Data,'A');
		}
		if(othersNotawrded){
			if(JOptionPane.showConfirmDialog( this,
					"Would you like to notify the unsuccessful suppliers?", "Notify Unsuccessful Suppliers",JOptionPane.YES_NO_OPTION) ==  JOptionPane.YES_OPTION){
				new Send_Email_Dialog(this,true,job_Record_Data,'D');
			}
		}
	}


	public void sendReminder() {
		Job_Record_Data job=job_Record_Data;
		// The dialog fields are saved and the job file is written before any email is sent. This
		// happens even if the checks below then stop the reminder.
		save_Data_From_Dialog( 1 );
		job.save_Job_Record_File();
		if (!hasSupsAndQtys()) return;
		if (job_Record_Data.getOwnerRights() != 0){
			JOptionPane.showMessageDialog(thisdlg, "You are not the owner of this job.\nOnly the owner can send an RFQ.\n", "Not Owner", JOptionPane.ERROR_MESSAGE);
			return;
		}
		try {
			int selectedIndex = -1;
			String allsupsreminder = "Send Reminders to non-responding Suppliers";
			Vector choices = new Vector();
			// Position 0 of arraychoices is the "all" entry. Each later position maps a list entry
			// back to its index in bidder_List, because bidders with BIDRECD set to 1 are left
			// out.
			int[] arraychoices = new int[job_Record_Data.bidder_List.size()+1];
			
			choices.add(allsupsreminder);
			arraychoices[0]=-1;
			int index = 1;
			for (int i=0; i < job_Record_Data.bidder_List.size(); i++) {
				Job_Record_Data.Bidder_Subrecord rec = (Job_Record_Data.Bidder_Subrecord) 
				job_Record_Data.bidder_List.elementAt(i);
				if(rec.BIDRECD.Data2 == 1) continue;
				choices.add(rec.BDNAME.Data0 + " - " + rec.BDEMAIL.Data0);
				arraychoices[index] = i;
				index++;
			}
			String strchoice = (String) JOptionPane.showInputDialog(this, 
					"Which supplier would you like to email the RFQ to?",
					"Select Supplier Dialog", JOptionPane.QUESTION_MESSAGE, null, choices.toArray(), 
					choices.elementAt(0) // Default First option
			);
			String choice = null;
			if (strchoice == null) {
				return;
			}
			else {
				choice = strchoice;
			}
			int itemnum = -1;
			for(int i=0;i<index;i++){
				if(choice.equals( (String) choices.elementAt(i))){
					itemnum = i;
				}
			}
			// A single supplier was chosen
			if( itemnum != -1 && itemnum != 0 ){
				Job_Record_Data.Bidder_Subrecord bidder = (Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt(arraychoices[itemnum]);
				new Send_Email_Dialog(this,true,job_Record_Data,'M',bidder.BDINX.Data0);
			}
			if(itemnum == -1 || itemnum == 0){ //Send to All...
				for (int i=1;i<index;i++) {
					Job_Record_Data.Bidder_Subrecord bidder = (Job_Record_Data.Bidder_Subrecord) job_Record_Data.bidder_List.elementAt(arraychoices[i]);
					new Send_Email_Dialog(this,true,job_Record_Data,'M',bidder.BDINX.Data0);
				}
			}

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void fetchPrices() {
		// Here Get Prices...
		if(user.network_License.compareTo("Y") != 0 ){
			AdminPriceGet_Dialog dialog = new AdminPriceGet_Dialog(this,true,job_Record_Data);
			dialog.setModal(true);
			dialog.setVisible(true); 
			RecalculateSavings();
		}else{
			if(user.user_Email.equals(job_Record_Data.job_Record.CREATOR.Data0)){
				AdminPriceGet_Dialog dialog = new AdminPriceGet_Dialog(this,true,job_Record_Data);
				dialog.setModal(true);
				dialog.setVisible(true); 
				RecalculateSavings();
			}else{
				if(user.getUserRole()!= 0){		
					JOptionPane.showMessageDialog(this,"You are not the owner of this job.Only the owner  \nor an Admin can perform this function.\n","You Are Not The Owner",JOptionPane.ERROR_MESSAGE);
					return;
				}else{
					AdminPriceGet_Dialog dialog = new AdminPriceGet_Dialog(this,true,job_Record_Data);
					dialog.setModal(true);
					dialog.setVisible(true); 
				}
			}
		}
	}

	public void sendOrder() {
		if(this.isAwarded()){
			// The wait cursor covers only the order checks. The send dialog is opened before the
			// cursor is restored.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if(Job_Record_Order_Dialog.orderChecksOK(this , job_Record_Data)) {
				new Send_Email_Dialog(this,true,this.job_Record_Data,'O');
			}
			this.setCursor(Cursor.getDefaultCursor());
			}else{ // Not Awarded Yet
				JOptionPane.showMessageDialog(this,"You need to Award the job to a bidder before you can create an Order", "Not Awarded Yet.", JOptionPane.ERROR_MESSAGE);
			}
	}



	protected void OpenClientManager(){
		// Unsaved field edits are stored before the selector opens. They are reloaded afterwards
		// so the dialog shows any changes made there.
		this.save_Data_From_Dialog(1);
		Job_Record_Client_Selector dialog = new Job_Record_Client_Selector(this,true,this.job_Record_Data);
		dialog.setModal(true);
		dialog.setVisible(true);
		this.load_Data_Into_Dialog();
	}

	protected void launchItemListManager(){

		String index = "";
		Object currenttext = jComboBox_Item.getSelectedItem();
		// A typed entry arrives as a plain String and is looked up by name. If no node is found,
		// the index stays empty. Any other selection supplies its own index string.
		if(currenttext.getClass()==String.class){
			ParseXML item = dil.getItemNode(currenttext.toString());
			if(item != null){
				index = ((String )item.dataValue);
			}
		}
		else{
			index = jComboBox_Item.getSelectionIndexString() ;
		}

		Item_List_Dialog dialog = new Item_List_Dialog(this,index);
		// Select the item chosen in the dialog
		ParseXML myitem = (ParseXML) dil.unfiltereditems.get(dialog.selectedItemIndex);
		jComboBox_Item.setSelectionIndexString(myitem);
		dialog.dispose();
	}

	protected String chkifchgdate(String dateindb, JTextField fldsrc){
		String changedDate = fldsrc.getText();
		// An empty field keeps the stored date.
		if(changedDate.equals("")) {
			return dateindb;
		}
		// No prompt is shown when calplansave matches the stored date converted from Euro to US
		// form. Otherwise option 0 ("Yes") returns the stored date, and "No" or closing the prompt
		// returns calplansave formatted.
		if(calplansave.equals(user.dateEuro2US(dateindb))){
			return changedDate;
		}else{
			String[] theOptions = {"Yes","No"}; 
			int n = JOptionPane.showOptionDialog(this,
				"Are you sure you want to change this Plan date?",
				"Planned Date Change Attempt", 
				JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,
				null, theOptions,theOptions[0]);
			if(n==0){
				return dateindb;
			}else{
				return user.dateFormat(calplansave);
			}
		}
	}


	protected String chkifchgfld(String dateindb, JTextField fldsrc){
		String changedDate = fldsrc.getText();
		// An empty stored value accepts the field as typed. A field equal to calplansave also
		// needs no prompt. Otherwise "Yes" keeps the field, and "No" or closing the prompt returns
		// calplansave.
		if(dateindb.equals("")) {
			return changedDate;
		}
		if(calplansave.equals(changedDate)){
			return changedDate;
		}else{
			String[] theOptions = {"Yes","No"}; 
			int n = JOptionPane.showOptionDialog(this,
				"Are you sure you want to change this Plan date?",
				"Planned Date Change Attempt", 
				JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,
				null, theOptions,theOptions[0]);
			if(n==0){
				return changedDate;
			}else{
				return calplansave;
			}
		}
	}
	protected void jButton_Activate_Bid_Report(){
		save_Data_From_Dialog();
		Print_Bid_Rpt_Dialog dirdialog = new Print_Bid_Rpt_Dialog(this,true,job_Record_Data,false);
		dirdialog.setModal(true);
		dirdialog.setVisible(true);
		// rpttyp 0, 1, 2 and 4 map to report modes 2, 3, 0 and 7. Any other value prints nothing.
		if(dirdialog.rpttyp == 0) {
			new Print_Bid_Report( job_Record_Data, 2, this);
		}else if(dirdialog.rpttyp == 1) {
			new Print_Bid_Report( job_Record_Data, 3, this);
		}else if(dirdialog.rpttyp == 2) {
			new Print_Bid_Report( job_Record_Data, 0, this);
		}else if(dirdialog.rpttyp == 4) {
			new Print_Bid_Report( job_Record_Data, 7, this);
		}
	}
	
	
	public TreeMap getClientsList(){
		// Clients are keyed by the text of their first element and sorted by that key. A later
		// client with the same key replaces an earlier one.
		TreeMap compclients = new TreeMap();
		Enumeration enumeration = null;
		Vector unsorted_Client_Nodes = CL.get_Data_Vector();
		for (Enumeration e1 = unsorted_Client_Nodes.elements(); e1.hasMoreElements();) {
			Object unfiltered = e1.nextElement();
			Vector cli = (Vector) unfiltered;
			compclients.put(cli.elementAt(0).toString(), unfiltered);
		}
		
		Vector mustFilter = data_Job_List.get_Dept_List();
		for (enumeration = mustFilter.elements(); enumeration.hasMoreElements();) {
			Object unfiltered = enumeration.nextElement();
			// A department is added only when no client has that name. Its value is the department
			// object itself, so the map holds mixed value types.
			if(!compclients.containsKey(unfiltered.toString()))
				compclients.put(unfiltered.toString(), unfiltered);
		}
		return compclients;
				
	}
}
