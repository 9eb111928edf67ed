/*
 * Guice module that binds the magic-string builder interface to its implementation, and binds the
 * magic-string injector to the JSON implementation under the name held in JSON. Injection points
 * must request MagicStringInjector annotated with @Named(JSON) to receive that binding.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings.JsonMagicStringInjector;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings.MagicStringBuilder;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings.MagicStringBuilderImpl;
import com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.strings.MagicStringInjector;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

public class ConditionalMatchModule extends AbstractModule {
    public static final String JSON = "JSON";

    @Override
    protected void configure() {
        bind(MagicStringBuilder.class).to(MagicStringBuilderImpl.class);
        bind(MagicStringInjector.class).annotatedWith(Names.named(JSON)).to(JsonMagicStringInjector.class);
    }
}
