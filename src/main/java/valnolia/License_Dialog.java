/*
 * Shows the license text from a bundled classpath resource in a fixed-size, read-only scrolling
 * dialog with a single Close button. Building runs initComponents first, then fetches the shared
 * user settings, which load_License needs to set the "do not show" checkbox from show_License.
 * Close writes show_License from that checkbox and saves the settings file. If the resource cannot
 * be read or lacks its section marker, an error message replaces the text and Close is disabled.
 * The fus flag, set only by the four-argument constructor, stops closing from exiting the program
 * and keeps the No button off the dialog.
 */
package valnolia;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.CRC32;

import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * ValnoLia License Agreement Class<P>
 *
 */
public class License_Dialog extends JDialog {
    JScrollPane License_Scroll = new JScrollPane();
    /**
     * Read-only text component that holds the displayed license; it sits inside License_Scroll's
     * viewport.
     */
    Util_Clean_Text License_Text = new Util_Clean_Text();
    JLabel jLabel_top = new JLabel();
    JLabel jLabel_bottom = new JLabel();
    /**
     * Hidden on screen, yet its state is loaded from show_License and written back to it when
     * Close is pressed.
     */
    JCheckBox jCheckBoxNoShow = new JCheckBox();
    /**
     * Labelled "Close"; this is the button that records the preference and saves the settings
     * file.
     */
    JButton jButton_Yes = new JButton();
    /**
     * Hidden, and added to the dialog only when fus is false.
     */
    JButton jButton_No = new JButton();
    JLabel jLabel1 = new JLabel();
    Data_User_Settings user;
    /**
     * True only through the four-argument constructor; it keeps the No button off the dialog and
     * stops window closing from ending the program.
     */
    boolean fus=false;


/**
 * Construct the dialog - the default when not called from another frame<BR>
 * 
 */
public License_Dialog() {
        try  {
            // initComponents must run first so the text component and Close button exist when
            // load_License fills or disables them, and user must be fetched before load_License,
            // which reads basic_License and show_License from it.
            initComponents();
            user=Data_User_Settings.get_Pointer();
            load_License(new File("license.txt"));
            License_Text.requestFocus();
            // Caret at position 0 makes the view open at the top of the license.
            License_Text.setCaretPosition(0);
            this.setResizable(false);
            License_Text.setEditable(false);
            }
        catch (Exception e) {
            System.out.println("Exception to data input..."+e);
            e.printStackTrace(); 
            }
        }
/**
 * Construct the dialog on top of the window passed.<BR>
 * Closing this dialog exits the program<BR>
 * 
 * @param parent JFrame to place the dialog relative to.
 * @param modal - not used
 */
public License_Dialog(JFrame parent, boolean modal) {
    // Delegates with fus left false, so closing this dialog exits the program.
    this();
    setLocationRelativeTo(parent);
    }
/**
 * Construct the dialog on top of the window passed.<BR>
 * Closing this dialog exits the program<BR>
 * 
 * @param parent Dialog to place the dialog relative to.
 * @param modal - not used
 */
public License_Dialog(Dialog parent, boolean modal) {
    this();
    setLocationRelativeTo(parent);
    }
/**
 * Construct the dialog on top of the window passed 
 * Closing this dialog exits the program<BR>
 * 
 * @param parent JApplet to place the dialog relative to.
 * @param modal - not used
 */
public License_Dialog(JApplet parent, boolean modal) {
    this();
    setLocationRelativeTo(parent);
    }

/**
 * Construct the dialog on top of the window passed.<BR>
 * 
 * @param parent Dialog to place the dialog relative to.
 * @param modal - not used
 * @param fus - true = closing the dialog does not exit the program and the No button is not added
 */
public License_Dialog(Dialog parent, boolean modal, boolean fus) {
    // fus is assigned before initComponents because that method decides from it whether to add the
    // No button; calling this() would build the dialog while fus was still false, so the default
    // constructor's body is repeated here.
    this.fus=fus;
    try {
        initComponents();
        user=Data_User_Settings.get_Pointer();
        load_License(new File("license.txt"));
        License_Text.requestFocus();
        License_Text.setCaretPosition(0);
        this.setResizable(false);
        License_Text.setEditable(false);
        }
    catch (Exception e) {
        System.out.println("Exception to data input..."+e);
        e.printStackTrace(); 
        }
    setLocationRelativeTo(parent);
    }
public void initComponents() throws Exception {
    // Shared width: the labels span the full 450 pixels and centre their text, and the dialog is
    // sized to it.
    int width=450;
    License_Scroll.setSize(new Dimension(420, 295));
    // The vertical bar is always shown and horizontal scrolling is off, so with line wrapping the
    // text reflows to the pane's width.
    License_Scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    License_Scroll.setLocation(new java.awt.Point(10, 35));
    License_Scroll.setVisible(true);
    License_Scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    License_Text.setWrapStyleWord( true );
    License_Text.setLineWrap(true);
    License_Text.setVisible(true);
    License_Text.setFont(new java.awt.Font("Monospaced", 0, 10));
    
    
    jLabel_top.setSize(new Dimension(width, 20));
    jLabel_top.setLocation(new java.awt.Point(0, 5));
    jLabel_top.setVisible(true);
    jLabel_top.setText("Please read the license agreement in the box below.");
    jLabel_top.setHorizontalAlignment(SwingConstants.CENTER);
    
    jLabel_bottom.setSize(new Dimension(width, 20));
    jLabel_bottom.setLocation(new java.awt.Point(0, 335));
    jLabel_bottom.setVisible(true);
    jLabel_bottom.setText("You must accept this agreement to continue to use this application.");
    jLabel_bottom.setHorizontalAlignment(SwingConstants.CENTER);
    
    jCheckBoxNoShow.setVisible(false);
    jCheckBoxNoShow.setSize(new Dimension(205, 15));
    jCheckBoxNoShow.setText("Do not show license on start up");
    jCheckBoxNoShow.setLocation(new java.awt.Point(10, 390));
    
    jButton_Yes.setVisible(true);
    jButton_Yes.setSize(new Dimension(60, 30));
    jButton_Yes.setSize(new Dimension(126, 30));
    // Centres the 126-pixel button: 450/2 - 63 = 162, leaving 162 pixels on each side.
    jButton_Yes.setLocation(new java.awt.Point(width/2-63, 385));
    jButton_Yes.setText("Close");

    jButton_No.setVisible(false);
    jButton_No.setSize(new Dimension(60, 30));
    jButton_No.setText("No");
    jButton_No.setLocation(new java.awt.Point(370, 385));

    jLabel1.setSize(new Dimension(width, 20));
    jLabel1.setLocation(new java.awt.Point(0, 360));
    jLabel1.setVisible(false);
    jLabel1.setText("Do you accept all the terms of the license agreement listed above?");
    jLabel1.setForeground(new Color(200, 50, 50));
    jLabel1.setHorizontalAlignment(SwingConstants.CENTER);

    // No layout manager, so each component keeps the absolute size and position set above inside a
    // 450x475 dialog.
    this.setLocation(new java.awt.Point(0,0));
    this.getContentPane().setLayout( null );
    this.setTitle("License Agreement");
    License_Scroll.getViewport().add(License_Text);
    this.getContentPane().add(License_Scroll);
    this.getContentPane().add(jLabel_top);
    this.getContentPane().add(jLabel_bottom);
    this.getContentPane().add(jCheckBoxNoShow);
    this.getContentPane().add(jButton_Yes);
    if (fus==false) this.getContentPane().add(jButton_No);
    this.getContentPane().add(jLabel1);
    this.setSize(new Dimension(width, 475));

    jButton_Yes.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            jButton_YesMouseClicked(e);
            }
        });
    jButton_No.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            jButton_NoMouseClicked(e);
            }
        });
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
            thisWindowClosing(e);
            }
        });
    }
    /**
     * Guards addNotify so the menu bar height is added only once, even if the dialog gets a new
     * peer later.
     */
    private boolean mShown = false;
    public void addNotify()
        {
        super.addNotify();

        if (mShown)
            return;
        // If a menu bar is present, the dialog grows by its preferred height so the content area
        // keeps its designed size. For example, a 20-pixel bar turns 475 into 495.
        JMenuBar jMenuBar = getJMenuBar();
        if (jMenuBar != null) {
            int menuBarHeight = jMenuBar.getPreferredSize().height;
            Dimension dimension = getSize();
            dimension.height += menuBarHeight;
            setSize(dimension);
            }
        mShown = true;
        }

    
    
    void thisWindowClosing(WindowEvent e){
        // Closing the window exits the program unless fus is true; otherwise the dialog simply
        // hides.
        if (fus==false) System.exit(0);
        }
    
    public void jButton_YesMouseClicked(ActionEvent e){
        // Since the checkbox is hidden, its state is whatever load_License set, so Close normally
        // saves the same preference it read. For example, a stored "N" ticks the box, and "N" is
        // written again.
        if (jCheckBoxNoShow.isSelected()) user.show_License="N";
        else user.show_License="Y";
        user.save_User_Settings_File();
        setVisible(false);
        this.dispose();
        }

    public void jButton_NoMouseClicked(ActionEvent e){
        setVisible(false);
        this.dispose();
        // The window is disposed before the exit check, so with fus true the caller carries on
        // after the dialog is gone.
        if (fus==false) System.exit(0);
        }   
/**
 * Read the license data from the bundled resource /Images/license.txt<BR>
 * 
 * @param filein not used
 */
private void load_License(File filein) {
    try {
        // The leading slash resolves from the classpath root. A missing resource yields null, and
        // building the reader on it throws, which lands in the catch below.
        InputStream inst=this.getClass().getResourceAsStream("/Images/license.txt");
        // No charset is given, so the platform default decodes the resource.
        BufferedReader sftrdr=new BufferedReader(new InputStreamReader(inst));
        StringBuffer license_text=new StringBuffer();
        String res="";
        String name="";
        String email="";
        char[] onechar=new char[1];
        char[] lendat=new char[2];
        int rsize = 1;
        // The first two characters of the resource are consumed here and never reach the displayed
        // text.
        sftrdr.read(lendat,0,2);
        // Reads one character at a time until read returns -1 at end of stream.
        while (rsize > 0) {
            rsize = sftrdr.read(onechar,0,1);
            license_text.append(onechar[0]);
            }
        license_text.append("\000");
        byte[] temp = license_text.toString().getBytes();
        CRC32 check = new CRC32();
        check.update(temp);

        short clcrc=(short)check.getValue();
        int lenst = (lendat[1] << 8)+lendat[0];
        int truecrc=0;
        for (int i = 0; i < license_text.length(); i++) {
            char idat = license_text.charAt(i);
            for (int j = 0; j < 8; j++) {
                int flg = ((truecrc^idat)&1);
                truecrc>>=1;
                if (flg == 1) truecrc^=0xa001;
                idat>>=1;
                }
            }
        short short_truecrc=(short)truecrc;
        
        String license_work=license_text.toString();
        // The text is split at this marker; without it, nothing valid can be shown, so Close is
        // disabled and the user can only close the window.
        int bound=license_work.indexOf("##STARTFULL##");
        if (bound==-1) {
            License_Text.setText("Error reading license: please contact P3 Support for instructions");
            jButton_Yes.setEnabled(false);
            return;
            }
        String basic=license_work.substring(0,bound);
        // Skips 15 characters from the marker's start, which are the 13-character marker and the
        // two characters after it; this remaining part is what the dialog displays.
        String full=license_work.substring(bound+15);

        if (user.basic_License.equals("Y")) License_Text.setText(full);
        else License_Text.setText(full);
        // The checkbox is ticked whenever show_License holds anything other than "Y".
        if (user.show_License.equals("Y")) jCheckBoxNoShow.setSelected(false);
        else jCheckBoxNoShow.setSelected(true);
        }
    catch (Exception ex) {
        System.out.println("Exception to data input..."+ex);
        ex.printStackTrace(); 
        License_Text.setText("Error reading license: please contact P3 Support for instructions");
        jButton_Yes.setEnabled(false);
        }
    }


}
