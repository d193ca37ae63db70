/*
 * Draws a straight line between two points given in inches, kept as a position and a signed size
 * that the base class places.
 */
package valnolia;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
* A straight line between two points given in inches.
*/
public class PFLine
extends PFPrintObject
{
	public PFLine(double x1, double y1, double x2, double y2) {
		setPosition(new PFPoint(new PFInchUnit(x1), new PFInchUnit(y1)));
		// The size may be negative, e.g. (3, 1) to (1, 2) gives width -2 and height 1 inch.
		setSize(new PFSize(new PFInchUnit(x2 - x1), new PFInchUnit(y2 - y1)));
	}

	public void print(Graphics2D g) {
		computePositionAndSize();
		double x = getDrawingOrigin().getX().getPoints();
		double y = getDrawingOrigin().getY().getPoints();
		g.draw(new Line2D.Double(x, y, x + getDrawingSize().getWidth().getPoints(),
			y + getDrawingSize().getHeight().getPoints()));
		printChilds(g);
	}
}
