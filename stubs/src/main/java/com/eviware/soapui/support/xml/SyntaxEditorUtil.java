// Stand-in for the host framework's XML helpers: written from this project's callers.
package com.eviware.soapui.support.xml;

import com.eviware.soapui.support.xml.actions.FormatXmlAction;
import com.eviware.soapui.support.xml.actions.GoToLineAction;
import com.eviware.soapui.support.xml.actions.LoadXmlTextAreaAction;
import com.eviware.soapui.support.xml.actions.SaveXmlTextAreaAction;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import java.awt.Font;

/** Creates syntax-highlighting text areas for XML, JSON and SQL, and adds the usual editor actions. */
public class SyntaxEditorUtil
{
    private static RSyntaxTextArea create( String style )
    {
        RSyntaxTextArea textArea = new RSyntaxTextArea();
        textArea.setSyntaxEditingStyle( style );
        textArea.setFont( new Font( Font.MONOSPACED, Font.PLAIN, 12 ) );
        textArea.setCodeFoldingEnabled( true );
        textArea.setAntiAliasingEnabled( true );
        return textArea;
    }

    public static RSyntaxTextArea createDefaultXmlSyntaxTextArea()
    {
        return create( SyntaxConstants.SYNTAX_STYLE_XML );
    }

    public static RSyntaxTextArea createDefaultJsonSyntaxTextArea()
    {
        return create( SyntaxConstants.SYNTAX_STYLE_JSON );
    }

    public static RSyntaxTextArea createDefaultSQLSyntaxTextArea()
    {
        return create( SyntaxConstants.SYNTAX_STYLE_SQL );
    }

    /** Adds Format, Go To Line, Load and (unless read-only) Save actions to the popup and their keys. */
    public static RSyntaxTextArea addDefaultActions( RSyntaxTextArea textArea, JScrollPane scrollPane, boolean readOnly )
    {
        JPopupMenu popup = textArea.getPopupMenu();
        if( popup == null )
            popup = new JPopupMenu();
        popup.addSeparator();
        popup.add( new FormatXmlAction( textArea, "Format XML" ) );
        popup.add( new GoToLineAction( textArea, "Go To Line" ) );
        if( !readOnly )
        {
            popup.add( new LoadXmlTextAreaAction( textArea, "Load Editor Content" ) );
            popup.add( new SaveXmlTextAreaAction( textArea, "Save Editor Content" ) );
        }
        textArea.setPopupMenu( popup );
        textArea.getInputMap().put( KeyStroke.getKeyStroke( "ctrl L" ), "goToLine" );
        textArea.getActionMap().put( "goToLine", new GoToLineAction( textArea, "Go To Line" ) );
        return textArea;
    }
}
