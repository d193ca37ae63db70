package valnolia;

import java.awt.Component;
import java.awt.Image;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;

public class P3Util
{
public void P3Util()
{
}
//***************
//*** promote numeric characters from a mixed string	, to a string of only digits and at most one dot
 public static String cleanNumberString(String s) {
	// Only the first dot is kept and later dots are dropped, so "a1.2.3b" gives "1.23". Empty
	// input gives "".
	boolean dotOK=true;
	char[] schars = s.toCharArray();
	char[] rchars = new char[schars.length];
	int ln=0;
	for (int j=0;j<rchars.length;j++) {
		if (Character.isDigit(schars[j])) {
			rchars[ln++]=schars[j];
			continue;
		}	
		if (dotOK & (schars[j]=='.')) {
			rchars[ln++]=schars[j];
			dotOK=false;  // so not more than one dot 
		}
	}
	return (new String(rchars,0,ln));
 }	
//**************
//** take a string of characters and raise any numbers to the front, and return them as a string with commas
public static  String cvtintstr2commas(String s)
{
	String rval="";
	double ans=0.0;
	NumberFormat nf=NumberFormat.getInstance(Locale.US);
	// The number is cleaned first because parsing the raw mixed text fails. Anything that cannot
	// be parsed, such as an empty result, becomes 0 and formats as "0". For example, "$1234.5"
	// gives "1,234.5".
	String tochck=cleanNumberString(s);  // clean it first, parsing the mixed string fails
	try {
			ans=nf.parse(tochck).doubleValue();
		}
	catch (Exception e2) {ans=0.0;}
	try 
		{
		rval=nf.format(ans);
		} 
	catch (Exception e1){}
	return (rval);
}
//**************
// get a file extension from the full file name
public static String getExtension(File f) 
{
    String ext = null;
    String s = f.getName();

    int i = s.lastIndexOf('.');

    // Returns null when there is no dot, when the only dot is the first character (".profile"), or
    // when the name ends in a dot. "Photo.JPG" gives "jpg".
    if (i > 0 &&  i < s.length() - 1) {
        ext = s.substring(i+1).toLowerCase();
    }
    return ext;
}
	
//-------------------------------------
// given a string, center it in a line width chars wide, padd on each side with char ch
 public static String centerInLineOf(String strtoctr, int width, String padch)
{
	// The left pad rounds down and the right pad rounds up, so "abc" in width 10 gets 3 left and 4
	// right. A string wider than width gets no padding and is not cut.
	return(
		makePad((width-strtoctr.length())/2,padch)+
		strtoctr+
		makePad(((width-strtoctr.length()+1)/2),padch)+
		"\n");
}	
// take a string and pad it with characters out to width, then add a crlf
  public static String  leftInLineOf(String strtoctr, int width, String padch)
{
	// If the string is already wider than width, the pad count is negative and no padding is
	// added. The line ends with a single "\n".
	return(
		strtoctr+
		makePad((width-strtoctr.length()),padch)+
		"\n");
}
// return a padstring of required length using the supplied char
 public static  String  makePad(int cnt, String padch)
{
	String rval="";
	for (int j=0;j<cnt;j++) {rval+=padch;}
	return(rval);
}
//*******************************
// convert a string to an integer with the default locale number format, 0 if it can't be parsed
 public static int  stringToInt(String strtoconv)
{
	int rval=0;
	NumberFormat nf=NumberFormat.getNumberInstance();
    try  {
		// Uses the default locale, and the parse stops at the first character it can't use.
		// intValue drops the fraction, so "12.9" gives 12.
		rval=nf.parse(strtoconv).intValue();
   	 } 
    catch (Exception pe1){}
	return(rval);		
}
 /**
  * Reads only the leading ASCII digits and stops at the first other character, so "42abc" gives
  * 42, and "-5" or "" give 0.
  */
 public static int  stoi(String s)
{
 	char c;
 	int rval=0;
 
 	for (int j=0;j<s.length();j++) 
 	{
 		c=s.charAt(j);
 		if (c<'0' | c>'9') return(rval);
 		rval=(rval*10)+(c-    '0');
 	}
 
 	return(rval);
 }
		
 public static  String curdatetime()
{
       Date d1=new Date();
       // Twelve digits with a two-digit year in the default time zone, for example 240101093000.
       SimpleDateFormat sdf=new SimpleDateFormat("yyMMddHHmmss");
      return(sdf.format(d1));
}

//******************************
// take a byte and provide the 2 hexadecimal character representation
static public String b2HexChar(byte b)
{
	char c2;
	String s="";
	// The byte is sign-extended, so the shift is masked to 4 bits. Adding 7 skips from ':' to 'A',
	// giving uppercase digits: -1 gives "FF" and 10 gives "0A".
	c2=(char)(((b>>4)&0x0F)+'0');
	if (c2>'9') c2+=7;
	s+=c2;
	c2=(char)((b&0x0F)+'0');
	if (c2>'9') c2+=7;
	s+=c2;
	return(s);
}
//********************************
 public static  String make_net_safe_text(String text)
{
	return(convert2URL(text));
}
//**********************************
 public static  String convert_from_net_safe_text(String text)
{
	byte[] tbytes=text.getBytes();
	byte[] b = new byte[1];
	int sl=tbytes.length;
	int j;
	byte htext;
	byte ltext;
	StringBuffer sb= new StringBuffer();
	for (j=0;j<sl;j++) 
	{
		// "%%" decodes to a single '%'. '+' is left as it is and not turned into a space.
		if (tbytes[j]=='%') {
			// convert next 2 hex characters to a byte and append string
			j++;
			if (tbytes[j]=='%') {
				// double % is just a real %
				sb.append('%');
				continue;
			}
			htext=tbytes[j++];
			ltext=tbytes[j];		 
			// A letter digit is its low 4 bits plus 9, so 'B' (0x42) and 'b' (0x62) both give 11,
			// which shifts to 0xB0.
			htext=(byte)(htext>'9'?((htext&0x0F)+9)<<4:(htext&0x0F)<<4);
			ltext=(byte)(ltext>'9'?(ltext&0x0F)+9:ltext&0x0F);
			b[0]=(byte)(htext|ltext);
			sb.append(new String(b));
			} else {
			b[0]=tbytes[j];
			sb.append(new String(b));
				}
		}
	return(sb.toString());
}
//*************************
static public String convert2URL(String toconvert)
{
	String rval="";
	try {
    	// Spaces become '+'. UTF-8 is always supported, so the catch is not reached and "" is only
    	// the fallback.
    	rval= URLEncoder.encode(toconvert,"UTF-8");
	} catch (java.io.UnsupportedEncodingException usee) {
		;
	}
	return (rval);
}
//**********************************************
// convert a stream of bytes to the enhanced URL safe version
 public static  String convert2URL(byte [] buffer)
	{
	// Keeps the same characters as URLEncoder: letters, digits and . - * _. A space becomes '+',
	// and every other byte becomes %XX in uppercase hex, so byte 0xE9 gives "%E9".
	StringBuffer sb=new  StringBuffer();
	int ch=0;
	char c;
	boolean ckd;

	byte[] bar=buffer;
	for (int k=0;k<buffer.length;k++) 
	{
		ckd=false;
		c=(char)bar[k];
		// A negative byte cast to char lands far above 'z', so it always falls through to the %XX
		// branch.
		if ('0'<=c & c<='9') ckd=true; 
		if ('A'<=c & c<='Z') ckd=true; 
		if ('a'<=c & c<='z') ckd=true;
		if (c=='.' | c=='-' | c=='*' | c=='_') ckd=true;
		if (ckd) sb.append(c);
		else if (c==32) sb.append('+');
		else
		  {
		  sb.append("%");
		  sb.append(b2HexChar(bar[k]));
	  	  }
	}
	return (sb.toString());
	}

//***********************************
// keep only the digits and dots of the string
// THIS DOES NOT ALLOW FOR - SIGNS, FOR EXPONENTS, OR ANY OTHER STUFF. GOT TO BE NUMBERS, AND DOTS

  public static String cleanNumberText(String s)
{
	int ln=0;
	char[] schars=s.toCharArray();
	char[] rchars=new char[schars.length];

	// Unlike cleanNumberString, every dot is kept: "1.2.3" stays "1.2.3".
	for (int j=0;j<rchars.length;j++) 
	{
		if (Character.isDigit(schars[j]) | schars[j]=='.') 
		{
			rchars[ln]=schars[j];
			ln++;	
		}	
	}
	return(new String(rchars,0,ln));
}
// take the text and hand back only the digits, first dot and % sign, rest is tossed
 public static String cleanNumberTextandpercent(String s)
{
	char[] schars=s.toCharArray();
	String sbld="";
	boolean gotdot=false;
	for (int j=0;j<s.length();j++) 
	{
		if (Character.isDigit(schars[j])) sbld+=schars[j];
		// Returns at the first '%', which is kept, so "12.5% of 3" gives "12.5%".
		if (schars[j]=='%') return(sbld+schars[j]);
			 
		if ((schars[j]=='.')	& !gotdot) {  // before % sign	
			gotdot=true;
			sbld+=schars[j];
			}
	}
	return(new String(sbld));
}

//***************************
// load the supplied combo box with the supplied string list
 public static void stuffComboBox(JComboBox jcb,String[] sl)
{
	jcb.removeAllItems();
	for (int j=0;j<sl.length;j++) 
	{
		jcb.addItem(sl[j]);	
	}
}
//*********************************
// convert a string to xml safe data, insert entity codes, etc'
 public static String makxmldatastr(String s)
{
	byte[] stxt=s.getBytes();
	String rstr="";
	int a;
	byte[] prnt=new byte[1];
	for (int j=0;j<stxt.length;j++) 
	{
		// Each encoded byte above 127 becomes its own numeric reference holding the byte's value.
		// A line feed becomes "&#10;" plus a real newline.
		a=stxt[j]&255;  // as unsigned value
		switch (a) {
			case (10) : rstr+="&#10;\n"; continue;
			case (13) : rstr+="&#13;"; continue;
			case (34) : rstr+="&quot;"; continue;
			case (38) : rstr+="&amp;"; continue;    //&
			case (39) : rstr+="&apos;"; continue;   //'
			case (60) : rstr+="&lt;"; continue;	   //<
			case (62) : rstr+="&gt;"; continue;   //>
			} // switch
		if (a>127) {
			rstr+="&#"+a+";";
			continue;	
		}
		prnt[0]=(byte)a;	
		rstr+=new String(prnt);
	} // for
	return(rstr);
}
//*****************************
// take a string and insert a CRLF after each period if needed
 public static String addCRLFAfterPeriod(String s)
{
	// After each period a "\n" is added and the character right after the period is skipped, so
	// "A. B." gives "A.\nB.\n". Text with no period, or whose only period is last, comes back
	// unchanged.
	int strlen=s.length();
	String retval=s;
	int perloc=s.indexOf(".");
	if ((perloc>=strlen-1) | (perloc<0)) 
		return(retval);
		
	// period is in string already
        
	retval=s.substring(0,perloc+1)+"\n";
	String rem=s.substring(perloc+2);  // skip on chars in retval and period
	while((perloc>=0) & (rem.length()>0)) 
	{
		perloc=rem.indexOf(".");
		// A negative perloc makes the while condition false, so this continue ends the loop.
		if (perloc<0) { retval+=rem; continue; }
		retval+=rem.substring(0,perloc+1)+"\n";
		if ((perloc+2)<rem.length()) { // saves exceptions
			 rem=rem.substring(perloc+2);
			 continue;
		} else rem="";
	}
	return(retval);
}
//****************************
// get the time since 1970 jan 1st in seconds, add addval sec, convert number to hex string
static public String gettimestringashex(int addval)
{
	// These are seconds since the epoch, and Long.toHexString writes lowercase hex.
	// getFileCreationDate reads these strings back as 8 hex digits.
	Long atime=new Long((new Date()).getTime()/1000);
	Long othertodo=new Long(atime+addval);
	String prmstr=Long.toHexString(othertodo);
	return(prmstr);
}
//****************************
// take a name with an 8 digit hex time and figure out what the time from 1/1/1970 in seconds is
 static public Date getFileCreationDate(String newdivname)
{
	// The 8 characters just before the last period are read as hex seconds. "ab5f5e1000.txt" gives
	// 0x5f5e1000, which is 1600000000 seconds.
	int priddlocs=0;  // number of periods in the name
	int earoffile=0;  // position of the last period
	Date fcd=null;
	// works cause 8 digit hex is good forever
	for (int j=0;j<newdivname.length();j++) {
		if (newdivname.charAt(j)=='.') {
			// have a period delimiter
			priddlocs++;
			earoffile=j;
			}
		}	
	String crhexstr="";
	if (priddlocs==0) {
		// no periods
		if (earoffile<8) return(new Date(0));
		crhexstr=newdivname.substring(earoffile-8);
		}
	else {
		// 8 digit created date just before the last period
		if (earoffile<8) return(new Date(0));
		crhexstr=newdivname.substring(earoffile-8,earoffile);
		}
	int crl=crhexstr.length();
	if (crl<8 | crl>8) return(new Date(0));
	long cell;
	try { cell=Long.parseLong(crhexstr,16); } catch (NumberFormatException nfe) { return(new Date(0)); }
	fcd=new Date(cell*1000);
	return(fcd);	
}		

// build the sys info string - super safe approach	
static public String buildSysinfo()
{
	// Each property is read in its own try, so one that fails adds "z" and the rest are still
	// read. The result is "-os-version-java".
	String sysinfo="-";
	try { sysinfo+=System.getProperty("os.name","")+"-";} catch (Exception sp5){sysinfo+="z";}
	try {sysinfo+=System.getProperty("os.version","")+"-";} catch (Exception se6){sysinfo+="z";}
	try {sysinfo+=System.getProperty("java.version","");} catch (Exception se7){sysinfo+="z";}
	return(sysinfo);
}	
//********************
// try and get an image from the resource location
 static public Image getJarImage(String subdirfileloc, Component pindexcomponnet)
 {
 	Image pimage2=null;
	if (Global.isApplet)  {
   	     // An applet resolves the image from the classpath root through its own class, which is
   	     // why the path has a leading slash. Otherwise the system class loader is used, with no
   	     // slash.
   	     pimage2=new ImageIcon(
                    Global.ourapplet.getClass().getResource("/"+subdirfileloc)).getImage();
   	     return(pimage2);
   	 	}
	else {
		 return(pindexcomponnet.getToolkit().getImage(ClassLoader.getSystemResource(subdirfileloc)));
	        } // else
     } // method
} // class
