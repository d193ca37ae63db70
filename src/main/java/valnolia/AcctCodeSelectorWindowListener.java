package valnolia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  Window listener for the accounting code selector.
 */
class AcctCodeSelectorWindowListener extends WindowAdapter
{

  //
  // Class Data Members
  //

  // Our calling dialog.
  private final AcctCodeSelector frame;

  //
  // Methods
  //

  /**
   *  Constructor sets up the calling dialog.
   */
  AcctCodeSelectorWindowListener(AcctCodeSelector f)
  {
    // The dialog is kept so windowClosing can clear Itemselection as Cancel does, then hide and
    // dispose it. EMailOut is left as it was.
    frame = f;
  }

  /**
   *  Trap the old windowClosing action.
   */
  public void windowClosing(WindowEvent e)
  {
     // Exit with no changes.
     frame.Itemselection = "";

     // Hide this dialog.
     frame.setVisible(false);

     // Get rid of this dialog
     frame.dispose();
  }
}
