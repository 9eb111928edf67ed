// Stand-in for the host framework's settings: written from this project's callers.
package com.eviware.soapui.settings;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a settings key constant with what the preferences page shows for it. */
@Retention( RetentionPolicy.RUNTIME )
@Target( ElementType.FIELD )
public @interface Setting
{
    enum SettingType
    {
        STRING, BOOLEAN, INT, ENUMERATION, FOLDER, FILE, PASSWORD
    }

    String name();

    String description();

    SettingType type() default SettingType.STRING;

    String[] values() default {};
}
