/*
 * A modal dialog for editing the enterprise network name. The text field is prefilled from the
 * user's enterprise data. OK writes the text back, calls saveAndUnlock on the network data and
 * disposes the dialog. Closing the window disposes it without writing anything.
 */
package valnolia;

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
import javax.swing.JTextField;

// Dialog to set network name
public class Net_AdminMisc_Dialog extends JDialog {
  JButton jButton_OK = new JButton("OK");
  JLabel jLabel_name = new JLabel("Enterprise Name", JLabel.RIGHT);
  JTextField name_Field = new JTextField();
  Data_User_Settings user=Data_User_Settings.get_Pointer();
  public Net_AdminMisc_Dialog(Dialog parent){ 
    super(Global.getParentFrame(parent),true);  //boolean will not allow click to parent 
    jButton_OK.setVisible(true);
    jButton_OK.setSize(new Dimension(100,30));
    jButton_OK.setLocation(new Point(355,20));  
    jLabel_name.setSize(new Dimension(110, 20));
    jLabel_name.setLocation(new Point(10, 30));
    jLabel_name.setVisible(true);
    name_Field.setVisible(true);
    name_Field.setSize(new Dimension(200, 20));
    name_Field.setLocation(new Point(125, 30));
    name_Field.setText(user.networkdata.enterpriseData.getStringValue("netname"));
    this.setLocation(new Point(0,0));  
    // Because there is no layout manager, every component needs the explicit size and location set
    // above.
    this.getContentPane().setLayout(null);//to use absolute positioning
    this.setTitle("Set Network Name");
    this.getContentPane().add(jButton_OK);
    this.getContentPane().add(jLabel_name);
    this.getContentPane().add(name_Field);
    // The width of 472 leaves room for the OK button, which ends at x 455 (355 plus 100).
    this.setSize(new Dimension(472, 100));
    jButton_OK.addActionListener(new ActionListener() { 
      public void actionPerformed(ActionEvent e) {jButton_OKMouseClicked();}}); 
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e){
        thisWindowClosing();
      }
    }); 
    name_Field.setText(user.networkdata.enterpriseData.getStringValue("netname"));
    this.setResizable(false);
    // This replaces the 0,0 location set earlier, so the dialog opens centred over its parent.
    setLocationRelativeTo(parent);
  }
  /**
   * This path does not call setValue or saveAndUnlock, so any edits in the field are dropped.
   */
  void thisWindowClosing() {
    setVisible(false);      
    dispose();     
  }
  //OK pushbutton pressed
  public void jButton_OKMouseClicked() {
    // The field text is stored first so that saveAndUnlock writes the new value. The dialog is
    // hidden and disposed only after both calls return.
    user.networkdata.enterpriseData.setValue("netName",name_Field.getText());
    user.networkdata.saveAndUnlock();
    setVisible(false);         
    dispose();
  }
}
