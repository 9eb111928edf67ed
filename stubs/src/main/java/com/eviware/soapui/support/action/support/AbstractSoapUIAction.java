// Stand-in for the host framework's action registry and action lists: written from this project's callers.
package com.eviware.soapui.support.action.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIAction;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class AbstractSoapUIAction<T extends ModelItem> implements SoapUIAction<T>
{
    private final PropertyChangeSupport propertySupport = new PropertyChangeSupport( this );
    private final String id;
    private String name;
    private String description;
    private boolean enabled = true;
    private String iconPath;

    public AbstractSoapUIAction( String name, String description )
    {
        this( null, name, description );
    }

    public AbstractSoapUIAction( String id, String name, String description )
    {
        this.id = id == null ? getClass().getSimpleName() : id;
        this.name = name;
        this.description = description;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription( String description )
    {
        this.description = description;
    }

    public String getIconPath()
    {
        return iconPath;
    }

    /** The icon shown for this action in toolbars; listeners hear "iconPath". */
    public void setIconPath( String iconPath )
    {
        String old = this.iconPath;
        this.iconPath = iconPath;
        propertySupport.firePropertyChange( "iconPath", old, iconPath );
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled( boolean enabled )
    {
        boolean old = this.enabled;
        this.enabled = enabled;
        propertySupport.firePropertyChange( "enabled", old, enabled );
    }

    public boolean shouldBeEnabledFor( T target )
    {
        return enabled;
    }

    public boolean isDefault()
    {
        return false;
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
