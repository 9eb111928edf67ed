/*
 * Binds an XML complex type with two optional string elements, "name" and "value", to a Java
 * interface backed by Apache XMLBeans. Each element has a plain String getter and setter, an
 * XmlString pair for the XML value itself, an isSet test and an unset call, so a missing element
 * can be told apart from any value. Instances come from the nested Factory. Every Factory method
 * hands the interface's type constant to the context type loader, so the schema type is resolved
 * before any instance exists.
 */
package com.eviware.soapui.junit;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML Property.
 * 
 * This is a complex type.
 */
public interface Property extends XmlObject
{
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a Property with neither element present, so both isSet tests report false until
         * a setter runs. Null options means the loader's defaults.
         */
        public static com.eviware.soapui.junit.Property newInstance()
          { return (com.eviware.soapui.junit.Property) XmlBeans.getContextTypeLoader().newInstance( com.eviware.soapui.junit.Property.type, null ); }
        
        /**
         * Passing null here is the same call the no-argument overload makes.
         */
        public static com.eviware.soapui.junit.Property newInstance( XmlOptions options )
          { return (com.eviware.soapui.junit.Property) XmlBeans.getContextTypeLoader().newInstance( com.eviware.soapui.junit.Property.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.eviware.soapui.junit.Property parse( java.lang.String xmlAsString )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.Property) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.eviware.soapui.junit.Property.type, null ); }
        
        /**
         * Text that is not well-formed XML raises XmlException instead of returning a partial
         * object.
         */
        public static com.eviware.soapui.junit.Property parse( java.lang.String xmlAsString, XmlOptions options )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.Property) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.eviware.soapui.junit.Property.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.eviware.soapui.junit.Property parse( java.io.File file )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.Property) XmlBeans.getContextTypeLoader().parse( file, com.eviware.soapui.junit.Property.type, null ); }
        
        /**
         * IOException covers failure to open or read the file and XmlException covers bad content,
         * so callers can handle the two cases separately.
         */
        public static com.eviware.soapui.junit.Property parse( java.io.File file, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.Property) XmlBeans.getContextTypeLoader().parse( file, com.eviware.soapui.junit.Property.type, options ); }
        
        /**
         * Problems opening or reading the URL's connection surface as IOException, not
         * XmlException.
         */
        public static com.eviware.soapui.junit.Property parse( java.net.URL u )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.Property) XmlBeans.getContextTypeLoader().parse( u, com.eviware.soapui.junit.Property.type, null ); }
        
        /**
         * Same as the one-argument URL form, but forwards the caller's options instead of null.
         */
        public static com.eviware.soapui.junit.Property parse( java.net.URL u, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.Property) XmlBeans.getContextTypeLoader().parse( u, com.eviware.soapui.junit.Property.type, options ); }
        
        /**
         * Reads raw bytes, so the parser works out the character encoding from the XML itself
         * rather than from anything the caller supplies.
         */
        public static com.eviware.soapui.junit.Property parse( java.io.InputStream is )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.Property) XmlBeans.getContextTypeLoader().parse( is, com.eviware.soapui.junit.Property.type, null ); }
        
        /**
         * Byte-stream overload that forwards the caller's XmlOptions.
         */
        public static com.eviware.soapui.junit.Property parse( java.io.InputStream is, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.Property) XmlBeans.getContextTypeLoader().parse( is, com.eviware.soapui.junit.Property.type, options ); }
        
        /**
         * The Reader supplies characters that are already decoded, so an encoding named in the XML
         * declaration does not change how the text is read.
         */
        public static com.eviware.soapui.junit.Property parse( java.io.Reader r )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.Property) XmlBeans.getContextTypeLoader().parse( r, com.eviware.soapui.junit.Property.type, null ); }
        
        /**
         * Reader overload with caller options.
         */
        public static com.eviware.soapui.junit.Property parse( java.io.Reader r, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.Property) XmlBeans.getContextTypeLoader().parse( r, com.eviware.soapui.junit.Property.type, options ); }
        
        /**
         * Builds the Property from a StAX reader. Only XmlException is declared because the StAX
         * reader, not this call, does the I/O.
         */
        public static com.eviware.soapui.junit.Property parse( javax.xml.stream.XMLStreamReader sr )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.Property) XmlBeans.getContextTypeLoader().parse( sr, com.eviware.soapui.junit.Property.type, null ); }
        
        /**
         * StAX overload with caller options.
         */
        public static com.eviware.soapui.junit.Property parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.Property) XmlBeans.getContextTypeLoader().parse( sr, com.eviware.soapui.junit.Property.type, options ); }
        
        /**
         * Binds a tree already parsed by a DOM API to this type without turning it back into text
         * first.
         */
        public static com.eviware.soapui.junit.Property parse( org.w3c.dom.Node node )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.Property) XmlBeans.getContextTypeLoader().parse( node, com.eviware.soapui.junit.Property.type, null ); }
        
        /**
         * DOM overload with caller options.
         */
        public static com.eviware.soapui.junit.Property parse( org.w3c.dom.Node node, XmlOptions options )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.Property) XmlBeans.getContextTypeLoader().parse( node, com.eviware.soapui.junit.Property.type, options ); }
        
        /**
         * Input is the XMLBeans XMLInputStream type, so stream errors come back as
         * XMLStreamException alongside XmlException.
         */
        public static com.eviware.soapui.junit.Property parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return (com.eviware.soapui.junit.Property) XmlBeans.getContextTypeLoader().parse( xis, com.eviware.soapui.junit.Property.type, null ); }
        
        /**
         * XMLInputStream overload with caller options.
         */
        public static com.eviware.soapui.junit.Property parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return (com.eviware.soapui.junit.Property) XmlBeans.getContextTypeLoader().parse( xis, com.eviware.soapui.junit.Property.type, options ); }
        
        /**
         * Unlike the parse methods, this returns a stream wrapping xis for validation against this
         * type instead of building a Property.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.eviware.soapui.junit.Property.type, null ); }
        
        /**
         * Same as the one-argument form, but forwards the caller's options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.eviware.soapui.junit.Property.type, options ); }
        
        /**
         * Because the class is final and its only constructor is private, Factory can be neither
         * instantiated nor subclassed and is used only through its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Gets the "name" element
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" element
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * True if has "name" element
     */
    boolean isSetName();
    
    /**
     * Sets the "name" element
     */
    void setName( java.lang.String name );
    
    /**
     * Sets (as xml) the "name" element
     */
    void xsetName( org.apache.xmlbeans.XmlString name );
    
    /**
     * Unsets the "name" element
     */
    void unsetName();
    
    /**
     * Gets the "value" element
     */
    java.lang.String getValue();
    
    /**
     * Gets (as xml) the "value" element
     */
    org.apache.xmlbeans.XmlString xgetValue();
    
    /**
     * True if has "value" element
     */
    boolean isSetValue();
    
    /**
     * Sets the "value" element
     */
    void setValue( java.lang.String value );
    
    /**
     * Sets (as xml) the "value" element
     */
    void xsetValue( org.apache.xmlbeans.XmlString value );
    
    /**
     * Unsets the "value" element
     */
    void unsetValue();
    
    /**
     * Resolved once, when the interface is initialized: the named type system is loaded through
     * this interface's own class loader and the handle is looked up in it. If that throws,
     * initialization fails and the error appears as an ExceptionInInitializerError on first
     * access, for example on the first Factory call. PropertyDocument, SecurityScan and
     * SecurityTest use the same type-system name; only the handle differs.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader( Property.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s0C237ADD46F2E890699CF181E1792A06" ).resolveHandle( "propertyd795type" );
}
