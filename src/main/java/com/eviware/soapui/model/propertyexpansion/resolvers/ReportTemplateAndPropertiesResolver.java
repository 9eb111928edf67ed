/*
 * Resolves a property name against the project's XML report templates first. When no template has
 * that name, it tries the named properties in the project's report parameters.
 */
package com.eviware.soapui.model.propertyexpansion.resolvers;

import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.reporting.engine.jasper.XmlTemplate;
import com.eviware.soapui.reporting.support.ReportParameters;

public class ReportTemplateAndPropertiesResolver implements PropertyResolver
{
	/**
	 *  This is similar to {@link ReportTemplateExpansionResolver}
	 *  but it will also return the value of any report-specific individual properties
	 */
	public String resolveProperty( PropertyExpansionContext context, String property, boolean globalOnly )
	{	
		// The context's model item must belong to a WsdlProjectPro for this cast to succeed.
		WsdlProjectPro project = ( WsdlProjectPro )ModelSupport.getModelItemProject( context
				.getModelItem() );
		
			XmlTemplate template;
			// A template match wins over a report parameter with the same name.
			if( ( template = project.getXmlTemplates().get( property )) == null )
			{
				ReportParameters params;
				if(( params = project.getReportParameters()) != null )
				{
					// Parameters are scanned in list order and the first exact name match is
					// returned, so a later duplicate name is never reached.
					for ( PropertyConfig propertyConfig : params.getPropertyList() )
					{
						if ( propertyConfig.getName().equals( property ))
						{
							return propertyConfig.getValue();
						}
					}
				}
			}
			else
			{
				return template.getValue();
			}
		
		// null means neither source knows the name, including the case where the project has no
		// report parameters.
		return null;
	}
}
