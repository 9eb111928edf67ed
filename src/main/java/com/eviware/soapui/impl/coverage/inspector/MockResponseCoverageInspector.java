/*
 * Computes and shows schema coverage for the content of a mock response. The constructor
 * subscribes to response-content changes of the mock response. While the inspector is active,
 * propertyChange turns each change into a delayed update. update rebuilds coverage for the
 * response's operation and hands the message, the coverage object and a fraction title to the base
 * inspector. release must be called to drop the listener registered in the constructor.
 */
package com.eviware.soapui.impl.coverage.inspector;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.FormatCoverage;
import com.eviware.soapui.impl.coverage.ResponseCoverage;
import com.eviware.soapui.impl.coverage.WsdlOperationCoverage;
import com.eviware.soapui.impl.coverage.XmlDocumentCoverage;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.support.soap.SoapUtils;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlUtils;
import com.eviware.soapui.support.editor.xml.XmlEditor;

import java.beans.PropertyChangeEvent;

import javax.wsdl.BindingOperation;

import org.apache.log4j.Logger;

public class MockResponseCoverageInspector extends CoverageInspector {
    private static final Logger logger = Logger.getLogger(MockResponseCoverageInspector.class);
    private WsdlMockResponse mockResponse;

    public MockResponseCoverageInspector(XmlEditor editor, WsdlMockResponse mockResponse) {
        super(mockResponse);
        this.mockResponse = mockResponse;
        // Only the response-content property is watched, so other changes to the mock response
        // never trigger an update.
        mockResponse.addPropertyChangeListener(WsdlMockResponse.RESPONSE_CONTENT_PROPERTY, this);
    }

    @Override
    public void release() {
        super.release();
        mockResponse.removePropertyChangeListener(WsdlMockResponse.RESPONSE_CONTENT_PROPERTY, this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (WsdlMockResponse.RESPONSE_CONTENT_PROPERTY.equals(evt.getPropertyName())) {
            if (isActive()) {
                delayedUpdate();
            } else {
                // While inactive no coverage is computed, and the title is marked unknown until an
                // update runs.
                setTitle("Coverage: ?");
            }
        }
    }

    @Override
    protected void update() {
        String msg = null;
        Coverage coverage = null;

        try {
            WsdlOperation op = mockResponse.getMockOperation().getOperation();
            WsdlInterface iface = op.getInterface();
            WsdlContext ctx = iface.getWsdlContext();

            // A new operation coverage is built on every update, so counts from earlier content
            // never mix with the current content and attachments.
            WsdlOperationCoverage operationCoverage = new WsdlOperationCoverage(op, getConfig());

            ResponseCoverage responseCoverage = operationCoverage.getResponseCoverage();
            if (responseCoverage != null) {
                String responseContent = mockResponse.getResponseContent();
                responseCoverage.accumulateMessage(responseContent, null, getConfig());
                responseCoverage.accumulateAttachments(mockResponse.getAttachments(), null);

                // A SOAP fault is measured against the WSDL fault part it matches, not against the
                // normal response body. If no fault part name is found, or no coverage exists for
                // that part, msg and coverage stay null.
                boolean soapFault = SoapUtils.isSoapFault(responseContent, iface.getSoapVersion());
                if (soapFault) {
                    BindingOperation bindingOp = op.getBindingOperation();
                    String faultName = WsdlUtils.findSoapFaultPartName(ctx.getSoapVersion(), bindingOp, responseContent);

                    if (faultName != null) {
                        XmlDocumentCoverage faultCoverage = responseCoverage.getFaultCoverageForPart(faultName);
                        if (faultCoverage != null) {
                            msg = faultCoverage.getDefaultMessage();
                            coverage = faultCoverage;
                        }
                    }
                } else {
                    // For a normal response, the shown coverage is the headers-and-body part of
                    // the response coverage.
                    msg = responseCoverage.getDefaultMessage();
                    coverage = responseCoverage.getHeadersAndBodyCoverage(null);
                }
            }

        } catch (Exception e) {
            // Any failure while resolving the operation or reading the content is only logged. The
            // panel is then given whatever msg and coverage held before the failure, possibly both
            // null.
            logger.error("Could not calculate coverage", e);
        }

        setTextAndCoverage(msg, coverage);

        // The title fraction comes from the same coverage object that is shown, including when it
        // is null.
        FormatCoverage format = new FormatCoverage(coverage);
        String reportFragment = format.coverageFraction();
        setTitle("Coverage: " + reportFragment);
    }
}
