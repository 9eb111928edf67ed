// Stand-in for the host framework's editor of XML documents: written from this project's callers.
package com.eviware.soapui.support.editor.xml;

import com.eviware.soapui.support.editor.Editor;

public class XmlEditor<T extends XmlDocument> extends Editor<T>
{
    public XmlEditor( T document )
    {
        super( document );
    }
}
