package valnolia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This is used to pass mouse clicked events on to the day chooser,
 * when these events are registered by invisible buttons that are overlaid on top
 * of the visible calendar day buttons.
 */
class DayClickListener extends MouseAdapter {
    private final JCalendar.JDayChooser dayChooser;

    DayClickListener(JCalendar.JDayChooser dayChooser)
    {
        this.dayChooser = dayChooser;
    } // constructor

	/**
	 * Old value day-1 differs from day, so the property change is always fired.
	 * PropertyChangeSupport drops events whose old and new values are equal.
	 */
	public void mouseClicked(MouseEvent mouseevent)
	{
        if(mouseevent.getClickCount() > 0)
            dayChooser.firePropertyChange("day", dayChooser.day - 1, dayChooser.day);
    } // mouseClicked

} // DayClickListener
