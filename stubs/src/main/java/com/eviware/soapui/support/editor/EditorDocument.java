// Stand-in for the host framework's editor document contract: written from this project's callers.
package com.eviware.soapui.support.editor;

import java.beans.PropertyChangeListener;

import com.eviware.soapui.impl.wsdl.submit.transports.http.DocumentContent;

public interface EditorDocument
{
    String DOCUMENT_PROPERTY = EditorDocument.class.getName() + "@document";

    enum Format
    {
        RAW, XML
    }

    DocumentContent getDocumentContent( Format format );

    void setDocumentContent( DocumentContent documentContent );

    void release();

    void addPropertyChangeListener( PropertyChangeListener listener );

    /**
     * Documents fire only DOCUMENT_PROPERTY, so listening to it is listening to the document.
     */
    default void addPropertyChangeListener( String propertyName, PropertyChangeListener listener )
    {
        addPropertyChangeListener( listener );
    }

    void removePropertyChangeListener( PropertyChangeListener listener );
}
