// Stand-in for the host framework's mock response interface: written from this project's callers.
package com.eviware.soapui.model.mock;

import com.eviware.soapui.model.TestModelItem;

public interface MockResponse extends TestModelItem
{
    String getResponseContent();

    void setResponseContent( String responseContent );

    MockOperation getMockOperation();

    MockResult getMockResult();
}
