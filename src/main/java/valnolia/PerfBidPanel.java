/*
 * Shows a job's bidders in a read-only, sortable table of supplier, RFQ sent, bid received and
 * response time under a title label. setjob rebuilds the shared bidsvec vector from the job's
 * bidder records, wrapping each in a bidlistitem whose display strings come from the job, and
 * signals bidlistTM. bidlist_Table_Model reads rows straight from bidsvec, and bids_Sorter sits
 * between it and the JTable, mapping view rows to model rows through an index array. That array is
 * rebuilt and re-sorted by supplier whenever the sorter's tableChanged runs, and clicking a header
 * sorts by that column.
 */
package valnolia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class PerfBidPanel extends JPanel
{
  JLabel jlabel_plan = new JLabel("Bid Performance");
  JTable bidlist;
  JScrollPane bidscrlpane = new JScrollPane();
  /**
   * Row list shared by reference with bidlistTM; it must be changed in place, never replaced, or
   * the model keeps reading the old vector.
   */
  Vector bidsvec = new Vector();

  /**
   * Built in the field initializers after bidsvec, which is declared earlier, so the model's
   * constructor receives a non-null vector.
   */
  bidlist_Table_Model bidlistTM = new bidlist_Table_Model(this);
  bids_Sorter blSorter = null;

  Job_Record_Data job;
  /**
   * Read by the renderer on every cell draw to decide whether to hide columns 1 to 3.
   */
  Data_User_Settings user = Data_User_Settings.get_Pointer();

  /**
   * Filled lazily by classForName on first use in compareRowsByColumn and shared by every sorter
   * instance.
   */
  static Class numberClass, dateClass, stringClass, booleanClass;

  public PerfBidPanel()
  {
    // Absolute layout: each child below is sized and placed by hand.
    this.setLayout(null);
    this.setSize(new Dimension(350, 220));

    jlabel_plan.setSize(new Dimension(120,20));
    this.jlabel_plan.setLocation(new Point(0,1));
    jlabel_plan.setVisible(true);
    jlabel_plan.setFont(new Font("Dialog", 1, 12));
    jlabel_plan.setHorizontalAlignment(SwingConstants.CENTER);
    this.add(jlabel_plan);

    bidlist = new JTable()
    {
      public Component prepareRenderer (TableCellRenderer renderer, int
                                        rowIndex, int columnIndex)
      {
        // Black text on a black background makes columns 1 to 3 unreadable while column 0, the
        // supplier, keeps normal colours. The other branch resets only the background to the
        // table's own, which overrides the selection background the default renderer sets for
        // selected rows.
        Component component = super.prepareRenderer(renderer, rowIndex, columnIndex);

        // sponsors do not see the dates and times
        if ((columnIndex > 0) && (user.isSponsor()) )
        {
          component.setBackground (Color.black);
          component.setForeground (Color.black);
        }
        else
          component.setBackground (getBackground());

        return component;
      }
    };

    // The sorter must be the table's model before the column model is used below: it reports four
    // columns, so getColumn(0) to getColumn(3) exist.
    blSorter = new bids_Sorter(this, bidlistTM);
    bidlist.setModel (blSorter);
    blSorter.addMouseListenerToHeaderInTable (bidlist);
    this.bidscrlpane.setSize(new Dimension(425,210));
    // With no horizontal scrollbar the four columns are fitted to the viewport width, so the
    // preferred widths below act as relative shares.
    this.bidscrlpane.setVerticalScrollBarPolicy(
      JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    this.bidscrlpane.setLocation(new Point(10,25));
    this.bidscrlpane.setVisible(true);
    this.bidscrlpane.setHorizontalScrollBarPolicy(
      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    // Centres the three time columns; the supplier column keeps the default alignment.
    DefaultTableCellRenderer textRenderer2 = new DefaultTableCellRenderer ();
    textRenderer2.setHorizontalAlignment(SwingConstants.CENTER);
    bidlist.getColumnModel().getColumn(0).setPreferredWidth (100);
    bidlist.getColumnModel().getColumn(1).setPreferredWidth (110);
    bidlist.getColumnModel().getColumn(1).setCellRenderer (textRenderer2);
    bidlist.getColumnModel().getColumn(2).setPreferredWidth (110);
    bidlist.getColumnModel().getColumn(2).setCellRenderer (textRenderer2);
    bidlist.getColumnModel().getColumn(3).setPreferredWidth (90);
    bidlist.getColumnModel().getColumn(3).setCellRenderer (textRenderer2);
    bidlist.setIntercellSpacing(new Dimension(0,0));
    bidlist.setVisible(true);
    bidlist.setShowVerticalLines(false);
    bidlist.setShowHorizontalLines(true);
    bidscrlpane.getViewport().add(bidlist);
    this.add(bidscrlpane);
  }

  /**
   * Requires a non-null jrd. job is assigned first because each bidlistitem reads its display
   * strings from it; bidsvec is then cleared and refilled in place, one item per entry of
   * bidder_List in list order. An empty bidder list leaves an empty table.
   */
  protected void setjob(Job_Record_Data jrd)
  {
    this.job = jrd;

    if (!this.bidsvec.isEmpty())
    {
      this.bidsvec.removeAllElements();
    }

    int max = this.job.bidder_List.size();

    Job_Record_Data.Bidder_Subrecord bdsr = null;

    for (int i = 0; i < max; i++)
    {
      bdsr = (Job_Record_Data.Bidder_Subrecord)
      (this.job.bidder_List.elementAt(i));


      bidlistitem item = new bidlistitem(bdsr);
      this.bidsvec.addElement(item);

    }
    // Tells bidlistTM's listeners that every row may have changed.
    this.bidlistTM.fireTableDataChanged();
  }

  /**
   * Resolves a class by name, rethrowing a missing class as NoClassDefFoundError so callers need
   * no checked-exception handling.
   */
  static Class classForName(String s)
  {
    Class tmpClass = null;
    try
    {
      tmpClass = Class.forName(s);
    }
    catch (ClassNotFoundException ce)
    {
      throw (new NoClassDefFoundError(ce.getMessage()));
    }
    return (tmpClass);
  }

  /**
   * View-side wrapper over the bid table model: indexes[i] is the model row shown at view row i,
   * and column_Index maps view columns to model columns. Sort state is the list of key columns,
   * the direction and the last clicked header column.
   */
  public static class bids_Sorter
    extends TableMap
  {
    private final PerfBidPanel perfBidPanel;
    /**
     * Model row numbers in display order; its length is the visible row count.
     */
    int indexes[];
    /**
     * Key columns as Integer objects, compared in order; sortByColumn leaves exactly one.
     */
    Vector sortingColumns;
    /**
     * Number of comparisons in the latest sort; sort resets it to zero.
     */
    int compares;
    /**
     * Fixed at 4 and returned by getColumnCount whenever a model is set.
     */
    int column_Count;
    int[] column_Index;

    /**
     * Leaves the model unset and indexes empty, so the sorter reports no rows until setModel is
     * called; column_Index stays all zeros until then.
     */
    public bids_Sorter(PerfBidPanel perfBidPanel)
    {
      this.perfBidPanel = perfBidPanel;
      this.column_Count = 4;
      column_Index = new int[column_Count];
      this.sortingColumns = new Vector();
      this.ascending = true;
      this.oldColumn = -1;
      this.activeOnly = false;
      indexes = new int[0];
    }

    /**
     * indexes is not assigned here because setModel builds it through reallocateIndexes.
     */
    public bids_Sorter(PerfBidPanel perfBidPanel, TableModel model)
    {
      this.perfBidPanel = perfBidPanel;
      this.column_Count = 4;
      this.column_Index = new int[column_Count];
      this.sortingColumns = new Vector();
      this.ascending = true;
      this.oldColumn = -1;
      this.activeOnly = false;

      // set the model only after the fields are initialized
      this.setModel(model);
    }

    /**
     * Every model change resets the column map to the identity and rebuilds the row indexes in
     * model order.
     */
    public void setModel(TableModel m)
    {
      super.setModel(m);
      column_Index[0] = 0;
      column_Index[1] = 1;
      column_Index[2] = 2;
      column_Index[3] = 3;

      this.reallocateIndexes();
    }


    /**
     * Firing a whole-table event through tableChanged rebuilds indexes under the new flag and
     * re-sorts by column 0.
     */
    public void setActiveOnly(boolean b)
    {
      activeOnly = b;
      this.tableChanged(new TableModelEvent(this));
    }

    /**
     * Compares two model rows in one column, returning -1, 0 or 1. The type comes from the model's
     * getColumnClass, which for bidlist_Table_Model is the class of row 0's value; its four
     * columns are String fields, so the String branch applies and values compare as text, e.g.
     * "10" sorts before "9".
     */
    public int compareRowsByColumn(int row1, int row2, int column)
    {
      Class type = model.getColumnClass(column);

      TableModel data = model;
      Object oz1 = (Object)((bidlist_Table_Model)data).getrealValueAt(row1,column);
      Object oz2 = (Object)((bidlist_Table_Model)data).getrealValueAt(row2,column);
      // nulls sort first
      if ( (oz1 == null) && (oz2 == null) )
        return 0;
      else if (oz1 == null)
        return -1;
      else if (oz2 == null)
        return 1;

       // Matches only types whose direct superclass is Number, such as Integer or Double; each
       // class object is looked up once and then reused from the static field.
       if(type.getSuperclass() == (numberClass == null ?
                                   (numberClass = classForName("java.lang.Number")) :
                                   numberClass))

      {
        double n1 = ( (Number)data.getValueAt(row1, column)).doubleValue();
        double n2 = ( (Number)data.getValueAt(row2, column)).doubleValue();
        if (n1 < n2)
          return -1;
        else if (n1 > n2)
          return 1;
        else
          return 0;
      }

      else if (type == (dateClass == null ?
                        (dateClass = classForName("java.util.Date")) :
                        dateClass))
      {
        long d1 = ( (Date)data.getValueAt(row1, column)).getTime();
        long d2 = ( (Date)data.getValueAt(row2, column)).getTime();
        if (d1 < d2)
          return -1;
        else if (d1 > d2)
          return 1;
        else
          return 0;
      }

      else if (type == (stringClass == null ?
                        (stringClass = classForName("java.lang.String")) :
                        stringClass))
      {
        String s1 = (String)((bidlist_Table_Model)data).getrealValueAt(row1, column);
        String s2 = (String)((bidlist_Table_Model)data).getrealValueAt(row2, column);

        int result = s1.compareTo(s2);
        if (result < 0)
          return -1;
        else if (result > 0)
          return 1;
        else
          return 0;
      }

      else if (type == (booleanClass == null ?
                        (booleanClass = classForName("java.lang.Boolean")) :
                        booleanClass))
      {
        Boolean bool1 = (Boolean)data.getValueAt(row1, column);
        boolean b1 = bool1.booleanValue();
        Boolean bool2 = (Boolean)data.getValueAt(row2, column);
        boolean b2 = bool2.booleanValue();
        if(b1 == b2)
          return 0;
        else if (b1) // Define false < true
          return 1;
        else
          return -1;
      }
      else
      {
        // Any other type falls back to comparing the toString forms.
        Object v1 = (Object)data.getValueAt(row1, column);
        String s1 = v1.toString();
        Object v2 = (Object)data.getValueAt(row2, column);
        String s2 = v2.toString();
        int result = s1.compareTo(s2);

        if (result < 0)
          return -1;
        else if (result > 0)
          return 1;
        else
          return 0;
      }

    }

    /**
     * Walks the key columns in order and returns the first non-zero result, negated when
     * descending; rows equal on every key return 0, which keeps their relative order in the stable
     * merge.
     */
    public int compare(int row1, int row2)
    {
      compares++;
      for (int level = 0; level < sortingColumns.size(); level++)
      {
        Integer column = (Integer)sortingColumns.elementAt(level);
        int result = compareRowsByColumn(row1, row2, column.intValue());
        if (result != 0)
          return ( ascending ? result : -result);
      }
      return 0;
    }

    /**
     * Collects kept model rows into a scratch array sized for all rows, then copies only the first
     * indz entries into indexes, leaving them in model order and unsorted; an empty model gives an
     * empty array.
     */
    public void reallocateIndexes()
    {
      int rowCount = model.getRowCount();
      int[] tmppix = new int[rowCount];
      int indz = 0;
      for (int ran = 0; ran < rowCount; ran++)
      {
        // with activeOnly set, rows whose column 16 is false are skipped
        if ( (model.getValueAt(ran, 16).equals(Boolean.valueOf("false"))) &&
             (activeOnly)
            )
        {
        }
        else
        {
          tmppix[indz] = ran;
          indz++;
        }

      }
      // save only those keys
      indexes = new int[indz];
      for (int jub = 0; jub < indz; jub++)
      {
        indexes[jub] = tmppix[jub];
      }

    }

    /**
     * Rebuilds indexes before the superclass handles the event so the row count matches the model,
     * then resets the order to column 0 ascending; any user-chosen sort is lost on every model
     * change.
     */
    public void tableChanged(TableModelEvent e)
    {
      reallocateIndexes();
      super.tableChanged(e);
      sortByColumn(0, true);
    }

    public void checkModel()
    {
    }

    /**
     * Sorts indexes in place: a clone serves as the source and indexes receives the merged result.
     * With fewer than two rows no comparison runs, so the column-type lookup is never reached on
     * an empty model.
     */
    public void sort(Object sender)
    {
      checkModel();

      compares = 0;
      shuttlesort( (int[])indexes.clone(), indexes, 0, indexes.length);
    }

    /**
     * Compares each position with every later one and swaps when compare returns exactly -1, using
     * on the order of n squared comparisons.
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

    // Stable merge sort, shuttling the values between the two arrays.
    public void shuttlesort(int from[], int to[], int low, int high)
    {
      // Each recursive call swaps the roles of from and to, so the two halves end up sorted in
      // from, ready to be merged into to.
      if (high - low < 2)
      {
        return;
      }
      // For low 0 and high 5, middle is 2: rows 0 to 1 and 2 to 4 are sorted separately, then
      // merged.
      int middle = (low + high) / 2;
      shuttlesort(to, from, low, middle);
      shuttlesort(to, from, middle, high);

      int p = low;
      int q = middle;

      // Short-cut: if the two halves are already in order, just copy them.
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
        // Takes from the left half while it has rows and its head is not greater than the right
        // head; taking the left on ties keeps the sort stable.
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

    public void swap(int a, int b)
    {
      int T;
      T = indexes[a];
      indexes[a] = indexes[b];
      indexes[b] = T;
    }

    /**
     * Translates a view row to its model row; row must lie within 0 to getRowCount()-1.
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
     * Replaces all key columns with this one, sorts, then hands a whole-table event to the
     * superclass handler directly, since calling this class's tableChanged would rebuild indexes
     * and reset the order to column 0.
     */
    public void sortByColumn(int column, boolean ascending)
    {
      this.ascending = ascending;
      sortingColumns.removeAllElements();
      sortingColumns.addElement(new Integer(column));
      sort(this);
      super.tableChanged(new TableModelEvent(this));
    }

    /**
     * Installs a header click handler that sorts by the clicked column; the listener reads and
     * writes this sorter's ascending and oldColumn fields, so the direction carries over between
     * clicks.
     */
    public void addMouseListenerToHeaderInTable(JTable table)
    {
      final bids_Sorter sorter = this;
      final JTable tableView = table;
      tableView.setColumnSelectionAllowed(false);

      MouseAdapter listMouseListener = new MouseAdapter()
      {
        public void mouseClicked(MouseEvent e)
        {
          TableColumnModel columnModel = tableView.getColumnModel();
          int viewColumn = columnModel.getColumnIndexAtX(e.getX());
          int column = tableView.convertColumnIndexToModel(viewColumn);

          // clicking the same column again reverses the order
          if (e.getClickCount() == 1) ascending = (ascending ^ (viewColumn == oldColumn));
          // Clicking a different column keeps the current direction rather than resetting it to
          // ascending. Only single clicks toggle and sort; oldColumn is updated on every click. A
          // click beside all columns gives -1 and does not sort.
          if ( (e.getClickCount() == 1) && (column != -1))
          {
            // column_Index maps the clicked model column to the sort column; after setModel it is
            // the identity.
            sorter.sortByColumn(column_Index[column], ascending);
          }

          oldColumn = viewColumn;
        }
      };
      JTableHeader th = tableView.getTableHeader();
      th.addMouseListener(listMouseListener);
    }
    /**
     * Last clicked view column, -1 until the first click, used to decide whether a click reverses
     * the order.
     */
    int oldColumn;
    boolean ascending;
    boolean activeOnly;

    /**
     * The row goes through indexes to the real model row; bidlist_Table_Model ignores the write.
     */
    public void setValueAt(Object aValue, int row, int column)
    {
      checkModel();
      model.setValueAt(aValue, indexes[row], column_Index[column]);
    }

    /**
     * View row i reads model row indexes[i]; e.g. with indexes {2,0,1}, view row 0 shows model row
     * 2.
     */
    public Object getValueAt(int row, int column)
    {
      checkModel();
      return model.getValueAt(indexes[row], column_Index[column]);
    }

    /**
     * Reports 0 columns until a model is set, then 4 whatever the model reports.
     */
    public int getColumnCount()
    {
      return (model == null) ? 0 : this.column_Count;
    }

    public int getRowCount()
    {
      return indexes.length;
    }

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

  } //end sorter subclass

   /**
    * Read-only table model over the panel's bidsvec, one row per bidlistitem, with four fixed
    * column names.
    */
   static protected class bidlist_Table_Model
    extends AbstractTableModel
  {
    Vector bids_List;
    Vector columnNames;
    private final PerfBidPanel perfBidPanel;

    bidlist_Table_Model(PerfBidPanel perfBidPanel)
    {
      this.perfBidPanel = perfBidPanel;

      // Keeps a reference, not a copy, so rows added by setjob appear here.
      bids_List = perfBidPanel.bidsvec;

      columnNames = new Vector();
      columnNames.addElement("Supplier");//0

      columnNames.addElement("RFQ Sent");//1

      columnNames.addElement("Bid Rcvd");//2

      columnNames.addElement("Response Time");//3
    }

    protected Vector get_ColumnNames()
    {
      return columnNames;
    }

    public int getColumnCount()
    {
      return columnNames.size();
    }

    public int getRowCount()
    {
      return bids_List.size();
    }

    public String getColumnName(int col)
    {
      return (String)columnNames.elementAt(col);
    }

    /**
     * Maps columns 0 to 3 to the item's name and its formatted RFQ, bid and response strings; any
     * other column gives an empty string, and row must be a valid index into bids_List.
     */
    public Object getValueAt(final int row, int col)
    {
      Object tempVal = null;

      bidlistitem item = (bidlistitem)bids_List.elementAt(row);

      switch (col)
      {

        case 0: //supplier name

          tempVal = item.name;

          break;
        case 1: //RFQ sent
          tempVal = item.frfqsent;

          break;
        case 2:
          tempVal = item.fbidrecvd;
          break;
        case 3:
          tempVal = item.swaittime;
          break;
        default:
          tempVal = "";

          break;
      }
      return tempVal;
    } //end getValueAt

    /**
     * Returns the same field as getValueAt for each column; the sorter uses it for its null checks
     * and string comparison.
     */
    public Object getrealValueAt(
      final int rowIndex, int columnIndex)
    {
      Object tempVal = null;

      bidlistitem item = (bidlistitem)bids_List.elementAt(rowIndex);

      switch (columnIndex)
      {

        case 0:

          tempVal = item.name;
          break;
        case 1:
          tempVal = item.frfqsent;
          break;
        case 2:
          tempVal = item.fbidrecvd;
          break;
        case 3:
          tempVal = item.swaittime;
          break;
        default:
          tempVal = "";

          break;
      }

      return tempVal;
    }

    /**
     * Takes the type from row 0, so it needs at least one row and a non-null value there; the
     * sorter only reaches it when two or more rows are compared.
     */
    public Class getColumnClass(int column)
    {
      return getValueAt(0, column).getClass();
    }

    /**
     * No cell is editable and setValueAt ignores writes, so the table only displays data.
     */
    public boolean isCellEditable(int row, int column)
    {
      return false;
    }

    public void setValueAt(Object value, int row, int col)
    {
    }

  } //end TM subclass

  /**
   * Inner class that reads the enclosing panel's job, so job must be set before any item is built,
   * as setjob does.
   */
  class bidlistitem
  {

    String name;
	String rfqsent;
	String frfqsent;
	String bidrecvd;
	String fbidrecvd;
	/**
	 * Raw response time in minutes from the job; the table shows the formatted swaittime instead.
	 */
	long waittime;
	String swaittime;
    Job_Record_Data.Bidder_Subrecord bidsub;
    bidlistitem(Job_Record_Data.Bidder_Subrecord bdsr)
     {
        this.bidsub = bdsr;
        this.name = bdsr.BDNAME.Data0;
        this.rfqsent = bdsr.BDRFQSENT.Data0;
        this.frfqsent = job.suprfqsnt(bdsr);
        this.bidrecvd = bdsr.BDSUPRSP.Data0;
        this.fbidrecvd = job.suprspdtm(bdsr);
        this.waittime = job.suprspminutes(bdsr);
        this.swaittime = job.suprsptime(bdsr);

// Prints each supplier name to standard output as its row is built.
System.out.println("bidlistitem construct: " + this.name);

     }
  }

}
