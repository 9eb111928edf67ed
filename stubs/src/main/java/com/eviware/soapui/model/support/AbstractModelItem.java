// Stand-in for the host framework's model item base class: written from this project's callers.
package com.eviware.soapui.model.support;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collections;
import java.util.List;

import com.eviware.soapui.model.ModelItem;

public abstract class AbstractModelItem implements ModelItem
{
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport( this );

    public void addPropertyChangeListener( String propertyName, PropertyChangeListener listener )
    {
        propertyChangeSupport.addPropertyChangeListener( propertyName, listener );
    }

    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        propertyChangeSupport.addPropertyChangeListener( listener );
    }

    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
        propertyChangeSupport.removePropertyChangeListener( listener );
    }

    public void removePropertyChangeListener( String propertyName, PropertyChangeListener listener )
    {
        propertyChangeSupport.removePropertyChangeListener( propertyName, listener );
    }

    public void notifyPropertyChanged( String name, Object oldValue, Object newValue )
    {
        propertyChangeSupport.firePropertyChange( name, oldValue, newValue );
    }

    public void notifyPropertyChanged( String name, boolean oldValue, boolean newValue )
    {
        propertyChangeSupport.firePropertyChange( name, oldValue, newValue );
    }

    public void fireIndexedPropertyChange( String propertyName, int index, Object oldValue, Object newValue )
    {
        propertyChangeSupport.fireIndexedPropertyChange( propertyName, index, oldValue, newValue );
    }

    public List<? extends ModelItem> getChildren()
    {
        return Collections.emptyList();
    }
}
