/*
 * Binds an XML complex type whose accessors cover a single command element of type
 * TestOnDemandCommandConfig, read with getCommand, replaced with setCommand or created in place
 * with addNewCommand. In the locations request document this is the type that Request.getBody
 * returns and setBody accepts. The Factory creates an empty body or parses one from text, files,
 * URLs, streams, readers, StAX, DOM or the older XMLInputStream, each call passing the type field
 * below as the expected type to the thread's context type loader.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML schema type.
 * Java type: com.eviware.soapui.config.TestOnDemandLocationBodyConfig
 */
public interface TestOnDemandLocationBodyConfig extends XmlObject {
  /**
   * A factory class with static methods for creating instances
   * of this type.
   */

  public static final class Factory {
    /**
     * Creates an empty body with no command element, so addNewCommand or setCommand must run
     * before getCommand has anything to return.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig newInstance() {
      return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader()
          .newInstance( com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, null );
    }


    /**
     * Same call, with the caller's options where the no-argument form passes null.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig newInstance( XmlOptions options ) {
      return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().newInstance(
          com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, options );
    }

    /**
     * Parses the XML text using the default XmlOptions.
     *
     * @param xmlAsString the string value to parse
     */
    public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( java.lang.String xmlAsString )
        throws org.apache.xmlbeans.XmlException {
      // Takes XML markup as a string; malformed input ends in XmlException instead of a partly
      // filled body.
      return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(
          xmlAsString, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, null );
    }


    /**
     * With null options this is the same loader call as the String form above.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( java.lang.String xmlAsString,
        XmlOptions options ) throws org.apache.xmlbeans.XmlException {
      return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(
          xmlAsString, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, options );
    }


    /**
     * Reads a file; IOException covers opening and reading it, XmlException covers the XML
     * content.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( java.io.File file )
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(
          file, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, null );
    }


    /**
     * File form with caller options; null options reproduce the single-argument call.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( java.io.File file,
        XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( file,
          com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, options );
    }


    /**
     * Reads from the resource a URL names; fetching problems arrive as IOException.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( java.net.URL u )
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(
          u, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, null );
    }


    /**
     * URL form with caller options in place of null.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( java.net.URL u, XmlOptions options )
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( u,
          com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, options );
    }


    /**
     * Byte stream input; character decoding is left to the parser.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( java.io.InputStream is )
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(
          is, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, null );
    }


    /**
     * Byte stream form with caller options; otherwise identical to the call above.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( java.io.InputStream is,
        XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( is,
          com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, options );
    }


    /**
     * Reader input; the characters are already decoded, so the XML's declared encoding cannot
     * change them.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( java.io.Reader r )
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(
          r, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, null );
    }


    /**
     * Reader form with caller options in place of null.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( java.io.Reader r, XmlOptions options )
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( r,
          com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, options );
    }


    /**
     * StAX reader input; only XmlException is declared, so there is no separate IOException path.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( javax.xml.stream.XMLStreamReader sr )
        throws org.apache.xmlbeans.XmlException {
      return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( sr,
          com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, null );
    }


    public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( javax.xml.stream.XMLStreamReader sr,
        XmlOptions options ) throws org.apache.xmlbeans.XmlException {
      return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( sr,
          com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, options );
    }


    /**
     * Parses from a DOM node, declaring only XmlException like the StAX forms.
     */
    public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( org.w3c.dom.Node node )
        throws org.apache.xmlbeans.XmlException {
      return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(
          node, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, null );
    }


    public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse( org.w3c.dom.Node node,
        XmlOptions options ) throws org.apache.xmlbeans.XmlException {
      return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse(
          node, com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, options );
    }

    /**
     * Older XmlBeans XMLInputStream input, flagged by the annotation; the stream itself may raise
     * XMLStreamException.
     */
    @Deprecated
    public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException,
        org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( xis,
          com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, null );
    }

    /**
     * Options variant of the XMLInputStream parse; null options match the call above.
     */
    @Deprecated
    public static com.eviware.soapui.config.TestOnDemandLocationBodyConfig parse(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws org.apache.xmlbeans.XmlException,
        org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.eviware.soapui.config.TestOnDemandLocationBodyConfig) XmlBeans.getContextTypeLoader().parse( xis,
          com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, options );
    }

    /**
     * Wraps the given stream so that events read through it are validated against this body type;
     * the result is a stream, not a TestOnDemandLocationBodyConfig.
     */
    @Deprecated
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException,
        org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis,
          com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, null );
    }

    /**
     * Same validating wrapper with the caller's options in place of null.
     */
    @Deprecated
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis,
          com.eviware.soapui.config.TestOnDemandLocationBodyConfig.type, options );
    }


    private Factory() {
    } // No instance of this class allowed

  }

  /**
   * Resolves this body type by handle in the same named type system as the request document types,
   * through this interface's class loader. Since the Request accessors getBody, setBody and
   * addNewBody are typed against this interface, a body built or parsed with the factories here
   * can be handed to setBody.
   */
  public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) XmlBeans
      .typeSystemForClassLoader(
          com.eviware.soapui.config.TestOnDemandLocationBodyConfig.class.getClassLoader(),
          "schemaorg_apache_xmlbeans.system.s406B0DA033C25876239C9562D0A8E989" ).resolveHandle( "testondemandlocationbodya01dtype" );

  /**
   * Gets the "command" element
   */
  com.eviware.soapui.config.TestOnDemandCommandConfig getCommand();

  /**
   * Sets the "command" element
   */
  void setCommand( com.eviware.soapui.config.TestOnDemandCommandConfig command );

  /**
   * Appends and returns a new empty "command" element
   */
  com.eviware.soapui.config.TestOnDemandCommandConfig addNewCommand();
}
