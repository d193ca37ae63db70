/*
 * Runs a modal Swing manager for the shared item list, using the Data_Item_List singleton directly
 * as the JTable model, so every insert, delete, sort, filter and save is delegated to it. Each
 * constructor first calls lockAndLoad; if that fails the dialog is disposed and never built or
 * shown. init builds the menus, search row and table, then wires them to methods here that call
 * into the list. A child dialog hosts configPanel for editing the item label, the column names and
 * which fields make up the visible name, writing each change to the list file. When opened from
 * another dialog, a Select button column records the chosen item key both here and in the list,
 * and closing saves and unlocks before disposing.
 */
package valnolia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class Item_List_Dialog extends JDialog{
	/**
	 * Declared before the menu items because their field initialisers read dil.itemlist.dataValue,
	 * and fields initialise in declaration order.
	 */
	Data_Item_List dil = Data_Item_List.get_Pointer();	

	//Main Menu components
	JMenuBar jmb = new JMenuBar();
	JMenu jmList = new JMenu("List");
		JMenuItem jmiPrint = new JMenuItem("Print List");
		JMenuItem jmiConfig = new JMenuItem("Configure  List");
		JMenuItem jmiClose = new JMenuItem("Close & Save");
	JMenu jmRecords = new JMenu("Records");
		JMenuItem jmiNew = new JMenuItem("Insert New Record");
		JMenuItem jmiCopy = new JMenuItem("Copy Record");
		JMenuItem jmiDelete = new JMenuItem("Delete Record");
	JMenu jmHelp = new JMenu("Help");
		/**
		 * These help labels take the item label once, at construction, so updateItemNameLabel does
		 * not rename them.
		 */
		JMenuItem jmiHOvw = new JMenuItem("About the "+dil.itemlist.dataValue+"  List");
		JMenuItem jmiHUse = new JMenuItem("Using the "+dil.itemlist.dataValue+"  List");
		JMenuItem jmiHCon = new JMenuItem("Configuring the "+dil.itemlist.dataValue+"  List");

	
	//Search panel items
	JLabel mainLabel = new JLabel();
	JButton insertBtn = new JButton("New Record");
	JButton closeBtn = new JButton("Close");
	JButton copyBtn = new JButton("Copy Record");
	JLabel searchLabel = new JLabel();
	JTextField searchbox = new JTextField();
	JCheckBox jcbActiveOnly = new JCheckBox("Show Active Items Only",true);
	
	//List table items
	JTable itemTable=null;
	JScrollPane itemScroller=null;
	
	
	//Configuration panel iTems
	JPanel configPanel = new JPanel();
	JButton cfCloseBtn = new JButton("Close");
	JButton renameBtn = new JButton("Rename Column");

	JLabel cnmLabel = new JLabel("Column Name Manager");
	JLabel cmnInstrux = new JLabel();
	JTextField cnmEditor = new JTextField();
	JComboBox colSelector = new JComboBox();

	JLabel fnInstrux = new JLabel();
	JLabel fnLabel = new JLabel("Item Label Editor");
	JTextField fnEditor = new JTextField();

	JLabel ftInstrux = new JLabel();
	JLabel ftLabel = new JLabel("Visible Name Configuration");

	JCheckBox ftincGroup1 = new JCheckBox("Item Code Column 1",true);
	JCheckBox ftincGroup2 = new JCheckBox("Item Code Column 2",true);
	JCheckBox ftincGroup3 = new JCheckBox("Item Code Column 3",true);
	JCheckBox ftincGroup4 = new JCheckBox("Item Code Column 4",true);
	JCheckBox ftincDes = new JCheckBox("Description",true);


	//Item currently selected for the calling job dialog
	String selectedItemIndex = "";
	
	
	
	//Global details
	Data_User_Settings user = Data_User_Settings.get_Pointer();
	Font big18 = new Font("Dialog",Font.BOLD,18);
	Font big = new Font("Dialog",Font.BOLD,12);
	Font std = new Font("Dialog",Font.PLAIN,10);
	
	/**
	 * Set true only by the Frame constructor, before init runs, so setTableConfig removes the
	 * Select column from the view for stand-alone use.
	 */
	boolean noJob = false;

	/**
	 * Stand-alone entry point: setModal(true) is applied before setVisible, so setVisible blocks
	 * until the dialog is disposed, and osxKludge runs only after it closes.
	 */
	public Item_List_Dialog(Frame parent){
		super(parent,false);//Main use non job item list manager
		// On a failed lock or load nothing is built and init never runs.
		if (!dil.lockAndLoad()){
			this.dispose();
		}else{
			noJob = true;
			init();
			this.setLocationRelativeTo(parent);
			this.setModal(true);
			this.setVisible(true);
			Global.osxKludge();
		}
	}

	
	
	
	/**
	 * Picker entry point: in is the key (dataValue) of the caller's current item, and "" means
	 * none; the table is scrolled toward that item before the blocking setVisible.
	 */
	public Item_List_Dialog(Dialog parent,String in){
		super(parent,false);//Job use, selects an item for the calling dialog
		if (!dil.lockAndLoad()){
			this.dispose();
			
		}else{
		init();
		//Move to the selected item in the list msnager.
		selectedItemIndex = in;
		dil.selectedItemIndex = in;
		if (!selectedItemIndex.equals("")){
			// Looks the item up by key, then walks the current sort order to find its row; if no
			// node matches, itemCount stays 0 and no scrolling happens.
			ParseXML selectedItem = (ParseXML) dil.items.get(in);
			int counter=0;
			int itemCount = 0;
			Iterator ti = dil.currentSortMap.values().iterator();
			while (ti.hasNext()){
				if (ti.next().equals(selectedItem)){
					itemCount = counter;
					break;
				}
				counter++;
			}
			counter = itemCount;
			// Scrolls so the item sits about 13 rows below the top, e.g. row 30 moves the visible
			// rectangle down 17 rows, while rows 0 to 13 need no scroll.
			if (counter<14){
				counter = 0;
			}else{
				counter = counter - 13;
			}
			Rectangle tv = itemTable.getVisibleRect();
				tv.y += counter * itemTable.getRowHeight();
				itemTable.scrollRectToVisible(tv);
		}
		this.setLocationRelativeTo(parent);
		this.setModal(true);
		this.setVisible(true);
		Global.osxKludge();
		}
	}
	
	
	
	
	
	
	

	/**
	 * Builds the whole UI with absolute positioning (null layout) and must run after lockAndLoad,
	 * because it reads labels, column names and the name structure from dil.
	 */
	public void init(){
		this.setSize(800,600);
		this.setResizable(false);
		this.getContentPane().setLayout(null);
		//Set the menu bar
		this.setJMenuBar(jmb);
		jmb.add(jmList);
			jmList.add(jmiPrint);
			// Only role 0 gets the Configure entry and, below, the Delete entry; other roles never
			// see them.
			if (user.getUserRole()==0){
				jmList.add(jmiConfig);
			}
			jmList.add(jmiClose);
		jmb.add(jmRecords);
			jmRecords.add(jmiNew);
			jmRecords.add(jmiCopy);
			if (user.getUserRole()==0)
				jmRecords.add(jmiDelete);
		jmb.add(jmHelp);
			jmHelp.add(jmiHOvw);
			jmHelp.add(jmiHUse);
			jmHelp.add(jmiHCon);
			
			// All three help items open the same page, and any failure to launch the browser is
			// silently ignored.
			jmiHOvw.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					try{
						BrowserLauncher.openURL(Global.helpURL+"main.html");
					}catch(Exception e){
						//An exception occurred trying to load the help tool....
					}
				}
			});

			jmiHUse.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					try{
						BrowserLauncher.openURL(Global.helpURL+"main.html");
					}catch(Exception e){
						//An exception occurred trying to load the help tool....
					}
				}
			});
			jmiHCon.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					try{
						BrowserLauncher.openURL(Global.helpURL+"main.html");
					}catch(Exception e){
						//An exception occurred trying to load the help tool....
					}
				}
			});		
		
		//Add the listener to close and save.....
		jmiClose.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				saveAndClose();
			}
		});
		//Add listener for print
		jmiPrint.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				runReport();
			}
		});
		//Listener for configuration dialog
		jmiConfig.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				openConfig();
			}
		});
		//Data manipulation buttons
		jmiNew.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				openNewItem(null);
			}
		});
		// Uses the selected row as a template, so the new-item editor opens pre-filled with a
		// copy.
		jmiCopy.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				int rowToCopy = itemTable.getSelectedRow();
				openNewItem(dil.getRow(rowToCopy));
			}
		});
		// After a confirmed delete the row above is selected, e.g. deleting row 5 selects row 4,
		// while deleting row 0 keeps row 0; the row count check skips selection once the table is
		// empty.
		jmiDelete.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				int bAnswer = JOptionPane.showConfirmDialog(null,"Caution, deleting records that are assigned to jobs can cause problems.\n" +
						"It is better to deactivate records rather than deleting them.\n" +
						"Would you still like to delete the item?",
						"Delete Record Confirmation",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.WARNING_MESSAGE);
				if (bAnswer != JOptionPane.YES_OPTION)
					return;
				else{
					int rowToDelete = itemTable.getSelectedRow();
					if (rowToDelete < 0)
						return;
					dil.deleteRow(rowToDelete);
					//Select the row above the deleted one
					if (rowToDelete>0)
						rowToDelete--;
					if (rowToDelete < itemTable.getRowCount())
						itemTable.setRowSelectionInterval(rowToDelete,rowToDelete);
				}
			}
		});
		
		this.setTitle(dil.itemlist.dataValue+" List Manager");
		
		//Set up the table....
		itemTable = new JTable();
			// Because dil is the model itself, the fireTable calls made on dil elsewhere refresh
			// this table directly.
			itemTable.setModel(dil);
			itemTable.setVisible(true);
			// Must follow setModel, since it indexes columns 0 to 7 that JTable creates from the
			// model.
			setTableConfig();

		itemScroller = new JScrollPane();
			itemScroller.getViewport().add(itemTable);
			itemScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			itemScroller.setSize(785, 450);
			itemScroller.setLocation(5,90);
			itemScroller.setVisible(true);
		this.getContentPane().add(itemScroller);
		
		
		//Set up the search panel
		Global.p3init(searchbox,this.getContentPane(),true,std,150,20,300,65);
		Global.p3init(searchLabel,this.getContentPane(),true,std,150,20,300,45);
		Global.p3init(jcbActiveOnly,this.getContentPane(),true,std,200,20,455,65);
		Global.p3init(mainLabel,this.getContentPane(),true,big18,380,30,5,5);
		Global.p3init(insertBtn,this.getContentPane(),true,std,100,25,490,5);
		Global.p3init(copyBtn,this.getContentPane(),true,std,100,25,590,5);
		Global.p3init(closeBtn,this.getContentPane(),true,std,100,25,690,5);
		
		
		// The label text comes from the ITEMFULLNUMBER parameter of the list node.
		searchLabel.setText("Search "+dil.itemlist.getNodeParm("ITEMFULLNUMBER")+" for:");
		mainLabel.setText(dil.itemlist.dataValue+" List Manager");
		
		jcbActiveOnly.setSelected(true);
		// Toggling the active-only box reapplies the filter with the current search text.
		jcbActiveOnly.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				setFilter();
			}
		});

		insertBtn.setMargin(new Insets(3,3,3,3));
		insertBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				openNewItem(null);
			}
		});
		copyBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				int rowToCopy = itemTable.getSelectedRow();
				openNewItem(dil.getRow(rowToCopy));
			}
		});				
		closeBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				saveAndClose();
			}
		});
		
		//Add document listener for search.
		searchbox.setDocument(new PlainDocument(){
			public void insertString(int offset,String str,AttributeSet a)throws BadLocationException{
				super.insertString(offset,str,a);
				setFilter();
			}
			public void remove(int offset,int len)throws BadLocationException{
				super.remove(offset,len);
				setFilter();
			}
		});
		
		
		//Add GUI componens to configuration panel
		configPanel.setLayout(null);
		configPanel.setBorder(new EtchedBorder());
		configPanel.setSize(785,120);
		configPanel.setLocation(5, 400);

		Global.p3init(cfCloseBtn,configPanel,true,std,100,25,410,5);
		
		Global.p3init(fnEditor,configPanel,true,std,120,25,5,35);
		Global.p3init(fnInstrux,configPanel,true,std,300,60,200,35);
		Global.p3init(fnLabel,configPanel,true,big,100,25,5,5);
		
		Global.p3init(cmnInstrux,configPanel,true,std,300,110,200,110);
		Global.p3init(cnmLabel,configPanel,true,big,200,25,5,85);
		Global.p3init(colSelector,configPanel,true,std,120,25,5,115);
		Global.p3init(cnmEditor,configPanel,true,std,120,25,5,145);
		Global.p3init(renameBtn,configPanel,true,std,120,25,5,175);
		
		Global.p3init(ftInstrux,configPanel,true,std,300,120,200,230);
		Global.p3init(ftLabel,configPanel,true,big,300,25,5,220);
		
		Global.p3init(ftincGroup1,configPanel,true,std,120,20,10,250);
		Global.p3init(ftincGroup2,configPanel,true,std,120,20,10,270);
		Global.p3init(ftincGroup3,configPanel,true,std,120,20,10,290);
		Global.p3init(ftincGroup4,configPanel,true,std,120,20,10,310);
		Global.p3init(ftincDes,configPanel,true,std,120,20,10,330);
		//Set button text data/ action listeners.
		fnEditor.setColumns(12);
		fnEditor.setText(dil.itemlist.dataValue);
		// The label change is applied only when the editor loses focus, not on each keystroke.
		fnEditor.addFocusListener(new FocusAdapter(){
			public void focusLost(FocusEvent fe){
				updateItemNameLabel();
			}
		});
		
		fnInstrux.setText("<HTML><BODY Style='" +
				"font-family: Arial, Helvetica, sans-serif; " +
				"font-size: 9px; " +
				"color: #000000;" +
				"' >" +
				"The \"Item List Label\" is the name that is used to refer to " +
				"the items (or whatever you want to call them) listed on the " +
				"item manager dialog. It is also used on the job master dialog, " +
				"this dialog and various reports." +
				"</BODY></HTML>");
		cmnInstrux.setText("<HTML><BODY Style='" +
				"font-family: Arial, Helvetica, sans-serif; " +
				"font-size: 9px; " +
				"color: #000000;" +
				"' >" +
				"The Item Code Columns on the item manager are customizable to the " +
				"particular terms used in your organization. To rename a column:<BR> " +
				"1) Select the column <BR>  " +
				"2) Edit the name <BR> 3) click the Rename button." +
				"</BODY></HTML>");
		ftInstrux.setText("<HTML><BODY Style='" +
				"font-family: Arial, Helvetica, sans-serif; " +
				"font-size: 9px; " +
				"color: #000000;" +
				"' >" +
				"The \"Visible Name\" field of the items table can be customized to include " +
				"(or not) the 4 item group codes and item description." +
				"The Visible Name is used on the, item list manager, job master, job list " +
				"and reports dialogs to show the item as a single string of text. The non-visible " +
				"columns can still be used for reporting roll ups etc. Check the components " +
				"you want included in the Visible Name." +
				" </BODY></HTML>");
		
		fnInstrux.setVerticalAlignment(SwingConstants.TOP);
		cmnInstrux.setVerticalAlignment(SwingConstants.TOP);
		ftInstrux.setVerticalAlignment(SwingConstants.TOP);
		
		// The model's first entry is blank and stands for "no column chosen"; ConfigButtonClicked
		// relies on that offset.
		colSelector.setModel(getColumSelectionModel());
		
		// Choosing a column copies its current name into the editor, ready to be edited and
		// renamed.
		colSelector.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					cnmEditor.setText(colSelector.getSelectedItem().toString());
					cnmEditor.requestFocus();
				}	
		});
		
		cnmEditor.setColumns(12);
		
		renameBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				ConfigButtonClicked();
			}
		});
		
		
		
		// fnstructure holds one flag per visible-name part: positions 0 to 3 are the four code
		// columns and position 4 is the description, with 'Y' meaning included.
		ftincGroup1.setText(dil.itemColumnLabels[0].toString());
		ftincGroup1.setSelected(dil.fnstructure[0]=='Y');
			
		ftincGroup2.setText(dil.itemColumnLabels[1].toString());
		ftincGroup2.setSelected(dil.fnstructure[1]=='Y');
		
		ftincGroup3.setText(dil.itemColumnLabels[2].toString());
		ftincGroup3.setSelected(dil.fnstructure[2]=='Y');
			
		ftincGroup4.setText(dil.itemColumnLabels[3].toString());
		ftincGroup4.setSelected(dil.fnstructure[3]=='Y');
			
		ftincDes.setSelected(dil.fnstructure[4]=='Y');

		// A pending cell edit is committed first, so it reaches the model before saveAndClose
		// writes the list.
		this.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent we){
				stopEditingCell();
				saveAndClose();
			}
		});

		// Finds the row whose key matches selectedItemIndex in the current sort order; with no
		// match rowrx ends equal to the size and nothing is selected.
		Iterator ii = dil.currentSortMap.values().iterator();
		int rowrx = 0;
		while (ii.hasNext()){
			ParseXML dot = (ParseXML) ii.next();
			if (dot.dataValue.equals(selectedItemIndex)){//The current job or whatever
				break;
			}
			rowrx++;	
		}
		if (rowrx<dil.currentSortMap.size())
			itemTable.setRowSelectionInterval(rowrx,rowrx);
		
		itemTable.requestFocus();
		
	}//End init

	
	
	
	
	//Methods to deal with the table and its contents
	
	public void runReport(){
		// The wait cursor covers the whole Print_Table_Report constructor call, which is where the
		// report runs.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		new Print_Table_Report(itemTable,"Items Report",600);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	
	
	/**
	 * A null argument opens a blank editor, otherwise the node is used as a template; a null
	 * result means the user cancelled.
	 */
	private void openNewItem(ParseXML in){
		//Open the new Item editor
		Data_Item_List.ComboBoxItem exitItem = dil.OpenNewItem(this,"","",in);
		if (exitItem == null) return; // cancelled
		//Select the new item and move the panel to the new location when and if it returns....
		Iterator ii = dil.currentSortMap.values().iterator();
		int rowrx = 0;
		while (ii.hasNext()){
			// Counts rows in sort order until the new node is found, then selects it and scrolls
			// so it is about 15 rows below the top. Unlike the constructor, this sets an absolute
			// y, e.g. row 40 gives y = 25 row heights.
			if (!ii.next().equals(exitItem.node)){
				rowrx++;
			}else{
				itemTable.setRowSelectionInterval(rowrx,rowrx);
				//Set the location by row number calculation....
				if (rowrx<15){
					rowrx=0;
				}else{
					rowrx=rowrx-15;
				}
				Rectangle tv = itemTable.getVisibleRect();
				tv.y = rowrx * itemTable.getRowHeight();
				itemTable.scrollRectToVisible(tv);
				break;
			}
		}

	}//opennewitem
	
	
	/**
	 * Shows configPanel in a child JDialog at a fixed position; its Close button saves every
	 * setting from the panel.
	 */
	public void openConfig(){
		//Set up a dialog to host configPanel   configPanel
		final JDialog dd = new JDialog(this,"Item Configuration panel");
		// Copies each checkbox into fnstructure, stores it as a string under fntag, writes the
		// list file, and fires an update over all rows so the visible names are redrawn.
		cfCloseBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				//Save the changes and update the underlying table panels
				if (ftincGroup1.isSelected()){
					dil.fnstructure[0]='Y';
				}else{
					dil.fnstructure[0]='N';
				}
				if (ftincGroup2.isSelected()){
					dil.fnstructure[1]='Y';
				}else{
					dil.fnstructure[1]='N';
				}
				if (ftincGroup3.isSelected()){
					dil.fnstructure[2]='Y';
				}else{
					dil.fnstructure[2]='N';
				}
				if (ftincGroup4.isSelected()){
					dil.fnstructure[3]='Y';
				}else{
					dil.fnstructure[3]='N';
				}
				if (ftincDes.isSelected()){
					dil.fnstructure[4]='Y';
				}else{
					dil.fnstructure[4]='N';
				}

				dil.itemlist.setNodeParm(dil.fntag,new String(dil.fnstructure));
				
				dil.write_Out_Item_List_File();
				
				dil.fireTableRowsUpdated(0,dil.getRowCount()-1);
				
				dd.setModal(false);
				dd.setVisible(false);
				dd.dispose();
				
			}
		});
		dd.setResizable(false);
		dd.setLocation(100,100);
		dd.getContentPane().add(configPanel);
		dd.setSize(520,400);
		dd.setVisible(true);
		dd.setModal(true);
	}
	
	
	
	


	
	/**
	 * If saveAndUnlock fails, the dialog stays open and keeps its lock.
	 */
	public void saveAndClose(){
		if (!dil.saveAndUnlock())
			return;
		//Close and kill the JDialog
		this.setVisible(false);
		this.dispose();
	}
	
	



	/**
	 * Commits an active cell edit through the column's own editor, or the table's default editor
	 * for that column class, and ignores any exception.
	 */
	public void stopEditingCell(){
		try{
			int editingCol = itemTable.getEditingColumn();
			if (editingCol> -1){
				TableColumn col = itemTable.getColumnModel().getColumn(editingCol);
				TableCellEditor currentCellEditor = col.getCellEditor();
				if (currentCellEditor == null){
					currentCellEditor = itemTable.getDefaultEditor(itemTable.getColumnClass(editingCol));
				}
				if (currentCellEditor != null){
					currentCellEditor.stopCellEditing();
				}
			}
		}catch(Exception e){}
	}	
	
	
	
	/**
	 * Applies the widths for model columns 0 to 7 and installs the button renderer on column 7; it
	 * is called again after every column rename, because a structure change rebuilds the columns.
	 */
	public void setTableConfig(){
		
		itemTable.getColumnModel().getColumn(0).setPreferredWidth(70);
		itemTable.getColumnModel().getColumn(1).setPreferredWidth(70);
		itemTable.getColumnModel().getColumn(2).setPreferredWidth(70);
		itemTable.getColumnModel().getColumn(3).setPreferredWidth(70);
		itemTable.getColumnModel().getColumn(4).setPreferredWidth(140);
		itemTable.getColumnModel().getColumn(5).setPreferredWidth(200);
		itemTable.getColumnModel().getColumn(6).setPreferredWidth(40);
		itemTable.getColumnModel().getColumn(7).setPreferredWidth(120);
		itemTable.setColumnSelectionAllowed(false);

		Util_Button_TableCellRenderer ubtcr = new Util_Button_TableCellRenderer(this);
		itemTable.getColumnModel().getColumn(7).setCellRenderer(ubtcr);
		
		// Only the view column is removed; the model still has column 7, which is why the click
		// handler below checks the model index.
		if (noJob){
			itemTable.getColumnModel().removeColumn(itemTable.getColumnModel().getColumn(7));
		}
		
		// Makes the table commit an edit when it loses focus, e.g. when a button is clicked
		// mid-edit.
		itemTable.putClientProperty("terminateEditOnFocusLost",Boolean.TRUE);
		//Sort by the clicked header column
		itemTable.getTableHeader().addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent me){
				TableColumnModel tcm = itemTable.getColumnModel();
				int columnv = tcm.getColumnIndexAtX(me.getX());
				int columnModel = itemTable.convertColumnIndexToModel(columnv);
				if (me.getClickCount()>0 && columnModel != -1){
					dil.sortBy(columnModel);
				}
			}
		});
		//Set the row selection method....
		itemTable.addMouseListener(new MouseAdapter(){
			public void mouseClicked(MouseEvent me){
				TableColumnModel tcm = itemTable.getColumnModel();
				int columnv = tcm.getColumnIndexAtX(me.getX());
				int columnModel = itemTable.convertColumnIndexToModel(columnv);
				if (me.getClickCount()>0 && columnModel == 7){
					//Set up the table so later on the row selection will find what it needs to find...
					int row = itemTable.getSelectedRow();
					
					selectedItemIndex = dil.getRow(row).dataValue;
					dil.selectedItemIndex = selectedItemIndex;
					//fire the refresh method to tables to highlight etc...
					dil.fireTableDataChanged();
					//Set the selection model to the correct row
					itemTable.setRowSelectionInterval(row,row);
				}
			}			
		});

	}//setTableConfig
	
	
	
	
	
	/**
	 * Renames the item label in memory and on this dialog's title, label and menus, and on two
	 * menu items of the main frame; this method does not write it to the file.
	 */
	public void updateItemNameLabel(){
		//Applies the edited item label to the list, the dialog and the main menus
		
		String loadName = fnEditor.getText();
		System.out.println("New Item Label = "+loadName);
		//Replace the Item Label
		dil.itemlist.dataValue = loadName;

		mainLabel.setText(loadName+" List Manager");
		this.setTitle(loadName+" List Manager");
		jmRecords.setText(loadName+" Records");
		jmList.setText(loadName+" Manager");
		Global.mainFrameHome.menuItems.setLabel(loadName+"s");
		Global.mainFrameHome.miItems.setLabel(loadName+" List");
	}//updateItemNameLabel
	
	
	/**
	 * Passes the search text, the fixed value 4, the active-only flag and the current selection
	 * key to the list's own filter.
	 */
	public void setFilter(){
		String in = searchbox.getText();
		dil.setFilter(in,4,jcbActiveOnly.isSelected(),selectedItemIndex);
	}


	/**
	 * Six entries: a blank at index 0, then labels 0 to 4, so a combo index is always one more
	 * than its label index.
	 */
	public ComboBoxModel getColumSelectionModel(){
		Object[] model = new Object[]{"","","","","",""};
		model[1]=dil.itemColumnLabels[0];
		model[2]=dil.itemColumnLabels[1];
		model[3]=dil.itemColumnLabels[2];
		model[4]=dil.itemColumnLabels[3];
		model[5]=dil.itemColumnLabels[4];
		return new DefaultComboBoxModel(model);
	}

	
	/**
	 * Maps combo index n to label n-1, e.g. index 3 renames label 2 and later retitles
	 * ftincGroup3; index 0 returns without any change.
	 */
	public void ConfigButtonClicked(){
		//Renames the selected item
		String newName = cnmEditor.getText();
		int item_column_selected=-1;
		int selectedIndex = colSelector.getSelectedIndex();
		if (selectedIndex == 0)
			return;//No change made
		if (selectedIndex == 1)
			item_column_selected= 0;
		if (selectedIndex == 2)
			item_column_selected= 1;
		if (selectedIndex == 3)
			item_column_selected= 2;
		if (selectedIndex == 4)
			item_column_selected= 3;
		if (selectedIndex == 5)
			item_column_selected = 4;
		
		if (item_column_selected>=0){
			// An empty name restores the label's default from defitemColumnLabels.
			if (newName.equals("")){
				newName = dil.defitemColumnLabels[item_column_selected].toString();//Sets it back to the original label...
			}
			//set the name here...
			dil.itemColumnLabels[item_column_selected]=newName;
			//Write out the new column label
			dil.itemlist.setNodeParm(dil.itemColumnTags[item_column_selected].toString(),newName);
			// Writes the file, reads it back, then fires a structure change, which rebuilds the
			// columns with default widths and renderers; setTableConfig then reapplies them.
			dil.write_Out_Item_List_File();		
			dil.read_In_Item_List_File();
			dil.fireTableStructureChanged();
			setTableConfig();
		
			//Update the rename panel
			colSelector.setModel(getColumSelectionModel());
			// Resets the rename panel to the blank entry with an empty editor.
			colSelector.setSelectedIndex(0);
			cnmEditor.setText("");
			
			//Update the visible field stuff....
			ftincGroup1.setText(dil.itemColumnLabels[0].toString());
			ftincGroup2.setText(dil.itemColumnLabels[1].toString());
			ftincGroup3.setText(dil.itemColumnLabels[2].toString());
			ftincGroup4.setText(dil.itemColumnLabels[3].toString());
		}			
		
	}//End ConfigButtonClicked
	
	
	
	
	//Define the item table renderer for this list (and others) to highlight the current record
	public static class Util_Button_TableCellRenderer extends JButton implements TableCellRenderer{
		/**
		 * The owning dialog, read for its font, its list and the current selection key.
		 */
		private final Item_List_Dialog dialog;
		public Util_Button_TableCellRenderer(Item_List_Dialog dialog){
			this.dialog=dialog;
			this.setMargin(new Insets(2,2,2,2));
			this.setFont(dialog.std);
			this.setText("Select");
		}
		public void setValue(Object value){
			this.setText(value.toString());
		}
		/**
		 * One button serves as the renderer for every cell in the column; the row's key is
		 * compared with the dialog's selection, showing a green "Current Selection" on a match and
		 * "Select" otherwise. The value argument is not used, and errors are printed.
		 */
		public Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus, int row,int column){
			try{
				ParseXML itemColaLine = dialog.dil.getRow(row);
				if (itemColaLine.dataValue.equals(dialog.selectedItemIndex)){
					this.setText("Current Selection");
					this.setBackground(Color.green);
					this.setSelected(true);
				}else{
					this.setText("Select");
					this.setBackground(null);
					this.setSelected(false);
				}
			}catch(Exception e){System.out.println(e);}
			return this;
		}
	}
	

}
