package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.config.ConditionalMatchOperatorConfig;
import com.eviware.soapui.config.ConditionalMatchSignatureOperatorConfig;
import com.eviware.soapui.model.conditionalMatching.Operator;

/**
 * Maps the operators stored in config to the operators the matching works with.
 */
public interface ConditionalMatchOperatorMapper
{
    Operator map( ConditionalMatchOperatorConfig.Enum operator );

    Operator map( ConditionalMatchSignatureOperatorConfig.Enum operator );
}
