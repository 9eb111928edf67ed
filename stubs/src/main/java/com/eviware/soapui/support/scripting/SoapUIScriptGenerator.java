// Stand-in for the host framework's generator of script snippets: written from this project's
// callers.
package com.eviware.soapui.support.scripting;

public interface SoapUIScriptGenerator
{
    String createScriptAssertionForExists( String xpath );
}
