/*
 * Document for a date field: an insert is kept only if the text stays within ten characters and
 * each inserted character is a digit or slash; otherwise the whole insert is dropped.
 */
package br.gov.tordetra.sped.contabil.pva.fronteira.util;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class DocumentDateJTextField extends PlainDocument {
    private int LIMIT = 10;
    private String ALLOWED_CHARACTERS = "0123456789/";

    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null) {
            return;
        }
        // With 8 characters present, pasting "123" gives 11, so nothing is inserted.
        boolean maxLengthWasReached = (getLength() + str.length()) > LIMIT;
        if (maxLengthWasReached) {
            return;
        }

        for (int i = 0; i < str.length(); i++) {
            String character = str.substring(i, i + 1);
            if (!ALLOWED_CHARACTERS.contains(character)) {
                return;
            }
        }

        super.insertString(offset, str, attr);
    }
}
