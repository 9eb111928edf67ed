// Stand-in for the host framework's clone security parameters action: written from this project's callers.
package com.eviware.soapui.security.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.scan.AbstractSecurityScanWithProperties;
import com.eviware.soapui.support.UISupport;

// Copies the parameters of a scan to the other scans of the same test step.
public class CloneParametersAction extends AbstractAction
{
    private final AbstractSecurityScanWithProperties securityScan;

    public CloneParametersAction( AbstractSecurityScanWithProperties securityScan )
    {
        putValue( SMALL_ICON, UISupport.createImageIcon( "/clone.gif" ) );
        putValue( SHORT_DESCRIPTION, "Copies these parameters to the other scans of the test step" );
        this.securityScan = securityScan;
    }

    public void actionPerformed( ActionEvent e )
    {
        if( !( securityScan.getParent() instanceof SecurityTest ) || securityScan.getParameterHolder() == null )
            return;
        SecurityTest securityTest = ( SecurityTest )securityScan.getParent();
        int count = 0;
        for( SecurityScan scan : securityTest.getTestStepSecurityScans( securityScan.getTestStep().getId() ) )
        {
            if( scan == securityScan || !( scan instanceof AbstractSecurityScanWithProperties )
                    || ( ( AbstractSecurityScanWithProperties )scan ).getParameterHolder() == null )
                continue;
            var target = ( ( AbstractSecurityScanWithProperties )scan ).getParameterHolder();
            for( TestProperty p : securityScan.getParameterHolder().getPropertyList() )
            {
                if( !target.hasProperty( p.getName() ) )
                    target.addProperty( p.getName() );
                target.setPropertyValue( p.getName(), p.getValue() );
            }
            count++ ;
        }
        UISupport.showInfoMessage( "Parameters copied to " + count + " scan(s)" );
    }
}
