/*
 * Overrides Tab traversal from its component: Tab moves focus to jCheckBoxTaxable and Shift+Tab to
 * jButtonOK, while other keys are ignored.
 */
package valnolia;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TabKeyListener extends KeyAdapter
{
    private final Job_Record_Prop_Item_Dlg dlg;

    TabKeyListener (Job_Record_Prop_Item_Dlg dlg) { this.dlg = dlg; }

    @Override
    public void keyPressed (KeyEvent e)
    {
        int key = e.getKeyCode();
        if (key == KeyEvent.VK_TAB)
        {
            if (!e.isShiftDown()) {dlg.jCheckBoxTaxable.requestFocus();}
            else {dlg.jButtonOK.requestFocus();}
        }
    }
}
