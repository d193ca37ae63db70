package valnolia;

import java.awt.event.MouseEvent;

/*
 * Stops list manager cell editing when the mouse enters a component
 */
class StopEditOnEnterA extends java.awt.event.MouseAdapter {
		private final User_Settings_Dialog owner;

		StopEditOnEnterA(
			User_Settings_Dialog _owner
		)
		{
			owner				= _owner;
		}

		/**
		 * <b>Description copied from MouseListener:</b><br>
		 * Invoked when the mouse enters a component.
		 */
		@Override
		public void mouseEntered(MouseEvent arg0)
		{
			// A pending edit is committed when the pointer enters here; if the editor refuses to
			// stop, the result is ignored and editing stays open.
			if (owner.jtListManager.isEditing())
				owner.jtListManager.getCellEditor().stopCellEditing();
		}
	}
