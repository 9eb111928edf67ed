// Stand-in for the host framework's response document of a SOAP test request: written from this project's callers.
package com.eviware.soapui.impl.support.components;

import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;

import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;

/**
 * The last response of a SOAP test request, typed by the schemas of the request's WSDL.
 */
public class ResponseXmlDocument extends AbstractHttpXmlRequestDesktopPanel.HttpResponseDocument
{
    private final WsdlTestRequest request;

    public ResponseXmlDocument( WsdlTestRequest request )
    {
        super( request );
        this.request = request;
    }

    /**
     * The schemas of the WSDL; the built-in types when they cannot be loaded.
     */
    @Override
    public SchemaTypeSystem getTypeSystem()
    {
        try
        {
            SchemaTypeSystem typeSystem = request.getOperation().getInterface().getWsdlContext().getSchemaTypeSystem();
            if( typeSystem != null )
                return typeSystem;
        }
        catch( Exception e )
        {
            // fall back to the built-in types
        }
        return XmlBeans.getBuiltinTypeSystem();
    }
}
