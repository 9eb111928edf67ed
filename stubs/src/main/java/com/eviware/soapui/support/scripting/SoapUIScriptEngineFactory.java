// Stand-in for the host framework's script engine factory: written from this project's callers.
package com.eviware.soapui.support.scripting;

import com.eviware.soapui.model.ModelItem;

public interface SoapUIScriptEngineFactory
{
    SoapUIScriptEngine createScriptEngine( ModelItem modelItem );

    SoapUIScriptGenerator createScriptGenerator( ModelItem modelItem );
}
