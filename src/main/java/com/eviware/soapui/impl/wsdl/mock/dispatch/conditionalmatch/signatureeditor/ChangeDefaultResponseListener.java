package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.signatureeditor;

/**
 * Told when the default response chosen in the editors changes; receives its name.
 */
public interface ChangeDefaultResponseListener
{
    void onChange( String defaultResponse );
}
