package valnolia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * Job master ▸ Compare Bids ▸ Report ▸ Print Charts: the landscape chart page, printed through its
 * Printable into an image, holds each bidder's name and prices where the layout puts them.
 */
public class PrintChartsTest {

  static final Font FONT = new Font("SansSerif", Font.BOLD, 10);

  @Test
  public void chartPageHoldsBiddersAndPrices() throws Exception {
    Locale locale = Locale.getDefault();
    Locale.setDefault(Locale.US);
    try {
      Job_Record_Data job = new Job_Record_Data();
      job.job_Record.PRJREF.Data0 = "J100";
      job.job_Record.PRJDESC.Data0 = "Spring catalog";
      job.job_Record.QUANT1.Data0 = "1000";
      job.job_Record.QUANT2.Data0 = "2000";
      String[][] bids = { { "Acme Press", "850", "1400" }, { "Delta Litho", "910.5", "1322.25" } };
      for (String[] b : bids) {
        Job_Record_Data.Bidder_Subrecord rec = job.new Bidder_Subrecord();
        rec.BDNAME.Data0 = b[0];
        rec.BDBID0.Data0 = b[1];
        rec.BDBID1.Data0 = b[2];
        job.bidder_List.addElement(rec);
      }
      // Start behind printcharts' licence check, with the code that follows it.
      Job_Record_Bids_Comp comp = new Job_Record_Bids_Comp(null, false, job);
      PFDocument doc = new PFDocument(comp);
      comp.addchartpage(doc);

      assertEquals(1, doc.getNumberOfPages());
      PageFormat pf = doc.getPageFormat(0);
      // Landscape Letter; the .25 inch margins give the printable area.
      assertEquals(792, pf.getWidth());
      assertEquals(612, pf.getHeight());
      assertEquals(18, pf.getImageableX());
      assertEquals(756, pf.getImageableWidth());

      BufferedImage page = blank(pf);
      Graphics2D g = page.createGraphics();
      g.setColor(Color.black);
      assertEquals(Printable.PAGE_EXISTS, doc.getPrintable(0).print(g, pf, 0));

      // Rows are placed from the printable area's top-left (18, 18): names at 1.5 in, the first
      // price column at 3.25 in, 1.25 in wide and centred, the first row at 5.5 in, .22 in apart.
      String[][] shown = { { "850.00", "1,400.00" }, { "910.50", "1,322.25" } };
      for (int row = 0; row < bids.length; row++) {
        double top = 18 + (5.5 + .22 * row) * 72;
        assertTextAt(page, pf, bids[row][0], 18 + 1.5 * 72, 0, top);
        for (int col = 0; col < 2; col++)
          assertTextAt(page, pf, shown[row][col], 18 + (3.25 + 1.25 * col) * 72, 90, top);
      }
    } finally {
      Locale.setDefault(locale);
    }
  }

  static BufferedImage blank(PageFormat pf) {
    BufferedImage img = new BufferedImage((int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, img.getWidth(), img.getHeight());
    return img;
  }

  /**
   * The text's area on the page matches the text drawn alone at its place: the left of the box,
   * or its centre when a box width is given, with the text's top at the box's top.
   */
  static void assertTextAt(BufferedImage page, PageFormat pf, String text, double left, double width, double top) {
    BufferedImage ref = blank(pf);
    Graphics2D g = ref.createGraphics();
    g.setColor(Color.black);
    g.setFont(FONT);
    FontMetrics fm = g.getFontMetrics();
    double x = left + (width > 0 ? (width - fm.stringWidth(text)) / 2 : 0);
    g.drawString(text, (float) x, (float) (top + fm.getAscent()));
    int x0 = (int) x - 1, y0 = (int) top, x1 = (int) x + fm.stringWidth(text) + 1, y1 = y0 + fm.getHeight();
    int dark = 0;
    for (int py = y0; py < y1; py++)
      for (int px = x0; px < x1; px++) {
        if (ref.getRGB(px, py) != Color.white.getRGB()) dark++;
        assertEquals(ref.getRGB(px, py), page.getRGB(px, py), text + " at " + px + "," + py);
      }
    assertTrue(dark > 0, text);
  }
}
