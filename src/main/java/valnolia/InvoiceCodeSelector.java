/*
 * Invoice variant of DocumentCodeSelector: overrides prompt, tooltip and title, and supplies the
 * invoice list and line prefix.
 */
package valnolia;

import java.awt.Dialog;

public class InvoiceCodeSelector extends DocumentCodeSelector
{
	public InvoiceCodeSelector(Dialog owner, boolean modal)
	{
		super(owner, modal);
	}

	public InvoiceCodeSelector(Dialog owner, boolean modal, String title)
	{
		super(owner, modal, title);
	}

	void initComponents()
	{
		super.initComponents();
		msg.setText("Select an invoice from the drop list below.");
		jComboBox_Item.setToolTipText("Selects an invoice");
		setTitle("Invoice Account Code Selection");
	}

	/**
	 * Asks Global.jniext for the invoices of clientID and closes it before returning, so
	 * Global.jniext must already be set.
	 */
	String getDocs()
	{
		String s = Global.jniext.getInvoices(clientID);
		Global.jniext.close();
		return(s);
	}

	String getLinePrefix()
	{
		return("Invoice Number ");
	}
}
