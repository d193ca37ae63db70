package valnolia;

import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.ImageIcon;

/**
* An image file printed scaled to its size.
*/
public class PFImage
extends PFPrintObject
{
	private Image image = null;

	public PFImage() {
	}

	/**
	* Loads the image file; <code>ImageIcon</code> waits until it is fully loaded.
	*/
	public void setImage(String path) {
		image = new ImageIcon(path).getImage();
	}

	public void print(Graphics2D g) {
		computePositionAndSize();
		g.drawImage(image, (int)Math.round(getDrawingOrigin().getX().getPoints()),
			(int)Math.round(getDrawingOrigin().getY().getPoints()),
			(int)Math.round(getDrawingSize().getWidth().getPoints()),
			(int)Math.round(getDrawingSize().getHeight().getPoints()), null);
		printChilds(g);
	}
}
