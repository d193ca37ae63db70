package valnolia;

import java.awt.Graphics2D;
import java.util.Vector;

/**
* Base of everything the PrintFramework prints. Position and size are set in units; before
* printing, <code>computePositionAndSize</code> works out where the object lands on the page.
* In relative mode (the default) the position counts from the parent's drawing origin, in
* absolute mode from the paper's top-left corner. Horizontal sticky 0, 1 or 2 puts the object
* at the left, the right or the centre of its parent's width.
*/
public abstract class PFPrintObject
{
	PFPrintObject parent = null;
	private Vector childs = new Vector();
	private PFPoint position = new PFPoint(new PFInchUnit(), new PFInchUnit());
	private PFSize size = new PFSize(new PFInchUnit(), new PFInchUnit());
	private boolean relativeMode = true;
	private int horizontalSticky = -1;
	private PFPoint drawingOrigin;
	private PFSize drawingSize;

	public PFPrintObject() {
	}

	public void setPosition(PFPoint position) {
		this.position = position;
	}

	public void setSize(PFSize size) {
		this.size = size;
	}

	public void setWidth(PFUnit width) {
		size = new PFSize(width, size.getHeight());
	}

	public void setHeight(PFUnit height) {
		size = new PFSize(size.getWidth(), height);
	}

	public void setRelativeMode(boolean relative) {
		relativeMode = relative;
	}

	public void setHorizontalSticky(int sticky) {
		horizontalSticky = sticky;
	}

	@SuppressWarnings("unchecked")
	public void add(PFPrintObject child) {
		child.parent = this;
		childs.addElement(child);
	}

	/**
	* Computes the origin and size on the page, in points, from the parent's drawing origin and
	* size, which the parent computed before printing its children.
	*/
	public void computePositionAndSize() {
		double x = position.getX().getPoints();
		double y = position.getY().getPoints();
		double w = size.getWidth().getPoints();
		if (parent != null) {
			PFPoint po = parent.getDrawingOrigin();
			double pw = parent.getDrawingSize().getWidth().getPoints();
			if (relativeMode) {
				x += po.getX().getPoints();
				y += po.getY().getPoints();
			}
			if (horizontalSticky == 0) x = po.getX().getPoints();
			else if (horizontalSticky == 1) x = po.getX().getPoints() + pw - w;
			else if (horizontalSticky == 2) x = po.getX().getPoints() + (pw - w) / 2;
		}
		drawingOrigin = new PFPoint(points(x), points(y));
		drawingSize = size;
	}

	public PFPoint getDrawingOrigin() {
		return drawingOrigin;
	}

	public PFSize getDrawingSize() {
		return drawingSize;
	}

	public void printChilds(Graphics2D g) {
		for (int i = 0; i < childs.size(); i++)
			((PFPrintObject)childs.elementAt(i)).print(g);
	}

	public abstract void print(Graphics2D g);

	/**
	* Returns a unit holding the specified number of points.
	*/
	static PFUnit points(double pts) {
		PFUnit u = new PFInchUnit();
		u.setPoints(pts);
		return u;
	}
}
