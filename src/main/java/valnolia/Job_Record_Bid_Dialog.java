/*
 * Edits one bidder's bid on a job in a Swing dialog laid out with absolute positions. The dialog
 * shows four quantity columns, each with a price field and a price-per-thousand field, plus a
 * note, a no-bid flag, supplier contact text and an implied-price calculator. The constructor
 * saves the bidder's four bids, builds the components through initComponents, then fills them
 * through setDataFields. Price fields write into the bidder subrecord as soon as they lose focus,
 * so OK only adds the note, the flags and the response date, while Cancel can put the saved bids
 * back.
 */
package valnolia;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Every component is placed with setSize and setLocation on null layouts, so moving or resizing
 * one means checking its neighbours by hand.
 */
public class Job_Record_Bid_Dialog extends JDialog {
    JToolBar jToolBar_Top = new JToolBar();
    JButton jButton_Cancel = new JButton();
    JButton jButton_OK = new JButton();
    JButton jButton_Help = new JButton();
    JLabel jLabel_Title = new JLabel();
    JLabel jLabel_Job = new JLabel();
    JPanel jPanel_Bid_Info = new JPanel();
    JScrollPane jScrollPane_Note = new JScrollPane();
    Util_Clean_Text jTextArea_Note = new Util_Clean_Text(false);
    JCheckBox jCheckBox_No_Bid = new JCheckBox();
    JLabel jLabel_Subtitle = new JLabel();
    JPanel jPanel_Supplier_Info = new JPanel();
    JTextArea jTextArea_Supplier_Info = new JTextArea();
    JPanel jPanel_PA = new JPanel();
    /**
     * Placeholder job and subrecord, replaced in the constructor by the caller's job and the
     * chosen bidder entry; every listener reads these two fields.
     */
    Job_Record_Data job = new Job_Record_Data();
    Job_Record_Data.Bidder_Subrecord bidder_Subrecord
            = job.new Bidder_Subrecord();
    /**
     * Index into job.bidder_List; -1 until the constructor stores the caller's value.
     */
    int bidder_Num = -1;
    /**
     * Bid texts as they were when the dialog opened. Cancel writes them back, and OK compares
     * against them to decide whether to stamp a response date.
     */
    String bq1 = "", bq2 = "", bq3 = "", bq4 = "";
    /**
     * Read-only labels that show QUANT1 to QUANT4 above the matching price columns.
     */
    JLabel q1 = new JLabel();
    JLabel q2 = new JLabel();
    JLabel q3 = new JLabel();
    JLabel q4 = new JLabel();
    /**
     * Implied quantity entry; typing in it reruns the implied-price calculation on each document
     * change.
     */
    Util_Quantity_Field qi = new Util_Quantity_Field(0, 12);
    /**
     * Bid price per column, stored as BDBID0 to BDBID3 in the bidder subrecord.
     */
    Util_Price_Field p1 = new Util_Price_Field(0.0, 12);
    Util_Price_Field p2 = new Util_Price_Field(0.0, 12);
    Util_Price_Field p3 = new Util_Price_Field(0.0, 12);
    Util_Price_Field p4 = new Util_Price_Field(0.0, 12);
    /**
     * Read-only implied price, shown from the subrecord's IMPLPRICE after each recalculation.
     */
    Util_Price_Field pi = new Util_Price_Field(0.0, 12);
    /**
     * Price per thousand per column. It is not stored: it is derived from the bid and the
     * quantity, and edits are converted back into a bid price.
     */
    Util_Price_Field ppm1 = new Util_Price_Field(0.0, 12);
    Util_Price_Field ppm2 = new Util_Price_Field(0.0, 12);
    Util_Price_Field ppm3 = new Util_Price_Field(0.0, 12);
    Util_Price_Field ppm4 = new Util_Price_Field(0.0, 12);
    Util_Price_Field ppmi = new Util_Price_Field(0.0, 12);
    JLabel labelQ = new JLabel();
    JLabel labelP = new JLabel();
    JLabel labelPPM = new JLabel();
    JLabel labelFCI = new JLabel();
    JLabel labelUCI = new JLabel();
    JLabel labelPA = new JLabel();
    JLabel labelIPC = new JLabel();
    JLabel labelIPC2 = new JLabel();
    JLabel labelIPC3 = new JLabel();
    JLabel labelIPC4 = new JLabel();
    /**
     * Shared user settings, read when the window opens to decide whether the dialog becomes
     * read-only.
     */
    Data_User_Settings user = Data_User_Settings.get_Pointer();

    //Construct the dialog
    public Job_Record_Bid_Dialog(Dialog frame, boolean modal,
                                 int b_Num, Job_Record_Data j) {
        // The owner is the frame that Global.getParentFrame resolves from the given dialog, not
        // the dialog itself.
        super(Global.getParentFrame(frame), modal);
        try {
            //get a reference to the job
            job = j;
            p1.setjob(job);
            p2.setjob(job);
            p3.setjob(job);
            p4.setjob(job);
            pi.setjob(job);
            ppm1.setjob(job);
            ppm2.setjob(job);
            ppm3.setjob(job);
            ppm4.setjob(job);
            ppmi.setjob(job);
            bidder_Num = b_Num;
            // elementAt throws when b_Num is outside the list. The catch below only prints the
            // exception, and construction still goes on to setDataFields and the labels.
            bidder_Subrecord = (Job_Record_Data.Bidder_Subrecord) job.bidder_List.elementAt(bidder_Num);
            // Snapshot of the four bids, taken before any field can write into the subrecord.
            bq1 = bidder_Subrecord.BDBID0.Data0;
            bq2 = bidder_Subrecord.BDBID1.Data0;
            bq3 = bidder_Subrecord.BDBID2.Data0;
            bq4 = bidder_Subrecord.BDBID3.Data0;
            //Standard Stuff
            initComponents();
            //etched border
            EtchedBorder bdr = new EtchedBorder();
            // One border instance is shared by all four containers.
            jPanel_Supplier_Info.setBorder(bdr);
            jPanel_Bid_Info.setBorder(bdr);
            jPanel_PA.setBorder(bdr);
            jToolBar_Top.setBorder(bdr);
            //this dialog cannot be resized by user
            setResizable(false);
            //put it were the frame is
            setLocationRelativeTo(frame);
        } catch (Exception e) {
            // Any failure here, including image loading in initComponents, is printed, and the
            // dialog is still filled below.
            e.printStackTrace();
        }
        // Runs after initComponents so the fields exist, and it overwrites the placeholder texts
        // set there.
        setDataFields();
        jLabel_Job.setText("Job: " + job.job_Record.PRJREF.Data0 + " - " + job.job_Record.PRJDESC.Data0);
        jLabel_Title.setText("Bidder: " + bidder_Subrecord.BDNAME.Data0);
        jTextArea_Note.setText(bidder_Subrecord.SUPCMNT.Data0);
        // The no-bid flag is held as a number in Data2; only the value 1 counts as checked.
        jCheckBox_No_Bid.setSelected(bidder_Subrecord.BDNOBID.Data2 == 1);
        //build the supplier info;
        String supp_Info =
                "Company: " + bidder_Subrecord.BDNAME.Data0 +
                        "\n\rContact: " + bidder_Subrecord.BDCONTACT.Data0;
        // The title, the second address line and the country are each added only when not empty,
        // so an empty value never leaves a stray comma or a blank line.
        if (!bidder_Subrecord.BDTITLE.Data0.equals("")) {
            supp_Info += ", " + bidder_Subrecord.BDTITLE.Data0;
        }
        supp_Info += "\n\rAddress: " + bidder_Subrecord.BDADDR1.Data0;
        if (!bidder_Subrecord.BDADDR2.Data0.equals("")) {
            supp_Info += "\n\r         " + bidder_Subrecord.BDADDR2.Data0;
        }
        // City, state and zip are always written. With all three empty the line still shows a lone
        // comma.
        supp_Info += "\n\r         " + bidder_Subrecord.BDCITY.Data0 + ", " +
                bidder_Subrecord.BDSTATE.Data0 + "   " + bidder_Subrecord.BDZIP.Data0;
        if (!bidder_Subrecord.BDCOUNTRY.Data0.equals("")) {
            supp_Info += "\n\r         " + bidder_Subrecord.BDCOUNTRY.Data0;
        }
        supp_Info += "\n\r  Phone: " + bidder_Subrecord.BDPHONE.Data0 +
                "\n\r    Fax: " + bidder_Subrecord.BDFAX.Data0 +
                "\n\r  Email: " + bidder_Subrecord.BDEMAIL.Data0;
        jTextArea_Supplier_Info.setText(supp_Info);
    }

    //Component initialization
    public void initComponents() throws Exception {
        //load images
        Image im_cancel = P3Util.getJarImage("Images/BTN_Cancel.jpg", this);
        Image im_ok = P3Util.getJarImage("Images/BTN_OK.jpg", this);
        Image im_help = P3Util.getJarImage("Images/BTN_Help2.jpg", this);
        //jToolBar_Top
        jToolBar_Top.setSize(new Dimension(450, 60));
        jToolBar_Top.setLocation(new Point(0, 0));
        jToolBar_Top.setVisible(true);
        jToolBar_Top.setLayout(null);
        jToolBar_Top.setFloatable(false);
        //jButton_Cancel
        jButton_Cancel.setIcon(new ImageIcon(im_cancel));
        jButton_Cancel.setVisible(true);
        jButton_Cancel.setSize(new Dimension(50, 50));
        jButton_Cancel.setLocation(new Point(330, 5));
        //jButton_OK
        jButton_OK.setIcon(new ImageIcon(im_ok));
        jButton_OK.setVisible(true);
        jButton_OK.setSize(new Dimension(50, 50));
        jButton_OK.setLocation(new Point(385, 5));
        //jButton_Help
        jButton_Help.setIcon(new ImageIcon(im_help));
        jButton_Help.setVisible(true);
        jButton_Help.setSize(new Dimension(50, 50));
        jButton_Help.setLocation(new Point(275, 5));
        //label 1
        jLabel_Title.setSize(new Dimension(255, 20));
        jLabel_Title.setLocation(new Point(10, 25));
        jLabel_Title.setVisible(true);
        jLabel_Title.setText("Bidder:");
        jLabel_Title.setFont(Global.D14P);
        //label 2
        jLabel_Job.setSize(new Dimension(255, 20));
        jLabel_Job.setLocation(new Point(10, 5));
        jLabel_Job.setVisible(true);
        jLabel_Job.setText("Job: ");
        jLabel_Job.setFont(Global.D14P);
        //Bid Details Panel
        jPanel_Bid_Info.setSize(new Dimension(430, 185));
        jPanel_Bid_Info.setLocation(new Point(5, 205));
        jPanel_Bid_Info.setVisible(true);
        jPanel_Bid_Info.setLayout(null);
        //Price Analysis Panel
        jPanel_PA.setSize(new Dimension(430, 80));
        jPanel_PA.setLocation(new Point(5, 400));
        jPanel_PA.setVisible(true);
        jPanel_PA.setLayout(null);
        //Note text area
        jScrollPane_Note.setSize(new Dimension(410, 85));
        jScrollPane_Note.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane_Note.setLocation(new Point(10, 70));
        jScrollPane_Note.setVisible(true);
        jScrollPane_Note.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jTextArea_Note.setWrapStyleWord(true);
        jTextArea_Note.setLineWrap(true);
        jTextArea_Note.setVisible(true);
        jTextArea_Note.setFont(Global.D10P);
        // Placeholder only; the constructor replaces it with the bidder's SUPCMNT text.
        jTextArea_Note.setText("Bidder Notes");
        jTextArea_Note.addKeyListener(new
                                              java.awt.event.KeyAdapter() {
                                                  public void keyPressed(KeyEvent e) {
                                                      //trap to make tab be end of form indicator
                                                      if (e.getKeyCode() == KeyEvent.VK_TAB) {
                                                          if (!e.isShiftDown()) {
                                                              //move to check box
                                                              jCheckBox_No_Bid.requestFocus();
                                                          } else {
                                                              //move to last visible PPM field
                                                              if (ppm4.isVisible()) {
                                                                  ppm4.requestFocus();
                                                              } else if (ppm3.isVisible()) {
                                                                  ppm3.requestFocus();
                                                              } else if (ppm2.isVisible()) {
                                                                  ppm2.requestFocus();
                                                              } else if (ppm1.isVisible()) {
                                                                  ppm1.requestFocus();
                                                              }
                                                          }
                                                      }
                                                  }
                                              });
        //No Bid Check box
        jCheckBox_No_Bid.setVisible(true);
        jCheckBox_No_Bid.setSize(new Dimension(200, 20));
        jCheckBox_No_Bid.setFont(Global.D12P);
        jCheckBox_No_Bid.setText("Supplier elected not to bid");
        jCheckBox_No_Bid.setLocation(new Point(10, 155));
        //Bid subtitle
        jLabel_Subtitle.setSize(new Dimension(105, 20));
        jLabel_Subtitle.setLocation(new Point(10, 5));
        jLabel_Subtitle.setVisible(true);
        jLabel_Subtitle.setText("Bid Data");
        //labels for entries
        labelQ.setSize(new Dimension(80, 20));
        labelQ.setLocation(new Point(50, 5));
        labelQ.setVisible(true);
        labelQ.setText("Quantity:");
        labelQ.setFont(Global.D10P);
        labelQ.setHorizontalAlignment(SwingConstants.RIGHT);
        labelP.setSize(new Dimension(80, 20));
        labelP.setLocation(new Point(50, 25));
        labelP.setVisible(true);
        labelP.setText("Price:");
        labelP.setFont(Global.D10P);
        labelP.setHorizontalAlignment(SwingConstants.RIGHT);
        labelPPM.setSize(new Dimension(80, 20));
        labelPPM.setLocation(new Point(50, 45));
        labelPPM.setVisible(true);
        labelPPM.setText("Price/Thousand:");
        labelPPM.setFont(Global.D10P);
        labelPPM.setHorizontalAlignment(SwingConstants.RIGHT);
        //Quantities
        q1.setSize(new Dimension(70, 20));
        q1.setLocation(new Point(140, 5));
        q1.setVisible(true);
        q1.setHorizontalAlignment(SwingConstants.CENTER);
        q2.setSize(new Dimension(70, 20));
        q2.setLocation(new Point(210, 5));
        q2.setVisible(true);
        q2.setHorizontalAlignment(SwingConstants.CENTER);
        q3.setSize(new Dimension(70, 20));
        q3.setLocation(new Point(280, 5));
        q3.setVisible(true);
        q3.setHorizontalAlignment(SwingConstants.CENTER);
        q4.setSize(new Dimension(70, 20));
        q4.setLocation(new Point(350, 5));
        q4.setVisible(true);
        q4.setHorizontalAlignment(SwingConstants.CENTER);
        //Prices
        p1.setSize(new Dimension(70, 20));
        p1.setLocation(new Point(140, 25));
        // A column's price and per-thousand fields are shown only when that column's quantity text
        // is not empty. The visibility is set once here and is not rechecked later.
        p1.setVisible(!job.job_Record.QUANT1.Data0.equals(""));
        p1.addFocusListener(
                new java.awt.event.FocusListener() {
                    public void focusGained(FocusEvent e) {
                        //switch to edit mode
                        p1.setToEdit();
                    }

                    public void focusLost(FocusEvent e) {
                        //set value
                        bidder_Subrecord.BDBID0.Data0 = p1.getText();
                        job.recalcImpPrice();
                        //refresh the display
                        setDataFields();
                        //switch to display mode
                        p1.setToDisplay();
                    }
                });
        p2.setSize(new Dimension(70, 20));
        p2.setLocation(new Point(210, 25));
        p2.setVisible(!job.job_Record.QUANT2.Data0.equals(""));
        p2.addFocusListener(
                new java.awt.event.FocusListener() {
                    public void focusGained(FocusEvent e) {
                        //switch to edit mode
                        p2.setToEdit();
                    }

                    public void focusLost(FocusEvent e) {
                        //set value
                        bidder_Subrecord.BDBID1.Data0 = p2.getText();
                        job.recalcImpPrice();
                        //refresh the display
                        setDataFields();
                        //switch to display mode
                        p2.setToDisplay();
                    }
                });
        p3.setSize(new Dimension(70, 20));
        p3.setLocation(new Point(280, 25));
        p3.setVisible(!job.job_Record.QUANT3.Data0.equals(""));
        p3.addFocusListener(
                new java.awt.event.FocusListener() {
                    public void focusGained(FocusEvent e) {
                        //switch to edit mode
                        p3.setToEdit();
                    }

                    public void focusLost(FocusEvent e) {
                        //set value
                        bidder_Subrecord.BDBID2.Data0 = p3.getText();
                        job.recalcImpPrice();
                        //refresh the display
                        setDataFields();
                        //switch to display mode
                        p3.setToDisplay();
                    }
                });
        p4.setSize(new Dimension(70, 20));
        p4.setLocation(new Point(350, 25));
        p4.setVisible(!job.job_Record.QUANT4.Data0.equals(""));
        p4.addFocusListener(
                new java.awt.event.FocusListener() {
                    public void focusGained(FocusEvent e) {
                        //switch to edit mode
                        p4.setToEdit();
                    }

                    public void focusLost(FocusEvent e) {
                        //set value
                        bidder_Subrecord.BDBID3.Data0 = p4.getText();
                        job.recalcImpPrice();
                        //refresh the display
                        setDataFields();
                        //switch to display mode
                        p4.setToDisplay();
                    }
                });
        //prices per thousand
        ppm1.setSize(new Dimension(70, 20));
        ppm1.setLocation(new Point(140, 45));
        ppm1.setVisible(!job.job_Record.QUANT1.Data0.equals(""));
        ppm1.addFocusListener(
                new java.awt.event.FocusListener() {
                    public void focusGained(FocusEvent e) {
                        //switch to edit mode
                        ppm1.setToEdit();
                    }

                    public void focusLost(FocusEvent e) {
                        //set value
                        bidder_Subrecord.BDBID0.Data0 =
                                getPrice(job.job_Record.QUANT1.Data0, ppm1.getText());
                        job.recalcImpPrice();
                        //refresh the display
                        setDataFields();
                        //switch to display mode
                        ppm1.setToDisplay();
                    }
                });
        ppm2.setSize(new Dimension(70, 20));
        ppm2.setLocation(new Point(210, 45));
        ppm2.setVisible(!job.job_Record.QUANT2.Data0.equals(""));
        ppm2.addFocusListener(
                new java.awt.event.FocusListener() {
                    public void focusGained(FocusEvent e) {
                        //switch to edit mode
                        ppm2.setToEdit();
                    }

                    public void focusLost(FocusEvent e) {
                        //set value
                        bidder_Subrecord.BDBID1.Data0 =
                                getPrice(job.job_Record.QUANT2.Data0, ppm2.getText());
                        job.recalcImpPrice();
                        //refresh the display
                        setDataFields();
                        //switch to display mode
                        ppm2.setToDisplay();
                    }
                });
        ppm3.setSize(new Dimension(70, 20));
        ppm3.setLocation(new Point(280, 45));
        ppm3.setVisible(!job.job_Record.QUANT3.Data0.equals(""));
        ppm3.addFocusListener(
                new java.awt.event.FocusListener() {
                    public void focusGained(FocusEvent e) {
                        //switch to edit mode
                        ppm3.setToEdit();
                    }

                    public void focusLost(FocusEvent e) {
                        //set value
                        bidder_Subrecord.BDBID2.Data0 =
                                getPrice(job.job_Record.QUANT3.Data0, ppm3.getText());
                        job.recalcImpPrice();
                        //refresh the display
                        setDataFields();
                        //switch to display mode
                        ppm3.setToDisplay();
                    }
                });
        ppm4.setSize(new Dimension(70, 20));
        ppm4.setLocation(new Point(350, 45));
        ppm4.setVisible(!job.job_Record.QUANT4.Data0.equals(""));
        ppm4.addFocusListener(
                new java.awt.event.FocusListener() {
                    public void focusGained(FocusEvent e) {
                        //switch to edit mode
                        ppm4.setToEdit();
                    }

                    public void focusLost(FocusEvent e) {
                        //set value
                        bidder_Subrecord.BDBID3.Data0 =
                                getPrice(job.job_Record.QUANT4.Data0, ppm4.getText());
                        job.recalcImpPrice();
                        //refresh the display
                        setDataFields();
                        //switch to display mode
                        ppm4.setToDisplay();
                    }
                });
        //labels for Price Analysis Section
        labelPA.setSize(new Dimension(150, 20));
        labelPA.setLocation(new Point(10, 10));
        labelPA.setVisible(true);
        labelPA.setText("Price Analysis");
        labelFCI.setSize(new Dimension(150, 20));
        labelFCI.setLocation(new Point(10, 30));
        labelFCI.setVisible(true);
        // Placeholder text; setDataFields replaces it with the bidder's intercept.
        labelFCI.setText("Fixed Job Cost: ");
        labelFCI.setFont(Global.D10P);
        labelUCI.setSize(new Dimension(170, 20));
        labelUCI.setLocation(new Point(10, 50));
        labelUCI.setVisible(true);
        // Placeholder text; setDataFields replaces it with the bidder's slope.
        labelUCI.setText("Variable Cost per Unit: ");
        labelUCI.setFont(Global.D10P);
        labelIPC.setSize(new Dimension(310, 20));
        labelIPC.setLocation(new Point(110, 10));
        labelIPC.setVisible(true);
        labelIPC.setText("Implied Price Calculator");
        labelIPC.setHorizontalAlignment(SwingConstants.RIGHT);
        labelIPC2.setSize(new Dimension(70, 20));
        labelIPC2.setLocation(new Point(270, 30));
        labelIPC2.setVisible(true);
        labelIPC2.setText("Quantity");
        labelIPC2.setFont(Global.D10P);
        labelIPC2.setHorizontalAlignment(SwingConstants.RIGHT);
        labelIPC3.setSize(new Dimension(70, 20));
        labelIPC3.setLocation(new Point(270, 50));
        labelIPC3.setVisible(true);
        labelIPC3.setText("Implied Price");
        labelIPC3.setFont(Global.D10P);
        labelIPC3.setHorizontalAlignment(SwingConstants.RIGHT);
        labelIPC4.setSize(new Dimension(120, 20));
        labelIPC4.setLocation(new Point(220, 50));
        labelIPC4.setVisible(true);
        labelIPC4.setText("Implied Price per Thousand");
        labelIPC4.setFont(Global.D10P);
        labelIPC4.setHorizontalAlignment(SwingConstants.RIGHT);
        //Implied Quantity
        qi.setSize(new Dimension(70, 20));
        qi.setLocation(new Point(350, 30));
        qi.setVisible(true);
        qi.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                //switch to edit mode
                qi.setToEdit();
            }

            public void focusLost(FocusEvent e) {
                //set the value
                job.job_Record.IMPLQNT.Data0 = qi.getText();
                //recalculate the implied price data
                job.recalcImpPrice();
                setDataFields();
                //switch to display mode
                qi.setToDisplay();
            }
        });

        // Fires on every keystroke, so the implied price follows typing without waiting for focus
        // loss. qi.setText inside setDataFields also fires it, once for the remove and once for
        // the insert.
        qi.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                update();
            }

            public void insertUpdate(DocumentEvent e) {
                update();
            }

            public void removeUpdate(DocumentEvent e) {
                update();
            }

            private void update() {
                //set the value
                job.job_Record.IMPLQNT.Data0 = qi.getText();
                job.recalcImpPrice();
                ppmi.setValue(
                        getPPM(job.job_Record.IMPLQNT.Data0, bidder_Subrecord.IMPLPRICE.Data0));
                pi.setValue(bidder_Subrecord.IMPLPRICE.Data0);
            }
        });
        //Implied prices
        pi.setSize(new Dimension(70, 20));
        pi.setLocation(new Point(350, 50));
        pi.setVisible(true);
        // Implied outputs are display-only; they change only through recalculation.
        pi.setEditable(false);
        ppmi.setSize(new Dimension(70, 20));
        // ppmi takes the same position as pi.
        ppmi.setLocation(new Point(350, 50));
        ppmi.setVisible(true);
        ppmi.setEditable(false);
        //Supplier Panel
        jPanel_Supplier_Info.setSize(new Dimension(430, 130));
        jPanel_Supplier_Info.setLocation(new Point(5, 65));
        jPanel_Supplier_Info.setVisible(true);
        jPanel_Supplier_Info.setLayout(null);
        //text area
        jTextArea_Supplier_Info.setWrapStyleWord(true);
        jTextArea_Supplier_Info.setLineWrap(true);
        jTextArea_Supplier_Info.setVisible(true);
        jTextArea_Supplier_Info.setSize(new Dimension(420, 120));
        jTextArea_Supplier_Info.setOpaque(false);
        jTextArea_Supplier_Info.setFont(Global.D10P);
        // Placeholder only; the constructor replaces it with the built supplier text.
        jTextArea_Supplier_Info.setText("Company: \\n\\r Contact:\\n\\raddress:");
        jTextArea_Supplier_Info.setLocation(new Point(5, 5));
        // This text area is a summary that should not keep focus. Focus goes to the first price
        // field, which is invisible when QUANT1 is empty.
        jTextArea_Supplier_Info.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                //pass focus on to the first price field
                p1.requestFocus();
            }
        });

        //Main dialog
        setLocation(new Point(0, 0));
        // The null layout matches the absolute positions given to each panel.
        getContentPane().setLayout(null);
        setTitle("Bid Details");
        //Build dialog
        jToolBar_Top.add(jButton_Cancel);
        jToolBar_Top.add(jButton_OK);
        jToolBar_Top.add(jButton_Help);
        jToolBar_Top.add(jLabel_Title);
        jToolBar_Top.add(jLabel_Job);
        jPanel_Bid_Info.add(jScrollPane_Note);
        jPanel_Bid_Info.add(jCheckBox_No_Bid);
        jPanel_Bid_Info.add(jLabel_Subtitle);
        jPanel_Bid_Info.add(labelP);
        jPanel_Bid_Info.add(labelQ);
        jPanel_Bid_Info.add(labelPPM);
        jPanel_Bid_Info.add(q1);
        jPanel_Bid_Info.add(q2);
        jPanel_Bid_Info.add(q3);
        jPanel_Bid_Info.add(q4);
        jPanel_Bid_Info.add(p1);
        jPanel_Bid_Info.add(p2);
        jPanel_Bid_Info.add(p3);
        jPanel_Bid_Info.add(p4);
        jPanel_Bid_Info.add(ppm1);
        jPanel_Bid_Info.add(ppm2);
        jPanel_Bid_Info.add(ppm3);
        jPanel_Bid_Info.add(ppm4);
        jPanel_PA.add(labelFCI);
        jPanel_PA.add(labelUCI);
        jPanel_PA.add(labelPA);
        jPanel_PA.add(labelIPC);
        jPanel_PA.add(labelIPC2);
        jPanel_PA.add(labelIPC3);
        jPanel_PA.add(qi);
        jPanel_PA.add(pi);
        jScrollPane_Note.getViewport().add(jTextArea_Note);
        jPanel_Supplier_Info.add(jTextArea_Supplier_Info);
        getContentPane().add(jToolBar_Top);
        getContentPane().add(jPanel_Bid_Info);
        getContentPane().add(jPanel_Supplier_Info);
        getContentPane().add(jPanel_PA);
        // The content area size matches the stacked panel extents of 450 by 520.
        setSize(new Dimension(450, 520));

        //Add Listeners
        //Buttons
        jButton_Cancel.addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jButton_CancelMouseClicked();
                    }
                });
        jButton_OK.addActionListener(
                new java.awt.event.ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        jButton_OKMouseClicked();
                    }
                });
        //Window
        addWindowListener(
                new java.awt.event.WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        // Closing from the title bar goes through the same discard/save prompt as
                        // the Cancel button.
                        thisWindowClosing(e);
                    }

                    public void windowOpened(WindowEvent e) {
                        thisWindowOpened();
                    }
                });
        //Help
        jButton_Help.addActionListener(new ActionListener() {
                                           public void actionPerformed(ActionEvent e) {
                                               // Help opens a page under Global.helpURL; any
                                               // failure is swallowed, so the dialog stays usable.
                                               try {
                                                   BrowserLauncher.openURL(Global.helpURL + "biddetails.html");
                                               } catch (Exception ex) {
                                                   //ignore failures opening the help page
                                               }
                                           }
                                       }
        );
    }

    //this routine will set the controls from data in the bidder_Subrecord and job_Record
    public void setDataFields() {
        //set quantities
        q1.setText(job.job_Record.QUANT1.Data0);
        q2.setText(job.job_Record.QUANT2.Data0);
        q3.setText(job.job_Record.QUANT3.Data0);
        q4.setText(job.job_Record.QUANT4.Data0);
        qi.setText(job.job_Record.IMPLQNT.Data0);
        //set prices
        p1.setValue(bidder_Subrecord.BDBID0.Data0);
        p2.setValue(bidder_Subrecord.BDBID1.Data0);
        p3.setValue(bidder_Subrecord.BDBID2.Data0);
        p4.setValue(bidder_Subrecord.BDBID3.Data0);
        pi.setValue(bidder_Subrecord.IMPLPRICE.Data0);
        //set prices per thousand
        ppm1.setValue(getPPM(job.job_Record.QUANT1.Data0, bidder_Subrecord.BDBID0.Data0));
        ppm2.setValue(getPPM(job.job_Record.QUANT2.Data0, bidder_Subrecord.BDBID1.Data0));
        ppm3.setValue(getPPM(job.job_Record.QUANT3.Data0, bidder_Subrecord.BDBID2.Data0));
        ppm4.setValue(getPPM(job.job_Record.QUANT4.Data0, bidder_Subrecord.BDBID3.Data0));
        ppmi.setValue(getPPM(job.job_Record.IMPLQNT.Data0, bidder_Subrecord.IMPLPRICE.Data0));
        //set fixed and variable costs
        NumberFormat nf = NumberFormat.getCurrencyInstance(Locale.US);
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        labelFCI.setText("Fixed Job Cost: " + job.dollar2currency(nf.format(bidder_Subrecord.intercept)));
        // The slope allows up to 4 fraction digits with a minimum of 2: 0.01234 shows as "$0.0123"
        // and 0.5 as "$0.50".
        nf.setMaximumFractionDigits(4);
        labelUCI.setText("Variable Cost per Unit: " + job.dollar2currency(nf.format(bidder_Subrecord.slope)));
    }

    /**
     * Price per thousand = price × 1000 ÷ quantity. Example: price "150", quantity "5000" gives
     * 150000 ÷ 5000 = "30.0".
     */
    private String getPPM(String q, String p) {
        String retVal = "";
        float ppm;
        try {
            ppm = new Float(p).floatValue() * 1000;
            // Float division does not throw, so a quantity of "0" gives "Infinity", or "NaN" when
            // the price is also zero.
            ppm /= new Float(q).floatValue();
            retVal = new Float(ppm).toString();
        } catch (Exception e) {
            //missing or invalid number, leave it empty
        }
        return retVal;
    }

    /**
     * Inverse of getPPM: price = per-thousand × quantity ÷ 1000. Example: "30" at "5000" gives
     * 150000 ÷ 1000 = "150.0". Results use float precision.
     */
    private String getPrice(String q, String ppm) {
        String retVal = "";
        float price;
        try {
            price = new Float(ppm).floatValue() * new Float(q).floatValue();
            price /= 1000;
            retVal = new Float(price).toString();
        } catch (Exception e) {
            //missing or invalid number, leave it empty
        }
        return retVal;
    }

    void thisWindowClosing(WindowEvent e) {
        jButton_CancelMouseClicked();
    }

    /**
     * Runs once, when the window first opens, after the constructor has filled the fields.
     */
    final void thisWindowOpened() {
        //check for readonly and change things as needed
        if (!user.getUserManEnter()) {
            //turn off the fields that are editable
            p1.setEditable(false);
            p2.setEditable(false);
            p3.setEditable(false);
            p4.setEditable(false);
            ppm1.setEditable(false);
            ppm2.setEditable(false);
            ppm3.setEditable(false);
            ppm4.setEditable(false);
            jTextArea_Note.setEditable(false);
            jCheckBox_No_Bid.setEnabled(false);
            JOptionPane.showMessageDialog(this,
                    "You do not have rights to Edit data\n" +
                            "in this dialog.\n" +
                            "It will be set to Read Only Mode",
                    "Read Only Advisory",
                    JOptionPane.INFORMATION_MESSAGE);
            // The title change marks read-only mode for as long as the dialog stays open.
            this.setTitle("Bid Details Dialog - READ ONLY MODE");
        }
    }

    public void jButton_CancelMouseClicked() {
        //no need to ask if readonly
        if ( job.isReadOnly ) {
            setVisible(false);
            dispose();
            return;
        }
        // Option 0 is "OK", meaning discard, and option 1 is "SAVE", which is the default button.
        String[] options = new String[2];
        options[0] = "OK";
        options[1] = "SAVE";
        int prompt_Response = JOptionPane.showOptionDialog(this,
                "Your changes will not be saved. \n" +
                        "Click OK to discard changes or SAVE to save them.",
                "Changes not saved",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                options,
                options[1]);
        //if Save was pressed, save it
        if (prompt_Response == 1) {
            jButton_OKMouseClicked();
        } else {
            // Discarding skips the note, no-bid and response-date updates in the OK handler and
            // puts back the bid prices the field focus listeners already wrote into the record.
            bidder_Subrecord.BDBID0.Data0 = bq1;
            bidder_Subrecord.BDBID1.Data0 = bq2;
            bidder_Subrecord.BDBID2.Data0 = bq3;
            bidder_Subrecord.BDBID3.Data0 = bq4;
            // Recalculated after the restore so the implied price matches the original bids again.
            job.recalcImpPrice();
            setVisible(false);
            dispose();
        }
    }

    /**
     * Bids are already in the record from the focus listeners; this adds the note and the flags,
     * then closes.
     */
    public void jButton_OKMouseClicked() {
        //update the data
        bidder_Subrecord.SUPCMNT.Data0 = jTextArea_Note.getText();
        // The no-bid flag is stored as 1 for checked and 0 for unchecked.
        if (jCheckBox_No_Bid.isSelected()) {
            bidder_Subrecord.BDNOBID.Data2 = 1;
        } else {
            bidder_Subrecord.BDNOBID.Data2 = 0;
        }
        //record the date if prices have changed
        if (!bq1.equals(bidder_Subrecord.BDBID0.Data0) ||
                !bq2.equals(bidder_Subrecord.BDBID1.Data0) ||
                !bq3.equals(bidder_Subrecord.BDBID2.Data0) ||
                !bq4.equals(bidder_Subrecord.BDBID3.Data0)) {
            // The response timestamp is "20" followed by P3Util.curdatetime().
            bidder_Subrecord.BDSUPRSP.Data0 = "20" + P3Util.curdatetime();
        }
        //set bid received
        bidder_Subrecord.BIDRECD.Data2 = bidder_Subrecord.BDNOBID.Data2;
        //if we have a p1 value set it
        if (!bidder_Subrecord.BDBID0.Data0.equals("")) {
            bidder_Subrecord.BIDRECD.Data2 = 1;
        }
        //exit
        setVisible(false);
        dispose();
    }
}
