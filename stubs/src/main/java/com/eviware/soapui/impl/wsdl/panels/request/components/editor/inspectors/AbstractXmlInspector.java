// Stand-in for the host framework's XML inspector base class (older editor package): written from this
// project's callers.
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlInspector;

// the title doubles as the inspector id
public abstract class AbstractXmlInspector extends com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector
        implements XmlInspector
{
    protected AbstractXmlInspector( String title, String description, boolean enabled )
    {
        super( title, description, enabled, title );
    }
}
