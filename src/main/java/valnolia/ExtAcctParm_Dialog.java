/*
 * Shows a modal settings dialog that edits four fields of the shared Data_User_Settings object:
 * connection type, company file path, open mode and version. initComponents seeds each combo box
 * from its stored string, reading the first character as an index. OK writes each selected index
 * back as decimal text, along with the path field, and then closes. Cancel and the window close
 * button only hide and dispose the dialog. A path picked through the file chooser and its
 * QBWFilter is stored in the settings at once, before either button is pressed.
 */
package valnolia;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

public class ExtAcctParm_Dialog extends JDialog
{
  JDialog our_this = null;

  JLabel jLabel_prompt1 = new JLabel();
  /**
   * The selected position, not the label, is what gets saved to extPkgPrm2, so reordering or
   * inserting entries changes the meaning of stored settings.
   */
  String[] optsCommTyp = {"", "Local QBD", "Remote QBD", "Local QBD Launch UI", "Remote QBOE"};
  JComboBox jcb_ConnType = new JComboBox(optsCommTyp);

  JLabel jLabel_prompt2 = new JLabel();
  JTextField jTF2 = new JTextField();
  JButton jButton_Select_company_file_path = new JButton();

  JLabel jLabel_prompt3 = new JLabel();
  /**
   * Positions 0 to 2 are saved in extPkgPrm4, and the restore code maps any unknown stored value
   * to 0.
   */
  String[] opts_openmode  = {"Single User Only", "Multi User Only", "Either"};
  JComboBox jcb_openmode  = new JComboBox(opts_openmode);

  JLabel jLabel_prompt4 = new JLabel();
  String[] opts_version = {"", "US 2006-2007", "Canada 2006-2007", "US 2008+"};
  JComboBox jcb_version = new JComboBox(opts_version);

  JButton jButton_Cancel = new JButton();
  JButton jButton_OK = new JButton();

  /**
   * Shared settings instance fetched once per dialog; both the OK handler and the file chooser
   * write into it directly.
   */
  Data_User_Settings user = Data_User_Settings.get_Pointer();

  
  /**
   * Builds a modal dialog owned by the frame that Global resolves from the parent. Centering runs
   * after initComponents, so it overrides the setLocation(0,0) done there.
   */
  public ExtAcctParm_Dialog(Dialog parent)
  {
    super(Global.getParentFrame(parent), true);
    our_this = this;
    initComponents();
    setResizable(false);
    setLocationRelativeTo(parent);    //center over parent
  }
  
  /**
   * Places every component by absolute coordinates because the content pane layout is set to null
   * below. Rows start at offsY=50 and step by dy=30: file path at y 50, version at 80, open mode
   * at 110 and connection type at 140.
   */
  void initComponents()
  {
    int offsX = 5;
    int offsY = 50;
    int dx = 5;
    int dy = 30;
    int cx1 = 150;
    int cx2 = 250;
    int cy1 = 25;
    int cy2 = 25;
    int rsx = 0;
    int cbw = 90;
    // With these values the width is 5+150+5+500+5+8 = 673; the trailing 8 is subtracted again
    // when the buttons are right-aligned.
    int dlgWidth = offsX+cx1+dx+cx2*2+dx+8;
    
    setSize( new Dimension( dlgWidth, 300 ) );
    
    // Cancel sits at x = 665-5-90 = 570, and OK sits one button width to its left at 480, both on
    // the top row at y 5.
    jButton_Cancel.setLocation(new Point((dlgWidth-8)-dx-cbw, 5));
    jButton_Cancel.setSize( new Dimension(cbw, cy1) );
    jButton_Cancel.setText("Cancel");
    jButton_Cancel.setVisible(true);
    getContentPane().add(jButton_Cancel);
    
    jButton_OK.setLocation(new Point((dlgWidth-8)-dx-cbw-cbw, 5));
    jButton_OK.setSize( new Dimension(cbw, cy1) );
    jButton_OK.setText("OK");
    jButton_OK.setVisible(true);
    getContentPane().add(jButton_OK);
    jButton_OK.addActionListener( new  java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent event)
      {
        // Each combo is saved as its index in decimal text, e.g. index 2 becomes "2", which is the
        // form the restore logic reads back by first character.
        user.extPkgPrm2 = ""+jcb_ConnType.getSelectedIndex();
        user.extPkgPrm3 = jTF2.getText();
        user.extPkgPrm4 = ""+jcb_openmode.getSelectedIndex();
        user.extPkgPrm5 = ""+jcb_version.getSelectedIndex();

        // Reuses the cancel routine only to hide and dispose the dialog after the values are
        // written.
        jButton_CancelMouseClicked();
      }
    });
    
    jLabel_prompt1.setSize( new Dimension( cx1, cy1 ) );
    jLabel_prompt1.setLocation( new Point( (offsX+rsx), offsY+(0*dy)+(3*dy) ) );
    jLabel_prompt1.setVisible(true);
    jLabel_prompt1.setText("Connection Type");
    jLabel_prompt1.setFont(Global.D11P);
    jLabel_prompt1.setHorizontalAlignment(JLabel.RIGHT);
    getContentPane().add(jLabel_prompt1);
    
    jcb_ConnType.setVisible(true);
    jcb_ConnType.setSize( new Dimension( cx2, cy2 ) );
    jcb_ConnType.setLocation( new Point( (offsX+5+cx1), offsY+(0*dy)+(3*dy) ) );
    jcb_ConnType.setToolTipText("Connection Type");
    jcb_ConnType.setEditable(false);
    jcb_ConnType.setFont(new Font("Monospaced", 0, 12));
    
    // Only the first character is examined. A value starting with "0" to "4" picks that index, any
    // other non-empty value falls back to index 1, and an empty string selects the blank entry 0.
    if(user.extPkgPrm2.length()!=0)
    {
      if(user.extPkgPrm2.charAt(0)=='0')
        jcb_ConnType.setSelectedIndex(0);
      else
      if(user.extPkgPrm2.charAt(0)=='1')
        jcb_ConnType.setSelectedIndex(1);
      else
      if(user.extPkgPrm2.charAt(0)=='2')
        jcb_ConnType.setSelectedIndex(2);
      else
      if(user.extPkgPrm2.charAt(0)=='3')
        jcb_ConnType.setSelectedIndex(3);
      else
      if(user.extPkgPrm2.charAt(0)=='4')
        jcb_ConnType.setSelectedIndex(4);
      else
        jcb_ConnType.setSelectedIndex(1);
    }
    else
      jcb_ConnType.setSelectedIndex(0);
    
    getContentPane().add(jcb_ConnType);
    

    jLabel_prompt2.setSize( new Dimension( cx1, cy1 ) );
    jLabel_prompt2.setLocation( new Point( (offsX+rsx), offsY ) );
    jLabel_prompt2.setVisible(true);
    jLabel_prompt2.setText("Company file path");
    jLabel_prompt2.setFont(Global.D11P);
    jLabel_prompt2.setHorizontalAlignment(JLabel.RIGHT);
    
    jTF2.setVisible(true);
    jTF2.setSize( new Dimension( cx2*2, cy2 ) );
    jTF2.setLocation( new Point( (offsX+5+cx1), offsY ) );
    jTF2.setText(user.extPkgPrm3);
    getContentPane().add(jTF2);

    jButton_Select_company_file_path.setText("Select Company File");
    jButton_Select_company_file_path.setToolTipText("Click to select your QuickBooks Company file");
    jButton_Select_company_file_path.setVisible(true);
    jButton_Select_company_file_path.setSize( new Dimension( cx1, cy1 ) );
    // The select button takes the label column position of the path row, in front of the path
    // field.
    jButton_Select_company_file_path.setLocation( new Point( (offsX+rsx), offsY ) );
    getContentPane().add(jButton_Select_company_file_path);
    jButton_Select_company_file_path.addActionListener( new  java.awt.event.ActionListener()
    { 
      public void actionPerformed(java.awt.event.ActionEvent event)
      {
          // Select company file
          for( boolean quit=true;quit;quit=false )
          {
            JFileChooser qbcf = new JFileChooser(user.extPkgPrm3);
            qbcf.setFileSelectionMode(JFileChooser.FILES_ONLY);
            qbcf.setDialogTitle("Company File Folder Selector");
            qbcf.addChoosableFileFilter(new QBWFilter(ExtAcctParm_Dialog.this));
            int result;
            String actionLabel = new String("Select");
            
            result = qbcf.showDialog(null, actionLabel);
            if( result != JFileChooser.APPROVE_OPTION )
              break;
            // Writes the chosen path into the settings immediately, so it is kept even if the
            // dialog is then cancelled; the text field is refreshed to match.
            user.extPkgPrm3 = qbcf.getSelectedFile().getPath();
            jTF2.setText(user.extPkgPrm3);
          }
      }
    }); 

    jLabel_prompt3.setSize( new Dimension( cx1, cy1 ) );
    jLabel_prompt3.setLocation( new Point( (offsX+rsx), offsY+(0*dy)+(2*dy) ) );
    jLabel_prompt3.setVisible(true);
    jLabel_prompt3.setText("Open Mode");
    jLabel_prompt3.setFont(Global.D11P);
    jLabel_prompt3.setHorizontalAlignment(JLabel.RIGHT);
    getContentPane().add(jLabel_prompt3);
    
    jcb_openmode.setVisible(true);
    jcb_openmode.setSize( new Dimension( cx2, cy2 ) );
    jcb_openmode.setLocation( new Point( (offsX+5+cx1), offsY+(0*dy)+(2*dy) ) );
    jcb_openmode.setToolTipText("Connection Type");
    jcb_openmode.setEditable(false);
    jcb_openmode.setFont(new Font("Monospaced", 0, 12));
    
    // Same first-character decoding as the connection type, except that unknown values fall back
    // to index 0.
    if(user.extPkgPrm4.length()!=0)
    {
      if(user.extPkgPrm4.charAt(0)=='0')
        jcb_openmode.setSelectedIndex(0);
      else
      if(user.extPkgPrm4.charAt(0)=='1')
        jcb_openmode.setSelectedIndex(1);
      else
      if(user.extPkgPrm4.charAt(0)=='2')
        jcb_openmode.setSelectedIndex(2);
      else
        jcb_openmode.setSelectedIndex(0);
    }
    else
      jcb_openmode.setSelectedIndex(0);
    
    getContentPane().add(jcb_openmode);
    

    jLabel_prompt4.setSize( new Dimension( cx1, cy1 ) );
    jLabel_prompt4.setLocation( new Point( (offsX+rsx), offsY+(0*dy)+(1*dy) ) );
    jLabel_prompt4.setVisible(true);
    jLabel_prompt4.setText("Quick Books Version:");
    jLabel_prompt4.setFont(Global.D11P);
    jLabel_prompt4.setHorizontalAlignment(JLabel.RIGHT);
    getContentPane().add(jLabel_prompt4);
    
    jcb_version.setVisible(true);
    jcb_version.setSize( new Dimension( cx2, cy2 ) );
    jcb_version.setLocation( new Point( (offsX+5+cx1), offsY+(0*dy)+(1*dy) ) );
    jcb_version.setToolTipText("Quick Books Version");
    jcb_version.setEditable(false);
    jcb_version.setFont(new Font("Monospaced", 0, 12));
    
    // Mirrors the connection-type decoding: a first character of "0" to "4" maps straight to that
    // index, and anything else non-empty maps to 1.
    if(user.extPkgPrm5.length()!=0)
    {
      if(user.extPkgPrm5.charAt(0)=='0')
        jcb_version.setSelectedIndex(0);
      else
      if(user.extPkgPrm5.charAt(0)=='1')
        jcb_version.setSelectedIndex(1);
      else
      if(user.extPkgPrm5.charAt(0)=='2')
        jcb_version.setSelectedIndex(2);
      else
      if(user.extPkgPrm5.charAt(0)=='3')
        jcb_version.setSelectedIndex(3);
      else
      if(user.extPkgPrm5.charAt(0)=='4')
        jcb_version.setSelectedIndex(4);
      else
        jcb_version.setSelectedIndex(1);
    }
    else
      jcb_version.setSelectedIndex(0);
    
    getContentPane().add(jcb_version);
    

    setLocation( new  Point(0, 0) );
    // A null layout is what makes the setSize and setLocation calls above take effect; a layout
    // manager would replace those bounds.
    getContentPane().setLayout(null);
    
    setTitle(Global.extpackagename+" Configuration");
    
    jButton_Cancel.addActionListener( new  java.awt.event.ActionListener()
    { 
      public void actionPerformed(java.awt.event.ActionEvent event)
      {
        jButton_CancelMouseClicked();
      }
    }); 
    
    // Routes the title bar close button through the same hide-and-dispose path as Cancel, so
    // closing never saves the combo or text field values.
    addWindowListener( new java.awt.event.WindowAdapter()
    {
      public void  windowClosing(java.awt.event.WindowEvent e)
      {
        jButton_CancelMouseClicked();
      }
    });
    
  }

  void  thisWindowClosing()
  {
    setVisible(false);
    dispose();
  }

  public  void  jButton_CancelMouseClicked()
  {
    setVisible(false);
    dispose();
  }

  /**
   * File chooser filter that lists directories so the user can navigate. It also lists files whose
   * extension, as returned by P3Util.getExtension, is exactly "qbw" or "QBW". Mixed case such as
   * "Qbw" is rejected, as is a file with no extension.
   */
  static class QBWFilter extends FileFilter
  {

    private final  ExtAcctParm_Dialog dialog;

    QBWFilter(ExtAcctParm_Dialog idx)
    {
      dialog = idx;
    }

    public  boolean accept(File f)
    {
      if( f.isDirectory() ) return true;
      String ext = P3Util.getExtension(f);
      if(ext != null)
      {
        if(ext.equals("qbw"))
        {
          return true;
        }
        else
        if(ext.equals("QBW"))
        {
          return true;
        }
        else
        {
          return false;
        }
      }
      return false;
    }

    public String getDescription(){ return "Just QB Company files";}

  }
}
