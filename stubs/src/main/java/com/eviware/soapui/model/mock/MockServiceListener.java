// Stand-in for the host framework's mock service listener: written from this project's callers.
package com.eviware.soapui.model.mock;

public interface MockServiceListener
{
    void mockOperationAdded( MockOperation operation );

    void mockOperationRemoved( MockOperation operation );

    void mockResponseAdded( MockResponse response );

    void mockResponseRemoved( MockResponse response );
}
