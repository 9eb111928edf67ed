/*
 * Wraps one model item's ReportingTypeConfig and keeps a list of ReportTemplate wrappers that
 * mirrors the config's template list by position. The constructor builds one wrapper per config
 * entry and creates the XML-templates and parameters sections when absent, so their getters return
 * real objects. Adding and removing templates change the wrapper list and the config together,
 * then notify the registered listeners. beforeSave writes each wrapper's XML back into the config
 * entry at the same index, so both lists must keep the same length and order.
 */
package com.eviware.soapui.reporting.support;

import com.eviware.soapui.config.ReportTemplateConfig;
import com.eviware.soapui.config.ReportingTypeConfig;
import com.eviware.soapui.config.XmlTemplatesConfig;
import com.eviware.soapui.config.XmlTemplatesTypeConfig;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.reporting.engine.jasper.XmlTemplate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Default ReportingContainer implementation
 *
 */

public class DefaultReportingContainer implements ReportingContainer
{
	private ModelItem modelItem;
	private List<ReportTemplate> reportTemplates = new ArrayList<ReportTemplate>();
	/**
	 * This blank instance is replaced in the constructor by the config's own XML-templates
	 * section.
	 */
	private XmlTemplatesConfig xmlTemplatesConfig = XmlTemplatesConfig.Factory.newInstance();
	private ReportParameters reportParameters;
	private ReportingTypeConfig typeConfig;
	/**
	 * A set, so registering the same listener twice notifies it once; notification order is not
	 * fixed.
	 */
	private Set<ReportingListeners> listeners = new HashSet<ReportingListeners>();

	public DefaultReportingContainer( ModelItem modelItem, ReportingTypeConfig typeConfig )
	{
		this.modelItem = modelItem;
		this.typeConfig = typeConfig;

		for( ReportTemplateConfig templateConfig : typeConfig.getReportTemplatesList() )
		{
			// Each wrapper holds the config element it was given, so its setters edit that element
			// directly.
			reportTemplates.add( new ReportTemplate( templateConfig ) );
		}

		// An empty section is added so getXmlTemplatesConfig and getXmlTemplates work on configs
		// saved without one.
		if( !typeConfig.isSetXmlTemplates() )
		{
			typeConfig.addNewXmlTemplates();
		}

		xmlTemplatesConfig = typeConfig.getXmlTemplates();

		if( !typeConfig.isSetParameters() )
			typeConfig.addNewParameters();

		reportParameters = new ReportParameters( typeConfig.getParameters() );
	}

	public ModelItem getModelItem()
	{
		return modelItem;
	}

	public ReportingTypeConfig getConfig()
	{
		return typeConfig;
	}

	public List<ReportTemplate> getReportTemplates()
	{
		return reportTemplates;
	}

	public ReportParameters getReportParameters()
	{
		return reportParameters;
	}

	public XmlTemplatesConfig getXmlTemplatesConfig()
	{
		return xmlTemplatesConfig;
	}

	public boolean hasReport( String name )
	{
		for( ReportTemplate report : reportTemplates )
		{
			if( report.getName().equals( name ) )
				return true;
		}

		return false;
	}

	public boolean hasReport( ReportTemplate reportTemplate )
	{
		for( ReportTemplate report : reportTemplates )
		{
			// Matches by name rather than identity, skipping null entries, so a different object
			// with an existing name counts as present.
			if( report != null && reportTemplate.getName().equals( report.getName() ) )
				return true;
		}

		return false;
	}

	public ReportTemplate addReportTemplate( String name )
	{
		// A duplicate name returns null and changes nothing, so callers must check the result.
		if( hasReport( name ) )
			return null;

		// Appends a new config element and its wrapper at the same time, keeping the two lists
		// aligned by index.
		ReportTemplate report = new ReportTemplate( typeConfig.addNewReportTemplates() );
		reportTemplates.add( report );
		report.setName( name );

		fireReportTemplateAdded( report );
		return report;
	}

	public void removeReportTemplate( ReportTemplate report )
	{
		// The index is read before removal so the same position can be removed from the config;
		// listeners are notified before the config entry goes.
		int ix = reportTemplates.indexOf( report );
		reportTemplates.remove( report );
		fireReportTemplateRemoved( report );
		typeConfig.removeReportTemplates( ix );
	}

	public void setReportSettings( ReportParameters reportParameters )
	{
		// Replaces only this field; the parameters section inside the config is left as it was.
		this.reportParameters = reportParameters;
	}

	public void addReportingListeners( ReportingListeners listener )
	{
		listeners.add( listener );
	}

	public void removeReportingListener( ReportingListeners listener )
	{
		listeners.remove( listener );
	}

	protected void fireReportTemplateAdded( ReportTemplate report )
	{
		for( ReportingListeners l : listeners )
		{
			l.reportTemplateAdded( report );
		}
	}

	protected void fireReportTemplateRemoved( ReportTemplate report )
	{
		for( ReportingListeners l : listeners )
		{
			l.reportTemplateRemoved( report );
		}
	}

	protected void fireReportTemplateUpdated( ReportTemplate report )
	{
		for( ReportingListeners l : listeners )
		{
			l.reportTemplateUpdated( report );
		}
	}

	public void addReportTemplate( ReportTemplate report )
	{
		if( hasReport( report ) )
			return;

		// getConfig returns a copy, so later edits to this wrapper reach the config entry only
		// when beforeSave copies them back.
		typeConfig.getReportTemplatesList().add( report.getConfig() );
		reportTemplates.add( report );

		fireReportTemplateAdded( report );
	}

	public List<XmlTemplate> getXmlTemplates()
	{
		List<XmlTemplate> result = new ArrayList<XmlTemplate>();
		// Builds new XmlTemplate wrappers on each call.
		for( XmlTemplatesTypeConfig tc : xmlTemplatesConfig.getTemplatesList() )
		{
			result.add( new XmlTemplate( tc ) );
		}

		return result;
	}

	public void release()
	{
		// Only the listeners are dropped; the templates and the config stay usable.
		listeners.clear();
	}

	public void beforeSave()
	{
		List<com.eviware.soapui.config.ReportTemplateConfig> configList = typeConfig.getReportTemplatesList();
		// Loops over the config list's size and takes the wrapper at the same index, e.g. config
		// entry 2 receives the XML of reportTemplates.get(2).
		for( int i = 0; i < configList.size(); i++ )
		{
			configList.get( i ).set( reportTemplates.get( i ).getConfig() );
		}
	}
}
