/*
 * Maps an XML complex type made of an ordered, repeatable "securityScan" child element plus
 * optional "name" and "time" attributes to an XMLBeans interface. The structure nests three levels
 * deep: a SecurityTest holds SecurityScan elements, and each of those holds Mutation elements. The
 * repeated child can be read as a List, as an array or by index, and changed in bulk, at a
 * position, by insertion, by appending or by removal, with sizeOfSecurityScanArray bounding the
 * indexed calls. "time" is declared as a String attribute, so any number it carries is kept as
 * text and is not parsed by these accessors. Objects are created or parsed only through the nested
 * Factory.
 */
package com.eviware.soapui.junit;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML SecurityTest.
 * 
 * This is a complex type.
 */
public interface SecurityTest extends XmlObject
{
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an instance with no securityScan children and neither attribute set. Null
         * options uses the defaults.
         */
        public static com.eviware.soapui.junit.SecurityTest newInstance()
          { return (com.eviware.soapui.junit.SecurityTest) XmlBeans.getContextTypeLoader().newInstance( com.eviware.soapui.junit.SecurityTest.type, null ); }
        
        /**
         * Identical to the no-argument form when options is null.
         */
        public static com.eviware.soapui.junit.SecurityTest newInstance( XmlOptions options )
          { return (com.eviware.soapui.junit.SecurityTest) XmlBeans.getContextTypeLoader().newInstance( com.eviware.soapui.junit.SecurityTest.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.eviware.soapui.junit.SecurityTest parse( java.lang.String xmlAsString )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.SecurityTest) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.eviware.soapui.junit.SecurityTest.type, null ); }
        
        /**
         * Parses the given text as this type with the caller's options. Text that is not
         * well-formed XML fails with XmlException rather than returning a partial object.
         */
        public static com.eviware.soapui.junit.SecurityTest parse( java.lang.String xmlAsString, XmlOptions options )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.SecurityTest) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.eviware.soapui.junit.SecurityTest.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.eviware.soapui.junit.SecurityTest parse( java.io.File file )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.SecurityTest) XmlBeans.getContextTypeLoader().parse( file, com.eviware.soapui.junit.SecurityTest.type, null ); }
        
        /**
         * File overload with caller options. IOException signals a read failure and XmlException a
         * parse failure.
         */
        public static com.eviware.soapui.junit.SecurityTest parse( java.io.File file, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.SecurityTest) XmlBeans.getContextTypeLoader().parse( file, com.eviware.soapui.junit.SecurityTest.type, options ); }
        
        /**
         * Loads from the URL. Trouble reaching or reading it is reported as IOException.
         */
        public static com.eviware.soapui.junit.SecurityTest parse( java.net.URL u )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.SecurityTest) XmlBeans.getContextTypeLoader().parse( u, com.eviware.soapui.junit.SecurityTest.type, null ); }
        
        /**
         * URL overload with caller options.
         */
        public static com.eviware.soapui.junit.SecurityTest parse( java.net.URL u, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.SecurityTest) XmlBeans.getContextTypeLoader().parse( u, com.eviware.soapui.junit.SecurityTest.type, options ); }
        
        /**
         * Takes bytes, so decoding follows the document's declaration or byte order mark.
         */
        public static com.eviware.soapui.junit.SecurityTest parse( java.io.InputStream is )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.SecurityTest) XmlBeans.getContextTypeLoader().parse( is, com.eviware.soapui.junit.SecurityTest.type, null ); }
        
        /**
         * Byte-stream overload with caller options.
         */
        public static com.eviware.soapui.junit.SecurityTest parse( java.io.InputStream is, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.SecurityTest) XmlBeans.getContextTypeLoader().parse( is, com.eviware.soapui.junit.SecurityTest.type, options ); }
        
        /**
         * The Reader has already turned bytes into characters, so a declared encoding does not
         * affect how this input is read.
         */
        public static com.eviware.soapui.junit.SecurityTest parse( java.io.Reader r )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.SecurityTest) XmlBeans.getContextTypeLoader().parse( r, com.eviware.soapui.junit.SecurityTest.type, null ); }
        
        /**
         * Reader overload with caller options.
         */
        public static com.eviware.soapui.junit.SecurityTest parse( java.io.Reader r, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.SecurityTest) XmlBeans.getContextTypeLoader().parse( r, com.eviware.soapui.junit.SecurityTest.type, options ); }
        
        /**
         * Binds from a StAX reader. XmlException is the only checked failure because the reader
         * does the I/O.
         */
        public static com.eviware.soapui.junit.SecurityTest parse( javax.xml.stream.XMLStreamReader sr )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.SecurityTest) XmlBeans.getContextTypeLoader().parse( sr, com.eviware.soapui.junit.SecurityTest.type, null ); }
        
        /**
         * StAX overload with caller options.
         */
        public static com.eviware.soapui.junit.SecurityTest parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.SecurityTest) XmlBeans.getContextTypeLoader().parse( sr, com.eviware.soapui.junit.SecurityTest.type, options ); }
        
        /**
         * Binds an existing DOM node to this type, skipping serialization to text and reparsing.
         */
        public static com.eviware.soapui.junit.SecurityTest parse( org.w3c.dom.Node node )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.SecurityTest) XmlBeans.getContextTypeLoader().parse( node, com.eviware.soapui.junit.SecurityTest.type, null ); }
        
        /**
         * DOM overload with caller options.
         */
        public static com.eviware.soapui.junit.SecurityTest parse( org.w3c.dom.Node node, XmlOptions options )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.SecurityTest) XmlBeans.getContextTypeLoader().parse( node, com.eviware.soapui.junit.SecurityTest.type, options ); }
        
        /**
         * Parses from the XMLBeans XMLInputStream, which also declares XMLStreamException.
         */
        public static com.eviware.soapui.junit.SecurityTest parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return (com.eviware.soapui.junit.SecurityTest) XmlBeans.getContextTypeLoader().parse( xis, com.eviware.soapui.junit.SecurityTest.type, null ); }
        
        /**
         * XMLInputStream overload with caller options.
         */
        public static com.eviware.soapui.junit.SecurityTest parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return (com.eviware.soapui.junit.SecurityTest) XmlBeans.getContextTypeLoader().parse( xis, com.eviware.soapui.junit.SecurityTest.type, options ); }
        
        /**
         * Hands back a stream wrapping xis for validation against this type, rather than a bound
         * SecurityTest.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.eviware.soapui.junit.SecurityTest.type, null ); }
        
        /**
         * Validating-stream overload forwarding the caller's options in place of null.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.eviware.soapui.junit.SecurityTest.type, options ); }
        
        /**
         * With a final class and only a private constructor, nothing can instantiate or extend
         * Factory, so it serves purely as a group of static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Gets a List of "securityScan" elements
     */
    java.util.List<com.eviware.soapui.junit.SecurityScan> getSecurityScanList();
    
    /**
     * Gets array of all "securityScan" elements
     */
    com.eviware.soapui.junit.SecurityScan[] getSecurityScanArray();
    
    /**
     * Gets ith "securityScan" element
     */
    com.eviware.soapui.junit.SecurityScan getSecurityScanArray( int i );
    
    /**
     * Returns number of "securityScan" element
     */
    int sizeOfSecurityScanArray();
    
    /**
     * Sets array of all "securityScan" element
     */
    void setSecurityScanArray( com.eviware.soapui.junit.SecurityScan[] securityScanArray );
    
    /**
     * Sets ith "securityScan" element
     */
    void setSecurityScanArray( int i, com.eviware.soapui.junit.SecurityScan securityScan );
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "securityScan" element
     */
    com.eviware.soapui.junit.SecurityScan insertNewSecurityScan( int i );
    
    /**
     * Appends and returns a new empty value (as xml) as the last "securityScan" element
     */
    com.eviware.soapui.junit.SecurityScan addNewSecurityScan();
    
    /**
     * Removes the ith "securityScan" element
     */
    void removeSecurityScan( int i );
    
    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * True if has "name" attribute
     */
    boolean isSetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName( java.lang.String name );
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName( org.apache.xmlbeans.XmlString name );
    
    /**
     * Unsets the "name" attribute
     */
    void unsetName();
    
    /**
     * Gets the "time" attribute
     */
    java.lang.String getTime();
    
    /**
     * Gets (as xml) the "time" attribute
     */
    org.apache.xmlbeans.XmlString xgetTime();
    
    /**
     * True if has "time" attribute
     */
    boolean isSetTime();
    
    /**
     * Sets the "time" attribute
     */
    void setTime( java.lang.String time );
    
    /**
     * Sets (as xml) the "time" attribute
     */
    void xsetTime( org.apache.xmlbeans.XmlString time );
    
    /**
     * Unsets the "time" attribute
     */
    void unsetTime();
    
    /**
     * Looks up the handle in the type system that Property, PropertyDocument and SecurityScan also
     * name, loading it through this interface's class loader when the interface initializes. Every
     * Factory method passes this value on, so an exception during the lookup surfaces as an
     * initialization error on the first access.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader( SecurityTest.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s0C237ADD46F2E890699CF181E1792A06" ).resolveHandle( "securitytestf932type" );
}
