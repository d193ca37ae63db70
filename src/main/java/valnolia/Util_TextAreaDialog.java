/*
 * Shows text in a word-wrapped, scrollable text area inside a dialog with a Close button, placing
 * each part by hand because the content pane has no layout manager. The overridden setSize
 * positions the scroll pane and buttons from the new width and height, and a resize listener sends
 * user resizing back through it. Callers fill the area with setText, and closing the window or
 * pressing Close hides and disposes the dialog.
 */
package valnolia;

import java.awt.Dialog;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Util_TextAreaDialog extends JDialog {

	JDialog jd = new JDialog();

	JScrollPane jspta = new JScrollPane();
	JTextArea jta = new JTextArea();
	JButton jbSave = new JButton("Save");
	JButton jbClose = new JButton("Close");

	JLabel jlinstrux = new JLabel(
			"You can highlight and copy text from this dialog. Use the ctrl+C keys to copy."
			);
	
	int height = 400;
	int width = 300;
	
	public Util_TextAreaDialog(Dialog parent, boolean b){
		
		super (parent, b);

		// This runs the overridden setSize, which also lays out the components; they already exist
		// as field initializers at this point.
		setSize(width,height);

		setResizable(true);

		this.setLocationRelativeTo(parent);

		this.getContentPane().setLayout(null);
		
		//add components
		this.getContentPane().add(jspta);
		this.getContentPane().add(jbClose);
		this.getContentPane().add(jbSave);

		jspta.getViewport().add(jta);
		jspta.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		jspta.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		jta.setTabSize(4);
		jta.setLineWrap(true);
		jta.setWrapStyleWord(true);
		jta.setMargin(new Insets(3,3,3,3));
		jta.setToolTipText("You can highlight and copy text from this dialog. Use the ctrl+C keys to copy.");
		jspta.setVisible(true);
		jta.setVisible(true);
		jbClose.setVisible(true);
		jbSave.setVisible(false);
		jbSave.setSize(100,30);
		
		addWindowListener (new WindowAdapter() {
			public void windowClosing(WindowEvent e){
				setVisible(false);
				dispose();
			}
		} );
		jbClose.addActionListener (new ActionListener() {
			
			public void actionPerformed(ActionEvent a){
				setVisible(false);
				dispose();
			}
		} );

		addComponentListener( new ComponentListener() {

			public void componentHidden(ComponentEvent arg0) { }

			public void componentShown(ComponentEvent arg0) { }

			public void componentMoved(ComponentEvent arg0) { }

			public void componentResized(ComponentEvent arg0) {
				resizeit();
			}
			
		} );

	}
	
	/**
	 * Re-applies the current size so that setSize recomputes the component bounds after the user
	 * resizes the dialog.
	 */
	public void resizeit(){
		setSize(getWidth(), getHeight());
	}
	public void setSize(int w, int h) {
		super.setSize(w, h);
		
		this.width = w;
		this.height = h;

		jspta.setLocation(5,5); 
		// This leaves 80 pixels below the text area for the button row; a 300 by 400 dialog gives
		// a 285 by 320 area and puts Close at 190,330.
		jspta.setSize(width-15, height-80); 
		jspta.validate();
		
		jbClose.setLocation(width-110,height-70);
		jbClose.setSize(100,30);
		// Save is placed its own width plus 115 pixels from the right edge, just left of Close.
		jbSave.setLocation(width-jbSave.getWidth()-115,height-70);
	}
	
	public void setText(String text){
		jta.setText(text);
	}

}
