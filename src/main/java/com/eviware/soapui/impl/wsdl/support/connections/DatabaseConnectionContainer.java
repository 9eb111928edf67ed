/*
 * Declares what a model item that owns database connections must offer: adding connections by name
 * or from XML configuration, finding them by index or name, removing, configuring and testing
 * them, and importing another container's setup. Listeners are attached and detached through the
 * paired listener methods.
 */
package com.eviware.soapui.impl.wsdl.support.connections;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContainer;

import org.apache.xmlbeans.XmlObject;

import java.util.List;

/**
 * Holds named database connections and notifies DBConnectionContainerListener instances on add,
 * remove and update.
 */
public interface DatabaseConnectionContainer extends PropertyExpansionContainer
{

	ModelItem getModelItem();

	void addDataConnectionContainerListener( DBConnectionContainerListener listener );

	void removeDataConnectionContainerListener( DBConnectionContainerListener listener );

	List<DatabaseConnection> getDatabaseConnectionList();

	DatabaseConnection addDatabaseConnection( String name );

	/**
	 * Builds the connection from an XML configuration object instead of a bare name.
	 */
	DatabaseConnection addDatabaseConnection( XmlObject config );

	int getDatabaseConnectionCount();

	DatabaseConnection getDatabaseConnectionAt( int index );

	void removeDatabaseConnectionAt( int index );

	void removeDatabaseConnectionByName( String name );

	void configureDatabaseConnectionAt( int index );

	/**
	 * Unlike the index variant, this returns a boolean, so callers learn the outcome.
	 */
	boolean configureDatabaseConnection( DatabaseConnection connection );

	void testDatabaseConnectionAt( ModelItem modelItem, int index );

	void testDatabaseConnection( ModelItem modelItem, DatabaseConnection connection );

	/**
	 * Tests raw values directly, without needing a stored connection.
	 */
	void testDatabaseConnection( ModelItem modelItem, String driver, String connectionString, String password );

	DatabaseConnection getDatabaseConnectionByName( String name );

	/**
	 * Takes an Environment, so the names returned may vary with the environment passed.
	 */
	String[] getDatabaseConnectionsNames( Environment environment );

	/**
	 * The source of the import is another container of the same type.
	 */
	void importConfig( DatabaseConnectionContainer dataSourceContainer );
}
