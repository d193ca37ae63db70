/*
 * Holds a date as separate month, day and two-digit year strings, filled by parsing text in one of
 * three layouts or from a java.util.Date, and writes it back as slash-separated text or a
 * MySQL-style date. The external layout depends on the seventh character of the shared user
 * settings' generalflags: 'Y' puts the day first, both when parsing and in getExternalDate.
 */
package valnolia;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class P3Date
{
    public static final int INTERNALFMT     = 0;
    public static final int EXTERNALFMT     = 1;
    public static final int MYSQLFMT        = 2; // in the format 2008-01-29

    String mm;
    String dd;
    String yy;
    Data_User_Settings user = Data_User_Settings.get_Pointer();
    
    public boolean isvalid = false;

    /**
     * Splits dt at '/' or '-' into up to three parts, and any missing part stays empty. An unknown
     * fmt leaves isvalid false and mm, dd and yy null.
     */
    public P3Date( String dt , int fmt )
    {
        char[] ac           = dt.toCharArray();
        int len             = dt.length();
        String s1 = "";
        String s2 = "";
        String s3 = "";
        
        int i = 0;
        
        while ( i < len && !(ac[ i ] == '/' || ac[ i ] == '-') ) s1 += ac[ i++ ];
        if ( i < len ) i++;
        while ( i < len && !(ac[ i ] == '/' || ac[ i ] == '-') ) s2 += ac[ i++ ];
        if ( i < len ) i++;
        while ( i < len && !(ac[ i ] == '/' || ac[ i ] == '-') ) s3 += ac[ i++ ];
        
        if ( fmt ==INTERNALFMT )
        {
            isvalid = true;
            mm = s1;
            dd = s2;
            yy = s3;
        }
        else
        {
            if ( fmt ==EXTERNALFMT )
            {
                isvalid = true;
                if ( user.generalflags.charAt( 6 ) == 'Y' )
                {
                    mm = s2;
                    dd = s1;
                    yy = s3;
                }
                else
                {
                    mm = s1;
                    dd = s2;
                    yy = s3;
                }
            }
            else
                if ( fmt ==MYSQLFMT )
                {
                    isvalid = true;
                    // Drops the century, so "2008-01-29" gives yy "08", mm "01" and dd "29", the
                    // same two-digit year the other layouts hold.
                    s1 = s1.substring( 2 ); 
                    mm = s2;
                    dd = s3;
                    yy = s1;
                }
        }
    }
    public P3Date( java.util.Date d )
    {
	Calendar cal = Calendar.getInstance( Locale.US );
    	cal.setTime( d );

    	dd = Integer.toString( cal.get( Calendar.DAY_OF_MONTH ));
    	// Calendar months count from 0, so January gives 0 + 1 = 1.
    	mm = Integer.toString( cal.get( Calendar.MONTH ) + 1 );
    	yy = Integer.toString( cal.get( Calendar.YEAR ));
    	// Keeps the last two digits, so 2008 becomes "08".
    	yy = yy.substring( yy.length() - 2 );

    	isvalid = true;
    }
    public String getExternalDate()
    {
        String temp = "";
        if (  user.generalflags.charAt( 6 ) != 'Y' )
        {
            temp = mm+"/"+dd+"/"+yy;
        }else
        {
            temp = dd+"/"+mm+"/"+yy;
        }
        return temp;
    }
    public String getInternalDate()
    {
        String temp = "";
        temp = mm+"/"+dd+"/"+yy;
        return temp;
    }
    /**
     * Pads a single-digit month and day and puts "20" before the year: mm "1", dd "5", yy "08"
     * gives "2008-01-05". Returns an empty string when isvalid is false.
     */
    public String getMySqlformat(){
       String returnstring = "";
       
       if ( isvalid) {
           returnstring += "20" + yy + "-"; 
           if (mm.length() == 1){
               returnstring += "0" + mm +"-";
           } else {
               returnstring += mm + "-";
           }
           if (dd.length() == 1){
               returnstring += "0" + dd ;
           } else {
               returnstring += dd ;
           }
       }
          
       return returnstring;
    }
}
