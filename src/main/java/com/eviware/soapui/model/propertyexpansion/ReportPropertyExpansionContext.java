/*
 * Provides a property expansion context whose properties are the project's XML report templates,
 * keyed by name. The constructor copies every template generated for the project into a private
 * map, so adding or removing entries here leaves the generator's map unchanged. expand runs
 * PropertyExpander with this context, so property references are looked up through getProperty.
 */
package com.eviware.soapui.model.propertyexpansion;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.reporting.engine.jasper.ReportTemplateGenerator;
import com.eviware.soapui.reporting.engine.jasper.XmlTemplate;
import com.eviware.soapui.support.types.StringToObjectMap;

import java.util.HashMap;

public class ReportPropertyExpansionContext implements PropertyExpansionContext
{
	private ModelItem modelItem; 
	private HashMap<String, XmlTemplate> templates = new HashMap<String, XmlTemplate>();

	public ReportPropertyExpansionContext( WsdlProjectPro project )
	{
		modelItem = project.getModelItem();
		templates.putAll( ReportTemplateGenerator.getAllXmlTemplates( project ));
	}

	public String expand( String content )
	{
		return PropertyExpander.expandProperties( this, content );
	}

	public ModelItem getModelItem()
	{
		return modelItem;
	}

	public StringToObjectMap getProperties()
	{
		return null;
	}

	public Object getProperty( String name )
	{
		XmlTemplate template = templates.get( name );
		// Returns the template's value, not the XmlTemplate itself. An unknown name gives null.
		return template == null ? null : template.getValue();
	}

	public String[] getPropertyNames()
	{
		return templates.keySet().toArray( new String[templates.size()] );
	}

	public boolean hasProperty( String name )
	{
		return templates.containsKey( name );
	}

	public Object removeProperty( String name )
	{
		// Unlike getProperty, this returns the removed XmlTemplate object itself, or null if no
		// template had that name.
		return templates.remove( name );
	}

	public void setProperty( String name, Object value )
	{
		// value must be an XmlTemplate. Any other object fails the cast with a ClassCastException.
		templates.put( name, ( XmlTemplate )value );
	}
}
