package valnolia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 *  Window listener for the supplier synchronization dialog.
 */
class AcctSynch_DialogWindowListener extends WindowAdapter
{

  //
  // Class Data Members
  //

  // Our calling dialog.
  private final AcctSynch_Dialog frame;

  //
  // Methods
  //

  /**
   *  Constructor sets up the calling dialog.
   */
  AcctSynch_DialogWindowListener(AcctSynch_Dialog f)
  {
    // Closing from the title bar acts like Cancel, so the parent's flags are left untouched.
    frame = f;
  }

  /**
   *  Trap the old windowClosing action.
   */
  public void windowClosing(WindowEvent e)
  {
     // Hide this dialog.
     frame.setVisible(false);

     // Get rid of this dialog.
     frame.dispose();
  }
}
