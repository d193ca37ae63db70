package valnolia;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

////////////////////////////////////////////////
//This is ValnoLia splash screen.
////////////////////////////////////////////////

public class SplashScreen extends java.awt.Frame {
	JLabel jLabel1 = new JLabel();

	/**
	 * Set by the first addNotify so the inset shift runs only once; a later addNotify would push
	 * the components down again.
	 */
	private boolean mShown = false;

	/** Creates new form SplashScreen */
	public SplashScreen() {

		// A failure while building the frame is only printed, so the constructor still returns,
		// and the frame is not shown because setVisible is skipped.
		try {
			initComponents();
			setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	public void initComponents() throws Exception {
		// Get the image from the resource
		Image img = //
		getToolkit().getImage(ClassLoader.getSystemResource("Images/Logo_Home_Title.jpg"));

		jLabel1.setIcon(new ImageIcon(img));
		jLabel1.setVisible(true);

		// Set up the frame
		setLocation(new java.awt.Point(200, 200));
		setResizable(false);
		setLayout(new java.awt.BorderLayout(0, 0));

		// set window title to blank
		setTitle(" ");

		// Add the jlabel to the frame with the image
		add(jLabel1, java.awt.BorderLayout.CENTER);

		setSize(new java.awt.Dimension(500, 250));
		addWindowListener(new java.awt.event.WindowAdapter() {

			public void windowClosing(java.awt.event.WindowEvent evt) {
				thisWindowClosing(evt);
			}
		});

	}

	// Shifts all components down by the frame's top inset, only on the first
	// call.
	public void addNotify() {
		super.addNotify();

		// If we've already been here, our Insets will
		// be larger than they should be
		if (mShown) {

			return;
		}

		// Reset the location of all components
		// to account for the Frame's insets
		java.awt.Insets insets = getInsets();
		java.awt.Component components[] = getComponents();
		for (int i = 0; i < components.length; i++) {
			java.awt.Point location = components[i].getLocation();
			// Moves each component down by the title bar height: a top inset of 22 moves y=0 to
			// y=22, and x is kept.
			location.move(location.x, location.y + insets.top);
			components[i].setLocation(location);
		}
		mShown = true;
	}

	/** Exit the Application */
	void thisWindowClosing(java.awt.event.WindowEvent evt) {
		setVisible(false); // hide the Frame
		dispose(); // free the system resources
		System.exit(0);
	}

}
