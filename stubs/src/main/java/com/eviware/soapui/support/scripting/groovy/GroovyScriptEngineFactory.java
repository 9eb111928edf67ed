// Stand-in for the host framework's Groovy script engine factory: written from this project's
// callers.
package com.eviware.soapui.support.scripting.groovy;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.scripting.SoapUIScriptEngine;
import com.eviware.soapui.support.scripting.SoapUIScriptEngineFactory;
import com.eviware.soapui.support.scripting.SoapUIScriptGenerator;
import com.eviware.soapui.support.xml.XPathData;

public class GroovyScriptEngineFactory implements SoapUIScriptEngineFactory
{
    public SoapUIScriptEngine createScriptEngine( ModelItem modelItem )
    {
        ClassLoader cl = SoapUI.getSoapUICore() == null ? null : SoapUI.getSoapUICore().getExtensionClassLoader();
        return new SoapUIGroovyScriptEngine( cl != null ? cl : GroovyScriptEngineFactory.class.getClassLoader() );
    }

    public SoapUIScriptGenerator createScriptGenerator( ModelItem modelItem )
    {
        return new SoapUIScriptGenerator()
        {
            public String createScriptAssertionForExists( XPathData xpath )
            {
                String path = xpath.getPath() + ( xpath.isAttribute() ? "/@" + xpath.getAttributeName() : "" );
                String expr = ( xpath.getNamespaces() == null ? "" : xpath.getNamespaces() ) + "exists(" + path + ")";
                String escaped = expr.replace( "\\", "\\\\" ).replace( "\"", "\\\"" ).replace( "\n", "\\n" ).replace( "$", "\\$" );
                return "def holder = new com.eviware.soapui.support.XmlHolder( messageExchange.responseContentAsXml )\n"
                        + "assert holder[\"" + escaped + "\"] == \"true\"\n";
            }
        };
    }
}
