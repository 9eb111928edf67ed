// Stand-in for the host framework's model item interface: written from this project's callers.
package com.eviware.soapui.model;

import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.ImageIcon;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.PropertyChangeNotifier;

public interface ModelItem extends PropertyChangeNotifier
{
    String NAME_PROPERTY = ModelItem.class.getName() + "@name";
    String ICON_PROPERTY = ModelItem.class.getName() + "@icon";
    String DESCRIPTION_PROPERTY = ModelItem.class.getName() + "@description";
    String LABEL_PROPERTY = ModelItem.class.getName() + "@label";

    String getName();

    String getId();

    ImageIcon getIcon();

    String getDescription();

    Settings getSettings();

    List<? extends ModelItem> getChildren();

    ModelItem getParent();

    default com.eviware.soapui.model.project.Project getProject()
    {
        return com.eviware.soapui.model.support.ModelSupport.getModelItemProject( this );
    }

    void addPropertyChangeListener( String propertyName, PropertyChangeListener listener );

    void addPropertyChangeListener( PropertyChangeListener listener );

    void removePropertyChangeListener( PropertyChangeListener listener );

    void removePropertyChangeListener( String propertyName, PropertyChangeListener listener );
}
