/*
 * Shows a dialog with a job's specification text on the left and a list of spec-check warnings on
 * the right, both built from one Job_Record_Data. Each constructor first lays out the
 * fixed-position widgets through initComponents. It then sets the title from the job's reference
 * and description, loads the RFQ text from JobSpecString and the warnings from jSpecCheck, and
 * centres the dialog on its parent. Two grouped radio buttons later swap the left pane between RFQ
 * and order text. When dorealhtml is set, the static JobSpecString.htmlspec flag is raised only
 * around each text call and lowered again straight after.
 */
package valnolia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;

public class Job_Record_Spec_Viewer extends javax.swing.JDialog {

    /**
     * Chooses how every loader fills the left pane: true wraps the JobSpecString text in an HTML
     * body while htmlspec is raised, false sets the returned text as is.
     */
    boolean dorealhtml = false;

    JToolBar jToolBar_Top = new JToolBar();
    JButton jButton_Cancel = new JButton();
    JButton jButton_Print = new JButton();
    JLabel jLabel_Title_Job = new JLabel();
    JLabel jLabel_Title_Send = new JLabel();
    JButton jButton_Help = new JButton();
    JLabel jLabel_spec_cap = new JLabel();
    JScrollPane jScrollPane1 = new JScrollPane();
    JEditorPane jTextArea_Job_Spec = new JEditorPane();
    JLabel jLabel_check_cap = new JLabel();
    JScrollPane jScrollPane2 = new JScrollPane();
    JEditorPane jTextArea_Spec_Check = new JEditorPane();

    /**
     * Groups the two radio buttons so selecting one clears the other; their action listeners,
     * added in initComponents, reload the left pane.
     */
    ButtonGroup viewChoice = new ButtonGroup();
    JRadioButton spec = new JRadioButton();
    JRadioButton order = new JRadioButton();

    /**
     * The job being shown, assigned in the constructors after initComponents; the radio listeners
     * and jSpecCheck read this field when they run, not when they are created.
     */
    Job_Record_Data job_Data;

    /**
     * Creates new form JDialog
     */
    public Job_Record_Spec_Viewer(java.awt.Frame parent, boolean modal, Job_Record_Data job_Data, boolean RFQ) {
        super(parent, modal);
        // Everything that reads the job sits inside the try, so a failure while building the text
        // is printed and the dialog still gets the resizable and position settings below.
        try {
            initComponents();

            this.job_Data = job_Data;
            EtchedBorder border1 = new EtchedBorder();
            jToolBar_Top.setBorder(border1);
            
            // Replaces the "Job: ..." placeholder set in initComponents, giving for example "1234
            // - Brochure" from reference 1234 and description Brochure.
            jLabel_Title_Job.setText(this.job_Data.job_Record.PRJREF.Data0 + " - " + this.job_Data.job_Record.PRJDESC.Data0);
            if (dorealhtml)
                {
                 // The flag is static and shared, so it is raised just before this one text build
                 // and lowered right after, leaving it false for any other caller of
                 // JobSpecString.
                 JobSpecString.htmlspec = true;
                 jTextArea_Job_Spec.setText("<HTML><BODY BGCOLOR=\"#ffffff\">"+JobSpecString.get_RFQ_Text(this.job_Data)+"</BODY></HTML>");
                 JobSpecString.htmlspec = false; 
                }
            else
            		{jTextArea_Job_Spec.setText(JobSpecString.get_RFQ_Text(this.job_Data));
                }
           
            // Puts the caret back at the start so the scroll pane shows the top of the new text.
            jTextArea_Job_Spec.setCaretPosition(0);
           
            jTextArea_Spec_Check.setText(jSpecCheck(job_Data));
            jTextArea_Spec_Check.setCaretPosition(0);
            // setSelected does not fire the radio's action listener, which is why the RFQ text is
            // loaded directly above instead of through the spec listener.
            spec.setSelected(true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        this.setResizable(false);
        // Runs after initComponents has set the 725 by 505 size, so centring uses the final size
        // and replaces the (0, 0) location set there.
        this.setLocationRelativeTo(parent);
    }

    public Job_Record_Spec_Viewer(java.awt.Dialog parent, boolean modal, Job_Record_Data job_Data) {
        // Global.getParentFrame supplies a frame from the owning dialog for the JDialog super
        // constructor.
        super(Global.getParentFrame(parent), modal);
        try {
            initComponents();

            this.job_Data = job_Data;
            EtchedBorder border1 = new EtchedBorder();
            jToolBar_Top.setBorder(border1);
            
            jLabel_Title_Job.setText(this.job_Data.job_Record.PRJREF.Data0 + " - " + this.job_Data.job_Record.PRJDESC.Data0);
            if (dorealhtml)
            {
             JobSpecString.htmlspec = true;
             jTextArea_Job_Spec.setText("<HTML><BODY BGCOLOR=\"#ffffff\">"+JobSpecString.get_RFQ_Text(this.job_Data)+"</BODY></HTML>");
             JobSpecString.htmlspec = false; 
            }
        else
        		{jTextArea_Job_Spec.setText(JobSpecString.get_RFQ_Text(this.job_Data));
        }
       
        jTextArea_Job_Spec.setCaretPosition(0);
       
        jTextArea_Spec_Check.setText(jSpecCheck(job_Data));
        jTextArea_Spec_Check.setCaretPosition(0);
        spec.setSelected(true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        this.setResizable(false);
        this.setLocationRelativeTo(parent);
    }
    
    public Job_Record_Spec_Viewer(java.awt.Dialog parent, boolean modal, Job_Record_Data job_Data, boolean RFQ) {
        // Delegates to the three-argument constructor, which already builds the dialog and fills
        // both panes, then loads the RFQ text and check results once more and sets the radio state
        // explicitly.
        this(parent, modal, job_Data);
        if (dorealhtml)
        {
         JobSpecString.htmlspec = true;
         jTextArea_Job_Spec.setText("<HTML><BODY BGCOLOR=\"#ffffff\">"+JobSpecString.get_RFQ_Text(job_Data)+"</BODY></HTML>");
         JobSpecString.htmlspec = false; 
        }
        else
        		{jTextArea_Job_Spec.setText(JobSpecString.get_RFQ_Text(job_Data));
        }
       
        jTextArea_Job_Spec.setCaretPosition(0);
       
        jTextArea_Spec_Check.setText(jSpecCheck(job_Data));
        jTextArea_Spec_Check.setCaretPosition(0);
        // Clearing order and then selecting spec leaves the radio state matching the RFQ text now
        // in the left pane.
        order.setSelected(false);
        spec.setSelected(true);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */

    public void initComponents() throws Exception {

        // The three button images are loaded from the jar before any widget is set up; the
        // ImageIcons below wrap them for the Cancel, Help and Print buttons.
        java.awt.Image expandcodepict = valnolia.P3Util.getJarImage("Images/BTN_OK.jpg", this);
        java.awt.Image expandcodepict1 = valnolia.P3Util.getJarImage("Images/BTN_Help2.jpg", this);
        java.awt.Image expandcodepict2 = valnolia.P3Util.getJarImage("Images/BTN_Print.jpg", this);

      /////COMPONENT POS, SIZE, AND VISIBILITY SETUP
        order.setSize(new Dimension(150, 20));
        // Positions and sizes are absolute because both the content pane and the toolbar use a
        // null layout, so moving or resizing one widget means checking its neighbours by hand
        // within the 725 by 505 dialog.
        order.setText("Review Order Data");
        order.setLocation(new Point(35, 450));
        order.setVisible(true);

        spec.setSize(new Dimension(150, 20));
        spec.setText("Review RFQ Data");
        spec.setLocation(new Point(185, 450));
        spec.setVisible(true);

        jToolBar_Top.setSize(new Dimension(720, 60));
        jToolBar_Top.setLocation(new Point(0, 0));
        jToolBar_Top.setVisible(true);
        // With a null layout the toolbar ignores its usual flow layout, so the buttons and labels
        // keep the locations set here.
        jToolBar_Top.setLayout(null);
        jToolBar_Top.setFloatable(false);

        jButton_Print.setIcon(new ImageIcon(expandcodepict2));
        jButton_Print.setVisible(false);
        jButton_Print.setSize(new Dimension(50, 50));
        jButton_Print.setLocation(new Point(555, 5));

        jButton_Help.setIcon(new ImageIcon(expandcodepict1));
        jButton_Help.setVisible(true);
        jButton_Help.setSize(new Dimension(50, 50));
        jButton_Help.setLocation(new Point(610, 5));

        jButton_Cancel.setIcon(new ImageIcon(expandcodepict));
        jButton_Cancel.setVisible(true);
        jButton_Cancel.setSize(new Dimension(50, 50));
        jButton_Cancel.setLocation(new Point(665, 5));

        jLabel_Title_Job.setSize(new Dimension(410, 20));
        jLabel_Title_Job.setLocation(new Point(5, 35));
        jLabel_Title_Job.setVisible(true);
        jLabel_Title_Job.setText("Job: ...");
        // Font style 0 is plain; the heading below uses style 1, which is bold.
        jLabel_Title_Job.setFont(new Font("Dialog", 0, 14));

        jLabel_Title_Send.setSize(new Dimension(230, 20));
        jLabel_Title_Send.setLocation(new Point(5, 5));
        jLabel_Title_Send.setVisible(true);
        jLabel_Title_Send.setText("View/Check Job Specification");
        jLabel_Title_Send.setFont(new Font("Dialog", 1, 14));

        jLabel_spec_cap.setSize(new Dimension(210, 20));
        jLabel_spec_cap.setLocation(new Point(10, 65));
        jLabel_spec_cap.setForeground(new Color(0, 0, 0));
        jLabel_spec_cap.setVisible(true);
        jLabel_spec_cap.setText("Specification");
        jLabel_spec_cap.setFont(new Font("Dialog", 0, 14));

        jScrollPane1.setSize(new Dimension(440, 345));
        // Policy 22 keeps the vertical bar always shown, and policy 30 below shows a horizontal
        // bar only when a spec line is wider than 440 pixels.
        jScrollPane1.setVerticalScrollBarPolicy(22);
        jScrollPane1.setLocation(new Point(10, 88));
        jScrollPane1.setVisible(true);
        jScrollPane1.setHorizontalScrollBarPolicy(30);

        jTextArea_Job_Spec.setVisible(true);
        jTextArea_Job_Spec.setEditable(false);
        // Non-opaque panes let the background behind them show, and the HTML form supplies its own
        // white body colour.
        jTextArea_Job_Spec.setOpaque(false);
        jTextArea_Job_Spec.setFont(new Font("Dialog", 0, 11));

        jLabel_check_cap.setSize(new Dimension(210, 20));
        jLabel_check_cap.setLocation(new Point(460, 65));
        jLabel_check_cap.setForeground(new Color(0, 0, 0));
        jLabel_check_cap.setVisible(true);
        jLabel_check_cap.setText("Spec Check Results");
        jLabel_check_cap.setFont(new Font("Dialog", 0, 14));

        jScrollPane2.setSize(new Dimension(250, 345));
        jScrollPane2.setVerticalScrollBarPolicy(22);
        jScrollPane2.setLocation(new Point(460, 88));
        jScrollPane2.setVisible(true);
        // Policy 31 turns the horizontal bar off for the narrower check pane.
        jScrollPane2.setHorizontalScrollBarPolicy(31);

        jTextArea_Spec_Check.setVisible(true);
        jTextArea_Spec_Check.setEditable(false);
        // Warnings are drawn in red monospaced text so the indented component messages line up.
        jTextArea_Spec_Check.setForeground(new Color(255, 0, 0));
        jTextArea_Spec_Check.setOpaque(false);
        jTextArea_Spec_Check.setFont(new Font("Monospaced", 0, 10));

        this.setLocation(new Point(0, 0));
        this.getContentPane().setLayout(null);
        this.setTitle("View/Check Job Spec");

        //////////FORM CONTENT ADDITIONS
        jToolBar_Top.add(jButton_Cancel);
        jToolBar_Top.add(jLabel_Title_Job);
        jToolBar_Top.add(jLabel_Title_Send);
        jToolBar_Top.add(jButton_Help);
        jToolBar_Top.add(jButton_Print);

        viewChoice.add(spec);
        viewChoice.add(order);
        this.getContentPane().add(order);
        this.getContentPane().add(spec);
        this.getContentPane().add(jLabel_spec_cap);
        this.getContentPane().add(jLabel_check_cap);
        this.getContentPane().add(jScrollPane1);
        // The editor panes go into each scroll pane's viewport here rather than through the scroll
        // pane constructor, which is why the panes were created empty.
        jScrollPane1.getViewport().add(jTextArea_Job_Spec, null);
        this.getContentPane().add(jScrollPane2);
        jScrollPane2.getViewport().add(jTextArea_Spec_Check, null);
        this.getContentPane().add(jToolBar_Top);

        // The size is set after all widgets are added; the constructors rely on it when they
        // centre the dialog.
        this.setSize(new Dimension(725, 505));

        ///////////// EVENT LISTENER ADDITIONS
        jButton_Cancel.addMouseListener(new java.awt.event.MouseAdapter() {
            // Registered as a mouse listener, so the dialog closes only on a mouse click, not on
            // other ways of activating a button.
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton1MouseClicked(evt);
            }
        });
        jButton_Print.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton_Print_Activated(evt);
            }
        });
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                // Closing from the title bar takes the same hide-and-dispose path as the Cancel
                // button.
                thisWindowClosing(evt);
            }
        });

        order.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                {
                	 // Loads the order text rather than the RFQ text, reading job_Data at click
                	 // time, with the same HTML flag handling as the constructors.
                	 if (dorealhtml)
                     {
                 	JobSpecString.htmlspec = true;
                jTextArea_Job_Spec.setText("<HTML><BODY BGCOLOR=\"#ffffff\">"+
                JobSpecString.get_Order_Text(job_Data)+"</BODY></HTML>");
                JobSpecString.htmlspec = false; 
                     }
                	 else
                	 {
            		jTextArea_Job_Spec.setText(JobSpecString.get_Order_Text(job_Data));
            	}
                   
                    jTextArea_Job_Spec.setCaretPosition(0);
                }
            }
        });

        // Restores the RFQ text when the user switches back; the check pane on the right is not
        // rebuilt by either radio.
        spec.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                {if (dorealhtml)
                {
                 JobSpecString.htmlspec = true;
                jTextArea_Job_Spec.setText("<HTML><BODY BGCOLOR=\"#ffffff\">"+
                        JobSpecString.get_RFQ_Text(job_Data)+"</BODY></HTML>");
                JobSpecString.htmlspec = false; 
                }
                else
            		jTextArea_Job_Spec.setText(JobSpecString.get_RFQ_Text(job_Data));
                    
                   
                    jTextArea_Job_Spec.setCaretPosition(0);
                }
            }
        });

        jButton_Help.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                try {
                    // Any failure to open the browser is caught and dropped, so the button then
                    // does nothing visible.
                    BrowserLauncher.openURL(valnolia.Global.helpURL+"intro.html");
                }
                catch (Exception e) {}
            }
        });

    }

    void thisWindowClosing(WindowEvent evt) {
        // Hiding before dispose removes the window at once, and dispose then releases its native
        // resources.
        setVisible(false);
        dispose();
    }

    public void jButton1MouseClicked(MouseEvent e) {
        setVisible(false);
        dispose();
    }

    public void jButton_Print_Activated(ActionEvent e) {
    }

    // Field checks use the dialog's own job; bindery and shipping text use the given one.
    public String jSpecCheck(Job_Record_Data data) {
        // Builds the report by appending one newline-terminated message for each failed check, so
        // a clean job yields only the component headers and the closing line.
        String sccp;
        sccp = "";
        // compareTo returning 0 is an exact, case-sensitive match, so "newjob" passes; the NewJob
        // and blank checks cannot both fire for the same field.
        if (job_Data.job_Record.PRJREF.Data0.compareTo("NewJob") == 0) {
            sccp += "Job Number should not be NewJob.\n";
        }
        if (job_Data.job_Record.PRJREF.Data0.length() == 0) {
            sccp += "Job Number should not be blank.\n";
        }
        if (job_Data.job_Record.PRJDESC.Data0.compareTo("NewJob") == 0) {
            sccp += "Job Name should not be NewJob.\n";
        }
        if (job_Data.job_Record.PRJDESC.Data0.length() == 0) {
            sccp += "Job Name should not be blank.\n";
        }
        if (job_Data.job_Record.QUANT1.Data0.length() == 0) {
            sccp += "No quantities specified.\n";
        }        
        // Flagged only when both percentages are blank; filling in either one passes.
        if ( (job_Data.job_Record.OVERPCT.Data0.length() == 0) && (job_Data.job_Record.UNDERPCT.Data0.length() == 0)) {
            sccp += "Over / Under % not specified.\n";    
        }        
        // Returns early, skipping the proof, component, bindery and shipping checks and the
        // closing line; for example a job named NewJob with no quantities returns the two job
        // messages followed by this one.
        if (job_Data.job_Record.QSPEC.Data2 == 1) {
            return (sccp + "Sorry Spec Check cannot analyze Flexi Specs\n");
        }
        // Flagged only when all four proof flags are zero.
        if (job_Data.job_Record.PROFCNTR.Data2 == 0 && job_Data.job_Record.PROFLASER.Data2 == 0 && job_Data.job_Record.PROFSOFT.Data2 == 0 && job_Data.job_Record.PROFREAD.Data2 == 0) {
            sccp += "No proofs specified.\n";
        }

        // With no components the loop below does not run, and only this message stands in for the
        // component section.
        int myc = job_Data.component_List.size();
        if (myc == 0) {
            sccp += "No Components found.\n";
        }
        Job_Record_Data.Component_Subrecord subrec = null;
        for (int m = 0; m < myc; m++) {
            subrec = (Job_Record_Data.Component_Subrecord) job_Data.component_List.elementAt(m);
            // Each component gets a header such as "Checking Cover Component", and its messages
            // are indented by two spaces beneath it.
            sccp += "\nChecking " + subrec.CMPDESC.Data0 + " Component\n";
            if (subrec.CMPDESC.Data0.compareTo("New Component") == 0) {
                sccp += "  Change component name to something\n" + "  other than \"New Component\".\n";
            }
            if (subrec.STNUMPGS.Data0.length() == 0) {
                sccp += "  Page count not specified.\n";
            }
            // Bleed edges are switched on but none of head, foot, face or spine tail is chosen.
            if (subrec.EDGESBLEED.Data2 == 1
                && subrec.HEAD.Data2 == 0 && subrec.FOOT.Data2 == 0 && subrec.FACE.Data2 == 0 && subrec.SPINETAIL.Data2 == 0) {
                sccp += "  Bleeds not properly specified.\n";
            }
            // A NUMINK1 value above 3, meaning four or more, is flagged only when bleed edges are
            // off.
            if (subrec.EDGESBLEED.Data2 == 0
                && subrec.NUMINK1.Data2 > 3) {
                sccp += "  You have selected 4+ colors with no bleeds.\n";
            }
            if (subrec.NUMINK1.Data2 == 0) {
                sccp += "  No inks specified.\n";
            }
            // An INKTYPE of 2 requires a side-two ink count; other ink types skip this check.
            if (subrec.INKTYPE.Data2 == 2 && subrec.NUMINK2.Data2 == 0) {
                sccp += "  No inks specified for side 2.\n";
            }
            if (subrec.PAPERNAME.Data0.length() == 0) {
                sccp += "  Paper Name not specified\n";
            }
            if (subrec.PAPERWEIGHT.Data0.length() == 0) {
                sccp += "  Paper Weight not specified\n";
            }
            if (subrec.PAPERCOLOR.Data0.length() == 0) {
                sccp += "  Paper Color not specified\n";
            }
            if (subrec.PAPERFINISH.Data0.length() == 0) {
                sccp += "  Paper Finish not specified\n";
            }
        }

        // Unlike the field checks, the text comes from the data argument; a bindery string shorter
        // than 33 characters counts as no services.
        String bindstr = JobSpecString.getBinderyText(data);
        if (bindstr.length() < 33) {
            sccp += "\nNo Bindery Services Specified\n";
        }

        String pckstr;
        // Uses the same 33-character threshold as the bindery text above.
        pckstr = JobSpecString.getShippingText(data);
        if (pckstr.length() < 33) {
            sccp += "\nNo Packing and Shipping Services Specified\n";
        }

        // Reached only when the flexi-spec return above was not taken.
        sccp += "\nSpec Check Complete\n";

        return (sccp);
    }

}
