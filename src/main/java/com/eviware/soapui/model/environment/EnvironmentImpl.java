/*
 * Holds one environment of a project: its SOAP and REST service entries, its properties and its
 * own database connection container, all backed by an EnvironmentConfig. The constructor builds
 * service and property wrappers from the config. It adds a listener to each project interface with
 * a matching name, so renaming the interface renames the service entry. It also subscribes to the
 * project's database connection container, so connections added there are copied into this
 * environment's container. Mutators keep the in-memory lists and the config in step. release
 * undoes the listener registrations, and equality and hashing go by the config name.
 */
package com.eviware.soapui.model.environment;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.config.EnvironmentConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.endpoint.DefaultEndpointStrategy;
import com.eviware.soapui.impl.wsdl.support.connections.DBConnectionContainerListener;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultJmsServerContainer;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.AbstractPropertyChangeNotifier;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.CheckForNull;

import org.apache.log4j.Logger;

public class EnvironmentImpl extends AbstractPropertyChangeNotifier implements Environment
{
	private static final Logger logger = Logger.getLogger( EnvironmentImpl.class );
	/**
	 * A single listener instance is added to every tracked interface, so that the same object can
	 * be removed again in unregisterServiceNameListener.
	 */
	private final ServiceNameChangeListener serviceNameChangeListener = new ServiceNameChangeListener();

	/**
	 * Can be replaced through setProject; populateService leaves the service untouched when this
	 * is null.
	 */
	@CheckForNull
	private Project project;

	private EnvironmentConfig config;
	/**
	 * Services are split by type; a config entry whose type is neither SOAP nor REST gets no
	 * wrapper in either list, but its name listener is still registered.
	 */
	private List<ServiceImpl> soapServices = new ArrayList<>();
	private List<ServiceImpl> restServices = new ArrayList<>();
	private List<PropertyImpl> properties = new ArrayList<>();
	private Set<EnvironmentListener> environmentListeners = new HashSet<>();
	/**
	 * The project's container as passed to the constructor, kept so that release can detach the
	 * listener from the same object.
	 */
	private DefaultDatabaseConnectionContainer projectDatabaseConnectionContainer;
	/**
	 * This environment's own container, built over the database connection container element of
	 * the config.
	 */
	private DefaultDatabaseConnectionContainer databaseConnectionContainer;
	private InternalEnvDBConnContainerListener databaseConnectionContainerListener;
	private DefaultJmsServerContainer jmsServerContainer;

	public EnvironmentImpl( EnvironmentConfig config, Project project, DatabaseConnectionContainer dbContainer )
	{
		this.config = config;
		this.project = project;
		// The cast requires the passed container to be a DefaultDatabaseConnectionContainer; any
		// other implementation throws a ClassCastException here.
		projectDatabaseConnectionContainer = (DefaultDatabaseConnectionContainer) dbContainer;

		List<ServiceConfig> serviceList = config.getServiceList();
		for( ServiceConfig serviceConfig : serviceList )
		{
			if( serviceConfig.getType().equals( ServiceConfig.Type.SOAP ) )
			{
				soapServices.add( this.buildService( serviceConfig ) );
			}
			else if( serviceConfig.getType().equals( ServiceConfig.Type.REST ) )
			{
				restServices.add( this.buildService( serviceConfig ) );
			}

			registerServiceNameListener( serviceConfig.getName() );
		}

		for( PropertyConfig propertyConfig : config.getPropertyList() )
		{
			properties.add( buildProperty( propertyConfig ) );
		}

		// Creates the container element if the config lacks one, so the container built below
		// always has a config element to wrap.
		if( !config.isSetDatabaseConnectionContainer() )
		{
			config.addNewDatabaseConnectionContainer();
		}
		databaseConnectionContainer = new DefaultDatabaseConnectionContainer( this.getProject(),
				config.getDatabaseConnectionContainer() );
		databaseConnectionContainerListener = new InternalEnvDBConnContainerListener();
		// Registered on the parameter; release removes it from the same object through
		// projectDatabaseConnectionContainer.
		dbContainer.addDataConnectionContainerListener( databaseConnectionContainerListener );

		// Every EnvironmentListener known to the global listener registry at construction time is
		// attached; listeners registered later are not picked up by this instance.
		for( EnvironmentListener environmentListener : SoapUI.getListenerRegistry().getListeners( EnvironmentListener.class ) )
		{
			this.addEnvironmentListener( environmentListener );
		}
	}

	/**
	 * Looks up the project interface with the same name as the service; a missing interface is
	 * only logged, and that service then does not follow renames.
	 */
	private void registerServiceNameListener( final String serviceName )
	{
		final Interface serviceInterface = project.getInterfaceByName( serviceName );
		if( serviceInterface == null )
		{
			logger.warn( "No service found for name '" + serviceName + "' in project " + project );
			return;
		}
		serviceInterface.addPropertyChangeListener( ModelItem.NAME_PROPERTY, serviceNameChangeListener );
	}

	private void unregisterServiceNameListener( final String serviceName )
	{
		final Interface serviceInterface = project.getInterfaceByName( serviceName );
		if( serviceInterface != null )
		{
			serviceInterface.removePropertyChangeListener( ModelItem.NAME_PROPERTY, serviceNameChangeListener );
		}
	}

	public DefaultDatabaseConnectionContainer getDatabaseConnectionContainer()
	{
		return databaseConnectionContainer;
	}

	/**
	 * Created lazily on first call and reused afterwards; it is neither read from nor written to
	 * the config.
	 */
	public DefaultJmsServerContainer getJmsServerContainer()
	{
		if( jmsServerContainer == null )
			jmsServerContainer = new DefaultJmsServerContainer();
		return jmsServerContainer;
	}

	/**
	 * Matches the two types that the constructor and addNewService place into the service lists.
	 */
	public static boolean isTypeSupported( ServiceConfig.Type.Enum type )
	{
		return ServiceConfig.Type.SOAP.equals( type ) || ServiceConfig.Type.REST.equals( type );
	}

	/**
	 * The wrapper shares the passed config element, so changes made through it land in this
	 * environment's config.
	 */
	public ServiceImpl buildService( ServiceConfig config )
	{
		return new ServiceImpl( config, this, null );
	}

	public void setProject( Project project )
	{
		this.project = project;
	}

	@Override
	public Project getProject()
	{
		return project;
	}

	public void addEnvironmentListener( EnvironmentListener listener )
	{
		environmentListeners.add( listener );
	}

	/**
	 * Two environments are equal when their config names are equal, whatever their services or
	 * properties. setName changes the hash code, so an instance renamed while it is a key in a
	 * hash-based collection can no longer be found there.
	 */
	@Override
	public final boolean equals( Object o )
	{
		if( o instanceof EnvironmentImpl )
		{
			EnvironmentImpl environment = ( EnvironmentImpl )o;
			return getName().equals( environment.getName() );
		}
		return false;
	}

	@Override
	public final int hashCode()
	{
		return getName().hashCode();
	}

	/**
	 * Detaches the name listener for each service name in the config, then releases every service
	 * and property wrapper. It clears the environment listeners and detaches from the project
	 * database container, but leaves the service and property lists filled.
	 */
	@Override
	public void release()
	{
		for( ServiceConfig serviceConfig : config.getServiceList() )
		{
			unregisterServiceNameListener( serviceConfig.getName() );
		}
		for( Service service : soapServices )
		{
			service.release();
		}
		for( Service service : restServices )
		{
			service.release();
		}
		for( Property property : properties )
		{
			property.release();
		}
		if( environmentListeners != null )
		{
			environmentListeners.clear();
		}
		if( projectDatabaseConnectionContainer != null )
		{
			projectDatabaseConnectionContainer.removeDataConnectionContainerListener( databaseConnectionContainerListener );
		}
	}

	/**
	 * Only swaps the backing config; the service and property wrappers built earlier keep the
	 * config elements they were given.
	 */
	public void resetConfigOnMove( EnvironmentConfig config )
	{
		this.config = config;
	}

	public int getSoapServiceCount()
	{
		return soapServices.size();
	}

	public int getRestServiceCount()
	{
		return restServices.size();
	}

	public int getPropertiesCount()
	{
		return properties.size();
	}

	public Service getSoapServiceAt( int i )
	{
		return soapServices.get( i );
	}

	public Service getRestServiceAt( int i )
	{
		return restServices.get( i );
	}

	public Property getPropertyAt( int i )
	{
		return properties.get( i );
	}

	/**
	 * Linear search returning the first SOAP service whose name equals serviceName, or null if
	 * none matches; entries with a null name are skipped, so a null serviceName matches nothing.
	 */
	public Service getSoapServiceByName( String serviceName )
	{
		for( int i = 0; i < soapServices.size(); i++ )
		{
			Service service = soapServices.get( i );
			if( service.getName() != null && service.getName().equals( serviceName ) )
			{
				return service;
			}
		}
		return null;
	}

	public Service getRestServiceByName( String serviceName )
	{
		for( int i = 0; i < restServices.size(); i++ )
		{
			Service service = restServices.get( i );
			if( service.getName() != null && service.getName().equals( serviceName ) )
			{
				return service;
			}
		}
		return null;
	}

	public Property getPropertyByName( String name )
	{
		for( int i = 0; i < properties.size(); i++ )
		{
			Property property = properties.get( i );
			if( property.getName() != null && property.getName().equals( name ) )
			{
				return property;
			}
		}
		return null;
	}

	/**
	 * Returns null without touching the config when serviceType is null. Otherwise a service
	 * element is appended to the config, then wrapped, typed and named, and the service is listed
	 * under SOAP or REST; any other type is kept in the config only. The name listener is
	 * registered for the interface of the same name.
	 */
	@Override
	public ServiceImpl addNewService( String serviceInterface, ServiceConfig.Type.Enum serviceType )
	{
		ServiceImpl service = null;
		if( serviceType != null )
		{
			service = buildService( config.addNewService() );
			service.setType( serviceType );
			service.setEnvironment( this );
			service.setName( serviceInterface );
			if( serviceType.equals( ServiceConfig.Type.SOAP ) )
			{
				soapServices.add( service );
			}
			else if( serviceType.equals( ServiceConfig.Type.REST ) )
			{
				restServices.add( service );
			}
			registerServiceNameListener( serviceInterface );
		}
		return service;
	}

	/**
	 * When a project is set, adds a new endpoint element to the service config and sets it as the
	 * service's endpoint. URL, domain, WSS settings and credentials are copied from the project's
	 * defaults for the interface's first endpoint. The copy happens only when defaultValues is
	 * true and the interface has at least one endpoint; otherwise the endpoint stays empty. The
	 * project's endpoint strategy must be a DefaultEndpointStrategy.
	 */
	public Service populateService( ServiceImpl servItem, boolean defaultValues )
	{
		EndpointImpl endpointImpl;
		if( project != null )
		{
			DefaultEndpointStrategy endpointStrategy = ( DefaultEndpointStrategy )project.getEndpointStrategy();
			String[] el = project.getInterfaceByName( servItem.getName() ).getEndpoints();
			endpointImpl = new EndpointImpl( servItem.getConfig().addNewEndpoint(), servItem );
			if( el != null && el.length > 0 )
			{
				DefaultEndpointStrategy.EndpointDefaults ds = endpointStrategy.getEndpointDefaults( el[0] );
				if( defaultValues )
				{
					endpointImpl.getConfig().setStringValue( el[0] );
					endpointImpl.getConfig().setDomain( ds.getDomain() );
					endpointImpl.getConfig().setIncomingWss( ds.getIncomingWss() );
					endpointImpl.getConfig().setOutgoingWss( ds.getOutgoingWss() );
					endpointImpl.getConfig().setPassword( ds.getPassword() );
					endpointImpl.getConfig().setUsername( ds.getUsername() );
					endpointImpl.getConfig().setWssTimeToLive( ds.getWssTimeToLive() );
					endpointImpl.getConfig().setWssType( ds.getWssType() );
				}
			}
			servItem.setEndpoint( endpointImpl );
		}
		return servItem;
	}

	/**
	 * A null name or value is refused with a null return; otherwise the property is appended both
	 * to the config and to the end of the list.
	 */
	@Override
	public PropertyImpl addNewProperty( String name, String value )
	{
		PropertyImpl property = null;
		if( name != null && value != null )
		{
			property = buildProperty( config.addNewProperty() );
			property.setName( name );
			property.setValue( value );
			property.setEnvironment( this );
			properties.add( property );
		}
		return property;
	}

	/**
	 * Like the two-argument version, but the wrapper is inserted at index in the list while its
	 * config element is still appended at the end of the config, so list order and config order
	 * can differ.
	 */
	public PropertyImpl addNewProperty( String name, String value, int index )
	{
		PropertyImpl property = null;
		if( name != null && value != null )
		{
			property = buildProperty( config.addNewProperty() );
			property.setName( name );
			property.setValue( value );
			property.setEnvironment( this );
			properties.add( index, property );
		}
		return property;
	}

	/**
	 * Removes the wrapper from its type list, stops following renames of the matching interface
	 * and releases the wrapper. It then deletes the config element found by looking up the
	 * service's own config object, so the service must be a ServiceImpl.
	 */
	public void removeService( Service service )
	{
		if( service.getType().equals( ServiceConfig.Type.SOAP ) )
		{
			int index = soapServices.indexOf( service );
			soapServices.remove( index );
		}
		else if( service.getType().equals( ServiceConfig.Type.REST ) )
		{
			int index = restServices.indexOf( service );
			restServices.remove( index );
		}
		unregisterServiceNameListener( service.getName() );
		service.release();
		List<ServiceConfig> serviceList = config.getServiceList();
		int index = serviceList.indexOf( ( ( ServiceImpl )service ).getConfig() );
		config.removeService( index );
	}

	/**
	 * Removes the property from the list and its config element from the config; the config
	 * element is located through the PropertyImpl's own config object.
	 */
	public void removeProperty( Property property )
	{
		int index = properties.indexOf( property );
		properties.remove( index );
		property.release();
		List<PropertyConfig> propertyList = config.getPropertyList();
		index = propertyList.indexOf( ( ( PropertyImpl )property ).getConfig() );
		config.removeProperty( index );
	}

	/**
	 * Renames the first property named oldProp; an unknown name is ignored.
	 */
	public void changePropertyName( String oldProp, String newProp )
	{
		PropertyImpl property = ( PropertyImpl )getPropertyByName( oldProp );
		if( property != null )
		{
			property.setName( newProp );
		}
	}

	public void removeSoapServiceByName( String serviceName )
	{
		removeService( getSoapServiceByName( serviceName ) );
	}

	public void removeRestServiceByName( String serviceName )
	{
		removeService( getRestServiceByName( serviceName ) );
	}

	public void removePropertyByName( String propertyName )
	{
		removeProperty( getPropertyByName( propertyName ) );
	}

	@Override
	public String getName()
	{
		return config.getName();
	}

	@Override
	public void setName( String name )
	{
		config.setName( name );
	}

	public PropertyImpl buildProperty( PropertyConfig config )
	{
		return new PropertyImpl( config, this, null );
	}

	/**
	 * Moves the property by removing it and re-adding it at the new position, which creates a
	 * fresh wrapper and config element carrying the old value. Example: for [a, b, c],
	 * moveProperty("c", 0) removes c, then inserts a new c at 0, giving [c, a, b]. A negative
	 * index is clamped to 0 only after the comparison with currentIndex. So index -1 for a
	 * property already at 0 still goes through the remove and re-add.
	 */
	public void moveProperty( String propertyName, int index )
	{
		Property property = getPropertyByName( propertyName );
		int currentIndex = properties.indexOf( property );
		if( currentIndex == index )
		{
			return;
		}
		if( index < 0 )
		{
			index = 0;
		}
		String val = property.getValue();
		removeProperty( property );
		addNewProperty( propertyName, val, index );
	}

	/**
	 * Creates a new Environment in the project with copies of this environment's services, endpoints, properties and
	 * database connections
	 *
	 * @param environmentName name of the new environment
	 * @return The Cloned Environment
	 */
	public EnvironmentImpl clone( String environmentName )
	{
		Service soapService;
		Service restService;
		// The project must be a WsdlProjectPro; the new environment is created through it, so it
		// belongs to the project before any content is copied.
		EnvironmentImpl clonedEnv = ( ( WsdlProjectPro )getProject() ).addNewEnvironment( environmentName );
		for( int i = 0; i < getSoapServiceCount(); i++ )
		{
			soapService = getSoapServiceAt( i );
			// Each copied service keeps the original name and type and then gets an endpoint
			// copied field by field from the original.
			ServiceImpl clonedSoapServiceImpl = clonedEnv.addNewService( soapService.getName(), ServiceConfig.Type.SOAP );
			copyEndpoint( soapService, clonedSoapServiceImpl );
		}
		for( int i = 0; i < getRestServiceCount(); i++ )
		{
			restService = getRestServiceAt( i );
			ServiceImpl clonedRestServiceImpl = clonedEnv.addNewService( restService.getName(), ServiceConfig.Type.REST );
			copyEndpoint( restService, clonedRestServiceImpl );
		}

		Property propertyClone;
		EnvironmentImpl clonedEnvImpl = clonedEnv;
		for( int i = 0; i < getPropertiesCount(); i++ )
		{
			propertyClone = getPropertyAt( i );
			// Properties are appended in source order, so the clone's property indexes match this
			// environment's.
			clonedEnvImpl.addNewProperty( propertyClone.getName(), propertyClone.getValue() );
		}

		List<DatabaseConnection> connectionList = getDatabaseConnectionContainer().getDatabaseConnectionList();
		DefaultDatabaseConnectionContainer clonedDBConnContainerImpl = clonedEnv.getDatabaseConnectionContainer();
		if( !connectionList.isEmpty() )
		{
			for( DatabaseConnection dbConn : connectionList )
			{
				// A copy of each connection config, not the config itself, is added to the clone's
				// container.
				clonedDBConnContainerImpl.addDatabaseConnection( dbConn.getConfig().copy() );
			}
		}

		return clonedEnv;
	}

	/**
	 * Builds a new endpoint element on the cloned service and copies URL, domain, WSS settings and
	 * credentials into it. The original service must have an endpoint that is an EndpointImpl.
	 */
	private static void copyEndpoint( Service originalService, ServiceImpl clonedService )
	{
		EndpointImpl endpointImpl = new EndpointImpl( clonedService.getConfig().addNewEndpoint(), clonedService );
		EndpointImpl originalEndpoint = ( EndpointImpl )originalService.getEndpoint();
		endpointImpl.getConfig().setStringValue( originalEndpoint.getConfig().getStringValue() );
		endpointImpl.getConfig().setDomain( originalEndpoint.getConfig().getDomain() );
		endpointImpl.getConfig().setIncomingWss( originalEndpoint.getConfig().getIncomingWss() );
		endpointImpl.getConfig().setOutgoingWss( originalEndpoint.getConfig().getOutgoingWss() );
		endpointImpl.getConfig().setPassword( originalEndpoint.getConfig().getPassword() );
		endpointImpl.getConfig().setUsername( originalEndpoint.getConfig().getUsername() );
		endpointImpl.getConfig().setWssTimeToLive( originalEndpoint.getConfig().getWssTimeToLive() );
		endpointImpl.getConfig().setWssType( originalEndpoint.getConfig().getWssType() );
		clonedService.setEndpoint( endpointImpl );
	}

	/**
	 * Reacts to a NAME_PROPERTY change on a project interface. It looks for a SOAP service with
	 * the old name first, then for a REST one, and renames the first match to the new name; if
	 * neither list holds it, only a warning is logged.
	 */
	private class ServiceNameChangeListener implements PropertyChangeListener
	{
		@Override
		public void propertyChange( PropertyChangeEvent propertyChangeEvent )
		{
			final String oldServiceName = ( String )propertyChangeEvent.getOldValue();
			final String newServiceName = ( String )propertyChangeEvent.getNewValue();

			final String serviceName = oldServiceName;
			ServiceImpl service = ( ServiceImpl )EnvironmentImpl.this.getSoapServiceByName( serviceName );
			if( service == null )
			{
				service = ( ServiceImpl )EnvironmentImpl.this.getRestServiceByName( serviceName );
			}
			if( service != null )
			{
				service.setName( newServiceName );
			}
			else
			{
				logger.warn( "Service not found - could not rename service from '" + serviceName + "' to '"
						+ newServiceName + "'!" );
			}
		}
	}

	/**
	 * Mirrors the project container into this environment's container: added connections are
	 * copied in, and removals are matched by connection name.
	 */
	private class InternalEnvDBConnContainerListener implements DBConnectionContainerListener
	{
		private EnvironmentImpl environment;

		private InternalEnvDBConnContainerListener()
		{
			environment = EnvironmentImpl.this;
		}

		@Override
		public void databaseConnectionAdded( DatabaseConnection databaseConnection )
		{
			environment.getDatabaseConnectionContainer().addDatabaseConnection( databaseConnection.getConfig().copy() );
		}

		@Override
		public void databaseConnectionRemoved( DatabaseConnection databaseConnection )
		{
			environment.getDatabaseConnectionContainer().removeDatabaseConnectionByName( databaseConnection.getName() );
		}

		@Override
		public void databaseConnectionUpdated( DatabaseConnection databaseConnection )
		{
			// Acts only for a project connection that is not yet configured. The last connection
			// in this environment's container is overwritten with a copy of the updated config.
			// The code treats that connection as the one most recently copied in by
			// databaseConnectionAdded.
			if( databaseConnection.isProjectConnAndNotYetConfigured() )
			{
				DatabaseConnection dbConn = environment.databaseConnectionContainer.getDatabaseConnectionAt( environment.databaseConnectionContainer
						.getDatabaseConnectionCount() - 1 );
				dbConn.getConfig().set( databaseConnection.getConfig().copy() );
			}
		}
	}
}
