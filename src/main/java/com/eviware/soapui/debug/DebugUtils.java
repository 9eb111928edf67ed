/*
 * Decides whether an endpoint matches any of the debug context filter tokens stored as XML in the
 * settings. Each token is a case-insensitive substring, or a regular expression when it starts
 * with a tilde.
 */
package com.eviware.soapui.debug;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.settings.DebugContextFilterSettings;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringList;

import org.apache.xmlbeans.XmlException;

/**
 * Debugging Utilities.
 * 
 * @module Debug
 */

public class DebugUtils
{

	public static StringList getDebugContextFilterTokens()
	{
		// A parse error is logged and yields an empty list, which makes filterInContext return
		// false.
		String tokens = SoapUI.getSettings().getString( DebugContextFilterSettings.DEBUG_CONTEXT_FILTER, null );

		try
		{
			return StringList.fromXml( tokens );
		}
		catch( XmlException e )
		{
			SoapUI.logError( e, "Debug filter context tokens cannot be resolved!" );
		}

		return new StringList();
	}

	public static boolean filterInContext( WsdlTestRunContext testRunContext, String endpoint )
	{

		StringList stringList = getDebugContextFilterTokens();
		for( String token : stringList )
		{
			if( contains( testRunContext, endpoint, token ) )
			{ // if one is found in endpoint, return true
				return true;
			}
		}

		return false;
	}

	public static boolean contains( SubmitContext context, String endpoint, String contextString )
	{
		if( StringUtils.isNullOrEmpty( contextString ) )
		{
			return false;
		}

		boolean regex = false;
		// The tilde is stripped along with any whitespace before it; e.g. " ~.*foo" becomes
		// ".*foo".
		if( contextString.trim().startsWith( "~" ) )
		{
			regex = true;
			contextString = contextString.substring( contextString.indexOf( "~" ) + 1 );
		}

		String expandedEndpoint = PropertyExpander.expandProperties( context, endpoint );

		// An endpoint that expands to an empty string never matches.
		if( expandedEndpoint.length() > 0 )
		{
			if( regex )
			{
				String pattern = contextString;
				// The pattern must match the whole unexpanded endpoint string, e.g. ".*foo.*"
				// matches "a/foo/b" but "foo" does not.
				if( endpoint.matches( pattern ) )
				{
					return true;
				}
			}
			else
			{
				if( expandedEndpoint.toUpperCase().indexOf( contextString.toUpperCase() ) >= 0 )
				{
					return true;
				}
			}
		}

		return false;
	}
}
