/*
 * Forwards window-closing events to the dialog's thisWindowClosing, so the close box takes the
 * same path as Cancel.
 */
package valnolia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class Job_Gen_Inst_Dialog_Window_Listener extends WindowAdapter
{
   private final Job_Gen_Inst_Dialog adaptee;
   Job_Gen_Inst_Dialog_Window_Listener(Job_Gen_Inst_Dialog adaptee)
   {this.adaptee = adaptee;
   }
   public void windowClosing(WindowEvent e)
   {adaptee.thisWindowClosing(e);}
}
