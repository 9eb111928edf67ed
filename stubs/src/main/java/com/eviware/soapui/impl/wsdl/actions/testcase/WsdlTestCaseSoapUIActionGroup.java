// Stand-in for the host framework's action group of a test case: written from this project's callers.
package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;

public class WsdlTestCaseSoapUIActionGroup extends DefaultSoapUIActionGroup<WsdlTestCase>
{
    public WsdlTestCaseSoapUIActionGroup( String id, String name )
    {
        super( id, name );
    }
}
