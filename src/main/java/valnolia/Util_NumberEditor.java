package valnolia;

import javax.swing.DefaultCellEditor;

/**
 * Table cell editor that edits the cell in a Util_NumberField. The edited value stays a String.
 */
public class Util_NumberEditor extends DefaultCellEditor {

	public Util_NumberEditor(Util_NumberField field) {
		super(field);
	}
}
