// Stand-in for the host framework's HTTP Request test step editor panel: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequest;
import com.eviware.soapui.model.testsuite.Assertable;

/**
 * Builds the assertions panel for the request lazily on first access, and unregisters it in
 * release before the superclass release.
 */
public class HttpTestRequestDesktopPanel extends AbstractHttpXmlRequestDesktopPanel<HttpTestRequestStep, RestTestRequest>
{
    private AssertionsPanel assertionsPanel;

    public HttpTestRequestDesktopPanel( HttpTestRequestStep step )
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
