/*
 * Shows a hand-drawn month calendar next to a sortable table of job deadlines taken from the
 * shared job list, and opens or creates jobs from that view. Each active job record can give up to
 * four dated deadlines, in elements 12 to 15. filldayact counts the ones that fall in the
 * displayed month for the calendar cells. filljoblist collects the ones inside a window of days
 * before and after the selected date into seljobs. seljobs is the same Vector the table model
 * reads, and the sorter maps view rows onto it, so every refill must fire a table change to keep
 * the sorter's indexes in step. The two day counts are written back to the user settings when the
 * panel is closed or switched to the job list.
 */
package valnolia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class Job_Schedule_Panel extends JPanel
{
   
   JPanel activation_this = null;

   /**
    * Choices for both day-count combos. stoi turns "All", or any typed value above 90, into 32000,
    * which works as an unbounded window. initComponents shows a saved value above 90 as "All".
    */
   private String[] optsSelShow = { "0", "1", "2", "3", "4", "5", "6", "7", "8",
                    "9", "10", "14", "21", "30", "60", "90", "All" };

   JPanel jPanel_Top = new JPanel();

   JLabel jLabeldays1 = new JLabel();
   /**
    * Days after the selected date (numseldays). The combo is editable, so its listener reparses
    * whatever text it holds with stoi.
    */
   JComboBox <String>selCombo = new JComboBox<>(optsSelShow );
   JLabel jLabeldays2 = new JLabel();
   /**
    * Days before the selected date (numselpdays), parsed the same way as selCombo.
    */
   JComboBox <String>pselCombo = new JComboBox<>(optsSelShow );
   JLabel jLabeldays = new JLabel();
   JRadioButton ShowAllRad = new JRadioButton();
   JRadioButton ShowSelRad = new JRadioButton();
   ButtonGroup showGroup = new ButtonGroup();

   /**
    * Holds "", "Show All Owners" and the owner names added by populateOwner. Its action listener
    * copies the choice into OwnerEmail through filterForOwner.
    */
   JComboBox <String>jComboBox_Owner = new JComboBox<>();
   /**
    * Owner filter read by filldayact and filljoblist. "" makes both stop early, "Show All Owners"
    * turns the filter off, and any other value is matched case-insensitively against element 10 of
    * each job record.
    */
   String OwnerEmail = "";

   private JToolBar jToolBar_Top = new JToolBar();
   private JButton jButton_New = new JButton();
   private JButton jButton_Open = new JButton();
   private JButton jButton_JobList = new JButton();
   private JButton jButton_Help = new JButton();
   private JButton jButton_OK = new JButton();

   private JCheckBox show_Active_Only = new JCheckBox();

   private JTable joblist;
   private JScrollPane jlsp = new JScrollPane();
   /**
    * View row of the first selected table row, or -1 with no selection. It must go through
    * sjSorter.getRealRowAt before it indexes seljobs.
    */
   private int selectedRow = -1;

   private Data_Job_List data_Job_List = Data_Job_List.getPointer();

   /**
    * Calendar geometry in pixels inside CalComp. The title baseline sits just above CALTOP, the
    * 18-pixel weekday header starts at CALTOP, and the day grid starts 18 pixels below it.
    */
   int CALLEFT=0;
   int CALTOP=25;
   int CALWIDE=245;
   int CALHIGH=190;
   /**
    * Cell size by integer division: 245/7 gives 35 pixels wide and 190/6 gives 31 high, so the
    * six-row grid is 245 by 186 pixels.
    */
   private int dx=CALWIDE/7;
   private int dy=CALHIGH/6;
   
   /**
    * Month shown in the calendar. calmonth is zero-based like Calendar.MONTH, and the arrow
    * buttons wrap it between 0 and 11 while carrying into calyear.
    */
   int calyear, calmonth, calday;
   /**
    * Today's date, captured once in the constructor and used only to shade today's cell.
    */
   private int todayyr, todaymm, todaydy;
   /**
    * Clock captured in the constructor. addpl marks deadlines earlier than this instant as past
    * due, so the flag does not move forward while the panel stays open.
    */
   private Calendar rightNow = null;
   /**
    * Six week rows by seven weekday columns, Sunday first, holding the day number in each cell or
    * 0. CalComp.paint rebuilds it on every paint, and the mouse handler and isselected read it, so
    * clicks are mapped against the last painted month.
    */
   int [][] calary = new int[6][];
   /**
    * Deadline count for each day of the displayed month, indexed directly by day number 1 to 31.
    * chkdateinmonth fills it through filldayact.
    */
   private int [] caldayact = new int[60];
   /**
    * Selected date, the centre of the list window. It changes only when a day cell is clicked, not
    * when the month arrows are used.
    */
   int selyear, selmonth, selday;

   /**
    * Days after (numseldays) and before (numselpdays) the selected date that the list covers. They
    * are loaded from the user settings and saved back by closeit and the job-list button.
    */
   private int numseldays = 0;
   private int numselpdays = 0;
   /**
    * Window bounds rebuilt by each filljoblist call. selbdate is midnight of the first day and
    * seledate is 23:59:59 of the last day.
    */
   private Calendar seldate;
   private Calendar selbdate;
   private Calendar seledate;
   /**
    * When true, addpl skips the window test and lists every valid deadline date.
    */
   private boolean showallflag=false;
   private int joblistlen=0;
   private String mouseclickstring="";
   /**
    * Deadline rows shown in the table. The table model keeps a reference to this same Vector, so
    * it is cleared and refilled in place rather than replaced.
    */
   Vector <joblistitem>seljobs = new Vector<>();
   /**
    * The data model sees seljobs in insertion order; sjSorter wraps it and is the model the JTable
    * actually uses.
    */
   selJoblist_Table_Model selJoblistTM = new selJoblist_Table_Model(this);
   selJob_Sorter sjSorter = null;

   /**
    * Job list index whose summary is loaded. filljoblist and the month arrows reset it to -1, so
    * the next selection reloads the summary even for the same job.
    */
   int jscurjob=-1;

   private Job_Summary_Comp jobsummary = new Job_Summary_Comp( true );

   CalComp thecalendar = new CalComp(this);
   Vector <String>owner_List;
   Data_User_Settings user;

   /**
    * Text colour for unselected rows whose deadline is before rightNow.
    */
   Color pastDueColor = new Color( 223, 0, 0 );
   Color okColor = new Color( 0, 194, 0 );
   Color nonColor = Color.black;
   Color overduebg = new Color( 255, 204, 204 );

   /**
    * Builds the table, sorter and widgets, sets the displayed and selected dates to today,
    * restores the saved day counts, and then fills the owner combo, calendar counts and list. The
    * sorter must be the table's model before initComponents sets widths on columns 0 to 2. The day
    * counts are assigned after initComponents because the combo listeners are attached only after
    * the saved items have been selected.
    */
   public Job_Schedule_Panel()
   {
      super();
      activation_this = this;
      setBorder( new EtchedBorder() );

      user = Data_User_Settings.get_Pointer();

      // Table whose renderer shows past-due deadlines in red. It uses sjSorter, which is assigned
      // further down but is needed only once rows are painted.
      joblist = new JTable()
      {
         public Component prepareRenderer( TableCellRenderer renderer, int row,
                                           int column )
         {
            Component comp = super.prepareRenderer( renderer, row, column );
            // The renderer receives view rows; the sorter turns them into positions in seljobs.
            int actrow = sjSorter.getRealRowAt( row );
            // Selected cells, and rows that are not past due, get black text so the selection
            // highlight stays readable.
            if( (seljobs.elementAt( actrow ).before)
                  && isCellSelected( row, column ) == false )
            {
               comp.setForeground( pastDueColor );
            }
            else
               comp.setForeground( nonColor );
            return comp;
         }
      };

      // Render all header cells in bold
      final JTableHeader header = joblist.getTableHeader();
      final Font boldFont = header.getFont().deriveFont( Font.BOLD );
      final TableCellRenderer headerRenderer = header.getDefaultRenderer();
      // Wraps the header's original renderer so that only the font changes and the look of the
      // header is kept.
      header.setDefaultRenderer( new TableCellRenderer()
      {
         @Override
         public Component getTableCellRendererComponent( JTable table,
                                                         Object value, boolean isSelected, boolean hasFocus, int row,
                                                         int column )
         {
            Component c = headerRenderer.getTableCellRendererComponent( table,
                                                                        value, isSelected, hasFocus, row, column );
            c.setFont( boldFont );

            return c;
         }
      } );

      // Allocates the seven columns of each week row before CalComp first paints.
      for( int i = 0; i < calary.length; i++ )
         calary[i] = new int[7];

      for( int i = 0; i < caldayact.length; i++ )
         caldayact[i] = 0;

      // The table talks only to the sorter, which also listens for header clicks to re-sort.
      sjSorter = new selJob_Sorter( this, selJoblistTM );

      joblist.setModel( sjSorter );

      sjSorter.addMouseListenerToHeaderInTable( joblist );

      // The displayed month and the selected date both start at today.
      rightNow = Calendar.getInstance();
      calyear = rightNow.get( Calendar.YEAR );
      calmonth = rightNow.get( Calendar.MONTH );
      calday = rightNow.get( Calendar.DAY_OF_MONTH );
      todayyr = calyear;
      todaymm = calmonth;
      todaydy = calday;
      selday = calday;
      selmonth = calmonth;
      selyear = calyear;

      try
      {
         initComponents();
         show_Active_Only.setSelected( true );
         numseldays = user.calselsave;
         numselpdays = user.calpselsave;
      }
      catch( Exception e )
      {
         System.out.println( "exception caught: " );
         e.printStackTrace();
      }

      // The user's address is cut to its first 30 characters before it becomes the owner filter
      // and the combo selection.
      if( user.user_Email.length() > 30 )
      {
         OwnerEmail = user.user_Email.substring( 0, 30 );
      }
      else
         OwnerEmail = user.user_Email;

      
      // Selecting an item inside populateOwner can fire the owner combo's listener, which resets
      // OwnerEmail through filterForOwner. The two refreshes that follow use whatever OwnerEmail
      // that leaves.
      populateOwner( OwnerEmail );
      filldayact();
      filljoblist();
   }

   /**
    * Places every widget by absolute coordinates, restores the saved day-count selections, adds
    * the widgets to the panel and wires all listeners. It relies on user being loaded and on the
    * sorter already being the table's model.
    */
   public void initComponents() throws Exception
   {
      jPanel_Top.setBorder( BorderFactory.createEtchedBorder() );
      jPanel_Top.setVisible( true );
      jPanel_Top.setSize( new Dimension( 660, 26 ) );
      jPanel_Top.setLocation( new Point( 5, 5 ) );

      jToolBar_Top.setSize( new Dimension( 500, 30 ) );
      jToolBar_Top.setLocation( new Point( 0, 0 ) );
      jToolBar_Top.setVisible( true );
      jToolBar_Top.setLayout( null );
      jToolBar_Top.setFloatable( false );

      jButton_New.setIcon( new ImageIcon( P3Util.getJarImage(
                                          "Images/BTN_New_Job2.jpg", this ) ) );
      jButton_New.setToolTipText( "Launches new job creator function" );
      jButton_New.setVisible( true );
      jButton_New.setSize( new Dimension( 50, 50 ) );
      jButton_New.setLocation( new Point( 5, 5 ) );

      jButton_Open.setIcon( new ImageIcon( P3Util.getJarImage(
                                           "Images/BTN_Open.jpg", this ) ) );
      jButton_Open.setToolTipText( "Opens the selected job file" );
      jButton_Open.setVisible( true );
      jButton_Open.setSize( new Dimension( 50, 50 ) );
      jButton_Open.setLocation( new Point( 60, 5 ) );

      jComboBox_Owner.setSize( new Dimension( 230, 21 ) );
      jComboBox_Owner.setLocation( new Point( 7, 7 ) );
      // The owner combo is visible only with a network licence flag of "Y" and the SeeAllJobs
      // right. Without them the filter stays on the owner chosen by the constructor.
      if( user.network_License.equals( "Y" )
            && Data_Network.hasRight( user.getMyEnterpriseRecord(), "SeeAllJobs" ) )
         jComboBox_Owner.setVisible( true );
      else
         jComboBox_Owner.setVisible( false );
      jComboBox_Owner.setAutoscrolls( true );
      jComboBox_Owner.setToolTipText( "Selects an owner" );
      jComboBox_Owner.setEditable( false );
      jComboBox_Owner.setFont( new java.awt.Font( "Dialog", 0, 12 ) );

      jButton_JobList.setIcon( new ImageIcon( P3Util.getJarImage(
                                              "Images/BTN_Job_List2.jpg", this ) ) );
      jButton_JobList.setVisible( true );
      jButton_JobList.setSize( new Dimension( 50, 50 ) );
      jButton_JobList.setLocation( new Point( 485, 5 ) );

      jButton_Help.setIcon( new ImageIcon( P3Util.getJarImage(
                                           "Images/BTN_Help2.jpg", this ) ) );
      // Help is hidden when running as an applet.
      if(Global.isApplet)
        jButton_Help.setVisible( false );
      else
        jButton_Help.setVisible( true );
      jButton_Help.setSize( new Dimension( 50, 50 ) );
      jButton_Help.setLocation( new Point( 540, 5 ) );

      jButton_OK.setText( "Close Calendar" );
      jButton_OK.setToolTipText( "Closes Job Calendar Saves Settings" );
      jButton_OK.setVisible( true );
      jButton_OK.setSize( new Dimension( 130, 25 ) );
      jButton_OK.setLocation( new Point( 660, 5 ) );

      jLabeldays1.setSize( new Dimension( 75, 20 ) );
      jLabeldays1.setLocation( new Point( 250, 5 ) );
      jLabeldays1.setVisible( true );
      jLabeldays1.setForeground( Color.black );
      jLabeldays1.setText( "Showing jobs" );
      jLabeldays1.setHorizontalAlignment( SwingConstants.RIGHT );
      jLabeldays1.setFont( new java.awt.Font( "Dialog", 0, 10 ) );

      pselCombo.setSize( new Dimension( 40, 21 ) );
      pselCombo.setLocation( new Point( 330, 7 ) );
      pselCombo.setVisible( true );
      pselCombo.setEditable( true );
      pselCombo.setFont( new java.awt.Font( "Monospaced", 0, 10 ) );
      // A saved count above 90 is shown as "All", matching stoi, which stores "All" as 32000.
      if( user.calpselsave > 90 )
         pselCombo.setSelectedItem( "All" );
      else
         pselCombo.setSelectedItem( "" + user.calpselsave );

      jLabeldays2.setSize( new Dimension( 110, 20 ) );
      jLabeldays2.setLocation( new Point( 370, 5 ) );
      jLabeldays2.setVisible( true );
      jLabeldays2.setForeground( Color.black );
      jLabeldays2.setText( "days before and" );
      jLabeldays2.setHorizontalAlignment( SwingConstants.CENTER );
      jLabeldays2.setFont( new java.awt.Font( "Dialog", 0, 10 ) );

      selCombo.setSize( new Dimension( 40, 21 ) );
      selCombo.setLocation( new Point( 480, 7 ) );
      selCombo.setVisible( true );
      selCombo.setEditable( true );
      selCombo.setFont( new java.awt.Font( "Monospaced", 0, 10 ) );
      if( user.calselsave > 90 )
         selCombo.setSelectedItem( "All" );
      else
         selCombo.setSelectedItem( "" + user.calselsave );

      jLabeldays.setSize( new Dimension( 135, 20 ) );
      jLabeldays.setLocation( new Point( 525, 5 ) );
      jLabeldays.setVisible( true );
      jLabeldays.setForeground( Color.black );
      jLabeldays.setText( "days after selected date." );
      jLabeldays.setFont( new java.awt.Font( "Dialog", 0, 10 ) );

      // The table sits in a scroll pane that always shows a vertical bar and never a horizontal
      // one, so the column widths below have to fit 510 pixels.
      jlsp.setLocation( new Point( 280, 50 ) );
      jlsp.setSize( new Dimension( 510, 295 ) );
      jlsp.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
      jlsp.setVisible( true );
      jlsp.setHorizontalScrollBarPolicy( 
         ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );

      // Columns 0 to 2 exist here because the sorter model was set in the constructor. The date
      // and deadline-type columns share one centred renderer.
      joblist.getColumnModel().getColumn(0).setPreferredWidth(75);   
      DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();      
      renderer.setHorizontalAlignment(SwingConstants.CENTER);    
      joblist.getColumnModel().getColumn(0).setCellRenderer(renderer);
               
      joblist.getColumnModel().getColumn(1).setPreferredWidth(170);      
      
      joblist.getColumnModel().getColumn(2).setPreferredWidth(110);   
      joblist.getColumnModel().getColumn(2).setCellRenderer(renderer);
         
      joblist.setIntercellSpacing( new Dimension( 0, 0 ) );
      joblist.setVisible( true );
      joblist.setShowVerticalLines( false );
      joblist.setShowHorizontalLines( false );
      
      jlsp.getViewport().add( joblist );

      thecalendar.setVisible( true );
      thecalendar.setLocation( new Point( 15, 40 ) );

      jobsummary.setVisible( false );
      jobsummary.setLocation( new Point( 5, 350 ) );

      // With a null layout every child keeps the bounds set above; resizeit moves the toolbar and
      // two buttons when the host resizes.
      setLayout( null );
      add( jButton_OK );
      add( jComboBox_Owner );
      EtchedBorder etchedBorder1 = new EtchedBorder();
      jToolBar_Top.setBorder( etchedBorder1 );
      add( jLabeldays1 );
      add( pselCombo );
      add( jLabeldays2 );
      add( selCombo );
      add( jLabeldays );
      add( jlsp );
      add( thecalendar );
      add( jobsummary );
      add( jPanel_Top );

      jComboBox_Owner.addActionListener( new java.awt.event.ActionListener()
      {
         public void actionPerformed( java.awt.event.ActionEvent e )
         {
            filterForOwner();
         }
      } );

      // Only the list is rebuilt here, because the per-day counts of the displayed month do not
      // depend on the window size.
      selCombo.addActionListener( new java.awt.event.ActionListener()
      {
         public void actionPerformed( java.awt.event.ActionEvent e )
         {
            numseldays = stoi( (String)selCombo.getSelectedItem() );

            filljoblist();

            repaint();
         }
      } );

      pselCombo.addActionListener( new java.awt.event.ActionListener()
      {
         public void actionPerformed( java.awt.event.ActionEvent e )
         {
            numselpdays = stoi( (String)pselCombo.getSelectedItem() );

            filljoblist();

            repaint();
         }
      } );

      jButton_OK.addActionListener( new java.awt.event.ActionListener()
      {
         public void actionPerformed( java.awt.event.ActionEvent e )
         {
            jButton_OKMouseClicked( e );
         }
      } );

      jButton_Open.addActionListener( new java.awt.event.ActionListener()
      {
         public void actionPerformed( java.awt.event.ActionEvent e )
         {
            jButton_OpenMouseClicked();
         }
      } );

      // Tracks the first selected row and loads its job into the summary component when the job
      // changes. Adjusting events are skipped, so a drag gives a single update.
      ListSelectionModel rowSM = joblist.getSelectionModel();
      rowSM.addListSelectionListener( new ListSelectionListener()
      {
         public void valueChanged( ListSelectionEvent e )
         {
            if( e.getValueIsAdjusting() )
               return;

            ListSelectionModel lsm = (ListSelectionModel)e.getSource();

            if( lsm.isSelectionEmpty() )
            {
               selectedRow = -1;
            }
            else
            {
               selectedRow = lsm.getMinSelectionIndex();

               // With no rows the sorter's indexes array is empty, and getRealRowAt(selectedRow)
               // would go out of bounds.
               if( seljobs.size() == 0 )
                  return;

               int actrow = sjSorter.getRealRowAt( selectedRow );
               int jn = seljobs.elementAt( actrow ).joblistindex;
               String jobname = seljobs.elementAt( actrow ).jobname;
               // Reselecting another deadline of the same job leaves the summary as it is.
               if( jscurjob == jn )
                  return;
               jscurjob = jn;

               jobsummary.setJob( data_Job_List, jn );

               repaint();
            }
         }
      } );

      // Selects row 0 up front; while the list is still empty, the listener stops at the size
      // check.
      rowSM.setSelectionInterval( 0, 0 );

      // A double click opens the job; a single click only changes the selection.
      joblist.addMouseListener( new MouseAdapter()
      {
         public void mouseClicked( MouseEvent e )
         {
            if( e.getClickCount() > 1 )
            {
               jButton_OpenMouseClicked();
            }
         }
      } );

      jButton_New.addActionListener( new java.awt.event.ActionListener()
      {
         public void actionPerformed( java.awt.event.ActionEvent e )
         {
            jButton_NewMouseClicked();
         }
      } );

      jButton_Help.addActionListener( new java.awt.event.ActionListener()
      {
         public void actionPerformed( java.awt.event.ActionEvent e )
         {
            try
            {
               // Opens jobcal.html under Global.helpURL in a browser; any failure is ignored.
               BrowserLauncher.openURL( Global.helpURL + "jobcal.html" );
            }
            catch( Exception x )
            {}
         }
      } );

      jButton_JobList.addActionListener( new java.awt.event.ActionListener()
      {
         public void actionPerformed( java.awt.event.ActionEvent e )
         {
            // Saves the day counts before hiding, as closeit does, then asks the applet or main
            // frame to switch to the job list.
            user.calselsave = numseldays;
            user.calpselsave = numselpdays;
            setVisible( false );
            if(Global.isApplet)
              Global.ourapplet.switchSch2List();
            else
              Global.mainFrameHome.switchSch2List();
         }
      } );

   }

   /**
    * Applies the owner combo's choice. A null selection, as during a rebuild of the combo, sets
    * OwnerEmail to "" and stops. Choosing the "" item leaves the day counts as they were and
    * empties the list, because both fill methods stop early on "".
    */
   public void filterForOwner()
   {
      OwnerEmail = (String)jComboBox_Owner.getSelectedItem();
      if( OwnerEmail == null )
      {
         OwnerEmail = "";
         return;
      }

      filldayact();
      filljoblist();
      repaint();
   }

   /**
    * Sizes the panel to the host area, minus 86 pixels in an applet or 106 otherwise, and keeps
    * the job-list and help buttons 170 and 115 pixels from the right edge.
    */
   public void resizeit( int w, int h )
   {
     if(Global.isApplet)
       this.setSize( new Dimension( w, h - 86 ) );
     else
       this.setSize( new Dimension( w, h - 106 ) );
     jToolBar_Top.setSize( new Dimension( w, 30 ) );
     jButton_JobList.setLocation( new Point( w - 170, 5 ) );
     jButton_Help.setLocation( new Point( w - 115, 5 ) );
   }

   public void curtnote()
   {
      // The courtesy note for slot 6 is shown only when the character at index 6 of dontShow is
      // 'Y'.
      if( user.dontShow.charAt( 6 ) == 'Y' )
      {
         Courtesy_Note_Dialog cnd = new Courtesy_Note_Dialog( 6, new JFrame( "" ), true );
         cnd.setModal( true );
         cnd.setVisible( true );
         Global.osxKludge();
      }
   }

   public void jButton_OKMouseClicked( ActionEvent e )
   {
      closeit();
   }

   /**
    * Saves the day counts into the user settings and hides the panel. It then has the main frame,
    * or the applet, restore its panels and clear calendarOn.
    */
   public void closeit()
   {
      user.calselsave = numseldays;
      user.calpselsave = numselpdays;
      setVisible( false );
      if(!Global.isApplet)
      {
        Global.mainFrameHome.showFHpanels();
        Global.mainFrameHome.calendarOn = false;
      }
      else
      {
        Global.ourapplet.showFHpanels();
        Global.ourapplet.calendarOn = false;        
      }
   }

   public void jButton_OpenMouseClicked()
   {
      open_Selected_Job();
   }

   /**
    * Opens the job behind the selected row in the modal job record dialog. Afterwards it rebuilds
    * the owner combo, day counts and list, so changes made through the dialog show in the
    * calendar. The wait cursor is reset only at the end.
    */
   public void open_Selected_Job()
   {
      setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

      // With no selection, control goes straight to the refresh below.
      if( selectedRow > -1 )
      {
         // The table row goes through the sorter to seljobs, and the entry's joblistindex gives
         // the row in data_Job_List.
         int actrow = sjSorter.getRealRowAt( selectedRow );
         int i = seljobs.elementAt( actrow ).joblistindex;

         String targetname = (String)data_Job_List.getValueAt( i, 1 );

         Job_Record_Master_Dialog jrmd = new Job_Record_Master_Dialog(Global.getParentFrame( this ),
            true, data_Job_List, i );

         // Nothing is shown when the record failed to load; only the refresh runs.
         if( jrmd.job_Record_Data.loadStatus )
         {
            boolean isLocked = false;
            boolean doDialog = true;

            // A JOBACT byte of 0 marks the job inactive. It is opened read only after the notice,
            // and the lock step in the other branch is skipped.
            if( jrmd.job_Record_Data.job_Record.getbyteValue( "JOBACT" ) == 0 )
            {
               jrmd.job_Record_Data.isReadOnly = true;
               JOptionPane.showMessageDialog( this, "This job is not currently "
                  + "Active and can only be opened\n" + 
                  "on a READ ONLY basis.\n" + 
                  "If you need to edit the job, reactivate it, then open it.", 
                  "Inactive Job Read Only Advisory", 
                  JOptionPane.INFORMATION_MESSAGE );
            }
            else
            {
               if( jrmd.job_Record_Data.invalidTokens )
               {
                  // The returned option index lines up with the constants: 0 is Open Normally, 1
                  // (NO_OPTION) is Open Read Only and 2 (CANCEL_OPTION) is Don't Open. Closing the
                  // dialog returns CLOSED_OPTION, which matches neither test.
                  String[] ob =
                  { "Open Normally", "Open Read Only", "Don't Open" };
                  int ij = JOptionPane.showOptionDialog( this, "Some unsupported job data "
                        + "was found.\n"
                        + "This can be caused by opening a job created\n"
                        + "with an earlier version of ValnoLia and contains\n"
                        + "data that is no longer supported or the job was\n"
                        + "created by a newer version of ValnoLia that supports\n"
                        + "job data not supported by this version.",
                                                         "Job Warning", JOptionPane.YES_NO_OPTION,
                                                         JOptionPane.WARNING_MESSAGE, null, ob, ob[1] );
                  if( ij == JOptionPane.NO_OPTION ) // No = Open Read Only
                     jrmd.job_Record_Data.isReadOnly = true;
                  if( ij == JOptionPane.CANCEL_OPTION ) // Cancel = Don't Open
                  {
                     jrmd.job_Record_Data.isReadOnly = true;
                     doDialog = false;
                  }

                  Global.osxKludge();
               }

               // A successful lock clears isReadOnly, reloads the record from its target file and
               // refills the dialog. isLocked then makes sure the lock is released after the modal
               // dialog returns.
               if( jrmd.job_Record_Data.lock() )
               {
                  jrmd.job_Record_Data.isReadOnly = false;
                  jrmd.job_Record_Data.load_Job_Record_From_File(
                        jrmd.job_Record_Data.targetname );
                  jrmd.load_Data_Into_Dialog();
                  isLocked = true;
               }
            }

            // "Don't Open" clears doDialog, so the dialog is never shown, but any lock taken above
            // is still released.
            if( doDialog )
            {
               jrmd.setModal( true );
               jrmd.setVisible( true );
               Global.osxKludge();
            }

            if( isLocked )
               jrmd.job_Record_Data.unlock();

         }
      }

      // Keeps the owner choice across the rebuild. "Show All Owners" becomes null, so
      // populateOwner selects index 1, which is that same item.
      String oldOwner = (String)jComboBox_Owner.getSelectedItem();
      if( oldOwner.compareTo( "Show All Owners" ) == 0 )
         oldOwner = null;

      populateOwner( oldOwner );

      filldayact();
      filljoblist();
      setCursor( Cursor.getDefaultCursor() );

   }

   /**
    * Opens the selected job on a double click.
    */
   public void jTable_Job_ListMouseClicked( MouseEvent e )
   {
      if( e.getClickCount() > 1 )
      {
         open_Selected_Job();
      }
   }

   /**
    * Creates a new job record with mandatory suppliers, adds it to the job list under the
    * project.inx network lock, and opens it in the job record dialog under its own lock. It
    * refreshes the calendar and list after adding the record and again after the dialog closes.
    */
   public void jButton_NewMouseClicked()
   {
      setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
      Job_Record_Data jrd = new Job_Record_Data();
      jrd.add_Component();
      jrd.init_new_job();
      Data_Supplier_List.get_Pointer().add_Mandatory_Suppliers( jrd );

      // Retries the job-list lock with 250 ms pauses. The fifth failed attempt raises counter to
      // 5, which is above 4, so it gives up after about one second.
      int counter = 0;
      NetLock jobListLock = new NetLock( "project.inx" );
      while( !jobListLock.lock() )
      {
         counter++;
         if( counter > 4 )
         {
            JOptionPane.showMessageDialog( this, "Unable to create a new job. The Job List is locked\n" 
               + "by another user. Try waiting a few moments and try again.\n",
                                           "Unable to Create New Job", JOptionPane.ERROR_MESSAGE );
            setCursor( Cursor.getDefaultCursor() );
            return;
         }
         try
         {
            Thread.sleep( 250 );
         }
         catch( InterruptedException ie )
         {}
      }

      // crNewPRJ returns the new job's file name, which replaces element 1 of the extracted record
      // before the record is appended at the end of the job list.
      String newFileName = jrd.crNewPRJ();

      Vector <Object>jru = data_Job_List.extract_Job_List_Record_From( jrd );
      jru.setElementAt( newFileName, 1 );
      data_Job_List.add_Joblist_Record( data_Job_List.job_List.size(), jru );
      // The job-list lock is released as soon as the record is added, before the job itself is
      // locked and opened.
      jobListLock.unlock();

      filldayact();
      filljoblist();

      // The new row is found by matching the Long at element 18 of each job record against the one
      // in the new record.
      long guid = (Long)jru.elementAt( 18 );
      int jline = 0;
      boolean found = false;
      for( int i = 0; i < data_Job_List.job_List.size(); i++ )
      {
         if( guid == ((Long)((Vector)data_Job_List.job_List.elementAt( i )).elementAt( 18 )).longValue() )
         {
            jline = i;
            found = true;
            break;
         }
      }

      if( found )
      {
         // Open job
         String targetname = (String)data_Job_List.getValueAt( jline, 1 );
         // The job is locked under its file name; if another user holds it, the job is not opened.
         NetLock jobLock = new NetLock( targetname );
         if( !jobLock.lock() )
         {
            // The reported lock name is the file name without its last four characters.
            JOptionPane.showMessageDialog( this, 
               "Unable to open this job. It is in use by another user.\n" + 
               "Lock name: " + (targetname.substring( 0, targetname.length() - 4 )),
               "Job Locked", JOptionPane.ERROR_MESSAGE );
            
            setCursor( Cursor.getDefaultCursor() );
            return;
         }

         Job_Record_Master_Dialog jrmd = new Job_Record_Master_Dialog(Global.getParentFrame( this ),
            true, data_Job_List, jline );

         if( jrmd.job_Record_Data.loadStatus )
         {
            // A read-only record gives up the lock before the dialog opens; a writable one keeps
            // it until the modal dialog closes.
            boolean isROnly = jrmd.job_Record_Data.isReadOnly;
            if( isROnly )
               jobLock.unlock();

            jrmd.setModal( true );
            jrmd.setVisible( true );

            if (!isROnly)
               jobLock.unlock();

         }
         else
            jobLock.unlock();
      }

      // Refreshes again so any changes made in the dialog show in the counts and the list.
      filldayact();
      filljoblist();
      setCursor( Cursor.getDefaultCursor() );
   }

   /**
    * Counts one deadline in caldayact when the string parses and falls in the displayed month.
    * Years are compared in two-digit form: "3/15/2024" gives yr 24, mo 2 and day 15, and is
    * counted only while calyear is 2024 and calmonth is 2.
    */
   void chkdateinmonth( String s )
   {
      date2int d = new date2int( s );
      if( !d.valid )
         return;
      if( d.yr != (calyear - 2000) )
         return;
      if( d.mo != calmonth )
         return;
      caldayact[d.day]++;
   }

   /**
    * Recounts the deadlines per day of the displayed month over every active job record of the
    * filtered owner, or of all owners, checking date elements 12 to 15. With OwnerEmail "" it
    * returns before clearing, so the previous counts stay.
    */
   void filldayact()
   {
      if( OwnerEmail.equals( "" ) )
         return;

      boolean doOwner = true;
      if( OwnerEmail.equals( "Show All Owners" ) )
         doOwner = false;

      for( int i = 0; i < caldayact.length; i++ )
         caldayact[i] = 0;

      Vector <Object>joblisti = null;
      joblistlen = data_Job_List.getRowCount();
      for( int i = 0; i < joblistlen; i++ )
      {
         // Elements used: 16 is a Boolean active flag, 10 the owner address, and 12 to 15 the four
         // deadline date strings.
         joblisti = (Vector<Object>)data_Job_List.job_List.elementAt( i );
         if( (Boolean)joblisti.elementAt( 16 ) )
         { // is joblist active?
            if( (doOwner == false) || ((String)joblisti.elementAt( 10 )).equalsIgnoreCase( OwnerEmail ) )
            {
               chkdateinmonth( (String)joblisti.elementAt( 12 ) );
               chkdateinmonth( (String)joblisti.elementAt( 13 ) );
               chkdateinmonth( (String)joblisti.elementAt( 14 ) );
               chkdateinmonth( (String)joblisti.elementAt( 15 ) );
            }
         }
      }
   }

   /**
    * Adds one deadline of job row ji to seljobs when pjd parses and, unless showallflag is set,
    * lies between selbdate and seledate. The type argument, 0 to 3, records which of the four date
    * elements the date came from.
    */
   void addpl( int sort, int ji, int type, String pjd )
   {
      if( pjd.length() == 0 )
         return;

      date2int d = new date2int( pjd );

      if( !d.valid )
         return;
      Calendar idate = Calendar.getInstance();
      // 01:01:01 on the deadline day falls inside a window that runs from 00:00:00 to 23:59:59, so
      // deadlines on either end day are included.
      idate.set( 2000 + d.yr, d.mo, d.day, 1, 1, 1 );

      if( showallflag == false ) // unless showing all, keep only dates in the selected range
         if( (idate.getTime().getTime() < selbdate.getTime().getTime())
               || (idate.getTime().getTime() > seledate.getTime().getTime()) )
            return;

      // Element 3 of the job record supplies the name shown in the table.
      joblistitem jli = new joblistitem(
            (String)((Vector)data_Job_List.job_List.elementAt( ji )).elementAt( 3 ), d.yr, d.mo, d.day,
            type, ji );

      jli.before = false;
      // Past due when the construction-time clock is after 01:01:01 on the deadline day. A
      // deadline dated today therefore counts as past due once the panel was built after that
      // time.
      if( rightNow.after( idate ) )
         jli.before = true;

      seljobs.addElement( jli );
   }

   /**
    * Rebuilds seljobs for the window around the selected date and fires a data change. The sorter
    * answers by rebuilding its indexes and re-sorting by date ascending. Example: selected 10
    * March with 3 days before and 7 after gives 7 March 00:00:00 to 17 March 23:59:59.
    */
   void filljoblist()
   {
      Vector <Object>joblisti;
      jscurjob = -1;

      if( !seljobs.isEmpty() )
         seljobs.removeAllElements();

      seldate = Calendar.getInstance();
      seldate.set( selyear, selmonth, selday, 0, 0, 0 );
      selbdate = Calendar.getInstance();
      selbdate.set( selyear, selmonth, selday, 0, 0, 0 );
      // Calendar.add carries across month and year ends: 2 March 2023 minus 3 days gives 27
      // February 2023.
      selbdate.add( Calendar.DAY_OF_MONTH, -numselpdays );

      seledate = Calendar.getInstance();
      seledate.set( selyear, selmonth, selday, 23, 59, 59 );
      seledate.add( Calendar.DAY_OF_MONTH, numseldays );

      // With no owner chosen the list stays empty, but the change is still fired so the table
      // clears its old rows.
      if( OwnerEmail.equals( "" ) )
      {
         selJoblistTM.fireTableDataChanged();
         return;
      }
      // The loop below filters the same way filldayact does, so the counts and the list cover the
      // same jobs.
      boolean doOwner = true;
      if( OwnerEmail.equals( "Show All Owners" ) )
         doOwner = false;

      joblisti = null;
      joblistlen = data_Job_List.getRowCount();
      for( int i = 0; i < joblistlen; i++ )
      {
         joblisti = (Vector<Object>)data_Job_List.job_List.elementAt( i );
         if( (Boolean)joblisti.elementAt( 16 ) )
         { // is joblist active?
            if( (doOwner == false) || ((String)joblisti.elementAt( 10 )).equalsIgnoreCase( OwnerEmail ) )
            {
               // Types 0 to 3 follow elements 12 to 15 in order and decide the label in the
               // Deadline Type column.
               addpl( 0, i, 0, (String)joblisti.elementAt( 12 ) );
               addpl( 0, i, 1, (String)joblisti.elementAt( 13 ) );
               addpl( 0, i, 2, (String)joblisti.elementAt( 14 ) );
               addpl( 0, i, 3, (String)joblisti.elementAt( 15 ) );
            }
         }
      }

      selJoblistTM.fireTableDataChanged();

   }

   /**
    * Refills the owner combo with "", "Show All Owners" and the key set of the users map built
    * from the job list's owners, in that map's key order. A null owner selects "Show All Owners";
    * otherwise the lowercased name is selected. If that name is not among the items, the
    * non-editable combo keeps its current selection.
    */
   public void populateOwner( String owner )
   {
      if( jComboBox_Owner.getItemCount() != 0 )
         jComboBox_Owner.removeAllItems();

      jComboBox_Owner.addItem( "" );
      jComboBox_Owner.addItem( "Show All Owners" );

      TreeMap ownersTreeMap = data_Job_List.getOwnersTreeMap( null );
      Iterator iterator = user.networkdata.getUsersTreeMap( ownersTreeMap ).keySet().iterator();
      while( iterator.hasNext() )
         jComboBox_Owner.addItem( (String)iterator.next() );

      if( owner == null )
         jComboBox_Owner.setSelectedIndex( 1 );
      else
         jComboBox_Owner.setSelectedItem( owner.toLowerCase() );
   }

   /**
    * Calendar widget painted by hand. paint computes calary for the displayed month and draws the
    * title, weekday header and day grid. A click on a day sets the panel's selected date, and the
    * arrow buttons step the displayed month. All state is read and written directly on jobPanel.
    */
   public static class CalComp extends javax.swing.JComponent
   {
      private JButton jButton_Rarrow;
      private JButton jButton_Larrow;
      final Job_Schedule_Panel jobPanel;

      CalComp( Job_Schedule_Panel jobPanel )
      {
         super();
         this.jobPanel = jobPanel;
         jButton_Rarrow = new JButton();
         jButton_Larrow = new JButton();
         jButton_Rarrow.setIcon( new ImageIcon( P3Util.getJarImage(
                                                "Images/" + "calarrowR.gif", this ) ) );
         jButton_Rarrow.setToolTipText( "" );
         jButton_Rarrow.setVisible( true );
         jButton_Rarrow.setSize( new Dimension( 25, 14 ) );
         // The right arrow sits 27 pixels from the right edge, so it lines up with the left arrow
         // at x 2 on the title line.
         jButton_Rarrow.setLocation( new Point( jobPanel.CALWIDE - 27, 10 ) );

         jButton_Larrow.setIcon( new ImageIcon( P3Util.getJarImage(
                                                "Images/" + "calarrowL.gif", this ) ) );
         jButton_Larrow.setToolTipText( "" );
         jButton_Larrow.setVisible( true );
         jButton_Larrow.setSize( new Dimension( 25, 14 ) );
         jButton_Larrow.setLocation( new Point( 2, 10 ) );

         add( jButton_Rarrow );
         add( jButton_Larrow );

         // 245 pixels wide and 190 + 25 + 18 = 233 high, which leaves room under the 186-pixel
         // grid that starts at y 43.
         setSize( new Dimension( jobPanel.CALWIDE, jobPanel.CALHIGH + 25 + 18 ) );

         addMouseListener( new MouseAdapter()
         {
            public void mousePressed( MouseEvent e )
            {
               // Maps the click onto calary. Example: x 100, y 80 gives row (80 - 25 - 18) / 31 =
               // 1 and column 100 / 35 = 2, the Tuesday of the second week. Clicks above y 50 or
               // below y 240 are ignored.
               int x = e.getX();
               int y = e.getY();
               if( y < jobPanel.CALTOP + 25 )
                  return;
               if( y > jobPanel.CALTOP + jobPanel.CALHIGH + 25 )
                  return;
               int r = (y - jobPanel.CALTOP - 18) / (jobPanel.CALHIGH / 6);
               int c = (x - jobPanel.CALLEFT) / (jobPanel.CALWIDE / 7);
               // clicks below the last week row fall outside the grid
               if( r >= jobPanel.calary.length || c >= jobPanel.calary[r].length )
                  return;
               // Zero cells are blank padding before the first or after the last day of the month.
               if( jobPanel.calary[r][c] == 0 )
                  return;
               // The clicked day of the displayed month becomes the selected date. Only the list
               // is rebuilt, since the month's counts are unchanged.
               jobPanel.calday = jobPanel.calary[r][c];
               jobPanel.selday = jobPanel.calday;
               jobPanel.selmonth = jobPanel.calmonth;
               jobPanel.selyear = jobPanel.calyear;
               jobPanel.filljoblist();
               repaint();
            }
         } );

         jButton_Larrow.addActionListener( new java.awt.event.ActionListener()
         {
            public void actionPerformed( java.awt.event.ActionEvent e )
            {
               // Moving back is allowed only while calyear is at least 2001; moving forward has
               // no limit. The month wraps between 0 and 11 and carries into the year.
               if( jobPanel.calyear >= 2001 )
               {
                  jobPanel.calmonth--;
                  if( jobPanel.calmonth < 0 )
                  {
                     jobPanel.calmonth = 11;
                     jobPanel.calyear--;
                  }
                  // The selected date does not move, so the list keeps its window while the counts
                  // and red outlines follow the new month.
                  jobPanel.filldayact();
                  jobPanel.filljoblist();
                  jobPanel.jscurjob = -1;
                  repaint();
               }
            }
         } );

         jButton_Rarrow.addActionListener( new java.awt.event.ActionListener()
         {
            public void actionPerformed( java.awt.event.ActionEvent e )
            {
               {
                  // Moving forward has no limit; December wraps to January of the next year.
                  jobPanel.calmonth++;
                  if( jobPanel.calmonth > 11 )
                  {
                     jobPanel.calmonth = 0;
                     jobPanel.calyear++;
                  }
                  jobPanel.filldayact();
                  jobPanel.filljoblist();
                  jobPanel.jscurjob = -1;
                  repaint();
               }
            }
         } );

      }

      /**
       * Refreshes the counts and the list from the current job list and repaints the calendar.
       */
      public void calRefresh()
      {
         jobPanel.filldayact();
         jobPanel.filljoblist();
         repaint();
      }

      /**
       * Whether cell (r, c) falls inside the list window, in which case paint gives it a red
       * outline. Within the selected month it compares day numbers: selday 10 with 7 after and 3
       * before outlines days 7 to 17. Other months compare dates at 01:01:01 against the window
       * ends, and with both counts 0 they get no outline.
       */
      boolean isselected( int r, int c )
      {
         if( jobPanel.selday == 0 )
            return false;
         int j = jobPanel.calary[r][c];
         if( j == 0 )
            return false;

         if( jobPanel.selyear == jobPanel.calyear && jobPanel.selmonth == jobPanel.calmonth )
         {
            if( j > jobPanel.selday + jobPanel.numseldays )
               return false;
            if( j < jobPanel.selday - jobPanel.numselpdays )
               return false;

            return true;
         }

         if( jobPanel.numseldays == 0 && jobPanel.numselpdays == 0 )
            return false;

         Calendar idate = Calendar.getInstance();
         idate.set( jobPanel.calyear, jobPanel.calmonth, j, 1, 1, 1 );
         Calendar ledate = Calendar.getInstance();
         ledate.set( jobPanel.selyear, jobPanel.selmonth, jobPanel.selday, 1, 1, 1 );
         ledate.add( Calendar.DAY_OF_MONTH, jobPanel.numseldays );
         Calendar bedate = Calendar.getInstance();
         bedate.set( jobPanel.selyear, jobPanel.selmonth, jobPanel.selday, 1, 1, 1 );
         bedate.add( Calendar.DAY_OF_MONTH, -jobPanel.numselpdays );
         if( idate.after( ledate ) )
            return false;
         if( idate.before( bedate ) )
            return false;

         return true;
      }

      /**
       * Rebuilds calary for calyear/calmonth and then draws the title, the weekday header and the
       * day cells. Cells with deadlines are shaded and show their count, today is marked in a
       * stronger blue, and the cells inside the list window get a red outline.
       */
      public void paint( Graphics g )
      {
         super.paint( g );

         int tdim; // days in current month
         int j;
         int i, k;

         String mname;
         switch( jobPanel.calmonth )
         {
            case 0:
               mname = "January";
               tdim = 31;
               break;
            case 1:
               mname = "February";
               tdim = 28;
               // Gregorian rule: 2000 and 2024 are leap years, 1900 and 2100 are not.
               if( jobPanel.calyear % 4 == 0 )
               { // is it a leap year?
                  if( jobPanel.calyear % 100 == 0 )
                  { // century?
                     if( jobPanel.calyear % 400 == 0 )
                        tdim = 29;
                  }
                  else
                     tdim = 29;
               }
               break;
            case 2:
               mname = "March";
               tdim = 31;
               break;
            case 3:
               mname = "April";
               tdim = 30;
               break;
            case 4:
               mname = "May";
               tdim = 31;
               break;
            case 5:
               mname = "June";
               tdim = 30;
               break;
            case 6:
               mname = "July";
               tdim = 31;
               break;
            case 7:
               mname = "August";
               tdim = 31;
               break;
            case 8:
               mname = "September";
               tdim = 30;
               break;
            case 9:
               mname = "October";
               tdim = 31;
               break;
            case 10:
               mname = "November";
               tdim = 30;
               break;
            case 11:
               mname = "December";
               tdim = 31;
               break;
            default:
               mname = "Unknown";
               tdim = 30;
               break;
         }
         // Clears the whole grid so that cells left over from a longer or differently aligned
         // month do not remain.
         for( j = 0; j < 6; j++ )
            for( i = 0; i < 7; i++ )
               jobPanel.calary[j][i] = 0;

         Calendar opDate = Calendar.getInstance();
         // Setting only the date keeps the current time of day, which does not affect DAY_OF_WEEK.
         opDate.set( jobPanel.calyear, jobPanel.calmonth, 1 );

         // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so minus one gives the column; a
         // month starting on Wednesday puts day 1 in column 3.
         int dw = opDate.get( Calendar.DAY_OF_WEEK ); // which day of the week
         if( dw > 0 )
            dw--;

         // Days fill left to right and wrap to a new row after Saturday. A 31-day month that
         // starts on Saturday uses all six rows: 1, 2-8, 9-15, 16-22, 23-29 and 30-31.
         j = 0;
         for( i = 1; i <= tdim; i++ )
         {
            jobPanel.calary[j][dw] = i;
            dw++;
            if( dw >= 7 )
            { // new week
               dw = 0;
               j++;
            }
         }
         g.setFont( new java.awt.Font( "Dialog", 0, 18 ) );
         g.setColor( Color.black );

         String ms = mname + " " + jobPanel.calyear;
         FontMetrics fm = g.getFontMetrics();
         // The title is centred on the 245-pixel width, with its baseline 4 pixels above CALTOP,
         // at y 21.
         g.drawString( ms, (int)( jobPanel.CALWIDE / 2 - fm.stringWidth( ms ) / 2 ),
                       jobPanel.CALTOP - 4 );

         // Black outline for the weekday header
         g.setColor( Color.black );
         g.fillRect( jobPanel.CALLEFT, jobPanel.CALTOP, jobPanel.CALWIDE, 18 );
         g.setColor( new Color( 0, 153, 255 ) );
         g.fillRect( jobPanel.CALLEFT + 1, jobPanel.CALTOP + 1, jobPanel.CALWIDE - 2, 16 );

         String ds = "";
         g.setFont( new java.awt.Font( "Dialog", 0, 10 ) );
         fm = g.getFontMetrics();
         g.setColor( Color.black );
         // Weekday labels are centred on each column: x = 17 + 35 i.
         int offset = jobPanel.dx / 2 + jobPanel.CALLEFT;
         for( i = 0; i < 7; i++ )
         {
            switch( i )
            {
               case 0:
                  ds = "Sun";
                  break;
               case 1:
                  ds = "Mon";
                  break;
               case 2:
                  ds = "Tue";
                  break;
               case 3:
                  ds = "Wed";
                  break;
               case 4:
                  ds = "Thu";
                  break;
               case 5:
                  ds = "Fri";
                  break;
               case 6:
                  ds = "Sat";
                  break;
            }
            g.drawString( ds, offset + jobPanel.dx * i - (int)(fm.stringWidth( ds ) / 2),
                          jobPanel.CALTOP + 14 );
         }

         // Light blue marks days with deadlines; the darker blue marks today, whether or not it
         // has deadlines.
         Color bgcoljb = new Color( 136, 221, 255 );
         Color bgcoljbh = new Color( 0, 153, 255 );
         Color bgcolt = new Color( 0, 153, 255 );
         Color bgcol = null;
         Color linecol = null;

         Font fnt = new Font( "Dialog", 0, 10 );
         Font fntc = new Font( "Dialog", 0, 10 );
         g.setFont( fntc );
         FontMetrics fmc = g.getFontMetrics();
         // Rows after the first are drawn only while their Sunday cell holds a day. Every row
         // after the first that contains a day starts on Sunday, so drawing stops at the first
         // empty week.
         for( j = 0; j < 6 && (jobPanel.calary[j][0] != 0 || j == 0); j++ )
         {
            for( i = 0; i < 7; i++ )
            {
               // Row j starts at y 43 + 31 j, right under the weekday header.
               offset = jobPanel.CALTOP + 18 + j * jobPanel.dy;
               int h = jobPanel.dy;
               int lf = jobPanel.CALLEFT + i * jobPanel.dx;
               int w = jobPanel.dx;
               ds = "" + jobPanel.calary[j][i];
               if( jobPanel.calary[j][i] != 0 )
               {
                  // Counts come from the last filldayact call, which must have been made for this
                  // same month to match the cells.
                  k = jobPanel.caldayact[jobPanel.calary[j][i]];
                  if( k != 0 )
                  { // have jobs on this day
                     if( jobPanel.calyear == jobPanel.todayyr
                              && jobPanel.calmonth == jobPanel.todaymm
                           && jobPanel.calary[j][i] == jobPanel.todaydy )
                        bgcol = bgcoljbh;
                     else
                        bgcol = bgcoljb;
                  }
                  else
                  { // no jobs on this day
                     if( jobPanel.calyear == jobPanel.todayyr
                              && jobPanel.calmonth == jobPanel.todaymm
                           && jobPanel.calary[j][i] == jobPanel.todaydy )
                        bgcol = bgcolt;
                     else
                        bgcol = Color.white;
                  }
                  // The outer rectangle is drawn in the outline colour and the inner one, 1 pixel
                  // in, in the background colour, giving a 1-pixel border.
                  if( isselected( j, i ) )
                     linecol = Color.red;
                  else
                     linecol = Color.black;
                  g.setColor( linecol );
                  g.fillRect( lf, offset, w, h );

                  g.setColor( bgcol );
                  g.fillRect( lf + 1, offset + 1, w - 2, h - 2 );

                  g.setFont( fnt );
                  g.setColor( Color.black );
                  g.drawString( ds, lf + 2, offset + 12 );
                  if( k != 0 )
                  {
                     g.setFont( fntc );
                     // The count is right-aligned in the bottom corner of the cell, e.g. "(3)".
                     ds = "(" + k + ")";
                     g.drawString( ds, lf + jobPanel.dx - fmc.stringWidth( ds ) - 2,
                                   offset + jobPanel.dy - 3 );
                  }
               }
               else
               {
                  // Padding cells in a drawn row are plain white with a black border.
                  g.setColor( Color.black );
                  g.fillRect( lf, offset, w, h );
                  g.setColor( Color.white );
                  g.fillRect( lf + 1, offset + 1, w - 2, h - 2 );
               }

            }
         }
      }

   }

   /**
    * Parses a month/day/year string into a zero-based month, a day and a two-digit year, setting
    * valid only when every check passes.
    */
   class date2int
   {
      int yr = 0;
      int mo = 0;
      int day = 0;
      boolean valid = false;

      /**
       * Either '/' or '-' moves to the next field; other non-digit characters are ignored, and
       * anything after the third field is skipped. Strings shorter than five characters are
       * rejected. Example: "12-05-2023" gives mo 11, day 5, yr 23.
       */
      date2int( String s )
      {
         int i = 0, stage = 0;
         int len = s.length();
         if( len < 5 )
            return;
         for( i = 0; i < len; i++ )
         {
            if( s.charAt( i ) == '/' )
            {
               stage++;
               continue;
            }
            if( s.charAt( i ) == '-' )
            {
               stage++;
               continue;
            }

            if( stage == 0 )
            {
               if( s.charAt( i ) >= '0' && s.charAt( i ) <= '9' )
                  mo = mo * 10 + (s.charAt( i ) - '0');
            }
            else if( stage == 1 )
            {
               if( s.charAt( i ) >= '0' && s.charAt( i ) <= '9' )
                  day = day * 10 + (s.charAt( i ) - '0');
            }
            else if( stage == 2 )
            {
               if( s.charAt( i ) >= '0' && s.charAt( i ) <= '9' )
                  yr = yr * 10 + (s.charAt( i ) - '0');
            }

         }

         // Turns the month into zero-based form to match Calendar.MONTH and calmonth.
         if( mo > 0 )
            mo--;
         if( mo > 12 )
            return;
         if( day < 0 )
            return;
         if( day > 31 )
            return;
         // A missing or zero year leaves valid false, so the date is dropped.
         if( yr <= 0 )
            return;
         // Four-digit years are reduced to two digits, making "1/2/2024" and "1/2/24" equal.
         if( yr >= 2000 )
            yr = yr - 2000;

         valid = true;
      }

   }

   /**
    * Parses a day-count combo value. Spaces are skipped and parsing stops at the first other
    * non-digit. Examples: "14" gives 14, "7x" gives 7, "" gives 0, and "All" or "120" gives 32000.
    */
   private int stoi( String s )
   {
      int result = 0;
      int i;

      if( s.equalsIgnoreCase( "all" ) )
         return 32000;

      for( i = 0; i < s.length(); i++ )
      {
         char c = s.charAt( i );
         if( c == ' ' )
            continue;
         if( (c >= '0') && (c <= '9') )
            result = result * 10 + (int)(s.charAt( i ) - '0');
         else
            return result;
      }
      if( result > 90 )
         return 32000;
      return result;
   }

   /**
    * One deadline row in the table: job name, date (two-digit year, zero-based month), which
    * deadline it is and the row in data_Job_List it came from.
    */
   class joblistitem
   {
      String jobname;
      int yr, mo, day;
      int joblistindex;
      /**
       * 0 to 3 for the bids, art, proofs and delivery dates, taken from job record elements 12 to
       * 15.
       */
      byte datetype;
      /**
       * True when the deadline is before the panel's construction time; the table renderer then
       * draws the row in red.
       */
      boolean before;

      joblistitem( String jn, int yr, int mo, int day, int datetype, int joblistindex )
      {
         jobname = jn;
         this.yr = yr;
         this.mo = mo;
         this.day = day;
         this.datetype = (byte)datetype;
         this.joblistindex = joblistindex;
         before = false;
      }
   }

   /**
    * Read-only table model over the panel's seljobs with the columns Date, Job Name and Deadline
    * Type. getValueAt gives display text, and getrealValueAt gives the sort keys the sorter
    * compares.
    */
   protected static class selJoblist_Table_Model extends AbstractTableModel 
   {
      Vector <joblistitem>seljobs_List;
      Vector <String>columnNames;

      private final Job_Schedule_Panel jobPanel;

      selJoblist_Table_Model(Job_Schedule_Panel jobPanel)
      {
         super();
         this.jobPanel = jobPanel;
         // The same Vector as the panel's seljobs, so the row count follows every refill once the
         // change is fired.
         seljobs_List = jobPanel.seljobs;

         columnNames = new Vector<>();
         columnNames.addElement( "Date" );
         columnNames.addElement( "Job Name" );
         columnNames.addElement( "Deadline Type" );

      }

      protected Vector <String>get_ColumnNames()
      {
         return columnNames;
      }

      public int getColumnCount()
      {
         return columnNames.size();
      }

      public int getRowCount()
      {
         return seljobs_List.size();
      }

      public String getColumnName( int col )
      {
         return (String)columnNames.elementAt( col );
      }

      /**
       * Edits are dropped; cells are not editable anyway.
       */
      @Override
      public void setValueAt( Object o, int row, int col )
      {}

      public Object getValueAt( int row, int col )
      {
         String res = null;
         joblistitem jli = (joblistitem)seljobs_List.elementAt( row );
         switch( col )
         {
            case 0:
               // The character at index 6 of the user's general flags picks the order: with 'Y',
               // mo 2, day 15, yr 24 shows "15/3/2024", otherwise "3/15/2024".
               if( jobPanel.user.generalflags.charAt( 6 ) != 'Y' )
                  res = "" + (jli.mo + 1) + "/" + (jli.day) + "/" + (jli.yr + 2000);
               else
                  res = "" + (jli.day) + "/" + (jli.mo + 1) + "/" + (jli.yr + 2000);
               break;
            case 1:
               res = jli.jobname;
               break;
            case 2:
               switch( jli.datetype )
               {
                  case 0:
                     res = "Bids Due";
                     break;
                  case 1:
                     res = "Art Ready";
                     break;
                  case 2:
                     res = "Proofs Due";
                     break;
                  case 3:
                     res = "Delivery Due";
                     break;
               }
               break;
            default:
               res = "";
         }
         return res;
      }

      // Sort keys: the date column is encoded so that string order matches date order
      public Object getrealValueAt( int row, int col )
      {
         String res = null;
         joblistitem jli = (joblistitem)seljobs_List.elementAt( row );
         switch( col )
         {
            case 0:
               // Each part is offset to two digits: yr 24, mo 2, day 5 gives "64" + "12" + "15" =
               // "641215". This holds for years 0 to 59, so comparing the strings orders rows by
               // date.
               res = "" + (jli.yr + 40) + (jli.mo + 10) + (jli.day + 10);
               break;
            case 1:
               res = jli.jobname;
               break;
            case 2:
               switch( jli.datetype )
               {
                  case 0:
                     res = "0";
                     break;
                  case 1:
                     res = "1";
                     break;
                  case 2:
                     res = "2";
                     break;
                  case 3:
                     res = "3";
                     break;
               }
               break;
            default:
               res = "";
         }
         return res;
      }

      /**
       * The column type is taken from row 0's value. Rows built by filljoblist give String in all
       * three columns, which sends sorting to the key comparison in compareRowsByColumn.
       */
      public Class getColumnClass( int c )
      {
         return getValueAt( 0, c ).getClass();
      }

      public boolean isCellEditable( int row, int col )
      {
         return false;
      }

   }

   /**
    * Maps view rows to model rows for the deadline table. indexes[i] is the seljobs position shown
    * at view row i. Every model change rebuilds indexes in model order and then re-sorts by the
    * date column, ascending. Header clicks re-sort by the clicked column, and a repeat click on
    * the same column flips the direction.
    */
   public static class selJob_Sorter extends TableMap
   {
      /**
       * View-to-model row map, the same length as the rows shown.
       */
      int[] indexes;
      int column_Count;
      /**
       * View-to-model column map, set to the identity 0, 1, 2 by setModel.
       */
      int[] column_Index;
      /**
       * Columns compared in order, one level at a time; sortByColumn keeps exactly one.
       */
      Vector <Integer>sortingColumns;
      boolean ascending;
      /**
       * Last clicked view column, used to decide whether a header click flips the direction.
       */
      int oldColumn;
      int compares;
      boolean activeOnly;

      private final Job_Schedule_Panel jobPanel;

      /**
       * Starts with no model and an empty row map; setModel must be called before the sorter
       * serves rows.
       */
      public selJob_Sorter(Job_Schedule_Panel jobPanel)
      {
         this.jobPanel = jobPanel;
         column_Count = 3;
         column_Index = new int[column_Count];
         sortingColumns = new Vector<>();
         ascending = true;
         oldColumn = -1;
         activeOnly = false;
         indexes = new int[0];
      }

      public selJob_Sorter(Job_Schedule_Panel jobPanel, TableModel model)
      {
         this.jobPanel = jobPanel;
         column_Count = 3;
         column_Index = new int[column_Count];
         sortingColumns = new Vector<>();
         ascending = true;
         oldColumn = -1;
         activeOnly = false;
         setModel( model );
      }

      /**
       * Sets the identity column map before building indexes for the model's current rows.
       */
      public void setModel( TableModel model )
      {
         super.setModel( model );
         column_Index[0] = 0;
         column_Index[1] = 1;
         column_Index[2] = 2;
         reallocateIndexes();
      }

      /**
       * Stores the flag, then runs tableChanged, which rebuilds the indexes and re-sorts.
       */
      public void setActiveOnly( boolean b )
      {
         activeOnly = b;
         tableChanged( new TableModelEvent( this ) );
      }

      /**
       * Compares two model rows in one column. Nulls sort first. For the String columns of the
       * deadline model it compares the getrealValueAt keys, so dates order chronologically rather
       * than as display text. Returns -1, 0 or 1.
       */
      public int compareRowsByColumn( int row1, int row2, int column )
      {
         Class type = model.getColumnClass( column );
         selJoblist_Table_Model data = (selJoblist_Table_Model)model;

         // Check for nulls

         Object o1 = data.getrealValueAt( row1, column );
         Object o2 = data.getrealValueAt( row2, column );

         // If both values are null, return 0
         if( o1 == null && o2 == null )
         {
            return 0;
         }
         else if( o1 == null )
         { // Define null less than everything.
            return -1;
         }
         else if( o2 == null )
         {
            return 1;
         }

         // The Number, Date and Boolean branches compare display values from getValueAt and apply
         // only to models whose column class is one of those types.
         if( type.getSuperclass() == Number.class )
         {
            double d1 = ((Number)data.getValueAt( row1, column )).doubleValue();
            double d2 = ((Number)data.getValueAt( row2, column )).doubleValue();

            if( d1 < d2 )
               return -1;
            else if( d1 > d2 )
               return 1;
            else
               return 0;
         }
         else if( type == Date.class )
         {
            long t1 = ((Date)data.getValueAt( row1, column )).getTime();
            long t2 = ((Date)data.getValueAt( row2, column )).getTime();

            if( t1 < t2 )
               return -1;
            else if( t1 > t2 )
            {
               return 1;
            }
            else
               return 0;
         }
         else if( type == String.class )
         { // compare the sort keys rather than the displayed text
            String s1 = (String)data.getrealValueAt( row1, column );
            String s2 = (String)data.getrealValueAt( row2, column );
            int result = s1.compareTo( s2 );

            if( result < 0 )
               return -1;
            else if( result > 0 )
               return 1;
            else
               return 0;
         }
         else if( type == Boolean.class )
         {
            boolean b1 = ((Boolean)data.getValueAt( row1, column )).booleanValue();
            boolean b2 = ((Boolean)data.getValueAt( row2, column )).booleanValue();
         
            if( b1 == b2 )
               return 0;
            else if( b1 ) // Define false < true
               return 1;
            else
               return -1;
         }
         else
         {
            int result = data.getValueAt( row1, column ).toString().compareTo( 
               data.getValueAt( row2, column ).toString() );

            if( result < 0 )
               return -1;
            else if( result > 0 )
               return 1;
            else
               return 0;
         }
      }

      /**
       * Walks the sorting columns until one differs and negates the result when sorting
       * descending. compares counts the calls made during a sort.
       */
      public int compare( int row1, int row2 )
      {
         compares++;
         for( int level = 0; level < sortingColumns.size(); level++ )
         {
            Integer column = (Integer)sortingColumns.elementAt( level );
            int result = compareRowsByColumn( row1, row2, column.intValue() );
            if( result != 0 )
               return ascending ? result : -result;
         }
         return 0;
      }

      /**
       * Rebuilds indexes as an identity map over the model's rows, leaving out inactive rows only
       * when activeOnly is set.
       */
      public void reallocateIndexes()
      {
         int rowCount = model.getRowCount();

         // Set up a new array of indexes with the right number of elements
         // for the new data model.
         int[] oldIndexes = new int[rowCount];
         int nindexes = 0;

         // Initialise with the identity mapping.
         for( int row = 0; row < rowCount; row++ )
         {
            // With the deadline model, column 16 falls to the default case and returns "". That
            // never equals Boolean false, so every row is kept.
            if( (model.getValueAt( row, 16 ).equals( Boolean.valueOf( "false" ) )) && activeOnly )
               ;
            else
            {
               oldIndexes[nindexes] = row;
               nindexes++;
            }
         }
         indexes = new int[nindexes];
         for( int row = 0; row < nindexes; row++ )
            indexes[row] = oldIndexes[row];

      }

      /**
       * Indexes are rebuilt before the event is passed on so the row count matches. The event is
       * then followed by a date-ascending sort, which also resets any order chosen through the
       * header.
       */
      public void tableChanged( TableModelEvent e )
      {
         reallocateIndexes();
         super.tableChanged( e );
         sortByColumn( 0, true ); //always sort
      }

      public void checkModel()
      {
      }

      /**
       * Sorts a clone into indexes, so the merge reads from one array while it writes the other.
       */
      public void sort( Object sender )
      {
         checkModel();

         compares = 0;
         shuttlesort( (int[])indexes.clone(), indexes, 0, indexes.length );
      }

      /**
       * Pairwise exchange sort: each position ends up holding the entry that compares highest
       * among those after it, so the result is in non-increasing order under compare.
       */
      public void n2sort()
      {
         for( int i = 0; i < indexes.length; i++ )
         {
            for( int j = i + 1; j < indexes.length; j++ )
            {
               if( compare( indexes[i], indexes[j] ) == -1 )
               {
                  swap( i, j );
               }
            }
         }
      }

      // Stable merge sort that shuttles the values between the two arrays.
      public void shuttlesort( int from[], int to[], int low, int high )
      {
         // Ranges of fewer than two entries are already sorted.
         if( high - low < 2 )
         {
            return;
         }
         // Each level sorts both halves into the other array and then merges them back, so from
         // and to swap roles at every level of recursion.
         int middle = (low + high) / 2;
         shuttlesort( to, from, low, middle );
         shuttlesort( to, from, middle, high );

         int p = low;
         int q = middle;

         // Short-cut: if the two halves are already in order, just copy the
         // sub-array.
         if( high - low >= 4 && compare( from[middle - 1], from[middle] ) <= 0 )
         {
            for( int i = low; i < high; i++ )
            {
               to[i] = from[i];
            }
            return;
         }

         // A normal (unoptimised) merge.
         for( int i = low; i < high; i++ )
         {
            // Ties are taken from the left half, so equal keys keep their earlier order and the
            // sort is stable.
            if( q >= high || (p < middle && compare( from[p], from[q] ) <= 0) )
            {
               to[i] = from[p++];
            }
            else
            {
               to[i] = from[q++];
            }
         }
      }

      /**
       * Exchanges two view positions; n2sort uses it.
       */
      public void swap( int i, int j )
      {
         int tmp = indexes[i];
         indexes[i] = indexes[j];
         indexes[j] = tmp;
      }

      // Mapping from view row index -> data model row index
      public int getRealRowAt( int index )
      {
         checkModel();
         // A view row outside indexes raises an array index exception, as it would for any row
         // when the list is empty.
         return indexes[index];
      }

      public void sortByColumn( int column )
      {
         sortByColumn( column, true );
      }

      /**
       * Replaces the sort columns with the single given column, sorts, and tells the table that
       * all rows changed.
       */
      public void sortByColumn( int column, boolean ascending )
      {
         this.ascending = ascending;
         sortingColumns.removeAllElements();
         sortingColumns.addElement( new Integer( column ) );
         sort( this );
         super.tableChanged( new TableModelEvent( this ) );
      }

      // Add a mouse listener to the Table to trigger a table sort 
      // when a column heading is clicked in the JTable. 
      public void addMouseListenerToHeaderInTable( JTable table )
      {
         final selJob_Sorter sorter = this;
         final JTable tableView = table;
         tableView.setColumnSelectionAllowed( false );
         MouseAdapter listMouseListener = new MouseAdapter()
         {
            public void mouseClicked( MouseEvent e )
            {
               TableColumnModel columnModel = tableView.getColumnModel();
               int viewColumn = columnModel.getColumnIndexAtX( e.getX() );
               int column = tableView.convertColumnIndexToModel( viewColumn );
               // A single click flips the direction only when it hits the same view column as last
               // time. Clicking Date twice goes ascending then descending. Clicking Job Name next
               // keeps the descending direction.
               if( e.getClickCount() == 1 ) sorter.ascending = sorter.ascending ^ (viewColumn == sorter.oldColumn);
               if( e.getClickCount() == 1 && column != -1 )
               {
             
                  // column_Index maps the clicked model column to the one to sort; it is the
                  // identity here.
                  sorter.sortByColumn( sorter.column_Index[column], sorter.ascending );
               }
               sorter.oldColumn = viewColumn;
             
            }
         };
         JTableHeader th = tableView.getTableHeader();
         th.addMouseListener( listMouseListener );
      }

      /**
       * Writes go to the underlying model row, which for the deadline model ignores them.
       */
      public void setValueAt( Object aValue, int row, int column )
      {
         checkModel();
         model.setValueAt( aValue, indexes[row], column_Index[column] );
      }

      public Object getValueAt( int row, int column )
      {
         checkModel();
         return model.getValueAt( indexes[row], column_Index[column] );
      }

      @Override
      public int getColumnCount()
      {
         // Three columns once a model is set, matching the deadline model's column names.
         return (model == null) ? 0 : column_Count;
      }

      public int getRowCount()
      {
         return indexes.length;
      }

      public String getColumnName( int column )
      {
         return model.getColumnName( column_Index[column] );
      }

      public Class getColumnClass( int column )
      {
         return model.getColumnClass( column_Index[column] );
      }

      public boolean isCellEditable( int row, int column )
      {
         return model.isCellEditable( row, column_Index[column] );
      }

   };
}
