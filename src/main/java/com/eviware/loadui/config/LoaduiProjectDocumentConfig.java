/*
 * Wraps an XML document whose single root element holds a ProjectItemConfig, and offers a Factory
 * that builds or parses such documents. Every Factory method hands the shared static type to the
 * calling thread's context type loader and casts the result back to this interface, so each input
 * source ends in the same typed document. A caller either parses existing XML or calls newInstance
 * and then supplies the root with addNewLoaduiProject or setLoaduiProject before reading it
 * through getLoaduiProject. Each overload taking XmlOptions differs from its partner only in
 * forwarding those options where the partner passes null.
 */
package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

public interface LoaduiProjectDocumentConfig extends XmlObject {
	/**
	 * Resolved once, when the interface is initialized, by loading the type system through this
	 * interface's own class loader and looking up the document type by its handle. Every Factory
	 * method and every cast below depends on this one value, so changing the handle or the type
	 * system name changes what all of them produce and accept.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans
			.typeSystemForClassLoader(
					LoaduiProjectDocumentConfig.class.getClassLoader(),
					"schemaorg_apache_xmlbeans.system.sFCBBFD89C29810B59535503ABA622484")
			.resolveHandle("loaduiproject3edfdoctype");

	/**
	 * Reads the project element at the document root; on a document from newInstance, nothing is
	 * there until addNewLoaduiProject or setLoaduiProject has run.
	 */
	ProjectItemConfig getLoaduiProject();

	/**
	 * Places the given project element at the document root in place of whatever was there.
	 */
	void setLoaduiProject(ProjectItemConfig loaduiProject);

	/**
	 * Creates an empty project element at the root and returns it, so the caller fills it inside
	 * the document rather than building a separate ProjectItemConfig and setting it.
	 */
	ProjectItemConfig addNewLoaduiProject();

	/**
	 * Static entry points only; none keeps state between calls, and each call yields a new
	 * document object.
	 */
	public static final class Factory {
		public static LoaduiProjectDocumentConfig newInstance() {
			// The loader comes from the calling thread's context class loader, which can differ
			// from the interface's own class loader used to resolve type; null options selects the
			// loader's defaults.
			return (LoaduiProjectDocumentConfig) XmlBeans.getContextTypeLoader()
					.newInstance(LoaduiProjectDocumentConfig.type, null);
		}

		public static LoaduiProjectDocumentConfig newInstance(
				XmlOptions options) {
			return (LoaduiProjectDocumentConfig) XmlBeans.getContextTypeLoader()
					.newInstance(LoaduiProjectDocumentConfig.type, options);
		}

		public static LoaduiProjectDocumentConfig parse(java.lang.String xmlAsString)
				throws org.apache.xmlbeans.XmlException {
			// Failures while parsing reach the caller as XmlException; the cast throws
			// ClassCastException if the loader ever returns an object that does not implement this
			// interface.
			return (LoaduiProjectDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(xmlAsString, LoaduiProjectDocumentConfig.type, null);
		}

		public static LoaduiProjectDocumentConfig parse(java.lang.String xmlAsString, XmlOptions options)
				throws org.apache.xmlbeans.XmlException {
			return (LoaduiProjectDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(xmlAsString, LoaduiProjectDocumentConfig.type, options);
		}

		public static LoaduiProjectDocumentConfig parse(java.io.File file)
				throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			// Besides XmlException for bad content, reading the file can fail with IOException,
			// which is passed through to the caller unchanged.
			return (LoaduiProjectDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(file, LoaduiProjectDocumentConfig.type, null);
		}

		public static LoaduiProjectDocumentConfig parse(java.io.File file, XmlOptions options)
				throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			return (LoaduiProjectDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(file, LoaduiProjectDocumentConfig.type, options);
		}

		public static LoaduiProjectDocumentConfig parse(java.net.URL u)
				throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			return (LoaduiProjectDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(u, LoaduiProjectDocumentConfig.type, null);
		}

		public static LoaduiProjectDocumentConfig parse(java.net.URL u, XmlOptions options)
				throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			return (LoaduiProjectDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(u, LoaduiProjectDocumentConfig.type, options);
		}

		public static LoaduiProjectDocumentConfig parse(java.io.InputStream is)
				throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			return (LoaduiProjectDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(is, LoaduiProjectDocumentConfig.type, null);
		}

		public static LoaduiProjectDocumentConfig parse(java.io.InputStream is, XmlOptions options)
				throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			return (LoaduiProjectDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(is, LoaduiProjectDocumentConfig.type, options);
		}

		public static LoaduiProjectDocumentConfig parse(java.io.Reader r)
				throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			return (LoaduiProjectDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(r, LoaduiProjectDocumentConfig.type, null);
		}

		public static LoaduiProjectDocumentConfig parse(java.io.Reader r, XmlOptions options)
				throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			return (LoaduiProjectDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(r, LoaduiProjectDocumentConfig.type, options);
		}

		public static LoaduiProjectDocumentConfig parse(javax.xml.stream.XMLStreamReader sr)
				throws org.apache.xmlbeans.XmlException {
			return (LoaduiProjectDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(sr, LoaduiProjectDocumentConfig.type, null);
		}

		public static LoaduiProjectDocumentConfig parse(javax.xml.stream.XMLStreamReader sr,
				XmlOptions options) throws org.apache.xmlbeans.XmlException {
			return (LoaduiProjectDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(sr, LoaduiProjectDocumentConfig.type, options);
		}

		public static LoaduiProjectDocumentConfig parse(org.w3c.dom.Node node)
				throws org.apache.xmlbeans.XmlException {
			return (LoaduiProjectDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(node, LoaduiProjectDocumentConfig.type, null);
		}

		public static LoaduiProjectDocumentConfig parse(org.w3c.dom.Node node, XmlOptions options)
				throws org.apache.xmlbeans.XmlException {
			return (LoaduiProjectDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(node, LoaduiProjectDocumentConfig.type, options);
		}

		public static LoaduiProjectDocumentConfig parse(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis)
				throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException {
			return (LoaduiProjectDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(xis, LoaduiProjectDocumentConfig.type, null);
		}

		public static LoaduiProjectDocumentConfig parse(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
				throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException {
			return (LoaduiProjectDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(xis, LoaduiProjectDocumentConfig.type, options);
		}

		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis)
				throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException {
			// Unlike the parse methods this returns a stream rather than a document: the given
			// XMLInputStream is wrapped so that its events are checked against type as the caller
			// reads them.
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
					xis, LoaduiProjectDocumentConfig.type, null);
		}

		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
				throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
					xis, LoaduiProjectDocumentConfig.type, options);
		}

		private Factory() {
		} // No instance of this class allowed
	}
}
