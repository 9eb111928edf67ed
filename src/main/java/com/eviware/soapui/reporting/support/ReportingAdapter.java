/*
 * Gives an empty, no-op body to each ReportingListeners callback for added, updated and removed
 * report templates, report properties and XML templates. A listener can then extend it and
 * override only the events it cares about, while every other event is silently ignored.
 */
package com.eviware.soapui.reporting.support;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.XmlTemplatesTypeConfig;

public class ReportingAdapter implements ReportingListeners
{
	@Override
	public void reportTemplateAdded( ReportTemplate report )
	{
	}

	@Override
	public void reportTemplateRemoved( ReportTemplate report )
	{
	}

	@Override
	public void reportTemplateUpdated( ReportTemplate report )
	{
	}

	@Override
	public void reportPropertyAdded( PropertiesTypeConfig property )
	{
	}

	@Override
	public void reportPropertyUpdated( PropertiesTypeConfig property )
	{
	}

	@Override
	public void reportPropertyRemoved( PropertiesTypeConfig property )
	{
	}

	@Override
	public void xmlTemplateAdded( XmlTemplatesTypeConfig xmlTemplate )
	{
	}

	@Override
	public void xmlTemplateUpdated( XmlTemplatesTypeConfig xmlTemplate )
	{
	}

	@Override
	public void xmlTemplateRemoved( XmlTemplatesTypeConfig xmlTemplate )
	{
	}

}
