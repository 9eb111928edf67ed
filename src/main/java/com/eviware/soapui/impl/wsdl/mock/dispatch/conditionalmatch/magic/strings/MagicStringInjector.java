package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings;

/**
 * Puts references to request values into a response where the response repeats them.
 */
public interface MagicStringInjector
{
    String inject( String request, String response );
}
