// Stand-in for the host framework's settings stored in a config element: written from this project's callers.
package com.eviware.soapui.impl.settings;

import com.eviware.soapui.config.SettingConfig;
import com.eviware.soapui.config.SettingsConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.settings.Settings;

/**
 * Settings kept as id/value entries of a settings config, so they are saved with the project or
 * settings file; a missing value is looked up in the parent settings.
 */
public class XmlBeansSettingsImpl extends SettingsImpl
{
    private final ModelItem modelItem;
    private final SettingsConfig config;

    public XmlBeansSettingsImpl( ModelItem modelItem, Settings parent, SettingsConfig config )
    {
        super( parent );
        this.modelItem = modelItem;
        this.config = config;
    }

    public ModelItem getModelItem()
    {
        return modelItem;
    }

    public SettingsConfig getConfig()
    {
        return config;
    }

    @Override
    protected String getValue( String id )
    {
        for( SettingConfig setting : config.getSettingList() )
            if( id.equals( setting.getId() ) )
                return setting.getStringValue();
        return null;
    }

    @Override
    protected void putValue( String id, String value )
    {
        for( SettingConfig setting : config.getSettingList() )
        {
            if( id.equals( setting.getId() ) )
            {
                setting.setStringValue( value );
                return;
            }
        }
        SettingConfig setting = config.addNewSetting();
        setting.setId( id );
        setting.setStringValue( value );
    }

    @Override
    protected void removeValue( String id )
    {
        for( int c = 0; c < config.sizeOfSettingArray(); c++ )
        {
            if( id.equals( config.getSettingArray( c ).getId() ) )
            {
                config.removeSetting( c );
                return;
            }
        }
    }
}
