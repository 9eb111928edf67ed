/*
 * Attachments inspector that is never enabled for an editor view whose id equals "Form"; for every
 * other view it returns whatever the inherited enablement check decides.
 */
package com.eviware.soapui.support.editor.inspectors.attachment;

import com.eviware.soapui.impl.wsdl.AttachmentContainer;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.inspectors.attachments.AttachmentsInspector;
import com.eviware.soapui.support.editor.xml.XmlDocument;

public class ProAttachmentsInspector extends AttachmentsInspector {
    public ProAttachmentsInspector(AttachmentContainer container) {
        super(container);
    }

    @Override
    public boolean isEnabledFor(EditorView<XmlDocument> view) {
        if (view.getViewId().equals("Form")) {
            return false;
        }

        return super.isEnabledFor(view);
    }
}
