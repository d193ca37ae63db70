/*
 * Presents a Swing dialog, modal or not as the caller chooses, that searches an online supplier
 * directory by country, postal code and category, and lets the user tick suppliers for import.
 * Each query goes through getquery, which blocks re-entry with allowqry, clears impsups and calls
 * getquery2 to POST the search and walk the XML reply into the country combo box, the category
 * list (jlstents, with ids in catmap) and the supplier vector. That supplier vector is shared with
 * selimplist_Table_Model, which the JTable sees through selJob_Sorter, a row-index map used for
 * column sorting. Category drilling keeps a history stack in catlistinx, catlistname and curdepth
 * so Back can re-query the parent level. On close, doimport tells the caller whether to take the
 * ticked suppliers from impsups.
 */
package valnolia;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The caller reads doimport once the dialog is gone and, when it is true, the imprt flags of the
 * SupplierDBItem objects in impsups; Cancel and window closing set doimport to false and Import
 * sets it to true, each before disposing.
 */
public class SupplierDB_Dialog extends JDialog
{
// info returned from this dialog
public boolean doimport=false;

// dialog panel controls
JButton jButton_Cancel = new JButton("Cancel");
JButton jButton_Import = new JButton("Import");

JButton jButton_Search = new JButton("Search");
JButton jButton_Back = new JButton("Back");
JButton jButton_Reset = new JButton("Reset");
JButton jButton_Help = new JButton("Help");
JLabel jLabel_title = new JLabel("Search for Suppliers Online");
JLabel jl_country = new JLabel("Country");

JComboBox cb_country = new JComboBox();

JLabel jl_postal= new JLabel("ZIP/Postal Code");
JTextField jtf_postal= new JTextField();
JLabel jl_category= new JLabel("Category");
JList jlst_category = new JList();
JScrollPane jlstsp = new JScrollPane();
Vector jlstents = new Vector();
/**
 * View index of the selected category list row, or -1 when nothing is selected; it indexes both
 * jlstents and catmap, whose entries line up row for row.
 */
int selcatRow=-1;

JTable implist=new JTable();
JScrollPane jlsp=new JScrollPane();
/**
 * View row of the selected supplier in the sorted table, or -1; it must go through
 * sjSorter.getRealRowAt before it can index the supplier vector.
 */
int selectedRow=-1;
int suprowheight=32;

// suppliers returned by the last query
public Vector impsups = new Vector();

// table display and sorting variables and methods
selimplist_Table_Model selimplistTM = new selimplist_Table_Model();
selJob_Sorter sjSorter= null;


// user settings (proxy and customer id)
Data_User_Settings  user;

/**
 * Prefix of the first category row while inside a category; its length is used in
 * jButton_SearchMouseClicked to strip the history path off a chosen entry.
 */
String sel0txt="Currently in: ";
/**
 * Maps a category list row to its server category id: row 0 is the header row and holds the
 * current category id (0 at the top level), and rows from 1 up hold the listed categories' ids in
 * reply order.
 */
int catmap[]= new int[300];
/**
 * Category id at each level of the drill-down path, used from index 0 to curdepth; grown by
 * growCategoryHistory.
 */
int catlistinx[] = new int[20];
/**
 * Display name for each level of the path, kept the same length as catlistinx and joined with " >
 * " to build the header row text.
 */
String catlistname[] = new String[20];

/**
 * Index of the deepest saved history level, -1 at the top level; a query with id 0 or a reply
 * carrying countries resets it to -1.
 */
int curdepth=-1;
/**
 * False while getquery runs; any search request that arrives meanwhile returns at once instead of
 * starting a nested query.
 */
boolean allowqry=true;

public static final int SUPPLIER=0;
public static final int POSTALZIP=1;
public static final int CITY=2;
public static final int TRADE=3;

JDialog ourthis=null;


/**
 * Gets the user settings singleton for proxy and customer id, installs the sorter as the table
 * model and builds the controls; the first query runs only when the window opens.
 */
public SupplierDB_Dialog(Dialog parent,boolean modal)
{
super(Global.getParentFrame(parent), modal);

ourthis=this;

user=Data_User_Settings.get_Pointer();

// start our table sorter
sjSorter=new selJob_Sorter(selimplistTM);

// The sorter must be the table model before initComponents runs, because it gives the table the
// five columns that initComponents addresses by index 0 to 4.
implist.setModel(sjSorter);
sjSorter.addMouseListenerToHeaderInTable(implist); 
// A failure while building the controls is only printed, so the dialog can still open with some
// controls missing.
try
	{
	initComponents();
	}
catch(Exception e)
	{
	System.out.println("exception caught: ");
	e.printStackTrace();
	}

implist.getTableHeader().setToolTipText("Double click on an entry to get more information.");
TableColumn colDesc=implist.getColumnModel().getColumn(1);
// Column 1 shows company, address and tagline on two lines, so it gets a text-area renderer
// instead of the default single-line label.
colDesc.setCellRenderer(new Util_Text_Area_Cell_Rndr());

// These run after initComponents, which set zero intercell spacing and hid horizontal lines, so
// the 2-pixel row margin and the horizontal lines set here are what the table shows.
implist.setRowMargin(2);
implist.setShowHorizontalLines(true);

setResizable(true);

setLocationRelativeTo(parent);
}

/**
 * Places every control at a fixed pixel position in a null layout sized for a 656 by 480 dialog,
 * then wires all listeners; the resize listener later moves the right-hand controls to follow the
 * width.
 */
public void initComponents() throws Exception
{
jLabel_title.setSize(new Dimension(300, 20));
jLabel_title.setLocation(new Point(5, 15));
jLabel_title.setVisible(true);
jLabel_title.setFont(new Font("Dialog", 0,18));
jLabel_title.setForeground(new Color(170, 0, 0));

jButton_Import.setSize(new Dimension(80, 30));
jButton_Import.setLocation(new Point(380, 10));
jButton_Import.setToolTipText("Click to import selected suppliers");
jButton_Import.setVisible(true);

jButton_Help.setSize(new Dimension(80, 30));
jButton_Help.setLocation(new Point(470, 10));
jButton_Help.setToolTipText("Request Help");
jButton_Help.setVisible(true);

jButton_Cancel.setSize(new Dimension(80, 30));
jButton_Cancel.setLocation(new Point(560, 10));
jButton_Cancel.setToolTipText("Close this window");
jButton_Cancel.setVisible(true);

jButton_Search.setSize(new Dimension(80,20));
jButton_Search.setLocation(new Point(10, 55));
jButton_Search.setToolTipText("Search for suppliers");
jButton_Search.setVisible(true);

jButton_Back.setSize(new Dimension(80,20));
jButton_Back.setLocation(new Point(10, 80));
jButton_Back.setToolTipText("Move back one category level");
jButton_Back.setVisible(true);

jButton_Reset.setSize(new Dimension(80,20));
jButton_Reset.setLocation(new Point(10, 105));
jButton_Reset.setToolTipText("Click to reset");
jButton_Reset.setVisible(true);

jl_country.setSize(new Dimension(70, 20));
jl_country.setLocation(new Point(100, 55));
jl_country.setVisible(true);
jl_country.setHorizontalAlignment(SwingConstants.TRAILING);	
jl_country.setFont(new Font("Dialog", 1, 12));
jl_country.setForeground(new Color(0, 0, 0));

cb_country.setSize(new Dimension(120,20));
cb_country.setLocation(new Point(175, 55));
cb_country.setVisible(true);
cb_country.setToolTipText("Select the supplier category");
cb_country.setEditable(false);
cb_country.setFont(new Font("Dialog", Font.BOLD, 12));
cb_country.setForeground(new Color(170, 0, 0));
cb_country.setBackground(new Color(255,255,255));

jl_postal.setSize(new Dimension(90, 20));
jl_postal.setLocation(new Point(300, 55));
jl_postal.setVisible(true);
jl_postal.setHorizontalAlignment(SwingConstants.TRAILING);	
jl_postal.setFont(new Font("Dialog", Font.BOLD, 12));
jl_postal.setForeground(new Color(0, 0, 0));

jButton_Reset.setToolTipText("Click to reset");
jtf_postal.setSize(new Dimension(120,20));
jtf_postal.setLocation(new Point(395, 55));
jtf_postal.setVisible(true);
jtf_postal.setDocument(new LimitedStyledDocument(15));
jtf_postal.setFont(new Font("Dialog", Font.PLAIN, 12));
jtf_postal.setForeground(new Color(170, 0, 0));
jtf_postal.setText("");

jl_category.setSize(new Dimension(70, 20));
jl_category.setLocation(new Point(100, 80));
jl_category.setVisible(true);
jl_category.setHorizontalAlignment(SwingConstants.TRAILING);	
jl_category.setFont(new Font("Dialog", Font.BOLD, 12));
jl_category.setForeground(new Color(0, 0, 0));

jlst_category.setVisible(true);
jlst_category.setListData(jlstents);
jlst_category.setForeground(new Color(170, 0, 0));

jlstsp.setSize(new Dimension(440,85));
jlstsp.setLocation(new Point(175, 80));
jlstsp.setVisible(true);
jlstsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
jlstsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
jlstsp.getViewport().add(jlst_category);

jlsp.setSize(new Dimension(630, 260));
jlsp.setLocation(new Point(10, 170));
jlsp.setVisible(true);
jlsp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
jlsp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

implist.getColumnModel().getColumn(0).setPreferredWidth(70);
implist.getColumnModel().getColumn(1).setPreferredWidth(375);
implist.getColumnModel().getColumn(2).setPreferredWidth(70);
implist.getColumnModel().getColumn(3).setPreferredWidth(70);
implist.getColumnModel().getColumn(4).setPreferredWidth(25);
implist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
implist.setToolTipText("Double click on an entry to get more information.");
implist.setIntercellSpacing(new Dimension(0,0));
implist.setVisible(true);
implist.setShowVerticalLines(false);
implist.setShowHorizontalLines(false);
// With auto-resize off the columns keep their preferred widths, so the resize listener widens
// column 1 itself and the scroll pane shows a horizontal bar when the columns overflow.
implist.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

jlsp.getViewport().add(implist);

getContentPane().setLayout(null);
this.setTitle("Sample Software Supplier Network");
this.getContentPane().add(jLabel_title);
this.getContentPane().add(jButton_Cancel);
this.getContentPane().add(jButton_Import);
this.getContentPane().add(jButton_Search);
this.getContentPane().add(jButton_Back);
this.getContentPane().add(jButton_Reset);
this.getContentPane().add(jButton_Help);
this.getContentPane().add(jl_country);
this.getContentPane().add(cb_country);
this.getContentPane().add(jl_postal);
this.getContentPane().add(jtf_postal);
this.getContentPane().add(jl_category);
this.getContentPane().add(jlsp);
this.getContentPane().add(jlstsp);

setSize(new Dimension(656, 480));

// we need to handle all callbacks
jButton_Cancel.addActionListener(new ActionListener() {
public void actionPerformed(ActionEvent e) {
jButton_CancelMouseClicked(e);
}
});

jButton_Search.addActionListener(new ActionListener() {
public void actionPerformed(ActionEvent e) {
jButton_SearchMouseClicked(false);
}
});

jButton_Import.addActionListener(new ActionListener() {
public void actionPerformed(ActionEvent e) {
jButton_ImportMouseClicked();
}
});

jButton_Back.addActionListener(new ActionListener() {
public void actionPerformed(ActionEvent e) {
// At the top level there is nothing to go back to.
if(curdepth<=-1) return;
setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
// At depth 0 the parent is the top level, which only a query with id 0 returns; that query also
// resets curdepth to -1.
if(curdepth==0)
	{
	getquery(0,getcuntry(),jtf_postal.getText());
	setCursor(Cursor.getDefaultCursor());
	return;
	}

// Deeper levels pop one history entry and query the category id stored there.
jButton_SearchMouseClicked(true);
setCursor(Cursor.getDefaultCursor());
}
});

jButton_Reset.addActionListener(new ActionListener() {
public void actionPerformed(ActionEvent e) {
setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
// A query with id 0 drops the category history and reloads the top-level category list for the
// current country and postal code.
getquery(0,getcuntry(),jtf_postal.getText());
setCursor(Cursor.getDefaultCursor());
}
});

jButton_Help.addActionListener(new ActionListener() {
public void actionPerformed(ActionEvent e) {
try {
	// Failures to open the browser are ignored.
	String helpstr=Global.helpURL + "supplierDB.html";
	BrowserLauncher.openURL(helpstr);
	} catch (Exception ex) {}
}
});

ListSelectionModel rowSM = implist.getSelectionModel();

rowSM.addListSelectionListener(new ListSelectionListener() {
public void valueChanged(ListSelectionEvent e) {
// Only the final selection of a drag or keyboard change is recorded.
if(e.getValueIsAdjusting()) return;

ListSelectionModel lsm=(ListSelectionModel)e.getSource();
if(lsm.isSelectionEmpty())
	{
	selectedRow=-1;
	}
else {
	// view row number of the selection
	selectedRow=lsm.getMinSelectionIndex();
	if(impsups.size()==0) return;
	}
}
});
rowSM.setSelectionInterval(0,0);

// double click opens the supplier's info page
implist.addMouseListener( new MouseAdapter() {
public void mouseClicked(MouseEvent e) {
if(e.getClickCount()>1)
	{
	if(selectedRow==-1) return;
	// selectedRow is a view row; after a header-click sort it differs from the position in the
	// supplier vector, so it is mapped first.
	int realrow=sjSorter.getRealRowAt(selectedRow);
	SupplierDBItem esel=(SupplierDBItem)selimplistTM.impsups_List.elementAt(realrow);
	try {
	// The supplier's user id and category id come from the query reply, and cid from the user
	// settings.
	String helpstr="http://www.supplier-network.example/supdb/supinfo.php?uid="
					+esel.usersid
					+"&scid="
					+esel.supcatid
					+"&cid="
					+user.custid;
	BrowserLauncher.openURL(helpstr);
	} catch (Exception ex) {}
	}
}
});

// grab a component listener so we can do resizing
addComponentListener(new ComponentListener() {
public void componentHidden(ComponentEvent e)  {  }
public void componentShown(ComponentEvent e)  {  }
public void componentMoved(ComponentEvent e)  {  }
// Enforces the 656 by 480 minimum by resizing the dialog back, then lays out the right-aligned
// buttons and both scroll panes from the new width and height.
public void componentResized(ComponentEvent e)
	{
	if(ourthis==null) return;

	int wd=ourthis.getWidth();
	int ht=ourthis.getHeight();
	if(wd<656) wd=656;
	if(ht<480) ht=480;
	ourthis.setSize(wd,ht);

	// The offsets reproduce the initial layout at the minimum width: at 656 they give 380, 470 and
	// 560, and the category pane width wd-216 gives 440, matching initComponents.
	jButton_Import.setLocation(new Point(wd-276, 10));
	jButton_Help.setLocation(new Point(wd-186, 10));
	jButton_Cancel.setLocation(new Point(wd-96, 10));

	jlstsp.setSize(new Dimension(wd-216,85));
	jlst_category.setListData(jlstents);

	jlsp.setSize(new Dimension(wd-26, ht-220));

	implist.getColumnModel().getColumn(1).setPreferredWidth(wd-290);
	selimplistTM.fireTableDataChanged();

	for(int j=0;j<impsups.size();j++)
		implist.setRowHeight(j,suprowheight);

	}
});

// run the initial query when opened and handle closing
addWindowListener(new WindowAdapter() {
// The first query runs with id 0, and with an empty country string because the combo box has no
// items yet; getquery2 fills the combo box from any countries node in the reply.
public void windowOpened(WindowEvent e)
	{
	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	getquery(0,getcuntry(),jtf_postal.getText());
	setCursor(Cursor.getDefaultCursor());
	}
public void windowClosing(WindowEvent e)
	{
	thisWindowClosing(e);
	}
});

// Refilling the combo box inside getquery2 can fire this listener; the search it starts then
// returns at once because allowqry is false.
cb_country.addActionListener(new ActionListener() {
public void actionPerformed(ActionEvent e) {
String ctryname=(String)cb_country.getSelectedItem();
if(ctryname==null) return;
if(ctryname.equals("USA"))
	jl_postal.setText("ZIP Code");
else
	jl_postal.setText("Postal Code");
// A country change reruns the search for the selected category row.
jButton_SearchMouseClicked(false);
}
});

// look for list selection on JLIST changing
ListSelectionModel catSM = jlst_category.getSelectionModel();

catSM.addListSelectionListener(new ListSelectionListener() {
public void valueChanged(ListSelectionEvent e) {
if(e.getValueIsAdjusting()) return;

ListSelectionModel lsm=(ListSelectionModel)e.getSource();
if(lsm.isSelectionEmpty())
	{
	selcatRow=-1;
	}
else {
	selcatRow=lsm.getMinSelectionIndex();
	if(jlstents.size()==0) return;
	}
}
});
rowSM.setSelectionInterval(0,0);

// double click on a category searches it
jlst_category.addMouseListener( new MouseAdapter() {
public void mouseClicked(MouseEvent e) {
if(e.getClickCount()>1)
	{
	// A double click searches the category at selcatRow exactly as the Search button does.
	if(selcatRow==-1) return;

	String selitem=(String)jlstents.elementAt(selcatRow);
	jButton_SearchMouseClicked(false);
	}
}
});

}  	// end full components declaration


/**
 * Closing the window counts as cancel, so the caller sees doimport false.
 */
void thisWindowClosing(WindowEvent e)
{
doimport=false;
setVisible( false ); 	// hide the Dialog
dispose();
}


public void jButton_CancelMouseClicked(ActionEvent e)
{
doimport=false;
setVisible( false ); 	// hide the Dialog
dispose();
}

public void jButton_ImportMouseClicked()
{
String reply="";
// isLicensed returns an empty string when import is allowed; any other text is the reason shown to
// the user, and the dialog stays open.
if((reply=user.isLicensed(10)).equals(""))
	{
	String[] StdButtons1={
		"OK",
		"Cancel"};
	int value=JOptionPane.showOptionDialog(this,
		"Do you want to import the selected.\nClick OK to import or Cancel.",
		"Import Selected",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,null,StdButtons1,StdButtons1[0]);
	// 0 is the index of "OK" in StdButtons1; "Cancel" or closing the box returns something else.
	if(value!=0) return;

	// Set before hiding, so the caller sees true once the dialog is gone.
	doimport=true;
	setVisible(false); // hide the Dialog
	dispose();
	}
else	{
	JOptionPane.showMessageDialog(this,reply,"Not Licensed for Import",JOptionPane.INFORMATION_MESSAGE);
	return;
	}
}

/**
 * Starts a category query from the list selection or, with backtrack true, from the parent level
 * in the history, updating the history stack before the query runs.
 */
public void jButton_SearchMouseClicked(boolean backtrack)
{
if(!allowqry) return;

String postalcode=jtf_postal.getText();
String country=(String)cb_country.getSelectedItem();
int catid=0;
String catname="";

// The Back button only asks for a backtrack when curdepth is at least 1, so the decrement leaves a
// valid index.
if(backtrack)
	{
	curdepth--;
	catid=catlistinx[curdepth];
	}
else	{
	// Nothing is searched while no category row is selected.
	if(selcatRow==-1) return;
	catname=(String)jlstents.elementAt(selcatRow);
	// catmap lines up with the list rows, so row 0 gives the header row's id: 0 at the top level,
	// the current category id deeper down.
	catid=catmap[selcatRow];

	// save entry for going back one step
	if(curdepth==-1)
		{
		// The first step into a category stores the entry text as the level name; top-level
		// entries carry no path prefix.
		curdepth++;
		catlistinx[curdepth]=catid;
		catlistname[curdepth]=catname;
		}
	else if(selcatRow==0)
		; // don't save anything
	else	{
		// Row 0 deeper down only repeats the current category and pushes nothing; any other row
		// pushes its id and name one level deeper, with the arrays grown first so curdepth stays a
		// valid index.
		curdepth++;
		growCategoryHistory();
		catlistinx[curdepth]=catid;
		// Entries below the header read path, " > ", name, and the header row is sel0txt plus the
		// same path, so its length minus sel0txt's length plus 3 skips path and separator; for
		// path "Tools" the header is 19 characters, 19-14+3 = 8, and "Tools > Drills" yields
		// "Drills".
		String truecatname=catname.substring(((String)jlstents.elementAt(0)).length()-sel0txt.length()+3);
		catlistname[curdepth]=truecatname;
		}
	}

getquery(catid,country,postalcode);
for(int j=0;j<impsups.size();j++)
	implist.setRowHeight(j,suprowheight);

}

/**
 * Makes catlistinx and catlistname able to hold index curdepth, at least doubling their length;
 * with 20 slots and curdepth 20 both become 40 long.
 */
private void growCategoryHistory()
{
if(curdepth<catlistinx.length) return;
catlistinx=Arrays.copyOf(catlistinx,Math.max(catlistinx.length*2,curdepth+1));
catlistname=Arrays.copyOf(catlistname,catlistinx.length);
}

/**
 * Returns the selected country name, or an empty string before any reply has filled the combo box.
 */
String getcuntry()
{
if(cb_country.getItemCount()==0)
	return "";
else	{
	String country=(String)cb_country.getSelectedItem();
	return country;
	}
}

/**
 * Runs one server query for category qid (0 for the top level) and refreshes the category list and
 * supplier table from it; nested calls made during the query return without effect.
 */
void getquery(int qid,String country,String postal)
{
if(!allowqry) return;
allowqry=false;
// clear our old query arrays
if(!impsups.isEmpty())
	impsups.removeAllElements();

// impsups was emptied just above, so afterwards it holds only suppliers from this reply, or those
// read before a failure.
getquery2(qid,country,postal);
// For a category query each supplier starts unticked; a top-level query keeps the imprt value that
// the SupplierDBItem was built with.
if(qid!=0)
	for(int j=0;j<impsups.size();j++)
		{
		SupplierDBItem esel=(SupplierDBItem)impsups.elementAt(j);
		esel.imprt=false;
		}

// Passing jlstents again makes the list show the categories just parsed; when it is not empty row
// 0 is selected, which sets selcatRow to 0 through the selection listener.
jlst_category.setListData(jlstents);
if(!jlstents.isEmpty())
	jlst_category.setSelectedIndex(0);

// A full data change makes JTable drop per-row heights, so suprowheight is applied again
// after it.
selimplistTM.fireTableDataChanged();
for(int j=0;j<impsups.size();j++)
	implist.setRowHeight(j,suprowheight);
// getquery2 catches its own exceptions and returns normally, so this line is reached after a
// failed request too and later queries are not blocked.
allowqry=true;

}

/**
 * Sends the query and rebuilds the country, category and supplier data from the XML reply; errors
 * are reported in message boxes and leave whatever was parsed before them.
 */
void getquery2(int qid,String country, String postal)
{
String sep=" > ";
// A negative id is refused with a message before any request is made.
if(qid<0)
	{
	JOptionPane.showMessageDialog(this,
		"You must select a category.",
		"Supplier Search",JOptionPane.WARNING_MESSAGE);
	return;
	}

String histname="";
// catmap[0] is the id behind the header row: 0 at the top level, otherwise the current history
// level's id, so choosing the header re-queries the current category.
catmap[0]=0;
if(qid==0)
	curdepth=-1;
else if(curdepth!=-1)
	{
	// Joins the level names from 0 to curdepth with sep; names "Tools" and "Drills" give "Tools >
	// Drills", used in the header row and as the prefix of each listed category.
	for(int j=0;j<=curdepth;j++)
		{
		if(j>0) histname+=sep;
		histname+=catlistname[j];
		}
	catmap[0]=catlistinx[curdepth];
	}

String servlet="http://supplier-network.example/supdb/catquery.php";
// Form-encoded request body; country and postal code are URL-encoded, and the category id is sent
// as a decimal number.
String req="cat="
	+qid
	+"&cnt="
	+ServerRequest.urlEncode(country)
	+"&zp="
	+ServerRequest.urlEncode(postal);


Global.p3authenticator.p3init();

String post = req;
try {
	HttpURLConnection conn=null;

	// Proxy host and port go into JVM-wide system properties, so they also apply to other HTTP
	// connections the program opens later.
	if(user.use_Proxy_Settings)
		{
		Properties p = System.getProperties();

		p.setProperty("http.proxyHost", user.proxy_Host);
		String portnum="" +user.proxy_Port;
		p.setProperty("http.proxyPort", portnum);
		}

	URL url = new URL(servlet);
	conn = (HttpURLConnection)url.openConnection();
	// The User-Agent header carries the customer id to the server.
	conn.setRequestProperty("User-Agent", "ValnoLia/1.0 "+user.custid);

	// Must precede getOutputStream; writing a body turns the connection's default GET into a POST.
	conn.setDoOutput(true);

	PrintWriter out =  new PrintWriter(conn.getOutputStream());
	out.print(post);
	// Closing the writer completes the body before the response is read.
	out.close();

	InputStream in;
	conn.getContentLength();
	in = conn.getInputStream();
	String reply;

	// Reads the whole reply into memory; null means the read failed.
	reply = getallURL(in);
	System.out.println("Server Response: "+reply+"\n\n");
	in.close();

	if(reply==null)
		{
		JOptionPane.showMessageDialog(this,
			"The query response was invalid.","Invalid Query Data",
			JOptionPane.ERROR_MESSAGE);
		return;
		}

	// process the result to build our results list box
	ParseXML xml = new ParseXML();
	// ParseXML, as used below, yields a tree whose children hang from sub and whose siblings chain
	// through next, each node carrying parallel parmname and parmvalue vectors.
	xml.parseprep(reply);
	if(!xml.parse())
		{
		JOptionPane.showMessageDialog(this,
			"The query response was invalid.","Invalid Query Data",
			JOptionPane.ERROR_MESSAGE);
		return ;
		}

	// Category rows start at 1 because row 0 is the header row.
	int catmapinx=1;
	// The list is emptied even if the reply has no categories node, in which case it stays empty.
	if(!jlstents.isEmpty())
		jlstents.removeAllElements();

	ParseXML sub = null;
	sub = xml.sub;

	while(sub!=null)
		{
		// A status node whose connect attribute is anything but "true" aborts processing; nodes
		// before it have already been applied.
		if(sub.nodeName.equalsIgnoreCase("status"))
			{
			String status="";
			status="connect";
			for(int j=0;j<sub.parmname.size();j++)
				{
				if(((String)sub.parmname.elementAt(j)).equalsIgnoreCase(status)    
				&& !((String)sub.parmvalue.elementAt(j)).equalsIgnoreCase("true"))
					{

					JOptionPane.showMessageDialog(this,
						"Could not connect to the server database."
						,"Connect status error",
						JOptionPane.ERROR_MESSAGE);
					return;
					}
				}
			}

		// A countries node replaces the combo box items, selects USA and resets curdepth to the
		// top level.
		if(sub.nodeName.equalsIgnoreCase("countries"))
			{
			ParseXML item= sub.sub;
			curdepth=-1;

			// clear out the country names list if we get new ones
			if(cb_country.getItemCount()!=0)
				cb_country.removeAllItems();

			while(item!=null)
				{
				if(item.nodeName.equalsIgnoreCase("item"))
					{
					for(int j=0;j<item.parmname.size();j++)
						{
						if(((String)item.parmname.elementAt(j)).equalsIgnoreCase("name"))
							{
							String name=((String)item.parmvalue.elementAt(j));
							cb_country.addItem(name);
							}
						}
					}
				item = item.next;
				}
			cb_country.setSelectedItem("USA");
			jl_postal.setText("ZIP Code");
			}

		if(sub.nodeName.equalsIgnoreCase("categories"))
			{
			ParseXML item= sub.sub;

			if(!jlstents.isEmpty())
				jlstents.removeAllElements();

			// Row 0 is a header: a prompt at the top level, otherwise sel0txt plus the history
			// path, which jButton_SearchMouseClicked relies on to strip prefixes.
			if(qid==0)
				jlstents.addElement("Select a Category");
			else    jlstents.addElement(sel0txt+histname);

			while(item!=null)
				{
				String catid="",catname="";

				if(item.nodeName.equalsIgnoreCase("item"))
					{
					for(int j=0;j<item.parmname.size();j++)
						{
						if(((String)item.parmname.elementAt(j)).equalsIgnoreCase("id"))
							catid=(String)item.parmvalue.elementAt(j);
						if(((String)item.parmname.elementAt(j)).equalsIgnoreCase("name"))
							catname=(String)item.parmvalue.elementAt(j);
						}
					int tid=P3Util.stringToInt(catid);
					// Doubles catmap when full so rows beyond its length still get their ids.
					if(catmapinx>=catmap.length)
						catmap=Arrays.copyOf(catmap,catmap.length*2);
					catmap[catmapinx++]=tid;
					// Deeper down each entry is prefixed with the full path, so a row reads, for
					// example, "Tools > Drills".
					if(histname.equals(""))
						jlstents.addElement(catname);
					else    jlstents.addElement(histname+sep+catname);
					}
				item = item.next;
				}
			if(!jlstents.isEmpty())
				jlst_category.setSelectedIndex(0);
			}

		// Each supplier child becomes a SupplierDBItem; attributes with other names are ignored,
		// and missing ones stay empty strings.
		if(sub.nodeName.equalsIgnoreCase("suppliers"))
			{
			ParseXML item= sub.sub;
			String catid="",catname="";

			while(item!=null)
				{
				if(item.nodeName.equalsIgnoreCase("supplier"))
					{
					SupplierDBItem supinfo=new SupplierDBItem("","","","","","",
									"","","","","","","","","","","");
					String pname="",pvalue="";
					for(int j=0;j<item.parmname.size();j++)
						{
						pname=(String)item.parmname.elementAt(j);
						pvalue=(String)item.parmvalue.elementAt(j);

						if(pname.equalsIgnoreCase("catid"))
							supinfo.supcatid=pvalue;
						if(pname.equalsIgnoreCase("uid"))
							supinfo.usersid=pvalue;

						if(pname.equalsIgnoreCase("company"))
							supinfo.company=pvalue;
						if(pname.equalsIgnoreCase("name"))
							supinfo.contact=pvalue;
						if(pname.equalsIgnoreCase("title"))
							supinfo.title=pvalue;
						if(pname.equalsIgnoreCase("email"))
							supinfo.email=pvalue;

						if(pname.equalsIgnoreCase("addr1"))
							supinfo.adr1=pvalue;
						if(pname.equalsIgnoreCase("addr2"))
							supinfo.adr2=pvalue;
						if(pname.equalsIgnoreCase("city"))
							supinfo.city=pvalue;
						if(pname.equalsIgnoreCase("state"))
							supinfo.state=pvalue;
						if(pname.equalsIgnoreCase("postal"))
							supinfo.zip=pvalue;
						if(pname.equalsIgnoreCase("country"))
							supinfo.country=pvalue;

						if(pname.equalsIgnoreCase("tag"))
							supinfo.tagline=pvalue;
						if(pname.equalsIgnoreCase("phone"))
							supinfo.phone=pvalue;
						if(pname.equalsIgnoreCase("fax"))
							supinfo.fax=pvalue;
						if(pname.equalsIgnoreCase("cell"))
							supinfo.cell=pvalue;
						if(pname.equalsIgnoreCase("website"))
							supinfo.website=pvalue;
						// Only a trade value of Y, in either case, marks a trade supplier; any
						// other value clears the flag.
						if(pname.equalsIgnoreCase("trade"))
							{
							supinfo.trade=false;
							if(pvalue.equalsIgnoreCase("Y"))
								supinfo.trade=true;
							}
						}

					// Appending to impsups also adds the row to the table, since the table model
					// reads the same vector.
					impsups.addElement(supinfo);

					}
				item = item.next;
				}
			}
		sub=sub.next;
		} 	// end processing response

	}
catch (Exception e)  
	{
	// Failures in connecting, sending, reading or parsing land here; data added to the lists
	// before the failure remains.
	JOptionPane.showMessageDialog(this,
		"Exception downloading supplier search results.",
		"Supplier Search Error",
		JOptionPane.WARNING_MESSAGE);
	System.out.println("Error in supplier query");
	e.printStackTrace();
	}
}


/**
 * Reads the stream byte by byte to its end and decodes the bytes with the platform default
 * charset; on a read error it reports the failure and returns null.
 */
String getallURL(InputStream in)
{
ByteArrayOutputStream buf=new ByteArrayOutputStream();
int dat;

try {
	while((dat=in.read())!=-1)
		{
		buf.write(dat);
		}
	}
catch (Exception e)
	{
	JOptionPane.showMessageDialog(this,
		"Exception downloading supplier search results.",
		"Supplier Search Error",
		JOptionPane.WARNING_MESSAGE);
	System.out.println("Error in supplier query");
	e.printStackTrace();
	return null;
	}
return new String(buf.toByteArray());
}


// returns one line without the newline, or null at end of stream
String getURLLine(InputStream in)
{
String rtnstr="";
byte ones[]= new byte[1];
int dat;

try {
	while((dat=in.read())!=-1)
		{
		// Only '\n' ends a line; a carriage return before it stays in the returned text.
		if(dat=='\n') return rtnstr;
		ones[0]=(byte)dat;
		rtnstr+=new String(ones);
		}
	}
catch (Exception e)
	{
	JOptionPane.showMessageDialog(this,
		"Exception downloading supplier search results line.",
		"Supplier Search Error",
		JOptionPane.WARNING_MESSAGE);
	System.out.println("Error in supplier query");
	e.printStackTrace();
	return null;
	}
return null;
}


/**
 * Presents the supplier model to the JTable through indexes, a view-to-model row map, and
 * column_Index, a column map; sorting reorders only indexes, and any model change rebuilds indexes
 * in model order.
 */
public class selJob_Sorter extends TableMap
{
/**
 * indexes[viewRow] is the model row shown at that view row.
 */
int[] indexes;
int column_Count;
/**
 * Set to 0 to 4 by setModel, so view and model columns coincide.
 */
int[] column_Index;
Vector sortingColumns;
boolean ascending;
int oldColumn;
int compares;
boolean activeOnly;

public selJob_Sorter(){
indexes = new int[0]; // for consistency

column_Count=5;
column_Index = new int[column_Count];
sortingColumns = new Vector();
ascending = true;
oldColumn=-1;
activeOnly=false;
}

public selJob_Sorter(TableModel model) {
column_Count=5;
column_Index = new int[column_Count];
sortingColumns = new Vector();
ascending = true;
oldColumn=-1;
activeOnly=false;
setModel(model);
}

/**
 * Resets the column map and rebuilds the row map, so a new model starts unsorted.
 */
public void setModel(TableModel model) {
super.setModel(model);
column_Index[0]=0;
column_Index[1]=1;
column_Index[2]=2;
column_Index[3]=3;
column_Index[4]=4;
reallocateIndexes();
}



public void setActiveOnly(boolean arg1)
{
activeOnly=arg1;
tableChanged(new TableModelEvent(this));
}

/**
 * Compares two model rows on one column by value type: null first, numbers and dates by value,
 * strings by compareTo, false before true, and anything else by its toString text.
 */
public int compareRowsByColumn(int row1, int row2, int column)
{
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

// The direct-superclass test matches Integer, Double and the other direct subclasses of Number.
if (type.getSuperclass() == Number.class) {
	double n1 = ((Number)data.getValueAt(row1, column)).doubleValue();
	double n2 = ((Number)data.getValueAt(row2, column)).doubleValue();
	if (n1 < n2) return -1;
	if (n1 > n2) return 1;
	return 0;
	}
else if (type == Date.class) {
	long n1 = ((Date)data.getValueAt(row1, column)).getTime();
	long n2 = ((Date)data.getValueAt(row2, column)).getTime();
	if (n1 < n2) return -1;
	if (n1 > n2) return 1;
	return 0;
	}
else if (type == String.class) {
	int result = ((String)((selimplist_Table_Model)data).getValueAt(row1, column))
		.compareTo((String)((selimplist_Table_Model)data).getValueAt(row2, column));
	if (result < 0) return -1;
	if (result > 0) return 1;
	return 0;
	}
else if (type == Boolean.class) {
	boolean b1 = ((Boolean)data.getValueAt(row1, column)).booleanValue();
	boolean b2 = ((Boolean)data.getValueAt(row2, column)).booleanValue();
	if (b1 == b2) return 0;
	// Define false < true
	if (b1) return 1;
	else return -1;
	}
else {
	Object v1 = data.getValueAt(row1, column);
	String s1 = v1.toString();
	Object v2 = data.getValueAt(row2, column);
	String s2 = v2.toString();
	int result = s1.compareTo(s2);
	if (result < 0) return -1;
	if (result > 0) return 1;
	return 0;
	}
}

/**
 * Walks sortingColumns in order until a column separates the two rows, then flips the sign for
 * descending; sortByColumn sets a single column, so the first differing value decides.
 */
public int compare(int row1, int row2) {
compares++;
for (int level = 0; level < sortingColumns.size(); level++) {
int column = ((Integer)sortingColumns.elementAt(level)).intValue();
int result = compareRowsByColumn(row1, row2, column);
if (result != 0) {
return ascending ? result : -result;
}
}
return 0;
}

/**
 * Every call puts rows back in model order, so a sort is lost whenever the table data changes.
 */
public void reallocateIndexes() { // rebuilds an identity index over all model rows
int rowCount = model.getRowCount();
int tmpinx[] = new int[rowCount];
int j=0;
for(int i=0;i<rowCount;i++)
	{
	tmpinx[j++]=i;
	}
indexes=new int[j];
for(int k=0;k<j;k++)
	indexes[k]=tmpinx[k];
}

/**
 * The row map is rebuilt before listeners are told, so the table's row count already matches the
 * model when it repaints.
 */
public void tableChanged(TableModelEvent e) {
reallocateIndexes();
super.tableChanged(e);
}

public void checkModel() {
}

public void sort(Object sender) {
checkModel();

compares = 0;
// The merge writes into indexes and reads from a copy of its current order.
shuttlesort((int[])indexes.clone(), indexes, 0, indexes.length);
}

public void n2sort() {
for (int i = 0; i < indexes.length; i++) {
for (int j = i+1; j < indexes.length; j++) {
if (compare(indexes[i], indexes[j]) == -1) {
swap(i, j);
}
}
}
}

// Stable merge sort that shuttles the values between the two arrays.
public void shuttlesort(int from[], int to[], int low, int high) {
// Ranges of fewer than two rows are already sorted.
if (high - low < 2) {
return;
}
// Each level swaps the roles of from and to, so the recursive calls leave sorted halves in from
// for this level's merge.
int middle = (low + high)/2;
shuttlesort(to, from, low, middle);
shuttlesort(to, from, middle, high);

int p = low;
int q = middle;

// Short-cut: if the two halves are already in order just copy them.
if (high - low >= 4 && compare(from[middle-1], from[middle]) <= 0) {
for (int i = low; i < high; i++) {
to[i] = from[i];
}
return;
}

// A normal merge.

for (int i = low; i < high; i++) {
// Ties take the left half first, which keeps equal rows in their earlier order.
if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
to[i] = 	from[p++];
}
else {
to[i] = from[q++];
}
}
}

public void swap(int i, int j) {
int tmp = indexes[i];
indexes[i] = indexes[j];
indexes[j] = tmp;
}

// Returns the model row number for the given view row number.

public int getRealRowAt(int row_num) // from selected row no to real row
{
checkModel();

// A -1 view row is not accepted here, so callers check for it first.
int return_val = indexes[row_num];
return return_val;
}

// The mapping only affects the contents of the data rows.
// Pass all requests to these rows through the mapping array: "indexes".

public void setValueAt(Object aValue, int row, int column) {
checkModel();
// Edits go to the model row shown at this view row, so a ticked box lands on the right supplier
// after sorting.
model.setValueAt(aValue, indexes[row], column_Index[column]);
}

public Object getValueAt(int row, int column) {
checkModel();
return model.getValueAt(indexes[row], column_Index[column]);
}

public int getColumnCount()
{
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
return model.isCellEditable(row, column_Index[column]);
}

public void sortByColumn(int column) {
sortByColumn(column, true);
}

/**
 * Each sort uses a single column; any earlier sort columns are dropped.
 */
public void sortByColumn(int column, boolean ascending) {
this.ascending = ascending;
sortingColumns.removeAllElements();
sortingColumns.addElement(new Integer(column));
sort(this);
// The change event goes through super.tableChanged, bypassing this class's tableChanged, which
// would rebuild indexes in model order and undo the sort.
super.tableChanged(new TableModelEvent(this));
}

// Add a mouse listener to the Table to trigger a table sort
// when a column heading is clicked in the JTable.

public void addMouseListenerToHeaderInTable(JTable table) {
final selJob_Sorter sorter = this;
final JTable tableView = table;
tableView.setColumnSelectionAllowed(false);
MouseAdapter listMouseListener = new MouseAdapter() {
public void mouseClicked(MouseEvent e) {
TableColumnModel columnModel = tableView.getColumnModel();
		int viewColumn = columnModel.getColumnIndexAtX(e.getX());
		int column = tableView.convertColumnIndexToModel(viewColumn);
		// clicking the same column again flips the sort order
		sorter.ascending=sorter.ascending^(viewColumn==sorter.oldColumn);
		// As a result, clicking Supplier twice sorts it ascending then descending, and then
		// clicking City sorts City descending, since the direction carries over to a new column.
		if (e.getClickCount() == 1 && column != -1) {
			sorter.sortByColumn(sorter.column_Index[column],sorter.ascending);
			}
	sorter.oldColumn=viewColumn;
	}
};

JTableHeader th = tableView.getTableHeader();
th.addMouseListener(listMouseListener);
}
}

// table model over the supplier query results

class selimplist_Table_Model extends AbstractTableModel
{
Vector impsups_List=null;
Vector columnNames=null;

selimplist_Table_Model()
{
// impsups_List is the dialog's own impsups vector, so rows appear and vanish as getquery2 fills it
// and getquery clears it.
impsups_List=impsups;

columnNames = new Vector();
columnNames.addElement("Import");
columnNames.addElement("Supplier");
columnNames.addElement("Postal/ZIP");
columnNames.addElement("City");
columnNames.addElement("Trade");
}

protected Vector get_ColumnNames()
{
return columnNames;
}

// AbstractTableModel requirements
public int getColumnCount()
{
return columnNames.size();
}

public int getRowCount()
{
return impsups_List.size();
}

public String getColumnName(int column)
{
return (String)columnNames.elementAt(column);
}

public Object getValueAt(int row, int column)
{

Object result = null;

// row is a model row; the sorter has already mapped it.
SupplierDBItem esel=(SupplierDBItem)impsups_List.elementAt(row);

switch(column)
	{
	case 0:
		// The Boolean values in columns 0 and 4 make the table draw check boxes for Import and
		// Trade.
		result=new Boolean(esel.imprt);
		break;
	case 1:
		// Two lines joined by "\n", drawn by the Util_Text_Area_Cell_Rndr set on column 1;
		// suprowheight leaves room for both.
		result=esel.company+" - "+
			esel.city+", "+esel.state+" "+esel.zip+"\n"+
			esel.tagline;
		break;
	case 2:
		result=esel.zip;
		break;
	case 3:
		result=esel.city;
		break;
	case 4:
		result=new Boolean(esel.trade);
		break;
	default:
		result="";
		break;
	}

return result;
}

public Object getrealValueAt(int row, int column)
{
return getValueAt(row,column);
}	// end getrealValueAt

public Class getColumnClass(int column)
{
// The class is taken from row 0's value, giving Boolean for columns 0 and 4 and String for columns
// 1 to 3.
return getValueAt(0,column).getClass();
}

/**
 * Only the Import check box can be changed by the user.
 */
public boolean isCellEditable(int row, int column)
{
switch(column)
	{
 	case 0:	//import check
		return true;
	default:
		return false;
	}
}

// override of setValueAt
public void setValueAt(Object value, int row, int column)
{
switch(column)
	{
 	case 0:	//import check
		SupplierDBItem esel=(SupplierDBItem)impsups_List.elementAt(row);
		// The Boolean from the check box editor is unboxed into imprt, which the caller reads
		// after an import.
		esel.imprt=(Boolean)value;
		break;
	default:
		break;

	}
}


}	// end selimplist_Table_Model class
}	// end SupplierDB_Dialog class
