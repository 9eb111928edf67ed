/*
 * Exposes the JDBC drivers kept in global settings both as a TestJdbcDriverHolder and as a Map
 * from driver name to driver. The constructor parses the XML text stored under
 * JdbcDriversSettings.DRIVERS into a DriversTypeConfig and wraps that config in an
 * XmlBeansJdbcDriversHolder. Most methods forward straight to that holder. saveTo serializes the
 * same config object the holder was built on, so settings reflect whatever state that object holds
 * when saveTo is called.
 */
package com.eviware.soapui.model.support;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.DriversTypeConfig;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.TestJdbcDriverListener;
import com.eviware.soapui.impl.wsdl.support.XmlBeansJdbcDriversHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestJdbcDriverHolder;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.testsuite.TestJdbcDriver;
import com.eviware.soapui.settings.JdbcDriversSettings;
import com.eviware.soapui.support.StringUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class SettingsTestJdbcDriverHolder implements TestJdbcDriverHolder, Map<String, TestJdbcDriver>
{
	public final static Logger log = Logger.getLogger( SettingsTestPropertyHolder.class );
	private XmlBeansJdbcDriversHolder driversHolder;
	private DriversTypeConfig driversConfig;
	/**
	 * Defaults to "Test Properties". It is returned by getDriversLabel and replaced by
	 * setDriversLabel.
	 */
	private String driversLabel = "Test Properties";
	/**
	 * Kept only so getModelItem can return it. The drivers holder is built without it.
	 */
	private final ModelItem modelItem;

	public SettingsTestJdbcDriverHolder( Settings settings, ModelItem modelItem )
	{
		this.modelItem = modelItem;
		// Starting from an empty config means the holder always receives a non-null config, even
		// when the setting is blank or cannot be parsed.
		driversConfig = DriversTypeConfig.Factory.newInstance();

		try
		{
			String drivers = settings.getString( JdbcDriversSettings.DRIVERS, null );
			if( StringUtils.hasContent( drivers ) )
			{
				// This assignment happens only if parsing succeeds, so a parse failure keeps the
				// empty config.
				driversConfig = DriversTypeConfig.Factory.parse( drivers );
			}
		}
		catch( Exception e )
		{
			// A read or parse error is logged, not rethrown, so construction always completes.
			SoapUI.logError( e );
		}
		// The holder's first constructor argument is passed as null. The config object is shared
		// with saveTo.
		driversHolder = new XmlBeansJdbcDriversHolder( null, driversConfig );
	}

	@Override
	public TestJdbcDriver addDriver( String name )
	{
		// Because everything is delegated, listeners added through addTestJdbcDriverListener are
		// registered on the holder, not on this object.
		return driversHolder.addDriver( name );
	}

	@Override
	public void addTestJdbcDriverListener( TestJdbcDriverListener listener )
	{
		driversHolder.addTestJdbcDriverListener( listener );
	}

	@Override
	public Map<String, TestJdbcDriver> getDrivers()
	{
		return driversHolder.getDrivers();
	}

	public Map<String, String> getDriversMapForDataSourceWizard()
	{
		// Builds a new map from each driver name to that driver's connection template string.
		// Editing the returned map does not change the drivers.
		Map<String, String> driversMap = new HashMap<String, String>();
		Map<String, TestJdbcDriver> drivers = driversHolder.getDrivers();
		for( String key : drivers.keySet() )
		{
			// The map gets one entry per key in the holder's driver map, with each driver looked
			// up again by its key.
			driversMap.put( key, drivers.get( key ).getConnectionTemplateString() );
		}
		return driversMap;
	}

	@Override
	public XmlBeansJdbcDriversHolder.JdbcDriversStepDriver getDriver( String name )
	{
		return driversHolder.getDriver( name );
	}

	@Override
	public String[] getDriverNames()
	{
		return driversHolder.getDriverNames();
	}

	@Override
	public String getDriverConnectionTemplateString( String name )
	{
		return driversHolder.getDriverConnectionTemplateString( name );
	}

	@Override
	public boolean hasDriver( String name )
	{
		return driversHolder.hasDriver( name );
	}

	@Override
	public TestJdbcDriver removeDriver( String rawName )
	{
		return driversHolder.removeDriver( rawName );
	}

	@Override
	public void removeTestJdbcDriverListener( TestJdbcDriverListener listener )
	{
		driversHolder.removeTestJdbcDriverListener( listener );
	}

	@Override
	public boolean renameDriver( String rawOldName, String rawNewName )
	{
		return driversHolder.renameDriver( rawOldName, rawNewName );
	}

	public void saveTo( Settings settings )
	{
		// Overwrites any earlier DRIVERS value with the XML text of driversConfig. Until this is
		// called, the settings keep their previous drivers text.
		settings.setString( JdbcDriversSettings.DRIVERS, driversConfig.toString() );
	}

	@Override
	public void setDriverConnectionTemplateString( String rawName, String connectionTemplate )
	{
		driversHolder.setDriverConnectionTemplateString( rawName, connectionTemplate );
	}

	public int addDriversFromFile( String url )
	{
		return driversHolder.addDriversFromFile( url );
	}

	public int addDefaultInitialDrivers( DriversTypeConfig driversConf )
	{
		return driversHolder.addDefaultInitialDrivers( driversConf );
	}

	public ModelItem getModelItem()
	{
		return modelItem;
	}

	@Override
	public void moveDriver( String theName, int newPosition )
	{
		driversHolder.moveDriver( theName, newPosition );
	}

	@Override
	public TestJdbcDriver getDriverAt( int driverIndex )
	{
		return driversHolder.getDriverAt( driverIndex );
	}

	@Override
	public int getDriverCount()
	{
		return driversHolder.getDriverCount();
	}

	/**
	 * The Map methods from here on forward to the same holder as the driver methods above, so the
	 * Map view and the driver methods share one backing store.
	 */
	@Override
	public void clear()
	{
		driversHolder.clear();
	}

	@Override
	public boolean containsKey( Object key )
	{
		return driversHolder.containsKey( key );
	}

	@Override
	public boolean containsValue( Object value )
	{
		return driversHolder.containsValue( value );
	}

	@Override
	public Set<java.util.Map.Entry<String, TestJdbcDriver>> entrySet()
	{
		return driversHolder.entrySet();
	}

	@Override
	public TestJdbcDriver get( Object key )
	{
		return driversHolder.get( key );
	}

	@Override
	public boolean isEmpty()
	{
		return driversHolder.isEmpty();
	}

	@Override
	public Set<String> keySet()
	{
		return driversHolder.keySet();
	}

	@Override
	public TestJdbcDriver put( String key, TestJdbcDriver value )
	{
		return driversHolder.put( key, value );
	}

	@Override
	public void putAll( Map<? extends String, ? extends TestJdbcDriver> t )
	{
		driversHolder.putAll( t );
	}

	@Override
	public TestJdbcDriver remove( Object key )
	{
		return driversHolder.remove( key );
	}

	@Override
	public int size()
	{
		return driversHolder.size();
	}

	@Override
	public Collection<TestJdbcDriver> values()
	{
		return driversHolder.values();
	}

	@Override
	public String getDriversLabel()
	{
		return driversLabel;
	}

	public void setDriversLabel( String driversLabel )
	{
		this.driversLabel = driversLabel;
	}
}
