/*
 * Builds an email request as a tree of XML nodes and submits it through the inherited request
 * methods. The setters, the image and attachment methods and setOrder all write into the one root
 * node eB, and send serializes that tree as the payload of a "GeneralEmail" request. Anything that
 * should be in the message must therefore be added before send is called. sendWithPopup opens a
 * modal dialog whose window-opened handler runs the send and shows its messages. The dialog stores
 * the outcome, and sendWithPopup returns it once the dialog closes.
 */
package valnolia;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class SendEmail extends ServerRequest {

	/**
	 * Root "EmailBlock" node that holds every email parameter; send reads it as it stands at that
	 * moment.
	 */
	ParseXML eB = new ParseXML();
	/**
	 * Back-reference to this object, used by the dialog's window listener to call send.
	 */
	SendEmail ourinstance = null;

	public final static String attachmentsList = "Attachments";
	public final static String attachNodeName = "attachfile";
	public final static String attachNodeFn = "attname";
	public final static String attachNodeData = "attach";

	// name of the image the email carries, for <IMG SRC="cid:..."> in the HTML
	String htmlimgname = "";
	
	/**
	 * Seeds defaults so the main keys exist even if no setter is called: empty addresses, subject
	 * and bodies, Envelope "Y" and returnack "N".
	 */
	public SendEmail() {

      eB.nodeName = "EmailBlock";
      eB.setNodeParm("to","");
      eB.setNodeParm("from","");
      eB.setNodeParm("cc","");
      eB.setNodeParm("subject","");
      eB.setNodeParm("Envelope","Y");
      eB.setNodeParm("html","");
      eB.setNodeParm("text","");
      eB.setNodeParm("returnack","N");
      
      ourinstance = this;

	}
	
   void setTo(String to_){eB.setNodeParm("to",to_);}
   void setFrom(String from_){eB.setNodeParm("from",from_);}
   void setCc(String cc_){eB.setNodeParm("cc",cc_);}
   void setSubject(String sub_){eB.setNodeParm("subject",sub_);}
   void setSender(String sen_){eB.setNodeParm("sender",sen_);}
   /**
    * The receipt flag is stored as the strings "Y" or "N", not as a boolean.
    */
   void setReturnReceipt(boolean rtrn_){if(rtrn_)eB.setNodeParm("returnack","Y"); else eB.setNodeParm("returnack","N");}
   void setExtraHeaders(String ahdr_){eB.setNodeParm("AddHeaders",ahdr_);}

   /**
    * Adds an "Order" child built from the job's winning bid plus its order price and quantity.
    * Each call appends another Order node.
    */
   void setOrder(Job_Record_Data job_obj){
	   
	   Job_Record_Data.Bidder_Subrecord winBid = job_obj.getWinningBidRecord();
	   
	   ParseXML ch0 = new ParseXML();
	   ch0.nodeName="Order";
	   // Precondition: targetname needs at least eight characters, or substring throws
	   // StringIndexOutOfBoundsException.
	   ch0.setNodeParm("jobid",job_obj.targetname.substring(0,8));
	   ch0.setNodeParm("company",winBid.BDNAME.Data0);
	   ch0.setNodeParm("email",winBid.BDEMAIL.Data0);
	   ch0.setNodeParm("amount",job_obj.job_Record.ORDPRICE.Data0);
	   ch0.setNodeParm("quantity",job_obj.job_Record.ORDQUANT.Data0);
	   eB.addSubNode(ch0);
	   
   }

   /**
    * Stored as "mx" with value "Y" or "N".
    */
   void setBigBrother(boolean to_){if(to_)eB.setNodeParm("mx","Y"); else eB.setNodeParm("mx","N");}
   /**
    * Only "Y", "N", "T" or "B" are accepted. Any other value, e.g. "X", is silently ignored and
    * the previous Envelope stays.
    */
   void setEnvelope(String env_){if(env_.equals("Y") || env_.equals("N") || env_.equals("T") || env_.equals("B"))eB.setNodeParm("Envelope",env_);}
   void setHTMLcontent(String cont_){eB.setNodeParm("html",cont_);}
   void setTextContent(String cont_){eB.setNodeParm("text",cont_);}

   /**
    * Reads the whole image file into memory, Base64-encodes it and adds it as an "Image" child
    * with name and type. An empty name returns true and does nothing. Open or read failures return
    * false and add nothing.
    */
   boolean addHTMLImage(String imgname_, String imgtype_, String imgpath_){
       	
       if(imgname_.equals(""))return(true);
       byte b0[];

        try {
        	
         RandomAccessFile raf = new RandomAccessFile(imgpath_,"r");
         try {
         long lraf = raf.length();
         raf.seek(0);
         // The array is sized from the file length, so the entire file is loaded in one read.
         b0 = new byte[(int) lraf];
         raf.readFully(b0);
         } finally {
         raf.close();
         }
	        	
        }catch(FileNotFoundException fnfe){
       	 
        	return(false);

        }catch(IOException io){
       	 
       	 return(false);
       	 
        }

        Base64.encodeBytes(b0, true);
        
        ParseXML ch0 = new ParseXML();
        ch0.nodeName="Image";
        ch0.setNodeParm("name",imgname_);
        ch0.setNodeParm("type",imgtype_);
        ch0.dataValue=Base64.encodeBytes(b0, true);

        // Only the first image is kept and recorded in htmlimgname. A later call still reads the
        // file and returns true, but it leaves the existing Image node unchanged.
        if(eB.findFirst("Image")==null){
        	
        	eB.addSubNode(ch0);
        	htmlimgname=imgname_;
        	
        }else{
        	
        	// an existing image is left in place
        	ParseXML existingImg = ch0;
        	
        }

        return(true);
       	
   }
   
//=========================================================
 //   Attachment handling.
//=======================================================

	   public ParseXML getAttachmentsList(){
		   // Creates the "Attachments" container lazily on first use. Later calls find and reuse
		   // that node instead of adding another.
		   ParseXML attachments = eB.findFirst(attachmentsList);
		   if(attachments==null){
			   attachments = new ParseXML();
			   attachments.nodeName=attachmentsList;
			   eB.addSubNode(attachments);
		   }
		   return(attachments);
	   }
	   
	   // Supports addition of multiple attachments within a nested list.
	   public void addAttachmentNodes(ParseXML attachment_){
		   // Caller-built nodes are appended as they are, with no encoding applied.
		   getAttachmentsList().addSubNode(attachment_);
	   }

	   // Source file will be encoded.
	   // returns false if the file cannot be read.
	   boolean addAttachment(String attname_,String attpath_ ){
	       	
	       // An empty name returns true and adds nothing. Each successful call appends a new
	       // "attachfile" node, so attaching the same file twice yields two entries.
	       if(attname_.equals(""))return(true);
	       byte b0[];

         try {
        	
	          RandomAccessFile raf = new RandomAccessFile(attpath_,"r");
	          try {
	          long lraf = raf.length();
	          raf.seek(0);
	          b0 = new byte[(int) lraf];
	          raf.readFully(b0);
	          } finally {
	          raf.close();
	          }
		        	
	        }catch(FileNotFoundException fnfe){
	       	 
	        	return(false);

	        }catch(IOException io){
	       	 
	       	 return(false);
	       	 
	        }

	        Base64.encodeBytes(b0, true);
	        
	        ParseXML ch0 = new ParseXML();
	        ch0.nodeName=attachNodeName;
	        ch0.setNodeParm(attachNodeFn,attname_);
	        ch0.setNodeParm(attachNodeData,Base64.encodeBytes(b0, true));
	        // Each attachment node carries attname and the Base64 text in attach, placed under the
	        // shared Attachments node.
	        getAttachmentsList().addSubNode(ch0);

	        return(true);
	       	
	   }
   
   boolean send(){

      // The whole tree is serialized with getXML("") and becomes the body of a "GeneralEmail"
      // request.
      setRequestType("GeneralEmail",eB.getXML(""));    
      // The request's result string goes to updateLabel on success and on failure alike; only the
      // return value differs.
      if(doRequest()){updateLabel(getRequestResultString()); return(true);} else {updateLabel(getRequestResultString());}
      
      return(false);
    	   
   }
//================================================================================   
   boolean sendWithPopup(String subject_){
	   
      // The dialog performs the send itself. Because it is modal, setVisible blocks until the
      // dialog is closed, so commresult already holds the send outcome when it is read.
      commDialog cm = new commDialog(this,subject_);

      cm.setModal(true);
      cm.setVisible(true);
           
      return(cm.commresult);

   }

   /**
    * Modal progress window that runs the send of the given SendEmail when opened and shows request
    * messages in a scrolling text area.
    */
   public static class commDialog extends JDialog {
      
      final SendEmail sendEmail;
      JLabel jLabelMsg;
      Util_Clean_Text lupdcommrslt;
      JScrollPane jScrollPane_lupdcommrslt;
      JButton jButton_close;
      /**
       * Stays false unless the send run by windowOpened returns true.
       */
      boolean commresult=false;
      JDialog ourdialog=null;

      public commDialog(SendEmail sobj,String subject_){
         
         super();
         
         sendEmail = sobj;
         jLabelMsg = new JLabel();
         lupdcommrslt = new Util_Clean_Text();
         jScrollPane_lupdcommrslt = new JScrollPane();
         jButton_close = new JButton();
         ourdialog=this;

         this.setLocation(new Point(0,0));
         this.setTitle(subject_);
         this.setSize(new Dimension(431, 257));
         this.getContentPane().setLayout(null);

	      lupdcommrslt.setLineWrap(true);
	      lupdcommrslt.setWrapStyleWord(true);
	      lupdcommrslt.setVisible(true);		  
	      lupdcommrslt.setEditable(false);
	      lupdcommrslt.setTabSize(5);
	      lupdcommrslt.setOpaque(false);
	      lupdcommrslt.setText("");
	      lupdcommrslt.setFont(new Font("Dialog",Font.BOLD,14));
	         
	      this.jScrollPane_lupdcommrslt.setLocation(new Point(10, 60));
	      this.jScrollPane_lupdcommrslt.setSize(new Dimension(406,140));
	      this.jScrollPane_lupdcommrslt.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
	      this.jScrollPane_lupdcommrslt.setVisible(true);
	      this.jScrollPane_lupdcommrslt.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
	      this.jScrollPane_lupdcommrslt.getViewport().add(lupdcommrslt);
		      
	      this.getContentPane().add(this.jScrollPane_lupdcommrslt);

	      // Hands the text area and its bounds to the request object so request messages appear
	      // inside this dialog.
	      sendEmail.setRequestMsgArea(this.lupdcommrslt,0,0,406,140);
	      
	      this.jLabelMsg.setLocation(new Point(10, 10));
	      this.jLabelMsg.setSize(new Dimension(200, 20));
	      this.jLabelMsg.setVisible(true);
	      this.jLabelMsg.setText("Messages");
	      this.jLabelMsg.setFont(new Font("Dialog", Font.BOLD, 12));
	      this.getContentPane().add(this.jLabelMsg);
	      
	      // Pressing the "Messages" label opens a modal GeneralTest_Dialog over the main frame.
	      this.jLabelMsg.addMouseListener(new java.awt.event.MouseAdapter(){public void mousePressed(MouseEvent mse){
	    	  GeneralTest_Dialog gt = new GeneralTest_Dialog(Global.mainFrameHome,true,true);
	    	  gt.setModal(true);
	    	  gt.setVisible(true);
	      }});

	      // The Close button stays hidden until windowOpened has finished the send.
	      this.jButton_close.setVisible(false);
	      this.jButton_close.setSize(new Dimension(80, 40));
	      this.jButton_close.setText("Close");
	      this.jButton_close.setLocation(new Point(335, 10));

	      this.getContentPane().add(jButton_close);

         this.setResizable(false);
         
         //center the window
         this.setLocationRelativeTo(Global.mainFrameHome);

         this.addWindowListener(new java.awt.event.WindowAdapter(){

            public void windowOpened(WindowEvent wndevt){
                  
                // Forces a paint before the blocking send. The send runs inside this event
                // handler, and without the paint the dialog could stay blank until it finishes.
                ourdialog.update(ourdialog.getGraphics());
                commresult=sendEmail.ourinstance.send();
                jButton_close.setVisible(true);

            } 

             // Closing from the window frame hides and disposes the dialog, which ends the modal
             // block in sendWithPopup.
             public void windowClosing(WindowEvent wndevt){
	          ourdialog.setVisible(false);
	          ourdialog.dispose();
             }

         });
         
         jButton_close.addMouseListener(new java.awt.event.MouseAdapter(){
             // The Close button does the same hide-and-dispose as the window-closing handler.
             public void mouseClicked(MouseEvent mevt){
               ourdialog.setVisible(false);
               ourdialog.dispose();
               }
         });

      }
      
   }
//================================================================================   

}
