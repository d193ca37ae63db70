/*
 * Builds a fixed-layout search strip for a job list panel. It holds two column filters, a
 * deep-search field, an active-jobs checkbox, a status picker and a date-range box with pop-up
 * calendars. Every control's listener ends in runFilter, which asks the owning Job_List_Panel to
 * refilter and then shows that panel's table row count in the results label. The chosen values sit
 * in fields such as opts, optcolumn, jobstatus and the two date pickers. Date presets become begin
 * and end calendars through adjustDateFilters, which stores them in the same JCalendar pickers
 * that the manual date buttons edit. The component starts hidden, so its owner must make it
 * visible.
 */
package valnolia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * Uses no layout manager, so every child is placed by setLocation and setSize. The pop-up
 * calendars live in the frame's layered pane rather than inside this component.
 */
public class Job_Filter_Comp extends JComponent {

    /**
     * The owning list panel. runFilter, the Clear button and the active checkbox all call into it,
     * so it must be set before any listener fires.
     */
    Job_List_Panel  saveparDialog               = null;

    JLabel          jLabelTitle                 = new JLabel("Job Search");
    public JCheckBox         activeJob                   = new JCheckBox();
    boolean         origActiveState             = false;
    JLabel          results                     = new JLabel("Results:");
    JLabel          jLabelSrch1                 = new JLabel("Column Filter");
    JLabel          jLabelSrch2                 = new JLabel("Column Filter");
    JLabel          jLabelSrch3                 = new JLabel("Deep Search");
    JTextField      jTextFieldSrch1             = new JTextField();
    JTextField      jTextFieldSrch2             = new JTextField();
    JTextField      jTextFieldSrch3             = new JTextField();
    JComboBox       jcbSrchField1               = new JComboBox();
    JComboBox       jcbSrchField2               = new JComboBox();
    JComboBox       jcbSrchField3               = new JComboBox();
    JRadioButton    jrbContains1                = new JRadioButton("Contains");
    JRadioButton    jrbStarts1                  = new JRadioButton("Starts With");
    ButtonGroup     bgSrchType1                 = new ButtonGroup();
    JRadioButton    jrbContains2                = new JRadioButton("Contains");
    JRadioButton    jrbStarts2                  = new JRadioButton("Starts With");
    ButtonGroup     bgSrchType2                 = new ButtonGroup();
    JRadioButton    jrbContains3                = new JRadioButton("Contains");
    JRadioButton    jrbStarts3                  = new JRadioButton("Starts With");
    ButtonGroup     bgSrchType3                 = new ButtonGroup();

    JLabel          jLabelStatus                = new JLabel("Status");
    JComboBox       jComboBox_Status            = new JComboBox();
    String          noStatus                    = "Any Status";
    /**
     * Status code for the job list. The value 100 goes with "Any Status" at index 0 and with
     * Clear. The values 110 and 120 go with the two entries appended after the network statuses.
     */
    Byte            jobstatus                   = new Byte((byte)100);
    JLabel          jLabel_DueRads              = new JLabel("Date Type");
    /**
     * Choices for which job date the range applies to. Clear restores index 0, "Created Date".
     */
    String[]        dateTypeList                = new String[] {"Created Date", "Bids Due", "Art Due", "Proofs Due", "Delivery Due"};
    JComboBox       jcbDateType                 = new JComboBox(dateTypeList);
    JLabel          jLabelDateRange             = new JLabel("Date Range");
    /**
     * Presets for the date range. adjustDateFilters switches on the selected index, so this order
     * must match its cases 0 to 15: 0 is no date filter, and 15 is the only case that shows the
     * calendar buttons.
     */
    String[]        periodTypeList              = new String[]
    {"No Date Filter","Last Week","Last Month","Last Quarter","Last Year","This Week","This Month","This Quarter"
    ,"This Year","Next 7 Days","Next 30 Days","Next Week","Next Month","Next Quarter","Next Year","Specified Date Range"
    };
    JComboBox       jComboBox_DateRange         = new JComboBox(periodTypeList);
    JPanel          datePanel                   = new JPanel();
    JButton         jButton_EndDate             = new JButton();
    JButton         jButton_BeginDate           = new JButton();
    /**
     * Pickers that hold the begin and end of the active range, whether a preset or the user set
     * it. They are shown as pop-ups over the frame, not inside datePanel.
     */
    JCalendar       beginDate                   = new JCalendar();
    JCalendar       endDate                     = new JCalendar();
    Util_P3Dates p3dates                     = Util_P3Dates.getInstance();
    JLabel          jLabel_DateFrom             = new JLabel("Starting Date");
    JTextField      jTextField_BeginDate        = new JTextField();
    JLabel          jLabel_DateTo               = new JLabel("Ending Date");
    JTextField      jTextField_EndDate          = new JTextField();
    JButton         jButton_Clear               = new JButton("Clear Search");

    /**
     * Read once when the component is built. The month, quarter, year and next-days presets
     * therefore use the construction date, while the week presets in adjustDateFilters take a
     * fresh calendar on each call.
     */
    Calendar        now             = Calendar.getInstance(Global.locale);
    int             currentDay      = now.get(Calendar.DAY_OF_MONTH);
    int             currentWeek     = now.get(Calendar.WEEK_OF_YEAR);
    int             currentMonth    = now.get(Calendar.MONTH);
    int             currentYear     = now.get(Calendar.YEAR);
    /**
     * Starts at 1, and the constructor raises it from the zero-based currentMonth.
     */
    int             currentQuarter  = 1;

    Color           rusty           = new Color(170,  0,  0);
    int             row             = 0;

    Data_Item_List  dil             = Data_Item_List.get_Pointer();
    Data_User_Settings user         = Data_User_Settings.get_Pointer();
    /**
     * Choices for the two column filters, paired by position with optcolumn. Both arrays have six
     * entries, so "Job Number" at index 1 lines up with 2, and the item-list data value at index 5
     * lines up with 8. Changing one array means changing the other at the same position.
     */
    public Object[] opts            = {"","Job Number","Job Name","Department-Client","Project",dil.itemlist.dataValue};
    public int[]    optcolumn       = {0,2,3,4,5,8};

    NetLock         joblock         = null;

    /**
     * Lays out every control, fills the combo models and then wires the listeners. Initial
     * selections are made before the matching listeners are attached, so building the component
     * does not itself run the filter.
     */
    public Job_Filter_Comp(Job_List_Panel saveparameter) {
        saveparDialog                   = saveparameter;

        // Maps the zero-based month to a quarter: months 0 to 2 stay 1, 3 to 5 give 2, 6 to 8 give
        // 3 and 9 to 11 give 4. For example, May (4) passes only the first test and ends at 2.
        if (currentMonth > 2) {
            currentQuarter = 2;
        }
        if (currentMonth > 5) {
            currentQuarter = 3;
        }
        if (currentMonth > 8) {
            currentQuarter = 4;
        }
        jLabelTitle.setLocation(new Point(5, 1));
        jLabelTitle.setSize(new Dimension(75, 20));
        jLabelTitle.setVisible(true);
        jLabelTitle.setForeground(new Color(170, 0, 0));
        jLabelTitle.setFont(new Font("Dialog",Font.BOLD,12));
        add(jLabelTitle);

        jLabelSrch1.setLocation(new Point(5, 30));
        jLabelSrch1.setSize(new Dimension(75, 20));
        jLabelSrch1.setVisible(true);
        jLabelSrch1.setForeground(new Color(0, 0, 0));
        jLabelSrch1.setFont(new Font("Dialog",Font.PLAIN,10));
        jLabelSrch1.setHorizontalAlignment(JLabel.RIGHT);
        add(jLabelSrch1);

        jLabelSrch2.setLocation(new Point(5, 65));
        jLabelSrch2.setSize(new Dimension(75, 20));
        jLabelSrch2.setVisible(true);
        jLabelSrch2.setForeground(new Color(0, 0, 0));
        jLabelSrch2.setFont(new Font("Dialog",Font.PLAIN,10));
        jLabelSrch2.setHorizontalAlignment(JLabel.RIGHT);
        add(jLabelSrch2);

        jLabelSrch3.setLocation(new Point(5, 100));
        jLabelSrch3.setSize(new Dimension(75, 20));
        jLabelSrch3.setVisible(true);
        jLabelSrch3.setForeground(new Color(0, 0, 0));
        jLabelSrch3.setFont(new Font("Dialog",Font.PLAIN,10));
        jLabelSrch3.setHorizontalAlignment(JLabel.RIGHT);
        add(jLabelSrch3);

        jcbSrchField1.setLocation(new Point(85, 35));
        jcbSrchField1.setSize(new Dimension(110, 20));
        jcbSrchField1.setVisible(true);
        jcbSrchField1.setAutoscrolls(true);
        jcbSrchField1.setFont(new Font("Dialog",Font.PLAIN,12));
        // Each column filter gets its own model over the shared opts array, so a selection in one
        // box does not move the other. The first box starts on "Job Number" and the second on "Job
        // Name".
        jcbSrchField1.setModel(new DefaultComboBoxModel(opts));
        jcbSrchField1.setSelectedIndex(1);
        add(jcbSrchField1);

        jcbSrchField2.setLocation(new Point(85, 70));
        jcbSrchField2.setSize(new Dimension(110, 20));
        jcbSrchField2.setVisible(true);
        jcbSrchField2.setAutoscrolls(true);
        jcbSrchField2.setFont(new Font("Dialog",Font.PLAIN,12));
        jcbSrchField2.setModel(new DefaultComboBoxModel(opts));
        jcbSrchField2.setSelectedIndex(2);
        add(jcbSrchField2);

        jcbSrchField3.setLocation(new Point(85, 105));
        jcbSrchField3.setSize(new Dimension(110, 20));
        jcbSrchField3.setVisible(true);
        jcbSrchField3.setAutoscrolls(true);
        jcbSrchField3.setFont(new Font("Dialog",Font.PLAIN,12));
        // The deep-search list grows with the user's rights, so entries after "Job Specs" shift
        // position. Without SelectSups but with Costing, "Supplier Invoice #" sits at index 2
        // instead of 3. Only indexes 0 and 1 are fixed.
        Object[] specOptions = {"", "Job Specs"};
        DefaultComboBoxModel model          = new DefaultComboBoxModel(specOptions);
        ParseXML supOnlyUser      = user.getMyEnterpriseRecord();
        boolean supg              = Data_Network.hasRight(supOnlyUser, "SelectSups");
        if (supg) {
            model.addElement("Supplier");
        }
        boolean supInvg           = Data_Network.hasRight(supOnlyUser, "Costing");
        // The Costing right unlocks two entries, invoice number and payment check number, added in
        // that order.
        if (supInvg)
        {
            model.addElement("Supplier Invoice #");
        }
        if (supInvg)
        {
            model.addElement("Payment Check #");
        }
        boolean ordg              = Data_Network.hasRight(supOnlyUser, "CanOrder");
                if (ordg)
        {
            model.addElement("Purchase Order");
        }
        jcbSrchField3.setModel(model);
        // Index 0 is the blank entry.
        jcbSrchField3.setSelectedIndex(0);
        add(jcbSrchField3);

        jTextFieldSrch1.setLocation(new Point(300, 35));
        jTextFieldSrch1.setSize(new Dimension(100, 20));
        jTextFieldSrch1.setVisible(true);
        jTextFieldSrch1.setDocument(new LimitedStyledDocument(16));
        jTextFieldSrch1.setFont(new Font("Dialog",Font.PLAIN,10));
        jTextFieldSrch1.setText("");
        add(jTextFieldSrch1);

        jTextFieldSrch2.setLocation(new Point(300, 70));
        jTextFieldSrch2.setSize(new Dimension(100, 20));
        jTextFieldSrch2.setVisible(true);
        jTextFieldSrch2.setDocument(new LimitedStyledDocument(16));
        jTextFieldSrch2.setFont(new Font("Dialog",Font.PLAIN,10));
        jTextFieldSrch2.setText("");
        add(jTextFieldSrch2);

        jTextFieldSrch3.setLocation(new Point(300, 105));
        jTextFieldSrch3.setSize(new Dimension(100, 20));
        jTextFieldSrch3.setVisible(true);
        jTextFieldSrch3.setDocument(new LimitedStyledDocument(16));
        jTextFieldSrch3.setFont(new Font("Dialog",Font.PLAIN,10));
        jTextFieldSrch3.setText("");
        add(jTextFieldSrch3);

        results.setLocation(new Point(85, 1));
        results.setSize(new Dimension(300, 20));
        results.setVisible(true);
        results.setForeground(new Color(0, 0, 0));
        results.setFont(new Font("Dialog",Font.BOLD,11));
        add(results);

        // In each pair "Starts With" sits above "Contains", and "Contains" starts selected. Each
        // pair has its own ButtonGroup, so the three filters choose their match mode
        // independently.
        jrbContains1.setLocation(new Point(200, 45));
        jrbContains1.setSize(new Dimension(80, 15));
        jrbContains1.setFont(new Font("Dialog",Font.PLAIN,10));
        jrbContains1.setSelected(true);
        jrbContains1.setToolTipText("Items that contain the search string anywhere in them");
        jrbContains1.setContentAreaFilled(false);
        add(jrbContains1);
        bgSrchType1.add(jrbContains1);

        jrbStarts1.setLocation(new Point(200, 30));
        jrbStarts1.setSize(new Dimension(80, 15));
        jrbStarts1.setFont(new Font("Dialog",Font.PLAIN,10));
        jrbStarts1.setSelected(false);
        jrbStarts1.setToolTipText("Items that starts with the search string");
        jrbStarts1.setContentAreaFilled(false);
        add(jrbStarts1);
        bgSrchType1.add(jrbStarts1);

        jrbContains2.setLocation(new Point(200, 80));
        jrbContains2.setSize(new Dimension(80, 15));
        jrbContains2.setFont(new Font("Dialog",Font.PLAIN,10));
        jrbContains2.setSelected(true);
        jrbContains2.setToolTipText("Items that contain the search string anywhere in them");
        jrbContains2.setContentAreaFilled(false);
        add(jrbContains2);
        bgSrchType2.add(jrbContains2);

        jrbStarts2.setLocation(new Point(200, 65));
        jrbStarts2.setSize(new Dimension(80, 15));
        jrbStarts2.setFont(new Font("Dialog",Font.PLAIN,10));
        jrbStarts2.setSelected(false);
        jrbStarts2.setToolTipText("Items that starts with the search string");
        jrbStarts2.setContentAreaFilled(false);
        add(jrbStarts2);
        bgSrchType2.add(jrbStarts2);

        jrbContains3.setLocation(new Point(200, 115));
        jrbContains3.setSize(new Dimension(80, 15));
        jrbContains3.setFont(new Font("Dialog",Font.PLAIN,10));
        jrbContains3.setSelected(true);
        jrbContains3.setToolTipText("Items that contain the search string anywhere in them");
        jrbContains3.setContentAreaFilled(false);
        add(jrbContains3);
        bgSrchType3.add(jrbContains3);

        jrbStarts3.setLocation(new Point(200, 100));
        jrbStarts3.setSize(new Dimension(80, 15));
        jrbStarts3.setFont(new Font("Dialog",Font.PLAIN,10));
        jrbStarts3.setSelected(false);
        jrbStarts3.setToolTipText("Items that starts with the search string");
        jrbStarts3.setContentAreaFilled(false);
        add(jrbStarts3);
        bgSrchType3.add(jrbStarts3);

        // Origin of the right-hand column. The checkbox, status picker and datePanel are placed
        // relative to columnX, and the date controls are placed relative to datePanel.
        int columnX = 420;
        int dateY = 35;
        activeJob.setLocation(new Point(columnX + 5, 5));
        activeJob.setSize(new Dimension(115, 20));
        activeJob.setForeground(new Color(0, 0, 0));
        activeJob.setFont(new Font("Dialog",Font.PLAIN,10));
        activeJob.setText("Active jobs only");
        activeJob.setToolTipText("Show Active jobs only");
        activeJob.setVisible(true);
        activeJob.setSelected(true);
        activeJob.setContentAreaFilled(false);
        add(activeJob);

        jLabelStatus.setLocation(new Point(columnX + 120, 5));
        jLabelStatus.setSize(new Dimension(35, 20));
        jLabelStatus.setVisible(true);
        jLabelStatus.setForeground(new Color(0, 0, 0));
        jLabelStatus.setFont(new Font("Dialog",Font.PLAIN,10));
        jLabelStatus.setHorizontalAlignment(JLabel.RIGHT);
        add(jLabelStatus);

        jComboBox_Status.setLocation(new Point(columnX + 160, 5));
        jComboBox_Status.setSize(new Dimension(200, 20));
        jComboBox_Status.setVisible(true);
        jComboBox_Status.setAutoscrolls(true);
        jComboBox_Status.setMaximumRowCount(20);
        jComboBox_Status.setFont(new Font("Dialog",Font.PLAIN,12));
        if (jComboBox_Status.getItemCount() != 0) {
            jComboBox_Status.removeAllItems();
        }

        // The status list is the network's job statuses, framed by "Any Status" at the front and
        // two combined entries at the end. The status listener relies on this shape, reading index
        // 0 and the last two positions specially.
        DefaultComboBoxModel model1  = new DefaultComboBoxModel(user.networkdata.getJobStatusList());
        model1.insertElementAt(noStatus, 0);
        model1.addElement("Awarded Ordered and Complete");
        model1.addElement("Un-Awarded Jobs");
        jComboBox_Status.setModel(model1);
        jComboBox_Status.setSelectedIndex(0);
        add(jComboBox_Status);

        datePanel.setSize(360, 90);
        datePanel.setLocation(columnX , dateY);
        datePanel.setVisible(true);
        datePanel.setBorder(new EtchedBorder());
        datePanel.setLayout(null);
        add(datePanel);

        jComboBox_DateRange.setAutoscrolls(true);
        jComboBox_DateRange.setMaximumRowCount(20);
        // Choosing a preset first recomputes the calendars and field visibility, then refilters,
        // so the filter sees the new range.
        jComboBox_DateRange.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                adjustDateFilters();
                runFilter();
            }
        });

        Global.p3init(jLabelDateRange,      datePanel, true, Global.D10P, 70, 20, 150,  5);
        Global.p3init(jComboBox_DateRange,  datePanel, true, Global.D11P, 190, 20, 150,  23);
        Global.p3init(jLabel_DueRads,       datePanel, true, Global.D10P, 85, 20,   5,  5);
        Global.p3init(jcbDateType,          datePanel, true, Global.D11P, 120, 20,  5,  23);

        Global.p3init(jLabel_DateFrom,      datePanel, false, Global.D10P, 90, 20, 150, 47);
        Global.p3init(jTextField_BeginDate, datePanel, false, Global.D10P, 70, 20, 150, 65);
        Global.p3init(jButton_BeginDate,    datePanel, false, Global.D10P, 20, 20, 220, 65);
        jTextField_BeginDate.setToolTipText("Starting Date");
        // Not editable: the begin date is set only through the calendar pop-up, whose property
        // listener writes the formatted text here.
        jTextField_BeginDate.setEditable(false);
        jTextField_BeginDate.setText("");

        jButton_BeginDate.setIcon(new ImageIcon( P3Util.getJarImage("Images/JCalendarColor16.gif", this)));
        beginDate.setVisible(false);
        beginDate.focusVisible = false;
        beginDate.setSize(new Dimension(230,195));
        beginDate.setLocation(new Point(columnX + 100,225));
        beginDate.setFont(new java.awt.Font("Dialog", 0, 9));
        // Toggles the begin-date pop-up. The first click adds it to the frame's layered pane at
        // layer 200 so it floats over other components. Each click moves it to 345 pixels above
        // the frame's bottom edge and flips its visibility. It then tries to load the field's date
        // into the calendar; if that throws, the exception is swallowed and the calendar keeps its
        // previous date.
        jButton_BeginDate.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                boolean showCal = beginDate.isVisible();
                JFrame useFrame = (JFrame)Global.getParentFrame(jButton_BeginDate);
                if (beginDate.getParent() == null)  {
                    ((JFrame)Global.getParentFrame(jButton_BeginDate)).getLayeredPane().add(beginDate, 200);
                }
                beginDate.setLocation(new Point(435, useFrame.getHeight()-345));
                beginDate.setVisible(!showCal);
                beginDate.focusVisible = true;
                endDate.focusVisible = true;

                try {
                    Date   sdd = new Date(p3dates.get_Value(user.dateEuro2US(jTextField_BeginDate.getText())));
                    Calendar c = beginDate.getCalendar();
                    c.setTime(sdd);
                    beginDate.setCalendar(c);
                    beginDate.dayChooser.requestFocus();
                }
                catch (Exception e1) {}
            }
        }
        );
        // When the picker's "calendar" property changes, the chosen date is written to the text
        // field in the user's date format and the filter reruns. Other property names are ignored.
        beginDate.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("calendar")) {

                    Calendar cal = (Calendar)evt.getNewValue();
                    long date = cal.getTime().getTime();
                    jTextField_BeginDate.setText(user.dateFormat(p3dates.get_Text(date)));
                    beginDate.setCalendar(cal);
                    runFilter();
                }
            }
        }
        );

        Global.p3init(jLabel_DateTo,        datePanel, false, Global.D10P, 90, 20, 250, 47);
        Global.p3init(jTextField_EndDate,   datePanel, false, Global.D10P, 70, 20, 250, 65);
        Global.p3init(jButton_EndDate,      datePanel, false, Global.D10P, 20, 20, 320, 65);

        jTextField_EndDate.setToolTipText("Ending Date");
        jTextField_EndDate.setEditable(false);
        jTextField_EndDate.setText("");

        jButton_EndDate.setIcon(new ImageIcon( P3Util.getJarImage("Images/JCalendarColor16.gif", this)));
        endDate.setVisible(false);
        endDate.focusVisible = false;
        endDate.setSize(new Dimension(230,195));
        endDate.setLocation(new Point(columnX + 90,225));
        endDate.setFont(new java.awt.Font("Dialog", 0, 9));
        // The same toggle as the begin-date button, with the pop-up placed 100 pixels further
        // right (535 against 435).
        jButton_EndDate.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                boolean showCal = endDate.isVisible();
                JFrame useFrame = (JFrame)Global.getParentFrame(jButton_EndDate);
                if (endDate.getParent() == null)  {
                    useFrame.getLayeredPane().add(endDate, 200);
                }
                endDate.setLocation(new Point(535, useFrame.getHeight()-345));
                endDate.setVisible(!showCal);
                beginDate.focusVisible = true;
                endDate.focusVisible = true;
                try {
                    Date    sdd = new Date(p3dates.get_Value(user.dateEuro2US(jTextField_EndDate.getText())));
                    Calendar c  = endDate.getCalendar();
                    c.setTime(sdd);
                    endDate.setCalendar(c);
                    endDate.dayChooser.requestFocus();
                }
                catch (Exception e1) {}
            }
        }
        );
        // Mirrors the begin-date listener for the end date.
        endDate.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("calendar")) {

                    Calendar cal = (Calendar)evt.getNewValue();
                    long date = cal.getTime().getTime();
                    jTextField_EndDate.setText(user.dateFormat(p3dates.get_Text(date)));
                    endDate.setCalendar(cal);
                    runFilter();
                }
            }
        }
        );

        jButton_Clear.setLocation(new Point(300, 5));
        jButton_Clear.setSize(new Dimension(100, 20));
        jButton_Clear.setFont(new Font("Dialog",Font.PLAIN,10));
        jButton_Clear.setVisible(true);
        add(jButton_Clear);

        // Total footprint of the strip. The component stays hidden until its owner shows it.
        setSize(new Dimension(785, 140));
        setBorder(new EtchedBorder());
        setVisible(false);

        // Resets every control to its default. Text set in code does not fire the key listeners,
        // so the filter runs through the combo listeners and the final branch.
        jButton_Clear.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Keeps the list panel's own active-only control in step with this checkbox.
                activeJob.setSelected(true);
                saveparDialog.show_Active_Only.setSelected(true);
                jTextFieldSrch1.setText("");
                jTextFieldSrch2.setText("");
                jTextFieldSrch3.setText("");
                jcbDateType.setSelectedIndex(0);
                jTextField_BeginDate.setText("");
                jTextField_EndDate.setText("");
                // Selecting an index fires this box's listener even when the index is unchanged.
                // That listener runs adjustDateFilters, hiding the date fields, and reruns the
                // filter.
                jComboBox_DateRange.setSelectedIndex(0);
                int stIndex = jComboBox_Status.getSelectedIndex();
                // Reset before the status change, so the filter sees 100 on either path below.
                jobstatus = new Byte((byte)100);
                // When status is not already at index 0, selecting index 0 fires the status
                // listener, which sets 100 and runs the filter, so this branch returns without its
                // own call. Otherwise runFilter is called directly.
                if (stIndex != 0) {
                    jComboBox_Status.setSelectedIndex(0);
                    return;
                }
                else {
                    runFilter();
                    return;
                }
            }
        }
        );

        // Copies the checkbox state into the list panel's show_Active_Only before refiltering,
        // keeping the two controls in agreement.
        activeJob.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                saveparDialog.show_Active_Only.setSelected(activeJob.isSelected());
                runFilter();
            }
        }
        );

        // Filters on key release, when the typed character is already in the field, so the filter
        // sees the text the user sees. Any key, including arrows, triggers a run.
        jTextFieldSrch1.addKeyListener(new java.awt.event.KeyListener () {
            public void keyTyped(KeyEvent e) {
            }
            public void keyPressed(KeyEvent e) {
            }
            public void keyReleased(KeyEvent e) {
                runFilter();
            }
        }
        );
        jTextFieldSrch2.addKeyListener(new java.awt.event.KeyListener () {
            public void keyTyped(KeyEvent e) {
            }
            public void keyPressed(KeyEvent e) {
            }
            public void keyReleased(KeyEvent e) {
                runFilter();
            }
        }
        );
        jTextFieldSrch3.addKeyListener(new java.awt.event.KeyListener () {
            public void keyTyped(KeyEvent e) {
            }
            public void keyPressed(KeyEvent e) {
            }
            public void keyReleased(KeyEvent e) {
                runFilter();
            }
        }
        );

        // Changing which column a filter applies to reruns the search with the same text.
        jcbSrchField1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runFilter();
            }
        }
        );
        jcbSrchField2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runFilter();
            }
        }
        );
        jcbSrchField3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runFilter();
            }
        }
        );

        // Switching between Contains and Starts With reruns the filter. Both buttons of every pair
        // do the same thing.
        jrbContains1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runFilter();
            }
        }
        );
        jrbContains2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runFilter();
            }
        }
        );
        jrbContains3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runFilter();
            }
        }
        );

        jrbStarts1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runFilter();
            }
        }
        );
        jrbStarts2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runFilter();
            }
        }
        );
        jrbStarts3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runFilter();
            }
        }
        );
        // Converts the selected status into jobstatus. With five network statuses the model has
        // eight entries. Index 0 gives 100, and indexes 1 to 5 map their name through
        // Util_Job_Status_CellRend.getValue. Index 6, "Awarded Ordered and Complete", gives 110,
        // and index 7, "Un-Awarded Jobs", gives 120.
        jComboBox_Status.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {

                String itemName = (String)jComboBox_Status.getSelectedItem();
                // With no selection there is nothing to convert, so jobstatus and the filter are
                // left as they are.
                if (itemName == null) {
                    return;
                }
                int index = jComboBox_Status.getSelectedIndex(), size = jComboBox_Status.getModel().getSize();
                if (itemName.equals(noStatus) || index == 0) {
                    jobstatus = new Byte((byte)100);
                }
                else if (index < size - 2) {
                    jobstatus = Util_Job_Status_CellRend.getValue(itemName);
                }
                else if (index == size - 2){
                    jobstatus = new Byte((byte)110);
                }
                else  if (index == size - 1){
                    jobstatus = new Byte((byte)120);
                }
                else {
                    jobstatus = new Byte((byte)100);
                }

                runFilter();
            }
        }
        );

        jcbDateType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runFilter();
            }
        }
        );

        // These fields are not editable, but they still receive key events, and any key release
        // reruns the filter.
        jTextField_BeginDate.addKeyListener(new java.awt.event.KeyListener () {
            public void keyTyped(KeyEvent e) {
            }
            public void keyPressed(KeyEvent e) {
            }
            public void keyReleased(KeyEvent e) {
                runFilter();
            }
        }
        );
        jTextField_EndDate.addKeyListener(new java.awt.event.KeyListener () {
            public void keyTyped(KeyEvent e) {
            }
            public void keyPressed(KeyEvent e) {
            }
            public void keyReleased(KeyEvent e) {
                runFilter();
            }
        }
        );
    }

    /**
     * Reruns the filter only when the begin or end date field holds text. With both empty it
     * returns without refiltering.
     */
    void checkRadioSwitch() {
        if (jTextField_BeginDate.getText().equals("") && jTextField_EndDate.getText().equals("")) {
            return;
        }
        else {
            runFilter();
            return;
        }
    }

    /**
     * Asks the list panel to refilter, then reports its table's row count, for example "42 Records
     * Currently Selected". The count is read after filterchanged returns, so it reflects the table
     * at that point.
     */
    public void runFilter()  {
        saveparDialog.filterchanged();
        results.setText(saveparDialog.jTable_Job_List.getRowCount() + " Records Currently Selected");
    }
    /**
     * Turns the selected preset into begin and end calendars, stores them in the two pickers and
     * sets which date controls are visible. The text fields and labels show for any preset other
     * than 0, and the calendar buttons show only for 15. The time of day is never cleared, so
     * computed calendars keep the clock time from getInstance.
     */
    public void adjustDateFilters() {
        Calendar startCal   = Calendar.getInstance(Global.locale);
        Calendar endCal     = Calendar.getInstance(Global.locale);
        // Lenient mode lets out-of-range months and days roll over, which the cases rely on. Month
        // -1 becomes December of the year before, month 12 becomes January of the next year, and
        // day 35 of May spills into June.
        startCal.setLenient(true);
        endCal.setLenient(true);
        jButton_BeginDate.setVisible(false);
        jButton_EndDate.setVisible(false);
        beginDate.focusVisible = false;
        endDate.focusVisible = false;
        boolean specialDate = (jComboBox_DateRange.getSelectedIndex() != 0);
        jTextField_BeginDate.setVisible(specialDate);
        jTextField_EndDate.setVisible(specialDate);
        jLabel_DateFrom.setVisible(specialDate);
        jLabel_DateTo.setVisible(specialDate);

        // Day 0 of a month is the last day of the month before (lenient calendar)
        switch (jComboBox_DateRange.getSelectedIndex()) {
            case 0 :
                break;
            // Moves both calendars back one week from today, then pins start to that week's Sunday
            // and end to its Saturday. Which Sunday and Saturday are chosen follows the week as
            // Global.locale defines it.
            case 1 :
                startCal.add(Calendar.WEEK_OF_YEAR, -1);
                endCal.add(Calendar.WEEK_OF_YEAR, -1);
                startCal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                endCal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                break;
            // Last month. With currentMonth 4 (May), start is April 1 and end is April 30. In
            // January, month -1 rolls back to December 1 of the previous year.
            case 2 :
                startCal.set(currentYear, currentMonth-1, 1);
                endCal.set(currentYear, currentMonth, 0);
                break;
            // Last quarter, derived from currentQuarter. Quarter 2 gives January 1 to March 31.
            // Quarter 1 gives month -3, October 1 of the previous year, through December 31 of
            // that year.
            case 3 :
                startCal.set(currentYear, 3*currentQuarter - 6, 1);
                endCal.set(currentYear, 3*currentQuarter - 3, 0);
                break;
            // The whole previous calendar year: January 1 through the day before this year's
            // January 1.
            case 4 :
                startCal.set(currentYear - 1, 0, 1);
                endCal.set(currentYear, 0, 0);
                break;
            // Sunday and Saturday of the current week, with the same week rules as case 1.
            case 5 :
                startCal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                endCal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                break;
            case 6 :
                startCal.set(currentYear, currentMonth, 1);
                endCal.set(currentYear, currentMonth + 1, 0);
                break;
            // This quarter. Quarter 3 spans month 6, July 1, to day 0 of month 9, September 30.
            case 7 :
                startCal.set(currentYear, 3*currentQuarter - 3, 1);
                endCal.set(currentYear, 3*currentQuarter, 0);
                break;
            case 8 :
                startCal.set(currentYear, 0, 1);
                endCal.set(currentYear + 1, 0, 0);
                break;
            // Today through seven days ahead. From May 28, day 35 rolls to June 4.
            case 9 :
                startCal.set(currentYear, currentMonth, currentDay);
                endCal.set(currentYear, currentMonth, currentDay + 7);
                break;
            // Thirty days ahead, through the same rollover.
            case 10 :
                startCal.set(currentYear, currentMonth, currentDay);
                endCal.set(currentYear, currentMonth, currentDay + 30);
                break;
            case 11 :
                startCal.add(Calendar.WEEK_OF_YEAR, 1);
                endCal.add(Calendar.WEEK_OF_YEAR, 1);
                startCal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                endCal.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                break;
            // Next month. In December (11) start is month 12, January 1 of next year, and end is
            // day 0 of month 13, January 31.
            case 12 :
                startCal.set(currentYear, currentMonth + 1, 1);
                endCal.set(currentYear, currentMonth + 2, 0);
                break;
            // Next quarter. Quarter 4 starts at month 12, January 1 of next year, and ends at day
            // 0 of month 15, March 31 of next year.
            case 13 :
                startCal.set(currentYear, 3*currentQuarter,  1);
                endCal.set(currentYear, 3*currentQuarter + 3, 0);
                break;
            case 14 :
                startCal.set(currentYear + 1, 0, 1);
                endCal.set(currentYear + 2, 0, 0);
                break;
            // Manual range: keeps whatever the pickers already hold and shows the buttons that
            // open them, so the user sets both ends by hand.
            case 15 :
                startCal = beginDate.getCalendar();
                endCal = endDate.getCalendar();
                jButton_BeginDate.setVisible(true);
                jButton_EndDate.setVisible(true);
                break;
        }

        // Writes the computed range into the pickers. For case 0 these are just two calendars for
        // the current moment, while the date fields stay hidden.
        beginDate.setCalendar(startCal);
        endDate.setCalendar(endCal);
        // Closes any open pop-up, since the range may have changed under it.
        beginDate.setVisible(false);
        endDate.setVisible(false);
    }
}
