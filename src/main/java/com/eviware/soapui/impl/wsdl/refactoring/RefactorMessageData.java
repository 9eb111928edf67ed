/*
 * Describes one message in a refactoring: its content before and after transformation, an error
 * text and XML validation errors. It exposes the owning message group, whose source and
 * destination meta models the content moves between, and lets listeners register for property
 * changes.
 */
package com.eviware.soapui.impl.wsdl.refactoring;

import java.beans.PropertyChangeListener;
import java.util.List;

import com.eviware.soapui.support.editor.xml.support.ValidationError;

/**
 * One message being refactored: its old content, the transformed content and any errors.
 */
public interface RefactorMessageData
{
    String getOldContent();

    String getContent();

    void setContent( String content );

    boolean isChangedManually();

    String getError();

    void setError( String error );

    List<ValidationError> getXmlErrors();

    RefactorMessagesData getParent();

    void addPropertyChangeListener( PropertyChangeListener listener );

    void removePropertyChangeListener( PropertyChangeListener listener );
}
