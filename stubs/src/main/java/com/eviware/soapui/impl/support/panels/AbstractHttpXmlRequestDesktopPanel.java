// Stand-in for the host framework's desktop panel of an HTTP request with XML request and response editors: written from this project's callers.
package com.eviware.soapui.impl.support.panels;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;

import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.http.HttpRequestInterface;
import com.eviware.soapui.impl.wsdl.submit.transports.http.DocumentContent;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.registry.EditorViewFactoryRegistry;
import com.eviware.soapui.support.editor.registry.InspectorRegistry;
import com.eviware.soapui.support.editor.registry.RequestEditorViewFactory;
import com.eviware.soapui.support.editor.registry.RequestInspectorFactory;
import com.eviware.soapui.support.editor.registry.ResponseEditorViewFactory;
import com.eviware.soapui.support.editor.registry.ResponseInspectorFactory;
import com.eviware.soapui.support.editor.xml.XmlDocument;

public abstract class AbstractHttpXmlRequestDesktopPanel<T extends ModelItem, T2 extends AbstractHttpRequestInterface<?>>
        extends AbstractHttpRequestDesktopPanel<T, T2>
{
    public AbstractHttpXmlRequestDesktopPanel( T modelItem, T2 request )
    {
        super( modelItem, request );
    }

    @Override
    protected ModelItemXmlEditor<?, ?> buildRequestEditor()
    {
        return new HttpRequestMessageEditor( new HttpRequestDocument( getRequest() ), getRequest() );
    }

    @Override
    protected ModelItemXmlEditor<?, ?> buildResponseEditor()
    {
        return new HttpResponseMessageEditor( new HttpResponseDocument( getRequest() ), getRequest() );
    }

    // the schema types of the definition of a SOAP request, else the built-in types
    private static SchemaTypeSystem typeSystemOf( AbstractHttpRequestInterface<?> request )
    {
        if( request instanceof com.eviware.soapui.impl.wsdl.WsdlRequest )
        {
            SchemaTypeSystem typeSystem = ( ( com.eviware.soapui.impl.wsdl.WsdlRequest )request ).getOperation()
                    .getInterface().getWsdlContext().getSchemaTypeSystem();
            if( typeSystem != null )
                return typeSystem;
        }
        return XmlBeans.getBuiltinTypeSystem();
    }

    /**
     * The request content of an HTTP request as an editor document.
     */
    public static class HttpRequestDocument implements XmlDocument, PropertyChangeListener
    {
        private final AbstractHttpRequestInterface<?> request;
        private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport( this );

        public HttpRequestDocument( AbstractHttpRequestInterface<?> request )
        {
            this.request = request;
            request.addPropertyChangeListener( Request.REQUEST_PROPERTY, this );
        }

        public HttpRequestInterface<?> getRequest()
        {
            return ( HttpRequestInterface<?> )request;
        }

        public DocumentContent getDocumentContent( Format format )
        {
            return new DocumentContent( request.getMediaType(), request.getRequestContent() );
        }

        public void setDocumentContent( DocumentContent documentContent )
        {
            request.setRequestContent( documentContent.getContentAsString() );
        }

        public SchemaTypeSystem getTypeSystem()
        {
            return typeSystemOf( request );
        }

        public void propertyChange( PropertyChangeEvent evt )
        {
            propertyChangeSupport.firePropertyChange( DOCUMENT_PROPERTY, evt.getOldValue(), evt.getNewValue() );
        }

        public void addPropertyChangeListener( PropertyChangeListener listener )
        {
            propertyChangeSupport.addPropertyChangeListener( listener );
        }

        public void removePropertyChangeListener( PropertyChangeListener listener )
        {
            propertyChangeSupport.removePropertyChangeListener( listener );
        }

        public void release()
        {
            request.removePropertyChangeListener( Request.REQUEST_PROPERTY, this );
        }
    }

    /**
     * The last response of an HTTP request as an editor document; empty before the first submit.
     */
    public static class HttpResponseDocument implements XmlDocument, PropertyChangeListener
    {
        private final AbstractHttpRequestInterface<?> request;
        private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport( this );

        public HttpResponseDocument( AbstractHttpRequestInterface<?> request )
        {
            this.request = request;
            request.addPropertyChangeListener( Request.RESPONSE_PROPERTY, this );
        }

        public AbstractHttpRequestInterface<?> getRequest()
        {
            return request;
        }

        public DocumentContent getDocumentContent( Format format )
        {
            Response response = request.getResponse();
            if( response == null )
                return new DocumentContent( null, "" );
            return new DocumentContent( response.getContentType(),
                    format == Format.XML ? response.getContentAsXml() : response.getContentAsString() );
        }

        /**
         * Empty in this stub, so text set on the response document is dropped; the real document
         * writes it into the request's current response when there is one.
         */
        public void setDocumentContent( DocumentContent documentContent )
        {
        }

        public SchemaTypeSystem getTypeSystem()
        {
            return typeSystemOf( request );
        }

        public void propertyChange( PropertyChangeEvent evt )
        {
            propertyChangeSupport.firePropertyChange( DOCUMENT_PROPERTY, evt.getOldValue(), evt.getNewValue() );
        }

        public void addPropertyChangeListener( PropertyChangeListener listener )
        {
            propertyChangeSupport.addPropertyChangeListener( listener );
        }

        public void removePropertyChangeListener( PropertyChangeListener listener )
        {
            propertyChangeSupport.removePropertyChangeListener( listener );
        }

        public void release()
        {
            request.removePropertyChangeListener( Request.RESPONSE_PROPERTY, this );
        }
    }

    /**
     * Request editor with the request views and inspectors of the registries.
     */
    @SuppressWarnings( { "unchecked", "rawtypes" } )
    public static class HttpRequestMessageEditor extends ModelItemXmlEditor<ModelItem, HttpRequestDocument>
    {
        public HttpRequestMessageEditor( HttpRequestDocument document, AbstractHttpRequestInterface<?> request )
        {
            super( document, request );
            for( RequestEditorViewFactory factory : EditorViewFactoryRegistry.getInstance().getFactoriesOfType(
                    RequestEditorViewFactory.class ) )
            {
                EditorView view = factory.createRequestEditorView( this, request );
                if( view != null )
                    addEditorView( view );
            }
            for( RequestInspectorFactory factory : InspectorRegistry.getInstance().getFactoriesOfType(
                    RequestInspectorFactory.class ) )
            {
                EditorInspector inspector = factory.createRequestInspector( this, request );
                if( inspector != null )
                    addInspector( inspector );
            }
        }
    }

    /**
     * Response editor with the response views and inspectors of the registries.
     */
    @SuppressWarnings( { "unchecked", "rawtypes" } )
    public static class HttpResponseMessageEditor extends ModelItemXmlEditor<ModelItem, HttpResponseDocument>
    {
        public HttpResponseMessageEditor( HttpResponseDocument document, AbstractHttpRequestInterface<?> request )
        {
            super( document, request );
            setEditable( false );
            for( ResponseEditorViewFactory factory : EditorViewFactoryRegistry.getInstance().getFactoriesOfType(
                    ResponseEditorViewFactory.class ) )
            {
                EditorView view = factory.createResponseEditorView( this, request );
                if( view != null )
                    addEditorView( view );
            }
            for( ResponseInspectorFactory factory : InspectorRegistry.getInstance().getFactoriesOfType(
                    ResponseInspectorFactory.class ) )
            {
                EditorInspector inspector = factory.createResponseInspector( this, request );
                if( inspector != null )
                    addInspector( inspector );
            }
        }
    }
}
