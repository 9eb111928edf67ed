// Stand-in for the host framework's action that adds a test case to a suite: written from this project's
// callers.
package com.eviware.soapui.impl.wsdl.actions.testsuite;

import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

public class AddNewTestCaseAction extends AbstractSoapUIAction<WsdlTestSuite>
{
    public AddNewTestCaseAction()
    {
        super( "New TestCase", "Creates a new TestCase in this test suite" );
    }

    public void perform( WsdlTestSuite testSuite, Object param )
    {
        String name = UISupport.prompt( "Specify name of TestCase", "New TestCase", "TestCase "
                + ( testSuite.getTestCaseCount() + 1 ) );
        if( name == null || name.trim().length() == 0 )
            return;
        WsdlTestCase testCase = testSuite.addNewTestCase( name.trim() );
        UISupport.showDesktopPanel( testCase );
    }
}
