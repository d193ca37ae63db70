/*
 * Holds a dialog for editing a job's own note text, with tabs showing bid and job performance, and
 * a strip of print controls below them. The constructor creates every component and then calls
 * initComponents to place them at fixed positions and wire their listeners. It then passes the job
 * to both performance panels, strips the tabs and print controls the enterprise rights record does
 * not grant, and loads the note. Each checkbox writes its choice back into the shared user
 * settings string prjobnoteflags, one Y or N character per position. OK, Print and a Yes on close
 * all copy the note into the job record and call savejob on the job performance panel.
 */
package valnolia;

import javax.swing.JOptionPane;

public class Job_Notes_Dialog  extends  javax.swing.JDialog {

    javax.swing.JToolBar jToolBar_Top;
    javax.swing.JButton jButton_Help;
     javax.swing.JButton jButton_Cancel;
    javax.swing.JButton jButton_OK;
     javax.swing.JLabel   jLabel_Job;

	javax.swing.JTabbedPane jTabbedPane_main;
	javax.swing.JPanel jPanel_Body;
	javax.swing.JLabel jLabel_JobNotes;
	javax.swing.JScrollPane jScrollPane1;
	javax.swing.JTextArea jTA_Explain;
	Util_Clean_Text   jTextArea_JobNote;

    javax.swing.JPanel jPanel_Print;

    javax.swing.JButton jButton_Print;
    javax.swing.JCheckBox jCheckBox_Suppliers;
     javax.swing.JCheckBox jCheckBox_Units;
     javax.swing.JCheckBox jCheckBox_Spec;
     javax.swing.JCheckBox jCheckBox_Supperf;

     PerformancePanel perfpanel;
     PerfBidPanel bidpanel;
   
	Job_Record_Master_Dialog parent;
    Job_Record_Data    job;
    boolean readOnly   = false;
    Data_User_Settings user;

    /**
     * Every component is created before initComponents runs, because that method only configures
     * and assembles existing fields. tabindex chooses the opening tab, except for sponsors, who
     * always start on tab 0.
     */
    public   Job_Notes_Dialog(java.awt.Dialog parent,boolean modal,Job_Record_Data jrd, int tabindex)
  {
    super(Global.getParentFrame(parent), modal);

     jToolBar_Top   = new javax.swing.JToolBar();
     jButton_Help   = new javax.swing.JButton();
     jButton_Cancel = new javax.swing.JButton();
     jButton_OK     = new javax.swing.JButton();
     jLabel_Job     = new javax.swing.JLabel();
     jTabbedPane_main = new javax.swing.JTabbedPane();
     jPanel_Body = new javax.swing.JPanel();
     jLabel_JobNotes= new javax.swing.JLabel();
     jScrollPane1 = new javax.swing.JScrollPane();
     jTextArea_JobNote  = new Util_Clean_Text();
     jTA_Explain  = new javax.swing.JTextArea();
    jPanel_Print = new javax.swing.JPanel();

     jButton_Print = new javax.swing.JButton();
     jCheckBox_Suppliers = new javax.swing.JCheckBox();
     jCheckBox_Units = new javax.swing.JCheckBox();
     jCheckBox_Spec = new javax.swing.JCheckBox();
     jCheckBox_Supperf = new javax.swing.JCheckBox();
     perfpanel= new PerformancePanel();
     bidpanel= new PerfBidPanel();

    job = jrd;
    user = Data_User_Settings.get_Pointer();
    readOnly = false;
    // An owner-rights value of 2 makes the dialog read-only, but the note area is only locked at
    // the end of the constructor, after its text has been loaded.
    if (job.getOwnerRights()==2) readOnly = true;

    // Any exception during layout or image loading is printed and swallowed. The job, the panels
    // and the note text are still set up below, so the dialog opens even if initComponents stopped
    // partway.
    try { initComponents(tabindex);
          javax.swing.border.EtchedBorder aetched;
          aetched = new javax.swing.border.EtchedBorder();
           jToolBar_Top.setBorder(aetched);
		 
          jPanel_Body.setBorder(aetched);
          perfpanel.setBorder(aetched);
           bidpanel.setBorder(aetched);
		
          jPanel_Print.setBorder(aetched);
         setResizable(false);
         setLocationRelativeTo(parent);
     }
     catch (Exception e) { e.printStackTrace();}
        // Both panels get the job even if a rights check below later removes their tabs, because
        // OK, Print and Cancel call perfpanel.savejob regardless.
        perfpanel.setjob(job);
        
        bidpanel.setjob(job);
        // This must run after initComponents, since it removes tabs that method added and replaces
        // the checkbox visibility it set.
        adjustForEnterpriseRights();
        jTextArea_JobNote.setText(job.job_Record.MYNOTE.Data0);
        // Moving the caret to 0 makes a long note open at its first line.
        jTextArea_JobNote.setCaretPosition(0);
		jTextArea_JobNote.requestFocus();
  		if (readOnly)jTextArea_JobNote.setEditable(false);
 }

    /**
     * Reads the user's enterprise rights record. Without SelectSups the Bid Performance tab is
     * removed, without ViewBids the print button and all four checkboxes are hidden, and without
     * CanOrder the Job Performance tab is removed. Removing perfpanel when the job status never
     * added it leaves the tabbed pane unchanged.
     */
    public void adjustForEnterpriseRights(){
        ParseXML rightsrecord = user.getMyEnterpriseRecord();
        int index = 0;
        if (!Data_Network.hasRight(rightsrecord,"SelectSups"))jTabbedPane_main.remove(bidpanel);
        boolean canLook = Data_Network.hasRight(rightsrecord,"ViewBids");
        // This visibility replaces the one set from flag 0 in initComponents; the units box still
        // needs supplier bids on as well.
        jButton_Print.setVisible(canLook);
        jCheckBox_Suppliers.setVisible(canLook);
        jCheckBox_Supperf.setVisible(canLook);
        jCheckBox_Units.setVisible(canLook && jCheckBox_Suppliers.isSelected());
        jCheckBox_Spec.setVisible(canLook);
       
        if (!Data_Network.hasRight(rightsrecord,"CanOrder"))jTabbedPane_main.remove(perfpanel);
        
    }
    
     
     /**
      * Fixes every component's size and position inside null layouts and sets the print checkboxes
      * from prjobnoteflags. It then assembles the toolbar, tabs and print strip and attaches all
      * listeners. The constructor must already have created the fields and set job and user.
      */
     public void initComponents(int tabindex) throws Exception 
  {
    jToolBar_Top.setSize(new java.awt.Dimension(468,60) );
    jToolBar_Top.setLocation(new java.awt.Point(0,0) );
    jToolBar_Top.setVisible(true);
     jToolBar_Top.setLayout(null);
     jToolBar_Top.setFloatable(false);

     jButton_Help.setIcon(new javax.swing.ImageIcon(P3Util.getJarImage("Images/BTN_Help2.jpg",this)));
     jButton_Help.setToolTipText("Click to access help for Job Orders");
	// The help button is hidden when the program runs as an applet, and shown otherwise.
	if (Global.isApplet){
		jButton_Help.setVisible(false);
	}
	else{
		jButton_Help.setVisible(true);
	
	}
     jButton_Help.setSize(new java.awt.Dimension(50,50) );
     jButton_Help.setLocation(new java.awt.Point(295,5) );
     jButton_Help.addActionListener( new java.awt.event.ActionListener()
     { public void actionPerformed(  java.awt.event.ActionEvent evt) { try {BrowserLauncher.openURL(Global.helpURL + "jobnotes.html");}catch (Exception exx){} } } );
    jToolBar_Top.add(jButton_Help);

     jButton_Cancel.setIcon(new javax.swing.ImageIcon(P3Util.getJarImage("Images/BTN_Cancel.jpg",this)));
     jButton_Cancel.setToolTipText("Click to cancel changes and close screen");
     jButton_Cancel.setVisible(true);
     jButton_Cancel.setSize(new java.awt.Dimension(50,50) );
     jButton_Cancel.setLocation(new java.awt.Point(350,5) );
    jToolBar_Top.add(jButton_Cancel);

     jButton_OK.setIcon(new javax.swing.ImageIcon(P3Util.getJarImage("Images/BTN_OK.jpg",this)));
     jButton_OK.setToolTipText("Click to save changes and close screen");
     jButton_OK.setVisible(true);
     jButton_OK.setSize(new java.awt.Dimension(50,50) );
     jButton_OK.setLocation(new java.awt.Point(405,5) );
    jToolBar_Top.add(jButton_OK);

    jLabel_Job.setSize(new java.awt.Dimension(300,20) );
    jLabel_Job.setLocation(new java.awt.Point(5,5) );
    jLabel_Job.setVisible(false);
    jLabel_Job.setText("Job:");
     jLabel_Job.setFont(new java.awt.Font("Dialog", 0, 14));
    jToolBar_Top.add(jLabel_Job);

    jPanel_Body.setSize(new java.awt.Dimension(450,220) );
    jPanel_Body.setLocation(new java.awt.Point(10,70) );
    jPanel_Body.setVisible(true);
     jPanel_Body.setLayout(null);

    jLabel_JobNotes.setSize(new java.awt.Dimension(190,20) );
    jLabel_JobNotes.setLocation(new java.awt.Point(10,5) );
    jLabel_JobNotes.setVisible(true);
    jLabel_JobNotes.setText("Job Notes");
    jLabel_JobNotes.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);

    jScrollPane1.setLocation(new java.awt.Point(10, 30) );
    jScrollPane1.setSize(new java.awt.Dimension(430,170) );
    jScrollPane1.setVisible(true);
    // No horizontal bar is needed because the note wraps at word boundaries. The vertical bar
    // always shows, so the text width does not jump as the note grows.
    jScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    jTextArea_JobNote.setLineWrap(true);
    jTextArea_JobNote.setVisible(true);
    jTextArea_JobNote.setTabSize(5);
    jTextArea_JobNote.setFont(new java.awt.Font("Monospaced", 0, 12));
    jTextArea_JobNote.setMargin(new java.awt.Insets(2,3,2,3) );
    jTextArea_JobNote.setWrapStyleWord(true);
    jTextArea_JobNote.setEditable(true);
    jTextArea_JobNote.setOpaque(true);
    jTextArea_JobNote.setBackground(java.awt.Color.white);

    // A read-only, non-focusable, transparent text area in dark red, used as a wrapped label under
    // the note.
    jTA_Explain.setWrapStyleWord(true);
    jTA_Explain.setLineWrap(true);
    jTA_Explain.setTabSize(2);
    jTA_Explain.setEditable(false);
    jTA_Explain.setRequestFocusEnabled(false);
    jTA_Explain.setOpaque(false);
    jTA_Explain.setForeground(new java.awt.Color(170,0,0));
    jTA_Explain.setSize(new java.awt.Dimension(430,50) );
    jTA_Explain.setLocation(new java.awt.Point(10,205) );
    jTA_Explain.setVisible(true);
    jTA_Explain.setText("Job Notes are free form text for your own use. They are not part of the job specification and therefore are never divulged to your suppliers or clients.  ");

    jTA_Explain.setFont(new java.awt.Font("Dialog", 0, 10));
    perfpanel.setLocation(new java.awt.Point(0,5));
    perfpanel.setVisible(true);

    bidpanel.setLocation(new java.awt.Point(0,5));
    bidpanel.setVisible(true);

    jPanel_Print.setSize(new java.awt.Dimension(450,65) );
    jPanel_Print.setLocation(new java.awt.Point(10,350) );
    jPanel_Print.setVisible(true);
     jPanel_Print.setLayout(null);

     jButton_Print.setIcon(new javax.swing.ImageIcon(P3Util.getJarImage("Images/BTN_Print.jpg",this)));
     jButton_Print.setToolTipText("Click to cancel changes and close screen");
     jButton_Print.setVisible(true);
     jButton_Print.setSize(new java.awt.Dimension(50,50) );
     jButton_Print.setLocation(new java.awt.Point(10,7) );

     
     jCheckBox_Suppliers.setVisible(true);
     jCheckBox_Suppliers.setSize(new java.awt.Dimension(150,15) );
     jCheckBox_Suppliers.setFont(new java.awt.Font("Dialog", 0, 10));
     jCheckBox_Suppliers.setText("Include Supplier Bids");
     jCheckBox_Suppliers.setLocation(new java.awt.Point(80,5) );
     jCheckBox_Suppliers.setToolTipText("Check to include Suppliers in report");
      // prjobnoteflags is read by position: 0 is supplier bids, 1 is cost per thousand, 2 is job
      // specification and 4 is job performance. The string needs at least five characters, or
      // charAt throws and the constructor's catch ends this setup early.
      if (user.prjobnoteflags.charAt(0)=='Y'){
          jCheckBox_Suppliers.setSelected(true);
          // The units box is only offered while supplier bids are selected, so its visibility
          // follows position 0.
          jCheckBox_Units.setVisible(true);
      }
     else {jCheckBox_Suppliers.setSelected(false);jCheckBox_Units.setVisible(false);}

     jCheckBox_Units.setSize(new java.awt.Dimension(200,15) );
     jCheckBox_Units.setFont(new java.awt.Font("Dialog", 0, 10));
     jCheckBox_Units.setText("Prices as Cost per Thousand");
     jCheckBox_Units.setLocation(new java.awt.Point(240,5) );
     jCheckBox_Units.setToolTipText("Check to show prices in Cost per Thousand");
     if (user.prjobnoteflags.charAt(1)=='Y')jCheckBox_Units.setSelected(true);
     else jCheckBox_Units.setSelected(false);

     jCheckBox_Spec.setVisible(true);
     jCheckBox_Spec.setSize(new java.awt.Dimension(155,15) );
     jCheckBox_Spec.setFont(new java.awt.Font("Dialog", 0, 10));
     jCheckBox_Spec.setText("Include Job Specification");
     jCheckBox_Spec.setLocation(new java.awt.Point(80,45) );
     jCheckBox_Spec.setToolTipText("Check to include job specification in report");
     if (user.prjobnoteflags.charAt(2)=='Y')jCheckBox_Spec.setSelected(true);
     else jCheckBox_Spec.setSelected(false);

     jCheckBox_Supperf.setVisible(true);
     jCheckBox_Supperf.setSize(new java.awt.Dimension(155,15) );
     jCheckBox_Supperf.setFont(new java.awt.Font("Dialog", 0, 10));
     jCheckBox_Supperf.setText("Include Job Performance");
     jCheckBox_Supperf.setLocation(new java.awt.Point(80,25) );
     jCheckBox_Supperf.setToolTipText("Check to include job performance in report");
      // Sponsors never start with job performance ticked, even when their saved flag at position 4
      // is Y.
      if (user.prjobnoteflags.charAt(4)=='Y' && !user.isSponsor())jCheckBox_Supperf.setSelected(true);
     else jCheckBox_Supperf.setSelected(false);
     
    this.setLocation(new java.awt.Point(0,0) );
    this.getContentPane().setLayout(null);
    // The title shows the job reference in brackets followed by the job description.
    this.setTitle ("Job Notes (" + job.job_Record.PRJREF.Data0 + ") " + job.job_Record.PRJDESC.Data0);
    jTabbedPane_main.setSize(new java.awt.Dimension(450,270) );
    jTabbedPane_main.setLocation(new java.awt.Point(10,70) );
    jTabbedPane_main.setVisible(true);
    jScrollPane1.getViewport().add(jTextArea_JobNote);
    jPanel_Body.add(jLabel_JobNotes);
    jPanel_Body.add(jTA_Explain);
    jPanel_Body.add(jScrollPane1);
    jPanel_Print.add(jButton_Print);
    jPanel_Print.add(jCheckBox_Suppliers);
    jPanel_Print.add(jCheckBox_Units);
    jPanel_Print.add(jCheckBox_Spec);
    jPanel_Print.add(jCheckBox_Supperf);
    // Tabs are added in order: Job Notes (index 0), then Bid Performance (1), then Job Performance
    // (2), which is only added when JOBSTATUS.Data2 is above 2. For example, with a status of 2
    // only indexes 0 and 1 exist. A tabindex of 2 would then make setSelectedIndex throw, and
    // initComponents would end before any listener below is attached.
    jTabbedPane_main.add(jPanel_Body);
    jTabbedPane_main.setTitleAt(jTabbedPane_main.getTabCount()-1,"Job Notes");
      jTabbedPane_main.add(bidpanel);
    jTabbedPane_main.setTitleAt(jTabbedPane_main.getTabCount()-1,"Bid Performance");
    if (job.job_Record.JOBSTATUS.Data2>2){
        jTabbedPane_main.add(perfpanel);
        jTabbedPane_main.setTitleAt(jTabbedPane_main.getTabCount()-1,"Job Performance");
    }
    if(user.isSponsor()) jTabbedPane_main.setSelectedIndex(0);
    else jTabbedPane_main.setSelectedIndex(tabindex);
    // sponsors are limited to the Job Notes tab
    jTabbedPane_main.addChangeListener(new javax.swing.event.ChangeListener(){
    	// If a sponsor switches to any tab other than 0, a not-licensed message appears and the
    	// selection snaps back to tab 0. The snap fires this listener again, but index 0 fails the
    	// test, so it does not loop.
    	public void stateChanged(javax.swing.event.ChangeEvent e){
    		if(jTabbedPane_main.getSelectedIndex()!=0 && user.isSponsor()){
    			notLicenceddlg();
    			jTabbedPane_main.setSelectedIndex(0);
    		}
    	}
    	
    });
    this.getContentPane().add(jToolBar_Top);
    this.getContentPane().add(jTabbedPane_main);
	this.getContentPane().add(jPanel_Print);
	
    // A fixed window size, set together with setResizable(false) in the constructor, keeps the
    // absolute positions valid.
    this.setSize(new java.awt.Dimension(475,455) );
    // Printing goes ahead only when the user's job-report licence check passes for this button.
    jButton_Print.addActionListener( new java.awt.event.ActionListener()
     { public void actionPerformed(java.awt.event.ActionEvent evt){ if(user.jobReportLicenseCheck(jButton_Print))jButton_PrintMouseClicked();} } );
     jCheckBox_Suppliers.addActionListener(new java.awt.event.ActionListener(){
      public void actionPerformed(java.awt.event.ActionEvent evt){
         // Each checkbox listener copies the flag string to a char array, changes only its own
         // position and writes a new string back, so the other positions keep their saved values.
         char[] yn = user.prjobnoteflags.toCharArray();
         // Unticking supplier bids hides the units box but leaves its flag at position 1 as it
         // was.
         if (jCheckBox_Suppliers.isSelected()){yn[0]='Y';jCheckBox_Units.setVisible(true);}
         else {yn[0]='N';jCheckBox_Units.setVisible(false);}
         user.prjobnoteflags=new String(yn);
      }
    });     

    jCheckBox_Units.addActionListener(new java.awt.event.ActionListener(){
      public void actionPerformed(java.awt.event.ActionEvent evt){
         char[] yn = user.prjobnoteflags.toCharArray();
         if (jCheckBox_Units.isSelected())yn[1]='Y';
         else yn[1]='N';
         user.prjobnoteflags=new String(yn);
      }
    });     

    jCheckBox_Spec.addActionListener(new java.awt.event.ActionListener(){
      public void actionPerformed(java.awt.event.ActionEvent evt){
         char[] yn = user.prjobnoteflags.toCharArray();
         if (jCheckBox_Spec.isSelected())yn[2]='Y';
         else yn[2]='N';
         user.prjobnoteflags=new String(yn);
      }
    });     

    jCheckBox_Supperf.addActionListener(new java.awt.event.ActionListener(){
      public void actionPerformed(java.awt.event.ActionEvent evt){
         char[] yn = user.prjobnoteflags.toCharArray();
         // When a sponsor ticks this box, it is unticked again, position 4 stays N and the
         // not-licensed message is shown.
         if (jCheckBox_Supperf.isSelected()){
         	if(!user.isSponsor())
         		yn[4]='Y';
         	else{
         		yn[4]='N';jCheckBox_Supperf.setSelected(false);
         		notLicenceddlg();
         	}
         		
         }
         else yn[4]='N';
         user.prjobnoteflags=new String(yn);
      }
    });
    
    jButton_OK.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) { jButton_OKMouseClicked();}
    });

    jButton_Cancel.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) { jButton_CancelMouseClicked();}
    });

     this.addWindowListener(new java.awt.event.WindowAdapter()
          {
        // Focus and caret are set again once the window is actually shown, because the request in
        // the constructor comes before the window is visible.
        public void windowOpened(java.awt.event.WindowEvent evt) {jTextArea_JobNote.requestFocus(); jTextArea_JobNote.setCaretPosition(0);}
            // Closing the window takes the same path as Cancel, so unsaved note edits still
            // trigger the save prompt.
            public void windowClosing(java.awt.event.WindowEvent evt) { thisWindowClosing(evt);  }});

} 
    void thisWindowClosing(java.awt.event.WindowEvent evt)
    {
       jButton_CancelMouseClicked();
    }



    /**
     * Saves without asking. The note text goes into MYNOTE.Data0 and perfpanel.savejob runs, even
     * when the Job Performance tab was never added or was removed.
     */
    public void jButton_OKMouseClicked()
    {
       job.job_Record.MYNOTE.Data0 = jTextArea_JobNote.getText().toString();
       perfpanel.savejob();
       this.setVisible(false);
       this.dispose();
    }

    /**
     * Prompts only when the note text differs from MYNOTE.Data0 and the job is not flagged
     * read-only. The returned index maps to the choices array: 0 (Yes) saves then closes, 1 (No)
     * closes without saving, and 2 (Cancel) returns and leaves the dialog open. Dismissing the
     * prompt returns -1, which closes without saving.
     */
    public void jButton_CancelMouseClicked()
    {
             String temp = jTextArea_JobNote.getText().toString();
             String actual = job.job_Record.MYNOTE.Data0;
				if (!actual.equals(temp) && !job.isReadOnly){
					String choices[] = {"Yes","No","Cancel"};
										int chx = JOptionPane.showOptionDialog(this,
					"Save changes to Job Notes?",
						   "Save Changes?",
						   JOptionPane.YES_NO_OPTION,
						   JOptionPane.WARNING_MESSAGE,
						   null,
						   choices,
						   choices[0]);
					if (chx==2)return;
					if (chx==0){
						job.job_Record.MYNOTE.Data0 = temp;
                        perfpanel.savejob();
					}
				}
        this.setVisible(false);
        this.dispose();
    }
    /**
     * Saves the note and the performance panel's data first, so the job handed to Print_Bid_Report
     * carries the current edits. The report object is not kept afterwards.
     */
    private void jButton_PrintMouseClicked() {
       job.job_Record.MYNOTE.Data0 = jTextArea_JobNote.getText().toString();
       perfpanel.savejob();
		Print_Bid_Report jbr = new Print_Bid_Report(job, 6, this);

    }
    /**
     * With a null parent the message is centred on the screen, not on this dialog.
     */
    private void notLicenceddlg(){
    	JOptionPane.showMessageDialog(null, "Sorry! You are not licensed to use this feature.\n", "Not Licensed",JOptionPane.ERROR_MESSAGE);
    }
}
