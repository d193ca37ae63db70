/*
 * Cell renderer that shows a date in the user's chosen format and colors it against today's value:
 * red when more than a day in the past, green when in the future, black otherwise.
 */
package valnolia;

import java.awt.Color;
import java.awt.Font;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * <p>Title: ValnoLia - Calendar</p>
 * <p>Description: Calendar cells are color-coded depending on amount of time relative to now</p>
 *
 */
public class Util_Calendar_CellRend extends DefaultTableCellRenderer {
  // Variables
  Color pastDueColor = new Color( 223,0,0 );
  Color okColor      = new Color( 0,194,0 );
  Color nonColor     = new Color( 0,0,0 );
  /**
   * Equals 86,400,000, one day in milliseconds.
   */
  long  daylength    = 1000 * 60 * 60 * 24;
  long  diff;

  Data_User_Settings user = Data_User_Settings.get_Pointer();
  Util_P3Dates       up3d = Util_P3Dates.getInstance();

  public Util_Calendar_CellRend() {
    setFont(new Font("Dialog", Font.BOLD, 10));
  }

  public void setValue(Object value) {
    String date = value.toString();
    try {
      setText(user.dateFormat(date));  // dis-play date as user has specified (universal date)

      diff = 0;
      try {
        diff = up3d.get_Value(date);
      }
      catch (IllegalArgumentException ile) {
        ile.printStackTrace();
      }
      // A zero value, whether from a parse failure or from the date itself, gets black text.
      if (diff != 0) {
        diff = diff - up3d.get_Todays_Value();
        if(diff < 0 - daylength)
          setForeground(pastDueColor);
        else if(diff > 0)
          setForeground(okColor);
        else
          setForeground(nonColor);
      } else {
        setForeground(nonColor);
      }
    }
    catch (Exception e) {
      // If formatting or anything else throws, the raw string is shown in black.
      setText(date);
      setForeground(nonColor);
    }
  }
}
