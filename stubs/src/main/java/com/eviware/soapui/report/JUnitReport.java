// Stand-in for the host framework's JUnit report of one test suite: written from this project's callers.
package com.eviware.soapui.report;


import com.eviware.soapui.junit.Testcase;
import com.eviware.soapui.junit.TestsuiteDocument;

// One JUnit-format test suite: a test case per run, failed ones carrying their messages.
public class JUnitReport
{
    private final TestsuiteDocument testsuiteDoc = TestsuiteDocument.Factory.newInstance();
    private final String name;
    private int tests;
    private int failures;
    private double totalTime;

    public JUnitReport( String name )
    {
        this.name = name;
        testsuiteDoc.addNewTestsuite().setName( name );
    }

    public String getName()
    {
        return name;
    }

    public int getTests()
    {
        return tests;
    }

    public int getFailures()
    {
        return failures;
    }

    public Testcase addTestCase( String testCaseName, double timeSeconds )
    {
        Testcase testcase = testsuiteDoc.getTestsuite().addNewTestcase();
        testcase.setName( testCaseName );
        testcase.setTime( String.valueOf( timeSeconds ) );
        tests++ ;
        totalTime += timeSeconds;
        return testcase;
    }

    public Testcase addTestCaseWithFailure( String testCaseName, double timeSeconds, String message, String details )
    {
        Testcase testcase = addTestCase( testCaseName, timeSeconds );
        var failure = testcase.addNewFailure();
        failure.setMessage( message );
        failure.setType( "Failure" );
        failure.setStringValue( details );
        failures++ ;
        return testcase;
    }

    public TestsuiteDocument finishReport()
    {
        var testsuite = testsuiteDoc.getTestsuite();
        testsuite.setTests( tests );
        testsuite.setFailures( failures );
        testsuite.setErrors( 0 );
        testsuite.setTime( String.valueOf( totalTime ) );
        return testsuiteDoc;
    }
}
