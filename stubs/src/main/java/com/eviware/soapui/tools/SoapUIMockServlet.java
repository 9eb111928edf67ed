// Stand-in for the host framework's mock servlet: written from this project's callers.
package com.eviware.soapui.tools;

import com.eviware.soapui.mockaswar.MockAsWarServlet;

public class SoapUIMockServlet extends MockAsWarServlet
{
}
