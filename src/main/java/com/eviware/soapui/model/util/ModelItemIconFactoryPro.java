/*
 * Instance wrapper that delegates icon-path lookup to the static ModelItemIconFactory method.
 */
package com.eviware.soapui.model.util;

public class ModelItemIconFactoryPro
{
    public String getIconPath( Class<?> modelItemClass )
    {
        return ModelItemIconFactory.getIconPath( modelItemClass );
    }
}
