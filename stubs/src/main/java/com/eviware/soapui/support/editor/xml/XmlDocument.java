// Stand-in for the host framework's XML editor document: written from this project's callers.
package com.eviware.soapui.support.editor.xml;

import org.apache.xmlbeans.SchemaTypeSystem;

import com.eviware.soapui.impl.wsdl.submit.transports.http.DocumentContent;
import com.eviware.soapui.support.editor.EditorDocument;

public interface XmlDocument extends EditorDocument
{
    SchemaTypeSystem getTypeSystem();

    /**
     * The content as XML, or null when there is none.
     */
    default String getXml()
    {
        DocumentContent content = getDocumentContent( Format.XML );
        return content == null ? null : content.getContentAsString();
    }
}
