// Stand-in for the host framework's action that edits a REST mock response: written from this project's
// callers.
package com.eviware.soapui.impl.wsdl.actions.mockresponse;

import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

// Asks for the name of the response (a new name renames it), then opens its editor.
public class EditMockResponseAction extends AbstractSoapUIAction<RestMockResponse>
{
    public EditMockResponseAction()
    {
        super( "Edit MockResponse", "Renames this MockResponse and opens its editor" );
    }

    public void perform( RestMockResponse response, Object param )
    {
        String name = UISupport.prompt( "Name of MockResponse", "Edit MockResponse", response.getName() );
        if( name == null )
            return;
        if( name.trim().length() > 0 && !name.trim().equals( response.getName() ) )
            response.setName( name.trim() );
        UISupport.showDesktopPanel( response );
    }
}
