package com.eviware.soapui.impl.support;

import javax.swing.SwingUtilities;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;

/**
 * Shows a hint for a request once; the hint is then turned off.
 */
public class RequestHintComponent
{
    private final ModelItem modelItem;

    public RequestHintComponent( ModelItem modelItem )
    {
        this.modelItem = modelItem;
    }

    public void showHint( ProFeatureHint hint )
    {
        if( !hint.isEnabled() )
            return;
        hint.setEnabled( false );
        SwingUtilities.invokeLater( () -> UISupport.showInfoMessage( hint.getMessage(), modelItem.getName() ) );
    }
}
