// Stand-in for the host framework's script engine contract: written from this project's callers.
package com.eviware.soapui.support.scripting;

public interface SoapUIScriptEngine
{
    void setScript( String script );

    Object run();

    void setVariable( String name, Object value );

    void clearVariables();

    void release();
}
