// Stand-in for the host framework's test suite interface: written from this project's callers.
package com.eviware.soapui.model.testsuite;

import java.util.List;

import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.PropertiesMap;

public interface TestSuite extends TestModelItem, TestRunnable, ResultContainer
{
    String RUNTYPE_PROPERTY = TestSuite.class.getName() + "@runtype";
    String DISABLED_PROPERTY = TestSuite.class.getName() + "@disabled";

    enum TestSuiteRunType
    {
        PARALLEL, SEQUENTIAL
    }

    Project getProject();

    int getTestCaseCount();

    TestCase getTestCaseAt( int index );

    TestCase getTestCaseByName( String testCaseName );

    TestCase getTestCaseById( java.util.UUID id );

    List<TestCase> getTestCaseList();

    void addTestSuiteListener( TestSuiteListener listener );

    void removeTestSuiteListener( TestSuiteListener listener );

    TestSuiteRunType getRunType();

    int getIndexOfTestCase( TestCase testCase );

    String getLabel();

    boolean isDisabled();

    TestSuiteRunner run( PropertiesMap context, boolean async );

    void addTestSuiteRunListener( TestSuiteRunListener listener );

    void removeTestSuiteRunListener( TestSuiteRunListener listener );

    TestCase addNewTestCase( String name );

    void removeTestCase( TestCase testCase );
}
