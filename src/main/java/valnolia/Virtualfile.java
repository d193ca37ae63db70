/*
 * Provides one file-like object over two storage back ends: plain local files under the
 * directories held in the user settings, or a remote HTTP server that receives form-encoded POST
 * requests whenever the settings hold a remote path and local mode is not forced. Each instance is
 * bound to one file-category constant. That constant picks the local directory, the file
 * extension, the server's shared-or-local flag, and which read and write methods act at all; other
 * methods print a message and return a default. The usual sequence is open(flags), then reads or
 * writes, then close(). Remote writes collect in outfilebuf or netplusOut and go out as a single
 * request at close, while remote reads stream from the connection that openURL leaves in sourceIn.
 * Lock files with a .LOK suffix and a directory permission self-test are handled here as well.
 */
package valnolia;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Holds per-instance stream state: open sets fields such as fos, bos, raf and br, and later reads,
 * writes and close use them, so one instance should serve one open/close cycle at a time.
 */
public class Virtualfile {
	/**
	 * Every branch guarded by "remote path non-empty and not forcelocal" falls to its local file
	 * path when this is true, even if a remote server is configured.
	 */
	boolean forcelocal = false; // used internally to force data into local directories
	/**
	 * File category codes run from 0 to 12, and getFileNames rejects any type outside that range;
	 * setrequesttype maps each code to its name for performance logging.
	 */
	public static final int USERSETTINGS = 0;
	public static final int CLIENT = 1;
	public static final int SUPPLIER = 2;
	public static final int TEMPLATE = 3; // TPL
	public static final int TEMPLATELIST = 10;
	public static final int JOBLIST = 4;
	public static final int JOBFILE = 5;
	public static final int NETWORK = 6;
	public static final int LOCK = 7;
	public static final int SHAREDFOLDER = 8;
	public static final int PRIVATEFOLDER = 9;
	public static final int AUTOJOBNUM = 11;
	public static final int JOBMAP = 12;
	/**
	 * Set only by the local branches of exists(); the remote branch returns the size without
	 * storing it.
	 */
	public long filelength = 0;
	public String filename = "";
	/**
	 * Base name used by lock, unlock and getLockInfo; on the local path lock() also rebuilds
	 * filename from the job directory plus this value.
	 */
	public String filename2 = ""; // used for lock, lock name
	/**
	 * Written as the first line of a local .LOK file by lock().
	 */
	public String fileext; // used in lock
	public boolean isLocked = false;
	/**
	 * Set by the local path of lock() to a code from 1 to 9, one per failing step, and shown
	 * together with lockerrtxt by rpterr().
	 */
	public int lockerrtyp = 0;
	public String lockerrtxt = "";
	int filetype = 0;
	/**
	 * Only "r", "w" and "rw" are compared; in several methods any other value takes the write
	 * branch.
	 */
	String openflags = "";
	/**
	 * Logical position advanced by the read methods and replaced by seek; for remote JOBLIST and
	 * JOBFILE opened "rw" it is sent as the fo parameter at close.
	 */
	long filepntr = 0;
	/**
	 * Resolved by open() for the local branch of the first type group and used as that group's
	 * read or write target.
	 */
	File exTarget; // local file param
	FileInputStream fis = null;
	BufferedInputStream bis = null;
	FileOutputStream fos = null;
	BufferedOutputStream bos = null;
	FileReader fr = null;
	FileWriter fw = null;
	BufferedReader br = null;
	RandomAccessFile raf = null;
	String filenamemask;
	/**
	 * Rebuilt by every openURL call from the remote path; one connection serves one request.
	 */
	URL sourceURL = null;
	HttpURLConnection sourceConnection = null;
	// for net plus
	InputStream sourceIn = null;
	String srcURL = "";
	long reqStartTime = 0; // start time of the current network request
	/**
	 * Accumulates across every request this instance makes and is written to the performance queue
	 * by closeURL.
	 */
	int npReqRcvdSize = 0; // document size received for a request to the
							// network plus server
	String requesttype = ""; // enum value description
	/**
	 * Keeps the status line of a failed remote open for the first type group when that line does
	 * not start with G.
	 */
	String readstrerrtxt = "";
	/**
	 * Set only by a remote JOBLIST read-mode open, when the status line is longer than one
	 * character and starts with F.
	 */
	boolean FileNotFoundFlag = false;
	public boolean NetPlusCatchRetry = true; // controls whether the user is
												// asked to retry when net plus
												// errors happen
	// saves data in a byte array for writing to the net plus output
	// stream during a close operation
	ByteArrayOutputStream netplusOut = new ByteArrayOutputStream();
	/**
	 * Holds the text for the d parameter sent at close; bin2URLchar and byte_2_net_safe_text
	 * append text that is already escaped, while other writers append raw text that close escapes
	 * for some types.
	 */
	StringBuffer outfilebuf = new StringBuffer();
	/**
	 * Shared settings object; the remote path is tested on every call, so changing it between open
	 * and close switches a file to the other back end midway.
	 */
	Data_User_Settings user;
	public boolean someKindOfProblem = false;
	/**
	 * Twelve slots, in groups of four per tested directory (create, write, read, close/delete);
	 * slot 8 holds the remote probe result, and checkPerms and getPermsStatus read slots 0 to 8.
	 */
	public String dirpermissions[] = new String[12];

	/**
	 * Builds a NETWORK file named network.xml and runs checkPerms straight away, so construction
	 * creates and deletes test files on disk and, for remote data users, sends a request to the
	 * server.
	 */
	Virtualfile() {
		user = Data_User_Settings.get_Pointer();
		filetype = NETWORK;
		setrequesttype(filetype);
		filename = "network.xml";
		checkPerms();
	}

	/**
	 * Leaves filenamemask empty, so any getFileNames listing on this instance matches every name
	 * unless the type replaces the mask.
	 */
	Virtualfile(int filetype, String filename) {
		user = Data_User_Settings.get_Pointer();
		setrequesttype(filetype);
		this.filetype = filetype;
		this.filename = filename;
		filenamemask = "";
	}

	/**
	 * The third argument only selects this overload and is not read; filename stays empty and the
	 * mask is matched as a name suffix by getFileNames.
	 */
	Virtualfile(int filetype, String filenamemask, int weirdflag) {
		user = Data_User_Settings.get_Pointer();
		setrequesttype(filetype);
		this.filetype = filetype;
		filename = "";
		this.filenamemask = filenamemask;
	}

	/**
	 * Lock-style constructor: filename2 and fileext supply the lock name and the first line
	 * written into a local .LOK file.
	 */
	Virtualfile(int filetype, String filename, String fileext, String filename2) {
		setrequesttype(filetype);
		this.filetype = filetype;
		this.filename = filename;
		this.filename2 = filename2;
		this.fileext = fileext;
		user = Data_User_Settings.get_Pointer();
	}

	public String getName() {
		return filename;
	}

	/**
	 * Leaves requesttype empty for a code that is not listed; openURL and closeURL use the value
	 * to label performance queue entries.
	 */
	void setrequesttype(int filetype) {
		requesttype = "";
		switch (filetype) {
		case USERSETTINGS:
			requesttype = "USERSETTINGS";
			break;
		case CLIENT:
			requesttype = "CLIENT";
			break;
		case SUPPLIER:
			requesttype = "SUPPLIER";
			break;
		case TEMPLATE:
			requesttype = "TEMPLATE";
			break;
		case JOBLIST:
			requesttype = "JOBLIST";
			break;
		case JOBFILE:
			requesttype = "JOBFILE";
			break;
		case NETWORK:
			requesttype = "NETWORK";
			break;
		case LOCK:
			requesttype = "LOCK";
			break;
		case SHAREDFOLDER:
			requesttype = "SHAREDFOLDER";
			break;
		case PRIVATEFOLDER:
			requesttype = "PRIVATEFOLDER";
			break;
		case TEMPLATELIST:
			requesttype = "TEMPLATELIST";
			break;
		case AUTOJOBNUM:
			requesttype = "AUTOJOBNUM";
			break;
		case JOBMAP:
			requesttype = "JOBMAP";
			break;
		}
	}

	/**
	 * Can be toggled between calls, but open and close must run in the same mode so that the
	 * matching streams or buffers are used.
	 */
	public void forceLocal(boolean b) {
		forcelocal = b;
	}

	/**
	 * Returns null for any code not listed below; PRIVATEFOLDER and USERSETTINGS resolve to the
	 * process working directory.
	 */
	public File getMyLocalDirectory() {
		File f = null;
		if (filetype == TEMPLATELIST || filetype == TEMPLATE) {
			f = new File(user.getTmplPath());
		} else if (filetype == JOBLIST || filetype == JOBMAP
				|| filetype == JOBFILE) {
			f = new File(user.getJobDirectory());
		} else if (filetype == PRIVATEFOLDER || filetype == USERSETTINGS) {
			f = new File("").getAbsoluteFile();
		} else if (filetype == SHAREDFOLDER || filetype == NETWORK
				|| filetype == LOCK || filetype == AUTOJOBNUM) {
			f = new File(user.getEntDirectory());
		} else if (filetype == CLIENT) {
			f = new File(user.getClientPath());
		} else if (filetype == SUPPLIER) {
			f = new File(user.getSupPath());
		}
		return f;
	}

	/**
	 * Adds a separator only when the directory string is non-empty and lacks one; for example,
	 * TEMPLATE "a" in directory "/t" gives "/t/a.tpl", LOCK gives "/t/a.LOK", and other types give
	 * "/t/a".
	 */
	public File getLocalFile() {
		String separ = System.getProperty("file.separator");
		String s1 = getMyLocalDirectory().toString();

		// An empty directory string leaves a bare name, which resolves against the working
		// directory.
		if (!s1.equals("") && !s1.endsWith(separ)) {
			s1 += separ;
		}
		if (filetype == TEMPLATE) {
			return new File(s1 + filename + ".tpl");
		} else if (filetype == LOCK) {
			return new File(s1 + filename + ".LOK");
		} else {
			return new File(s1 + filename);
		}
	}

	// AppletFile Supported Methods

	public String[] getFileNames() throws Exception, IOException,
			FileNotFoundException {
		String[] result = null;

		// Codes outside 0 to 12 are rejected with a console message and result stays null.
		if (filetype <= -1 || filetype >= 13) {
			System.out.println("virtfile getFileNames() not handled ("
					+ filetype + ") " + filename + " flags: " + openflags);
		} else if (!user.getRemotePath().equals("") && !forcelocal) {
			// TEMPLATELIST and JOBLIST replace any mask given at construction with their fixed
			// suffix before listing, both remotely and locally.
			if (filetype == TEMPLATELIST) {
				filenamemask = "tpl";
			}
			if (filetype == JOBLIST) {
				filenamemask = "PRJ";
			}

			// The mask goes into the n parameter without escaping, followed by the shared setups()
			// parameters.
			openURL("r=d&n=" + filenamemask + setups());
			String rspns = readallURL();

			// An empty reply or a first character other than G yields null instead of an array.
			if (rspns.length() == 0) {
				return null;
			} else if (rspns.charAt(0) != 'G') {
				return (null);
			} else {
				// The reply is a status line followed by one name per line, each ending in a
				// newline; for example "G\na.PRJ\nb.PRJ\n" has 3 newlines and gives an array of 2
				// names.
				int lncnt = 0;
				int i1 = 0;
				int i2 = 0;
				for (int i = 0; i < rspns.length(); i++) {
					if (rspns.charAt(i) == '\n') {
						lncnt++;
					}
				}

				result = new String[lncnt - 1];
				// put all file names in the array, note that first line is a
				// response message, so we skip it

				if (lncnt <= 1) {
					return result;
				}
				// Pass i2 == 0 walks past the status line without storing it; each later pass
				// copies one line into slot i2 - 1.
				for (i2 = 0; i2 < lncnt; i2++) {
					if (i2 == 0) { // NOTE THAT FIRST LINE IS RESPONSE MSG
						result[i2] = "";
					} else {
						result[i2 - 1] = "";
					}
					while (rspns.charAt(i1) != '\n') {
						if (i2 != 0) {
							result[i2 - 1] += rspns.charAt(i1++);
						} else { // NOTE THAT FIRST LINE IS RESPONSE MSG
							i1++;
						}
					}
					// Steps past the newline so the next line starts on its first character.
					i1++; // so we don't attach return char
				}
				closeURL();
			}
		} else {
			File dir1 = getMyLocalDirectory();
			dir1 = dir1.getAbsoluteFile();

			if (filetype == TEMPLATELIST) {
				filenamemask = "tpl";
			}
			if (filetype == JOBLIST) {
				filenamemask = "PRJ";
			}

			// File.list returns null when the directory cannot be listed, so callers must allow
			// for a null result here as well.
			result = dir1.list(new java.io.FilenameFilter() {
				public boolean accept(File dir, String name) {
					return (name.endsWith(filenamemask));
				}
			});
		}
		return result;
	}

	/**
	 * Returns the file size in bytes, or -1 when the file is missing, the type is not handled, or
	 * any remote error occurs.
	 */
	public long exists() {
		if (filetype == JOBLIST || filetype == JOBFILE
				|| filetype == AUTOJOBNUM || filetype == NETWORK
				|| filetype == SUPPLIER || filetype == PRIVATEFOLDER
				|| filetype == SHAREDFOLDER || filetype == USERSETTINGS) {
			// && binds tighter than ||, so this branch takes USERSETTINGS only when forced local,
			// and PRIVATEFOLDER always, even with a remote path; filename is then used as given,
			// relative to the working directory.
			if (filetype == USERSETTINGS && forcelocal || filetype == PRIVATEFOLDER) {
				File f = new File(filename);
				if (f.exists()) {
					filelength = f.length();
					return filelength;
				} else {
					return -1;
				}
			} else if (!user.getRemotePath().equals("") && !forcelocal) {
				try {
					openURL("r=e&n=" + P3Util.make_net_safe_text(filename)
							+ setups());
					String rspns = readallURL();
					closeURL();
					if (rspns.length() == 0) {
						return -1;
					} else if (rspns.substring(0, 1).equals("B")) {
						return -1;
					} else {
						return P3Util.stringToInt(rspns.substring(2));
					}
				} catch (Exception e) {
					// Any failure, including a refused retry in openURL, is reported as -1, the
					// same as a missing file.
					return -1;
				}
			} else {
				// SUPPLIER, NETWORK and SHAREDFOLDER use their typed directory; the others join
				// the job directory and filename without adding a separator, so the job directory
				// string must carry its own trailing separator.
				File f = (filetype == SUPPLIER || filetype == NETWORK || filetype == SHAREDFOLDER)
						? getLocalFile() : new File(user.getJobDirectory() + filename);
				if (f.exists()) {
					filelength = f.length();
					return filelength;
				} else {
					return -1;
				}
			}
		} else {
			System.out.println("virtfile exists() not handled (" + filetype
					+ ") " + filename + " flags: " + openflags);
		}
		return -1;
	}

	/**
	 * Resets the position to 0 and keeps the flags for later reads, writes and close; the type
	 * decides which block below runs, and a block that does not return lets control fall through
	 * to the next one.
	 */
	public boolean open(String flags) throws IOException {
		filepntr = 0;
		openflags = flags;
		// && binds tighter than ||, so SHAREDFOLDER and PRIVATEFOLDER enter here only when the
		// name is not "Suppliers"; those files are handled by the supplier block further down.
		if (filetype == CLIENT || filetype == NETWORK || filetype == JOBMAP
				|| filetype == AUTOJOBNUM
				|| filetype == SHAREDFOLDER && !filename.equals("Suppliers")
				|| filetype == PRIVATEFOLDER && !filename.equals("Suppliers")) {
			if (!user.getRemotePath().equals("") && !forcelocal) {
				// A remote read sends r=r and consumes only the status line; the body stays in
				// sourceIn for later readLine or read calls.
				if (openflags.equals("r")) {
					try {
						openURL("r=r&n=" + P3Util.make_net_safe_text(filename)
								+ setups());
						String response = readlnURL();
						if (response.length() < 1) {
							return (false);
						} else if (response.startsWith("FNF")) {
							throw new FileNotFoundException("P3FNFE");
						} else if (response.charAt(0) != 'G') {
							readstrerrtxt = response;
							return (false);
						} else {
							return (true);
						}
					} catch (IOException e) {
						throw e;
					} catch (Exception ex) {
						return false;
					}
				}
				// Any flag other than "r" starts empty buffers; nothing goes to the server until
				// close().
				outfilebuf = new StringBuffer();
				netplusOut = new ByteArrayOutputStream();
				return (true);
			} else {
				exTarget = getLocalFile();
				// AUTOJOBNUM ignores the flags and exTarget and always opens job directory plus
				// filename for read and write.
				if (filetype == AUTOJOBNUM) {
					raf = new RandomAccessFile(user.getJobDirectory()
							+ filename, "rw");
					return true;
				}

				if (filetype == JOBMAP) {
					// A local JOBMAP read opens no stream here; readString and readAllBytes open
					// their own input.
					if (openflags.equals("r")) {
						return true;
					} else {
						fos = new FileOutputStream(exTarget);
						bos = new BufferedOutputStream(fos);
						return true;
					}
				} else {
					// Writing through FileOutputStream creates the file or truncates an existing
					// one.
					if (openflags.equals("r")) {
						fr = new FileReader(exTarget);
						br = new BufferedReader(fr);
						return true;
					} else {
						fos = new FileOutputStream(exTarget);
						bos = new BufferedOutputStream(fos);
						return true;
					}
				}
			}
		}
		if (filetype == JOBLIST) {
			FileNotFoundFlag = false;
			// A remote JOBLIST read needs a status line of exactly one character; any failure,
			// including an exception from openURL, reaches the caller as a bare IOException.
			if (!user.getRemotePath().equals("") && !forcelocal) {
				if (openflags.equals("r")) {
					try {
						openURL("r=r&n=" + P3Util.make_net_safe_text(filename)
								+ setups());
						String rspns = readlnURL();
						if (rspns.length() != 1) {
							FileNotFoundFlag = false;
							// Only a multi-character status line that starts with F marks the file
							// as not found; a single non-G character returns false with the flag
							// left clear.
							if (rspns.charAt(0) == 'F') {
								FileNotFoundFlag = true;
							}
							return false;
						}
						if (rspns.charAt(0) != 'G') {
							return false;
						}
					} catch (Exception e) {
						throw new IOException();
					}
				}
				// "w" and "rw" both collect output in a fresh buffer; at close, "w" sends it as a
				// whole-file write and "rw" sends it together with filepntr as the fo value.
				if (openflags.equals("w")) {
					outfilebuf = new StringBuffer();
				}
				if (openflags.equals("rw")) {
					outfilebuf = new StringBuffer();
				}
				return true;
			} else {
				// Locally "r" and "rw" use RandomAccessFile so that seek works, and "w" uses a
				// truncating buffered stream; any other flag opens nothing yet still returns true.
				if (openflags.equals("r")) {
					raf = new RandomAccessFile(user.getJobDirectory()
							+ filename, "r");
				}
				if (openflags.equals("w")) {
					fos = new FileOutputStream(user.getJobDirectory()
							+ filename);
					bos = new BufferedOutputStream(fos);
				}
				if (openflags.equals("rw")) {
					raf = new RandomAccessFile(user.getJobDirectory()
							+ filename, "rw");
				}
				return (true);
			}
		}
		if (filetype == JOBFILE) {
			// Same remote status rules as JOBLIST, without setting FileNotFoundFlag.
			if (!user.getRemotePath().equals("") && !forcelocal) {
				if (openflags.equals("r")) {
					try {
						openURL("r=r&n=" + P3Util.make_net_safe_text(filename)
								+ setups());
						String rspns = readlnURL();
						if (rspns.length() != 1) {
							return false;
						}
						if (rspns.charAt(0) != 'G') {
							return false;
						}
					} catch (Exception e) {
						throw new IOException();
					}
				}
				if (openflags.equals("w")) {
					outfilebuf = new StringBuffer();
				}
				if (openflags.equals("rw")) {
					outfilebuf = new StringBuffer();
				}

				return (true);
			} else {
				// Locally only "r" and "w" open a stream; "rw" opens nothing here.
				if (openflags.equals("r")) {
					fr = new FileReader(
							(java.lang.String) (user.getJobDirectory() + filename));
					br = new BufferedReader(fr);
				}
				if (openflags.equals("w")) {
					fos = new FileOutputStream(user.getJobDirectory()
							+ filename);
					bos = new BufferedOutputStream(fos);
				}

				return (true);
			}
		}
		// Also reached by SHAREDFOLDER or PRIVATEFOLDER files named "Suppliers", which the first
		// block passes over.
		if (filetype == SUPPLIER || filename.equals("Suppliers")) { // Suppliers
			if (!user.getRemotePath().equals("") && !forcelocal) { // Network
				if (openflags.equals("r")) {
					try {
						// The remote name is always "Suppliers", whatever filename holds.
						openURL("r=r&n=Suppliers" + setups());
						String rspns = readlnURL();
						if (rspns.length() != 1) {
							return false;
						}
						if (rspns.charAt(0) == 'G') {
							return true;
						} else if (rspns.charAt(0) == 'F') {
							throw new FileNotFoundException("");
						} else {
							throw new IOException(rspns);
						}
					} catch (Exception e) {
						throw new IOException();
					}
				} else if (openflags.equals("w")) {
					outfilebuf = new StringBuffer();
					return true;
				} else if (openflags.equals("rw")) {
					outfilebuf = new StringBuffer();
					return true;
				}
			} else {
				// Locally "r" gives a buffered input stream; any other flag creates or truncates
				// the file through a buffered output stream.
				if (openflags.equals("r")) {
					fis = new FileInputStream((File) (getLocalFile()));
					bis = new BufferedInputStream(fis);
					return true;
				} else {
					bos = new BufferedOutputStream(new FileOutputStream(
							(File) getLocalFile()));
					return (true);
				}
			}
		}
		if (filetype == LOCK) {
			// A remote lock open ignores the flags and reads filename plus .LOK, returning true
			// only on a one-character G status line.
			if (!user.getRemotePath().equals("") && !forcelocal) { // Network
				try {
					openURL("r=r&n="
							+ P3Util.make_net_safe_text(filename + ".LOK")
							+ setups());
					String rspns = readlnURL();
					if (rspns.length() != 1) {
						return false;
					}
					if (rspns.charAt(0) == 'G') {
						return true;
					} else {
						return false;
					}
				} catch (Exception e) {
					throw new IOException();
				}
			} else {
				// Locally only "r" opens the job directory lock file; other flags fall through to
				// the checks below.
				if (openflags.equals("r")) {
					String fname = user.getJobDirectory() + filename + ".LOK";
					fr = new FileReader(fname);
					br = new BufferedReader(fr);
					return true;
				}
			}
		}
		if (filetype == USERSETTINGS) {
			// There are three cases: forced local uses filename relative to the working directory,
			// no remote path uses the job directory, and otherwise the server is used.
			if (forcelocal) {
				if (openflags.equals("r")) {
					fr = new FileReader(filename);
					br = new BufferedReader(fr);
					return (true);
				} else {
					fos = new FileOutputStream(filename);
					bos = new BufferedOutputStream(fos);
					return (true);
				}
			} else if (user.getRemotePath().equals("")) {
				if (openflags.equals("r")) {
					fr = new FileReader(user.getJobDirectory() + filename);
					br = new BufferedReader(fr);
				} else {
					fos = new FileOutputStream(user.getJobDirectory()
							+ filename);
					bos = new BufferedOutputStream(fos);
				}
				return (true);
			} else {
				if (openflags.equals("r")) {
					try {
						openURL("r=r&n=" + P3Util.make_net_safe_text(filename)
								+ setups());
						String rspns = readlnURL();
						if (rspns.length() != 1) {
							return false;
						}
						if (rspns.charAt(0) == 'G') {
							return true;
						} else {
							return false;
						}
					} catch (Exception e) {
						throw new IOException();
					}
				} else {
					outfilebuf = new StringBuffer();
					return true;
				}

			}
		}
		// Any type and flag pair that no block returned for is logged here and still reported as
		// opened.
		System.out
				.println("virtfile open(String flags) not handled ("
						+ filetype + ") " + filename + " flags: "
						+ openflags);
		return true;
	}

	/**
	 * Remotely, readlnURL returns null at end of stream when nothing was read; locally
	 * BufferedReader.readLine also returns null at end, so both back ends use null for end of
	 * file. Unhandled types return an empty string.
	 */
	public String readLine() throws Exception, IOException {
		if (filetype == CLIENT || filetype == PRIVATEFOLDER
				|| filetype == SHAREDFOLDER || filetype == LOCK) {
			if (!user.getRemotePath().equals("") && !forcelocal) {
				return (readlnURL());
			} else {
				return (br.readLine());
			}
		}

		else {
			System.out.println("virtfile readLine() not handled (" + filetype
					+ ") " + filename + " flags: " + openflags);
		}
		return "";
	}

	/**
	 * Advances filepntr by the count returned; remote reads decode %XX escapes, so one escape in
	 * the stream yields one byte.
	 */
	public int read(byte[] b, int off, int len) throws IOException {

		// Local JOBLIST reads go through the RandomAccessFile opened for "r" or "rw".
		if (filetype == JOBLIST) {
			if (!user.getRemotePath().equals("") && !forcelocal) {
				int bytes_read = readURL(b, off, len);
				filepntr += bytes_read;
				return (bytes_read);
			} else {
				int bytes_read = raf.read(b, off, len);
				filepntr += bytes_read;
				return (bytes_read);
			}
		} else if (filetype == SUPPLIER || filetype == SHAREDFOLDER
				|| filetype == PRIVATEFOLDER) {
			// The local branch reads from bis, which open() sets for SUPPLIER files and files
			// named "Suppliers".
			if (!user.getRemotePath().equals("") && !forcelocal) {
				int bytes_read = readURL(b, off, len);
				filepntr += bytes_read;
				return (bytes_read);
			} else {
				int bytes_read = bis.read(b, off, len);
				filepntr += bytes_read;
				return (bytes_read);
			}
		} else {
			System.out
					.println("virtfile read(byte b[], int off, int len) not handled ("
							+ filetype + ") " + filename + " flags: " + openflags);
		}
		return 0;
	}

	/**
	 * Remotely, decoded bytes are widened to chars one at a time with no charset decoding;
	 * locally, the BufferedReader from open() is used.
	 */
	public int read(char[] b, int off, int len) throws IOException {
		if (filetype == JOBFILE || filetype == SHAREDFOLDER
				|| filetype == PRIVATEFOLDER || filetype == USERSETTINGS) {
			if (!user.getRemotePath().equals("") && !forcelocal) {
				int bytes_read = readURL(b, off, len);
				filepntr += bytes_read;
				return (bytes_read);
			} else {
				int bytes_read = br.read(b, off, len);
				filepntr += bytes_read;
				return (bytes_read);
			}
		} else {
			System.out
					.println("virtfile read(char b[], int off, int len) not handled ("
							+ filetype + ") " + filename + " flags: " + openflags);
		}
		return 0;
	}

	/**
	 * Remotely this only records the position, which close sends as the fo value for "rw"; for
	 * AUTOJOBNUM it also drops buffered output, so later writes replace what was written before.
	 */
	public long seek(long s) throws IOException {
		filepntr = s;

		if (!user.getRemotePath().equals("") && !forcelocal) {

			if (filetype == AUTOJOBNUM) {
				outfilebuf = new StringBuffer();
			}
		} else if (filetype == AUTOJOBNUM) {
			return -1;

		} else if (filetype == JOBMAP) {
			return filepntr;
		} else {
			// Needs raf to have been opened, which in open() happens for local JOBLIST "r" or
			// "rw", AUTOJOBNUM and SUPPLIER "rw" never; other types reach this with raf unset.
			raf.seek(s);
			return (filepntr);
		}
		return s;
	}

	public long getFilePointer() {
		return filepntr;
	}

	/**
	 * Reads the whole file in one call without open() or close(), and re-fetches the settings
	 * object so that current paths are used.
	 */
	public String readString() throws Exception, IOException,
			FileNotFoundException {
		if (filetype == TEMPLATE || filetype == NETWORK || filetype == JOBMAP
				|| filetype == SHAREDFOLDER || filetype == JOBLIST) {
			user = Data_User_Settings.get_Pointer();

			if (!user.getRemotePath().equals("") && !forcelocal) {
				String frmparm = "";
				// Only templates get the .tpl suffix on the server name; the other types send
				// filename as it is.
				if (filetype == TEMPLATE) {
					frmparm = filename + ".tpl";
				}
				if (filetype == NETWORK) {
					frmparm = filename;
				}
				if (filetype == JOBMAP) {
					frmparm = filename;
				}
				if (filetype == SHAREDFOLDER) {
					frmparm = filename;
				}
				if (filetype == JOBLIST) {
					frmparm = filename;
				}

				openURL("r=r&n="
						+ P3Util.make_net_safe_text(frmparm) + setups());
				// readallURL decodes the whole reply; a reply of "G\nabc" returns "abc", because
				// the status letter and its line feed are dropped.
				String response2 = readallURL();
				if (response2.length() == 0) {
					return "";
				} else if (response2.startsWith("FNF")) {
					throw new FileNotFoundException("P3FNFE");
				} else if (response2.charAt(0) != 'G') {
					throw new IOException(response2);
				} else {
					return (response2.substring(2));
				}
			} else {
				// Reads one byte at a time and casts each to a char, so no charset decoding takes
				// place; the stream is closed before returning.
				File f = getLocalFile();
				boolean fin = false;
				byte[] b1 = new byte[1];
				int i = 0;
				StringBuffer B1 = new StringBuffer();

				fis = new FileInputStream((File) f);
				bis = new BufferedInputStream(fis);

				do {
					if (bis.read(b1, 0, 1) == -1) {
						fin = true;
					} else {
						B1.append((char) b1[0]);
					}
				} while (fin == false);
				bis.close();
				return (B1.toString());
			}

		} else {
			System.out.println("virtfile readString() not handled ("
					+ filetype + ") " + filename + " flags: " + openflags);
		}
		return "";
	}

	/**
	 * Whole-file binary read without open(); returns null for an empty remote reply or an
	 * unhandled type.
	 */
	public byte[] readAllBytes() throws Exception, IOException,
			FileNotFoundException {
		if (filetype == TEMPLATE || filetype == NETWORK || filetype == JOBMAP
				|| filetype == SHAREDFOLDER || filetype == PRIVATEFOLDER || filetype == JOBLIST) {
			user = Data_User_Settings.get_Pointer();
			if (!user.getRemotePath().equals("") && !forcelocal) {
				String frmparm = "";
				if (filetype == TEMPLATE) {
					frmparm = filename + ".tpl";
				}
				if (filetype == NETWORK) {
					frmparm = filename;
				}
				if (filetype == JOBMAP) {
					frmparm = filename;
				}
				if (filetype == SHAREDFOLDER) {
					frmparm = filename;
				}
				if (filetype == PRIVATEFOLDER) {
					frmparm = filename;
				}
				if (filetype == JOBLIST) {
					frmparm = filename;
				}

				openURL("r=r&n="
						+ P3Util.make_net_safe_text(frmparm) + setups());
				// readallBytesURL turns %XX escapes into bytes, so binary data arrives intact
				// apart from the leading status bytes.
				byte[] response2Bytes = readallBytesURL();
				if (response2Bytes.length == 0)
					return null;

				// A reply whose first byte is not G becomes an IOException whose message is the
				// reply text.
				if (response2Bytes[0] != 'G') {
					throw new IOException(new String(response2Bytes));
				} else {
					// For example, the 5-byte reply "G\nabc" gives a 3-byte array holding abc.
					byte[] responseData = new byte[response2Bytes.length - 2]; // account for G and LF
					for (int i = 0; i < responseData.length; i++) {
						responseData[i] =  response2Bytes[i + 2];
					}
					return responseData;
				}
			} else {
				File f = getLocalFile();
				int len = 0;
				// The file length is cast to int, which limits this path to files below 2 GB.
				len = (int) f.length();
				byte[] responseData = new byte[len];

				fis = new FileInputStream((File) f);
				bis = new BufferedInputStream((InputStream) fis);
				int n = 0;
				// Loops because read may return fewer bytes than asked; an early end of stream
				// leaves the rest of the array as zero bytes.
				while (n < len) {
					int r = bis.read(responseData, n, len - n);
					if (r == -1) {
						break;
					}
					n += r;
				}
				bis.close();
			
				return responseData;
			}

		} else {
			System.out
					.println("virtfile readAllBytes() not handled (" + filetype
							+ ") " + filename + " flags: " + openflags);
		}
		return null;
	}

	/**
	 * Big-endian on both back ends, since RandomAccessFile.readInt also reads the high byte first;
	 * unhandled types return -1.
	 */
	public int readInt() throws IOException, EOFException {
		if (filetype == AUTOJOBNUM || filetype == JOBLIST || filetype == JOBFILE || filetype == SHAREDFOLDER) {
			int z = 0;

			if (!user.getRemotePath().equals("") && !forcelocal) {
				// Each byte is sign-extended when shifted, and the masks keep only its own 8 bits;
				// for example, bytes 00 00 01 FF give 0x1FF, which is 511.
				z = z | (readByte() << 24) & 0xff000000;
				z = z | (readByte() << 16) & 0xff0000;
				z = z | (readByte() << 8) & 0xff00;
				z = z | (readByte()) & 0xff;
			} else {
				z = raf.readInt();
			}
			return (z);
		} else {
			System.out.println("virtfile  readInt() not handled (" + filetype
					+ ") " + filename + " flags: " + openflags);
		}
		return -1;
	}

	/**
	 * Remotely a missing byte throws EOFException; locally RandomAccessFile.read returns -1 at end
	 * of file, which casts to the byte value -1.
	 */
	public byte readByte() throws IOException, EOFException {
		if (filetype == AUTOJOBNUM || filetype == JOBFILE || filetype == JOBLIST || filetype == SHAREDFOLDER) {
			byte[] b1 = new byte[2];
			int b2 = 0;

			if (!user.getRemotePath().equals("") && !forcelocal) {
				int l = 1;
				l = readURL(b1, 0, l);

				// readURL returns -1 or 0 when the stream has ended, and either one is reported as
				// end of file.
				if (l != 1)
				{
					throw new EOFException("EOF");
				}

				filepntr += l;
				b2 = b1[0];
			} else {
				b2 = raf.read();
				filepntr += 1;
			}
			return ((byte) b2);
		} else {
			System.out.println("virtfile writeInt(int v) not handled ("
					+ filetype + ") " + filename + " flags: " + openflags);
		}
		return -1;
	}

	/**
	 * Java evaluates the left operand first, so the first byte read becomes the high half; for
	 * example 0x00 then 0x41 gives 'A', matching the order writeChars writes.
	 */
	public char readChar() throws IOException, EOFException {
		if (filetype == AUTOJOBNUM) {
			return (char) (((char) readByte() << 8) | (char) readByte());
		} else {
			System.out.println("virtfile writeInt(int v) not handled ("
					+ filetype + ") " + filename + " flags: " + openflags);

		}
		return 0;
	}

	/**
	 * Writes the four bytes high byte first, so readInt on either back end reads the value back.
	 */
	public void writeInt(int i) throws IOException {
		if (filetype == AUTOJOBNUM || filetype == JOBFILE || filetype == JOBLIST || filetype == SHAREDFOLDER || filetype == PRIVATEFOLDER) {
			// Remotely each byte passes through writeByte and then write(byte), which decides the
			// buffer and the escaping for each type.
			if (!user.getRemotePath().equals("") && !forcelocal) {
				writeByte((byte) (i >> 24 & 0xff));
				writeByte((byte) (i >> 16 & 0xff));
				writeByte((byte) (i >> 8 & 0xff));
				writeByte((byte) (i & 0xff));
			} else if (filetype == JOBFILE || filetype == JOBLIST && bos != null
					|| filetype == SHAREDFOLDER || filetype == PRIVATEFOLDER) {
				bos.write(i >> 24 & 0xff);
				bos.write(i >> 16 & 0xff);
				bos.write(i >> 8 & 0xff);
				bos.write(i & 0xff);
			} else if (filetype == AUTOJOBNUM || filetype == JOBLIST && raf != null) {
				raf.writeInt(i);
			}

		} else {
			System.out.println("virtfile writeInt(int v) not handled ("
					+ filetype + ") " + filename + " flags: " + openflags);
		}
	}

	/**
	 * Remotely the low 8 bits go through write(byte); locally a non-AUTOJOBNUM file opened "w"
	 * uses the buffered stream and every other case uses raf.
	 */
	public void writeByte(int i) throws IOException {
		if (filetype == AUTOJOBNUM || filetype == JOBFILE || filetype == JOBLIST) {
			if (!user.getRemotePath().equals("") && !forcelocal) {
				write((byte) i);
			} else {
				if (filetype != AUTOJOBNUM && openflags.equals("w")) {
					bos.write(i);
				} else {
					raf.writeByte((int) i);
				}

			}
		} else {
			System.out.println("virtfile writeByte(int v) not handled ("
					+ filetype + ") " + filename + " flags: " + openflags);
		}

	}

	/**
	 * Writes only the first character, as two bytes: a zero high byte and then its low 8 bits,
	 * which readChar reads back; an empty string makes charAt throw.
	 */
	public void writeChars(String s) throws IOException {
		if (filetype == AUTOJOBNUM) {
			if (!user.getRemotePath().equals("") && !forcelocal) {
				write((byte) '\000');
				write((byte) s.charAt(0));
			} else {
				raf.write('\000');
				raf.write((byte) s.charAt(0));
			}
		} else {
			System.out
					.println("virtfile write(byte[] b, int off, int len) not handled ("
							+ filetype + ") " + filename + " flags: " + openflags);
		}
	}

	public void write(byte[] b, int off, int len) throws IOException {
		// Remote CLIENT bytes are turned into text with the platform default charset and escaped
		// later, when close sends outfilebuf.
		if (filetype == CLIENT) {
			if (!user.getRemotePath().equals("") && !forcelocal) {
				outfilebuf.append(new String(b, off, len));
			} else {
				bos.write(b, off, len);
			}
		} else if (filetype == JOBLIST || filetype == SUPPLIER
				|| filetype == SHAREDFOLDER || filetype == PRIVATEFOLDER) {
			if (!user.getRemotePath().equals("") && !forcelocal) {
				// JOBLIST text is escaped now, because close sends the JOBLIST buffer to the
				// server without escaping it again.
				if (filetype == JOBLIST) {
					byte_2_net_safe_text(outfilebuf, b, off, off + len);
				} else if (filetype == SHAREDFOLDER
						|| filetype == PRIVATEFOLDER) {
					// Raw bytes for shared and private folders go to netplusOut, which close
					// encodes with convert2URL; the text writers use outfilebuf, and close refuses
					// to send when both buffers hold data.
					netplusOut.write(b, off, len);
				} else {
					outfilebuf.append(new String(b, off, len));
				}
			} else {
				// Locally "rw" writes through the RandomAccessFile, and any other mode writes
				// through the buffered stream.
				if (openflags.equals("rw")) {
					raf.write(b, off, len);
				} else {
					bos.write(b, off, len);
				}
			}
		} else {
			System.out
					.println("virtfile write(byte[] b, int off, int len) not handled ("
							+ filetype + ") " +filename+ " flags: "+openflags);
		}
	}

	/**
	 * off and len select a substring for the remote buffer, and for the local stream they index
	 * the bytes from String.getBytes.
	 */
	public void write(String s, int off, int len) throws IOException {
		if (filetype == CLIENT || filetype == PRIVATEFOLDER
				|| filetype == USERSETTINGS) {
			if (!user.getRemotePath().equals("") && !forcelocal) {
				// the whole range is sent
				outfilebuf.append(s.substring(off, off + len));
			} else {
				bos.write(s.getBytes(), off, len);
			}
		} else if (filetype == JOBFILE) {
			if (!user.getRemotePath().equals("") && !forcelocal) {
				outfilebuf.append(s.substring(off, off + len));
			} else {
				bos.write(s.getBytes(), off, len);
			}
		} else {
			System.out
					.println("virtfile write(String b, int off, int len) not handled ("
							+ filetype + ") " + filename + " flags: " + openflags);
		}
	}

	/**
	 * One-byte write; each type is routed so that close sends the buffer in the form it expects.
	 */
	public void write(byte b) throws IOException {
		if (filetype == CLIENT || filetype == JOBLIST || filetype == AUTOJOBNUM
				|| filetype == SUPPLIER || filetype == JOBFILE
				|| filetype == PRIVATEFOLDER || filetype == SHAREDFOLDER) {
			if (!user.getRemotePath().equals("") && !forcelocal) {
				// AUTOJOBNUM and JOBLIST bytes are stored as %XX escapes because close sends those
				// buffers without escaping them again.
				if (filetype == AUTOJOBNUM || filetype == JOBLIST) {
					outfilebuf.append(bin2URLchar(b));
				} else if (filetype == SHAREDFOLDER) {
					netplusOut.write(b);
				} else {
					byte[] b1 = new byte[1];
					b1[0] = b;
					outfilebuf.append(new String(b1));
				}
			} else {
				// Locally AUTOJOBNUM and "rw" files write through raf at its current position, and
				// other files write through the buffered stream.
				if (filetype == AUTOJOBNUM) {
					raf.write(b);
				} else if (openflags.equals("rw")) {
					raf.write(b);
				} else {
					bos.write(b);
				}
			}
		} else {
			System.out.println("virtfile write(byte b) not handled ("
					+ filetype + ") " + filename + " flags: " + openflags);
		}
	}

	/**
	 * Always returns 0, whether or not anything was written.
	 */
	public long write(String s) throws IOException {
		if (filetype == PRIVATEFOLDER || filetype == USERSETTINGS) {
			if (!user.getRemotePath().equals("") && !forcelocal) {
				outfilebuf.append(s);
			} else {
				bos.write(s.getBytes());
			}
		} else {
			System.out.println("virtfile write(String s)" + "not handled ("
					+ filetype + ") " + filename + " flags: " + openflags);
		}

		return 0;
	}

	public long writeBytes(String s) throws IOException {

		// CLIENT, NETWORK and JOBMAP text goes to outfilebuf, which close escapes, or to the local
		// buffered stream.
		if (filetype == CLIENT || filetype == NETWORK || filetype == JOBMAP) {
			if (!user.getRemotePath().equals("") && !forcelocal) {
				outfilebuf.append(s);
			} else {

				bos.write(s.getBytes());
			}
		} else if (filetype == AUTOJOBNUM || filetype == JOBLIST) {
			byte[] b1 = s.getBytes();

			if (!user.getRemotePath().equals("") && !forcelocal) {
				outfilebuf.append(bin2URLchar((byte) b1[0]));
			} else if (filetype == JOBLIST) {
				bos.write(s.getBytes());
			} else {
				raf.write((byte[]) (b1));
			}
		} else {
			System.out.println("virtfile writeBytes(String s)" + "not handled ("
					+ filetype + ") " + filename + " flags: " + openflags);
		}

		return 0;
	}

	/**
	 * Handles SHAREDFOLDER only and always returns 0; remote bytes go to netplusOut for close to
	 * encode.
	 */
	public long writeBytes(byte[] b, int start, int length) throws IOException {

		if (filetype == SHAREDFOLDER) {
			if (!user.getRemotePath().equals("") && !forcelocal) {
				netplusOut.write(b, start, length);
			} else {

				if (openflags.equals("rw")) {
					raf.write(b, start, length);
				} else {
					bos.write(b, start, length);
				}
			}
		} else {
			System.out.println("virtfile writeBytes(String s)" + "not handled ("
					+ filetype + ") " + filename + " flags: " + openflags);
		}

		return 0;
	}

	/**
	 * One-shot text write that needs no open() or close(): remotely the whole value goes in a
	 * single r=w request, and locally the file is truncated, written with default-charset bytes
	 * and closed at once.
	 */
	public boolean writeString(String value) throws Exception, IOException {
		if (filetype == TEMPLATE || filetype == SHAREDFOLDER
				|| filetype == PRIVATEFOLDER || filetype == JOBFILE) {
			if (!user.getRemotePath().equals("") && !forcelocal) {

				if (filetype == SHAREDFOLDER || filetype == PRIVATEFOLDER
						|| filetype == JOBFILE) {
					openURL("r=w&n=" + P3Util.make_net_safe_text(filename)
							+ "&d=" + P3Util.make_net_safe_text(value)
							+ setups());
				} else if (filetype == TEMPLATE) {
					openURL("r=w&n="
							+ P3Util.make_net_safe_text(filename + ".tpl")
							+ "&d=" + P3Util.make_net_safe_text(value)
							+ setups());
				}

				// Returns true only when the server reply starts with G; an empty reply counts as
				// failure.
				String rspns = readallURL();
				closeURL();
				if (rspns.length() == 0) {
					return (false);
				} else if (rspns.charAt(0) != 'G') {
					return (false);
				} else {
					return (true);
				}
			} else {
				File f = getLocalFile();
				fos = new FileOutputStream((File) f);
				bos = new BufferedOutputStream(fos);
				byte[] B1 = value.getBytes();
				bos.write(B1, 0, B1.length);
				bos.flush();
				bos.close();
				return true;
			}
		} else {
			System.out.println("virtfile writeString not handled (" + filetype
					+ ") " + filename + " flags: " + openflags);
		}
		return false;
	}

	/**
	 * Binary version of writeString; both name and data go through P3Util.convert2URL instead of
	 * make_net_safe_text.
	 */
	public boolean write2File(byte[] B1) throws Exception, IOException {

		if (filetype == SHAREDFOLDER || filetype == JOBFILE
				|| filetype == PRIVATEFOLDER || filetype == TEMPLATE) {
			if (!user.getRemotePath().equals("") && !forcelocal) {

				if (filetype == SHAREDFOLDER || filetype == JOBFILE
						|| filetype == PRIVATEFOLDER) {
					openURL("r=w&n=" + P3Util.convert2URL(filename) + "&d="

					+ P3Util.convert2URL(B1) + setups());
				} else if (filetype == TEMPLATE) {
					openURL("r=w&n="
							+ P3Util.convert2URL(filename + ".tpl")
							+ "&d="

							+ P3Util.convert2URL(B1) + setups());
				}

				String rspns = readallURL();

				closeURL();
				if (rspns.length() == 0) {
					return (false);
				} else if (rspns.charAt(0) != 'G') {
					return (false);
				} else {
					return (true);
				}
			} else {
				// Creates or truncates the local file and closes it before returning, leaving no
				// stream open.
				File f = getLocalFile();

				fos = new FileOutputStream((File) f);
				bos = new BufferedOutputStream(fos);

				bos.write(B1, 0, B1.length);
				bos.flush();
				bos.close();
				return true;
			}
		} else {
			System.out.println("virtfile write2File not handled (" + filetype
					+ ") " + filename + " flags: " + openflags);
		}

		return false;
	}

	/**
	 * Remotely sends r=m with o as the old name and n as the new one; templates get .tpl on both
	 * names.
	 */
	public boolean renameFile(String newfname) throws Exception, IOException {
		if (filetype == TEMPLATE) {
			if (!user.getRemotePath().equals("") && !forcelocal) {
				openURL("r=m&o="
						+ P3Util.make_net_safe_text(filename + ".tpl")
						+ "&n="
						+ P3Util.make_net_safe_text(newfname + ".tpl")
						+ setups());
				String rspns = readallURL();
				if (rspns.length() == 0) {
					return (false);
				} else if (rspns.charAt(0) != 'G') {
					return (false);
				} else {
					closeURL();
					return true;
				}
			} else {
				File f = getLocalFile();

				// The new path joins the template directory and name without adding a separator;
				// the result of File.renameTo is returned, false when the rename did not happen.
				return f.renameTo(new java.io.File(user.getTmplPath()
						+ newfname + ".tpl"));
			}
		} else if (filetype == JOBFILE) {
			if (!user.getRemotePath().equals("") && !forcelocal) {
				openURL("r=m&o=" + P3Util.make_net_safe_text(filename) + "&n="
						+ P3Util.make_net_safe_text(newfname) + setups());
				String rspns;

				rspns = readallURL();

				if (rspns.length() == 0) {
					return (false);
				} else if (rspns.charAt(0) != 'G') {
					return (false);
				} else {
					closeURL();

					return true;
				}
			} else {
				File f = getLocalFile();

				// The new path joins the job directory and name directly, so that string must end
				// with a separator or be empty.
				return f.renameTo(new java.io.File(user.getJobDirectory()
						+ newfname));
			}
		} else {
			System.out.println("virtfile renameFile not handled (" + filetype
					+ ") " + filename + " flags: " + openflags);
		}
		return false;
	}

	/**
	 * Picks the suffix for the server name (.LOK for locks, .tpl for templates, none otherwise);
	 * getLocalFile adds the same suffixes on the local path.
	 */
	public boolean deleteFile() throws Exception, IOException {

		if (filetype == TEMPLATE || filetype == NETWORK
				|| filetype == SHAREDFOLDER || filetype == PRIVATEFOLDER
				|| filetype == LOCK) {
			String fname = "";
			if (filetype == LOCK) {
				fname = ".LOK";
			}
			if (filetype == TEMPLATE) {
				fname = ".tpl";
			}

			String rspns = null;
			if (!user.getRemotePath().equals("") && !forcelocal) {

				openURL("r=k&n=" + P3Util.make_net_safe_text(filename + fname)
						+ setups());

				rspns = readallURL();
				if (rspns.length() == 0) {
					return (false);
				} else if (rspns.charAt(0) != 'G') {
					return (false);
				} else {
					closeURL();
					return true;
				}
			} else {
				File f = getLocalFile();

				// Returns File.delete's result, so a file that is already missing gives false.
				return f.delete();
			}
		} else {
			System.out.println("virtfile deletefile not handled (" + filetype
					+ ") " + filename + " flags: " + openflags);
		}
		return false;

	}

	/**
	 * Ends an open: remotely any collected output is sent in one r=w or r=o request, and locally
	 * the stream opened for the current flags is closed.
	 */
	public void close() throws Exception, IOException {
		if (filetype == AUTOJOBNUM) {
			if (!user.getRemotePath().equals("") && !forcelocal) {
				if (!openflags.equals("r")) {
					// Sent without further escaping, because AUTOJOBNUM writes store %XX escapes
					// in outfilebuf.
					openURL("r=w&d=" + outfilebuf.toString() + "&n="
							+ P3Util.make_net_safe_text(filename) + setups());
					readallURL();
				}
				closeURL();
			} else {
				if (openflags.equals("r")) {
					raf.close();
				} else {
					raf.close();
				}

			}
		} else if (filetype == CLIENT || filetype == JOBMAP
				|| filetype == LOCK || filetype == SHAREDFOLDER
				|| filetype == PRIVATEFOLDER || filetype == USERSETTINGS) {

			if (!user.getRemotePath().equals("") && !forcelocal) {
				if (!openflags.equals("r")) {
					// Data in both buffers shows an error dialog and returns without sending or
					// closing; with both empty there is nothing to send, and the method returns
					// without closeURL.
					if (outfilebuf.length() > 0 && netplusOut.size() > 0) {
						JOptionPane
								.showMessageDialog(
										null,
										"outfilebuf and netplusOut both contain data.",
										"NetPlus Error",
										JOptionPane.ERROR_MESSAGE);
						return;

					} else if (outfilebuf.length() == 0
							&& netplusOut.size() == 0) {
						return;
					}
					// Text is escaped with make_net_safe_text, and bytes are encoded with
					// convert2URL.
					if (outfilebuf.length() > 0) {
						openURL("r=w&d="
								+ P3Util.make_net_safe_text(outfilebuf
										.toString()) + "&n="
								+ P3Util.make_net_safe_text(filename)
								+ setups());
					} else {
						openURL("r=w&d="
								+ P3Util.convert2URL(netplusOut.toByteArray())
								+ "&n="
								+ P3Util.make_net_safe_text(filename)
								+ setups());

					}
					// The reply is read and dropped, so a failed remote write does not show up in
					// the result of close().
					readallURL();
				}
				closeURL();
			} else {
				// A JOBMAP file closes bis instead of br, because open() gives JOBMAP no reader.
				if (openflags.equals("r")) {
					if (filetype != JOBMAP) {
						br.close();
					} else {
						bis.close();
					}
				} else {
					bos.close();
				}
			}
		} else {
			if (filetype == NETWORK) {
				if (!user.getRemotePath().equals("") && !forcelocal) {
					if (!openflags.equals("r")) {
						// Unlike the earlier remote branches, NETWORK sends its buffer even when
						// it is empty.
						openURL("r=w&d="
								+ P3Util.make_net_safe_text(outfilebuf.toString())
								+ "&n=" + P3Util.make_net_safe_text(filename)
								+ setups());
						readallURL();
					}
					closeURL();
					return;
				}
				if (!openflags.equals("r")) {
					bos.close();
					return;
				}
				br.close();
				return;
			}
			if (filetype == JOBLIST) {
				if (!user.getRemotePath().equals("") && !forcelocal) {
					// A remote JOBLIST open for "r" left its reply stream open; this returns
					// without closeURL.
					if (openflags.equals("r")) {
						return;
					} else if (openflags.equals("w")) {
						// Sent without escaping again, since JOBLIST writers store already-escaped
						// text in outfilebuf.
						openURL("r=w&d=" + outfilebuf.toString() + "&n="
								+ P3Util.make_net_safe_text(filename) + setups());
						readallURL();
						closeURL();
						return;
					} else if (openflags.equals("rw")) {
						// The "rw" mode uses request r=o and passes filepntr, as set by seek and
						// by reads, as the fo value.
						openURL("r=o&n=" + P3Util.make_net_safe_text(filename) + "&d="
								+ outfilebuf.toString() + "&fo="
								+ P3Util.make_net_safe_text("" + filepntr)
								+ setups());
						readallURL();
						closeURL();
						return;
					}
				} else {
					if (openflags.equals("r")) {
						raf.close();
						return;
					} else if (openflags.equals("rw")) {
						raf.close();
						return;
					} else if (openflags.equals("w")) {
						bos.close();
						return;
					}
				}
			}
			if (filetype == JOBFILE) {
				if (!user.getRemotePath().equals("") && !forcelocal) {
					if (openflags.equals("r")) {
						return;
					} else if (openflags.equals("w")) {

						// JOBFILE writers append raw text, so the buffer is escaped here.
						openURL("r=w&d="
								+ P3Util.make_net_safe_text(outfilebuf.toString())
								+ "&n=" + P3Util.make_net_safe_text(filename)
								+ setups());
						readallURL();
						closeURL();
						return;
					} else if (openflags.equals("rw")) {
						openURL("r=o&n=" + P3Util.make_net_safe_text(filename) + "&d="
								+ P3Util.make_net_safe_text(outfilebuf.toString()) + "&fo="
								+ P3Util.make_net_safe_text("" + filepntr)
								+ setups());
						readallURL();
						closeURL();
						return;
					}

				} else {
					if (openflags.equals("r")) {
						br.close();
						return;
					} else if (openflags.equals("rw")) {
						raf.close();
						return;
					} else if (openflags.equals("w")) {
						bos.close();
						return;
					}

				}
			}
			if (filetype == SUPPLIER) {
				if (!user.getRemotePath().equals("") && !forcelocal) {
					if (openflags.equals("w")) {
						// Supplier data is always sent under the name "Suppliers", and only for
						// "w".
						openURL("r=w&d=" + P3Util.make_net_safe_text(outfilebuf.toString()) + "&n="
								+ P3Util.make_net_safe_text("Suppliers") + setups());
						readallURL();
					}
					closeURL();
				} else {
					// Closes the stream that open() created for the flag: bis for "r", bos for
					// "w", raf for "rw".
					if (openflags.equals("r")) {
						bis.close();
					} else if (openflags.equals("rw")) {
						raf.close();
					} else if (openflags.equals("w")) {
						bos.close();
					}
				}
				return;
			}
			System.out.println("virtfile close not handled (" + filetype
					+ ") " + filename + " flags: " + openflags);
		}

	}

	/**
	 * Returns true and sets isLocked when the lock is taken. The remote path asks the server with
	 * request r=L; the local path creates and checks a .LOK file in the job directory.
	 */
	public boolean lock() {
		if (!user.getRemotePath().equals("") && !forcelocal) {
			try {
				openURL("r=L&n=" + P3Util.make_net_safe_text(filename2)
						+ setups());
				String rspns = readallURL();
				if (rspns.length() == 0) {
					return (false);
				} else if (rspns.charAt(0) == 'E') { // server error occurred
					closeURL();
					return false;
				} else if (rspns.charAt(0) != 'G') {
					return (false);
				} else {
					closeURL();
				}
			} catch (Exception ex) {
				return false;
			}
			isLocked = true;
			return (isLocked);
		} else {
			String emailfromlok;

			// filename is overwritten with the full lock path, and unlock() deletes filename plus
			// .LOK.
			filename = user.getJobDirectory() + filename2;
			File checkf;
			// Without a network license value of "Y", no lock file is made and the lock always
			// succeeds.
			if (user.network_License.compareTo("Y") != 0) {
				isLocked = true;
				return true;
			}

			checkf = new File(filename + ".LOK");
			// An existing lock file returns false without setting lockerrtyp or showing a dialog.
			if (checkf.exists()) {
				return false;
			}

			RandomAccessFile lok = null;
			try {
				lok = new RandomAccessFile(filename + ".LOK", "rw"); // create
																		// .LOK
																		// file
			} catch (FileNotFoundException e) {
				lockerrtyp = 1;
				lockerrtxt = e.getMessage();
				rpterr();
				return false;
			} catch (IOException e) {
				lockerrtyp = 2;
				lockerrtxt = e.getMessage();
				rpterr();
				return false;
			}

			try {
				lok.seek(0);
				// A non-empty file here means another writer filled it between the exists check
				// and the create, so the lock is refused with code 3.
				if ((lok.length()) != 0) {
					lok.close();
					lockerrtyp = 3;
					lockerrtxt = "Already locked";
					return (false);
				}

				// The file holds three lines: fileext, the user's email and the user's name; only
				// the email line is checked below.
				lok.writeBytes(fileext + "\n" + user.user_Email + "\n"
						+ user.user_Name + "\n");

			} catch (FileNotFoundException e) {
				closeLok(lok);
				lockerrtyp = 4;
				lockerrtxt = e.getMessage();
				rpterr();
				return false;
			} catch (IOException e) {
				closeLok(lok);
				lockerrtyp = 5;
				lockerrtxt = e.getMessage();
				rpterr();
				return false;
			}

			try {
				// Pauses 55 ms before reading the file back, so a write by another process in that
				// time shows up in the check below.
				Thread.sleep(55);
			} catch (InterruptedException e) {
				closeLok(lok);
				lockerrtyp = 6;
				lockerrtxt = e.getMessage();
				rpterr();
				return false;
			}

			try {
				lok.seek(0);
				lok.readLine(); // skip file extension
				emailfromlok = lok.readLine();
				lok.readLine(); // skip user name
			} catch (IOException E) {
				closeLok(lok);
				lockerrtyp = 7;
				lockerrtxt = E.getMessage();
				rpterr();
				return false;
			}

			try {
				lok.close();
			} catch (Exception E) {
				lockerrtyp = 8;
				lockerrtxt = E.getMessage();
				rpterr();
				return false;
			}

			// A mismatched email means the file no longer holds what this call wrote, and the lock
			// is refused with code 9.
			if (!(emailfromlok.equals(user.user_Email))) {
				lockerrtyp = 9;
				lockerrtxt = "Invalid email in lock";
				rpterr();
				return false;
			}
			isLocked = true;
			return (isLocked);

		}
	}

	/**
	 * Returns 0 on success or when there is nothing to release; remote failures give 1 for an
	 * empty reply, 2 for a non-G reply and 3 for an exception; local failures give 1 when the user
	 * declines a retry and 2 on a SecurityException. isLocked is cleared before any delete is
	 * tried.
	 */
	protected int unlock() {
		if (!isLocked) {
			return 0; // nothing to unlock, return success
		}
		isLocked = false;

		// without a network licence a local lock() made no .LOK file; a remote lock() always did
		if (user.network_License.compareTo("Y") != 0
				&& (user.getRemotePath().equals("") || forcelocal)) {
			return 0;
		}

		boolean errmsg = true;
		if (!user.getRemotePath().equals("") && !forcelocal) {
			try {
				openURL("r=k&n="
						+ P3Util.make_net_safe_text(filename2 + ".LOK")
						+ setups());
				String rspns = readallURL();
				if (rspns.length() == 0) {
					return 1;
				}
				if (rspns.charAt(0) != 'G') {
					return (2);
				} else {
					closeURL();
				}
			} catch (Exception e) {
				return 3;
			}
		} else {

			// filename holds the full path that the local lock() built from the job directory and
			// filename2.
			File f = new File(filename + ".LOK");
			try {
				do {
					if (f.delete()) {

						return 0;
					}

					// advise user that the .LOK file was not deleted, prompt
					// to try again...
					if (1 == JOptionPane.showConfirmDialog(null,
							"Unable to delete the network lock: " + filename
									+ "\n\n"
									+ "Would you like to try to unlock it again?",
							"Network Lock Error in unlock()",
							JOptionPane.YES_NO_OPTION)) {
						errmsg = false;
					}
				} while (errmsg == true);
				return 1;
			} catch (SecurityException e) {
				JOptionPane.showMessageDialog(null,
						"Unable to delete the network lock: " + filename
								+ "\n\n" + "Security Exception: "
								+ e.getMessage(),
						"Network Lock Error in unlock()",
						JOptionPane.ERROR_MESSAGE);
				return (2);
			}
		}
		return 0;
	}

	/**
	 * Already on an error path, so a failure while closing is ignored and the lock error code set
	 * by the caller stays.
	 */
	private void closeLok(RandomAccessFile lok) {
		try {
			lok.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Shows filename2 together with the code and text that lock() set just before calling this.
	 */
	protected void rpterr() {
		JOptionPane.showMessageDialog(null,
				"There was a problem trying to lock the network lock: "
						+ filename2 + "\n\n" + "Error type: " + lockerrtyp
						+ "\n\n" + "Message: " + lockerrtxt,
				"Network Lock Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Returns a Vector of two-element Vectors, each holding a lock name without .LOK and a detail
	 * string: server text remotely, or the file's modified time locally.
	 */
	protected Vector getLockList() {
		Vector returnV = new Vector();
		if (!user.getRemotePath().equals("") && !forcelocal) {
			try {
				// Request r=D with n=LOK; the reply lines have the form name, tab, detail,
				// newline.
				openURL("r=D&n=LOK" + setups());
				String rspns = readallURL();
				if (rspns.length() == 0) {
					return (null);
				}
				if (rspns.charAt(0) != 'G') {
					return (null);
				} else {
					int lncnt = 0;
					for (int i = 0; i < rspns.length(); i++) {
						if (rspns.charAt(i) == '\n') {
							lncnt++;
						}
					}

					returnV = new Vector(1);

					// A reply holding only its status line gives an empty vector, and in that case
					// the stream is not closed.
					if (lncnt > 1) {
						returnV = new Vector(lncnt); // first row is the
														// response message

						String lokname = "";
						String loktd = "";
						boolean nmflag = true;
						// Starts at index 2 to skip the status letter and its newline; for example
						// "G\nJob1.LOK\tx\n" yields one entry holding Job1 and x.
						for (int i = 2; i < rspns.length(); i++) {

							if (nmflag) {
								if (rspns.charAt(i) != '\t') // name ends at the tab
								{
									lokname = lokname + rspns.charAt(i);
								} else {
									nmflag = false;
								}
								continue;
							}

							// end name reached
							if (rspns.charAt(i) != '\n') {
								loktd = loktd + rspns.charAt(i);
							} else {
								Vector singleentry = new Vector(2);

								// Drops the last four characters, the .LOK suffix of each listed
								// name.
								lokname = lokname.substring(0,
										lokname.length() - 4);
								singleentry.addElement((java.lang.Object) (lokname));
								singleentry.addElement((java.lang.Object) (loktd));
								returnV.addElement((java.lang.Object) (singleentry));
								lokname = "";
								loktd = "";
								nmflag = true; // set to reuse

							}

						}
						closeURL();
					}
				}
			} catch (Exception e) {
				// Any failure returns the entries parsed so far.
				return returnV;
			}

		} else {
			String dirname = Data_User_Settings.get_Pointer().getJobDirectory();
			File dummyfile = new File(dirname + "project.inx");
			File dir0 = null;
			String[] s1;
			// An empty job directory is resolved to the parent of an absolute path built from a
			// placeholder name, which is the working directory.
			if (dirname.length() == 0) {
				dir0 = dummyfile.getAbsoluteFile();
				dir0 = new File(dir0.getParent());
			} else {
				dir0 = new File(dirname);
			}

			if (!dir0.isDirectory()) {
				JOptionPane
						.showMessageDialog(
								null,
								"Unable to access the Network Job Folder.\n"
										+ "Verify the folder name by selecting the\n"
										+ "Folders and Networking tab.",
								"Network Error", JOptionPane.ERROR_MESSAGE);
				return returnV;
			}
 
			s1 = dir0.list(new java.io.FilenameFilter() {
				public boolean accept(File dir, String name) {
					return (name.endsWith(".LOK"));
				}
			});

			// put all file names in a vector
			File utemp;
			for (int i = 0; i < s1.length; i++) {
				String sd1 = s1[i];
				utemp = new File(dirname + sd1);
				Vector singleentry = new Vector(2, 1);

				singleentry.addElement((java.lang.Object) (sd1.substring(0,
						sd1.length() - 4))); // strip off .LOK extension
				// The time comes from the file's last-modified time, formatted as a short date and
				// time in the default locale.
				long timestamp = utemp.lastModified();
				DateFormat df = DateFormat.getDateTimeInstance(
						DateFormat.SHORT, DateFormat.SHORT);
				singleentry.addElement((java.lang.Object) (df
						.format(new Date(timestamp))));
				returnV.addElement((java.lang.Object) (singleentry));
			}
		}
		return returnV;
	}

	/**
	 * Returns the lock file's content, or a marker string on failure: fnfe, ioe or e; a remote
	 * reply that does not start with G is returned whole.
	 */
	protected String getLockInfo() {
		if (!user.getRemotePath().equals("") && !forcelocal) { // Network

			String rspns = "";
			try {
				openURL("r=I&n=" + P3Util.make_net_safe_text(filename2)
						+ setups());
				rspns = readallURL();
				if (rspns.length() == 0) {
					return ("");
				} else if (rspns.charAt(0) != 'G') {
					return (rspns);
				}
			} catch (FileNotFoundException e) {
				return "fnfe";
			} catch (IOException e) {
				return "ioe";
			} catch (Exception e) {
				return "e";
			}
			// Drops the status letter and its line feed, leaving the lock details.
			return rspns.substring(2);

		} else {
			String fname = user.getJobDirectory() + filename2 + ".LOK";

			try {
				File f = new File(fname);
				boolean fin = false;
				byte[] b1 = new byte[1];
				int i = 0;
				StringBuffer B1 = new StringBuffer();

				fis = new FileInputStream(f);
				bis = new BufferedInputStream(fis);

				// Reads one byte at a time and casts each to a char, as readString does; both
				// streams are closed before returning.
				do {
					if (bis.read(b1, 0, 1) == -1) {
						fin = true;
					} else {
						B1.append((char) b1[0]);
					}
				} while (fin == false);
				bis.close();
				fis.close();
				return (B1.toString());
			} catch (FileNotFoundException e) {
				return "fnfe";
			} catch (IOException e) {
				return "ioe";
			} catch (Exception e) {
				return "e";
			}

		}
	}

	/**
	 * Produces an upper-case %XX escape; for example 0xAF gives 10 + '0' = 58 for the high nibble,
	 * which is above '9', so adding 7 makes 'A', and the low nibble gives 'F', so the result is
	 * "%AF".
	 */
	String bin2URLchar(byte by) {
		int b1 = 0, b2 = 0;
		// The arithmetic shift copies the sign bit for negative bytes, and the 0xf mask keeps just
		// the high nibble.
		b1 = (byte) ((by >> 4) & 0xf) + '0';

		if (b1 > '9') {
			b1 = b1 + 7;
		}
		b2 = ((byte) (by) & 0xf) + '0';
		if (b2 > '9') {
			b2 = b2 + 7;
		}

		return ("%" + (char) b1 + (char) b2);

	}

	/**
	 * Builds the tail sent with every request: s=S when the type's sharing setting is on and s=L
	 * otherwise, then the customer id and the password; for example, a shared CLIENT gives
	 * "&s=S&i=" plus the id plus "&p=" plus the password.
	 */
	private String setups() {
		String s = "&s=";
		String s2 = "L";
		String spar = "L";
		switch (filetype) {
		case USERSETTINGS:
			spar = s + s2;
			break;
		case CLIENT:
			if (user.isClientShared()) {
				spar = s + "S";
			} else {
				spar = s + s2;
			}
			break;
		case SUPPLIER:
			if (user.isSupplierShared()) {
				spar = s + "S";
			} else {
				spar = s + s2;
			}
			break;
		case TEMPLATE:
		case TEMPLATELIST:
			if (user.isTemplateShared()) {
				spar = s + "S";
			} else {
				spar = s + s2;
			}
			break;
		case JOBLIST:
		case JOBFILE:
		case NETWORK:
		case LOCK:
		case SHAREDFOLDER:
			if (user.isEnterprise()) {
				spar = s + "S";
			} else {
				spar = s + s2;
			}
			break;
		case PRIVATEFOLDER:
			spar = s + s2;
			break;
		case AUTOJOBNUM:
			if (user.isJobNumShared()) {
				spar = s + "S";
			} else {
				spar = s + s2;
			}
			break;
		default:
			spar = s + s2;
		}
		String icnt = "&i=" + user.custid;
		String pcnt = "&p=" + user.user_Password;
		return (spar + icnt + pcnt);
	}

	// for net plus

	public void openURL(String urlfunction) throws Exception {
		reqStartTime = P3PerformanceQueue.getCurrentTime();

		Global.p3authenticator.p3init();
		// The proxy is set through JVM-wide system properties, so it also affects every other HTTP
		// connection in the process.
		if ((user.use_Proxy_Settings) && (!Global.isApplet)) {
			Properties prop = System.getProperties();
			prop.setProperty("http.proxyHost", user.proxy_Host);
			prop.setProperty("http.proxyPort", "" + user.proxy_Port);

		}

		sourceURL = new URL("http://" + user.getRemotePath());
		// Each failed attempt is logged, and if NetPlusCatchRetry is set the user is asked whether
		// to retry; "No", which is the default button, or a disabled retry rethrows the exception.
		while (true) {
			String[] opts = new String[2];
			opts[0] = "Yes";
			opts[1] = "No";

			try {
				sourceConnection = (HttpURLConnection) sourceURL
						.openConnection();
				sourceConnection.setRequestProperty("User-Agent",
						"ValnoLia/1.0");
				sourceConnection.setDoOutput(true);
				sourceConnection.setRequestMethod("POST");
				sourceConnection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");
				PrintWriter urlWriter = new PrintWriter(sourceConnection
						.getOutputStream());
				// println ends the body with the platform line separator after the extra j
				// parameter.
				urlWriter.println(urlfunction + "&j=j");
				urlWriter.close();
				sourceIn = sourceConnection.getInputStream();
				Global.netPlusPerfQueue.additem(requesttype, reqStartTime,
						filename + " (" + openflags + ") "
								+ urlfunction.length());

				return;
			} catch (FileNotFoundException e) {
				Global.netPlusPerfQueue.additem(requesttype, reqStartTime,
						"fnfe: " + e.getMessage());
				if (NetPlusCatchRetry) {
					if (javax.swing.JOptionPane
							.showOptionDialog(
									null,
									"When communicating with the Acme server\n"
											+ "a File Not Found error was encountered.\n\n"
											+ "Would you like to retry the request to the server?\n",
									"Network Communication Error",
									JOptionPane.YES_NO_OPTION,
									JOptionPane.WARNING_MESSAGE, null, opts,
									opts[1]) != JOptionPane.YES_OPTION) {
						throw e;
					} // try again
				} else {
					throw e;
				}
			} catch (IOException e) {
				Global.netPlusPerfQueue.additem(requesttype, reqStartTime,
						"ioe: " + e.getMessage());
				if (NetPlusCatchRetry) {

					if (javax.swing.JOptionPane
							.showOptionDialog(
									null,
									"When communicating with the Acme server\n"
											+ "the following IOException was encountered."
											+ "\n\n   "
											+ e.getLocalizedMessage()
											+ "\n\n"
											+ "Would you like to retry the request to the server?\n",
									"Network Communication Error",
									JOptionPane.YES_NO_OPTION,
									JOptionPane.WARNING_MESSAGE, null, opts,
									opts[1]) != JOptionPane.YES_OPTION) {
						throw e;
					}
				} else {
					throw e;
				}
			} catch (Exception e) { // catch All other exceptions
				Global.netPlusPerfQueue.additem(requesttype, reqStartTime,
						"Excption: " + e.getMessage());
				if (NetPlusCatchRetry) {

					if (javax.swing.JOptionPane
							.showOptionDialog(
									null,
									"When communicating with the Acme server\n"
											+ "the following Exception was encountered."
											+ "\n\n   "
											+ e.getLocalizedMessage()
											+ "\n\n"
											+ "Would you like to retry the request to the server?\n",
									"Network Communication Error",
									JOptionPane.YES_NO_OPTION,
									JOptionPane.WARNING_MESSAGE, null, opts,
									opts[1]) != JOptionPane.YES_OPTION) {
						throw e;
					}
				} else {
					throw e;
				}
			}
		} // loop
	}

	/**
	 * Reads up to the end of one line and returns it decoded: a raw newline or an escaped %0A ends
	 * the line; for example, a stream "G%0Aabc" returns "G" and leaves "abc" unread.
	 */
	private String readlnURL() throws Exception {
		int bet = 0;
		byte[] b1 = new byte[1];
		byte[] b3 = new byte[3];
		String rspns = "";

		while ((bet = sourceIn.read()) != -1) {
			if (bet == '\n') // a newline ends the line
			{
				npReqRcvdSize += rspns.length();
				return (P3Util.convert_from_net_safe_text(rspns));

			}
			// Other escapes are kept as their three characters and decoded together by
			// convert_from_net_safe_text when the line ends.
			if (bet == '%') {
				// If the stream ends inside an escape, the text read so far is decoded and
				// returned, and the partial escape is dropped.
				if ((bet = sourceIn.read()) == -1) {
					return (P3Util.convert_from_net_safe_text(rspns));
				}
				int bet2;
				if ((bet2 = sourceIn.read()) == -1) {
					return (P3Util.convert_from_net_safe_text(rspns));
				} else if (bet == '0' && (bet2 == 'A' || bet2 == 'a')) { // an
																			// encoded
																			// newline
																			// also
																			// ends
																			// the
																			// line
					npReqRcvdSize += rspns.length();

					return (P3Util.convert_from_net_safe_text(rspns));
				} else {
					b3[0] = '%';
					b3[1] = (byte) bet;
					b3[2] = (byte) bet2;
					rspns += (new String(b3));
				}
			} else {
				b1[0] = (byte) bet;
				rspns += (new String(b1));
			}
		}
		npReqRcvdSize += rspns.length();

		// An empty line at end of stream returns null, which callers such as open() treat as a
		// failed read.
		if (rspns.equals("")) {
			rspns = null;

		} else {
			rspns = P3Util.convert_from_net_safe_text(rspns);
		}
		return (rspns);
	}

	/**
	 * Reads the reply to its end and decodes it in one pass; the receive counter grows by the raw
	 * byte count.
	 */
	public String readallURL() throws Exception {
		int bet = 0;
		StringBuffer rspns = new StringBuffer();
		int len = 0;
		String str1 = "";
		while ((bet = sourceIn.read()) != -1) {
			rspns.append((char) (byte) bet);
			len++;
		}
		npReqRcvdSize += len;
		return (P3Util.convert_from_net_safe_text(rspns.toString()));
	}

	/**
	 * Reads into a temporary byte array and widens each byte to a char; it returns 0 or -1 as the
	 * byte version does.
	 */
	public int readURL(char[] b1, int off, int len) throws IOException {
		byte[] bb = new byte[len];
		len = readURL(bb, 0, len);
		if (len < 1)
			return len;
		for (int i = 0; i < len; i++) {
			b1[off + i] = (char) bb[i];
		}
		npReqRcvdSize += len;
		return len;
	}

	/**
	 * Reads the whole reply as bytes: "%%" stands for one '%', and %XX escapes become single
	 * bytes.
	 */
	public byte[] readallBytesURL() throws Exception {
		int bet = 0;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while ((bet = sourceIn.read()) != -1) {

			byte by = (byte) bet;
			npReqRcvdSize++;
			if (by == '%') {
				int bet1 = sourceIn.read();
				byte by1 = (byte) bet1;
				npReqRcvdSize++;
				if (by1 == '%') {
					baos.write('%');
				} else {
					int bet2 = sourceIn.read();
					byte by2 = (byte) bet2;
					npReqRcvdSize++;
					int b1, b2;
					b1 = 0;
					b2 = 0;

					// A letter digit keeps its low nibble and adds 9, so 'A' (0x41) and 'a' (0x61)
					// both give 10; for example "%2F" gives 0x2F.
					if (bet1 > '9') {
						b1 = ((bet1 & 0xf) + 0x9) << 4;
					} else {
						b1 = ((bet1 & 0xf)) << 4;
					}

					if (bet2 > '9') {
						b2 = (bet2 & 0xf) + 0x9;
					} else {
						b2 = (bet2 & 0xf);
					}
					baos.write(b1 | b2);
				}
			} else {
				baos.write(bet);
			}
		}
		return baos.toByteArray();

	}

	/**
	 * Fills up to len decoded bytes; returns -1 only when the stream ended before any byte was
	 * stored, and a truncated escape at the end returns the count so far.
	 */
	public int readURL(byte[] b1, int off, int len) throws IOException {

		int cnt = 0;
		int bet = 0;
		while (cnt < len && (bet = sourceIn.read()) != -1) {
			if (bet == '%') {
				int bet1 = 0, bet2 = 0;

				bet1 = sourceIn.read();
				if (bet1 == -1) {
					npReqRcvdSize += cnt;
					return cnt;
				}
				bet2 = sourceIn.read();
				if (bet2 == -1) {
					npReqRcvdSize += cnt;
					return cnt;
				}
				int b1b, b2b;
				b1b = 0;
				b2b = 0;

				if (bet1 > '9') {
					b1b = ((bet1 & 0xf) + 0x9) << 4;
				} else {
					b1b = ((bet1 & 0xf)) << 4;
				}

				if (bet2 > '9') {
					b2b = (bet2 & 0xf) + 0x9;
				} else {
					b2b = (bet2 & 0xf);
				}
				b1[off + cnt] = (byte) (b1b | b2b);
			} else {
				b1[off + cnt] = (byte) bet;
			}
			cnt++;
		}
		if (bet == -1 && cnt == 0) {
			return -1;
		}

		npReqRcvdSize += cnt;
		return cnt;
	}

	/**
	 * Logs the running receive total for this instance and closes the reply stream; it must follow
	 * an openURL call.
	 */
	public void closeURL() throws Exception {
		Global.netPlusPerfQueue.additem(requesttype, reqStartTime, filename
				+ " -- " + npReqRcvdSize);
		sourceIn.close();

	}

	/**
	 * Clears every slot to an empty string so that the concatenation and checks below never meet
	 * null.
	 */
	private void zapPerms() {
		someKindOfProblem = false;
		for (int i = 0; i < dirpermissions.length; i++) {
			dirpermissions[i] = "";
		}
	}

	/**
	 * Tests the working directory in slots 0 to 3, the job directory in slots 4 to 7 for
	 * enterprise users, and the server in slot 8; returns true when any of slots 0 to 8 holds
	 * text.
	 */
	public boolean checkPerms() {
		zapPerms();
		checkDir(new File("p3test.test"), 0);
		if (user.isEnterprise()) {
			// An empty job directory means the working directory, so the results already gathered
			// are copied across instead of testing again.
			if (user.getJobDirectory().equals("")) {
				dirpermissions[4] = dirpermissions[0];
				dirpermissions[5] = dirpermissions[1];
				dirpermissions[6] = dirpermissions[2];
				dirpermissions[7] = dirpermissions[3];
			} else {
				checkDir(new File(user.getJobDirectory() + "p3test.test"), 4);
			}
		}

		if (user.isRemoteDataUser()) {
			String rspns = "";
			try {
				// Uses the same r=e request as exists(); a reply starting with B is stored as the
				// problem text.
				openURL("r=e&n=" + P3Util.make_net_safe_text(filename)
						+ setups());
				rspns = readallURL();
				if (rspns.length() == 0) {
					dirpermissions[8] = "zero length return";
				} else if (rspns.substring(0, 1).equals("B")) {
					dirpermissions[8] = rspns;
				} else {
					dirpermissions[8] = "";
				}
			} catch (Exception ex) {
				dirpermissions[8] = ex.getMessage();
			}

		}

		// now check for any problems
		String jnky = "";
		for (int i = 0; i < 9; i++) {
			jnky += dirpermissions[i];
		}
		if (!jnky.equals("")) {
			someKindOfProblem = true;
		}

		return someKindOfProblem;
	}

	/**
	 * Creates the test file, writes two lines, reads the first one back, closes and deletes it,
	 * and records any failure in slot startpnt plus the step number.
	 */
	void checkDir(File f, int startpnt) {
		// A leftover test file from an earlier run is only deleted, so this run performs no write
		// or read test for that directory.
		if (f.exists()) {
			try {
				if (!f.delete()) {
					dirpermissions[startpnt + 3] = "Could not delete existing";
				}
			} catch (Exception ex) {
				dirpermissions[startpnt + 3] = "Del Err: " + ex.getMessage();
			}
		} else {
			RandomAccessFile raf = null;
			try {
				// When the create fails raf stays null, so each following step throws and its slot
				// also fills with error text.
				raf = new RandomAccessFile(f, "rw");
			} catch (Exception ex) {
				dirpermissions[startpnt + 0] = "Create Err: " + ex.getMessage();
			}

			try {
				raf.writeBytes("test string\n\n");
			} catch (Exception ex) {
				dirpermissions[startpnt + 1] = "Write Err: " + ex.getMessage();
			}
			try {
				raf.seek(0);
				if (!raf.readLine().equals("test string")) {
					dirpermissions[startpnt + 2] = "Invalid characters read";
				}
			} catch (Exception ex) {
				dirpermissions[startpnt + 2] = "Read Err: " + ex.getMessage();
			}
			try {
				raf.close();
			} catch (Exception ex) {
				dirpermissions[startpnt + 3] += "Close Err: " + ex.getMessage();
			}
			try {
				if (!f.delete()) {
					dirpermissions[startpnt + 3] = "Could not delete";
				}
			} catch (Exception ex) {
				dirpermissions[startpnt + 3] += "Delete Err: " + ex.getMessage();
			}
		}
	}

	/**
	 * Joins the non-empty slots 0 to 8 with newlines, giving an empty string when every check
	 * passed.
	 */
	public String getPermsStatus() {
		String s = "";
		for (int i = 0; i < 9; i++) {
			if (!dirpermissions[i].equals("")) {
				s += dirpermissions[i] + "\n";
			}
		}
		return s;
	}

	/**
	 * Escapes bytes from startpnt up to but not including endpnt; ASCII letters and digits are
	 * copied as they are, and every other byte becomes '%' followed by P3Util.b2HexChar of that
	 * byte.
	 */
	public void byte_2_net_safe_text(StringBuffer sb, byte[] by, int startpnt,
			int endpnt) {
		int bi = 0;
		byte b = 0;
		int sft = 0;
		boolean dntcnv = false;
		for (int i = startpnt; i < endpnt; i++) {
			b = by[i];
			dntcnv = false;

			if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z')
					|| (b >= '0' && b <= '9')) {
				dntcnv = true;
			}

			if (dntcnv == false) {
				sb.append("%" + P3Util.b2HexChar(b));
			} else {
				sb.append((char) b);
			}
		}

	}

}
