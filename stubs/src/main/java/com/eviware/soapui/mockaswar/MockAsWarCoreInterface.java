// Stand-in for the host framework's mock servlet core interface: written from this project's callers.
package com.eviware.soapui.mockaswar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface MockAsWarCoreInterface
{
    void dispatchRequest( HttpServletRequest request, HttpServletResponse response );

    void stop();
}
