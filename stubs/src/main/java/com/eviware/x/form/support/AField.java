// Stand-in for the host framework's annotation-based forms: written from this project's callers.
package com.eviware.x.form.support;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.FIELD )
public @interface AField
{
    enum AFieldType
    {
        STRING, INT, STRINGAREA, BOOLEAN, FILE, FOLDER, ENUMERATION, MULTILIST, STRINGLIST, RADIOGROUP,
        RADIOGROUP_TOP_BUTTON, COMPONENT, PASSWORD
    }

    String name();

    String description();

    AFieldType type() default AFieldType.STRING;

    String[] values() default {};

    boolean enabled() default true;

    String defaultValue() default "";
}
