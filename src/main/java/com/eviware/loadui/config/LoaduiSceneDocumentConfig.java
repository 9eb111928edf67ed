/*
 * Gives typed access to an XML document whose root element is a SceneItemConfig, together with a
 * Factory that creates empty documents or reads them from many kinds of input. All Factory methods
 * funnel into the thread's context type loader with the same static type and cast what comes back,
 * so a string, file, URL, stream, reader, DOM node or event stream all yield the same kind of
 * object. A new document starts without a root; addNewLoaduiScene or setLoaduiScene must place one
 * before getLoaduiScene has content to return. Each overload with XmlOptions only replaces the
 * null passed by its partner with the caller's options.
 */
package com.eviware.loadui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

public interface LoaduiSceneDocumentConfig extends XmlObject {
	/**
	 * Evaluated when the interface is first initialized: the type system is found through this
	 * interface's class loader and the handle selects the scene document type within it. Because
	 * type is static and final, every Factory call and cast shares this single SchemaType.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans
			.typeSystemForClassLoader(
					LoaduiSceneDocumentConfig.class.getClassLoader(),
					"schemaorg_apache_xmlbeans.system.sFCBBFD89C29810B59535503ABA622484")
			.resolveHandle("loaduiscene9a4cdoctype");

	/**
	 * Returns the scene element held at the root; it has content only after parsing or after
	 * addNewLoaduiScene or setLoaduiScene has been called on a new document.
	 */
	SceneItemConfig getLoaduiScene();

	void setLoaduiScene(SceneItemConfig loaduiScene);

	/**
	 * Builds an empty scene element directly at the document root and returns it for filling in
	 * place, which avoids creating a detached SceneItemConfig first.
	 */
	SceneItemConfig addNewLoaduiScene();

	/**
	 * Holds only static methods and no fields, so calls from different threads share nothing but
	 * the type constant.
	 */
	public static final class Factory {
		public static LoaduiSceneDocumentConfig newInstance() {
			// Uses the loader tied to the current thread's context class loader rather than the
			// class loader that resolved type; passing null applies default options.
			return (LoaduiSceneDocumentConfig) XmlBeans.getContextTypeLoader()
					.newInstance(LoaduiSceneDocumentConfig.type, null);
		}

		public static LoaduiSceneDocumentConfig newInstance(
				XmlOptions options) {
			return (LoaduiSceneDocumentConfig) XmlBeans.getContextTypeLoader()
					.newInstance(LoaduiSceneDocumentConfig.type, options);
		}

		/** @param xmlAsString
		 *            the string value to parse */
		public static LoaduiSceneDocumentConfig parse(java.lang.String xmlAsString)
				throws org.apache.xmlbeans.XmlException {
			// Malformed or unreadable text surfaces as XmlException; the cast to this interface
			// throws ClassCastException should the loader return some other XmlObject.
			return (LoaduiSceneDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(xmlAsString, LoaduiSceneDocumentConfig.type, null);
		}

		public static LoaduiSceneDocumentConfig parse(java.lang.String xmlAsString, XmlOptions options)
				throws org.apache.xmlbeans.XmlException {
			return (LoaduiSceneDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(xmlAsString, LoaduiSceneDocumentConfig.type, options);
		}

		/** @param file
		 *            the file from which to load an xml document */
		public static LoaduiSceneDocumentConfig parse(java.io.File file)
				throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			// Two failure kinds reach the caller: IOException when the file cannot be read,
			// XmlException when its content cannot be parsed.
			return (LoaduiSceneDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(file, LoaduiSceneDocumentConfig.type, null);
		}

		public static LoaduiSceneDocumentConfig parse(java.io.File file, XmlOptions options)
				throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			return (LoaduiSceneDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(file, LoaduiSceneDocumentConfig.type, options);
		}

		/** @param u
		 *            the URL from which to load an xml document */
		public static LoaduiSceneDocumentConfig parse(java.net.URL u)
				throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			// The URL is opened by the loader itself, so connection errors arrive as IOException
			// alongside XmlException for content problems.
			return (LoaduiSceneDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(u, LoaduiSceneDocumentConfig.type, null);
		}

		public static LoaduiSceneDocumentConfig parse(java.net.URL u, XmlOptions options)
				throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			return (LoaduiSceneDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(u, LoaduiSceneDocumentConfig.type, options);
		}

		/** @param is
		 *            the InputStream from which to load an xml document */
		public static LoaduiSceneDocumentConfig parse(java.io.InputStream is)
				throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			// The stream is handed straight to the loader; the caller keeps ownership of it after
			// this returns.
			return (LoaduiSceneDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(is, LoaduiSceneDocumentConfig.type, null);
		}

		public static LoaduiSceneDocumentConfig parse(java.io.InputStream is, XmlOptions options)
				throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			return (LoaduiSceneDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(is, LoaduiSceneDocumentConfig.type, options);
		}

		/** @param r
		 *            a Reader from which to load an xml document */
		public static LoaduiSceneDocumentConfig parse(java.io.Reader r)
				throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			return (LoaduiSceneDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(r, LoaduiSceneDocumentConfig.type, null);
		}

		public static LoaduiSceneDocumentConfig parse(java.io.Reader r, XmlOptions options)
				throws org.apache.xmlbeans.XmlException,
				java.io.IOException {
			return (LoaduiSceneDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(r, LoaduiSceneDocumentConfig.type, options);
		}

		/** @param sr
		 *            an XMLStreamReader from which to load an xml document */
		public static LoaduiSceneDocumentConfig parse(javax.xml.stream.XMLStreamReader sr)
				throws org.apache.xmlbeans.XmlException {
			// Declares only XmlException, since the reader is already open and positioned by the
			// caller, unlike the file, URL, stream and reader overloads.
			return (LoaduiSceneDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(sr, LoaduiSceneDocumentConfig.type, null);
		}

		public static LoaduiSceneDocumentConfig parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options)
				throws org.apache.xmlbeans.XmlException {
			return (LoaduiSceneDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(sr, LoaduiSceneDocumentConfig.type, options);
		}

		/** @param node
		 *            a DOM Node from which to load an xml document */
		public static LoaduiSceneDocumentConfig parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
			// The node is read as the source of the document; like the string overload, only
			// XmlException is declared.
			return (LoaduiSceneDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(node, LoaduiSceneDocumentConfig.type, null);
		}

		public static LoaduiSceneDocumentConfig parse(org.w3c.dom.Node node, XmlOptions options)
				throws org.apache.xmlbeans.XmlException {
			return (LoaduiSceneDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(node, LoaduiSceneDocumentConfig.type, options);
		}

		public static LoaduiSceneDocumentConfig parse(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis)
				throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException {
			return (LoaduiSceneDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(xis, LoaduiSceneDocumentConfig.type, null);
		}

		public static LoaduiSceneDocumentConfig parse(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
				throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException {
			return (LoaduiSceneDocumentConfig) XmlBeans.getContextTypeLoader()
					.parse(xis, LoaduiSceneDocumentConfig.type, options);
		}

		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis)
				throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException {
			// Returns a wrapped event stream instead of a parsed document; events from xis are
			// checked against type while the caller consumes them, and problems surface as
			// XmlException or XMLStreamException.
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
					xis, LoaduiSceneDocumentConfig.type, null);
		}

		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
				org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
				throws org.apache.xmlbeans.XmlException,
				org.apache.xmlbeans.xml.stream.XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(
					xis, LoaduiSceneDocumentConfig.type, options);
		}

		private Factory() {
		} // No instance of this class allowed
	}
}
