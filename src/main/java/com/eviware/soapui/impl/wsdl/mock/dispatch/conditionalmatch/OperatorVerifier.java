/*
 * Contract for checking whether a signature config or a conditional-match config passes
 * verification, with one overload for each.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.config.ConditionalMatchModelConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureModelConfig;

public interface OperatorVerifier {
    boolean verify(ConditionalMatchSignatureModelConfig signatureModelConfig);
    boolean verify(ConditionalMatchModelConfig modelConfig);
}
