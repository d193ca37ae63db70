/*
 * Builds a debugging dialog whose tabs are independent test panels, each a static nested JPanel
 * that keeps the dialog as owner to reach its user settings and the comm panel. Which tabs appear
 * is decided once, in initComponents, from the user settings singleton and the showcommonly flag.
 * The email panels send through SendEmail or ServerRequest and then push their results into the
 * comm panel, which mirrors Global.serverRequest. The File Check panel lists remote files and
 * shows one as a sortable hex dump or as editable text. The job-item panel rewrites job files in
 * place, and the database panel imports RFQ rows into job files and the job list.
 */
package valnolia;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Every panel is created by a field initializer before any constructor body runs, so each panel
 * exists even when its tab is never added. The content pane uses a null layout, so each child is
 * placed only by its explicit location and size.
 */
public class GeneralTest_Dialog
    extends JDialog {

  JDialog our_this = null;
  JButton jButton_Cancel = new JButton("Close");

  /**
   * Field initializers run in text order, so user is already set when the panel fields below are
   * built. MiscPanel's constructor calls owner.user directly and would throw if this line moved
   * below it.
   */
  Data_User_Settings user = Data_User_Settings.get_Pointer();
  JTabbedPane jTabbedPane_main = new JTabbedPane();
  /**
   * Each panel receives the dialog while the dialog is still being constructed. Most panels only
   * touch owner's fields later, from click handlers, but the MiscPanel and CommTestPanel
   * constructors can already read owner.user.
   */
  FixJobItemsPanel fixJobItemsPanel = new FixJobItemsPanel(this);
  CommTestPanel commTestPanel = new CommTestPanel(this);
  RemoteTestPanel rmttstpanel = new RemoteTestPanel(this);
  EmailTestPanel emailTestPanel = new EmailTestPanel(this);
  EmailTestPanel2 emailTestPanel2 = new EmailTestPanel2(this);
  QBPanel1 qbPanel1 = new QBPanel1(this);
  MiscPanel miscPanel = new MiscPanel(this);
  DBTestPanel dbTestPanel = new DBTestPanel(this);

  /**
   * The Close button frees testdoc only when it is non-null. dumpit dereferences it without a
   * check, so it must be set before that call.
   */
  ExtDocument2JobMap testdoc = null;
  Virtualfile vfl = null;


  public GeneralTest_Dialog(JFrame parent, boolean modal) {
    super(parent, modal);
    our_this = this;
    initComponents();
    this.setResizable(false);
    this.setLocationRelativeTo(parent);
  }

  /**
   * Defaults to false and only the three-argument constructor changes it. It must be assigned
   * before initComponents, because the tab selection reads it there and the tabs are never
   * revisited.
   */
  boolean showcommonly = false;

  /**
   * Passing true hides the external-accounting tab and the File Check tab. The flag is stored
   * before initComponents so that the choice takes effect.
   */
  public GeneralTest_Dialog(JFrame parent, boolean modal, boolean showcommonly){
    super(parent, modal);
    our_this = this;
    this.showcommonly = showcommonly;
    initComponents();
    this.setResizable(false);
    this.setLocationRelativeTo(parent);
  }

  /**
   * The owner frame comes from Global.getParentFrame(parent), while centering still uses the
   * dialog that was passed in, so the window opens over that dialog rather than over its frame.
   */
  public GeneralTest_Dialog(Dialog parent, boolean modal) {
    super(Global.getParentFrame(parent), modal);
    our_this = this;
    initComponents();
    this.setResizable(false);
    this.setLocationRelativeTo(parent);
  }

  /**
   * Uses JDialog's implicit no-argument constructor, which gives a modeless dialog with a shared
   * hidden owner frame. setLocationRelativeTo then centers it over the applet.
   */
  public GeneralTest_Dialog(Applet parent) {
    our_this = this;
    initComponents();
    this.setResizable(false);
    this.setLocationRelativeTo(parent);
  }

  /**
   * Places the Close button and the tab pane at fixed pixel bounds, then sizes the dialog. Each
   * constructor calls this after storing its flags and before centering.
   */
  void initComponents() {

    //==jButton_Cancel==//
    jButton_Cancel.setLocation(new Point(600, 5));
    jButton_Cancel.setSize(new Dimension(90, 30));
    jButton_Cancel.setVisible(true);
    // jButton_CancelMouseClicked runs on any action event from the button, so keyboard activation
    // closes the dialog as well as a mouse click.
    jButton_Cancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_CancelMouseClicked(e);
      }
    });
    this.getContentPane().add(jButton_Cancel);

    //==jTabbedPane_main==//
    jTabbedPane_main.setLocation(new Point(5, 20));
    jTabbedPane_main.setSize(new Dimension(740, 540));
    jTabbedPane_main.setVisible(true);
    // The tab for external-accounting users appears only when isExtAcctUser() is true and
    // showcommonly is false. File Check appears only when showcommonly is false, while Comm
    // Request XML and Job Item Fixer always appear.
    if( user.isExtAcctUser() && !showcommonly ) {
      jTabbedPane_main.add(qbPanel1);
      // getTabCount() - 1 is the index of the tab just added, so each title lands on its own tab
      // whichever earlier tabs were skipped. For example, a P3 user with showcommonly true gets
      // Comm Request XML at index 0, Job Item Fixer at 1 and Email Test at 2.
      jTabbedPane_main.setTitleAt(jTabbedPane_main.getTabCount() - 1, "QuickBooks");
    }
    if( !showcommonly ) {
      jTabbedPane_main.add(rmttstpanel);
      jTabbedPane_main.setTitleAt(jTabbedPane_main.getTabCount() - 1, "File Check");
    }
    jTabbedPane_main.add(commTestPanel);
    jTabbedPane_main.setTitleAt(jTabbedPane_main.getTabCount() - 1, "Comm Request XML");
    jTabbedPane_main.add(fixJobItemsPanel);
    jTabbedPane_main.setTitleAt(jTabbedPane_main.getTabCount() - 1, "Job Item Fixer");
    // The four remaining tabs depend only on isP3User(), not on showcommonly.
    if (user.isP3User()) {
      jTabbedPane_main.add(emailTestPanel);
      jTabbedPane_main.setTitleAt(jTabbedPane_main.getTabCount() - 1, "Email Test");
      jTabbedPane_main.add(emailTestPanel2);
      jTabbedPane_main.setTitleAt(jTabbedPane_main.getTabCount() - 1, "Email Test2");
      jTabbedPane_main.add(miscPanel);
      jTabbedPane_main.setTitleAt(jTabbedPane_main.getTabCount() - 1, "Miscellaneous");
      jTabbedPane_main.add(dbTestPanel);
      jTabbedPane_main.setTitleAt(jTabbedPane_main.getTabCount() - 1, "Database Test");
    }
    this.getContentPane().add(jTabbedPane_main);

    //==this==//
    this.setLocation(new Point(0, 0));
    // The layout becomes null after the components were added. This still works because child
    // bounds are only recomputed during layout, and with no manager the bounds set above are kept.
    // The setLocation(0, 0) just before is overridden by setLocationRelativeTo in each
    // constructor.
    this.getContentPane().setLayout(null);
    this.setTitle("Debug and Testing Dialog");
    // 750 by 600 leaves room for the 740 by 540 tab pane at (5, 20) plus the window decorations.
    this.setSize(new Dimension(750, 600));
    // Closing from the title bar goes through thisWindowClosing, which hides and disposes the
    // dialog without calling testdoc.free(). Only the Close button frees it.
    this.addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent e) {
        thisWindowClosing(e);
      }
    });

  }

  void thisWindowClosing(WindowEvent e) {
    this.setVisible(false);
    this.dispose();
  }

  /**
   * Frees testdoc when one is set, then hides and disposes the dialog. The free call comes first,
   * so it runs while the dialog is still intact.
   */
  public void jButton_CancelMouseClicked(ActionEvent e) {
    if (testdoc != null) {
      testdoc.free();
    }

    this.setVisible(false);
    this.dispose();

  }

  /**
   * Builds one line per entry of testdoc, written as index, line id, dash and value, after a
   * header line with the count and status. testdoc must be non-null, and count() is evaluated on
   * every loop pass.
   */
  void dumpit() {
    String zx = "Dump:  " + testdoc.count() + "  status: " + testdoc.status + "\n";
    for (int i = 0; i < testdoc.count(); i++) {
      zx += "" + i + " " + testdoc.getlineid(i) + " - " + testdoc.get(i) + "\n";
    }
  }

  /**
   * Form for composing a test email. Field values are copied into the single SendEmail object only
   * when a send button is pressed, and the response pane at the bottom shows the outcome.
   */
  public static class EmailTestPanel2
      extends JPanel {

    final private GeneralTest_Dialog owner;

    /**
     * One SendEmail lives as long as the panel. sendrequest overwrites To, Cc, subject, both
     * bodies, envelope and return receipt on every send, so those settings never carry over from
     * an earlier send.
     */
    SendEmail emailobject = new SendEmail();
    JLabel jlabel_plan = new JLabel("");
    JLabel jlabel_title = new JLabel("");
    JLabel jlabel_status = new JLabel("");
    JButton SendEmail = new JButton();
    JButton SendEmailpopup = new JButton();
    JButton AddImage4HTML = new JButton();
    JLabel jlimagename = new JLabel("");
    JTextField jtfimagename = new JTextField();
    JLabel jlimagetype = new JLabel("");
    JTextField jtfimagetype = new JTextField();
    JButton AddAttachment = new JButton();
    JLabel jlattachname = new JLabel("");
    JTextField jtfattachname = new JTextField();
    JLabel jlto = new JLabel("");
    JTextField jtfto = new JTextField();
    JLabel jlcc = new JLabel("");
    JTextField jtfcc = new JTextField();
    JLabel jlsubject = new JLabel("");
    JTextField jtfsubject = new JTextField();
    JCheckBox jcbRtnRcpt = new JCheckBox();
    /**
     * The order of these labels is the contract with sendrequest: indexes 0 to 3 map to the
     * envelope codes N, T, B and Y.
     */
    String[] optsenv = {
        "None", "Top Only", "Bottom Only", "Both"};
    JComboBox jcbenvelope = new JComboBox(optsenv);
    JLabel jlhtml = new JLabel("HTML Body");
    JButton jbaddimg = new JButton();
    JTextArea jtahtml = new JTextArea();
    JScrollPane jsphtml = new JScrollPane();

    JTextArea jtatext = new JTextArea();
    JScrollPane jsptext = new JScrollPane();

    Util_Clean_Text jTextAreaRSP = new Util_Clean_Text();
    JScrollPane xmlRSPscrlpane = new JScrollPane();

    /**
     * Set in the constructor to the response pane's size. sendrequest reuses them as the area
     * passed to setRequestMsgArea and as the region redrawn with paintImmediately.
     */
    int scrlpaneX = 0, scrlpaneY = 0;

    String mainrqst = "";

    /**
     * Builds the form top to bottom under a null layout. Labels are right-aligned in a 75-pixel
     * column from x 20, inputs start at x 100, and the two send buttons sit at x 500 beside the
     * first rows.
     */
    public EmailTestPanel2(GeneralTest_Dialog dialog) {
      owner = dialog;
      this.setBorder(new EtchedBorder());
      this.setLayout(null);
      this.setSize(new Dimension(700, 500));
      //==jlabel_title==//
      jlabel_title.setLocation(new Point(5, 5));
      jlabel_title.setSize(new Dimension(125, 20));
      jlabel_title.setText("New General Email Test");
      jlabel_title.setVisible(true);
      jlabel_title.setFont(new Font("Dialog", 1, 12));
      jlabel_title.setHorizontalAlignment(SwingConstants.LEFT);
      this.add(jlabel_title);
      //==jlabel_plan==//
      jlabel_plan.setLocation(new Point(135, 5));
      jlabel_plan.setSize(new Dimension(120, 20));
      jlabel_plan.setText("jlabel_plan label");
      jlabel_plan.setVisible(true);
      jlabel_plan.setFont(new Font("Dialog", 1, 12));
      jlabel_plan.setHorizontalAlignment(SwingConstants.LEFT);
      this.add(jlabel_plan);
      //==jlabel_status==//
      jlabel_status.setLocation(new Point(260, 5));
      jlabel_status.setSize(new Dimension(400, 20));
      jlabel_status.setText("jlabel_status label");
      jlabel_status.setVisible(true);
      jlabel_status.setFont(new Font("Dialog", 1, 12));
      jlabel_status.setHorizontalAlignment(SwingConstants.LEFT);
      this.add(jlabel_status);
      //==SendEmail==//
      SendEmail.setLocation(new Point(500, 25));
      SendEmail.setSize(new Dimension(200, 20));
      SendEmail.setText("Send Email");
      SendEmail.setVisible(true);
      this.add(SendEmail);
      // Both send buttons share sendrequest; the boolean chooses send() or sendWithPopup().
      SendEmail.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          sendrequest(false);
        }
      });
      //==SendEmailpopup==//
      SendEmailpopup.setLocation(new Point(500, 50));
      SendEmailpopup.setSize(new Dimension(200, 20));
      SendEmailpopup.setText("Send Email with Popup");
      SendEmailpopup.setVisible(true);
      this.add(SendEmailpopup);
      SendEmailpopup.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          sendrequest(true);
        }
      });
// =========================================================
      int rowY = 40;
      //==jlto==//
      jlto.setLocation(new Point(20, rowY));
      // Form rows start at rowY 40 and each later row adds 25: To at 40, Cc at 65, Subject at 90,
      // image at 115, attachment at 140, envelope at 165 and the HTML label at 190, with the HTML
      // pane at 215.
      jlto.setSize(new Dimension(75, 20));
      jlto.setText("To");
      jlto.setVisible(true);
      jlto.setFont(new Font("Dialog", 1, 12));
      jlto.setHorizontalAlignment(SwingConstants.RIGHT);
      this.add(jlto);
      //==jtfto==//
      jtfto.setLocation(new Point(100, rowY));
      jtfto.setSize(new Dimension(200, 20));
      jtfto.setVisible(true);
      jtfto.setFont(new Font("Dialog", 0, 12));
      jtfto.setForeground(new Color(170, 0, 0));
      jtfto.setText("tester@mail.example");
      this.add(jtfto);
// =========================================================
      rowY += 25;
      //==jlcc==//
      jlcc.setLocation(new Point(20, rowY));
      jlcc.setSize(new Dimension(75, 20));
      jlcc.setText("Cc");
      jlcc.setVisible(true);
      jlcc.setFont(new Font("Dialog", 1, 12));
      jlcc.setHorizontalAlignment(SwingConstants.RIGHT);
      this.add(jlcc);
      //==jtfcc==//
      jtfcc.setLocation(new Point(100, rowY));
      jtfcc.setSize(new Dimension(200, 20));
      jtfcc.setVisible(true);
      jtfcc.setFont(new Font("Dialog", 0, 12));
      jtfcc.setForeground(new Color(170, 0, 0));
      jtfcc.setText("");
      this.add(jtfcc);
// =========================================================
      rowY += 25;
      //==jlsubject==//
      jlsubject.setLocation(new Point(20, rowY));
      jlsubject.setSize(new Dimension(75, 20));
      jlsubject.setText("Subject");
      jlsubject.setVisible(true);
      jlsubject.setFont(new Font("Dialog", 1, 12));
      jlsubject.setHorizontalAlignment(SwingConstants.RIGHT);
      this.add(jlsubject);
     
      //== subject ==//
      jtfsubject.setLocation(new Point(100, rowY));
      jtfsubject.setSize(new Dimension(200, 20));
      jtfsubject.setVisible(true);
      jtfsubject.setFont(new Font("Dialog", 0, 12));
      jtfsubject.setForeground(new Color(170, 0, 0));
      jtfsubject.setText("Test Email ");
      this.add(jtfsubject);
// =========================================================
      rowY += 25;
      //==AddImage for HTML==//
      AddImage4HTML.setLocation(new Point(20, rowY));
      AddImage4HTML.setSize(new Dimension(150, 20));
      AddImage4HTML.setText("Add Image for HTML");
      AddImage4HTML.setVisible(true);
      this.add(AddImage4HTML);
      AddImage4HTML.addActionListener(new GeneralTest_AddImageListener(this));
      //==jlimagename==//
      jlimagename.setLocation(new Point(175, rowY));
      jlimagename.setSize(new Dimension(50, 20));
      jlimagename.setText("name");
      jlimagename.setVisible(true);
      jlimagename.setFont(new Font("Dialog", 1, 12));
      jlimagename.setHorizontalAlignment(SwingConstants.RIGHT);
      this.add(jlimagename);
      //==jtfimagename==//
      jtfimagename.setLocation(new Point(230, rowY));
      jtfimagename.setSize(new Dimension(100, 20));
      jtfimagename.setVisible(true);
      jtfimagename.setFont(new Font("Dialog", 0, 12));
      jtfimagename.setForeground(new Color(170, 0, 0));
      jtfimagename.setText("");
      this.add(jtfimagename);
      //==jlimagetype==//
      jlimagetype.setLocation(new Point(335, rowY));
      jlimagetype.setSize(new Dimension(50, 20));
      jlimagetype.setText("type");
      jlimagetype.setVisible(true);
      jlimagetype.setFont(new Font("Dialog", 1, 12));
      jlimagetype.setHorizontalAlignment(SwingConstants.RIGHT);
      this.add(jlimagetype);
      //==jtfimagetype==//
      jtfimagetype.setLocation(new Point(390, rowY));
      jtfimagetype.setSize(new Dimension(100, 20));
      jtfimagetype.setVisible(true);
      jtfimagetype.setFont(new Font("Dialog", 0, 12));
      jtfimagetype.setForeground(new Color(170, 0, 0));
      jtfimagetype.setText("image/jpeg");
      this.add(jtfimagetype);

// =========================================================
      rowY += 25;
      //==AddAttachment==//
      AddAttachment.setLocation(new Point(20, rowY));
      AddAttachment.setSize(new Dimension(150, 20));
      AddAttachment.setText("Add Attachment");
      AddAttachment.setVisible(true);
      this.add(AddAttachment);
      //==jlattachname==//
      jlattachname.setLocation(new Point(175, rowY));
      jlattachname.setSize(new Dimension(50, 20));
      jlattachname.setText("Name");
      jlattachname.setVisible(true);
      jlattachname.setFont(new Font("Dialog", 1, 12));
      jlattachname.setHorizontalAlignment(SwingConstants.RIGHT);
      this.add(jlattachname);
      //==jtfattachname==//
      jtfattachname.setLocation(new Point(230, rowY));
      jtfattachname.setSize(new Dimension(150, 20));
      jtfattachname.setVisible(true);
      jtfattachname.setFont(new Font("Dialog", 0, 12));
      jtfattachname.setForeground(new Color(170, 0, 0));
      jtfattachname.setText("");
      this.add(jtfattachname);
      AddAttachment.addActionListener(new GeneralTest_AddAttachmentListener(this));

// =========================================================
      rowY += 25;
      //==jcbenvelope==//
      jcbenvelope.setLocation(new Point(20, rowY));
      jcbenvelope.setSize(new Dimension(125, 20));
      jcbenvelope.setVisible(true);
      jcbenvelope.setFont(new Font("Dialog", 1, 12));
      this.add(jcbenvelope);
      //==jcbRtnRcpt==//
      jcbRtnRcpt.setLocation(new Point(150, rowY));
      jcbRtnRcpt.setSize(new Dimension(200, 20));
      jcbRtnRcpt.setVisible(true);
      jcbRtnRcpt.setText("Request Return Receipt");
      jcbRtnRcpt.setFont(new Font("Dialog", 1, 12));
      this.add(jcbRtnRcpt);

// =========================================================
      rowY += 25;
      //==jlhtml==//
      jlhtml.setLocation(new Point(20, rowY));
      jlhtml.setSize(new Dimension(70, 20));
      jlhtml.setText("HTML Body");
      jlhtml.setVisible(true);
      jlhtml.setFont(new Font("Dialog", 1, 12));
      jlhtml.setHorizontalAlignment(SwingConstants.RIGHT);
      this.add(jlhtml);
      //== add image text ==//
      
      jbaddimg.setLocation(new Point(95, rowY));
      jbaddimg.setSize(new Dimension(150, 20));
      jbaddimg.setText("Add IMG text");
      jbaddimg.setVisible(true);
      this.add(jbaddimg);
      jbaddimg.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Builds an IMG tag whose source is the cid: scheme, which refers to an inline MIME part
          // by Content-ID, followed by emailobject.htmlimgname. With htmlimgname set to logo, the
          // caret position receives <IMG SRC="cid:logo"> and a newline.
          String imghtml = "<IMG SRC=\"cid:" + emailobject.htmlimgname + "\">\n";
          jtahtml.insert(imghtml, jtahtml.getCaretPosition());
        }
      });// =========================================================
      // rowY is now 215, the top of the HTML body pane.
      rowY += 25;
      jtahtml.setWrapStyleWord(true);
      jtahtml.setTabSize(2);
      jtahtml.setLineWrap(true);
      jtahtml.setVisible(true);
      jtahtml.setEditable(true);
      jtahtml.setForeground(new Color(187, 0, 0));
      jtahtml.setFont(new Font("Dialog", 1, 12));
      jtahtml.setText("<B>Email HTML text goes here</B>");
      jsphtml.setLocation(new Point(20, rowY));
      jsphtml.setSize(new Dimension(675, 100));
      jsphtml.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      jsphtml.setVisible(true);
      jsphtml.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      jsphtml.getViewport().add(jtahtml);
      this.add(jsphtml);

// =========================================================
      rowY += 115;
      // rowY jumped by 115 to 330. The 100-pixel HTML pane at 215 ends at 315, which leaves a
      // 15-pixel gap before the plain-text pane; that pane is 60 pixels tall and ends at 390.
      jtatext.setWrapStyleWord(true);
      jtatext.setTabSize(2);
      jtatext.setLineWrap(true);
      jtatext.setVisible(true);
      jtatext.setEditable(true);
      jtatext.setForeground(new Color(187, 0, 0));
      jtatext.setFont(new Font("Dialog", 1, 12));
      jtatext.setText("Email text goes here");
      jsptext.setLocation(new Point(20, rowY));
      jsptext.setSize(new Dimension(675, 60));
      jsptext.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      jsptext.setVisible(true);
      jsptext.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      jsptext.getViewport().add(jtatext);
      this.add(jsptext);

// =========================================================
      //==jTextAreaRSP==//
      jTextAreaRSP.setWrapStyleWord(true);
      jTextAreaRSP.setTabSize(2);
      jTextAreaRSP.setLineWrap(true);
      jTextAreaRSP.setVisible(true);
      jTextAreaRSP.setEditable(true);
      jTextAreaRSP.setForeground(new Color(187, 0, 0));
      jTextAreaRSP.setFont(new Font("Dialog", 1, 12));
      //==xmlRSPscrlpane==//
      xmlRSPscrlpane.setLocation(new Point(20, 400));
      // The response pane uses a fixed y of 400 rather than rowY. It stays 10 pixels below the
      // text pane, which ends at 390, only while the rows above keep their present heights.
      scrlpaneX = 675;
      scrlpaneY = 85;
      xmlRSPscrlpane.setSize(new Dimension(scrlpaneX, scrlpaneY));
      xmlRSPscrlpane.setVerticalScrollBarPolicy(ScrollPaneConstants.
                                                VERTICAL_SCROLLBAR_ALWAYS);
      xmlRSPscrlpane.setVisible(true);
      xmlRSPscrlpane.
          setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      xmlRSPscrlpane.getViewport().add(jTextAreaRSP);
      this.add(xmlRSPscrlpane);
    }

    /**
     * Copies the form into emailobject, clears the response pane and hands it over, then sends.
     * Failure appends the error text and shows a help box. Success appends the result string and
     * refreshes the comm tab.
     */
    void sendrequest(boolean showhtml) {

      boolean rtncode;
      emailobject.setTo(jtfto.getText());
      emailobject.setCc(jtfcc.getText());
      emailobject.setSubject(jtfsubject.getText());
      emailobject.setHTMLcontent(jtahtml.getText());
      emailobject.setTextContent(jtatext.getText());
      // The combo box starts at index 0, so an envelope code is always chosen. An index outside 0
      // to 3 would leave the previous code on emailobject.
      switch (jcbenvelope.getSelectedIndex()) {
        case 0:
          emailobject.setEnvelope("N");
          break;
        case 1:
          emailobject.setEnvelope("T");
          break;
        case 2:
          emailobject.setEnvelope("B");
          break;
        case 3:
          emailobject.setEnvelope("Y");
          break;
      }
      if (jcbRtnRcpt.isSelected()) {
        emailobject.setReturnReceipt(true);
      }
      else {
        emailobject.setReturnReceipt(false);
      }

      // Cleared before it is handed to emailobject with its size, so each send starts from an
      // empty pane.
      jTextAreaRSP.setText("");
      emailobject.setRequestMsgArea(jTextAreaRSP, 0, 0, scrlpaneX, scrlpaneY);
      if (showhtml) {
        rtncode = emailobject.sendWithPopup("This is a POPUP title");
      }
      else {
        rtncode = emailobject.send();
      }

      // On failure the form keeps its values, so the user can correct and resend. The error text
      // is painted at once so it is visible while the modal message box is up.
      if (!rtncode) {
        jTextAreaRSP.append(emailobject.lastErrorText);
        jTextAreaRSP.paintImmediately(0, 0, scrlpaneX, scrlpaneY);

        JOptionPane.showMessageDialog(this,
                                      "There was a problem connecting to the P3Software Server from your computer.\n"
                                      +
                                      "1) Make sure your computer has an established Internet connection.\n"
                                      +
                                      "2) If you are connected, your local network may be protected by a\n" +
                                      "   Proxy server. If so, you will need to enter your proxy server information\n"
                                      +
                                      "   in My Settings before connecting to the P3Software Server.\r\n" +
                                      emailobject.lastErrorText,
                                      "Problem Establishing Server Connection",
                                      JOptionPane.INFORMATION_MESSAGE);

        // Returning here skips the comm tab refresh and the two trailing calls on emailobject.
        return;
      }

      String rsp;

      rsp = emailobject.getRequestResultString();

      // The handler still runs on the event thread, so paintImmediately is what makes the appended
      // result appear before the comm tab update below.
      jTextAreaRSP.append(rsp);
      jTextAreaRSP.paintImmediately(0, 0, scrlpaneX, scrlpaneY);

      // Routes emailobject.errortext into the comm tab under a status header. If
      // Global.serverRequest is null, that tab shows its placeholder instead and the message is
      // not displayed.
      owner.commTestPanel.filltxtareaMsginMid(emailobject.errortext);
      // Called with empty arguments after every successful send; the failure path has already
      // returned.
      emailobject.addAttachment("", "");
      emailobject.addHTMLImage("", "", "");
    }
  }

  /**
   * Sends the raw contents of the request pane as a GeneralEmail server request. The Load Packet
   * and Insert Binary listeners each receive this panel, and the response pane shows either the
   * error text or the reply.
   */
  public static class EmailTestPanel
      extends JPanel {

    final private GeneralTest_Dialog owner;

    /**
     * Replaced by a new ServerRequest on every send, so no request state carries over between
     * sends.
     */
    ServerRequest serverrequest = null;
    JLabel jlabel_plan = new JLabel("");
    JLabel jlabel_title = new JLabel("");
    JLabel jlabel_status = new JLabel("");
    JButton LoadPacket = new JButton();
    JButton LoadBinary = new JButton();
    JButton SendPacket = new JButton();

    JTextArea jTextAreaREQ = new JTextArea();
    JScrollPane xmlREQscrlpane = new JScrollPane();

    Util_Clean_Text jTextAreaRSP = new Util_Clean_Text();
    JScrollPane xmlRSPscrlpane = new JScrollPane();

    int scrlpaneX = 0, scrlpaneY = 0;

    String mainrqst = "";

    /**
     * Load Packet at y 25 and Insert Binary at y 50 stack on the left, with Send Packet beside
     * Load Packet. The request pane spans y 105 to 235 and the response pane y 300 to 485.
     */
    public EmailTestPanel(GeneralTest_Dialog dialog) {
      owner = dialog;
      this.setBorder(new EtchedBorder());
      this.setLayout(null);
      this.setSize(new Dimension(700, 500));
      //==jlabel_title==//
      jlabel_title.setLocation(new Point(5, 5));
      jlabel_title.setSize(new Dimension(125, 20));
      jlabel_title.setText("New General Email Test");
      jlabel_title.setVisible(true);
      jlabel_title.setFont(new Font("Dialog", 1, 12));
      jlabel_title.setHorizontalAlignment(SwingConstants.LEFT);
      this.add(jlabel_title);
      //==jlabel_plan==//
      jlabel_plan.setLocation(new Point(135, 5));
      jlabel_plan.setSize(new Dimension(120, 20));
      jlabel_plan.setText("jlabel_plan label");
      jlabel_plan.setVisible(true);
      jlabel_plan.setFont(new Font("Dialog", 1, 12));
      jlabel_plan.setHorizontalAlignment(SwingConstants.LEFT);
      this.add(jlabel_plan);
      //==jlabel_status==//
      jlabel_status.setLocation(new Point(260, 5));
      jlabel_status.setSize(new Dimension(400, 20));
      jlabel_status.setText("jlabel_status label");
      jlabel_status.setVisible(true);
      jlabel_status.setFont(new Font("Dialog", 1, 12));
      jlabel_status.setHorizontalAlignment(SwingConstants.LEFT);
      this.add(jlabel_status);
      //==LoadBinary==//
      LoadBinary.setLocation(new Point(20, 50));
      LoadBinary.setSize(new Dimension(150, 20));
      LoadBinary.setText("Insert Binary");
      LoadBinary.setVisible(true);
      this.add(LoadBinary);
      LoadBinary.addActionListener(new GeneralTest_InsertBinaryListener(this));
      //==LoadPacket==//
      LoadPacket.setLocation(new Point(20, 25));
      LoadPacket.setSize(new Dimension(150, 20));
      LoadPacket.setText("Load Packet");
      LoadPacket.setVisible(true);
      this.add(LoadPacket);
      LoadPacket.addActionListener(new GeneralTest_LoadPacketListener(this));
      //==SendPacket==//
      SendPacket.setLocation(new Point(175, 25));
      SendPacket.setSize(new Dimension(150, 20));
      SendPacket.setText("Send Packet");
      SendPacket.setVisible(true);
      this.add(SendPacket);
      SendPacket.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          sendrequest();
        }
      });
      //==jTextAreaREQ==//
      jTextAreaREQ.setWrapStyleWord(true);
      jTextAreaREQ.setTabSize(2);
      jTextAreaREQ.setLineWrap(true);
      jTextAreaREQ.setVisible(true);
      jTextAreaREQ.setEditable(true);
      jTextAreaREQ.setForeground(new Color(187, 0, 0));
      jTextAreaREQ.setFont(new Font("Dialog", 1, 12));
      jTextAreaREQ.setText("");
      //==xmlREQscrlpane==//
      xmlREQscrlpane.setLocation(new Point(20, 105));
      xmlREQscrlpane.setSize(new Dimension(675, 130));
      xmlREQscrlpane.setVerticalScrollBarPolicy(ScrollPaneConstants.
                                                VERTICAL_SCROLLBAR_ALWAYS);
      xmlREQscrlpane.setVisible(true);
      xmlREQscrlpane.setHorizontalScrollBarPolicy(JScrollPane.
                                                  HORIZONTAL_SCROLLBAR_ALWAYS);
      xmlREQscrlpane.getViewport().add(jTextAreaREQ);
      this.add(xmlREQscrlpane);
      //==jTextAreaRSP==//
      jTextAreaRSP.setWrapStyleWord(true);
      jTextAreaRSP.setTabSize(2);
      jTextAreaRSP.setLineWrap(true);
      jTextAreaRSP.setVisible(true);
      jTextAreaRSP.setEditable(true);
      jTextAreaRSP.setForeground(new Color(187, 0, 0));
      jTextAreaRSP.setFont(new Font("Dialog", 1, 12));
      //==xmlRSPscrlpane==//
      xmlRSPscrlpane.setLocation(new Point(20, 300));
      scrlpaneX = 675;
      scrlpaneY = 185;
      xmlRSPscrlpane.setSize(new Dimension(scrlpaneX, scrlpaneY));
      xmlRSPscrlpane.setVerticalScrollBarPolicy(ScrollPaneConstants.
                                                VERTICAL_SCROLLBAR_ALWAYS);
      xmlRSPscrlpane.setVisible(true);
      xmlRSPscrlpane.
          setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      xmlRSPscrlpane.getViewport().add(jTextAreaRSP);
      this.add(xmlRSPscrlpane);
    }

    /**
     * Sends the request text as typed and shows the reply. The request pane is not cleared, so the
     * same packet can be sent again.
     */
    void sendrequest() {

      String rsp;

      // rsp first holds the outgoing request body and is reused below for the reply.
      rsp = jTextAreaREQ.getText();
      serverrequest = new ServerRequest();
      jTextAreaRSP.setText("");
      serverrequest.setRequestType("GeneralEmail", rsp);
      serverrequest.setRequestMsgArea(jTextAreaRSP, 0, 0, scrlpaneX, scrlpaneY);
      // On failure the error text is painted before the modal help box, and the method returns
      // without closing the URL or touching the comm tab.
      if (!serverrequest.doRequest()) {
        jTextAreaRSP.append(serverrequest.lastErrorText);
        jTextAreaRSP.paintImmediately(0, 0, scrlpaneX, scrlpaneY);

        JOptionPane.showMessageDialog(this,
                                      "There was a problem connecting to the P3Software Server from your computer.\n"
                                      +
                                      "1) Make sure your computer has an established Internet connection.\n"
                                      +
                                      "2) If you are connected, your local network may be protected by a\n" +
                                      "   Proxy server. If so, you will need to enter your proxy server information\n"
                                      +
                                      "   in My Settings before connecting to the P3Software Server.\r\n" +
                                      serverrequest.lastErrorText,
                                      "Problem Establishing Server Connection",
                                      JOptionPane.INFORMATION_MESSAGE);

        return;
      }

      // The result string is read before closeURL is called. The comm tab is then refreshed from
      // Global.serverRequest, which is a separate reference from this local serverrequest.
      rsp = serverrequest.getRequestResultString();
      serverrequest.closeURL();

      jTextAreaRSP.append(rsp);
      jTextAreaRSP.paintImmediately(0, 0, scrlpaneX, scrlpaneY);

      owner.commTestPanel.filltxtarea();
    }
  }

  /**
   * Shows the state of Global.serverRequest: the upper pane holds the request node plus packet,
   * the lower pane holds the raw response, and two buttons open the sent or received packet file
   * through Global.fso.
   */
  public static class CommTestPanel
      extends JPanel {

    final private GeneralTest_Dialog owner;

    JLabel jlabel_plan = new JLabel("");
    JLabel jlabel_title = new JLabel("Last Comm Request");
    JLabel jlabel_status = new JLabel("");
    JButton BrowseOut = new JButton();
    JButton BrowseIn = new JButton();

    JTextArea jTextAreaREQ = new JTextArea();
    JScrollPane xmlREQscrlpane = new JScrollPane();

    JTextArea jTextAreaRSP = new JTextArea();
    JScrollPane xmlRSPscrlpane = new JScrollPane();

    public CommTestPanel( GeneralTest_Dialog dialog ) {
      owner = dialog;
      this.setBorder(new EtchedBorder());
      this.setLayout(null);
      this.setSize(new Dimension(700, 500));
      //==jlabel_plan==//
      jlabel_plan.setSize(new Dimension(340, 20));
      jlabel_plan.setLocation(new Point(5, 5));
      jlabel_plan.setVisible(true);
      jlabel_plan.setFont(new Font("Dialog", 1, 12));
      jlabel_plan.setHorizontalAlignment(SwingConstants.LEFT);
      this.add(jlabel_plan);
      //==jlabel_title==//
      jlabel_title.setSize(new Dimension(120, 20));
      jlabel_title.setLocation(new Point(350, 5));
      jlabel_title.setVisible(true);
      jlabel_title.setFont(new Font("Dialog", 1, 12));
      jlabel_title.setHorizontalAlignment(SwingConstants.LEFT);
      this.add(jlabel_title);
      //==jlabel_status==//
      jlabel_status.setSize(new Dimension(660, 20));
      jlabel_status.setLocation(new Point(20, 275));
      jlabel_status.setVisible(true);
      jlabel_status.setFont(new Font("Dialog", 1, 12));
      jlabel_status.setHorizontalAlignment(SwingConstants.LEFT);
      this.add(jlabel_status);
      //==BrowseOut==//
      BrowseOut.setLocation(new Point(20, 25));
      BrowseOut.setSize(new Dimension(150, 20));
      BrowseOut.setText("Sent Packet");
      BrowseOut.setVisible(true);
      this.add(BrowseOut);
      BrowseOut.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Both buttons return silently when no request exists. Otherwise they point Global.fso
          // at packetFullName or replyFullName and show it, so the file shown is whatever the last
          // request recorded.
          if (Global.serverRequest == null) {
            return;
          }
          Global.fso.setFileName(Global.serverRequest.packetFullName);
          Global.fso.setVisible(true);
        }
      });
      //==BrowseIn==//
      BrowseIn.setLocation(new Point(175, 25));
      BrowseIn.setSize(new Dimension(150, 20));
      BrowseIn.setText("Rcvd Packet");
      BrowseIn.setVisible(true);
      this.add(BrowseIn);
      BrowseIn.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (Global.serverRequest == null) {
            return;
          }
          Global.fso.setFileName(Global.serverRequest.replyFullName);
          Global.fso.setVisible(true);
        }
      });      //==jTextAreaREQ==//
      jTextAreaREQ.setWrapStyleWord(true);
      jTextAreaREQ.setTabSize(2);
      jTextAreaREQ.setLineWrap(true);
      jTextAreaREQ.setVisible(true);
      jTextAreaREQ.setEditable(true);
      jTextAreaREQ.setForeground(new Color(187, 0, 0));
      jTextAreaREQ.setFont(new Font("Dialog", 1, 12));
      //==xmlREQscrlpane==//
      xmlREQscrlpane.setLocation(new Point(20, 55));
      xmlREQscrlpane.setSize(new Dimension(675, 215));
      xmlREQscrlpane.setVerticalScrollBarPolicy(ScrollPaneConstants.
                                                VERTICAL_SCROLLBAR_ALWAYS);
      xmlREQscrlpane.setVisible(true);
      xmlREQscrlpane.setHorizontalScrollBarPolicy(JScrollPane.
                                                  HORIZONTAL_SCROLLBAR_ALWAYS);
      xmlREQscrlpane.getViewport().add(jTextAreaREQ);
      this.add(xmlREQscrlpane);
      //==jTextAreaRSP==//
      jTextAreaRSP.setWrapStyleWord(true);
      jTextAreaRSP.setTabSize(2);
      jTextAreaRSP.setLineWrap(true);
      jTextAreaRSP.setVisible(true);
      jTextAreaRSP.setEditable(true);
      jTextAreaRSP.setForeground(new Color(187, 0, 0));
      jTextAreaRSP.setFont(new Font("Dialog", 1, 12));
      //==xmlRSPscrlpane==//
      xmlRSPscrlpane.setLocation(new Point(20, 300));
      xmlRSPscrlpane.setSize(new Dimension(675, 185));
      xmlRSPscrlpane.setVerticalScrollBarPolicy(ScrollPaneConstants.
                                                VERTICAL_SCROLLBAR_ALWAYS);
      xmlRSPscrlpane.setVisible(true);
      xmlRSPscrlpane.setHorizontalScrollBarPolicy(JScrollPane.
          HORIZONTAL_SCROLLBAR_ALWAYS);
      xmlRSPscrlpane.getViewport().add(jTextAreaRSP);
      this.add(xmlRSPscrlpane);

      // Filled once at construction. After that, only the email panels call filltxtarea or
      // filltxtareaMsginMid, so this tab can show an older request until one of them runs.
      filltxtarea();
    }

    /**
     * With no request, the plan label and both panes are reset, but jlabel_status keeps its
     * previous text. Otherwise the request pane shows requestNode and requestPacket joined with
     * nothing between them.
     */
    void filltxtarea() {
      if( Global.serverRequest == null )
      {
      	jlabel_plan.setText("");
      	jTextAreaREQ.setText( "No Comm object" );
      	jTextAreaRSP.setText( "No Comm object" );
      	return;
      }

      jlabel_plan.setText("Comm URL: " + owner.user.getComURL() );
      jlabel_status.setText("" + Global.serverRequest.lastErrorText);
      jTextAreaREQ.setText( Global.serverRequest.requestNode +
      	Global.serverRequest.requestPacket );
      jTextAreaRSP.setText( Global.serverRequest.requestRawResponse );
    }

    /**
     * Same as filltxtarea, except the request pane also gets a dashed Status Messages header and
     * the message after the packet. For example, the message sent yields the packet, then
     * "--------------------  Status Messages  ----------------------", a newline and sent.
     */
    void filltxtareaMsginMid(String message){

    	if( Global.serverRequest == null ){
            jlabel_plan.setText("");
            jTextAreaREQ.setText( "No Comm object" );
            jTextAreaRSP.setText( "No Comm object" );
            return;
          }

          jlabel_plan.setText("Comm URL: " + owner.user.getComURL() );
          jlabel_status.setText("" + Global.serverRequest.lastErrorText);
          jTextAreaREQ.setText( Global.serverRequest.requestNode +
                  Global.serverRequest.requestPacket + " --------------------  " +
                  "Status Messages  ----------------------\n" + message);
          jTextAreaRSP.setText( Global.serverRequest.requestRawResponse );

    }
  }

  /**
   * Assorted job-number, lock and RFQ tools that share one log pane on the left and a column of
   * buttons with input fields beside them.
   */
  public static class MiscPanel extends JPanel {
    final GeneralTest_Dialog owner;

    JLabel jLabel_title = new JLabel();
    JTextArea jTextArea1 = new JTextArea();
    JScrollPane jScrollPane1 = new JScrollPane();
    JTextField jTF1 = new JTextField();
    JTextField jTFrfqid = new JTextField();
    JTextField jTFrfqst = new JTextField();
    JButton butt1 = new JButton();
    JButton butset = new JButton();
    JTextField jTFjobnumi = new JTextField();
    JTextField jTFjobnumo = new JTextField();
    JButton butgetlockinfo = new JButton();
    JTextField jTFlockname = new JTextField();
    JButton butt2 = new JButton();
    JButton buttrfqreset = new JButton();

    public MiscPanel(GeneralTest_Dialog own) {
      owner = own;

      this.setBorder( new EtchedBorder() );
      this.setLayout(null);
      this.setSize(new Dimension(700, 500));

      jTextArea1.setText("No text yet");
      jTextArea1.setWrapStyleWord(true);
      jTextArea1.setTabSize(2);
      jTextArea1.setLineWrap(true);
      jTextArea1.setVisible(true);
      // The log cannot be edited or focused. The handlers only append to it, except resetStatus,
      // which clears it after a reset.
      jTextArea1.setEditable(false);
      jTextArea1.setRequestFocusEnabled(false);
      jTextArea1.setOpaque(false);
      jTextArea1.setForeground(new Color(0, 0, 0) );
      jTextArea1.setFont(new Font("Dialog", 1, 12));
      jScrollPane1.getViewport().add(jTextArea1);
      jScrollPane1.setLocation( new Point( 20, 20 ) );
      jScrollPane1.setSize(new Dimension( 300, 150 ) );
      jScrollPane1.setVisible(true);
      jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      this.add(jScrollPane1);

      // Each tool row starts at yOffsetA and advances it by 30, so the buttons sit at x 340 on
      // rows 20, 50, 80, 110 and 140, with their fields at x 535.
      int yOffsetA = 20;

      butt2.setLocation(new Point(340, yOffsetA));
      butt2.setSize(new Dimension( 190, 30 ) );
      butt2.setText("Execute command");
      butt2.setToolTipText("Execute command in jTF1");
      butt2.setVisible(true);
      this.add(butt2);
      butt2.addActionListener( new GeneralTest_ExecCommandListener(this) );
      jTF1.setLocation(new Point(535, yOffsetA));
      jTF1.setSize(new Dimension(100, 25));
      jTF1.setVisible(true);
      jTF1.setText("");
      jTF1.setToolTipText("jTF1");
      this.add(jTF1);
      yOffsetA += 30;

      buttrfqreset.setLocation(new Point(340, yOffsetA));
      buttrfqreset.setSize(new Dimension( 190, 30 ) );
      buttrfqreset.setText("Reset RFQ Status");
      buttrfqreset.setVisible(true);
      this.add(buttrfqreset);
      buttrfqreset.addActionListener( new GeneralTest_ResetRFQStatusListener(this) );
      jTFrfqid.setLocation( new Point( 535, yOffsetA ) );
      jTFrfqid.setVisible(true);
      jTFrfqid.setSize(new Dimension( 50, 25 ) );
      jTFrfqid.setText( "" );
      jTFrfqid.setToolTipText("Id of RFQ to reset" );
      this.add(jTFrfqid);
      jTFrfqst.setLocation( new Point( 590, yOffsetA ) );
      jTFrfqst.setSize(new Dimension( 50, 25 ) );
      jTFrfqst.setVisible(true);
      jTFrfqst.setText( "" );
      jTFrfqst.setToolTipText("RFQ status - must be O R F" );
      this.add(jTFrfqst);
      yOffsetA += 30;

      // Runs while the panel is built, whether or not its tab is later shown. The log then records
      // the index, max and lead fields as they stand after that call.
      owner.user.getsetAutoJobNum( "*", "", "" );
      jTextArea1.append( "\nIndex: " + owner.user.autoJobNumIndex + " max: "
          + owner.user.autoJobNumMax + " lead: " + owner.user.autoJobNumLead );
      butt1.setLocation(new Point(340, yOffsetA));
      butt1.setSize(new Dimension( 190, 30 ) );
      butt1.setText("Show Job Number");
      butt1.setVisible(true);
      this.add(butt1);
      // Show Job Number is the only button here bound to an inner handler; the other buttons use
      // GeneralTest listener classes that receive this panel.
      butt1.addActionListener( new ActionListener() {
        public void actionPerformed( ActionEvent e ) {
          jscript_getJobNum(e);
        }
      });
      jTFjobnumi.setLocation(new Point(535, yOffsetA));
      jTFjobnumi.setVisible(false);
      jTFjobnumi.setSize(new Dimension( 50, 25 ) );
      jTFjobnumi.setText("");
      jTFjobnumi.setToolTipText("Job number to set");
      this.add(jTFjobnumi);
      yOffsetA += 30;

      butset.setLocation(new Point(340, yOffsetA));
      butset.setSize(new Dimension( 190, 30 ) );
      butset.setText("Store Job Number");
      butset.setVisible(true);
      this.add(butset);
      butset.addActionListener( new GeneralTest_StoreJobNumberListener(this) );
      jTFjobnumo.setLocation(new Point(535, yOffsetA));
      jTFjobnumo.setSize(new Dimension(50, 25));
      jTFjobnumo.setVisible(true);
      jTFjobnumo.setText("");
      jTFjobnumo.setToolTipText("Job number read");
      this.add(jTFjobnumo);
      yOffsetA += 30;

      butgetlockinfo.setLocation(new Point(340, yOffsetA));
      butgetlockinfo.setSize(new Dimension( 190, 30 ) );
      butgetlockinfo.setText("Get Lock Info");
      butgetlockinfo.setVisible(true);
      this.add(butgetlockinfo);
      butgetlockinfo.addActionListener( new GeneralTest_LockInfoListener(this) );
      jTFlockname.setLocation(new Point(535, yOffsetA));
      jTFlockname.setSize(new Dimension(150, 25));
      jTFlockname.setVisible(true);
      jTFlockname.setText("4558cfe6.LOK");
      jTFlockname.setToolTipText("Lock name to get info about");
      this.add(jTFlockname);
//====================================================
    }
    /**
     * Builds a Virtualfile from 16 and the typed lock name, logs the name the file reports, then
     * logs what getLockInfo() returns.
     */
    void jscript_lockinfo(ActionEvent e) {
      String command = jTFlockname.getText();
      Virtualfile vf = new Virtualfile( 16, command );
      try {
        jTextArea1.append( "\nGetting info for: " + vf.getName() );
        // Any exception from getLockInfo is reported in the text area instead of being thrown.
        jTextArea1.append( "\nLock Info: " + vf.getLockInfo() );
      } catch( Exception x ) {
        jTextArea1.append( "\nLock Info: Function getInfo returned Exception: " + x );
      }
    }
    /**
     * Asks for confirmation naming the RFQ id and the target status, then hands both fields to
     * Fetch_Prices.resetRFQstatus.
     */
    void resetStatus() {
      String question = "Are you sure you want to reset status for RFQ: " + jTFrfqid.getText() + " to: " + jTFrfqst.getText() + "?";
      String[] options = { "Yes", "No" };
      // The options are Yes and No, with No preselected. showOptionDialog returns the chosen
      // index, so only Yes (index 0, equal to YES_OPTION) continues. Closing the box returns
      // CLOSED_OPTION and aborts.
      if( JOptionPane.showOptionDialog( this, question,
                                      "Reset Job Status", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                                         null, options, options[1] ) != JOptionPane.YES_OPTION ) {
        return;
      }
      // Both fields are passed exactly as typed, including empty text, and the log is cleared only
      // after the call returns.
      Fetch_Prices.resetRFQstatus( jTFrfqid.getText(), jTFrfqst.getText() );
      jTextArea1.setText("");
    }
    /**
     * Logs autoJobNumIndex before calling getMyEnterpriseRecord, so the logged number is the value
     * held before that call; any refreshed value shows only on the next click.
     */
    void jscript_getJobNum(ActionEvent e) {
      jTextArea1.append( "\nJob Number: " + owner.user.autoJobNumIndex );
      owner.user.getMyEnterpriseRecord();
    }
    /**
     * Writes the index into jTFjobnumo both before and after getsetAutoJobNum. The field first
     * shows the old value, then whatever the call leaves in autoJobNumIndex, and the log records
     * the final value.
     */
    void jscript_setJobNum(ActionEvent e) {
      jTFjobnumo.setText( owner.user.autoJobNumIndex );
      Data_User_Settings.get_Pointer().getsetAutoJobNum( "",
                            owner.user.autoJobNumIndex,
                            owner.user.autoJobNumIndex );
      jTFjobnumo.setText( owner.user.autoJobNumIndex );
      jTextArea1.append( "\nSet Job Number: " + owner.user.autoJobNumIndex );

    }
    /**
     * Appends three platform line separators to the log, one per pair of calls.
     */
    void jscript_x( ActionEvent x ) {
      jTextArea1.append("");
      jTextArea1.append("" + System.getProperty("line.separator") + "");
      jTextArea1.append("");
      jTextArea1.append("" + System.getProperty("line.separator") + "");
      jTextArea1.append("");
      jTextArea1.append("" + System.getProperty("line.separator") + "");
    }
  }


  /**
   * Test bench for external accounting requests. The left pane holds an editable XML request, the
   * send button puts the text returned by lstpanel.doTest() in the right pane, and two generator
   * buttons sit in the top row with start and count fields.
   */
  public static class QBPanel1
      extends JPanel {

    final private GeneralTest_Dialog owner;

    JButton crSupButt = new JButton();
    JButton crCltButt = new JButton();
    JLabel jlabel_start = new JLabel("Start");
    JTextField jTFstart = new JTextField();
    JLabel jlabel_number = new JLabel("Number");
    JTextField jTFnumber = new JTextField();
    JLabel jlabel_counter = new JLabel("");
    JButton qbqryButt = new JButton();
    JTextArea jTextArea1 = new JTextArea();
    JScrollPane jScrollPane1 = new JScrollPane();

    JTextArea jTextArea2 = new JTextArea();
    JScrollPane jScrollPane2 = new JScrollPane();

    ExtAcctListPanel lstpanel = null;

    public QBPanel1( GeneralTest_Dialog dialog ) {
      owner = dialog;
      // lstpanel is given the request pane itself, and the send button shows only what its
      // doTest() returns.
      lstpanel = new ExtAcctListPanel( jTextArea1 );
      this.setBorder(new EtchedBorder());
      this.setLayout(null);
      this.setSize(new Dimension(730, 500));
      //==crCltButt==//
      crCltButt.setLocation( new Point( 20, 20 ) );
      crCltButt.setSize(new Dimension(180, 20));
      crCltButt.setText("Create Test Customers");
      crCltButt.setVisible(true);
      this.add(crCltButt);
      //==crSupButt==//
      crSupButt.setLocation(new Point(205, 20));
      crSupButt.setSize(new Dimension(160, 20));
      crSupButt.setText("Create Test Vendors");
      crSupButt.setVisible(true);
      this.add( crSupButt );
      //==jlabel_start==//
      jlabel_start.setLocation(370, 20);
      jlabel_start.setSize(new Dimension(50, 20));
      jlabel_start.setText("Start");
      jlabel_start.setVisible(true);
      jlabel_start.setFont(new Font("Dialog", 1, 12));
      jlabel_start.setHorizontalAlignment(SwingConstants.RIGHT);
      this.add(jlabel_start);
      //==jTFstart==//
      jTFstart.setLocation(420, 20);
      jTFstart.setSize(new Dimension(50, 20));
      jTFstart.setVisible(true);
      // Start and Number both default to 1. Their tooltips describe them as vendor numbers, and
      // the generator listeners receive this panel.
      jTFstart.setText("1");
      jTFstart.setToolTipText("Starting Vendor number");
      this.add(jTFstart);
      //==jlabel_number==//
      jlabel_number.setLocation(470, 20);
      jlabel_number.setSize(new Dimension(70, 20));
      jlabel_number.setText("Number");
      jlabel_number.setVisible(true);
      jlabel_number.setFont(new Font("Dialog", 1, 12));
      jlabel_number.setHorizontalAlignment(SwingConstants.RIGHT);
      this.add(jlabel_number);
      //==jTFnumber==//
      jTFnumber.setLocation(540, 20);
      jTFnumber.setSize(new Dimension(75, 20));
      jTFnumber.setVisible(true);
      jTFnumber.setText("1");
      jTFnumber.setToolTipText("Number of Vendors to generate");
      this.add(jTFnumber);
      //==jlabel_counter==//
      jlabel_counter.setLocation(615, 20);
      jlabel_counter.setSize(new Dimension(85, 20));
      jlabel_counter.setVisible(true);
      jlabel_counter.setFont(new Font("Dialog", 1, 12));
      jlabel_counter.setHorizontalAlignment(SwingConstants.LEFT);
      this.add(jlabel_counter);
      //==QB Xml query==//
      qbqryButt.setLocation(new Point(20, 60));
      qbqryButt.setSize(new Dimension(250, 20));
      qbqryButt.setText("Send request to QuickBooks");
      qbqryButt.setVisible(true);
      this.add(qbqryButt);
      qbqryButt.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // doTest() runs on the event thread inside the click handler, so the panel does not
          // repaint until it returns; its return value replaces the right pane's text.
          String rs = lstpanel.doTest();
          jTextArea2.setText(rs);
        }
      });

      //==JTextArea (xml packet to QuickBooks)==//
      jTextArea1.setText("<?xml version=\"1.0\" ?>\n" +
                         "<?qbxml version=\"4.0\"?>\n" +
                         "<QBXML>\n" +
                         "  <QBXMLMsgsRq onError=\"continueOnError\">\n" +
                         "\t <ItemQueryRq requestID = \"0\" />\n" +

                         "\t <CustomerQueryRq requestID = \"1\">\n" +
                         "\t\t<MaxReturned>3</MaxReturned>\n" +
                         "\t\t<ActiveStatus>ActiveOnly</ActiveStatus>\n" +
                         "\t\t<NameRangeFilter>\n" +
                         "\t\t  <FromName>A</FromName>\n" +
                         "\t\t  <ToName>Z</ToName>\n" +
                         "\t\t</NameRangeFilter>\n" +
                         "\t </CustomerQueryRq>\n" +
                         "  </QBXMLMsgsRq>\n" +
                         "</QBXML>\n" +
                         "");
      // The preset request above holds two queries, with request IDs 0 and 1. The second asks for
      // at most three active customers with names from A to Z.
      jTextArea1.setWrapStyleWord(true);
      jTextArea1.setTabSize(2);
      jTextArea1.setLineWrap(true);
      jTextArea1.setVisible(true);
      jTextArea1.setEditable(true);
      jTextArea1.setOpaque(false);
      jTextArea1.setForeground(new Color(0, 0, 0));
      jTextArea1.setBackground(new Color(255, 255, 255));
      jTextArea1.setFont(new Font("Dialog", 1, 12));
      jScrollPane1.getViewport().add(jTextArea1);
      jScrollPane1.setLocation( new Point( 20, 85 ) );
      jScrollPane1.setSize( new Dimension( 350, 150 ) );
      jScrollPane1.setVisible( true );
      jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.
                                              VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.
          HORIZONTAL_SCROLLBAR_ALWAYS);
      this.add(jScrollPane1);
      //==JTextArea (xml packet from QuickBooks)==//
      jTextArea2.setText("");
      jTextArea2.setWrapStyleWord(true);
      jTextArea2.setTabSize(2);
      jTextArea2.setLineWrap(true);
      jTextArea2.setVisible(true);
      jTextArea2.setEditable(true);
      jTextArea2.setOpaque(false);
      jTextArea2.setForeground(new Color(0, 0, 0));
      jTextArea2.setBackground(new Color(255, 255, 255));
      jTextArea2.setFont(new Font("Dialog", 1, 12));
      jScrollPane2.getViewport().add(jTextArea2);
      jScrollPane2.setLocation( new Point( 375, 85 ) );
      jScrollPane2.setSize( new Dimension( 350, 150 ) );
      jScrollPane2.setVisible( true );
      jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.
                                              VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPane2.setHorizontalScrollBarPolicy(JScrollPane.
          HORIZONTAL_SCROLLBAR_ALWAYS);
      this.add(jScrollPane2);

      crCltButt.addActionListener(new GeneralTest_QBTestCustomersListener(this));
      crSupButt.addActionListener(new GeneralTest_QBTestVendorsListener(this));

      lstpanel.setLocation(new Point(20, 250));
      lstpanel.setVisible(true);
      this.add( lstpanel );

    }
  }

  /**
   * A single table shows either the remote file list or a hex dump of one file, and settable
   * switches between the two column sets. A text view with the same bounds replaces the table
   * while editing. Rows live in rmtVec, which the model reads through panel.rmtVec and which
   * reaches the table through blSorter.
   */
  public static class RemoteTestPanel
      extends JPanel {

    final GeneralTest_Dialog owner;

    JLabel jlabel_plan = new JLabel("NetPlus Test");
    JLabel jlabel_title = new JLabel("");
    JButton jbRmtList = new JButton();
    JButton jbEditFile = new JButton();
    JTable thefilelist;
    JScrollPane bidscrlpane = new JScrollPane();
    JScrollPane txtscrlpane = new JScrollPane();
    JTextArea txtarea = new JTextArea();

    String editingfilename = "";

    /**
     * Holds the rows of whichever view is showing. listfiles clears it, while formatFileContent
     * only appends to it.
     */
    Vector rmtVec = new Vector();
    Vector rmtlistsave = null;
    /**
     * Row selection opens a file only while listflag is true; it starts false.
     */
    boolean listflag = false;
    thefilelist_Table_Model thefilelistTM = new thefilelist_Table_Model(this);
    tableSorter blSorter = null;
    /**
     * Switches editfile from entering the edit view to asking to save; it starts false.
     */
    boolean editing = false;
    /**
     * Holds the decoded contents of the last file read by getAfile; editfile loads this into the
     * text area.
     */
    String filetext = "";
    /**
     * View row of the last selection. Convert it with blSorter.getRealRowAt before indexing
     * rmtVec.
     */
    int selectedRow = -1;

    public RemoteTestPanel( GeneralTest_Dialog dialog ) {
      owner = dialog;
      this.setBorder(new EtchedBorder());
      this.setLayout(null);
      this.setSize(new Dimension(700, 500));

      //==jlabel_plan==//
      jlabel_plan.setSize(new Dimension(120, 20));
      jlabel_plan.setLocation(new Point(5, 5));
      jlabel_plan.setVisible(true);
      jlabel_plan.setFont(new Font("Dialog", 1, 12));
      jlabel_plan.setHorizontalAlignment(SwingConstants.LEFT);
      this.add(jlabel_plan);

      //==jlabel_title==//
      jlabel_title.setSize(new Dimension(120, 20));
      jlabel_title.setLocation(new Point(350, 5));
      jlabel_title.setVisible(true);
      jlabel_title.setFont(new Font("Dialog", 1, 12));
      jlabel_title.setHorizontalAlignment(SwingConstants.LEFT);
      this.add(jlabel_title);

      //==jbRmtList==//
      jbRmtList.setLocation(new Point(130, 5));
      jbRmtList.setSize(new Dimension(100, 25));
      jbRmtList.setText("File List");
      jbRmtList.setVisible(true);
      this.add(jbRmtList);
      jbRmtList.addActionListener(new ListFilesListener(this));

      //==jbEditFile==//
      jbEditFile.setLocation(new Point(235, 5));
      jbEditFile.setSize(new Dimension(100, 25));
      jbEditFile.setText("Edit File");
      jbEditFile.setVisible(false);
      this.add(jbEditFile);
      jbEditFile.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          editfile();
        }
      });

      //==thefilelist==//
      thefilelist = new JTable() {
        // Header tooltips repeat the current model column name. The x position is converted to a
        // view column and then to a model index. Hovering past the last column makes getColumn
        // throw; the empty catch turns that into a null tooltip, which shows nothing.
        protected JTableHeader createDefaultTableHeader() {
          return new JTableHeader(columnModel) {
            public String getToolTipText(MouseEvent me) {
              String txt = null;
              try {
                java.awt.Point p = me.getPoint();
                int index = columnModel.getColumnIndexAtX(p.x);
                int realIndex = columnModel.getColumn(index).getModelIndex();
                Vector cols = thefilelistTM.get_ColumnNames();
                if (cols != null) {
                  txt = ( (String) cols.elementAt(realIndex));
                }
              }
              catch (Exception e) {
              }
              return txt;
            }
          };
        }
      };
      // With auto-resize off, the preferred widths from settable are kept and the horizontal
      // scroll bar handles any overflow.
      thefilelist.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      // The table reads through blSorter, which maps view rows to rmtVec rows; header clicks
      // re-sort through the listener added next.
      blSorter = new tableSorter(this, thefilelistTM);
      thefilelist.setModel(blSorter);
      blSorter.addMouseListenerToHeaderInTable(thefilelist);
      thefilelist.setFont(new Font("Monospaced", 1, 11));
      ListSelectionModel rowSMa = thefilelist.getSelectionModel();
      rowSMa.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          //Ignore extra messages.
          if (e.getValueIsAdjusting()) {
            // Only the final event of a selection gesture is handled, and an empty selection is
            // ignored.
            return;
          }
          ListSelectionModel lsm = (ListSelectionModel)e.getSource();
          if (lsm.isSelectionEmpty()) {
          }
          else {
            selectedRow = lsm.getMinSelectionIndex();
            if (selectedRow < 0) {
              return;
            }
            if (listflag) { // this is a hit on a filename
              // The view row is mapped to the model row first, because after a header sort the two
              // differ.
              getAfile( (remoteListItem) rmtVec.elementAt(blSorter.getRealRowAt(selectedRow)));
            }
          }
        }
      });
      // Selecting row 0 at build time has no visible effect, because rmtVec is empty and listflag
      // is false.
      rowSMa.setSelectionInterval(0, 0);
      thefilelist.addMouseListener(new GeneralTest_FileDumpListener(this)); //=JTable events

      //==bidscrlpane==//
      bidscrlpane.setLocation(new Point(20, 55));
      bidscrlpane.setSize(new Dimension(675, 430));
      bidscrlpane.setVerticalScrollBarPolicy(ScrollPaneConstants.
                                             VERTICAL_SCROLLBAR_ALWAYS);
      bidscrlpane.setVisible(true);
      bidscrlpane.
          setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      // settable(0) runs before the table joins the viewport, so the file-list columns and widths
      // are in place from the first display.
      settable(0);
      bidscrlpane.getViewport().add(thefilelist);
      this.add(bidscrlpane);
      //==txtarea==//
      txtarea.setWrapStyleWord(true);
      txtarea.setTabSize(2);
      txtarea.setLineWrap(true);
      txtarea.setVisible(true);
      txtarea.setEditable(true);
      txtarea.setOpaque(true);
      txtarea.setForeground(new Color(0, 0, 0));
      txtarea.setBackground(new Color(255, 255, 255));
      txtarea.setFont(new Font("Dialog", 0, 12));
      //==txtscrlpane==//
      txtscrlpane.setLocation(new Point(20, 55));
      txtscrlpane.setSize(new Dimension(675, 430));
      txtscrlpane.setVerticalScrollBarPolicy(ScrollPaneConstants.
                                             VERTICAL_SCROLLBAR_ALWAYS);
      // The text view has the same bounds as the table pane and starts hidden; editfile swaps
      // their visibility.
      txtscrlpane.setVisible(false);
      txtscrlpane.
          setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      txtscrlpane.getViewport().add(txtarea);
      this.add(txtscrlpane);
    }

    /**
     * Works in two phases. The first press loads filetext into the text area and swaps the views.
     * Each later press asks to save and writes the text under editingfilename.
     */
    void editfile() {
      if (editing) {
        String edm1 = "Are you sure you want to save: " + editingfilename;
        String[] qopts = {
          "Yes", "No"
        };
        int j = JOptionPane.showOptionDialog(this, edm1,
                                             "Save Edited File", JOptionPane.YES_NO_OPTION,
                                             JOptionPane.WARNING_MESSAGE, null,
                                             qopts, qopts[1]);

        // j is 0 only for Yes. No returns 1 and closing the box returns -1, and both count as No.
        String editcanc = j == 0 ? "Yes" : "No";
        if (!editcanc.equals("Yes")) {
          return;
        }

        // The file is built from 8 and the name recorded by getAfile. A false writeString and any
        // exception are each reported. In every case editing stays true, so the next press asks to
        // save again.
        Virtualfile file = new Virtualfile(8, editingfilename);

        try {
          filetext = this.txtarea.getText();

          boolean rtn = file.writeString(filetext);
          if (!rtn) {
            JOptionPane.showMessageDialog(this,
                                          "Writestring failed saving " + this.editingfilename, "Save Error", 0);
          }
        }
        catch (java.io.IOException e) {
          JOptionPane.showMessageDialog(this,
                                        "IO Exception Error saving " + this.editingfilename +
                                        "\n" + e.getMessage(), "Save Error", 0);
        }
        catch (Exception e) {
          JOptionPane.showMessageDialog(this,
                                        "Exception Error saving " + this.editingfilename + "\n" +
                                        e.getMessage(), "Save Error", 0);
        }
        return;
      }
      // First press: load filetext, relabel the button Save and swap the table for the text view.
      // From then on editing stays true.
      this.txtarea.setText(filetext);
      jbEditFile.setText("Save");
      this.bidscrlpane.setVisible(false);
      this.txtscrlpane.setVisible(true);
      editing = true;
    }

    /**
     * Fills rmtVec with hex-dump rows of 16 bytes. Column 1 is the offset as at least four hex
     * digits, column 2 the bytes as characters and column 3 as two-digit hex, each followed by a
     * space. A size of 0 returns without touching the table.
     */
    void formatFileContent(remoteListItem rit) {
      if (rit.fsize == 0) {
        return;
      }

      remoteListItem newitem = null;
      int jip1 = 0;
      // jipr counts the bytes in the current 16-byte row and starts at 16, so the first byte opens
      // a row. jip1 counts the bytes in the current record and only matters for project.inx.
      int jipr = 16;
      int isapjtable = 0;
      if (rit.listitem1.equals("project.inx")) {
        isapjtable = 1;
      }

      settable(1);
      // For project.inx, a header row labelled 0000 | 0000 is added with jipr 15 and jip1 -1. Byte
      // 0 therefore lands alone in that row, and normal rows then start at offset 1, 17, 33 and so
      // on.
      if (isapjtable == 1) {
        newitem = new remoteListItem();
        rmtVec.addElement(newitem);
        jip1 = -1;
        jipr = 15;
        newitem.listitem1 = "0000 | 0000";
      }
      for (int i = 0; i < rit.fsize; ) {
        if (jipr >= 16) {
          jipr = 0;
          newitem = new remoteListItem();
          rmtVec.addElement(newitem);
          String disk_offset = Integer.toHexString(i);
          while( disk_offset.length() < 4 ) {
            disk_offset = "0" + disk_offset;
          }
          newitem.listitem1 = disk_offset; // save the offset
          if( isapjtable == 1 && i == 0 ) { // only in the first one.
            if( i == 1 )
            {
              jip1 = 0;
            }
            disk_offset = Integer.toHexString( jip1 );
            while( disk_offset.length() < 4 ) {
              disk_offset = "0" + disk_offset;
            }
            newitem.listitem1 = newitem.listitem1 + " - " + disk_offset;
          }
        }


        // Only for project.inx: after 225 bytes the record restarts with a row labelled offset *
        // 0000. Starting at byte 1, the first record spans bytes 1 to 225, so the next row is 00e2
        // * 0000. Because 225 is 14 times 16 plus 1, each record's last row holds a single byte.
        if (isapjtable == 1 && jip1 >= 225) {
          jip1 = 0;
          jipr = 0;
          newitem = new remoteListItem();
          rmtVec.addElement(newitem);
          String disk_offset = Integer.toHexString(i);
          while( disk_offset.length() < 4 ) {
            disk_offset = "0" + disk_offset;
          }
          newitem.listitem1 = disk_offset; // save the offset
          disk_offset = Integer.toHexString(jip1);
          while( disk_offset.length() < 4 ) {
            disk_offset = "0" + disk_offset;
          }
          newitem.listitem1 = newitem.listitem1 + " * " + disk_offset;
        }
        // Byte values are signed, so toHexString of a negative byte gives eight digits, and only
        // the last two are kept. For example, 0xE9 is -23, which becomes ffffffe9 and then e9,
        // while 0x41 gives 41 and the character A.
        int fchar = (int) rit.filecontent[i];
        String tns = Integer.toHexString(fchar);
        if (tns.length() > 2) {
          tns = tns.substring(tns.length() - 2);
        }
        if (tns.length() == 1) {
          tns = "0" + tns;
        }
        newitem.listitem3 += tns + " ";
        // Bytes below the space character, including every negative byte (0x80 and above), show as
        // a dot in the character column.
        if (fchar < ' ') {
          fchar = '.';
        }
        if (fchar < 0) {
          fchar = '.';
        }
        newitem.listitem2 += "" + (char) fchar + " ";
        i++;
        jipr++;
        jip1++;
      }
      // The indexes are resized to the new row count before listeners hear of the change, so the
      // table never asks the sorter for a row it has no index for.
      this.blSorter.reallocateIndexes();
      this.thefilelistTM.fireTableDataChanged();
    }

    /**
     * typ 0 selects the file-list columns and typ 1 the dump columns. Any other value only
     * refreshes the table's grid and spacing.
     */
    void settable(int typ) {
      DefaultTableCellRenderer labl = new DefaultTableCellRenderer();
      labl.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
      DefaultTableCellRenderer labrh = new DefaultTableCellRenderer();
      labrh.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      if( typ == 0 ) {
        thefilelistTM.setcolnames(typ);
        // A structure change lets the table rebuild its columns, and a rebuilt column model loses
        // earlier widths and renderers, so they are applied after the event.
        this.thefilelistTM.fireTableStructureChanged();
        TableColumn column = null;
        // File Name is right-aligned at width 75, the extension is centered at 100 and the type is
        // centered at 300.
        for (int i = 0; i < thefilelistTM.columnNames.size(); i++) {
          switch (i) {
            case 0:
              column = thefilelist.getColumnModel().getColumn(i);
              column.setPreferredWidth(75);
              column.setCellRenderer(labrh);
              break;
            case 1:
              column = thefilelist.getColumnModel().getColumn(i);
              column.setPreferredWidth(100);
              column.setCellRenderer(labl);
              break;
            case 2:
              column = thefilelist.getColumnModel().getColumn(i);
              column.setWidth(300);
              column.setPreferredWidth(300);
              column.setCellRenderer(labl);
              break;
          }
        }
      }
      // Dump columns: the offset is right-aligned at width 50, and the character and hex columns
      // are 200 each with the default renderer.
      if( typ == 1 ) {
        thefilelistTM.setcolnames(typ);
        this.thefilelistTM.fireTableStructureChanged();
        int i = 0;
        thefilelist.getColumnModel().getColumn(i).setWidth(50);
        thefilelist.getColumnModel().getColumn(i).setPreferredWidth(50);
        thefilelist.getColumnModel().getColumn(i).setCellRenderer(labrh);
        i = 1;
        thefilelist.getColumnModel().getColumn(i).setWidth(200);
        thefilelist.getColumnModel().getColumn(i).setPreferredWidth(200);
        i = 2;
        thefilelist.getColumnModel().getColumn(i).setWidth(200);
        thefilelist.getColumnModel().getColumn(i).setPreferredWidth(200);
      }
      this.thefilelist.repaint();
      // Zero cell spacing with only horizontal grid lines keeps the dump columns packed.
      this.thefilelist.setIntercellSpacing(new Dimension(0, 0));
      this.thefilelist.setVisible(true);
      thefilelist.setShowVerticalLines(false);
      thefilelist.setShowHorizontalLines(true);
    }

    /**
     * Lists remote file names into rmtVec with a guessed type, using a wait cursor, and hides Edit
     * File until a file is opened.
     */
    protected void listfiles()
    {
      this.setCursor(Cursor.getPredefinedCursor( java.awt.Cursor.WAIT_CURSOR ));

      settable( 0 );
      // The names come from a Virtualfile built from 9, an empty name and 1.
      Virtualfile file = new Virtualfile( 9, "", 1 );
      remoteListItem newitem;
      int count = 0;
      int len;
      String fnam, ext;
      String[] flist;
      jbEditFile.setVisible( false );

      try {
        flist = file.getFileNames();
        count = flist.length;
        rmtVec.clear();
        for( int i = 0; i < count; i++ ) {
          fnam = flist[i];
          len = fnam.length();
          // Names shorter than 4 characters are skipped, because the extension is taken as the
          // last three characters.
          if( len < 4 ) {
            continue;
          }
          newitem = new remoteListItem();
          rmtVec.addElement( newitem );
          newitem.listitem1 = fnam;
          // For 00000812.PRJ the extension is PRJ and the type is Job. Matches are case-sensitive,
          // so a name ending in prj stays Unknown.
          ext = fnam.substring( len - 3 );
          newitem.listitem2 = ext;
          newitem.listitem3  = "Unknown";
          if( ext.equals( "PRJ" ) ) {
            newitem.listitem3  = "Job";
          }
          if( ext.equals( "ARC" ) ) {
            newitem.listitem3  = "Deleted Job";
          }
          if( ext.equals( "inx" ) ) {
            newitem.listitem3  = "Job List";
          }
          if( ext.equals( "ajn" ) ) {
            newitem.listitem3  = "Auto Job Number";
          }
          if( ext.equals( "LOK" ) ) {
            newitem.listitem3  = "Lock";
          }
          if( ext.equals( "tpl" ) ) {
            newitem.listitem3  = "Flexi Template";
          }
          // network.xml and Clients.p3x are matched by full name. Suppliers also blanks the
          // extension column, since its last three characters are not an extension.
          if( ext.equals( "xml" ) && fnam.equals( "network.xml" ) ) {
            newitem.listitem3  = "Enterprise";
          }
          if( fnam.equals( "Clients.p3x" ) ) {
            newitem.listitem3  = "Client DB";
          }
          if( fnam.equals( "Suppliers" ) ) {
            newitem.listitem2  = " ";
            newitem.listitem3  = "Supplier DB";
          }
        } // for( i
      }catch( Exception ee ) {
        // Any exception, including a null name list, is shown in a message box. The sorter and
        // cursor are still reset afterwards, and rmtVec keeps its old rows if the failure came
        // before clear().
        JOptionPane.showMessageDialog(null,
                                      "In listener - exception: " + ee, "Debug", 0);
      }

      blSorter.reallocateIndexes();
      this.setCursor( Cursor.getDefaultCursor() );
      this.thefilelistTM.fireTableDataChanged();
    }

    /**
     * Switches to dump columns and reads the whole file into rit.filecontent and filetext. It
     * returns true when the file is missing or fails to open, and false otherwise.
     */
    protected boolean getAfile( remoteListItem rit) {
      // Cursor type 3 is WAIT_CURSOR, and every return path restores the default cursor.
      this.setCursor( Cursor.getPredefinedCursor(3) );
      settable( 1 );
      // editingfilename is recorded before the existence check, so it changes even when the file
      // turns out to be missing.
      editingfilename = rit.listitem1;

      Virtualfile file = new Virtualfile(4, rit.listitem1);
      boolean opened = false;

      try {
        rit.fsize = file.exists(); // file size, negative if missing
        if (rit.fsize < 0) {
          this.setCursor( Cursor.getDefaultCursor() );
          return true; // bad file name or file doesn't exist
        }
        this.jbEditFile.setVisible( true );
        // An empty file becomes a one-byte zero buffer with size 1 and text of one space. Callers
        // that skip size 0 will then still show one row, and the edit view opens non-empty.
        if( rit.fsize == 0 ) {
          this.filetext = " ";
          rit.fsize = 1;
          rit.filecontent = new byte[1];
        } else {
          if( !file.open( "r" ) ) {
            JOptionPane.showMessageDialog(this,
                                          "Open error for file: " + rit.listitem1, "Open Error", 0);
            this.setCursor( Cursor.getDefaultCursor() );
            return true;
          }
          opened = true;
          rit.filecontent = new byte[ (int) rit.fsize];
          // fsize is replaced by the count actually read, and filetext decodes the whole buffer
          // with the platform default charset.
          rit.fsize = file.read( rit.filecontent, 0, (int) rit.fsize );
          filetext = new String(rit.filecontent);
        }
      }catch( Exception ee ) {
        JOptionPane.showMessageDialog( this,
            "Exception reading file: " + rit.listitem1, "Exception", 0);
        System.out.println( ee );
      } finally {
        // Only a file that was opened is closed, and close failures are ignored.
        if( opened ) {
          try {
            file.close();
          } catch( Exception ce ) {
          }
        }
      }
      // The early returns skip this refresh; only the normal path and the exception path reset the
      // indexes and fire the data change.
      blSorter.reallocateIndexes();
      this.setCursor( Cursor.getDefaultCursor() );
      this.thefilelistTM.fireTableDataChanged();
      return false;
    }

    /**
     * Read-only model over panel.rmtVec whose three column names depend on the last setcolnames
     * call.
     */
    static protected class thefilelist_Table_Model
        extends AbstractTableModel {
      final private RemoteTestPanel panel;

      Vector columnNames;

      thefilelist_Table_Model( RemoteTestPanel rtp ) {
        panel = rtp;
        columnNames = new Vector();
        columnNames.addElement("File Name");
        columnNames.addElement(" ");
        columnNames.addElement(" ");
      }

      /**
       * Replaces the vector instead of clearing it. Any typ other than 0 or 1 leaves no column
       * names, so getColumnCount returns 0.
       */
      void setcolnames(int typ) {
        columnNames = new Vector();

        switch (typ) {
          case 0:
            columnNames.addElement("File Name");
            columnNames.addElement(" ");
            columnNames.addElement(" ");
            break;
          case 1:
            columnNames.addElement("Offset");
            columnNames.addElement("Character");
            columnNames.addElement("Hex Content");
            break;
        }
      }

      protected Vector get_ColumnNames() {
        return columnNames;
      }

      public int getColumnCount() {
        return columnNames.size();
      }

      public int getRowCount() {
        // The row count is read live from the panel, so rmtVec changes appear once an event is
        // fired.
        return panel.rmtVec.size();
      }

      public String getColumnName(int col) {
        return (String) columnNames.elementAt(col);
      }

      /**
       * Columns 0 to 2 map to listitem1 to listitem3, and any other index gives an empty string.
       */
      public Object getValueAt(int row, int column) {
        String s = null;
        remoteListItem rit = (remoteListItem) panel.rmtVec.elementAt(row);
        switch (column) {
          case 0:
            s = rit.listitem1;
            break;
          case 1:
            s = rit.listitem2;
            break;
          case 2:
            s = rit.listitem3;
            break;
          default:
            s = "";
            break;
        }
        return s;
      }

      public Object getrealValueAt(int row, int column) {
        return getValueAt(row, column);
      }

      /**
       * Taken from row 0, so at least one row must exist. Columns 0 to 2 always hold String values
       * here.
       */
      public Class getColumnClass(int c) {
        return getValueAt(0, c).getClass();
      }

      public boolean isCellEditable(int row, int col) {
        return false;
      }

      public void setValueAt(Object value, int row, int col)
      {
        // the table is read-only
      }

    }

    /**
     * One table row. In the file list, listitem1 to listitem3 are name, extension and type, and
     * getAfile adds the raw bytes and size. In the dump, they are the offset label, characters and
     * hex.
     */
    class remoteListItem {
      String listitem1 = "";
      String listitem2 = "";
      String listitem3 = "";
      String listitem4 = "";
      String listitem5 = "";
      byte[] filecontent = null;
      long fsize = 0;

      public remoteListItem() {
      }

    }

    /**
     * Reads a string line by line, keeping its position in strptr between calls.
     */
    class LineExtractora {
      private String totxt = "";
      int strptr;

      /**
       * construct with a string
       */
      LineExtractora(String intxt) {
        totxt = intxt;
        strptr = 0;
      }

      /**
       * get next line, without line end characters
       */
      public String getnext() {
        // Skips carriage returns and stops after a newline without returning it. For a\r\nb, the
        // calls return a, then b, then an empty string. An empty string is returned both for a
        // blank line and at the end.
        String rs = "";

        int slen = totxt.length();
        if (strptr >= slen) {
          return rs;
        }
        while (strptr < slen) {
          char cnt = totxt.charAt(strptr);
          strptr++;
          if (cnt == '\r') {
            continue;
          }
          if (cnt == '\n') {
            break;
          }
          rs += cnt;
        }
        return rs;
      }
    }

    /**
     * Index-mapping view over thefilelist_Table_Model. indexes[view row] gives the model row,
     * column_Index maps columns one to one, and sortingColumns lists the columns compared in
     * order.
     */
    public static class tableSorter
        extends TableMap {
      final private RemoteTestPanel panel;

      int[] indexes;
      /**
       * Fixed at three columns, which matches both column sets of thefilelist_Table_Model;
       * getColumnCount reports 3 whenever a model is set.
       */
      int column_Count = 3;
      int[] column_Index = new int[column_Count];
      Vector sortingColumns = new Vector();
      boolean ascending = true;
      int oldColumn = -1;
      int compares;
      boolean activeOnly = false;

      public tableSorter( RemoteTestPanel rtp ) {
        panel = rtp;
        indexes = new int[0]; // For consistency.
      }

      /**
       * setModel needs a non-null model, because reallocateIndexes reads its row count.
       */
      public tableSorter(RemoteTestPanel rtp, TableModel model) {
        panel = rtp;
        setModel(model);
      }

      public void setModel(TableModel model) {
        super.setModel(model);
        column_Index[0] = 0;
        column_Index[1] = 1;
        column_Index[2] = 2;
        reallocateIndexes();
      }

      /**
       * Compares two model rows in one column, returning -1, 0 or 1. Values are read through
       * getrealValueAt, so the model must be a thefilelist_Table_Model, and null sorts before
       * everything.
       */
      public int compareRowsByColumn(int row1, int row2, int column) {
        Class type = model.getColumnClass(column);
        TableModel data = model;
        Object o1 = ( (thefilelist_Table_Model) data).getrealValueAt(row1,
            column);
        Object o2 = ( (thefilelist_Table_Model) data).getrealValueAt(row2,
            column);
        // If both values are null, return 0.
        if (o1 == null && o2 == null) {
          return 0;
        }
        else if (o1 == null) { // Define null less than everything.
          return -1;
        }
        else if (o2 == null) {
          return 1;
        }

        // getSuperclass() == Number.class catches direct Number subclasses such as Integer or
        // Double. Every column of this model is String, so the String branch is the one that runs.
        if (type.getSuperclass() == Number.class) {
          double n1 = ( (Number) model.getValueAt(row1, column)).doubleValue();
          double n2 = ( (Number) model.getValueAt(row2, column)).doubleValue();
          if (n1 < n2) {
            return -1;
          }
          else if (n1 > n2) {
            return 1;
          }
          else {
            return 0;
          }
        }
        else if (type == Date.class) {
          long n1 = ( (Date) model.getValueAt(row1, column)).getTime();
          long n2 = ( (Date) model.getValueAt(row2, column)).getTime();
          if (n1 < n2) {
            return -1;
          }
          else if (n1 > n2) {
            return 1;
          }
          else {
            return 0;
          }
        }
        else if (type == String.class) {

          String s1 = (String) ( (thefilelist_Table_Model) data).getrealValueAt(
              row1, column);
          String s2 = (String) ( (thefilelist_Table_Model) data).getrealValueAt(
              row2, column);
          // Strings compare by character codes. Four-digit hex offsets therefore sort in numeric
          // order, but a five-digit offset such as 10000 sorts before fff0.
          int result = s1.compareTo(s2);
          if (result < 0) {
            return -1;
          }
          else if (result > 0) {
            return 1;
          }
          else {
            return 0;
          }
        }
        else if (type == Boolean.class) {
          Boolean bool1 = (Boolean) model.getValueAt(row1, column);
          Boolean bool2 = (Boolean) model.getValueAt(row2, column);
          if (bool1.booleanValue() == bool2.booleanValue()) {
            return 0;
          }
          else if (bool1.booleanValue()) { // Define false < true
            return 1;
          }
          else {
            return -1;
          }
        }
        else {
          String s1 = model.getValueAt(row1, column).toString();
          String s2 = model.getValueAt(row2, column).toString();
          int result = s1.compareTo(s2);
          if (result < 0) {
            return -1;
          }
          else if (result > 0) {
            return 1;
          }
          else {
            return 0;
          }
        }
      }

      /**
       * Compares by each sorting column in turn, and the first non-zero result decides; ascending
       * false flips its sign. compares counts the calls made since sort began.
       */
      public int compare(int row1, int row2) {
        compares++;
        for (int level = 0; level < sortingColumns.size(); level++) {
          Integer column = (Integer) sortingColumns.elementAt(level);
          int result = compareRowsByColumn(row1, row2, column.intValue());
          if (result != 0) {
            return ascending ? result : -result;
          }
        }
        return 0;
      }

      /**
       * Resets the mapping to the identity for the model's current row count, discarding any sort
       * order. For example, 3 rows give [0, 1, 2].
       */
      public void reallocateIndexes() {
        int rowCount = model.getRowCount();

        // Set up a new array of indexes with the right number of elements
        // for the new data model.
        int[] newIndexes = new int[rowCount];
        int count = 0;
        // Initialise with the identity mapping.
        for (int row = 0; row < rowCount; row++) {
          newIndexes[row] = row;
          count++;
        }
        indexes = new int[count];
        for (int row = 0; row < count; row++) {
          indexes[row] = newIndexes[row];
        }
      }

      /**
       * Any model change resets the mapping, forwards the event and then re-sorts by column 0
       * ascending. A column or direction chosen from the header is therefore replaced by the
       * default after each change.
       */
      public void tableChanged(TableModelEvent e) {
        reallocateIndexes();

        super.tableChanged(e);
        sortByColumn(0, true);
      }

      public void checkModel() {
      }

      /**
       * The clone gives the merge an identical source array, and shuttlesort writes the sorted
       * order into indexes.
       */
      public void sort(Object sender) {
        checkModel();
        compares = 0;
        shuttlesort((int[]) indexes.clone(), indexes, 0, indexes.length);
      }

      /**
       * For each pair i < j, swaps when row i compares lower than row j. This leaves the
       * highest-comparing row first under the current ascending setting.
       */
      public void n2sort() {
        for (int i = 0; i < indexes.length; i++) {
          for (int j = i + 1; j < indexes.length; j++) {
            if (compare(indexes[i], indexes[j]) == -1) {
              swap(i, j);
            }
          }
        }
      }

      // Stable merge sort that shuttles the values between the two arrays.
      public void shuttlesort(int from[], int to[], int low, int high) {
        // Each level swaps the roles of from and to, so a level reads what the level below wrote.
        // Ranges shorter than 2 copy nothing, which works only because both arrays start with the
        // same contents.
        if (high - low < 2) {
          return;
        }
        int middle = (low + high) / 2;
        shuttlesort(to, from, low, middle);
        shuttlesort(to, from, middle, high);

        int p = low;
        int q = middle;

        // If the two halves are already in order, just copy them across.
        if (high - low >= 4 && compare(from[middle - 1], from[middle]) <= 0) {
          // Shortcut for ranges of 4 or more: when the last element of the left half is not above
          // the first of the right, the halves are already in order and are copied unchanged.
          for (int i = low; i < high; i++) {
            to[i] = from[i];
          }
          return;
        }

        // A normal merge.

        for (int i = low; i < high; i++) {
          // Takes from the left half on ties, which keeps equal rows in their old order. For rows
          // valued b and a, compare gives 1, so to becomes [1, 0].
          if (q >= high ||
              (p < middle && compare(from[p], from[q]) <= 0)) {
            to[i] = from[p++];
          }
          else {
            to[i] = from[q++];
          }
        }
      }

      public void swap(int i, int j) {
        int t = indexes[i];
        indexes[i] = indexes[j];
        indexes[j] = t;
      }

// The mapping only affects the contents of the data rows.
// Pass all requests to these rows through the mapping array: "indexes".

      public int getRealRowAt(int row) {
        // checkModel does nothing here, and a row at or beyond indexes.length throws.
        checkModel();
        return indexes[row];
      }

      public void sortByColumn(int column) {
        sortByColumn(column, true);
      }

      /**
       * Sorts by one column only, replacing any earlier sorting columns. It notifies listeners
       * through super.tableChanged rather than this.tableChanged, which would reset the mapping
       * and sort by column 0 again.
       */
      public void sortByColumn(int column, boolean ascending) {
        this.ascending = ascending;
        sortingColumns.removeAllElements();
        sortingColumns.addElement(new Integer(column));
        sort(this);
        super.tableChanged(new TableModelEvent(this));
      }

// Add a mouse listener to the Table to trigger a table sort
// when a column heading is clicked in the JTable.
      public void addMouseListenerToHeaderInTable(JTable table) {
        // A single click on a header sorts that column, ascending normally and descending with
        // Shift held. A click past the last column gives -1 and is ignored.
        final tableSorter sorter = this;
        final JTable tableView = table;
        tableView.setColumnSelectionAllowed(false);
        MouseAdapter listMouseListener = new MouseAdapter() {
          public void mouseClicked(MouseEvent e) {
            TableColumnModel columnModel = tableView.getColumnModel();
            int viewColumn = columnModel.getColumnIndexAtX(e.getX());
            int column = tableView.convertColumnIndexToModel(viewColumn);
            if (e.getClickCount() == 1 && column != -1) {
              int shiftPressed = e.getModifiers() & InputEvent.SHIFT_MASK;
              boolean ascending = (shiftPressed == 0);
              sorter.sortByColumn(column, ascending);
            }
          }
        };
        JTableHeader th = tableView.getTableHeader();
        th.addMouseListener(listMouseListener);
      }

      public void setValueAt(Object aValue, int row, int column) {
        checkModel();
        // The view row goes through indexes and the column through column_Index; the model's
        // setValueAt stores nothing.
        model.setValueAt(aValue, indexes[row], column_Index[column]);
      }

      public Object getValueAt(int row, int column) {
        checkModel();
        return model.getValueAt(indexes[row], column_Index[column]);
      }

      public int getColumnCount() {

        return (model == null) ? 0 : column_Count;
      }

      public int getRowCount() {
        return (indexes.length);
      }

      public String getColumnName(int column) {
        return model.getColumnName(column_Index[column]);
      }

      public Class getColumnClass(int column) {
        return model.getColumnClass(column_Index[column]);
      }

      public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(row, column_Index[column]);
      }

    } // class tableSorter
  } // RemoteTestPanel

  /**
   * Scans job files and cuts each job down to its first item record, reporting one result line per
   * file.
   */
  public static class FixJobItemsPanel
      extends JPanel {

    final private GeneralTest_Dialog owner;

    JLabel jlTitle = new JLabel("Job Item Fixer", SwingConstants.LEFT);
    JButton jbTest = new JButton("Clean Item Data From Jobs");
    JScrollPane jspOutput = new JScrollPane();
    JTextArea jtaOutput = new JTextArea();

    public FixJobItemsPanel(GeneralTest_Dialog dialog) {
      owner = dialog;
      this.setBorder(Global.border);
      this.setLayout(null);
      Global.p3init( jlTitle, this, true, Global.D12B, 300, 20, 5, 5 );
      Global.p3init( jbTest, this, true, Global.D12B, 300, 20, 5, 35 );
      Global.p3init( jspOutput, this, true, Global.D10P, 300, 300, 5, 55 );
      Global.p3init( jtaOutput, jspOutput.getViewport(), true, Global.D10P, 300, 300, 5, 55 );
      jbTest.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jtaOutput.setText( fixJobItems() );
        }
      });

    }

    /**
     * Lists the job files, then runs fixJobItem on each and returns a log of all results. A null
     * list or an exception while listing ends the log early with a message.
     */
    public String fixJobItems() {
      StringBuffer sb = new StringBuffer();

      sb.append("Starting Repair Process\r\n");
      String[] joblist = null;

      try {
        // The lister is built from 4, PRJ and 1. forceLocal(false) is applied before getFileNames,
        // and the directory used is logged.
        Virtualfile job_Flistr = new Virtualfile(4, "PRJ", 1);
        job_Flistr.forceLocal(false);
        joblist = job_Flistr.getFileNames();
        sb.append( "Got Files From: " + job_Flistr.getMyLocalDirectory() + "\r\n");

        if (joblist == null) {
          sb.append("No Jobs found to Repair\r\n");
          return sb.toString();
        }
      } catch (Exception ee) {
        sb.append("Exception collecting job list.\r\n");
        return sb.toString();
      }

	  sb.append( "List of jobs acquired:" + joblist.length + " jobs\r\n");

      // The header is shown and printed before the loop; the button handler then replaces it with
      // the full log once every job has been processed.
      jtaOutput.setText( sb.toString() );

      System.out.println( sb.toString() );

      for( int i = 0; i< joblist.length; i++ ) {
        // Each result is added to the returned log and also printed to standard output, numbered
        // from 0.
        String res = fixJobItem( joblist[i] );
        sb.append( i + " - " + res + "\n" );
        System.out.println( i + " - " + res );
      }

      sb.append("Job Scanning Complete.\r\n");

      return sb.toString();
    }

    /**
     * Reads a job file, parses it, and rewrites it only when the first item record has a following
     * node. Every outcome returns a one-line message starting with the job name.
     */
    public String fixJobItem( String jobName ) {
      Virtualfile jobFile = new Virtualfile( 8, jobName );
      String jobContents = "";
      try {
        // The file is built from 8. Open, read and close share one try, and any failure returns a
        // message without parsing.
        jobFile.open( "r" );
        jobContents = jobFile.readString();
        jobFile.close();
      } catch( IOException e ) {
        e.printStackTrace();
        return jobName + " - IOException reading file";
      } catch( Exception e ) {
        e.printStackTrace();
        return jobName + " - Exception reading file";
      }

      ParseXML pj = new ParseXML();// a separate instance
      pj.parseprep( jobContents );

      boolean pj_parsed = pj.parse();
      if( !pj_parsed ) {
        return jobName + " - Parsing Failed";
      }

      ParseXML pData = null;

      // Only the first P3ITEMRECORD node is examined.
      pData = pj.findFirst( "P3ITEMRECORD" );
      if( pData == null ) {
        return jobName + " - No Item Record Found ";
      }

      // Peek ahead to see if it is an issue
      if( pData.next == null ) {
        // A first record with no next node means nothing follows it in the chain, and the file is
        // left unwritten.
        return jobName + " - File OK " ;
      }

      // Clearing next unlinks every node after the first item record from that chain; the whole
      // document is then serialized with getXML and written back.
      pData.next = null;

      try {
        if( jobFile.writeString( pj.getXML() ) )
        {
          jobFile.close();
          return jobName + " file repaired and saved.";
        }
        else
        {
          jobFile.close();
          return jobName + " file repaired, but could not be saved.";
        }
      } catch( IOException e ) {
        e.printStackTrace();
        return jobName + " - IOException writing file";
      } catch( Exception e ) {
        e.printStackTrace();
        return jobName + " - Exception writing file";
      }
    }
  }

  /**
   * Imports jobs from a SQL database. Lookup tables are loaded into TreeMaps first, then each RFQ
   * is rebuilt as a job file through loadHeader, loadComponents and loadBids. Load Table shows up
   * to one table's rows in a grid.
   */
  public static class DBTestPanel extends JPanel {

    final private GeneralTest_Dialog owner;

    JLabel jlTitle = new JLabel("Database Test", SwingConstants.LEFT);
    JButton jbTest = new JButton("Load Table");
    JButton jbGetJob = new JButton("Import Job");

    /**
     * Choices for Load Table; the chosen name is placed directly into the SQL text.
     */
    String[] tables = {"RFQ", "RFQ_Components", "RFQ_SupplierQuote", "Client", "Client_Contact",
        "Supplier", "Supplier_Contact", "List", "User"
    };

    JComboBox  jcbTableSelector = new JComboBox(tables);
    JTable jtDataTable = new JTable();
    JScrollPane jspDataTable = new JScrollPane();

    /**
     * Lookup maps filled by loadCampaigns, loadList and loadTable, keyed by the raw JDBC object of
     * a column. TreeMap compares keys, so a lookup hits only when the referring column yields the
     * same Java type as the key column.
     */
    TreeMap campaigns = new TreeMap();
    TreeMap list = new TreeMap();
    TreeMap suppliersTable = new TreeMap();
    Vector suppliersColNames = new Vector();
    TreeMap supplierConsTable = new TreeMap();
    Vector supplierConsColNames = new Vector();
    TreeMap clientsTable = new TreeMap();
    Vector clientsColNames = new Vector();
    TreeMap clientConsTable = new TreeMap();
    Vector clientConsColNames = new Vector();
    TreeMap usersTable = new TreeMap();
    Vector usersColNames = new Vector();
    /**
     * Per-job state handed from loadHeader to loadBids, so loadHeader must run first for each job.
     * winMargin is not reset between jobs, but loadBids reads it only when winQuantityIndex
     * matches a quantity from 1 to 6, which happens only after it was set for that job.
     */
    String wq1 = "";
    int winQuantityIndex = 0;
    double winMargin = 0.0;

    Data_Item_List dil = Data_Item_List.get_Pointer();
    Data_Job_List djl = Data_Job_List.getPointer();

    public DBTestPanel(GeneralTest_Dialog dialog) {
      owner = dialog;
      this.setBorder(Global.border);
      this.setLayout(null);

      Global.p3init( jbGetJob, this, true, Global.D11B, 100, 20, 560, 5 );
      Global.p3init( jbTest, this, true, Global.D11B, 100, 20, 450, 5 );
      Global.p3init( jcbTableSelector, this, true, Global.D10B, 150, 20, 300, 5 );
      Global.p3init( jlTitle, this, true, Global.D12B, 300, 20, 5, 5 );
      Global.p3init( jspDataTable, this, true, null, 720, 455, 5, 50 );
      jspDataTable.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      jspDataTable.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

      // Load Table passes the selected table name.
      jbTest.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jbTestMouseClicked( (String) jcbTableSelector.getSelectedItem() );
        }
      });

      jbGetJob.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          jbGetJobMouseClicked( e );
        }
      });

    }

    /**
     * Loads the job list and the item list, fills every lookup map, converts each RFQ above the
     * fixed ID bound, then keeps asking for job indexes to convert until the input is empty or
     * cancelled. The item list is saved and unlocked at the end.
     */
    public void jbGetJobMouseClicked( ActionEvent e ) {
      String dummy;

      djl.get_Job_List_From_File();
      dil.lockAndLoad();

      loadCampaigns();
      loadList();
      loadTable( "User", usersColNames, usersTable, 0 );
      loadTable( "Client", clientsColNames, clientsTable, 0 );
      loadTable( "Supplier", suppliersColNames, suppliersTable, 0 );
      loadTable( "Client_Contact", clientConsColNames, clientConsTable, 0 );
      // Supplier_Contact is keyed by its column at index 1 rather than 0, so loadBids can find a
      // contact by supplier ID. A later contact row with the same key replaces an earlier one.
      loadTable( "Supplier_Contact", supplierConsColNames, supplierConsTable, 1 );

      // Global.p3eVersion is set to a fixed string for the whole import and restored from
      // ReleaseVersionVars at the end.
      Global.p3eVersion = "4.0J0805-21 Alpha";
      String selectJobs = "SELECT ID FROM RFQ WHERE ID > 7749 ";

      Statement stmt = null;
      ResultSet rs = null;
      Connection conn = null;

      try {
        conn = Database_Connector.getConnection();
        stmt = conn.createStatement();

        rs = stmt.executeQuery( selectJobs );

        if( rs != null ) {
          // All IDs are collected before any conversion, so the outer result set is fully read
          // before convertJob runs its own queries.
          Vector jobIds = new Vector();

          while( rs.next() )
          {
            String jobId = rs.getString( "ID" );

            if( jobId != null )
            {
              jobIds.add( jobId );
            }
          }

          for( int i=0; i<jobIds.size(); i++ )
          {
            convertJob( jobIds.get( i ).toString() );
          }
        }
      } // try
      catch( SQLException e2 ) {
        System.out.println( "Exception executing queries for: selectJobs." );
        e2.printStackTrace();
      } finally {
        // Only the statement is closed; under JDBC, closing a statement also closes its current
        // result set.
        if( stmt != null )
        {
          // close statements
          try
          {
            stmt.close();
          }
          catch( Exception ignore ){
          }
        }
      }

      dummy = "GO";

      // dummy starts as GO so the prompt appears at least once. Cancel returns null and an empty
      // entry returns an empty string, and either one ends the loop.
      while( dummy != null && ! "".equals( dummy )) {
        dummy = JOptionPane.showInputDialog( jbGetJob, "Please enter the job \nindex of the job you want.", "enter Job Index", JOptionPane.QUESTION_MESSAGE );
        if( dummy != null && ! "".equals( dummy ))
        {
          convertJob( dummy );
        }
      }

      // Pairs with lockAndLoad at the start and runs after both the automatic and the typed
      // conversions.
      dil.saveAndUnlock();

      Global.p3eVersion = ReleaseVersionVars.getCurrentRelease();
    }

    /**
     * Rebuilds one job file from the database, then adds or updates its row in the job list and
     * saves that row. The list step runs even when no header was found.
     */
    public void convertJob( String jobId ) {

      // The ID is left-padded with zeros to eight characters, so 812 gives 00000812.PRJ. A longer
      // ID is cut to its first eight characters, so 123456789 gives 12345678.PRJ.
      String jobFileName = padOut( jobId, 8, "0" ) + ".PRJ";

      Job_Record_Data jd = new Job_Record_Data( jobFileName, this );

      boolean hasHeader = loadHeader( jd, jobId );

      if( hasHeader ) {
        loadComponents( jd, jobId );
        loadBids( jd, jobId );

        jd.save_Job_Record_File();
        System.out.println( "Job updated from database, JobID: " + jobId );
      }
      else {
        System.out.println( "Job Header not found, JobID: " + jobId );
      }

      // now add / update job in job ticket list
      Vector job_List_Data = djl.extract_Job_List_Record_From( jd );
      // Element 1 of the list record is set to the job file name.
      job_List_Data.setElementAt( jobFileName, 1 );

      int rowIndex = djl.getRow( jd.targetname );

      // if exists update
      if( rowIndex > -1 ) {
        // An existing row keeps elements 0 and 1 and takes elements 2 to 16 from the new record. A
        // missing row is appended whole, and in both cases only that row is saved.
        Vector jobRecord = (Vector) djl.job_List.elementAt( rowIndex );
        for( int i=2; i<17; i++ )
        {
          jobRecord.setElementAt( job_List_Data.elementAt( i ), i );
        }
      }
      else // add
      {
        djl.job_List.addElement( job_List_Data );
        rowIndex = djl.job_List.size()-1;
      }

      // now save job list
      djl.save_Job_List_File_Rec( rowIndex );

    }

    /**
     * Fills the job header from the RFQ row in two passes over the same query. It returns true
     * only when both passes found the row and completed without an SQL error.
     */
    public boolean loadHeader( Job_Record_Data jd, String jobId ) {
    System.out.println( "Start loadHeader" );

      boolean hasHeader = false;

      String selectRFQHeader = "SELECT * FROM RFQ WHERE ID = ?";
      PreparedStatement stmt = null;
      ResultSet rs = null;
      Connection conn = null;

      try {
        conn = Database_Connector.getConnection();
        stmt = conn.prepareStatement( selectRFQHeader );
        stmt.setString( 1, jobId );

        rs = stmt.executeQuery();

        if( rs == null ) {
          return false;
        }

        if( rs.next() ) {
          // PRJREF is the padded ID, plus the version when that is above 0, minus its first
          // character. ID 812 with version 2 gives 00000812 - 2 and then 0000812 - 2.
          String prjRef = padOut( jobId, 8, "0" );

          int id_Version = rs.getInt( "ID_Version" );
          if( id_Version > 0 )
          {
            prjRef += " - " + id_Version;
          }

          jd.job_Record.setValue( "PRJREF", prjRef.substring( 1 ) );
          jd.job_Record.setValue( "PRJDESC", getStringFrom( rs, "Description" ));
          // METRIC, the currency name and the symbol are fixed values, not read from the row.
          jd.job_Record.setValue( "METRIC", new Byte( "2" ));
          jd.job_Record.setValue( "RFQCURNCY", "Australian Dollars" );
          jd.job_Record.setValue( "CURSYMBOL", "$" );
          // getInt returns 0 for SQL NULL, so a missing quantity is stored as 0.
          jd.job_Record.setValue( "QUANT1", rs.getInt( "Qty1" ) + "" );
          jd.job_Record.setValue( "QUANT2", rs.getInt( "Qty2" ) + "" );
          jd.job_Record.setValue( "QUANT3", rs.getInt( "Qty3" ) + "" );
          jd.job_Record.setValue( "QUANT4", rs.getInt( "Qty4" ) + "" );
          jd.job_Record.setValue( "QUANT5", rs.getInt( "Qty5" ) + "" );
          jd.job_Record.setValue( "QUANT6", rs.getInt( "Qty6" ) + "" );

          //Client_ID
          Object o = rs.getObject( "Client_ID" );
          // The client row's element 2 becomes JOBDEPT and the user row's element 5 becomes
          // CREATOR. An ID missing from its map leaves the field unset.
          if( o != null )
          {
            Vector v = (Vector) clientsTable.get( o );
            if( v != null )
            {
              jd.job_Record.setValue( "JOBDEPT", v.get( 2 ));
            }
          }

          //Campaign_ID
          o = rs.getObject( "Campaign_ID" );
          if( o != null )
          {
            // campaigns.get returns null for an unknown ID, and that null is passed to setValue as
            // it is.
            jd.job_Record.setValue( "JOBCAT", campaigns.get( o ));
          }

          //Account_Manager
          o = rs.getObject( "Account_Manager" );
          if( o != null )
          {
            Vector v = (Vector) usersTable.get( o );
            if( v != null )
            {
              jd.job_Record.setValue( "CREATOR", v.get( 5 ));
            }
          }

          jd.job_Record.setValue( "SENTVEN", new Byte( "1" ));
          jd.job_Record.setValue( "XNEEDQDATE", new Byte( "1" ));
          jd.job_Record.setValue( "XTOPRNDATE", new Byte( "1" ));
          jd.job_Record.setValue( "XPROOFDATE", new Byte( "1" ));
          jd.job_Record.setValue( "XDUEDATE", new Byte( "1" ));

          Timestamp ts = rs.getTimestamp( "Date_Quote_Required" );
          // Each SQL timestamp is converted with convert_SQLTIMESTAMP_To_Short, including NULL
          // timestamps, which reach the converter as null.
          jd.job_Record.setValue( "NEEDQDATE", Util_P3Dates.convert_SQLTIMESTAMP_To_Short( ts ));

          ts = rs.getTimestamp( "Artwork_Available" );
          jd.job_Record.setValue( "TOPRNDATE", Util_P3Dates.convert_SQLTIMESTAMP_To_Short( ts ));

          ts = rs.getTimestamp( "Planned_Proof_OK" );
          jd.job_Record.setValue( "PROOFDATE", Util_P3Dates.convert_SQLTIMESTAMP_To_Short( ts ));

          ts = rs.getTimestamp( "Date_Required" );
          jd.job_Record.setValue( "DUEDATE", Util_P3Dates.convert_SQLTIMESTAMP_To_Short( ts ));

          ts = rs.getTimestamp( "Artwork_Received" );
          jd.job_Record.setValue( "RTOPRNDATE", Util_P3Dates.convert_SQLTIMESTAMP_To_Short( ts ));

          ts = rs.getTimestamp( "Date_In" );
          jd.job_Record.setValue( "RDUEDATE", Util_P3Dates.convert_SQLTIMESTAMP_To_Short( ts ));

          // jobNote collects labelled lines that end up in MYNOTE; the JOBNOTE field itself is set
          // from Special_Instructions further down.
          String jobNote = "";

          //Contact
          o = rs.getObject( "Contact" );
          if( o != null )
          {
            Vector v = (Vector) clientConsTable.get( o );
            if( v != null )
            {
              // Contact element 2 is printed with element 7 in parentheses.
              jobNote += "Customer Contact: " + v.get( 2 ) + " (" + v.get( 7 ) + ")\n";
            }
          }

          String dummy = "";

          //Customer_Order_No
          dummy = getStringFrom( rs, "Customer_Order_No" );
          if( ! dummy.equals( "" ))
          {
            jobNote += "Customer Order No: " + dummy + "\n";
          }

          //Customer_Code
          dummy = getStringFrom( rs, "Customer_Code" );
          if( ! dummy.equals( "" ))
          {
            jobNote += "Customer Code: " + dummy + "\n";
          }

          //Cost_Centre
          dummy = getStringFrom( rs, "Cost_Centre" );
          if( ! dummy.equals( "" ))
          {
            jobNote += "Cost Centre: " + dummy + "\n";
          }

          //Previous_CE_Quote_No
          dummy = getStringFrom( rs, "Previous_CE_Quote_No" );
          if( ! dummy.equals( "" ))
          {
            jobNote += "Old CE Quote No: " + dummy + "\n";
          }

          //StorePlates_Months
          dummy = getStringFrom( rs, "StorePlates_Months" );
          if( ! dummy.equals( "" ))
          {
            jobNote += "Store Plates: " + dummy + " months\n";
          }

          //Customer_Owned
          if( rs.getBoolean( "Customer_Owned" ))
          {
            // Each true flag adds one line ending in Y. getBoolean returns false for NULL, so
            // missing flags add nothing.
            jobNote += "Customer Owned: Y\n";
          }

          //CEA_Owned
          if( rs.getBoolean( "CEA_Owned" ))
          {
            jobNote += "CEA Owned: Y\n";
          }

          //Print_And_Deliver
          if( rs.getBoolean( "Print_And_Deliver" ))
          {
            jobNote += "Print and Deliver: Y\n";
          }

          //New_Job
          if( rs.getBoolean( "New_Job" ))
          {
            jobNote += "New Job: Y\n";
          }

          //Repeat_Job
          if( rs.getBoolean( "Repeat_Job" ))
          {
            jobNote += "Repeat Job: Y\n";
          }

          //Changes
          if( rs.getBoolean( "Changes" ))
          {
            jobNote += "Changes: Y\n";
          }

          //Use_Template
          if( rs.getBoolean( "Use_Template" ))
          {
            jobNote += "Use Template: Y\n";
          }

          //Job_Style
          o = rs.getObject( "Job_Style" );
          if( o != null )
          {
            jobNote += "Job Style: " + list.get( o ) + "\n";
          }

          //Job_Type
          o = rs.getObject( "Job_Type" );
          if( o != null )
          {
            jobNote += "Job Type: " + list.get( o ) + "\n";
          }

          //Job_Status
          int intJobStatus = rs.getInt( "Job_Status" );

          // jobAct is always 0. Status 51 maps to 7, 56 to 6, 414 and 415 to 4, and 52 to 55, 416,
          // 420 and 424 to 3. Codes 0, 50 and any other value map to 0.
          String jobAct = "0";
          String jobStatus = "0";

          if( intJobStatus == 0 ) {
            jobAct = "0";
            jobStatus = "0";
          }
          else if( intJobStatus == 50 ) {
            jobAct = "0";
            jobStatus = "0";
          }
          else if( intJobStatus == 51 ) {
            jobAct = "0";
            jobStatus = "7";
          }
          else if( intJobStatus == 52 ) {
            jobAct = "0";
            jobStatus = "3";
          }
          else if( intJobStatus == 53 ) {
            jobAct = "0";
            jobStatus = "3";
          }
          else if( intJobStatus == 54 ) {
            jobAct = "0";
            jobStatus = "3";
          }
          else if( intJobStatus == 55 ) {
            jobAct = "0";
            jobStatus = "3";
          }
          else if( intJobStatus == 56 ) {
            jobAct = "0";
            jobStatus = "6";
          }
          else if( intJobStatus == 414 ) {
            jobAct = "0";
            jobStatus = "4";
          }
          else if( intJobStatus == 415 ) {
            jobAct = "0";
            jobStatus = "4";
          }
          else if( intJobStatus == 416 ) {
            jobAct = "0";
            jobStatus = "3";
          }
          else if( intJobStatus == 420 ) {
            jobAct = "0";
            jobStatus = "3";
          }
          else if( intJobStatus == 424 ) {
            jobAct = "0";
            jobStatus = "3";
          }

          jd.job_Record.setValue( "JOBACT", new Byte( jobAct ));
          jd.job_Record.setValue( "JOBSTATUS", new Byte( jobStatus ));

          // Any non-zero code also gets its label from list, looked up with an Integer key, so it
          // matches only if list's IDs come back from JDBC as Integer.
          if( intJobStatus != 0 )
          {
            jobNote += "CE Job Status: " + list.get( new Integer( intJobStatus )) + "\n";
          }

          //Special_Instructions
          jd.job_Record.setValue( "JOBNOTE", getStringFrom( rs, "Special_Instructions" ));

          //Final_Finishing
          jd.job_Record.setValue( "BINDNOTE", getStringFrom( rs, "Final_Finishing" ));

          //Artwork
          jd.job_Record.setValue( "DIGMEDIA", getStringFrom( rs, "Artwork" ));

          //Packing
          String shipNote = getStringFrom( rs, "Packing" );

          // winQuantityIndex becomes the last QUANT field whose text equals Quantity_Ordered. With
          // Qty1 500 and Qty2 1000, an order of 1000 gives 2. No match, or an empty order, leaves
          // it at 0.
          dummy = getStringFrom( rs, "Quantity_Ordered" );
          jd.job_Record.setValue( "ORDQUANT", dummy );

          winQuantityIndex = 0;

          if( ! dummy.equals( "" ))
          {
            for( int i=1; i<7; i++ )
            {
              String quantityName = "QUANT"+i;
              if( jd.job_Record.getStringValue( quantityName ).equals( dummy ))
              {
                winQuantityIndex = i;
              }
            }
          }

          //CEA_PNK_No
          jd.job_Record.setValue( "ORDNUM", getStringFrom( rs, "CEA_PNK_No" ));

          //CE_Product_Code
          String itemCode = getStringFrom( rs, "CE_Product_Code" );
          // A known product code reuses its item node. An unknown code creates a new active item
          // whose description is the code and attaches it to the job.
          if( ! itemCode.equals( "" )) {
            ParseXML item = dil.getItemNode( itemCode );

            if( item != null ) {
              jd.job_Record.setValue( "ITEMDATA", item );
            } else {
              item = dil.getNewItemNode( dil.getNewItemRecordValue() );
              item.setNodeParm( "ACTIVE", "Y" );
              item.setNodeParm( "ITEMDESCRIPTION", itemCode );
              jd.job_Record.setValue( "ITEMDATA", item );

              // now update the item
              dil.items.put( item.dataValue, item );
              // The new item is registered in items, unfiltereditems and itemlist, keyed by its
              // dataValue.
              dil.unfiltereditems.put( item.dataValue, item );
              dil.itemlist.addSubNode( item );
            }
          }

          // Closing the statement also closes the first result set, so the same query is run again
          // for the remaining columns. A missing row on this second pass returns false.
          stmt.close();
          stmt = conn.prepareStatement( selectRFQHeader );
          stmt.setString( 1, jobId );
          rs = stmt.executeQuery();

          if( rs == null ) {
            return false;
          }

          if( !rs.next() ) {
            return false;
          }

          // Overwrites the RDUEDATE value set from Date_In in the first pass.
          jd.job_Record.setValue( "RDUEDATE", Util_P3Dates.convert_SQLTIMESTAMP_To_Short( rs.getTimestamp( "Required_delivery_Date" )) );

          // wq1 keeps the winning quote ID as text, and loadBids compares each quote's ID string
          // against it.
          wq1 = getStringFrom( rs, "Winning_Quote_1" );

          dummy = getStringFrom( rs, "Delivery" );
          if( ! dummy.equals( "" ))
          {
            shipNote += dummy + "\n";
          }

          // Unit_Of_Measure
          dummy = getStringFrom( rs, "Unit_Of_Measure" );
          if( ! dummy.equals( "" ))
          {
            jobNote += "Unit of Measure: " + dummy + "\n";
          }

          dummy = getStringFrom( rs, "InternalSpecialNotes" );
          if( ! dummy.equals( "" ))
          {
            jobNote += dummy + "\n";
          }

          //Salesforce_Status
          o = rs.getObject( "Salesforce_Status" );
          if( o != null )
          {
            jobNote += "Salesforce Status: " + list.get( o ) + "\n";
          }

          if( winQuantityIndex != 0 )
          {
            // The margin column is chosen by the winning quantity index; for example, index 2
            // reads GP2.
            winMargin = rs.getDouble( "GP" + winQuantityIndex );
          }

          jd.job_Record.setValue( "SHIPNOTE", shipNote );
          jd.job_Record.setValue( "MYNOTE", jobNote );

          // hasHeader becomes true only here, after both passes. Early returns and SQL errors
          // leave it false, and convertJob then skips components and bids.
          hasHeader = true;
        }
      } // try
      catch( SQLException e2 ) {
        System.out.println( "Exception executing queries for: job header." );
        e2.printStackTrace();
      } finally {
        if( stmt != null )
        {
          // close statements
          try
          {
            stmt.close();
          }
          catch( Exception ignore ){
          }
        }
      }

      return hasHeader;
    }

    /**
     * Never returns null: an SQLException, such as an unknown column name, and an SQL NULL both
     * give an empty string.
     */
    public String getStringFrom( ResultSet rs, String name ) {
      String s = "";

      try {
        s = rs.getString( name ) ;
      } catch( SQLException ex ) {
        s = "";
      }

      if( s == null ) {
        s = "";
      }

      return s;
    }

    /**
     * Adds one component subrecord per RFQ_Components row of the job. An SQL error stops the loop
     * and keeps the components added so far.
     */
    public void loadComponents( Job_Record_Data jd, String jobId ) {
    System.out.println( "Start loadComponents" );

      String selectRFQComp = "SELECT * FROM RFQ_Components WHERE RFQ_ID = ?";
      PreparedStatement stmt = null;
      ResultSet rs = null;
      Connection conn = null;

      try {
        conn = Database_Connector.getConnection();
        stmt = conn.prepareStatement( selectRFQComp );
        stmt.setString( 1, jobId );

        rs = stmt.executeQuery();

        while( rs.next() ) {
          Job_Record_Data.Component_Subrecord cs = jd.new Component_Subrecord();

          // SEQNUM is the row ID padded to eight characters, so 37 becomes 00000037.
          cs.setValue( "SEQNUM", padOut( getStringFrom( rs, "ID" ), 8, "0" ));
          cs.setValue( "CMPDESC", getStringFrom( rs, "Component" ));

          // Varnish sides 1 set the fields ending in 1 and sides 2 set those ending in 2. Any
          // other count sets neither, whatever the gloss and satin flags say.
          int tempInt = rs.getInt( "E_MachineVarnish_Sides" );
          if( tempInt == 1 ) {
            if( rs.getBoolean( "E_MachineVarnish_Gloss" ))
            {
              cs.setValue( "OVRGLS1", new Byte( "1" ));
            }
            if( rs.getBoolean( "E_MachineVarnish_Satin" ))
            {
              cs.setValue( "OVRDUL1", new Byte( "1" ));
            }
          }
          if( tempInt == 2 ) {
            if( rs.getBoolean( "E_MachineVarnish_Gloss" ))
            {
              cs.setValue( "OVRGLS2", new Byte( "1" ));
            }
            if( rs.getBoolean( "E_MachineVarnish_Satin" ))
            {
              cs.setValue( "OVRDUL2", new Byte( "1" ));
            }
          }

          tempInt = rs.getInt( "E_SpotMachineVarnish_Sides" );
          if( tempInt == 1 ) {
            if( rs.getBoolean( "E_SpotMachineVarnish_Gloss" ))
            {
              cs.setValue( "SPOTGLS1", new Byte( "1" ));
            }
            if( rs.getBoolean( "E_SpotMachineVarnish_Satin" ))
            {
              cs.setValue( "SPOTDUL1", new Byte( "1" ));
            }
          }
          if( tempInt == 2 ) {
            if( rs.getBoolean( "E_SpotMachineVarnish_Gloss" ))
            {
              cs.setValue( "SPOTGLS2", new Byte( "1" ));
            }
            if( rs.getBoolean( "E_SpotMachineVarnish_Satin" ))
            {
              cs.setValue( "SPOTDUL2", new Byte( "1" ));
            }
          }

          // Each part is prepended, so the final order is leaves, printing, then special
          // instructions. For example, 12 leaves, printing 4/4 and rush give Number of Leaves: 12,
          // then Printing: 4/4, then rush, one per line.
          String temp = getStringFrom( rs, "SpecialInstructions" );

          String tempString = getStringFrom( rs, "Printing" );
          if( ! tempString.equals( "" )) {
            temp = "Printing: " + tempString + "\n" + temp;
          }

          tempInt = rs.getInt( "NumberOfLeaves" );
          if( tempInt > 0 ) {
            temp = "Number of Leaves: " + tempInt + "\n" + temp;
          }

          cs.setValue( "INKPNOTE", temp );

          tempInt = 0;
          tempString = "";

          int celloSides = rs.getInt( "E_Celloglazed_Sides" );
          boolean celloGloss = rs.getBoolean( "E_Celloglazed_Gloss" );
          boolean celloMatt = rs.getBoolean( "E_Celloglazed_Matt" );

          // tempInt counts the active coatings, but each coating overwrites tempString, so PROCESS
          // holds only the last one among cello, UV and spot UV. Cello 1-side gloss plus UV
          // 2-sides satin gives a count of 2 and UV Varnish 2-Sides Satin.
          if( celloSides > 0 ) {
            tempInt++;

            if( celloSides == 1 ) {
              tempString = "Cello Glazed 1-Side";
            }
            else {
              tempString = "Cello Glazed 2-Sides";
            }

            if( celloGloss ) {
              tempString += " Gloss";
            }
            if( celloMatt ) {
              tempString += " Matt";
            }
          }

          int uvSides = rs.getInt( "E_UVVarnish_Sides" );
          boolean uvGloss = rs.getBoolean( "E_UVVarnish_Gloss" );
          boolean uvSatin = rs.getBoolean( "E_UVVarnish_Satin" );

          if( uvSides > 0 ) {
            tempInt++;

            if( uvSides == 1 ) {
              tempString = "UV Varnish 1-Side";
            }
            else {
              tempString = "UV Varnish 2-Sides";
            }

            if( uvGloss ) {
              tempString += " Gloss";
            }
            if( uvSatin ) {
              tempString += " Satin";
            }
          }

          int spotUvSides = rs.getInt( "E_SpotUVVarnish_Sides" );
          boolean spotUvGloss = rs.getBoolean( "E_SpotUVVarnish_Gloss" );
          boolean spotUvSatin = rs.getBoolean( "E_SpotUVVarnish_Satin" );

          if( spotUvSides > 0 ) {
            tempInt++;

            if( spotUvSides == 1 ) {
              tempString = "Spot UV Varnish 1-Side";
            }
            else {
              tempString = "Spot UV Varnish 2-Sides";
            }

            if( spotUvGloss ) {
              tempString += " Gloss";
            }
            if( spotUvSatin ) {
              tempString += " Satin";
            }
          }

          if( tempInt != 0 )
          {
            cs.setValue( "COATLAM", new Byte( "1" ));
            cs.setValue( "PROCESS", tempString );
          }

          cs.setValue( "STNUMPGS", getStringFrom( rs, "NumberOfPages" ));
          cs.setValue( "STKFLTSIZE", getStringFrom( rs, "SizeFlat_Height" ));
          cs.setValue( "STKFLTSIZE2", getStringFrom( rs, "SizeFlat_Width" ));
          cs.setValue( "STKFINSIZE", getStringFrom( rs, "FinishedSize_Height" ));
          cs.setValue( "STKFINSIZE2", getStringFrom( rs, "FinishedSize_Width" ));
          cs.setValue( "PAPERNAME", getStringFrom( rs, "StockName" ));

          // Unit code 1 appends gsm and 2 appends um; any other code leaves PAPERWEIGHT unset.
          tempInt = rs.getInt( "GSM_UM_INCH" );
          if( tempInt == 1 )
          {
            cs.setValue( "PAPERWEIGHT", getStringFrom( rs, "StockGSM" ) + " gsm" );
          }

          if( tempInt == 2 )
          {
            cs.setValue( "PAPERWEIGHT", getStringFrom( rs, "StockGSM" ) + " um" );
          }

          cs.setValue( "PAPERTXTCOV", new Byte( "2" ));

          //E_Foiled_Sides
          if( rs.getInt( "E_Foiled_Sides" ) == 1 )
          {
            // Foil is set only when exactly one side is foiled, always with the same fixed colour;
            // emboss likewise requires exactly one side.
            cs.setValue( "FOILSTMP", new Byte( "1" ));
            cs.setValue( "FOILCOLOR", "Gold - Gloss" );
          }

          //E_Embossed_Sides
          if( rs.getInt( "E_Embossed_Sides" ) == 1 )
          {
            cs.setValue( "EMBDEB", new Byte( "1" ));
          }

          //FinishingComments
          cs.setValue( "FINNOTE", getStringFrom( rs, "FinishingComments" ));

          jd.component_List.add( cs );
        }
      } // try
      catch( SQLException e ) {
        System.out.println( "Exception executing queries for: campaign." );
        e.printStackTrace();
      } finally {
        if( stmt != null )
        {
          // close statements
          try
          {
            stmt.close();
          }
          catch( Exception ignore ){
          }
        }
      }
    }

    /**
     * Adds one bidder subrecord per supplier quote of the job. It relies on wq1, winQuantityIndex
     * and winMargin from the loadHeader call for the same job.
     */
    public void loadBids( Job_Record_Data jd, String jobId ) {
    System.out.println( "Start loadBids" );

      String selectRFQBids = "SELECT * FROM RFQ_SupplierQuote WHERE RFQ_ID = ?";
      PreparedStatement stmt = null;
      ResultSet rs = null;
      Connection conn = null;

      try {
        conn = Database_Connector.getConnection();
        stmt = conn.prepareStatement( selectRFQBids );
        stmt.setString( 1, jobId );

        rs = stmt.executeQuery();

        while( rs.next() ) {
          Job_Record_Data.Bidder_Subrecord bs = jd.new Bidder_Subrecord();

          String bidIndex = getStringFrom( rs, "ID" );

          //ID
          bs.setValue( "BDINX", padOut( bidIndex, 8, "0" ));

          // BDAWARD is 0 when no winning quote is recorded, 1 for the quote whose ID text equals
          // wq1, and 2 for every other quote.
          boolean winningBid = false;

          if( wq1.equals( "" )){
            bs.setValue( "BDAWARD", new Byte( "0" ));
          }
          else if( wq1.equals( bidIndex )) {
            bs.setValue( "BDAWARD", new Byte( "1" ));
            winningBid = true;
          }
          else {
            bs.setValue( "BDAWARD", new Byte( "2" ));
          }

          //Supplier_ID
          Object o = rs.getObject( "Supplier_ID" );
          if( o != null )
          {
            // Supplier row elements 2 to 7 fill the name and address fields and element 1 becomes
            // BDSUPNUM, with the country fixed. The contact comes from the map keyed by supplier
            // ID.
            Vector v = (Vector) suppliersTable.get( o );
            if( v != null )
            {
              bs.setValue( "BDNAME", v.get( 2 ));
              bs.setValue( "BDADDR1", v.get( 3 ));
              bs.setValue( "BDADDR2", v.get( 4 ));
              bs.setValue( "BDCITY", v.get( 5 ));
              bs.setValue( "BDSTATE", v.get( 6 ));
              bs.setValue( "BDZIP", v.get( 7 ));
              bs.setValue( "BDCOUNTRY", "Australia" );
              bs.setValue( "BDSUPNUM", v.get( 1 ));
            }

            v = (Vector) supplierConsTable.get( o );
            if( v != null )
           {
              bs.setValue( "BDCONTACT", v.get( 2 ));
              bs.setValue( "BDPHONE", v.get( 4 ));
              bs.setValue( "BDFAX", v.get( 5 ));
              bs.setValue( "BDEMAIL", v.get( 7 ));
            }
          }

          // Each of the six quantities sums four cost columns. Only positive totals are stored, in
          // BDBID0 to BDBID5, so quantity j goes to BDBID(j-1).
          for( int j=1; j<7; j++ )
          {
            double total = rs.getDouble( "Print_Finishing_Qty" + j ) +
                           rs.getDouble( "Pre_Press_Qty" + j ) +
                           rs.getDouble( "Knife_Dies_Qty" + j ) +
                           rs.getDouble( "Special_Qty" + j );
            if( total > 0 )
            {
              bs.setValue( "BDBID"+(j-1), Global.moneyFormat.format( total ));

              if( j == winQuantityIndex )
              {
                if( winningBid )
                {
                  jd.job_Record.setValue( "ORDPRICE", Global.moneyFormat.format( total ));
                  // The sell price grosses the cost up by the margin: a total of 800 with a margin
                  // of 20 gives 800 × 100 / 80 = 1000. A margin of 100 divides by zero in double
                  // arithmetic and yields Infinity.
                  double sellPrice = total * ( 100.0 / ( 100.0 - winMargin ));
                  String stringValue = jd.job_Record.getStringValue( "MYNOTE" );
                  jd.job_Record.setValue( "MYNOTE", "Sell Price: " + Global.moneyFormat.format( sellPrice ) + "\n" +
                  		"Gross Profit: " + Global.moneyFormat.format( winMargin ) + "% \n" +
                          stringValue );
                }
              }
            }
          }

          String tempComment = getStringFrom( rs, "Comments" );
          String tempQuoteRef = getStringFrom( rs, "Supplier_QuoteNo" );
          String tempWorking = getStringFrom( rs, "WorkingDays" );

          // Both prefixes are prepended, so the final order is working days, supplier quote
          // number, then the comments.
          if( ! tempQuoteRef.equals( "" )) {
            tempComment = "Supplier Quote #: " + tempQuoteRef + "\n" + tempComment;
          }
          if( ! tempWorking.equals( "" )) {
            tempComment = "Working Days: " + tempWorking + "\n" + tempComment;
          }

          bs.setValue( "SUPCMNT", tempComment );

          jd.bidder_List.add( bs );
        }
      } // try
      catch( SQLException e ) {
        System.out.println( "Exception executing queries for: campaign." );
        e.printStackTrace();
      } finally {
        if( stmt != null )
        {
          // close statements
          try
          {
            stmt.close();
          }
          catch( Exception ignore ){
          }
        }
      }
    }

    /**
     * Maps each campaign ID to its name. The map is not cleared first, so a repeated import
     * overwrites matching keys and keeps all others.
     */
    public void loadCampaigns() {
    System.out.println( "Start loadCampaigns" );

      String tempString = "SELECT * FROM Campaigns";
      Statement stmt = null;
      ResultSet rs = null;
      Connection conn = null;

      try
      {
        conn = Database_Connector.getConnection();
        stmt = conn.createStatement();

        rs = stmt.executeQuery( tempString );

        while ( rs.next() )
        {
          Object id = rs.getObject( "ID" );

          campaigns.put( id, getStringFrom( rs, "Campaign_Name" ));
        }
      } // try
      catch ( SQLException e )
      {
        System.out.println( "Exception executing queries for: campaign." );
        e.printStackTrace();
      } finally {
        if( stmt != null )
        {
          // close statements
          try
          {
            stmt.close();
          }
          catch( Exception ignore ){
          }
        }
      }
    }

    /**
     * Maps each List ID to its Data text, which supplies the labels for style, type and status
     * codes. Like campaigns, it is never cleared.
     */
    public void loadList() {
    System.out.println( "Start loading List" );

      String tempString = "SELECT * FROM List";
      Statement stmt = null;
      ResultSet rs = null;
      Connection conn = null;

      try
      {
        conn = Database_Connector.getConnection();
        stmt = conn.createStatement();

        rs = stmt.executeQuery( tempString );

        while ( rs.next() )
        {
          Object id = rs.getObject( "ID" );

          list.put( id, getStringFrom( rs, "Data" ));
        }
      } // try
      catch ( SQLException e )
      {
        System.out.println( "Exception executing queries for: campaign." );
        e.printStackTrace();
      } finally {
        if( stmt != null )
        {
          // close statements
          try
          {
            stmt.close();
          }
          catch( Exception ignore ){
          }
        }
      }
    }

    /**
     * Shows rows with ID below 1000 from the chosen table in a new JTable. Rows are keyed by their
     * first column, so they appear in key order and rows with a null or repeated key are dropped.
     * Adding to the viewport replaces its previous view.
     */
    public void jbTestMouseClicked( String table ){

      String sql = "SELECT * FROM " + table + " WHERE ID < 1000 ";
      ResultSet rs = null;
      Statement stmt = null;

      try {
        Connection c = Database_Connector.getConnection();
        stmt = c.createStatement();
        rs = stmt.executeQuery( sql );

        if( rs != null ) {
          ResultSetMetaData meta = rs.getMetaData();

          Vector columnNames = new Vector();
          readIntoColumnVector( meta, columnNames );

          TreeMap rows = new TreeMap();
          readIntoTreeMap( rs, rows, 0 );

          jtDataTable = new JTable( new Vector( rows.values()), columnNames );
          jtDataTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

          jspDataTable.getViewport().add(jtDataTable);
        }
      } catch ( SQLException e ) {
        System.out.println( e.toString() );
        e.printStackTrace();
      } finally {
        if( stmt != null )
        {
          // close statements
          try
          {
            stmt.close();
          }
          catch( Exception ignore ){
          }
        }
      }
    }

    /**
     * Clears and refills the caller's vector and map in place, so the panel fields passed in are
     * updated directly. An SQL error leaves them partly filled.
     */
    public void loadTable( String table, Vector columnNames, TreeMap rows, int keyColumn ) {
      System.out.println( "loadTable (" + table + ",...)" );

      String sql = "SELECT * FROM " + table + " ";
      ResultSet rs = null;
      Statement stmt = null;

      try {
        Connection c = Database_Connector.getConnection();
        stmt = c.createStatement();
        rs = stmt.executeQuery( sql );

        ResultSetMetaData meta = rs.getMetaData();

        columnNames.clear();
        readIntoColumnVector( meta, columnNames );

        rows.clear();
        readIntoTreeMap( rs, rows, keyColumn );
      } catch ( SQLException e ) {
        System.out.println( "Exception executing queries for: supplier, client & campaign." );
        e.printStackTrace();
      } finally {
        if( stmt != null )
        {
          // close statements
          try
          {
            stmt.close();
          }
          catch( Exception ignore ){
          }
        }
      }
    }

    /**
     * Adds the names of at most the first 50 columns; JDBC column indexes start at 1.
     * readIntoTreeMap has no such cap, so rows can hold more values than there are names.
     */
    public Vector readIntoColumnVector( ResultSetMetaData meta, Vector add ) throws SQLException {

      int columnCount = meta.getColumnCount();

      if( columnCount > 50 ) {
        columnCount = 50;
      }

      for( int i=0; i < columnCount; i++ ) {
        add.add( meta.getColumnName(i+1) );

        String s = meta.getColumnName(i+1) + " - " + meta.getColumnClassName(i+1) + " - " + meta.getColumnTypeName(i+1);
      }

      return add;
    }

    /**
     * Stores each row as a vector of getObject values in column order, keyed by the value at the
     * 0-based keyColumn. A null key skips the row, and a repeated key replaces the earlier row.
     */
    public TreeMap readIntoTreeMap( ResultSet rs, TreeMap add, int keyColumn ) throws SQLException {

      ResultSetMetaData meta = rs.getMetaData();

      int columnCount = meta.getColumnCount();

      while( rs.next() ) {
        Vector row = new Vector();
        for( int i=0; i<columnCount; i++ ) {
          row.add( rs.getObject( i+1 ));
        }

        Object o = row.get( keyColumn );

        if( o==null )
        {
          continue;
        }

        add.put( o, row );
      }

      return add;
    }

    /**
     * Truncates to the first length characters or left-pads with the given string. For example, 45
     * with 5 and 0 gives 00045, and 1234567 with 4 gives 1234.
     */
    public String padOut( String in, int length, String with ) {

      if( in.length() >= length ) {
        return in.substring( 0, length );
      }

      // Padding adds the whole string each pass, so a multi-character pad can overshoot: 1 with 4
      // and ab gives abab1.
      while( in.length() < length ) {
        in = with + in;
      }

      return in;
    }
  }
}
