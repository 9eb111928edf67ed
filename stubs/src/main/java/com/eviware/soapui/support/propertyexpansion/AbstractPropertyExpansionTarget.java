// Stand-in for the host framework's base of property expansion targets: written from this
// project's callers.
package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.model.ModelItem;

public abstract class AbstractPropertyExpansionTarget implements PropertyExpansionTarget
{
    private final ModelItem modelItem;
    private boolean alwaysShowUpdatePropertyDialog;

    protected AbstractPropertyExpansionTarget( ModelItem modelItem )
    {
        this.modelItem = modelItem;
    }

    public ModelItem getContextModelItem()
    {
        return modelItem;
    }

    public boolean isAlwaysShowUpdatePropertyDialog()
    {
        return alwaysShowUpdatePropertyDialog;
    }

    public void setAlwaysShowUpdatePropertyDialog( boolean alwaysShowUpdatePropertyDialog )
    {
        this.alwaysShowUpdatePropertyDialog = alwaysShowUpdatePropertyDialog;
    }
}
