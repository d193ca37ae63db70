/*
 * Passes window closing on to the owner dialog and, on open, may show a modal courtesy note, then
 * clears the owner's activation reference so this happens only once.
 */
package valnolia;

class SettingsWindowAdapter 	extends java.awt.event.WindowAdapter {
	private final User_Settings_Dialog owner;

	SettingsWindowAdapter(
		User_Settings_Dialog _owner
	)
	{
		owner				= _owner;
	}

    public void windowClosing(java.awt.event.WindowEvent e) {
			owner.thisWindowClosing(e);
    }

		//	  Shows the courtesy note once, when the dialog is first opened
	public void windowOpened(java.awt.event.WindowEvent e)
	{
		if (owner.activation_this == null)
			return;

		// A 'Y' in the second flag position selects showing the note.
		if (owner.user.dontShow.charAt(1) == 'Y')
		{
			Courtesy_Note_Dialog jd = new Courtesy_Note_Dialog(1, owner.activation_this, true);
			jd.setModal(true);
			jd.setVisible(true);
			Global.osxKludge();
		}

		owner.activation_this = null;
	}
}
