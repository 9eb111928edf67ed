// Stand-in for the host framework's REST representation (a media type of a request or response): written from this project's callers.
package com.eviware.soapui.impl.rest;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import com.eviware.soapui.config.RestResourceRepresentationConfig;

public class RestRepresentation
{
    public enum Type
    {
        REQUEST, RESPONSE, FAULT
    }

    private final RestMethod restMethod;
    private RestResourceRepresentationConfig config;
    private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport( this );

    public RestRepresentation( RestMethod restMethod, RestResourceRepresentationConfig config )
    {
        this.restMethod = restMethod;
        this.config = config;
        if( config.getId() == null )
            config.setId( java.util.UUID.randomUUID().toString() );
    }

    public RestMethod getRestMethod()
    {
        return restMethod;
    }

    public RestResourceRepresentationConfig getConfig()
    {
        return config;
    }

    public void setConfig( RestResourceRepresentationConfig config )
    {
        this.config = config;
    }

    public String getId()
    {
        return config.getId();
    }

    public Type getType()
    {
        return config.getType() == null ? Type.RESPONSE : Type.valueOf( config.getType() );
    }

    public void setType( Type type )
    {
        Type old = getType();
        config.setType( type.name() );
        propertyChangeSupport.firePropertyChange( "type", old, type );
    }

    public String getMediaType()
    {
        return config.getMediaType();
    }

    public void setMediaType( String mediaType )
    {
        String old = getMediaType();
        config.setMediaType( mediaType );
        propertyChangeSupport.firePropertyChange( "mediaType", old, mediaType );
    }

    public List<?> getStatus()
    {
        return config.getStatus() == null ? new ArrayList<Object>() : config.getStatus();
    }

    @SuppressWarnings( { "unchecked", "rawtypes" } )
    public void setStatus( List status )
    {
        List<?> old = getStatus();
        config.setStatus( status );
        propertyChangeSupport.firePropertyChange( "status", old, status );
    }

    public QName getElement()
    {
        return config.getElement();
    }

    public void setElement( QName element )
    {
        QName old = getElement();
        config.setElement( element );
        propertyChangeSupport.firePropertyChange( "element", old, element );
    }

    /** The content a new request of this representation starts with: its sample, or nothing. */
    public String getDefaultContent()
    {
        String sample = getSampleContent();
        return sample == null ? "" : sample;
    }

    public String getSampleContent()
    {
        return config.getSampleContent();
    }

    public void setSampleContent( String sampleContent )
    {
        String old = getSampleContent();
        config.setSampleContent( sampleContent );
        propertyChangeSupport.firePropertyChange( "sampleContent", old, sampleContent );
    }

    public String getDescription()
    {
        return config.getDescription();
    }

    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
        propertyChangeSupport.addPropertyChangeListener( listener );
    }

    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
        propertyChangeSupport.removePropertyChangeListener( listener );
    }

    public void release()
    {
    }
}
