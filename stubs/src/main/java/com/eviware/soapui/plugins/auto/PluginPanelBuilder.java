// Stand-in for the host framework's annotation registering a plugin panel builder: written from this
// project's callers.
package com.eviware.soapui.plugins.auto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.TYPE )
public @interface PluginPanelBuilder
{
    Class<?> targetModelItem();

    boolean moduleSpecific() default false;
}
