// Stand-in for the host framework's project interface: written from this project's callers.
package com.eviware.soapui.model.project;

import java.util.List;

import com.eviware.soapui.model.TestModelItem;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.workspace.Workspace;

public interface Project extends TestModelItem
{
    String DESCRIPTION_PROPERTY = Project.class.getName() + "@description";

    Workspace getWorkspace();

    Interface getInterfaceAt( int index );

    Interface getInterfaceByName( String interfaceName );

    Interface getInterfaceByTechnicalId( String technicalId );

    int getInterfaceCount();

    List<Interface> getInterfaceList();

    String getPath();

    TestSuite getTestSuiteAt( int index );

    TestSuite getTestSuiteByName( String testSuiteName );

    int getTestSuiteCount();

    List<TestSuite> getTestSuiteList();

    int getIndexOfTestSuite( TestSuite testSuite );

    TestSuite addNewTestSuite( String name );

    MockService getMockServiceAt( int index );

    MockService getMockServiceByName( String mockServiceName );

    int getMockServiceCount();

    List<? extends MockService> getMockServiceList();

    int getRestMockServiceCount();

    List<? extends MockService> getRestMockServiceList();

    void addProjectListener( ProjectListener listener );

    void removeProjectListener( ProjectListener listener );

    boolean isOpen();

    boolean isDisabled();

    SaveStatus save() throws java.io.IOException;

    List<? extends Interface> getInterfaces( String type );

    Environment getActiveEnvironment();

    String getActiveEnvironmentName();

    void setActiveEnvironment( Environment environment );

    String getScriptLibrary();

    EndpointStrategy getEndpointStrategy();

    com.eviware.soapui.impl.AuthRepository.AuthRepository getAuthRepository();

    int getLoadUITestCount();

    LoadTestModelItem getLoadUITestAt( int index );
}
