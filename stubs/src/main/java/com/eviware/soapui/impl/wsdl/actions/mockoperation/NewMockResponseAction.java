// Stand-in for the host framework's action that adds an empty response to a REST mock action: written from this
// project's callers.
package com.eviware.soapui.impl.wsdl.actions.mockoperation;

import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class NewMockResponseAction extends AbstractSoapUIAction<RestMockAction>
{
    public NewMockResponseAction()
    {
        super( "New MockResponse", "Creates a new MockResponse for this MockAction" );
    }

    public void perform( RestMockAction mockAction, Object param )
    {
        String name = UISupport.prompt( "Specify name of MockResponse", "New MockResponse", "Response "
                + ( mockAction.getMockResponseCount() + 1 ) );
        if( name == null || name.trim().length() == 0 )
            return;
        RestMockResponse response = mockAction.addNewMockResponse( name.trim() );
        UISupport.showDesktopPanel( response );
    }
}
