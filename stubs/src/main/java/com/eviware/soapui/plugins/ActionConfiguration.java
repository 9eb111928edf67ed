// Stand-in for the host framework's annotation placing a plugin action in a menu: written from this
// project's callers.
package com.eviware.soapui.plugins;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.TYPE )
public @interface ActionConfiguration
{
    Class<?> targetType();

    String actionGroup() default "";

    String afterAction() default "";

    String beforeAction() default "";

    boolean separatorAfter() default false;

    boolean separatorBefore() default false;
}
