// Stand-in for the host framework's tracked-action annotation: written from this project's callers.
package com.eviware.soapui.analytics;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.TYPE )
public @interface ReadyApiTrackedAction
{
    ReadyApiActions value();
}
