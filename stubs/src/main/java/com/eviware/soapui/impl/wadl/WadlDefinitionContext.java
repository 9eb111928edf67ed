// Stand-in for the host framework's context of a WADL definition (its grammar schemas): written from this project's callers.
package com.eviware.soapui.impl.wadl;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.SchemaTypeLoader;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.support.definition.DefinitionCache;
import com.eviware.soapui.impl.support.definition.InterfaceDefinition;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;

/**
 * Loads a WADL and compiles the XML schemas of its grammars (inline or included) once.
 */
public class WadlDefinitionContext extends AbstractDefinitionContext
{
    private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

    private SchemaTypeSystem schemaTypeSystem;
    private boolean loaded;

    public WadlDefinitionContext( String url, AbstractRestService service )
    {
        super( url, service );
    }

    @Override
    protected InterfaceDefinition<?> loadDefinition() throws Exception
    {
        getSchemaTypeSystem();
        final AbstractRestService service = ( AbstractRestService )getInterface();
        return new InterfaceDefinition<AbstractRestService>()
        {
            public AbstractRestService getInterface()
            {
                return service;
            }

            public DefinitionCache getDefinitionCache()
            {
                // Fixed at null in this stub, while the real WADL definition hands back the
                // definition cache it was loaded with.
                return null;
            }
        };
    }

    public synchronized SchemaTypeSystem getSchemaTypeSystem()
    {
        if( !loaded )
        {
            loaded = true;
            try
            {
                schemaTypeSystem = compileGrammars( new URL( getUrl() ) );
            }
            catch( Exception e )
            {
                schemaTypeSystem = null;
            }
        }
        return schemaTypeSystem;
    }

    public boolean hasSchemaTypes()
    {
        SchemaTypeSystem typeSystem = getSchemaTypeSystem();
        return typeSystem != null && typeSystem.globalElements().length > 0;
    }

    public SchemaTypeLoader getSchemaTypeLoader()
    {
        SchemaTypeSystem typeSystem = getSchemaTypeSystem();
        return typeSystem == null ? XmlBeans.getBuiltinTypeSystem()
                : XmlBeans.typeLoaderUnion( new SchemaTypeLoader[] { typeSystem, XmlBeans.getBuiltinTypeSystem() } );
    }

    private static SchemaTypeSystem compileGrammars( URL wadlUrl ) throws Exception
    {
        XmlOptions options = new XmlOptions().setLoadLineNumbers().setCompileNoUpaRule().setCompileDownloadUrls();
        XmlObject wadl = XmlObject.Factory.parse( wadlUrl, options );
        List<XmlObject> schemas = new ArrayList<XmlObject>();
        NodeList grammars = ( ( org.w3c.dom.Document )wadl.getDomNode() ).getElementsByTagNameNS( "*", "grammars" );
        for( int g = 0; g < grammars.getLength(); g++ )
        {
            NodeList children = grammars.item( g ).getChildNodes();
            for( int c = 0; c < children.getLength(); c++ )
            {
                Node child = children.item( c );
                if( child.getNodeType() != Node.ELEMENT_NODE )
                    continue;
                if( XSD_NS.equals( child.getNamespaceURI() ) && "schema".equals( child.getLocalName() ) )
                    schemas.add( XmlObject.Factory.parse( child, new XmlOptions().setDocumentSourceName( wadlUrl.toString() ) ) );
                else if( "include".equals( child.getLocalName() ) )
                {
                    URL schemaUrl = new URL( wadlUrl, ( ( Element )child ).getAttribute( "href" ) );
                    schemas.add( XmlObject.Factory.parse( schemaUrl, options ) );
                }
            }
        }
        if( schemas.isEmpty() )
            return null;
        return XmlBeans.compileXsd( schemas.toArray( new XmlObject[schemas.size()] ), XmlBeans.getBuiltinTypeSystem(), options );
    }
}
