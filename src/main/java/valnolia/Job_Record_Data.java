package valnolia;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

// ===========================================================================================
/**
 * <p>Maintains the actual data from the job record file. Also has locking functions to make sure
 * that two people don't access the same job at the same time.</p>
 * 
 * This module maintains the data from which the actual job record window is created 
 * and communicates with the job file on the file server.
 */

public class Job_Record_Data {

  Data_User_Settings user = Data_User_Settings.get_Pointer();   // pointer to user data
  NumberFormat plainFormat = NumberFormat.getInstance(Global.locale);
  NumberFormat moneyFormat = NumberFormat.getCurrencyInstance(Global.locale);
  
  String targetname = "NoneSpecified";
  Job_Record job_Record = new Job_Record();
  Vector component_List = new Vector();
  Vector bidder_List = new Vector();
  NetLock myLock = null;
  Component centeron = null;
  /**
   * This field must stay below the bidder_List declaration. Field initializers run in order, and
   * the model copies jobData.bidder_List in its constructor, so an earlier position would hand it
   * null.
   */
  Bidder_Table_Model bidder_Table_Model = new Bidder_Table_Model(this);
  /**
   * This flag is set by lock() and unlock(). While it is true, saves and setProjectFN do nothing.
   */
  boolean isReadOnly = false;
  boolean loadStatus = false;
  /**
   * This flag is set when the file held tokens no record knows, or its signature could not be
   * read. Loading still continues past unknown tokens.
   */
  boolean invalidTokens = false;
  /**
   * Chosen from the file signature during load. getToken and getElement read XML nodes when it is
   * true and the binary stream when it is false.
   */
  boolean prjisxml = false;

  // savings data

  double savingsAmt = 0.0;
  double savingsPct = 0.0;
  double savingsAve = 0.0;
  double savingsLow = 0.0;
  double savingsHigh = 0.0;
  double savingsPri = 0.0;
  double savingsQty = 0.0;
  String savingsBasis = "Not Calculated";
  /**
   * indicates that the first node is being accessed
   */
  boolean xmlfirst = true;
  /**
   * used for parsing xml in this object
   */
  ParseXML parseJob, parseDtl;
  /**
   * used for xml parameters that are added internally or come from the job database field
   */
  ParseXML jobxmlparms = null;
  /**
   * Holds one of two shapes. The first is a BUDSPTR record whose only value is PROJECTFILE, naming
   * a separate project file. The second is a full BUDSPTR tree kept inside the job when the
   * project file could not be written. job2xml saves whichever shape is present; null means no
   * project data at all.
   */
  Data_Record projectData = null;

  // ===========================================================================================
  /**
   * Constructor forces use of constructor with file name
   */

  protected Job_Record_Data() {
  }

  protected Job_Record_Data(String targetname, Component centeron) {
    this.centeron = centeron;
    this.targetname = targetname;
    // Only names longer than five characters get a lock object, matching the length rule in
    // lock(); shorter names leave myLock null.
    if (this.targetname.length() > 5) {
      myLock = new NetLock(targetname);
    }
  }

  // ===========================================================================================
  /**
   * Locks a job file using the NetLock class. If the job is already locked by someone else the
   * user can select read only mode or override the lock.
   * 
   * @return True if a lock was obtained or false if not.
   */

  public boolean lock() {
    // Checks run from the most final down. An already read-only job never retries. A user who
    // neither created the job nor may edit any job stays read only without touching the network
    // lock. Short names cannot be locked. Every path that returns false leaves isReadOnly true, so
    // callers can rely on that flag after the call.
    if (isReadOnly) {
      return false;
    }
    // The creator match ignores case. Only an EditAnyJob value of "no", in any case, blocks
    // editing here; any other value, an empty one included, lets the lock attempt go on.
    if (!user.user_Email.equalsIgnoreCase(job_Record.getStringValue("CREATOR")) &&
        user.getMyEnterpriseRecord().getValueOfFirstSubNode("EditAnyJob").equalsIgnoreCase("no")) {
      isReadOnly = true;
      return false;
    }
    if (targetname.length() < 6) {
      // jobs with names less than six characters cannot be locked
      isReadOnly = true;
      return false;
    }
    if (myLock == null) {
      myLock = new NetLock(targetname);
    }
    if (myLock.lock()) {
      // the lock was obtained
      isReadOnly = false;
      return true;
    }
    // see if there is an error in getting the job lock information

    String sts = myLock.getLockInfo();
    // Any value other than "G" is shown to the user as an error text and the job stays read only.
    // "G" leads to the in-use dialog naming myLock.email.
    if (!sts.equals("G")) {
      JOptionPane.showMessageDialog(centeron, "Sorry, there was an error getting the job lock "
          + "\ninformation for the job file you requested.\n\nError: " + sts + "\n\n"
          + "Lock name: " + myLock.filename, "Job Lock Error", JOptionPane.ERROR_MESSAGE);
      Global.osxKludge();
      // leave the job in read only mode
      isReadOnly = true;
      return false;
    } else {
      // options[0] answers as YES_OPTION and options[1] as NO_OPTION. options[1], read only, is
      // the default button, so pressing Enter does not override.
      String options[] = {"Override", "Open Read Only"};
      int sts0 = JOptionPane.showOptionDialog(centeron, "Sorry, the job file you requested "
          + "is already in use by:" + myLock.email + "\n\n"
          + "You can open the job in read only mode, or override the lock that\n" + myLock.email
          + " has on the job file. Overriding the\n"
          + "lock can result in data corruption or loss of changes made by\n"
          + "either user. You should only override job locks if you know the\n"
          + "other user has shut down ValnoLia.", "Job Locked Warning",
          JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[1]);
      if (sts0 == JOptionPane.YES_OPTION) {
        // If the user selects override the app continues as though it obtained the lock file
        myLock.isLocked = true;
        myLock.vfl.isLocked = true;
        isReadOnly = false;
        return true;
      }
      if (sts0 == JOptionPane.NO_OPTION) {
        // user selected open read only
        isReadOnly = true;
        return false;
      }
      // user canceled the dialog, open read only
      isReadOnly = true;
      return false;
    }

  }

  // ===========================================================================================
  /**
   * Attempts to remove locks associated with the current job.
   * 
   * @return True if the locks were removed or false if not.
   */

  public boolean unlock() {
    // Requires a lock object, which exists only after lock() ran or when the name has more than
    // five characters. A result of 0 means the lock was released; the job then turns read only so
    // no further saves go out under a released lock. Any other result leaves isReadOnly false.
    int sts = myLock.unlock();
    isReadOnly = (sts == 0 ? true : false);
    return (sts == 0 ? true : false);
  }

  public boolean isLocked() {
    // No lock object, as for names of five characters or fewer, counts as unlocked.
    if (myLock == null) {
      return false;
    }
    return myLock.isLocked;
  }

  public String getLockInfo() {
    if (myLock == null) {
      return "No Lock Object Present";
    }
    return myLock.getLockInfo();
  }

  // --------------------------------------------------------------------------------------------------------------
  /**
   * Returns the name of the project file stored in the project data.
   * 
   * @return name of the project file, or an empty string if there is no project data
   */

  public String getProjectFN() {
    if (projectData == null) {
      return "";
    }
    return projectData.getStringValue("PROJECTFILE");
  }

  // --------------------------------------------------------------------------------------------------------------
  public boolean setProjectFN(String prjfn) {
    // Refused for read-only jobs; the BUDSPTR holder is created on first use.
    if (isReadOnly) {
      return false;
    }
    if (projectData == null) {
      projectData = new Data_Record("BUDSPTR");
    }
    projectData.setValue("PROJECTFILE", prjfn);
    return true;
  }

  // --------------------------------------------------------------------------------------------------------------

  public Data_Project getProject() {

    // The totals are recalculated after reading, so callers get totals that match the data just
    // read.
    Data_Project prj = new Data_Project(null, getProjectFN());
    prj.readFile(this);
    prj.recalculateTotals();

    return prj;

  }

  public boolean isMetric() {
    return Global.isMetric(job_Record.METRIC.Data2);
  }

  public String getLengthUnitLabel() {
    return Global.getLengthUnitLabel(job_Record.METRIC.Data2);
  }

  public String getWeightUnitLabel() {
    return Global.getWeightUnitLabel(job_Record.METRIC.Data2);
  }

  /**
   * Picks an unused .PRJ file name, saves this job under that name and returns it.
   * 
   * @return file name of the new file
   */

  public String crNewPRJ() {
    // The name is the current Unix time in seconds, written in hex, plus seed. At 1,234,567,890
    // seconds the first candidate is 499602d2.PRJ and the next is 499602d3.PRJ. Taking the NetLock
    // on the candidate reserves the name between the existence check and the save, so two users
    // starting in the same second do not end up with the same file.
    Long secs = new Long(new Date().getTime() / 1000);
    Virtualfile vfn = new Virtualfile(5, "");
    long seed = 0;
    while (true) {
      // seconds since 1/1/1970 as a hex value is used for the file name
      String newprj = Long.toHexString(secs.longValue() + seed) + ".PRJ";
      NetLock plock = new NetLock(newprj);
      if (plock.lock()) {
        vfn.filename = newprj;
        // A name is used only when this machine got its lock and no file of that name exists;
        // either failure moves on to the next second. The loop has no other exit.
        if (vfn.exists() == -1) {
          // targetname changes before the save, so the job is written under the new name, and this
          // object stays pointed at the new file afterwards.
          targetname = newprj;
          save_Job_Record_File();
          // The reservation lock is dropped only after the file exists, so a later caller's
          // exists() check sees it.
          plock.unlock();
          return newprj;
        }
        plock.unlock();
      }
      seed++;
    }
  }

  // --------------------------------------------------------------------------------------------------------------
  /**
   * used to get file signature of job files
   * 
   * @param fin
   *            file to use
   * @return String with the signature
   */

  private String getSig(Virtualfile fin) {
    char ibuf[] = new char[7];
    StringBuffer ruff = new StringBuffer();
    int sts;

    // Read signature of file
    try {
      // The signature is the first five characters. The caller keeps only four, and the fifth is
      // consumed here.
      sts = fin.read(ibuf, 0, 5);
    } catch (IOException ioexcep) { // trap and handle IO exception
      JOptionPane.showMessageDialog(null, "(1)Error reading signature of Job file", null,
          JOptionPane.ERROR_MESSAGE);
      System.out.println(ioexcep);
      invalidTokens = true;
      // "TERM" is four characters long, so the caller's substring(0, 4) still works and the
      // signature test then rejects it.
      return "TERM";
    }
    if (sts != 5) {
      JOptionPane.showMessageDialog(null, "(2)Error reading signature of Job file", null,
          JOptionPane.ERROR_MESSAGE);
      invalidTokens = true;
      return "TERM";
    }
    ruff.append(ibuf[0]);
    ruff.append(ibuf[1]);
    ruff.append(ibuf[2]);
    ruff.append(ibuf[3]);
    ruff.append(ibuf[4]);
    return ruff.toString();
  }

  // ===========================================================================================
  /**
   * Opens the job record file given as a File so that the data it contains can be displayed or
   * edited.
   */

  protected void load_Job_Record_From_File(File jfil) {
    targetname = jfil.getName();
    load_Job_Record_From_File(targetname, 0);
  }

  protected void load_Job_Record_From_File(File jfil, int timing) {
    targetname = jfil.getName();
    load_Job_Record_From_File(targetname, timing);
  }

  protected boolean load_Job_Record_From_File(String jfil) {
    return load_Job_Record_From_File(jfil, 0);
  }

  protected boolean load_Job_Record_From_File(String jfil, int timing) {
    return load_Job_Record_From_File(jfil, timing, null);
  }

  /**
   * Opens the job record file so that the data it contains can be displayed or edited. The name of
   * the file that should be opened is provided and it is used to read the data into this class.
   * If the file cannot be opened a new job file is written.
   * 
   * @param jfil String with file name
   * @param timing integer 0 for the normal file, 1 or 2 to force a local file of another type
   * 
   * @param loadOnlyData Pass the already loaded Data_Project object in this parameter so that it is
   * not read again. Otherwise this param should be null.
   * 
   */

  @SuppressWarnings({ "unchecked" })
  protected boolean load_Job_Record_From_File(String jfil, int timing, Data_Project loadOnlyData) {
    // targetname is replaced first, so error messages and any new file written on an open failure
    // use the requested name.
    targetname = jfil;

    int sts;

    Virtualfile fin = new Virtualfile(5, targetname);
    fin.forceLocal(false);
    // timing 1 and 2 pick filetypes 9 and 8 and force a local file. Any other value reads filetype
    // 5 from wherever Virtualfile resolves it. save_Job_Record_File(int) uses the same mapping.
    if (timing == 1) {
      fin.filetype = 9;
      fin.forceLocal(true);
    }
    if (timing == 2) {
      fin.filetype = 8;
      fin.forceLocal(true);
    }
    boolean cfgsts;
    try {
      // A false open makes save_Job_Record_File write the current job_Record under the requested
      // name, unless the job is read only, and the load reports failure.
      if (!fin.open("r")) {
        System.out.println("open didnt work");
        save_Job_Record_File();
        return false;
      }
      cfgsts = true;
    } catch (FileNotFoundException notfoundexc) {
      JOptionPane.showMessageDialog(null, "The job " + targetname
          + " was not found. It may have\n" + "been deleted by another user.\n", "Job Not Found",
          JOptionPane.ERROR_MESSAGE);
      save_Job_Record_File();
      cfgsts = false;
    } catch (Exception opex) {
      // Any other exception from the first open returns false without writing a new file.
      System.out.println("open had an exception: " + opex.getMessage() + "\nCause: "
          + opex.toString());
      return false;
    }
    try {
      // The second open happens only after a not-found; any exception here returns false quietly.
      if (!cfgsts && !fin.open("r")) {
        System.out.println("open(r) did not work");
        return false;
      }
    } catch (Exception opex2) {
      return false;
    }

    try {
      // The accepted signatures are SQ01 and P301 for the binary format, and <xml and <XML for
      // XML. Anything else, including a failed signature read, is reported as a job from a newer
      // release.
      String fsig = getSig(fin).substring(0, 4);
      if (fsig.equals("SQ01") || fsig.equals("P301") || fsig.equals("<xml") || fsig.equals("<XML")) {
        // either a binary job file or an XML job file
      } else {
        JOptionPane.showMessageDialog(null, targetname
            + ": Job created by a later version of ValnoLia.\n"
            + "You must update your copy of ValnoLia to open this job.",
            "Newer Job File Version", JOptionPane.ERROR_MESSAGE);
        loadStatus = false;
        try {
          fin.close();
        } catch (Exception closex) {
        }
        return false;
      }

      char ibuf[] = new char[8];
      if (fsig.equals("SQ01") || fsig.equals("P301")) {
        // The binary header has six more characters after the signature; they are read and
        // discarded.
        sts = fin.read(ibuf, 0, 6);
        if (sts != 6) {
          JOptionPane.showMessageDialog(null, "File " + targetname + " is not a valid job file.",
              "Invalid Job", JOptionPane.ERROR_MESSAGE);
          loadStatus = false;
          try {
            fin.close();
          } catch (Exception closex) {
          }
          return false;
        }
        prjisxml = false;
      } else {
        prjisxml = true;
        String s0 = "";
        // getSig already consumed five characters. The text handed to the parser is rebuilt from
        // the four-character signature plus an assumed fifth: '>' after lowercase and a space
        // after uppercase, matching the "<XML p3eVersion=" root that job2xml writes. The fifth
        // character actually read is dropped.
        if (fsig.equals("<xml")) {
          s0 = "<xml>";
        }
        if (fsig.equals("<XML")) {
          s0 = "<XML ";
        }

        // The rest of the file is read one character at a time into s0 until read returns anything
        // but 1.
        while (true) {
          sts = fin.read(ibuf, 0, 1);
          if (sts != 1) {
            break;
          }
          s0 += ibuf[0];
        }
        parseJob = new ParseXML();
        parseJob.parseprep(s0);
        if (!parseJob.parse()) {
          JOptionPane.showMessageDialog(null, "File " + targetname
              + " is not a valid XML job file.", "Invalid Job", JOptionPane.ERROR_MESSAGE);
          loadStatus = false;
          try {
            fin.close();
          } catch (Exception closex) {
          }
          return false;
        }
        parseDtl = parseJob;
        // The version is checked before any field is used, so a file from a newer release is
        // refused before its contents are loaded.
        String p3eVersion = parseDtl.getNodeParm("p3eVersion");

        if (Global.isNewerVersion(p3eVersion)) {
          JOptionPane.showMessageDialog(null, "The Job: " + targetname
              + " was created by a later version of ValnoLia.\n"
              + "Job File Created Using release: " + p3eVersion + "\n"
              + "You must update your copy of ValnoLia to open this job.",
              "Newer Job File Version", JOptionPane.ERROR_MESSAGE);
          loadStatus = false;
          try {
            fin.close();
          } catch (Exception closex) {
          }
          return false;
        }

        // Step into the root's children. With xmlfirst set, the first getToken returns the first
        // child itself instead of its sibling.
        parseDtl = parseDtl.sub;
        xmlfirst = true;

      }

      boolean done = false;
      while (!done) {
        Object o = null;

        String token = getToken(fin);
        // This is an identity comparison against the literal that getToken and getSig return. In
        // the binary format, a token built from the file with the same letters is a new String, so
        // it does not stop the loop.
        if (token == "TERM") {
          break;
        }

        // process non repeating elements and pointers
        Record_Element re = job_Record.get_Record_Element(token);
        if (re != null) {
          int dt = re.DataType;
          // Types 0, 1, 2 and 10 are plain values. Types 3, 5 and 7 mark the component list,
          // bidder list and project data, whose own readers consume the whole section. Types 98
          // and 99 end the job record.
          switch (dt) {

            case 0:
            case 1:
            case 2:
            case 10:
              o = getElement(fin);
              re.setValue(o);
              break;
              
            case 3:
              get_Component_Subrecord_List(fin);
              break;

            case 5:
              get_Bidder_Subrecord_List(fin);
              break;

            case 7:
              loadProjectData(fin, timing, loadOnlyData);
              break;

            case 98: // END
            case 99: // VERYEND
              done = true;
              break;

            default:
              System.out.println("Unexpected data type: " + re.Token);
          } // end switch on data type

        } else { // token not recognized
          System.out.println("Top level unrecognized Token: " + token);
          // In the binary format the unknown token's value is still read, so the next read starts
          // at the following token. XML nodes carry their own value, so nothing needs skipping.
          invalidTokens = true;  // Set this flag and keep going to get all valid records
          if (!prjisxml) {
            o = getElement(fin);
          }
        }

      } // end loop to process non repeating elements and pointers

      // Amounts are passed through cleanNumberString after every field is read, so "1,250.00" is
      // stored as "1250.00" and getDouble can parse it later.
      job_Record.setValue("QUANT1", cleanNumberString(job_Record.getStringValue("QUANT1")));
      job_Record.setValue("QUANT2", cleanNumberString(job_Record.getStringValue("QUANT2")));
      job_Record.setValue("QUANT3", cleanNumberString(job_Record.getStringValue("QUANT3")));
      job_Record.setValue("QUANT4", cleanNumberString(job_Record.getStringValue("QUANT4")));
      job_Record.setValue("ORDQUANT", cleanNumberString(job_Record.getStringValue("ORDQUANT")));
      job_Record.setValue("ORDPRICE", cleanNumberString(job_Record.getStringValue("ORDPRICE")));

      // Jobs with no stored currency symbol take the user's legcurrency value.
      if (job_Record.getStringValue("CURSYMBOL").equals("")) {
        job_Record.setValue("CURSYMBOL", user.legcurrency);
      }

      // if the job has no CREATOR value set it to the person who loaded the job

      if (job_Record.getStringValue("CREATOR").equals("")) {
        // The value stays in memory only, until the job is saved.
        job_Record.setValue("CREATOR", user.user_Email);
      }

      // -------------------------------------------------------------------------------------------
      //
      // move legacy proposal header data into a project file
      
      if (!job_Record.INVNOTES.Data0.equals("")||!job_Record.BGTNOTES.Data0.equals("")) {
        Data_Record prjdtl = convertProposalHeaderToXML();
        if (prjdtl != null) {
          Data_Record budsp = new Data_Record("BUDSPTR");
          budsp.addSubNode(prjdtl);
          Data_Project prj = new Data_Project(budsp, "");
          prj.loadProjectXML(budsp, this);
          // The project file is written only for an editable job that this machine holds locked,
          // and under the project file's own lock. When it is written, projectData shrinks to a
          // pointer holding just the file name. Otherwise the whole tree stays in projectData and
          // is saved inside the job, so the moved header data is kept.
          if (isReadOnly || !isLocked()) {
            projectData = budsp;
          } else if (prj.lockFile()) {
            System.out.println("Writing project file after converting legacy data: " + prj.targetname);
            if (prj.writeFile()){
              projectData = new Data_Record("BUDSPTR");
              projectData.setValue("PROJECTFILE", prj.targetname );
            } else {
              projectData = budsp;             
            }
            prj.unlockFile();
          } else {
            // Provide message to user about file locking failure
            prj.showErrorPopUp(null);
            projectData = budsp;
          }
        }
      }


      // Set value of loadStatus to indicate load success
      loadStatus = true;
      try {
        fin.close();
      } catch (Exception finex) {
      }

    } catch (FileNotFoundException notfoundexc) {
      JOptionPane.showMessageDialog(null, "The job " + targetname
          + " was not found. It may have\n" + "been deleted by another user.\n", "Job Not Found",
          JOptionPane.ERROR_MESSAGE);
      System.out.println(notfoundexc);
      return false;
    } catch (IOException ioexcep) { // trap and handle IO exception
      JOptionPane.showMessageDialog(null, "I/O Error reading File: " + targetname + ".", null,
          JOptionPane.ERROR_MESSAGE);
      System.out.println(ioexcep);
      try {
        fin.close();
      } catch (Exception closex) {
      }
      return false;
    }
    return loadStatus;
  }

  // ===========================================================================================
  /**
   * Loads all entries in a Bidder subrecord.
   */

  @SuppressWarnings({ "unchecked" })
  protected void get_Bidder_Subrecord_List(Virtualfile fin) {
    // In XML mode, parseDtl enters pointing at the BIDSPTR node; in the binary format, the file
    // position is just past the BIDSPTR token. Either way the reader leaves the position at the
    // end of the bid section.
    boolean done = false;
    String token;
    Object o = new Object();
    Vector bidder_List = this.bidder_List;
    // The vector is cleared in place instead of replaced, because Bidder_Table_Model and
    // Single_Bidder_Table_Model keep a reference to this same object.
    bidder_List.clear();
    Bidder_Subrecord bsr = new Bidder_Subrecord();
    int index = 0;
    ParseXML xmlbids = null;
    ParseXML xmlbd = null;
    if (prjisxml) {
      // An empty BIDSPTR leaves parseDtl on the pointer node, so the top-level getToken simply
      // moves on to the next sibling.
      if (parseDtl.sub == null) {
        // empty bidder list do not continue
        return;
      }
      xmlbids = parseDtl;
      // Descend to the BEGINBID children; xmlbids lets the loop restore the outer position at the
      // end.
      parseDtl = parseDtl.sub;
      xmlfirst = true;
    }
    while (!done) {
      o = null;
      token = getToken(fin);
      if (token == "TERM") {
        break;
      }
      Record_Element re = bsr.get_Record_Element(token);
      if (re != null) {
        int dt = re.DataType;
        switch (dt) {

          case 0:
          case 1:
          case 2:
          case 10:
            o = getElement(fin);
            re.setValue(o);
            break;

          case 97: // BEGINRECORD
            if (prjisxml) {
              // xmlbd remembers the BEGINBID node, so that once its fields run out the loop can
              // move to the next bid.
              xmlbd = parseDtl;
              parseDtl = parseDtl.sub;
              xmlfirst = true;
            }

            bsr = new Bidder_Subrecord();
            break;

          case 4:
          case 6: // BIDS ENDLIST
          case 8:
            done = true;
            break;

          // In XML, getToken returns "END" when a bid's field nodes run out, so each bid ends here
          // in both formats.
          case 98: // ENDRECORD
          case 99: // VERYEND just use the subrecord in this case
            index += 1;

            // BIDRECD is derived on every load and overwrites whatever the file held. It is 1 when
            // a price for quantity 1 was entered or the supplier declined, otherwise 0. It is
            // computed before the prices go through cleanNumberString.
            if (bsr.getStringValue("BDBID0").equals("") && bsr.getbyteValue("BDNOBID") == 0) {
              bsr.setValue("BIDRECD", new Byte("0"));
            } else {
              bsr.setValue("BIDRECD", new Byte("1"));
            }

            bsr.setValue("BDBID0", cleanNumberString(bsr.getStringValue("BDBID0")));
            bsr.setValue("BDBID1", cleanNumberString(bsr.getStringValue("BDBID1")));
            bsr.setValue("BDBID2", cleanNumberString(bsr.getStringValue("BDBID2")));
            bsr.setValue("BDBID3", cleanNumberString(bsr.getStringValue("BDBID3")));

            bidder_List.addElement(bsr);
            if (prjisxml) {
              // Go back to the BEGINBID node, then on to its next sibling; xmlfirst makes the next
              // getToken return that sibling. No sibling means the last bid was read.
              parseDtl = xmlbd;
              if (parseDtl.next == null) {
                done = true;
              } else {
                parseDtl = parseDtl.next;
                xmlfirst = true;
              }
            }
            break; // go get the next record!

          default:
            break;

        } // end switch on data type

      }
      else { // couldnt interpret token
        // The value is still consumed so the binary stream stays aligned.
        o = getElement(fin);
        invalidTokens = true;
      }
    } // end loop to get all bidder records
    if (prjisxml) {
      // Restoring the BIDSPTR node lets the top-level getToken advance past the whole section.
      parseDtl = xmlbids;
    }

  }

  /**
   * Reads the BUDSPTR section into model, then settles where projectData comes from. A non-empty
   * PROJECTFILE means the project lives in its own file. Otherwise the section holds legacy budget
   * data, which is turned into a new project file when this job is the primary job, or taken from
   * the primary job's project.
   */
  @SuppressWarnings("unchecked")
  protected void loadProjectData(Virtualfile fin, int timing, Data_Project loadOnlyData) {
    System.out.println("Running: Job_Record_Data.loadProjectData()");
    boolean done = false;
    String token = "";
    Object o = new Object();
    Data_Record model = new Data_Record("BUDSPTR");  
    // convert to XML format if necessary
    if (!prjisxml) {
      // Binary project data becomes a BUDSPTR tree. The job's proposal header fields come first,
      // as a PIBDOC node, then one BEGINBUDGET record per budget, each with QBITEM defaulting to
      // "Printing Services".
      System.out.println("Data is NOT XML. Converting to XML.");
      done = false;
      model.addSubNode(convertProposalHeaderToXML());
      Data_Record cursprec = new Data_Record();
      cursprec.setName("BEGINBUDGET");
      cursprec.setValue("QBITEM", "Printing Services");
      while (!done) {
        o = null;
        token = getToken(fin);
        if (token == "TERM") {
          done = true;
          continue;
        }

        // process budget records
        if (token.equals("BEGINBUDGET")) {
          cursprec = new Data_Record();
          cursprec.setName("BEGINBUDGET");
          cursprec.setValue("QBITEM", "Printing Services");
          model.addSubNode(cursprec);
          continue;
        }
        // END and VERYEND carry no value and are skipped; BUDSPTREND closes the section without
        // reading a value.
        if (!(token.equals("END") || token.equals("VERYEND"))) {
          if (token.equals("BUDSPTREND")) {
            done = true;
            continue;
          }
          o = getElement(fin);
        } else {
          continue;
        }
        cursprec.setValue(token, o);
      }
    } else {
      // In XML, the BUDSPTR node's children are taken over as they are.
      model.sub = parseDtl.sub;
      System.out.println("Project XML found");
    }

    // XML format verified, continue
    Data_Project prj = null;
    String prjfile = model.getStringValue("PROJECTFILE");

    if (!prjfile.equals("")) {
      // the BUDSPTR record just holds the project file name
      System.out.println("Project is Post July-2008 XML Format");
      projectData = model;
 
      boolean lockedJob = false;
      // loadOnlyData is reused only when it names the same project file; otherwise the project is
      // read from disk under its lock.
      prj = loadOnlyData;
      if (prj == null){
        lockedJob = true;
      } else {
        if (!prj.targetname.equals(prjfile)){
          lockedJob = true;
        }
      }
      if (lockedJob){
        prj = new Data_Project(null, prjfile); 
        prj.lockFile();
        boolean updatePrjFile = false;
        // A project file that cannot be read is seeded from the job's category and department and
        // marked for writing.
        if (!prj.readFile(this)) {
          // the project file could not be read, seed it from the job
          prj.budget_Header.setValue("JOBCAT", job_Record.getStringValue("JOBCAT"));
          prj.budget_Header.setValue("JOBDEPTNUM", job_Record.getStringValue("JOBDEPTNUM"));
          prj.budget_Header.setValue("JOBDEPT", job_Record.getStringValue("JOBDEPT"));
          updatePrjFile = true;
        }

        // fill in project values that are missing
        if (prj.budget_Header.getValue("METRIC").equals("")) {
          prj.budget_Header.setValue("METRIC", job_Record.getbyteValue("METRIC"));
          updatePrjFile = true;
        }
        if (prj.budget_Header.getStringValue("CURRTXT").equals("")) {
          prj.budget_Header.setValue("CURRTXT", job_Record.getStringValue("RFQCURNCY"));
          updatePrjFile = true;
        }
        if (prj.budget_Header.getStringValue("CURRSYM").equals("")) {
          prj.budget_Header.setValue("CURRSYM", job_Record.getStringValue("CURSYMBOL"));
          updatePrjFile = true;
        }
        if (updatePrjFile) {
          System.out.println("Writing project file after adjusting values: " + prj.targetname);
          prj.writeFile();
        }
        prj.unlockFile();
      }

      // This call may change and save the job when its units or currency differ from the project.
      updateJobDataFromProject(prj);

      return;
    }
    // Nothing below runs when BUDSPTR has no children; projectData then keeps whatever value it
    // had.
    if (model.sub == null){
      return;
    }

    // *******************************************************************************************************
    // *
    // * Conversion processing to link legacy proposal documents to a new project file
    // *
    // *******************************************************************************************************

    Vector qbList = model.sub.findOccurancesOf("BEGINBUDGET", new Vector());
    // qbList holds the legacy budget records that would move into a new project.
    ParseXML pibdoc = model.sub.findFirst("PIBDOC");
    if (pibdoc == null) {
      // add a proposal header node if one does not exist
      Data_Record ppd = convertProposalHeaderToXML();
      // With neither proposal header data nor budget records there is nothing to convert, and
      // projectData is left as it was.
      if (ppd == null && qbList.size() == 0) {
        return; // does not look like this record has any quote data - leave
      }
      if (ppd == null){
        ppd = new Data_Record("PIBDOC");
        ppd.setValue("PRIMARYJOB",targetname);
        model.addSubNode(ppd);
      }
      model.addSubNode(ppd);
    } 

    // Looked up again because the branch above may have added the PIBDOC node.
    pibdoc = model.sub.findFirst("PIBDOC");
    ParseXML primaryjob = pibdoc.findFirst("PRIMARYJOB");
    // The job named by PRIMARYJOB owns the project. With no entry, or an empty one, this job
    // claims it.
    if (primaryjob == null) {
      // no primary job recorded, this job becomes the primary job
      primaryjob = new ParseXML("PRIMARYJOB");
      primaryjob.setNodeParm("type", "S");
      primaryjob.setNodeParm("val", targetname);
      pibdoc.addSubNode(primaryjob);
    }

    String primaryjobfn = primaryjob.getNodeParm("val");
    if (primaryjobfn.equals("")) {
      primaryjob.setNodeParm("type", "S");
      primaryjob.setNodeParm("val", targetname);
      primaryjobfn = targetname;
    }

    // When this job is primary, a new project file is built from model. It is written only when
    // the job is editable, this machine holds the job lock, and the project file lock is obtained.
    // Otherwise model stays in projectData and is saved inside the job, so a later load runs this
    // conversion again.
    if (primaryjobfn.equals(targetname)) {
      // create a new project and "copy" the budget data to it
      prj = new Data_Project(null, "");
      prj.setReadOnly(isReadOnly);
      prj.loadProjectXML(model, this);
      if (!isReadOnly) {
        if (isLocked()) {
          if (prj.lockFile()) {          
            if (prj.writeFile()){
              System.out.println("New project file written: "+prj.targetname );
              projectData = new Data_Record("BUDSPTR");
              projectData.setValue("PROJECTFILE", prj.targetname );
            } else {
              projectData = model;
            }
            prj.unlockFile();
          } else {
              System.out.println("New project file could not be locked so it was NOT written: "+prj.targetname );            
              projectData = model;
          }
        } else {
          System.out.println("The job is not locked so the project file was NOT written: "+prj.targetname );
          projectData = model;
        }
      } else {
        System.out.println("The job is Read Only so the project file was NOT written: "+prj.targetname );
        projectData = model;
      }
    } else {
      // Read in the data from the primary job and use it in this object
      Job_Record_Data primaryjobobj = new Job_Record_Data(primaryjobfn, centeron);
      if (primaryjobobj.lock()) {
        if (!primaryjobobj.load_Job_Record_From_File(primaryjobfn, timing)) {
          projectData = model;
        } else {
          if (primaryjobobj.projectData != null
              && !primaryjobobj.projectData.getStringValue("PROJECTFILE").equals("")){
            this.projectData = primaryjobobj.projectData;
          } else {
            // This is the non-project case
            projectData = model;
          }
        }
        primaryjobobj.unlock();
      } else {
        projectData = model;
      }
    }
  }

  public void updateJobDataFromProject(Data_Project prj){

    // Updates happen only while this machine holds the lock and the lock owner's email equals the
    // user's. A lock held by someone else after an override leaves the job untouched.
    if (!isLocked()){
      // job is not locked from this machine so there can be no call to update it
      return;
    }
    if (!myLock.getOwnerEmail().equals(user.user_Email)){
      // This job is locked by someone else, which can happen if the lock
      // is overridden. Do not update the job in this case.
      return;
    }

    // These three copies stay in memory; they reach the job file only through the save below or a
    // later save.
    job_Record.setValue("JOBCAT", prj.budget_Header.getStringValue("JOBCAT"));
    job_Record.setValue("JOBDEPTNUM", prj.budget_Header.getStringValue("JOBDEPTNUM"));
    job_Record.setValue("JOBDEPT", prj.budget_Header.getStringValue("JOBDEPT"));

    // check that units and currency match the project
    
    String s1 = "";
    // Mismatches are collected into one message. The job is changed and saved only when the user
    // answers yes, and units and currency are then all taken from the project together.
    if (job_Record.getbyteValue("METRIC")!=prj.budget_Header.getbyteValue("METRIC"))s1+=" - Units of measure do not match.\n";
    if (!job_Record.getStringValue("RFQCURNCY").equals(prj.budget_Header.getStringValue("CURRTXT")))s1+=" - Currency type does not match.\n"; 
    if (!job_Record.getStringValue("CURSYMBOL").equals(prj.budget_Header.getStringValue("CURRSYM")))s1+=" - Currency symbol does not match.\n";
    
    if (!s1.equals("")){
      int btn = JOptionPane.showConfirmDialog(null, "Job: "+toString()+" is out of sync with project: "+prj.toString()+"\n" 
         + s1 + "Would you like to update the job to match the project settings?", "Job Data Out Of Sync with Project", 
         JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
      if (btn != JOptionPane.YES_OPTION)return;
      job_Record.setValue("METRIC", new Byte(prj.budget_Header.getbyteValue("METRIC")));
      job_Record.setValue("RFQCURNCY", prj.budget_Header.getStringValue("CURRTXT"));
      job_Record.setValue("CURSYMBOL", prj.budget_Header.getStringValue("CURRSYM"));
      save_Job_Record_File();
    }
  }

  // ===========================================================================================
  /**
   * Loads all entries in a Component subrecord.
   */

  protected void get_Component_Subrecord_List(Virtualfile fin) {
    // This is the same walk as get_Bidder_Subrecord_List, with BEGINCOMP records, and COMPPTREND
    // ending the binary list. Each element is handled inside its own try block, so one bad value
    // is logged and the remaining components still load.
    boolean done = false;
    String token;
    Object o = new Object();
    Vector component_List = this.component_List;
    // The vector is cleared in place because Component_Table_Model reads this same object.
    component_List.clear();
    Component_Subrecord csr = new Component_Subrecord();
    int index = 0;
    ParseXML xmlcomps = null;
    ParseXML xmlcomp = null;
    if (prjisxml) {
      if (parseDtl.sub == null) {
        // empty component list do not continue
        return;
      }
      xmlcomps = parseDtl;
      parseDtl = parseDtl.sub;
      xmlfirst = true;
    }
    while (!done) {
      o = null;
      token = getToken(fin);
      if (token == "TERM") {
        break;
      }

      Record_Element re = csr.get_Record_Element(token);
      if (re != null) {
        try {
          int dt = re.DataType;
          switch (dt) {

            case 0:
            case 1:
            case 2:
            case 10:
              o = getElement(fin);
              re.setValue(o);
              break;

            case 97: // BEGINRECORD
              if (prjisxml) {
                xmlcomp = parseDtl;
                parseDtl = parseDtl.sub;
                xmlfirst = true;
              }
              csr = new Component_Subrecord();
              break;

            case 98: // ENDRECORD
            case 99: // VERYEND just use the subrecord in this case
              index += 1;
              component_List.addElement(csr);
              if (prjisxml) {
                parseDtl = xmlcomp;
                if (parseDtl.next == null) {
                  done = true;
                } else {
                  parseDtl = parseDtl.next;
                  xmlfirst = true;
                }
              }
              break; // go get the next subrecord

            case 4: // COMPONENT ENDLIST
            case 6:
            case 8:
              done = true;
              break;

            default:
              System.out.println("Unexpected data type: " + re.DataType);
              break;
          } // end of switch on datatype
        } catch (Exception subrecProcessEx) {
          System.out.println(subrecProcessEx);
        }
      }
      else {
        System.out.println("Unidentifiable Token: " + token);
        o = getElement(fin);
        invalidTokens = true;
      }
    } // end while loop to get components
    if (prjisxml) {
      // Restoring the COMPPTR node lets the top-level getToken advance past the whole section.
      parseDtl = xmlcomps;
    }
  }

  // ===========================================================================================
  /**
   * Returns the next token from the file, the token or field name indicates the data type so we
   * extract it and use it in further processing.
   */

  private String getToken(Virtualfile fin) {
    // With xmlfirst set, the current node is returned once without moving, which is how a reader
    // starts a new level or resumes at a sibling it already stepped to. Running off the end of a
    // level gives "END", the same token that closes a record in the binary format.
    if (prjisxml) {
      if (xmlfirst) {
        xmlfirst = false;
      } else {
        parseDtl = parseDtl.next;
      }

      if (parseDtl == null) {
        return "END";
      }
      // A node named CLRSEP is read as the job field whose token is 4CLRSEP; XML element names
      // cannot begin with a digit.
      if (parseDtl.nodeName.equals("CLRSEP")) {
        return "4CLRSEP";
      }

      return parseDtl.nodeName;
    }

    { // getToken for Non-XML input data
      // Binary tokens are the characters up to a NUL. The NUL itself is not kept, and end of file
      // gives "TERM".
      char ibuf[] = new char[1];
      int sts = 0;
      StringBuffer ruff = new StringBuffer();

      for (;;) {
          try {
            sts = fin.read(ibuf, 0, 1);
          } catch (IOException ioexcep) { // trap and handle IO exception
            JOptionPane.showMessageDialog(null, "I/O Error reading elements of user settings file",
                null, JOptionPane.ERROR_MESSAGE);
            System.out.println(ioexcep);
            sts = -1;
          } finally {
            if (ibuf[0] != 0) {
              ruff.append(ibuf[0]);
            }
            if (sts == -1) {
              return "TERM";
            }
          }
        // A NUL ends the token.
        if (ibuf[0] == 0) {
          break;
        }
      }
      return ruff.toString();
    } // END NON-XML VERSION OF getToken
  }

  // ===========================================================================================
  /**
   * Each data element is proceeded by an indicator of the data type so it can be read in properly.
   */

  private Object getElement(Virtualfile fin) {
    if (prjisxml) {
      // Each XML field node carries its type in the first parameter and its value in the second,
      // as elt2xml writes them. The types are s for a string, b for a byte, i for an integer, and
      // x for a nested tree, whose children are returned.
      String s1 = (String) parseDtl.parmvalue.elementAt(0);
      if (s1.equals("s")) {
        return parseDtl.parmvalue.elementAt(1);
      }
      if (s1.equals("b")) {
        return new Byte((String) parseDtl.parmvalue.elementAt(1));
      }
      if (s1.equals("i")) {
        return new Integer((String) parseDtl.parmvalue.elementAt(1));
      }
      if (s1.equals("x")) {
        return parseDtl.sub; // return the parse tree
      }
      return parseDtl.parmvalue.elementAt(1);
    }

    { // Non XMl get element
      // A binary value is one type character, then: for '2', one byte; for '1', a four-byte
      // integer; for '0', a NUL-terminated string. End of file inside a value yields "EOF". An
      // unknown type character yields "" after consuming only that character.
      char ibuf[] = new char[1];
      int sts = 0;

      try {
        sts = fin.read(ibuf, 0, 1);
        if (ibuf[0] == '2') {
          sts = fin.read(ibuf, 0, 1);
          if (sts == -1) {
            return "EOF";
          }
          // Characters above 127 turn negative in the byte cast; for example 200 becomes -56.
          return new Byte((byte) ibuf[0]);
        }
        if (ibuf[0] == '1') {
          sts = fin.read(ibuf, 0, 1);
          if (sts == -1) {
            return "EOF";
          }
          // The integer is little-endian, lowest byte first: 0x10 0x27 0x00 0x00 gives 0x2710,
          // which is 10000.
          int i32 = ibuf[0] & 0x000000ff;
          sts = fin.read(ibuf, 0, 1);
          if (sts == -1) {
            return "EOF";
          }
          i32 |= (ibuf[0] & 0x000000ff) << 8;
          sts = fin.read(ibuf, 0, 1);
          if (sts == -1) {
            return "EOF";
          }
          i32 |= (ibuf[0] & 0x000000ff) << 16;
          sts = fin.read(ibuf, 0, 1);
          if (sts == -1) {
            return "EOF";
          }
          i32 |= (ibuf[0] & 0x000000ff) << 24;
          return new Integer(i32);
        }
        if (ibuf[0] == '0') {
          StringBuffer ruffs = new StringBuffer();
          for (;;) {
            sts = fin.read(ibuf, 0, 1);
            if (ibuf[0] != 0) {
              ruffs.append(ibuf[0]);
            }
            if (sts == -1) {
              return "EOF";
            }
            if (ibuf[0] == 0) {
              break;
            }
          }
          return ruffs.toString();
        }
        System.out.println("DataType: Other, ignore");
      } catch (IOException ioexcep) { // trap and handle IO exception
        JOptionPane.showMessageDialog(null,
            "I/O Error reading elements of user settings file", null, JOptionPane.ERROR_MESSAGE);
        System.out.println(ioexcep);
      }
    }
    return "";
  }

  /**
   * Removes everything from a number string except digits and the first period, so pasted values
   * such as "1,250.00" become "1250.00".
   */

  protected String cleanNumberString(String instring) {
    // Digits are kept wherever they appear. "1.2.3" gives "1.23", "-5" gives "5" and "" gives "".
    // Character.isDigit also accepts digits of other scripts.
    boolean perfound = true; // true until the first period has been kept
    char[] cary = instring.toCharArray();
    char[] outcary = new char[cary.length];

    int outcount = 0;
    for (int ix = 0; ix < outcary.length; ix++) {

      boolean isdigit = Character.isDigit(cary[ix]);
      if (isdigit) {
        outcary[outcount++] = cary[ix];
        continue;
      }
      boolean isperiod = (cary[ix] == '.');
      if (perfound & isperiod) {
        outcary[outcount++] = cary[ix];
        perfound = false;
        continue;
      }

    }
    return new String(outcary, 0, outcount);
  }

  // ===========================================================================================
  /**
   * Writes the job file to the file server as XML.
   */

  protected void save_Job_Record_File() {
    save_Job_Record_File(0);
  }

  protected void save_Job_Record_File(int timing) {
    // Read-only jobs are never written; callers get no error, only the console line.
    if (isReadOnly) {
      System.out.println("Job is Read Only not written to file: " + targetname + " - " + toString());
      return;
    }
    // Pending setparm changes are folded into XMLPARMS here, the only place they reach the file.
    if (jobxmlparms != null){
      job_Record.XMLPARMS.Data0 = parms2xml(jobxmlparms);
    }
    Virtualfile fout = new Virtualfile(5, targetname);
    fout.forceLocal(false);
    if (timing == 1) {
      fout.filetype = 9;
      fout.forceLocal(true);
    }
    if (timing == 2) {
      fout.filetype = 8;
      fout.forceLocal(true);
    }
    // Output is always XML, so a job read from the binary format is converted on its first save.
    String xml = job2xml();
    try {
      fout.open("w");
      fout.write(xml, 0, xml.length());
      try {
        fout.close();
      } catch (Exception e) {
        System.out.println("exception closing" + targetname);
      }
    } catch (FileNotFoundException notfoundexc) {
      JOptionPane.showMessageDialog(null, "Job file not found.", null, JOptionPane.ERROR_MESSAGE);
      System.out.println(notfoundexc);
      return;
    } catch (IOException ioexcep) { // trap and handle IO exception
      JOptionPane.showMessageDialog(null, "I/O Error writing job File.", null,
          JOptionPane.ERROR_MESSAGE);
      System.out.println(ioexcep);
      try {
        fout.close();
      } catch (Exception e) {
      }
      return;
    }
    System.out.println("Job File Written: " + targetname + " - " + toString());
  }

  // ===========================================================================================
  /**
   * Returns a reference to the Bidder_Subrecord for the supplier to which a winning bid was
   * awarded, or null if no winning bid exists.
   */

  public Bidder_Subrecord getWinningBidRecord() {
    // The first bidder with BDAWARD 1 is returned; later ones with the same value are not.
    for (int ix = 0; ix < (bidder_List.size()); ix++) {
      Bidder_Subrecord sbr = (Bidder_Subrecord) bidder_List.elementAt(ix);
      if (sbr.BDAWARD.Data2 == 1) {
        return sbr;
      }
    }
    return null;
  }

  // ===========================================================================================
  /**
   * Returns a string with the number of bidders and the number of responses (bids or no bids)
   */

  protected String get_Bid_Stats() {
    // The result is bidders/responses. For example "5/3" means five bidders, of whom three gave a
    // quantity 1 price or declined.
    int responses = 0;
    int ix;
    for (ix = 0; ix < bidder_List.size(); ix++) {
      String s0 = ((Bidder_Subrecord) bidder_List.elementAt(ix)).BDBID0.Data0;
      if ((!s0.equals("")) || (((Bidder_Subrecord) bidder_List.elementAt(ix)).BDNOBID.Data2 != 0)) {
        responses++;
      }
    }
    return ix + "/" + responses;
  }

  // ===========================================================================================
  /**
   * Returns a number in double format, if the string value we try to convert to double contains
   * something other than a number we will return a zero value.
   */

  public double getDouble(String data) {
    // Grouping separators are not accepted, so "1,250" gives 0.0; null also gives 0.0.
    double dval = 0.0;
    try {
      dval = new Double(data).doubleValue();
    } catch (Exception numex) {
      dval = 0.0;
    }
    return dval;
  }

  // ==========================================================================================================================
  /**
   * Fits a line through each bidder's prices and stores the price implied for the implied quantity.
   */

  public void recalcImpPrice() {

    NumberFormat outfmt = NumberFormat.getInstance(Global.locale);
    outfmt.setMaximumFractionDigits(2);
    outfmt.setMinimumFractionDigits(2);
    outfmt.setGroupingUsed(false); // stored plain like the bid prices, which the charts read digit by digit

    double dval[] = new double[4];
    double dprice[] = new double[4];

    dval[0] = getDouble(job_Record.QUANT1.Data0);
    dval[1] = getDouble(job_Record.QUANT2.Data0);
    dval[2] = getDouble(job_Record.QUANT3.Data0);
    dval[3] = getDouble(job_Record.QUANT4.Data0);

    String iqty = job_Record.IMPLQNT.Data0;
    double impliedQty = getDouble(iqty);

    for (int ival = 0; ival < bidder_List.size(); ival++) {
      Bidder_Subrecord sr = (Bidder_Subrecord) bidder_List.elementAt(ival);
      dprice[0] = getDouble(sr.BDBID0.Data0);
      dprice[1] = getDouble(sr.BDBID1.Data0);
      dprice[2] = getDouble(sr.BDBID2.Data0);
      dprice[3] = getDouble(sr.BDBID3.Data0);

      double counter0 = 0, sumx = 0, sumx2 = 0, sumy = 0, sumxy = 0, den = 0;

      // Only the leading run of quantities with both a positive quantity and a positive price is
      // used. A gap at quantity 2 leaves a single point even if quantities 3 and 4 are priced.
      if (((dval[0] > 0) & (dprice[0] > 0))) {
        counter0 += 1;
        if (((dval[1] > 0) & (dprice[1] > 0))) {
          counter0 += 1;
          if (((dval[2] > 0) & (dprice[2] > 0))) {
            counter0 += 1;
            if (((dval[3] > 0) & (dprice[3] > 0))) {
              counter0 += 1;
            }
          }
        }
      }

      // This fits a least-squares line through (quantity, price). Example: 1000 at 500 and 2000 at
      // 800 give den = 2 * 5,000,000 - 3000 * 3000 = 1,000,000, slope 0.3 and intercept 200, so an
      // implied quantity of 1500 prices at 650.00. Equal quantities make den zero and the slope
      // infinite or NaN.
      if (counter0 > 1) { // calculate coefficients only if there are at least two data points
        for (int ix = 0; ix < counter0; ix++) {
          sumx += dval[ix];
          sumx2 += dval[ix] * dval[ix];
          sumy += dprice[ix];
          sumxy += dval[ix] * dprice[ix];
        }
        den = (counter0 * sumx2) - (sumx * sumx);
        sr.slope = ((counter0 * sumxy) - (sumx * sumy)) / den;
        sr.intercept = (sumy / counter0) - (sumx * sr.slope / counter0);
      } else {
        sr.slope = 0.0;
        sr.intercept = 0.0;
      }

      // IMPLPRICE is cleared when no implied quantity is set or fewer than two points exist. The
      // value has two decimals and no grouping, for example 1234.50.
      if (iqty.equals("")) { // if no implied qty is stored
        sr.IMPLPRICE.Data0 = "";
      } else if (counter0 > 1) { // Only calulate if at least two data points
        double ix = (sr.slope * impliedQty) + sr.intercept;
        sr.IMPLPRICE.Data0 = outfmt.format(ix);
      } else { // not enough quote data
        sr.IMPLPRICE.Data0 = "";
      }

    } // end for ival = 0; ival < bidder_List.size(); ival ++

  }

  /**
   * Adds a trailing zero to an amount that has a single digit after the period, so .1 becomes .10
   */

  protected String fix_Order_Amt(String order_Amt) {
    // "12.5" becomes "12.50". "12", "12.50" and ".5" (shorter than three characters) are returned
    // as they are.
    if (order_Amt.length() < 3) {
      return order_Amt;
    }
    if (order_Amt.charAt(order_Amt.length() - 2) != '.') {
      return order_Amt;
    }
    return order_Amt + "0";
  }

  // ===========================================================================================
  /**
   * Returns a date, the date is requested by indicating the letter used for the date in the window
   * calling the routine.
   */

  protected Date get_Date(char dtype) {
    // The chosen field must hold yyyy-[m]m-[d]d text for java.sql.Date.valueOf, which throws
    // IllegalArgumentException otherwise, an empty field included. An unknown letter returns the
    // current date and time.
    Date saledat = new Date();
    switch (dtype) {
      case 'P':
        saledat = (java.sql.Date.valueOf(job_Record.TOPRNDATE.Data0));
        break;

      case 'T':
        saledat = (java.sql.Date.valueOf(job_Record.PROOFDATE.Data0));
        break;

      case 'Q':
        saledat = (java.sql.Date.valueOf(job_Record.NEEDQDATE.Data0));
        break;

      case 'D':
        saledat = (java.sql.Date.valueOf(job_Record.DUEDATE.Data0));
        break;
    }
    return saledat;
  }

  // ===========================================================================================
  /**
   * Sets a date, the date to set is requested by indicating the letter used for the date in the
   * window calling the routine.
   */

  protected void set_Date(char dtype, Date saledat) {

    // The stored text is saveddat's toString(). A java.sql.Date gives yyyy-mm-dd, the form
    // get_Date reads back. An unknown letter changes nothing.
    switch (dtype) {
      case 'P':
        job_Record.TOPRNDATE.Data0 = (saledat.toString());
        break;

      case 'T':
        job_Record.PROOFDATE.Data0 = (saledat.toString());
        break;

      case 'Q':
        job_Record.NEEDQDATE.Data0 = (saledat.toString());
        break;

      case 'D':
        job_Record.DUEDATE.Data0 = (saledat.toString());
        break;
    }
  }

  // ===========================================================================================
  /**
   * Adds a new empty Component record to the list of components associated with this job
   */

  protected void add_Component() {

    // The component is appended, so it becomes the last row of Component_Table_Model.
    Component_Subrecord csr = new Component_Subrecord();
    csr.CMPDESC.Data0 = "";
    csr.INKTYPE.Data2 = 0;
    csr.NUMINK1.Data2 = 0;
    csr.NUMINK2.Data2 = 0;
    csr.STKFLTSIZE.Data0 = "";
    csr.STKFINSIZE.Data0 = "";
    csr.STKFLTSIZE2.Data0 = "";
    csr.STKFINSIZE2.Data0 = "";
    csr.EDGESBLEED.Data2 = 0;
    csr.HEAD.Data2 = 1;
    csr.FOOT.Data2 = 1;
    csr.FACE.Data2 = 1;
    csr.SPINETAIL.Data2 = 1;
    csr.PAPERNAME.Data0 = "";
    csr.PAPERCOLOR.Data0 = "";
    csr.PAPERWEIGHT.Data0 = "";
    csr.PAPERTXTCOV.Data2 = 2;
    csr.COVRG1.Data2 = 4;
    csr.COVRG2.Data2 = 4;

    component_List.addElement(csr);

  }

  // ===========================================================================================
  /**
   * Delete the Component record at the location we pass in
   */

  protected void delete_Component(int index) {
    // index must be within component_List; Vector throws ArrayIndexOutOfBoundsException otherwise.
    component_List.removeElementAt(index);
  }

  // ===========================================================================================
  /**
   * Initialize empty or default data in the Job_Record segment of this object for a new job.
   */

  protected void init_new_job() {
    Data_User_Settings user_Settings = Data_User_Settings.get_Pointer();
    boolean jobnumok = false; // start by assuming the job number is no good
    // Each number the user declines is replaced with a fresh one from user_Settings and checked
    // against the whole job list again. A number the user keeps is used even though it is a
    // duplicate.
    job_Record.PRJREF.Data0 = user_Settings.getNewJobNumber();

    while (!jobnumok) {
      jobnumok = true;
      Data_Job_List prjs = Data_Job_List.getPointer();
      for (int ix = 0; ix < prjs.job_List.size(); ix++) {
        String jnum = prjs.get_Job_List_Record(ix).elementAt(2).toString();
        if (job_Record.PRJREF.Data0.equals(jnum)) {
          jobnumok = false;
        }
      }
      if (!jobnumok) {
        if (JOptionPane.showConfirmDialog(null, "The job number '" + job_Record.PRJREF.Data0
            + "' is already on your job list.\n" + "Would you like to keep this number?",
            "Duplicate Job Number Alert", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
          jobnumok = true;
        } else {
          job_Record.PRJREF.Data0 = user_Settings.getNewJobNumber();
        }
      }
    }

    job_Record.PRJDESC.Data0 = "";
    job_Record.JOBDEPT.Data0 = "";
    job_Record.JOBDEPTNUM.Data0 = "-1"; // indicate no customer assigned to this job
    job_Record.JOBCAT.Data0 = "";
    Util_P3Dates.getInstance();
    String todaydate = Util_P3Dates.get_Todays_Text();
    job_Record.NEEDQDATE.Data0 = todaydate; // bids due defaults to today's date
    job_Record.TOPRNDATE.Data0 = "";
    job_Record.PROOFDATE.Data0 = "";
    job_Record.DUEDATE.Data0 = "";
    job_Record.CREATOR.Data0 = user_Settings.user_Email; // save who created this job record
    job_Record.JOBACT.Data2 = 1; // starts out as an active job
    job_Record.OVERPCT.Data0 = user_Settings.def_Overs;
    job_Record.UNDERPCT.Data0 = user_Settings.def_Unders;
    job_Record.METRIC.Data2 = user_Settings.getMetricbyte();
    job_Record.RFQCURNCY.Data0 = user_Settings.currencydsc;
    job_Record.CURSYMBOL.Data0 = user_Settings.currency;
    job_Record.QSPEC.Data2 = user_Settings.qspecdefault;
    job_Record.BSPEC.Data0 = "Replace this text with your job specification.\nUse ctrl-v to paste text from the clipboard.";

    job_Record.ARTWORK.Data2 = 3;

  }

  // ===========================================================================================
  /**
   * Returns 0 if there is no network license or the user created the job, 1 if the user may edit
   * any job, otherwise 2.
   */

  protected int getOwnerRights() {
    // Only an exact "Y" counts as a network license; the creator match below ignores case.
    if (user.network_License.compareTo("Y") != 0) {
      return 0;
    }
    if (user.user_Email.equalsIgnoreCase(job_Record.CREATOR.Data0))
      return 0;
    if (user.getMyEnterpriseRecord().getValueOfFirstSubNode("EditAnyJob").equalsIgnoreCase("yes")) {
      return 1;
    }
    return 2;
  }

  public String dollar2currency(String val) {
    String sout = val;
    // "$12.50" becomes the job's CURSYMBOL followed by "12.50". A lone "$", and values without a
    // leading "$", are returned as they are.
    if (val.length() > 1) {
      if (val.charAt(0) == '$') {
        sout = job_Record.CURSYMBOL.Data0 + val.substring(1);
      }
    }
    return sout;
  }

  /**
   * Converts the job record, its bids, components and project data into XML.
   */
  public String job2xml() {
    // The p3eVersion attribute is what a later load compares with Global.isNewerVersion. Fields
    // are written in Element_List order. The bid and component sections appear only when their
    // lists are non-empty, and the project data follows last.
    String xml = "<XML p3eVersion=\"" + Global.p3eVersion + "\">\n";
    for (int ix = 0; ix < job_Record.Element_List.size(); ix++) {
      Record_Element re = (Record_Element) job_Record.Element_List.elementAt(ix);
      xml += elt2xml(re);
    }
    // do bid records if there are any
    if (bidder_List.size() > 0) {
      xml += "<BIDSPTR>\n";
      for (int ix = 0; ix < bidder_List.size(); ix++) {
        Bidder_Subrecord csr = (Bidder_Subrecord) bidder_List.elementAt(ix);
        xml += "<BEGINBID>\n";
        for (int subix = 0; subix < csr.Element_List.size(); subix++) {
          Record_Element re = (Record_Element) csr.Element_List.elementAt(subix);
          xml += elt2xml(re);
        }
        xml += "</BEGINBID>\n";
      }
      xml += "</BIDSPTR>\n";
    }
    // do components records if there are any
    if (component_List.size() > 0) {
      xml += "<COMPPTR>\n";
      for (int ix = 0; ix < component_List.size(); ix++) {
        Component_Subrecord csr = (Component_Subrecord) component_List.elementAt(ix);
        xml += "<BEGINCOMP>\n";
        for (int subix = 0; subix < csr.Element_List.size(); subix++) {
          Record_Element re = (Record_Element) csr.Element_List.elementAt(subix);
          xml += elt2xml(re);
        }
        xml += "</BEGINCOMP>\n";
      }
      xml += "</COMPPTR>\n";
    }
    if (projectData != null){
      xml += projectData.getXML();
    }
    // finish up
    xml += "</XML>\n";
    return xml;
  }

  /**
   * called by job2xml to create a single line of XML for the job record
   */
  public String elt2xml(Record_Element re) {
    // XML element names cannot begin with a digit, so 4CLRSEP is written as CLRSEP (see getToken).
    String cmpname = re.Token;
    if (re.Token.equals("4CLRSEP")) {
      cmpname = "CLRSEP";
    }
    // Empty strings, zero integers and zero bytes are left out and read back as the defaults. XML
    // fields start with a non-null Data3 and are written even when empty. Marker and pointer types
    // fall to the default branch and produce nothing, which is why job2xml writes the section tags
    // itself.
    int dt = re.DataType;
    ParseXML xmlelt = new ParseXML();
    xmlelt.nodeName = cmpname;
    switch (dt) {
      case 0:
        if ((re.Data0 == null) || re.Data0.equals(""))
          break;
        xmlelt.setNodeParm("type", "s");
        xmlelt.setNodeParm("value", re.Data0);
        return (xmlelt.getXML());
      case 1:
        if (re.Data1 != 0) {
          xmlelt.setNodeParm("type", "i");
          xmlelt.setNodeParm("value", Integer.toString(re.Data1));
          return (xmlelt.getXML());
        }
        break;
      case 2:
        if (re.Data2 != 0) {
          xmlelt.setNodeParm("type", "b");
          xmlelt.setNodeParm("value", Byte.toString(re.Data2));
          return (xmlelt.getXML());
        }
        break;
      case 10:
        if (re.Data3 != null) {
          xmlelt.setNodeParm("type", "x");
          xmlelt.sub = re.Data3;
          return (xmlelt.getXML());
        }
        break;
      default:
        return ("");
    }
    return ("");
  }

  public String makxmldatastr(String indat) {
    return ParseXML.makxmldatastr(indat);
  }

  /**
   * copies the planned printer, proof and delivery dates into the recorded date fields
   */

  public void recordsupperf() {
    job_Record.RTOPRNDATE.Data0 = job_Record.TOPRNDATE.Data0;
    job_Record.RPROOFDATE.Data0 = job_Record.PROOFDATE.Data0;
    job_Record.RDUEDATE.Data0 = job_Record.DUEDATE.Data0;
  }

  /** <p>converts an sql date text to a Date</p>
   * assumes date is yyyyMMddhhmmss
   * @param sqlDateTxt  date in above format
   * @return  Date object
   */
  
  public Date msSQLdate2date(String sqlDateTxt)
  {
    // The text needs at least 14 characters, yyyyMMddHHmmss; shorter text makes substring throw.
    // The month is 1-based in the text and 0-based for Calendar.
    int year = P3Util.stringToInt(sqlDateTxt.substring(0,4));
    int month = P3Util.stringToInt(sqlDateTxt.substring(4,6));
    int day = P3Util.stringToInt(sqlDateTxt.substring(6,8));
    int hour = P3Util.stringToInt(sqlDateTxt.substring(8,10));
    int mins = P3Util.stringToInt(sqlDateTxt.substring(10,12));
    int secs = P3Util.stringToInt(sqlDateTxt.substring(12,14));
    // The time is taken in the fixed zone GMT-5 whatever the local zone, so an hour of 14 in the
    // text is 19 UTC.
    Calendar cal = Calendar.getInstance (TimeZone.getTimeZone ("GMT-5:00"),Locale.US);
    cal.clear();
    cal.set(year,month-1,day,hour,mins,secs);
    return cal.getTime();
  }

  /**
   * formats the rfq sent date, stored as yymmddhhmmss, as short date and time text
   */

  public String suprfqsnt(Bidder_Subrecord sr){
    String rfqsent = sr.BDRFQSENT.Data0;
    // BDRFQSENT holds a two-digit year, so "20" is prefixed to reach the 14-character form. An
    // empty field becomes just "20" and is returned as "".
    rfqsent = "20" + rfqsent;  // yyyymmddhhmmss 
    // see if this is a null date and return an empty string if it is
    if (rfqsent.equals("20")||rfqsent.equals("20000000000000")){
      return "";
    }
    Date dt = msSQLdate2date(rfqsent);
    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    String sout = df.format(dt);
    return sout;
  }

  /**
   * formats the supplier response date, stored as yyyymmddhhmmss, as short date and time text
   */

  public String suprspdtm(Bidder_Subrecord sr){
    String rspdat = sr.BDSUPRSP.Data0;
    // see if this is a null date and return an empty string if it is
    if (rspdat.equals("")||rspdat.equals("00000000000000")){
      return "";
    }
    Date dt = msSQLdate2date(rspdat);
    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    String sout = df.format(dt);
    return sout;
  }

  public long suprspminutes(Bidder_Subrecord sr){
    // Either date being empty gives 0. A request sent at 08:00 and answered at 14:30 the same day
    // gives 390 minutes.
    String rfqsent = sr.BDRFQSENT.Data0;
    if (rfqsent.equals("")){
      return 0;
    }
    String rspdat = sr.BDSUPRSP.Data0;
    if (rspdat.equals("")){
      return 0;
    }
    Date ds = msSQLdate2date("20"+rfqsent);
    Date dt = msSQLdate2date(rspdat);
    long mins = (dt.getTime() - ds.getTime())/60000l;
    return mins;
  }

  /**
   * uses the supplier response date and the bids due date of the job
   * and calculates days early as a positive number or days late as a negative number
   * @param sr  supplier object pointer
   * @return  early days positive or late days negative, -5000 if either date is not set
   */
 
  public long supearlylate(Bidder_Subrecord sr) {
    // Both sides are whole days since 1970: the response time in milliseconds divided by
    // 86,400,000, and the bids-due day from cvtplanactdays(6). The +1 makes a response on the
    // bids-due day 1, the day after 0, and two days after -1.
    String rspdat = sr.BDSUPRSP.Data0;
    if (rspdat.equals("")){
      return -5000;
    }
    Date dt = msSQLdate2date(rspdat);
    long bidrspsecs = dt.getTime();
    long bidrspdays = bidrspsecs/86400000l;
    if (job_Record.NEEDQDATE.Data0.equals("")){
      return -5000;
    }
    long duedays = cvtplanactdays(6);
    long rsvle = duedays - bidrspdays + 1;
    return rsvle;

  }

  public String suprsptime(Bidder_Subrecord sr){
    long mins = suprspminutes(sr);
    // The result is whole hours, rounded toward zero, so 390 minutes shows as "6 hours". 0
    // minutes, empty dates included, shows nothing.
    if (mins == 0)return "";
    long hours = mins/60;
    return ""+hours+" hours";
  }

  // ===========================================================================================
  /**
   * routine to calculate the planned and actual dates into days so differences will work properly in
   * a report
   */

  public long cvtplanactdays(int typ) {
    // typ selects the date: 0 recorded to-printer, 1 to-printer, 2 recorded proof, 3 proof, 4
    // recorded delivery, 5 delivery, 6 bids due. Any other value, or text shorter than five
    // characters, returns 0.
    String dtx = "";
    int mn = 0;
    int dy = 0;
    int yr = 0;
    if (typ == 0)
      dtx = job_Record.RTOPRNDATE.Data0;
    if (typ == 1)
      dtx = job_Record.TOPRNDATE.Data0;
    if (typ == 2)
      dtx = job_Record.RPROOFDATE.Data0;
    if (typ == 3)
      dtx = job_Record.PROOFDATE.Data0;
    if (typ == 4)
      dtx = job_Record.RDUEDATE.Data0;
    if (typ == 5)
      dtx = job_Record.DUEDATE.Data0;
    if (typ == 6)
      dtx = job_Record.NEEDQDATE.Data0;

    int curx = 0;
    int dly = dtx.length();
    if (dly < 5)
      return (0);
    
    // Text is read as month, day and year, separated by '/' or '-', ignoring other non-digits.
    // "03/05/24" gives month index 2, day 5 and year 2024.
    int selcnt = 0;
    while (curx < dly) {
      char cx = dtx.charAt(curx);
      if (cx == '/') {
        curx++;
        selcnt++;
        continue;
      }
      if (cx == '-') {
        curx++;
        selcnt++;
        continue;
      }
      switch (selcnt) {
        case 0:
          if (cx >= '0' && cx <= '9') {
            mn = (mn * 10) + (cx - '0');
          }
          break;
        case 1:
          if (cx >= '0' && cx <= '9') {
            dy = (dy * 10) + (cx - '0');
          }
          break;
        case 2:
          if (cx >= '0' && cx <= '9') {
            yr = (yr * 10) + (cx - '0');
          }
          break;
      }
      curx++;
    }
    // Month 0 and month 1 both give January. Days are clamped to 1..31, and Calendar's leniency
    // rolls a day past the month's end into the next month, so 2/31 lands in early March.
    if (mn > 0) mn -= 1;
    if (mn > 11) mn = 11;
    if (dy < 1) dy = 1;
    if (dy > 31) dy = 31;
    if (yr < 0) yr = 0;
    // A four-digit year such as 2024 is cut to 24, and a two-digit year is taken as 20xx.
    if (yr > 60) yr -= 2000;
    yr += 2000;
    Calendar cal = Calendar.getInstance (TimeZone.getTimeZone ("GMT-5:00"),Locale.US);
    cal.clear();
    cal.set(yr,mn,dy,0,0,0);
    // Midnight in GMT-5 is 05:00 UTC, so the division yields the day count of the same calendar
    // date.
    long rx = cal.getTime().getTime()/86400000;
    return (rx);
  }

  // ----------------------------------------------------------------------------------------------------------------
  /**
   * <p>Returns the value of an xml parameter from the job's XMLPARMS field</p>
   * <p>The parameters are parsed from XMLPARMS on first use or come from a previous setparm call.</p> 
   * @param recid record id, must not be negative
   * @param recindex record index, must not be negative
   * @param xp node name of the parameter
   * @return the parameter value, or an empty string on error or if the node name is not found
   */

  public String getparm(int recid, int recindex, String xp) {
    // recid and recindex are only range-checked. The parameters are parsed once and cached in
    // jobxmlparms; a failed parse leaves it null, so the next call tries again.
    if ((recid < 0) || (recindex < 0)) {
      JOptionPane.showMessageDialog(null, "recid or recindex invalid", "Job_Record_Data.getparm",
          JOptionPane.ERROR_MESSAGE);
      return "";
    }
    if (this.jobxmlparms == null) {
      if (job_Record.XMLPARMS.Data0.equals("")) {
        return "";
      }
      this.jobxmlparms = new ParseXML();
      // The parameters are wrapped in <x> so several siblings parse as one document; .sub then
      // drops the wrapper.
      this.jobxmlparms.parseprep("<x>" + job_Record.XMLPARMS.Data0 + "</x>");
      if (!this.jobxmlparms.parse()) {
        this.jobxmlparms = null;
        return "";
      }
      this.jobxmlparms = this.jobxmlparms.sub; // ommit start tag
    }
    ParseXML nextxm = this.jobxmlparms;
    while (nextxm != null) {
      // The first node with the name wins, and its text is returned.
      if (nextxm.nodeName.equals(xp)) {
        return nextxm.dataValue;
      }
      nextxm = nextxm.next;
    }
    return "";
  }

  // ----------------------------------------------------------------------------------------------------------------
  /**
   * <p>Sets the value of an xml parameter that is saved to the job's XMLPARMS field</p>
   * @param recid record id, must not be negative
   * @param recindex record index, must not be negative
   * @param xp node name of the parameter
   * @param pval parameter string value
   */

  public void setparm(int recid, int recindex, String xp, String pval) {
    if ((recid < 0) || (recindex < 0)) {
      JOptionPane.showMessageDialog(null, "recid or recindex invalid", "Job_Record_Data.getparm",
          JOptionPane.ERROR_MESSAGE);
      return;
    }
    // On an empty XMLPARMS the first parameter becomes the whole list, and a parse failure drops
    // the value. An existing node is updated in place and a new name is appended at the end. The
    // change reaches XMLPARMS only on the next save.
    if (this.jobxmlparms == null) {
      this.jobxmlparms = new ParseXML();
      if (job_Record.XMLPARMS.Data0.equals("")) {
        this.jobxmlparms.nodeName = xp;
        this.jobxmlparms.dataValue = pval;
        return;
      }
      this.jobxmlparms.parseprep("<x>" + job_Record.XMLPARMS.Data0 + "</x>");
      if (!this.jobxmlparms.parse()) {
        this.jobxmlparms = null;
        return;
      }
      this.jobxmlparms = this.jobxmlparms.sub; // ommit start tag
    }
    ParseXML nextxm = this.jobxmlparms;
    while (nextxm != null) {
      if (nextxm.nodeName.equals(xp)) {
        nextxm.dataValue = pval;
        return;
      }
      if (nextxm.next == null) {
        nextxm.next = new ParseXML();
        nextxm.next.nodeName = xp;
        nextxm.next.dataValue = pval;
        return;
      }
      nextxm = nextxm.next;
    }
    return;
  }

  /**
   * returns parameters as xml like <node>value</node><node2>value</node2>
   * @param pp first ParseXML node of the parameters
   * @return params as xml
   */
  private String parms2xml(ParseXML pp){
    String xml = "";
    while(pp != null){
      // Values are escaped by makxmldatastr, names are not. Nodes a=1 and b=2 give
      // "<a>1</a><b>2</b>".
      xml += "<"+pp.nodeName+">"+ makxmldatastr(pp.dataValue)+"</"+pp.nodeName+">";
      pp = pp.next;
    }
    return xml;
  }

  /**
  * Moves the legacy proposal and invoice header data of the job into a PIBDOC
  * Data_Record, clearing the job fields.
  * 
  * @return the PIBDOC record, or null if there was no data to convert
  */

 public Data_Record convertProposalHeaderToXML(){

   // Non-empty text fields and non-zero flags are moved into the PIBDOC record and cleared in the
   // job, so a second call finds nothing and returns null.
   Data_Record cur = new Data_Record();
   cur.setName("PIBDOC");
   convertElementData0ToXML(job_Record.QTYDEL,"QTYDEL", cur);
   convertElementData0ToXML(job_Record.BGTNOTES,"BGTNOTES", cur);
   convertElementData0ToXML(job_Record.INVNOTES,"INVNOTES", cur);
   convertElementData0ToXML(job_Record.INVCPU,"INVCPU", cur);
   convertElementData0ToXML(job_Record.INVNUM,"INVNUM", cur);
   convertElementData0ToXML(job_Record.INVPONUM,"INVPONUM", cur);
   convertElementData0ToXML(job_Record.INVDATE,"INVDATE", cur);
   convertElementData0ToXML(job_Record.INVTAX,"INVTAX", cur);
   convertElementData0ToXML(job_Record.PROPNUM,"PROPNUM", cur);
   convertElementData0ToXML(job_Record.PROPDATE,"PROPDATE", cur);
   convertElementData0ToXML(job_Record.PROPTAX,"PROPTAX", cur);

   convertElementData2ToXML(job_Record.QUOTELOCK,"QUOTELOCK", cur);
   convertElementData2ToXML(job_Record.INVLOCK,"INVLOCK", cur);
   convertElementData2ToXML(job_Record.PROPIS, "PROPIS" ,cur);
   convertElementData2ToXML(job_Record.FLAGQUOTE, "FLAGQUOTE" ,cur);
   convertElementData2ToXML(job_Record.INCTOTALP, "INCTOTALP" ,cur);
   convertElementData2ToXML(job_Record.INCTAXP, "INCTAXP" ,cur);
   convertElementData2ToXML(job_Record.INCTAXI, "INCTAXI" ,cur);

   // PRIMARYJOB is added after the emptiness test, so it alone never makes the record count as
   // data.
   if (cur.sub == null)return null;
   cur.setValue("PRIMARYJOB", targetname);
   return cur;
 }

 /**
  * converts a Type 0 data element to XML format, adds it to 
  * the xml/Data_record record cur if there is data present
  * 
  * Clears the element after converting it
  * @param el element to convert
  * @param XMLfieldname name of the field in cur
  * @param cur record receiving the value
  */
 
 public void convertElementData0ToXML(Record_Element el, String XMLfieldname, Data_Record cur){
   try{
     String tv = el.Data0;
   if (!tv.equals("")){
     cur.setValue(XMLfieldname, tv);
     el.Data0="";  // clear the element after saving
   }
   }catch (Exception e){
     System.out.println("Error caught converting budget header type 0 element: "+XMLfieldname);
     e.printStackTrace();
   }
 }

 public void convertElementData2ToXML(Record_Element el, String XMLfieldname, Data_Record cur){
   try{
     byte tv = el.Data2;
   if (tv != 0){
     cur.setValue(XMLfieldname, new Byte(tv));
     el.Data2=0;  // clear the element after saving
   }
   }catch (Exception e){
     System.out.println("Error caught converting budget header type 2 element: "+XMLfieldname);
     e.printStackTrace();
   }
 }

  public String toString() {
    return job_Record.getStringValue("PRJREF") + " - " + job_Record.getStringValue("PRJDESC");
  }

  // ===========================================================================================
  /**
   * Calculates the savings figures, based on the order amount if one is set, otherwise on the
   * bids for the first quantity.
   */

  public void recalculateSavings() {
    // All savings fields are reset first. A job without bids ends with zeros and the basis "Low
    // Bid Q1" or "Order Amount".
    double ordprice = getDouble(job_Record.getStringValue("ORDPRICE"));
    double ordquant = getDouble(job_Record.getStringValue("ORDQUANT"));
    int bidcount = bidder_List.size();
    double bids[] = new double[bidcount];
    // An order is used only when both its price and its quantity are positive.
    boolean useOrder = ordprice > 0.0 && ordquant > 0.0;
    savingsAmt = 0.0;
    savingsPct = 0.0;
    savingsAve = 0.0;
    savingsLow = 0.0;
    savingsHigh = 0.0;
    savingsPri = 0.0;
    savingsQty = 0.0;
    savingsBasis = "Not Calculated";
    if (useOrder) {
      savingsQty = ordquant;
      savingsPri = ordprice;
      savingsBasis = "Order Amount";
      // The order quantity is matched against the quoted quantities by exact numeric value, so
      // "1000" matches "1000.0", and the bids for that quantity are used.
      if (savingsQty == getDouble(job_Record.getStringValue("QUANT1"))) {
        for (int ix = 0; ix < bidcount; ix++) {
          bids[ix] = getDouble(((Bidder_Subrecord) bidder_List.elementAt(ix)).getStringValue("BDBID0"));
        }
      } else if (savingsQty == getDouble(job_Record.getStringValue("QUANT2"))) {
        for (int ix = 0; ix < bidcount; ix++) {
          bids[ix] = getDouble(((Bidder_Subrecord) bidder_List.elementAt(ix)).getStringValue("BDBID1"));
        }
      } else if (savingsQty == getDouble(job_Record.getStringValue("QUANT3"))) {
        for (int ix = 0; ix < bidcount; ix++) {
          bids[ix] = getDouble(((Bidder_Subrecord) bidder_List.elementAt(ix)).getStringValue("BDBID2"));
        }
      } else if (savingsQty == getDouble(job_Record.getStringValue("QUANT4"))) {
        for (int ix = 0; ix < bidcount; ix++) {
          bids[ix] = getDouble(((Bidder_Subrecord) bidder_List.elementAt(ix)).getStringValue("BDBID3"));
        }
      } else {
        // order quantity is not one of the quoted quantities, use the fitted price line
        recalcImpPrice();
        // slope and intercept were just refreshed by recalcImpPrice, which also rewrote each
        // bidder's IMPLPRICE.
        for (int ix = 0; ix < bidcount; ix++) {
          Bidder_Subrecord sr = (Bidder_Subrecord) bidder_List.elementAt(ix);
          bids[ix] = sr.intercept + sr.slope * savingsQty;
          System.out.println(bids[ix]);
        }
      }
    } else {
      savingsQty = getDouble(job_Record.getStringValue("QUANT1"));
      savingsBasis = "Low Bid Q1";
      for (int ix = 0; ix < bidcount; ix++) {
        bids[ix] = getDouble(((Bidder_Subrecord) bidder_List.elementAt(ix)).getStringValue("BDBID0"));
      }
    }
    // Only positive bids count toward low, high and the divisor of the average. Example without an
    // order: bids of 900, 1000 and 1100 give low 900, average 1000 and savings of 100. A
    // savingsLow or savingsHigh of 0.0 means none is set yet.
    int priced = 0;
    for (int ix = 0; ix < bidcount; ix++) {
      savingsAve += bids[ix];
      if (bids[ix] > 0.0) {
        priced++;
        if (savingsLow == 0.0 || bids[ix] < savingsLow) {
          savingsLow = bids[ix];
        }
        if (savingsHigh == 0.0 || bids[ix] > savingsHigh) {
          savingsHigh = bids[ix];
        }
      }
    }
    if (priced > 0) {
      savingsAve /= (double) priced;
    } else {
      savingsAve = 0.0;
    }
    if (!useOrder) {
      savingsPri = savingsLow;
    }
    // savingsAmt stays 0.0 when no bid is positive.
    if (savingsAve > 0.0) {
      savingsAmt = savingsAve - savingsPri;
    }
  }

  // ===========================================================================================
  /**
   * Returns the item data of the job as a ParseXML node, parsing it if it is stored as text.
   */

  public ParseXML getItemNode() {
    ParseXML itemNode = new ParseXML();
    Object value = job_Record.getValue("ITEMDATA");
    // ITEMDATA may hold parsed XML or text; any other class yields an empty node.
    if (value.getClass().equals(String.class)) {
      itemNode.parseprep(value.toString());
      itemNode.parse();
    } else if (value.getClass().equals(ParseXML.class)) {
      itemNode = (ParseXML) value;
    }
    return itemNode;
  }
 
  // ===========================================================================================
  /**
   * Subrecord for storing the bid information for a single supplier (bidder) who was sent an RFQ
   * or contacted for a price on the job. Objects of this type are stored in bidder_List.
   */

  protected class Bidder_Subrecord {

    /**
     * The second argument is the token stored in the file, and existing jobs load only while it
     * stays the same.
     */
    Record_Element BDINX = new Record_Element(0, "BDINX", "bidindex", "bidindex");
    Record_Element BDNAME = new Record_Element(0, "BDNAME", "name", "Company");
    Record_Element BDAWARD = new Record_Element(2, "BDAWARD", "wrkordawrd", "Status");
    Record_Element BDDELALW = new Record_Element(0, "BDDELALW", "delallow", "delallow");
    Record_Element BDCONTACT = new Record_Element(0, "BDCONTACT", "contact", "Contact");
    Record_Element BDTITLE = new Record_Element(0, "BDTITLE", "title", "title");
    Record_Element BDADDR1 = new Record_Element(0, "BDADDR1", "addr1", "addr1");
    Record_Element BDADDR2 = new Record_Element(0, "BDADDR2", "addr2", "addr2");
    Record_Element BDCITY = new Record_Element(0, "BDCITY", "city", "city");
    Record_Element BDSTATE = new Record_Element(0, "BDSTATE", "state", "state");
    Record_Element BDZIP = new Record_Element(0, "BDZIP", "zip", "zip");
    Record_Element BDCOUNTRY = new Record_Element(0, "BDCOUNTRY", "country", "country");
    Record_Element BDPHONE = new Record_Element(0, "BDPHONE", "phone", "phone");
    Record_Element BDFAX = new Record_Element(0, "BDFAX", "fax", "fax");
    Record_Element BDEMAIL = new Record_Element(0, "BDEMAIL", "email", "email");
    Record_Element BDCCEMAIL = new Record_Element(0, "BDCCEMAIL", "ccemail", "ccemail");
    Record_Element BDHTMLEM = new Record_Element(0, "BDHTMLEM", "htmlemail", "htmlemail"); 
    Record_Element BDTAXID = new Record_Element(0, "BDTAXID", "taxid", "taxid");
    Record_Element BDNOBID = new Record_Element(2, "BDNOBID", "nobid", "nobid");
    Record_Element BDBID0 = new Record_Element(0, "BDBID0", "bids[0]", "Price 1");
    Record_Element BDBID1 = new Record_Element(0, "BDBID1", "bids[1]", "Price 2");
    Record_Element BDBID2 = new Record_Element(0, "BDBID2", "bids[2]", "Price 3");
    Record_Element BDBID3 = new Record_Element(0, "BDBID3", "bids[3]", "Price 4");
    Record_Element BDBID4 = new Record_Element(0, "BDBID4", "bids[4]", "bids[4]");
    Record_Element BDBID5 = new Record_Element(0, "BDBID5", "bids[5]", "bids[5]");
    Record_Element IMPLPRICE = new Record_Element(0, "IMPLPRICE", "implprice", "Implied Price");
    Record_Element SUPCMNT = new Record_Element(0, "SUPCMNT", "comment", "Comment");
    Record_Element BDNOTES = new Record_Element(0, "BDNOTES", "notes", "Notes");
    Record_Element BDSUPNUM = new Record_Element(0, "BDSUPNUM", "Sup Num", "Sup Num");
    Record_Element BDRFQSENT = new Record_Element(0, "BDRFQSENT", "RFQ Snt", "RFQ Snt");
    Record_Element BDSUPRSP = new Record_Element(0, "BDSUPRSP", "Sup rsp", "Sup rsp");
    Record_Element PRICEMATRIX = new Record_Element(10, "PRICEMATRIX", "PriceMatrix", "PriceMatrix");

    /**
     * These marker elements are never written as fields; they let get_Record_Element classify the
     * structure tokens of both formats.
     */
    Record_Element BEGINRECORD = new Record_Element(97, "BEGINBID", "0", "0");
    Record_Element ENDRECORD = new Record_Element(98, "END", "0", "0");
    Record_Element VERYEND = new Record_Element(99, "VERYEND", "0", "0");

    /**
     * BIDSPTREND ends the bid list in the binary format only; XML bid lists end when the BIDSPTR
     * children run out.
     */
    Record_Element ENDLIST = new Record_Element(6, "BIDSPTREND", "0", "0");
    Record_Element BIDRECD = new Record_Element(2, "BIDRECD", "0", "Bid In");

    Vector Element_List = new Vector();
    // coefficients of the price line fitted by recalcImpPrice
    double slope;
    double intercept;

    // ----------------------------------------------------------------------------------------------------------------
    // Constructor builds a vector containing a list of this classes own data elements
    // the point of this is that the list never changes.  The order these are added
    // is the order in which data will be written when the record is saved

    Bidder_Subrecord() {
      // Element_List order also fixes the columns of Bidder_Table_Model, whose column n shows
      // element n.
      Element_List.addElement(BDINX);
      Element_List.addElement(BDNAME);
      Element_List.addElement(BDAWARD);
      Element_List.addElement(BDDELALW);
      Element_List.addElement(BDCONTACT);
      Element_List.addElement(BDTITLE);
      Element_List.addElement(BDADDR1);
      Element_List.addElement(BDADDR2);
      Element_List.addElement(BDCITY);
      Element_List.addElement(BDSTATE);
      Element_List.addElement(BDZIP);
      Element_List.addElement(BDCOUNTRY);
      Element_List.addElement(BDPHONE);
      Element_List.addElement(BDFAX);
      Element_List.addElement(BDEMAIL);
      Element_List.addElement(BDCCEMAIL);
      Element_List.addElement(BDHTMLEM);
      Element_List.addElement(BDTAXID);
      Element_List.addElement(BDNOBID);
      Element_List.addElement(BDBID0);
      Element_List.addElement(BDBID1);
      Element_List.addElement(BDBID2);
      Element_List.addElement(BDBID3);
      Element_List.addElement(BDBID4);
      Element_List.addElement(BDBID5);
      Element_List.addElement(IMPLPRICE);
      Element_List.addElement(SUPCMNT);
      Element_List.addElement(BDNOTES);
      Element_List.addElement(BDSUPNUM);
      Element_List.addElement(BDRFQSENT);
      Element_List.addElement(BDSUPRSP);
      Element_List.addElement(PRICEMATRIX);
      Element_List.addElement(BEGINRECORD);
      Element_List.addElement(ENDRECORD);
      Element_List.addElement(VERYEND);
      Element_List.addElement(ENDLIST);
      Element_List.addElement(BIDRECD);        // data2 starts at zero and is set to one if a bid
      // or no bid was received
    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Returns a reference to the record element whose .Token equals the token provided. This
     * routine is used to get a reference to the field so it can be initialized or modified.
     * 
     * @param token
     *            Used for comparison to .Token to determine if this is the field we want
     * @return the Record_Element, or null if none matches
     */

    private Record_Element get_Record_Element(String token) {
      Record_Element re;
      re = null;
      // This is a linear, case-sensitive search by token; an unknown token gives null.
      for (int ix = 0; ix < Element_List.size(); ix++) {

        if (token.equals(((Record_Element) Element_List.elementAt(ix)).Token)) {
          re = (Record_Element) Element_List.elementAt(ix);
          break;
        }
      }
      return re;
    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Returns the data from the .Data0 field for a field named with token
     */

    public String getStringValue(String token) {
      Record_Element re = get_Record_Element(token);
      if (re == null) {
        return "";
      }
      return re.Data0;
    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Returns the data from the .Data1 field for a field named with token
     */

    public int getintValue(String token) {
      Record_Element re = get_Record_Element(token);
      if (re == null) {
        return 0;
      }
      return re.Data1;
    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Returns the data from the .Data2 field for a field named with token
     */

    public byte getbyteValue(String token) {
      Record_Element re = get_Record_Element(token);
      if (re == null) {
        return 0;
      }
      return re.Data2;
    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Returns the .Data3 field for a field named with token, or the .Data0 field parsed as XML
     */

    public ParseXML getParseXMLValue(String token) {
      // The constructor names Data3 after the token, so Data3 is returned. Only when it was
      // replaced by a tree with an empty node name, or set to null, is Data0 parsed instead.
      ParseXML po = get_Record_Element(token).Data3;
      if ((po != null) && (!po.nodeName.equals(""))) {
        return po;
      }
      String xml = get_Record_Element(token).Data0;
      po = new ParseXML();
      po.parseprep(xml);
      po.parse();
      return po;
    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Returns the data from the appropriate field for the field referenced with token
     */

    public Object getValue(String token) {
      return get_Record_Element(token).getValue();
    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Sets the value of the appropriate field for the field referenced with token
     */

    public boolean setValue(String token, Object newval) {
      // The token must name an element of this record; a null value is refused before the lookup.
      if (newval == null)return false;
      return get_Record_Element(token).setValue(newval);
    }

    /**
     * Returns the supplier list record whose email address matches this bidder's email address,
     * or null if there is none.
     */

    public Vector getBidderRecord() {

      Data_Supplier_List sl = Data_Supplier_List.get_Pointer();
      for (Vector supl: (Vector<Vector>)sl.supplier_List){
        if (BDEMAIL.Data0.compareToIgnoreCase(supl.elementAt(12).toString()) == 0) {
          return supl;
        }
      }
      return null;
    }

  } // end bidder subrecord
  // ===========================================================================================
  /**
   * Subrecord for storing the specification of a single component of the job. Objects of this
   * type are stored in component_List.
   */

  protected class Component_Subrecord {

    Record_Element CMPDESC = new Record_Element(0, "CMPDESC", "desc", "desc");
    Record_Element JOBTYPE = new Record_Element(0, "JOBTYPE", "jobtype", "jobtype");
    Record_Element CMPNOTE = new Record_Element(0, "CMPNOTE", "cmpcomment", "cmpcomment");
    Record_Element PRESSCHK = new Record_Element(2, "PRESSCHK", "presscheck", "presscheck");
    Record_Element INKTYPE = new Record_Element(2, "INKTYPE", "inktype", "inktype");
    Record_Element NUMINK1 = new Record_Element(2, "NUMINK1", "numink1", "numink1");
    Record_Element NUMINK2 = new Record_Element(2, "NUMINK2", "numink2", "numink2");
    Record_Element BLACKONLY1 = new Record_Element(2, "BLACKONLY1", "blackonly1", "blackonly1");
    Record_Element BLACKONLY2 = new Record_Element(2, "BLACKONLY2", "blackonly2", "blackonly2");
    Record_Element FOURCLR1 = new Record_Element(2, "FOURCLR1", "fourclr1", "fourclr1");
    Record_Element FOURCLR2 = new Record_Element(2, "FOURCLR2", "fourclr2", "fourclr2");
    Record_Element SPOTCLR1 = new Record_Element(2, "SPOTCLR1", "spotclr1", "spotclr1");
    Record_Element SPOTCLR2 = new Record_Element(2, "SPOTCLR2", "spotclr2", "spotclr2");
    Record_Element SPOTGLS1 = new Record_Element(2, "SPOTGLS1", "spotgloss1", "spotgloss1");
    Record_Element SPOTGLS2 = new Record_Element(2, "SPOTGLS2", "spotgloss2", "spotgloss2");
    Record_Element SPOTDUL1 = new Record_Element(2, "SPOTDUL1", "spotdull1", "spotdull1");
    Record_Element SPOTDUL2 = new Record_Element(2, "SPOTDUL2", "spotdull2", "spotdull2");
    Record_Element OVRGLS1 = new Record_Element(2, "OVRGLS1", "ovrgloss1", "ovrgloss1");
    Record_Element OVRGLS2 = new Record_Element(2, "OVRGLS2", "ovrgloss2", "ovrgloss2");
    Record_Element OVRDUL1 = new Record_Element(2, "OVRDUL1", "ovrdull1", "ovrdull1");
    Record_Element OVRDUL2 = new Record_Element(2, "OVRDUL2", "ovrdull2", "ovrdull2");
    Record_Element COVRG1 = new Record_Element(2, "COVRG1", "coverage1", "coverage1");
    Record_Element COVRG2 = new Record_Element(2, "COVRG2", "coverage2", "coverage2");
    Record_Element INKPNOTE = new Record_Element(0, "INKPNOTE", "inkpnote", "inkpnote");
    Record_Element STNUMPGS = new Record_Element(0, "STNUMPGS", "numpages", "numpages");
    Record_Element STKFLTSIZE = new Record_Element(0, "STKFLTSIZE", "flatsize", "flatsize");
    Record_Element STKFLTSIZE2 = new Record_Element(0, "STKFLTSIZE2", "flatsize2", "flatsize2");
    Record_Element STKFINSIZE = new Record_Element(0, "STKFINSIZE", "finishsize", "finishsize");
    Record_Element STKFINSIZE2 = new Record_Element(0, "STKFINSIZE2", "finishsize2", "finishsize2");
    Record_Element EDGESBLEED = new Record_Element(2, "EDGESBLEED", "edgesbleed", "edgesbleed");
    Record_Element HEAD = new Record_Element(2, "HEAD", "head", "head");
    Record_Element FOOT = new Record_Element(2, "FOOT", "foot", "foot");
    Record_Element FACE = new Record_Element(2, "FACE", "face", "face");
    Record_Element SPINETAIL = new Record_Element(2, "SPINETAIL", "spinetail", "edgesbleed");
    Record_Element PAPERTYPE = new Record_Element(2, "PAPERTYPE", "papertype", "papertype");
    Record_Element PAPERNAME = new Record_Element(0, "PAPERNAME", "papername", "papername");
    Record_Element PAPERWEIGHT = new Record_Element(0, "PAPERWEIGHT", "paperweight", "paperweight");
    Record_Element PAPERTXTCOV = new Record_Element(2, "PAPERTXTCOV", "papertxtcov", "papertxtcov");
    Record_Element PAPERFINISH = new Record_Element(0, "PAPERFINISH", "paperfinish", "paperfinish");
    Record_Element PAPERCOLOR = new Record_Element(0, "PAPERCOLOR", "papercolor", "papercolor");
    Record_Element DIEPKTFLDR = new Record_Element(2, "DIEPKTFLDR", "diepktfldr", "diepktfldr");
    Record_Element DIELFTFRTPKT = new Record_Element(2, "DIELFTFRTPKT", "dielftfrtpkt", "dielftfrtpkt");
    Record_Element DIERITRERPKT = new Record_Element(2, "DIERITRERPKT", "dieritrerpkt", "dieritrerpkt");
    Record_Element POCKHGTRR = new Record_Element(0, "POCKHGTRR", "pockhgtrr", "pockhgtrr");
    Record_Element POCKHGTLF = new Record_Element(0, "POCKHGTLF", "pockhgtlf", "pockhgtlf");
    Record_Element GLUEDPOCRR = new Record_Element(2, "GLUEDPOCRR", "gluedpocrr", "gluedpocrr");
    Record_Element GLUEDPOCLF = new Record_Element(2, "GLUEDPOCLF", "gluedpoclf", "gluedpoclf");
    Record_Element BUSCRDSLTRR = new Record_Element(2, "BUSCRDSLTRR", "buscrdsltrr", "buscrdsltrr");
    Record_Element BUSCRDSLTLF = new Record_Element(2, "BUSCRDSLTLF", "buscrdsltlf", "buscrdsltlf");
    Record_Element BOXPOKLF = new Record_Element(2, "BOXPOKLF", "boxpoklf", "boxpoklf");
    Record_Element BOXPOKFF = new Record_Element(2, "BOXPOKFF", "boxpokff", "boxpokff");
    Record_Element BOXTHKRR = new Record_Element(0, "BOXTHKRR", "boxthkrr", "boxthkrr");
    Record_Element BOXTHKLF = new Record_Element(0, "BOXTHKLF", "boxthklf", "boxthklf");
    Record_Element PADDING = new Record_Element(2, "PADDING", "padding", "padding");
    Record_Element SHTPERPAD = new Record_Element(0, "SHTPERPAD", "shtperpad", "shtperpad");
    Record_Element CHIPBRD = new Record_Element(2, "CHIPBRD", "chipboard", "chipboard");
    Record_Element SCOREPERF = new Record_Element(2, "SCOREPERF", "scoreperf", "scoreperf");
    Record_Element PERFTYP = new Record_Element(0, "PERFTYP", "perftype", "perftype");
    Record_Element SCORE = new Record_Element(2, "SCORE", "score", "score");
    Record_Element OTHRDIECT = new Record_Element(2, "OTHRDIECT", "otherdiecut", "otherdiecut");
    Record_Element INDEXTAB = new Record_Element(2, "INDEXTAB", "indextab", "indextab");
    Record_Element ROUNDCNR = new Record_Element(2, "ROUNDCNR", "roundcnr", "roundcnr");
    Record_Element SEQNUM = new Record_Element(2, "SEQNUM", "seqnumbering", "seqnumbering");
    Record_Element COATLAM = new Record_Element(2, "COATLAM", "coatinglam", "coatinglam");
    Record_Element PROCESS = new Record_Element(0, "PROCESS", "processdl", "processdl");
    Record_Element FOILSTMP = new Record_Element(2, "FOILSTMP", "foilstamp", "foilstamp");
    Record_Element IMGAREA = new Record_Element(0, "IMGAREA", "imgarea", "imgarea");
    Record_Element EMBDEB = new Record_Element(2, "EMBDEB", "embdeboss", "embdeboss");
    Record_Element EDIMGAREA = new Record_Element(0, "EDIMGAREA", "edimgarea", "edimgarea");
    Record_Element FOILCOLOR = new Record_Element(0, "FOILCOLOR", "foilcolor", "foilcolor");
    Record_Element FINNOTE = new Record_Element(0, "FINNOTE", "finnotes", "finnotes");
    Record_Element BEGINRECORD = new Record_Element(97, "BEGINCOMP", "0", "0");
    Record_Element ENDRECORD = new Record_Element(98, "END", "0", "0");
    Record_Element VERYEND = new Record_Element(99, "VERYEND", "0", "0");
    /**
     * COMPPTREND ends the component list in the binary format; XML component lists end when the
     * COMPPTR children run out.
     */
    Record_Element ENDLIST = new Record_Element(4, "COMPPTREND", "0", "0");
    Vector Element_List = new Vector();

    // ----------------------------------------------------------------------------------------------------------------
    // Constructor builds a vector containing a list of this classes own data elements.
    // The order these are added is the order in which data will be written when the record is saved

    Component_Subrecord() {
      // The same order sets the columns of Component_Table_Model.
      Element_List.addElement(CMPDESC);
      Element_List.addElement(JOBTYPE);
      Element_List.addElement(CMPNOTE);
      Element_List.addElement(PRESSCHK);
      Element_List.addElement(INKTYPE);
      Element_List.addElement(NUMINK1);
      Element_List.addElement(NUMINK2);
      Element_List.addElement(BLACKONLY1);
      Element_List.addElement(BLACKONLY2);
      Element_List.addElement(FOURCLR1);
      Element_List.addElement(FOURCLR2);
      Element_List.addElement(SPOTCLR1);
      Element_List.addElement(SPOTCLR2);
      Element_List.addElement(SPOTGLS1);
      Element_List.addElement(SPOTGLS2);
      Element_List.addElement(SPOTDUL1);
      Element_List.addElement(SPOTDUL2);
      Element_List.addElement(OVRGLS1);
      Element_List.addElement(OVRGLS2);
      Element_List.addElement(OVRDUL1);
      Element_List.addElement(OVRDUL2);
      Element_List.addElement(COVRG1);
      Element_List.addElement(COVRG2);
      Element_List.addElement(INKPNOTE);
      Element_List.addElement(STNUMPGS);
      Element_List.addElement(STKFLTSIZE);
      Element_List.addElement(STKFLTSIZE2);
      Element_List.addElement(STKFINSIZE);
      Element_List.addElement(STKFINSIZE2);
      Element_List.addElement(EDGESBLEED);
      Element_List.addElement(HEAD);
      Element_List.addElement(FOOT);
      Element_List.addElement(FACE);
      Element_List.addElement(SPINETAIL);
      Element_List.addElement(PAPERTYPE);
      Element_List.addElement(PAPERNAME);
      Element_List.addElement(PAPERWEIGHT);
      Element_List.addElement(PAPERTXTCOV);
      Element_List.addElement(PAPERFINISH);
      Element_List.addElement(PAPERCOLOR);
      Element_List.addElement(DIEPKTFLDR);
      Element_List.addElement(DIELFTFRTPKT);
      Element_List.addElement(DIERITRERPKT);
      Element_List.addElement(POCKHGTRR);
      Element_List.addElement(POCKHGTLF);
      Element_List.addElement(GLUEDPOCRR);
      Element_List.addElement(GLUEDPOCLF);
      Element_List.addElement(BUSCRDSLTRR);
      Element_List.addElement(BUSCRDSLTLF);
      Element_List.addElement(BOXPOKLF);
      Element_List.addElement(BOXPOKFF);
      Element_List.addElement(BOXTHKRR);
      Element_List.addElement(BOXTHKLF);
      Element_List.addElement(PADDING);
      Element_List.addElement(SHTPERPAD);
      Element_List.addElement(CHIPBRD);
      Element_List.addElement(SCOREPERF);
      Element_List.addElement(PERFTYP);
      Element_List.addElement(SCORE);
      Element_List.addElement(OTHRDIECT);
      Element_List.addElement(INDEXTAB);
      Element_List.addElement(ROUNDCNR);
      Element_List.addElement(SEQNUM);
      Element_List.addElement(COATLAM);
      Element_List.addElement(PROCESS);
      Element_List.addElement(FOILSTMP);
      Element_List.addElement(IMGAREA);
      Element_List.addElement(EMBDEB);
      Element_List.addElement(EDIMGAREA);
      Element_List.addElement(FOILCOLOR);
      Element_List.addElement(FINNOTE);
      Element_List.addElement(BEGINRECORD);
      Element_List.addElement(ENDRECORD);
      Element_List.addElement(VERYEND);
      Element_List.addElement(ENDLIST);

    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Returns a reference to the record element whose .Token equals the token provided. This
     * routine is used to get a reference to the field so it can be initialized or modified.
     * 
     * @param token
     *            Used for comparison to .Token to determine if this is the field we want
     * @return the Record_Element, or null if none matches
     */

    private Record_Element get_Record_Element(String token) {
      Record_Element re;
      re = null;
      for (int ix = 0; ix < Element_List.size(); ix++) {
        if (token.equals(((Record_Element) Element_List.elementAt(ix)).Token)) {
          re = (Record_Element) Element_List.elementAt(ix);
          break;
        }
      }
      return re;
    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Returns the data from the .Data0 field for a field named with token
     */

    public String getStringValue(String token) {
      Record_Element re = get_Record_Element(token);
      if (re == null) {
        return "";
      }
      return re.Data0;
    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Returns the data from the .Data1 field for a field named with token
     */

    public int getintValue(String token) {
      Record_Element re = get_Record_Element(token);
      if (re == null) {
        return 0;
      }
      return re.Data1;
    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Returns the data from the .Data2 field for a field named with token
     */

    public byte getbyteValue(String token) {
      Record_Element re = get_Record_Element(token);
      if (re == null) {
        return 0;
      }
      return re.Data2;
    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Returns the .Data3 field for a field named with token, or the .Data0 field parsed as XML
     */

    public ParseXML getParseXMLValue(String token) {
      ParseXML po = get_Record_Element(token).Data3;
      if ((po != null) && (!po.nodeName.equals(""))) {
        return po;
      }
      String xml = get_Record_Element(token).Data0;
      po = new ParseXML();
      po.parseprep(xml);
      po.parse();
      return po;
    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Returns the data from the appropriate field for the field referenced with token
     */

    public Object getValue(String token) {
      return get_Record_Element(token).getValue();
    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Sets the value of the appropriate field for the field referenced with token
     */

    public boolean setValue(String token, Object newval) {
      if (newval == null)return false;
      return get_Record_Element(token).setValue(newval);
    }

  } // end component subrecord

  // ===========================================================================================
  /**
   * Single record holding the non repeating job data. Components and bidders repeat and are kept
   * in their own subrecords.
   */

  protected class Job_Record {

    /**
     * The second argument is the token stored in the file. Renaming one makes existing job files
     * lose that field.
     */
    Record_Element PRJREF = new Record_Element(0, "PRJREF", "job_Number", "Reference Number");
    Record_Element CREATOR = new Record_Element(0, "CREATOR", "Job Creator", "email address of person who created job");
    Record_Element SENTVEN = new Record_Element(2, "SENTVEN", "sentven", "sentven");
    Record_Element PRJDESC = new Record_Element(0, "PRJDESC", "job_Name", "Job Description");
    Record_Element JOBCAT = new Record_Element(0, "JOBCAT", "project", "Job Category");
    Record_Element JOBDEPT = new Record_Element(0, "JOBDEPT", "department", "Client/Department");
    Record_Element JOBDEPTNUM =
        new Record_Element(0, "JOBDEPTNUM", "department number", "Client/Department number");
    Record_Element RFQCURNCY = new Record_Element(0, "RFQCURNCY", "rfqcurncy", "RFQ Currency");
    Record_Element CURSYMBOL = new Record_Element(0, "CURSYMBOL", "cursymbol", "Currency symbol");
    Record_Element MYNOTE = new Record_Element(0, "MYNOTE", "mynotes", "Notes");
    Record_Element NEEDQDATE = new Record_Element(0, "NEEDQDATE", "bids_Due", "Bids Due");
    Record_Element XNEEDQDATE = new Record_Element(2, "XNEEDQDATE", "bids_Due_On", "On");
    Record_Element TOPRNDATE = new Record_Element(0, "TOPRNDATE", "job_To_Printer", "To Printer");
    Record_Element XTOPRNDATE = new Record_Element(2, "XTOPRNDATE", "job_To_Printer_On", "On");
    Record_Element PROOFDATE = new Record_Element(0, "PROOFDATE", "proofs_Due", "Proof Due");
    Record_Element XPROOFDATE = new Record_Element(2, "XPROOFDATE", "proofs_Due_On", "On");
    Record_Element DUEDATE = new Record_Element(0, "DUEDATE", "delivery_Due", "Delivery Date");
    Record_Element XDUEDATE = new Record_Element(2, "XDUEDATE", "delivery_Due_On", "On");
    Record_Element RTOPRNDATE = new Record_Element(0, "RTOPRNDATE", "rjob_To_Printer", "Recorded To Printer");
    Record_Element RPROOFDATE = new Record_Element(0, "RPROOFDATE", "rproofs_Due", "Recorded Proof Due");
    Record_Element RDUEDATE = new Record_Element(0, "RDUEDATE", "rdelivery_Due", "Recorded Delivery Date");
    Record_Element QUANT1 = new Record_Element(0, "QUANT1", "quantity1", "Quantity 1");
    Record_Element QUANT2 = new Record_Element(0, "QUANT2", "quantity2", "Quantity 2");
    Record_Element QUANT3 = new Record_Element(0, "QUANT3", "quantity3", "Quantity 3");
    Record_Element QUANT4 = new Record_Element(0, "QUANT4", "quantity4", "Quantity 4");
    Record_Element QUANT5 = new Record_Element(0, "QUANT5", "quant[4]", "Quantity 5");
    Record_Element QUANT6 = new Record_Element(0, "QUANT6", "quant[5]", "Quantity 6");
    Record_Element IMPLQNT = new Record_Element(0, "IMPLQNT", "implquant", "Implied Quantity");
    Record_Element OVERPCT = new Record_Element(0, "OVERPCT", "over", "Overs");
    Record_Element UNDERPCT = new Record_Element(0, "UNDERPCT", "under", "Unders");
    Record_Element PRICEMATRIX = new Record_Element(10, "PRICEMATRIX", "PriceMatrix", "PriceMatrix");
    Record_Element BUDGET = new Record_Element(0, "BUDGET", "budget", "Budget");
    Record_Element COSTDATA = new Record_Element(10, "COSTDATA", "costdata", "Cost Data");
    Record_Element ITEMDATA = new Record_Element(10, "ITEMDATA", "itemdata", "Item Data");
    Record_Element PBUDGET = new Record_Element(0, "PBUDGET", "pbudget", "Proposed budget");
    Record_Element FINALPRICE = new Record_Element(0, "FINALPRICE", "finalprice", "Actual final price");
    Record_Element SUPRATE = new Record_Element(2, "SUPRATE", "suprate", "suprate");
    Record_Element SUPNOTE = new Record_Element(0, "SUPNOTE", "supnote", "supnote");
    Record_Element JOBACT = new Record_Element(2, "JOBACT", "active", "Active");
    Record_Element JOBSTATUS = new Record_Element(2, "JOBSTATUS", "status", "Job Status");
    Record_Element JOBTYP = new Record_Element(0, "JOBTYP", "jobtype", "Job Type");
    Record_Element UPOBLNG = new Record_Element(2, "UPOBLNG", "upoblong", "Upright Oblong");
    Record_Element JOBNOTE = new Record_Element(0, "JOBNOTE", "jobcomment", "Job Comments");
    Record_Element XMLPARMS = new Record_Element(0, "XMLPARMS", "xmlparms", "XML parms");
    Record_Element BINDTYP = new Record_Element(0, "BINDTYP", "bindingtype", "bindingtype");
    Record_Element FOLDTYP = new Record_Element(2, "FOLDTYP", "foldtype", "foldtype");
    Record_Element FOLDTXT = new Record_Element(0, "FOLDTXT", "foldtypetxt", "foldtypetxt");
    /**
     * The stored token is CVRFLD, not the field name; lookups by token must use CVRFLD.
     */
    Record_Element CVRFOLD = new Record_Element(2, "CVRFLD", "coverfold", "coverfold");
    Record_Element CVRFLDTXT = new Record_Element(0, "CVRFLDTXT", "coverfoldtxt", "coverfoldtxt");
    Record_Element BINDINS = new Record_Element(2, "BINDINS", "bindinserts", "bindinserts");
    Record_Element NBINDINS = new Record_Element(0, "NBINDINS", "numbindins", "numbindins");
    Record_Element DRILL = new Record_Element(2, "DRILL", "drillholes", "drillholes");
    Record_Element WAFSEAL = new Record_Element(2, "WAFSEAL", "waferseal", "waferseal");
    Record_Element WAFCLR = new Record_Element(0, "WAFCLR", "wafercolor", "wafercolor");
    Record_Element WAFPERF = new Record_Element(2, "WAFPERF", "Waferperf", "waferperf");
    Record_Element SHRNK = new Record_Element(2, "SHRNK", "shrinkwrap", "shrinkwrap");
    Record_Element SHRTXT = new Record_Element(0, "SHRTXT", "shrinktext", "shrinktext");
    Record_Element SPECIAL = new Record_Element(2, "SPECIAL", "specialsvc", "specialsvc");
    Record_Element BINDNOTE = new Record_Element(0, "BINDNOTE", "binnotes", "binnotes");
    Record_Element SCREEN = new Record_Element(0, "SCREEN", "linescreen", "linescreen");
    /**
     * The stored token is 4CLRSEP; getToken maps an XML node named CLRSEP to it.
     */
    Record_Element CLRSEP = new Record_Element(0, "4CLRSEP", "fourcolorsep", "fourcolorsep");
    Record_Element BWHALF = new Record_Element(0, "BWHALF", "bwhalftone", "bwhalftone");
    Record_Element BWDUO = new Record_Element(0, "BWDUO", "bwduotone", "bwduotone");
    Record_Element BWLINE = new Record_Element(0, "BWLINE", "bwlineart", "bwlineart");
    Record_Element ARTWORK = new Record_Element(2, "ARTWORK", "artwork", "artwork");
    Record_Element DIGOS = new Record_Element(0, "DIGOS", "digos", "digos");
    Record_Element DIGMEDIA = new Record_Element(0, "DIGMEDIA", "digftm", "digftm");
    Record_Element DIGPPTASK = new Record_Element(0, "DIGPPTASK", "digpptask", "digpptask");
    /**
     * The stored token is DIGPGCOMP, not the field name.
     */
    Record_Element DIGCOMP = new Record_Element(0, "DIGPGCOMP", "digpgcom", "digpgcom");
    Record_Element PROFCNTR = new Record_Element(2, "PROFCNTR", "contcolor", "contcolor");
    Record_Element PROFLASER = new Record_Element(2, "PROFLASER", "colorlaser", "colorlaser");
    Record_Element PROFREAD = new Record_Element(2, "PROFREAD", "readerproof", "readerproof");
    Record_Element PROFSOFT = new Record_Element(2, "PROFSOFT", "softproof", "softproof");
    Record_Element PPNOTE = new Record_Element(0, "PPNOTE", "ppnotes", "ppnotes");
    Record_Element SHIPLOC = new Record_Element(0, "SHIPLOC", "shiploc", "shiploc");
    Record_Element SHIPCARTPK = new Record_Element(2, "SHIPCARTPK", "cartonpack", "cartonpack");
    Record_Element SHIPCARTDESC = new Record_Element(0, "SHIPCARTDESC", "cartondesc", "cartondesc");
    /**
     * The stored token is SHIPPLTPK, not the field name.
     */
    Record_Element SHIPPLYPK =
        new Record_Element(2, "SHIPPLTPK", "pallettepack", "pallettepack");
    Record_Element SHIPPLTDESC = new Record_Element(0, "SHIPPLTDESC", "pallettedesc", "pallettedesc");
    Record_Element SHIPMPO = new Record_Element(2, "SHIPMPO", "markpo", "markpo");
    Record_Element SHIPCPC =
        new Record_Element(2, "SHIPCPC", "markcpcount", "markcpcount");
    Record_Element SHIPJOBNM =
        new Record_Element(2, "SHIPJOBNM", "markjobnmnu", "markjobnmnu");
    Record_Element SHIPTAPE = new Record_Element(2, "SHIPTAPE", "tapesample", "tapesample");
    Record_Element SHIPDPT =
        new Record_Element(2, "SHIPDPT", "departmentname", "departmentname");
    Record_Element SHIPNOTE = new Record_Element(0, "SHIPNOTE", "shipnotes", "shipnotes");
    Record_Element ORDNUM = new Record_Element(0, "ORDNUM", "ordernum", "ordernum");
    Record_Element ACCTSYSPO = new Record_Element(0, "ACCTSYSPO", "acctsyspo", "acctsyspo");
    Record_Element ACCTSYSITEM = new Record_Element(0, "ACCTSYSITEM", "acctsysitem", "acctsysitem");
    Record_Element ORDBILNO = new Record_Element(0, "ORDBILNO", "billingno", "billingno");
    Record_Element ORDCOMPNY = new Record_Element(0, "ORDCOMPNY", "company", "company");
    Record_Element ORDATTN = new Record_Element(0, "ORDATTN", "attn", "attn");
    Record_Element ORDADDR1 = new Record_Element(0, "ORDADDR1", "address", "address");
    Record_Element ORDADDR2 = new Record_Element(0, "ORDADDR2", "address2", "address2");
    Record_Element ORDCITY = new Record_Element(0, "ORDCITY", "city", "city");
    Record_Element ORDSTATE = new Record_Element(0, "ORDSTATE", "state", "state");
    Record_Element ORDZIP = new Record_Element(0, "ORDZIP", "zip", "zip");
    Record_Element ORDSHPVIA = new Record_Element(0, "ORDSHPVIA", "shipvia", "shipvia");
    Record_Element ORDQUANT = new Record_Element(0, "ORDQUANT", "ordquant", "ordquant");
    Record_Element ORDPRICE = new Record_Element(0, "ORDPRICE", "ordprice", "ordprice");
    Record_Element ORDJOB2PTR =
        new Record_Element(0, "ORDJOB2PTR", "ordjob2ptr", "ordjob2ptr");
    Record_Element ORDDUEDT =
        new Record_Element(0, "ORDDUEDT", "ordjobduedt", "ordjobduedt");
    Record_Element ORDNOTES = new Record_Element(0, "ORDNOTES", "ordernotes", "ordernotes");
    Record_Element ORDDATA = new Record_Element(10, "ORDDATA", "order xml", "order xml");
    Record_Element QSPEC = new Record_Element(2, "QSPEC", "qpec flag", "Quick Quote");
    Record_Element BSPEC = new Record_Element(0, "BSPEC", "quick_Spec", "Quick Spec Text");
    Record_Element METRIC = new Record_Element(2, "METRIC", "metric units", "metric units");
    Record_Element QTYDEL =
        new Record_Element(0, "QTYDEL", "Quantity Delivered", "Quantity Delivered");
    Record_Element BGTNOTES =
        new Record_Element(0, "BGTNOTES", "Proposal Notes", "Proposal Notes");
    Record_Element INVNOTES =
        new Record_Element(0, "INVNOTES", "Invoice Notes", "Invoice Notes");
    Record_Element QUOTELOCK =
        new Record_Element(2, "QUOTELOCK", "Quote Lock", "Quote Lock");
    Record_Element INVLOCK =
        new Record_Element(2, "INVLOCK", "Invoice Lock", "Invoice Lock");
    Record_Element INVCPU =
        new Record_Element(0, "INVCPU", "Inv Cost Per Unit", "Inv Cost Per Unit");
    Record_Element PROPIS =
        new Record_Element(2, "PROPIS", "Proposal Include Spec", "Proposal Include Spec");
    Record_Element CUSTEMAIL =
        new Record_Element(0, "CUSTEMAIL", "Customer Email Address", "Customer Email Address");
    Record_Element CUSTACCTCD =
        new Record_Element(0, "CUSTACCTCD", "Customer Account Code", "Customer Account Code");
    Record_Element CUSTCCEMAIL =
        new Record_Element(0, "CUSTCCEMAIL", "Customer CC Email Address", "Customer CC Email Address");
    Record_Element CUSTTEXT =
        new Record_Element(0, "CUSTTEXT", "Text of Selected Customer", "Text for Selected Customer");
    Record_Element INVNUM =
        new Record_Element(0, "INVNUM", "Invoice Number", "Invoice Number");
    Record_Element INVPONUM =
        new Record_Element(0, "INVPONUM", "Invoice PO Number", "Invoice PO Number");
    Record_Element INVDATE =
        new Record_Element(0, "INVDATE", "Invoice Date", "Invoice Date");
    Record_Element INVTAX =
        new Record_Element(0, "INVTAX", "Invoice Tax Rate", "Invoice Tax Rate");
    Record_Element PROPNUM =
        new Record_Element(0, "PROPNUM", "Proposal Number", "Proposal Number");
    Record_Element PROPDATE =
        new Record_Element(0, "PROPDATE", "Proposal Date", "Proposal Date");
    Record_Element PROPTAX =
        new Record_Element(0, "PROPTAX", "Proposal Tax Rate", "Proposal Tax Rate");

    Record_Element FLAGQUOTE = 
        new Record_Element(2, "FLAGQUOTE", "Include Quote in Invoice", "Include Quote in Invoice");
    Record_Element INCTOTALP = 
        new Record_Element(2, "INCTOTALP", "Include Total in Proposal", "Include Total in Proposal");
    Record_Element INCTAXP = 
        new Record_Element(2, "INCTAXP", "Include Taxes in Proposal", "Include Taxes in Proposal");
    Record_Element INCTAXI = 
        new Record_Element(2, "INCTAXI", "Include Taxes in Invoice", "Include Taxes in Invoice");    
    
    /**
     * These pointer elements carry no value of their own. On load they hand control to the section
     * readers; on save, elt2xml skips them and job2xml writes the sections after all fields.
     */
    Record_Element COMPPTR = new Record_Element(3, "COMPPTR", "first", "first");
    Record_Element BIDSPTR = new Record_Element(5, "BIDSPTR", "0", "0");
    Record_Element BUDSPTR = new Record_Element(7, "BUDSPTR", "0", "0");
    Record_Element END = new Record_Element(98, "END", "0", "0");
    Record_Element VERYEND = new Record_Element(99, "VERYEND", "0", "0");

    Vector Element_List = new Vector();

    // ----------------------------------------------------------------------------------------------------------------
    // Constructor builds a vector containing a list of this classes own data elements
    // the point of this is that the list never changes.  The order these are added
    // is the order in which data will be written when the record is saved

    Job_Record() {

      Element_List.addElement(PRJREF);
      Element_List.addElement(CREATOR);
      Element_List.addElement(SENTVEN);
      Element_List.addElement(PRJDESC);
      Element_List.addElement(JOBCAT);
      Element_List.addElement(JOBDEPT);
      Element_List.addElement(JOBDEPTNUM);
      Element_List.addElement(RFQCURNCY);
      Element_List.addElement(CURSYMBOL);
      Element_List.addElement(MYNOTE);
      Element_List.addElement(NEEDQDATE);
      Element_List.addElement(XNEEDQDATE);
      Element_List.addElement(TOPRNDATE);
      Element_List.addElement(XTOPRNDATE);
      Element_List.addElement(PROOFDATE);
      Element_List.addElement(XPROOFDATE);
      Element_List.addElement(DUEDATE);
      Element_List.addElement(XDUEDATE);
      Element_List.addElement(RTOPRNDATE);
      Element_List.addElement(RPROOFDATE);
      Element_List.addElement(RDUEDATE);
      Element_List.addElement(SUPRATE);
      Element_List.addElement(SUPNOTE);
      Element_List.addElement(QUANT1);
      Element_List.addElement(QUANT2);
      Element_List.addElement(QUANT3);
      Element_List.addElement(QUANT4);
      Element_List.addElement(QUANT5);
      Element_List.addElement(QUANT6);
      Element_List.addElement(IMPLQNT);
      Element_List.addElement(OVERPCT);
      Element_List.addElement(UNDERPCT);
      Element_List.addElement(PRICEMATRIX);
      Element_List.addElement(BUDGET);
      Element_List.addElement(COSTDATA);
      Element_List.addElement(ITEMDATA);
      Element_List.addElement(PBUDGET);
      Element_List.addElement(FINALPRICE);
      Element_List.addElement(JOBACT);
      Element_List.addElement(JOBSTATUS);
      Element_List.addElement(JOBTYP);
      Element_List.addElement(UPOBLNG);
      Element_List.addElement(JOBNOTE);
      Element_List.addElement(XMLPARMS);
      Element_List.addElement(BINDTYP);
      Element_List.addElement(FOLDTYP);
      Element_List.addElement(FOLDTXT);
      Element_List.addElement(CVRFOLD);
      Element_List.addElement(CVRFLDTXT);
      Element_List.addElement(BINDINS);
      Element_List.addElement(NBINDINS);
      Element_List.addElement(DRILL);
      Element_List.addElement(WAFSEAL);
      Element_List.addElement(WAFCLR);
      Element_List.addElement(WAFPERF);
      Element_List.addElement(SHRNK);
      Element_List.addElement(SHRTXT);
      Element_List.addElement(SPECIAL);
      Element_List.addElement(BINDNOTE);
      Element_List.addElement(SCREEN);
      Element_List.addElement(CLRSEP);
      Element_List.addElement(BWHALF);
      Element_List.addElement(BWDUO);
      Element_List.addElement(BWLINE);
      Element_List.addElement(ARTWORK);
      Element_List.addElement(DIGOS);
      Element_List.addElement(DIGMEDIA);
      Element_List.addElement(DIGPPTASK);
      Element_List.addElement(DIGCOMP);
      Element_List.addElement(PROFCNTR);
      Element_List.addElement(PROFLASER);
      Element_List.addElement(PROFREAD);
      Element_List.addElement(PROFSOFT);
      Element_List.addElement(PPNOTE);
      Element_List.addElement(SHIPLOC);
      Element_List.addElement(SHIPCARTPK);
      Element_List.addElement(SHIPCARTDESC);
      Element_List.addElement(SHIPPLYPK);
      Element_List.addElement(SHIPPLTDESC);
      Element_List.addElement(SHIPMPO);
      Element_List.addElement(SHIPCPC);
      Element_List.addElement(SHIPJOBNM);
      Element_List.addElement(SHIPTAPE);
      Element_List.addElement(SHIPDPT);
      Element_List.addElement(SHIPNOTE);
      Element_List.addElement(ORDNUM);
      Element_List.addElement(ACCTSYSPO);
      Element_List.addElement(ACCTSYSITEM);
      Element_List.addElement(ORDBILNO);
      Element_List.addElement(ORDCOMPNY);
      Element_List.addElement(ORDATTN);
      Element_List.addElement(ORDADDR1);
      Element_List.addElement(ORDADDR2);
      Element_List.addElement(ORDCITY);
      Element_List.addElement(ORDSTATE);
      Element_List.addElement(ORDZIP);
      Element_List.addElement(ORDSHPVIA);
      Element_List.addElement(ORDQUANT);
      Element_List.addElement(ORDPRICE);
      Element_List.addElement(ORDJOB2PTR);
      Element_List.addElement(ORDDUEDT);

      Element_List.addElement(ORDNOTES);
      Element_List.addElement(ORDDATA);

      Element_List.addElement(QSPEC);
      Element_List.addElement(BSPEC);
      Element_List.addElement(METRIC);
      
      Element_List.addElement(QTYDEL);
      Element_List.addElement(BGTNOTES);
      Element_List.addElement(INVNOTES);
      Element_List.addElement(QUOTELOCK);
      Element_List.addElement(INVLOCK);
      Element_List.addElement(INVCPU);
      Element_List.addElement(PROPIS);
      Element_List.addElement(CUSTEMAIL);
      Element_List.addElement(CUSTACCTCD);
      Element_List.addElement(CUSTCCEMAIL);
      Element_List.addElement(CUSTTEXT);
      Element_List.addElement(INVNUM);
      Element_List.addElement(INVPONUM);
      Element_List.addElement(INVDATE);
      Element_List.addElement(INVTAX);
      Element_List.addElement(PROPNUM);
      Element_List.addElement(PROPDATE);
      Element_List.addElement(PROPTAX);

      Element_List.addElement(FLAGQUOTE);
      Element_List.addElement(INCTOTALP);
      Element_List.addElement(INCTAXP);
      Element_List.addElement(INCTAXI);
      
      Element_List.addElement(COMPPTR);
      Element_List.addElement(BIDSPTR);
      Element_List.addElement(BUDSPTR);
      Element_List.addElement(END);
      Element_List.addElement(VERYEND);

    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Returns a reference to the record element whose .Token equals the token provided. This
     * routine is used to get a reference to the field so it can be initialized or modified.
     * 
     * @param token
     *            Used for comparison to .Token to determine if this is the field we want
     * @return the Record_Element, or null if none matches
     */

    private Record_Element get_Record_Element(String token) {
      Record_Element re;
      re = null;
      for (int ix = 0; ix < Element_List.size(); ix++) {
        if (token.equals(((Record_Element) Element_List.elementAt(ix)).Token)) {
          re = (Record_Element) Element_List.elementAt(ix);
          break;
        }
      }
      return re;
    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Returns the data from the .Data0 field for a field named with token
     */

    public String getStringValue(String token) {
      Record_Element re = get_Record_Element(token);
      if (re == null) {
        return "";
      }
      return re.Data0;
    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Returns the data from the .Data1 field for a field named with token
     */

    public int getintValue(String token) {
      Record_Element re = get_Record_Element(token);
      if (re == null) {
        return 0;
      }
      return re.Data1;
    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Returns the data from the .Data2 field for a field named with token
     */

    public byte getbyteValue(String token) {
      Record_Element re = get_Record_Element(token);
      if (re == null) {
        return 0;
      }
      return re.Data2;
    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Returns the .Data3 field for a field named with token, or the .Data0 field parsed as XML
     */

    public ParseXML getParseXMLValue(String token) {
      ParseXML po;
      po = get_Record_Element(token).Data3;
      if ((po != null) && (!po.nodeName.equals(""))) {
        return po;
      }
      String xml = "" + get_Record_Element(token).Data0;
      po = new ParseXML();
      po.parseprep(xml);
      po.parse();
      return po;
    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Returns the data from the appropriate field for the field referenced with token
     */

    public Object getValue(String token) {
      return get_Record_Element(token).getValue();
    }

    // ----------------------------------------------------------------------------------------------------------------
    /**
     * Sets the value of the appropriate field for the field referenced with token
     */

    public boolean setValue(String token, Object newval) {
      // Unlike the subrecords, an unknown token returns false here instead of throwing.
      if (newval == null)return false;
      Record_Element re = get_Record_Element(token);
      if (re != null) {
        return re.setValue(newval);
      }
      return false;
    }

    /**
     * sets the job's customer fields from the customer record with the given id
     * 
     * @param selcust
     *            id of the customer
     * @return true if the customer was found, otherwise false
     */
    public boolean setCustomer(String selcust) {
      Vector cv = Data_Client_List.get_Pointer().getCustomerRecordByID(selcust);
      // Nothing changes when the id is unknown. JOBDEPT and CUSTTEXT both receive element 0 of the
      // customer record.
      if (cv != null) {
        setValue("JOBDEPTNUM", selcust);
        setValue("JOBDEPT", cv.get(0));
        setValue("CUSTEMAIL", cv.get(11));
        setValue("CUSTCCEMAIL", cv.get(14));
        setValue("CUSTTEXT", cv.get(0));
        setValue("CUSTACCTCD", cv.get(17));
        return true;
      }
      return false;
    }

    public Vector getQuantitiesVector () {
      Vector <String> quants = new Vector <String>();
      // Only QUANT1 to QUANT4 are used, and empty ones are skipped, so positions can shift: with
      // QUANT2 empty, entry 1 holds QUANT3.
      for (int i = 1; i < 5; i++) {
        String thisQuant = getStringValue("QUANT" + i);
        if (!thisQuant.equals("")) {
          quants.add(thisQuant);
        }
      }
      return quants;
    }

  } // end job record

  // ===========================================================================================
  /**
   * Table model listing the components of the job, one row per component and one column per
   * component field.
   */

  protected static class Component_Table_Model extends AbstractTableModel {       // table model for the JTable

    Vector columnNames;                     // column names come from the element display labels
    private final Job_Record_Data jobData;
    
    Component_Table_Model(Job_Record_Data _jobData) {    // construct
      jobData = _jobData;
      columnNames = new Vector();                         // initialize a vector for storing column names
      int ix;
      Component_Subrecord sr0 = jobData.new Component_Subrecord();    // construct a dummy object just to get elements
      for (ix = 0; ix < sr0.Element_List.size(); ix++) {  // add the list of column names from the sr0.Element_List so they line up
        Record_Element re = (Record_Element) sr0.Element_List.elementAt(ix);// right with the data they represent!!
        columnNames.addElement(re.Display_Label);
      }
    }

    protected Vector get_ColumnNames () {
      return columnNames;
    }
    
    // ===========================================================================================
    /**
     * Returns the number of columns in the table, one per component field.
     */

    public int getColumnCount() {
      return columnNames.size();
    }

    // ===========================================================================================
    /**
     * Returns the number of rows in the table, determined by the number of entries in the
     * component_List vector.
     */

    public int getRowCount() {
      return jobData.component_List.size();
    }

    // ===========================================================================================
    /**
     * Returns the column name for the column.
     */

    public String getColumnName(int column) {
      return (String) columnNames.elementAt(column);
    }

    // ===========================================================================================
    /**
     * Returns the data for a particular table cell.
     */

    public Object getValueAt(int row, int column) {
      Object valueAt = new Object();
      Record_Element re;
      Component_Subrecord csr = (Component_Subrecord) jobData.component_List.elementAt(row);
      re = (Record_Element) csr.Element_List.elementAt(column);
      switch (re.DataType) {
        case 0:
          valueAt = re.Data0;
          break;
        case 1:
          valueAt = new Integer(re.Data1);
          break;
        case 2:
          valueAt = new Byte(re.Data2);
          break;
      }
      return valueAt;
    }

    // ===========================================================================================
    /**
     * Returns the class of the object located at a particular row and column, we can use this to
     * format the cell contents properly
     */

    public Class getColumnClass(int c) {
      return getValueAt(0, c).getClass();
    }

    // ===========================================================================================
    /**
     * Returns true if this cell is editable, only the first column is editable
     */

    public boolean isCellEditable(int row, int col) {
      // Column 0 is CMPDESC, the only editable cell.
      if (col > 0)
        return false;
      else
        return true;
    }

    // ===========================================================================================
    /**
     * Sets the value of a table cell
     */

    public void setValueAt(Object val, int row, int column) {

      Component_Subrecord csr = (Component_Subrecord) jobData.component_List.elementAt(row);
      Record_Element re = (Record_Element) csr.Element_List.elementAt(column);

      switch (re.DataType) {

        case 0:
          re.Data0 = (String) val;
          break;
        case 1:
          re.Data1 = ((Integer) val).intValue();
          break;
        case 2:
          re.Data2 = ((Byte) val).byteValue();
          break;
      }
      fireTableCellUpdated(row, column);
    }

  }

  // ===========================================================================================
  /**
   * Read only table model showing the elements of a single selected bidder in one row, with one
   * column per quantity.
   */

  protected static class Single_Bidder_Table_Model extends AbstractTableModel {       // table model for the JTable

    Vector Bidder_List;                     // pointer to the bidder list of the job
    Vector columnNames;                     // column names are built from the job quantities
    private final Job_Record_Data jobData;
    int selectedBidder;
    
    Single_Bidder_Table_Model(Job_Record_Data _jobData) {    // construct
      jobData = _jobData;
      Bidder_List = jobData.bidder_List;    // get pointer into table
      columnNames = new Vector();         // initialize a vector for storing column names
      selectedBidder = 0;                 // pointer to currently selected bidder
      // Column titles are fixed when the model is built. QUANT1 always gives a column, and later
      // quantities only when set. Later changes to the quantities do not rename the columns.
      String sQTY = jobData.job_Record.QUANT1.Data0;
      String title = "Qty: "+sQTY;
      columnNames.addElement(title);
      sQTY = jobData.job_Record.QUANT2.Data0;
      if (!sQTY.equals("")){
        title = "Qty: "+sQTY;
        columnNames.addElement(title);
      }
      sQTY = jobData.job_Record.QUANT3.Data0;
      if (!sQTY.equals("")){
        title = "Qty: "+sQTY;
        columnNames.addElement(title);
      }
      sQTY = jobData.job_Record.QUANT4.Data0;
      if (!sQTY.equals("")){
        title = "Qty: "+sQTY;
        columnNames.addElement(title);
      }
    }
    
    public void setSupplier(int bidderIndex){
      selectedBidder = bidderIndex;
      // The table has a single row, so a change of bidder refreshes row 0.
      fireTableRowsUpdated(0,0);
    }

    protected Vector get_ColumnNames() {
      return columnNames;
    }

    // ===========================================================================================
    /**
     * Returns the number of columns in the table, one per quantity.
     */

    public int getColumnCount() {
      return columnNames.size();
    }

    // ===========================================================================================
    /**
     * Returns one row if there are any bidders, otherwise none.
     */

    public int getRowCount() {
      // With no bidders there is no row, so getValueAt never indexes an empty list.
      if (jobData.bidder_List.size() == 0)return 0;
      return 1;
    }

    // ===========================================================================================
    /**
     * Returns the column name for the column.
     */

    public String getColumnName(int column) {
      return (String) columnNames.elementAt(column);
    }

    // ===========================================================================================
    /**
     * Returns the data for a particular table cell of the selected bidder.
     */

    public Object getValueAt(int row, int column) {
      Object valueAt = new Object();
      Record_Element re;
      Bidder_Subrecord sr;
      sr = (Bidder_Subrecord) jobData.bidder_List.elementAt(selectedBidder);
      re = (Record_Element) sr.Element_List.elementAt(column + 19); // skip the first 19 elements
      String xx = "";
      switch (re.DataType) {
        case 0:
          valueAt = re.Data0;
          break;
        case 1:
          valueAt = new Integer(re.Data1);
          break;
        case 2:
          valueAt = new Byte(re.Data2);
          break;
        case 10:
          valueAt = re.Data3.getXML(xx);
          break;
      }
      return valueAt;
    }

    // ===========================================================================================
    /**
     * Returns the class of the object located at a particular row and column, we can use this to
     * format the cell contents properly
     */

    public Class getColumnClass(int c) {
      return getValueAt(0, c).getClass();
    }

    // ===========================================================================================
    /**
     * This table is not editable
     */

    public boolean isCellEditable(int row, int col) {
      return false;
    }

    // ===========================================================================================
    /**
     * Sets the value of a table cell, this table is not editable
     */

    public void setValueAt(Object value, int row, int col) {
    }

  }

  // ===========================================================================================
  /**
   * Table model listing the bidders of the job, one row per bidder and one column per bidder
   * field, plus a last column holding the bidder's color.
   */

  protected static class Bidder_Table_Model extends AbstractTableModel {       // table model for the JTable

    Vector Bidder_List;                     // pointer to the bidder list of the job
    Vector columnNames;                     // column names come from the element display labels
    private final Job_Record_Data jobData;
    
    Bidder_Table_Model(Job_Record_Data _jobData) {    // construct
      jobData = _jobData;
      Bidder_List = jobData.bidder_List;    // get pointer into table
      columnNames = new Vector();         // initialize a vector for storing column names
      int ix;
      Bidder_Subrecord sr0 = this.jobData.new Bidder_Subrecord();    // construct a dummy object just to get elements
      for (ix = 0; ix < sr0.Element_List.size(); ix++) {  // add the list of column names from the sr0.Element_List so they line up
        Record_Element re = (Record_Element) sr0.Element_List.elementAt(ix);// right with the data they represent!!
        columnNames.addElement(re.Display_Label);
      }
      columnNames.addElement(" ");
    }

    protected Vector get_ColumnNames() {
      return columnNames;
    }

    // ===========================================================================================
    /**
     * Returns the number of columns in the table.
     */

    public int getColumnCount() {
      return columnNames.size();
    }

    // ===========================================================================================
    /**
     * Returns the number of rows in the table, determined by the number of entries in the
     * bidder_List vector.
     */

    public int getRowCount() {
      return jobData.bidder_List.size();
    }

    // ===========================================================================================
    /**
     * Returns the column name for the column.
     */

    public String getColumnName(int column) {
      return (String) columnNames.elementAt(column);
    }

    // ===========================================================================================
    /**
     * Returns the data for a particular table cell, the last column holds the bidder color.
     */

    public Object getValueAt(int row, int column) {
      Object value = new Object();
      Record_Element re;
      Bidder_Subrecord br;
      if (column == this.getColumnCount() - 1) {
        int colorRow = row;
        // Colors repeat every nine rows: row 9 uses color 0, and row 10 color 1.
        while (colorRow > 8) {
          colorRow -= 9;
        }
        return Global.supplier_colors[colorRow];
      }
      br = (Bidder_Subrecord) jobData.bidder_List.elementAt(row);
      re = (Record_Element) br.Element_List.elementAt(column);
      switch (re.DataType) {

        case 0:
          value = re.Data0;
          break;

        case 1:
          value = new Integer(re.Data1);
          break;

        case 2:
          // BIDRECD is returned as a Boolean, which JTable shows as a check box, instead of as a
          // number.
          if (re.Token.equals("BIDRECD")) {
            if (re.Data2 == 0) {
              value = new Boolean(false);
            } else {
              value = new Boolean(true);
            }
          } else {
            value = new Byte(re.Data2);
          }
          break;

        case 10:
          value = new String("");
          break;

      }// end case
      return value;
    }

    // ===========================================================================================
    /**
     * Returns the class of the object located at a particular row and column, we can use this to
     * format the cell contents properly
     */

    public Class getColumnClass(int c) {
      return getValueAt(0, c).getClass();
    }

    // ===========================================================================================
    /**
     * Returns true if this cell is editable, only the first column is editable
     */

    public boolean isCellEditable(int row, int col) {
      // Column 0 is BDINX, the only editable cell.
      if (col > 0) {
        return false;
      } else {
        return true;
      }
    }

    // ===========================================================================================
    /**
     * Sets the value of a table cell, the color column is ignored
     */

    public void setValueAt(Object val, int row, int column) {
      // The color column is computed, so edits to it are dropped.
      if (column == (this.getColumnCount() - 1))
        return;
      Bidder_Subrecord br = (Bidder_Subrecord) jobData.bidder_List.elementAt(row);
      Record_Element re = (Record_Element) br.Element_List.elementAt(column);

      switch (re.DataType) {

        case 0:
          re.Data0 = (String) val;
          break;
        case 1:
          re.Data1 = ((Integer) val).intValue();
          break;
        case 2:
          re.Data2 = ((Byte) val).byteValue();
          break;
      }
      fireTableCellUpdated(row, column);
    }

  }

  // ===========================================================================================
  /**
   * The Record_Element class is used for single data elements, all have identical data fields
   * with only the value changing, the type determines which of the data fields actually has data
   * in it. String fields have data0, int fields have data1, byte fields have data2 and XML fields
   * have data3
   */

  public class Record_Element {

    String Token = "";                    // identifies the field when reading and writing the file
    String Variable_Name = "";
    String Display_Label = "";            // label for this field, used as table column name
    String Data0 = "";                    // Value in field if the data is a String
    int Data1 = 0;                        // Value in field if the data is a binary integer
    byte Data2 = 0;                       // value in field if the data is a single byte
    ParseXML Data3 = new ParseXML();      // value in field if the data is XML
    /**
     * DataType stays -1 only with the no-argument constructor; getValue then returns "" and
     * setValue refuses every value.
     */
    int DataType = -1;
    
    Record_Element() {
    }

    Record_Element (int DataType,String Token,String Variable_Name,String Display_Label){
      this();
      this.DataType = DataType;
      this.Token = Token;
      // Data3 starts as a node named after the token, so an XML field is never null until
      // setValue(null) clears it.
      this.Data3.nodeName = Token;
      this.Variable_Name = Variable_Name;
      this.Display_Label = Display_Label;
    }
    
    public Object getValue() {
      if (DataType == 0) {
        return Data0;
      }
      if (DataType == 1) {
        return new Integer(Data1);
      }
      if (DataType == 2) {
        return new Byte(Data2);
      }
      if (DataType == 10) {
        return Data3;
      }
      return "";
    }
    
    public boolean setValue(Object val) {
      // String fields take any object through toString, with null becoming "".
      if (DataType == 0) {              // setting v0 with non string type is possible
        try {
          if (val == null)
            val = "";
          Data0 = val.toString();
          return true;
        } catch (Exception e) {
          System.out.println("Error caught setting String value: " + Token);
          e.printStackTrace();
          return false;
        }
      }
      if (DataType == 1) {
        try {
          if (val == null) {
            Data1 = 0;
            return false;
          }
          // This needs an exact class match. An Integer for a byte field, or a Byte for an int
          // field, is refused and the old value kept, which is why callers wrap values in new
          // Byte(...).
          if (val.getClass() != Integer.class)
            return false;
          Data1 = ((Integer) val).intValue();
          return true;
        } catch (Exception e) {
          System.out.println("Error caught setting Integer value: " + Token);
          e.printStackTrace();
        }
      }
      if (DataType == 2) {
        try {
          // A null value resets the field to 0 and still reports false.
          if (val == null) {
            Data2 = 0;
            return false;
          }
          if (val.getClass() != Byte.class)
            return false;
          Data2 = ((Byte) val).byteValue();
          return true;
        } catch (Exception e) {
          System.out.println("Error caught setting Byte value: " + Token);
          e.printStackTrace();
        }
      }
      if (DataType == 10) {
        try {
          // setValue(null) on an XML field leaves Data3 null, and elt2xml then omits the field.
          if (val == null) {
            Data3 = null;
            return false;
          }
          if (val.getClass() == ParseXML.class) {
            Data3 = (ParseXML) val;
            return true;
          }
          if (val.getClass() != String.class)
            return false;
          // Text is parsed; if it does not parse, Data3 keeps its old value.
          ParseXML pxml = new ParseXML();
          pxml.parseprep((String) val);
          if (!pxml.parse())
            return false;
          Data3 = pxml;
          return true;
        } catch (Exception e) {
          System.out.println("Error caught setting XML value: " + Token);
          e.printStackTrace();
          return false;
        }
      }
      return false;
    }

  }

}
