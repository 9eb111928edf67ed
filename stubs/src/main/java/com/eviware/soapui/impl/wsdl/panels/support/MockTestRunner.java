// Stand-in for the host framework's runner used to try a step outside a real run: written from this project's callers.
package com.eviware.soapui.impl.wsdl.panels.support;

import org.apache.log4j.Logger;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.support.types.StringToObjectMap;

public class MockTestRunner extends WsdlTestCaseRunner
{
    private final Logger log;

    public MockTestRunner( WsdlTestCase testCase )
    {
        this( testCase, Logger.getLogger( MockTestRunner.class ) );
    }

    public MockTestRunner( WsdlTestCase testCase, Logger log )
    {
        super( testCase, new StringToObjectMap() );
        this.log = log;
        setStatus( Status.RUNNING );
    }

    public Logger getLog()
    {
        return log;
    }
}
