/*
 * Sends XML requests to a remote server as URL-encoded HTTP POST form data, then reads and parses
 * the XML reply. A caller first builds the request with setRequestType, then runs doRequest,
 * either directly or through doRequestWithPopUp, whose modal dialog runs the request once it
 * opens. doRequest opens the connection with openURL, which leaves the response stream in
 * sourceIn, reads it with readallURL, keeps the text in requestRawResponse and parses it into
 * xmlresult. The result getters and updateLicense read that shared xmlresult. Status lines go to
 * whichever label or text area was registered last and also build up in errortext.
 */
package valnolia;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Instances hold per-request state in fields, so one request should run before the next one is set
 * up on the same object.
 */
public class ServerRequest {
    // Request Text (xml presets)
    String requesttype;
    /**
     * Holds the whole request element built by setRequestType, without the outer xml wrapper that
     * doRequest adds.
     */
    String requestNode="";

    // request packet (giant string)
    String requestPacket="";

    /**
     * Holds the decoded reply text; it stays empty until a request has been read through to the
     * end.
     */
    String requestRawResponse="";

    // full paths of the files holding the last sent packet and the last reply (commDebug only)
    String packetFullName="";
    /**
     * Both file paths are only set while Global.commDebug is on.
     */
    String replyFullName="";

    // xml parse of the requestRawResponse
    ParseXML xmlresult=null;

    // Error status flag from POST
    String lastErrorText="";
    /**
     * Starts at -1 and is reset to -1 by setRequestType; the request paths here only ever set it
     * to 1, and setError is the way to set any other value.
     */
    int errorState=-1; // 1=error
    public boolean verboseStatus=true;  // set to true, it writes a lot of extra junk to the status window.

    // URL and readers/writers
    URL sourceURL=null;
    HttpURLConnection sourceConnection=null;
    /**
     * Response stream opened by openURL and later consumed by readallURL or readURL, and closed by
     * readallURL or closeURL.
     */
    InputStream sourceIn=null;

    /**
     * Collects every status line written through updateLabel, each ending in CRLF, whatever the
     * display target.
     */
    String errortext="";

    // place to put all status messages
    JLabel jLabel_Status=null;
    Util_Clean_Text UCT_Status=null;
    /**
     * Rectangle that updateLabel repaints right away; it is shared by both display targets, so the
     * last setter wins.
     */
    int jLabx=0;
    int jLaby=0;
    int jLabw=0;
    int jLabh=0;

    /**
     * Start time of the request; doRequest passes it to the performance queue together with the
     * request type.
     */
    long reqStartTime=0;
    Data_User_Settings user; // set in constructor


    /**
     * Under commDebug the newest instance registers itself globally; the user settings come from a
     * shared instance that later parts read and update.
     */
    ServerRequest(){
        if (Global.commDebug){
            Global.serverRequest=this;
        }
        errorState=-1;
        user=Data_User_Settings.get_Pointer();
    }

    public String toString(){
        return "ServerRequest: "+lastErrorText;
    }

    /**
     * extraNode must not be null because equals is called on it; with "GetStatus" and an empty
     * extraNode the result is a request element with type, uemail and password attributes and no
     * child content.
     */
    void setRequestType(String requesttype,String extraNode){
        this.requesttype=requesttype;
        errorState=-1;
        // write request header
        requestNode="<request type=\""+this.requesttype+"\"\n";
        requestNode+="uemail=\""+ParseXML.makxmldatastr(user.user_Email)+"\"\n";
        requestNode+="password=\""+ParseXML.makxmldatastr(user.user_Password)+"\">\n";
        if(!extraNode.equals(""))
            requestNode+=extraNode;
        // write request footer
        requestNode+="</request>\n";
    }

    /**
     * Builds a self-closing UserBlock element from the user's profile, passing every value through
     * ParseXML.makxmldatastr before it goes into an attribute.
     */
    String getUserBlock(String cc){
        String sysinfo=P3Util.buildSysinfo();
        // write user block
        String ubd="<UserBlock cc=\""+ParseXML.makxmldatastr(cc)+"\" \n";
        ubd+="name=\""+ParseXML.makxmldatastr(user.user_Name)+"\" \n";
        ubd+="company=\""+ParseXML.makxmldatastr(user.user_Company)+"\" \n";
        ubd+="addr1=\""+ParseXML.makxmldatastr(user.user_Address1)+"\" \n";
        ubd+="addr2=\""+ParseXML.makxmldatastr(user.user_Address2)+"\" \n";
        ubd+="city=\""+ParseXML.makxmldatastr(user.user_City)+"\" \n";
        ubd+="state=\""+ParseXML.makxmldatastr(user.user_State)+"\" \n";
        ubd+="zip=\""+ParseXML.makxmldatastr(user.user_Zip)+"\" \n";
        ubd+="country=\""+ParseXML.makxmldatastr(user.user_Country)+"\" \n";
        ubd+="phone=\""+ParseXML.makxmldatastr(user.user_Phone)+"\" \n";
        ubd+="fax=\""+ParseXML.makxmldatastr(user.user_Fax)+"\" \n";
        ubd+="did=\""+ParseXML.makxmldatastr(user.dist_Code)+"\" \n";
        // The version attribute is the literal "3" joined to Global.p3eVersion and the sysinfo
        // string, with no separators.
        ubd+="version=\""+ParseXML.makxmldatastr("3"+Global.p3eVersion+sysinfo)+"\" \n";
        ubd+="installdate=\""+ParseXML.makxmldatastr(user.install_Date)+"\" \n";
        ubd+="installtime=\""+ParseXML.makxmldatastr(user.install_Time)+"\" \n";
        ubd+=" />\n";
        return ubd;
    }

    // used while performing the requests
    void setRequestLabel(JLabel jLabel_Status,int jLabx,int jLaby,int jLabw,int jLabh){
        this.jLabel_Status=jLabel_Status;
        this.jLabx=jLabx;
        this.jLaby=jLaby;
        this.jLabw=jLabw;
        this.jLabh=jLabh;
    }
    /**
     * Registers a text area to append to; updateLabel prefers a registered label, so this target
     * is used only while jLabel_Status is null.
     */
    void setRequestMsgArea(Util_Clean_Text UCT_Status,int jLabx,int jLaby,int jLabw,int jLabh){
        this.UCT_Status=UCT_Status;
        this.jLabx=jLabx;
        this.jLaby=jLaby;
        this.jLabw=jLabw;
        this.jLabh=jLabh;
    }

    /**
     * requesttype must already be set by setRequestType, otherwise the first equals call throws;
     * returns false on an unknown type, a failed connection or a failed read, and true once a
     * reply has been read, whether or not it parsed.
     */
    public boolean doRequest(){
    boolean resultb;
    reqStartTime=P3PerformanceQueue.getCurrentTime();
            // setup a "progress" indicator
            if(verboseStatus){
                // Registration requests are announced with a friendlier name than their internal
                // type.
                if(requesttype.equals("PreRegistered")){
                     updateLabel("Sending Registration Request");
                }else{
                    updateLabel("Sending "+requesttype+" Request");
                }
            }
            // Writes the exact wrapped XML before it is URL-encoded, so the file shows what the
            // server decodes.
            if(Global.commDebug){
                packetFullName=writePacketFile("sentpacket.xml","<xml>"+requestNode+"</xml>");
            }
            // run the request
            if(requesttype.equals("EmailPsw")){
                resultb=openURL("request="+urlEncode("<xml>"+requestNode+"</xml>"));
                if(!resultb){
                    return false;
                }
            }else if(requesttype.equals("LicenseUpdate")){
                resultb=openURL("request="+urlEncode("<xml>"+requestNode+"</xml>"));
                if(!resultb){
                    return false;
                }
            }else if(requesttype.equals("plain")){
                resultb=openURL("request="+urlEncode("<xml>"+requestNode+"</xml>"));
                if(!resultb){
                    return false;
                }
            }else if(requesttype.equals("UserUpdate")){
                resultb=openURL("request="+urlEncode("<xml>"+requestNode+"</xml>"));
                if(!resultb){
                    return false;
                }
            }else if(requesttype.equals("GetStatus")){
                resultb=openURL("request="+urlEncode("<xml>"+requestNode+"</xml>"));
                if(!resultb){
                    return false;
                }

            }else if(requesttype.equals("RFQ")){
                resultb=openURL("request="+urlEncode("<xml>"+requestNode+"</xml>"));
                if(!resultb){
                    return false;
                }
            }else if(requesttype.equals("Award")){
                resultb=openURL("request="+urlEncode("<xml>"+requestNode+"</xml>"));
                if(!resultb){
                    return false;
                }
            }else if(requesttype.equals("Decline")){
                resultb=openURL("request="+urlEncode("<xml>"+requestNode+"</xml>"));
                if(!resultb){
                    return false;
                }
            }else if(requesttype.equals("Reminder")){
                resultb=openURL("request="+urlEncode("<xml>"+requestNode+"</xml>"));
                if(!resultb){
                    return false;
                }
            }else if(requesttype.equals("Order")){
                resultb=openURL("request="+urlEncode("<xml>"+requestNode+"</xml>"));
                if(!resultb){
                    return false;
                }
            }else if(requesttype.equals("GeneralEmail")){
                resultb=openURL("request="+urlEncode("<xml>"+requestNode+"</xml>"));
                if(!resultb){
                    return false;
                }
            }
            else if(requesttype.equals("FetchPrices")){
                resultb=openURL("request="+urlEncode("<xml>"+requestNode+"</xml>"));
                if(!resultb){
                    return false;
                }
            }
            else if(requesttype.equals("FetchReset")){
                resultb=openURL("request="+urlEncode("<xml>"+requestNode+"</xml>"));
                if(!resultb){
                    return false;
                }
            }else if(requesttype.equals("PreRegistered")){
                resultb=openURL("request="+urlEncode("<xml>"+requestNode+"</xml>"));
                if(!resultb){
                    return false;
                }
            }else if(requesttype.equals("requestTYPE")){
                resultb=openURL("request="+urlEncode("<xml>"+requestNode+"</xml>"));
                if(!resultb){
                    return false;
                }
            }else if(requesttype.equals("requestTYPE")){
                resultb=openURL("request="+urlEncode("<xml>"+requestNode+"</xml>"));
                if(!resultb){
                    return false;
                }
            }else{
                // Unknown types never reach the network; the message is put in lastErrorText first
                // because the no-argument updateLabel displays that field.
                errorState=1;
                lastErrorText="Unknown Request Type";
                updateLabel();
                return false;
            }
            // A null here means the read failed and readallURL has already shown the IO error.
            String resp=readallURL();
            if(resp==null){
                errorState=1;
                return false;
            }
            requestRawResponse=resp;
            if(Global.commDebug){
                replyFullName=writePacketFile("rcvdpacket.xml",requestRawResponse);
            }
            // interpret result
            getRequestxmlResult();
            // Parsing happens before the timing is recorded, so the measured time includes parsing
            // the reply.
            Global.serverRequestPerfQueue.additem(requesttype,reqStartTime);
            return true;
    }

    // writes a packet to the named file in the working directory and returns the file's full path
    String writePacketFile(String name,String packet){
        // The file is written in the JVM working directory and is overwritten on each request.
        File f=new File(System.getProperty("user.dir"),name);
        try{
            FileWriter fw=new FileWriter(f);
            try{
                fw.write(packet);
            }finally{
                fw.close();
            }
        }catch(IOException e){
            updateLabel("Error writing "+name+":\n  "+e.getMessage());
        }
        // The path is returned even if the write failed; the failure only shows up as a status
        // message.
        return f.getAbsolutePath();
    }

    /**
     * Blocks until the dialog is closed because it is modal; the request itself runs from the
     * dialog's windowOpened handler, and its outcome comes back through commresult.
     */
    public boolean doRequestWithPopUp(String titletext,String requesttype,String extraNode,String errString,String errCode,boolean timeflag){
        setRequestType(requesttype,extraNode);
        progressPopUp ppu=new progressPopUp(this,titletext,errString,errCode,timeflag);
        ppu.setModal(true);
        ppu.setVisible(true);
        return ppu.commresult;
    }


    public String getRequestRawResult(){
        return requestRawResponse;
    }

    /**
     * Parses requestRawResponse again on every call and replaces xmlresult; on a parse failure
     * xmlresult is cleared so that later getters try once more.
     */
    public ParseXML getRequestxmlResult(){
        xmlresult=new ParseXML();
        xmlresult.parseprep(requestRawResponse);
        boolean parseres=xmlresult.parse();
        if(!parseres){
            xmlresult=null;
            return null;
        }else{
            return xmlresult;
        }
    }
    /**
     * Returns the code attribute of the first result node, an empty string if there is no result
     * node, or a fixed error message if the reply cannot be parsed.
     */
    public String getRequestResultCode(){
        if(xmlresult==null){
            xmlresult=getRequestxmlResult();
            if(xmlresult==null){
                return "Error parsing returned XML response";
            }
        }
        // Only the first result node counts; any later ones are ignored.
        ParseXML rnode=xmlresult.findFirst("result");
        if(rnode==null){
            return "";
        }
        String retc=rnode.getNodeParm("code");
        return retc;
    }

    /**
     * On a parse failure the raw reply is added to the message, so the user sees what the server
     * actually sent.
     */
    public String getRequestResultString(){
        if(xmlresult==null){
            xmlresult=getRequestxmlResult();
            if(xmlresult==null){
                return "Error parsing returned XML response\n"+requestRawResponse;
            }
        }
        ParseXML rnode=xmlresult.findFirst("result");
        if(rnode==null){
            return "";
        }
        String retc=rnode.getNodeParm("msg");
        return retc;

    }


    /**
     * Copies the license data from the reply into the user settings' temporary fields; returns
     * false with lastErrorText set when parsing fails or no license node exists.
     */
    public boolean updateLicense(){
        if(xmlresult==null){
            xmlresult=getRequestxmlResult();
            if(xmlresult==null){
                lastErrorText="Error parsing returned XML response";
                return false;
            }
        }
        ParseXML lnode=xmlresult.findFirst("license");
        if(lnode==null){
            lastErrorText="License not updated. "+getRequestResultString();
            return false;
        }
        // regnewuserflag
        user.regnewuserflag=lnode.getNodeParm("isnewreg");

        // Goes from the license node's sub link along next links; names it does not handle are
        // skipped, and a repeated name overwrites the earlier value.
        ParseXML cnode=lnode.sub;
        while(cnode!=null){
            if(cnode.nodeName.equals("uemail"))user.user_Email=cnode.getNodeParm("v");
            if(cnode.nodeName.equals("custid"))user.custidtemp=cnode.getNodeParm("v");
            if(cnode.nodeName.equals("sponsorid"))user.dist_Codetemp=cnode.getNodeParm("v");
            if(cnode.nodeName.equals("sponsorname"))user.dist_Nametemp=cnode.getNodeParm("v");
            if(cnode.nodeName.equals("sponsorweb")){
                user.dist_URLtemp=cnode.getNodeParm("v");
                // The match ignores case, so "none" or "NONE" both become an empty sponsor URL.
                if(user.dist_URLtemp.equalsIgnoreCase("none")){
                    user.dist_URLtemp="";
                }
            }
            if(cnode.nodeName.equals("URLs")){
                user.comm_URLtemp=cnode.getNodeParm("c");
                user.license_URLtemp=cnode.getNodeParm("l");
                user.script_URLtemp=cnode.getNodeParm("s");
            }
            if(cnode.nodeName.equals("basiclic"))user.basic_Licensetemp=cnode.getNodeParm("v");
            if(cnode.nodeName.equals("dateinstalled"))user.install_Datetemp=cnode.getNodeParm("v");
            if(cnode.nodeName.equals("demoexpdate"))user.demo_Expirestemp=cnode.getNodeParm("v");
            if(cnode.nodeName.equals("supportflag"))user.support_Flagtemp=cnode.getNodeParm("v");
            if(cnode.nodeName.equals("supportexpdate"))user.support_Expirestemp=cnode.getNodeParm("v");
            if(cnode.nodeName.equals("netlicenseflag"))user.network_Licensetemp=cnode.getNodeParm("v");
            if(cnode.nodeName.equals("netinstall"))user.net_Install_datetemp=cnode.getNodeParm("v");
            if(cnode.nodeName.equals("OfficialUpdateDate"))user.webversion=cnode.getNodeParm("v");
            cnode=cnode.next;
        }
        // The result is true whether or not UserInfo is present, so reaching this point means the
        // license fields were taken.
        ParseXML uinode=xmlresult.findFirst("UserInfo");
        if(uinode==null){
            return true;
        }
        return true;
    }

    /**
     * paintImmediately repaints on the calling thread, so messages appear even while a long
     * request is keeping the event thread busy.
     */
    public void updateLabel(){
        if(jLabel_Status!=null){
            jLabel_Status.setText(lastErrorText);
            jLabel_Status.paintImmediately(jLabx,jLaby,jLabw,jLabh);
        }else if(UCT_Status!=null){
            UCT_Status.append(lastErrorText+"\r\n");
            UCT_Status.paintImmediately(jLabx,jLaby,jLabw,jLabh);
        }
        // The message is added to errortext even when no display target is registered.
        errortext+=lastErrorText+"\r\n";
    }
    /**
     * Same as the no-argument form, but shows the given text and leaves lastErrorText unchanged.
     */
    public void updateLabel(String ustr){
        if(jLabel_Status!=null){
            jLabel_Status.setText(ustr);
            jLabel_Status.paintImmediately(jLabx,jLaby,jLabw,jLabh);
        }else if(UCT_Status!=null){
            UCT_Status.append(ustr+"\r\n");
            UCT_Status.paintImmediately(jLabx,jLaby,jLabw,jLabh);
        }
        errortext+=ustr+"\r\n";
    }

    /**
     * Reports "No Error" only when errorState is exactly 0; the default -1 returns lastErrorText,
     * which may be empty.
     */
    public String getErrorText(){
        if(errorState==0){
            return "No Error";
        }
        return lastErrorText;
    }
    /**
     * Assigns the given state as it is, including 0.
     */
    public void setError(int errorState){
        if(errorState==0){
            this.errorState=0;
        }
        this.errorState=errorState;
    }

    /**
     * Returns true with sourceIn open on the response; any failure sets errorState to 1, shows the
     * exception message and returns false.
     */
    public boolean openURL(String formdata){
        // set up the authenticator
        Global.p3authenticator.p3init();
        // The proxy is set through JVM-wide system properties, so it also affects other HTTP
        // connections made afterwards in the same process.
        if(user.use_Proxy_Settings){
            Properties systemProperties =System.getProperties();
            if(verboseStatus){
                updateLabel("Proxy: "+user.proxy_Host);
            }
            systemProperties.setProperty("http.proxyHost",user.proxy_Host);
            if(verboseStatus){
                updateLabel("Proxy: "+user.proxy_Port);
            }
            systemProperties.setProperty("http.proxyPort",user.proxy_Port+"");
        }

        try{
            if(verboseStatus){
                updateLabel("Looking for Server\n "+user.getComURL());
            }
            // A malformed URL from the settings ends up in this catch.
            sourceURL=new URL(user.getComURL());
        }catch(Exception e){
            errorState=1;
            updateLabel("Error "+e.getMessage());
            return false;
        }

        // Open the connection
        try{
            if(verboseStatus){
                updateLabel("Opening connection");
            }

            sourceConnection=(HttpURLConnection)sourceURL.openConnection();
        }catch(IOException e){
            // ProtocolException can also be caught and handled here
            errorState=1;
            updateLabel("Error opening connection:\n  "+e.getMessage());
            return false;
        }

        // Set up connection parms: POST and given
        sourceConnection.setRequestProperty("User-Agent","ValnoLia/1.0");
        // Output and the POST method must be set before getOutputStream is called, since the body
        // cannot be written afterwards.
        sourceConnection.setDoOutput(true);
        if(verboseStatus){
            updateLabel("Sending request to the server");
        }
        try{
            sourceConnection.setRequestMethod("POST");
        }catch(ProtocolException e){
            errorState=1;
            updateLabel("Error sending request:\n  "+e.getMessage());
            return false;
        }
        sourceConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");

        // Send out the formdata
        try{
            // Post to script
            PrintWriter out=new PrintWriter(sourceConnection.getOutputStream());
            // Adds an extra j=j field after the form data; with formdata "request=X" the body is
            // "request=X&j=j" followed by a line separator from println.
            out.println(formdata+"&j=j");
            out.close();
            if(verboseStatus){
                updateLabel("Looking for response");
            }
            // getInputStream waits for the server's reply and throws IOException for HTTP error
            // statuses, which lands in the catch below.
            sourceIn=sourceConnection.getInputStream();

        }catch(IOException e){
            errorState=1;
            updateLabel("Error receiving server reply:\n  "+e.getMessage());
            return false;
        }
        return true;
    }

    // read in the entire stream from the URL
    private String readallURL(){
    // One-byte buffer: each byte read becomes its own one-character String before it is appended.
    byte[] bu=new byte[1];
    StringBuffer sbufi=new StringBuffer();
    BufferedInputStream inb;
    int i;
        try{
            inb=new BufferedInputStream(sourceIn);
            try{
                // Reads until end of stream, so the whole reply is held in memory before any
                // parsing.
                while((i=inb.read())!=-1){
                    bu[0]=(byte)i;
                    sbufi.append(new String(bu));
                }
            }finally{
                inb.close();
            }
            if(verboseStatus){
                updateLabel("Received server response");
            }
            // The accumulated text goes through P3Util.convert_from_net_safe_text before it is
            // returned and stored.
            return P3Util.convert_from_net_safe_text(sbufi.toString());
        }catch(IOException e){
                updateLabel("Error receiving server response:\n  "+e.getMessage());
            return null;
        }
    }

    /**
     * Reads through the byte version into a scratch array, then widens each decoded byte into buf
     * starting at offset; a result below 1 is passed on unchanged.
     */
    public int readURL(char buf[],int offset,int len) throws IOException{
    byte bbuf[];
    int ri;
    int i;

        bbuf=new byte[len];
        ri=readURL(bbuf,0,len);
        if(ri<1){
            return ri;
        }
        for(i=0;i<ri;i++){
            buf[offset+i]=(char)bbuf[i];
        }
        return ri;
    }

    // reads up to len bytes, decoding %XX escapes
    public int readURL(byte buf[],int offset,int len) throws IOException{
    // Returns the number of bytes stored; -1 means end of stream was reached before any byte was
    // stored.
    int i;
    int c=0;
    int ch;
    int cl;
    int chc;
    int clc;
        for(i=0;i<len;i++){
            c=sourceIn.read();
            if(c==-1){
                break;
            }else if(c=='%'){
                ch=sourceIn.read();
                if(ch==-1){
                    return i;
                }
                cl=sourceIn.read();
                if(cl==-1){
                    return i;
                }

                // A hex digit above '9' has 9 added to its low nibble; for "%4F", '4' gives 0x40
                // and 'F' (0x46) gives 6+9=15, so the stored byte is 0x4F, and lowercase 'f' gives
                // the same.
                if(ch>0x39){
                    chc=((ch&0x0f)+9)<<4;
                }else{
                    chc=((ch&0x0f))<<4;
                }
                if(cl>0x39){
                    clc=(cl&0x0f)+9;
                }else{
                    clc=cl&0x0f;
                }
                buf[offset+i]=(byte)(chc|clc);
            }else{
                buf[offset+i]=(byte)c;
            }
        }
        // End of stream with nothing stored is reported as -1, so callers can tell it apart from a
        // short read.
        if(c==-1 && i==0){
            return -1;
        }
        return i;
    }


    /**
     * Closes only the response stream; on failure the IO message goes into lastErrorText and is
     * shown.
     */
    public boolean closeURL(){
        try{
            if(verboseStatus){
                updateLabel("Closing connection");
            }
            sourceIn.close();
        }catch(IOException e){
            lastErrorText=e.getMessage();
            updateLabel();
            return false;
        }
        return true;
    }

    /**
     * Uses the single-argument URLEncoder.encode, which encodes with the platform default charset.
     */
    public static String urlEncode(String txt){
        return URLEncoder.encode(txt);
    }

    /**
     * Modal progress window that runs the owning request when it opens, shows its status lines,
     * then shows a Close button.
     */
    public static class progressPopUp extends JDialog {
    JLabel jLabelFB=new JLabel();
    Util_Clean_Text lupdcommrslt=new Util_Clean_Text();
    JScrollPane jScrollPane_lupdcommrslt = new JScrollPane();
    JButton jButtClose = new JButton();
    boolean commresult=false;
    JDialog ourdialog=null;
    String errString="";
    String errCode="";
    boolean timeflag=true;

    public progressPopUp(final ServerRequest dad,String title,String errString,String errCode,boolean timeflag){
        // Modal to the main frame, so doRequestWithPopUp's setVisible call blocks until this
        // dialog is disposed.
        super(Global.mainFrameHome,true);
        // The field is always null at this point, so ourdialog becomes this dialog and the
        // listeners can reach it.
        if(ourdialog==null) {
            ourdialog=this;
        }
        this.errString=errString;
        this.errCode=errCode;
        this.timeflag=timeflag;

        this.setLocation(new Point(0, 0));
        this.setTitle(title);
        this.setSize(new Dimension(431, 257));
        // A null layout means every child is placed by the explicit locations and sizes below.
        this.getContentPane().setLayout(null);

        lupdcommrslt.setLineWrap(true);
        lupdcommrslt.setWrapStyleWord(true);
        lupdcommrslt.setMargin(new Insets(2,2,2,2));
        lupdcommrslt.setVisible(true);
        lupdcommrslt.setEditable(false);
        lupdcommrslt.setTabSize(5);
        lupdcommrslt.setOpaque(false);
        lupdcommrslt.setText("");
        lupdcommrslt.setFont(new java.awt.Font("Dialog", Font.BOLD, 12));


        jScrollPane_lupdcommrslt.setLocation(new Point(10, 60));
        jScrollPane_lupdcommrslt.setSize(new Dimension(406, 140));
        jScrollPane_lupdcommrslt.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jScrollPane_lupdcommrslt.setVisible(true);
        jScrollPane_lupdcommrslt.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane_lupdcommrslt.getViewport().add(lupdcommrslt);
        this.getContentPane().add(jScrollPane_lupdcommrslt);
        // Sends the request's status output into this dialog's text area; 406 by 140 matches the
        // scroll pane's size.
        dad.setRequestMsgArea(lupdcommrslt,0,0,406,140);

        jLabelFB.setLocation(new Point(10, 10));
        jLabelFB.setSize(new Dimension(200, 40));
        jLabelFB.setVisible(true);
        jLabelFB.setText(title);
        jLabelFB.setFont(new java.awt.Font("Dialog", Font.BOLD, 14));
        this.getContentPane().add(jLabelFB);
        // Hidden until the request finishes, so the user cannot close the dialog through it while
        // the request is running.
        jButtClose.setVisible(false);
        jButtClose.setSize(new Dimension(80, 40));
        jButtClose.setText("Close");
        jButtClose.setLocation(new Point(335, 10));
        this.getContentPane().add(jButtClose);
        this.setResizable(false);
        this.setLocationRelativeTo(Global.mainFrameHome);

        this.addWindowListener(new WindowAdapter() {
            // when this window first opens (after the box is drawn)
            public void windowOpened(WindowEvent e) {
                // Blank out display while working
                ourdialog.update(ourdialog.getGraphics());

                // start the actual sending of the request from this opened state
                commresult=dad.doRequest();
                // On failure the caller's errString comes first, then the close prompt; on success
                // the server's msg is shown in upper case.
                if(!commresult){
                    dad.updateLabel(errString+"Click the Close button when done viewing.\n");
                }else{
                    dad.updateLabel("\n"+dad.getRequestResultString().toUpperCase()+"\n");
                    // tell if the custom error message for this package should be shown
                    if(!dad.getRequestResultCode().equals(errCode)){
                        dad.updateLabel(errString);
                    }
                    // show time as requested
                    if(timeflag){
                        dad.updateLabel("Response time: "+Global.serverRequestPerfQueue.getLastTime()+" ms");
                    }
                    dad.updateLabel("Click the \"Close\" button when done viewing.\n");
                }
                // Show the close button
                jButtClose.setVisible(true);
            }
            // end of windowOpened method

            // when this window is closed by the user (upper right [X])
            public void windowClosing(WindowEvent e){
                setVisible(false); //you can't see me!
                dispose(); // release the dialog
            }
        });

        // Closing through the button hides and disposes the dialog, which lets the blocked
        // doRequestWithPopUp return commresult.
        jButtClose.addMouseListener(new MouseAdapter() {
            // when the close button is clicked
            public void mouseClicked(MouseEvent e){
                ourdialog.setVisible(false); //you can't see me!
                ourdialog.dispose(); // release the dialog
            }
        });
    }

    }

}
