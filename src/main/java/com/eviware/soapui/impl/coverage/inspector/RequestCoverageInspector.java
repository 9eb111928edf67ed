/*
 * Computes and shows coverage of a WSDL request's message and attachments against its operation.
 * The raw editor text is cached in requestContent at construction and replaced whenever the
 * editor's document is swapped. update measures that cached text, falling back to the request's
 * stored content when the cache is empty. Coverage is rebuilt on each update and reported to the
 * base inspector as a message, a coverage object and a title fraction.
 */
package com.eviware.soapui.impl.coverage.inspector;

import com.eviware.soapui.impl.coverage.FormatCoverage;
import com.eviware.soapui.impl.coverage.RequestCoverage;
import com.eviware.soapui.impl.coverage.WsdlOperationCoverage;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;

import java.beans.PropertyChangeEvent;

import org.apache.log4j.Logger;

public class RequestCoverageInspector extends CoverageInspector {
    private static final Logger logger = Logger.getLogger(RequestCoverageInspector.class);

    private XmlEditor<XmlDocument> editor;
    private WsdlRequest request;
    /**
     * Raw text last read from the editor document. Null means the request's own content is read on
     * the next update.
     */
    private String requestContent;

    RequestCoverageInspector(XmlEditor<XmlDocument> requestEditor, WsdlRequest request) {
        super(request);
        editor = requestEditor;
        this.request = request;
        requestContent = requestEditor.getDocument().getDocumentContent(EditorDocument.Format.RAW).getContentAsString();

        XmlDocument doc = editor.getDocument();
        // Only document replacements are watched. Inactive inspectors drop the cached text, so the
        // next update reads the request's content.
        doc.addPropertyChangeListener(EditorDocument.DOCUMENT_PROPERTY, this);
    }

    @Override
    public void release() {
        super.release();
        XmlDocument doc = editor.getDocument();
        doc.removePropertyChangeListener(this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (EditorDocument.DOCUMENT_PROPERTY.equals(evt.getPropertyName())) {
            if (isActive()) {
                delayedUpdate();
                // The cache follows the replacement document, so later updates measure the text
                // now in the editor.
                requestContent = ((EditorDocument) evt.getNewValue()).getDocumentContent(EditorDocument.Format.RAW)
                        .getContentAsString();
            } else {
                requestContent = null;
                setTitle("Coverage: ?");
            }
        }
    }

    @Override
    protected void update() {
        String msg = null;
        RequestCoverage reqCoverage = null;

        try {
            WsdlOperation op = request.getOperation();

            // A fresh operation coverage on each update keeps counts from earlier content out of
            // the result.
            WsdlOperationCoverage coverage = new WsdlOperationCoverage(op, getConfig());

            // Fall back to the request's stored content if no editor content is known
            if (requestContent == null) {
                // The fallback is stored in the field, so later updates keep using it until a
                // document change refreshes or clears it.
                requestContent = request.getRequestContent();
            }

            RequestCoverage requestCoverage = coverage.getRequestCoverage();
            requestCoverage.accumulateMessage(requestContent, null, getConfig());
            requestCoverage.accumulateAttachments(request.getAttachments(), null);

            msg = requestCoverage.getDefaultMessage();
            reqCoverage = requestCoverage;
        } catch (Exception e) {
            // On failure the panel gets a null message and null coverage, because both are
            // assigned only after all accumulation succeeds.
            logger.error("Could not calculate coverage", e);
        }

        setTextAndCoverage(msg, reqCoverage);

        FormatCoverage format = new FormatCoverage(reqCoverage);
        String reportFragment = format.coverageFraction();
        setTitle("Coverage: " + reportFragment);
    }

}
