/*
 * A JDBC-backed data source that keeps a driver, a connection string, a password, an SQL query and
 * a stored-procedure flag in fields inherited from DBDataSource. The Swing form is built lazily.
 * Each field's document listener copies the edited text into the matching field and calls
 * saveConfig at once. load and save map those same fields to configuration keys. Three actions
 * work on the shared state and write wizard results back through the setters: a connection wizard,
 * a connection test, and a combined connection-and-query wizard. The test button is enabled only
 * while collectColumnNames reports complete connection settings.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnectionWizard;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleForm;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

/**
 * The panel, form, queryArea and dbConnAndQueryWizard members used here are inherited. The inner
 * actions reach this instance's fields directly, so every edit made through the form or a wizard
 * lands in the same state.
 */
public class JdbcDataSource extends DBDataSource {
	private JButton testConnectionButton;
	private DatabaseConnectionWizard connectionWizard;
	private JButton wizardButton;
	private JCheckBox storedProcedureCheckBox;
	private JButton configureButton;
	protected JTextField driverTextField;
	protected JTextField connStrTextField;

	/**
	 * Passed to the superclass constructor as the type identifier of this data source.
	 */
	public static final String TYPE = "JDBC";
	static{
		Logger.getLogger(JdbcDataSource.class);
	}

	public JdbcDataSource() {
		super( TYPE, "Reads properties from a JDBC ResultSet" );
	}

	@Override
	public JComponent getComponent() {
		// The form is built only on the first call. Later calls return the same panel and only
		// reapply the editor font at the end.
		if( panel == null ) {
			panel = new JPanel( new BorderLayout() );

			form = new SimpleForm();
			form.addSpace( 5 );
			form.setDefaultTextFieldColumns( 50 );

			driverTextField = form.appendTextField( "Driver", "JDBC Driver to use" );
			// The initial text is set before the listener is attached, so filling in the loaded
			// value does not trigger saveConfig. By the time a user edit fires the listener,
			// testConnectionButton already exists.
			driverTextField.setText( driver );
			PropertyExpansionPopupListener.enable( driverTextField, getDataSourceStep() );
			driverTextField.getDocument().addDocumentListener( new DocumentListenerAdapter() {
				public void update( Document document ) {
					driver = form.getComponentValue( "Driver" );
					saveConfig();
					// Re-evaluated on every keystroke. Clearing the driver disables the test
					// button immediately, and typing it back re-enables it.
					if( collectColumnNames() ) {
						testConnectionButton.setEnabled( true );
					} else {
						testConnectionButton.setEnabled( false );
					}
				}
			} );

			connStrTextField = form.appendTextField( "Connection String", "JDBC Driver Connection String" );
			connStrTextField.setText( connectionString );
			PropertyExpansionPopupListener.enable( connStrTextField, getDataSourceStep() );
			// Same pattern as the driver field: the stored connectionString tracks the text as
			// typed, and the button state follows it.
			connStrTextField.getDocument().addDocumentListener( new DocumentListenerAdapter() {
				public void update( Document document ) {
					connectionString = form.getComponentValue( "Connection String" );
					saveConfig();
					if( collectColumnNames() ) {
						testConnectionButton.setEnabled( true );
					} else {
						testConnectionButton.setEnabled( false );
					}
				}
			} );

			final JPasswordField connStrPasswordField = form.appendPasswordField( "Password",
					"Connection string Password" );
			connStrPasswordField.setText( password );
			// Editing the password can enable or disable the test button on its own, because
			// collectColumnNames requires a password only when the connection string calls for
			// one.
			connStrPasswordField.getDocument().addDocumentListener( new DocumentListenerAdapter() {
				public void update( Document document ) {
					password = form.getComponentValue( "Password" );
					saveConfig();
					if( collectColumnNames() ) {
						testConnectionButton.setEnabled( true );
					} else {
						testConnectionButton.setEnabled( false );
					}
				}
			} );

			configureButton = new JButton();
			// The action constructs itself disabled, and setAction copies that state to the
			// button. The explicit setEnabled(true) afterwards is what makes Configure usable from
			// the start.
			configureButton.setAction( new ConfigureConnectionPropertiesAction() );
			form.addLeftComponent( configureButton );
			configureButton.setEnabled( true );
			configureButton.setVisible( true );
			form.appendSeparator();
			testConnectionButton = form.appendButton( "TestConnection", "Test selected database connection" );
			testConnectionButton.setAction( new TestConnectionAction() );
			// Initial button state comes from the loaded values, using the same rule the listeners
			// apply on each edit.
			if( collectColumnNames() ) {
				testConnectionButton.setEnabled( true );
			} else {
				testConnectionButton.setEnabled( false );
			}

			queryArea = SyntaxEditorUtil.createDefaultSQLSyntaxTextArea();

			PropertyExpansionPopupListener.enable( queryArea, getDataSourceStep() );

			// As with the text fields, the stored query is placed in the editor before its
			// listener is registered, so loading does not re-save it.
			queryArea.setText( query );

			JScrollPane scrollPane = new JScrollPane( queryArea );
			scrollPane.setPreferredSize( new Dimension( 400, 150 ) );
			form.append( "SQL Query", scrollPane );

			// Changing the query only persists it. The test button is not touched because
			// collectColumnNames ignores the query.
			queryArea.getDocument().addDocumentListener( new DocumentListenerAdapter() {
				public void update( Document document ) {
					query = queryArea.getText();
					saveConfig();
				}
			} );

			storedProcedureCheckBox = form.appendCheckBox( "Stored Procedure", "Select if this is a stored procedure",
					storedProcedure );
			storedProcedureCheckBox.addItemListener( new ItemListener() {
				public void itemStateChanged( final ItemEvent event ) {
					// The new flag is saved before the user is asked anything, so declining the
					// reset still keeps the toggled value.
					storedProcedure = ( ( JCheckBox )( event.getSource() ) ).isSelected();
					saveConfig();
					// The confirmation is deferred with invokeLater so the dialog opens after the
					// item event has finished dispatching.
					SwingUtilities.invokeLater( new Runnable() {
						public void run() {
							if( UISupport.confirm( "Would you like to empty current sql and properties?",
									"Reset query and properties" ) ) {
								// Clearing the editor text goes through the query document
								// listener above, which also empties the stored query and saves
								// it.
								queryArea.setText( "" );
								getDataSourceStep().setPreparedProperties( new StringToStringMap() );

								Map<String, ?> params = getDataSourceStep().getProperties();
								Set<String> keys = params.keySet();
								// Removes each step property by its key after the prepared
								// properties have been replaced with an empty map.
								for( String key : keys ) {
									getDataSourceStep().removeProperty( key );
								}
							}
						}
					} );

				}
			} );
			wizardButton = form.appendButton( "Use a wizard",
					"Configure driver/conn string and create query using a wizard" );
			wizardButton.setAction( new DriverConnStringAndQueryWizardAction() );

			panel.add( new JScrollPane( form.getPanel() ) );
		}
		queryArea.setFont( UISupport.getEditorFont() );

		return panel;
	}

	@Override
	protected void load( XmlObjectConfigurationReader reader ) {
		// Missing keys fall back to empty strings and false. The keys must stay identical to the
		// ones written in save.
		driver = reader.readString( "driver", "" );
		connectionString = reader.readString( "connstr", "" );
		password = reader.readString( "pass", "" );
		query = reader.readString( "query", "" );
		storedProcedure = reader.readBoolean( "stored-procedure", false );
	}

	@Override
	protected void save( XmlObjectConfigurationBuilder builder ) {
		builder.add( "driver", driver );
		builder.add( "connstr", connectionString );
		builder.add( "pass", password );
		builder.add( "query", query );
		builder.add( "stored-procedure", storedProcedure );
	}

	/**
	 * The four string settings are scanned for expansions by property name. The boolean
	 * stored-procedure flag is not included.
	 */
	@Override
	public PropertyExpansion[] getPropertyExpansions() {
		List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();
		result.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSourceStep(), this, "driver" ) );
		result.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSourceStep(), this, "connectionString" ) );
		result.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSourceStep(), this, "password" ) );
		result.addAll( PropertyExpansionUtils.extractPropertyExpansions( getDataSourceStep(), this, "query" ) );
		return result.toArray( new PropertyExpansion[result.size()] );
	}

	/**
	 * Works only from the current field values. For example, a non-empty driver and connection
	 * string give true when DatabaseConnection.isNeededPassword returns false. When it returns
	 * true, an empty password gives false.
	 */
	private boolean collectColumnNames() {

		if( !StringUtils.isNullOrEmpty( driver ) && !StringUtils.isNullOrEmpty( connectionString ) ) {
			if( DatabaseConnection.isNeededPassword( connectionString ) ) {
				if( !StringUtils.isNullOrEmpty( password ) ) {
					return true;
				} else {
					return false;
				}
			} else
				return true;
		} else {
			return false;
		}

	}

	@Override
	public void addExternalDependency( List<ExternalDependency> result ) {
	}

	private class ConfigureConnectionPropertiesAction extends AbstractAction {
		private JdbcDataSource dataSource;

		public ConfigureConnectionPropertiesAction() {
			super( "Configure" );
			dataSource = JdbcDataSource.this;
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/options.png" ) );
			putValue( Action.SHORT_DESCRIPTION, "Configures the selected Data Connection using a wizard" );
			setEnabled( false );
		}

		@Override
		public void actionPerformed( ActionEvent e ) {

			// The wizard is seeded with the current settings. After configure returns, its driver,
			// connection string and password are copied back whether or not it was cancelled.
			connectionWizard = new DatabaseConnectionWizard( dataSource.getDataSourceStep().getModelItem(),
					dataSource.getDriver(), dataSource.getConnectionString(), dataSource.getPassword() );
			connectionWizard.configure();
			// The query is captured before the setters run and set again afterwards, so it
			// survives the connection change.
			String oldQuery = query;
			dataSource.setDriver( connectionWizard.getDriver() );
			dataSource.setConnectionString( connectionWizard.getConnectionString() );
			dataSource.setPassword( connectionWizard.getPassword() );
			dataSource.setQuery( oldQuery );

			// With no existing query, a cancelled connection wizard ends the action silently.
			// Otherwise the user is offered a query build with the ninth wizard argument set to
			// false.
			if( StringUtils.isNullOrEmpty( oldQuery ) ) {
				if( ( !connectionWizard.isWizardCanceled() ) ) {
					if( UISupport.confirm( "Build Query?", "New Connection Properties" ) ) {
						dbConnAndQueryWizard = new DBConnectionAndQueryWizard( "DataSource Select query",
								dataSource.getDataSourceStep(), dataSource.getDataSourceStep().getModelItem(), driver,
								connectionString, password, storedProcedure, queryArea.getText(), false,
								getDataSourceStep().getPreparedProperties(), false );

						// Connection values and the query are taken only when the wizard reports
						// success. The prepared properties and the stored-procedure flag below are
						// applied either way.
						if( dbConnAndQueryWizard.configureDrvConStrAndQuery() ) {
							dataSource.setDriver( dbConnAndQueryWizard.getDriver() );
							dataSource.setConnectionString( dbConnAndQueryWizard.getConnectionString() );
							dataSource.setPassword( dbConnAndQueryWizard.getPassword() );
							dataSource.setQuery( dbConnAndQueryWizard.getQuery() );

						}
						dataSource.getDataSourceStep().setPreparedProperties(
								dbConnAndQueryWizard.getPreparedProperties() );
						// If the wizard's flag differs from the checkbox, setSelected fires the
						// item listener above. That listener saves the flag and offers to reset
						// the query and properties.
						storedProcedureCheckBox.setSelected( dbConnAndQueryWizard.isStoredProcedure() );
						dbConnAndQueryWizard.release();
						// The shared wizard field is released and cleared so that the next action
						// starts a fresh wizard.
						dbConnAndQueryWizard = null;
					} else {
						return;
					}
				}
			} else {
				// With an existing query, the prompt appears even if the connection wizard was
				// cancelled. The query wizard is then opened with the ninth argument set to true.
				if( UISupport.confirm( "Connection properties have changed, build Query?", "New Connection Properties" ) ) {
					dbConnAndQueryWizard = new DBConnectionAndQueryWizard( "DataSource Select query",
							dataSource.getDataSourceStep(), dataSource.getDataSourceStep().getModelItem(), driver,
							connectionString, password, storedProcedure, queryArea.getText(), true, getDataSourceStep()
									.getPreparedProperties(), false );
					if( dbConnAndQueryWizard.configureDrvConStrAndQuery() ) {
						dataSource.setDriver( dbConnAndQueryWizard.getDriver() );
						dataSource.setConnectionString( dbConnAndQueryWizard.getConnectionString() );
						dataSource.setPassword( dbConnAndQueryWizard.getPassword() );
						dataSource.setQuery( dbConnAndQueryWizard.getQuery() );

					}
					dataSource.getDataSourceStep().setPreparedProperties( dbConnAndQueryWizard.getPreparedProperties() );
					storedProcedureCheckBox.setSelected( dbConnAndQueryWizard.isStoredProcedure() );
					dbConnAndQueryWizard.release();
					dbConnAndQueryWizard = null;
				} else {
					return;
				}

			}
		}

	}

	public class TestConnectionAction extends AbstractAction {
		private JdbcDataSource dataSource;

		public TestConnectionAction() {
			super();
			dataSource = JdbcDataSource.this;
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/run_testcase.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Test the current Connection" );
			setEnabled( false );
		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			// Requires the test suite's parent to be a WsdlProjectPro; any other parent type makes
			// the cast throw. The connection is tested with the raw field values passed in
			// directly.
			DefaultDatabaseConnectionContainer dCC = ( ( WsdlProjectPro )dataSource.getTestCase()
					.getTestSuite().getParent() ).getDatabaseConnectionContainer();

			dCC.testDatabaseConnection( dataSource.getDataSourceStep().getModelItem(), dataSource.driver,
					dataSource.connectionString, dataSource.password );

		}
	}

	public class DriverConnStringAndQueryWizardAction extends AbstractAction {
		private JdbcDataSource dataSource;

		public DriverConnStringAndQueryWizardAction() {
			super();
			dataSource = JdbcDataSource.this;
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/options.png" ) );
			putValue( Action.SHORT_DESCRIPTION, "Use a configuration wizard" );
		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			// Runs only when the connection settings are complete; otherwise an error message is
			// shown. Unlike the Configure action, it asks no question first and always passes
			// false as the ninth wizard argument.
			if( dataSource.collectColumnNames() ) {
				dbConnAndQueryWizard = new DBConnectionAndQueryWizard( "DataSource Select query",
						dataSource.getDataSourceStep(), dataSource.getDataSourceStep().getModelItem(), driver,
						connectionString, password, storedProcedure, queryArea.getText(), false, getDataSourceStep()
								.getPreparedProperties(), false );
				if( dbConnAndQueryWizard.configureDrvConStrAndQuery() ) {
					dataSource.setDriver( dbConnAndQueryWizard.getDriver() );
					dataSource.setConnectionString( dbConnAndQueryWizard.getConnectionString() );
					dataSource.setPassword( dbConnAndQueryWizard.getPassword() );
					dataSource.setQuery( dbConnAndQueryWizard.getQuery() );

				}
				// As in the Configure action, prepared properties and the stored-procedure flag
				// are applied even when configureDrvConStrAndQuery returns false, and the wizard
				// is then released.
				dataSource.getDataSourceStep().setPreparedProperties( dbConnAndQueryWizard.getPreparedProperties() );
				storedProcedureCheckBox.setSelected( dbConnAndQueryWizard.isStoredProcedure() );
				dbConnAndQueryWizard.release();
				dbConnAndQueryWizard = null;
			} else {
				UISupport.showErrorMessage( "Please supply connection settings" );
			}
		}
	}

}
