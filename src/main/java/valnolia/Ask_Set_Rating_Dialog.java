/*
 * Asks, in a modal dialog, whether to continue, to set the supplier rating to the middle entry of
 * the configured ratings, or to open the job rating screen. The choice is stored in select as 0, 1
 * or 2. Each button and the window's close box hide and dispose the dialog, and leaving by the
 * close box counts as continue.
 */
package valnolia;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;

public class Ask_Set_Rating_Dialog extends JDialog {

	public Ask_Set_Rating_Dialog(Dialog parent) {
		super (Global.getParentFrame(parent) , true);
		initComponents();
        	setResizable (false);
		// Runs after initComponents, so it overrides the (0, 0) location set there.
		setLocationRelativeTo (parent);
		}

	JButton jButton_Continue = new JButton ();
	JButton jButton_defrate = new JButton ();
	JButton jButton_setrate = new JButton ();
	/**
	 * 0 means continue, 1 means use the middle rating, 2 means show the rating screen; it stays 0
	 * unless a button other than Continue is pressed.
	 */
	int select = 0;

	Data_User_Settings user = Data_User_Settings.get_Pointer();
	
	void initComponents() {

		jButton_Continue.setText ("<html><font face='Arial, Helvetica, sans-serif'><B><center>Continue</center></B></font></html>");

		jButton_Continue.setVisible(true);

		jButton_Continue.setSize(new Dimension(260, 50));

		jButton_Continue.setLocation(new Point(20, 25));

		// Integer halving picks the middle entry: 5 ratings give index 2, and 4 ratings also give
		// index 2, the upper of the two middle entries.
		int middle_rating = user.networkdata.supplierratings.length / 2;
		jButton_defrate.setText ("<html><font face='Arial, Helvetica, sans-serif'><B><center>Set Rating to<BR>" +
		user.networkdata.supplierratings[middle_rating] +		
		"</center></B></font></html>");

		jButton_defrate.setVisible(true);

		jButton_defrate.setSize(new Dimension(260, 50));

		jButton_defrate.setLocation(new Point(20, 85));

		jButton_setrate.setText ("<html><font face='Arial, Helvetica, sans-serif'><B><center>Display Job Rating Screen</center></B></font></html>");

		jButton_setrate.setVisible(true);

		jButton_setrate.setSize(new Dimension(260, 50));

		jButton_setrate.setLocation(new Point(20, 145));

		setLocation(new Point(0, 0));
		getContentPane().setLayout(null);
		setTitle(  "Perform Supplier Rating?");

		getContentPane().add(jButton_Continue);

		getContentPane().add(jButton_defrate);

		getContentPane().add(jButton_setrate);

		setSize(new Dimension(300, 250));

		jButton_Continue.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				select = 0;

                thisWindowClosing();
			}
		});

		jButton_defrate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				select = 1;

                thisWindowClosing();
			}
		});


		jButton_setrate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				select = 2;

                thisWindowClosing();
			}
		});


		addWindowListener(
				new WindowAdapter()
				{

					public void windowClosing(WindowEvent e)
					{
						// Resetting to 0 makes a close-box exit read the same as Continue.
						select = 0;
						thisWindowClosing();
					}


				}
				);

	}

	void thisWindowClosing() {

		setVisible(false);
		dispose();

}


}
