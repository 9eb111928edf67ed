/*
 * Builds a form editor tree from a SOAP message's XML and writes the edits back. setXml stores the
 * text and rebuilds: the XML is parsed, and each header and content part is located under
 * Envelope, copied into its own schema-typed document and turned into a particle. Attachment parts
 * then get particles of their own. The parsed message and the part-to-element map are shared
 * between rebuild and getXml, which copies each edited element back into the message before
 * serializing. Subclasses supply the operation and its message parts.
 */
package com.eviware.soapui.support.editor.views.xml.form2.wsdl;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.HttpAttachmentPart;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessagePart;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.support.ModelItemFormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.xml.RootXmlFormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.xml.SchemaItem;
import com.eviware.soapui.support.editor.views.xml.form2.xml.XmlEditorParticleFactory;
import com.eviware.soapui.support.editor.views.xml.form2.xml.XmlFormEditorParticle;
import com.eviware.soapui.support.xml.XmlUtils;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaField;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class AbstractWsdlFormEditorModel<T extends AbstractWsdlModelItem<?>> extends ModelItemFormEditorModel<T> {

    /**
     * Container for all part particles; it is also the root handed out when the number of part
     * particles is not exactly one.
     */
    private RootXmlFormEditorParticle xmlRootParticle;
    /**
     * What getRootParticle returns: either the single child of xmlRootParticle or xmlRootParticle
     * itself; null until the first rebuild.
     */
    private FormEditorParticle rootParticle;
    /**
     * Parsed whole message; null when no XML is set, or when parsing fails and no default message
     * is created.
     */
    private XmlObject xmlObject;
    /**
     * Maps each header or content part to the element of its separately parsed copy, which the
     * particles edit; getXml copies these back into xmlObject.
     */
    private Map<MessagePart.ContentPart, Element> partElements = new HashMap<MessagePart.ContentPart, Element>();
    private String xml;
    /**
     * Decides whether a default request or a default response is created when the stored XML
     * cannot be parsed, and which body element holds the parts for RPC style.
     */
    private final boolean isRequest;

    public AbstractWsdlFormEditorModel(T modelItem, boolean isRequest) {
        super(modelItem);
        this.isRequest = isRequest;
    }

    public FormEditorParticle getRootParticle() {
        // Builds lazily on first access; rebuild always leaves rootParticle non-null, so later
        // calls reuse it until setXml rebuilds.
        if (rootParticle == null) {
            rebuild();
        }
        return rootParticle;
    }

    @Override
    public String getName() {
        return getOperation().getName();
    }

    @Override
    public String getDescription() {
        return getOperation().getDescription();
    }

    public void setXml(String xml) {
        this.xml = xml;
        rebuild();
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        // Releases the old particles and clears the part map first, so no element from the
        // previous message is written back by getXml.
        release();

        xmlRootParticle = new RootXmlFormEditorParticle(this);
        xmlObject = null;
        // With null or empty XML nothing is parsed, and the root stays an empty container.
        if (!StringUtils.isNullOrEmpty(xml)) {
            try {
                xmlObject = null;
                xmlObject = XmlUtils.createXmlObject(xml);
            } catch (Exception e) {
                // On a parse error the user may accept a default request or response generated
                // from the schema. If they decline or generation fails, xmlObject stays null,
                // every part lookup then finds nothing, and only attachment particles can be
                // added.
                if (UISupport.confirm("Do you want to recreate a default message from the schema?", "Error initializing Editor from Message")) {
                    try {
                        if (isRequest) {
                            xmlObject = XmlUtils.createXmlObject(getOperation().createRequest(true));
                        } else {
                            xmlObject = XmlUtils.createXmlObject(getOperation().createResponse(true));
                        }

                    } catch (XmlException e1) {
                        SoapUI.logError(e1);
                    }
                }
            }

            try {
                WsdlContext wsdlContext = getOperation().getInterface().getWsdlContext();
                XmlEditorParticleFactory factory = new XmlEditorParticleFactory();
                MessagePart[] messageParts = getMessageParts();
                for (MessagePart part : messageParts) {
                    // Only header and content parts become XML particles here; other part types
                    // are skipped in this loop.
                    switch (part.getPartType()) {
                        case HEADER:
                        case CONTENT: {
                            XmlCursor cursor = findPartCursor((MessagePart.ContentPart) part, wsdlContext);
                            if (cursor != null) {
                                try {
                                SchemaType sType = ((MessagePart.ContentPart) part).getSchemaType();
                                Element root = (Element) cursor.getDomNode();

                                // declare all in-scope namespaces on the part element
                                Map<String, String> namespaces = new HashMap<String, String>();
                                cursor.getAllNamespaces(namespaces);

                                // Copying the prefix bindings onto the element lets it be parsed
                                // on its own without losing prefixes declared higher up in the
                                // envelope.
                                for (String prefix : namespaces.keySet()) {
                                    root.setAttribute("xmlns:" + prefix, namespaces.get(prefix).toString());
                                }

                                // parse with line numbers
                                XmlObject partObject = sType.getTypeSystem().parse(root, ((MessagePart.ContentPart) part).getSchemaType(),
                                        new XmlOptions().setLoadLineNumbers());
                                // The schema field comes from the type's container element, else
                                // from the global element named like the part. When both are
                                // missing, a TypeSchemaItem is used with the part's type and
                                // occurrence fixed at exactly one.
                                SchemaField schemaField = sType.getContainerField();
                                if (schemaField == null) {
                                    schemaField = sType.getTypeSystem().findElement(((MessagePart.ContentPart) part).getPartElementName());
                                }

                                Element partElement = ((Document) partObject.getDomNode()).getDocumentElement();

                                QName partElementName = ((MessagePart.ContentPart) part).getPartElementName();
                                // A part with no element name falls back to its part name with no
                                // namespace, matching how findPartCursor locates such parts.
                                if (partElementName == null) {
                                    partElementName = new QName(((MessagePart.ContentPart) part).getName());
                                }

                                SchemaItem item = schemaField == null ? new SchemaItem.TypeSchemaItem(sType, partElementName, 1, 1, false)
                                        : new SchemaItem.FieldSchemaItem(schemaField);

                                // The particle is built over partElement in the separate document,
                                // not over the message, so edits touch only the copy until getXml
                                // merges them.
                                XmlFormEditorParticle particle = factory.buildEditorParticle(item, partElement, xmlRootParticle);

                                // Recorded even when the factory returns no particle, so getXml
                                // still rewrites that part.
                                partElements.put(((MessagePart.ContentPart) part), partElement);

                                if (particle != null) {
                                    xmlRootParticle.add(particle);
                                }

                                } finally {
                                    // findPartCursor hands a new cursor to its caller, so it is
                                    // disposed here whatever happens in the block.
                                    cursor.dispose();
                                }
                            }
                        }
                        break;
                    }
                }

                // add attachment particles
                for (MessagePart part : messageParts) {
                    // Attachment particles come from a second pass, so they follow all header and
                    // content particles; only MIME and SWAREF attachments get one.
                    if (part instanceof HttpAttachmentPart) {
                        HttpAttachmentPart attachmentPart = (HttpAttachmentPart) part;
                        Attachment.AttachmentType type = attachmentPart.getAttachmentType();
                        if (type == Attachment.AttachmentType.MIME || type == Attachment.AttachmentType.SWAREF) {
                            AttachmentEditorParticle particle = new AttachmentEditorParticle(attachmentPart, xmlRootParticle,
                                    getAttachmentContainer());
                            xmlRootParticle.add(particle);
                        }
                    }
                }
            } catch (Exception e) {
                // Any error while building is logged, and the particles added so far are kept.
                SoapUI.logError(e);
            }
        }

        // A single part, for example one body element, becomes the root itself; zero or several
        // parts are shown under the container.
        if (xmlRootParticle.getParticles().length == 1) {
            rootParticle = xmlRootParticle.getParticles()[0];
        } else {
            rootParticle = xmlRootParticle;
        }
    }

    protected abstract WsdlOperation getOperation();

    protected abstract MessagePart[] getMessageParts();

    /**
     * Returns a new cursor on the part element under Envelope/Header or Envelope/Body, plus the
     * request or response body element for RPC style. A missing part element is added empty.
     * Returns null with no document or no Envelope. The caller disposes the cursor.
     */
    private XmlCursor findPartCursor(MessagePart.ContentPart part, WsdlContext wsdlContext) {
        if (xmlObject == null) {
            return null;
        }

        XmlCursor cursor = xmlObject.newCursor();
        cursor.toStartDoc();
        if (cursor.toChild(wsdlContext.getSoapVersion().getEnvelopeQName())) {
            if (part.getPartType() == MessagePart.PartType.HEADER) {
                cursor.toChild(wsdlContext.getSoapVersion().getHeaderQName());
            } else if (part.getPartType() == MessagePart.PartType.CONTENT) {
                cursor.toChild(wsdlContext.getSoapVersion().getBodyQName());
                // For RPC style the parts sit one level lower, inside the operation's request or
                // response wrapper element.
                if (getOperation().getInterface().getStyle().equals("RPC")) {
                    cursor.toChild(isRequest ? getOperation().getRequestBodyElementQName()
                            : getOperation().getResponseBodyElementQName());
                }
            }

            if (part.getPartElementName() != null) {
                if (cursor.toChild(part.getPartElementName())) {
                    return cursor;
                } else {
                    // The missing part element is appended empty under the current container node,
                    // and the cursor then moves onto it, so later edits have a place to go.
                    Node node = cursor.getObject().getDomNode();
                    node.appendChild(node.getOwnerDocument().createElementNS(part.getPartElementName().getNamespaceURI(),
                            part.getPartElementName().getLocalPart()));
                    if (cursor.toChild(part.getPartElementName())) {
                        return cursor;
                    }
                }
            } else {
                if (cursor.toChild(new QName(part.getName()))) {
                    return cursor;
                } else {
                    Node node = cursor.getObject().getDomNode();
                    // Unqualified parts are created without a namespace and found again by local
                    // name.
                    node.appendChild(node.getOwnerDocument().createElement(part.getName()));
                    if (cursor.toChild(part.getName())) {
                        return cursor;
                    }
                }
            }
        }

        cursor.dispose();
        return null;
    }

    @Override
    public void release() {
        if (xmlRootParticle != null) {
            xmlRootParticle.release();
        }
        partElements.clear();
    }

    public String getXml() {
        if (xmlObject == null) {
            return null;
        }

        // Lets the particles flush pending edits into their part elements before these are copied.
        xmlRootParticle.beforeSave();

        WsdlContext wsdlContext = getOperation().getInterface().getWsdlContext();
        for (MessagePart.ContentPart part : partElements.keySet()) {
            // A copy is taken before each part, so a failure rolls back only that part and keeps
            // the replacements already made for earlier parts.
            XmlObject backup = xmlObject.copy();

            XmlCursor cursor = null;
            try {
                cursor = findPartCursor(part, wsdlContext);
                // Re-parses the edited element and imports it into the message document, replacing
                // the located part node with a deep copy.
                XmlObject partObject = XmlUtils.createXmlObject(partElements.get(part));

                Node thisNode = cursor.getObject().getDomNode();
                Element element = ((Document) partObject.getDomNode()).getDocumentElement();
                Node newNode = thisNode.getOwnerDocument().importNode(element, true);
                thisNode.getParentNode().replaceChild(newNode, thisNode);
            } catch (Throwable e) {
                e.printStackTrace();
                System.err.println("Restoring backup..");
                xmlObject = backup;
            } finally {
                if (cursor != null) {
                    cursor.dispose();
                }
            }
        }

        // The result is the whole message text after every part has been merged.
        return xmlObject.xmlText();
    }

}
