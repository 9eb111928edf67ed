// Stand-in for the host framework's editor view base class: written from this project's callers.
package com.eviware.soapui.support.editor.views;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.EditorLocationListener;
import com.eviware.soapui.support.editor.EditorView;

public abstract class AbstractEditorView<T extends EditorDocument> implements EditorView<T>, PropertyChangeListener
{
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport( this );
    private final List<EditorLocationListener<T>> listeners = new ArrayList<EditorLocationListener<T>>();
    private String title;
    private final String viewId;
    private Editor<T> editor;
    private T document;
    private boolean active;

    public AbstractEditorView( String title, Editor<T> editor, String viewId )
    {
        this.title = title;
        this.editor = editor;
        this.viewId = viewId;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle( String title )
    {
        String old = this.title;
        this.title = title;
        propertyChangeSupport.firePropertyChange( TITLE_PROPERTY, old, title );
    }

    public String getViewId()
    {
        return viewId;
    }

    public Editor<T> getEditor()
    {
        return editor;
    }

    public void setEditor( Editor<T> editor )
    {
        this.editor = editor;
    }

    public T getDocument()
    {
        return document;
    }

    public void setDocument( T document )
    {
        if( this.document != null )
            this.document.removePropertyChangeListener( this );
        this.document = document;
        if( document != null )
        {
            document.addPropertyChangeListener( this );
            documentUpdated();
        }
    }

    public void propertyChange( PropertyChangeEvent evt )
    {
        if( EditorDocument.DOCUMENT_PROPERTY.equals( evt.getPropertyName() ) )
            documentUpdated();
    }

    /**
     * Called when the document or its content has changed.
     */
    public abstract void documentUpdated();

    public boolean activate( EditorLocation<T> location )
    {
        active = true;
        if( location != null )
            setLocation( location );
        return true;
    }

    public boolean deactivate()
    {
        active = false;
        return true;
    }

    public boolean isActive()
    {
        return active;
    }

    public EditorLocation<T> getEditorLocation()
    {
        return null;
    }

    public void setLocation( EditorLocation<T> location )
    {
    }

    public void locationChanged( EditorLocation<T> location )
    {
    }

    /**
     * Views here write edits to the document as they happen, so there is nothing pending to apply.
     */
    public void syncUpdates()
    {
    }

    public void setEditable( boolean enabled )
    {
    }

    public boolean isInspectable()
    {
        return true;
    }

    public void requestFocus()
    {
        getComponent().requestFocusInWindow();
    }

    public void addLocationListener( EditorLocationListener<T> listener )
    {
        listeners.add( listener );
    }

    public void removeLocationListener( EditorLocationListener<T> listener )
    {
        listeners.remove( listener );
    }

    public void fireLocationChanged( EditorLocation<T> location )
    {
        for( EditorLocationListener<T> listener : new ArrayList<EditorLocationListener<T>>( listeners ) )
            listener.locationChanged( location );
    }

    protected PropertyChangeSupport getPropertyChangeSupport()
    {
        return propertyChangeSupport;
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
        if( document != null )
            document.removePropertyChangeListener( this );
        document = null;
        listeners.clear();
    }
}
