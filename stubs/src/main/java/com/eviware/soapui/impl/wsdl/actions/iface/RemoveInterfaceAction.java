// Stand-in for the host framework's checks made before an interface is removed: written from this project's
// callers.
package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

// A test case depends on an interface when one of its steps calls it.
public class RemoveInterfaceAction
{
    public static boolean hasDependingTests( AbstractInterface<?, ?> iface )
    {
        WsdlProject project = iface.getProject();
        for( int i = 0; i < project.getTestSuiteCount(); i++ )
        {
            WsdlTestSuite suite = project.getTestSuiteAt( i );
            for( int j = 0; j < suite.getTestCaseCount(); j++ )
                if( dependsOn( suite.getTestCaseAt( j ), iface ) )
                    return true;
        }
        return false;
    }

    // a depending test case, or a load or security test of one, is running
    public static boolean hasRunningDependingTests( AbstractInterface<?, ?> iface )
    {
        WsdlProject project = iface.getProject();
        for( int i = 0; i < project.getTestSuiteCount(); i++ )
        {
            WsdlTestSuite suite = project.getTestSuiteAt( i );
            for( int j = 0; j < suite.getTestCaseCount(); j++ )
            {
                WsdlTestCase testCase = suite.getTestCaseAt( j );
                if( dependsOn( testCase, iface ) && ( testCase.isRunning()
                        || SoapUI.getTestMonitor().hasRunningLoadTest( testCase )
                        || SoapUI.getTestMonitor().hasRunningSecurityTest( testCase ) ) )
                    return true;
            }
        }
        return false;
    }

    private static boolean dependsOn( WsdlTestCase testCase, AbstractInterface<?, ?> iface )
    {
        for( int k = 0; k < testCase.getTestStepCount(); k++ )
            if( testCase.getTestStepAt( k ).getRequiredInterfaces().contains( iface ) )
                return true;
        return false;
    }
}
