/*
 * Dialog that asks for one line of text and leaves the outcome in TextSelection: OK stores the
 * typed text cut to 40 characters, while Cancel or closing the window leave it empty. Components
 * are placed by absolute coordinates in a null layout, and every exit path hides and then disposes
 * the dialog. For a modal instance, callers read TextSelection once setVisible(true) returns.
 */
package valnolia;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;

/**
 * The purpose of this class is to provide a dialog to show the user a
 *   text entry dialog and to get a line of text from him.
 *
 */


public class TextInputDialog extends JDialog {

   // Variables
   JButton  jButtonOK            = new JButton();
   JButton  jButtonCANCEL        = new JButton();
   JLabel   jLabelText           = new JLabel();
   JTextArea jTextArea_Input     = new JTextArea();
   /**
    * Result read by callers; it starts empty and stays empty unless OK is pressed.
    */
   public String  TextSelection  = "";
   JDialog          ourinst      = null;     // pointer to the instance of this dialog
   Dialog           parent       = null;     // pointer to parent dialog




   // Constructor
   public TextInputDialog(Dialog f, boolean modal) {
      // Delegates with an empty title and an empty label text.
      this(f, modal, "", "");
   }

   // Constructor
   public TextInputDialog(Dialog f, boolean modal, String title, String lbl) {
      // The owner window comes from Global.getParentFrame(f), not from f itself.
      super(Global.getParentFrame(f), modal);
      ourinst          = this;
      parent           = f;
      TextSelection    = "";
      initComponents(title, lbl);
      setResizable(false);
      // Runs after initComponents, so it replaces the setLocation(0, 0) made there.
      setLocationRelativeTo(f);
   }

   // Setup the Components
   void initComponents(String title, String lbl) {

      // Fixed 375x150 size; with the null layout set below, each component needs its own size and
      // location or it will not show.
      setSize(new Dimension(375, 150));

      jButtonOK.setVisible(true);
      jButtonOK.setSize(new Dimension(100, 30));
      jButtonOK.setText("Ok");
      jButtonOK.setLocation(new Point(25, 75));

      jButtonCANCEL.setVisible(true);
      jButtonCANCEL.setSize(new Dimension(100, 30));
      jButtonCANCEL.setText("Cancel");
      jButtonCANCEL.setLocation(new Point(250, 75));

      jLabelText.setSize(new Dimension(325, 20));
      jLabelText.setLocation(new Point(25, 10));
      jLabelText.setVisible(true);

      jLabelText.setText(lbl);

      jTextArea_Input.setSize(new Dimension(325, 20));
      jTextArea_Input.setLocation(new Point(25, 30));
      jTextArea_Input.setVisible(true);
      jTextArea_Input.setBackground(Color.white);
      jTextArea_Input.setColumns(40);
      jTextArea_Input.setLineWrap(false);
      setLocation(new Point(0, 0));

      getContentPane().setLayout(null);
      setTitle(title);
      getContentPane().add(jButtonOK);
      getContentPane().add(jButtonCANCEL);
      getContentPane().add(jLabelText);
      getContentPane().add(jTextArea_Input);

      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            // Closing the window counts as a cancel.
            TextSelection = "";
            setVisible(false);
            dispose();
         }
      });


      jButtonCANCEL.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent event) {
            TextSelection = "";
            setVisible(false);
            dispose();
         }
      });

      jButtonOK.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            // Example: 45 typed characters are stored as their first 40.
            TextSelection  = jTextArea_Input.getText();
            // keep at most 40 characters
            if (TextSelection.length() > 40)
              TextSelection = TextSelection.substring(0, 40);
            // Hiding the dialog before disposing it lets a modal setVisible call in the caller
            // return.
            setVisible(false);
            dispose();
         }
      });

   }

}
