package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.security.SecurityTest;

/**
 * Keeps the recent runs of each owner (by its id) and lets the transaction log rename, delete,
 * keep or mark them as baseline.
 */
public interface LatestRunsProvider
{
    TestRun getLatestRun( WsdlProject project );

    TestRun getLatestRun( WsdlTestSuite testSuite );

    TestRun getLatestRun( WsdlTestCase testCase );

    TestRun getLatestRun( SecurityTest securityTest );

    void deleteTestRun( String ownerId, String executionId );

    void renameTestRun( String ownerId, String executionId, String newTitle );

    void saveAsBaseline( String ownerId, String executionId );

    void saveForever( String ownerId, String executionId );
}
