/*
 * Watches the press comparison dialog's window. On open, while activation_this is set, it shows
 * courtesy note 4 if position 4 of the user's dontShow string is Y, then clears activation_this so
 * later opens skip the note. Closing the window is handed to the dialog's own thisWindowClosing.
 */
package valnolia;

class Job_Press_Comp_Dialog_Listener extends java.awt.event.WindowAdapter
{
    /**
     *Creates the listener for the given press comparison dialog.
     *@param jpcd the Job_Press_Comp_Dialog that contains the listener
     */
	
    private final Job_Press_Comp_Dialog  outer;

    Job_Press_Comp_Dialog_Listener (Job_Press_Comp_Dialog jpcd){
        outer = jpcd;
    }
    
    public void windowOpened(java.awt.event.WindowEvent evt){
        if (outer.activation_this == null){
            return;
        }
       String dontShow = outer.user.dontShow;
       Data_User_Settings user = outer.user;
       if(dontShow.charAt(4)=='Y'){
           Courtesy_Note_Dialog cnd = new Courtesy_Note_Dialog(4,outer.activation_this,true);
           cnd.setModal(true);
           cnd.setVisible(true);
           Global.osxKludge();
       }
       outer.activation_this = null;
    }

    public void windowClosing(java.awt.event.WindowEvent evt)
    {
       outer.thisWindowClosing(evt);
  }
}
