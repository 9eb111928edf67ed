// Stand-in for the host framework's registry of script languages: written from this project's
// callers.
package com.eviware.soapui.support.scripting;

import java.util.LinkedHashMap;
import java.util.Map;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.scripting.groovy.GroovyScriptEngineFactory;

public class SoapUIScriptEngineRegistry
{
    public static final String DEFAULT_SCRIPT_ENGINE_ID = "Groovy";
    private static final Map<String, SoapUIScriptEngineFactory> factories = new LinkedHashMap<String, SoapUIScriptEngineFactory>();

    public static synchronized void registerScriptEngine( String id, SoapUIScriptEngineFactory factory )
    {
        factories.put( id, factory );
    }

    public static synchronized SoapUIScriptEngineFactory getFactory( String id )
    {
        SoapUIScriptEngineFactory factory = factories.get( id );
        if( factory == null && DEFAULT_SCRIPT_ENGINE_ID.equals( id ) )
            factories.put( id, factory = new GroovyScriptEngineFactory() );
        return factory;
    }

    public static String[] getAvailableEngineIds()
    {
        return factories.keySet().toArray( new String[factories.size()] );
    }

    public static SoapUIScriptEngine create( ModelItem modelItem )
    {
        return getFactory( DEFAULT_SCRIPT_ENGINE_ID ).createScriptEngine( modelItem );
    }

    public static SoapUIScriptGenerator createScriptGenerator( ModelItem modelItem )
    {
        return getFactory( DEFAULT_SCRIPT_ENGINE_ID ).createScriptGenerator( modelItem );
    }
}
