/*
 * Supplies the proxy user name and password held in the shared user settings. A static counter
 * lets only the first request succeed; later requests get null until p3init resets the counter.
 */
package valnolia;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class P3Authenticator extends Authenticator
{
  static int authretry = 0;
  static boolean firsttime = true;
  protected void p3init()
  {
    authretry = 0;
  }
  protected PasswordAuthentication getPasswordAuthentication() 
  {
    PasswordAuthentication x;

    authretry++;
    if (authretry > 1)
      return null;
    
    if (firsttime)
    {
      P3Authenticator.firsttime = false;
    }
    Data_User_Settings userSettings = Data_User_Settings.get_Pointer();
    x = new PasswordAuthentication(userSettings.proxy_ID,userSettings.proxy_Password.toCharArray());
    return x;
  }  
}
