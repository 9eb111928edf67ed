// Stand-in for the host framework's property holder kept in a map: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;

import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.RenameableTestProperty;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

public class MapTestPropertyHolder implements MutableTestPropertyHolder
{
    private final ModelItem modelItem;
    private final Map<String, MapProperty> properties = new LinkedHashMap<String, MapProperty>();
    private final List<TestPropertyListener> listeners = new ArrayList<TestPropertyListener>();

    public MapTestPropertyHolder( ModelItem modelItem )
    {
        this.modelItem = modelItem;
    }

    public TestProperty addProperty( String name )
    {
        MapProperty p = new MapProperty( name );
        properties.put( name, p );
        for( TestPropertyListener l : new ArrayList<TestPropertyListener>( listeners ) )
            l.propertyAdded( name );
        return p;
    }

    public TestProperty removeProperty( String name )
    {
        MapProperty p = properties.remove( name );
        if( p != null )
            for( TestPropertyListener l : new ArrayList<TestPropertyListener>( listeners ) )
                l.propertyRemoved( name );
        return p;
    }

    public boolean renameProperty( String name, String newName )
    {
        if( !properties.containsKey( name ) || properties.containsKey( newName ) )
            return false;
        Map<String, MapProperty> copy = new LinkedHashMap<String, MapProperty>( properties );
        properties.clear();
        for( Map.Entry<String, MapProperty> e : copy.entrySet() )
        {
            if( e.getKey().equals( name ) )
            {
                e.getValue().name = newName;
                properties.put( newName, e.getValue() );
            }
            else
                properties.put( e.getKey(), e.getValue() );
        }
        for( TestPropertyListener l : new ArrayList<TestPropertyListener>( listeners ) )
            l.propertyRenamed( name, newName );
        return true;
    }

    public void moveProperty( String name, int targetIndex )
    {
        List<MapProperty> list = new ArrayList<MapProperty>( properties.values() );
        MapProperty p = properties.get( name );
        if( p == null )
            return;
        int old = list.indexOf( p );
        list.remove( p );
        list.add( Math.max( 0, Math.min( list.size(), targetIndex ) ), p );
        properties.clear();
        for( MapProperty m : list )
            properties.put( m.name, m );
        for( TestPropertyListener l : new ArrayList<TestPropertyListener>( listeners ) )
            l.propertyMoved( name, old, targetIndex );
    }

    public String[] getPropertyNames()
    {
        return properties.keySet().toArray( new String[properties.size()] );
    }

    public void setPropertyValue( String name, String value )
    {
        TestProperty p = properties.containsKey( name ) ? properties.get( name ) : addProperty( name );
        p.setValue( value );
    }

    public String getPropertyValue( String name )
    {
        MapProperty p = properties.get( name );
        return p == null ? null : p.value;
    }

    public TestProperty getProperty( String name )
    {
        return properties.get( name );
    }

    public Map<String, TestProperty> getProperties()
    {
        return new LinkedHashMap<String, TestProperty>( properties );
    }

    public void addTestPropertyListener( TestPropertyListener listener )
    {
        listeners.add( listener );
    }

    public void removeTestPropertyListener( TestPropertyListener listener )
    {
        listeners.remove( listener );
    }

    public boolean hasProperty( String name )
    {
        return properties.containsKey( name );
    }

    public ModelItem getModelItem()
    {
        return modelItem;
    }

    public int getPropertyCount()
    {
        return properties.size();
    }

    public List<TestProperty> getPropertyList()
    {
        return new ArrayList<TestProperty>( properties.values() );
    }

    public TestProperty getPropertyAt( int index )
    {
        return getPropertyList().get( index );
    }

    public String getPropertiesLabel()
    {
        return "Properties";
    }

    private class MapProperty implements RenameableTestProperty
    {
        private String name;
        private String value;

        MapProperty( String name )
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }

        public void setName( String name )
        {
            renameProperty( this.name, name );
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

        public void setValue( String value )
        {
            String old = this.value;
            this.value = value;
            for( TestPropertyListener l : new ArrayList<TestPropertyListener>( listeners ) )
                l.propertyValueChanged( name, old, value );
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
