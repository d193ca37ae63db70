package valnolia;

import java.awt.Component;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.swing.JOptionPane;

/**A class for reading, parsing and writing XML files*/
public class XMLFile extends ParseXML {
    /** Name of the file to read or write*/
    public String targetname = "";
    /** The class that controls record locking*/
    private NetLock lock = null;
    /** The folder in which to read or write*/
    int targetfolder = 8;

    /**
     * exceptionLog accumulates every message, while lastException keeps only the latest one for
     * showErrorPopUp.
     */
    public StringBuffer exceptionLog = new StringBuffer();
    public String lastException = "";
    private boolean isReadOnly = false;

    /**
     * sub becomes the child tree under the root node named "xml".
     */
    public XMLFile(ParseXML sub, String filename) {
        super("xml");
        this.sub=sub;
        targetname = filename;
    }

    
    /**
     * Method to read or create an xml file. The file is assumed to already be locked.
     */
    protected boolean readFile() {
        boolean retval = true;
        String xmlstring = "";
        try {
            Virtualfile vfile = new Virtualfile(targetfolder, targetname);
            // exists() returns -1 for a missing file. createNewFile locks, writes the current
            // in-memory contents, then unlocks.
            if(vfile.exists() == -1) { //It does not yet exist, so create it
                if(this.createNewFile())
                    retval = true;
                else retval = false;
            }
            else {
                xmlstring = vfile.readString();
            }
            vfile = null;
        }
        catch (FileNotFoundException e) {
            this.logException(e, "File Not Found Reading File: " + targetname);
            // A missing file found only at read time is also created instead of failing.
            if (this.createNewFile()) retval = true;
            else retval = false;
        }
        catch (IOException e) {
            this.logException(e, "I/O Error Reading File: " + targetname);
            retval = false;
        }
        catch(Exception e) {
            this.logException(e, "Error: " + e.getMessage() +
                              "\n While Reading File: " + targetname);
            retval = false;
        }
        // xmlstring stays empty after a file is created or a read fails. The "Empty File" message
        // is then logged, but retval is left as it was.
        if (xmlstring.equals("") || xmlstring == null) {
            this.logException(null, "Empty File: " + targetname);
            this.getXML();
        }
        else {
        //parse xml string into objects
            next = null;
            sub=null;
            this.parmname = new Vector();
            this.parmvalue = new Vector();
            nodeName="";
            this.parseprep(xmlstring);
            boolean parsed = false;
            try {
                parsed = this.parse();
            }
            catch(Exception e) {
                this.logException(e, "Exception: " + e.getMessage() +
                                  "\nWhile Parsing Text From File: " + targetname);
                retval = false;
            }
            // An exception during parse leaves parsed false, so that case logs two messages.
            if (!parsed) {
                this.logException(null, "Error(s) Encountered " +
                                  "\nWhile Parsing Text From File: " + targetname);
                retval = false;
            }
 
        }
        return retval;
    }

    public boolean createNewFile() {
        if(!this.lockFile()) return false;
        if (!writeFile()) {
            this.unlockFile();
            return false;
        }
        this.unlockFile();
        return true;
    }
    public void setReadOnly(boolean readOnly) {
        isReadOnly = readOnly;
    }
    /**
     *
     * Method to write an xml file. The file is assumed to already be locked.
     */
    protected boolean writeFile() {
        // Read-only blocks writing before any lock check, so checkVersion's read-only flag also
        // blocks saving.
        if(isReadOnly) {
            return false;
        }
        // The NetLock is created lazily by whichever lock method runs first.
        if(lock == null) lock = new NetLock(targetname);
        if(lock.isLocked == false){
            this.logException(null, "Cannot write file: " + targetname + "\n It is not locked for modification.");
            return false;
        }
        // Only a tree whose root is named "xml" is written.
        if(!this.nodeName.equals("xml")) {
            this.logException(null, "Cannot write file: " + targetname + "\n Its root node is not \"xml\". Value: " + this.nodeName);
            return false;
        }
        int i = 0;
        try {
            // Each write stamps the running version, which checkVersion compares on later reads.
            this.setNodeParm("p3eVersion", Global.p3eVersion);
            Virtualfile vfile = new Virtualfile(targetfolder, targetname);
            vfile.writeString(this.getXML());
            vfile = null;
        }
        catch (FileNotFoundException e) {
            this.logException(e, "File Not Found Writing File: " + targetname);
            return false;
        }
        catch (IOException e) {
            this.logException(e, "I/O Error Writing File: " + targetname);
            return false;
        }
        catch (Exception e) {
            this.logException(e, "Error: " + e.getMessage() +
                              "\n While Writing File: " + targetname);
            return false;
        }
        System.out.println("XMLFile Written: " + targetname);
        return true;
    }
    /**Method to unlock a file that has previously been locked.
     *
     * @return true if the file was unlocked
     */
    public boolean unlockFile() {
        // With no NetLock created, nothing was locked, so this counts as released.
        if(lock == null) return true;
        int retval = lock.unlock();
        // Only unlock code 0 counts as success.
        if(retval == 0) return true;
        else if(retval == 1) return false;
        else if(retval == 2) return false;
        return false;
    }
    /** Method to return a Vector of strings indicating the locks on a file
     *
     * @return  A Vector of strings that contain information on each lock.
     * Each String in the Vector indicates one lock
     */
    public Vector getLockList() {
        if(lock == null) lock = new NetLock(targetname);
        return lock.getLockList();
    }

    /** Method to check whether the file has been locked
     *
     * @return True if the file has been locked
     */
    public boolean isLocked() {
        if(lock == null) lock = new NetLock(targetname);
        return lock.isLocked;
    }
    /** Method to lock the file so that record locking takes place
     *
     * @return True if the file has been locked
     */
    public boolean lockFile() {
        if (isReadOnly) {
            this.logException(null, "Unable to lock the file: " + targetname + "\n" +
                              "It is set to READ ONLY");
            return false;
        }
        if(lock == null) lock = new NetLock(targetname);
        if (!lock.lock()) {
            // lockerrtyp 0 means another owner holds the lock. Other codes carry their own text in
            // lockerrtxt.
            if (lock.lockerrtyp == 0) {
                String es = "Unable to lock the file: " + targetname + "\n" +
                    "It is already locked for modification by:" +
                    lock.getOwnerEmail();
                this.logException(null, es);
            }
            else {
                String es =
                    "Unable to lock the file: " + targetname + "\n" +
                    "It could not be locked Error:" + lock.lockerrtyp + " - " + lock.lockerrtxt;
                this.logException(null, es);
            }
            return false;
        }
        return true;
    }

    public boolean lockAndLoad() {
        // Without the lock nothing is read; the lock message stays in lastException.
        if (!this.lockFile()) return false;
        if(!readFile()) {
            this.unlockFile();
            return false;
        }
        return true;
    }

    public boolean saveAndUnlock() {
        boolean retval = true;
        // The lock is released whether or not the write succeeded.
        retval = writeFile();
        this.unlockFile();
        return retval;
    }
    
    /**
     * Releases any held lock when the object is collected.
     */
    protected void finalize() throws Throwable {
        this.unlockFile();
        super.finalize();
    }
    
    protected void logException(Exception e, String additionaltxt) {
        // Given text replaces the exception's message. That branch appends it with no trailing
        // newline.
        if (additionaltxt.equals("")) {
            if (e != null) {
                this.lastException = e.getMessage();
                this.exceptionLog.append(e.toString() + "\n");
            }
            else {
                this.lastException = "Unspecified error, no Exception";
                this.exceptionLog.append(this.lastException +"\n");
            }
        }
        else {
            this.lastException = additionaltxt;
            this.exceptionLog.append(additionaltxt);
        }
    }

    public void showErrorPopUp(Component parent) {
        javax.swing.JOptionPane.showMessageDialog(parent, this.lastException, "XML File Error", JOptionPane.ERROR_MESSAGE);
    }
    /**
     * Method to get a file name that hasn't been used
     * @param base File base name, without extension
     * @param extension File extension without a . preceding it
     * @param folder The folder in which to write the file
     * @return The name of the new file
     */
    public static String getANewFileName(String base, String extension, int folder){
        String ATTACHFILENAME = "";
        boolean isnew = false;
        // The seed is the current time in seconds, written in hex. For example, 1700000000 gives
        // base_6553f100.ext.
        long rand = new Date().getTime() / 1000L;
        int ii = 0;
        while (!isnew) {
            // After 1000 tries the last candidate is returned, even if that file exists.
            if (ii == 1000) {
                break;
            }
            ATTACHFILENAME = base + "_" + Long.toHexString(rand) + "." + extension;
            isnew = (new Virtualfile(folder, ATTACHFILENAME)).exists() ==
                -1L;
            ii++;
        // Each try adds one to the seed, so candidates are consecutive hex numbers.
        rand++;
        }
        return ATTACHFILENAME;
    }
    /**
     * Method to get a file name that hasn't been used
     * @param base File base name, without extension
     * @param extension File extension without a . preceding it
     * @return The name of the new file
     */
    public static String getANewFileName(String base, String extension) {
        // Folder 8 is the same default folder as targetfolder.
        return getANewFileName(base, extension, 8);
        
    }
    public boolean checkVersion() {
        // Versions are compared as strings, character by character, so "2.10" sorts below "2.9".
        if(this.getNodeParm("p3eVersion").toString().compareTo(Global.p3eVersion) > 0) {
            if(!this.isReadOnly) {
                JOptionPane.showMessageDialog(null,"The file \"" + targetname + "\" was created by a later version of ValnoLia.\n" +
                                          "To prevent data loss the file will be opened on a read only basis.\n\n" +
                                          "Please use the Global/UpdateApplication menu command to update to the \n" +
                                          "latest version of ValnoLia.",
                                          "Newer Version Warning - Read Only",
                                          javax.swing.JOptionPane.WARNING_MESSAGE);
            }
            // A newer file is always made read-only. The warning appears only if it was not
            // read-only already.
            this.setReadOnly(true);
            return false;
        }
        else return true;
    }
}
