// Stand-in for the host framework's mock dispatcher base: written from this project's callers.
package com.eviware.soapui.model.support;

import com.eviware.soapui.model.mock.HttpMockDispatcher;

public abstract class AbstractHttpMockDispatcher implements HttpMockDispatcher
{
}
