// Stand-in for the host framework's UI support helpers: written from this project's callers.
package com.eviware.soapui.support;

import java.beans.PropertyChangeListener;

public interface PropertyChangeNotifier
{
    void addPropertyChangeListener( String propertyName, PropertyChangeListener listener );

    void addPropertyChangeListener( PropertyChangeListener listener );

    void removePropertyChangeListener( PropertyChangeListener listener );

    void removePropertyChangeListener( String propertyName, PropertyChangeListener listener );
}
