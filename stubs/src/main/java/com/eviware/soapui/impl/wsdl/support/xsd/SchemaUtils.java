// Stand-in for the host framework's XML schema helpers: written from this project's callers.
package com.eviware.soapui.impl.wsdl.support.xsd;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlAnySimpleType;
import org.apache.xmlbeans.XmlBase64Binary;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlHexBinary;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

public class SchemaUtils
{
    public static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

    private static final Set<QName> excludedTypes = new HashSet<QName>();

    public static Set<QName> getExcludedTypes()
    {
        return excludedTypes;
    }

    public static boolean isBinaryType( SchemaType type )
    {
        return isInstanceOf( type, XmlBase64Binary.type ) || isInstanceOf( type, XmlHexBinary.type );
    }

    public static boolean isAnyType( SchemaType type )
    {
        return type != null && ( type.getBuiltinTypeCode() == SchemaType.BTC_ANY_TYPE || type.equals( XmlAnySimpleType.type )
                || type.equals( XmlObject.type ) );
    }

    public static boolean isInstanceOf( SchemaType type, SchemaType baseType )
    {
        for( SchemaType t = type; t != null; t = t.getBaseType() )
            if( t.equals( baseType ) )
                return true;
        return false;
    }

    public static String[] getEnumerationValues( SchemaType type, boolean addNull )
    {
        List<String> result = new ArrayList<String>();
        if( addNull )
            result.add( null );
        if( type != null && type.getEnumerationValues() != null )
            for( XmlAnySimpleType v : type.getEnumerationValues() )
                result.add( v.getStringValue() );
        return result.toArray( new String[result.size()] );
    }

    public static String getDocumentation( SchemaParticle particle, SchemaType type )
    {
        String doc = null;
        if( particle != null && particle.getType() != null )
            doc = documentationOf( particle.getType().getAnnotation() );
        if( doc == null && type != null )
            doc = documentationOf( type.getAnnotation() );
        return doc;
    }

    public static String getDocumentation( SchemaType type )
    {
        return getDocumentation( null, type );
    }

    private static String documentationOf( org.apache.xmlbeans.SchemaAnnotation annotation )
    {
        if( annotation == null )
            return null;
        StringBuilder sb = new StringBuilder();
        for( XmlObject o : annotation.getUserInformation() )
        {
            XmlCursor c = o.newCursor();
            sb.append( c.getTextValue().trim() );
            c.dispose();
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    // compiles every schema found in the document at the URL (a schema or the types of a WSDL)
    public static SchemaTypeSystem loadSchemaTypes( String url, SchemaLoader loader )
    {
        try
        {
            XmlOptions options = new XmlOptions();
            options.setLoadLineNumbers();
            XmlObject doc = loader.loadXmlObject( url, options );
            List<XmlObject> schemas = new ArrayList<XmlObject>();
            for( XmlObject s : doc.selectPath( "declare namespace xs='" + XSD_NS + "' .//xs:schema" ) )
                schemas.add( XmlObject.Factory.parse( s.xmlText( new XmlOptions().setSaveOuter() ) ) );
            if( schemas.isEmpty() )
                return null;
            XmlOptions compile = new XmlOptions();
            compile.setCompileNoUpaRule();
            compile.setCompileNoPvrRule();
            compile.setCompileDownloadUrls();
            compile.setEntityResolver( null );
            return XmlBeans.compileXsd( schemas.toArray( new XmlObject[schemas.size()] ), XmlBeans.getBuiltinTypeSystem(),
                    compile );
        }
        catch( Exception e )
        {
            // Any failure to load, parse or compile gives null in this stub, whereas the real
            // loader throws a schema exception.
            return null;
        }
    }
}
