// Stand-in for the host framework's plain desktop panel: written from this project's callers.
package com.eviware.soapui.ui.support;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.Icon;
import javax.swing.JComponent;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.desktop.DesktopPanel;

public class DefaultDesktopPanel implements DesktopPanel
{
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport( this );
    private String title;
    private String description;
    private Icon icon;
    private final JComponent component;

    public DefaultDesktopPanel( String title, String description, JComponent component )
    {
        this.title = title;
        this.description = description;
        this.component = component;
    }

    public ModelItem getModelItem()
    {
        return null;
    }

    public boolean onClose( boolean canCancel )
    {
        return true;
    }

    public JComponent getComponent()
    {
        return component;
    }

    public boolean dependsOn( ModelItem modelItem )
    {
        return false;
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

    public Icon getIcon()
    {
        return icon;
    }

    public void setIcon( Icon icon )
    {
        Icon old = this.icon;
        this.icon = icon;
        propertyChangeSupport.firePropertyChange( ICON_PROPERTY, old, icon );
    }

    public void loadIcon( String path )
    {
        setIcon( UISupport.createImageIcon( path ) );
    }

    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        propertyChangeSupport.addPropertyChangeListener( listener );
    }

    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
        propertyChangeSupport.removePropertyChangeListener( listener );
    }
}
