package valnolia;

import java.awt.event.MouseListener;

import javax.swing.JButton;

/**
 * This is created as an invisible button on top of the visible calendar day buttons.
 * It's created with no mouse listeners so mouse clicks are not registered.
 * It is set to not focusable, which still allows its parent container
 * to register mouse click events on the location of the button.
 */
class NoFocusButton extends JButton
{
    private final JCalendar.JDayChooser dayChooser;

    NoFocusButton(JCalendar.JDayChooser dayChooser)
    {
        this.dayChooser = dayChooser;
	} // constructor

	/**
	 * This ignores every listener, including Swing's own UI handlers, so this button never reacts
	 * to presses itself.
	 */
	public void addMouseListener(MouseListener mouselistener) { }

	public boolean isFocusable() { return false; }

} // NoFocusButton
