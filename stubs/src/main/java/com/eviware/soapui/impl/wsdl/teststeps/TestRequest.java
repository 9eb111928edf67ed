// Stand-in for the host framework's request of a test step that can hold assertions: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.testsuite.Assertable;

public interface TestRequest extends Request, Assertable
{
    WsdlTestStep getTestStep();

    // the last response, if the request keeps one
    default Response getResponse()
    {
        return null;
    }

    WsdlMessageAssertion importAssertion( WsdlMessageAssertion source, boolean overwrite, boolean createCopy, String newName );
}
