/*
 * Holds PFPage objects in the order they are added and serves them through the Pageable interface,
 * so a PrinterJob can ask for each page's PageFormat and a Printable that draws it. printPreview
 * draws every page into an image at one pixel per point and stacks the images in a scrolling modal
 * dialog. Its Print button calls print, which checks the license flag, shows the system print
 * dialog if that was asked for, and sends all pages as one job.
 */
package valnolia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
* A printable document made of <code>PFPage</code>s. It is previewed in a modal window whose
* Print button sends the pages to a <code>PrinterJob</code>.
*/
public class PFDocument
implements Pageable
{
	private Component component;
	/**
	 * Raw Vector of PFPage; getPage casts each element, so only addPage should add to it.
	 */
	private Vector pages = new Vector();
	private String documentName = "";
	private boolean printDialog = false;
	private boolean licensed = true;
	private String licenseMessage = "";

	public PFDocument(Component component) {
		// Used only to measure fonts, through getFontMetrics.
		this.component = component;
	}

	/**
	* An unlicensed document is previewed, but printing it shows the message instead.
	*/
	public void license(boolean licensed, String message) {
		this.licensed = licensed;
		this.licenseMessage = message;
	}

	public void setDocumentName(String name) {
		documentName = name;
	}

	public void showPrintDialog(boolean show) {
		printDialog = show;
	}

	@SuppressWarnings("unchecked")
	public void addPage(PFPage page) {
		pages.addElement(page);
	}

	public int getPageCount() {
		return pages.size();
	}

	public PFPage getPage(int i) {
		return (PFPage)pages.elementAt(i);
	}

	public FontMetrics getFontMetrics(Font font) {
		return component.getFontMetrics(font);
	}

	public int getNumberOfPages() {
		return getPageCount();
	}

	public PageFormat getPageFormat(int i) {
		// Built again from the page's own PFPageFormat on each call, so pages may differ in
		// orientation or margins.
		return getPage(i).getPageFormat().getPageFormat();
	}

	public Printable getPrintable(final int i) {
		return new Printable() {
			// The index passed by the job is ignored; the page captured as i is drawn.
			public int print(java.awt.Graphics g, PageFormat pf, int index) {
				getPage(i).print((Graphics2D)g);
				return PAGE_EXISTS;
			}
		};
	}

	/**
	* Shows the pages, one point to a pixel, in a modal window with Print and Close buttons.
	*/
	public void printPreview(Component c) {
		final JDialog dlg = new JDialog(SwingUtilities.getWindowAncestor(c), documentName);
		dlg.setModal(true);
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		JPanel jPanel_Pages = new JPanel();
		jPanel_Pages.setLayout(new BoxLayout(jPanel_Pages, BoxLayout.Y_AXIS));
		for (int i = 0; i < getPageCount(); i++) {
			PageFormat pf = getPageFormat(i);
			// The image is the whole paper size in points, e.g. 612 by 792 pixels for Letter
			// portrait, matching the page's coordinates from the paper's top-left.
			BufferedImage img = new BufferedImage((int)pf.getWidth(), (int)pf.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			// TYPE_INT_RGB images start black, so the page is filled white before content is drawn
			// in black.
			g.setColor(Color.white);
			g.fillRect(0, 0, img.getWidth(), img.getHeight());
			g.setColor(Color.black);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			getPage(i).print(g);
			g.dispose();
			JLabel jLabel_Page = new JLabel(new ImageIcon(img));
			jLabel_Page.setBorder(BorderFactory.createLineBorder(Color.gray));
			jPanel_Pages.add(jLabel_Page);
			jPanel_Pages.add(Box.createVerticalStrut(10));
		}
		JButton jButton_Print = new JButton("Print");
		JButton jButton_Close = new JButton("Close");
		jButton_Print.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The preview closes only when printing went ahead; an unlicensed document, a
				// cancelled dialog or a printer error leaves it open.
				if (print(dlg)) dlg.dispose();
			}
		});
		jButton_Close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dlg.dispose();
			}
		});
		JPanel jPanel_Buttons = new JPanel(new FlowLayout());
		jPanel_Buttons.add(jButton_Print);
		jPanel_Buttons.add(jButton_Close);
		dlg.getContentPane().add(new JScrollPane(jPanel_Pages), BorderLayout.CENTER);
		dlg.getContentPane().add(jPanel_Buttons, BorderLayout.SOUTH);
		dlg.setSize(860, 700);
		dlg.setLocationRelativeTo(c);
		// On a modal dialog this call blocks until Print or Close disposes it.
		dlg.setVisible(true);
	}

	/**
	* Prints the pages, asking with the print dialog first when that was set. Returns whether
	* they were sent to the printer.
	*/
	private boolean print(Component c) {
		if (!licensed) {
			JOptionPane.showMessageDialog(c, licenseMessage);
			return false;
		}
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setJobName(documentName);
		job.setPageable(this);
		// Without the dialog the job goes to the default printer; cancelling the dialog returns
		// false.
		if (printDialog && !job.printDialog()) return false;
		try {
			job.print();
		}
		catch (PrinterException e) {
			// The printer error's message is shown and false is returned, so the caller treats it
			// like a cancel.
			JOptionPane.showMessageDialog(c, e.getMessage());
			return false;
		}
		return true;
	}
}
