/*
 * Writes rows of test-step properties to a database through a JDBC prepared statement or
 * stored-procedure call, and supplies the Swing panel that configures it. At run time prepare
 * resolves the selected connection, opens it, expands property expressions in the SQL and prepares
 * the statement. save then binds each step property value as a string parameter, in property
 * order, and executes it once per row, and finish closes everything. The panel keeps
 * connectionName, queryText and storedProcedure in step with a connection combo, an SQL editor and
 * a checkbox. Project and container listeners rebuild the combo when the environment switches or
 * the connection in use is removed, and the updating flag silences the combo's item listener while
 * that happens.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasink;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.connections.DBConnectionContainerListener;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlDataSinkTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DBConnectionAndQueryWizard;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.jdbc.JdbcUtils;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.Document;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class JDBCConnectionDataSink extends AbstractDataSink
{
	/**
	 * Passed to the superclass constructor as this sink's type name.
	 */
	public static final String TYPE = "Data Connection";
	/**
	 * Built lazily by getComponent, so it stays null until the panel is first requested.
	 */
	private JPanel mainPanel;
	private String queryText;
	/**
	 * Non-null only once getComponent has run; setQuery uses this to decide between writing to the
	 * editor and writing the field directly.
	 */
	SimpleForm form;
	/**
	 * Open only between prepare and finish; save relies on both this and the statement having been
	 * set by prepare.
	 */
	private Connection connection;
	private RSyntaxTextArea queryEditor;
	private PreparedStatement statement;
	/**
	 * Chooses prepareCall over prepareStatement in prepare, and is persisted under the key
	 * "stored-procedure".
	 */
	private boolean storedProcedure;
	private JButton wizardButton;
	JButton testConnectionButton;
	DatabaseConnection databaseConnection;
	protected DBConnectionAndQueryWizard dbConnAndQueryWizard;
	JComboBox connectionCombo;
	/**
	 * The combo's current entry, possibly environment-qualified, or one of the placeholder entries
	 * "<None>" and "<Create New>"; removeEnvironmentFromDatabaseName strips it before each
	 * container lookup.
	 */
	String connectionName;
	DefaultDatabaseConnectionContainer connectionContainer;
	private JCheckBox storedProcedureCheckBox;
	/**
	 * True once a real connection is selected or created; together with environment mode it
	 * decides whether the Configure button is enabled.
	 */
	boolean hasConnection;
	JButton configureButton;
	/**
	 * Starts true; while true, picking a real connection in the combo offers to run the query
	 * wizard.
	 */
	protected boolean initialized = true;
	/**
	 * Set by refreshConnections while it rebuilds the combo, so the item listener ignores the
	 * selection events that removeAllItems and addItem fire and does not overwrite connectionName
	 * or prompt the user.
	 */
	boolean updating;
	private ProjectListener projectListener;
	/**
	 * Used by refreshConnections to build the environment-qualified name it re-selects.
	 */
	private String activeEnvironmentName;
	private InternalDBConnectionContainerListener containerListener;

	public JDBCConnectionDataSink()
	{
		super( JDBCConnectionDataSink.TYPE, "Processes properties with a JDBC statement" );
	}

	@Override
	public void finish( TestCaseRunner runner, TestCaseRunContext context )
	{
		// Nothing was opened if prepare never got a connection, so the whole close sequence is
		// skipped.
		if( connection != null )
		{
			try
			{
				if( statement != null )
				{
					statement.close();
				}
			}
			catch( SQLException e )
			{
				SQLException sqlError = e;
				SoapUI.logError( sqlError );
			}

			// Closing the connection sits in its own try block, so a failure closing the statement
			// still lets the connection close; both errors are logged and not thrown.
			try
			{
				connection.close();
			}
			catch( SQLException e )
			{
				SQLException sqlError = e;
				SoapUI.logError( sqlError );
			}

			// Clearing both fields makes a second finish a no-op and ensures the next prepare
			// starts fresh.
			statement = null;
			connection = null;
		}

		super.finish( runner, context );
	}

	@Override
	public JComponent getComponent()
	{
		if( mainPanel == null )
		{
			mainPanel = new JPanel( new BorderLayout() );
			JScrollPane scrollPane;
			form = new SimpleForm();
			form.addSpace( 5 );
			form.setDefaultTextFieldColumns( 50 );
			connectionContainer = getConnectionContainer();
			containerListener = new InternalDBConnectionContainerListener();
			connectionContainer.addDataConnectionContainerListener( containerListener );
			// The project is cast to WsdlProjectPro, whose active environment picks both the list
			// of names and the container.
			WsdlProjectPro modelItemProject = ( WsdlProjectPro )ModelSupport.getModelItemProject( getDataSinkStep() );
			activeEnvironmentName = modelItemProject.getActiveEnvironmentName();
			String[] databaseConnectionsNames = connectionContainer.getDatabaseConnectionsNames( modelItemProject
					.getActiveEnvironment() );
			connectionCombo = form.appendComboBox( "Connection", databaseConnectionsNames, "DB Connection to use" );
			// When the environment switches, the combo is rebuilt for the new environment.
			// Configure is enabled if the environment has no project, or if a real connection is
			// chosen outside environment mode, and disabled otherwise. configureButton is assigned
			// below, before any switch can fire.
			projectListener = new ProjectListenerAdapter()
			{

				public void environmentSwitched( Environment environment )
				{
					JDBCConnectionDataSink.refreshConnections( JDBCConnectionDataSink.this );

					if( environment.getProject() == null )
					{
						configureButton.setEnabled( true );
					}
					else if( !"<None>".equals( connectionName ) && !( ( WsdlProjectPro )environment.getProject() ).isEnvironmentMode() )
					{
						configureButton.setEnabled( true );
					}
					else
					{
						configureButton.setEnabled( false );
					}
				}
			};
			modelItemProject.addProjectListener( projectListener );
			// A saved name selects its combo entry and resolves the DatabaseConnection with the
			// environment part stripped; with no saved name the combo shows "<None>", and that
			// value is read back so connectionName matches the combo.
			if( !StringUtils.isNullOrEmpty( connectionName ) )
			{
				connectionCombo.setSelectedItem( connectionName );
				databaseConnection = connectionContainer.getDatabaseConnectionByName( DefaultDatabaseConnectionContainer
						.removeEnvironmentFromDatabaseName( connectionName ) );
			}
			else
			{
				connectionCombo.setSelectedItem( "<None>" );
				connectionName = form.getComponentValue( "Connection" );
			}

			configureButton = new JButton();
			configureButton.setAction( new ConfigureDataConnectionAction() );
			configureButton.setVisible( true );
			// Configure stays disabled without a real connection or in environment mode.
			if( "<None>".equals( connectionName ) || modelItemProject.isEnvironmentMode() )
			{
				configureButton.setEnabled( false );
			}
			else
			{
				configureButton.setEnabled( true );
			}

			form.addLeftComponent( configureButton );
			form.appendSeparator();
			connectionCombo.addPopupMenuListener( new PopupMenuListener()
			{
				@Override
				public void popupMenuCanceled( PopupMenuEvent event )
				{
				}

				@Override
				public void popupMenuWillBecomeInvisible( PopupMenuEvent event )
				{
				}

				@Override
				public void popupMenuWillBecomeVisible( PopupMenuEvent event )
				{
					// The list is re-read each time the popup opens, so connections added
					// elsewhere appear.
					JDBCConnectionDataSink.refreshConnections( JDBCConnectionDataSink.this );
				}
			} );
			connectionCombo.addItemListener( new ItemListener()
			{
				@Override
				public void itemStateChanged( ItemEvent event )
				{
					// Each selection change also fires a DESELECTED event for the old entry, so
					// only the SELECTED one is handled; programmatic rebuilds are skipped through
					// updating.
					if( updating || event.getStateChange() == ItemEvent.DESELECTED )
					{
						return;
					}
					connectionName = form.getComponentValue( "Connection" );

					if( "<Create New>".equals( connectionName ) )
					{
						// Creation is deferred until the combo event has finished;
						// createConnection then selects the new name, which re-enters this
						// listener as an ordinary selection.
						SwingUtilities.invokeLater( new Runnable()
						{
							@Override
							public void run()
							{
								JDBCConnectionDataSink.createConnection( JDBCConnectionDataSink.this );
							}
						} );
					}
					else if( !"<None>".equals( connectionName ) )
					{
						// A real connection is resolved at once and, when initialized, the user is
						// asked afterwards on the event queue whether to build a query with the
						// wizard.
						databaseConnection = connectionContainer
								.getDatabaseConnectionByName( DefaultDatabaseConnectionContainer
										.removeEnvironmentFromDatabaseName( connectionName ) );
						hasConnection = true;
						if( initialized )
						{
							SwingUtilities.invokeLater( new Runnable()
							{
								@Override
								public void run()
								{
									JDBCConnectionDataSink.confirmNewConnectionQuery( JDBCConnectionDataSink.this );
								}
							} );
						}
					}
					else
					{
						hasConnection = false;
					}
					if( enableTestConnection() )
					{
						testConnectionButton.setEnabled( true );
					}
					else
					{
						testConnectionButton.setEnabled( false );
					}
					// Configure is enabled only for a real connection outside environment mode,
					// the same rule used when the panel is built.
					configureButton.setEnabled( hasConnection
							&& !( ( WsdlProjectPro )ModelSupport.getModelItemProject( getDataSinkStep() ) )
									.isEnvironmentMode() );
					// Persists the new connectionName immediately.
					saveConfig();
				}
			} );
			testConnectionButton = form.appendButton( "TestConnection", "Test selected database connection" );
			testConnectionButton.setAction( new TestConnectionAction() );
			if( enableTestConnection() )
			{
				testConnectionButton.setEnabled( true );
			}
			else
			{
				testConnectionButton.setEnabled( false );
			}

			queryEditor = SyntaxEditorUtil.createDefaultSQLSyntaxTextArea();
			PropertyExpansionPopupListener.enable( queryEditor, getDataSinkStep() );
			// The editor starts from the loaded queryText; the document listener below copies
			// every edit back to the field and saves the configuration.
			queryEditor.setText( queryText );
			( scrollPane = new JScrollPane( queryEditor ) ).setPreferredSize( new Dimension( 400, 150 ) );
			form.append( "SQL Update", scrollPane );
			queryEditor.getDocument().addDocumentListener( new DocumentListenerAdapter()
			{
				public void update( Document document )
				{
					JDBCConnectionDataSink.this.queryText = JDBCConnectionDataSink.this.queryEditor.getText();
					saveConfig();
				}
			} );
			storedProcedureCheckBox = form.appendCheckBox( "Stored Procedure", "Select if this is a stored procedure",
					storedProcedure );
			// Copies the checkbox state into storedProcedure, which prepare reads to choose
			// between prepareCall and prepareStatement.
			storedProcedureCheckBox.addChangeListener( new ChangeListener()
			{
				@Override
				public void stateChanged( ChangeEvent event )
				{
					JDBCConnectionDataSink.this.storedProcedure = ( ( JCheckBox )event.getSource() ).isSelected();
				}
			} );
			wizardButton = form.appendButton( "Use a wizard", "Configure connection and create query using a wizard" );
			wizardButton.setAction( new ConnectionAndQueryWizardAction() );
			mainPanel.add( new JScrollPane( form.getPanel() ) );
		}
		return mainPanel;
	}

	/**
	 * Missing keys default to an empty string or false; an empty connectionName makes getComponent
	 * select "<None>".
	 */
	@Override
	protected void load( XmlObjectConfigurationReader reader )
	{
		connectionName = reader.readString( "Connection", "" );
		queryText = reader.readString( "query", "" );
		storedProcedure = reader.readBoolean( "stored-procedure", false );
	}

	/**
	 * The keys written here must match those read in load.
	 */
	@Override
	protected void save( XmlObjectConfigurationBuilder builder )
	{
		builder.add( "Connection", connectionName );
		builder.add( "query", queryText );
		builder.add( "stored-procedure", storedProcedure );
	}

	/**
	 * Collects the property expansions found in the values named "dbConnectionName" and "query",
	 * with the connection-name expansions first.
	 */
	@Override
	public PropertyExpansion[] getPropertyExpansions()
	{
		List<PropertyExpansion> list;
		( list = new ArrayList<PropertyExpansion>() )
				.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSinkStep(), this, "dbConnectionName" ) );
		list.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSinkStep(), this, "query" ) );

		return list.toArray( new PropertyExpansion[list.size()] );
	}

	public String getQuery()
	{
		return queryText;
	}

	/**
	 * With the panel built, the text goes into the "SQL Update" editor, whose document listener
	 * updates queryText and saves; without a panel, the field is set and saved directly. The key
	 * must match the label used in getComponent.
	 */
	public void setQuery( String query )
	{
		if( form != null )
		{
			form.setComponentValue( "SQL Update", query );
		}
		else
		{
			this.queryText = query;
			saveConfig();
		}
	}

	@Override
	public void prepare( TestCaseRunner runner, TestCaseRunContext context )
	{
		try
		{
			connectionContainer = getConnectionContainer();
			databaseConnection = connectionContainer
					.getDatabaseConnectionByName( DefaultDatabaseConnectionContainer
							.removeEnvironmentFromDatabaseName( connectionName ) );
			// A missing connection is shown to the user and also aborts the run with a
			// SoapUIException.
			if( databaseConnection == null )
			{
				UISupport.showErrorMessage( "No connection ! " );
				throw new SoapUIException( "No connection ! " );
			}

			connection = JdbcUtils.initConnection( context, databaseConnection.getDriver(),
					databaseConnection.getConnectionString(), databaseConnection.getPassword() );
			// Expansion happens once here, so the SQL text is fixed for the whole run; only the
			// bound parameters change from row to row in save.
			String expandedQuery = PropertyExpander.expandProperties( context, queryText );
			statement = storedProcedure ? connection.prepareCall( expandedQuery ) : connection
					.prepareStatement( expandedQuery );
		}
		catch( Throwable e )
		{
			// rethrow lets checked exceptions such as SQLException pass through unwrapped.
			throw rethrow( e );
		}
	}

	@Override
	public boolean save( TestCaseRunner runner, TestCaseRunContext context, StringToStringMap data )
	{
		try
		{
			// Clearing first keeps values from the previous row from carrying over into this one.
			statement.clearParameters();

			String[] propertyNames = getDataSinkStep().getPropertyNames();
			// Parameter index i + 1 takes the value of the i-th step property: with properties
			// [name, age], ?1 is bound to data.get("name") and ?2 to data.get("age"), so
			// placeholders in the SQL must follow the step's property order.
			for( int i = 0; i < propertyNames.length; i++ )
			{
				statement.setString( i + 1, data.get( propertyNames[i] ) );
			}
			statement.execute();

			return true;
		}
		catch( Throwable e )
		{
			throw rethrow( e );
		}
	}

	@Override
	public void release()
	{
		// Clears the query, removes every property from the step and detaches the container and
		// project listeners that getComponent registered.
		setQuery( null );
		WsdlDataSinkTestStep dataSinkStep;
		String[] propertyNames = ( dataSinkStep = getDataSinkStep() ).getPropertyNames();
		int length = propertyNames.length;
		for( int i = 0; i < length; i++ )
		{
			dataSinkStep.removeProperty( propertyNames[i] );
		}
		if( connectionContainer != null )
		{
			connectionContainer.removeDataConnectionContainerListener( containerListener );
		}
		ModelSupport.getModelItemProject( getDataSinkStep() ).removeProjectListener( projectListener );
	}

	/**
	 * Uses queryEditor, so it must run after getComponent. The wizard starts from the current
	 * connection name, the stored-procedure choice and the editor text. On success its connection
	 * name is added and selected and its query is written back. The checkbox is synced from the
	 * wizard in either case, and the wizard is then released and the reference cleared.
	 */
	final void runConnectionWizard()
	{
		DefaultDatabaseConnectionContainer container = getConnectionContainer();
		dbConnAndQueryWizard = new DBConnectionAndQueryWizard( container, "DataSink Insert query", getDataSinkStep(),
				getDataSinkStep().getModelItem(), connectionName, storedProcedure, queryEditor.getText(), false, null,
				false );
		if( dbConnAndQueryWizard.configureConnectionAndQuery() )
		{
			connectionCombo.addItem( dbConnAndQueryWizard.getSelectedDbConnName() );
			connectionCombo.setSelectedItem( dbConnAndQueryWizard.getSelectedDbConnName() );
			setQuery( dbConnAndQueryWizard.getQuery() );
		}
		storedProcedureCheckBox.setSelected( dbConnAndQueryWizard.isStoredProcedure() );
		dbConnAndQueryWizard.release();
		dbConnAndQueryWizard = null;
	}

	protected boolean enableTestConnection()
	{
		// Both placeholder entries return false; any other value, including null, returns true.
		if( "<None>".equals( connectionName ) || "<Create New>".equals( connectionName ) )
		{
			return false;
		}
		return true;
	}

	@Override
	public void addExternalDependency( List<ExternalDependency> dependencies )
	{
	}

	/**
	 * In environment mode the container belongs to the active environment, otherwise to the
	 * project, so an environment switch can return a different container object.
	 */
	private DefaultDatabaseConnectionContainer getConnectionContainer()
	{
		WsdlProjectPro modelItemProject;
		DefaultDatabaseConnectionContainer databaseConnectionContainer;
		if( ( modelItemProject = ( WsdlProjectPro )ModelSupport.getModelItemProject( getDataSinkStep() ) )
				.isEnvironmentMode() )
		{
			databaseConnectionContainer = ( ( EnvironmentImpl )modelItemProject.getActiveEnvironment() )
					.getDatabaseConnectionContainer();
		}
		else
		{
			databaseConnectionContainer = modelItemProject.getDatabaseConnectionContainer();
		}
		return databaseConnectionContainer;
	}

	/**
	 * Rebuilds the combo for the active environment. If the container object has changed, the
	 * listener is moved to the new one. The current selection is remembered without its
	 * environment part and re-selected under the active environment's name, and connectionName is
	 * updated to match. The selection is re-applied after each addItem, so it takes hold once the
	 * matching entry exists.
	 */
	static void refreshConnections( JDBCConnectionDataSink sink )
	{
		sink.updating = true;
		DefaultDatabaseConnectionContainer newContainer = sink.getConnectionContainer();
		if( newContainer != sink.connectionContainer )
		{
			sink.connectionContainer.removeDataConnectionContainerListener( sink.containerListener );
			sink.connectionContainer = newContainer;
			sink.connectionContainer.addDataConnectionContainerListener( sink.containerListener );
		}
		WsdlProjectPro modelItemProject = ( WsdlProjectPro )ModelSupport.getModelItemProject( sink.getDataSinkStep() );

		sink.activeEnvironmentName = modelItemProject.getActiveEnvironmentName();
		String[] databaseConnectionsNames = sink.connectionContainer.getDatabaseConnectionsNames( modelItemProject
				.getActiveEnvironment() );
		String selectedName = DefaultDatabaseConnectionContainer.removeEnvironmentFromDatabaseName( ( String )sink.connectionCombo
				.getSelectedItem() );
		sink.connectionCombo.removeAllItems();

		int length = databaseConnectionsNames.length;
		for( int i = 0; i < length; i++ )
		{
			String name = databaseConnectionsNames[i];
			sink.connectionCombo.addItem( name );
			if( !StringUtils.isNullOrEmpty( selectedName ) )
			{

				String environmentName = DefaultDatabaseConnectionContainer.createEnvironmentDatabaseName( selectedName,
						sink.activeEnvironmentName );
				sink.connectionCombo.setSelectedItem( environmentName );
				sink.connectionName = environmentName;
			}
		}

		// A rebuild never leaves the "<Create New>" action entry selected; "<None>" is shown
		// instead.
		if( sink.connectionCombo.getSelectedItem().equals( "<Create New>" ) )
		{
			sink.connectionCombo.setSelectedItem( "<None>" );
		}
		// Cleared last, so every event fired during the rebuild was ignored.
		sink.updating = false;
	}

	/**
	 * The container's createNewConnection result decides the outcome. A new connection is added
	 * and selected, and the item listener then handles it like any other choice. A null result
	 * resets the combo to "<None>" and closes the popup.
	 */
	static void createConnection( JDBCConnectionDataSink sink )
	{
		sink.databaseConnection = sink.connectionContainer.createNewConnection();
		if( sink.databaseConnection != null )
		{
			sink.connectionCombo.addItem( sink.databaseConnection.getName() );
			sink.connectionCombo.setSelectedItem( sink.databaseConnection.getName() );
			sink.hasConnection = true;
		}
		else
		{
			sink.connectionCombo.setSelectedItem( "<None>" );
			sink.connectionCombo.setPopupVisible( false );
			sink.hasConnection = false;
		}
	}

	static void confirmNewConnectionQuery( JDBCConnectionDataSink sink )
	{
		// The wizard runs only if the user confirms the prompt.
		if( UISupport.confirm( "Connection has changed, create Query?", "New Connection" ) )
		{
			sink.runConnectionWizard();
		}
	}

	// rethrows any throwable, checked or not, without declaring it
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
	{
		throw ( T )thrown;
	}

	/**
	 * Only the removal of the connection currently in use matters, matched by identity; it
	 * triggers a combo rebuild so the removed entry disappears from the list.
	 */
	private final class InternalDBConnectionContainerListener implements DBConnectionContainerListener
	{
		private JDBCConnectionDataSink sink;

		private InternalDBConnectionContainerListener()
		{
			sink = JDBCConnectionDataSink.this;
		}

		@Override
		public final void databaseConnectionUpdated( DatabaseConnection connection )
		{
		}

		@Override
		public final void databaseConnectionRemoved( DatabaseConnection connection )
		{
			if( connection == sink.databaseConnection )
			{
				JDBCConnectionDataSink.refreshConnections( sink );
			}
		}

		@Override
		public final void databaseConnectionAdded( DatabaseConnection connection )
		{
		}
	}

	/**
	 * Starts disabled; getComponent sets the real enabled state on its button. A click opens the
	 * container's configuration for the currently resolved databaseConnection.
	 */
	private class ConfigureDataConnectionAction extends AbstractAction
	{
		private JDBCConnectionDataSink sink;

		public ConfigureDataConnectionAction()
		{
			super( "Configure" );
			sink = JDBCConnectionDataSink.this;
			putValue( "SmallIcon", UISupport.createImageIcon( "/options.png" ) );
			putValue( "ShortDescription", "Configures the selected Data Connection using a wizard" );
			setEnabled( false );
		}

		@Override
		public void actionPerformed( ActionEvent event )
		{
			sink.connectionContainer.configureDatabaseConnection( sink.databaseConnection );
		}
	}

	/**
	 * Opens a connection with the selected settings, expanding properties against the step's model
	 * item, and closes it again at once. The outcome is reported in a dialog: a SoapUIException
	 * shows its own message, while an SQLException gets a prefix explaining that the connection
	 * could not be made.
	 */
	public class TestConnectionAction extends AbstractAction
	{
		private JDBCConnectionDataSink sink;

		public TestConnectionAction()
		{
			super();
			sink = JDBCConnectionDataSink.this;
			putValue( "SmallIcon", UISupport.createImageIcon( "/run_testcase.gif" ) );
			putValue( "ShortDescription", "Test the current Connection" );
			setEnabled( false );
		}

		@Override
		public void actionPerformed( ActionEvent event )
		{
			DefaultPropertyExpansionContext context = new DefaultPropertyExpansionContext( sink.getDataSinkStep()
					.getModelItem() );
			try
			{
				Connection testConnection = JdbcUtils.initConnection( context, sink.databaseConnection.getDriver(),
						sink.databaseConnection.getConnectionString(), sink.databaseConnection.getPassword() );
				testConnection.close();
				UISupport.showInfoMessage( "The Connection Successfully Tested" );
				return;
			}
			catch( SoapUIException e )
			{
				UISupport.showErrorMessage( e.getMessage() );
				return;
			}
			catch( SQLException e )
			{
				UISupport.showErrorMessage( ( new StringBuilder( "Can't get the Connection for specified properties; " ) )
						.append( e.toString() ).toString() );
				return;
			}
		}
	}

	/**
	 * Runs the same connection-and-query wizard that confirmNewConnectionQuery offers, starting
	 * from the panel's current settings.
	 */
	public class ConnectionAndQueryWizardAction extends AbstractAction
	{
		private JDBCConnectionDataSink sink;

		public ConnectionAndQueryWizardAction()
		{
			super();
			sink = JDBCConnectionDataSink.this;
			putValue( "SmallIcon", UISupport.createImageIcon( "/options.png" ) );
			putValue( "ShortDescription", "Use a configuration wizard" );
		}

		@Override
		public void actionPerformed( ActionEvent event )
		{
			sink.runConnectionWizard();
		}
	}
}
