/*
 * Shared application state and helpers: static fonts, number formats, unit constants, network
 * settings and flags that other classes read and assign directly, plus utilities for Swing layout,
 * file download, version text and paper tables. The number formats are created by field
 * initializers and then configured when the static field global builds an instance during class
 * loading. Paper weight lists feed getPaperWeightMap, which keys them by display text, while
 * getPaperSizes builds a size list per unit whose first entry is a blank string.
 */
package valnolia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;

public class Global
{
	/**
	 * Every NumberFormat below uses this locale, so formatted numbers use a period as decimal
	 * separator and comma grouping whatever the machine's default locale is.
	 */
	public static final Locale locale = Locale.US;
	public static final int JVMVersion = 3;
	public static final Font D16B = new Font("Dialog", Font.BOLD, 16);
	public static final Font D14B = new Font("Dialog", Font.BOLD, 14);
	public static final Font D12B = new Font("Dialog", Font.BOLD, 12);
	public static final Font D11B = new Font("Dialog", Font.BOLD, 11);
	public static final Font D10B = new Font("Dialog", Font.BOLD, 10);
	public static final Font D9B = new Font("Dialog", Font.BOLD, 9);
	public static final Font D14P = new Font("Dialog", Font.PLAIN, 14);
	public static final Font D12P = new Font("Dialog", Font.PLAIN, 12);
	public static final Font D11P = new Font("Dialog", Font.PLAIN, 11);
	public static final Font D10P = new Font("Dialog", Font.PLAIN, 10);
	public static final Font D9P = new Font("Dialog", Font.PLAIN, 9);
	public static final Font M10P = new Font("Monospaced", Font.PLAIN, 10);
	public static final Font M11P = new Font("Monospaced", Font.PLAIN, 11);
	public static final Font M12P = new Font("Monospaced", Font.PLAIN, 12);

	public static final EtchedBorder border = new EtchedBorder();
	public static final double inchesPerMeter=39.3700787;	//meters to inches
	public static final double poundsPerKg=2.20462262;		//kgs to lbs.

	/**
	 * These formats start with library defaults; the Global constructor sets their fraction
	 * digits, so they only have their intended precision once class initialization has finished.
	 */
	public static NumberFormat quantityFormat = NumberFormat.getInstance(locale);
	public static NumberFormat pctFormat = NumberFormat.getPercentInstance(locale);
	public static NumberFormat plainFormat = NumberFormat.getInstance(locale);	//general use
	public static NumberFormat cpuFormat = NumberFormat.getInstance(locale);		//general use
	public static NumberFormat moneyFormat = NumberFormat.getInstance(locale);
	public static NumberFormat precisionFormat = NumberFormat.getInstance(locale);

	public static final String verParamTag = "p3eVersion";
	/**
	 * The version string that isNewerVersion compares against and getReleaseText reformats.
	 */
	public static String p3eVersion = ReleaseVersionVars.getCurrentRelease();

	public static final boolean testcomm = false;
	public static final boolean p3debug=false;
	public static boolean commDebug = true;

	public static ServerRequest serverRequest = null;
	public static Util_File_Show fso = new Util_File_Show();	// shows a file's text (the comm packets)
	public static boolean isApplet = false;
	public static P3Applet ourapplet = null;
	public static String applet_email = "";
	public static String applet_password = "";
	public static String applet_custid = "";
	public static String applet_rmtscript = "";
	public static String mainAppName = "ValnoLia";
	public static String mainTitle = "";
	public static Virtualfile permissions = null;
	public static boolean isMac = false;

	public static String helpURL = "http://www.vendor.example/help/index.php?p=";

	public static JniExtPkg jniext = null;

	public static String extpackagename = "";
	public static String extpackagename3 = "";
	public static boolean restrict = false;		//restrict P3e usage
	public static boolean restrictExtAcct = false;		//restrict External Account P3e usage

	public static JLabel mainjLabel_License = null;
	public static Frame_Home mainFrameHome = null;
	public static P3Authenticator p3authenticator = null;

	public static final String jobOpenProblem = "Some unsupported job data was found.\nThis can be caused by opening a job created\nwith an earlier version of ValnoLia and contains\ndata that is no longer supported or the job was\ncreated by a newer version of ValnoLia that supports\njob data not supported by this version.";

	public static String p3serveradr = "www.vendor.example";		//server host name
	public static boolean commcatch = false;
	public static String commout = "";
	public static String commin = "";

	// first we grab the shortcut key mask for this platform
	static int cmd_mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

	// the following defines the Apples cut/copy/paste keyboard shortcuts
	public static final JTextComponent.KeyBinding[] appleBindings = {

		// for select-all
		new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_A, cmd_mask), DefaultEditorKit.selectAllAction),

		// for copy-to-clipboard
		new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_C, cmd_mask), DefaultEditorKit.copyAction),

		// for paste-from-clipboard
		new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_V, cmd_mask), DefaultEditorKit.pasteAction),

		// for cut-to-clipboard
		new JTextComponent.KeyBinding(KeyStroke.getKeyStroke(KeyEvent.VK_X, cmd_mask), DefaultEditorKit.cutAction),

	};

	//colors used to tell suppliers apart
	public static final Color[] supplier_colors =
	{
		new Color(0xFF, 0x00, 0x00),	//red
		new Color(0x00, 0x00, 0xFF),	//blue
		new Color(0x00, 0xFF, 0xFF),	//cyan
		new Color(0x00, 0xFF, 0x00),	//green
		new Color(0x00, 0x00, 0x00),	//black
		new Color(0x00, 0x80, 0x00),	//med green
		new Color(0xFF, 0xFF, 0x00),	//yellow
		new Color(0x80, 0x00, 0x00),	//dk red
		new Color(0x00, 0x00, 0x80)		//dk blue
	};

	public static Vector paperWeights = new Vector();
	/**
	 * Unit option labels; index 0 inches, 1 centimeters and 2 millimeters match the mapping in
	 * getLengthUnitLabel and getWeightUnitLabel.
	 */
	static final String[] optsmet = {"Inches & US Paper Weights", "Centimeters & paper GSM", "Millimeters & paper GSM"};
	static final String[] optsord = {"Width x Height", "Height x Width"};
	static final String[] optsDatefmt = {"US (mm/dd/yy)", "European (dd/mm/yy)"};
	static final String[] optsCur = {"US Dollars", "Canadian Dollars", "British Pounds", "Euros", "Australian Dollars", "New Zealand Dollars", "South African Rands", "Mexician Pesos"};
	static final String[] optsCursym = {"$", "\u00a3", "\u20ac", "\u00a5", "\u0192"};

	public static final String serverConnectErrorTitle = "Problem Establishing Server Connection";
	public static final String serverConnectError = "There was a problem connecting to the P3Software Server from your computer.\n1) Make sure your computer has an established Internet connection.\n2) If you are connected, your local network may be protected by a\n   Proxy server. If so, you will need to enter your proxy server information\n   in My Settings before connecting to the P3Software Server.";

	public static final String serverSendErrorTitle = "Problem: Unable to Send Message";
	public static final String serverSendError = "There was a problem sending the message to the P3Software Server.\nCheck to make sure your network and internet connections \nare working properly.\n\nIf this problem persists please contact support at P3Software.";

	public static P3PerformanceQueue netPlusPerfQueue = new P3PerformanceQueue("NetPlus");
	public static P3PerformanceQueue serverRequestPerfQueue = new P3PerformanceQueue("Server Request");

	/**
	 * Must stay below the NumberFormat fields: static initializers run in textual order and the
	 * constructor dereferences those fields, so moving this line above them would throw a
	 * NullPointerException during class loading.
	 */
	public static Global global = new Global();		//creating the instance configures the number formats

	/**
	 * Applies visibility, an optional font, size and absolute location, then optionally adds the
	 * component; a null font keeps the current font and a null cont leaves it unparented. The same
	 * component is returned so callers can cast and keep it.
	 */
	public static final JComponent p3init(JComponent the, Container cont, boolean vis, Font font, int wid, int hig, int x, int y)
	{
		the.setVisible(vis);
		if(font!=null)the.setFont(font);
		the.setSize(wid,hig);
		the.setLocation(x,y);
		if(cont!=null)cont.add(the);
		return the;
	}

	/**
	 * Each call re-applies the same settings to the shared static formats. Afterwards moneyFormat
	 * gives "3.50" for 3.5, quantityFormat gives "4" for 3.5 (NumberFormat's default half-even
	 * rounding), and pctFormat gives "12.5%" for 0.125.
	 */
	public Global()
	{
		plainFormat.setMaximumFractionDigits(4);	//general use
		plainFormat.setMinimumFractionDigits(1);
		cpuFormat.setMaximumFractionDigits(4);
		cpuFormat.setMinimumFractionDigits(2);
		precisionFormat.setMaximumFractionDigits(8);
		precisionFormat.setMinimumFractionDigits(1);
		quantityFormat.setMaximumFractionDigits(0);
		quantityFormat.setMinimumFractionDigits(0);
		moneyFormat.setMaximumFractionDigits(2);
		moneyFormat.setMinimumFractionDigits(2);
		pctFormat.setMaximumFractionDigits(8);
		pctFormat.setMinimumFractionDigits(1);
	}

	/**
	 * Walks up getParent() until it reaches an instance of Frame or a subclass and returns it;
	 * returns null when component is null or no ancestor is a Frame.
	 */
	public static Frame getParentFrame(Component component)
	// given a component, find the primary Frame
	{
		Component topFrame;
		// Only its class is used, for the isInstance test below.
		Frame parFrame = new Frame();

		topFrame = component;
		while (topFrame != null)
		{
			if (parFrame.getClass().isInstance(topFrame))
			{
				break;
			}
			else
			{
				topFrame = topFrame.getParent();
			}
		}

		return (Frame) topFrame;
	}

	public static void osxKludge()
	// short pause on Mac only
	{
		// Other platforms return at once; an interrupt during the sleep ends the pause early and
		// is discarded.
		if (!isMac) return;
		try
		{
			Thread.sleep(150);
		}
		catch (InterruptedException ie)
		{
		}
	}

	/**
	 * Downloads only when the server's Last-Modified time is later than the local file's; a
	 * missing local file counts as time 0, so it is fetched whenever the server reports a time. A
	 * server that sends no Last-Modified yields 0, which never exceeds localmod, so nothing is
	 * copied. Any exception is printed and not rethrown.
	 */
	public static void copyURLToFile(String url, String local)
	//copies the url to the local file when the server copy is newer
	{
		try
		{
			URL aurl = new URL(url);
			File here = new File(local);
			URLConnection uc = aurl.openConnection();
			long lastmod = uc.getLastModified();	//get server datetime stamp
			long localmod = 0;
			if(here.exists())localmod = here.lastModified();	//get local datetime stamp if local exists

			if(localmod < lastmod)
			{
				InputStream raw = uc.getInputStream();
				try
				{
					FileOutputStream out = new FileOutputStream(here);
					try
					{
						int b;
						// Copies one byte per read until end of stream; the nested finally blocks
						// close the output and then the input even if a write fails.
						while ((b = raw.read()) != -1){out.write(b);}
					}
					finally
					{
						out.close();
					}
				}
				finally
				{
					raw.close();
				}
			}

		}
		catch (Exception e)
		{
			System.out.println("Error in URL copy");
			e.printStackTrace();
		}
	}

	/**
	 * Plain String.compareTo, so the order is character by character: "10" sorts before "9". A
	 * null version throws a NullPointerException.
	 */
	public static boolean isNewerVersion(String version)
	//compares to local version
	{
		if(version.compareTo(p3eVersion)>0)return true;
		return false;
	}

	/**
	 * Builds display text from fixed character positions of p3eVersion: characters 6-7, a dash,
	 * characters 9-10, "-20", character 4 (a "/" there becomes "0"), character 5, then everything
	 * from index 11. The version must be at least 11 characters long or substring throws.
	 */
	public static String getReleaseText()
	//release instance expected to only be used for display purposes
	{
		String cstrel = p3eVersion;
		String ret = cstrel.substring(6,8)+"-"+cstrel.substring(9,11)+"-20";
		String dot = cstrel.substring(4,5);
		if(dot.equals("/"))dot="0";
		ret += dot + cstrel.substring(5,6);
		return ret + cstrel.substring(11);
	}

    /**
     * Metric entries have blank weight and basis so their toString shows the GSM, like "50.0 gsm";
     * US entries carry weight and basis text and store a GSM equivalent from the ratio for their
     * basis. A new Vector is built on each call.
     */
    public static Vector getPaperWeightsList(boolean metric)
    {
		Vector<paperwt> p3weights = new Vector<paperwt>();

		if(metric)
		//list of metric paper weights
		{
			p3weights.addElement(new paperwt("", "", 50.0));
			p3weights.addElement(new paperwt("", "", 60.0));
			p3weights.addElement(new paperwt("", "", 70.0));
			p3weights.addElement(new paperwt("", "", 75.0));
			p3weights.addElement(new paperwt("", "", 80.0));
			p3weights.addElement(new paperwt("", "", 90.0));
			p3weights.addElement(new paperwt("", "", 100.0));
			p3weights.addElement(new paperwt("", "", 115.0));
			p3weights.addElement(new paperwt("", "", 118.0));
			p3weights.addElement(new paperwt("", "", 130.0));
			p3weights.addElement(new paperwt("", "", 135.0));			//'50# Cover equiv @ 2.704113765
			p3weights.addElement(new paperwt("", "", 150.0));
			p3weights.addElement(new paperwt("", "", 170.0));
			p3weights.addElement(new paperwt("", "", 200.0));
			p3weights.addElement(new paperwt("", "", 225.0));
			p3weights.addElement(new paperwt("", "", 250.0));
			p3weights.addElement(new paperwt("", "", 300.0));
			p3weights.addElement(new paperwt("", "", 350.0));
		}
		else
		{
			// Example: 20# Bond gives 20 × 3.7597303675 ≈ 75.19 GSM, matching the 75gms note; 35#
			// Text gives 35 × 1.480146482 ≈ 51.81.
			double myLWratio= 3.7597303675;		//multiply lw weight by this to get GSM equiv 20# Bond (17x22) lw natural
			double myTextRatio= 1.480146482;	//multiply text weight by this to get GSM equiv (linen-root/basis 25x38)
			double myCovRatio= 2.704113765;		//multiply cover weight by this to get GSM equiv (natural-root/basis 20x26) 40lb = ~ 108gsm

			p3weights.addElement(new paperwt(" 35# ", "Text", (35.0 * myTextRatio)));
			p3weights.addElement(new paperwt(" 40# ", "Text", (40.0 * myTextRatio)));
			p3weights.addElement(new paperwt(" 50# ", "Text", (50.0 * myTextRatio)));
			p3weights.addElement(new paperwt(" 60# ", "Text", (60.0 * myTextRatio)));
			p3weights.addElement(new paperwt(" 70# ", "Text", (70.0 * myTextRatio)));
			p3weights.addElement(new paperwt(" 75# ", "Text", (75.0 * myTextRatio)));
			p3weights.addElement(new paperwt(" 80# ", "Text", (80.0 * myTextRatio)));
			p3weights.addElement(new paperwt(" 90# ", "Text", (90.0 * myTextRatio)));
			p3weights.addElement(new paperwt("100# ", "Text", (100.0 * myTextRatio)));
			p3weights.addElement(new paperwt("110# ", "Text", (110.0 * myTextRatio)));
			p3weights.addElement(new paperwt("120# ", "Text", (120.0 * myTextRatio)));
			p3weights.addElement(new paperwt(" 65# ", "Cover", (65.0 * myCovRatio)));	//175gms
			p3weights.addElement(new paperwt(" 70# ", "Cover", (70.0 * myCovRatio)));
			p3weights.addElement(new paperwt(" 80# ", "Cover", (80.0 * myCovRatio)));
			p3weights.addElement(new paperwt(" 90# ", "Cover", (90.0 * myCovRatio)));
			p3weights.addElement(new paperwt("100# ", "Cover", (100.0 * myCovRatio)));	//270gms
			p3weights.addElement(new paperwt("110# ", "Cover", (110.0 * myCovRatio)));
			p3weights.addElement(new paperwt("120# ", "Cover", (120.0 * myCovRatio)));
			p3weights.addElement(new paperwt("130# ", "Cover", (130.0 * myCovRatio)));
			p3weights.addElement(new paperwt("20# ", "Bond", (20.0 * myLWratio)));		//75gms
			p3weights.addElement(new paperwt("24# ", "Bond", (24.0 * myLWratio)));		//90gms
			p3weights.addElement(new paperwt("28# ", "Bond", (28.0 * myLWratio)));		//105gms
			p3weights.addElement(new paperwt("32# ", "Bond", (32.0 * myLWratio)));		//120gms
			p3weights.addElement(new paperwt("36# ", "Bond", (36.0 * myLWratio)));		//135gms
			p3weights.addElement(new paperwt("40# ", "Bond", (40.0 * myLWratio)));		//150gms
		}
		return (p3weights);
    }

	/**
	 * Merges both lists into one map keyed by each entry's toString, so metric keys look like
	 * "50.0 gsm" and US keys like " 35# Text", sorted as strings. The two key forms ("gsm" versus
	 * "#") never coincide, so neither list overwrites the other; a repeated text within a list
	 * would keep only the later entry.
	 */
	public static TreeMap getPaperWeightMap()
	{
		TreeMap<String,paperwt> paperWeightMap = new TreeMap<String,paperwt>();
		Vector<paperwt> pvMetric = getPaperWeightsList(true);
		Vector<paperwt> pvUs = getPaperWeightsList(false);
        int k = pvMetric.size();
        paperwt pwx;
        for (int l=0; l<k; l++)
        {
        	pwx = (paperwt)pvMetric.elementAt(l);
			paperWeightMap.put(pwx.toString(),pwx);
        }
        k = pvUs.size();
        for (int l=0; l<k; l++)
        {
        	pwx = (paperwt)pvUs.elementAt(l);
			paperWeightMap.put(pwx.toString(),pwx);
        }
		return(paperWeightMap);
	}

	/**
	 * Index 0 is always the empty string; "mm" and "cm" add ISO A, B and C sizes, "in" adds US
	 * sizes, and any other units value returns just the blank entry. A null units throws on
	 * equals.
	 */
	public static Vector getPaperSizes(String units)
	{
		Vector paperSizes = new Vector();
		paperSizes.add("");		//only used for paper combo selector
		if(units.equals("mm") || units.equals("cm"))
		{
			//ISO A series
			paperSizes.add( new PaperSize("4A0",1682,2378,units));
			paperSizes.add( new PaperSize("2A0",1189,1682,units));
			paperSizes.add( new PaperSize("A0",841,1189,units));
			paperSizes.add( new PaperSize("A1",594,841,units));
			paperSizes.add( new PaperSize("A2",420,594,units));
			paperSizes.add( new PaperSize("A3",297,420,units));
			paperSizes.add( new PaperSize("A4",210,297,units));
			paperSizes.add( new PaperSize("A5",148,210,units));
			paperSizes.add( new PaperSize("A6",105,148,units));
			paperSizes.add( new PaperSize("A7",74,105,units));
			paperSizes.add( new PaperSize("A8",52,74,units));
			paperSizes.add( new PaperSize("A9",37,52,units));
			paperSizes.add( new PaperSize("A10",26,37,units));

			//ISO B series
			paperSizes.add( new PaperSize("B0",1000,1414,units));
			paperSizes.add( new PaperSize("B1",707,1000,units));
			paperSizes.add( new PaperSize("B2",500,707,units));
			paperSizes.add( new PaperSize("B3",353,500,units));
			paperSizes.add( new PaperSize("B4",250,353,units));
			paperSizes.add( new PaperSize("B5",176,250,units));
			paperSizes.add( new PaperSize("B6",125,176,units));
			paperSizes.add( new PaperSize("B7",88,125,units));
			paperSizes.add( new PaperSize("B8",62,88,units));
			paperSizes.add( new PaperSize("B9",44,62,units));
			paperSizes.add( new PaperSize("B10",31,44,units));

			//envelope C
			paperSizes.add( new PaperSize("C0",917,1297,units));
			paperSizes.add( new PaperSize("C1",648,917,units));
			paperSizes.add( new PaperSize("C2",458,648,units));
			paperSizes.add( new PaperSize("C3",324,458,units));
			paperSizes.add( new PaperSize("C4",229,324,units));
			paperSizes.add( new PaperSize("C5",162,229,units));
			paperSizes.add( new PaperSize("C6",114,162,units));
			paperSizes.add( new PaperSize("C7",81,114,units));
			paperSizes.add( new PaperSize("C8",57,81,units));
			paperSizes.add( new PaperSize("C9",40,57,units));
			paperSizes.add( new PaperSize("C10",28,40,units));

			// Starts at 1 to skip the blank String at index 0, which would fail the PaperSize
			// cast. Millimeter values become centimeters, e.g. A4 210 x 297 becomes 21.0 x 29.7.
			if(units.equals("cm"))for(int k=1;k<paperSizes.size();k++)		//convert values that are in millimeters
			{
				Global.PaperSize ps = (Global.PaperSize)paperSizes.get(k);
				ps.length = ps.length/10.0;
				ps.width = ps.width/10.0;
			}
		}

		if(units.equals("in"))
		{
			//US paper
			paperSizes.add(new PaperSize("",26,40,units));		//index:01
			paperSizes.add(new PaperSize("Text Basis Size",25,38,units));		//index:02
			paperSizes.add(new PaperSize("Tag Basis Size",24,36,units));		//index:03
			paperSizes.add(new PaperSize("",23,35,units));		//index:04
			paperSizes.add(new PaperSize("",23,29,units));		//index:05  EDP TOTEFORM
			paperSizes.add(new PaperSize("Cover Basis Size",20,26,units));		//index:06
			paperSizes.add(new PaperSize("Bond Basis Size",22,17,units));		//index:07
			paperSizes.add(new PaperSize("",11,17,units));		//index:08  TABLOID
			paperSizes.add(new PaperSize("Legal",8.5,14,units));		//index:09
			paperSizes.add(new PaperSize("Letter",8.5,11,units));		//index:10
			paperSizes.add(new PaperSize("",8.375,10.875,units));		//index:11  EDP CHECKFEED
			paperSizes.add(new PaperSize("",5.5,8.5,units));		//index:12  HALF-LETTER
			paperSizes.add(new PaperSize("",6,9,units));		//index:13  IRS LETTER
			paperSizes.add(new PaperSize("",5,7,units));		//index:14  INVOICE
		}
		return(paperSizes);
	}

	/**
	 * Builds the BigDecimal from Double.toString so the shortest decimal text is rounded, not the
	 * exact binary value: round(2.675, 2) gives 2.68, whereas the binary value 2.67499... would
	 * round down. Negative places round left of the point, e.g. round(1234, -2) gives 1200.0.
	 */
	public static double round(double num, int places)
	{
		BigDecimal bd = new BigDecimal(Double.toString(num));
		bd = bd.setScale(places, BigDecimal.ROUND_HALF_UP);
		return bd.doubleValue();
	}

	/**
	 * Indexes 3 to 5 map like 0 to 2 (inches, centimeters, millimeters); any other index falls
	 * back to inches.
	 */
	public static String getLengthUnitLabel(int index)
	{
		switch (index)
		{
			case 0:
			case 3:
				return "in";
			case 1:
			case 4:
				return "cm";
			case 2:
			case 5:
				return "mm";
			default:
				return "in";
		}
	}

	/**
	 * Centimeter and millimeter indexes both give kilograms; indexes outside 0 to 5 give pounds.
	 */
	public static String getWeightUnitLabel(int index)
	{
		switch (index)
		{
			case 0:
			case 3:
				return "Lbs.";
			case 1:
			case 4:
				return "Kg.";
			case 2:
			case 5:
				return "Kg.";
			default:
				return "Lbs.";
		}
	}

	/**
	 * True only for indexes 1, 2, 4 and 5, consistent with the unit labels above; unknown indexes
	 * count as non-metric.
	 */
	public static boolean isMetric(int index)
	{
		switch (index)
		{
			case 0:
			case 3:
				return false;
			case 1:
			case 4:
			case 2:
			case 5:
				return true;
			default:
				return false;
		}
	}

	/**
	 * One paper weight entry: display weight and basis text plus the equivalent grams per square
	 * meter.
	 */
	public static class paperwt
	{
		String weight;
		String basis;
		double GSM;

		protected paperwt(String weight, String basis, double GSM)
		{
			this.weight = weight;
			this.basis = basis;
			this.GSM = GSM;
		}

		/**
		 * Concatenates weight and basis, e.g. " 35# " + "Text"; when both are empty it falls back
		 * to the GSM plus " gsm", e.g. "50.0 gsm". This text is the key getPaperWeightMap uses.
		 */
		public String toString()
		{
			String tS = weight+basis;
			if(tS.equals(""))tS = GSM+" gsm";
			return(tS);
		}
	}

	/**
	 * Paper dimensions in the given units; getPaperSizes rescales length and width directly for
	 * centimeters.
	 */
	public static class PaperSize
	{
		String name = "";
		double length = 0;
		double width = 0;
		String units = "mm";

		public PaperSize(String name, double length, double width, String units)
		//length, width
		{
			this.name = name;
			this.length = length;
			this.width = width;
			this.units = units;
		}

		/**
		 * Formats like "210.0 x 297.0 mm - A4"; an empty name omits the suffix, giving e.g. "26.0
		 * x 40.0 in".
		 */
		public String toString()
		{
			String tS = String.valueOf(length)+" x "+String.valueOf(width)+" "+units;
			if(!name.equals(""))tS += " - "+name;
			return(tS);
		}
	}
}
