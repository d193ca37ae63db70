package valnolia;

import java.awt.event.MouseEvent;

/**
 * <p>Description: Provides a single (double-click) mouse handler</p>
 *
 */

class NetEditMouseAdapter
	extends java.awt.event.MouseAdapter
{
	private final User_Settings_Dialog owner;

	NetEditMouseAdapter(
		User_Settings_Dialog _owner
	)
	{
		owner				= _owner;
	}

	/**
	* <b>Description copied from MouseListener:</b><br>
	* Invoked when the mouse clicks a component.
	*/
	@Override
	public void mouseClicked(MouseEvent e)
	{
		// Single clicks are ignored, and any count above one fires, so a triple click also opens
		// the editor.
		if (e.getClickCount() > 1)
			owner.jButton_NetEditMouseClicked();
	}
}
