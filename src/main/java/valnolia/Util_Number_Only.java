package valnolia;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * 
 *  This class limits the JTextField input to numeric characters only.
 *  Can be used as-is or adapted to limit to different valid characters
 * 
**/
public class Util_Number_Only extends JTextField {
	
	int maxlen = 0;
	
	public Util_Number_Only(int maxlen) {
		super();
		this.maxlen = maxlen;
	}
	
	/**
	 * sets maximum limit for digits allowed.
	 */
	public void setMaxLen(int n) {
		this.maxlen = n;
	}
	
	/**
	 * creates the document that filters the inserted text.
	 * @see javax.swing.JTextField#createDefaultModel()
	 */
	protected Document createDefaultModel(){
		// JTextField calls this during super(), before maxlen is set. The document keeps the owner
		// and reads maxlen on every insert, so setMaxLen takes effect at once.
		return new NumOnlyDoc(this);
	}
	
	protected static class NumOnlyDoc extends PlainDocument {
		
		private final Util_Number_Only owner;
		
		protected NumOnlyDoc(Util_Number_Only owner){
			this.owner = owner;
		}
		
		/**
		 * stringの挿入を制限します。
		 */
		public void insertString(int offset, String  str, AttributeSet a)  throws BadLocationException {
			// A null insert is ignored.
			if (str == null) {
				return;
			}
			char []       c       = str.toCharArray();
			String        s       = "";
			
			// Nothing is inserted once the field has reached maxlen; a longer insert is cut to the
			// room that is left.
			if (getLength() >= owner.maxlen ) return;
			
			// Only ASCII digits pass; Character.isDigit would also accept other scripts.
			for (int i=0; i< c.length; i++) {
				switch (c[i]){
				case '0': case '1': case '2': case '3': case '4':
				case '5': case '6': case '7': case '8': case '9':
					s = s + c[i];
					break;
				default:
				}
			}
			int room = owner.maxlen - getLength();
			if (s.length() > room) s = s.substring(0, room);
			super.insertString(offset,s,a);
		}
	}
}
