/*
 * Lets the user import, preview, remove and export the logo images printed on four kinds of
 * document, with extra buttons for a help page and a web login. Each of the four Img_Comp panels
 * owns one base file name and a target box size, and its action menu runs a handler that moves
 * bytes between a user-chosen file, a Virtualfile store opened with 9 and forced local, and one
 * opened with 8 and not forced local. After a handler runs, chkforimage reloads the preview. Files
 * are kept as base name plus .gif or .jpg, and each successful load or enterprise save deletes the
 * twin with the other extension, so a lookup that prefers .gif finds the newest file. The dialog
 * and its panels share one user settings object, which decides which enterprise menu items appear.
 */
package valnolia;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Uses absolute positioning (null layout) for its children and owns the four logo panels, which
 * call back into it only to reach the user settings.
 */
public class LogoImage_Dialog extends javax.swing.JDialog {

    /**
     * This initializer runs before the Img_Comp field initializers below, so their constructors
     * see null and fetch the settings themselves; the constructor body then assigns it again.
     */
    Data_User_Settings user = null;
    
    /**
     * Each panel takes a prompt, a base file name, a print size in inches and a width and height
     * matching that size at 72 per inch, e.g. 4.5 × 72 = 324 and 0.95 × 72 ≈ 68. Field
     * initializers run in textual order, so this panel is built first.
     */
    Img_Comp        pologo = new Img_Comp(this, "Purchase Order", "POlogo", "4.5 x 0.95", 324, 68);

    Img_Comp        bidrptlogo = new Img_Comp(this, "Bid Report", "bidrptlogo", "5.0 x 0.9", 360, 65);
    Img_Comp        rfqwologo = new Img_Comp(this, "RFQ/Job Order", "RFQWOlogo", "5.5 x 0.8", 396, 58);
    Img_Comp        prpinvlogo = new Img_Comp(this, "Proposal/Invoice", "PRPINVlogo", "6.5 x 1.0", 468, 72);


	/**
	 * This bar holds plain buttons rather than menus and is installed as the dialog's menu bar in
	 * the constructor.
	 */
	JMenuBar		jmb                 = new JMenuBar();
    JButton                             jbWeb = new JButton("Login for Online Logos");
	JButton                             jbHelp = new JButton("Help");
	JButton				jbExit = new JButton("Close");
    EtchedBorder                        border              = new EtchedBorder();
    JTextArea                             jLabelinfo             = new JTextArea();    

    /**
     * Builds the bar buttons, positions the four panels and the info text, and wires the
     * listeners. An exception inside the block is only printed, so a failure part way leaves a
     * partly built dialog that is still made non-resizable and centred by the last two lines.
     */
    public LogoImage_Dialog(Dialog parent, boolean modal) {
        super(Global.getParentFrame(parent), modal);

        user = Data_User_Settings.get_Pointer();
        
        try {
            getContentPane().setLayout(null);

            setTitle("Import Images for Printed Documents");

            jbWeb.setVisible(true);
            jbHelp.setVisible(true);
            jbExit.setVisible(true);
            jbHelp.setPreferredSize(new Dimension(125,25));
            jbExit.setPreferredSize(new Dimension(125,25));

            setJMenuBar(jmb);
            // The glue takes all spare width and pushes the three buttons to the right end of the
            // bar.
            jmb.add(Box.createHorizontalGlue());
            jmb.add(jbWeb);
            jmb.add(jbHelp);            
            jmb.add(jbExit);

            // A fixed size, together with setResizable(false) below, keeps the hard-coded
            // positions valid.
            setSize( new Dimension(700, 505) );

            // Panels stack down the left edge at y = 5, 115, 225 and 325. Each panel is width + 10
            // by height + 40, so they span y 5–113, 115–220, 225–323 and 325–437.
            int yloc=5;
                    
            pologo.setLocation(new Point(5,yloc));
            yloc+=110;
            bidrptlogo.setLocation(new Point(5,yloc));
            yloc+=110;
            rfqwologo.setLocation(new Point(5,yloc));
            yloc+=100;
            prpinvlogo.setLocation(new Point(5,yloc));
            
            // The text area covers x 450–690, y 20–320. The three upper panels end left of it (the
            // widest reaches x 5 + 406 = 411), and the fourth, 478 wide, starts at y 325, just
            // below it.
            jLabelinfo.setSize(new Dimension(240, 300));
            jLabelinfo.setLocation(new Point(450, 20));
            jLabelinfo.setVisible(true);

            StringBuilder stb= new StringBuilder();
            stb.append("WEBSITE FILES: Logos for your ValnoLia generated email messages and your personal supplier response page must be hosted on the Acme Vendor web site.");
            stb.append("\n\n");
            stb.append("Click on the \"Website Login\" button to login to your Acme Vendor website account. ");
            stb.append("On the web site you can upload images for your ValnoLia generated email messages and your personal supplier response page.");
            
            jLabelinfo.setText(stb.toString());
            // A read-only wrapping JTextArea stands in for a label so the long text breaks at word
            // boundaries.
            jLabelinfo.setLineWrap(true);
            jLabelinfo.setWrapStyleWord(true);
            jLabelinfo.setEditable(false);
            jLabelinfo.setMargin(new Insets(2, 2, 2, 2));
            jLabelinfo.setFont(new Font("SansSerif", Font.PLAIN, 11));
            jLabelinfo.setForeground(new Color(170, 0, 0));
            // Copying the dialog's background makes the text area blend in like a label.
            jLabelinfo.setBackground(LogoImage_Dialog.this.getBackground());
            

            
            // With the null layout nothing is sized automatically; each panel set its own size in
            // its constructor and its location above, so adding it is enough to show it.
            getContentPane().add(pologo);
            getContentPane().add(bidrptlogo);
            getContentPane().add(rfqwologo);
            getContentPane().add(prpinvlogo);
            getContentPane().add(jLabelinfo);

			jbHelp.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					try {
						// Opens the help page under Global.helpURL; any failure to launch the
						// browser becomes an error box instead of propagating.
						BrowserLauncher.openURL(Global.helpURL + "rptbanners.html");
					} catch (Exception hbe) {
						JOptionPane.showMessageDialog(LogoImage_Dialog.this, "The web browser could not be opened.", "Browser Error", JOptionPane.ERROR_MESSAGE);
					}
				}
			});

            jbExit.addActionListener(new java.awt.event.ActionListener() {

                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    // Close hides and disposes the dialog through jButton_OKMouseClicked.
                    jButton_OKMouseClicked();
                }
            });

            addWindowListener(new java.awt.event.WindowAdapter() {

                public void windowClosing(java.awt.event.WindowEvent evt) {
                    thisWindowClosing(evt);
                }
            });
            
            
            jbWeb.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    
                    // Builds the login address from the user's email and password, each passed
                    // through encodeParam so characters such as & or spaces are percent-encoded
                    // and cannot split the query string.
                    String website_login =
                            "https://www.acme-vendor.example/admin/login.php?usubmit=Login&ulogin="+encodeParam(user.user_Email)+"&upw="+encodeParam(user.user_Password);
                    
                    try{
                        BrowserLauncher.openURL(website_login);
                    }catch(Exception ble){
                        JOptionPane.showMessageDialog(LogoImage_Dialog.this, "The web browser could not be opened.", "Browser Error", JOptionPane.ERROR_MESSAGE);
                    }
                }
            });
            
            
            
        } catch (Exception ex) {
            System.out.println("Exception in initComponents in LogoImage_Dialog: " + ex);
            ex.printStackTrace();
        }
        
        setResizable(false);
        // Runs after sizing, so setLocationRelativeTo centres the final 700 x 505 window on the
        // parent.
        setLocationRelativeTo(parent);
    }
    
    // URL-encodes a query parameter value; null is passed on as "null"
    private static String encodeParam(String value) {
        try {
            // UTF-8 is a charset every Java platform must support; the catch branch, which returns
            // the value unencoded, exists only to satisfy the checked exception.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            return String.valueOf(value);
        }
    }
    
    /**
     * Has an empty body, so closing from the title bar relies on the dialog's default close
     * operation, which for a JDialog hides the window.
     */
    void thisWindowClosing(java.awt.event.WindowEvent evt) {
    }
    
    public void jButton_OKMouseClicked() {

        // Hides the dialog first and then disposes it to release its native window resources.
        setVisible(false);
        dispose();
    }
    
/**
 *  Filter for "GIF" and "JPG" files
 */
    static class GIFJPGFilter extends FileFilter {
        
        private final LogoImage_Dialog dialog;
        
        GIFJPGFilter(LogoImage_Dialog d) {
            this.dialog = d;
        }

        //Accept all directories and all gif/jpg files.
        public boolean accept(File f) {
            // Directories always pass so the user can browse into folders.
            if (f.isDirectory()) {
                return true;
            }
            
            // Matching is exact: only gif, GIF, jpg and JPG pass. A mixed-case extension such as
            // Gif, a .jpeg file, or a file with no extension (null) is rejected.
            String extension = valnolia.P3Util.getExtension(f);
            if (extension != null) {
                if (extension.equals("gif")) {
                    return true;
                } else if (extension.equals("GIF")) {
                    return true;
                } else if (extension.equals("jpg")) {
                    return true;
                } else if (extension.equals("JPG")) {
                    return true;
                } else {
                    return false;
                }
            }
            
            return false;
        }

        //The description of this filter
        public String getDescription() {
            return "Just gif/jpg files";
        }
    }

/**
 *  Component that displays an image of a given type.
 */
    static class Img_Comp extends JComponent {
        private JTextArea                jLabelprompt;
        private JLabel                      jLabelimg;
        private JButton                     jButton_get;
        private JButton                     jBGetEntImg;
        private JButton                     jBSetEntImg;
        private JButton                     jButton_del;
        private JButton                     jButton_SaveAs;

        private String sfname;      // gif/jpg file name (without extension)
        private int xwidth;         // width of image in pixels
        private int xheight;        // height of image in pixels
        
        //Action Menu Items
        private JMenuBar            jmb;
        private JMenu                        jmActions;
        private JMenuItem   jmiGIFF;
        private JMenuItem   jmiGEI;
        private JMenuItem   jmiRI;
        private JMenuItem   jmiSAIF;
        private JMenuItem   jmiSAEI;

        EtchedBorder        border;
        /**
         * Holds this panel and serves as the parent component for the message boxes and the load
         * chooser.
         */
        JComponent          ourinst = null;
        private final LogoImage_Dialog dialog;
        
        //Img_Comp instance 
        Img_Comp(LogoImage_Dialog d, String prompt, String fname, String printsize, int w, int h) {

            this.dialog = d;
            jLabelprompt = new JTextArea();
            jLabelimg = new JLabel();
            jButton_get = new JButton();
            jBGetEntImg = new JButton();
            jBSetEntImg = new JButton();
            jButton_del = new JButton();
            jButton_SaveAs = new JButton();

            //Construct Action Menu components
            jmb = new JMenuBar();
            jmActions = new JMenu("Action Menu");
            jmiGIFF = new JMenuItem("Load Image From File");
            jmiGEI = new JMenuItem("Load Enterprise Image File");        
            jmiRI = new JMenuItem("Remove Image File");        
            jmiSAIF = new JMenuItem("Save As Image File");
            jmiSAEI = new JMenuItem("Save As Enterprise Image Flie");

            border = new EtchedBorder();
            
            ourinst = this;
            
            // The dialog's user field is still null here because the dialog's constructor body has
            // not run yet, so the settings are fetched now for the role checks below.
            if(d.user == null) {
            	d.user = Data_User_Settings.get_Pointer();
            }
            setBorder(border);
            
            //Add Action Menu
            add(jmb);
            // Without a layout manager the menu bar needs an explicit size and location to appear.
            // At 100 x 25 from (5, 5) it leaves room for the prompt from x 110.
            jmb.setSize(100,25);
            jmb.setLocation(5,5);
            
            jmb.add(jmActions);
            jmb.setBorder(border);
            jmActions.setSize(100,25);
            jmActions.setPreferredSize(new Dimension(125,25));
            jmActions.add(jmiGIFF);
            // The enterprise load item is offered only to enterprise users, and the enterprise
            // save item only to users who are both enterprise and enterprise admin. Listeners are
            // attached to every item below, but only items added here can be clicked.
            if (d.user.isEnterprise()) {
            	jmActions.add(jmiGEI);
            }
            jmActions.add(jmiRI);
            jmActions.add(jmiSAIF);
            if (d.user.isEnterpriseAdmin() && d.user.isEnterprise()) {
            	jmActions.add(jmiSAEI);
            }
            
            
            //Add "Load Image File" Action Listener
            jmiGIFF.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    getImageFile();
                }
            });
        
			//Add "Load Enterprise Image File" Action Listener
			jmiGEI.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    getEntImageFile();
                }
            });

            //Add "Remove Image File" Action Listener
            jmiRI.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    removeImage();
                }
            });

            //Add "Save As Image File" Action Listener
            jmiSAIF.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    saveAsImageFile();
                }
            });

            //Add "Save As Enterprise Image File" Action Listener
            jmiSAEI.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    saveAsEntImageFile();
                }
            });


            sfname = fname;     // gif/jpg file name (without extension)
            xwidth = w;
            xheight = h;
            
            // The prompt is width − 105 wide from x 110, so its right edge is at width + 5, inside
            // the panel's width + 10; for the purchase order panel it spans 110–329 in a 334-wide
            // panel.
            jLabelprompt.setSize( new Dimension(xwidth-105, 30) );
            jLabelprompt.setLocation(new Point(110, 5));
            jLabelprompt.setVisible(true);
            
            // For the purchase order panel the second line reads (4.5 x 0.95 inches, 648 x 136
            // pixels); the pixel figures shown are twice the box width and height.
            jLabelprompt.setText(prompt +"\n(" + printsize +" inches"+", "+(xwidth*2)+" x "+(xheight*2)+" pixels)");

            jLabelprompt.setEditable(false);
            jLabelprompt.setFont(new Font("SansSerif", Font.PLAIN, 10));

            jLabelprompt.setBackground( Img_Comp.this.getBackground() );
            this.add(jLabelprompt);

            // The preview fills width x height at (5, 35), which leaves a 5-pixel bottom margin
            // within the panel's height + 40.
            jLabelimg.setSize( new Dimension(xwidth, xheight) );
            jLabelimg.setLocation( new Point(5, 35) );
            jLabelimg.setVisible(true);
            // With neither a .gif nor a .jpg present, the label shows text instead of an icon.
            Image img = chkforimage(sfname);
            if (img == null) {
                jLabelimg.setText("No Image");
            } else {
                // Scaling to the exact box ignores the source's aspect ratio, so an image with
                // other proportions is stretched to fit.
                jLabelimg.setIcon(new ImageIcon(img.getScaledInstance(xwidth, xheight, java.awt.Image.SCALE_SMOOTH)));
            }

            jLabelimg.setHorizontalAlignment(SwingConstants.CENTER);
            jLabelimg.setFont(new Font("SansSerif", Font.PLAIN, 10));
            Img_Comp.this.add(jLabelimg);

            this.setSize(xwidth + 10, xheight + 40);
            Img_Comp.this.setVisible(true);
        }

        /**
         *  Get image file (gif or jpg) from user's disk. After getting the file, delete any
         *  remnants of older files with the same name and different extension.
         */
        final void getImageFile() {
            // The finally below resets the cursor on every exit from the try, including the early
            // returns on cancel, an empty name or an unknown extension; those returns also skip
            // the preview refresh at the end.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            try {
                JFileChooser xFC = new JFileChooser(System.getProperty("user.dir"));
                xFC.setSize(400, 300);
                File tf = new File(System.getProperty("user.dir") + "/");

                xFC.setSelectedFile(tf);
                xFC.addChoosableFileFilter(new LogoImage_Dialog.GIFJPGFilter(dialog));

                if (xFC.showDialog(ourinst, "Select") != JFileChooser.APPROVE_OPTION) {
                    return;
                }

                File sf = xFC.getSelectedFile();
                InputStream input = null;
                String fname = sf.getName();
                if (fname.equals("")) {
                    return;
                }

                // The extension is normalised to lower case, but only the exact spellings .gif,
                // .GIF, .jpg and .JPG are recognised; any other name returns with no message.
                String xext = "";
                if (fname.endsWith(".gif")) {
                    xext = ".gif";
                }
                if (fname.endsWith(".GIF")) {
                    xext = ".gif";
                }
                if (fname.endsWith(".JPG")) {
                    xext = ".jpg";
                }
                if (fname.endsWith(".jpg")) {
                    xext = ".jpg";
                }
                if (xext.equals("")) {
                    return;
                }

                int bytesRead = 0;
                // The buffer is sized from the file length cast to int and filled by one read
                // call. The close sits in a finally so the stream is released even if the read
                // throws.
                int fileSize = (int) sf.length();
                byte[] bytebfr = new byte[fileSize];
                int offset = 0;
                FileInputStream fs = new FileInputStream(sf);
                input = new BufferedInputStream(fs);

                try {
                    bytesRead = input.read(bytebfr, 0, fileSize);
                } finally {
                    input.close();
                }
                            
                //
                //  Write file to the local image store
                //
                Virtualfile vf = new Virtualfile(9, sfname + xext);
                vf.forceLocal(true);
                try {
                    if (!vf.write2File(bytebfr)) {
                        JOptionPane.showMessageDialog(ourinst, "The image was read in but could not be written out.",
                                "File writing error", JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                } catch (Exception efe) {
                    efe.printStackTrace();
                    
                    JOptionPane.showMessageDialog(ourinst, "The image was read in but could not be written out.",
                            "File writing error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                //
                //  Delete any local file with same name but different extension
                //
                Virtualfile ovf = new Virtualfile(9, this.changeExtension(sfname + xext));
                ovf.forceLocal(true);
                try {
                    if (ovf.exists() > -1) {
                        if (ovf.deleteFile()) {
                            System.out.println("Successfully Deleted: " + ovf.getLocalFile().getAbsolutePath());
                        }
                    }
                } catch (Exception efe) {
                    efe.printStackTrace();
                }
            } catch (FileNotFoundException fnfe) {
                JOptionPane.showMessageDialog(ourinst, "File not found.", "File Error", JOptionPane.ERROR_MESSAGE);
                System.out.println(fnfe);
            } catch (IOException iex) {
                JOptionPane.showMessageDialog(ourinst, "I/O Error reading File.", "File Error", JOptionPane.ERROR_MESSAGE);
                System.out.println(iex);
            } finally {
                setCursor(Cursor.getDefaultCursor());
            }

            // The preview is rebuilt from what chkforimage finds now, not from the bytes just
            // read. setText("") clears an earlier No Image caption, and setIcon(null) drops a
            // stale icon.
            Image img = chkforimage(sfname);
            if (img == null) {
                jLabelimg.setIcon(null);
                jLabelimg.setText("No Image");
            } else {
                
                jLabelimg.setIcon(new ImageIcon(img.getScaledInstance(xwidth, xheight, java.awt.Image.SCALE_SMOOTH)));
                jLabelimg.setText("");
                
            }
            setCursor(Cursor.getDefaultCursor());
        }

        /**
         *  Get enterprise image file and store it locally
         */
        final void getEntImageFile() {

            // There is no finally here, so each early return resets the cursor itself; an
            // exception falls through to the refresh at the end, which also resets it.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                // Looks in the enterprise store for the .gif first, then the .jpg, and returns
                // null when neither exists.
                Virtualfile vf = chkforentfile(sfname);
                if (vf == null) {
                    JOptionPane.showMessageDialog(ourinst, "The Enterprise image '" + sfname + "' Could not be found.",
                            "File not found", JOptionPane.ERROR_MESSAGE);
                    setCursor(Cursor.getDefaultCursor());
                    return;
                }

                byte[] bytebfr = vf.readAllBytes();

                // The local copy keeps the enterprise file's own name and extension. An empty file
                // is reported, and nothing is written or deleted.
                if (bytebfr.length > 0) {
                    Virtualfile vf2 = new Virtualfile(9, vf.filename);
                    vf2.forceLocal(true);
                    if (!vf2.write2File(bytebfr)) {
                        JOptionPane.showMessageDialog(ourinst, "The Enterprise image '" + sfname + "' Was read but could not be written out.",
                                "File writing error", JOptionPane.ERROR_MESSAGE);
                        setCursor(Cursor.getDefaultCursor());
                        return;
                    }

                    //
                    //  Delete any local file with same name but different extension
                    //
                    Virtualfile ovf = new Virtualfile(9, this.changeExtension(vf.filename));
                    ovf.forceLocal(true);
                    if (ovf.exists() > -1) {
                        ovf.deleteFile();
                    }
                } else {
                    System.out.println("No Bytes in File: " + vf.filename);
                    JOptionPane.showMessageDialog(ourinst, "Image file has no contents: " + vf.filename,
                            "Empty file error", JOptionPane.ERROR_MESSAGE);
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(ourinst, "Error Getting Enterprise File.", "File Error", JOptionPane.ERROR_MESSAGE);
                System.out.println(e);
            }

            // The refresh runs after success, failure or an empty file alike, so the preview
            // always matches what chkforimage now finds.
            Image img = chkforimage(sfname);
            if (img == null) {
                jLabelimg.setIcon(null);
                jLabelimg.setText("No Image");
            } else {
                
                jLabelimg.setIcon(new ImageIcon(img.getScaledInstance(xwidth, xheight, java.awt.Image.SCALE_SMOOTH)));
                jLabelimg.setText("");
                
            }
            setCursor(Cursor.getDefaultCursor());
        }

        /**
         *  Remove image from user's local hard disk
         */
        final void removeImage() {

            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Both extensions are checked independently, so a base name with both a .gif and a
            // .jpg loses both, and the preview is cleared if either existed. It uses the same
            // plain relative File paths that chkforimage reads.
            File f = new File(sfname + ".gif");
            boolean flag = false;

            if (f.exists()) {
                f.delete();

                jLabelimg.setIcon(null);
                jLabelimg.setText("No Image");
            }

            f = new File(sfname + ".jpg");
            if (f.exists()) {
                f.delete();

                jLabelimg.setIcon(null);
                jLabelimg.setText("No Image");
            }
            setCursor(Cursor.getDefaultCursor());
        }

        /**
         *  User saves image file to user's disk
         */
        final void saveAsImageFile() {

            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                // Exports the local copy, preferring the .gif, and reports by message box when
                // neither file exists.
                Virtualfile vf = chkforlocalfile(sfname);
                if (vf == null) {
                    JOptionPane.showMessageDialog(ourinst, "The local image '" + sfname + "' Could not be found.",
                            "File not found", JOptionPane.ERROR_MESSAGE);
                    setCursor(Cursor.getDefaultCursor());
                    return;
                }

                byte[] bytebfr = vf.readAllBytes();

                // An empty local file is skipped silently: no chooser opens and no message is
                // shown.
                if (bytebfr.length > 0) {

                    JFileChooser xFC = new JFileChooser();
                    xFC.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    // The chooser starts with the local file preselected, so accepting without
                    // changes writes the bytes already in memory back over that same file.
                    xFC.setSelectedFile(vf.getLocalFile());
                    int rc = xFC.showSaveDialog(this);
                    if (JFileChooser.APPROVE_OPTION != rc) {
                        setCursor(Cursor.getDefaultCursor());
                        return;
                    }
                    File sf = xFC.getSelectedFile();

                    // FileOutputStream replaces any existing file at the chosen path without
                    // asking. The finally closes the stream even if the write fails, and the
                    // exception then reaches the generic error message.
                    FileOutputStream fos = new FileOutputStream(sf);
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    try {
                        bos.write(bytebfr, 0, bytebfr.length);
                        bos.flush();
                    } finally {
                        bos.close();
                    }
                    JOptionPane.showMessageDialog(ourinst, "File Saved As: " + sf.getPath(), "File Saved", JOptionPane.INFORMATION_MESSAGE);
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(ourinst, "Error Saving Image File", "File Error", JOptionPane.ERROR_MESSAGE);
                System.out.println(e);
            }

            setCursor(Cursor.getDefaultCursor());
        }

        //
        //  User saves image file to the enterprise image folder
        //
        final void saveAsEntImageFile() {

            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                Virtualfile vf = chkforlocalfile(sfname);
                if (vf == null) {
                    JOptionPane.showMessageDialog(ourinst, "The local image '" + sfname + "' Could not be found.",
                            "File not found", JOptionPane.ERROR_MESSAGE);
                    setCursor(Cursor.getDefaultCursor());
                    return;
                }

                byte[] bytebfr = vf.readAllBytes();
                if (bytebfr.length > 0) {
                    // Writes into the store opened with 8 and not forced local, keeping the local
                    // file's name, e.g. POlogo.gif.
                    Virtualfile vf2 = new Virtualfile(8, vf.filename);
                    vf2.forceLocal(false);
                    if (!vf2.write2File(bytebfr)) {
                        // A failed write is turned into an IOException so it reaches the same
                        // catch and message as other failures.
                        throw new IOException("Enterprise image could not be written: " + vf.filename);
                    }

                    // Delete any enterprise file with same name but different extension
                    Virtualfile ovf = new Virtualfile(8, this.changeExtension(vf.filename));
                    ovf.forceLocal(false);
                    if (ovf.exists() > -1) {
                        ovf.deleteFile();
                    }
                    JOptionPane.showMessageDialog(ourinst, "Image Saved to Enterprise Folder.", "File Saved", JOptionPane.INFORMATION_MESSAGE);
                }
            } catch (Exception e) {
                JOptionPane.showMessageDialog(ourinst, "Error Setting Enterprise File.", "File Error", JOptionPane.ERROR_MESSAGE);
                System.out.println(e);
            }
            // Runs after both success and failure, and enables jBGetEntImg only if chkforentfile
            // now finds a file.
            jBGetEntImg.setEnabled(chkforentfile(sfname) != null);
            setCursor(Cursor.getDefaultCursor());
        }

        /**
         * Swaps an exact lowercase .jpg for .gif and vice versa, so POlogo.jpg becomes POlogo.gif.
         * Any other name, including POlogo.JPG, is returned unchanged.
         */
        private String changeExtension(String fn) {
            if (fn.endsWith(".jpg")) {
                return fn.substring(0, fn.length() - 4) + ".gif";
            } else if (fn.endsWith(".gif")) {
                return fn.substring(0, fn.length() - 4) + ".jpg";
            }
            return fn;
        }

        // check if a gif or jpg image file with this name exists locally
        private Image chkforimage(String fn) {
            Image img = null;

            Canvas canvas = new Canvas();  // a canvas object for image tracking
            MediaTracker mt = new MediaTracker(canvas);
            boolean found = false;

            String fname = fn + ".gif";
            File file = new File(fname);
            if (file.exists()) {
                found = true;
            }
            if (!found) {
                fname = fn + ".jpg";
                file = new File(fname);
                if (file.exists()) {
                    found = true;
                }
            }

            if (found) {
                img = Toolkit.getDefaultToolkit().getImage(file.getAbsolutePath());
                mt.addImage(img, 0);
                try {
                    mt.waitForID(0);
                } catch (InterruptedException e) {
                }
            }
            return img;
        }

        
        /**
         * Returns the first of base.gif or base.jpg found in the local store, treating any
         * exists() result above -1 as present. An exception from exists() is printed and the next
         * candidate is tried; null means neither was found.
         */
        private Virtualfile chkforlocalfile(String fn) {
            Virtualfile vf = new Virtualfile(9, fn + ".gif");
            vf.forceLocal(true);
            try {
                if (vf.exists() > -1) {
                    return vf;
                }
            } catch (Exception fe) {
                fe.printStackTrace();
            }

            vf = new Virtualfile(9, fn + ".jpg");
            vf.forceLocal(true);
            try {
                if (vf.exists() > -1) {
                    return vf;
                }
            } catch (Exception fe) {
                fe.printStackTrace();
            }


            return null;
        }


        /**
         * Works the same way as chkforlocalfile but queries the store opened with 8, not forced
         * local. The .gif is again preferred, and null means neither extension exists there.
         */
        private Virtualfile chkforentfile(String fn) {
            Virtualfile vf = new Virtualfile(8, fn + ".gif");
            vf.forceLocal(false);
            try {
                if (vf.exists() > -1) {
                    return vf;
                }
            } catch (Exception fe) {
                fe.printStackTrace();
            }

            vf = new Virtualfile(8, fn + ".jpg");
            vf.forceLocal(false);
            try {
                if (vf.exists() > -1) {
                    return vf;
                }
            } catch (Exception fe) {
                fe.printStackTrace();
            }

            return null;
        }
    }
}
