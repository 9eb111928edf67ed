// Stand-in for the host framework's base class of XML editor inspectors: written from this
// project's callers.
package com.eviware.soapui.support.editor.inspectors;

import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlInspector;
import com.eviware.soapui.support.editor.xml.XmlLocation;

public abstract class AbstractXmlInspector extends AbstractEditorInspector<XmlDocument> implements XmlInspector
{
    protected AbstractXmlInspector( String title, String description, boolean enabled, String inspectorId )
    {
        super( title, description, enabled, inspectorId );
    }

    @Override
    public void locationChanged( EditorLocation<XmlDocument> location )
    {
        if( location instanceof XmlLocation )
            locationChanged( ( XmlLocation )location );
    }

    public void locationChanged( XmlLocation location )
    {
    }
}
