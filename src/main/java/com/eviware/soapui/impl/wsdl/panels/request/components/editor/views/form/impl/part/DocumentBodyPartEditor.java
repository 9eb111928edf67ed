/*
 * Binds the form editor of one header or body part of a document-style SOAP message to the
 * matching element of the message's DOM. setMessage finds the envelope and hands init the Header
 * or Body element, as the part type asks, or null; init passes that node to the content editor set
 * by setContentEditor, which must be set before any message arrives. When the content editor has
 * no node of its own yet, it is asked to create one, and any other element found in the section is
 * reported as unexpected. getNode lets that child editor create a missing Header or Body on
 * demand. The envelope's QNames all come from the interface's SOAP version.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.part;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorContext;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorValidationError;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditorComponent;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.XmlFormEditorModel.ViewType;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.XmlFormEditorView;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.XmlUtils;

import java.io.PrintStream;
import java.util.List;

import javax.swing.JComponent;
import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DocumentBodyPartEditor implements TypeEditor, PartEditor {
	private Element rootElement;
	private Node contentNode;
	private final MessagePart part;
	private TypeEditor contentEditor;
	private WsdlInterface iface;
	private SoapVersion soapVersion;
	private final XmlFormEditorView editorView;
	/**
	 * Replaced by the model's view type in the constructor; OVERVIEW makes unexpected-content
	 * checks show information only.
	 */
	private ViewType viewType = ViewType.ALL;

	public DocumentBodyPartEditor(MessagePart part, XmlFormEditorView editorView) {
		this.part = part;
		this.editorView = editorView;
		
		viewType = editorView.getModel().getViewType();
		iface = editorView.getModel().getOperation().getInterface();
		soapVersion = iface.getSoapVersion();
	}

	public MessagePart getPart() {
		return part;
	}

	public XmlFormEditorView getEditorView() {
		return editorView;
	}

	public JComponent getComponent() {
		return null;
	}

	public EditorContext getContext() {
		return null;
	}

	public String getName() {
		return part.getName();
	}

	public TypeEditor getParent() {
		return null;
	}

	public boolean isComplex() {
		return true;
	}

	public boolean isRequired() {
		return true;
	}

	public boolean validate(List<EditorValidationError> errors) {
		// Fails with a NullPointerException unless setContentEditor has been called.
		return contentEditor.validate(errors);
	}

	/**
	 * Whether the XmlObject wraps the document itself or a node inside it, the editor always works
	 * from the document element, which should be the envelope.
	 */
	public void setMessage(XmlObject message) {
		if (message == null) {
			init(null);
		} else {
			Node node = message.getDomNode();
			if (node.getNodeType() == Node.DOCUMENT_NODE) {
				init(((Document) node).getDocumentElement());
			} else
				init(node.getOwnerDocument().getDocumentElement());
		}
	}

	public void setContentEditor(TypeEditor contentEditor) {
		this.contentEditor = contentEditor;
	}

	/**
	 * Creates the section only when asked, when no section was found by init, and when a valid
	 * envelope is bound. A Header goes in as the envelope's first child, since SOAP puts it before
	 * the Body; a Body is appended last. Parts of any other type get null, and so does a call with
	 * create false while the section is missing.
	 */
	public Node getNode(boolean create) {
		if (contentNode == null && create && rootElement != null) {

			if (part.getPartType() == MessagePart.PartType.HEADER) {
				QName headerQName = soapVersion.getHeaderQName();
				contentNode = rootElement.getOwnerDocument().createElementNS(
						headerQName.getNamespaceURI(),
						headerQName.getLocalPart());

				if (rootElement.hasChildNodes()) {
					rootElement.insertBefore(contentNode, rootElement
							.getFirstChild());
				} else {
					rootElement.appendChild(contentNode);
				}
			} else if (part.getPartType() == MessagePart.PartType.CONTENT) {
				QName bodyQName = soapVersion.getBodyQName();
				contentNode = rootElement.getOwnerDocument().createElementNS(
						bodyQName.getNamespaceURI(), bodyQName.getLocalPart());

				rootElement.appendChild(contentNode);
			}
		}
		return contentNode;
	}

	/**
	 * A root that is not this SOAP version's envelope is dropped after an error message, leaving
	 * the editor read-only with no content node. getElementsByTagNameNS searches all descendants,
	 * so the first matching Header or Body in document order is taken.
	 */
	public void init(Node node) {
		rootElement = (Element) node;
		contentNode = null;

		if (rootElement != null) {
			try {
				QName rootQName = XmlUtils.getQName(rootElement);

				if (!rootQName.equals(soapVersion.getEnvelopeQName())) {
					rootElement = null;
					throw new Exception("Document is not a "
							+ soapVersion.getName()
							+ " document, root element is [" + rootQName + "]");
				}
				

				if (part.getPartType() == MessagePart.PartType.HEADER) {
					QName headerQName = soapVersion.getHeaderQName();
					NodeList headers = rootElement.getElementsByTagNameNS(
							headerQName.getNamespaceURI(), headerQName
									.getLocalPart());
					if (headers.getLength() > 0)
						contentNode = headers.item(0);
				} else if (part.getPartType() == MessagePart.PartType.CONTENT) {
					QName bodyQName = soapVersion.getBodyQName();
					NodeList bodies = rootElement.getElementsByTagNameNS(
							bodyQName.getNamespaceURI(), bodyQName
									.getLocalPart());
					if (bodies.getLength() > 0) {
						contentNode = bodies.item(0);
					}
				}
			} catch (Exception e) {
				UISupport.showErrorMessage(e);
			}
		}

		// Runs even with a null node, so the content editor is always reset, including when the
		// message is cleared.
		contentEditor.init(contentNode);

		checkUnexpectedContent();
	}

	private void checkUnexpectedContent() {
		if (rootElement == null)
			return;

		// Only when the content editor is not yet bound to an element does this create it and then
		// scan the section for other elements.
		Node formContentNode = contentEditor.getNode(false);
		if (formContentNode == null) {
			formContentNode = contentEditor.getNode(true);
			
			// Only element children are checked; text and comments between them are ignored.
			NodeList nl = contentNode.getChildNodes();
			for (int c = 0; c < nl.getLength(); c++) {
				Node node = nl.item(c);

				if (node.getNodeType() == Node.ELEMENT_NODE
						&& node != formContentNode) {

					String msg = "Message contains body element ["
							+ node.getLocalName() + "@"
							+ node.getNamespaceURI()
							+ "] that does not \nmatch specified ["
							+ formContentNode.getLocalName() + "@"
							+ formContentNode.getNamespaceURI();
					
					if( getViewType() == ViewType.OVERVIEW ) {
						UISupport.showInfoMessage(msg, "Unexpected Content");
					}
					else {
						if (UISupport.confirm(msg + "].\n\nDelete?",
							"Unexpected Content")) {
						contentNode.removeChild(node);
						// The NodeList is live, so removing a child shifts later ones down by one;
						// with children [A, B], removing A at c=0 sets c to -1, the loop raises it
						// to 0, and B is checked next instead of being skipped.
						c--;
						// Saved after each deletion so the message text follows the DOM change.
						editorView.saveDocument( false );
					}
					}
				}
			}
		}
	}

	public TypeEditorComponent getEditorComponent() {
		return null;
	}

	public void cleanup() {
		if (contentEditor != null)
			contentEditor.cleanup();
	}

	public void requestFocus() {
	}

	public void removeNode() {
	}

	public void activate() {
	}

	public void setParent(TypeEditor parent) {
	}

	public void setEditable(boolean b) {
	}
	
	public ViewType getViewType() {
		return viewType;
	}
	
	public void setViewType(ViewType viewType) {
		// Setting the same view type again does nothing; a real change re-runs init on the bound
		// root, which repeats the unexpected-content check in the new mode.
		if( viewType == this.viewType )
			return;
		
		this.viewType = viewType;
		
		if( rootElement != null )
			init( rootElement );
	}

	public void dump(String indent, PrintStream out) {
		QName qname = contentNode == null ? null : XmlUtils.getQName(contentNode); 
		out.println(indent + "Editor of type " + getClass().getSimpleName() + " bound to " + qname);
		contentEditor.dump(indent + " ", out);
	}

	public boolean isWrapper() {
		return false;
	}
	
	public boolean isReadOnly() {
		// True after a null message or an envelope mismatch, when no root is bound.
		return rootElement == null;
	}
}
