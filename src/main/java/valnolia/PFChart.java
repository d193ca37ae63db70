package valnolia;

import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

/**
*	This <code>PFChart</code> is able to print a <code>JComponent</code>.
*/
public class PFChart
extends PFPrintObject
{
	/**
	* Chart object to print
	*/
	private JComponent chart = null;
	private int x=0;
	private int y=0;
	private int w=0;
	private int h=0;

	/**
	* Constructs a <code>PFChart</code> object associated to the specified component
	* and aligned on the specified position.
	*
	* @param chart  Chart to be printed
	* @param position  Position on the page where printing the chart
	*/
	public PFChart(JComponent chart,PFPoint position,int x, int y) {
		this.chart = chart;
		this.x=x;
		this.y=y;
		Dimension dim = this.chart.getSize();
		// Component pixels are taken as points plus one each way, so a 71-pixel width prints 72
		// points, which is 1 inch.
		this.w=dim.width+1;
		this.h=dim.height+1;
		setSize(new PFSize(new PFInchUnit(w/72.0),new PFInchUnit(h/72.0)));
		setPosition(position);
	}
	public void print(Graphics2D g) {
		// Draws on a copy so that the translate and clip do not reach the children, which are
		// printed with g.
		Graphics2D g2=(Graphics2D)g.create();
		
		// Compute effective Position and size 
		computePositionAndSize();
		g2.setTransform(g.getTransform());
		// Shifting by the origin minus x,y puts the component's point (x,y) at the drawing origin.
		// The clip then shows only the w by h area starting there.
		g2.translate((int)Math.round(getDrawingOrigin().getX().getPoints()-this.x),(int)Math.round(getDrawingOrigin().getY().getPoints()-this.y));
		g2.clipRect(this.x,this.y,this.w,this.h);

		// Print the chart
		RepaintManager currentManager = RepaintManager.currentManager(chart);
		// Double buffering is turned off so paint draws straight into the printer graphics. It is
		// turned back on below.
		currentManager.setDoubleBufferingEnabled(false);
		
		chart.paint(g2);
		g2.dispose();
		
	// Print not picture childs
	printChilds(g);
	
		currentManager.setDoubleBufferingEnabled(true);

	}
}
