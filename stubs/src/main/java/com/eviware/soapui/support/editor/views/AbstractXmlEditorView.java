// Stand-in for the host framework's base class of XML editor views: written from this project's
// callers.
package com.eviware.soapui.support.editor.views;

import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.editor.xml.XmlEditorView;

public abstract class AbstractXmlEditorView<T extends XmlDocument> extends AbstractEditorView<T> implements
        XmlEditorView<T>
{
    public AbstractXmlEditorView( String title, XmlEditor<T> xmlEditor, String viewId )
    {
        super( title, xmlEditor, viewId );
    }

    /**
     * The document's content as XML, or null without document.
     */
    public String getXml()
    {
        T document = getDocument();
        return document == null || document.getDocumentContent( EditorDocument.Format.XML ) == null ? null : document
                .getDocumentContent( EditorDocument.Format.XML ).getContentAsString();
    }

    public boolean saveDocument( boolean validate )
    {
        return true;
    }
}
