// Stand-in for the host framework's property holder kept in a properties config element: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.testsuite.RenameableTestProperty;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepProperty;

public class XmlBeansPropertiesTestPropertyHolder implements MutableTestPropertyHolder
{
    private final ModelItem modelItem;
    private PropertiesTypeConfig config;
    private final List<PropertiesStepProperty> properties = new ArrayList<PropertiesStepProperty>();
    private final List<TestPropertyListener> listeners = new ArrayList<TestPropertyListener>();
    private String propertiesLabel = "Test Properties";

    public XmlBeansPropertiesTestPropertyHolder( ModelItem modelItem, PropertiesTypeConfig config )
    {
        this.modelItem = modelItem;
        resetPropertiesConfig( config );
    }

    public void resetPropertiesConfig( PropertiesTypeConfig config )
    {
        this.config = config;
        properties.clear();
        if( config != null )
            for( PropertyConfig pc : config.getPropertyList() )
                properties.add( new PropertiesStepProperty( pc ) );
    }

    public PropertiesTypeConfig getConfig()
    {
        return config;
    }

    public TestProperty addProperty( String name )
    {
        PropertyConfig pc = config.addNewProperty();
        pc.setName( name );
        PropertiesStepProperty p = new PropertiesStepProperty( pc );
        properties.add( p );
        for( TestPropertyListener l : listenersCopy() )
            l.propertyAdded( name );
        return p;
    }

    public TestProperty removeProperty( String propertyName )
    {
        for( int i = 0; i < properties.size(); i++ )
        {
            PropertiesStepProperty p = properties.get( i );
            if( p.getName().equalsIgnoreCase( propertyName ) )
            {
                properties.remove( i );
                config.removeProperty( i );
                for( TestPropertyListener l : listenersCopy() )
                    l.propertyRemoved( propertyName );
                return p;
            }
        }
        return null;
    }

    public boolean renameProperty( String name, String newName )
    {
        PropertiesStepProperty p = ( PropertiesStepProperty )getProperty( name );
        if( p == null || getProperty( newName ) != null )
            return false;
        p.setName( newName );
        for( TestPropertyListener l : listenersCopy() )
            l.propertyRenamed( name, newName );
        return true;
    }

    public void moveProperty( String propertyName, int targetIndex )
    {
        PropertiesStepProperty p = ( PropertiesStepProperty )getProperty( propertyName );
        if( p == null || targetIndex < 0 || targetIndex >= properties.size() )
            return;
        int ix = properties.indexOf( p );
        if( ix == targetIndex )
            return;
        String name = p.getName(), value = p.getValue();
        properties.remove( ix );
        config.removeProperty( ix );
        PropertyConfig pc = config.insertNewProperty( targetIndex );
        pc.setName( name );
        pc.setValue( value );
        p.config = pc;
        properties.add( targetIndex, p );
        for( TestPropertyListener l : listenersCopy() )
            l.propertyMoved( name, ix, targetIndex );
    }

    public String[] getPropertyNames()
    {
        String[] result = new String[properties.size()];
        for( int i = 0; i < result.length; i++ )
            result[i] = properties.get( i ).getName();
        return result;
    }

    public void setPropertyValue( String name, String value )
    {
        TestProperty p = getProperty( name );
        if( p == null )
            p = addProperty( name );
        p.setValue( value );
    }

    public String getPropertyValue( String name )
    {
        TestProperty p = getProperty( name );
        return p == null ? null : p.getValue();
    }

    public TestProperty getProperty( String name )
    {
        for( PropertiesStepProperty p : properties )
            if( p.getName().equalsIgnoreCase( name ) )
                return p;
        return null;
    }

    public Map<String, TestProperty> getProperties()
    {
        Map<String, TestProperty> result = new LinkedHashMap<String, TestProperty>();
        for( PropertiesStepProperty p : properties )
            result.put( p.getName(), p );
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

    private List<TestPropertyListener> listenersCopy()
    {
        return new ArrayList<TestPropertyListener>( listeners );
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

    public TestProperty getPropertyAt( int index )
    {
        return properties.get( index );
    }

    public String getPropertiesLabel()
    {
        return propertiesLabel;
    }

    public void setPropertiesLabel( String propertiesLabel )
    {
        this.propertiesLabel = propertiesLabel;
    }

    public PropertyExpansion[] getPropertyExpansions()
    {
        List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();
        for( PropertiesStepProperty p : properties )
            result.addAll( PropertyExpansionUtils.extractPropertyExpansions( modelItem, p, "value" ) );
        return result.toArray( new PropertyExpansion[result.size()] );
    }

    public class PropertiesStepProperty implements RenameableTestProperty, TestStepProperty
    {
        private PropertyConfig config;

        public PropertiesStepProperty( PropertyConfig config )
        {
            this.config = config;
        }

        public String getName()
        {
            return config.getName();
        }

        public void setName( String name )
        {
            config.setName( name );
        }

        public String getDescription()
        {
            return null;
        }

        public String getValue()
        {
            return config.getValue();
        }

        public void setValue( String value )
        {
            String old = getValue();
            config.setValue( value );
            firePropertyValueChanged( getName(), old, value );
        }

        // tells the holder's listeners of a value change made elsewhere (e.g. by an environment's copy)
        public void firePropertyValueChanged( String name, String oldValue, String newValue )
        {
            for( TestPropertyListener l : listenersCopy() )
                l.propertyValueChanged( name, oldValue, newValue );
        }

        public String getDefaultValue()
        {
            return null;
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

        public TestStep getTestStep()
        {
            return modelItem instanceof TestStep ? ( TestStep )modelItem : null;
        }

        public SchemaType getSchemaType()
        {
            return XmlString.type;
        }
    }
}
