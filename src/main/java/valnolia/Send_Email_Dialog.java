/*
 * Builds and runs a Swing dialog that writes and sends email about a job. It covers supplier
 * requests for quote and reminders, award, order and decline notices, and general messages that
 * can carry a purchase order, invoice, proposal or bid report. A constructor first runs the
 * licence and job-owner check. It then lays out fixed-position controls, wires listeners, and lets
 * configdialog set the texts, recipients and visible sections from the one-letter message type.
 * For request, reminder and decline messages, the recipients live in the shared therecipients
 * Vector, which the table model reads and edits; award and order go to the bidder found by
 * findAwrdOrdSupplier. On Send, types other than 'G' are packed into XML blocks and posted through
 * a ServerRequest, while 'G' messages go through a SendEmail with an HTML body, inline images and
 * attachments; analyze_Send_Message_Feedback judges either reply and, on a confirmed send, writes
 * a line into the job notes.
 */
package valnolia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

 public class Send_Email_Dialog extends JDialog{

    /**
     * Document type codes for includeDoc(int). Any value outside the range RFQ..BIDRPT, NONE
     * included, hides the document controls and clears isDocIncluded.
     */
    final int   NONE = 0;
    final int   RFQ = 1;
    final int   ORDER = 2;
    final int   PO = 3;
    final int   PROPOSAL =4;
    final int   INVOICE =5;
    final int   BIDRPT=6;
    /**
     * Supplier count. The 'R' setup and the bidder-index constructor add to it, getSuppliers_Block
     * recounts it from therecipients on each server send, and Attach File refuses when it is above
     * 20.
     */
    int         numsupplier_Emails = 0;
    public boolean bidrptSaveEmail = false;            // flag: save rpt email address - defaults to NO!
    /**
     * Set by showWebLink so it matches the visibility of the two web-link labels.
     */
    public boolean isWebLinkVisible = true;
    /**
     * Set by both includeDoc methods; it becomes false only when includeDoc(int) gets a code
     * outside RFQ..BIDRPT.
     */
    public boolean isDocIncluded = true;
    /**
     * Set by enableAttachments. While false, Attach File does nothing, and neither send path adds
     * the listed files even if the list still holds entries.
     */
    public boolean showattach = true;
    public boolean actioncanceled = true;               // stays set when the licence or owner check refuses the dialog
    public boolean messagesent = false;                 // set once the server confirmed the send
    /**
     * Created only for message type 'G' in configdialog. includeDoc with PO, BIDRPT, INVOICE or
     * PROPOSAL writes into it, so those codes need a 'G' dialog.
     */
    SendEmail emailrequest = null;
    /**
     * Created in configdialog for the types 'A', 'D', 'M', 'O' and 'R'. send_Message posts through
     * it for every type except 'G'.
     */
    ServerRequest serverrequest = null;
    /**
     * Shared settings object from get_Pointer. This dialog reads generalflags positions 6, 11 and
     * 15, may rewrite position 11, and may change bidrptemailto and defaultAttachDirectory and
     * save them.
     */
    Data_User_Settings user_Data = Data_User_Settings.get_Pointer();
    String requestType = "";                                            // request code to be handled by the server
    String srcArgs = "";                                                // string representation of args to be handled by the server
    Dialog pardialog = null;                                            // parent Dialog
    Frame parframe = null;                                              // alternate parent Frame
    /**
     * May be null for a 'G' dialog. Every other type reads the job record and bidder list during
     * configdialog.
     */
    Job_Record_Data job_Data;
    public String genemailrecipients;                                   // genemail send to address(s)
    String logtype = "";                                                // email log message preamble
    String logToAddresses = "";                                         // supplier email recipients for log
    String logCCAddresses = "";                                         // supplier cc email recipients for log
    String document = "";                                               // editable RFQ, Order or other document to send!
    /**
     * DocumentImage entries that includeDoc(int) adds for logo files; on the 'G' path send_Message
     * hands each one to emailrequest.addHTMLImage.
     */
    Vector docImages = new Vector();                                    // collection of images found in this document
    ParseXML sentAttachments = null;                                    // attachments that the last send added to emailrequest
    char message_Type;  // Type of Message this  dialog is configured to Send
                        // 'A' - Award, 'R' - Request, 'M' - bid Reminder
                        // 'O' - Order, 'D' Decline, 'G' for general email
    JCheckBox jCheckBox_CCME = new JCheckBox();
    JTextField jTextField_Subject = new JTextField();
    /**
     * Message body. On server sends its text becomes the intro or msg attribute of the EmailBlock;
     * on 'G' sends it becomes an HTML span with line breaks.
     */
    Util_Clean_Text jTextArea_Note = new Util_Clean_Text();
    JToolBar jToolBar_Top = new JToolBar();
    JLabel jLabel_Title_Job = new JLabel();
    JLabel jLabel_Title_Send = new JLabel();
    JButton jButton_Help = new JButton();
    JButton jButton_Cancel = new JButton();
    JButton jButton_Send = new JButton();
    /**
     * OK sits exactly where Send sits and starts hidden, so only Send shows once layout is done.
     */
    JButton jButton_OKEM = new JButton();
    JButton jButton_ViewSpec = new JButton();
    JLabel jLabelFrom = new JLabel("From: ");
    JLabel jLabelTo = new JLabel("To: ");
    JLabel jLabel_ccfield = new JLabel("Cc");
    JLabel jLabel_Sender = new JLabel();
    JScrollPane jScrollPane_Recipients = new JScrollPane();
    /**
     * Recipient addresses for 'A', 'O' and 'G'. It stays read-only and transparent until the 'G'
     * setup makes it an editable white field.
     */
    Util_Clean_Text jTextArea_Recipients = new Util_Clean_Text();
    /**
     * Cc addresses. For 'A' and 'O' it is filled from the awarded bidder and sent as ccemail; the
     * 'G' path reads it too, though it is shown only for 'A' and 'O'.
     */
    JTextField ccfield = new JTextField();
    JButton jButton_GetEmail = new JButton();
    JCheckBox jCheckBoxSaveEmail = new JCheckBox();
    JPanel  jPanelMsgContent = new JPanel();
    JPanel  jPanelMsgLabels  = new JPanel();
    JLabel  jLabelIntronote  = new JLabel();
    JLabel  jLabelSubject = new JLabel();
    JScrollPane jScrollPane_Note = new JScrollPane();
    JLabel  jLabelSpecCmnt  = new JLabel();
    JLabel jLabel_link_Description = new JLabel();
    JLabel  jLabelWebLink   = new JLabel();
    JLabel  jLabelSpecs     = new JLabel();
    JLabel  jLabel_privacy_advice = new JLabel();

    JScrollPane jScrollPane_rpt = new JScrollPane();
    /**
     * Progress and error log shown under the form once Send is pressed. The send steps append to
     * it and repaint it at once.
     */
    Util_Clean_Text rpt_Area = new Util_Clean_Text();

    JCheckBox checkBoxRtnRcpt = new JCheckBox();

    JLabel  jLabel_AttachPrompt = new JLabel();

    JScrollPane jScrollPane_FileList = new JScrollPane();
    /**
     * Replaced in initComponents by a list bound to listModel_FileList. That model holds the file
     * paths and is what the attach, remove and send code use.
     */
    JList jList_FileList = new JList();
    DefaultListModel listModel_FileList = new DefaultListModel();
    JButton jButton_BrowseAttach = new JButton();
    JButton jButton_RemoveAttach = new JButton();


    String subjectLine = "";
    String messageLines = "";
    String recipients = "";
    String messageTitle = "";
    String suppliers_Block = "";
    /**
     * Holds rfqlistitem entries for 'R', 'M' and 'D'. The table model reads and edits this same
     * Vector, so any change needs fireTableDataChanged before the table shows it.
     */
    Vector therecipients = new Vector();
    JTable RFQrecpients = null;
    /**
     * Built during field initialisation with this dialog as owner. therecipients is declared
     * above, so it already exists when the model keeps a reference to it.
     */
    RFQrecpients_Table_Model  rfqemailTM = new  RFQrecpients_Table_Model(this);

    Job_Record_Data.Bidder_Subrecord save_Supplier = null;              // save the supplier for the award or order
    Job_Record_Data.Bidder_Subrecord bidsubrec = null;                  // general pointer
    rfqlistitem  supx = null;                                           // general pointer
    /** Calls Main Dialog for sending out emails **/

    public Send_Email_Dialog(java.awt.Dialog parent, boolean modal, Job_Record_Data job_Data, char message_Type) {
        super(parent, modal);
        // Job and type are stored before the check because licenseOwnerCheck reads job_Data and
        // the later configdialog reads both.
        this.job_Data = job_Data;
        this.message_Type = message_Type;
            // The main constructor - does an ownership check for all
        if (!licenseOwnerCheck(parent)) return;
        // Cleared only once the check has passed. A refused dialog keeps it true, gets no
        // components, and the setVisible override keeps it hidden.
        actioncanceled =false;
        try {
            // A layout failure is printed and not passed on to the caller; construction goes on to
            // the show step.
            initComponents();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setResizable(false);
        setLocationRelativeTo( parent );
        setModal(modal);
        // Shows only when modal, and for a modal dialog this call blocks until the dialog closes.
        // A non-modal dialog built here stays hidden until someone calls setVisible(true).
        setVisible(modal);
    }

    /**
     * Passes false to the main constructor so the dialog neither shows nor blocks before the
     * recipient list is replaced. The real modal flag is applied at the end.
     */
    public Send_Email_Dialog(java.awt.Dialog parent, boolean modal, Job_Record_Data job_Data,
        char message_Type, int bidderSequence) {

        // Single supplier RFQ or Reminder - replaces the addressees collection
        this( parent, false, job_Data, message_Type);
        if (actioncanceled) return; // refused by the licence or owner check
        String xx = "";
        // bidderSequence is a position in bidder_List, not a BDINX value; a position out of range
        // makes elementAt throw.
        Job_Record_Data.Bidder_Subrecord  bidsub = (Job_Record_Data.Bidder_Subrecord)job_Data.bidder_List.elementAt(bidderSequence);

        // configdialog has already filled the list with every bidder for 'R' (or with the losers
        // for 'D'). It is cleared, and only this bidder is put back, and only for 'M' or 'R'; for
        // other types the list stays empty.
        if (!therecipients.isEmpty())  therecipients.clear();
        if (message_Type == 'M' || message_Type == 'R') {
                // Individual Supplier RFQ or Reminder email dialog
            supx = new rfqlistitem(bidsub.BDNAME.Data0, bidsub.BDCONTACT.Data0,
            bidsub.BDEMAIL.Data0, bidsub.BDCCEMAIL.Data0, bidsub.BDINX.Data0);
            therecipients.addElement(supx);
            rfqemailTM.fireTableDataChanged();
        }
        rfqemailTM.fireTableDataChanged();

        // Applied only now that the recipients are set; for a modal dialog the show call blocks
        // here until it closes.
        setModal(modal);
        setVisible(modal);
    }


    public Send_Email_Dialog(java.awt.Dialog parent, boolean modal, Job_Record_Data job_Data, char message_Type,
        String bidoffice) {
        // Same order as above: build hidden, then narrow the recipients to the bidder whose BDINX
        // equals bidoffice, then show.
        this( parent, false, job_Data, message_Type);
        if (actioncanceled) return; // refused by the licence or owner check
        String xx = "";
        String bidIndex = bidoffice;                       // the bidder index
        this.numsupplier_Emails = 0;
        // Every bidder with a matching index clears the list and adds itself. After the loop the
        // list holds the last match, while numsupplier_Emails counts all matches. With no match,
        // the list from configdialog stays as it was and the count stays 0.
        for (int x = 0; x < job_Data.bidder_List.size(); x++) {
            Job_Record_Data.Bidder_Subrecord  bidsub = (Job_Record_Data.Bidder_Subrecord)job_Data.bidder_List.elementAt(x);
            if (bidsub.BDINX.Data0.equals(bidIndex)) {
                if (!therecipients.isEmpty())  therecipients.clear();
                if (message_Type == 'M' || message_Type == 'R') {
                        // Supplier cover sheet RFQ or Reminder email dialog
                    supx = new rfqlistitem(bidsub.BDNAME.Data0, bidsub.BDCONTACT.Data0,
                    bidsub.BDEMAIL.Data0, bidsub.BDCCEMAIL.Data0, bidsub.BDINX.Data0);
                    therecipients.addElement(supx);
                    rfqemailTM.fireTableDataChanged();
                }
                this.numsupplier_Emails++;
            }
        }
        rfqemailTM.fireTableDataChanged();
        setModal(modal);
        setVisible(modal);
    }

    public Send_Email_Dialog(java.awt.Dialog parent, boolean modal, Job_Record_Data job_Data, char message_Type,
        String subject, String message, String supemail, String title) {

        // Use this to send email to an address passed as argument
        this( parent, false, job_Data, message_Type);
        // These values overwrite what configdialog put in. For 'G' the recipients area is
        // editable, so supemail is only a starting value the user can change.
        jTextArea_Recipients.setText(supemail);
        jTextField_Subject.setText(subject);
        jLabel_Title_Send.setText(title);
        jTextArea_Note.setText(message);
        // Caret at 0 so the message shows from its first line rather than its end.
        jTextArea_Note.setCaretPosition(0);

        setModal(modal);
        setVisible(modal);
    }

    /** A dialog refused at the licence or owner check is never built, so it is never shown. */
    public void setVisible(boolean b) {
        // Only show requests are blocked on a refused dialog; setVisible(false) still goes through
        // to the JDialog.
        if (b && actioncanceled) return;
        super.setVisible(b);
    }

    /**
     * Returns true when the job may be mailed. isLicensed(0) returns a non-empty message when the
     * licence fails; that message is shown with Yes/No, and Yes opens the licence updater, but the
     * result is false either way. A non-zero getOwnerRights also refuses. With job_Data null the
     * owner test is skipped, as in sendSupportEmail.
     */
    public boolean licenseOwnerCheck(Dialog parent) {
        String result = user_Data.isLicensed(0);
        if (!result.equals("")) {
            int tmp = JOptionPane.showConfirmDialog(parent, result,
                "License Invalid or Expired", JOptionPane.YES_NO_OPTION,
                JOptionPane.ERROR_MESSAGE);
        Global.osxKludge();
            if (tmp == JOptionPane.YES_OPTION) {
                P3_Comm p3 = new P3_Comm();
                p3.License_Updater(parent, true);
            }
            return false;
        }
        if (job_Data != null && job_Data.getOwnerRights() != 0) {
            JOptionPane.showMessageDialog(parent,
                "You are not the owner of this job.\nOnly the owner can perform this function.\n",
                "Not Owner", JOptionPane.ERROR_MESSAGE);
        Global.osxKludge();
            return false;
        }
        return true;
    }

     /** Layout the components of the modal dialog **/

    public void initComponents() throws Exception {
        int tF;
        int tDH;
        // The layout is absolute, with null layouts throughout. tF is the y of the label and
        // content panels. Children of those panels use panel coordinates, so tF+30 inside a panel
        // means 210 px below the panel top, or 390 px in the dialog.
        tF = 180;                // top of jPanelMsgL, jPanelMsgC
        tDH = 590;               // Dialog Height

        jToolBar_Top.setSize(new java.awt.Dimension(685, 60));
        jToolBar_Top.setLocation(new java.awt.Point(0, 0));
        jToolBar_Top.setVisible(true);
        // The toolbar uses a null layout so its titles and buttons keep the fixed points given
        // below.
        jToolBar_Top.setLayout(null);
        jToolBar_Top.setFloatable(false);
        getContentPane().add(jToolBar_Top);

        jLabel_Title_Send.setSize(new java.awt.Dimension(350, 20));
        jLabel_Title_Send.setLocation(new java.awt.Point(5, 10));
        jLabel_Title_Send.setVisible(true);
        jLabel_Title_Send.setText("Send: ...");
        jLabel_Title_Send.setFont(new java.awt.Font("Dialog", 1, 14));
        jToolBar_Top.add(jLabel_Title_Send);

        jLabel_Title_Job.setSize(new java.awt.Dimension(350, 20));
        jLabel_Title_Job.setLocation(new java.awt.Point(5, 35));
        jLabel_Title_Job.setVisible(true);
        jLabel_Title_Job.setText("Job: ...");
        jLabel_Title_Job.setFont(new java.awt.Font("Dialog", 0, 14));
        jToolBar_Top.add(jLabel_Title_Job);

        jButton_Help.setIcon(new ImageIcon(P3Util.getJarImage("Images/BTN_Help2.jpg", this)));
        // Help opens a browser page, so it is hidden when running as an applet.
        if (Global.isApplet) jButton_Help.setVisible(false);
        else jButton_Help.setVisible(true);
        jButton_Help.setSize(new java.awt.Dimension(50, 50));
        jButton_Help.setLocation(new java.awt.Point(515, 5));
        jToolBar_Top.add(jButton_Help);

        jButton_Cancel.setIcon(new ImageIcon(P3Util.getJarImage("Images/BTN_Cancel.jpg", this)));
        jButton_Cancel.setSize(new java.awt.Dimension(50, 50));
        jButton_Cancel.setLocation(new java.awt.Point(570, 5));
        jToolBar_Top.add(jButton_Cancel);

        jButton_OKEM.setIcon(new ImageIcon(P3Util.getJarImage("Images/BTN_OK.jpg", this)));
        jButton_OKEM.setToolTipText("Click to close dialog");
        // OK starts hidden; the shown code never makes it visible.
        jButton_OKEM.setVisible(false);
        jButton_OKEM.setSize(new java.awt.Dimension(50, 50));
        jButton_OKEM.setLocation(new java.awt.Point(625, 5));
        jToolBar_Top.add(jButton_OKEM);

        jButton_Send.setIcon(new ImageIcon(P3Util.getJarImage("Images/BTN_SendMail.jpg", this)));
        jButton_Send.setVisible(true);
        jButton_Send.setSize(new java.awt.Dimension(50, 50));
        jButton_Send.setLocation(new java.awt.Point(625, 5));
        jToolBar_Top.add(jButton_Send);

        jLabelFrom.setSize(new java.awt.Dimension(90, 20));
        jLabelFrom.setLocation(new java.awt.Point(5, 65));
        jLabelFrom.setVisible(true);
        jLabelFrom.setText("From: ");
        jLabelFrom.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelFrom.setFont(new java.awt.Font("Dialog", 1, 11));
        getContentPane().add(jLabelFrom);
        // Pressing the From label opens a modal GeneralTest_Dialog on the main frame.
        jLabelFrom.addMouseListener(new java.awt.event.MouseAdapter(){
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt){
                //--- Open the test dialog
                GeneralTest_Dialog testdialog = new GeneralTest_Dialog(Global.mainFrameHome, true);
                testdialog.setModal(true);
                testdialog.setVisible(true);
            }
        });

        jLabelTo.setSize(new java.awt.Dimension(90, 20));
        jLabelTo.setLocation(new java.awt.Point(5, 90));
        jLabelTo.setVisible(true);
        jLabelTo.setText("To: ");
        jLabelTo.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelTo.setFont(new java.awt.Font("Dialog", 1, 11));
        getContentPane().add(jLabelTo);

        jLabel_ccfield.setSize(new java.awt.Dimension(90, 20));
        jLabel_ccfield.setLocation(new java.awt.Point(5, 120));
        // The Cc label starts hidden. configdialog shows it together with ccfield only for 'A' and
        // 'O'.
        jLabel_ccfield.setVisible(false);
        jLabel_ccfield.setText("Cc: ");
        jLabel_ccfield.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel_ccfield.setFont(new java.awt.Font("Dialog", 1, 11));
        getContentPane().add(jLabel_ccfield);



        // The privacy note uses the same area as the Cc field at x 5–95. configdialog shows it for
        // the table types and hides it for the text-area types, so the two don't both appear for
        // 'A' and 'O'.
        jLabel_privacy_advice.setSize(new java.awt.Dimension(90, 70));
        jLabel_privacy_advice.setLocation(new java.awt.Point(5, 110));
        jLabel_privacy_advice.setVisible(true);
        jLabel_privacy_advice.setText("<HTML>Note: Individual suppliers will not see other recipients of this message.</HTML>");
        jLabel_privacy_advice.setFont(new java.awt.Font("Dialog", 0, 10));
        jLabel_privacy_advice.setForeground(Color.red);
        jLabel_privacy_advice.setHorizontalAlignment(SwingConstants.CENTER);

        getContentPane().add(jLabel_privacy_advice);

        // The label column is 95 px wide at tF, so its right-aligned labels sit just left of the
        // content panel that starts at x 95.
        jPanelMsgLabels.setSize(new java.awt.Dimension(95, 260));
        jPanelMsgLabels.setLocation(new java.awt.Point(0, tF));
        jPanelMsgLabels.setVisible(true);
        jPanelMsgLabels.setLayout(null);
        getContentPane().add(jPanelMsgLabels);

        jLabelSubject.setSize(new java.awt.Dimension(90, 20));
        jLabelSubject.setLocation(new java.awt.Point(5, 5));
        jLabelSubject.setVisible(true);
        jLabelSubject.setText("Subject: ");
        jLabelSubject.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelSubject.setFont(new java.awt.Font("Dialog", 1, 11));
        jPanelMsgLabels.add(jLabelSubject);

        jLabelIntronote.setSize(new java.awt.Dimension(90, 20));
        jLabelIntronote.setLocation(new java.awt.Point(5, 30));
        jLabelIntronote.setVisible(true);
        jLabelIntronote.setText("Intro Note: ");
        jLabelIntronote.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelIntronote.setFont(new java.awt.Font("Dialog", 1, 11));
        jPanelMsgLabels.add(jLabelIntronote);


        jLabelWebLink.setSize(new java.awt.Dimension(90, 20));
        // At y 185 it lines up with the link description placed at the same y in the content
        // panel.
        jLabelWebLink.setLocation(new java.awt.Point(5, 185));
        jLabelWebLink.setVisible(true);
        jLabelWebLink.setText("Web-link: ");
        jLabelWebLink.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelWebLink.setFont(new java.awt.Font("Dialog", 1, 11));
        jPanelMsgLabels.add(jLabelWebLink);

        jLabelSpecs.setSize(new java.awt.Dimension(90, 20));
        jLabelSpecs.setLocation(new java.awt.Point(5, tF+30));
        jLabelSpecs.setVisible(true);
        jLabelSpecs.setText("Specifications: ");
        jLabelSpecs.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelSpecs.setFont(new java.awt.Font("Dialog", 1, 11));
        jPanelMsgLabels.add(jLabelSpecs);

        jLabel_AttachPrompt.setSize(new java.awt.Dimension(90, 20));
        jLabel_AttachPrompt.setLocation(new java.awt.Point(5, tF+55));
        // Starts hidden; enableAttachments(true) shows it along with the file list and both
        // buttons.
        jLabel_AttachPrompt.setVisible(false);
        jLabel_AttachPrompt.setText("Attachments: ");
        jLabel_AttachPrompt.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel_AttachPrompt.setFont(new java.awt.Font("Dialog", 1, 11));
        jPanelMsgLabels.add(jLabel_AttachPrompt);

        jLabel_Sender.setSize(new java.awt.Dimension(225, 20));
        jLabel_Sender.setLocation(new java.awt.Point(100, 65));
        jLabel_Sender.setVisible(true);
        jLabel_Sender.setText("Sender");
        jLabel_Sender.setForeground(Color.black);
        jLabel_Sender.setFont(new java.awt.Font("Dialog", 0, 12));
        getContentPane().add(jLabel_Sender);

        jCheckBox_CCME.setVisible(true);
        jCheckBox_CCME.setSize(new java.awt.Dimension(180, 20));
        jCheckBox_CCME.setFont(new java.awt.Font("Dialog", 0, 11));
        jCheckBox_CCME.setText("Send confirmation to sender");
        jCheckBox_CCME.setLocation(new java.awt.Point(315, 65));
        // Ticked by default. For server sends it becomes ccmessage_flag 'Y'; for 'G' sends it adds
        // the sender's own address to Cc.
        jCheckBox_CCME.setSelected(true);

        getContentPane().add(jCheckBox_CCME);

        checkBoxRtnRcpt.setVisible(true);
        checkBoxRtnRcpt.setText("Request Return Receipt");
        checkBoxRtnRcpt.setFont(new java.awt.Font("Dialog", 0, 11));
        checkBoxRtnRcpt.setSize(new java.awt.Dimension(175,20));
        checkBoxRtnRcpt.setLocation(new java.awt.Point(500,65));
        getContentPane().add(checkBoxRtnRcpt);

        // Default size for the table types. configdialog resizes the scroller per type and chooses
        // whether it views the table or the text area.
        jScrollPane_Recipients.setSize(new java.awt.Dimension(585, 85));
        jScrollPane_Recipients.setLocation(new java.awt.Point(95, 90));
        jScrollPane_Recipients.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane_Recipients.setVisible(true);
        jScrollPane_Recipients.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        getContentPane().add(jScrollPane_Recipients);

        jTextArea_Recipients.setLineWrap(true);
        jTextArea_Recipients.setWrapStyleWord(true);
        jTextArea_Recipients.setTabSize(5);
        // Hidden until configdialog puts it in the recipients viewport for 'A', 'O' or 'G'.
        jTextArea_Recipients.setVisible(false);
        jTextArea_Recipients.setEditable(false);
        jTextArea_Recipients.setOpaque(false);

        ccfield.setSize(new java.awt.Dimension(440, 25));
        ccfield.setLocation(new java.awt.Point(95, 120));
        ccfield.setVisible(false);
        ccfield.setFont(new java.awt.Font("Dialog", 0, 12));
        getContentPane().add(ccfield);

        // Table over therecipients with striped rows: odd rows (row & 1 == 1) light cyan, even
        // rows white, so row 3 is cyan and row 4 white. The background is set on every call
        // because Swing reuses one renderer component across cells.
        RFQrecpients =  new JTable(){
            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                Component c = super.prepareRenderer(renderer, row, column);
                //  Every second row
                if ((row & 1) == 1){
                    c.setBackground(new Color(221,255,255));
                } else {
                    c.setBackground(new Color(255,255,255));
                }
                return c;
            }
        };
        // Setting the model makes the no-argument JTable create its columns from it, so column 0
        // exists for the width call that follows.
        RFQrecpients.setModel(rfqemailTM);                                  // assign data model to RFQrecpients jTable
        RFQrecpients.getColumnModel().getColumn(0).setPreferredWidth(250);
        RFQrecpients.setShowVerticalLines(false);
        RFQrecpients.setShowHorizontalLines(true);             // used Special Render for this

        // Hidden here; configdialog shows it for 'A', 'O' and 'G'.
        jButton_GetEmail.setVisible(false);
        jButton_GetEmail.setSize(new java.awt.Dimension(140, 25));
        jButton_GetEmail.setLocation(new java.awt.Point(540,90));
        jButton_GetEmail.setText("Get Addresses");
        getContentPane().add(jButton_GetEmail);

        // Only includeDoc(BIDRPT) makes this box visible, and Send treats that visibility as the
        // sign of a bid report email.
        jCheckBoxSaveEmail.setVisible(false);
        jCheckBoxSaveEmail.setText("Remember Addresses");
        jCheckBoxSaveEmail.setFont(new java.awt.Font("Dialog", 0, 11));
        jCheckBoxSaveEmail.setSize(new java.awt.Dimension(140, 20));
        jCheckBoxSaveEmail.setLocation(new java.awt.Point(540, 115));
        getContentPane().add(jCheckBoxSaveEmail);

        jPanelMsgContent.setSize(new java.awt.Dimension(585, 300));
        jPanelMsgContent.setLocation(95, tF);
        jPanelMsgContent.setVisible(true);
        jPanelMsgContent.setLayout(null);
        getContentPane().add(jPanelMsgContent);


        jTextField_Subject.setVisible(true);
        jTextField_Subject.setSize(new java.awt.Dimension(575, 20));
        jTextField_Subject.setFont(new java.awt.Font("Dialog", 0, 12));
        jTextField_Subject.setLocation(new java.awt.Point(5, 5));
        jPanelMsgContent.add(jTextField_Subject);

        // No size is set here. resizeMessageBox gives the note pane its size, and every message
        // type that configdialog accepts calls it.
        jScrollPane_Note.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane_Note.setLocation(new java.awt.Point(5, 30));
        jScrollPane_Note.setVisible(true);
        jScrollPane_Note.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jPanelMsgContent.add(jScrollPane_Note);

        jTextArea_Note.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jTextArea_Note.setLineWrap(true);
        jTextArea_Note.setWrapStyleWord(true);
        jTextArea_Note.setTabSize(5);
        jTextArea_Note.setVisible(true);
        jTextArea_Note.setFont(new java.awt.Font("Monospaced", 0, 12));
        jScrollPane_Note.getViewport().add(jTextArea_Note);


        jLabel_link_Description.setSize(new java.awt.Dimension(370, 20));
        jLabel_link_Description.setLocation(new java.awt.Point(5, 185));
        jLabel_link_Description.setText("A web-link will be included for each supplier to enter prices and comments.");
        jLabel_link_Description.setFont(new java.awt.Font("Dialog", 0, 10));
        jPanelMsgContent.add(jLabel_link_Description);

        jLabelSpecCmnt.setSize(new java.awt.Dimension(450, 20));
        jLabelSpecCmnt.setLocation(new java.awt.Point(130, tF+30));
        jLabelSpecCmnt.setText("These job specifications will appear in the body of the email.");
        jLabelSpecCmnt.setHorizontalAlignment(JLabel.LEFT);
        jLabelSpecCmnt.setFont(new java.awt.Font("Dialog", 0, 10));
        jPanelMsgContent.add(jLabelSpecCmnt);

        jButton_ViewSpec.setSize(new java.awt.Dimension(120, 20));
        jButton_ViewSpec.setLocation(new java.awt.Point(5, tF+30));
        jButton_ViewSpec.setMargin( new java.awt.Insets(2, 2, 2, 2));
        jPanelMsgContent.add(jButton_ViewSpec);

        // Rebuilt over listModel_FileList so the list view and the send code share one model of
        // file paths.
        jList_FileList =  new JList(listModel_FileList);
        jList_FileList.setFont(new  java.awt.Font("Dialog", 0, 10));
        jList_FileList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        jList_FileList.setVisibleRowCount(-1);
        jScrollPane_FileList.setSize(new java.awt.Dimension(450, 60));
        jScrollPane_FileList.setLocation(new java.awt.Point(130, tF+55));
        jScrollPane_FileList.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane_FileList.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane_FileList.getViewport().add(jList_FileList);
        jPanelMsgContent.add(jScrollPane_FileList);


        jButton_BrowseAttach.setSize(new java.awt.Dimension(120, 20));
        jButton_BrowseAttach.setLocation(new java.awt.Point(5, tF+60));
        jButton_BrowseAttach.setText("Attach File");
        jPanelMsgContent.add(jButton_BrowseAttach);

        jButton_RemoveAttach.setSize(new java.awt.Dimension(120, 20));
        jButton_RemoveAttach.setLocation(new java.awt.Point(5, tF+85));
        jButton_RemoveAttach.setText("Remove File");
        jPanelMsgContent.add(jButton_RemoveAttach);

        jScrollPane_rpt.setSize(new java.awt.Dimension(585, 65));
        jScrollPane_rpt.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // Log pane below the message area at y tF+305 (485), hidden until Send is pressed.
        jScrollPane_rpt.setLocation(new java.awt.Point(95, tF+305));
        jScrollPane_rpt.setVisible(false);
        jScrollPane_rpt.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        getContentPane().add(jScrollPane_rpt);

        rpt_Area.setVisible(true);
        // Starting text; each send appends its progress lines after it, so a retry adds to the
        // same log.
        rpt_Area.setText("Preparing to send... \r\n");
        rpt_Area.setFont(new java.awt.Font("Dialog", 1, 10));
        rpt_Area.setEditable(false);
        rpt_Area.setLineWrap(true);

        jScrollPane_rpt.getViewport().add(rpt_Area);

        EtchedBorder ebord = new EtchedBorder();
        jToolBar_Top.setBorder(ebord);
        jPanelMsgContent.setBorder( ebord);

        // Order matters: components first, then listeners, then configdialog, which reads the
        // built components and disposes the dialog for an unknown type.
        setLocation(new java.awt.Point(0, 0));
        getContentPane().setLayout(null);
        setTitle("Email Message");
        setSize(new java.awt.Dimension(691, tDH));
        addthelisteners();                                              // add listeners for this dialog
        configdialog();
    }

    void addthelisteners() {
        // Cancel reacts to mouse clicks through a MouseListener, not to the button's action event.
        jButton_Cancel.addMouseListener(new java.awt.event.MouseAdapter(){
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt){
                jButton_CancelMouseClicked(evt);
            }
        });
        jButton_Help.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                try {
                    // Opens the help page in the browser; any failure is ignored.
                    BrowserLauncher.openURL( Global.helpURL + "emailmsg.html" );
                } catch (Exception ee) {
                }
            }
        });
        jButton_Send.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                jButton_SendMouseClicked( evt);
            }
        });
        jButton_OKEM.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                thisWindowClosing();
            }
        });
        // For 'G' the picked addresses go into the To area; for every other type they go into the
        // Cc field.
        jButton_GetEmail.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                if (message_Type == 'G')  getEmail(jTextArea_Recipients);
                else getEmail(ccfield);
            }
        });
        // Writes the current document string into a PrintHTML page and opens it in the browser, so
        // the user sees exactly what will be embedded.
        jButton_ViewSpec.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                PrintHTML printhtml = new PrintHTML();
                printhtml.open("");
                printhtml.write(document);
                printhtml.close();
                printhtml.displayInBrowser();
            }
        });
        jButton_BrowseAttach.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                if (showattach) {   // be sure NOT to do this if the component is disabled!
                // A non-empty message from isLicensed(4) ends the action without any message to
                // the user.
                String result = user_Data.isLicensed(4);
                if (!result.equals("")) {
                    return;
                }
                // 21 or more suppliers refuses attachments. The count comes from the setup or from
                // the last getSuppliers_Block.
                if (numsupplier_Emails > 20) {
                        JOptionPane.showMessageDialog(pardialog,
                        "The number of suppliers is limited to 20 \nwhen sending an RFQ with an attached file. \n",
                        "Too Many Suppliers for Attachment!", JOptionPane.INFORMATION_MESSAGE);
        Global.osxKludge();
                        return;
                    }
                    JFileChooser jFile_Chooser = new JFileChooser();
                    jFile_Chooser.setDialogTitle("Choose File to Attach");
                    jFile_Chooser.setDialogType(JFileChooser.OPEN_DIALOG);
                    jFile_Chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                    // Starts in the last directory used for attachments, when one has been saved.
                    if (user_Data.defaultAttachDirectory.length() != 0) {
                        jFile_Chooser.setCurrentDirectory(new File(user_Data.defaultAttachDirectory));
                    }
                    jFile_Chooser.setApproveButtonText("Attach File");
                    int rc = jFile_Chooser.showDialog(null, "Attach File");
                    if (rc == JFileChooser.APPROVE_OPTION) {
                        // The chosen directory is remembered and saved before the size test, so it
                        // is kept even when the file is then refused.
                        user_Data.defaultAttachDirectory = jFile_Chooser.getCurrentDirectory().getPath();
                        user_Data.save_User_Settings_File();
                        // The limit is 2,048,576 bytes. A file of exactly that size passes; one
                        // byte more is refused.
                        if (jFile_Chooser.getSelectedFile().length() > 2048576L) {
                            JOptionPane.showMessageDialog(pardialog,
                                "The file you selected is greater than 2 megabytes.\nFor performance reasons attachments greater than\n2 megabytes are not supported.",
                                "Attachment Too Big", JOptionPane.INFORMATION_MESSAGE);
        Global.osxKludge();
                            return;
                        }
                        // Inserts after the selected entry, or at the top when nothing is
                        // selected. With [a, b, c] and b selected (index 1), the new path goes to
                        // index 2, giving [a, b, new, c], and becomes the selection.
                        int idx = jList_FileList.getSelectedIndex();
                        if (idx == -1) {
                            idx = 0;
                        }
                        else {
                            idx++;
                        }
                        listModel_FileList.insertElementAt(jFile_Chooser.getSelectedFile().getPath(), idx);
                        jList_FileList.setSelectedIndex(idx);
                        jList_FileList.ensureIndexIsVisible(idx);
                  	}
                }
            }
        });
        jButton_RemoveAttach.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                try {
                    // With no selection getSelectedIndex gives -1, and the model throws
                    // ArrayIndexOutOfBoundsException. The catch only prints it, so the click
                    // changes nothing.
                    int idx = jList_FileList.getSelectedIndex();
                    listModel_FileList.remove(idx);
                }
                catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        // Closing the window disposes the dialog without touching actioncanceled, which is false
        // on any built dialog.
        this.addWindowListener(new java.awt.event.WindowAdapter(){
            public void windowClosing(java.awt.event.WindowEvent evt){
                thisWindowClosing();
            }
        });
    }

    /**
     * Asks EmailAddressFinder for picks and appends each one's toString with ", " between entries.
     * An existing "a@x" plus picks b@y and c@z gives "a@x, b@y, c@z"; an empty field gets no
     * leading separator.
     */
    public void getEmail(JTextComponent currsetting) {
        Object[] xx = EmailAddressFinder.getEmailAddress(this);
        for (int x = 0; x < xx.length; x++) {
            String curemailaddress = xx[x].toString();
            String prior = currsetting.getText();
            String sep = ", ";
            if (prior.equals("") ) sep = "";
            currsetting.setText(prior + sep + curemailaddress);
        }
    }

    /**
     * Sets the flag that gates attaching and sending, and shows or hides the prompt, list and both
     * buttons together.
     */
    public void enableAttachments(boolean ena) {
        showattach = ena;
        jLabel_AttachPrompt.setVisible(ena);
        jScrollPane_FileList.setVisible(ena);
        jButton_BrowseAttach.setVisible(ena);
        jButton_RemoveAttach.setVisible(ena);
    }
    
    /**
     * Shows or hides the web-link lines and records the choice in isWebLinkVisible.
     */
    public void showWebLink(boolean ena) {
        jLabel_link_Description.setVisible(ena);
        jLabelWebLink.setVisible(ena);
        isWebLinkVisible = ena;
    }

    /**
     * Appends caller HTML to document rather than replacing it, so repeated calls stack. It adds
     * neither the table wrapper of includeDoc(int) nor any logo image.
     */
    public void includeDoc(String htmldoc, String title) {
        isDocIncluded = true;                               // assume document will be sent.
        jLabelSpecCmnt.setVisible(true);
        jLabelSpecs.setVisible(true);
        jButton_ViewSpec.setVisible(true);
        jLabelSpecs.setText( title + ": ");
        jLabelSpecCmnt.setText("The " + title + " will appear in the body of the email.");
        jButton_ViewSpec.setText("View");
        document += htmldoc;
    }

    public void includeDoc(int doctype) {
        // Codes outside RFQ..BIDRPT hide the document controls and return; the document string
        // itself is left as it was.
        if (doctype == 0 || doctype < RFQ || doctype > BIDRPT) {
            isDocIncluded = false;
            jLabelSpecCmnt.setVisible(false);
            jLabelSpecs.setVisible(false);
            jButton_ViewSpec.setVisible(false);
            return;
        }

        isDocIncluded = true;                               // assume document will be sent.
        jLabelSpecCmnt.setVisible(true);
        jLabelSpecs.setVisible(true);
        jButton_ViewSpec.setVisible(true);
        // Replaces any earlier document with the opening of a one-cell centred table. Each branch
        // below appends into the cell, and the closing tags are added after all branches.
        document =  "<TABLE cellspacing='0' cellpadding='0'><TR><TD align='center'>";
        if (doctype == RFQ) {
            jButton_ViewSpec.setText("View Specs");
            // htmlspec is a static switch on JobSpecString. It is set around the call so the text
            // comes back as HTML, then reset so later callers get plain text.
            JobSpecString.htmlspec=true;
            document += JobSpecString.get_RFQ_Text(job_Data);
            JobSpecString.htmlspec=false;
        }
        else if (doctype == ORDER) {
            jButton_ViewSpec.setText("View Order");
            JobSpecString.htmlspec=true;
            document += JobSpecString.get_Order_Text(job_Data);
            JobSpecString.htmlspec=false;
        }
        else if (doctype == PO) {                       // Purchase orders
            // PO adds no content to document: the job goes to emailrequest.setOrder, and only a
            // logo image is registered when a logo file exists. The envelope "N" and
            // setBigBrother(true) are set the same way for the bid report, invoice and proposal.
            emailrequest.setEnvelope("N");
            jButton_ViewSpec.setText("View Document");
            jLabelSpecs.setText("Purch. Order: ");
            jLabelSpecCmnt.setText("This Purchase Order will appear in the body of the email.");

            // The logo is registered by file name; DocumentImage uses that name as its path too.
            File tmplogofile = user_Data.getLogoFile(1);
            if (tmplogofile != null) {
                DocumentImage docimage = new DocumentImage(tmplogofile.getName(),
                    user_Data.getImageMimeType(tmplogofile));
                docImages.add(docimage);
            }
            emailrequest.setOrder(job_Data);
            emailrequest.setBigBrother(true);
            logtype = "Purchase Order";
        }
        else if (doctype == BIDRPT) {               // Bidding Reports
            // generalflags position 11 holds the saved-address choice. 'N' clears this.recipients
            // and leaves Remember Addresses unticked; any other letter leaves it ticked.
            this.bidrptSaveEmail = true;
            if (user_Data.generalflags.charAt(11) == 'N')  {
                this.recipients = "";
                this.bidrptSaveEmail = false;
            }
            // The report is built once. Its body goes into document and its spreadsheet export
            // into an attachment.
            Print_Bid_Report bidrpt = new  Print_Bid_Report(job_Data, 0);
            document += bidrpt.rptbody;
            emailrequest.setEnvelope("N");
            jCheckBoxSaveEmail.setVisible(true);
            jCheckBoxSaveEmail.setSelected(bidrptSaveEmail);
            jButton_ViewSpec.setText("View Document");
            jLabelSpecs.setText("Bid report: ");
            jLabelSpecCmnt.setText("The Bidding Report report will appear in the body of the email.");

            File tmplogofile = user_Data.getLogoFile(0);
            if (tmplogofile != null) {
                DocumentImage docimage = new DocumentImage(tmplogofile.getName(),
                    user_Data.getImageMimeType(tmplogofile));
                docImages.add(docimage);
             }
            emailrequest.setBigBrother(true);
            logtype = "Bid Report";
            //--- Add in the bidding report xls spreadsheet report as attachment
            ParseXML attach1strnode = new ParseXML();
            // The spreadsheet is added to emailrequest here, outside sentAttachments, so the
            // resend trimming in send_Message keeps it.
            attach1strnode.nodeName = "attachfile";
            attach1strnode.setNodeParm("attname", "bidreport.xls");
            attach1strnode.setNodeParm("attach", Base64.encodeBytes(bidrpt.getExcelBids().getBytes(), true));
            emailrequest.addAttachmentNodes(attach1strnode);
        }
        else if (doctype == INVOICE) {
            //--- Email an Invoice from the PROJECT!
            Data_Project prjdata = this.job_Data.getProject();
            // Invoice HTML comes from the job's project rather than from the job record.
            document += prjdata.getInvHTMLNodes(true).getXML();
            emailrequest.setEnvelope("N");
            jButton_ViewSpec.setText("View Document");
            jLabelSpecs.setText("Invoice: ");
            jLabelSpecCmnt.setText("The Invoice content will appear in the body of the email.");

            File tmplogofile = user_Data.getLogoFile(3);
            if (tmplogofile != null) {
                DocumentImage docimage = new DocumentImage(tmplogofile.getName(),
                    user_Data.getImageMimeType(tmplogofile));
                docImages.add(docimage);
             }
            // The sender is set to the user's address only for invoice and proposal.
            emailrequest.setSender(user_Data.user_Email);               // make the sender THE SENDER
            emailrequest.setBigBrother(true);
            logtype = "Invoice";
        }
        else if (doctype == PROPOSAL) {
            //--- Email the Proposal from the PROJECT!
            Data_Project prjdata = this.job_Data.getProject();
            document += prjdata.getPropHTMLNodes(true).getXML();
            emailrequest.setEnvelope("N");
            jButton_ViewSpec.setText("View Document");
            jLabelSpecs.setText("Proposal: ");
            jLabelSpecCmnt.setText("The Proposal content will appear in the body of the email.");

            File tmplogofile = user_Data.getLogoFile(3);
            if (tmplogofile != null) {
                DocumentImage docimage = new DocumentImage(tmplogofile.getName(),
                    user_Data.getImageMimeType(tmplogofile));
                docImages.add(docimage);
             }
            emailrequest.setSender(user_Data.user_Email);               // make the sender THE SENDER
            emailrequest.setBigBrother(true);
            logtype = "Proposal";
        }
        // Closes the table cell opened above; the invalid-code return skips this.
        document += "</TD></TR></TABLE>";
    }

    /**
     * Gives the note pane its only size, 575x155 at y 30, ending at y 185 where the web-link line
     * starts. Caret 0 scrolls the note to its top.
     */
    public void resizeMessageBox() {
        jScrollPane_Note.setSize(new java.awt.Dimension(575, 155));
        jTextArea_Note.setCaretPosition(0);
    }

       /** Configure the  Dialog **/
    void configdialog() {
        String xx  = "";
        // 'R', 'M' and 'D' show the recipient table and privacy note. 'A', 'O' and 'G' show a
        // one-line text area instead, which the 'G' case later enlarges.
        if (message_Type == 'R' || message_Type == 'M' || message_Type == 'D') {
                 // general case for reminders and requests and notification of decline
            jScrollPane_Recipients.setSize(new java.awt.Dimension(585, 85));
            jScrollPane_Recipients.getViewport().add(RFQrecpients);
            RFQrecpients.setVisible(true);
            jLabel_privacy_advice.setVisible(true);
        }
        if (message_Type == 'A' || message_Type == 'O' || message_Type == 'G')  {
            jScrollPane_Recipients.setSize(new java.awt.Dimension(440, 25));
            jScrollPane_Recipients.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER);
            jScrollPane_Recipients.getViewport().add(jTextArea_Recipients);
            jTextArea_Recipients.setVisible(true);
            jLabel_privacy_advice.setVisible(false);
        }
        // A null job hides the job title; only 'G' gets past the switch below without reading the
        // job.
        if (job_Data != null) {
            jLabel_Title_Job.setText(job_Data.job_Record.PRJREF.Data0
                + " - " + job_Data.job_Record.PRJDESC.Data0);
        }
        else {
            jLabel_Title_Job.setVisible( false);
        }
        // display the current user's email on the dialog
        jLabel_Sender.setText(user_Data.user_Email);
        // Each known type sets the title, subject, stock message, recipients and the web-link,
        // attachment and document sections, then sizes the note. Any other letter hides and
        // disposes the dialog.
        switch (message_Type) {
            case 'A':           // award message dialog
                serverrequest = new ServerRequest();
                jLabel_Title_Send.setText("Send Job Award");
                jTextField_Subject.setText("Job Award: " +job_Data.job_Record.PRJREF.Data0
                    + " - " + job_Data.job_Record.PRJDESC.Data0);
                jTextArea_Note.setText(user_Data.Stock_Award_Message);
                jLabelIntronote.setText("Message: ");
                jButton_GetEmail.setVisible(true);
                jLabel_ccfield.setVisible(true);
                ccfield.setVisible(true);
                // Fills To and Cc from the awarded bidder; bldAwrdOrdSupBlock later needs the
                // save_Supplier set here.
                findAwrdOrdSupplier();
                showWebLink(false);
                enableAttachments(false);
                includeDoc(NONE);
                resizeMessageBox();
            break;
            case 'D':           // Notify Supplier of Loss or Decline
                serverrequest = new ServerRequest();
                jLabel_Title_Send.setText("Send Quote Declined");
                jTextField_Subject.setText("Quote Declined For: " +job_Data.job_Record.PRJREF.Data0
                    + " - " + job_Data.job_Record.PRJDESC.Data0);
                jTextArea_Note.setText(user_Data.Stock_Decline_Message);
                jLabelIntronote.setText("Message: ");
                // Only bidders whose BDAWARD.Data2 is 2 are listed; numsupplier_Emails is not
                // counted here.
                for (int x  = 0; x < job_Data.bidder_List.size(); x++) {
                    Job_Record_Data.Bidder_Subrecord  bidsub = (Job_Record_Data.Bidder_Subrecord)job_Data.bidder_List.elementAt(x);
                    if (bidsub.BDAWARD.Data2 == 2) {                 // bidder lost
                        supx = new rfqlistitem(bidsub.BDNAME.Data0, bidsub.BDCONTACT.Data0,
                        bidsub.BDEMAIL.Data0, bidsub.BDCCEMAIL.Data0, bidsub.BDINX.Data0);
                        therecipients.addElement(supx);
                    }
                }
                rfqemailTM.fireTableDataChanged();
                showWebLink(false);
                enableAttachments(false);
                includeDoc(NONE);
                resizeMessageBox();
            break;
            case 'G':           // general message dialog
                // Only 'G' creates a SendEmail; every other type uses a ServerRequest instead.
                emailrequest = new SendEmail( );
                jLabel_Title_Send.setText("Send Message");
                jTextField_Subject.setText("");
                jTextArea_Note.setText("");
                jLabelIntronote.setText("Message: ");

                // The 'G' recipients area grows to 440x85, scrolls as needed, and becomes an
                // editable white field.
                jScrollPane_Recipients.setSize(new java.awt.Dimension(440, 85));
                jScrollPane_Recipients.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                jButton_GetEmail.setVisible(true);
                jTextArea_Recipients.setEditable(true);
                jTextArea_Recipients.setOpaque(true);
                jTextArea_Recipients.setBackground(Color.white);

                showWebLink(false);
                enableAttachments(true);
                includeDoc(NONE);
                resizeMessageBox();
            break;
            case 'M':           // like Request Q. -- designed for a reminder
                serverrequest = new ServerRequest();
                jLabel_Title_Send.setText("Send RFQ Reminder");
                jTextField_Subject.setText("Reminder Quote Needed: " +job_Data.job_Record.PRJREF.Data0
                    + " - " + job_Data.job_Record.PRJDESC.Data0);
                jTextArea_Note.setText(user_Data.Stock_Reminder_Message);
                jLabelIntronote.setText("Intro Note: ");
                // 'M' leaves the recipient list empty here; the constructors that take a bidder
                // position or a bidder index fill it.
                jTextArea_Recipients.setText(xx);
                jTextArea_Recipients.setCaretPosition(0);
                showWebLink(true);
                enableAttachments(true);
                includeDoc(RFQ);
                resizeMessageBox();
            break;
            case 'O':           // order message dialog
                serverrequest = new ServerRequest();
                jLabel_Title_Send.setText("Send Job Order");
                jTextField_Subject.setText("Job Order: " +job_Data.job_Record.PRJREF.Data0
                    + " - " + job_Data.job_Record.PRJDESC.Data0);
                jTextArea_Note.setText(user_Data.Stock_Order_Message);
                jLabelIntronote.setText("Intro Note: ");
                jButton_GetEmail.setVisible(true);
                jLabel_ccfield.setVisible(true);
                ccfield.setVisible(true);
                findAwrdOrdSupplier();
                showWebLink(false);
                enableAttachments(true);
                includeDoc(ORDER);
                resizeMessageBox();
            break;
            case 'R':           // request message dialog
                serverrequest = new ServerRequest();
                jLabel_Title_Send.setText("Send Request For Quote");
                jTextField_Subject.setText("Request For Quote: " +job_Data.job_Record.PRJREF.Data0
                    + " - " + job_Data.job_Record.PRJDESC.Data0);
                jTextArea_Note.setText(user_Data.Stock_RFQ_Message);
                jLabelIntronote.setText("Intro Note: ");
                // Every bidder is listed and counted, with or without an email address.
                for (int x  = 0; x < job_Data.bidder_List.size(); x++) {
                    Job_Record_Data.Bidder_Subrecord  bidsub = (Job_Record_Data.Bidder_Subrecord)job_Data.bidder_List.elementAt(x);
                    supx = new rfqlistitem(bidsub.BDNAME.Data0, bidsub.BDCONTACT.Data0,
                        bidsub.BDEMAIL.Data0, bidsub.BDCCEMAIL.Data0, bidsub.BDINX.Data0);
                    therecipients.addElement(supx);
                    this.numsupplier_Emails++;
                }
                rfqemailTM.fireTableDataChanged();

                showWebLink(true);
                enableAttachments(true);
                includeDoc(RFQ);
                resizeMessageBox();
                break;
            default:
                setVisible(false);
                dispose();
        }
    }

     /** Find the awarded supplier and fill in its email and cc addresses */
    void findAwrdOrdSupplier() {
        String xx = "";
        // Scans every bidder. Each one with BDAWARD.Data2 equal to 1 overwrites save_Supplier and
        // the To and Cc fields, so the last one found wins. With none found, save_Supplier stays
        // null and the fields keep their text.
        for (int x  = 0; x < job_Data.bidder_List.size(); x++) {
            Job_Record_Data.Bidder_Subrecord  bidsub = (Job_Record_Data.Bidder_Subrecord)job_Data.bidder_List.elementAt(x);
            if (bidsub.BDAWARD.Data2 == 1) {                            // bidder won
                save_Supplier = (Job_Record_Data.Bidder_Subrecord)job_Data.bidder_List.elementAt(x);
                jTextArea_Recipients.setText(save_Supplier.BDEMAIL.Data0);
                jTextArea_Recipients.setCaretPosition(0);
                ccfield.setText(save_Supplier.BDCCEMAIL.Data0);
            }
        }
    }

   /**
    * Rebuilds the supplier XML from therecipients and, as side effects, resets numsupplier_Emails
    * and both log strings. Each item gives one Supplier element with escaped attributes vc, vn,
    * vctc, vem and vec. The log lists skip empty values: items with emails a and b, where only b
    * has cc c, give logToAddresses "a, b" and logCCAddresses "c".
    */
   public String getSuppliers_Block() {
        logToAddresses = "";                                            // the suppliers for the log
        logCCAddresses = "";                                            // the supplier cc addresss for the log
        suppliers_Block =  "<SupplierBlock>\n";
        this.numsupplier_Emails = 0;
        for (rfqlistitem sup : (Vector<rfqlistitem>)therecipients ) {
            this.numsupplier_Emails++;
            suppliers_Block += "<Supplier\n";
            suppliers_Block += "vc=\"" + ParseXML.makxmldatastr(sup.bdinx) + "\"\n";
            suppliers_Block += "vn" + "=\"" + ParseXML.makxmldatastr(sup.company) + "\"\n";
            suppliers_Block += "vctc" + "=\"" + ParseXML.makxmldatastr(sup.contact) + "\"\n";
            suppliers_Block += "vem" + "=\"" + ParseXML.makxmldatastr(sup.email) + "\"\n";
            suppliers_Block += "vec" + "=\"" + ParseXML.makxmldatastr(sup.cc) + "\"\n";
            suppliers_Block += " />\n";
            if (!sup.email.equals("")) {
                if (!logToAddresses.equals("")) logToAddresses += ", ";
                logToAddresses += ParseXML.makxmldatastr(sup.email);     //  for the log
            }
            if (!sup.cc.equals("")) {
                if (!logCCAddresses.equals("")) logCCAddresses += ", ";
                logCCAddresses += ParseXML.makxmldatastr(sup.cc);       //  for the log
            }
        }
        suppliers_Block +=  "</SupplierBlock>\n";
        return suppliers_Block;
    }

    /**
     * Builds the one-supplier block for 'A' and 'O' from save_Supplier, so findAwrdOrdSupplier
     * must have found a winner. The cc is taken from the Cc field as edited, not from the bidder
     * record, and the same values feed the log strings.
     */
    String bldAwrdOrdSupBlock() {                   // Build the supplier block
       String xx = "";                          // use this for Award or Order
        xx = "<SupplierBlock>\n";
        xx += "<Supplier\n";
        xx += "vn" + "=\"" + ParseXML.makxmldatastr(save_Supplier.BDNAME.Data0) + "\"\n";
        xx += "email" + "=\"" + ParseXML.makxmldatastr(save_Supplier.BDEMAIL.Data0) + "\"\n";
        xx += "vsname" + "=\"" + ParseXML.makxmldatastr(save_Supplier.BDNAME.Data0) + "\"\n";
        xx += "vscontact" + "=\"" + ParseXML.makxmldatastr(save_Supplier.BDCONTACT.Data0) + "\"\n";
        xx += "vsadr1" + "=\"" + ParseXML.makxmldatastr(save_Supplier.BDADDR1.Data0) + "\"\n";
        xx += "vsadr2" + "=\"" + ParseXML.makxmldatastr(save_Supplier.BDADDR2.Data0) + "\"\n";
        xx += "vscity" + "=\"" + ParseXML.makxmldatastr(save_Supplier.BDCITY.Data0) + "\"\n";
        xx += "vsstate" + "=\"" + ParseXML.makxmldatastr(save_Supplier.BDSTATE.Data0) + "\"\n";
        xx += "vszip" + "=\"" + ParseXML.makxmldatastr(save_Supplier.BDZIP.Data0) + "\"\n";
        xx += "vscountry" + "=\"" + ParseXML.makxmldatastr(save_Supplier.BDCOUNTRY.Data0) + "\"\n";
        xx += "ccemail" + "=\"" + ParseXML.makxmldatastr(ccfield.getText()) + "\"\n";
        xx += " />\n";
        xx += "</SupplierBlock>\n";
        logToAddresses = ParseXML.makxmldatastr(save_Supplier.BDEMAIL.Data0);//  for the log
        logCCAddresses = ParseXML.makxmldatastr(ccfield.getText());     //  for the log
        return xx;
    }

    /**
     * Used by OK and by the window close box. It hides and disposes without changing
     * actioncanceled.
     */
    void thisWindowClosing() {
        setVisible(false);
        dispose();
    }

    /**
     * Cancel sets actioncanceled. Closing the window or pressing OK leaves it false.
     */
    public void jButton_CancelMouseClicked(MouseEvent evt){
        actioncanceled= true;
        this.setVisible(false);
        this.dispose();
    }


    public void jButton_SendMouseClicked(ActionEvent evt) {
        // Ends an open cell edit so that a cc typed into the table is written to its rfqlistitem
        // through setValueAt before the supplier block is built.
        if (RFQrecpients != null && RFQrecpients.isEditing())
            RFQrecpients.getCellEditor().stopCellEditing();
            // stop editing if RFQ and the user hasn't clicked off it!
            // don't worry about it for order and award messages - they can handle it.
        jScrollPane_rpt.setVisible(true);
        // paintImmediately draws at once, because the send runs on the event thread and a queued
        // repaint would wait until the send ends.
        jScrollPane_rpt.paintImmediately(0, 0, 600, 60);
        if (jCheckBoxSaveEmail.isVisible()) {               // This is for the report
            this.genemailrecipients = jTextArea_Recipients.getText();            // for Bid report compare
            this.bidrptSaveEmail = jCheckBoxSaveEmail.isSelected();             // True/False

            // The Remember Addresses choice is written into generalflags position 11 in memory.
            char[] tmparray = user_Data.generalflags.toCharArray();             // update saveEmail flag in config
            if (this.bidrptSaveEmail) tmparray[11] = 'Y';                // SaveEmail flag
            else tmparray[11] = 'N';                                            // No User config update
            user_Data.generalflags = new String(tmparray);

            // The settings file is written only when the report addresses changed; the flag change
            // is saved only as part of that write.
            if (!user_Data.bidrptemailto.equals(this.genemailrecipients)) {
                user_Data.bidrptemailto = this.genemailrecipients;
                user_Data.save_User_Settings_File();
            }
        }
        boolean success = this.send_Message();
        // On success the dialog closes. On failure it stays open with the log visible, so the user
        // can edit and press Send again.
        if (success) {
            messagesent = true;
            JOptionPane.showMessageDialog(this,
                "Your email was sent out.\n\n",
                "Email Sent Confirmation", JOptionPane.INFORMATION_MESSAGE);
        Global.osxKludge();
            this.setVisible(false);
            this.dispose();
        }
        else {
            JOptionPane.showMessageDialog(this,
                "There was a problem sending your message.\n\nFor more details refer to the log at the bottom of the email dialog." ,
                "Send Error Message", JOptionPane.ERROR_MESSAGE);
        }
    }

    public static String cleanUpEmails(String theemails) {
        // addresses separated by ; and white space are joined with a ,
        String myemails = "";
        // Separators are ';', tab, newline, carriage return and form feed; spaces and commas are
        // not separators and stay inside tokens. Each token is trimmed and joined with ','. "a@x;
        // b@y\nc@z" gives "a@x,b@y,c@z"; "a; ;b" gives "a,,b" because the blank token trims to
        // empty; empty input gives "".
        StringTokenizer addresses = new StringTokenizer(theemails, ";\t\n\r\f", false);
        if ( addresses.hasMoreTokens() ) {
            myemails += addresses.nextToken().trim();
        }
        while ( addresses.hasMoreTokens() ) {
            myemails += "," + addresses.nextToken().trim();
        }
        return myemails;
    }

    public boolean send_Message() {
        // Returns true only when the reply is judged a confirmed send, and the wait cursor set
        // below is reset on every return path.
        int x = 0;
        jScrollPane_rpt.setVisible(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        rpt_Area.append("Preparing Message... \r\n");
        jScrollPane_rpt.paintImmediately(0, 0, 600, 60);
        if (message_Type != 'G') {
            try {
                // Fills requestType and srcArgs for the message type; the returned flag is treated
                // as a problem signal that stops the send.
                boolean therewasaproblem = HTML_POST_Message(message_Type, this.suppliers_Block);        // msgType, Suppliers jBlock */
                if (therewasaproblem) {
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return false;
                }
                // Hands the request name and the XML arguments to serverrequest, along with the
                // log area where it reports progress.
                serverrequest.setRequestType(requestType, srcArgs);
                serverrequest.setRequestMsgArea(rpt_Area, 0, 0, 600, 60);
                rpt_Area.append("Sending Message...\r\n");
                rpt_Area.paintImmediately(0, 0, 600, 60);               // repaint does not work here.
               /* ----- Post it!!! ----- */
                if (!serverrequest.doRequest()) {
                    // On a failed connection the error text is logged and shown with advice on the
                    // Internet connection and proxy settings.
                    rpt_Area.append( serverrequest.lastErrorText);
                    rpt_Area.paintImmediately(0, 0, 600, 60);
                    JOptionPane.showMessageDialog( this,
                        "There was a problem connecting to the P3Software Server from your computer." +
                        "\n1) Make sure your computer has an established Internet connection." +
                        "\n2) If you are connected, your local network may be protected by a" +
                        "\n   Proxy server. If so, you will need to enter your proxy server information" +
                        "\n   in My Settings before connecting to the P3Software Server.\r\n" +
                        serverrequest.lastErrorText,

                        "Problem Establishing Server Connection",
                        JOptionPane.ERROR_MESSAGE);
                        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return false;
                }

                // The result is read before closeURL disconnects, then appended to the log.
                String msgresult = serverrequest.getRequestResultString();
                serverrequest.closeURL();                                     // disconnect from the server.
                rpt_Area.append(msgresult);
                rpt_Area.paintImmediately(0, 0, 600, 60);
            }
            catch( Exception ex ) {
                rpt_Area.append("Error caught sending message \r\n");
                jScrollPane_rpt.paintImmediately(0, 0, 600, 60);
                System.out.println("Error caught sending message");
                ex.printStackTrace();
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return false;
            }
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // The reply decides the result; a confirmed reply also writes the job-note entry.
            return analyze_Send_Message_Feedback(serverrequest);               // Send message returns FALSE with a problem (did not send)
        }
        else {
            /* ----- General message case ----- */
            logToAddresses = cleanUpEmails(jTextArea_Recipients.getText()); // get the supplier email addresses
            // The To list comes from the editable area; logToAddresses also serves as the address
            // list for the log.
            emailrequest.setTo(logToAddresses);
            emailrequest.setFrom(user_Data.user_Email);
            logCCAddresses = "";                                            // log only cares about the supplier
            // Cc is the cleaned Cc field, plus the sender's address when the confirmation box is
            // ticked. An empty Cc with the box ticked gives just the sender's address, with no
            // leading comma.
            logCCAddresses = cleanUpEmails(ccfield.getText());
            if (this.jCheckBox_CCME.isSelected()) {                 // copy back to self checked?
                if (!logCCAddresses.equals("")) logCCAddresses += ",";               //  for the log
                logCCAddresses += user_Data.user_Email;             //  for the log
            }
            emailrequest.setCc(logCCAddresses);
            emailrequest.setReturnReceipt(this.checkBoxRtnRcpt.isSelected());
            emailrequest.setSubject(this.jTextField_Subject.getText());

            String emaildocument = "";
            // The body is the note text, with newlines turned into <br>, inside a styled span,
            // followed by an <HR> and the document when both exist. Either part alone is sent
            // without the rule.
            if (!this.jTextArea_Note.getText().equals("")) {
                emaildocument += "<SPAN " + JobSpecString.HTMLfontstyle(0) + ">"
                    + ParseXML.replace(jTextArea_Note.getText(), "\n", "<br>") + "</SPAN>";
            }

            if (!document.equals("")) {
                if (!emaildocument.equals("")) emaildocument += "<HR>";
                emaildocument += document;
            }
            emailrequest.setHTMLcontent(emaildocument);
            // Plain-text part for clients that don't show HTML.
            emailrequest.setTextContent("This message is available only in HTML email format.\nPlease switch your email client to view the HTML \nversion of the message.");
            // Each registered logo goes in as an inline image, by name, mime type and path.
            for (x = 0; x < docImages.size(); x++) {
                DocumentImage docimage = (DocumentImage)docImages.elementAt(x);
                emailrequest.addHTMLImage(docimage.name, docimage.mimeType, docimage.path);
            }
            // Attachments are sent only while the attach controls are enabled, even if the list
            // still holds entries.
            // A resend first drops the attachments that the last try added; they end the list.
            if (sentAttachments != null) {
                // Attachments form a chain of ParseXML peers under getAttachmentsList().sub. If
                // the previous try's chain starts the list, sub is cleared; otherwise the peer
                // whose next is that chain is cut there. With report → A → B, where A was
                // sentAttachments, the report is kept and A and B are dropped.
                ParseXML p = emailrequest.getAttachmentsList();
                if (p.sub == sentAttachments) p.sub = null;
                for (p = p.sub; p != null; p = p.next) if (p.next == sentAttachments) p.next = null;
                sentAttachments = null;
            }
            if (showattach && listModel_FileList.getSize() > 0) {
                // Rereads every listed file, so a retry sends the list as it is now.
                sentAttachments = getAttachmentsBlock();
                emailrequest.addAttachmentNodes(sentAttachments);
            }

            emailrequest.setRequestMsgArea(rpt_Area, 0, 0, 600, 60);
            try {
                // Any exception from the send is logged, and the method returns false with the
                // default cursor.
                emailrequest.send();
            }
            catch( Exception ex ) {
                rpt_Area.append("Error caught sending message \r\n");
                jScrollPane_rpt.paintImmediately(0, 0, 600, 60);
                System.out.println("Error caught sending message");
                ex.printStackTrace();
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                return false;
            }
            // SendEmail is passed where a ServerRequest is expected, so it is judged by the same
            // reply rules.
            boolean sent = analyze_Send_Message_Feedback(emailrequest);                // General message sending
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            return sent;
        }
    }

    /** Build the request type and the XML arguments (user, job, type, email, supplier, spec blocks) for the server **/
    public boolean HTML_POST_Message(char msgType, String jbsuppliers_block) {
        String xx = "";
        String  jxml = "";
        String po = "";
        String msgblock = "";
        String jbblock = jbsuppliers_block;
        String orddetails = "<OrderBlock ";        // only needed for an order
        String orderspec;
        String ccmessage_flag = "N";
        // The confirmation box becomes the Y or N flag passed into the user block.
        if (jCheckBox_CCME.isSelected()) {
            ccmessage_flag = "Y";
        }

        xx = serverrequest.getUserBlock(ccmessage_flag);

         // jobid is the first 8 characters of targetname; a shorter targetname makes substring
         // throw.
         xx += "<JobBlock jobid=\"" + job_Data.targetname.substring(0, 8) + "\" \n";
         xx += "jobnum=\"" + ParseXML.makxmldatastr(job_Data.job_Record.PRJREF.Data0) + "\" \n";
         xx += "jobdsc=\"" + ParseXML.makxmldatastr(job_Data.job_Record.PRJDESC.Data0) + "\" \n";
         xx += "jobxml=\"" + ParseXML.makxmldatastr(job_Data.job2xml()) + "\" \n";
         xx += " />\n";

        String emailsubheader = jTextField_Subject.getText();
        String emailintromessage = jTextArea_Note.getText();
        boolean ReturnReceiptRequested = this.checkBoxRtnRcpt.isSelected();
        // The default email block names the note attribute intro; 'A' and 'O' rebuild it below
        // with msg.
        msgblock = this.buildEmailBlock(emailsubheader, "intro", emailintromessage, ReturnReceiptRequested);
        // specBlock carries the currency, four quantities, and the RFQ spec twice: plain text in
        // spec and, with htmlspec switched on, HTML in hspec.
        String specBlock = "<SpecBlock currency=" + "\"" + ParseXML.makxmldatastr(job_Data.job_Record.RFQCURNCY.Data0) + "\" \n"
                + "q1=" + "\"" + ParseXML.makxmldatastr(job_Data.job_Record.QUANT1.Data0) + "\" \n"
                + "q2=" + "\"" + ParseXML.makxmldatastr(job_Data.job_Record.QUANT2.Data0) + "\" \n"
                + "q3=" + "\"" + ParseXML.makxmldatastr(job_Data.job_Record.QUANT3.Data0) + "\" \n"
                + "q4=" + "\"" + ParseXML.makxmldatastr(job_Data.job_Record.QUANT4.Data0) + "\" \n"
                + "spec=" + "\"" + ParseXML.makxmldatastr(JobSpecString.get_RFQ_Text(job_Data)) + "\" \n";
        JobSpecString.htmlspec=true;
        specBlock += "hspec=" + "\"" + ParseXML.makxmldatastr(JobSpecString.get_RFQ_Text(job_Data)) + "\" \n";
        JobSpecString.htmlspec=false;
        specBlock     += ">\n";
        // For server sends the attachment XML is embedded inside SpecBlock, gated by showattach
        // just as on the 'G' path.
        if (showattach && listModel_FileList.getSize() > 0) {
            ParseXML  attachtype = getAttachmentsBlock();
            if ( attachtype != null) specBlock += attachtype.getXML();
        }
        // This call also repoints the job's PRICEMATRIX.Data3.sub at the new BidParms node.
        specBlock += buildBidParmsXML();
        specBlock += "</SpecBlock>\n";

        // Order spec: the order text plus terms and conditions, both plain and as HTML (terms
        // escaped and wrapped in PRE), with order price and quantity. It is built for every type
        // but added only for 'O'.
        orderspec = orddetails
            + "spec=" + "\"" + ParseXML.makxmldatastr(JobSpecString.get_Order_Text(job_Data)
                + user_Data.getTermsAndConditions()) + "\"\n"
            + "ordamt=" + "\"" + job_Data.job_Record.ORDPRICE.Data0 + "\"\n"
            + "ordqnt=" + "\"" + job_Data.job_Record.ORDQUANT.Data0 + "\"\n";
        JobSpecString.htmlspec=true;
        orderspec += "hspec=" + "\"" + ParseXML.makxmldatastr(JobSpecString.get_Order_Text(job_Data)
                + "\r\n<PRE>\r\n" + JobSpecString.makhtmldatastr( user_Data.getTermsAndConditions(), false)
                  + "\r\n</PRE>\r\n") + "\"\n";
        JobSpecString.htmlspec=false;
        orderspec += " />\n";

        String bdblock = "<SpecBlock spec=\" \" />";                    // for notify messages only
        // The type chooses the request name, the TypeBlock tf value and the blocks that follow.
        // 'A' adds the awarded supplier; 'D' the listed suppliers; 'M' and 'R' the suppliers plus
        // specs; 'O' the awarded supplier, order spec and specs. Any other letter leaves
        // requestType and srcArgs as they were.
        switch (msgType) {
            case 'A': {
                requestType = "Award";
                msgblock = buildEmailBlock(emailsubheader, "msg", emailintromessage,
                    ReturnReceiptRequested);
                srcArgs = xx + "<TypeBlock t=\"notify\" tf=\"award\" />\n" + msgblock + bldAwrdOrdSupBlock();
                break;
            }
            case 'D': {
                requestType = "Decline";
                // getSuppliers_Block is called here, so the supplier count and log strings are
                // refreshed on every server send of these types.
                srcArgs = xx + "<TypeBlock t=\"notify\" tf=\"loser\" />\n" + msgblock + getSuppliers_Block();
                break;
            }
            case 'M': {
                requestType = "Reminder";
                srcArgs = xx + "<TypeBlock t=\"notify\" tf=\"rfq\" />\n" + msgblock + getSuppliers_Block()
                    + specBlock;
                break;
            }
            case 'O': {
                requestType = "Order";
                msgblock = buildEmailBlock(emailsubheader, "msg", emailintromessage,
                    ReturnReceiptRequested);
                srcArgs = xx + "<TypeBlock t=\"notify\" tf=\"order\" />\n" + msgblock + bldAwrdOrdSupBlock()
                    + orderspec + specBlock;
                break;
            }
            case 'R': {                                                 // Request For Quote
                requestType = "RFQ";
                srcArgs = xx + "<TypeBlock t=\"notify\" tf=\"rfq\" />\n" + msgblock + getSuppliers_Block()
                    + specBlock;
                break;
            }
            default:
                break;
        }
        // Reports no problem to send_Message, which then posts whatever srcArgs holds.
        return false;
    }

    public ParseXML getAttachmentsBlock() {
        // Reads each listed path whole, Base64-encodes it, and links one attachfile node per file
        // through next. It returns the first node, or null when none was attached. Missing,
        // over-limit and unreadable files are skipped with a message each.
        ParseXML attachroot = null;
        ParseXML attachnode = null;
        Enumeration enumfn = listModel_FileList.elements();
        int numbytes =0;
        while (enumfn.hasMoreElements()) {
            String filename = enumfn.nextElement().toString();
            File fyle = new File(filename);
            if (fyle.exists()) {
                // numbytes is a running total over the existing files, and refused files count
                // too, so once it reaches 3,000,000 every later file is refused. Sizes 1,500,000,
                // 1,600,000 and 100,000 give totals of 1,500,000 (kept), 3,100,000 (refused) and
                // 3,200,000 (refused).
                numbytes = (int)(numbytes + fyle.length());                        // running total of attachment sizes
                System.out.println("Attachments Size: " + numbytes);
                if (numbytes < 3000000) {
                    byte inbytes[] = new byte[1];
                    boolean fileerror = false;
                    try {
                        RandomAccessFile testfile = new RandomAccessFile(filename, "r");
                        testfile.seek(0);                                       // seek to beginning of data
                        // The buffer is sized to the file and filled by readFully. Any read
                        // failure marks the file as unattachable instead of stopping the loop.
                        inbytes = new byte[(int)testfile.length()];
                        testfile.readFully(inbytes);
                        testfile.close();
                    }
                    catch(FileNotFoundException e) {
                        fileerror = true;
                    }
                    catch(Exception e) {
                        fileerror = true;
                    }
                    if (fileerror != true) {
                        // do attachment
                        attachnode = new ParseXML();
                        attachnode.nodeName = "attachfile";
                        attachnode.setNodeParm("attname", fyle.getName());
                        attachnode.setNodeParm("attach", Base64.encodeBytes(inbytes, true));
                        if (attachroot == null) attachroot = attachnode;
                        else {
                            // New nodes go after the last peer, so the chain keeps the list order.
                            attachroot.getLastPeer().next = attachnode;
                        }
                    }
                    else {
                        JOptionPane.showMessageDialog(pardialog, "Unable to attach: " + filename + "\nEncoding error.",
                            "Attachment Error", JOptionPane.INFORMATION_MESSAGE);
                    }
                }
                else {
                    JOptionPane.showMessageDialog(pardialog, "Unable to attach: " + filename +
                        "\n File size limit 3Mb reached.",
                        "Attachment Error", JOptionPane.INFORMATION_MESSAGE);
                }
            }
            else {
                JOptionPane.showMessageDialog(pardialog, "Unable to attach: " + filename +
                    "\nFile does not exist.",
                    "Attachment Error", JOptionPane.INFORMATION_MESSAGE);
            }
        }
        System.out.println("All done doing attachments.");
        return attachroot;
    }


    String buildBidParmsXML() {
        // Builds BidParms version 1 with the currency, its symbol, one Cost column and one Row per
        // quantity, and returns its XML.
        ParseXML new_xml = new ParseXML();
        new_xml.nodeName = "BidParms";
        new_xml.setNodeParm("version", "1");
        // The new node is also hung under PRICEMATRIX.Data3 of the job record, replacing what was
        // there, each time specBlock is built.
        job_Data.job_Record.PRICEMATRIX.Data3.sub = new_xml;        //--- IMPORTANT!  Pointer to the BidParms
        ParseXML curcy_xml = new ParseXML();
        curcy_xml.nodeName = "Currency";
        curcy_xml.dataValue = job_Data.job_Record.RFQCURNCY.Data0;
        new_xml.addSubNode(curcy_xml);
        ParseXML curcy_sym_xml = new ParseXML();
        curcy_sym_xml.nodeName = "CurrencySym";
        curcy_sym_xml.dataValue = job_Data.job_Record.CURSYMBOL.Data0;
        new_xml.addSubNode(curcy_sym_xml);

        ParseXML column_xml = new ParseXML();
        column_xml.nodeName = "Column";
        column_xml.setNodeParm("index", "1");
        column_xml.setNodeParm("type", "currency");
        column_xml.setNodeParm("heading","Cost");
        new_xml.addSubNode(column_xml);

        // Row 1 is always written, even when QUANT1 is empty. Rows 2–4 are written only when their
        // quantity is non-empty, and indexes are not renumbered: QUANT1 500, QUANT2 empty and
        // QUANT3 1000 give rows 1 and 3.
        ParseXML row_xml = new ParseXML();
        row_xml.nodeName = "Row";
        row_xml.setNodeParm("index", "1");
        row_xml.setNodeParm("quantity", ParseXML.makxmldatastr(job_Data.job_Record.QUANT1.Data0));
        new_xml.addSubNode(row_xml);
        if (!job_Data.job_Record.QUANT2.Data0.equals("")) {
            ParseXML row_xml2 = new ParseXML();
            row_xml2.nodeName = "Row";
            row_xml2.setNodeParm("index", "2");
            row_xml2.setNodeParm("quantity", ParseXML.makxmldatastr(job_Data.job_Record.QUANT2.Data0));
            new_xml.addSubNode(row_xml2);
        }
        if (!job_Data.job_Record.QUANT3.Data0.equals("")) {
            ParseXML row_xml3 = new ParseXML();
            row_xml3.nodeName = "Row";
            row_xml3.setNodeParm("index", "3");
            row_xml3.setNodeParm("quantity", ParseXML.makxmldatastr(job_Data.job_Record.QUANT3.Data0));
            new_xml.addSubNode(row_xml3);
        }
        if (!job_Data.job_Record.QUANT4.Data0.equals("")) {
            ParseXML row_xml4 = new ParseXML();
            row_xml4.nodeName = "Row";
            row_xml4.setNodeParm("index", "4");
            row_xml4.setNodeParm("quantity", ParseXML.makxmldatastr(job_Data.job_Record.QUANT4.Data0));
            new_xml.addSubNode(row_xml4);
        }
        return new_xml.getXML("");
    }

    String buildEmailBlock(String subject, String note1, String message, boolean returnrcpt) {
        // note1 names the message attribute, intro or msg. returnack "Y" is added only when a
        // receipt is requested; otherwise the element carries just the subject and message.
        String bl;
        bl = "<EmailBlock subject=" + "\"" + ParseXML.makxmldatastr(subject) +"\" \n";
        bl += note1 + "=" + "\"" + ParseXML.makxmldatastr(message) +"\" \n";
        if (returnrcpt) bl += "returnack = \"Y\"";
        bl += " />\n";
        return bl;
    }

    boolean analyze_Send_Message_Feedback(ServerRequest aName ) {
        // Judges a server reply. An unparsed reply counts as not sent, and its raw text is logged.
        // Otherwise the first letter of the result code decides: 'C' means sent, tries a licence
        // update and writes the job-note entry. Any other letter warns that the message may or may
        // not have gone out.
        String xx;
        String retcode;
        boolean sent;
        rpt_Area.append("\r\nReply Received\r\n");
        jScrollPane_rpt.paintImmediately(0, 0, 440, 60);
        aName.getRequestResultString();
        // check for errors
        if (aName.getRequestxmlResult() == null) {
            // the data returned by the Server could not be parsed
            xx =  aName.getRequestRawResult();
            sent = false;
        }
        else {
            retcode = aName.getRequestResultCode();
            xx = aName.getRequestResultString();
            // retcode must be non-empty for charAt(0).
            switch ( retcode.charAt(0) ) {
                case 'C' :
                    rpt_Area.append("Send confirmation 'C' received - Email was sent.\r\n");
                    if (aName.updateLicense()) {
                        rpt_Area.append("Registration Data Updated \r\n");
                        jScrollPane_rpt.paintImmediately(0, 0, 440, 60);
                    }
                    loginjobnotes();
                    sent = true;
                    break;
                default :
                    // SOMEHOW A BAD READING OCCURED
                    xx = "Unknown Response Code: " + retcode + "\n" + xx;
                    sent = false;
                        JOptionPane.showMessageDialog(this,
                        "The confirmation received for your message was abnormal.\n\nThis means that the message MAY not have been sent out."
                        + "\nCheck your email. If you receive a confirmation notice by\n email the message was sent, otherwise the message was not sent."
                        + "\n\nRemedy: try sending the message again. If repeated attempts fail\n"
                        + "contact P3Software support for assistance. \n" ,
                        "Abnormal Response Error Warning",
                        JOptionPane.WARNING_MESSAGE);
        Global.osxKludge();
                    break;
                }
        }
        // Log the message
        rpt_Area.append( xx  + "\n");
        jScrollPane_rpt.paintImmediately(0, 0, 440, 60);
        return sent;
    }



 /** Log the sent email and its addressees at the top of the job notes **/
    void loginjobnotes() {
        String s = "";
        // generalflags position 15 set to 'N' turns the job-note log off.
        if (user_Data.generalflags.charAt(15) == 'N') return;           // return if no logging is desired
        // Server types set their own label. 'G' keeps the label that includeDoc(int) chose, and a
        // plain 'G' message with no such label is not logged.
        if (message_Type == 'R') logtype = "RFQ";
        if (message_Type =='M') logtype = "RFQ Reminder";
        if (message_Type =='A') logtype = "Award";
        if (message_Type =='D') logtype = "Declined";
        if (message_Type =='O') logtype = "Order";
        if (logtype.equals("")) return;                             // we don't expect this
        // The date and time format is chosen by generalflags position 6.
        s = Util_P3Dates.getDateTimeString(user_Data.generalflags.charAt(6));
        logtype = logtype + " email sent " + s + "\nTo: " + logToAddresses  + "\n";
        if (!logCCAddresses.equals("")) logtype += "CC: " + logCCAddresses + "\n";
        // The entry is put in front of MYNOTE, so the newest comes first: a line naming the type
        // and time, a To line, and a CC line only when there are cc addresses.
        job_Data.job_Record.MYNOTE.Data0 = logtype + job_Data.job_Record.MYNOTE.Data0;
    }

    // Class to Carry Information About Who to Email
    class rfqlistitem {
        String company;
        String contact;
        String email;
        String cc;
        /**
         * bdinx holds the bidder's BDINX value and is sent as vc in the supplier block; cc can be
         * changed through the table.
         */
        String bdinx;
        rfqlistitem(String com,  String ct, String em, String ecc, String bi) {
            company = com;
            contact = ct;
            email = em;
            cc = ecc;
            bdinx = bi;
        }
    }

    /**
     * Opens a general message filled with the user's details, version, operating system and Java
     * version. modal false makes the constructor return without showing it; the web link is hidden
     * and the note sized, and only then is it shown modally. job_Data is null, so the owner check
     * is skipped and the job title hidden.
     */
    public static void sendSupportEmail(Dialog parent) {
        Data_User_Settings user = Data_User_Settings.get_Pointer();
        Send_Email_Dialog emdialog = new Send_Email_Dialog( parent, false, null, 'G',
            "Technical Support Request from: " + user.user_Email,            // subject
                "       User Name: " + user.user_Name + "\n"
              + "    User Company: " + user.user_Company + "\n"
              + "      User Phone: " + user.user_Phone + "\n"
              + " License Details: " + user.getLicenseString() + "\n"
              + " ValnoLia Ver: " + Global.p3eVersion + "\n"
              + "Operating System: " + System.getProperty("os.name") + " - " +  System.getProperty("os.version") + "\n"
              + " Java VM Version: " + System.getProperty("java.version") + "\n"
              + "Request Comments: " + "\n",
            "helpdesk@vendor.example",
            "TechSupport Email Message");
        emdialog.showWebLink(false);
        emdialog.resizeMessageBox();
        emdialog.setModal(true);
        emdialog.setVisible(true);
    }

    /**
     * Two columns: a read-only "company - contact - email" summary and the editable cc. Rows come
     * straight from the owner's therecipients, so the owner must fire table events after changing
     * that Vector.
     */
    protected static class RFQrecpients_Table_Model extends AbstractTableModel {
        private final Send_Email_Dialog owner;
                // table model listing the email recipients of the dialog
                Vector rfqitems_List;                                   // the recipients
                Vector columnNames;                                     // column names

        RFQrecpients_Table_Model(Send_Email_Dialog owner) {
            this.owner = owner;
            // rfqitems_List refers to the same Vector; the methods below read owner.therecipients
            // directly.
            rfqitems_List = owner.therecipients;
            columnNames = new Vector();
            columnNames.addElement("Supplier Company - Contact - Email");
            columnNames.addElement("CC Email (editable)");
        }

        protected Vector get_ColumnNames() {return columnNames;}

        public int getColumnCount() {
            return columnNames.size();
        }

        public int getRowCount() {
            return owner.therecipients.size();
        }

        public String getColumnName(int col) {
            return (String)columnNames.elementAt(col);
        }

        public Object getValueAt(int row, int col) {
            Object val = null;
            String xx = "";
            rfqlistitem item = (rfqlistitem)owner.therecipients.elementAt(row);
            switch( col ) {
                // An item with company C, contact P and email e shows as "C - P - e"; column 1
                // shows the cc as stored.
                case 0: val = item.company + " - " + item.contact + " - " + item.email; break;
                case 1: val = item.cc; break;
                default: val = xx;
            }
            return val;
        }

        public Object getrealValueAt(int row, int col) {
            return this.getValueAt(row, col);
        }

        public Class getColumnClass(int col) {
            // The column type is taken from row 0, which holds a String in both columns.
            return this.getValueAt(0, col).getClass();
        }

        public boolean isCellEditable(int row, int column) {
            // Only the cc column is editable, so the summary text can't be changed from the table.
            if (column == 1) return true;
            else return false;
        }

        public void setValueAt(Object passedvalue, int row, int column) {
            rfqlistitem item = (rfqlistitem)owner.therecipients.elementAt(row);
            // Only column 1 is stored: the edited value's toString becomes the item's cc, which
            // getSuppliers_Block then sends as vec.
            if (column == 1) {
                item.cc =  passedvalue.toString();
            }
        }
    }


    /**
     * Inline image descriptor. The two-argument constructor uses the file name as the path too,
     * and send_Message passes name, mime type and path to addHTMLImage.
     */
    protected class DocumentImage {
        String name = "";
        String mimeType = "";
        String  path = "";

        DocumentImage() {
        }

        DocumentImage(String name, String mimeType) {
            this.name = name;
            this.mimeType = mimeType;
            path = name;
        }
    }
}
