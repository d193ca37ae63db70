/*
 * Runs as a background thread that polls a license server with HTTP POST requests: a 'D' request
 * fetches the distributor's current date stamp and, when flagged, replacement license fields, and
 * a 'V' request downloads a splash file, four link files and a supplier list. run decides which
 * request to send, get_Data builds and sends it, analyze_Get_Data_Feedback parses the line-based
 * reply through p3rdline, and writefilefromsock uses p3rdbuf to decode each embedded file, check
 * its sum and write it under the working directory. Results go into the shared Data_User_Settings
 * object. initvar must run before the thread starts so syncie exists, and quitit releases syncie
 * to end the polling.
 */
package valnolia;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

public class Distcomm extends Thread {
  /**
   * Set true by initvar and false on every exit path of run, so it shows whether the polling
   * thread is still active.
   */
  public boolean dcrunning = false;
  /**
   * Replaced by a new Vector at the start of each supplier list in a 'V' reply, so if that reply
   * fails partway it holds only the names read so far.
   */
  public Vector newsups = null;
  P3Semaphore syncie;
  Data_User_Settings user_Data;
  /**
   * Name of the last file written by writefilefromsock: a hex timestamp prefix plus the name sent
   * by the server, or empty when nothing was recorded.
   */
  String dlfilename;
  boolean distvalid;
  String p3UserAgent;
  URL sourceURL;
  HttpURLConnection sourceConnection;
  /**
   * p3rdline and p3rdbuf read from this stream, so they work only while get_Data is handling a
   * reply.
   */
  InputStream sourceIn;

  public Distcomm() {
    user_Data = Data_User_Settings.get_Pointer();
    dlfilename = "";
    distvalid = false;
    p3UserAgent = "";
    sourceURL = null;
    sourceConnection = null;
    sourceIn = null;
    p3UserAgent = "ValnoLia/1.0 3" + Global.p3eVersion;
    if (Global.commDebug) {
      Global.serverRequest = new ServerRequest();
    }
  }

  /**
   * Must be called before start() and before quitit, because run and quitit both dereference
   * syncie, which stays null until here.
   */
  public void initvar() {
    dcrunning = true;
    syncie = new P3Semaphore();
  }

  /**
   * run ends the thread when an acquire on syncie returns true, so this release is what lets the
   * polling loops stop.
   */
  public void quitit() {
    syncie.release();
  }

  public void run() {
    int distres;
    // First phase: the 'D' request is repeated, with an acquire(30000) wait between attempts,
    // until it returns 0; a true acquire ends the thread before the file phase is reached.
    do {
      distres = get_Data('D');
      if (distres == 0) {
        // After a successful 'D' request, this short acquire(10) check lets a pending quit end the
        // thread before any file download.
        if (syncie.acquire(10)) {
          dcrunning = false;
          return;
        }
        do {
          // newdistdatetime comes from the 'D' reply and distdatetime from the last good 'V'
          // reply, so files are fetched only while the two stamps differ; the 'V' result is
          // ignored, and a failed download is simply tried again on the next pass.
          if (!user_Data.distdatetime.equals(user_Data.newdistdatetime)) {
            get_Data('V');
          }
        } while (!syncie.acquire(30000));
        dcrunning = false;
        return;
      }
    } while (!syncie.acquire(30000));
    dcrunning = false;
    return;
  }

  /**
   * Returns 0 when the reply parsed, 4 when analyze_Get_Data_Feedback rejected it, and 1 on any
   * exception, including one thrown while parsing; any other value of which posts to the bare
   * license URL with an empty argument string.
   */
  public int get_Data(char which) {
    String post_Me;
    String get_Me = user_Data.getLicURL();
    String responseSource = "";
    switch (which) {
      case 'D':
        get_Me = get_Me + "getdistdate.pl";
        responseSource = "&cid=" + user_Data.custid + "&did=" + user_Data.dist_Code;
        break;
      case 'V':
        get_Me = get_Me + "getdistfiles.pl";
        responseSource = "&cid=" + user_Data.custid + "&did=" + user_Data.dist_Code;
        break;
    }
    if (Global.commDebug) {
      Global.serverRequest.requestPacket = Global.serverRequest.requestPacket + "URL: " + get_Me + "\n\nArgs: " + responseSource + "\n";
    }
    Global.p3authenticator.p3init();
    try {
      sourceURL = null;
      // The proxy is set through JVM-wide system properties, so it affects every later
      // HttpURLConnection in the process, and nothing here clears it when proxy use is turned off.
      if (this.user_Data.use_Proxy_Settings) {
        Properties systemProperties = System.getProperties();
        systemProperties.setProperty("http.proxyHost", user_Data.proxy_Host);
        systemProperties.setProperty("http.proxyPort", "" + user_Data.proxy_Port);
      }
      sourceURL = new URL(get_Me);
      sourceConnection = (HttpURLConnection) sourceURL.openConnection();
      sourceConnection.setRequestProperty("User-Agent", p3UserAgent);
      sourceConnection.setDoOutput(true);
      sourceConnection.setRequestMethod("POST");
      sourceConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      PrintWriter out = new PrintWriter(sourceConnection.getOutputStream());
      // The request body is the argument string followed by "&g=x" and the line separator that
      // println adds.
      out.println(responseSource + "&g=x");
      out.close();
      // getInputStream sends the request and waits for the reply; reading is left to
      // analyze_Get_Data_Feedback.
      sourceIn = sourceConnection.getInputStream();
      post_Me =  analyze_Get_Data_Feedback(which);
      if (post_Me.equals("b")) {
        if (Global.commDebug) {
          Global.serverRequest.requestPacket = Global.serverRequest.requestPacket + "Bad return from analyze_Get_Data_Feedback\n";
        }
        sourceIn.close();
        return 4;
      }
      sourceIn.close();
      return 0;
    } catch (Exception e) {
      if (Global.commDebug) {
        Global.serverRequest.requestPacket = Global.serverRequest.requestPacket + "*** Exception ***\nError Opening Socket: " + e.getMessage();
      }
      System.out.println("Distcomm - Error Opening Socket:\n  " + e.toString());
      return 1;
    }
  }

  /**
   * Reads one byte at a time up to LF, drops CR bytes and turns each byte into a char with the
   * platform default charset, so "good\r\n" yields "good". Returns null on a read error and also
   * at end of stream, even if part of a line was read, so a last line without LF is lost.
   */
  String p3rdline() {
    int nextbyte;
    String linein = "";
    byte[] charbuff = new byte[1];
    try {
      while (true) {
        nextbyte = sourceIn.read();
        if (nextbyte == -1) {
          break;
        }
        if (nextbyte == 10) {
          if (Global.commDebug) {
            Global.serverRequest.requestRawResponse += linein;
          }
          return linein;
        }
        if (nextbyte != 13) {
          charbuff[0] = (byte) nextbyte;
          linein = linein + new String(charbuff);
        }
      }
      if (Global.commDebug) {
        Global.serverRequest.requestRawResponse += "Read is -1\n" + linein;
      }
    } catch (Exception e) {
      if (Global.commDebug) {
        Global.serverRequest.requestRawResponse += "Read Exception\n" + linein + "\n" + e.getMessage();
      }
      return null;
    }
    return null;
  }

  /**
   * Returns "b" for a malformed or truncated reply and "" otherwise. The reply must follow a fixed
   * line order, and each line is checked for null because p3rdline uses null to signal end of
   * stream.
   */
  String analyze_Get_Data_Feedback(char which) {
    String datain;
    switch (which) {
      case 'D':
        datain = p3rdline();
        if (datain == null)
          return "b";
        // 'D' replies must start with lowercase "good", while 'V' replies must start with "Good";
        // both checks are case-sensitive.
        if (!datain.equals("good"))
          return "b";
        datain = p3rdline();
        if (datain == null)
          return "b";
        // Stored before the update flag is read, so run sees the new stamp even when no license
        // fields follow.
        user_Data.newdistdatetime = datain;
        datain = p3rdline();
        // A third line other than "Y", or no third line, leaves the license fields unchanged and
        // still counts as success.
        if (datain != null)
          if (datain.equals("Y")) {
            String newdistcode;
            String newbasic_License;
            String newinstall_Date;
            String newdemo_Expires;
            String newsupport_Flag;
            String newsupport_Expires;
            String newnetwork_License;
            String newnetworkInstallDate;
            String newcurrentrelease;
            String newcurrentbeta;
            String newscripturl;
            String newcommurl;
            String newlicenseurl;
            newdistcode = p3rdline();
            if (newdistcode == null)
              return "b";
            newbasic_License = p3rdline();
            if (newbasic_License == null)
              return "b";
            newinstall_Date = p3rdline();
            if (newinstall_Date == null)
              return "b";
            newdemo_Expires = p3rdline();
            if (newdemo_Expires == null)
              return "b";
            newsupport_Flag = p3rdline();
            if (newsupport_Flag == null)
              return "b";
            newsupport_Expires = p3rdline();
            if (newsupport_Expires == null)
              return "b";
            newnetwork_License = p3rdline();
            if (newnetwork_License == null)
              return "b";
            newnetworkInstallDate = p3rdline();
            if (newnetworkInstallDate == null)
              return "b";
            newcurrentrelease = p3rdline();
            if (newcurrentrelease == null)
              return "b";
            newcurrentbeta = p3rdline();
            if (newcurrentbeta == null)
              return "b";
            newscripturl = p3rdline();
            if (newscripturl == null)
              return "b";
            // The three URL fields are stored as each line arrives, so a reply cut off after them
            // leaves these updated while the fields below keep their old values.
            user_Data.script_URLtemp = newscripturl;
            newcommurl = p3rdline();
            if (newcommurl == null)
              return "b";
            user_Data.comm_URLtemp = newcommurl;
            newlicenseurl = p3rdline();
            if (newlicenseurl == null)
              return "b";
            user_Data.license_URLtemp = newlicenseurl;
            user_Data.dist_Code = newdistcode;
            user_Data.dist_Codetemp = newdistcode;
            user_Data.basic_Licensetemp = newbasic_License;
            user_Data.install_Datetemp = newinstall_Date;
            user_Data.demo_Expirestemp = newdemo_Expires;
            user_Data.support_Flagtemp = newsupport_Flag;
            user_Data.support_Expires = newsupport_Expires;
            user_Data.network_Licensetemp = newnetwork_License;
            user_Data.net_Install_date = newnetworkInstallDate;
            user_Data.currentreleasedate = newcurrentrelease;
            // The last release and beta dates are filled from the current ones only when empty, so
            // a stored value is never overwritten here.
            if (user_Data.lastreleasedate.equals("")) {
              user_Data.lastreleasedate = user_Data.currentreleasedate;
            }
            user_Data.currentbetadate = newcurrentbeta;
            if (user_Data.lastbetadate.equals("")) {
              user_Data.lastbetadate = user_Data.currentbetadate;
            }
            Global.mainjLabel_License.setText(user_Data.getLicenseStatus());
            Global.mainFrameHome.updateBuyNow();
          }
        break;
      case 'V':
        datain = p3rdline();
        if (datain == null)
          return "b";
        if (!datain.equals("Good"))
          return "b";
        datain = p3rdline();
        if (datain == null)
          return "b";
        // Stored before any file is read, so the new stamp is kept even when a later part of the
        // reply fails.
        user_Data.distdatetime = datain;
        if (writefilefromsock())
          return "b";
        // fixnewfile deletes the previous splash file and records the new name, or an empty name
        // when the server sent an empty file.
        user_Data.distSplash = fixnewfile(user_Data.distSplash);
        int ix;
        // Each of the four link entries is a URL line followed by a file block for its label; the
        // URL is stored only after its file succeeds.
        for (ix = 0;ix < 4;ix++) {
          datain = p3rdline();
          if (datain == null)
            return "b";
          if (writefilefromsock())
            return "b";
          switch (ix) {
            case 0:
              user_Data.webLinkLabel1 = fixnewfile(user_Data.webLinkLabel1);
              user_Data.webLink1 = datain;
              break;
            case 1:
              user_Data.webLinkLabel2 = fixnewfile(user_Data.webLinkLabel2);
              user_Data.webLink2 = datain;
              break;
            case 2:
              user_Data.webLinkLabel3 = fixnewfile(user_Data.webLinkLabel3);
              user_Data.webLink3 = datain;
              break;
            case 3:
              user_Data.webLinkLabel4 = fixnewfile(user_Data.webLinkLabel4);
              user_Data.webLink4 = datain;
              break;
          }
        }
        if (ix != 4)
          return "b";
        datain = p3rdline();
        if (datain == null)
          return "b";
        // parseInt throws NumberFormatException on a non-numeric line; the exception reaches
        // get_Data, which then returns 1 instead of 4.
        user_Data.maxsuppliers = Integer.parseInt(datain);
        datain = p3rdline();
        if (datain == null)
          return "b";
        // A count of zero or less leaves newsups empty.
        int newsupcnt = Integer.parseInt(datain);
        newsups = new Vector();
        for (ix = 0; ix < newsupcnt; ix++) {
          datain = p3rdline();
          if (datain == null)
            return "b";
          newsups.insertElementAt(datain, ix);
        }
        break;
    }
    return "";
  }

  /**
   * Deletes the file at the previously recorded path, if one is recorded and exists, then returns
   * the name that writefilefromsock just set, so the caller's field moves from the old file to the
   * new one.
   */
  private String fixnewfile(String whichone) {
    if (!whichone.equals("")) {
      File targetbgimgdelete = new File(whichone);
      if (targetbgimgdelete.exists()) {
        targetbgimgdelete.delete();
      }
    }
    if (dlfilename.equals(""))
      return "";
    return dlfilename;
  }

  /**
   * Returns true on any failure. It expects a name line, a decimal length line, that many decoded
   * characters read by p3rdbuf, and then a line made of "C" and the decimal sum of the decoded
   * char values.
   */
  boolean writefilefromsock() {
    int finallength, ix;
    dlfilename = "";
    Long tstamp;
    char[] rdline;
    String datain = p3rdline();
    if (datain == null)
      return true;
    tstamp = new Long(new Date().getTime() / 1000);
    // Example: at 4096 seconds since the epoch, the name "logo.gif" becomes "1000logo.gif", a path
    // relative to the working directory.
    dlfilename = Long.toHexString(tstamp.longValue()) + datain;
    String filetowrite = dlfilename;
    datain = p3rdline();
    if (datain == null)
      return true;
    finallength = new Integer(datain).intValue();
    rdline = new char[1];
    if (finallength != 0) {
      rdline = p3rdbuf(finallength);
      if (rdline == null)
        return true;
    }
    datain = p3rdline();
    if (datain == null)
      return true;
    if (datain.charAt(0) != 'C')
      return true;
    // Example: the decoded body "AB" sums to 65+66=131, so the checksum line must read "C131".
    int checksum = new Integer(datain.substring(1)).intValue();
    int mysum = 0;
    for (ix = 0; ix < finallength; ix++) {
      mysum += rdline[ix];
    }
    if (checksum != mysum) {
      return true;
    }
    File targetfiletowrite = new File(filetowrite);
    // Canonical paths resolve ".." and links, so a name that would land outside the working
    // directory is rejected and dlfilename is cleared.
    if (!isInWorkingDir(targetfiletowrite)) {
      dlfilename = "";
      return true;
    }
    // An existing file with the same name is deleted even when the new file is empty.
    if (targetfiletowrite.exists()) {
      targetfiletowrite.delete();
    }
    // An empty file counts as success but records no name, so fixnewfile clears the caller's
    // field.
    if (finallength == 0) {
      dlfilename = "";
      return false;
    }
    byte[] writevalidate = new byte[finallength];
    for (ix = 0; ix < finallength; ix++) {
      // The cast keeps the low 8 bits of each char, so a code above 255 from a '#' escape wraps:
      // 300 becomes 44.
      writevalidate[ix] = (byte) rdline[ix];
    }
    try {
      targetfiletowrite = null;
      RandomAccessFile sinkFileWriter = new RandomAccessFile(filetowrite, "rw");
      try {
        sinkFileWriter.write(writevalidate);
      } finally {
        sinkFileWriter.close();
      }
    } catch (IOException e) {
      return true;
    }
    return false;
  }

  /**
   * The trailing separator stops a sibling such as "/app2" from matching the base "/app/"; the
   * working directory itself does not pass, because its canonical path has no trailing separator.
   */
  private static boolean isInWorkingDir(File target) {
    try {
      String base = new File("").getCanonicalPath();
      if (!base.endsWith(File.separator)) {
        base = base + File.separator;
      }
      return target.getCanonicalPath().startsWith(base);
    } catch (IOException e) {
      return false;
    }
  }

  /*
   * Reads bflen decoded characters from the stream.
   * '#' is followed by three digits and '*' by two digits giving a character code,
   * '!' is followed by one character offset by '0'; a doubled marker stands for itself.
   */
  public char[] p3rdbuf(int bflen) {
    // States: 97 plain text, 98 after '#', 99 after '!', 100 after '*', 101 waiting for the second
    // '#' digit, 102 waiting for the last digit of either escape. bflen counts decoded characters,
    // not bytes read, and end of stream or a read error returns null.
    int savbyte = 0, mystate = 97, bufptr = 0, nextbyte;
    char[] retbuf = new char[bflen];
    while (bufptr < bflen) {
      try {
        nextbyte = sourceIn.read();
        if (nextbyte == -1)
          return null;
      } catch (Exception e) {
        return null;
      }
      switch (mystate) {
        case 97:
          if (nextbyte == '#') {
            mystate = 98;
            break;
          }
          if (nextbyte == '!') {
            mystate = 99;
            break;
          }
          if (nextbyte == '*') {
            mystate = 100;
            break;
          }
          retbuf[bufptr++] = (char) nextbyte;
          break;
        case 98:
          if (nextbyte == '#') {
            mystate = 97;
            retbuf[bufptr++] = (char) nextbyte;
            break;
          }
          // Example "#065": '0' gives 0, '6' gives 6 in state 101, and '5' gives 65 in state 102,
          // which is 'A'.
          savbyte = nextbyte - '0';
          mystate = 101;
          break;
        case 99:
          if (nextbyte == '!') {
            mystate = 97;
            retbuf[bufptr++] = (char) nextbyte;
            break;
          }
          // Example "!5" gives char code 5.
          retbuf[bufptr++] = (char) (nextbyte - '0');
          mystate = 97;
          break;
        case 100:
          if (nextbyte == '*') {
            mystate = 97;
            retbuf[bufptr++] = (char) nextbyte;
            break;
          }
          // Example "*12": '1' gives 1, and then '2' gives 12 in state 102.
          savbyte = nextbyte - '0';
          mystate = 102;
          break;
        case 101:
          savbyte = (savbyte * 10) + (nextbyte - '0');
          mystate = 102;
          break;
        case 102:
          savbyte = (savbyte * 10) + (nextbyte - '0');
          retbuf[bufptr++] = (char) savbyte;
          mystate = 97;
          break;
      }
    }
    return retbuf;
  }

}
