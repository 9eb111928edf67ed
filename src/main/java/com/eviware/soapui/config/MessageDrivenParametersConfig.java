/*
 * Describes a container XML element that holds an ordered sequence of "parameter" children, each a
 * MessageDrivenParameterConfig with a name and a value. Callers read the children as a list, as an
 * array or by index. They change them by replacing, inserting, appending or removing at a
 * position, and sizeOfParameterArray gives the count. The Factory passes the static type handle to
 * the XmlBeans context type loader to create an empty container or to parse one from text, files,
 * URLs, streams, readers, StAX readers or DOM nodes.
 */
package com.eviware.soapui.config;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

/**
 * Indexes run from 0 to sizeOfParameterArray() - 1 in document order. addNewParameter appends an
 * empty parameter and returns it for the caller to fill with setName and setValue.
 * insertNewParameter(i) places the new element at position i and moves later ones up: with two
 * parameters, insertNewParameter(0) makes the new element index 0 and the size 3.
 * removeParameter(i) moves later ones down. The no-argument getParameterArray() is deprecated in
 * favour of getParameterList().
 */
public interface MessageDrivenParametersConfig extends XmlObject {
	/**
	 * Gets a List of "parameter" elements
	 */
	java.util.List<MessageDrivenParameterConfig> getParameterList();

	/**
	 * Gets array of all "parameter" elements
	 */
	@Deprecated
	com.eviware.soapui.config.MessageDrivenParameterConfig[] getParameterArray();

	/**
	 * Gets ith "parameter" element
	 */
	com.eviware.soapui.config.MessageDrivenParameterConfig getParameterArray(int i);

	/**
	 * Returns number of "parameter" element
	 */
	int sizeOfParameterArray();

	/**
	 * Sets array of all "parameter" element
	 */
	void setParameterArray(com.eviware.soapui.config.MessageDrivenParameterConfig[] parameterArray);

	/**
	 * Sets ith "parameter" element
	 */
	void setParameterArray(int i, com.eviware.soapui.config.MessageDrivenParameterConfig parameter);

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "parameter" element
	 */
	com.eviware.soapui.config.MessageDrivenParameterConfig insertNewParameter(int i);

	/**
	 * Appends and returns a new empty value (as xml) as the last "parameter" element
	 */
	com.eviware.soapui.config.MessageDrivenParameterConfig addNewParameter();

	/**
	 * Removes the ith "parameter" element
	 */
	void removeParameter(int i);

	/**
	 * Resolved with this interface's own handle from the same type system as
	 * MessageDrivenParameterConfig, so the children it returns are typed as that interface.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
			MessageDrivenParametersConfig.class.getClassLoader(),
			"schemaorg_apache_xmlbeans.system.sF21774AF0427FB703FB4D4D7862094A5")
			.resolveHandle("messagedrivenparameters53cdtype");

	/**
	 * Every method here passes the type above to the context type loader; single-argument forms
	 * use null options and two-argument forms forward the caller's XmlOptions.
	 */
	public static final class Factory {
		/**
		 * A new container has no parameters, so sizeOfParameterArray() returns 0 until
		 * addNewParameter or insertNewParameter is called.
		 */
		public static com.eviware.soapui.config.MessageDrivenParametersConfig newInstance() {
			return (com.eviware.soapui.config.MessageDrivenParametersConfig) XmlBeans.getContextTypeLoader().newInstance(
					type, null);
		}

		public static com.eviware.soapui.config.MessageDrivenParametersConfig newInstance(XmlOptions options) {
			return (com.eviware.soapui.config.MessageDrivenParametersConfig) XmlBeans.getContextTypeLoader().newInstance(
					type, options);
		}

		/** @param xmlAsString the string value to parse */
		public static com.eviware.soapui.config.MessageDrivenParametersConfig parse(java.lang.String xmlAsString)
				throws XmlException {
			// Parses a whole document given as text; a parse failure raises XmlException.
			return (com.eviware.soapui.config.MessageDrivenParametersConfig) XmlBeans.getContextTypeLoader().parse(
					xmlAsString, type, null);
		}

		public static com.eviware.soapui.config.MessageDrivenParametersConfig parse(java.lang.String xmlAsString,
				XmlOptions options) throws XmlException {
			return (com.eviware.soapui.config.MessageDrivenParametersConfig) XmlBeans.getContextTypeLoader().parse(
					xmlAsString, type, options);
		}

		/** @param file the file from which to load an xml document */
		public static com.eviware.soapui.config.MessageDrivenParametersConfig parse(File file) throws XmlException,
				IOException {
			// File, URL, stream and reader sources may also fail with IOException while they are
			// read.
			return (com.eviware.soapui.config.MessageDrivenParametersConfig) XmlBeans.getContextTypeLoader().parse(file,
					type, null);
		}

		public static com.eviware.soapui.config.MessageDrivenParametersConfig parse(File file, XmlOptions options)
				throws XmlException, IOException {
			return (com.eviware.soapui.config.MessageDrivenParametersConfig) XmlBeans.getContextTypeLoader().parse(file,
					type, options);
		}

		public static com.eviware.soapui.config.MessageDrivenParametersConfig parse(java.net.URL u) throws XmlException,
				IOException {
			return (com.eviware.soapui.config.MessageDrivenParametersConfig) XmlBeans.getContextTypeLoader().parse(u, type,
					null);
		}

		public static com.eviware.soapui.config.MessageDrivenParametersConfig parse(java.net.URL u, XmlOptions options)
				throws XmlException, IOException {
			return (com.eviware.soapui.config.MessageDrivenParametersConfig) XmlBeans.getContextTypeLoader().parse(u, type,
					options);
		}

		public static com.eviware.soapui.config.MessageDrivenParametersConfig parse(java.io.InputStream is)
				throws XmlException, IOException {
			return (com.eviware.soapui.config.MessageDrivenParametersConfig) XmlBeans.getContextTypeLoader().parse(is, type,
					null);
		}

		public static com.eviware.soapui.config.MessageDrivenParametersConfig parse(java.io.InputStream is,
				XmlOptions options) throws XmlException, IOException {
			return (com.eviware.soapui.config.MessageDrivenParametersConfig) XmlBeans.getContextTypeLoader().parse(is, type,
					options);
		}

		public static com.eviware.soapui.config.MessageDrivenParametersConfig parse(java.io.Reader r) throws XmlException,
				IOException {
			return (com.eviware.soapui.config.MessageDrivenParametersConfig) XmlBeans.getContextTypeLoader().parse(r, type,
					null);
		}

		public static com.eviware.soapui.config.MessageDrivenParametersConfig parse(java.io.Reader r, XmlOptions options)
				throws XmlException, IOException {
			return (com.eviware.soapui.config.MessageDrivenParametersConfig) XmlBeans.getContextTypeLoader().parse(r, type,
					options);
		}

		/**
		 * StAX reader and DOM node sources declare only XmlException.
		 */
		public static com.eviware.soapui.config.MessageDrivenParametersConfig parse(javax.xml.stream.XMLStreamReader sr)
				throws XmlException {
			return (com.eviware.soapui.config.MessageDrivenParametersConfig) XmlBeans.getContextTypeLoader().parse(sr, type,
					null);
		}

		public static com.eviware.soapui.config.MessageDrivenParametersConfig parse(javax.xml.stream.XMLStreamReader sr,
				XmlOptions options) throws XmlException {
			return (com.eviware.soapui.config.MessageDrivenParametersConfig) XmlBeans.getContextTypeLoader().parse(sr, type,
					options);
		}

		public static com.eviware.soapui.config.MessageDrivenParametersConfig parse(org.w3c.dom.Node node)
				throws XmlException {
			return (com.eviware.soapui.config.MessageDrivenParametersConfig) XmlBeans.getContextTypeLoader().parse(node,
					type, null);
		}

		public static com.eviware.soapui.config.MessageDrivenParametersConfig parse(org.w3c.dom.Node node,
				XmlOptions options) throws XmlException {
			return (com.eviware.soapui.config.MessageDrivenParametersConfig) XmlBeans.getContextTypeLoader().parse(node,
					type, options);
		}

		/** @deprecated {@link XMLInputStream} */
		@Deprecated
		public static com.eviware.soapui.config.MessageDrivenParametersConfig parse(XMLInputStream xis)
				throws XmlException, XMLStreamException {
			// Older XMLInputStream form, which adds XMLStreamException for stream errors.
			return (com.eviware.soapui.config.MessageDrivenParametersConfig) XmlBeans.getContextTypeLoader().parse(xis,
					type, null);
		}

		/** @deprecated {@link XMLInputStream} */
		@Deprecated
		public static com.eviware.soapui.config.MessageDrivenParametersConfig parse(XMLInputStream xis, XmlOptions options)
				throws XmlException, XMLStreamException {
			return (com.eviware.soapui.config.MessageDrivenParametersConfig) XmlBeans.getContextTypeLoader().parse(xis,
					type, options);
		}

		/** @deprecated {@link XMLInputStream} */
		@Deprecated
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
				XMLStreamException {
			// Yields a stream that validates events against this type as they are read, rather
			// than an instance.
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
		}

		/** @deprecated {@link XMLInputStream} */
		@Deprecated
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
				throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
		}

		/**
		 * Private, so Factory is never instantiated and serves only as a holder for its static
		 * methods.
		 */
		private Factory() {
		} // No instance of this class allowed
	}
}
