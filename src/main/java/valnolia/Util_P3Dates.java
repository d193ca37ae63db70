package valnolia;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JOptionPane;

/**
 * class Util_P3Dates handles the conversions of date and time to server ready
 * text and back as well as getting the date and date time in several pre-defined formats.
 * Use the static $getInstance() method to obtain the object pointer.
 * 
 */
public class Util_P3Dates {
	private static final Util_P3Dates p3Dates = new Util_P3Dates(); //this is the only instance
	/**
	 * text and value are shared scratch fields that the methods overwrite and return.
	 */
	private static String text;
	private static long value;
	private static Calendar cal = Calendar.getInstance(Locale.US);
	/**
	 * SHORT US style is month first with a two-digit year, and is used both to parse and to
	 * format.
	 */
	private static DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.US);
	/**
	 * These shared instances go to callers, and SimpleDateFormat keeps state while formatting, so
	 * use them from one thread.
	 */
	static public SimpleDateFormat simpleUSDateFormat = new SimpleDateFormat ("M/d/yyyy h:mm:ss a");
	static public SimpleDateFormat simpleEURDateFormat = new SimpleDateFormat ("d/M/yyyy h:mm:ss a");
	/**
		sets the calendar used by the date format.
	*/
	private static void Util_P3Dates() {
		df.setCalendar(cal);
	}

	/**
	* returns a copy of c set to the start (00:00:00.000) or the end (23:59:59.999) of its day
	*/
	static Calendar dayBound(Calendar c, boolean end) {
		Calendar d = (Calendar)c.clone();
		d.set(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH), end ? 23 : 0, end ? 59 : 0, end ? 59 : 0);
		d.set(Calendar.MILLISECOND, end ? 999 : 0);
		return d;
	}

	/**
	* returns the object pointer to the only instance of this class
	*/
	protected static Util_P3Dates getInstance() {
		return p3Dates;
	}
	
	/**
	* returns today's date and time millisecond value based on the US locale
	*/
	protected static long get_Todays_Value() {
		cal = Calendar.getInstance(Locale.US); //must be reset each time we call since static
		value = cal.getTime().getTime(); // get today's Gregorian Calendar translated to millisecond value
		return value;
	}
	
	/**
	* returns the millisecond value based on the US locale parse of the passed String
	*/
	protected static long get_Value(String date) throws IllegalArgumentException {
		try {
			// An empty string means today. A null date throws inside the try and leads to the
			// dialog.
			if (date.equals("")) return get_Todays_Value();
			value = df.parse(date).getTime();
			return value;					
		} catch (Exception pe) {
			String[] s = {"try again","set to today"};
			// With a custom option array the result is the button index, so NO_OPTION (1) is "set
			// to today". "try again" or closing the dialog throws.
			if ( JOptionPane.showOptionDialog(null, "I was unable to interpert your input \"" + date + "\" as a date.\n" +
							"Please click OK to try again or Cancel to enter today's date in proper format.",
								"Parsing error", 3, JOptionPane.WARNING_MESSAGE, null,s,s[0])==JOptionPane.NO_OPTION )
				return get_Todays_Value();
			else throw new IllegalArgumentException("Could not parse input date string");
		}
	}
	
	/**
	* returns today's date text based on the US Localed DateFormat
	*/
	protected static String get_Todays_Text() {
		text = get_Text( get_Todays_Value() );
		return text;
	}
	
	/**
	* returns the date text based on the US Localed DateFormat of the passed millisecond value
	*/
	protected static String get_Text(long milliseconds) {
		text = df.format(new Date(milliseconds));
		return text;
	}

	/**
	* returns US Localed DateFormat text of the passed server date (without time)
	*/
	//
        // convert_SQL_To_Short: convert sql date in a yyyy-mm-dd format to Locale (US) format
	//
        protected static String convert_SQL_To_Short(String sqlDate) {
			// Input must be in yyyy-[m]m-[d]d form; otherwise valueOf throws
			// IllegalArgumentException to the caller.
			text = df.format(java.sql.Date.valueOf(sqlDate));
			return text;
	}

	protected static String convert_SQLTIMESTAMP_To_Short(Timestamp ts){
		if (ts == null) return "";
		text = df.format(ts);
		return text;
	}

        //
        // convert_Short_To_SQL: convert short date to yyyy-mm-dd date
        // First a millisecond is calculated from the passed date parameter.
        // This value is then used to get an SQL date.
        protected static String convert_Short_To_SQL(String short_date) throws Exception {
			try {
				// get_Value may show the dialog first; its IllegalArgumentException passes through
				// unchanged.
				text = new java.sql.Date( get_Value(short_date) ).toString();
				return text;
			} catch (Exception e) { throw e; }
         }
		 
	 //custom formatter
	public static SimpleDateFormat getSimpleDateFormat(char locale){
		// 'Y' selects day-first; every other character selects month-first.
		switch (locale) {
			case 'Y':
				return simpleEURDateFormat;
                    default:
				return simpleUSDateFormat;
		}
	}
	public static String getDateTimeString(char locale) {
		SimpleDateFormat sdf = Util_P3Dates.getSimpleDateFormat(locale);
        String ret = sdf.format(new java.util.Date());
        return ret;
  } 
}
