/*
 * Edits the single text value of one DOM node against its schema item. It reads and writes the
 * text through XmlUtils and reports each real change to the editor model. For anyType and binary
 * schema types the text is an attachment reference of the form "cid:<part>". getValue turns such a
 * reference back into an attachment name, and setValue turns an attachment name or an existing
 * file path into a reference. setValue calls clearAttachments before it overwrites or empties a
 * reference, so the attachments the old value pointed to can be removed.
 */
package com.eviware.soapui.support.editor.views.xml.form2.xml;

import com.eviware.soapui.impl.wsdl.AttachmentContainer;
import com.eviware.soapui.impl.wsdl.MutableAttachmentContainer;
import com.eviware.soapui.impl.wsdl.support.xsd.SchemaUtils;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.form2.model.SingleContentEditorParticle;
import com.eviware.soapui.support.xml.XmlUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import org.w3c.dom.Node;

public class SingleContentXmlEditorParticle<T extends Node> extends AbstractXmlContentEditorParticle<T>
        implements SingleContentEditorParticle {
    public SingleContentXmlEditorParticle(SchemaItem schemaItem, T node, XmlFormEditorParticle parent) {
        super(schemaItem, node, parent);
    }

    @Override
    public String getValue() {
        // With no DOM node yet, a required element (not an attribute) still gets getDomNode(true)
        // called, and its result is discarded; the empty string is returned either way.
        if (!hasDomNode()) {
            if (isRequired() && !isAttribute()) {
                getDomNode(true);
            }

            return "";
        }

        String value = XmlUtils.getNodeValue(getDomNode(false));

        // Example: "cid:photo" first looks up the attachments whose part is "photo" and returns
        // the first one's name. Failing that, it returns an attachment named "photo". Otherwise
        // the raw "cid:photo" text comes back.
        if (StringUtils.hasContent(value) && isSoapEncoded() && value.startsWith("cid:")) {
            Attachment[] attachments = getEditorModel().getAttachmentContainer()
                    .getAttachmentsForPart(value.substring("cid:".length()));
            if (attachments.length > 0) {
                return attachments[0].getName();
            }

            for (Attachment attachment : getEditorModel().getAttachmentContainer().getAttachments()) {
                if (attachment.getName().equals(value.substring("cid:".length()))) {
                    return attachment.getName();
                }
            }
        }

        return value;
    }

    /**
     * True for anyType or a binary schema type; these are the only types whose values are mapped
     * to attachments.
     */
    private boolean isSoapEncoded() {
        return SchemaUtils.isAnyType(getSchemaItem().getSchemaType())
                || SchemaUtils.isBinaryType(getSchemaItem().getSchemaType());
    }

    @Override
    public void setValue(String value) {
        if (isSoapEncoded()) {
            AttachmentContainer modelItem = getEditorModel().getAttachmentContainer();

            if (StringUtils.hasContent(value)) {
                // Only the file lookup uses the property-expanded text; the name match just below
                // compares the value as typed.
                String expandedValue = PropertyExpander.expandProperties(getEditorModel().getModelItem(), value);
                boolean found = false;
                for (Attachment attachment : modelItem.getAttachments()) {
                    if (attachment.getName().equals(value)) {
                        value = "cid:" + attachment.getName();
                        found = true;
                    }
                }
                // The value names no attachment, so the expanded value is tried as a file path; a
                // path that does not exist is written to the node unchanged.
                if (!found) {
                    File f = new File(expandedValue);
                    if (f.exists()) {
                        Attachment savedAttachment = null;
                        for (Attachment attachment : modelItem.getAttachments()) {
                            if (attachment.getName().equals(f.getName())) {
                                savedAttachment = attachment;
                                value = "cid:" + savedAttachment.getPart();
                                break;
                            }
                        }
                        // No attachment carries the file's name. The node's previous attachments
                        // are offered for deletion, then the file is attached with its part set to
                        // the file name. Example: "${dir}/a.png" expanding to an existing
                        // /tmp/a.png gives the node text "cid:a.png".
                        if (savedAttachment == null && modelItem instanceof MutableAttachmentContainer) {
                            clearAttachments(modelItem);

                            try {
                                boolean cache = UISupport.confirm("Cache file in request?", "Attach file");
                                savedAttachment = ((MutableAttachmentContainer) modelItem).attachFile(f, cache);
                                savedAttachment.setPart(f.getName());

                                value = "cid:" + savedAttachment.getPart();
                            } catch (IOException e) {
                                UISupport.showErrorMessage(e);
                                value = "";
                            }
                        }
                    }
                }
            } else {
                // Emptying the value also offers to delete the attachments the old value
                // referenced.
                clearAttachments(modelItem);
            }
        }

        // The change event fires only when setNodeValue reports that the node actually changed.
        if (XmlUtils.setNodeValue(getDomNode(true), value)) {
            getEditorModel().fireParticleChanged(this);
        }
    }

    /**
     * Reads the node's current text and expands its properties. If the text is a "cid:" reference
     * in a mutable container, the user is asked once before every attachment for that part (the
     * text after the four-character prefix) is removed. Does nothing when there is no node.
     */
    private void clearAttachments(AttachmentContainer modelItem) {
        Node node = getDomNode(false);
        if (node != null) {
            String value = XmlUtils.getNodeValue(node);
            value = PropertyExpander.expandProperties(getEditorModel().getModelItem(), value);

            if (value != null && value.startsWith("cid:") && modelItem instanceof MutableAttachmentContainer) {
                Attachment[] oldAttachments = modelItem.getAttachmentsForPart(value.substring(4));
                if (oldAttachments.length > 0) {
                    boolean confirm = UISupport.confirm("Delete attached files?", "Clear Attachment");
                    if (confirm) {
                        for (Attachment attachment : oldAttachments) {
                            ((MutableAttachmentContainer) modelItem).removeAttachment(attachment);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void dump(PrintWriter out, String indent) {
        super.dump(out, indent);
        // getValue may call getDomNode(true) here as a side effect.
        out.println(indent + "Value: " + getValue());
    }

    @Override
    protected XmlFormEditorParticle[] getChildren() {
        return new XmlFormEditorParticle[] {};
    }
}
