/*
 * Holds one project's data as an XML tree and stores it in the file prj_<index>.xml, where index
 * is the value of the itemIndex node. Reading and writing go through Virtualfile. lock() and
 * unlock() claim or release the file through a NetLock and set readOnly, and writes are refused
 * while readOnly is true. The node accessors work on the first node with a given name and create
 * it when it is missing.
 */
package valnolia;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JOptionPane;

public class Project_Record_Data implements Data_List_Item_File
{
  //XML node names
  public static String projectTag = "P3Project";
  public static String indexTag = "itemIndex";
  
  //files prefix and extension
  public static String filePrefix = "prj_";
  public static String fileExtension = ".xml";
  
  public ParseXML prd = new ParseXML();    //the data for this Project

  public ParseXML fileInx = new ParseXML();
  
  /**
   * True until lock() succeeds, so a freshly built record cannot be written.
   */
  public boolean readOnly = true;
  public NetLock nl = null;
  
  public Project_Record_Data(String vendorFileIndex)
  {
    prd.nodeName = projectTag;   
    // Gives the new tree its index node, which getFileName needs; index "17" names the file
    // prj_17.xml.
    setNodeValue(indexTag, vendorFileIndex);
  }
  
  public boolean write_Out_Data_File() 
  {
    if (this.readOnly)
    {
      JOptionPane.showMessageDialog(null, "This project is set to Read Only.\nChanges will not be saved.", "Read Only Message", JOptionPane.WARNING_MESSAGE);
      return false;
    }
    
    Virtualfile project_virtualfile = null;
    String filename = getFileName();
    try
    {
      project_virtualfile = new Virtualfile(8, filename);
      // The tree is written inside an XML wrapper element; read_In_Data_File later takes the first
      // projectTag node from under that wrapper.
      String xml = prd.getXML("<XML>\n") + "</XML>\n";
      project_virtualfile.writeString(xml);
      project_virtualfile = null;
      System.out.println("Project file Written out, XML: \n" + xml + "\n");
      return true;
    }
    catch (FileNotFoundException fnfe) 
    { 
      JOptionPane.showMessageDialog(null, "Project file not found.", null, JOptionPane.ERROR_MESSAGE);
      System.out.println(fnfe); 
      return false;
    }
    catch (IOException ioe)
    {
      JOptionPane.showMessageDialog(null, "I/O Error writing Project File.\n" + ioe, null, JOptionPane.ERROR_MESSAGE);
      System.out.println(ioe);
      return false;
    }
    catch (Exception e) 
    { 
      System.out.println(e); 
      return false;
    }
  }
  
  public boolean read_In_Data_File()
  {
    boolean noerror = true;
    String filename = getFileName(); 
    String xmlString = "";
    Virtualfile project_file = null;
    
    try 
    {
      project_file = new Virtualfile(8, filename);
      xmlString = project_file.readString();
      project_file = null;
    }
    catch (FileNotFoundException fnfe)
    { 
      // A missing file is treated as a new project: the current tree is serialized and an attempt
      // is made to write it, and noerror stays true.
      System.out.println("File not found exception.");
      xmlString = prd.getXML("");
      write_Out_Data_File();
      noerror = true;
      System.out.println("Initialized new project file.");
    }
    catch (IOException ioe)
    {
      noerror = false;
      JOptionPane.showMessageDialog(null, "I/O Error Reading Project File.\n" + ioe, null, JOptionPane.ERROR_MESSAGE);
      System.out.println(ioe);
    }
    catch (Exception e) 
    { 
      noerror = false;
      System.out.println(e); 
    }
    
    // An empty read sets the error flag and skips parsing, so prd keeps its current contents.
    if (xmlString.equals("") || xmlString == null)
    {
      noerror = false; //set error flag
      System.out.println("Empty File");
    }
    else
    {
      boolean parsed = false;
      ParseXML pxml = new ParseXML();
      pxml.parseprep(xmlString);
      try{parsed = pxml.parse();} catch (Exception e) {System.out.println("Error Parsing Project " + filename + " data");}
      
      // On a parse failure prd is left unchanged and the read counts as an error.
      if (!parsed)
      {
        JOptionPane.showMessageDialog(null, "File " + filename + " is not a valid XML file.", "Invalid XML", JOptionPane.ERROR_MESSAGE);
        noerror = false;
      }
      
      // The whole tree is replaced by the findFirst result only when parsing succeeded.
      if (parsed) prd = pxml.findFirst(projectTag); 
    }
    
    // The answer to this dialog is not read; the method returns noerror either way.
    if (!noerror) JOptionPane.showConfirmDialog(null, "READ CAREFULLY " + "The file (" + filename + ") seems to be either missing, corrupt or inaccessible.\n\n", "Project File Missing, Corrupt or Inaccessible", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    
    return noerror;
  }
  
  //if you have already set the indexTag's data value, this will do 'em
  public String getFileName()
  {
    // If the index node is missing, getNodeValue returns "", which gives "prj_.xml".
    return filePrefix + getNodeValue(indexTag) + fileExtension;
  }
  
  /**
   * Only the first matching node is updated; later duplicates keep their values.
   */
  public void setNodeValue(String tagName, String dataValue)
  {
    ParseXML p = prd.findFirst(tagName); // find the named node
    if (p == null) //If not found
    {
      p = new ParseXML(); //create a new subnode
      p.nodeName = tagName;
      prd.addSubNode(p); //add it to the Project
    }
    
    p.dataValue = dataValue; //set the nodes data value
  }
  
  public String getNodeValue(String tagName)
  {
    ParseXML p = prd.findFirst(tagName); // find the named node
    // Unlike getNode and setNodeValue, a missing node is not created here.
    if (p == null) return ""; //If not found, return an empty value
    else return p.dataValue;
  }

  public ParseXML getNode(String tagName)
  {
    ParseXML p = prd.findFirst(tagName); // find the named node
    if (p == null) //If not found
    {
      p = new ParseXML(); //create a new subnode
      p.nodeName = tagName;
      prd.addSubNode(p); //add it to the Project
    }

    return p;
  }  
  
  /**
   * An existing node takes over px's value, children and parameters; px's child collection is
   * assigned by reference, so both nodes then share it. If no node has that name, px itself is
   * added to the tree.
   */
  public void setNodeTo(ParseXML px)
  {
    ParseXML p = prd.findFirst(px.nodeName);
    
    if (p == null) //no node of this name yet
    {
      prd.addSubNode(px); //add it to the project file
    }
    else 
    {
      p.dataValue = px.dataValue;
      p.sub = px.sub;
      p.parmname = px.parmname;
      p.parmvalue = px.parmvalue;
    }
  }
  
  public boolean lock()
  {
    System.out.println("Locking Project: " + getFileName());
    
    // The NetLock is created once, with the file name current at the first call; a later change to
    // the index does not change what is locked.
    if (nl == null) nl = new NetLock(getFileName());
    if(!nl.lock())
    {
      JOptionPane.showMessageDialog(null,
                                    "Unable to lock the project file (" + getFileName() + ") .\n" +
                                    "It has already been locked by another user.",
                                    "Project File Locked",
                                    JOptionPane.ERROR_MESSAGE);

      readOnly = true;
      return false;
    }

    readOnly = false;
    return true;
  }
  
  public void unlock()
  {
    System.out.println("Un-Locking Project: " + getFileName());
    
    // readOnly is set before the lock is released, so a write_Out_Data_File call after unlock is
    // refused.
    readOnly = true;
    if(nl != null) nl.unlock();
  }
  
}
