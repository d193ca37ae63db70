/*
 * Passes each window-closing event straight to the dialog's thisWindowClosing method.
 */
package valnolia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ImportDialogWindowAdapter extends WindowAdapter
{
	private final Import_Dialog dialog;

	ImportDialogWindowAdapter(Import_Dialog ngclass)
	{
		dialog = ngclass;
	}

	public void windowClosing(WindowEvent e)
	{
		dialog.thisWindowClosing(e);
	}
}
