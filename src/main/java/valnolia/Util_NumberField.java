/*
 * Limits a text field to number characters by swapping in a document whose insertString filters
 * every insertion, whether typed, pasted or set in code. The type passed to the constructor picks
 * what is allowed besides digits: a single '.' for types 0 and 1, and a leading '-' for types 0
 * and 2. Any other type allows digits only. setText also turns a few zero or sign-only strings
 * into an empty field.
 */
package valnolia;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Text field that accepts only number characters.
 * type 0: digits, one '.', leading '-'; type 1: digits and one '.';
 * type 2: digits and leading '-'.
 */
public class Util_NumberField extends JTextField{
    int type = 0;

    public Util_NumberField(int type){
        super();
        this.type = type;
        // The anonymous document reads the constructor's type argument, which shadows the field,
        // so filtering follows the type given at construction.
        setDocument(new PlainDocument(){
            /**
             * stringの挿入を制限します。
             */
            public void insertString(int offset,
                                     String str, AttributeSet a)
                throws BadLocationException
                {
                    char[] c = str.toCharArray();
                    char[] nc = new char[c.length];
                    int pos = 0;
                    boolean dotUsed = getText(0, getLength()).indexOf('.') >= 0;
                    // A dot already in the field counts, and a minus is kept only at the field's
                    // start.
                    for (int i = 0; i < nc.length; i++)
                        {
                            // Example, type 0, empty field, inserting "-1.2.3" at offset 0: the
                            // '-' would land at position 0 and is kept, the first '.' is kept, the
                            // second is dropped, giving "-1.23".
                            if (Character.isDigit(c[i]))
                                {
                                    nc[pos++] = c[i];
                                }
                            else if (c[i] == '.')
                                {
                                    // 最初だけOK
                                    if ((type == 0 || type == 1) && !dotUsed)
                                        {
                                            dotUsed = true;
                                            nc[pos++] = c[i];
                                        }
                                }
                            else if (c[i] == '-' && offset + pos == 0 && (type == 0 || type == 2))
                                {
                                    // 最初だけOK
                                    nc[pos++] = c[i];
                                }
                        }
                    super.insertString(offset, new String(nc, 0, pos), a);
                }
        });
    }

    public void setText(String string){
        // Zero as "0" or "0.0", and a lone ".", "-" or "-.", show as an empty field; any other
        // string, such as "0.00", goes to the filtering document as given.
        if      (string.equals("0.0"))  super.setText("");
        else if (string.equals("."))    super.setText("");
        else if (string.equals("-"))    super.setText("");
        else if (string.equals("-."))   super.setText("");
        else if (string.equals("0"))    super.setText("");
        else super.setText(string);
    }
}
