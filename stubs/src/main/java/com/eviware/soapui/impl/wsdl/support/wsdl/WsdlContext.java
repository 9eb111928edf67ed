// Stand-in for the host framework's loaded WSDL definition with its compiled schemas: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support.wsdl;

import javax.wsdl.Definition;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;

import org.apache.xmlbeans.SchemaTypeLoader;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.support.UrlSchemaLoader;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.impl.wsdl.support.xsd.SchemaUtils;

public class WsdlContext
{
    private String url;
    private final WsdlInterface iface;
    private Definition definition;
    private SchemaTypeSystem schemaTypeSystem;
    private SchemaTypeLoader schemaTypeLoader;
    private boolean loaded;

    public WsdlContext( String url, WsdlInterface iface )
    {
        this.url = url;
        this.iface = iface;
    }

    public String getUrl()
    {
        return url;
    }

    public void setDefinition( String url )
    {
        this.url = url;
        loaded = false;
    }

    public WsdlInterface getInterface()
    {
        return iface;
    }

    public synchronized boolean loadIfNecessary() throws Exception
    {
        if( !loaded )
            load();
        return true;
    }

    public synchronized void load() throws Exception
    {
        WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
        reader.setFeature( "javax.wsdl.verbose", false );
        reader.setFeature( "javax.wsdl.importDocuments", true );
        definition = reader.readWSDL( url );
        schemaTypeSystem = SchemaUtils.loadSchemaTypes( url, new UrlSchemaLoader( url ) );
        schemaTypeLoader = schemaTypeSystem == null ? XmlBeans.getBuiltinTypeSystem()
                : XmlBeans.typeLoaderUnion( new SchemaTypeLoader[] { schemaTypeSystem, XmlBeans.getBuiltinTypeSystem() } );
        loaded = true;
    }

    // loads on first use; a definition that can't be read fails unchecked
    public Definition getDefinition()
    {
        loadUnchecked();
        return definition;
    }

    private void loadUnchecked()
    {
        try
        {
            loadIfNecessary();
        }
        catch( RuntimeException e )
        {
            throw e;
        }
        catch( Exception e )
        {
            throw new IllegalStateException( "Failed to load definition [" + url + "]: " + e.getMessage(), e );
        }
    }

    public SchemaTypeSystem getSchemaTypeSystem()
    {
        try
        {
            loadIfNecessary();
        }
        catch( Exception e )
        {
            return null;
        }
        return schemaTypeSystem;
    }

    public SchemaTypeLoader getSchemaTypeLoader()
    {
        loadUnchecked();
        return schemaTypeLoader;
    }

    public boolean hasSchemaTypes()
    {
        return getSchemaTypeSystem() != null;
    }

    public SoapVersion getSoapVersion()
    {
        return iface == null ? SoapVersion.Soap11 : iface.getSoapVersion();
    }
}
