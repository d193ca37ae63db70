package valnolia;

/**
* A distance used by the PrintFramework. The value is kept in the subclass's unit
* (inches for <code>PFInchUnit</code>); printing works in points.
*/
public abstract class PFUnit
{
	private double value = 0;

	public PFUnit() {
	}

	public PFUnit(double value) {
		this.value = value;
	}

	public double getUnits() {
		return value;
	}

	public void setUnits(double value) {
		this.value = value;
	}

	public abstract double getPoints();

	public abstract void setPoints(double pts);
}
