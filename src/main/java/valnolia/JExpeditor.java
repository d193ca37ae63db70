package valnolia;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Main class for JExpeditor program.
 */
public class JExpeditor {

    public JExpeditor() {
	    // create app frame
		new Frame_Home();
	} // constructor

	public static void main(String[] args)
	{
		try {
		    // Builds the whole UI on the event dispatch thread. main blocks until that is done.
		    SwingUtilities.invokeAndWait(
		    	new Runnable() {
		    		public void run() {
						// Mac-specific properties
				    	if (System.getProperty("mrj.version") != null) {
							try {
							    System.setProperty("apple.laf.useScreenMenuBar","true"); // for mac
							    System.setProperty("apple.awt.showGrowBox", "true");
							    System.setProperty("com.apple.mrj.application.apple.menu.about.name",
							    	                 "ValnoLia");
							}
							catch (Exception e) {
								// if we tried to adjust some security propery and failed
							    JOptionPane.showMessageDialog(null,
							        "ValnoLia could not adjust certain look and\n"+
							        "feel properties due to a system security issue.\n"+
							        "Some interface controls may not look as desired.\n"+
							        "Other than this minor look and feel issue, \n"+
							        "ValnoLia should function properly.",
							        "Macintosh Security Warning",JOptionPane.INFORMATION_MESSAGE);
							}
						}
				    	new JExpeditor();
					} // run
			}); // SwingUtilities.invokeAndWait()
		} // try for the SwingUtilities stuff
		catch (InterruptedException x) {}
		catch (InvocationTargetException x) {
			x.printStackTrace();
			// A startup exception is printed and then rethrown as InternalError, so main ends with
			// an error.
			throw new InternalError();
		}

	} // main

} // class JExpeditor
