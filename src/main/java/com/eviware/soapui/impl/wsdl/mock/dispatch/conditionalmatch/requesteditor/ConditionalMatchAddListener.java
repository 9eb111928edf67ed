/*
 * Callbacks through which AddMatchMenu reports a new conditional match, one per menu action,
 * carrying a REST request with its name, a file model, a signature, or nothing.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.requesteditor;

import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.ConditionalMatchRequestFileModel;

public interface ConditionalMatchAddListener {

    void onMatchAdded(RestRequest request, String requestName);
    void onEmptyMatchAdded();
    void onMatchFromFileAdded(ConditionalMatchRequestFileModel requestFileModel);
    void onMatchFromSignatureAdded(ConditionalMatchSignatureModelConfig signatureModelConfig);
}
