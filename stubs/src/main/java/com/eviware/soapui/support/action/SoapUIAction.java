// Stand-in for the host framework's action registry and action lists: written from this project's callers.
package com.eviware.soapui.support.action;

import com.eviware.soapui.model.ModelItem;

public interface SoapUIAction<T extends ModelItem>
{
    String getId();

    String getName();

    String getDescription();

    void perform( T target, Object param );

    boolean isEnabled();

    void setEnabled( boolean enabled );

    boolean shouldBeEnabledFor( T target );

    boolean isDefault();
}
