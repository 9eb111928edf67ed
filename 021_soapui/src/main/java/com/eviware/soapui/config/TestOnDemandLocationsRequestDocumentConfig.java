/*
 * Binds the TestOnDemandLocationsRequest XML document to typed Java objects through XmlBeans, in
 * three nested levels: the document, its single TestOnDemandLocationsRequest element, and that
 * element's request child, which holds a header, a body of type TestOnDemandLocationBodyConfig and
 * an optional apiVersion attribute. Each level has its own Factory and its own SchemaType handle,
 * and each factory call hands that handle to the thread's context type loader, which builds or
 * parses the XML behind the returned object. Only the document level parses outside input; the
 * inner levels are only created empty, so callers parse or create a document and walk down through
 * the get or addNew accessors.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML document type.
 * Localname: TestOnDemandLocationsRequest
 * Java type: com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig
 */
public interface TestOnDemandLocationsRequestDocumentConfig extends XmlObject {
  /**
   * A factory class with static methods for creating instances
   * of this type.
   */

  public static final class Factory {
    /**
     * Creates an empty document bound to this type; the null options argument makes the loader use
     * its defaults. The document has no TestOnDemandLocationsRequest element yet, so callers build
     * one with addNewTestOnDemandLocationsRequest before walking down to request, header and body.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig newInstance() {
      return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader()
          .newInstance( com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, null );
    }


    /**
     * Same as newInstance(), except that the caller's options are handed to the loader in place of
     * null.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig newInstance(
        XmlOptions options ) {
      return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader()
          .newInstance( com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, options );
    }

    /**
     * Parses the XML text using the default XmlOptions.
     *
     * @param xmlAsString the string value to parse
     */
    public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse(
        java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException {
      // The string is the XML text itself, not a file name or URL. Input that is not well formed,
      // or whose root element does not match this document type, ends in XmlException rather than
      // a partly filled object.
      return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader()
          .parse( xmlAsString, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, null );
    }


    /**
     * Options given here replace the defaults used by the single-argument form; the expected type
     * and the exception on bad input stay the same.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse(
        java.lang.String xmlAsString, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
      return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader()
          .parse( xmlAsString,
              com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, options );
    }


    /**
     * Reads the document from a file; a file that cannot be opened or read surfaces as
     * IOException, while content problems surface as XmlException, so callers can tell the two
     * apart.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( java.io.File file )
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader()
          .parse( file, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, null );
    }


    /**
     * File form with caller options; passing null here issues exactly the same loader call as the
     * single-argument File form.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( java.io.File file,
        XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader()
          .parse( file, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, options );
    }


    /**
     * Loads the document from the resource the URL points to, so fetching it can fail with
     * IOException in addition to the XmlException for bad content.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( java.net.URL u )
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader()
          .parse( u, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, null );
    }


    public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( java.net.URL u,
        XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader()
          .parse( u, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, options );
    }


    /**
     * Reads raw bytes and leaves character decoding to the parser, unlike the Reader overload
     * below, which receives characters the caller has already decoded.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( java.io.InputStream is )
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader()
          .parse( is, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, null );
    }


    /**
     * With null options this is the same loader call as the single-argument InputStream form.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( java.io.InputStream is,
        XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader()
          .parse( is, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, options );
    }


    /**
     * Character input: the Reader has already turned bytes into text, so an encoding declared in
     * the XML prolog cannot change how those characters were decoded.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( java.io.Reader r )
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader()
          .parse( r, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, null );
    }


    public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( java.io.Reader r,
        XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader()
          .parse( r, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, options );
    }


    /**
     * Reads from a StAX XMLStreamReader; unlike the File, URL, stream and Reader forms, no
     * IOException is declared, so read failures surface only as XmlException.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse(
        javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
      return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader()
          .parse( sr, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, null );
    }


    public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse(
        javax.xml.stream.XMLStreamReader sr, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
      return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader()
          .parse( sr, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, options );
    }


    /**
     * Binds the document from an existing DOM node; like the StAX form it declares only
     * XmlException.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( org.w3c.dom.Node node )
        throws org.apache.xmlbeans.XmlException {
      return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader()
          .parse( node, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, null );
    }


    public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse( org.w3c.dom.Node node,
        XmlOptions options ) throws org.apache.xmlbeans.XmlException {
      return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader()
          .parse( node, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, options );
    }

    /**
     * Takes XmlBeans' own older XMLInputStream event stream rather than StAX; the annotation flags
     * uses at compile time, and reading the stream can add XMLStreamException to the usual
     * XmlException.
     */
    @Deprecated
    public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException,
        org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader()
          .parse( xis, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, null );
    }

    /**
     * Options variant of the XMLInputStream parse; null options give the same call as the overload
     * above.
     */
    @Deprecated
    public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig parse(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws org.apache.xmlbeans.XmlException,
        org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig) XmlBeans.getContextTypeLoader()
          .parse( xis, com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, options );
    }

    /**
     * Returns a stream, not a bound document: it wraps the given XMLInputStream so that events
     * read through it are validated against this document type, with null options meaning loader
     * defaults.
     */
    @Deprecated
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException,
        org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis,
          com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, null );
    }

    /**
     * Same validating wrapper as above, with the caller's options passed in place of null.
     */
    @Deprecated
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis,
          com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.type, options );
    }


    /**
     * Factory keeps no fields, so every method works only from its arguments and the shared type
     * handle.
     */
    private Factory() {
    } // No instance of this class allowed

  }

  /**
   * Resolves the SchemaType for this document by looking up a named handle in a type system found
   * through this interface's own class loader, whereas the factories create instances through the
   * thread's context loader. Every document-level factory method reads this field, so the lookup
   * has run by the first factory call at the latest. The system name string is the same one used
   * by the two nested type fields, so all three levels resolve in one type system.
   */
  public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) XmlBeans
      .typeSystemForClassLoader(
          com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.class.getClassLoader(),
          "schemaorg_apache_xmlbeans.system.s406B0DA033C25876239C9562D0A8E989" ).resolveHandle( "testondemandlocationsrequest1773doctype" );

  /**
   * Gets the "TestOnDemandLocationsRequest" element
   */
  TestOnDemandLocationsRequest getTestOnDemandLocationsRequest();

  /**
   * Sets the "TestOnDemandLocationsRequest" element
   */
  void setTestOnDemandLocationsRequest( TestOnDemandLocationsRequest testOnDemandLocationsRequest );

  /**
   * Appends and returns a new empty "TestOnDemandLocationsRequest" element
   */
  TestOnDemandLocationsRequest addNewTestOnDemandLocationsRequest();

  /**
   * An XML TestOnDemandLocationsRequest element.
   *
   * This is a complex type.
   */
  public interface TestOnDemandLocationsRequest extends XmlObject {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
      /**
       * Creates a TestOnDemandLocationsRequest element on its own, not attached to any document.
       * No parse methods exist at this level, so such elements from outside input come from
       * parsing the whole document and calling getTestOnDemandLocationsRequest; to place a
       * standalone one under a document, use setTestOnDemandLocationsRequest.
       */
      public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest newInstance() {
        return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest) XmlBeans
            .getContextTypeLoader().newInstance(
                com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.type,
                null );
      }


      /**
       * Same as the no-argument form, with the caller's options in place of null.
       */
      public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest newInstance(
          XmlOptions options ) {
        return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest) XmlBeans
            .getContextTypeLoader().newInstance(
                com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.type,
                options );
      }


      private Factory() {
      } // No instance of this class allowed

    }

    /**
     * Handle for this element's complex type, looked up in the same type system but through this
     * nested interface's class loader; both factory methods at this level pass it to the loader as
     * the type to create.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) XmlBeans
        .typeSystemForClassLoader(
            com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s406B0DA033C25876239C9562D0A8E989" ).resolveHandle( "testondemandlocationsrequeste95celemtype" );

    /**
     * Gets the "request" element
     */
    Request getRequest();

    /**
     * Sets the "request" element
     */
    void setRequest( Request request );

    /**
     * Appends and returns a new empty "request" element
     */
    Request addNewRequest();

    /**
     * An XML request element.
     *
     * This is a complex type.
     */
    public interface Request extends XmlObject {
      /**
       * A factory class with static methods for creating instances
       * of this type.
       */

      public static final class Factory {
        /**
         * Creates a standalone request element with neither header nor body and no apiVersion
         * attribute; isSetApiVersion reports false until setApiVersion or xsetApiVersion runs, and
         * unsetApiVersion removes the attribute again.
         */
        public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request newInstance() {
          return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request) XmlBeans
              .getContextTypeLoader().newInstance(
                  com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request.type,
                  null );
        }


        /**
         * Options variant of the request factory; null options would give the identical call.
         */
        public static com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request newInstance(
            XmlOptions options ) {
          return (com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request) XmlBeans
              .getContextTypeLoader().newInstance(
                  com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request.type,
                  options );
        }


        private Factory() {
        } // No instance of this class allowed

      }

      /**
       * Handle for the request element's type, the innermost level here; its body accessors are
       * typed by TestOnDemandLocationBodyConfig, which has its own handle and its own full set of
       * parse methods, so a body can also be parsed separately and placed with setBody.
       */
      public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) XmlBeans
          .typeSystemForClassLoader(
              com.eviware.soapui.config.TestOnDemandLocationsRequestDocumentConfig.TestOnDemandLocationsRequest.Request.class.getClassLoader(),
              "schemaorg_apache_xmlbeans.system.s406B0DA033C25876239C9562D0A8E989" ).resolveHandle( "requestff21elemtype" );

      /**
       * Gets the "header" element
       */
      com.eviware.soapui.config.TestOnDemandHeaderConfig getHeader();

      /**
       * Sets the "header" element
       */
      void setHeader( com.eviware.soapui.config.TestOnDemandHeaderConfig header );

      /**
       * Appends and returns a new empty "header" element
       */
      com.eviware.soapui.config.TestOnDemandHeaderConfig addNewHeader();

      /**
       * Gets the "body" element
       */
      TestOnDemandLocationBodyConfig getBody();

      /**
       * Sets the "body" element
       */
      void setBody( TestOnDemandLocationBodyConfig body );

      /**
       * Appends and returns a new empty "body" element
       */
      TestOnDemandLocationBodyConfig addNewBody();

      /**
       * Gets the "apiVersion" attribute
       */
      java.lang.String getApiVersion();

      /**
       * Gets (as xml) the "apiVersion" attribute
       */
      org.apache.xmlbeans.XmlString xgetApiVersion();

      /**
       * True if has "apiVersion" attribute
       */
      boolean isSetApiVersion();

      /**
       * Sets the "apiVersion" attribute
       */
      void setApiVersion( java.lang.String apiVersion );

      /**
       * Sets (as xml) the "apiVersion" attribute
       */
      void xsetApiVersion( org.apache.xmlbeans.XmlString apiVersion );

      /**
       * Unsets the "apiVersion" attribute
       */
      void unsetApiVersion();
    }
  }
}
