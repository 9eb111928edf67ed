package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.support.types.StringToObjectMap;

/**
 * A context without properties: content is left as it is, for discovered traffic that must not be
 * expanded.
 */
public class NullPropertyExpansionContext implements PropertyExpansionContext
{
	public void setProperty( String name, Object value )
	{
	}

	public Object getProperty( String name )
	{
		return null;
	}

	public Object removeProperty( String name )
	{
		return null;
	}

	public String[] getPropertyNames()
	{
		return new String[0];
	}

	public ModelItem getModelItem()
	{
		return null;
	}

	public String expand( String content )
	{
		return content;
	}

	public StringToObjectMap getProperties()
	{
		return new StringToObjectMap();
	}

	public boolean hasProperty( String name )
	{
		return false;
	}
}
