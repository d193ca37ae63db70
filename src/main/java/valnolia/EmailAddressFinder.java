/*
 * Shows a modal, filterable list of supplier, customer and user contacts and returns the values
 * behind the rows the user confirms. getEmailAddress builds the dialog; the constructor fills a
 * sorted map from row text to returned value, lists every row, then blocks in setVisible because
 * the dialog is modal. Each key release in the filter box rebuilds the list model from the map
 * keys. Select, a double click, Cancel and closing the window all call close, which hides the
 * dialog and lets getEmailAddress return the selections field.
 */
package valnolia;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class EmailAddressFinder extends JDialog {

    Data_Supplier_List suppliers = Data_Supplier_List.get_Pointer();
    Data_Client_List customers = Data_Client_List.get_Pointer();
    Data_User_Settings user = Data_User_Settings.get_Pointer();
    JLabel jL_Filter = new JLabel("Search Filter");
    JTextField jTFFilter = new JTextField();
    DefaultListModel model = new DefaultListModel();
    JList jLEmails = new JList();
    JScrollPane jSP = new JScrollPane();
    JButton jB_OK = new JButton("Select");
    JButton jB_Cancel = new JButton("Cancel");
    /**
     * Stays an empty array unless Select or a double click replaces it with the map values of the
     * chosen rows.
     */
    Object[] selections = new Object[0];
    String currentFilter = "";
    /**
     * Keys are the row texts shown in the list and values are what a selection returns; a TreeMap
     * keeps the keys sorted, so rows appear in alphabetical order, and a repeated row text keeps
     * only the last value put.
     */
    TreeMap tm = new TreeMap();
    JLabel jL_RptType = new JLabel("Label 1: ");
    JLabel jL_SearchAdv = new JLabel("Type in one or more word(s) or partial word(s) to filter your contacts.");

    public EmailAddressFinder(Dialog parent) {
        super(parent, true);
        jLEmails.setModel(model);
        jLEmails.setVisible(true);
        jLEmails.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jLEmails.setVisibleRowCount(-1);
        jLEmails.setFont(new Font("Dialog", 0, 11));
        jLEmails.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                ListClicked(e);
            }
        });

        jSP.setVisible(true);
        jSP.setSize(405, 300);
        jSP.setLocation(5, 50);
        jSP.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jSP.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        jSP.getViewport().add(jLEmails);
        getContentPane().add(jSP);

        jTFFilter.setVisible(true);
        jTFFilter.setLocation(105, 25);
        jTFFilter.setSize(100, 20);
        getContentPane().add(jTFFilter);
        jTFFilter.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e) {
            }
            public void keyPressed(KeyEvent e) {
            }
            // Filtering runs on key release, when the field text already includes the effect of
            // the key.
            public void keyReleased(KeyEvent e){

                String s = jTFFilter.getText();

                if (s == null) return;
                setFilter(s);
            }
        });

        jL_Filter.setVisible(true);
        jL_Filter.setSize(95, 20);
        jL_Filter.setLocation(5, 25);
        jL_Filter.setHorizontalAlignment(JLabel.RIGHT);
        getContentPane().add(jL_Filter);

        jL_SearchAdv.setVisible(true);
        jL_SearchAdv.setSize(405, 20);
        jL_SearchAdv.setLocation(5, 5);
        jL_SearchAdv.setHorizontalAlignment(JLabel.LEFT);;
        jL_SearchAdv.setFont(new Font("Dialog", 0, 10));
        getContentPane().add(jL_SearchAdv);


        jB_OK.setVisible(true);
        jB_OK.setSize(90, 25);
        jB_OK.setLocation(110, 355);
        getContentPane().add(jB_OK);
        jB_OK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // getSelectedValues gives the displayed row texts; each is swapped in place for
                // its map value, so the caller receives lookup values, not row labels.
                selections = jLEmails.getSelectedValues();
                for(int i = 0; i < selections.length; i++) {
                   selections[i] = tm.get(selections[i]);
                }
                close();
            }
        });

        jB_Cancel.setVisible(true);
        jB_Cancel.setSize(90, 25);
        jB_Cancel.setLocation(220, 355);
        getContentPane().add(jB_Cancel);
        jB_Cancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });

        // Closing from the title bar also goes through close and leaves selections as it was.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e){
                close();
           }
        });

        // loadData must fill the map before setFilter("") lists it; setVisible comes last because,
        // for this modal dialog, it does not return until close hides it.
        this.loadData();
        this.setFilter("");
        this.setTitle("Email Address Finder");
        // A null layout keeps the fixed sizes and locations given to each component above.
        this.setLayout(null);
        this.setSize(420, 420);
        this.setResizable(true);
        this.setLocationRelativeTo(parent);
        this.setVisible(true);
    }

    /**
     * Only a click count above one confirms; a single click only changes the selection.
     */
    public void ListClicked(MouseEvent evt) {
        if(evt.getClickCount() > 1) {

            selections = jLEmails.getSelectedValues();
            for(int i = 0; i < selections.length; i++) {
               selections[i] = tm.get(selections[i]);
            }
            close();
        }
    }

    /**
     * Each row text starts with its source kind and the lowercased name, with the company appended
     * after a comma when non-empty, followed by elements 1 and 0 of the record. For suppliers and
     * customers the stored value is that same name text; for users it is the lowercased email.
     */
    public void loadData(){
        String name;
        String company;
        String text;

        for(int i = 0; i < suppliers.supplier_List.size(); i++){
            Vector bVec = (Vector)(suppliers.supplier_List.elementAt(i));
            name = bVec.elementAt(12).toString().toLowerCase();
            company = bVec.elementAt(13).toString().toLowerCase();
            if(!company.equals("")){
                name = name + ", " + company;
            }

            text = "Supplier - " + name + " - " + bVec.elementAt(1).toString() + " - " + bVec.elementAt(0).toString();
            String lookupEmail = name;
            tm.put(text, lookupEmail);
        }

        for(int i = 0; i < customers.client_List.size(); i++){
            Vector bVec = (Vector)(customers.client_List.elementAt(i));
            name = bVec.elementAt(11).toString().toLowerCase();
            company = bVec.elementAt(14).toString().toLowerCase();
            if(!company.equals("")){
                name = name + ", " + company;
            }

            text = "Customer - " + name + " - " + bVec.elementAt(1).toString() + " - " + bVec.elementAt(0).toString();
            String lookupEmail = name;
            tm.put(text, lookupEmail);
        }

        // Each "user" node of the user list gives one row, keyed by its email and name.
        Vector v = new Vector();
        v = user.networkdata.usersListData.findOccurancesOf("user", v);
        for(int kl = 0; kl < v.size(); kl++)  {
            ParseXML userrec = (ParseXML)(v.elementAt(kl));
            String email = userrec.getValueOfFirstSubNode("email").toLowerCase();
            String lookupData = "User - " + email + " - " + userrec.getValueOfFirstSubNode("name");
            tm.put(lookupData, email);
        }

    }

    /**
     * Every space-separated word of the lowercased filter must appear in a row's lowercased text
     * for the row to stay; for example "Jo Sm" becomes "jo" and "sm", so "Customer - john smith -
     * ..." stays. A filter of only spaces yields no words, so every row passes.
     */
    public void setFilter(String filter){

        currentFilter = filter.toLowerCase();
        Vector words = new Vector();
        StringTokenizer token = new StringTokenizer(currentFilter, " ", false);

        while(token.hasMoreTokens()){
            words.add(token.nextToken());
        }

        // An empty filter skips the word test and lists every key in map order.
        if(!filter.equals("")){

            model.clear();
            String test;

            Iterator it = tm.keySet().iterator();
            Object lookupString;
            boolean isFound = true;

            while(it.hasNext()){
                lookupString = (it.next());
                isFound = true;
                test = lookupString.toString();
                for(int i = 0; i < words.size(); i++){
                    if(test.toLowerCase().indexOf(words.get(i).toString()) < 0) {
                        isFound = false;
                        break;
                    }
                }
                if(isFound){
                    model.addElement(test);
                }
            }
        }else{
            model.clear();
            Iterator it = tm.keySet().iterator();
            Object lookupString;
            while(it.hasNext()){
                lookupString =  (it.next());
                model.addElement(lookupString.toString());
            }
        }
    }

    /**
     * Hiding the dialog releases the setVisible call blocked in the constructor.
     */
    public void close(){
        this.setVisible(false);
        this.setModal(false);
    }

    /**
     * Returns once the user leaves the dialog: one value per chosen row, or an empty array on
     * Cancel, window close or Select with nothing selected.
     */
    public static Object[] getEmailAddress(Dialog parent){
         EmailAddressFinder searchDialog = new EmailAddressFinder(parent);
         return searchDialog.selections;
    }

}
