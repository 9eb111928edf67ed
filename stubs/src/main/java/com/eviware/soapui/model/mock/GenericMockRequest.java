// Stand-in for the host framework's mock request interface: written from this project's callers.
package com.eviware.soapui.model.mock;

public interface GenericMockRequest extends MockRequest
{
    String getHeader( String name );
}
