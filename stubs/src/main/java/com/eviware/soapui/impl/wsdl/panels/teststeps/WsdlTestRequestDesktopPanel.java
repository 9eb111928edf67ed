// Stand-in for the host framework's SOAP Request test step editor panel: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.model.testsuite.Assertable;

public class WsdlTestRequestDesktopPanel extends AbstractHttpXmlRequestDesktopPanel<WsdlTestRequestStep, WsdlTestRequest>
{
    private AssertionsPanel assertionsPanel;

    public WsdlTestRequestDesktopPanel( WsdlTestRequestStep step )
    {
        super( step, step.getTestRequest() );
    }

    protected AssertionsPanel buildAssertionsPanel()
    {
        return new AssertionsPanel( ( Assertable )getRequest() );
    }

    public AssertionsPanel getAssertionsPanel()
    {
        if( assertionsPanel == null )
            assertionsPanel = buildAssertionsPanel();
        return assertionsPanel;
    }

    protected boolean release()
    {
        if( assertionsPanel != null )
            assertionsPanel.release();
        return super.release();
    }
}
