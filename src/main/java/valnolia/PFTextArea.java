/*
 * Prints a w-by-h rectangle of a JTextArea, starting at the area's own point (x, y), onto the page
 * at this object's computed drawing origin, then prints its children on the caller's graphics.
 */
package valnolia;

import java.awt.Graphics2D;

import javax.swing.JTextArea;
import javax.swing.RepaintManager;

/**
* Prints a slice of a <code>JTextArea</code>: the area's full width, <code>height</code> pixels
* (taken as points) from its point (x, y).
*/
public class PFTextArea
extends PFPrintObject
{
	private JTextArea textArea;
	private int x;
	private int y;
	private int w;
	private int h;

	public PFTextArea(JTextArea textArea, PFPoint position, int x, int y, int height) {
		this.textArea = textArea;
		this.x = x;
		this.y = y;
		this.w = textArea.getSize().width;
		this.h = height;
		setSize(new PFSize(new PFInchUnit(w / 72.0), new PFInchUnit(h / 72.0)));
		setPosition(position);
	}

	public void print(Graphics2D g) {
		Graphics2D g2 = (Graphics2D)g.create();
		computePositionAndSize();
		// The shift maps the area's point (x, y) onto the drawing origin; the clip then keeps only
		// the w-by-h slice, so the rest of the area never reaches the page.
		g2.translate(getDrawingOrigin().getX().getPoints() - x, getDrawingOrigin().getY().getPoints() - y);
		g2.clipRect(x, y, w, h);
		RepaintManager currentManager = RepaintManager.currentManager(textArea);
		// With double buffering off, the area paints straight into g2 rather than through an
		// off-screen buffer.
		currentManager.setDoubleBufferingEnabled(false);
		textArea.paint(g2);
		currentManager.setDoubleBufferingEnabled(true);
		g2.dispose();
		// Children get the original g, because g2 was disposed first, so its shift and clip don't
		// carry over to them.
		printChilds(g);
	}
}
