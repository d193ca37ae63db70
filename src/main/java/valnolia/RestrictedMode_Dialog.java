/*
 * Shows a modal, fixed-size alert explaining why the program is in Safe Mode, with the wording
 * chosen by an integer notice type given to one of four constructors. Each constructor stores the
 * type, plus a NetLock or an extra message where given, before calling initComponents. That method
 * picks the text and the heights that drive an absolute, null-layout placement of the text, an
 * administrator table and the buttons. The nested table model fills the table from the shared user
 * settings, keeping only users whose role is admin. Closing the window, OK and Override store 0, 1
 * or 2 in buttonhit and dispose the dialog, so the caller can read the choice afterwards.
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
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

public class RestrictedMode_Dialog extends JDialog 
{
    /**
     * Selects the message and layout; compared against the type constants below by the separate if
     * blocks in initComponents.
     */
    int notetype=0;
    /**
     * Source of lockerrtyp and lockerrtxt, which initComponents reads only for NETMAINTANCE and
     * ALREADYRUNNING, so those types need the constructor taking a NetLock.
     */
    NetLock thelock=null;
    /**
     * Appended to the ACCTPKGERR message; empty unless the String constructor supplies it.
     */
    public String auxmessage="";
    
    /**
     * Notice type codes. Only ALREADYRUNNING shows the Override button, and only NETFILECHGED and
     * ACCTPKGERR hide the administrator table.
     */
    public static final int NETFILECHGED=0;
    public static final int NETDIRINVLD=1;
    public static final int NOTREGINNET=2;
    public static final int FUNNOTALLOW=3;
    public static final int NETMAINTANCE=4;
    public static final int ALREADYRUNNING=5;
    public static final int ACCTPKGERR=6;
    
    public static final String RestrictedMsg = "Safe Mode";	
	
    
    JLabel jLabel_title = new JLabel();
    
    JTextArea jTextArea1 = new JTextArea();
    
    JScrollPane jScrollPaneNet2 = new JScrollPane();

    JTable jTable_admin_List = new JTable();
    /**
     * The model gets this dialog so getAdminList can reach the user settings field.
     */
    lockList_Table_Model lockListTM = new lockList_Table_Model(this);
    
    /**
     * Result read after the dialog closes: 0 for the window close box, 1 for OK, 2 for Override.
     */
    int buttonhit=0;
    
    JButton jButton_OK = new JButton("OK");
    JButton jButton_OvaRide = new JButton("Override");
    JButton jButton_Help = new JButton("Help");
    
    /**
     * Pixel metrics for the manual layout. initComponents overwrites textheight, admintblheight
     * and butclearance per notice type before any position is computed from them.
     */
    int topspace=20;
    int textmargin=10;
    
    int butwidth=90;
    int butheight=30;
    int windowwidth=400;
    
    
    /**
     * Every known notice type replaces textheight; only an unknown type keeps 120. admintblheight
     * stays 100 unless the type hides the table.
     */
    int textheight=120;
    int admintblheight=100;
    
    int butclearance=20;
    int butbotclearance=60;
    
    /**
     * Shared settings object; the table model reads the network user list through it.
     */
    Data_User_Settings user=Data_User_Settings.get_Pointer();
    
    public RestrictedMode_Dialog(JFrame parent, int n_typ, NetLock lk) 
    {
        super(parent, true);
        notetype=n_typ;
        thelock=lk;
        initComponents();
        setResizable(false);
        // Runs after initComponents, whose setSize and setLocation(0,0) must come first; centering
        // earlier would use the wrong size and then be overwritten by the 0,0 location.
        setLocationRelativeTo(parent);  //centers in the parent frame
        
    }
    
    /**
     * Leaves thelock null, so it suits only notice types whose text does not read the lock.
     */
    public RestrictedMode_Dialog(JFrame parent, int n_typ) 
    {
        super(parent, true);
        notetype=n_typ;
        auxmessage="";
        thelock=null;
        initComponents();
        setResizable(false);
        setLocationRelativeTo(parent);  //centers in the parent frame
    }
    
     /**
      * The extra string ends the ACCTPKGERR sentence, e.g. a reason the accounting extensions
      * failed.
      */
     public RestrictedMode_Dialog(JFrame parent, int n_typ,String s) 
    {
        super(parent, true);
        notetype=n_typ;
        auxmessage=s;
        thelock=null;
        initComponents();
        setResizable(false);
        setLocationRelativeTo(parent);  //centers in the parent frame
    }
    
    /**
     * The owner must be a frame, so Global.getParentFrame resolves one from the dialog, while
     * centering still uses the dialog itself.
     */
    public RestrictedMode_Dialog(Dialog parent, int n_typ, NetLock lk) 
    {
        super(Global.getParentFrame(parent), true);
        notetype=n_typ;
        thelock=lk;
        initComponents();
        setResizable(false);
        setLocationRelativeTo(parent);  //centers in the parent frame
        
    }
    
    /**
     * Fills in the text for notetype, sizes and places every component by hand from the layout
     * fields, loads the admin table and wires the listeners. Each call adds the components and
     * listeners again, so it is meant to run once per dialog.
     */
    void initComponents() 
    {
        
        
        if (notetype==NETFILECHGED) 
        {
            jTextArea1.setText("Please restart ValnoLia so that the new Job Folder setting can take effect.\n"+
                                  "To protect your data ValnoLia will operate in Safe Mode until restarted."+
                                  "\n");
            // A zero table height makes the scroll pane hidden below and moves the buttons up by
            // 100 pixels.
            admintblheight=0;
            textheight=150;
            
        }
          
          
        if (notetype==NETDIRINVLD)  
        {
           jTextArea1.setText("ValnoLia is unable to access your designated Job Folder. " +
               "The folder may be unavailable (server down), the path to the folder may have changed, "+
               "or your rights to the folder may have changed."+
               "\n\n Remedy: Make sure you are connected to your local area network and " +
               "that the location listed in the ValnoLia MySettings dialog, \"Folders and Networking\" tab, is accessible.");
           
            textheight=150;
          }
      
          if (notetype==NOTREGINNET)
          {
               jTextArea1.setText("Your email address is not listed as an authorized user account for " +
               "the shared ValnoLia Job Folder you are trying to access. \n\n" +
               "Remedy: Either update your user settings or " +
               "contact your administrator to have your email address added to the authorized user list.");
               
               textheight=150;
          }
              
          if (notetype==FUNNOTALLOW) 
          {
              jTextArea1.setText("You are not able to perform this function when operating in Safe Mode.\n");
           
              textheight=90;
          }
          
          if (notetype==NETMAINTANCE) 
          {
              // A lock error type of 0 gets the maintenance wording; any other value shows the
              // code and the lock's message text.
              if (thelock.lockerrtyp==0) 
              {
                  jTextArea1.setText("There was a problem establishing a network lock. The ValnoLia network is currently locked for maintenance.\n\n" +
                                     " Remedy: Quit ValnoLia, wait a few minutes and try again. If the problem persists, contact your administrator.");
                  textheight=150;
              }
              else 
              {
                  jTextArea1.setText("There was a problem establishing a network lock. The error type was: " +thelock.lockerrtyp+
                                  " with the message:\n\n"+
                                  thelock.lockerrtxt +"\n\n"+"Remedy: Make a note of this message and contact your administrator. " +
                                  "Until this problem is fixed ValnoLia will operate in Safe Mode."+
                                  "\n");
                  textheight=180;
              }
          }
          
           if (notetype==ALREADYRUNNING) 
          {
              if (thelock.lockerrtyp==0) 
              {
                  // The tallest text block (240) makes room for the three listed options that
                  // explain the Override button.
                  jTextArea1.setText("Your user account already seems to be in use. " +
                          "This may be due to your account being used from another computer or ValnoLia being improperly shut down " +
                          "the last it was run."+
                          "\n\n Options to get out of Safe Mode:"+
                          "\n1) Shut down ValnoLia on the other computer and restart ValnoLia here.\n"+
                          "\n2) Go to the Global/MySettings Dialog, Enterprise tabpane and unlock your account.\n"+
                          "\n3) Click on the Override button below to override the lock. " +
                          "If you choose to override the lock and ValnoLia is in use on another computer, " +
                          "you could loose some changes you make in the system."+
                          "\n\n");
                  
                  butclearance=20;
                  textheight=240;
                  
              }
              else 
              {
                  jTextArea1.setText("There was a problem establishing a user lock for your account. The error type was: " +thelock.lockerrtyp+
                                  " with the message:\n\n"+
                                  thelock.lockerrtxt +"\n\n"+"Please make a note of this message and contact your administrator. " +
                                  "Until this problem is fixed ValnoLia will operate in Safe Mode."+
                                  "\n");
                  butclearance=20;
                  textheight=180;
              }
          }
          
            if (notetype==ACCTPKGERR) 
            {
                jTextArea1.setText("There was a problem initializing the accounting extensions because " +auxmessage+"\n");
                admintblheight=0;
                textheight=150;
            }
          
           
          
           // Explicit location and size are required because the content pane uses a null layout;
           // the text spans 400 - 2*10 = 380 pixels.
           jTextArea1.setLocation(new Point(textmargin,topspace));
           jTextArea1.setSize(new Dimension(windowwidth-(2*textmargin),textheight ));
           jTextArea1.setWrapStyleWord(true);
           jTextArea1.setTabSize(2);
           jTextArea1.setLineWrap(true);
           jTextArea1.setVisible(true);
           jTextArea1.setEditable(false);
           jTextArea1.setRequestFocusEnabled(false);
           jTextArea1.setOpaque(false);
           jTextArea1.setForeground(new Color(0,0,0));
           jTextArea1.setFont(new Font("Dialog", Font.BOLD, 12));
          
           int textwidth=windowwidth-(2*textmargin);
          
           // The table starts 10 pixels below the text and is 20 pixels shorter than
           // admintblheight. With 100 it is 80 high, ending 30 pixels above the buttons.
           jScrollPaneNet2.setLocation(new Point(textmargin,topspace +textheight+10));
           jScrollPaneNet2.setSize(new Dimension(textwidth,admintblheight-20));
           jScrollPaneNet2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
           
           // With a zero table height the pane would be -20 high, so it is hidden.
           if (admintblheight==0) 
           {
               jScrollPaneNet2.setVisible(false);
           }
           else 
           {
               jScrollPaneNet2.setVisible(true);
           }
           
           // setModel builds the two columns from the model, which must happen before getColumn(1)
           // is read; each column gets 380/2 = 190 pixels.
           jTable_admin_List.setModel(lockListTM);
          
           jTable_admin_List.getColumnModel().getColumn(0).setPreferredWidth(textwidth/2);
           jTable_admin_List.getColumnModel().getColumn(1).setPreferredWidth(textwidth/2);
          
           jTable_admin_List.setFont(new Font("Dialog", Font.PLAIN, 10));
           jTable_admin_List.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
           
           // Loads the administrator rows only after the model is attached, so the insert event
           // reaches the table.
           lockListTM.freshen();
           
          
           jTable_admin_List.setIntercellSpacing(new Dimension(0,0));
           jTable_admin_List.setVisible(true);
           jTable_admin_List.setShowVerticalLines(false);
           jTable_admin_List.setShowHorizontalLines(false);
           
           jScrollPaneNet2.getViewport().add(jTable_admin_List);
        
           
                       
           jButton_Help.setSize(new Dimension(butwidth, butheight));
           jButton_Help.setToolTipText("Click for help with Safe Mode");
           jButton_Help.setVisible(true);
    
           jButton_OK.setSize(new Dimension(butwidth, butheight));
           jButton_OK.setVisible(true);
           
         
           jButton_OvaRide.setSize(new Dimension(butwidth, butheight));
       
           // Without Override, Help sits at x 200-90-5 = 105 and OK at 205, 10 pixels apart around
           // the middle. With Override it is centred at 155, Help moves to 60 and OK to 250. ova_x
           // = 1 only matters while the button is hidden.
           int halfwind=windowwidth/2;
           
           int help_x=halfwind-butwidth-5;
           int ok_x=halfwind+5;
           int ova_x=1;
           
           if (notetype==ALREADYRUNNING) 
           {
                 jButton_OvaRide.setVisible(true);
                 ova_x=halfwind-(butwidth/2);
                 help_x=ova_x-butwidth-5;
                 ok_x=ova_x+butwidth+5;
           }
           else 
           {
              jButton_OvaRide.setVisible(false); 
           }
           
           // All three buttons share one row. For ALREADYRUNNING it lies at y 20+240+100+20 = 380.
           jButton_Help.setLocation(new Point(help_x,topspace+textheight+admintblheight+butclearance));
           jButton_OK.setLocation(new Point(ok_x,topspace+textheight+admintblheight+butclearance));
           jButton_OvaRide.setLocation(new Point(ova_x,topspace+textheight+admintblheight+butclearance));
           
                    
           this.setTitle("Safe Mode Alert");
           // Temporary position; the constructor's setLocationRelativeTo replaces it.
           this.setLocation(new Point(0,0));
           
           this.getContentPane().setLayout(null);
          
           this.getContentPane().add(jTextArea1);
           this.getContentPane().add(jScrollPaneNet2);
           this.getContentPane().add(jButton_Help);
           this.getContentPane().add(jButton_OvaRide);
           this.getContentPane().add(jButton_OK);
         
           // The height adds the button height and bottom margin to the button row. For
           // FUNNOTALLOW that is 20+90+100+20+30+60 = 320.
           this.setSize(new Dimension(windowwidth,topspace+textheight+admintblheight+butclearance+ butheight+butbotclearance));
    
           //add the listeners
           jButton_OK.addActionListener(new ActionListener() 
           {
                public void actionPerformed(ActionEvent e) 
                {
                        jButton_OKMouseClicked();
                }
            });
                    
            jButton_OvaRide.addActionListener(new ActionListener() 
            {
                 public void actionPerformed(ActionEvent e) 
                 {
                        jButton_OvaRideMouseClicked();
                 }
            });
           
             jButton_Help.addActionListener(new ActionListener() 
             {
                 public void actionPerformed(ActionEvent e) 
                 {
                      // The accounting error has its own help page; any exception from the browser
                      // launch is swallowed, so a failed launch just does nothing.
                      if (notetype==ACCTPKGERR) 
                      { 
                          try {BrowserLauncher.openURL(Global.helpURL + "extacct.html");}
                          catch (Exception ex) {}
                      }
                      else 
                      {
                          
                          try {BrowserLauncher.openURL(Global.helpURL + "networking-restricted.html");}
                          catch (Exception ex) {}
                      }
                 }
             });
     
        
           // Closing by the window frame goes through thisWindowClosing, which reports 0 rather
           // than an OK.
           this.addWindowListener(new WindowAdapter() 
           {
             public void windowClosing(WindowEvent evt) 
             {
                thisWindowClosing(evt);
             }
           });
    
    }
    
    /** Closes the dialog */
    void thisWindowClosing(WindowEvent evt) 
    {
        // Sets 0 explicitly so a window close is never taken for OK or Override.
        buttonhit=0;
        setVisible(false);
        dispose();
    }
    
    //*********************************************************
     public void jButton_OKMouseClicked() 
     {
        // OK records 1 before disposing, so the caller sees it once the modal dialog returns.
        buttonhit=1;
        setVisible(false);
        dispose();
     }
    //*********************************************************
     public void jButton_OvaRideMouseClicked() 
     {
        // The value 2 is the only way the caller learns the user chose to override the lock.
        buttonhit=2;
        setVisible(false);
        dispose();
     }
     

//**************************************************************************************  
   // Table model listing the network administrators (name and email).
    protected static class lockList_Table_Model extends AbstractTableModel 
    {
        /**
         * Each element is a two-element Vector holding name then email, matching the column order.
         */
        Vector admin_List;  
        Vector columnNames; //variable holding the column names.
        private final RestrictedMode_Dialog dialog;
    
        //constructor
        lockList_Table_Model(RestrictedMode_Dialog dialog) 
        {
            this.dialog=dialog;
            admin_List=new Vector();
            columnNames=new Vector();
            columnNames.addElement("Administrator Name");
            columnNames.addElement("Email");
        }
    
        protected Vector get_ColumnNames() 
        {
           return columnNames; 
        }
    
        public int getColumnCount() 
        {
               return columnNames.size();
        }
    
        public int getRowCount() 
        {
           return admin_List.size();
        }
    
        public String getColumnName(int column) 
        {
           return (String) columnNames.elementAt(column); 
        }
    
       //Returns an attribute value for the cell at columnIndex and rowIndex.
        public Object getValueAt(int r, int c) 
        {
           // r indexes the admin row and c picks name (0) or email (1) within it.
           Vector s=(Vector)admin_List.elementAt(r);  //the row: name and email
           return ((Vector)s).elementAt(c);
        }
    
        
        public Class getColumnClass(int c) 
        {
            // The class is taken from row 0, so it depends on the first administrator's values.
            return getValueAt(0, c).getClass();
        }
  
  
        public boolean isCellEditable(int nRow, int nCol) 
        {
            return false; //all cells are noneditable
        }
  
  
  
  //Cells are read-only, so the value is ignored.
        public void setValueAt(Object aValue, int r, int c) 
        {
               ;
        }
         
       public void freshen() //reloads the administrator list
       {  
           admin_List=getAdminList();
           // Replaces the whole list, then signals one inserted row at the last index; e.g. with
           // three administrators both bounds are 2.
           fireTableRowsInserted((admin_List.size()-1),(admin_List.size()-1));     
       }
   
   
       protected Vector getAdminList() 
       {
         // Built fresh on each call, so freshen never keeps rows from an earlier load.
         Vector aList=new Vector();  //list of admins, each a name and email pair
         int i;
         Vector dataOnly=new Vector();
         
        
         // Collects the user entries from the network user list; dataOnly is passed in empty.
         Vector users=dialog.user.networkdata.usersListData.findOccurancesOf("user",dataOnly);
         for (i=0;i<users.size();i++) 
         {
            ParseXML usr= (ParseXML)users.elementAt(i);
             
            // Only entries whose role is exactly "admin" become rows; other roles are skipped.
            if (usr.getValueOfFirstSubNode("role").equals("admin")) 
            {
                // Name goes first and email second so getValueAt's column index lines up with the
                // column names.
                Vector singroup=new Vector();
                singroup.addElement(usr.getValueOfFirstSubNode("name"));
                singroup.addElement(usr.getValueOfFirstSubNode("email"));
                aList.addElement(singroup);
            }
         }
       
        return aList;
      }
   
  
    
    
   } // End of inner class lockList_Table_Model
    
    
    
}
