/*
 * Lets a DataSource test step read rows from one of the project's named database connections,
 * using an SQL query or a stored procedure, and provides the Swing form for choosing that
 * connection and editing the query. getComponent builds the form once and registers a project
 * listener and a connection-container listener. It also wires combo, checkbox and text listeners
 * that write into the inherited dbConnectionName, query and storedProcedure fields and call
 * saveConfig. refreshConnections rebuilds the connection list while the refreshing flag makes the
 * combo's item listener ignore the selection events it causes. load and save persist the same
 * three keys, and release unregisters the listeners added by getComponent.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.ExternalDependency;
import com.eviware.soapui.impl.wsdl.support.connections.DBConnectionContainerListener;
import com.eviware.soapui.impl.wsdl.support.connections.DatabaseConnection;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansion;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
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
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.Document;

import org.apache.log4j.Logger;

/**
 * A datasource for use with data connections
 */

public class JDBCConnectionDataSource extends DBDataSource {
	/**
	 * Type name handed to the superclass constructor.
	 */
	public static final String TYPE = "Data Connection";

	/**
	 * Items are environment-qualified connection names from the container; the code compares items
	 * against the "<None>" and "<Create New>" entries rather than treating them as connections.
	 */
	JComboBox dbConnectionCombo;

	private JButton createQueryButton;

	private JButton buildQueryButton;

	JCheckBox storedProcedureCheckBox;

	JButton testConnectionButton;

	/**
	 * True when a real connection, not a sentinel entry, is chosen; it decides whether the
	 * configure button may be enabled.
	 */
	boolean connectionSelected;

	// opens the data connection dialog for the selected connection
	JButton configureConnectionButton;

	/**
	 * Cached each time the list is built so a plain connection name can be re-qualified for the
	 * environment that is active now.
	 */
	private String activeEnvironmentName;
	private ProjectListener projectListener;
	private InternalDBConnectionContainerListener containerListener;
	/**
	 * Set only while refreshConnections rebuilds the combo, so the item listener skips the
	 * selection events fired by removeAllItems and addItem.
	 */
	boolean refreshing;
	/**
	 * When false, the item listener still records the selection but skips the "Connection has
	 * changed" prompt; getComponent clears it briefly while restoring the saved connection.
	 */
	protected boolean initialized = true;

	private static final Logger LOG = Logger.getLogger(JDBCConnectionDataSource.class);

	public JDBCConnectionDataSource() {
		super(TYPE, "Reads properties from a DataConnection ResultSet");
	}

	@Override
	public boolean isLoaded() {
		// Loaded means the statement has run, even if it gave no result set.
		if (super.isLoaded()) {
			return true;
		} else
			return false;

	}

	@Override
	public JComponent getComponent() {
		// The form is built only on the first call and the same panel is returned afterwards, so
		// each listener below is registered once per instance.
		if (panel == null) {
			panel = new JPanel(new BorderLayout());

			form = new SimpleForm();
			form.addSpace(5);
			form.setDefaultTextFieldColumns(50);

			// Which container is used depends on environment mode; see getDbConnectionContainer.
			dbConnContainer = getDbConnectionContainer();

			containerListener = new InternalDBConnectionContainerListener();
			dbConnContainer.addDataConnectionContainerListener(containerListener);

			WsdlProjectPro project = (WsdlProjectPro) ModelSupport.getModelItemProject(getDataSourceStep());
			String[] conNames = dbConnContainer.getDatabaseConnectionsNames(project.getActiveEnvironment());
			activeEnvironmentName = project.getActiveEnvironmentName();

			dbConnectionCombo = form.appendComboBox("Connection", conNames, "DB Connection to use");
			// refresh the connection list when the environment is switched
			projectListener = new ProjectListenerAdapter() {
				@Override
				public void environmentSwitched(Environment environment) {
					refreshConnections();
					if (environment.getProject() == null) {
						configureConnectionButton.setEnabled(true);
					} else {
						if ("<None>".equals(getDbConnectionName()) || ((WsdlProjectPro) environment.getProject()).isEnvironmentMode()) {
							configureConnectionButton.setEnabled(false);
						} else {
							configureConnectionButton.setEnabled(true);
						}
					}
				}
			};
			project.addProjectListener(projectListener);
			// restore the previously saved connection, if any
			if (!StringUtils.isNullOrEmpty(getDbConnectionName())) {
				dbConnectionCombo.setSelectedItem(getDbConnectionName());
				databaseConnection = dbConnContainer.getDatabaseConnectionByName(
						DefaultDatabaseConnectionContainer.removeEnvironmentFromDatabaseName(getDbConnectionName()));
			} else {
				dbConnectionCombo.setSelectedItem("<None>");
				dbConnectionName = DefaultDatabaseConnectionContainer
						.removeEnvironmentFromDatabaseName(form.getComponentValue("Connection"));
			}

			configureConnectionButton = new JButton();
			configureConnectionButton.setAction(new ConfigureDataConnectionAction());
			configureConnectionButton.setVisible(true);
			if ("<None>".equals(getDbConnectionName()) || project.isEnvironmentMode()) {
				configureConnectionButton.setEnabled(false);
			} else {
				configureConnectionButton.setEnabled(true);
			}
			form.addLeftComponent(configureConnectionButton);

			form.appendSeparator();

			// The list is rebuilt each time the dropdown opens, so connections added or removed
			// elsewhere appear without reopening the form.
			dbConnectionCombo.addPopupMenuListener(new PopupMenuListener() {

				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					refreshConnections();
				}

				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				}

				@Override
				public void popupMenuCanceled(PopupMenuEvent e) {
				}
			});
			dbConnectionCombo.addItemListener(new ItemListener() {
				@Override
				public void itemStateChanged(ItemEvent iv) {
					// Each user change fires a DESELECTED event and then a SELECTED event;
					// handling only the latter keeps the logic from running twice, and refreshing
					// suppresses programmatic changes.
					if (!refreshing && iv.getStateChange() != ItemEvent.DESELECTED) {
						dbConnectionName = DefaultDatabaseConnectionContainer
								.removeEnvironmentFromDatabaseName(form.getComponentValue("Connection"));
						if ("<Create New>".equals(getDbConnectionName())) {
							// Creation is deferred until the combo event finishes; a null result
							// means no connection was created, so the selection falls back to
							// "<None>".
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									databaseConnection = dbConnContainer.createNewConnection();
									if (databaseConnection != null) {
										dbConnectionCombo.addItem(databaseConnection.getName());
										dbConnectionCombo.setSelectedItem(databaseConnection.getName());
										connectionSelected = true;
									} else {
										dbConnectionCombo.setSelectedItem("<None>");
										dbConnectionCombo.setPopupVisible(false);
										connectionSelected = false;
									}
								}
							});
						} else if (!"<None>".equals(getDbConnectionName())) {
							databaseConnection = dbConnContainer.getDatabaseConnectionByName(getDbConnectionName());
							connectionSelected = true;
							// The rebuild-query prompt is deferred so it appears after the
							// selection settles, and it is skipped while getComponent restores the
							// saved connection.
							if (initialized) {
								SwingUtilities.invokeLater(new Runnable() {
									@Override
									public void run() {
										showConnectionChangedConfirmation();
									}
								});
							}
						} else {
							connectionSelected = false;
						}
						if (enableTestConnection()) {
							testConnectionButton.setEnabled(true);
						} else {
							testConnectionButton.setEnabled(false);
						}
						// Button visibility is updated first, then the new connection name is
						// persisted through saveConfig.
						collectColumnNames();
						saveConfig();

						configureConnectionButton.setEnabled(connectionSelected
								&& !((WsdlProjectPro) ModelSupport.getModelItemProject(getDataSourceStep())).isEnvironmentMode());
					}
				}
			});

			// All three buttons must exist before the selection at the end of getComponent,
			// because that selection fires the item listener, which touches them.
			testConnectionButton = form.appendButton("TestConnection", "Test selected database connection");
			testConnectionButton.setAction(new TestConnectionAction());
			if (enableTestConnection()) {
				testConnectionButton.setEnabled(true);
			} else {
				testConnectionButton.setEnabled(false);
			}

			queryArea = SyntaxEditorUtil.createDefaultSQLSyntaxTextArea();
			PropertyExpansionPopupListener.enable(queryArea, getDataSourceStep());
			queryArea.setText(query);
			JScrollPane spane;
			spane = new JScrollPane(queryArea);
			spane.setPreferredSize(new Dimension(400, 150));
			form.append("SQL Query", spane);
			// Every edit copies the whole text into query and saves, so the stored query always
			// matches the editor.
			queryArea.getDocument().addDocumentListener(new DocumentListenerAdapter() {

				@Override
				public void update(Document document) {
					query = queryArea.getText();
					saveConfig();

				}
			});
			storedProcedureCheckBox = form.appendCheckBox("Stored Procedure",
					"Select if this is a stored procedure", storedProcedure);
			// Toggling stores the flag and saves it, then offers to clear the SQL, the prepared
			// properties and every property of the step.
			storedProcedureCheckBox.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					storedProcedure = ((JCheckBox) e.getSource()).isSelected();
					saveConfig();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (UISupport.confirm("Would you like to empty current sql and properties?",
									"Reset query and properties")) {
								queryArea.setText("");
								getDataSourceStep().setPreparedProperties(new StringToStringMap());

								Map<String, ?> testCaseProperties = getDataSourceStep().getProperties();
								for (String name : testCaseProperties.keySet()) {
									getDataSourceStep().removeProperty(name);
								}
							}
						}
					});
					collectColumnNames();
				}
			});

			// Only one of these two buttons is shown at a time; collectColumnNames chooses which
			// one and sets its action.
			createQueryButton = form.appendButton("Create Query", "Configure connection and create query using a wizard");

			buildQueryButton = form.appendButton("Build Query", "Build Query");

			// Unlike the earlier restore, this selection uses the environment-qualified name and
			// fires the item listener, which saves and updates the buttons; initialized is cleared
			// so no "build Query?" prompt appears, and the previous value is put back afterwards.
			if (!StringUtils.isNullOrEmpty(getDbConnectionName())) {
				boolean wasInitialized = initialized;
				initialized = false;
				dbConnectionCombo
						.setSelectedItem(DefaultDatabaseConnectionContainer.createEnvironmentDatabaseName(getDbConnectionName(),
								activeEnvironmentName));
				initialized = wasInitialized;
				connectionSelected = true;
			} else {
				dbConnectionCombo.setSelectedItem("<None>");
				connectionSelected = false;
			}
			// Needed when the selection above did not change the combo's item and so fired no
			// listener; otherwise neither query button would get an action.
			collectColumnNames();

			configureConnectionButton.setEnabled(connectionSelected && !project.isEnvironmentMode());

			form.getPanel().setPreferredSize(new Dimension(300, 300));

			panel.add(new JScrollPane(form.getPanel()));
		}
		return panel;
	}

	/**
	 * Returns false only for the two sentinel entries; any other name, including an empty one,
	 * enables testing.
	 */
	protected boolean enableTestConnection() {
		if ("<None>".equals(getDbConnectionName()) || "<Create New>".equals(getDbConnectionName())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Picks the wizard button: a chosen connection with a stored procedure shows Create Query with
	 * the connection-and-query wizard, a chosen connection with plain SQL shows Build Query, and
	 * "<None>" always shows Create Query.
	 */
	final void collectColumnNames() {

		if (!"<None>".equals(getDbConnectionName())) {
			if (isStoredProcedure()) {
				buildQueryButton.setVisible(false);
				createQueryButton.setVisible(true);
				createQueryButton.setAction(new ConnectionAndQueryWizardAction());
			} else {
				createQueryButton.setVisible(false);
				buildQueryButton.setVisible(true);
				buildQueryButton.setAction(new BuildQueryWizardAction());
			}
		} else {
			buildQueryButton.setVisible(false);
			createQueryButton.setVisible(true);
			createQueryButton.setAction(new ConnectionAndQueryWizardAction());

		}
	}

	/**
	 * Rebuilds the combo from the current container while keeping the user's choice: a connection
	 * chosen under one environment is re-selected under the same base name for the newly active
	 * environment.
	 */
	private void refreshConnections() {
		refreshing = true;
		WsdlProjectPro project = (WsdlProjectPro) ModelSupport.getModelItemProject(getDataSourceStep());
		DefaultDatabaseConnectionContainer newContainer = getDbConnectionContainer();
		// The container can change when environment mode or the active environment changes; the
		// listener moves with it so removals are still reported.
		if (newContainer != dbConnContainer) {
			dbConnContainer.removeDataConnectionContainerListener(containerListener);
			dbConnContainer = newContainer;
			dbConnContainer.addDataConnectionContainerListener(containerListener);
		}
		String[] conNames = dbConnContainer.getDatabaseConnectionsNames(project.getActiveEnvironment());
		activeEnvironmentName = project.getActiveEnvironmentName();
		String selectedName = DefaultDatabaseConnectionContainer
				.removeEnvironmentFromDatabaseName((String) dbConnectionCombo.getSelectedItem());

		dbConnectionCombo.removeAllItems();

		for (String name : conNames) {
			dbConnectionCombo.addItem(name);
			// A non-editable combo ignores a selection that is not yet in its list, so selection
			// is retried after each add until the matching qualified name exists; dbConnectionName
			// keeps the unqualified name.
			if (!StringUtils.isNullOrEmpty(selectedName)) {
				// reselect the previous connection under the active environment
				String selectedFullName = DefaultDatabaseConnectionContainer.createEnvironmentDatabaseName(selectedName,
						activeEnvironmentName);
				dbConnectionCombo.setSelectedItem(selectedFullName);
				dbConnectionName = selectedName;
			}
		}
		// After rebuilding, the combo must never rest on the creation entry; "<None>" is chosen
		// instead, and refreshing is still set, so no creation dialog opens.
		if (dbConnectionCombo.getSelectedItem().equals("<Create New>")) {
			dbConnectionCombo.setSelectedItem("<None>");
		}
		refreshing = false;
	}

	/**
	 * Only a confirmed prompt starts a wizard: the full connection-and-query wizard for stored
	 * procedures, otherwise the query builder; both are told a connection is already chosen.
	 */
	private void showConnectionChangedConfirmation() {
		if (UISupport.confirm("Connection has changed, build Query?", "New Connection")) {
			if (isStoredProcedure()) {
				configureConnectionAndQuery(true);
			} else {
				buildQueryWithWizard(true);
			}
		}
	}

	@Override
	protected void load(XmlObjectConfigurationReader xmlConfigReader) {
		// Missing keys fall back to an empty connection name, an empty query and false for stored
		// procedures.
		dbConnectionName = xmlConfigReader.readString("Connection", "");
		query = xmlConfigReader.readString("query", "");

		storedProcedure = xmlConfigReader.readBoolean("stored-procedure", false);

	}

	@Override
	protected void save(XmlObjectConfigurationBuilder xmlConfigBuilder) {
		// Uses the same keys that load reads, so a saved configuration loads back unchanged.
		xmlConfigBuilder.add("Connection", getDbConnectionName());
		xmlConfigBuilder.add("query", query);
		xmlConfigBuilder.add("stored-procedure", storedProcedure);

	}

	@Override
	public PropertyExpansion[] getPropertyExpansions() {
		List<PropertyExpansion> result = new ArrayList<PropertyExpansion>();

		// Scans the connection name and the query for property expansions, so references inside
		// either are visible to the step's expansion tooling.
		result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSourceStep(), this, "dbConnectionName"));
		result.addAll(PropertyExpansionUtils.extractPropertyExpansions(getDataSourceStep(), this, "query"));

		return result.toArray(new PropertyExpansion[result.size()]);
	}

	/**
	 * Opens the query builder on the current connection, SQL and prepared properties, then copies
	 * the query and prepared properties back whatever the outcome; the wizard is released and the
	 * field cleared afterwards.
	 */
	final void buildQueryWithWizard(boolean connectionSelected) {
		DefaultDatabaseConnectionContainer container = getDbConnectionContainer();
		dbConnAndQueryWizard = new DBConnectionAndQueryWizard(container, "DataSource Select query",
				getDataSourceStep(), getDataSourceStep().getModelItem(), getDbConnectionName(),
				isStoredProcedure(), queryArea.getText(), connectionSelected, getDataSourceStep().getPreparedProperties(), false);
		dbConnAndQueryWizard.configureBuilderQuery();
		setQuery(dbConnAndQueryWizard.getQuery());
		getDataSourceStep().setPreparedProperties(dbConnAndQueryWizard.getPreparedProperties());
		dbConnAndQueryWizard.release();
		dbConnAndQueryWizard = null;
	}

	final void configureConnectionAndQuery(boolean connectionSelected) {
		DefaultDatabaseConnectionContainer container = getDbConnectionContainer();

		dbConnAndQueryWizard = new DBConnectionAndQueryWizard(container, "DataSource Select query",
				getDataSourceStep(), getDataSourceStep().getModelItem(), getDbConnectionName(),
				storedProcedure, queryArea.getText(), connectionSelected, getDataSourceStep().getPreparedProperties(), false);
		// Only when the wizard reports success is the list rebuilt, so a connection created inside
		// the wizard can be selected, and the query replaced; selecting fires the item listener,
		// which saves.
		if (dbConnAndQueryWizard.configureConnectionAndQuery()) {
			refreshConnections();
			dbConnectionCombo.setSelectedItem(dbConnAndQueryWizard.getSelectedDbConnName());
			setQuery(dbConnAndQueryWizard.getQuery());
		}
		getDataSourceStep().setPreparedProperties(dbConnAndQueryWizard.getPreparedProperties());
		// Copied back even on cancel; if the checkbox state changes, its listener fires and offers
		// to reset the query and properties.
		this.storedProcedureCheckBox.setSelected(dbConnAndQueryWizard.isStoredProcedure());
		dbConnAndQueryWizard.release();
		dbConnAndQueryWizard = null;
	}

	/**
	 * Adds nothing to the dependency list.
	 */
	@Override
	public void addExternalDependency(List<ExternalDependency> dependencies) {
	}

	/**
	 * Releases resources and unsubscribes from the listeners registered by this datasource
	 */

	@Override
	public void release() {
		// The container check covers the case where getComponent never ran and no container was
		// stored.
		super.release();
		if (dbConnContainer != null) {
			dbConnContainer.removeDataConnectionContainerListener(containerListener);
		}
		ModelSupport.getModelItemProject(getDataSourceStep()).removeProjectListener(projectListener);
	}

	/**
	 * In environment mode the active environment's own container is used, otherwise the
	 * project-wide one; the casts assume the project and environment use these implementation
	 * classes.
	 */
	private DefaultDatabaseConnectionContainer getDbConnectionContainer() {
		DefaultDatabaseConnectionContainer result;
		WsdlProjectPro project = (WsdlProjectPro) ModelSupport.getModelItemProject(getDataSourceStep());
		if (project.isEnvironmentMode()) {
			result = ((EnvironmentImpl) project.getActiveEnvironment()).getDatabaseConnectionContainer();
		} else {
			result = project.getDatabaseConnectionContainer();
		}
		return result;
	}

	/**
	 * Reacts only when the connection currently bound to this data source is removed (compared by
	 * identity), rebuilding the list so the removed name disappears; additions and updates are
	 * ignored.
	 */
	private final class InternalDBConnectionContainerListener implements DBConnectionContainerListener {
		private JDBCConnectionDataSource dataSource = JDBCConnectionDataSource.this;

		@Override
		public final void databaseConnectionUpdated(DatabaseConnection databaseConnection) {
		}

		@Override
		public final void databaseConnectionRemoved(DatabaseConnection databaseConnection) {
			if (databaseConnection == dataSource.databaseConnection) {
				dataSource.refreshConnections();
			}
		}

		@Override
		public final void databaseConnectionAdded(DatabaseConnection databaseConnection) {
		}
	}

	// configures the selected data connection
	private class ConfigureDataConnectionAction extends AbstractAction {
		private JDBCConnectionDataSource dataSource = JDBCConnectionDataSource.this;

		public ConfigureDataConnectionAction() {
			super("Configure");
			putValue(Action.SMALL_ICON, UISupport.createImageIcon("/options.png"));
			putValue(Action.SHORT_DESCRIPTION, "Configures the selected Data Connection using a wizard");
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			// Opens the container's configuration for whichever connection is currently bound.
			dataSource.dbConnContainer.configureDatabaseConnection(dataSource.databaseConnection);
		}
	}

	/**
	 * Runs the wizard on the superclass's driver, connection string and password rather than on a
	 * named connection, and on success writes each value both to the data source and to its
	 * matching text field.
	 */
	public class DriverConnStringAndQueryWizardAction extends AbstractAction {
		private JDBCConnectionDataSource dataSource = JDBCConnectionDataSource.this;

		public DriverConnStringAndQueryWizardAction() {
			super();
			putValue(Action.SMALL_ICON, UISupport.createImageIcon("/options.png"));
			putValue(Action.SHORT_DESCRIPTION, "Use a configuration wizard");
		}

		public void actionPerformed(ActionEvent e) {
			dataSource.dbConnAndQueryWizard = new DBConnectionAndQueryWizard("DataSource Select query", null, dataSource
					.getDataSourceStep().getModelItem(), dataSource.getDriver(), dataSource.getConnectionString(), dataSource
					.getPassword(), dataSource.isStoredProcedure(), dataSource.queryArea.getText(), false, dataSource
					.getDataSourceStep().getPreparedProperties(), false);
			if (dataSource.dbConnAndQueryWizard.configureDrvConStrAndQuery()) {
				dataSource.setDriver(dataSource.dbConnAndQueryWizard.getDriver());
				dataSource.driverTextField.setText(dataSource.dbConnAndQueryWizard.getDriver());

				dataSource.setConnectionString(dataSource.dbConnAndQueryWizard.getConnectionString());
				dataSource.connStrTextField.setText(dataSource.dbConnAndQueryWizard.getConnectionString());

				dataSource.setPassword(dataSource.dbConnAndQueryWizard.getPassword());
				dataSource.passField.setText(dataSource.dbConnAndQueryWizard.getPassword());

				dataSource.setQuery(dataSource.dbConnAndQueryWizard.getQuery());
				dataSource.getDataSourceStep().setPreparedProperties(dataSource.dbConnAndQueryWizard
						.getPreparedProperties());
			}
			// Copied back whether or not the wizard succeeded, then the wizard is released.
			dataSource.storedProcedureCheckBox.setSelected(dataSource.dbConnAndQueryWizard.isStoredProcedure());
			dataSource.dbConnAndQueryWizard.release();
			dataSource.dbConnAndQueryWizard = null;
		}
	}

	public class BuildQueryWizardAction extends AbstractAction {
		private JDBCConnectionDataSource dataSource = JDBCConnectionDataSource.this;

		public BuildQueryWizardAction() {
			super();
			putValue(Action.SMALL_ICON, UISupport.createImageIcon("/options.png"));
			putValue(Action.SHORT_DESCRIPTION, "Build query");
		}

		public void actionPerformed(ActionEvent e) {
			dataSource.buildQueryWithWizard(false);
		}
	}

	private class TestConnectionAction extends AbstractAction {
		private JDBCConnectionDataSource dataSource = JDBCConnectionDataSource.this;

		public TestConnectionAction() {
			super();
			putValue(Action.SMALL_ICON, UISupport.createImageIcon("/run_testcase.gif"));
			putValue(Action.SHORT_DESCRIPTION, "Test the current Connection");
			setEnabled(false);
		}

		/**
		 * Opens a connection with the bound connection's driver, connection string and password,
		 * closes it at once and reports the outcome; expansions in those values are resolved
		 * against the step's model item.
		 */
		public void actionPerformed(ActionEvent e) {
			DefaultPropertyExpansionContext context = new DefaultPropertyExpansionContext(dataSource.getDataSourceStep()
					.getModelItem());

			try {
				Connection connection = JdbcUtils.initConnection(context,
						dataSource.databaseConnection.getDriver(), dataSource.databaseConnection.getConnectionString(),
						dataSource.databaseConnection.getPassword());
				connection.close();
				UISupport.showInfoMessage("The Connection Successfully Tested");
			} catch (SoapUIException e1) {
				// Wrapper errors show their own message, while SQL errors show the full exception
				// text behind a fixed prefix.
				UISupport.showErrorMessage(e1.getMessage());
			} catch (SQLException e1) {
				UISupport.showErrorMessage("Can't get the Connection for specified properties; " + e1.toString());
			}
		}
	}

	public class ConnectionAndQueryWizardAction extends AbstractAction {
		private JDBCConnectionDataSource dataSource = JDBCConnectionDataSource.this;

		public ConnectionAndQueryWizardAction() {
			super();
			putValue(Action.SMALL_ICON, UISupport.createImageIcon("/options.png"));
			putValue(Action.SHORT_DESCRIPTION, "Use Plain Query Wizard");
		}

		public void actionPerformed(ActionEvent e) {
			// Passes false, so the wizard does not treat a connection as already chosen.
			dataSource.configureConnectionAndQuery(false);
		}
	}

}
