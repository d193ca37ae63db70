/*
 * Shows client data from two sources side by side, s1 under a P3Software label and s2 under the
 * accounting package's label, and lets the user tick which one to use. The OK handler casts parent
 * to Job_Control_Dialog and copies the two checkbox states into its updateExt and updateFromExt
 * fields, so the dialog must be created with such a parent. Checkbox listeners keep at most one
 * box ticked. Cancel and window close dispose the dialog without touching the parent.
 */
package valnolia;

/**
 * Dialog for choosing which data to use when
 * a client synchronization is found.
 */
public class ClientSynch_Dialog extends javax.swing.JDialog {
    javax.swing.JLabel msg = new javax.swing.JLabel();
    javax.swing.JButton jButtonOK = new javax.swing.JButton();
    javax.swing.JButton jButtonCANCEL = new javax.swing.JButton();
    javax.swing.JCheckBox jCheckBox1 = new javax.swing.JCheckBox();
    javax.swing.JCheckBox jCheckBox2 = new javax.swing.JCheckBox();
    javax.swing.JLabel useThis1 = new javax.swing.JLabel();
    javax.swing.JLabel useThis2 = new javax.swing.JLabel();
    javax.swing.JScrollPane jScrollPane1 = new javax.swing.JScrollPane();
    javax.swing.JScrollPane jScrollPane2 = new javax.swing.JScrollPane();
    javax.swing.JTextArea jTextArea1 = new javax.swing.JTextArea();
    javax.swing.JTextArea jTextArea2 = new javax.swing.JTextArea();

    /**
     * Placeholders only; the constructor replaces both with its s1 and s2 arguments.
     */
    String p3Info = "Empty";
    String externalInfo = "Empty";

    javax.swing.JDialog ourinst = null;
    java.awt.Dialog parent = null;


    /**
     * Creates new form ClientSynch_Dialog
     */
    public ClientSynch_Dialog(java.awt.Dialog parent,boolean modal,String s1,String s2) {
        // The owner frame is obtained through Global.getParentFrame, while centring below still
        // uses the original dialog.
        super(Global.getParentFrame(parent), modal);
        ourinst = this;
        this.parent = parent;
            initComponents();
            setResizable(false);
            setLocationRelativeTo(parent);
            p3Info = s1;
            externalInfo = s2;
            // The text is set after initComponents so the areas are already placed in their scroll
            // panes.
            jTextArea1.setText(this.p3Info);
            // Moving the caret to 0 keeps each view scrolled to the top of its text rather than
            // the end.
            jTextArea1.setCaretPosition(0);
            jTextArea2.setText(this.externalInfo);
            jTextArea2.setCaretPosition(0);
    } // end of constructor
    
    void initComponents() {
        setSize(new java.awt.Dimension(550,490));
        msg.setSize(new java.awt.Dimension(380,25));
        msg.setLocation(new java.awt.Point(0, 10));
        msg.setVisible(true);
        msg.setText("Select source of client information to use:");
        msg.setFont(new java.awt.Font("Dialog", 1, 12));
        msg.setForeground(new java.awt.Color(136,0,0));
        msg.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

        jButtonOK.setVisible(true);
        jButtonOK.setSize(new java.awt.Dimension(100,30));
        jButtonOK.setText("Ok");
        jButtonOK.setLocation(new java.awt.Point(72, 415));

        jButtonCANCEL.setVisible(true);
        jButtonCANCEL.setSize(new java.awt.Dimension(100,30));
        jButtonCANCEL.setText("Cancel");
        jButtonCANCEL.setLocation(new java.awt.Point(326, 415));

        setLocation(new java.awt.Point(0,0));
        getContentPane().setLayout(null);
        String ttl = "Accounting System Client Synchronization";
        // The title and the second label use the package name only when it is non-empty; otherwise
        // generic text stays.
        String pname = Global.jniext.pkgname();
        if(pname.length()>0)
            ttl = pname+" Client Synchronization";
        setTitle(ttl);
        getContentPane().add(msg);
        getContentPane().add(jButtonOK);
        getContentPane().add(jButtonCANCEL);
        getContentPane().add(jCheckBox1);
        getContentPane().add(jCheckBox2);
        getContentPane().add(useThis1);
        getContentPane().add(useThis2);
        getContentPane().add(jScrollPane1);
        getContentPane().add(jScrollPane2);

        // Both checkboxes start unticked, so pressing OK straight away sets both parent flags to
        // false.
        jCheckBox1.setVisible(true);
        jCheckBox1.setSize(new java.awt.Dimension(20, 20));
        jCheckBox1.setLocation(new java.awt.Point(32, 375));

        useThis1.setVisible(true);
        useThis1.setSize(new java.awt.Dimension(150, 20));
        useThis1.setLocation(new java.awt.Point(62, 375));
        useThis1.setText("Use P3Software Data");

        jCheckBox2.setVisible(true);
        jCheckBox2.setSize(new java.awt.Dimension(20, 20));
        jCheckBox2.setLocation(new java.awt.Point(286, 375));

        useThis2.setVisible(true);
        useThis2.setSize(new java.awt.Dimension(150, 20));
        useThis2.setLocation(new java.awt.Point(316, 375));
        useThis2.setText("Use Quickbooks Data");
        if(pname.length()>0)
            useThis2.setText("Use "+pname+" Data");

        jTextArea1.setVisible(true);
        jTextArea1.setFont(new java.awt.Font("Monospaced", 0, 11 ));
        jTextArea1.setEditable(false);
        jTextArea1.setBackground(new java.awt.Color(239,255,255));

        jScrollPane1.setSize(new java.awt.Dimension(230, 315));
        jScrollPane1.setLocation(new java.awt.Point(32, 40));
        // Both scrollbars are always shown. The text areas are not set to wrap, so long lines
        // scroll horizontally instead.
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane1.setVisible(true);
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane1.getViewport().add(jTextArea1);

        jTextArea2.setVisible(true);
        jTextArea2.setFont(new java.awt.Font("Monospaced", 0, 11 ));
        jTextArea2.setEditable(false);
        jTextArea2.setBackground(new java.awt.Color(239,255,255));

        jScrollPane2.setSize(new java.awt.Dimension(230, 315));
        jScrollPane2.setLocation(new java.awt.Point(286, 40));
        jScrollPane2.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane2.setVisible(true);
        jScrollPane2.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        jScrollPane2.getViewport().add(jTextArea2);

        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                setVisible(false);
                dispose();

            }
        });
        // Cancel leaves the parent's updateExt and updateFromExt exactly as they were.
        jButtonCANCEL.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                setVisible(false);
                dispose();
            }
        });
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                boolean p3 = jCheckBox1.isSelected();
                boolean ext = jCheckBox2.isSelected();
                // A parent that is not a Job_Control_Dialog makes this cast throw
                // ClassCastException. The first checkbox (P3Software) maps to updateExt and the
                // second to updateFromExt.
                Job_Control_Dialog jcd = (Job_Control_Dialog)parent;
                jcd.updateExt = p3;
                jcd.updateFromExt = ext;
                setVisible(false);
                dispose();
            }
        });
        // Ticking one box unticks the other, but unticking a box does not tick its partner, so
        // both may end up unselected.
        jCheckBox1.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                if(jCheckBox1.isSelected())
                    jCheckBox2.setSelected(false);
            }
        });
        jCheckBox2.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                if(jCheckBox2.isSelected())
                    jCheckBox1.setSelected(false);
            }
        });
    }

}  // end of class
