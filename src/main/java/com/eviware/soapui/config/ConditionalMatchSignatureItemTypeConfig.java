/*
 * Models an XML string type whose only allowed values are "string" and "array", and maps each
 * value to a fixed Java constant. The nested Enum keeps exactly two shared instances in a lookup
 * table, reachable by text or by int code. The outer constants STRING and ARRAY are those same
 * instances. Factory builds or parses instances tied to the schema type resolved below. Because
 * the instances are shared, callers can compare values with == or switch on their int codes.
 */
package com.eviware.soapui.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML conditionalMatchSignatureItemType.
 *
 * This is a string enumeration type.
 */
public interface ConditionalMatchSignatureItemTypeConfig extends XmlString
{
    /**
     * Looked up once, when the interface is first initialized, by handle inside the type system
     * found through this interface's class loader. Every Factory method passes this type to the
     * loader, so results are typed as this string type.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            ConditionalMatchSignatureItemTypeConfig.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s406B0DA033C25876239C9562D0A8E989")
            .resolveHandle("conditionalmatchsignatureitemtype8d5ctype");

    /**
     * Looked up through Enum.forString, so these are the very objects held in the table and ==
     * comparison with any later lookup holds. Reading this field also initializes Enum, which
     * builds the table first.
     */
    public static final Enum STRING = Enum.forString("string");
    public static final Enum ARRAY = Enum.forString("array");

    /**
     * Republished here because the Enum codes lack the public modifier, so code outside this
     * package reads them through these fields, for example as switch case labels.
     */
    public static final int INT_STRING = Enum.INT_STRING;
    public static final int INT_ARRAY = Enum.INT_ARRAY;

    /**
     * Gets the enumeration value
     */
    StringEnumAbstractBase enumValue();

    /**
     * Sets the enumeration value
     */
    void set(StringEnumAbstractBase value);

    /**
     * Enumeration of the values allowed for this type.
     */
    public static final class Enum extends StringEnumAbstractBase
    {

        /**
         * Pairs each allowed text with its code: "string" with 1 and "array" with 2. These two are
         * the only instances the private constructor ever creates.
         */
        public static final Table table = new Table(new Enum[]{
                new Enum("string", Enum.INT_STRING),
                new Enum("array", Enum.INT_ARRAY),});
        /**
         * Lets instances pass through Java serialization; readResolve below keeps deserialized
         * copies identical to the table entries.
         */
        private static final long serialVersionUID = 1L;

        public static Enum forString(String s)
        {
            // The lookup is exact and case-sensitive, so "array" gives ARRAY with intValue 2. A
            // text outside the table, such as "Array", does not match either entry.
            return (Enum) table.forString(s);
        }

        public static Enum forInt(int i)
        {
            // Maps a code back to its shared instance; forInt(1) gives STRING.
            return (Enum) table.forInt(i);
        }

        /**
         * Private, so no code outside this class can add values beyond the two table entries.
         */
        private Enum(String s, int i)
        {
            super(s, i);
        }

        /**
         * Compile-time constants, so they are inlined and hold their values even while the table
         * above is still being built.
         */
        static final int INT_STRING = 1;
        static final int INT_ARRAY = 2;

        private Object readResolve()
        {
            // Swaps a freshly deserialized object for the table instance with the same code, so ==
            // checks still work after a round trip.
            return forInt(intValue());
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        public static com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig newValue(Object obj)
        {
            // Asks the schema type to turn the given object into a value of this type, then casts
            // the result to this interface.
            return (com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig) type.newValue(obj);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig newInstance()
        {
            // Creates an empty instance through the context type loader, using default options
            // because null is passed.
            return (com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig) XmlBeans.getContextTypeLoader()
                    .newInstance(type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig newInstance(XmlOptions options)
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig) XmlBeans.getContextTypeLoader()
                    .newInstance(type, options);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig parse(String xmlAsString)
                throws XmlException
        {
            // Throws XmlException if the text is not well-formed XML. The overloads that take no
            // options pass null, so the loader applies its default options.
            return (com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig parse(String xmlAsString,
                XmlOptions options) throws XmlException
        {
            // Same as the string parse, but with the caller's options, for example to change how
            // the text is read.
            return (com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, type, options);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig parse(File file)
                throws XmlException, IOException
        {
            // Reads the whole file; I/O failures surface as IOException, separate from
            // XmlException for bad content.
            return (com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(file, type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig parse(File file,
                XmlOptions options) throws XmlException, IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(file, type, options);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig parse(URL u)
                throws XmlException, IOException
        {
            // Fetches and parses the document at the URL; both network and parse failures
            // propagate to the caller.
            return (com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(u, type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig parse(URL u, XmlOptions options)
                throws XmlException, IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(u, type, options);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig parse(InputStream is)
                throws XmlException, IOException
        {
            // Parses from the stream at its current position.
            return (com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(is, type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig parse(InputStream is,
                XmlOptions options) throws XmlException, IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(is, type, options);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig parse(Reader r)
                throws XmlException, IOException
        {
            // Reads characters from the reader, so no byte decoding happens here.
            return (com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(r, type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig parse(Reader r,
                XmlOptions options) throws XmlException, IOException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(r, type, options);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig parse(XMLStreamReader sr)
                throws XmlException
        {
            // Parses from the reader's current event onward.
            return (com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(sr, type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig parse(XMLStreamReader sr,
                XmlOptions options) throws XmlException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(sr, type, options);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig parse(Node node)
                throws XmlException
        {
            // Builds the value from an existing DOM node rather than from text.
            return (com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(node, type, null);
        }

        public static com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig parse(Node node,
                XmlOptions options) throws XmlException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(node, type, options);
        }

        /**
         * @deprecated
         */
        @Deprecated
        public static com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig parse(
                XMLInputStream xis) throws XmlException, XMLStreamException
        {
            // Still accepts the older streaming API's XMLInputStream; newer callers can use the
            // XMLStreamReader overloads above.
            return (com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(xis, type, null);
        }

        /**
         * @deprecated
         */
        @Deprecated
        public static com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig parse(
                XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException
        {
            return (com.eviware.soapui.config.ConditionalMatchSignatureItemTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(xis, type, options);
        }

        /**
         * @deprecated
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis) throws XmlException, XMLStreamException
        {
            // Returns a stream that passes the input through while checking it against this type.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
        }

        /**
         * @deprecated
         */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
        }

        /**
         * Private and empty, so Factory is used only through its static methods.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }
}
