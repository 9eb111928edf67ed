// Stand-in for the host framework's inspector base class: written from this project's callers.
package com.eviware.soapui.support.editor.inspectors;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.EditorInspector;
import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.EditorView;

public abstract class AbstractEditorInspector<T extends EditorDocument> implements EditorInspector<T>
{
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport( this );
    private final String inspectorId;
    private String title;
    private String description;
    private boolean enabled;
    private boolean active;
    private Editor<T> editor;

    protected AbstractEditorInspector( String title, String description, boolean enabled, String inspectorId )
    {
        this.title = title;
        this.description = description;
        this.enabled = enabled;
        this.inspectorId = inspectorId;
    }

    public String getInspectorId()
    {
        return inspectorId;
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

    public String getDescription()
    {
        return description;
    }

    public void setDescription( String description )
    {
        this.description = description;
    }

    public void init( Editor<T> editor )
    {
        this.editor = editor;
    }

    public Editor<T> getEditor()
    {
        return editor;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled( boolean enabled )
    {
        boolean old = this.enabled;
        this.enabled = enabled;
        propertyChangeSupport.firePropertyChange( ENABLED_PROPERTY, old, enabled );
    }

    public boolean isEnabledFor( EditorView<T> view )
    {
        return true;
    }

    public boolean isActive()
    {
        return active;
    }

    public void activate()
    {
        active = true;
    }

    public void deactivate()
    {
        active = false;
    }

    public void locationChanged( EditorLocation<T> location )
    {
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
        editor = null;
    }
}
