// Stand-in for the host framework's editor view base class (older editor package): written from this project's
// callers.
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views;

import org.apache.xmlbeans.SchemaTypeSystem;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditorView;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlLocation;
import com.eviware.soapui.impl.wsdl.submit.transports.http.DocumentContent;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.xml.XmlDocument;

// A view of the editor's XML document; the title doubles as the view id. Each document change is
// passed to the view as its new XML through setXml.
public abstract class AbstractEditorView extends com.eviware.soapui.support.editor.views.AbstractEditorView<XmlDocument>
        implements XmlEditorView
{
    private final DocumentXml documentXml = new DocumentXml();

    @SuppressWarnings( "unchecked" )
    public AbstractEditorView( String title, XmlEditor editor )
    {
        super( title, ( Editor<XmlDocument> )editor, title );
    }

    public DocumentXml getXmlDocument()
    {
        return documentXml;
    }

    protected abstract void setXml( String xml );

    public void documentUpdated()
    {
        setXml( documentXml.getXml() );
    }

    // writes pending edits of the view into the document
    public void syncUpdates()
    {
        saveDocument( false );
    }

    public boolean activate( XmlLocation location )
    {
        return super.activate( location );
    }

    public void locationChanged( XmlLocation location )
    {
    }

    // the XML text of the view's document
    public class DocumentXml
    {
        public String getXml()
        {
            XmlDocument document = getDocument();
            DocumentContent content = document == null ? null : document.getDocumentContent( EditorDocument.Format.XML );
            return content == null ? null : content.getContentAsString();
        }

        public void setXml( String xml )
        {
            XmlDocument document = getDocument();
            if( document == null )
                return;
            DocumentContent old = document.getDocumentContent( EditorDocument.Format.XML );
            document.setDocumentContent( new DocumentContent( old == null ? "text/xml" : old.getContentType(), xml ) );
        }

        public SchemaTypeSystem getTypeSystem()
        {
            return getDocument() == null ? null : getDocument().getTypeSystem();
        }
    }
}
