/*
 * Asks for a name, reuses the security test of that name or adds a new one, then creates one scan
 * per registered scan name for each securable step, fills the parameter-based scans from the step
 * and imports each. It ends by showing how many scans were imported.
 */
package com.eviware.soapui.security.actions.wizard;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.security.SecurityParametersTableModel;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.security.SecurityTest;
import com.eviware.soapui.security.registry.ProSecurityScanRegistry;
import com.eviware.soapui.security.scan.AbstractSecurityScan;
import com.eviware.soapui.security.scan.AbstractSecurityScanWithProperties;
import com.eviware.soapui.security.support.ParameterExtractor;
import com.eviware.soapui.support.UISupport;

// Makes a security test for a test case with every registered kind of scan on each step that can
// be scanned, each scan trying the request values the step holds.
public class AutobuildSecurityWizard
{
    public void invokeDialog( TestCase testCase )
    {
        // The suggested name counts on from the existing tests, so with 2 security tests it offers
        // "SecurityTest 3".
        String name = UISupport.prompt( "Name of the new SecurityTest", "Generate Security Scans", "SecurityTest "
                + ( testCase.getSecurityTestCount() + 1 ) );
        // A null name stops here, before any security test is looked up or created.
        if( name == null )
            return;
        SecurityTest securityTest = testCase.getSecurityTestByName( name );
        if( securityTest == null )
            securityTest = ( ( WsdlTestCase )testCase ).addNewSecurityTest( name );
        ProSecurityScanRegistry registry = ProSecurityScanRegistry.getInstance();
        int count = 0;
        for( TestStep step : testCase.getTestStepList() )
        {
            if( !AbstractSecurityScan.isSecurable( step ) )
                continue;
            for( String type : registry.getAvailableSecurityScansNames() )
            {
                SecurityScan scan = registry.createSecurityScan( type, step, securityTest );
                // each scan tries the request values of the step
                if( scan instanceof AbstractSecurityScanWithProperties )
                    ParameterExtractor.extract( step, new SecurityParametersTableModel(
                            ( ( AbstractSecurityScanWithProperties )scan ).getParameterHolder() ) );
                // A scan is counted only when the import returns true, so scans the test rejects,
                // and null from the registry, stay out of the total.
                if( scan != null && securityTest.importSecurityScan( step, scan, false ) )
                    count++ ;
            }
        }
        UISupport.showInfoMessage( "Added " + count + " security scan(s) to [" + securityTest.getName() + "]" );
    }
}
