/*
 * Shows a job's general-instruction note in a wrapped, editable text area and writes it back to
 * the job when the user confirms. The constructor builds the fixed layout through initComponents,
 * then loads the note and a job heading from the job record. OK leads to closeWithSave. Cancel and
 * the window's close box both lead to closeNoSave, which for an editable job asks whether to
 * discard or save and may itself call closeWithSave. Saving stores the note in the job and asks
 * the parent's detailed spec to refresh this job's row.
 */
package valnolia;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;

public class Job_Gen_Inst_Dialog extends javax.swing.JDialog
{
    JToolBar jToolBar1         = new JToolBar();
    JButton jButton_OK         = new JButton();
    JButton jButton_Cancel     = new JButton();
    JButton jButton_Help       = new JButton();
    JLabel  jLabel1            = new JLabel();
    JScrollPane  jScrollPane1  = new JScrollPane();
    Util_Clean_Text  jTextArea1   = new Util_Clean_Text();
    JLabel jLabel3             = new JLabel();

    /**
     * Job whose note is edited; its read-only flag decides whether the note is written back and
     * whether closing warns first.
     */
    Job_Record_Data            job;
    Job_Record_Master_Dialog   parent;
    /**
     * Row index passed back to the parent's detailed spec so it refreshes the line for this job.
     */
    int                        row;


    //---------------------------------------------------------------
    public Job_Gen_Inst_Dialog (Dialog parent, boolean isModal, Job_Record_Data ijob, int irow)
    {
        super(Global.getParentFrame(parent), isModal);
        // parent must be a Job_Record_Master_Dialog; this cast sits outside the try, so a
        // ClassCastException reaches the caller instead of being printed.
        this.parent = (Job_Record_Master_Dialog)parent;
        this.job    = (Job_Record_Data)ijob;
        this.row    = irow;
        // Any exception while building or filling the dialog is printed, and construction still
        // completes.
        try
        {
            initComponents();
            this.setResizable (false);
            this.setLocationRelativeTo(parent);

            this.jTextArea1.setText(ijob.job_Record.JOBNOTE.Data0);
            // Runs after initComponents, so the job heading replaces the "General Instructions"
            // text set on this label there.
            this.jLabel1.setText("Job: "+ijob.job_Record.PRJREF.Data0+" - "+ijob.job_Record.PRJDESC.Data0);

            EtchedBorder etchedBorder= new EtchedBorder();
            this.jToolBar1.setBorder(etchedBorder);
        }
        catch (Exception e)
        {
            System.out.println("exception caught: ");
            e.printStackTrace();
        }
    }

    //---------------------------------------------------------------
    public void initComponents() throws Exception
    {
        Image ocOK    = P3Util.getJarImage("Images/BTN_OK.jpg", this);
        Image ocCANCEL= P3Util.getJarImage("Images/BTN_Cancel.jpg", this);
        Image ocHELP  = P3Util.getJarImage("Images/BTN_Help2.jpg", this);

        // Every component is placed absolutely (null layouts): the 600-wide toolbar holds three
        // 50x50 buttons right to left at x 545, 490 and 435, 5 px apart, and the 425-wide heading
        // label from x 5 ends at 430, just left of Help.
        jToolBar1.setSize (new Dimension(600,60));
        jToolBar1.setLocation (new Point(0, 0));
        jToolBar1.setVisible (true);
        jToolBar1.setLayout (null);
        jToolBar1.setFloatable (false);

        jButton_OK.setIcon(new ImageIcon(ocOK));
        jButton_OK.setVisible (true);
        jButton_OK.setSize (new Dimension (50,50));
        jButton_OK.setLocation (new Point (545, 5));

        jButton_Cancel.setIcon(new ImageIcon(ocCANCEL));
        jButton_Cancel.setVisible (true);
        jButton_Cancel.setSize (new Dimension (50,50));
        jButton_Cancel.setLocation (new Point (490, 5));

        jButton_Help.setIcon(new ImageIcon(ocHELP));
        jButton_Help.setVisible (true);
        jButton_Help.setSize (new Dimension (50,50));
        jButton_Help.setLocation (new Point (435, 5));

        jLabel1.setSize (new Dimension(425, 25));
        jLabel1.setLocation (new Point(5, 5));
        jLabel1.setVisible (true);
        jLabel1.setText ("General Instructions");
        jLabel1.setFont (new Font ("Dialog", Font.BOLD, 14));

        jScrollPane1.setSize (new Dimension(370, 300));
        // Only vertical scrolling is offered; with line wrapping on, long lines wrap at word
        // breaks instead of scrolling sideways.
        jScrollPane1.setVerticalScrollBarPolicy (jScrollPane1.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setLocation (new Point(110, 100));
        jScrollPane1.setVisible (true);
        jScrollPane1.setHorizontalScrollBarPolicy (jScrollPane1.HORIZONTAL_SCROLLBAR_NEVER);

        jTextArea1.setWrapStyleWord (true);
        jTextArea1.setLineWrap (true);
        jTextArea1.setVisible (true);
        jTextArea1.setTabSize (5);
        jTextArea1.setFont (new Font ("Monospaced", Font.PLAIN, 12));

        jLabel3.setSize (new Dimension(200, 20));
        jLabel3.setLocation (new Point(5, 75));
        jLabel3.setVisible (true);
        jLabel3.setText ("General Instructions: ");
        jLabel3.setHorizontalAlignment (JLabel.LEFT);

        this.setLocation (new Point(0, 0));
        this.getContentPane().setLayout (null);
        this.setTitle ("General Instructions");

        jToolBar1.add(jButton_OK);
        jToolBar1.add(jButton_Cancel);
        jToolBar1.add(jButton_Help);
        jToolBar1.add(jLabel1);
        // The text area goes into the viewport, so the scroll pane is what sits on the content
        // pane at (110, 100).
        jScrollPane1.getViewport().add (jTextArea1);
        this.getContentPane().add(jToolBar1);
        this.getContentPane().add(jScrollPane1);
        this.getContentPane().add(jLabel3);

        this.setSize (new Dimension (608,470));

        jButton_OK.addActionListener(new ActionListener()
                                         {public void actionPerformed (ActionEvent evt)
                                          {jButton_OKActionPerformed (evt);}}
                                    );
        jButton_Cancel.addActionListener(new ActionListener()
                                             {public void actionPerformed (ActionEvent evt)
                                              {jButton_CancelActionPerformed (evt);}}
                                        );
        // Closing the window from its frame goes through the listener to thisWindowClosing, so it
        // follows the same path as Cancel.
        this.addWindowListener(new Job_Gen_Inst_Dialog_Window_Listener(this));
        jButton_Help.addActionListener(new ActionListener()
                                           {public void actionPerformed (ActionEvent evt)
                                            {
                                                // The help page name is appended to the global help
                                                // URL base; if opening it throws, the exception is
                                                // ignored and the dialog stays open.
                                                String helpURL = Global.helpURL+"generalinst.html";
                                                try{BrowserLauncher.openURL(helpURL);}catch (Exception ex){}
                                            }});
    }

    void thisWindowClosing(WindowEvent evt)
    {
        this.closeNoSave();
    }

    public void jButton_OKActionPerformed(ActionEvent evt)
    {
        this.closeWithSave();
    }

    public void jButton_CancelActionPerformed(ActionEvent evt)
    {
        this.closeNoSave();
    }

    public void closeNoSave()
    {
        // For a read-only job closeWithSave would not store the text anyway, so the dialog just
        // closes.
        if (job.isReadOnly)
             // allow exit with no warning
        {
            this.setVisible(false);
            this.dispose();
        }
        else
        {
            // These two labels replace the YES/NO buttons, with SAVE as default. showOptionDialog
            // returns the chosen index, 0 for OK, 1 for SAVE, or -1 when the prompt is closed, so
            // anything but SAVE discards.
            String[] options = {"OK","SAVE"};
            int value = JOptionPane.showOptionDialog(
                    this,
                    "Your changes will not be saved. \nClick OK to discard changes or SAVE to save them.",
                    "Changes not saved",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null,
                    options,
                    options[1]);
            // index 1 is the "SAVE" option
            if (value == 1)
                 this.closeWithSave();
            else
            {
                this.setVisible(false);
                this.dispose();
            }
        }
    }

    /**
     * Hides the dialog, then copies the text into the job (unless the job is read-only) before
     * refreshing the row, so the row shows the new note.
     */
    public void closeWithSave()
    {
        this.setVisible(false);
        this.setModal(false);

        if (!job.isReadOnly)
            job.job_Record.JOBNOTE.Data0 = this.jTextArea1.getText();
        // The row is refreshed even for a read-only job, in which case it redraws the unchanged
        // note.
        this.parent.detailed_Spec.setRowValue(row);

        this.dispose();
    }
}
