// Stand-in for the host framework's XML helpers: written from this project's callers.
package com.eviware.soapui.support.xml;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;

import java.awt.Font;

/** A syntax-highlighting text area. */
public class JXEditTextArea extends RSyntaxTextArea
{
    public static JXEditTextArea createXmlEditor()
    {
        JXEditTextArea editor = new JXEditTextArea();
        editor.setSyntaxEditingStyle( SyntaxConstants.SYNTAX_STYLE_XML );
        editor.setFont( new Font( Font.MONOSPACED, Font.PLAIN, 12 ) );
        return editor;
    }

    public void setCaretVisible( boolean visible )
    {
        getCaret().setVisible( visible );
    }
}
