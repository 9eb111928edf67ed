// Stand-in for the host framework's preferences page contract: written from this project's callers.
package com.eviware.soapui.actions;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringToStringMap;

public interface Prefs
{
    SimpleForm getForm();

    void setFormValues( Settings settings );

    void getFormValues( Settings settings );

    void storeValues( StringToStringMap values, Settings settings );

    StringToStringMap getValues( Settings settings );

    String getTitle();

    // True when the stored values take effect only after a restart.
    default boolean isProductRestartRequired()
    {
        return false;
    }
}
