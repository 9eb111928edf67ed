// Stand-in for the host framework's mock service listener adapter: written from this project's callers.
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockServiceListener;

public class MockServiceListenerAdapter implements MockServiceListener
{
    public void mockOperationAdded( MockOperation operation )
    {
    }

    public void mockOperationRemoved( MockOperation operation )
    {
    }

    public void mockResponseAdded( MockResponse response )
    {
    }

    public void mockResponseRemoved( MockResponse response )
    {
    }
}
