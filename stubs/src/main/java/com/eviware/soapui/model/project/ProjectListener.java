// Stand-in for the host framework's project listener: written from this project's callers.
package com.eviware.soapui.model.project;

import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.testsuite.TestSuite;

public interface ProjectListener
{
    void interfaceAdded( Interface iface );

    void interfaceRemoved( Interface iface );

    void interfaceUpdated( Interface iface );

    void testSuiteAdded( TestSuite testSuite );

    void testSuiteRemoved( TestSuite testSuite );

    void testSuiteMoved( TestSuite testSuite, int index, int offset );

    void mockServiceAdded( MockService mockService );

    void mockServiceRemoved( MockService mockService );

    void afterLoad( Project project );

    void beforeSave( Project project );

    default void environmentAdded( Environment environment )
    {
    }

    default void environmentRemoved( Environment environment, int index )
    {
    }

    default void environmentSwitched( Environment environment )
    {
    }

    default void environmentRenamed( Environment environment, String oldName, String newName )
    {
    }
}
