// Stand-in for the host framework's annotation-based forms: written from this project's callers.
package com.eviware.x.form.support;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.TYPE )
public @interface AForm
{
    String name();

    String description();

    String helpUrl() default "";

    String icon() default "";
}
