/*
 * Forwards each mouse click on the comparison table to
 * Select_Estimate_Price.jTable_ComparisonMouseClicked, which fills price and quantity from the
 * selected cell.
 */
package valnolia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class Estimate_Table_Mouse_Listener extends MouseAdapter {

	private final Select_Estimate_Price estimate;

	Estimate_Table_Mouse_Listener(Select_Estimate_Price estimate) {
		
		this.estimate = estimate;
	}

	public void mouseClicked(MouseEvent e) {
		
		estimate.jTable_ComparisonMouseClicked(e);
	}
}
