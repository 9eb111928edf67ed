// Stand-in for the host framework's mock run context: written from this project's callers.
package com.eviware.soapui.model.mock;

import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;

public interface MockRunContext extends PropertyExpansionContext
{
    MockService getMockService();

    MockResponse getMockResponse();

    MockRunner getMockRunner();
}
