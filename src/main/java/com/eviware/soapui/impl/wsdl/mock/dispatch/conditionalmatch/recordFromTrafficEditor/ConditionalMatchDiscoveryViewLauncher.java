package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.recordFromTrafficEditor;

import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.panels.discovery.RestDiscoveryDesktopPanel;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.UISupport;

/**
 * Opens the traffic discovery view of the mock action's project, where recorded traffic can be
 * turned into conditional matches.
 */
public class ConditionalMatchDiscoveryViewLauncher
{
    public void showConditionalMatchDiscoveryView( RestMockAction mockAction )
    {
        if( mockAction.getProject() instanceof WsdlProjectPro )
            com.eviware.soapui.SoapUI.getDesktop().showDesktopPanel( new RestDiscoveryDesktopPanel( ( WsdlProjectPro )mockAction
                    .getProject() ) );
        else
            UISupport.showErrorMessage( "Recording traffic needs a project with environments" );
    }
}
