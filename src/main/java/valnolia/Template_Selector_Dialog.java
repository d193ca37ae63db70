/*
 * Shows a dialog that lists saved template names in a one-column table and, on Insert or a double
 * click, appends the chosen template's text to the caller's spec text area. The nested model fills
 * the shared temps_List with sorted names while the table is being built, and a selection listener
 * tracks selectedRow. jButton_InsertMouseClicked reads the template through read_Template, joins
 * it to the area's text with carriage returns removed, moves the caret and closes the dialog. The
 * caller's text area must be passed in, since it is both read and overwritten.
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
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class Template_Selector_Dialog extends JDialog {

   JButton jButton_Insert = new JButton();
   JButton jButton_Cancel = new JButton();
   JScrollPane jScrollPane_Temp_List = new JScrollPane();
   JTable jTable_Temp_List = new JTable();
   JTextArea jLabel_Instructions = new JTextArea();
   /**
    * Placeholder area: replaced after initComponents by the caller's area, which Insert reads and
    * overwrites.
    */
   JTextArea quick_Spec = new JTextArea();
   /**
    * Template names in the order the model sorts them; table rows map one to one onto this Vector.
    */
   Vector temps_List = new Vector();
   Data_User_Settings user;
   /**
    * Starts at -1, but initComponents selects row 0, which sets it to 0 through the listener even
    * when the list is empty; Insert checks it against the list size before reading.
    */
   int selectedRow = -1;

   public Template_Selector_Dialog(Dialog parent,
           boolean modal, JTextArea Quick_Spec) {
      super(Global.getParentFrame(parent), modal);
      user = Data_User_Settings.get_Pointer();
      try {
         // initComponents runs first so the model can load the names; if it throws, the trace is
         // printed, the remaining steps are skipped and quick_Spec stays the placeholder.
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

      // Building the model fills temps_List, so the rows exist before row 0 is selected at the end
      // of this method.
      jTable_Temp_List.setModel(new Temp_List_Model(this));
      jTable_Temp_List.setVisible(true);
      jTable_Temp_List.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      jTable_Temp_List.setIntercellSpacing(new Dimension(0, 0));
      jTable_Temp_List.setShowVerticalLines(false);
      jTable_Temp_List.setShowHorizontalLines(false);


      jButton_Insert.setToolTipText("Click to insert the selected template into"
              + " the job spec ");
      jButton_Insert.setVisible(true);
      jButton_Insert.setSize(new Dimension(110, 30));
      jButton_Insert.setText("Insert");
      jButton_Insert.setLocation(new Point(15, 390));

      jButton_Cancel.setToolTipText("Cancel template selection");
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

      jLabel_Instructions.setLineWrap(true);
      jLabel_Instructions.setWrapStyleWord(true);
      jLabel_Instructions.setEditable(false);
      jLabel_Instructions.setFont(new Font("Dialog", 0, 10));
      jLabel_Instructions.setForeground(new Color(0xff2222));
      jLabel_Instructions.setBackground(new Color(0xcccccc));
      jLabel_Instructions.setSize(new Dimension(310, 80));
      jLabel_Instructions.setLocation(new Point(15, 300));
      jLabel_Instructions.setVisible(true);
      jLabel_Instructions.setText("  To add a template to your job spec click"
              + " on the template and\n\r      then click the \"Insert\" button."
              + "\n\r  To add an additional template to your specification "
              + "use the\n\r      template selector again. The new "
              + "template will be\n\r      inserted at the end of the job "
              + "specification.");

      this.setLocation(new Point(0, 0));

      // With a null layout every component keeps the absolute size and location set above; the
      // instructions box here is 80 pixels tall, filling the space that has no name field in this
      // dialog.
      this.getContentPane().setLayout(null);
      this.setTitle("Template Selector");


      EtchedBorder borderEtched1 = new EtchedBorder();
      jLabel_Instructions.setBorder(borderEtched1);

      //add the components
      jScrollPane_Temp_List.getViewport().add(jTable_Temp_List);
      this.getContentPane().add(jScrollPane_Temp_List);
      this.getContentPane().add(jButton_Insert);
      this.getContentPane().add(jButton_Cancel);
      this.getContentPane().add(jLabel_Instructions);

      this.setSize(new Dimension(350, 470));

      jButton_Insert.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent e) {
            jButton_InsertMouseClicked();
         }
      });

      jButton_Cancel.addActionListener(new ActionListener() {

         public void actionPerformed(ActionEvent e) {
            jButton_CancelMouseClicked(e);
         }
      });

      // Closing from the window frame hides and disposes the dialog without touching the spec
      // area.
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
         // Stores the settled selection for the Insert handler; adjusting events sent during a
         // drag are skipped.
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

//Closes the dialog 
   void thisWindowClosing(WindowEvent e) {
      this.setVisible(false);
      this.dispose();
   }

   //Closes the dialog without inserting a template.
   public void jButton_CancelMouseClicked(ActionEvent e) {
      this.setVisible(false);
      this.dispose();
   }

   // on double click, insert the selected template
   public void jTable_Temp_ListMouseClicked(MouseEvent e) {
      int count = e.getClickCount();
      // The first press of a double click has already changed the selection, so selectedRow points
      // at the clicked row before Insert runs; single clicks only select.
      if (count > 1) {
         jButton_InsertMouseClicked();
      }
   }

   /**
    * This inserts the selected template into the job specification.
    */
   public void jButton_InsertMouseClicked() {
      // Rejects an empty selection (-1) and an index past the end, which occurs when the list is
      // empty but row 0 was still selected at startup; the dialog stays open.
      if (selectedRow < 0 || selectedRow >= temps_List.size()) {
         JOptionPane.showMessageDialog(this, "You must select a template.", "No Template Selected",
                 JOptionPane.ERROR_MESSAGE);
         return;
      }
      // read_Template returns an empty string when the read fails, so the area is then rewritten
      // with only its own text, minus carriage returns, and the dialog still closes.
      String template_string = read_Template((String) temps_List.elementAt(selectedRow));

      String quick_Spec_str = quick_Spec.getText();
      // The old length, counted while any carriage returns are still present, is the base for the
      // caret offset below.
      int text_Length = quick_Spec_str.length();

      int lines_length = quick_Spec_str.concat(template_string).length();
      // eliminate the carrage returns and place the rest in a string
      String new_Quick_Spec_str = "";
      int index = 0;
      // Copies the joined text one character at a time and drops every carriage return (0x0d), so
      // CR LF pairs become a single LF; the result can be shorter than lines_length.
      while (index < (lines_length)) {
         char content = quick_Spec_str.concat(template_string).charAt(index++);
         if (content != 0x0d) {
            new_Quick_Spec_str = new_Quick_Spec_str + content;
         }
      }


      quick_Spec.setText(new_Quick_Spec_str);
      // The template's character count decides where the caret goes. Over 12, it goes 12
      // characters past the old end; otherwise it goes to the end of the inserted text. Example:
      // old text of 100 characters with a 30-character template gives 112, and with a 5-character
      // template gives 105. Removed carriage returns shift these offsets, and Math.min keeps them
      // within the new length.
      int Number_of_lines = template_string.length();
      if (Number_of_lines > 12) {
         quick_Spec.setCaretPosition(Math.min(text_Length + 12, new_Quick_Spec_str.length()));
      } else {
         quick_Spec.setCaretPosition(Math.min(text_Length + (template_string.length()),
                 new_Quick_Spec_str.length()));
      }

      // Focus returns to the spec area so typing continues at the caret once the dialog closes.
      quick_Spec.requestFocus();




      this.setVisible(false);
      this.dispose();

   }

   /**
    * Reads the specified template file and returns the contents.
    * @param file filename of the template to load.
    * @return contents string.
    */
   public String read_Template(String file) {
      Virtualfile VF;
      String contents = "";
      String Datafile_Name = file;
      // The Virtualfile is built outside the try, so only failures in readString are caught below;
      // those show an error naming the template, print the exception and yield an empty string.
      VF = new Virtualfile(3, Datafile_Name);

      try {
         contents = VF.readString();
      } catch (Exception exc) {
         contents = "";
         JOptionPane.showMessageDialog(this, "Exception reading template: " + file + ".",
                 null, JOptionPane.ERROR_MESSAGE);
         System.out.println(exc);
      }
      return contents;

   }

   /**
    * Extends the AbstractTableModel and is used by the JTable.
    */
   protected static class Temp_List_Model extends AbstractTableModel {

      Vector columnNames;
      /**
       * The model keeps no rows of its own; all row data lives in the owner's temps_List.
       */
      final private Template_Selector_Dialog owner;

      /**
       * Loads the template names, sorted, into the owner's list.
       */
      Temp_List_Model(Template_Selector_Dialog owner) {
         this.owner = owner;
         columnNames = new Vector();
         columnNames.addElement("Templates List");
         String[] TempNames = null;
         try {
            // If the listing throws or returns null, the constructor returns early and the table
            // has no rows.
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

         // Insertion sort on names with their last four characters removed (a.tpl becomes a): each
         // goes before the first entry it is lower than under String.compareTo, or at the end.
         // Example: [b, d] plus c gives [b, c, d]. Duplicates are kept after their equals.
         for (int i = 0; i < TempNames.length; i++) {
            filename = TempNames[i];
            //compare each file name against the others and insert each name in sequence
            index = 0;
            order_not_found = true;
            // Ends after at most size + 1 passes, since reaching the list size always appends.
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
         // Only one column exists, so col is ignored and row indexes temps_List.
         return owner.temps_List.elementAt(row);
      }

      /**
       * Returns the class for a cell.
       */
      public Class getColumnClass(int col) {

         // Row 0's value gives the class, String while the list has entries.
         return getValueAt(0, col).getClass();
      }

      public boolean isCellEditable(int row, int col) {  //Not editable
         // A table passes column indexes of zero or more, so this returns false and cells stay
         // read-only.
         if (col < 0) {
            return true;
         } else {
            return false;
         }
      }
   }    //class TableModel  ends

}    //class Temp Selector ends............................................
