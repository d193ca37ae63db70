/*
 * Keeps an in-memory list of document-to-job pairs for one estimate or invoice, persisted as XML
 * in a file named "Est_" or "Inv_" plus the document name plus ".xml". load optionally takes a
 * NetLock on that name, then reads and parses the file to fill the list. save rewrites the whole
 * file, but only when load left the map locked. free releases the lock and also runs from
 * finalize. Each list entry is a two-element Vector holding the document id and then the job name,
 * found by linear search.
 */
package valnolia;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

public class ExtDocument2JobMap
{
  public static final int ESTIMATEDOC = 0;
  public static final int INVOICEDOC  = 1;

  public NetLock  doclock     = null;
  public int      doctyp      = 0;
  public String   docname     = "";
  public int      status      = 0;
  public int      opstat      = 0;

  /**
   * Set only by load; save refuses to write unless it is true.
   */
  private boolean locked     = false;
  private Vector  thelist    = new Vector();

  Data_User_Settings user = Data_User_Settings.get_Pointer();

  
  public  ExtDocument2JobMap(int type, String docnm)
  { doctyp = type;
    docname = docnm;
  }

  /**
   * Returns 0 when loaded (and locked if asked), 1 when a requested lock was not obtained, and 2
   * on a read or parse failure. status keeps the finer cause: 3 open failed, 4 under ten
   * characters, 5 parse failed, 6 no child nodes, 7 file missing, 8 I/O error, 9 other.
   */
  protected int load(boolean lock)
  { status = 0;
    String fname = "Inv_";
    if(doctyp == this.ESTIMATEDOC)
      fname = "Est_";
    fname += docname+".xml";
    doclock = new NetLock(fname);
    if(lock)
    {
      // Status 1 marks a failed lock. Loading still continues, and the final status check turns it
      // into return 1 with locked left false.
      status = 1;
      if(doclock.lock())
      {
        locked = true;
        status = 0;
      }
    }
    else
      locked = false;
    // The list is replaced, so calling load again discards entries added since the last load.
    thelist = new Vector();
    try
    {
      Virtualfile vf = new Virtualfile(12, fname);

      if(!vf.open("r"))
      { status = 3;
        return 2;
      }
      String vals = vf.readString();
      vf.close();
      if( vals.length() < 10)
      { status = 4;
        return 2;
      }
     
      ParseXML pxml = new ParseXML();
      pxml.parseprep(vals);
      if(pxml.parse()!=true)
      { status = 5;
        return 2;
      }
      
      // Step through the parsed nodes and add each map entry to the internal list
      pxml = pxml.sub;

      if(pxml==null)
      { status = 6;
        return 2;
      }
      
      for(;pxml!=null;pxml=pxml.next)
      {
        if(pxml.nodeName.equalsIgnoreCase("ExtDocument2JobMap"))
        {
          ParseXML tmp = pxml.sub;
          for(;tmp!=null;tmp=tmp.next)
          {
            if(tmp.nodeName.equalsIgnoreCase("map"))
            {
              int    found = 0;
              String docname = "";
              String jobname = "";
              for(int i=0;i<tmp.parmname.size(); i++)
              {
                String n = (String)tmp.parmname.elementAt(i);
                if(n.equals("doc"))
                {
                  docname = (String)tmp.parmvalue.elementAt(i);
                  found++;
                }
                else
                if(n.equals("job"))
                {
                  jobname = (String)tmp.parmvalue.elementAt(i);
                  found++;
                }
                // Fires once both attributes have been seen; a map element missing either one adds
                // nothing.
                if(found==2)
                  add(docname, jobname);

              }
            }

          }
        }
        
      }
      
    }
    catch(  FileNotFoundException  e)
    { 
      System.out.println("ExtDocument2JobMap load File not found: "+e);
      // A missing file is treated as a new empty map: load returns 0 and marks the map locked so
      // save can create the file. If a requested lock failed, it returns 1 instead.
      if(lock && !locked)
        return 1;
      status = 7;
      locked = true;
      return 0;
    }
    catch(  IOException  e)
    { System.out.println("ExtDocument2JobMap load I/O execption: "+e+" - "+e.getMessage());
      status = 8;
      return 2;
    }
    catch(  Exception  e)
    { System.out.println("ExtDocument2JobMap load General exception: "+e);
      status = 9;
      return 2;
    }
    if(status > 0)
      return 1;
    
    if(lock)
      locked = true;
    return 0;
  }
  
  /**
   * Rewrites the file from scratch with one map element per entry, escaping attribute values with
   * ParseXML.makxmldatastr. Returns false when the map is not locked or an exception is caught.
   */
  protected boolean save()
  {
    if(!locked)
      return false;
    
    int i;
    int errcode = 0;

    try
    {
      String docnm;
      String fname = "Inv_";
      if(doctyp == this.ESTIMATEDOC)
        fname = "Est_";
      fname += docname+".xml";
      
      String dt = "Inv_";
      if(doctyp == this.ESTIMATEDOC)
        dt = "Est_";

      Virtualfile vf = new Virtualfile(12, fname);
      vf.open("rw");
    
      vf.writeBytes("<xml>\n");
      vf.writeBytes("<ExtDocument2JobMap type=\"");
      if(doctyp==ESTIMATEDOC)
        vf.writeBytes("Estimate");
      else
      if(doctyp==INVOICEDOC)
        vf.writeBytes("Invoice");
      else
        vf.writeBytes("Unknown");
      vf.writeBytes("\">\n");

      docnm = "";
      String slotnm = "";
      String valu = "";
      for(i=0;i<this.count();i++)
      {
        slotnm = getlineid(i);
        valu = this.get(i);

        String str = "<map doc=\""+ParseXML.makxmldatastr(slotnm)+"\" job=\""+ParseXML.makxmldatastr(valu)+"\" />\n";
        vf.writeBytes(str);
      }
      
      vf.writeBytes("</ExtDocument2JobMap>\n</xml>\n");
      
      vf.close();
    }
    catch(  FileNotFoundException  e)
    { errcode = 1;
    }
    catch(  IOException  e)
    { 
      errcode = 2;
      System.out.println("I/O exception in jobmap: "+e);
    }
    catch(  Exception  e)
    { 
      errcode = 3;
      System.out.println("Exception in jobmap: "+e);
    }
    
    if(errcode!=0)
      return false;
    return true;
      
  }

  /**
   * unlocks this document!
   */
  protected void free()
  {
    // Nothing to release when load has never created the lock.
    if(doclock == null)
      return;
    doclock.unlock();
  }

  @Override
  protected void finalize() throws Throwable
  {
    free();
  }

  /**
   * There is no duplicate check: adding an existing id appends a second entry, and get(String) and
   * remove(String) only ever see the first match.
   */
  protected boolean add(String slotid, String filename)
  {
    Vector  v = new Vector(2, 1);

    v.insertElementAt(slotid, 0);
    v.insertElementAt(filename, 1);
    thelist.addElement(v);
    return true;
  }

  protected boolean remove(String slotid)
  {
    Vector a = null;
    String b = null;
    int i;

    for( i=0;i<thelist.size();i++)
    {
      a = (Vector)thelist.elementAt(i);
      b = (String)a.elementAt(0);
      if(b.equals(slotid))
      {
        try
        {
          thelist.removeElementAt(i);
        }
        catch( ArrayIndexOutOfBoundsException  e)
        {
          return false;
        }
        return true;
      }
    }
    return false;
  }

  /**
   * Returns false for an index outside the list instead of throwing.
   */
  protected boolean remove(int w)
  {
    try
    {
      thelist.removeElementAt(w);
    }
    catch( ArrayIndexOutOfBoundsException  e)
    {
      return false;
    }
    return true;
  }

  /**
   * Unlike remove(int), an out-of-range index throws here.
   */
  protected String get(int w)
  {
    Vector a = null;

    a = (Vector)thelist.elementAt(w);
    return (String)a.elementAt(1);
  }

  /**
   * Returns null when no entry has that id.
   */
  protected String get(String slotname)
  {
    Vector a = null;
    String b = null;
    int i;

    for( i=0;i<thelist.size();i++)
    {
      a = (Vector)thelist.elementAt(i);
      b = (String)a.elementAt(0);
      if(b.equals(slotname))
      {
        return (String)a.elementAt(1);
      }
    }
    return null;
  }

  protected String getlineid(int w)
  {
    Vector a = null;
    a = (Vector)thelist.elementAt(w);
    return (String)a.elementAt(0);
  }

  protected int count()
  {
    System.out.println("ExtDocument2JobMap - count: "+thelist.size());
    return thelist.size();
  }

}
