package com.eviware.soapui.config;

import java.io.File;
import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;

/**
 * An XML ConditionalMatchConfiguration(@).
 * <p>
 * <p>
 * This is a complex type.
 * </p>
 */
public interface ConditionalMatchConfigurationConfig extends XmlObject
{
	/**
	 * The type is looked up once, when this interface is first initialized, from the named type
	 * system on this interface's class loader. Both the system name and the handle must match the
	 * compiled schema resources, or this constant will not hold the intended type. Every factory
	 * method below depends on it.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
			ConditionalMatchConfigurationConfig.class.getClassLoader(),
			"schemaorg_apache_xmlbeans.system.s406B0DA033C25876239C9562D0A8E989").resolveHandle(
			"conditionalmatchconfiguration884btype");

	/**
	 * Gets the "ValidateSignature" attribute.
	 */
	public boolean getValidateSignature();

	/**
	 * Gets (as xml) the "ValidateSignature" attribute.
	 */
	public XmlBoolean xgetValidateSignature();

	/**
	 * Sets the "ValidateSignature" attribute.
	 */
	public void setValidateSignature(boolean validateSignature);

	/**
	 * Sets (as xml) the "ValidateSignature" attribute.
	 */
	public void xsetValidateSignature(XmlBoolean validateSignature);

	/**
	 * Gets the "ValidateSignatureHeaders" attribute.
	 */
	public boolean getValidateSignatureHeaders();

	/**
	 * Gets (as xml) the "ValidateSignatureHeaders" attribute.
	 */
	public XmlBoolean xgetValidateSignatureHeaders();

	/**
	 * Sets the "ValidateSignatureHeaders" attribute.
	 */
	public void setValidateSignatureHeaders(boolean validateSignatureHeaders);

	/**
	 * Sets (as xml) the "ValidateSignatureHeaders" attribute.
	 */
	public void xsetValidateSignatureHeaders(XmlBoolean validateSignatureHeaders);

	/**
	 * Gets a List of "ConfigurationOptions" elements
	 */
	public List<String> getConfigurationOptionsList();

	/**
	 * Gets array of all "ConfigurationOptions" elements
	 */
	@Deprecated
	public String[] getConfigurationOptionsArray();

	/**
	 * Gets ith "ConfigurationOptions" element
	 */
	public String getConfigurationOptionsArray(int i);

	/**
	 * Gets (as xml) a List of "ConfigurationOptions" elements
	 */
	public List<XmlString> xgetConfigurationOptionsList();

	/**
	 * Gets (as xml) array of all "ConfigurationOptions" elements
	 */
	@Deprecated
	public XmlString[] xgetConfigurationOptionsArray();

	/**
	 * Gets (as xml) ith "ConfigurationOptions" element
	 */
	public XmlString xgetConfigurationOptionsArray(int i);

	/**
	 * Returns number of "ConfigurationOptions" element
	 */
	public int sizeOfConfigurationOptionsArray();

	/**
	 * Sets array of all "ConfigurationOptions" element WARNING: This method is not atomicaly synchronized.
	 */
	public void setConfigurationOptionsArray(String[] configurationOptionsArray);

	/**
	 * Sets ith "ConfigurationOptions" element
	 */
	public void setConfigurationOptionsArray(int i, String configurationOptions);

	/**
	 * Sets (as xml) array of all "ConfigurationOptions" element WARNING: This method is not atomicaly synchronized.
	 */
	public void xsetConfigurationOptionsArray(XmlString[] configurationOptionsArray);

	/**
	 * Sets (as xml) ith "ConfigurationOptions" element
	 */
	public void xsetConfigurationOptionsArray(int i, XmlString configurationOptions);

	/**
	 * Inserts the value as the ith "ConfigurationOptions" element
	 */
	public void insertConfigurationOptions(int i, String configurationOptions);

	/**
	 * Appends the value as the last "ConfigurationOptions" element
	 */
	public void addConfigurationOptions(String configurationOptions);

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "ConfigurationOptions" element
	 */
	public XmlString insertNewConfigurationOptions(int i);

	/**
	 * Appends and returns a new empty value (as xml) as the last "ConfigurationOptions" element
	 */
	public XmlString addNewConfigurationOptions();

	/**
	 * Removes the ith "ConfigurationOptions" element
	 */
	public void removeConfigurationOptions(int i);

	/**
	 * Static factory methods for creating and parsing instances of this type.
	 */
	public static final class Factory
	{
		/**
		 * A new instance has no ConfigurationOptions elements, so sizeOfConfigurationOptionsArray
		 * returns 0. Get, set and remove need 0 <= i < size, while the insert methods also accept
		 * i == size. For example, with options "a", "b", "c", insertConfigurationOptions(1, "x")
		 * gives "a", "x", "b", "c", and removeConfigurationOptions(1) restores the first list. The
		 * two boolean attributes have no isSet or unset methods here, so once written they can be
		 * changed but not removed through this interface.
		 */
		public static com.eviware.soapui.config.ConditionalMatchConfigurationConfig newInstance()
		{
			// The context type loader follows the current thread's context class loader, so the
			// schema must be visible there as well as to this interface's class loader. The null
			// argument means default options.
			return (com.eviware.soapui.config.ConditionalMatchConfigurationConfig) XmlBeans
					.getContextTypeLoader().newInstance(
							com.eviware.soapui.config.ConditionalMatchConfigurationConfig.type, null);
		}

		/**
		 * The no-argument overload is this call with null options. Options given here affect only
		 * this creation.
		 */
		public static com.eviware.soapui.config.ConditionalMatchConfigurationConfig newInstance(XmlOptions options)
		{
			return (com.eviware.soapui.config.ConditionalMatchConfigurationConfig) XmlBeans
					.getContextTypeLoader().newInstance(
							com.eviware.soapui.config.ConditionalMatchConfigurationConfig.type, options);
		}

		/**
		 * @param xmlAsString the string value to parse
		 */
		public static com.eviware.soapui.config.ConditionalMatchConfigurationConfig parse(String xmlAsString)
				throws org.apache.xmlbeans.XmlException
		{
			// Malformed input raises XmlException. The cast raises ClassCastException if the
			// loader returns an object that does not implement this interface.
			return (com.eviware.soapui.config.ConditionalMatchConfigurationConfig) XmlBeans
					.getContextTypeLoader().parse(xmlAsString,
							com.eviware.soapui.config.ConditionalMatchConfigurationConfig.type, null);
		}

		public static com.eviware.soapui.config.ConditionalMatchConfigurationConfig parse(String xmlAsString,
				XmlOptions options) throws org.apache.xmlbeans.XmlException
		{
			return (com.eviware.soapui.config.ConditionalMatchConfigurationConfig) XmlBeans
					.getContextTypeLoader().parse(xmlAsString,
							com.eviware.soapui.config.ConditionalMatchConfigurationConfig.type, options);
		}

		/**
		 * @param file the file from which to load an xml document
		 */
		public static com.eviware.soapui.config.ConditionalMatchConfigurationConfig parse(File file)
				throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			// Sources that must be read, such as a file, URL, stream or reader, add IOException
			// for read failures. It is kept separate from XmlException for content that does not
			// parse.
			return (com.eviware.soapui.config.ConditionalMatchConfigurationConfig) XmlBeans
					.getContextTypeLoader().parse(file,
							com.eviware.soapui.config.ConditionalMatchConfigurationConfig.type, null);
		}

		public static com.eviware.soapui.config.ConditionalMatchConfigurationConfig parse(File file,
				XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (com.eviware.soapui.config.ConditionalMatchConfigurationConfig) XmlBeans
					.getContextTypeLoader().parse(file,
							com.eviware.soapui.config.ConditionalMatchConfigurationConfig.type, options);
		}

		/**
		 * @param u the URL from which to load an xml document
		 */
		public static com.eviware.soapui.config.ConditionalMatchConfigurationConfig parse(java.net.URL u)
				throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (com.eviware.soapui.config.ConditionalMatchConfigurationConfig) XmlBeans
					.getContextTypeLoader().parse(u,
							com.eviware.soapui.config.ConditionalMatchConfigurationConfig.type, null);
		}

		public static com.eviware.soapui.config.ConditionalMatchConfigurationConfig parse(java.net.URL u,
				XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (com.eviware.soapui.config.ConditionalMatchConfigurationConfig) XmlBeans
					.getContextTypeLoader().parse(u,
							com.eviware.soapui.config.ConditionalMatchConfigurationConfig.type, options);
		}

		/**
		 * @param is the InputStream from which to load an xml document
		 */
		public static com.eviware.soapui.config.ConditionalMatchConfigurationConfig parse(java.io.InputStream is)
				throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (com.eviware.soapui.config.ConditionalMatchConfigurationConfig) XmlBeans
					.getContextTypeLoader().parse(is,
							com.eviware.soapui.config.ConditionalMatchConfigurationConfig.type, null);
		}

		public static com.eviware.soapui.config.ConditionalMatchConfigurationConfig parse(java.io.InputStream is,
				XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (com.eviware.soapui.config.ConditionalMatchConfigurationConfig) XmlBeans
					.getContextTypeLoader().parse(is,
							com.eviware.soapui.config.ConditionalMatchConfigurationConfig.type, options);
		}

		/**
		 * @param r the Reader from which to load an xml document
		 */
		public static com.eviware.soapui.config.ConditionalMatchConfigurationConfig parse(java.io.Reader r)
				throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (com.eviware.soapui.config.ConditionalMatchConfigurationConfig) XmlBeans
					.getContextTypeLoader().parse(r,
							com.eviware.soapui.config.ConditionalMatchConfigurationConfig.type, null);
		}

		public static com.eviware.soapui.config.ConditionalMatchConfigurationConfig parse(java.io.Reader r,
				XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
		{
			return (com.eviware.soapui.config.ConditionalMatchConfigurationConfig) XmlBeans
					.getContextTypeLoader().parse(r,
							com.eviware.soapui.config.ConditionalMatchConfigurationConfig.type, options);
		}

		/**
		 * @param sr an XMLStreamReader to use as the source of events for the parse
		 */
		public static com.eviware.soapui.config.ConditionalMatchConfigurationConfig parse(
				javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException
		{
			return (com.eviware.soapui.config.ConditionalMatchConfigurationConfig) XmlBeans
					.getContextTypeLoader().parse(sr,
							com.eviware.soapui.config.ConditionalMatchConfigurationConfig.type, null);
		}

		public static com.eviware.soapui.config.ConditionalMatchConfigurationConfig parse(
				javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException
		{
			return (com.eviware.soapui.config.ConditionalMatchConfigurationConfig) XmlBeans
					.getContextTypeLoader().parse(sr,
							com.eviware.soapui.config.ConditionalMatchConfigurationConfig.type, options);
		}

		/**
		 * @param node a Node to use as the source of events for the parse
		 */
		public static com.eviware.soapui.config.ConditionalMatchConfigurationConfig parse(org.w3c.dom.Node node)
				throws org.apache.xmlbeans.XmlException
		{
			return (com.eviware.soapui.config.ConditionalMatchConfigurationConfig) XmlBeans
					.getContextTypeLoader().parse(node,
							com.eviware.soapui.config.ConditionalMatchConfigurationConfig.type, null);
		}

		public static com.eviware.soapui.config.ConditionalMatchConfigurationConfig parse(org.w3c.dom.Node node,
				XmlOptions options) throws org.apache.xmlbeans.XmlException
		{
			return (com.eviware.soapui.config.ConditionalMatchConfigurationConfig) XmlBeans
					.getContextTypeLoader().parse(node,
							com.eviware.soapui.config.ConditionalMatchConfigurationConfig.type, options);
		}

		/**
		 * @param xis an XMLInputStream to use as the source of events for the parse
		 */
		@Deprecated
		public static com.eviware.soapui.config.ConditionalMatchConfigurationConfig parse(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			// The XMLInputStream overloads use the deprecated org.apache.xmlbeans.xml.stream API.
			// The XMLStreamReader overloads above take the javax.xml.stream equivalent.
			return (com.eviware.soapui.config.ConditionalMatchConfigurationConfig) XmlBeans
					.getContextTypeLoader().parse(xis,
							com.eviware.soapui.config.ConditionalMatchConfigurationConfig.type, null);
		}

		@Deprecated
		public static com.eviware.soapui.config.ConditionalMatchConfigurationConfig parse(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
				throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			return (com.eviware.soapui.config.ConditionalMatchConfigurationConfig) XmlBeans
					.getContextTypeLoader().parse(xis,
							com.eviware.soapui.config.ConditionalMatchConfigurationConfig.type, options);
		}

		@Deprecated
		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			// This returns a stream, not an instance, so no object of this type is built here.
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
					com.eviware.soapui.config.ConditionalMatchConfigurationConfig.type, null);
		}

		@Deprecated
		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
				throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
		{
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
					com.eviware.soapui.config.ConditionalMatchConfigurationConfig.type, options);
		}

		/**
		 * The private constructor keeps Factory a holder of static methods only. Instances come
		 * from newInstance or parse.
		 */
		private Factory()
		{
		} // No instance of this class allowed
	}
}
