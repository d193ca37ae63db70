/*
 * Records how long named operations took, keeps the most recent entries in a bounded list and
 * shows them in a modal dialog. A caller takes a start time from getCurrentTime, does the work and
 * then calls additem, which stores the elapsed milliseconds in a qitem. getLastTime reads back the
 * newest entry. showDialog builds a dispQueue, which renders every stored qitem as text when it is
 * constructed and, on close, disposes itself and its hidden owner frame.
 */
package valnolia;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * Keeps a rolling record of timed items, which can be shown in a dialog.
 */
public class P3PerformanceQueue
{
    //--------------Queue
    Queue realqueue     = null;
    /**
     * The bound passed to Queue. Because the size check comes before the add, up to qmax + 1 items
     * are kept.
     */
    int   qmax        = 50;
    String queuename = "";

    public P3PerformanceQueue( String name )
    {
        realqueue = new Queue( qmax );
        queuename = name;
    }

    public static long getCurrentTime() { return System.currentTimeMillis(); }    
    /**
     * The elapsed time is measured when this is called, so a fromtime of 1000 with the clock at
     * 1250 stores 250.
     */
    public void additem( String identifier, long fromtime )    { realqueue.enqueue( new qitem( identifier, fromtime, getCurrentTime() )); }
    public void additem( String identifier, long fromtime, String plaindata )  
    { 
            realqueue.enqueue( new qitem( identifier, fromtime, getCurrentTime(), plaindata )); 
    }
    /**
     * Returns the duration of the most recently added item, or -1 when nothing has been recorded.
     */
    public long getLastTime()
    {
        int sz = realqueue.size();
        if ( sz ==0 ) return -1;
        qitem lastitem = (qitem)realqueue.get( sz - 1 );
        return lastitem.timedif;
    }
    /**
     * The dialog is modal, so this call blocks until the dialog is closed.
     */
    public void showDialog( JDialog parent )
        {
            dispQueue qd = new dispQueue( this );
            qd.setModal( true );
            qd.setVisible( true );
        }

    //---------------------------
    class qitem
    {
        public String type   = null;
        public String detail = null;
        public long timedif  = 0;

        qitem( String type, long fromtime, long totime )
            {
                this.type = type;
                this.detail = "";
                timedif = totime - fromtime;
            }

        qitem( String type, long fromtime, long totime, String detail )
            {
                this.type = type;
                this.detail = detail;
                timedif = totime - fromtime;
            }
        public String toString(){ return timedif +"\t"+type+"\t"+detail; }
    }

    // Rolling queue: once it holds more than themax items, the oldest one is dropped on enqueue.
    //
    static class Queue  extends LinkedList
    {
        Queue( int themax ) { super(); this.themax = themax; }

        /**
         * The trim comes before the add. With themax 50 and 51 items held, the first item is
         * removed and the new one added, leaving 51 again.
         */
        public Object enqueue( Object o )
        {
            if ( this.size() > themax )
                this.removeFirst();
            this.add( o );
            return o;
        }
        /**
         * Returns null instead of throwing when the list is empty. front reads the oldest item in
         * the same way without removing it.
         */
        public Object dequeue()
            {
                if ( this.size() ==0 )
                    return null;
                return this.removeFirst();
            }
        public Object front()
            {
                if ( this.size() ==0 )
                    return null;
                return this.getFirst();
            }
        public boolean empty() { return this.size() ==0; }
        int themax          = 0;
    }

    
    static class dispQueue extends JDialog
        {
            dispQueue( P3PerformanceQueue uq )
                {
                    // The dialog's owner is a new, untitled JFrame that is never shown.
                    // thisWindowClosing2 disposes that frame together with the dialog.
                    super( new JFrame( "" ), true );
                    owner = uq;
                    
                    jLabel_count = new JLabel();
                    jBclose      = new JButton( "Close" );
                    jspinfo      = new JScrollPane();
                    jTextArea_info = new JTextArea();
                    
                    // Positions are absolute, built from a 5-pixel unit p. The label is 340 by 25
                    // at (5,5), the Close button 120 by 30 at (340,5), and the scroll pane 460 by
                    // 395 at (5,40), inside a 470 by 450 window.
                    int p = 5;
                    int width = 470;
                    int height = 450;
                    jLabel_count.setLocation( new Point( p, p ));
                    jLabel_count.setSize( new Dimension( width - (p*26), p+20 ));
                    jLabel_count.setVisible( true );
                    jLabel_count.setText( "Queue Size: " + uq.realqueue.size() );
                    jLabel_count.setFont( new Font("Dialog",Font.BOLD,12));
                    jLabel_count.setForeground( new Color(170,0,0));

                    getContentPane().add( jLabel_count );
                    
                    jBclose.setLocation( new Point( width - (p*26), p ));
                    jBclose.setSize( new Dimension( (p*24), (p*6) ));
                    jBclose.setText( "Close" );
                    jBclose.setVisible( true );
                    getContentPane().add( jBclose );
                    jBclose.addActionListener( new ActionListener() 
                        {
                            public void actionPerformed( ActionEvent e )
                                {
                                    thisWindowClosing2();
                                }
                        });

                    jspinfo.setLocation( new Point( p, p*8 ));
                    jspinfo.setSize( new Dimension( width - (p*2), height - (p*11) ));
                    jspinfo.setVisible( true );
                    jspinfo.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS );
                    jspinfo.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS );

                    getContentPane().add( jspinfo );
                    jTextArea_info.setWrapStyleWord( true );
                    jTextArea_info.setTabSize( 5 );
                    jTextArea_info.setLineWrap( true );
                    jTextArea_info.setVisible( true );
                    jTextArea_info.setEditable( false );
                    jTextArea_info.setRequestFocusEnabled( false );
                    jTextArea_info.setOpaque( false );
                    
                    jTextArea_info.setForeground( new Color( 170, 0, 0 ));
                    jTextArea_info.setFont( new Font( "Dialog", Font.BOLD, 10 ));
                    // The text is produced once here, so items added while the dialog is open do
                    // not appear in it.
                    jTextArea_info.setText( refresh() );
                    
                    // refresh always ends with a newline, so the text has at least one character
                    // and position 1 is in range.
                    jTextArea_info.setCaretPosition( 1 );
                    jspinfo.getViewport().add( jTextArea_info );
                    
                    addWindowListener( new WindowAdapter() {
                        public void windowClosing( WindowEvent e )
                                {
                                    thisWindowClosing2();
                                }
                        });
                    
                    // The null layout is what lets the setLocation and setSize calls above take
                    // effect.
                    getContentPane().setLayout( null );
                    setSize( new Dimension( width, height ));
                    setTitle( uq.queuename + " Queue" );
                    setResizable( false );
                    setLocationRelativeTo( Global.mainFrameHome );
                }
            /**
             * Writes one line per item, oldest first: a tab, the 1-based position, a tab, then the
             * qitem text of duration, type and detail separated by tabs, for example
             * "\t1\t250\tload\t".
             */
            String refresh()
                {
                    String ret = "";
                    for( int i = 0; i<owner.realqueue.size(); i++ )
                        ret += "\t" + (i+1) + "\t" + owner.realqueue.get( i ).toString() + "\n";
                    return ret + "\n";
                }
            /**
             * Both the Close button and the window-close event come here, so either path disposes
             * the dialog and its owner frame.
             */
            void thisWindowClosing2()
                {
                    setVisible( false );
                    dispose();
                    getOwner().dispose();
                }
            
            JLabel     jLabel_count;
            JButton    jBclose;
            JScrollPane jspinfo;
            JTextArea  jTextArea_info; 
            P3PerformanceQueue owner;
        }    
}
