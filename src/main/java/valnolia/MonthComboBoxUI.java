package valnolia;

import java.awt.event.FocusListener;

import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Combo box UI whose focus events are forwarded to the month chooser.
 */
class MonthComboBoxUI extends BasicComboBoxUI
{
    private final JCalendar calendar;
    final JCalendar.JMonthChooser monthChooser;

    MonthComboBoxUI(JCalendar.JMonthChooser monthChooser, JCalendar calendar)
    {
        this.monthChooser = monthChooser;
        this.calendar = calendar;
    } // constructor

	/**
	 * Replaces BasicComboBoxUI's default focus handling with forwarding to the month chooser.
	 */
	public FocusListener createFocusListener() { return new ForwardingFocusListener(this); }

} // MonthComboBoxUI
