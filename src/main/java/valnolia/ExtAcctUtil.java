/*
 * Shows an open-error message box. A message containing Global.jniext.openerror() asks the user to
 * start the program; otherwise the text up to ten characters past "0x" becomes the title.
 */
package valnolia;

import javax.swing.JOptionPane;

public class ExtAcctUtil {

  public ExtAcctUtil()
  {
  }
  
  public static void doOpenError(String msg)
  {
    if(msg.indexOf(Global.jniext.openerror())>=0)
    {
      JOptionPane.showMessageDialog(null, "Please Start External Accounting Program.", "Open Error", JOptionPane.INFORMATION_MESSAGE);
    }
    else
    {
      String label = "Open Error";
      String tmsg  = msg;
      int i = msg.indexOf("0x");
      if(i>=0)
      {
        // For example, "Err 0x12345678 rest." gives i=4, the title "Err 0x12345678" and the body "
        // rest.".
        label = msg.substring(0, i+10);
        tmsg  = msg.substring(i+10);
        tmsg  = P3Util.addCRLFAfterPeriod(tmsg);
      }
      JOptionPane.showMessageDialog(null, tmsg, label, JOptionPane.INFORMATION_MESSAGE);
    }
    
  }

}
