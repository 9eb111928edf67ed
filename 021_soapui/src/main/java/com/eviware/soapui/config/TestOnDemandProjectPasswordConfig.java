/*
 * Binds an XML element whose content is a single string, inherited from XmlString, and which may
 * also carry an enctype attribute. The Factory creates empty instances or parses one from text,
 * files, URLs, streams, readers, StAX, DOM or the older XMLInputStream, each call handing the type
 * field below to the thread's context type loader. The string content and the enctype attribute
 * are read and written through separate accessors, and enctype can be absent, set, or removed
 * again with unsetEnctype.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;

/**
 * An XML schema type with string content.
 * Java type: com.eviware.soapui.config.TestOnDemandProjectPasswordConfig
 */
public interface TestOnDemandProjectPasswordConfig extends XmlString {
  /**
   * A factory class with static methods for creating instances
   * of this type.
   */

  public static final class Factory {
    /**
     * Creates an instance with no content set and no enctype attribute, so isSetEnctype is false
     * until setEnctype or xsetEnctype runs.
     */
    public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig newInstance() {
      return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader()
          .newInstance( com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, null );
    }


    /**
     * The caller's options replace the null that the no-argument form passes; nothing else
     * differs.
     */
    public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig newInstance( XmlOptions options ) {
      return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().newInstance(
          com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, options );
    }

    /**
     * Parses the XML text using the default XmlOptions.
     *
     * @param xmlAsString the string value to parse
     */
    public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( java.lang.String xmlAsString )
        throws org.apache.xmlbeans.XmlException {
      // The string is parsed as XML markup, not stored as the string content directly; to hold a
      // plain value, create an instance with newInstance and set the string content inherited from
      // XmlString.
      return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(
          xmlAsString, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, null );
    }


    /**
     * With null options this is the same loader call as the single-argument String form.
     */
    public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( java.lang.String xmlAsString,
        XmlOptions options ) throws org.apache.xmlbeans.XmlException {
      return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(
          xmlAsString, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, options );
    }


    /**
     * File input: failures to open or read the file raise IOException, while bad XML raises
     * XmlException.
     */
    public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( java.io.File file )
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(
          file, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, null );
    }


    /**
     * File form with caller options; the split between the two exceptions stays the same.
     */
    public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( java.io.File file,
        XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(
          file, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, options );
    }


    /**
     * Fetches the XML from the URL's resource, so network or resource errors surface as
     * IOException.
     */
    public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( java.net.URL u )
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(
          u, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, null );
    }


    public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( java.net.URL u,
        XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse( u,
          com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, options );
    }


    /**
     * Byte input; decoding is left to the parser, whereas the Reader forms receive characters
     * already decoded.
     */
    public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( java.io.InputStream is )
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(
          is, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, null );
    }


    public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( java.io.InputStream is,
        XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse( is,
          com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, options );
    }


    /**
     * Character input from a Reader; an encoding declared in the XML cannot change characters the
     * Reader has already decoded.
     */
    public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( java.io.Reader r )
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(
          r, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, null );
    }


    /**
     * Reader form with caller options; null options give the same call as the form above.
     */
    public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( java.io.Reader r,
        XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse( r,
          com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, options );
    }


    /**
     * StAX input; only XmlException is declared, so read problems surface through it rather than
     * as IOException.
     */
    public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( javax.xml.stream.XMLStreamReader sr )
        throws org.apache.xmlbeans.XmlException {
      return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse( sr,
          com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, null );
    }


    public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( javax.xml.stream.XMLStreamReader sr,
        XmlOptions options ) throws org.apache.xmlbeans.XmlException {
      return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse( sr,
          com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, options );
    }


    /**
     * DOM input, declaring only XmlException like the StAX forms.
     */
    public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( org.w3c.dom.Node node )
        throws org.apache.xmlbeans.XmlException {
      return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(
          node, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, null );
    }


    public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse( org.w3c.dom.Node node,
        XmlOptions options ) throws org.apache.xmlbeans.XmlException {
      return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(
          node, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, options );
    }

    /**
     * Older XmlBeans event-stream input, flagged by the annotation; reading the stream may also
     * raise XMLStreamException.
     */
    @Deprecated
    public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException,
        org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(
          xis, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, null );
    }

    @Deprecated
    public static com.eviware.soapui.config.TestOnDemandProjectPasswordConfig parse(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws org.apache.xmlbeans.XmlException,
        org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.eviware.soapui.config.TestOnDemandProjectPasswordConfig) XmlBeans.getContextTypeLoader().parse(
          xis, com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, options );
    }

    /**
     * Returns a wrapped stream rather than a bound object; events read through it are validated
     * against this string-content type.
     */
    @Deprecated
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException,
        org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis,
          com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, null );
    }

    /**
     * Options variant of the validating wrapper; null options match the call above.
     */
    @Deprecated
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis,
          com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.type, options );
    }


    private Factory() {
    } // No instance of this class allowed

  }

  /**
   * Looks up this type by handle in the type system found through this interface's class loader;
   * the system name matches the one used by the request document and body types, and every factory
   * method above passes this field as the expected type.
   */
  public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) XmlBeans
      .typeSystemForClassLoader(
          com.eviware.soapui.config.TestOnDemandProjectPasswordConfig.class.getClassLoader(),
          "schemaorg_apache_xmlbeans.system.s406B0DA033C25876239C9562D0A8E989" ).resolveHandle( "testondemandprojectpasswordd58atype" );

  /**
   * Gets the "enctype" attribute
   */
  java.lang.String getEnctype();

  /**
   * Gets (as xml) the "enctype" attribute
   */
  org.apache.xmlbeans.XmlString xgetEnctype();

  /**
   * True if has "enctype" attribute
   */
  boolean isSetEnctype();

  /**
   * Sets the "enctype" attribute
   */
  void setEnctype( java.lang.String enctype );

  /**
   * Sets (as xml) the "enctype" attribute
   */
  void xsetEnctype( org.apache.xmlbeans.XmlString enctype );

  /**
   * Unsets the "enctype" attribute
   */
  void unsetEnctype();
}
