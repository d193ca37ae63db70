package valnolia;

/**
* A position (x, y) in the PrintFramework.
*/
public class PFPoint
{
	private PFUnit x;
	private PFUnit y;

	public PFPoint(PFUnit x, PFUnit y) {
		this.x = x;
		this.y = y;
	}

	public PFUnit getX() {
		return x;
	}

	public PFUnit getY() {
		return y;
	}

	/**
	* Moves this point by the specified offset.
	*/
	public void add(PFPoint p) {
		x = PFPrintObject.points(x.getPoints() + p.getX().getPoints());
		y = PFPrintObject.points(y.getPoints() + p.getY().getPoints());
	}
}
