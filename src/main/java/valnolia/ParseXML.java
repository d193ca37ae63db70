/*
 * Parses a text or byte buffer of XML-like markup into a tree of ParseXML nodes, and writes such
 * trees back out as escaped markup, indented markup or plain text. Each node holds a tag name, a
 * text value, paired attribute lists, a first-child link (sub) and a next-sibling link (next).
 * Parsing runs on static cursor state, so a parseprep method must first take the single permit of
 * the shared semaphore and load the buffer. parse is then called on that same node, and its
 * top-level call releases the permit when it finishes. Nested elements are read by recursive parse
 * calls on fresh nodes sharing the cursor, while the other methods search, count, edit, reorder
 * and clone nodes by walking sub and next links.
 */
package valnolia;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class ParseXML
{
/**
 * One permit shared by every instance; it serializes parses because the cursor fields below are
 * static and a second parse would move the same bufptr.
 */
static P3Semaphore insync=null;
/////////////////////////////////////////////////////////////////////////////////
static int bufptr;
/**
 * Static parse cursor: xmlstr is the buffer with a '\0' appended at index buflng, bufptr the
 * current offset, and token the last token read by getnxttoken; every nested parse call shares
 * them.
 */
static int buflng;
static String xmlstr;
static String token;
/**
 * Set by the two-argument parseprep and cleared by relsemi4 when the root parse ends; while true,
 * text inside P3IndexListData elements keeps its entities.
 */
public static boolean isP3IndexListData = false;
/////////////////////////////////////////////////////////////////////////////////
public boolean badflag = false;
/**
 * Tag name; an empty name makes the getXML methods write nothing for this node or for the peers
 * after it.
 */
public String nodeName;
public String dataValue;
/**
 * next links to the following sibling and sub to the first child, so a child list is the chain
 * sub, sub.next, sub.next.next and so on.
 */
public ParseXML next;
public ParseXML sub;
/**
 * Attribute names and values in parallel vectors, index i of one pairing with index i of the
 * other; both stay null until the first attribute is added.
 */
public Vector parmname;
public Vector parmvalue;
/**
 * isQB is set when a QBXML element is parsed and is copied to its child nodes; while isQBData is
 * true, getnxtchar returns newlines in text instead of skipping them.
 */
public boolean isQB = false;
public boolean isQBData = false;
//////////////////////////////////////////////////////////////////////////////////
protected ParseXML()
{
	// Creates the shared semaphore on first construction; the class lock keeps two first
	// constructions from making two semaphores.
	checksetsemaphore();
	nodeName = "";
	dataValue = "";
	next = null;
	sub = null;
	parmname = null;
	parmvalue = null;}
/////////////////////////////////////////////////////////////////
protected ParseXML(String nname) { this(); nodeName=nname; }
protected ParseXML(String nname, String dval) 
{ this(); nodeName=nname; dataValue=dval; }
////////////////////////////////////////////////////////////////
synchronized void checksetsemaphore()
{
	synchronized (ParseXML.class) { if (insync == null) insync = new P3Semaphore(1); }
}
/////////////////////////////////////////////////////////////
public void parseprep(String sbuf)
{
	boolean flag;
	// Waits up to 60 seconds (1000 ms times 60) for the permit; on timeout badflag is set and
	// parse then returns false without reading or releasing anything.
	flag = insync.acquire(1000L*60L);
	if (!flag) { badflag = true; return; }
	buflng = sbuf.length();
	// The appended '\0' sits at index buflng and is the end marker the character readers return.
	xmlstr = sbuf +'\0';
	bufptr = 0;
}
////////////////////////////////////////////////////////////////////
public void parseprep(String sbuf, boolean isplist)
{
	boolean flag;
	flag = insync.acquire(1000L*60L);
	if (!flag) { badflag = true; return; }
	// Set only after the permit is held, since the flag is static and relsemi4 clears it when the
	// previous parse finishes.
	isP3IndexListData = isplist;
	buflng = sbuf.length();
	xmlstr = sbuf +'\0';
	bufptr = 0;
}
//////////////////////////////////////////////////////////////////////////////
public void parseprep2(byte buffer[])
{
	int i, j;
	int inleft;
	inleft = -1;
	boolean flag;
	flag = insync.acquire(1000L*60L);
	if (!flag) { badflag = true; return; }
	/////////////////////////////////////////////////////////
	// Strip line breaks and <!-- --> comments in place
	for(i=j=0; i<buffer.length; i++)
	{
		switch (buffer[i]) {
			case '\n':
			case '\r': break;
			// '<!--' opens a comment only when at least four bytes follow the '<'; the index skips
			// to the second '-' and nothing is copied until '-->', so "a<!--x-->b" compacts to
			// "ab".
			case '<': if (i < buffer.length-4 && buffer[i+1] == '!' &&
							buffer[i+2] == '-' && buffer[i+3] == '-') {
								inleft = 1; i+=3; break; }
					  if (inleft == -1) buffer[j++] = buffer[i]; break;
			// A '-' ends a comment only as part of '-->'; other '-' bytes are copied outside a
			// comment and dropped inside one.
			case '-': if (inleft != -1) {
							if (i > buffer.length-3) break;
							if (buffer[i+1] == '-' && buffer[i+2] == '>') {
											i+=2; inleft = -1; break; } }
					  else buffer[j++] = buffer[i];
					  break;
			default : if (inleft == -1) buffer[j++] = buffer[i]; break; }}
	//////////////////////////////////////////////////////
	buflng = j;
	// The kept bytes are decoded with the platform default charset and given the same '\0' end
	// marker as parseprep.
	xmlstr = (new StringBuffer((new String(buffer,0,j)))).append("\0").toString();
	bufptr = 0;
}
///////////////////////////////////////////////////////////////////////////////
private static char toupper(char inchar) { return Character.toUpperCase(inchar);}
//////////////////////////////////////////////////////////////////////////////
private char getnxtchar()
{
	char outchar;
	while (bufptr < buflng) {
			// Advances before reading, so it returns the character after the current one; '\r' is
			// always skipped, '\n' is skipped unless isQBData is set on this node, and '\0' comes
			// back at the end.
			bufptr++; outchar=xmlstr.charAt(bufptr);
			if (outchar == '\0') return '\0';
			if (outchar == '\r') continue;
			if (outchar != '\n') return outchar;
			else if (isQBData) return outchar;
			}
	return '\0';
}
////////////////////////////////////////////////////////////////////////////////
private char getcurchar()
{
	// Reads without moving; offsets at or past buflng read as '\0'.
	if (bufptr >= buflng) return '\0';
	return xmlstr.charAt(bufptr);
}
////////////////////////////////////////////////////////////////////////////////
private char peeknextchar()
{
	if ((bufptr+1) >= buflng) return '\0';
	return xmlstr.charAt(bufptr+1);
}
//////////////////////////////////////////////////////////////////////////////
private void gobblews()
{
char curchar;
	// Skips spaces, tabs and line breaks so the cursor rests on the next visible character.
	for(;;) {
		curchar = getcurchar();
		if (curchar != ' ' && curchar != '\t' &&
				curchar != '\r' && curchar != '\n') return;
		getnxtchar();
	}
}
////////////////////////////////////////////////////////////////////////////////
private void getnxttoken()
{
char curchar;
char outchar;
// Reads one token: a quoted string without its quotes and with entities translated, a name
// starting with a letter or '_', or else any single character, including '<', '>', '/', '=' and
// the end marker '\0'.
token = "";
gobblews();
curchar = getcurchar();
// A '<?' declaration is skipped through its '>' before the token is read.
if (curchar == '<' && peeknextchar() == '?')
	{ /////////////////////////////////////////////////////
	outchar = getnxtchar();
	for(;;)
		{ if (outchar == '>' || outchar == '\0') break;
		  outchar =getnxtchar(); }
	getnxtchar();
	gobblews();
	curchar = getcurchar(); }
// For "a&amp;b" the token is a&b and the cursor ends just past the closing quote; an unterminated
// string stops at the end marker.
if (curchar == '"')
	{ /////////////////////////////////////////////////////
	get_stringloop:
	for(;;)
		{ outchar = getnxtchar();
		  if (outchar == '"' || outchar == '\0') break get_stringloop;
		  token = token + outchar; }
	getnxtchar();
	token = xlatamps(token);
	return; }
token = token+curchar;
// Non-name characters form a one-character token and the cursor steps past them.
if (curchar == '_' || Character.isLetter(curchar)) {} else
	{ getnxtchar(); return; } /*end if curchar==... not string*/
// Name characters after the first are letters, digits, '-', '_' and '.'; the cursor is left on the
// character that ends the name, such as '=' or '>' in <a x="1">.
for(;;)
	{
	outchar = getnxtchar();
	if (Character.isLetterOrDigit(outchar) || outchar == '-' ||
		outchar == '_' || outchar == '.')
		token = token+outchar;
	else break;
	} /*endfor*/
return;  }
/////////////////////////////////////////////////////////////////////////////
public boolean parse()
{
String s;
char outchar;
ParseXML ptr, ptr2;
boolean rootexc=false;
boolean flag;

// Only the call that starts at offset 0 is the root. It alone releases the permit, and every
// return below made while the permit is held passes through relsemi4 for that reason.
if (bufptr == 0) rootexc=true;
flag = false;
// A node whose parseprep could not get the permit returns false here; no permit is held, so none
// is released.
if (badflag) { return(flag); }
/////////////////////////////////////////////////////
getnxttoken();
// Tokens for <a x="1">t</a> arrive as '<', 'a', 'x', then '=' is consumed by the attribute step,
// then 1 and '>'; anything other than '<' first fails the parse.
if (token.charAt(0) != '<'){ relsemi4(rootexc); return(flag); }
getnxttoken();
nodeName = token;

// Marking QBXML turns on newline-keeping for text in this node and, through the copy to each child
// below, in its descendants.
if (nodeName.equals("QBXML")) isQB = true;

// Reads attributes until '>' ends the start tag; reaching the end marker first fails the parse.
get_parmsloop:
for(;;)
	{
	getnxttoken();
	if (token.charAt(0) == '>') break get_parmsloop;
	if (token.charAt(0) == '\0') { relsemi4(rootexc); return(flag); }
	// '/' must be followed by '>', and <a/> then completes the node with no text or children.
	if (token.charAt(0) == '/')
		{ /////////////////////////////////////////////////////
		getnxttoken();
		if (token.charAt(0) != '>')
			{ relsemi4(rootexc); return(flag); }
		relsemi4(rootexc); return(true); }
	else
		{ /////////////////////////////////////////////////////
		// An attribute without '=' is stored with an empty value, so <a x> gives name x and value
		// "".
		s = token;
		gobblews();
		if (getcurchar() == '=')
			{
			getnxtchar();
			getnxttoken(); }
		else token = "";
		if (parmname == null) {
			parmname = new Vector(2,1);
			parmvalue = new Vector(2,1); }
		parmname.addElement((Object)(s));
		parmvalue.addElement((Object)(token));
		} /*endif '/'*/
	} /*endfor forever*/
// Handles the element body: each pass starts at the current character and reads the closing tag, a
// child element or a run of text.
get_finishloop:
for(;;)
	{
	outchar = getcurchar();
	if (outchar == '<')
		{ /////////////////////////////////////////////////////
		outchar = peeknextchar();
		// For a closing tag the cursor steps over '<' and '/', then the name must match nodeName
		// exactly, so <a></A> fails.
		if (outchar == '/')
			{ /////////////////////////////////////////////////////
			getnxtchar();
			getnxtchar();
			getnxttoken();
			if (token.equals(nodeName)) {} else
				{ //////////////////////////////////////////////////
				relsemi4(rootexc); return(flag); } /*end if token<>name*/
			getnxttoken();
			if (token.charAt(0) != '>')
				{
				relsemi4(rootexc);
				return(flag); }
			relsemi4(rootexc); return(true); }
		// Any other '<' starts a child, parsed by a new node that reads on from the same static
		// cursor; a failed child fails this node, and the failure passes up to the root.
		ptr = new ParseXML();
		ptr.isQB = isQB;
		flag = ptr.parse();
		if (flag) {} else { relsemi4(rootexc); return(flag); } /*bail*/
		// Children are appended after the last existing child, keeping document order.
		if (sub == null) { sub = ptr;
			continue get_finishloop; }
		ptr2 = sub; while (ptr2.next != null) { ptr2 = ptr2.next;  }
		ptr2.next = ptr; }
	else
		{
		// Text runs to the next '<' or the end; each run replaces dataValue, so when text and
		// child elements alternate only the last run before the closing tag is kept.
		outchar=getcurchar();
		// The end marker here means the buffer ran out inside an open element, which fails the
		// parse and releases the permit at the root.
		if (outchar == '\0') { relsemi4(rootexc); return(false); }
		s = "";
		s=s+outchar;
		if (isQB) isQBData = true;
		getdata_loop:
		for(;;)
			{
			outchar = getnxtchar();
			if (outchar == '\0' || outchar == '<') {
				dataValue = s;
				isQBData = false;
				// P3IndexListData content is kept with its entities untranslated
				try {
				// A trailing '&' makes xlatamps read past the string and throw
				// StringIndexOutOfBoundsException, which the catch below turns into a failed
				// parse.
				if (!isP3IndexListData) dataValue = xlatamps(dataValue);
				else if (!nodeName.equals("P3IndexListData")) dataValue = xlatamps(dataValue);
				} catch (RuntimeException e) { relsemi4(rootexc); return(false); }
				break getdata_loop; }
			s = s + outchar; }
		}
	} /*endfor forever - get_finishloop*/
}
//////////////////////////////////////////////////////////////////////
void relsemi4(boolean relflag)
{
	// Only the root call passes true; releasing the permit and clearing the static index-list flag
	// together ready the shared state for the next parseprep.
	if (relflag) {
		insync.release();
		isP3IndexListData = false;
	}
}
//////////////////////////////////////////////////////////////////////
public String getStartingXMLTag()
{
StringBuffer outstr;
int i;
// Builds "<name" plus ' key="value" ' for each attribute with a non-empty name, both parts
// escaped; the caller adds '>' or '/>'. For name a with x=1 the result is '<a x="1" '.
outstr=(new StringBuffer("<"));
outstr.append(nodeName);
if (parmname != null)
	{ ////////////////////////////////////////////////
	for(i=0; i<parmname.size(); i++)
		{ ////////////////////////////////////////////
		if ( ! parmname.elementAt(i).equals("") )
			{   ////////////////////////////////////////
			outstr.append(" ");
			outstr.append(makxmldatastr(parmname.elementAt(i).toString()));
			outstr.append("=\"");
			outstr.append(makxmldatastr(parmvalue.elementAt(i).toString()));
			outstr.append("\" "); }}}
return(outstr.toString());
}
///////////////////////////////////////////////////////////////////
public String getXML(String inputstr)
{
try
{
// Writes this node, then its children, then its following peers, so calling it on a first child
// writes the whole list; exceptions are printed and the text built so far is returned.
if (nodeName.equals("")) return(inputstr);
inputstr=inputstr+this.getStartingXMLTag();
// A node with no text and no children is written self-closed; text, when present, comes before the
// children.
if (dataValue.equals("") && sub ==null) inputstr=inputstr+"/>\n";
else {
	inputstr=inputstr+">";
	if (!dataValue.equals("")) inputstr=inputstr+makxmldatastr(dataValue);
	else inputstr=inputstr+"\n";
	if (sub!=null) inputstr=sub.getXML(inputstr);
	inputstr=inputstr+"</"+nodeName+">\n";}
if (next!=null) inputstr=next.getXML(inputstr);
}
catch (Exception e2) { System.out.println(e2); }
return(inputstr);
}
///////////////////////////////////////////////////////////////////
public String getXML()
{
StringBuffer bufstr;
bufstr = new StringBuffer();
// Uses the StringBuffer overload, which appends in place instead of building a new string at each
// node.
bufstr = this.getXML(bufstr);
return(bufstr.toString());
}
///////////////////////////////////////////////////////////////////
public StringBuffer getXML(StringBuffer inputstr)
{
try
{
if (nodeName.equals("")) return(inputstr);
inputstr.append(this.getStartingXMLTag());
if (sub==null && dataValue.equals("")) inputstr.append("/>\n" );
else {
	inputstr.append(">");
	if (!dataValue.equals("")) inputstr.append(makxmldatastr(dataValue));
	else inputstr.append("\n");
	if (sub!=null) inputstr=sub.getXML(inputstr);
	inputstr.append("</"+nodeName+">\n");}
if (next!=null) inputstr=next.getXML(inputstr);
}
catch (Exception e2) { System.out.println(e2); }
return(inputstr);
}
///////////////////////////////////////////////////////////////////
public StringBuffer getFormatedXML(StringBuffer inputstr, int level, String indentchar)
{
int l;
// Indents the start tag by level copies of indentchar; children are written one level deeper and
// peers at the same level.
if (nodeName.equals("")) return(inputstr);
for(l=0; l<level; l++) inputstr.append(indentchar);
try{
inputstr.append(this.getStartingXMLTag());
if (sub==null && dataValue.equals("")) inputstr.append("/>\n" );
else {
	inputstr.append(">");
	if (!dataValue.equals("")) inputstr.append(makxmldatastr(dataValue));
	else inputstr.append("\n");
	if (sub!=null) { level++; inputstr=sub.getFormatedXML(inputstr, level, indentchar); level--; }
	// The closing tag is indented only when the buffer ends in a newline, that is after children
	// or an empty text; a text value keeps its closing tag on the same line, as in <a>1</a>.
	if (inputstr.charAt(inputstr.length() - 1) == '\n') {
		for(l=0; l<level; l++) inputstr.append(indentchar);
	}
	inputstr.append("</"+nodeName+">\n");
}
if (next!=null) inputstr=next.getFormatedXML(inputstr, level, indentchar);
}
catch (Exception e2) { System.out.println(e2); }
return(inputstr);
}
///////////////////////////////////////////////////////////////////
public String getXMLThisNodeOnly(String inputstr)
{
try {
// Ignores children and peers; the node is written with its text only, with spaces before '/>' and
// '>' unlike getXML.
inputstr=inputstr+this.getStartingXMLTag();
if (dataValue.equals("")) inputstr=inputstr+" />\n";
else {
	inputstr=inputstr+" >";
	inputstr=inputstr+makxmldatastr(dataValue);
	inputstr=inputstr+"</"+nodeName+" >\n";
	}
}
catch (Exception e2) { System.out.println(e2); }
return(inputstr);
}
///////////////////////////////////////////////////////////////////
public String getXMLThisNodeAndChildrenOnly()
{
String s;
ParseXML temp;
temp = next;
// next is cut while getXML runs so only this node's subtree is written, then restored; getXML
// catches its own exceptions, so the restore is reached.
next = null;
s = this.getXML();
next = temp;
return(s);
}
/////////////////////////////////////////////////////////////////////
public String getNodeParm(String key)
{
Object temp;
String key2;
int i;
// Returns the value for the first name equal to key, case-sensitive, or "" when there are no
// attributes, no match or a null value.
if (parmname == null) return("");
for(i=0; i<parmname.size(); i++)
	{
	temp = parmname.elementAt(i);
	key2 = (String)temp;
	if (key2.equals(key))
		{   ////////////////////////////////////////////
		if (parmvalue == null) return("");
		temp = parmvalue.elementAt(i);
		if (temp == null) return("");
		return(temp.toString()); }
		} /*endfor*/
return("");
}
/////////////////////////////////////////////////////////////////////////////
public void setNodeParm(String key, Object val)
{
String key2;
int i;
Object temp;
if (parmname == null)
	{  ////////////////////////////////////////////////////////////////
	parmname = new Vector();
	parmvalue = new Vector(); }
// An existing name has its value replaced in place; a new name is appended to both vectors,
// keeping their indexes paired.
for(i=0; i<parmname.size(); i++)
	{ ////////////////////////////////////////////////////////////////
	temp = parmname.elementAt(i);
	key2 = temp.toString();
	if (key2.equals(key))
		{ ///////////////////////////////////////////////////////////
		parmvalue.setElementAt(val, i);
		return; }}
parmvalue.addElement((Object)val);
parmname.addElement((Object)key);
}
////////////////////////////////////////////////////////////////////////
public ParseXML getLastPeer()
{
	// Follows next links to the end of this sibling chain.
	if (next == null) return(this);
	return(next.getLastPeer());
}
////////////////////////////////////////////////////////////////////////
public boolean contains(ParseXML compxml)
{
	// Searches by identity through this node, its subtree and every following peer with their
	// subtrees.
	if (compxml==this)return true;
	if (sub!=null) if (sub.contains(compxml)) return true;
	if (next !=null) if (next.contains(compxml)) return true;
	return false;
}
////////////////////////////////////////////////////////////////////////
public void addSubNode(ParseXML snode)
{
	if (snode == null) return;
	if (sub == null) {
		sub = snode;
	}
	else  {
		// A node already reachable from the first child is not added again; otherwise it goes
		// after the last child, bringing along any peers linked from its own next.
		if (!sub.contains(snode)) {
			sub.getLastPeer().next = snode;	
		}
	}
}
//////////////////////////////////////////////////////////////////////////
public boolean removeNode(ParseXML snode)
{
	// The search uses the structural equals, so the first node in depth-first order matching
	// snode's name, text and first-child chain is unlinked with its subtree, which may be a
	// different node with the same content.
	ParseXML predecessor = this.findPredecessorTo(snode);
	if (predecessor == null) {
		System.out.println("predecessor is null");
		return false;
	}
	// The match is unlinked from whichever link holds it, sub or next, and its own following peer
	// takes its place.
	if (predecessor.sub != null && predecessor.sub.equals(snode)) {
		predecessor.sub = predecessor.sub.next;
		return true;
	}
	if (predecessor.next != null && predecessor.next.equals(snode)) {
		predecessor.next = predecessor.next.next;
		return true;
	}
	return false;
}
//////////////////////////////////////////////////////////////////////////
public boolean equals(ParseXML comp)
{
	// Overloads rather than overrides Object.equals, so it applies only where the argument's
	// static type is ParseXML. It compares nodeName and dataValue, then recurses into the first
	// children; attributes and next peers are not compared.
	if (comp == null) return false;
	if (!nodeName.equals(comp.nodeName)) return false;
	if (!this.dataValue.equals(comp.dataValue)) return false;
	if (sub != null) {
		return sub.equals(comp.sub);
	}
	if (comp.sub != null) return false;
	return true;
}
///////////////////////////////////////////////////////////////////
public ParseXML findPredecessorTo(ParseXML snode)
{
	if (snode == null) return null;
	// Checks this node's sub and next links before searching children and then peers; a snode
	// equal to the starting node itself has no predecessor, giving null.
	if (sub != null && sub.equals(snode)) return this;
	if (next != null && next.equals(snode)) return this;
	ParseXML worker = null;
	if (sub != null) worker = sub.findPredecessorTo(snode); //Search children
	if (worker != null) return worker; //Found return result
	if (next!= null) worker = next.findPredecessorTo(snode); //keep searching for match
	if (worker != null) return worker; //Found a match.
	return worker;		
}
////////////////////////////////////////////////////////////////////
public Vector findOccurancesOf(String name, Vector inputVect)
{
	// Collects matches by case-insensitive name in preorder over this node, its subtree and its
	// following peers.
	if (nodeName.equalsIgnoreCase(name)) {
		inputVect.add(this);
	}
	if (sub != null) inputVect = sub.findOccurancesOf(name, inputVect);
	if (next != null) inputVect = next.findOccurancesOf(name, inputVect);
	return inputVect;
}
////////////////////////////////////////////////////////////////////
public TreeMap findOccurancesOf(String name, TreeMap inputMap)
{
	// Keys matches by dataValue, so of two matches with equal text the later one in preorder
	// replaces the earlier in the map.
	if (nodeName.equalsIgnoreCase(name)) {
		inputMap.put(dataValue, this);
	}
	if (sub != null) inputMap = sub.findOccurancesOf(name, inputMap);
	if (next != null) inputMap = next.findOccurancesOf(name, inputMap);
	return inputMap;
}
//////////////////////////////////////////////////////////////////////////
public TreeMap findOccurancesOfSibblens(String name, TreeMap inputMap)
{
	// Like the map search, but only across this node and its following peers, without descending
	// into children.
	if (nodeName.equalsIgnoreCase(name)) {
		inputMap.put(dataValue, this);
	}
	if (next != null) inputMap = next.findOccurancesOfSibblens(name, inputMap);
	return inputMap;
}
/////////////////////////////////////////////////////////////////////////
public ParseXML findFirst(String name)
{
	ParseXML worker = null;
	// Returns the first case-insensitive name match in preorder: this node, its subtree, then
	// following peers with theirs.
	if (nodeName.equalsIgnoreCase(name)) return this;
	if (sub != null) worker = sub.findFirst(name);
	if (worker != null) return worker;
	if (next != null) worker = next.findFirst(name);
	return worker;
}
////////////////////////////////////////////////////////////////////////
public String getValueOfFirstSubNode(String name)
{
	String result = "";
	if (sub == null) return result;
	// Searches all descendants, not just direct children, since findFirst descends into the first
	// child's subtree and its peers.
	ParseXML node = sub.findFirst(name);
	if (node == null) return result;
	result = result+node.dataValue;
	return result;
}
///////////////////////////////////////////////////////////////////
public static String makxmldatastr(String s)
{
String outstr;
char curchar;
byte ba[];
byte newchar[];
int i;
StringBuffer outchar;
outchar = new StringBuffer(s.length());
try{
if (s == null) return("");
if (s.length() <= 0) return("");
newchar = new byte[1];
// Works on the bytes of the platform default charset. Each byte above 127 becomes a numeric
// reference: byte 0xE9 gives "&#233;", and a multi-byte character gives one reference per byte.
ba = s.getBytes();
for(i=0; i<ba.length; i++)
	{
	// Masking with 0xff turns the signed byte into 0 to 255 before the switch.
	curchar =(char)(((int)ba[i]) & 0xff);
	switch (curchar)
	{
	case '>': outchar.append("&gt;"); break;
	case '<': outchar.append("&lt;"); break;
	case '&': outchar.append("&amp;"); break;
//////////////////////////////////////////////////////////////////////
	case (char)39: outchar.append("&apos;"); break; //Single quote mark
	case (char)34: outchar.append("&quot;"); break; //Double quote mark

	// Line breaks become numeric references, so "a\nb" is written as "a&#10;b"; the parser drops
	// raw line breaks from text outside QBXML data.
	case (char)0x0d: outchar.append("&#13;"); break; //Carraige return
	case (char)0x0a: outchar.append("&#10;"); break; //New line feed
//////////////////////////////////////////////////////////////////////
	default: if ((int)curchar > 127) {
				 outstr = "&#"+((int)curchar)+";";
				 outchar.append(outstr); }
			else { newchar[0] = (byte)curchar;  outchar.append(new String(newchar)); }
	}} /*endfor all input chars*/
} catch (Exception e2) { System.out.println(e2); }
return(outchar.toString());
}
///////////////////////////////////////////////////////////////////////////
public static String xlatamps(String s)
{
int ival, i, j, cval;
String buf;
char curchar;
char outchar[];
StringBuffer rstr;

rstr = new StringBuffer();
ival = s.length(); i=0;
// Walks s once, copying plain characters and replacing each entity; the output is not rescanned,
// so "&amp;lt;" gives "&lt;" rather than '<'.
for(i=0; i<ival; )
	{ /////////////////////////////////////////////
	curchar = s.charAt(i); i++;
	if (curchar != '&') { rstr.append(curchar); continue; }
	// Entities are recognised by their first letter or two, case-insensitively, and then a fixed
	// count of chars is skipped. For example "&QUOT;" reads 'Q' and skips 4 ("UOT;").
	curchar = toupper(s.charAt(i)); i++;
	switch(curchar) {
			case 'Q' :  i+=4; rstr.append('"'); break;
			// After 'A', an 'M' is taken as &amp; and anything else as &apos;.
			case 'A' :  curchar = toupper(s.charAt(i)); i++;
						if (curchar == 'M') //&amp;
							{
							rstr.append('&');
							i+=2; } //MP;
						else
							{
							rstr.append('\'');
							i+=3; } //POS;
						break;
			case 'L' :  i+=2; rstr.append('<'); break; //LT;
			case 'G' :	i+=2; rstr.append('>'); break; //GT;
			// The text up to ';' is converted with P3Util.stringToInt; a reference without ';'
			// reads past the end and throws.
			case '#' :  buf="";
						for(;;) { //Extract number loop
							curchar = s.charAt(i); i++;
							if (curchar == ';') break;
							buf = buf+curchar;
						} //End Extract number
						cval = P3Util.stringToInt(buf);
						// Values above 127 are bytes in the default charset, as makxmldatastr
						// writes them. Adjacent ones are decoded together, so a character of
						// several bytes comes back whole.
						if (cval > 127) {
							java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
							bytes.write(cval);
							while (s.startsWith("&#", i) && (j = s.indexOf(';', i)) > 0
									&& (cval = P3Util.stringToInt(s.substring(i + 2, j))) > 127) {
								bytes.write(cval); i = j + 1; }
							rstr.append(bytes.toString());}
						else {
							outchar = new char[1];
							outchar[0]= (char)(cval & 0xff);
							rstr.append((outchar[0]));}
						break;
			// An unknown letter is kept after '&' in upper case and the rest of the entity is
			// copied as is, so "&nbsp;" becomes "&Nbsp;".
			default  :  rstr.append("&"+curchar); break;
			}
	} /*endfor all input chars*/
buf = rstr.toString();
return(buf);
}
/////////////////////////////////////////////////////////////
public String toString()
{
// Nodes named costcategory display their LABEL attribute; all others display their text.
if (nodeName.equals("costcategory")) return(getNodeParm("LABEL").toString());
return dataValue;
}
//////////////////////////////////////////////////////////////////////////////
public String getPlainText(String inputstr)
{
String worker, hold;
try{
// Each node adds a line "name: text" and its subtree's lines are indented one tab more, so a with
// text 1 and child b with text 2 give "\na: 1\n\tb: 2".
inputstr=inputstr+"\n"+nodeName+": "+dataValue;
if (sub!=null) {
	worker = sub.getPlainText("");
	hold = replace(worker, "\n", "\n\t");
	inputstr += hold;
}
if (next!=null) inputstr=next.getPlainText(inputstr);
}
catch (Exception e2) { System.out.println(e2); }
return(inputstr);
}
////////////////////////////////////////////////////////////////////////////
static String replace(String inputstr, String key, String data)
{
	int curpos, oldpos;
	StringBuffer outstr;
	
	outstr = new StringBuffer();
	oldpos = curpos = 0;
	// Replaces each occurrence of key left to right, resuming after the matched key so inserted
	// text is not rescanned.
	while ( (curpos=inputstr.indexOf(key, oldpos)) >= 0 ) {
		outstr.append(inputstr.substring(oldpos, curpos));
		outstr.append(data);
		oldpos = curpos+key.length();
	}
outstr.append(inputstr.substring(oldpos));
return outstr.toString();
}
//////////////////////////////////////////////////////////////////////////////
public ParseXML getClone()
{
	ParseXML worker;
	String key, hold;
	
	worker = new ParseXML();
	try{
		worker.nodeName = nodeName;
		// The clone shares the same sub and next objects, so changes below it also change the
		// original's tree; isQB and isQBData are not copied.
		worker.next = next;
		worker.sub = sub;
		worker.dataValue = dataValue;
		// Attributes go into new vectors through setNodeParm, so repeated names collapse into one
		// entry holding the first value.
		if (this.parmname != null) {
			Iterator it = parmname.iterator();
			while (it.hasNext()) {
				key = (String) it.next();
				hold = getNodeParm(key);
				worker.setNodeParm(key, hold); }}
	} catch (Exception e) {
		System.out.println("Error Cloning: "+worker.getXML());
		e.printStackTrace();
	}
return worker;
}
//////////////////////////////////////////////////////////////////////////////
public ParseXML getFullClone()
{
ParseXML worker;
Iterator it;
String key;
Object hold;

worker = new ParseXML(new String(nodeName));
try {
// Clones children and following peers recursively, so calling it on a first child copies the rest
// of the list too; any exception makes the result null.
if (sub != null) worker.sub = sub.getFullClone();
if (next != null) worker.next = next.getFullClone();
if (dataValue != null) worker.dataValue = new String(dataValue);
if (parmname != null) {
	it = parmname.iterator();
	while (it.hasNext()) {
		key = (String) it.next();
		key = new String(key);
		hold = getNodeParm(key);
		hold = new String((String) hold);
		worker.setNodeParm(key, hold);
	} //while there are more parms
}//if parm list is not null
} catch (Exception e) {
	System.out.println("Error Cloning: "+worker.getXML());
	e.printStackTrace();
	worker = null;
}//try/catch
return worker;
}
////////////////////////////////////////////////////////////////////////////////
public Vector getListOfPeers(Vector collected)
{
	// Appends this node and each following peer, in order, to the caller's vector.
	collected.add(this);
	if (next != null) next.getListOfPeers(collected);
	return (collected);
}
////////////////////////////////////////////////////////////////////////////////
public static boolean moveNodeDown(ParseXML mother, ParseXML child)
{
	Vector v;
	ParseXML temp, thenext, prev1, prev2;
	
	if (mother.sub == null) return false;
	v = mother.sub.getListOfPeers(new Vector());
	if (v.size() < 2) return false;
	int selid = -1;
	for(int j=0; j<v.size(); j++) {
		if (child == (ParseXML) v.get(j)) { selid = j; break; }}
	// The first child swaps with the second and mother.sub is repointed; for A,B,C moving A gives
	// B,A,C.
	if (selid == 0) { //if we are the first item in the list.
		temp = (ParseXML)v.get(0);
		prev1 = (ParseXML)v.get(1);
		thenext = prev1.next;
		mother.sub = prev1;
		prev1.next = temp;
		temp.next = thenext;
		return true;
	}
	// A last or absent child cannot move down; otherwise the child and its next peer swap, so for
	// A,B,C moving B gives A,C,B.
	if (selid <= 0 || selid >= v.size()-1) return false;; //i.e. we are the last item or this method was called incorrectly
	prev1 = (ParseXML) v.get(selid-1);
	temp = (ParseXML) v.get(selid);
	prev2 = (ParseXML) v.get(selid+1);
	thenext = prev2.next;
	prev1.next = prev2;
	prev2.next = temp;
	temp.next = thenext;
	return true;
}
////////////////////////////////////////////////////////////////////////////////
public static boolean moveNodeUp(ParseXML mother, ParseXML child)
{
	Vector v;
	ParseXML temp, thenext, prev1, prev2;
	
	if (mother.sub == null) return false;
	v = mother.sub.getListOfPeers(new Vector());
	if (v.size() < 2) return false;
	int selid = -1;
	for(int j=0; j<v.size(); j++) {
		if (child == (ParseXML) v.get(j)) { selid = j; break; }}
	// The second child swaps with the first, so for A,B,C moving B gives B,A,C.
	if (selid == 1) { //if we are the second in list.
		temp = (ParseXML)v.get(0);
		prev1 = (ParseXML)v.get(1);
		thenext = prev1.next;
		mother.sub = prev1;
		prev1.next = temp;
		temp.next = thenext;
		return true;
	}
	// From the third position on, the node and the one before it swap by relinking from the node
	// two back: for A,B,C moving C gives A,C,B. First and absent children return false.
	if (selid <= 1 || selid >= v.size()) return false;; //i.e. we are the first or last item or this method was called incorrectly
	prev1 = (ParseXML) v.get(selid-2);
	prev2 = (ParseXML) v.get(selid-1);
	temp = (ParseXML) v.get(selid);
	thenext = temp.next;
	prev1.next = temp;
	temp.next = prev2;
	prev2.next = thenext;
	return true;
}
////////////////////////////////////////////////////////////////////////////////
public static boolean switchNodesInList(ParseXML mother, ParseXML tempchld, ParseXML child2)
{
	Vector v;
	ParseXML prev2, prev1, next2, next1;
	
	if (tempchld == null || child2==null || mother == null) return false;
	if (mother.sub == null) return false;
	v = mother.sub.getListOfPeers(new Vector());
	if (v.size() < 2) return false;
	int selid = -1;
	int selid2 = -1;
	for(int j=0; j<v.size(); j++) {
		if (tempchld == (ParseXML) v.get(j)) { selid = j; break; }}
	for(int j=0; j<v.size(); j++) {
		if (child2 == (ParseXML) v.get(j)) { selid2 = j; break; }}
	if (selid == selid2) return true;
	if (selid == -1 || selid2 == -1) return false;
	// Passing the same node twice returns true unchanged. When the two are adjacent, a saved next
	// would point at the other node, so it is redirected to the node itself; for A,B,C swapping A
	// and B gives next1 = A and next2 = C.
	next1 = tempchld.next;
	next2 = child2.next;
	if (next1 == child2) next1 = tempchld;
	if (next2 == tempchld) next2 = child2;
	// Trace for A,B,C swapping A and B: prev1 is A itself, mother.sub becomes B, B.next becomes A,
	// then A.next = A is overwritten by A.next = C, giving B,A,C.
	if (selid == 0) { //if the first child must move:
		prev1 = (ParseXML)v.get(selid2-1); //find predecessor
		mother.sub = child2; //make second child first
		child2.next= next1; //reconect 
		prev1.next = tempchld; //add the origional first back in.
		tempchld.next = next2; //Reconnect the rest of the list.
		return true;
	} //end if switching the first node
	if (selid2 == 0) { //if the second child is first in list:
		prev1 = (ParseXML)v.get(selid-1); //find predecessor
		mother.sub = tempchld; //move first child to the front
		tempchld.next = next2; //recconect the rest
		prev1.next = child2; //add second child back in
		child2.next = next1; //reconnect rest of list
		return true;
	} //end if moving first in list
	// Neither node is first, so each is linked in from the other's predecessor and takes over the
	// other's following node.
	prev1 = (ParseXML)v.get(selid-1);
	prev2 = (ParseXML)v.get(selid2-1);
	prev2.next = tempchld; //put first child where the second was
	tempchld.next = next2;
	prev1.next = child2; //put second child where the first was
	child2.next = next1;
	return true;
}
/////////////////////////////////////////////////////////////////////////
public int getSubNodeCount(String nodename) {
	int i;
	if (sub == null) return 0;
	i=0;
	// Counts direct children whose name matches exactly; unlike the find methods, this match is
	// case-sensitive.
	i = sub.getPeerCount(nodename, i);
	return i;
}
/////////////////////////////////////////////////////////////////////////
public int getPeerCount(String nodename, int inpcount) {
	// Counts this node and each following peer with an exact name match, carrying the running
	// total through the recursion.
	if (nodeName.equals(nodename)) inpcount++;
	if (next == null) return inpcount;
	return next.getPeerCount(nodename, inpcount);
}
////////////////////////////////////////////////////////////////////////////////
public ParseXML getNthSubNode(String nodename, int nth) {
	if (sub == null) return null;
	return sub.getNthPeer(nodename, nth);
}
/////////////////////////////////////////////////////////////////////////////////////////
public ParseXML getNthPeer(String nodename, int nth) {
	// nth counts from zero over matching names only; in peers a,b,a, getNthPeer("a", 1) returns
	// the third node and nth 2 returns null.
	if (nodeName.equals(nodename)) {
		if (nth == 0) return this;
		if (next == null) return null;
		return next.getNthPeer(nodename, nth-1); }
	else {
		if (next == null) return null;
		return next.getNthPeer(nodename, nth);
		}
}
////////////////////////////////////////////////////////////////////////////
public void setFirstSubNode(String nodename, String val) {
	ParseXML xnode;
	if (sub == null) {
		xnode = new ParseXML(nodename, val);
		this.addSubNode(xnode);
	} else {
		// The first direct child with exactly this name gets the new text; without one, a new
		// child is appended after the last.
		xnode = sub.getNthPeer(nodename, 0);
		if (xnode != null) 
			xnode.dataValue = val; 
		else {
			xnode = new ParseXML(nodename, val);
			this.addSubNode(xnode);
		}
	} //endif
}
/////////////////////////////////////////////////////////////////////////
public ParseXML getFirstSubNode(String nodename) {
	// Null when there are no children or none with exactly this name.
	if (sub == null) return null;
	return sub.getNthPeer(nodename, 0);
}
/////////////////////////////////////////////////////////////////////////
}  /*endclass*/
