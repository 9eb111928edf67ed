// Stand-in for the host framework's base of config-backed model items: written from this project's callers.
package com.eviware.soapui.impl.wsdl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.swing.ImageIcon;

import org.apache.xmlbeans.XmlObject;

import com.eviware.soapui.config.ModelItemConfig;
import com.eviware.soapui.impl.settings.XmlBeansSettingsImpl;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.support.AbstractModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.resolver.ResolveContext;

public abstract class AbstractWsdlModelItem<T extends ModelItemConfig> extends AbstractModelItem
{
    private T config;
    private ImageIcon icon;
    private final ModelItem parent;
    private XmlBeansSettingsImpl settings;

    protected AbstractWsdlModelItem( T config, ModelItem parent, String icon )
    {
        this.parent = parent;
        if( config != null )
            setConfig( config );
        if( icon != null )
            this.icon = UISupport.createImageIcon( icon );
    }

    public T getConfig()
    {
        return config;
    }

    public void setConfig( T config )
    {
        this.config = config;
        if( config != null )
        {
            if( !config.isSetId() )
                config.setId( UUID.randomUUID().toString() );
            if( config.getSettings() == null )
                config.addNewSettings();
            settings = new XmlBeansSettingsImpl( this, parent == null ? null : parent.getSettings(), config.getSettings() );
        }
    }

    // takes the config the item got in its new place after a move
    @SuppressWarnings( "unchecked" )
    public void resetConfigOnMove( ModelItemConfig config )
    {
        setConfig( ( T )config );
    }

    // whether the config entry at index still belongs to the removed child (given as its XML), so that it is
    // to be removed as well: the configs then hold one entry more than the remaining children
    protected boolean removeModelItemFromConfig( List<? extends XmlObject> configs, String removedXml, int index,
                                                 int remainingCount )
    {
        if( index < 0 || index >= configs.size() || configs.size() <= remainingCount )
            return false;
        return removedXml == null || removedXml.equals( configs.get( index ).xmlText() );
    }

    public String getId()
    {
        if( !config.isSetId() )
            config.setId( UUID.randomUUID().toString() );
        return config.getId();
    }

    public String getName()
    {
        return config.getName();
    }

    public void setName( String name )
    {
        String old = getName();
        config.setName( name );
        notifyPropertyChanged( ModelItem.NAME_PROPERTY, old, name );
    }

    public String getDescription()
    {
        String d = config.getDescription();
        return d == null ? "" : d;
    }

    public void setDescription( String description )
    {
        String old = getDescription();
        config.setDescription( description );
        notifyPropertyChanged( ModelItem.DESCRIPTION_PROPERTY, old, description );
    }

    public ImageIcon getIcon()
    {
        return icon;
    }

    public void setIcon( ImageIcon icon )
    {
        ImageIcon old = this.icon;
        this.icon = icon;
        notifyPropertyChanged( ModelItem.ICON_PROPERTY, old, icon );
    }

    public ModelItem getParent()
    {
        return parent;
    }

    public Settings getSettings()
    {
        return settings;
    }

    public List<? extends ModelItem> getChildren()
    {
        return Collections.emptyList();
    }

    public WsdlProject getProject()
    {
        ModelItem item = this;
        while( item != null && !( item instanceof WsdlProject ) )
            item = item.getParent();
        return ( WsdlProject )item;
    }

    public void beforeSave()
    {
        for( ModelItem child : getChildren() )
            if( child instanceof AbstractWsdlModelItem )
                ( ( AbstractWsdlModelItem<?> )child ).beforeSave();
    }

    public void afterLoad()
    {
    }

    public void resolve( ResolveContext<?> context )
    {
        for( ModelItem child : getChildren() )
            if( child instanceof AbstractWsdlModelItem )
                ( ( AbstractWsdlModelItem<?> )child ).resolve( context );
    }

    public List<ExternalDependency> getExternalDependencies()
    {
        List<ExternalDependency> result = new ArrayList<ExternalDependency>();
        addExternalDependencies( result );
        return result;
    }

    protected void addExternalDependencies( List<ExternalDependency> dependencies )
    {
    }

    public boolean dependsOn( ModelItem modelItem )
    {
        return false;
    }

    public void release()
    {
        settings = null;
    }
}
