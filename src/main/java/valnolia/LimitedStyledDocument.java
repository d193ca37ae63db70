/*
 * Caps a styled document's length. An insertion that would exceed the limit is cut to the
 * remaining room, and a beep sounds.
 */
package valnolia;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

// Styled document that truncates inserted text at a maximum length and beeps

public class LimitedStyledDocument extends DefaultStyledDocument {
    int maxCharacters;

    public LimitedStyledDocument(int maxChars) {
        maxCharacters = maxChars;
        }

    public void insertString (int offs, String str, AttributeSet a) throws BadLocationException {
        // For example, with limit 10 and length 8, inserting "abcd" stores "ab" and beeps; at
        // length 10, an empty string is inserted.
        if ((getLength() + str.length()) <= maxCharacters) super.insertString(offs, str, a);
        else {
            super.insertString(offs, str.substring(0,maxCharacters-getLength()), a);
            Toolkit.getDefaultToolkit().beep();
            }
        }
    }
