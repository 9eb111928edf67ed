// Stand-in for the host framework's action registry and action lists: written from this project's callers.
package com.eviware.soapui.support.action;

import com.eviware.soapui.model.ModelItem;

public interface SoapUIActionMapping<T extends ModelItem>
{
    String getActionId();

    SoapUIAction<T> getAction();

    String getName();

    String getDescription();

    String getKeyStroke();

    String getIconPath();

    Object getParam();

    boolean isDefault();

    boolean isEnabled();

    void setEnabled( boolean enabled );
}
