/*
 * Builds HTML as trees of ParseXML nodes and supplies text helpers for it. Wrap nests a fragment
 * inside CENTER, BODY and HTML. Table, Row and Cell add chained setters and attach children
 * through addSubNode, and HTMLObject.getXML writes a node, its sub nodes and its following nodes
 * depth-first into one buffer. style builds inline CSS strings and encodeToHtmlText escapes text
 * for element content. getNextColor toggles a static row colour that every caller shares, so
 * resetColor should run before each new table.
 */
package valnolia;

public class P3HTML
{
    /** Creates new P3HTML */
    public P3HTML()
        {
        }
    public static ParseXML Wrap( ParseXML sub )
        {
            ParseXML html = new  ParseXML( "HTML" );
            ParseXML body = new ParseXML( "BODY" );
            ParseXML center = new ParseXML( "CENTER" );

            center.sub = sub;
            body.sub = center;
            html.sub = body;

            return html;
        }
    //------ Utility Functions for styles
    public static String styleSans( int size ){ return style( size, 0, "sans" ); }
    /**
     * fontFamily accepts "sans", "serif" or "fixed", and any other value falls back to the sans
     * stack. Only bold_ind 1 adds bold, so style(10, 1, "serif") gives "font-family: Times New
     * Roman, Times, serif;font-size: 10pt;font-weight: bold;".
     */
    public static String style( int size, int bold_ind, String fontFamily )
        {
            String st = "";

            if ( fontFamily.equals( "sans" ))
                st += "font-family: Arial, Helvetica, sans-serif;";
            else if ( fontFamily.equals( "serif" ))
                st += "font-family: Times New Roman, Times, serif;";
            else if ( fontFamily.equals( "fixed" ))
                st += "font-family: Courier New, Courier, monospace;";
            else
                st += "font-family: Arial, Helvetica, sans-serif;";

            st += "font-size: "+size+"pt;";

            if ( bold_ind ==1 )
                st += "font-weight: bold;";

            return st;
        }

    // Converts straight text to what can go into a TEXTAREA or between XML tags
    // Converts special chars:  < > & " and characters > 127, and optionally converts newline to <BR />
    //
    public static String encodeToHtmlText( String straightText, boolean process_nl_to_br )
    {
        byte   ONECHAR[] = new byte[1];
        // Escaping works per Unicode code point, so each character above 127 becomes one
        // numeric entity: 'é' gives "&#233;".
        int[]  buf       = straightText.codePoints().toArray();
        int    ch;
        // The result grows by one piece per code point, so "x & y" gives "x &amp; y".
        String ret = "";

        for( int i = 0; i<buf.length; i++ ) 
        {
            // Each code point is checked directly, so characters above 127 can be detected.
            ch = buf[i];
            switch( ch ) 
            {
             case (int)'<':
                ret += "&lt;"; break;
             case (int)'>':
                ret += "&gt;"; break;
             case (int)'&':
                ret += "&amp;"; break;
             case (int)'"':
                ret += "&quot;"; break;
             case (int)'\n':
                // When process_nl_to_br is true, a newline becomes "<BR />" followed by the
                // newline. Otherwise the newline is copied as it is.
                if ( process_nl_to_br ==true )
                    ret += "<BR />\n";
                else
                {
                    if ( ch > 127 )
                        ret += "&#"+ch+";";
                    else 
                    {
                        ONECHAR[0] = (byte)ch;
                        ret += new String( ONECHAR );
                    }
                }
                break;
                
             default:
                if ( ch > 127 )
                    ret += "&#"+ch+";";
                else 
                {
                    // Code points up to 127 are rebuilt as a one-byte string, which gives back the
                    // same ASCII character.
                    ONECHAR[0] = (byte)ch;
                    ret += new String( ONECHAR );
                }
                break;
            }
        }
        return ret;
    }
    
    // Used by HTML tables for alternating colors for the rows
    public static String colorA = "#CCCCCC";
    public static String colorB = "#DDDDDD";
    public static String color  = colorB;

    public static void resetColor(){ color = colorB;}

    /**
     * Alternates between the two colours. After resetColor the first call returns colorA, then
     * colorB, then colorA again. The state is static, so tables built one after another continue
     * the same sequence unless it is reset.
     */
    public static String getNextColor(){ 
        if ( color.equals( colorA ))
            color = colorB;
        else
            color = colorA;
        return color;
    }
    
    //--------------- Nested HTML Helper Classes
    public static class HTMLObject extends ParseXML
    {
        public HTMLObject( String type )
            {
                super( type );
            }
        public HTMLObject setProperty( String nm, String val )
            {
                setNodeParm( nm, val );
                return this;
            }
        public HTMLObject setStyle( String st )
            {
                setNodeParm( "style", st );
                return this;
            }

        // Writes empty elements as self-closing tags, then the sub nodes and the following nodes.
        //
        public StringBuffer getXML( StringBuffer out ) 
            {
                // A node with an empty name writes nothing, and the nodes that follow it are
                // skipped as well.
                if ( nodeName.equals( "" ))
                    return out;

                try
                    {
                        // The starting tag is left open here. It is closed either by "/>" for an
                        // element with no sub nodes and no data, or by ">" before the content.
                        out.append( getStartingXMLTag());
                        if ( sub ==null && dataValue.equals( "" ))
                            out.append( "/>\n" );
                        else
                        {
                            out.append( ">" );
                            if ( !dataValue.equals( "" ))
                                out.append( dataValue );
                            else
                                out.append( "\n" );
                            if ( sub !=null )
                                out = sub.getXML( out );

                            out.append( "</"+nodeName+">\n" );
                        }

                        if ( next !=null )
                            out = next.getXML( out );
                    }catch(  Exception ex )
                    {
                        // Any exception is printed, and the buffer is returned with whatever was
                        // appended before the exception.
                        System.out.println( ex );
                    }
                return out;
            }
    }

    
    public static class Table extends HTMLObject
    {
        public Table() { super( "TABLE" ); }
        /**
         * Sets the cellpadding, cellspacing and border attributes from the three numbers and
         * returns the table for chaining.
         */
        public Table setPadSpaceBorder( int pad, int spc, int brd )
        {
            setProperty( "Cellpadding", pad+"" );
            setProperty( "Cellspacing", spc+"" );
            setProperty( "Border", brd+"" );
            return this;
        }
        /**
         * Creates an empty TR, attaches it as a child through addSubNode and returns it so that
         * cells can be added to it.
         */
        public Row addRow()
        {
            Row newrow = new Row();
            addSubNode( newrow );
            return newrow;
        }
    }
    
    public static class Row extends HTMLObject
    {
        public Row()
            {
                super( "TR" );
            }
        public Cell addCellNoNulls( String val )
            {
                // An empty cell gets &nbsp; so it still renders. A null val throws
                // NullPointerException.
                if ( val.equals( "" ))
                    val = "&nbsp;";
                Cell c = new Cell( val );
                addSubNode( c );
                return c;
            }
        public Cell addCell( String val )
        {
            Cell c = new Cell( val );
            addSubNode( c );
            return c;
        }
        public Row setVAlign( String val ){ setNodeParm( "valign", val ); return this; }
    }
    
    public static class Cell extends HTMLObject
    {
        public Cell()
            {
                super( "TD" );
            }
        public Cell( String val )
            {
                super( "TD" );
                dataValue = val;
            }
        public Cell setAlign( String val ){ setNodeParm( "align", val ); return this; }
        public Cell setVAlign( String val ){ setNodeParm( "valign", val ); return this; }
        /**
         * These overrides narrow the return type to Cell so calls can be chained, as in
         * row.addCell("x").setAlign("right").setStyle(st).
         */
        public Cell setProperty( String nm, String val ){ super.setProperty( nm, val ); return this; }
        public Cell setStyle( String st ){ super.setStyle( st ); return this; }
    }
}
