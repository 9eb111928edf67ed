package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings;

/**
 * Builds the reference to a request value at a path, with its default value.
 */
public interface MagicStringBuilder
{
    String build( String path, String defaultValue );
}
