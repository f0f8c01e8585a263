/*
 * Stand-in for the host application: keeps a text document at most a given number of characters.
 */
package Appleseed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

public class DocumentSizeFilter extends DocumentFilter
{
    private int m_iMaxChars;

    public DocumentSizeFilter(int iMaxChars)
    {
        m_iMaxChars = iMaxChars;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String str, AttributeSet attr) throws BadLocationException
    {
        replace(fb, offset, 0, str, attr);
    }

    // an edit that would make the document longer than the limit is refused whole
    @Override
    public void replace(FilterBypass fb, int offset, int length, String str, AttributeSet attr) throws BadLocationException
    {
        if (fb.getDocument().getLength() - length + (str == null ? 0 : str.length()) <= m_iMaxChars)
            super.replace(fb, offset, length, str, attr);
    }
}
