// Stand-in for the host framework's project listener adapter: written from this project's callers.
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.testsuite.TestSuite;

public class ProjectListenerAdapter implements ProjectListener
{
    public void interfaceAdded( Interface iface )
    {
    }

    public void interfaceRemoved( Interface iface )
    {
    }

    public void interfaceUpdated( Interface iface )
    {
    }

    public void testSuiteAdded( TestSuite testSuite )
    {
    }

    public void testSuiteRemoved( TestSuite testSuite )
    {
    }

    public void testSuiteMoved( TestSuite testSuite, int index, int offset )
    {
    }

    public void mockServiceAdded( MockService mockService )
    {
    }

    public void mockServiceRemoved( MockService mockService )
    {
    }

    public void afterLoad( Project project )
    {
    }

    public void beforeSave( Project project )
    {
    }
}
