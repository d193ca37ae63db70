/*
 * Shows a dialog that lists the stored job specification templates and lets the user rename or
 * delete one. The table model's constructor reads the template file names once, cuts off their
 * four-character extension and fills the dialog's shared temps_List in sorted order. The model
 * then serves every row straight from that vector. A selection listener keeps selectedRow in step
 * with the table, and a click copies the chosen name into the name box. The Rename and Delete
 * handlers act on the file through Virtualfile, then change temps_List and notify the model so the
 * table repaints.
 */
package valnolia;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * This class handles the Job Specification Templates Management Window
 * 
 */
public class Template_Manager_Dialog extends JDialog {
    JButton jButton_Rename = new JButton();

    JButton jButton_Delete = new JButton();

    JButton jButton_Cancel = new JButton();

    JScrollPane jScrollPane_Temp_List = new JScrollPane();

    JTable jTable_Temp_List = new JTable();

    JLabel jLabel_Name = new JLabel();

    /**
     * A non-editable, word-wrapped JTextArea holds the instructions instead of a JLabel, so
     * several lines of text can wrap inside the fixed 310 by 65 box.
     */
    JTextArea jLabel_Instructions = new JTextArea();

    /**
     * Starts as a fresh text area and is replaced in the constructor by the caller's area, after
     * initComponents has already run.
     */
    JTextArea quick_Spec = new JTextArea();

    JTextField jTextField_Temp_Name = new JTextField();

    /**
     * Template names without extension, in the order shown; a table row number is the index into
     * this vector. Temp_List_Model fills it and reads it for every row, and the rename and delete
     * handlers change it in place.
     */
    Vector temps_List = new Vector();

    /**
     * Index of the selected row, or -1 when nothing is selected; both handlers check for -1 before
     * indexing temps_List.
     */
    int selectedRow = 0;

    Data_User_Settings user = Data_User_Settings.get_Pointer();

    // Constructors:

    public Template_Manager_Dialog(Dialog parent, boolean modal,
            JTextArea quick_Spec) {

        super(Global.getParentFrame(parent), modal);
        // Any exception from building the components is printed and swallowed, so the dialog is
        // still created, possibly without all its parts.
        try {
            initComponents();
            // Assigned after initComponents, so nothing in initComponents sees the caller's text
            // area; it only replaces the field's initial area.
            this.quick_Spec = quick_Spec;
            setResizable(false);
            // Centers the dialog over the parent, which overrides the (0, 0) location set in
            // initComponents.
            setLocationRelativeTo(parent);

        } catch (Exception e) {
            System.out.println("exception caught: ");
            e.printStackTrace();
        }
    }

    // Component initialization
    public void initComponents() throws Exception {

        // Set the table:

        jTable_Temp_List.setModel(new Temp_List_Model(this));
        jTable_Temp_List.setVisible(true);
        // Mode 0 is ListSelectionModel.SINGLE_SELECTION, so at most one template is selected and
        // getMinSelectionIndex in the listener is that row.
        jTable_Temp_List.setSelectionMode(0);
        // Zero spacing and no grid lines make the single column read as a plain list.
        jTable_Temp_List.setIntercellSpacing(new Dimension(0, 0));
        jTable_Temp_List.setShowVerticalLines(false);
        jTable_Temp_List.setShowHorizontalLines(false);

        // Set the Buttons:

        jButton_Delete.setToolTipText("Click to delete the selected template.");
        jButton_Delete.setVisible(true);
        // The null layout set below means every component needs an explicit size and location or
        // it will not appear; the three buttons share one row at y = 390, spaced 105 pixels apart.
        jButton_Delete.setSize(new Dimension(100, 30));
        jButton_Delete.setText("Delete");
        jButton_Delete.setLocation(new Point(120, 390));

        jButton_Rename
                .setToolTipText("Click to rename selected template with name in box.");
        jButton_Rename.setVisible(true);
        jButton_Rename.setSize(new Dimension(100, 30));
        jButton_Rename.setText("Rename");
        jButton_Rename.setLocation(new Point(15, 390));

        jButton_Cancel.setToolTipText("Close this window.");
        jButton_Cancel.setVisible(true);
        jButton_Cancel.setSize(new Dimension(100, 30));
        jButton_Cancel.setText("Close");
        jButton_Cancel.setLocation(new Point(225, 390));

        // Set up the scrollpane for the table:

        jScrollPane_Temp_List.setSize(new Dimension(310, 260));
        // The vertical bar shows even for short lists, and with horizontal scrolling off the one
        // column stays at the viewport width.
        jScrollPane_Temp_List
                .setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane_Temp_List.setLocation(new Point(15, 15));
        jScrollPane_Temp_List.setVisible(true);
        jScrollPane_Temp_List
                .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Now initialize the text box:

        jTextField_Temp_Name.setSize(new Dimension(210, 20));
        jTextField_Temp_Name.setLocation(new Point(115, 360));
        jTextField_Temp_Name.setVisible(true);

        // Now set up the label beside the text box:

        jLabel_Name.setSize(new Dimension(100, 20));
        jLabel_Name.setLocation(new Point(15, 360));
        jLabel_Name.setVisible(true);
        jLabel_Name.setHorizontalAlignment(SwingConstants.RIGHT);
        // Style 0 is Font.PLAIN.
        jLabel_Name.setFont(new Font("dialog", 0, 10));
        jLabel_Name.setText("Template Name: ");

        // Now set up the main instruction box:

        jLabel_Instructions.setSize(new Dimension(310, 65));
        jLabel_Instructions.setLocation(new Point(15, 285));
        jLabel_Instructions.setVisible(true);
        jLabel_Instructions.setLineWrap(true);
        jLabel_Instructions.setWrapStyleWord(true);
        jLabel_Instructions.setEditable(false);
        jLabel_Instructions
                .setText(" To RENAME a template select it, type a new name for it in the\n\r      \"Name\" box below and then click the \"Rename\" button.\n\r  To DELETE a template select it on the list and\n\r      click the \"Delete\" button.");
        jLabel_Instructions.setFont(new Font("Dialog", 0, 10));
        jLabel_Instructions.setForeground(new Color(0xFF2222));
        jLabel_Instructions.setBackground(new Color(0xCCCCCC));

        // Set up the primary window:

        setLocation(new Point(0, 0));
        // Positions set above are absolute within the 350 by 475 size set after the components are
        // added.
        getContentPane().setLayout(null);
        setTitle("Job Specifications Template Manager");

        // put a border on the jlabel:

        EtchedBorder border = new EtchedBorder();
        jLabel_Instructions.setBorder(border);

        // Add the components to the window:

        jScrollPane_Temp_List.getViewport().add(jTable_Temp_List);
        this.getContentPane().add(jScrollPane_Temp_List);
        this.getContentPane().add(jButton_Rename);
        this.getContentPane().add(jButton_Delete);
        this.getContentPane().add(jButton_Cancel);
        this.getContentPane().add(jLabel_Instructions);
        this.getContentPane().add(jTextField_Temp_Name);
        this.getContentPane().add(jLabel_Name);
        setSize(new Dimension(350, 475));

        // Add an action listener for the rename button:

        jButton_Rename.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_RenameMouseClicked(e);
            }
        });

        // Add an action listener for the delete button:

        jButton_Delete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_DeleteMouseClicked(e);
            }
        });

        // Add an action listener for the cancel button:

        jButton_Cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                jButton_CancelMouseClicked(e);
            }
        });

        // Add window listeners
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                thisWindowClosing(e);
            }
        });

        // Add a listener for the table:

        jTable_Temp_List.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A click arrives after the press that changed the selection, so selectedRow
                // already names the clicked row when this runs.
                jTable_Temp_ListMouseClicked(e);
            }
        });

        // table listener:

        ListSelectionModel lsm = jTable_Temp_List.getSelectionModel();

        // The listener is added before the first row is selected at the end of this method, so
        // that selection runs through it and sets selectedRow to 0; with an empty list selectedRow
        // is set to -1 directly, replacing its initial 0.
        lsm.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                //	    Ignore extra messages.
                if (e.getValueIsAdjusting())
                    return;

                // Changes that are still adjusting were skipped above, so selectedRow is set once
                // per settled selection, and an empty selection maps to -1.
                ListSelectionModel lsm = (ListSelectionModel) e.getSource();
                if (lsm.isSelectionEmpty()) {
                    //		no rows are selected
                    selectedRow = -1;
                } else {
                    selectedRow = lsm.getMinSelectionIndex();
                }

            }
        });

        // First guy on the list is hi-lighted:

        if (temps_List.size() > 0)
            lsm.setSelectionInterval(0, 0);
        else
            selectedRow = -1;

    } // end component init

    // ===================================================================================

    // Window listeners:

    void thisWindowClosing(WindowEvent e) {
        // Hiding and then disposing releases the dialog's native resources; the close box and the
        // Close button end the same way.
        setVisible(false);
        dispose();
    }

    // ===================================================================================

    public void jButton_CancelMouseClicked(ActionEvent e) {

        setVisible(false);
        this.dispose();

    }

    // ===================================================================================

    public void jTable_Temp_ListMouseClicked(MouseEvent e) {

        // Copies the selected name into the name box so it can be edited and applied with Rename;
        // with selectedRow at -1 the box is left unchanged.
        if (e.getClickCount() > 0 && selectedRow >= 0) {
            jTextField_Temp_Name.setText((String) temps_List
                    .elementAt(selectedRow));
        }

    }

    // ===================================================================================

    public void jButton_DeleteMouseClicked(ActionEvent e) {

        // A missing selection is reported in an error box and nothing is deleted.
        if (selectedRow < 0) {
            JOptionPane.showMessageDialog(this,
                    "You need to select a template to delete.\n",
                    "Delete Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Else make sure they want to delete this

        String temp_Name = (String) temps_List.elementAt(selectedRow);

        int reply = JOptionPane.showConfirmDialog(this,
                "Are you sure you want to delete this template?\n  "
                        + temp_Name, "Delete Template", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);

        // Only JOptionPane.YES_OPTION goes on to delete.
        if (reply != JOptionPane.YES_OPTION) {
            return; // they chose NO or closed the box
        }

        // Delete from the vf:
        boolean success = false;
        // A false result and an exception from deleteFile are treated the same: success stays
        // false, the list is left alone and the failure message is shown.
        Virtualfile vf = new Virtualfile(3, temp_Name);
        try {
            success = vf.deleteFile();
        } catch (Exception ex) {
            success = false;
            System.out.println(ex);
        }

        String message = "";

        if (success) {
            message = "Template deleted: " + temp_Name
                    + "  ";

        }

        else {
            message = "Unable to delete template. Please try again.\n"
                    + "If the problem persists contact P3 customer support.";
        }

        // Remove the guy from the list:

        if (success) {
            // The vector is changed first and the model notified second, because getRowCount reads
            // the vector size; for example, deleting row 2 of 5 leaves 4 rows, and the old row 3
            // moves to index 2.
            temps_List.removeElementAt(selectedRow);
            ((AbstractTableModel) jTable_Temp_List.getModel()).fireTableRowsDeleted(
                    selectedRow, selectedRow);
        }

        // display message box:

        JOptionPane pane = new JOptionPane();
        pane.showMessageDialog(null, message, "Delete Confirmation",
                JOptionPane.INFORMATION_MESSAGE);

        // Reset after every confirmed attempt, whether it succeeded or failed, so the next Delete
        // or Rename needs a new selection event to set selectedRow again.
        selectedRow = -1;

    }

    // ===================================================================================

    public void jButton_RenameMouseClicked(ActionEvent e) {

        // Make sure they selected a template to rename

        if (selectedRow < 0) {
            JOptionPane.showMessageDialog(this,
                    "You need to select a template to rename.\n",
                    "Rename Error", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Now make sure they typed something in for the new name

        if (jTextField_Temp_Name.getText().length() == 0) {
            // Only an empty box is refused; a name made of spaces has a nonzero length and goes on
            // to renameFile.
            JOptionPane.showMessageDialog(this,
                    "You need to enter a new name.\n", "Rename Error",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Now rename this file: - surround with try-catch.

        String old_Name = (String) temps_List.elementAt(selectedRow);
        // The text is used as typed; nothing here adds an extension or checks it against the other
        // template names.
        String new_Name = jTextField_Temp_Name.getText();
        Virtualfile vf = new Virtualfile(3, old_Name);
        boolean success = false;
        try {
            success = vf.renameFile(new_Name);
        } catch (Exception ex) {
            success = false;
            System.out.println(ex);
        }

        // Display a message box confirming the rename

        String message = "";

        if (success) {
            message = "The selected template has been renamed to: " + new_Name
                    + "  ";

        }

        else {
            message = "Unable to rename template. Please try again.\n"
                    + "If the problem persists, contact P3software customer support.";
        }

        // Now display that the title has been changed:

        if (success) {
            // The new name replaces the old one at the same index and only that row is repainted;
            // the list is not re-sorted, so it can fall out of alphabetical order.
            temps_List.setElementAt(new_Name, selectedRow);
            ((AbstractTableModel) jTable_Temp_List.getModel()).fireTableRowsUpdated(
                    selectedRow, selectedRow);
        }

        // display message box:

        JOptionPane pane = new JOptionPane();
        // Unlike delete, this leaves selectedRow as it is, so the same row stays the target for a
        // further rename or delete.
        pane.showMessageDialog(this, message, "Rename Confirmation",
                JOptionPane.INFORMATION_MESSAGE);

    }

    // Inner Class Defines Table Model:

    protected static class Temp_List_Model extends AbstractTableModel {

        /**
         * Holds one column, named "Templates List", so getColumnCount returns 1.
         */
        Vector columnNames;

        /**
         * The dialog whose temps_List backs every row.
         */
        private final Template_Manager_Dialog owner;

        Temp_List_Model(Template_Manager_Dialog d) {

            owner = d;

            columnNames = new Vector();
            columnNames.addElement("Templates List");

            String files[] = null;

            // Get the user file names list:

            Virtualfile vf = null;
            // If getFileNames returns null or anything throws, the constructor returns early and
            // temps_List stays empty, giving a table with no rows.
            try {
                vf = new Virtualfile(10, "tpl", 1);
                files = vf.getFileNames();
                if (files == null)
                    return;
            } catch (Exception ex) {
                return;
            }

            // Insert each name, without its extension, in sorted order:

            int i = 0;
            for (i = 0; i < files.length; i++) {

                String name = files[i];
                // Each raw file name, with its extension, is printed to standard output as it is
                // read.
                System.out.println("Name: " + name);
                boolean done = false;
                int j = 0;
                // Worked example: files b.tpl, a.tpl, c.tpl. "b" goes into the empty list, "a"
                // compares less than "b" and is inserted at 0, and "c" is less than neither, so it
                // is appended at j = 2, giving a, b, c. An equal name is not less than its match,
                // so a duplicate lands after it.
                while ((done == false)) {

                    // The extension is dropped by cutting the last four characters, so "Quote.tpl"
                    // is stored as "Quote". Each name goes in before the first stored entry it
                    // compares less than, or at the end if there is none. The comparison uses the
                    // name without its extension, like the stored names.
                    if (j >= d.temps_List.size()) {
                        d.temps_List
                                .addElement(name.substring(0, name.length() - 4));
                        done = true;
                    } else if (name.substring(0, name.length() - 4)
                            .compareTo((String) (d.temps_List.elementAt(j))) < 0) {
                        d.temps_List.insertElementAt(
                                name.substring(0, name.length() - 4), j);
                        done = true;
                    }
                    // j still advances after an insert, but done stops the loop before the next
                    // pass.
                    j = j + 1;
                }

            }

        } // end of temps list model constructor

        // Properties:

        protected Vector get_ColumnNames() {
            return columnNames;
        }

        // Methods:

        public int getColumnCount() {
            // col count:
            return columnNames.size();
        }

        /**
         * Reads the owner's vector on each call, so rows added or removed there show up once the
         * table is notified.
         */
        public int getRowCount() {
            // row count:
            return owner.temps_List.size();
        }

        public String getColumnName(int column) {
            return (String) columnNames.elementAt(column);
        }

        public Object getValueAt(int row, int column) {

            // The column index is ignored: there is one column, and each row is just the name at
            // that index.
            return owner.temps_List.elementAt(row);

        }

        /**
         * Reports the class of row 0's value, which is a String for the names stored here.
         */
        public Class getColumnClass(int column) {
            // class of each column:

            return getValueAt(0, column).getClass();
        }

        /**
         * The table never passes a negative column index, so every real cell answers false and no
         * name can be edited in place; renaming goes through the Rename button.
         */
        public boolean isCellEditable(int row, int column) {

            if (column < 0) {
                return true;
            }

            else {
                return false;
            }
        }
    }
}
