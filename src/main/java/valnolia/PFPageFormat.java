package valnolia;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
* Paper, orientation and margins of a <code>PFPage</code>: Letter paper with 0.5 inch margins,
* portrait unless the orientation is set to 1 (landscape). The margins are those of the page as
* it is read, whatever the orientation.
*/
public class PFPageFormat
{
	public static final int PORTRAIT = 0;
	public static final int LANDSCAPE = 1;

	private int orientation = PORTRAIT;
	private PFUnit leftMargin = new PFInchUnit(0.5);
	private PFUnit rightMargin = new PFInchUnit(0.5);
	private PFUnit topMargin = new PFInchUnit(0.5);
	private PFUnit bottomMargin = new PFInchUnit(0.5);

	public PFPageFormat() {
	}

	public void setPageOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setLeftMargin(PFUnit margin) {
		leftMargin = margin;
	}

	public void setRightMargin(PFUnit margin) {
		rightMargin = margin;
	}

	public void setTopMargin(PFUnit margin) {
		topMargin = margin;
	}

	public void setBottomMargin(PFUnit margin) {
		bottomMargin = margin;
	}

	/**
	* Returns the <code>PageFormat</code> the printer job uses. In landscape the paper is turned
	* so that the page's left edge is the paper's bottom edge and its top edge the paper's left.
	*/
	public PageFormat getPageFormat() {
		Paper paper = new Paper();
		double l = leftMargin.getPoints(), r = rightMargin.getPoints();
		double t = topMargin.getPoints(), b = bottomMargin.getPoints();
		PageFormat pf = new PageFormat();
		if (orientation == LANDSCAPE) {
			paper.setImageableArea(t, r, paper.getWidth() - t - b, paper.getHeight() - r - l);
			pf.setOrientation(PageFormat.LANDSCAPE);
		}
		else
			paper.setImageableArea(l, t, paper.getWidth() - l - r, paper.getHeight() - t - b);
		pf.setPaper(paper);
		return pf;
	}
}
