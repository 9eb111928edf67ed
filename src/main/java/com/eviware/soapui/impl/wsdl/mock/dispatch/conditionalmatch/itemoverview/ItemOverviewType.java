package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.itemoverview;

/**
 * The kind of item an overview describes.
 */
public enum ItemOverviewType
{
    SIGNATURE, CONDITIONAL_MATCH, RESPONSE
}
