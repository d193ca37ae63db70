package valnolia;

import java.awt.Toolkit;
import java.text.NumberFormat;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

@SuppressWarnings("serial")
public class Util_Quantity_Field extends JTextField
{
	private Toolkit toolkit;
	private NumberFormat editFormat, displayFormat;
	private NumberFormat format;
	/**
	 * Holds the parsed integer behind the text. Zero is shown as an empty field unless
	 * zerosAllowed is set.
	 */
	private int Value;
	private int maxLength = 100;

	boolean displayOn = true;
	boolean zerosAllowed = false;


	public Util_Quantity_Field(int value, int columns)
	{
		super(columns);
		toolkit = Toolkit.getDefaultToolkit();
		editFormat = NumberFormat.getNumberInstance(Global.locale);
		displayFormat =NumberFormat.getNumberInstance(Global.locale);
		// Starts in display format, so the setValue call below shows the initial value with
		// grouping.
		format = displayFormat;
		setValue(value);
		setHorizontalAlignment(RIGHT);
	}
	
	public Util_Quantity_Field(int value, int columns, int maxLength)
	{
		this(value, columns);
		this.maxLength = maxLength;
	}
	
	public Util_Quantity_Field(int value, int columns, int maxLength, boolean zerosAllowed)
	{
		// maxLength is assigned after the delegated constructor, so the initial value was inserted
		// under the default limit of 100.
		this(value, columns);
		this.zerosAllowed = zerosAllowed;
		this.maxLength = maxLength;
	}
	
	protected void setToDisplay()
	{
		// The raw text must be read before the format changes. Integer parsing rejects grouped
		// text such as "1,234"; that exception is caught and logged, and Value keeps its previous
		// value.
		String value = super.getText();
		setValue(value);
				
		format = displayFormat;
		displayOn = true;

		if (value.equals("0") ) { 
			setText("0");		
			Value = 0;
		}
		else if (value.equals("") ) { 
			setText("");		
			Value = 0;
		}
		else setText();
		
	}

	protected void setToEdit()
	{
		// In edit mode the document drops commas, so setText shows plain digits.
		format = editFormat;
		displayOn = false;
		setText();
		// Selecting everything lets the first keystroke replace the whole value.
		selectAll();
	}

	
	/**
	 * Gets the value from the internal variable.
	 */
	public int getValue() { return Value; }
	public String getUnformattedText()
	{
		String value="";
		if (zerosAllowed)
		{
			// Negative values always give an empty string. Zero gives "0" only when zerosAllowed
			// is set.
			if (Value >= 0)
			{
				value = new String();
				value = String.valueOf(Value);
			}
		}
		else if (Value > 0)
		{
			value = new String();
			value = String.valueOf(Value);
		}

		return value;
	}
	/**
	 * Returns the number parsed with the current format, so "1,234" gives "1234". Empty or
	 * unparsable text gives "".
	 */
	public String getText()
	{
		String result = "";
		try { 
			result = format.parse(super.getText()).toString(); 
		}
		catch (Exception e){ }
		return result;
	}

	/**
	 * Sets the value of the  variable, and changes the view to reflect
	 * the new value.
	 */
	public void setValue(int value)
	{
		try {
			Value = value;
			super.setText(format.format(value));
		} catch (Exception e){ }

	}

	/**
	 * Sets the value of the  variable, and changes the view to reflect
	 * the new value. Note that the variable will be changed only
	 * if the string is a valid integer.
	 */
	public void setValue(String value)
	{
		try {
			
			if (value.equals(""))
			{
				Value = 0;
				super.setText("");
			}			
			else if (value.equals("0"))
			{
				Value = 0;
				if (zerosAllowed)
					super.setText("0");
				else super.setText("");
			}			
			else setValue(new Integer(value).intValue());
			
		} catch (Exception e){
			System.out.println("quantity field error thrown - setting value(String)");
			e.printStackTrace();
		}

	}
	
	/**
	 * Sets the text in the view component to reflect the current value.
	 */
	public void setText()
	{
		try {
			if (Value == 0) {
				if (zerosAllowed) super.setText("0");
				else super.setText("");
			}
			else super.setText(format.format(Value));
		} catch (Exception e){
			System.out.println("quantity field error thrown - setting text()");
			e.printStackTrace();
		}
	}

	public void setText(String value)
	{
		if (value.equals("") ) super.setText("");
		else{
			// Non-numeric text throws NumberFormatException to the caller. Empty text leaves Value
			// unchanged.
			Value = (new Integer(value)).intValue();
			super.setText(format.format(Value));
		}

	}

	/**
	 * Creates the default model for this field.
	 */
	protected Document createDefaultModel()
	{
		// Every insert, including text set by this class, passes through this filter.
		return new priceDocument(this);
	}

	/**
	 * A custom document that limits the input to digits, plus commas
	 * while the field is in display mode, within the field's maximum length.
	 */
	protected static class priceDocument extends PlainDocument
	{
		private final Util_Quantity_Field field;

		protected priceDocument(Util_Quantity_Field field)
		{
			super();
			this.field=field;
		}

		public void insertString(int offset, String str,
								 AttributeSet attr) throws BadLocationException
		{
			char[] source = str.toCharArray();
			char[] result = new char[source.length];
			int j=0;

			// Display mode also keeps commas so that grouped text from displayFormat can be
			// inserted. Edit mode keeps digits only.
			if (field.displayOn == true)
			{
			  for (int i = 0; i < result.length; i++)
			  {
					if ( (Character.isDigit(source[i])) 
							|| source[i] == ',')
					{
						result[j++] = source[i];
					}
			  }
			}
			else
			{
				for (int i = 0; i < result.length; i++)
				{
					if (Character.isDigit(source[i])) {
						result[j++] = source[i];
					}
			    }
			}

			// An insert whose kept characters would exceed maxLength is dropped whole, not
			// truncated.
			if ((getLength() + j) <= field.maxLength) 
				super.insertString(offset, new String(result, 0, j), attr);
		}
	}

}
