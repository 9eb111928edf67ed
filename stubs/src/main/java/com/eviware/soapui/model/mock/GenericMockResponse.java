// Stand-in for the host framework's mock response interface: written from this project's callers.
package com.eviware.soapui.model.mock;

public interface GenericMockResponse extends MockResponse
{
    String getDataSourceName();
}
