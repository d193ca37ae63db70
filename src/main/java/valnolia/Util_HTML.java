/*
 * Builds HTML fragments for a three-column report table: heading and subheading rows, label,
 * amount and symbol lines, and note rows, wrapped by tableEnclose. Every row's style comes from
 * HTMLfontstyle, which reads the public static base font size on each call. Address blocks are
 * joined from optional parts with addsep and addBR, which drop empty parts, and makhtmldatastr
 * escapes text for HTML. getBrandingFile looks for an image in the user's job directory.
 */
package valnolia;

import java.io.File;

public class Util_HTML {

     // HTML code.
    	private static Util_HTML util_HTML = new Util_HTML();
        public static int htmlbasefontsize = 10;
        public static String BGCOLOR1 = "#DDDDDD"; // for headings
        public static String BGCOLOR2 = "#FFFFFF";
        /**
         * bgctag is computed once, at class load, so later changes to BGCOLOR1 do not reach it.
         */
        public static String bgctag = "bgcolor='"+BGCOLOR1+"'";

  		/**
  		 * User settings are fetched once, when the class loads.
  		 */
  		public static Data_User_Settings user = Data_User_Settings.get_Pointer();

  		protected Util_HTML() {}
  		public static Util_HTML getPointer()    {
		    return util_HTML;
		}

        /**
         * Tries fileName plus ".jpg", then ".gif", and returns the first that exists, or an empty
         * string if neither does. The name is appended to the directory string directly, so the
         * directory must already end with a separator.
         */
        public static String getBrandingFile(String fileName) {
        	String filename = "";
   			String defaultfile = user.getJobDirectory()+fileName;
			String defaultfilejpg = defaultfile+".jpg";
			File f = new File(defaultfilejpg);
			if (f.exists()) {
				return defaultfilejpg;
			}
			String defaultfilegif2 = defaultfile+".gif";
			File f2 = new File(defaultfilegif2);
			if (f2.exists()) {
				return defaultfilegif2;
			}
			return filename;
  		}

		/**
		 * tr is compared with equals, so it must not be null. With base size 10, the default
		 * prefix uses 12pt.
		 */
		public static String outHeading(String s, String tr) {
				String ret = "<TR "+bgctag+HTMLfontstyle(2)+" >"
				+"<TD colspan='3' ><B>";
				if (!tr.equals("")) {
					ret = tr; // a caller-supplied row prefix replaces the default one
				}
				ret += s +"</B></TD></TR>\n";
				return ret;
	  	}
	  	public static String outSubHeading(String s, String tr) {
				String ret = "<TR "+HTMLfontstyle(1)+" >"
				+		"<TD></TD><TD colspan='2' >";
				if (!tr.equals("")) {
					ret = tr; // a caller-supplied row prefix replaces the default one
				}
				ret += s +"</TD></TR>\n";
				return ret;
	  	}
		/**
		 * Label, amount and symbol go in without escaping; only outNote escapes its text.
		 */
		public static String outLine(String ftlabel, String ftamt, String ftsym) {
				return "<TR valign='TOP' "+HTMLfontstyle(0)+" >"
				+		"<TD>&nbsp;"+ftlabel+"</TD>"
				+		"<TD align=\"RIGHT\">"+ftamt+"</TD>"
				+		"<TD><B>"+ftsym+"</B></TD></TR>\n";
	  	}
		public static String outLine(String ftlabel, String ftamt, String ftsym, int ftsize) {
				return "<TR valign='TOP' "+HTMLfontstyle(ftsize)+" >"
				+		"<TD><B>&nbsp;"+ftlabel+"</B></TD>"
				+		"<TD align=\"RIGHT\">"+ftamt+"</TD>"
				+		"<TD><B>"+ftsym+"</B></TD></TR>\n";
	  	}
		/**
		 * Both texts are escaped, with newlines turned into <BR>, and the first column is left
		 * empty.
		 */
		public static String outNote(String s, String sn) {
				return "<TR valign='TOP' "+HTMLfontstyle(0)+" >"
				+		"<TD></TD>"
				+		"<TD align='RIGHT'>"+makhtmldatastr(s,true)+"</TD>"
				+		"<TD><B>"+makhtmldatastr(sn,true)+"</B></TD></TR>\n";
	  	}
        public static String tableEnclose(String s) {
				String ret= "<TABLE cellpadding='2' cellspacing='0'>\n"
						+s
						+"</TABLE>\n";
				return ret;
	  	}

      /**
       * Empty parts add nothing. City "C" with an empty state gives "C<BR>". city2 "X", empty
       * state2, zip "Z" and empty country give "X  Z<BR>". Title, phone, fax and notes each add a
       * line only when non-empty.
       */
      public static String composeAddress(String city, String state,
            String title, String address1, String address2,
            String city2, String state2,
            String zip, String country,
            String phone, String fax, String notes) {
			String t;
			t = "";
			if (!title.equals("")) {
				t = t + "<font "+HTMLfontstyle(4)+" >"+
					title+"</font><BR>";
			}
			t = t + addBR(addsep(city,", ",state))
	        + addBR(address1)
	        + addBR(address2)
	        + addBR(addsep(addsep(addsep(city2,", ",state2),"  ",zip),"  ",country));
			if (!phone.equals("")) {
				t = t + "Phone: " + phone+"<BR>";
			}
			if (!fax.equals("")) {
				t = t + "<B>Fax: " + fax+"</B><BR>";
			}
			if (!notes.equals("")) {
				t = t + notes + "<BR>";
			}
			return t;
      }
		/**
		 * The separator appears only when both sides are non-empty: ("", ", ", "S") gives "S".
		 */
		public static String addsep(String s1, String sep, String s2) {
			String t = "";
			if (!s1.equals("")) {
				t = s1;
		        if (!s2.equals(""))   {
					t = t + sep + s2;
		        }
			} else {
				t = s2;
			}
			return t;
		}
        public static String addBR(String s1) {
			if (!s1.equals("")) {
				return s1 + "<BR>";
			} else {
				return "";
			}
		}

		/** converts a string to one that is suitable
		 * for a html attribute or data field by encoding any
		 * special characters such as & " < > \n and bytes above 127.
		 */
		public static String makhtmldatastr(String s, boolean html) {
			// Works byte by byte on the platform default encoding, so a character stored in
			// several bytes becomes one &#n; reference per byte above 127.
			byte[] cb = new byte[1];
			String chtml = "";
			byte[] cifr = s.getBytes();
			for(int i = 0; i < cifr.length; i++) {
		        // converts signed to unsigned using the 255 mask
				int c = cifr[i] & 0x00FF;
				switch (c) {
					case '"':
						chtml = chtml+"&quot;";
						break;
					case '&':
						chtml = chtml+"&amp;";
						break;
					case '<':
						chtml = chtml+"&lt;";
						break;
					case '>':
						chtml = chtml+"&gt;";
						break;
					case '\n':
						if (html) {
							chtml = chtml+"<BR>\n";
							break;
						}
						// fall through: the newline is kept as is
					default:
						if (c > 127) {
							chtml = chtml+"&#"+c+";";
						} else {
							cb[0] = (byte)c;
							chtml = chtml+new String(cb);
						}
						break;
				}
			}
			return chtml;
		}

     	/**
     	 * The size is the base plus add: with base 10, add 2 gives "font-size: 12pt".
     	 */
     	public static String HTMLfontstyle (int add) {
              return "style=\"font-family: Arial, Helvetica, san-serif;font-size: "+(htmlbasefontsize+add)+"pt\" ";
  	    }

}
