package valnolia;

import javax.swing.JTextArea;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

// this module will do an arbitrary substitution within a JTextArea
// Converts Windows CP1252 / Mac Roman high character set elements to ASCII

public class Util_Clean_Text extends JTextArea {

  boolean iswin   = true;
  /**
   * When false, tab characters are dropped from all inserted text.
   */
  boolean tabok   = true;

  public Util_Clean_Text() {
    super();
    String name;
    try {
      name = System.getProperty("os.name", "");
    } catch (Exception e) {
      name = "Win";
    }
    // Only an os.name beginning with "Mac", in any case, selects the Mac table and the Apple key
    // bindings.
    if (name.substring(0, 3).equalsIgnoreCase("Mac")) iswin = false;

    if (!iswin) {
      loadKeymap(getKeymap(), Global.appleBindings, getActions());
    }
  }

  public Util_Clean_Text(boolean _tabok) {
    super();
    tabok = _tabok;
    String name;
    try {
      name = System.getProperty("os.name", "");
    } catch (Exception e) {
      name = "Win";
    }
    if (name.substring(0, 3).equalsIgnoreCase("Mac")) iswin = false;

    if (!iswin) {
      loadKeymap(getKeymap(), Global.appleBindings, getActions());
    }
  }

  /**
   * Every insert, including typing, paste and setText, goes through CleanTxtDoc.insertString.
   */
  protected Document createDefaultModel() {
    return new CleanTxtDoc(this);
  }

  protected static class CleanTxtDoc extends PlainDocument {
    private final Util_Clean_Text owner;

    protected CleanTxtDoc(
      Util_Clean_Text _owner
    )
    {
      owner = _owner;
    }

    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
      if (str == null) {
          return;
      }

      // map high characters of the platform character set to ASCII
      java.nio.charset.Charset cs = java.nio.charset.Charset.forName(owner.iswin ? "windows-1252" : "x-MacRoman");
      byte[] chars = str.getBytes(cs);
      byte[] one = new byte[1];
      int i;
      String newstring = "";
      for (i = 0; i < chars.length; i++) {
        // Bytes are signed, so masking maps them to 0..255. For example, byte -110 becomes 146.
        int ch = 0xff & (int) chars[i];
        if (ch > 127) {
          if (owner.iswin) {
            switch (ch)
            {
              case 145: // left single quote
              case 146: // right single quote
                newstring += "\'";
                break;

              case 147: // left double quote
              case 148: // right double quote
               newstring += "\"";
               break;

              case 150: // ndash
              case 151: // mdash
                newstring += "--";
                break;

              case 133: // ellipse
                newstring += "...";
                break;

              // Unmapped high bytes are decoded back one at a time with the same charset.
              default:
                one[0] = (byte) ch;
                newstring += new String(one, cs);
                break;
            }
          } else // it is a Mac
          {
            switch (ch)
            {
		case 201: // ellipse
                newstring += "...";
                break;

		case 208: // ndash
              case 209: // mdash
                newstring += "--";
                break;

              case 210: // left double quote
              case 211: // right double quote
               newstring += "\"";
               break;

              case 212: // left single quote
              case 213: // right single quote
                newstring += "\'";
                break;

              // Unmapped high bytes are decoded back one at a time with the same charset.
              default:
                one[0] = (byte) ch;
                newstring += new String(one, cs);
                break;
            }
          }
        } else // treat all else like normal
        {
	  // ASCII bytes are copied as chars; a 9 (tab) is skipped only when tabok is false.
	  if (owner.tabok)
	    newstring += (char)chars[i];
	  else if (chars[i] != 9) newstring += (char)chars[i];
        }
      }

      // The result can be longer than str, since one ellipsis byte becomes three characters.
      super.insertString(offset, newstring, a);
    }
  }
}
