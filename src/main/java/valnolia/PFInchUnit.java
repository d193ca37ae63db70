package valnolia;

/**
* Represents a anchor (distance) used in the PrintFramework to
* describe size, position of Printable's child.
*
* <br>Fields:
* <ul>
* <li><strong>value</strong>: value of this unit measured in inch</li>
* </ul>
*
* @see PFPoint
* @see PFSize
*/
public class PFInchUnit
extends PFUnit
{
	/**
	* Number of points per inch
	*/
	private static final int POINTS_PER_INCH = 72;
	
	/**
	* Default constructor. This PFUnit is set at 0 inch value.
	*/
	public PFInchUnit() {
		super();
	}
	
	/**
	* Constructs a <code> PFInchUnit </code> and initializes it to the
	  * specified value in inches.
	*
	* @param value
	*/
	public PFInchUnit(double value) {
		super(value);
	}
	
	/**
	* Returns the value of the anchor (distance) in points.
	*
	* @return value in points           
	*/
	public double getPoints() {
		// 72 points per inch, so 1.5 inches gives 108 points.
		return(getUnits() * POINTS_PER_INCH);  
	}
	
	/**
	* Set the value of the PFUnit in points
	*
	* @param pts value in points
	*/
	public void setPoints(double pts) {
		// This is the inverse of getPoints: 36 points is stored as 0.5 inch.
		setUnits(pts / POINTS_PER_INCH);
	}
}
