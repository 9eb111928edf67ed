// Stand-in for the host framework's generator of script snippets: written from this project's
// callers.
package com.eviware.soapui.support.scripting;

import com.eviware.soapui.support.xml.XPathData;

public interface SoapUIScriptGenerator
{
    String createScriptAssertionForExists( XPathData xpath );
}
