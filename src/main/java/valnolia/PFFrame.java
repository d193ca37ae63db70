package valnolia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
*	This <code>PFFrame</code> is able to draw something and then to print it on the printer.
*/
public class PFFrame
extends PFPrintObject
{
	/**
	* Tickness of the line drawn in unit
	*/
	private double tickness = 1;
	
	/**
	* Color of the line drawn
	*/
	private Color lineColor = Color.black;
	
	/**
	* Color which fill the frame
	*/
	private Color fillColor = null;
	
	private Rectangle2D.Double rectangle;
	/**
	* Constructs a <code>PFFrame</code> object.
	*/
	public PFFrame() {
	}
	
	/**
	 * All four values are in inches.
	 */
	public PFFrame(double left,double top,double width,double height) {
	this();
	setPosition(new PFPoint(new PFInchUnit(left),new PFInchUnit(top)));
	setHeight(new PFInchUnit(height));
	setWidth(new PFInchUnit(width));
	}
	
	/**
	* Constructs a <code>PFFrame</code> object aligned on the specified position, with the
	* specified size.
	*
	* @param position  Position where this <code>PFFrame</code> must be printed
	* @param size  Size of this <code>PFFrame</code>
	*/
	public PFFrame(PFPoint position, PFSize size) {
		this();
		setPosition(position);
		setSize(size);
	}
	
	
	/**
	* Sets the tickness of the line drawn. The tickness set as 0
	* results in a default-width line that will appear one pixel wide
	* on any output device.
	*
	* @param t - specifies the width of the rendered line
	*/
	public void setTickness(double t) {
		tickness = t;
	}
	
	/**
	* Returns the tickness of the line drawn.
	*
	* @return the width of this <code>PFFrame</code>'s rendered line.
	*/	
	public double getTickness() {
		return tickness;
	}
	
	/**
	* Sets the color of the line drawn.
	*
	* @param color Sets the color of this <code>PFFrame</code>'s rendered line.
	*/
	public void setLineColor(Color color) {
		lineColor = color;
	}
	
	/**
	* Returns the color of the line drawn.
	*
	* @return the color of this <code>PFFrame</code>'s rendered line.
	*/
	public 	Color getLineColor() {
		return lineColor;
	}
	
	/**
	* Sets the color of the painted surface
	*
	* @param color Sets the color of this <code>PFFrame</code>'s inside surface.
	*/
	public void setFillColor(Color color) {
		fillColor = color;
	}
	
	/**
	* Returns the color of the painted surface
	*@return the color of this <code>PFFrame</code>'s inside surface.
	*/
	public Color getFillColor() {
		return fillColor;
	}
	
	/* 
	* Prints the painted surface on the specified graphics
	*
	*@param g Specified graphics on which the painted surface will be drawn
	*
	*/
	public void print(Graphics2D g) {
		// Compute effectice Position and size 
		Color initialColor=g.getColor();
		computePositionAndSize();
		// The rectangle is in points and uses the origin and size computed just above. It must be
		// rebuilt after computePositionAndSize on every print.
		rectangle = new Rectangle2D.Double(getDrawingOrigin().getX().getPoints(),getDrawingOrigin().getY().getPoints(),getDrawingSize().getWidth().getPoints(),getDrawingSize().getHeight().getPoints());
		
		// Print filling rectangle
		if(fillColor!=null) {
			g.setColor(fillColor);
			g.fill(rectangle);
		}
		
		// The stroke is set on g and not restored, unlike the color, so any children printed
		// afterwards draw with this thickness.
		g.setStroke(new BasicStroke((float)tickness));
		g.setColor(lineColor);
		g.draw(rectangle);
		g.setColor(initialColor);
		
	// Print not picture childs
	printChilds(g);
   	}
}
