/*
 * A Swing dialog, modal if the caller asks for it, that lets the user pick one document from a
 * combo box and exposes the pick in docselection. The constructor opens Global.jniext, gets
 * tab-separated lines from getDocs and sorts them. Each line's code before the tab is shown after
 * getLinePrefix, and the text after the tab is kept in doccodes at the same index, which the OK
 * listener copies into docselection. As written here, getDocs closes the interface and returns an
 * empty string, so the no-documents message appears unless a subclass overrides it.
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
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class DocumentCodeSelector extends JDialog {
  JLabel msg = new JLabel();
  JButton jButtonOK = new JButton();
  JButton jButtonCANCEL = new JButton();
  JComboBox jComboBox_Item = new JComboBox();
  public String docselection = "";
  public String clientID = "";
  public String DocOut = "";
  String docdata = "";
  boolean addedNew = false;
  /**
   * For each combo box index, holds the text after the tab of the matching sorted line.
   */
  Vector doccodes;
  Vector docs;
  JDialog ourinst = null;
  Dialog parent = null;
  Data_User_Settings user = Data_User_Settings.get_Pointer();
  /**
   * Becomes true only once the combo box is filled; it stays false when open fails or no documents
   * are returned.
   */
  boolean loaded = false;

  public DocumentCodeSelector(Dialog _parent, boolean modal) { this(_parent, modal, ""); }

  public DocumentCodeSelector(Dialog _parent, boolean modal, String clientID) {
    super(Global.getParentFrame(_parent), modal);
    ourinst = this;
    parent = _parent;
    this.clientID = clientID;
    docselection = "";
    initComponents();
    setResizable(false);
    //Center the Dialog over its parent
    setLocationRelativeTo(_parent);


    String label = "Empty";
    String desc = "";
    // open must return "Good"; otherwise its text is shown as the error and the dialog stays
    // empty, with loaded still false.
    if ((label = Global.jniext.open()).equals("Good") == false) {
      String pkgname = Global.jniext.pkgname();
      JOptionPane.showMessageDialog(ourinst, label, pkgname + " Open Error", JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    docdata = getDocs();
    if (docdata.length() == 0) {
      JOptionPane.showMessageDialog(ourinst, "Sorry, no documents were found for that customer:job!", "No Documents Found", JOptionPane.INFORMATION_MESSAGE);
      Global.jniext.close();
      return;
    }

    LineExtractor getthese = new LineExtractor(docdata);
    doccodes = new Vector(5, 5);
    docs = new Vector(5, 5);
    int jcbitem = 0;

    // Reading stops at the first empty line, because getnext returns "" both for a blank line and
    // at end of text.
    while((label = getthese.getnext()).equals("") == false) {
      docs.addElement(label);
    }
    Object[] sortarray = docs.toArray();
    // Whole lines are sorted in String order, so codes compare as text: "10\t..." comes before
    // "9\t...".
    Arrays.sort(sortarray);
    String labeltxt = new String();

    for (int dv = 0, dvsize = docs.size(); dv < dvsize; dv++) {
      label = (String)sortarray[dv];
      int docpos = 0;
      char docchar = label.charAt(docpos);
      String doccode = "";
      // Example "12\tInvoice": the code is "12", shown as "Document Number 12", and docpos ends
      // just past the tab, so docfull is "Invoice". A line with no tab makes the whole line the
      // code and leaves docfull empty.
      while (docpos < label.length() && (docchar = label.charAt(docpos++)) != '\t') {
        doccode += docchar;
      }
      labeltxt = getLinePrefix() + doccode;
      jComboBox_Item.insertItemAt(labeltxt, dv);
      String docfull = "";
      for (; docpos < label.length(); ++docpos) {
        docfull += label.charAt(docpos);
      }
      doccodes.addElement(docfull);
      ++jcbitem;
    }
    jComboBox_Item.setSelectedIndex(0);
    loaded = true;
  }

  void initComponents() {
    setSize(new Dimension(490, 155));
    msg.setSize(new Dimension(380, 25));
    msg.setLocation(new Point(5, 10));
    msg.setVisible(true);
    msg.setText("Select a document from the drop list below.");
    msg.setFont(new Font("Dialog", 1, 12));
    msg.setForeground(new Color(136,0,0));
    msg.setHorizontalAlignment(SwingConstants.CENTER);
    jComboBox_Item.setSize(new Dimension(376, 25));
    jComboBox_Item.setLocation(new Point(57, 40));
    jComboBox_Item.setVisible(true);
    jComboBox_Item.setAutoscrolls(true);
    jComboBox_Item.setToolTipText("Selects a document");
    jComboBox_Item.setEditable(false);
    jComboBox_Item.setFont(new Font("Dialog", 0, 12));
    jButtonOK.setVisible(true);
    jButtonOK.setSize(new Dimension(100, 30));
    jButtonOK.setText("Ok");
    jButtonOK.setLocation(new Point(72, 80));
    jButtonCANCEL.setVisible(true);
    jButtonCANCEL.setSize(new Dimension(100, 30));
    jButtonCANCEL.setText("Cancel");
    jButtonCANCEL.setLocation(new Point(316, 80));
    this.setLocation(new Point(0,0));
    getContentPane().setLayout(null);
    setTitle("Document Code Selection");
    getContentPane().add(msg);
    getContentPane().add(jButtonOK);
    getContentPane().add(jButtonCANCEL);
    getContentPane().add(jComboBox_Item);

    //Register events with components
    this.addWindowListener(new WindowAdapter() {
      // Closing the window clears docselection but leaves DocOut as it was.
      public void windowClosing(WindowEvent e) {
        docselection = "";
        setVisible(false);
        dispose();
      }
    } );
    jButtonCANCEL.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        docselection = "";
        DocOut = "";
        setVisible(false);
        dispose();
      }
    });
    jButtonOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        docselection = "";
        DocOut = "";
        int ix = jComboBox_Item.getSelectedIndex();
        // docselection stays "" when nothing is selected or the doccodes lookup fails.
        if (ix >= 0) {
          try {
            docselection = (String) doccodes.elementAt(ix);
          } catch (Exception ex) {
            System.out.println("Exception in jButtonOK.addActionListener in DocumentCodeSelector Dialog: " + ex);
            ex.printStackTrace();
          }
        }
        setVisible(false);
        dispose();
      }
    });
  }

  /**
   * Closes the interface that the constructor opened and returns no data, which the constructor
   * treats as no documents found.
   */
  String getDocs() {
    Global.jniext.close();
    return "";
  }

  /**
   * Text placed before each code in the combo box; a subclass can override it.
   */
  String getLinePrefix() { return "Document Number "; }

  class LineExtractor {
    // getnext() returns the text fed to the constructor one line at a time
    private String instring;
    int strptr;

    LineExtractor(String instring) {
      this.instring = instring;
      this.strptr = 0;
    }

    /**
     * Skips CR, ends a line at LF and moves past it, so "a\r\nb" yields "a", then "b", then "";
     * text after the last LF is returned as a final line.
     */
    public String getnext() {
      int instrlen = instring.length();
      if (strptr >= instrlen) return "";
      String retstring = "";
      for (; strptr < instrlen; ++strptr) {
        char startchr = instring.charAt(strptr);
        if (startchr == '\r') continue;
        if (startchr == '\n') { ++strptr; break; }
        retstring += startchr;
      }
      return retstring;
    }

  }

}
