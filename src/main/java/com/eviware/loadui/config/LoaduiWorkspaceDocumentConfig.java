/*
 * Represents an XML document whose root element carries a WorkspaceItemConfig, plus a Factory for
 * creating empty documents or parsing them from strings, files, URLs, byte and character streams,
 * stream readers, DOM nodes and event streams. Each Factory method passes the static type to the
 * context type loader of the calling thread and casts the XmlObject it returns to this interface.
 * Callers building a workspace from scratch first call newInstance and then attach a root with
 * addNewLoaduiWorkspace or setLoaduiWorkspace, after which getLoaduiWorkspace returns it. The
 * options overloads forward a caller's XmlOptions in place of the null their partners pass.
 */
package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

public interface LoaduiWorkspaceDocumentConfig extends XmlObject {
	/**
	 * Looked up a single time during interface initialization: the type system comes through this
	 * interface's class loader and the handle picks out the workspace document type. All Factory
	 * methods read this one field, so they agree on the document type they create and parse.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans
			.typeSystemForClassLoader(LoaduiWorkspaceDocumentConfig.class
					.getClassLoader(),
					"schemaorg_apache_xmlbeans.system.sFCBBFD89C29810B59535503ABA622484")
			.resolveHandle("loaduiworkspaceee63doctype");

	/**
	 * Yields the workspace element stored at the document root, filled by parsing or by an earlier
	 * addNewLoaduiWorkspace or setLoaduiWorkspace call.
	 */
	WorkspaceItemConfig getLoaduiWorkspace();

	/**
	 * Puts the given workspace element at the root, replacing any element already there.
	 */
	void setLoaduiWorkspace(WorkspaceItemConfig loaduiWorkspace);

	/**
	 * Adds a fresh, empty workspace element as the root and returns it so its content can be set
	 * in place within this document.
	 */
	WorkspaceItemConfig addNewLoaduiWorkspace();

	/**
	 * A holder of static methods with no fields; every call produces its own document object.
	 */
	public static final class Factory {
		public static LoaduiWorkspaceDocumentConfig newInstance() {
			// The loader used here belongs to the calling thread's context class loader, which
			// need not be the class loader that resolved type; null means default options.
			return (LoaduiWorkspaceDocumentConfig) XmlBeans
					.getContextTypeLoader().newInstance(
							LoaduiWorkspaceDocumentConfig.type, null);
		}

		public static LoaduiWorkspaceDocumentConfig newInstance(
				final XmlOptions options) {
			return (LoaduiWorkspaceDocumentConfig) XmlBeans
					.getContextTypeLoader().newInstance(
							LoaduiWorkspaceDocumentConfig.type, options);
		}

		public static LoaduiWorkspaceDocumentConfig parse(
				final java.lang.String xmlAsString)
				throws org.apache.xmlbeans.XmlException {
			// Parse errors are reported as XmlException; if the loader returned an object not
			// implementing this interface, the cast would throw ClassCastException.
			return (LoaduiWorkspaceDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(xmlAsString,
							LoaduiWorkspaceDocumentConfig.type, null);
		}

		public static LoaduiWorkspaceDocumentConfig parse(
				final java.lang.String xmlAsString, final XmlOptions options)
				throws org.apache.xmlbeans.XmlException {
			return (LoaduiWorkspaceDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(xmlAsString,
							LoaduiWorkspaceDocumentConfig.type, options);
		}

		/**
		 * IOException covers failure to read the file and XmlException covers content that cannot
		 * be parsed; both pass straight to the caller.
		 */
		public static LoaduiWorkspaceDocumentConfig parse(
				final java.io.File file) throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			return (LoaduiWorkspaceDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(file,
							LoaduiWorkspaceDocumentConfig.type, null);
		}

		public static LoaduiWorkspaceDocumentConfig parse(
				final java.io.File file, final XmlOptions options)
				throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			return (LoaduiWorkspaceDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(file,
							LoaduiWorkspaceDocumentConfig.type, options);
		}

		/**
		 * The loader opens the URL, so network or access failures appear as IOException and bad
		 * content as XmlException.
		 */
		public static LoaduiWorkspaceDocumentConfig parse(final java.net.URL u)
				throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			return (LoaduiWorkspaceDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(u,
							LoaduiWorkspaceDocumentConfig.type, null);
		}

		public static LoaduiWorkspaceDocumentConfig parse(final java.net.URL u,
				final XmlOptions options) throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			return (LoaduiWorkspaceDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(u,
							LoaduiWorkspaceDocumentConfig.type, options);
		}

		/**
		 * The caller supplies and keeps the stream; this method only forwards it with the type.
		 */
		public static LoaduiWorkspaceDocumentConfig parse(final java.io.InputStream is)
				throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			return (LoaduiWorkspaceDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(is,
							LoaduiWorkspaceDocumentConfig.type, null);
		}

		public static LoaduiWorkspaceDocumentConfig parse(
				final java.io.InputStream is, final XmlOptions options)
				throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			return (LoaduiWorkspaceDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(is,
							LoaduiWorkspaceDocumentConfig.type, options);
		}

		public static LoaduiWorkspaceDocumentConfig parse(final java.io.Reader r)
				throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			return (LoaduiWorkspaceDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(r,
							LoaduiWorkspaceDocumentConfig.type, null);
		}

		public static LoaduiWorkspaceDocumentConfig parse(final java.io.Reader r,
				final XmlOptions options) throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			return (LoaduiWorkspaceDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(r,
							LoaduiWorkspaceDocumentConfig.type, options);
		}

		/**
		 * Only XmlException is declared because the caller supplies an already open reader.
		 */
		public static LoaduiWorkspaceDocumentConfig parse(
				final javax.xml.stream.XMLStreamReader sr)
				throws org.apache.xmlbeans.XmlException {
			return (LoaduiWorkspaceDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(sr,
							LoaduiWorkspaceDocumentConfig.type, null);
		}

		public static LoaduiWorkspaceDocumentConfig parse(
				final javax.xml.stream.XMLStreamReader sr, final XmlOptions options)
				throws org.apache.xmlbeans.XmlException {
			return (LoaduiWorkspaceDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(sr,
							LoaduiWorkspaceDocumentConfig.type, options);
		}

		public static LoaduiWorkspaceDocumentConfig parse(final org.w3c.dom.Node node)
				throws org.apache.xmlbeans.XmlException {
			// The DOM node serves as the input document; as with the string overload, only
			// XmlException is declared.
			return (LoaduiWorkspaceDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(node,
							LoaduiWorkspaceDocumentConfig.type, null);
		}

		public static LoaduiWorkspaceDocumentConfig parse(
				final org.w3c.dom.Node node, final XmlOptions options)
				throws org.apache.xmlbeans.XmlException {
			return (LoaduiWorkspaceDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(node,
							LoaduiWorkspaceDocumentConfig.type, options);
		}

		public static LoaduiWorkspaceDocumentConfig parse(
				final org.apache.xmlbeans.xml.stream.XMLInputStream xis)
				throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException {
			// Reads from an XMLInputStream and so can also fail with XMLStreamException in
			// addition to XmlException.
			return (LoaduiWorkspaceDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(xis,
							LoaduiWorkspaceDocumentConfig.type, null);
		}

		public static LoaduiWorkspaceDocumentConfig parse(
				final org.apache.xmlbeans.xml.stream.XMLInputStream xis,
				final XmlOptions options) throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException {
			return (LoaduiWorkspaceDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(xis,
							LoaduiWorkspaceDocumentConfig.type, options);
		}

		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
				final org.apache.xmlbeans.xml.stream.XMLInputStream xis)
				throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException {
			// Returns a stream rather than a document: events pulled from the result are checked
			// against type as they are read, with failures raised as XmlException or
			// XMLStreamException.
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
					xis, LoaduiWorkspaceDocumentConfig.type, null);
		}

		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
				final org.apache.xmlbeans.xml.stream.XMLInputStream xis,
				final XmlOptions options) throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
					xis, LoaduiWorkspaceDocumentConfig.type, options);
		}

		private Factory() {
		} // No instance of this class allowed
	}
}
