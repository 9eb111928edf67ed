/*
 * Fills ${#MockRequest#path;?:default} from its arguments: path $['id'] with default 42 gives
 * ${#MockRequest#$['id'];?:42}.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings;

import jakarta.inject.Singleton;

@Singleton
public class MagicStringBuilderImpl implements MagicStringBuilder {
    @Override
    public String build(String path, String defaultValue) {
        return "${#MockRequest#%s%s%s}".formatted(path, ";?:", defaultValue);
    }
}
