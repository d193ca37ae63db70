/*
 * Lets the user link a client record to a customer in the accounting package reached through
 * Global.jniext, either by picking an existing customer or by adding the client as a new one. The
 * constructor opens the connection. When it reports "Good", updateCustomerList loads customer
 * fields and loadComboBox fills the combo and clvalues, preselecting a likely match. Each button
 * handler writes its outcome into the public clientselection (a ListID or "") and clears EMailOut,
 * then hides the dialog so the caller can read the fields.
 */
package valnolia;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;

@SuppressWarnings("CallToThreadDumpStack")
public class ClientCodeSelector extends javax.swing.JDialog {
    boolean doSynch = true;
    javax.swing.JLabel msg = new javax.swing.JLabel();
    javax.swing.JLabel msg2 = new javax.swing.JLabel();
    javax.swing.JLabel msg3 = new javax.swing.JLabel();
    javax.swing.JButton jButtonOK = new javax.swing.JButton();
    javax.swing.JButton jButtonCANCEL = new javax.swing.JButton();
    javax.swing.JButton jButtonADDNEW = new javax.swing.JButton();

    javax.swing.JComboBox jComboBox_Item = new javax.swing.JComboBox();
    /**
     * Result read by the caller once the dialog hides: the ListID of the chosen or newly added
     * customer, or "" after Cancel, window close, or when the default entry is selected.
     */
    public String clientselection = "";
    public String EMailOut = "";
    boolean addedNew = false;
    Vector cltcodes;
    Vector clients;
    Vector emails;
    /**
     * Read by index. Element 11 is compared with customer emails, element 17 with ListIDs, and
     * elements 0–15 and 18 are passed to addClient, so it needs at least 19 elements or elementAt
     * throws ArrayIndexOutOfBoundsException.
     */
    Vector client = new Vector();                            //client record being synchronized

    javax.swing.JDialog ourinst = null;
    java.awt.Dialog parent = null;
    Data_User_Settings user = Data_User_Settings.get_Pointer();
    String pkname = Global.jniext.pkgname();

    /**
     * Because this is a TreeMap, the combo entries after the default are in natural String order.
     * Two customers with the same display text collapse to one key, and the later ListID
     * overwrites the earlier one.
     */
    java.util.TreeMap clvalues = new java.util.TreeMap();   // maps combo list entries to their ListID

    /**
     * The customer list is loaded only if the connection opens. Otherwise the open error text is
     * shown and the combo is left with no items at all.
     */
    public ClientCodeSelector(java.awt.Dialog parent,boolean modal,Vector client) {
        super(Global.getParentFrame(parent), modal);
        this.ourinst = this;
        this.parent = parent;
        this.client = client;
        clientselection = "";
            initComponents();
            setResizable(false);
            setLocationRelativeTo(parent);
            String s = "Empty"  ;
            String rt = "";
            // open returns "Good" on success; any other text is treated as the error message to
            // display.
            rt =Global.jniext.open();
            if(rt.equals("Good")){
                updateCustomerList();
            } else {
                String pn = Global.jniext.pkgname();
                JOptionPane.showMessageDialog(ourinst,rt,pn+" Open Error",javax.swing.JOptionPane.INFORMATION_MESSAGE);
            } // end of if
    } // end of constructor




    /**
     * Uses a null layout, so every component is given an absolute size and position inside a fixed
     * 467x195 window.
     */
    void initComponents() {
        setSize(new java.awt.Dimension(467,195));
        msg.setSize(new java.awt.Dimension(440,25));
        msg.setLocation(new java.awt.Point(5,5));
        msg.setVisible(true);
        msg.setText("To sync to an existing record, select a match and click select.");
        msg.setFont(new java.awt.Font("Dialog", 1, 12));
        msg.setForeground(new java.awt.Color(136,0,0));
        msg.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);

        msg2.setSize(new java.awt.Dimension(350,25));
        msg2.setLocation(new java.awt.Point(5, 80));
        msg2.setVisible(true);
        msg2.setText("or, add customer as a new record in accounting system");
        msg2.setFont(new java.awt.Font("Dialog", 1, 12));
        msg2.setForeground(new java.awt.Color(136,0,0));
        msg2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

        msg3.setSize(new java.awt.Dimension(350,25));
        msg3.setLocation(new java.awt.Point(5, 125));
        msg3.setVisible(true);
        msg3.setText("or, cancel synchronization");
        msg3.setFont(new java.awt.Font("Dialog", 1, 12));
        msg3.setForeground(new java.awt.Color(136,0,0));
        msg3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);

            jComboBox_Item.setSize(new java.awt.Dimension(350,30));
            jComboBox_Item.setLocation(new java.awt.Point(5, 35));
            jComboBox_Item.setVisible(true);
            jComboBox_Item.setAutoscrolls(true);
            jComboBox_Item.setToolTipText("Selects a client");
            jComboBox_Item.setEditable(false);
            jComboBox_Item.setFont(new java.awt.Font("Dialog", 0, 12));

        jButtonOK.setVisible(true);
        jButtonOK.setSize(new java.awt.Dimension(95,30));
        jButtonOK.setText("<= Select");
        jButtonOK.setLocation(new java.awt.Point(360, 35));

        // The Add button appears only when the user settings allow client updates.
        jButtonADDNEW.setVisible(user.getUserCltUpd()?true:false);
        jButtonADDNEW.setSize(new java.awt.Dimension(95,30));
        jButtonADDNEW.setText("Add");
        jButtonADDNEW.setLocation(new java.awt.Point(360, 80));

        jButtonCANCEL.setVisible(true);
        jButtonCANCEL.setSize(new java.awt.Dimension(95, 30));
        jButtonCANCEL.setText("Cancel");
        jButtonCANCEL.setLocation(new java.awt.Point(360, 125));

        setLocation(new java.awt.Point(0,0));
        getContentPane().setLayout(null);

        setTitle("Customer Accounting Code Synchronizer");
        getContentPane().add(msg);
        getContentPane().add(msg2);
        getContentPane().add(msg3);
        getContentPane().add(jButtonOK);
        getContentPane().add(jButtonCANCEL);
        getContentPane().add(jButtonADDNEW);
        getContentPane().add(jComboBox_Item);

        // Closing the window clears the selection and disposes the dialog, whereas Cancel below
        // only hides it.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                clientselection = "";
                setVisible(false);
                dispose();
            }
        });
        jButtonCANCEL.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Hiding is what lets a caller's blocking setVisible(true) on a modal dialog
                    // return, after which it reads clientselection and EMailOut.
                    clientselection = "";
                    EMailOut = "";
                setVisible(false);
            }
        });
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                    clientselection = "";
                    EMailOut = "";
                    // The default "No QB Customer Selected" entry is never a key in clvalues; it
                    // leaves clientselection "".
                    clientselection = (String)clvalues.getOrDefault(jComboBox_Item.getSelectedItem(), "");
                    setVisible(false);
            }
        });
        jButtonADDNEW.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The connection is reopened on every click. If the open fails, the dialog stays
                // visible so the user can retry or cancel.
                String rt = "";
                rt =Global.jniext.open();
                if(rt.equals("Good")){
                    String rtn;
                    // The argument order is not sequential: element 15 follows 7, element 14
                    // follows 11, element 18 comes last, and elements 16 and 17 are not passed. It
                    // must match addClient's parameter order.
                    rtn = Global.jniext.addClient((String)client.elementAt(0),
                                        (String)client.elementAt(1),
                                        (String)client.elementAt(2),
                                        (String)client.elementAt(3),
                                        (String)client.elementAt(4),
                                        (String)client.elementAt(5),
                                        (String)client.elementAt(6),
                                        (String)client.elementAt(7),
                                        (String)client.elementAt(15),
                                        (String)client.elementAt(8),
                                        (String)client.elementAt(9),
                                        (String)client.elementAt(10),
                                        (String)client.elementAt(11),
                                        (String)client.elementAt(14),
                                        (String)client.elementAt(12),
                                        (String)client.elementAt(13),
                                        (String)client.elementAt(18));

                    if(rtn.equals("Good")){
                        // After a successful add, the new customer's ListID is taken from the
                        // first ListID node in Global.jniext.customer and becomes the dialog's
                        // result.
                        clientselection = Global.jniext.customer.findFirst("ListID").dataValue;
                        JOptionPane.showMessageDialog(null,"Added New Client to "+pkname,"Client Added",JOptionPane.INFORMATION_MESSAGE);
                    }else{
                        JOptionPane.showMessageDialog(null,"Couldn't Add Client to "+pkname,"Add New Client Failed",JOptionPane.INFORMATION_MESSAGE);
                        // The reply XML is printed to stdout for diagnosis. clientselection stays
                        // "" and the dialog still hides below.
                        System.out.println(Global.jniext.reply.getXML(""));
                    }
                    setVisible(false);
                } else {
                    JOptionPane.showMessageDialog(ourinst,rt,pkname+" Open Error",javax.swing.JOptionPane.INFORMATION_MESSAGE);
                }
            }
        });
    }
    /**
     * Requests exactly these five fields per customer. loadCustomerData fills
     * Global.jniext.customersList, which loadComboBox then iterates. If the open fails, it returns
     * without touching the combo.
     */
    public void updateCustomerList(){
        String soError = Global.jniext.open();
        if (!soError.equals("Good")) {
            System.out.println("Error opening JNI: " + soError);
            return;
        }
        final String[] ARGS = {"ListID",
                                "CompanyName",
                                "Sublevel",
                                "Email",
                                "Contact"};

        Global.jniext.loadCustomerData(ARGS);
        System.out.println("Loading Complete");
        loadComboBox(client);
    } // end of update customer list

        /**
         * Preselection rule: a customer whose ListID equals element 17 always wins. Otherwise the
         * first customer whose email equals element 11, ignoring case, is chosen; failing both,
         * the default entry stays. For example, if customer A matches by email and a later
         * customer B matches by ListID, B is selected. If B came first, A's email match is ignored
         * because the selection is no longer the default.
         */
        public void loadComboBox(Vector client){
        //adds to and selects from existing list box
        System.err.println("Begin Loading Combobox");
        String sdflt = "No QB Customer Selected";

        Iterator i = Global.jniext.customersList.iterator();
        ParseXML p = new ParseXML();
        String sublevel, fullname;
        String fullname_selected = sdflt;
        String sEmail = (String)client.elementAt(11);
        String sQBcode = (String)client.elementAt(17);

        while(i.hasNext()){
            try{
                p = (ParseXML)i.next();
                sublevel = p.getValueOfFirstSubNode("Sublevel");
                // Only customers at Sublevel "0" are listed; sub-customers are skipped entirely.
                if(sublevel.equals("0"))
                {
                    // The text "Company - Contact - Email" is both what the user sees and the key
                    // used to look up the ListID when Select is pressed.
                    fullname = p.getValueOfFirstSubNode("CompanyName")
                            + " - "
                            + p.getValueOfFirstSubNode("Contact")
                            + " - "
                            + p.getValueOfFirstSubNode("Email");
                    if(sQBcode.equals(p.getValueOfFirstSubNode("ListID"))){
                            //selected from list
                            fullname_selected = fullname;
                    } else {
                        if(sEmail.equalsIgnoreCase(p.getValueOfFirstSubNode("Email"))){
                            if(fullname_selected.equals(sdflt)){
                                fullname_selected = fullname;
                            }
                        }
                    }
                    clvalues.put((Object)fullname, (Object)p.getValueOfFirstSubNode("ListID"));
                }
            } catch(Exception e){
                e.printStackTrace();
            }
        } // end while

        // clvalues is not cleared here, so a repeated call keeps any keys added by earlier calls
        // alongside the new ones.
        jComboBox_Item.removeAllItems();
        jComboBox_Item.addItem(sdflt);
        Set s = clvalues.keySet();
            Iterator itr = s.iterator();
            while(itr.hasNext()) {
            Object element = itr.next();
                jComboBox_Item.addItem(element);
            }
        // The default entry is selected when no customer matched. A matched name is always present
        // because every listed name was added above.
        jComboBox_Item.setSelectedItem(fullname_selected);

        System.out.println("End Loading Combobox records: " + clvalues.size());
    } // end of load Combo Box

} // end of class
