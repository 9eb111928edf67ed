// Stand-in for the host framework's Groovy script engine: compiles the script once with the given
// class loader and runs it with the variables set. Written from this project's callers.
package com.eviware.soapui.support.scripting.groovy;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;
import groovy.lang.Script;

import com.eviware.soapui.support.scripting.SoapUIScriptEngine;

public class SoapUIGroovyScriptEngine implements SoapUIScriptEngine
{
    private final ClassLoader classLoader;
    private Binding binding = new Binding();
    private GroovyShell shell;
    private String scriptText;
    private Script script;

    public SoapUIGroovyScriptEngine( ClassLoader classLoader )
    {
        this.classLoader = classLoader;
        shell = new GroovyShell( classLoader, binding );
    }

    public synchronized void setScript( String scriptText )
    {
        if( scriptText == null ? this.scriptText != null : !scriptText.equals( this.scriptText ) )
        {
            this.scriptText = scriptText;
            script = null;
        }
    }

    public synchronized Object run()
    {
        if( scriptText == null || scriptText.trim().length() == 0 )
            return null;
        if( script == null )
            script = shell.parse( scriptText );
        script.setBinding( binding );
        return script.run();
    }

    public synchronized void setVariable( String name, Object value )
    {
        binding.setVariable( name, value );
    }

    public synchronized void clearVariables()
    {
        binding = new Binding();
    }

    /**
     * Drops the compiled script and its classes so the next run compiles again.
     */
    public synchronized void reset()
    {
        script = null;
        shell = new GroovyShell( classLoader, binding );
    }

    public synchronized void release()
    {
        script = null;
        binding = new Binding();
    }
}
