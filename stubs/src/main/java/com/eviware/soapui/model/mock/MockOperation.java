// Stand-in for the host framework's mock operation interface: written from this project's callers.
package com.eviware.soapui.model.mock;

import java.util.List;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;

public interface MockOperation extends ModelItem
{
    MockService getMockService();

    int getMockResponseCount();

    MockResponse getMockResponseAt( int index );

    GenericMockResponse getMockResponseByName( String name );

    List<? extends MockResponse> getMockResponses();

    Operation getOperation();

    MockResult getLastMockResult();

    String getScript();

    String getDefaultResponse();
}
