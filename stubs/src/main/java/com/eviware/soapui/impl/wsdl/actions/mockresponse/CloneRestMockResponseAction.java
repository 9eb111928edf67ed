// Stand-in for the host framework's action that copies a REST mock response: written from this project's
// callers.
package com.eviware.soapui.impl.wsdl.actions.mockresponse;

import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

// The copy is added to the same mock action with the content, content type and HTTP status of the original.
public class CloneRestMockResponseAction extends AbstractSoapUIAction<RestMockResponse>
{
    public CloneRestMockResponseAction()
    {
        super( "Clone MockResponse", "Creates a copy of this MockResponse" );
    }

    public void perform( RestMockResponse response, Object param )
    {
        String name = UISupport.prompt( "Specify name of cloned MockResponse", "Clone MockResponse", "Copy of "
                + response.getName() );
        if( name == null || name.trim().length() == 0 )
            return;
        RestMockResponse copy = response.getMockOperation().addNewMockResponse( name.trim() );
        copy.setResponseContent( response.getResponseContent() );
        copy.setContentType( response.getContentType() );
        copy.setResponseHttpStatus( response.getResponseHttpStatus() );
    }
}
