// Stand-in for the host framework's test suite clone support: written from this project's callers.
package com.eviware.soapui.impl.wsdl.actions.testsuite;

import java.util.HashSet;
import java.util.Set;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.iface.Interface;

/**
 * SoapUI's class of this name is an action that clones a test suite. This stub is a plain class
 * that offers only the lookup of the interfaces a suite needs, with no action to run.
 */
public class CloneTestSuiteAction
{
    // The interfaces the steps of a suite call, those of them the target project lacks (matched by
    // technical id), and the target project's interfaces that stand for them.
    public static InterfaceData getRequiredInterfaces( WsdlTestSuite testSuite, WsdlProject targetProject )
    {
        Set<Interface> required = new HashSet<Interface>();
        for( int i = 0; i < testSuite.getTestCaseCount(); i++ )
        {
            WsdlTestCase testCase = testSuite.getTestCaseAt( i );
            for( int j = 0; j < testCase.getTestStepCount(); j++ )
            {
                WsdlTestStep step = testCase.getTestStepAt( j );
                required.addAll( step.getRequiredInterfaces() );
            }
        }
        Set<Interface> missing = new HashSet<Interface>( required );
        Set<Interface> target = new HashSet<Interface>();
        for( Interface iface : targetProject.getInterfaceList() )
        {
            for( Interface r : required )
            {
                if( iface.getTechnicalId() != null && iface.getTechnicalId().equals( r.getTechnicalId() ) )
                {
                    missing.remove( r );
                    target.add( iface );
                }
            }
        }
        return new InterfaceData( required, missing, target );
    }

    public static class InterfaceData
    {
        private final Set<Interface> requiredInterfaces;
        private final Set<Interface> missingInterfaces;
        private final Set<Interface> targetInterfaces;

        public InterfaceData( Set<Interface> requiredInterfaces, Set<Interface> missingInterfaces,
                              Set<Interface> targetInterfaces )
        {
            this.requiredInterfaces = requiredInterfaces;
            this.missingInterfaces = missingInterfaces;
            this.targetInterfaces = targetInterfaces;
        }

        public Set<Interface> getRequiredInterfaces()
        {
            return requiredInterfaces;
        }

        public Set<Interface> getMissingInterfaces()
        {
            return missingInterfaces;
        }

        public Set<Interface> getTargetInterfaces()
        {
            return targetInterfaces;
        }
    }
}
