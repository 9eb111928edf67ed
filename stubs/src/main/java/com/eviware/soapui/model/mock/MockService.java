// Stand-in for the host framework's mock service interface: written from this project's callers.
package com.eviware.soapui.model.mock;

import java.util.List;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.TestModelItem;

public interface MockService extends TestModelItem
{
    String PATH_PROPERTY = MockService.class.getName() + "@path";
    String PORT_PROPERTY = MockService.class.getName() + "@port";

    WsdlProject getProject();

    MockOperation getMockOperationAt( int index );

    MockOperation getMockOperationByName( String name );

    int getMockOperationCount();

    List<MockOperation> getMockOperationList();

    MockRunner start() throws Exception;

    MockRunner getMockRunner();

    int getPort();

    String getPath();

    void addMockRunListener( MockRunListener listener );

    void removeMockRunListener( MockRunListener listener );

    void addMockServiceListener( MockServiceListener listener );

    void removeMockServiceListener( MockServiceListener listener );

    String getLocalEndpoint();
}
