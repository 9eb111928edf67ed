package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.responseeditor;

/**
 * Told when the default response of the mock action changes; receives its name.
 */
public interface ResponseChangeListener
{
    void onChange( String defaultResponse );
}
