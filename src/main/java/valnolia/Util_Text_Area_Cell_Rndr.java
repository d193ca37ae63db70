/*
 * Renders table cells as a word-wrapped, monospaced text area, with one component reused for every
 * cell as Swing renderers are. setRowHeight lets a caller size a row to the wrapped height of a
 * value, and that height depends on the width set through setRendererWidth. The empty validate,
 * revalidate and repaint overrides keep the shared component from starting layout or painting by
 * itself.
 */
package valnolia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * Text area as cell on each line of a table
 * Text area can be uploaded with new values to change display
 */

public class Util_Text_Area_Cell_Rndr extends JTextArea 
                         implements TableCellRenderer {
    static final Color highlightBlue = new Color(207, 207, 255);
    protected Util_Text_Area_Cell_Rndr() {
        super();
        setText("Default Text");
        setLineWrap(true);
        setWrapStyleWord(true);
        setVisible(true);
        setTabSize(5);
        setFont(new Font("Monospaced",Font.PLAIN,12));
        // Wrapping is measured against this width, which stays until setRendererWidth changes it.
        setSize(new Dimension(220,350));
    }

    //Here's the interface method.
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {

        // Text and background are reset on each call because the same instance paints every cell.
        setValue(value);

	if (isSelected) {
	    setBackground(highlightBlue);
	}
	else setBackground(Color.white);
	return this;

    }
    public void setRendererWidth(int width) {
        setSize(new Dimension(width,350));        
    }


    // adjust current row to fit height of the text area
    public void setRowHeight(JTable table,Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        setValue(value);

	    // The preferred viewport height follows the number of wrapped lines at the current width,
	    // so the row grows to show the whole value.
	    table.setRowHeight(row,
	            (int)(getPreferredScrollableViewportSize().getHeight())
	    );

    }

    protected void setValue(Object value) {
        setText(value.toString());
    }
    
    public void validate() {}
    public void revalidate() {}
    public void repaint(long tm, int x, int y, int width, int height) {}
    public void repaint(Rectangle r) { }

}
