// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

/** An inspector showing a script editor. */
public class GroovyEditorInspector extends JComponentInspector<GroovyEditorComponent>
{
    public GroovyEditorInspector( GroovyEditorComponent component, String title, String description )
    {
        super( component, title, description, true );
    }

    @Override
    public void release()
    {
        getComponent().release();
    }
}
