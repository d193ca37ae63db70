/*
 * Shows a dialog that lists existing template names in a one-column table, lets the user type a
 * name or pick one, and then writes the text of the caller's spec area under that name. The nested
 * model fills the dialog's temps_List with sorted names while the table is being built, and the
 * table reads its rows straight from that shared Vector. A selection listener keeps selectedRow in
 * step with the table, and a click copies the selected name into the text field. Save passes the
 * field text and the spec text to write_Template. The caller's text area must be passed in,
 * because only its text is saved.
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
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class Template_SaveAs_Dialog extends JDialog {

   JButton jButton_SaveAs = new JButton();
   JButton jButton_Cancel = new JButton();
   JScrollPane jScrollPane_Temp_List = new JScrollPane();
   JTable jTable_Temp_List = new JTable();
   JLabel jLabel_Name = new JLabel();
   JTextArea jLabel_Instructions = new JTextArea();
   /**
    * Placeholder area: the constructor replaces it with the caller's area after initComponents,
    * and only that replacement's text is saved.
    */
   JTextArea quick_Spec = new JTextArea();
   JTextField jTextField_Temp_Name = new JTextField();
   /**
    * Template names shown in the table, kept in ascending String.compareTo order by
    * Temp_List_Model, which uses this Vector directly as its row data.
    */
   Vector temps_List = new Vector();
   /**
    * Row index last reported by the selection listener, or -1 when the selection is empty;
    * initComponents selects row 0, so it holds 0 once the dialog is built.
    */
   int selectedRow = 0;
   Data_User_Settings user;

   public Template_SaveAs_Dialog(Dialog parent, boolean modal, JTextArea Quick_Spec) {
      super(Global.getParentFrame(parent), modal);
      user = Data_User_Settings.get_Pointer();
      try {
         // initComponents runs first so the table model can load the names; if it throws, the
         // catch below prints the trace, the remaining steps are skipped and quick_Spec stays the
         // empty placeholder, leaving a partly built dialog.
         initComponents();
         quick_Spec = Quick_Spec;
         this.setResizable(false);
         //Center the dialog over the application.
         this.setLocationRelativeTo(parent);
      } catch (Exception exc) {
         System.out.println("exception caught: ");
         exc.printStackTrace();
      }

   }

   /**
    * Builds and lays out the dialog's components.
    */
   public void initComponents() throws Exception {

      // Building the model fills temps_List as a side effect, so the table has its rows before the
      // selection is set at the end of this method.
      jTable_Temp_List.setModel(new Temp_List_Model(this));
      jTable_Temp_List.setVisible(true);
      jTable_Temp_List.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      jTable_Temp_List.setIntercellSpacing(new Dimension(0, 0));
      jTable_Temp_List.setShowVerticalLines(false);
      jTable_Temp_List.setShowHorizontalLines(false);


      jButton_SaveAs.setToolTipText("Click to save your specification as a template.");
      jButton_SaveAs.setVisible(true);
      jButton_SaveAs.setSize(new Dimension(110, 30));
      jButton_SaveAs.setText("Save");
      // The Save button sits at the left of the bottom row and Cancel 200 pixels to its right,
      // both 110 by 30.
      jButton_SaveAs.setLocation(new Point(15, 390));

      jButton_Cancel.setToolTipText("Cancel save as template operation");
      jButton_Cancel.setVisible(true);
      jButton_Cancel.setSize(new Dimension(110, 30));
      jButton_Cancel.setText("Cancel");
      jButton_Cancel.setLocation(new Point(215, 390));

      jScrollPane_Temp_List.setSize(new Dimension(310, 270));
      jScrollPane_Temp_List.setVerticalScrollBarPolicy(
              JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      jScrollPane_Temp_List.setLocation(new Point(15, 15));
      jScrollPane_Temp_List.setVisible(true);
      jScrollPane_Temp_List.setHorizontalScrollBarPolicy(
              JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

      jTextField_Temp_Name.setSize(new Dimension(210, 20));
      jTextField_Temp_Name.setLocation(new Point(115, 360));
      jTextField_Temp_Name.setVisible(true);

      jLabel_Name.setSize(new Dimension(100, 20));
      jLabel_Name.setLocation(new Point(15, 360));
      jLabel_Name.setVisible(true);
      jLabel_Name.setHorizontalAlignment(SwingConstants.RIGHT);
      jLabel_Name.setFont(new Font("dialog", 0, 10));
      jLabel_Name.setText("Template Name: ");

      jLabel_Instructions.setLineWrap(true);
      jLabel_Instructions.setWrapStyleWord(true);
      jLabel_Instructions.setEditable(false);
      jLabel_Instructions.setFont(new Font("Dialog", 0, 10));
      jLabel_Instructions.setForeground(new Color(0xff2222));
      jLabel_Instructions.setBackground(new Color(0xcccccc));
      jLabel_Instructions.setSize(new Dimension(310, 50));
      jLabel_Instructions.setLocation(new Point(15, 300));
      jLabel_Instructions.setVisible(true);
      jLabel_Instructions.setText("  Type a name for your new template in the box below and then click "
              + "the \"Save\" button to add your new spec template.");

      this.setLocation(new Point(0, 0));

      // With a null layout every component keeps the absolute size and location set above: the
      // list is at the top, the instructions at y 300, the name row at y 360 and the buttons at y
      // 390, inside a 350 by 470 dialog.
      this.getContentPane().setLayout(null);
      this.setTitle("Save Job Specifications as a Template");


      EtchedBorder borderEtched1 = new EtchedBorder();
      jLabel_Instructions.setBorder(borderEtched1);

      //add the components
      jScrollPane_Temp_List.getViewport().add(jTable_Temp_List);
      this.getContentPane().add(jScrollPane_Temp_List);
      this.getContentPane().add(jButton_SaveAs);
      this.getContentPane().add(jButton_Cancel);
      this.getContentPane().add(jLabel_Instructions);
      this.getContentPane().add(jTextField_Temp_Name);
      this.getContentPane().add(jLabel_Name);

      this.setSize(new Dimension(350, 470));

      jButton_SaveAs.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent e) {
            jButton_SaveAsMouseClicked(e);
         }
      });

      jButton_Cancel.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent e) {
            jButton_CancelMouseClicked(e);
         }
      });

      // Closing from the window frame hides and disposes the dialog like Cancel, so nothing is
      // written.
      addWindowListener(new WindowAdapter() {

         public void windowClosing(WindowEvent e) {
            thisWindowClosing(e);
         }
      });

      jTable_Temp_List.addMouseListener(new MouseAdapter() {

         public void mouseClicked(MouseEvent e) {
            jTable_Temp_ListMouseClicked(e);
         }
      });

      ListSelectionModel rowSM = jTable_Temp_List.getSelectionModel();
      rowSM.addListSelectionListener(new ListSelectionListener() {
         // Stores the newly selected row so the click and save handlers need not query the table;
         // during a drag the model sends adjusting events, and these are skipped so only the
         // settled selection is kept.
         public void valueChanged(ListSelectionEvent e) {
            //Ignore extra messages.
            if (e.getValueIsAdjusting()) {
               return;
            }

            ListSelectionModel lsm =
                    (ListSelectionModel) e.getSource();
            if (lsm.isSelectionEmpty()) {
               selectedRow = -1;
            } else {
               selectedRow = lsm.getMinSelectionIndex();
            }
         }
      });

      //Set selection to row 0
      rowSM.setSelectionInterval(0, 0);
   }

   public void addNotify() {
      super.addNotify();
   }

   void thisWindowClosing(WindowEvent e) {
      this.setVisible(false);
      this.dispose();
   }

   //Closes the dialog without saving.
   public void jButton_CancelMouseClicked(ActionEvent e) {
      this.setVisible(false);
      this.dispose();
   }

   // on mouse click, copy the selected template name into the name field
   public void jTable_Temp_ListMouseClicked(MouseEvent e) {
      // Any click that leaves a row selected copies the name; the table changes its selection on
      // mouse press, so selectedRow already points at the clicked row.
      int count = e.getClickCount();
      // selectedRow indexes temps_List directly, which works because the table shows that Vector
      // row for row, with no sorting or filtering.
      if (count > 0 && selectedRow >= 0) {
         String selected_Name = (String) temps_List.elementAt(selectedRow);
         jTextField_Temp_Name.setText(selected_Name);
      }
   }

   //Saves the specifications as a template under the entered name and reports the result.
   public void jButton_SaveAsMouseClicked(ActionEvent e) {

      // Only an empty field is refused, so a name made only of spaces passes; this path returns
      // without closing, so the user can type a name and try again.
      if (jTextField_Temp_Name.getText().length() == 0) //checks if anything was specified in the window
      {
         JOptionPane.showMessageDialog(this, "You need to enter a name for"
                 + " the new template.",
                 "Save Error", JOptionPane.ERROR_MESSAGE);
         return;
      }
      String spec = quick_Spec.getText();//get the text out of the quick_spec window.

      // The field text is passed unchanged as the template name.
      boolean result = write_Template(jTextField_Temp_Name.getText(), spec);

      spec = ""; //clear out the temporarily used string 'spec';

      // The spec variable is reused to hold the message; in either case one information dialog is
      // shown and the dialog then closes, so a failed save is not retried here.
      if (result) {
         spec = "You job specification has been saved as template: "
                 + jTextField_Temp_Name.getText() + "  ";
      } else {
         spec = "Unable to save your template.\nPlease try again and if "
                 + "the problem persists\ncall Example Vendor customer support.";
      }

      JOptionPane optionPane = new JOptionPane();
      optionPane.showMessageDialog(this, spec, "Save As Confirmation",
              JOptionPane.INFORMATION_MESSAGE);


      this.setVisible(false);
      this.dispose();

   }

   /**
    * This opens the file and writes the new template to it.
    */
   public boolean write_Template(String File_name, String spec) {
      // Returns whatever writeString reports; any exception from building the Virtualfile or from
      // writing is caught here, shown as an error naming the file, printed, and turned into false,
      // so the caller then shows its own failure message as well.
      try {
         String Datafile_Name = File_name;
         Virtualfile VF = new Virtualfile(3, Datafile_Name); //get file

         return (VF.writeString(spec)); //write file
      } catch (Exception e) {
         JOptionPane.showMessageDialog(this, "File " + File_name + " not found.",
                 null, JOptionPane.ERROR_MESSAGE);
         System.out.println(e);
         return false;
      }
   }

   /**
    * Extends the AbstractTableModel and is used by the JTable.
    */
   protected static class Temp_List_Model extends AbstractTableModel {

      /**
       * Holds the single column title, so the table has exactly one column.
       */
      Vector columnNames;
      /**
       * The model keeps no rows of its own; all row data lives in the owner's temps_List.
       */
      private final Template_SaveAs_Dialog owner;

      /**
       * Loads the template names, sorted, into the owner's list.
       */
      Temp_List_Model(Template_SaveAs_Dialog owner) {
         this.owner = owner;
         columnNames = new Vector();
         columnNames.addElement("Templates List");
         String[] TempNames = null;
         try {
            // If the listing throws or returns null, the constructor returns early, leaving
            // temps_List empty and the table without rows.
            TempNames = new Virtualfile(10, "tpl", 1).getFileNames();
            if (TempNames == null) {
               return;
            }
         } catch (Exception e) {
            return;
         }


         //add file names to a Vector
         String filename = null;
         boolean order_not_found = true;
         int index = 0;

         // Insertion sort: each name, with its last four characters dropped (job1.tpl becomes
         // job1), is placed before the first entry it compares lower than, or at the end. Example:
         // with [b, d] and c.tpl, c is not below b at index 0 but is below d at index 1, so the
         // list becomes [b, c, d]. String.compareTo is case sensitive with capitals first, and an
         // equal name lands after its duplicate.
         for (int i = 0; i < TempNames.length; i++) {
            filename = TempNames[i];
            //compare each file name against the others and insert each name in sequence
            index = 0;
            order_not_found = true;
            // The loop always ends, because index grows by one each pass until it reaches the list
            // size, where the name is appended.
            do {
               if (index >= owner.temps_List.size()) {
                  //create new entry in the order
                  owner.temps_List.addElement(filename.substring(0, (filename.length() - 4)));
                  order_not_found = false;
               } else if (filename.substring(0, (filename.length() - 4)).compareTo((String) owner.temps_List.elementAt(index)) < 0) {
                  //add filename to position index
                  owner.temps_List.insertElementAt(filename.substring(0, (filename.length() - 4)), index);
                  order_not_found = false;
               }
               index = index + 1;
            } while (order_not_found);

         }
      }

      protected Vector get_ColumnNames() {
         return columnNames;
      }

      /**
       * Retruns the number of columns.
       */
      public int getColumnCount() {
         return columnNames.size();
      }

      /**
       * Returns the number of rows.
       */
      public int getRowCount() {
         // The row count follows temps_List, so the table shows exactly the sorted names.
         return owner.temps_List.size();
      }

      /**
       * Returns the names of the columns.
       */
      public String getColumnName(int col) {
         return (String) columnNames.elementAt(col);
      }

      /**
       * Returns the value in a Cell.
       */
      public Object getValueAt(int row, int col) {
         // The column argument is ignored because there is only one column; row indexes temps_List
         // directly.
         return owner.temps_List.elementAt(row);
      }

      /**
       * Returns the class for a cell.
       */
      public Class getColumnClass(int col) {

         // Uses row 0's value, so it reports String while the list has entries.
         return getValueAt(0, col).getClass();
      }

      public boolean isCellEditable(int row, int col) {  //Not editable
         // A table passes column indexes of zero or more, so this returns false and every cell is
         // read-only.
         if (col < 0) {
            return true;
         } else {
            return false;
         }
      }
   }    //class TableModel  ends

}    //class Template_SaveAs_Dialog ends
