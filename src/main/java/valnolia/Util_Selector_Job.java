/*
 * Shows a modal dialog listing jobs from the shared job list, narrowed by owner, project,
 * active-only and free-text filters, and hands back the key of the job the user picks. The
 * constructor lays out the controls, wires every filter control to loadData, fills the table once
 * and then blocks on setVisible(true) until close hides the dialog, after which showJobSelector
 * reads selection. Each loadData call rebuilds two parallel vectors, the displayed rows and
 * tableRecords with the job key at the same index, so the Select button and double-click turn a
 * table row back into a key. The job passed in is starred and preselected whenever it passes the
 * filters.
 */
package valnolia;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableModel;

public class Util_Selector_Job extends JDialog {

	/**
	 * Source of the job rows; loadData reads each row as a Vector by fixed element index.
	 */
	Data_Job_List djl = Data_Job_List.getPointer();
	
	JLabel
		jL_Filter = new JLabel("General Filter"),
		jlProjectFilter = new JLabel("Project Filter"),
		jlOwnerFilter = new JLabel("Owner Filter");
	JComboBox
		jcbProjectFilter = new JComboBox( djl.get_Project_List()),
		jcbOwnerFilter = new JComboBox( djl.get_owner_List());
	JTextField 
		jTFFilter = new JTextField();
	JCheckBox
		jcbProjectEmpty = new JCheckBox("Include Jobs with no Project"),
		jcbActive = new JCheckBox("Include Active Jobs Only");
	JobsTableModel dtmJobs = new JobsTableModel();
	JTable jtJobs = new JTable(dtmJobs);
	JScrollPane jSP = new JScrollPane();
	JButton
		jB_OK = new JButton("Select"),
		jB_Cancel = new JButton("Cancel");

	/**
	 * selection starts as the job number passed in, so Cancel or closing the window returns it
	 * unchanged.
	 */
	String
		selection = "",
		currentFilter="";

	Hashtable tm = new Hashtable();
	/**
	 * cnames gives the column headings in the same order loadData fills each display row.
	 */
	Vector
		tableRecords = new Vector(),
		cnames = new Vector();
	Object selectedKey = "";
	JLabel jL_SearchAdv = new JLabel("Filters Job Name/Number/Customer");


	public Util_Selector_Job(Dialog parent, String jobNumber,
			boolean includeActive, boolean includeJobsWithNoProject,
			String showJobsInProject, String showJobsOfOwner){
		super (parent, false);

		selection = jobNumber;

		cnames.add("Job #");
		cnames.add("Name");
		cnames.add("Customer");
		cnames.add("Project");
// Active Flag Vector Add
		cnames.add("Active");

		cnames.add("Owner");
		
		Global.p3init(jlOwnerFilter, this.getContentPane(), true,Global.D10B,190,20,5,235);
		Global.p3init(jcbOwnerFilter, this.getContentPane(), true,Global.D10P,145,20,200,235);
		Global.p3init(jcbActive, this.getContentPane(), true,Global.D10P,195,20,350,235);

		Global.p3init(jlProjectFilter, this.getContentPane(), true,Global.D10B,190,20,5,260);
		Global.p3init(jcbProjectFilter, this.getContentPane(), true,Global.D10P,145,20,200,260);
		Global.p3init(jcbProjectEmpty, this.getContentPane(), true,Global.D10P,195,20,350,260);

		Global.p3init(jL_Filter, this.getContentPane(), true,Global.D10B,190,20,5,285);
		Global.p3init(jTFFilter, this.getContentPane(), true,Global.D10P,145,20,200,285);
		Global.p3init(jL_SearchAdv, this.getContentPane(), true,Global.D10P,195,20,350,285);

		Global.p3init(jtJobs, jSP.getViewport(), true,Global.D11P,550,200,5,30);
		Global.p3init(jSP, this.getContentPane(), true,Global.D10P,550,200,5,30);
		Global.p3init(jB_OK, this.getContentPane(), true,null,90,20,460,5);
		Global.p3init(jB_Cancel, this.getContentPane(), true,null,90,20,365,5);

		jcbActive.setSelected(includeActive);
		jcbProjectEmpty.setSelected(includeJobsWithNoProject);
		// The blank first owner entry means no owner filtering, because loadData skips the owner
		// test when the text is empty.
		jcbOwnerFilter.insertItemAt("",0);
		jcbOwnerFilter.setSelectedItem(showJobsOfOwner);
		jcbProjectFilter.setSelectedItem(showJobsInProject);
		jcbOwnerFilter.setEditable(true);
		jcbProjectFilter.setEditable(true);

		jtJobs.setModel(dtmJobs);
		dtmJobs.setColumnIdentifiers(cnames);
		jtJobs.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);


		jSP.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jSP.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jlOwnerFilter.setHorizontalAlignment(JLabel.RIGHT);
		jlProjectFilter.setHorizontalAlignment(JLabel.RIGHT);
		jL_Filter.setHorizontalAlignment (JLabel.RIGHT);

		jtJobs.addMouseListener( new MouseAdapter() {
			public void mouseClicked(MouseEvent e) { ListClicked(e);}
		});


		jcbProjectEmpty.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) { loadData(); }
		});
		jcbActive.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) { loadData(); }
		});

		// Both combo boxes are editable, so the table is refiltered on every key release as well
		// as on a selection change.
		jcbProjectFilter.addKeyListener( new KeyListener() {
			public void keyTyped(KeyEvent e){	}
			public void keyPressed(KeyEvent e){	}
			public void keyReleased(KeyEvent e){  loadData(); }
		} );

		jcbProjectFilter.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) { loadData(); }
		});

		jcbOwnerFilter.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) { loadData(); }
		});
		jcbOwnerFilter.addKeyListener( new KeyListener() {
			public void keyTyped(KeyEvent e){}
			public void keyPressed(KeyEvent e){}
			public void keyReleased(KeyEvent e){ loadData(); }
		} );

		jTFFilter.addKeyListener( new KeyListener() {
			public void keyTyped(KeyEvent e){	}
			public void keyPressed(KeyEvent e){ }
			public void keyReleased(KeyEvent e){ loadData(); }
		} );

		// The row index maps straight into tableRecords because loadData adds each key together
		// with its display row; with no row selected the earlier selection is kept.
		jB_OK.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e ) { 
				int selected = jtJobs.getSelectedRow();
				if (selected > -1) selection = tableRecords.get(selected).toString();
				close(); 
			}
		});

		jB_Cancel.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e ) { close(); }
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});



		// Fills the table before the blocking show, so the starred job is already selected when
		// the dialog appears.
		loadData();

		jtJobs.getColumnModel().getColumn(0).setPreferredWidth(50);
		jtJobs.getColumnModel().getColumn(4).setPreferredWidth(30);

		setTitle("Job Selector");
		this.setLayout(null);
		this.setSize( 565, 350);
		this.setResizable(true);
		this.setLocationRelativeTo(parent);

		// For a modal dialog setVisible(true) does not return until the dialog is hidden, so the
		// constructor only finishes after close runs.
		setModal(true);
		setVisible(true);

	}

	/**
	 * A double-click does the same as the Select button; single clicks only move the selection.
	 */
	public void ListClicked(MouseEvent e) {
		if( e.getClickCount() > 1) {
			int selected = jtJobs.getSelectedRow();
			if (selected > -1) selection = tableRecords.get(selected).toString();
			close();
		}
	}
	public void loadData() {
		String
		ownerName = jcbOwnerFilter.getSelectedItem().toString(),
		projectName = jcbProjectFilter.getSelectedItem().toString();
		boolean
		activeOnly = jcbActive.isSelected(),
		includeNoProject = jcbProjectEmpty.isSelected(); 

		// Lowercased here so filter can match it against lowercased record text, making the
		// free-text search case-insensitive.
		currentFilter = jTFFilter.getText().toLowerCase();

		//filtering - split the text into words
		StringTokenizer tokenizer= new StringTokenizer(currentFilter  , " ", false);
		Vector filterData = new Vector();
		while (tokenizer.hasMoreTokens())
			filterData.add(tokenizer.nextToken());

		tableRecords = new Vector();
		Vector table = new Vector();

		int selectedRow = -1;

		for (int i=0; i < djl.job_List.size(); i++)
		{
			Vector row = (Vector)djl.job_List.elementAt(i);
			String key = row.elementAt(1).toString();

			boolean isSelected = false;
			if (key.equalsIgnoreCase(selection)) isSelected = true;

			boolean validRow = true;

			// An element 6 equal to a Byte of 0 marks the job as inactive, and such a job is
			// dropped only while the active-only box is checked.
			if ( activeOnly && row.elementAt(6).equals(new Byte("0"))) validRow = false;
			// Owner and project tests are case-sensitive substring matches, so owner text "Ann"
			// keeps a row whose owner is "Annabel".
			if (!(ownerName.equals("")) && (row.elementAt(10).toString().indexOf(ownerName) == -1) ) validRow = false;
			
			// A job with an empty project is kept only when the no-project box is checked,
			// whatever the project filter holds.
			if ( row.elementAt(5).toString().equals("")  )
			{
				if (!includeNoProject) validRow = false;
			}
			else if (!(projectName.equals("")) && (row.elementAt(5).toString().indexOf(projectName) == -1) ) validRow = false;
			
			
			// The text filter runs last and only on rows that passed the other tests, searching
			// elements 2 to 4 joined with spaces.
			if (validRow) validRow = filter(row.get(2).toString() + "  "
											+ row.get(3).toString() + "  "
									        + row.get(4).toString(), filterData);

			if (validRow)
			{
				Vector tmpRow = new Vector();
				if (isSelected){
					tmpRow.add("*** " + row.elementAt(2));
					// tableRecords.size() is read before this row's key is added, so it equals the
					// row's index in the table.
					selectedRow = tableRecords.size();
				}
				else tmpRow.add(row.elementAt(2));
				tmpRow.add(row.elementAt(3)); 
				tmpRow.add(row.elementAt(4)); 
				tmpRow.add(row.elementAt(5)); 
// Active Flag Vector Add
				tmpRow.add(row.elementAt(16));

				tmpRow.add(row.elementAt(10));
				table.add(tmpRow); 
				tableRecords.add(row.elementAt(1)); 
			}
		}

		// Replacing the data vector clears the table selection, so the starred row is selected
		// again afterwards.
		dtmJobs.setDataVector(table, cnames);

		if (selectedRow > -1)
			jtJobs.setRowSelectionInterval(selectedRow, selectedRow);
	}

	/**
	 * Returns true when any one word occurs in the record, so words are ORed: filter words "smith"
	 * and "104" keep a record that contains only "104". An empty word list keeps every record.
	 */
	public boolean filter(String rec, Vector filters){
		if (filters.size() == 0) return true;

		boolean found = false;
		for (int i= 0; i < filters.size(); i++)
		{
			if (rec.toLowerCase().indexOf(filters.get(i).toString()) > -1) {
				found = true; break;
			}
		}
		return found;

	}
	/**
	 * Hiding the dialog releases the blocking setVisible call in the constructor.
	 */
	public void close() {
		setVisible(false);
		setModal(false);
	}
	
	/**
	 * Returns the chosen job key, or jobNumber unchanged when the user cancels or closes without
	 * choosing.
	 */
	public static String showJobSelector (Dialog parent, String jobNumber
			, boolean includeActive, boolean includeJobsWithNoProject
			, String showJobsInProject, String showJobsOfOwner){
		
		Util_Selector_Job dialog = new Util_Selector_Job(parent, jobNumber, includeActive, includeJobsWithNoProject
				, showJobsInProject, showJobsOfOwner);
		
		return dialog.selection;

	}


	/**
	 * Class objects cached for getColumnClass and loaded on first use.
	 */
	static Class classBoolean, classString;
	static Class loadClass(String name) { 
	    try { return Class.forName(name); 
	    } catch(ClassNotFoundException e) { 
	      throw new NoClassDefFoundError(e.getMessage()); 
	    } 
	  }
	
	private class JobsTableModel extends DefaultTableModel {

		/**
		 * With no cell editable, a double-click selects a row instead of starting an edit, so it
		 * reaches ListClicked.
		 */
		public boolean isCellEditable(int r, int c) {
			return false;
		}

		/**
		 * Column 4, Active, reports Boolean so JTable draws it with its check box renderer; every
		 * other column reports String.
		 */
		public Class getColumnClass(int columnIndex) {
			return ( ( (columnIndex) == 4) ? (classBoolean != null ? classBoolean : (classBoolean = loadClass("java.lang.Boolean")) )
					: (classString != null ? classString : (classString = loadClass("java.lang.String"))) );		}
	}
}
