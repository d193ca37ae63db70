/*
 * A month-and-year date picker built from a combo box, a year spinner and a grid of day buttons,
 * all kept in step with the one Calendar that JCalendar holds. Every user action (a spun year, a
 * chosen month, an arrow key or a picked day) builds a changed copy of that Calendar and passes it
 * to setCalendar. setCalendar redraws all three choosers through showCalendar and then fires the
 * change. The updating flag marks that redraw so the choosers' own listeners do not feed it back.
 * Month and weekday names come from Global.locale.
 */
package valnolia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The popup date picker: month and year choosers over a month grid of day buttons.
 * Every change of the date fires "calendar" (new value the Calendar); a day clicked
 * (or Enter in the day grid) is the final pick and fires "calfinal" as well.
 * Callers call setCalendar back from their listeners, so an equal value fires nothing.
 */
public class JCalendar extends JPanel
{
    /**
     * The one current value. Each user change replaces it with an altered clone rather than
     * editing it in place.
     */
    private Calendar        calendar        = Calendar.getInstance(Global.locale);
    public  JDayChooser     dayChooser;
    JMonthChooser           monthChooser;
    /**
     * Runs from year 1 to 9999 in steps of 1. It starts at calendar's year, which is already set
     * because field initializers run in declaration order.
     */
    JSpinner                yearChooser     = new JSpinner(new SpinnerNumberModel(calendar.get(Calendar.YEAR), 1, 9999, 1));
    /**
     * Set by the callers while the calendar is shown as a popup; the final pick of a day
     * then closes it.
     */
    public  boolean         focusVisible    = false;
    /**
     * True while showCalendar pushes the value into the choosers, so the year and month listeners
     * ignore the events their own setters raise.
     */
    private boolean         updating        = false;

    public JCalendar()
    {
        setLayout(new BorderLayout());
        dayChooser = new JDayChooser(this);
        monthChooser = new JMonthChooser(this);
        // With the "#" pattern a four-digit year shows with no grouping separator.
        yearChooser.setEditor(new JSpinner.NumberEditor(yearChooser, "#"));
        yearChooser.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e)
            {
                // The month comes from the held calendar, so only the year changes, and
                // setMonthYear clamps the day.
                if (!updating)
                    setMonthYear(calendar.get(Calendar.MONTH), ((Number)yearChooser.getValue()).intValue());
            }
        });
        JPanel top = new JPanel(new BorderLayout());
        top.add(monthChooser, BorderLayout.CENTER);
        top.add(yearChooser, BorderLayout.EAST);
        add(top, BorderLayout.NORTH);
        add(dayChooser, BorderLayout.CENTER);
        dayChooser.addPropertyChangeListener("day", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt)
            {
                // The grid has only set dayChooser.day, so a copy of the held calendar takes that
                // day. calfinal has a null old value, so it fires even when the day is unchanged.
                Calendar c = (Calendar)calendar.clone();
                c.set(Calendar.DAY_OF_MONTH, dayChooser.day);
                setCalendar(c);
                firePropertyChange("calfinal", null, calendar);
                if (focusVisible)
                    setVisible(false);
            }
        });
        showCalendar();
    }

    public Calendar getCalendar() { return calendar; }

    /**
     * Shows c and fires "calendar" unless c equals the Calendar held before. The object
     * getCalendar returned, changed in place, is therefore shown without an event.
     */
    public void setCalendar(Calendar c)
    {
        Calendar old = calendar;
        calendar = c;
        // The choosers are redrawn before the event, so listeners that read them see the new
        // value.
        showCalendar();
        firePropertyChange("calendar", old, c);
    }

    /**
     * Moves to another month or year; the day is kept where the new month has it.
     */
    void setMonthYear(int month, int year)
    {
        Calendar c = (Calendar)calendar.clone();
        int day = c.get(Calendar.DAY_OF_MONTH);
        // The day is set to 1 first, so a lenient Calendar cannot roll into the next month. For
        // example, the 31st moved to a 30-day month becomes the 30th.
        c.set(year, month, 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        setCalendar(c);
    }

    private void showCalendar()
    {
        updating = true;
        // These setters raise the month and year listeners, so updating stays true until all three
        // choosers are refreshed.
        monthChooser.comboBox.setSelectedIndex(calendar.get(Calendar.MONTH));
        yearChooser.setValue(Integer.valueOf(calendar.get(Calendar.YEAR)));
        dayChooser.showDays(calendar);
        updating = false;
    }

    /**
     * The month grid: a row of weekday names over six weeks of day buttons.
     */
    public static class JDayChooser extends JPanel
    {
        int             day;
        /**
         * Six rows of seven cover any month: at most 6 leading blanks plus 31 days makes 37 cells.
         */
        JButton[]       days        = new JButton[42];
        NoFocusButton[] weekdays    = new NoFocusButton[7];
        private final Color selectedColor = new Color(160, 160, 255);
        private Color   dayColor;

        JDayChooser(final JCalendar jcalendar)
        {
            super(new GridLayout(7, 7));
            setFocusable(true);
            for (int i = 0; i < 7; i++) {
                weekdays[i] = new NoFocusButton(this);
                weekdays[i].setMargin(new Insets(0, 0, 0, 0));
                add(weekdays[i]);
            }
            DayClickListener clickListener = new DayClickListener(this);
            for (int i = 0; i < 42; i++) {
                days[i] = new JButton();
                days[i].setMargin(new Insets(0, 0, 0, 0));
                // Day buttons never take focus, so arrow keys keep reaching this panel's key
                // listener.
                days[i].setFocusable(false);
                days[i].addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                        // With no action command set, JButton returns its text, which is the day
                        // number.
                        day = Integer.parseInt(e.getActionCommand());
                    }
                });
                days[i].addMouseListener(clickListener);
                add(days[i]);
            }
            // The default background is kept so showDays can restore it on days that are not
            // selected.
            dayColor = days[0].getBackground();
            addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e)
                {
                    int step = 0;
                    switch (e.getKeyCode()) {
                        case KeyEvent.VK_LEFT :  step = -1; break;
                        case KeyEvent.VK_RIGHT : step = 1;  break;
                        case KeyEvent.VK_UP :    step = -7; break;
                        case KeyEvent.VK_DOWN :  step = 7;  break;
                        // The old value is set one lower so the two always differ and the day
                        // listener runs even for an unchanged day.
                        case KeyEvent.VK_ENTER : firePropertyChange("day", day - 1, day); return;
                        default : return;
                    }
                    Calendar c = (Calendar)jcalendar.getCalendar().clone();
                    // The step moves through the real calendar, so passing the month end moves
                    // into the next month, which showCalendar then draws.
                    c.add(Calendar.DAY_OF_MONTH, step);
                    jcalendar.setCalendar(c);
                }
            });
        }

        void showDays(Calendar calendar)
        {
            day = calendar.get(Calendar.DAY_OF_MONTH);
            String[] names = new DateFormatSymbols(Global.locale).getShortWeekdays();
            int first = calendar.getFirstDayOfWeek();
            for (int i = 0; i < 7; i++)
                weekdays[i].setText(names[(first - 1 + i) % 7 + 1].substring(0, 2));
            Calendar c = (Calendar)calendar.clone();
            c.set(Calendar.DAY_OF_MONTH, 1);
            // Counts the blank cells before the 1st. For example, a 1st on Wednesday (4) with
            // weeks starting Monday (2) gives (4 - 2 + 7) % 7 = 2.
            int offset = (c.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
            int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = 0; i < 42; i++) {
                // Hidden buttons still take their GridLayout cell, so each visible day stays under
                // its weekday.
                int d = i - offset + 1;
                days[i].setVisible(d >= 1 && d <= last);
                days[i].setText(Integer.toString(d));
                days[i].setBackground(d == day ? selectedColor : dayColor);
            }
        }
    } // JDayChooser

    /**
     * The month combo box. Its focus events come here through MonthComboBoxUI.
     */
    public static class JMonthChooser extends JPanel
    {
        JComboBox comboBox = new JComboBox();

        JMonthChooser(final JCalendar jcalendar)
        {
            super(new BorderLayout());
            // getMonths returns 13 entries. Taking the first 12 makes combo index i equal to
            // Calendar month i.
            String[] months = new DateFormatSymbols(Global.locale).getMonths();
            for (int i = 0; i < 12; i++)
                comboBox.addItem(months[i]);
            comboBox.setUI(new MonthComboBoxUI(this, jcalendar));
            comboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    // The selected index is the Calendar month, because items were added in month
                    // order.
                    if (!jcalendar.updating)
                        jcalendar.setMonthYear(comboBox.getSelectedIndex(), jcalendar.calendar.get(Calendar.YEAR));
                }
            });
            add(comboBox, BorderLayout.CENTER);
        }

        /**
         * Overridden only to widen access to public, and it passes straight to JPanel's handling.
         */
        public void processFocusEvent(FocusEvent e) { super.processFocusEvent(e); }
    } // JMonthChooser

} // JCalendar
