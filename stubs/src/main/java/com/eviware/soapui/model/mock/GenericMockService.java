// Stand-in for the host framework's mock service interface: written from this project's callers.
package com.eviware.soapui.model.mock;

public interface GenericMockService extends MockService
{
    MockOperation createNewMockOperation( String name );

    void fireMockOperationAdded( MockOperation mockOperation );
}
