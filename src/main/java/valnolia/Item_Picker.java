/*
 * Shows a dialog where the user picks an accounting item for a job from a combo box filled with
 * the tab-separated names that Global.jniext.getItems() returns. The combo box starts on the job's
 * stored item, or else on the user's last used item, or else on the first item. Ok copies the
 * choice into Itemselection, the user settings and the job record. Cancel or closing the window
 * leaves Itemselection empty. With no items, only Cancel and Help can be used.
 */
package valnolia;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * This is the dialog box that pops up so that user can select an accounting item
 * Items must exist in order to proceed
 */
public class Item_Picker extends JDialog
{
	JLabel msg = new JLabel();			// label
	JButton jButtonOK = new JButton();
	JButton jButtonCANCEL = new JButton();
	JButton jButton_Help = new JButton();
	JComboBox jComboBox_Item = new JComboBox();

	/**
	 * Holds the chosen item name; it stays empty unless Ok was pressed, so an empty value means
	 * nothing was chosen.
	 */
	String Itemselection = "";

	Job_Record_Data job;


	// we'll use this for the last item used
	Data_User_Settings user = Data_User_Settings.get_Pointer();

	public Item_Picker(Dialog parent, boolean modal, Job_Record_Data job)
	{
		super(Global.getParentFrame(parent),modal);

		this.job = job;
		try {

			Itemselection = "";

			// If building the controls throws, the error is only printed and the constructor still
			// goes on to load the items.
			initComponents();
			setResizable(false);
			setLocationRelativeTo(parent);
		} catch (Exception e) {
			System.out.println("Error Initializing Components");
			e.printStackTrace();
		}

		// get items from the accounting package and put into combo box
		String items = Global.jniext.getItems();

		// Tabs only separate names and are not returned, so empty fields are dropped: "A\t\tB"
		// gives just A and B.
		StringTokenizer st = new StringTokenizer(items,"\t",false);

		boolean togo = false;
		while (st.hasMoreTokens()) {
		 	  jComboBox_Item.addItem(st.nextToken());
			  togo = true;
		} // while st hasMoreTokens

		// togo is true once at least one item was added.
		if ( togo ) jComboBox_Item.setSelectedIndex(0);
		else { // if no items found, can only cancel
			msg.setText("No items found! You must create at least one.");
			jComboBox_Item.setVisible(false);
			jButtonOK.setVisible(false);
			// Moves Cancel into the unused OK slot.
			jButtonCANCEL.setLocation(new Point(55,80));
			jButton_Help.setVisible(true);
		}
		// set current item if it exists
		if ( !this.job.job_Record.ACCTSYSITEM.Data0.equals("") ) {
			// The combo box is not editable, so a stored item that is not in the list is ignored
			// and the earlier selection stays.
			jComboBox_Item.setSelectedItem(this.job.job_Record.ACCTSYSITEM.Data0);
		} // set current
		else { // set to last item used
			if ( !user.extPkgLastItem.equals("") ) {
				jComboBox_Item.setSelectedItem(user.extPkgLastItem);
			}
		}

	} // constructor

	public void initComponents() throws Exception {
		msg.setSize(new Dimension(380, 25));
		msg.setLocation(new Point(5, 10));
		msg.setVisible(true);
		msg.setText("Select an item from the drop list below.");
		msg.setFont(new java.awt.Font("Dialog", 1, 12));
		msg.setForeground(new Color(136, 0, 0));
		msg.setHorizontalAlignment(SwingConstants.CENTER);

		jComboBox_Item.setSize(new Dimension(276, 25));
		jComboBox_Item.setLocation(new Point(57, 40));
		jComboBox_Item.setVisible(true);
		jComboBox_Item.setAutoscrolls(true);
		jComboBox_Item.setToolTipText("Selects an Item");
		jComboBox_Item.setEditable(false);
		jComboBox_Item.setFont(new java.awt.Font("Dialog", 0, 12));

		jButtonOK.setVisible(true);
		jButtonOK.setSize(new Dimension(80, 30));
		jButtonOK.setText("Ok");
		jButtonOK.setLocation(new Point(55,80));

		jButton_Help.setVisible(true);
		jButton_Help.setSize(new Dimension(80, 30));
		jButton_Help.setText("Help");
		jButton_Help.setLocation(new Point(255,80));

		jButtonCANCEL.setVisible(true);
		jButtonCANCEL.setSize(new Dimension(80, 30));
		jButtonCANCEL.setText("Cancel");
		jButtonCANCEL.setLocation(new Point(155,80));

		this.setLocation(new Point(0, 0));
		// With no layout manager, the sizes and locations set on each control place it directly,
		// and the dialog size at 517 must fit them.
		this.getContentPane().setLayout(null);
		this.setTitle("Account Item Selection");
        this.getContentPane().add(msg, null);
		this.getContentPane().add(jButtonOK, null);
		this.getContentPane().add(jButton_Help, null);
		this.getContentPane().add(jButtonCANCEL, null);
		this.getContentPane().add(jComboBox_Item, null);

		setSize(new Dimension(390,155));

		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Resets the choice just as Cancel does, so closing the window never keeps a
				// selection.
				Itemselection = "";
				setVisible(false);
				dispose(); // closing the window = clicking Cancel
			}
		});

  		jButton_Help.addActionListener(new ActionListener ()
   		{
     		public void actionPerformed(ActionEvent e)
     		{
				// Any failure to open the help page is ignored, and the dialog stays open.
				try {
					BrowserLauncher.openURL(
						Global.helpURL+"orderjobacctsys.html");
				}
				catch( Exception e1 ) {	}
			} // actionPerformed
		}); // jButton_Help.addActionListener

		jButtonCANCEL.addActionListener(new ActionListener ()
   		{
     		public void actionPerformed(ActionEvent e)
     		{
				Itemselection = "";
		     	setVisible(false);
	         	dispose();
			} // actionPerformed
		}); // jButtonCANCEL.addActionListener

		jButtonOK.addActionListener(new ActionListener ()
   		{
     		public void actionPerformed(ActionEvent e)
        	{
			 	// The same choice is written both as the user's last item and as this job's item
			 	// before the dialog closes.
			 	Itemselection = (String)jComboBox_Item.getSelectedItem();
				user.extPkgLastItem = Itemselection; // last item used
				job.job_Record.ACCTSYSITEM.Data0 = Itemselection; // this item
			 	setVisible(false);
			 	dispose();
			} // actionPerformed
		}); // jButtonOK.addActionListener

	} // initComponents

} // class Item_Picker
