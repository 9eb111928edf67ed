/*
 * Form particle for an HTTP attachment part, whose values are the names of the attachments that
 * the container holds for that part. Each read queries the container anew, and changes go through
 * the container only when it is mutable; otherwise add and remove do nothing. It reports a
 * base64Binary schema type and allows from zero to unlimited values.
 */
package com.eviware.soapui.support.editor.views.xml.form2.wsdl;

import com.eviware.soapui.impl.wsdl.AttachmentContainer;
import com.eviware.soapui.impl.wsdl.HttpAttachmentPart;
import com.eviware.soapui.impl.wsdl.MutableAttachmentContainer;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.MultipleContentEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.support.AbstractFormEditorParticle;
import com.eviware.soapui.support.types.StringList;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBase64Binary;

public class AttachmentEditorParticle extends AbstractFormEditorParticle implements MultipleContentEditorParticle {
    private HttpAttachmentPart attachmentPart;
    private AttachmentContainer attachmentContainer;

    protected AttachmentEditorParticle(HttpAttachmentPart attachmentPart, FormEditorParticle parent,
                                       AttachmentContainer attachmentContainer) {
        // Name and description come from the attachment part, and the particle type is CONTENT.
        super(attachmentPart.getName(), attachmentPart.getDescription(), parent, FormEditorParticle.Type.CONTENT);
        this.attachmentPart = attachmentPart;
        this.attachmentContainer = attachmentContainer;
    }

    public SchemaType getSchemaType() {
        return XmlBase64Binary.type;
    }

    public boolean isRequired() {
        return true;
    }

    public boolean isAttribute() {
        return false;
    }

    public String[] getOptions() {
        return new String[0];
    }

    public String[] getValues() {
        StringList result = new StringList();

        for (Attachment attachment : attachmentContainer.getAttachmentsForPart(attachmentPart.getName())) {
            result.add(attachment.getName());
        }

        return result.toStringArray();
    }

    public int getValueCount() {
        return attachmentContainer.getAttachmentsForPart(attachmentPart.getName()).length;
    }

    /**
     * ix must lie between 0 and getValueCount() - 1, since it indexes the container's array for
     * this part directly.
     */
    public String getValueAt(int ix) {
        return attachmentContainer.getAttachmentsForPart(attachmentPart.getName())[ix].getName();
    }

    /**
     * Replaces a value by removing the attachment at ix and then attaching the new file, which
     * joins the container as a new attachment rather than taking slot ix.
     */
    public void setValueAt(int ix, String value) {
        removeValueAt(ix);
        addValue(value);
    }

    public void removeValueAt(int ix) {
        if (attachmentContainer instanceof MutableAttachmentContainer) {
            Attachment attachment = attachmentContainer.getAttachmentsForPart(attachmentPart.getName())[ix];
            ((MutableAttachmentContainer) attachmentContainer).removeAttachment(attachment);
        }
    }

    /**
     * value is taken as a file path. The user chooses whether to cache the file, and the new
     * attachment is tagged with the part name so that getAttachmentsForPart returns it. An
     * IOException is shown in an error dialog instead of being thrown.
     */
    public void addValue(String value) {
        if (attachmentContainer instanceof MutableAttachmentContainer) {
            try {
                boolean cache = UISupport.confirm("Cache file in request?", "Attach file");
                Attachment attachment = ((MutableAttachmentContainer) attachmentContainer).attachFile(new File(value), cache);
                attachment.setPart(attachmentPart.getName());
            } catch (IOException e) {
                UISupport.showErrorMessage(e);
            }
        }
    }

    public int getMaxValues() {
        return Integer.MAX_VALUE;
    }

    public int getMinValues() {
        return 0;
    }

}
