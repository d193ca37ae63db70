/*
 * Swing modal dialog that copies jobs, project files, templates, clients, suppliers, the
 * auto-numbering file, the enterprise settings and the items file from one storage location to
 * another. Picking a source location runs loadFromData. It lists the source, counts each kind of
 * file, captures the source client and supplier lists, and relabels and checks the category boxes.
 * The Run Data Transfer button calls runTransfer, which checks both locations, asks for
 * confirmation and then calls the xfer methods in a fixed order. File categories are copied
 * through movefile, while clients and suppliers are merged record by record into the target list.
 * All results are appended to a read-only text area through updatedsp.
 */
package valnolia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class File_Xfer_Dialog extends JDialog{
	/**
	 * Shared settings singleton. initComponents asks it whether enterprise and remote-data setups
	 * exist, which decides whether loc2 and loc3 get a real folder label.
	 */
	Data_User_Settings user = Data_User_Settings.get_Pointer();
	/**
	 * Set by both constructors and again in initComponents; loadFromData uses it to switch on the
	 * wait cursor.
	 */
	File_Xfer_Dialog our_this = null;
	
	// gui declarations
	JButton jButton_Close = new JButton("Close");
	JButton jButton_Go = new JButton("Run Data Transfer");
	
	
	/**
	 * The source combo's listener copies this box's selected index into selFrom; runTransfer later
	 * sets selFrom again from jcbFromLoc itself.
	 */
	JComboBox jcb_picker = new JComboBox();
	/**
	 * Both location combos get the same four entries in the same order: a blank entry at index 0,
	 * then loc1, loc2 and loc3 at indexes 1 to 3, which getVF maps to storage locations by index.
	 */
	JComboBox jcbFromLoc = new JComboBox();
	JComboBox jcbToLoc = new JComboBox();
	
	JLabel jLTFrom = new JLabel("Transfer From: ",SwingConstants.RIGHT);
	JLabel jLTTo = new JLabel("Transfer To: ",SwingConstants.RIGHT);
	/**
	 * The category boxes start checked. loadFromData relabels them and checks only the kinds it
	 * found, and each xfer method returns at once when its box is clear.
	 */
	JCheckBox jcbjobs = new JCheckBox("Transfer Jobs");
	JCheckBox jcbclients = new JCheckBox("Transfer Clients");
	JCheckBox jcbsupplier = new JCheckBox("Transfer Suppliers");
	JCheckBox jcbautojobnum = new JCheckBox("Transfer Auto Job Number Settings");
	JCheckBox jcbnetwork = new JCheckBox("Transfer Enterprise Settings");
	JCheckBox jcbtemplates = new JCheckBox("Transfer Templates");
	JCheckBox jcbProjects = new JCheckBox("Transfer Project Files");
	JCheckBox jcbitems = new JCheckBox("Transfer Items");

	/**
	 * Each counted transfer shows it, sets its maximum to that category's source count, advances
	 * it once per file or record, then hides it again.
	 */
	JProgressBar progressBar = new JProgressBar();
	JTextArea jtaOut = new JTextArea();
	JScrollPane jspOut = new JScrollPane();
	
	/**
	 * Filled by loadFromData from the source listing. Jobs, templates and projects each re-scan
	 * this array by name instead of keeping their own lists, so a source must have been loaded
	 * before runTransfer.
	 */
	String[] listFromFiles = null;
	String[] listFromJobs = null;
	String[] listFromTpls = null;
	String[] listFromMaps = null;
	
	String[] listToFiles = null;
	String[] listToJobs = null;
	String[] listToTpls = null;
	String[] listToMaps = null;
	
	/**
	 * Presence flags, reset and recomputed on each source load. The single-file xfer methods copy
	 * only when their flag is true, even if the box has been checked by hand.
	 */
	boolean flagFromAJN = false;
	boolean flagFromEnt = false;
	boolean flagFromItems = false;
	boolean flagFromSup = false;
	boolean flagFromCust = false;
	
	boolean flagToAJN = false;
	boolean flagToEnt = false;
	boolean flagToItems = false;
	boolean flagToSup = false;
	boolean flagToCust = false;
	
	
	/**
	 * Source counts from loadFromData; they feed the checkbox labels and the progress-bar maximum
	 * of the matching transfer.
	 */
	int numFromProjects = 0;
	int numFromJobs = 0;
	int numFromTpls = 0;
	int numToMaps = 0;
	
	int numToJobs = 0;
	int numToTpls = 0;
	
	/**
	 * Customer and supplier records captured from the source, each element a Vector of fields.
	 * xferClients and xferSuppliers compare them with the target lists held in listToCusts and
	 * listToSups.
	 */
	int numFromCusts = 0;
	Vector listFromCusts = null;
	int numFromSups = 0;
	Vector listFromSups = null;
	
	int numToCusts = 0;
	Vector listToCusts = null;
	int numToSups = 0;
	Vector listToSups = null;
	
	Data_Client_List customersList = Data_Client_List.get_Pointer();
	Data_Supplier_List suppliersList = Data_Supplier_List.get_Pointer();
	
	
	String outputstrLeft = "";
	String outputstrRight = "";
	/**
	 * Cleared at the start of each source load. updatedsp appends to it and copies the whole text
	 * into jtaOut, so transfer results follow the load summary.
	 */
	String outdsp = ""; // output display text.
	
	int selFrom = 0;
	int selTo = 0;
	/**
	 * These stay "Not Available" unless initComponents finds the matching setting. runTransfer and
	 * movefile refuse any entry whose text is exactly that.
	 */
	String loc1 = "Not Available";
	String loc2 = "Not Available";
	String loc3 = "Not Available";
	
	/**
	 * For checkbox row k, the last p3init argument is yoff plus yheight times k. For example, row
	 * 7 (items) gives 80 + 30*7 = 290, and the Go button's row 9 gives 350.
	 */
	int xoff = 100;
	int yoff = 80;
	
	int ycbsize = 30;
	int yheight = 30;
	/**
	 * Fixed dialog size passed to setSize. Several widths derive from it; for example, the
	 * location combos get xsize - xoff - 15 = 457.
	 */
	int xsize = 572;
	int ysize = 420;
	
	/**
	 * Duplicate policy of the current category: 0 means the user has not been asked yet, 1 means
	 * skip every further duplicate, and 2 means overwrite every further duplicate. Each xfer
	 * method resets this and duplicates to 0 first, so the question is asked at most once per
	 * category per run.
	 */
	int doNotOverwrite = 0;
	/**
	 * Counts target entries already present in the current category, whether they are then
	 * overwritten or skipped.
	 */
	int duplicates = 0;
	/**
	 * Set when a category of the current run ends in an exception.
	 */
	boolean xferFailed = false;
	
	/**
	 * initComponents must run before setLocationRelativeTo, because it sets the size that the
	 * centring uses; it also replaces the setLocation(0,0) done there.
	 */
	public File_Xfer_Dialog(JFrame jframe) {
		super(jframe,true);
		
		our_this = this;
		initComponents();
		setResizable(false);		// disables maximize button
		setLocationRelativeTo(jframe);
	}

	/**
	 * Owned by the frame that Global.getParentFrame returns for the given dialog, and centred on
	 * that dialog. The wait cursor stays on while the components are built.
	 */
	public File_Xfer_Dialog(Dialog d) {
		super(Global.getParentFrame(d),true);
		our_this = this;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		initComponents();
		setCursor(Cursor.getDefaultCursor());		
		setResizable(false);		// disables maximize button
		setLocationRelativeTo(d);

	}

	/**
	 * The content pane uses a null layout, so every widget is placed by the fixed coordinates
	 * passed to Global.p3init. Both location combos are filled here, and the listeners are wired
	 * to loadFromData, runTransfer and thisWindowClosing.
	 */
	public void initComponents() {
		our_this = this;
		progressBar.setMinimum(0);
		progressBar.setMaximum(3);
		progressBar.setValue(1);
		
		jcbjobs.setSelected(true);
		jcbProjects.setSelected(true);
		jcbsupplier.setSelected(true);
		jcbclients.setSelected(true);
		jcbtemplates.setSelected(true);
		jcbautojobnum.setSelected(true);
		jcbnetwork.setSelected(true);
		jcbitems.setSelected(true);
		
		jcbjobs.setToolTipText("Check to copy Job Files");
		jcbProjects.setToolTipText("Check to copy Project Files");
		jcbsupplier.setToolTipText("Check to copy Supplier Records");
		jcbclients.setToolTipText("Check to copy Customer Records");
		jcbtemplates.setToolTipText("Check to copy Template Files");
		jcbautojobnum.setToolTipText("Check to copy Auto-Numbering File");
		jcbnetwork.setToolTipText("Check to copy Enterprise Settings");
		jcbitems.setToolTipText("Check to copy Items File");
		
		Global.p3init(jButton_Close, getContentPane(), 
			true,null,100, 25, xsize - 115, 5 );
		
		Global.p3init(jLTFrom, getContentPane(), 
			true,Global.D12B,xoff-5, 25, 5, yoff-30 );

		Global.p3init(jcbFromLoc, getContentPane(), 
			true,Global.D10P,xsize-xoff-15, 25, xoff,yoff - 30);

		Global.p3init(jcbjobs, getContentPane(), 
						true,Global.D10P,250, ycbsize, xoff,yoff+yheight * 0);

		Global.p3init(jcbProjects, getContentPane(), 
						true,Global.D10P, 250, ycbsize, xoff,yoff+yheight * 1);
		
		Global.p3init(jcbsupplier, getContentPane(), 
						true,Global.D10P, 250, ycbsize, xoff,yoff+yheight * 2);

		Global.p3init(jcbclients, getContentPane(), 
						true,Global.D10P, 250, ycbsize, xoff,yoff+yheight * 3);

		
		Global.p3init(jcbtemplates, getContentPane(), 
						true,Global.D10P, 250, ycbsize, xoff,yoff+yheight * 4);

		Global.p3init(jcbautojobnum, getContentPane(), 
						true,Global.D10P, 250, ycbsize, xoff,yoff+yheight * 5);

		Global.p3init(jcbnetwork, getContentPane(), 
					true,Global.D10P, 250, ycbsize, xoff,yoff+yheight * 6);

		Global.p3init(jcbitems, getContentPane(), 
				true,Global.D10P, 250, ycbsize, xoff,yoff+yheight * 7);

		// The scroll pane and text area get the same bounds, and the text area is placed in the
		// scroll pane's viewport so its output scrolls.
		Global.p3init(jspOut, getContentPane(), 
				true,null,xsize-xoff - 265, 235, xoff+250,yoff);

		Global.p3init(jtaOut, jspOut.getViewport(), 
				true,Global.D10P,xsize-xoff-265, 235, xoff+250,yoff);
		
		Global.p3init(jLTTo, getContentPane(), 
                true,Global.D12B,xoff-5, 25, 5,yoff + yheight * 8);
		
		
		Global.p3init(jcbToLoc, getContentPane(), 
				true,Global.D10P,xsize-xoff-15, 25, xoff,yoff + yheight * 8);

		Global.p3init(jButton_Go , getContentPane(), 
                true ,null ,200, 30, xoff, yoff + yheight * 9);
		
		Global.p3init(progressBar, getContentPane(), 
                false, Global.D10P ,xsize-xoff-220, 30 ,xoff+205, yoff + yheight * 9);
		
		// loc1 always names the working directory. loc2 is set only for enterprise users, from the
		// job directory, and loc3 only for remote data users, from the netname value.
		loc1 = "ValnoLia Install Folder - " + System.getProperty("user.dir") ;
		if (user.isEnterprise()) loc2 = "Enterprise Data File Folder - " + user.getJobDirectory();
		if (user.isRemoteDataUser()) {
			loc3 = "NetPlus Folder - " + user.networkdata.enterpriseData.getStringValue("netname");
		}
		
		jcbFromLoc.setToolTipText("Select a location to transfer from");
		jcbFromLoc.setEditable(false);
		// The blank first entry leaves no location chosen at start; getVF returns null for index
		// 0.
		jcbFromLoc.addItem("");
		jcbFromLoc.addItem(loc1);
		jcbFromLoc.addItem(loc2);
		jcbFromLoc.addItem(loc3);
		
		jcbToLoc.setToolTipText("Select a location to transfer data to");
		jcbToLoc.setEditable(false);
		jcbToLoc.addItem("");
		jcbToLoc.addItem(loc1);
		jcbToLoc.addItem(loc2);
		jcbToLoc.addItem(loc3);

		
		jtaOut.setWrapStyleWord(true);
		jtaOut.setTabSize(2);
		jtaOut.setLineWrap(true);
		jtaOut.setEditable(false);
		jtaOut.setRequestFocusEnabled(false);
		jtaOut.setOpaque(false);
		jtaOut.setText("");

		// With line wrapping on and no horizontal bar, long output lines wrap and only vertical
		// scrolling is needed.
		jspOut.setVerticalScrollBarPolicy(jspOut.VERTICAL_SCROLLBAR_ALWAYS);
		jspOut.setHorizontalScrollBarPolicy(jspOut.HORIZONTAL_SCROLLBAR_NEVER);
		
		setLocation(0,0);
	    getContentPane().setLayout(null);
		setTitle("File Transfer Manager");
		setSize(xsize,ysize);

		jButton_Close.addActionListener(new ActionListener() {
		   public void actionPerformed(ActionEvent e) {
			  jButton_CloseMouseClicked();
		   }
		});
		
		// Every change of the source selection reruns loadFromData, so counts and checkbox states
		// follow the chosen source.
		jcbFromLoc.addActionListener(new ActionListener() {   
	           public void actionPerformed(ActionEvent e) {
	        	   selFrom = jcb_picker.getSelectedIndex();
	        	   loadFromData();}
	        });
		
		jcbToLoc.addActionListener(new ActionListener() {   
	           public void actionPerformed(ActionEvent e) {
	          }
	        });
		
		// The whole transfer runs on the event thread inside this listener, which is why the xfer
		// methods call paintImmediately to show progress.
		jButton_Go.addActionListener(new ActionListener() {
			   public void actionPerformed(ActionEvent e) {
				  runTransfer();
			   }
			});

		// Closing the window and pressing Close both end in thisWindowClosing.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				thisWindowClosing();
			}
		});

	}  // End of initComponents

	/**
	 * The xfer methods run in a fixed order, and each returns early when its box is clear. Only
	 * the client and supplier transfers set xferFailed, so only their failures change the final
	 * message; other failures appear only in the text area.
	 */
	public void runTransfer() {
		// Make sure the from location is selected
		if (!jcbFromLoc.getSelectedItem().equals("") && !jcbFromLoc.getSelectedItem().equals("Not Available")) {
			this.selFrom = jcbFromLoc.getSelectedIndex();
		} else {
			JOptionPane.showMessageDialog(this, "Error - No From Location Selected" + "\nPlease select a location to transfer the data from." ,
			"Error - No From Location Selected",JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// Make sure the to location is selected
		if (!jcbToLoc.getSelectedItem().equals("") && !jcbToLoc.getSelectedItem().equals("Not Available")) {
			this.selTo = jcbToLoc.getSelectedIndex();
		} else {
			JOptionPane.showMessageDialog(this, "Error - No To Location Selected" + "\nPlease select a location to transfer the data to." ,
			"Error - No To Location Selected",JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		//
		// Confirm or allow them to back out.
		//
		String actionWarn = "This will transfer the items specifed" +
		"\nFrom: " + jcbFromLoc.getSelectedItem() +
		"\n     To: " + jcbToLoc.getSelectedItem() +
		"\n\n Do you want to proceed with the transfer?";
		
		// showConfirmDialog returns 0 for the Yes button; any other answer, or closing the box,
		// cancels before anything is copied.
		if (0 != JOptionPane.showConfirmDialog(this, actionWarn, "Transfer Data Confirmation",JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)) return;
		//
		// Pass all of the tests, start the transfer
		//
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Cleared on each run, so a failure from an earlier run does not change this run's final
		// message.
		xferFailed = false;
		
		// Each call uses listFromFiles, the counts and the flags from the last loadFromData, so
		// the run copies what was found when the source was last selected.
		xferJobs();
		xferProjects();
		xferSuppliers();
		xferClients();
		xferTemplates();
		xferAutoJobNumbering();
		xfernetwork();
		xferItems();
		updatedsp("ALL SELECTED TRANSFERS RUN\n\n",false);
		
		this.setCursor(Cursor.getDefaultCursor());
		if (xferFailed) JOptionPane.showMessageDialog(this,"Transfer finished with errors.\nSee the output for details.","Transfer Errors", JOptionPane.ERROR_MESSAGE);
		else JOptionPane.showMessageDialog(this,"Transfer Complete","Transfer Complete", JOptionPane.INFORMATION_MESSAGE);
		return;

	}
	
	/**
	 * getVF is called with an empty file name, and filenamemask is cleared before getFileNames
	 * lists the location.
	 */
	public void loadFromData() {
		outdsp ="";
		our_this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Virtualfile vf = getVF(jcbFromLoc.getSelectedIndex(),"");
		// no source location chosen (blank entry)
		if (vf == null) {
			this.setCursor(Cursor.getDefaultCursor());
			return;
		}
		vf.filenamemask = "";
		
		// Counts, flags and captured lists are reset before scanning, so no result from a previous
		// source carries over.
		numFromProjects = 0;
		numFromJobs = 0;
		numFromTpls = 0;
		
		flagFromAJN = false;
		flagFromEnt = false;
		flagFromItems = false;
		flagFromCust = false;
		flagFromSup = false;
		numFromCusts = 0;
		numFromSups = 0;
		listFromCusts = null;
		listFromSups = null;
		
		try {
			listFromFiles = vf.getFileNames();
			// Nothing was listed. Labels show the current counts and the checkboxes of the kinds
			// that walk the listing, of clients and of suppliers are cleared with the three
			// single-file ones, then the method returns without touching the text area.
			if (listFromFiles == null) {
				jcbjobs.setSelected(false);
				jcbProjects.setSelected(false);
				jcbtemplates.setSelected(false);
				jcbclients.setSelected(false);
				jcbsupplier.setSelected(false);
				this.setCursor(Cursor.getDefaultCursor());
				jcbjobs.setText("Transfer " + numFromJobs + " Jobs Files");
				jcbProjects.setText("Transfer "+numFromProjects +" Customer Project files. ");
				jcbsupplier.setText("Transfer "+numFromSups + " Suppliers ");
				jcbclients.setText("Transfer " + numFromCusts + " Clients ");
				jcbtemplates.setText("Transfer " + numFromTpls + " Templates ");
				jcbnetwork.setSelected(flagFromEnt);
				jcbautojobnum.setSelected(flagFromAJN);
				jcbitems.setSelected(flagFromItems);
				System.out.println("no file names returned from source folder. ");
				return;
			}
			
			String lrStr = "Job List:\n";
			String rlStr = "Supplier Names:\n";
			String lcStr = "Client Names:\n";
			
			// Each name of at least four characters is first tested on its last four characters
			// and then on whole names. For example, "Q1.PRJ" counts as a job and "Project_7.xml"
			// as a project file, while "items.xml" only sets flagFromItems because the exact-name
			// tests come before the generic ".xml" branch. Other .xml names, and case variants
			// such as ".prj", are ignored.
			for (int i = 0; i < listFromFiles.length; i++) {
				System.out.println("From File " + i + ": " + listFromFiles[i]);
				String name = listFromFiles[i];
				if (name.length() >= 4) {
					String ext = name.substring(name.length() - 4);
					if (ext.equals(".tpl")) {
						numFromTpls++;
					} else if (ext.equals(".PRJ")) {
						numFromJobs++;
					} else if (name.equals("jobnumber.ajn")) {
						flagFromAJN = true;
					} else if (name.equals("items.xml")) {
						flagFromItems = true;
					} else if (name.equals("network.xml") || name.equals("enterprise.xml")) {
						flagFromEnt = true;
					} else if (name.endsWith(".xml")) {
						if (name.startsWith("Project_")) {
							numFromProjects++;
						}
					} else if (name.equals("Clients.p3x")) {
						flagFromCust = true;
						Data_Client_List clientList = Data_Client_List.get_Pointer();
						clientList.import_Client_List_File(jcbFromLoc.getSelectedIndex());
						listFromCusts = Data_Client_List.client_List;
						clientList.import_Client_List_File();
						numFromCusts = listFromCusts.size();
					} else if (name.equals("Suppliers")) {
						flagFromSup = true;
						Data_Supplier_List supplierList = Data_Supplier_List.get_Pointer();
						supplierList.get_Supplier_List_File(jcbFromLoc.getSelectedIndex());
						listFromSups = supplierList.supplier_List;
						supplierList.get_Supplier_List_File();
						numFromSups = listFromSups.size();
					}
				}

			} //end of each from file
			
			String line = "";
			
			// The summary lines and checkbox labels are rebuilt in the same order for every
			// category, whether or not it was found.
			if (flagFromCust) {
				line = line + "Number of customers: " + numFromCusts + "\n";
				jcbclients.setText("Transfer " + numFromCusts + " Customers ");
			} else {
				line = line + "No Customers found" + "\n";
				jcbclients.setText("No Customers found");
			}

			
			if (flagFromSup) {
				line = line + "Number of suppliers: " + numFromSups + "\n";
				jcbsupplier.setText("Transfer "+numFromSups + " Suppliers ");
			} else {
				line = line + "No Suppliers found" + "\n";
				jcbsupplier.setText("No Suppliers found");
			}
			jcbclients.setSelected(flagFromCust);
			jcbsupplier.setSelected(flagFromSup);

			// Jobs, projects and templates are checked only when at least one file was found.
			// Clients and suppliers are checked only when their list file was found.
			if (numFromJobs != 0) {
				line = line + "Number of jobs: " + numFromJobs + "\n";
				jcbjobs.setText("Transfer " + numFromJobs + " Job Files");
				jcbjobs.setSelected(true);
			} else {
				line = line + "No jobs found" + "\n";
				jcbjobs.setText("No jobs found");
				jcbjobs.setSelected(false);
			}

			if (numFromProjects != 0) {
				line = line + "Number of Customer Project files: " + numFromProjects + "\n";
				jcbProjects.setText("Transfer " + numFromProjects + " Customer Project Files");
				jcbProjects.setSelected(true);
			} else {
				line = line + "No Customer Project Files found" + "\n";
				jcbProjects.setText("No Customer Project Files found");
				jcbProjects.setSelected(false);
			}

			if (numFromTpls != 0) {
				line = line + "Number of Templates: " + numFromTpls + "\n";
				jcbtemplates.setText("Transfer " + numFromTpls + " Templates ");
				jcbtemplates.setSelected(true);
			} else {
				line = line + "No Templates found" + "\n";
				jcbtemplates.setText("No Templates found");
				jcbtemplates.setSelected(false);
			}

			if (flagFromEnt) {
				line = line + "Enterprise Settings found" + "\n";
				jcbnetwork.setText("Transfer Enterprise Settings File");
				
			} else {
				line = line + "No Enterprise Settings found" + "\n";
				jcbnetwork.setText("No Enterprise Settings File found");
				
			}
			jcbnetwork.setSelected(flagFromEnt);

			if (flagFromAJN) {
				line = line + "Auto Job Numbering File found" + "\n";
				jcbautojobnum.setText("Transfer Auto Job Numbering File");
				
			} else {
				line = line + "No Auto Job Numbering File found" + "\n";
				jcbautojobnum.setText("No Auto Job Numbering File found");
				
			}
			jcbautojobnum.setSelected(flagFromAJN);

			if (flagFromItems) {
				line = line + "Items File found" + "\n";
				jcbitems.setText("Transfer Items File");
				
			} else {
				line = line + "No Items File found" + "\n";
				jcbitems.setText("No Items File found");
				
			}
			jcbitems.setSelected(flagFromItems);
			
			// If scanning throws, the catch only prints. outputstrLeft then keeps the previous
			// source's summary, and that older text is what updatedsp shows below.
			outputstrLeft = line;
		} catch (Exception ex) {
			System.out.println("Exception getting file list: " + ex);ex.printStackTrace();
		} // end of examine all of the from files.
		
		updatedsp(outputstrLeft + "\n==============================\n" + 
			      outputstrRight + "\n", false);
		this.setCursor(Cursor.getDefaultCursor());
		
	} // end of load FromData

	/**
	 * Only replace == false has an effect: the text is appended to outdsp and the whole buffer is
	 * copied into jtaOut. With replace true, nothing changes.
	 */
	void updatedsp(String s, boolean replace) {
		if (!replace) {
			outdsp = outdsp + s;
			jtaOut.setText(outdsp);
		}
	}

	/**
	 * Copies every ".PRJ" name in the source listing. It then reindexes the target location's job
	 * list with the progress bar, shows the reindex log in a dialog and reloads the job list. The
	 * reindex runs whenever the box is checked, even if no file was copied.
	 */
	public void xferJobs() {
		doNotOverwrite = 0;
		duplicates = 0;
		
		if (!jcbjobs.isSelected()) return;
		
		// The red foreground marks the category in progress. paintImmediately forces the repaint,
		// because the event thread stays busy until runTransfer returns.
		jcbjobs.setForeground(new Color (255,0,0));
		jcbjobs.paintImmediately(0,0,200,30);
		
		progressBar.setMaximum(numFromJobs);
		progressBar.setValue(0);
		progressBar.setVisible(true);
		progressBar.paintImmediately(0,0,300,30);
		
		int nooffiles = 0;
		int prgctr = 0;
		for (int i = 0, l = this.listFromFiles.length; i < l; ++i) {
			
			String f = this.listFromFiles[i];
			// Names under five characters are skipped, so "A.PRJ" is the shortest name copied.
			if (f.length() < 5) continue;
			if (f.substring(f.length()-4).equals(".PRJ")) {
				// movefile returns true only when bytes were written; skipped duplicates, empty
				// files and read or write errors are not counted.
				if (movefile(f)) {
					++nooffiles;
				}
				progressBar.setValue(prgctr++);
				progressBar.paintImmediately(0,0,300,30);
			}
			
		}
		// The wording reflects only the final policy. If no duplicate was met, the policy stays 0
		// and the line reads "0 existing file(s) overwritten".
		String overwrite = "overwritten";
		if (doNotOverwrite == 1) overwrite = "skipped";
		
		updatedsp("Transfered " + nooffiles + " Job file(s).\n" +
				   duplicates+ " existing file(s) "+overwrite+".\nStarting Reindex Procedure...",false);
		
		Data_Job_List jl = Data_Job_List.getPointer();
		
		Util_Text_Area_LogViewer_Dialog.showLog(this, jl.reindex_Job_List_File(progressBar, jcbToLoc.getSelectedIndex()),"Re-Index");
		jl.get_Job_List_From_File();  // reload the job list;
		updatedsp("   ...Reindex Complete\n\n",false);
		progressBar.setVisible(false);
		progressBar.setValue(0);
		progressBar.setStringPainted(false);
		
		jcbjobs.setForeground(new Color (0,0,0));
		jcbjobs.paintImmediately(0,0,200,30);	
		
	}
	
	/**
	 * Merges the captured source customers into the target location's client list and exports it
	 * as Clients.p3x. A source record is a duplicate when its field 19 (custNum) equals a target's
	 * field 19, or its field 0 matches a target's field 0 ignoring case; only the first matching
	 * target record counts. For example, with three source customers and one matching "ACME"
	 * against "Acme", answering Yes reports 3 transferred and 1 overwritten, and answering No
	 * reports 2 transferred and 1 skipped.
	 */
	public void xferClients() {
		doNotOverwrite = 0;
		duplicates = 0;
		
		if (!jcbclients.isSelected()) return;
		
		jcbclients.setForeground(new Color (255,0,0));
		jcbclients.paintImmediately(0,0,200,30);
		
		progressBar.setMaximum(this.numFromCusts);
		progressBar.setValue(0);
		progressBar.setVisible(true);
		progressBar.paintImmediately(0,0,300,30);
		
		Data_Client_List cl = Data_Client_List.get_Pointer();
		try {
			
			// listToCusts is the list held in client_List right after loading the target. It is
			// edited in place before export_Client_List_File writes the target file.
			cl.import_Client_List_File(jcbToLoc.getSelectedIndex());
			listToCusts = Data_Client_List.client_List;

			int nooffiles = 0;
			int prgctr = 0;
			// When no client list was found at the source, listFromCusts is null, so this call
			// throws and the catch marks the run as failed.
			Iterator it = this.listFromCusts.iterator();
			while (it.hasNext()) {
				progressBar.setValue(prgctr++);
				progressBar.paintImmediately(0,0,300,30);
								
				Vector cust = (Vector)it.next();
				String custNum = ((String)cust.elementAt(19));
				String custName = ((String)cust.elementAt(0));
				boolean sendCustomer = true;
				for (int i = 0; i < listToCusts.size(); i++) {
					boolean isDup = false;
					Vector to = (Vector)listToCusts.elementAt(i);
					if (custNum.equals((String)to.elementAt(19))) isDup = true;
					if (custName.equalsIgnoreCase((String)to.elementAt(0))) isDup = true;
					if (isDup) {
						++duplicates;
						if (doNotOverwrite==0) {
							String dupeCust = "The customer " + (String)cust.elementAt(0) + " already exists in your target directory.\n\n"+
								"Would you like to overwrite the existing record and \n"+
								"ANY other duplicate customer records that we find?";
							
					    	if (0 == JOptionPane.showConfirmDialog(this, dupeCust, "Existing Customer Decision",JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)) {
					    		doNotOverwrite = 2;
					    	} else {
					    		doNotOverwrite = 1;
					    	}
						}
						if (doNotOverwrite == 2) {
					    	++nooffiles;
					    	System.out.println("Overwriting: " + cust.elementAt(0));
					    	// Replacing at the same index keeps the target's order.
					    	listToCusts.setElementAt(cust, i);
						}
						sendCustomer = false;
						break;
					}
				}
				if (sendCustomer) {
			    	++nooffiles;
			    	System.out.println("Adding: " + cust.elementAt(0));
			    	// Appended records become part of listToCusts, so a later source customer with
			    	// the same number or name counts as a duplicate of one added earlier in this
			    	// loop.
			    	listToCusts.add(cust);
				}
			}
			cl.export_Client_List_File(false,"Clients.p3x",  jcbToLoc.getSelectedIndex());
			
			String overwrite = "overwritten";
			if (doNotOverwrite == 1) overwrite = "skipped";
			
			updatedsp("Transfered " + nooffiles + " customer record(s).\n" +
					   duplicates + " existing record(s) "+overwrite+".\n",false);
		} catch (Exception e){
			System.out.println("Exception caught transfering customers.");
			e.printStackTrace();
			xferFailed = true;
			updatedsp("Customer transfer failed: " + e + "\n",false);
		}
		
		// Runs whether or not the merge succeeded, reloading the application's client list through
		// the no-argument import after the target-location load.
		cl.import_Client_List_File();
		progressBar.setVisible(false);
		progressBar.setValue(0);
		updatedsp("Customer Transfer Operation Complete\n\n",false);
		
		jcbclients.setForeground(new Color (0,0,0));
		jcbclients.paintImmediately(0,0,200,30);	
	}
	
	/**
	 * Same merge as xferClients, but field 24 (supNum) and field 12 (supName) decide duplicates,
	 * and save_Supplier_List_File writes the result to the target location.
	 */
	public void xferSuppliers() {
		doNotOverwrite = 0;
		duplicates = 0;
		
		if (!jcbsupplier.isSelected()) return;
		
		jcbsupplier.setForeground(new Color (255,0,0));
		jcbsupplier.paintImmediately(0,0,200,30);
		
		progressBar.setMaximum(this.numFromSups);
		progressBar.setValue(0);
		progressBar.setVisible(true);
		progressBar.paintImmediately(0,0,300,30);
		
		Data_Supplier_List sl = Data_Supplier_List.get_Pointer();
		try {
			
			sl.get_Supplier_List_File(jcbToLoc.getSelectedIndex());
			listToSups = sl.supplier_List;

			int nooffiles = 0;
			int prgctr = 0;
			Iterator it = this.listFromSups.iterator();
			while (it.hasNext()) {
				progressBar.setValue(prgctr++);
				progressBar.paintImmediately(0,0,300,30);
								
				Vector sup = (Vector)it.next();
				String supNum = ((String)sup.elementAt(24));
				String supName = ((String)sup.elementAt(12));
				boolean sendSupplier = true;
				for (int i = 0; i < listToSups.size(); i++) {
					boolean isDup = false;
					Vector to = (Vector)listToSups.elementAt(i);
					if (supNum.equals((String)to.elementAt(24))) isDup = true;
					if (supName.equalsIgnoreCase((String)to.elementAt(12))) isDup = true;
					if (isDup) {
						++duplicates;
						if (doNotOverwrite==0) {
							// The prompt names the supplier by field 0, followed by field 12 in
							// parentheses.
							String dupeCust = "The supplier " + (String)sup.elementAt(0) + 
							" (" + supName + ") already exists in your target directory.\n\n"+
								"Would you like to overwrite the existing record and \n"+
								"ANY other duplicate supplier records that we find?";
							
					    	if (0 == JOptionPane.showConfirmDialog(this, dupeCust, "Existing Supplier Decision",JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)) {
					    		doNotOverwrite = 2;
					    	} else {
					    		doNotOverwrite = 1;
					    	}
						}
						if (doNotOverwrite == 2) {
					    	++nooffiles;
					    	System.out.println("Overwriting: " + sup.elementAt(0) + "(" + supName + ")");
					    	listToSups.setElementAt(sup, i);
						}
						sendSupplier = false;
						break;
					}
				}
				if (sendSupplier) {
			    	++nooffiles;
			    	System.out.println("Adding: " + sup.elementAt(0) + 
			    			"(" + supName + ")");
			    	listToSups.add(sup);
				}
			}
			sl.save_Supplier_List_File(jcbToLoc.getSelectedIndex());
			
			String overwrite = "overwritten";
			if (doNotOverwrite == 1) overwrite = "skipped";
			
			updatedsp("Transfered " + nooffiles + " supplier record(s).\n" +
					   duplicates + " existing record(s) "+overwrite+".\n",false);
		} catch (Exception e){
			System.out.println("Exception caught transfering suppliers.");
			e.printStackTrace();
			xferFailed = true;
			updatedsp("Supplier transfer failed: " + e + "\n",false);
		}
		
		// Runs after success or failure, reloading the application's supplier list after the
		// target-location load.
		sl.get_Supplier_List_File();
		progressBar.setVisible(false);
		progressBar.setValue(0);
		updatedsp("Supplier Transfer Operation Complete\n\n",false);
		
		jcbsupplier.setForeground(new Color (0,0,0));
		jcbsupplier.paintImmediately(0,0,200,30);	
	}
	
	/**
	 * Same scan as xferJobs but for ".tpl" names, with no reindex step afterwards.
	 */
	public void xferTemplates() {
		doNotOverwrite = 0;
		duplicates = 0;
		
		if (!jcbtemplates.isSelected()) return;
		
		jcbtemplates.setForeground(new Color (255,0,0));
		jcbtemplates.paintImmediately(0,0,200,30);
		
		progressBar.setMaximum(this.numFromTpls);
		progressBar.setValue(0);
		progressBar.setVisible(true);
		progressBar.paintImmediately(0,0,300,30);
		
		int nooffiles = 0;
		int prgctr = 0;
		for (int i = 0, l = this.listFromFiles.length; i < l; ++i) {
			
			String f = this.listFromFiles[i];
			if (f.length() < 5) continue;
			if (f.substring(f.length()-4).equals(".tpl")) {
				if (movefile(f)) {
					++nooffiles;
				}
				progressBar.setValue(prgctr++);
				progressBar.paintImmediately(0,0,300,30);
			}
		}
		
		String overwrite = "overwritten";
		if (doNotOverwrite == 1) overwrite = "skipped";
		
		updatedsp("Transfered " + nooffiles + " Template file(s).\n" +
				   duplicates+ " existing file(s) "+overwrite+".\n",false);
		
		progressBar.setVisible(false);
		progressBar.setValue(0);

		jcbtemplates.setForeground(new Color (0,0,0));
		jcbtemplates.paintImmediately(0,0,200,30);
		
	}

	/**
	 * Copies jobnumber.ajn only when the source listing contained it. Otherwise the box is just
	 * flashed and no message is written.
	 */
	public void xferAutoJobNumbering() {
		doNotOverwrite = 0;
		duplicates = 0;
		if (!jcbautojobnum.isSelected()) return;
		
		jcbautojobnum.setForeground(new Color (255,0,0));
		jcbautojobnum.paintImmediately(0,0,200,30);
		
		if (flagFromAJN) {
			if (movefile("jobnumber.ajn")) {
				updatedsp("Transfered jobnumber.ajn file complete.\n",false);
			} else {
				updatedsp("jobnumber.ajn file transfer failed.\n",false);
			}
		}
		
		jcbautojobnum.setForeground(new Color (0,0,0));
		jcbautojobnum.paintImmediately(0,0,200,30);	
	}

	/**
	 * flagFromEnt is set when either network.xml or enterprise.xml was listed, so both copies are
	 * attempted and each reports its own result. Both share one duplicate policy, so a single
	 * answer covers both files.
	 */
	public void xfernetwork() {
		doNotOverwrite = 0;
		duplicates = 0;
		if (!jcbnetwork.isSelected()) return;
		
		jcbnetwork.setForeground(new Color (255,0,0));
		jcbnetwork.paintImmediately(0,0,200,30);
		
		if (flagFromEnt) {
			if (movefile("network.xml")) {
				updatedsp("network.xml file transfer complete.\n",false);
			} else {
				updatedsp("network.xml file transfer failed.\n",false);
			}
		}
		
		if (flagFromEnt) {
			if (movefile("enterprise.xml")) {
				updatedsp("enterprise.xml file transfer complete.\n",false);
			} else {
				updatedsp("enterprise.xml file transfer failed.\n",false);
			}
		}
		
		jcbnetwork.setForeground(new Color (0,0,0));
		jcbnetwork.paintImmediately(0,0,200,30);
		
	}
	
	/**
	 * Copies ".xml" names that start with "Project_", counting copies in nooffiles and progress
	 * steps in p.
	 */
	public void xferProjects() {
		doNotOverwrite = 0;
		duplicates = 0;
		
		if (!jcbProjects.isSelected()) return;
		
		jcbProjects.setForeground(new Color (255,0,0));
		jcbProjects.paintImmediately(0,0,200,30);
		
		progressBar.setMaximum(numFromProjects);
		progressBar.setValue(0);
		progressBar.setVisible(true);
		progressBar.paintImmediately(0,0,300,30);
		
		int p = 0;
		int nooffiles = 0;
		for (int i = 0, l = this.listFromFiles.length; i < l; ++i) {
			
			String f = this.listFromFiles[i];
			if (f.length() < 5) continue;
			if (f.substring(f.length() - 4).equals(".xml")) {
				if (f.startsWith("Project_")) {
					if (movefile(f)) {
						++nooffiles;
					}
					progressBar.setValue(p++);
					progressBar.paintImmediately(0,0,300,30);
				}
			}

		}
		String overwrite = "overwritten";
		if (doNotOverwrite == 1) overwrite = "skipped";
		
		updatedsp("Transfered " + nooffiles + " Customer Project files.\n" +
				   duplicates+ " existing file(s) "+overwrite+".\n",false);
		
		progressBar.setVisible(false);
		progressBar.setValue(0);
		jcbProjects.setForeground(new Color (0,0,0));
		jcbProjects.paintImmediately(0,0,200,30);
		
	}
	
	/**
	 * Copies items.xml only when the source listing contained it, writing a success or failure
	 * line.
	 */
	public void xferItems() {
		doNotOverwrite = 0;
		duplicates = 0;
		
		if (!jcbitems.isSelected()) return;
		
		jcbitems.setForeground(new Color (255,0,0));
		jcbitems.paintImmediately(0,0,200,30);
		
		if (flagFromItems) {
			if (movefile("items.xml")) {
				updatedsp("Transfered items.xml file complete.\n",false);
			} else {
				updatedsp("items.xml file transfer failed.\n",false);
			}
		}	
		
		jcbitems.setForeground(new Color (0,0,0));
		jcbitems.paintImmediately(0,0,200,30);
	}
	
	

	/**
	 * Resolves the source, then the target, then checks for an existing target, reads all source
	 * bytes and writes them. It returns true only when write2File reports success.
	 */
	private boolean movefile(String filename) {
		Virtualfile in = null;
		if (!jcbFromLoc.getSelectedItem().equals("") && 
			    !jcbFromLoc.getSelectedItem().equals("Not Available")) 
			    in = getVF(jcbFromLoc.getSelectedIndex(), filename);
			// in stays null when the source entry is blank or "Not Available", or when getVF has
			// no mapping for the index.
			if (in == null) return false;

			Virtualfile out = null;
			if (!jcbToLoc.getSelectedItem().equals("") && 
		    	    !jcbToLoc.getSelectedItem().equals("Not Available")) 
		    	    out = getVF(jcbToLoc.getSelectedIndex(), filename);
		    if (out == null) return false;
		 
		    // Any exists() value above -1 counts as an existing target. duplicates is incremented
		    // before the policy is applied, so skipped files are counted too.
		    if (out.exists() > -1L) {
		             ++duplicates;
		             if (doNotOverwrite==0) {
		                 String dupe = "The file " + filename + " already exists in your target directory.\n\n"+
		                 	               "Would you like to overwrite the existing file and \n"+
		                  	               "ANY other duplicate files of this type that we find?";
		                 if (0 == JOptionPane.showConfirmDialog(this, dupe, "Existing File Decision",JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)) {
		                      doNotOverwrite = 2; }
		                 else {
		                	 	doNotOverwrite = 1; }
		             }
		             if (doNotOverwrite == 1) 
		            	 	return false;
		    }
		    
		    byte [] data = null;
		    
		    try {
		    		data = in.readAllBytes();
		    		// Only a non-empty source is written; a zero-length file returns false without
		    		// touching the target.
		    		if (data.length > 0) return out.write2File(data);
				System.out.println("File: " + out.filename+" not moved, no bytes in file... ");
				return false;
		      	}catch (Exception e) { e.printStackTrace();}
	return false;
}
	
	/**
	 * Index 1 builds a local Virtualfile with code 9. Indexes 2 and 3 both use code 8 and differ
	 * only in forceLocal, true for 2 and false for 3. Index 0, -1 (no selection) and any other
	 * index give null, which callers treat as no location.
	 */
	private Virtualfile getVF(int fromSelected, String file) {
		if (fromSelected ==1) {
			Virtualfile vf = new Virtualfile(9,file);
			vf.forceLocal(true);
			return vf;
		} else if (fromSelected ==2 ) {
			Virtualfile vf = new Virtualfile(8,file);
			vf.forceLocal(true);
			return vf;
		}  else if (fromSelected ==3 ) {
			Virtualfile vf = new Virtualfile(8,file);
			vf.forceLocal(false);
			return vf;
		} else if (fromSelected ==-1 ) {
			return null;
		}
		return null;
	}

	/**
	 * Both the window-close event and the Close button end here; dispose releases the dialog's
	 * window resources.
	 */
	void thisWindowClosing() {
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Invoked from the Close button's action listener; it closes the dialog the same way as the
	 * window's close box.
	 */
	public void jButton_CloseMouseClicked() {
		thisWindowClosing();
	}
}
