// Stand-in for the host framework's action registry and action lists: written from this project's callers.
package com.eviware.soapui.support.action.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.SoapUIAction;
import com.eviware.soapui.support.action.SoapUIActionMapping;

public class DefaultActionMapping<T extends ModelItem> implements SoapUIActionMapping<T>
{
    private final String actionId;
    private SoapUIAction<T> action;
    private final String keyStroke;
    private final String iconPath;
    private final boolean isDefault;
    private final Object param;
    private String name;
    private String description;
    private boolean enabled = true;

    public DefaultActionMapping( String actionId, SoapUIAction<T> action, String keyStroke, String iconPath,
            boolean isDefault, Object param )
    {
        this.actionId = actionId;
        this.action = action;
        this.keyStroke = keyStroke;
        this.iconPath = iconPath;
        this.isDefault = isDefault;
        this.param = param;
    }

    public String getActionId()
    {
        return actionId;
    }

    public SoapUIAction<T> getAction()
    {
        return action;
    }

    /** The action of this id now registered in place of the earlier one. */
    public void setAction( SoapUIAction<T> action )
    {
        this.action = action;
    }

    public String getName()
    {
        return name == null ? action.getName() : name;
    }

    public void setName( String name )
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description == null ? action.getDescription() : description;
    }

    public void setDescription( String description )
    {
        this.description = description;
    }

    public String getKeyStroke()
    {
        return keyStroke;
    }

    public String getIconPath()
    {
        return iconPath;
    }

    public Object getParam()
    {
        return param;
    }

    public boolean isDefault()
    {
        return isDefault;
    }

    /** Enabled while both the mapping and its action are. */
    public boolean isEnabled()
    {
        return enabled && action.isEnabled();
    }

    public void setEnabled( boolean enabled )
    {
        this.enabled = enabled;
    }
}
