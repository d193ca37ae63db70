package valnolia;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;

/**
* One page of a <code>PFDocument</code>. Its origin and size are the printable area of its
* page format; it prints its header, then its children.
*/
public class PFPage
extends PFPrintObject
{
	private PFPageFormat pageFormat = new PFPageFormat();
	private PFGroup header = null;

	public PFPage() {
	}

	public void setPageFormat(PFPageFormat format) {
		pageFormat = format;
	}

	public PFPageFormat getPageFormat() {
		return pageFormat;
	}

	public PFPoint getPrintableAreaOrigin() {
		PageFormat pf = pageFormat.getPageFormat();
		return new PFPoint(points(pf.getImageableX()), points(pf.getImageableY()));
	}

	public PFSize getPrintableAreaSize() {
		PageFormat pf = pageFormat.getPageFormat();
		return new PFSize(points(pf.getImageableWidth()), points(pf.getImageableHeight()));
	}

	public void setHeader(PFGroup header) {
		header.parent = this;
		this.header = header;
	}

	public PFGroup getHeader() {
		return header;
	}

	/**
	* Prints this page on the page graphics, which are in points from the paper's top-left.
	*/
	public void print(Graphics2D g) {
		setPosition(getPrintableAreaOrigin());
		setSize(getPrintableAreaSize());
		computePositionAndSize();
		if (header != null) header.print(g);
		printChilds(g);
	}
}
