/*
 * Defines an XMLBeans document type whose root is a single "testcase" element, plus a factory that
 * creates empty instances or reads XML into one. The sources it reads from are strings, files,
 * URLs, byte streams, readers, StAX readers, DOM nodes and XMLBeans input streams. Every factory
 * method hands the static schema type `type` to the XmlBeans context type loader and casts the
 * result to this interface. Overloads taking XmlOptions forward them, and the rest pass null,
 * which selects the loader's defaults. Reads that can fail on syntax declare XmlException, and
 * sources backed by I/O also declare IOException.
 */
package com.eviware.soapui.junit;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * The document object only wraps the root: getTestcase reads the element, setTestcase replaces it,
 * and addNewTestcase creates an empty one and returns it for filling in.
 */
public interface TestcaseDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is initialized, by looking up the named type system
     * through this interface's own class loader. Every Factory method depends on this value, so a
     * lookup problem shows up on first use of the interface rather than on a later call.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(TestcaseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.s0C237ADD46F2E890699CF181E1792A06").resolveHandle("testcaseda92doctype");
    
    /**
     * Gets the "testcase" element
     */
    com.eviware.soapui.junit.Testcase getTestcase();
    
    /**
     * Sets the "testcase" element
     */
    void setTestcase(com.eviware.soapui.junit.Testcase testcase);
    
    /**
     * Appends and returns a new empty "testcase" element
     */
    com.eviware.soapui.junit.Testcase addNewTestcase();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    final class Factory
    {
        /**
         * Returns a document that holds no testcase element yet, so getTestcase has nothing to
         * read until setTestcase or addNewTestcase is called.
         */
        public static TestcaseDocument newInstance()
        {
          return (TestcaseDocument) XmlBeans.getContextTypeLoader().newInstance( TestcaseDocument.type, null );
        } 
        
        public static TestcaseDocument newInstance(XmlOptions options)
        {
          return (TestcaseDocument) XmlBeans.getContextTypeLoader().newInstance( TestcaseDocument.type, options );
        } 
        
        /**
         * Treats the string as XML text, not as a file name or URL; the File and URL overloads
         * below cover those sources.
         */
        public static TestcaseDocument parse(java.lang.String xmlAsString) throws XmlException
        {
          return (TestcaseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, TestcaseDocument.type, null );
        }
        
        public static TestcaseDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException
        {
          return (TestcaseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, TestcaseDocument.type, options );
        }
        
        /**
         * File, URL, InputStream and Reader sources add IOException because reading the underlying
         * data can fail apart from the XML itself.
         */
        public static TestcaseDocument parse(java.io.File file) throws XmlException, java.io.IOException
        {
          return (TestcaseDocument) XmlBeans.getContextTypeLoader().parse( file, TestcaseDocument.type, null );
        }

        public static TestcaseDocument parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException
        {
          return (TestcaseDocument) XmlBeans.getContextTypeLoader().parse( file, TestcaseDocument.type, options );
        }

        public static TestcaseDocument parse(java.net.URL u) throws XmlException, java.io.IOException
        {
          return (TestcaseDocument) XmlBeans.getContextTypeLoader().parse( u, TestcaseDocument.type, null );
        }

        public static TestcaseDocument parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException
        {
          return (TestcaseDocument) XmlBeans.getContextTypeLoader().parse( u, TestcaseDocument.type, options );
        }

        public static TestcaseDocument parse(java.io.InputStream is) throws XmlException, java.io.IOException
        {
          return (TestcaseDocument) XmlBeans.getContextTypeLoader().parse( is, TestcaseDocument.type, null );
        }

        public static TestcaseDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException
        {
          return (TestcaseDocument) XmlBeans.getContextTypeLoader().parse( is, TestcaseDocument.type, options );
        }

        public static TestcaseDocument parse(java.io.Reader r) throws XmlException, java.io.IOException
        {
          return (TestcaseDocument) XmlBeans.getContextTypeLoader().parse( r, TestcaseDocument.type, null );
        }

        public static TestcaseDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException
        {
          return (TestcaseDocument) XmlBeans.getContextTypeLoader().parse( r, TestcaseDocument.type, options );
        }

        /**
         * StAX and DOM sources declare only XmlException, since the caller supplies input that is
         * already open or already parsed.
         */
        public static TestcaseDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException
        {
          return (TestcaseDocument) XmlBeans.getContextTypeLoader().parse( sr, TestcaseDocument.type, null );
        }

        public static TestcaseDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException
        {
          return (TestcaseDocument) XmlBeans.getContextTypeLoader().parse( sr, TestcaseDocument.type, options );
        }

        /**
         * The node is read as the source of the document content, as with the other sources, and
         * the result is typed as this document.
         */
        public static TestcaseDocument parse(org.w3c.dom.Node node) throws XmlException
        {
          return (TestcaseDocument) XmlBeans.getContextTypeLoader().parse( node, TestcaseDocument.type, null );
        }

        public static TestcaseDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException
        {
          return (TestcaseDocument) XmlBeans.getContextTypeLoader().parse( node, TestcaseDocument.type, options );
        }

        /**
         * Same as the other parse methods, but the source is the XMLBeans stream type, which can
         * also raise its own XMLStreamException.
         */
        public static TestcaseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (TestcaseDocument) XmlBeans.getContextTypeLoader().parse( xis, TestcaseDocument.type, null );
        }

        public static TestcaseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (TestcaseDocument) XmlBeans.getContextTypeLoader().parse( xis, TestcaseDocument.type, options );
        }

        /**
         * Does not build a document: it returns a stream whose events are checked against this
         * document's schema type as they are read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TestcaseDocument.type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TestcaseDocument.type, options );
        }
        
        /**
         * Factory only groups static methods, so the private constructor keeps it from being
         * instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
