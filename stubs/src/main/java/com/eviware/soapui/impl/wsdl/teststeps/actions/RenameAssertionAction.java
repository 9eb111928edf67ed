// Stand-in for the host framework's action that renames an assertion: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps.actions;

import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Prompts for a new name and sets it trimmed; cancel, blank input or the same name leave the
 * assertion unchanged.
 */
public class RenameAssertionAction extends AbstractSoapUIAction<WsdlMessageAssertion>
{
    public RenameAssertionAction()
    {
        super( "Rename", "Renames this assertion" );
    }

    public void perform( WsdlMessageAssertion assertion, Object param )
    {
        String name = UISupport.prompt( "Specify name for this assertion", "Rename Assertion", assertion.getName() );
        if( name == null || name.trim().length() == 0 || name.equals( assertion.getName() ) )
            return;
        assertion.setName( name.trim() );
    }
}
