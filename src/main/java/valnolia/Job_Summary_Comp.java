/*
 * Shows a summary panel for one job. setJob loads the job named by a list row, fills the
 * bidder-name list, the notes text and the Active checkbox, and shows the panel. paint draws the
 * status, award details and date lines straight onto the component on every repaint. closeJob
 * writes back any changed note or Active state, rescans the job for reports, clears the shared
 * job, list and row fields and hides the panel. The listeners read those same fields, so they
 * depend on setJob having run first. Note edits hold the job lock from focus gain to focus loss,
 * while the Active checkbox locks, saves and unlocks in one click.
 */
package valnolia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EtchedBorder;

public class Job_Summary_Comp extends JComponent{

	/**
	 * Current job record: null before setJob and after closeJob, and paint draws nothing extra
	 * while it is null.
	 */
	Job_Record_Data job=null;
	/**
	 * Set after the external dialog has been shown and reset by setJob; it forces closeJob to save
	 * and rescan even when neither the note nor Active changed.
	 */
	boolean extacctmod=false;
	private JButton jButton_View = new JButton("View Spec");
	private JButton jButton_ExAcct = new JButton(Global.extpackagename3);
	JLabel jLabelnotes = new JLabel();
	JLabel jLabelNumNam = new JLabel();
	JScrollPane jspsup = new JScrollPane();
	JTextArea jTextArea_sup = new JTextArea();
	JScrollPane jspnote = new JScrollPane();
	Util_Clean_Text jTextArea_note = new Util_Clean_Text();
	JCheckBox activeJob = new JCheckBox();
	/**
	 * JOBACT state read in setJob; closeJob compares the checkbox against it to decide whether the
	 * Active change must be written.
	 */
	boolean origActiveState=false;
	Color rusty=new Color(170,0,0);  
	public Data_Job_List data_Job_List=null;
	/**
	 * Index into data_Job_List.job_List; it is the row used for setValueAt on columns 6 and 16,
	 * for saving the list record and for fetching the record passed to scanJob.
	 */
	public int realRow=-1;

	int row = 0;

	Data_User_Settings user;

	Job_Summary_Comp usthis=null;
	boolean handcur=false;
	boolean allowextrnacct=false;

	static final int minw=785;
	boolean warningDisplayed=false;

	public Job_Summary_Comp(boolean allowextrnacct) {
		this.allowextrnacct=allowextrnacct;
		usthis=this;
		user = Data_User_Settings.get_Pointer();
		jspsup.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jspsup.setVisible(true);
		jspsup.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		// Under a "Y" network license paint adds an Owner line and moves Job Status down 15
		// pixels, so the supplier list starts 15 pixels lower and is 15 pixels shorter.
		if  (user.network_License.equals("Y")){
			jspsup.setSize(new Dimension(200, 65));
			jspsup.setLocation(new Point(15,65));
		}
		else {
			jspsup.setSize(new Dimension(200, 80));
			jspsup.setLocation(new Point(15, 50));
		}
		
		jTextArea_sup.setVisible(true);
		jTextArea_sup.setEditable(false);
		jTextArea_sup.setTabSize(5);
		jTextArea_sup.setOpaque(true);
		jTextArea_sup.setBackground(new Color(238, 238, 238));
		jTextArea_sup.setFont(Global.D10P);
		jTextArea_sup.setLineWrap(true);
		jTextArea_sup.setWrapStyleWord(true);
		jTextArea_sup.setMargin(new Insets(2,3,2,0));
		add(jspsup);
		jspsup.getViewport().add(jTextArea_sup);
		
		activeJob.setVisible(true);
		activeJob.setSize(new Dimension(80, 15));
		activeJob.setForeground(new Color(0, 0, 0));
		activeJob.setFont(new Font("Dialog", Font.BOLD, 12));
		activeJob.setText("Active");
		activeJob.setLocation(new Point(500, 5));
		activeJob.setToolTipText("Changes to the Active setting happen when this summary changes to another job");
		activeJob.setContentAreaFilled(false);
		add(activeJob);
		activeJob.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// setJob disables the checkbox while loading and when the owner-rights value is 2,
				// so no write happens then.
				if(!activeJob.isEnabled()) return;
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// If the lock fails, the checkbox is reset to the stored JOBACT value so the
				// display matches the file.
				if (!job.lock()) {
					JOptionPane.showMessageDialog(null, "Sorry, job: " + job.toString() +
							" (" + job.targetname + ") cannot be locked.\n" +
							"Therefore the Job Active status cannot be modified at this time. \n",
							"Error: Job Could not be locked.", JOptionPane.ERROR_MESSAGE);
					boolean newval = job.job_Record.getbyteValue("JOBACT") == 1;
					activeJob.setSelected(newval);
					
				
				}
				else{
					// With the lock held, the new state goes into the job record, into list column
					// 6 as a byte and column 16 as a Boolean, and into the saved list record; the
					// job is then rescanned, saved and unlocked.
					job.job_Record.setValue("JOBACT", byteVal(activeJob.isSelected()));
					data_Job_List.setValueAt(byteVal(activeJob.isSelected()),realRow, 6);
					data_Job_List.setValueAt(new Boolean(activeJob.isSelected()),realRow, 16);
					data_Job_List.save_Job_List_File_Rec(realRow);
					Vector currentrecord=data_Job_List.get_Job_List_Record(realRow);    
					Print_Report_Module print=Print_Report_Module.getPointer();
					String targetname=(String)currentrecord.elementAt(1);
					print.scanJob(job,targetname,currentrecord);
					job.save_Job_Record_File();
					job.unlock();
				}
				setCursor(Cursor.getDefaultCursor());
			}
		});
		
		
		
		jButton_View.setVisible(true);
		jButton_View.setSize(new Dimension(100, 20));
		jButton_View.setLocation(new Point(680, 5));
		jButton_View.setText("View Spec");
		add(jButton_View);	 
		
		jButton_ExAcct.setVisible(false);
		jButton_ExAcct.setSize(new Dimension(50, 20));
		jButton_ExAcct.setLocation(new Point(445, 40));
		jButton_ExAcct.setMargin(new Insets(1, 1, 1, 1));
		jButton_ExAcct.setText("QB");
		jButton_ExAcct.setText(Global.extpackagename3);
		add(jButton_ExAcct);
		jLabelNumNam.setSize(new Dimension(225, 15));
		jLabelNumNam.setLocation(new Point(75, 3));
		jLabelNumNam.setVisible(true);
		jLabelNumNam.setForeground(new Color(0, 0, 0));
		jLabelNumNam.setText("");
		jLabelNumNam.setFont(new Font("Dialog", Font.BOLD, 12));
		add(jLabelNumNam);
		jLabelnotes.setSize(new Dimension(80, 15));
		jLabelnotes.setLocation(new Point(400, 5));
		jLabelnotes.setVisible(true);
		jLabelnotes.setForeground(rusty);
		jLabelnotes.setText("Job Notes");
		jLabelnotes.setFont(new Font("Dialog", Font.PLAIN, 12));
		add(jLabelnotes);
		jspnote.setSize(new Dimension(380, 105));
		jspnote.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jspnote.setLocation(new Point(400, 30));
		jspnote.setVisible(true);
		jspnote.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jTextArea_note.setVisible(true);
		jTextArea_note.setEditable(true);
		jTextArea_note.setTabSize(5);
		jTextArea_note.setOpaque(true);
		jTextArea_note.setBackground(java.awt.Color.white);
		jTextArea_note.setFont(Global.D10P);
		jTextArea_note.setLineWrap(true);
		jTextArea_note.setWrapStyleWord(true);
		jTextArea_note.setMargin(new Insets(2, 3, 2, 3));
		jTextArea_note.addFocusListener(new java.awt.event.FocusAdapter() {
			public void focusGained(FocusEvent e) {
				if(!jTextArea_note.isEditable())
					return;
				usthis.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// An owner-rights value of 2 makes notes read-only, the same rule setJob applies.
				if (job.getOwnerRights() == 2) {
					jTextArea_note.setEditable(false);
				} else {
					if (!job.lock()) {
						jTextArea_note.setEditable(false);
					}
					else{
						// Reloading after locking makes the edit start from the note last saved to
						// file, replacing whatever text was shown.
						job.load_Job_Record_From_File(job.targetname);

						jTextArea_note.setText(job.job_Record.getStringValue("MYNOTE"));
						jTextArea_note.setEditable(true);
					}
				}
				usthis.setCursor(Cursor.getDefaultCursor());
			}
			// Writes only if this panel's job is locked and the text differs from the record, then
			// rescans the job for reports and releases the lock.
			public void focusLost(FocusEvent e) {
				usthis.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				if(job.isLocked()){
					if (!jTextArea_note.getText().equals(job.job_Record.getStringValue("MYNOTE"))) {
						job.job_Record.setValue("MYNOTE", jTextArea_note.getText());
						job.save_Job_Record_File();
						Vector currentrecord=data_Job_List.get_Job_List_Record(realRow);    
						Print_Report_Module print=Print_Report_Module.getPointer();
						String targetname=(String)currentrecord.elementAt(1);
						print.scanJob(job,targetname,currentrecord);
					}
					job.unlock();
				}
				// Editable is restored so the next focus gain tries to lock again; focusGained
				// turns it off again if rights or the lock forbid editing.
				jTextArea_note.setEditable(true);
				usthis.setCursor(Cursor.getDefaultCursor());
			}
		});
		add(jspnote);
		jspnote.getViewport().add(jTextArea_note);
		setSize(new Dimension(minw, 140));
		setBorder(new EtchedBorder());
		// Hidden until setJob has a job to show.
		setVisible(false);
		jButton_View.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Wraps the raw spec in two nested tables; JobSpecString.htmlspec is a static flag
				// that is set only around get_Raw_Spec_Text and then set back to false.
				PrintHTML printrpt = new PrintHTML();
				
				printrpt.open("");
				JobSpecString.htmlspec=true;
				printrpt.write("<TABLE width='650' cellspacing='0' cellpadding='0'><TR><TD>");
				printrpt.write("<TABLE border='1' bordercolor='#000000' cellspacing='0' cellpadding='5'><TR><TD>");
				printrpt.write(JobSpecString.get_Raw_Spec_Text(job));
				printrpt.write("</TD></TR></TABLE>");
				printrpt.write("</TD></TR></TABLE>");
				JobSpecString.htmlspec=false;
				printrpt.close();
				printrpt.displayInBrowser();
			}});

		jButton_ExAcct.addActionListener(new ActionListener (){
			public void actionPerformed(ActionEvent ev){
				usthis.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// The dialog is shown modally only if it loaded, and only then is the job marked
				// for saving on close.
				Job_Control_Dialog dialog=new Job_Control_Dialog(Global.mainFrameHome,job );
				if(dialog.loaded){
					dialog.setModal(true);
					dialog.setVisible(true);
					extacctmod=true;
				}
				usthis.setCursor(Cursor.getDefaultCursor());

			}
		});
	}

	/**
	 * Element 1 of the row vector is the target name; if it is null or empty the method returns
	 * with nothing changed, and the previous job stays shown.
	 */
	public void setJob(Data_Job_List data_Job_List,int realRow){
		String targetname=(String)((Vector)data_Job_List.job_List.elementAt(realRow)).elementAt(1);
		if(targetname==null) return;
		if(targetname.equals("")) return;
		extacctmod=false;
		this.data_Job_List=data_Job_List;
		this.realRow=realRow;
		job=new Job_Record_Data(targetname,this);
		job.load_Job_Record_From_File(targetname);

		jButton_ExAcct.setVisible(false);
		String supList="";           	         	 

		// Each bidder's BDNAME is followed by a newline, so three bidders give three lines.
		for(int i=0;i<job.bidder_List.size();i++){
			Job_Record_Data.Bidder_Subrecord currentrecord=(Job_Record_Data.Bidder_Subrecord)job.bidder_List.elementAt(i);
			supList+=currentrecord.getStringValue("BDNAME")+"\n";


		}
		jTextArea_sup.setText(supList);
		jTextArea_sup.setCaretPosition(0);


		jLabelNumNam.setText(job.toString()); 
		if(user.isP3User()) jLabelNumNam.setToolTipText(job.targetname);

		// The supplier list is hidden without the "SelectSups" right, and for statuses 2, 3 and 4,
		// the same statuses for which paint draws the award block.
		if(!Data_Network.hasRight(user.getMyEnterpriseRecord(),"SelectSups")){
			jspsup.setVisible(false);
		}
		else {
			if(job.job_Record.getbyteValue("JOBSTATUS")==2||job.job_Record.getbyteValue("JOBSTATUS")==3||
					job.job_Record.getbyteValue("JOBSTATUS")==4)
				jspsup.setVisible(false);
			else jspsup.setVisible(true);
		}
		// Note editing and the checkbox stay off while values are loaded, then are switched on or
		// left off according to owner rights.
		jTextArea_note.setEditable(false);
		jTextArea_note.setText(job.job_Record.getStringValue("MYNOTE"));
		jTextArea_note.setCaretPosition(0);
		activeJob.setEnabled(false);
		// JOBACT equal to 1 means active; any other byte shows unchecked.
		origActiveState= job.job_Record.getbyteValue("JOBACT")==1;
		activeJob.setSelected(origActiveState);
		
		 if(job.getOwnerRights()==2){
     		jTextArea_note.setEditable(false);
    		activeJob.setEnabled(false);
     	}
    	else{
     		jTextArea_note.setEditable(true);
    		activeJob.setEnabled(true);
     	}

		this.setVisible(true);
		this.repaint();
	}

	/**
	 * Returns true only when the Active state differs from origActiveState. The job is saved and
	 * rescanned if the note changed, Active changed or the external dialog was used. The list and
	 * job are always cleared and the panel hidden, even when no job was set.
	 */
	public boolean closeJob(){
		boolean  changed=false;
		if(job!=null){
			boolean needtosave=false;
			String currText=jTextArea_note.getText();
			if(currText.compareTo(job.job_Record.getStringValue("MYNOTE"))!=0){
				job.job_Record.setValue("MYNOTE",currText);
				needtosave=true;
			}
			if(origActiveState!=activeJob.isSelected()){
				job.job_Record.setValue("JOBACT", byteVal(activeJob.isSelected()));
				data_Job_List.setValueAt(byteVal(activeJob.isSelected()),realRow, 6);
				data_Job_List.setValueAt(new Boolean(activeJob.isSelected()),realRow, 16);
				data_Job_List.save_Job_List_File_Rec(realRow);
				needtosave=true;
				changed=true;
			}
			if(needtosave||extacctmod){
				job.save_Job_Record_File();
				Vector currentrecord=data_Job_List.get_Job_List_Record(realRow);    
				Print_Report_Module print=Print_Report_Module.getPointer();
				String targetname=(String)currentrecord.elementAt(1);
				print.scanJob(job,targetname,currentrecord);
			}
		}
		data_Job_List=null;
		job=null;
		this.setVisible(false);
		return changed;

	}
	/**
	 * Encodes JOBACT and list column 6: true gives 1 and false gives 0.
	 */
	private Byte byteVal(boolean val){
		Byte b=new Byte("1");
		if(!val)
			b = new Byte("0");
		return b;
	}

	/**
	 * Draws on a copy of the Graphics, disposed at the end, so font and colour changes do not
	 * leak. Labels are right-aligned at x=70 (labW minus string width) with values at x=75.
	 * Right-column labels end at col3=290, where their values begin.
	 */
	public void paint(Graphics g){
		super.paint(g);
		if(job==null)
			return;
		g=g.create();
		int W=75;// col 2 position
		int ht=75; 
		int labW=70;
		int col3=290;//col 3 position
		Job_Record_Data.Bidder_Subrecord award=null;
		Color rusty=new Color(170,0,0);
		g.setFont(new Font("Dialog",Font.PLAIN,12));
		FontMetrics f=g.getFontMetrics();
		g.setColor(rusty);
		String str="Summary:";
		// v is the Job Status baseline: 30 normally, or 45 when the Owner line takes 30. Award
		// rows follow at v+15 to v+75, so with v=45 Phone sits at 120.
		int v=30;
		g.drawString(str,labW-f.stringWidth(str),ht-60);
		g.setColor(Color.black);
		g.setFont(new Font("Dialog",Font.PLAIN,10));
		f=g.getFontMetrics();
		if(user.network_License.equals("Y")){
			g.setColor(rusty);
			str="Owner:";
			g.drawString(str,labW-f.stringWidth(str),ht-45);
			g.setColor( Color.black);
			g.drawString(user.getNetUserName(job.job_Record.getStringValue("CREATOR")),W,ht-45);
			v=45;
		}
		//CHECK STATUS
		g.setColor(rusty);
		str="Job Status:";
		g.drawString(str,labW-f.stringWidth(str),v);
		g.setColor( Color.black);
		g.drawString(Util_Job_Status_CellRend.getStatus(job.job_Record.getbyteValue("JOBSTATUS")),W,v);
		if(job.job_Record.getbyteValue("JOBSTATUS")==2||job.job_Record.getbyteValue("JOBSTATUS")==3||job.job_Record.getbyteValue("JOBSTATUS")==4){
			// stops at the awarded bidder, otherwise ends on the last one
			for(int i=0;i<job.bidder_List.size();i++){
				award=(Job_Record_Data.Bidder_Subrecord)job.bidder_List.elementAt(i);
				if(award.getbyteValue("BDAWARD")==1){
					break;
				}
			}
			// award is null here only when the bidder list is empty.
			if(award!=null){

				g.setColor(rusty);
				str="Quantity:";
				g.drawString(str,labW-f.stringWidth(str),v+15);
				g.setColor( Color.black);
				g.drawString(job.job_Record.getStringValue("ORDQUANT"),W,v+15);

				
				//DISPLAY PRICE
				g.setColor(rusty);
				str="Price:";
				g.drawString(str,labW-f.stringWidth(str),v+30);
				g.setColor( Color.black);
				NumberFormat nf=NumberFormat.getCurrencyInstance(Global.locale);
				nf.setMaximumFractionDigits(2);
				nf.setMinimumFractionDigits(2);
				String str2;
				// Non-numeric or empty ORDPRICE leaves the price blank; otherwise the locale
				// currency text with two decimals is passed through dollar2currency.
				try {
					str2 = nf.format(new Double(job.job_Record.getStringValue("ORDPRICE")).doubleValue());
					str2 = job.dollar2currency(str2);
				} catch (Exception e) {
					str2="";
				}
				g.drawString(str2,W,v+30);

				g.setColor(rusty);
				str="Supplier:";
				g.drawString(str,labW-f.stringWidth(str),v+45);
				g.setColor( Color.black);
				g.drawString((award.getStringValue("BDNAME")),W,v+45);
				g.setColor(rusty);
				str="Contact:";
				g.drawString(str,labW-f.stringWidth(str),v+60);
				g.setColor( Color.black);
				g.drawString((award.getStringValue("BDCONTACT")),W,v+60);
				g.setColor(rusty);
				str="Phone:";
				g.drawString(str,labW-f.stringWidth(str),v+75);
				g.setColor( Color.black);
				g.drawString((award.getStringValue("BDPHONE")),W,v+75);
			}




		} 

		String str2="";
		g.setColor(rusty);
		str="Created: ";
		g.drawString(str,col3-f.stringWidth(str),30);
		g.setColor( Color.black);	    

		// The Created date comes from the creation date of the target file, not from a field in
		// the record.
		P3Date projDate=new P3Date(P3Util.getFileCreationDate(job.targetname));

		g.drawString(projDate.getExternalDate(),col3,30);	
//		NUD
		g.setColor(rusty);
		str="Bids Due: ";
		g.drawString(str,col3-f.stringWidth(str),45);
		g.setColor( Color.black);
		// Non-blank dates get a suffix from the matching X flag: 0 gives " anticipated" and any
		// other value " final". A blank date is drawn with no suffix.
		str2=user.dateFormat(job.job_Record.getStringValue("NEEDQDATE"));	
		if(!str2.equals("")){
			if(job.job_Record.getbyteValue("XNEEDQDATE")==0) str2+=" anticipated";
			else str2+=" final";
		}

		g.drawString(str2,col3,45);
//		order
		g.setColor(rusty);
		str="Ordered: ";
		g.drawString(str,col3-f.stringWidth(str),60);
		g.setColor( Color.black);
		// The order date is read from the first OrderDate subnode of the ORDDATA XML value.
		str2=user.dateFormat(job.job_Record.getParseXMLValue("ORDDATA").getValueOfFirstSubNode("OrderDate"));	
		g.drawString(str2,col3,60);	
//		BT
		g.setColor(rusty);
		str="Art Ready: ";
		g.drawString(str,col3-f.stringWidth(str),75);
		g.setColor( Color.black);
		str2=user.dateFormat(job.job_Record.getStringValue("TOPRNDATE"));	
		if(!str2.equals("")){
			if(job.job_Record.getbyteValue("XTOPRNDATE")==0) str2+=" anticipated";
			else str2+=" final";
		}

		g.drawString(str2,col3,75);	
//		PROOFS
		g.setColor(rusty);
		str="Proofs Due: ";
		g.drawString(str,col3-f.stringWidth(str),90);
		g.setColor( Color.black);
		str2=user.dateFormat(job.job_Record.getStringValue("PROOFDATE"));	
		if(!str2.equals("")){
			if(job.job_Record.getbyteValue("XPROOFDATE")==0) str2+=" anticipated";
			else str2+=" final";
		}

		g.drawString(str2,col3,90);
//		DUE
		g.setColor(rusty);
		str="Delivery Due: ";
		g.drawString(str,col3-f.stringWidth(str),105);
		g.setColor( Color.black);
		str2=user.dateFormat(job.job_Record.getStringValue("DUEDATE"));	
		if(!str2.equals("")){
			if(job.job_Record.getbyteValue("XDUEDATE")==0) str2+=" anticipated";
			else str2+=" final";
		}

		g.drawString(str2,col3,105);


		g.setColor(Color.black);
		g.dispose();
	}

}
