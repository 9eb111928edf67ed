// Stand-in for the host framework's registry of script languages: written from this project's
// callers.
package com.eviware.soapui.support.scripting;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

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

    // runs a script of the model item with the variables (name, value, name, value, ...) and the "groovy.log"
    // logger as "log"; an empty script is not run (null)
    public static Object run( ModelItem modelItem, String script, Object... variables )
    {
        if( script == null || script.trim().length() == 0 )
            return null;
        SoapUIScriptEngine engine = create( modelItem );
        try
        {
            engine.setScript( script );
            for( int i = 0; i < variables.length; i += 2 )
                engine.setVariable( ( String )variables[i], variables[i + 1] );
            engine.setVariable( "log", Logger.getLogger( "groovy.log" ) );
            return engine.run();
        }
        finally
        {
            engine.release();
        }
    }

    public static SoapUIScriptGenerator createScriptGenerator( ModelItem modelItem )
    {
        return getFactory( DEFAULT_SCRIPT_ENGINE_ID ).createScriptGenerator( modelItem );
    }
}
