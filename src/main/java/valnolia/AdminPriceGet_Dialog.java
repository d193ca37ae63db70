/*
 * A Swing dialog that fetches supplier prices in one of three modes: for the current user's email,
 * for every user in the network users list, or for a single job. Each constructor calls AdminInit,
 * which chooses the title, button text and help text, and picks the character of the user's
 * generalflags that holds the bid overwrite choice. It then lays out every component at fixed
 * positions. Clicking fetch writes the selected radio button back into that flag character and
 * passes the text area, its size and the three radio buttons to Fetch_Prices, whose true result is
 * reported as a failure.
 */
package valnolia;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class AdminPriceGet_Dialog extends JDialog
{
  ServerRequest serverrequest       = new ServerRequest();
  Data_User_Settings user              = null;
  JButton         jButton_Close = new JButton();
  JButton         jButton_fetch = new JButton();
  JPanel          OvrWrt_Panel      = new JPanel();
  JLabel          jLabel_OvrWrt     = new JLabel("Bid Overwrite Options");
  JRadioButton    jRadio_Never      = new JRadioButton("Never");
  JRadioButton    jRadio_Always     = new JRadioButton("Always");
  JRadioButton    jRadio_Prompt     = new JRadioButton("Prompt");
  ButtonGroup     supChoice         = new ButtonGroup();
  int scrlpaneX = 0, scrlpaneY = 0;
  JScrollPane     jScrollPane1      = new JScrollPane();
  JTextArea       jTextArea1        = new JTextArea();
  JCheckBox       jCheckBoxCommDtl  = new JCheckBox();
  /**
   * Index into user.generalflags of the overwrite setting: 8 for user-wide fetches, and 9 once
   * AdminInit sees a job. The radio preselection and the write-back in the fetch handler both read
   * this, so they always address the same character.
   */
  int             userflagoff       = 8;
  Job_Record_Data job               = null;
  /**
   * Reset to false at the start of each fetch and after each user in the all-users loop.
   */
  boolean         updateflg         = false;
  boolean         singleflg         = false;
  String          helptxt           = "";
  URL             sourceURL             = null;
  HttpURLConnection        sourceConnection      = null;
  InputStream     sourceIn              = null;

  // Construct dialog owned by a frame
  public AdminPriceGet_Dialog(JFrame frame, boolean modal, boolean singleflg)
  {
    super(frame,modal);
    AdminInit(null,singleflg);
    setLocationRelativeTo(frame);
  }

  // Construct dialog for use with applet.
  public AdminPriceGet_Dialog(boolean singleflg)
  {
    // This dialog has no owner window, so it is centred on the applet instead.
    AdminInit(null,singleflg);
    setLocationRelativeTo(Global.ourapplet);
  }

  // Construct dialog owned by a dialog for a specific job
  public AdminPriceGet_Dialog(Dialog dialog, boolean modal, Job_Record_Data job)
  {
    // The job constructor always passes true for singleflg, so the job branch of AdminInit never
    // depends on that flag.
    super(Global.getParentFrame(dialog),modal);
    AdminInit(job,true);
    setLocationRelativeTo(dialog);
  }

  /**
   * Selects the mode from two inputs: a null job with singleflg true fetches for the current user,
   * a null job with singleflg false fetches for all listed users, and a non-null job fetches for
   * that job only. The user settings pointer is taken here, before the radio buttons read
   * generalflags.
   */
  void AdminInit(Job_Record_Data ljob, boolean singleflg)
  {
    this.singleflg = singleflg;
    this.user = Data_User_Settings.get_Pointer();
    this.job = ljob;

    if (this.job != null) userflagoff = 9;

    try
    {
      // With no job the dialog is 490 high, the scroll pane 370 and the checkbox at y 435. With a
      // job, hadj is 0, giving 390, 270 and 335 for the shorter help text.
      int hadj=100; // extra height for the help text when no job is given
      if (this.job == null)
      {
        if (this.singleflg)
        {
          setTitle("Fetch Supplier Prices");
          jButton_fetch.setText("Fetch Suppliers Prices");
          helptxt="Click on the \"Fetch Suppliers Prices\" button above to\n"+
          "fetch new supplier prices for all your jobs.\n\n"+
          "This function only downloads new prices that have been\n"+
          "posted for your jobs. To re-download prices you must use\n"+
          "the online update for that individual job.\n\n"+
          "If prices already exist for a job or suppler, use the\n"+
          "\"Bid Overwrite Options\" radio buttons above to control\n"+
          "the updating of previously fetched prices.\n";
        }
        else
        {
          setTitle("Fetch Supplier Prices for All Users");
          jButton_fetch.setText("Fetch All User's Prices");
          helptxt="Click on the \"Fetch All User's Prices\" button above to\n"+
          "fetch new supplier prices for all users listed on your\n"+
          "ValnoLia network users list.\n\n"+
          "If prices already exist for a job/suppler, use the\n"+
          "\"Bid Overwrite Options\" radio buttons above to control\n"+
          "the updating of previously fetched prices.\n";
        }
      }
      else
      {
        hadj=0;
        setTitle("Fetch prices for: ("+this.job.job_Record.PRJREF.Data0+") "+job.job_Record.PRJDESC.Data0);
        jButton_fetch.setText("Fetch Prices for Job");
        helptxt="Click on the \"Fetch Prices for Job\" button above to\n"+
                "fetch supplier prices for this job.\n\n"+
                "If any prices have been previously fetched, they will\n"+
                "be fetched again. Use the \"Bid Overwrite Options\"\n"+
                "radio buttons above to control the updating of\n"+
                "previously fetched prices.\n";
      }

      // With a null layout nothing is placed automatically, so each component needs the explicit
      // setSize and setLocation calls below or it will not appear.
      getContentPane().setLayout(null);
      int defwidth = 550;
      int defheight = 390;
      // For example, with no job this gives a 610 by 490 dialog.
      setSize(new Dimension(defwidth+60, defheight+hadj));

      // fetch button
      jButton_fetch.setToolTipText("Click to fetch prices");
      jButton_fetch.setVisible(true);
      jButton_fetch.setSize(new Dimension(200, 25));
      jButton_fetch.setLocation(new Point(15, 30));

      // exit button
      if(Global.isApplet)
        jButton_Close.setIcon(new ImageIcon(Global.ourapplet.getClass().getResource("/Images/BTN_Close.jpg")));
      else
        jButton_Close.setIcon(new ImageIcon(getToolkit().getImage(ClassLoader.getSystemResource("Images/BTN_Close.jpg"))));

      jButton_Close.setToolTipText("Click to exit dialog");
      jButton_Close.setVisible(true);
      jButton_Close.setSize(new Dimension(50, 50));
      // x = 545 with width 50 puts the close button's right edge at 595, inside the 610-wide
      // dialog and right of the overwrite panel, which ends at 510.
      jButton_Close.setLocation(new Point(defwidth-5, 5));

      // -- Bid Overwrite options
      OvrWrt_Panel.setSize(new Dimension(280,50));
      OvrWrt_Panel.setLocation(new Point(230,5));
      OvrWrt_Panel.setVisible(true);
      OvrWrt_Panel.setLayout(null);

      // label for group
      jLabel_OvrWrt.setSize(new Dimension(200,15));
      jLabel_OvrWrt.setLocation(new Point(5,3));
      jLabel_OvrWrt.setVisible(true);
      jLabel_OvrWrt.setFont(new Font("Dialog", Font.BOLD, 12));
      jLabel_OvrWrt.setForeground(new Color(170,0,0));
      jLabel_OvrWrt.setHorizontalAlignment(SwingConstants.LEFT);
      OvrWrt_Panel.add(jLabel_OvrWrt);

      // Never radio
      jRadio_Never.setVisible(true);
      jRadio_Never.setSize(new Dimension(80, 15));
      jRadio_Never.setLocation(new Point(10, 25));
      jRadio_Never.setFont(new Font("Dialog", Font.PLAIN, 10));
      // Flag character '0' means Never, '1' Always and '2' Prompt. Any other character except a
      // space leaves all three unselected. A generalflags string shorter than userflagoff+1 throws
      // here, and the catch below then skips the rest of the layout and the listeners.
      if (user.generalflags.charAt(userflagoff) == '0') jRadio_Never.setSelected(true);

      // Always radio
      jRadio_Always.setVisible(true);
      jRadio_Always.setSize(new Dimension(80,15));
      jRadio_Always.setLocation(new Point(95,25));
      jRadio_Always.setFont(new Font("Dialog", Font.PLAIN, 10));
      if (user.generalflags.charAt(userflagoff) == '1') jRadio_Always.setSelected(true);

      // Prompt radio
      jRadio_Prompt.setVisible(true);
      jRadio_Prompt.setSize(new Dimension(80,15));
      jRadio_Prompt.setLocation(new Point(190,25));
      jRadio_Prompt.setFont(new Font("Dialog", Font.PLAIN, 10));
      if (user.generalflags.charAt(userflagoff) == '2') jRadio_Prompt.setSelected(true);

      // Prompt is default for an unset flag
      if (user.generalflags.charAt(userflagoff) == (char)32) jRadio_Prompt.setSelected(true);

      OvrWrt_Panel.add(jRadio_Never);
      OvrWrt_Panel.add(jRadio_Always);
      OvrWrt_Panel.add(jRadio_Prompt);

      // border
      EtchedBorder eb1 = new EtchedBorder();
      OvrWrt_Panel.setBorder(eb1);

      // The group makes the three choices mutually exclusive, so at most one of the selections
      // made above stays set.
      supChoice.add(jRadio_Never);
      supChoice.add(jRadio_Always);
      supChoice.add(jRadio_Prompt);


      jTextArea1.setVisible(true);
      jTextArea1.setText(helptxt);
      jTextArea1.setFont(new Font("Monospaced", Font.PLAIN, 11));
      jTextArea1.setEditable(false);
      jTextArea1.setBackground(new Color(239,255,255));

      // Kept in fields because the fetch handler repaints this area and hands the same size to
      // Fetch_Prices.
      scrlpaneX = 580;
      scrlpaneY = 270+hadj;
      jScrollPane1.setSize(new Dimension(scrlpaneX, scrlpaneY));
      jScrollPane1.setLocation(new Point(15, 60));
      jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPane1.setVisible(true);
      jScrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
      jScrollPane1.getViewport().add(jTextArea1);

      jCheckBoxCommDtl.setVisible(true);
      jCheckBoxCommDtl.setSize(new Dimension(205, 15));
      jCheckBoxCommDtl.setText("Show Comm Headers");
      jCheckBoxCommDtl.setLocation(new Point(15, 335+hadj));



      getContentPane().add(jScrollPane1);
      getContentPane().add(jButton_fetch);
      getContentPane().add(jButton_Close);
      getContentPane().add(OvrWrt_Panel);

      // add listener event
      jButton_fetch.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          jButton_fetchMouseClicked();
        }
      });

      jButton_Close.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          jButton_CloseMouseClicked();
        }
      });

      // The handler is empty, so closing via the window frame falls back to JDialog's default
      // close behaviour, unlike the close button, which also disposes.
      this.addWindowListener(new java.awt.event.WindowAdapter() {
        public void windowClosing(WindowEvent e)
        {
          thisWindowClosing(e);
        }
      });
    }
    catch (Exception e)
    {
      // Any setup failure is only printed; the dialog is still made non-resizable and may be shown
      // with a partial layout.
      System.out.println("Exception in initComponents in LogoImage_Dialog: "+e);
      e.printStackTrace();
    }
    this.setResizable(false);
  }

  @SuppressWarnings("unused")
  void thisWindowClosing(WindowEvent e)
  {
  }

  public void jButton_CloseMouseClicked()
  {
    // Hides first, then releases the dialog's native resources; the dialog is not meant to be
    // shown again after this.
    this.setVisible(false);
    this.dispose();
  }

  // fetch button clicked
  public void jButton_fetchMouseClicked()
  {
    // Starts from '0' (Never) and overwrites it for Always ('1') or Prompt ('2'). With Prompt
    // selected and no job, character 8 becomes '2'. If no button is selected, '0' is stored.
    char uff[] = user.generalflags.toCharArray();
    uff[userflagoff] = (char)48;
    if (jRadio_Always.isSelected()) uff[userflagoff] = (char)49;
    if (jRadio_Prompt.isSelected()) uff[userflagoff] = (char)50;
    user.generalflags = new String(uff);
    Vector V;
    updateflg = false;
    jTextArea1.setText("");
    // The fetch runs inside the button's action handler on the event thread. This call clears the
    // visible text straight away instead of waiting for the handler to return.
    jTextArea1.paintImmediately(0,0,scrlpaneX,scrlpaneY);

    if (this.job == null)
    {
      // A new Fetch_Prices is built on every click, so nothing from a previous fetch is reused.
      Fetch_Prices FP = new Fetch_Prices(jTextArea1,scrlpaneX,scrlpaneY,jRadio_Never,jRadio_Always,jRadio_Prompt);
      if (this.singleflg)
      {
        // A true return from fetchprices4user is reported as a failure.
        if (FP.fetchprices4user(user.user_Email)) jTextArea1.append("Failure Fetching Prices\n");
      }
      else
      {
        // Collects every "user" node from the network users list. Each node's "email" subnode is
        // lowercased before it is passed on.
        V = user.networkdata.usersListData.findOccurancesOf("user",new Vector());
        for (int i = 0; i < V.size(); i++)
        {
          // The first failing user ends the loop, so users later in the list are not fetched in
          // that click.
          if (FP.fetchprices4user(((ParseXML)V.elementAt(i)).getValueOfFirstSubNode("email").toLowerCase()))
          {
            jTextArea1.append("Fetch Failure - Aborting\n");
            break;
          }
          updateflg = false;
        }
      }
    }
    else
    {
      Fetch_Prices FP = new Fetch_Prices(jTextArea1,scrlpaneX,scrlpaneY,jRadio_Never,jRadio_Always,jRadio_Prompt);
      FP.setjob(this.job);
      // In job mode the job is handed to the fetcher and prices are requested under the job's
      // CREATOR value rather than the current user's email.
      if (FP.fetchprices4user(this.job.job_Record.CREATOR.Data0)) jTextArea1.append("Failure Fetching Prices\n");
    }
  }

} // end class AdminPriceGet_Dialog
