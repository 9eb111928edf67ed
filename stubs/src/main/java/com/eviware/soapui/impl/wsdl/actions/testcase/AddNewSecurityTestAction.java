// Stand-in for the host framework's action that adds a security test to a test case: written from this
// project's callers.
package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class AddNewSecurityTestAction extends AbstractSoapUIAction<WsdlTestCase>
{
    public AddNewSecurityTestAction()
    {
        super( "New SecurityTest", "Creates a new SecurityTest for this test case" );
    }

    public void perform( WsdlTestCase testCase, Object param )
    {
        String name = UISupport.prompt( "Specify name of SecurityTest", "New SecurityTest", "SecurityTest "
                + ( testCase.getSecurityTestCount() + 1 ) );
        if( name == null || name.trim().length() == 0 )
            return;
        if( testCase.getSecurityTestByName( name.trim() ) != null )
        {
            UISupport.showErrorMessage( "A SecurityTest named [" + name.trim() + "] already exists" );
            return;
        }
        SecurityTest securityTest = testCase.addNewSecurityTest( name.trim() );
        UISupport.showDesktopPanel( securityTest );
    }
}
