/*
 * Keeps an ordered set of JDBC driver entries, each wrapping one XmlBeans driver element, and
 * exposes them through TestJdbcDriverHolder and as a Map keyed by driver name. A list holds the
 * entries in the same order as the elements in the DriversTypeConfig, so index-based removal and
 * moving act on both at once. An upper-cased name index gives case-insensitive lookup. Optional
 * Properties, loaded from a file or URL, can override a driver's connection template string by
 * exact name. Adding by name, renaming, value changes, removals and moves are reported to
 * listeners, iterating over a copy of the listener set so listeners may unregister during a
 * callback.
 */
package com.eviware.soapui.impl.wsdl.support;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.DriverConfigConfig;
import com.eviware.soapui.config.DriversTypeConfig;
import com.eviware.soapui.impl.wsdl.panels.teststeps.support.TestJdbcDriverListener;
import com.eviware.soapui.impl.wsdl.support.wsdl.UrlWsdlLoader;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestJdbcDriverHolder;
import com.eviware.soapui.model.testsuite.TestJdbcDriver;
import com.eviware.soapui.support.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlString;

/**
 * XmlBeans-backed holder of JDBC drivers
 */

public class XmlBeansJdbcDriversHolder implements TestJdbcDriverHolder, Map<String, TestJdbcDriver>
{

	/**
	 * Position c in this list corresponds to driver element c in driversConfig; removeDriver,
	 * moveDriver and resetDriversConfig depend on that.
	 */
	private List<JdbcDriversStepDriver> drivers = new ArrayList<JdbcDriversStepDriver>();
	/**
	 * Keys are upper-cased names, so "mysql" and "MySQL" resolve to one entry; adding a second
	 * driver with an equal name replaces the index entry while both stay in the list.
	 */
	private Map<String, JdbcDriversStepDriver> driversByName = new HashMap<String, JdbcDriversStepDriver>();
	private DriversTypeConfig driversConfig;
	private Set<TestJdbcDriverListener> listeners = new HashSet<TestJdbcDriverListener>();
	private ModelItem modelItem;
	/**
	 * Filled by addDriversFromFile; null until a file is loaded, and set back to null once its
	 * last override is removed.
	 */
	private Properties properties;
	private String driversLabel = "Test Drivers";

	public XmlBeansJdbcDriversHolder( ModelItem modelItem, DriversTypeConfig driversConfig )
	{
		this.modelItem = modelItem;
		this.driversConfig = driversConfig;

		// Existing elements are wrapped without notifying, since no listener can be registered
		// yet.
		for( DriverConfigConfig driverConfig : driversConfig.getDriverList() )
		{
			addDriver( driverConfig, false );
		}
	}

	public void addTestJdbcDriverListener( TestJdbcDriverListener listener )
	{
		listeners.add( listener );
	}


	/**
	 * Reads and writes go straight to the wrapped XmlBeans element, so changes persist with the
	 * configuration.
	 */
	public class JdbcDriversStepDriver implements TestJdbcDriver
	{
		private DriverConfigConfig config;

		public JdbcDriversStepDriver( DriverConfigConfig config )
		{
			this.config = config;
		}

		public void setConfig( DriverConfigConfig config )
		{
			this.config = config;
		}

		@Override
		public String getName()
		{
			return config.getName();
		}

		/**
		 * Re-keys the index under the new upper-cased name; no collision check is made here,
		 * renameDriver does that.
		 */
		public void setName( String newName )
		{
			String oldName = getName();
			config.setName( newName );

			driversByName.remove( oldName.toUpperCase() );
			driversByName.put( newName.toUpperCase(), this );

			for( TestJdbcDriverListener listener : listeners.toArray(new TestJdbcDriverListener[listeners.size()] ))
			{
				listener.jdbcDriverRenamed( oldName, newName );
			}
		}

		public String getDescription()
		{
			return null;
		}

		public String getConnectionTemplateString()
		{
			// A loaded property with exactly this name wins over the configured value, so the
			// config may hold a different template than what is returned.
			if (properties != null && properties.containsKey(getName()))
			{
				return properties.getProperty(getName());
			}

			return config.getConnectionTemplateString();
		}

		public void setConnectionTemplateString( String value )
		{
			// oldValue may be the override rather than the configured value; dropping the override
			// afterwards makes the new value visible to the getter.
			String oldValue = getConnectionTemplateString();
			config.setConnectionTemplateString( value );

			if (properties != null && properties.containsKey(getName()))
			{
				properties.remove(getName());
				if (properties.isEmpty()) properties =null;
			}
			
			for( TestJdbcDriverListener listener : listeners.toArray(new TestJdbcDriverListener[listeners.size()] ))
			{
				listener.jdbcDriverValueChanged(getName(),  oldValue, value );
			}
		}

		public boolean isReadOnly()
		{
			return false;
		}

		public QName getType()
		{
			return XmlString.type.getName();
		}

		public ModelItem getModelItem()
		{
			return modelItem;
		}

		public String getDefaultValue()
		{
			return null;
		}
	}

	public void removeTestJdbcDriverListener( TestJdbcDriverListener listener )
	{
		listeners.remove( listener );
	}

	public JdbcDriversStepDriver getDriver( String driverName )
	{
		// Case-insensitive; a null name throws NullPointerException from toUpperCase.
		return driversByName.get( driverName.toUpperCase() );
	}

	public String getDriverConnectionTemplateString( String driverName )
	{
		TestJdbcDriver driver = getDriver( driverName );
		return driver == null ? null : driver.getConnectionTemplateString();
	}

	public TestJdbcDriver removeDriver( String driverName )
	{
		JdbcDriversStepDriver driver = getDriver( driverName );
		if( driver != null )
		{
			// Position is taken before anything is removed so the same index is dropped from both
			// the list and the config.
			int ix = drivers.indexOf( driver );

			driversByName.remove( driverName.toUpperCase() );
			drivers.remove( ix );
			driversConfig.removeDriver( ix );

			for( TestJdbcDriverListener listener : listeners.toArray(new TestJdbcDriverListener[listeners.size()] ))
			{
				listener.jdbcDriverRemoved( driverName );
			}

			return driver;
		}

		return null;
	}

	public void setDriverConnectionTemplateString( String driverName, String value )
	{
		JdbcDriversStepDriver driver = getDriver( driverName );
		if( driver != null )
		{
			driver.setConnectionTemplateString( value );
		}
		else
		{
			// An unknown name creates a new driver (notifying jdbcDriverAdded) before its value is
			// set.
			driver = ( JdbcDriversStepDriver )addDriver( driverName );
			driver.setConnectionTemplateString( value );
		}
	}

	public void resetDriversConfig( DriversTypeConfig driversConfig )
	{
		this.driversConfig = driversConfig;
		// Rebinds each wrapper to the element at the same position; if the new config has more
		// elements than the list, drivers.get throws IndexOutOfBoundsException.
		for( int c = 0; c < driversConfig.sizeOfDriverArray(); c++ )
		{
			JdbcDriversStepDriver drv = drivers.get( c );
			drv.setConfig( driversConfig.getDriverArray( c ) );
		}
	}

	public boolean renameDriver( String driverName, String newName )
	{
		// A case-only rename such as "db" to "DB" returns false, because getDriver("DB") finds the
		// driver itself.
		if( getDriver( newName ) != null )
		{
			return false;
		}

		JdbcDriversStepDriver driver = getDriver( driverName );
		if( driver == null )
		{
			return false;
		}
		else
		{
			driver.setName( newName );
			return true;
		}
	}

	public void saveTo( Properties props )
	{
		for( JdbcDriversStepDriver driver : drivers )
		{
			String name = driver.getName();
			String connectionTemplateString = driver.getConnectionTemplateString();
			// Properties cannot store null values, so a missing template is written as an empty
			// string; overridden values are written as returned by the getter.
			if( connectionTemplateString == null )
			{
				connectionTemplateString = "";
			}

			props.setProperty( name, connectionTemplateString );
		}
	}

	public int getDriverCount()
	{
		return drivers.size();
	}

	public TestJdbcDriver getDriverAt( int i )
	{
		return drivers.get( i );
	}

	public Map<String, TestJdbcDriver> getDrivers()
	{
		// Keys here are the drivers' actual names, not the upper-cased index keys.
		Map<String, TestJdbcDriver> map = new HashMap<String, TestJdbcDriver>();
		for( TestJdbcDriver driver : driversByName.values() )
		{
			map.put( driver.getName(), driver );
		}

		return map;
	}

	public boolean hasDriver( String driver )
	{
		return driversByName.containsKey( driver.toUpperCase() );
	}

	public int addDefaultInitialDrivers( DriversTypeConfig driversConfig )
	{
		List<DriverConfigConfig> driverConfigs = driversConfig.getDriverList();
		for( DriverConfigConfig c : driverConfigs )
		{
			// Each element is appended as a new, notified driver without checking for an existing
			// name; the count returned is the number of elements copied.
			addDriver( c.getName() ).setConnectionTemplateString( c.getConnectionTemplateString() );
		}

		return driverConfigs.size();
	}

	public int addDriversFromFile( String driversFile )
	{
		if( !StringUtils.hasContent( driversFile ) )
			return 0;

		InputStream inputStream = null;
		try
		{
			File file = new File( driversFile );
			// A local path is tried first, then an http or https URL loaded synchronously; any
			// other string yields 0.
			if( file.exists() )
			{
				inputStream = new FileInputStream( file );
			}
			else if( driversFile.toLowerCase().startsWith( "http://" )
					|| driversFile.toLowerCase().startsWith( "https://" ) )
			{
				UrlWsdlLoader loader = new UrlWsdlLoader( driversFile, getModelItem() );
				loader.setUseWorker( false );
				inputStream = loader.load();
			}

			if( inputStream == null )
				return 0;

			if( properties == null )
			{
				properties = new Properties();
			}

			// The return value counts only growth: with 3 keys loaded before and a file of 4 keys,
			// one repeated, the result is 6 - 3 = 3.
			int orgSize = properties.size();

			properties.load( inputStream );

			// Values stay in properties and are served as overrides; only missing names are added
			// as drivers.
			for( Object key : properties.keySet() )
			{
				String driverName = key.toString();
				if( !hasDriver( driverName ) )
				{
					addDriver( driverName );
				}
			}

			return properties.size() - orgSize;
		}
		catch( Exception e )
		{
			// Any failure is logged and 0 is returned.
			SoapUI.logError( e );
		}
		finally
		{
			if( inputStream != null )
			{
				try
				{
					inputStream.close();
				}
				catch( IOException e )
				{
					SoapUI.logError( e );
				}
			}
		}

		return 0;
	}

	public ModelItem getModelItem()
	{
		return modelItem;
	}

	public void moveDriver( String driverName, int newIx )
	{
		JdbcDriversStepDriver driver = getDriver( driverName );
		int oldIx = drivers.indexOf( driver );
		if( oldIx == newIx )
			return;

		if( newIx < 0 )
			newIx = 0;

		// The element cannot be moved in place, so it is removed and recreated with the saved name
		// and value; an active override is thus written into the config.
		String driverValue = driver.getConnectionTemplateString();

		driversConfig.removeDriver( oldIx );

		DriverConfigConfig newDriver = null;

		// drivers.size() is still the size before removal here: for [A,B,C] moving A to 2, A is
		// removed and inserted at 2 giving [B,C,A]; moving to 5 appends instead.
		if( newIx < drivers.size() )
		{
			drivers.add( newIx, drivers.remove( oldIx ) );
			newDriver = driversConfig.insertNewDriver( newIx );
		}
		else
		{
			drivers.add( drivers.remove( oldIx ) );
			newDriver = driversConfig.addNewDriver();
		}

		newDriver.setName( driverName );
		newDriver.setConnectionTemplateString( driverValue );

		// The moved wrapper still points at the removed element, so every wrapper is rebound to
		// the element at its position.
		resetDriversConfig( driversConfig );

		// The index reported to listeners is capped at the list size.
		if( newIx > drivers.size() )
			newIx = drivers.size();

		for( TestJdbcDriverListener listener : listeners.toArray(new TestJdbcDriverListener[listeners.size()] ))
		{
			listener.jdbcDriverMoved( driverName, oldIx, newIx );
		}
	}

	public void clear()
	{
		// Removing from the front one at a time keeps the config in step and notifies for each
		// driver.
		while( size() > 0 )
		{
			removeDriver( getDriverAt( 0 ).getName() );
		}
	}

	public boolean containsKey( Object key )
	{
		return hasDriver( ( String )key );
	}

	public boolean containsValue( Object value )
	{
		return driversByName.containsValue( value );
	}

	public boolean isEmpty()
	{
		return driversByName.isEmpty();
	}

	public Set<String> keySet()
	{
		// A copy in hash order; changing it does not affect the holder.
		return new HashSet<String>( Arrays.asList( getDriverNames() ) );
	}

	public TestJdbcDriver put( String key, TestJdbcDriver value )
	{
		// Always appends a new driver under key, copying only the value's template; an existing
		// driver with that name is not replaced in the list.
		TestJdbcDriver driver = addDriver( key );
		driver.setConnectionTemplateString( value.getConnectionTemplateString() );
		return driver;
	}

	public int size()
	{
		return driversByName.size();
	}

	public String getDriversLabel()
	{
		return driversLabel;
	}

	public void setDriversLabel( String driversLabel )
	{
		this.driversLabel = driversLabel;
	}

	/**
	 * Read-only entry for entrySet snapshots; setValue throws UnsupportedOperationException.
	 */
	private static class HashMapEntry<K, V> implements Map.Entry<K, V>
	{
		private K key;
		private V value;

		public HashMapEntry( K key, V value )
		{
			this.key = key;
			this.value = value;
		}

		public K getKey()
		{
			return key;
		}

		public V getValue()
		{
			return value;
		}

		public V setValue( V value )
		{
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * notify is false only on the constructor path, where existing config elements are wrapped.
	 */
	protected JdbcDriversStepDriver addDriver( DriverConfigConfig driverConfig, boolean notify )
	{
		JdbcDriversStepDriver driver = new JdbcDriversStepDriver( driverConfig );
		drivers.add( driver );
		driversByName.put( driver.getName().toUpperCase(), driver );

		if( notify )
		{
			String driverName = driver.getName();
			for( TestJdbcDriverListener listener : listeners.toArray(new TestJdbcDriverListener[listeners.size()] ))
			{
				listener.jdbcDriverAdded( driverName );
			}
		}

		return driver;
	}

	public TestJdbcDriver addDriver( String driverName )
	{
		// The element is appended to the config before the wrapper is appended to the list,
		// keeping both positions equal.
		DriverConfigConfig driverConfig = driversConfig.addNewDriver();
		driverConfig.setName( driverName );

		return addDriver( driverConfig, true );
	}

	public String[] getDriverNames()
	{
		String[] result = new String[drivers.size()];
		for( int c = 0; c < drivers.size(); c++ )
		{
			result[c] = drivers.get( c ).getName();
		}
		return result;
	}

	public Set<Map.Entry<String, TestJdbcDriver>> entrySet()
	{
		// A snapshot keyed by actual names; changing the set does not affect the holder.
		HashSet<Entry<String, TestJdbcDriver>> result = new HashSet<Entry<String, TestJdbcDriver>>();
		for( TestJdbcDriver driver : driversByName.values() )
		{
			result.add( new HashMapEntry<String, TestJdbcDriver>( driver.getName(), driver ) );
		}

		return result;
	}

	public TestJdbcDriver get( Object key )
	{
		return getDriver( ( String )key );
	}

	public void putAll( Map<? extends String, ? extends TestJdbcDriver> t )
	{
		// Map keys are ignored; each value's own name is used for the new driver.
		for( TestJdbcDriver driver : t.values() )
		{
			addDriver( driver.getName() ).setConnectionTemplateString( driver.getConnectionTemplateString() );
		}
	}

	public TestJdbcDriver remove( Object key )
	{
		return removeDriver( ( String )key );
	}

	public Collection<TestJdbcDriver> values()
	{
		ArrayList<TestJdbcDriver> list = new ArrayList<TestJdbcDriver>();
		// A copy in hash order, not list order.
		list.addAll( driversByName.values() );

		return list;
	}
}
