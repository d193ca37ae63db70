package valnolia;

/**
* A size (width, height) in the PrintFramework.
*/
public class PFSize
{
	private PFUnit width;
	private PFUnit height;

	public PFSize(PFUnit width, PFUnit height) {
		this.width = width;
		this.height = height;
	}

	public PFUnit getWidth() {
		return width;
	}

	public PFUnit getHeight() {
		return height;
	}
}
