package valnolia;

import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JTextArea;

/**
 *  This prints directly from the text area without writing to a file. Used for proposals and invoices.
 *
 */


public class Print_TextArea {

    /**
     * The title, subtitle, logo file and flag are only filled in for "Proposal" and "Invoice"
     * titles; any other title takes the plain paged print path.
     */
    String rpttitle,subtitle;
    boolean dologo = false;
    File logofn ;
    PFDocument document = null;
    PFPageFormat pageFormat = null;
    Font bighdrFont,subttlFont,hdrFont,dtlFont;
    PFParagraph pagemark =null;
    /**
     * startinx and endinx are the read cursor into spec for getnextspec; detaillen is the stop
     * point of the logo print loop.
     */
    int startinx=0,endinx=0,detaillen=0;
    String spec="";
    String proptit = "Project Proposal";
    String invtit = "Invoice";
	Data_User_Settings user;


    /**
     * Builds and previews the print document. It uses the logo layout when a proposal or invoice
     * logo file exists, otherwise it slices the text area into fixed-height pages.
     */
    public Print_TextArea(JTextArea ta,String title,int hdr,int dtl,Component cp,int productCode) {

		String licenseCheck;

        document = new PFDocument(cp);

		user = Data_User_Settings.get_Pointer();
		licenseCheck = user.isLicensed(productCode);
		document.license(licenseCheck.equals(""), licenseCheck);

        document.setDocumentName(title);
        document.showPrintDialog(true);
        subttlFont = new Font("SansSerif",Font.BOLD,14);
        bighdrFont = new Font("SansSerif",Font.BOLD,16);
        hdrFont = new Font("Monospaced",Font.BOLD,hdr);
        dtlFont = new Font("Monospaced",Font.PLAIN,dtl);
        pageFormat = new PFPageFormat();

        //look for logo picture
        boolean isrpt = false;
        rpttitle = "";
        if (title.startsWith("Proposal")) {
            isrpt = true;
            rpttitle = proptit;
            // The subtitle is everything after the first 14 characters of the title. A title
            // shorter than that throws StringIndexOutOfBoundsException.
            subtitle = title.substring(14);
        }
        if (title.startsWith("Invoice")) {
            isrpt = true;
            rpttitle = invtit;
            // Here the subtitle starts after the first 13 characters.
            subtitle = title.substring(13);
        }

		if (isrpt) {
			logofn = new File(user.getJobDirectory()+"PRPINVlogo.gif");

			// A .gif logo is preferred; the .jpg is only looked for when no .gif exists.
			if (logofn.exists()) dologo = true;
			else {
				logofn = new File(user.getJobDirectory()+"PRPINVlogo.jpg");

				if (logofn.exists()) dologo = true;
			}
		}

        if (dologo)  {

			// Below license type 3 the document is marked unlicensed with this message, but the
			// logo layout still runs.
			if (user.licenseType() < 3) {
				document.license(false,"This copy of ValnoLia is not licensed to print logos.\n"+
									   "Contact Acme Print Co. to upgrade your license if you\n"+
									   "want to use this feature.\n");
			}
            spec = ta.getText();
            detaillen = spec.length();
            prnwithlogo();
			document.printPreview(ta);
            return;
        }


        // default print
        
        PFParagraph ph = null;
        PFPage p = null;

        // reserve this much space for header print - 
        // additional space is used for date
        
        PFInchUnit headerHeight = new PFInchUnit(0.3);
        p = new PFPage();

        p.setPageFormat(pageFormat);
        PFInchUnit printableWidth = (PFInchUnit)p.getPrintableAreaSize().getWidth();

        PFPoint printableAreaOrig = p.getPrintableAreaOrigin();
        printableAreaOrig.add(new PFPoint(new PFInchUnit(0.0), headerHeight));
        
        // Subtract the reserved header band so body text never overlaps the date line.
        double printableHeightInPoints = p.getPrintableAreaSize().getHeight().getPoints() - headerHeight.getPoints();

        int lineHeight = document.getFontMetrics(ta.getFont()).getHeight();
        // One line is held back as slack. Example: 720 pt printable height minus 21.6 pt header
        // gives 698.4 pt; at 14 pt per line that is 49, so 48 lines are used.
        int linesPerPage = (int)((double)printableHeightInPoints / (double)lineHeight) - 1;
        int lastY = 0;

        int taHeight = ta.getSize().height;

        // lastY is 0 on the first pass, so the first page starts at the top. Each later page
        // starts one page of lines further down. A zero-height text area gives no pages.
        for (int y = 0; taHeight > y; y += lastY) {

            // Here, we'll make a new temporary PFPage to hold the text area
            // and the header paragraph.

            p = new PFPage();
            p.setPageFormat(pageFormat);

            // Now the text area for this page will be made
            // User our printable area origin as the output location.

            PFTextArea pTA = new PFTextArea(ta, printableAreaOrig, 0, y, lineHeight * linesPerPage);
            pTA.setHorizontalSticky(2);
            pTA.setRelativeMode(false);
            p.add(pTA);        // Note: We add the text area to page, not directly to the document

            // Now, for each page we will need a header set-off (just a PFGroup),
            // and then place the appropriate header text on it.

            PFGroup header = new PFGroup();
            header.setSize(new PFSize(printableWidth, headerHeight));
            header.setRelativeMode(true);   // The header coordinates are relative to the parent page
       
            // Set the header, now that the group is set up...
            
            p.setHeader(header);
            ph = new PFParagraph(DateFormat.getDateInstance(DateFormat.LONG).format(new Date()), 0, 0, 3.0, .5, hdrFont,
				4);
            ph.setHorizontalSticky(0);
            header.add(ph);
   
            // Now that the page is ready, just add it to the document.
        
            document.addPage(p);
       
            // Important - Increment the scroll. the offset for the next text area will now increase.

            lastY = lineHeight * linesPerPage;
        }

        // Print page number in the header
        
        int pageCount = document.getPageCount();
        String str = "";
        // This runs after all pages exist so the "of N" total is final.
        for (int i = 0; i < pageCount; i++) {

            str = "Page " + (i+1) + " of " + pageCount;

            // use RELATIVE mode to specify the header coordinates
            
            pagemark = new PFParagraph(str, 0, 0, 3.0, .25, hdrFont, 6);
            pagemark.setRelativeMode(true);
            pagemark.setHorizontalSticky(1);
            document.getPage(i).getHeader().add(pagemark);
        }
        
        document.printPreview(ta);
    }
        
	
    void prnwithlogo() {
            
        pageFormat.setLeftMargin(new PFInchUnit(.25));
        pageFormat.setRightMargin(new PFInchUnit(.25));
        pageFormat.setTopMargin(new PFInchUnit(.25));
        pageFormat.setBottomMargin(new PFInchUnit(.5));

        PFImage logo = new PFImage();
		logo.setImage(logofn.getAbsolutePath());

		double x=0.75;
		double bly = 9.7;

		// Starts above the 9.7 inch limit so the first pass always opens page 1.
		double y = 99.00;

		int page = 0;

        PFPage pg = null;
        startinx = 0;
        String ln;


        // extract the "TO:" line for second copy

        do {ln = getnextspec();} while (!ln.startsWith("TO: "));

        boolean second = true;
        PFParagraph dt = new PFParagraph(DateFormat.getDateInstance(DateFormat.LONG).format(new Date()),x,1.25,3.0,.5,hdrFont,
				4);
        PFParagraph dt2 = new PFParagraph(DateFormat.getDateInstance(DateFormat.LONG).format(new Date()),x,.60,3.0,.5,hdrFont,
				4);

        pg = null;
        // Page 1 body starts at 1.60 in and later pages at 1.00 in. At 0.166 in per line, a page
        // breaks once y passes 9.7 in: about 49 lines on page 1 and about 53 after.
        while (startinx < detaillen) {
            if (y > bly) {
                page++;
                pg = new PFPage();
                pg.setPageFormat(pageFormat);
                document.addPage(pg);
                
				if (page == 1) {
					logo.setSize(new PFSize(new PFInchUnit(6.50), new PFInchUnit(1.0)));
                    logo.setPosition(new PFPoint(new PFInchUnit(.75), new PFInchUnit(0.0)));
                    pg.add(logo);
                    pg.add(new PFParagraph(rpttitle,.75,1.15,6.5,.25,bighdrFont,5));
                    y = 1.60;
                    pg.add(dt);
                }
                else {
                    pg.add(new PFParagraph(subtitle,.75,.2,6.5,.25,subttlFont,5));
                    pg.add(new PFParagraph(rpttitle,.75,.5,6.5,.25,bighdrFont,5));
                    y = 1.00;
                    pg.add(dt2);
                    pg.add(new PFLine(1.0,1.1,7.5,1.1));
                }
            }

            if (second) {
                second = false;
                pg.add(new PFParagraph(ln,x,y,6.50,.25,dtlFont,4));
                y += .166;
            }

            ln = getnextspec();
			pg.add(new PFParagraph(ln,x,y,6.50,.25,dtlFont,4));
			y += .166;
        }


        int pgcount = document.getPageCount();
        for (int i = 0; i < pgcount; i++) {

            // Page 1 puts the mark level with its date at 1.25 in; later pages put it level with
            // their date at 0.60 in.
            if (i == 0) {
                pagemark = new PFParagraph("Page "+(i + 1)+" of "+pgcount,5.25,1.25,2.0,.25,hdrFont,6);
            }
            else {
                pagemark = new PFParagraph("Page "+(i + 1)+" of "+pgcount,5.25,.60,2.0,.25,hdrFont,6);
            }
            document.getPage(i).add(pagemark);
        }
    }


    /**
     * Returns the text from startinx up to the next '\n' and moves startinx past that newline. A
     * last line with no trailing newline runs to the end of the text.
     */
    String getnextspec() {

        int start = startinx;
        endinx = start;
        while (endinx < spec.length() && spec.charAt(endinx) != '\n') endinx++;
        startinx = endinx + 1;
        return spec.substring(start,endinx);
    }

}
