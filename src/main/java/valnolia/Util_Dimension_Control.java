/*
 * Lays out a row with a drop-arrow button, width and height number fields and unit labels, plus a
 * combo box of preset page sizes. The constructor's type argument picks inches, centimetres or
 * millimetres, and whether preset labels read width first or height first. Picking a preset fills
 * both fields through setWidth and setHeight. Each field switches between edit and display text
 * when it gains or loses focus, using the panel-wide format field. Its document filters each
 * keystroke by the field's mode. Callers read the results through getWidthValue and
 * getHeightValue.
 */
package valnolia;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class Util_Dimension_Control extends JPanel      {
	
    /**
     * Both formats are US number formats with at least three fraction digits, so 8.5 shows as
     * "8.500" in either mode.
     */
    private NumberFormat editFormat;
    private NumberFormat displayFormat;
    /**
     * This is the format the fields currently use. Both fields share it, so switching either
     * field's mode changes it for both.
     */
    private NumberFormat format;
    
    /**
     * This default list, with Units "in.", is kept only when type is outside 0 to 5.
     */
    private String[] optsDimensions = { "3 1/2 X 8 1/2" };
    private JComboBox chooser = new JComboBox(optsDimensions);
    private JLabel h = new JLabel();
    private JLabel w = new JLabel();
    private JButton btn = new JButton();
    Dimension_Field height;
    Dimension_Field width;
    
    private String Units = "in.";
    
    /**
     * Types 0 and 3 give inch presets, 1 and 4 centimetres, and 2 and 5 millimetres. Types 3 to 5
     * list each label height first.
     */
    public Util_Dimension_Control(byte type) {
    	String ordw  = "";
        String ordh  = "";
       	if (type == 0) {
       		Units = "in";
    		String[] opts = { "3 1/2 X 8 1/2", "5 1/4 X 8 3/8", "5 1/2 X 7 1/2", "5 1/2 X 8 1/2", "6 X 6", "6 X 9", "8 3/8 X 10 7/8", "8 1/2 X 11", "9 X 12", "11 X 17", "17 X 11", "9 X 9" };
    		optsDimensions = opts;
    		ordw  = "";
            ordh  = "";
    	}
       	if (type == 1) {
       		Units = "cm";
    		String[] opts = { "A2 42 X 59.4", "A3 29.7 X 42", "A4 21 X 29.7", "A5 14.8 X 21", "C4 22.9 X 32.4" };
    		optsDimensions = opts;
    		ordw  = "";
            ordh  = "";
    	}       	
    	if (type == 2) {
    		Units = "mm";
    		String[] opts = { "A2 420 X 594", "A3 297 X 420", "A4 210 X 297", "A5 148 X 210", "C4 229 X 324" };
    		optsDimensions = opts;
    		ordw  = "";
            ordh  = "";
    	}
    	if (type == 3) {
    		Units = "in";
    		String[] opts = { "8 1/2 X 3 1/2", "8 3/8 X 5 1/4", "7 1/2 X 5 1/2", "8 1/2 X 5 1/2", "6 X 6", "9 X 6", "10 7/8 X 8 3/8", "11 X 8 1/2", "12 X 9", "17 X 11", "11 X 17", "9 X 9" };
    		optsDimensions = opts;
    		ordw  = "";
            ordh  = "";
    	}
    	if (type == 4) {
       		Units = "cm";
    		String[] opts = { "A2 59.4 X 42", "A3 42 X 29.7", "A4 29.7 X 21", "A5 21 X 14.8", "C4 32.4 X 22.9" };
    		optsDimensions = opts;
    		// For types 4 and 5 the label beside the width field reads "H " plus units and the
    		// label beside the height field reads "W " plus units.
    		ordw  = "H ";
            ordh  = "W ";
    	}
    	if (type == 5) {
    		Units = "mm";
    		String[] opts = { "A2 594 X 420", "A3 420 X 297", "A4 297 X 210", "A5 210 X 148", "C4 324 X 229" };
    		optsDimensions = opts;
	        ordw  = "H ";
	        ordh  = "W ";
    	}
    	P3Util.stuffComboBox(chooser, optsDimensions);

        Image imgDD = P3Util.getJarImage("Images/BTN_DropArrow.jpg", this);

		// The formats must exist before the fields are built, because the Dimension_Field
		// constructor calls setValue, which formats through panel.format.
		editFormat = NumberFormat.getNumberInstance(Locale.US);
		editFormat.setMinimumFractionDigits(3);
		displayFormat = NumberFormat.getNumberInstance(Locale.US);
		displayFormat.setMinimumFractionDigits(3);
		format = displayFormat;
		// With no layout manager, each child is placed by the sizes and locations below: button at
		// 0-20, width field at 20-70, width label at 70, height field at 110-160, height label at
		// 160, all in a 200 by 20 panel.
		setLayout(null);
		height = new Dimension_Field(this, 0.0, 12);
		width = new Dimension_Field(this, 0.0, 12);
		
		btn.setIcon(new ImageIcon(imgDD));
		btn.setSize(new Dimension(20,20));
		btn.setLocation(new Point(0,0));
		btn.setToolTipText("Click to access dimensions pick list");
		
		h.setText(ordh+Units);
		h.setFont(new Font("Dialog", 0, 12)); // NOI18N
		h.setSize(new Dimension(40,20));
		h.setLocation(new Point(160,0));
		
		w.setText(ordw+Units);
		w.setFont(new Font("Dialog", 0, 12)); // NOI18N
		w.setSize(new Dimension(40,20));
		w.setLocation(new Point(70,0));
		
		height.setFont(new Font("Dialog", 0, 10)); // NOI18N
		height.setSize(new Dimension(50,20));
		height.setLocation(new Point(110,0));
        
		width.setFont(new Font("Dialog", 0, 10)); // NOI18N
		width.setSize(new Dimension(50,20));
		width.setLocation(new Point(20,0));
		
		chooser.setFont(new Font("Dialog",0,10));
        chooser.setSize(new Dimension(140,0));
        chooser.setLocation(new Point(0,20));
        chooser.setMaximumRowCount(12);
		
		btn.setVisible(true);
		h.setVisible(true);
		w.setVisible(true);
		height.setVisible(true);
		width.setVisible(true);
		chooser.setVisible(true);
        
        setSize(new Dimension(200,20));
        add(btn);
        add(h);
        add(w);
		add(height);
		add(width);
        add(chooser);
        
 		// Gaining focus shows the edit text and selects it for overwriting. Losing focus parses
 		// what was typed, fractions included, back into the stored value.
 		width.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                width.setToEdit();
                width.selectAll();
            }
            public void focusLost(FocusEvent e) {
                width.setToDisplay();
            }
        });
		height.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                height.setToEdit();
                height.selectAll();
            }
            public void focusLost(FocusEvent e) {
                height.setToDisplay();
            }
        });	 
		// The button toggles the preset list open and closed.
		btn.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		if (chooser.isPopupVisible()) {
                	chooser.hidePopup();
        		} else {
            		chooser.showPopup();
           		}
      		}
        });
		chooser.addActionListener(new ActionListener() {
	    	// Listens to chooser list.
	    	public void actionPerformed(ActionEvent e) {
	    		JComboBox chooser = (JComboBox)e.getSource();
			    String s = (String)chooser.getSelectedItem();
				
			    // Labels are matched exactly. Inch labels read width X height, e.g. "5 1/4 X 8
			    // 3/8" gives width 5.25 and height 8.375, and metric labels put the size name
			    // first. Other labels are read by the last branch.
			    if (s.equals("3 1/2 X 8 1/2")) {
			    	setHeight(8.5);
			    	setWidth(3.5); 
				} else if (s.equals("5 1/4 X 8 3/8")) {
					setHeight(8.375);
					setWidth(5.25);
				} else if (s.equals("5 1/2 X 7 1/2")) {
					setHeight(7.5);
					setWidth(5.5);
				} else if (s.equals("5 1/2 X 8 1/2")) {
					setHeight(8.5);
					setWidth(5.5);
				} else if (s.equals("6 X 6")) {
					setHeight(6);
					setWidth(6); 
				} else if (s.equals("6 X 9")) { //6 X 9
					setHeight(9);
					setWidth(6);
				} else if (s.equals("8 3/8 X 10 7/8")) { // 8 3/8 X 10 7/8
					setHeight(10.875);
					setWidth(8.375);
				} else if (s.equals("8 1/2 X 11")) { // Letter Size 
					setHeight(11);
					setWidth(8.5); 
				} else if (s.equals("9 X 12")) { //9 X 12
					setHeight(12);
					setWidth(9);
				} else if (s.equals("11 X 17")) { //11 X 17
					setHeight(17);
					setWidth(11); 
				} else if (s.equals("17 X 11")) { //17 X 11
					setHeight(11);
					setWidth(17);
				} else if (s.equals("9 X 9")) {
					setHeight(9);
					setWidth(9); 
			} else if (s.equals("A2 42 X 59.4")) { // A2 42 X 59.4			
					setWidth(42);
					setHeight(59.4);
			} else if (s.equals("A3 29.7 X 42")) { // A3 29.7 X 42
					setWidth(29.7);
					setHeight(42);
			} else if (s.equals("A4 21 X 29.7")) { // A4 21 X 29.7
					setWidth(21);
					setHeight(29.7);
			} else if (s.equals("A5 14.8 X 21")) { // A5 14.8 X 21
					setWidth(14.8);
					setHeight(21); 
			} else if (s.equals("C4 22.9 X 32.4")) { // C4 22.9 X 32.4
					setWidth(22.9);
					setHeight(32.4);
			} else if (s.equals("A2 420 X 594")) { // A2 420 X 594
					setWidth(420);
					setHeight(594);
			} else if (s.equals("A3 297 X 420")) { // A3 297 X 420
					setWidth(297);
					setHeight(420);
			} else if (s.equals("A4 210 X 297")) { // A4 210 X 297
					setWidth(210);
					setHeight(297);
			} else if (s.equals("A5 148 X 210")) { // A5 148 X 210
					setWidth(148);
					setHeight(210);
			} else if (s.equals("C4 229 X 324")) { // C4 229 X 324
					setWidth(229);
					setHeight(324); 
				} else {
					// Height X width presets (types 3 to 5) fill the fields in label order too:
					// "A4 29.7 X 21" gives 29.7 and 21, "8 1/2 X 3 1/2" gives 8.5 and 3.5.
					String[] hw = s.replaceFirst("^[A-Z]\\d ", "").split(" X ");
					setWidth(presetValue(hw[0]));
					setHeight(presetValue(hw[1]));
				}
	    	}
		});	 
		
	}
    
	// A preset number: "8", "29.7" or a mixed fraction such as "10 7/8".
	static double presetValue(String t) {
		// Sums the space-separated parts, reading a part with a slash as numerator over
		// denominator: "10 7/8" gives 10 + 7/8 = 10.875. Parts need single spaces between them,
		// since an empty part makes parseDouble throw NumberFormatException.
		double v = 0;
		for (String part : t.trim().split(" ")) {
			int sl = part.indexOf('/');
			// A slash at index 0 fails sl > 0, so that part goes whole to parseDouble and throws.
			v += sl > 0 ? Double.parseDouble(part.substring(0, sl)) / Double.parseDouble(part.substring(sl + 1))
					: Double.parseDouble(part);
		}
		return v;
	}

	/**
	 * Values come from the stored number, which changes only through setValue or focus loss. Text
	 * typed in a field that still has focus shows in getText but not yet in getValue.
	 */
	protected double getHeightValue() {
		return height.getValue();
	}

	/**
	 * In display mode the text is parsed back through the format, so "8.500" is returned as "8.5".
	 */
	protected String getHeightText() {
		return height.getText();
	}

	protected double getWidthValue() {
		return width.getValue();
	}

	protected String getWidthText() {
		return width.getText();
	}

	protected void setHeight(double h) {
		height.setValue(h);
	}

	/**
	 * The string setters accept only plain decimals; "8 1/2" fails to parse and leaves the field
	 * unchanged.
	 */
	protected void setHeight(String h) {
		height.setValue(h);
	}

	protected void setWidth(double w) {
		width.setValue(w);
	}

	protected void setWidth(String w) {
		width.setValue(w);
	}

	 // Display formats dimension amounts. Edit mode just shows number.
 	static class Dimension_Field extends JTextField {
     	/**
     	 * Value holds the number behind the text; the text is a formatted view of it.
     	 */
     	private double Value;
     	private Toolkit toolkit;
     	/**
     	 * displayOn picks both the keystroke filter in dimDocument and how getText reads the text.
     	 */
     	boolean displayOn;
     	private final Util_Dimension_Control panel;

     	/**
     	 * The super constructor calls createDefaultModel, so the document is installed before
     	 * panel is assigned. displayOn must be true before setValue so the formatted text passes
     	 * the display filter.
     	 */
     	public Dimension_Field (Util_Dimension_Control utilDimensionControl, double v, int size) 
     	{
         	super(size);
         	panel        = utilDimensionControl;
         	displayOn    = true;
         	toolkit      = Toolkit.getDefaultToolkit();
         	setValue(v);
         	setHorizontalAlignment(SwingConstants.RIGHT);
     	} // constructor
     
     	/**
     	 * Reads the typed text as a whole number, a whole number plus a fraction, or a fraction.
     	 * "2 3/4" splits at the space and slash into 2, 3 and 4, giving 2.75. "3/4" has an empty
     	 * whole part that falls back to 0, giving 0.75. "5" gives 5 + 0/1. A part that fails to
     	 * parse falls back to 0, or to 1 for the denominator.
     	 */
     	protected void setToDisplay() {
     		String temp = getText();
    		int i1 = temp.indexOf("/");
    		int i2 = temp.indexOf(" ");
    		String s01 = "";
    		String s10 = "";
    		String s11 = "";
    		if (i1 > 0 && i2 > 0) {
    			if (i1 > i2) {
    				s01 = temp.substring(0,i2);
        			s10 = temp.substring(i2+1,i1);
        			s11 = temp.substring(i1+1);
    			} else { // ignore 1/2 2 3/4
    				s01 = temp.substring(0,i1);
    			}
    		} else if (i1 > 0) {
    			s01 = "";
    			s10 = temp.substring(0,i1);
    			s11 = temp.substring(i1+1);
    		} else if (i2 > 0) {
    			s01 = temp.substring(0,i2);
    			s10 = "0";
    			s11 = "1";
    		} else {
    			s01 = temp;
    			s10 = "0";
    			s11 = "1";
    		}
    		double a; 
    		try {
    			a = new Double(s01).doubleValue();
    		} catch (Exception e) {
    			a = 0.0;
    		}
    		double b;
    		try {
    			b = new Double(s10).doubleValue();
    		} catch (Exception e) {
    			b = 0;
    		}
    		double c;
    		try {
    			c = new Double(s11).doubleValue();
    		} catch (Exception e) {
    			c = 1;
    		}
    		// A denominator of 0 keeps the value already stored.
    		double v = (c == 0) ? Value : a + (b/c);
    		// The display format and displayOn are set before setValue so that the formatted text
    		// goes through the display filter.
    		panel.format = panel.displayFormat;
    		displayOn = true; 
    		setValue(v);
    		setText();  // uses panel's format
    	}
	 	protected void setToEdit() {
	 		// Edit mode is set before setText so the reformatted text passes the edit rules;
	 		// replacing the text also resets the slash, space and decimal flags through remove and
	 		// insertString.
	 		panel.format = panel.editFormat;
	 		displayOn    = false;
	 		setText();
     	}
     
     	public double getValue() {
     		return Value;
     	}
     
     	public String getText() {
	 		String result = "";
	 		if (displayOn) {
	 			try {
		 			// A failed parse beeps and returns an empty string instead of throwing.
		 			Number n = panel.format.parse(super.getText());
		 			result   = n.toString();
	 			}
				catch (Exception ex) {
					toolkit.beep();
				}
			} else {
				result = super.getText();
			}
	 		return result;
     	}
     
     	// Set value property and text.

     	public void setValue(double v) {
     		Value = v;
     		super.setText(panel.format.format(v));
     	} // setValue

     	/**
     	 * Unparseable text is ignored, so Value and the text stay as they were.
     	 */
     	public void setValue(String s) {
     		try {
	     		double newValue = (new Double(s)).doubleValue();
	     		setValue(newValue);
     		}
     		catch (Exception e) {
     			// Do nothing.
     		}
     	} // setValue

     	public void setText() {
     		try {
         		// Errors from the format are swallowed, leaving the text as it was.
         		super.setText(panel.format.format(Value));
            }
 			catch (Exception ex) {
             	// Ignored.
			}
            return;
     	} // setText

     	public void setText(String s) {
         	// An empty string clears the text without changing Value. Any other non-numeric string
         	// throws NumberFormatException from new Double.
         	if (s.equals(""))
             	super.setText("");
         	else
             	super.setText(panel.format.format((new Double(s)).doubleValue()));
     	} // setText

     	protected Document createDefaultModel() {
         	// Installs the filtering document, which reads this field's displayOn on every insert.
         	return new dimDocument(this);
     	}
     
     	protected static class dimDocument extends PlainDocument {
         
         	private final Dimension_Field field;
         	/**
         	 * Each flag is true while its character may still be typed: nospace for one space,
         	 * noslash for one slash, nodec for one decimal point. nonum is true while no digit has
         	 * followed the last space or slash. Only edit-mode inserts and remove update the
         	 * flags.
         	 */
         	boolean nospace;
        	boolean noslash;
         	boolean nonum;
         	boolean nodec;
         
         	protected dimDocument(Dimension_Field f) {
             	super();
             	field = f;
             	nospace = true;
            	noslash = true;
             	nonum = true;
             	nodec = true;
         	}
         
         	public void insertString(int offset, String str, AttributeSet a)
             	throws BadLocationException {
             	char[] chars = str.toCharArray();
             	char[] rejected = new char[chars.length];
             	int ri = 0;
             	// Display mode keeps digits, point, comma and dollar sign, enough for formatted
             	// numbers such as "1,234.500". Kept characters are packed at the front of the
             	// array, and ri counts them.
             	if (field.displayOn) {    // Filter out unwanted chars.
             		for (int i = 0; i < rejected.length; i++) {
                 		if (Character.isDigit(chars[i]) | (chars[i] == '.') | (chars[i] ==  ',') | (chars[i] == '$'))
                     		rejected[ri++] = chars[i];
                 		else
                     		System.err.println("Display cannot insert String: " + chars[i]);
             		}
	             } else {
	             	// Edit mode allows one space after a digit and before any slash, and one slash
	             	// after a digit. Each of them resets nonum, so a digit must follow. The slash
	             	// test uses the position of each character, so the text cannot start with a
	             	// slash.
	             	for (int i = 0; i < rejected.length; i++) {
                 		if (Character.isDigit(chars[i])) {
                     		rejected[ri++] = chars[i]; nonum = false;
                 		} else if ((chars[i] == '.') && nodec) {
                     		rejected[ri++] = chars[i]; nodec = false;
                 		} else if ((chars[i] == '/') && noslash && !nonum && (offset + i > 0)) {
                     		noslash = false;
                     		nonum = true;
                     		rejected[ri++] = chars[i];
                 		}  else if ((chars[i] == ' ') && nospace && !nonum && noslash) {
                     		nospace = false;
                     		nonum = true;
                     		rejected[ri++] = chars[i];
                 		}
                 		else
                     		System.err.println("Editor cannot insert String: " + chars[i]);
             		}
	             }
             	// Only the kept characters are inserted. Others are reported on standard error and
             	// dropped, so inserting "8a" inserts "8".
             	super.insertString(offset, new String(rejected, 0, ri), a);
         	} // insertString
         
			/**
			 * Each removed special character allows itself again. The offset is compared with the
			 * first space: in "2 3/4", removing the slash at 3 with the space at 1 gives 3 - 1 = 2
			 * > 1, so nonum becomes false. With no space, indexOf is -1, so any removal past index
			 * 0 counts.
			 */
			public void remove(int offs, int len) throws BadLocationException {
				char[] chars = getText(offs, len).toCharArray();
				for (int i = 0; i < chars.length; i++) {
					if (chars[i] == '/') {
						noslash = true;
						if ((offs - getText(0,this.getLength()).indexOf(" ")) > 1) {
							nonum = false;
						}
					} else if (chars[i] == ' ') {
						nospace = true;
						nonum = false;
					} else if (chars[i] == '.') {
						nodec = true;
					}
 					// Removing a digit or point right after the space, such as the "3" of "2 3" (2
 					// - 1 = 1), sets nonum, so a digit must be typed before a slash.
 					if (Character.isDigit(chars[i]) | (chars[i] == '.')) {
						if ((offs - getText(0,this.getLength()).indexOf(" ")) > 1) {
							nonum = false;
						} else {
							nonum = true;
						}
					}
				}
				// The flags are updated before the text is removed, so the space search sees the
				// text as it was before removal.
				super.remove(offs, len);
			}
		}
 	}
 	
}
