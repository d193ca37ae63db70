/*
 * Writes an HTML report to a file and can then open it in a browser. The expected order is open
 * (optionally with a title that writes the header), then any number of write calls, then close.
 * Each failure records a numeric error type and the exception message, shows them in a dialog and
 * returns false. isPrintOK, set only by a successful open, makes write and close do nothing when
 * no file is open.
 */
package valnolia;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;

/** This class provides basic methods to create a HTML format report.
*/
public class PrintHTML 
{
	String filename;
  BufferedWriter htmlfile = null;
  FileWriter htmlfw = null;
  private File htmlfl = null;
  private Data_User_Settings user = null;
  public int htmlerrtyp = 0;
  public String htmlerrtxt = "";
  public boolean isPrintOK = false;

  protected PrintHTML()
  {
  	user = Data_User_Settings.get_Pointer();
  	// A relative name, so the file is created in the process's current working directory.
  	filename = "report.html";
  }
  
	protected boolean open ()
	{
		isPrintOK = false;
		htmlfl = new File(filename);
  	htmlerrtyp = 0;
  	htmlfile = null;
		try
		{
    	htmlfw = new FileWriter(filename);
    	htmlfile = new BufferedWriter(htmlfw, 5000);
    }
    catch(FileNotFoundException e)
    {
    	htmlerrtyp = 1;
    	htmlerrtxt = e.getMessage();
    	rpterr();
     	return false;
    }
    catch(IOException e)
    {
    	htmlerrtyp = 2;
    	htmlerrtxt = e.getMessage();
  		rpterr();
  		return false;
    }
    isPrintOK = true;
    return true;
	}
	
  
	protected boolean open (String title)
	{
		// Error types 1 and 2 come from the inner open. Types 3 and 4 mark a failure while writing
		// the header.
		if(!open()) return false;
		try
		{
      htmlfile.write("<HTML>\n<HEAD>\n<TITLE>\n"+title+"\n</TITLE>\n</HEAD>\n<BODY>\n");
    }
    catch(FileNotFoundException e)
    {
    	htmlerrtyp = 3;
    	htmlerrtxt = e.getMessage();
    	rpterr();
    	return false;
    }
    catch(IOException e)
    {
    	htmlerrtyp = 4;
    	htmlerrtxt = e.getMessage();
   		rpterr();
   		return false;
    }
    isPrintOK = true;
    return true;
	}
	
	protected void rpterr()
	{
    JOptionPane.showMessageDialog(null, 
    	"There was a problem with the html report file"+"\n\n"
    	+"Error type: "+htmlerrtyp+"\n\n"
    	+"Message: "+htmlerrtxt, 
    	"HTML File Error",   
    	JOptionPane.ERROR_MESSAGE
    );		
	}
	
	protected boolean close()
	{
		// Appends the closing tags that match the header written by open(title), then closes the
		// writer.
		if(!isPrintOK) return false;

    try 
  	{                                            
      htmlfile.write("</BODY>\n</HTML>\n");
      htmlfile.close();
  	}
  	catch(Exception e)
  	{
  		htmlerrtyp = 5;
  		htmlerrtxt = e.getMessage();
  		rpterr();
  		return false;
  	}  	
  	return true;
	}
	
	protected boolean close(String title)
	{
		// Closes the file without writing the closing tags.
		if(!isPrintOK) return false;

    try 
  	{                                            
      htmlfile.close();
  	}
  	catch(Exception e)
  	{
  		htmlerrtyp = 5;
  		htmlerrtxt = e.getMessage();
  		rpterr();
  		return false;
  	}  	
  	return true;
	}

	protected boolean write(String text)
	{
		if(!isPrintOK) return false;
    try 
  	{                                            
      htmlfile.write(text);
  	}
  	catch(Exception e)
  	{
  		htmlerrtyp = 6;
  		htmlerrtxt = e.getMessage();
  		rpterr();
  		return false;
  	}  	
		return true;
	}
	
	/**
	 * htmlfl is assigned only in open, so this must follow an open call. Failures to launch the
	 * browser are ignored.
	 */
	protected void displayInBrowser()
	{
  	String url = "file://"+htmlfl.getAbsolutePath();
    try 
  	{                                                               						
  		BrowserLauncher.openURL(url);
  	}
  	catch (Exception e)
  	{}
	}
	
}
