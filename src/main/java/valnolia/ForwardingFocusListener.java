package valnolia;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Passes focus events of the month combo box on to the month chooser.
 */
class ForwardingFocusListener implements FocusListener
{
    private final MonthComboBoxUI ui;

	ForwardingFocusListener(MonthComboBoxUI ui)
	{
		this.ui = ui;
	} // constructor

	/**
	 * Gained and lost events both go to processFocusEvent unchanged.
	 */
	public void focusGained(FocusEvent focusevent) { ui.monthChooser.processFocusEvent(focusevent); }

	public void focusLost(FocusEvent focusevent) { ui.monthChooser.processFocusEvent(focusevent); }

} // ForwardingFocusListener
