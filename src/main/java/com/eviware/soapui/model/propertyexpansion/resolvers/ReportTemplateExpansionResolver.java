/*
 * Resolves a property name to the value of the project's XML report template with that name. It
 * returns null when the context has no project or no template matches.
 */
package com.eviware.soapui.model.propertyexpansion.resolvers;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.reporting.engine.jasper.SoapUIJasperReportManager;
import com.eviware.soapui.reporting.engine.jasper.XmlTemplate;

public class ReportTemplateExpansionResolver implements PropertyResolver
{
	public ReportTemplateExpansionResolver()
	{
		// The return value is discarded. The call is made only for its side effect of obtaining
		// the report manager singleton when the resolver is built.
		SoapUIJasperReportManager.getInstance();
	}
		
	public String resolveProperty( PropertyExpansionContext context, String property, boolean arg2 )
	{	
		WsdlProjectPro project;
		if ( ( project = ( WsdlProjectPro )ModelSupport.getModelItemProject( context
				.getModelItem() )) != null )
		{
			XmlTemplate template;
			if( ( template = project.getXmlTemplates().get( property )) != null  )
			{
				return template.getValue();
			}
		}
		
		return null;
	}
}
