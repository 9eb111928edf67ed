// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditor;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.GroovyEditorModel;

import javax.swing.JPanel;
import java.awt.BorderLayout;

/** A panel holding a script editor for the given model. */
public class GroovyEditorComponent extends JPanel
{
    private final GroovyEditor editor;
    private final String helpUrl;

    public GroovyEditorComponent( GroovyEditorModel model, String helpUrl )
    {
        super( new BorderLayout() );
        this.helpUrl = helpUrl;
        editor = new GroovyEditor( model );
        add( editor, BorderLayout.CENTER );
    }

    public GroovyEditor getEditor()
    {
        return editor;
    }

    public String getHelpUrl()
    {
        return helpUrl;
    }

    @Override
    public void setEnabled( boolean enabled )
    {
        super.setEnabled( enabled );
        editor.setEnabled( enabled );
    }

    public void release()
    {
        editor.release();
    }
}
