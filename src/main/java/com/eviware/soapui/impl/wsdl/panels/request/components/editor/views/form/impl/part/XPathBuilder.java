/*
 * Builds XQuery-style path strings by putting one namespace declaration per defined URI in front
 * of the given path.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.part;

import com.eviware.soapui.support.types.StringToStringMap;

public class XPathBuilder
{
	private StringToStringMap namespaces = new StringToStringMap();
	
	/**
	 * Keyed by URI, so defining the same URI again replaces its prefix.
	 */
	public void defineNamespace( String uri, String name )
	{
		namespaces.put( uri, name );
	}
	
	public String select( String xpath )
	{
		StringBuffer result = new StringBuffer();
		
		// Each entry becomes a line like declare namespace ns='uri'; ending in CRLF.
		for( String uri : namespaces.keySet() )
			result.append( "declare namespace " )
				.append( namespaces.get( uri ) ).append( "='" )
				.append( uri ).append( "';\r\n" );
		
		result.append( xpath );
		
		return result.toString();
	}
}
