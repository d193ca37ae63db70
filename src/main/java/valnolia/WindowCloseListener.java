/*
 * Routes the closing event of a Generic_YesNo_Dialog to that dialog's thisWindowClosing, which
 * hides and disposes it.
 */
package valnolia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
  private final Generic_YesNo_Dialog dialog;
  WindowCloseListener(Generic_YesNo_Dialog d) { dialog = d; }
  public void windowClosing(WindowEvent e) { dialog.thisWindowClosing(e); }
}
