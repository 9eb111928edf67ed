// Stand-in for the host framework's in-memory settings: written from this project's callers.
package com.eviware.soapui.impl.settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.settings.SettingsListener;

/**
 * Settings kept in memory; a missing value is looked up in the parent settings, if any.
 */
public class SettingsImpl implements Settings
{
    private final Settings parent;
    private final Map<String, String> values = new HashMap<String, String>();
    private final List<SettingsListener> listeners = new ArrayList<SettingsListener>();

    public SettingsImpl()
    {
        this( null );
    }

    public SettingsImpl( Settings parent )
    {
        this.parent = parent;
    }

    protected String getValue( String id )
    {
        return values.get( id );
    }

    protected void putValue( String id, String value )
    {
        values.put( id, value );
    }

    protected void removeValue( String id )
    {
        values.remove( id );
    }

    public String getString( String id, String defaultValue )
    {
        String value = getValue( id );
        if( value != null )
            return value;
        return parent == null ? defaultValue : parent.getString( id, defaultValue );
    }

    public void setString( String id, String value )
    {
        String old = getString( id, null );
        if( value == null )
            removeValue( id );
        else
            putValue( id, value );
        if( old == null ? value != null : !old.equals( value ) )
            for( SettingsListener listener : listeners.toArray( new SettingsListener[0] ) )
                listener.settingChanged( id, value, old );
    }

    public boolean getBoolean( String id )
    {
        return getBoolean( id, false );
    }

    public boolean getBoolean( String id, boolean defaultValue )
    {
        String value = getString( id, null );
        return value == null ? defaultValue : Boolean.parseBoolean( value );
    }

    public void setBoolean( String id, boolean value )
    {
        setString( id, String.valueOf( value ) );
    }

    public long getLong( String id, long defaultValue )
    {
        try
        {
            String value = getString( id, null );
            return value == null ? defaultValue : Long.parseLong( value.trim() );
        }
        catch( NumberFormatException e )
        {
            return defaultValue;
        }
    }

    public void setLong( String id, long value )
    {
        setString( id, String.valueOf( value ) );
    }

    public boolean isSet( String id )
    {
        return getValue( id ) != null;
    }

    public void clearSetting( String id )
    {
        setString( id, null );
    }

    public void addSettingsListener( SettingsListener listener )
    {
        listeners.add( listener );
    }

    public void removeSettingsListener( SettingsListener listener )
    {
        listeners.remove( listener );
    }
}
