/*
 * Computes and shows coverage of the last response received for a WSDL request. While the
 * inspector is active, changes to the request's response-content property schedule a delayed
 * update. Each update builds a fresh operation coverage and feeds it the response text and
 * attachments. It then shows the matching fault part's coverage for a SOAP fault, and the
 * headers-and-body coverage otherwise. The result goes to the base inspector with a title
 * fraction, and release removes the listener added by the constructor.
 */
package com.eviware.soapui.impl.coverage.inspector;

import com.eviware.soapui.impl.coverage.Coverage;
import com.eviware.soapui.impl.coverage.FormatCoverage;
import com.eviware.soapui.impl.coverage.ResponseCoverage;
import com.eviware.soapui.impl.coverage.WsdlOperationCoverage;
import com.eviware.soapui.impl.coverage.XmlDocumentCoverage;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.submit.transports.http.WsdlResponse;
import com.eviware.soapui.impl.wsdl.support.soap.SoapUtils;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlContext;
import com.eviware.soapui.impl.wsdl.support.wsdl.WsdlUtils;

import java.beans.PropertyChangeEvent;

import javax.wsdl.BindingOperation;

import org.apache.log4j.Logger;

public class ResponseCoverageInspector extends CoverageInspector {

    private static final Logger logger = Logger.getLogger(ResponseCoverageInspector.class);

    /**
     * The inspected request serves both as the source of change events and as the place the
     * response is read from.
     */
    private WsdlRequest request;

    ResponseCoverageInspector(WsdlRequest responseEditor) {
        super(responseEditor);

        request = responseEditor;
        request.addPropertyChangeListener(WsdlRequest.RESPONSE_CONTENT_PROPERTY, this);
    }

    @Override
    public void release() {
        super.release();
        request.removePropertyChangeListener(WsdlRequest.RESPONSE_CONTENT_PROPERTY, this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (WsdlRequest.RESPONSE_CONTENT_PROPERTY.equals(evt.getPropertyName())) {
            if (isActive()) {
                delayedUpdate();
            } else {
                // Without an update, the title shows an unknown fraction instead of an outdated
                // one.
                setTitle("Coverage: ?");
            }
        }
    }

    @Override
    protected void update() {
        String msg = null;
        Coverage coverage = null;

        try {
            WsdlOperation op = request.getOperation();
            WsdlResponse response = request.getResponse();
            WsdlInterface iface = op.getInterface();
            WsdlContext ctx = iface.getWsdlContext();

            // With no response yet nothing is measured, and the panel receives a null message and
            // null coverage.
            if (response != null) {
                WsdlOperationCoverage operationCoverage = new WsdlOperationCoverage(op, getConfig());

                ResponseCoverage responseCoverage = operationCoverage.getResponseCoverage();
                if (responseCoverage != null) {
                    String responseContent = response.getContentAsString();
                    responseCoverage.accumulateMessage(responseContent, null, getConfig());
                    responseCoverage.accumulateAttachments(response.getAttachments(), null);

                    // A fault response is matched to a declared fault part by name. If no part
                    // matches, or that part has no coverage, msg and coverage stay null.
                    boolean soapFault = SoapUtils.isSoapFault(responseContent, iface.getSoapVersion());
                    if (soapFault) {
                        BindingOperation bindingOp = op.getBindingOperation();
                        String faultName = WsdlUtils.findSoapFaultPartName(ctx.getSoapVersion(), bindingOp,
                                responseContent);

                        if (faultName != null) {
                            XmlDocumentCoverage faultCoverage = responseCoverage.getFaultCoverageForPart(faultName);
                            if (faultCoverage != null) {
                                msg = faultCoverage.getDefaultMessage();
                                coverage = faultCoverage;
                            }
                        }
                    } else {
                        msg = responseCoverage.getDefaultMessage();
                        coverage = responseCoverage.getHeadersAndBodyCoverage(null);
                    }
                }
            }

        } catch (Exception e) {
            // Errors are only logged, and whatever msg and coverage held at that point is still
            // shown.
            logger.error("Could not calculate coverage", e);
        }

        setTextAndCoverage(msg, coverage);

        // The title fraction is derived from the same coverage object as the panel, even when it
        // is null.
        String reportFragment = new FormatCoverage(coverage).coverageFraction();
        setTitle("Coverage: " + reportFragment);
    }
}
