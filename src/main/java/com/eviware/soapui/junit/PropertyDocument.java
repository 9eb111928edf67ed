/*
 * Wraps a whole XML document whose single root element is "property", carrying a Property as its
 * content. To read, parse a document through the Factory and then reach the content with
 * getProperty. To build one, call newInstance and then addNewProperty, or setProperty with an
 * existing Property, before filling in name and value on the element. The Factory methods, like
 * Property's, hand this interface's type constant to the context type loader, so the input is
 * bound as the document type rather than as the bare Property type.
 */
package com.eviware.soapui.junit;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * A document containing one property element.
 * 
 * This is a complex type.
 */
public interface PropertyDocument extends XmlObject
{
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns a document with no root element yet. Call addNewProperty or setProperty before
         * expecting getProperty to return content. Null options selects the defaults.
         */
        public static com.eviware.soapui.junit.PropertyDocument newInstance()
          { return (com.eviware.soapui.junit.PropertyDocument) XmlBeans.getContextTypeLoader().newInstance( com.eviware.soapui.junit.PropertyDocument.type, null ); }
        
        /**
         * The no-argument form is this call with null options.
         */
        public static com.eviware.soapui.junit.PropertyDocument newInstance( XmlOptions options )
          { return (com.eviware.soapui.junit.PropertyDocument) XmlBeans.getContextTypeLoader().newInstance( com.eviware.soapui.junit.PropertyDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.eviware.soapui.junit.PropertyDocument parse( java.lang.String xmlAsString )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.PropertyDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.eviware.soapui.junit.PropertyDocument.type, null ); }
        
        /**
         * Parses a complete document string with the caller's options. Malformed XML raises
         * XmlException.
         */
        public static com.eviware.soapui.junit.PropertyDocument parse( java.lang.String xmlAsString, XmlOptions options )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.PropertyDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.eviware.soapui.junit.PropertyDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.eviware.soapui.junit.PropertyDocument parse( java.io.File file )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.PropertyDocument) XmlBeans.getContextTypeLoader().parse( file, com.eviware.soapui.junit.PropertyDocument.type, null ); }
        
        /**
         * File overload with options. IOException means the file could not be read, and
         * XmlException means its content could not be parsed as XML.
         */
        public static com.eviware.soapui.junit.PropertyDocument parse( java.io.File file, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.PropertyDocument) XmlBeans.getContextTypeLoader().parse( file, com.eviware.soapui.junit.PropertyDocument.type, options ); }
        
        /**
         * Opens the URL and parses what it returns. Connection or read failures come back as
         * IOException.
         */
        public static com.eviware.soapui.junit.PropertyDocument parse( java.net.URL u )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.PropertyDocument) XmlBeans.getContextTypeLoader().parse( u, com.eviware.soapui.junit.PropertyDocument.type, null ); }
        
        /**
         * URL overload that forwards the caller's options instead of null.
         */
        public static com.eviware.soapui.junit.PropertyDocument parse( java.net.URL u, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.PropertyDocument) XmlBeans.getContextTypeLoader().parse( u, com.eviware.soapui.junit.PropertyDocument.type, options ); }
        
        /**
         * Takes bytes, so the encoding is detected from the document's own declaration or byte
         * order mark.
         */
        public static com.eviware.soapui.junit.PropertyDocument parse( java.io.InputStream is )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.PropertyDocument) XmlBeans.getContextTypeLoader().parse( is, com.eviware.soapui.junit.PropertyDocument.type, null ); }
        
        /**
         * Byte-stream overload with caller options.
         */
        public static com.eviware.soapui.junit.PropertyDocument parse( java.io.InputStream is, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.PropertyDocument) XmlBeans.getContextTypeLoader().parse( is, com.eviware.soapui.junit.PropertyDocument.type, options ); }
        
        /**
         * Takes characters the Reader has already decoded, so an encoding in the XML declaration
         * plays no part in reading them.
         */
        public static com.eviware.soapui.junit.PropertyDocument parse( java.io.Reader r )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.PropertyDocument) XmlBeans.getContextTypeLoader().parse( r, com.eviware.soapui.junit.PropertyDocument.type, null ); }
        
        /**
         * Reader overload with caller options.
         */
        public static com.eviware.soapui.junit.PropertyDocument parse( java.io.Reader r, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.eviware.soapui.junit.PropertyDocument) XmlBeans.getContextTypeLoader().parse( r, com.eviware.soapui.junit.PropertyDocument.type, options ); }
        
        /**
         * Binds from a StAX reader. No IOException is declared because the reader performs its own
         * I/O.
         */
        public static com.eviware.soapui.junit.PropertyDocument parse( javax.xml.stream.XMLStreamReader sr )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.PropertyDocument) XmlBeans.getContextTypeLoader().parse( sr, com.eviware.soapui.junit.PropertyDocument.type, null ); }
        
        /**
         * StAX overload with caller options.
         */
        public static com.eviware.soapui.junit.PropertyDocument parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.PropertyDocument) XmlBeans.getContextTypeLoader().parse( sr, com.eviware.soapui.junit.PropertyDocument.type, options ); }
        
        /**
         * Binds a DOM node as a property document, which avoids serializing a tree that is already
         * in memory.
         */
        public static com.eviware.soapui.junit.PropertyDocument parse( org.w3c.dom.Node node )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.PropertyDocument) XmlBeans.getContextTypeLoader().parse( node, com.eviware.soapui.junit.PropertyDocument.type, null ); }
        
        /**
         * DOM overload with caller options.
         */
        public static com.eviware.soapui.junit.PropertyDocument parse( org.w3c.dom.Node node, XmlOptions options )
          throws org.apache.xmlbeans.XmlException
          { return (com.eviware.soapui.junit.PropertyDocument) XmlBeans.getContextTypeLoader().parse( node, com.eviware.soapui.junit.PropertyDocument.type, options ); }
        
        /**
         * Parses from the XMLBeans XMLInputStream, which adds XMLStreamException to the declared
         * failures.
         */
        public static com.eviware.soapui.junit.PropertyDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return (com.eviware.soapui.junit.PropertyDocument) XmlBeans.getContextTypeLoader().parse( xis, com.eviware.soapui.junit.PropertyDocument.type, null ); }
        
        /**
         * XMLInputStream overload with caller options.
         */
        public static com.eviware.soapui.junit.PropertyDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return (com.eviware.soapui.junit.PropertyDocument) XmlBeans.getContextTypeLoader().parse( xis, com.eviware.soapui.junit.PropertyDocument.type, options ); }
        
        /**
         * Produces a stream that wraps xis for validation against the document type, rather than a
         * PropertyDocument object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.eviware.soapui.junit.PropertyDocument.type, null ); }
        
        /**
         * Validating-stream overload that passes the caller's options instead of null.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
          throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.eviware.soapui.junit.PropertyDocument.type, options ); }
        
        /**
         * The final class and sole private constructor allow no instance and no subclass, so only
         * the static methods are usable.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Gets the "property" element
     */
    com.eviware.soapui.junit.Property getProperty();
    
    /**
     * Sets the "property" element
     */
    void setProperty( com.eviware.soapui.junit.Property property );
    
    /**
     * Appends and returns a new empty "property" element
     */
    com.eviware.soapui.junit.Property addNewProperty();
    
    /**
     * Looks up the document type by handle in the same named type system Property uses, through
     * this interface's own class loader. The lookup runs when the interface is initialized, and
     * every Factory method depends on it. A failure there surfaces as an initialization error on
     * first access.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader( PropertyDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s0C237ADD46F2E890699CF181E1792A06" ).resolveHandle( "property85a5doctype" );
}
