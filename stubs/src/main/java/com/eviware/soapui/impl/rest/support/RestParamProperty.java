// Stand-in for the host framework's REST parameter property: written from this project's callers.
package com.eviware.soapui.impl.rest.support;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;

import com.eviware.soapui.config.RestParameterConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;

public class RestParamProperty implements RestParameter, TestProperty
{
    private static final QName STRING_TYPE = new QName( "http://www.w3.org/2001/XMLSchema", "string" );

    private final RestParamsPropertyHolder holder;
    private final RestParameterConfig config;

    public RestParamProperty( RestParamsPropertyHolder holder, RestParameterConfig config )
    {
        this.holder = holder;
        this.config = config;
    }

    public RestParameterConfig getConfig()
    {
        return config;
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
        return config.getDescription();
    }

    public void setDescription( String description )
    {
        config.setDescription( description );
    }

    public String getValue()
    {
        String value = config.getValue();
        return value == null ? getDefaultValue() : value;
    }

    public void setValue( String value )
    {
        String old = getValue();
        config.setValue( value );
        holder.firePropertyValueChanged( getName(), old, value );
    }

    public String getDefaultValue()
    {
        return config.getDefault();
    }

    public void setDefaultValue( String defaultValue )
    {
        config.setDefault( defaultValue );
    }

    public boolean getRequired()
    {
        return config.getRequired();
    }

    public void setRequired( boolean required )
    {
        config.setRequired( required );
    }

    public String[] getOptions()
    {
        // This stub always returns an empty array, whatever options the parameter config holds,
        // unlike SoapUI, where a parameter's options come from its config.
        return new String[0];
    }

    public RestParamsPropertyHolder.ParameterStyle getStyle()
    {
        return config.getStyle() == null ? RestParamsPropertyHolder.ParameterStyle.QUERY
                : RestParamsPropertyHolder.ParameterStyle.valueOf( config.getStyle() );
    }

    public void setStyle( RestParamsPropertyHolder.ParameterStyle style )
    {
        config.setStyle( style.name() );
    }

    public QName getType()
    {
        return config.getType() == null ? STRING_TYPE : config.getType();
    }

    public void setType( QName type )
    {
        config.setType( type );
    }

    public boolean isReadOnly()
    {
        return false;
    }

    public ModelItem getModelItem()
    {
        return holder.getModelItem();
    }

    public boolean isRequestPart()
    {
        return true;
    }

    public SchemaType getSchemaType()
    {
        SchemaType type = XmlBeans.getBuiltinTypeSystem().findType( getType() );
        return type == null ? XmlBeans.getBuiltinTypeSystem().findType( STRING_TYPE ) : type;
    }
}
