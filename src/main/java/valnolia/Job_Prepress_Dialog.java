/*
 * A modal Swing dialog for viewing and editing the prepress fields of one job record: scanning
 * counts, proofing flags, artwork format, digital-file details and a free-text note. The
 * constructor builds the fixed-position layout through initComponents and then copies the record's
 * values into the controls. OK runs closeWithSave, which writes every control back into
 * job.job_Record and passes the row index to the parent's detailed_Spec. Cancel and the window's
 * close box run closeNoSave, which offers a last chance to save. Two buttons read or edit a stock
 * prepress note kept in Data_User_Settings, apart from the job record.
 */
package valnolia;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Holds the job being edited, the owning master dialog and the row index from construction until a
 * close method disposes the window.
 */
public class Job_Prepress_Dialog extends JDialog {

  /**
   * Field initializers run top to bottom, so these option arrays must stay above the combo boxes
   * built from them; moved below, each combo would be constructed while its array is still null.
   */
  String[] optsScreens = {"85","100","133","150","175","200" };
  String[] optsComp = {"Adobe PDF","QuarkXPress","PageMaker","InDesign","Photoshop","Illustrator","MS Word","MS Publisher" };
  String[] optsOpSys = {"Mac OSX","Mac OS9.x","Windows XP","Windows 2000","Windows NT","Windows ME","Windows 98",
                        "Linux","Unix","Mac OS8.x","Windows 95" };
  String[] optsDelMedia = {"Internet File Transfer","CDROM","DVD","Syquest","Zip Disc","Floppy Disc"};
  String[] optsTasks = {"Ready to plate","Pre-flight and proof","Merge hi-res scans & proof"};

  JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * Used as the multi-line notes area; it is wrapped at word boundaries and shown inside
   * jScrollPane1, and its text loads from and saves to PPNOTE.
   */
  Util_Clean_Text jTANotes = new Util_Clean_Text();
  JLabel jLabel3 = new JLabel();
  JPanel jPanel1 = new JPanel();
  JLabel jLabel4 = new JLabel();
  JTextField jTextField1 = new JTextField();
  JLabel jLabel5 = new JLabel();
  JLabel jLabel6 = new JLabel();
  JTextField jTextField2 = new JTextField();
  JLabel jLabel7 = new JLabel();
  JTextField jTextField3 = new JTextField();
  JLabel jLabel10 = new JLabel();
  JTextField jTextField4 = new JTextField();
  JLabel jLabel8 = new JLabel();
  JLabel jLabel9 = new JLabel();
  JButton jButton_editShipInstrux = new JButton();
  JButton jButton_getShipInstrux = new JButton();
  /**
   * Seeded with the screen rulings, but made editable in initComponents, so a typed value outside
   * this list is kept as the selection.
   */
  JComboBox jComboBox1 = new JComboBox(optsScreens);
  JPanel jPanel2 = new JPanel();
  JLabel jLabel2 = new JLabel();
  JCheckBox jCheckBoxCntrtColor = new JCheckBox();
  JCheckBox jCheckBoxColorLay = new JCheckBox();
  JCheckBox jCheckBoxReaderProof = new JCheckBox();
  JCheckBox jCheckBoxSoftProof = new JCheckBox();
  JToolBar jToolBar1 = new JToolBar();
  JButton jButton_OK = new JButton();
  JButton jButton_Cancel = new JButton();
  JButton jButton_Help = new JButton();
  JLabel jLabel1 = new JLabel();
  JPanel jPanel3 = new JPanel();
  JLabel jLabel11 = new JLabel();
  JRadioButton jRadioButton1 = new JRadioButton();
  JRadioButton jRadioButton2 = new JRadioButton();
  JRadioButton jRadioButton3 = new JRadioButton();
  JPanel jPanel5 = new JPanel();
  JLabel jLabel12 = new JLabel();
  JLabel jLabel13 = new JLabel();
  JComboBox jComboBox2 = new JComboBox(optsComp);
  JComboBox jComboBox3 = new JComboBox(optsOpSys);
  JComboBox jComboBox4 = new JComboBox(optsDelMedia);
  JComboBox jComboBox5 = new JComboBox(optsTasks);
  JLabel jLabel14 = new JLabel();
  JLabel jLabel15 = new JLabel();
  /**
   * Grouping the three artwork radio buttons lets at most one be selected at a time.
   */
  ButtonGroup art_Format = new ButtonGroup();

  /**
   * The record edited in place; closeWithSave writes straight into job.job_Record, so the caller
   * sees the changes on this same object.
   */
  Job_Record_Data job;
  Job_Record_Master_Dialog parent;
  /**
   * Index passed back to parent.detailed_Spec.setRowValue after a save; it is never checked
   * against anything in this class.
   */
  int row;

  public Job_Prepress_Dialog(Dialog frame,  boolean modal, Job_Record_Data job, int row) {
    super(Global.getParentFrame( frame ), modal);
    // The cast requires the owner to be a Job_Record_Master_Dialog; any other Dialog throws
    // ClassCastException here, before the try block below.
    this.parent = (Job_Record_Master_Dialog) frame;
    this.job = job;
    this.row = row;
    // Any exception from building or loading the controls is printed and swallowed, so the dialog
    // can still be shown with some controls unset.
    try  {
      initComponents();
      this.setResizable(false);
      this.setLocationRelativeTo(frame);
      EtchedBorder eb = new EtchedBorder();
      this.jToolBar1.setBorder(eb);
      this.jPanel1.setBorder(eb);
      this.jPanel2.setBorder(eb);
      this.jPanel3.setBorder(eb);
      this.jPanel5.setBorder(eb);
      // Grouping happens after initComponents, but before any values are loaded, so the artwork
      // switch below selects exactly one button.
      art_Format.add(jRadioButton1);
      art_Format.add(jRadioButton2);
      art_Format.add(jRadioButton3);

      // Overwrites the "Prepress Services" heading set in initComponents with the job's reference
      // and description, e.g. "Job: " + reference + " - " + description.
      jLabel1.setText("Job: "+job.job_Record.PRJREF.Data0+" - "+job.job_Record.PRJDESC.Data0);
      // All five combo boxes are editable, so a stored value missing from the option arrays is
      // still shown as the selected text rather than ignored.
      jComboBox1.setSelectedItem(job.job_Record.SCREEN.Data0);
      jTextField1.setText(job.job_Record.CLRSEP.Data0);
      jTextField2.setText(job.job_Record.BWHALF.Data0);
      jTextField3.setText(job.job_Record.BWDUO.Data0);
      jTextField4.setText(job.job_Record.BWLINE.Data0);
      jComboBox3.setSelectedItem( job.job_Record.DIGOS.Data0);
      jComboBox4.setSelectedItem( job.job_Record.DIGMEDIA.Data0);
      jComboBox5.setSelectedItem( job.job_Record.DIGPPTASK.Data0);
      jComboBox2.setSelectedItem( job.job_Record.DIGCOMP.Data0);
      jTANotes.setText( job.job_Record.PPNOTE.Data0 );
      // ARTWORK codes 0, 1 and 2 pick Digital File, Camera Ready Art and Composed Films; any other
      // code, such as the 3 closeWithSave writes when nothing is chosen, leaves all three
      // unselected.
      switch (job.job_Record.ARTWORK.Data2) {
        case 0 : jRadioButton1.setSelected(true); break;
        case 1: jRadioButton2.setSelected(true); break;
        case 2: jRadioButton3.setSelected(true); break;
      }
      // The digital-file detail panel is visible only for Digital File; for example, code 1
      // selects Camera Ready Art and hides jPanel5.
      jPanel5.setVisible(jRadioButton1.isSelected() );
      // Only the byte value 1 counts as checked, which matches the 1 or 0 that convertBoolToByte
      // writes back on save.
      jCheckBoxCntrtColor.setSelected( job.job_Record.PROFCNTR.Data2 == 1 );
      jCheckBoxColorLay.setSelected( job.job_Record.PROFLASER.Data2 == 1 );
      jCheckBoxReaderProof.setSelected( job.job_Record.PROFREAD.Data2 == 1 );
      jCheckBoxSoftProof.setSelected( job.job_Record.PROFSOFT.Data2 == 1 );

    }
    catch (Exception e) {
      System.out.println("exception caught: ");
      e.printStackTrace();
    }

  }

  /**
   * Builds every control with absolute sizes and positions under null layouts, nests them into
   * panels, and wires all listeners; it must run before the constructor loads record values or
   * groups the radio buttons.
   */
  public void initComponents() throws Exception {
    // The three toolbar icons are loaded from the application's jar resources through
    // P3Util.getJarImage before any button is configured.
    Image img = P3Util.getJarImage("Images/BTN_OK.jpg", this);
    Image img_cancel = P3Util.getJarImage("Images/BTN_Cancel.jpg", this);
    Image img_help = P3Util.getJarImage("Images/BTN_Help2.jpg", this);

    // The notes pane spans x 60 to 430 at y 315, leaving room on the right for the two stock-note
    // buttons at x 435, each 155 wide.
    jScrollPane1.setSize(new Dimension(370, 100));
    jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPane1.setLocation(new Point(60, 315));
    jScrollPane1.setVisible(true);
    jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    // With word wrapping on and the horizontal scroll bar disabled, long notes flow onto new lines
    // instead of scrolling sideways.
    jTANotes.setWrapStyleWord(true);
    jTANotes.setLineWrap(true);
    jTANotes.setVisible(true);
    jTANotes.setTabSize(5);
    jTANotes.setFont(new Font("Monospaced", 0, 12));
    jLabel3.setSize(new Dimension(50, 20));
    jLabel3.setLocation(new Point(5, 315));
    jLabel3.setVisible(true);
    jLabel3.setText("Notes: ");
    jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
    // Panel positions are relative to the content pane: jPanel2 covers x 10 to 315 and jPanel1
    // starts at 325, giving a 10-pixel gap, and ends at 590, inside the 608-wide dialog.
    jPanel1.setSize(new Dimension(265, 130));
    jPanel1.setLocation(new Point(325, 175));
    jPanel1.setVisible(true);
    jPanel1.setLayout(null);
    jLabel4.setSize(new Dimension(170, 20));
    jLabel4.setLocation(new Point(5, 0));
    jLabel4.setVisible(true);
    jLabel4.setText("Scanning Requirements:");
    jLabel4.setHorizontalAlignment(SwingConstants.LEFT);
    jTextField1.setVisible(true);
    jTextField1.setSize(new Dimension(45, 20));
    jTextField1.setFont(new Font("Monospaced", 0, 12));
    jTextField1.setLocation(new Point(180, 45));
    jLabel5.setSize(new Dimension(170, 20));
    jLabel5.setLocation(new Point(5, 45));
    jLabel5.setVisible(true);
    jLabel5.setText("Number of Color Separations:");
    jLabel5.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel5.setFont(new Font("Dialog", 0, 12));
    jLabel6.setSize(new Dimension(170, 20));
    jLabel6.setLocation(new Point(5, 65));
    jLabel6.setVisible(true);
    jLabel6.setText("Halftones:");
    jLabel6.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel6.setFont(new Font("Dialog", 0, 12));
    jTextField2.setVisible(true);
    jTextField2.setSize(new Dimension(45, 20));
    jTextField2.setLocation(new Point(180, 65));
    jLabel7.setSize(new Dimension(170, 20));
    jLabel7.setLocation(new Point(5, 85));
    jLabel7.setVisible(true);
    jLabel7.setText("Duotones:");
    jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel7.setFont(new Font("Dialog", 0, 12));
    jTextField3.setVisible(true);
    jTextField3.setSize(new Dimension(45, 20));
    jTextField3.setLocation(new Point(180, 85));
    jLabel10.setSize(new Dimension(170, 20));
    jLabel10.setLocation(new Point(5, 105));
    jLabel10.setVisible(true);
    jLabel10.setText("Line Work:");
    jLabel10.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel10.setFont(new Font("Dialog", 0, 12));
    jTextField4.setVisible(true);
    jTextField4.setSize(new Dimension(45, 20));
    jTextField4.setLocation(new Point(180, 105));
    jLabel8.setSize(new Dimension(110, 20));
    jLabel8.setLocation(new Point(140, 20));
    jLabel8.setVisible(true);
    jLabel8.setText("line screen printing");
    jLabel8.setHorizontalAlignment(SwingConstants.LEFT);
    jLabel8.setFont(new Font("Dialog", 0, 12));
    jLabel9.setSize(new Dimension(50, 20));
    jLabel9.setLocation(new Point(5, 20));
    jLabel9.setVisible(true);
    jLabel9.setText("Scan for:");
    jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel9.setFont(new Font("Dialog", 0, 12));
    jComboBox1.setSize(new Dimension(75, 20));
    jComboBox1.setLocation(new Point(60, 20));
    jComboBox1.setVisible(true);
    // An editable combo accepts free-typed rulings; closeWithSave casts the selection to String,
    // and what the user typed comes back as text.
    jComboBox1.setEditable(true);
    jComboBox1.setFont(new Font("Monospaced", 0, 12));
    jPanel2.setSize(new Dimension(305, 130));
    jPanel2.setLocation(new Point(10, 175));
    jPanel2.setVisible(true);
    jPanel2.setLayout(null);
    jLabel2.setSize(new Dimension(170, 20));
    jLabel2.setLocation(new Point(5, 0));
    jLabel2.setVisible(true);
    jLabel2.setText("Proofing Requirements:");
    jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
    jCheckBoxCntrtColor.setVisible(true);
    jCheckBoxCntrtColor.setSize(new Dimension(270, 15));
    jCheckBoxCntrtColor.setText("Contract Color");
    jCheckBoxCntrtColor.setLocation(new Point(15, 25));
    jCheckBoxColorLay.setVisible(true);
    jCheckBoxColorLay.setSize(new Dimension(275, 15));
    jCheckBoxColorLay.setText("Color Layout");
    jCheckBoxColorLay.setLocation(new Point(15, 50));
    jCheckBoxReaderProof.setVisible(true);
    jCheckBoxReaderProof.setSize(new Dimension(280, 15));
    jCheckBoxReaderProof.setText("Reader's Proofs");
    jCheckBoxReaderProof.setLocation(new Point(15, 75));
    jCheckBoxSoftProof.setVisible(true);
    jCheckBoxSoftProof.setSize(new Dimension(280, 15));
    jCheckBoxSoftProof.setText("Softproof");
    jCheckBoxSoftProof.setLocation(new Point(15, 100));
    // The toolbar is laid out by hand: Help, Cancel and OK sit at x 435, 490 and 545, each 50 wide
    // with 5-pixel gaps, ending at 595 inside its 600-pixel width.
    jToolBar1.setSize(new Dimension(600, 60));
    jToolBar1.setLocation(new Point(0, 0));
    jToolBar1.setVisible(true);
    jToolBar1.setLayout(null);
    jToolBar1.setFloatable(false);
    jButton_getShipInstrux.setVisible(true);
    jButton_getShipInstrux.setSize(new Dimension(155, 30));
    jButton_getShipInstrux.setLocation(new Point(435, 315));
    jButton_getShipInstrux.setText("Get Default Prepress Note");
    jButton_getShipInstrux.setFont(new Font("Dialog", 0, 10));
    jButton_getShipInstrux.setMargin(new Insets(1, 1, 1, 1));
    jButton_editShipInstrux.setVisible(true);
    jButton_editShipInstrux.setSize(new Dimension(155, 30));
    jButton_editShipInstrux.setLocation(new Point(435, 350));
    jButton_editShipInstrux.setText("Edit Default Prepress Note");
    jButton_editShipInstrux.setFont(new Font("Dialog", 0, 10));
    jButton_editShipInstrux.setMargin(new Insets(1, 1, 1, 1));
    jButton_OK.setIcon(new ImageIcon(img));
    jButton_OK.setVisible(true);
    jButton_OK.setSize(new Dimension(50, 50));
    jButton_OK.setLocation(new Point(545, 5));
    jButton_Cancel.setIcon(new ImageIcon(img_cancel));
    jButton_Cancel.setVisible(true);
    jButton_Cancel.setSize(new Dimension(50, 50));
    jButton_Cancel.setLocation(new Point(490, 5));
    jButton_Help.setIcon(new ImageIcon(img_help));
    jButton_Help.setVisible(true);
    jButton_Help.setSize(new Dimension(50, 50));
    jButton_Help.setLocation(new Point(435, 5));
    // The 425-wide heading starts at x 5 and ends at 430, just left of the Help button at 435.
    jLabel1.setSize(new Dimension(425, 25));
    jLabel1.setLocation(new Point(5, 5));
    jLabel1.setVisible(true);
    jLabel1.setText("Prepress Services");
    jLabel1.setFont(new Font("Dialog", 1, 14));
    jPanel3.setSize(new Dimension(580, 95));
    jPanel3.setLocation(new Point(10, 70));
    jPanel3.setVisible(true);
    jPanel3.setLayout(null);
    jLabel11.setSize(new Dimension(170, 20));
    jLabel11.setLocation(new Point(5, 0));
    jLabel11.setVisible(true);
    jLabel11.setText("Art Work Provided As:");
    jLabel11.setHorizontalAlignment(SwingConstants.LEFT);
    jRadioButton1.setVisible(true);
    jRadioButton1.setSize(new Dimension(150, 15));
    jRadioButton1.setText("Digital File");
    jRadioButton1.setLocation(new Point(15, 20));
    jRadioButton2.setVisible(true);
    jRadioButton2.setSize(new Dimension(150, 15));
    jRadioButton2.setText("Camera Ready Art");
    jRadioButton2.setLocation(new Point(15, 40));
    jRadioButton3.setVisible(true);
    jRadioButton3.setSize(new Dimension(150, 15));
    jRadioButton3.setText("Composed Films");
    jRadioButton3.setLocation(new Point(15, 60));
    // jPanel5 sits inside jPanel3 at x 170, to the right of the radio buttons, and holds the four
    // digital-file combos; only its visibility changes with the artwork choice.
    jPanel5.setSize(new Dimension(405, 85));
    jPanel5.setLocation(new Point(170, 5));
    jPanel5.setVisible(true);
    jPanel5.setLayout(null);
    jLabel12.setSize(new Dimension(115, 15));
    jLabel12.setLocation(new Point(25, 5));
    jLabel12.setVisible(true);
    jLabel12.setText("File Type:");
    jLabel12.setHorizontalAlignment(SwingConstants.RIGHT);
    jComboBox2.setSize(new Dimension(250, 20));
    jComboBox2.setLocation(new Point(145, 5));
    jComboBox2.setVisible(true);
    jComboBox2.setEditable(true);
    jComboBox2.setFont(new Font("Monospaced", 0, 12));
    jLabel13.setSize(new Dimension(115, 15));
    jLabel13.setLocation(new Point(25, 25));
    jLabel13.setVisible(true);
    jLabel13.setText("Operating System:");
    jLabel13.setHorizontalAlignment(SwingConstants.RIGHT);
    jComboBox3.setSize(new Dimension(250, 20));
    jComboBox3.setLocation(new Point(145, 25));
    jComboBox3.setVisible(true);
    jComboBox3.setEditable(true);
    jComboBox3.setFont(new Font("Monospaced", 0, 12));
    jComboBox4.setSize(new Dimension(250, 20));
    jComboBox4.setLocation(new Point(145, 45));
    jComboBox4.setVisible(true);
    jComboBox4.setEditable(true);
    jComboBox4.setFont(new Font("Monospaced", 0, 12));
    jComboBox5.setSize(new Dimension(250, 20));
    jComboBox5.setLocation(new Point(145, 65));
    jComboBox5.setVisible(true);
    jComboBox5.setEditable(true);
    jComboBox5.setFont(new Font("Monospaced", 0, 12));
    jLabel14.setSize(new Dimension(115, 15));
    jLabel14.setLocation(new Point(25, 45));
    jLabel14.setVisible(true);
    jLabel14.setText("Delivery Media:");
    jLabel14.setHorizontalAlignment(SwingConstants.RIGHT);
    jLabel15.setSize(new Dimension(115, 15));
    jLabel15.setLocation(new Point(25, 65));
    jLabel15.setVisible(true);
    jLabel15.setText("Prepress work:");
    jLabel15.setHorizontalAlignment(SwingConstants.RIGHT);
    // This placement at the origin is overridden by setLocationRelativeTo in the constructor,
    // which runs after initComponents returns.
    this.setLocation(new Point(0, 0));
    // With a null layout, every child needs the explicit size and location set above, or it gets
    // zero size and does not show.
    this.getContentPane().setLayout(null);
    this.setTitle("Prepress");
    // The notes area is placed in the scroll pane's viewport, so jTANotes itself is never added to
    // the content pane directly.
    jScrollPane1.getViewport().add(jTANotes, null);
    jPanel1.add(jLabel4, null);
    jPanel1.add(jTextField1, null);
    jPanel1.add(jLabel5, null);
    jPanel1.add(jLabel6, null);
    jPanel1.add(jTextField2, null);
    jPanel1.add(jLabel7, null);
    jPanel1.add(jTextField3, null);
    jPanel1.add(jLabel10, null);
    jPanel1.add(jTextField4, null);
    jPanel1.add(jLabel8, null);
    jPanel1.add(jLabel9, null);
    jPanel1.add(jComboBox1, null);
    jPanel2.add(jLabel2, null);
    jPanel2.add(jCheckBoxCntrtColor, null);
    jPanel2.add(jCheckBoxColorLay, null);
    jPanel2.add(jCheckBoxReaderProof, null);
    jPanel2.add(jCheckBoxSoftProof, null);
    jToolBar1.add(jButton_OK, null);
    jToolBar1.add(jButton_Cancel, null);
    jToolBar1.add(jButton_Help, null);
    jToolBar1.add(jLabel1, null);
    jPanel3.add(jLabel11, null);
    jPanel3.add(jRadioButton1, null);
    jPanel3.add(jRadioButton2, null);
    jPanel3.add(jRadioButton3, null);
    jPanel3.add(jPanel5, null);
    jPanel5.add(jLabel12, null);
    jPanel5.add(jComboBox2, null);
    jPanel5.add(jLabel13, null);
    jPanel5.add(jComboBox3, null);
    jPanel5.add(jComboBox4, null);
    jPanel5.add(jComboBox5, null);
    jPanel5.add(jLabel14, null);
    jPanel5.add(jLabel15, null);
    this.getContentPane().add(jButton_getShipInstrux, null);
    this.getContentPane().add(jButton_editShipInstrux, null);
    this.getContentPane().add(jScrollPane1, null);
    this.getContentPane().add(jLabel3, null);
    this.getContentPane().add(jPanel1, null);
    this.getContentPane().add(jPanel2, null);
    this.getContentPane().add(jToolBar1, null);
    this.getContentPane().add(jPanel3, null);
    // 608 by 470 leaves room for the lowest controls: the edit button ends at y 380 and the notes
    // pane at y 415.
    this.setSize(new Dimension(608, 470));
    jButton_OK.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_OKActionPerformed(e);
      }
    });
    jButton_Cancel.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_CancelActionPerformed(e);
      }
    });
    // Closing the window through its frame runs the same path as Cancel, including the save prompt
    // for editable jobs.
    this.addWindowListener( new java.awt.event.WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        thisWindowClosing(e);
      }
    });

    jButton_editShipInstrux.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_editShipInstruxActionPerformed();
      }
    });
    jButton_getShipInstrux.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButton_getShipInstruxActionPerformed();
      }
    });

    // Opens prepress.html under Global.helpURL; any failure to launch the browser is dropped
    // without telling the user.
    jButton_Help.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          BrowserLauncher.openURL(Global.helpURL+"prepress.html");
        }
        catch (Exception ex) { }
      }
    });
    // Clicking a radio button fires an action only on the clicked button, not on the one it
    // deselects, so all three listeners recompute visibility from jRadioButton1.
    jRadioButton1.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jPanel5.setVisible(jRadioButton1.isSelected() );
      }
    });
    jRadioButton2.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jPanel5.setVisible(jRadioButton1.isSelected() );
      }
    });
    jRadioButton3.addActionListener( new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jPanel5.setVisible(jRadioButton1.isSelected() );
      }
    });



  }

  /**
   * Replaces the whole notes text with the stock note; when none is stored, the notes area
   * receives an instruction message instead, and that message is saved as the job's note if OK is
   * pressed without editing it.
   */
  public void jButton_getShipInstruxActionPerformed() {
    Data_User_Settings data_user_settings = Data_User_Settings.get_Pointer();
    if (data_user_settings.PrepressText.equals("") ) {
      jTANotes.setText("You need to create a Stock Prepress Note before you can add it. Click the edit button to create/edit one.");
    }
    else {
      jTANotes.setText(data_user_settings.PrepressText);
    }
  }

  /**
   * Opens a modal text editor seeded with the stored stock note or a prompt, and saves the
   * settings file only when that editor reports save.
   */
  public void jButton_editShipInstruxActionPerformed() {
    Data_User_Settings data_user_settings = Data_User_Settings.get_Pointer();
    String src;
    if (data_user_settings.PrepressText.equals("")) {
      src = "Enter a prepress note that you can use on some or all your jobs";
    }
    else {
      src = data_user_settings.PrepressText;
    }
    // Because dlg is modal, setVisible(true) blocks until the editor closes, so copy and save are
    // read after the user has finished.
    Util_Text_Area_Dialog dlg  = new Util_Text_Area_Dialog(this, true, "Edit Stock Prepress Notes", src);
    dlg.setModal(true);
    dlg.setVisible(true);
    // The edited text is read before the save check and cast to String only when it is kept; the
    // job's own notes area is left unchanged.
    Object temp = dlg.copy;
    if (dlg.save) {
      data_user_settings.PrepressText = (String) temp;
      data_user_settings.save_User_Settings_File();
    }
    dlg.dispose();
  }

  /**
   * The close box follows the cancel path, so an editable job still gets the discard-or-save
   * prompt.
   */
  void thisWindowClosing(WindowEvent e) {
    closeNoSave();
  }

  public void jButton_OKActionPerformed(ActionEvent e) {
    closeWithSave();
  }

  public void jButton_CancelActionPerformed(ActionEvent e) {
    closeNoSave();
  }

  /**
   * Read-only jobs close at once; editable jobs ask whether to discard or save.
   */
  public void closeNoSave() {
      if (job.isReadOnly) {
        this.setVisible(false);
        this.dispose();
      }
      else {
        // The buttons are labelled OK and SAVE, so OK discards here; SAVE, at index 1, is the
        // default choice.
        String[] btnString = { "OK", "SAVE"};
          int response = JOptionPane.showOptionDialog(this,
            "Your changes will not be saved. \nClick OK to discard changes or SAVE to save them.",
            "Changes not saved", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE ,
            null, btnString, btnString[1]);
          // showOptionDialog returns the chosen index; only 1 (SAVE) saves, while 0 (OK) and -1
          // (dialog closed without choosing) both discard.
          if (response == 1) {
            closeWithSave();
          }
          else {
            this.setVisible(false);
            this.dispose();
          }
      }
  }


  /**
   * Writes every control back into job.job_Record and then notifies the parent's detailed_Spec;
   * the dialog is hidden first, so it is off screen while the record is updated.
   */
  public void closeWithSave() {
    this.setVisible(false);
    this.setModal(false);
    // Read-only jobs close without writing anything back.
    if (job.isReadOnly) {
      this.dispose();
      return;
    }
    // Combo selections are cast to String; since the combos are editable, typed text and list
    // items both arrive as strings.
    job.job_Record.SCREEN.Data0 = (String) jComboBox1.getSelectedItem();
    job.job_Record.CLRSEP.Data0 = jTextField1.getText();
    job.job_Record.BWHALF.Data0 = jTextField2.getText();
    job.job_Record.BWDUO.Data0 = jTextField3.getText();
    job.job_Record.BWLINE.Data0 = jTextField4.getText();
    job.job_Record.DIGOS.Data0 = (String) jComboBox3.getSelectedItem();
    job.job_Record.DIGMEDIA.Data0 = (String) jComboBox4.getSelectedItem();
    job.job_Record.DIGPPTASK.Data0 = (String) jComboBox5.getSelectedItem();
    job.job_Record.DIGCOMP.Data0 = (String) jComboBox2.getSelectedItem();
    job.job_Record.PPNOTE.Data0 = jTANotes.getText();
    // Starts from 3, a code outside 0 to 2, so a state with no radio button selected is stored
    // distinctly; the checks below overwrite it with the selected button's code.
    job.job_Record.ARTWORK.Data2 = 3;
    if (jRadioButton1.isSelected() )  job.job_Record.ARTWORK.Data2 = 0;
    if (jRadioButton2.isSelected() )  job.job_Record.ARTWORK.Data2 = 1;
    if (jRadioButton3.isSelected() )  job.job_Record.ARTWORK.Data2 = 2;
    // Each proofing flag is stored as byte 1 or 0, the same values the constructor tests when
    // reloading the checkboxes.
    job.job_Record.PROFCNTR.Data2 = convertBoolToByte(jCheckBoxCntrtColor.isSelected());
    job.job_Record.PROFLASER.Data2 = convertBoolToByte(jCheckBoxColorLay.isSelected());
    job.job_Record.PROFREAD.Data2 = convertBoolToByte(jCheckBoxReaderProof.isSelected());
    job.job_Record.PROFSOFT.Data2 = convertBoolToByte(jCheckBoxSoftProof.isSelected());
    // Called only after every field above has been written, so setRowValue runs against the
    // updated record for this row.
    parent.detailed_Spec.setRowValue(row);
    dispose();
  }

  /**
   * Maps true to 1 and false to 0, e.g. a checked Softproof box stores PROFSOFT.Data2 as 1.
   */
  public byte convertBoolToByte(boolean mybool) {
    int temp = 0;
    if (mybool) temp = 1;
    return (byte) temp;
  }



}
