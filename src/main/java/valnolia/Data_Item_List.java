/*
 * Keeps a catalogue of item records loaded from an XML file, shows it as an eight-column table and
 * offers a modal dialog for creating records, all through one shared instance. Reading fills
 * unfiltereditems with every record. setFilter copies the records that pass into items, and
 * getSortMapFor orders items into currentSortMap, which getRow walks to turn table rows into
 * records. Edits change the record node, both maps and the parsed list tree together, then rebuild
 * the sort map and notify the table. OpenNewItem brackets its edit with lockAndLoad, which takes a
 * network lock and rereads the file, and saveAndUnlock, which writes the whole tree back and
 * releases the lock.
 */
package valnolia;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class Data_Item_List extends TableMap
{

Data_User_Settings user = Data_User_Settings.get_Pointer();
Util_P3Dates p3dates = Util_P3Dates.getInstance();

/**
 * Name of the file read and written through Virtualfile, and also the name the network lock is
 * taken on.
 */
String targetname = "items.xml";
String itemlisttag = "P3ITEMLIST";
String itemtag = "P3ITEMRECORD";
String versionParameterTag = "Version";

/**
 * Default column labels that stay unchanged. itemColumnLabels starts with the same values, and the
 * list node in the file may override its first five entries. The trailing empty label heads column
 * 7, the select column.
 */
public Object[] defitemColumnLabels	= {"Division","Cost Center","SKU","Version","Visible Name","Description","Active",""};
public Object[] itemColumnLabels	= {"Division","Cost Center","SKU","Version","Visible Name","Description","Active",""};
/**
 * XML parameter names for table columns 0 to 6, by index. Column 7 has no tag, so every method
 * handles it before indexing this array.
 */
public Object[] itemColumnTags		= {"ITEMGROUP1","ITEMGROUP2","ITEMGROUP3","ITEMNUMBER","ITEMFULLNUMBER","ITEMDESCRIPTION","ACTIVE"};
public Object[] itemListColumnTags	= {"ITEMGROUP1","ITEMGROUP2","ITEMGROUP3","ITEMNUMBER","ITEMFULLNUMBER"};

/**
 * Root list node parsed from the file; new records are added beneath it, and
 * write_Out_Item_List_File serializes it whole.
 */
public ParseXML itemlist = null;
/**
 * Records currently shown, keyed by their record key (dataValue); setFilter rebuilds it from
 * unfiltereditems.
 */
public TreeMap items = new TreeMap();
/**
 * Every record read from the file, keyed the same way, whatever the filter.
 */
public TreeMap unfiltereditems = new TreeMap();
/**
 * Blank record whose parameter values give getColumnClass the class for ordinary columns.
 */
public ParseXML exampleitem = null;
String fntag = "FNSTRUCTURE";
/**
 * One Y/N flag for each full-code part, in order: group 1, group 2, group 3, item number and
 * description. getFullCode reads all five entries, so a FNSTRUCTURE value shorter than five
 * characters makes it throw.
 */
char[] fnstructure = {'N','N','N','N','Y'};

/**
 * Column that inserts, copies and deletes re-sort by; sortBy does not change it, so it stays 4,
 * the full code.
 */
int currentSortColumn = 4;
/**
 * Table row order. Each key is a column value followed by the record key, so records with equal
 * values stay distinct and tie-break by key; each value is the record.
 */
public TreeMap currentSortMap = new TreeMap();

/**
 * The single shared instance; the private constructor loads the file when the class initializes.
 */
public static final Data_Item_List data_Item_List = new Data_Item_List();

/**
 * Outcome flag for the modal new-item dialog; it is set true before the dialog opens and cleared
 * by cancelNewItem.
 */
public boolean saveNewItem = true;
/**
 * Record key that setFilter keeps visible whatever the filter.
 */
public String selectedItemIndex = "";

/**
 * Created by the first lockAndLoad; it is null until then, which isLocked reports as unlocked.
 */
private NetLock networklock = null;


/**
 * Builds the template record first, then reads the file; a missing or unreadable file can bring up
 * dialogs during class initialization.
 */
private Data_Item_List()
{
		exampleitem = getNewItemNode("A");
		read_In_Item_List_File();
}

protected static Data_Item_List get_Pointer()
{
	return data_Item_List;
}

/**
 * Collects the distinct values of column spi across the visible records, sorted by the TreeMap,
 * with an empty string first so combo boxes can start blank; e.g. values B, A, B give "", A, B.
 */
public Object[] getValues(int spi)
{
	TreeMap returned = new TreeMap();
	Iterator it = items.values().iterator();
	returned.put("","");
	while (it.hasNext())
	{
	String value = ((ParseXML)(it.next())).getNodeParm(itemColumnTags[spi].toString());
	returned.put(value,value);
	}
	return returned.keySet().toArray();
	
}

public boolean isLocked()
{
	if (networklock == null)
		return false;
	return networklock.isLocked;
}

/**
 * Lets the user build a new record in a modal dialog and returns a combo box entry for the saved
 * record, or null. The dialog is prefilled either from a dash-separated code or from an existing
 * record. If this instance does not already hold the lock, lockAndLoad takes it and rereads the
 * file, so the choice lists reflect the latest saved data.
 */
public ComboBoxItem OpenNewItem(Dialog mainframe, String nodeValue, String nodeDesc, ParseXML node)
{
	saveNewItem = true;
	
	if (!isLocked() && !lockAndLoad())
	{
			// if we're here, the item list has not been locked yet and it can't be locked!
		JOptionPane.showMessageDialog(mainframe,"The " + itemlist.dataValue + " list is locked by another user \nand your new item cannot be created.","" + itemlist.dataValue + " Locked Error",JOptionPane.ERROR_MESSAGE);
		return null;
	}

	final JDialog dialog = new JDialog(mainframe,"New " + itemlist.dataValue + " Dialog",true);
	dialog.getContentPane().setLayout(null);

	JLabel disclaimer = new JLabel("<HTML><BODY style='font-family: Arial, Helvetica, sans-serif; font-size: 9px; color: #000000;'><B>" + itemlist.dataValue + " Builder:</B> The " + itemlist.dataValue + " you entered does not seem to be on your " + itemlist.dataValue + " list. Please modify the item parameters below and click " +
						"\"Create Record\" to" + 
						" add the " + itemlist.dataValue + " to your list. Or, click \"Cancel\" to remove the entry." + "</BODY></HTML>");
	JLabel group1lbl = new JLabel(itemColumnLabels[0].toString(),4);
	JLabel group2lbl = new JLabel(itemColumnLabels[1].toString(),4);
	JLabel group3lbl = new JLabel(itemColumnLabels[2].toString(),4);

	JLabel itemlbl = new JLabel(itemColumnLabels[3].toString(),4);
	JLabel descriptionlbl = new JLabel("Description",4);

	// Each combo box offers the values already used in that column and is editable, so new values
	// can be typed.
	final JComboBox group1 = new JComboBox();
	group1.setModel(new DefaultComboBoxModel(getValues(0)));
	group1.setEditable(true);

	final JComboBox group2 = new JComboBox();
	group2.setModel(new DefaultComboBoxModel(getValues(1)));
	group2.setEditable(true);

	final JComboBox group3 = new JComboBox();
	group3.setModel(new DefaultComboBoxModel(getValues(2)));
	group3.setEditable(true);

	final JComboBox item = new JComboBox();
	item.setModel(new DefaultComboBoxModel(getValues(3)));
	item.setEditable(true);

	final JTextField description = new JTextField();
	
	final JButton createbutton = new JButton("Create Record");
	JButton cancelbutton = new JButton("Cancel");

	Global.p3init(disclaimer,dialog.getContentPane(),true,Global.D12P,390,70,5,0);

	Global.p3init(group1lbl,dialog.getContentPane(),true,null,90,20,5,75);
	Global.p3init(group2lbl,dialog.getContentPane(),true,null,90,20,5,100);
	Global.p3init(group3lbl,dialog.getContentPane(),true,null,90,20,5,125);
	
	Global.p3init(itemlbl,dialog.getContentPane(),true,null,90,20,5,150);
	Global.p3init(descriptionlbl,dialog.getContentPane(),true,null,90,20,5,175);

	Global.p3init(group1,dialog.getContentPane(),true,null,100,20,100,75);
	Global.p3init(group2,dialog.getContentPane(),true,null,100,20,100,100);
	Global.p3init(group3,dialog.getContentPane(),true,null,100,20,100,125);

	Global.p3init(item,dialog.getContentPane(),true,null,100,20,100,150);
	Global.p3init(description,dialog.getContentPane(),true,null,150,20,100,175);
	
	Global.p3init(createbutton,dialog.getContentPane(),true,null,150,30,50,205);
	Global.p3init(cancelbutton,dialog.getContentPane(),true,null,150,30,205,205);
	
	// Create only hides the dialog; saveNewItem stays true, and the code after setVisible builds
	// the record.
	createbutton.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e) { dialog.setVisible(false); dialog.setModal(false); }
	});

	cancelbutton.addActionListener(new ActionListener()
	{
		public void actionPerformed(ActionEvent e) { cancelNewItem(); dialog.setVisible(false); dialog.setModal(false); }
	});

	// Closing the window from its frame counts as a cancel.
	dialog.addWindowListener(new WindowAdapter()
	{
		public void windowClosing(WindowEvent e) { cancelNewItem(); }
	});

		// Put coding into the group1,2 and 3 fields
	if (node == null)
	{
		description.setText(nodeDesc);
		// Tokens of nodeValue go, in order, to the parts whose flag is Y. With the default flags
		// NNNNY only the description is set, so "Widget" gives description Widget. With YYNNN,
		// "East-Ops" puts East in group 1 and Ops in group 2. A part with no token left keeps its
		// current value.
		StringTokenizer st = new StringTokenizer(nodeValue,"-",false);
		
		if (fnstructure[0] == 'Y')
		{
			if (st.hasMoreTokens())
				group1.setSelectedItem(st.nextElement());
		}
		if (fnstructure[1] == 'Y')
		{
			if (st.hasMoreTokens())
				group2.setSelectedItem(st.nextElement());
		}
		if (fnstructure[2] == 'Y')
		{
			if (st.hasMoreTokens())
				group3.setSelectedItem(st.nextElement());
		}
		if (fnstructure[3] == 'Y')
		{
			if (st.hasMoreTokens())
				item.setSelectedItem(st.nextElement());
		}
		if (fnstructure[4] == 'Y')
		{
			if (st.hasMoreTokens())
				description.setText(st.nextElement().toString());
		}
	} else {
		group1.setSelectedItem(node.getNodeParm(itemColumnTags[0].toString()));
		group2.setSelectedItem(node.getNodeParm(itemColumnTags[1].toString()));
		group3.setSelectedItem(node.getNodeParm(itemColumnTags[2].toString()));
		item.setSelectedItem(node.getNodeParm(itemColumnTags[3].toString()));
		description.setText("Copy of " + node.getNodeParm(itemColumnTags[5].toString()));
	}
			
	dialog.setLocation(200,200);
	dialog.setSize(400,300);
	dialog.setModal(true);
	// The modal dialog blocks here until it is hidden. Create leaves saveNewItem true as set
	// above, and Cancel or closing the window clears it.
	dialog.setVisible(true);

	if (saveNewItem)
	{
		// The record gets a fresh key from getNewItemRecordValue. The table's column 4 is
		// recomputed by getValueAt each time and is never read from the stored full-number
		// parameter.
		ParseXML newitemnode = getNewItemNode(getNewItemRecordValue());
		
		newitemnode.setNodeParm(itemColumnTags[0].toString(),group1.getSelectedItem().toString());
		newitemnode.setNodeParm(itemColumnTags[1].toString(),group2.getSelectedItem().toString());
		newitemnode.setNodeParm(itemColumnTags[2].toString(),group3.getSelectedItem().toString());
		newitemnode.setNodeParm(itemColumnTags[3].toString(),item.getSelectedItem().toString());
		newitemnode.setNodeParm(itemColumnTags[4].toString(),getFullCode(newitemnode));
		newitemnode.setNodeParm(itemColumnTags[5].toString(),description.getText());
		newitemnode.setNodeParm(itemColumnTags[6].toString(),"Y");
		dialog.dispose();
		// The record goes into both maps and the list tree so table, filter and file stay in step;
		// the sort map is rebuilt before the table is told.
		items.put(newitemnode.dataValue,newitemnode);
		unfiltereditems.put(newitemnode.dataValue,newitemnode);
		itemlist.addSubNode(newitemnode);
		currentSortMap = getSortMapFor(currentSortColumn);
		fireTableDataChanged();
		// Saving writes the file and releases the lock even when the write fails.
		if (!saveAndUnlock())
			JOptionPane.showMessageDialog(mainframe,"There was a problem saving your new \n" + itemlist.dataValue + " and it was not saved, sorry :-(","" + itemlist.dataValue + " Saving Error Message",JOptionPane.ERROR_MESSAGE);
		dialog.dispose();
		return new ComboBoxItem(newitemnode);
	}
	// On cancel, the lock taken for this dialog is released without writing.
	networklock.unlock();
	dialog.dispose();
	return null;
}

public ComboBoxItem OpenNewItem(ParseXML node)
{
return new ComboBoxItem(node);
}

public void cancelNewItem()	{ saveNewItem = false; }

/**
 * Builds a record node with every column parameter set to an empty string and the given record
 * key.
 */
public ParseXML getNewItemNode(String newRecordValue)
{
	ParseXML retityem = new ParseXML();
	
	retityem.nodeName = itemtag;
	retityem.dataValue = newRecordValue;
	
	for (int o=0; o<itemColumnTags.length; o++)
		retityem.setNodeParm(itemColumnTags[o].toString(),"");
		
	return retityem;
}

public ParseXML getNewItemListNode()
{
	ParseXML newnode = new ParseXML();
	newnode.nodeName = itemlisttag;
	newnode.dataValue = "Item";
	return newnode;
}

/**
 * Writes the whole list tree wrapped in an XML element. Any exception returns false; I/O errors
 * also show a message dialog, and all errors print to the console.
 */
protected boolean write_Out_Item_List_File()
{
	Virtualfile vfile = null;
	int returncode = 0;
	try
	{
		vfile = new Virtualfile(8,targetname);
		String buffer = "<XML>\n";
		vfile.writeString(itemlist.getXML(new StringBuffer(buffer)).toString() + "</XML>\n");
		vfile = null;
		return true;
	} catch (FileNotFoundException ioerror)
		{
			JOptionPane.showMessageDialog(null,"Items file not found.",null,JOptionPane.ERROR_MESSAGE);
			System.out.println(ioerror); return false;
		} catch (IOException ioerror3) {
			JOptionPane.showMessageDialog(null,"I/O Error Reading Items File.\n" + ioerror3,null,JOptionPane.ERROR_MESSAGE);
			System.out.println(ioerror3); return false;
		} catch (Exception ioerror2) { System.out.println(ioerror2); return false; }
}

/**
 * Takes the network lock and rereads the file so edits start from the saved state. It returns
 * false without locking when this instance already holds the lock or another holder has it. If the
 * reread fails, the lock is released again.
 */
public boolean lockAndLoad()
{
	if (networklock == null)
		networklock = new NetLock(targetname);
	if (networklock.isLocked)
	{
		JOptionPane.showMessageDialog(null,"Unable to lock the " + "Items List" + " file.\nIt seems you already have it locked!","Already Locked Error",JOptionPane.ERROR_MESSAGE);
		return false;
	}
	if (!networklock.lock())
	{
		JOptionPane.showMessageDialog(null,"Unable to lock the " + "Items List" + " file.\nIt has already been locked by another administrator." ,"Already Locked",JOptionPane.ERROR_MESSAGE);
		return false;
	}
	if (!read_In_Item_List_File())
	{
		networklock.unlock();
		return false;
	}
	return true;
}

/**
 * Needs lockAndLoad to have created the lock object first; the lock is released whether or not the
 * write succeeded.
 */
public boolean saveAndUnlock()
{
	boolean returnvalue = write_Out_Item_List_File();
	networklock.unlock();
	return returnvalue;
}

/**
 * Loads the file into itemlist and unfiltereditems and returns whether a usable list was obtained.
 * A missing file is created with an empty list. An empty file, a parse failure or a file without a
 * list node makes the user choose whether to start a new empty list.
 */
protected boolean read_In_Item_List_File()
{
	boolean notmissingitemlist = true;
	String xmlinput = "";
	Virtualfile vfile = null;
	try
	{
		vfile = new Virtualfile(8,targetname);
		xmlinput = vfile.readString();
		vfile = null;
	} catch (FileNotFoundException ioerror)
		{
			System.out.println("File not found exception.");
			itemlist = getNewItemListNode();
			notmissingitemlist = true;

			// The new empty list is serialized so that the parse below runs on it just as on file
			// content.
			xmlinput = itemlist.getXML(new StringBuffer()).toString();
			write_Out_Item_List_File();
			System.out.println("Initializing new items file.");
		} catch (IOException ioerror3) {
			notmissingitemlist = false;
			JOptionPane.showMessageDialog(null,"I/O Error Reading Items File.\n" + ioerror3,null,JOptionPane.ERROR_MESSAGE);
			System.out.println(ioerror3);
		} catch (Exception ioerror2)
		{ notmissingitemlist = false; System.out.println(ioerror2); }

	if (!xmlinput.equals("") && xmlinput != null)
	{
		ParseXML parser = new ParseXML();
		parser.parseprep(xmlinput);
		boolean goodtogo = false;
		try
		{ goodtogo = parser.parse(); } catch (Exception ehhno) { System.out.println("Error Parsing Items List"); }
		// A parse failure only flags the result; the search for a list node still runs on whatever
		// the parser holds.
		if (!goodtogo)
		{
			JOptionPane.showMessageDialog(null,"File " + targetname + " is not a valid XML file.","Invalid XML",JOptionPane.ERROR_MESSAGE);
			notmissingitemlist = false;
		}
		// When several list nodes exist, the one with the lowest map key is used.
		TreeMap validlists = parser.findOccurancesOf(itemlisttag,new TreeMap());
		if ((validlists.size() == 0) || (validlists == null))
		{
			System.out.println("Item list not found in XML data");
			notmissingitemlist = false;
			itemlist = new ParseXML();
		} else if (validlists.size() == 1) {
			itemlist = (ParseXML)validlists.get(validlists.firstKey());
		} else {
			System.out.println("More than one P3ItemList was found");
			itemlist = (ParseXML)validlists.get(validlists.firstKey());
		}
		if (notmissingitemlist)
		{
			// Parameters on the list node override the full-code flags and the first five column
			// labels.
			if (!itemlist.getNodeParm(fntag).equals(""))
				fnstructure = itemlist.getNodeParm(fntag).toString().toCharArray();
				
			if (!itemlist.getNodeParm("ITEMGROUP1").equals(""))
			{
				String value = itemlist.getNodeParm("ITEMGROUP1").toString();
				if (value.equals(""))
					value = defitemColumnLabels[1].toString();
				itemColumnLabels[0] = value;
			}
			if (!itemlist.getNodeParm("ITEMGROUP2").equals(""))
			{
				String value = itemlist.getNodeParm("ITEMGROUP2").toString();
				if (value.equals(""))
					value = defitemColumnLabels[1].toString();
				itemColumnLabels[1] = value;
			}
			if (!itemlist.getNodeParm("ITEMGROUP3").equals(""))
			{
				String value = itemlist.getNodeParm("ITEMGROUP3").toString();
				if (value.equals(""))
					value = defitemColumnLabels[2].toString();
				itemColumnLabels[2] = value;
			}
			if (!itemlist.getNodeParm("ITEMNUMBER").equals(""))
			{
				String value = itemlist.getNodeParm("ITEMNUMBER").toString();
				if (value.equals(""))
					value = defitemColumnLabels[3].toString();
				itemColumnLabels[3] = value;
			}
			if (!itemlist.getNodeParm("ITEMFULLNUMBER").equals(""))
			{
				String value = itemlist.getNodeParm("ITEMFULLNUMBER").toString();
				if (value.equals(""))
					value = defitemColumnLabels[4].toString();
				itemColumnLabels[4] = value;
			}
			itemlist.setNodeParm(versionParameterTag,"1.0");
			unfiltereditems = new TreeMap();
			if (itemlist.sub != null)
			{
				// Only P3ITEMRECORD nodes under the list node become records.
				unfiltereditems = itemlist.sub.findOccurancesOf("P3ITEMRECORD",unfiltereditems);
			}
				// Starts with every active record visible, plus the selected one, ordered by full
				// code.
				setFilter("",4,true,selectedItemIndex);
				currentSortMap = getSortMapFor(4);
		}
	} else {
		notmissingitemlist = false;
		System.out.println("Empty File");
	}
	
	if (!notmissingitemlist)
	{
		if (0 == JOptionPane.showConfirmDialog(null,"READ CAREFULLY The Items.xml file seems to be either missing, corrupt or inaccessible.\n\n" +
		"If this is your first time using the Items manager select YES to initialize your items list file.\n\n" + 
		"If you already have an established items file, you should select NO and contact P3Software support\n" +
		"for assistance in finding or salvaging your data.","Items File Missing, Corrupt or Inaccessible",JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE))
		{
			// A yes answer replaces the list with a new empty one, writes it, and the method then
			// reports success.
			itemlist = getNewItemListNode();
			write_Out_Item_List_File();
			notmissingitemlist = true;
		}
	}
	return notmissingitemlist;
}

public int getRowCount() { return items.size(); }
/**
 * Eight columns: seven tagged ones plus the select column 7.
 */
public int getColumnCount() { return itemColumnLabels.length; }

public String getColumnName(int columnIndex)	{ return itemColumnLabels[columnIndex].toString(); }

protected Vector get_ColumnNames()
{
	Vector retval = new Vector();
	for (int i=0; i < itemColumnLabels.length; i++)
		retval.add(itemColumnLabels[i]);
	return retval;
}

static Class stringClass;
static Class booleanClass;

/**
 * Column 7 is text and column 6 a Boolean shown as a check box; every other column takes the class
 * of the blank record's value for that column. The two static fields cache the looked-up classes.
 */
public Class getColumnClass(int c)
{
	Class returnedclass = null;
	if (c == 7) { if (stringClass == null) { stringClass = class$("java.lang.String"); } returnedclass = stringClass; }
	else if (c == 6) { if (booleanClass == null) { booleanClass = class$("java.lang.Boolean"); } returnedclass = booleanClass; }
	else { returnedclass = exampleitem.getNodeParm(itemColumnTags[c].toString()).getClass(); }
	return returnedclass;
}

/**
 * The full code (4) is derived and the select column (7) is fixed text, so neither can be edited.
 */
public boolean isCellEditable(int row,int col)
{ if (((col == 4) || (col == 7))) return false; else return true; }

/**
 * The row index resolves through the current sort order; column 7 returns its fixed text even for
 * a row past the end.
 */
public Object getValueAt(int row,int col)
{
	if (col == 7)
		return "Select Item";
	ParseXML inode = getRow(row);
	if (inode != null)		
		return getValueAt(inode,col);
	return null;
}

/**
 * Column 4 is computed from the parts on every call; column 6 maps "Y" to true and anything else
 * to false.
 */
public Object getValueAt(ParseXML row,int col)
{
	if (col == 4)
		return getFullCode(row);
	if (col == 6)
		return new Boolean(row.getNodeParm(itemColumnTags[6].toString()).equals("Y"));
	return row.getNodeParm(itemColumnTags[col].toString());
}

/**
 * Writing column 6 stores "Y" for true and an empty string for false, the inverse of getValueAt.
 */
public void setValueAt(Object value,int row,int col)
{
	if (col == 7) return;
	ParseXML inode = getRow(row);
	if (inode != null)
		if (col == 6)
		{
			String newval = ""; if ((Boolean)value) newval = "Y";
			inode.setNodeParm(itemColumnTags[col].toString(),newval);
		} else {
			inode.setNodeParm(itemColumnTags[col].toString(), value);
		}
	fireTableRowsUpdated(row,row);
}

/**
 * Derives a key from the current time in seconds as lowercase hex, stepping up by one while the
 * key is already in items; e.g. if "ff" is taken, "100" is tried next. After 1000 tries it stops
 * and returns the last candidate.
 */
public String getNewItemRecordValue()
{
	String datavalue = "";
	boolean gottakey = false;
	int attempts = 0;
	long timeinhex = 0;
	
	timeinhex = new Date().getTime() / 1000;
	
	while (gottakey == false && attempts != 1000)
	{
		datavalue = Long.toHexString(timeinhex);
		if (!items.containsKey(datavalue))
			gottakey = true;
		attempts++;
		timeinhex++;
	}
	return datavalue;
}

/**
 * Walks the sort map's values up to the row, so each lookup is linear in the row number. A row at
 * or past the end gives null, and so does a negative row, because the loop then never runs.
 */
public ParseXML getRow(int row)
{
	if (row < currentSortMap.size())
	{
		Iterator it = currentSortMap.values().iterator();
		ParseXML inode = null;
			for (int i=0;i<row+1;i++)
				inode = (ParseXML)it.next();
		return inode;
	}
	return null;
}

/**
 * The row must exist; the record is removed from both maps and the list tree before the sort map
 * is rebuilt.
 */
public boolean deleteRow(int row)
{
	ParseXML inode = getRow(row);

	items.remove(inode.dataValue);
	unfiltereditems.remove(inode.dataValue);
	itemlist.removeNode(inode);
	
	currentSortMap = getSortMapFor(currentSortColumn);
	fireTableRowsDeleted(row,row);
	return true;
}

/**
 * Clones the record under a new key by copying parameter names and values, position by position,
 * into the new node's slots. It then prefixes the description with "Copy of" and marks the copy
 * active; nothing is written to the file here.
 */
public boolean copyRow(int row)
{
	ParseXML inode = getRow(row);
	if (inode != null)
	{
		String dataValue = getNewItemRecordValue();
		if (dataValue.equals(""))
		{
				JOptionPane.showMessageDialog(null,"There was problem creating a unique key for the new record.\nContact P3Software support if this problem persists.","Unique Key Error",JOptionPane.ERROR_MESSAGE);
				return false;
		}
		ParseXML newitemnode = getNewItemNode(dataValue);
	
		for (int i=0; i<inode.parmname.size(); i++)
		{
			newitemnode.parmname.setElementAt(inode.parmname.elementAt(i),i);
			newitemnode.parmvalue.setElementAt(inode.parmvalue.elementAt(i),i);
		}
		
		String newdesc = "Copy of " + newitemnode.getNodeParm("ITEMDESCRIPTION");
		newitemnode.setNodeParm("ITEMDESCRIPTION",newdesc);
		newitemnode.setNodeParm("ACTIVE","Y");
		
		items.put(newitemnode.dataValue,newitemnode);
		unfiltereditems.put(newitemnode.dataValue,newitemnode);
		itemlist.addSubNode(newitemnode);
		currentSortMap = getSortMapFor(currentSortColumn);
		fireTableDataChanged();
		return true;
	} else {
		return false;
	}
}

/**
 * Adds a blank active record under a new key; it is not written to the file here.
 */
public boolean insertNewRow()
{
	String dataValue = getNewItemRecordValue();

	if (dataValue.equals(""))
	{
		JOptionPane.showMessageDialog(null,"There was problem creating a unique key for the new record.\nContact P3Software support if this problem persists.","Unique Key Error",JOptionPane.ERROR_MESSAGE);
		return false;
	}
	
	ParseXML newitemnode = getNewItemNode(dataValue);

	newitemnode.setNodeParm("ACTIVE","Y");
	
	items.put(newitemnode.dataValue,newitemnode);
	unfiltereditems.put(newitemnode.dataValue,newitemnode);
	itemlist.addSubNode(newitemnode);
	currentSortMap = getSortMapFor(currentSortColumn);
	fireTableDataChanged();
	return true;
}

/**
 * Builds the row order from the visible records. E.g. value "A" with key "ff" gets sort key "Aff",
 * so two records both valued "A" sort by their keys. Values compare as strings, so numbers sort as
 * text.
 */
public TreeMap getSortMapFor(int column)
{
	TreeMap returnmap = new TreeMap();
	for (ParseXML inode : (Collection<ParseXML>)items.values())
		returnmap.put(getValueAt(inode,column) + inode.dataValue, inode);
	return returnmap;
}

public void sortBy(int column)
{
	currentSortMap = getSortMapFor(column);
}

/**
 * Finds the first visible record, in key order, whose full code equals whatnode, or null if there
 * is none.
 */
public ParseXML getItemNode(String whatnode)
{
	for (ParseXML inode : (Collection<ParseXML>)items.values())
	{
		if (whatnode.equals(getFullCode(inode)))
			return inode;
	}
	return null;
}

/**
 * Resets the filter to active records plus the selected one, then lists the active records by full
 * code after a blank entry.
 */
public ComboBoxModel getItemComboBoxModel()
{

	DefaultComboBoxModel returnvalue = new DefaultComboBoxModel();
	returnvalue.addElement("");
	sortBy(4);
	
	setFilter("",4,true,selectedItemIndex);
	
	for (ParseXML inode : (Collection<ParseXML>)currentSortMap.values())
	{
		if (inode.getNodeParm("ACTIVE").equals("Y"))
		{
			returnvalue.addElement(new ComboBoxItem(inode));
		}
	}
	return returnvalue;
}

/**
 * Looks the key up across all records, not only the visible ones; an unknown key gives an empty
 * string.
 */
public String getFullCode(String inode)
{
	ParseXML parameter = (ParseXML)unfiltereditems.get(inode);
	if (parameter != null)
		return getFullCode(parameter);
	return "";
}

/**
 * Joins the parts whose flag is Y with dashes, the fifth flag taking the description; e.g. flags
 * YYNYN with East, Ops and item 12 give East-Ops-12. With every flag N the result is empty.
 */
public String getFullCode(ParseXML row)
{
	String buffer = "";
	String delim = "";
	if (fnstructure[0] == 'Y')
	{
		buffer += delim + row.getNodeParm(itemColumnTags[0].toString());
		delim = "-"; 
	}
	if (fnstructure[1] == 'Y')
	{
		buffer += delim + row.getNodeParm(itemColumnTags[1].toString());
		delim = "-"; 
	}
	if (fnstructure[2] == 'Y')
	{
		buffer += delim + row.getNodeParm(itemColumnTags[2].toString());
		delim = "-"; 
	}
	if (fnstructure[3] == 'Y')
	{
		buffer += delim + row.getNodeParm(itemColumnTags[3].toString());
		delim = "-"; 
	}
	if (fnstructure[4] == 'Y')
	{
		buffer += delim + row.getNodeParm(itemColumnTags[5].toString());
		delim = "-";
	}
	return buffer;
}

public String getCompleteCode(String inode)
{
	ParseXML parameter = (ParseXML)unfiltereditems.get(inode);
	if (parameter != null)
		return getCompleteCode(parameter);
	return "";
}

/**
 * Joins all four code parts and the description with dashes whatever the flags, so an empty part
 * still gets its dash; e.g. A, empty, C, 1, Bolt give A--C-1-Bolt.
 */
public String getCompleteCode(ParseXML row)
{
	String buffer = "";
	String delim = "";

		buffer += delim + row.getNodeParm(itemColumnTags[0].toString());
		delim = "-"; 
		buffer += delim + row.getNodeParm(itemColumnTags[1].toString());
		delim = "-"; 
		buffer += delim + row.getNodeParm(itemColumnTags[2].toString());
		delim = "-"; 
		buffer += delim + row.getNodeParm(itemColumnTags[3].toString());
		delim = "-"; 
		buffer += delim + row.getNodeParm(itemColumnTags[5].toString());
		delim = "-";
	return buffer;
}

// **********************************
	
	public void setFilter(String filterText, int column, boolean activeOnly, String selectedItem)
	{
		// Rebuilds items from unfiltereditems. A record passes when its column text contains
		// filterText, and an empty filter keeps every record. If activeOnly is set, the record
		// must also have ACTIVE equal to Y.
		selectedItemIndex = selectedItem;
		//set contents of items at treemap based on current filter condition
		// filter condition consists of text field search on a particular column
		// DEFAULT filter condition is show all
		
		items.clear();
		
		Iterator unfiltereditems_iter = unfiltereditems.values().iterator();
		
		while (unfiltereditems_iter.hasNext())
		{
			boolean copyhere = true;
			boolean selected = false;
			ParseXML inode = (ParseXML)unfiltereditems_iter.next();
					
			if (filterText== "")
			{				
				copyhere = true;					
			} 
			else if (getValueAt(inode,column).toString().indexOf(filterText) != -1)
			{				
				copyhere = true;				
			} 
			else 
			{
				copyhere = false;
			}
			
			// apply additional filter condition based on 'Active' being marked yes (Y)
			if (copyhere)
			{
				if (activeOnly)
				{
					if (!(inode.getNodeParm("ACTIVE").equals("Y")))
					{
					    copyhere = false;
					}
				}
			}

			// the currently selected item is always kept
			if (inode.dataValue.equals(selectedItemIndex))
				selected = true;

			if (selected)
				copyhere = selected;
			
			if (copyhere)
			{				
				items.put(inode.dataValue, inode);
			}
			// The sort map is rebuilt and the table notified after every record inside the loop,
			// so the last pass reflects the whole filtered set. With no records at all, neither
			// happens and currentSortMap keeps its old contents.
			sortBy(column);
			fireTableDataChanged();
		}

	}
    

/**
 * Resolves a class by name and turns a missing class into NoClassDefFoundError.
 */
static Class class$(String s)
{
try
    {
	    return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception)
    {
	    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
	}
}

/**
 * Combo box entry wrapping a record node; it displays the record's full code, or "null node" when
 * built without one.
 */
public class ComboBoxItem
{
	ParseXML node = null;
	
	public ComboBoxItem(ParseXML node)
	{
		this.node = node;
	}
	
	public String toString()
	{
		if (node != null)
		{
			return getValueAt(node,4).toString();
		}
		return "null node";
	}
	
}
	
	
	
}
