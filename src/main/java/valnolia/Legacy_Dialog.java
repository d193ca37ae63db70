/*
 * Shows a small fixed-size dialog that asks which currency symbol existing jobs used, and writes
 * the choice into the shared user settings object. Each constructor builds the components through
 * initComponents, preselects the stored legacy symbol (or "$" when none is stored), and then
 * places the dialog next to its parent. The exitok flag, set by whichever constructor runs,
 * decides two things: whether closing the window ends the program, and whether OK also copies the
 * chosen symbol into the current currency. Only the Dialog-parent constructor sets it true.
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

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Legacy_Dialog extends JDialog {
    JButton jButton_OK = new JButton();
    /**
     * Preset symbols offered in the list; because the combo box is made editable, the user may
     * also type a symbol that is not here.
     */
    String[] optsCursym = { "$", "£", "€", "¥", "ƒ"};
    JComboBox jtf_CurrencySym = new JComboBox(optsCursym);
    JLabel jl_CurrencySym = new JLabel();
    JScrollPane jsphelp = new JScrollPane();
    JTextArea jTextArea_help = new JTextArea();
    /**
     * Shared settings object from Data_User_Settings.get_Pointer(); legcurrency is read from it
     * and legcurrency and currency are written to it, but nothing in this class saves it to a
     * file.
     */
    Data_User_Settings user;
    /**
     * When false, closing the window calls System.exit and OK also sets the current currency; when
     * true, closing only hides the dialog and OK sets just the legacy symbol.
     */
    boolean exitok=false;

public Legacy_Dialog() {
        try  {
            // The settings pointer must be fetched before the preselection below reads
            // legcurrency; any exception here or in initComponents is printed, and the dialog is
            // left as far as it got built.
            user=Data_User_Settings.get_Pointer();
            initComponents();
            this.setResizable(false);
            // An empty stored symbol falls back to "$"; otherwise the stored one is selected, so
            // "€" picks the third entry, and because the box is editable a symbol missing from the
            // list still becomes the selection.
            if (user.legcurrency.equals("")) jtf_CurrencySym.setSelectedItem("$");
            else jtf_CurrencySym.setSelectedItem(user.legcurrency);
            }
        catch (Exception e) {
            System.out.println("Exception to data input..."+e);
            e.printStackTrace(); 
            }
        }


/**
 * Construct the dialog on top of the window passed
 * @param parent - JFrame to place the dialog relative to.
 * @param modal - not used
 */
public Legacy_Dialog(JFrame parent, boolean modal) {
    this();
    // Placement runs after this() because initComponents sets the final 320x270 size that centring
    // relative to the parent depends on.
    setLocationRelativeTo(parent);
    exitok=false;
    }
/**
 * Construct the dialog on top of the window passed
 * @param parent - JDialog to place the dialog relative to.
 * @param modal - not used
 */
public Legacy_Dialog(Dialog parent, boolean modal) {
    this();
    setLocationRelativeTo(parent);
    // Only this constructor sets exitok true, so closing just hides the dialog and OK leaves the
    // current currency untouched.
    exitok=true;
    }
/**
 * Construct the dialog on top of the window passed
 * @param parent - JApplet to place the dialog relative to.
 * @param modal - not used
 */
public Legacy_Dialog(JApplet parent, boolean modal) {
    this();
    setLocationRelativeTo(parent);
    exitok=false;
    }


public void initComponents() throws Exception {
    this.setLocation(new Point(0,0));
    // With no layout manager, every component below is placed by explicit size and location, which
    // is why the dialog is also made non-resizable.
    this.getContentPane().setLayout( null );
    this.setTitle("Set Currency Symbol For Old Jobs");

    jButton_OK.setIcon(new ImageIcon(P3Util.getJarImage("Images/BTN_OK.jpg",this)));

    jButton_OK.setToolTipText("Click to save changes and close screen");
    jButton_OK.setVisible(true);
    jButton_OK.setSize( new Dimension(50, 50) );
    jButton_OK.setLocation( new Point(258, 5) );
    
    jtf_CurrencySym.setVisible(true);
    jtf_CurrencySym.setSize( new Dimension(50, 20) );
    jtf_CurrencySym.setLocation( new Point(20, 30) );
    jtf_CurrencySym.setToolTipText("Legacy currency symbol for existing jobs");
    // Editable so any symbol can be typed, which is also why OK has to reject a blank entry.
    jtf_CurrencySym.setEditable(true);
    jtf_CurrencySym.setFont(new java.awt.Font("dialog", 0, 12));
    
    jl_CurrencySym.setVisible(true);
    jl_CurrencySym.setText("Legacy Currency Symbol");
    jl_CurrencySym.setForeground(new Color(0, 0, 0));
    jl_CurrencySym.setSize(new Dimension(150, 20));
    jl_CurrencySym.setLocation(new Point(75, 30));

    jsphelp.setSize(new Dimension(240, 155));
    jsphelp.setLocation(new Point(20,60));
    jsphelp.setVisible(true);
    // With horizontal scrolling off and line wrapping on, the help text reflows to the pane's
    // 240-pixel width and only scrolls vertically.
    jsphelp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    jTextArea_help.setWrapStyleWord( true );
    jTextArea_help.setTabSize(2);
    jTextArea_help.setLineWrap(true);
    jTextArea_help.setVisible(true);
    jTextArea_help.setEditable(false);
    jTextArea_help.setRequestFocusEnabled(false);
    jTextArea_help.setOpaque(false);
    jTextArea_help.setForeground(new java.awt.Color(170, 0, 0));
    jTextArea_help.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
    jTextArea_help.setText(""
    +"New Currency Symbol Feature\r\n\r\n"
    +"In order to support international currencies we have added a currency designation to ValnoLia Jobs.\r\n\r\n"
    +"Please select the appropriate currency symbol for your existing jobs so that ValnoLia can update them properly.\r\n\r\n"
    +"The currency for New Jobs will be set to the same symbol but can be modified later on the \"My Settings\" screen.\r\n"
    +"");
          
    jTextArea_help.setCaretPosition(1);
    jsphelp.getViewport().add(jTextArea_help);
    
    this.getContentPane().add(jButton_OK);
    this.getContentPane().add(jtf_CurrencySym);
    this.getContentPane().add(jl_CurrencySym);
    this.getContentPane().add(jsphelp);
    this.setSize(new Dimension(320, 270));

    // Both the OK button and the window close box route to the handlers below; the close box does
    // not store a symbol.
    jButton_OK.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            jButton_OKMouseClicked();
            }
        });
    addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
            thisWindowClosing(e);
            }
        });
    }

    void thisWindowClosing(WindowEvent e){
        // Leaving without pressing OK ends the whole program when exitok is false, so the
        // application never continues without a legacy symbol.
        if (!exitok) System.exit(0);
        }

    
    public void jButton_OKMouseClicked(){
        // The selection is stored before the blank check, so a rejected empty entry still sits in
        // legcurrency until a non-blank one is accepted.
        user.legcurrency= ((String)jtf_CurrencySym.getSelectedItem());
        // A blank entry shows an error and returns with the dialog still open. For example,
        // clearing the field and pressing OK leaves the user on this screen.
        if (user.legcurrency.equals("")) {
            JOptionPane.showMessageDialog(this,"The legacy currency symbol must not be blank.\n","Legacy Currency Symbol Error",JOptionPane.ERROR_MESSAGE);
            return;
            }
        // When exitok is false, new jobs start with the same symbol. For example, choosing "£"
        // sets both legcurrency and currency to "£".
        if (!exitok) user.currency=user.legcurrency; 
        setVisible(false);
        // Hiding and then disposing releases the window's resources; the stored values remain in
        // the shared settings object.
        this.dispose();
    }

}
