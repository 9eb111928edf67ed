/*
 * Wraps a ReportTemplateConfig XML bean and exposes its fields through getters and setters. Each
 * setter writes to the bean and then fires a PropertyChangeEvent under the field's name with the
 * old and stored value. path is kept only in this object, not in the bean. getConfig hands out a
 * copy, so changes must go through this wrapper's setters. Instances start from a blank bean, an
 * existing bean, a parsed template file or another wrapper.
 */
package com.eviware.soapui.reporting.support;

import com.eviware.soapui.config.ReportLevelTypesConfig;
import com.eviware.soapui.config.ReportTemplateConfig;
import com.eviware.soapui.config.ReportTemplateDocumentConfig;
import com.eviware.soapui.config.ReportTypeConfig;
import com.eviware.soapui.config.ScopeTypeConfig;
import org.apache.xmlbeans.XmlException;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Notifiable wrapper for a ReportTemplateConfig
 *
 */

public class ReportTemplate
{
	/**
	 * PropertyChangeSupport skips firing when the old and new values are equal and non-null, so
	 * setting an unchanged name sends no event.
	 */
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport( this );
	private ReportTemplateConfig templateConfig;
	/**
	 * Absolute file path when loaded from a file; otherwise null until setPath is called or it is
	 * copied from another wrapper.
	 */
	private String path;

	public ReportTemplate()
	{
		this.templateConfig = ReportTemplateConfig.Factory.newInstance();
	}

	public ReportTemplate( ReportTemplate template )
	{
		// getConfig copies, so this wrapper and the source get independent beans; listeners are
		// not carried over.
		this.templateConfig = template.getConfig();
		this.path = template.getPath();
	}


	public ReportTemplate( File reportTemplateFile ) throws XmlException, IOException
	{
		// The path is set before parsing, which throws XmlException or IOException for unreadable
		// or malformed files.
		this.path = reportTemplateFile.getAbsolutePath();
		this.templateConfig = ReportTemplateDocumentConfig.Factory.parse( reportTemplateFile ).getReportTemplate();

		// A document without a reportTemplate element falls back to a blank bean, so the getters
		// do not dereference null.
		if( templateConfig == null )
			templateConfig = ReportTemplateConfig.Factory.newInstance();
	}

	public ReportTemplate( ReportTemplateConfig templateConfig )
	{
		// No copy is made, so setters modify the bean passed in; DefaultReportingContainer relies
		// on this for wrappers built from its config list.
		this.templateConfig = templateConfig;
	}

	public void addPropertyChangeListener( PropertyChangeListener listener )
	{
		changeSupport.addPropertyChangeListener( listener );
	}

	public void addPropertyChangeListener( String propertyName, PropertyChangeListener listener )
	{
		changeSupport.addPropertyChangeListener( propertyName, listener );
	}

	public void removePropertyChangeListener( PropertyChangeListener listener )
	{
		changeSupport.removePropertyChangeListener( listener );
	}

	public void removePropertyChangeListener( String propertyName, PropertyChangeListener listener )
	{
		changeSupport.removePropertyChangeListener( propertyName, listener );
	}

	public String getName()
	{
		return templateConfig.getName();
	}

	public void setName( String newName )
	{
		String oldValue = templateConfig.getName();
		templateConfig.setName( newName );
		// The new value is read back from the bean rather than taken from newName, so listeners
		// see what the bean actually stored.
		changeSupport.firePropertyChange( "name", oldValue, templateConfig.getName() );
	}

	public ScopeTypeConfig.Enum getScope()
	{
		return templateConfig.getScope();
	}

	public void setScope( ScopeTypeConfig.Enum scope )
	{
		ScopeTypeConfig.Enum oldValue = templateConfig.getScope();
		templateConfig.setScope( scope );
		changeSupport.firePropertyChange( "scope", oldValue, templateConfig.getScope() );
	}

	public ReportLevelTypesConfig.Enum getReportLevel()
	{
		return templateConfig.getReportLevel();
	}

	public void setReportLevel( ReportLevelTypesConfig.Enum scope )
	{
		ReportLevelTypesConfig.Enum oldValue = templateConfig.getReportLevel();
		templateConfig.setReportLevel( scope );
		changeSupport.firePropertyChange( "reportLevel", oldValue, templateConfig.getReportLevel() );
	}

	public ReportTypeConfig.Enum getReportType()
	{
		return templateConfig.getReportType();
	}

	public void setReportType( ReportTypeConfig.Enum scope )
	{
		ReportTypeConfig.Enum oldValue = templateConfig.getReportType();
		templateConfig.setReportType( scope );
		changeSupport.firePropertyChange( "reportType", oldValue, templateConfig.getReportType() );
	}

	public String getPath()
	{
		return path;
	}

	public void setPath( String newPath )
	{
		String oldValue = path;
		this.path = newPath;
		changeSupport.firePropertyChange( "path", oldValue, this.path );
	}

	public String getData()
	{
		return templateConfig.getData();
	}

	public void setData( String data )
	{
		String oldValue = templateConfig.getData();
		templateConfig.setData( data );
		changeSupport.firePropertyChange( "data", oldValue, templateConfig.getData() );
	}

	public String getDescription()
	{
		return templateConfig.getDescription();
	}

	public void setDescription( String description )
	{
		String oldValue = templateConfig.getDescription();
		templateConfig.setDescription( description );
		changeSupport.firePropertyChange( "description", oldValue, templateConfig.getDescription() );
	}

	public String getDataSource()
	{
		return templateConfig.getDataSource();
	}

	public void setDataSource( String dataSource )
	{
		String oldValue = templateConfig.getDataSource();
		templateConfig.setDataSource( dataSource );
		changeSupport.firePropertyChange( "dataSource", oldValue, templateConfig.getDataSource() );
	}

	public ReportTemplateConfig getConfig()
	{
		// Modifying the returned bean does not change this template or fire events.
		return ( ReportTemplateConfig )templateConfig.copy();
	}

	public List<String> getSubreportsList()
	{
		// Changes made directly through this list bypass the change events that addSubreports
		// fires.
		return templateConfig.getSubreportsList();
	}

	public void addSubreports( String value )
	{
		// snapshot, since the config's list is a live view and would already contain the new value
		List<String> oldValue = new ArrayList<String>( templateConfig.getSubreportsList() );
		templateConfig.addSubreports( value );
		// The old and new lists differ in size, so PropertyChangeSupport treats them as unequal
		// and the event always fires.
		changeSupport.firePropertyChange( "subreports", oldValue, templateConfig.getSubreportsList() );
	}
}
