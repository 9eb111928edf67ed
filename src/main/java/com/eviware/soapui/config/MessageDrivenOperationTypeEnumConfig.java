/*
 * Models a string-valued XML schema type whose only allowed values are "subscribe" and "publish",
 * each paired with a fixed int code. The nested Enum builds one table holding the two canonical
 * instances. The interface constants SUBSCRIBE and PUBLISH are fetched from that table by string,
 * so callers can compare values with == or switch on INT_SUBSCRIBE and INT_PUBLISH. The type
 * handle resolved at class load is passed to every Factory method, and the XmlBeans context type
 * loader does the actual creation and parsing.
 */
package com.eviware.soapui.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * Extends XmlString, so the value is held as text; enumValue() and set(...) expose it as a
 * StringEnumAbstractBase such as SUBSCRIBE or PUBLISH instead of a raw string.
 */
public interface MessageDrivenOperationTypeEnumConfig extends XmlString {
	/**
	 * Enum.forString returns null for unknown text, so these constants are non-null only while
	 * "subscribe" and "publish" both appear in the Enum table; renaming a table entry without
	 * changing these strings would leave a constant null.
	 */
	public static final com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig.Enum SUBSCRIBE = Enum
			.forString("subscribe");
	public static final com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig.Enum PUBLISH = Enum
			.forString("publish");
	/**
	 * Copies the package-private codes in Enum (1 and 2), so code outside the package can switch
	 * on enumValue().intValue().
	 */
	public static final int INT_SUBSCRIBE = Enum.INT_SUBSCRIBE;
	public static final int INT_PUBLISH = Enum.INT_PUBLISH;

	public org.apache.xmlbeans.StringEnumAbstractBase enumValue();

	public void set(org.apache.xmlbeans.StringEnumAbstractBase e);

	/**
	 * Resolved once when the interface is initialised: this interface's class loader locates the
	 * named type system and resolveHandle picks this type from it. Every Factory method passes
	 * this SchemaType so the loader builds or parses exactly this type.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
			MessageDrivenOperationTypeEnumConfig.class.getClassLoader(),
			"schemaorg_apache_xmlbeans.system.sF21774AF0427FB703FB4D4D7862094A5")
			.resolveHandle("messagedrivenoperationtypeenumc619type");

	public static final class Factory {
		/**
		 * Converts a Java object into an instance through SchemaType.newValue, for example the
		 * text "publish"; unlike the other methods it does not go through the context type loader.
		 */
		public static com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig newValue(Object obj) {
			return (com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig) type.newValue(obj);
		}

		/**
		 * Passing null options means the XmlBeans defaults apply; each two-argument overload does
		 * the same call with the caller's XmlOptions.
		 */
		public static com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig newInstance() {
			return (com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig) XmlBeans.getContextTypeLoader()
					.newInstance(type, null);
		}

		public static com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig newInstance(XmlOptions options) {
			return (com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig) XmlBeans.getContextTypeLoader()
					.newInstance(type, options);
		}

		/** @param xmlAsString the string value to parse */
		public static com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig parse(java.lang.String xmlAsString)
				throws XmlException {
			// Every parse overload makes the same call with a different source, passing this type
			// as the expected type; malformed input surfaces as XmlException.
			return (com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig) XmlBeans.getContextTypeLoader()
					.parse(xmlAsString, type, null);
		}

		public static com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig parse(java.lang.String xmlAsString,
				XmlOptions options) throws XmlException {
			return (com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig) XmlBeans.getContextTypeLoader()
					.parse(xmlAsString, type, options);
		}

		/** @param file the file from which to load an xml document */
		public static com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig parse(File file) throws XmlException,
				IOException {
			// File, URL, stream and reader sources can also fail while reading, which is why these
			// overloads add IOException.
			return (com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig) XmlBeans.getContextTypeLoader().parse(
					file, type, null);
		}

		public static com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig parse(File file, XmlOptions options)
				throws XmlException, IOException {
			return (com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig) XmlBeans.getContextTypeLoader().parse(
					file, type, options);
		}

		public static com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig parse(URL u) throws XmlException,
				IOException {
			return (com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig) XmlBeans.getContextTypeLoader().parse(
					u, type, null);
		}

		public static com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig parse(URL u, XmlOptions options)
				throws XmlException, IOException {
			return (com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig) XmlBeans.getContextTypeLoader().parse(
					u, type, options);
		}

		public static com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig parse(InputStream is)
				throws XmlException, IOException {
			return (com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig) XmlBeans.getContextTypeLoader().parse(
					is, type, null);
		}

		public static com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig parse(InputStream is,
				XmlOptions options) throws XmlException, IOException {
			return (com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig) XmlBeans.getContextTypeLoader().parse(
					is, type, options);
		}

		public static com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig parse(Reader r) throws XmlException,
				IOException {
			return (com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig) XmlBeans.getContextTypeLoader().parse(
					r, type, null);
		}

		public static com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig parse(Reader r, XmlOptions options)
				throws XmlException, IOException {
			return (com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig) XmlBeans.getContextTypeLoader().parse(
					r, type, options);
		}

		/**
		 * StAX reader and DOM node sources declare only XmlException.
		 */
		public static com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig parse(
				javax.xml.stream.XMLStreamReader sr) throws XmlException {
			return (com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig) XmlBeans.getContextTypeLoader().parse(
					sr, type, null);
		}

		public static com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig parse(
				javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
			return (com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig) XmlBeans.getContextTypeLoader().parse(
					sr, type, options);
		}

		public static com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig parse(org.w3c.dom.Node node)
				throws XmlException {
			return (com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig) XmlBeans.getContextTypeLoader().parse(
					node, type, null);
		}

		public static com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig parse(org.w3c.dom.Node node,
				XmlOptions options) throws XmlException {
			return (com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig) XmlBeans.getContextTypeLoader().parse(
					node, type, options);
		}

		/** @deprecated {@link XMLInputStream} */
		@Deprecated
		public static com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig parse(XMLInputStream xis)
				throws XmlException, XMLStreamException {
			// These forms use the older XMLInputStream API and add XMLStreamException for stream
			// errors.
			return (com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig) XmlBeans.getContextTypeLoader().parse(
					xis, type, null);
		}

		/** @deprecated {@link XMLInputStream} */
		@Deprecated
		public static com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig parse(XMLInputStream xis,
				XmlOptions options) throws XmlException, XMLStreamException {
			return (com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig) XmlBeans.getContextTypeLoader().parse(
					xis, type, options);
		}

		/** @deprecated {@link XMLInputStream} */
		@Deprecated
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
				XMLStreamException {
			// Returns a stream that validates events against this type as they are read, rather
			// than building an instance.
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
		}

		/** @deprecated {@link XMLInputStream} */
		@Deprecated
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
				throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
		}

		/**
		 * Private, so Factory is never instantiated and serves only as a holder for static
		 * methods.
		 */
		private Factory() {
		}
	}

	/**
	 * The private constructor means the only instances are the two built in table, so lookups by
	 * string or int always hand back those same objects.
	 */
	public static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase {
		/**
		 * Returns the enum value for a string, or null if none.
		 */
		public static Enum forString(java.lang.String s) {
			// Looks the text up in the shared table: forString("publish") returns the instance
			// whose int is 2.
			return (Enum) table.forString(s);
		}

		/**
		 * Returns the enum value corresponding to an int, or null if
		 * none.
		 */
		public static Enum forInt(int i) {
			// Looks the code up in the same table: forInt(1) gives the "subscribe" instance, and a
			// code other than 1 or 2 gives null.
			return (Enum) table.forInt(i);
		}

		private Enum(java.lang.String s, int i) {
			super(s, i);
		}

		static final int INT_SUBSCRIBE = 1;
		static final int INT_PUBLISH = 2;

		/**
		 * Built when Enum is first initialised, which happens when the interface constants call
		 * forString, so the table exists before any lookup.
		 */
		public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table = new org.apache.xmlbeans.StringEnumAbstractBase.Table(
				new com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig.Enum[] { new com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig.Enum("subscribe", INT_SUBSCRIBE),
						new com.eviware.soapui.config.MessageDrivenOperationTypeEnumConfig.Enum("publish", INT_PUBLISH), });
		private static final long serialVersionUID = 1L;

		/**
		 * Java serialization calls this after reading an Enum. It swaps the freshly read copy for
		 * the table instance with the same int, so a deserialized "subscribe" value (int 1)
		 * becomes SUBSCRIBE itself and == comparisons keep working.
		 */
		private java.lang.Object readResolve() {
			return forInt(intValue());
		}
	}
}
