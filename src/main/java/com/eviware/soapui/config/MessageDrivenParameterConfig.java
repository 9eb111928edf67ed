/*
 * Describes one XML parameter element that carries a "name" and a "value" text field, plus a
 * Factory that creates or parses such elements. Each field has a plain accessor pair working in
 * Java strings and an x-prefixed pair working in XmlString objects. The type handle resolved at
 * class load is passed to every Factory call, so results come back typed as this interface.
 * MessageDrivenParametersConfig holds these elements as its ordered "parameter" children.
 */
package com.eviware.soapui.config;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * getName and getValue return the text as java.lang.String, while xgetName and xgetValue return it
 * as an XmlString so callers can apply XmlObject operations to it. setName and setValue take plain
 * strings, and xsetName and xsetValue take XmlString values.
 */
public interface MessageDrivenParameterConfig extends XmlObject {
	/**
	 * Gets the "name"
	 */
	java.lang.String getName();

	/**
	 * Gets (as xml) the "name"
	 */
	XmlString xgetName();

	/**
	 * Sets the "name"
	 */
	void setName(java.lang.String name);

	/**
	 * Sets (as xml) the "name"
	 */
	void xsetName(XmlString name);

	/**
	 * Gets the "value"
	 */
	java.lang.String getValue();

	/**
	 * Gets (as xml) the "value"
	 */
	XmlString xgetValue();

	/**
	 * Sets the "value"
	 */
	void setValue(java.lang.String value);

	/**
	 * Sets (as xml) the "value"
	 */
	void xsetValue(XmlString value);

	/**
	 * Resolved from the same named type system as the other config types in this package but with
	 * its own handle, so that type system must be reachable from this interface's class loader
	 * when the interface is initialised.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans
			.typeSystemForClassLoader(MessageDrivenParameterConfig.class.getClassLoader(),
					"schemaorg_apache_xmlbeans.system.sF21774AF0427FB703FB4D4D7862094A5")
			.resolveHandle("messagedrivenparameter5732type");

	/**
	 * There is no newValue here. Instances either start empty from newInstance and are filled
	 * through the setters, or they come from parsing.
	 */
	public static final class Factory {
		/**
		 * Returns an instance with neither name nor value set; populate it afterwards with setName
		 * and setValue.
		 */
		public static com.eviware.soapui.config.MessageDrivenParameterConfig newInstance() {
			return (com.eviware.soapui.config.MessageDrivenParameterConfig) XmlBeans.getContextTypeLoader().newInstance(
					type, null);
		}

		/**
		 * Same as the no-argument form, but forwards the caller's XmlOptions to the loader instead
		 * of null.
		 */
		public static com.eviware.soapui.config.MessageDrivenParameterConfig newInstance(XmlOptions options) {
			return (com.eviware.soapui.config.MessageDrivenParameterConfig) XmlBeans.getContextTypeLoader().newInstance(
					type, options);
		}

		/** @param xmlAsString the string value to parse */
		public static com.eviware.soapui.config.MessageDrivenParameterConfig parse(java.lang.String xmlAsString)
				throws XmlException {
			// Parses XML text as this type, and a parse failure raises XmlException; the overload
			// below forwards caller options.
			return (com.eviware.soapui.config.MessageDrivenParameterConfig) XmlBeans.getContextTypeLoader().parse(
					xmlAsString, type, null);
		}

		public static com.eviware.soapui.config.MessageDrivenParameterConfig parse(java.lang.String xmlAsString,
				XmlOptions options) throws XmlException {
			return (com.eviware.soapui.config.MessageDrivenParameterConfig) XmlBeans.getContextTypeLoader().parse(
					xmlAsString, type, options);
		}

		/** @param file the file from which to load an xml document */
		public static com.eviware.soapui.config.MessageDrivenParameterConfig parse(File file) throws XmlException,
				IOException {
			// Reading a file, URL, stream or reader can fail with IOException as well as
			// XmlException.
			return (com.eviware.soapui.config.MessageDrivenParameterConfig) XmlBeans.getContextTypeLoader().parse(file,
					type, null);
		}

		public static com.eviware.soapui.config.MessageDrivenParameterConfig parse(File file, XmlOptions options)
				throws XmlException, IOException {
			return (com.eviware.soapui.config.MessageDrivenParameterConfig) XmlBeans.getContextTypeLoader().parse(file,
					type, options);
		}

		public static com.eviware.soapui.config.MessageDrivenParameterConfig parse(java.net.URL u) throws XmlException,
				IOException {
			return (com.eviware.soapui.config.MessageDrivenParameterConfig) XmlBeans.getContextTypeLoader().parse(u, type,
					null);
		}

		public static com.eviware.soapui.config.MessageDrivenParameterConfig parse(java.net.URL u, XmlOptions options)
				throws XmlException, IOException {
			return (com.eviware.soapui.config.MessageDrivenParameterConfig) XmlBeans.getContextTypeLoader().parse(u, type,
					options);
		}

		public static com.eviware.soapui.config.MessageDrivenParameterConfig parse(java.io.InputStream is)
				throws XmlException, IOException {
			return (com.eviware.soapui.config.MessageDrivenParameterConfig) XmlBeans.getContextTypeLoader().parse(is, type,
					null);
		}

		public static com.eviware.soapui.config.MessageDrivenParameterConfig parse(java.io.InputStream is,
				XmlOptions options) throws XmlException, IOException {
			return (com.eviware.soapui.config.MessageDrivenParameterConfig) XmlBeans.getContextTypeLoader().parse(is, type,
					options);
		}

		public static com.eviware.soapui.config.MessageDrivenParameterConfig parse(java.io.Reader r) throws XmlException,
				IOException {
			return (com.eviware.soapui.config.MessageDrivenParameterConfig) XmlBeans.getContextTypeLoader().parse(r, type,
					null);
		}

		public static com.eviware.soapui.config.MessageDrivenParameterConfig parse(java.io.Reader r, XmlOptions options)
				throws XmlException, IOException {
			return (com.eviware.soapui.config.MessageDrivenParameterConfig) XmlBeans.getContextTypeLoader().parse(r, type,
					options);
		}

		/**
		 * StAX reader and DOM node sources declare only XmlException, since no raw reading happens
		 * here.
		 */
		public static com.eviware.soapui.config.MessageDrivenParameterConfig parse(javax.xml.stream.XMLStreamReader sr)
				throws XmlException {
			return (com.eviware.soapui.config.MessageDrivenParameterConfig) XmlBeans.getContextTypeLoader().parse(sr, type,
					null);
		}

		public static com.eviware.soapui.config.MessageDrivenParameterConfig parse(javax.xml.stream.XMLStreamReader sr,
				XmlOptions options) throws XmlException {
			return (com.eviware.soapui.config.MessageDrivenParameterConfig) XmlBeans.getContextTypeLoader().parse(sr, type,
					options);
		}

		/**
		 * Parses from an existing DOM node instead of from text.
		 */
		public static com.eviware.soapui.config.MessageDrivenParameterConfig parse(org.w3c.dom.Node node)
				throws XmlException {
			return (com.eviware.soapui.config.MessageDrivenParameterConfig) XmlBeans.getContextTypeLoader().parse(node,
					type, null);
		}

		public static com.eviware.soapui.config.MessageDrivenParameterConfig parse(org.w3c.dom.Node node, XmlOptions options)
				throws XmlException {
			return (com.eviware.soapui.config.MessageDrivenParameterConfig) XmlBeans.getContextTypeLoader().parse(node,
					type, options);
		}

		/** @deprecated {@link XMLInputStream} */
		@Deprecated
		public static com.eviware.soapui.config.MessageDrivenParameterConfig parse(XMLInputStream xis) throws XmlException,
				XMLStreamException {
			// Uses the older XMLInputStream API, so stream errors arrive as XMLStreamException.
			return (com.eviware.soapui.config.MessageDrivenParameterConfig) XmlBeans.getContextTypeLoader().parse(xis,
					type, null);
		}

		/** @deprecated {@link XMLInputStream} */
		@Deprecated
		public static com.eviware.soapui.config.MessageDrivenParameterConfig parse(XMLInputStream xis, XmlOptions options)
				throws XmlException, XMLStreamException {
			return (com.eviware.soapui.config.MessageDrivenParameterConfig) XmlBeans.getContextTypeLoader().parse(xis,
					type, options);
		}

		/** @deprecated {@link XMLInputStream} */
		@Deprecated
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
				XMLStreamException {
			// Returns a stream that validates events against this type while they are read, rather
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
		 * Private, so Factory is never instantiated and only its static methods are used.
		 */
		private Factory() {
		} // No instance of this class allowed
	}
}
