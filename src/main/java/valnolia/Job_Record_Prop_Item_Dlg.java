/*
 * Edits one proposal item in a fixed-layout dialog: a description with a taxable flag on the left,
 * and on the right a cost calculator table and a totals table that are views over the item's own
 * table models, so every edit lands directly in the item. Cost lines are appended to both
 * item.calcLines and the item's CALCULATOR sub-node. Quote and paper lines then open nested
 * dialogs (QuoteSelectorDialog, PaperCalculationDialog) that write into the line and call
 * item.setColumnValues for each option column before refreshing both tables. Description and tax
 * flags reach the item only through saveScreenData, which runs on Save & Close, on window close
 * and when the taxable box is toggled. CalcRowTypeSelectorDialog is a shared static chooser that
 * returns the line type as 0 to 3, or -1.
 */
package valnolia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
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
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class Job_Record_Prop_Item_Dlg extends JDialog {
	static final int	MANUAL = 1001;
	static final int	FORMULA = 1002;
	static final int	QUOTE = 1003;

	static final Color eColor = new Color (255, 255, 255);		// Editable background color
	static final Color uColor = new Color (223, 223, 223);		// Uneditable background color

	/**
	 * Formats used by the cell renderers through convertToFormattedString; unit cost and plain
	 * values share Global.plainFormat.
	 */
	NumberFormat	MoneyFormat = Global.moneyFormat;
	NumberFormat	CPUFormat = Global.plainFormat;
	NumberFormat	PlainFormat = Global.plainFormat;
	NumberFormat	QuantityFormat = Global.quantityFormat;
	NumberFormat	PctFormat = Global.pctFormat;

	Data_User_Settings	user = Data_User_Settings.get_Pointer();

	String	list[] = {" ", "5%", "10%", "15%", "20%", "25%", "30%", "35%", "40%", "50%", "60%", "100%", "200%"};

	/**
	 * Read only to preselect an entry in the job choosers of addQuoteLine and
	 * QuoteSelectorDialog.selectNewJob; a listed job equal to it becomes the default choice,
	 * otherwise the first entry is.
	 */
	Job_Record_Data		job;
	Data_Project		project;
	/**
	 * The item being edited: its dtmCalculator and dtmTotals models back both tables, and its
	 * calcLines list holds the cost lines in table order, with table row n showing calcLines entry
	 * n-1 below the quantities row 0.
	 */
	Data_Project.PIItem_Record	item;
	/**
	 * Replaced by getSpecText each time it loads a job file.
	 */
	Job_Record_Data		sourceJRD = new Job_Record_Data();

	/**
	 * Kept as a plain Dialog; the job-adding paths cast it to Job_Record_Proposal_Dialog to reload
	 * that dialog's job list.
	 */
	Dialog parent;
	/**
	 * True only while a calculator row's details dialog is being launched from a label click;
	 * Util_Button_TableCellRenderer reads it to draw the selected label button as pressed.
	 */
	boolean	subDialogAlreadyOpen = false;

	/**
	 * Loaded from the item's SRCJOB in the constructor and written back unchanged by
	 * saveScreenData.
	 */
	String	sourceFileName = "";
	String	selectedBidderID = "";

	/**
	 * Rebuilt by getJobList with {file name, display text} pairs that line up index for index with
	 * the Vector it returns.
	 */
	Vector	jobFileNameList = new Vector();
	Vector	bidderIDNameList = new Vector();

	JMenuBar		jmb = new JMenuBar();
		JMenu			jmEditor = new JMenu("Editor", false);
			JMenuItem		jmiPrint = new JMenuItem("Print");
			JMenuItem		jmiClose = new JMenuItem("Close & Save");
		JMenu			jmOptions = new JMenu("Options", false);
			JMenuItem		jmiAdd = new JMenuItem("Add an Option");
			JMenuItem		jmiRemove = new JMenuItem("Remove Last Option");
			
		JMenu			jmRows = new JMenu("Calculator-Lines", false);
			JMenuItem		jmiQuote2 = new JMenuItem("Add Job Quote Line");
			JMenuItem		jmiFixed2 = new JMenuItem("Add Fixed Cost Line");
			JMenuItem		jmiUnit2 = new JMenuItem("Add Unit Cost Line");
			JMenuItem		jmiPaper2 = new JMenuItem("Add Paper Calculation");
			JMenuItem		jmiRemRow = new JMenuItem("Remove Selected Calculator Line");
	
		JMenu			jmTools = new JMenu("Tools", false);
			JMenuItem		jmiMM = new JMenuItem("Calculation Method: Mark-UP or Margin");
			JMenuItem		jmiCPU = new JMenuItem("Unit Cost Display Options");
		JMenu			jmHelp = new JMenu("Help", false);
			JMenuItem		jmiHelp = new JMenuItem("Web Page");
		JButton			jButtonOK = new JButton("Save & Close");
	JButton	jbAddCalcLine = new JButton("Add a cost line");
		
	JPanel	jPanelPriceCalculator = new JPanel();	
		JMenuBar jmbCost = new JMenuBar();
			JMenu jmActions = new JMenu("Add A Cost Line");
				JMenuItem jmiQuote = new JMenuItem("Based on a Job Quote");
				JMenuItem jmiFixed = new JMenuItem("Manually entered costs ");
				JMenuItem jmiUnit = new JMenuItem("Based on a Cost per Unit");
				JMenuItem jmiPaper= new JMenuItem("Use Paper Calculator");
	
		JLabel		jlPriceCalculator = new JLabel("Cost Calculator");

		JLabel		jlKeyU = new JLabel("Uneditable Cell");
		JLabel		jlKeyE = new JLabel("Editable Cell");

		JTextArea	jtaInstrux = new JTextArea();

		JButton	jlKeyL = new JButton("Details Dialog");

	JPanel	jPanelItem = new JPanel();
		JScrollPane jScrollPaneDescription = new JScrollPane();
		JLabel		jLabelDescription = new JLabel("Item Description");
		Util_Clean_Text		jTextAreaDescription = new Util_Clean_Text(false);
		JButton		jbGetSpecs = new JButton("Insert Job Specs Text");
		JCheckBox	jCheckBoxTaxable = new JCheckBox("Taxable Item");

	/**
	 * The position of each choice is the value stored in the item's DISPCPU field, so the order
	 * must stay fixed.
	 */
	String[] cpuopts;

	DefaultTableCellRenderer	CRLabels = new DefaultTableCellRenderer();
	DefaultTableCellRenderer	CRQTY = null;
	DefaultTableCellRenderer	CRMoney = null;
	DefaultTableCellRenderer	CRCPU = null;
	DefaultTableCellRenderer	CRPCT = null;

	Util_Button_TableCellRenderer CRBTN = null;

	DefaultTableCellRenderer	CRPlain = null;

	Util_NumberField	unf = new Util_NumberField(0);

	TableCellEditor		dtce = new DefaultCellEditor(new JTextField());

	TableCellEditor		tce = new Util_NumberEditor(new Util_NumberField(0));

	/**
	 * Starts as the user's currency and is replaced in the constructor by the project's CURRSYM
	 * value.
	 */
	String	currencySymbol = user.currency;

	JScrollPane	jspCalculator = new JScrollPane();
	JTable 		jtCalculator;
	JScrollPane	jspTotals = new JScrollPane();
	JTable 		jtTotals;
    
	/*===========================================================
	 * Constructors
	 *-----------------------------------------------------------
	 */
	public Job_Record_Prop_Item_Dlg(Dialog parent, boolean modal, Data_Project project, Data_Project.PIItem_Record item) {
		// Builds menus, renderers and layout in that order; an exception anywhere in setup is
		// printed and leaves a partly built dialog instead of failing the caller.
		super(parent, modal);

		this.parent = parent;
		this.project = project;
		this.item = item;

		// The project's currency symbol takes precedence over the user default.
		this.currencySymbol = this.project.budget_Header.getStringValue("CURRSYM");
	
		// Both tables are built on the item's own models, so fireTable calls on the item repaint
		// these tables without any copying.
		jtTotals = new JTable(this.item.dtmTotals);
		jtCalculator = new JTable(this.item.dtmCalculator);

		// Index 0 hides the unit price, 1 shows it per 1000 and 2 per unit, matching the DISPCPU
		// values the Tools menu stores.
		cpuopts = new String[] {"Do not show", "Price" + " per 1000", "Price" + " per unit"};

		try {
			setJMenuBar(jmb);

			jmb.add(jmEditor);
				jmEditor.add(jmiClose);
				// Save & Close from the menu runs the same save-and-dispose path as the menu bar
				// button and the window close button.
				jmiClose.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jButtonOKActionPerformed();
					}});

			// Calculator line menu
			jmb.add(jmRows);
			jmRows.add(jmiQuote2);
			jmRows.add(jmiFixed2);
			jmRows.add(jmiUnit2);
			jmRows.add(jmiPaper2);
			jmRows.add(jmiRemRow);
			jmiRemRow.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					removeSelectedRow();
				}});

			jmb.add(jmTools);
				jmTools.add(jmiMM);
				// The chooser preselects the current setting; picking Selling Margin turns margin
				// pricing on, and any other result, cancel (null) included, turns it off. The
				// totals table is then told its data changed so it is redrawn under the new
				// method.
				jmiMM.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						int option = 0;
						if (user.isUsingProposalMargin()) {option = 1;}
						Object[] methods = new Object[2];
							methods[0] = "Mark-up over Cost";
							methods[1] = "Selling Margin";
						Object reply = JOptionPane.showInputDialog(jPanelPriceCalculator, "Please select a method for making price calculations.\n",
							"Price calculation method selector?", JOptionPane.WARNING_MESSAGE, null, methods, methods[option]);
						if(methods[1].equals(reply)) {user.setProposalMarginUse(true);}
						else {user.setProposalMarginUse(false);}

						item.dtmTotals.fireTableDataChanged();
					}});
				jmTools.add(jmiCPU);
				jmiCPU.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// DISPCPU is used directly as an index into cpuopts, so it must be 0, 1 or
						// 2. The reply is matched back to its index; cancel returns null, matches
						// nothing and leaves DISPCPU as it was.
						int option = item.getintValue("DISPCPU");
						Object reply = JOptionPane.showInputDialog(parent, "Please select the unit pricing option for this proposal.\n",
							"Unit pricing display selector?", JOptionPane.WARNING_MESSAGE, null, cpuopts, cpuopts[option]);
						for (int x = 0; x < cpuopts.length; x++) {
							if(cpuopts[x].equals(reply)) {
								item.setValue("DISPCPU", x);
								break;
							}
						}
						item.dtmTotals.fireTableDataChanged();
					}});

			jmb.add(jmHelp);
				jmHelp.add(jmiHelp);
				jmiHelp.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Opens the billing page under Global.helpURL; any failure to launch the
						// browser is ignored.
						try {BrowserLauncher.openURL(Global.helpURL + "billing.html");}
						catch (Exception ee) {}
					}});
			
			// Glue pushes the Save & Close button to the right end of the menu bar.
			jmb.add(Box.createHorizontalGlue());

			jmb.add(jButtonOK);
				jButtonOK.setVisible(true);
				jButtonOK.setSize(100, 25);
				jButtonOK.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jButtonOKActionPerformed(e);
					}});

			/*-----------------------------------------------------------
			 * Setup Cell Renderers
			 */
			CRQTY = new DefaultTableCellRenderer() {
				// Each renderer passes the raw cell value through convertToFormattedString, so
				// zero or unparsable values show as blank cells, then lets the default renderer
				// draw that text.
				public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					super.getTableCellRendererComponent (table, convertToFormattedString(value, QuantityFormat, false), isSelected, hasFocus, row, column);
					return this;
				}
			};

			CRPlain = new DefaultTableCellRenderer() {
				public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					super.getTableCellRendererComponent (table, convertToFormattedString(value, PlainFormat, false), isSelected, hasFocus, row, column);
					return this;
				}
			};

			CRMoney = new DefaultTableCellRenderer() {
				public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					super.getTableCellRendererComponent (table, convertToFormattedString(value, MoneyFormat, false), isSelected, hasFocus, row, column);
					return this;
				}
			};

			// Draws cells as buttons so calculator line labels look clickable; it reads this
			// dialog's subDialogAlreadyOpen flag.
			CRBTN = new Util_Button_TableCellRenderer(this);
			
			CRCPU = new DefaultTableCellRenderer() {
				public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					super.getTableCellRendererComponent (table, convertToFormattedString(value, CPUFormat, false), isSelected, hasFocus, row, column);
					return this;
				}
			};

			CRPCT = new DefaultTableCellRenderer() {
				public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
					super.getTableCellRendererComponent (table, convertToFormattedString(value, PctFormat, false), isSelected, hasFocus, row, column);
					return this;
				}
			};

			// All numeric renderers right-align. Background marks editability: white (eColor) for
			// plain and percent cells, grey (uColor) for quantity, money, unit cost and label
			// cells, matching the key labels in the calculator panel.
			CRQTY.setHorizontalAlignment(SwingConstants.RIGHT);
			CRMoney.setHorizontalAlignment(SwingConstants.RIGHT);
			CRPlain.setHorizontalAlignment(SwingConstants.RIGHT);
			CRCPU.setHorizontalAlignment(SwingConstants.RIGHT);
			CRPCT.setHorizontalAlignment(SwingConstants.RIGHT);
			
			CRPlain.setBackground(eColor);
			CRQTY.setBackground(uColor);
			CRMoney.setBackground(uColor);
			CRCPU.setBackground(uColor);
			CRPCT.setBackground(eColor);

			CRLabels.setBackground(uColor);

			jmActions.setSize(new Dimension(245, 25));
			jmActions.setPreferredSize(new Dimension(200, 25));
				jmActions.add(jmiQuote);
				jmActions.add(jmiFixed);			
				jmActions.add(jmiUnit);
				jmActions.add(jmiPaper);

			// The Add A Cost Line menu and the Calculator-Lines menu carry parallel items, each
			// pair wired to the same add method.
			jmiFixed.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addFixedLine();
				}});
			jmiUnit.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addUnitLine();
				}});
			jmiQuote.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addQuoteLine();
				}});
			jmiPaper.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addPaperLine();
				}});
			jmiFixed2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addFixedLine();
				}});
			jmiUnit2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addUnitLine();
				}});
			jmiQuote2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addQuoteLine();
				}});
			jmiPaper2.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					addPaperLine();
				}});

			// A layout failure is printed and construction goes on, so the item's fields below are
			// still loaded.
			try {initComponents();}
			catch (Exception ex) {ex.printStackTrace();}
			
			if (this.item != null) {
				// Set after initComponents, so the item's name replaces the placeholder written
				// there; the caret moves to the start so the top of a long description is visible.
				jTextAreaDescription.setText(this.item.getStringValue("ITEMNAME"));
				jTextAreaDescription.setCaretPosition(0);

				// Only a stored TAXP of 1 checks the box; any other value leaves it clear.
				jCheckBoxTaxable.setSelected(this.item.getbyteValue("TAXP") == 1);
				sourceFileName = this.item.getStringValue("SRCJOB");
			}
			jPanelPriceCalculator.setBorder(Global.border);
			jPanelItem.setBorder(Global.border);

			// Must follow menu construction, since it disables a menu item built above.
			adjustForEnterpriseRights();

			// Closing through the window button saves just like Save & Close.
			this.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosed(WindowEvent e) {}
				public void windowClosing(WindowEvent e) {thisWindowClosing(e);}});

			// Null layout: every component is placed by the fixed sizes and positions passed to
			// Global.p3init.
			getContentPane().setLayout(null);
	        
			this.setTitle("Proposal Item Editor");
			this.setSize(800, 520);
			this.setResizable(false);
			this.setLocationRelativeTo(parent);
			// Centred on the parent, then shifted 40 pixels down.
			Point p = this.getLocation(); 
			setLocation(p.x, p.y + 40);

		} catch(Exception ee) {ee.printStackTrace();}
	}
	
	/*===========================================================
	 * GUI Builder
	 *-----------------------------------------------------------
	 */
	public void initComponents()  throws Exception {
		/* Item Box Components */
		jPanelItem.setSize(285, 420);
		// Left panel: description editor, insert-specs button and taxable box, all at absolute
		// positions inside a 285 by 420 panel.
		jPanelItem.setLocation(5, 5);
		jPanelItem.setVisible(true);
		jPanelItem.setLayout(null);
		getContentPane().add(jPanelItem);
		jPanelItem.add(jbGetSpecs);
		jPanelItem.add(jLabelDescription);
		jPanelItem.add(jScrollPaneDescription);
		Global.p3init(jLabelDescription, jPanelItem, true, Global.D14B, 150,  25, 5, 5);
		Global.p3init(jScrollPaneDescription, jPanelItem, true, null, 275, 360, 5, 35);
		Global.p3init(jbGetSpecs, jPanelItem, true, Global.D10P, 275,  20, 5, 395);
		Global.p3init(jCheckBoxTaxable, jPanelItem, true, Global.D11P, 125,  20, 155, 10);
		// The text area is given no container here; it is placed in the scroll pane's viewport
		// below.
		Global.p3init(jTextAreaDescription, null, true, Global.D11P, 0, 0, 0, 0);
		jScrollPaneDescription.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jScrollPaneDescription.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jScrollPaneDescription.getViewport().add(jTextAreaDescription);
		jTextAreaDescription.setMargin(new Insets(2,2,2,2));
		// Placeholder only: the constructor overwrites it with the item's ITEMNAME after this
		// method returns.
		jTextAreaDescription.setText("Enter an Item Description...");
	    jTextAreaDescription.setWrapStyleWord(true);
	    jTextAreaDescription.setLineWrap(true);
		jTextAreaDescription.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
 			}});
		jbGetSpecs.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				insertSpecs();
			}});
		// Toggling the box copies all screen fields into the item at once, then repaints only
		// totals row 5, so the new tax flags show without waiting for Save & Close.
		jCheckBoxTaxable.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveScreenData();
				item.dtmTotals.fireTableRowsUpdated(5,5);
			}});

		/* Calculator Components */
		jPanelPriceCalculator.setSize(500, 420);
		jPanelPriceCalculator.setLocation(290, 5);
		jPanelPriceCalculator.setVisible(true);
		jPanelPriceCalculator.setLayout(null);
		getContentPane().add(jPanelPriceCalculator);
		
		// Opens the line type chooser; see addCalcLineAction for how its answer maps to a line
		// type.
		jbAddCalcLine.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addCalcLineAction();
			}});
		Global.p3init(jbAddCalcLine, jPanelPriceCalculator, true, Global.D12B, 245,  25, 250, 5);
		Global.p3init(jlPriceCalculator, jPanelPriceCalculator, true, Global.D14B, 490,  25, 5, 5);

		Global.p3init(jspCalculator, jPanelPriceCalculator, true, null, 490, 140, 5, 35);
		Global.p3init(jspTotals, jPanelPriceCalculator, true, null, 490, 131, 5, 175);

		Global.p3init(jlKeyE, jPanelPriceCalculator, true, Global.D10P, 120, 17, 5, 350);
		Global.p3init(jlKeyU, jPanelPriceCalculator, true, Global.D10P, 120, 17, 5, 370);
		Global.p3init(jlKeyL, jPanelPriceCalculator, true, Global.D10P, 120, 17, 5, 390);

		Global.p3init(jtaInstrux, jPanelPriceCalculator, true, Global.D10P, 360, 105, 130, 310);

		jtaInstrux.setWrapStyleWord(true);
		jtaInstrux.setLineWrap(true);
		jtaInstrux.setOpaque(false);
		jtaInstrux.setText(
"Instructions: Add rows to the \"Cost Calculator\" to build the base cost for the item. In the \"Totals & Markup\" area you can add a percent mark-up, percent margin or a fixed profit amount.\n"
+ "The Quantity, Unit Cost and Fixed Cost cells are directly editable in the cost calculator table. The more complex Job Quote and Paper Costs calculations can be modified by clicking the buttons at the left end of those rows to access a details dialog.");
		jlKeyE.setBackground(eColor);
		jlKeyE.setBorder(Global.border);
		jlKeyE.setOpaque(true);
		jlKeyE.setHorizontalAlignment(SwingConstants.CENTER);

		jlKeyU.setBackground(uColor);
		jlKeyU.setBorder(Global.border);
		jlKeyU.setOpaque(true);
		jlKeyU.setHorizontalAlignment(SwingConstants.CENTER);

		// Both tables keep a vertical scroll bar and no horizontal one, and widen their first
		// column to 245 pixels for labels.
		jspTotals.getVerticalScrollBar().setVisible(false);
		jspTotals.getViewport().add(jtTotals);
		jspTotals.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jspTotals.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jtTotals.getTableHeader().setFont(Global.D12B);
		jtTotals.getColumnModel().getColumn(0).setPreferredWidth(245);
		jtTotals.setRowSelectionAllowed(true);
		
		// Sets the same model the table was built with, so the table stays bound to
		// item.dtmTotals.
		jtTotals.setModel(item.dtmTotals);
		jtTotals.setVisible(true);
	
		/*-----------------------------------------------------------
		 * Calculator Table Initializations
		 */
		jspCalculator.getViewport().add(jtCalculator);
		jspCalculator.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		jspCalculator.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jtCalculator.getTableHeader().setFont(Global.D12B);
		jtCalculator.getColumnModel().getColumn(0).setPreferredWidth(245);
		jtCalculator.setRowSelectionAllowed(true);
		
		jtCalculator.setModel(item.dtmCalculator);
		jtCalculator.setVisible(true);

		jtCalculator.addMouseListener(new java.awt.event.MouseAdapter() {
			// Deferred so that the table's own selection handling completes first
			public void mousePressed(final MouseEvent event) {
				javax.swing.SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Row and column are read after the click has already moved the table
						// selection.
						int row = jtCalculator.getSelectedRow();
						int col = jtCalculator.getSelectedColumn();

						// Label clicks on a calculator line open its details dialog
						if (col != 0 || row < 1 || row > item.calcLines.size()) {return;}

						// Table row r maps to calcLines entry r-1 because row 0 is the quantities
						// row; the guard above rejects other columns, the quantities row and rows
						// past the last line.
						XML_List_FixedDecimals line = (XML_List_FixedDecimals) item.calcLines.get(row - 1);
						String calctype = line.getNodeParm("calctype");

						// The flag brackets the launch so the button renderer can paint the label
						// pressed meanwhile; fixed and unit lines have no details dialog and only
						// toggle the flag.
						subDialogAlreadyOpen = true;
						if (calctype.equals("paper")) {
							launchPaperCalculator(line, row);
						}
						else if (calctype.equals("quote")) {
							launchQuoteSelector(line, row);
						}
						subDialogAlreadyOpen = false;
					}
				});
			}
		});
	}
	
	/**
	 * Without the enterprise right ModMUMethod the Mark-up/Margin chooser is disabled, so the user
	 * keeps the current calculation method.
	 */
	private void adjustForEnterpriseRights() {
		if (!Data_Network.hasRight(user.getMyEnterpriseRecord(), "ModMUMethod")) {
			jmiMM.setEnabled(false);
		}
	}
		
	public void addCalcLineAction(){
		// Chooser results are 0 fixed, 1 unit, 2 quote and 3 paper; -1 from cancel or closing adds
		// no line.
		int result=CalcRowTypeSelectorDialog.showCalcRowTypeSelectorDialog(this);
		if (result == 0){addFixedLine();}
		if (result == 1){addUnitLine();}
		if (result == 2){addQuoteLine();}
		if (result == 3){addPaperLine();}
	}
	
	public void removeSelectedRow(){
		// Unlinks and deletes the line at the selected row. Lines form a chain from
		// item.quantities through their next fields, so the predecessor is item.quantities for row
		// 1 and calcLines entry tablerow-2 otherwise: with rows quantities, A, B, removing row 2
		// sets A.next to B.next before B leaves calcLines.
		int	tablerow = jtCalculator.getSelectedRow();
		// Bounds checking on selected row
		if (tablerow <=0 || tablerow >= (item.calcLines.size()+2)) {return;}

		XML_List_FixedDecimals record = null;
		XML_List_FixedDecimals rec = null;
		
		if (tablerow == 1) {
			rec = item.quantities;
		}
		else {
			rec = (XML_List_FixedDecimals)item.calcLines.get(tablerow-2);
		}
		record = (XML_List_FixedDecimals)item.calcLines.get(tablerow-1);
		rec.next = record.next;
		item.calcLines.remove(tablerow-1);
		
		// Option columns run from 1 to getOptCount(); each is recomputed after the removal and
		// before the tables are told to redraw.
		for (int i=1; i<(getOptCount()+1); i++)	{
			item.setColumnValues(i);}
		item.dtmCalculator.fireTableRowsDeleted(tablerow, tablerow);
		item.dtmTotals.fireTableDataChanged();
		// Selection moves to the row above, so removing row 1 selects the quantities row.
		jtCalculator.setRowSelectionInterval(tablerow-1, tablerow-1);
	}

	public void addQuoteLine() {
		// The line starts with the label Select Supplier Quote and calctype quote, and is added to
		// both calcLines and the item's CALCULATOR node, so it exists even if the user then picks
		// no job.
		XML_List_FixedDecimals quoteline = new XML_List_FixedDecimals (3, "CALCLINE", "Select Supplier Quote");
		quoteline.setNodeParm("calctype", "quote");
		item.calcLines.add(quoteline);
		item.sub.findFirst("CALCULATOR").addSubNode(quoteline);

		// Choices are the project's jobs in map order followed by two text entries; the default is
		// the job equal to the job field, otherwise the first entry.
		Iterator it = project.project_Job_List.values().iterator();
		Vector jobList = new Vector();
		int currentjob = 0;
		int count = 0;
		while (it.hasNext()) {
			Object o = it.next();
			jobList.add(o);
			if (o.equals(job)) {currentjob = count;}
			count++;
		}
		Object	job_SelectText = "Select a job from the full job list.";
		Object	job_LaterText = "Select a job later";
		jobList.add(job_SelectText);
		jobList.add(job_LaterText);
		Object[] list = jobList.toArray();
		Object sJob = JOptionPane.showInputDialog(this,
			"Please select the job you want to use\nor one of the other options below.",  "Job Selector",
			JOptionPane.WARNING_MESSAGE, null, list, list[currentjob]);
		
		// Cancel (null) and Select a job later skip all job setup, but the quote selector still
		// opens at the end of this method.
		if (sJob != null && !sJob.equals(job_LaterText)) {
			// From the full list, a job not yet in the project may be added after confirmation,
			// and the chosen file is loaded from disk either way; an empty pick leaves sJob as the
			// text entry, which the class check below passes over.
			if (sJob.equals(job_SelectText)) {
				String	job_file = "";
				boolean	displayCompleted = true;
				boolean	displayInactive = true;
				
				job_file = Util_Selector_Job.showJobSelector(this, job_file, displayCompleted,
						displayInactive, project.getProjectName(), "");
				if (!job_file.equals("")) {
					if (project.project_Job_List.get(job_file) == null) {
						if (0 == JOptionPane.showConfirmDialog(this,
								"Would you like to associate the selected job with this project for cost tracking?\n",
								"Add Job To Project Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)) {
							project.addJobToProject(job_file);
							((Job_Record_Proposal_Dialog) parent).loadJobsList();
						}
					}
					Job_Record_Data	jrd = new Job_Record_Data();
					jrd.load_Job_Record_From_File(job_file);
					sJob = jrd;
				}
			}
			// Only a chosen or loaded Job_Record_Data reaches this block; its target file becomes
			// the line's SRCJOB and its string form the line label.
			if (sJob.getClass().equals(Job_Record_Data.class)) {
				Job_Record_Data jobToLoad = (Job_Record_Data) sJob;

				quoteline.setNodeParm("SRCJOB", jobToLoad.targetname);

				quoteline.setNodeParm("label", "JOB QUOTE: " + jobToLoad.toString());
				if (0 == JOptionPane.showConfirmDialog(this,
						"Would you like to automatically load the lowest\nbid prices for each proposal quantity column?",
						"Auto-Select Low Bids", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)) {

					// Option columns hold the job's non-blank quantities in order, so option n reads
					// the bid field of the n-th non-blank quantity: with QUANT2 blank, option 2
					// uses BDBID2.
					Vector	bidOf = new Vector();
					for (int q = 1; q < 5; q++) {
						if (!jobToLoad.job_Record.getStringValue("QUANT" + q).equals("")) {bidOf.add("BDBID" + (q-1));}
					}
					// Options beyond the project's option count or beyond the job's non-blank
					// quantities are left unfilled.
					for (int optCol = 1; optCol < project.optCount+1 && optCol <= bidOf.size(); optCol++) {
						Job_Record_Data.Bidder_Subrecord rec = null;
						double	lowBid = 0.00;
						// The lowest positive bid across all bidders wins; zero, negative and
						// unparsable bids are skipped. Bids of 120, 0 and 95 give 95. If no bidder
						// has a positive bid the option keeps its current value.
						for (int j = 0; j < jobToLoad.bidder_List.size(); j++) {
							rec = (Job_Record_Data.Bidder_Subrecord)jobToLoad.bidder_List.get(j);

							try {
								double	bid = Double.parseDouble(rec.getStringValue((String) bidOf.get(optCol-1)));

								if (bid > 0) {
									if (lowBid == 0) {lowBid = bid;}
									else {if (bid < lowBid) {lowBid = bid;}}
								}
							}
							catch(Exception eee) {}
						}
						if (lowBid > 0) {quoteline.setValueAt(optCol, lowBid);}
					}
				}
			}
		}
		// The new line is the last table row, so getRowCount()-1 addresses it for the quote
		// selector.
		item.dtmCalculator.fireTableDataChanged();
		item.dtmTotals.fireTableDataChanged();
		launchQuoteSelector (quoteline, (item.dtmCalculator.getRowCount()-1));
	}
	
	public void addPaperLine() {
		XML_List_FixedDecimals quoteline;
		quoteline = new XML_List_FixedDecimals (3, "CALCLINE", "Paper Calculation");
		quoteline.setNodeParm("calctype", "paper");
		// The plain line is wrapped in a Data_Project.PaperCalculator tied to the project and the
		// item's quantities; the wrapper is what gets stored and is later cast back by the paper
		// dialog.
		quoteline = new Data_Project.PaperCalculator (project, quoteline, item.quantities);
		item.calcLines.add(quoteline);
		item.sub.findFirst("CALCULATOR").addSubNode(quoteline);
		item.dtmCalculator.fireTableDataChanged();
		item.dtmTotals.fireTableDataChanged();
		launchPaperCalculator ((Data_Project.PaperCalculator) quoteline, (item.dtmCalculator.getRowCount()-1));
	}
	
	public void addUnitLine() {
		// Unit lines differ from fixed lines only in the size argument and calctype; neither opens
		// a details dialog.
		XML_List_FixedDecimals quoteline = new XML_List_FixedDecimals (8, "CALCLINE", "Cost per Unit");
		quoteline.setNodeParm("calctype", "unit");
		item.calcLines.add(quoteline);
		item.sub.findFirst("CALCULATOR").addSubNode(quoteline);
		item.dtmCalculator.fireTableDataChanged();
		item.dtmTotals.fireTableDataChanged();
	}
	
	public void addFixedLine() {
		XML_List_FixedDecimals quoteline = new XML_List_FixedDecimals (3, "CALCLINE", "Fixed Amount");
		quoteline.setNodeParm("calctype", "fixed");
		item.calcLines.add(quoteline);
		item.sub.findFirst("CALCULATOR").addSubNode(quoteline);
		item.dtmCalculator.fireTableDataChanged();
		item.dtmTotals.fireTableDataChanged();
	}

	/**
	 * The recomputation below runs once the dialog's constructor returns; while the dialog stays
	 * open, its recalculateTotals refreshes the item's columns and both tables after each change.
	 */
	public void launchPaperCalculator (XML_List_FixedDecimals quoteline, int tablerow) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		new PaperCalculationDialog(this, this, false, quoteline, tablerow);
		for (int x = 1; x < (getOptCount()+1); x++) {
			item.setColumnValues(x);
		}
		item.dtmCalculator.fireTableDataChanged();
		item.dtmTotals.fireTableDataChanged();
		setCursor(Cursor.getDefaultCursor());
	}

	public void launchQuoteSelector (XML_List_FixedDecimals quoteline, int tablerow) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		// QuoteSelectorDialog makes itself modal before it is shown, so this call waits until it
		// closes, then recomputes every option column from the values it wrote.
		new QuoteSelectorDialog(this, this, true, quoteline, tablerow);
		for (int x = 1; x < (getOptCount()+1); x++) {
			item.setColumnValues(x);
		}
		item.dtmCalculator.fireTableDataChanged();
		item.dtmTotals.fireTableDataChanged();
		setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * Cells hold numbers as possibly comma-grouped strings: commas are stripped before parsing, so
	 * 1,250.5 is formatted from 1250.5. Zero and unparsable text both give an empty string,
	 * leaving the cell blank. The currency symbol is prefixed only when use$ is true; the
	 * renderers above all pass false.
	 */
	final String convertToFormattedString(Object value, NumberFormat format, boolean use$) {
		// We read numbers and money formatted as strings
		//   value may be a String per the data source configuration
		//   stored and formatted with a specified decimal position
		if (value == null)
			return "";
		String result = "";
		double	number = 0;
		String	test = ParseXML.replace(value.toString(), ",", "");
		try { number = Double.parseDouble(test); }
		catch (NumberFormatException e) {}
		// Format with appropriate decimals
		if (number != 0)
			try { result = format.format(number); }
			catch (Exception e) {}
		// Show the currency symbol only if desired
		if (use$)
			result = currencySymbol + result;
		return result;
	}
	
	/**
	 * With more than one project job the user picks one (cancel inserts nothing); with exactly one
	 * it is used directly; with none nothing happens. A Job: PRJREF - PRJDESC heading and the
	 * job's spec text are inserted at the caret, keeping existing description text.
	 */
	public void insertSpecs() {
		Job_Record_Data job = null;
		if (project.project_Job_List.size() > 1) {
			job = (Job_Record_Data) JOptionPane.showInputDialog(this, "Which job do you want \nto get the specs from?", "Job Selector",
				JOptionPane.QUESTION_MESSAGE, null, project.project_Job_List.values().toArray(), null);
		}		
		else if (project.project_Job_List.size() == 1){
			job = (Job_Record_Data) project.project_Job_List.values().toArray()[0];
		}
		if (job !=null) {
			
			String js = JobSpecString.get_Spec_Text(job);
			
			String title = "Job: " + job.job_Record.getStringValue("PRJREF") + " - " + job.job_Record.getStringValue("PRJDESC");
			title += "\n";
			title += js;
			jTextAreaDescription.insert(title, jTextAreaDescription.getCaretPosition());			
		}
	}
	/*===========================================================
	 * GUI event methods 
	 *-----------------------------------------------------------
	 */
	void thisWindowClosing(WindowEvent e) {
		jButtonOKActionPerformed();
	}

	public void jButtonOKActionPerformed(ActionEvent e) {
		jButtonOKActionPerformed();
	}

	/**
	 * Saves first so the item holds the final text and tax flags before the dialog is disposed.
	 */
	public void jButtonOKActionPerformed() {
		saveScreenData();
		setVisible(false);
		this.dispose();
	}

	public int getOptCount() {return project.getOptCount();}
	
	/**
	 * TAXP and TAXI are written together, as byte 1 when the box is checked and 0 otherwise.
	 * SRCJOB is written from sourceFileName, which holds the value read from the item at
	 * construction.
	 */
	public void saveScreenData() {
		this.item.setValue("ITEMNAME", jTextAreaDescription.getText());
		this.item.setValue("SRCJOB", sourceFileName);

		if (this.jCheckBoxTaxable.isSelected()) {
			this.item.setValue("TAXP", new Byte("1"));
			this.item.setValue("TAXI", new Byte("1"));
		}
		else {
			this.item.setValue("TAXP", new Byte("0"));
			this.item.setValue("TAXI", new Byte("0"));
		}
	}
	
	/**
	 * Returns display strings for job list rows whose column 6 byte is 1, preceded by an empty
	 * entry; jobFileNameList is rebuilt in step, so entry i of both describes the same job and
	 * entry 0 is blank in each. Column 1 supplies the file name, columns 2 and 3 joined by a dash
	 * the display text.
	 */
	public Vector getJobList() {
		Data_Job_List jl = Data_Job_List.getPointer();
		jl.get_Job_List_From_File();

		Vector v = new Vector();
		jobFileNameList = new Vector();
		v.add("");
		String[] s = {"", ""};
		jobFileNameList.add(s);
		for (int x = 0; x < jl.getRowCount(); x++) {
			if (((Byte) jl.getValueAt(x, 6)).byteValue() == 1) {
				s = new String[] {"", ""};
				s[0] = (String) jl.getValueAt(x, 1);
				
				s[1] = (jl.getValueAt(x, 2)) + " - " + jl.getValueAt(x, 3);
				v.addElement(s[1]);
				jobFileNameList.addElement(s);
			}
		}
		return v;
	}

	/*===========================================================
	 * 
	 *-----------------------------------------------------------
	 */
	public String getSpecText(String file_Name) {
		// An empty name returns an empty string without loading; an exception while loading or
		// formatting prints its stack trace and also returns an empty string. The text has the
		// same heading-plus-specs shape that insertSpecs inserts.
		if (file_Name.equals("")) {return "";}
		try {
			sourceJRD = new Job_Record_Data();
			sourceJRD.load_Job_Record_From_File(file_Name);

			String	js = JobSpecString.get_Spec_Text(sourceJRD);

			String	spectext = "Job: " + sourceJRD.job_Record.getStringValue("PRJREF") + " - "
				+ sourceJRD.job_Record.getStringValue("PRJDESC") + "\n";
			spectext += js;
			return spectext;
		}
		catch (Exception e) {e.printStackTrace();}
		return "";
	}

	/*===========================================================
	 * Dialog components not set-up as easy overrides
	 *-----------------------------------------------------------
	 */

	public static class Util_Button_TableCellRenderer extends JButton implements TableCellRenderer {
		/**
		 * The owner's subDialogAlreadyOpen flag is read on every paint, so the pressed look
		 * follows it without extra notification.
		 */
		private final Job_Record_Prop_Item_Dlg owner;
		
		public Util_Button_TableCellRenderer(Job_Record_Prop_Item_Dlg owner) {
			this.owner = owner;
			setMargin(new Insets(0, 0, 0, 0));
			setFont(Global.D10P);
			setText("Select");
		}

		public Component getTableCellRendererComponent(
				JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			
			// In column 0 the button shows the cell text at the left and its model is armed and
			// pressed only when the row is selected while a details dialog is being launched;
			// other columns just right-align.
			if (column == 0) {
				setHorizontalAlignment(SwingConstants.LEFT);
				setText(value.toString());
				getModel();
				model.setArmed(isSelected && owner.subDialogAlreadyOpen);
				model.setPressed(isSelected && owner.subDialogAlreadyOpen);
			}
			else {setHorizontalAlignment(SwingConstants.RIGHT);}

			// Focus painting and selection follow the table cell state in every column.
			setFocusPainted(hasFocus);
			setSelected(isSelected);
			
			return this;
		}
	}
	
	/**
	 * One set of static components serves every call: the constructor wires listeners, group
	 * membership and menu bar contents, and releaseShared undoes them after each use so repeated
	 * calls do not pile up listeners or components.
	 */
	private static class CalcRowTypeSelectorDialog extends JDialog {
		/**
		 * Set only by OK; reset at the start of each showCalcRowTypeSelectorDialog call.
		 */
		static boolean okClicked=false;

		static JButton	jbOK = new JButton("Select");
		static JButton	jbCancel = new JButton("Cancel");

		static ButtonGroup	bgSelect = new ButtonGroup();

		static JRadioButton		jrbQuote = new JRadioButton("Supplier Pricing");
		static JRadioButton		jrbPaper = new JRadioButton("Paper Calculator");
		static JRadioButton		jrbFixed = new JRadioButton("Fixed Cost");
		static JRadioButton		jrbUnit = new JRadioButton("Cost per Unit");

		static JLabel			jlTitle = new JLabel("Select cost calculation method below.");

		static JTextArea		jtaDescQ = new JTextArea();
		static JTextArea		jtaDescP = new JTextArea();
		static JTextArea		jtaDescF = new JTextArea();
		static JTextArea		jtaDescU = new JTextArea();

		static CalcRowTypeSelectorDialog dialog = null;
		static JMenuBar jmb = new JMenuBar(); 
		
		private CalcRowTypeSelectorDialog(Dialog parent){
			super(parent, false);
			setJMenuBar(jmb);
			jmb.add(Box.createHorizontalGlue());

			jrbFixed.setHorizontalTextPosition(SwingConstants.LEFT);
			jrbFixed.setHorizontalAlignment(SwingConstants.RIGHT);
			jrbUnit.setHorizontalTextPosition(SwingConstants.LEFT);
			jrbUnit.setHorizontalAlignment(SwingConstants.RIGHT);
			jrbQuote.setHorizontalTextPosition(SwingConstants.LEFT);
			jrbQuote.setHorizontalAlignment(SwingConstants.RIGHT);
			jrbPaper.setHorizontalTextPosition(SwingConstants.LEFT);
			jrbPaper.setHorizontalAlignment(SwingConstants.RIGHT);

			bgSelect.add(jrbQuote);
			bgSelect.add(jrbPaper);
			bgSelect.add(jrbFixed);
			bgSelect.add(jrbUnit);
			
			jbCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jbCancelActionPerformed();
				}});

			jbOK.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jbOKActionPerformed();
				}});

			Global.p3init(jbCancel, jmb, true, Global.D12B, 90, 20, 105, 240);
			Global.p3init(jbOK, jmb, true, Global.D12B, 90, 20, 5, 240);
			Global.p3init(jlTitle, getContentPane(), true, Global.D12B, 390, 20, 5, 5);
			Global.p3init(jtaDescF, getContentPane(), true, Global.D10P, 350, 50, 160, 45);
			Global.p3init(jtaDescU, getContentPane(), true, Global.D10P, 350, 50, 160, 85);
			Global.p3init(jtaDescQ, getContentPane(), true, Global.D10P, 350, 50, 160, 125);
			Global.p3init(jtaDescP, getContentPane(), true, Global.D10P, 350, 50, 160, 165);
			Global.p3init(jrbFixed, getContentPane(), true, Global.D12B, 150, 20, 5, 45);
			Global.p3init(jrbUnit, getContentPane(), true, Global.D12B, 150, 20, 5, 85);
			Global.p3init(jrbQuote, getContentPane(), true, Global.D12B, 150, 20, 5, 125);
			Global.p3init(jrbPaper, getContentPane(), true, Global.D12B, 150, 20, 5, 165);

			jtaDescF.setWrapStyleWord(true);
			jtaDescF.setLineWrap(true);
			jtaDescF.setOpaque(false);
			jtaDescF.setText(
"Collects a single cost value for each option column");
			jtaDescU.setWrapStyleWord(true);
			jtaDescU.setLineWrap(true);
			jtaDescU.setOpaque(false);
			jtaDescU.setText(
"Collects a unit cost value for each option column and multiplies it by the unit quantity for that column.");
			jtaDescQ.setWrapStyleWord(true);
			jtaDescQ.setLineWrap(true);
			jtaDescQ.setOpaque(false);
			jtaDescQ.setText(
"Allows you to select cost/quantity figures from supplier job quotes.");
			jtaDescP.setWrapStyleWord(true);
			jtaDescP.setLineWrap(true);
			jtaDescP.setOpaque(false);
			jtaDescP.setText(
"Determines costs based on paper requirements, paper costs and quantities for each option column.");

			getContentPane().setLayout(null);
	        
			this.setTitle("Cost Calculation Line Type Selector");
			this.setSize(530, 300);
			this.setResizable(false);
			this.setLocationRelativeTo(parent);
			// Modal is set before setVisible(true), so the constructor blocks until OK or Cancel
			// hides the dialog or the window is closed; only then does
			// showCalcRowTypeSelectorDialog read the radio buttons.
			this.setModal(true);
			this.setVisible(true);
		
		}

		
		/**
		 * Returns 0 fixed, 1 unit, 2 quote, 3 paper, matching addCalcLineAction; -1 when OK was
		 * not clicked or no radio button is selected. Closing the window hides it through the
		 * JDialog default close operation, leaving okClicked false.
		 */
		public static int showCalcRowTypeSelectorDialog(Dialog parent) {
		okClicked=false;
		int result=-1;
		dialog = new CalcRowTypeSelectorDialog(parent);
				
		if(okClicked){
			if (jrbFixed.isSelected()) {result=0;}
			if (jrbUnit.isSelected()) {result=1;}			
			if (jrbQuote.isSelected()) {result=2;}
			if (jrbPaper.isSelected()) {result=3;}
		}
		// Clean-up runs for every result, so the static parts are free for the next call.
		releaseShared();
		
		return result;
		}
		
		/**
		 * Detaches the radio buttons from the group, strips every OK and Cancel listener, empties
		 * the static menu bar and the content pane, and disposes the instance; the next call's
		 * constructor rebuilds all of it.
		 */
		private static void releaseShared() {
			bgSelect.remove(jrbQuote);
			bgSelect.remove(jrbPaper);
			bgSelect.remove(jrbFixed);
			bgSelect.remove(jrbUnit);
			for (java.awt.event.ActionListener l : jbOK.getActionListeners()) {jbOK.removeActionListener(l);}
			for (java.awt.event.ActionListener l : jbCancel.getActionListeners()) {jbCancel.removeActionListener(l);}
			jmb.removeAll();
			dialog.setJMenuBar(null);
			dialog.getContentPane().removeAll();
			dialog.dispose();
			dialog = null;
		}

		/**
		 * Hiding ends the modal wait in the constructor; okClicked stays false, so the result is
		 * -1.
		 */
		public void jbCancelActionPerformed() {
			this.setVisible(false);
			this.setModal(false);
		}

		/**
		 * Records the click before hiding, because the caller reads okClicked as soon as the
		 * hidden dialog releases the constructor.
		 */
		public void jbOKActionPerformed() {
			okClicked=true;
			this.setVisible(false);
			this.setModal(false);
		}
	}

	/*-----------------------------------------------------------
	 * 
	 */
	static class QuoteSelectorDialog extends JDialog{
		/*-----------------------------------------------------------
		 * Instance Variables
		 */
		JMenuBar	jmb = new JMenuBar();
			JMenu		jmEditor = new JMenu("Selector", false);
				JMenuItem	jmiPrint = new JMenuItem("Print");
				JMenuItem	jmiNJ = new JMenuItem("Change Job Selection");
				JMenuItem	jmiClose = new JMenuItem("Close & Save");
			JButton		jButtonOK = new JButton("Close");
			JMenu		jmHelp = new JMenu("Help", false);
				JMenuItem	jmiHelp = new JMenuItem("Web Page");

		/**
		 * The calculator line being edited: the selection table's second row reads and writes its
		 * option values, and its SRCJOB and label node parameters follow the chosen job.
		 */
		XML_List_FixedDecimals quoteline;
		/**
		 * Table row of quoteline in the owner's calculator, used to notify that row's cells after
		 * an edit.
		 */
		int	calcrow = 0;
		
		JLabel		jlJobSelected = new JLabel("Supplier Quotes for Job: ");
		JLabel		jlQuotes = new JLabel("Quote table:");
		JLabel		jlSelect = new JLabel("Current Selections:");

		JTextArea	jtaInstrux = new JTextArea();
		
		JScrollPane jspSelect = new JScrollPane();
			/**
			 * Two fixed rows, both live: row 0 is the item's quantities and row 1 the quote line's
			 * values, so edits here change the item directly.
			 */
			SelTableModel	dtmSel = new SelTableModel();
			JTable			jtSelect;
 
		JScrollPane	jspBids = new JScrollPane();
			/**
			 * Replaced with a fresh model by each loadBids call, which rebinds jtBids to it.
			 */
			BidsTableModel	dtmBids = new BidsTableModel();
			JTable			jtBids = new JTable(dtmBids);
	
		/**
		 * File name of the job whose bids are shown; bidSourceJRD is that job, taken from the
		 * project's job list or loaded from the file.
		 */
		String	bidSourceFileName = "";
		Job_Record_Data	bidSourceJRD = null;
		final Job_Record_Prop_Item_Dlg owner;
		/*-----------------------------------------------------------
		 * Constructors
		 */
		public QuoteSelectorDialog(Job_Record_Prop_Item_Dlg owner, Dialog parent, boolean modal, XML_List_FixedDecimals quoteline, int tablerow) {
			// Built with modal false whatever the argument, then set modal just before
			// setVisible(true) at the end of the constructor, so the constructor and its caller
			// wait until the dialog closes.
			super(parent, false);
			this.owner = owner;
			// dtmSel already exists here, having been created as a field initializer.
			jtSelect = new JTable(dtmSel);
			this.quoteline = quoteline;
			this.calcrow = tablerow;

			setJMenuBar(jmb);
			jmb.add(jmEditor);
				jmEditor.add(jmiPrint);
				jmEditor.add(jmiNJ);
				// The old SRCJOB is kept when the user cancels or defers; the bids are then
				// reloaded for whatever bidSourceFileName holds.
				jmiNJ.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						String	job = selectNewJob(QuoteSelectorDialog.this.quoteline.getNodeParm("SRCJOB"));
						if (!job.equals("")) {
							QuoteSelectorDialog.this.quoteline.setNodeParm("SRCJOB", job);
							bidSourceFileName = job;
						}
						loadJob();
					}});
				jmEditor.add(jmiClose);
				jmiClose.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jButtonOKActionPerformed();
					}});

			jmb.add(jmHelp);
				jmHelp.add(jmiHelp);
				jmiHelp.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {BrowserLauncher.openURL(Global.helpURL + "billing.html");}
						catch (Exception ee) {}
					}});
			
			jmb.add(Box.createHorizontalGlue());

			jmb.add(jButtonOK);
			jButtonOK.setVisible(true);
				jButtonOK.setSize(100, 25);
				jButtonOK.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jButtonOKActionPerformed();
					}});

			Global.p3init(jtaInstrux, getContentPane(), true, Global.D10P, 140, 165, 5, 125);
			Global.p3init(jlSelect, getContentPane(), true, Global.D14B, 140, 25, 5, 35);
			Global.p3init(jlQuotes, getContentPane(), true, Global.D12B, 140, 25, 5, 105);
			Global.p3init(jlJobSelected, getContentPane(), true, Global.D12B, 400, 20, 5, 5);
			Global.p3init(jspSelect, getContentPane(), true, Global.D10P, 425, 67, 150, 35);
			Global.p3init(jspBids, getContentPane(), true, Global.D10P, 425, 180, 150, 105);

			jtaInstrux.setWrapStyleWord(true);
			jtaInstrux.setLineWrap(true);
			jtaInstrux.setOpaque(false);
			jtaInstrux.setText(
"   Select the quote you want to use by either clicking on the supplier name to get all bids for the supplier or " +
"by clicking individual price cells to select individual prices.\n" +
"   Selected prices will appear in the selected bids area below. Selections can be edited."
				);

			jspSelect.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jspSelect.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			jspSelect.getViewport().add(jtSelect);
			jtSelect.setFont(Global.D12B);
			jtSelect.setVisible(true);
			jtSelect.setRowSelectionAllowed(false);

			jspBids.setBorder(Global.border);
			jspBids.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jspBids.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			jspBids.getViewport().add(jtBids);
			jtBids.setFont(Global.D10P);
			jtBids.setVisible(true);
			jtBids.addMouseListener(new java.awt.event.MouseAdapter() {
				// Deferred so that the table's own selection handling completes first
				public void mousePressed(final MouseEvent event) {
					javax.swing.SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							quoteTableClickAction();
						}
					});
				}
			});

			this.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosed(WindowEvent e) {}
				// Job loading waits for windowOpened, so any prompt from setJob appears over the
				// already shown dialog.
				public void windowOpened(WindowEvent e) {setJob(QuoteSelectorDialog.this.quoteline);}
				public void windowClosing(WindowEvent e) {jButtonOKActionPerformed();}});

			getContentPane().setLayout(null);

			this.setTitle("Job Quote Selector");
			this.setSize(600, 350);

			this.setResizable(false);
			this.setLocationRelativeTo(parent);
			this.setModal(true);
			this.setVisible(true);
		}

		/**
		 * Returns the chosen job's file name, or an empty string when the user cancels, defers, or
		 * leaves the full-list selector without a pick. A job from the full list is returned
		 * whether or not the user agrees to add it to the project; currentFile only preselects in
		 * that list.
		 */
		public String selectNewJob(String currentFile) {
			String job_file = "";
			Iterator it = owner.project.project_Job_List.values().iterator();
			Vector jobList = new Vector();
			int currentjob = 0;
			int count = 0;
			while (it.hasNext()) {
				Object o = it.next();
				jobList.add(o);
				if (o.equals(owner.job)) {currentjob = count;}
				count++;
			}
			Object	job_SelectText = "Select a job from the full job list.";
			Object	job_LaterText = "Select a job later";
			jobList.add(job_SelectText);
			jobList.add(job_LaterText);
			Object[] list = jobList.toArray();
			Object sJob = JOptionPane.showInputDialog(this,
				"Please select the job you want to use\nor one of the other options below.",  "Job Selector",
				JOptionPane.WARNING_MESSAGE, null, list, list[currentjob]);
			
			if (sJob != null && !sJob.equals(job_LaterText)) {
				if (sJob.equals(job_SelectText)) {
					boolean	displayCompleted = true;
					boolean	displayInactive = true;
					
					job_file = Util_Selector_Job.showJobSelector(this, currentFile, displayCompleted,
							displayInactive, owner.project.getProjectName(), "");
					if (!job_file.equals("")) {
						if (owner.project.project_Job_List.get(job_file) == null) {
							if (0 == JOptionPane.showConfirmDialog(this,
									"Would you like to associate the selected job with this project for cost tracking?\n",
									"Add Job To Project Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)) {
								owner.project.addJobToProject(job_file);
								((Job_Record_Proposal_Dialog) owner.parent).loadJobsList();
							}
						}
					}
				}
				else {
					Job_Record_Data jobToLoad = (Job_Record_Data) sJob;
					job_file = jobToLoad.targetname;				
				}
			}
			return job_file;
		}
		
		public void quoteTableClickAction() {
			// A click in a price column copies one value into the selection table; a click in the
			// bidder name column copies the whole row. Row 0 of the bids table holds quantities,
			// so clicks there write the item's quantities instead of the quote line.
			int	qrow = jtBids.getSelectedRow();
			int	qcolumn = jtBids.getSelectedColumn();

			if (qcolumn > 0) {
				String	qty = dtmBids.getValueAt(0, qcolumn).toString();
				Object	prc = dtmBids.getValueAt(qrow, qcolumn);
				int		optID = 1;

				// Calculator columns are the label column plus one per option, so more than one
				// column means the user picks the target option; the default is the clicked
				// column, lowered to the last option when the bids table has more columns.
				int	numberOptions = owner.item.dtmCalculator.getColumnCount();
				if (numberOptions > 1) {
					// Entry 0 stays null; only Option 1 and up carry text.
					Object[] optionList = new Object[numberOptions];
					for (int x = 1; x < numberOptions; x++) {
						optionList[x] = "Option " + x;
					}
					if (qcolumn >= numberOptions) { qcolumn = numberOptions -1;}
					Object optString = JOptionPane.showInputDialog(jtBids, "Which Option column would you\nlike to apply this quote to?",
							"Option Selector", JOptionPane.QUESTION_MESSAGE, null, optionList, optionList[qcolumn]);
					String	os = (String) optString;
					if (os == null) {return;}
					try {
						// The reply has the form Option N, so the text from index 7 is N: Option 3
						// yields 3. optID stays 1 if parsing fails.
						optID = Integer.parseInt(os.substring(7));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}

				if (qrow == 0) {
					dtmSel.setValueAt(qty, 0, optID);}
				else {
					dtmSel.setValueAt(prc, 1, optID);}
				dtmSel.fireTableDataChanged();

			}
			if (qcolumn == 0) {
				// Copies columns 1 up to the smaller of the two tables' column counts: a
				// calculator with 3 options (4 columns) and a job with 2 quantities (3 columns)
				// copies columns 1 and 2.
				int		numCols = owner.item.dtmCalculator.getColumnCount();

				if (dtmBids.getColumnCount() < numCols) {numCols = dtmBids.getColumnCount();}

				for (int momo = 1; momo < (numCols); momo++) {
					String	qty = dtmBids.getValueAt(0, momo).toString();
					Object	prc = dtmBids.getValueAt(qrow, momo);

					if (qrow == 0) {
						dtmSel.setValueAt(qty, 0, momo);}
					else {
						dtmSel.setValueAt(prc, 1, momo);}
				}
				dtmSel.fireTableDataChanged();
			}
		}
		/*-----------------------------------------------------------
		 * GUI methods
		 */
		public void jButtonOKActionPerformed() {
			setVisible(false);
			dispose();
		}
		/*-----------------------------------------------------------
		 * Initializations
		 */
		public void setJob(XML_List_FixedDecimals quoteline) {
			// An empty SRCJOB prompts for a job and stores the answer, which may itself be empty,
			// before loading.
			this.bidSourceFileName = quoteline.getNodeParm("SRCJOB");
			if (bidSourceFileName.equals("")) {
				bidSourceFileName = selectNewJob("");
				quoteline.setNodeParm("SRCJOB", bidSourceFileName);
			}
			loadJob();
		}
		
		/**
		 * Empty names and files that fail to load both show No Job Selected in the header and the
		 * quote line label and leave the bids table as it was. A job already in the project's job
		 * list is reused before any file is read.
		 */
		public void loadJob() {
			if (bidSourceFileName.equals("")) {
				jlJobSelected.setText("Supplier Quotes from Job: No Job Selected");
				quoteline.setNodeParm("label", "JOB QUOTE: No Job Selected");
				return;
			}

			bidSourceJRD = null;
			bidSourceJRD = (Job_Record_Data) owner.project.project_Job_List.get(bidSourceFileName);

			if (bidSourceJRD == null) {
				bidSourceJRD = new Job_Record_Data();
				if (!bidSourceJRD.load_Job_Record_From_File(bidSourceFileName)) {
					jlJobSelected.setText("Supplier Quotes from Job: No Job Selected");
					quoteline.setNodeParm("label", "JOB QUOTE: No Job Selected");
					return;
				}
			}
			jlJobSelected.setText("Supplier Quotes from Job: " + bidSourceJRD.toString());
			quoteline.setNodeParm("label", "JOB QUOTE: " + bidSourceJRD.toString());
			loadBids();
		}

		/**
		 * Builds a fresh read-only model: column 0 holds Quantities and the bidder names with
		 * contacts, plus one column per job quantity that is neither empty nor 0. Row 0 lists
		 * those quantities and each later row one bidder's bids for them.
		 */
		public void loadBids() {
			dtmBids = new BidsTableModel();

			Vector	headers = new Vector();
			Vector	row = new Vector();
			boolean	QuantError = false;
			Vector	quantOf = new Vector();	// the quantity number (1 to 4) shown in each column

			if (bidSourceJRD != null) {
				headers.add("Quotes");
				row.add("Quantities");
				for (int i = 1; i < 5; i++) {
					String	quant = bidSourceJRD.job_Record.getStringValue("QUANT" + i);
					if (!(quant.equals("") || quant.equals("0"))) {
						headers.add("");
						row.add(quant);
						quantOf.add(Integer.valueOf(i));
						// Compares each shown quantity with the item quantity in option column i,
						// i being the job's quantity number; any difference raises the warning
						// after the table is shown.
						if (!dtmSel.getValueAt(0, i).toString().equals(quant)) {QuantError = true;}
					}	
				}
				dtmBids.setColumnCount(headers.size());
				dtmBids.setColumnIdentifiers(headers);
				dtmBids.addRow(row);

				for (int i = 0; i < bidSourceJRD.bidder_List.size(); i++) {
					String	bidderName = "";
					Job_Record_Data.Bidder_Subrecord rec = (Job_Record_Data.Bidder_Subrecord) bidSourceJRD.bidder_List.elementAt(i);
					bidderName = rec.BDNAME.Data0 + " - " + rec.BDCONTACT.Data0;
					row = new Vector();
					row.add(bidderName);
					for (int x = 1; x < headers.size(); x++) {
						// Column x shows the bid for the quantity it holds, skipping blank ones.
						row.add(getBid(((Integer) quantOf.get(x - 1)).intValue(), rec));
					}
					dtmBids.addRow(row);
				}
			}
			else {
				// Without a job the table gets one column and no rows.
				dtmBids = new BidsTableModel();
				dtmBids.setColumnIdentifiers(headers);
				headers.add("No Job Loaded");
				dtmBids.setColumnCount(1);
				dtmBids.setRowCount(0);
			}
			jtBids.setModel(dtmBids);
			dtmBids.fireTableDataChanged();
			if (QuantError) {
				JOptionPane.showMessageDialog(this,
					"The quantities from the job you selected do not match the proposal item quantities.\nYou may want to adjust the item quantities to match the job quote. To do this either\ndouble click on the job quote quantities or manually enter the correct quantities in\nthe \"Current Selections\" table below the \"Quotes\" table.",
					"Quantity Conflict Message", JOptionPane.WARNING_MESSAGE);
					}
		}

		/**
		 * Quantity numbers 1 to 4 map to bid fields BDBID0 to BDBID3; any other number gives an
		 * empty string.
		 */
		public String getBid(int option, Job_Record_Data.Bidder_Subrecord bsr) {
			String	bid = "";

			switch (option) {
				case 1:	{bid = bsr.getStringValue("BDBID0"); break;}
				case 2:	{bid = bsr.getStringValue("BDBID1"); break;}
				case 3:	{bid = bsr.getStringValue("BDBID2"); break;}
				case 4:	{bid = bsr.getStringValue("BDBID3"); break;}
			}
			return bid;
		}

		/*-----------------------------------------------------------
		 * Private Data Classes
		 */
		private class BidsTableModel extends DefaultTableModel {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		}
	
		private class SelTableModel extends DefaultTableModel {
			/**
			 * Stays false until DefaultTableModel's constructor has finished. The dialog's owner
			 * field is assigned only after its field initializers, which create this model, so
			 * getColumnCount must not read owner before then.
			 */
			boolean	initialized = false;

			public SelTableModel () {
				super();
				initialized = true;
			}
			
			public boolean isCellEditable(int row, int column) {
				if (column == 0) {return false;}
				return true;
			}

			/**
			 * Edits write straight through: row 0 to the item's quantities, row 1 to the quote
			 * line, each followed by a cell update on the owner's calculator table at row 0 or
			 * calcrow.
			 */
			public void setValueAt(Object o, int row, int column) {
				if (row == 0) {
					owner.item.quantities.setValueAt(column, o.toString());
					owner.item.dtmCalculator.fireTableCellUpdated(0, column);
				}
				if (row == 1) {
					quoteline.setValueAt(column, o.toString());
					owner.item.dtmCalculator.fireTableCellUpdated(calcrow, column);
				}
			}

			/**
			 * Values are read live from the item and the quote line, never from DefaultTableModel
			 * storage.
			 */
			public Object getValueAt(int row, int column) {
				if (column == 0) {
					if (row == 0) {return "Quantities";}
					if (row == 1) {return "Selected Quote";}
				}
				if (row == 0) {
					return owner.item.quantities.getStringValueAt(column);
				}
				return quoteline.getStringValueAt(column);
			}

			public int getRowCount() {return 2;}

			protected Vector get_ColumnNames() {
				Vector v = new Vector();
				for (int x = 0; x < getColumnCount(); x++) {
					v.add(getColumnName(x));
				}
				return v;
			}
	
			public int getColumnCount() {
				if (initialized) {return (owner.getOptCount() +1);}	// Account for data load before initialization
				return 0;
			}

			public String getColumnName(int column) {
				if (column == 0) {return "Selected Quotes";}
				return "Option " + column;
			}
		}

	}
	
	/*-----------------------------------------------------------
	 * 
	 */
	static class PaperCalculationDialog extends JDialog{
		/*-----------------------------------------------------------
		 * Instance Variables
		 */
		JMenuBar	jmb = new JMenuBar();
			JMenu		jmEditor = new JMenu("Editor", false);
				JMenuItem	jmiPrint = new JMenuItem("Print");
				JMenuItem	jmiClose = new JMenuItem("Close & Save");
			JButton		jButtonOK = new JButton("Close");
			JMenu		jmHelp = new JMenu("Help", false);
				JMenuItem	jmiHelp = new JMenuItem("Web Page");

		/**
		 * The paper line being edited, cast from the constructor argument; stays null if that
		 * argument was null.
		 */
		Data_Project.PaperCalculator pc = null;
		/*-----------------------------------------------------------
		 * Top Area Components
		 */
		JScrollPane jspPaperCalc = new JScrollPane();
			PaperCalcTableModel	dtmPaperCalc;
			JTable jtPaperCalc;

		/**
		 * METRIC from the project header selects the length and weight unit labels used by the
		 * size list, the basis weight list and the field labels.
		 */
		int	measurementSystem;
		String lengthUnits;
		String wtu;
		
		JLabel		jlDimUnits;
		JLabel		jlBasisWeight = new JLabel("Basis Weight");
		JLabel		jlDim = new JLabel("Sheet Dimensions");
		JLabel		jlPPS = new JLabel("Pieces per Sheet");
		JLabel		jlx = new JLabel("x");
		JLabel		jlMWT = new JLabel("Weight/1000 Sheets");
		JLabel		jlDesc = new JLabel("Description");

		JComboBox	jcbBasisWeight;
		JComboBox	jcbSizeQP;
		JComboBox	jcbDesc;

		JTextField	jtfWidth = new JTextField();
		JTextField	jtfLength = new JTextField();

		/**
		 * Label choices for the pieces row; changePerPieceMethod stores the chosen text as that
		 * row's label.
		 */
		Object[]	sheetMultiplierOptions = {"Pieces per Sheet", "Sheets per Piece"};

		int	pcrow = 0;
		final Job_Record_Prop_Item_Dlg owner;

		/*-----------------------------------------------------------
		 * Constructors
		 */
		public PaperCalculationDialog(Job_Record_Prop_Item_Dlg owner, Dialog parent, boolean modal, XML_List_FixedDecimals quoteline, int tablerow) {
			// Setup order: units and combo lists, listeners, layout, then loadData and
			// recalculateTotals, so the table shows computed values before the dialog appears.
			super(parent, modal);
			this.owner = owner;
			dtmPaperCalc = new PaperCalcTableModel(this);
			measurementSystem = owner.project.budget_Header.getintValue("METRIC");
			lengthUnits = Global.getLengthUnitLabel(measurementSystem);
			wtu = Global.getWeightUnitLabel(measurementSystem);
			jlDimUnits = new JLabel(lengthUnits + "   <==");
			jcbBasisWeight = new JComboBox(Global.getPaperWeightsList(owner.project.isMetric()));
			jcbSizeQP = new JComboBox(Global.getPaperSizes(lengthUnits));
			jcbDesc = new JComboBox(owner.user.getPapersList());
			if (quoteline != null) {pc = (Data_Project.PaperCalculator) quoteline;}
			this.pcrow = tablerow;

			jtPaperCalc = new JTable(dtmPaperCalc);
			setJMenuBar(jmb);
			jmb.add(jmEditor);
				jmEditor.add(jmiPrint);
				jmEditor.add(jmiClose);
				jmiClose.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jButtonOKActionPerformed();
					}});

			jmb.add(jmHelp);
				jmHelp.add(jmiHelp);
				jmiHelp.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						try {BrowserLauncher.openURL(Global.helpURL + "billing.html");}
						catch (Exception ee) {}
					}});
			
			jmb.add(Box.createHorizontalGlue());

			jmb.add(jButtonOK);
			jButtonOK.setVisible(true);
				jButtonOK.setSize(100, 25);
				jButtonOK.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(ActionEvent e) {
						jButtonOKActionPerformed();
					}});

			/*-----------------------------------------------------------
			 * Setup Rest of Event Listeners
			 */
			jcbBasisWeight.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Picking an entry that contains the weight unit label re-selects only the
					// text before the label, which fires this listener again; each pass ends with
					// a recalculation.
					Object	item = jcbBasisWeight.getSelectedItem();
					if (item != null) {
						if (item.toString().contains(wtu)) {jcbBasisWeight.setSelectedItem(item.toString().substring(0, item.toString().indexOf(wtu)));}
					}
					recalculateTotals();
				}});

			jcbSizeQP.addActionListener(new PaperSizeListener(this));

			jcbDesc.setEditable(true);

			jcbDesc.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusLost(FocusEvent e) {
					recalculateTotals();
				}});
			// Leaving a dimension field recalculates with the typed value, since recalculateTotals
			// saves the fields first.
			jtfLength.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusLost(FocusEvent e) {
					jtfLength.selectAll();
					recalculateTotals();
				}});
			jtfWidth.addFocusListener(new java.awt.event.FocusAdapter() {
				public void focusLost(FocusEvent e) {
					jtfWidth.selectAll();
					recalculateTotals();
				}});

			/*-----------------------------------------------------------
			 * Collocate Components in Panels
			 */
			Global.p3init(jlDesc, getContentPane(), true, Global.D12B, 120, 20, 5, 10);
			Global.p3init(jcbDesc, getContentPane(), true, Global.D11P, 230, 20, 130, 10);

			Global.p3init(jlDim, getContentPane(), true, Global.D12B, 120, 20, 5, 35);
			Global.p3init(jtfLength, getContentPane(), true, Global.D11P, 40, 20, 130, 35);
			Global.p3init(jlx, getContentPane(), true, Global.D12B, 10, 20, 170, 35);
			Global.p3init(jtfWidth, getContentPane(), true, Global.D11P, 40, 20, 180, 35);
			Global.p3init(jlDimUnits, getContentPane(), true, Global.D12B, 65, 20, 225, 35);
			Global.p3init(jcbSizeQP, getContentPane(), true, Global.M11P, 270, 20, 290, 35);

			Global.p3init(jlBasisWeight, getContentPane(), true, Global.D12B, 120, 20, 5, 60);
			Global.p3init(jcbBasisWeight, getContentPane(), true, Global.D11P, 90, 20, 130, 60);
			Global.p3init(jlMWT, getContentPane(), true, Global.D12B, 360, 20, 225, 60);
			
			Global.p3init(jspPaperCalc, getContentPane(), true, null, 585, 161, 5, 100);
			Global.p3init(jtPaperCalc, jspPaperCalc.getViewport(), true, Global.D11P, 585, 161, 0, 0);

			jlDimUnits.setHorizontalAlignment(SwingConstants.CENTER);

			/*-----------------------------------------------------------
			 * Table Components
			 */
			jspPaperCalc.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			jspPaperCalc.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

			jtPaperCalc.getColumnModel().getColumn(0).setPreferredWidth(300);
			
			jcbSizeQP.setMaximumRowCount(20);
			jcbSizeQP.setToolTipText("Use this list to quickly pick a commonly used sheet size.");
			jcbBasisWeight.setEditable(true);
			jcbBasisWeight.setMaximumRowCount(20);
			jcbBasisWeight.setToolTipText("Pick from the list or enter a number and indicate \"gsm\" or \"mwt\".");
			jlx.setHorizontalAlignment(SwingConstants.CENTER);

			jtPaperCalc.addMouseListener(new java.awt.event.MouseAdapter() {
				// Deferred so that the table's own selection handling completes first
				public void mousePressed(final MouseEvent event) {
					javax.swing.SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							int row = jtPaperCalc.getSelectedRow();

							// Row 1 (pieces per sheet) opens the sheet-count method chooser and
							// row 8 (total cost) the price-unit chooser; clicks on other rows do
							// nothing here.
							if (row == 1) {changePerPieceMethod();}
							else if (row == 8) {changePriceUnits();}
						}
					});
				}
			});

			loadData();
			recalculateTotals();

			this.addWindowListener(new java.awt.event.WindowAdapter() {
				public void windowClosed(WindowEvent e) {}
				public void windowClosing(WindowEvent e) {jButtonOKActionPerformed();}});

			getContentPane().setLayout(null);
	        
			this.setTitle("Paper Calculation Dialog");
			this.setSize(600, 350);
			this.setResizable(false);
			this.setLocationRelativeTo(parent);
			this.setVisible(true);
			this.setModal(true);
		}

		/*-----------------------------------------------------------
		 * Setup and other methods
		 */
		public void changePerPieceMethod() {
			// The current label preselects its option; cancel leaves the label and totals
			// untouched.
			String	nodeParm = pc.pcsPerSheet.getNodeParm("label");

			Object reply = JOptionPane.showInputDialog(this,
					"Please select a method for computing sheet count.\n" +
					"For multi signature books use Sheets per piece.\n" +
					"Otherwise use pieces per sheet where appropriate.\n",
					"Select sheet count calculation method",
					JOptionPane.QUESTION_MESSAGE, null, sheetMultiplierOptions, nodeParm);

			if (reply == null) {return;}
			pc.pcsPerSheet.setNodeParm("label", (String) reply);

			recalculateTotals();
		}

		public void changePriceUnits() {

			// A stored PRICEUNITS of weight preselects option 1, anything else option 0. A closed
			// chooser (negative reply) changes nothing; reply 1 stores weight, any other stores
			// sheets, and the cost rate row's label is rewritten to name the chosen rate.
			String	payUnits = pc.getNodeParm("PRICEUNITS");
			int		optionIndex = 0;
			
			if (payUnits.equals("weight")) {optionIndex = 1;}

			int reply = JOptionPane.showOptionDialog(this, "Please select the paper price rate you want to use.\n",
					"Select Paper Price Method", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, pc.priceUnitOptions, pc.priceUnitOptions[optionIndex]);
			if (reply < 0) {return;}

			payUnits = "sheets";
			if (reply == 1) {payUnits = "weight";}

			pc.setNodeParm("PRICEUNITS", payUnits);

			pc.baseCost.setNodeParm("label", ("Paper Cost Rate " + pc.priceUnitOptions[reply]));

			recalculateTotals();
		}

		/**
		 * Empty stored values fall back to defaults: a placeholder description, a length and width
		 * chosen by whether the project is metric, and the basis weight entry at index 8.
		 */
		public void loadData() {
			String	nodeParm = "";

			nodeParm = pc.getNodeParm("DESCRIPTION");
			if (nodeParm.equals("")) {nodeParm = "Brand Color Finish";}
			jcbDesc.setSelectedItem(nodeParm);

			nodeParm = pc.getNodeParm("LENGTH");
			if (nodeParm.equals("")) {
				nodeParm = ((owner.project.isMetric()) ? "841" : "25");
			}
			jtfLength.setText(nodeParm);

			nodeParm = pc.getNodeParm("WIDTH");
			if (nodeParm.equals("")) {
				nodeParm = ((owner.project.isMetric()) ? "1189" : "38");
			}
			jtfWidth.setText(nodeParm);

			nodeParm = pc.getNodeParm("BASISWEIGHT");
			if (nodeParm.equals("")) {jcbBasisWeight.setSelectedIndex(8);}
			else {jcbBasisWeight.setSelectedItem(nodeParm);}
		}

		/**
		 * Writes the four input fields to the paper line as unparsed text; recalculateTotals calls
		 * this first so the calculation sees current input.
		 */
		public void saveData() {
			pc.setNodeParm("DESCRIPTION", jcbDesc.getSelectedItem().toString());
			pc.setNodeParm("LENGTH", jtfLength.getText());
			pc.setNodeParm("WIDTH", jtfWidth.getText());
			pc.setNodeParm("BASISWEIGHT", jcbBasisWeight.getSelectedItem().toString());
		}

		/**
		 * Order matters: inputs are saved, the paper table repainted, the owner's calculator
		 * refreshes its paper calculations, every option column is recomputed, and only then are
		 * totals repainted and the weight label taken from pc.mwtLabel.
		 */
		public void recalculateTotals() {
			saveData();
			dtmPaperCalc.fireTableDataChanged();
			owner.item.dtmCalculator.refreshPaperCalculations();
			owner.item.dtmCalculator.fireTableDataChanged();

			for (int column = 1; column < (owner.getOptCount()+1); column++) {
				owner.item.setColumnValues(column);
			}
			owner.item.dtmTotals.fireTableDataChanged();

			jlMWT.setText(pc.mwtLabel);
		}

		/*-----------------------------------------------------------
		 * GUI methods
		 */
		public void jButtonOKActionPerformed() {
			// Recalculates once more so the current field values are saved before closing.
			recalculateTotals();
			setVisible(false);
			dispose();
		}

		/*-----------------------------------------------------------
		 * Private Data Classes
		 */
		static class PaperCalcTableModel extends DefaultTableModel {
			/**
			 * Every value is read from the dialog's paper line pc; the model keeps no data of its
			 * own.
			 */
			private final PaperCalculationDialog paperDialog;
			public PaperCalcTableModel(PaperCalculationDialog paperDialog) {
				super();
				this.paperDialog = paperDialog;
				// The column count is set once here: the label column plus one per option at the
				// time the dialog opens.
				setColumnCount(paperDialog.owner.getOptCount() + 1);
			}

			/**
			 * Only pieces per sheet, waste percent, fixed waste and cost rate (rows 1, 3, 4, 7)
			 * are editable, and only in option columns; the other rows are derived.
			 */
			public boolean isCellEditable(int row, int column) {
				if (column == 0) {return false;}
				if ((row == 1) || (row == 3) || (row == 4) || (row == 7)) {return true;}
				return false;
			}

			public int getRowCount() {return 9;}
			public int getColunmCount() {return paperDialog.owner.getOptCount() + 1;}

			public Object getValueAt(int row, int column) {
				// Rows 0 to 8 map to the paper line's parts as labelled below; column 0 shows the
				// part's label node parameter, other columns its value for that option.
				XML_List_FixedDecimals line = paperDialog.pc.quantities;

				if (row == 0) {line = paperDialog.pc.quantities;}				// Item Quantities
				else if (row == 1) {line = paperDialog.pc.pcsPerSheet;}			// Pieces per Sheet
				else if (row == 2) {line = paperDialog.pc.netSheets;}			// Net Sheets
				else if (row == 3) {line = paperDialog.pc.wastePct;}			// Waste %
				else if (row == 4) {line = paperDialog.pc.wasteFix;}			// Waste Fixed
				else if (row == 5) {line = paperDialog.pc.grossSheets;}			// Gross Sheets required
				else if (row == 6) {line = paperDialog.pc.grossWeight;}			// Gross Weight
				else if (row == 7) {line = paperDialog.pc.baseCost;}			// Paper Cost Rate
				else if (row == 8) {line = paperDialog.pc;}						// Total Paper Cost

				if (column == 0) {
					return line.getNodeParm("label");}

				return line.getStringValueAt(column);
			}

			public void setValueAt(Object o, int row, int column) {
				XML_List_FixedDecimals line = paperDialog.owner.item.quantities;

				if (row == 1) {line = paperDialog.pc.pcsPerSheet;}
				else if (row == 2) {line = paperDialog.pc.netSheets;}
				else if (row == 3) {line = paperDialog.pc.wastePct;}
				else if (row == 4) {line = paperDialog.pc.wasteFix;}
				else if (row == 5) {line = paperDialog.pc.grossSheets;}
				else if (row == 6) {line = paperDialog.pc.grossWeight;}
				else if (row == 7) {line = paperDialog.pc.baseCost;}
				else if (row == 8) {line = paperDialog.pc;}

				if (column == 0){line.setNodeParm("label", o);}
				else {
					// With three options holding 0 and 4 in options 2 and 3, typing 2 in option 1
					// sets option 2 to 2 and leaves option 3 at 4.
					line.setValueAt(column, o.toString());
						if ((column == 1) && (getColumnCount() > 2 )) {		// Copy the first option's value into empty option columns
							for (int fwip = 2; fwip < getColumnCount(); fwip++) {
							if (line.getValueAt(fwip) == 0) {line.setValueAt(fwip, o.toString());}}
						}
					}
				// Every edit, label or value, triggers a full recalculation that also writes the
				// dialog inputs back to the line.
				paperDialog.recalculateTotals();
			}

			public String getColumnName(int column) {
				if (column == 0) {return "Paper Calculator";}
				return "Option " + column;
			}

			protected Vector get_ColumnNames() {
				Vector v = new Vector();
				for (int x = 0; x < getColumnCount(); x++) {
					v.add(getColumnName(x));
				}
				return v;
			}
		}
	}
}
