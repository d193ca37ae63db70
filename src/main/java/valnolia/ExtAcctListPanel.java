/*
 * Shows accounting lists fetched through Global.jniext in a sortable, read-only table, with one
 * button per list. Each button handler relabels the panel and calls a loader. The loader opens the
 * connection, picks a column layout with settable, fetches tab-separated text or parsed records,
 * refills the shared estsvec vector and fires model events. estlist_Table_Model reads estsvec
 * directly. tableSorter sits between the model and the JTable: it maps view rows to model rows
 * through its indexes array and re-sorts on every model change or header click. doTest sends the
 * text area's contents as a raw query and returns the reply.
 */
package valnolia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class ExtAcctListPanel extends JPanel
{
	/**
	 * Each button handler replaces this text, and the customer and vendor loaders then append row
	 * counts and timings to it.
	 */
	JLabel jlabel_plan = new JLabel ("QuickBooks Excercises");
        JButton jbGetEst = new JButton();
	JButton jbGetInv = new JButton();
	JButton jbGetPO = new JButton();
	JButton jbGetItems = new JButton();
	JButton jbGetCusts = new JButton();
	JButton jbGetCusts2 = new JButton();
	JButton jbGetVends = new JButton();
	JButton jbGetVends2 = new JButton();
	JButton jbGetJobs = new JButton();
	
	JTable estlist;

	JScrollPane bidscrlpane=new JScrollPane();
			
	/**
	 * Rows of estimateListItem, shared by reference with estlistTM. Every loader clears and
	 * refills this one vector rather than replacing it, because the model keeps the reference it
	 * took when it was built.
	 */
	Vector estsvec = new Vector();
	/**
	 * Must stay declared after estsvec: field initializers run in textual order, and the model
	 * constructor reads panel.estsvec.
	 */
	estlist_Table_Model estlistTM = new estlist_Table_Model(this);
	tableSorter blSorter= null;
	/**
	 * Source of the query text that doTest sends.
	 */
	JTextArea jTextArea1;

	Job_Record_Data job;
	/**
	 * Consulted by the table's renderer on every cell paint.
	 */
	Data_User_Settings user = Data_User_Settings.get_Pointer();

	public ExtAcctListPanel (JTextArea jTextArea)
	{
		jTextArea1 = jTextArea;
		setBorder(new EtchedBorder());
		// With a null layout every child is placed by absolute location and size. The 635x250 size
		// fits the 100-wide button column at x=5 and the 525-wide scroll pane at x=110.
		setLayout (null);
		setSize (new Dimension (635, 250));
		jlabel_plan.setSize (new Dimension (600, 20));
		jlabel_plan.setLocation (new Point (5,5));
		jlabel_plan.setVisible (true);
		jlabel_plan.setFont (new Font ("Dialog",Font.PLAIN,11));
		jlabel_plan.setHorizontalAlignment (SwingConstants.LEFT);
		add (jlabel_plan);
		// Each button is 100x16 and advances y by 18, and groups get an extra 6 pixels. So
		// Estimates sits at y=35, Invoices at 59, PO at 83, Items at 107 and Customers at 131.
		int width=100; int height=16; int tspace=6;int bspace=2;
		int y=35;
		jbGetEst.setLocation (new Point (5, y));
		jbGetEst.setSize (new Dimension (width, height));
		y += height+bspace;
		jbGetEst.setText ("Estimates");
		jbGetEst.setFont (new Font ("Dialog",Font.PLAIN,9));
		jbGetEst.setVisible (true);
		add (jbGetEst);
		jbGetEst.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
				jlabel_plan.setText ("Estimate List");
				loadest(); 
			} 
		} );
		y += tspace;
		jbGetInv.setLocation (new Point (5, y));
		jbGetInv.setSize (new Dimension (width, height));
		y += height+bspace;;
		jbGetInv.setText ("Invoices");
		jbGetInv.setFont (new Font ("Dialog",Font.PLAIN,9));
		jbGetInv.setVisible (true);
		add (jbGetInv);
		jbGetInv.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
				jlabel_plan.setText ("Invoice List");
				loadinv(); 
			} 
		} );
		y += tspace;
		jbGetPO.setLocation (new Point (5, y));
		jbGetPO.setSize (new Dimension (width, height));
		y += height+bspace; 
		jbGetPO.setText ("PO List");
		jbGetPO.setFont (new Font ("Dialog",Font.PLAIN,9));
		jbGetPO.setVisible (true);
		add (jbGetPO);
		jbGetPO.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
				jlabel_plan.setText ("Purchase Order List");
				loadpo(); 
			} 
		} );
		y += tspace;
		jbGetItems.setLocation (new Point (5, y));
		jbGetItems.setSize (new Dimension (width, height));
		y += height+bspace; 
		jbGetItems.setText ("Items");
		jbGetItems.setFont (new Font ("Dialog",Font.PLAIN,9));
		jbGetItems.setVisible (true);
		add (jbGetItems);
		jbGetItems.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
				jlabel_plan.setText ("Item List");
				loaditem(); 
			} 
		} );
		y += tspace;
		jbGetCusts.setLocation (new Point (5, y));
		jbGetCusts.setSize (new Dimension (width, height));
		y += height+bspace; 
		jbGetCusts.setText ("Customers");
		jbGetCusts.setFont (new Font ("Dialog",Font.PLAIN,8));
		jbGetCusts.setVisible (true);
		add (jbGetCusts);
		jbGetCusts.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
				// Setting the label first matters because loadcusts appends counts and timings to
				// the current text; without it each click would add another suffix.
				jlabel_plan.setText ("Customers");
				loadcusts(); 
			} 
		} );
		// Customers 2 skips the tspace step, so it sits directly under Customers at y=149; Vendors
		// 2 does the same at y=191.
		jbGetCusts2.setLocation (new Point (5, y));
		jbGetCusts2.setSize (new Dimension (width, height));
		y += height+bspace; 
		jbGetCusts2.setText ("Customers 2");
		jbGetCusts2.setFont (new Font ("Dialog",Font.PLAIN,8));
		jbGetCusts2.setVisible (true);
		add (jbGetCusts2);
		jbGetCusts2.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
				jlabel_plan.setText ("Customers 2");
				loadcusts2(); 
			} 
		} );
		y += tspace;
		jbGetVends.setLocation (new Point (5, y));
		jbGetVends.setSize (new Dimension (width, height));
		y += height+bspace; 
		jbGetVends.setText ("Vendors");
		jbGetVends.setFont (new Font ("Dialog",Font.PLAIN,9));
		jbGetVends.setVisible (true);
		add (jbGetVends);
		jbGetVends.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
				jlabel_plan.setText ("Vendors");
				loadvendors(); 
			} 
		} );
		jbGetVends2.setLocation (new Point (5, y));
		jbGetVends2.setSize (new Dimension (width, height));
		y += height+bspace; 
		jbGetVends2.setText ("Vendors 2");
		jbGetVends2.setFont (new Font ("Dialog",Font.PLAIN,9));
		jbGetVends2.setVisible (true);
		add (jbGetVends2);
		jbGetVends2.addActionListener (new ActionListener ()
		{
			public void actionPerformed (ActionEvent e)
			{
				jlabel_plan.setText ("Vendors 2");
				loadvendors2(); 
			} 
		} );
		//////////////////////////////////////////////////////////////		
		estlist = new JTable()
		{
			@Override
			public Component prepareRenderer(TableCellRenderer renderer, int rowIndex, int vColIndex) 
			{
				// For sponsor users, every column after the first is drawn black on black, so only
				// column 0 stays readable. All other cells get the table's own background after
				// the default renderer has set theirs.
				Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
				if (vColIndex > 0 && user.isSponsor())
				{
					c.setBackground(Color.black);
					c.setForeground(Color.black);
				}
				else 
					c.setBackground(getBackground());
				return c;
			}
		};
		// The JTable never reads estlistTM directly; it goes through the sorter, so a view row
		// number must pass through getRealRowAt to reach an estsvec position.
		blSorter = new tableSorter(this, estlistTM);
		estlist.setModel (blSorter);
		blSorter.addMouseListenerToHeaderInTable(estlist);
		bidscrlpane.setLocation (new Point (110,30));
		bidscrlpane.setSize (new Dimension (525,200));
		bidscrlpane.setVerticalScrollBarPolicy (JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		bidscrlpane.setVisible (true);
		bidscrlpane.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		// Runs before the table is placed in the scroll pane. The sorter reports five columns once
		// it has a model, so the column model already holds the columns 0 to 4 that settable
		// styles.
		settable(0);
		bidscrlpane.getViewport().add (estlist);
		add (bidscrlpane);
		//////////////////////////////////////////////////////////////		
	}

	/**
	 * Sets the model's header names for layout what and styles the current columns. Columns 0 and
	 * 1 always get width 110, and column 1 is centred. Columns 2, 3 and 4 are styled only when
	 * what exceeds 2, 3 and 4, so settable(4) styles columns 0 to 3 and settable(5) styles all
	 * five. New names reach the header only after a structure-change event rebuilds the columns,
	 * which is why the loaders call it both before and after firing.
	 */
	void settable(int what)
	{
		DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
		dtcr.setHorizontalAlignment (SwingConstants.CENTER);

		estlistTM.setcolnames(what);
                estlist.getColumnModel().getColumn(0).setPreferredWidth(110); 
                estlist.getColumnModel().getColumn(1).setPreferredWidth(110);
                estlist.getColumnModel().getColumn(1).setCellRenderer (dtcr);
		if (what > 2)
		{		
			estlist.getColumnModel().getColumn(2).setPreferredWidth(110);
			estlist.getColumnModel().getColumn(2).setCellRenderer (dtcr);
		}
		if (what > 3)
		{		
			estlist.getColumnModel().getColumn(3).setPreferredWidth(110);
			estlist.getColumnModel().getColumn(3).setCellRenderer (dtcr);
		}
		if (what > 4)
		{		
			estlist.getColumnModel().getColumn(4).setPreferredWidth(110);
			estlist.getColumnModel().getColumn(4).setCellRenderer (dtcr);
		}
                // Zero intercell spacing with only horizontal lines draws rows as bands with no
                // column separators.
                estlist.setIntercellSpacing (new Dimension (0,0));
                estlist.setVisible (true);
		estlist.setShowVerticalLines (false);
		estlist.setShowHorizontalLines (true);
	}
	
	/**
	 * Opens QuickBooks and sends the qbXML text of jTextArea1 as a query. Returns the reply, or
	 * "Open Error: " and the open reply when the open fails.
	 */
	public String doTest ()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// open() signals success only with the exact text Good; any other text is treated as the
		// failure message.
		String rets = Global.jniext.open();
		if (!rets.equals("Good"))
			rets = "Open Error: " + rets;
		else
			rets = Global.jniext.doQBXMLQuery(jTextArea1.getText());
		setCursor(Cursor.getDefaultCursor());
		return rets;
	}

	/**
	 * Loads estimates as tab-separated lines of up to five fields. Unlike the other loaders, it
	 * clears estsvec only after a successful open, so a failed open leaves the previous rows on
	 * screen.
	 */
	protected void loadest ()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String bad_msg = Global.jniext.open();
		if (bad_msg.equals("Good") == false)
		{
			JOptionPane.showMessageDialog (this,bad_msg,
			"ExtAcctListPanel Open Error",JOptionPane.INFORMATION_MESSAGE);
			this.setCursor(Cursor.getDefaultCursor());
			return;
		}
		// Switches to layout 0 names before fetching, so the structure-change event fired later
		// builds headers from them.
		settable(0);
		String result = Global.jniext.getEstimates("");
		this.setCursor(Cursor.getDefaultCursor());

		// LineExtractor ends a line only at a newline, so the appended newline closes the final
		// line. For a reply "A\tB", getnext returns "A\tB" and then an empty string that stops the
		// loop.
		String responseString = result+"\n";

        final LineExtractor lineex = 
            new LineExtractor(responseString);
		String line;
        String substr = "";

		estsvec.clear();
        // An empty string ends the loop, so a blank line inside the reply also stops reading, and
        // any lines after it are dropped.
        while (!(line=lineex.getnext()).equals(""))
        {
			// The item is added before its fields are filled, so a line with fewer than five
			// fields still becomes a row, with its missing columns left empty; continue only skips
			// the remaining field checks.
			estimateListItem it = new estimateListItem();
			estsvec.addElement(it);
            // StringTokenizer drops empty tokens, so two adjacent tabs do not produce an empty
            // field: "A\t\tC" puts A in column 0 and C in column 1.
            final StringTokenizer stoken =
                new StringTokenizer(line, "\t");
            if (stoken.hasMoreTokens()) 
				it.listitem1=stoken.nextToken();
            else continue;
            if (stoken.hasMoreTokens()) 
				it.listitem2=stoken.nextToken();
            else continue;
            if (stoken.hasMoreTokens()) 
				it.listitem3=stoken.nextToken();
            else continue;
            if (stoken.hasMoreTokens()) 
				it.listitem4=stoken.nextToken();
            else continue;
            if (stoken.hasMoreTokens()) 
				it.listitem5=stoken.nextToken();
            else continue;
        } 
		// The structure change makes the JTable rebuild its columns from the new names, discarding
		// widths and renderers, so settable runs again afterwards to restore them.
		estlistTM.fireTableStructureChanged();
		estlistTM.fireTableDataChanged();
		settable(0);
	}
	/**
	 * Parses invoice lines like loadest but keeps only the first two fields of each line. estsvec
	 * is cleared and a data-changed event is fired before the open, so a failed open leaves an
	 * empty table.
	 */
	protected void loadinv ()
	{
		estsvec.clear();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String bad_msg = Global.jniext.open();
		if (bad_msg.equals("Good") == false)
		{
			estlistTM.fireTableDataChanged();
			JOptionPane.showMessageDialog (this,bad_msg,
			"ExtAcctListPanel Open Error",JOptionPane.INFORMATION_MESSAGE);
			this.setCursor(Cursor.getDefaultCursor());
			return;
		}
		// Layout 1 styles only columns 0 and 1, since what is not above 2.
		settable(1);
		String result = Global.jniext.getInvoices("");
		this.setCursor(Cursor.getDefaultCursor());

		String responseString = result+"\n";

        final LineExtractor lineex = 
            new LineExtractor(responseString);
		String line;
        String substr = "";

		estsvec.clear();
        while (!(line=lineex.getnext()).equals(""))
        {
			estimateListItem it = new estimateListItem();
			estsvec.addElement(it);
            final StringTokenizer stoken =
                new StringTokenizer(line, "\t");
            if (stoken.hasMoreTokens()) 
				it.listitem1=stoken.nextToken();
            else continue;
            if (stoken.hasMoreTokens()) 
				it.listitem2=stoken.nextToken();
            else continue;
        } 
		estlistTM.fireTableStructureChanged();
		estlistTM.fireTableDataChanged();
		settable(1);
	}
	/**
	 * Same line parsing as loadest with up to five fields, shown under layout 4, which styles
	 * columns 0 to 3.
	 */
	protected void loadpo ()
	{
		estsvec.clear();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String bad_msg = Global.jniext.open();
		if (bad_msg.equals("Good") == false)
		{
			estlistTM.fireTableDataChanged();
			JOptionPane.showMessageDialog (this,bad_msg,
			"ExtAcctListPanel Open Error",JOptionPane.INFORMATION_MESSAGE);
			this.setCursor(Cursor.getDefaultCursor());
			return;
		}
		settable(4);
		String result = Global.jniext.getPO("");
		this.setCursor(Cursor.getDefaultCursor());

		String responseString = result+"\n";

        final LineExtractor lineex = 
            new LineExtractor(responseString);
		String line;
        String substr = "";

		estsvec.clear();
        while (!(line=lineex.getnext()).equals(""))
        {
			estimateListItem it = new estimateListItem();
			estsvec.addElement(it);
            final StringTokenizer stoken =
                new StringTokenizer(line, "\t");
            if (stoken.hasMoreTokens()) 
				it.listitem1=stoken.nextToken();
            else continue;
            if (stoken.hasMoreTokens()) 
				it.listitem2=stoken.nextToken();
            else continue;
            if (stoken.hasMoreTokens()) 
				it.listitem3=stoken.nextToken();
            else continue;
            if (stoken.hasMoreTokens()) 
				it.listitem4=stoken.nextToken();
            else continue;
            if (stoken.hasMoreTokens()) 
				it.listitem5=stoken.nextToken();
            else continue;
        } 
		estlistTM.fireTableStructureChanged();
		estlistTM.fireTableDataChanged();
		settable(4);
	}
	/**
	 * Treats the whole reply as one tab-separated stream, and each non-empty token becomes a row
	 * holding only column 0. Newlines are not delimiters here, so the reply "A\tB\nC" gives two
	 * rows, "A" and "B\nC".
	 */
	protected void loaditem ()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		estsvec.clear();
		String bad_msg = Global.jniext.open();
		if (bad_msg.equals("Good") == false)
		{
			estlistTM.fireTableDataChanged();
			JOptionPane.showMessageDialog (this,bad_msg,
			"ExtAcctListPanel Open Error",JOptionPane.INFORMATION_MESSAGE);
			this.setCursor(Cursor.getDefaultCursor());
			return;
		}
		settable(3);
		String result = Global.jniext.getItems();
		this.setCursor(Cursor.getDefaultCursor());

		estsvec.clear();
        final StringTokenizer stoken =
            new StringTokenizer(result, "\t",false);

        while (stoken.hasMoreTokens())
        {
			estimateListItem it = new estimateListItem();
			estsvec.addElement(it);
			it.listitem1=stoken.nextToken();
        } 
		estlistTM.fireTableStructureChanged();
		estlistTM.fireTableDataChanged();
		settable(3);
	}
	/**
	 * Fetches customers as parsed records instead of text. loadCustomerData is asked for four
	 * named fields, and the rows are then read from Global.jniext.customersList, one ParseXML per
	 * customer. Each column takes the first subnode value for the matching name in fieldsToFetch.
	 */
	protected void loadcusts ()
	{
		estsvec.clear();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String bad_msg = Global.jniext.open();
		if (bad_msg.equals("Good") == false)
		{
			estlistTM.fireTableDataChanged();
			JOptionPane.showMessageDialog (this,bad_msg,
			"ExtAcctListPanel Open Error",JOptionPane.INFORMATION_MESSAGE);
			this.setCursor(Cursor.getDefaultCursor());
			return;
		}
		settable(5);
		// The array order fixes the column order: CompanyName goes to column 0 and ListID to
		// column 3, matching the headers of layout 5.
		String fieldsToFetch[] = new String[4];
		fieldsToFetch[0] = "CompanyName";
		fieldsToFetch[1] = "Contact";
		fieldsToFetch[2] = "Email";
		fieldsToFetch[3] = "ListID";
		// result is used only for its length in the label; the row data comes from customersList,
		// read after this call returns.
		String result = Global.jniext.loadCustomerData(fieldsToFetch);

        ParseXML pX = null;		
		Enumeration enum1 = Global.jniext.customersList.elements();
		while (enum1.hasMoreElements())
		{
			pX = (ParseXML) enum1.nextElement();
			estimateListItem it = new estimateListItem();
			estsvec.addElement(it);
			it.listitem1 = pX.getValueOfFirstSubNode(fieldsToFetch[0]);
			it.listitem2 = pX.getValueOfFirstSubNode(fieldsToFetch[1]);
			it.listitem3 = pX.getValueOfFirstSubNode(fieldsToFetch[2]);
			it.listitem4 = pX.getValueOfFirstSubNode(fieldsToFetch[3]);
		}
		this.setCursor(Cursor.getDefaultCursor());
		// getRowCount already sees the new rows, even before the events below fire, because the
		// model reads estsvec directly. reqtime and parsetime are shown as Global.jniext holds
		// them.
		jlabel_plan.setText(jlabel_plan.getText() 
			+ " - " +estlistTM.getRowCount()+ " Customers"
			+ " - " +result.length() + " String length"
			+ " - time: " +Global.jniext.reqtime+"/"+Global.jniext.parsetime);
		estlistTM.fireTableStructureChanged();
		estlistTM.fireTableDataChanged();
		settable(5);
	}
	
	/**
	 * Text-based variant of loadcusts. Each line of getClients is split on both slash and tab, so
	 * a field containing a slash spills into the next column: "A/B\tC" fills three columns.
	 */
	protected void loadcusts2 ()
	{
                estsvec.clear();
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String bad_msg = Global.jniext.open();
		if (bad_msg.equals("Good") == false)
                {
                        estlistTM.fireTableDataChanged();
                        JOptionPane.showMessageDialog (this,bad_msg,
                        	"ExtAcctListPanel Open Error",JOptionPane.INFORMATION_MESSAGE);
                        this.setCursor(Cursor.getDefaultCursor());
                        return;
                }
		settable(5);
                String result = Global.jniext.getClients();
                this.setCursor(Cursor.getDefaultCursor());

		String responseString = result+"\n";

        final LineExtractor lineex = 
            new LineExtractor(responseString);
		String line;
        String substr = "";

		estsvec.clear();
        while (!(line=lineex.getnext()).equals(""))
        {
			estimateListItem it = new estimateListItem();
			estsvec.addElement(it);
            final StringTokenizer stoken =
                new StringTokenizer(line, "/\t");
            if (stoken.hasMoreTokens()) 
				it.listitem1=stoken.nextToken();
            else continue;
            if (stoken.hasMoreTokens()) 
				it.listitem2=stoken.nextToken();
            else continue;
            if (stoken.hasMoreTokens()) 
				it.listitem3=stoken.nextToken();
            else continue;
            if (stoken.hasMoreTokens()) 
				it.listitem4=stoken.nextToken();
            else continue;
            if (stoken.hasMoreTokens()) 
				it.listitem5=stoken.nextToken();
            else continue;
        } 
		// The length shown includes the appended newline, whereas loadcusts reports
		// result.length() itself.
		jlabel_plan.setText(jlabel_plan.getText() 
			+ " - " +estlistTM.getRowCount()+ " Customers"
			+ " - " +responseString.length() + " String length"
			+ " - time: " +Global.jniext.reqtime+"/"+Global.jniext.parsetime);
        estlistTM.fireTableStructureChanged();
        estlistTM.fireTableDataChanged();
        settable(5);
	}
	/**
	 * Mirror of loadcusts for vendors. It reads Global.jniext.vendorList after loadVendorData and
	 * uses layout 2, whose first header reads Vendor Name.
	 */
	protected void loadvendors()
	{
		estsvec.clear();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String bad_msg = Global.jniext.open();
		if (bad_msg.equals("Good") == false)
		{
			estlistTM.fireTableDataChanged();
			JOptionPane.showMessageDialog (this,bad_msg,
			"ExtAcctListPanel Open Error",JOptionPane.INFORMATION_MESSAGE);
			this.setCursor(Cursor.getDefaultCursor());
			return;
		}
		settable(2);

		ParseXML pX = null;		
		String fieldsToFetch[] = new String[4];
		fieldsToFetch[0] = "CompanyName";
		fieldsToFetch[1] = "Contact";
		fieldsToFetch[2] = "Email";
		fieldsToFetch[3] = "ListID";
		String result = Global.jniext.loadVendorData(fieldsToFetch);
		Enumeration enum1 = Global.jniext.vendorList.elements();
		while (enum1.hasMoreElements())
		{
			pX = (ParseXML) enum1.nextElement();
			estimateListItem it = new estimateListItem();
			estsvec.addElement(it);
			it.listitem1 = pX.getValueOfFirstSubNode(fieldsToFetch[0]);
			it.listitem2 = pX.getValueOfFirstSubNode(fieldsToFetch[1]);
			it.listitem3 = pX.getValueOfFirstSubNode(fieldsToFetch[2]);
			it.listitem4 = pX.getValueOfFirstSubNode(fieldsToFetch[3]);
		}
		this.setCursor(Cursor.getDefaultCursor());
		jlabel_plan.setText(jlabel_plan.getText() 
			+ " - " +estlistTM.getRowCount()+ " Vendors"
			+ " - " +result.length() + " String length"
			+ " - time: " +Global.jniext.reqtime+"/"+Global.jniext.parsetime);
		estlistTM.fireTableStructureChanged();
		estlistTM.fireTableDataChanged();
		settable(2);
	}	
	/**
	 * Mirror of loadcusts2 over getSuppliers, with the same slash-or-tab split and the layout 5
	 * headers used by the customer lists.
	 */
	protected void loadvendors2 ()
	{
                estsvec.clear();
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		String bad_msg = Global.jniext.open();
		if (bad_msg.equals("Good") == false)
                {
                        estlistTM.fireTableDataChanged();
                        JOptionPane.showMessageDialog (this,bad_msg,
                        	"ExtAcctListPanel Open Error",JOptionPane.INFORMATION_MESSAGE);
                        this.setCursor(Cursor.getDefaultCursor());
                        return;
                }
		settable(5);
                String result = Global.jniext.getSuppliers();
                this.setCursor(Cursor.getDefaultCursor());

		String responseString = result+"\n";

        final LineExtractor lineex = 
            new LineExtractor(responseString);
		String line;
        String substr = "";

		estsvec.clear();
        while (!(line=lineex.getnext()).equals(""))
        {
			estimateListItem it = new estimateListItem();
			estsvec.addElement(it);
            final StringTokenizer stoken =
                new StringTokenizer(line, "/\t");
            if (stoken.hasMoreTokens()) 
				it.listitem1=stoken.nextToken();
            else continue;
            if (stoken.hasMoreTokens()) 
				it.listitem2=stoken.nextToken();
            else continue;
            if (stoken.hasMoreTokens()) 
				it.listitem3=stoken.nextToken();
            else continue;
            if (stoken.hasMoreTokens()) 
				it.listitem4=stoken.nextToken();
            else continue;
            if (stoken.hasMoreTokens()) 
				it.listitem5=stoken.nextToken();
            else continue;
        } 
		jlabel_plan.setText(jlabel_plan.getText() 
			+ " - " +estlistTM.getRowCount()+ " Vendors"
			+ " - " +responseString.length() + " String length"
			+ " - time: " +Global.jniext.reqtime+"/"+Global.jniext.parsetime);
        estlistTM.fireTableStructureChanged();
        estlistTM.fireTableDataChanged();
        settable(5);
	}
  // Inner Class  ////////////////////////////////////////////////
  class LineExtractor
  {
    private String instring;
    int strptr;
    LineExtractor (String instring)
    {
      this.instring = instring;
      this.strptr = 0;
    }
    /**
     * Collects characters from strptr up to the next newline and drops every carriage return, so
     * "a\r\nb\n" yields "a" and then "b". strptr moves only when a newline is found. Once it
     * reaches the end, or the line is empty, the result is an empty string, which callers treat as
     * the end.
     */
    public String getnext ()
    {
      int ptr = this.strptr;
      int outstlen = this.instring.length();
      char x;
      if (ptr >= outstlen)
        return ("");
      String outstr = "";
      while (ptr <= outstlen)
      {
        x = this.instring.charAt(ptr++);
        if (x == '\r') ;
        else if (x == '\n')
        {
          this.strptr = ptr;
          break;
        }
        else outstr += x;
      }
      return (outstr);
    }
  }
  ////////////////////////////////////////////////////////////////
  class estimateListItem
  ///////////////////////////////////////////////////////////////////////////////
  {
	/**
	 * The fields default to empty strings, so any column a loader does not fill shows blank.
	 * listitem1 to listitem5 feed model columns 0 to 4.
	 */
	String listitem1="";
	String listitem2="";
	String listitem3="";
	String listitem4="";
	String listitem5="";
  }

  ///////////////////////////////////////////////////////////////////////////////
  protected static class estlist_Table_Model extends AbstractTableModel
  ///////////////////////////////////////////////////////////////////////////////
  {
    /**
     * The same Vector object as the panel's estsvec, taken once in the constructor; the panel's
     * loaders fill it, and this model only reads it.
     */
    Vector ests_List;
	private final ExtAcctListPanel panel;

    /**
     * Header names for the current layout, replaced wholesale by setcolnames; getColumnCount
     * follows this vector's size.
     */
    Vector columnNames;
    /**
     * Starts with five estimate-style names, so five columns exist before the first settable call.
     */
    estlist_Table_Model(ExtAcctListPanel panel) 
    {
		this.panel = panel;
        ests_List = this.panel.estsvec;
        columnNames = new Vector();
		columnNames.addElement("Estimate #");
		columnNames.addElement("Est id");
		columnNames.addElement("Cust Name");
		columnNames.addElement("Due Date");
		columnNames.addElement("Due Date");
    }

	/**
	 * Each layout from 0 to 5 adds exactly five names, keeping getColumnCount at 5 to match the
	 * sorter's fixed column_Count.
	 */
	void setcolnames(int what)
	{
		columnNames = new Vector();
		switch(what)
		{
		case 0:
			columnNames.addElement("Estimate #");
			columnNames.addElement("Est id");
			columnNames.addElement("Cust Name");
			columnNames.addElement("Due Date");
			columnNames.addElement("Due xxx");
			break;
		case 1:
			columnNames.addElement("Invoice #");
			columnNames.addElement("Inv id");
			columnNames.addElement("Vend Name");
			columnNames.addElement("Due Date");
			columnNames.addElement("xxxxxx");
			break;
		case 2:
			columnNames.addElement("Vendor Name");
			columnNames.addElement("Contact");
			columnNames.addElement("Email");
			columnNames.addElement("QB Code");
			columnNames.addElement("xxxxxx");
			break;
		case 3:
			columnNames.addElement("Items");
			columnNames.addElement("w");
			columnNames.addElement("x");
			columnNames.addElement("y");
			columnNames.addElement("z");
			break;
		case 4:
			columnNames.addElement("PO #");
			columnNames.addElement("PO id");
			columnNames.addElement("x");
			columnNames.addElement("y");
			columnNames.addElement("z");
			break;
		case 5:
			columnNames.addElement("Cust Name");
			columnNames.addElement("Contact");
			columnNames.addElement("Email");
			columnNames.addElement("QB Code");
			columnNames.addElement("zzzzz");
			break;
		}
	}

	protected Vector get_ColumnNames()
	{
		return columnNames;
	}

    public int getColumnCount() { return columnNames.size(); }
    public int getRowCount() { return ests_List.size(); }
    public String getColumnName(int col)
    {
        return (String) columnNames.elementAt(col);
    }
    
    /**
     * Columns 0 to 4 map to listitem1 to listitem5, and any other column index yields an empty
     * string; the row index is used as given.
     */
    public Object getValueAt(int row, int col)
    {
		String retstr = null;
        estimateListItem x = (estimateListItem)ests_List.elementAt(row);

		switch (col)
		{
		case 0:
			retstr = x.listitem1;
			break;
		case 1:
			retstr = x.listitem2;
			break;
		case 2:
			retstr = x.listitem3;
			break;
		case 3:
			retstr = x.listitem4;
			break;
		case 4:
			retstr = x.listitem5;
			break;
		default:
			retstr = "";
			break;
		}
        return (Object)retstr;
    }
      /**
       * The sorter calls this when comparing rows; here it returns the same value as getValueAt.
       */
      public Object getrealValueAt(int row, int col)
      {
        return getValueAt(row, col);
      }

    /**
     * The class is taken from the value in row 0, so when row 0 holds Strings every column reports
     * String and the sorter takes its String branch.
     */
    public Class getColumnClass(int c) { return getValueAt(0, c).getClass(); }
    
    public boolean isCellEditable(int row, int col)  { return false; }
    
    /**
     * Edits are ignored, consistent with isCellEditable always returning false.
     */
    public void setValueAt (Object value, int row, int col)
    {
		return;
    }
  }

  /**
   * View-side wrapper over the model held as model. It exposes rows in the order given by indexes
   * and columns through column_Index. Sorting rearranges only indexes and never touches estsvec.
   */
  static public class tableSorter extends TableMap
  {
    /**
     * indexes[v] is the model row shown at view row v; the array's length is the visible row
     * count.
     */
    int indexes[];
    // Number of columns exposed, and the mapping from view column to
    // model column held in the parallel column_Index array
    int column_Count;
    int column_Index[];
    /**
     * Model column numbers compared in priority order; sortByColumn always leaves exactly one
     * entry.
     */
    Vector sortingColumns;
    /**
     * When false, compare negates every result, reversing the order.
     */
    boolean ascending;
    /**
     * View column of the last header click, -1 before any click; used to decide whether a click
     * reverses the direction.
     */
    int oldColumn;
    /**
     * Number of compare calls since the last sort started.
     */
    int compares;
    /**
     * When true, reallocateIndexes leaves out rows it treats as inactive.
     */
    boolean activeOnly;
	
	private final ExtAcctListPanel panel;

    /**
     * Without a model, indexes starts empty, so getRowCount returns 0 until setModel is called.
     */
    public tableSorter(ExtAcctListPanel panel)
    {
		this.panel = panel;

		this.column_Count = 5;  // Number of columns shown
		this.column_Index = new int[column_Count];
		this.sortingColumns = new Vector();
		this.ascending = true;
		this.oldColumn = -1;
		this.activeOnly = false;
		this.indexes = new int[0];
    }
    
    public tableSorter(ExtAcctListPanel panel, TableModel model)
    {
		this.panel = panel;

		this.column_Count = 5;  // Number of columns shown
		this.column_Index = new int[column_Count];
		this.sortingColumns = new Vector();
		this.ascending = true;
		this.oldColumn = -1;
		this.activeOnly = false;
		setModel(model);
    }
	
	  /**
	   * Resets column_Index to the identity mapping, so view column n shows model column n, and
	   * rebuilds indexes for the new model in model order, unsorted.
	   */
	  public void setModel(TableModel model)
	  {
		super.setModel(model);
		column_Index[0] = 0;
		column_Index[1] = 1;
		column_Index[2] = 2;
		column_Index[3] = 3;
		column_Index[4] = 4;
		reallocateIndexes();
	  }

    /**
     * Goes through tableChanged so indexes are rebuilt with the new filter and re-sorted by column
     * 0.
     */
    public void setActiveOnly (boolean state)
    {
      activeOnly = state;
      tableChanged(new TableModelEvent(this));
    }
    
    /**
     * Compares two model rows in one model column and returns -1, 0 or 1. A null sorts before any
     * value; otherwise the column class chooses numeric, time, string, false-before-true or
     * toString ordering.
     */
    public int compareRowsByColumn(int row1, int row2, int column)
    {
      Class type = model.getColumnClass(column);

      // The cast ties this sorter to estlist_Table_Model.
      estlist_Table_Model td = (estlist_Table_Model) model;
      // Check for nulls.


      Object o1 = td.getrealValueAt(row1, column);
      Object o2 = td.getrealValueAt(row2, column);

      // If both values are null, return 0.
      if (o1 == null && o2 == null)
      {
        return 0;
      }
      else if (o1 == null)
      { // Define null less than everything.
        return -1;
      }
      else if (o2 == null)
      {
        return 1;
      }


      // Only direct subclasses of Number, such as Integer or Double, pass this test.
      if (type.getSuperclass() == Number.class)
      {
        double n1 = ((Number) model.getValueAt(row1, column)).doubleValue();
        double n2 = ((Number) model.getValueAt(row2, column)).doubleValue();
        if (n1 < n2)
        {
          return -1;
        }
        else if (n1 > n2)
        {
          return 1;
        }
        else
        {
          return 0;
        }
      }
      else if (type == Date.class)
      {
        long d1 = ((Date) model.getValueAt(row1, column)).getTime();
        long d2 = ((Date) model.getValueAt(row2, column)).getTime();
        if (d1 < d2)
        {
          return -1;
        }
        else if (d1 > d2)
        {
          return 1;
        }
        else
        {
          return 0;
        }

      }
      else if (type == String.class)
      {
		// Strings compare by compareTo, which is case-sensitive: "Zeta" sorts before "alpha"
		// because uppercase letters have lower char codes.
		String s1 = (String) (td.getrealValueAt(row1, column));
		String s2 = (String) (td.getrealValueAt(row2, column));
		int result = s1.compareTo(s2);
        if (result < 0)
        {
          return -1;
        }
        else if (result > 0)
        {
          return 1;
        }
        else
        {
          return 0;
        }
      }
      else if (type == Boolean.class)
      {
        Boolean bool1 = (Boolean) model.getValueAt(row1, column);
        boolean b1 = bool1.booleanValue();
        Boolean bool2 = (Boolean) model.getValueAt(row2, column);
        boolean b2 = bool2.booleanValue();
        if (b1 == b2)
        {
          return 0;
        }
        else if (b1)
        { // Define false < true
          return 1;
        }
        else
        {
          return -1;
        }
      }
      else
      {
        String s1 = model.getValueAt(row1, column).toString();
        String s2 = model.getValueAt(row2, column).toString();
        int result = s1.compareTo(s2);
        if (result < 0)
        {
          return -1;
        }
        else if (result > 0)
        {
          return 1;
        }
        else
        {
          return 0;
        }
      }
    }

    /**
     * Walks sortingColumns in order and returns the first non-zero result, negated when
     * descending. Rows equal on every column give 0, and the merge then keeps the left row first.
     */
    public int compare(int row1, int row2)
    {
      compares++;

      for (int level = 0; level < sortingColumns.size(); level++)
      {
        Integer column = (Integer) sortingColumns.elementAt(level);
        int result = compareRowsByColumn(row1, row2, column.intValue());
        if (result != 0)
        {
          return ascending ? result : -result;
        }
      }
      return 0;
    }

    /**
     * Rebuilds indexes in model order from the model's current row count. A row is left out only
     * when activeOnly is set and the value in its column 16 equals Boolean false.
     */
    public void reallocateIndexes()
    {
      int rowCount = model.getRowCount();
      // Set up a new array of indexes with the right number of elements
      // for the new data model.
      int tempIndexes[] = new int[rowCount];
      int pos = 0;

      // Keep every row unless only active rows are wanted.
      for (int row = 0; row < rowCount; row++)
      {
        if (model.getValueAt(row,16).equals(Boolean.valueOf("false")) && activeOnly) 
        {
        } else 
        {
          tempIndexes[pos] = row;
          pos++;
        }
      }
        
      // Copying into an exact-length array keeps indexes.length equal to the number of kept rows,
      // which getRowCount reports.
      indexes = new int[pos];

      for (int x=0; x < pos; x++)
      {
        indexes[x] = tempIndexes[x];
      }

    }

    /**
     * The order matters: indexes must match the new row count before listeners are told. The final
     * sortByColumn then resets the order to column 0 ascending after every model change, replacing
     * any sort chosen from the header.
     */
    public void tableChanged(TableModelEvent e)
    {
      reallocateIndexes();
      super.tableChanged(e);
      sortByColumn (0, true);
    }

    public void checkModel()
    {
    }

    /**
     * Sorts from a copy of indexes into indexes itself; the copy is needed because shuttlesort
     * reads one array while writing the other.
     */
    public void sort(Object sender)
    {
      checkModel();

      compares = 0;
      shuttlesort((int[]) indexes.clone(), indexes, 0, indexes.length);
    }

    /**
     * Quadratic alternative to sort that swaps positions i and j whenever compare returns exactly
     * -1. With ascending set, a row that compares higher moves ahead of a lower one.
     */
    public void n2sort()
    {
      for (int i = 0; i < indexes.length; i++)
      {
        for (int j = i + 1; j < indexes.length; j++)
        {
          if (compare(indexes[i], indexes[j]) == -1)
          {
            swap(i, j);
          }
        }
      }
    }
    // Stable merge sort that shuttles the values between two arrays;
    // it needs twice the space of an in-place algorithm.
    public void shuttlesort(int from[], int to[], int low, int high)
    {
      // A range of zero or one element is already sorted; high is exclusive.
      if (high - low < 2)
      {
        return;
      }
      // Each half is sorted into from by passing the arrays swapped, so the merge below reads
      // sorted halves from from and writes into to. For from {3,1} with low 0 and high 2, middle
      // is 1, each half holds one row, and the merge writes the row that compares lower first.
      int middle = (low + high) / 2;
      shuttlesort(to, from, low, middle);
      shuttlesort(to, from, middle, high);

      int p = low;
      int q = middle;

      /* Short-cut: if the two halves are already in order the
      sub-array is copied without further comparisons. It is copied
      rather than assigned so that sister calls in the recursion stay
      consistent. Skipped for three elements or less. */

      if (high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0)
      {
        for (int i = low; i < high; i++)
        {
          to[i] = from[i];
        }
        return;
      }

      // A normal merge.
      for (int i = low; i < high; i++)
      {
        // Takes from the left half while it has items and its head compares less than or equal;
        // using <= keeps equal rows in their earlier order, which makes the sort stable.
        if (q >= high || (p < middle && compare(from[p], from[q]) <= 0))
        {
          to[i] = from[p++];
        }
        else
        {
          to[i] = from[q++];
        }
      }
    }

    public void swap(int i, int j)
    {
      int t = indexes[i];
      indexes[i] = indexes[j];
      indexes[j] = t;
    }

    // The mapping only affects the contents of the data rows.
    // Pass all requests to these rows through the mapping array: "indexes".

    public Object getValueAt(int aRow, int aColumn)
    {
      checkModel();
      // The view row is translated through indexes and the view column through column_Index before
      // the model is read.
      return model.getValueAt(indexes[aRow], column_Index[aColumn]);
    }

    public void setValueAt(Object aValue, int aRow, int aColumn)
    {
      checkModel();
      model.setValueAt(aValue, indexes[aRow], column_Index[aColumn]);
    }

    /**
     * Converts a view row to its position in estsvec, which is needed whenever a table row must be
     * matched to its estimateListItem.
     */
    public int getRealRowAt(int row)
    {
      checkModel();
      return indexes[row];
    }

    public void sortByColumn(int column)
    {
      sortByColumn(column, true);
    }

    /**
     * Replaces any previous sort key with this single model column, sorts indexes, and fires a
     * whole-table change from the sorter so the JTable repaints in the new order.
     */
    public void sortByColumn(int column, boolean ascending)
    {
      this.ascending = ascending;
      sortingColumns.removeAllElements();
      sortingColumns.addElement(new Integer(column));
      sort(this);
      super.tableChanged(new TableModelEvent(this));
    }
    // Add a mouse listener to the Table to trigger a table sort
    // when a column heading is clicked in the JTable.

    public void addMouseListenerToHeaderInTable(JTable table)
    {
      table.setColumnSelectionAllowed(false);
      final JTable tableView = table;
      tableView.getTableHeader().addMouseListener(new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e)
        {
          // The click's x position gives a view column, which is converted to a model column in
          // case columns were reordered; -1 means the click hit no column.
          int columnIndexAtX = tableView.getColumnModel().
              getColumnIndexAtX(e.getX());
          int columnIndex = tableView.convertColumnIndexToModel(columnIndexAtX);
          // Rotate the sort direction.
          ascending = ascending ^ (columnIndexAtX == oldColumn);
          // The line above flips ascending only when the same view column is clicked twice in a
          // row, so a first click on a new column keeps the current direction and a repeat click
          // reverses it.
          if (e.getClickCount() == 1 && columnIndex != -1)
          {
            sortByColumn(column_Index[columnIndex],
                         ascending);
          }
          oldColumn = columnIndexAtX;
        }
      });
    }

    /**
     * Always five columns once a model is set, whatever the model's own count, which is why every
     * layout names exactly five columns.
     */
    public int getColumnCount()
    {
      return (model == null) ? 0 : column_Count;

    }

    public int getRowCount()
    {
      return indexes.length;
    }

    /**
     * Header text comes from the model's current columnNames, so a setcolnames call appears once
     * the JTable rebuilds its headers.
     */
    public String getColumnName(int column)
    {
      return model.getColumnName(column_Index[column]);
    }

    public Class getColumnClass(int column)
    {
      return model.getColumnClass(column_Index[column]);
    }

    public boolean isCellEditable(int row, int column)
    {
      return model.isCellEditable(row, column_Index[column]);
    }
  }
}
