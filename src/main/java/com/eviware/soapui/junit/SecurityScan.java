/*
 * Maps an XML complex type holding an ordered, repeatable "mutation" child element plus optional
 * "name" and "status" string attributes to an XMLBeans interface. The repeated element can be read
 * as a List, as an array or by index, and changed by replacing all of it, setting one position,
 * inserting at a position, appending or removing. sizeOfMutationArray gives the count that bounds
 * the indexed calls. The two attributes follow the same get, xget, isSet, set, xset and unset
 * pattern, so a missing attribute stays distinguishable from any value. SecurityTest holds
 * elements of this type, and the nested Factory is the entry point for creating or parsing one.
 */
package com.eviware.soapui.junit;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML SecurityScan.
 * 
 * This is a complex type.
 */
public interface SecurityScan extends XmlObject
{
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Starts with zero mutation elements and neither attribute set. Null options gives the
         * loader's defaults.
         */
        public static com.eviware.soapui.junit.SecurityScan newInstance()
          { return (com.eviware.soapui.junit.SecurityScan) XmlBeans.getContextTypeLoader().newInstance( com.eviware.soapui.junit.SecurityScan.type, null ); }
        
        /**
         * The no-argument form is exactly this call with null options.
         */
        public static com.eviware.soapui.junit.SecurityScan newInstance( XmlOptions options )
          { return (com.eviware.soapui.junit.SecurityScan) XmlBeans.getContextTypeLoader().newInstance( com.eviware.soapui.junit.SecurityScan.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.eviware.soapui.junit.SecurityScan parse( java.lang.String xmlAsString )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.SecurityScan) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.eviware.soapui.junit.SecurityScan.type, null ); }
        
        /**
         * Parses a string holding this type with the caller's options. Text that is not
         * well-formed XML fails with XmlException.
         */
        public static com.eviware.soapui.junit.SecurityScan parse( java.lang.String xmlAsString, XmlOptions options )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.SecurityScan) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.eviware.soapui.junit.SecurityScan.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.eviware.soapui.junit.SecurityScan parse( java.io.File file )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.SecurityScan) XmlBeans.getContextTypeLoader().parse( file, com.eviware.soapui.junit.SecurityScan.type, null ); }
        
        /**
         * File overload with caller options. Read failures and content failures arrive as separate
         * exception types.
         */
        public static com.eviware.soapui.junit.SecurityScan parse( java.io.File file, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.SecurityScan) XmlBeans.getContextTypeLoader().parse( file, com.eviware.soapui.junit.SecurityScan.type, options ); }
        
        /**
         * Reads the resource behind the URL. A failure to connect or read is reported as
         * IOException.
         */
        public static com.eviware.soapui.junit.SecurityScan parse( java.net.URL u )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.SecurityScan) XmlBeans.getContextTypeLoader().parse( u, com.eviware.soapui.junit.SecurityScan.type, null ); }
        
        /**
         * URL overload with caller options.
         */
        public static com.eviware.soapui.junit.SecurityScan parse( java.net.URL u, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.SecurityScan) XmlBeans.getContextTypeLoader().parse( u, com.eviware.soapui.junit.SecurityScan.type, options ); }
        
        /**
         * Because it takes bytes, the XML's own declaration or byte order mark decides how they
         * are decoded.
         */
        public static com.eviware.soapui.junit.SecurityScan parse( java.io.InputStream is )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.SecurityScan) XmlBeans.getContextTypeLoader().parse( is, com.eviware.soapui.junit.SecurityScan.type, null ); }
        
        /**
         * Byte-stream overload with caller options.
         */
        public static com.eviware.soapui.junit.SecurityScan parse( java.io.InputStream is, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.SecurityScan) XmlBeans.getContextTypeLoader().parse( is, com.eviware.soapui.junit.SecurityScan.type, options ); }
        
        /**
         * The characters come already decoded by the Reader, so the XML declaration's encoding has
         * no effect on reading.
         */
        public static com.eviware.soapui.junit.SecurityScan parse( java.io.Reader r )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.SecurityScan) XmlBeans.getContextTypeLoader().parse( r, com.eviware.soapui.junit.SecurityScan.type, null ); }
        
        /**
         * Reader overload with caller options.
         */
        public static com.eviware.soapui.junit.SecurityScan parse( java.io.Reader r, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.SecurityScan) XmlBeans.getContextTypeLoader().parse( r, com.eviware.soapui.junit.SecurityScan.type, options ); }
        
        /**
         * Binds from a StAX reader. Only XmlException is declared, since the reader handles I/O.
         */
        public static com.eviware.soapui.junit.SecurityScan parse( javax.xml.stream.XMLStreamReader sr )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.SecurityScan) XmlBeans.getContextTypeLoader().parse( sr, com.eviware.soapui.junit.SecurityScan.type, null ); }
        
        /**
         * StAX overload with caller options.
         */
        public static com.eviware.soapui.junit.SecurityScan parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.SecurityScan) XmlBeans.getContextTypeLoader().parse( sr, com.eviware.soapui.junit.SecurityScan.type, options ); }
        
        /**
         * Binds an in-memory DOM node to this type without a round trip through text.
         */
        public static com.eviware.soapui.junit.SecurityScan parse( org.w3c.dom.Node node )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.SecurityScan) XmlBeans.getContextTypeLoader().parse( node, com.eviware.soapui.junit.SecurityScan.type, null ); }
        
        /**
         * DOM overload with caller options.
         */
        public static com.eviware.soapui.junit.SecurityScan parse( org.w3c.dom.Node node, XmlOptions options )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.SecurityScan) XmlBeans.getContextTypeLoader().parse( node, com.eviware.soapui.junit.SecurityScan.type, options ); }
        
        /**
         * Accepts the XMLBeans XMLInputStream, which brings XMLStreamException into the declared
         * failures.
         */
        public static com.eviware.soapui.junit.SecurityScan parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return (com.eviware.soapui.junit.SecurityScan) XmlBeans.getContextTypeLoader().parse( xis, com.eviware.soapui.junit.SecurityScan.type, null ); }
        
        /**
         * XMLInputStream overload with caller options.
         */
        public static com.eviware.soapui.junit.SecurityScan parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return (com.eviware.soapui.junit.SecurityScan) XmlBeans.getContextTypeLoader().parse( xis, com.eviware.soapui.junit.SecurityScan.type, options ); }
        
        /**
         * Returns a stream wrapping xis for validation against this type, not a SecurityScan. The
         * caller reads that stream instead of receiving a bound object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.eviware.soapui.junit.SecurityScan.type, null ); }
        
        /**
         * Validating-stream overload forwarding the caller's options rather than null.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.eviware.soapui.junit.SecurityScan.type, options ); }
        
        /**
         * Being final with only a private constructor, Factory has no instances and no subclasses,
         * and its methods are used statically.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Gets a List of "mutation" elements
     */
    java.util.List<com.eviware.soapui.junit.Mutation> getMutationList();
    
    /**
     * Gets array of all "mutation" elements
     */
    com.eviware.soapui.junit.Mutation[] getMutationArray();
    
    /**
     * Gets ith "mutation" element
     */
    com.eviware.soapui.junit.Mutation getMutationArray( int i );
    
    /**
     * Returns number of "mutation" element
     */
    int sizeOfMutationArray();
    
    /**
     * Sets array of all "mutation" element
     */
    void setMutationArray( com.eviware.soapui.junit.Mutation[] mutationArray );
    
    /**
     * Sets ith "mutation" element
     */
    void setMutationArray( int i, com.eviware.soapui.junit.Mutation mutation );
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "mutation" element
     */
    com.eviware.soapui.junit.Mutation insertNewMutation( int i );
    
    /**
     * Appends and returns a new empty value (as xml) as the last "mutation" element
     */
    com.eviware.soapui.junit.Mutation addNewMutation();
    
    /**
     * Removes the ith "mutation" element
     */
    void removeMutation( int i );
    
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
     * Gets the "status" attribute
     */
    java.lang.String getStatus();
    
    /**
     * Gets (as xml) the "status" attribute
     */
    org.apache.xmlbeans.XmlString xgetStatus();
    
    /**
     * True if has "status" attribute
     */
    boolean isSetStatus();
    
    /**
     * Sets the "status" attribute
     */
    void setStatus( java.lang.String status );
    
    /**
     * Sets (as xml) the "status" attribute
     */
    void xsetStatus( org.apache.xmlbeans.XmlString status );
    
    /**
     * Unsets the "status" attribute
     */
    void unsetStatus();
    
    /**
     * Resolved from the type-system name shared with the other interfaces in this package, via
     * this interface's class loader, when the interface is first initialized. All Factory methods
     * read it, so a failed lookup appears as an initialization error the first time any of them,
     * or type itself, is used.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader( SecurityScan.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s0C237ADD46F2E890699CF181E1792A06" ).resolveHandle( "securityscan0f1dtype" );
}
