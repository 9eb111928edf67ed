// Stand-in for the host framework's placeholder view shown instead of a view that needs a licence:
// written from this project's callers.
package com.eviware.soapui.support.editor.views.xml;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.eviware.soapui.support.editor.views.AbstractXmlEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;

public class UnlicensedEditorView extends AbstractXmlEditorView<XmlDocument>
{
    private JPanel panel;

    public UnlicensedEditorView( String title, XmlEditor<XmlDocument> editor )
    {
        super( title, editor, title );
    }

    public JComponent getComponent()
    {
        if( panel == null )
        {
            panel = new JPanel( new BorderLayout() );
            panel.add( new JLabel( "The " + getTitle() + " view requires a valid licence", SwingConstants.CENTER ),
                    BorderLayout.CENTER );
        }
        return panel;
    }

    @Override
    public void documentUpdated()
    {
    }
}
