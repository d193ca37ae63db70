package valnolia;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
* A line of text printed in a box. The text's top is the box's top; alignment 4 puts it at the
* left of the box, 5 in the centre and 6 at the right.
*/
public class PFParagraph
extends PFPrintObject
{
	public static final int LEFT = 4;
	public static final int CENTER = 5;
	public static final int RIGHT = 6;

	private String text;
	private Font font;
	private int align;

	/**
	* Position and size are in inches.
	*/
	public PFParagraph(String text, double x, double y, double w, double h, Font font, int align) {
		this.text = text;
		this.font = font;
		this.align = align;
		setPosition(new PFPoint(new PFInchUnit(x), new PFInchUnit(y)));
		setSize(new PFSize(new PFInchUnit(w), new PFInchUnit(h)));
	}

	public void print(Graphics2D g) {
		computePositionAndSize();
		Font initialFont = g.getFont();
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics();
		double x = getDrawingOrigin().getX().getPoints();
		double free = getDrawingSize().getWidth().getPoints() - fm.stringWidth(text);
		if (align == CENTER) x += free / 2;
		else if (align == RIGHT) x += free;
		g.drawString(text, (float)x, (float)(getDrawingOrigin().getY().getPoints() + fm.getAscent()));
		g.setFont(initialFont);
		printChilds(g);
	}
}
