// Stand-in for the host framework's holder of REST parameters stored in a config: written from this project's callers.
package com.eviware.soapui.impl.rest.support;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eviware.soapui.config.RestParameterConfig;
import com.eviware.soapui.config.RestParametersConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

public class RestParamsPropertyHolder implements TestPropertyHolder
{
    public enum ParameterStyle
    {
        MATRIX, HEADER, QUERY, TEMPLATE, PLAIN
    }

    private final ModelItem modelItem;
    private RestParametersConfig config;
    private final List<RestParamProperty> properties = new ArrayList<RestParamProperty>();
    private final List<TestPropertyListener> listeners = new ArrayList<TestPropertyListener>();

    public RestParamsPropertyHolder( ModelItem modelItem, RestParametersConfig config )
    {
        this.modelItem = modelItem;
        setConfig( config );
    }

    public void setConfig( RestParametersConfig config )
    {
        this.config = config;
        properties.clear();
        for( RestParameterConfig parameterConfig : config.getParameterList() )
            properties.add( new RestParamProperty( this, parameterConfig ) );
    }

    public RestParametersConfig getConfig()
    {
        return config;
    }

    public RestParamProperty addProperty( String name )
    {
        RestParameterConfig parameterConfig = config.addNewParameter();
        parameterConfig.setName( name );
        RestParamProperty property = new RestParamProperty( this, parameterConfig );
        properties.add( property );
        for( TestPropertyListener listener : listeners.toArray( new TestPropertyListener[0] ) )
            listener.propertyAdded( name );
        return property;
    }

    public RestParamProperty removeProperty( String name )
    {
        for( int c = 0; c < properties.size(); c++ )
        {
            if( properties.get( c ).getName().equals( name ) )
            {
                RestParamProperty property = properties.remove( c );
                config.removeParameter( c );
                for( TestPropertyListener listener : listeners.toArray( new TestPropertyListener[0] ) )
                    listener.propertyRemoved( name );
                return property;
            }
        }
        return null;
    }

    void firePropertyValueChanged( String name, String oldValue, String newValue )
    {
        for( TestPropertyListener listener : listeners.toArray( new TestPropertyListener[0] ) )
            listener.propertyValueChanged( name, oldValue, newValue );
    }

    public String[] getPropertyNames()
    {
        String[] names = new String[properties.size()];
        for( int c = 0; c < names.length; c++ )
            names[c] = properties.get( c ).getName();
        return names;
    }

    public void setPropertyValue( String name, String value )
    {
        RestParamProperty property = getProperty( name );
        if( property != null )
            property.setValue( value );
    }

    public String getPropertyValue( String name )
    {
        RestParamProperty property = getProperty( name );
        return property == null ? null : property.getValue();
    }

    public RestParamProperty getProperty( String name )
    {
        for( RestParamProperty property : properties )
            if( property.getName().equals( name ) )
                return property;
        return null;
    }

    public Map<String, TestProperty> getProperties()
    {
        Map<String, TestProperty> result = new LinkedHashMap<String, TestProperty>();
        for( RestParamProperty property : properties )
            result.put( property.getName(), property );
        return result;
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
        return getProperty( name ) != null;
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
        return new ArrayList<TestProperty>( properties );
    }

    public RestParamProperty getPropertyAt( int index )
    {
        return properties.get( index );
    }

    public String getPropertiesLabel()
    {
        return "Parameters";
    }
}
