/*
 * printComponent pairs a component with a landscape flag in a new instance and calls its print
 * method; the constructor only stores both values.
 */
package valnolia;

import java.awt.Component;

// Placeholder for component printing; print() does nothing.

public class PrintUtilities
{
	private Component componentToBePrinted;
	private boolean landscape = false;

	public static void printComponent(Component c, boolean landscape)
	{
		new PrintUtilities(c, landscape).print();
	}

	public PrintUtilities(Component componentToBePrinted, boolean landscape)
	{
		this.componentToBePrinted = componentToBePrinted;
		this.landscape = landscape;
	}

	public void print() 
	{}
}
