/*
 * Shows a modal dialog with a fixed layout, listing bidder rows with a supplier name, formatted
 * RFQ-sent time, bid-received time and response time. Rows live in bidsvec, arclist_Table_Model
 * reads them as strings, and arc_Sorter sits between that model and the JTable, keeping an index
 * array that maps each view row to a model row. Any model change rebuilds that array and re-sorts
 * by the first column ascending. Header clicks re-sort by the clicked column and flip the
 * direction on repeated clicks. OK and the window's close box both hide and dispose the dialog.
 */
package valnolia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class ArchiveManagerDialog extends JDialog {
	JToolBar jToolBar_Top = new JToolBar();
	JButton jButton_Help = new JButton();
	JButton jButton_Cancel = new JButton();
	JButton jButton_OK = new JButton();
	JLabel jLabel_Job = new JLabel();
	JLabel jlabel_plan = new JLabel ("Bid Performance");
	JTable arcjoblist;
	JScrollPane bidscrlpane = new JScrollPane();
	/**
	 * Backing list for the table model; each element must be an arcjoblistitem, since the model
	 * casts to that type. It is declared before arcjoblistTM, so it already exists when the
	 * model's constructor copies the reference; field initializers run in textual order.
	 */
	Vector bidsvec = new Vector();
	arclist_Table_Model arcjoblistTM = new arclist_Table_Model();
	/**
	 * arcjoblistitem uses this to format each bidder's times, so it must be assigned before any
	 * item is built.
	 */
	Job_Record_Data job;
	Data_User_Settings user = Data_User_Settings.get_Pointer();
	arc_Sorter blSorter = null;
	
	/**
	 * View-side wrapper over the bidder model. indexes[v] is the model row shown at view row v,
	 * and column_Index maps view columns to model columns; setModel makes that map the identity
	 * 0..3. Only four columns are exposed.
	 */
	public class arc_Sorter extends TableMap {
		int indexes[];
		Vector sortingColumns;
		boolean ascending;
		int compares;
		int column_Count;
		int column_Index[];
		/**
		 * View column of the last header click. The start value of -1 matches no column, so the
		 * first click never flips the direction.
		 */
		int oldColumn;
		boolean activeOnly;

		/**
		 * Does not call setModel, and indexes starts empty, so the view has no rows until a model
		 * is attached.
		 */
		public arc_Sorter() {
			super();
			indexes = new int[0];
			column_Count = 4;
			column_Index = new int[column_Count];
			sortingColumns = new Vector ();
			ascending = true;
			oldColumn = -1;
			activeOnly = false;
			}

		public arc_Sorter(TableModel model) {
			super();
			column_Count = 4;
			column_Index = new int[column_Count];
			sortingColumns = new Vector ();
			ascending = true;
			oldColumn = -1;
			activeOnly = false;
			setModel(model);
			}

		/**
		 * Resets the column map to identity and rebuilds indexes in plain model order; no sort is
		 * applied here.
		 */
		public void setModel(TableModel model) {
			super.setModel(model);
			column_Index[0] = 0;
			column_Index[1] = 1;
			column_Index[2] = 2;
			column_Index[3] = 3;
			reallocateIndexes();
			}

		public void setActiveOnly (boolean active) {

			// Setting the flag alone changes nothing visible; the event sent next runs
			// tableChanged, which rebuilds indexes with the filter and re-sorts.
			activeOnly = active;

			tableChanged (new TableModelEvent (this));
			}

		/**
		 * Compares two model rows on one model column and returns -1, 0 or 1, with null sorting
		 * before any value. The branch follows the wrapped model's column class, which is the
		 * class of row 0's value. Because arclist_Table_Model returns the items' String fields,
		 * the String branch is the one reached, giving lexicographic order; for example "10" sorts
		 * before "9".
		 */
		public int compareRowsByColumn(int row1, int row2, int column) {
			Class type = model.getColumnClass(column);
			TableModel data = model;
			Object o1;
			Object o2;


			// Check for nulls.
			o1 = ((arclist_Table_Model)data).getrealValueAt(row1,column);
      			o2 = ((arclist_Table_Model)data).getrealValueAt(row2,column);


			if (o1==null && o2 == null) {
				 return 0;
				} else if (o1==null) {
				 return -1;
				} else if (o2==null) {
				 return 1;
				}

			// Only classes whose direct superclass is Number, such as Integer or Double, take this
			// branch.
			if (type.getSuperclass()==Number.class ) {
				double d1 = ((Number)data.getValueAt(row1, column)).doubleValue();
				double d2 = ((Number)data.getValueAt(row2, column)).doubleValue();

				if (d1 < d2) {
					return -1;
				} else if (d1 > d2) {
					return 1;
				} else {
					return 0;
				}
			} else if (type == java.util.Date.class) {
				long d1 = ((Date)data.getValueAt(row1, column)).getTime();
				long d2 = ((Date)data.getValueAt(row2, column)).getTime();

				if (d1 < d2) {
					return -1;
				} else if (d1 > d2) {
					return 1;
				} else {
					return 0;
				}
			} else if (type == String.class) {
				String c1 = (String)((arclist_Table_Model)data).getrealValueAt(row1,column);
                                String c2 = (String)((arclist_Table_Model)data).getrealValueAt(row2, column);

				int result = c1.compareTo(c2);

				if (result < 0) {
					return -1;
				} else if (result > 0) {
					return 1;
				} else {
					return 0;
				}
			} else if (type == Boolean.class) {
				boolean b1 = ((Boolean)data.getValueAt(row1, column)).booleanValue();
				boolean b2 = ((Boolean)data.getValueAt(row2, column)).booleanValue();

				if (b1 == b2) {
					return 0;
				} else if (b1) { // Define false < true
					return 1;
				} else {
					return -1;
				}
			} else {
				// Fallback for other types compares their toString() text.
				Object v1 = data.getValueAt(row1, column);
				String s1 = v1.toString();
				Object v2 = data.getValueAt(row2, column);
				String s2 = v2.toString();
				int result = s1.compareTo(s2);

				if (result < 0) {
					return -1;
				} else if (result > 0) {
					return 1;
				} else {
					return 0;
				}
			}
			}

			/**
			 * Walks sortingColumns in order and returns the first non-zero result. Descending
			 * order only negates that result, so ties stay 0 in both directions.
			 */
			public int compare(int row1, int row2) {
				compares++;

				for(int level = 0; level < sortingColumns.size(); level++) {
					Integer column = (Integer)sortingColumns.elementAt(level);
					int result = compareRowsByColumn(row1, row2, column.intValue());

					if (result != 0) {
						return ascending ? result : -result;
					}
				}
				return 0;
			}

			/**
			 * Rebuilds indexes in model order. It first gathers the kept model rows into a scratch
			 * array sized for every row, then copies the first recptr entries into an exact-size
			 * array. A row is left out only when activeOnly is set and its value at model column
			 * 16 equals Boolean false. For example, 5 rows with rows 1 and 3 left out give indexes
			 * {0, 2, 4}.
			 */
			public void reallocateIndexes() {
				int rowcount = model.getRowCount();

				// get count of active record

				int recptr = 0;

				int[] Uptr = new int[rowcount];

				int ptr = 0;

				for ( ptr = 0; ptr < rowcount; ptr++ ) {

					if (model.getValueAt (ptr, 16).equals (false) && activeOnly)
						continue;

					Uptr[recptr++] = ptr;

					}

				indexes = new int[recptr];

				ptr = 0;

				for ( ptr = 0; ptr < recptr; ptr++ ) {

					indexes[ptr] = Uptr[ptr];

					}


				}

			// The mapping only changes when the table changes.

			public void tableChanged(TableModelEvent e) {
				// Order matters here. indexes must match the new row count before listeners are
				// told. The closing sortByColumn then resets the order to the first column
				// ascending, which drops any header-chosen sort, and sends a second change event.
				reallocateIndexes();
				super.tableChanged(e);
				sortByColumn(0, true);
			}

			public void checkModel() {}
			
			public void sort(Object sender) {
				checkModel();
				compares = 0;
				// A clone is the source and indexes is the destination, because shuttlesort needs
				// both arrays to start with the same contents.
				shuttlesort((int[])indexes.clone(), indexes, 0, indexes.length);
			}

			public void n2sort() {
				for(int i = 0; i < indexes.length; i++) {
					for(int j = i+1; j < indexes.length; j++) {
						if (compare(indexes[i], indexes[j]) == -1) {
							swap(i, j);
						}
					}
				}
			}

			// A stable merge sort that shuttles the values between two
			// arrays; it requires twice the space of an in-place algorithm.
			public void shuttlesort(int from[], int to[], int low, int high) {
				if (high - low < 2) {
					return;
				}
				// Each recursive call swaps the roles of from and to, so both halves end up sorted
				// in from, ready to merge into to. For low 0 and high 5, middle is 2: [0,2) and
				// [2,5) are sorted first, then merged.
				int middle = (low + high)/2;
				shuttlesort(to, from, low, middle);
				shuttlesort(to, from, middle, high);

				int p = low;
				int q = middle;

				/* Short-cut: if the elements in this subset are already
				   ordered, the sub-array is just copied. The array must be
				   copied rather than assigned, otherwise sister calls in the
				   recursion would get out of sync. The short-cut is skipped
				   when the number of elements is three or less. */
			
				if (high - low >= 4 && compare(from[middle-1], from[middle]) <= 0) {
					for (int i = low; i < high; i++) {
						to[i] = from[i];
					}
					return;
				}

				// A normal merge.

				for(int i = low; i < high; i++) {
					// Takes from the left half while it has elements and its head is not greater
					// than the right head. Using <= keeps equal rows in their earlier order, which
					// is what makes the sort stable.
					if (q >= high || (p < middle && compare(from[p], from[q]) <= 0)) {
						to[i] = from[p++];
					}
					else {
						to[i] = from[q++];
					}
				}
			}

			public void swap(int i, int j) {
				int t = indexes[i];
				indexes[i] = indexes[j];
				indexes[j] = t;
			}

			/**
			 * Translates a view row to the model row it shows; a row outside indexes throws.
			 */
			public int getRealRowAt (int rowIndex) {

				checkModel();

				return indexes[rowIndex];

				}

			public void sortByColumn(int column) {
				sortByColumn(column, true);
			}

			/**
			 * Replaces any earlier sort key with this single column and sorts. Listeners are then
			 * notified through the superclass so that tableChanged here is not re-entered, since
			 * that would rebuild indexes and undo the sort.
			 */
			public void sortByColumn(int column, boolean ascending) {
				this.ascending = ascending;
				sortingColumns.removeAllElements();
				sortingColumns.addElement(new Integer(column));
				sort(this);
				super.tableChanged(new TableModelEvent(this));
			}

			// Add a mouse listener to the Table to trigger a table sort
			// when a column heading is clicked in the JTable.
			public void addMouseListenerToHeaderInTable(JTable table) {
				final arc_Sorter sorter = this;
				final JTable tableView = table;
				tableView.setColumnSelectionAllowed(false);
				MouseAdapter listMouseListener = new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {
						TableColumnModel columnModel = tableView.getColumnModel();
						int viewColumn = columnModel.getColumnIndexAtX(e.getX());
						int column = tableView.convertColumnIndexToModel(viewColumn);
						// Clicking the same view column as last time flips the direction, and
						// clicking another column keeps it. Starting ascending with oldColumn -1,
						// three clicks on column 1 sort ascending, descending, then ascending.
						sorter.ascending = sorter.ascending ^ (viewColumn == sorter.oldColumn);

						if (e.getClickCount() == 1 && column != -1) {
							// The model column goes through column_Index once more, so
							// compareRowsByColumn receives a column of the wrapped model.
							sorter.sortByColumn(sorter.column_Index[column], sorter.ascending);
						}
						sorter.oldColumn = viewColumn;
					}
				};
				JTableHeader th = tableView.getTableHeader();
				th.addMouseListener(listMouseListener);
			}

			public void setValueAt(Object aValue, int row, int column) {
				checkModel();
				// The row goes through indexes and the column through column_Index, so the call
				// reaches the model cell the view shows.
				model.setValueAt(aValue, indexes[row], column_Index[column]);
			}

			public Object getValueAt(int row, int column) {
				checkModel();
				return model.getValueAt(indexes[row], column_Index[column]);
			}

			public int getColumnCount() {
				return (model == null) ? 0 : column_Count;
			}

			public int getRowCount() {
				// Row count follows indexes, so rows left out by the filter never reach the table.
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

		}

	/**
	 * Builds a modal dialog with a null layout, so every component is placed by explicit size and
	 * location.
	 */
	public ArchiveManagerDialog (JFrame parent) {
		super(parent, true);
		user = Data_User_Settings.get_Pointer();
		getContentPane().setLayout(null);
		// Interim size; the final 475 by 455 is set once all components are added.
		setSize(new Dimension(350, 220));

		jToolBar_Top.setSize(new Dimension(468, 60));
		jToolBar_Top.setLocation(new Point(0, 0));
		jToolBar_Top.setVisible(true);
		jToolBar_Top.setLayout(null);
		jToolBar_Top.setFloatable(false);

		jButton_Help.setIcon(new ImageIcon(getToolkit().getImage(ClassLoader.getSystemResource("Images/BTN_Help2.jpg"))));
		jButton_Help.setToolTipText("Click to access help for Job Orders");
		jButton_Help.setVisible(true);
		jButton_Help.setSize(new Dimension(50, 50));
		jButton_Help.setLocation(new Point(295, 5));
                    jButton_Help.addActionListener(new ActionListener(){
                         public void actionPerformed(ActionEvent e){
                            try {
                                // Any exception while opening the help page is caught and ignored,
                                // and the dialog stays as it is.
                                BrowserLauncher.openURL(Global.helpURL+"archive.html");
                            } catch (Exception ex) {
                            }   
                        } 
                    });
                    jToolBar_Top.add(jButton_Help);	

		jButton_Cancel.setIcon(new ImageIcon(getToolkit().getImage(ClassLoader.getSystemResource("Images/BTN_Cancel.jpg"))));
		jButton_Cancel.setToolTipText("Click to cancel changes and close screen");
		jButton_Cancel.setVisible(true);
		jButton_Cancel.setSize(new Dimension(50, 50));
		jButton_Cancel.setLocation(new Point(350, 5));
		jToolBar_Top.add(jButton_Cancel);

		jButton_OK.setIcon(new ImageIcon(getToolkit().getImage(ClassLoader.getSystemResource("Images/BTN_OK.jpg"))));
		jButton_OK.setToolTipText("Click to save changes and close screen");
		jButton_OK.setVisible(true);
		jButton_OK.setSize(new Dimension(50, 50));
		jButton_OK.setLocation(new Point(405, 5));
		jToolBar_Top.add(jButton_OK);

		jLabel_Job.setSize(new Dimension(300, 20));
		jLabel_Job.setLocation(new Point(5, 5));
		jLabel_Job.setVisible(false);
		jLabel_Job.setText("Job:");
		jLabel_Job.setFont(new Font("Dialog", Font.PLAIN, 14));
		jToolBar_Top.add(jLabel_Job);

		jlabel_plan.setSize((new Dimension(120,20)));
		jlabel_plan.setLocation((new Point(0,1)));
		jlabel_plan.setVisible(true);
		jlabel_plan.setFont((new Font("Dialog", Font.BOLD, 12)));
		jlabel_plan.setHorizontalAlignment(SwingConstants.CENTER);
		getContentPane().add(jlabel_plan);
						
						   // Table whose renderer hook recolors cells. For a sponsor user, every
						   // column after the first gets a black background and foreground.
						   // Otherwise the table's background is restored, because the renderer
						   // component is reused across cells and would keep an earlier color.
						   arcjoblist = new JTable (){
							public Component prepareRenderer(TableCellRenderer renderer, int row,
															 int column)
							{
								Component c = super.prepareRenderer(renderer, row, column);
								if(column > 0 && ArchiveManagerDialog.this.user.isSponsor()) {

								 c.setBackground (Color.black);
								 c.setForeground (Color.black);

							}  else {
								c.setBackground(getBackground());
							}
							return c;
						}

					};					
		 // The sorter wraps the model and becomes the table's model, so every table row and column
		 // request passes through its mapping.
		 blSorter = new arc_Sorter(arcjoblistTM);

						   arcjoblist.setModel (blSorter);

			        blSorter.addMouseListenerToHeaderInTable(arcjoblist);
						   
		bidscrlpane.setSize(new Dimension(425, 210));
		bidscrlpane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		bidscrlpane.setLocation(new Point(10, 25));
		bidscrlpane.setVisible(true);
		bidscrlpane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		DefaultTableCellRenderer dtcr1=new DefaultTableCellRenderer();
		dtcr1.setHorizontalAlignment(SwingConstants.CENTER);
					   // The table creates its columns from its model, so these widths can only be
					   // set after setModel.
					   arcjoblist.getColumnModel().getColumn(0).setPreferredWidth(100);
					   arcjoblist.getColumnModel().getColumn(1).setPreferredWidth(110);

					   arcjoblist.setIntercellSpacing(new Dimension(0, 0));
					   arcjoblist.setVisible(true);
					   arcjoblist.setShowVerticalLines(false);
					   arcjoblist.setShowHorizontalLines(true);
					   
					   
		bidscrlpane.getViewport().add(arcjoblist);
		getContentPane().add(bidscrlpane);
		getContentPane().add(jToolBar_Top);

		EtchedBorder toolbarBorder = new EtchedBorder();
		jToolBar_Top.setBorder(toolbarBorder);

		setSize(new Dimension(475, 455));
		
		jButton_OK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// OK only hides and disposes the dialog.
				jButton_OKMouseClicked();
			}
		});

		jButton_Cancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
			}
		});

		this.addWindowListener(
				new WindowAdapter()
				{
					public void windowOpened(WindowEvent e)
					{

					}

					public void windowClosing(WindowEvent e)
					{
						// Closing through the window frame takes the same path as OK.
						thisWindowClosing(e);
					}


				}
				);


	}

	/**
	 * Read-only model over bidsvec with four fixed column names. Every cell is one of the item's
	 * preformatted strings, and writes are ignored.
	 */
	protected class arclist_Table_Model extends AbstractTableModel {
 		Vector varcs_List;
		Vector columnNames;


		arclist_Table_Model() {
			// Shares the dialog's vector by reference, so items added to bidsvec become rows.
			// Listeners learn of them only when a change event is fired.
			varcs_List = bidsvec;
			columnNames = new Vector();
			columnNames.addElement("Supplier");
			columnNames.addElement("RFQ Sent");
			columnNames.addElement("Bid Rcvd");
			columnNames.addElement("Response Time");
		}


		protected Vector get_ColumnNames() {
			return columnNames;
		}

		public int getColumnCount() {
			return columnNames.size();
		}

		public int getRowCount() {
			return varcs_List.size();
		}

		public String getColumnName(int column) {
			return (String) columnNames.elementAt(column);
		}

		/**
		 * Columns 0 to 3 map to name, frfqsent, fbidrecvd and swaittime; any other index yields an
		 * empty string.
		 */
		public Object getValueAt(int row, int column) {
			Object retval = null;
			retval = null;

			arcjoblistitem pi = (arcjoblistitem) varcs_List.elementAt(row);
			String pic = "";

			switch (column) {

				case 0: {
						pic = pi.name;
						break;
					}
				case 1: {
						pic = pi.frfqsent;
						break;
					}
				case 2: {
						pic = pi.fbidrecvd;
						break;
					}
				case 3: {
						pic = pi.swaittime;
						break;
					}


				default: {
						pic = "";
					}
			}

			return pic;

		}


		/**
		 * Same mapping as getValueAt; the sorter calls this one for its null checks and string
		 * comparisons.
		 */
		public Object getrealValueAt(int row, int column) {
                        Object retval = null;
                        retval = null;

                        arcjoblistitem pi = (arcjoblistitem) varcs_List.elementAt(row);
                        String pic = "";

                        switch (column) {

                                case 0: {
                                                pic = pi.name;
                                                break;
                                        }
                                case 1: {
                                                pic = pi.frfqsent;
                                                break;
                                        }
                                case 2: {
                                                pic = pi.fbidrecvd;
                                                break;
                                        }
				case 3: {
                                                pic= pi.swaittime;
						break;
					}
                                default: {
                                                pic = "";
                                        }
                        }

                        return pic;

                }


		/**
		 * Reports the class of row 0's value, so each column's type follows the first item's
		 * field.
		 */
		public Class getColumnClass(int columnIndex) {
			 Object p = null;

			   p = getValueAt(0,columnIndex);

			   return (p.getClass());


		}

		public boolean isCellEditable(int row, int col) {
			return false;

		}

		public void setValueAt(Object value, int row, int col) {

		}




	}

	/**
	 * One table row built from a bidder subrecord. It keeps the raw name, RFQ-sent, response and
	 * wait fields alongside versions formatted through job, and the model shows only the name and
	 * the formatted ones.
	 */
	class arcjoblistitem {

				String name;
				String rfqsent;
				String frfqsent;
				String bidrecvd;
				String fbidrecvd;
				long waittime;
				String swaittime;

                Job_Record_Data.Bidder_Subrecord bidsub;


				arcjoblistitem (Job_Record_Data.Bidder_Subrecord bid) {

                	bidsub = bid;
					name = bid.BDNAME.Data0;	
					rfqsent = bid.BDRFQSENT.Data0;					
                    // Relies on the dialog's job field, which must be set before any item is
                    // constructed.
                    frfqsent = job.suprfqsnt(bid);
					bidrecvd = bid.BDSUPRSP.Data0;					
                    fbidrecvd = job.suprspdtm(bid);	
                 	waittime = job.suprspminutes(bid);
                    swaittime = job.suprsptime(bid);			             
			
				}

			}


	void thisWindowClosing(WindowEvent e)
	{
		jButton_OKMouseClicked();
	}

	public void jButton_OKMouseClicked()
	{

	setVisible(false);
	dispose();
	}
	
	}
