/*
 * Edits the body of an RPC-style SOAP message, where the parts sit inside one wrapper element
 * named after the binding operation. setMessage gives init the envelope; init finds or creates the
 * Body and the wrapper and binds every nested part editor, added by addPart through the shared
 * TypeEditorFactory, to that wrapper. The wrapper's namespace is read from the operation's
 * soap:body binding input, falling back to the WSDL target namespace. Validation, cleanup and dump
 * all fan out to the nested editors in the order they were added.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.part;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorContext;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorValidationError;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditorComponent;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditorFactory;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.XmlFormEditorModel.ViewType;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.XmlFormEditorView;
import com.eviware.soapui.impl.wsdl.support.soap.SoapVersion;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlUtils;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.XmlUtils;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RpcBodyPartEditor implements PartEditor, TypeEditor {
	/**
	 * Nested editors in addPart order; all of them are re-bound on each init.
	 */
	private List<TypeEditor> editors = new ArrayList<TypeEditor>();
	private Element rootElement;
	/**
	 * Holds the operation wrapper element, not the SOAP Body itself, once init succeeds.
	 */
	private Element bodyElement;
	private WsdlOperation operation;
	private WsdlInterface iface;
	private SoapVersion soapVersion;
	private final XmlFormEditorView editorView;
	private ViewType viewType = ViewType.ALL;

	public RpcBodyPartEditor(XmlFormEditorView editorView) {
		this.editorView = editorView;
		operation = editorView.getModel().getOperation();
		iface = operation.getInterface();
		soapVersion = iface.getSoapVersion();
	}

	public XmlFormEditorView getEditorView() {
		return editorView;
	}
	
	public void activate() {
	}

	public void cleanup() {
		for (TypeEditor editor : editors)
			editor.cleanup();
	}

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

	public boolean validate(List<EditorValidationError> errors) {
		// Every editor is validated even after one fails, so the list collects all errors and not
		// just the first.
		boolean result = true;
		for (TypeEditor editor : editors) {
			if (!editor.validate(errors))
				result = false;
		}

		return result;
	}

	public JComponent getComponent() {
		return null;
	}

	public EditorContext getContext() {
		return null;
	}

	public TypeEditorComponent getEditorComponent() {
		return null;
	}

	public String getName() {
		// Named after the operation, not a part, since the wrapper element stands for the whole
		// RPC call.
		return editorView.getModel().getOperation().getName();
	}

	public Node getNode(boolean create) {
		// Never creates anything; the wrapper already exists after a successful init, and create
		// is ignored.
		return bodyElement;
	}

	public TypeEditor getParent() {
		return null;
	}

	public void init(Node node) {
		rootElement = (Element) node;
		bodyElement = null;

		if (node != null) {
			try {
				QName rootQName = XmlUtils.getQName(rootElement);
				// On a non-envelope root the editor becomes read-only and the nested editors are
				// bound to null.
				if (!rootQName.equals(soapVersion.getEnvelopeQName())) {
					rootElement = null;
					throw new Exception("Document is not a SOAP document");
				}

				QName bodyQName = soapVersion.getBodyQName();
				NodeList bodies = rootElement.getElementsByTagNameNS(
						bodyQName.getNamespaceURI(), bodyQName.getLocalPart());

				// get correct namespace for body
				String namespace = WsdlUtils.getSoapBodyNamespace(operation
						.getBindingOperation().getBindingInput()
						.getExtensibilityElements());
				if (namespace == null)
					namespace = iface.getWsdlContext().getDefinition()
							.getTargetNamespace();

				// If there are several matches, the first in document order is used, both for the
				// Body and, below it, for the wrapper.
				if (bodies.getLength() > 0) {
					bodyElement = (Element) bodies.item(0);

					NodeList operationNodes = bodyElement
							.getElementsByTagNameNS(namespace, operation
									.getBindingOperationName());
					// The wrapper is looked up by binding operation name in that namespace and
					// appended to the Body when missing, so the parts always get a parent.
					if (operationNodes.getLength() > 0)
						bodyElement = (Element) operationNodes.item(0);
					else
						bodyElement = (Element) bodyElement.appendChild(rootElement
								.getOwnerDocument().createElementNS(namespace,
										operation.getBindingOperationName()));
				} else {
					// With no Body at all, both the Body (in the SOAP version's namespace) and the
					// wrapper are created and appended under the envelope.
					bodyElement = rootElement.getOwnerDocument()
							.createElementNS(bodyQName.getNamespaceURI(),
									bodyQName.getLocalPart());
					bodyElement = (Element) rootElement.appendChild(bodyElement);
					bodyElement = (Element) bodyElement.appendChild(rootElement
							.getOwnerDocument().createElementNS(namespace,
									operation.getBindingOperationName()));
				}
			} catch (Exception e) {
				UISupport.showErrorMessage(e);
			}
		}

		// invoke nested editors
		for (TypeEditor editor : editors)
			editor.init(bodyElement);
	}

	public boolean isComplex() {
		return true;
	}

	public boolean isRequired() {
		return true;
	}

	public void removeNode() {
	}

	public void requestFocus() {

	}

	/**
	 * Returns null and only logs when the factory fails, and in that case nothing is added to the
	 * list.
	 */
	public TypeEditor addPart(MessagePart.ContentPart contentPart) {
		try {
			TypeEditor editor = TypeEditorFactory.get().createEditor(this,
					contentPart);
			editors.add(editor);
			return editor;
		} catch (Exception e) {
			SoapUI.logError(e);
			return null;
		}
	}

	public void setParent(TypeEditor parent) {
	}

	public void setEditable(boolean b) {
	}

	public List<TypeEditor> getEditors() {
		return editors;
	}

	public ViewType getViewType() {
		return viewType;
	}
	
	public void setViewType(ViewType viewType) {
		// A change re-runs init on the bound root, which re-binds every nested editor.
		if( viewType == this.viewType )
			return;
		
		this.viewType = viewType;
		
		if( rootElement != null )
			init( rootElement );
	}
	
	public void dump(String indent, PrintStream out) {
		QName qname = bodyElement == null ? null : XmlUtils.getQName(bodyElement); 
		out.println(indent + "Editor of type " + getClass().getSimpleName() + " bound to " + qname);
		for( TypeEditor editor : editors )
			editor.dump( indent + " ", out );
	}

	public boolean isWrapper() {
		return false;
	}
	
	public boolean isReadOnly() {
		return rootElement == null;
	}
}
