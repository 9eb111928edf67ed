// Stand-in for the host framework's settings-backed property holder: written from this project's callers.
package com.eviware.soapui.model.support;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;

import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.testsuite.RenameableTestProperty;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

// Properties kept in a settings value, one url-encoded name=value per line; every change is saved.
public class SettingsTestPropertyHolder implements MutableTestPropertyHolder, TestPropertyHolder
{
    public static final String GLOBAL_PROPERTIES = "GlobalProperties";

    private final Settings settings;
    private final ModelItem modelItem;
    private final Map<String, SettingsProperty> properties = new LinkedHashMap<>();
    private final List<TestPropertyListener> listeners = new ArrayList<>();

    public SettingsTestPropertyHolder( Settings settings, ModelItem modelItem )
    {
        this.settings = settings;
        this.modelItem = modelItem;
        String data = settings == null ? null : settings.getString( GLOBAL_PROPERTIES, null );
        if( data != null )
            for( String line : data.split( "\n" ) )
            {
                int ix = line.indexOf( '=' );
                if( ix > 0 )
                {
                    SettingsProperty p = new SettingsProperty( decode( line.substring( 0, ix ) ) );
                    p.value = decode( line.substring( ix + 1 ) );
                    properties.put( p.name, p );
                }
            }
    }

    private static String decode( String s )
    {
        try
        {
            return URLDecoder.decode( s, "UTF-8" );
        }
        catch( UnsupportedEncodingException e )
        {
            return s;
        }
    }

    private static String encode( String s )
    {
        try
        {
            return URLEncoder.encode( s == null ? "" : s, "UTF-8" );
        }
        catch( UnsupportedEncodingException e )
        {
            return s;
        }
    }

    private void save()
    {
        if( settings == null )
            return;
        StringBuilder result = new StringBuilder();
        for( SettingsProperty p : properties.values() )
            result.append( encode( p.name ) ).append( '=' ).append( encode( p.value ) ).append( '\n' );
        settings.setString( GLOBAL_PROPERTIES, result.toString() );
    }

    private List<TestPropertyListener> listeners()
    {
        return new ArrayList<>( listeners );
    }

    public TestProperty addProperty( String name )
    {
        SettingsProperty p = properties.get( name );
        if( p != null )
            return p;
        p = new SettingsProperty( name );
        properties.put( name, p );
        save();
        for( TestPropertyListener l : listeners() )
            l.propertyAdded( name );
        return p;
    }

    public TestProperty removeProperty( String name )
    {
        SettingsProperty p = properties.remove( name );
        if( p != null )
        {
            save();
            for( TestPropertyListener l : listeners() )
                l.propertyRemoved( name );
        }
        return p;
    }

    public boolean renameProperty( String name, String newName )
    {
        if( !properties.containsKey( name ) || properties.containsKey( newName ) )
            return false;
        Map<String, SettingsProperty> copy = new LinkedHashMap<>( properties );
        properties.clear();
        for( Map.Entry<String, SettingsProperty> e : copy.entrySet() )
        {
            SettingsProperty p = e.getValue();
            if( e.getKey().equals( name ) )
                p.name = newName;
            properties.put( p.name, p );
        }
        save();
        for( TestPropertyListener l : listeners() )
            l.propertyRenamed( name, newName );
        return true;
    }

    public void moveProperty( String name, int newIndex )
    {
        SettingsProperty p = properties.get( name );
        if( p == null )
            return;
        List<SettingsProperty> list = new ArrayList<>( properties.values() );
        int oldIndex = list.indexOf( p );
        list.remove( oldIndex );
        newIndex = Math.max( 0, Math.min( newIndex, list.size() ) );
        list.add( newIndex, p );
        properties.clear();
        for( SettingsProperty sp : list )
            properties.put( sp.name, sp );
        save();
        for( TestPropertyListener l : listeners() )
            l.propertyMoved( name, oldIndex, newIndex );
    }

    public void addTestPropertyListener( TestPropertyListener listener )
    {
        listeners.add( listener );
    }

    public void removeTestPropertyListener( TestPropertyListener listener )
    {
        listeners.remove( listener );
    }

    public ModelItem getModelItem()
    {
        return modelItem;
    }

    public Map<String, TestProperty> getProperties()
    {
        return new LinkedHashMap<String, TestProperty>( properties );
    }

    public String getPropertiesLabel()
    {
        return "Global Properties";
    }

    public TestProperty getProperty( String name )
    {
        return properties.get( name );
    }

    public TestProperty getPropertyAt( int index )
    {
        return getPropertyList().get( index );
    }

    public int getPropertyCount()
    {
        return properties.size();
    }

    public String[] getPropertyNames()
    {
        return properties.keySet().toArray( new String[properties.size()] );
    }

    public String getPropertyValue( String name )
    {
        SettingsProperty p = properties.get( name );
        return p == null ? null : p.value;
    }

    public List<TestProperty> getPropertyList()
    {
        return new ArrayList<TestProperty>( properties.values() );
    }

    public boolean hasProperty( String name )
    {
        return properties.containsKey( name );
    }

    public void setPropertyValue( String name, String value )
    {
        SettingsProperty p = properties.get( name );
        if( p == null )
            p = ( SettingsProperty )addProperty( name );
        p.setValue( value );
    }

    private class SettingsProperty implements RenameableTestProperty
    {
        private String name;
        private String value;

        SettingsProperty( String name )
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }

        public void setName( String newName )
        {
            renameProperty( name, newName );
        }

        public String getDescription()
        {
            return null;
        }

        public String getValue()
        {
            return value;
        }

        public String getDefaultValue()
        {
            return null;
        }

        public void setValue( String newValue )
        {
            String old = value;
            value = newValue;
            save();
            for( TestPropertyListener l : listeners() )
                l.propertyValueChanged( name, old, newValue );
        }

        public boolean isReadOnly()
        {
            return false;
        }

        public QName getType()
        {
            return XmlString.type.getName();
        }

        public ModelItem getModelItem()
        {
            return modelItem;
        }

        public boolean isRequestPart()
        {
            return false;
        }

        public SchemaType getSchemaType()
        {
            return XmlString.type;
        }
    }
}
