package valnolia;

import java.awt.Graphics2D;

/**
* This <code>PFGroup</code> is able to group childs.
* It's a convenient way to set one time only attributes valid for all its childs.
*
*/
public class PFGroup
extends PFPrintObject
{	
	/**
	* Prints this <code>PFGroup</code> into the specified graphics.
	*
	* @param g  Graphics into which to print this <code>PFGroup</code>
	*/
	public void print(Graphics2D g) {

	// Compute effectice Position and size 
	computePositionAndSize();

	// Print not picture childs
	printChilds(g);			
	}
}
