// Stand-in for the host framework's UI components: written from this project's callers.
package com.eviware.soapui.support.components;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/** An inspector showing a given component; title, description, icon and enabled state fire property changes. */
public class JComponentInspector<T extends JComponent> implements Inspector
{
    private final PropertyChangeSupport propertySupport = new PropertyChangeSupport( this );
    private final T component;
    private String title;
    private String description;
    private ImageIcon icon;
    private boolean enabled;

    public JComponentInspector( T component, String title, String description, boolean enabled )
    {
        this.component = component;
        this.title = title;
        this.description = description;
        this.enabled = enabled;
    }

    public String getInspectorId()
    {
        return title;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle( String title )
    {
        String old = this.title;
        this.title = title;
        propertySupport.firePropertyChange( TITLE_PROPERTY, old, title );
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription( String description )
    {
        String old = this.description;
        this.description = description;
        propertySupport.firePropertyChange( DESCRIPTION_PROPERTY, old, description );
    }

    public ImageIcon getIcon()
    {
        return icon;
    }

    public void setIcon( ImageIcon icon )
    {
        ImageIcon old = this.icon;
        this.icon = icon;
        propertySupport.firePropertyChange( ICON_PROPERTY, old, icon );
    }

    public T getComponent()
    {
        return component;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled( boolean enabled )
    {
        boolean old = this.enabled;
        this.enabled = enabled;
        propertySupport.firePropertyChange( ENABLED_PROPERTY, old, enabled );
    }

    public void activate()
    {
    }

    public void deactivate()
    {
    }

    public void release()
    {
    }

    /** Whether a first-use call-out should point at this inspector's tab; none by default. */
    public boolean shouldShowInspectorCallOut()
    {
        return false;
    }

    public void showInspectorCallOut( JComponent component )
    {
    }

    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        propertySupport.addPropertyChangeListener( listener );
    }

    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
        propertySupport.removePropertyChangeListener( listener );
    }
}
