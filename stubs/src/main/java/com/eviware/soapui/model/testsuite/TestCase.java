// Stand-in for the host framework's test case interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import java.util.List;

import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.support.PropertiesMap;
import com.eviware.soapui.security.SecurityTest;

public interface TestCase extends TestModelItem, TestRunnable, ResultContainer
{
    String DISABLED_PROPERTY = TestCase.class.getName() + "@disabled";

    TestSuite getTestSuite();

    TestStep getTestStepAt( int index );

    int getIndexOfTestStep( TestStep testStep );

    int getTestStepCount();

    List<TestStep> getTestStepList();

    LoadTest getLoadTestAt( int index );

    LoadTest getLoadTestByName( String loadTestName );

    int getIndexOfLoadTest( LoadTest loadTest );

    int getLoadTestCount();

    List<LoadTest> getLoadTestList();

    TestCaseRunner run( PropertiesMap context, boolean async );

    void addTestRunListener( TestRunListener listener );

    void removeTestRunListener( TestRunListener listener );

    int getTestStepIndexByName( String stepName );

    <T extends TestStep> T findPreviousStepOfType( TestStep referenceStep, Class<T> stepClass );

    <T extends TestStep> T findNextStepOfType( TestStep referenceStep, Class<T> stepClass );

    <T extends TestStep> List<T> getTestStepsOfType( Class<T> stepType );

    void moveTestStep( int index, int offset );

    TestStep getTestStepByName( String stepName );

    boolean isDisabled();

    String getLabel();

    List<SecurityTest> getSecurityTestList();

    SecurityTest getSecurityTestByName( String name );

    int getSecurityTestCount();
}
