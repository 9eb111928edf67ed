// Stand-in for the host framework's XML editor (older editor package): written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.request.components.editor;

import com.eviware.soapui.support.editor.xml.XmlDocument;

public class XmlEditor<T extends XmlDocument> extends com.eviware.soapui.support.editor.xml.XmlEditor<T>
{
    public XmlEditor( T document )
    {
        super( document );
    }

    public T getXmlDocument()
    {
        return getDocument();
    }
}
