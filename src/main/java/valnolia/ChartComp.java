/*
 * Draws a bid comparison chart for a job: each bidder's bids appear as dots at up to five
 * quantities, with a line or curve built from the bidder's slope and intercept. Each paint
 * recomputes everything. The job's implied price is recalculated, and the component is split into
 * a 28 by 28 grid of fractions. Quantities are then collected before bids, because the bid scan
 * divides by them; scales follow, then axis labels and the plot. Bid arrays and slope/intercept
 * pairs are kept in two vectors in bidder order, and plotting reads them back by the same index.
 */
package valnolia;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JComponent;

public class ChartComp extends JComponent
{
    /**
     * Drawn centred at the top by drawborder; replaced by the constructor or setTitle.
     */
    private String              ctitle = "No title";
    private int                 chtyp;
    private Job_Record_Data     Job = null;
    /**
     * Cached from the component size at the start of each paint; every other coordinate is derived
     * from these.
     */
    private int                 height, width;
    private Job_Record_Data.Bidder_Subrecord brec = null;
    /**
     * numsups is taken once in the constructor, so paint walks that many bidders rather than the
     * list's current size. highqnt, lowqnt and highbid are rebuilt on every paint.
     */
    private int                 numsups, highqnt,lowqnt,highbid;
    /**
     * One twenty-eighth of the width and height; the origin, grid, axes and labels are placed in
     * whole multiples of these.
     */
    private int                 xfract, yfract;
    /**
     * One int[5] per bidder: four set-quantity bids plus the implied price, in the same order as
     * quants.
     */
    private Vector              suplst = new Vector();
    /**
     * One double[2] per bidder holding slope then intercept, used for the regression line.
     */
    private Vector              suplstSI = new Vector();
    private double              highbidunit;
    /**
     * Slots 0 to 3 hold the four set quantities and slot 4 the implied quantity. Zero means the
     * quantity is not set.
     */
    private int                 quants[] = new int[5];
    /**
     * numquants counts the set quantities 2 to 4 plus the implied quantity, excluding quantity 1.
     * numquantsni is the same count before the implied quantity is added. xoff and yoff are the
     * pixel origin of the plot.
     */
    private int                 numquants, numquantsni, xoff, yoff;
    /**
     * Pixels per quantity unit and per price unit, set in paint.
     */
    private double              sclx, scly;
    /**
     * Refreshed whenever a font is set, and read by the label methods to centre or right-align
     * strings.
     */
    private FontMetrics         fontMetrics;

    public ChartComp(int chtyp, String ctitle, Job_Record_Data job)
    {
        // The count is read here and never refreshed.
        this.Job         = job;
        this.numsups     = this.Job.bidder_List.size();
        this.chtyp       = chtyp;        // 0 = total price, otherwise unit price
        this.ctitle      = ctitle;
    } 

    public void setTitle(String s)
    {
        this.ctitle = s;
    }

    public void paint(Graphics g)
    {
    // 1. Allocate chart area
        Job.recalcImpPrice();
        // Example: a 560 by 420 component gives xfract 20 and yfract 15, so the origin is at (80,
        // 360).
        this.height = this.getHeight();         // get the effective window size
        this.width  = this.getWidth();
        this.xfract = this.width / 28;          // get some useful fractional factors
        this.yfract = this.height / 28;
        this.xoff = (xfract * 4);
        this.yoff = (yfract * 24);
    // 2. Frame the chart
        drawborder(g);
        // drawborder must run before the label methods, because it sets the font and fontMetrics
        // they rely on.
        drawxyaxis(g);
    // 3. Determine qnt and bid parameters
        maxquant();         //determine maximum quantity on x axis
        minmaxbid();        //determine maximum price on y axis
        // Guards the division below when no quantity parses above zero.
        if (this.highqnt < 1) this.highqnt = 1;
        // Maps highqnt to 20 xfract past the origin. Example: xfract 20 and highqnt 1000 give 0.4
        // pixels per unit, so quantity 500 lands at x = 200 + 80 = 280.
        this.sclx = (double)(xfract * 20)/(double)this.highqnt; 
        if (this.chtyp != 0)
        {
            // A zero maximum would divide by zero, so it is replaced by a tiny positive value.
            if (this.highbidunit == 0.0) this.highbidunit = 0.0000001;
            // The highest price sits 16 yfract above the x-axis, at 8 yfract from the top, which
            // leaves headroom for the 125% label range.
            this.scly = (double)(yfract * 16)/(double)this.highbidunit;
        }
        else
        {
            if (this.highbid < 1) this.highbid = 1;
            this.scly = (double)(yfract * 16)/(double)this.highbid;
        }
    // 4. Label the axes
        xaxislabels(g);
        yaxislabels(g);
    // 5. Plot suppliers
        plotsuppliers(g);
    } 


    private void drawborder(Graphics g)
    {
        int fontsize;
    // frame the chart in black
        g.setColor(Color.black);
        // Painting black over the whole area and then white inset by 2 pixels leaves a 2-pixel
        // black frame.
        g.fillRect(0,0,this.width,this.height);
    // fill inside of border in white
        g.setColor(Color.white);
        g.fillRect(2,2,this.width-4,this.height-4);
        // The font scales with height, floored at 2 so tiny components still get a usable font.
        fontsize = (this.height / 24);
        if (fontsize < 2) fontsize = 2;
        g.setFont(new Font("Dialog", Font.PLAIN, fontsize));
        fontMetrics = g.getFontMetrics();
        g.setColor(new Color(0xAA,0,0));
        String tmpstr = " "+this.ctitle+" ";
        g.drawString(tmpstr,(width/2)-(fontMetrics.stringWidth(tmpstr)/2), fontsize+5);
    }


    private void drawxyaxis(Graphics g)
    {
        int tick;
    // Draw x-axis
        g.setColor(Color.black);
        // The x-axis runs to the right edge of the grid, 28 xfract, at the baseline 24 yfract.
        g.drawLine(xfract * 4, yfract * 24, xfract * 28, yfract * 24);
    // Draw y-axis
        g.drawLine(xfract * 4, yfract * 3, xfract * 4, yfract * 24);
    // Draw vertical and horizontal grid  
        g.setColor(new Color(128,128,128));
    // Draw vertical grid
        for (tick = xfract * 8;tick < xfract * 29; tick += (xfract * 4))
        {
            // The loop stops below 29 xfract, so lines fall at 8, 12, 16, 20, 24 and 28 xfract,
            // matching the x label positions.
            g.drawLine(tick,yfract * 24,tick, yfract * 3);
        }
    // Draw horizontal grid
        for (tick = yfract * 4; tick < yfract * 24; tick += (yfract * 4))
        {
            // Lines fall at 4, 8, 12, 16 and 20 yfract; the bound excludes the x-axis itself at
            // 24.
            g.drawLine(xfract * 4,tick,xfract * 28,tick);
        }
    }


    private void maxquant()    
    {
        // Quantity 1 always seeds both extremes, even when it parses to 0; in that case lowqnt
        // stays 0, because only positive later quantities are compared.
        this.lowqnt = this.highqnt = stoi(this.Job.job_Record.QUANT1.Data0);
        this.quants[0] = this.highqnt;
        this.numquants = 0;
        int quant2 = stoi(this.Job.job_Record.QUANT2.Data0);
        if (quant2 > 0) 
        {
            if (quant2 > this.highqnt) this.highqnt = quant2;
            if (quant2 < this.lowqnt) this.lowqnt = quant2;
            numquants++;
        }
        // Each slot is stored whether or not it is set, so a zero marks it as absent for later
        // loops.
        this.quants[1] = quant2;
        int quant3 = stoi(this.Job.job_Record.QUANT3.Data0);
        if (quant3 > 0) 
        {
            if (quant3 > this.highqnt) this.highqnt = quant3;
            if (quant3 < this.lowqnt) this.lowqnt = quant3;
            numquants++;
        }
        this.quants[2] = quant3;
        int quant4 = stoi (this.Job.job_Record.QUANT4.Data0);
        if (quant4 > 0) 
        {
            if (quant4 > this.highqnt) this.highqnt = quant4;
            if (quant4 < this.lowqnt) this.lowqnt = quant4;
            numquants++;
        }
        this.quants[3] = quant4;
        // This snapshot lets plotsuppliers tell whether any real quantity beyond the first exists,
        // apart from the implied one.
        this.numquantsni = this.numquants;
        int implQuant = stoi(this.Job.job_Record.IMPLQNT.Data0);
        if (implQuant > 0)
        {
            if (implQuant > this.highqnt) this.highqnt = implQuant;
            if (implQuant < this.lowqnt) this.lowqnt = implQuant;
            numquants++;
        }
        this.quants[4] = implQuant;
    }

    private void minmaxbid() 
    {
        int tmp[], q;
        double dbltmp[];
        this.highbid = 0;
        this.highbidunit = 0.0;
        // Both vectors are cleared so that repeated paints do not append duplicates.
        this.suplst.removeAllElements();
        this.suplstSI.removeAllElements();
        for (int s = 0; s < this.numsups; s ++)
        {
            this.brec = (Job_Record_Data.Bidder_Subrecord)this.Job.bidder_List.elementAt(s);
            tmp = new int[5];
            tmp[0] = stoi(this.brec.BDBID0.Data0);  //total bid for set quantity 1
            tmp[1] = stoi(this.brec.BDBID1.Data0);      //total bid for set quantity 2
            tmp[2] = stoi(this.brec.BDBID2.Data0);
            tmp[3] = stoi(this.brec.BDBID3.Data0);
            tmp[4] = stoi(this.brec.IMPLPRICE.Data0);
            for (q = 0; q < 5; q++)
            {
                // highbid is the largest bid of any bidder at any of the five slots.
                if ((tmp[q] != 0)&&(tmp[q] > this.highbid)) this.highbid = tmp[q];
                if (this.quants[q] != 0)
                {
                    // Example: a bid of 2500 at quantity 1000 gives 2.5 per unit. Slots with
                    // quantity 0 are skipped to avoid dividing by zero.
                    double unitprice = (double)tmp[q]/(double)quants[q];
                    if (unitprice > this.highbidunit)
                        this.highbidunit = unitprice;
                }
            }
            this.suplst.addElement(tmp);    //maintain supplier bidding results
            dbltmp = new double[2];
            dbltmp[0] = this.brec.slope;
            dbltmp[1] = this.brec.intercept; 
            this.suplstSI.addElement(dbltmp);
        }
    }

    private void xaxislabels(Graphics g)
    {
        int xaxiswidth, yleft, value, fontsize;
        String label, label2;
    // Write labels and units on the x-axis
        fontsize = (this.height / 24);                  //font from window height
        if (fontsize < 2) fontsize = 2;
        g.setFont(new Font("Dialog",Font.PLAIN,fontsize));
        fontMetrics = g.getFontMetrics();
        g.setColor(new Color(0xAA,0,0));
        g.drawString("Quantity",xfract * 14, yfract * 27);     //legend x-axis
        yleft = yfract * 24 + fontsize;                         //y-coord of x-axis labels
        xaxiswidth = xfract * 4;           
        g.setColor(Color.black);
        g.drawString("0",xaxiswidth-(fontMetrics.stringWidth("0")/2),yleft);          //label x co-ord       
        // The axis spans 120% of highqnt in six steps. Integer division applies, so highqnt 1000
        // gives a step of 200 and labels 200 to 1200, while highqnt below 5 gives labels that all
        // read 0.
        value = ((this.highqnt + (this.highqnt / 5)) / 6);  // 120%/6 = 20% parts
        int divisor = value;
        for (int ldx = 0; ldx < 6; ldx++)
        {
            if (value < 1000)
                label = "" + value;
            else
            if (value < 1000000)
            {
                label = "" + (value / 1000) + "K";
                // A single digit before K gains one decimal: 1200 gives "1K", then 12 hundreds
                // become "1.2K"; 25000 stays "25K".
                if (label.length() == 2)
                {
                    label2 = "" + (value / 100) + "K";
                    label = label2.charAt(0)+ "." + label2.substring(1);
                }
            }
            else 
            {
                label = "" + (value / 1000000) + "M";
                if (label.length() == 2)
                {
                    label2 = "" + (value / 100000) + "M";
                    label = label2.charAt(0)+ "." + label2.substring(1);
                }
            } 
            // Label ldx sits at (ldx + 2) × 4 xfract, on the vertical grid lines; 4 xfract past
            // the origin equals highqnt/5, which matches the step.
            g.drawString(label, (ldx*xaxiswidth) + (xaxiswidth*2) -
                (fontMetrics.stringWidth(label)/2),yleft);      
            value += divisor;
        }
    }

    private void yaxislabels(Graphics g)
    {
        int yoffset, value2;
        String label2, label3;
        yoffset = yfract * 24;              //y-coord of the x-axis
        int xaxiswidth = xfract * 4;
        g.setColor(Color.black);
        // No font is set here, so this method relies on the font and fontMetrics left by
        // xaxislabels.
        g.drawString("0.0",xaxiswidth-(fontMetrics.stringWidth("0.0"))-2,yoffset);          //label on x co-ord       
        if (this.chtyp != 0)
        {    
            // 16 yfract represents highbidunit, so each 4-yfract grid step is 25% of it. Example:
            // 2.5 gives labels 0.625, 1.25, 1.875, 2.5 and 3.125.
            double value = this.highbidunit + (this.highbidunit / 4.0);  //125% divided into five parts of 25% each
            value /= 5.0;
            double divisor2 = value;
            for (int idx = 0; idx < 5; idx++)
            {
                label2 = "" + value;
                // Labels are cut to five characters of the double's text, which drops precision
                // rather than rounding.
                if (label2.length() > 5)
                     label2 = label2.substring(0,5);
                g.drawString(label2,xaxiswidth - fontMetrics.stringWidth(label2) - 2,yoffset-((idx+1)*yfract*4));
                value += divisor2;
            } 
        }
        else
        {
            // The total-price axis uses the same 25% steps, with integer division and the K/M
            // formatting used on the x-axis.
            value2 = (this.highbid + (this.highbid/4)) / 5;
            int divisor2 = value2;
            for (int idx = 0; idx < 5; idx++)
            {
                if (value2 < 1000)
                    label2 = "" + value2;
                else
                if (value2 < 1000000)
                {
                    label2 = "" + (value2 / 1000) + "K";
                    if (label2.length() == 2)
                    {
                        label3 = "" + (value2 / 100) + "K";
                        label2 = label3.charAt(0)+ "." + label3.substring(1);
                    }
                }
                else 
                {
                    label2 = "" + (value2 / 1000000) + "M";
                    if (label2.length() == 2)
                    {
                        label3 = "" + (value2 / 100000) + "M";
                        label2 = label3.charAt(0)+ "." + label3.substring(1);
                    }
                } 
                g.drawString(label2,xaxiswidth - fontMetrics.stringWidth(label2) - 2,yoffset-((idx+1)*yfract*4));
                value2 += divisor2;
            } 
        }
    }

    private void plotsuppliers(Graphics g)
    {
        for (int s = 0; s < this.numsups; s ++)
        {
            this.brec = (Job_Record_Data.Bidder_Subrecord)this.Job.bidder_List.elementAt(s);
            // Bidders whose first bid text is empty are skipped entirely, with no dots and no
            // line.
            if (!this.brec.BDBID0.Data0.equals(""))
            {
                int cidx = s;
                while (cidx > 8) cidx -= 9;
                g.setColor(Global.supplier_colors[cidx]);
                // The index s lines up with minmaxbid's vectors, because both walk the bidder list
                // in the same order.
                int gbids[] = (int[])this.suplst.elementAt(s);
                for (int q = 0; q < 5; q++)
                {
                    if (this.quants[q] != 0)
                    {
                        // the implied quantity is not marked when it is the only extra quantity
                        if ((q == 4)&&(this.numquants == 1)) break;
                        affineplot(q,g,gbids);
                    }
                }
                double dbltmp[] = (double[])this.suplstSI.elementAt(s);
                // Set per bidder, so each curve starts with a single dot rather than joining the
                // previous bidder's last point.
                int xx = 1;
                // A line is drawn only when at least one of quantities 2 to 4 is set; the implied
                // quantity alone does not count.
                if (this.numquantsni > 0)
                {
                    if (this.chtyp == 0)
                    //plot regression line for total bidding
                    {
                        // The straight line runs from 110% of highqnt down to roughly half of
                        // lowqnt, with total price = slope × quantity + intercept. py1 and y1 hold
                        // x coordinates despite their names.
                        double q0 = this.highqnt + (this.highqnt/10);
                        double q1,q2;
                        q1 = (dbltmp[0] * q0) + dbltmp[1];
                        int py1 = (int)(q0 * this.sclx) + this.xoff;
                        int py2 = this.yoff - (int)(q1 * this.scly);
                        q0 = this.lowqnt - (this.lowqnt/2);
                        q2 = (dbltmp[0] * q0) + dbltmp[1];
                        int y1 = (int)(q0 * this.sclx + this.xoff);
                        int y2 = this.yoff - (int)(q2 * this.scly);
                        g.drawLine(py1,py2,y1,y2); 
                    }
                    else
                    {                               // plot unit bid
                        double q0, q1, q2;
                        int py1, py2, y1, y2;
                        // Curve points above 120% of the highest unit price are dropped, which
                        // clips the steep rise at small quantities.
                        double unitlimit = this.highbidunit + (this.highbidunit/5.0);
                        // The quantity span from about half of lowqnt to 110% of highqnt is cut
                        // into 50 steps. Example: lowqnt 1000 and highqnt 5000 give 500 to 5500 in
                        // steps of 100, for 51 samples.
                        double delq = (double)((this.highqnt + (this.highqnt/10))-(this.lowqnt-(this.lowqnt/2)))/50.0;
                        q0 = this.lowqnt - (this.lowqnt/2);
                        q1 = (dbltmp[0] * q0) + dbltmp[1];
                        py1 = (int)(q0 * this.sclx + this.xoff);
                        py2 = (int)(this.yoff - (q1 * this.scly));
                        double q0factor = this.lowqnt - (this.lowqnt/2);
                        for (int ii = 0; ii < 51; ii ++)
                        {
                            q0 = q0factor + (ii * delq);
                            // Quantity 0 is skipped because the unit price divides by it.
                            if (q0 != 0.0)
                            {
                                q1 = (dbltmp[0] * q0) + dbltmp[1];
                                q2 = q1 / q0;
                            //plot regression line for unit/quantity
                                if (q2 <= unitlimit) 
                                {
                                    y1 = (int)(q0 * this.sclx + this.xoff);
                                    y2 = (int)(this.yoff - (q2 * this.scly));
                                    if (xx == 1) 
                                    {
                                        xx = 0;
                                        // The first accepted point is drawn as a zero-length line,
                                        // a single pixel; later points join to the previous
                                        // accepted point.
                                        g.drawLine(y1, y2, y1, y2);
                                    }
                                    else
                                        g.drawLine(y1, y2, py1, py2);
                                    py1 = y1;
                                    py2 = y2;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void affineplot(int pos, Graphics g, int gbids[]) 
    {
        // A 5-pixel marker; x1/2 is 2 in integer arithmetic, so the oval is centred on the point.
        int x,y,x1 = 5;                 // marker diameter
        double q1 = 0.0;
        x = (int)(this.quants[pos] * this.sclx) + this.xoff ;
        if (this.chtyp != 0)
        {
            if (this.quants[pos] != 0)
                q1 = (double)gbids[pos] / (double)this.quants[pos];   // price per unit
        }
        else q1 = (double)gbids[pos];                   //total price bid
        // The y axis points down, so the price height is subtracted from the baseline.
        y = this.yoff - (int)(q1 * this.scly);
        g.fillOval(x-x1/2, y-x1/2,x1,x1); 
    }

    private int stoi(String s)
    {
        int value = 0;
        // Reads only leading decimal digits: "12.5" gives 12, "1,000" gives 1, and an empty
        // string, a sign or a leading space gives 0. Very long digit strings overflow int and
        // wrap.
        for (int idx = 0; idx < s.length(); idx++)
        {
            char ch = s.charAt(idx);
            if ((ch < 0x30)||(ch > 0x39)) break;
            value = (value * 10) + (ch - 0x30);
            
        }
        return value;
    }
}
